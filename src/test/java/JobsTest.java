/*
 * Plays each job of the game through the running MIDlet. Each test starts the program with a
 * chosen save, presses keys on the canvas and reads its state numbers and private fields by
 * reflection. Steps the canvas loop takes on its own thread are checked with waitFor rather than
 * at once. The menu object has its own state number besides the canvas state, and tests check each
 * one separately.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each job in the game's job list, played through the MIDlet as the host runs it. */
public class JobsTest extends GameHarness {

    @Test
    public void startShowsTitleThenMenuOnAnyKey() throws Exception {
        start();
        // With no save the program opens on canvas state 1, the title.
        assertEquals(1, canvas.state);
        press(UP);
        assertEquals(6, canvas.state);
        // Any key, here UP, opens the menu (state 6) with the pointer on row 1 when there is no
        // save.
        assertEquals(1, menu().selectedIndex);

        start(2, 10);
        press(STAR);
        assertEquals(6, canvas.state);
        // With a save of level 2 and 10 gold, the pointer starts on row 0, the row that continues
        // the saved game.
        assertEquals(0, menu().selectedIndex);
    }

    @Test
    public void mainMenuPointerMovesWrapsAndBlinks() throws Exception {
        start();
        press(SELECT);
        press(UP);
        // Without a save row 0 is skipped, so UP from row 1 wraps to row 6 and DOWN from row 6
        // wraps back to row 1.
        assertEquals(6, menu().selectedIndex);
        press(DOWN);
        assertEquals(1, menu().selectedIndex);
        press(DOWN);
        assertEquals(2, menu().selectedIndex);
        int blink = (Integer) get(menu(), "blinkOffset");
        // The pointer offset flips sign on its own over time, so the test waits for the negated
        // value.
        waitFor(() -> (Integer) get(menu(), "blinkOffset") == -blink);
    }

    @Test
    public void newGameLoadsLevelOne() throws Exception {
        start();
        press(SELECT);
        choose(1);
        assertEquals(2, canvas.state);
        // The loading screen's dots advance while state 2 lasts; play starts only after the dot
        // index has passed 2.
        waitFor(() -> getInt("dotIndex") == 2);
        waitForPlay();
        assertEquals(1, canvas.level);
        assertEquals(0, canvas.gold);
        assertEquals(100, getInt("timeLeft"));
        assertEquals(18, canvas.assets.items.size());
        // Level one starts with 100 seconds, 18 items, and its first item at x 44.
        assertEquals(44, ((int[]) canvas.assets.items.elementAt(0))[1]);
    }

    @Test
    public void newGameWithSaveAsksBeforeClearingIt() throws Exception {
        start(3, 20);
        press(SELECT);
        choose(1);
        // With a save, a new game first asks (menu state 9) before anything is cleared.
        assertEquals(9, get(menu(), "state"));
        press(RIGHT_SOFT);
        assertEquals(0, get(menu(), "state"));
        // RIGHT_SOFT cancels the question and leaves the canvas on the main menu.
        assertEquals(6, canvas.state);
        press(SELECT);
        press(LEFT_SOFT);
        waitForPlay();
        assertEquals(1, canvas.level);
        assertEquals(0, canvas.gold);
        // LEFT_SOFT confirms: the game starts at level 1 with no gold and the record store is
        // empty.
        assertNull(savedRecord());
    }

    @Test
    public void playPullsUpAnItemAndBanksIt() throws Exception {
        newGame();
        // A shot at swing frame 8 goes straight down and, with the layout untouched, reaches the
        // type 1 item first.
        fireAt(8);
        assertFalse((Boolean) get(canvas, "hookIdle"));
        waitFor(() -> canvas.assets.items.size() == 17);
        // One item fewer and 5 gold: the type 1 item was pulled up and banked.
        assertEquals(5, canvas.gold);
        assertNull(item(1));
        int time = getInt("timeLeft");
        // Waits for the next one-second tick so the HUD digits are worked out again after the gold
        // change.
        waitFor(() -> getInt("timeLeft") == time - 1);
        // HUD frames: gold "005" and time "09x" in the digit strip's order 1..9, 0
        assertArrayEquals(new int[]{9, 9, 4}, frames("gold"));
        assertEquals(9, getInt("timeHundreds"));
        // Each digit d maps to frame (d + 9) % 10; for example, 95 seconds left gives ones digit 5
        // and frame 4.
        assertEquals(((time - 1) % 10 + 9) % 10, getInt("timeOnes"));
    }

