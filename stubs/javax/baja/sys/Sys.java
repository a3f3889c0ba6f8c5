// Stand-in for the host framework's type registry.
package javax.baja.sys;

public final class Sys {
  public static Type loadType(Class<?> type) {
    return new Type();
  }
}
