/*
 * A transparent composite button: an image area sized exactly to its picture sits above a centered
 * text label, and an arbitrary tag object is carried along for click handlers to read back. It has
 * no click handling of its own; callers attach mouse listeners to it.
 */
package evvilia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class LabeledImageButton extends javax.swing.JPanel {

    private ExtJPanel jpIcon;
    private javax.swing.JLabel lblLabel;
    /**
     * Value owned by the caller; this class only stores and returns it through setTag and getTag.
     */
    private Object tag;


    public LabeledImageButton() {
        jpIcon = new ExtJPanel();
        lblLabel = new JLabel();

        lblLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N

        jpIcon.setBackground(new java.awt.Color(102, 255, 204));

        // The icon panel has no children; the gaps only give it a 100 by 100 default size until
        // setIcon replaces it.
        GroupLayout jpIconLayout = new GroupLayout(jpIcon);
        jpIcon.setLayout(jpIconLayout);
        jpIconLayout.setHorizontalGroup(
            jpIconLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jpIconLayout.setVerticalGroup(
            jpIconLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        lblLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblLabel.setText("label");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Icon and label share one centered column; the label prefers 100 wide and may stretch,
        // while the icon stays at its preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(jpIcon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(lblLabel, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
        );
        // Vertically the icon comes first, then a small related gap, then the label.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpIcon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblLabel))
        );

        jpIcon.setOpaque(false);
        lblLabel.setOpaque(false);
        setOpaque(false);
    }
    
    public BufferedImage getIcon() {
        return this.jpIcon.getBackgroundImage();
    }
    
    /**
     * Fixing preferred, minimum and maximum to the image size makes the PREFERRED_SIZE constraints
     * show the image at exactly its own size, e.g. a 64 by 64 image gives a 64 by 64 area.
     */
    public void setIcon(BufferedImage value) {
        Dimension newDim = new Dimension(value.getWidth(), value.getHeight());
        jpIcon.setPreferredSize(newDim);
        jpIcon.setMinimumSize(newDim);
        jpIcon.setMaximumSize(newDim);
        jpIcon.setBackgroundImage(value);
        repaint();
    }
    
    public String getText() {
        return this.lblLabel.getText();
    }
    public void setText(String value) {
        this.lblLabel.setText(value);
    }
    
    public Color getLabelForeground() {
        return this.lblLabel.getForeground();
    }
    public void setLabelForeground(Color value) {
        this.lblLabel.setForeground(value);
    }

    public Object getTag() {
        return this.tag;
    }
    public void setTag(Object value) {
        this.tag = value;
    }

}
