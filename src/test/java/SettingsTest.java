/*
 * Opens menu item 2 (state 4) and checks its first entry. It shows state 43 and returns, and with
 * a stored score it asks first (state 41): right soft cancels and left soft deletes all scores.
 * Leaving with lev set writes that progress to the settings store.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SettingsTest {

	@Test
	public void resetScoresAndLeaveSavingProgress() throws Exception {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		phone.choose(2);
		assertEquals(4, canvas.screenState);
		phone.press(Phone.FIRE);
		assertEquals(43, canvas.screenState);
		phone.awaitState(4);

		phone.addScore("BEN", 70);
		// Now that a score exists, Fire asks for confirmation instead of showing state 43.
		phone.press(Phone.FIRE);
		assertEquals(41, canvas.screenState);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(4, canvas.screenState);
		assertEquals(1, Phone.records(canvas.scoreStoreName).length);
		phone.press(Phone.FIRE, Phone.LEFT_SOFT);
		assertEquals(42, canvas.screenState);
		assertEquals(0, Phone.records(canvas.scoreStoreName).length);
		phone.awaitState(4);

		// Left soft leaves for the menu with item 2 still selected, storing lev 2 as "2:1".
		canvas.lev = 2;
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, canvas.screenState);
		assertEquals(2, canvas.menuIndex);
		assertArrayEquals(new String[] {"2:1"}, Phone.records(canvas.settingsStoreName));
	}
}
