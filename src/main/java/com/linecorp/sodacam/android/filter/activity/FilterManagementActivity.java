/*
 * Hosts the filter management screen. A static launcher records a screen tag, and onCreate places
 * a FilterManagementFragment into the main layout, handing it that tag and a listener whose
 * onFinish closes the activity. Closing plays a fade-in with an exit-to-bottom slide. A private
 * helper builds a comma-joined string of favourite filter icon names from the favourites database.
 */
package com.linecorp.sodacam.android.filter.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.sodacam.android.filter.db.FilterFavoriteDBManager;
import com.linecorp.sodacam.android.filter.fragment.FilterManagementFragment;
import com.linecorp.sodacam.android.filter.model.FoodFilterModel;
import com.linecorp.sodacam.android.filter.model.FoodFilterModelManager;
import com.snowcorp.sodacn.android.R;

import java.util.List;

import unnamed.BaseActivity;

public class FilterManagementActivity extends BaseActivity {


    /**
     * The tag is stored after startActivity, yet onCreate of the new activity runs later, so it
     * still reads the value assigned here.
     */
    public static void startActivity(Context context, String ndsScreenString) {
        Intent intent = new Intent(context, FilterManagementActivity.class);
        context.startActivity(intent);
        FilterManagementActivity.ndsScreenString = ndsScreenString;
    }

    /**
     * Static, so it is shared by every instance and keeps the last tag passed to startActivity, or
     * "camera" if none was.
     */
    private static String ndsScreenString = "camera"; //default value

    private FilterManagementFragment filterManagementFragment;
    /**
     * The fragment calls onFinish to close the screen, which goes through the overridden finish
     * and so plays the exit animation.
     */
    private FilterManagementFragment.FilterManagementFragmentListener filterManagementFragmentListener =
            new FilterManagementFragment.FilterManagementFragmentListener() {
                @Override
                public void onFinish() {
                   FilterManagementActivity.this.finish();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_management_activity);

        filterManagementFragment = new FilterManagementFragment();
        filterManagementFragment.setFilterManagementFragmentListener(filterManagementFragmentListener);
        filterManagementFragment.setNDSScreen(ndsScreenString);
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.main_layout, filterManagementFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Walks the favourite ids in database order and appends the icon name of each filter with a
     * matching id. For example, favourites [3, 7] whose filters have icons "a" and "b" give
     * "favorites:a,b". A comma is added unless the favourite is the last one in the list.
     */
    private String sendFinishNClick() {
        List<Integer> favoriteList = FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().getAllData();

        String favorites = "favorites:";
        for (int i = 0; i < favoriteList.size(); i++) {
            int favoriteIndex = favoriteList.get(i);

            for (FoodFilterModel model : FoodFilterModelManager.INSTANCE.getFilters()) {
                if (model.id == favoriteIndex) {
                    String iconName = model.getIconName();
                    favorites += iconName;
                    if (i != favoriteList.size() - 1) {
                        favorites += ",";
                    }
                }
            }

        }
        return favorites;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that the transition applies to this activity's exit.
        overridePendingTransition(R.anim.fade_in, R.anim.activity_exit_to_bottom);
    }
}
