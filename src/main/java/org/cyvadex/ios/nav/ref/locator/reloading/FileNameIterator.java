/*
 * Lists the content's cache directory once, when constructed, and then hands the file names out
 * one at a time through the static next. It returns null once every name has been given out.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.io.File;

final class FileNameIterator {
    private int index;
    private String[] names;
    final FirstPositionMacNameContent content;

    private FileNameIterator(final FirstPositionMacNameContent content) {
        this.content = content;
        names = new File(content.cacheDir).list();
    }

    /**
     * The second argument is ignored; this constructor only delegates to the private one.
     */
    FileNameIterator(final FirstPositionMacNameContent content, final FileNameIterator unused) {
        this(content);
    }

    /**
     * Returns the next file name or null when none are left.
     */
    static String next(final FileNameIterator iterator) {
        return iterator.nextName();
    }

    private boolean hasNext() {
        return index < names.length && names.length != 0;
    }

    private String nextName() {
        if(hasNext()) {
            return names[index++];
        }
        return null;
    }
}
