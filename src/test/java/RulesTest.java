/*
 * Checks the rules the jobs rest on: moving items, the hook's return, HUD digit frames, menu
 * wrapping with a save, help scroll limits, which record a continue loads, the no-store case, and
 * the item layouts of each level.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the jobs rest on, and the error paths the game handles. */
public class RulesTest extends GameHarness {

    @Test
    public void movingFishIsCarriedUpWithTheHookAndBankedForFive() throws Exception {
        newGame();
        fireAt(8);
        int[] fish = item(12);
        // The fish's x is set to 120 minus slot12X, the offset read from the canvas, so the fish
        // lies in the path of the hook already on its way down.
        fish[1] = 120 - getInt("slot12X");
        fish[2] = 100;
        waitFor(() -> item(12) == null);
        // The fish is banked like a still item and adds 5 gold.
        assertEquals(5, canvas.gold);
    }

    @Test
    public void missedHookReturnsToTheAnchorAndIgnoresFireWhileOut() throws Exception {
        newGame();
        int anchorX = getInt("hookX"), anchorY = getInt("hookY");
        // A shot at swing frame 0 misses every item in the untouched layout.
        fireAt(0);
        waitFor(() -> getInt("hookReturning") == 1);
        press(KEY_5);
        // KEY_5 is ignored while the hook is out, so it keeps returning.
        assertEquals(1, getInt("hookReturning"));
        waitFor(() -> (Boolean) get(canvas, "hookIdle"));
        assertEquals(anchorX, getInt("hookX"));
        assertEquals(anchorY, getInt("hookY"));
        assertEquals(0, canvas.gold);
        // The hook ends at its anchor with no gold and all 18 items still there.
        assertEquals(18, canvas.assets.items.size());
    }

    @Test
    public void hudDigitFramesFollowTheStripOrder() throws Exception {
        newGame();
        // strip order is 1..9 then 0: "100" is frames 0, 9, 9
        assertArrayEquals(new int[]{0, 9, 9}, frames("time"));
        set(canvas, "timeLeft", 11);
        // Setting 11 seconds and waiting for 9 checks the digits after the tens digit drops from 1
        // to 0.
        waitFor(() -> getInt("timeLeft") == 9);
        sleep(100);
        // The HUD is given time to catch up; 9 seconds is "009", which gives frames 9, 9, 8.
        assertArrayEquals(new int[]{9, 9, 8}, frames("time"));
        canvas.gold = 57;
        waitFor(() -> getInt("goldOnes") == 6);
        // 57 gold is "057", which gives frames 9, 4, 6.
        assertArrayEquals(new int[]{9, 4, 6}, frames("gold"));
        canvas.gold = 123;
        waitFor(() -> getInt("goldOnes") == 2);
        // 123 gold gives frames 0, 1, 2.
        assertArrayEquals(new int[]{0, 1, 2}, frames("gold"));
    }

    @Test
    public void mainMenuWithASaveWrapsThroughTheContinueRow() throws Exception {
        start(2, 0);
        press(SELECT, UP);
        assertEquals(6, menu().selectedIndex);
        press(DOWN);
        // With a save, UP from row 1 wraps to row 6, and DOWN from there wraps to row 0, not row
        // 1.
        assertEquals(0, menu().selectedIndex);
    }

    @Test
    public void helpScrollStopsAtBothEnds() throws Exception {
        start();
        press(SELECT);
        choose(3);
        press(UP);
        // At the top, UP keeps the scroll at 30.
        assertEquals(30, get(menu(), "scrollY"));
        for (int i = 0; i < 30; i++) {
            press(DOWN);
        }
        // The scroll stops at -690 after 24 steps of 30 from 30, so the last 6 presses do nothing.
        assertEquals(-690, get(menu(), "scrollY"));
    }

    @Test
    public void continueLoadsTheLastRecordOfTheStore() throws Exception {
        start(2, 10, 5, 40);
        press(SELECT, SELECT);
        waitForPlay();
        assertEquals(5, canvas.level);
        // With two records saved, continue loads the later one, level 5 with 40 gold.
        assertEquals(40, canvas.gold);
    }

    @Test
    public void noRecordStoreStartsAtLevelOneWithoutContinue() throws Exception {
        start();
        assertEquals(1, canvas.level);
        assertFalse(MinerCanvas.hasSave);
        // With no record store the program starts at level 1 and offers no continue row.
        assertNull(savedRecord());
    }

    @Test
    public void levelLayoutsOneToEight() throws Exception {
        start();
        MinerLevel level = new MinerLevel(canvas);
        level.loadImages();
        level.loadItemClips();
        int[] counts = {18, 18, 18, 26, 26, 29, 29, 35};
        for (int stage = 1; stage <= 8; stage++) {
            level.loadBackground(stage);
            assertNotNull(level.background);
            level.items.removeAllElements();
            level.setLevel(stage);
            level.buildItems();
            assertEquals(counts[stage - 1], level.items.size());
            for (Object each : level.items) {
                int[] item = (int[]) each;
                // Frames per strip depend on type: up to 10 have 11 frames, 11 to 16 have 6, and
                // higher types have 3.
                int frames = item[0] <= 10 ? 11 : item[0] <= 16 ? 6 : 3;
                assertEquals(level.itemImages[item[0]].getWidth() / frames, item[3]);
                // Each item stores the width of one frame and the full image height.
                assertEquals(level.itemImages[item[0]].getHeight(), item[4]);
            }
        }
        // the last item of level 8 is MOMO at (140, 290)
        assertArrayEquals(new int[]{18, 140, 290}, java.util.Arrays.copyOf(level.items.lastElement(), 3));
        level.setLevel(9);
        level.buildItems();
        // Level 9 builds 70 items.
        assertEquals(70, level.items.size());
    }
}
