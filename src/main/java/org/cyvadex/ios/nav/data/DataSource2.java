package org.cyvadex.ios.nav.data;

import java.util.List;

/**
 * Interface for data reader implementations.
 */
public interface DataSource2
{
    /** Closes the source; true if it was closed. */
    boolean close();

    /** Opens the source named by a file or a path. */
    boolean open(Object ref);

    /** Reads all remaining data. */
    List<Data> readAll();

    /** Reads the next datum, or null at the end. */
    Data readNext();
}
