/*
 * Maps a mute flag to its button image: true gives the inactive mute picture and false the active
 * one, both loaded through the application's resource loader.
 */
package evvilia;

import java.awt.image.BufferedImage;

import org.jdesktop.beansbinding.Converter;

public class MuteToImageConverter extends Converter<Boolean, BufferedImage> {

    public static BufferedImage getImageFromValue(Boolean arg) {
        if (arg)
            return EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/mute.inactive.png");
        else
            return EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/mute.active.png");
    }

    public BufferedImage convertForward(Boolean arg) {        
        return getImageFromValue(arg);
    }

    public Boolean convertReverse(BufferedImage arg) {
        return false;
    }
}
