// Stand-in for the host framework's action slot.
package javax.baja.sys;

public final class Action {
}
