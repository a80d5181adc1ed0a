package org.cyvadex.ios.common.startup;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents an arrangement of {@code Lifecycle} objects that act as a component
 * group. Each such component may be allocated to and removed from the group
 * dynamically.
 * 
 */
public class ComponentGroup extends LifecycleComponent {

	private static final String[] strings;

	private static final Logger log;

	// Decodes the message table.
	static {
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			for (int i = 0; i < chars.length; i++) {
				int key;

				switch (i % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 4;
					break;
				}

				chars[i] = (char) (chars[i] ^ key);
			}

			strings[n] = new String(chars).intern();
		}

		log = Logger.getLogger(ComponentGroup.class);
	}

	/**
	 * Structure of {@code Lifecycle} component objects that encompass a given
	 * application.
	 */
	protected List<Lifecycle> components;

	/** Constructs an empty {@link ArrayList} of components. */
	protected ComponentGroup() {
		super();

		components = new ArrayList<Lifecycle>();
	}

	/**
	 * Allocates the supplied {@code component} to this group.
	 * 
	 * @param component an object implementing {@code Lifecycle}.
	 * @return {@code true} upon successful adding of a component.
	 */
	public boolean add(Lifecycle component) {
		boolean result = true;

		if (component == null) {
			return result;
		}

		if (isReady() && !component.isActive()) {
			status = component.getName2();
			log.error(strings[3] + status);
			result = false;
		}

		else {
			components.add(component);
		}

		return result;
	}

	/**
	 * Finds and removes the supplied {@code component} from this group.
	 * 
	 * @param component an object implementing {@code Lifecycle}.
	 * @return position of removed {@code Lifecycle} component; -1 if
	 *         {@code component} is absent.
	 */
	public int remove(Lifecycle component) {
		int result = -1;
		for (int i = components.size() - 1; i >= 0; i--) {
			Lifecycle c = components.get(i);

			if (c.getUptime() == component.getUptime()) {
				if (isReady()) {
					c.halt();
				}

				components.remove(i);
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	 * Attempts to activate all {@link #components} of this group.
	 * 
	 * @return {@code true} if all components successfully activated.
	 */
	@Override
	public boolean doInitialize() {
		boolean result = false;

		if (components == null) {
			return result;
		}

		int initialized = 0;
		result = true;

		for (int i = 0, n = components.size(); i < n; i++) {
			Lifecycle c = components.get(i);

			if (c != null) {
				log.info(strings[2] + c.getClass().getName());
				if (!c.isActive()) {
					status = c.getName2();
					log.error(strings[0] + i + strings[1] + status);
					result = false;
					break;
				}
			}

			initialized = i + 1;
		}

		if (!result) {
			// Error has occurred; shutdown started components and abort.
			for (int i = initialized; i > 0; i--) {
				Lifecycle c = components.get(i - 1);

				if (c == null) {
					continue;
				}
				c.halt();
			}
		}

		return result;
	}

	/**
	 * Deactivates each component in the reverse order in which the components
	 * were allocated.
	 */
	@Override
	protected void doShutdown() {
		if (components == null) {
			return;
		}

		for (int i = components.size() - 1; i >= 0; i--) {
			Lifecycle c = components.get(i);

			if (c != null) {
				c.halt();
			}
		}
	}

}
