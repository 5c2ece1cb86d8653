/*
 * Shows a full-screen splash that alternates two images every 500 ms and then switches to
 * ShowList. The first paint starts the timer and clears the screen. While shown, frame runs from 1
 * to 5, drawing /l2.png on odd frames and /l1.png on even ones; when it reaches 6 the timer is
 * cancelled.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas
{

	public Timer timer = null;
	
	public int frame = 1;
	public SplashCanvas()
	{
		this.setFullScreenMode(true);
	}

	public void paint(Graphics g)
	{
		if (timer == null)
		{
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run()
				{
					frame++;
					if (frame < 6)
					  repaint();
					else
					{
						this.cancel();
						timer.cancel();
						Main.showScreen(new ShowList());
					}
				}
			}, 500, 500);
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		
		try
		{
			Image image = Image.createImage("/l" + (frame % 2 + 1) + ".png");
			g.drawImage(image, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(0xffffff);
			g.drawString("by Lumen.example", getWidth()/2, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		}
		catch (Exception e)
		{}

	}

}
