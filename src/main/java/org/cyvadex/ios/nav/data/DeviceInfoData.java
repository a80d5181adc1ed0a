/*
 * Holds a device's serial number, model, manufacturer, brand and a timestamp as Data content, each
 * read through a ContentKey fetched once from the shared KeyRegistry by the static block. Each
 * getter casts the stored object back to its type. The constructor tags the item as DEVICE_INFO
 * and stamps it with the current time. Key names and the fatal log message are built at class load
 * by passing each literal through toDecodableChars and then xorDecode.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class DeviceInfoData extends Data 
{
	private static final long serialVersionUID = 6915525315308733253L;
	
	private static final Logger logger = Logger.getLogger(DeviceInfoData.class);
	/**
	 * These keys are static and shared by every instance; any key after the one whose registration
	 * failed stays null.
	 */
	private static ContentKey brand, manufacturer, model, serialNumber, timestamp;
	static{
		KeyRegistry registry = KeyRegistry.getInstance();
		// keys are registered in order; the first failure is logged and ends the registration
		try {
			serialNumber = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			model = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			manufacturer = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			brand = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			timestamp = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
		}
		catch(KeyTypeMismatchException e) {
			logger.fatal(xorDecode(toDecodableChars("")), e);
		}
	}

	public DeviceInfoData() 
	{
		super(DataType.DEVICE_INFO);
		setTimeStamp(System.currentTimeMillis());
	}

	public final String getSerialNumber() 
	{
		return (String) getValue(serialNumber);
	}
	
	public final String getModel() 
	{
		return (String) getValue(model);
	}
	
	public final String getManufacturer() 
	{
		return (String) getValue(manufacturer);
	}
	
	public final String getBrand() 
	{
		return (String) getValue(brand);
	}

	public final long getTimestamp() 
	{
		Long t = (Long) getValue(timestamp);
		// An unset timestamp reads as 0 instead of failing on unboxing a null.
		return t != null ? t : 0;
	}

	@Override
	public final int hashCode() 
	{
		// Starts from the base hash, then for each field whose key was registered multiplies by 31
		// and adds that field's value hash, so a key left null by a failed registration is
		// skipped.
		int result = super.hashCode();
		if (this.brand != null)
			result = result * 31 + getBrand().hashCode();
		if (this.timestamp != null)
			result = result * 31 + Long.valueOf(getTimestamp()).hashCode();
		if (this.model != null)
			result = result * 31 + getModel().hashCode();
		if (this.manufacturer != null)
			result = result * 31 + getManufacturer().hashCode();
		if (this.serialNumber != null)
			result = result * 31 + getSerialNumber().hashCode();
		return result;
	}

	@Override
	public final boolean equals (Object other) 
	{
		if (!(other instanceof DeviceInfoData)) {
			return false;
		}
		DeviceInfoData that = (DeviceInfoData) other;
		// Needs a DeviceInfoData, equal base Data parts and the same long timestamp; the four
		// strings are compared with ==, so by identity.
		return super.equals(that) && getBrand() == that.getBrand()
				&& getTimestamp() == that.getTimestamp() && getModel() == that.getModel()
				&& getManufacturer() == that.getManufacturer()
				&& getSerialNumber() == that.getSerialNumber();
	}
	/**
	 * Reverses a repeating five-key XOR in place: the char at index i is XORed with the key for i
	 * % 5, so 'A' (65) at index 0 becomes 65 ^ 25 = 88, 'X'. The passed array is overwritten and
	 * the result is interned.
	 */
	private static String xorDecode(char[] xord) {
		int length = xord.length;
		for (int i = 0; length > i; ++i){
			char cur = xord[i];
			switch(i%5) {
			case 0: xord[i] = (char) (cur^25);
				break;
			case 1: xord[i] = (char) (cur^'P');
				break;
			case 2: xord[i] = (char) (cur^'*');
				break;
			case 3: xord[i] = (char) (cur^'z');
				break;
			default: xord[i] = (char) (cur^'<');
			}
		}
		return new String(xord).intern();
	}
		private static char[] toDecodableChars(String string) {
		char[] chars = string.toCharArray();
		// A one-character input gets an extra XOR with '<', the key xorDecode uses at index 4,
		// before xorDecode applies its index-0 key.
		if (chars.length == 1){
			
			chars[0] = (char) (chars[0]^'<');
		}
		return chars;
	}
}