    @Test
    public void bankingMomoWinsTheLevelAndSavesTheNext() throws Exception {
        newGame();
        Object firstBackground = canvas.assets.background;
        // Type 18 is moved under the hook, so the frame 8 shot catches it.
        bringUnderHook(18);
        fireAt(8);
        waitFor(() -> getInt("frameIndex") == 4);
        // Banking the type 18 item adds 50 gold.
        assertEquals(50, canvas.gold);
        waitFor(() -> canvas.state == 5);
        // A win goes to state 5 and then to loading (state 2) for the next level.
        waitFor(() -> canvas.state == 2);
        // The record now holds the next level, 2, and the 50 gold.
        assertArrayEquals(new int[]{2, 50}, savedRecord());
        assertTrue(MinerCanvas.hasSave);
        waitForPlay();
        assertEquals(2, canvas.level);
        assertNotSame(firstBackground, canvas.assets.background);
        assertEquals(18, canvas.assets.items.size());
        // Level 2 brings a new background and a layout whose first item stands at x 66.
        assertEquals(66, ((int[]) canvas.assets.items.elementAt(0))[1]);
    }

    @Test
    public void runningOutOfTimeEndsTheGame() throws Exception {
        newGame();
        set(canvas, "timeLeft", 1);
        // With the clock set to 1 second, time runs out: game over (state 4), then back to the
        // menu on row 1.
        waitFor(() -> canvas.state == 4);
        waitFor(() -> canvas.state == 6);
        assertEquals(1, menu().selectedIndex);
    }

    @Test
    public void bankingTheSharkEndsTheGame() throws Exception {
        newGame();
        bringUnderHook(17);
        fireAt(8);
        waitFor(() -> canvas.state == 4);
        // Banking the shark (type 17) ends the game with no gold added.
        assertEquals(0, canvas.gold);
        waitFor(() -> canvas.assets.gameOverImage != null);
        // The game over screen loads its image before the canvas returns to the menu.
        waitFor(() -> canvas.state == 6);
    }

    @Test
    public void momoOnTheLastLevelWinsTheGame() throws Exception {
        start(8, 30);
        // The first SELECT leaves the title; the second picks row 0 and continues the saved level
        // 8.
        press(SELECT, SELECT);
        waitForPlay();
        assertEquals(8, canvas.level);
        bringUnderHook(18);
        fireAt(8);
        // Winning on level 8 goes to state 10, the end-of-game screen, not to another level.
        waitFor(() -> canvas.state == 10);
        waitFor(() -> canvas.assets.winImage != null);
        waitFor(() -> canvas.state == 6);
        // Back on the menu the pointer is on row 0, the continue row.
        assertEquals(0, menu().selectedIndex);
    }

    @Test
    public void continueResumesTheSavedLevelAfterARestart() throws Exception {
        newGame();
        bringUnderHook(18);
        fireAt(8);
        waitFor(() -> canvas.state == 2);
        // Parks the old canvas so its loop stops before the program restarts.
        park();
        // Cleared here so the restarted program has to learn about the save from the record store.
        MinerCanvas.hasSave = false;
        restartProgram();
        press(SELECT);
        assertEquals(0, menu().selectedIndex);
        press(SELECT);
        waitForPlay();
        assertEquals(2, canvas.level);
        // Continue resumes the saved level 2 with its 50 gold.
        assertEquals(50, canvas.gold);
    }

    @Test
    public void soundSettingTogglesAndSilencesPlay() throws Exception {
        start();
        press(SELECT);
        choose(2);
        assertEquals(2, get(menu(), "state"));
        press(KEY_5);
        // KEY_5, LEFT_SOFT and SELECT each toggle the sound setting: off, on, then off again.
        assertFalse(canvas.soundOn);
        press(LEFT_SOFT);
        assertTrue(canvas.soundOn);
        press(SELECT);
        assertFalse(canvas.soundOn);
        press(RIGHT_SOFT);
        assertEquals(0, get(menu(), "state"));
        choose(1);
        waitForPlay();
        // Gives the music player time to start, so the check below would catch it if it had.
        sleep(300);
        assertFalse(musicPlaying());
    }

    @Test
    public void helpScrollsAndReopensAtTheTop() throws Exception {
        start();
        press(SELECT);
        choose(3);
        assertEquals(3, get(menu(), "state"));
        press(DOWN, DOWN);
        // Each step scrolls the help by 30 pixels; it opens at 30, so two DOWN presses give -30.
        assertEquals(-30, get(menu(), "scrollY"));
        press(UP);
        assertEquals(0, get(menu(), "scrollY"));
        press(RIGHT_SOFT);
        assertEquals(0, get(menu(), "state"));
        press(SELECT);
        // Reopening help resets the scroll to its top value, 30.
        assertEquals(30, get(menu(), "scrollY"));
    }

    @Test
    public void contactInfoShowsAndGoesBack() throws Exception {
        start();
        press(SELECT);
        choose(4);
        assertEquals(4, get(menu(), "state"));
        press(SELECT);
        // SELECT does nothing on the contact page; only RIGHT_SOFT leaves it.
        assertEquals(4, get(menu(), "state"));
        press(RIGHT_SOFT);
        assertEquals(0, get(menu(), "state"));
    }

