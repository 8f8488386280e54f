/*
 * Keeps a high-score table of at most maxRecords name:score records, highest first. compareScore
 * must run first: it sets the game's endState and saves the score, isEmpty and recordCount that
 * saveScore uses to insert the name in order. The two static methods set and test a flag record in
 * a separate purview store.
 */
import javax.microedition.rms.RecordStore;

public final class ScoreStore {
	GameScreen	game;
	int recordCount;
	int maxRecords = 5;
	RecordStore store;
	byte storedRecord[];
	byte outRecord[];
	byte scratch[];
	int score;
	boolean isEmpty;
	boolean dirty;
	String storeName;

	public ScoreStore(GameScreen osscreen) {
		storeName = "BenChase60Data";
		game = osscreen;
	}

	public final void compareScore(int i) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			recordCount = store.getNumRecords();
			if (recordCount == 0) {
				game.endState = 1;
				isEmpty = true;
				score = i;
				store.closeRecordStore();
				return;
			}
			isEmpty = false;
			// The last record holds the lowest score, parsed after the last ':'. With five records
			// whose lowest is 300, 250 gives endState 0 and 350 gives 1; with fewer than five, any
			// score qualifies.
			storedRecord = store.getRecord(recordCount);
			String s = new String(storedRecord);
			int k = s.lastIndexOf(':') + 1;
			int l = Integer.parseInt(s.substring(k));
			if (i > l || recordCount < maxRecords) {
				score = i;
				game.endState = 1;
				store.closeRecordStore();
				return;
			} else {
				game.endState = 0;
				store.closeRecordStore();
				return;
			}
		} catch (Exception exception) {
			System.out.println("12Exception " + exception);
		}
	}

	  static void markPurview()
	    {
	    	RecordStore recordstore;
	        try
	        {
	            recordstore = RecordStore.openRecordStore("purview", true);
	            String s = "y";
	            // Each call adds another 'y' record; hasPurview needs only one.
	            recordstore.addRecord(s.getBytes(), 0, s.getBytes().length);
	            recordstore.closeRecordStore();
	            return;
	        }
	        catch(Exception exception)
	        {
	            return;
	        }
	    }

	    public static boolean hasPurview()
	    {   
	    	RecordStore recordstore;
	        
	        try
	        {
	        	// Opening with create false throws if the store is missing, which reads as false.
	        	recordstore = RecordStore.openRecordStore("purview", false);
	            int i = recordstore.getNumRecords();
	            if(i <= 0)
	                return false;
	        }
	        catch(Exception exception)
	        {
	            return false;
	        }
	        return true;
	    }
	
	public final void saveScore(String s) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			String s1 = s + ":" + score;
			outRecord = s1.getBytes();
			dirty = false;
			if (isEmpty == false) {
				for (int i = 1; i <= recordCount; i++) {
					storedRecord = store.getRecord(i);
					String s2 = new String(storedRecord);
					int j = s2.lastIndexOf(':') + 1;
					int k = Integer.parseInt(s2.substring(j));
					// Equal scores are skipped, so a tie lands below the existing entry.
					if (score <= k)
						continue;
					dirty = true;
					store.setRecord(i, outRecord, 0, outRecord.length);
					// Ripples older records down one slot: with [900, 500, 200] and 600, record 2
					// becomes the new entry, record 3 gets 500, and 200 is appended because three
					// is below the limit.
					for (int l = i + 1; l <= recordCount; l++) {
						int i1 = store.getRecordSize(l);
						scratch = store.getRecord(l);
						store.setRecord(l, storedRecord, 0, storedRecord.length);
						storedRecord = new byte[i1];
						System.arraycopy(scratch, 0, storedRecord, 0,
								storedRecord.length);
					}

					if (recordCount < maxRecords)
						store
								.addRecord(storedRecord, 0,
										storedRecord.length);
					break;
				}

				// No lower score was found, so the entry goes at the end.
				if (!dirty)
					store.addRecord(outRecord, 0, outRecord.length);
			} else {
				store.addRecord(outRecord, 0, outRecord.length);
			}
			store.closeRecordStore();
		} catch (Exception exception) {
			System.out.println("Exception hello " + exception);
		}
	}
}
