/*
 * Draws the title screen over a black fill and blinks a prompt on it, and sends any key to the
 * canvas to open the main menu. The blink is counted in update calls, so its speed follows how
 * often the canvas calls update.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ====== 标题界面 ======
public final class TitleScreen {

    private MinerCanvas game;
    private Image backImage;
    private Image nameImage;
    // 提示文字闪烁计数器
    private int blinkTicks = 0;

    public TitleScreen(MinerCanvas canvas) {
        this.game = canvas;
        this.backImage = ImageLoader.load("/last.png");
        this.nameImage = ImageLoader.load("/name.png");
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        // Clears the whole canvas first, so any area the background image does not cover shows
        // black.
        g.fillRect(0, 0, game.width, game.height);
        g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(nameImage, game.width / 2, 10, Graphics.TOP | Graphics.HCENTER);
        // 提示文字亮10帧、灭10帧
        if (blinkTicks < 10) {
            g.setColor(0xffffff);
            g.drawString("按任意键继续", game.width / 2, game.height - 60, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void update() {
        // The counter cycles 0..19: values 0-9 show the prompt and 10-19 hide it, so at 19 the
        // next call gives 0 and the prompt shows again.
        blinkTicks = (blinkTicks + 1) % 20;
    }

    // 任意键进入主菜单
    public final void handleKey(int keyCode) {
        // The key code is ignored, so every key leads to the menu.
        game.showMenu();
    }
}
