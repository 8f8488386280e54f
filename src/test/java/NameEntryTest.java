import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NameEntryTest {
	static MainCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.start().canvas;
	}

	private static NameEntry keys(int... codes) {
		NameEntry entry = new NameEntry(canvas);
		for (int code : codes) {
			entry.handleKey(code);
		}
		return entry;
	}

	@Test
	public void multiTapCyclesLettersThenDigitAndWraps() {
		assertEquals("2", keys(50, 50, 50, 50).getText());
		assertEquals("A", keys(50, 50, 50, 50, 50).getText());
		assertEquals("B0", keys(50, 50, 48, 48).getText());
	}

	@Test
	public void sameKeyAfterTheWindowStartsANewCharacter() {
		NameEntry entry = keys(50);
		entry.lastKeyTime -= 1600;
		entry.handleKey(50);
		assertEquals("AA", entry.getText());
	}

	@Test
	public void gridWrapsAroundRowsAndColumns() {
		NameEntry entry = keys(Phone.UP);
		assertEquals(27, entry.keyIndex);
		assertEquals(54 + 3 * entry.rowStep, entry.selectorY);
		entry.handleKey(Phone.DOWN);
		assertEquals(0, entry.keyIndex);
		entry.handleKey(Phone.LEFT);
		assertEquals(8, entry.keyIndex);
		entry.handleKey(Phone.RIGHT);
		assertEquals(0, entry.keyIndex);
		assertEquals(20, entry.selectorX);
		entry.handleKey(32);
		assertEquals("A", entry.getText());
	}
}
