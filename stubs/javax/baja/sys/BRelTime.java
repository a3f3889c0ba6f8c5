// Stand-in for the host framework's relative time, in milliseconds.
package javax.baja.sys;

public final class BRelTime {
  private final long millis;

  private BRelTime(long millis) {
    this.millis = millis;
  }

  public static BRelTime make(long millis) {
    return new BRelTime(millis);
  }

  public static BRelTime makeMinutes(int minutes) {
    return make(minutes * 60000L);
  }

  public long getMillis() {
    return millis;
  }
}
