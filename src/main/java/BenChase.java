import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BenChase extends MIDlet {
	Display display = Display.getDisplay(this);
	MainCanvas menu = new MainCanvas(this);

	public void pauseApp() {
		
	}

	public void startApp() throws MIDletStateChangeException {
		display.setCurrent(menu);
	}

	public final void quit() {
		destroyApp(true);
		notifyDestroyed();
	} 

	/**
	 * Cancels the render timer before dropping the level's lists, so no RenderTask tick runs
	 * against nulled fields. Any exception, such as an already null level, is printed and ignored,
	 * so quit still reaches notifyDestroyed.
	 */
	public void destroyApp(boolean unconditional) {
		try {
			if (menu.level.timer != null) { 
				menu.level.timer.cancel();
				
				menu.level.timer = null;
			}
			menu.level.scoreTracker = null;
			menu.level.bonusItems = null;
			menu.level.platforms = null;
			menu.level.hazards = null;
			menu.level = null;
		} catch (Exception e) {
			System.out.println("while quiting  " + e);
		}
	}
	
	/**
	 * Starts a new Timer that runs RenderTask at once and then every timerPeriod ms. An existing
	 * timer is not cancelled here, so call stopRendering first.
	 */
	public final void startRendering() {
		menu.level.timer = new Timer();
		menu.level.timer.schedule(new RenderTask(menu.level), 0L,menu.level.timerPeriod);
	}
	
	public final void stopRendering() {
		try {
			if (menu.level.timer != null) {
				menu.level.timer.cancel();
				menu.level.timer = null;
			}
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
}
