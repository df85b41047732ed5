/*
 * Returns the list element at idx wrapped in an Optional, or an empty Optional for a null list or
 * an out-of-range idx.
 */
package com.linecorp.kale.android.camera.shooting.sticker;

import java.util.List;

import com.annimon.stream.Optional;

public class ClassType {

	public static <T> Optional<T> getSelected(List<T> items, int idx) {
        if (items != null && idx >= 0 && idx < items.size()) {
            return Optional.of(items.get(idx));
        }
        return Optional.empty();
	}
}
