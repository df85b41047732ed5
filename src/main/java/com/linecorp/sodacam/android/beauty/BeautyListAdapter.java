/*
 * Shows beauty items in a RecyclerView and briefly swaps a title for its power value. Each bind
 * styles the row as selected or by theme, sets the title, wires the click, and sets the change
 * dot. notifyPowerChanged copies the selected item's power into the list and, when the touch ends,
 * puts the type into powerShownItems. It also posts a one-second runnable on
 * BackgroundTask.handler that removes the type again. The runnable map and powerShownItems are
 * shared state, and clearNumberTitleItem empties both.
 */
package com.linecorp.sodacam.android.beauty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.utils.FaceStrengthCalculator;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.snowcorp.sodacn.android.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

public class BeautyListAdapter<T extends BeautyItem> extends RecyclerView.Adapter<BeautyViewHolder> {
    private List<T> items;
    private Listener listener;
    private T selectedItem;
    /**
     * Holds at most one pending hide runnable per type, because showPowerTitle cancels and
     * replaces the old entry. A runnable stays here after it fires until that type is shown again
     * or the map is cleared.
     */
    private HashMap<BeautyType, Runnable> showTextTitleRunnableMap = new HashMap<>();
    /**
     * Types whose rows show the rounded power instead of the name.
     */
    protected final Set<BeautyType> powerShownItems = new HashSet<>();

    /**
     * When true, a FaceType row's dot compares its power with the FaceStrengthCalculator strength
     * for that type; when false it compares with 0.
     */
    private boolean useCameraDefaultValue;
    private ColorTheme theme = ColorTheme.GRAY;

    /**
     * Both view types inflate the same layout, because onCreateViewHolder ignores viewType.
     */
    public static int VIEW_TYPE_NORMAL = 0;
    public static int VIEW_TYPE_FRONT_DIVIDER = 1;

    public enum ColorTheme{
        WHITE, GRAY
    }

    public BeautyListAdapter(Listener clickListener, List<T> items) {
        this.items = items;
        this.listener = clickListener;
    }

    public List<T> getItems(){
        return items;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        LayoutInflater inflater = (LayoutInflater)p.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.beauty_list_item_view_type, p, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
        T item = getItem(position);
        // getItem gives null for an out-of-range position, and the holder is then left as it was.
        if(item == null ){
            return;
        }

        bindSelectedColor(holder, item);
        bindTitle(holder, item);
        bindClickListener(holder, item);
        bindDot(holder, item);
    }

    private void bindDot(BeautyViewHolder holder, T item){
        BeautyType type = item.getBeautyType();

        if( useCameraDefaultValue ){
            if( type instanceof FaceType) {
                float strengthRatio = FaceStrengthCalculator.INSTANCE.getStrength((FaceType) type);
                initDot(holder, item, strengthRatio);
            }
        }else {
            initDot(holder, item, 0);
        }
    }

    private void initDot(BeautyViewHolder holder, T item, float stepRatio){
        // 위에서는 default, item은 local 저장 된것들 보여주는것..
        if( stepRatio == item.getPower()) {
            // The equality test is exact on floats. With reference 0, a power of 0 hides the dot,
            // while 0.3 shows it, blue if that type is selected and gray otherwise.
            holder.beautyDot.setVisibility(View.INVISIBLE);

        } else {
            holder.beautyDot.setVisibility(View.VISIBLE);
            holder.beautyDot.setImageResource(
                selectedItem != null && selectedItem.getBeautyType() == item.getBeautyType() ? R.drawable.common_dot_blue : R.drawable.common_dot_gray);
        }
    }

    private void bindClickListener(BeautyViewHolder holder, T item) {
        if( listener != null ){
            // Rebinding every row after the listener lets a selection change made in the callback
            // restyle all rows.
            holder.entireView.setOnClickListener((v) -> {
                listener.onClickBeauty(item);
                notifyDataSetChanged();
            });
        }
    }

