package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

public class FilterItemBinding2 extends FilterItemBinding {
   /**
    * All bits start set, so the first check reports pending changes.
    */
   private long dirtyFlags = -1L;
   private static final SparseIntArray viewIdMap = new SparseIntArray();

   protected void a() {
      synchronized(this) {
         // Clears every dirty bit.
         this.dirtyFlags = 0L;
      }
   }

   /**
    * True while any dirty bit remains set.
    */
   public boolean c() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      return false;
   }

   public void g() {
      synchronized(this) {
         // Marks the binding dirty before d() runs.
         this.dirtyFlags = 1L;
      }

      this.d();
   }

   public FilterItemBinding2(androidx.databinding.d component, View root) {
      // Four binding slots. Slots 1 to 3 come from viewIdMap, and slot 0 is cast to the
      // RelativeLayout.
      this(component, root, ViewDataBinding.a(component, root, 4, viewIdMap));
   }

   private FilterItemBinding2(androidx.databinding.d component, View root, Object[] bindings) {
      // The slot order here must match the numbers put into viewIdMap.
      super(component, root, 0, (ImageView)bindings[2], (ImageView)bindings[1], (TextView)bindings[3], (RelativeLayout)bindings[0]);
      this.rootLayout.setTag((Object)null);
      // Tags the root with this binding under BindingTags.dataBinding.
      root.setTag(BindingTags.dataBinding, this);
      this.g();
   }

   static {
      viewIdMap.put(R.id.filter_image_view, 1);
      viewIdMap.put(R.id.favorite_image_view, 2);
      viewIdMap.put(R.id.filter_name_text_view, 3);
   }
}
