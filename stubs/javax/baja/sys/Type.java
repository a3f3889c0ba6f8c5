// Stand-in for the host framework's type record.
package javax.baja.sys;

public final class Type {
  Type() {
  }
}
