/*
 * Runs a hook-and-grab mining game on a MIDP GameCanvas. A worker thread in run() advances the
 * logic for the current state byte about every 50 ms and requests a repaint, and paint() draws
 * whatever that state shows. Key presses and hideNotify switch between states. During play the
 * loop swings the clamp, sends it out and back along a fixed step, moves the items in assets.items
 * and tests each one against the clamp, while drawGame composes the playfield in an off-screen
 * buffer. Level and gold are written to a record store when a level is passed and read back by
 * loadRecord, around one looping MIDI track; assets must be assigned before any round starts, and
 * the back buffer exists only after state 2 or 7 has been painted.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class MinerCanvas extends GameCanvas implements Runnable {
	// 状态:1标题,2加载,3游戏,4失败,5过关,6菜单,10通关,14游戏菜单,15中断,16暂停
	// 屏幕尺寸,默认240*320
	public int width, height;

	// 关卡控制
    public int level = 0;
	/**
	 * A level equal to lastLevel ends the game with the all-clear state 10 instead of the pass
	 * state 5; drawGame also draws the level background only while level is at most this value.
	 */
	private int lastLevel = 8;
	/**
	 * Counts paints of the loading state; the screen is left when it reaches 40. It starts at 1
	 * here but is reset to 0 afterwards, so the first load takes one paint fewer.
	 */
	private int loadTicks = 1;

    // 游戏逻辑
	private int hookX = 0, hookY = 0;
	/**
	 * Rest position of the clamp's top-left corner, set by resetRound; the returning clamp snaps
	 * back to it exactly.
	 */
	private int anchorX, anchorY;
	/**
	 * 0 while the clamp travels outward, 1 while it is pulled back; it becomes 1 when the clamp
	 * leaves the screen or grabs an item.
	 */
	private int hookReturning = 0;
	/**
	 * 0 makes swingIndex count up to 16 and 1 makes it count down to 0, so the resting clamp
	 * sweeps through all 17 swing entries and back.
	 */
	private int swingDir = 0;
	/**
	 * Machine frame index; updateSway flips it between 0 and 1 on each tick the clamp is moving.
	 */
	private int swayOffset;
    /**
     * frameIndex picks the miner frame (0 and 1 idle, 2 shooting, 3 reeling, 4 bonus) and
     * ropeFrame picks the hand frame.
     */
    private int frameIndex, ropeFrame;
    /**
     * Tick counters that slow the idle miner toggle to once every 11 ticks and the reeling hand
     * toggle to once every 3 ticks.
     */
    private int animTicks, ropeTicks;
    /**
     * Index into swingOffsets and into the clamp frame strip, kept within 0..16.
     */
    private int swingIndex;
    /**
     * Per-tick step of the clamp, copied from swingOffsets at launch and subtracted again on the
     * way back.
     */
    private int hookDx, hookDy;
    
	/**
	 * Reference screen height; terms such as 6 * designHeight / 320 scale against it and equal
	 * their constant while it stays 320.
	 */
	public static int designHeight = 320;
	/**
	 * True while the clamp rests at the anchor and swings; a launch key fires the clamp only in
	 * this condition.
	 */
	private boolean hookIdle = true;

	//时间与金币
	private String timeText;
	/**
	 * timeText and goldText hold zero-padded numbers whose characters are mapped to digit frame
	 * indexes.
	 */
	private String goldText;

	/**
	 * Written both by the game thread and by key and visibility callbacks, and read by run() and
	 * paint() on every pass.
	 */
	public byte state = 1;

    // 时间计数
	private int timeTicks = 0;

	//金币
	public int gold = 0;
	/**
	 * Round length in timer steps; resetRound copies it into timeLeft, and play fails with state 4
	 * once timeLeft is no longer above 0.
	 */
	private int maxTime = 100;
	private int timeLeft = 100;
	/**
	 * These are frame indexes into the digit strip, not digit values: index i shows digits[i].
	 */
	private int timeHundreds, timeTens, timeOnes;
	private int goldHundreds, goldTens, goldOnes;
	/**
	 * Maps a frame position in the digit strip to its digit, so the strip reads 1 to 9 and then 0.
	 * Digit 0 is index 9 and digit 7 is index 6, which is why resetRound's 0, 9, 9 shows 100.
	 */
	private int[] digits = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};

    // 闪烁
	private int blinkTicks;
	/**
	 * Blink counter for state 7: blinkTicks climbs until it passes 1 and falls until it passes -1.
	 * At each end it resets to 0 and blinkDir flips.
	 */
	private boolean blinkDir;

   //绘制金币数字位置
    private int hudMarginX = 5;
	/**
	 * The time label sits at (5, 10) and the score label one margin plus the time label's height
	 * below it. Digits start two margins plus the label width from the left.
	 */
	private int hudMarginY = 10;

	// 道具
	private int slot11X, slot11Frame;
	/**
	 * Each slotNNX is a horizontal offset shared by every item of type NN and added to that item's
	 * stored x; slotNNFrame is the current frame for that type.
	 */
	private int slot12X, slot12Frame;
	private int slot13X, slot13Frame;
	private int slot14X, slot14Frame;
	private int slot15X, slot15Frame;
	private int slot16X, slot16Frame;
	private int slot17X, slot17Frame;
	/**
	 * Frame of type 18 items: 0 and 1 alternate on a timer, and 2 is set when one is grabbed.
	 */
	private int slot18Frame;
	/**
	 * True while that type travels left; updateItems flips it at the screen edges.
	 */
	private boolean slot11Back, slot12Back, slot13Back, slot14Back, slot15Back, slot16Back;
    /**
     * Counts ticks between type 18 frame toggles.
     */
    private int animTimer;
	/**
	 * Type number of the item last hit. The value 50 set by resetRound is none of the moving types
	 * 11 to 17, so no moving item is drawn as grabbed. Because this holds a type, every item of
	 * that type switches to the grabbed look.
	 */
	private int grabbedType;
	/**
	 * Set when a type 17 item is banked; the play loop then moves to state 4.
	 */
	private boolean hitHazard;
	/**
	 * Set when a type 18 item is banked; the play loop then freezes the clamp and counts hitDelay
	 * toward ending the level.
	 */
	private boolean gotBonus;
	/**
	 * Ticks since the bonus was banked; the level ends once it reaches 20.
	 */
	private int hitDelay;

	// 摇摆
	private int[][] swingOffsets = new int[][]{
			{-6, 1}, {-6, 2}, {-5, 3}, {-5, 4}, {-4, 5}, {-3, 5}, {-2, 6}, {-1, 6}, {0, 6}, {1, 6}, {2, 6}, {3, 5}, {4, 5},
			{5, 4}, {5, 3}, {6, 2}, {6, 1}
	}; 

	//线条高度
	private int lineHeight;

	//当前物品
	private int[] currentItem;

	//资源
	public  MinerLevel assets;

	
	/**
	 * Small system font used for all text; lineHeight is its height plus 2.
	 */
	public  Font font;

	//线程
	private Thread thread;

	//暂停标志
	public  boolean paused = false;

	public int menuIndex = 0;
	/**
	 * While this is false, playMusic returns without playing anything.
	 */
	public boolean soundOn = true;

	//标题界面
	private  TitleScreen titleScreen;
	/**
	 * Drawn at the top-left corner behind the loading and interrupted screens.
	 */
	private Image splashImage;
	/**
	 * Off-screen buffer the playfield is composed in. It is created lazily at the current width
	 * and height when state 2 or 7 is painted, and drawGame uses it without a null check.
	 */
	private Image backBuffer;
	private Graphics backGraphics;

	/**
	 * State that was active when handleKey opened the in-game menu (state 14).
	 */
	public byte  savedState ;
	/**
	 * State restored by the '*' key after hideNotify switched to state 15. It is not overwritten
	 * while already interrupted, so a second hideNotify keeps the first saved state.
	 */
	private byte stateBeforePause;

	// 记录文件名
	public  String recordStoreName = "GameRecord";
	/**
	 * True once a record exists or after a level save attempt; openMenu uses it to choose which
	 * entry is highlighted first.
	 */
	public static boolean hasSave;

	
	
	
	// MIDI 播放
	private Player player = null;
	/**
	 * MIDI files by name; playMusic only ever loads the first one, as /Music.mid.
	 */
	private String[] musicNames = new String[] { "Music" };
	private int musicCount = musicNames.length;
	/**
	 * currentMusic and requestedMusic are both fixed at 0, so playMusic creates a new player only
	 * when none exists.
	 */
	private int currentMusic = 0;
	private int requestedMusic = 0;

	// 菜单
	private  MenuScreen menuScreen;
	private GoldMiner midlet;
	/**
	 * Ticks spent in the end states 4, 5 and 10; reset to 0 whenever one of them hands off.
	 */
	private int stateTimer = 0;
	/**
	 * Six dot strings cycled on the loading screen through dotIndex.
	 */
	private String[] loadingDots = new String[] { ".", "..", "...", "....", ".....", "......" };
	private int dotIndex = 0;

	/**
	 * Builds the title screen and reads saved progress before any state runs; the loop thread is
	 * started separately by startThread.
	 */
	public MinerCanvas(GoldMiner midlet) {
		super(false);
		this.midlet = midlet;
		width = 240;
		// Height starts at designHeight (320) and is replaced by the real canvas height when the
		// title screen paints. Width stays 240.
		height = designHeight;
		setFullScreenMode(true);
		titleScreen = new TitleScreen(this);
		// Fills level, gold and hasSave from the record store before play begins.
		loadRecord();
		splashImage = ImageLoader.load("/last.png");
		state = 1;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Line spacing used to centre the loading and pause text vertically.
		lineHeight = font.getHeight() + 2;
	}

	/**
	 * Starts the loop at most once, since later calls see the thread field set. paused is set true
	 * so that the round timer waits until the loading screen clears it.
	 */
	public final void startThread() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
			paused = true;
		}
	}

	/**
	 * Draws the current state. Loading progress in state 2 is counted here, one step per paint,
	 * not in run().
	 */
	public final void paint(Graphics g) {
		g.setFont(font);
		switch (state) {
			case 1:
				// 标题界面
				if (getHeight() != height) {
					height = getHeight();
				}

				titleScreen.paint(g);
				return;
			case 2:
				// 加载
				g.setColor(0x000000);
				g.fillRect(0, 0, width, height);

				
                
				// The playfield buffer is created here, before state 3, because drawGame draws
				// into backGraphics without checking it.
				if (backBuffer == null) {
					backBuffer = Image.createImage(width, height);
					backGraphics = backBuffer.getGraphics();
				} 

				g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

				g.setColor(0xAE6642);
				// Centred as if the text were six characters wide, measured with one wide
				// character.
				g.drawString("载入中" + loadingDots[dotIndex], (width - 6 * font.stringWidth("载")) / 2, (height - lineHeight) / 2, Graphics.TOP | Graphics.LEFT);

                loadTicks++;
				// The dots advance every third paint and wrap after six, so a full cycle takes 18
				// paints.
				if (loadTicks % 3 == 0) {
					dotIndex++;
					if (dotIndex > 5) {
						dotIndex = 0;
					}
				}

				// After 40 paints the round begins: the menu is dropped, music starts if enabled,
				// and paused is cleared so the timer runs.
				if (loadTicks >= 40){
					//重置加载
					loadTicks = 0;
					dotIndex = 0;
					menuScreen = null;
					state = 3;
					
					if (soundOn) {
						playMusic(0, -1);
					}
					paused = false;
				}
				return;
			case 3:
				//游戏
				drawGame(g);
				return;
			case 4:
				//失败
				assets.loadGameOver();
				clearBackground(g);
				drawGame(g);
				g.drawImage(assets.gameOverImage, (width - assets.gameOverImage.getWidth()) / 2, (height - assets.gameOverImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				return;
			case 5:
				//过关
				clearBackground(g);
				drawGame(g);
				g.drawImage(assets.passImage, (width - assets.passImage.getWidth()) / 2, (height - assets.passImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				return;
			case 6:
			case 14:
				//菜单
				menuScreen.paint(g);
				return;
			case 7:
				// Clears the back buffer to black and shows it.
				if (backBuffer == null) {
					backBuffer = Image.createImage(width, height);
					backGraphics = backBuffer.getGraphics();
				}
				clearBackground(backGraphics);

				g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
				return;
			case 10:
				//通关
				assets.loadWinImage();
				clearBackground(g);
				
				drawGame(g);
				g.drawImage(assets.winImage, (width - assets.winImage.getWidth()) / 2, (height - assets.winImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				return;
			case 15:
				g.setClip(0, 0, width, height);
				g.setColor(0x000000);
				g.fillRect(0, 0, width, height);
				g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

				
				g.setColor(0xD0208F);
				g.drawString("中断状态", width / 2, height / 2 - 20, Graphics.TOP|Graphics.HCENTER);
				g.drawString("按*键返回", width / 2, height / 2, Graphics.TOP|Graphics.HCENTER);
				break;
			case 16:
				//游戏暂停
                drawGame(g);
                // Drawn straight onto the screen over the frozen playfield, centred like the
                // loading text.
                g.drawString("暂停中......", (width - 6 * font.stringWidth("载")) / 2, (height - lineHeight) / 2, Graphics.TOP | Graphics.LEFT);
			    return;
		}

	}

	/**
	 * Composes the whole playfield into backGraphics and then copies it to g in one drawImage.
	 * Sprite sheets are drawn by clipping to one frame and shifting the sheet left by frame index
	 * times frame width. For example, frame 2 of the 29-wide clamp strip is drawn at hookX - 58.
	 */
	private void drawGame(Graphics g) {
		//背景
		clearBackground(backGraphics);
		
		if (level <= lastLevel) {
            backGraphics.drawImage(assets.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		backGraphics.drawImage(assets.backgroundImageB, 0, 0, Graphics.TOP | Graphics.LEFT);

		
		//长钩子
		backGraphics.setColor(0x000000);
		// The rope ends at hookX + 14, the middle of the clamp. With designHeight 320 the scale
		// terms are 1, leaving 6.
		backGraphics.drawLine(width / 2 , 45 + assets.machineHeight - 5, hookX + 14, hookY + ( 6 * designHeight / 320));


		//机器
		backGraphics.setClip(width / 2 - assets.machineWidth / 2 - 2, 45, assets.machineWidth, assets.machineHeight);
		// Machine frame swayOffset; the same clip-and-shift pattern picks the hand frame from
		// ropeFrame and the miner frame from frameIndex.
		backGraphics.drawImage(assets.machineImage, width / 2 - (assets.machineWidth / 2 + 2) - swayOffset * assets.machineWidth, 45, Graphics.TOP | Graphics.LEFT);
		//手臂
		backGraphics.setClip(width / 2 - assets.machineWidth / 2 + assets.machineWidth  - 2, 55, assets.handWidth, assets.handHeight);
		backGraphics.drawImage(assets.handImage, width / 2 - assets.machineWidth / 2 + assets.machineWidth - 2 - ropeFrame * assets.handWidth, 55, Graphics.TOP | Graphics.LEFT);


		//人物：移动
		backGraphics.setClip(width / 2 - assets.machineWidth / 2 + assets.machineWidth  - 10 + assets.handWidth, 25, assets.minerWidth, assets.minerHeight);
		backGraphics.drawImage(assets.minerImage, width / 2 - assets.machineWidth / 2 + assets.machineWidth - 10 + assets.handWidth - frameIndex * assets.minerWidth, 25, Graphics.TOP | Graphics.LEFT);
	
		//人物：获得奖品
		if (gotBonus) {
			backGraphics.setClip(width / 2 - assets.machineWidth / 2 + assets.machineWidth - 10 + assets.handWidth + assets.minerWidth, 25, assets.minerWidth, assets.minerHeight);
		    // The clip is one miner width wide, and shifting the image left by two thirds of its
		    // width shows its third frame.
		    backGraphics.drawImage(assets.itemImages[18], (width / 2 - assets.machineWidth / 2 + assets.machineWidth  - 10 + assets.handWidth+assets.minerWidth - 2 * (assets.itemImages[18].getWidth()/3)), 25, Graphics.TOP | Graphics.LEFT);
		}


		
	
		//爪
		backGraphics.setClip(hookX,hookY,29,18);
		// The clamp frame follows swingIndex, so each of the 17 swing positions has its own 29 x
		// 18 frame.
		backGraphics.drawImage(assets.clampImage, hookX - swingIndex * 29, hookY, Graphics.TOP | Graphics.LEFT);

		
		// Reset to the full screen so the HUD is not cut by the clamp clip.
		backGraphics.setClip(0, 0, width, height);
		
		
		//绘制时间、金币
        backGraphics.drawImage(assets.timeImage, hudMarginX, hudMarginY, Graphics.TOP | Graphics.LEFT);
        backGraphics.drawImage(assets.scoreImage, hudMarginX, hudMarginY + hudMarginY + assets.timeImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	
		//绘制时间数字
        backGraphics.setClip((hudMarginX + hudMarginX) + assets.timeImage.getWidth(), hudMarginY, assets.numWidth, assets.numHeight);
        // Three digit cells side by side, each showing frame timeHundreds, timeTens or timeOnes of
        // numImage.
        backGraphics.drawImage(assets.numImage, (hudMarginX + hudMarginX) + assets.timeImage.getWidth() - assets.numWidth * timeHundreds, hudMarginY, Graphics.TOP | Graphics.LEFT);
        backGraphics.setClip((hudMarginX + hudMarginX) + assets.timeImage.getWidth()  + assets.numWidth, hudMarginY, assets.numWidth, assets.numHeight);
        backGraphics.drawImage(assets.numImage, (hudMarginX + hudMarginX) + assets.timeImage.getWidth() + assets.numWidth - assets.numWidth * timeTens, hudMarginY, Graphics.TOP | Graphics.LEFT);
        backGraphics.setClip((hudMarginX + hudMarginX) + assets.timeImage.getWidth() + (assets.numWidth << 1), hudMarginY, assets.numWidth, assets.numHeight);
        backGraphics.drawImage(assets.numImage, (hudMarginX + hudMarginX) + assets.timeImage.getWidth() + (assets.numWidth << 1) - assets.numWidth * timeOnes, hudMarginY, Graphics.TOP | Graphics.LEFT);

		//绘制金币数字
		Image goldDigits = assets.numImage;
		// Gold digits use the same column as the time digits, one margin plus a label height
		// lower.
		int digitX = (hudMarginX + hudMarginX) + assets.timeImage.getWidth() ;
		int digitY = (hudMarginY + hudMarginY) + assets.timeImage.getHeight();
		int digitWidth = assets.numWidth;
		int digitHeight = assets.numHeight;

		backGraphics.setClip(digitX, digitY, digitWidth, digitHeight);
		backGraphics.drawImage(goldDigits, digitX - digitWidth * goldHundreds, digitY, Graphics.TOP|Graphics.LEFT);
		backGraphics.setClip(digitX + digitWidth, digitY, digitWidth, digitHeight);
		backGraphics.drawImage(goldDigits, digitX + digitWidth - digitWidth * goldTens, digitY, Graphics.TOP|Graphics.LEFT);
		backGraphics.setClip(digitX + (digitWidth << 1), digitY, digitWidth, digitHeight);
		backGraphics.drawImage(goldDigits, digitX + (digitWidth << 1) - digitWidth * goldOnes, digitY, Graphics.TOP|Graphics.LEFT);

		//绘制物品
		Graphics g2 = backGraphics;
		MinerCanvas canvas = this;
		// Each item is {type, x, y, frame width, frame height}, with x and y giving the frame
		// centre; the moving types add their shared slot offset to x.
		for (int i = 0; i < canvas.assets.items.size(); i++) {
			int[] item = canvas.assets.items.elementAt(i);

			switch (item[0]) {
				case 11:
					if (canvas.grabbedType != item[0]) {
						// Not grabbed: a horizontal strip, with the frame chosen along x by
						// slot11Frame.
						g2.setClip(item[1] + canvas.slot11X - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
						g2.drawImage(canvas.assets.itemImages[item[0]], item[1] + canvas.slot11X - canvas.slot11Frame * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					} else {
						// Grabbed: itemClips holds the frames stacked vertically with width and
						// height swapped. The clip is therefore item[4] wide and item[3] tall, and
						// the frame is chosen along y.
						g2.setClip(item[1] + canvas.slot11X - item[4] / 2, item[2] - item[3] / 2, item[4], item[3]);
						g2.drawImage(canvas.assets.itemClips[item[0]], item[1] + canvas.slot11X - item[4] / 2, item[2] - canvas.slot11Frame * item[3] - item[3] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					}
				// Types 12 to 17 repeat the type 11 drawing with their own offset and frame
				// fields.
				case 12:
					if (canvas.grabbedType != item[0]) {
						g2.setClip(item[1] + canvas.slot12X - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
						g2.drawImage(canvas.assets.itemImages[item[0]], item[1] + canvas.slot12X - canvas.slot12Frame * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					} else {
						g2.setClip(item[1] + canvas.slot12X - item[4] / 2, item[2] - item[3] / 2, item[4], item[3]);
						g2.drawImage(canvas.assets.itemClips[item[0]], item[1] + canvas.slot12X - item[4] / 2, item[2] - canvas.slot12Frame * item[3] - item[3] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					}
				case 13:
					if (canvas.grabbedType != item[0]) {
						g2.setClip(item[1] + canvas.slot13X - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
						g2.drawImage(canvas.assets.itemImages[item[0]], item[1] + canvas.slot13X - canvas.slot13Frame * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					} else {
						g2.setClip(item[1] + canvas.slot13X - item[4] / 2, item[2] - item[3] / 2, item[4], item[3]);
						g2.drawImage(canvas.assets.itemClips[item[0]], item[1] + canvas.slot13X - item[4] / 2, item[2] - canvas.slot13Frame * item[3] - item[3] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					}
				case 14:
					if (canvas.grabbedType != item[0]) {
						g2.setClip(item[1] + canvas.slot14X - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
						g2.drawImage(canvas.assets.itemImages[item[0]], item[1] + canvas.slot14X - canvas.slot14Frame * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					} else {
						g2.setClip(item[1] + canvas.slot14X - item[4] / 2, item[2] - item[3] / 2, item[4], item[3]);
						g2.drawImage(canvas.assets.itemClips[item[0]], item[1] + canvas.slot14X - item[4] / 2, item[2] - canvas.slot14Frame * item[3] - item[3] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					}
				case 15:
					if (canvas.grabbedType != item[0]) {
						g2.setClip(item[1] + canvas.slot15X - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
						g2.drawImage(canvas.assets.itemImages[item[0]], item[1] + canvas.slot15X - canvas.slot15Frame * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					} else {
						g2.setClip(item[1] + canvas.slot15X - item[4] / 2, item[2] - item[3] / 2, item[4], item[3]);
						g2.drawImage(canvas.assets.itemClips[item[0]], item[1] + canvas.slot15X - item[4] / 2, item[2] - canvas.slot15Frame * item[3] - item[3] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					}
				case 16:
					if (canvas.grabbedType != item[0]) {
						g2.setClip(item[1] + canvas.slot16X - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
						g2.drawImage(canvas.assets.itemImages[item[0]], item[1] + canvas.slot16X - canvas.slot16Frame * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					} else {
						g2.setClip(item[1] + canvas.slot16X - item[4] / 2, item[2] - item[3] / 2, item[4], item[3]);
						g2.drawImage(canvas.assets.itemClips[item[0]], item[1] + canvas.slot16X - item[4] / 2, item[2] - canvas.slot16Frame * item[3] - item[3] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					}
				case 17:
					if (canvas.grabbedType != item[0]) {
						g2.setClip(item[1] + canvas.slot17X - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
						g2.drawImage(canvas.assets.itemImages[item[0]], item[1] + canvas.slot17X - canvas.slot17Frame * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					} else {
						g2.setClip(item[1] + canvas.slot17X - item[4] / 2, item[2] - item[3] / 2, item[4], item[3]);
						g2.drawImage(canvas.assets.itemClips[item[0]], item[1] + canvas.slot17X - item[4] / 2, item[2] - canvas.slot17Frame * item[3] - item[3] / 2, Graphics.TOP|Graphics.LEFT);
						break;
					}
				// Type 18 never moves. On frame 1 it also draws saveImage with its bottom-left
				// corner at the item centre, after opening the clip to the full screen.
				case 18:
					g2.setClip(item[1] - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
					g2.drawImage(canvas.assets.itemImages[item[0]], item[1] - canvas.slot18Frame * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
					if (canvas.slot18Frame == 1) {
						g2.setClip(0, 0, canvas.width, canvas.height);
						g2.drawImage(canvas.assets.saveImage, item[1], item[2] - canvas.assets.saveImage.getHeight(), Graphics.TOP|Graphics.LEFT);
					}
					break;
				// Static types pick the strip frame whose number equals the type value itself.
				default:
					g2.setClip(item[1] - item[3] / 2, item[2] - item[4] / 2, item[3], item[4]);
					g2.drawImage(canvas.assets.itemImages[item[0]], item[1] - item[0] * item[3] - item[3] / 2, item[2] - item[4] / 2, Graphics.TOP|Graphics.LEFT);
					break;
			}
		}
		// The finished buffer reaches the screen in a single draw, so a half-built frame is never
		// shown.
		g.drawImage(backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);
	}

	
	/**
	 * Routes key presses by state. In play, pause and menu keys pass through handleKey before the
	 * launch test.
	 */
	protected final void keyPressed(int keyCode) {
		switch (state) {
			case 1:
				titleScreen.handleKey(keyCode);
				return;
			case 3:
				handleKey(keyCode);
				// These codes launch the hook, but only while it rests at the anchor.
				if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -20 || keyCode == 20) {
					//发射爪
					if (hookIdle) {
						// The launch direction is the swing entry at the moment of the press; for
						// example, swingIndex 3 gives 5 left and 4 down per tick.
						hookDx = swingOffsets[swingIndex][0];
						hookDy = swingOffsets[swingIndex][1];
						hookIdle = false;
						hookReturning = 0;
						return;
					}
					return;
				} else {
					return;
				}
			case 6:
			case 14:
				menuScreen.handleKey(keyCode);
				return;
			// In states 8, 9 and 11, only these three codes return to the main menu (state 6).
			case 8:
			case 9:
			case 11:
				if (keyCode == -7 || keyCode == -22 || keyCode == 22) {
					state = 6;
				}
				return;
			case 15:
				// The '*' key matches the on-screen prompt. Music resumes only if the game wasn't
				// paused and the restored state is not a menu.
				if (keyCode == KEY_STAR) {
					state = stateBeforePause;
					if (!paused && soundOn) {
						if (state != 6 && state != 14) {
							playMusic(0, -1);
						}
					}
				}
				break;
			case 16:
				handleKey(keyCode);
				return;
		}

	}

	
	/**
	 * resetRound runs here and again inside restart. Neither touches gold, so a new game keeps the
	 * current gold value.
	 */
	public final void startNewGame() {
		resetRound();
		level = 1;
        state = 2;
        restart();
	}
 
	/**
	 * Codes 7 and -7 toggle pause: state 16 stops music and the timer, and a second press returns
	 * to state 3 with music. Codes 6 and -6 stop music and open the in-game menu at its first
	 * entry. Any other code does nothing here.
	 */
	private void handleKey(int keyCode) {
		if (Math.abs(keyCode) != 7) {
            if (Math.abs(keyCode) == 6) {
				if (menuScreen == null) {
                    menuScreen = new MenuScreen(midlet, this);
				}
                stopMusic();
                //打开游戏菜单并停止音乐;
		        menuScreen.selectedIndex = 0;

                savedState = state;
		        state = 14;
            
			}
		}else if (!this.paused) {
		    //暂停游戏
            state = 16;
			this.paused = true;
			stopMusic();
		} else {
			//恢复游戏
            this.state = 3;
			this.paused = false;
            if(soundOn){
			   playMusic(0, -1);
			}
		}
	
	}



	/**
	 * 重新开始游戏
	 */
	public final void restart() {
		// Loads the level images, resets the round, then builds the items. resetRound empties
		// assets.items, so it must run before buildItems or the new items would be discarded.
		assets.loadItemClips();
		assets.loadBackground(level);

		resetRound();

		assets.setLevel(level);
		assets.buildItems();
	}


	/**
	 * Shows the main menu with music stopped, highlighting the first entry when a save exists and
	 * the second otherwise.
	 */
	private void openMenu() {
		if (menuScreen == null) {
			menuScreen = new MenuScreen(midlet, this);
		}
		if (hasSave) {
			menuScreen.selectedIndex = 0;
		} else {
			menuScreen.selectedIndex = 1;
		}
		state = 6;
		stopMusic();
	}


	// 更新物品运动逻辑
	private void updateItems() {
		// Advances every item once per tick and tests it against the clamp. currentItem is set
		// first because checkHit reads and changes that field, not the index.
		for (int i = 0; i < assets.items.size(); i++) {
			currentItem = assets.items.elementAt(i);

			switch (currentItem[0]) {
				case 11:
					MinerCanvas canvas = this;
					// Types 11 to 16 bounce. The offset grows until the item's screen x (stored x
					// plus offset) reaches the right edge, then shrinks until the screen x reaches
					// 0. With stored x 60 and width 240, the offset runs from 0 up to 180 and down
					// to -60.
					if (slot11X == 0 && !canvas.slot11Back) {
                        canvas.slot11Frame = 3;
					}

					if (canvas.slot11X == canvas.width && canvas.slot11Back) {
                        canvas.slot11Frame = 0;
					}

					if (canvas.grabbedType == canvas.currentItem[0]) {
                        canvas.slot11Frame = 0;
					}

					// Right-moving frames cycle 3, 4, 5 and left-moving frames cycle 0, 1, 2; 11
					// to 14 step 1 per tick.
					if (!canvas.slot11Back) {
                        canvas.slot11X += 1;
						canvas.slot11Frame++;
						if (canvas.slot11Frame > 5) {
                            canvas.slot11Frame = 3;
						}
						if (canvas.slot11X >= canvas.width - canvas.currentItem[1]) {
                            canvas.slot11Back = true;
						}
					} else {
                        canvas.slot11X -= 1;
						canvas.slot11Frame++;
						if (canvas.slot11Frame > 2) {
                            canvas.slot11Frame = 0;
						}
						if (canvas.slot11X <= 0 - canvas.currentItem[1]) {
                            canvas.slot11Back = false;
						}
					}
					// 碰撞检测
					checkHit(i, slot11X);
					break;
				// Types 12 to 16 repeat type 11 with their own fields; 15 and 16 step 2 per tick.
				case 12:
					canvas = this;
					if (slot12X == 0 && !canvas.slot12Back) {
                        canvas.slot12Frame = 3;
					}

					if (canvas.slot12X == canvas.width && canvas.slot12Back) {
                        canvas.slot12Frame = 0;
					}

					if (canvas.grabbedType == canvas.currentItem[0]) {
                        canvas.slot12Frame = 0;
					}

					if (!canvas.slot12Back) {
                        canvas.slot12X += 1;
						canvas.slot12Frame++;
						if (canvas.slot12Frame > 5) {
                            canvas.slot12Frame = 3;
						}
						if (canvas.slot12X >= canvas.width - canvas.currentItem[1]) {
                            canvas.slot12Back = true;
						}
					} else {
                        canvas.slot12X -= 1;
						canvas.slot12Frame++;
						if (canvas.slot12Frame > 2) {
                            canvas.slot12Frame = 0;
						}
						if (canvas.slot12X <= 0 - canvas.currentItem[1]) {
                            canvas.slot12Back = false;
						}
					}

					checkHit(i, slot12X );
					break;
				case 13:
					canvas = this;
					if (slot13X == 0 && !canvas.slot13Back) {
                        canvas.slot13Frame = 3;
					}

					if (canvas.slot13X == canvas.width && canvas.slot13Back) {
                        canvas.slot13Frame = 0;
					}

					if (canvas.grabbedType == canvas.currentItem[0]) {
                        canvas.slot13Frame = 0;
					}

					if (!canvas.slot13Back) {
                        canvas.slot13X += 1;
						canvas.slot13Frame++;
						if (canvas.slot13Frame > 5) {
                            canvas.slot13Frame = 3;
						}
						if (canvas.slot13X >= canvas.width - canvas.currentItem[1]) {
                            canvas.slot13Back = true;
						}
					} else {
                        canvas.slot13X -= 1;
						canvas.slot13Frame++;
						if (canvas.slot13Frame > 2) {
                            canvas.slot13Frame = 0;
						}
						if (canvas.slot13X <= 0 - canvas.currentItem[1]) {
                            canvas.slot13Back = false;
						}
					}

					checkHit(i, slot13X );
					break;
				case 14:
					canvas = this;
					if (slot14X == 0 && !canvas.slot14Back) {
                        canvas.slot14Frame = 3;
					}

					if (canvas.slot14X == canvas.width && canvas.slot14Back) {
                        canvas.slot14Frame = 0;
					}

					if (canvas.grabbedType == canvas.currentItem[0]) {
                        canvas.slot14Frame = 0;
					}

					if (!canvas.slot14Back) {
                        canvas.slot14X += 1;
						canvas.slot14Frame++;
						if (canvas.slot14Frame > 5) {
                            canvas.slot14Frame = 3;
						}
						if (canvas.slot14X >= canvas.width - canvas.currentItem[1]) {
                            canvas.slot14Back = true;
						}
					} else {
                        canvas.slot14X -= 1;
						canvas.slot14Frame++;
						if (canvas.slot14Frame > 2) {
                            canvas.slot14Frame = 0;
						}
						if (canvas.slot14X <= 0 - canvas.currentItem[1]) {
                            canvas.slot14Back = false;
						}
					}

					checkHit(i, slot14X );
					break;
				case 15:
					canvas = this;
					if (slot15X == 0 && !canvas.slot15Back) {
                        canvas.slot15Frame = 3;
					}

					if (canvas.slot15X == canvas.width && canvas.slot15Back) {
                        canvas.slot15Frame = 0;
					}

					if (canvas.grabbedType == canvas.currentItem[0]) {
                        canvas.slot15Frame = 0;
					}

					if (!canvas.slot15Back) {
                        canvas.slot15X += 2;
						canvas.slot15Frame++;
						if (canvas.slot15Frame > 5) {
                            canvas.slot15Frame = 3;
						}
						if (canvas.slot15X >= canvas.width - canvas.currentItem[1]) {
                            canvas.slot15Back = true;
						}
					} else {
                        canvas.slot15X -= 2;
						canvas.slot15Frame++;
						if (canvas.slot15Frame > 2) {
                            canvas.slot15Frame = 0;
						}
						if (canvas.slot15X <= 0 - canvas.currentItem[1]) {
                            canvas.slot15Back = false;
						}
					}

					checkHit(i, slot15X);
					break;
				case 16:
					canvas = this;
					if (slot16X == 0 && !canvas.slot16Back) {
                        canvas.slot16Frame = 3;
					}

					if (canvas.slot16X == canvas.width && canvas.slot16Back) {
                        canvas.slot16Frame = 0;
					}

					if (canvas.grabbedType == canvas.currentItem[0]) {
                        canvas.slot16Frame = 0;
					}

					if (!canvas.slot16Back) {
                        canvas.slot16X += 2;
						canvas.slot16Frame++;
						if (canvas.slot16Frame > 5) {
                            canvas.slot16Frame = 3;
						}
						if (canvas.slot16X >= canvas.width - canvas.currentItem[1]) {
                            canvas.slot16Back = true;
						}
					} else {
                        canvas.slot16X -= 2;
						canvas.slot16Frame++;
						if (canvas.slot16Frame > 2) {
                            canvas.slot16Frame = 0;
						}
						if (canvas.slot16X <= 0 - canvas.currentItem[1]) {
                            canvas.slot16Back = false;
						}
					}

					checkHit(i, slot16X);
					break;
				case 17:
					canvas = this;
					// Type 17 only moves left, 2 per tick, cycling frames 0 to 2.
					slot17X -= 2;
                    canvas.slot17Frame++;

					if (canvas.slot17Frame > 2) {
                        canvas.slot17Frame = 0;
					}

					// Once it is about a frame width past the left edge, its stored x moves to one
					// and a half screen widths (360 at width 240) and its offset resets, so it
					// re-enters from the right.
					if (canvas.slot17X + canvas.currentItem[1] < -canvas.currentItem[3]) {
                        canvas.currentItem[1] = canvas.width + canvas.width / 2;
						canvas.slot17X = 0;
					}

					checkHit(i, slot17X);
					break;
				default:
					// Other types stay still and are only tested for a hit.
					checkHit(i, 0);
			}
		}


	}





	//更新金币数字
	private void updateGoldDigits() {
		// Pads gold to three characters (7 becomes 007, 45 becomes 045), then finds each of the
		// first three characters in digits. For 045 that gives indexes 9, 3 and 4.
		if (gold < 100 && gold >= 10) {
            goldText = "0" + gold;
		} else if (gold >= 100) {
            goldText = "" + gold;
		} else if (gold < 10) {
            goldText = "00" + gold;
		}


		for(int i=0 ; i < digits.length ; i++){


			if (goldText.substring(0, 1).equals("" + digits[i])) {
				goldHundreds = i;
			}
			if (goldText.substring(1, 2).equals("" + digits[i])) {
				goldTens = i;
			}
			if (goldText.substring(2, 3).equals("" + digits[i])) {
				goldOnes = i;
			}
		}
	}
	//摇摆
	private void updateSway() {
		// Alternates swayOffset between 0 and 1 on each call.
		if (swayOffset > 0) {
            swayOffset = 0;
		} else {
            swayOffset++;
		}


	}


    //碰撞检测函数
	private void checkHit(int index, int offset) {
		// Tests one item's centre against the clamp. The horizontal span follows swingIndex: for
		// example hookX - 14 to hookX + 14 for indexes 0 to 3, and hookX to hookX + 35 for 12 and
		// 13. The centre must also lie between hookY and hookY + 18, the clamp frame height.
		boolean hit = false;
		int x = this.currentItem[1] + offset;
		int top = this.currentItem[2];
		MinerCanvas canvas = this;
		int hookLeft = 0;
		int hookRight = 0;

		if (canvas.swingIndex >= 0 && canvas.swingIndex < 4) {
			hookLeft = canvas.hookX - 14;
			hookRight = canvas.hookX + 14;
		} else if (canvas.swingIndex >= 4 && canvas.swingIndex < 8) {
			hookLeft = canvas.hookX;
			hookRight = (canvas.hookX + 29) - 10;
		} else if (canvas.swingIndex == 8) {
			hookLeft = canvas.hookX;
			hookRight = canvas.hookX + 29;
		} else if (canvas.swingIndex >= 9 && canvas.swingIndex < 12) {
			hookLeft = canvas.hookX;
			hookRight = canvas.hookX + 29;
		} else if (canvas.swingIndex >= 12 && canvas.swingIndex < 14) {
			hookLeft = canvas.hookX;
			hookRight = canvas.hookX + 29 + 6;
		} else if (canvas.swingIndex >= 14 && canvas.swingIndex < 17) {
			hookLeft = canvas.hookX + 4;
			hookRight = canvas.hookX + 29 + 6;
		}

		// Types 17 and 18 use a wider span, 29 either side of hookX.
		if (canvas.currentItem[0] != 17 && canvas.currentItem[0] != 18) {
			if (x >= hookLeft && x <= hookRight && top >= canvas.hookY && top <= canvas.hookY + 18) {
				hit = true;
			}
		} else if (canvas.currentItem[0] == 17) {
			if (x >= canvas.hookX - 29 && x <= canvas.hookX + 29 && top >= canvas.hookY && top <= canvas.hookY + 18) {
				hit = true;
			}
		} else if (canvas.currentItem[0] == 18) {
			if (x >= canvas.hookX - 29 && x <= canvas.hookX + 29 && top >= canvas.hookY && top <= canvas.hookY + 18) {
				hit = true;
			}
		}

		// A hit starts the return and pins the item to the clamp. Its stored x is set so that x
		// plus offset lands between hookX + 2 and hookX + 29, depending on swingIndex, and its
		// centre sits 9 below hookY.
		if (hit) {
			this.grabbedType = this.currentItem[0];
			hookReturning = 1;
            //物品挂到钩子上
			if (swingIndex >= 0 && swingIndex < 4) {
                currentItem[1] =( hookX - offset) + 2 ;
			} else if (swingIndex >= 4 && swingIndex < 8) {
                currentItem[1] = hookX - offset + 10;
			} else if (swingIndex == 8) {
                currentItem[1] = hookX - offset + 14;
			} else if (swingIndex >= 9 && swingIndex < 12) {
                currentItem[1] = hookX - offset + 14 + 2;
			} else if (swingIndex >= 12 && swingIndex < 14) {
                currentItem[1] = hookX - offset + 14 + 8;
			} else if (swingIndex >= 14 && swingIndex < 17) {
                currentItem[1] = hookX - offset + 29;
			}
            currentItem[2] = hookY + 9;
            if (currentItem[0] == 18) {
                slot18Frame = 2;
			}

			// An item is only banked and removed once it has been pulled up to the anchor. With
			// designHeight 320 the scale term is 5, so the limit is anchorY + 23.
			int hookBottom = anchorY + 18 + 5 * designHeight / 320;
			// The item centre is hookY + 9, so banking happens once hookY is within 14 of anchorY.
			// On a straight-down shot of 6 per tick, that is at anchorY + 12, two steps before the
			// clamp docks.
			if (currentItem[2] <= hookBottom) {
				int itemType = currentItem[0];
				// Type 17 adds nothing, type 18 adds 50 and every other type adds 5.
				int addGold = (itemType == 17) ? 0 : ((itemType == 18) ? 50 : 5);
                gold += addGold;
				// Banking 18 or 17 only sets a flag; the play loop acts on it during its next
				// pass.
				if (currentItem[0] == 18) {
					gotBonus = true;
				}

				if (currentItem[0] == 17) {
					hitHazard = true;
				}
                //移除碰撞的物体
				assets.items.removeElementAt(index);
			}
		}

	}



	


	/**
	 * Puts the clamp at its anchor with the timer full, empties the item list and zeroes the flags
	 * and slot offsets. Level, gold, the slot direction flags and the type 18 frame are left
	 * alone. The anchor centres the 29-wide clamp (240 / 2 - 14 = 106) and sits 8 scaled pixels
	 * above the machine's bottom edge, 45 + machineHeight.
	 */
	public final void resetRound() {

		this.timeLeft = this.maxTime;
		this.timeHundreds = 0;
        this.timeTens = 9;
        this.timeOnes = 9;
        this.hookIdle = true;
        this.anchorX = this.width / 2 - 14;
        this.anchorY = 45 + assets.machineHeight - 8 * designHeight / 320;
        this.hookX = this.anchorX;
        this.hookY = anchorY;

        this.assets.items.removeAllElements();
        this.hitHazard = false;
        this.gotBonus = false;
        this.hitDelay = 0;
        this.grabbedType = 50;
        this.slot11X = 0;
        this.slot11Frame = 0;
        this.slot12X = 0;
        this.slot12Frame = 0;
        this.slot13X = 0;
        this.slot13Frame = 0;
        this.slot14X = 0;
        this.slot14Frame = 0;
        this.slot15X = 0;
        this.slot15Frame = 0;
        this.slot16X = 0;
        this.slot16Frame = 0;
        this.slot17X = 0;
        this.slot17Frame = 0;
	}


	/**
	 * Opens g's clip to the whole screen and fills it black.
	 */
	private  void clearBackground(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, width, height);
		g.fillRect(0, 0, width, height);
	}


	// 游戏逻辑循环
	public final void run() {
		// Each pass updates the current state, requests a repaint, asks for garbage collection and
		// sleeps 50 ms, so a tick lasts at least 50 ms. States without a case here, such as 2, 6
		// and 14, only repaint.
		while (true) {
			switch (state) {
				//标题界面
				case 1:
                   titleScreen.update();
				   break;
				//游戏界面
				case 3:
                	MinerCanvas canvas = this;
                	if (!canvas.paused) {
	                	canvas.timeTicks++;
	                	// The timer loses one step every 10 ticks. timeText is zero-padded to
	                	// three characters while timeLeft is 10 or more, and to two below that.
	                	// For example, 57 becomes 057 (indexes 9, 4, 6), and 5 becomes 05, which
	                	// updates only tens and ones while the hundreds cell keeps its earlier
	                	// value.
	                	if (canvas.timeTicks >= 10) {
	                    		canvas.timeLeft--;
		                    	if (canvas.timeLeft >= 100) {
		                    	   canvas.timeText = "" + this.timeLeft;
	                    	    }else {
		                    	   canvas.timeText = "0" + this.timeLeft;
		                    	} 

	                            for (int i = 0; i < canvas.digits.length; i++) {
			                    	
	                      		    if(canvas.timeLeft >= 10 && canvas.timeLeft <= canvas.maxTime){
			                        	if (canvas.timeText.substring(0, 1).equals("" + canvas.digits[i])) {
			                         	timeHundreds = i;
			                         }
			                          if (canvas.timeText.substring(1, 2).equals("" + canvas.digits[i])) {
			                         	timeTens = i;
			                         }
			                         if (canvas.timeText.substring(2, 3).equals("" + canvas.digits[i])) {
			                         	timeOnes = i;
			                         }
			                        } else if(canvas.timeLeft < 10 ){
			                        	  if (canvas.timeText.substring(0, 1).equals("" + canvas.digits[i])) {
					             	timeTens = i;
					             }
				                   if (canvas.timeText.substring(1, 2).equals("" + canvas.digits[i])) {
				                 	timeOnes = i;
				                 }
		                        	}
	                        }
		                     canvas.timeTicks = 0;
		                  } 
	            
                    } 
                	

	            //更新金币数字
	            canvas.updateGoldDigits();

	           //过关或通关
	        	if (canvas.hitDelay == 20) {
		            canvas.hitDelay = 0;
			            if (canvas.level == canvas.lastLevel) {
			                 canvas.state = 10;
			            } else {
			                 canvas.state = 5;
			            }

	                }

                // After a bonus, the clamp, items and fail check are skipped; only hitDelay
                // advances, with the miner held on frame 4.
                if(canvas.gotBonus){
                     canvas.hitDelay++;
                     canvas.frameIndex = 4;
                     break;
                }


	          // The round continues while time remains and no type 17 item was banked; otherwise
	          // it fails with state 4.
	          if (canvas.timeLeft > 0 && !canvas.hitHazard){
	        	//钩子左右摆动
				canvas = this;
				if (canvas.hookIdle) {
					// The clamp swings only while resting, moving swingIndex one step per tick
					// from 0 to 16 and back.
					if (canvas.swingDir == 0) {
                        canvas.swingIndex += 1;
						if (canvas.swingIndex == 16) {
                            canvas.swingDir = 1;
						}
					} else if (canvas.swingDir == 1) {
                        canvas.swingIndex -= 1;
						if (canvas.swingIndex == 0) {
                            canvas.swingDir = 0;
						}
					}

					++canvas.animTicks;
					if (canvas.animTicks > 10) {
						if (canvas.frameIndex <= 0) {
                            canvas.frameIndex++;
						} else {
                            canvas.frameIndex = 0;
						}

                        canvas.animTicks = 0;
					}
				}

                // Outward, the clamp moves by (hookDx, hookDy) until it passes the left edge by
                // its width, the right edge or the bottom. From then, or after a grab, it retraces
                // the same steps back.
                if (!canvas.hookIdle) {
					if (canvas.hookReturning == 0) {
                        canvas.hookX += canvas.hookDx;
						canvas.hookY += canvas.hookDy;
						if (canvas.hookX < -29 || canvas.hookX > canvas.width || canvas.hookY > canvas.height ) {
                               canvas.hookReturning = 1;
						}
                        canvas.updateSway();
						canvas.frameIndex = 2;
						canvas.ropeFrame = 1;
					} else if (canvas.hookReturning == 1) {
                        canvas.hookX -= canvas.hookDx;
						canvas.hookY -= canvas.hookDy;
                        canvas.updateSway();
						++canvas.ropeTicks;
						if (canvas.ropeTicks > 2) {
							if (canvas.ropeFrame <= 0) {
                                canvas.ropeFrame++;
							} else {
                                canvas.ropeFrame = 0;
							}
                            canvas.ropeTicks = 0;
						}

                        canvas.frameIndex = 3;
						// Docking snaps the clamp exactly onto the anchor and clears the step, so
						// the next launch starts from the anchor even if the last step overshot.
						if (canvas.hookY <= canvas.anchorY) {
                            canvas.hookX = canvas.anchorX;
							canvas.hookY = canvas.anchorY;
                            canvas.hookDx = 0;
							canvas.hookDy = 0;
                            canvas.hookIdle = true;
							canvas.hookReturning = 0;
                            canvas.frameIndex = 1;
							canvas.ropeFrame = 0;
						}
					}
				}

                //道具18动画帧
                ++canvas.animTimer;

				// Type 18 items toggle between frames 0 and 1 every 31 ticks.
				if (canvas.animTimer > 30){
					canvas.slot18Frame++;
					if (canvas.slot18Frame > 1) {
                        canvas.slot18Frame = 0;
					}

                    canvas.animTimer = 0;
				}
	        	canvas.updateItems();
               
			} else {
                canvas.state = 4;
			}

            break;
			case 4:
				//结束
                canvas = this;
                // Waits 41 ticks with the result shown, then opens the main menu.
                if(++canvas.stateTimer > 40){
                    canvas.openMenu();
					canvas.stateTimer = 0;
					canvas.stopMusic();

                   
                }
				break;
			case 5:
				//过关
				canvas = this;
                // After 41 ticks the level number advances. Level and gold are then saved as two
                // ints in record 1, replacing it if any record exists and adding it otherwise,
                // before the next level loads through state 2.
                if (++canvas.stateTimer> 40) {
                     canvas.level++;
					

                    String name = canvas.recordStoreName;
				
			
		           
	                RecordStore store = null;

	               try {
                
                      store = RecordStore.openRecordStore(name, true);
                   
	                   ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                   DataOutputStream dos = new DataOutputStream(baos);
	                   dos.writeInt(canvas.level); 	//写入等级
	                   dos.writeInt(canvas.gold);     //写入金币
	                   dos.flush();
	                   dos.close();


                   if(store.getNumRecords() > 0 ){
                     
                     store.setRecord(1, baos.toByteArray(), 0, baos.toByteArray().length);
                    
	                  } else{
	
                     store.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
                  }

	          
	               } catch (Exception e){
                     
	               } finally {
	                   // Save errors are dropped, and hasSave is set in finally, so it becomes
	                   // true whether or not the write succeeded.
	                   if (store != null) 

	                   try {
	                        store.closeRecordStore();
	                     } catch (Exception e2) {

	                   }
	                   hasSave = true;
	               }

	            // restart builds the next level while state 2 shows the loading screen.
	            canvas.state = 2;
                canvas.restart();
				canvas.stateTimer = 0;
				

				
                }
				break;
			case 7:
                canvas = this;
				//间歇闪烁
				if (!canvas.blinkDir) {
					if (++canvas.blinkTicks > 1) {
                        canvas.blinkTicks = 0;
						canvas.blinkDir = true;
					}
				} else if (--canvas.blinkTicks < -1) {
                    canvas.blinkTicks = 0;
					canvas.blinkDir = false;
				}
			    break;
			case 10:
				//通关
                canvas = this;
				// The all-clear state waits 61 ticks before the main menu.
				if (++canvas.stateTimer > 60) {
                    canvas.openMenu();
					canvas.stateTimer = 0;

				}
				break;
		}

        repaint();
        System.gc();

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
	}

	
	/**
	 * Stops the player but keeps it for reuse; if stopping throws, the player is dropped so
	 * playMusic creates a new one.
	 */
	private void stopMusic() {
		try {
		if (player != null) {
			player.stop();
		}
		} catch (Exception e) {
			player = null;
		}
	}
	


	/**
	 * Reads level and gold as two ints from each record ID below getNextRecordID(), so the last
	 * readable record wins; with no records it sets level to 1 and leaves gold alone. Any
	 * exception silently ends reading and keeps the values read so far. Opening with true creates
	 * the store if it is absent.
	 */
	public final void loadRecord() {


	    RecordStore store = null;
		
		try {

            
            store = RecordStore.openRecordStore(recordStoreName,true);
            
            if(store.getNumRecords()> 0){
            	hasSave = true;
            	
            	// 通用变量
            	int recordId = 1;
            
            	byte[] data = null;
            	ByteArrayInputStream bais = null;
            	DataInputStream dis=null;
            	for(;recordId < store.getNextRecordID(); recordId++){

                     data = store.getRecord(recordId);
                     bais = new ByteArrayInputStream(data,0,data.length);
                     dis = new DataInputStream(bais);

                     level = dis.readInt();//加载等级
                     gold = dis.readInt();  //加载金币
             }
            	
            } else {
            	level = 1;	
            }




		} catch (Exception ex){
						
		} finally {
		    if (store != null) {
		        try {
                     store.closeRecordStore();
                   } catch (Exception e) {
		        }
	        }
        }
		
	}
	
	
	/**
	 * Stops any current playback and creates the MIDI player from /Music.mid only when none
	 * exists, setting it to loop without end (-1). It then prefetches and starts the player. A
	 * reused player that stop() paused continues from its current media time when started again,
	 * and errors are only printed.
	 */
	public final void playMusic(int loopFlag, int loopTimes) {
		if (!soundOn) {
			return;
		}
		
		if (musicCount <= 0) {
			return;
		}
		requestedMusic = 0;	//固定歌曲
		try {
			stopMusic();
			
			
			
			if (currentMusic != requestedMusic || player == null) {
				player = Manager.createPlayer(this.getClass().getResourceAsStream( "/" + musicNames[0] + ".mid"), "audio/midi");
				player.realize();
				player.setLoopCount(-1);
			}
			
			player.prefetch();
			player.start();
			//记录当前播放的歌曲
			currentMusic = requestedMusic;
		} catch (Exception ex){
			System.out.println("create player_MID  error" + ex);
		}
	}
	
	/**
	 * Called when the canvas leaves the screen: music stops and state 15 shows the interrupted
	 * screen until '*' is pressed.
	 */
	protected final void hideNotify() {
		if (state != 15) {
			stateBeforePause = state;
		}
		stopMusic();
		state = 15;
	}
	
	//打开菜单并释放标题界面
	public final void showMenu() {
		// Switches to the main menu and releases the title screen; since titleScreen is null
		// afterwards, state 1 must not be entered again.
		if (this.menuScreen == null) {
			this.menuScreen = new MenuScreen(this.midlet, this);
		}
		this.state = 6;
		this.titleScreen = null;
	}

	

}
