/*
 * Game tick scheduled by BenChase.startRendering. While the canvas is shown it updates coins,
 * platforms, hazards, rollers, spikes and then player sprites, then repaints; once the canvas is
 * hidden it sets paused and stops the timer.
 */
import java.util.TimerTask;

final class RenderTask extends TimerTask
{

	public RenderTask(GameScreen gamescreen)
	{
		world = gamescreen;
	}

	public final void run()
	{
		if(world.canvas.isShown()){
		// A tick already running when stopRendering nulls the timer returns here without updating
		// or repainting.
		if(world.timer == null)
			return;
		int i;
		for(i = 0; i < world.coins.size(); i++)
		{
			Sprite coin = (Sprite)world.coins.elementAt(i);
			coin.update();
		}
		for(i = 0; i < world.platforms.size(); i++)
		{
			Sprite platform = (Sprite)world.platforms.elementAt(i);
			platform.update();
		}
		for(i = 0; i < world.hazards.size(); i++)
		{
			Sprite hazard = (Sprite)world.hazards.elementAt(i);
			hazard.update();
		}
		for(i = 0; i < world.rollers.size(); i++)
		{
			Sprite roller = (Sprite)world.rollers.elementAt(i);
			roller.update();
		}
		for(i = 0; i < world.spikes.size(); i++)
		{
			Sprite spike = (Sprite)world.spikes.elementAt(i);
			spike.update();
		}
		for(i = 0; i < world.playerSprites.size(); i++)
		{
			Sprite player = (Sprite)world.playerSprites.elementAt(i);
			player.update();
		}
		}
		else{
			world.canvas.paused=true;
			world.stopTimer();
		}
		world.canvas.repaintNow();
	}

	GameScreen world;
}
