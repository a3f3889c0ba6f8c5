// Stand-in for the Modbus driver's address formats; only decimal is stood in.
package com.tridium.modbusCore.enums;

public enum BAddressFormatEnum {
  decimal
}
