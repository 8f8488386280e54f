/*
 * Drives every screen outside active play and hands gameplay to GameScreen. One int, screenState,
 * picks what paint draws and how keyPressed reads each key; handlers change it and then call
 * repaintNow so the new screen shows at once. In SPLASH, a Timer runs GameStateTask every 20 ms
 * while each paint loads one more image, until loadCounter reaches splashTarget and the state
 * becomes MENU. Progress is kept as the text "lev:stage" in record 1 of the settings RecordStore,
 * and scores live in a separate store that is only counted or deleted here. key_lock is set by the
 * menu, text-entry and paging handlers and cleared in keyReleased, so each press acts once.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// 游戏画面主要类，完成游戏画面所有内容的绘制，对应不同显示项目的绘制，
// 采用不同的状态值来表示
public final class MainCanvas extends Canvas {

    //主MIDlet
    BenChase midlet;

    //游戏逻辑与绘制
    GameScreen game;
    /**
     * Shared by the splash loader and the delayed message screens. Null means nothing is
     * scheduled, and several handlers create a Timer only when this is null, so whoever cancels it
     * must also clear it.
     */
    Timer timer;

    /**
     * Created only in the SPLASH branch of paint, where it runs every 20 ms from the start.
     */
    GameStateTask refreshTask;

    //得分记录
    RecordStore scoreStore;
    /**
     * Name of the score store. countScores opens it with create set to true, so merely counting
     * makes an empty store. The reset prompt (state 41) deletes the whole store by this name.
     */
    String scoreStoreName = "BenChase60Data";

    //呈现得分的
    RecordListLoader scoreBoard;

    //关卡和阶段设置
    RecordStore settingsStore;
    /**
     * This store holds a single record, id 1, with text "lev:stage". openSettingsStore creates it,
     * saveProgress overwrites it and loadProgress parses it.
     */
    String settingsStoreName = "BenChase60Settings";
    /**
     * Reused buffer for the bytes written to record 1.
     */
    byte[] settingsBytes;

    //主菜单当前选中项
    int menuIndex = 0;

    //用来标识不同状态的变量
    private final static int SPLASH = -3;
    /**
     * Besides these names, the code uses bare state values. 41 is the reset-scores prompt and 42
     * the message after deletion. For 100 to 104 and 200, keys go straight to game.keyPressed and
     * paint calls game.paint.
     */
    private final static int MENU = 1;
    private final static int GAME = 2;
    private final static int CHAPTER = 3;
    private final static int SETTINGS = 4;
    private final static int ENTER_CHEAT = 5; //通过密码进入关卡
    private final static int HIGHSCORES = 6;
    private final static int ABOUT = 7;
    private final static int NAME_PROMPT = 8;
    private final static int END = 9;
    private final static int GAME_END = 10;
    private final static int ENTER_NAME = 11;
    /**
     * Entered from settings when a reset is asked for and the score store has no records; a
     * PhaseTask is scheduled 2 seconds later if no timer is pending.
     */
    private final static int NOSCORES = 43;
    /**
     * Entered from the main menu's high-score item when there are no records; a PhaseTask is
     * scheduled 3 seconds later if no timer is pending.
     */
    private final static int NOHIGHSCORES = 51;

    /**
     * Starting in SPLASH makes the first paint begin the image loading.
     */
    int screenState = SPLASH;
    boolean quitPrompt;// 控制是否显示退出提示
    /**
     * Also set by hideNotify and showNotify. While set in GAME, paint draws the pause overlay, and
     * handleGameKey reads the soft keys as resume or quit.
     */
    boolean paused;// 控制是否暂停

    /**
     * Fixed in the constructor rather than read from the canvas. Centering in drawEnding and the
     * invalid-password message uses screenWidth. All other coordinates are written for a 176 by
     * 208 screen.
     */
    int screenWidth;
    int screenHeight;
    /**
     * 0 means the next press is accepted. The menu, settings, cheat, name-entry and paging
     * handlers set it to 1, and keyReleased puts it back to 0. keyRepeated ignores it.
     */
    int key_lock = 0;

    //键盘布局 A = -21: B = -22 为左右软键
    static int keyLeftSoft = -21;
    static int keyRightSoft = -22;
    /**
     * Raw key codes compared directly with keyCode. In GAME, movement also accepts the keypad
     * digits 2, 4, 6 and 8.
     */
    static int keyLeft = -2;
    static int keyRight = -5;
    static int keyDown = -6;

    /**
     * Set from the entry text whenever right soft is pressed on the name screen, even when that
     * text is empty and nothing is saved.
     */
    String inputName = "";

    //图像文件加载计数，达到目标数量后进入主菜单
    int splashTarget = 76;
    int loadCounter = 0;

    /**
     * Page index for the chapter and ending text, 10 entries per page. Painting the main menu
     * resets it to 0, so each text screen opens on its first page.
     */
    int pagePointer;// 翻页相关变量

    /**
     * Order matters here. scoreBoard and game must exist before any paint, because loadImages
     * writes into game's image fields. openSettingsStore runs before loadProgress so that record 1
     * exists to be read. With the default "0:1", lev becomes 0 and stage 1. Field initializers
     * such as stage = 1 have already run before this body.
     */
    MainCanvas(BenChase parent) {
        super();
        // Full-screen mode lets the bottom strip and the soft-key labels be drawn at the foot of
        // the canvas.
        setFullScreenMode(true);
        midlet = parent;
        scoreBoard = new RecordListLoader(this);
        game = new GameScreen(this);

        pagePointer = 0;
        screenWidth = 176;
        screenHeight = 208;
        openSettingsStore();        //打开设置存储区
        // Any failure is swallowed, leaving lev at 0 and stage at its initializer value of 1.
        loadProgress();                 //加载游戏进度
        passwordInvalid = false;

        textInput = new NameEntry(this);
    }

    //打开设置存储区，没有记录时写入默认值
    private void openSettingsStore() {
        try {
            settingsStore = RecordStore.openRecordStore(settingsStoreName, true);
            int records = settingsStore.getNumRecords();
            if (records == 0) {
                settingsBytes = "0:1".getBytes();
                settingsStore.addRecord(settingsBytes, 0, settingsBytes.length);
            }
            settingsStore.closeRecordStore();
        } catch (Exception eee) {
        }
    }

    //储存游戏进度，实际上是记录当前关卡信息
    private void saveProgress() {
        // Overwrites record 1 with the current level and stage. For example, lev 2 and stage 3
        // write "2:3". Both soft keys on the settings screen call this on the way out. Any
        // failure, such as a missing record 1, is ignored.
        try {
            settingsStore = RecordStore.openRecordStore(settingsStoreName, true);
            settingsBytes = (lev + ":" + stage).getBytes();
            settingsStore.setRecord(1, settingsBytes, 0, settingsBytes.length);
            settingsStore.closeRecordStore();
        } catch (Exception xx) {
        }
    }

    byte[] loadedBytes;

    //读取游戏进度
    private void loadProgress() {
        try {
            settingsStore = RecordStore.openRecordStore(settingsStoreName, true);
            loadedBytes = settingsStore.getRecord(1);
            String highScoresName = new String(loadedBytes);
            int colonIndex = highScoresName.lastIndexOf(':');
            this.lev = Integer.parseInt(highScoresName.substring(0, colonIndex));
            this.stage = Integer.parseInt(highScoresName.substring(colonIndex + 1));
            this.optionToggle = this.lev;
            settingsStore.closeRecordStore();
        } catch (Exception qq) {
        }
    }

    /**
     * Drawn full-screen at (0, 0) as the base of most non-game screens.
     */
    Image backgroundImage;               // 背景图像
    Image splashImage;                  // 启动图像
    Image menuOverlay;                       // 主菜单图像
    Image downButton = null;
    Image highscoresBackground;
    Image chapterBackground;
    Image settingsBackground;
    Image aboutHeader;

    // 按钮和菜单项目图像
    Image[] menuImages = new Image[7];
    Image settingsMenuImage;
    /**
     * Only index 1 is ever loaded (by drawSettings) and drawn.
     */
    Image[] resetImages = new Image[3];
    Image bottomStrip;

    // ben动画帧
    Image[] benImages = new Image[25];
    String[] benImageNames = {"ben1", "ben2", "ben3", "ben4",
        "ben5", "ben6", "ben7", "ben8","ben9", "ben10",
        "ben11","ben12", "ben13", "benclimb1",
        "benclimb2", "climb_2", "ben14", "ben15","fall_0",
        "fall_1", "ben_tig_hold_0", "ben_tig_hold_1",
        "ben_balance_0", "ben_balance_1", "ben_balance_2",
    };

    // 菜单图标的位置
    int[] menuItemX = {42, 42, 42, 43, 42, 42, 41};
    int[] menuItemY = {33, 56, 79, 102, 125, 148, 169};
    /**
     * Only index 1 is used, placing the reset highlight at (43, 67).
     */
    int[] resetX = {35, 43};
    int[] resetY = {50, 67};

    // 章节文本，从文件加载
    String[] chapterText = new String[20];
    /**
     * The ending text, 46 entries. "/" entries are drawn as a 5-pixel gap instead of text. Paging
     * stops at pagePointer 4, whose page holds entries 40 to 45.
     */
    String[] endingLines = {"As Ben emerged", "triumphantly from the",
        "serpent's den into the", "Valley of the Kings, a ", "small leather-wrapped",
        "parchment lay at his feet.", "Slowly he unrolled it, and",
        "was stunned by the", "familiar handwriting: 'For",
        "you to have come this ", "far in search of me, to ",
        "have conquered this", "quest, proves you do  ", "indeed have the heart",
        "of an adventurer. I","have known it all along,", "and now you know it ",
        "too. Meet me in Morocco,", "as I have made an ",
        "important discovery...'", "The words were",
        "accompanied by a small ", "map illustrating the back ",
        "alleys of Marrakech,", "rendered in Daniel's ", "inimitable scrawl. Below",
        "the map, almost hidden", "in the lower rolls of the",
        "parchment, was a brief ", "postscript.","'P.S. So, are you happy"," yet?'","/",
        "Despite the mix of", "emotions that swirled", "around him like desert",
        "sand, Ben could only ", "smile as he realized  ",
        "that for the first time ", "in a long time, the ",
        "answer was yes.","/", "JOIN US SOON FOR ",   "CHAPTER TWO OF THE  ",
        "BEN CHASE CHRONICLES?", "THE MINES OF MOROCCO !",
    };

    /**
     * Flips between 0 and 1 when fire is pressed on the settings screen with menuIndex 0.
     * loadProgress seeds it from lev.
     */
    int optionToggle;
    /**
     * Read only in handleGameKey, where a true value stops soft keys from being forwarded to the
     * game.
     */
    boolean busy;

    //该变量标识名字是否成功保存
    boolean nameSaved = false;

    //关卡
    int lev;
    //阶段
    int stage = 1;

    /**
     * Set by the first drawMainMenu. Until the menu has been painted once, fire on the menu does
     * nothing.
     */
    boolean menuReadyToShow = false;

    //处理不合法的密码
    boolean passwordInvalid;

    /**
     * One entry widget shared by the cheat screen and the name screen. Both clear its text after a
     * successful use, so the next screen starts empty.
     */
    NameEntry textInput;
    String inputText = "";

    // 每次调用只加载一张图像
    private void loadImages() {
        try {
            if (splashImage == null) {
                splashImage = Image.createImage("/splash.png");
                loadCounter++;
                return;
            }
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/ben-menu(bg2).png");
                loadCounter++;
                return;
            }
            if (menuImages[0] == null) {
                menuImages[0] = Image.createImage("/play.png");
                loadCounter++;
                return;
            }
            if (menuImages[1] == null) {
                menuImages[1] = Image.createImage("/chapterone.png");
                loadCounter++;
                return;
            }
            if (menuImages[2] == null) {
                menuImages[2] = Image.createImage("/settings.png");
                loadCounter++;
                return;
            }
            if (menuImages[3] == null) {
                menuImages[3] = Image.createImage("/glyphs.png");
                loadCounter++;
                return;
            }
            if (menuImages[4] == null) {
                menuImages[4] = Image.createImage("/highscores.png");
                loadCounter++;
                return;
            }

            if (menuImages[5] == null) {
                menuImages[5] = Image.createImage("/about.png");
                loadCounter++;
                return;
            }
            if (menuImages[6] == null) {
                menuImages[6] = Image.createImage("/t_exit.png");
                loadCounter++;
                return;
            }

            if (aboutHeader == null) {
                aboutHeader = Image.createImage("/about_head.png");
                loadCounter++;
                return;
            }

            // The benImages slots are filled in index order, using the names at the same indexes.
            if (benImages[0] == null) {
                benImages[0] = Image.createImage("/" + benImageNames[0] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[1] == null) {
                benImages[1] = Image.createImage("/" + benImageNames[1] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[2] == null) {
                benImages[2] = Image.createImage("/" + benImageNames[2] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[3] == null) {
                benImages[3] = Image.createImage("/" + benImageNames[3] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[4] == null) {
                benImages[4] = Image.createImage("/" + benImageNames[4] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[5] == null) {
                benImages[5] = Image.createImage("/" + benImageNames[5] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[6] == null) {
                benImages[6] = Image.createImage("/" + benImageNames[6] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[7] == null) {
                benImages[7] = Image.createImage("/" + benImageNames[7] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[8] == null) {
                benImages[8] = Image.createImage("/" + benImageNames[8] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[9] == null) {
                benImages[9] = Image.createImage("/" + benImageNames[9] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[10] == null) {
                benImages[10] = Image.createImage("/" + benImageNames[10] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[11] == null) {
                benImages[11] = Image.createImage("/" + benImageNames[11] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[12] == null) {
                benImages[12] = Image.createImage("/" + benImageNames[12] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[13] == null) {
                benImages[13] = Image.createImage("/" + benImageNames[13] + ".png");
                loadCounter++;
                return;
            }

            if (benImages[14] == null) {
                benImages[14] = Image.createImage("/" + benImageNames[14] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[15] == null) {
                benImages[15] = Image.createImage("/" + benImageNames[15] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[16] == null) {
                benImages[16] = Image.createImage("/" + benImageNames[16] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[17] == null) {
                benImages[17] = Image.createImage("/" + benImageNames[17] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[18] == null) {
                benImages[18] = Image.createImage("/" + benImageNames[18] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[19] == null) {
                benImages[19] = Image.createImage("/" + benImageNames[19] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[20] == null) {
                benImages[20] = Image.createImage("/" + benImageNames[20] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[21] == null) {
                benImages[21] = Image.createImage("/" + benImageNames[21] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[22] == null) {
                benImages[22] = Image.createImage("/" + benImageNames[22] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[23] == null) {
                benImages[23] = Image.createImage("/" + benImageNames[23] + ".png");
                loadCounter++;
                return;
            }
            if (benImages[24] == null) {
                benImages[24] = Image.createImage("/" + benImageNames[24] + ".png");
                loadCounter++;
                return;
            }

            if (bottomStrip == null) {
                bottomStrip = Image.createImage("/bottom_strip.png");
                return;
            }

            if (downButton == null) {
                downButton = Image.createImage("/dn_butt.png");
                loadCounter++;
                return;
            }

            if (highscoresBackground == null) {
                highscoresBackground = Image.createImage("/bg_highscores.png");
                loadCounter++;
                return;
            }

            if (settingsBackground == null) {
                settingsBackground = Image.createImage("/bg_settings.png");
                loadCounter++;
                return;
            }

            if (chapterBackground == null) {
                chapterBackground = Image.createImage("/bg_chapterone.png");
                loadCounter++;
                return;
            }

            // These load straight into GameScreen's fields, which is why the constructor creates
            // game before the first paint.
            if (game.groundImage == null) {
                game.groundImage = Image.createImage("/thorn.png");
                loadCounter++;
                return;
            }

            if (game.heartImage == null) {
                game.heartImage = Image.createImage("/life.png");
                loadCounter++;
                return;
            }
            if (game.doorImage == null) {
                game.doorImage = Image.createImage("/exit.png");
                loadCounter++;
                return;
            }
            if (game.openDoorImage == null) {
                game.openDoorImage = Image.createImage("/door_open.png");
                loadCounter++;
                return;
            }
            if (game.topBarImage == null) {
                game.topBarImage = Image.createImage("/bc-screen_top.png");
                loadCounter++;
                return;
            }
            if (game.platformImages[0] == null) {
                game.platformImages[0] = Image.createImage("/platfrm_seg1.png");
                loadCounter++;
                return;
            }
            if (game.platformImages[1] == null) {
                game.platformImages[1] = Image.createImage("/platfrm_seg2.png");
                loadCounter++;
                return;
            }
            if (game.platformImages[2] == null) {
                game.platformImages[2] = Image.createImage("/platfrm_seg3.png");
                loadCounter++;
                return;
            }
            if (game.platformImages[3] == null) {
                game.platformImages[3] = Image.createImage("/platfrm_seg0.png");
                loadCounter++;
                return;
            }
            if (game.snakeImage == null) {
                game.snakeImage = Image.createImage("/bc-snake.png");
                loadCounter++;
                return;
            }
            if (game.ratImages[0] == null) {
                game.ratImages[0] = Image.createImage("/bc-ratanim0.png");
                loadCounter++;
                return;
            }
            if (game.ratImages[1] == null) {
                game.ratImages[1] = Image.createImage("/bc-ratanim1.png");
                loadCounter++;
                return;
            }
            if (game.ratImages[2] == null) {
                game.ratImages[2] = Image.createImage("/bc-ratanim2.png");
                loadCounter++;
                return;
            }
            if (game.ladderImages[0] == null) {
                game.ladderImages[0] = Image.createImage("/ladder0.png");
                loadCounter++;
                return;
            }
            if (game.ladderImages[1] == null) {
                game.ladderImages[1] = Image.createImage("/ladder1.png");
                loadCounter++;
                return;
            }
            if (game.ladderImages[2] == null) {
                game.ladderImages[2] = Image.createImage("/ladder2.png");
                loadCounter++;
                return;
            }
            if (game.coinImages[0] == null) {
                game.coinImages[0] = Image.createImage("/bc-jewel0.png");
                loadCounter++;
                return;
            }
            if (game.coinImages[1] == null) {
                game.coinImages[1] = Image.createImage("/bc-jewel1.png");
                loadCounter++;
                return;
            }
            if (game.coinImages[2] == null) {
                game.coinImages[2] = Image.createImage("/bc-jewel2.png");
                loadCounter++;
                return;
            }
            if (game.coinImages[3] == null) {
                game.coinImages[3] = Image.createImage("/bc-jewel3.png");
                loadCounter++;
                return;
            }

            if (game.deathImage==null) {
                game.deathImage = Image.createImage("/ben16.png");
                loadCounter++;
                return;
            }
            if (game.tigerImages[0] == null) {
                game.tigerImages[0] =
                        Image.createImage("/tiger0.png");
                loadCounter++;
                return;
            }
            if (game.tigerImages[1] == null) {
                game.tigerImages[1] =
                        Image.createImage("/tiger1.png");
                loadCounter++;
                return;
            }
            if (game.tigerImages[2] == null) {
                game.tigerImages[2] =
                        Image.createImage("/tiger2.png");
                loadCounter++;
                return;
            }
            if (game.tigerImages[3] == null) {
                game.tigerImages[3] =
                        Image.createImage("/tiger3.png");
                loadCounter++;
                return;
            }
            if (game.tigerImages[4] == null) {
                game.tigerImages[4] =
                        Image.createImage("/tiger4.png");
                loadCounter++;
                return;
            }
            if (game.tigerImages[5] == null) {
                game.tigerImages[5] =
                        Image.createImage("/tiger5.png");
                loadCounter++;
                return;
            }

            if (game.mummyImages[0] == null) {
                game.mummyImages[0] =
                        Image.createImage("/mum_1.png");
                loadCounter++;
                return;
            }

            if (game.mummyImages[1] == null) {
                game.mummyImages[1] =
                        Image.createImage("/mum_2.png");
                loadCounter++;
                return;
            }

            if (game.mummyImages[2] == null) {
                game.mummyImages[2] =
                        Image.createImage("/mum_3.png");
                loadCounter++;
                return;
            }
            if (game.bgTop == null) {
                game.bgTop = Image.createImage("/bg_grad.png");
                loadCounter++;
                return;
            }
            if (game.bgBottom == null) {
                game.bgBottom = Image.createImage("/tile.png");
                loadCounter++;
                return;
            }

            if (game.balanceImage0 == null) {
                game.balanceImage0 = Image.createImage("/ben_balance_0.png");
                loadCounter++;
                return;
            }
            if (game.balanceImage1 == null) {
                game.balanceImage1 = Image.createImage("/ben_balance_1.png");
                loadCounter++;
                return;
            }
            if (game.balanceImage2 == null) {
                game.balanceImage2 = Image.createImage("/ben_balance_2.png");
                loadCounter++;
                return;
            }

            if (game.bgImage == null) {
                game.bgImage = Image.createImage("/bc-screen8b_mid.png");
                loadCounter++;
                return;
            }

            // The menu overlay comes last, and the chapter file is read in the same step, so
            // chapterText is filled before the state changes to MENU.
            if (menuOverlay == null) {
                menuOverlay = Image.createImage("/MENU_DIS.png");
                //加载章节文件
                loadChapterText();
                loadCounter++;
                return;
            }
        } catch (Exception ex) {
            // The image that failed stays null and is tried again on the next call.
            System.err.println("Failed loading images!"+ex.getMessage());
        }
    }
    /**
     * Set by loadFont. It is the only font stringWidth measures with.
     */
    Font measureFont;

    //设置用于测量字符串宽度的字体
    private Font loadFont(int face, int style, int size) {
        measureFont = Font.getFont(face, style, size);
        return measureFont;
    }

    //按当前字体计算字符串宽度
    private int stringWidth(String str) {
        // This measures with the font last chosen by loadFont. loadFont must run first, or
        // measureFont is null.
        return measureFont.stringWidth(str);
    }

    // 加载章节文本，以“~”分隔各段
    private void loadChapterText() {
        int index = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/chapterone.txt");
            String data = "";
            //每次读取一个字节
            byte[] buff = new byte[1];
            while (is.read(buff) != -1) {
                //读取到“~”则结束一段，存入字符串数组
                if (new String(buff).equals("~")) {
                    chapterText[index] = data;
                    data = "";
                    index++;
                } else if (new String(buff).equals("\n")) {
                } else {
                    data = data + new String(buff);
                }
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //画面重新显示时，若游戏未结束则暂停
    public final void showNotify() {
        if (!game.gameOver) {
            game.canvas.paused = true;
            game.pendingAction = 0;
            game.stopTimer();
            game.canvas.repaint();
        }
    }

    //画面被隐藏时暂停游戏
    public final void hideNotify() {
        if (screenState != 100
                && screenState != 101
                && screenState != 102
                && screenState != 103) {
            paused = true;
        }
        if (game != null) {
            game.stopTimer();
        }
    }

    //完成关卡的画面 【继续】
    private void drawEnding(Graphics g) {
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP
                | Graphics.LEFT);
        g.setColor(255, 255, 255);
        int twidth, theight;
        // loadFont both sets the drawing font and records it for stringWidth, so the centering
        // below measures the same font that is drawn.
        g.setFont(loadFont(Font.FACE_MONOSPACE,
                Font.STYLE_BOLD, Font.SIZE_SMALL));
        int titleWidth = stringWidth("恭喜!");
        theight = 60;
        twidth = (screenWidth - titleWidth) / 2;
        g.drawString("恭喜!", twidth, theight, Graphics.TOP | Graphics.LEFT);

        g.drawString("你发现了一处", (screenWidth - stringWidth("你发现了一处")) / 2, 90, Graphics.TOP | Graphics.LEFT);
        g.drawString("远古的浮雕", (screenWidth - stringWidth("远古的浮雕")) / 2, 105, Graphics.TOP | Graphics.LEFT);
        // The level title is centered the same way, at y 135, so a title wider than the screen
        // gets a negative x.
        g.drawString(game.levelTitle, (screenWidth - stringWidth(game.levelTitle)) / 2, 135, Graphics.TOP | Graphics.LEFT);

        drawBottomStrip(g);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        g.drawString("继续", 22, 187, Graphics.TOP | Graphics.LEFT);
        // Rendering is stopped only after the screen has been fully drawn.
        midlet.stopRendering();
    }

    //绘制软键文字
    private void drawMenuButtons(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        g.drawString(screenState == GAME_END ? "继续" : "菜单", 22, 187, Graphics.TOP | Graphics.LEFT);

        if (game.endState != 1) {
            if (screenState != GAME_END) {

                g.drawString("游戏", 135, 187, Graphics.TOP | Graphics.LEFT);
            }
        }

    }

    //主菜单
    private void drawMainMenu(Graphics g) {
        menuReadyToShow = true;
        g.drawImage(menuOverlay, 42, 29, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < menuImages.length; i++) {
            if (i == menuIndex) {
                g.drawImage(menuImages[i], menuItemX[i], menuItemY[i], Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    //文本翻页显示，每页10行
    private void drawTextPage(Graphics g, String[] stringData) {

        int yvalue = 57;
        g.drawImage(chapterBackground, 30, 17, Graphics.TOP | Graphics.LEFT);

            // Black panel behind the text, from (20, 53), 136 by 138 pixels.
            g.setColor(0, 0, 0);
            g.fillRect(20,53,136,138);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(180, 180, 180);
            // For the chapter text only, entries 0 to 17 are overwritten here on every paint, so
            // the first 18 entries shown are these fixed lines. Of the chapter file, only segments
            // 18 and 19 remain visible. The ending text is shown from its first line.
            if (stringData == chapterText) {
            stringData[0]="==游戏描述==";
            stringData[1]="在古老的埃及城堡";
            stringData[2]="中邦德为了营救被";
            stringData[3]="劫持的朋友,必须获";
            stringData[4]="得足够的宝石来打";
            stringData[5]="开封闭的大门,到达";
            stringData[6]="目的地,救出自己的";
            stringData[7]="朋友,完成伟大的使";
            stringData[8]="命!过程中会面对无";
            stringData[9]="数的困难和危险,用";
            stringData[10]="你的智慧和勇气...";
            stringData[11]="==操作说明==";
            stringData[12]="4和6键:左右移动";
            stringData[13]="2和8键:上下爬越";
            stringData[14]="5键:游戏中跳跃";
            stringData[15]="在跳跃时要配合左";
            stringData[16]="右才能跳得更远";
            stringData[17]="";
            }
        try {
            for (int i = 10 * pagePointer; i < (10 * pagePointer) + 10; i++) {
                // The "/" check comes before drawing, so a separator is never drawn as text.
                if (i < stringData.length && stringData[i] != null && !stringData[i].equals("/")) {
                    int xvalue = 26;
                    g.drawString(stringData[i], xvalue, yvalue, Graphics.TOP | Graphics.LEFT);
                    yvalue += 13;
                    yvalue += 4;
                } else if (i < stringData.length && "/".equals(stringData[i])) {
                    // “/”表示段落间隔
                    yvalue += 5;
                }
            }
        } catch (Exception wererr) {
            wererr.printStackTrace();
        }

        drawBottomStrip(g);

        // On the ending screen, rendering is stopped once the page is drawn. Left soft there
        // restarts it.
        if (screenState == GAME_END) {
            midlet.stopRendering();
        }

        // Labels are drawn last so they sit on top of the strip.
        drawMenuButtons(g);
    }

    //关于画面
    private void drawAbout(Graphics g) {
        int yvalue = 47, xvalue = 30;

            g.setColor(0, 0, 0);
            g.fillRect(20,43,136,138);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(180, 180, 180);
            g.drawString("游戏名称:007埃及行动 ", xvalue, yvalue, Graphics.TOP | Graphics.LEFT);
            yvalue += 20;
            g.drawString("版本号:  V1.0.0", xvalue, yvalue, Graphics.TOP | Graphics.LEFT);
            yvalue += 20;

            g.drawString("提供商:示例游戏公司", xvalue, yvalue, Graphics.TOP | Graphics.LEFT);
            yvalue += 20;
            g.drawString("客服电话:01000000000", xvalue, yvalue, Graphics.TOP | Graphics.LEFT);
            yvalue += 20;
            g.drawString("E-mail:", xvalue, yvalue, Graphics.TOP | Graphics.LEFT);
            yvalue += 20;
            g.drawString("service@provider.example", xvalue, yvalue, Graphics.TOP | Graphics.LEFT);

        drawBottomStrip(g);

        drawMenuButtons(g);
    }

    //设置画面，重新设置所有分数
    private void drawSettings(Graphics g) {
        int i = 0;

        try {
            if (settingsMenuImage == null) {
                settingsMenuImage = Image.createImage("/menu_settings.png");
            }
            if (resetImages[1] == null) {
                resetImages[1] = Image.createImage("/t_reset_records_a.png");
            }
            if (menuImages[2] == null) {
                menuImages[2] = Image.createImage("/settings.png");
            }
        } catch (Exception ww) {
        }

        g.drawImage(settingsBackground, 60, 25, Graphics.TOP | Graphics.LEFT);
        g.drawImage(settingsMenuImage, 42, 50, Graphics.TOP | Graphics.LEFT);
        for (i = 1; i < 2; i++) {
            if (i == menuIndex) {
                g.drawImage(resetImages[i], resetX[i], resetY[i], Graphics.TOP | Graphics.LEFT);
            }
        }

        drawBottomStrip(g);
        drawMenuButtons(g);

    }

    //取消定时器
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //每个游戏状态都有自己的键盘处理
    public final void keyPressed(int keyCode) {
        //游戏中
        if (screenState >= 100 && screenState <= 104) {
            game.keyPressed(keyCode);
        } else if (screenState == 200) {
            game.keyPressed(keyCode);

        } else {

            // 除5键外，FIRE动作统一按32处理
            if (keyCode != KEY_NUM5 && getGameAction(keyCode) == FIRE) {
                // On menu screens, any key whose game action is FIRE is turned into the shared
                // code 32. The '5' key (53) is left as it is, so in the game it still reaches
                // game.keyPressed as KEY_NUM5. Code 32 stands for fire throughout this class, and
                // -1 stands for up.
                keyCode = 32;
            }

            // 主菜单
            if ((screenState == MENU)
                    && (keyCode == 32 || keyCode == -1 || keyCode == keyDown)) {
                handleMenuKey(keyCode);
            } // 游戏画面软键控制
            else if ((keyCode == keyLeftSoft || keyCode == keyRightSoft) && (screenState == GAME)) {
                handleGameKey(keyCode);
            } //游戏移动处理
            else if (screenState == GAME && (keyCode == 32
                    || keyCode == KEY_NUM5 || keyCode == KEY_NUM2
                    || keyCode == KEY_NUM4 || keyCode == KEY_NUM6
                    || keyCode == KEY_NUM8 || keyCode == keyLeft
                    || keyCode == keyRight || keyCode == -1
                    || keyCode == keyDown)) {
                game.keyPressed(keyCode);
            } else if (screenState != CHAPTER && screenState != GAME_END) {
                // 设置画面
                if ((screenState == SETTINGS)
                        && (keyCode == -1 || keyCode == keyDown
                        || keyCode == 32 || keyCode == keyLeftSoft || keyCode == keyRightSoft)) {
                    // Up and down only move the selection through resetMenuSelection. Fire and the
                    // soft keys act.
                    if (keyCode != -1 && keyCode != keyDown) {
                        if (keyCode == 32 && menuIndex == 0) {
                            if (optionToggle == 0) {
                                optionToggle = 1;
                            } else {
                                optionToggle = 0;
                            }
                        } else if (keyCode == 32 && menuIndex == 1) {
                            try {
                                // Zero records shows the NOSCORES message with a 2-second
                                // PhaseTask. Any records lead to the confirmation prompt, state
                                // 41.
                                int ret = countScores();
                                if (ret == 0) {
                                    screenState = NOSCORES;
                                    repaintNow();
                                    // If a timer already exists, no new task is scheduled and the
                                    // message stays until a key is pressed.
                                    if (timer == null) {
                                        timer = new Timer();
                                        PhaseTask mtask = new PhaseTask(this);
                                        timer.schedule(mtask, 2000L);
                                    }
                                } else if (ret != 0) {
                                    screenState = 41;
                                }
                            } catch (Exception e) {
                                System.out.println("1 " + e);
                            }
                        } else if (keyCode == keyLeftSoft) {
                            screenState = MENU;
                            menuIndex = 2;
                            saveProgress();
                        } else if (keyCode == keyRightSoft) {
                            screenState = GAME;
                            paused = false;
                            game.start();
                            saveProgress();
                        }
                    } else {
                        resetMenuSelection(keyCode);
                    }
                } else if (screenState == ENTER_CHEAT) {
                    // 密码验证进入关卡
                    if (key_lock == 0) {
                        key_lock = 1;
                        if (passwordInvalid) {
                            passwordInvalid = false;
                        }
                        if (keyCode == keyRightSoft) {
                            inputText = textInput.getText();
                            // Typed text equal to levelTitles[i] sets stageIndex to i, clears the
                            // entry buffer and starts play at that stage.
                            for (int i = 0; i < game.levelTitles.length; i++) {
                                if (game.levelTitles[i].equals(inputText)) {
                                    game.stageIndex = i;
                                    screenState = GAME;
                                    paused = false;
                                    textInput.text.delete(0, textInput.text.length());
                                    passwordInvalid = false;
                                    game.start();
                                    inputText = "";

                                } else {
                                    passwordInvalid = true;
                                }
                            }
                        } else if (keyCode == KEY_STAR) {
                            // *键返回菜单
                            screenState = MENU;
                        } else {
                            // Any other key, left soft included, goes to the entry widget.
                            textInput.handleKey(keyCode);
                        }
                    }
                } // 关于画面控制
                else if ((screenState == ABOUT)
                        && (keyCode == keyLeftSoft || keyCode == keyRightSoft)) {
                    if (keyCode == keyLeftSoft) {
                        screenState = MENU;
                    } else if (keyCode == keyRightSoft) {
                        screenState = GAME;
                        paused = false;
                        game.start();
                    }
                } // 输入名字画面控制
                else if (screenState == ENTER_NAME) {
                    if (key_lock == 0) {
                        key_lock = 1;
                        if (keyCode == keyRightSoft) {
                            String name = textInput.getText();
                            inputName = name;
                            if (!name.equals("")) {
                                saveName(name);
                                textInput.text.delete(0, textInput.text.length());
                                textInput.initialized = 0;
                            }
                        } else {
                            textInput.handleKey(keyCode);
                        }
                    }
                } // 在高分画面选择
                else if ((screenState == HIGHSCORES) && (keyCode == keyLeftSoft)) {
                    screenState = MENU;
                    nameSaved = false;
                } // 继续游戏
                else if (keyCode == keyRightSoft && (screenState == HIGHSCORES) && (!nameSaved)) {
                    screenState = GAME;
                    paused = false;
                    game.start();
                } else if ((screenState != NOSCORES && screenState != NOHIGHSCORES) || keyCode != 32) {
                    // 是否删除所有分数
                    if (keyCode == keyRightSoft && screenState == 41) {
                        screenState = SETTINGS;
                        menuIndex = 1;
                    } else if (keyCode == keyLeftSoft && screenState == 41) {
                        screenState = 42;
                        try {
                            RecordStore.deleteRecordStore(this.scoreStoreName);
                        } catch (Exception dd) {
                            System.out.println("while deleting " + dd);
                        }
                        repaintNow();
                        if (timer == null) {
                            timer = new Timer();
                            PhaseTask mtask = new PhaseTask(this);
                            timer.schedule(mtask, 3000L);
                        }
                    } // 完成关卡画面控制
                    else if (screenState == END && keyCode == keyLeftSoft) {
                        screenState = GAME;
                        game.advanceLevel();
                        midlet.startRendering();
                    } else if (screenState == NAME_PROMPT && keyCode == keyLeftSoft) {
                        screenState = MENU;
                    } else if (screenState == NAME_PROMPT && keyCode == keyRightSoft) {
                        screenState = ENTER_NAME;
                    }
                } else {
                    // 回到主菜单
                    screenState = MENU;
                    cancelTimer();
                }
            } else if (key_lock == 0) {
                // 章节和结局文本翻页
                key_lock = 1;
                int itemCount = 0;
                if (keyCode == keyDown) {
                    if (screenState == CHAPTER) {
                        itemCount = chapterText.length;
                    }
                    if (screenState == GAME_END) {
                        itemCount = endingLines.length;
                    }
                    // Moves forward only while the next page starts within the array. The 46
                    // ending entries allow pagePointer 0 to 4, and the 20 chapter entries allow 0
                    // and 1.
                    if ((pagePointer + 1) * 10 < itemCount) {
                        pagePointer++;
                    }

                } else if (keyCode == -1) {
                    if (pagePointer > 0) {
                        pagePointer--;
                    }
                } else if (keyCode == keyLeftSoft && screenState == CHAPTER) {
                    screenState = MENU;
                    menuIndex = 1;
                } else if (keyCode == keyRightSoft && screenState == CHAPTER) {
                    screenState = GAME;
                    paused = false;
                    game.start();
                } else if (keyCode == keyLeftSoft && screenState == GAME_END) {
                    // Left soft on the ending text marks the game over and puts the player back at
                    // the level's start before handing control back to the game screen.
                    game.gameOver = true;
                    game.resetPosition();
                    screenState = GAME;
                    midlet.startRendering();
                }
            }
        }
        // Runs for every press so the effect shows before the handler returns.
        repaintNow();
    }

    /**
     * Held keys keep driving movement without key_lock. Keypad digits are first mapped to the
     * direction codes, then in GAME each direction sets game.pendingAction to the matching keypad
     * digit: 4 left, 6 right, 2 up, 8 down. Up and down also set game.jumping.
     */
    public final void keyRepeated(int keyCode) {
        if (keyCode == KEY_NUM4) {
            keyCode = keyLeft;
        } else if (keyCode == KEY_NUM6) {
            keyCode = keyRight;
        } else if (keyCode == KEY_NUM5) {
            keyCode = 32;
        } else if (keyCode == KEY_NUM2) {
            keyCode = -1;
        } else if (keyCode == KEY_NUM8) {
            keyCode = keyDown;
        }

        if (keyCode == keyLeft && screenState == GAME) {
            game.pendingAction = 4;
        }
        if (keyCode == keyRight && screenState == GAME) {
            game.pendingAction = 6;
        }
        if (keyCode == -1 && screenState == GAME) {
            game.pendingAction = 2;
            game.jumping = true;//向上移动
        }
        if (keyCode == keyDown && screenState == GAME) {
            game.pendingAction = 8;
            game.jumping = true; //向下移动
        }
    }

    //松开按键时解除按键锁定
    public final void keyReleased(int keyCode) {
        key_lock = 0;
        if (screenState == GAME) {
            game.keyReleased(keyCode);
        }
    }

    //处理所有绘制事件
    public final void paint(Graphics g) {

        //启动画面，逐张加载图像
        if (screenState == SPLASH) {

            if (timer == null) {
                timer = new Timer();
                refreshTask = new GameStateTask(this);
                timer.schedule(refreshTask, 0L, 20L);
            }
            try {
                loadImages();
            } catch (Exception ex) {
                System.out.println("yahi par " + ex);
            }
            if (splashImage != null) {
                g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            //图像全部加载后进入主菜单
            if (loadCounter >= splashTarget) {
                screenState = MENU;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                repaint();
            }
        } else if (screenState == MENU) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            drawMainMenu(g);
            // Returning to the menu always resets text paging to the first page.
            pagePointer = 0; //翻页归零
        } else if (screenState == SETTINGS) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawSettings(g);
        } else if (screenState == ABOUT) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(aboutHeader, 44, 25, Graphics.TOP | Graphics.LEFT);
            drawAbout(g);
        } else {
            // The game draws first, then one overlay on top. The quit prompt wins over the pause
            // screen. Quit labels read "是" on the left and "否" on the right, matching
            // handleGameKey, where left soft quits and right soft resumes.
            if (screenState == GAME) {
                game.paint(g);
                //退出提示
                if (quitPrompt) {
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString(" 退出游戏? ", 32, 40, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    // Black bar across the bottom 18 pixels, behind the overlay's soft-key labels.
                    g.fillRect(0, 190, 176, 18);

                    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString("否", 140, 186, Graphics.TOP | Graphics.LEFT);
                    g.drawString("是", 10, 186, Graphics.TOP | Graphics.LEFT);

                } else if (paused) {
                    //暂停画面
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString("暂停", 70, 40, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 190, 176, 18);

                    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.setColor(255, 255, 255);

                    // Left soft "恢复" resumes, and right soft "退出" moves to the quit prompt, as
                    // handleGameKey does.
                    g.drawString("恢复", 10, 186, Graphics.TOP | Graphics.LEFT);
                    g.drawString("退出", 130, 186, Graphics.TOP | Graphics.LEFT);
                }
            } else if (screenState == CHAPTER) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawTextPage(g, chapterText);
            } else if (screenState == GAME_END) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawTextPage(g, endingLines);
            } else if (screenState == ENTER_CHEAT) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                textInput.paintEntry(g, "", ENTER_CHEAT); //绘制密码输入区
                g.setColor(255, 255, 255);
                if (passwordInvalid) {
                    loadFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL) ;
                    g.drawString("无效密码", (screenWidth - stringWidth("无效密码")) / 2, 20, Graphics.TOP | Graphics.LEFT);
                }
                g.drawString("按*返回菜单", 32, 160, Graphics.TOP | Graphics.LEFT);

                drawBottomStrip(g);
                g.drawString("清除", 22, 187, Graphics.TOP | Graphics.LEFT);
                g.drawString("确定", 130, 187, Graphics.TOP | Graphics.LEFT);

            } else if (screenState == HIGHSCORES) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawHighscores(g);
            } else if (screenState == ENTER_NAME) {

                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                textInput.paintEntry(g, "输入名字", ENTER_NAME);
                g.setColor(255, 255, 255);

                drawBottomStrip(g);
                g.drawString("清除", 22, 187, Graphics.TOP | Graphics.LEFT);
                g.drawString("确定", 130, 187, Graphics.TOP | Graphics.LEFT);
            } else if (screenState == NOHIGHSCORES) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.setColor(0, 0, 0);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("没有分数显示", 30, 100, Graphics.TOP | Graphics.LEFT);
            } else if (screenState == 41) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0, 0, 0);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("重设所有的分数?", 40, 100, Graphics.TOP | Graphics.LEFT);
                drawBottomStrip(g);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(255, 255, 255);
                g.drawString("是", 22, 187, Graphics.TOP | Graphics.LEFT);
                g.drawString("否", 140, 187, Graphics.TOP | Graphics.LEFT);
            } else if (screenState == 42) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0, 0, 0);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("分数设置", 55, 100, Graphics.TOP | Graphics.LEFT);
            } else if (screenState == NOSCORES) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0, 0, 0);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("没有分数可以设置", 35, 100, Graphics.TOP | Graphics.LEFT);
            } else {
                if (screenState == END) {
                    drawEnding(g);
                } else if (screenState >= 100 && screenState <= 104 || screenState == 200) {
                    game.paint(g);
                }
            }

        }
    }

    /**
     * Drawn at (19, 188). Callers draw their labels at y 187 afterwards so the text sits on top.
     */
    private void drawBottomStrip(Graphics g) {
        g.drawImage(bottomStrip, 19, 188, Graphics.TOP | Graphics.LEFT);
    }

    //绘制高分列表，每条记录为“名字:分数”
    private void drawHighscores(Graphics g) {

        // High-score rows start at y 62, because rowY is raised by 22 before each row. Names
        // are drawn at x 20 and scores at x 115.
        scoreBoard.nameX = 20;
        scoreBoard.scoreX = 115;
        scoreBoard.rowY = 40;
        g.setColor( 0, 0, 0);
        g.drawImage(highscoresBackground, 50, 25, Graphics.TOP | Graphics.LEFT);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = 0; i < scoreBoard.entries.size(); i++) {

            String selectedName;
            int entryScore;
            String entry = (String) scoreBoard.entries.elementAt(i);
            int colonIndex = entry.lastIndexOf(':');
            selectedName = entry.substring(0, colonIndex);
            entryScore = Integer.parseInt(entry.substring(colonIndex + 1));
            scoreBoard.rowY += 22;
            g.drawString("   " + selectedName, scoreBoard.nameX, scoreBoard.rowY, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + entryScore, scoreBoard.scoreX, scoreBoard.rowY, Graphics.TOP | Graphics.LEFT);
        }

        drawBottomStrip(g);
        drawMenuButtons(g);

    }

    /**
     * serviceRepaints blocks until the pending paint has run, so the new screen is already drawn
     * when a key handler returns.
     */
    public final void repaintNow() {
        repaint();
        serviceRepaints();
    }

    //处理主菜单列表
    private void handleMenuKey(int keyCode) {
        game.endState = 0;
        if (key_lock == 0) {
            key_lock = 1;
            if (keyCode == -1) {
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = 6;
                    return;
                }
            } else if (keyCode == keyDown) {
                menuIndex++;
                if (menuIndex > 6) {
                    menuIndex = 0;
                    return;
                }
            } else if (keyCode == 32 && menuReadyToShow) {
                activateMenuItem();
            }
        }
    }

    //游戏中软键处理：暂停、退出提示
    private void handleGameKey(int keyCode) {
        if (paused && (keyCode == keyLeftSoft)) {
            paused = false;//恢复游戏
            midlet.startRendering();
            return;
        }
        if (paused && (keyCode == keyRightSoft)){
            quitPrompt = true;
            paused = false;
            return;
        }
        if (quitPrompt && (keyCode == keyRightSoft)) {
            quitPrompt = false;
            midlet.startRendering();
            return;
        }
        if (quitPrompt && (keyCode == keyLeftSoft)) {
            quitPrompt = false;
            game.gameOver = true;
            game.platforms.removeAllElements();
            game.hazards.removeAllElements();
            game.rollers.removeAllElements();
            game.coins.removeAllElements();
            screenState = MENU;
            return;
        }
        if (!quitPrompt && !busy && !game.gameOver) {
            if (keyCode == keyRightSoft) {
                keyCode = keyLeftSoft;
            }
            game.keyPressed(keyCode);
        }
    }

    //设置画面中上下键只能选中重设分数项
    private void resetMenuSelection(int keyCode) {
        game.endState = 0;
        if (key_lock == 0) {
            key_lock = 1;
            if ((keyCode == -1) || (keyCode == keyDown)) {
                menuIndex = 1;
            }
        }
    }

    /**
     * Stores the score under the given name and switches to the high-score list. It sets nameSaved
     * so right soft cannot start a game from there, and reloads the entries so the new score is
     * listed.
     */
    private void saveName(String name) {
        game.scoreTracker.saveScore(name);
        screenState = HIGHSCORES;
        nameSaved = true;
        scoreBoard.loadEntries();

    }

    //主菜单选项处理
    private void activateMenuItem() {

        switch (menuIndex) {
            case 0:
                game.unlockStartTime = System.currentTimeMillis();
                screenState = GAME;
                paused = false;
                game.start();
                break;

            case 1:
                screenState = CHAPTER;
                break;

            case 2:
                screenState = SETTINGS;
                menuIndex = 1;
                break;

            case 3:
                screenState = ENTER_CHEAT;
                passwordInvalid = false;
                break;

            case 4:
                checkHighscores(); //检查高分
                break;

            case 5:
                screenState = ABOUT;
                break;

            case 6:
                midlet.quit();
                break;

            default:
                break;
        }
        repaintNow();
    }

    /**
     * With records present, it loads them and shows the list. With none, it shows the NOHIGHSCORES
     * message and schedules a 3-second PhaseTask, unless a timer is already pending. In that case
     * the message stays until fire returns to the menu.
     */
    private void checkHighscores() {
        try {
            int ret = countScores();
            if (ret != 0) {
                screenState = HIGHSCORES;
                scoreBoard.loadEntries();
                repaintNow();
                return;
            }
            screenState = NOHIGHSCORES;
            if (timer != null) {
                return;
            }
            timer = new Timer();
            PhaseTask mtask = new PhaseTask(this);
            timer.schedule(mtask, 3000L);

        } catch (Exception ww) {
            System.out.println("3 " + ww);
        }
    }

    /**
     * Opening with create set to true makes a missing store count as zero. Any exception is
     * printed and also gives 0, so a failure looks like an empty score list to both callers.
     */
    private int countScores() {
        int numrecs = 0;
        try {
            scoreStore = RecordStore.openRecordStore(scoreStoreName, true);
            numrecs = scoreStore.getNumRecords();
            scoreStore.closeRecordStore();
        } catch (Exception ww) {
            System.out.println("2 " + ww);
        }
        return numrecs;
    }
}
