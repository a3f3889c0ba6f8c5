// Stand-in for a Modbus client device's points extension.
package com.tridium.modbusCore.client.point;

import javax.baja.sys.BComponent;

public class BModbusClientPointDeviceExt extends BComponent {
}
