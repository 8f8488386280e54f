/*
 * Adds two stored scores, then ends a game at 30 points by declining the lives offer. It checks
 * that an empty name is refused and that the name "B" is stored between the two scores.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameOverTest {

	@Test
	public void decliningLivesEndsGameAndAQualifyingScoreIsNamedAndListed() throws Exception {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		GameScreen game = phone.play();
		phone.addScore("ANN", 50);
		phone.addScore("BOB", 20);

		game.score = 30;
		phone.loseLastLife();
		// The right soft key on the lives offer (state 100) declines it and ends the game.
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(game.gameOver);
		phone.awaitState(8);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(11, canvas.screenState);

		// With no name typed, the right soft key keeps state 11 and adds no record.
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(11, canvas.screenState);
		assertEquals(2, Phone.records(canvas.scoreStoreName).length);

		// Two presses of key 50 spell "B", and the right soft key saves it.
		phone.press(50, 50, Phone.RIGHT_SOFT);
		assertEquals(6, canvas.screenState);
		String[] list = {"ANN:50", "B:30", "BOB:20"};
		assertArrayEquals(list, Phone.records(canvas.scoreStoreName));
		assertArrayEquals(list, canvas.scoreBoard.entries.toArray());
	}
}
