package org.cyvadex.ios.common;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A print stream that discards everything written to it; used to silence
 * the standard streams.
 */
public final class SilentPrintStream extends PrintStream {

	private static final SilentPrintStream stream = new SilentPrintStream();

	private SilentPrintStream() {
		super(new OutputStream() {
			@Override
			public void write(int b) {
			}

			@Override
			public void write(byte[] b, int off, int len) {
			}
		});
	}

	public static PrintStream getStream() {
		return stream;
	}
}
