package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ModuleRegistry;
import org.cyvadex.ios.common.PageContext;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.dev.DeviceInterface;
import org.cyvadex.ios.common.dev.DeviceType;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.DataListener;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.dev.MeasurementSource;

/**
 * Feeds the data of the measuring devices into the page context, for the
 * tools that read it (recorders, step counter, classifiers): each kind of
 * data is published on the level of its data type, which is then enabled in
 * the {@link ModuleRegistry}.
 */
public class ToolComponent extends ManagedComponent implements DataListener {

	private static final Logger logger = Logger.getLogger(ToolComponent.class);

	private PageContext context;
	private final List<DeviceInterface> sources = new ArrayList<DeviceInterface>();

	@Override
	public final void onData(Data data) {
		PageContext target = context;
		if (target == null || data == null || data.getDataType() == null) {
			return;
		}
		int level = data.getDataType().ordinal();
		ModuleRegistry.enable(level);
		target.publish(level, data);
	}

	@Override
	protected final boolean doInitialize() {
		context = (PageContext) RegistryFacade.lookup(PageContext.class);
		if (context == null) {
			status = PageContext.class.getSimpleName();
			logger.error(status);
			return false;
		}
		return true;
	}

	@Override
	protected final void doShutdown() {
		context = null;
		ModuleRegistry.clear();
	}

	@Override
	protected final boolean doActivate() {
		for (DeviceType type : DeviceType.values()) {
			List<DeviceInterface> devices = DeviceFactory.getDevices(type);
			if (devices == null) {
				continue;
			}
			for (DeviceInterface device : devices) {
				if (device instanceof MeasurementSource && device.supports(this)) {
					sources.add(device);
				}
			}
		}
		return true;
	}

	@Override
	protected final void doDeactivate() {
		for (DeviceInterface device : sources) {
			device.canHandle(this);
		}
		sources.clear();
	}
}
