/*
 * STAND-IN: this is not the real JSIDPlay2 player, which Maven Central does not serve. It plays
 * no sound: it keeps the player's state (playing, paused, fast forward, stopped) and prints one
 * line for each change. Render a generated file with sidplayfp to hear it.
 */
package sidplay;

import libsidplay.sidtune.SidTune;
import sidplay.ini.IniConfig;

public class Player {

    public enum State {
        STOPPED, PLAYING, PAUSED
    }

    private final IniConfig config;
    private State state = State.STOPPED;
    private boolean fastForward;
    private SidTune tune;

    public Player(IniConfig config) {
        this.config = config;
    }

    public IniConfig getConfig() {
        return config;
    }

    public State getState() {
        return state;
    }

    public boolean isFastForward() {
        return fastForward;
    }

    public void play(SidTune tune) {
        this.tune = tune;
        state = State.PLAYING;
        fastForward = false;
        SidTune.Info info = tune.getInfo();
        System.out.println("Playing " + info.fileName + " song " + info.selectedSong + " of " + info.songs + " (" + info.sidModel + ")");
    }

    public void stopC64() {
        if (state == State.STOPPED) return;
        state = State.STOPPED;
        System.out.println("Stopped " + tune.getInfo().fileName);
    }

    public void pauseContinue() {
        if (state == State.STOPPED) return;
        state = state == State.PAUSED ? State.PLAYING : State.PAUSED;
        System.out.println((state == State.PAUSED ? "Paused " : "Continued ") + tune.getInfo().fileName);
    }

    public void fastForward() {
        if (state == State.STOPPED) return;
        fastForward = !fastForward;
        System.out.println("Fast forward " + (fastForward ? "on " : "off ") + tune.getInfo().fileName);
    }
}
