package unnamed;

import javax.microedition.midlet.MIDlet;

public class BacklightControl
{
    /**
     * The implementation is chosen once. If class DeviceBacklightControl cannot be loaded or
     * created, a do-nothing base instance is kept and loading is not retried.
     */
    public static void apply(MIDlet midlet, boolean light) {
    	if (instance == null)
    	{
    		// use the device-specific subclass if it can be loaded, else do nothing
    		try
    		{
    			instance = (BacklightControl) Class.forName("unnamed.DeviceBacklightControl").newInstance();
    		} catch (Exception e)
    		{
    			instance = new BacklightControl();
    		}
    	}
    	instance.setLight(midlet, light);
    }

    public void setLight(MIDlet midlet, boolean light)
    {
    }

    public static BacklightControl instance = null;

}
