/*
 * Lists the steps of one pattern, each with its color swatch, and offers add, edit, copy, move,
 * delete, preview and done. The pattern is kept in the static field so that the color picker,
 * duration form and transition list that follow can write the edited step back into it. Each
 * change edits pattern.steps directly, stores the pattern, and shows a newly built list with the
 * affected step selected.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class PatternList extends List implements CommandListener
{
	public static Pattern pattern;
	public Command addCommand = new Command("Add", Command.SCREEN, 2),
			editCommand = new Command("Edit", Command.ITEM, 1),
			moveUpCommand = new Command("Move Up", Command.ITEM, 3),
			moveDownCommand = new Command("Move Down", Command.ITEM, 4),
			previewCommand = new Command("Preview", Command.SCREEN, 5),
			doneCommand = new Command("Done", Command.BACK, 8),
			copyCommand = new Command("Copy", Command.ITEM, 6),
			deleteCommand = new Command("Delete", Command.ITEM, 7);

	public PatternList(Pattern pattern)
	{
		this(pattern, 0);
	}

	public PatternList(Pattern pattern, int selectIndex)
	{
		super(pattern.name, List.IMPLICIT);
		// This assigns the static field that the step editor screens share.
		this.pattern = pattern;
		for (int i = 0; i < pattern.steps.size(); i++)
		{
			Frame step = (Frame) pattern.steps.elementAt(i);
			append(step.toString(), Pattern.swatchImage(step.color));
		}
		setCommandListener(this);
		addCommand(addCommand);
		// An empty pattern shows only Add and Done, with no select command.
		if (size() == 0)
			setSelectCommand(null);
		else
		{
			// An out-of-range index keeps the default selection, for example the old last position
			// after the last step is deleted.
			if (selectIndex >= 0 && selectIndex < size())
				setSelectedIndex(selectIndex, true);
			setSelectCommand(editCommand);
			addCommand(previewCommand);
			addCommand(copyCommand);
			addCommand(moveUpCommand);
			addCommand(moveDownCommand);
			addCommand(deleteCommand);
		}
		addCommand(doneCommand);
	}

	public void commandAction(Command c, Displayable d)
	{
		int index = getSelectedIndex();
		if (c == addCommand)
		{
			Frame step = new Frame();
			// a negative offset marks a new step to be inserted after the selection
			if (size() != 0)
				step.offset = -(index + 1);
			Main.showScreen(new ColorPickerCanvas(step));
		}
		else if (c == doneCommand)
			Main.showScreen(new ShowList());
		else if (c == previewCommand)
		{
			try
			{
				Main.showScreen(new ShowCanvas(pattern, this));
			}
			catch (Exception e)
			{
			}
		}
		else if (c == deleteCommand)
		{
			if (index >= 0)
			{
				pattern.steps.removeElementAt(index);
				pattern.store();
				Main.showScreen(new PatternList(pattern, index));
			}
		}
		else if (c == copyCommand)
		{
			if (index >= 0)
			{
				Frame frame = (Frame) pattern.steps.elementAt(index);
				Frame copy = new Frame();
				copy.fade = frame.fade;
				copy.color = frame.color;
				copy.duration = frame.duration;
				// The copy is a separate Frame, so editing one step leaves the other unchanged.
				pattern.steps.insertElementAt(copy, index + 1);
				pattern.store();
				Main.showScreen(new PatternList(pattern, index + 1));
			}
		}
		else if (c == moveDownCommand)
		{
			if (index >= 0 && index < size() - 1)
			{
				Object n = pattern.steps.elementAt(index);
				pattern.steps.setElementAt(pattern.steps.elementAt(index + 1), index);
				pattern.steps.setElementAt(n, index + 1);
				pattern.store();
				Main.showScreen(new PatternList(pattern, index + 1));
			}
		}
		else if (c == moveUpCommand)
		{
			if (index >= 1)
			{
				Object n = pattern.steps.elementAt(index);
				pattern.steps.setElementAt(pattern.steps.elementAt(index - 1), index);
				pattern.steps.setElementAt(n, index - 1);
				pattern.store();
				Main.showScreen(new PatternList(pattern, index - 1));
			}
		}
		else if (c == editCommand)
		{
			if (index >= 0)
			{
				Frame step = (Frame) pattern.steps.elementAt(index);
				// A non-negative offset tells TransitionList to replace the step at that index.
				step.offset = index;
				Main.showScreen(new ColorPickerCanvas(step));
			}
		}
	}
}
