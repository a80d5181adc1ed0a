package org.cyvadex.ios.common.util;

public abstract class ClassLoaderHolder {
    public static ClassLoader getLoader() {
        return loader;
    }   // end of public static ClassLoader getLoader()

    public static void setLoader( ClassLoader pClassLoader) {
        loader = pClassLoader;
    }


    private static ClassLoader        loader = ClassLoader.getSystemClassLoader();
}   // end of public abstract class ClassLoaderHolder
