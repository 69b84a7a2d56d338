import org.junit.Test;

/** Run with ALSA's configuration missing, so the host's MIDI player cannot open a sound line. */
public class NoSoundLineTest extends GameHarness {

    @Test
    public void gameGoesOnWithoutASoundLine() throws Exception {
        newGame();
        int time = getInt("timeLeft");
        waitFor(() -> getInt("timeLeft") < time);
    }
}
