/*
 * Helpers turn a show's frames and a list's rows into strings, so whole sequences compare in one
 * assertEquals. The chain listAt, framesOf, addFrame, takeColour and pick walks from the show list
 * through colour, duration and transition, back to the frame list. Each screen is reached by
 * waiting on the display for its type, so each helper must follow the command that opens that
 * screen. After most changes, the in-memory show is compared with its record in the store "sws".
 * Pattern.allPatterns and PatternList.pattern are static state that the helpers read across tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MIDlet's jobs, each driven through its screens in the emulator, which is started once for
 * all of them. Each test works on shows of its own or leaves the ones it uses as they were.
 */
public class ShowsTest
{
	/** The name box and the delete question keep no command fields: they tell them by type. */
	static Command OK, CANCEL, NO;

	/**
	 * Runs once before every test of the class. The warning is accepted with the MIDlet's own
	 * okCommand, and waiting for ShowList makes sure the show list is up before any test looks for
	 * it.
	 */
	@BeforeClass
	public static void startAndAcceptTheWarning() throws Exception
	{
		StartTest.start();
		OK = new Command("Ok", Command.OK, 1);
		// Cancel is a BACK command and No is a CANCEL command, so the two stay apart when a screen
		// checks the type.
		CANCEL = new Command("Cancel", Command.BACK, 2);
		NO = new Command("No", Command.CANCEL, 2);
		Main.instance.commandAction(Main.instance.okCommand, shown(Form.class));
		shown(ShowList.class);
	}

	/**
	 * Polls the display until a screen of that type is current, and fails with an AssertionError
	 * after 100 tries.
	 */
	static Displayable shown(Class type) throws InterruptedException
	{
		return StartTest.shown(type);
	}

	static Pattern find(String name)
	{
		// Scans allPatterns in order and returns the first show whose name is equal, so with
		// duplicate names only the first is found.
		for (int i = 0; i < Pattern.allPatterns.size(); i++)
			if (((Pattern) Pattern.allPatterns.elementAt(i)).name.equals(name))
				return (Pattern) Pattern.allPatterns.elementAt(i);
		return null;
	}

