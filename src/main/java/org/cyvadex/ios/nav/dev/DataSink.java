/*
 * Declares a component that DataListener objects can be attached to and detached from, optionally
 * together with a DataType.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.Component2;
import org.cyvadex.ios.nav.data.DataType;

public interface DataSink extends Component2 {
   void attach(DataListener listener);
   void detach(DataListener listener);
   void attachWithType(DataListener listener, DataType dataType);
}