    @Test
    public void gameChannelHandsTheUrlToTheHostAndExits() throws Exception {
        start();
        press(SELECT);
        choose(5);
        // The game channel row opens menu state 7, where RIGHT_SOFT backs out.
        assertEquals(7, get(menu(), "state"));
        press(RIGHT_SOFT);
        assertEquals(0, get(menu(), "state"));
        press(SELECT, LEFT_SOFT);
        waitFor(() -> hostMessages.toString().contains("http://gamepie.gamechannel.example/gamecms/go/jpgd"));
        // LEFT_SOFT confirms: the link reaches the host as a message and the MIDlet is replaced.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void exitAsksThenShowsTheLinkPage() throws Exception {
        start();
        press(SELECT);
        choose(6);
        // The exit row asks first (menu state 6); RIGHT_SOFT cancels.
        assertEquals(6, get(menu(), "state"));
        press(RIGHT_SOFT);
        assertEquals(0, get(menu(), "state"));
        press(SELECT, LEFT_SOFT);
        // Confirming exit opens the link page (menu state 7) rather than quitting at once.
        assertEquals(7, get(menu(), "state"));
        press(RIGHT_SOFT);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        // RIGHT_SOFT on the link page quits without passing any link to the host.
        assertTrue(hostMessages.isEmpty());

        start();
        press(SELECT);
        choose(6);
        press(LEFT_SOFT, LEFT_SOFT);
        // LEFT_SOFT on the link page passes the link to the host and then quits.
        waitFor(() -> hostMessages.toString().contains("gamepie.gamechannel.example"));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void inGameMenuStopsMusicResumesAndReturnsToMainMenu() throws Exception {
        newGame();
        waitFor(this::musicPlaying);
        press(LEFT_SOFT);
        // LEFT_SOFT in play opens the in-game menu (state 14) and stops the music.
        assertEquals(14, canvas.state);
        assertFalse(musicPlaying());
        press(SELECT);
        // SELECT on the first row resumes play and the music.
        assertEquals(3, canvas.state);
        assertTrue(musicPlaying());

        press(LEFT_SOFT, DOWN, SELECT);
        // From the in-game menu, the second row opens sound settings, and KEY_5 turns sound off
        // there.
        assertEquals(2, get(menu(), "state"));
        press(KEY_5);
        assertFalse(canvas.soundOn);
        press(RIGHT_SOFT, DOWN, SELECT);
        assertEquals(3, get(menu(), "state"));
        press(RIGHT_SOFT, DOWN, SELECT);
        // Each RIGHT_SOFT returns to the in-game menu and DOWN moves one row: help, then the
        // question (menu state 8) about going back to the main menu.
        assertEquals(8, get(menu(), "state"));
        press(LEFT_SOFT);
        assertEquals(6, canvas.state);
        // Confirming leaves play for the main menu with the pointer on row 1.
        assertEquals(1, menu().selectedIndex);
    }

    @Test
    public void pauseFreezesPlayUntilRightSoftAgain() throws Exception {
        newGame();
        press(RIGHT_SOFT);
        // RIGHT_SOFT pauses (state 16) and stops the music.
        assertEquals(16, canvas.state);
        assertFalse(musicPlaying());
        int time = getInt("timeLeft");
        sleep(700);
        // After 700 ms of pause the clock has not moved.
        assertEquals(time, getInt("timeLeft"));
        press(RIGHT_SOFT);
        assertEquals(3, canvas.state);
        assertTrue(musicPlaying());
        // A second RIGHT_SOFT resumes play, music and the clock.
        waitFor(() -> getInt("timeLeft") < time);
    }

    @Test
    public void interruptShowsItsScreenAndStarReturns() throws Exception {
        newGame();
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        // pauseApp moves play to the interrupt screen (state 15) and stops the music.
        assertEquals(15, canvas.state);
        assertFalse(musicPlaying());
        MIDletBridge.getMIDletAccess(midlet).startApp();
        press(SELECT);
        // Resuming the MIDlet and pressing SELECT both leave the interrupt screen up.
        assertEquals(15, canvas.state);
        press(STAR);
        // Only STAR brings play and the music back.
        assertEquals(3, canvas.state);
        assertTrue(musicPlaying());
    }

    @Test
    public void musicLoopsThroughTheHostMidiPlayerDuringPlayOnly() throws Exception {
        newGame();
        waitFor(this::musicPlaying);
        Player player = (Player) get(canvas, "player");
        // The music plays through the host's MIDI player.
        assertEquals("audio/midi", player.getContentType());
        set(canvas, "timeLeft", 1);
        // When time runs out the music stops as the game returns to the menu.
        waitFor(() -> canvas.state == 6 && !musicPlaying());
    }
}
