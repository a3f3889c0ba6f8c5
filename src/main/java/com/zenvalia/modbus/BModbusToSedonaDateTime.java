/*
 * Writes the station's current date and time to a Modbus device as six 16-bit holding registers.
 * At start, the sync trigger is linked to the inherited write action, so each firing (every 15
 * minutes by default) runs doWrite. doWrite copies hour, minute, second, year, month and day from
 * Clock.time() into six child preset registers and then calls writePresetValues. If no ancestor
 * device with a positive address is found, the values are packed by hand and sent as one
 * unacknowledged function 16 request. Otherwise the inherited write path is used. getDevice sets
 * devAddr as a side effect, and that value picks the path in both writePresetValues and
 * processMessage.
 */
package com.zenvalia.modbus;

import com.tridium.basicdriver.message.Message;
import com.tridium.modbusCore.client.BModbusClientDevice;
import com.tridium.modbusCore.client.BModbusClientNetwork;
import com.tridium.modbusCore.client.datatypes.BModbusClientPresetRegister;
import com.tridium.modbusCore.client.datatypes.BModbusClientPresetRegisters;
import com.tridium.modbusCore.client.point.BModbusClientPointDeviceExt;
import com.tridium.modbusCore.datatypes.BFlexAddress;
import com.tridium.modbusCore.enums.BAddressFormatEnum;
import com.tridium.modbusCore.enums.BDataTypeEnum;
import com.tridium.modbusCore.messages.ModbusWriteRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.baja.control.trigger.BIntervalTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BModbusToSedonaDateTime
  extends BModbusClientPresetRegisters
{
  //////////////////////////////////////////////////////////////
  //  Extended Properties
  //////////////////////////////////////////////////////////////
  public static final Property writeOnInputChange;
  public static final Property dataType;
  public static final Property startingAddress;
  public static final Property syncTrigger;
  public static final Property hour;
  public static final Property minute;
  public static final Property second;
  public static final Property year;
  public static final Property month;
  public static final Property day;
  //////////////////////////////////////////////////////////////
  //  Extended Accessors/Mutators
  //////////////////////////////////////////////////////////////
  public BFlexAddress getStartingAddress()
  {
    return (BFlexAddress) this.get(startingAddress);
  }

  public void setStartingAddress(final BFlexAddress v)
  {
    this.set(startingAddress, v, null);
  }
  public BTimeTrigger getSyncTrigger() {
    return (BTimeTrigger)this.get(syncTrigger);
  }
  public void setSyncTrigger(BTimeTrigger trigger) {
    this.set(syncTrigger, trigger, null);
  }

  public BModbusClientPresetRegister getHour()
  {
    return (BModbusClientPresetRegister) this.get(hour);
  }

  public void setHour(final BModbusClientPresetRegister v)
  {
    this.set(hour, v, null);
  }
  public BModbusClientPresetRegister getMinute()
  {
    return (BModbusClientPresetRegister) this.get(minute);
  }

  public void setMinute(final BModbusClientPresetRegister v)
  {
    this.set(minute, v, null);
  }
  public BModbusClientPresetRegister getSecond()
  {
    return (BModbusClientPresetRegister) this.get(second);
  }

  public void setSecond(final BModbusClientPresetRegister v)
  {
    this.set(second, v, null);
  }
  public BModbusClientPresetRegister getYear()
  {
    return (BModbusClientPresetRegister) this.get(year);
  }

  public void setYear(final BModbusClientPresetRegister v)
  {
    this.set(year, v, null);
  }
  public BModbusClientPresetRegister getMonth()
  {
    return (BModbusClientPresetRegister) this.get(month);
  }

  public void setMonth(final BModbusClientPresetRegister v)
  {
    this.set(month, v, null);
  }
  public BModbusClientPresetRegister getDay()
  {
    return (BModbusClientPresetRegister) this.get(day);
  }

  public void setDay(final BModbusClientPresetRegister v)
  {
    this.set(day, v, null);
  }

  //////////////////////////////////////////////////////////////
  //  Type
  //////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE;
  
  /**
   * Device address cached by getDevice and changed nowhere else; zero means no ancestor device was
   * found.
   */
  int devAddr;

  public void started() throws Exception
  {
    super.started();
    // Each trigger firing invokes the write action, which dispatches to doWrite; the link is made
    // on every start under the slot name "retryLink".
    this.linkTo("retryLink", this.getSyncTrigger(), BTimeTrigger.fireTrigger, this.write);
  }
  public void doWrite()
  {
    BAbsTime time = Clock.time();
    this.getHour().setValue(time.getHour());
    this.getMinute().setValue(time.getMinute());
    this.getSecond().setValue(time.getSecond());
    this.getYear().setValue(time.getYear());
    // The month ordinal is zero-based, so adding one gives 1 to 12; March has ordinal 2 and is
    // written as 3.
    this.getMonth().setValue(time.getMonth().getOrdinal() + 1);
    this.getDay().setValue(time.getDay());
    this.writePresetValues();
  }
  /**
   * Rounds half away from zero, clamps to the unsigned 16-bit range and returns the value high
   * byte first; 2024.4 becomes 2024.9, truncates to 2024 (0x07E8) and yields {0x07, 0xE8}, while
   * any negative input ends as 0 after the clamp.
   */
  private final byte[] toIntegerByteArray(float value)
  {
    byte[] result = new byte[2];
    float fValue = value;

    if (value >= 0.0F)
      fValue = (float)(fValue + 0.5D);
    else {
      fValue = (float)(fValue - 0.5D);
    }
    // Clamp the rounded value to the unsigned 16-bit register range
    float maxFloat = 65535.0F;
    float minFloat = 0.0F;
    if (fValue > maxFloat)
      fValue = maxFloat;
    else if (fValue < minFloat) {
      fValue = minFloat;
    }
    int intValue = (int)fValue;

    result[0] = (byte)((intValue & 0xFF00) >> 8);

    result[1] = (byte)(intValue & 0xFF);

    return result;
  }
  public void writePresetValues()
  {
    // getDevice must run before the devAddr test below because it is what sets devAddr; testing
    // first would use the value from the previous call.
    BModbusClientDevice device = this.getDevice();
    BModbusClientNetwork network = this.getNetwork();
    if (this.devAddr <= 0) {
      BModbusClientPresetRegister[] children = this.getChildren(BModbusClientPresetRegister.class);
      if ((children != null) && (children.length > 0)) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int i = 0; i < children.length; i++) {
          float value = children[i].getValue();
          try
          {
            // Each register adds exactly two bytes, so the payload length is twice the register
            // count passed to the request; the IOException declared by the stream interface is
            // ignored.
            baos.write(this.toIntegerByteArray(value));
          }
          catch (IOException e) {}
        }
        byte data[] = baos.toByteArray();
        int fCode = 16;
        
        int startAddr = this.getAbsoluteStartingAddress().getDataAddress();

        // Function code 16 writes multiple holding registers, here one per child register,
        // addressed to unit devAddr, which on this path is zero or less; unit zero is the Modbus
        // broadcast address, which gets no reply.
        ModbusWriteRequest request = new ModbusWriteRequest(network.getModbusMode(), device, this.devAddr, fCode, startAddr, children.length, data);
        request.setResponseExpected(false);
        // Sent asynchronously with a 10 millisecond timeout, since no response is awaited.
        network.sendAsyncWrite(request, this, BRelTime.make(10L), 0);
      }
    }
    else
      super.writePresetValues();
  }
  /**
   * On the hand-built path no reply is expected, so success is reported at once instead of parsing
   * a response.
   */
  public void processMessage(Message message)
  {
    if (this.devAddr > 0) {
      super.processMessage(message);
    }
    else
      this.fireWriteSuccessful(null);
  }
  /**
   * Left empty, so the add action creates no extra registers and the set stays at the six date and
   * time fields.
   */
  public void doAddPresetRegisterValue(BModbusClientPresetRegister point)
  {
  }
  /**
   * Walks up the parents to the nearest device; if none is found, devAddr is reset to 0 and the
   * network's first device is returned so a request still has a device to go through.
   */
  public BModbusClientDevice getDevice()
  {
    BComplex source = this.getParent();
    while (source != null) {
      if (source instanceof BModbusClientDevice) {
    	  BModbusClientDevice parentDevice = (BModbusClientDevice)source;
        this.devAddr = parentDevice.getDeviceAddress();
        return parentDevice;
      }
      source = source.getParent();
    }
    this.devAddr = 0;
    return this.getNetwork().getDevices()[0];
  }
  public BModbusClientNetwork getNetwork() {
    BComplex source = this.getParent();
    while (source != null) {
      if (source instanceof BModbusClientNetwork) {
        return (BModbusClientNetwork)source;
      }
      source = source.getParent();
    }
    return null;
  }

  /**
   * Ignores the value passed and always stores BStatus.DEFAULT, so status changes made through
   * this method never show on this component.
   */
  public void setStatus(BStatus v)
  {
    this.set(status, BStatus.DEFAULT, null);
  }
  /**
   * Accepts a network, a point device extension or a device as parent, matching the ancestors that
   * getDevice and getNetwork search for.
   */
  public boolean isParentLegal(BComponent c) {
    boolean result = false;
    if (c instanceof BModbusClientNetwork || c instanceof BModbusClientPointDeviceExt || c instanceof BModbusClientDevice) {
      result = true;
    }
    return result;
  }
  
  /**
   * Loads a class by name; when keepArray is false, the component type is returned instead, which
   * is null for a non-array class, and ClassNotFoundException is rethrown as NoClassDefFoundError.
   */
  static Class class_(String classname, boolean keepArray) {
    try
    {
      Class clazz = Class.forName(classname);

      if (!keepArray)
      {
        clazz = clazz.getComponentType();
      }
      return clazz;
    }
    catch (ClassNotFoundException e)
    {

      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  static {
	  // Properties are created before TYPE is loaded, so the six registers exist as child slots
	  // with fresh default values when the type is registered.
	  writeOnInputChange = newProperty(1, false, null);
    dataType = newProperty(1, BDataTypeEnum.integerType, null);
    // The default starting address is 61440 in decimal format.
    startingAddress = newProperty(1, new BFlexAddress(BAddressFormatEnum.decimal, "61440"), null);
    syncTrigger = newProperty(0, new BTimeTrigger(BIntervalTriggerMode.make(BRelTime.makeMinutes(15))), null);
    hour = newProperty(0, new BModbusClientPresetRegister(), null);
    minute = newProperty(0, new BModbusClientPresetRegister(), null);
    second = newProperty(0, new BModbusClientPresetRegister(), null);
    year = newProperty(0, new BModbusClientPresetRegister(), null);
    month = newProperty(0, new BModbusClientPresetRegister(), null);
    day = newProperty(0, new BModbusClientPresetRegister(), null);
    TYPE = Sys.loadType(BModbusToSedonaDateTime.class);
  }
}
