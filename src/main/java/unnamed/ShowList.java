/*
 * Top-level screen listing every saved show after a fixed "Create New..." row, and sending each
 * command to the screen that creates, names, plays, copies, deletes or edits a show. List row i
 * above 0 maps to element i-1 of Pattern.allPatterns, so every handler subtracts one. Help opens
 * an alert, and Exit hands control to AppControl.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import app.AppControl;

public class ShowList extends List
  implements CommandListener
{
  public ShowList() {
    // Row 0 is always the create entry, and shows follow it in allPatterns order.
    super("Shows", List.IMPLICIT);
    append("Create New...", createIcon);
    for (int i=0; i<Pattern.allPatterns.size(); i++)
      append(((Pattern)Pattern.allPatterns.elementAt(i)).name, showIcon);
    // The remembered index is restored only when it still names a row, since the list may have
    // shrunk after a delete.
    if (selectedIndex < size())
         setSelectedIndex(selectedIndex, true);

    setCommandListener(this);
    setSelectCommand(selectCommand);
    addCommand(editCommand);
    addCommand(copyCommand);
    addCommand(deleteCommand);
    addCommand(helpCommand);
    addCommand(exitCommand);
  }

  /**
   * Instance initializers run before the constructor body, so these commands already exist when
   * the constructor adds them.
   */
  public Command selectCommand = new Command("Select", Command.ITEM, 1);
  public Command editCommand = new Command("Edit", Command.ITEM, 2);
  public Command copyCommand = new Command("Copy", Command.ITEM, 3);
  public Command deleteCommand = new Command("Delete", Command.ITEM, 4);
  public Command helpCommand = new Command("Help/About", Command.SCREEN, 5);
  public Command exitCommand = new Command("Exit", Command.EXIT, 6);
  public static int selectedIndex = 0;

  public void commandAction(Command c, Displayable s) {
    if (c == selectCommand) {
      if (getSelectedIndex() == 0) {
	Pattern show = new Pattern();
	Main.showScreen(new ShowNameForm(show));
      } else {
	// play the selected top-level pattern
	Pattern p = ((Pattern)Pattern.allPatterns.elementAt(getSelectedIndex()-1));
	// ShowCanvas shows its own alert for a show with no frames and then throws, so the exception
	// is dropped here and the list stays on screen.
	try {
	  Main.showScreen(new ShowCanvas(p, this));
	} catch (Exception e) {}
      }

    } else if (c == copyCommand) {
      // Skips row 0 and the -1 that getSelectedIndex returns when no row is selected.
      if (getSelectedIndex() >= 1 && getSelectedIndex() < size()) {
	  Pattern source = (Pattern) Pattern.allPatterns.elementAt(getSelectedIndex()-1);
	  Pattern copy = new Pattern();
	  copy.name = "Copy of "+source.name;
	  for (int i = 0; i < source.steps.size(); i++)
	    copy.steps.addElement(new Frame((Frame)source.steps.elementAt(i)));
	  Main.showScreen(new ShowNameForm(copy));
      }

    } else if (c == deleteCommand) {
      if (getSelectedIndex() >= 1 && getSelectedIndex() < size()) {
	Pattern p = (Pattern) Pattern.allPatterns.elementAt(getSelectedIndex()-1);
	Main.showScreen(new DeleteConfirmForm(p, this));
      }

    } else if (c == editCommand) {
      if (getSelectedIndex() > 0) {
	Pattern p = (Pattern) Pattern.allPatterns.elementAt(getSelectedIndex()-1);
	Main.showScreen(new PatternList(p));
      }

    } else if (c == helpCommand) {
      Main.showScreen(new javax.microedition.lcdui.Alert("Help", "Magic Lights v1.0\n(c) 2008 showsoft.example\n" +
							 "Universal backlight control by Jane Doe (jane.doe@mail.example)\n\n" +
							 "In the \"Shows\" list, play a show with \"Select\". Edit a show with \"Edit\".\n" +
							 		 "A show is a sequence of frames. When editing a show, add new frames by selecting \"Add\". " +
							 "A frame has a color, and a duration given in units of 1/10 second. A frame can either \"appear\" or \"fade in\". With the former, the color will change immediately and stay constant for the duration. The latter makes the color change smoothly from the previous frame's color taking the full duration for the transition. For the \"fade\" option to look decent, your phone should be capable of displaying at least 262,000 colors." +
							 "\n\nHealth Warning:\n" + Main.warningText,
							 null, AlertType.INFO));

    } else if (c == exitCommand) {
      AppControl.shutdown();
    }
}
    
    /**
     * Loaded once for the class; if loading fails, an image stays null and its rows show as text
     * only.
     */
    public static Image showIcon=null, createIcon=null;
    static {
      try {
	showIcon = Image.createImage("/i1.png");
	createIcon = Image.createImage("/i2.png");
      } catch (Exception e) {
      }
    }

}
