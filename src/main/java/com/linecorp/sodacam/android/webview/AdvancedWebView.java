/*
 * Connects a page's file inputs to an activity result round trip. The wrapped chrome client stores
 * the page's callback in fileUploadCallback and starts a picker on the activity passed to
 * setListener. The host activity has to forward onActivityResult so that callback receives the
 * chosen files. setListener must therefore run before a page asks for a file, and
 * setUploadableFileTypes before the picker opens, because the type is read at that moment.
 */
package com.linecorp.sodacam.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView for the in-app browser. Downloads go to the Listener; page events go to the clients the
 * activity sets. A page's file input opens a picker for the uploadable file types, whose answer
 * comes back through onActivityResult; the activity's chrome client still gets its alerts,
 * confirms and titles.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

        void onExternalPageRequest(String url);
    }

    /**
     * This code tags the picker's result so that onActivityResult can tell it apart from the
     * activity's other requests.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    private Activity activity;
    /**
     * The default MIME type accepts any file.
     */
    private String uploadableFileTypes = "*/*";
    private ValueCallback<Uri[]> fileUploadCallback;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        // The activity is kept for starting the picker, and the listener receives each download's
        // URL, user agent, content disposition, MIME type and length.
        setDownloadListener(listener::onDownloadRequested);
    }

    public void setUploadableFileTypes(String mimeType) {
        this.uploadableFileTypes = mimeType;
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only the four callbacks overridden here reach the given client or are handled; any other
        // callback gets the base WebChromeClient behaviour.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return client.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return client.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // An earlier chooser still waiting is answered with null, which the WebView takes
                // as cancelled, so it is not left pending.
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                }
                fileUploadCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(uploadableFileTypes);
                activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
                // Returning true promises the WebView that the callback will be called later, from
                // onActivityResult.
                return true;
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results of other requests, and results arriving with no chooser pending, are ignored.
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileUploadCallback == null) {
            return;
        }
        // parseResult gives null for a cancelled picker, and the page sees that as no file chosen;
        // clearing the field afterwards lets the next chooser start fresh.
        fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        fileUploadCallback = null;
    }

    /**
     * Goes back in the history if it can; true when there is nowhere to go back to.
     */
    public boolean onBackPressed() {
        // With history a then b, the first back press loads a and returns false; the second
        // returns true.
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        destroy();
    }
}
