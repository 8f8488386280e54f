/*
 * Opens menu item 3 (state 5) and enters level titles as passwords, once by grid and once by
 * multi-tap. Each title starts its level (OF gives 7, THE gives 1), and an unknown text stays on
 * state 5 with passwordInvalid set.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PasswordTest {

	@Test
	public void levelTitleByGridOrMultiTapStartsThatLevel() {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		phone.choose(3);
		assertEquals(5, canvas.screenState);
		// "OF" on the grid: O is row 1, column 5; F is row 0, column 5.
		phone.press(Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE,
				Phone.UP, Phone.FIRE);
		assertEquals("OF", canvas.textInput.getText());
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, canvas.screenState);
		assertEquals(7, canvas.game.level);
		// Left soft opens the quit prompt and a second left soft confirms it, back at the menu.
		phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
		assertEquals(1, canvas.screenState);

		phone.choose(3);
		// "A" alone is not a title, so the right soft key keeps the password screen.
		phone.press(50, Phone.RIGHT_SOFT);
		assertEquals(5, canvas.screenState);
		assertTrue(canvas.passwordInvalid);
		// Left soft dismisses the error and clears the typed text.
		phone.press(Phone.LEFT_SOFT);
		assertEquals("", canvas.textInput.getText());
		// "THE" by multi-tap: 8, 4 4, 3 3.
		phone.press(56, 52, 52, 51, 51);
		assertEquals("THE", canvas.textInput.getText());
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, canvas.screenState);
		assertEquals(1, canvas.game.level);
		phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);

		phone.choose(3);
		// Star leaves the password screen for the menu.
		phone.press(Phone.STAR);
		assertEquals(1, canvas.screenState);
	}
}
