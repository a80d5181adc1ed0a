/*
 * Holds a Mode, starting at MAP, that configuration can change, and applies it to a particle set
 * on each TimeStamp event. The constructor registers the current mode as a configuration value
 * with a ModeConfigListener, which writes changes back through setMode. onEvent sets that mode on
 * the store and logs the store's current position together with the mode at debug level. Events of
 * any other type are ignored.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;

public class ModeLocator implements PositionConsumer {

	protected static final Logger logger;
	private Mode mode = Mode.MAP;
	static
	{
	logger = Logger.getLogger(ModeLocator.class);
	}
	public ModeLocator() {
		ModeConfigListener l = new ModeConfigListener(this);
		Configuration2.addValue(strings[0], mode.toString(), l);
	}

	/**
	 * Static with the locator passed in, so the listener in this package can set the private
	 * field.
	 */
	static void setMode(ModeLocator locator, Mode mode) {
		locator.mode = mode;
	}

	@Override
	public final void onEvent(ParticleSet<? extends Position3D> store, LocatorEvent e) {
		if (e instanceof TimeStamp) {
			TimeStamp t = (TimeStamp) e;
			store.setMode(mode);
			Position3D p = store.getCurrent();
			// Nothing is logged when the store has no current position.
			if (p != null)
				logger.debug(strings[1]+p.toString()+strings[2]+mode.toString()+"");
		}
	}
	private static final String  strings[];
	static
	{
	String as[] = new String[3];
	int i = 0;
	String s = "";
	int j = -1;
	do
	{
	char ac[] = s.toCharArray();
	for(int k = 0, l = ac.length; k < l; k++)
	{
	char c = ac[k];
	char c1;
	switch(k % 5)
	{
	case 0: // '\0'
	c1 = '\035';
	break;

	case 1: // '\001'
	c1 = '`';
	break;

	case 2: // '\002'
	c1 = '\001';
	break;

	case 3: // '\003'
	c1 = 'X';
	break;

	default:
	c1 = 'j';
	break;
	}
	ac[k] = (char)(c ^ c1);
	}

	String s1 = (new String(ac)).intern();
	switch(j)
	{
	case 0: // '\0'
	as[i] = s1;
	s = "";
	i = 2;
	j = 1;
	continue;

	case 1: // '\001'
	as[i] = s1;
	break;

	default:
	as[i] = s1;
	s = "";
	i = 1;
	j = 0;
	continue;
	}
	break;
	} while(true);
	strings = as;
	}
}
