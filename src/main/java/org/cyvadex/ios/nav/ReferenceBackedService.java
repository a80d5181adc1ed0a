/*
 * Service whose initialization succeeds only if the parent initialization succeeds and a
 * ReferenceProvider can be found in the registry. If the lookup fails, the service records a
 * status message and reports failure. Shutdown drops the provider before the parent shuts down.
 * Both steps are final, so subclasses keep this order.
 */
package org.cyvadex.ios.nav;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ServiceBase;
import org.cyvadex.ios.nav.ref.ReferenceProvider;

/**
 * Service which needs the reference provider
 *
 */
public class ReferenceBackedService extends ServiceBase implements NavComponent2 {

	/**
	 * Three texts built at class load: slot 0 is the failure status, and slots 2 and 1 go to the
	 * ServiceBase constructor.
	 */
	private static final String[] STRINGS;

	private static final Logger log46 = Logger.getLogger(ReferenceBackedService.class);

	/**
	 * Non-null only after a successful doInitialize; doShutdown resets it to null.
	 */
	private ReferenceProvider referenceSource;

	// builds the string table
	static {
		// States -1, 0 and 1 store the XOR-decoded text in slots 0, 1 and 2, with the key picked
		// by position modulo 5; the last state publishes the array.
		String[] decoded = new String[3];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int keyIndex = pos % 5;
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 44 : 104 : 68 : 77 : 7) ^ ch);
			}
			String text = new String(chars).intern();
			if (state != 0) {
				if (state != 1) {
					decoded[index] = text;
					encoded = "";
					state = 0;
					index = 1;
					continue;
				}
				decoded[index] = text;
				STRINGS = decoded;
				break;
			}
			decoded[index] = text;
			encoded = "";
			index = 2;
			state = 1;
		}
	}
	
	public ReferenceBackedService() {
		super(STRINGS[2], STRINGS[1]);
	}
	
	@Override
	protected final boolean doInitialize() {
		boolean ok = super.doInitialize();

		if (ok) {
			// The lookup runs only when the parent initialized, so a parent failure never reaches
			// the registry.
			referenceSource = (ReferenceProvider) RegistryFacade.lookup(ReferenceProvider.class);
			if (referenceSource == null) {
				// The failure is reported through the inherited status field rather than the log.
				status = STRINGS[0];
				ok = false;
			}
		}
		
		return ok;
	}
	
	@Override
	protected final void doShutdown() {
		// The reference is cleared before the parent's shutdown runs.
		referenceSource = null;
		super.doShutdown();
	}

}
