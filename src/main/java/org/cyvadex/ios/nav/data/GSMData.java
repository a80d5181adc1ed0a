/*
 * Describes a GSM cell reading: mcc, mnc and cid values, an operator name, a signal strength and a
 * map of integer pairs under the neighbours key. All are stored as Data content under six keys
 * registered once at class load. The constructor tags the item GSM, stamps it with the current
 * time, and seeds the operator name with defaultName and the neighbours key with an empty HashMap,
 * so getCellMap and putCell find a map on a new item.
 */
package org.cyvadex.ios.nav.data;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

public class GSMData  extends Data{
	 
	private static final long serialVersionUID = 8420568628746456796L;
	
	/**
	 * This runs before the static block below, since static initializers run in textual order, so
	 * defaultName is ready before the constructor first stores it.
	 */
	private static final String defaultName = xorDecode(toDecodableChars(""));
	private static final Logger logger = Logger.getLogger(GSMData.class);
	private static ContentKey  mcc, mnc, cid, operatorName, neighbours, signalStrength ;
	static{
		KeyRegistry registry = KeyRegistry.getInstance();
		// keys are registered in order; the first failure is logged and ends the registration
		try {
			mcc = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			mnc = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			cid = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			neighbours = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			operatorName = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			signalStrength = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
		}
		catch(KeyTypeMismatchException e) {
			logger.fatal(xorDecode(toDecodableChars("")), e);
		}
	}
	
	public GSMData()
	{
		super(DataType.GSM);
		setTimeStamp(System.currentTimeMillis());
		setValue(operatorName, defaultName);
		// The map is stored as a HashMap, and getCellMap and putCell cast to HashMap, so storing
		// any other Map type under this key would make them throw ClassCastException.
		setValue(neighbours, new HashMap<Integer, Integer>());
	}
	
	@SuppressWarnings("unchecked")
	public Map<Integer, Integer> getCellMap()
	{
		// Casts whatever the neighbours key holds to HashMap; that is the constructor's map unless
		// something else was stored there.
		return (HashMap<Integer, Integer>) getValue(neighbours);
	}
	
	/**
	 * Adds or replaces one entry in the neighbours map; a repeated key overwrites the earlier cid,
	 * as HashMap.put does.
	 */
	@SuppressWarnings("unchecked")
	public void putCell(int key, int cid)
	{
		((HashMap<Integer, Integer>) getValue(neighbours)).put(key, cid);	
		
	}
	
	
	public void setIds(int mcc, int mnc, int cid)
	{
		setMcc(mcc);
		setMnc(mnc);
		setCid(cid);
	}
	
	public void setOperatorName(String operatorName)
	{
		// The parameter shadows the static key, so this.operatorName is needed to reach the key;
		// the setters for mcc, mnc, cid and signal strength rely on the same form.
		setValue(this.operatorName, operatorName);
	}
	
	public int getMcc()
	{
		// There is no null default here: the cast Integer is unboxed directly, so if getValue
		// returns null for an unset mcc this throws NullPointerException, and getMnc and getCid
		// behave the same way.
		return (Integer) getValue(mcc);
	}
	
	public void setMcc(int mcc)
	{
		setValue(this.mcc, new Integer(mcc));
	}
	
	
	public int getMnc()
	{
		return (Integer) getValue(mnc);
	}
	
	public void setMnc(int mnc)
	{
		setValue(this.mnc, new Integer(mnc));
	}
	
	public int getCid()
	{
		return (Integer) getValue(cid);
	}
	
	public void setCid(int cid)
	{
		setValue(this.cid, new Integer(cid));
	}
	
	public String getOperatorName()
	{
		return (String) getValue(operatorName);
	}
	
	public void setSignalStrength(int signalStrength)
	{
		setValue(this.signalStrength, new Integer(signalStrength));
	}

	/**
	 * Uses the same in-place five-key XOR chosen by index modulo 5, with this class's keys, and
	 * returns an interned string.
	 */
	private static String xorDecode(char[] xord) {
		int length = xord.length;
		for (int i = 0; length > i; ++i){
			char cur = xord[i];
			switch(i%5) {
			case 0: xord[i] = (char) (cur^'V');
				break;
			case 1: xord[i] = (char) (cur^'@');
				break;
			case 2: xord[i] = (char) (cur^'+');
				break;
			case 3: xord[i] = (char) (cur^15);
				break;
			default: xord[i] = (char) (cur^127);
			}
		}
		return new String(xord).intern();
	}
		private static char[] toDecodableChars(String string) {
		char[] chars = string.toCharArray();
		// A single character is first XORed with 127, the key xorDecode uses at index 4.
		if (chars.length == 1)
			chars[0] = (char) (chars[0]^127);
		return chars;
	}
	
}
