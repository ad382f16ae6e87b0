/*
 * Checks how the composer turns a ComposerInfo into a MIDI sequence. It covers tick length,
 * resolution, the tempo meta message, program changes, and the timing, keys and velocities of note
 * on and off events. It also covers the weighted random choice of church-mode notes, the shuffled
 * twelve-tone row with its four transformations, and that a failed load keeps the current info.
 * The helpers piece and twelveTone build the input, while messages and row read the result back
 * from the sequencer's track and from the composer's twelve-tone mode. Each test takes the
 * composer from TestApp.composer and calls createMainSequence, which leaves the new sequence in
 * the composer's sequencer.
 */
package evvilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import evvilia.composer.ChannelInfo;
import evvilia.composer.ChannelModeType;
import evvilia.composer.Composer;
import evvilia.composer.ComposerInfo;
import evvilia.composer.Instrument;
import evvilia.composer.Tempo;
import evvilia.composer.Transformation;
import evvilia.composer.Volume;
import evvilia.composer.WeightedNote;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComposerTest {

    /**
     * JUnit creates a fresh temporary directory for each test and deletes it afterwards.
     */
    @TempDir
    File dir;

    /**
     * Gives each channel its array position as channel id, counting from 0, so the n-th argument
     * plays on MIDI channel n-1, which the asserts on channels 0 and 4 rely on; the passed
     * ChannelInfos are changed in place.
     */
    private static ComposerInfo piece(int bpm, ChannelInfo... channels) {
        for (int i = 0; i < channels.length; i++) {
            channels[i].setChannelId(i);
        }
        ComposerInfo info = new ComposerInfo();
        info.setBpm(bpm);
        info.setChannelInfos(channels);
        return info;
    }

    /**
     * A semiquaver is one tick at the resolution of 4 checked below, so each tone of such a
     * channel takes one tick.
     */
    private static ChannelInfo twelveTone(Transformation transformation, int toneCount) {
        ChannelInfo c = TestApp.channel(Instrument.flute, toneCount);
        c.setModeType(ChannelModeType.twelveToneRow);
        c.setTransformation(transformation);
        c.setToneLength(Tempo.semiquaver);
        return c;
    }

    /** The short messages of a command in the sequence's track, in order, as {tick, channel, data1, data2}. */
    private static List<long[]> messages(Sequence sequence, int command) {
        List<long[]> found = new ArrayList<long[]>();
        // Only the first track is read; the asserts below expect every event to be there.
        Track track = sequence.getTracks()[0];
        for (int i = 0; i < track.size(); i++) {
            MidiEvent e = track.get(i);
            // The instanceof test skips meta messages such as the tempo event, which share the
            // track.
            if (e.getMessage() instanceof ShortMessage && ((ShortMessage) e.getMessage()).getCommand() == command) {
                ShortMessage m = (ShortMessage) e.getMessage();
                found.add(new long[] { e.getTick(), m.getChannel(), m.getData1(), m.getData2() });
            }
        }
        return found;
    }

    /**
     * Note ids of the composer's current twelve-tone mode in their stored order, the prime series
     * that played keys are compared with.
     */
    private static List<Integer> row(Composer composer) {
        List<Integer> row = new ArrayList<Integer>();
        for (WeightedNote note : composer.getChannelModes().get(ChannelModeType.twelveToneRow).getNotes()) {
            row.add(note.getNoteId());
        }
        return row;
    }

    @Test
    void circleAcrossChannelsSkipsSilentChannelsAndTimesTonesAndPauses() throws Exception {
        Composer composer = TestApp.composer();
        ChannelInfo first = TestApp.channel(Instrument.violin, 3);
        first.setPauseLength(Tempo.quaver);
        first.setPauseCount(2);
        first.setVolume(Volume.ff);
        // The three middle channels are each silenced differently: muted, no instrument, and a
        // tone length of none; the asserts expect no program change and no note from channels 1 to
        // 3, although those channels keep their ids.
        ChannelInfo muted = TestApp.channel(Instrument.oboe, 5);
        muted.setMute(true);
        ChannelInfo noInstrument = TestApp.channel(Instrument.none, 5);
        ChannelInfo noTone = TestApp.channel(Instrument.tuba, 5);
        noTone.setToneLength(Tempo.none);
        // Fourteen tones of a twelve-note row wrap around: tones 13 and 14 repeat the first two
        // notes of the reversed row, hence the modulo 12 below.
        ChannelInfo last = twelveTone(Transformation.retrograde, 14);
        last.setVolume(Volume.pp);
        last.setOffset(28);
        last.setPauseCount(5);

        ComposerInfo info = piece(90, first, muted, noInstrument, noTone, last);
        composer.createMainSequence(info);
        Sequence s = composer.getSequencer().getSequence();

        assertSame(info, composer.getInfo());
        assertEquals(4, s.getResolution());
        // first: 3 tones of a crotchet (4 ticks) each with a quaver pause (2), then 2 pauses; last: 14 semiquavers, no pauses
        assertEquals(22 + 14, s.getTickLength());
        // The first event of the track is the tempo meta message of type 0x51; its three data
        // bytes hold the microseconds per quarter note, big-endian, here 60,000,000 / 90 =
        // 666,666.
        MetaMessage tempo = (MetaMessage) s.getTracks()[0].get(0).getMessage();
        assertEquals(0x51, tempo.getType());
        byte[] mpq = tempo.getData();
        assertEquals(60000000 / 90, ((mpq[0] & 0xff) << 16) | ((mpq[1] & 0xff) << 8) | (mpq[2] & 0xff));

        List<long[]> programs = messages(s, ShortMessage.PROGRAM_CHANGE);
        assertEquals(2, programs.size());
        // As {tick, channel, program}: the violin's General MIDI program 40 on channel 0 at tick
        // 0, and the flute's 73 on channel 4 at tick 22, once the first channel has finished.
        assertEquals(List.of(0L, 0L, 40L), List.of(programs.get(0)[0], programs.get(0)[1], programs.get(0)[2]));
        assertEquals(List.of(22L, 4L, 73L), List.of(programs.get(1)[0], programs.get(1)[1], programs.get(1)[2]));

        List<long[]> on = messages(s, ShortMessage.NOTE_ON);
        List<long[]> off = messages(s, ShortMessage.NOTE_OFF);
        // 3 tones of the first channel plus 14 of the last; the silent channels add none.
        assertEquals(17, on.size());
        Map<Long, Integer> blinks = new HashMap<Long, Integer>();
        List<Integer> reversed = row(composer);
        Collections.reverse(reversed);
        for (int k = 0; k < 17; k++) {
            long[] n = on.get(k);
            boolean firstChannel = k < 3;
            // The first channel's tones start every 6 ticks, a crotchet of 4 plus a quaver pause
            // of 2, so at 0, 6 and 12; the last channel's tones start at 22, one per tick, up to
            // 35.
            long tick = firstChannel ? 6 * k : 22 + (k - 3);
            // The expected blink map holds, for each note-on tick, the channel that sounds then.
            blinks.put(tick, firstChannel ? 0 : 4);
            assertEquals(tick, n[0]);
            assertEquals(firstChannel ? 0 : 4, n[1]);
            // Velocity follows the volume: ff gives 112, pp gives 32.
            assertEquals(firstChannel ? 112 : 32, n[3]);
            // Note off comes one tone length later on the same key: 4 ticks for the crotchet, 1
            // for the semiquaver.
            assertEquals(tick + (firstChannel ? 4 : 1), off.get(k)[0]);
            assertEquals(n[2], off.get(k)[2]);
            if (firstChannel) {
                // c' sounds at the offset 40, MIDI key 60; ionian keeps to c'..c''
                assertTrue(List.of(60L, 62L, 64L, 65L, 67L, 69L, 71L, 72L).contains(n[2]), "key " + n[2]);
            } else {
                // the retrograde row, repeated, c' moved to note 28: key = note id - 40 + 28 + 20
                assertEquals(reversed.get((k - 3) % 12) + 8, (int) n[2]);
            }
        }
        // Compared as a whole, so the composer's blink map may hold no entries for the silent
        // channels or for ticks without a note on.
        assertEquals(blinks, composer.blinkMapOn);
    }

    @Test
    void churchModeNotesArePickedByTheirWeights() throws Exception {
        Composer composer = TestApp.composer();
        // One cello channel of 6800 tones in the default mode gives a sample large enough for the
        // count tolerances below.
        composer.createMainSequence(piece(120, TestApp.channel(Instrument.cello, 6800)));
        Map<Long, Integer> counts = new HashMap<Long, Integer>();
        for (long[] n : messages(composer.getSequencer().getSequence(), ShortMessage.NOTE_ON)) {
            counts.merge(n[2], 1, Integer::sum);
        }
        // ionian weights 4,1,2,1,3,1,1,4 of 17: c' 1600 and d' 400 expected of 6800
        assertEquals(8, counts.size());
        assertTrue(counts.get(60L) > 1400 && counts.get(60L) < 1800, "c' " + counts.get(60L));
        assertTrue(counts.get(62L) > 300 && counts.get(62L) < 500, "d' " + counts.get(62L));
        // g' has weight 3: 3 / 17 of 6800 is 1200, accepted between 1050 and 1350.
        assertTrue(counts.get(67L) > 1050 && counts.get(67L) < 1350, "g' " + counts.get(67L));
    }

    @Test
    void twelveToneRowIsNewEachTimeAndTransformedFourWays() throws Exception {
        Composer composer = TestApp.composer();
        // The old reference is kept to check that the call below puts a new mode object in the map
        // rather than changing the old one.
        Object before = composer.getChannelModes().get(ChannelModeType.twelveToneRow);
        composer.createTwelveToneRowChannelMode();
        assertNotSame(before, composer.getChannelModes().get(ChannelModeType.twelveToneRow));
        List<Integer> r = row(composer);
        // The row is a permutation of note ids 40 to 51, one octave from c'.
        assertEquals(List.of(40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51), r.stream().sorted().toList());
        for (WeightedNote note : composer.getChannelModes().get(ChannelModeType.twelveToneRow).getNotes()) {
            assertEquals(1, note.getWeight());
        }

        List<Integer> inversion = new ArrayList<Integer>();
        for (int k = 0; k < 12; k++) {
            // Inversion mirrors each pitch class around the first note, modulo 12: with a first
            // note of 43 and a note of 45, 2·3 − 5 = 1 gives 41.
            inversion.add(40 + Math.floorMod(2 * (r.get(0) - 40) - (r.get(k) - 40), 12));
        }
        List<Integer> retrograde = new ArrayList<Integer>(r);
        Collections.reverse(retrograde);
        List<Integer> retrogradeInversion = new ArrayList<Integer>(inversion);
        Collections.reverse(retrogradeInversion);
        Map<Transformation, List<Integer>> expected = Map.of(Transformation.primeSeries, r, Transformation.retrograde, retrograde,
                Transformation.inversion, inversion, Transformation.retrogradeInversion, retrogradeInversion);

        for (Transformation t : Transformation.values()) {
            // One channel of 12 semiquavers is expected to play each row note exactly once per
            // transformation.
            composer.createMainSequence(piece(120, twelveTone(t, 12)));
            List<Integer> played = new ArrayList<Integer>();
            for (long[] n : messages(composer.getSequencer().getSequence(), ShortMessage.NOTE_ON)) {
                // With the default offset a key is the note id plus 20, so subtracting 20 gives
                // ids comparable to the row.
                played.add((int) n[2] - 20);
            }
            assertEquals(expected.get(t), played, t.name());
        }
    }

    @Test
    void unreadableCompositionLeavesTheCurrentOne() throws Exception {
        Composer composer = TestApp.composer();
        ComposerInfo info = piece(100, TestApp.channel(Instrument.banjo, 4));
        composer.createMainSequence(info);
        // The file exists but holds text that is not a composition.
        File garbage = new File(dir, "garbage.ckit");
        Files.writeString(garbage.toPath(), "not a composition");

        // Neither an unreadable file nor, below, a missing one may make loadComposerInfo throw or
        // replace the composer's info object.
        composer.loadComposerInfo(garbage.getPath());
        assertSame(info, composer.getInfo());
        composer.loadComposerInfo(new File(dir, "missing.ckit").getPath());
        assertSame(info, composer.getInfo());
    }
}
