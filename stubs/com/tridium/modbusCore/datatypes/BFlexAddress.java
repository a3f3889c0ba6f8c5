// Stand-in for the Modbus driver's register address; in decimal format the data address is the number itself.
package com.tridium.modbusCore.datatypes;

import com.tridium.modbusCore.enums.BAddressFormatEnum;

public final class BFlexAddress {
  private final String address;

  public BFlexAddress(BAddressFormatEnum format, String address) {
    this.address = address;
  }

  public int getDataAddress() {
    return Integer.parseInt(address);
  }
}
