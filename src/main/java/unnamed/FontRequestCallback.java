package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

/**
 * Results are always delivered by posting to a Handler. They are never invoked inline, even when
 * the caller is already on that handler's thread.
 */
public abstract class FontRequestCallback {
    /**
     * Called when the typeface has been retrieved.
     *
     * @param typeface the retrieved font
     */
    public abstract void onFontRetrieved(Typeface typeface);

    /**
     * Called when the font request fails.
     * @param reason error code of the failure
     */
    public abstract void onFontRequestFailed(int reason);


    /**
     * Posts {@link #onFontRetrieved(Typeface)} to the given handler.
     * @param typeface The retrieved typeface.
     * @param handler A handler to be used to run the callback. The main looper's handler is used when
     *                it is {@code null}.
     */
    public final void callbackSuccess(final Typeface typeface, Handler handler) {
        if (handler == null) {
            // A null handler means the callback runs on the main thread.
            handler = new Handler(Looper.getMainLooper());
        }
        // typeface is captured as final and delivered later, so this method returns before
        // onFontRetrieved runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFontRetrieved(typeface);
            }
        });
    }

    /**
     * Posts {@link #onFontRequestFailed(int)} to the given handler.
     * @param reason Reason for the failure.
     * @param handler A handler to be used to run the callback. The main looper's handler is used when
     *                it is {@code null}.
     */
    public final void callbackFailure(final int reason, Handler handler) {
        if (handler == null) {
            // As for success, a null handler means the main thread.
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFontRequestFailed(reason);
            }
        });
    }
}
