package evvilia.composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/** @ingroup composer
 * Composes a piece from the settings of its channels, plays it on the sequencer and saves it.
 * The piece circles once across the channels: each channel in turn plays its tones and pauses.
 */
public class Composer {
    /** Note id of c', the first note of every mode. */
    private static final int C1 = 40;
    /** Ticks of a crotchet: one tick is a semiquaver. */
    private static final int RESOLUTION = 4;
    /** Ticks of a semibreve. */
    private static final int SEMIBREVE_TICKS = 16;

    /**
     * Maps each tick at which a tone starts to the index of its channel in the composed info.
     */
    public HashMap<Long, Integer> blinkMapOn = new HashMap<Long, Integer>();

    private final Map<ChannelModeType, ChannelMode> channelModes = new EnumMap<ChannelModeType, ChannelMode>(ChannelModeType.class);
    private final Map<Instrument, OffsetRange> offsetRanges = new EnumMap<Instrument, OffsetRange>(Instrument.class);
    private Sequencer sequencer;
    private Sequence mainSequence;
    private ComposerInfo info;

    /** Opens the sequencer, connected to the default synthesizer, and makes the first twelve-tone row.
     * @throws IllegalStateException when no sequencer or synthesizer can be had or opened.
     */
    public void Open() {
        try {
            sequencer = MidiSystem.getSequencer();
            sequencer.open();
        } catch (MidiUnavailableException ex) {
            // Wrapped unchecked, keeping the cause, so Open needs no throws clause.
            throw new IllegalStateException(ex);
        }
        createTwelveToneRowChannelMode();
    }

    /** The sequencer the pieces are played on. */
    public Sequencer getSequencer() {
        return sequencer;
    }

    /** The modes by type. */
    public Map<ChannelModeType, ChannelMode> getChannelModes() {
        return channelModes;
    }

    /** The offset ranges by instrument. */
    public Map<Instrument, OffsetRange> getOffsetRanges() {
        return offsetRanges;
    }

    /** The settings of the current piece; null before the first one is composed. */
    public ComposerInfo getInfo() {
        return info;
    }

    /** Makes a new random twelve-tone row of the notes c' to h' and keeps it as the twelve-tone row mode.
     */
    public void createTwelveToneRowChannelMode() {
        List<Integer> noteIds = new ArrayList<Integer>();
        for (int i = 0; i < 12; i++) {
            // Each note from c' (40) to h' (51) appears exactly once, so after the shuffle the row
            // holds all twelve notes.
            noteIds.add(C1 + i);
        }
        Collections.shuffle(noteIds);
        ChannelMode mode = new ChannelMode(this, ChannelModeType.twelveToneRow);
        for (int noteId : noteIds) {
            // Equal weights: the row is always played in its order, never picked by weight.
            mode.getNotes().add(new WeightedNote(noteId, 1));
        }
        // Replaces any earlier row; channels on the row use the new one the next time they compose
        // or play.
        channelModes.put(ChannelModeType.twelveToneRow, mode);
    }

    /** The note ids of a mode, in order.
     * @param modeType the mode.
     * @return its note ids.
     */
    private List<Integer> getNoteIds(ChannelModeType modeType) {
        List<Integer> noteIds = new ArrayList<Integer>();
        // Builds a new list on every call, so getTransformedRow can change it without touching the
        // mode.
        for (WeightedNote note : channelModes.get(modeType).getNotes()) {
            noteIds.add(note.getNoteId());
        }
        return noteIds;
    }

    /** The twelve-tone row, transformed.
     * @param transformation the transformation.
     * @return the note ids of the transformed row.
     */
    private List<Integer> getTransformedRow(Transformation transformation) {
        List<Integer> row = getNoteIds(ChannelModeType.twelveToneRow);
        // Inversion mirrors every note around the first, modulo 12. With the first note 43 (3
        // above c'), note 45 becomes 40 + (6 - 5) = 41. With the first note 40, note 45 gives -5,
        // which floorMod turns into 7, so 47.
        if (transformation == Transformation.inversion || transformation == Transformation.retrogradeInversion) {
            int first = row.get(0) - C1;
            // Starts at 1 because the first note mirrors onto itself.
            for (int i = 1; i < row.size(); i++) {
                row.set(i, C1 + Math.floorMod(2 * first - (row.get(i) - C1), 12));
            }
        }
        // Runs after the inversion, so retrogradeInversion is the inverted row read backwards.
        if (transformation == Transformation.retrograde || transformation == Transformation.retrogradeInversion) {
            Collections.reverse(row);
        }
        return row;
    }