    private void bindSelectedColor(BeautyViewHolder holder, T item) {
        // Selection styling uses equals on the item, while the dot colour compares only the beauty
        // type.
        if(selectedItem != null && selectedItem.equals(item)) {
            holder.beautyTitle.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin3);
            holder.beautyIcon.setImageResource(item.getIconSelectedResId());

        }else if( theme == ColorTheme.GRAY ){
            holder.beautyTitle.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin1);
            holder.beautyIcon.setImageResource(item.getIconDefaultResId());

        }else{
            holder.beautyTitle.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin2);
            holder.beautyIcon.setImageResource(item.getWhiteIconDefaultResId());
        }
    }

    @SuppressLint("CheckResult")
    private void bindTitle(BeautyViewHolder holder, T item) {
        holder.beautyTitle.setText(item.getBeautyTitle());
        if (powerShownItems.contains(item.getBeautyType())) {
            // Power is a ratio turned into a percentage; for example, 0.456 × 100 = 45.6, which
            // rounds to 46.
            int powerValue = Math.round(item.getPower() * 100);
            holder.beautyTitle.setText(String.valueOf(powerValue));
        } else {
            holder.beautyTitle.setText(item.getBeautyTitle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if( item != null && item.getBeautyType().getNeedFrontDivider() ){
            return VIEW_TYPE_FRONT_DIVIDER;
        }else{
            return VIEW_TYPE_NORMAL;
        }
    }

    public T getItem(int position){
        // A negative position or one at or past the end returns null instead of throwing.
        if( position < 0 || items.size() < position + 1) {
            return null;
        }
        return items.get(position);
    }

    public void addAllItems(List<T> itemList){
        // The same list object is refilled, so a list taken from getItems sees the change. Nothing
        // is notified here, so rows refresh only on a later notify call.
        this.items.clear();
        this.items.addAll(itemList);
    }

    public T getSelectedItem(){
        return selectedItem;
    }
    public void setSelectedItem(T item){
        this.selectedItem = item;
    }

    public int getSelectedItemPosition(){
        // Returns -1 when no item is selected or the selected item is not in the list.
        return items.indexOf(selectedItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setColorTheme(ColorTheme theme){
        this.theme = theme;
    }

    public void setUseCameraDefaultValue(boolean use){
        this.useCameraDefaultValue = use;
    }


    public void notifyPowerChanged(boolean isTouchEnded) {
        // selectedItem must be set, and its getPosition must index items. The list entry then
        // takes the selected item's power.
        BeautyItem item = items.get(selectedItem.getPosition());
        item.setPower(selectedItem.getPower());

        if (isTouchEnded) {
            if( item instanceof FaceItem) {
                // Changing the All type shows numbers on All and on every listed FaceType that
                // isLinkedToQuick.
                if (isAllType((T) item)) {
                    // 간편 필터 적용되는 타입들만 따로 보여주자.
                    showPowerTitle(FaceType.All);

                    Stream.of(items)
                        .map((Function<T, BeautyType>) BeautyItem::getBeautyType)
                        .filter(type -> type instanceof FaceType
                            && ((FaceType) type).isLinkedToQuick())
                        .forEach(this::showPowerTitle);
                } else {
                    showPowerTitle(selectedItem.getBeautyType());
                }
            }else{
                showPowerTitle(selectedItem.getBeautyType());
            }
        }
        // Notifying on every call, not only at touch end, lets titles and dots follow the value
        // during a drag.
        notifyDataSetChanged();
    }


    public void clearNumberTitleItem(){
        // Pending runnables are cancelled before the map is cleared, so none fires later and
        // refreshes the list.
        Stream.of(showTextTitleRunnableMap.values())
            .forEach(CallbackRemover.instance);

        showTextTitleRunnableMap.clear();
        powerShownItems.clear();
    }


    private boolean isAllType(T item) {
        return item.getBeautyType() instanceof FaceType
            && item.getBeautyType() == FaceType.All;
    }

    private void showPowerTitle(BeautyType type) {

        // Cancelling the earlier runnable for this type restarts the one-second window instead of
        // ending it early.
        Runnable showTextRunnable = showTextTitleRunnableMap.remove(type);
        BackgroundTask.handler.removeCallbacks(showTextRunnable);

        powerShownItems.add(type);
        Runnable makeTextRunnable = makeShowTextTitleRunnable(type);
        // The number stays visible for 1000 ms after the last touch end for this type.
        BackgroundTask.handler.postDelayed(makeTextRunnable, 1000);

        showTextTitleRunnableMap.put(type, makeTextRunnable);
    }

    private Runnable makeShowTextTitleRunnable(BeautyType item) {
        // When it runs, the type goes back to showing its name, and all rows are rebound.
        return () -> {
            powerShownItems.remove(item);
            notifyDataSetChanged();
        };
    }

    public interface Listener<T> {
        void onClickBeauty(T item);
    }
}
