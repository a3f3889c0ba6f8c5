// Stand-in for the Modbus driver's preset register value.
package com.tridium.modbusCore.client.datatypes;

import javax.baja.sys.BComponent;

public class BModbusClientPresetRegister extends BComponent {
  private float value;

  public float getValue() {
    return value;
  }

  public void setValue(float value) {
    this.value = value;
  }
}
