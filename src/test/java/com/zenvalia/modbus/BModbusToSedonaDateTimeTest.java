/*
 * Tests the date-time component against the stubbed Modbus network. The stub records every write
 * request in network.requests and passes a reply, or null, straight back to the sender. Each test
 * places the component under the network, under a points extension or under a plain component. It
 * then checks the request's unit address, function code, start address, register count and
 * big-endian register bytes, or checks the register count, status slot or parent check.
 */
package com.zenvalia.modbus;

import static org.junit.Assert.*;

import com.tridium.modbusCore.client.BModbusClientDevice;
import com.tridium.modbusCore.client.BModbusClientNetwork;
import com.tridium.modbusCore.client.datatypes.BModbusClientPresetRegister;
import com.tridium.modbusCore.client.point.BModbusClientPointDeviceExt;
import com.tridium.modbusCore.messages.ModbusWriteRequest;
import java.time.LocalDateTime;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import org.junit.Test;

public class BModbusToSedonaDateTimeTest {
  private final BModbusClientNetwork network = new BModbusClientNetwork();
  private final BModbusClientDevice device = new BModbusClientDevice();
  private final BModbusToSedonaDateTime component = new BModbusToSedonaDateTime();

  {
    // JUnit creates a new instance for each test method, so every test starts with a fresh network
    // holding one device.
    network.add("device", device);
  }

  @Test
  public void startedTriggerFiringWrites() throws Exception {
    network.add("dateTime", component);
    network.start();
    // fire runs the trigger's links synchronously on this thread, so the request count can be
    // checked right afterwards.
    component.getSyncTrigger().fire(BTimeTrigger.fireTrigger);
    assertEquals(1, network.requests.size());
  }

  @Test
  public void writeBroadcastsTheClock() {
    network.add("dateTime", component);
    // The registers carry whole seconds, so the lower bound drops its nanoseconds.
    LocalDateTime before = LocalDateTime.now().withNano(0);
    component.invoke(BModbusToSedonaDateTime.write, null);
    ModbusWriteRequest request = network.requests.get(0);
    assertArrayEquals(new int[] {0, 16, 61440, 6},
        new int[] {request.unitAddress, request.functionCode, request.startAddress, request.count});
    // With no reply expected, the network stub hands the component null.
    assertFalse(request.isResponseExpected());
    int[] v = new int[6];
    for (int i = 0; i < 6; i++) {
      // Each register is rebuilt from its high and low byte. The & 0xFF stops bytes above 127 from
      // sign-extending.
      v[i] = (request.data[2 * i] & 0xFF) << 8 | request.data[2 * i + 1] & 0xFF;
    }
    // Register order is hour, minute, second, year, month, day.
    LocalDateTime written = LocalDateTime.of(v[3], v[4], v[5], v[0], v[1], v[2]);
    assertFalse(written.isBefore(before) || written.isAfter(LocalDateTime.now()));
  }

  @Test
  public void broadcastRoundsAndClampsRegisters() {
    network.add("dateTime", component);
    component.getHour().setValue(12.5f);
    component.getMinute().setValue(-3);
    component.getSecond().setValue(70000);
    component.getYear().setValue(2024);
    component.writePresetValues();
    // 12.5 rounds to 13, giving 0, 13. -3 clamps to 0. 70000 clamps to 65535, whose bytes FF FF
    // print as -1, -1. 2024 is 0x07E8, giving 7, -24. Month and day stay 0.
    assertArrayEquals(new byte[] {0, 13, 0, 0, -1, -1, 7, -24, 0, 0, 0, 0}, network.requests.get(0).data);
  }

  @Test
  public void underPointsExtensionWritesToTheDevice() {
    device.setDeviceAddress(7);
    BModbusClientPointDeviceExt points = new BModbusClientPointDeviceExt();
    device.add("points", points);
    points.add("dateTime", component);
    component.invoke(BModbusToSedonaDateTime.write, null);
    // Under the points extension the request goes to the device's own address and waits for a
    // reply.
    assertEquals(7, network.requests.get(0).unitAddress);
    assertTrue(network.requests.get(0).isResponseExpected());
  }

  @Test
  public void addingARegisterLeavesSix() {
    component.invoke(BModbusToSedonaDateTime.addPresetRegisterValue, new BModbusClientPresetRegister());
    assertEquals(6, component.getChildren(BModbusClientPresetRegister.class).length);
  }

  @Test
  public void statusStaysDefault() {
    component.setStatus(BStatus.FAULT);
    // The status slot must still hold the very same DEFAULT instance after setStatus.
    assertSame(BStatus.DEFAULT, component.get(BModbusToSedonaDateTime.status));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusedUnderAPlainComponent() {
    // add asks the child's isParentLegal first and throws when it refuses.
    new BComponent().add("dateTime", component);
  }
}
