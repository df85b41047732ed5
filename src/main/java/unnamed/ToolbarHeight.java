/*
 * Reports the measured height of a registered view once it is above zero, falling back to the
 * usable screen height captured when the class loads.
 */
package unnamed;

import android.view.View;

public class ToolbarHeight {
    private static View measuredView;
    private static int defaultHeight;
    static {
        ScreenSize.getScreenWidth();
        defaultHeight = ScreenSize.getUsableHeight();
    }

    public static int getHeight()
    {
        return measuredView != null && measuredView.getMeasuredHeight() > 0 ? measuredView.getMeasuredHeight() : defaultHeight;
    }

    public static void setMeasuredView(View view)
    {
        measuredView = view;
    }
}
