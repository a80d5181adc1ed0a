/*
 * Extends PositionLocator so that a BlendLocator owner takes part in each step: stop, setModels,
 * isReady and fuse call the owner's static helpers before or after the inherited behaviour. When
 * the owner reports degraded, isReady and fuse use only the inherited logic. Otherwise isReady
 * sets the owner's end source from its store, records a start position and reports ready only when
 * the owner also says the data is fresh. fuse puts the inherited fused position into the owner's
 * start source and returns the owner's blended result.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

class DelegatingLocator extends PositionLocator {
	final BlendLocator owner;
	public DelegatingLocator(BlendLocator aOwner) {
		super();
		owner = aOwner;
	}
	@Override
	public void stop() {
		// The owner's sources are reset before the inherited stop runs.
		BlendLocator.resetSources(owner);
		super.stop();
	}
	@Override
	public void setModels(ServiceContext aSolver, LocationContext aContext) {
		super.setModels(aSolver, aContext);
		// The owner is initialised only after the inherited setModels has run.
		BlendLocator.initializeFor(owner);
	}
	@Override
	public boolean isReady() {
		if (BlendLocator.isDegraded(owner)) {
			return super.isReady();
		}
		// The store's compute with no arguments gives the end source's position; a new Position3D
		// built from it becomes the start position.
		BlendLocator.getEndSource(owner).setPosition(BlendLocator.getStore(owner).compute((Object[]) null));
		BlendLocator.setStartPos(owner,  new Position3D(BlendLocator.getEndSource(owner).getPosition()));
		locationContext.addPositionWithModel(BlendLocator.getStore(owner), BlendLocator.getEndSource(owner));
		// When a monitor exists and says no update is needed between the start and end positions,
		// it is marked updated and isBusy locates from the end source if that position is valid;
		// isBusy's result is not used.
		if (BlendLocator.getMonitor(owner) != null && !BlendLocator.getMonitor(owner).shouldUpdate(BlendLocator.getStartPos(owner), BlendLocator.getEndPos(owner))) {
			BlendLocator.getMonitor(owner).markUpdated();
			BlendLocator.getLog().info(DelegatingLocator.strings);
			isBusy();
		}
		// Freshness is read once, so the same value decides the tracker refresh and the return.
		boolean fresh = BlendLocator.isFreshFor(owner);
		if (fresh)
		{
			locationContext.clearPositions();
			if (!BlendLocator.getStore(owner).isReady())
				locationContext.addPositionWithModel(BlendLocator.getStore(owner), BlendLocator.getEndSource(owner));
			updateTrackers();
		}
		// super.isReady is evaluated first, so it runs on every call, even when the data is not
		// fresh.
		return super.isReady() && fresh;
	}
	@Override
	public boolean isBusy() {
		// Returns true only when the end source holds a valid position, after locating from it; a
		// null or invalid position gives false.
		if (BlendLocator.getEndSource(owner).getPosition() != null) {
			if (BlendLocator.getEndSource(owner).getPosition().valid) {
				locate(BlendLocator.getEndSource(owner).getPosition());
				return true;
			}
		}
		return false;
	}
	@Override
	protected Position3D fuse() {
		if (BlendLocator.isDegraded(owner))
			return super.fuse();
		// The store is re-added with the end source only while it is not ready, as in isReady.
		if (!BlendLocator.getStore(owner).isReady())
			locationContext.addPositionWithModel(BlendLocator.getStore(owner), BlendLocator.getEndSource(owner));

		BlendLocator.getStartSource(owner).setPosition(super.fuse());

		return owner.updateFromSources();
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
	c2 = '2';
	break;

	case 1: // '\001'
	c2 = 'H';
	break;

	case 2: // '\002'
	c2 = 's';
	break;

	case 3: // '\003'
	c2 = '`';
	break;

	default:
	c2 = '>';
	break;
	}
	chars[index] = (char)(ch ^ c2);
	}
	strings = (new String(chars)).intern();
	}
}