    /** A note of a mode, picked at random by the notes' weights.
     * @param notes the mode's notes.
     * @return the note id.
     */
    private int pickWeightedNote(List<WeightedNote> notes) {
        int sum = 0;
        for (WeightedNote note : notes) {
            sum += note.getWeight();
        }
        // pick lies in 0..sum-1; the sum must be positive, because Random.nextInt throws on a
        // bound of 0, as it would for an empty mode. Weights 1 and 3: pick 0 gives the first note,
        // and 1 to 3 give the second.
        int pick = RandomUtil.getRandomInt(0, sum);
        for (WeightedNote note : notes) {
            pick -= note.getWeight();
            if (pick < 0) {
                return note.getNoteId();
            }
        }
        // With non-negative weights the loop has already returned by this point.
        return notes.get(notes.size() - 1).getNoteId();
    }

    /** Ticks of a tone or pause length; none is 0. */
    private static long getTicks(Tempo length) {
        // 16 ticks divided by the denominator: crotchet 16 / 4 = 4, quaver 2, semiquaver 1. none
        // is handled first because its value 0 would divide by zero.
        return length == Tempo.none ? 0 : SEMIBREVE_TICKS / length.getValue();
    }

    /** True when a channel can't sound: it has no instrument or no tone length. */
    private static boolean isSilent(ChannelInfo channel) {
        // Program -1 doesn't fit a program change and a tone of no length has no sound, so callers
        // skip these channels before addTones.
        return channel.getInstrument() == Instrument.none || channel.getToneLength() == Tempo.none;
    }

