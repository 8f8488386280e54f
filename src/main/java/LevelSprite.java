/*
 * Platforms whose vertical motion is chosen by level and slot. On levels 8, 9 and 10 certain slots
 * rise 2 pixels per tick once below y 200 and stop at a fixed height; other level and slot pairs
 * keep only the base horizontal bounce. Adding itself to world.platforms is what makes RenderTask
 * update it.
 */
import javax.microedition.lcdui.Image;

/**
 * A platform that adds itself to world.platforms. slot selects its resting height.
 */
final class LevelSprite extends Sprite
{
	/**
	 * This constructor leaves slot at 0, which matches no case in update.
	 */
	public LevelSprite(Image sprite, int x, int y, int xSpeed, int minX, int width, GameScreen gamescreen)
	{
		super(sprite, 0, x, y, xSpeed, 0, minX, width, 1);
		world = gamescreen;
		world.platforms.addElement(this);
		
	}
	public LevelSprite(Image sprite, int x, int y, int xSpeed, int minX, int width, GameScreen gamescreen, int slot)
	{
		super(sprite, 0, x, y, xSpeed, 0, minX, width, 1);
		world = gamescreen;
		this.slot = slot;
		world.platforms.addElement(this);
		
	}

	public final int update()
	{
		// super.update moves first; if that step crosses the rest height, the checks below snap y
		// back to it in the same call.
		int oldState = super.update();
		// Platforms rise from below the screen until they reach their resting height
		if(world.level == 9)
		{
			// Level 9 rests slots 1 to 4 at 162, 150, 138 and 118. Example, slot 2 starting at y
			// 210: y > 200 sets dy -2, later ticks take y 208, 206 … 150, then dy becomes 0 and y
			// is pinned at 150. A platform starting at y 200 or less but above its rest height
			// keeps dy 0 and stays put.
			if(slot == 1)
			{
				if(y > 200)
                    setVelocity(0, -2);
				if(y > 162){		
				}
		         else{
                    setVelocity(0, 0);
                    y = 162;}
			}
			else 
			{
				if(slot == 2)
				{
					if(y > 200)
	                    setVelocity(0, -2);
					if(y > 150){		
					}
			         else{
	                    setVelocity(0, 0);
	                    y = 150;}
				}
				else 
					{
						if(slot == 3)
						{
							if(y > 200)
	                            setVelocity(0, -2);
							if(y > 138){		
							}
					         else{
			                    setVelocity(0, 0);
			                    y = 138;}
						}
					
						else
						{
							if(slot == 4)
							{
								if(y > 200)
	                            setVelocity(0, -2);
								if(y > 118){		
								}
						         else{
				                    setVelocity(0, 0);
				                    y = 118;}
							}
						}
					}
			}
		}
		else 
        {
			// Level 8 moves slots 3, 4 and 8, resting at 122, 138 and 102.
			if(world.level == 8)
{
				if(slot == 3)
				{
					if(y > 200)
                        setVelocity(0, -2);
					if(y > 122){		
					}
			         else{
	                    setVelocity(0, 0);
	                    y = 122;}
				}
				else {
					if(slot == 4)
					{
						if(y > 200)
                            setVelocity(0, -2);
						if(y > 138){		
						}
				         else{
		                    setVelocity(0, 0);
		                    y = 138;}
					}
					else 
						{
							if(slot == 8)
							{
								if(y > 200)
	                                setVelocity(0, -2);
								if(y > 102){		
								}
						         else{
				                    setVelocity(0, 0);
				                    y = 102;}
								
							}
							
								
							}
				}
			}
        else
        {
            // Level 10 moves only slot 1, resting at 80.
            if(world.level == 10)
				{
					if(slot == 1)
					{			
					if(y > 200)
	                    setVelocity(0, -2);
						if(y > 80){		
						}
				         else{
		                    setVelocity(0, 0);
		                    y = 80;}
					}
                
                }
        }
			
		

	}
		return oldState;
}
	
		
		
	GameScreen world;
    int slot;	
}
