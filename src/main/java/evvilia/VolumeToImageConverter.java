/*
 * Loads the image for a volume level from volume.<constant name>.png, e.g. Volume.pp maps to
 * volume.pp.png; with no special case, every constant needs its own file.
 */
package evvilia;

import evvilia.composer.Volume;

import java.awt.image.BufferedImage;

import org.jdesktop.beansbinding.Converter;

public class VolumeToImageConverter extends Converter<Volume, BufferedImage> {
    
    public static BufferedImage getImageFromVolume(Volume arg) {
        return EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/volume." + arg.name() + ".png");
    }

    public BufferedImage convertForward(Volume arg) {        
        return getImageFromVolume(arg);
    }

    public Volume convertReverse(BufferedImage arg) {
        return Volume.pp;
    }
    
}
