/* Stand-in for a sound card: what the stub mixer and its lines share, lines without controls or listeners. */
package evvilia.stubs;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;

/**
 * A line of the stub sound card: it has no controls and tells no listeners.
 */
abstract class StubLine implements Line {

    @Override
    public Control[] getControls() {
        return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    @Override
    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("The stub sound card has no controls");
    }

    @Override
    public void addLineListener(LineListener listener) {
    }

    @Override
    public void removeLineListener(LineListener listener) {
    }
}
