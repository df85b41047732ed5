/*
 * Reads WebView cookies for one URL, but only after construction has confirmed that the WebView
 * cache database opens and has created the CookieSyncManager. Otherwise, and on any read failure,
 * it returns an empty string.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebkitCookieStore implements CookieRepository {
    private String url;
    /**
     * Volatile, so the value set during construction is seen by threads that later call
     * getCookies.
     */
    private volatile boolean cookiesReady = false;

    public WebkitCookieStore(String url, Context context) {
        this.url = url;
        this.initCookieSync(context);
    }

    public String getCookies() {
        if (!this.cookiesReady) {
            return "";
        } else {
            try {
                // May return null when the manager holds no cookie for the URL.
                return CookieManager.getInstance().getCookie(this.url);
            } catch (Throwable e) {
                Log.w("WebkitCookieRepository", e);
                return "";
            }
        }
    }

    private synchronized void initCookieSync(Context context) {
        boolean dbNotExist = false;

        try {
            // Cookie sync is only set up when the WebView cache database can be opened.
            SQLiteDatabase db = context.openOrCreateDatabase("webviewCache.db", 0, null);
            if (db != null) {
                db.close();
            } else {
                dbNotExist = true;
            }
        } catch (Throwable e) {
            Log.w("WebkitCookieRepository", e);
            dbNotExist = true;
        }
        // Returning here leaves cookiesReady false, so every getCookies call returns an empty
        // string.
        if (dbNotExist) {
            return;
        }
        CookieSyncManager.createInstance(context);
        this.cookiesReady = true;
    }
}
