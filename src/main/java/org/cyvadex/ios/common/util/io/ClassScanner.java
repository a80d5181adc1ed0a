/*
 * Finds classes under a package and loads them, optionally keeping only those that directly
 * declare a given interface. findClasses builds a resource name from the package and, when the
 * context class loader is a URLClassLoader, walks each of its URLs. Jar URLs are listed entry by
 * entry with listJarEntries, and other URLs look up the package resource and list its files with
 * joinResourcePaths. filterImplementors then turns the collected names into class names and loads
 * them through loadClass. With any other class loader the work goes to a helper class found by
 * reflection, which is tried only on macOS.
 */
package org.cyvadex.ios.common.util.io;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.util.Platform;

public final class ClassScanner
{
	// Message and name table, stored encoded and decoded when the class loads.
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private static final Logger LOG = Logger.getLogger(ClassScanner.class);

	private ClassScanner()
	{
	}
	
	/**
	 * Reverses the XOR applied to each stored string with a key that repeats every five
	 * characters, so index 0 uses 45 and index 6 (6 % 5 = 1) uses 38; interning makes equal
	 * decoded strings share one instance.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 5;
					break;
			}
			chars[index] = (char)(chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Same as the two-argument form with a null interface, so every class that loads is returned.
	 */
	public static List<Class<?>> findClasses(String rootPackage)
	{
		return findClasses(rootPackage, null);
	}

	public static List<Class<?>> findClasses(String rootPackage, Class<?> implementedInterface)
	{
		List<String> classNames = new ArrayList<String>();
		String rootResourceName = rootPackage.replace("", File.separator);
		
		if (LOG.isTraceEnabled())
		{
			LOG.trace(STRINGS[7] + rootPackage + STRINGS[6] + implementedInterface + "");
		}
		
		// The context class loader decides the path: only a URLClassLoader exposes URLs that can
		// be scanned here directly.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (classLoader instanceof URLClassLoader)
		{
			URLClassLoader urlClassLoader = (URLClassLoader)classLoader;
			URL[] urls = urlClassLoader.getURLs();
			
			for (URL url : urls) {
                // URLs whose file part ends with the suffix in STRINGS[5] are opened as jar
                // archives, and the continue skips the resource lookup below for them.
                if (url.getFile().endsWith(STRINGS[5])) {
                    final List<String> resourcePaths = listJarEntries(url.getPath(), rootResourceName);
                    if (resourcePaths.size() > 0) {
                        classNames.addAll(resourcePaths);
                    }
                    continue ;
                }
                
				// getResource searches the whole loader rather than the current URL, so each
				// non-jar URL gets the same result and adds its names once more.
				URL resourceUrl = urlClassLoader.getResource(rootResourceName);
				if(resourceUrl != null )
				{
					List<String> resourcePaths = joinResourcePaths(resourceUrl.getPath(), rootResourceName);

					if(resourcePaths.size() > 0)
					{
						classNames.addAll(resourcePaths);
					}
				}
			}
			
			return filterImplementors(classNames, implementedInterface);
		}
		else
		{
			return scanWithHelper(rootPackage, implementedInterface);
		}
	}


    /**
     * Returns the names of the non-directory entries that start with rootPath, or of every file
     * entry when rootPath is null. A null jar path gives an empty list, and an IOException is
     * logged rather than thrown.
     */
    private static List<String> listJarEntries(String jarPath, String rootPath) {
        final List<String> entries = new ArrayList<>();

        if (jarPath == null) {
            return entries;
        }

        try {
            JarFile jarFile = new JarFile(new File(jarPath));
            Enumeration<JarEntry> jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry jarEntry = jarEntries.nextElement();
                if (rootPath == null || jarEntry.getName().startsWith(rootPath)) {
                    if (!jarEntry.isDirectory()) {
                        entries.add(jarEntry.getName());
                    }
                }
            }
            jarFile.close();

        } catch (IOException e) {
            LOG.error(STRINGS[8] + jarPath + "");
        }

