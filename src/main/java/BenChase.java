/*
 * MIDlet entry point that shows a MainCanvas when started and owns the game's render timer:
 * startRendering schedules a RenderTask at the game's timerPeriod, stopRendering cancels it, and
 * destroyApp cancels it too and clears the game and several of its fields before quit notifies the
 * platform.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BenChase extends MIDlet {
	Display display = Display.getDisplay(this);
	MainCanvas canvas = new MainCanvas(this);

	public void pauseApp() {
		
	}

	public void startApp() throws MIDletStateChangeException {
		display.setCurrent(canvas);
	}

	public final void quit() {
		destroyApp(true);
		notifyDestroyed();
	} 

	/**
	 * Exceptions here are printed and swallowed, so quit still reaches notifyDestroyed.
	 */
	public void destroyApp(boolean unconditional) {
		try {
			if (canvas.game.timer != null) { 
				canvas.game.timer.cancel();
				
				canvas.game.timer = null;
			}
			canvas.game.scoreTracker = null;
			canvas.game.playerSprites = null;
			canvas.game.platforms = null;
			canvas.game.hazards = null;
			canvas.game = null;
		} catch (Exception e) {
			System.out.println("while quiting  " + e);
		}
	}
	
	public final void startRendering() {
		// A fresh Timer is needed each time because a cancelled java.util.Timer cannot schedule
		// new tasks.
		canvas.game.timer = new Timer();
		canvas.game.timer.schedule(new RenderTask(canvas.game), 0L,canvas.game.timerPeriod);
	}
	
	public final void stopRendering() {
		try {
			if (canvas.game.timer != null) {
				canvas.game.timer.cancel();
				canvas.game.timer = null;
			}
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
}
