/*
 * STAND-IN: this is not the real JSIDPlay2 library, which Maven Central does not serve. It holds
 * only the members that the tracker calls.
 */
package sidplay.ini;

public class IniConfig {

    public static class AudioSection {
        private int bufferSize;

        public void setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
        }
    }

    private final AudioSection audioSection = new AudioSection();

    public AudioSection getAudioSection() {
        return audioSection;
    }
}
