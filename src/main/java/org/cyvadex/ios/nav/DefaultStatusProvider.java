package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * The status service the library starts before its components: once opened it is registered
 * like every started component, and it runs until it is closed.
 */
public class DefaultStatusProvider extends LifecycleComponent implements StatusProvider
{
    private boolean running;

    @Override
    public String getKey()
    {
        return getClass().getName();
    }

    @Override
    public boolean open()
    {
        return isActive();
    }

    @Override
    public synchronized boolean start()
    {
        running = isReady();
        return running;
    }

    @Override
    public boolean isReady4()
    {
        return isReady();
    }

    @Override
    public synchronized boolean isRunning()
    {
        return running;
    }

    @Override
    public void close()
    {
        synchronized (this)
        {
            running = false;
        }
        halt();
    }
}
