// Stand-in for the Modbus client network; sendAsyncWrite stands in for the wire and the device's answer.
package com.tridium.modbusCore.client;

import com.tridium.modbusCore.client.datatypes.BModbusClientPresetRegisters;
import com.tridium.modbusCore.messages.ModbusWriteRequest;
import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;

public class BModbusClientNetwork extends BComponent {
  public final List<ModbusWriteRequest> requests = new ArrayList<>();

  // The stand-in has a single Modbus mode.
  public int getModbusMode() {
    return 0;
  }

  public BModbusClientDevice[] getDevices() {
    return getChildren(BModbusClientDevice.class);
  }

  // The device echoes a request that expects a response; otherwise the sender gets null.
  public synchronized void sendAsyncWrite(ModbusWriteRequest request, BModbusClientPresetRegisters sender,
      BRelTime timeout, int retries) {
    System.out.println(request);
    requests.add(request);
    sender.processMessage(request.isResponseExpected() ? request : null);
  }
}
