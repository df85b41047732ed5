package com.linecorp.kale.android.camera.shooting.sticker;

import java.util.List;

import unnamed.OptionalValue;

public class ClassType {

	/**
	 * Returns empty rather than throwing for a null list or an out-of-range index such as -1.
	 */
	public static <T> OptionalValue<T> getSelected(List<T> items, int idx) {
        if (items != null && idx >= 0 && idx < items.size()) {
            return OptionalValue.of(items.get(idx));
        }
        return OptionalValue.empty();
	}
}
