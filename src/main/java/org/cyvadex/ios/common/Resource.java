package org.cyvadex.ios.common;

/**
 * A reader of the pages of a {@link PageContext}: {@link #getHandle()} waits
 * for the next page, {@link #close()} hands the page read before it back.
 */
public interface Resource {

	TreeNode getHandle();

	void close();
}
