// Stand-in for the host framework's property slot: named after its static field, with a default value.
package javax.baja.sys;

public final class Property {
  String name;
  final Object defaultValue;

  Property(Object defaultValue) {
    this.defaultValue = defaultValue;
  }
}
