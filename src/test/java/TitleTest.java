/*
 * Enters levels 3, 6, 9 and 12 in turn and checks that each opens on its title (state 9). Left
 * soft then resumes play with a new render timer.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class TitleTest {

	@Test
	public void levelsFourSevenTenAndThirteenOpenWithTheirTitle() {
		Phone phone = Phone.start();
		GameScreen game = phone.play();
		for (int l = 3; l <= 12; l += 3) {
			phone.enterLevel(l);
			assertEquals(9, phone.canvas.screenState);
			assertEquals(l, game.level);
			assertEquals(game.levelTitles[l], game.levelTitle);
			phone.press(Phone.LEFT_SOFT);
			assertEquals(2, phone.canvas.screenState);
			assertEquals(l, game.level);
			assertNotNull(game.timer);
			// Resuming starts the render timer again, so the game is frozen before the next
			// enterLevel.
			phone.freeze();
		}
	}
}
