/*
 * Platform registered in the game's platforms list whose vertical motion depends on the level: it
 * oscillates between y 18 and 75 on level 2 and between 18 and 180 on level 12, and on levels 3
 * and 10 it rises to rest at y 155.
 */
import javax.microedition.lcdui.Image;

final class BounceSprite extends Sprite
{
	public BounceSprite(Image sprite, int x, int y, int xSpeed, int minX, int width, GameScreen gamescreen)
	{
		super(sprite, 0, x, y, xSpeed, 0, minX, width, 1);
		world = gamescreen;
		world.platforms.addElement(this);
		
	}

	public final int update()
	{
		int oldState = super.update();
		// Each setVelocity here also zeroes dx, ending horizontal motion.
		if(world.level == 2) 
			{
				if(y > 75)
                setVelocity(0, -2);
			   else if(y < 18) 
				setVelocity(0, 2);
			}
			else 
				if(world.level == 12) 
				
					{
						if(y > 180)
                        setVelocity(0, -4);
						else if(y < 18) 
						setVelocity(0, 4);
					}
				else 
				
					if(world.level == 3 || world.level == 10){ 
						if(y > 160)
	                        setVelocity(0, -4);
						if(y > 155){
				        }
				         else
						{
	                    setVelocity(0, 0);
	                    y = 155;
						}
		}
			
		
		return oldState;
	}
	GameScreen world;
}
