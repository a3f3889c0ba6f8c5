// Stand-in for the host framework's clock: the machine's time now.
package javax.baja.sys;

import java.time.LocalDateTime;

public final class Clock {
  public static BAbsTime time() {
    return new BAbsTime(LocalDateTime.now());
  }
}
