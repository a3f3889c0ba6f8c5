// Stand-in for the Modbus driver's preset registers: writes its register children to its device.
package com.tridium.modbusCore.client.datatypes;

import com.tridium.basicdriver.message.Message;
import com.tridium.modbusCore.client.BModbusClientDevice;
import com.tridium.modbusCore.client.BModbusClientNetwork;
import com.tridium.modbusCore.datatypes.BFlexAddress;
import com.tridium.modbusCore.messages.ModbusWriteRequest;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;

public abstract class BModbusClientPresetRegisters extends BComponent {
  public static final Property status = newProperty(0, BStatus.DEFAULT, null);
  public static final Property startingAddress = newProperty(0, null, null);
  public static final Action write = new Action();
  public static final Action addPresetRegisterValue = new Action();

  public abstract BModbusClientDevice getDevice();

  public abstract BModbusClientNetwork getNetwork();

  public void invoke(Action action, Object argument) {
    if (action == write) {
      doWrite();
    } else if (action == addPresetRegisterValue) {
      doAddPresetRegisterValue((BModbusClientPresetRegister) argument);
    }
  }

  public void doWrite() {
    writePresetValues();
  }

  public void doAddPresetRegisterValue(BModbusClientPresetRegister register) {
    add("register" + getChildren(BModbusClientPresetRegister.class).length, register);
  }

  public BFlexAddress getAbsoluteStartingAddress() {
    return (BFlexAddress) get(startingAddress);
  }

  public void writePresetValues() {
    BModbusClientPresetRegister[] registers = getChildren(BModbusClientPresetRegister.class);
    byte[] data = new byte[registers.length * 2];
    for (int i = 0; i < registers.length; i++) {
      int value = Math.round(registers[i].getValue());
      data[2 * i] = (byte) (value >> 8);
      data[2 * i + 1] = (byte) value;
    }
    BModbusClientDevice device = getDevice();
    BModbusClientNetwork network = getNetwork();
    network.sendAsyncWrite(new ModbusWriteRequest(network.getModbusMode(), device, device.getDeviceAddress(), 16,
        getAbsoluteStartingAddress().getDataAddress(), registers.length, data), this, BRelTime.make(10000L), 0);
  }

  public void processMessage(Message message) {
    if (message == null) {
      setStatus(BStatus.FAULT);
    } else {
      fireWriteSuccessful(message);
    }
  }

  public void fireWriteSuccessful(Message message) {
    System.out.println("write successful");
  }

  public void setStatus(BStatus value) {
    set(status, value, null);
  }
}
