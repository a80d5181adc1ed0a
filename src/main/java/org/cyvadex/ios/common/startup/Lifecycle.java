package org.cyvadex.ios.common.startup;

public interface Lifecycle {

    public boolean isActive();

    public void halt();

    public boolean isReady();

    public long getUptime();

    public String getName2();

}   // end of public interface Lifecycle
