package evvilia.composer;

import java.io.Serializable;

/** @ingroup composer
 * Composition settings of a piece: its tempo and the settings of its channels.
 */
public class ComposerInfo implements Serializable {
    /**
     * Files written by saveComposerInfo read back only while this number stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Must be positive: the composer divides 60000000 by it.
     */
    private int bpm;
    /**
     * Its order sets each channel's turn and its index in blinkMapOn.
     */
    private ChannelInfo[] channelInfos;

    /** Tempo in beats (crotchets) per minute. */
    public int getBpm() {
        return bpm;
    }

    /** Tempo in beats (crotchets) per minute. */
    public void setBpm(int value) {
        bpm = value;
    }

    /** Settings of the channels, in the order they take their turns. */
    public ChannelInfo[] getChannelInfos() {
        return channelInfos;
    }

    /** Settings of the channels, in the order they take their turns. */
    public void setChannelInfos(ChannelInfo[] value) {
        channelInfos = value;
    }
}
