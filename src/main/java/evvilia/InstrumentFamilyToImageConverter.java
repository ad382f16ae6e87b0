/*
 * Lets Beans Binding show an image for an instrument family by picking one representative
 * instrument per family and reusing the instrument image lookup; converting back always yields
 * none.
 */
package evvilia;

import evvilia.composer.Instrument;
import evvilia.composer.InstrumentFamily;

import java.awt.image.BufferedImage;
import java.util.EnumMap;

import org.jdesktop.beansbinding.Converter;

/** @ingroup kit
 * Converts InstrumentFamily to BufferedImages for the user interface
 */
public class InstrumentFamilyToImageConverter extends Converter<InstrumentFamily, BufferedImage>
{
    /**
     * Family-to-instrument table built on the first lookup and shared by all converter instances.
     */
    private static EnumMap<InstrumentFamily, Instrument> mapping;

    public static BufferedImage getImageFromInstrumentFamily(InstrumentFamily family)
    {
        // Filled once; later calls reuse the same map.
        if (mapping == null) {
            mapping = new EnumMap<InstrumentFamily, Instrument>(InstrumentFamily.class);
            mapping.put(InstrumentFamily.none, Instrument.none);
            mapping.put(InstrumentFamily.brass, Instrument.trumpet);
            mapping.put(InstrumentFamily.drums, Instrument.xylophone);
            mapping.put(InstrumentFamily.effects, Instrument.seashore);
            mapping.put(InstrumentFamily.keyboards, Instrument.acousticGrandPiano);
            mapping.put(InstrumentFamily.percussion, Instrument.tinkleBell);
            mapping.put(InstrumentFamily.pluckeds, Instrument.acousticGuitarNylon);
            mapping.put(InstrumentFamily.strings, Instrument.violin);
            mapping.put(InstrumentFamily.woodwind, Instrument.recorder);
        }

        // E.g. strings maps to violin, so the image path ends in "Instrument.violin.png"; the
        // result is null when that image cannot be loaded.
        return InstrumentToImageConverter.getImageFromInstrument(mapping.get(family));
    }

    public BufferedImage convertForward(InstrumentFamily family)
    {
        return getImageFromInstrumentFamily(family);
    }

    public InstrumentFamily convertReverse(BufferedImage image) {
        // The image is not inspected; reverse conversion always returns none.
        return InstrumentFamily.none;
    }
}
