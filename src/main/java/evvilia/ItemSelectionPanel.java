/*
 * Shows a translucent overlay where the user picks one value for a named property (instrument,
 * pause length, tone length or volume) from rows of image buttons. openDialog fills the first row
 * for that name and shows the panel. A button click either fills the second row (instrument
 * families) or stores the button's tag in the result and calls closeDialog. closeDialog hides the
 * panel and hands the result to the target from the last openDialog call.
 */
package evvilia;

import evvilia.composer.Instrument;
import evvilia.composer.InstrumentFamily;
import evvilia.composer.Tempo;
import evvilia.composer.Volume;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.EnumMap;

import javax.swing.GroupLayout;

public class ItemSelectionPanel extends ExtJPanel {

    /**
     * Instruments offered for each family, in display order; filled once in the constructor and
     * read when a family button is clicked to build the second row.
     */
    private EnumMap<InstrumentFamily, Instrument[]> instrOrderByFam;
    /**
     * Callback from the last openDialog call; may be null, in which case closing only hides the
     * panel.
     */
    private IItemSelectionTarget target;
    /**
     * Result for the current dialog; recreated on each openDialog and set to null by a background
     * click, so the target can tell a dismissal from a pick.
     */
    private ItemSelectionResult result;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jpRow1;
    private javax.swing.JPanel jpRow2;

    /**
     * Pair handed to the target: the property name passed to openDialog and the enum constant
     * taken from the clicked button's tag. As an inner class it is created through a panel
     * instance.
     */
    public class ItemSelectionResult {
        public String propertyName;
        public Object propertyValue;
    };

    /**
     * Called once per close; the argument is null when the user dismissed the panel by clicking
     * its background.
     */
    public interface IItemSelectionTarget {
        public void onItemSelectionClosed(ItemSelectionResult selectionResult);
    }

    public ItemSelectionPanel() {
        initComponents();
        
        // Family none maps to a single entry but never reaches the second row, because its click
        // closes the dialog at once.
        instrOrderByFam = new EnumMap<>(InstrumentFamily.class);
        instrOrderByFam.put(InstrumentFamily.none, new Instrument[] { Instrument.none });
        instrOrderByFam.put(InstrumentFamily.strings, new Instrument[] { Instrument.violin, Instrument.viola, Instrument.cello, Instrument.contrabass });
        instrOrderByFam.put(InstrumentFamily.woodwind, new Instrument[] { Instrument.altoSax, Instrument.oboe, Instrument.englishHorn, Instrument.bassoon, Instrument.clarinet, Instrument.flute, Instrument.recorder });
        instrOrderByFam.put(InstrumentFamily.brass, new Instrument[] { Instrument.trumpet, Instrument.trombone, Instrument.tuba, Instrument.frenchHorn });
        instrOrderByFam.put(InstrumentFamily.pluckeds, new Instrument[] { Instrument.acousticGuitarNylon, Instrument.orchestralHarp, Instrument.banjo });
        instrOrderByFam.put(InstrumentFamily.drums, new Instrument[] { Instrument.glockenspiel, Instrument.cibraphone, Instrument.marimba, Instrument.xylophone });
        instrOrderByFam.put(InstrumentFamily.keyboards, new Instrument[] { Instrument.acousticGrandPiano, Instrument.harpsichord, Instrument.xelesta, Instrument.churchOrgan });
        instrOrderByFam.put(InstrumentFamily.percussion, new Instrument[] { Instrument.tinkleBell, Instrument.agogo, Instrument.steelDrums, Instrument.woodblock, Instrument.taikoDrum, Instrument.melodicTom });
        instrOrderByFam.put(InstrumentFamily.effects, new Instrument[] { Instrument.rain, Instrument.soundtrack, Instrument.crystal, Instrument.atmosphere, Instrument.echoes, Instrument.sciFi, Instrument.guitarFretNoise, Instrument.breathNoise, Instrument.seashore, Instrument.birdTweet, Instrument.telephoneRing, Instrument.helicopter, Instrument.applause, Instrument.gunshot });
        
        setVisible(false);
    }

