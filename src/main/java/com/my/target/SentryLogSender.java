/*
 * Posts a ready-made log body to a URL as a job. setBody and setAuthHeader must be called before
 * execute. The outcome goes into the inherited success and error fields, and the Void result is
 * always null.
 */
package com.my.target;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class SentryLogSender extends AsyncJob<Void>
{

	private String body;
	private String authHeader;

	public static SentryLogSender create()
	{
		return new SentryLogSender();
	}

	@Override
	protected Void doInBackground(String urlStr, Context context)
	{
		// Missing inputs fail before any network use, which leaves errorMessage null.
		if (authHeader == null)
		{
			Logger.log("can't send log request: authHeader is null");
			succeeded = false;
			return null;
		}

		if (body == null)
		{
			Logger.log("can't send log request: body is null");
			succeeded = false;
			return null;
		}

		Logger.log("send log request");

		HttpURLConnection connection = null;
		try
		{
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Five-second connect and read limits stop a slow endpoint from stalling the calling
			// thread.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("X-Sentry-Auth", authHeader);
			connection.setRequestProperty("connection", "close");

			connection.connect();

			OutputStream out = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, Charset.forName("UTF-8")));
			writer.write(body);
			writer.flush();
			writer.close();
			out.close();

			// Opening the response stream turns an HTTP error status into an IOException; the
			// response content is discarded.
			InputStream responseStream = connection.getInputStream();
			responseStream.close();
		}
		catch (Throwable th)
		{
			// Any throwable, including a malformed URL, marks failure; errorMessage stays null
			// when the throwable has no message.
			succeeded = false;
			errorMessage = th.getMessage();
			Logger.log("log request error: " + errorMessage);
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}

		return null;
	}

	public SentryLogSender setBody(String body)
	{
		this.body = body;
		return this;
	}

	public SentryLogSender setAuthHeader(String authHeader)
	{
		this.authHeader = authHeader;
		return this;
	}
}
