/*
 * Checks that menu item 4 with no stored scores shows state 51 for about three seconds before the
 * menu returns, and that with a stored score it shows the list (state 6).
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HighScoresTest {

	@Test
	public void menuShowsNoScoresForThreeSecondsOrTheList() {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		phone.choose(4);
		assertEquals(51, canvas.screenState);
		long shown = System.currentTimeMillis();
		phone.awaitState(1);
		// 2900 rather than 3000 ms leaves room for timer and polling slack.
		assertTrue(System.currentTimeMillis() - shown >= 2900);

		phone.addScore("BEN", 70);
		phone.press(Phone.FIRE);
		assertEquals(6, canvas.screenState);
		assertArrayEquals(new Object[] {"BEN:70"}, canvas.scoreBoard.entries.toArray());
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, canvas.screenState);
	}
}
