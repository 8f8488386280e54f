/*
 * Animates and moves the player sprite, which registers in playerSprites when constructed, with
 * most of its state kept in shared GameScreen flags. Each update calls Sprite's update first, then
 * handles the charged jump by the height reached above jumpStartY, picks a ladder-lock, walking or
 * falling animation, and finally hides and stops the player when y passes level-dependent limits.
 * getFrameWidth measures the current frame from canvas.benImages, so those images must be indexed
 * the same way as the sprite's frames.
 */
import javax.microedition.lcdui.Image;

// A class for keeping track of the player object.
final class Player extends Sprite
{
    /**
     * toggle alternates frames 20 and 21, animFrame cycles walking frames 0 to 3, stage steps
     * through the start of a fall, and baseFrame with tick drive the falling loop.
     */
    int toggle = 0, animFrame = 0, baseFrame = 18, stage = 0, tick;
    GameScreen game;
    /**
     * rightLimit is stored from boundWidth but compared as an x coordinate.
     */
    int rightLimit, leftLimit;
    
    // Constructor for player.
    public Player(Image[] frames, int x, int y, int dx, int minX, int boundWidth, GameScreen gameScreen)
    {
        super(frames, 0, x, y, dx, 0, minX, boundWidth, 2);
        this.game = gameScreen;
        this.rightLimit = boundWidth;
        this.leftLimit = minX;
        gameScreen.playerSprites.addElement(this);
    }
    
    // Get width of player based on current animation frame.
    public final int getFrameWidth()
    {
        return this.game.canvas.benImages[getFrame()].getWidth();
    }

    // Step through frames 16 and 17, then cycle frames 18 and 19.
    private void stepFall()
    {
        if (this.stage == 0)
        {
            setFrame(16);
            this.game.overEdge = false;
            this.stage = 1;
            return;
        }
        if (this.stage == 1)
        {
            setFrame(17);
            this.stage = 2;
            return;
        }
        // baseFrame advances only when tick is 0, and tick runs 0, 1, 2, so from 18 the frames go
        // 18, 19, 19, 19, 18, 18, 18, 19.
        setFrame(this.baseFrame);
        if (this.tick == 0)
            this.baseFrame++;
        this.tick++;
        if (this.tick == 3)
            this.tick = 0;
        if (this.baseFrame == 20)
            this.baseFrame = 18;
    }

    // Handle charged jumping, movement and animation for the player.
    public final int update()
    {
        int onPlat = super.update();
        // At 16 pixels above jumpStartY frame 11 replaces 10; at 24 pixels the charge ends and the
        // player launches with vertical velocity 4 and horizontal speed jumpPower in the facing
        // direction, lowered by one if above 2, so a power of 5 launches at 4.
        if (this.y == this.game.jumpStartY - 16 && this.game.jumpCharging && getFrame() == 10)
            setFrame(11);
        else if (this.y == this.game.jumpStartY - 24 && this.game.jumpCharging)
        {
            if (this.game.jumpPower > 2)
                this.game.jumpPower--;
            this.game.jumpCharging = false;
            if (this.game.chargingJump)
                this.game.jumpPeaked = true;
            if (GameScreen.facingLeft)
                setVelocity(-this.game.jumpPower, 4);
            else
                setVelocity(this.game.jumpPower, 4);
            setFrame(12);
        }
        else if (this.y == this.game.jumpStartY && this.game.grabbingLadder)
        {
            // Landing back at jumpStartY while grabbingLadder is set clears the jump origin.
            this.game.jumpStartY = 0;
            if (this.game.grabbingLadder && !this.game.overEdge)
                this.game.cycleState = 1;
        }
        // While a hazard hit locks input, the player flickers between frames 20 and 21 and
        // cycleState is held at 0.
        if (this.game.inputLocked && this.game.grabbingLadder)
        {
            this.game.cycleState = 0;
            if (this.toggle == 0)
            {
                setFrame(20);
                this.toggle = 1;
            }
            else if (this.toggle == 1)
            {
                setFrame(21);
                this.toggle = 0;
            }
        }
        else if (this.game.cycleState == 1 && !this.game.chargingJump && !this.game.jumping && this.game.grabbingLadder)
        {
            // moveFlag steps 1, 2, 3, 0, showing frame 15 for three updates before normal
            // animation resumes.
            if ((this.game.moveFlag == 1 || this.game.moveFlag == 2 || this.game.moveFlag == 3) && !this.game.firstFrame)
            {
                setFrame(15);
                if (this.game.moveFlag == 3)
                    this.game.moveFlag = 0;
                else
                    this.game.moveFlag++;
            }
            else if (!this.game.falling || this.game.firstFrame)
            {
                if (!this.game.falling)
                {
                    setFrame(this.animFrame);
                    this.animFrame++;
                    if (this.animFrame == 4)
                        this.animFrame = 0;
                }
            }
            else
            {
                stepFall();
            }
        }
        else if (this.game.falling && !this.game.ladderFlag)
        {
            stepFall();
        }
        // Either branch zeroes jumpPower when x sits exactly on the right or left limit and
        // grabbingLadder is not set.
        if ((this.x == this.rightLimit - this.width) ? !this.game.grabbingLadder : this.x == this.leftLimit && !this.game.grabbingLadder)
            this.game.jumpPower = 0;
        // Above y 20 the spring ends and the current velocity is applied again, using the facing
        // direction.
        if (this.y < 20 && !this.game.jumpCharging)
        {
            this.game.onSpring = false;
            if (GameScreen.facingLeft)
                setVelocity(-this.game.jumpPower, 4);
            else
                setVelocity(this.game.jumpPower, 4);
        }
        else if (this.y <= 167 || this.game.level == 2)
        {
            // Death comes from justDied with grabbingLadder or y at 170, from y past 175 on level
            // 2, or from y past 167 on any other level; each path sets dying, hides the sprite and
            // stops it.
            if (this.game.justDied && (this.game.grabbingLadder || this.y == 170))
            {
                this.game.dying = true;
                hide();
                setVelocity(0, 0);
            }
            else if (this.y <= 175 || this.game.level != 2)
                ;
            else
            {
                this.game.dying = true;
                hide();
                setVelocity(0, 0);
            }
        }
        else
        {
            this.game.dying = true;
            hide();
            setVelocity(0, 0);
        }
        // Frames 22 to 24 set cycleState to 1 unless the player hangs over an edge.
        if ((getFrame() == 22 || getFrame() == 23 || getFrame() == 24) && !this.game.overEdge)
            this.game.cycleState = 1;
        return onPlat;
    }
}
