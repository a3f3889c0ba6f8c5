// Stand-in for the host framework's status.
package javax.baja.status;

public final class BStatus {
  public static final BStatus DEFAULT = new BStatus();
  public static final BStatus FAULT = new BStatus();

  private BStatus() {
  }
}
