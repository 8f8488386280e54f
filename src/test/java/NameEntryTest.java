/*
 * Checks NameEntry's text input, both multi-tap on number keys and letter choice on a wrapping
 * grid. It also checks that a grid laid out for a 128 × 128 screen paints the selected letter and
 * the typed name inside that area.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NameEntryTest {
	/**
	 * One canvas from a single emulator start, shared by every test here.
	 */
	static MainCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.start().canvas;
	}

	/**
	 * Builds a fresh entry and feeds it each key code in order.
	 */
	private static NameEntry keys(int... codes) {
		NameEntry entry = new NameEntry(canvas);
		for (int code : codes) {
			entry.handleKey(code);
		}
		return entry;
	}

	@Test
	public void multiTapCyclesLettersThenDigitAndWraps() {
		// Key 50 runs A, B, C, 2 and wraps to A on the fifth press; two presses of 48 give 0.
		assertEquals("2", keys(50, 50, 50, 50).getText());
		assertEquals("A", keys(50, 50, 50, 50, 50).getText());
		assertEquals("B0", keys(50, 50, 48, 48).getText());
	}

	@Test
	public void sameKeyAfterTheWindowStartsANewCharacter() {
		NameEntry entry = keys(50);
		// Setting the last press 1600 ms back puts the next press outside the multi-tap window, so
		// it starts a new character.
		entry.lastKeyTime -= 1600;
		entry.handleKey(50);
		assertEquals("AA", entry.getText());
	}

	@Test
	public void gridWrapsAroundRowsAndColumns() {
		NameEntry entry = keys(Phone.UP);
		// Up from index 0 wraps to 27, the first cell of the fourth row, since Left below shows
		// rows of nine (27 = 3 × 9).
		assertEquals(27, entry.keyIndex);
		assertEquals(54 + 3 * entry.rowStep, entry.selectorY);
		entry.handleKey(Phone.DOWN);
		assertEquals(0, entry.keyIndex);
		entry.handleKey(Phone.LEFT);
		assertEquals(8, entry.keyIndex);
		entry.handleKey(Phone.RIGHT);
		assertEquals(0, entry.keyIndex);
		// Column 0 puts the selector at x 20.
		assertEquals(20, entry.selectorX);
		// Code 32 enters the grid letter under the selector.
		entry.handleKey(32);
		assertEquals("A", entry.getText());
	}

	@Test
	public void smallScreenGridLiesUnderTheSelectorAndTextStaysOnScreen() {
		// The entry is built for a 128 × 128 screen and the size restored afterwards, so the
		// checks below show the layout chosen at construction.
		canvas.screenWidth = canvas.screenHeight = 128;
		NameEntry entry = new NameEntry(canvas);
		canvas.screenWidth = 176;
		canvas.screenHeight = 208;
		entry.handleKey(50);
		Image screen = Image.createImage(128, 128);
		Graphics g = screen.getGraphics();
		g.setColor(0x808080);
		g.fillRect(0, 0, 128, 128);
		// Paints with an empty label onto a plain grey background, so any white or black found
		// came from the entry.
		entry.paintEntry(g, "", 0);
		assertTrue("letter A inside the selector", has(screen, 0xffffff, entry.selectorX + 1,
				entry.selectorY + 1, 13, 17));
		// Key 50 typed "A" earlier; black pixels in this box show the name drawn there.
		assertTrue("name drawn where the cursor draws it", has(screen, 0x000000, 22, 92, 30, 14));
	}

	/**
	 * Reads the rectangle's pixels and compares only their low 24 bits, so alpha is ignored.
	 */
	private static boolean has(Image image, int colour, int x, int y, int width, int height) {
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, x, y, width, height);
		for (int pixel : pixels) {
			if ((pixel & 0xffffff) == colour) {
				return true;
			}
		}
		return false;
	}
}
