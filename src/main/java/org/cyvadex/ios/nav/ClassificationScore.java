/*
 * Holds an immutable pairing of an ActivityClass with a float score and gives it value equality:
 * two scores are equal when they refer to the same classification object and their values compare
 * equal with ==.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;

/**
 * Pairs the classification of an activity with its score.
 */
public class ClassificationScore {
	private final ActivityClass classification;
	private final float value;

	public ClassificationScore(final ActivityClass classification, final float value) {
		this.classification = classification;
		this.value = value;
	}

	public final ActivityClass getClassification() {
		return classification;
	}

	public final float getValue() {
		return value;
	}

	@Override
	public final boolean equals(Object other) {
		if (other instanceof ClassificationScore) {
			ClassificationScore score = (ClassificationScore) other;

			if (score.getValue() == value && score.getClassification() == classification) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final int hashCode() {
		boolean flag2 = ClassificationScore.enabled;
		// Combines the score's raw bit pattern with the classification's hash, so a null
		// classification makes this throw; for example, value 1.0f has bits 0x3F800000, which is
		// multiplied by 113 in wrapping int arithmetic before the classification hash is added.
		int result = 113 * Float.floatToIntBits(value) + classification.hashCode();
		if (flag2) {
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
		}

		return result;
	}

	public static boolean enabled = false;
}
