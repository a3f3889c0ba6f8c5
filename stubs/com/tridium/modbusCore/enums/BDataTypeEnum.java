// Stand-in for the Modbus driver's data types.
package com.tridium.modbusCore.enums;

public enum BDataTypeEnum {
  integerType
}
