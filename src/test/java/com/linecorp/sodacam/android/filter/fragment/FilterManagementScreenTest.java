package com.linecorp.sodacam.android.filter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.filter.activity.FilterManagementActivity;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.item.FilterManagementItem;
import com.linecorp.sodacam.android.filter.db.FilterFavoriteDB;
import com.linecorp.sodacam.android.filter.db.FilterFavoriteDBManager;
import com.linecorp.sodacam.android.filter.model.FoodFilterModel;
import com.linecorp.sodacam.android.filter.model.FoodFilterModelManager;
import com.snowcorp.sodacn.android.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The filter management screen: a filter's check makes it a favourite, favourites are reordered
 * by dragging and removed by swiping, and every change is kept in the favourites database.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterManagementScreenTest {

    @Test
    public void favouritesAreToggledReorderedAndRemovedAndSaved() {
        FilterManagementActivity activity = Robolectric.buildActivity(FilterManagementActivity.class).setup().get();
        FilterManagementFragment fragment = (FilterManagementFragment) activity.getFragmentManager().findFragmentById(R.id.main_layout);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        FilterFavoriteDB favoriteDB = FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB();
        List<FoodFilterModel> filters = FoodFilterModelManager.INSTANCE.getFilters();
        int first = filters.get(0).id;
        int second = filters.get(1).id;

        // Without favourites the list starts with the filters' title.
        assertEquals(FilterManagementItem.TYPE_TITLE, list.getAdapter().getItemViewType(0));
        clickFavorite(list, 1);
        // Now: favourites' title, the favourite, the line, the filters' title, the filters.
        assertEquals(FilterManagementItem.TYPE_FAVORITE, list.getAdapter().getItemViewType(1));
        clickFavorite(list, 5);
        assertTrue(favoriteDB.hasId(first));
        assertTrue(favoriteDB.hasId(second));
        assertEquals(Arrays.asList(second, first), favoriteDB.getAllData());

        // The list kept the tapped row in place; back to the favourites at the top.
        list.scrollToPosition(0);
        settle(list);
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(fragment.mItemTouchHelper, "mCallback");
        assertTrue(callback.onMove(list, holder(list, 1), holder(list, 2)));
        assertEquals(Arrays.asList(first, second), favoriteDB.getAllData());
        // A favourite does not move onto the line below the favourites.
        assertFalse(callback.onMove(list, holder(list, 2), holder(list, 3)));

        callback.onSwiped(holder(list, 1), ItemTouchHelper.START);
        settle(list);
        assertFalse(favoriteDB.hasId(first));
        assertEquals(Arrays.asList(second), favoriteDB.getAllData());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void clickFavorite(RecyclerView list, int position) {
        holder(list, position).itemView.findViewById(R.id.favorite_image_view).performClick();
        settle(list);
    }

    /**
     * Runs what the change posted and lays the list out again.
     */
    private static void settle(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
}
