/*
 * Asks whether to delete a pattern. Yes removes it from allPatterns and from the record store,
 * then shows ShowList; any other command returns to the screen given at construction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class DeleteConfirmForm extends Form implements CommandListener
{
	public Displayable returnTo;
	public Pattern pattern;
	public DeleteConfirmForm(Pattern p, Displayable returnTo)
	{
		super("Confirm");
		append("Really delete " + p.name + "?");
		this.returnTo = returnTo;
		this.pattern = p;
		addCommand(new Command("Yes", Command.OK, 1));
		addCommand(new Command("No", Command.CANCEL, 2));
		setCommandListener(this);
	}
	public void commandAction(Command c, Displayable d)
	{
		// Commands are matched by type, so only the Yes command, whose type is OK, deletes.
		if (c.getCommandType() == Command.OK)
		{
			pattern.delete();
			Main.showScreen(new ShowList());
		}
		else
		Main.showScreen(returnTo);
	}
}
