package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Component2;
import org.cyvadex.ios.common.util.Marker;

public interface StatusProvider extends Component2, Marker
{

    boolean isReady4();

    boolean isRunning();

}
