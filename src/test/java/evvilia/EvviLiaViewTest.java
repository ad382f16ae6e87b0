/*
 * Checks the running application's main window through TestApp. It tests the texts of the menus
 * and menu items, and the five channel panels, with an icon on each button and the instrument's
 * name on the instrument button. It also checks that the Language menu relabels buttons, labels
 * and the instrument, and sets the locale of a component registered with EvviLia.
 */
package evvilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import evvilia.composer.Instrument;

import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class EvviLiaViewTest {

    @Test
    void startShowsMenusAndFiveChannelPanelsWithTheirImages() throws Exception {
        // The first call to TestApp.frame launches the application; later calls return the same
        // frame.
        JFrame frame = TestApp.frame();
        assertTrue(frame.isShowing());
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        assertEquals("Language", frame.getJMenuBar().getMenu(1).getText());
        assertEquals("Save", TestApp.menuItem("mnuSave").getText());
        assertEquals("Load", TestApp.menuItem("mnuLoad").getText());
        assertEquals("Save as MIDI", TestApp.menuItem("mnuSaveAsMidi").getText());
        assertEquals("German", TestApp.menuItem("mnuLanguageGerman").getText());
        assertEquals("English", TestApp.menuItem("mnuLanguageEnglish").getText());

        for (ChannelPanel channel : TestApp.channels()) {
            assertTrue(channel.isShowing());
            for (String button : new String[] { "btnInstrument", "btnToneLength", "btnPauseLength", "btnVolume", "btnMute" }) {
                LabeledImageButton b = TestApp.named(channel, button);
                assertNotNull(b.getIcon(), button);
            }
            // The instrument button's text is the instrument's string form, the same one the
            // language test expects to change with the language.
            assertEquals(channel.getInstrument().toString(), ((LabeledImageButton) TestApp.named(channel, "btnInstrument")).getText());
        }
        // closing the window itself would exit the JVM through the application framework
        TestApp.edt(frame::dispose);
        assertFalse(frame.isShowing());
    }

    @Test
    void languageMenuRelabelsComposerAndChannelPanels() throws Exception {
        ChannelPanel channel = TestApp.channels()[0];
        JButton play = TestApp.named(TestApp.control(), "btnCompose");
        JLabel mode = TestApp.named(channel, "lblChannelMode");
        LabeledImageButton instrument = TestApp.named(channel, "btnInstrument");
        // Swing components are changed on the event dispatch thread.
        TestApp.edt(() -> channel.setInstrument(Instrument.bassoon));
        // a component registered with the kit follows the language
        ComposerPanel registered = TestApp.composerPanel();
        // After registration, the component's locale must follow the language chosen in the menu.
        EvviLia.getInstance().setComponent(registered);

        // doClick runs on the event dispatch thread and edt waits for it, so the relabelling has
        // happened before the asserts.
        TestApp.edt(TestApp.menuItem("mnuLanguageEnglish")::doClick);
        assertEquals("Play", play.getText());
        assertEquals("Mode", mode.getText());
        assertEquals("Bassoon", instrument.getText());
        // English maps to Locale.ROOT and German to Locale.GERMANY.
        assertEquals(Locale.ROOT, registered.getLocale());

        TestApp.edt(TestApp.menuItem("mnuLanguageGerman")::doClick);
        assertEquals("Abspielen", play.getText());
        assertEquals("Modus", mode.getText());
        assertEquals("Fagott", instrument.getText());
        assertEquals(Locale.GERMANY, registered.getLocale());
    }
}
