/*
 * Finds a position by passing a working fix through a configured chain of position sources, then
 * records whether the result is valid. doInitialize fills the primary and secondary source lists
 * from two configuration entries. It must run before runTask, which otherwise finds both lists
 * empty. runTask starts from the provider's current position and lets each primary source refine
 * it in turn. When no primary yields a valid fix, it asks the secondary sources for a new seed and
 * then sets the state from the outcome.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;

public class ConfiguredLocator extends BaseLocator {
	private static final long serialVersionUID = 1L;

	/**
	 * Messages and configuration keys, each built once at class load by decode. The indexes are
	 * fixed, so reordering the entries changes which text each log call and lookup uses.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static final Logger log64 = Logger.getLogger(ConfiguredLocator.class);

	private List<FilterablePositionSource> primarySources = new ArrayList<>();
	private List<FilterablePositionSource> secondarySources = new ArrayList<>();

	public ConfiguredLocator(final LocationContext context) {
		super(context);
	}

	/**
	 * XORs each char with one of five keys chosen by its index modulo 5, so index 5 reuses the key
	 * of index 0. Applying it twice restores the input, and the result is interned.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; index++) {
			final int key;

			switch (index % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 46;
				break;
			}

			chars[index] = (char) (chars[index] ^ key);
		}

		return new String(chars).intern();
	}

	@Override
	protected void runTask() {
		status = STRINGS[10];

		Position3D position = provider.getPosition2();

		// A fix on the null site counts as no fix, so the first primary source is given null
		// rather than a placeholder site.
		if ((position != null) && (position.site == Site.getNullSite())) {
			position = null;
		}

		// alternate holds a copy of the latest valid primary result and persists across rounds.
		// secondaryResult holds the latest secondary result and carries it into the second round.
		Position3D alternate = null;
		Position3D secondaryResult = null;

		// At most two rounds: primary sources first, secondary sources when no valid fix was found.
		primaryLoop: for (int round = 0; round < 2; round++) {
			log64.debug(STRINGS[9]);

			for (int r = 0; r < primarySources.size(); r++) {
				if (stopping) {
					break primaryLoop;
				}

				final FilterablePositionSource updatingRouter = primarySources.get(r);

				if (!updatingRouter.isSuspended()) {
					updatingRouter.isPaused();
				}

				if (stopping) {
					break primaryLoop;
				}

				// Each primary source receives the previous source's output, so list order is the
				// order of refinement.
				final Position3D calculated = updatingRouter.update(position);
				log64.debug(new StringBuilder(STRINGS[7]).append(updatingRouter.getClass().getName()).toString());

				if (calculated != null) {
					final Position3D intermediate = new Position3D(calculated);

					if (intermediate.valid) {
						alternate = new Position3D(intermediate);
					}

					position = intermediate;

					if (stopping) {
						break primaryLoop;
					}

					provider.addPosition(updatingRouter);
				}
				else if (secondaryResult != null) {
					position = secondaryResult;
				}
				else {
					break;
				}
			}

			// Only a valid primary result survives. If the sources return valid A and then invalid
			// B, position becomes A; if none was valid, position is null and the secondaries are
			// consulted.
			position = alternate;

			if ((position != null) && position.valid) {
				break primaryLoop;
			}

			log64.debug(STRINGS[8]);

			// The first secondary source that returns anything wins, and its copy becomes the seed
			// for the second round of primaries.
			for (int s = 0; s < secondarySources.size(); s++) {
				if (stopping) {
					break primaryLoop;
				}

				final FilterablePositionSource updatingRouter = secondarySources.get(s);

				if (!updatingRouter.isSuspended()) {
					updatingRouter.isPaused();
				}

				if (stopping) {
					break primaryLoop;
				}

				secondaryResult = updatingRouter.update(position);
				log64.debug(new StringBuilder(STRINGS[5]).append(updatingRouter.getClass().getName()).toString());

				if (secondaryResult != null) {
					position = new Position3D(secondaryResult);
					provider.addPosition(updatingRouter);
					secondaryResult = position;
					break;
				}
			}
		}

		// Stopping at any check leaves state 0 without judging the position.
		if (stopping) {
			log64.debug(STRINGS[12]);
			setState((short) 0);
			log64.info(STRINGS[6]);
			return;
		}

		// After the second round, position may be the secondary result itself when no primary was
		// valid. State 1 means no valid fix, and 2 means a valid one.
		if ((position == null) || !position.valid) {
			log64.debug(STRINGS[11]);
			setState((short) 1);
		}
		else {
			log64.debug(STRINGS[4]);
			setState((short) 2);
		}

		log64.info(STRINGS[6]);
		return;
	}

	@Override
	public final void setState(final short state) {
		this.state = state;
	}

	@Override
	protected boolean doInitialize() {
		log64.debug(STRINGS[3]);

		final String primaryList = Configuration2.findValue(STRINGS[2]);

		final String[] primaryIdentifiers = tokenize(primaryList);

		// Without a provider, or when tokenize returns null, the list stays empty. Blank tokens
		// are skipped, and the configured order is the order runTask tries the sources.
		if ((primaryIdentifiers != null) && (provider != null)) {
			for (final String element : primaryIdentifiers) {
				if (!"".equals(element)) {
					final String pspKey = element;
					final FilterablePositionSource ps = provider.findPosition(pspKey);
					primarySources.add(ps);
				}
			}
		}

		final String secondaryList = Configuration2.findValue(STRINGS[1]);

		final String[] secondaryIdentifiers = tokenize(secondaryList);

		if ((secondaryIdentifiers != null) && (provider != null)) {
			for (final String element : secondaryIdentifiers) {
				if (!"".equals(element)) {
					final String pspKey = element;
					final FilterablePositionSource ps = provider.findPosition(pspKey);
					secondarySources.add(ps);
				}
			}
		}

		log64.debug(STRINGS[0]);
		// Reports success even when neither list received any entries.
		return true;
	}

}
