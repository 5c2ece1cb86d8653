package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class ShowCanvas extends Canvas
{

  public Pattern pattern;
  public Displayable returnTo;

  /**
   * One timer is shared by every show canvas.
   */
  public static Timer timer = new Timer();
  public ShowCanvas(Pattern pattern, Displayable returnTo) throws Exception {
    if (pattern.steps.size() == 0) {
      Main.showScreen(new javax.microedition.lcdui.Alert("Empty Show", "This show does't contain any frames yes. Add frames by selecting \"Edit\" from the options menu.", null, AlertType.ERROR));
      throw new Exception();
    }
    this.pattern = pattern;
    this.returnTo = returnTo;
    cycleLength = pattern.totalDuration();
    setFullScreenMode(true);
  }

  public int cycleLength, lastColor=-1;
  public long startTime;
  public TimerTask repaintTask = null;

  public void paint (Graphics g) {
    // The first paint records the start time and schedules a repaint every 50 ms. The task cancels
    // itself once the canvas is no longer shown.
    if (repaintTask == null) {
      startTime = System.currentTimeMillis();
      timer.schedule(repaintTask=new TimerTask() {
	  public void run() {
	    try { // make polite and not crash if the canvas is removed without A notice
	      if (!isShown()) {
		if (repaintTask != null) {
		  repaintTask.cancel();
		  repaintTask = null;
		}
	      } else
		repaint();
	    } catch (Throwable e) {
	    }
	  }
	}   , 50, 50);
      BacklightControl.apply(Main.instance, true);

    }
    long currentTime = System.currentTimeMillis();
    
    int time = (int)(currentTime - startTime);
    // Wrap into one cycle and move startTime with it, e.g. cycle 3000 and time 7500 give 1500.
    if (time > cycleLength) {
      time = time % cycleLength;
      startTime = currentTime - time;
    }
    
    int color = pattern.colorAt(time);

    // Filling only on a color change saves redraws. lastColor starts at -1, and is set back to it
    // each time the canvas is shown, so the first paint after that fills.
    if (color != lastColor) {
      lastColor = color;
    g.setColor(color);
    g.fillRect(0,0, getWidth(), getHeight());
    }
  }

  protected void showNotify() {
    lastColor = -1;
  }

    public void keyPressed(int keyCode) {
      if (repaintTask != null)
	repaintTask.cancel();
      Main.showScreen(returnTo);
    }
}
