package evvilia.composer;

import evvilia.EvviLia;

/** @ingroup composer
 * The church modes and the twelve-tone row a channel composes in.
 */
public enum ChannelModeType {
    ionian, dorian, phrygian, lydian, mixolydian, aeolian, locrian, twelveToneRow;

    /** The name in the current language.
     * @return localized name.
     */
    @Override
    public String toString() {
        // The resource key is built from the constant's name, so renaming a constant needs its key
        // renamed too.
        return EvviLia.getInstance().getResourceString("ChannelModeType." + name());
    }
}
