package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Motion mode's data component. The startup adds it in motion mode; nothing in the code says what
 * more it does, so it only takes part in the components' lifecycle.
 */
public class MotionDataComponent extends LifecycleComponent {
}
