/*
 * Sprite with only the base horizontal bounce, registered in the game's platforms list so
 * RenderTask updates it.
 */
import javax.microedition.lcdui.Image;

final class PlainSprite extends Sprite
{	
	public PlainSprite(Image sprite, int x, int y, int xSpeed, int minX, int width, GameScreen gamescreen)
	{
		super(sprite, 0, x, y, xSpeed, 0, minX, width, 1);
		gamescreen.platforms.addElement(this);
	}

	public final int update()
	{
		return super.update();
	}

}
