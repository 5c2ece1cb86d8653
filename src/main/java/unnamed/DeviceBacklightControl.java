/*
 * Switches the device backlight fully on (255) or off (0), but only when DeviceControl reports it
 * available.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class DeviceBacklightControl extends BacklightControl
{
    public void setLight(MIDlet midlet, boolean light) {
    	if (DeviceControl.backlight(midlet).isAvailable())
    	  DeviceControl.backlight(midlet).setLevel(light ? 255 : 0);
    }
}
