// Stand-in for the host framework's absolute time, read in the local time zone.
package javax.baja.sys;

import java.time.LocalDateTime;

public final class BAbsTime {
  private final LocalDateTime time;

  BAbsTime(LocalDateTime time) {
    this.time = time;
  }

  public int getYear() {
    return time.getYear();
  }

  public BMonth getMonth() {
    return new BMonth(time.getMonthValue() - 1);
  }

  public int getDay() {
    return time.getDayOfMonth();
  }

  public int getHour() {
    return time.getHour();
  }

  public int getMinute() {
    return time.getMinute();
  }

  public int getSecond() {
    return time.getSecond();
  }
}
