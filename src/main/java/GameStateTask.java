/*
 * Timer task that advances the canvas screenState -2 → -1 → 0 → 1 on its second run in each state,
 * cancelling the canvas timer and resetting ticks; each run repaints.
 */
import java.util.TimerTask;

final class GameStateTask extends TimerTask
{

	public GameStateTask(MainCanvas mainCanvas)
	{
		screen = mainCanvas;
	}

	public final void run()
	{
		ticks++;
		if(screen.screenState == -2 && ticks == 2)
		{
			screen.splashImage = null;
			screen.screenState = -1;
			// With no timer, ticks stays 2, so one run can pass through several states.
			if(screen.timer != null)
			{
				screen.timer.cancel();
				screen.timer = null;
				ticks = 0;
			}
		}
		if(screen.screenState == -1 && ticks == 2)
		{
			screen.splashImage = null;
			screen.screenState = 0;
			if(screen.timer != null)
			{
				screen.timer.cancel();
				screen.timer = null;
				ticks = 0;
			}
		}
		if(screen.screenState == 0 && ticks == 2)
		{
			screen.screenState = 1;
			if(screen.timer != null)
			{
				screen.timer.cancel();
				screen.timer = null;
				ticks = 0;
			}
		}
		screen.repaintNow();
	}

	MainCanvas screen;
	int ticks;
}
