/*
 * Shows a panel that edits one channel's settings directly on a ChannelInfo object and reports
 * back when it is dismissed. openDialog stores the ChannelInfo and a callback target, fills the
 * controls through the property setters, and binds the offset slider, the offset label and, for
 * twelve-tone-row modes, the transformation combo box to this panel's offset and transformation
 * properties, which read and write that ChannelInfo. Instrument, volume, tone length and pause
 * length are chosen in item selection dialogs opened through the parent ComposerPanel, which call
 * back onItemSelectionClosed. closeDialog stops playback, unbinds, hides the panel and passes the
 * same ChannelInfo to the target.
 */
package evvilia;

import evvilia.composer.ChannelInfo;
import evvilia.composer.ChannelMode;
import evvilia.composer.ChannelModeType;
import evvilia.composer.Instrument;
import evvilia.composer.OffsetRange;
import evvilia.composer.Tempo;
import evvilia.composer.Transformation;
import evvilia.composer.Volume;
import evvilia.composer.WeightedNote;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Evvilia Mode Editor Panel component
 * 
 */
public class ModeEditorPanel extends ExtJPanel 
    implements ItemSelectionPanel.IItemSelectionTarget {
    
    /**
     * Interface to be implemented by the component which opens a dialog of
     * the ModeEditorPanel component.
     */
    public interface IModeEditorPanelTarget {
        /**
         * Receives the same ChannelInfo that was passed to openDialog; the setters and bindings of
         * the panel change that object directly, so it already holds every edit when closeDialog
         * makes this call.
         */
        void onModeEditorClosed(ChannelInfo info); 
    }
    
    /**
     * ChannelInfo bean use for binding with dialog user interface.
     */
    private ChannelInfo info;
    /**
     * Receiver of the close notification; closeDialog skips the callback when this is null.
     */
    private IModeEditorPanelTarget target;

    /**
     * Rebuilt on every openDialog and unbound in closeDialog, so bindings made for one ChannelInfo
     * stop updating it once the dialog is closed.
     */
    private BindingGroup bindingGroup;
    /**
     * Parent that hosts the item selection dialogs; until setComposerPanel gives it a value, the
     * instrument, volume, tone length and pause length buttons do nothing.
     */
    private ComposerPanel composerPanel;
    
    // Component variables
    private JButton btnClose;
    private LabeledImageButton btnInstrument;
    /**
     * Visible only while a twelve-tone-row mode is edited; openDialog switches it on or off.
     */
    private JButton btnNewRow;
    private LabeledImageButton btnPauseLength;
    private JButton btnPlay;
    private LabeledImageButton btnToneLength;
    private LabeledImageButton btnVolume;
    /**
     * Holds the Transformation constants; its selected item is bound to the transformation
     * property only while a twelve-tone-row mode is edited.
     */
    private JComboBox cmbTransformation;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private ExtJPanel jpModeEditor;
    private JPanel jpOffset;
    private JPanel jpTransformation;
    private JPanel jpToneLength;
    private JPanel jpVolume;
    private JPanel jpPauseLength;
    private JLabel lblHeading;
    private JLabel lblOffset;
    /**
     * Shows the current offset as text; it is bound to the offset through NoteIdToStringConverter.
     */
    private JLabel lblOffsetValue;
    private JLabel lblPauseLength;
    private JLabel lblSequence;
    private JLabel lblToneLength;
    private JLabel lblTransformation;
    private JLabel lblVolume;
    /**
     * Picks the offset as a whole number; its bounds come from the offset range of the current
     * instrument.
     */
    private JSlider slOffset;
    
    /** 
     * Creates new ModeEditorPanel
     */
    public ModeEditorPanel() {
        // Only builds the UI; info stays null until openDialog, so the property getters and
        // setters must not be called before it.
        initComponents();
    }
    
    /**
     * Opens the dialog for editing the passed mode.
     * @param info channel whose mode is edited
     * @param target notified when the dialog is closed
     */
    public void openDialog(ChannelInfo info, IModeEditorPanelTarget target) {
        // Stored before anything else, because every setter called below reads and writes info,
        // and closeDialog later hands this same object to target.
        this.target = target;
        this.info = info;
        
        // Changes the labels
        lblHeading.setText(this.info.getModeType().toString());
        // Fills the sequence label from the composer's channel mode for this mode type.
        showChannelModeNotes();
        // A fresh group for this opening; it collects the bindings created below and activates
        // them all at once in bind().
        bindingGroup = new BindingGroup();
        
        // If ModeType is TwelveTone, shows the transformation panel
        if(info.getModeType() == ChannelModeType.twelveToneRow) {
            
            // Only twelve-tone-row modes can regenerate their row and choose a transformation.
            btnNewRow.setVisible(true);
            
            jpTransformation.setVisible(true);
            cmbTransformation.setEnabled(true);
            
            // Going through the setter keeps info and listeners in step; the combo box picks up
            // the stored value when the group binds, and READ_WRITE then sends each new selection
            // back through setTransformation into info.
            setTransformation(info.getTransformation());
                
            // The EL expression names the transformation property of this panel, so the combo box
            // reaches info only through getTransformation and setTransformation.
            Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                    this, ELProperty.create("${transformation}"), cmbTransformation,
                    BeanProperty.create("selectedItem"));
            bindingGroup.addBinding(binding);
        } else {
            // Other mode types hide and disable the row and transformation controls, and no
            // transformation binding is added in this branch.
            btnNewRow.setVisible(false);
            
            jpTransformation.setVisible(false);
            cmbTransformation.setEnabled(false);
        }
                
        // The setters store the values in info again and, more importantly, refresh the icon and
        // text of each button, which is why they are called instead of reading the fields only.
        // Each value's toString is shown, so none of the four may be null.
        setInstrument(info.getInstrument());
        setPauseLength(info.getPauseLength());
        setToneLength(info.getToneLength());
        setVolume(info.getVolume());
        
        // The offset bounds depend on the instrument; the map must hold an entry for it, or range
        // is null and getMin throws.
        OffsetRange range = EvviLia.getInstance().getComposer().getOffsetRanges()
                .get(info.getInstrument());
        
        // Bounds are set before setOffset and before bind(), because a JSlider keeps its value
        // inside its minimum and maximum; with the bounds still set for another instrument, a
        // stored offset outside them would be shown clamped.
        slOffset.setMinimum(range.getMin());
        slOffset.setMaximum(range.getMax());
        // Fires an offset change while nothing is bound yet; the slider and label take the value
        // when bind() runs.
        setOffset(info.getOffset());
        
        // Binding
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                this, ELProperty.create("${offset}"), slOffset,
                BeanProperty.create("value"));
        // Slider and offset share one value in both directions: dragging the slider calls
        // setOffset, which writes info, and setOffset from code moves the slider.
        bindingGroup.addBinding(binding);
        
        // A second binding on the same property shows the offset as text beside the slider, so the
        // label follows every slider move.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                this, ELProperty.create("${offset}"), lblOffsetValue,
                BeanProperty.create("text"));
        // Needed because the property is an int while the label text is a String; the converter
        // turns the note id into its text.
        binding.setConverter(new NoteIdToStringConverter());
        bindingGroup.addBinding(binding);
        
        // Binds the dialog ui to the ChannelInfo bean
        bindingGroup.bind();
        // Shown only after binding, so the first visible state already reflects the ChannelInfo.
        setVisible(true);
    }
    
    /**
     * Closes the dialog.
     */
    public void closeDialog() {
        // Relies on openDialog having run, since bindingGroup is created there; any playback
        // started with the Play button is stopped before the panel disappears.
        EvviLia.getInstance().getComposer().stop();
        setVisible(false);
        // Detaches the controls from info, so later changes to the slider or combo box no longer
        // reach the ChannelInfo handed to the target.
        bindingGroup.unbind();
        // The callback comes last, so the target receives info only after its bindings have
        // stopped writing to it.
        if(target!= null) {
            target.onModeEditorClosed(info);
        }
    }
    
    /**
     * Shows the notes of the current mode in the sequence label.
     */
    private void showChannelModeNotes() {
        // Print mode notes.
        ChannelMode mode =
                EvviLia.getInstance().getComposer().getChannelModes().get(info.getModeType());
        // The mode is looked up by the current mode type on every call, so a call after
        // generateNewTwelveToneRow reads whatever mode the composer then holds for that type.
        ArrayList<WeightedNote> notes = mode.getNotes();

        // Each note id becomes its text plus one space: three notes give three names, each
        // followed by a space, the last one included. An empty list leaves the label empty.
        String sequence = "";
        for(int i = 0; i < notes.size(); i++) {
            sequence += NoteIdToStringConverter.getStringFromNoteId(notes.get(i).getNoteId()) + 
                    " ";
        }
        lblSequence.setText(sequence);
    }
    
    /**
     * Opens the item selection panel for choosing instruments.
     */
    private void openInstrumentSelector() {
        if(composerPanel != null) {
            // The name passed here returns as propertyName in onItemSelectionClosed and must match
            // one of the names tested there; this panel is the callback target.
            composerPanel.openItemSelectionDialog("instrument", this);
        }
    }
    
    /**
     * Opens the item selection panel for choosing tempo.
     */
    private void openPauseLengthSelector() {
        // Pause length and tone length both carry a Tempo, so only this name lets
        // onItemSelectionClosed tell them apart.
        if(composerPanel != null) {
            composerPanel.openItemSelectionDialog("pauseLength", this);
        }
    }
    
    /**
     * Opens the item selection panel for choosing tempo.
     */
    private void openToneLengthSelector() {
        // Same flow as the pause selector, under the toneLength name.
        if(composerPanel != null) {
            composerPanel.openItemSelectionDialog("toneLength", this);
        }
    }
    
    /**
     * Opens the item selection panel for choosing volume.
     */
    private void openVolumeSelector() {
        // Volume selections come back under this name and are cast to Volume.
        if(composerPanel != null) {
            composerPanel.openItemSelectionDialog("volume", this);
        }
    }

    /**
     * Called back by the selection dialogs.
     * @param result 
     */
    @Override
    public void onItemSelectionClosed(ItemSelectionPanel.ItemSelectionResult result) {
        
        // No item was selected.
        if(result == null)
            return;
        
        // Dispatches by name. Each branch casts propertyValue to the type its name implies, so a
        // value of another type raises ClassCastException, and unknown names are ignored. Going
        // through the setters also refreshes the matching button and, for an instrument, the
        // slider's offset bounds.
        if(result.propertyName.compareTo("instrument") == 0) {
            setInstrument((Instrument)result.propertyValue);
        } else if(result.propertyName.compareTo("pauseLength") == 0) {
            setPauseLength((Tempo)result.propertyValue);
        } else if(result.propertyName.compareTo("toneLength") == 0) {
            setToneLength((Tempo)result.propertyValue);
        } else if(result.propertyName.compareTo("volume") == 0) {
            setVolume((Volume)result.propertyValue);
        }
    }
    
    /**
     * Gets the parent composer panel with whom this panel communicates.
     * @return ComposerPanel
     */
    public ComposerPanel getComposerPanel() {
        return composerPanel;
    }
    
    /**
     * Sets the parent composer panel with whom this panel communicates.
     * @param value ComposerPanel
     */
    public void setComposerPanel(ComposerPanel value) {
        // Must be set before the selector buttons are used, or their clicks are ignored.
        this.composerPanel = value;
    }
    
    /**
     * Gets the volume.
     * @return Volume
     */
    public Volume getVolume() {
        // Reads straight from info, like every property accessor below; all of them require
        // openDialog to have run.
        return info.getVolume();
    }

    /**
     * Sets the volume.
     * @param value Volume
     */
    public void setVolume(Volume value) {
        Volume oldValue = info.getVolume();
        info.setVolume(value);
        // Notifies property listeners with the old and new value; no binding watches volume, so
        // the button is refreshed by hand below.
        firePropertyChange("volume", oldValue, value);
        
        // Icon and text are both derived from value, so value must not be null.
        btnVolume.setIcon(VolumeToImageConverter.getImageFromVolume(value));
        btnVolume.setText(value.toString());
    }

    /**
     * Gets the transformation.
     * @return Transformation
     */
    public Transformation getTransformation() {
        return info.getTransformation();
    }

    /**
     * Sets the transformation.
     * @param value Transformation
     */
    public void setTransformation(Transformation value) {
        Transformation oldValue = info.getTransformation();
        info.setTransformation(value);
        // The event name must stay transformation to match the ${transformation} expression that
        // the combo box binding watches.
        firePropertyChange("transformation", oldValue, value);
    }
    
    /**
     * Gets the offset.
     * @return int
     */
    public int getOffset() {
        return info.getOffset();
    }
    
    /**
     * Sets the offset.
     * @param value int
     */
    public void setOffset(int value) {
        int oldValue = info.getOffset();
        info.setOffset(value);
        // Named offset to match ${offset}; this event keeps the slider and the value label in step
        // whenever the offset changes from code.
        firePropertyChange("offset", oldValue, value);
    }
    
    /**
     * Gets the length of the tone which this channel produces.
     * @return Tempo
     */
    public Tempo getToneLength() {
        return info.getToneLength();
    }

    /**
     * Sets the length of the tone which this channel produces.
     * @param value Tempo
     */
    public void setToneLength(Tempo value) {
        Tempo oldValue = info.getToneLength();
        info.setToneLength(value);
        // No binding watches this property, so only the tone-length button is updated below.
        firePropertyChange("toneLength", oldValue, value);
        
        btnToneLength.setIcon(ToneLengthToImageConverter.getImageFromToneLength(value));
        btnToneLength.setText(value.toString());
    }
    
    /**
     * Gets the pause between the tones which this channel produces
     * @return Tempo
     */
    public Tempo getPauseLength() {
        return info.getPauseLength();
    }
    
    /**
     * Sets the pause between the tones which this channel produces.
     * @param value Tempo
     */
    public void setPauseLength(Tempo value) {
        Tempo oldValue = info.getPauseLength();
        info.setPauseLength(value);
        // Same pattern as setToneLength, using the pause-length image converter for the icon.
        firePropertyChange("pauseLength", oldValue, value);
        
        btnPauseLength.setIcon(PauseLengthToImageConverter.getImageFromPauseLength(value));
        btnPauseLength.setText(value.toString());
    }
    
    /**
     * Gets the channel instrument.
     * @return Instrument
     */
    public Instrument getInstrument() {
        return info.getInstrument();
    }
    
    /**
     * Sets the channel instrument.
     * @param value Instrument
     */
    public void setInstrument(Instrument value) {
        Instrument oldValue = info.getInstrument();
        info.setInstrument(value);
        // Listeners are notified before the slider bounds change below.
        firePropertyChange("instrument", oldValue, value);
        
        // A new instrument has its own offset range, so the slider bounds are reset; the slider
        // then keeps its value inside the new bounds, and while the offset binding is bound such a
        // change can flow back through setOffset into info.
        OffsetRange offsetRange = EvviLia.getInstance().getComposer().getOffsetRanges().get(value);
        slOffset.setMinimum(offsetRange.getMin());
        slOffset.setMaximum(offsetRange.getMax());
        
        btnInstrument.setIcon(InstrumentToImageConverter.getImageFromInstrument(value));
        btnInstrument.setText(value.toString());
    }
    
    /**
     * Produces new TwelveTone row and shows the new notes in the dialog.
     */
    private void generateNewTwelveToneRow() {
        // Asks the composer for a new twelve-tone row, then re-reads the mode so the label shows
        // it; offset, transformation and the other settings in info are left unchanged.
        EvviLia.getInstance().getComposer().createTwelveToneRowChannelMode();
        showChannelModeNotes();
    }
    
    /**
     * Plays the notes of the current row.
     */
    private void playCurrentRow() {
        // Plays with the settings currently held in info, which already include every edit made in
        // this panel; closeDialog stops this playback.
        EvviLia.getInstance().getComposer().playChannelMode(info);
    }
    
    /**
     * Initializes the UI components.
     */
    private void initComponents() {

        // All components are created first, so the layout code below can refer to any of them.
        jpModeEditor = new ExtJPanel();
        lblHeading = new JLabel();
        lblSequence = new JLabel();
        jPanel1 = new JPanel();
        btnNewRow = new JButton();
        btnPlay = new JButton();
        btnClose = new JButton();
        jPanel2 = new JPanel();
        btnInstrument = new LabeledImageButton();
        jpVolume = new JPanel();
        btnVolume = new LabeledImageButton();
        lblVolume = new JLabel();
        jpToneLength = new JPanel();
        btnToneLength = new LabeledImageButton();
        lblToneLength = new JLabel();
        jpPauseLength = new JPanel();
        btnPauseLength = new LabeledImageButton();
        lblPauseLength = new JLabel();
        jPanel3 = new JPanel();
        jpOffset = new JPanel();
        lblOffset = new JLabel();
        lblOffsetValue = new JLabel();
        slOffset = new JSlider();
        jpTransformation = new JPanel();
        cmbTransformation = new JComboBox();
        lblTransformation = new JLabel();

        // The outer panel is the black backdrop around the editor box; it is not painted as
        // opaque, and a click on it closes the dialog through formMouseClicked.
        setBackground(new Color(0, 0, 0));
        setAlpha(0.8F);
        setMaximumSize(new Dimension(1000, 815));
        setMinimumSize(new Dimension(1000, 815));
        setOpaque(false);
        setPreferredSize(new Dimension(1000, 800));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        // A FlowLayout with a 250-pixel vertical gap centres the editor horizontally and places it
        // 250 pixels below the top edge.
        setLayout(new FlowLayout(FlowLayout.CENTER, 5, 250));

        // The inner editor has a fixed 744 by 273 size and a background image loaded from the
        // program's resources.
        jpModeEditor.setBackground(new Color(153, 204, 255));
        jpModeEditor.setBackgroundImage(EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/ModeEditorPanel.Background.jpg"));
        jpModeEditor.setMaximumSize(new Dimension(744, 273));
        jpModeEditor.setMinimumSize(new Dimension(744, 273));
        jpModeEditor.setPreferredSize(new Dimension(744, 273));

        lblHeading.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        lblHeading.setText("Mode Type");

        lblSequence.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        lblSequence.setText("jLabel1");

        jPanel1.setOpaque(false);

        // Button texts are looked up as resource strings, so they follow the program's resource
        // bundle.
        btnNewRow.setText(EvviLia.getInstance().getResourceString("TwelveToneDialog.newRow"));
        btnNewRow.setOpaque(false);
        // Handlers are mouse listeners that forward to the private methods at the end of the
        // class.
        btnNewRow.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnNewRowMouseClicked(evt);
            }
        });

        btnPlay.setText(EvviLia.getInstance().getResourceString("TwelveToneDialog.play"));
        btnPlay.setOpaque(false);
        btnPlay.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnPlayMouseClicked(evt);
            }
        });

        btnClose.setText(EvviLia.getInstance().getResourceString("TwelveToneDialog.close"));
        btnClose.setOpaque(false);
        btnClose.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnCloseMouseClicked(evt);
            }
        });

        // The three buttons sit at the right edge: a leading gap that prefers 421 pixels and may
        // grow pushes them right, and each button is 97 wide.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(421, Short.MAX_VALUE)
                .addComponent(btnNewRow, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPlay, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
        );
        // All three buttons share a baseline and are 36 pixels high.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addComponent(btnPlay, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addComponent(btnNewRow, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
        );

        // Minimum, preferred and maximum size are all 600 by 120, fixing the size of the settings
        // row.
        jPanel2.setMaximumSize(new Dimension(600, 120));
        jPanel2.setMinimumSize(new Dimension(600, 120));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(600, 120));

        btnInstrument.setMaximumSize(new Dimension(120, 120));
        btnInstrument.setMinimumSize(new Dimension(120, 120));
        btnInstrument.setPreferredSize(new Dimension(120, 120));
        btnInstrument.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnInstrumentMouseClicked(evt);
            }
        });

        jpVolume.setMaximumSize(new Dimension(120, 120));
        jpVolume.setMinimumSize(new Dimension(120, 120));
        jpVolume.setOpaque(false);
        jpVolume.setPreferredSize(new Dimension(120, 120));

        btnVolume.setMaximumSize(new Dimension(89, 120));
        btnVolume.setMinimumSize(new Dimension(89, 120));
        btnVolume.setPreferredSize(new Dimension(89, 120));
        btnVolume.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnVolumeMouseClicked(evt);
            }
        });

        lblVolume.setText(EvviLia.getInstance().getResourceString("ChannelPanel.volume"));
        lblVolume.setMaximumSize(new Dimension(89, 14));
        lblVolume.setMinimumSize(new Dimension(89, 14));
        lblVolume.setPreferredSize(new Dimension(89, 14));

        // The label sits above its button; both stretch to the column width, the button is 65 high
        // and a 96-pixel gap follows it.
        GroupLayout jpVolumeLayout = new GroupLayout(jpVolume);
        jpVolume.setLayout(jpVolumeLayout);
        jpVolumeLayout.setHorizontalGroup(
            jpVolumeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblVolume, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
            .addComponent(btnVolume, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
        );
        jpVolumeLayout.setVerticalGroup(
            jpVolumeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpVolumeLayout.createSequentialGroup()
                .addComponent(lblVolume, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnVolume, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addGap(96, 96, 96))
        );

        jpToneLength.setMaximumSize(new Dimension(120, 120));
        jpToneLength.setMinimumSize(new Dimension(120, 120));
        jpToneLength.setOpaque(false);
        jpToneLength.setPreferredSize(new Dimension(120, 120));

        btnToneLength.setMaximumSize(new Dimension(89, 120));
        btnToneLength.setMinimumSize(new Dimension(89, 120));
        btnToneLength.setPreferredSize(new Dimension(89, 120));
        btnToneLength.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnToneLengthMouseClicked(evt);
            }
        });

        lblToneLength.setText(EvviLia.getInstance().getResourceString("ChannelPanel.toneLength"));
        lblToneLength.setMaximumSize(new Dimension(89, 14));
        lblToneLength.setMinimumSize(new Dimension(89, 14));
        lblToneLength.setPreferredSize(new Dimension(89, 14));

        // Same arrangement as the volume column.
        GroupLayout jpToneLengthLayout = new GroupLayout(jpToneLength);
        jpToneLength.setLayout(jpToneLengthLayout);
        jpToneLengthLayout.setHorizontalGroup(
            jpToneLengthLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblToneLength, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
            .addComponent(btnToneLength, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
        );
        jpToneLengthLayout.setVerticalGroup(
            jpToneLengthLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpToneLengthLayout.createSequentialGroup()
                .addComponent(lblToneLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnToneLength, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addGap(96, 96, 96))
        );

        jpPauseLength.setMaximumSize(new Dimension(120, 120));
        jpPauseLength.setMinimumSize(new Dimension(120, 120));
        jpPauseLength.setOpaque(false);
        jpPauseLength.setPreferredSize(new Dimension(120, 120));

        btnPauseLength.setMaximumSize(new Dimension(89, 120));
        btnPauseLength.setMinimumSize(new Dimension(89, 120));
        btnPauseLength.setPreferredSize(new Dimension(89, 120));
        btnPauseLength.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnPauseLengthMouseClicked(evt);
            }
        });

        lblPauseLength.setText(EvviLia.getInstance().getResourceString("ChannelPanel.pauseLength"));
        lblPauseLength.setMaximumSize(new Dimension(89, 14));
        lblPauseLength.setMinimumSize(new Dimension(89, 14));
        lblPauseLength.setPreferredSize(new Dimension(89, 14));

        // Same arrangement as the volume column.
        GroupLayout jpPauseLengthLayout = new GroupLayout(jpPauseLength);
        jpPauseLength.setLayout(jpPauseLengthLayout);
        jpPauseLengthLayout.setHorizontalGroup(
            jpPauseLengthLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblPauseLength, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
            .addComponent(btnPauseLength, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
        );
        jpPauseLengthLayout.setVerticalGroup(
            jpPauseLengthLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpPauseLengthLayout.createSequentialGroup()
                .addComponent(lblPauseLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPauseLength, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addGap(96, 96, 96))
        );

        jPanel3.setOpaque(false);

        jpOffset.setMaximumSize(new Dimension(178, 51));
        jpOffset.setMinimumSize(new Dimension(178, 51));
        jpOffset.setOpaque(false);
        jpOffset.setRequestFocusEnabled(false);

        lblOffset.setText(EvviLia.getInstance().getResourceString("ChannelPanel.offset"));

        lblOffsetValue.setHorizontalAlignment(SwingConstants.RIGHT);

        // With ticks one apart and snapping on, the slider only settles on whole offset values;
        // openDialog and setInstrument replace the maximum set here.
        slOffset.setMajorTickSpacing(1);
        slOffset.setMaximum(50);
        slOffset.setPaintTicks(true);
        slOffset.setSnapToTicks(true);
        slOffset.setOpaque(false);

        // Offset name and value share the first line, the name 127 wide and the value
        // right-aligned in the remaining width; the slider spans the full width below them.
        GroupLayout jpOffsetLayout = new GroupLayout(jpOffset);
        jpOffset.setLayout(jpOffsetLayout);
        jpOffsetLayout.setHorizontalGroup(
            jpOffsetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(slOffset, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
            .addGroup(jpOffsetLayout.createSequentialGroup()
                .addComponent(lblOffset, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblOffsetValue, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE))
        );
        jpOffsetLayout.setVerticalGroup(
            jpOffsetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpOffsetLayout.createSequentialGroup()
                .addGroup(jpOffsetLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOffsetValue, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblOffset))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(slOffset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpTransformation.setMaximumSize(new Dimension(178, 40));
        jpTransformation.setMinimumSize(new Dimension(178, 40));
        jpTransformation.setOpaque(false);

        // The model holds the Transformation constants, so the selected item has the same type as
        // the transformation property it is bound to.
        cmbTransformation.setModel(new DefaultComboBoxModel(Transformation.values()));
        // Disabled by default; openDialog enables it only for twelve-tone-row modes.
        cmbTransformation.setEnabled(false);
        cmbTransformation.setMaximumSize(new Dimension(180, 20));
        cmbTransformation.setMinimumSize(new Dimension(180, 20));
        cmbTransformation.setOpaque(false);
        cmbTransformation.setPreferredSize(new Dimension(180, 20));

        lblTransformation.setText(EvviLia.getInstance().getResourceString("ChannelPanel.transformation"));

        GroupLayout jpTransformationLayout = new GroupLayout(jpTransformation);
        jpTransformation.setLayout(jpTransformationLayout);
        jpTransformationLayout.setHorizontalGroup(
            jpTransformationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(cmbTransformation, 0, 178, Short.MAX_VALUE)
            .addComponent(lblTransformation, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
        );
        jpTransformationLayout.setVerticalGroup(
            jpTransformationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jpTransformationLayout.createSequentialGroup()
                .addComponent(lblTransformation, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmbTransformation, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        );

        // Offset controls above the transformation controls, in one column.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jpOffset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jpTransformation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jpOffset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jpTransformation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        // Left to right: the instrument button 142 wide, the volume, tone-length and pause-length
        // columns, then the offset and transformation column, which takes the remaining width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(btnInstrument, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpVolume, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jpToneLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jpPauseLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // All columns are top-aligned; the three setting columns are grouped so they share one
        // height.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(btnInstrument, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jpVolume, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jpToneLength, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jpPauseLength, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        // Heading, note sequence, settings row and button row are stacked, each as wide as the
        // editor less its container gaps.
        GroupLayout jpModeEditorLayout = new GroupLayout(jpModeEditor);
        jpModeEditor.setLayout(jpModeEditorLayout);
        jpModeEditorLayout.setHorizontalGroup(
            jpModeEditorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpModeEditorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpModeEditorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblHeading, GroupLayout.DEFAULT_SIZE, 724, Short.MAX_VALUE)
                    .addComponent(lblSequence, GroupLayout.DEFAULT_SIZE, 724, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 724, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Heading 19 high, sequence 41, settings row preferring 132 and able to grow, and button
        // row at its preferred height.
        jpModeEditorLayout.setVerticalGroup(
            jpModeEditorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpModeEditorLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblHeading, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblSequence, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The editor box is the only child of the outer panel, so the FlowLayout positions just
        // this one box.
        add(jpModeEditor);
    }

    /**
     * Each handler below only forwards the click to the matching action method.
     */
    private void btnInstrumentMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btnInstrumentMouseClicked
        openInstrumentSelector();
    }//GEN-LAST:event_btnInstrumentMouseClicked

    /**
     * The Close button and clicks on the backdrop share closeDialog.
     */
    private void btnCloseMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btnCloseMouseClicked
        closeDialog();
    }//GEN-LAST:event_btnCloseMouseClicked

    private void btnPlayMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btnPlayMouseClicked
        playCurrentRow();
    }//GEN-LAST:event_btnPlayMouseClicked

    /**
     * Reachable only in twelve-tone-row modes, since openDialog hides this button otherwise.
     */
    private void btnNewRowMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btnNewRowMouseClicked
        generateNewTwelveToneRow();
    }//GEN-LAST:event_btnNewRowMouseClicked

    private void btnPauseLengthMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btnPauseLengthMouseClicked
        openPauseLengthSelector();
    }//GEN-LAST:event_btnPauseLengthMouseClicked

    private void btnToneLengthMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btnToneLengthMouseClicked
        openToneLengthSelector();
    }//GEN-LAST:event_btnToneLengthMouseClicked

    private void btnVolumeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_btnVolumeMouseClicked
        openVolumeSelector();
    }//GEN-LAST:event_btnVolumeMouseClicked

    /**
     * A click delivered to the outer panel itself dismisses the dialog the same way the Close
     * button does.
     */
    private void formMouseClicked(MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        closeDialog();
    }//GEN-LAST:event_formMouseClicked
}
