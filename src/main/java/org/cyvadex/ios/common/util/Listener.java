/*
 * Callbacks for progress percent, each entry handled, and final success.
 */
package org.cyvadex.ios.common.util;

public interface Listener {

    public void onProgress( int pPct);

    public void onEntry( int pCount, String pEntry);

    public void onResult( boolean pSuccess);

}
