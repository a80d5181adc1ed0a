package org.cyvadex.ios.nav.api.supply;

import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.nav.api.data.Base64Data;
import org.cyvadex.ios.nav.api.data.HexData;
import org.cyvadex.ios.nav.api.pos.Position3D;
import org.cyvadex.ios.nav.api.pos.PositionWGS84;

/**
 * Supplies data, commands and positions to the locators, to all or to one chosen by its id.
 */
public interface LocatorSupply extends PositionSupply {

	public void supplyBase64Data(Base64Data data);

	public void supplyBase64Data(Identity locator, Base64Data data);

	public void supplyCommand(String command);

	public void supplyCommand(Identity locator, String command);

	public void supplyHexData(HexData data);

	public void supplyHexData(Identity locator, HexData data);

	public void supplyPosition3D(Position3D position3D);

	public void supplyPosition3D(Identity locator, Position3D position3D);

	public void supplyPositionWGS84(PositionWGS84 positionWGS84);

	public void supplyPositionWGS84(Identity locator, PositionWGS84 positionWGS84);
}
