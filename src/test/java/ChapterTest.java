/*
 * Opens menu item 1 (screen state 3) and checks its loaded text lines and paging with Down and Up.
 * It then returns to the menu with item 1 still selected and starts a game at level 0 from there.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChapterTest {

	@Test
	public void chapterPagesReturnsToMenuOrStartsAGame() {
		Phone phone = Phone.start();
		MainCanvas canvas = phone.canvas;
		phone.choose(1);
		assertEquals(3, canvas.screenState);
		assertEquals("==游戏描述==", canvas.chapterText[0]);
		assertEquals("Find the jewels,", canvas.chapterText[18]);
		assertEquals("open the doors!", canvas.chapterText[19]);
		phone.press(Phone.DOWN, Phone.DOWN);
		assertEquals(1, canvas.pagePointer);
		phone.press(Phone.UP);
		assertEquals(0, canvas.pagePointer);
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, canvas.screenState);
		assertEquals(1, canvas.menuIndex);

		// Fire reopens the still-selected item 1, and its right soft key starts a game.
		phone.press(Phone.FIRE, Phone.RIGHT_SOFT);
		assertEquals(2, canvas.screenState);
		assertEquals(0, canvas.game.level);
	}
}
