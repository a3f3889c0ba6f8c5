// Example station: does the host's part for a broadcasting component and one under the device at unit address 5.
import com.tridium.modbusCore.client.BModbusClientDevice;
import com.tridium.modbusCore.client.BModbusClientNetwork;
import com.zenvalia.modbus.BModbusToSedonaDateTime;
import javax.baja.control.trigger.BIntervalTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.sys.BRelTime;

/**
 * The station is run with an optional first argument giving the trigger period in seconds.
 */
public class Station {
  public static void main(String[] args) throws Exception {
    // Without an argument the period is 2 seconds. It sets both the trigger interval and how long
    // main stays alive.
    long seconds = args.length > 0 ? Long.parseLong(args[0]) : 2;
    BModbusClientNetwork network = new BModbusClientNetwork();
    BModbusClientDevice device = new BModbusClientDevice();
    device.setDeviceAddress(5);
    network.add("device", device);
    BModbusToSedonaDateTime broadcast = new BModbusToSedonaDateTime();
    BModbusToSedonaDateTime perDevice = new BModbusToSedonaDateTime();
    network.add("dateTime", broadcast);
    device.add("dateTime", perDevice);
    for (BModbusToSedonaDateTime component : new BModbusToSedonaDateTime[] {broadcast, perDevice}) {
      // Each component gets its own trigger that fires every seconds * 1000 ms, so every 2000 ms
      // by default.
      component.setSyncTrigger(new BTimeTrigger(BIntervalTriggerMode.make(BRelTime.make(seconds * 1000))));
    }
    // start calls started on the network and then, depth first, on each component added beneath
    // it.
    network.start();
    // The trigger timers are daemon threads, so main must stay alive. With a 2 s period it sleeps
    // 6500 ms, and each trigger fires at 2000, 4000 and 6000 ms before the JVM exits.
    Thread.sleep(seconds * 3000 + 500);
  }
}
