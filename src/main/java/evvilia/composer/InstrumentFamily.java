package evvilia.composer;

import evvilia.EvviLia;

/** @ingroup composer
 * Families the instruments are grouped in for selection.
 */
public enum InstrumentFamily {
    /**
     * Picking the none family sets Instrument.none straight away, with no second pick.
     */
    none, strings, woodwind, brass, pluckeds, drums, keyboards, percussion, effects;

    /** The name in the current language.
     * @return localized name.
     */
    @Override
    public String toString() {
        return EvviLia.getInstance().getResourceString("InstrumentFamily." + name());
    }
}
