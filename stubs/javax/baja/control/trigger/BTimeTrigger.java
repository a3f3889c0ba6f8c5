// Stand-in for the host framework's time trigger: once started, fires fireTrigger every interval on a daemon timer.
package javax.baja.control.trigger;

import java.util.Timer;
import java.util.TimerTask;
import javax.baja.sys.BComponent;
import javax.baja.sys.Topic;

public class BTimeTrigger extends BComponent {
  public static final Topic fireTrigger = new Topic();
  private final BIntervalTriggerMode mode;

  public BTimeTrigger(BIntervalTriggerMode mode) {
    this.mode = mode;
  }

  public void started() {
    long interval = mode.getInterval().getMillis();
    new Timer(true).scheduleAtFixedRate(new TimerTask() {
      public void run() {
        fire(fireTrigger);
      }
    }, interval, interval);
  }
}
