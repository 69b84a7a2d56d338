import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the real GoldMiner MIDlet in MicroEmulator's headless host and drives it through the
 * canvas the MIDlet shows, as the host's key events would.
 */
public abstract class GameHarness {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, KEY_5 = 53, STAR = 42;
    /** Texts the host was asked to show, such as the URL of a platformRequest. */
    static final List<String> hostMessages = new Vector<String>();
    static boolean hostStarted;

    GoldMiner midlet;
    MinerCanvas canvas;

    @BeforeClass
    public static void startHost() {
        if (!hostStarted) {
            hostStarted = true;
            System.setProperty("java.awt.headless", "true");
            Message.addListener((level, title, text, thrown) -> hostMessages.add(text));
            Headless.main(new String[]{"--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system", "GoldMiner"});
        }
    }

    /** Parks the canvas in the interrupt state, where its loop does nothing, so it cannot touch the next test. */
    @After
    public void park() {
        if (canvas != null) {
            canvas.hideNotify();
        }
    }

    /** Starts the program as the host does, after saving each pair of level and gold as a record. */
    void start(int... savedLevelsAndGold) throws Exception {
        MinerCanvas.hasSave = false;
        try {
            RecordStore.deleteRecordStore("GameRecord");
        } catch (Exception e) {
        }
        for (int i = 0; i < savedLevelsAndGold.length; i += 2) {
            RecordStore store = RecordStore.openRecordStore("GameRecord", true);
            byte[] data = {0, 0, 0, (byte) savedLevelsAndGold[i], 0, 0, 0, (byte) savedLevelsAndGold[i + 1]};
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        restartProgram();
    }

    void restartProgram() {
        hostMessages.clear();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        midlet = (GoldMiner) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof MinerCanvas);
        canvas = (MinerCanvas) Display.getDisplay(midlet).getCurrent();
    }

    void press(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(2);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** From the title, opens the main menu and starts a new game; returns once play has begun. */
    void newGame() throws Exception {
        start();
        press(KEY_5, SELECT);
        waitForPlay();
    }

    /** Moves the main menu pointer down to a row and selects it. */
    void choose(int row) {
        while (menu().selectedIndex != row) {
            press(DOWN);
        }
        press(SELECT);
    }

    /** The first item of a type in the level, or null once it is banked. */
    int[] item(int type) {
        for (Object each : canvas.assets.items.toArray()) {
            if (((int[]) each)[0] == type) {
                return (int[]) each;
            }
        }
        return null;
    }

    /** Puts an item of the level just below the machine, where a straight shot reaches it first. */
    void bringUnderHook(int type) {
        int[] item = item(type);
        item[1] = 120;
        item[2] = 100;
    }

    /** Launches the hook as soon as it swings to a frame. */
    void fireAt(int swingIndex) {
        waitFor(() -> getInt("swingIndex") == swingIndex && (Boolean) get(canvas, "hookIdle"));
        press(KEY_5);
    }

    /** Level and gold in the game's record, or null when there is none. */
    static int[] savedRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("GameRecord", true);
        try {
            if (store.getNumRecords() == 0) {
                return null;
            }
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(1)));
            return new int[]{in.readInt(), in.readInt()};
        } finally {
            store.closeRecordStore();
        }
    }

    /** Waits until the loading screen has handed over to play and started the music. */
    void waitForPlay() {
        waitFor(() -> canvas.state == 3 && !canvas.paused);
    }

    Object get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void set(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    int getInt(String name) {
        return (Integer) get(canvas, name);
    }

    /** The HUD's digit-strip frames for "time" or "gold": hundreds, tens, ones. */
    int[] frames(String prefix) {
        return new int[]{getInt(prefix + "Hundreds"), getInt(prefix + "Tens"), getInt(prefix + "Ones")};
    }

    MenuScreen menu() {
        return (MenuScreen) get(canvas, "menuScreen");
    }

    boolean musicPlaying() {
        Player player = (Player) get(canvas, "player");
        return player != null && player.getState() == Player.STARTED;
    }
}
