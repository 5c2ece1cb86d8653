/*
 * Starts the MIDlet and answers its first form with a BACK command labelled Cancel, which must end
 * the MIDlet so that the emulator holds no context for it.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CancelTest
{
	@Test
	public void cancelOnTheWarningEndsTheMidlet() throws Exception
	{
		StartTest.start();
		Form warning = (Form) StartTest.shown(Form.class);
		Main.instance.commandAction(new Command("Cancel", Command.BACK, 2), warning);
		assertNull(MIDletBridge.getMIDletContext(Main.instance));
	}
}
