/*
 * Opens menu item 5 (screen state 7) and leaves it with the left soft key, then checks that Fire
 * followed by the right soft key reaches play (state 2).
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AboutTest {

	@Test
	public void aboutGoesBackOrStartsAGame() {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		phone.choose(5);
		assertEquals(7, canvas.screenState);
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, canvas.screenState);
		phone.press(Phone.FIRE, Phone.RIGHT_SOFT);
		assertEquals(2, canvas.screenState);
	}
}
