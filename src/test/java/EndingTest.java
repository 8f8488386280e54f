/*
 * Jumps to level 12, collects its four jewels one by one, and walks into its door. It then checks
 * that the ending text opens (state 10), that paging stops at the last page of ten lines, and that
 * leaving reaches state 8 with the score kept and endState 1.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EndingTest {

	@Test
	public void bonusJewelsThenTheDoorOpenTheEndingText() {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		GameScreen game = phone.play();
		phone.enterLevel(12);
		phone.press(Phone.LEFT_SOFT);
		// Dismissing the level title restarts the render timer, so the game is frozen again before
		// stepping it by hand.
		phone.freeze();
		assertEquals(12, game.level);
		// Only one jewel shows at a time, so each pass moves the player onto it and one tick
		// collects it, giving 4 × 10 = 40.
		for (int jewel = 0; jewel < 4; jewel++) {
			assertEquals(1, game.coins.size());
			Sprite coin = (Sprite) game.coins.elementAt(0);
			game.player.setPosition(coin.x, 144);
			phone.tick();
		}
		assertEquals(0, game.coins.size());
		assertEquals(40, game.score);
		game.player.setPosition(game.doorXs[12] - 4, 144);
		phone.tick();
		phone.tick();
		assertEquals(10, canvas.screenState);
		assertEquals("As Ben emerged", canvas.endingLines[0]);

		for (int page = 1; page <= 5; page++) {
			phone.press(Phone.DOWN);
		}
		// Five Down presses from page 0 stop at (length − 1) / 10; the Up check below puts that
		// last page at 4.
		assertEquals((canvas.endingLines.length - 1) / 10, canvas.pagePointer);
		phone.press(Phone.UP);
		assertEquals(3, canvas.pagePointer);

		phone.press(Phone.LEFT_SOFT);
		phone.awaitState(8);
		assertEquals(40, game.score);
		assertEquals(1, game.endState);
	}
}
