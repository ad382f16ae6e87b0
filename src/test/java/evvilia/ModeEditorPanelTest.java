/*
 * Works the mode editor panel inside the composer panel by clicks dispatched on the event dispatch
 * thread. Opened from a channel's play-mode button, the editor lists the mode's notes and plays
 * them in order. It keeps a volume change to itself until it closes, then hands it to the channel.
 * Opened from the twelve-tone button, it makes new rows and plays them under a chosen
 * transformation. The helpers find buttons by their text from the resource strings and read
 * note-on keys back from the sequencer's first track.
 */
package evvilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import evvilia.composer.ChannelInfo;
import evvilia.composer.ChannelMode;
import evvilia.composer.ChannelModeType;
import evvilia.composer.Composer;
import evvilia.composer.Instrument;
import evvilia.composer.Transformation;
import evvilia.composer.Volume;
import evvilia.composer.WeightedNote;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ModeEditorPanelTest {

    /**
     * The first ModeEditorPanel inside the composer panel; the predicate accepts any.
     */
    private static ModeEditorPanel editor() throws Exception {
        return TestApp.find(TestApp.composerPanel(), ModeEditorPanel.class, c -> true);
    }

    private static void clickButton(String key) throws Exception {
        // The button text is looked up in the resource strings, so the button is found in
        // whichever language earlier tests left selected.
        String text = EvviLia.getInstance().getResourceString(key);
        TestApp.click(TestApp.find(editor(), JButton.class, b -> text.equals(b.getText())));
    }

    private static String notesText(ChannelMode mode) {
        String text = "";
        for (WeightedNote note : mode.getNotes()) {
            // Builds the text that the editor's note label shows, each note name followed by a
            // space, the trailing one included.
            text += NoteIdToStringConverter.getStringFromNoteId(note.getNoteId()) + " ";
        }
        return text;
    }

    /** The keys of the note-on messages that the sequencer holds. */
    private static List<Integer> playedKeys(Composer composer) {
        List<Integer> keys = new ArrayList<Integer>();
        Track track = composer.getSequencer().getSequence().getTracks()[0];
        for (int i = 0; i < track.size(); i++) {
            MidiEvent e = track.get(i);
            if (e.getMessage() instanceof ShortMessage && ((ShortMessage) e.getMessage()).getCommand() == ShortMessage.NOTE_ON) {
                keys.add(((ShortMessage) e.getMessage()).getData1());
            }
        }
        return keys;
    }

    @Test
    void modeEditorPlaysTheModeAndHandsItsValuesBackOnClose() throws Exception {
        // setSettings hands the i-th ChannelInfo to the i-th panel, so this second panel gets the
        // phrygian clarinet and the first gets a blank ChannelInfo.
        ChannelPanel channel = TestApp.channels()[1];
        ChannelInfo settings = TestApp.channel(Instrument.clarinet, 10);
        settings.setModeType(ChannelModeType.phrygian);
        settings.setOffset(30);
        TestApp.setSettings(60, new ChannelInfo(), settings);
        Composer composer = TestApp.composer();

        TestApp.click(TestApp.named(channel, "btnPlayMode"));
        assertTrue(editor().isVisible());
        // find throws an AssertionError when no label matches, so this asserts that the editor
        // lists phrygian from c'.
        TestApp.find(editor(), JLabel.class, l -> "c' cis/des' dis/es' f' g' gis/as' ais/b' c'' ".equals(l.getText()));

        clickButton("TwelveToneDialog.play");
        // The play button starts the sequencer at once.
        assertTrue(composer.getSequencer().isRunning());
        // phrygian c' des' es' f' g' as' b' c'' in order, c' moved to note 30: key = id - 40 + 30 + 20
        assertEquals(List.of(50, 51, 53, 55, 57, 58, 60, 62), playedKeys(composer));

        Volume before = channel.getVolume();
        // Opens the editor's volume chooser through the button that shows the channel's current
        // volume, then picks pp by its tag; the channel must keep its old volume until the editor
        // closes.
        TestApp.click(TestApp.find(editor(), LabeledImageButton.class, b -> before.toString().equals(b.getText())));
        TestApp.click(TestApp.find(TestApp.composerPanel(), LabeledImageButton.class, b -> b.getTag() == Volume.pp));
        assertEquals(before, channel.getVolume());

        clickButton("TwelveToneDialog.close");
        assertFalse(editor().isVisible());
        // Closing hands the edited volume to the channel, while instrument and offset stay as they
        // were set.
        assertEquals(Volume.pp, channel.getVolume());
        assertEquals(Instrument.clarinet, channel.getInstrument());
        assertEquals(30, channel.getOffset());

        // opened again, the editor keeps the channel's offset
        TestApp.click(TestApp.named(TestApp.channels()[0], "btnPlayMode"));
        clickButton("TwelveToneDialog.close");
        TestApp.click(TestApp.named(channel, "btnPlayMode"));
        clickButton("TwelveToneDialog.close");
        assertEquals(30, channel.getOffset());
    }

    @Test
    void twelveToneRowEditorMakesNewRowsAndPlaysThemTransformed() throws Exception {
        Composer composer = TestApp.composer();
        // The twelve-tone button of the control panel opens the same editor for the twelve-tone
        // row.
        TestApp.click(TestApp.named(TestApp.control(), "btnTwelveToneRow"));
        assertTrue(editor().isVisible());
        TestApp.find(editor(), JLabel.class, l -> ChannelModeType.twelveToneRow.toString().equals(l.getText()));

        ChannelMode old = composer.getChannelModes().get(ChannelModeType.twelveToneRow);
        // A new row replaces the mode object in the composer's map, and the label must then show
        // the new notes.
        clickButton("TwelveToneDialog.newRow");
        ChannelMode row = composer.getChannelModes().get(ChannelModeType.twelveToneRow);
        assertNotSame(old, row);
        TestApp.find(editor(), JLabel.class, l -> notesText(row).equals(l.getText()));

        // editor declares a checked exception, which a Runnable cannot throw, so it is wrapped in
        // an AssertionError.
        TestApp.edt(() -> {
            try {
                TestApp.find(editor(), JComboBox.class, c -> true).setSelectedItem(Transformation.inversion);
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        });
        clickButton("TwelveToneDialog.play");
        assertTrue(composer.getSequencer().isRunning());
        int first = row.getNotes().get(0).getNoteId();
        List<Integer> inversion = new ArrayList<Integer>();
        for (WeightedNote note : row.getNotes()) {
            // mirrored around the first note; a new editor's c' stays at note 40, key = id + 20
            inversion.add(40 + Math.floorMod(2 * (first - 40) - (note.getNoteId() - 40), 12) + 20);
        }
        // The played keys are the new row inverted, in order.
        assertEquals(inversion, playedKeys(composer));
        clickButton("TwelveToneDialog.close");
        assertFalse(editor().isVisible());
    }
}
