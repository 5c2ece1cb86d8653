/*
 * Runs as the MIDlet: the constructor registers it with AppControl, and startApp starts
 * AppControl.splash. showWarning runs initialize once, which loads all patterns. It then either
 * shows the health warning form or, when no warning is needed, goes straight to SplashCanvas. On
 * the form, Ok does the same and Cancel shuts down through AppControl.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import app.AppControl;

public class Main extends MIDlet implements CommandListener
{

	public static Main instance = null;
	public static int brightness = 240;
	public boolean warningAccepted;
	public static int count = 0;
	public Command okCommand;

	public static String warningText = "Some people may have seizures triggered by light flashes, "
			+ "even if they never had a seizure before. Anyone who has had a symptom related to "
			+ "an epileptic condition should not use this software since it produces light flashes.";

	public void initialize()
	{
		warningAccepted = false;
		okCommand = new Command("Ok", Command.OK, 1);
		// showScreen takes its Display from this field, and this is the only place it is set.
		instance = this;
		Pattern.loadAll();
	}

	public static void showScreen(Displayable d)
	{
		AppControl.setCurrent(Display.getDisplay(instance), d);
	}

	public void destroyApp(boolean unconditional)
	{
		AppControl.shutdown();
		AppControl.shutdown();
	}

	public void pauseApp()
	{
	}

	public void showWarning()
	{
		if (!initialized)
		{
			initialized = true;
			initialize();
		}
		// the warning is only shown when no stored patterns were found
		if (!warningAccepted && Pattern.storeFailed)
		{
			Form warning = new Form("Health Warning");
			warning.append(warningText);

			warning.addCommand(okCommand);
			warning.addCommand(new Command("Cancel", Command.BACK, 2));
			warning.setCommandListener(this);
			showScreen(warning);
		}
		else
			commandAction(okCommand, null);
	}

	public void commandAction(Command c, Displayable d)
	{
		// showWarning also calls this directly with a null Displayable. Only the command type is
		// read, so both callers take the same path.
		if (c.getCommandType() == Command.OK)
		{
			warningAccepted = true;
			showScreen(new SplashCanvas());
		}
		else
			AppControl.shutdown();
	}

	private boolean initialized;

	public void startApp()
	{
		AppControl.splash.start();
	}

	public Main()
	{
		AppControl.midlet = this;
	}

}
