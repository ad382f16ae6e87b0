/*
 * Swing panel that can paint its background colour as a translucent rounded rectangle and overlay
 * an image, each setting exposed as a bound property.
 */
package evvilia;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** @ingroup kit
 * JPanel with adjustable alpha composite.
 */
public class ExtJPanel extends JPanel
{
    /**
     * Opacity of the extra background fill; at 1 or above nothing beyond the normal JPanel
     * painting is done for it.
     */
    private float alpha = 1.0f;
    private java.awt.image.BufferedImage bgImage;
    /**
     * Passed as both arc width and arc height to fillRoundRect, so it acts as an arc diameter in
     * pixels despite the property name.
     */
    private int cornerArc;

    public float getAlpha() { return alpha; }

    public void setAlpha(float value) {
        float oldValue = alpha;
        alpha = value;
        // Fires "alpha" so bound listeners can track the change; no repaint is requested here.
        firePropertyChange("alpha", oldValue, alpha);
    }

    public BufferedImage getBackgroundImage() { return bgImage; }

    public void setBackgroundImage(BufferedImage value) {
        BufferedImage oldValue = bgImage;
        bgImage = value;
        firePropertyChange("backgroundImage", oldValue, bgImage);
    }

    public int getCornerRadius() { return cornerArc; }

    public void setCornerRadius(int value) {
        int oldValue = cornerArc;
        cornerArc = value;
        firePropertyChange("cornerRadius", oldValue, cornerArc);
    }

    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        if (alpha < 1) {
            Graphics2D g2d = (Graphics2D)g;
            Composite oldComp = g2d.getComposite();
            // SRC_OVER with this alpha blends the fill over what lies beneath; e.g. 0.5 draws the
            // background colour at half strength.
            Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
            g2d.setComposite(alphaComp);
            g.setColor(getBackground());
            g.fillRoundRect(0, 0, getWidth(), getHeight(), cornerArc, cornerArc);
            // Restores the old composite so the image below and any later painting on this
            // Graphics are not made translucent.
            g2d.setComposite(oldComp);
        }

        if (bgImage != null) {
            // Drawn unscaled at the top-left corner, on top of the translucent fill.
            g.drawImage(bgImage, 0, 0, null);
        }
    }

    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
    }
}
