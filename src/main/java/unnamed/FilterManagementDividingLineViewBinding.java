package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of filter_management_dividing_line_view: the line between the favourites and the
 * filters of the filter management list. The layout is its root view alone.
 */
public class FilterManagementDividingLineViewBinding extends ViewDataBinding {
   /**
    * All bits start set, so the first check reports pending changes.
    */
   private long dirtyFlags = -1L;

   public FilterManagementDividingLineViewBinding(androidx.databinding.DataBindingComponent component, View root) {
      this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, null));
   }

   private FilterManagementDividingLineViewBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0);
      ((View)bindings[0]).setTag((Object)null);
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
