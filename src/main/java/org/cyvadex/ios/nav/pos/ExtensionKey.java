package org.cyvadex.ios.nav.pos;

/**
A key to retrieve Position2D's ad hoc values.
 */
public class ExtensionKey extends NamedSource
{

	private static final long serialVersionUID = 1L;
	public Object extension;

	/** Creates an extension key with the given name. */
	public ExtensionKey(String name)
	{
		super(name);
		mode = KeyType2.EXTENSION; 
	}
}
