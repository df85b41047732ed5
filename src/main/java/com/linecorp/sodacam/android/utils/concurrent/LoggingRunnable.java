package com.linecorp.sodacam.android.utils.concurrent;

import unnamed.Logger;

/**
 * @brief Runnable안에서 exception이 발생한 경우, 로그를 남기기 위한 class.
 */
public abstract class LoggingRunnable implements Runnable {
	private static final Logger logger = new Logger("LCVideo");

	public LoggingRunnable() {
	}

	public void run() {
		// Catches Throwable, Errors included, and hands it to logger.warn instead of ending the
		// thread.
		try {
			runTask();
		} catch (Throwable e) {
			logger.warn(e);
		}
	}

	abstract protected void runTask() throws Exception;
}
