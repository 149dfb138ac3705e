package teltera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps copies of what is about to change, so that the change can be undone.
 */
public class UndoManager {

    public enum Type {
        INSTRUMENT
    }

    private static class Entry {
        Type type;
        int index;
        Object copy;
    }

    private final Deque<Entry> entries = new ArrayDeque<Entry>();

    /**
     * Stores a copy of the instrument index of the song.
     */
    public void store(Type type, Song song, int index) {
        Entry entry = new Entry();
        entry.type = type;
        entry.index = index;
        entry.copy = deepCopy(song.getInstruments()[index]);
        entries.push(entry);
    }

    /**
     * Puts the last stored copy back. Returns its index, or -1 when there is nothing to undo.
     */
    public int undo(Song song) {
        if (entries.isEmpty()) return -1;
        Entry entry = entries.pop();
        song.getInstruments()[entry.index].copy((Instrument) entry.copy);
        return entry.index;
    }

    static Object deepCopy(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(object);
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
