/*
 * Shows one tappable label bubble over an anchor view in a PopupWindow. setAnchor must come before
 * show. hide dismisses the bubble and drops it, so the next show builds a fresh popup. The
 * bubble's text is the first TextView label found in the anchor's view tree.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.snowcorp.sodacn.android.R;

/**
 * A guide bubble above the touch-slim button, naming it. It shows only while the anchor is on
 * screen.
 */
public class TouchSlimHelper {
    private final Activity activity;
    private View anchor;
    private PopupWindow popup;

    public TouchSlimHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void show() {
        // Returns early when there is no anchor or no window token, since a popup cannot be shown
        // yet. It also returns when the anchor is not VISIBLE or a bubble is already up, so
        // repeated calls never stack popups.
        if (anchor == null || anchor.getWindowToken() == null || anchor.getVisibility() != View.VISIBLE || (popup != null && popup.isShowing())) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText(findLabel(anchor));
        text.setTextColor(ContextCompat.getColor(activity, R.color.white));
        text.setBackgroundColor(ContextCompat.getColor(activity, R.color.soda_blue));
        int padding = DensityUtils.dpToPx(8.0f);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        text.setOnClickListener(v -> hide());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Placed at the anchor's window position, moved up by the anchor's height. An anchor at
        // (40, 900) that is 120 px tall puts the bubble's top-left corner at (40, 780).
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1] - anchor.getHeight());
    }

    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    /**
     * Searches depth-first in child order and returns null when the tree holds no TextView. A
     * TextView with empty text still ends the search.
     */
    private static CharSequence findLabel(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CharSequence label = findLabel(group.getChildAt(i));
                if (label != null) {
                    return label;
                }
            }
        }
        return null;
    }
}
