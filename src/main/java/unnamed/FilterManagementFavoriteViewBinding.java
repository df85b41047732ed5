package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

/**
 * Binding of filter_management_favorite_view, a favourite row of the filter management list. It
 * has the filter row's views, so it shares the filter row's base binding.
 */
public class FilterManagementFavoriteViewBinding extends FilterManagementFilterViewBinding {
   /**
    * All bits start set, so the first check reports pending changes.
    */
   private long dirtyFlags = -1L;
   private static final SparseIntArray viewIdMap = new SparseIntArray();

   public FilterManagementFavoriteViewBinding(androidx.databinding.DataBindingComponent component, View root) {
      // Four binding slots: 0 is the root, 1 to 3 come from viewIdMap.
      this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, viewIdMap));
   }

   private FilterManagementFavoriteViewBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0, (ImageView)bindings[2], (ImageView)bindings[1], (TextView)bindings[3], (RelativeLayout)bindings[0]);
      this.rootLayout.setTag((Object)null);
      root.setTag(androidx.databinding.library.R.id.dataBinding, this);
      this.invalidateAll();
   }

   static {
      viewIdMap.put(R.id.filter_image_view, 1);
      viewIdMap.put(R.id.favorite_image_view, 2);
      viewIdMap.put(R.id.filter_name_text_view, 3);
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
