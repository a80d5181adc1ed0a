package org.cyvadex.ios.common;

/**
 * Formats of recorded measurement files; the file suffix is the lower-case name.
 */
public enum DataFormat {
	/** Measurement packs as text lines. */
	TXT,
	/** Serialized measurement packs. */
	MPGO,
	/** Serialized data records. */
	DGO,
	/** WLAN data as text. */
	DTX;

	/**
	 * @return the suffix of files in this format, with its dot
	 */
	public String getFileSuffix() {
		return "." + name().toLowerCase(java.util.Locale.ROOT);
	}
}
