/*
 * Holds the ordered entries a filter list shows and answers lookups and neighbour navigation over
 * them. makeFoodFilterModel rebuilds the list from FoodFilterModelManager's filters, and
 * makeFavorite appends favourite entries followed by one dividing line. Entries are matched by
 * filter id and entry type, and positions are plain list indices. getNext and getPrev step over
 * dividing lines and send banner or management entries back into the filter range, wrapping at
 * both ends.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

import com.linecorp.sodacam.android.filter.db.FilterFavoriteDBManager;
import com.linecorp.sodacam.android.filter.model.FoodFilterModel;
import com.linecorp.sodacam.android.filter.model.FoodFilterModelManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraFilterManager;

public class SodaFilterListManager {

    private ArrayList<SodaFilterListModel> sodaFilterListModelArrayList;

    private boolean withBanner = false;


    public ArrayList<SodaFilterListModel> getSodaFilterListModelArrayList() {
        return sodaFilterListModelArrayList;
    }

    public SodaFilterListManager(boolean withBanner) {

        sodaFilterListModelArrayList = new ArrayList<SodaFilterListModel>();
        this.withBanner = withBanner;
    }

    /**
     * Clears the list first, so any favourites or dividers added earlier are gone. It then adds
     * one Filter entry per filter in manager order. newMark is true when the id's decimal string,
     * for example 12 as "12", is among CameraFilterManager's new marks.
     */
    public void makeFoodFilterModel() {
        sodaFilterListModelArrayList.clear();
        List<FoodFilterModel> filters = FoodFilterModelManager.INSTANCE.getFilters();
        for (FoodFilterModel model : filters) {
            SodaFilterListModel filterListModel = new SodaFilterListModel();
            filterListModel.foodFilterListModelType = SodaFilterListModel.FoodFilterListModelType.Filter;
            filterListModel.foodFilterModel = model;

            sodaFilterListModelArrayList.add(filterListModel);

            filterListModel.newMark = CameraFilterManager.getInstance().getNewMarks().contains(String.format("%d",model.id));
        }
    }

    /**
     * Appends one Favorite entry per stored favourite id, in database order, using the first
     * filter with that id. Ids matching no filter add nothing. The divider is added whenever the
     * favourite list is non-empty, even if none of the ids matched.
     */
    private void makeFavorite() {
        List<Integer> favoriteList = FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().getAllData();
        for (int i = 0; i < favoriteList.size(); i++) {
            int favoriteIndex = favoriteList.get(i);

            for (FoodFilterModel model : FoodFilterModelManager.INSTANCE.getFilters()) {

                if (model.id == favoriteIndex) {
                    SodaFilterListModel favoriteListModel = new SodaFilterListModel();
                    favoriteListModel.foodFilterListModelType = SodaFilterListModel.FoodFilterListModelType.Favorite;
                    favoriteListModel.foodFilterModel = model;
                    sodaFilterListModelArrayList.add(favoriteListModel);
                    break;
                }
            }
        }

        if (favoriteList.size() > 0) {
            SodaFilterListModel dividingLine = new SodaFilterListModel();
            dividingLine.foodFilterListModelType = SodaFilterListModel.FoodFilterListModelType.DividingLine;
            sodaFilterListModelArrayList.add(dividingLine);
        }
    }

    public int size() {
        return sodaFilterListModelArrayList.size();
    }

    /**
     * Returns a new list holding the entries of that type in list order. It is empty if there are
     * none.
     */
    public ArrayList<SodaFilterListModel> getModelByType(SodaFilterListModel.FoodFilterListModelType type) {
        ArrayList<SodaFilterListModel> modelList = new ArrayList<>();
        for (SodaFilterListModel model : sodaFilterListModelArrayList) {
            if (model == null) {
                continue;
            }

            if (model.foodFilterListModelType == type) {
                modelList.add(model);
            }
        }

        return modelList;
    }

    /**
     * Returns the first entry with this type and filter id. If none matches, it returns a fresh
     * empty model instead of null.
     */
    public SodaFilterListModel find(SodaFilterListModel.FoodFilterListModelType type, FoodFilterModel foodFilterModel) {
        SodaFilterListModel find = new SodaFilterListModel();
        for (SodaFilterListModel model : sodaFilterListModelArrayList) {

            if (model == null) {
                continue;
            }

            if (model.foodFilterListModelType == type &&
                    model.foodFilterModel.id == foodFilterModel.id) {
                find = model;
                break;
            }
        }

        return find;
    }

    /**
     * An index past the end yields a fresh empty model. A negative index reaches ArrayList.get,
     * which throws.
     */
    public SodaFilterListModel find(int index) {
        if (index >= sodaFilterListModelArrayList.size()) {
            return new SodaFilterListModel();
        }

        return sodaFilterListModelArrayList.get(index);
    }

    /**
     * Gives the index of the first entry with the same filter id and type. Null slots still count
     * toward the index. A miss returns 0, which looks the same as a match at index 0.
     */
    private int find(SodaFilterListModel model) {
        int index = 0;
        for (SodaFilterListModel currModel : sodaFilterListModelArrayList) {
            if (currModel == null) {
                index++;
                continue;
            }

            if (model.foodFilterModel.id == currModel.foodFilterModel.id &&
                    model.foodFilterListModelType == currModel.foodFilterListModelType) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Steps one forward, wrapping to 0. Landing on Banner or Management jumps to the first entry,
     * or to 1 when index 0 is a Banner. Landing on DividingLine moves one further. For example,
     * with [FavA, FavB, Divider, FiltA, FiltB, Management], FavB moves to FiltA and FiltB moves to
     * FavA.
     */
    public SodaFilterListModel getNext(SodaFilterListModel currModel) {
        int targetPos = find(currModel);
        targetPos++;
        if (targetPos >= sodaFilterListModelArrayList.size()) {
            targetPos = 0;
        }

        SodaFilterListModel sodaFilterListModel = sodaFilterListModelArrayList.get(targetPos);
        if(sodaFilterListModel.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Banner
                || sodaFilterListModel.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Management){
            targetPos = (sodaFilterListModelArrayList.get(0).foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Banner) ? 1 : 0;
        }else if(sodaFilterListModel.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.DividingLine){
            targetPos++;
        }

        if (targetPos >= sodaFilterListModelArrayList.size()) {
            targetPos = 0;
        }

        return sodaFilterListModelArrayList.get(targetPos);
    }


    /**
     * Steps one back, wrapping to the last index. Landing on Banner or Management goes to size-2,
     * and landing on DividingLine moves one further back. With [FavA, FavB, Divider, FiltA, FiltB,
     * Management], FavA moves to FiltB and FiltA moves to FavB.
     */
    public SodaFilterListModel getPrev(SodaFilterListModel currModel) {
        int targetPos = find(currModel);
        targetPos--;
        if (targetPos < 0) {
            targetPos = sodaFilterListModelArrayList.size() - 1;
        }

        SodaFilterListModel sodaFilterListModel = sodaFilterListModelArrayList.get(targetPos);
        if (sodaFilterListModel.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Banner
                || sodaFilterListModel.foodFilterListModelType ==  SodaFilterListModel.FoodFilterListModelType.Management) {
            targetPos = sodaFilterListModelArrayList.size() - 2;
        } else if (sodaFilterListModel.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.DividingLine) {
            targetPos--;
        }

        if (targetPos < 0) {
            targetPos = sodaFilterListModelArrayList.size() - 1;
        }

        return sodaFilterListModelArrayList.get(targetPos);
    }

    /**
     * A positive exact match is returned as is. When find gives 0, the list is scanned by filter
     * id alone, ignoring type. This scan skips nulls without counting them, and returns the
     * non-null count when no id matches.
     */
    public int toPosition(SodaFilterListModel model) {
        if (model == null) {
            return 0;
        }

        int position = find(model);
        if (position > 0) {
            return position;
        }

        int pos = 0;
        for (SodaFilterListModel currModel : sodaFilterListModelArrayList) {
            if (currModel == null) {
                continue;
            }

            if (currModel.foodFilterModel.id == model.foodFilterModel.id) {
                break;
            }
            pos++;
        }

        return pos;
    }

    /**
     * Only Filter entries qualify, and a miss returns null, unlike find, which returns an empty
     * model.
     */
    public SodaFilterListModel findByFilterId(int filterId) {
        for (SodaFilterListModel currModel : sodaFilterListModelArrayList) {
            if(currModel == null){
                continue;
            }

            if(currModel.foodFilterModel.id == filterId
                    && currModel.foodFilterListModelType == SodaFilterListModel.FoodFilterListModelType.Filter){
                return currModel;
            }
        }

        return null;
    }
}
