/*
 * Package-private single-method interface whose process call works on a ListIterator of Content
 * elements.
 */
package unnamed;

import com.airbnb.lottie.animation.content.Content;

import java.util.ListIterator;

interface ListIteratorProcessor {
    void process(ListIterator<Content> listIterator);
}
