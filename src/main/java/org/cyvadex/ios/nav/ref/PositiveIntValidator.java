package org.cyvadex.ios.nav.ref;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Validator for positive integer values.
 * Returns false if the resulting value is not positive.
 */
class PositiveIntValidator implements ConfigListener
{

	/**
	 * Attempts to parse the int param and sets the minSize property to this value
	 * 
	 * @param param A single param representing an integer value
	 * @return true if the minSize property is positive afterwards, false otherwise
	 */
	@Override
	public boolean onChange( String key, String param )
	{
		boolean success = false;
		try {
			MeasurementFilter.setMinSize(owner, Integer.parseInt(param));
		} 
		catch (NumberFormatException e)
		{
			MeasurementFilter.getLogger().warn(strings[0] + MeasurementFilter.getMinSize(owner));
		}
    	if( MeasurementFilter.getMinSize(owner)<= 0)
    	{
    		MeasurementFilter.getLogger().warn(strings[1]);    		
    		MeasurementFilter.setMinSize(owner, Integer.parseInt(""));
    	}
    	else success = true;
		return success;
	}
	
	PositiveIntValidator(MeasurementFilter owner){this.owner = owner;}
	final MeasurementFilter owner;

	/**
	 * Removes the XOR mask from a string table entry.
	 */
	private static String decode( String masked)
	{
		char[] chars = masked.toCharArray();
		for( int i=0; i<chars.length; i++)
		{
			int pos = i % 5;
			int mask = pos==0 ? 93 : pos==1 ? 17 : pos==2 ? 29 : pos==3 ? 32 : 34;
			chars[i] = (char)(mask ^ chars[i]);
		}
		return new String(chars).intern();
	}

private static final String[] strings=new String[]{
/* 0 */ decode("")
,/* 1 */ decode("")
};
}
