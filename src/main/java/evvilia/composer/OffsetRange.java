package evvilia.composer;

/** @ingroup composer
 * The notes an instrument's offset may move c' to.
 */
public class OffsetRange {
    /**
     * Both bounds are inclusive.
     */
    private final int min;
    private final int max;

    /** Creates a range.
     * @param min lowest note id.
     * @param max highest note id.
     */
    public OffsetRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** The range of all 88 notes.
     * @return range 1..88.
     */
    public static OffsetRange getFullRange() {
        // At offset 1, c' becomes MIDI key 1 + 20 = 21; at 88, key 108.
        return new OffsetRange(1, 88);
    }

    /** Lowest note id. */
    public int getMin() {
        return min;
    }

    /** Highest note id. */
    public int getMax() {
        return max;
    }
}
