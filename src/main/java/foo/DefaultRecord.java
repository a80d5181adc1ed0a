/*
 * Fixes the record code to Constants.RECORD_CODE and the size to 32.
 */
package foo;

public class DefaultRecord extends ProjectionRecord
{
	public DefaultRecord()
	{
		super(defaultSize, 32);
	}
	
	public static final int defaultSize = Constants.RECORD_CODE;
}
