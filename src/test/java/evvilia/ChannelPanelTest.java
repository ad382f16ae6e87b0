/*
 * Drives channel panels through their own controls and checks that each setting lands in the panel
 * and, once a piece has been composed, in the composer's current settings. The pick helper opens
 * the item picker as a channel's buttons would and clicks tagged buttons until the picker closes.
 * Each test sets its own tempo and channels through TestApp before it acts, since all tests work
 * on the same running application.
 */
package evvilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import evvilia.composer.ChannelInfo;
import evvilia.composer.ChannelModeType;
import evvilia.composer.Instrument;
import evvilia.composer.InstrumentFamily;
import evvilia.composer.Tempo;
import evvilia.composer.Volume;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class ChannelPanelTest {

    private static ItemSelectionPanel picker() throws Exception {
        return TestApp.find(TestApp.composerPanel(), ItemSelectionPanel.class, c -> true);
    }

    /** Opens a picker for the channel as its buttons do, and clicks the item tagged with the value. */
    private static void pick(ChannelPanel channel, String property, Object... values) throws Exception {
        // The picker is opened on the event dispatch thread, and it must be visible before any
        // click.
        TestApp.edt(() -> channel.getComposerPanel().openItemSelectionDialog(property, channel));
        assertTrue(picker().isVisible());
        for (Object value : values) {
            // Tags are compared by identity, which holds here because every value passed is an
            // enum constant.
            TestApp.click(TestApp.find(picker(), LabeledImageButton.class, b -> b.getTag() == value));
        }
        // After the last value's click the picker has to have closed itself; a family click alone,
        // for any family but none, leaves it open for the instrument.
        assertFalse(picker().isVisible());
    }

    @Test
    void pickersSetTheChannelsInstrumentLengthsAndVolume() throws Exception {
        ChannelPanel channel = TestApp.channels()[2];
        // Three default channels at 120 beats per minute, so every checked value differs from the
        // default it replaces.
        TestApp.setSettings(120, new ChannelInfo(), new ChannelInfo(), new ChannelInfo());

        pick(channel, "instrument", InstrumentFamily.brass, Instrument.tuba);
        assertEquals(Instrument.tuba, channel.getInstrument());
        pick(channel, "toneLength", Tempo.minim);
        assertEquals(Tempo.minim, channel.getToneLength());
        pick(channel, "pauseLength", Tempo.quaver);
        assertEquals(Tempo.quaver, channel.getPauseLength());
        pick(channel, "volume", Volume.p);
        assertEquals(Volume.p, channel.getVolume());
        // The none family takes one click and sets the instrument to none without asking for an
        // instrument.
        pick(channel, "instrument", InstrumentFamily.none);
        assertEquals(Instrument.none, channel.getInstrument());

        // a click beside the buttons closes the picker and changes nothing
        TestApp.edt(() -> channel.getComposerPanel().openItemSelectionDialog("volume", channel));
        // Clicking the picker itself hits none of its buttons.
        TestApp.click(picker());
        assertFalse(picker().isVisible());
        assertEquals(Volume.p, channel.getVolume());
    }

    @Test
    void modeMuteAndChangesWhilePlayingComposeAgain() throws Exception {
        ChannelPanel channel = TestApp.channels()[0];
        TestApp.setSettings(30, TestApp.channel(Instrument.violin, 40));
        // Composing first gives the composer a current piece, so the later checks on getInfo have
        // settings to read.
        TestApp.click(TestApp.named(TestApp.control(), "btnCompose"));

        JComboBox<?> mode = TestApp.named(channel, "cmbChannelMode");
        TestApp.edt(() -> mode.setSelectedItem(ChannelModeType.twelveToneRow));
        assertEquals(ChannelModeType.twelveToneRow, channel.getModeType());
        assertTrue(((JComboBox<?>) TestApp.named(channel, "cmbTransformation")).isEnabled());
        // The mode change reaches the composer's settings too, so a change while the piece plays
        // composes it again.
        assertEquals(ChannelModeType.twelveToneRow, TestApp.composer().getInfo().getChannelInfos()[0].getModeType());
        TestApp.edt(() -> mode.setSelectedItem(ChannelModeType.lydian));
        // The transformation box is enabled only for the twelve-tone row.
        assertFalse(((JComboBox<?>) TestApp.named(channel, "cmbTransformation")).isEnabled());

        TestApp.click(TestApp.named(channel, "btnMute"));
        assertTrue(channel.getMute());
        // Mute is copied into the composed settings as well as the panel.
        assertTrue(TestApp.composer().getInfo().getChannelInfos()[0].getMute());
        TestApp.click(TestApp.named(channel, "btnMute"));
        assertFalse(channel.getMute());
    }
}
