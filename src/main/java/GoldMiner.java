/*
 * MIDlet entry point: the first startApp builds one MinerCanvas and starts its thread, and every
 * startApp makes that canvas current. pauseApp forwards to the canvas's hideNotify if the canvas
 * exists.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GoldMiner extends MIDlet {
    private Display display;
    private MinerCanvas gameScreen = null;

    public GoldMiner() {
        this.display = Display.getDisplay(this);
    }

    protected void startApp() {
        if(this.gameScreen == null) {
            this.gameScreen = new MinerCanvas(this);
            this.gameScreen.startThread();
        }

        this.display.setCurrent(this.gameScreen);
    }

    protected void pauseApp() {
        if(this.gameScreen != null) {
            this.gameScreen.hideNotify();
        }

    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Calls the empty destroyApp and then notifyDestroyed to end the MIDlet.
     */
    public final void exitGame() {
        System.gc();
        this.destroyApp(false);
        this.notifyDestroyed();
    }
}
