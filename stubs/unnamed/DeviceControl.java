package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the phone's backlight, a device that is not rebuilt here. It reports itself
 * available and keeps the level last set in level. It touches no Display, so it works after the
 * MIDlet has ended.
 */
public class DeviceControl
{
	public static int level = 0;

	public static DeviceControl backlight(MIDlet midlet)
	{
		return new DeviceControl();
	}

	public boolean isAvailable()
	{
		return true;
	}

	public void setLevel(int level)
	{
		DeviceControl.level = level;
	}
}
