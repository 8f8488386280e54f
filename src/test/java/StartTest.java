/*
 * Checks that the splash finished loading every resource, that the menu wraps both ways over items
 * 0 to 6, and that a first run stores "0:1" as progress.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest {
	/**
	 * One emulator start shared by both tests.
	 */
	static Phone phone;

	@BeforeClass
	public static void start() {
		phone = Phone.start();
	}

	@Test
	public void splashLoadsEverythingThenMenuWrapsOverSevenItems() {
		MainCanvas canvas = phone.canvas;
		assertEquals(1, canvas.screenState);
		assertEquals(canvas.splashTarget, canvas.loadCounter);
		assertNotNull(canvas.bottomStrip);
		assertNotNull(canvas.chapterText[19]);
		phone.press(Phone.UP);
		assertEquals(6, canvas.menuIndex);
		phone.press(Phone.DOWN);
		assertEquals(0, canvas.menuIndex);
	}

	@Test
	public void firstRunStoresDefaultProgress() throws Exception {
		assertArrayEquals(new String[] {"0:1"}, Phone.records(phone.canvas.settingsStoreName));
	}
}
