package org.cyvadex.ios.nav.dev.snet;

import foo.MessageDispatcher;
import foo.Context2;

import java.io.File;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.HeadingConfiguration;
import org.cyvadex.ios.nav.data.SNETData;

public class SNETDriverImplJNI extends SNETDriverImpl {
//=========================================================================C=
//------------------------------------------------------------Attributes-=
/** string constants */
private static final String[] strings = { decode(""), decode(""), decode(""),
    decode("") };

/** logger */
private static final Logger logger = Logger.getLogger(SNETDriverImplJNI.class);

/** measurement timeout (millis) */
private final long timeoutMillis = 12000L;

/** data received from the thread */
private SNETData latestData;

/** thread reading incoming data */
private SNETDriverImplJNI$IncommingDataThread incomingDataThread;

/** process thread converts measurements */
private SNETDriverImplJNI$ProcessThread processThread;

/** post process thread (collects the measurements periodically) */
private SNETDriverImplJNI$PostProcessThread postProcessThread;

/** stack for measurement data */
private SNETDriverImplJNI$MeasurementStack measurementStack;

/** handler for protocol (dispatcher) */
private MessageDispatcher protocolHandler;

/** port name */
private String portName;

//=========================================================================C=
//---------------------------------------------------Getters and Setters-=
/**
 * get the current value
 */
private synchronized SNETData getLatestData() {
 if (latestData != null) {
  return (SNETData) latestData.copy();
 } else {
  return null;
 }
}

/**
 * set the value (latest) value from the measurement stack
 */
private synchronized void setLatestData(SNETData data)
{
 latestData = data;
}

public SNETDriverImplJNI() {
}
//=========================================================================C=
//-------------------------------------------------------Public Methods-=
@Override
public final int readStatus(long buffer)
{
 if (getLevel(buffer) == 0) {
  return 1;
 } else {
  return 0;
 }
}

@Override
public final int writeValue(long buffer, int level)
{
 return -1;
}

@Override
protected boolean isOpen(long deviceElement)
{
 return incomingDataThread.closePort();
}

@Override
protected boolean canRegister(long deviceElement, String driverName)
{
 // create the measurement stack; pass to threads
 measurementStack = new SNETDriverImplJNI$MeasurementStack(this);

 // create the handler for messages; pass to threads
 protocolHandler = new MessageDispatcher(null);
 protocolHandler.attach((Context2) null);

 // thread passing received data to the handler
 incomingDataThread = new SNETDriverImplJNI$IncommingDataThread(this, portName, protocolHandler);

 // process thread converts messages from the handler into measurements
 // and pushes them to the measurement stack
 processThread = new SNETDriverImplJNI$ProcessThread(this, protocolHandler, measurementStack);

 // post process thread (collects the measurements periodically)
 postProcessThread = new SNETDriverImplJNI$PostProcessThread(this, measurementStack);

 // start threads
 incomingDataThread.start();
 processThread.start();
 postProcessThread.start();

 System.out.println(strings[2]);

 return true;
}

@Override
protected boolean canAddDevice(long device, HeadingConfiguration headingConfig)
{
 return true;
}

@Override
public final DeviceAdapterInfo[] getAdapterInfos()
{
 return portName != null && new File(portName).exists() ? new DeviceAdapterInfo[] { new DeviceAdapterInfo(strings[0],
  strings[1]) } : null;
}

@Override
protected final boolean doInitialize()
{
 // check for the communications port
 portName = strings[3];
 return new File(portName).exists();
}

@Override
public final int isEnabled2(long buffer)
{
 return 1;
}

@Override
public final int getLevel(long buffer)
{
 return -1;
}

@Override
public final int getFlag(long buffer) {
 if (getLevel(buffer) == 0) {
  return 1;
 } else {
  return 0;
 }
}

@Override
public final SNETData readData(long buffer)
{
 if (!isReady()) {
  return null;
 }

 // synchronize access to the next value
 synchronized (this) {
  return getLatestData();
 }
}

/**
 * sorts copies of the given measurements by time and returns them as an
 * snet data object
 */
private SNETData sortMeasurements(long[] time,
  float[] readings) {
 long[] sortedTime = new long[time.length];
 float[] sortedReadings = new float[readings.length];
 System.arraycopy(time, 0, sortedTime, 0, time.length);
 System.arraycopy(readings, 0, sortedReadings, 0, readings.length);

 // results
 SNETData result = new SNETData();

 // bubble sort
 boolean unorderedResults = true;
 while (unorderedResults) {
  unorderedResults = false;
  for (int i = 0; i < time.length - 1; i++) {
   if (sortedTime[i] > sortedTime[i + 1]) {
    float reading = sortedReadings[i];
    sortedReadings[i] = sortedReadings[i + 1];
    sortedReadings[i + 1] = reading;
    long timestamp = sortedTime[i];
    sortedTime[i] = sortedTime[i + 1];
    sortedTime[i + 1] = timestamp;
    unorderedResults = true;
   }
  }
 }

 // setup results
 result.setTimestamps(sortedTime);
 result.setSamples(sortedReadings);

 return result;
}

/**
 * diagnostics
 */
static Logger getLogger() {
 return logger;
}

static SNETData sortMeasurements(SNETDriverImplJNI driver, long[] timestamps,
  float[] vvalues) {
 return driver.sortMeasurements(timestamps, vvalues);
}

static void setLatestData(SNETDriverImplJNI driver, SNETData data) {
 driver.setLatestData(data);
}

/**
 * decodes a string constant
 */
private static String decode(String encoded) {
 char[] chars = encoded.toCharArray();
 for (int i = 0; i < chars.length; i++) {
  int key;
  switch (i % 5) {
  case 0:
   key = 111;
   break;
  case 1:
   key = 34;
   break;
  case 2:
   key = 95;
   break;
  case 3:
   key = 24;
   break;
  default:
   key = 53;
   break;
  }
  chars[i] = (char) (key ^ chars[i]);
 }
 return new String(chars).intern();
}
}
