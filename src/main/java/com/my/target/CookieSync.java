/*
 * Connects URLConnection requests to a persistent cookie store through a java.net CookieManager.
 * saveCookies passes a response's headers to the manager after a request. loadCookies adds the
 * stored cookies as request headers, so it must run before the connection connects.
 */
package com.my.target;

import android.content.Context;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CookieSync
{
	private static volatile CookieSync instance;
	private final CookieHandler cookieHandler;

	public CookieSync(Context context)
	{
		PersistentCookieStore cookieStore = new PersistentCookieStore(context);
		cookieHandler = new CookieManager(cookieStore, null);
	}

	/**
	 * Double-checked lazy singleton: the volatile field makes the finished instance visible to
	 * other threads, and only the first caller's Context is used to build the store.
	 */
	public static CookieSync getInstance(Context context)
	{
		CookieSync cookieSync = instance;

		if (cookieSync == null)
		{
			synchronized (CookieSync.class)
			{
				cookieSync = instance;

				if (cookieSync == null)
				{
					instance = cookieSync = new CookieSync(context);
				}
			}
		}

		return cookieSync;
	}

	public void saveCookies(URLConnection urlConnection) throws IOException
	{
		Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
		URI cookieUri = URI.create(urlConnection.getURL().toString());
		cookieHandler.put(cookieUri, headerFields);
	}

	public void loadCookies(URLConnection urlConnection) throws IOException
	{
		Map<String, List<String>> emptyHeaders = new HashMap<String, List<String>>();
		URI cookieUri = URI.create(urlConnection.getURL().toString());
		// An empty header map asks the manager for just the cookies that match this URI.
		Map<String, List<String>> cookieHeaders = cookieHandler.get(cookieUri, emptyHeaders);

		for (Map.Entry<String, List<String>> cookie : cookieHeaders.entrySet())
		{
			String key = cookie.getKey();
			for (String headerValue : cookie.getValue())
			{
				urlConnection.addRequestProperty(key, headerValue);
			}
		}
	}
}
