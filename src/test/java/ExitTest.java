/*
 * Selects the last menu item by pressing Up from item 0, fires it, and waits until the emulator no
 * longer reports this MIDlet as current.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNull;

public class ExitTest {

	@Test
	public void exitDestroysTheMidlet() {
		Phone phone = Phone.start();
		phone.press(Phone.UP);
		phone.display().keyPressed(Phone.FIRE);
		Phone.await("MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
		assertNull(phone.canvas.game);
	}
}
