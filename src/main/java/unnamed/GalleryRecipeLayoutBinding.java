/*
 * Wraps an inflated view tree and looks up twelve child views once, by id, through the static
 * table at construction, exposing them as final fields. The root is tagged with this binding so
 * the binding can be found again from the view. The layout has no variables or observed fields, so
 * the binding state is just one dirty flag: invalidateAll sets it to 1 and asks for a rebind,
 * executeBindings resets it to 0, and hasPendingBindings reports whether it is non-zero.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

/**
 * Binding of gallery_recipe_layout.xml
 */
public class GalleryRecipeLayoutBinding extends ViewDataBinding
{
    public final android.widget.FrameLayout recipeListLayout;
    public final android.widget.FrameLayout addRecipeButton;
    public final android.widget.ImageView editingThumbnailImageView;
    public final android.view.View editingThumbnailBorderView;
    public final android.widget.ImageView addRecipeIconView;
    public final android.widget.TextView addRecipeLabelView;
    public final androidx.recyclerview.widget.RecyclerView recipeRecyclerView;
    public final android.widget.TextView savedRecipeGuideTextView;
    public final android.widget.LinearLayout deleteLayout;
    public final android.widget.FrameLayout recipeDetailLayout;
    public final androidx.recyclerview.widget.RecyclerView recipeDetailRecyclerView;
    public final android.widget.TextView noEditGuideLayout;

    /**
     * Maps each view's resource id to the slot that mapBindings fills in the array; slot 0 is kept
     * for the root.
     */
    private static final android.util.SparseIntArray viewIds;

    static
    {
        viewIds = new android.util.SparseIntArray();
        // Each slot here must match the index and cast in the private constructor. For example,
        // recipe_recycler_view goes to slot 7, which is read back as bindings[7] and cast to
        // RecyclerView, so changing one side alone picks the wrong view or throws
        // ClassCastException.
        viewIds.put(R.id.recipe_list_layout, 1);
        viewIds.put(R.id.add_recipe_button, 2);
        viewIds.put(R.id.editing_thumbnail_image_view, 3);
        viewIds.put(R.id.editing_thumbnail_border_view, 4);
        viewIds.put(R.id.add_recipe_icon_view, 5);
        viewIds.put(R.id.add_recipe_label_view, 6);
        viewIds.put(R.id.recipe_recycler_view, 7);
        viewIds.put(R.id.saved_recipe_guide_text_view, 8);
        viewIds.put(R.id.delete_layout, 9);
        viewIds.put(R.id.recipe_detail_layout, 10);
        viewIds.put(R.id.recipe_detail_recycler_view, 11);
        viewIds.put(R.id.no_edit_guide_layout, 12);
    }

    private final android.widget.FrameLayout rootLayout;
    /**
     * Starts with all bits set, so the binding reads as pending even before the constructor's
     * invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1;

    public GalleryRecipeLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // 13 is the array size: the root plus the ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIds));
    }

    // The views are looked up once and handed on, since super() has to come first.
    private GalleryRecipeLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0);
        this.recipeListLayout = (android.widget.FrameLayout) bindings[1];
        this.addRecipeButton = (android.widget.FrameLayout) bindings[2];
        this.editingThumbnailImageView = (android.widget.ImageView) bindings[3];
        this.editingThumbnailBorderView = (android.view.View) bindings[4];
        this.addRecipeIconView = (android.widget.ImageView) bindings[5];
        this.addRecipeLabelView = (android.widget.TextView) bindings[6];
        this.recipeRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.savedRecipeGuideTextView = (android.widget.TextView) bindings[8];
        this.deleteLayout = (android.widget.LinearLayout) bindings[9];
        this.recipeDetailLayout = (android.widget.FrameLayout) bindings[10];
        this.recipeDetailRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[11];
        this.noEditGuideLayout = (android.widget.TextView) bindings[12];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag; the binding itself goes under the separate dataBinding key
        // on the next line.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be fetched later from that view alone.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Runs last, after every field is assigned, so a new binding reports pending work until
        // executeBindings runs.
        invalidateAll();
    }

    // Clears the dirty flags.
    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            this.dirtyFlags = 0;
        }
    }

    // Tells whether any dirty flag is set.
    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Any non-zero value counts, including the initial -1.
            if (this.dirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll()
    {
        synchronized (this)
        {
            this.dirtyFlags = 1;
        }
        // Called after the lock is released, with the flag already set.
        requestRebind();
    }

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        return false;
    }

    // No observable field is bound, so no change needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }
}
