/*
 * Declines, then accepts, the lives offer after the last life is lost. It checks that paying by
 * SMS restores four lives, cancels the old render timer, and sends one message. It also checks
 * that the unlock purchase then adds three more messages and that a later game's purchase loop
 * ends once its window closes.
 */
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

public class LivesOfferTest {

	@Test
	public void lastLifeGoneOffersLivesBySms() {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		GameScreen game = phone.play();
		phone.loseLastLife();
		phone.press(Phone.LEFT_SOFT);
		// The left soft key on the offer leads to state 102, and the right soft key there returns
		// to the offer (state 100).
		phone.awaitState(102);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(100, canvas.screenState);

		// The SMS service now accepts messages, so the lives send succeeds.
		Connection.setPaid(true);
		Timer renderTimer = game.timer;
		phone.press(Phone.LEFT_SOFT);
		Phone.await("play resumed", () -> canvas.screenState == 2 && !canvas.paused);
		assertEquals(4, game.lives);
		assertFalse(game.gameOver);
		assertEquals(1, Connection.sent.size());
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
		// fail means the old timer was never stopped.
		try {
			renderTimer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000L);
			fail("the render timer from before the offer still runs beside the new one");
		} catch (IllegalStateException cancelled) {
		}

		// The game's own loop still opens the unlock dialog 30 s after Play.
		phone.buyUnlock();
		// One lives message plus the unlock purchase's three.
		assertEquals(4, Connection.sent.size());

		// With the unlock known, the next game's loop stops at its window.
		phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
		game = phone.play();
		// Puts the unlock timer 30.5 s back so the new game's unlock window is open at once.
		game.unlockStartTime = System.currentTimeMillis() - 30500;
		phone.awaitUnlockWindowClosed();
		Phone.await("second game's purchase loop ended", () -> !Phone.purchaseLoopRunning());
	}
}
