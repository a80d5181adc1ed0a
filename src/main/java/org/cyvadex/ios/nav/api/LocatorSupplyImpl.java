/*
 * Forwards data and commands from API callers to the DataSender found in the registry at
 * initialize. Each supply method ignores a null argument without error and converts the payload
 * with ApiConverter. When an Identity is given, the method turns it into a location with
 * ApiConverter.toLocation and uses the targeted send variant, otherwise the untargeted one. Apart
 * from the sender reference, nothing is stored.
 */
package org.cyvadex.ios.nav.api;

import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.common.api.KeyedEntity;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.nav.ApiConverter;
import org.cyvadex.ios.nav.DataSender;
import org.cyvadex.ios.nav.api.data.Base64Data;
import org.cyvadex.ios.nav.api.data.HexData;
import org.cyvadex.ios.nav.api.pos.Position3D;
import org.cyvadex.ios.nav.api.pos.PositionWGS84;
import org.cyvadex.ios.nav.api.supply.LocatorSupply;

public class LocatorSupplyImpl extends KeyedEntity implements LocatorSupply {

    // Encoded string constants, restored when the class is loaded.
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode("")
    };

	/**
	 * Null until a successful initialize and again after shutdown. Every supply method
	 * dereferences it.
	 */
	private DataSender supplier;
	
    public LocatorSupplyImpl() {
        super(STRINGS[1],STRINGS[2]);
    }

    /**
     * Same XOR scheme as in the other API classes but with its own keys: index 0, 5, 10 and so on
     * use 48, and index 4 uses 12.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0: key = 48; break;
            case 1: key = 96; break;
            case 2: key = 86; break;
            case 3: key = 60; break;
            default: key = 12; break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    @Override
    protected final boolean doInitialize() {
        // A missing sender sets status and fails initialize without calling the superclass.
        supplier = (DataSender) RegistryFacade.lookup(DataSender.class);
        if (supplier==null) {
            status = STRINGS[0];
            return false;
        }

        return super.doInitialize();
    }

    @Override
    protected final void doShutdown() {
        supplier = null;
    	super.doShutdown();
    }
	

	@Override
	public final void supplyBase64Data(Identity locator, Base64Data data) {
		if ((locator==null) || (data==null)) {
			return ;
		}
		supplier.sendBase64To(ApiConverter.toLocation(locator), ApiConverter.toBase64Data(data));
	}

	@Override
	public final void supplyBase64Data(Base64Data data) {
		if (data==null) {
			return ;
		}
		supplier.sendBase64(ApiConverter.toBase64Data(data));
	}

	@Override
	public final void supplyCommand(String command) {
		if (command==null) {
			return ;
		}
		// Commands go out as text through sendText, after ApiConverter.orNull; the targeted
		// overload uses sendTextTo.
		supplier.sendText(ApiConverter.orNull(command));
	}

	@Override
	public final void supplyCommand(Identity locator, String command) {
		if ((locator==null) || (command==null)) {
			return ;
		}
		supplier.sendTextTo(ApiConverter.toLocation(locator), ApiConverter.orNull(command));
	}

	@Override
	public final void supplyHexData(Identity locator, HexData data) {
		if ((locator==null) || (data==null)) {
			return ;
		}
		supplier.sendHexTo(ApiConverter.toLocation(locator), ApiConverter.toHexData(data));
	}

	@Override
	public final void supplyHexData(HexData data) {
		if (data==null) {
			return ;
		}
		supplier.sendHex(ApiConverter.toHexData(data));
	}

	@Override
	public final void supplyPosition3D(Identity locator, Position3D position3D) {
		if ((locator==null) || (position3D==null)) {
			return ;
		}
		supplier.sendPosition3DTo(ApiConverter.toLocation(locator), ApiConverter.toPosition3D(position3D));
	}

	@Override
	public final void supplyPosition3D(Position3D position3D) {
		if (position3D==null) {
			return ;
		}
		supplier.sendPosition3D(ApiConverter.toPosition3D(position3D));
	}

	@Override
	public final void supplyPositionWGS84(Identity locator, PositionWGS84 positionWGS84) {
		if ((locator==null) || (positionWGS84==null)) {
			return ;
		}
		supplier.sendPositionWGS84To(ApiConverter.toLocation(locator), ApiConverter.toPositionWGS84(positionWGS84));
	}

	@Override
	public final void supplyPositionWGS84(PositionWGS84 positionWGS84) {
		if (positionWGS84==null) {
			return ;
		}
		supplier.sendPositionWGS84(ApiConverter.toPositionWGS84(positionWGS84));
	}

}
