// Stand-in for the host framework's topic slot.
package javax.baja.sys;

public final class Topic {
}
