/*
 * Runs Action0 events on the main thread and keeps only the first event in each delay window.
 * Subjects are cached per delay value; emit uses the 400 ms default, and getSubject creates or
 * reuses a subject for any other delay.
 */
package com.linecorp.sodacam.android.utils;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import rx.functions.Action0;

public class RxEventBus {

	private static long DELAY_MILLIS = 400;
	private static Map<Long, DelayedSubject> subjects;

	static {
		// This static block runs before the one that builds defaultSubject, because static
		// initializers run in source order and getSubject needs this map.
		subjects = new HashMap<>();
	}

	private static DelayedSubject defaultSubject;

	static {
		defaultSubject = getSubject(DELAY_MILLIS);
	}

	public static void emit(Action0 event) {
		defaultSubject.subject.onNext(event);
	}

	public static DelayedSubject getSubject(long delayMillis) {
		// Each distinct delay gets one subject, created on first request and reused by every later
		// caller.
		if( !subjects.containsKey(delayMillis) ) {
			subjects.put(delayMillis, new DelayedSubject(delayMillis));
		}

		return subjects.get(delayMillis);
	}


	public static class DelayedSubject {
		PublishSubject<Action0> subject;

		@SuppressLint("CheckResult")
		DelayedSubject(long delayMillis) {
			subject = PublishSubject.create();
			// Example with 400 ms: events at 0, 100 and 450 ms run the first and the third; the
			// 100 ms event falls inside the window opened at 0 and is dropped.
			subject.throttleFirst(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.subscribe(Action0::call);
		}

		public void publish(Action0 event) {
			subject.onNext(event);
		}
	}

}
