/*
 * AsyncTask that shows a LoadingDialog while a TaskCallback runs in the background, then dismisses
 * it and passes the result and any recorded exception to onResult. start() submits the task to
 * BaseAsyncTask.DEFAULT_EXECUTOR, and a failed submission is reported through the same finish
 * path. On cancellation the dialog is dismissed and a CancelledException is reported instead.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import android.content.Context;

import com.linecorp.sodacam.android.infra.widget.LoadingDialog;

import unnamed.LoggerHolder;
import unnamed.Logger;
import unnamed.ArgumentChecks;
import unnamed.CancelledException;
import unnamed.ExceptionReceiver;

/**
 * @brief progress dialog를 띄우는 AsyncTask
 */
public class ProgressDialogTask extends BaseAsyncTask implements ExceptionReceiver {
	private final static Logger logger = LoggerHolder.LOGGER;

	private TaskCallback callback;
	protected Exception exception = null;
	/**
	 * Read only in onPreExecute, so it must be set before start().
	 */
	boolean cancelable = true;

	protected LoadingDialog progressDialog;
	protected Context context;

	public ProgressDialogTask(Context ctx, TaskCallback target) {
		ArgumentChecks.checkNotNull(ctx);
		ArgumentChecks.checkNotNull(target);
		this.context = ctx;
		this.callback = target;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
	    return androidx.core.app.b.a(callback, this);
	}

	@Override
	protected void onPreExecute() {
	    progressDialog = new LoadingDialog(this.context);
	    progressDialog.setCancelable(cancelable);
	    progressDialog.show();
	}

	public void start() {
		try {
			Void[] params = new Void[0];
			executeOnExecutor(BaseAsyncTask.DEFAULT_EXECUTOR, params);
		} catch (Exception e) {
			logger.warn(e);
			exception = e;
			// If the executor rejected the task after onPreExecute ran, finish dismisses the
			// dialog that was already shown.
			finish(false);
		}
	}

	@Override
	public void setException(Exception e) {
		this.exception = e;
	}

	@Override
	protected void onPostExecute(Object o) {
		finish((Boolean) o);
	}

	@Override
	protected void onCancelled() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// Reports a new CancelledException rather than any exception stored through setException.
		callback.onResult(false, new CancelledException());
		super.onCancelled();
	}

	protected void finish(Boolean b) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (b == null) {
			b = false;
		}

		callback.onResult(b, exception);
		super.onPostExecute(b);
	}
}
