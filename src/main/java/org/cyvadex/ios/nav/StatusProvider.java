package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Component2;
import org.cyvadex.ios.common.util.Marker;

public interface StatusProvider extends Component2, Marker
{

    boolean isReady4();

    boolean isRunning();

    /** Starts the provider; true if it is up. */
    boolean open();

    /** Sets the started provider running; true if it runs. */
    boolean start();

    /** Stops the provider. */
    void close();

}
