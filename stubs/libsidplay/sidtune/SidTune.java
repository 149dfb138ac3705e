/*
 * STAND-IN: this is not the real JSIDPlay2 library, which Maven Central does not serve. It holds
 * only the members that the tracker calls: it reads and checks the PSID header of a file.
 */
package libsidplay.sidtune;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SidTune {

    /**
     * What the header tells of the tune, and the song chosen to play.
     */
    public static class Info {
        public String fileName;
        public String title;
        public int songs;
        public int selectedSong;
        public int sidModel;

        public void setSelectedSong(int song) {
            if (song < 1 || song > songs) throw new IllegalArgumentException("No song " + song + " in " + fileName);
            selectedSong = song;
        }
    }

    private final Info info = new Info();

    public Info getInfo() {
        return info;
    }

    /**
     * Reads a PSID file; throws when it is missing or not a PSID file.
     */
    public static SidTune load(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        if (data.length < 0x7C || !new String(data, 0, 4, StandardCharsets.US_ASCII).equals("PSID")) {
            throw new IOException("Not a PSID file: " + file);
        }
        SidTune tune = new SidTune();
        tune.info.fileName = file.getName();
        tune.info.songs = word(data, 0x0E);
        tune.info.selectedSong = word(data, 0x10);
        tune.info.title = new String(data, 0x16, 32, StandardCharsets.ISO_8859_1).trim();
        tune.info.sidModel = (data[0x77] & 0x30) == 0x20 ? 8580 : 6581;
        return tune;
    }

    private static int word(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }
}
