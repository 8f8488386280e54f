/*
 * Runs one play session of a 13-level platform game on a 176 x 208 screen. start() builds the
 * level's sprites, schedules a RenderTask every 83 ms and starts a thread running run(). paint()
 * both draws the frame and, in its second half, moves the player, checks collisions, drains energy
 * and handles death and level changes. Key handlers mostly record intent in fields such as
 * pendingAction and the jump flags, and paint turns that intent into movement on later passes.
 * Canvas screen codes 100 to 103 and 200 switch paint and keyPressed to text-message purchase
 * dialogs, whose sending runs on a background thread in run().
 */
import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Implements Runnable so the purchase work in run() gets its own thread: start() launches one for
 * the timed unlock offer, and the lives offer on screen 100 launches another that sends at once.
 */
final class GameScreen
        implements Runnable {
    Display display;
    MainCanvas canvas;
    Player player;
    /**
     * Milliseconds between RenderTask runs, so about 12 runs per second.
     */
    int timerPeriod = 83;
    Timer timer;
    ScoreStore scoreTracker;
    /**
     * Each collected coin adds 10; the value is handed to scoreTracker when the game ends with a
     * nonzero score.
     */
    int score;
    /**
     * start() sets this to 4; drawTopBar draws lives - 1 hearts, and updateDeath takes one away at
     * the end of each death animation.
     */
    int lives;
    /**
     * The playfield number, used to index every per-level table here; the top bar shows it plus
     * one.
     */
    int level;
    /**
     * Index into levelNames; start() resets it to 0 only when canvas.inputText is empty, otherwise
     * play resumes at whatever stage it already holds.
     */
    int stageIndex;
    int animTick;
    int deathFrame;
    int actionCounter;
    int coinImageIndex;
    int scoreSaved;
    /**
     * Stays 0 after start() unless a nonzero score is recorded at game over, which decides how
     * long the Game Over text stays up.
     */
    long gameOverTime;
    int endState;
    long pressTime;
    /**
     * pressState 0 means no drop timer is running; tryDrop sets it to 1 and stores the start time
     * in pressTime.
     */
    int pressState;
    /**
     * plat.slot of the platform whose drop timer is running; compared with standingSlot to restart
     * the timer on a new platform.
     */
    int timedSlot;
    int standingSlot = 0;
    int jumpStartY;
    int ladderX;
    int ladderY;
    int ladderHeight;
    /**
     * Width in pixels of the energy bar, full at 64; enemies and spikes subtract from it and
     * drawTopBar starts a death when it reaches 0.
     */
    int energy;
    /**
     * Next walking frame; moveLeft and moveRight advance it 5, 6, 7, 8, 9, then wrap to 4, so
     * later cycles run 4 to 9.
     */
    int walkFrame = 5;
    /**
     * Next climbing frame, alternating 13 and 14 in climbUp and climbDown.
     */
    int climbFrame = 13;
    int cycleState;
    int flameFrame;
    /**
     * Horizontal speed built up by walking steps (chargeJump) and used as the sideways velocity of
     * a jump; landing on a platform resets it to 0.
     */
    int jumpPower;
    /**
     * Time the last left or right key was released; paint drops the built-up jumpPower 400 ms
     * later unless a jump has started.
     */
    long holdStartTime;
    /**
     * Move queued by a key press and carried out on every paint pass until the key is released: 2
     * climbs up, 4 walks left, 6 walks right, 8 climbs down, 0 does nothing.
     */
    int pendingAction;
    int moveFlag;
    int balanceStep = 0;
    /**
     * Level 12 counter: starts at 1, rises with every coin taken there, and the goal only opens
     * when it reaches 5.
     */
    int bonusStage = 1;
    int firstClimb;
    Random random;
    /**
     * Ladder positions per level, used by addLadder for levels 0, 1, 2, 4 and 5; the zero entries
     * are never read by it.
     */
    int[] ladderXs = {83, 83, 34, 30, 30, 110, 0, 0, 0, 0, 0, 0, 0};
    int[] ladderYs = {65, 105, 67, 30, 65, 76, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Start position for each level as x and y; every x is 0, so each level begins at the left
     * screen edge.
     */
    int[] startXs = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int[] startYs = {110, 110, 170, 59, 39, 124, 124, 124, 144, 144, 54, 144, 144, 0};
    /**
     * Top-left corner of each level's goal image, indexed by level 0 to 12.
     */
    int[] doorXs = {153, 153, 153, 154, 153, 153, 154, 153, 154, 157, 150, 154, 154};
    int[] doorYs = {110, 152, 38, 56, 37, 123, 123, 123, 55, 91, 33, 57, 143};
    String levelTitle = "";
    /**
     * Order in which levels are played; advanceLevel parses each entry as the next level number
     * and stops at the "end" entry.
     */
    String[] levelNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "end"};
    /**
     * Indexed by level number, not stageIndex; advanceLevel copies one into levelTitle when
     * entering levels 3, 6, 9 and 12.
     */
    String[] levelTitles = {"sentient", "THE", "VALIANT", "GEMSTONE", "NEVER", "TASTE", "PYRAMID", "OF", "DEATH", "MUMMY", "BUT", "ONCE", "ASP"};

    boolean gameOver;
    /**
     * Set by touchPlatform whenever the player's feet rest on a platform; walking and jumping need
     * it, and updatePlayer clears it on passes spent in the air.
     */
    boolean grabbingLadder;
    /**
     * Set by checkLadders when the player overlaps a ladder sprite; blocks the falling logic in
     * updatePlayer and enables the climbing keys.
     */
    boolean touchingLadder;
    boolean onSpring;
    boolean jumping;
    boolean allCollected;
    boolean touchingGoal;
    boolean hazardsFacingLeft;
    boolean spikesFacingLeft;
    /**
     * jumpCharging stops paint from calling updatePlayer while the jump rises; chargingJump marks
     * the whole jump, so updatePlayer keeps the sideways speed while falling back.
     */
    boolean jumpCharging;
    boolean chargingJump;
    boolean dying;
    boolean deathPlayed;
    boolean hitByEnemy;
    boolean inputLocked;
    boolean jumpPeaked;
    boolean chargeHeld;
    boolean falling;
    boolean firstFrame;
    boolean overEdge;
    boolean ladderFlag;
    boolean justDied;
    boolean bonusSpawned;

    Vector coins;
    Vector platforms;
    Vector hazards;
    Vector rollers;
    Vector spikes;
    Vector playerSprites;

    LevelSprite lastPlatform;
    BounceSprite spring;
    Enemy leftRoller;
    Enemy rightRoller;
    Image[] platformImages = new Image[4];
    Image[] springImages = new Image[2];
    Image[] ladderImages = new Image[3];
    Image[] flameImages = new Image[3];
    Image[] coinImages = new Image[4];
    Image[] tigerImages = new Image[6];
    Image[] ratImages = new Image[3];
    Image[] mummyImages = new Image[3];
    Image deathImage;
    Image snakeImage;
    Image groundImage;
    Image heartImage;
    Image doorImage;
    Image openDoorImage;
    Image topBarImage;
    Image bgTop;
    Image bgBottom;
    Image balanceImage0;
    Image balanceImage1;
    Image balanceImage2;
    Image bgImage;
    Image bgImage9;
    Image bgImage19;
    Image bgImage17;
    Image bgImage16;
    Image bgImage15;
    Image bgImage13;
    Image bgImage12;
    /**
     * Static, so the facing direction is shared by every GameScreen and left as set when a new
     * session begins until start() clears it.
     */
    static boolean facingLeft;
    /**
     * Static, so once the stored permission is found or bought, later sessions in the same run
     * skip the unlock offer.
     */
    static boolean verified = false;
    /**
     * Purchase dialog state: purchaseStep 2 is the permanent unlock; purchaseState 1 waits for a
     * choice, 2 is success, 3 is failure and 4 asks run() to send.
     */
    private short purchaseStep = -1;
    private short purchaseState = -1;
    /**
     * Messages sent so far out of sentTotal; the unlock completes after 3 successful sends.
     */
    private byte sentCount = 0;
    private byte sentTotal = 3;
    private boolean lastSendOk;
    /**
     * volatile, so that run()'s busy loop reads this and the fields after it afresh on every
     * pass; a compiled loop could otherwise miss the keys and times set by other threads.
     */
    private volatile boolean keepRunning = false;
    /**
     * -1 means the unlock offer clock has not started; run() compares the current time against it.
     */
    long unlockStartTime = -1;

    public GameScreen(MainCanvas canvas) {
        this.canvas = canvas;
        scoreTracker = new ScoreStore(this);
    }

    /**
     * resetPosition later assigns x and y from startXs and startYs directly, whatever the
     * constructor did with them.
     */
    private void placePlayer() {
        player = new Player(canvas.benImages, 0, startYs[level], startXs[level], 0, 176, this);
    }

    /**
     * Resets every flag and list for a new session, builds the first level, then starts the timer
     * and the background thread; the player must exist before addPlatforms, addCoins and
     * resetPosition use it.
     */
    public final void start() {
        canvas.busy = false;
        canvas.quitPrompt = false;
        canvas.nameSaved = false;
        cycleState = 1;
        pendingAction = 0;
        coinImageIndex = 0;
        endState = 0;
        scoreSaved = 0;
        gameOverTime = 0L;
        pressState = 0;
        pressTime = 0L;
        timedSlot = 0;
        jumpPower = 0;
        bonusStage = 1;
        firstClimb = 0;
        coins = new Vector();
        platforms = new Vector();
        hazards = new Vector();
        rollers = new Vector();
        spikes = new Vector();
        playerSprites = new Vector();
        facingLeft = false;
        gameOver = false;
        jumpCharging = false;
        grabbingLadder = false;
        touchingLadder = false;
        onSpring = false;
        jumping = false;
        touchingGoal = false;
        hazardsFacingLeft = false;
        spikesFacingLeft = false;
        dying = false;
        chargingJump = false;
        deathPlayed = false;
        hitByEnemy = false;
        inputLocked = false;
        jumpPeaked = false;
        chargeHeld = false;
        falling = false;
        firstFrame = true;
        ladderFlag = false;
        overEdge = false;
        bonusSpawned = false;
        justDied = false;
        // An empty inputText starts from the first stage; otherwise stageIndex keeps the value set
        // before this call.
        if (canvas.inputText.equals("")) {
            this.stageIndex = 0;
            this.level = Integer.parseInt(this.levelNames[this.stageIndex]);
        } else {
            this.level = Integer.parseInt(this.levelNames[this.stageIndex]);
        }
        this.score = 0;
        this.lives = 4;
        this.energy = 64;
        this.flameFrame = 0;
        this.deathFrame = 0;
        this.actionCounter = 0;
        random = new Random();
        placePlayer();
        addPlatforms();
        addCoins();
        resetPosition();
        // keepRunning is set before the thread starts so run() sees it true on entry and enters
        // its loop.
        timer = new Timer();
        timer.schedule(new RenderTask(this), 0L, timerPeriod);
        keepRunning = true;
        new Thread(this).start();
    }

    /**
     * Ladders are created as PlainSprites with this; levels 0, 1 and 5 fall to the last branch and
     * use one ladder from ladderXs and ladderYs, while levels 2 and 4 add extra ladders at fixed
     * spots.
     */
    private void addLadder() {
        try {
            if (level == 2) {
                new PlainSprite(ladderImages[0], ladderXs[level], ladderYs[level], 0, 0, 176, this);
                new PlainSprite(ladderImages[2], 120, 131, 0, 0, 176, this);
                new PlainSprite(ladderImages[2], 148, 67, 0, 0, 176, this);
            } else if (level == 4) {
                new PlainSprite(ladderImages[1], ladderXs[level], ladderYs[level], 0, 0, 176, this);
                new PlainSprite(ladderImages[1], 140, ladderYs[level], 0, 0, 176, this);
            } else if (level == 3 || level == 6 || level == 7 || level == 8 || level == 9 || level == 10 || level == 11) {
                // these levels have no ladder
            } else if (level == 12) {
                // no ladder on the last level
            } else {
                new PlainSprite(ladderImages[1], ladderXs[level], ladderYs[level], 0, 0, 176, this);
            }
        } catch (Exception e) {
            System.out.println("problem in adding ladder");
        }
    }

    /**
     * Builds the level's platforms, enemies and springs from literal tables, keeping in
     * lastPlatform the most recently built platform, which drawTopBar reads for the dying player's
     * sideways speed. A failure part way is printed and the rest of the level is skipped, but
     * addLadder still runs.
     */
    private void addPlatforms() {
        try {
            if (level == 0) {
                int[] xs = {-50, 76, 30};
                int[] ys = {138, 138, 65};
                int[] dxs = {-50, 0, 0};
                for (int i = 0; i < 3; i++) {
                    lastPlatform = new LevelSprite(platformImages[3], xs[i], ys[i], 0, dxs[i], 176, this);
                }
                // Two rats on the middle platform, 7 px above its top: one starts at its left end
                // moving right, the other at x 176 moving left; paint draws them through
                // leftRoller and rightRoller.
                leftRoller = new Enemy(ratImages, xs[1], ys[1] - 7, 2, 76, 100, this, 1);
                rightRoller = new Enemy(ratImages, 176, ys[1] - 7, -2, 76, 100, this, 1);
            } else if (level == 1) {
                int[] xs = {-10, 130, 30, 80};
                int[] ys = {138, 178, 105, 105};
                int[] dxs = {-10, 0, 0, 0};
                for (int i = 0; i < 2; i++) {
                    lastPlatform = new LevelSprite(platformImages[0], xs[i], ys[i], 0, dxs[i], 176, this);
                }
                lastPlatform = new LevelSprite(platformImages[3], 30, 105, 0, 0, 176, this);
                leftRoller = new Enemy(tigerImages, 67, 90, 2, 30, 102, this, 2);
            } else if (level == 2) {
                lastPlatform = new LevelSprite(platformImages[0], 0, 67, 0, 0, 176, this);
                lastPlatform = new LevelSprite(platformImages[0], 150, 67, 0, 20, 176, this);
                lastPlatform = new LevelSprite(platformImages[3], 0, 196, 0, 0, 176, this);
                lastPlatform = new LevelSprite(platformImages[3], 75, 196, 0, 75, 176, this);
                lastPlatform = new LevelSprite(platformImages[0], 130, 131, 0, 0, 176, this);
                spring = new BounceSprite(snakeImage, 75, 21, 0, 0, 176, this);
                spring.setVelocity(0, 2);
            } else if (level == 3) {
                int[] xs = {-20, 170, 0, 160, 70};
                int[] ys = {85, 85, 178, 178, 155};
                int[] dxs = {-20, 20, 0, 0, 0, 0};
                for (int i = 0; i < 4; i++) {
                    lastPlatform = new LevelSprite(platformImages[0], xs[i], ys[i], 0, dxs[i], 176, this);
                }
                // The spring image is loaded on first use only; a load failure is swallowed and
                // the BounceSprite is built with a null image.
                try {
                    if (springImages[0] == null) {
                        springImages[0] = Image.createImage("/bc-spring1.png");
                    }
                } catch (Exception e) {
                }
                spring = new BounceSprite(springImages[0], xs[4], ys[4], 0, dxs[4], 176, this);
                // leftRoller keeps only the rat built next; the tiger is still constructed with
                // this.
                leftRoller = new Enemy(tigerImages, 130, ys[3] - 17, 2, 116, 60, this, 2);
                leftRoller = new Enemy(ratImages, xs[2], ys[2] - 5, 2, 0, 55, this, 1);
            } else if (level == 4) {
                // Level 4 frees the spring image loaded for level 3, since level 4 has no spring.
                if (springImages[0] != null) {
                    springImages[0] = null;
                }
                int[] xs = {140, 58};
                int[] ys = {65, 166};
                int[] dxs = {50, 0};
                // The loop covers only the first table entry; the second is used directly below
                // with different arguments.
                for (int i = 0; i < 1; i++) {
                    lastPlatform = new LevelSprite(platformImages[0], xs[i], ys[i], 0, dxs[i], 176, this);
                }
                lastPlatform = new LevelSprite(platformImages[0], -8, 65, 0, -10, 176, this);
                lastPlatform = new LevelSprite(platformImages[0], xs[1], ys[1], 4, 10, 156, this);
                leftRoller = new Enemy(ratImages, 78, 161, 0, 10, 156, this, 1);
            } else if (level == 6) {
                int[] xs = {-20, 138, 59};
                int[] ys = {150, 150, 150};
                int[] dxs = {-20, 20, 0};
                for (int i = 0; i < 3; i++) {
                    lastPlatform = new LevelSprite(platformImages[0], xs[i], ys[i], 0, dxs[i], 176, this);
                }
                leftRoller = new Enemy(mummyImages, 160, 134, 1, 50, 76, this, 3);
            } else if (level == 5) {
                int[] xs = {0, 80, 79};
                int[] ys = {150, 150, 76};
                for (int i = 0; i < 3; i++) {
                    lastPlatform = new LevelSprite(platformImages[0], xs[i], ys[i], 0, 0, 176, this);
                }
                leftRoller = new Enemy(tigerImages, xs[1], ys[1] - 16, 2, 77, 60, this, 2);
                leftRoller = new Enemy(mummyImages, 40, 134, 1, 0, 70, this, 3);
            } else if (level == 7) {
                int[] xs = {0, 118, 70};
                int[] ys = {150, 150, 140};
                for (int i = 0; i < 1; i++) {
                    lastPlatform = new LevelSprite(platformImages[0], xs[i], ys[i], 0, 0, 176, this);
                }
                lastPlatform = new LevelSprite(platformImages[0], 70, 150, 2, 70, 100, this);
                leftRoller = new Enemy(mummyImages, 100, 134, 0, 0, 176, this, 3);
                leftRoller = new Enemy(ratImages, 40, ys[0] - 7, 2, 0, 60, this, 1);
            } else if (level == 9) {
                int[] xs = {0, 40, 80, 120, 160};
                int[] ys = {170, 162, 150, 138, 118};
                for (int i = 0; i < 5; i++) {
                    // The last argument becomes plat.slot, which touchPlatform uses on levels 8 to
                    // 10 to pick which platforms may drop.
                    lastPlatform = new LevelSprite(platformImages[2], xs[i], ys[i], 0, 0, 176, this, i);
                }
            } else if (level == 8) {
                int[] xs = {0, 25, 50, 75, 100, 125, 150, 100, 100};
                int[] ys = {170, 154, 138, 122, 138, 154, 170, 82, 102};
                int[] dxs = {0, 2, 2, 0, 0, 2, 0, 2, 0};
                int[] dys = {0, 25, 50, 75, 0, 100, 150, 100, 0};
                int[] widths = {25, 50, 50, 50, 176, 50, 26, 76, 176};
                for (int i = 0; i < 9; i++) {
                    lastPlatform = new LevelSprite(platformImages[2], xs[i], ys[i], dxs[i], dys[i], widths[i], this, i);
                }
            } else if (level == 11) {
                int[] xs = {50, 0, 50, 0};
                int[] ys = {150, 130, 110, 90};
                for (int i = 0; i < 4; i++) {
                    lastPlatform = new LevelSprite(platformImages[1], xs[i], ys[i], 8, 0, 176, this);
                }
                lastPlatform = new LevelSprite(platformImages[1], 0, 170, 0, 0, 176, this);
            } else if (level == 12) {
                int[] xs = {0, 65, 140};
                int[] ys = {170, 170, 170};
                for (int i = 0; i < 3; i++) {
                    lastPlatform = new LevelSprite(platformImages[1], xs[i], ys[i], 0, 0, 176, this);
                }
                spring = new BounceSprite(snakeImage, 40, 21, 0, 0, 176, this);
                spring.setVelocity(0, 2);
                spring = new BounceSprite(snakeImage, 110, 21, 0, 0, 176, this);
                spring.setVelocity(0, 2);
            } else if (level == 10) {
                int[] xs = {55};
                int[] ys = {155};
                lastPlatform = new LevelSprite(platformImages[1], -18, 80, 0, -20, 156, this, 0);
                lastPlatform = new LevelSprite(platformImages[0], 146, 60, 0, 70, 176, this, 2);
                lastPlatform = new LevelSprite(platformImages[2], 110, 80, 0, 0, 176, this, 1);
                try {
                    if (springImages[1] == null) {
                        springImages[1] = Image.createImage("/bc-spring2.png");
                    }
                } catch (Exception e) {
                }
                spring = new BounceSprite(springImages[1], xs[0], ys[0], 0, 0, 176, this);
            }
        } catch (Exception e) {
            System.out.println("problem in adding base image");
        }
        // Ladders are added after the platforms for every level, including those where addLadder
        // adds nothing.
        addLadder();
    }

    /**
     * Places the level's coins as StaticSprites built with this; level 12 starts with one coin and
     * spawnBonus adds the rest one at a time.
     */
    private void addCoins() {
        try {
            if (level == 0) {
                int[] xs = {30, 30, 140, 150, 140};
                int[] ys = {30, 108, 80, 30, 100};

                for (int i = 0; i < 5; i++) {
                    // nextInt() % 4 lies in -3..3, so the absolute value picks one of the four
                    // coin images at random; for example -7 % 4 is -3, giving image 3.
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 1) {
                int[] xs = {10, 35, 110, 140, 160, 150};
                int[] ys = {100, 70, 130, 70, 70, 100};
                for (int i = 0; i < 6; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 2) {
                int[] xs = {60, 15, 0, 120, 120, 120, 150, 160};
                int[] ys = {50, 180, 40, 50, 110, 80, 170, 100};
                for (int i = 0; i < 8; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 3) {
                int[] xs = {50, 120, 60, 110, 150, 30, 50, 140};
                int[] ys = {50, 40, 70, 80, 50, 110, 140, 130};
                for (int i = 0; i < 8; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 4) {
                int[] xs = {10, 90, 70, 110, 40, 130, 40, 130};
                int[] ys = {30, 100, 30, 30, 150, 150, 90, 100};
                for (int i = 0; i < 8; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 6) {
                int[] xs = {30, 50, 70, 70, 90, 90, 110, 130, 130, 140};
                int[] ys = {110, 110, 110, 130, 110, 130, 110, 120, 130, 140};
                for (int i = 0; i < 10; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 5) {
                int[] xs = {40, 70, 40, 130, 140, 135, 50, 80, 105, 100, 30, 30};
                int[] ys = {120, 120, 50, 50, 135, 110, 90, 100, 95, 120, 70, 90};
                for (int i = 0; i < 12; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 7) {
                int[] xs = {30, 50, 70, 90, 110, 130, 140, 110};
                int[] ys = {130, 130, 130, 130, 130, 130, 100, 110};
                for (int i = 0; i < 8; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 9) {
                int[] xs = {20, 50, 70, 90, 110, 130, 160};
                int[] ys = {130, 130, 130, 130, 100, 80, 90};
                for (int i = 0; i < 7; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 8) {
                int[] xs = {0, 25, 50, 100, 160};
                int[] ys = {155, 135, 115, 85, 155};
                for (int i = 0; i < 5; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 11) {
                int[] xs = {45, 60, 75, 80, 30, 100, 30, 100, 130};
                int[] ys = {50, 50, 50, 70, 160, 140, 100, 80, 60};
                for (int i = 0; i < 9; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 0, 0, 176, this);
                }
            } else if (level == 12) {
                coinImageIndex = Math.abs(random.nextInt() % 4);
                new StaticSprite(coinImages[coinImageIndex], 75, 140, 0, 0, 176, this);
            } else if (level == 10) {
                int[] xs = {30, 40, 50, 60, 70, 80, 90, 100, 50, 126};
                int[] ys = {40, 130, 140, 70, 80, 90, 100, 110, 120, 50};
                for (int i = 0; i < 10; i++) {
                    coinImageIndex = Math.abs(random.nextInt() % 4);
                    new StaticSprite(coinImages[coinImageIndex], xs[i], ys[i], 2, 0, 176, this);
                }
            }
        } catch (Exception e) {
            System.out.println("in adding coins...");
        }
    }

    /**
     * Loads the current level's background on first need and drops the image used by the level
     * before it, calling System.gc so about one background stays in memory. The drops follow the
     * order in levelNames; levels 2 and 4 share one image, as do 5 and 7, and 3, 8, 10 and 11.
     */
    private void drawBackground(Graphics g) {
        try {
            if (level == 0) {
                if (bgImage == null) {
                    bgImage = Image.createImage("/bc-screen8b_mid.png");
                }
            } else if (level == 1) {
                if (bgImage != null) {
                    bgImage = null;
                    System.gc();
                }

                if (bgImage9 == null) {
                    bgImage9 = Image.createImage("/bc-screen9b_mid.png");
                }
            } else if (level == 2 || level == 4) {
                if (level == 2 && bgImage9 != null) {
                    bgImage9 = null;
                    System.gc();
                } else if (level == 4 && bgImage17 != null) {
                    bgImage17 = null;
                    System.gc();
                }

                if (bgImage12 == null) {
                    bgImage12 = Image.createImage("/bc-screen12b_mid.png");
                }
            } else if (level == 3) {
                if (bgImage12 != null) {
                    bgImage12 = null;
                    System.gc();
                }

                if (bgImage17 == null) {
                    bgImage17 = Image.createImage("/bc-screen17b_mid.png");
                }
            } else if (level == 5 || level == 7) {
                if (level == 5 && bgImage12 != null) {
                    bgImage12 = null;
                    System.gc();
                } else if (level == 7 && bgImage13 != null) {
                    bgImage13 = null;
                    System.gc();
                }

                if (bgImage15 == null) {
                    bgImage15 = Image.createImage("/bc-screen15b_mid.png");
                }
            } else if (level == 6) {
                if (bgImage15 != null) {
                    bgImage15 = null;
                    System.gc();
                }

                if (bgImage13 == null) {
                    bgImage13 = Image.createImage("/bc-screen13b_mid.png");
                }
            } else if (level == 8) {
                if (bgImage15 != null) {
                    bgImage15 = null;
                    System.gc();
                }

                if (bgImage17 == null) {
                    bgImage17 = Image.createImage("/bc-screen17b_mid.png");
                }
            } else if (level == 9) {
                if (bgImage17 != null) {
                    bgImage17 = null;
                    System.gc();
                }

                if (bgImage16 == null) {
                    bgImage16 = Image.createImage("/bc-screen16b_mid.png");
                }
            } else if (level == 10) {
                if (bgImage16 != null) {
                    bgImage16 = null;
                    System.gc();
                }

                if (bgImage17 == null) {
                    bgImage17 = Image.createImage("/bc-screen17b_mid.png");
                }
            } else if (level == 11) {
                if (bgImage17 == null) {
                    bgImage17 = Image.createImage("/bc-screen17b_mid.png");
                }
            } else if (level == 12) {
                if (bgImage17 != null) {
                    bgImage17 = null;
                    System.gc();
                }

                if (bgImage19 == null) {
                    bgImage19 = Image.createImage("/bc-screen19b_mid.png");
                }
            }
        } catch (Exception e) {
            System.out.println("drawBgImage error " + e.toString());
        }

        // Anchor 20 is Graphics.TOP | Graphics.LEFT; the background starts at y 19, below the top
        // bar.
        if (level == 0) {
            g.drawImage(bgImage, 0, 19, 20);
        } else if (level == 1) {
            g.drawImage(bgImage9, 0, 19, 20);
        } else if (level == 2 || level == 4) {
            g.drawImage(bgImage12, 0, 19, 20);
        } else if (level == 3) {
            g.drawImage(bgImage17, 0, 19, 20);
        } else if (level == 5 || level == 7) {
            g.drawImage(bgImage15, 0, 19, 20);
        } else if (level == 6) {
            g.drawImage(bgImage13, 0, 19, 20);
        } else if (level == 8) {
            g.drawImage(bgImage17, 0, 19, 20);
        } else if (level == 9) {
            g.drawImage(bgImage16, 0, 19, 20);
        } else if (level == 10) {
            g.drawImage(bgImage17, 0, 19, 20);
        } else if (level == 11) {
            g.drawImage(bgImage17, 0, 19, 20);
        } else if (level == 12) {
            g.drawImage(bgImage19, 0, 19, 20);
        }
    }

    /**
     * Clears the 176 x 208 screen, then draws the background layers, the ground (none on level 2)
     * and the goal at the level's doorXs/doorYs.
     */
    private void drawStage(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 176, 208);

        try {
            g.drawImage(bgTop, 0, 0, 20);
            g.drawImage(bgBottom, 0, 134, 20);
            drawBackground(g);
        } catch (Exception e) {
            System.out.println("pronlem in bgImg paint  ");
        }

        try {
            if (level != 2) {
                g.drawImage(groundImage, 0, 182, 20);
            }

            g.drawImage(doorImage, doorXs[level], doorYs[level], 20);
        } catch (Exception e) {
            System.out.println("pronlem in drawCataAndBg method");
        }
    }

    /**
     * Draws score, level number, energy bar and hearts, and also turns an empty energy bar into a
     * death, since this runs on every game pass before the update half of paint.
     */
    private void drawTopBar(Graphics g) {
        try {
            g.setColor(69, 59, 43);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawImage(topBarImage, 0, 0, 20);
            g.drawString("" + score, 5, 5, g.TOP | g.LEFT);
            g.drawString("" + (level + 1), 50, 5, g.TOP | g.LEFT);

            // Energy is refilled here so this block fires once per death; deathPlayed makes
            // updateDeath draw the falling frames 10 px lower instead of 20.
            if (energy <= 0) {
                dying = true;
                deathPlayed = true;
                player.hide();
                player.setVelocity(lastPlatform.dx, 0);
                energy = 64;
                jumping = false;
            }

            g.setColor(255, 158, 68);
            g.fillRect(66, 8, energy, 3);
            int hx = 139;

            // One heart per spare life, 11 px apart from x 139: with 4 lives, hearts sit at 139,
            // 150 and 161.
            for (int i = 0; i < lives - 1; i++) {
                g.drawImage(heartImage, hx, 7, 20);
                hx = hx + 11;
            }

            g.setColor(0, 0, 0);
        } catch (Exception e) {
            System.out.println("in drawTopTimeBar method...");
        }
    }

    /**
     * Applies gravity when the player stands on nothing, is not on a ladder, is not dying and is
     * not on a spring; standing on a platform returns early so grabbingLadder stays set.
     */
    private void updatePlayer() {
        if (touchPlatform()) {
            return;
        }

        if (!touchingLadder && !dying && !onSpring) {
            if (chargingJump) {
                // the horizontal jump speed decays every 10 frames while in the air
                if (jumpPower > 2 && animTick == 10) {
                    jumpPower = jumpPower - 1;
                    animTick = 0;
                }

                // Worked example: jumpPower 4 drops to 3 after 10 passes and to 2 after 20; at 2
                // animTick stops counting and the speed stays 2.
                if (jumpPower > 2) {
                    animTick++;
                }

                if (facingLeft) {
                    player.setVelocity(-jumpPower, 4);
                } else {
                    player.setVelocity(jumpPower, 4);
                }
            } else {
                if ((level == 4) && !touchingLadder) {
                    if ((player.getFrame() != 13) && (player.getFrame() != 14)) {
                        ladderFlag = false;
                    }
                }

                // A plain fall: no sideways motion, 4 px down per tick. falling marks a fall rather
                // than a jump.
                falling = true;
                player.setVelocity(0, 4);
            }
        }

        // Reached only on passes where touchPlatform found no platform, so walking and jumping are
        // refused until the player lands.
        grabbingLadder = false;
    }

    /**
     * Finds the first platform-list element under the player's feet and makes the player stand on
     * it, taking the platform's velocity so moving platforms carry the player. Elements that are
     * not LevelSprites fail the cast and are skipped.
     */
    private boolean touchPlatform() {
        try {
            Enumeration en = platforms.elements();

            while (en.hasMoreElements()) {
                boolean ok = true;
                LevelSprite plat = null;

                try {
                    plat = (LevelSprite) en.nextElement();
                } catch (Exception e) {
                    ok = false;
                }

                // The feet must lie in the 4 px band plat.y to plat.y + 3: with plat.y 138, feet
                // at 138 to 141 count. A downward step of 4 px cannot jump over a 4 px band. Each
                // side also allows 5 px of overhang.
                if (ok && (((player.x + player.getFrameWidth() - 5) > plat.x))
                        && (player.x + 5 <= plat.x + plat.width)
                        && (plat.y <= player.y + player.height)
                        && (plat.y + 4 > player.y + player.height)
                        && !player.hidden) {
                    // grabbingLadder is still true on later passes while standing, so these resets
                    // run only on the landing pass; an over-the-edge player keeps its state.
                    if (!grabbingLadder && !overEdge) {
                        cycleState = 1;
                        player.setVelocity(0, 0);
                        jumpPower = 0;
                        firstClimb = 0;
                        holdStartTime = 0L;
                        chargeHeld = false;
                    }

                    firstFrame = false;
                    grabbingLadder = true;
                    jumpCharging = false;
                    player.stage = 0;
                    player.setVelocity(plat.dx, plat.dy);

                    // On levels 8 to 10, standingSlot follows plat.slot for values 0 to 8.
                    // Arriving at a platform other than the one tryDrop last timed, by jump,
                    // fall or spring, restarts its 700 ms timer.
                    if (level == 8 || level == 9 || level == 10) {
                        if (plat.slot == 0) {
                            standingSlot = 0;
                        } else if (plat.slot == 1) {
                            standingSlot = 1;
                        } else if (plat.slot == 2) {
                            standingSlot = 2;
                        } else if (plat.slot == 3) {
                            standingSlot = 3;
                        } else if (plat.slot == 4) {
                            standingSlot = 4;
                        } else if (plat.slot == 5) {
                            standingSlot = 5;
                        } else if (plat.slot == 6) {
                            standingSlot = 6;
                        } else if (plat.slot == 7) {
                            standingSlot = 7;
                        } else if (plat.slot == 8) {
                            standingSlot = 8;
                        }

                        if (timedSlot != standingSlot) {
                            if (chargingJump || falling || onSpring) {
                                pressTime = 0L;
                                pressState = 0;
                            }
                        }

                        // Which platforms can drop, all only while jumpPeaked is set: on level 9
                        // those with plat.slot 1 to 4, on level 8 those with 3, 4 and 8, on level
                        // 10 the one with 1.
                        if (level == 9) {
                            if (jumpPeaked && plat.slot > 0 && plat.slot < 5) {
                                tryDrop(plat);
                            }
                        } else if (level == 8) {
                            if (jumpPeaked
                                    && (plat.slot == 3
                                    || plat.slot == 4
                                    || plat.slot == 8)) {
                                tryDrop(plat);
                            }
                        } else if (level == 10) {
                            if (jumpPeaked && plat.slot == 1) {
                                tryDrop(plat);
                            }
                        }
                    }

                    chargingJump = false;
                    falling = false;
                    onSpring = false;
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same feet-on-platform test as touchPlatform, but with no side effects; returns the first
     * match or null, and any exception during the scan also yields null.
     */
    private LevelSprite findPlatform() {
        LevelSprite result = null;

        try {
            for (int i = 0; i < platforms.size(); i++) {
                boolean ok = false;
                Object obj = platforms.elementAt(i);

                try {
                    ok = true;
                } catch (Exception e) {
                }

                if (ok) {
                    LevelSprite plat = (LevelSprite) obj;

                    if (((player.x + player.getFrameWidth() - 5) > plat.x)
                            && (player.x + 5 <= plat.x + plat.width)
                            && (plat.y <= player.y + player.height)
                            && (plat.y + 4 > player.y + player.height)
                            && !player.hidden) {
                        return plat;
                    }
                }
            }

            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Sets overEdge when the standing player hangs partly over an edge of the platform
     * while at least 5 px from both screen edges; paint then runs animateBalance. Facing right, the
     * overhang counts from 5 px past the right end or when straddling the left end. Facing left, 3
     * px margins are used.
     */
    private void updateOverEdge() {
        LevelSprite plat;

        // No platform under the feet means the player is not balancing.
        if ((plat = findPlatform()) != null) {
            if (!facingLeft) {
                if ((player.x + player.width - 5 > plat.x + plat.width
                        || player.x < plat.x && player.x + player.width > plat.x)
                        && player.x > 5
                        && player.x < 176 - (player.width + 5)) {
                    overEdge = true;
                    cycleState = 0;
                } else {
                    overEdge = false;
                }
            } else {
                if ((player.x + player.width - 3 > plat.x + plat.width
                        || player.x < plat.x + 3)
                        && player.x > 5
                        && player.x < 176 - (player.width + 5)) {
                    cycleState = 0;
                    overEdge = true;
                } else {
                    overEdge = false;
                }
            }
        } else {
            overEdge = false;
        }
    }

    /**
     * Walks the platform list for PlainSprite ladders and records the first one overlapping the
     * player in ladderX, ladderY and ladderHeight for the climb methods. Each non-matching ladder
     * clears touchingLadder, and elements failing the cast leave it as it was.
     */
    private boolean checkLadders() {
        try {
            Enumeration en = platforms.elements();

            while (en.hasMoreElements()) {
                boolean ok = true;
                PlainSprite ladder = null;

                try {
                    ladder = (PlainSprite) en.nextElement();
                } catch (Exception e) {
                    ok = false;
                }

                if (ok) {
                    int dh = 0;

                    // On level 4 while climbing down, the ladder's bottom 10 px no longer count,
                    // so the player leaves the ladder sooner.
                    if (level == 4 && ladderFlag) {
                        dh = 10;
                    }

                    if ((ladder.x <= player.x + (player.width - 6))
                            && (ladder.x + (ladder.width - 3) >= player.x)
                            && (ladder.y <= player.y + player.height)
                            && (ladder.y + (ladder.height - dh) >= player.y)
                            && !player.hidden) {
                        touchingLadder = true;
                        ladderX = ladder.x;
                        ladderY = ladder.y;
                        ladderHeight = ladder.height;
                        return true;
                    } else {
                        touchingLadder = false;
                    }
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes every coin overlapping the player, adds 10 points each and sets allCollected when
     * the list empties; any exception ends the scan silently.
     */
    private void checkCoins() {
        try {
            Enumeration en = coins.elements();

            while (en.hasMoreElements()) {
                boolean ok = true;
                StaticSprite coin = null;

                try {
                    coin = (StaticSprite) en.nextElement();
                } catch (Exception e) {
                    ok = false;
                }

                if (ok && overlapsPlayer(coin.x, coin.y, coin.width)) {
                    coins.removeElement(coin);

                    // spawnBonus runs before the size check, so on level 12 the new coin keeps the
                    // list non-empty and allCollected is only set after the last bonus coin.
                    if (level == 12) {
                        bonusSpawned = true;
                        bonusStage++;
                        spawnBonus();
                    }

                    if (coins.size() == 0) {
                        allCollected = true;
                    }

                    canvas.repaintNow();
                    score += 10;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the next level 12 coin for bonusStage 2, 3 or 4; trace: taking the first coin makes it
     * 2 and spawns at (15, 140), then (150, 150), then (70, 140); taking that one makes it 5 and
     * spawns nothing.
     */
    private void spawnBonus() {
        if (level == 12 && bonusStage < 5 && bonusSpawned) {
            coinImageIndex = Math.abs(random.nextInt() % 4);

            if (bonusStage == 2) {
                new StaticSprite(coinImages[coinImageIndex], 15, 140, 0, 0, 176, this);
            } else if (bonusStage == 3) {
                new StaticSprite(coinImages[coinImageIndex], 150, 150, 0, 0, 176, this);
            } else if (bonusStage == 4) {
                new StaticSprite(coinImages[coinImageIndex], 70, 140, 0, 0, 176, this);
            }

            bonusSpawned = false;
        }
    }

    /**
     * Shows the open-goal image once all coins are taken. Sets touchingGoal when a right-facing
     * player overlaps the 14 px wide goal at doorXs/doorYs. paint calls this only once coins is
     * empty, and on level 12 only after bonusStage reaches 5.
     */
    private void drawGoal(Graphics g) {
        if (allCollected) {
            g.drawImage(openDoorImage, doorXs[level], doorYs[level], 20);
        }

        int doorX = doorXs[level];
        int doorY = doorYs[level];

        // Vertically the door's top must be at least 13 px above the feet and no more than 5 px
        // above the player's top; with doorY 110 the feet must be at 123 or lower and player.y at
        // most 115.
        if ((player.x <= doorX
                && player.x + player.width > doorX
                || player.x < doorX + 14
                && player.x + player.width > doorX + 14
                || player.x > doorX
                && player.x + player.width < doorX + 14)
                && doorY + 13 <= player.y + player.height
                && doorY >= player.y - 5
                && !facingLeft) {
            touchingGoal = true;
        } else {
            touchingGoal = false;
        }
    }

    /**
     * Each pass the player overlaps a spike costs 2 energy, so a full bar of 64 lasts 32 passes; a
     * dying player takes no damage.
     */
    private void checkSpikes() {
        try {
            Enumeration en = spikes.elements();

            while (en.hasMoreElements()) {
                boolean ok = true;
                Enemy spike = null;

                try {
                    spike = (Enemy) en.nextElement();
                } catch (Exception e) {
                    ok = false;
                }

                if (ok) {
                    int sx = spike.x;
                    int sy = spike.y;
                    int sw = spike.width;

                    if ((player.x <= sx
                            && player.x + player.width > sx
                            || player.x < sx + sw
                            && player.x + player.width > sx + sw
                            || player.x > sx
                            && player.x + player.width < sx + sw)
                            && sy <= player.y + player.height
                            && sy >= player.y - 5
                            && !dying) {
                        energy -= 2;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Which part of a hazard hurts depends on its drawn state. While hazardsFacingLeft, only its
     * first 10 px do. Otherwise the span from 22 px to leftRoller's width past hazard.x does.
     * hitByEnemy reflects only the last hazard scanned.
     */
    private void checkHazards() {
        try {
            Enumeration en = hazards.elements();

            while (en.hasMoreElements()) {
                boolean ok = true;
                Enemy hazard = null;

                try {
                    hazard = (Enemy) en.nextElement();
                } catch (Exception e) {
                    ok = false;
                }

                if (ok) {
                    if (hazardsFacingLeft
                            && player.x + player.width > hazard.x
                            && player.x < hazard.x + 10
                            && hazard.y <= player.y + player.height
                            && hazard.y >= player.y - 5) {
                        energy--;
                        hitByEnemy = true;
                    } else if (!hazardsFacingLeft
                            && player.x + player.width > hazard.x + 22
                            && player.x < hazard.x + leftRoller.width
                            && hazard.y <= player.y + player.height
                            && hazard.y >= player.y - 5
                            && !dying) {
                        energy--;
                        hitByEnemy = true;
                    } else {
                        hitByEnemy = false;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each pass the player overlaps a roller costs 1 energy, so a full bar lasts 64 passes.
     */
    private void checkRollers() {
        try {
            Enumeration en = rollers.elements();

            while (en.hasMoreElements()) {
                boolean ok = true;
                Enemy roller = null;

                try {
                    roller = (Enemy) en.nextElement();
                } catch (Exception e) {
                    ok = false;
                }

                if (ok) {
                    int rx = roller.x;
                    int ry = roller.y;
                    int rw = roller.width;

                    if ((player.x <= rx
                            && player.x + player.width > rx
                            || player.x < rx + rw
                            && player.x + player.width > rx + rw
                            || player.x > rx
                            && player.x + player.width < rx + rw)
                            && ry <= player.y + player.height
                            && ry >= player.y - 5
                            && !dying) {
                        energy--;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles contact with BounceSprites in the platform list: on levels 3 and 10 the player is
     * launched upward at 8 px per pass and the spring moves down; on other levels contact gives a
     * straight fall and sets justDied. Always returns false.
     */
    private boolean checkSprings() {
        try {
            Enumeration en = platforms.elements();

            while (en.hasMoreElements()) {
                boolean ok = true;
                BounceSprite bounce = null;

                try {
                    bounce = (BounceSprite) en.nextElement();
                } catch (Exception e) {
                    ok = false;
                }

                if (ok) {
                    int px = player.x;
                    int py = player.y;
                    // pr is the vertical point the spring's bottom must pass; on level 3 it is 32
                    // px below the player's top instead of the top itself.
                    int pr = player.y;

                    if (level == 3) {
                        pr = py + 32;
                    }

                    int dpw = 0;

                    if (level == 12) {
                        dpw = 1;
                    }

                    if ((bounce.x <= player.x + (player.width - dpw))
                            && (bounce.x + bounce.width > px)
                            && (bounce.y <= py + player.height)
                            && (bounce.y + bounce.height > pr)
                            && !player.hidden) {
                        // Landing on the spring during a jump cancels the jump first, so the
                        // launch starts with no sideways speed and jumpPower 0.
                        if (level == 3 || level == 10) {
                            if (chargingJump) {
                                player.setVelocity(0, 0);
                                jumpCharging = false;
                                chargingJump = false;
                                jumpStartY = 0;
                            }

                            onSpring = true;
                            falling = false;
                            player.setFrame(0);
                            jumpPower = 0;
                            player.setVelocity(0, -8);
                            bounce.setVelocity(0, 3);
                        } else {
                            player.setVelocity(0, 4);
                            falling = true;
                            justDied = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * True when the horizontal spans overlap and y is between 5 px above the player's top and the
     * feet. Example: player at x 40 with width 16 and a coin at x 50 width 10: 40 <= 50 and 56 >
     * 50, so the first case holds.
     */
    private boolean overlapsPlayer(int x, int y, int w) {
        if ((player.x <= x
                && player.x + player.width > x
                || player.x < x + w
                && player.x + player.width > x + w
                || player.x > x
                && player.x + player.width < x + w)
                && y <= player.y + player.height
                && y >= player.y - 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves to the next entry of levelNames once every coin is gone: clears the level lists and
     * state, builds the new level, shows a title screen for levels 3, 6, 9 and 12, and puts the
     * player at its start.
     */
    void advanceLevel() {
        if (coins.size() == 0) {
            stageIndex++;

            // A reference comparison; it matches because "end" here and in levelNames are the same
            // interned literal.
            if (levelNames[stageIndex] == "end") {
                canvas.screenState = 10;
                return;
            }

            level = Integer.parseInt(levelNames[stageIndex]);
            // playerSprites and the player object carry over into the next level; only the lists
            // cleared here are rebuilt.
            platforms.removeAllElements();
            hazards.removeAllElements();
            rollers.removeAllElements();
            spikes.removeAllElements();
            coins.removeAllElements();
            allCollected = false;
            touchingLadder = false;
            jumping = false;
            touchingGoal = false;
            hazardsFacingLeft = false;
            chargingJump = false;
            jumpCharging = false;
            facingLeft = false;
            actionCounter = 0;
            addPlatforms();
            addCoins();

            if (level == 3 || level == 6 || level == 9 || level == 12) {
                canvas.screenState = 9;
                levelTitle = levelTitles[level];
            }

            resetPosition();
        }
    }

    /**
     * Levels 5, 7, 9 and 12 draw three flames, loading their images on first use; other levels
     * drop the images. flameFrame advances once per pass after all three are drawn, so they
     * animate together.
     */
    private void drawFlames(Graphics g) {
        if (level == 5 || level == 7 || level == 9) {
            try {
                if (flameImages[0] == null) {
                    flameImages[0] = Image.createImage("/bc-flameanim1.png");
                }

                if (flameImages[1] == null) {
                    flameImages[1] = Image.createImage("/bc-flameanim2.png");
                }

                if (flameImages[2] == null) {
                    flameImages[2] = Image.createImage("/bc-flameanim3.png");
                }
            } catch (Exception e) {
                System.out.println("problem in adding flame image");
            }

            drawFlame(17, 58, g);
            drawFlame(88, 58, g);
            drawFlame(165, 66, g);
            flameFrame++;
        } else if (level == 12) {
            try {
                if (flameImages[0] == null) {
                    flameImages[0] = Image.createImage("/bc-flameanim1.png");
                }

                if (flameImages[1] == null) {
                    flameImages[1] = Image.createImage("/bc-flameanim2.png");
                }

                if (flameImages[2] == null) {
                    flameImages[2] = Image.createImage("/bc-flameanim3.png");
                }
            } catch (Exception e) {
                System.out.println("problem in adding flame image");
            }

            drawFlame(17, 81, g);
            drawFlame(88, 76, g);
            drawFlame(165, 85, g);
            flameFrame++;
        } else {
            if (flameImages[0] != null) {
                flameImages[0] = null;
            }

            if (flameImages[1] != null) {
                flameImages[1] = null;
            }

            if (flameImages[2] != null) {
                flameImages[2] = null;
            }
        }
    }

    /**
     * Draws the current screen. For the purchase screens it draws text only; otherwise it changes
     * level if the goal was reached, draws the level, then, unless quit prompt or pause is up,
     * runs one game update. Updates made here are drawn on the next pass.
     */
    public final void paint(Graphics g) {
        // Purchase dialog in a framed box: the text depends on purchaseState, and state 1 with
        // purchaseStep 2 shows the price (sentTotal times one) and how many of the messages have
        // gone.
        if (canvas.screenState == 200) {
            g.setColor(0);
            g.fillRect(2, 30, 167, 101);
            drawFrame(g, 2, 30, 166, 100);

            switch (purchaseState) {
                case 4:
                    g.drawString("正在发送短信", 40, 70, 0);
                    break;

                case 3:
                    g.drawString("发送短信失败", 40, 70, 0);
                    g.drawString("返回", 110, 110, 0);
                    break;

                case 2:
                    g.drawString("发送短信成功!", 40, 70, 0);
                    g.drawString("返回游戏", 95, 110, 0);
                    break;

                case 1:
                    switch (purchaseStep) {
                        case 2:
                            g.drawString("发短信购买永久权限", 8, 35, 0);
                            g.drawString("资费:" + (sentTotal * 1) + "元," + "分3条短信发送 ", 8, 55, 0);

                            if (sentCount > 0) {
                                g.drawString("(" + sentCount + "条成功/共" + sentTotal + "条)", 15, 75, 0);
                            }
                    }

                    g.drawString("发送", 10, 110, 0);
                    g.drawString("返回", 130, 110, 0);
            }

            return;
        } else if (canvas.screenState == 100) {
            g.setColor(0);
            g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
            g.setColor(16777215);
            g.drawString("发短信购买游戏", 20, 20, g.TOP | g.LEFT);
            g.drawString("主角生命,1元钱4", 20, 50, g.TOP | g.LEFT);
            g.drawString("条命!", 20, 80, g.TOP | g.LEFT);
            g.drawString("发送", 2, canvas.screenHeight - 30, g.TOP | g.LEFT);
            g.drawString("返回", canvas.screenWidth - 40 - 2,
                    canvas.screenHeight - 30, g.TOP | g.LEFT);
            return;
        } else if (canvas.screenState == 101) {
            g.setColor(0);
            g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
            g.setColor(16777215);
            g.drawString("正在发送", 20, 20, g.TOP | g.LEFT);
            g.drawString("请稍后!", 20, 50, g.TOP | g.LEFT);
            return;
        } else if (canvas.screenState == 102) {
            g.setColor(0);
            g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
            g.setColor(16777215);
            g.drawString("短信发送失败,", 20, 20, g.TOP | g.LEFT);
            g.drawString("请返回!", 20, 50, g.TOP | g.LEFT);
            g.drawString("返回", canvas.screenWidth - 40 - 2,
                    canvas.screenHeight - 30, g.TOP | g.LEFT);
            return;
        } else if (canvas.screenState == 103) {
            g.setColor(0);
            g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
            g.setColor(16777215);
            g.drawString("短信发送成功", 20, 20, g.TOP | g.LEFT);
            g.drawString("按任意键继续", 30, canvas.screenHeight - 50, g.TOP | g.LEFT);
            return;
        } else {
            if (!gameOver) {
                // The level change comes before drawing so the new level is drawn in this same
                // pass.
                if (touchingGoal) {
                    advanceLevel();
                }
            }

            drawStage(g);
            drawFlames(g);

            for (int i = 0; i < coins.size(); i++) {
                ((Sprite) coins.elementAt(i)).drawFrame(g);
            }

            for (int i = 0; i < platforms.size(); i++) {
                ((Sprite) platforms.elementAt(i)).drawFrame(g);
            }

            if (hazardsFacingLeft) {
                for (int i = 0; i < hazards.size(); i++) {
                    ((Sprite) hazards.elementAt(i)).drawRegion(g);
                }
            } else {
                for (int i = 0; i < hazards.size(); i++) {
                    ((Sprite) hazards.elementAt(i)).drawFrame(g);
                }
            }

            if (spikesFacingLeft) {
                for (int i = 0; i < spikes.size(); i++) {
                    ((Sprite) spikes.elementAt(i)).drawRegion(g);
                }
            } else {
                for (int i = 0; i < spikes.size(); i++) {
                    ((Sprite) spikes.elementAt(i)).drawFrame(g);
                }
            }

            if (rollers.size() == 2) {
                if (leftRoller.turned) {
                    ((Sprite) rollers.elementAt(0)).drawRegion(g);
                } else if (!leftRoller.turned) {
                    ((Sprite) rollers.elementAt(0)).drawFrame(g);
                }

                if (rightRoller.turned) {
                    ((Sprite) rollers.elementAt(1)).drawRegion(g);
                } else if (!rightRoller.turned) {
                    ((Sprite) rollers.elementAt(1)).drawFrame(g);
                }
            }

            if (rollers.size() == 1) {
                if (leftRoller.turned) {
                    for (int i = 0; i < playerSprites.size(); i++) {
                        ((Sprite) rollers.elementAt(i)).drawRegion(g);
                    }
                } else if (!leftRoller.turned) {
                    for (int i = 0; i < playerSprites.size(); i++) {
                        ((Sprite) rollers.elementAt(i)).drawFrame(g);
                    }
                }
            }

            // The goal appears once all coins are gone, but on level 12 only after all bonus coins
            // (bonusStage 5).
            if ((coins.size() == 0 && level < 12) || (coins.size() == 0 && bonusStage == 5)) {
                drawGoal(g);
            }

            // When facing left, each player sprite is drawn through drawRegion rather than
            // drawFrame.
            if (facingLeft) {
                for (int i = 0; i < playerSprites.size(); i++) {
                    ((Sprite) playerSprites.elementAt(i)).drawRegion(g);
                }
            } else {
                for (int i = 0; i < playerSprites.size(); i++) {
                    ((Sprite) playerSprites.elementAt(i)).drawFrame(g);
                }
            }

            drawTopBar(g);

            if (!canvas.quitPrompt && !canvas.paused) {
                if (!gameOver) {
                    // Skipping the edge and gravity checks during a rising jump keeps the upward
                    // velocity set by the jump key.
                    if (!jumpCharging) {
                        updateOverEdge();
                        updatePlayer();
                    }

                    // These checks run after updatePlayer, so its ladder and spring tests use the
                    // flags from the previous pass.
                    checkLadders();

                    checkCoins();

                    if (level == 2 || level == 3 || level == 12 || level == 10) {
                        checkSprings();
                    }

                    if (level == 0 || level == 3 || level == 4 || level == 7) {
                        checkRollers();
                    }

                    if (level == 1 || level == 3 || level == 5) {
                        checkHazards();
                    }

                    if (level == 5 || level == 6 || level == 7) {
                        checkSpikes();
                    }

                    // Draws the death frames over the scene, so it must run after the player and
                    // top bar are drawn.
                    updateDeath(g);

                    // Walking is refused while inputLocked is set; climbing is not.
                    if (pendingAction == 4 && !inputLocked) {
                        moveLeft();
                    }

                    if (pendingAction == 6 && !inputLocked) {
                        moveRight();
                    }

                    if (pendingAction == 2) {
                        climbUp();
                    }

                    if (pendingAction == 8) {
                        climbDown();
                    }

                    if (overEdge) {
                        animateBalance();
                    }

                    // Walking speed kept after a key release is lost after 400 ms unless a jump
                    // has started; a jump pressed within that time keeps it.
                    if ((System.currentTimeMillis() - holdStartTime > 400L) && chargeHeld && !chargingJump) {
                        jumpPower = 0;
                        holdStartTime = 0L;
                        chargeHeld = false;
                    }
                } else if (gameOver) {
                    // The score is stored at most once per game. With a score of 0, gameOverTime
                    // stays 0, so the 4 s wait below ends on the first pass.
                    if (score != 0 && scoreSaved == 0) {
                        recordScore();
                        gameOverTime = System.currentTimeMillis();
                        scoreSaved = 1;
                    }

                    if (endState == 0) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 176, 208);
                        g.setColor(255, 255, 255);
                        // Anchor 17 is TOP | HCENTER, centring the text on x 88, half the 176 px
                        // width.
                        g.drawString("Game Over", 88, 104, 17);

                        if (System.currentTimeMillis() - gameOverTime > 4000L) {
                            canvas.screenState = 1;
                            stopTimer();
                            canvas.repaintNow();
                        }
                    } else if (endState == 1) {
                        stopTimer();
                        canvas.screenState = 8;
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("高分!", 55, 25, g.TOP | g.LEFT);
                        g.drawString("按确定键提交", 40, 40, g.TOP | g.LEFT);
                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 190, 176, 18);
                        g.setColor(255, 255, 255);
                        g.drawString("菜单", 10, 186, g.TOP | g.LEFT);
                        g.drawString("确定", 130, 186, g.TOP | g.LEFT);
                        canvas.busy = true;
                    }
                }

                // Running out of lives opens the extra-lives offer, screen 100, instead of ending
                // the game directly.
                if (lives <= 0) {
                    if (!gameOver) {
                        canvas.screenState = 100;
                    }
                }
            }
        }
    }

    /**
     * Has two duties. Started with the game, while keepRunning is true and its game is not over,
     * it loops without sleeping: it watches for the unlock prompt window and carries out queued
     * permanent-unlock sends. Started from the lives offer (screen 101), it skips the loop and
     * sends the single extra-lives message at once. After the loop, that message is sent only
     * if the screen is 101 at that moment.
     */
    public final void run() {
        try {
            if (keepRunning && 101 != canvas.screenState) {
                // Ends when keepRunning is cleared by a found or bought permission, by refusing
                // the offer, or when the game is over.
                while (keepRunning && !gameOver) {
                    // ask for the permanent unlock once, 30 seconds after the unlock timer started
                    if (((unlockStartTime) != -1)
                            && ((System.currentTimeMillis() - unlockStartTime) > 30000)
                            && ((System.currentTimeMillis() - unlockStartTime) < 31000)
                            && (2 == canvas.screenState)) {
                        // The window is one second wide, 30000 to 31000 ms after unlockStartTime,
                        // and only applies on screen 2. An unset time of -1 never matches. The
                        // stored permission is read here unless already known. If it is present,
                        // or was known, the loop stops for good; otherwise the switch to screen
                        // 200 keeps this test from matching again.
                        if (!verified) {
                            verified = ScoreStore.hasPurview();

                            if (!verified) {
                                canvas.screenState = 200;

                                setCommand((short) 2, (short) 1);
                            } else if (verified) {
                                keepRunning = false;
                            }
                        } else {
                            keepRunning = false;
                        }
                    } else if (200 == canvas.screenState) {
                        // purchaseState 4 is set by the send key in keyPressed; sending here keeps
                        // the network call off the key and paint threads.
                        if (4 == purchaseState) {
                            lastSendOk = sendSms("12345678",
                                    "GK 0000 APP-ID 示例埃及行动购买永久权限(" + (sentCount + 1) + "/"
                                    + sentTotal + ") MOTO 6");

                            if (lastSendOk) {
                                sentCount++;
                                lastSendOk = false;
                            }

                            // Trace: with sentTotal 3, successes make sentCount 1 and 2 and return
                            // to state 1, where the player presses send again; the third success
                            // sets state 2 and stores the permission. A failed send leaves
                            // sentCount and also returns to state 1.
                            if (sentCount < sentTotal) {
                                purchaseState = 1;
                            } else {
                                purchaseState = 2;
                                ScoreStore.markPurview();
                            }

                            canvas.repaint();
                        }
                    }
                }
            }

            // Reached at once when keepRunning is false or the screen is 101 on entry, else
            // when the loop has ended.
            if (101 != canvas.screenState) {
                return;
            }

            boolean ok = sendSms("12345678", "GK 0000 APP-ID 示例埃及行动购买主角生命 MOTO 6");
            System.out.println("ok::" + ok);

            // On success the player gets 4 lives, play is paused and the timer stopped, and the
            // left soft key is passed to the canvas.
            if (ok) {
                canvas.screenState = 2;
                lives = 4;
                canvas.paused = true;
                stopTimer();
                canvas.keyPressed(MainCanvas.keyLeftSoft);
                canvas.repaint();
            } else {
                canvas.screenState = 102;
                canvas.repaint();
            }
        } catch (Exception e) {
            System.out.println("runn:::" + e.toString());
        }
    }

    /**
     * Refusing the unlock offer ends the game: the loop in run() stops, the player is hidden and
     * the screen returns to 2.
     */
    private void finishPurchase() {
        canvas.screenState = 2;
        keepRunning = false;
        gameOver = true;
        player.hide();
        canvas.repaint();
    }

    private void setCommand(short step, short state) {
        purchaseStep = step;
        purchaseState = state;
    }

    /**
     * Draws three yellow rectangles, each 1 px further out on every side; for (2, 30, 166, 100)
     * they are (1, 29, 168, 102), (0, 28, 170, 104) and (-1, 27, 172, 106).
     */
    private static void drawFrame(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xFFFF00);

        for (int i = 0; i < 3; i++) {
            width += 2;
            height += 2;
            x--;
            y--;
            g.drawRect(x, y, width, height);
        }
    }

    private static boolean sendSms(String num, String content) {
        boolean ok = true;
        MessageConnection smscon = null;

        try {
            String number = "sms://" + num;
            smscon = (MessageConnection) Connector.open(number);
            TextMessage txtmessage = (TextMessage) smscon.newMessage(MessageConnection.TEXT_MESSAGE);
            txtmessage.setAddress(number);
            txtmessage.setPayloadText(content);
            smscon.send(txtmessage);
        } catch (Throwable e) {
            ok = false;
        }

        if (smscon != null) {
            try {
                smscon.close();
            } catch (Exception e) {
                ok = false;
            }
        }

        return ok;
    }

    private void recordScore() {
        scoreTracker.compareScore(score);
    }

    /**
     * Safe to call repeatedly: the timer is cancelled once and then set to null.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Translates keypad digits the same way as keyPressed, then stops the queued move. Releasing
     * left or right also starts the 400 ms window that paint uses to keep jumpPower.
     */
    public final void keyReleased(int key) {
        if (!canvas.quitPrompt && !canvas.paused) {
            if (key == Canvas.KEY_NUM4) {
                key = MainCanvas.keyLeft;
            } else if (key == Canvas.KEY_NUM6) {
                key = MainCanvas.keyRight;
            } else if (key == Canvas.KEY_NUM5) {
                key = 32;
            } else if (key == Canvas.KEY_NUM2) {
                key = -1;
            } else if (key == Canvas.KEY_NUM8) {
                key = MainCanvas.keyDown;
            }

            if ((key == MainCanvas.keyRight) || (key == MainCanvas.keyLeft)) {
                if (!overEdge) {
                    cycleState = 1;
                }

                pendingAction = 0;
                holdStartTime = System.currentTimeMillis();
                chargeHeld = true;
                jumping = false;
            } else if ((key == -1) || (key == MainCanvas.keyDown)) {
                pendingAction = 0;
                jumping = false;

                if (grabbingLadder && !overEdge) {
                    cycleState = 1;
                }
            }
        }
    }

    /**
     * Handles keys for each screen: soft keys drive the purchase screens 200, 100 and 102, and
     * during play keys queue moves, start jumps or open the quit prompt. Play keys are ignored
     * while the quit prompt or pause is up.
     */
    public final void keyPressed(int key) {
        if (canvas.screenState == 200) {
            // On screen 200, -7 or -22 is the back choice and -6 or -21 the send choice, matching
            // the labels drawn on the right and left.
            if ((key == -7) || (key == -22)) {
                switch (purchaseStep) {
                    case 2:
                        switch (purchaseState) {
                            case 1:
                                finishPurchase();
                                break;

                            case 2:
                                keepRunning = false;
                                verified = true;
                                canvas.screenState = 2;
                                break;

                            case 3:
                                purchaseState = 1;
                                canvas.repaint();
                        }
                        break;

                    default:
                }
            } else if ((key == -6) || (key == -21)) {
                if (1 == purchaseState) {
                    switch (purchaseStep) {
                        case 2:
                            purchaseState = 4;
                            canvas.repaint();
                            break;

                        default:
                    }

                    canvas.repaint();
                }
            }
        } else if (100 == canvas.screenState) {
            // The new thread skips run()'s loop, as the screen is 101, and sends at once.
            if (key == MainCanvas.keyLeftSoft) {
                canvas.screenState = 101;
                new Thread(this).start();
                canvas.repaint();
            } else if (key == MainCanvas.keyRightSoft) {
                canvas.screenState = 2;
                gameOver = true;
                player.hide();
                canvas.repaint();
            }
        } else if (102 == canvas.screenState) {
            if (key == MainCanvas.keyRightSoft) {
                canvas.screenState = 100;
                canvas.repaint();
            }
        } else if (!canvas.quitPrompt && !canvas.paused) {
            if (key == Canvas.KEY_NUM4) {
                key = MainCanvas.keyLeft;
            } else if (key == Canvas.KEY_NUM6) {
                key = MainCanvas.keyRight;
            } else if (key == Canvas.KEY_NUM5) {
                key = 32;
            } else if (key == Canvas.KEY_NUM2) {
                key = -1;
            } else if (key == Canvas.KEY_NUM8) {
                key = MainCanvas.keyDown;
            }

            // Keypad digits were translated above, so 5 arrives as 32 (jump) and 2 as -1 (climb
            // up).
            switch (key) {
                case -22:
                    canvas.midlet.startRendering();
                    break;

                case -21:
                    canvas.quitPrompt = true;
                    pendingAction = 0;
                    canvas.repaintNow();
                    canvas.midlet.stopRendering();
                    break;

                case -6:

                    if (touchingLadder) {
                        // Climbing down needs the feet above the ladder's bottom, except on levels
                        // 1 and 4.
                        if ((level == 4) || (level == 1) || (player.y + player.height < ladderY + ladderHeight)) {
                            pendingAction = 8;
                        }
                    }

                    break;

                case -5:
                    // Three cases in turn: standing, the step is queued for paint; on a ladder but
                    // not standing, the player steps 4 px off it; rising from a spring within 32
                    // px of a player height above it, sideways speed is added.
                    if (grabbingLadder && !dying && (player.x < 176 - player.width) && !inputLocked) {
                        pendingAction = 6;
                    } else if (!chargingJump && !grabbingLadder && touchingLadder && !falling && !inputLocked) {
                        facingLeft = false;
                        player.x = player.x + 4;
                        touchingLadder = false;
                    } else if (onSpring && (player.y > spring.y - (player.height + 32))
                            && (player.dy == -8)) {
                        facingLeft = false;
                        player.setVelocity(3, -8);
                    }

                    break;

                case -2:

                    if (grabbingLadder && !dying && (player.x > 0) && !inputLocked) {
                        pendingAction = 4;
                    } else if (touchingLadder && !falling && !inputLocked) {
                        facingLeft = true;
                        player.x = player.x - 4;
                        touchingLadder = false;
                    } else if (onSpring && (player.y > spring.y - (player.height + 32))
                            && (player.dy == -8)) {
                        facingLeft = true;
                        player.setVelocity(-4, -8);
                    }

                    break;

                case -1:
                    pendingAction = 2;
                    break;

                // Starts a jump only when standing, not climbing and not locked. The upward speed
                // is 8 per pass and the sideways speed is the jumpPower built by walking; on
                // levels 8 to 10 the platform's motion is cleared first.
                case 32:
                    if (grabbingLadder && !jumping && !inputLocked) {
                        if (level == 8 || level == 9 || level == 10) {
                            player.setVelocity(0, 0);
                        }

                        overEdge = false;
                        jumpCharging = true;
                        chargingJump = true;
                        chargeHeld = false;
                        player.setFrame(10);
                        jumpStartY = player.y;

                        if (facingLeft) {
                            player.setVelocity(-jumpPower, -8);
                        } else {
                            player.setVelocity(jumpPower, -8);
                        }

                        grabbingLadder = false;
                    }
                    break;

                default:
            }
        }
    }

    /**
     * Takes one 4 px step left when standing, adds to jumpPower and advances the walk frame unless
     * in a jump; leaving the ladder flag cleared makes the next checkLadders decide it again.
     */
    private void moveLeft() {
        if (grabbingLadder && !dying && (player.x > 0) && !inputLocked) {
            facingLeft = true;
            jumping = false;
            player.x = player.x - 4;
            chargeJump();

            if (!chargingJump) {
                player.setFrame(walkFrame);
            }

            walkFrame++;

            if (walkFrame == 10) {
                walkFrame = 4;
            }

            cycleState = 0;
            touchingLadder = false;
        }
    }

    /**
     * Adds to jumpPower up to a per-level cap; the check comes before the add. Level 9: 0, 2, 4
     * and no further since 4 >= 3. Level 12: 0, 2, 4, 6. Level 2 facing left stops at 2, facing
     * right at 6.
     */
    private void chargeJump() {
        if ((level == 0) || (level == 1)) {
            if (jumpPower >= 4) {
                return;
            }

            jumpPower += 1;
        } else if ((level == 2) && !facingLeft) {
            if (jumpPower >= 6) {
                return;
            }

            jumpPower += 1;
        } else if ((level == 2) && facingLeft) {
            if (jumpPower >= 2) {
                return;
            }

            jumpPower += 1;
        } else if (level == 5) {
            if (jumpPower >= 4) {
                return;
            }

            jumpPower += 1;
        } else if (level == 9) {
            if (jumpPower >= 3) {
                return;
            }

            jumpPower += 2;
        } else if (level == 10) {
            if (jumpPower >= 4) {
                return;
            }

            jumpPower += 1;
        } else if (level == 12) {
            if (jumpPower >= 6) {
                return;
            }

            jumpPower += 2;
        } else {
            if (jumpPower >= 3) {
                return;
            }

            jumpPower += 1;
        }
    }

    private void moveRight() {
        if (grabbingLadder && !dying && (player.x < 176 - player.width)
                && !inputLocked) {
            facingLeft = false;
            jumping = false;
            player.x = player.x + 4;
            chargeJump();

            if (!chargingJump) {
                player.setFrame(walkFrame);
            }

            walkFrame++;

            if (walkFrame == 10) {
                walkFrame = 4;
            }

            cycleState = 0;
            touchingLadder = false;
        }
    }

    /**
     * Climbs while the feet are still at least 4 px below the ladder top, snapping the player 2 px
     * right of the ladder. Near the top, when the player's top is 10 px or more above the ladder,
     * the step becomes a velocity of 4 px up instead.
     */
    private void climbUp() {
        if (touchingLadder
                && (player.y + (player.height - 4) >= ladderY)) {
            if (level == 4) {
                ladderFlag = false;
            }

            falling = false;
            jumping = true;
            player.setVelocity(0, 0);
            jumpCharging = false;
            chargingJump = false;
            jumpStartY = 0;

            if (player.y + 10 <= ladderY) {
                player.setVelocity(0, -4);
            } else {
                player.y -= 4;
                player.setFrame(climbFrame);
            }

            cycleState = 0;
            player.x = ladderX + 2;
            climbFrame++;

            if (climbFrame == 15) {
                climbFrame = 13;
            }

            moveFlag = 1;
        } else {
            jumping = false;
        }
    }

    /**
     * Moves the player down the ladder while climbing down is allowed, snapping to the ladder; on
     * level 4 it sets ladderFlag, which shortens the ladder for checkLadders.
     */
    private void climbDown() {
        if (touchingLadder
                && ((level == 4)
                || (level == 1)
                || (player.y + player.height < ladderY + ladderHeight))) {
            if (level == 4) {
                ladderFlag = true;
            }

            jumping = true;

            // the first step down from a platform is a larger one
            if ((0 == firstClimb) && grabbingLadder) {
                player.y += 15;
                firstClimb = 1;
            } else {
                player.y += 4;
            }

            cycleState = 0;
            player.setFrame(climbFrame);
            player.x = ladderX + 2;
            climbFrame += 1;

            if (climbFrame == 15) {
                climbFrame = 13;
            }

            moveFlag = 1;
        } else {
            jumping = false;
        }
    }

    /**
     * Puts the player at the level's start with no motion and clears the jump charge, queued move
     * and drop timer; called when a session starts and after each level change.
     */
    public final void resetPosition() {
        player.setVelocity(0, 0);
        player.x = startXs[level];
        player.y = startYs[level];
        timedSlot = 0;
        holdStartTime = 0;
        chargeHeld = false;
        facingLeft = false;

        if (level == 4) {
            ladderFlag = false;
        }

        pendingAction = 0;
        jumpPower = 0;
    }

    /**
     * A 7-tick cycle: frames 22, 22, 23, 23, 24, 24, then one tick with the frame unchanged while
     * balanceStep wraps to 0.
     */
    private void animateBalance() {
        balanceStep++;

        if (balanceStep == 1 || balanceStep == 2) {
            player.setFrame(22);
        } else if (balanceStep == 3 || balanceStep == 4) {
            player.setFrame(23);
        } else if (balanceStep == 5 || balanceStep == 6) {
            player.setFrame(24);
        } else if (balanceStep == 7) {
            balanceStep = 0;
        }
    }

    /**
     * flameFrame wraps from 3 to 0 before drawing, so it only ever indexes images 0 to 2.
     */
    private void drawFlame(int fx, int fy, Graphics g) {
        if (flameFrame == 3) {
            flameFrame = 0;
        }

        g.drawImage(flameImages[flameFrame], fx, fy, 20);
    }

    /**
     * Plays a death over seven passes: two of frame 16, two of frame 17 lower down, two of the
     * death image lower still, then on the seventh restores the player at (0, 0) with full energy
     * and one life fewer. Left-facing frames are mirrored (transform 2).
     */
    private void updateDeath(Graphics g) {
        if (dying) {
            int dh = 20;

            if (deathPlayed || justDied) {
                dh = 10;
            }

            if (deathFrame <= 1) {
                if (facingLeft) {
                    g.drawRegion(canvas.benImages[16], 0, 0,
                            canvas.benImages[16].getWidth(),
                            canvas.benImages[16].getHeight(), 2, player.x,
                            player.y, 20);
                } else {
                    g.drawImage(canvas.benImages[16], player.x, player.y, 20);
                }
            } else if ((deathFrame > 1) && (deathFrame <= 3)) {
                if (facingLeft) {
                    g.drawRegion(canvas.benImages[17], 0, 0,
                            canvas.benImages[17].getWidth(),
                            canvas.benImages[17].getHeight(), 2, player.x,
                            player.y + dh, 20);
                } else {
                    g.drawImage(canvas.benImages[17], player.x, player.y + dh,
                            20);
                }
            } else if ((deathFrame > 3) && (deathFrame <= 5)) {
                if (facingLeft) {
                    g.drawRegion(deathImage, 0, 0, deathImage.getWidth(),
                            deathImage.getHeight(), 2, player.x,
                            player.y + (dh + 5), 20);
                } else {
                    g.drawImage(deathImage, player.x, player.y + (dh + 5), 20);
                }
            } else if (deathFrame == 6) {
                facingLeft = false;
                cycleState = 1;
                pendingAction = 0;
                jumpCharging = false;
                chargingJump = false;
                jumpStartY = 0;
                player.setVelocity(0, 0);
                player.setPosition(0, 0);
                energy = 64;
                player.setFrame(0);
                player.show();
                lives--;
                dying = false;
                deathPlayed = false;
                deathFrame = 0;
                jumpPeaked = false;
                timedSlot = 0;
                jumpPower = 0;
                holdStartTime = 0;
                chargeHeld = false;
                firstFrame = true;
                inputLocked = false;
                justDied = false;

                if (level == 4) {
                    ladderFlag = false;
                }
            }

            deathFrame++;
        }
    }

    // Lets the platform drop away 700 ms after the player first lands on it.
    private void tryDrop(LevelSprite plat) {
        // The first call records the time and which platform (timedSlot); later calls within 700
        // ms do nothing. After that the platform sinks at 2 px per tick, the player follows, and
        // clearing jumpPeaked stops further drops.
        if (pressState == 0) {
            pressTime = System.currentTimeMillis();
            pressState = 1;
            timedSlot = plat.slot;
        } else if (System.currentTimeMillis() - pressTime > 700L) {
            // The player takes the platform's new velocity at once so both sink together; clearing
            // pressTime keeps the timer from firing again.
            plat.setVelocity(0, 2);
            player.setVelocity(plat.dx, plat.dy);
            pressTime = 0L;
            jumpPeaked = false;
        }
    }
}
