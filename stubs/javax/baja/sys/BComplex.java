// Stand-in for the host framework's complex: named slots, each instance holding its own copy of every default.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class BComplex implements Cloneable {
  private Map<String, Object> slots = new LinkedHashMap<>();
  private BComplex parent;

  public BComplex() {
    addSlots(getClass());
  }

  // Inherited slots come first, then declaration order; a property named like an inherited one replaces its default.
  private void addSlots(Class<?> type) {
    if (type != BComplex.class) {
      addSlots(type.getSuperclass());
    }
    for (Field field : type.getDeclaredFields()) {
      if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
        try {
          Property property = (Property) field.get(null);
          property.name = field.getName();
          put(property.name, copy(property.defaultValue));
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  private static Object copy(Object value) {
    return value instanceof BComplex ? ((BComplex) value).newCopy() : value;
  }

  BComplex newCopy() {
    try {
      BComplex result = (BComplex) clone();
      result.slots = new LinkedHashMap<>();
      for (Map.Entry<String, Object> slot : slots.entrySet()) {
        result.put(slot.getKey(), copy(slot.getValue()));
      }
      return result;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  void put(String name, Object value) {
    slots.put(name, value);
    if (value instanceof BComplex) {
      ((BComplex) value).parent = this;
    }
  }

  /**
   * In this stub the flags and facets are ignored and only the default is kept. In the framework,
   * newProperty records all three on the property.
   */
  public static Property newProperty(int flags, Object defaultValue, Object facets) {
    return new Property(defaultValue);
  }

  public BComplex getParent() {
    return parent;
  }

  public Object get(Property property) {
    return slots.get(property.name);
  }

  /**
   * In this stub, set only stores the value and ignores the context. In the framework, set also
   * reports the change, with that context, to the component's changed callback.
   */
  public void set(Property property, Object value, Object context) {
    put(property.name, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> type) {
    return slots.values().stream().filter(type::isInstance).toArray(n -> (T[]) Array.newInstance(type, n));
  }
}
