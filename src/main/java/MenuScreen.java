/*
 * Runs the title menu and the in-game menu as a small state machine held in state. handleKey moves
 * the highlight or changes state on each key press, and paint draws the screen for the current
 * state, so both must use the same state values. The canvas state picks which menu is live: 6 is
 * the seven-item title menu and 14 is the five-item in-game menu. The static save flag decides
 * whether the first title item can be chosen. Starting or continuing a game builds a level object
 * on the canvas, hands control back to it, and nulls every image and text array here, which leaves
 * this object with nothing to draw.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// ====== 主菜单页面 ======
public final class MenuScreen {

    /**
     * Owning canvas. Its state selects the active menu, and its sound flag, font, level fields and
     * game-start methods are all driven from here.
     */
    private MinerCanvas game;

    /**
     * Screen size is copied from the canvas once, then used to centre text and to place the
     * soft-key labels along the bottom edge.
     */
    private int width;
    private int height;
    /**
     * Midlet used to make the platform request and to exit the game.
     */
    private GoldMiner midlet;

    private Image backMenuImage;
    /**
     * Width and height of one row of the title menu strip. The strip image stacks seven rows
     * vertically.
     */
    private int menuItemWidth;
    private Image nameImage;
    private Image menuImage;
    private int menuItemHeight;
    /**
     * Backdrop for every screen except the two menus, drawn by drawBackground.
     */
    private Image lastImage; //背景图片
    /**
     * Scroll cursor sheet. Only 11x6-pixel windows of it are ever shown, one for the up arrow and
     * one for the down arrow.
     */
    private Image prenextImage; //上下页游标的图片
    private Image menu1Image;
    /**
     * Row height of the in-game menu image, which holds five rows. The pointer steps by this
     * amount.
     */
    private int menu1ItemHeight;
    /**
     * Pointer drawn to the left of the highlighted menu row.
     */
    private Image pointImage;
    // 访问游戏频道并退出的确认
    private String[] channelPromptLines = {"您确定访问游戏频道",
                                           "并退出游戏吗？"
                                          };
    //确认退出
    private String[] exitPromptLines = {"确认退出？",
                                        "确认返回主菜单"
                                       };
    //外部频道链接
    private String[] linkLines = {"更多精彩游戏",
                                  "尽在游戏频道",
                                  "wap.gamechannel.example"
                                 };
    //清除记录提示
    private String[] clearPromptLines = {"确认清除记录",
                                         "重新开始游戏？"
                                        };
    //当前状态
    private int state;
    //当前动作
    private int dialogFlag;
    //最后状态
    private int previousState;
    //标记当前动作下标
    public byte selectedIndex = 0;
    //字体
    private Font font = null;
    //展示每一行的间距
    private int itemSpacing = 30;
    //说明文字展示上边界
    private int scrollTopY = 30;
    //说明文字展示下边界
    private int scrollBottomY = 250;
    //底部按钮文字距底边的高度
    private int lineHeight;
    //说明文字展示变动时记录上或下非展示区的坐标
    private int scrollY = scrollTopY;
    //联系信息

    private String[] infoLines = {"发行商：",
                                  "示例科技",
                                  "网址：",
                                  "www.publisher.example",
                                  "客服电话: ",
                                  "000-00000000",
                                  "客服邮箱：",
                                  "service@publisher.example"
                                 };

    //游戏介绍
    private String[] introLines = {"           简介", "                    ",
            "NONO与MOMO在海底游山",
            "玩水之时，不小心在大",
            "白鲨的领地走散。护妻",
            "心切的NONO开始四处搜",
            "寻，试图在MOMO遇到危",
            "险之前找回她。深海中",
            "生物众多，更有巡逻于",
            "领地附近的大白鲨，NO",
            "NO能否成功与MOMO团聚？",
            "惊险之旅即将开启。", "                    ",
            "                    ", "            操作说明","                    ",
            "数字键5/确认键:","　　发射救援钩子。","左软键：调出游戏菜单","右软键：暂停","                   ","                   ","            规则说明","                    ",
            "在时间消耗完之前救回","MOMO，则游戏胜利。若","时间用光尚未救回MOMO，","或者不小心抓到鲨鱼将","导致游戏失败。","",""
                                  };

    /**
     * Horizontal pointer offset, flipped between -2 and 2 so the pointer jiggles.
     */
    private int blinkOffset = -2; //菜单项的闪动动作
    /**
     * Counts paint calls in state 0. It flips the offset when it reaches 9, then resets to 0, so
     * the offset changes once every nine frames.
     */
    private int blinkCounter = 0; //菜单项闪动动作计数器

    /**
     * Loads all menu images up front and derives the row sizes from them. The canvas must already
     * report its width, height and state.
     */
    public MenuScreen(GoldMiner midlet, MinerCanvas canvas) {
        width = canvas.width;
        height = canvas.height;
        this.midlet = midlet;
        this.game = canvas;

        //初始化状态图片
        this.backMenuImage = ImageLoader.load("/backMenu.png");
        this.nameImage = ImageLoader.load("/name.png");
        this.menuImage = ImageLoader.load("/menu.png");
        menuItemWidth = this.menuImage.getWidth();
        // The strip holds seven rows, so each row is a seventh of the image height. For example, a
        // 140-pixel-high image gives 20-pixel rows.
        menuItemHeight = this.menuImage.getHeight() / 7;
        this.lastImage = ImageLoader.load("/last.png");
        this.prenextImage = ImageLoader.load("/prenext.png");
        this.menu1Image = ImageLoader.load("/menu1.png");
        menu1ItemHeight = this.menu1Image.getHeight() / 5;
        this.pointImage = ImageLoader.load("/point.png");
        //字体
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Soft-key labels sit one and a half font heights above the bottom edge. For example, a
        // font height of 16 gives 24, so labels are drawn at height-24.
        lineHeight = font.getHeight() + font.getHeight() / 2;

        // In states 2 and 3, the back key leaves the screen only while this is 10. With any other
        // value, the first back press just resets it to 10.
        dialogFlag = 10;
        //渲染状态
        state = 0;

        //无存档且不在游戏内菜单时，高亮值为1，否则为0
        if (!MinerCanvas.hasSave && canvas.state !=14) {
            selectedIndex = 1;
        } else {
            selectedIndex = 0;
        }
    }

    /**
     * Only state 0 maps the key to a game action. The other states compare the absolute raw code
     * with 6 (confirm) and 7 (back), so both the positive and the negative form of each code
     * match.
     */
    protected final void handleKey(int keyCode) {
        switch (this.state) {
        case 0: { //主体菜单
            MenuScreen menuScreen = this;
            int gameAction = game.getGameAction(keyCode);
            if (menuScreen.game.state == 6) {
                switch (gameAction) {
                case Canvas.UP: //游戏方向按键
                case Canvas.KEY_NUM2: //上
                    menuScreen.selectedIndex--;
                    // The lowest selectable row is 0 with a save and 1 without one. Moving up past
                    // it wraps to row 6 (exit). For example, with no save, 1 becomes 0, which is
                    // below 1, so the highlight goes to 6.
                    if (menuScreen.selectedIndex < (MinerCanvas.hasSave ? 0 : 1)) {
                        menuScreen.selectedIndex = 6;
                    }
                    break;
                case Canvas.KEY_NUM5: //游戏按键5
                case Canvas.FIRE: //确定
                case -5: //确定
                    switch (menuScreen.selectedIndex) {
                    case 0: //继续游戏
                        // Continue builds a fresh level and loads its images. loadRecord runs
                        // after resetRound, so the saved values are applied on top of the reset.
                        // The canvas then moves to state 2, restarts, and the menu frees its
                        // resources.
                        menuScreen.game.assets = new MinerLevel(menuScreen.game);
                        menuScreen.game.assets.loadImages();
                        menuScreen.game.resetRound();
                        menuScreen.game.loadRecord();
                        menuScreen.game.state = 2;
                        menuScreen.game.restart();
                        menuScreen.releaseResources();
                        System.gc();
                        break;
                    case 1: //开始游戏
                        // With a save present, a new game would wipe it, so state 9 asks for
                        // confirmation first. Without a save, the game is reset at once.
                        if (MinerCanvas.hasSave) {
                            menuScreen.state = 9;
                        } else {
                            menuScreen.resetGame();
                        }
                        break;
                    case 2: //声音设置
                        menuScreen.state = 2;
                        break;
                    case 3: //游戏说明
                        menuScreen.state = 3;
                        break;
                    case 4: //联系方式
                        menuScreen.state = 4;
                        break;
                    case 5: //游戏频道
                        // Remembers state 0 so that back from the dialog returns here. Because
                        // selectedIndex is 5, state 7 shows the channel prompt.
                        menuScreen.previousState = menuScreen.state;
                        menuScreen.state = 7;
                        break;
                    case 6: //退出游戏
                        menuScreen.previousState = menuScreen.state;
                        menuScreen.state = 6;
                        break;
                    }
                    break;
                case Canvas.DOWN: //游戏方向按键
                case Canvas.KEY_NUM8: //下
                    menuScreen.selectedIndex++;
                    // Moving down past row 6 wraps to the first selectable row: 0 with a save, 1
                    // without one.
                    if (menuScreen.selectedIndex > 6) { //7
                        menuScreen.selectedIndex = (byte) (MinerCanvas.hasSave ? 0 : 1);
                    }

                }
            } else if (menuScreen.game.state == 14) {
                // The five in-game rows, 0 to 4, wrap at both ends. The save flag plays no part
                // here.
                switch (gameAction) {
                case Canvas.DOWN: //游戏方向按键
                case Canvas.KEY_NUM8: //下
                case -2: //下
                    menuScreen.selectedIndex++;
                    if (menuScreen.selectedIndex > 4) {
                        menuScreen.selectedIndex = 0;
                    }
                    break;
                case Canvas.UP: //游戏方向按键
                case Canvas.KEY_NUM2: //上
                case -1: //上
                    menuScreen.selectedIndex--;
                    if (menuScreen.selectedIndex < 0) {
                        menuScreen.selectedIndex = 4;
                    }
                    break;
                case Canvas.FIRE: //确定
                case Canvas.KEY_NUM5: //游戏按键5
                case -5: //确定
                    switch (menuScreen.selectedIndex) {
                    case 0:
                        // Resume restores the canvas state saved before this menu opened. Music
                        // restarts only when sound is on and the game is not paused.
                        menuScreen.game.state = menuScreen.game.savedState;
                        if (menuScreen.game.soundOn && !menuScreen.game.paused) {
                            menuScreen.game.playMusic(0, -1);
                        }
                        break;
                    case 1: //声音设置
                        menuScreen.state = 2;
                        break;
                    case 2: //游戏说明
                        menuScreen.state = 3;
                        break;
                    case 3: //返回主菜单
                        menuScreen.previousState = menuScreen.state;
                        // State 8 asks for confirmation before the canvas goes back to the title
                        // menu.
                        menuScreen.state = 8;
                        break;
                    case 4: //退出游戏
                        menuScreen.previousState = menuScreen.state;
                        menuScreen.state = 6;
                        break;
                    }
                    break;
                }

            }

            break;
        }

        case 2: {
            MenuScreen menuScreen = this;
            // In the sound screen, back (7) leaves. Any other key, including confirm or an arrow,
            // toggles sound.
            if (Math.abs(keyCode) == 7) {
                if (menuScreen.dialogFlag == 10) {
                    menuScreen.state = 0;
                } else {
                    menuScreen.dialogFlag = 10;
                }
            } else {
                menuScreen.game.soundOn = !menuScreen.game.soundOn;
            }
            break;
        }
        case 3: {
            MenuScreen menuScreen=this;
            if (Math.abs(keyCode) == 7) {
                if (menuScreen.dialogFlag == 10) {
                    // Resetting the scroll position on exit makes the next visit start at the top
                    // of the text.
                    menuScreen.scrollY = menuScreen.scrollTopY;
                    menuScreen.state = 0;
                } else {
                    menuScreen.dialogFlag = 10;
                }
            }

            // The game action is checked even after back was handled, so one key press can both
            // leave the screen and scroll.
            switch (this.game.getGameAction(keyCode)) {
            case Canvas.KEY_NUM8:
            case Canvas.DOWN:
                // Scrolls one line while the text still runs past the bottom bound. With 31 lines
                // of 30 pixels (930), scrollY goes down from 30 in 30-pixel steps and stops at
                // -690, because -690+930=240 is no longer greater than 250.
                if (menuScreen.scrollY + menuScreen.itemSpacing * menuScreen.introLines.length > menuScreen.scrollBottomY) {
                    menuScreen.scrollY -= menuScreen.itemSpacing;
                }
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                // Scrolls up one line while above the top, then clamps to the top bound.
                if (menuScreen.scrollY < menuScreen.scrollTopY) {
                    menuScreen.scrollY += menuScreen.itemSpacing;
                }
                if (menuScreen.scrollY > menuScreen.scrollTopY) {
                    menuScreen.scrollY = menuScreen.scrollTopY;
                    break;
                }
            }

            break;
        }
        case 4:
            if (Math.abs(keyCode) == 7) {
                state = 0;
            }

            break;
        // Confirming the exit prompt does not exit straight away. It opens state 7, the channel
        // link dialog. Back returns to the remembered state.
        case 6:
            switch (Math.abs(keyCode)) {
            case 6: //确定
                state = 7;
                break;
            case 7: //返回
                state = previousState;
            }

            break;
        case 7:
            if (Math.abs(keyCode) == 6) {
                // These conditions match paint's choice of dialog. For the channel prompt (title
                // row 5), confirm opens the link and back returns.
                if (selectedIndex == 5 && previousState != 5) {
                    openUrl();
                } else if (previousState == 5 || selectedIndex == 6 || (game.state == 14 && selectedIndex == 4)) {
                    openUrl();
                }
            } else if (Math.abs(keyCode) == 7) {
                if (selectedIndex == 5 && previousState != 5) {
                    state = previousState;
                } else if (previousState == 5 || selectedIndex == 6 || (game.state == 14 && selectedIndex == 4)) {
                    midlet.exitGame();
                }
            }
            break;

        case 8:
            switch (Math.abs(keyCode)) {
            case 6: //确定
                // Returning to the title sets the same highlight rule as the constructor, then
                // switches the canvas to the title menu (state 6).
                if (MinerCanvas.hasSave) { //高亮显示为0
                    selectedIndex = 0;
                } else {
                    selectedIndex = 1;
                }
                state = 0;
                game.state = 6;
                break;
            case 7: //返回
                state = previousState;
            }

            break;
        case 9:
            if (Math.abs(keyCode) == 7) {
                this.state = 0;
            } else if (Math.abs(keyCode) == 6) {
                // Confirming here discards the save and starts level 1.
                this.resetGame();
            }
            break;
        }

    }

    private final void drawDialog(String[] lines, Graphics graphics, int dialogType) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.width, this.height);
        this.drawBackground(graphics);
        graphics.setColor(0xffffff);
        if (dialogType == 2 || dialogType == 3) {
            if (dialogType == 2) {
                graphics.drawString(lines[0], this.width / 2, this.height / 2 + 30 - 50, Graphics.HCENTER | Graphics.TOP);
            } else {
                graphics.drawString(lines[1], this.width / 2, this.height / 2 + 30 - 50, Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            for (int i = 0; i < lines.length; ++i) {
                graphics.drawString(lines[i], this.width / 2, this.height / 2 + i * 30 - 50, Graphics.HCENTER | Graphics.TOP);
            }
        }

        graphics.setColor(8651304);
        if (dialogType == 0) {
            graphics.drawString("确定", 10, this.height - lineHeight, 0);
            graphics.drawString("退出", this.width - this.game.font.stringWidth("退出") - 5, this.height - lineHeight, 0);
        } else {
            graphics.drawString("确定", 10, this.height - lineHeight, 0);
            graphics.drawString("返回", this.width - this.game.font.stringWidth("返回") - 5, this.height - lineHeight, 0);
        }

    }

    private void drawBackground(Graphics graphics) {
        graphics.drawImage(this.lastImage, 0, 0, 0);
    }

    public final void paint(Graphics graphics) {
        switch (this.state) {
        case 0: { //主体菜单
            Graphics g;
            MenuScreen menuScreen;
            if (this.game.state == 6) {
                menuScreen = this;
                g = graphics;
                g.setColor(0xffffee);
                g.fillRect(0, 0, menuScreen.width, menuScreen.height);
                g.drawImage(menuScreen.backMenuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuScreen.nameImage, 5, 10, Graphics.LEFT | Graphics.TOP);
                // The pointer's y value uses the same 120 + row*height formula as the strip rows
                // below, so it lines up with the highlighted row.
                g.drawImage(menuScreen.pointImage, 75 + menuScreen.blinkOffset, 120 + menuScreen.selectedIndex * menuScreen.menuItemHeight, Graphics.LEFT | Graphics.TOP);
//当前游戏无存档时，不显示恢复游戏，改为开始游戏
                for (int item = 0; item < 7; item++) {
                    // Without a save, row 0 is skipped, so rows 1 to 6 keep their own positions
                    // and the top slot stays empty.
                    if (!MinerCanvas.hasSave && item == 0) ++item;
                    // Copies one row out of the strip image and places it at x=102 and that row's
                    // own y.
                    ImageLoader.drawRegion(g, menuScreen.menuImage, 0, item * menuScreen.menuItemHeight, menuScreen.menuItemWidth, menuScreen.menuItemHeight, 102, 120 + item * menuScreen.menuItemHeight);
                }
            } else {
                menuScreen = this;
                g = graphics;
                g.setColor(0xffffee);
                g.fillRect(0, 0, menuScreen.width, menuScreen.height);
                g.drawImage(menuScreen.backMenuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuScreen.nameImage, 5, 10, Graphics.LEFT | Graphics.TOP);
                // The in-game menu image is drawn whole at y=140, and the pointer steps by
                // menu1ItemHeight from that point.
                g.drawImage(menuScreen.pointImage, 75 + menuScreen.blinkOffset, 140 + menuScreen.selectedIndex * menuScreen.menu1ItemHeight, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuScreen.menu1Image, 105, 140, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, menuScreen.width, menuScreen.height);
            }

            // The blink counter advances only in state 0, so the pointer jiggles only on the menu
            // screens.
            ++this.blinkCounter;
            if (this.blinkCounter > 8) {
                this.blinkOffset = -this.blinkOffset;
                this.blinkCounter = 0;
            }
            break;
        }
        case 2: { //声音设置
            MenuScreen menuScreen = this;
            Graphics g = graphics;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, menuScreen.width, menuScreen.height);
            menuScreen.drawBackground(g);
            g.setColor(0xffffff);
            String[] soundLabels = new String[]{"声音关", "声音开"};
            // The x position is centred on the width of the first label, so both labels start at
            // the same x.
            g.drawString(soundLabels[menuScreen.game.soundOn ? 1 : 0], menuScreen.width / 2 - menuScreen.game.font.stringWidth(soundLabels[0]) / 2, menuScreen.height / 2, 0);
            g.setColor(8651304);
            g.drawString("更改", 10, menuScreen.height - menuScreen.lineHeight, 0);
            g.drawString("确定", menuScreen.width - menuScreen.game.font.stringWidth("确定") - 5, menuScreen.height - menuScreen.lineHeight, 0);
            return;
        }
        case 3: {
            MenuScreen menuScreen = this;
            Graphics g = graphics;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, menuScreen.width, menuScreen.height);
            menuScreen.drawBackground(g);
            // The up arrow appears only after scrolling down. Clipping to 11x6 shows just the
            // top-left window of the cursor sheet.
            if (menuScreen.scrollY < menuScreen.scrollTopY) {
                g.setClip(0, 0, menuScreen.width, menuScreen.height);
                g.clipRect(menuScreen.width / 2 - 5, 4, 11, 6);
                g.drawImage(menuScreen.prenextImage, menuScreen.width / 2 - 5, 4, Graphics.LEFT | Graphics.TOP);
            }

            // Clipping from y=itemSpacing keeps text scrolled above the top from painting over the
            // up arrow.
            g.setClip(0, menuScreen.itemSpacing, menuScreen.width, menuScreen.height);
            g.setColor(0xF08080);

            for (int i = 0; i < menuScreen.introLines.length; ++i) {
                int lineY = menuScreen.scrollY + i * menuScreen.itemSpacing;
                if (lineY + menuScreen.game.font.getHeight() >= menuScreen.scrollTopY - 5) {
                    if (lineY > menuScreen.scrollBottomY) {
                        break;
                    }

                    g.drawString(menuScreen.introLines[i], 10, lineY, Graphics.LEFT | Graphics.TOP);
                }
            }

            // Same test as scrolling down in handleKey, so the down arrow shows exactly while more
            // text remains below.
            if (menuScreen.scrollY + menuScreen.introLines.length * menuScreen.itemSpacing > menuScreen.scrollBottomY) {
                g.setClip(0, 0, menuScreen.width, menuScreen.height);
                g.clipRect(menuScreen.width / 2 - 5, menuScreen.height - 8, 11, 6);
                // The image sits 6 pixels above the clip window, so rows 6 to 11 of the cursor
                // sheet show as the down arrow.
                g.drawImage(menuScreen.prenextImage, menuScreen.width / 2 - 5, menuScreen.height - 8 - 6, Graphics.LEFT | Graphics.TOP);
            }

            g.setClip(0, 0, menuScreen.width, menuScreen.height);
            g.setColor(8651304);
            g.drawString("返回", menuScreen.width - menuScreen.game.font.stringWidth("返回") - 5, menuScreen.height - menuScreen.lineHeight, 0);
            return;
        }
        case 4: {
            MenuScreen menuScreen = this;
            Graphics g = graphics;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, menuScreen.width, menuScreen.height);
            menuScreen.drawBackground(g);
            g.setColor(0xF08080);

            // Contact lines are drawn without scrolling, 30 pixels apart from y=20.
            for (int i = 0; i < menuScreen.infoLines.length; ++i) {
                g.drawString(menuScreen.infoLines[i], 10, 20 + menuScreen.itemSpacing * i, Graphics.LEFT | Graphics.TOP);
            }

            g.setColor(8651304);
            g.drawString("返回", menuScreen.width - menuScreen.game.font.stringWidth("返回") - 5, menuScreen.height - menuScreen.lineHeight, 0);
            return;
        }
        case 6:
            this.drawDialog(exitPromptLines, graphics, 2);
            return;
        case 7:
            // Chooses the same case split as handleKey state 7, so the text shown matches what
            // each key will do.
            if (this.selectedIndex == 5 && this.previousState != 5) {
                this.drawDialog(channelPromptLines, graphics, 1);
            } else if (this.previousState == 5 || this.selectedIndex == 6 || (game.state == 14 && this.selectedIndex == 4)) {
                this.drawDialog(linkLines, graphics, 0);
            }
            return;
        case 8:
            this.drawDialog(exitPromptLines, graphics, 3);
            return;
        case 9: {
            MenuScreen menuScreen = this;
            Graphics g = graphics;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, menuScreen.width, menuScreen.height);
            menuScreen.drawBackground(g);
            g.setColor(0xffffff);

            for (int index = 0; index < menuScreen.clearPromptLines.length; ++index) {
                g.drawString(menuScreen.clearPromptLines[index], menuScreen.width / 2, menuScreen.height / 2 - 50 + index *20, Graphics.HCENTER | Graphics.TOP);
            }

            g.setColor(8651304);
            g.drawString("确定", 10, menuScreen.height - menuScreen.lineHeight, 0);
            g.drawString("返回", menuScreen.width - menuScreen.game.font.stringWidth("返回") - 5, menuScreen.height - menuScreen.lineHeight, 0);
            break;
        }
        }

    }

    /**
     * Asks the platform to open the channel link. The exit runs in finally, so the game quits
     * whether or not the request succeeds; a missing connection only prints a trace.
     */
    private final void openUrl() {
        try {
            this.midlet.platformRequest("http://gamepie.gamechannel.example/gamecms/go/jpgd");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        } finally {

            this.midlet.exitGame();
        }

    }

    /**
     * Sets up a new game at level 1 with zero gold and menu index, then frees the menu. Any
     * failure deleting the record store is ignored, so a missing store does not block the start.
     * The static flag is cleared last so the next menu hides the continue row.
     */
    private void resetGame() {
        this.game.level = 1;
        this.game.state = 2;
        this.game.assets = new MinerLevel(this.game);
        this.game.assets.loadImages();
        this.game.menuIndex = 0;
        this.game.gold = 0;
        this.game.startNewGame();
        this.releaseResources();

        try {
            RecordStore.deleteRecordStore(game.recordStoreName);
        } catch (Exception e) {
        }


        MinerCanvas.hasSave = false;
        System.gc();
    }

    /**
     * Drops the references to every menu image and blanks every string array, so the garbage
     * collector can reclaim them.
     */
    private final void releaseResources() {
        this.backMenuImage = null;
        this.nameImage = null;
        this.menuImage = null;
        this.lastImage = null;
        this.prenextImage = null;
        this.menu1Image = null;
        this.pointImage = null;
        int i=0;
        // One loop clears three arrays, so this relies on the exit and clear prompts having as
        // many lines as channelPromptLines. Adding a line to one of them needs its own loop.
        while( i < channelPromptLines.length){
           channelPromptLines[i]=null;
           exitPromptLines[i]=null;
           clearPromptLines[i]=null;


            i++;
        }
        i=0;
        while (i < linkLines.length){
            linkLines[i]=null;
            ++i;
        }
        i=0;
        while (i <infoLines.length){
            infoLines[i]=null;
            ++i;
        }
        i=0;
        while (i <introLines.length){
            introLines[i]=null;
            ++i;
        }
    }
}
