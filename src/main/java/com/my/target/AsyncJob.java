/*
 * Base for URL jobs whose outcome is read from protected status fields after execute returns.
 */
package com.my.target;

import android.content.Context;

public abstract class AsyncJob<T>
{

	protected boolean succeeded;
	protected boolean cancelled;
	protected T result;
	protected String errorMessage;
	protected int statusCode = -1;

	public boolean isSuccess()
	{
		return succeeded;
	}

	public T getResult()
	{
		return result;
	}

	protected abstract T doInBackground(String url, Context context);

	/**
	 * Clears state left by any earlier run; succeeded starts true, so a subclass must clear it on
	 * failure.
	 */
	public final T execute(String url, Context context)
	{
		succeeded = true;
		cancelled = false;
		statusCode = -1;
		result = null;
		errorMessage = null;
		return doInBackground(url, context);
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
