/*
 * Drives the gallery's top bar. The constructor finds the back, title, edit and cancel views under
 * topView and gives each a click listener built with this bar. After setAlbumList registers the
 * listener, album-list events change the title text and its arrow. setEditMode switches between
 * the edit and cancel labels and disables the title while editing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.ButtonTouchListener;
import com.snowcorp.sodacn.android.R;

public class GalleryTitleBar {
    View backButton;
    TextView titleText;
    TextView editText;
    TextView cancelText;
    AlbumManager albumList;
    /**
     * The arrow points up when the folder list updates; when select mode exits it points down
     * again, the edit label returns and a close event is logged.
     */
    AlbumListListener listener = new AlbumListListener() {
        @Override
        public void onFolderListUpdated() {
            GalleryTitleBar.this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gallery_category_arrow_up, 0);
        }

        @Override
        public void onSelectModeExited() {
            GalleryTitleBar.this.editText.setVisibility(View.VISIBLE);
            GalleryTitleBar.this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gallery_category_arrow_down, 0);
            AnalyticsTracker.logEvent("gallery", "albumlist", "close", null);
        }

        @Override
        public void onAlbumChanged(String s, String s1) {
            // Only the first string is used, as the new title.
            GalleryTitleBar.this.setTitle(s);
        }
    };
    Callbacks callbacks;

    private Activity activity;

    private View dividerLine;

    public GalleryTitleBar(Activity activity, View topView, Callbacks listener) {
        this.activity = activity;
        this.callbacks = listener;
        this.backButton = topView.findViewById(R.id.gallery_back_btn);
        this.dividerLine = topView.findViewById(R.id.gallery_line);
        this.backButton.setOnTouchListener(ButtonTouchListener.INSTANCE);
        this.backButton.setOnClickListener(new GalleryBackClickListener(this));
        this.titleText = (TextView)topView.findViewById(R.id.gallery_title_text_view);
        this.titleText.setOnClickListener(new GalleryTitleClickListener(this));
        this.editText = (TextView)topView.findViewById(R.id.gallery_edit_textview);
        this.editText.setOnClickListener(new GalleryEditClickListener(this));
        this.cancelText = (TextView)topView.findViewById(R.id.gallery_edit_cancel_textview);
        this.cancelText.setOnClickListener(new GalleryCancelClickListener(this));
    }

    public void setDividerVisible(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE.
        if (visible) {
            this.dividerLine.setVisibility(0);
        } else {
            this.dividerLine.setVisibility(8);
        }
    }

    /**
     * The title reacts to album events only after this call, since the listener is registered only
     * here.
     */
    public void setAlbumList(AlbumManager albumList) {
        this.albumList = albumList;
        albumList.addListener(this.listener);
    }

    public void setEditMode(boolean enabled) {
        // Both labels are hidden first so exactly one is shown afterwards: cancel in edit mode,
        // edit otherwise.
        this.cancelText.setVisibility(View.GONE);
        this.editText.setVisibility(View.GONE);
        // Reapplying the style restores the default title colour when leaving edit mode, since
        // only the edit branch sets gray.
        this.titleText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextToptitle);
        if (enabled) {
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gallery_category_arrow_down_dimmed, 0);
            this.cancelText.setVisibility(View.VISIBLE);
            this.titleText.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray40));
            // A disabled view does not fire its click listener, so the title cannot be tapped
            // while editing.
            this.titleText.setEnabled(false);
        } else {
            this.editText.setVisibility(View.VISIBLE);
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gallery_category_arrow_down, 0);
            this.titleText.setEnabled(true);
        }

    }

    private void setTitle(String title) {
        // Matches the "All Photos" entry FolderLoader prepends, ignoring case, and shows the
        // localized string instead.
        if ("All Photos".equalsIgnoreCase(title)) {
            String allPhotos = this.activity.getString(R.string.gallery_allphotos);
            this.titleText.setText(allPhotos);
        } else {
            this.titleText.setText(title);
        }

    }

    public interface Callbacks {
        void onBack();

        void onEdit();

        void onCancel();
    }
}
