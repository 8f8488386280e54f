/*
 * Drives three kinds of moving enemies, each registered by its lane number into a GameScreen list:
 * rollers for lane 1, hazards for lane 2 and spikes for lane 3. Each update first calls Sprite's
 * update and returns its result unchanged, then applies turning and animation for the lane.
 * Hazards share game.actionCounter as their frame counter, and at either end of their range they
 * enter a timed pause that can lock player input when hitByEnemy is set. Rollers and spikes cycle
 * their own frame2, and on levels 4 and 7 they bounce off the edges of lastPlatform instead of
 * their own range.
 */
import javax.microedition.lcdui.Image;

// A class for keeping track of enemy objects.
final class Enemy extends Sprite
{
    /**
     * phase 0 means no pause is running and 1 means a hazard is paused with startTime set; lane
     * selects the behaviour, and any value outside 1 to 3 joins no list and gets no lane-specific
     * handling.
     */
    int length, startPos, phase = 0, lane = 0;
    long startTime;
    GameScreen game;
    /**
     * turned is set true when a roller reaches its right end and false at its left end.
     */
    boolean turned = false;
    /**
     * frame2 cycles 0, 1, 2 for roller and spike animation.
     */
    int frame2 = 0;
    
    // Constructor for enemy, used for rollers, hazards and spikes.
    public Enemy(Image[] frames, int x, int y, int dx, int startPos, int length, GameScreen gameScreen, int lane)
    {
        super(frames, 0, x, y, dx, 0, startPos, length, 1);
        this.game = gameScreen;
        this.length = length;
        this.startPos = startPos;
        this.lane = lane;
        // Registration happens once, here, so lane must already be final when the enemy is built.
        if (lane == 1)
            gameScreen.rollers.addElement(this);
        else if (lane == 2)
            gameScreen.hazards.addElement(this);
        else if (lane == 3)
            gameScreen.spikes.addElement(this);
    }

    // Perform the timed cycle for hazards.
    private void runTimedCycle()
    {
        // The first call of a pause records the start time, stops the hazard and sets the shared
        // counter to 4, so pause frames start at 4.
        if (this.phase == 0)
        {
            this.startTime = System.currentTimeMillis();
            this.phase = 1;
            setVelocity(0, 0);
            this.game.actionCounter = 4;
        }
        else
        {
            // The hazard stands still for just over 2000 ms, then moves off at speed 2. The shared
            // hazardsFacingLeft flag flips here, so each cycle heads the opposite way from the last.
            if (System.currentTimeMillis() - this.startTime > 2000)
            {
                if (!this.game.hazardsFacingLeft)
                {
                    this.game.hazardsFacingLeft = true;
                    setVelocity(-2, 0);
                }
                else if (this.game.hazardsFacingLeft)
                {
                    this.game.hazardsFacingLeft = false;
                    setVelocity(2, 0);
                }
                // Resetting phase and startTime lets the next arrival at a range end start a fresh
                // pause; the counter returns to 0 so walking frames restart at 0.
                this.game.actionCounter = 0;
                this.phase = 0;
                this.startTime = 0;
                this.game.inputLocked = false;
                this.game.hitByEnemy = false;
                // While the player hangs over an edge, cycleState is left unchanged.
                if (this.game.overEdge)
                    return;
                else
                    this.game.cycleState = 1;
            }
            else
            {
                // During the pause frames cycle 4, 5: frame 4 is shown and the counter becomes 5,
                // then 5 is shown and it becomes 6, which wraps back to 4 on the next call.
                if (this.game.actionCounter == 6)
                    this.game.actionCounter = 4;
                setFrame(this.game.actionCounter);
                this.game.actionCounter++;
                // Once hitByEnemy is set, every remaining update of the pause keeps input locked
                // and cycleState at 0.
                if (!this.game.hitByEnemy)
                    return;
                this.game.inputLocked = true;
                this.game.cycleState = 0;
            }
        }
    }

    // Update enemy appropriately based on its type and position within the game.
    public final int update()
    {
        int onPlat = super.update();
        if (this.lane == 1)
        {
            if (this.game.level == 4)
            {
                // Level 4 rollers turn 10 pixels inside each platform edge at speed 5; with
                // lastPlatform x 100 and width 80, they head right when x is 110 or less and head
                // left when x plus width reaches 170.
                if (this.x <= this.game.lastPlatform.x + 10)
                {
                    this.turned = false;
                    setVelocity(5, 0);
                }
                else if (this.x + this.width >= this.game.lastPlatform.x + (this.game.lastPlatform.width - 10))
                {
                    this.turned = true;
                    setVelocity(-5, 0);
                }
                // On level 4 the frame advances on every update, while elsewhere it holds on
                // updates where the roller sits exactly at an end.
                this.frame2++;
                if (this.frame2 == 3)
                    this.frame2 = 0;
                setFrame(this.frame2);
            }
            else if (this.x == (this.minX + this.length) - this.width)
                this.turned = true;
            else if (this.x <= this.minX)
                this.turned = false;
            else
            {
                this.frame2++;
                if (this.frame2 == 3)
                    this.frame2 = 0;
                setFrame(this.frame2);
            }
        }
        // The right end needs an exact match: with startPos 40, length 100 and width 20, the pause
        // starts only at x 120, while the left test also catches overshoot; runTimedCycle repeats
        // on each update while the hazard stays at an end.
        if (this.lane == 2)
            if (this.x == (this.startPos + this.length) - this.width)
                runTimedCycle();
            else if (this.x <= this.startPos)
                runTimedCycle();
            else
            {
                // All hazards advance this one shared counter through frames 0 to 3, so several
                // moving hazards step it more than once per frame.
                this.game.actionCounter++;
                if (this.game.actionCounter == 4)
                    this.game.actionCounter = 0;
                setFrame(this.game.actionCounter);
            }
        if (this.lane == 3)
        {
            // On level 7 spikes bounce across the full lastPlatform width at speed 3.
            // spikesFacingLeft is true while they move left.
            if (this.game.level == 7)
            {
                // spikesFacingLeft is shared, so every spike reads the direction last set by any
                // spike.
                if (this.x <= this.game.lastPlatform.x)
                {
                    this.game.spikesFacingLeft = false;
                    setVelocity(3, 0);
                }
                else if (this.x + this.width >= this.game.lastPlatform.x + this.game.lastPlatform.width)
                {
                    this.game.spikesFacingLeft = true;
                    setVelocity(-3, 0);
                }
                this.frame2++;
                if (this.frame2 == 3)
                    this.frame2 = 0;
                setFrame(this.frame2);
            }
            else if (this.x == (this.minX + this.length) - this.width)
                this.game.spikesFacingLeft = true;
            else if (this.x <= this.minX)
                this.game.spikesFacingLeft = false;
            else
            {
                this.frame2++;
                if (this.frame2 == 3)
                    this.frame2 = 0;
                setFrame(this.frame2);
            }
        }
        return onPlat;
    }
}
