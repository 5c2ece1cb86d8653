package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.BacklightControl;
import unnamed.Main;

/**
 * Starts the MIDlet's screens, makes them current and ends the MIDlet.
 */
public class AppControl
{
	public static Main midlet = null;

	/**
	 * start() may run again when a paused MIDlet resumes, so this is no Thread.
	 */
	public static AppControl splash = new AppControl();

	public void start()
	{
		midlet.showWarning();
	}

	public static void setCurrent(Display display, Displayable d)
	{
		display.setCurrent(d);
	}

	/**
	 * Turns the backlight off and ends the MIDlet.
	 */
	public static void shutdown()
	{
		BacklightControl.apply(midlet, false);
		midlet.notifyDestroyed();
	}
}
