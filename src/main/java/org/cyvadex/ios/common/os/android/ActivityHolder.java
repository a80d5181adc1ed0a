/*
 * Keeps one process-wide Android Context in a static field; setting it also passes that context's
 * class loader to ClassLoaderHolder, so a null context fails there.
 */
package org.cyvadex.ios.common.os.android;

import android.content.Context;

import org.cyvadex.ios.common.util.ClassLoaderHolder;

public abstract class ActivityHolder
{


	public static boolean initialized;

	private static Context currentContext;

	
	public static Context getCurrentActivity()
	{
		return currentContext;
	}

	
	public static void setCurrentActivity( final Context context)
	{
		currentContext = context;

		{
			ClassLoaderHolder.setLoader( context.getClassLoader() );
		}
	}
	
}
