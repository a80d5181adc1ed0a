/*
 * Serializable settings for one image layer: paths with a relative flag, a column count defaulting
 * to 1, millimetre offsets, pixel-to-millimetre ratios and tile sizes in pixels.
 */
package org.cyvadex.ios.nav.model.base;

import java.io.Serializable;

public class ImageLayer implements Serializable {
	
	private static final long serialVersionUID = 4834573707267785346L;
	private String[] imagePaths;
	private boolean areRelativePaths;
	private int colums = 1;
	private int offsetXInMillimeters;
	private int offsetYInMillimeters;
	private double pixelXToMillimeterRatio;
	private double pixelYToMillimeterRatio;
	private int tileSizeXInPixel;
	private int tileSizeYInPixel;

}
