import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;

import static org.junit.Assert.fail;

/**
 * Starts the game in MicroEmulator's headless host with the device profile from stubs/ and
 * drives it with the game's own key codes, as the phone's buttons do.
 */
final class Phone {
	static final int LEFT_SOFT = -21, RIGHT_SOFT = -22, UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5,
			FIRE = -20, STAR = 42;

	final BenChase midlet;
	final MainCanvas canvas;

	private Phone(BenChase midlet) {
		this.midlet = midlet;
		canvas = midlet.canvas;
	}

	/** Starts the MIDlet and waits for the main menu. */
	static Phone start() {
		Headless.main(new String[] {"--appclassloader", "system", "--device",
				"org/microemu/device/default/motorola-keys.xml", "BenChase"});
		await("MIDlet started", () -> MIDletBridge.getCurrentMIDlet() instanceof BenChase);
		Phone phone = new Phone((BenChase) MIDletBridge.getCurrentMIDlet());
		await("main menu shown", () -> phone.canvas.menuReadyToShow);
		return phone;
	}

	/** Polls cond for at most ten seconds. */
	static void await(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for: " + what);
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	void awaitState(int state) {
		await("screen state " + state, () -> canvas.screenState == state);
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Presses and releases each key in turn, waiting until the host has handled both events. */
	void press(int... keys) {
		for (int key : keys) {
			display().keyPressed(key);
			sync();
			display().keyReleased(key);
			sync();
		}
	}

	/**
	 * Waits until the host's event thread has run every event queued so far, and the paints
	 * that those events queue in turn.
	 */
	void sync() {
		for (int round = 0; round < 3; round++) {
			CountDownLatch done = new CountDownLatch(1);
			Display.getDisplay(midlet).callSerially(done::countDown);
			awaitLatch(done);
		}
	}

	private static void awaitLatch(CountDownLatch latch) {
		try {
			if (!latch.await(10, TimeUnit.SECONDS)) {
				fail("thread stuck");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Moves the menu selection to item and fires it. */
	void choose(int item) {
		while (canvas.menuIndex != item) {
			press(DOWN);
		}
		press(FIRE);
	}

	/** Menu item 0 (Play), then the render timer is stopped so that tick() steps the game. */
	GameScreen play() {
		choose(0);
		awaitState(2);
		freeze();
		return canvas.game;
	}

	/**
	 * Stops the render timer with the game's own stopRendering, run on that timer's thread after
	 * any frame it has under way, so that no frame comes late.
	 */
	void freeze() {
		Timer timer = canvas.game.timer;
		if (timer != null) {
			CountDownLatch stopped = new CountDownLatch(1);
			timer.schedule(new TimerTask() {
				public void run() {
					midlet.stopRendering();
					stopped.countDown();
				}
			}, 0);
			awaitLatch(stopped);
		}
		sync();
	}

	/** One game frame: a paint on the host's event thread. */
	void tick() {
		canvas.repaintNow();
	}

	/** Clears the current level's jewels and enters level l through the door, as the game does. */
	void enterLevel(int l) {
		GameScreen game = canvas.game;
		game.coins.removeAllElements();
		game.stageIndex = l - 1;
		game.touchingGoal = true;
		tick();
	}

	/** Takes the last life's energy and lets the game run until it shows the lives offer. */
	void loseLastLife() {
		GameScreen game = canvas.game;
		game.lives = 1;
		game.energy = 0;
		midlet.startRendering();
		awaitState(100);
	}

	/** Moves the unlock timer 30.5 s back and waits for the purchase dialog's prompt. */
	void openUnlockDialog() {
		GameScreen game = canvas.game;
		game.unlockStartTime = System.currentTimeMillis() - 30500;
		await("unlock prompt", () -> canvas.screenState == 200 && purchaseState(game) == 1);
	}

	/**
	 * Waits until the one-second window that opens the dialog is over, as a player reading the
	 * dialog would: within it, the purchase loop may open the dialog again.
	 */
	void awaitUnlockWindowClosed() {
		GameScreen game = canvas.game;
		await("unlock window closed", () -> System.currentTimeMillis() - game.unlockStartTime > 31000);
	}

	/** Pays the unlock purchase in full: the test must have set the SMS stand-in to pay. */
	void buyUnlock() {
		GameScreen game = canvas.game;
		int before = Connection.sent.size();
		openUnlockDialog();
		for (int message = 1; message <= 3; message++) {
			press(LEFT_SOFT);
			int sent = message;
			await("message " + sent + " sent", () -> Connection.sent.size() == before + sent
					&& purchaseState(game) == (sent < 3 ? 1 : 2));
		}
		awaitUnlockWindowClosed();
		press(RIGHT_SOFT);
	}

	/** GameScreen's private unlock dialog state: 1 prompt, 2 all sent, 4 send queued. */
	static int purchaseState(GameScreen game) {
		try {
			Field field = GameScreen.class.getDeclaredField("purchaseState");
			field.setAccessible(true);
			return field.getShort(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Whether some thread is still in GameScreen.run(): its purchase loop or its lives send. */
	static boolean purchaseLoopRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("GameScreen") && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Puts a score in the high-score table through the game's own ScoreStore. */
	void addScore(String name, int score) {
		canvas.game.scoreTracker.compareScore(score);
		canvas.game.scoreTracker.saveScore(name);
	}

	static String[] records(String store) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		String[] out = new String[rs.getNumRecords()];
		for (int i = 0; i < out.length; i++) {
			out[i] = new String(rs.getRecord(i + 1));
		}
		rs.closeRecordStore();
		return out;
	}
}
