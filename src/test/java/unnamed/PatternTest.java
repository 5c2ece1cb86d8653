/*
 * Checks Pattern with no screen involved: how colorAt holds or fades between frames, the exact
 * layout that save writes and load reads back, and where insertSorted places each new show in the
 * shared list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Test;

public class PatternTest
{
	/** Colours 15, 127 and 255 are the greys 240, 128 and 0 of the grid's last column. */
	@Test
	public void colorAtHoldsAnAppearFrameAndFadesFromTheFrameBeforeOrTheLast()
	{
		Pattern p = new Pattern();
		assertEquals(0, p.colorAt(100));
		p.steps.addElement(new Frame(255, 1000, true));
		p.steps.addElement(new Frame(15, 1000, false));
		p.steps.addElement(new Frame(127, 1000, true));
		// The frames span 0 to 1000, 1000 to 2000 and 2000 to 3000. The second frame appears, so
		// it holds grey 240 for its whole span.
		assertEquals(0xf0f0f0, p.colorAt(1000));
		assertEquals(0xf0f0f0, p.colorAt(1999));
		// Halfway through the third frame, the colour fades from 240 toward 128: 240 - 112 / 2 =
		// 184, which is 0xb8.
		assertEquals(0xb8b8b8, p.colorAt(2500));
		// The first frame fades from the last frame's 128 toward 0, and 250 is a quarter of the
		// way: 128 - 32 = 96, which is 0x60.
		assertEquals(0x606060, p.colorAt(250));
	}

	@Test
	public void recordHoldsTheNameThenDurationColourAndFadeOfEachFrame() throws Exception
	{
		Pattern p = new Pattern();
		p.name = "Dawn \u00e9";
		p.steps.addElement(new Frame(117, 1500, true));
		p.steps.addElement(new Frame(3, 500, false));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		p.save(bytes);

		// No frame count is written, so frames follow the name until the data ends.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("Dawn \u00e9", in.readUTF());
		assertEquals(1500, in.readInt());
		assertEquals(117, in.readInt());
		assertEquals(true, in.readBoolean());
		assertEquals(500, in.readInt());
		assertEquals(3, in.readInt());
		assertEquals(false, in.readBoolean());
		assertEquals(0, in.available());

		Pattern back = new Pattern();
		back.load(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(p.name, back.name);
		assertEquals(ShowsTest.frames(p), ShowsTest.frames(back));
	}

	@Test
	public void insertSortedOrdersByCaseSensitiveNameAndKeepsEqualNamesInTurn()
	{
		Pattern.allPatterns = new Vector();
		String[] names = { "b", "a", "Zebra", "a" };
		Pattern[] added = new Pattern[names.length];
		for (int i = 0; i < names.length; i++)
		{
			added[i] = new Pattern();
			added[i].name = names[i];
			Pattern.insertSorted(added[i]);
		}
		// compareTo is case sensitive, so "Zebra" sorts before "a", and the second "a" lands after
		// the first.
		assertSame(added[2], Pattern.allPatterns.elementAt(0));
		assertSame(added[1], Pattern.allPatterns.elementAt(1));
		assertSame(added[3], Pattern.allPatterns.elementAt(2));
		assertSame(added[0], Pattern.allPatterns.elementAt(3));
	}
}
