/*
 * Blink tick for NameEntry: repaints the owner canvas and, once its screenState differs from the
 * state captured at construction, cancels and clears the entry's blinkTimer.
 */
import java.util.TimerTask;

final class InputTimeoutTask extends TimerTask
{

	public InputTimeoutTask(NameEntry nameentry, int i)
	{
		entry = nameentry;
		expectedState = i;
	}

	public final void run()
	{
		try
		{
			entry.owner.repaintNow();
			if(entry.owner.screenState != expectedState)
			{
				entry.blinkTimer.cancel();
				entry.blinkTimer = null;
			}
		}
		catch(Exception exception)
		{
			return;
		}
		
	}

	NameEntry entry;
	int expectedState;
}
