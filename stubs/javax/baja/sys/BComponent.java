// Stand-in for the host framework's component: placement, start, links and actions.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BComponent extends BComplex {
  private Map<Topic, List<Runnable>> links = new HashMap<>();

  BComplex newCopy() {
    BComponent result = (BComponent) super.newCopy();
    result.links = new HashMap<>();
    return result;
  }

  public void started() throws Exception {
  }

  public void start() throws Exception {
    started();
    for (BComponent child : getChildren(BComponent.class)) {
      child.start();
    }
  }

  public boolean isParentLegal(BComponent parent) {
    return true;
  }

  public void add(String name, BComponent child) {
    if (!child.isParentLegal(this)) {
      throw new IllegalArgumentException(name + " may not be placed under " + getClass().getSimpleName());
    }
    put(name, child);
  }

  public void linkTo(String name, BComponent source, Topic topic, Action action) {
    source.links.computeIfAbsent(topic, t -> new ArrayList<>()).add(() -> invoke(action, null));
  }

  public void fire(Topic topic) {
    for (Runnable link : links.getOrDefault(topic, new ArrayList<>())) {
      link.run();
    }
  }

  /**
   * The body is empty in this stub. In the framework, invoke runs the action's do method.
   */
  public void invoke(Action action, Object argument) {
  }
}
