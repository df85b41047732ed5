/*
 * Data-binding class for a filter item layout that declares no variables and binds no observable
 * fields. The public constructor maps the inflated views into a four-slot array using viewIdMap.
 * The private constructor hands those views to the superclass, tags the root with this binding and
 * marks everything dirty. dirtyFlags, guarded by synchronized blocks, is set by invalidateAll and
 * cleared by executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

public class FilterItemBinding2 extends FilterManagementFilterViewBinding {
   /**
    * Starts at -1, with every bit set, so hasPendingBindings is true before the first
    * executeBindings.
    */
   private long dirtyFlags = -1L;
   private static final SparseIntArray viewIdMap = new SparseIntArray();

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
         // Marks the binding dirty before requestRebind() runs.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   public FilterItemBinding2(androidx.databinding.DataBindingComponent component, View root) {
      this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, viewIdMap));
   }

   private FilterItemBinding2(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
      // Slot 0 is cast to RelativeLayout, and slots 1 to 3 come from the ids in viewIdMap. A view
      // of another type in any slot throws ClassCastException here.
      super(component, root, 0, (ImageView)bindings[2], (ImageView)bindings[1], (TextView)bindings[3], (RelativeLayout)bindings[0]);
      this.rootLayout.setTag((Object)null);
      // Tags the root with this binding under androidx.databinding.library.R.id.dataBinding.
      root.setTag(androidx.databinding.library.R.id.dataBinding, this);
      this.invalidateAll();
   }

   static {
      // These ids fill slots 1 to 3 of the array that the constructor unpacks.
      viewIdMap.put(R.id.filter_image_view, 1);
      viewIdMap.put(R.id.favorite_image_view, 2);
      viewIdMap.put(R.id.filter_name_text_view, 3);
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
