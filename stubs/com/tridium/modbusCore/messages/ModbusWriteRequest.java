// Stand-in for the Modbus driver's write request.
package com.tridium.modbusCore.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.modbusCore.client.BModbusClientDevice;

public class ModbusWriteRequest extends Message {
  public final int unitAddress;
  public final int functionCode;
  public final int startAddress;
  public final int count;
  public final byte[] data;
  private boolean responseExpected = true;

  public ModbusWriteRequest(int mode, BModbusClientDevice device, int unitAddress, int functionCode,
      int startAddress, int count, byte[] data) {
    this.unitAddress = unitAddress;
    this.functionCode = functionCode;
    this.startAddress = startAddress;
    this.count = count;
    this.data = data;
  }

  public void setResponseExpected(boolean responseExpected) {
    this.responseExpected = responseExpected;
  }

  public boolean isResponseExpected() {
    return responseExpected;
  }

  public String toString() {
    StringBuilder text = new StringBuilder("unit " + unitAddress + " fc " + functionCode + " start " + startAddress
        + " count " + count + " data");
    for (byte b : data) {
      text.append(String.format(" %02X", b));
    }
    return text.toString();
  }
}
