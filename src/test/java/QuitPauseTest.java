/*
 * Checks the in-game quit prompt, which left soft opens, right soft dismisses with the timer kept,
 * and left soft confirms to the menu. It also checks that hiding the canvas behind another screen
 * pauses the game and drops its timer, and that left soft resumes it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QuitPauseTest {

	@Test
	public void quitPromptAndPauseOnHide() {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		GameScreen game = phone.play();
		phone.press(Phone.LEFT_SOFT);
		assertTrue(canvas.quitPrompt);
		phone.press(Phone.RIGHT_SOFT);
		assertFalse(canvas.quitPrompt);
		assertNotNull(game.timer);
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(canvas.quitPrompt);
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, canvas.screenState);
		assertTrue(game.gameOver);

		phone.press(Phone.FIRE);
		assertEquals(2, canvas.screenState);
		Display display = Display.getDisplay(phone.midlet);
		// Showing a Form hides the canvas; returning to it must find the game paused with no
		// timer.
		display.setCurrent(new Form("away"));
		phone.sync();
		display.setCurrent(canvas);
		phone.sync();
		assertTrue(canvas.paused);
		assertNull(game.timer);
		phone.press(Phone.LEFT_SOFT);
		assertFalse(canvas.paused);
		assertNotNull(game.timer);
	}
}
