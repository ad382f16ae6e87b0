/* Stand-in for a sound card: a mixer that offers source data lines for PCM audio. */
package evvilia.stubs;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * The stub mixer: any number of {@link StubSourceDataLine}s for signed PCM audio.
 */
public class StubMixer extends StubLine implements Mixer {
    private static final Mixer.Info INFO = new Mixer.Info("EvviLia stub sound card", "EvviLia",
            "Stand-in for a sound card", "1.0") { };
    private static final int NS = AudioSystem.NOT_SPECIFIED;
    static final DataLine.Info SOURCE_INFO = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, NS, NS, NS, NS, false),
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, NS, NS, NS, NS, true) }, NS, NS);

    private boolean open;

    @Override
    public Mixer.Info getMixerInfo() {
        return INFO;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[] { SOURCE_INFO };
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[0];
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info info) {
        return new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info info) {
        return info.matches(SOURCE_INFO);
    }

    @Override
    public Line getLine(Line.Info info) {
        if (!isLineSupported(info)) {
            throw new IllegalArgumentException("Not supported by the stub mixer: " + info);
        }
        return new StubSourceDataLine();
    }

    @Override
    public int getMaxLines(Line.Info info) {
        return isLineSupported(info) ? NS : 0;
    }

    @Override
    public Line[] getSourceLines() {
        // Lines handed out by getLine are not tracked, so this stays empty even while they are
        // open; a real mixer lists its open source lines here.
        return new Line[0];
    }

    @Override
    public Line[] getTargetLines() {
        return new Line[0];
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("The stub mixer does not synchronize lines");
    }

    @Override
    public void unsynchronize(Line[] lines) {
        throw new IllegalArgumentException("The stub mixer does not synchronize lines");
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    @Override
    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }
}
