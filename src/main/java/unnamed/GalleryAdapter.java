/*
 * RecyclerView adapter for a grid of gallery thumbnails, with an optional banner header at
 * position 0. Each GalleryItem is wrapped in a GalleryItem2 that carries selectable and checked
 * flags. setItems replaces the list, refreshItems rebuilds it while keeping the flags of items
 * whose path matches, and removeItems drops items. Binding resets a recycled cell, then shows the
 * select icon, the video duration or the GIF badge, and loads the thumbnail through Glide. Taps
 * and long taps are handed to the listener's gallery, and the screen rectangles of visible cells
 * are cached by adapter position.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.infra.config.GlideModuleConfig;
import com.linecorp.sodacam.android.scheme.SchemeActivity;
import com.linecorp.sodacam.android.scheme.SchemeDispatcher;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.webview.WebViewActivity;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // touching LoggerHolder makes sure it is initialized before this class is used
    static {
        Logger logger = LoggerHolder.logger;
    }
    /**
     * Used to find the child view at an adapter position when computing and caching cell
     * rectangles.
     */
    private GridLayoutManager layoutManager;
    /**
     * One light-grey drawable, used both to reset recycled cells and as Glide's placeholder.
     */
    private ColorDrawable placeholder;
    
    /**
     * Null until setItems, refreshItems or removeItems creates it, so updateVisibleRects and
     * getCachedRect need one of those to have run first.
     */
    private SparseArray<Rect> rectCache;

    private Activity activity;
    
    private ArrayList<GalleryItem2> items = new ArrayList<>();
    /**
     * Filled from the old list during refreshItems and emptied by setSelectionMode.
     */
    HashMap<String, GalleryItem2> itemsByPath = new HashMap<>();

    /**
     * Read once in the constructor. It decides whether a header position exists for the adapter's
     * lifetime.
     */
    private Banner banner;
    private SelectionListener listener;

    private static final int HEADER_VIEW_TYPE = 2;

    GalleryAdapter(Activity act, GridLayoutManager gridLayoutManager) {
        this.activity = act;
        this.layoutManager = gridLayoutManager;
        
        placeholder = new ColorDrawable(0xFFF8F8F8);
        banner = BannerPreference.getInstance().getBanner();
    }


    // the banner header, when shown, takes adapter position 0
    private int toDataPosition(int position) {
        // With a banner, adapter position 5 maps to items index 4. Without one it stays 5. Callers
        // must not pass the banner's position 0, which would map to -1.
        return banner != null ? position - 1 : position;
    }

    public GalleryItem2 getItem(int position) {
        return items.get(toDataPosition(position));
    }

    public boolean isBannerPosition(int position) {
        return banner != null && position == 0;
    }

    @Override
    public int getItemCount() {
        // For example, 30 items plus a banner give 31 positions.
        if(banner == null) return items.size();
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isBannerPosition(position) ? HEADER_VIEW_TYPE : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bvh = (BannerViewHolder) holder;
            if (banner == null) {
                bvh.bannerContainer.setVisibility(View.GONE);
                bvh.bannerImage.setVisibility(View.GONE);
            } else {
                Glide.with(SodaApplication.getAppContext()).load(banner.getImageUriPath()).into(bvh.bannerImage);

                // Logs the click and ignores an empty link. An external link opens through an
                // ACTION_VIEW intent, and if no app can handle it the method returns before the
                // transition is applied. An internal link goes to SchemeActivity when
                // SchemeDispatcher resolves it, and otherwise to a web view.
                bvh.bannerContainer.setOnClickListener(view -> {
                    AnalyticsTracker.logEvent("gallery", "banner", "click", new StringBuilder().append(banner.getId()).toString());
                    String link = banner.getLink();
                    if (StringUtils.isEmpty(link)) {
                        return;
                    }
                    if (banner.isExternal()) {
                        try {
                            Intent imageIntent2 = new Intent("android.intent.action.VIEW", Uri.parse(link));
                            activity.startActivity(imageIntent2);
                        } catch (ActivityNotFoundException ex) {
                            return;
                        }
                    } else {
                        Uri uri = Uri.parse(link);

                        if (SchemeDispatcher.resolveScheme(uri) != null) {
                            Intent imageIntent = new Intent(activity, SchemeActivity.class);
                            imageIntent.setData(uri);
                            imageIntent.putExtra("keySchemeForceLoadListDb", true);
                            activity.startActivity(imageIntent);
                        } else {
                            activity.startActivity(WebViewActivity.createIntent(activity, link));
                        }
                    }
                    activity.overridePendingTransition(R.anim.activity_enter_from_bottom,
                            R.anim.fade_out);
                });
                // Color.parseColor throws on text it cannot parse, so a bad color falls back to
                // white, the same as an empty one.
                if (!StringUtils.isEmpty(banner.getBgColor())) {
                    try {
                        bvh.bannerContainer.setBackgroundColor(Color.parseColor(banner.getBgColor()));
                    } catch (Exception ex) {

                        bvh.bannerContainer.setBackgroundColor(0xFFFFFFFF);
                    }
                } else {
                    bvh.bannerContainer.setBackgroundColor(0xFFFFFFFF);
                }
                bvh.bannerContainer.setVisibility(View.VISIBLE);
                bvh.bannerImage.setVisibility(View.VISIBLE);

            }
        
            return;
        } 
        
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder rect = (ItemViewHolder) holder;
            
            // Holders are recycled, so the video and GIF badges, the select icon and the thumbnail
            // are reset first. Otherwise they would carry over when binding returns early below.
            rect.videoContainer.setVisibility(View.GONE);
            rect.gifIcon.setVisibility(View.GONE);
            rect.selectIcon.setVisibility(View.GONE);
            Glide.with(activity.getApplicationContext()).clear(rect.thumbnail);
            rect.thumbnail.setImageDrawable(placeholder);


            // Items are indexed with the banner offset removed.
            GalleryItem2 gi = items.get(toDataPosition(pos));
            if (gi == null) {
                return;
            }
            GalleryItem g = gi.item;
            
            // An entry with no item or no display name keeps the placeholder and shows no badges.
            // replaceItem overwrites only entries in this state.
            if (g == null || StringUtils.isEmpty(g.displayName)) {
                return;
            }
            
            if (gi.selectable) {
                rect.selectIcon.setVisibility(View.VISIBLE);
                if (gi.checked)
                    rect.selectIcon.setImageResource(R.drawable.gallery_selected);
                else
                    rect.selectIcon.setImageResource(R.drawable.gallery_check);
            } else {
                rect.selectIcon.setVisibility(View.GONE);
            }



            if (g.isVideo()) {
                rect.videoContainer.setVisibility(View.VISIBLE);
                // The size field divided by 1000 is shown as seconds. For example, 3725000 gives
                // 3725, which is 1 hour, so the text is "01:02:05". 125000 gives 125, which is
                // "02:05". Hours appear only when they are above zero.
                long duration = g.size / 1000;
                
                String durationText;
                long hours = (duration / 60) / 60;
                if(hours > 0) {
                    durationText = String.format("%02d:%02d:%02d", hours, (duration / 60) % 60, duration % 60);
                } else {
                    durationText = String.format("%02d:%02d", (duration / 60) % 60, duration % 60);
                }
                
                rect.durationText.setText(durationText);
            } else if (g.isGif()) {
                rect.gifIcon.setVisibility(View.VISIBLE);
            }
           

            // A thumbnail loads only when there is a URI and the item is an image, a video or a
            // GIF. It is center-cropped to a square of the configured thumbnail size and uses the
            // error drawable on failure. GlideCallback receives this adapter and the holder.
            if (g.uri != null && (g.isImage() || gi.item.isVideo() || gi.item.isGif()))
              {
                Glide.with(activity.getApplicationContext()).load(gi.item.uri).apply(
                        new RequestOptions().apply(RequestOptions.centerCropTransform()).override(GlideModuleConfig.getThumbnailSize(), GlideModuleConfig.getThumbnailSize()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.loading_img_fail_small).placeholder(placeholder)
                ).listener(new GlideCallback(this, rect)).into(rect.thumbnail);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        if(viewType == HEADER_VIEW_TYPE) {
            // The banner "view" event is logged each time a header holder is created, not on each
            // bind.
            AnalyticsTracker.logEvent("gallery", "banner", "view",
                    new StringBuilder().append(banner.getId()).toString());
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_header_banner, viewGroup, false);
            BannerViewHolder vh = new BannerViewHolder(view);
            return vh;
        }
        View rectView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.gallery_food_list_item_multi, viewGroup, false);
        // Each cell is a square a third of the screen width. For example, a 1080 px wide screen
        // gives 360 x 360 cells.
        rectView.getLayoutParams().width = ScreenSize.getScreenWidth() / 3;
        rectView.getLayoutParams().height = ScreenSize.getScreenWidth() / 3;
        ItemViewHolder vh = new ItemViewHolder(rectView);
        return vh;
    }

    public int getItemListSize() {
        return items.size();
    }

    /**
     * The list is new, but it holds the adapter's own GalleryItem2 objects, so changing their
     * flags changes the adapter's state.
     */
    public ArrayList<GalleryItem2> getUncheckedItems() {
        ArrayList<GalleryItem2> result = new ArrayList<>();
        for(GalleryItem2 item : items) {
            if(!item.checked) {
                result.add(item);
            }
        }
        return result;
    }
    
    /**
     * Caches only completely visible cells, keyed by adapter position, banner included.
     * computeItemRect adds 60dp and this subtracts it again, so each cached rectangle matches the
     * child's bounds within its parent.
     */
    public void updateVisibleRects() {
        rectCache.clear();
        int adjustment = DensityUtils.dpToPx(60.0f);
        int startPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        for(; startPosition <= endPosition; startPosition++) {
            View child = layoutManager.findViewByPosition(startPosition);
            if(child != null) {
                Rect rect = computeItemRect(child);
                
                rect.offset(0, -adjustment);
                rectCache.append(startPosition, rect);
                
            }
        }
    }

    /**
     * A null list leaves the current items alone. Every item gets a fresh wrapper, so earlier
     * flags are lost and the rectangle cache starts empty.
     */
    public void setItems(ArrayList<GalleryItem> newItems)
    {
        if(newItems == null) return;
        this.items.clear();
        for (GalleryItem item : newItems) {
            this.items.add(new GalleryItem2(item));
        }
        
        rectCache = new SparseArray<>(newItems.size());
        notifyDataSetChanged();
    }

    public ArrayList<GalleryItem2> getCheckedItems() {
        ArrayList<GalleryItem2> result = new ArrayList<>();
        for(GalleryItem2 item : items) {
            if(item.checked) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Turning selection off also unchecks every item, while turning it on keeps existing checks.
     * Nothing is redrawn here, so the icons change only on the next bind.
     */
    public void setSelectionMode(boolean flag) {
        for(GalleryItem2 i : items) {
            i.selectable = flag;
            if(!flag) {
                i.checked = false;
            }
        }
        itemsByPath.clear();
    }

    /**
     * index is a data index, not an adapter position. The call refuses an index past the end or a
     * slot that already holds a named item, and the new wrapper takes over the old flags. Nothing
     * is redrawn here.
     */
    public boolean replaceItem(GalleryItem2 item, int index) {
        if(index >= items.size()) return false;
        GalleryItem2 i = items.get(index);
        GalleryItem g = i.item;
        if(g != null && !StringUtils.isEmpty(g.displayName)) {
            return false;
        }
        item.checked = i.checked;
        item.selectable = i.selectable;
        items.set(index, item);
        return true;
    }
    
    /**
     * Flags carry over by path. For example, if "a.jpg" was checked and is still in the new list,
     * it stays checked, while a new path gets the defaults of the one-argument wrapper. Old items
     * with an empty path cannot be matched, and if two old items share a path, the later one's
     * flags win.
     */
    public void refreshItems(ArrayList<GalleryItem> newItems) {
        if(newItems == null) return;
        
        itemsByPath.clear();
        for (GalleryItem2 item : items) {
            if(StringUtils.isNotEmpty(item.item.path)) {
                itemsByPath.put(item.item.path, item);
            }
        }

        items.clear();
        for (GalleryItem item : newItems) {
            GalleryItem2 oldItem = itemsByPath.get(item.path);
            if(oldItem == null) {
                items.add(new GalleryItem2(item));
            } else {
                items.add(new GalleryItem2(item, oldItem.selectable, oldItem.checked));
            }
        }
        rectCache = new SparseArray<>(newItems.size());
        notifyDataSetChanged();
    }  
    
    
    /**
     * Shifts the top down by 60dp. For example, a child at top 100 with 60dp equal to 180 px gives
     * a top of 280.
     */
    public Rect computeItemRect(View child) {
        int childx = child.getLeft();
        int childy = child.getTop() + DensityUtils.dpToPx(60.0f);
        int width = child.getWidth();
        int height = child.getHeight();
        return new Rect(childx, childy, childx + width, childy + height);
    }

    /**
     * Gives the same rectangle as a cache entry but computes it live. It returns null when no view
     * is laid out at that position.
     */
    public Rect getItemRect(int position) {
        int adjustment = DensityUtils.dpToPx(60.0f);
        View child = layoutManager.findViewByPosition(position);
        if(child != null) {
            Rect r = computeItemRect(child);
            r.offset(0, -adjustment);
            return r;
            
        }
        return null;
    }

    /**
     * Takes the given items out, with their select state, and redraws.
     */
    public void removeItems(List<GalleryItem> removed) {
        // Matches through GalleryItem.equals, via List.contains, and keeps the remaining items'
        // wrappers and flags as they are.
        ArrayList<GalleryItem2> rest = new ArrayList<>();
        for (GalleryItem2 item : items) {
            if (!removed.contains(item.item)) {
                rest.add(item);
            }
        }
        items.clear();
        items.addAll(rest);
        rectCache = new SparseArray<>(items.size());
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        int count = 0;
        for(GalleryItem2 item : items) {
            if(item.checked) count++;
        }
        return count;
    }
    
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView thumbnail;
        public View videoContainer;
        public TextView durationText;
        public ImageView gifIcon;
        public ImageView selectIcon;
        
        public ItemViewHolder(View v) {
            super(v);
            thumbnail = (ImageView)v.findViewById(R.id.gallery_photo_list_multi_item_image_view);
            videoContainer = v.findViewById(R.id.gallery_photo_list_multi_item_video_view);
            ImageView videoIcon = (ImageView)v.findViewById(R.id.gallery_photo_list_multi_item_video_icon_view);
            durationText = (TextView)v.findViewById(R.id.gallery_photo_list_multi_item_video_text_view);
            gifIcon = (ImageView) v.findViewById(R.id.gallery_photo_list_item_gif_info);
            selectIcon = (ImageView)v.findViewById(R.id.gallery_photo_list_item_select);
            
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // setListener must have been called with a GalleryThumbnailClickListener before any
            // tap, because the listener is cast with no null check.
            SelectionListener selectionListener = listener;
            int adapterPosition = this.getAdapterPosition();
            // the listener is the gallery controller's click handler
            GalleryThumbnailClickListener handler = (GalleryThumbnailClickListener) selectionListener;
            // inverted records the state the item is about to take. For example, an unchecked item
            // sets it to true before toggleItemChecked.
            if (handler.gallery.multiSelectMode) {
                GalleryItem2 item = handler.gallery.photoAdapter.getItem(adapterPosition);
                handler.gallery.inverted = !item.checked;
                handler.gallery.toggleItemChecked(adapterPosition);
            } else {
                // Outside select mode, an item opens unless the tap came too soon after the last.
                if (!ClickUtils.isFastDoubleClick()) handler.openItem(view, adapterPosition);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Turns multi-select on through the callback if it is off, toggles this item the same
            // way a tap does, and starts drag selection from this position. Returning false leaves
            // the long click unconsumed.
            if (listener != null) {
                SelectionListener selectionListener = listener;
                int adapterPosition = this.getAdapterPosition();
                GalleryThumbnailClickListener handler = (GalleryThumbnailClickListener) selectionListener;
                if (!handler.gallery.multiSelectMode) {
                    handler.gallery.callback.onMultiSelectChanged(true);
                }
                GalleryItem2 item = handler.gallery.photoAdapter.getItem(adapterPosition);
                handler.gallery.inverted = !item.checked;
                handler.gallery.toggleItemChecked(adapterPosition);
                handler.gallery.selectionManager.startDragSelection(adapterPosition);
            }
            return false;
        }
    }
    
    class BannerViewHolder extends RecyclerView.ViewHolder {
        public View bannerContainer;
        public ImageView bannerImage;

        public BannerViewHolder(View v) {
            super(v);
            bannerContainer = v.findViewById(R.id.banner_views);
            bannerImage = (ImageView) v.findViewById(R.id.banner);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener{  
    }

    /**
     * Positions are adapter positions, as updateVisibleRects stored them.
     */
    public Rect getCachedRect(int position) {
        // A position with no cached entry returns null.
        if(rectCache.indexOfKey(position) < 0) return null;
        return rectCache.get(position);
    }
}
