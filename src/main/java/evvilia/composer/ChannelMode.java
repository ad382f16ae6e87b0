package evvilia.composer;

import java.util.ArrayList;

/** @ingroup composer
 * The notes of a mode a channel composes from.
 */
public class ChannelMode {
    private final Composer composer;
    private final ChannelModeType modeType;
    /**
     * getNotes hands out this list itself, so notes are added through it; its order is the order a
     * mode is played in.
     */
    private final ArrayList<WeightedNote> notes = new ArrayList<WeightedNote>();

    /** Creates an empty mode.
     * @param composer the composer it belongs to.
     * @param modeType its type.
     */
    public ChannelMode(Composer composer, ChannelModeType modeType) {
        this.composer = composer;
        this.modeType = modeType;
    }

    /** The notes of the mode, in order.
     * @return the notes.
     */
    public ArrayList<WeightedNote> getNotes() {
        return notes;
    }
}
