/*
 * Starts a game and walks right to collect a jewel, then checks energy loss from a roller. It lets
 * the running game take one life by energy and one by a fall. It then walks through the door to
 * level 1 and checks energy loss from hazards there and from spikes on level 5.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayTest {

	@Test
	public void playWalksCollectsLosesLivesAndLeavesThroughTheDoor() {
		Phone phone = Phone.start();
		GameScreen game = phone.play();
		assertEquals(0, game.level);
		assertEquals(0, game.score);
		assertEquals(4, game.lives);
		assertEquals(64, game.energy);

		// Key 54 is held across a single tick to measure one frame's step.
		phone.display().keyPressed(54);
		phone.sync();
		int x = game.player.x;
		phone.tick();
		assertEquals(x + 4, game.player.x);
		phone.display().keyReleased(54);
		int jewels = game.coins.size();
		// At most six presses to reach the first jewel; the loop stops once it scores.
		for (int i = 0; i < 6 && game.score == 0; i++) {
			phone.press(54);
		}
		assertEquals(10, game.score);
		assertEquals(jewels - 1, game.coins.size());

		Enemy roller = (Enemy) game.rollers.elementAt(0);
		// Places the player so its bottom edge lines up with the roller's: y = roller.y +
		// roller.height − player.height.
		game.player.setPosition(roller.x, roller.y + roller.height - game.player.height);
		phone.tick();
		assertTrue(game.energy < 64);

		game.energy = 1;
		// The running game loop, not a manual tick, turns zero energy into a lost life and refills
		// energy to 64.
		phone.midlet.startRendering();
		Phone.await("death by energy", () -> game.lives == 3);
		assertEquals(64, game.energy);

		Phone.await("standing again", () -> game.grabbingLadder);
		// Moves the player to x 60 once it stands again, where this test expects a fall that costs
		// the next life.
		game.player.x = 60;
		Phone.await("death by fall", () -> game.lives == 2);

		phone.freeze();
		game.coins.removeAllElements();
		game.player.setPosition(game.doorXs[0] - 20, game.doorYs[0]);
		// Starting 20 px left of the door, up to ten presses walk the player in.
		for (int i = 0; i < 10 && game.level == 0; i++) {
			phone.press(54);
		}
		assertEquals(1, game.level);

		Enemy hazard = (Enemy) game.hazards.elementAt(0);
		game.player.setPosition(hazard.x + 10, hazard.y + hazard.height - game.player.height);
		int energy = game.energy;
		phone.tick();
		assertTrue(game.energy < energy);

		phone.enterLevel(5);
		Enemy spike = (Enemy) game.spikes.elementAt(0);
		game.player.setPosition(spike.x, spike.y + spike.height - game.player.height);
		energy = game.energy;
		phone.tick();
		assertTrue(game.energy < energy);
	}
}
