/*
 * Swing panel that shows and edits one channel's composition settings and flashes briefly whenever
 * it is told a note is playing. Each setting lives in a private field whose setter fires a
 * property change, refreshes its button or combo box, and asks the owning ComposerControlPanel,
 * when one is attached, to recompose. Beans Binding ties the combo boxes and sliders to those same
 * setters, so user edits take the same path as calls from code. Settings move in and out as a
 * ChannelInfo through getInfo and setInfo. The selector buttons hand this panel to the owner's
 * dialogs, and their results come back through the two closed handlers. blinkOn and a Swing Timer
 * drive the flash, and the timer's first delay comes from the current tone length.
 */
package evvilia;

import evvilia.composer.ChannelInfo;
import evvilia.composer.ChannelModeType;
import evvilia.composer.Instrument;
import evvilia.composer.OffsetRange;
import evvilia.composer.RandomUtil;
import evvilia.composer.Tempo;
import evvilia.composer.Transformation;
import evvilia.composer.Volume;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * A channel panel visualizes the channel by showing composition settings and blinks simultaneous with played note.
 */
public class ChannelPanel extends ExtJPanel implements ModeEditorPanel.IModeEditorPanelTarget,
        ItemSelectionPanel.IItemSelectionTarget {

    /**
     * Works as a one-shot timer: tick stops it the first time it fires, so only its initial delay
     * matters. setToneLength changes that delay, and blinkOn restarts the timer for each new
     * flash.
     */
    private Timer timer;
    /**
     * True when channel is playing a note, false otherwise.
     */
    public boolean isOn = false;
    /**
     * Owner that receives recompose requests and opens the selector dialogs. It stays null until
     * setComposerPanel is called, and every method here that uses it checks for null first, so a
     * detached panel only stores its settings.
     */
    private ComposerControlPanel composerControlPanel;
    /**
     * The fields from channelId to offset are the settings that getInfo and setInfo copy. Each is
     * written only through its setter, so property listeners, bindings and the owner stay in step.
     */
    private int channelId;
    private Transformation transformation;
    private Volume volume;
    private Tempo toneLength;
    private Tempo pauseLength;
    private ChannelModeType modeType;
    private int toneCount;
    private int pauseCount;
    private Instrument instrument;
    /**
     * Chooses both the mute button icon and which resource string, mute or on, labels that button.
     */
    private boolean mute;
    /**
     * Comes from randomizeInfo within the current instrument's OffsetRange, or from the slOffset
     * binding within the slider range. setOffset itself accepts any int.
     */
    private int offset;

    // Variables declaration
    private LabeledImageButton btnInstrument;
    private LabeledImageButton btnMute;
    private LabeledImageButton btnPauseLength;
    /**
     * An ExtJPanel with a background image that acts as a button. Its mouse listener opens the
     * mode editor.
     */
    private ExtJPanel btnPlayMode;
    private LabeledImageButton btnToneLength;
    private LabeledImageButton btnVolume;
    /**
     * Its selected item is bound read-write to modeType, so choosing an entry runs setModeType.
     */
    private JComboBox cmbChannelMode;
    /**
     * Bound read-write to transformation, and enabled only while the mode is twelveToneRow.
     */
    private JComboBox cmbTransformation;
    private JPanel jpChannelMode;
    private JPanel jpOffset;
    private JPanel jpPauseCount;
    private JPanel jpPauseToneLength;
    private JPanel jpPlayMode;
    private JPanel jpToneCount;
    private JPanel jpTransformation;
    private JPanel jpVolume;
    private JLabel lblChannelMode;
    private JLabel lblOffset;
    private JLabel lblOffsetValue;
    private JLabel lblPauseCount;
    private JLabel lblPauseCountValue;
    private JLabel lblToneLength;
    private JLabel lblToneCount;
    private JLabel lblToneCountValue;
    private JLabel lblPauseLength;
    private JLabel lblTransformation;
    private JLabel lblVolume;
    private JLabel lblVolume1;
    /**
     * Bound read-write to offset. setInstrument resets its minimum and maximum to the instrument's
     * range.
     */
    private JSlider slOffset;
    private JSlider slPauseCount;
    private JSlider slToneCount;
    /**
     * Holds every binding made in initComponents. None of them takes effect until bind() runs at
     * the end of that method.
     */
    private BindingGroup bindingGroup;
        // End of variables declaration

    public ChannelPanel() {

        // The components must exist before the timer is created and blinkOff runs. The timer is
        // still null while initComponents runs, so nothing reached from there may call
        // setToneLength.
        initComponents();

        // The Swing Timer fires on the event dispatch thread, so tick can change the component
        // directly. This constructor sets both the delay and the initial delay to 1000 divided by
        // the semiquaver value, in milliseconds, using integer division; a value of 8 would give
        // 125 ms. That delay stays until setToneLength receives a tempo other than none.
        timer = new Timer(1000 / Tempo.semiquaver.getValue(), new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                tick();
            }
        });
        // Rounded corners plus the dim colours set by blinkOff give the panel its resting look
        // before any note plays.
        setCornerRadius(10);
        blinkOff();

    }

    /**
     * Runs once per flash. The timer is stopped first so it does not repeat, and then the panel
     * goes back to its idle look.
     */
    private void tick() {
        timer.stop();
        blinkOff();
    }

    /**
     * Channel starts to play a note.
     */
    public void blinkOn() {
        // While a flash is showing, later notes are ignored instead of restarting the timer.
        // Back-to-back notes therefore give one flash, timed from the first of them.
        if (isOn) return;
        // The lit state is white at 30 percent alpha; blinkOff uses black at 10 percent, which
        // keeps the two states easy to tell apart.
        setBackground(new Color(255, 255, 255));
        setAlpha(0.3f);
        isOn = true;
        // A stopped Swing Timer waits its initial delay before firing, so the flash lasts as long
        // as the delay that setToneLength derived from the tone length.
        timer.start();
    }

    /**
     * Channel ends play of a note.
     */
    public void blinkOff() {
        // Also called from the constructor. It does not stop the timer, so calling it during a
        // flash still lets tick fire later and repeat the same reset.
        setBackground(new Color(0, 0, 0));
        setAlpha(0.1f);
        isOn = false;
    }

    /**
     * Randomizes composition settings.
     */
    public void randomizeInfo() {
        // Each setter below also calls reCompose, so one randomization sends the owner ten
        // recompose requests, one for each setting.
        setVolume((Volume) RandomUtil.getRandomFromArray(Volume.values()));
        setToneLength((Tempo) RandomUtil.getRandomFromArray(Tempo.values()));
        setPauseLength((Tempo) RandomUtil.getRandomFromArray(Tempo.values()));
        setModeType((ChannelModeType) RandomUtil.getRandomFromArray(ChannelModeType.values()));
        // The instrument is set before the offset because setInstrument resets the offset slider's
        // minimum and maximum to that instrument's range.
        setInstrument((Instrument) RandomUtil.getRandomFromArray(Instrument.values()));
        // Tone and pause counts are drawn from the span 0 to 48, which matches the maximum of 48
        // on both count sliders. Whether 48 itself can be drawn depends on getRandomInt.
        setToneCount(RandomUtil.getRandomInt(0, 48));
        setPauseCount(RandomUtil.getRandomInt(0, 48));
        // Mute is true only when getRandomInt returns 0 from the span 0 to 2.
        setMute(RandomUtil.getRandomInt(0, 2) == 0);
        // Looks up the same OffsetRange that setInstrument has just applied to the slider. An
        // instrument with no entry in the map gives a null range and fails at getMin.
        OffsetRange range = EvviLia.getInstance().getComposer().getOffsetRanges().get(getInstrument());
        setOffset(RandomUtil.getRandomInt(range.getMin(), range.getMax()));
        // The transformation is randomized only for twelveToneRow, the one mode in which
        // setModeType enables the transformation combo box. Every other mode gets primeSeries.
        if (getModeType() == ChannelModeType.twelveToneRow) {
            setTransformation((Transformation) RandomUtil.getRandomFromArray(Transformation.values()));
        } else {
            setTransformation(Transformation.primeSeries);
        }
    }

    /**
     * Exports composition settings into channel info.
     * @return channel info.
     */
    public ChannelInfo getInfo() {
        // A new ChannelInfo is built on each call and filled from the getters, so later changes to
        // this panel's fields do not show up in a copy already handed out.
        ChannelInfo info = new ChannelInfo();
        info.setChannelId(getChannelId());
        info.setInstrument(getInstrument());
        info.setModeType(getModeType());
        info.setMute(getMute());
        info.setOffset(getOffset());
        info.setPauseCount(getPauseCount());
        info.setPauseLength(getPauseLength());
        info.setToneCount(getToneCount());
        info.setToneLength(getToneLength());
        info.setTransformation(getTransformation());
        info.setVolume(getVolume());

        return info;
    }

    /**
     * Imports settings from a channel info.
     * @param info information to be imported.
     */
    public void setInfo(ChannelInfo info) {
        // Copies all eleven settings back. Only setChannelId skips reCompose, so loading one info
        // sends ten recompose requests, each made before the remaining settings have been copied.
        setChannelId(info.getChannelId());
        // The instrument comes before the offset so the slider already has the new instrument's
        // range when the offset is written.
        setInstrument(info.getInstrument());
        // The mode is set before the transformation, and it decides whether the transformation
        // combo box is enabled.
        setModeType(info.getModeType());
        setMute(info.getMute());
        setOffset(info.getOffset());
        setPauseCount(info.getPauseCount());
        setPauseLength(info.getPauseLength());
        setToneCount(info.getToneCount());
        setToneLength(info.getToneLength());
        setTransformation(info.getTransformation());
        setVolume(info.getVolume());
    }

    /**
     * Translates the UI fields into the current application locale language.
     */
    public void reloadNOI18N() {
        // Re-reads every label text from the current resource strings. initComponents uses the
        // same keys, so renaming a key means changing both places.
        lblTransformation.setText(EvviLia.getInstance().getResourceString("ChannelPanel.transformation"));
        lblOffset.setText(EvviLia.getInstance().getResourceString("ChannelPanel.offset"));
        lblToneCount.setText(EvviLia.getInstance().getResourceString("ChannelPanel.toneCount"));
        lblPauseCount.setText(EvviLia.getInstance().getResourceString("ChannelPanel.pauseCount"));
        lblChannelMode.setText(EvviLia.getInstance().getResourceString("ChannelPanel.mode"));
        lblVolume1.setText(EvviLia.getInstance().getResourceString("ChannelPanel.volume"));
        lblToneLength.setText(EvviLia.getInstance().getResourceString("ChannelPanel.toneLength"));
        lblPauseLength.setText(EvviLia.getInstance().getResourceString("ChannelPanel.pauseLength"));

        // The mute caption follows the same rule as setMute, so the button keeps its current state
        // after a language switch.
        if (mute) {
            btnMute.setText(EvviLia.getInstance().getResourceString("ChannelPanel.mute"));
        } else {
            btnMute.setText(EvviLia.getInstance().getResourceString("ChannelPanel.on"));
        }

        // Button captions come from the enum toString values. Instrument, pause length and tone
        // length must already be set, because a null here throws.
        btnInstrument.setText(getInstrument().toString());
        btnPauseLength.setText(getPauseLength().toString());
        btnToneLength.setText(getToneLength().toString());
    }

    /**
     * The single path from every setting change to the owner, used by all setters except
     * setChannelId. Without an owner, the change is only stored locally.
     */
    private void reCompose() {
        if (composerControlPanel != null) {
            composerControlPanel.reCompose();
        }
    }

    /**
     * Reference to the owner composer panel.
     * @return owner composer panel.
     */
    public ComposerControlPanel getComposerPanel() {
        return composerControlPanel;
    }

    /**
     * Reference to the owner composer panel.
     * @param value owner composer panel.
     */
    public void setComposerPanel(ComposerControlPanel value) {
        // Attaching an owner does not trigger a recompose. Later setter calls are the first to
        // reach it.
        composerControlPanel = value;
    }

    /**
     * Gets the zero based channel id pointing to the MIDI channel.
     * @return zero based MIDI channel number.
     */
    public int getChannelId() {
        return channelId;
    }

    /**
     * Sets the zero based channel id pointing to the MIDI channel.
     * @param value zero based MIDI channel number.
     */
    public void setChannelId(int value) {
        // The only setter that does not recompose. Property listeners are still notified of the
        // change.
        int oldValue = channelId;
        channelId = value;
        firePropertyChange("channelId", oldValue, channelId);
    }
    
    /**
     * Current transformation method.
     * @return  transformation method.
     */
    public Transformation getTransformation() {
        return transformation;
    }

    /**
     * Current transformation method eg. prime series, inversion, etc.
     * @param value transformation method.
     */
    public void setTransformation(Transformation value) {
        Transformation oldValue = transformation;
        transformation = value;
        // firePropertyChange does not notify listeners when the old and new values are equal. This
        // stops a read-write binding from bouncing a value back and forth, but reCompose still
        // runs on every call.
        firePropertyChange("transformation", oldValue, transformation);
        reCompose();
    }

    /**
     * Current volume for the channel.
     * @return current volume.
     */
    public Volume getVolume() {
        return volume;
    }

    /**
     * Current volume for the channel.
     * @param value current volume.
     */
    public void setVolume(Volume value) {
        Volume oldValue = volume;
        volume = value;
        firePropertyChange("volume", oldValue, volume);
        // The icon and caption are refreshed from the new value. A null volume fails by the
        // toString call at the latest.
        btnVolume.setIcon(VolumeToImageConverter.getImageFromVolume(volume));
        btnVolume.setText(volume.toString());
        reCompose();
    }

    /**
     * Current tone length.
     * @return current tone length.
     */
    public Tempo getToneLength() {
        return toneLength;
    }

    /**
     * Current tone length.
     * @param value current tone length.
     */
    public void setToneLength(Tempo value) {
        Tempo oldValue = toneLength;
        toneLength = value;
        firePropertyChange("toneLength", oldValue, toneLength);
        btnToneLength.setIcon(ToneLengthToImageConverter.getImageFromToneLength(toneLength));
        btnToneLength.setText(toneLength.toString());
        // Tempo.none keeps the previous initial delay, so the flash length stays as it was. Any
        // other tempo gives 1000 divided by its value in milliseconds, using integer division; a
        // value of 3 would give 333 ms.
        if (toneLength != Tempo.none) {
            timer.setInitialDelay(1000 / toneLength.getValue());
        }
        reCompose();
    }

    /**
     * Current pause length.
     * @return current pause length.
     */
    public Tempo getPauseLength() {
        return pauseLength;
    }

    /**
     * Current pause length.
     * @param value current pause length.
     */
    public void setPauseLength(Tempo value) {
        Tempo oldValue = pauseLength;
        pauseLength = value;
        firePropertyChange("pauseLength", oldValue, pauseLength);
        // Pause length changes only the button and the composition. Unlike tone length, it leaves
        // the blink timer alone.
        btnPauseLength.setIcon(PauseLengthToImageConverter.getImageFromPauseLength(pauseLength));
        btnPauseLength.setText(pauseLength.toString());
        reCompose();
    }

    /**
     * Current channel composition mode.
     * @return current channel composition mode.
     */
    public ChannelModeType getModeType() {
        return modeType;
    }

    /**
     * Current channel composition mode.
     * @param value current channel composition mode.
     */
    public void setModeType(ChannelModeType value) {
        ChannelModeType oldValue = modeType;
        // Also reached when the user picks a mode in cmbChannelMode, through the read-write
        // binding set up in initComponents.
        modeType = value;
        firePropertyChange("modeType", oldValue, modeType);
        // The transformation combo box is editable only in twelveToneRow mode. Switching to
        // another mode disables it but keeps the stored transformation unchanged.
        cmbTransformation.setEnabled(modeType == ChannelModeType.twelveToneRow);
        reCompose();
    }

    /**
     * Current tone count for circle across channels mode.
     * @return current tone count.
     */
    public int getToneCount() {
        return toneCount;
    }

    /**
     * Current tone count for circle across channels mode.
     * @param value current tone count.
     */
    public void setToneCount(int value) {
        int oldValue = toneCount;
        // Also called by slToneCount through its read-write binding while the user drags, so each
        // slider step triggers a recompose.
        toneCount = value;
        firePropertyChange("toneCount", oldValue, toneCount);
        reCompose();
    }

    /**
     * Current pause count for circle across channels mode.
     * @return  current pause count.
     */
    public int getPauseCount() {
        return pauseCount;
    }

    /**
     * Current pause count for circle across channels mode.
     * @param value current pause count.
     */
    public void setPauseCount(int value) {
        int oldValue = pauseCount;
        // Also driven by slPauseCount through its binding, so each slider step sends a recompose
        // request.
        pauseCount = value;
        firePropertyChange("pauseCount", oldValue, pauseCount);
        reCompose();
    }

    /**
     * Current internal synthesizer instrument.
     * @return current instrument.
     */
    public Instrument getInstrument() {
        return instrument;
    }

    /**
     * Current internal synthesizer instrument.
     * @param value current instrument.
     */
    public void setInstrument(Instrument value) {
        Instrument oldValue = instrument;
        instrument = value;
        firePropertyChange("instrument", oldValue, instrument);
        // The offset slider range is replaced with the instrument's OffsetRange. If the slider
        // value falls outside it, the slider's default model moves the value to the nearest bound,
        // and the binding writes that value through setOffset. For example, with a range of 10 to
        // 30 and a value of 40, setMaximum pulls the value to 30.
        OffsetRange range = EvviLia.getInstance().getComposer().getOffsetRanges().get(instrument);
        slOffset.setMinimum(range.getMin());
        slOffset.setMaximum(range.getMax());
        btnInstrument.setIcon(InstrumentToImageConverter.getImageFromInstrument(instrument));
        btnInstrument.setText(instrument.toString());
        reCompose();
    }

    /**
     * Gets the mute status of the channel.
     * @return true when channel is muted, false otherwise.
     */
    public boolean getMute() {
        return mute;
    }

    /**
     * Sets the mute status of the channel.
     * @param value  true when channel is muted, false otherwise.
     */
    public void setMute(boolean value) {
        boolean oldValue = mute;
        mute = value;
        firePropertyChange("mute", oldValue, mute);
        // The icon and caption both follow the new state: the caption uses the mute key when muted
        // and the on key otherwise.
        btnMute.setIcon(MuteToImageConverter.getImageFromValue(mute));
        if (mute) {
            btnMute.setText(EvviLia.getInstance().getResourceString("ChannelPanel.mute"));
        } else {
            btnMute.setText(EvviLia.getInstance().getResourceString("ChannelPanel.on"));
        }
        reCompose();
    }

    /**
     * Gets the offset of the channel. 
     * Offset value is a relative change of the tone base.
     * @return offset value.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Sets the offset of the channel. 
     * Offset value is a relative change of the tone base.
     * @param value offset value.
     */
    public void setOffset(int value) {
        int oldValue = offset;
        offset = value;
        // Written both by callers and by the slOffset binding. lblOffsetValue shows the slider
        // value, converted to text by NoteIdToStringConverter.
        firePropertyChange("offset", oldValue, offset);
        reCompose();
    }

    /**
     * Opens the mode editor for the current channel.
     */
    private void openModeEditor() {
        if (composerControlPanel != null) {
            // Passes a fresh snapshot from getInfo rather than live fields, together with this
            // panel as the IModeEditorPanelTarget.
            composerControlPanel.openModeEditor(getInfo(), this);
        }
    }

    /**
     * Opens the instrument selector for the current channel.
     */
    private void openInstrumentSelector() {
        if (composerControlPanel != null) {
            // The property name passed here must match one of the four names that
            // onItemSelectionClosed tests; otherwise that handler ignores the result.
            composerControlPanel.openItemSelectionDialog("instrument", this);
        }
    }

    /**
     * Opens the pause length selector for the current channel.
     */
    private void openPauseLengthSelector() {
        if (composerControlPanel != null) {
            composerControlPanel.openItemSelectionDialog("pauseLength", this);
        }
    }

    /**
     * Opens the tone length selector for the current channel.
     */
    private void openToneLengthSelector() {
        if (composerControlPanel != null) {
            composerControlPanel.openItemSelectionDialog("toneLength", this);
        }
    }

    /**
     * Opens the volume selector for the current channel.
     */
    private void openVolumeSelector() {
        if (composerControlPanel != null) {
            composerControlPanel.openItemSelectionDialog("volume", this);
        }
    }

    /**
     * Mode editor closed event handler.
     * Copies editor results into channel settings.
     * @param modified channel info with new settings.
     */
    public void onModeEditorClosed(ChannelInfo modified) {
        // Copies back only instrument, pause length, tone length, volume and offset. Mode,
        // transformation, counts, mute and channel id in the modified info are ignored. The
        // instrument goes first so the slider range is correct before setOffset.
        setInstrument(modified.getInstrument());
        setPauseLength(modified.getPauseLength());
        setToneLength(modified.getToneLength());
        setVolume(modified.getVolume());
        setOffset(modified.getOffset());
    }

    /**
     * Base Item selection dialog closed event handler.
     * Copies results into the channel composition settings.
     * @param result output results of the item edit.
     */
    public void onItemSelectionClosed(ItemSelectionPanel.ItemSelectionResult result) {

        // A null result changes nothing.
        if (result == null) return;

        // compareTo returning zero is a string equality test. A name that matches none of the four
        // branches is ignored, and a propertyValue of the wrong type throws ClassCastException at
        // the cast.
        if (result.propertyName.compareTo("instrument") == 0) {
            setInstrument((Instrument) result.propertyValue);
        } else if (result.propertyName.compareTo("pauseLength") == 0) {
            setPauseLength((Tempo) result.propertyValue);
        } else if (result.propertyName.compareTo("toneLength") == 0) {
            setToneLength((Tempo) result.propertyValue);
        } else if (result.propertyName.compareTo("volume") == 0) {
            setVolume((Volume) result.propertyValue);
        }
    }

    /**
     * Builds the fixed layout and the bindings. Each binding is added to bindingGroup and only
     * becomes active when bind() runs at the end, so any new binding belongs before that call.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        btnInstrument = new LabeledImageButton();
        jpChannelMode = new javax.swing.JPanel();
        lblChannelMode = new javax.swing.JLabel();
        cmbChannelMode = new javax.swing.JComboBox();
        jpTransformation = new javax.swing.JPanel();
        cmbTransformation = new javax.swing.JComboBox();
        lblTransformation = new javax.swing.JLabel();
        jpOffset = new javax.swing.JPanel();
        lblOffset = new javax.swing.JLabel();
        lblOffsetValue = new javax.swing.JLabel();
        slOffset = new javax.swing.JSlider();
        jpToneCount = new javax.swing.JPanel();
        lblToneCount = new javax.swing.JLabel();
        lblToneCountValue = new javax.swing.JLabel();
        slToneCount = new javax.swing.JSlider();
        jpPauseCount = new javax.swing.JPanel();
        lblPauseCount = new javax.swing.JLabel();
        lblPauseCountValue = new javax.swing.JLabel();
        slPauseCount = new javax.swing.JSlider();
        jpVolume = new javax.swing.JPanel();
        btnVolume = new LabeledImageButton();
        btnMute = new LabeledImageButton();
        lblVolume = new javax.swing.JLabel();
        lblVolume1 = new javax.swing.JLabel();
        jpPauseToneLength = new javax.swing.JPanel();
        btnToneLength = new LabeledImageButton();
        btnPauseLength = new LabeledImageButton();
        lblPauseLength = new javax.swing.JLabel();
        lblToneLength = new javax.swing.JLabel();
        jpPlayMode = new javax.swing.JPanel();
        btnPlayMode = new ExtJPanel();

        // The panel has a fixed size of 188 by 640 and uses AbsoluteLayout, so every section below
        // sits at hard-coded coordinates. Growing one section means shifting the y values of the
        // sections beneath it.
        setBackground(new java.awt.Color(153, 204, 0));
        setMaximumSize(new java.awt.Dimension(188, 640));
        setMinimumSize(new java.awt.Dimension(188, 640));
        setName("Form"); // NOI18N
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(188, 640));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btnInstrument.setMaximumSize(new java.awt.Dimension(178, 125));
        btnInstrument.setMinimumSize(new java.awt.Dimension(178, 125));
        btnInstrument.setName("btnInstrument"); // NOI18N
        btnInstrument.setPreferredSize(new java.awt.Dimension(178, 125));
        btnInstrument.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnInstrumentMouseClicked(evt);
            }
        });
        add(btnInstrument, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

        jpChannelMode.setMaximumSize(new java.awt.Dimension(178, 45));
        jpChannelMode.setMinimumSize(new java.awt.Dimension(178, 45));
        jpChannelMode.setName("jpChannelMode"); // NOI18N
        jpChannelMode.setOpaque(false);
        jpChannelMode.setPreferredSize(new java.awt.Dimension(178, 40));
        jpChannelMode.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lblChannelMode.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblChannelMode.setText(EvviLia.getInstance().getResourceString("ChannelPanel.mode"));
        lblChannelMode.setName("lblChannelMode"); // NOI18N
        jpChannelMode.add(lblChannelMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 149, 19));

        cmbChannelMode.setFont(new java.awt.Font("Tahoma", 0, 12));
        cmbChannelMode.setModel(new javax.swing.DefaultComboBoxModel(ChannelModeType.values()));
        cmbChannelMode.setMaximumSize(new java.awt.Dimension(180, 24));
        cmbChannelMode.setMinimumSize(new java.awt.Dimension(180, 24));
        cmbChannelMode.setName("cmbChannelMode"); // NOI18N
        cmbChannelMode.setOpaque(false);
        cmbChannelMode.setPreferredSize(new java.awt.Dimension(180, 24));
        // Read-write binding from this panel's modeType to the combo box's selected item. Choosing
        // an entry calls setModeType, and the property change fired there updates the selection.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${modeType}"), cmbChannelMode, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jpChannelMode.add(cmbChannelMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 178, 20));

        add(jpChannelMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 128, 178, -1));

        jpTransformation.setMaximumSize(new java.awt.Dimension(178, 45));
        jpTransformation.setMinimumSize(new java.awt.Dimension(178, 45));
        jpTransformation.setName("jpTransformation"); // NOI18N
        jpTransformation.setOpaque(false);
        jpTransformation.setPreferredSize(new java.awt.Dimension(178, 45));
        jpTransformation.setRequestFocusEnabled(false);
        jpTransformation.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        cmbTransformation.setModel(new javax.swing.DefaultComboBoxModel(Transformation.values()));
        // Starts disabled; setModeType enables it only for twelveToneRow.
        cmbTransformation.setEnabled(false);
        cmbTransformation.setMaximumSize(new java.awt.Dimension(180, 20));
        cmbTransformation.setMinimumSize(new java.awt.Dimension(180, 20));
        cmbTransformation.setName("cmbTransformation"); // NOI18N
        cmbTransformation.setOpaque(false);
        cmbTransformation.setPreferredSize(new java.awt.Dimension(180, 20));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${transformation}"), cmbTransformation, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jpTransformation.add(cmbTransformation, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 25, 178, -1));

        lblTransformation.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblTransformation.setText(EvviLia.getInstance().getResourceString("ChannelPanel.transformation"));
        lblTransformation.setName("lblTransformation"); // NOI18N
        jpTransformation.add(lblTransformation, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 8, 178, -1));

        add(jpTransformation, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 170, -1, -1));

        jpOffset.setMaximumSize(new java.awt.Dimension(178, 56));
        jpOffset.setMinimumSize(new java.awt.Dimension(178, 56));
        jpOffset.setName("jpOffset"); // NOI18N
        jpOffset.setOpaque(false);
        jpOffset.setPreferredSize(new java.awt.Dimension(178, 56));
        jpOffset.setRequestFocusEnabled(false);
        jpOffset.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lblOffset.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblOffset.setText(EvviLia.getInstance().getResourceString("ChannelPanel.offset"));
        lblOffset.setName("lblOffset"); // NOI18N
        jpOffset.add(lblOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 8, 116, -1));

        lblOffsetValue.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblOffsetValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOffsetValue.setName("lblOffsetValue"); // NOI18N
        // Shows the slider's current value, converted to text by NoteIdToStringConverter, rather
        // than reading the offset field directly.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, slOffset, org.jdesktop.beansbinding.ELProperty.create("${value}"), lblOffsetValue, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setConverter(new NoteIdToStringConverter());
        bindingGroup.addBinding(binding);

        jpOffset.add(lblOffsetValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(122, 10, 56, -1));

        slOffset.setForeground(new java.awt.Color(0, 0, 0));
        slOffset.setMajorTickSpacing(1);
        // This maximum of 50 holds only until setInstrument replaces the minimum and maximum with
        // the instrument's OffsetRange.
        slOffset.setMaximum(50);
        slOffset.setPaintTicks(true);
        // A tick spacing of 1 combined with snapping keeps the slider on whole steps.
        slOffset.setSnapToTicks(true);
        slOffset.setName("slOffset"); // NOI18N
        slOffset.setOpaque(false);
        // Read-write binding, so dragging the slider calls setOffset and each step sends a
        // recompose request.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${offset}"), slOffset, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jpOffset.add(slOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 25, 178, -1));

        add(jpOffset, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 220, -1, -1));

        jpToneCount.setMaximumSize(new java.awt.Dimension(178, 56));
        jpToneCount.setMinimumSize(new java.awt.Dimension(178, 56));
        jpToneCount.setName("jpToneCount"); // NOI18N
        jpToneCount.setOpaque(false);
        jpToneCount.setPreferredSize(new java.awt.Dimension(178, 56));
        jpToneCount.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lblToneCount.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblToneCount.setText(EvviLia.getInstance().getResourceString("ChannelPanel.toneCount"));
        lblToneCount.setName("lblToneCount"); // NOI18N
        jpToneCount.add(lblToneCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 10, 150, -1));

        lblToneCountValue.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblToneCountValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblToneCountValue.setName("lblToneCountValue"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, slToneCount, org.jdesktop.beansbinding.ELProperty.create("${value}"), lblToneCountValue, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jpToneCount.add(lblToneCountValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(156, 10, 22, -1));

        slToneCount.setMajorTickSpacing(1);
        // This maximum of 48 matches the span randomizeInfo draws tone counts from. The value
        // label next to it is bound to the slider value without a converter.
        slToneCount.setMaximum(48);
        slToneCount.setPaintTicks(true);
        slToneCount.setSnapToTicks(true);
        slToneCount.setName("slToneCount"); // NOI18N
        slToneCount.setOpaque(false);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${toneCount}"), slToneCount, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jpToneCount.add(slToneCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 25, 178, -1));

        add(jpToneCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 280, -1, -1));

        jpPauseCount.setMaximumSize(new java.awt.Dimension(178, 56));
        jpPauseCount.setMinimumSize(new java.awt.Dimension(178, 56));
        jpPauseCount.setName("jpPauseCount"); // NOI18N
        jpPauseCount.setOpaque(false);
        jpPauseCount.setPreferredSize(new java.awt.Dimension(178, 52));
        jpPauseCount.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lblPauseCount.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblPauseCount.setText(EvviLia.getInstance().getResourceString("ChannelPanel.pauseCount"));
        lblPauseCount.setName("lblPauseCount"); // NOI18N
        jpPauseCount.add(lblPauseCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 10, 150, -1));

        lblPauseCountValue.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblPauseCountValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPauseCountValue.setName("lblPauseCountValue"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, slPauseCount, org.jdesktop.beansbinding.ELProperty.create("${value}"), lblPauseCountValue, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jpPauseCount.add(lblPauseCountValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(156, 10, 22, -1));

        slPauseCount.setMajorTickSpacing(1);
        // Same limit of 48 as the tone count slider, matching the pause count span in
        // randomizeInfo.
        slPauseCount.setMaximum(48);
        slPauseCount.setPaintTicks(true);
        slPauseCount.setSnapToTicks(true);
        slPauseCount.setName("slPauseCount"); // NOI18N
        slPauseCount.setOpaque(false);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${pauseCount}"), slPauseCount, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jpPauseCount.add(slPauseCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 21, 178, -1));

        add(jpPauseCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 340, -1, -1));

        jpVolume.setMaximumSize(new java.awt.Dimension(178, 85));
        jpVolume.setName("jpVolume"); // NOI18N
        jpVolume.setOpaque(false);
        jpVolume.setPreferredSize(new java.awt.Dimension(180, 89));
        jpVolume.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btnVolume.setMaximumSize(new java.awt.Dimension(89, 120));
        btnVolume.setMinimumSize(new java.awt.Dimension(89, 120));
        btnVolume.setName("btnVolume"); // NOI18N
        btnVolume.setPreferredSize(new java.awt.Dimension(89, 120));
        btnVolume.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnVolumeMouseClicked(evt);
            }
        });
        jpVolume.add(btnVolume, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 25, 89, 70));

        btnMute.setMaximumSize(new java.awt.Dimension(89, 120));
        btnMute.setMinimumSize(new java.awt.Dimension(89, 120));
        btnMute.setName("btnMute"); // NOI18N
        btnMute.setPreferredSize(new java.awt.Dimension(89, 120));
        // This initial caption is replaced as soon as setMute or reloadNOI18N runs.
        btnMute.setText(EvviLia.getInstance().getResourceString("ChannelPanel.mute"));
        btnMute.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnMuteMouseClicked(evt);
            }
        });
        jpVolume.add(btnMute, new org.netbeans.lib.awtextra.AbsoluteConstraints(89, 25, 89, 70));

        // Takes lblVolume's colour from the application's resource map for this class. lblVolume
        // is a one-pixel-high opaque label, so it is drawn as a thin rule above the volume
        // section.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(evvilia.EvviLiaApp.class).getContext().getResourceMap(ChannelPanel.class);
        lblVolume.setBackground(resourceMap.getColor("lblVolume.background")); // NOI18N
        lblVolume.setMaximumSize(new java.awt.Dimension(89, 1));
        lblVolume.setMinimumSize(new java.awt.Dimension(89, 1));
        lblVolume.setOpaque(true);
        lblVolume.setPreferredSize(new java.awt.Dimension(89, 1));
        jpVolume.add(lblVolume, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 180, -1));

        lblVolume1.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblVolume1.setText(EvviLia.getInstance().getResourceString("ChannelPanel.volume"));
        lblVolume1.setMaximumSize(new java.awt.Dimension(89, 14));
        lblVolume1.setMinimumSize(new java.awt.Dimension(89, 14));
        lblVolume1.setName("lblVolume1"); // NOI18N
        lblVolume1.setPreferredSize(new java.awt.Dimension(89, 14));
        lblVolume1.setRequestFocusEnabled(false);
        jpVolume.add(lblVolume1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 5, 180, -1));

        add(jpVolume, new org.netbeans.lib.awtextra.AbsoluteConstraints(4, 399, -1, -1));

        jpPauseToneLength.setMaximumSize(new java.awt.Dimension(178, 90));
        jpPauseToneLength.setMinimumSize(new java.awt.Dimension(178, 90));
        jpPauseToneLength.setName("jpPauseToneLength"); // NOI18N
        jpPauseToneLength.setOpaque(false);
        jpPauseToneLength.setPreferredSize(new java.awt.Dimension(178, 90));
        jpPauseToneLength.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btnToneLength.setMaximumSize(new java.awt.Dimension(89, 120));
        btnToneLength.setMinimumSize(new java.awt.Dimension(89, 120));
        btnToneLength.setName("btnToneLength"); // NOI18N
        btnToneLength.setPreferredSize(new java.awt.Dimension(89, 120));
        btnToneLength.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnToneLengthMouseClicked(evt);
            }
        });
        jpPauseToneLength.add(btnToneLength, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 25, 89, 65));

        btnPauseLength.setMaximumSize(new java.awt.Dimension(89, 120));
        btnPauseLength.setMinimumSize(new java.awt.Dimension(89, 120));
        btnPauseLength.setName("btnPauseLength"); // NOI18N
        btnPauseLength.setPreferredSize(new java.awt.Dimension(89, 120));
        btnPauseLength.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPauseLengthMouseClicked(evt);
            }
        });
        jpPauseToneLength.add(btnPauseLength, new org.netbeans.lib.awtextra.AbsoluteConstraints(89, 25, 89, 65));

        lblPauseLength.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblPauseLength.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPauseLength.setText(EvviLia.getInstance().getResourceString("ChannelPanel.pauseLength"));
        lblPauseLength.setMaximumSize(new java.awt.Dimension(89, 14));
        lblPauseLength.setMinimumSize(new java.awt.Dimension(89, 14));
        lblPauseLength.setName("lblPauseLength"); // NOI18N
        lblPauseLength.setPreferredSize(new java.awt.Dimension(89, 14));
        jpPauseToneLength.add(lblPauseLength, new org.netbeans.lib.awtextra.AbsoluteConstraints(89, 5, 89, -1));

        lblToneLength.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblToneLength.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblToneLength.setText(EvviLia.getInstance().getResourceString("ChannelPanel.toneLength"));
        lblToneLength.setMaximumSize(new java.awt.Dimension(89, 14));
        lblToneLength.setMinimumSize(new java.awt.Dimension(89, 14));
        lblToneLength.setName("lblToneLength"); // NOI18N
        lblToneLength.setPreferredSize(new java.awt.Dimension(89, 14));
        jpPauseToneLength.add(lblToneLength, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 5, 89, -1));

        add(jpPauseToneLength, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 490, -1, -1));

        jpPlayMode.setName("jpPlayMode"); // NOI18N
        jpPlayMode.setOpaque(false);

        // The image panel acts as the play-mode button. Its click handler opens the mode editor
        // with a snapshot of this channel.
        btnPlayMode.setBackgroundImage(EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/channel.play.png"));
        btnPlayMode.setMaximumSize(new java.awt.Dimension(34, 34));
        btnPlayMode.setMinimumSize(new java.awt.Dimension(34, 34));
        btnPlayMode.setName("btnPlayMode"); // NOI18N
        btnPlayMode.setOpaque(false);
        btnPlayMode.setPreferredSize(new java.awt.Dimension(34, 34));
        btnPlayMode.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPlayModeMouseClicked(evt);
            }
        });

        // A GroupLayout with a 34-pixel gap in each direction gives the image panel a preferred
        // size of 34 by 34.
        javax.swing.GroupLayout btnPlayModeLayout = new javax.swing.GroupLayout(btnPlayMode);
        btnPlayMode.setLayout(btnPlayModeLayout);
        btnPlayModeLayout.setHorizontalGroup(
            btnPlayModeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );
        btnPlayModeLayout.setVerticalGroup(
            btnPlayModeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );

        jpPlayMode.add(btnPlayMode);

        add(jpPlayMode, new org.netbeans.lib.awtextra.AbsoluteConstraints(72, 580, -1, -1));   
        
        // Activates every binding in the group at once. At this point the current source values,
        // such as offset and the two counts, are pushed into the sliders.
        bindingGroup.bind();

    }

    /**
     * Each click handler only forwards to an opener, and the opener does nothing when no composer
     * panel is attached.
     */
    private void btnInstrumentMouseClicked(java.awt.event.MouseEvent evt) {
        openInstrumentSelector();
    }

    private void btnPlayModeMouseClicked(java.awt.event.MouseEvent evt) {
        openModeEditor();
    }

    private void btnMuteMouseClicked(java.awt.event.MouseEvent evt) {
        // Toggles through setMute, so the icon, caption and recompose follow the same path as a
        // change made from code.
        setMute(!mute);
    }

    private void btnPauseLengthMouseClicked(java.awt.event.MouseEvent evt) {
        openPauseLengthSelector();
    }

    private void btnToneLengthMouseClicked(java.awt.event.MouseEvent evt) {
        openToneLengthSelector();
    }

    private void btnVolumeMouseClicked(java.awt.event.MouseEvent evt) {
        openVolumeSelector();
    }
}
