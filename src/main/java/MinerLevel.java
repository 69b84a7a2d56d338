/*
 * Holds the game's images and builds each level's item list. loadImages fetches the miner, HUD and
 * machine art and derives per-frame sizes from strip widths, and loadItemClips fills itemImages
 * and itemClips by item type. setLevel points currentLayout at one of eight fixed tables, and
 * buildItems turns each row into a {type, x, y, frameWidth, frameHeight} entry in items.
 * buildItems reads itemImages, so loadItemClips and setLevel must run before it. Background,
 * game-over and win images load on demand through their own methods.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MinerLevel {

    Image minerImage;
    Image clampImage;
    Image gameOverImage;
    Image backgroundImageB;
    Image winImage;
    Image numImage;
    Image machineImage;
    Image passImage;
    Image timeImage;
    Image scoreImage;
    Image handImage;
    Image saveImage;
    public int numWidth;
    public int numHeight;
    public int machineHeight;
    public int machineWidth;
    public int minerWidth;
    public int minerHeight;
    public int handWidth;
    public int handHeight;
    // full sprite strips, indexed by item type
    Image[] itemImages = new Image[19];
    // first frame of each fish / shark strip
    Image[] itemClips = new Image[19];
    // each element: {type, x, y, frameWidth, frameHeight}
    Vector<int[]> items = new Vector<int[]>();

    /**
     * Loaded by loadItemClips and shared by item types 0 to 10 in itemImages.
     */
    private Image seaStarImage;
    /**
     * Row count of currentLayout, set by setLevel. It is 0 until a valid level is set, so
     * buildItems adds nothing before then.
     */
    private int itemCount;
    /**
     * Refers to one of the levelLayout tables itself rather than a copy, so edits through it would
     * change that level's table.
     */
    private int[][] currentLayout;

    /**
     * Scratch values that buildItems overwrites per row. A row with a type outside 0 to 18 keeps
     * the previous row's size.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Replaced on every loadBackground call, while backgroundImageB is loaded only the first time.
     */
    public Image background;

    // level layouts: each row is {type, x, y}
    private int[][] levelLayout1 = {{0, 44, 176}, {0, 60, 180}, {3, 140, 210}, {1, 113, 180}, {4, 52, 135}, {2, 75, 205},
            {5, 100, 203}, {6, 50, 255}, {12, 140, 118}, {7, 205, 183}, {4, 160, 220}, {5, 17, 201}, {7, 90, 240},
            {8, 120, 250}, {5, 100, 160}, {2, 80, 160}, {17, 200, 198}, {18, 50, 240}};
    /**
     * Types 0 to 10 use the sea star sheet, 11 to 16 the fish sheets, 17 the shark and 18 the nomo
     * sheet, as wired in loadItemClips. Each table ends with a type 17 row followed by a type 18
     * row.
     */
    private int[][] levelLayout2 = {{1, 66, 176}, {2, 120, 190}, {3, 140, 210}, {4, 113, 140}, {5, 52, 135}, {4, 75, 185},
            {6, 100, 203}, {7, 50, 255}, {11, 62, 183}, {12, 140, 118}, {8, 198, 183}, {3, 160, 210}, {4, 17, 201},
            {3, 160, 250}, {4, 100, 160}, {2, 80, 160}, {17, 50, 170}, {18, 100, 250}};
    private int[][] levelLayout3 = {{7, 74, 198}, {3, 120, 190}, {4, 190, 210}, {5, 113, 160}, {8, 170, 215}, {10, 175, 185},
            {8, 100, 203}, {9, 50, 235}, {1, 150, 235}, {2, 150, 205}, {11, 220, 183}, {12, 140, 208}, {13, 90, 280},
            {6, 198, 183}, {9, 60, 210}, {8, 150, 161}, {17, 50, 160}, {18, 140, 230}};
    private int[][] levelLayout4 = {{8, 74, 198}, {7, 120, 190}, {3, 25, 160}, {4, 225, 160}, {6, 105, 280}, {5, 55, 280},
            {9, 190, 220}, {0, 15, 230}, {0, 450, 230}, {3, 190, 210}, {9, 113, 160}, {10, 170, 215}, {6, 175, 185},
            {1, 100, 203}, {9, 50, 235}, {7, 150, 235}, {3, 150, 205}, {11, 220, 183}, {12, 140, 208}, {13, 90, 280},
            {14, 90, 120}, {6, 198, 183}, {9, 60, 210}, {8, 150, 150}, {17, 50, 160}, {18, 120, 240}};
    private int[][] levelLayout5 = {{0, 15, 150}, {9, 30, 170}, {7, 30, 190}, {7, 225, 160}, {7, 75, 280}, {7, 55, 280},
            {1, 190, 220}, {3, 15, 230}, {2, 450, 230}, {5, 190, 210}, {7, 113, 160}, {5, 170, 215}, {3, 175, 185},
            {5, 100, 203}, {2, 50, 235}, {7, 150, 235}, {1, 150, 205}, {11, 220, 183}, {12, 140, 208}, {13, 90, 280},
            {14, 90, 120}, {6, 198, 183}, {9, 60, 210}, {4, 150, 161}, {17, 150, 180}, {18, 150, 270}};
    private int[][] levelLayout6 = {{7, 74, 156}, {3, 120, 190}, {4, 140, 210}, {5, 113, 149}, {8, 52, 135}, {10, 75, 185},
            {8, 100, 203}, {9, 50, 255}, {11, 62, 183}, {12, 140, 118}, {13, 198, 183}, {4, 160, 210}, {5, 17, 201},
            {0, 15, 150}, {9, 30, 170}, {15, 30, 190}, {14, 225, 160}, {1, 75, 280}, {1, 55, 280}, {3, 190, 220},
            {3, 15, 230}, {2, 450, 230}, {8, 190, 220}, {7, 113, 230}, {6, 170, 255}, {4, 175, 185}, {6, 160, 233},
            {17, 190, 200}, {18, 180, 290}};
    private int[][] levelLayout7 = {{1, 74, 156}, {2, 120, 190}, {3, 140, 210}, {4, 113, 149}, {5, 52, 135}, {6, 75, 185},
            {7, 100, 203}, {8, 50, 255}, {11, 62, 183}, {12, 140, 118}, {13, 198, 183}, {8, 160, 210}, {10, 17, 201},
            {10, 15, 150}, {10, 30, 170}, {1, 30, 190}, {14, 225, 160}, {3, 75, 280}, {2, 55, 280}, {4, 190, 220},
            {5, 15, 230}, {6, 450, 230}, {7, 190, 220}, {9, 113, 230}, {8, 170, 255}, {9, 175, 185}, {15, 160, 233},
            {17, 260, 200}, {18, 100, 290}};
    private int[][] levelLayout8 = {{1, 74, 156}, {2, 120, 190}, {3, 140, 210}, {4, 113, 149}, {5, 52, 135}, {6, 75, 185},
            {7, 100, 203}, {8, 50, 255}, {11, 62, 183}, {12, 140, 118}, {13, 198, 183}, {8, 160, 210}, {10, 17, 201},
            {10, 15, 150}, {10, 30, 170}, {1, 30, 190}, {14, 225, 160}, {3, 75, 280}, {2, 55, 280}, {4, 190, 220},
            {5, 15, 230}, {6, 450, 230}, {7, 190, 220}, {9, 113, 230}, {8, 170, 255}, {1, 225, 165}, {4, 200, 230},
            {7, 190, 165}, {2, 225, 185}, {5, 200, 300}, {3, 225, 280}, {16, 175, 185}, {15, 160, 233}, {17, 260, 200},
            {18, 140, 290}};

    // size of the first frame cut from each fish / shark strip
    private int smallFishWidth = 144;
    private int smallFishHeight = 24;
    private int bigFishWidth = 180;
    private int bigFishHeight = 30;
    private int sharkWidth = 264;
    private int sharkHeight = 57;

    /**
     * The canvas argument is not used, and no image loads here; the load methods must be called
     * first.
     */
    public MinerLevel(MinerCanvas canvas) {
    }

    // stage is 1-based, background files are 0-based
    final void loadBackground(int stage) {
        // For example, stage 1 loads "/img_backGround0.png".
        this.background = ImageLoader.load("/img_backGround" + (stage - 1) + ".png");

        // Loaded once and kept; later calls skip it. gameOverImage and winImage follow the same
        // null check.
        if(this.backgroundImageB == null) {
            this.backgroundImageB = ImageLoader.load("/img_backGround_B.png");
        }
    }

    final void loadGameOver() {
        if(this.gameOverImage == null) {
            this.gameOverImage = ImageLoader.load("/gameover0.png");
        }
    }

    final void loadWinImage() {
        if(this.winImage == null) {
            this.winImage = ImageLoader.load("/win0.png");
        }
    }

    final void loadImages() {
        this.minerImage = ImageLoader.load("/miner.png");
        // miner.png is treated as a strip of 5 equal frames, so a 250-pixel-wide strip gives
        // 50-pixel frames. Integer division drops any remainder.
        this.minerWidth = this.minerImage.getWidth() / 5;
        this.minerHeight = this.minerImage.getHeight();
        this.clampImage = ImageLoader.load("/clamp.png");
        this.timeImage = ImageLoader.load("/time.png");
        this.scoreImage = ImageLoader.load("/score.png");
        this.numImage = ImageLoader.load("/num.png");
        // num.png is cut into 10 equal digit frames, so a 100-pixel-wide strip gives 10 pixels per
        // digit.
        numWidth = this.numImage.getWidth() / 10;
        numHeight = this.numImage.getHeight();
        this.machineImage = ImageLoader.load("/machine.png");
        // The machine and hand strips are each split into 2 frames.
        this.machineWidth = this.machineImage.getWidth() / 2;
        this.machineHeight = this.machineImage.getHeight();
        this.handImage = ImageLoader.load("/hand.png");
        this.handHeight = this.handImage.getHeight();
        this.handWidth = this.handImage.getWidth() / 2;
        this.saveImage = ImageLoader.load("/save.png");
        this.passImage = ImageLoader.load("/pass.png");
    }

    final void loadItemClips() {
        this.seaStarImage = ImageLoader.load("/sea_star.png");
        // types 0-10 share one sprite sheet
        for(int i = 0; i < 11; i++) {
            this.itemImages[i] = this.seaStarImage;
        }

        // Type 11 maps to fish0.png, up to type 16 and fish5.png.
        for(int i = 11; i < 17; i++) {
            this.itemImages[i] = ImageLoader.load("/fish" + (i - 11) + ".png");
            // Types 11 to 13 take a 144x24 region from the top-left of their sheet. Rotated by 90
            // degrees, it becomes a 24x144 clip. MIDP throws IllegalArgumentException if the sheet
            // is smaller than the region.
            if(i < 14) {
                this.itemClips[i] = Image.createImage(this.itemImages[i], 0, 0, this.smallFishWidth, this.smallFishHeight, Sprite.TRANS_ROT90);
            }

            // Types 14 to 16 take the larger 180x30 region with the same rotation.
            if(i >= 14 && i < 17) {
                this.itemClips[i] = Image.createImage(this.itemImages[i], 0, 0, this.bigFishWidth, this.bigFishHeight, Sprite.TRANS_ROT90);
            }
        }

        // The shark clip is 264x57 before rotation. Type 18 and types 0 to 10 get no clip, so
        // those itemClips slots stay null.
        this.itemImages[17] = ImageLoader.load("/shayu.png");
        this.itemClips[17] = Image.createImage(this.itemImages[17], 0, 0, this.sharkWidth, this.sharkHeight, Sprite.TRANS_ROT90);
        this.itemImages[18] = ImageLoader.load("/nomo.png");
    }

    /**
     * Divides each row's sheet width by its frame count to get the frame width: 11 for the sea
     * star sheet, 6 for the fish sheets, 3 for the shark and nomo sheets. A 330-pixel sea star
     * sheet therefore gives 30-pixel frames. Uses itemCount rows of currentLayout.
     */
    final void buildItems() {
        for(int i = 0; i < this.itemCount; i++) {
            switch(this.currentLayout[i][0]) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Types 0 to 10 all read itemImages[0], which holds the shared sea star sheet,
                    // so they share one frame size.
                    this.itemWidth = this.itemImages[0].getWidth() / 11;
                    this.itemHeight = this.itemImages[0].getHeight();
                    break;
                case 11:
                    this.itemWidth = this.itemImages[11].getWidth() / 6;
                    this.itemHeight = this.itemImages[11].getHeight();
                    break;
                case 12:
                    this.itemWidth = this.itemImages[12].getWidth() / 6;
                    this.itemHeight = this.itemImages[12].getHeight();
                    break;
                case 13:
                    this.itemWidth = this.itemImages[13].getWidth() / 6;
                    this.itemHeight = this.itemImages[13].getHeight();
                    break;
                case 14:
                    this.itemWidth = this.itemImages[14].getWidth() / 6;
                    this.itemHeight = this.itemImages[14].getHeight();
                    break;
                case 15:
                    this.itemWidth = this.itemImages[15].getWidth() / 6;
                    this.itemHeight = this.itemImages[15].getHeight();
                    break;
                case 16:
                    this.itemWidth = this.itemImages[16].getWidth() / 6;
                    this.itemHeight = this.itemImages[16].getHeight();
                    break;
                case 17:
                    // The shark sheet has 3 frames, unlike the 6 of the fish sheets.
                    this.itemWidth = this.itemImages[17].getWidth() / 3;
                    this.itemHeight = this.itemImages[17].getHeight();
                    break;
                case 18:
                    this.itemWidth = this.itemImages[18].getWidth() / 3;
                    this.itemHeight = this.itemImages[18].getHeight();
                    break;
                default:
                    break;
            }

            // y is laid out for a 320-pixel-high design and scaled by designHeight. y is
            // multiplied before dividing, so precision is lost only once.
            int[] data = new int[]{
                this.currentLayout[i][0],
                this.currentLayout[i][1],
                this.currentLayout[i][2] * MinerCanvas.designHeight / 320,
                this.itemWidth,
                this.itemHeight};
            // Appends one entry per row; nothing here empties items, so it grows by itemCount on
            // each call. Only y is scaled. If designHeight were 240, row {0, 44, 176} would store
            // y = 176 * 240 / 320 = 132, with x still 44.
            this.items.addElement(data);
        }
    }

    /**
     * Valid levels are 1 to 8. Any other value leaves the previous layout and count in place.
     */
    final void setLevel(int level) {
        // Picks the table and its length together so buildItems never reads past the table. For
        // example, level 1 gives 18 rows and level 8 gives 35.
        switch(level) {
            case 1:
                this.itemCount = this.levelLayout1.length;
                this.currentLayout = this.levelLayout1;
                return;
            case 2:
                this.itemCount = this.levelLayout2.length;
                this.currentLayout = this.levelLayout2;
                return;
            case 3:
                this.itemCount = this.levelLayout3.length;
                this.currentLayout = this.levelLayout3;
                return;
            case 4:
                this.itemCount = this.levelLayout4.length;
                this.currentLayout = this.levelLayout4;
                return;
            case 5:
                this.itemCount = this.levelLayout5.length;
                this.currentLayout = this.levelLayout5;
                return;
            case 6:
                this.itemCount = this.levelLayout6.length;
                this.currentLayout = this.levelLayout6;
                return;
            case 7:
                this.itemCount = this.levelLayout7.length;
                this.currentLayout = this.levelLayout7;
                return;
            case 8:
                this.itemCount = this.levelLayout8.length;
                this.currentLayout = this.levelLayout8;
        }
    }
}
