/*
 * Tracks one request sent to the positioning server until a response for the same device arrives.
 * Equality and hashing use only the device key. A new instance built from just a device key can
 * therefore find a waiting request in a list, and two waiting requests for one device match each
 * other. The response stays null until something sets it.
 */
package org.cyvadex.ios.nav.ref.locator.external;

import foo.Packet;

import org.cyvadex.ios.common.ItemKey;

/**
 * Holds state about a pending request being issued
 */
public class PendingRequest {
    private ItemKey deviceId;
    private long timestamp;
    private Packet response;

	public PendingRequest(ItemKey deviceId) {
		super();
		this.deviceId = deviceId;
		// The creation time is used only by toString.
		timestamp = System.currentTimeMillis();
	}

	/**
	 * @return the response
	 */
	public Packet getResponse() {
		return response;
	}
	
	/**
	 * @param response the response to set
	 */
	public void setResponse(Packet response) {
		this.response = response;
	}    

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PendingRequest other = (PendingRequest) obj;
		if (deviceId == null) {
			if (other.deviceId != null)
				return false;
		} else if (!deviceId.equals(other.deviceId))
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a null device key gives 31 * 1 + 0 = 31; otherwise the result is 31 plus the
		// key's hash, which stays consistent with equals.
		result = prime * result
				+ ((deviceId == null) ? 0 : deviceId.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		return new StringBuilder(strings[2]).append(deviceId.getPrimary()).append(strings[0]).
		append(timestamp).append(strings[1]).
		append(response).append("").
		toString();
	}
    
    private static final String[] strings;

	// XOR-decoded string table
	static
	{
		String[] decoded = new String[3];
		for (int index = 0; index < decoded.length; index++)
		{
			char[] chars = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int key = pos % 5;
				chars[pos] = (char) ((key == 0 ? 44 : key == 1 ? 8 : key == 2 ? 75 : key == 3 ? 35 : 48) ^ chars[pos]);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