	/** The show of that name as the record store "sws" holds it, or null. */
	static Pattern stored(String name) throws Exception
	{
		// The store is opened without creating it, so a missing store throws instead of reading as
		// empty.
		RecordStore rs = RecordStore.openRecordStore("sws", false);
		try
		{
			// With no filter and no comparator, every record is visited in an order the store
			// chooses. Each record is decoded with Pattern.load, and the first one with a matching
			// name wins.
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement())
			{
				Pattern p = new Pattern();
				p.load(new ByteArrayInputStream(re.nextRecord()));
				if (p.name.equals(name))
					return p;
			}
			return null;
		}
		finally
		{
			// Closed in finally, so a return from inside the loop or a failed load still releases
			// the store.
			rs.closeRecordStore();
		}
	}

	static String frames(Pattern p)
	{
		// Writes each frame as duration/colour/fade plus a space. For example, Frame(117, 1500,
		// true) gives "1500/117/true ", and a show with no frames gives the empty string.
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < p.steps.size(); i++)
		{
			Frame f = (Frame) p.steps.elementAt(i);
			s.append(f.duration).append('/').append(f.color).append('/').append(f.fade).append(' ');
		}
		return s.toString();
	}

	static String rows(List list)
	{
		// Rows are joined with "|" and no separator comes before the first, for example "1.5sec
		// (fade)|0.5sec (appear)".
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
			s.append(i == 0 ? "" : "|").append(list.getString(i));
		return s.toString();
	}

	/** A show stored with no frames. */
	static Pattern newShow(String name)
	{
		Pattern p = new Pattern();
		p.name = name;
		// The show goes into the sorted in-memory list before it is stored, so it is both listed
		// and backed by a record.
		Pattern.insertSorted(p);
		p.store();
		return p;
	}

	/** A new show list, as Done makes it, with the named show selected. */
	static ShowList listAt(String name) throws InterruptedException
	{
		// A fresh ShowList is built, so its rows reflect allPatterns as it is now.
		Main.showScreen(new ShowList());
		ShowList list = (ShowList) shown(ShowList.class);
		// Row 0 is "Create New...", so the show at index i of allPatterns is row i + 1. An unknown
		// name gives indexOf -1 and selects row 0.
		list.setSelectedIndex(Pattern.allPatterns.indexOf(find(name)) + 1, true);
		return list;
	}

	static void assertListedInOrder(ShowList list, String name)
	{
		assertEquals("Create New...", list.getString(0));
		// Every show follows the fixed first row, so the list holds one row more than allPatterns.
		assertEquals(Pattern.allPatterns.size() + 1, list.size());
		// From the second show on, each row must not sort before the one above it by
		// String.compareTo, the case-sensitive order that insertSorted keeps.
		for (int i = 2; i < list.size(); i++)
			assertTrue(rows(list), list.getString(i - 1).compareTo(list.getString(i)) <= 0);
		// The name must be a whole row: either between two separators or the last row. Because row
		// 0 is "Create New...", every show row has a "|" before it.
		assertTrue(rows(list), rows(list).indexOf("|" + name + "|") >= 0 || rows(list).endsWith("|" + name));
	}

	static PatternList framesOf(String name) throws InterruptedException
	{
		ShowList list = listAt(name);
		// The edit command on a show row opens that show's frame list.
		list.commandAction(list.editCommand, list);
		return (PatternList) shown(PatternList.class);
	}

	/** Runs a command of the frame list and checks that the show it leads to is stored as listed. */
	static PatternList run(PatternList list, Command c) throws Exception
	{
		// The command goes to the given list, but the frame list shown next may be a different
		// object, so the returned one is the one to keep using.
		list.commandAction(c, list);
		PatternList next = (PatternList) shown(PatternList.class);
		// PatternList.pattern is the show the frame list works on, and after every change its
		// frames must match the copy read back from the store.
		assertEquals(frames(PatternList.pattern), frames(stored(PatternList.pattern.name)));
		return next;
	}

	static ColorPickerCanvas addFrame(String show) throws Exception
	{
		PatternList list = framesOf(show);
		// The add command on the frame list opens the colour picker for a new frame.
		list.commandAction(list.addCommand, list);
		return (ColorPickerCanvas) shown(ColorPickerCanvas.class);
	}

	static void press(ColorPickerCanvas canvas, int[] gameActions)
	{
		// Each game action is turned into the key code that the canvas maps back to it, then
		// pressed.
		for (int i = 0; i < gameActions.length; i++)
			canvas.keyPressed(canvas.getKeyCode(gameActions[i]));
	}

	static DurationForm takeColour(ColorPickerCanvas picker) throws InterruptedException
	{
		// Taking the colour opens the duration form, which holds the frame being built.
		picker.commandAction(picker.okCommand, picker);
		return (DurationForm) shown(DurationForm.class);
	}

	/** Takes the colour in the picker, then the duration and the transition given. */
	static PatternList pick(ColorPickerCanvas picker, String tenths, boolean fade) throws Exception
	{
		DurationForm duration = takeColour(picker);
		// The duration is typed in tenths of a second, so "15" shows as 1.5sec in the frame list.
		duration.setString(tenths);
		duration.commandAction(duration.okCommand, duration);
		TransitionList transition = (TransitionList) shown(TransitionList.class);
		// Row 1 of the transition list is fade and row 0 is appear.
		transition.setSelectedIndex(fade ? 1 : 0, true);
		transition.commandAction(transition.okCommand, transition);
		PatternList list = (PatternList) shown(PatternList.class);
		// Arriving back at the frame list means the frame was added, and it must then be stored as
		// well as listed.
		assertEquals(frames(PatternList.pattern), frames(stored(PatternList.pattern.name)));
		return list;
	}

	@Test
	public void storedShowsLoadBackSortedWithTheirFrames() throws Exception
	{
		// The shows loaded at start are kept aside and compared one by one with a fresh load from
		// the store, so loadAll must give the same sorted order and frames. The fresh vector stays
		// in use for the later tests.
		Vector before = Pattern.allPatterns;
		Pattern.allPatterns = new Vector();
		// Cleared first, so the check below sees only a failure during this load.
		Pattern.storeFailed = false;
		Pattern.loadAll();
		assertFalse(Pattern.storeFailed);
		assertEquals(before.size(), Pattern.allPatterns.size());
		for (int i = 0; i < before.size(); i++)
		{
			Pattern was = (Pattern) before.elementAt(i), loaded = (Pattern) Pattern.allPatterns.elementAt(i);
			assertEquals(was.name, loaded.name);
			assertEquals(frames(was), frames(loaded));
		}
	}

	@Test
	public void selectPlaysTheShowUntilAKeyAndAnEmptyShowAlerts() throws Exception
	{
		ShowList list = listAt("Disco");
		// Reset so that reaching 255 below can only come from the show being played.
		DeviceControl.level = 0;
		list.commandAction(list.selectCommand, list);
		ShowCanvas canvas = (ShowCanvas) shown(ShowCanvas.class);
		assertSame(find("Disco"), canvas.pattern);
		// Polls up to 100 times at 50 ms, about five seconds, for the backlight to be set to full.
		for (int i = 0; i < 100 && DeviceControl.level != 255; i++)
			Thread.sleep(50);
		assertEquals(255, DeviceControl.level);

		// a show painted on its first frame
		ShowCanvas show = new ShowCanvas(find("Disco"), list);
		// This ShowCanvas is only painted, never shown. The centre pixel of a 20 by 20 image must
		// carry the show's colour at time 0.
		Image image = Image.createImage(20, 20);
		show.paint(image.getGraphics());
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, 10, 10, 1, 1);
		// getRGB gives ARGB, so the alpha byte is masked off before comparing with colorAt.
		assertEquals(find("Disco").colorAt(0), pixel[0] & 0xffffff);

		// A key ends playing, and FIRE returns to the same ShowList object that started it.
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		assertSame(list, shown(ShowList.class));

		// A show with no frames cannot be played, so selecting it brings up an alert instead of a
		// ShowCanvas.
		newShow("Empty");
		list = listAt("Empty");
		list.commandAction(list.selectCommand, list);
		assertEquals("Empty Show", ((Alert) shown(Alert.class)).getTitle());
	}

	@Test
	public void createNewAddsTheNamedShowInOrderAndCancelAddsNothing() throws Exception
	{
		ShowList list = listAt("Ambient Flow");
		// Row 0, "Create New...", opens the name box.
		list.setSelectedIndex(0, true);
		list.commandAction(list.selectCommand, list);
		ShowNameForm form = (ShowNameForm) shown(ShowNameForm.class);
		form.commandAction(CANCEL, form);
		// Cancel leaves the rows unchanged.
		assertEquals(rows(list), rows((ShowList) shown(ShowList.class)));

		list.commandAction(list.selectCommand, list);
		form = (ShowNameForm) shown(ShowNameForm.class);
		// The name box starts empty for a new show, unlike Copy, which fills in a name.
		assertEquals("", form.getString());
		form.setString("Beacon");
		form.commandAction(OK, form);
		assertListedInOrder((ShowList) shown(ShowList.class), "Beacon");
		// The new show is stored with no frames, so its frame string is empty.
		assertEquals("", frames(stored("Beacon")));
	}

	@Test
	public void copyAddsAShowWithTheSameFramesStoredApart() throws Exception
	{
		ShowList list = listAt("Disco");
		list.commandAction(list.copyCommand, list);
		ShowNameForm form = (ShowNameForm) shown(ShowNameForm.class);
		// Copy suggests "Copy of " followed by the selected show's name.
		assertEquals("Copy of Disco", form.getString());
		form.setString("Zephyr");
		form.commandAction(OK, form);
		// Confirming the copy opens its frame list at once, titled with the new name, and Done
		// leads back to the show list.
		PatternList frames = (PatternList) shown(PatternList.class);
		assertEquals("Zephyr", frames.getTitle());
		frames.commandAction(frames.doneCommand, frames);
		assertListedInOrder((ShowList) shown(ShowList.class), "Zephyr");
		assertEquals(frames(find("Disco")), frames(stored("Zephyr")));
		// Distinct record ids show that the copy has a record of its own.
		assertNotEquals(find("Disco").recordId, find("Zephyr").recordId);
	}

	@Test
	public void deleteAsksThenYesRemovesAndNoKeeps() throws Exception
	{
		newShow("Fog");
		ShowList list = listAt("Fog");
		list.commandAction(list.deleteCommand, list);
		DeleteConfirmForm confirm = (DeleteConfirmForm) shown(DeleteConfirmForm.class);
		assertEquals("Really delete Fog?", ((StringItem) confirm.get(0)).getText());
		// No returns to the very list that asked and keeps the selection on Fog, so allPatterns at
		// the selected row minus one is still Fog.
		confirm.commandAction(NO, confirm);
		assertSame(list, shown(ShowList.class));
		assertSame(Pattern.allPatterns.elementAt(list.getSelectedIndex() - 1), find("Fog"));

		list.commandAction(list.deleteCommand, list);
		confirm = (DeleteConfirmForm) shown(DeleteConfirmForm.class);
		// OK answers yes. A new ShowList then comes up with one row fewer, and Fog is gone from
		// memory and from the store.
		confirm.commandAction(OK, confirm);
		ShowList after = (ShowList) shown(ShowList.class);
		assertEquals(list.size() - 1, after.size());
		assertNull(find("Fog"));
		assertNull(stored("Fog"));
	}

	@Test
	public void framesAreAddedEditedCopiedMovedAndDeleted() throws Exception
	{
		newShow("Glow");
		// Glow starts with no frames, and the first frame is taken at the picker's starting colour
		// with 15 tenths and a fade.
		PatternList list = pick(addFrame("Glow"), "15", true);
		assertEquals("1.5sec (fade)", rows(list));
		list.setSelectedIndex(0, true);
		// Add inserts the new frame just after the selected one and selects it, as the check of
		// row 1 after the third add shows.
		list.commandAction(list.addCommand, list);
		list = pick((ColorPickerCanvas) shown(ColorPickerCanvas.class), "5", false);
		assertEquals("1.5sec (fade)|0.5sec (appear)", rows(list));
		list.setSelectedIndex(0, true);
		list.commandAction(list.addCommand, list);
		list = pick((ColorPickerCanvas) shown(ColorPickerCanvas.class), "120", false);
		assertEquals("1.5sec (fade)|12.0sec (appear)|0.5sec (appear)", rows(list));
		assertEquals(1, list.getSelectedIndex());

		// Edit starts from the frame's own values and changes it in place
		list.setSelectedIndex(0, true);
		list.commandAction(list.editCommand, list);
		ColorPickerCanvas picker = (ColorPickerCanvas) shown(ColorPickerCanvas.class);
		// The first frame was taken with no key pressed and so has colour 0. One DOWN moves a row
		// of 16, which gives the 16 checked below.
		press(picker, new int[] { Canvas.DOWN });
		DurationForm duration = takeColour(picker);
		// The duration form and the transition list start from the frame's own values: 15 tenths,
		// and fade at row 1.
		assertEquals("15", duration.getString());
		duration.setString("20");
		duration.commandAction(duration.okCommand, duration);
		TransitionList transition = (TransitionList) shown(TransitionList.class);
		assertEquals(1, transition.getSelectedIndex());
		transition.setSelectedIndex(0, true);
		transition.commandAction(transition.okCommand, transition);
		list = (PatternList) shown(PatternList.class);
		assertEquals("2.0sec (appear)|12.0sec (appear)|0.5sec (appear)", rows(list));
		assertEquals(16, ((Frame) find("Glow").steps.elementAt(0)).color);

		// Copy puts the duplicate right after the selected frame and selects it, and Delete then
		// removes that selected copy, leaving 12.0sec selected.
		list = run(list, list.copyCommand);
		assertEquals("2.0sec (appear)|2.0sec (appear)|12.0sec (appear)|0.5sec (appear)", rows(list));
		assertEquals(1, list.getSelectedIndex());
		list = run(list, list.deleteCommand);
		// The selection follows a moved frame: 12.0sec goes from row 1 to row 2, and a move down
		// at the last row changes nothing. Two moves up then carry it to row 0, where a further
		// move up also changes nothing.
		list = run(list, list.moveDownCommand);
		assertEquals("2.0sec (appear)|0.5sec (appear)|12.0sec (appear)", rows(list));
		list = run(list, list.moveDownCommand);
		assertEquals("2.0sec (appear)|0.5sec (appear)|12.0sec (appear)", rows(list));
		list = run(list, list.moveUpCommand);
		list = run(list, list.moveUpCommand);
		assertEquals("12.0sec (appear)|2.0sec (appear)|0.5sec (appear)", rows(list));
		list = run(list, list.moveUpCommand);
		assertEquals("12.0sec (appear)|2.0sec (appear)|0.5sec (appear)", rows(list));

		list.commandAction(list.previewCommand, list);
		ShowCanvas preview = (ShowCanvas) shown(ShowCanvas.class);
		// Waits up to about five seconds for the preview to start its repaint task, then ends it
		// with FIRE, which returns to the same frame list.
		for (int i = 0; i < 100 && preview.repaintTask == null; i++)
			Thread.sleep(50);
		preview.keyPressed(preview.getKeyCode(Canvas.FIRE));
		assertSame(list, shown(PatternList.class));

		// Done leaves the frame list for the show list.
		list.commandAction(list.doneCommand, list);
		shown(ShowList.class);
	}

	@Test
	public void colourPickerMovesWithinTheGridAndTakesColumnPlusSixteenRows() throws Exception
	{
		// A new picker starts at colour 0, and the colour is the column plus 16 times the row.
		// LEFT and UP at the edge do nothing, then RIGHT, RIGHT, DOWN reach column 2, row 1, and
		// FIRE takes the colour as OK does.
		ColorPickerCanvas picker = addFrame("Flash Light");
		press(picker, new int[] { Canvas.LEFT, Canvas.UP, Canvas.RIGHT, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE });
		assertEquals(2 + 16, ((DurationForm) shown(DurationForm.class)).frame.color);

		picker = addFrame("Flash Light");
		// Sixteen steps right and down stop at column 15, row 15, so moves past the far edge are
		// ignored. One LEFT then gives 14 + 16 * 15 = 254.
		for (int i = 0; i < 16; i++)
			press(picker, new int[] { Canvas.RIGHT, Canvas.DOWN });
		press(picker, new int[] { Canvas.LEFT });
		assertEquals(14 + 16 * 15, takeColour(picker).frame.color);

		picker = addFrame("Flash Light");
		// Back from the colour of a new frame drops that frame, so Flash Light keeps its single
		// 5.0sec frame in memory and in the store.
		picker.commandAction(picker.backCommand, picker);
		PatternList list = (PatternList) shown(PatternList.class);
		assertEquals("5.0sec (appear)", rows(list));
		assertEquals(frames(find("Flash Light")), frames(stored("Flash Light")));
	}

	@Test
	public void durationWantsAPositiveNumberAndBackReturnsToTheColour() throws Exception
	{
		DurationForm duration = takeColour(addFrame("Flash Light"));
		// A new frame's duration box starts empty.
		assertEquals("", duration.getString());
		duration.commandAction(duration.okCommand, duration);
		assertEquals("Number?", ((Alert) shown(Alert.class)).getTitle());
		// Zero is refused with the same alert as a negative number, so a duration must be above 0.
		duration.setString("0");
		duration.commandAction(duration.okCommand, duration);
		assertEquals("Negative Number", ((Alert) shown(Alert.class)).getTitle());
		duration.commandAction(duration.backCommand, duration);
		// Back hands the same frame object to the picker, so the chosen colour is kept.
		assertSame(duration.frame, ((ColorPickerCanvas) shown(ColorPickerCanvas.class)).step);
	}

	@Test
	public void transitionBackReturnsToTheDuration() throws Exception
	{
		DurationForm duration = takeColour(addFrame("Flash Light"));
		duration.setString("15");
		duration.commandAction(duration.okCommand, duration);
		TransitionList transition = (TransitionList) shown(TransitionList.class);
		// A new frame starts on row 0, appear.
		assertEquals(0, transition.getSelectedIndex());
		transition.setSelectedIndex(1, true);
		// Back does not apply the fade chosen here: the frame stays appear, the duration form
		// keeps 15, and no frame is added to the show.
		transition.commandAction(transition.backCommand, transition);
		assertEquals("15", ((DurationForm) shown(DurationForm.class)).getString());
		assertFalse(duration.frame.fade);
		assertEquals(1, find("Flash Light").steps.size());
	}

	@Test
	public void helpShowsTheHelpAndTheHealthWarning() throws Exception
	{
		ShowList list = listAt("Disco");
		list.commandAction(list.helpCommand, list);
		Alert help = (Alert) shown(Alert.class);
		assertEquals("Help", help.getTitle());
		// The help text must hold the play hint and end with the whole health warning text.
		assertTrue(help.getString().indexOf("play a show with \"Select\"") >= 0);
		assertTrue(help.getString().endsWith(Main.warningText));
	}
}
