package evvilia.composer;

import evvilia.EvviLia;

/** @ingroup composer
 * Transformations of a twelve-tone row.
 */
public enum Transformation {
    /**
     * Inversion is applied before retrograde; resource keys and saved files use the constant
     * names.
     */
    primeSeries, retrograde, inversion, retrogradeInversion;

    /** The name in the current language.
     * @return localized name.
     */
    @Override
    public String toString() {
        return EvviLia.getInstance().getResourceString("Transformation." + name());
    }
}
