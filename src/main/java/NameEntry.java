/*
 * Builds a name of up to 10 characters in two ways: moving a highlight box over a 4 × 9 grid of
 * A–Z and 0–9 and selecting a label, or multi-tapping the numeric keypad, where repeats of one
 * digit key within 1.5 s cycle the last character. The owner canvas calls paintEntry to draw and
 * handleKey for each key. When no blinkTimer is running, paintEntry starts a 200 ms one whose
 * InputTimeoutTask repaints until the owner's screenState changes. keyIndex and
 * selectorX/selectorY are always moved together.
 */
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NameEntry
{

	/**
	 * Defaults suit larger screens; a 128 × 128 screen gets a smaller selector origin and 13 × 14
	 * pixel spacing.
	 */
	public NameEntry(MainCanvas mainCanvas)
	{
		selectorX = 20;
		selectorY = 54;
		initialized = 0;
		blinkTimer = null;
		blinkTick = 0;
		keyLabels = (new String[] {
				"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", 
				"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", 
				"U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", 
				"5", "6", "7", "8", "9", "0"
			});
		lastKeyTime = 0L;
		lastKey = 100;
		keysAbc = (new char[] {
				'A', 'B', 'C', '2'
			});
		keysDef = (new char[] {
				'D', 'E', 'F', '3'
			});
		keysGhi = (new char[] {
				'G', 'H', 'I', '4'
			});
		keysJkl = (new char[] {
				'J', 'K', 'L', '5'
			});
		keysMno = (new char[] {
				'M', 'N', 'O', '6'
			});
		keysPqrs = (new char[] {
				'P', 'Q', 'R', 'S', '7'
			});
		keysTuv = (new char[] {
				'T', 'U', 'V', '8'
			});
		keysWxyz = (new char[] {
				'W', 'X', 'Y', 'Z', '9'
			});
		keyPending = false;
		colStep = 16;
		rowStep = 18;
		owner = mainCanvas;
		screenWidth = owner.screenWidth;
		text = new StringBuffer();
		screenHeight = owner.screenHeight;
		if(screenWidth == 128 && screenHeight == 128)
		{
			selectorX = 7;
			selectorY = 18;
			colStep = 13;
			rowStep = 14;
		}
	}

	public final void paintEntry(Graphics g, String s, int i)
	{
		// i = state
		if(i == 11 && initialized == 0)
		{
			
			text = text.append(owner.inputName);
			initialized = 1;
		}
		cursorX = 22;
		cursorY = 55;
		// On 128 x 128 screens the grid starts 2 px right of and 1 px below the smaller selector
		// origin, as it does on larger screens.
		if(screenWidth == 128 && screenHeight == 128)
		{
			cursorX = 9;
			cursorY = 19;
		}
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(255, 255, 255);
		// Labels wrap after indices 8, 17 and 26. x goes back nine columns and then gains colStep,
		// so every row starts where the first did (22 with colStep 16).
		for(int j = 0; j < 36; j++)
		{
			g.drawString(keyLabels[j], cursorX, cursorY, 20);
			if(j == 8 || j == 17 || j == 26)
			{
				cursorX -= colStep * 9;
				cursorY += rowStep;
			}
			cursorX += colStep;
		}

		g.setColor(0xffffff);
		g.drawString(s, 57, 31, 20);
		g.setColor(193, 193, 193);
		g.drawRect(39, 137, 95, 20);
		g.setColor(250, 250, 250);
		g.fillRect(42, 140, 90, 15);
		paintSelector(g);
		paintCursor(g);
		// InputTimeoutTask sets blinkTimer to null when the state changes, so the next paintEntry
		// starts a fresh one bound to the new state.
		if(blinkTimer == null)
		{
			blinkTimer = new Timer();
			blinkTimer.schedule(new InputTimeoutTask(this, i), 0L, 200L);
		}
	}

	private void paintSelector(Graphics g)
	{
		g.setColor(0, 168, 255);
		g.drawRect(selectorX, selectorY, 14, 18);
	}

	private void paintCursor(Graphics g)
	{
		long l = System.currentTimeMillis();
		long l1 = l - lastKeyTime;
		// keyPending lapses 1.5 s after the last key, the same window handleKey uses for
		// multi-tap.
		if(l1 > 1500L && keyPending)
			keyPending = false;
		if(text.length() < 11)
		{
			int i = text.length();
			// The bar shows on one paint in five: a tick of 0 draws it and resets, the increment
			// makes it 1, and 1 to 4 draw plain text. It is hidden while a key is pending or at 10
			// characters.
			if(blinkTick % 5 == 0 && keyPending == false && text.length() < 10)
			{
				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			if(screenWidth == 128 && screenHeight == 128)
				g.drawString(text + "|", 22, 92, 20);
			else					
					g.drawString(text + "|", 44, 139, 20);
				blinkTick = 0;
			} else
			{
				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			if(screenWidth == 128 && screenHeight == 128)
				g.drawString(text.toString(), 22, 92, 20);
			else
					g.drawString(text.toString(), 44, 139, 20);
			}
			blinkTick++;
		}
	}

	public final String getText()
	{
		return text.toString();
	}

	/**
	 * Advances the last character to the next entry in the group, wrapping from the end: with
	 * keysAbc, 'C' becomes '2' and '2' becomes 'A'. A last character outside the group is left
	 * alone; empty text throws inside the try and is only printed.
	 */
	private void cycleKey(char ac[])
	{
		try
		{
			char c = text.charAt(text.length() - 1);
			for(int i = 0; i < ac.length; i++)
			{
				if(c != ac[i])
					continue;
				text = text.deleteCharAt(text.length() - 1);
				if(i == ac.length - 1)
					i = -1;
				text = text.append(ac[i + 1]);
				return;
			}
		}
		catch(Exception exception)
		{
			System.out.println("2 " + exception);
		}
		return;
	}

	public final void handleKey(int i)
	{
		// j is the length before this key's edit; only the soft-key branch refreshes it.
		int j = text.length();


        // Key code -1 moves up a row of nine, wrapping from the top row to the bottom: index 4
        // becomes 31.
        if(i == -1)
        {
            if(keyIndex - 9 >= 0)
            {
                keyIndex -= 9;
                selectorY-=rowStep;
            } else
            
            	{
                keyIndex += 27;
                selectorY += rowStep*3;
            
            	}
        }
        else if(i == MainCanvas.keyDown)
        {
            // Down from the bottom row wraps to the top: 31 + 9 = 40 exceeds 35, so 31 − 27 = 4.
            if(keyIndex + 9 <= 35)
            {
                keyIndex += 9;
                selectorY += rowStep;
            } else
            
            	
            	{
                    keyIndex -= 27;
                    selectorY -= rowStep*3;
                
                	}
        }
        else if(i == MainCanvas.keyLeft)
        {
            // Left from the first column jumps to the last column of the same row, e.g. 9 becomes
            // 17.
            if(keyIndex == 0 || keyIndex == 9 || keyIndex == 18 || keyIndex == 27)
            {
                keyIndex += 8;
                selectorX += colStep*8;
            } else
            
            	{
                    keyIndex--;
                    selectorX -= colStep;
                
            	}
        }
        else if(i == MainCanvas.keyRight)
        {
            keyPending = false;
            // Right from the last column wraps to the first of the same row, e.g. 26 becomes 18.
            if(keyIndex == 8 || keyIndex == 17 || keyIndex == 26 || keyIndex == 35)
            {
                keyIndex -= 8;
                selectorX -= colStep*8;
            } else
            
            	{
                    keyIndex++;
                    selectorX += colStep;
                
            		}
        
        }
        else if(i == 32 && j < 10)
        {
			text = text.append(keyLabels[keyIndex]);
			// A grid letter ends multi-tap, so the next digit starts a new character.
			lastKey = 100;
        }
		
		if(i == MainCanvas.keyLeftSoft)
		{ 
			if(j > 0)
				text = text.deleteCharAt(j - 1);
			j = text.length();
			blinkTick = 0;
			keyPending = false;
			lastKey=100;
		}
		 try {
		// A full name after the multi-tap window has passed takes no more input
		if(text.length() >= 10 && System.currentTimeMillis() - lastKeyTime > 1500L)
			return;
		
		if(text.length()<=10){
			// Keys 48–57 are the MIDP keypad codes for 0–9. A digit appends its first character if
			// the name is under 10 and either the 1.5 s window has passed or another key came
			// last: 2 gives 'A', 2 again within 1.5 s gives 'B' via cycleKey, and 2 after a pause
			// appends a new 'A'.
			if(text.length() >= 0 && text.length() < 10 && (System.currentTimeMillis() - lastKeyTime > 1500L || i != lastKey))
			{
						try
						{
							if(i == 48)
							{
								text = text.append(" ");
								lastKey = 48;
							} else
							if(i == 49)
							{
								text = text.append("1");
								lastKey = 49;
							} else
							if(i == 50)
							{
								text = text.append("A");
								lastKey = 50;
							} else
							if(i == 51)
							{
								text = text.append("D");
								lastKey = 51;
							} else
							if(i == 52)
							{
								text = text.append("G");
								lastKey = 52;
							} else
							if(i == 53)
							{
								text = text.append("J");
								lastKey = 53;
							} else
							if(i == 54)
							{
								text = text.append("M");
								lastKey = 54;
							} else
							if(i == 55)
							{
								text = text.append("P");
								lastKey = 55;
							} else
							if(i == 56)
							{
								text = text.append("T");
								lastKey = 56;
							} else
							if(i == 57)
							{
								text = text.append("W");
								lastKey = 57;
							}
						}
						
				
				catch(Exception exception1)
				{
					System.out.println("11 " + exception1);
				}
				
			}else
			if(System.currentTimeMillis() - lastKeyTime < 1500L && lastKey == 48 && i == 48)
						{
							try
							{
								char c1 = text.charAt(text.length() - 1);
								if(c1 == ' ')//32
								{
									text = text.deleteCharAt(text.length() - 1);
									text = text.append("0");// 48
								} else
								if(c1 == '0')
								{
									text = text.deleteCharAt(text.length() - 1);//48
									text = text.append(" ");
								}
							}
							catch(Exception exception2)
							{
								System.out.println("1 " + exception2);
							}
							
						}
		
					else 
					if(System.currentTimeMillis() - lastKeyTime < 1500L)
							{
								if(lastKey == 50 && i == 50)
									cycleKey(keysAbc);
								else
								if(lastKey == 51 && i == 51)
									cycleKey(keysDef);
								else
								if(lastKey == 52 && i == 52)
									cycleKey(keysGhi);
								else
								if(lastKey == 53 && i == 53)
									cycleKey(keysJkl);
								else
								if(lastKey == 54 && i == 54)
									cycleKey(keysMno);
								else
								if(lastKey == 55 && i == 55)
									cycleKey(keysPqrs);
								else
								if(lastKey == 56 && i == 56)
									cycleKey(keysTuv);
								else
								if(lastKey == 57 && i == 57)
									cycleKey(keysWxyz);
							
							}
			try
			{		owner.repaintNow();	}
			catch(Exception exception3)
			{
				System.out.println("12 " + exception3);
			}
		    // Every key that reaches this point, arrows and soft key included, marks a key pending
		    // and restarts the 1.5 s window.
		    keyPending = true;
			lastKeyTime = System.currentTimeMillis();
		
		}
		
		 }
		 catch(Exception exception4)
		 {System.out.println("abcd " + exception4);
		}
		 owner.repaintNow();
	}

	int initialized;
	int screenWidth;
	int screenHeight;
	int cursorX;
	int cursorY;
	int selectorX;
	int selectorY;
	int keyIndex;
	StringBuffer text;
	MainCanvas owner;
	Timer blinkTimer;
	int blinkTick;
	/**
	 * Grid labels in reading order, nine per row; keyIndex 0–35 indexes this array.
	 */
	String keyLabels[] = {
		"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", 
		"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", 
		"U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", 
		"5", "6", "7", "8", "9", "0"
	};
	long lastKeyTime;
	/**
	 * 100 matches none of the key codes compared against, so the next digit appends a new
	 * character rather than cycling.
	 */
	int lastKey;
	/**
	 * Multi-tap groups: letters in order, then the key's own digit, which cycleKey wraps back to
	 * the first letter.
	 */
	char keysAbc[] = {
		'A', 'B', 'C', '2'
	};
	char keysDef[] = {
		'D', 'E', 'F', '3'
	};
	char keysGhi[] = {
		'G', 'H', 'I', '4'
	};
	char keysJkl[] = {
		'J', 'K', 'L', '5'
	};
	char keysMno[] = {
		'M', 'N', 'O', '6'
	};
	char keysPqrs[] = {
		'P', 'Q', 'R', 'S', '7'
	};
	char keysTuv[] = {
		'T', 'U', 'V', '8'
	};
	char keysWxyz[] = {
		'W', 'X', 'Y', 'Z', '9'
	};
	boolean keyPending;
	int colStep;
	int rowStep;



}
