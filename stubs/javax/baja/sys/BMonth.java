// Stand-in for the host framework's month; ordinal 0 is January.
package javax.baja.sys;

public final class BMonth {
  private final int ordinal;

  BMonth(int ordinal) {
    this.ordinal = ordinal;
  }

  public int getOrdinal() {
    return ordinal;
  }
}
