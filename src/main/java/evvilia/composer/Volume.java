package evvilia.composer;

/** @ingroup composer
 * Volume of a channel in dynamic marks; the marks are the same in every language.
 */
public enum Volume {
    /**
     * MIDI velocities from 32 to 112 in steps of 16. With no toString, the constant's own name is
     * shown.
     */
    pp(32), p(48), mp(64), mf(80), f(96), ff(112);

    private final int value;

    Volume(int value) {
        this.value = value;
    }

    /** The MIDI velocity of the volume.
     * @return velocity.
     */
    public int getValue() {
        return value;
    }
}
