package evvilia.composer;

import java.io.Serializable;

/** @ingroup composer
 * Composition settings of one channel; a new one is usable as it is.
 */
public class ChannelInfo implements Serializable {
    /**
     * Saved settings hold these objects serialized, so files written earlier read back only while
     * this number stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Zero based, so it must lie in 0..15: ShortMessage rejects any other channel when the piece
     * is composed.
     */
    private int channelId = 0;
    private Instrument instrument = Instrument.acousticGrandPiano;
    private ChannelModeType modeType = ChannelModeType.ionian;
    private boolean mute = false;
    /**
     * 40 is c' itself, so by default notes keep their pitch: c' (40) gives MIDI key 40 - 40 + 40 +
     * 20 = 60.
     */
    private int offset = 40;
    private int pauseCount = 0;
    /**
     * none counts as 0 ticks, so by default tones follow each other without a gap and pauseCount
     * adds nothing.
     */
    private Tempo pauseLength = Tempo.none;
    /**
     * Twelve tones play a twelve-tone row exactly once per turn.
     */
    private int toneCount = 12;
    private Tempo toneLength = Tempo.crotchet;
    private Transformation transformation = Transformation.primeSeries;
    private Volume volume = Volume.mf;

    /** Zero based MIDI channel. */
    public int getChannelId() {
        return channelId;
    }

    /** Zero based MIDI channel. */
    public void setChannelId(int value) {
        channelId = value;
    }

    /** Instrument of the channel. */
    public Instrument getInstrument() {
        return instrument;
    }

    /** Instrument of the channel. */
    public void setInstrument(Instrument value) {
        instrument = value;
    }

    /** Mode the channel composes in. */
    public ChannelModeType getModeType() {
        return modeType;
    }

    /** Mode the channel composes in. */
    public void setModeType(ChannelModeType value) {
        modeType = value;
    }

    /** True when the channel is muted. */
    public boolean getMute() {
        return mute;
    }

    /** True when the channel is muted. */
    public void setMute(boolean value) {
        mute = value;
    }

    /** Note that c' is moved to. */
    public int getOffset() {
        return offset;
    }

    /** Note that c' is moved to. */
    public void setOffset(int value) {
        offset = value;
    }

    /** Pauses after the tones of a turn. */
    public int getPauseCount() {
        return pauseCount;
    }

    /** Pauses after the tones of a turn. */
    public void setPauseCount(int value) {
        pauseCount = value;
    }

    /** Length of a pause. */
    public Tempo getPauseLength() {
        return pauseLength;
    }

    /** Length of a pause. */
    public void setPauseLength(Tempo value) {
        pauseLength = value;
    }

    /** Tones of a turn. */
    public int getToneCount() {
        return toneCount;
    }

    /** Tones of a turn. */
    public void setToneCount(int value) {
        toneCount = value;
    }

    /** Length of a tone. */
    public Tempo getToneLength() {
        return toneLength;
    }

    /** Length of a tone. */
    public void setToneLength(Tempo value) {
        toneLength = value;
    }

    /** Transformation of the twelve-tone row. */
    public Transformation getTransformation() {
        return transformation;
    }

    /** Transformation of the twelve-tone row. */
    public void setTransformation(Transformation value) {
        transformation = value;
    }

    /** Volume of the tones. */
    public Volume getVolume() {
        return volume;
    }

    /** Volume of the tones. */
    public void setVolume(Volume value) {
        volume = value;
    }
}
