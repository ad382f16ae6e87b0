/*
 * Maps each Instrument to a PNG on the classpath named after the enum constant, for display
 * through Beans Binding.
 */
package evvilia;

import evvilia.composer.Instrument;

import java.awt.image.BufferedImage;

import org.jdesktop.beansbinding.Converter;

/** @ingroup kit
 * Converts Instruments to BufferedImages for the user interface
 */
public class InstrumentToImageConverter extends Converter<Instrument, BufferedImage>
{
    public static BufferedImage getImageFromInstrument(Instrument instrument)
    {
        // Violin loads "evvilia/resources/graphics/Instrument.violin.png"; a missing file gives
        // null through getResourceImage.
        return EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/Instrument"
            + "." + instrument.name() + ".png");
    }

    public BufferedImage convertForward(Instrument instrument)
    {
        return getImageFromInstrument(instrument);
    }

    public Instrument convertReverse(BufferedImage image) {
        // Reverse conversion ignores the image and always returns none.
        return Instrument.none;
    }
}
