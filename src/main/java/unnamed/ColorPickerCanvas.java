/*
 * Shows the 256 colors of Pattern.colorTable as a 16x16 grid with a preview of the highlighted
 * one, and the game keys move a cursor over it. Column and row start at the step's current color,
 * with index = column + 16 * row, so color 37 opens at column 5, row 2. Ok writes that index back
 * into the Frame and moves on to DurationForm. Back leaves the color as it was and rebuilds the
 * PatternList for PatternList.pattern at step.offset.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ColorPickerCanvas extends Canvas implements CommandListener
{
	public Command backCommand = new Command("Back", Command.BACK, 2),
			okCommand = new Command("Ok", Command.OK, 1);
	public Frame step;
	public static Font swatchFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public Image swatchImage = null;
	public int swatchX, swatchY, cellPx, previewX, previewY, previewWidth, previewHeight;
	public int column = 0, row = 0;
	
	public ColorPickerCanvas(Frame step)
	{
		this.step = step;
		column = step.color % 16;
		row = step.color / 16;
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void showNotify()
	{
		// Dropping the cached grid makes the next paint recompute the layout and redraw the
		// swatches, for example when the canvas is shown again at another size.
		swatchImage = null;
	}
	
	public void paint(Graphics g)
	{
		if (swatchImage == null)
		{
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());

			g.setFont(swatchFont);

			g.setColor(0xffffff);
			g.drawString("Choose Color", 1, 1, Graphics.TOP | Graphics.LEFT);
			// Everything below the title starts one pixel under the title line.
			int ty = 1 + swatchFont.getHeight();
		
			// landscape: preview to the right of the swatches, portrait: preview above them
			if (getHeight() - ty < getWidth())
			{
				// Cells fit the height below the title, capped so the grid takes at most three
				// quarters of the width. At 320x240 with ty 15, (225-4)/16 gives 13 pixels, so the
				// grid is 208 pixels and the preview starts at x 212, 78 pixels wide.
				cellPx = (getHeight() - ty - 4) / 16;
				if (16 * cellPx > 3*getWidth()/4 - 4)
					cellPx = (3*getWidth()/4 - 4) / 16;
				swatchX = 2;
				swatchY = ty + 2;
				previewX = swatchX + 16*cellPx + 2;
				previewY = swatchY;
				previewWidth = getWidth() / 4 - 2;
				previewHeight = 16 * cellPx;
			} else
			{
				// Portrait example: at 240x320 with ty 15, cells are (240-4)/16 = 14 pixels. The
				// cap 3*305/4-4 = 224 still allows the 224-pixel grid, the preview is 74 high, and
				// the grid starts at y 93.
				cellPx = (getWidth()-4) / 16;
				if (16 * cellPx > 3*(getHeight() - ty)/4 - 4)
					cellPx = (3*(getHeight() - ty)/4 - 4) / 16;
				swatchX = 2;
				previewX = 2;
				previewY = ty + 2;
				previewHeight = (getHeight()-ty)/4 - 2;
				previewWidth = 16 * cellPx;
				swatchY = previewY + previewHeight + 2;
			}
	
			swatchImage = Image.createImage(16 * cellPx, 16 * cellPx);
			
			Graphics g2 = swatchImage.getGraphics();
			
			int i = 0, x = 0, y = 0;
			for (int cellRow = 0; cellRow < 16; cellRow++)
			{
				x = 0;
				for (int cellColumn = 0; cellColumn < 16; cellColumn++)
				{
					g2.setColor(Pattern.colorTable[i][0], Pattern.colorTable[i][1], Pattern.colorTable[i][2]);
					i++;
					// Each cell is one pixel smaller than its pitch, which leaves a gap line
					// between cells.
					g2.fillRect(x, y, cellPx - 1, cellPx - 1);
					x += cellPx;
				}
				y += cellPx;
			}
		}
		g.drawImage(swatchImage, swatchX, swatchY, Graphics.TOP | Graphics.LEFT);

		g.setColor(0xff);
		// The box starts one pixel up and left of the cell, so it frames the cell together with
		// its gap.
		g.drawRect(swatchX + column * cellPx - 1, swatchY + row * cellPx - 1, cellPx, cellPx);
		
		int i = column + 16*row;
		g.setColor(Pattern.colorTable[i][0], Pattern.colorTable[i][1], Pattern.colorTable[i][2]);
		g.fillRect(previewX, previewY, previewWidth, previewHeight);
		
	}

	public void keyPressed(int keyCode)
	{
		int gameAction = getGameAction(keyCode);
		boolean repaint = true;
		switch (gameAction)
		{
			// Cursor moves stop at the grid edges instead of wrapping.
			case Canvas.LEFT: column = Math.max(0, column - 1); break;
			case Canvas.RIGHT: column = Math.min(15, column + 1); break;
			case Canvas.UP: row = Math.max(0, row - 1); break;
			case Canvas.DOWN: row = Math.min(15, row + 1); break;
			// Fire does the same as the Ok command.
			case Canvas.FIRE: this.commandAction(okCommand, this); break;
			default: repaint = false;
		}
		if (repaint) this.repaint();
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			step.color = column + 16 * row;
			// The same Frame is passed on and keeps its offset for TransitionList.
			Main.showScreen(new DurationForm(step));
		}
		else if (c == backCommand)
			Main.showScreen(new PatternList(PatternList.pattern, step.offset));
	}

}
