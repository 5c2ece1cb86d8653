/*
 * Edits one frame's duration as a whole number of tenths of a second, prefilled from the frame and
 * written back on Ok before moving on to the transition choice; Back returns to the color picker
 * without saving.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class DurationForm extends TextBox
  implements CommandListener
{
  public Frame frame;

  public Command okCommand = new Command("Ok", Command.OK, 1);
  public Command backCommand = new Command("Back", Command.BACK, 2);

  public DurationForm(Frame frame) {
    super("Duration (10=1sec)", "", 10, TextField.NUMERIC);
    this.frame = frame;
    if (frame.duration > 0)
      setString(""+frame.duration/100);
    addCommand(okCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }
  public void commandAction(Command c, Displayable s) {
    if (c == okCommand) {
      try {
	int tenths = Integer.parseInt(getString());
	// The frame keeps its old duration while the alert is up.
	if (tenths <= 0) {
	  Main.showScreen(new Alert("Negative Number", "No zero or negative durations, please!",
				    null, AlertType.ERROR));
	} else {
	  frame.duration = tenths*100;
	  Main.showScreen(new TransitionList(frame));
	}
      } catch (Exception e) {
	e.printStackTrace();
	Main.showScreen(new Alert("Number?", "A number is required here.",
				  null, AlertType.ERROR));
      }
    } else if (c == backCommand) {
      Main.showScreen(new ColorPickerCanvas(frame));
    }
  }
}
