package teltera.midi;

/**
 * A part that takes the notes played on the MIDI input.
 */
public interface midiPlay {

    /**
     * note: 1-96 = C-0..B-7.
     */
    void midiPlay(int note);
}
