/*
 * Base moving sprite holding a position, a velocity, one or more frames and a horizontal band from
 * minX to minX + boundWidth. update adds the velocity and, depending on mode, bounces off or
 * clamps to the band; subclasses call it and then adjust velocity. Hidden sprites still move but
 * are not drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Sprite
{
	public Sprite(){
		hidden = false;  }

	public Sprite(Image sprite[], int curFrame, int x, int y, int dx, int dy, int minX, int width, int frameMode)
	{
		hidden = false;
		frames = sprite;
		setPosition(x, y);
        // Size comes from the starting frame only; the width parameter becomes boundWidth, not the
        // sprite's width.
        this.width = sprite[curFrame].getWidth();
        height = sprite[curFrame].getHeight();
        setVelocity(dx, dy);
        frame = curFrame;
        this.minX = minX;
        boundWidth = width;
        mode = frameMode;
	}

	public Sprite(Image sprite, int curFrame, int x, int y, int dx, int dy, int minX, int width, int frameMode)
	{
		hidden = false;
		frames = new Image[1];
		frames[0] = sprite;
		setPosition(x, y);
		this.width = sprite.getWidth();
		height = sprite.getHeight();
		setVelocity(dx, dy);
		frame = curFrame;
		this.minX = minX;
		boundWidth = width;
		mode = frameMode;
	}

	public final void setPosition(int xPos, int yPos)
	{
		x = xPos;
		y = yPos;
	}

	public final void setVelocity(int xVel, int yVel)
	{
		dx = xVel;
		dy = yVel;
	}

	public final int getFrame()
	{
		return frame;
	}

	public final void setFrame(int curFrame)
	{
		frame = curFrame;
	}

	public final void show()
	{
		hidden = false;
	}

	public final void hide()
	{
		hidden = true;
	}

	/**
	 * Always returns 0; subclasses pass that value on.
	 */
	public int update()
	{
		int oldX = x;
		int oldY = y;
		int newX = x + dx;
		int newY = y + dy;
		if(mode == 1)
		{
			// Bounce horizontally between minX and minX + boundWidth
			boolean flag = false;
			int boundedDx = dx;
			int boundedDy = dy;
			// Example: minX 10, boundWidth 100, width 20, x 88, dx 4 gives newX 92; 92 + 20 > 110,
			// so x becomes 90 and dx −4. dy is unchanged, and modes other than 1 and 2 apply no
			// bound.
			if(newX < minX)
			{
				newX = minX;
				flag = true;
				boundedDx = -boundedDx;
			} else
			if(newX + width > minX + boundWidth)
			{
				newX = (minX + boundWidth) - width;
				flag = true;
				boundedDx = -boundedDx;
			}
			if(flag)
				setVelocity(boundedDx, boundedDy);
		}
		else if(mode == 2)
		{
			// Clamp horizontally without reversing direction
			// Clamps x but keeps dx, so the sprite stays pressed against the edge.
			if(newX < minX)
				newX = minX;
			else if(newX + width > minX + boundWidth)
				newX = (minX + boundWidth) - width;
		}
		setPosition(newX, newY);
		return 0;
	}

	public final void drawRegion(Graphics g)
	{
		// Transform 2 is Sprite.TRANS_MIRROR, drawing the frame flipped horizontally; anchor 20 is
		// TOP | LEFT.
		if(!hidden)
			g.drawRegion(frames[frame], 0, 0, frames[frame].getWidth(), frames[frame].getHeight(), 2, x, y, 20);
	}

	public final void drawFrame(Graphics g)
	{
		if(!hidden)
			g.drawImage(frames[frame], x, y, 20);
	}

	int x;
	int y;
	int frame;
	int width;
	int height;
	int dx;
	int dy;
	int minX;
	int boundWidth;
	int mode;
	Image frames[];
	boolean hidden;
}
