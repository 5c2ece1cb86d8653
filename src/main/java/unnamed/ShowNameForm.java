/*
 * Asks for a show's name, prefilled with any existing one; Ok stores the name, inserts the show in
 * sorted order and saves it, while Cancel returns to the show list without saving.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class ShowNameForm extends TextBox
  implements CommandListener
{
  public ShowNameForm(Pattern p) {
    super("Show's Name", p.name != null? p.name : "", 255, TextField.ANY);
    this.show = p;
    addCommand(new Command("Ok", Command.OK, 1));
    addCommand(new Command("Cancel", Command.BACK, 2));
    setCommandListener(this);
  }
  public Pattern show;

  public void commandAction(Command c, Displayable s) {
    // Both commands are created inline, so they are told apart by type rather than by identity.
    if (c.getCommandType() == Command.OK) {
      // A null name marks a new show. Copies already carry a name and open in the frame list.
      boolean isNew = show.name == null;
      show.name = getString();
      Pattern.insertSorted(show);
      show.store();
      if (isNew) {
	Main.showScreen(new ShowList());
      } else {
	Main.showScreen(new PatternList(show));
      }
      return;
    }
    Main.showScreen(new ShowList());
  }
}
