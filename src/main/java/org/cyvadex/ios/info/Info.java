package org.cyvadex.ios.info;

public interface Info {
	//common artifact info
	String getName();
	String getPackage();
	String getVendor();
	String getDate();
	
	//version info
	String getVersion();
	
	//major revision
	int getMajor();
	
	//minor revision
	int getMinor();
	
	//build iteration number
	int getBuild();
	
	//view name
	String getView();
	
	//native artifact info
	String getNative();
}
