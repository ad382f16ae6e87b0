package evvilia.composer;

/** @ingroup composer
 * A note of a mode with the weight it is picked with.
 */
public class WeightedNote {
    /**
     * At the default offset, MIDI key = noteId + 20, so 40 gives 60.
     */
    private final int noteId;
    /**
     * Must not be negative, and the weights of a mode must add up to more than 0.
     */
    private final int weight;

    /** Creates a weighted note.
     * @param noteId the note, 40 is c'.
     * @param weight the weight it is picked with.
     */
    public WeightedNote(int noteId, int weight) {
        this.noteId = noteId;
        this.weight = weight;
    }

    /** The note, 40 is c'. */
    public int getNoteId() {
        return noteId;
    }

    /** The weight the note is picked with. */
    public int getWeight() {
        return weight;
    }
}
