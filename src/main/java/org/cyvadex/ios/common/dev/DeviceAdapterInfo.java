package org.cyvadex.ios.common.dev;

/**
 * <p/>
 * DeviceAdapterInfo holds the protocol and address of a device adapter.
 * <p/>
 */
public class DeviceAdapterInfo {

    private String protocol;
    private String address;

    public DeviceAdapterInfo(String protocol, String address)
    {
        this.protocol = protocol;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getProtocol() {
        return protocol;
    }

}
