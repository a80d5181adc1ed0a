package org.cyvadex.ios.common.startup;

public interface NamedLifecycle extends Lifecycle {

    public boolean matches(String pName);

    /** Returns the start of the errors this entry can stand in for. */
    public String getErrorPrefix();

}   // end of public interface NamedLifecycle
