import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads the game's images from the classpath root and draws parts of them.
 */
public final class ImageLoader {

    /**
     * Returns the image at a classpath path such as "/miner.png".
     */
    public static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            throw new RuntimeException("Cannot load " + path);
        }
    }

    /**
     * Draws the region (srcX, srcY, width, height) of image with its top-left corner at (x, y).
     */
    public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int width, int height, int x, int y) {
        g.drawRegion(image, srcX, srcY, width, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
