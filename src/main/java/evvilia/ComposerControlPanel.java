/*
 * Lets the user set a tempo and five channels' settings, turn them into a generated sequence
 * through the shared composer, and then play, stop, save or load it. A tempo change reaches
 * playback by one path: the slider is bound to the bpm property, setBpm calls reCompose, and
 * reCompose runs compose only while allowRecompose is true. play sets that flag, while stop and
 * end-of-track clear it. compose gathers a ChannelInfo from each channel panel, has the composer
 * build the sequence, sizes the progress bar and calls play. During playback a Swing timer polls
 * the sequencer to move the bar and blink channels, and meta stops the timer at end of track.
 */
package evvilia;

import evvilia.composer.ChannelInfo;
import evvilia.composer.ChannelModeType;
import evvilia.composer.ComboBoxItem;
import evvilia.composer.Composer;
import evvilia.composer.ComposerInfo;
import evvilia.composer.RandomUtil;
import evvilia.composer.Tempo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Locale;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Registered in the constructor as a MetaEventListener of the composer's sequencer, so meta
 * receives that sequencer's meta events.
 */
public class ComposerControlPanel extends ExtJPanel implements MetaEventListener

{
   /**
    * Shared composer from EvviLia, set in the constructor; tick, play, stop and compose use its
    * sequencer.
    */
   private Composer composer;
   /**
    * Runs on the event thread; play starts it, and stop and the end-of-track handler stop it.
    */
   private Timer timer;
   /**
    * Channel panels in display order; index i here is the value stored in composer.blinkMapOn and
    * the position used in the ChannelInfo arrays of compose and loadSequence.
    */
   private ChannelPanel[] channelPanels;

   public ComposerControlPanel()
   {
      // Must run first: it creates channelPanel1 to channelPanel5, which the array below collects,
      // and activates the bpm bindings.
      initComponents();

      channelPanels = new ChannelPanel[]
      {
         channelPanel1, channelPanel2, channelPanel3, channelPanel4, channelPanel5
      };

      try
      {
         composer = EvviLia.getInstance().getComposer();
         // Without this registration meta would never see end-of-track, and the timer would keep
         // polling after the music ends.
         composer.getSequencer().addMetaEventListener(this);
         // The delay in milliseconds is 1000 divided by the semiquaver value with integer
         // division; a value of 16 would give 62 ms, about sixteen polls a second.
         timer = new Timer(1000 / Tempo.semiquaver.getValue(), new ActionListener()
         {

            public void actionPerformed(ActionEvent e)
            {
               tick();
            }

         });
         // allowRecompose is still false here, so the random tempo and channel settings are
         // applied without composing or playing anything.
         randomizeInfo();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }


   /**
    * The filter only limits which files the dialog lists; the selected file goes to
    * saveSequenceAsMidi as chosen, with no extension added here. Cancelling does nothing.
    */
   public void saveAsMidiFile()
   {
      JFileChooser fc = new JFileChooser();
      fc.setFileFilter(new GenericFileFilter(".mid", EvviLia.getInstance().getResourceString("ComposerPanel.midiFiles")));
      int returnVal = fc.showSaveDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
         File file = fc.getSelectedFile();

         EvviLia.getInstance().getComposer().saveSequenceAsMidi(file);
      }
   }


