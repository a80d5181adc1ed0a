/*
 * Locator on ThreadedTimer that uses one source, looked up from the motion model in setModels.
 * isReady adds that source to the location context again whenever the motion model is not finished
 * and the source is present but not ready. It always returns true, whatever the state.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.FilterablePositionSource;

@SuppressWarnings("javadoc")
public class SimpleLocator extends ThreadedTimer {
	FilterablePositionSource positionSource = null;
	FilterablePositionSource fallbackSource = null;
	long timeoutMillis = 3000;

	@Override
	public void setModels(ServiceContext solver, LocationContext context) {
		super.setModels(solver, context);
		positionSource = motionModel.lookup(SimpleLocator.strings);
		// isPaused is called only for a source that exists and is not suspended.
		if (positionSource != null && !positionSource.isSuspended())
			positionSource.isPaused();
	}

	@Override
	public boolean isReady() {
		// A null source is skipped, so isReady adds nothing when no source was found.
		if (!motionModel.isFinished() && positionSource != null && !positionSource.isReady()) {
			locationContext.addPosition(positionSource);
		}
		return true;
	}
	private static final String  strings;
	static
	{
	char chars[] = "".toCharArray();
	for(int i1 = 0, j1 = chars.length; i1 < j1; i1++)
	{
	int index = i1;
	char ch = chars[index];
	char c2;
	switch(i1 % 5)
	{
	case 0: // '\0'
	c2 = '\002';
	break;

	case 1: // '\001'
	c2 = 'Z';
	break;

	case 2: // '\002'
	c2 = '.';
	break;

	case 3: // '\003'
	c2 = '/';
	break;

	default:
	c2 = '\030';
	break;
	}
	chars[index] = (char)(ch ^ c2);
	}
	strings = (new String(chars)).intern();
	}
}
