/*
 * Runs a TaskCallback in the background by passing it and this task to androidx.core.app.b.a, then
 * reports one outcome to the callback's onResult. The outcome comes from whichever happens first:
 * normal completion, an external cancel(), or AsyncTask cancellation.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import java.util.concurrent.RejectedExecutionException;

import unnamed.CancelledException;
import unnamed.ExceptionReceiver;

/**
 * @brief 외부에서 취소가능한 Callback 기반 AsyncTask
 */
@SuppressWarnings("rawtypes")
public class CallbackAsyncTask extends BaseAsyncTask implements ExceptionReceiver {
	protected Exception exception = null;
	boolean done = false;
	TaskCallback callback;

	public CallbackAsyncTask(TaskCallback target) {
		this.callback = target;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return androidx.core.app.b.a(callback, this);
	}

	@Override
	public void cancel() {
		// Only reports failure; the background work itself is not stopped by this call.
		this.finish(false, new RejectedExecutionException());
	}

	@Override
	public void setException(Exception e) {
		exception = e;
	}

	@Override
	protected void onPostExecute(Object o) {
		finish((Boolean) o, exception);
	}

	private void finish(Boolean b, Exception e) {
		// A null result is reported as failure.
		if (b == null) {
			b = false;
		}

		// The first finish wins. For example, a cancel() followed by onPostExecute calls onResult
		// only once, with the RejectedExecutionException.
		if (done) {
			return;
		}
		done = true;
		callback.onResult(b, e);
	}

	@Override
	protected void onCancelled() {
		finish(false, new CancelledException());
	}

}
