package evvilia.composer;

import evvilia.EvviLia;

/** @ingroup composer
 * Length of a tone or a pause.
 */
public enum Tempo {
    /**
     * Each value divides the 16 ticks of a semibreve: crotchet 4 ticks, semiquaver 1. none (0)
     * must be checked before dividing.
     */
    none(0), semibreve(1), minim(2), crotchet(4), quaver(8), semiquaver(16);

    private final int value;

    Tempo(int value) {
        this.value = value;
    }

    /** The note's fraction of a whole note, e.g. 4 for a crotchet; 0 for none (no tone / no pause).
     * @return the denominator of the note's length.
     */
    public int getValue() {
        return value;
    }

    /** The name in the current language.
     * @return localized name.
     */
    @Override
    public String toString() {
        return EvviLia.getInstance().getResourceString("Tempo." + name());
    }
}
