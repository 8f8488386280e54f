/*
 * Reads every record of the canvas's score store into entries as strings, replacing any earlier
 * contents.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class RecordListLoader
{

	public RecordListLoader(MainCanvas mainCanvas)
	{
		
		canvas = mainCanvas;
		entries = new Vector();
	}

	protected final void loadEntries()
	{
		try
		{
			store = RecordStore.openRecordStore(canvas.scoreStoreName, true);
			recordCount = store.getNumRecords();
			entries.removeAllElements();
			// Records are read by id 1 to getNumRecords; an exception part way leaves the entries
			// read so far and is only printed.
			for(int i = 1; i <= recordCount; i++)
			{
				record = store.getRecord(i);
				String s = new String(record);
				entries.addElement(s);
			}

			store.closeRecordStore();
		}
		catch(Exception exception)
		{
			System.out.println("exception 1 " + exception);
		}
	}

	int nameX;
	int rowY;
	int scoreX;
	MainCanvas	canvas;
	int	recordCount;
	RecordStore store;
	byte record[];
	Vector entries;

}
