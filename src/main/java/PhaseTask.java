/*
 * Timer task: screenState 51 becomes 1, any other becomes 4 with menuIndex 1; then cancels the
 * canvas timer and repaints.
 */
import java.util.TimerTask;

final class PhaseTask extends TimerTask
{

	public PhaseTask(MainCanvas mainCanvas)
	{
		screen = mainCanvas;
	}

	public final void run()
	{
		if(screen.screenState == 51){
			screen.screenState = 1;
		} else {
			screen.screenState = 4;
			screen.menuIndex = 1;
		}
		screen.cancelTimer();
		screen.repaintNow();
	}

	MainCanvas screen;
}
