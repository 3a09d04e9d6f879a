/*
 * Copies cookies into a private preferences file as JSON, keyed by domain, path and name, while an
 * in-memory CookieStore answers every lookup. The constructor reloads the stored entries into
 * memory and deletes expired or unreadable ones. add and remove write to both stores. Expiry is
 * stored as an absolute time in milliseconds, so the remaining max-age can be worked out again
 * after a restart.
 */
package com.my.target;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A cookie store that keeps its cookies in the app's preferences, so they outlive a restart.
 * Matching and expiry are left to Java's in-memory store, which this one fills on creation.
 */
final class PersistentCookieStore implements CookieStore
{
	private static final String PREFERENCES = "ad_cookies";

	private final CookieStore memoryStore = new CookieManager().getCookieStore();
	private final SharedPreferences preferences;

	PersistentCookieStore(Context context)
	{
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet())
		{
			try
			{
				JSONObject json = new JSONObject((String) entry.getValue());
				long expiry = json.getLong("expiry");
				// Turns the stored absolute expiry back into remaining seconds, with -1 meaning a
				// session cookie; an expiry 90,000 ms ahead gives a maxAge of 90.
				long maxAge = expiry < 0 ? -1 : (expiry - System.currentTimeMillis()) / 1000;
				// Expired entries are deleted, not loaded; because of integer division, a cookie
				// with 999 ms left gets a maxAge of 0 and is dropped too.
				if (expiry >= 0 && maxAge <= 0)
				{
					editor.remove(entry.getKey());
					continue;
				}
				HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
				cookie.setDomain(json.optString("domain", null));
				cookie.setPath(json.optString("path", null));
				cookie.setSecure(json.optBoolean("secure"));
				cookie.setVersion(json.optInt("version"));
				cookie.setMaxAge(maxAge);
				memoryStore.add(URI.create(json.getString("uri")), cookie);
			}
			catch (JSONException e)
			{
				// An entry that is not valid JSON or lacks a required field is deleted so it is
				// not parsed again on the next start.
				editor.remove(entry.getKey());
			}
		}
		// All deletions go through one editor and are applied once, asynchronously.
		editor.apply();
	}

	@Override
	public void add(URI uri, HttpCookie cookie)
	{
		// The memory store is updated first so lookups see the cookie at once, whatever happens to
		// the stored copy.
		memoryStore.add(uri, cookie);
		String key = key(uri, cookie);
		// A max-age of 0 asks for deletion, so the stored entry is removed instead of being
		// written.
		if (cookie.getMaxAge() == 0)
		{
			preferences.edit().remove(key).apply();
			return;
		}
		try
		{
			JSONObject json = new JSONObject();
			json.put("uri", uri.toString());
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("secure", cookie.getSecure());
			json.put("version", cookie.getVersion());
			// A max-age of 3600 set at time T is stored as T + 3,600,000; a negative max-age is
			// stored as -1, marking a session cookie.
			json.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
			preferences.edit().putString(key, json.toString()).apply();
		}
		catch (JSONException e)
		{
			Logger.log("cookie not saved: " + e.getMessage());
		}
	}

	@Override
	public List<HttpCookie> get(URI uri)
	{
		return memoryStore.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies()
	{
		return memoryStore.getCookies();
	}

	@Override
	public List<URI> getURIs()
	{
		return memoryStore.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie)
	{
		// Uses the same key as add, so the stored entry is found only when the cookie's domain,
		// path and name match.
		preferences.edit().remove(key(uri, cookie)).apply();
		return memoryStore.remove(uri, cookie);
	}

	@Override
	public boolean removeAll()
	{
		preferences.edit().clear().apply();
		return memoryStore.removeAll();
	}

	/**
	 * With no cookie domain, the URI host is used; a cookie named id with path / set for host h
	 * gets the key h|/|id, and a null path appears as "null".
	 */
	private static String key(URI uri, HttpCookie cookie)
	{
		String domain = cookie.getDomain() != null ? cookie.getDomain() : uri.getHost();
		return domain + "|" + cookie.getPath() + "|" + cookie.getName();
	}
}
