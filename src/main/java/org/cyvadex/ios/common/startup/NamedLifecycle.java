package org.cyvadex.ios.common.startup;

public interface NamedLifecycle extends Lifecycle {

    public boolean matches(String pName);

}   // end of public interface NamedLifecycle
