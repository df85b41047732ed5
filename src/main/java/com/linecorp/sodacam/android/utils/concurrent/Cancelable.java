package com.linecorp.sodacam.android.utils.concurrent;

/**
 * @brief 취소 가능함을 명시하기 위한 인터페이스
 */
public interface Cancelable {
	/**
	 * Implementations must tolerate being called at any time.
	 */
	void cancel();
}
