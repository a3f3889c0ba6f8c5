// Stand-in for the host framework's interval trigger mode.
package javax.baja.control.trigger;

import javax.baja.sys.BRelTime;

public final class BIntervalTriggerMode {
  private final BRelTime interval;

  private BIntervalTriggerMode(BRelTime interval) {
    this.interval = interval;
  }

  public static BIntervalTriggerMode make(BRelTime interval) {
    return new BIntervalTriggerMode(interval);
  }

  public BRelTime getInterval() {
    return interval;
  }
}
