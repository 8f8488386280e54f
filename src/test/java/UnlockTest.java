/*
 * Checks that the unlock dialog opens 30 s into a game and that an unpaid send leaves it on the
 * prompt. It then checks that closing the dialog ends the game, and that a paid purchase sends
 * three numbered messages. After that, a new game stays in play past the window.
 */
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UnlockTest {

	@Test
	public void unlockDialogAfterThirtySecondsStaysUntilPaid() {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		GameScreen game = phone.play();
		phone.openUnlockDialog();
		// The service is unpaid, so the send fails and the dialog goes back to its prompt with
		// nothing sent.
		phone.press(Phone.LEFT_SOFT);
		Phone.await("send tried", () -> Phone.purchaseState(game) == 1);
		assertEquals(0, Connection.sent.size());
		assertFalse(ScoreStore.hasPurview());
		phone.awaitUnlockWindowClosed();
		// Right soft after the window closes ends the game and returns to the menu.
		phone.press(Phone.RIGHT_SOFT);
		assertTrue(game.gameOver);
		phone.awaitState(1);

		// Fire starts a new game, and right soft then left soft quits it.
		phone.press(Phone.FIRE, Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
		assertEquals(1, canvas.screenState);
		Phone.await("quit game's purchase loop ended", () -> !Phone.purchaseLoopRunning());

		Connection.setPaid(true);
		phone.press(Phone.FIRE);
		assertEquals(2, canvas.screenState);
		phone.buyUnlock();
		assertEquals(3, Connection.sent.size());
		// The three messages of the purchase share this address; each carries "(part/3)".
		assertEquals("sms://12345678", ((String[]) Connection.sent.elementAt(0))[0]);
		for (int part = 1; part <= 3; part++) {
			String text = ((String[]) Connection.sent.elementAt(part - 1))[1];
			assertTrue(text, text.contains("(" + part + "/3)"));
		}
		assertTrue(ScoreStore.hasPurview());
		assertEquals(2, canvas.screenState);
		assertFalse(game.gameOver);

		// Two left soft presses quit to the menu and Fire starts a new game; once unlocked, the
		// open window no longer shows the dialog.
		phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT, Phone.FIRE);
		assertEquals(2, canvas.screenState);
		game.unlockStartTime = System.currentTimeMillis() - 30500;
		phone.awaitUnlockWindowClosed();
		assertEquals(2, canvas.screenState);
	}
}
