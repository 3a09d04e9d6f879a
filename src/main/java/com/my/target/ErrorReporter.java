/*
 * Collects a message, class name, type and optional URL through chained setters, then send logs
 * the report. If a log server was set, send also posts the report as JSON to that server's store
 * endpoint on a new thread. The endpoint and the auth key are both taken from the DSN.
 */
package com.my.target;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an error report and sends it, off the main thread, to the log server that the app set
 * with setLogServer. Without one the report is only logged.
 */
public final class ErrorReporter
{
	/**
	 * Volatile, so a server set on one thread is seen by send on any other thread.
	 */
	private static volatile String logServerDsn;

	private final String message;
	private String className;
	private String type;
	private String url;

	private ErrorReporter(String message)
	{
		this.message = message;
	}

	public static ErrorReporter create(String message)
	{
		return new ErrorReporter(message);
	}

	/**
	 * The log server as a DSN: scheme://key@host:port/project. Null stops sending.
	 */
	public static void setLogServer(String dsn)
	{
		logServerDsn = dsn;
	}

	public ErrorReporter setClassName(String className)
	{
		this.className = className;
		return this;
	}

	public ErrorReporter setType(String type)
	{
		this.type = type;
		return this;
	}

	public ErrorReporter withUrl(String url)
	{
		this.url = url;
		return this;
	}

	public void send(final Context context)
	{
		// Logged even when no server is set.
		Logger.log("error report: " + type + " in " + className + ": " + message);
		String dsn = logServerDsn;
		if (dsn == null)
		{
			return;
		}
		Uri server = Uri.parse(dsn);
		// getPort is -1 when the DSN has no port, and then only the host is used.
		String host = server.getPort() < 0 ? server.getHost() : server.getHost() + ":" + server.getPort();
		final String storeUrl = server.getScheme() + "://" + host + "/api" + server.getPath() + "/store/";
		// The key is the DSN's user-info part.
		final SentryLogSender sender = SentryLogSender.create()
				.setAuthHeader("Sentry sentry_version=7, sentry_client=ad-library-android, sentry_key=" + server.getUserInfo())
				.setBody(buildBody());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				sender.execute(storeUrl, context);
			}
		}).start();
	}

	private String buildBody()
	{
		JSONObject body = new JSONObject();
		try
		{
			body.put("message", message);
			body.put("level", "error");
			body.put("platform", "java");
			JSONObject tags = new JSONObject();
			tags.put("type", type);
			tags.put("class", className);
			body.put("tags", tags);
			if (url != null)
			{
				body.put("extra", new JSONObject().put("url", url));
			}
		}
		catch (JSONException e)
		{
			// On failure the fields put so far are still sent.
			Logger.log("error report body: " + e.getMessage());
		}
		return body.toString();
	}
}
