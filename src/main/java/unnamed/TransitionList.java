/*
 * Last screen for editing a pattern step: it chooses between appearing at once and fading in,
 * records the choice in the Frame, and puts the Frame into PatternList.pattern. Placement follows
 * the offset PatternList set: the step is appended to an empty pattern, inserted where the offset
 * is negative, and otherwise replaces the step at the offset. The pattern is then stored and the
 * list shown again.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class TransitionList extends List implements CommandListener
{
	public Command backCommand = new Command("Back", Command.BACK, 2),
			okCommand = new Command("Ok", Command.OK, 1);
	public Frame step;

	public TransitionList(Frame step)
	{
	  super("Transition", List.IMPLICIT);
	  this.step = step;

	  append("Appear", null);
	  append("Fade-in", null);

	  setSelectedIndex(step.fade ? 1 : 0, true);
	  
	  setSelectCommand(okCommand);
	  addCommand(backCommand);
	  setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			step.fade = getSelectedIndex() == 1;
			if (PatternList.pattern.steps.size() == 0)
			  PatternList.pattern.steps.addElement(step);
			else
			{
				// a negative offset marks a new step to insert at that position
				if (step.offset < 0)
				{
					// The offset is made positive before inserting, so the list shown next selects
					// the new step.
					step.offset = -step.offset;
					System.out.println(""+step.offset+"=index");
					PatternList.pattern.steps.insertElementAt(step, step.offset);
				} else
				{
					// On the edit path this Frame is already the element at this offset, so the
					// same object is set back in place.
					PatternList.pattern.steps.setElementAt(step, step.offset);
				}
			}
			PatternList.pattern.store();
			Main.showScreen(new PatternList(PatternList.pattern, step.offset));
		}
		else if (c == backCommand)
			Main.showScreen(new DurationForm(step));
	}

}