    /**
     * Both rows are cleared first so buttons from an earlier dialog do not pile up. A name other
     * than the four handled ones leaves both rows empty but still shows the panel.
     */
    public void openDialog(String propertyName, IItemSelectionTarget target) {
        this.target = target;
        this.result = new ItemSelectionResult();
        this.result.propertyName = propertyName;
        
        jpRow1.removeAll();
        jpRow2.removeAll();
        
        if (result.propertyName.compareTo("instrument") == 0) {
            // Keeps the current width and sets the row height to 130 to fit the 105 by 130 family
            // buttons.
            jpRow1.setPreferredSize(new Dimension((int)jpRow1.getPreferredSize().getWidth(), 130));
            InstrumentFamily[] values = InstrumentFamily.values();
            for (int i = 0; i < values.length; i++) {
                final InstrumentFamily tmp = values[i];
                // The family constant is stored as the button's tag, which the click handler reads
                // back.
                jpRow1.add(createButton(InstrumentFamilyToImageConverter.getImageFromInstrumentFamily(tmp), tmp.toString(), tmp, 105, 130, new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        instrumentFamilyButtonMouseClicked(evt);
                    }
                }));

            }
        }
        else if (result.propertyName.compareTo("pauseLength") == 0 || result.propertyName.compareTo("toneLength") == 0) {
            // Row height 100 leaves room for the 70 by 70 tempo buttons.
            jpRow1.setPreferredSize(new Dimension((int)jpRow1.getPreferredSize().getWidth(), 100));
            // Pause and tone lengths offer the same Tempo constants and differ only in the image
            // set used.
            if (result.propertyName.compareTo("pauseLength") == 0) {
                Tempo[] values = Tempo.values();
                for (int i = 0; i < values.length; i++) {
                    final Tempo tmp = values[i];
                    jpRow1.add(createButton(PauseLengthToImageConverter.getImageFromPauseLength(tmp), tmp.toString(), tmp, 70, 70, new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent evt) {
                            propertyValueSelectionButtonMouseClicked(evt);
                        }
                    }));
                }
            }
            else if (result.propertyName.compareTo("toneLength") == 0) {
                Tempo[] values = Tempo.values();
                for (int i = 0; i < values.length; i++) {
                    final Tempo tmp = values[i];
                    jpRow1.add(createButton(ToneLengthToImageConverter.getImageFromToneLength(tmp), tmp.toString(), tmp, 70, 70, new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent evt) {
                            propertyValueSelectionButtonMouseClicked(evt);
                        }
                    }));
                }
            }            
        }
        else if (result.propertyName.compareTo("volume") == 0) {
            // One 60 by 70 button per Volume constant; a click closes the dialog with that
            // constant.
            Volume[] values = Volume.values();
            for (int i = 0; i < values.length; i++) {
                    final Volume tmp = values[i];
                    jpRow1.add(createButton(VolumeToImageConverter.getImageFromVolume(tmp), tmp.toString(), tmp, 60, 70, new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent evt) {
                            propertyValueSelectionButtonMouseClicked(evt);
                        }
                    }));
            }
        }        

        setVisible(true);     
    }
    
    /**
     * Hides before notifying, so a target that reopens the dialog from its callback is not hidden
     * again afterwards.
     */
    public void closeDialog() {
        setVisible(false);
        if (target != null) {
            target.onItemSelectionClosed(result);
        }
    }

    /**
     * Builds one transparent button with a white label; the icon sizes its image area while width
     * and height set the whole button's preferred size. The tag is the value a click later
     * reports.
     */
    private LabeledImageButton createButton(BufferedImage icon, String text, Object tag, int width, int height, MouseListener ml) {
        LabeledImageButton button = new LabeledImageButton();
        button.setIcon(icon);
        button.setText(text);
        button.setTag(tag);
        button.setPreferredSize(new java.awt.Dimension(width, height));
        button.addMouseListener(ml);
        button.validate();
        button.setVisible(true);
        button.setOpaque(false);
        button.setLabelForeground(Color.white);
        return button;
    }

    private void instrumentFamilyButtonMouseClicked(java.awt.event.MouseEvent evt) { 
        if (evt.getSource() instanceof LabeledImageButton) {
            LabeledImageButton btn = (LabeledImageButton)evt.getSource();
            // Only family buttons use this handler, so the tag is always an InstrumentFamily.
            InstrumentFamily tag = (InstrumentFamily)btn.getTag();
            // Family none has no instruments to show, so it picks Instrument.none directly and
            // closes.
            if (tag == InstrumentFamily.none) {
                result.propertyValue = Instrument.none;
                closeDialog();
            }
            else {
                // Clearing first replaces the instruments of a previously clicked family rather
                // than adding to them.
                jpRow2.removeAll();
                Instrument[] instrs = instrOrderByFam.get(tag);
                for(int i = 0; i < instrs.length; i++) {
                    final Instrument tmp = instrs[i];
                    jpRow2.add(createButton(InstrumentToImageConverter.getImageFromInstrument(tmp), tmp.toString(), tmp, 105, 130, new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent evt) {
                            propertyValueSelectionButtonMouseClicked(evt);
                        }
                    }));               
                }
                // Needed because buttons are added while the panel is already visible; without it
                // the new row would not be laid out or drawn.
                jpRow2.revalidate();
                jpRow2.repaint();
            }
        }
    }

    /**
     * Shared by tempo, volume and instrument buttons: the tag becomes the chosen value, e.g. a
     * Volume.pp button yields propertyValue Volume.pp.
     */
    private void propertyValueSelectionButtonMouseClicked(java.awt.event.MouseEvent evt) { 
        if (evt.getSource() instanceof LabeledImageButton) {
            LabeledImageButton btn = (LabeledImageButton)evt.getSource();
            result.propertyValue = btn.getTag();
            closeDialog();
        }
    }
    
    /**
     * Builds a fixed 1000 by 815 black overlay at 0.8 alpha holding, in add order, an empty 100 by
     * 250 spacer, the first button row and the 270 high second row.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jpRow1 = new javax.swing.JPanel();
        jpRow2 = new javax.swing.JPanel();
        
        setBackground(new java.awt.Color(0, 0, 0));
        setAlpha(0.8f);
        setMaximumSize(new java.awt.Dimension(1000, 815));
        setMinimumSize(new java.awt.Dimension(1000, 815));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(1000, 815));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 250));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 250, Short.MAX_VALUE)
        );

        add(jPanel1);

        jpRow1.setBackground(new java.awt.Color(0, 204, 204));
        jpRow1.setOpaque(false);
        jpRow1.setPreferredSize(new java.awt.Dimension(1000, 100));
        add(jpRow1);

        jpRow2.setBackground(new java.awt.Color(204, 0, 102));
        jpRow2.setMaximumSize(new java.awt.Dimension(980, 270));
        jpRow2.setMinimumSize(new java.awt.Dimension(980, 270));
        jpRow2.setOpaque(false);
        jpRow2.setPreferredSize(new java.awt.Dimension(1000, 270));
        add(jpRow2);

    }

    /**
     * Clears the result before closing so the target receives null, marking a click on the overlay
     * outside the buttons as a dismissal without a choice.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) { 
        result = null;
        closeDialog();
    }

}
