/*
 * Checks ScoreStore ordering: a new score is placed by value and lower ones move down. The table
 * keeps five entries, so a score equal to the lowest one does not qualify.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ScoreStoreTest {
	/**
	 * Game from a single emulator start, shared by all tests here.
	 */
	static GameScreen game;
	ScoreStore store;

	@BeforeClass
	public static void start() {
		game = Phone.start().canvas.game;
	}

	@Before
	public void emptyStore() throws Exception {
		store = new ScoreStore(game);
		try {
			RecordStore.deleteRecordStore(store.storeName);
		} catch (Exception none) {
		}
	}

	/**
	 * compareScore sets endState to 1 for a qualifying score, and only then is the name saved.
	 */
	private void add(String name, int score) {
		store.compareScore(score);
		assertEquals(1, game.endState);
		store.saveScore(name);
	}

	@Test
	public void scoreBetweenOthersTakesItsPlaceAndTheRestShiftDown() throws Exception {
		add("A", 90);
		add("B", 70);
		add("C", 40);
		add("X", 80);
		assertArrayEquals(new String[] {"A:90", "X:80", "B:70", "C:40"}, Phone.records(store.storeName));
	}

	@Test
	public void fullTableDropsTheLowestAndATieWithItDoesNotQualify() throws Exception {
		// Fills the table with 90, 80, 70, 60, 50.
		for (int score = 90; score >= 50; score -= 10) {
			add("P" + score, score);
		}
		// 50 ties the lowest entry and is refused, so endState is 0.
		store.compareScore(50);
		assertEquals(0, game.endState);
		// 65 goes between 70 and 60, and 50 drops out.
		add("X", 65);
		assertArrayEquals(new String[] {"P90:90", "P80:80", "P70:70", "X:65", "P60:60"},
				Phone.records(store.storeName));
	}
}