   /**
    * Hands the chosen absolute path to the composer's saveComposerInfo; the panel settings are not
    * collected here, so what is written comes from the composer. Cancelling does nothing.
    */
   public void saveSequence()
   {
      JFileChooser fc = new JFileChooser();
      fc.setFileFilter(new GenericFileFilter(".ckit", EvviLia.getInstance().getResourceString("ComposerPanel.composerFiles")));
      int returnVal = fc.showSaveDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
         File file = fc.getSelectedFile();
         EvviLia.getInstance().getComposer().saveComposerInfo(file.getAbsolutePath());
      }
   }

   /**
    * After a confirmed load, copies the loaded tempo and channel settings back into the controls
    * so they match the composer's info.
    */
   public void loadSequence()
   {
      JFileChooser fc = new JFileChooser();
      fc.setFileFilter(new GenericFileFilter(".ckit", EvviLia.getInstance().getResourceString("ComposerPanel.composerFiles")));
      int returnVal = fc.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
         File file = fc.getSelectedFile();
         EvviLia.getInstance().getComposer().loadComposerInfo(file.getAbsolutePath());
      }
      // Read before the cancel check but used only after it; a cancelled dialog or a composer
      // without info leaves the controls unchanged.
      ComposerInfo info = EvviLia.getInstance().getComposer().getInfo();
      if (returnVal != JFileChooser.APPROVE_OPTION || info == null)
         return;

      // setBpm also calls reCompose, so while allowRecompose is true this call composes and plays
      // a sequence from the panels' settings at this moment.
      setBpm(info.getBpm());

      ChannelInfo[] cInfos = info.getChannelInfos();
      // Expects the loaded info to hold at least as many ChannelInfo entries as there are panels
      // (five); entry i goes to panel i.
      for (int i = 0; i < channelPanels.length; i++)
      {
         channelPanels[i].setInfo(cInfos[i]);
      }
   }

   /**
    * Walks up the parent chain until it meets a JFrame and returns it; returns null once the chain
    * ends without one, for example before the panel is added to a window.
    */
   private JFrame getFrame()

   {
      Component parent = this.getParent();
      while (!(parent instanceof JFrame))
      {
         parent = parent.getParent();
         if (parent == null)
         {
            break;
         }
      }

      if (parent != null)
         return (JFrame) parent;
      else
      {
         return null;
      }

   }


   /**
    * Builds a two-entry language model, English with Locale.ROOT and German with Locale.GERMANY,
    * with the German entry preselected.
    */
   private ComboBoxModel getLanguagesAsComboBoxModel()
   {
      DefaultComboBoxModel cbm = new DefaultComboBoxModel();
      cbm.addElement(new ComboBoxItem(Locale.ROOT, "English"));
      ComboBoxItem gerCmbItem = new ComboBoxItem(Locale.GERMANY, "Deutsch");
      cbm.addElement(gerCmbItem);
      cbm.setSelectedItem(gerCmbItem);
      return cbm;
   }

   /**
    * Gate for reCompose: true once play starts playback; false after stop, at end of track, and
    * while randomizeInfo applies its changes. While true, each tempo change composes and restarts
    * playback.
    */
   private boolean allowRecompose = false;

   /**
    * Called on the event thread at each timer firing. The bar's value is the raw tick position,
    * the same unit as the maximum that compose sets from the tick length.
    */
   private void tick()
   {
      long tickPos = composer.getSequencer().getTickPosition();

      pbSequence.setValue((int) tickPos);

      // Needs an exact key match: a channel blinks only when the polled position equals a tick
      // stored in blinkMapOn, whose value is that channel's index in channelPanels.
      if (composer.blinkMapOn.containsKey(tickPos))
      {
         channelPanels[composer.blinkMapOn.get(tickPos)].blinkOn();
      }
   }

   public void meta(MetaMessage message)
   {
      // 47 is the MIDI end-of-track meta event
      if (message.getType() == 47)
      {
         // the sequencer calls this on its own thread; the timer, the progress and the flag belong to the event thread
         SwingUtilities.invokeLater(new Runnable()
         {

            public void run()
            {
               // Filling the bar shows completion, and clearing allowRecompose keeps later tempo
               // edits from restarting a finished sequence.
               timer.stop();
               pbSequence.setValue(pbSequence.getMaximum());
               allowRecompose = false;
            }

         });
      }
   }

   /**
    * Applies a random tempo and random channel settings. The flag is cleared first so setBpm does
    * not compose after the tempo change; if playback was under way, the flag is restored and a
    * single reCompose builds and plays the new sequence.
    */
   private void randomizeInfo()
   {
      boolean oldv = allowRecompose;
      allowRecompose = false;
      // These bounds are the slider's minimum and maximum, so the bound slider can show the
      // result.
      setBpm(RandomUtil.getRandomInt(30, 220));
      for (int i = 0; i < channelPanels.length; i++)
      {
         channelPanels[i].randomizeInfo();
      }
      if (oldv)
      {
         allowRecompose = true;
         reCompose();
      }
   }

   /**
    * Builds a new ComposerInfo from the current tempo and each panel's ChannelInfo, has the
    * composer create the sequence, then starts playback. Blinks are switched off first so no
    * channel stays lit from the previous sequence.
    */
   private void compose()
   {
      ChannelInfo[] cInfos = new ChannelInfo[channelPanels.length];
      for (int i = 0; i < channelPanels.length; i++)
      {
         cInfos[i] = channelPanels[i].getInfo();
         channelPanels[i].blinkOff();
      }

      ComposerInfo info = new ComposerInfo();
      info.setBpm(getBpm());
      info.setChannelInfos(cInfos);

      composer.createMainSequence(info);

      // The tick length is narrowed to int, so the bar counts in ticks, the unit that tick writes
      // into it.
      pbSequence.setMaximum((int) composer.getSequencer().getTickLength());
      play();

   }

   /**
    * Starts playback of the composer's current sequence. With no composer info yet, compose runs
    * first; if the sequencer is already running, stop resets the timer, the progress bar and the
    * blinks before the restart.
    */
   private void play()
   {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      if (composer.getInfo() == null)
         compose();
      else if (composer.getSequencer().isRunning())
      {
         stop();
      }

      // Stopping first makes start begin a fresh delay even when the timer was left running.
      if (timer.isRunning())
         timer.stop();

      timer.start();
      composer.play();
      // Set after playback starts, so later tempo changes recompose while the music plays.
      allowRecompose = true;
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

   }

   /**
    * Halts timer and composer, rewinds the bar to zero and turns every blink off; clearing the
    * flag keeps later edits from restarting playback.
    */
   private void stop()
   {
      timer.stop();
      composer.stop();
      pbSequence.setValue(0);
      allowRecompose = false;
      for (int i = 0; i < channelPanels.length; i++)
         channelPanels[i].blinkOff();
   }

   /**
    * Forwards to the owning ComposerPanel; if none was set through setComposerPanel, the request
    * is dropped silently.
    */
   public void openItemSelectionDialog(String propertyName, ItemSelectionPanel.IItemSelectionTarget target)

   {
      if (composerPanel != null)
      {
         composerPanel.openItemSelectionDialog(propertyName, target);
      }
   }

   /**
    * Same delegation as openItemSelectionDialog, passing the channel info and the target through
    * unchanged.
    */
   public void openModeEditor(ChannelInfo info, ModeEditorPanel.IModeEditorPanelTarget target)
   {
      if (composerPanel != null)
      {
         composerPanel.openModeEditor(info, target);
      }
   }

   /**
    * Opens the mode editor on a fresh ChannelInfo with the twelve-tone-row mode and channel id 6,
    * not one of the ids 1 to 4 that initComponents gives channelPanel2 to channelPanel5; no target
    * is passed.
    */
   private void openTwelveToneRowEditor()

   {
      if (composerPanel != null)
      {
         ChannelInfo ttrInfo = new ChannelInfo();
         ttrInfo.setChannelId(6);
         ttrInfo.setModeType(ChannelModeType.twelveToneRow);
         composerPanel.openModeEditor(ttrInfo, null);
      }
   }

   /**
    * Switches the application locale and reloads the texts of the bpm label and the four buttons.
    * lblBpmValue is left alone because its text comes from the slider binding. The wait cursor
    * covers the reload.
    */
   public void setLanguage(Locale locale)
   {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      EvviLia.getInstance().setLocale(locale);

      lblBpm.setText(EvviLia.getInstance().getResourceString("ComposerPanel.bpm"));
      btnStop.setText(EvviLia.getInstance().getResourceString("ComposerPanel.stop"));
      btnReplay.setText(EvviLia.getInstance().getResourceString("ComposerPanel.replay"));
      btnCompose.setText(EvviLia.getInstance().getResourceString("ComposerPanel.play"));

      btnTwelveToneRow.setText(EvviLia.getInstance().getResourceString("ComposerPanel.twelveToneRowMusic"));

      for (int i = 0; i < channelPanels.length; i++)
      {
         channelPanels[i].reloadNOI18N();
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Entry point for setting changes: composes and plays only while allowRecompose is true;
    * otherwise the change takes effect at the next compose.
    */
   public void reCompose()
   {
      if (allowRecompose)
      {
         compose();
      }
   }

   /**
    * Owner that opens dialogs for this panel; it may be null, which the open methods check before
    * use.
    */
   private ComposerPanel composerPanel;

   public ComposerPanel getComposerPanel()
   {
      return composerPanel;
   }

   public void setComposerPanel(ComposerPanel value)
   {
      this.composerPanel = value;
   }

   /**
    * Tempo in beats per minute, exposed as the bean property bpm that the slider binding reads and
    * writes.
    */
   private int bpm;

   public int getBpm()
   {
      return bpm;
   }

   /**
    * Fires the bpm change so the slider binding follows, then calls reCompose. For example,
    * dragging the slider from 120 to 121 writes 121 here through the binding, the event carries
    * 120 to 121, and if allowRecompose is true a new sequence is composed and played. An unchanged
    * value fires no event, since equal old and new values are skipped, but reCompose still runs.
    */
   public void setBpm(int value)
   {
      int oldValue = this.bpm;
      this.bpm = value;
      firePropertyChange("bpm", oldValue, this.bpm);
      reCompose();
   }


   private JButton btnCompose;
   private JPanel btnRandomize;
   private JButton btnReplay;
   private JButton btnStop;
   private JButton btnTwelveToneRow;
   private ChannelPanel channelPanel1;
   private ChannelPanel channelPanel2;
   private ChannelPanel channelPanel3;
   private ChannelPanel channelPanel4;
   private ChannelPanel channelPanel5;

   private JPanel jpBpmLabels;
   private ExtJPanel jpButtomButtons;
   private JPanel jpChannels;
   private JPanel jpUpperControls;
   private JLabel lblBpm;
   private JLabel lblBpmValue;
   private JProgressBar pbSequence;
   private JSlider slBpm;
   private BindingGroup bindingGroup;

   /**
    * Builds the fixed absolute layout, wires the two bindings and the mouse handlers, and only at
    * the end activates the bindings, once every bound component exists.
    */
   private void initComponents()
   {
      bindingGroup = new BindingGroup();

      jpUpperControls = new JPanel();
      pbSequence = new JProgressBar();
      jpBpmLabels = new JPanel();
      lblBpm = new JLabel();
      lblBpmValue = new JLabel();
      slBpm = new JSlider();
      jpChannels = new JPanel();
      channelPanel1 = new ChannelPanel();
      channelPanel2 = new ChannelPanel();
      channelPanel3 = new ChannelPanel();
      channelPanel4 = new ChannelPanel();
      channelPanel5 = new ChannelPanel();
      jpButtomButtons = new ExtJPanel();
      btnReplay = new JButton();
      btnCompose = new JButton();
      btnStop = new JButton();
      btnTwelveToneRow = new JButton();
      btnRandomize = new JPanel();

      setBackgroundImage(EvviLia.getInstance().getResourceImage("evvilia/resources/graphics/ComposerControlPanel.Background.jpg"));
      setName("Form"); // NOI18N
      setPreferredSize(new Dimension(980, 753));
      setRequestFocusEnabled(false);
      setLayout(new AbsoluteLayout());

      jpUpperControls.setName("jpUpperControls"); // NOI18N
      jpUpperControls.setOpaque(false);
      jpUpperControls.setLayout(new AbsoluteLayout());

      pbSequence.setName("pbSequence"); // NOI18N
      jpUpperControls.add(pbSequence, new AbsoluteConstraints(0, 0, 710, -1));

      jpBpmLabels.setName("jpBpmLabels"); // NOI18N
      jpBpmLabels.setOpaque(false);
      jpBpmLabels.setLayout(new AbsoluteLayout());

      lblBpm.setFont(new Font("Tahoma", 0, 12)); // NOI18N
      lblBpm.setText(EvviLia.getInstance().getResourceString("ComposerPanel.bpm"));
      lblBpm.setName("lblBpm"); // NOI18N
      jpBpmLabels.add(lblBpm, new AbsoluteConstraints(0, 10, 70, -1));

      lblBpmValue.setFont(new Font("Tahoma", 0, 12)); // NOI18N
      lblBpmValue.setName("lblBpmValue"); // NOI18N
      // Binding lblBpmValue.text to the value property of slBpm using Bindings library.
      Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, 
              slBpm, ELProperty.create("${value}"), 
              lblBpmValue, BeanProperty.create("text"));
      bindingGroup.addBinding(binding);

      jpBpmLabels.add(lblBpmValue, new AbsoluteConstraints(80, 10, 30, -1));
      jpUpperControls.add(jpBpmLabels, new AbsoluteConstraints(0, 20, -1, -1));

      slBpm.setFont(new Font("Tahoma", 0, 12)); // NOI18N
      // Major spacing 1 with snapping keeps the slider on whole beats per minute between 30 and
      // 220.
      slBpm.setMajorTickSpacing(1);
      slBpm.setMaximum(220);
      slBpm.setMinimum(30);
      slBpm.setPaintTicks(true);
      slBpm.setSnapToTicks(true);
      slBpm.setName("slBpm"); // NOI18N
      slBpm.setOpaque(false);
      // Binding slBpm.value to the bpm property of this using Bindings library.
      binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, 
              this, ELProperty.create("${bpm}"), 
              slBpm, BeanProperty.create("value"));
      // With READ_WRITE, a slider move writes back through setBpm, and setBpm's property change
      // moves the slider, so the two stay equal.
      bindingGroup.addBinding(binding);

      jpUpperControls.add(slBpm, new AbsoluteConstraints(120, 20, 590, 37));

      add(jpUpperControls, new AbsoluteConstraints(5, 10, 721, -1));

      jpChannels.setMaximumSize(new Dimension(188, 640));
      jpChannels.setMinimumSize(new Dimension(188, 640));
      jpChannels.setName("jpChannels"); // NOI18N
      jpChannels.setOpaque(false);
      jpChannels.setPreferredSize(new Dimension(188, 640));
      jpChannels.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 5));

      channelPanel1.setComposerPanel(this);
      channelPanel1.setMaximumSize(new Dimension(188, 630));
      channelPanel1.setMinimumSize(new Dimension(188, 630));
      channelPanel1.setName("channelPanel1"); // NOI18N
      jpChannels.add(channelPanel1);

      channelPanel2.setChannelId(1);
      channelPanel2.setComposerPanel(this);
      channelPanel2.setMaximumSize(new Dimension(188, 630));
      channelPanel2.setMinimumSize(new Dimension(188, 630));
      channelPanel2.setName("channelPanel2"); // NOI18N
      jpChannels.add(channelPanel2);

      channelPanel3.setChannelId(2);
      channelPanel3.setComposerPanel(this);
      channelPanel3.setMaximumSize(new Dimension(188, 630));
      channelPanel3.setMinimumSize(new Dimension(188, 630));
      channelPanel3.setName("channelPanel3"); // NOI18N
      jpChannels.add(channelPanel3);

      channelPanel4.setChannelId(3);
      channelPanel4.setComposerPanel(this);
      channelPanel4.setMaximumSize(new Dimension(188, 630));
      channelPanel4.setMinimumSize(new Dimension(188, 630));
      channelPanel4.setName("channelPanel4"); // NOI18N
      jpChannels.add(channelPanel4);

      channelPanel5.setChannelId(4);
      channelPanel5.setComposerPanel(this);
      channelPanel5.setMaximumSize(new Dimension(188, 630));
      channelPanel5.setMinimumSize(new Dimension(188, 630));
      channelPanel5.setName("channelPanel5"); // NOI18N
      jpChannels.add(channelPanel5);

      add(jpChannels, new AbsoluteConstraints(0, 74, 980, 632));

      jpButtomButtons.setName("jpButtomButtons"); // NOI18N
      jpButtomButtons.setOpaque(false);

      btnReplay.setFont(new Font("Tahoma", 0, 12)); // NOI18N
      btnReplay.setText(EvviLia.getInstance().getResourceString("ComposerPanel.replay"));
      btnReplay.setMaximumSize(new Dimension(113, 25));
      btnReplay.setMinimumSize(new Dimension(113, 25));
      btnReplay.setName("btnReplay"); // NOI18N
      btnReplay.setOpaque(false);
      btnReplay.setPreferredSize(new Dimension(113, 25));
      // These handlers listen for mouseClicked instead of action events, so the buttons respond to
      // mouse clicks only, not to keyboard activation.
      btnReplay.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            btnReplayMouseClicked(evt);
         }
      });

      btnCompose.setFont(new Font("Tahoma", 0, 12)); // NOI18N
      btnCompose.setText(EvviLia.getInstance().getResourceString("ComposerPanel.play"));
      btnCompose.setMaximumSize(new Dimension(113, 25));
      btnCompose.setMinimumSize(new Dimension(113, 25));
      btnCompose.setName("btnCompose"); // NOI18N
      btnCompose.setOpaque(false);
      btnCompose.setPreferredSize(new Dimension(113, 25));
      btnCompose.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            btnComposeMouseClicked(evt);
         }
      });

      btnStop.setFont(new Font("Tahoma", 0, 12)); // NOI18N
      btnStop.setText(EvviLia.getInstance().getResourceString("ComposerPanel.stop"));
      btnStop.setMaximumSize(new Dimension(113, 25));
      btnStop.setMinimumSize(new Dimension(113, 25));
      btnStop.setName("btnStop"); // NOI18N
      btnStop.setOpaque(false);
      btnStop.setPreferredSize(new Dimension(170, 25));
      btnStop.setRequestFocusEnabled(false);
      btnStop.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            btnStopMouseClicked(evt);
         }
      });

      btnTwelveToneRow.setFont(new Font("Tahoma", 0, 12)); // NOI18N
      btnTwelveToneRow.setText(EvviLia.getInstance().getResourceString("ComposerPanel.twelveToneRowMusic"));
      btnTwelveToneRow.setMaximumSize(new Dimension(170, 25));
      btnTwelveToneRow.setMinimumSize(new Dimension(170, 25));
      btnTwelveToneRow.setName("btnTwelveToneRow"); // NOI18N
      btnTwelveToneRow.setOpaque(false);
      btnTwelveToneRow.setPreferredSize(new Dimension(170, 25));
      btnTwelveToneRow.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            btnTwelveToneRowMouseClicked(evt);
         }
      });

      GroupLayout jpButtomButtonsLayout = new GroupLayout(jpButtomButtons);
      jpButtomButtons.setLayout(jpButtomButtonsLayout);
      jpButtomButtonsLayout.setHorizontalGroup(jpButtomButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpButtomButtonsLayout.createSequentialGroup()
            .addComponent(btnCompose, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(btnReplay, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(btnStop, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 449, Short.MAX_VALUE)
            .addComponent(btnTwelveToneRow, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
      );
      jpButtomButtonsLayout.setVerticalGroup(jpButtomButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpButtomButtonsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(btnCompose, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnReplay, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnStop, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            .addComponent(btnTwelveToneRow, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
      );

      add(jpButtomButtons, new AbsoluteConstraints(5, 712, 970, -1));

      // btnRandomize is a transparent JPanel with no content; its group layout only gives it a 211
      // by 37 size, and its mouse listener turns a click on that area at (760, 30) into
      // randomizeInfo.
      btnRandomize.setName("btnRandomize"); // NOI18N
      btnRandomize.setOpaque(false);
      btnRandomize.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            btnRandomizeMouseClicked(evt);
         }
      });

      GroupLayout btnRandomizeLayout = new GroupLayout(btnRandomize);
      btnRandomize.setLayout(btnRandomizeLayout);
      btnRandomizeLayout.setHorizontalGroup(btnRandomizeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 211, Short.MAX_VALUE)
      );
      btnRandomizeLayout.setVerticalGroup(btnRandomizeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 37, Short.MAX_VALUE)
      );

      add(btnRandomize, new AbsoluteConstraints(760, 30, -1, -1));

      // Bound last, so the chain from bpm to slider to label syncs only after all three are
      // configured.
      bindingGroup.bind();
   }

/**
 * Composes a new sequence from the current settings and plays it, whatever allowRecompose holds.
 */
private void btnComposeMouseClicked(MouseEvent evt) {
   compose();
}

/**
 * Replays the sequence the composer already holds; compose runs only when the composer holds no
 * info.
 */
private void btnReplayMouseClicked(MouseEvent evt) {
   play();
}

/**
 * Stops playback and clears allowRecompose, so later tempo edits do not restart it.
 */
private void btnStopMouseClicked(MouseEvent evt) {
   stop();
}

/**
 * Opens the twelve-tone-row mode editor, which needs a ComposerPanel to have been set.
 */
private void btnTwelveToneRowMouseClicked(MouseEvent evt) {
   openTwelveToneRowEditor();
}

/**
 * Randomizes tempo and channels, recomposing once only if playback was under way.
 */
private void btnRandomizeMouseClicked(MouseEvent evt) {
   randomizeInfo();
}


}
