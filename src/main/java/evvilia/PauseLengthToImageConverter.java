/*
 * Picks the image for a pause length: Tempo.none gets the shared small.none picture and every
 * other constant loads pause.<constant name>.png, so each such Tempo constant needs a matching
 * image file.
 */
package evvilia;

import evvilia.composer.Tempo;

import java.awt.image.BufferedImage;

import org.jdesktop.beansbinding.Converter;

public class PauseLengthToImageConverter extends Converter<Tempo, BufferedImage> {
    
    public static BufferedImage getImageFromPauseLength(Tempo arg) {
        if (arg == Tempo.none)
            return EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/small.none.png");
        else
            return EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/pause." + arg.name() + ".png");        
    }

    public BufferedImage convertForward(Tempo arg) {        
        return getImageFromPauseLength(arg);
    }

    public Tempo convertReverse(BufferedImage arg) {
        return Tempo.none;
    }
    
}
