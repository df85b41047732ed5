/*
 * Base binding class for the folder-list screen's layout. Its constructor takes the root view and
 * one view argument per layout element, but passes only the binding component, the root and the
 * local field count on to `ViewDataBinding`; the view arguments are not stored here.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FolderListBinding extends ViewDataBinding {

    protected FolderListBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView bgTop, RelativeLayout backgroundLayout, LinearLayout albumsLayout, RelativeLayout recyclerLayout1, TextView folderName, View picturesView, RelativeLayout recyclerLayout
            , RecyclerView albumView, RecyclerView folderList1, LinearLayout folderShowView, ImageView backButton,ImageView cancelButton,ImageView albumButton) {
        super(bindingComponent, root, localFieldCount);
    }
}
