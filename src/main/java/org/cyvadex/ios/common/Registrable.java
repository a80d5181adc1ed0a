package org.cyvadex.ios.common;

public interface Registrable extends Identifiable {
	}
