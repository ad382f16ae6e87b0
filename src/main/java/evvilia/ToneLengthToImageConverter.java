/*
 * Picks the image for a tone length: Tempo.none gets the same small.none picture used for pauses
 * and every other constant loads note.<constant name>.png, so the two sets differ only by file
 * prefix.
 */
package evvilia;

import evvilia.composer.Tempo;

import java.awt.image.BufferedImage;

import org.jdesktop.beansbinding.Converter;

public class ToneLengthToImageConverter extends Converter<Tempo, BufferedImage> {
    
    public static BufferedImage getImageFromToneLength(Tempo arg) {
        if (arg == Tempo.none)
            return EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/small.none.png");
        else
            return EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/note." + arg.name() + ".png");        
    }

    public BufferedImage convertForward(Tempo arg) {        
        return getImageFromToneLength(arg);
    }

    public Tempo convertReverse(BufferedImage arg) {
        return Tempo.none;
    }
    
}
