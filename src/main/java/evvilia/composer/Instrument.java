package evvilia.composer;

import evvilia.EvviLia;

/** @ingroup composer
 * Instruments of the synthesizer.
 */
public enum Instrument {
    /**
     * Not a program: the composer skips channels with none, so -1 never reaches a program change.
     */
    none(-1),
    /**
     * Zero based General MIDI program numbers, sent as they are in the program change. The
     * constants are listed by family, not by number.
     */
    violin(40), viola(41), cello(42), contrabass(43),
    altoSax(65), oboe(68), englishHorn(69), bassoon(70), clarinet(71), flute(73), recorder(74),
    trumpet(56), trombone(57), tuba(58), frenchHorn(60),
    acousticGuitarNylon(24), orchestralHarp(46), banjo(105),
    glockenspiel(9), cibraphone(11), marimba(12), xylophone(13),
    acousticGrandPiano(0), harpsichord(6), xelesta(8), churchOrgan(19),
    tinkleBell(112), agogo(113), steelDrums(114), woodblock(115), taikoDrum(116), melodicTom(117),
    rain(96), soundtrack(97), crystal(98), atmosphere(99), echoes(102), sciFi(103),
    guitarFretNoise(120), breathNoise(121), seashore(122), birdTweet(123), telephoneRing(124),
    helicopter(125), applause(126), gunshot(127);

    /**
     * Saved settings store the constant by its name, so renaming one breaks older files.
     */
    private final int value;

    Instrument(int value) {
        this.value = value;
    }

    /** The zero based General MIDI program of the instrument; -1 for none.
     * @return program number.
     */
    public int getValue() {
        return value;
    }

    /** The name in the current language.
     * @return localized name.
     */
    @Override
    public String toString() {
        // The resource key is built from the constant's name.
        return EvviLia.getInstance().getResourceString("Instrument." + name());
    }
}
