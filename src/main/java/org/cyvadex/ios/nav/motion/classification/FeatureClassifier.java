package org.cyvadex.ios.nav.motion.classification;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Motion mode's classifier component. The startup adds it in motion mode; the features' parameters
 * appear nowhere in the code, so it only takes part in the components' lifecycle.
 */
public class FeatureClassifier extends LifecycleComponent {
}
