/*
 * Launches the application once through EvviLiaApp.main and keeps its frame in a static field, so
 * all UI tests in the JVM share the same windows, composer and settings. Components are found by
 * type and predicate, or by component name, through a depth-first walk. Each action runs on the
 * event dispatch thread and the caller waits for it, except the menu click that opens a modal file
 * chooser.
 */
package evvilia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import evvilia.composer.ChannelInfo;
import evvilia.composer.Composer;
import evvilia.composer.Instrument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** The application, launched once as its main does, shared by the UI tests, and ways to work it. */
final class TestApp {
    /**
     * Set by frame on the first call and never reset.
     */
    private static JFrame frame;

    private TestApp() {
    }

    /** The main frame; launches the application on the first call. */
    static synchronized JFrame frame() throws Exception {
        // synchronized, so tests running in parallel launch the application only once.
        if (frame == null) {
            EvviLiaApp.main(new String[0]);
            // The empty task waits until everything main queued on the event dispatch thread has
            // run, so the main frame exists before it is fetched.
            edt(() -> { });
            frame = EvviLiaApp.getApplication().getMainFrame();
        }
        return frame;
    }

    static ComposerPanel composerPanel() throws Exception {
        return find(frame(), ComposerPanel.class, c -> true);
    }

    static ComposerControlPanel control() throws Exception {
        return composerPanel().getComposerControlPanel();
    }

    static Composer composer() throws Exception {
        // Makes sure the application is running before EvviLia's instance is asked for its
        // composer.
        frame();
        return EvviLia.getInstance().getComposer();
    }

    static ChannelPanel[] channels() throws Exception {
        ChannelPanel[] panels = new ChannelPanel[5];
        for (int i = 0; i < 5; i++) {
            // The panels are named channelPanel1 to channelPanel5, while the array counts from 0.
            panels[i] = named(control(), "channelPanel" + (i + 1));
        }
        return panels;
    }

    /** Runs on the event dispatch thread and waits for it. */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Walks the tree depth-first, a container before its children, and returns the first match;
     * with none, it throws an AssertionError instead of returning null, so a call works as an
     * assertion.
     */
    static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        collect(root, type, test, found);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " found");
        }
        return found.get(0);
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T named(Component root, String name) {
        // The cast is unchecked: a component of another type fails with a ClassCastException where
        // the caller assigns it.
        return (T) find(root, Component.class, c -> name.equals(c.getName()));
    }

    private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        // Recurses into every container, so components nested at any depth are found.
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, test, found);
            }
        }
    }

    /** A menu item of the main frame by its name. */
    static JMenuItem menuItem(String name) throws Exception {
        for (int i = 0; i < frame().getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame().getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                // getItem gives null for entries that are not menu items, such as separators.
                if (menu.getItem(j) != null && name.equals(menu.getItem(j).getName())) {
                    return menu.getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    static void click(Component c) throws Exception {
        // The click goes straight to the component at (1,1) with a click count of 1; only mouse
        // listeners that handle clicks react, not a button's action listeners, which fire on press
        // and release.
        edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    /** Clicks a menu item whose action opens a file chooser, and approves the file in it.
     * @return the chooser, after it closed.
     */
    static JFileChooser chooseFile(String menuItem, File file) throws Exception {
        JMenuItem item = menuItem(menuItem);
        // invokeLater rather than edt: the action opens a modal chooser, and waiting for it would
        // block this thread until the chooser closed.
        SwingUtilities.invokeLater(item::doClick);
        // Polls up to 200 times, 50 ms apart, about ten seconds in all.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Any other showing window is taken to hold the chooser.
                if (w.isShowing() && w != frame()) {
                    JFileChooser fc = find(w, JFileChooser.class, c -> true);
                    edt(() -> {
                        fc.setSelectedFile(file);
                        fc.approveSelection();
                    });
                    // Waits for the events queued so far, so the menu action's work after the
                    // chooser returned has run before the caller checks it.
                    edt(() -> { });
                    return fc;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser opened");
    }

    /** Sets the channel panels and the BPM, as a user would before pressing Play. */
    static void setSettings(int bpm, ChannelInfo... infos) throws Exception {
        ChannelPanel[] panels = channels();
        ComposerControlPanel control = control();
        // One task on the event dispatch thread sets the BPM and all the panels together.
        edt(() -> {
            control.setBpm(bpm);
            for (int i = 0; i < infos.length; i++) {
                // Ids come from the position and the passed infos are changed in place; panels
                // beyond infos.length keep their settings.
                infos[i].setChannelId(i);
                panels[i].setInfo(infos[i]);
            }
        });
    }

    /**
     * All other settings keep ChannelInfo's defaults.
     */
    static ChannelInfo channel(Instrument instrument, int toneCount) {
        ChannelInfo info = new ChannelInfo();
        info.setInstrument(instrument);
        info.setToneCount(toneCount);
        return info;
    }

    /**
     * Compares eleven settings one by one, so two distinct objects with the same settings pass.
     */
    static void assertSameSettings(ChannelInfo expected, ChannelInfo actual) {
        assertEquals(expected.getChannelId(), actual.getChannelId());
        assertEquals(expected.getInstrument(), actual.getInstrument());
        assertEquals(expected.getModeType(), actual.getModeType());
        assertEquals(expected.getMute(), actual.getMute());
        assertEquals(expected.getOffset(), actual.getOffset());
        assertEquals(expected.getPauseCount(), actual.getPauseCount());
        assertEquals(expected.getPauseLength(), actual.getPauseLength());
        assertEquals(expected.getToneCount(), actual.getToneCount());
        assertEquals(expected.getToneLength(), actual.getToneLength());
        assertEquals(expected.getTransformation(), actual.getTransformation());
        assertEquals(expected.getVolume(), actual.getVolume());
    }
}
