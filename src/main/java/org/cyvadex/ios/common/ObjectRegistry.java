/*
 * Contract for registering, removing and looking up Lifecycle objects, plus a getResult hook.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.Lifecycle;

public interface ObjectRegistry
{
   public boolean register(Lifecycle object);
   public boolean remove(Lifecycle object);
   public Lifecycle matches(Object key);
   public void getResult();
}
