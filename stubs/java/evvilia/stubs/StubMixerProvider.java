/* Stand-in for a sound card: Java Sound finds the stub mixer through this provider. */
package evvilia.stubs;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Offers the one stub mixer, for machines without a sound card.
 */
public class StubMixerProvider extends MixerProvider {
    private static final StubMixer MIXER = new StubMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { MIXER.getMixerInfo() };
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info == MIXER.getMixerInfo()) {
            return MIXER;
        }
        throw new IllegalArgumentException("Not a stub mixer: " + info);
    }
}
