/*
 * Checks the control panel's buttons and menus against the Composer behind them: composing from
 * the channel panels, the sequencer's tick length and the progress bar, blinking during playback,
 * stop and replay, randomizing, and saving and loading. The play helper sets five channels in
 * which the second is muted and the fourth has no instrument, so both sit their turns out. Each
 * test gets its own temporary folder for the files it writes.
 */
package evvilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import evvilia.composer.ChannelInfo;
import evvilia.composer.ChannelModeType;
import evvilia.composer.Composer;
import evvilia.composer.ComposerInfo;
import evvilia.composer.Instrument;
import evvilia.composer.Tempo;

import java.io.File;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.swing.JFileChooser;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComposerControlPanelTest {

    @TempDir
    File dir;

    /** Sets five channels that play long enough not to end during a test, and presses Play. */
    private static Composer play() throws Exception {
        // At 30 beats per minute a crotchet lasts two seconds, so the violin's 40 tones alone run
        // 80 seconds, far past any test.
        ChannelInfo second = TestApp.channel(Instrument.oboe, 5);
        second.setMute(true);
        ChannelInfo third = TestApp.channel(Instrument.churchOrgan, 20);
        third.setModeType(ChannelModeType.dorian);
        third.setPauseLength(Tempo.minim);
        TestApp.setSettings(30, TestApp.channel(Instrument.violin, 40), second, third,
                TestApp.channel(Instrument.none, 8), TestApp.channel(Instrument.marimba, 8));
        TestApp.click(TestApp.named(TestApp.control(), "btnCompose"));
        return TestApp.composer();
    }

    @Test
    void playComposesThePieceFromTheChannelPanelsAndStartsIt() throws Exception {
        Composer composer = play();
        ComposerInfo info = composer.getInfo();
        assertEquals(30, info.getBpm());
        ChannelPanel[] panels = TestApp.channels();
        for (int i = 0; i < 5; i++) {
            TestApp.assertSameSettings(panels[i].getInfo(), info.getChannelInfos()[i]);
        }
        // Tick length worked through: a crotchet is 4 ticks and a minim pause 8, so violin 40 × 4
        // = 160, organ 20 × (4 + 8) = 240 and marimba 8 × 4 = 32, 432 in all; the muted oboe and
        // the silent fourth channel add no ticks.
        assertTrue(composer.getSequencer().isRunning());
        // violin 40 crotchets, organ 20 crotchets each with a minim pause, marimba 8 crotchets
        assertEquals(40 * 4 + 20 * 12 + 8 * 4, composer.getSequencer().getTickLength());
        // The progress bar's maximum is the sequencer's tick length.
        JProgressBar progress = TestApp.named(TestApp.control(), "pbSequence");
        assertEquals(composer.getSequencer().getTickLength(), progress.getMaximum());
    }

    @Test
    void playingBlinksTheChannelsAndTheEndOfTheTrackEndsTheProgress() throws Exception {
        ChannelPanel[] panels = TestApp.channels();
        ChannelInfo silent = TestApp.channel(Instrument.none, 1);
        // At 60 beats per minute the piece is one violin crotchet and two marimba crotchets, 12
        // ticks or about three seconds.
        TestApp.setSettings(60, TestApp.channel(Instrument.violin, 1), silent, silent, silent, TestApp.channel(Instrument.marimba, 2));
        TestApp.click(TestApp.named(TestApp.control(), "btnCompose"));
        Composer composer = TestApp.composer();
        ComposerInfo played = composer.getInfo();
        JProgressBar progress = TestApp.named(TestApp.control(), "pbSequence");

        // An array, because the lambdas below can only capture effectively final variables yet
        // must record what they see.
        boolean[] blinked = new boolean[2];
        // Polls every 10 ms, at most 800 times, until the sequencer has stopped and the progress
        // bar has reached its maximum.
        for (int i = 0; i < 800 && (composer.getSequencer().isRunning() || progress.getValue() < progress.getMaximum()); i++) {
            // isOn is read on the event dispatch thread, where the panels are changed.
            TestApp.edt(() -> {
                blinked[0] |= panels[0].isOn;
                blinked[1] |= panels[4].isOn;
            });
            Thread.sleep(10);
        }
        assertTrue(blinked[0] && blinked[1]);
        assertEquals(progress.getMaximum(), progress.getValue());
        // once the piece has ended, a change no longer composes it again
        Thread.sleep(200);
        // The composer still holds the very settings object it played, so this change after the
        // end did not compose again.
        TestApp.edt(() -> panels[0].setToneCount(3));
        assertSame(played, composer.getInfo());
    }

    @Test
    void stopHaltsAndRewindsAndReplayStartsAgain() throws Exception {
        Composer composer = play();
        // Kept to prove that replay plays the same sequence instead of composing a new one.
        Sequence piece = composer.getSequencer().getSequence();
        TestApp.click(TestApp.named(TestApp.control(), "btnStop"));
        assertFalse(composer.getSequencer().isRunning());
        assertEquals(0, composer.getSequencer().getTickPosition());
        assertEquals(0, ((JProgressBar) TestApp.named(TestApp.control(), "pbSequence")).getValue());

        TestApp.click(TestApp.named(TestApp.control(), "btnReplay"));
        assertTrue(composer.getSequencer().isRunning());
        assertSame(piece, composer.getSequencer().getSequence());
        // At 30 beats per minute a tick is half a second, so fewer than 4 ticks means replay
        // started from the beginning.
        assertTrue(composer.getSequencer().getTickPosition() < 4);
    }

    @Test
    void randomizeSetsNewSettingsAndComposesAgainOnlyWhilePlaying() throws Exception {
        Composer composer = play();
        ComposerControlPanel control = TestApp.control();
        ComposerInfo before = composer.getInfo();
        TestApp.click(TestApp.named(control, "btnRandomize"));
        ComposerInfo after = composer.getInfo();
        assertNotSame(before, after);
        assertEquals(control.getBpm(), after.getBpm());
        // The randomized tempo lies from 30 up to but not including 220.
        assertTrue(control.getBpm() >= 30 && control.getBpm() < 220);
        ChannelPanel[] panels = TestApp.channels();
        for (int i = 0; i < 5; i++) {
            TestApp.assertSameSettings(panels[i].getInfo(), after.getChannelInfos()[i]);
            int offset = panels[i].getOffset();
            // Each randomized offset lies in its instrument's range as kept by the composer.
            assertTrue(offset >= composer.getOffsetRanges().get(panels[i].getInstrument()).getMin()
                    && offset <= composer.getOffsetRanges().get(panels[i].getInstrument()).getMax());
        }

        TestApp.click(TestApp.named(control, "btnStop"));
        // Randomizing after Stop changes the panels but does not compose, so the composer keeps
        // the same settings object.
        TestApp.click(TestApp.named(control, "btnRandomize"));
        assertSame(after, composer.getInfo());
    }

    @Test
    void savedCompositionLoadsBackIntoThePanels() throws Exception {
        Composer composer = play();
        ComposerInfo saved = composer.getInfo();
        File file = new File(dir, "piece.ckit");
        TestApp.chooseFile("mnuSave", file);
        assertTrue(file.length() > 0);

        // Randomizing between save and load makes loading restore the saved settings rather than
        // leave them in place.
        TestApp.click(TestApp.named(TestApp.control(), "btnRandomize"));
        JFileChooser chooser = TestApp.chooseFile("mnuLoad", file);
        // The load dialog's filter must accept the name the settings were saved under.
        assertTrue(chooser.getFileFilter().accept(file));
        assertEquals(30, TestApp.control().getBpm());
        ChannelPanel[] panels = TestApp.channels();
        for (int i = 0; i < 5; i++) {
            TestApp.assertSameSettings(saved.getChannelInfos()[i], panels[i].getInfo());
            // Loading fills both the channel panels and the composer's settings.
            TestApp.assertSameSettings(saved.getChannelInfos()[i], composer.getInfo().getChannelInfos()[i]);
        }
    }

    @Test
    void saveAsMidiWritesThePiece() throws Exception {
        Composer composer = play();
        File file = new File(dir, "piece.mid");
        TestApp.chooseFile("mnuSaveAsMidi", file);

        Sequence read = MidiSystem.getSequence(file);
        Sequence piece = composer.getSequencer().getSequence();
        // Tick length, resolution and the single track's event count must survive writing and
        // reading the MIDI file.
        assertEquals(piece.getTickLength(), read.getTickLength());
        assertEquals(piece.getResolution(), read.getResolution());
        assertEquals(piece.getTracks()[0].size(), read.getTracks()[0].size());
    }
}
