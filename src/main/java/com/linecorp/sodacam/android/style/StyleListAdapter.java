package com.linecorp.sodacam.android.style;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.style.response.StyleCategoryItem;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CropTransformation;
import unnamed.DensityUtils;
import kotlin.Metadata;
import unnamed.StyleListItemBinding;

@Metadata(d1 = {"\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\f\u0012\b\u0012\u00060\u0002R\u00020\u00000\u0001:\u000245B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u000e\u0010%\u001a\u00020&2\u0006\u0010'\u001a\u00020\rJ\u000e\u0010(\u001a\u00020\r2\u0006\u0010)\u001a\u00020\u0004J\b\u0010*\u001a\u00020\u0004H\u0016J\u0006\u0010+\u001a\u00020\u0004J\u0010\u0010,\u001a\u00020\u00072\u0006\u0010)\u001a\u00020\u0004H\u0002J\u001c\u0010-\u001a\u00020&2\n\u0010.\u001a\u00060\u0002R\u00020\u00002\u0006\u0010)\u001a\u00020\u0004H\u0016J\u001c\u0010/\u001a\u00060\u0002R\u00020\u00002\u0006\u00100\u001a\u0002012\u0006\u00102\u001a\u00020\u0004H\u0016J\u0010\u00103\u001a\u00020&2\b\b\u0001\u0010'\u001a\u00020\rR$\u0010\b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0007@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bRD\u0010\u000f\u001a\u0012\u0012\u0004\u0012\u00020\r0\fj\b\u0012\u0004\u0012\u00020\r`\u000e2\u0016\u0010\u0006\u001a\u0012\u0012\u0004\u0012\u00020\r0\fj\b\u0012\u0004\u0012\u00020\r`\u000e@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\u00020\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u001a\u0010\u0019\u001a\u00020\u001aX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u001eR\u001a\u0010\u001f\u001a\u00020 X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\"\"\u0004\b#\u0010$R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u00066"}, d2 = {"Lcom/linecorp/sodacam/android/style/StyleListAdapter;", "Landroidx/recyclerview/widget/RecyclerView$Adapter;", "Lcom/linecorp/sodacam/android/style/StyleListAdapter$StyleListViewHolder;", "thumbnailSize", "", "(I)V", "value", "", "is916", "()Z", "set916", "(Z)V", "Ljava/util/ArrayList;", "Lcom/linecorp/sodacam/android/style/model/StyleItem;", "Lkotlin/collections/ArrayList;", "items", "getItems", "()Ljava/util/ArrayList;", "setItems", "(Ljava/util/ArrayList;)V", "lastClickedItem", "getLastClickedItem", "()Lcom/linecorp/sodacam/android/style/model/StyleItem;", "setLastClickedItem", "(Lcom/linecorp/sodacam/android/style/model/StyleItem;)V", "onStyleClickListener", "Lcom/linecorp/sodacam/android/style/StyleListAdapter$OnStyleClickListener;", "getOnStyleClickListener", "()Lcom/linecorp/sodacam/android/style/StyleListAdapter$OnStyleClickListener;", "setOnStyleClickListener", "(Lcom/linecorp/sodacam/android/style/StyleListAdapter$OnStyleClickListener;)V", "styleViewModel", "Lcom/linecorp/sodacam/android/style/StyleViewModel;", "getStyleViewModel", "()Lcom/linecorp/sodacam/android/style/StyleViewModel;", "setStyleViewModel", "(Lcom/linecorp/sodacam/android/style/StyleViewModel;)V", "clickItem", "", "item", "getItem", "position", "getItemCount", "getSelectedItemPosition", "isLastItem", "onBindViewHolder", "holder", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "slideItem", "OnStyleClickListener", "StyleListViewHolder", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public final class StyleListAdapter extends RecyclerView.Adapter<StyleListAdapter.StyleListViewHolder> {
    @org.jetbrains.annotations.NotNull()
    private java.util.ArrayList<com.linecorp.sodacam.android.style.model.StyleItem> items;
    private final int thumbnailSize;
    @org.jetbrains.annotations.NotNull()
    public com.linecorp.sodacam.android.style.StyleListAdapter.OnStyleClickListener onStyleClickListener;
    @org.jetbrains.annotations.NotNull()
    public com.linecorp.sodacam.android.style.StyleViewModel styleViewModel;
    @org.jetbrains.annotations.NotNull()
    private com.linecorp.sodacam.android.style.model.StyleItem lastClickedItem;
    private boolean is916;
    
    public StyleListAdapter(int thumbnailSize) {
        super();
        this.thumbnailSize = thumbnailSize;
        items = new ArrayList<>();
        lastClickedItem = StyleItemsManager.INSTANCE.getEmptyStyleItem();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<com.linecorp.sodacam.android.style.model.StyleItem> getItems() {
        return items;
    }
    
    public final void setItems(@org.jetbrains.annotations.NotNull()
    java.util.ArrayList<com.linecorp.sodacam.android.style.model.StyleItem> value) {
        items.clear();
        items.addAll(value);
        notifyDataSetChanged();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.linecorp.sodacam.android.style.model.StyleItem getLastClickedItem() {
        return lastClickedItem;
    }
    
    public final void setLastClickedItem(@org.jetbrains.annotations.NotNull()
    com.linecorp.sodacam.android.style.model.StyleItem lastClickedItem) {
        this.lastClickedItem = lastClickedItem;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.linecorp.sodacam.android.style.StyleListAdapter.OnStyleClickListener getOnStyleClickListener() {
        return onStyleClickListener;
    }
    
    public final void setOnStyleClickListener(@org.jetbrains.annotations.NotNull()
    com.linecorp.sodacam.android.style.StyleListAdapter.OnStyleClickListener onStyleClickListener) {
        this.onStyleClickListener = onStyleClickListener;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.linecorp.sodacam.android.style.StyleViewModel getStyleViewModel() {
        return styleViewModel;
    }
    
    public final void setStyleViewModel(@org.jetbrains.annotations.NotNull()
    com.linecorp.sodacam.android.style.StyleViewModel styleViewModel) {
        this.styleViewModel = styleViewModel;
    }
    
    public final boolean is916() {
        return is916;
    }
    
    public final void set916(boolean value) {
        this.is916 = value;
        notifyDataSetChanged();
    }
    
    public final void clickItem(@org.jetbrains.annotations.NotNull()
    com.linecorp.sodacam.android.style.model.StyleItem item) {
        if (item.isReadyState()) {
            onStyleClickListener.onItemSelected(item);
            onStyleClickListener.onItemClickForNclick(item);
            styleViewModel.setSelectedItem(item);
        } else {
            onStyleClickListener.onClickDownloadItem(item, true);
        }
    }
    
    // Unlike clickItem, sliding only selects items that are already downloaded.
    public final void slideItem(@org.jetbrains.annotations.NotNull()
    com.linecorp.sodacam.android.style.model.StyleItem item) {
        if (item.isReadyState()) {
            onStyleClickListener.onItemSelected(item);
            styleViewModel.setSelectedItem(item);
        }
    }
    
    public final int getSelectedItemPosition() {
        if (styleViewModel.getSelectedItem().getStyleCategoryItem() == null) {
            return -1;
        }
        StyleItemsManager manager = StyleItemsManager.INSTANCE;
        StyleCategoryItem styleCategoryItem = styleViewModel.getSelectedItem().getStyleCategoryItem();
        int categoryStartPosition = manager.getCategoryStartPosition(styleCategoryItem);
        return styleViewModel.getSelectedItem().getStylePosition() + categoryStartPosition;
    }
    
    private final boolean isLastItem(int position) {
        return items.size() - 1 == position;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.linecorp.sodacam.android.style.model.StyleItem getItem(int position) {
        if (items.isEmpty()) {
            return StyleItemsManager.INSTANCE.getEmptyStyleItem();
        }
        if (items.size() <= position) {
            return StyleItemsManager.INSTANCE.getEmptyStyleItem();
        }
        return items.get(position);
    }
    
    @java.lang.Override()
    public int getItemCount() {
        return items.size();
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.linecorp.sodacam.android.style.StyleListAdapter.StyleListViewHolder holder, int position) {
        final StyleItem item = items.get(position);
        holder.bind(item, styleViewModel.getSelectedItem(), position, thumbnailSize, isLastItem(position));
        StyleListItemBinding binding = holder.getStyleListItemBinding();
        if (binding != null) {
            ViewGroup styleItemLayout = binding.styleItemLayout;
            if (styleItemLayout != null) {
                styleItemLayout.setOnClickListener(view -> {
                    setLastClickedItem(item);
                    if (item.isDownloading()) {
                        return;
                    }
                    clickItem(item);
                    notifyDataSetChanged();
                });
            }
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public com.linecorp.sodacam.android.style.StyleListAdapter.StyleListViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_list_item, parent, false);
        return new StyleListViewHolder(view);
    }
    
    @Metadata(d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&J\u0010\u0010\b\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\t\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\n"}, d2 = {"Lcom/linecorp/sodacam/android/style/StyleListAdapter$OnStyleClickListener;", "", "onClickDownloadItem", "", "item", "Lcom/linecorp/sodacam/android/style/model/StyleItem;", "isClick", "", "onItemClickForNclick", "onItemSelected", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
    public static abstract interface OnStyleClickListener {
        
        public abstract void onItemSelected(@org.jetbrains.annotations.NotNull()
        com.linecorp.sodacam.android.style.model.StyleItem item);
        
        public abstract void onItemClickForNclick(@org.jetbrains.annotations.NotNull()
        com.linecorp.sodacam.android.style.model.StyleItem item);
        
        public abstract void onClickDownloadItem(@org.jetbrains.annotations.NotNull()
        com.linecorp.sodacam.android.style.model.StyleItem item, boolean isClick);
    }
    
    @Metadata(d1 = {"\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\t\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J.\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u0012J \u0010\u0013\u001a\u00020\n2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J \u0010\u0014\u001a\u00020\n2\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\fH\u0002J\u0018\u0010\u0015\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J \u0010\u0016\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\f2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0018\u0010\u0017\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J \u0010\u0018\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0010\u001a\u00020\u000fH\u0002J\u0018\u0010\u0019\u001a\u00020\u000f2\u0006\u0010\u001a\u001a\u00020\u000f2\u0006\u0010\u001b\u001a\u00020\u001cH\u0002J\u0010\u0010\u001d\u001a\u00020\u00122\u0006\u0010\u000e\u001a\u00020\u000fH\u0002J\u0016\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020 0\u001f2\u0006\u0010\u000b\u001a\u00020\fH\u0002R\u0013\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006!"}, d2 = {"Lcom/linecorp/sodacam/android/style/StyleListAdapter$StyleListViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Lcom/linecorp/sodacam/android/style/StyleListAdapter;Landroid/view/View;)V", "styleListItemBinding", "Lcom/linecorp/sodacam/android/sodacam/databinding/StyleListItemBinding;", "getStyleListItemBinding", "()Lcom/linecorp/sodacam/android/sodacam/databinding/StyleListItemBinding;", "bind", "", "item", "Lcom/linecorp/sodacam/android/style/model/StyleItem;", "selected", "position", "", "thumbnailSize", "isLastItem", "", "bindDivider", "bindDownloadingIcon", "bindNewMark", "bindSelectedItem", "bindStyleText", "bindThumbnailImg", "getColorWithAlpha", "color", "ratio", "", "isSameCategoryFromPreviousPosition", "makeStyleImageGlide", "Lcom/bumptech/glide/RequestBuilder;", "Landroid/graphics/drawable/Drawable;", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
    public final class StyleListViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @org.jetbrains.annotations.Nullable()
        private final StyleListItemBinding styleListItemBinding;
        
        public StyleListViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.View itemView) {
            super(itemView);
            styleListItemBinding = StyleListItemBinding.bind(itemView);
        }
        
        @org.jetbrains.annotations.Nullable()
        public final StyleListItemBinding getStyleListItemBinding() {
            return styleListItemBinding;
        }
        
        public final void bind(@org.jetbrains.annotations.NotNull()
        com.linecorp.sodacam.android.style.model.StyleItem item, @org.jetbrains.annotations.NotNull()
        com.linecorp.sodacam.android.style.model.StyleItem selected, int position, int thumbnailSize, boolean isLastItem) {
            StyleListItemBinding binding = this.styleListItemBinding;
            bindThumbnailImg(item, binding, thumbnailSize);
            bindStyleText(item, binding);
            bindDownloadingIcon(binding, item, selected);
            bindSelectedItem(item, selected, binding);
            bindNewMark(item, binding);
            bindDivider(position, isLastItem, binding);
        }
        
        private final void bindThumbnailImg(com.linecorp.sodacam.android.style.model.StyleItem item, StyleListItemBinding binding, int thumbnailSize) {
            binding.styleImage.setVisibility(View.VISIBLE);
            binding.styleDefaultItem.setVisibility(View.GONE);
            binding.styleImage.getLayoutParams().width = thumbnailSize;
            binding.styleImage.getLayoutParams().height = thumbnailSize;
            binding.styleDefaultItem.getLayoutParams().width = thumbnailSize;
            binding.styleDefaultItem.getLayoutParams().height = DensityUtils.dpToPx(16.0F) + thumbnailSize;
            if (URLUtil.isValidUrl(item.getDownloadThumbnail())) {
                makeStyleImageGlide(item).thumbnail(makeStyleImageGlide(item)).into(binding.styleImage);
            } else {
                Glide.with(SodaApplication.getAppContext()).clear(binding.styleImage);
            }
        }
        
        private final void bindStyleText(com.linecorp.sodacam.android.style.model.StyleItem item, StyleListItemBinding binding) {
            binding.styleText.setVisibility(View.VISIBLE);
            binding.styleText.setText(item.getName());
            binding.styleText.setBackgroundColor(item.getThumbnailColor());
        }
        
        // The first item and the first item of each category get a wider left gap.
        private final void bindDivider(int position, boolean isLastItem, StyleListItemBinding binding) {
            if (position == 0) {
                binding.leftDivider.getLayoutParams().width = DensityUtils.dpToPx(10.0F);
            } else if (isSameCategoryFromPreviousPosition(position)) {
                binding.leftDivider.getLayoutParams().width = DensityUtils.dpToPx(3.0F);
            } else {
                binding.leftDivider.getLayoutParams().width = DensityUtils.dpToPx(12.0F);
            }
            if (isLastItem) {
                binding.rightDivider.setVisibility(View.VISIBLE);
            } else {
                binding.rightDivider.setVisibility(View.GONE);
            }
        }
        
        private final void bindNewMark(com.linecorp.sodacam.android.style.model.StyleItem item, StyleListItemBinding binding) {
            if (item.shouldShowNewMark()) {
                binding.styleNewMark.setVisibility(View.VISIBLE);
            } else {
                binding.styleNewMark.setVisibility(View.GONE);
            }
        }
        
        private final boolean isSameCategoryFromPreviousPosition(int position) {
            StyleItem item = StyleListAdapter.this.getItems().get(position);
            StyleItem previousItem = StyleListAdapter.this.getItems().get(position - 1);
            StyleCategoryItem styleCategoryItem = item.getStyleCategoryItem();
            Long categoryId = styleCategoryItem != null ? styleCategoryItem.getId() : null;
            StyleCategoryItem previousStyleCategoryItem = previousItem.getStyleCategoryItem();
            return Objects.equals(categoryId, previousStyleCategoryItem != null ? previousStyleCategoryItem.getId() : null);
        }
        
        // The selected item shows no download status icons.
        private final void bindDownloadingIcon(StyleListItemBinding binding, com.linecorp.sodacam.android.style.model.StyleItem item, com.linecorp.sodacam.android.style.model.StyleItem selected) {
            if (!Objects.equals(selected.getStyleId(), item.getStyleId())) {
                if (item.isNoneState() && !item.isAutoDownloadType() || item.isNeedUpdate()) {
                    binding.styleDownloadIcon.setVisibility(View.VISIBLE);
                    binding.statusShadow.setVisibility(View.VISIBLE);
                    binding.styleDownloadingIcon.setVisibility(View.GONE);
                    binding.styleDownloadFailedIcon.setVisibility(View.GONE);
                } else if (item.isReadyState()) {
                    binding.styleDownloadIcon.setVisibility(View.GONE);
                    binding.statusShadow.setVisibility(View.GONE);
                    binding.styleDownloadingIcon.setVisibility(View.GONE);
                    binding.styleDownloadFailedIcon.setVisibility(View.GONE);
                } else if (item.isFailStatus()) {
                    binding.styleDownloadIcon.setVisibility(View.GONE);
                    binding.statusShadow.setVisibility(View.GONE);
                    binding.styleDownloadingIcon.setVisibility(View.GONE);
                    binding.styleDownloadFailedIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.styleDownloadIcon.setVisibility(View.GONE);
                    binding.statusShadow.setVisibility(View.VISIBLE);
                    binding.styleDownloadingIcon.setVisibility(View.VISIBLE);
                    binding.styleDownloadFailedIcon.setVisibility(View.GONE);
                }
            } else {
                binding.styleDownloadIcon.setVisibility(View.GONE);
                binding.statusShadow.setVisibility(View.GONE);
                binding.styleDownloadingIcon.setVisibility(View.GONE);
                binding.styleDownloadFailedIcon.setVisibility(View.GONE);
            }
        }
        
        private final void bindSelectedItem(com.linecorp.sodacam.android.style.model.StyleItem item, com.linecorp.sodacam.android.style.model.StyleItem selected, StyleListItemBinding binding) {
            if (StyleItemsManager.INSTANCE.isSameStyleItem(item, selected)) {
                binding.styleSelectIcon.setVisibility(View.VISIBLE);
                binding.styleSelectIcon.setBackgroundColor(getColorWithAlpha(item.getThumbnailColor(), 0.87F));
            } else {
                binding.styleSelectIcon.setVisibility(View.GONE);
            }
        }
        
        private final int getColorWithAlpha(int color, float ratio) {
            float alpha = Color.alpha(color) * ratio;
            if (Float.isNaN(alpha)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            return Color.argb(Math.round(alpha), Color.red(color), Color.green(color), Color.blue(color));
        }
        
        private final RequestBuilder<Drawable> makeStyleImageGlide(com.linecorp.sodacam.android.style.model.StyleItem item) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(SodaApplication.getAppContext()).load(item.getDownloadThumbnail()).apply(new RequestOptions().dontAnimate());
            // Non-square thumbnails are cropped from the top to a square.
            if (!item.hasSquareThumbnail()) {
                requestBuilder.apply(new RequestOptions()
                        .transform(new CropTransformation(StyleListAdapter.this.thumbnailSize, StyleListAdapter.this.thumbnailSize, CropTransformation.CropPosition.TOP)));
            }
            return requestBuilder;
        }
    }
}