        return entries;
    }

	/**
	 * Each name is cut by as many trailing characters as STRINGS[0] has, so a 20-character name
	 * with a 6-character suffix keeps its first 14. Names that fail to load are dropped, and the
	 * result keeps the order the names were found in.
	 */
	private static List<Class<?>> filterImplementors(List<String> fileNames, Class<?> implementedInterface)
	{
		List<Class<?>> classList = new ArrayList<Class<?>>();
		for (String filename : fileNames)
		{
			// Cut the trailing suffix off the entry name.
			int fileNameLength = filename.length();
			int extensionLength = STRINGS[0].length();
			String className = filename.substring(0, fileNameLength - extensionLength);
			className = className.replace(File.separator, "");
			Class<?> clazz = loadClass(className);
			if (clazz != null)
			{
				// without an interface every class found is taken
				if (implementedInterface == null)
				{
					classList.add(clazz);
				}
				// Only interfaces the class declares itself are compared, by identity, so
				// inherited ones never match; with a null interface nothing more is added here.
				for (Class<?> iface : clazz.getInterfaces())
				{
					if (iface == implementedInterface)
					{
						classList.add(clazz);
					}
				}
			}
		}

		return classList;
	}

	/**
	 * Uses the loader of this class rather than the context loader used for scanning; a missing
	 * class is logged and gives null instead of an exception.
	 */
	public static Class<?> loadClass(String className)
	{
		Class<?> clazz = null;
		try
		{
			clazz = ClassScanner.class.getClassLoader().loadClass(className);
		}
		catch (ClassNotFoundException e)
		{
			LOG.error(STRINGS[3] + className + STRINGS[4]);
		}
		return clazz;
	}

	/**
	 * Invokes a static helper method with the package name and interface; off macOS, or when the
	 * helper cannot be loaded, found or called, the error is logged and an empty list is returned.
	 */
	private static List<Class<?>> scanWithHelper(String packageName, Class<?> iface)
	{
		Class<?> helperClass = null;
		if (Platform.isMacOs())
		{
			helperClass = loadClass(STRINGS[2]);
		}

		if (helperClass != null)
		{
			try
			{
				Method helperMethod = helperClass.getMethod(STRINGS[1], String.class, Class.class);
				if (helperMethod != null)
				{
					return (List<Class<?>>)helperMethod.invoke(null, packageName, iface);
				}
			}
			catch (SecurityException e)
			{
				LOG.error(e.getMessage());
			}
			catch (NoSuchMethodException e)
			{
				LOG.error(e.getMessage());
			}
			catch (IllegalArgumentException e)
			{
				LOG.error(e.getMessage());
			}
			catch (IllegalAccessException e)
			{
				LOG.error(e.getMessage());
			}
			catch (InvocationTargetException e)
			{
				LOG.error(e.getMessage());
			}
			catch (ClassCastException e)
			{
				LOG.error(e.getMessage());
			}
		}
		return new ArrayList<Class<?>>(0);
	}
	
	/**
	 * Builds resource paths for the files listed under the given resource path.
	 * 
	 * @param resourcePath path of the resource to list files from.
	 * @param packageName resource name prefixed to each listed file.
	 * @return list of resource paths found.
	 */
	private static List<String> joinResourcePaths(String resourcePath, String packageName)
	{
		List<String> classList = new ArrayList<String>();
		
		packageName = packageName.replace("", File.separator);
		
		// Files are filtered by the same suffix that filterImplementors later cuts off, so both
		// steps must keep using STRINGS[0].
		List<String> discoveredFiles = FileUtil.listFileNames(resourcePath, STRINGS[0], 0);
		
		if(discoveredFiles.size() > 0)
		{
			for (String file : discoveredFiles)
			{
				// The package path and a separator are prefixed so filterImplementors can rebuild
				// a full class name from each file name.
				classList.add(packageName + File.separator + file);
            }
        }
		
		return classList;
	}
}
