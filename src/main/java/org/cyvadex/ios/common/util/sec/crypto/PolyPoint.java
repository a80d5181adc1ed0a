/*
 * Serializable holder for BigInteger values x and y and a BigInteger array ys. The static
 * pointCount is shared by all instances, and serialization does not write it.
 */
package org.cyvadex.ios.common.util.sec.crypto;

import java.io.Serializable;
import java.math.BigInteger;

public class PolyPoint implements Serializable{
	private static final long serialVersionUID = 1L;

	public static int pointCount = 0;
	
	private BigInteger x;
	
	private BigInteger y;
	
	private BigInteger[] ys;
}