    /** Adds a program change and then the given notes, each followed by a pause, on the channel's settings.
     * @param track the track.
     * @param channel the channel settings.
     * @param noteIds the notes to play, in order.
     * @param tick the tick to start at.
     * @param index the channel's index in blinkMapOn, or -1 not to record the tones there.
     * @return the tick after the last pause.
     */
    private long addTones(Track track, ChannelInfo channel, List<Integer> noteIds, long tick, int index)
            throws InvalidMidiDataException {
        int midiChannel = channel.getChannelId();
        long toneTicks = getTicks(channel.getToneLength());
        long pauseTicks = getTicks(channel.getPauseLength());
        // Sent at the start of every turn, so channels sharing a MIDI channel each play their turn
        // on their own instrument.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, midiChannel, channel.getInstrument().getValue(), 0), tick));
        for (int noteId : noteIds) {
            // the offset is the note that c' moves to; MIDI key = note id + 20
            int key = noteId - C1 + channel.getOffset() + 20;
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, midiChannel, key, channel.getVolume().getValue()), tick));
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, midiChannel, key, 0), tick + toneTicks));
            if (index >= 0) {
                // Preview sequences pass -1, so playing a mode leaves the piece's blink map
                // untouched.
                blinkMapOn.put(tick, index);
            }
            // The pause also follows the last tone, so it is part of the turn's length.
            tick += toneTicks + pauseTicks;
        }
        return tick;
    }

    /** Composes a piece and sets it on the sequencer. The piece circles once across the channels;
     * a muted or silent channel sits its turn out.
     * @param info the settings of the piece.
     */
    public void createMainSequence(ComposerInfo info) {
        this.info = info;
        // Cleared first so the ticks of the previous piece don't make channels blink.
        blinkMapOn.clear();
        try {
            // Four ticks per crotchet make one tick a semiquaver, the shortest Tempo.
            mainSequence = new Sequence(Sequence.PPQ, RESOLUTION);
            Track track = mainSequence.createTrack();
            // Microseconds per crotchet, e.g. 60000000 / 120 = 500000. bpm must be positive or
            // this divides by zero.
            int mpq = 60000000 / info.getBpm();
            // Meta type 0x51 sets the tempo in three big-endian bytes, e.g. 500000 = 0x07 0xA1
            // 0x20.
            track.add(new MidiEvent(new MetaMessage(0x51, new byte[] { (byte) (mpq >> 16), (byte) (mpq >> 8), (byte) mpq }, 3), 0));

            long tick = 0;
            ChannelInfo[] channels = info.getChannelInfos();
            for (int i = 0; i < channels.length; i++) {
                ChannelInfo channel = channels[i];
                // A skipped channel adds no ticks, not even its pauses, so the next channel starts
                // at once.
                if (channel.getMute() || isSilent(channel)) {
                    continue;
                }
                List<Integer> noteIds = new ArrayList<Integer>();
                // The transformed row is built once per turn, not once per tone.
                List<Integer> row = channel.getModeType() == ChannelModeType.twelveToneRow ? getTransformedRow(channel.getTransformation()) : null;
                for (int k = 0; k < channel.getToneCount(); k++) {
                    // The row repeats when there are more than 12 tones: 14 tones play the row and
                    // then its first two notes again. Other modes draw every tone separately by
                    // weight.
                    noteIds.add(row != null ? row.get(k % row.size()) : pickWeightedNote(channelModes.get(channel.getModeType()).getNotes()));
                }
                // i counts skipped channels too, so blink indexes match the positions in the
                // info's array.
                tick = addTones(track, channel, noteIds, tick, i);
                // Extra pauses after the turn, e.g. 3 quavers add 6 ticks. With pause length none
                // they add nothing.
                tick += channel.getPauseCount() * getTicks(channel.getPauseLength());
            }
            // Moves the track's end to the final tick, so trailing pauses count toward the piece's
            // length.
            track.add(new MidiEvent(new MetaMessage(0x2F, new byte[0], 0), tick));
            sequencer.setSequence(mainSequence);
        } catch (InvalidMidiDataException ex) {
            ex.printStackTrace();
        }
    }

    /** Plays the current piece from its start.
     */
    public void play() {
        try {
            // Set again because playChannelMode may have put a mode preview on the sequencer.
            sequencer.setSequence(mainSequence);
            // Rewinds so play always starts from the beginning, also after the piece has ended.
            sequencer.setTickPosition(0);
            sequencer.start();
        } catch (InvalidMidiDataException ex) {
            ex.printStackTrace();
        }
    }

    /** Stops playing and rewinds.
     */
    public void stop() {
        sequencer.stop();
        // stop alone keeps the position; rewinding makes the next start begin at tick 0.
        sequencer.setTickPosition(0);
    }

    /** Stops, then plays the notes of a channel's mode once, in order, on the channel's settings.
     * The twelve-tone row is played transformed.
     * @param channel the channel settings.
     */
    public void playChannelMode(ChannelInfo channel) {
        // Stops first so the preview never overlaps the piece; stop also rewinds.
        stop();
        if (isSilent(channel)) {
            return;
        }
        List<Integer> noteIds;
        if (channel.getModeType() == ChannelModeType.twelveToneRow) {
            noteIds = getTransformedRow(channel.getTransformation());
        } else {
            noteIds = getNoteIds(channel.getModeType());
        }
        try {
            Sequence modeSequence = new Sequence(Sequence.PPQ, RESOLUTION);
            // Index -1 keeps the preview out of blinkMapOn.
            addTones(modeSequence.createTrack(), channel, noteIds, 0, -1);
            // This replaces the piece on the sequencer until play sets it back.
            sequencer.setSequence(modeSequence);
            sequencer.start();
        } catch (InvalidMidiDataException ex) {
            ex.printStackTrace();
        }
    }

    /** Writes the settings of the current piece to a file.
     * @param path the file's path.
     */
    public void saveComposerInfo(String path) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(info);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /** Reads the settings of a piece from a file and composes it; a file that can't be read leaves the current piece.
     * @param path the file's path.
     */
    public void loadComposerInfo(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            Object loaded = in.readObject();
            // A file holding some other object leaves the current piece as it is.
            if (loaded instanceof ComposerInfo) {
                createMainSequence((ComposerInfo) loaded);
            }
        } catch (IOException | ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /** Writes the current piece as a standard MIDI file.
     * @param file the file.
     */
    public void saveSequenceAsMidi(File file) {
        try {
            // Type 0 is a single-track MIDI file, which fits the one track the piece is built on.
            MidiSystem.write(mainSequence, 0, file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
