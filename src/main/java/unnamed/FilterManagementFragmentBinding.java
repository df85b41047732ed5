package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.snowcorp.sodacn.android.R;

/**
 * Binding of filter_management_fragment: the close button, the "add favorites" notice and the
 * list of the filter management screen.
 */
public class FilterManagementFragmentBinding extends ViewDataBinding {
   public final ImageView closeButton;
   public final LinearLayout addFavoritesLayout;
   public final RecyclerView recyclerView;
   /**
    * All bits start set, so the first check reports pending changes.
    */
   private long dirtyFlags = -1L;
   private static final SparseIntArray viewIdMap = new SparseIntArray();

   public FilterManagementFragmentBinding(androidx.databinding.DataBindingComponent component, View root) {
      // Four binding slots: 0 is the root, 1 to 3 come from viewIdMap.
      this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, viewIdMap));
   }

   private FilterManagementFragmentBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0);
      this.closeButton = (ImageView)bindings[1];
      this.addFavoritesLayout = (LinearLayout)bindings[2];
      this.recyclerView = (RecyclerView)bindings[3];
      ((View)bindings[0]).setTag((Object)null);
      root.setTag(androidx.databinding.library.R.id.dataBinding, this);
      this.invalidateAll();
   }

   static {
      viewIdMap.put(R.id.close_button, 1);
      viewIdMap.put(R.id.add_favorites_layout, 2);
      viewIdMap.put(R.id.recycler_view, 3);
   }

   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      return false;
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   // The layout declares no variables.
   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   // No observable field is bound, so no change needs a rebind.
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
