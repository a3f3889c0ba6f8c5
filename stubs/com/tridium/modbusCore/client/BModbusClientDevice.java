// Stand-in for the Modbus client device.
package com.tridium.modbusCore.client;

import javax.baja.sys.BComponent;

public class BModbusClientDevice extends BComponent {
  private int deviceAddress;

  public int getDeviceAddress() {
    return deviceAddress;
  }

  public void setDeviceAddress(int deviceAddress) {
    this.deviceAddress = deviceAddress;
  }
}
