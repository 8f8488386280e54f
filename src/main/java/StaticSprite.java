/*
 * Sprite with only the base horizontal bounce, registered in the game's coins list, which
 * RenderTask updates first.
 */
import javax.microedition.lcdui.Image;

final class StaticSprite extends Sprite
{

	public StaticSprite(Image sprite, int x, int y, int xSpeed, int minX, int width, GameScreen gamescreen)
	{
		super(sprite, 0, x, y, xSpeed, 0, minX, width, 1);
		gamescreen.coins.addElement(this);
	}

	public final int update()
	{
		return super.update();
	}

}
