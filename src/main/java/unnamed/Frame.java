/*
 * One step of a show: a color, a duration kept as tenths of a second times 100, and whether it
 * fades in.
 */
package unnamed;

public class Frame {
  public int offset, duration, color;
  public boolean fade;

  /**
   * Copies color, duration and fade; offset starts again at 0.
   */
  public Frame(Frame f) {
    this(f.color, f.duration, f.fade);
  }

  public Frame() {
    this(0,0,false);
  }

  public Frame(int c, int dur, boolean fade) {
    offset = 0;
    this.duration = dur;
    this.color = c;
    this.fade = fade;
  }

  public String toString() {
    StringBuffer result = new StringBuffer();
    // 1500 gives "15", shown as "1.5sec"; 500 gives "0.5sec".
    String dur = ""+(duration/100);
    if (dur.length()==1)
      result.append("0.").append(dur);
    else
      result.append(dur.substring(0,dur.length()-1)).append('.').append(dur.charAt(dur.length()-1));
    result.append("sec");
    result.append(fade? " (fade)" : " (appear)");
    return result.toString();
  }

}
