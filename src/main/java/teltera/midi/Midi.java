/*
 * Connects one MIDI input device, chosen by name in the options, to a Receiver that turns note-on
 * messages into note numbers and passes them, on the Swing event thread, to every registered
 * midiPlay. changeMidiConfiguration opens the device, getInputs lists candidate names and
 * setMidiPlayer replaces the listeners.
 */
package teltera.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

import teltera.Shared;

/**
 * Opens the MIDI input named in the options and hands each note-on to the players.
 */
public class Midi {

    /**
     * Empty until setMidiPlayer; the queued task reads this field when it runs, so it sees the
     * latest array.
     */
    private midiPlay[] players = new midiPlay[0];
    private MidiDevice device;

    /**
     * Key k is note k - 11, so MIDI 69 is A-4.
     */
    public final Receiver receiver = new Receiver() {
        public void send(MidiMessage message, long timeStamp) {
            if (!(message instanceof ShortMessage)) return;
            ShortMessage m = (ShortMessage) message;
            int note = m.getData1() - 11;
            // A note-on with velocity 0 counts as a release and is ignored, as are keys outside 12
            // to 107, which map to notes 1 to 96.
            if (m.getCommand() != ShortMessage.NOTE_ON || m.getData2() == 0 || note < 1 || note > 96) return;
            javax.swing.SwingUtilities.invokeLater(() -> {
                for (midiPlay player : players) player.midiPlay(note);
            });
        }

        public void close() {
        }
    };

    public void setMidiPlayer(midiPlay[] players) {
        this.players = players;
    }

    /**
     * The names of the devices that can send notes.
     */
    public static String[] getInputs() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
            try {
                // A device with zero transmitters cannot send; -1 means unlimited and is kept.
                if (MidiSystem.getMidiDevice(info).getMaxTransmitters() != 0) names.add(info.getName());
            } catch (Exception e) {
                System.err.println(e);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Opens the input named by the option; none when the name is empty.
     */
    public void changeMidiConfiguration() {
        // The previous device is closed first, so at most one input stays open.
        if (device != null) device.close();
        device = null;
        String name = Shared.option.getMidiDevice();
        if (name.isEmpty()) return;
        try {
            for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
                MidiDevice d = MidiSystem.getMidiDevice(info);
                if (info.getName().equals(name) && d.getMaxTransmitters() != 0) {
                    d.open();
                    d.getTransmitter().setReceiver(receiver);
                    device = d;
                    return;
                }
            }
            System.err.println("No MIDI input " + name);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    public MidiDevice getDevice() {
        return device;
    }
}
