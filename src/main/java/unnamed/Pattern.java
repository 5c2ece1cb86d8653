/*
 * Holds a named light pattern as an ordered Vector of Frame steps, plus a shared 256-entry RGB
 * table that steps index by color. colorAt maps a time offset to a packed 0xRRGGBB color and fades
 * from the previous step when a step asks for it. Each pattern is kept in its own record of the
 * "sws" record store: the name in UTF, then int, int and boolean per step. loadAll fills the
 * static allPatterns list, kept sorted by name, and when the store cannot be read it sets
 * storeFailed and creates built-in defaults instead.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Pattern
{
	/**
	 * These 15 hues fill columns 0-14 of the table; column 15 is filled separately with greys.
	 */
	public static int[] palette = new int[] { 0xff0000, 0xff6600, 0xffcc00, 0xffff00, 0x66ff00, 0x00ff00, 0x00ff66, 0x00ffaa, 0x00fff7, 0x0066ff, 0x0000ff, 0x6600ff, 0xcc00ff, 0xff00cc, 0xff0066, };
	/**
	 * Indexed by column + 16 * row. Each entry is {r, g, b} with values 0-255, and this is the
	 * grid the color picker draws.
	 */
	public static int[][] colorTable = new int[256][];
	static {
		for (int i = 0; i < 256; i++)
		  colorTable[i] = new int[3];

		// row 8 holds the palette, rows 0-7 blend it toward white, rows 9-15 toward black
		for (int i = 0; i < 15; i++)
		{
			// Unpacks 0xRRGGBB into components; for example 0xff6600 becomes {255, 102, 0}.
			colorTable[128 + i] = new int[] {(palette[i] & 0xff0000) >> 16, (palette[i] & 0xff00) >> 8, palette[i] & 0xff};

			int[] base = colorTable[128+i];
			
			for (int row = 0; row < 8; row++)
			{
				int[] dest = colorTable[i + 16 * row];
				// A row mixes (7-row)/9 white with (row+2)/9 hue. For a 0 component, row 0 gives
				// 1785/9 = 198, and row 7 gives the plain hue.
				dest[0] = (255 * (7 - row) + base[0] * (row + 2)) / 9;
				dest[1] = (255 * (7 - row) + base[1] * (row + 2)) / 9;
				dest[2] = (255 * (7 - row) + base[2] * (row + 2)) / 9;
			}

			for (int row = 9; row < 16; row++)
			{
				int[] dest = colorTable[i + 16 * row];
				// Rows 9..15 scale the hue by (17-row)/8. Row 9 is the hue itself, and row 15 is a
				// quarter of it: 255 becomes 63.
				dest[0] = (base[0] * (17 - row) + 0 * (row - 9)) / 8;
				dest[1] = (base[1] * (17 - row) + 0 * (row - 9)) / 8;
				dest[2] = (base[2] * (17 - row) + 0 * (row - 9)) / 8;
			}
		}

		// last column is a grey ramp
		for (int i = 0; i < 16; i++)
		{
			// Row 0 gets 240 and each lower row gets 16 less, so row 15 (index 255) is black.
			colorTable[15 + 16 * i][0] = 16 * (15 - i);
			colorTable[15 + 16 * i][1] = 16 * (15 - i);
			colorTable[15 + 16 * i][2] = 16 * (15 - i);
		}
	}

	public static Hashtable swatchCache = new Hashtable();

	/**
	 * Returns a 12x12 solid image in the table color. Each index is built once and then served
	 * from the cache, which the step list uses for its icons.
	 */
	public static Image swatchImage(int index)
	{
		Integer i = new Integer(index);
		Image img = (Image) swatchCache.get(i);
		if (img == null)
		{
			img = Image.createImage(12, 12);
			Graphics g = img.getGraphics();
			g.setColor(colorTable[index][0], colorTable[index][1], colorTable[index][2]);
			g.fillRect(0, 0, 12, 12);
			// The cache stores an immutable copy of the drawn image.
			img = Image.createImage(img);
			swatchCache.put(i, img);
		}
		return img;
	}

	public String name = null;
	public Vector steps = new Vector();
	/**
	 * 0 means the pattern has not been stored yet; store replaces it with the id that addRecord
	 * returns.
	 */
	public int recordId = 0;

	/**
	 * Kept sorted by name through insertSorted; delete removes entries from it.
	 */
	public static Vector allPatterns = new Vector();

	/**
	 * The sum is in the same time units that colorAt takes.
	 */
	public int totalDuration()
	{
		int sum = 0;
		for (int i = 0; i < steps.size(); i++)
		{
			Frame f = (Frame) steps.elementAt(i);
			sum += f.duration;
		}
		return sum;
	}

	/**
	 * time is an offset into the pattern. The loop leaves i on the step covering it, and
	 * time then becomes the offset within that step. With no steps the result is black (0).
	 */
	public int colorAt(int time)
	{
		int i = 0;
		Frame step = null;
		for (i = 0; i < steps.size(); i++)
		{
			step = (Frame) steps.elementAt(i);
			time -= step.duration;
			if (time < 0)
				break;
		}
		if (step == null)
		  return 0;
		time += step.duration;
		int[] rgb = colorTable[step.color];
		if (step.fade)
		{
			// When i is 0 this wraps to the last step, so a fading first step blends in from the
			// end of the pattern.
			Frame prevStep = (Frame) steps.elementAt((steps.size() + i - 1) % steps.size());
			int[] prevRgb = colorTable[prevStep.color];
			int[] mixed = new int[3];
			for (int j = 0; j < 3; j++)
			{
				// A linear blend. With durations 500 and 500 and time 700, i is 1 and time is 200,
				// so the result is 200/500 of this color and 300/500 of the previous one.
				mixed[j] = (time * rgb[j] + (step.duration - time) * prevRgb[j]) / step.duration;
			}
			return (mixed[0] << 16) + (mixed[1] << 8) + mixed[2];
		}
		else
		{
			return (rgb[0] << 16) + (rgb[1] << 8) + rgb[2];
		}
	}

	/**
	 * Replaces the name and steps from one record. The loop ends only when a read throws, normally
	 * an EOFException at the end of the data, so a step cut short is dropped and a stack trace is
	 * printed even on a normal end.
	 */
	public void load(InputStream is)
	{
		DataInputStream dis = new DataInputStream(is);
		steps = new Vector();
		try
		{
			name = dis.readUTF();
			// steps are read until the end of the record
			while (true)
			{
				Frame frame = new Frame();
				frame.duration = dis.readInt();
				frame.color = dis.readInt();
				frame.fade = dis.readBoolean();
				steps.addElement(frame);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void save(OutputStream os)
	{
		DataOutputStream dos = new DataOutputStream(os);
		try
		{
			// Writes the layout that load reads back: the name, then duration, color and fade for
			// each step.
			dos.writeUTF(name);
			for (int i = 0; i < steps.size(); i++)
			{
				Frame frame = (Frame) steps.elementAt(i);
				dos.writeInt(frame.duration);
				dos.writeInt(frame.color);
				dos.writeBoolean(frame.fade);
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	public void delete()
	{
		// Removes the pattern from the in-memory list first. A pattern never stored (recordId 0)
		// has no record to delete, and errors from opening or deleting are ignored.
		allPatterns.removeElement(this);
		if (recordId == 0) return;
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore("sws", false);
			rs.deleteRecord(recordId);
		}
		catch (Exception e)
		{
		}
		try
		{
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Scans for the first name that sorts after p, so a duplicate name goes after the existing
	 * ones. compareTo orders by character code, which puts uppercase before lowercase.
	 */
	public static void insertSorted(Pattern p)
	{
		int i;
		for (i = 0; i < allPatterns.size(); i++)
		{
			Pattern p2 = (Pattern) allPatterns.elementAt(i);
			if (p.name.compareTo(p2.name) < 0)
			  break;
		}
		allPatterns.insertElementAt(p, i);
	}

	public static void loadAll()
	{
		RecordStore rs = null;
		boolean ok;
		try
		{
			// The store is opened without creating it. On first run the open throws, and the
			// defaults are then built and stored, which creates the store.
			rs = RecordStore.openRecordStore("sws", false);
			// With no filter and no comparator the enumeration order is not defined, which is why
			// each pattern goes through insertSorted.
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			int recId;
			while (re.hasNextElement())
			{
				recId = re.nextRecordId();
				Pattern p = new Pattern();
				p.recordId = recId;
				p.load(new ByteArrayInputStream(rs.getRecord(recId)));
				insertSorted(p);
			}
			re.destroy();
			ok = true;
		}
		catch (Exception e)
		{
			ok = false;
		}
		try
		{
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
		}
		
		if (!ok)
		{
			// Main reads this flag to decide whether to show the health warning.
			storeFailed = true;
			createDefaults();
		}
	}

	public static boolean storeFailed = false;
	
	public void store()
	{
		RecordStore rs = null;
		try
		{
			// Creates the store if it is missing. Errors are ignored, so recordId stays 0 if
			// addRecord fails.
			rs = RecordStore.openRecordStore("sws", true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			save(bos);
			if (recordId == 0)
				recordId = rs.addRecord(bos.toByteArray(), 0, bos.size());
			else
				rs.setRecord(recordId, bos.toByteArray(), 0, bos.size());
		}
		catch (Exception e)
		{
		}
		try
		{
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Adds five built-in patterns to allPatterns and stores each one, which gives each a recordId.
	 */
	public static void createDefaults()
	{
		Pattern ambientFlow = new Pattern();
		ambientFlow.name = "Ambient Flow";
		ambientFlow.steps.addElement(new Frame(112, 5000, true));
		ambientFlow.steps.addElement(new Frame(115, 5000, true));
		ambientFlow.steps.addElement(new Frame(117, 5000, true));
		ambientFlow.steps.addElement(new Frame(122, 5000, true));
		insertSorted(ambientFlow);
		ambientFlow.store();

		Pattern sos = new Pattern();
		sos.name = "SOS";
		sos.steps.addElement(new Frame(15, 500, false));
		sos.steps.addElement(new Frame(0xff, 500, false));
		sos.steps.addElement(new Frame(15, 500, false));
		sos.steps.addElement(new Frame(0xff, 500, false));
		sos.steps.addElement(new Frame(15, 500, false));
		sos.steps.addElement(new Frame(0xff, 700, false));
		sos.steps.addElement(new Frame(15, 900, false));
		sos.steps.addElement(new Frame(0xff, 500, false));
		sos.steps.addElement(new Frame(15, 900, false));
		sos.steps.addElement(new Frame(0xff, 500, false));
		sos.steps.addElement(new Frame(15, 900, false));
		sos.steps.addElement(new Frame(0xff, 700, false));
		sos.steps.addElement(new Frame(15, 500, false));
		sos.steps.addElement(new Frame(0xff, 500, false));
		sos.steps.addElement(new Frame(15, 500, false));
		sos.steps.addElement(new Frame(0xff, 500, false));
		sos.steps.addElement(new Frame(15, 500, false));
		sos.steps.addElement(new Frame(0xff, 1300, false));
		insertSorted(sos);
		sos.store();

		Pattern disco = new Pattern();
		disco.name = "Disco";
		disco.steps.addElement(new Frame(124, 350, false));
		disco.steps.addElement(new Frame(117, 350, false));
		disco.steps.addElement(new Frame(64, 350, false));
		disco.steps.addElement(new Frame(152, 350, false));
		disco.steps.addElement(new Frame(146, 350, false));
		insertSorted(disco);
		disco.store();

		Pattern weired = new Pattern();
		weired.name = "Weired";
		weired.steps.addElement(new Frame(124, 350, true));
		weired.steps.addElement(new Frame(117, 350, true));
		weired.steps.addElement(new Frame(64, 350, true));
		weired.steps.addElement(new Frame(152, 350, true));
		weired.steps.addElement(new Frame(146, 350, true));
		insertSorted(weired);
		weired.store();

		Pattern flashLight = new Pattern();
		flashLight.name = "Flash Light";
		flashLight.steps.addElement(new Frame(15, 5000, false));
		insertSorted(flashLight);
		flashLight.store();
	}

}
