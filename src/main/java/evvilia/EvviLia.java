/*
 * Holds the single shared kit state: a locale with its resource bundle, composer properties loaded
 * from the classpath, an optional Swing component whose locale follows the kit's, and the Composer
 * built from those properties. Initialize must run before getComposer returns anything, because it
 * loads the properties, builds the composer from them and then opens it. Missing bundles, keys,
 * images and properties give a bracketed key, null or a default instead of an exception.
 */
package evvilia;

import evvilia.composer.ChannelMode;
import evvilia.composer.ChannelModeType;
import evvilia.composer.Composer;
import evvilia.composer.Instrument;
import evvilia.composer.OffsetRange;
import evvilia.composer.WeightedNote;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

/** Singleton class.
 * @ingroup kit
 * The kit.
 */
public class EvviLia
{
    /**
     * Built and opened by Initialize; null until then.
     */
    private Composer composer;
    /**
     * Bundle for the current locale; if loading fails it keeps its previous value, which is null
     * at first.
     */
    private ResourceBundle resources;
    /**
     * Loaded by Initialize from Composer.properties; null before that or when the file is not on
     * the classpath.
     */
    private Properties properties;
    private Locale locale;

    /**
     * Optional component whose locale is kept in step with setLocale.
     */
    private Component component;

    private EvviLia() {
    }

    public static EvviLia getInstance() {
      return EvviLiaHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class EvviLiaHolder {
      private static final EvviLia INSTANCE = new EvviLia();
    }

    /** Initialize the kit with the default locale and default composer properties.
     */
    public void Initialize() {
        setLocale(Locale.GERMANY);

        // Properties must be loaded before createComposer, which reads every channel-mode and
        // range key from them.
        try (InputStream i = getClass().getClassLoader().getResourceAsStream("evvilia/resources/Composer.properties")) {
            if (i != null) {
                this.properties = new Properties();
                this.properties.load(i);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        composer = createComposer();
        composer.Open();

    }

    public void setLocale(Locale value) {
        locale = value;
        try {
            // If the lookup fails, the exception is printed and the previous bundle is kept, so
            // strings keep coming from the old locale.
            resources = ResourceBundle.getBundle("evvilia.resources.Locale", locale);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only a component already registered is updated; setComponent does not apply the current
        // locale itself.
        if (component != null) {
            component.setLocale(locale);
        }    
    }

    /**
     * Returns the same component so it can be set and used in one expression.
     */
    public Component setComponent(Component value) { component = value; return component; }

    public Composer getComposer() { return composer; }

    public Locale getLocale() { return locale; }

    public String getResourceString(String key) {
        // A missing bundle or key yields the key in brackets, e.g. "title" gives "[title]", so an
        // absent translation shows up on screen rather than failing.
        if (resources == null) return ("[" + key + "]");
        try {
            return resources.getString(key);
        } catch (MissingResourceException ex) {
            return "[" + key + "]";
        }
    }

    public BufferedImage getResourceImage(String path)
    {
        try
        {
            // A missing resource makes getResource return null, ImageIO.read then throws, and the
            // catch turns that into null, so callers must handle null.
            return ImageIO.read(getClass().getClassLoader().getResource(path));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    public String getPropertyValue(String key) {
        // Before Initialize has loaded the properties, lookups return null here or the given
        // default in the overload below.
        if (properties == null) return null;
        return properties.getProperty(key);
    }

    public String getPropertyValue(String key, String defaultValue) {
        if (properties == null) return defaultValue;
        return properties.getProperty(key, defaultValue);
    }

    private Composer createComposer()
    {
        Composer comp = new Composer();

        /*
         * Create channel modes
         */
        EnumSet<ChannelModeType> ensCmt = EnumSet.allOf(ChannelModeType.class);
        Iterator<ChannelModeType> ensCmtIter = ensCmt.iterator();
        while (ensCmtIter.hasNext()) {
            ChannelModeType modeType = ensCmtIter.next();

            // No mode is created for the twelve-tone row
            if(modeType == ChannelModeType.twelveToneRow) {
                continue;
            }

            ChannelMode mode = new ChannelMode(comp, modeType);
            // Key is "channelMode" plus the enum name with its first letter upper-cased; the value
            // is "notes;weights", two comma lists paired by index. E.g. "0,4,7;3,2,2" adds
            // WeightedNotes (0,3), (4,2) and (7,2). The weights list needs at least as many
            // entries as the notes list.
            String[] pSplited = properties.getProperty("channelMode" + modeType.name().substring(0, 1).toUpperCase() + modeType.name().substring(1)).split("\\;");
            String[] notes = pSplited[0].split("\\,");
            String[] weights = pSplited[1].split("\\,");
            for(int i = 0; i < notes.length; i++) {
                mode.getNotes().add(new WeightedNote(Integer.parseInt(notes[i]), Integer.parseInt(weights[i])));
            }
            
            // The twelve-tone row was skipped above, so it has no entry in this map.
            comp.getChannelModes().put(modeType, mode);                    
        }

        /*
         * Create offset ranges
         */
        EnumSet<Instrument> ensInstr = EnumSet.allOf(Instrument.class);
        Iterator<Instrument> ensInstrIter = ensInstr.iterator();
        while (ensInstrIter.hasNext()) {
            Instrument instr = ensInstrIter.next();
            OffsetRange range;
            // Same key scheme with the prefix "range": violin reads "rangeViolin".
            String parseString = properties.getProperty("range" + instr.name().substring(0, 1).toUpperCase() + instr.name().substring(1));
            if(parseString != null) {
                range = createOffsetRange(parseString);
            }
            else {
                // Instruments without a range key get the range 16 to 64.
                range = new OffsetRange(16, 64);
            }
            
            comp.getOffsetRanges().put(instr, range);
        }
        

        return comp;
    }

    private OffsetRange createOffsetRange(String parseString) {
        try {
            // "20,80" gives OffsetRange(20, 80); a value that does not parse or has fewer than two
            // parts falls back to the full range.
            String v[] = parseString.split("\\,"); // Split at ,
            return new OffsetRange(Integer.parseInt(v[0]), Integer.parseInt(v[1]));
        } 
        catch (Exception ex) {
            return OffsetRange.getFullRange();
        }
    }
}
