/*
 * Starts the MIDlet in the emulator, waits for its screens, and checks the first run: the health
 * warning, the splash, the default shows in order, and that Exit turns the backlight off and ends
 * the MIDlet. start and shown are shared with the other test classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest
{
	/**
	 * Starts the MIDlet in the emulator with no window and an empty record store.
	 */
	public static void start()
	{
		// The memory record store means no shows are stored yet. The system class loader lets the
		// tests reach the MIDlet's classes and static fields directly.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "unnamed.Main" });
	}

	/**
	 * Waits until the screens asked for so far have been shown and one of the given type is
	 * current, and returns it.
	 */
	public static Displayable shown(Class type) throws InterruptedException
	{
		for (int i = 0; i < 100; i++)
		{
			if (Main.instance != null)
			{
				Display display = Display.getDisplay(Main.instance);
				CountDownLatch done = new CountDownLatch(1);
				// callSerially runs after the events queued before it, so once the latch opens,
				// any screen change already asked for has taken effect. Each wait is capped at
				// five seconds.
				display.callSerially(done::countDown);
				done.await(5, TimeUnit.SECONDS);
				if (type.isInstance(display.getCurrent()))
					return display.getCurrent();
			}
			Thread.sleep(50);
		}
		// After 100 tries, about five seconds of sleeping, the test fails and names the type it
		// was waiting for.
		throw new AssertionError("no " + type.getName() + " on screen");
	}

	@Test
	public void firstStartWarnsThenListsTheDefaultShowsAndExitEnds() throws Exception
	{
		start();
		Form warning = (Form) shown(Form.class);
		assertEquals("Health Warning", warning.getTitle());
		Main.instance.commandAction(Main.instance.okCommand, warning);
		// The warning's OK brings up the splash first, then the show list.
		shown(SplashCanvas.class);

		ShowList list = (ShowList) shown(ShowList.class);
		// Row 0 is the create entry, followed by the default shows sorted by name.
		String[] names = { "Create New...", "Ambient Flow", "Disco", "Flash Light", "SOS", "Weired" };
		assertEquals(names.length, list.size());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], list.getString(i));

		// Set to full so that a drop to 0 can only come from Exit.
		DeviceControl.level = 255;
		list.commandAction(list.exitCommand, list);
		assertEquals(0, DeviceControl.level);
		assertNull(MIDletBridge.getMIDletContext(Main.instance));
	}
}
