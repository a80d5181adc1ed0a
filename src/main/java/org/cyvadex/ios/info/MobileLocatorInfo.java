/*
 * Info implementation whose getters each return one fixed constant, with major 2, minor 3 and
 * build 0. It has the implicit no-argument constructor that InfoManager's reflective creation
 * requires.
 */
package org.cyvadex.ios.info;

public class MobileLocatorInfo implements Info {
	
	public static final String ARTIFACT_NAME 			= "";
	public static final String ARTIFACT_VENDOR			= "";
	public static final String ARTIFACT_PACKAGE		= "";
	public static final String ARTIFACT_NATIVE			= "";
	/**
	 * This is the only private constant, so the version string is exposed only through getVersion.
	 */
	private static final String ARTIFACT_VERSION 		= "";
	/**
	 * Compile-time int constants are inlined into the classes that read them directly, so changing
	 * one here also means recompiling those readers.
	 */
	public static final int ARTIFACT_MAJOR			= 2;
	public static final int ARTIFACT_MINOR			= 3;
    public static final String ARTIFACT_VIEW			= "";
	public static final int ARTIFACT_BUILD			= 0;
	public static final String ARTIFACT_DATE			= "";
	
	@Override
	public String getName() {
		return ARTIFACT_NAME;
	}

	@Override
	public String getVersion() {
		return ARTIFACT_VERSION;
	}

	@Override
	public String getNative() {
		return ARTIFACT_NATIVE;
	}

	@Override
	public String getVendor() {
		return ARTIFACT_VENDOR;
	}

	@Override
	public String getPackage() {
		return ARTIFACT_PACKAGE;
	}

	@Override
	public int getMajor() {
		return ARTIFACT_MAJOR;
	}

	@Override
	public int getMinor() {
		return ARTIFACT_MINOR;
	}	

	@Override
	public int getBuild() {
		return ARTIFACT_BUILD;
	}

	@Override
	public String getView() {
		return ARTIFACT_VIEW;
	}

	@Override
	public String getDate() {
		return ARTIFACT_DATE;
	}
}
