package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of filter_management_favorite_title_view: the "Favorites" title of the filter management list, a TextView that is the layout's
 * root.
 */
public class FilterManagementFavoriteTitleViewBinding extends ViewDataBinding {
   public final TextView titleTextView;
   /**
    * All bits start set, so the first check reports pending changes.
    */
   private long dirtyFlags = -1L;

   public FilterManagementFavoriteTitleViewBinding(androidx.databinding.DataBindingComponent component, View root) {
      this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, null));
   }

   private FilterManagementFavoriteTitleViewBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0);
      this.titleTextView = (TextView)bindings[0];
      this.titleTextView.setTag((Object)null);
      root.setTag(androidx.databinding.library.R.id.dataBinding, this);
      this.invalidateAll();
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
