package org.cyvadex.ios.common.startup;

public interface Worker extends ThreadControl {

}   // end of public interface Worker
