/* Stand-in for a sound card: a line that takes PCM audio at the pace a real line plays it. */
package evvilia.stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * A source data line of the stub mixer. A write returns once the data's playing time has passed;
 * the data is appended to the file named by the system property {@code evvilia.audio.out}, else dropped.
 */
public class StubSourceDataLine extends StubLine implements SourceDataLine {
    private static final AudioFormat DEFAULT_FORMAT = new AudioFormat(44100, 16, 2, true, false);

    private AudioFormat format;
    private int bufferSize;
    private OutputStream out;
    private boolean running;
    private long framesWritten;
    /** System.nanoTime at which the data written so far has been played. */
    private long playedUntil;

    @Override
    public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
        this.format = format;
        this.bufferSize = bufferSize > 0 ? bufferSize : (int) format.getFrameRate() * format.getFrameSize() / 2;
        String path = System.getProperty("evvilia.audio.out");
        try {
            out = path == null ? null : new FileOutputStream(path, true);
        } catch (IOException ex) {
            throw new LineUnavailableException("Can not open " + path + ": " + ex.getMessage());
        }
        framesWritten = 0;
        playedUntil = System.nanoTime();
    }

    @Override
    public void open(AudioFormat format) throws LineUnavailableException {
        open(format, AudioSystem.NOT_SPECIFIED);
    }

    @Override
    public void open() throws LineUnavailableException {
        open(DEFAULT_FORMAT);
    }

    @Override
    public int write(byte[] b, int off, int len) {
        int frameSize = format.getFrameSize();
        // Cuts len down to whole frames, where SourceDataLine.write throws an
        // IllegalArgumentException for a length that is not a whole number of frames.
        len -= len % frameSize;
        if (out != null) {
            try {
                out.write(b, off, len);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        long frames = len / frameSize;
        framesWritten += frames;
        playedUntil = Math.max(playedUntil, System.nanoTime()) + (long) (frames * 1e9 / format.getFrameRate());
        long wait = playedUntil - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        return len;
    }

    @Override
    public void drain() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isActive() {
        return running;
    }

    @Override
    public AudioFormat getFormat() {
        return format != null ? format : DEFAULT_FORMAT;
    }

    @Override
    public int getBufferSize() {
        return bufferSize;
    }

    @Override
    public int available() {
        // Always the whole buffer, whereas a real line gives the bytes that can be written without
        // blocking.
        return bufferSize;
    }

    @Override
    public int getFramePosition() {
        return (int) framesWritten;
    }

    @Override
    public long getLongFramePosition() {
        return framesWritten;
    }

    @Override
    public long getMicrosecondPosition() {
        return (long) (framesWritten * 1e6 / getFormat().getFrameRate());
    }

    @Override
    public float getLevel() {
        return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public Line.Info getLineInfo() {
        return StubMixer.SOURCE_INFO;
    }

    @Override
    public void close() {
        running = false;
        if (out != null) {
            try {
                out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            out = null;
        }
        format = null;
    }

    @Override
    public boolean isOpen() {
        return format != null;
    }
}
