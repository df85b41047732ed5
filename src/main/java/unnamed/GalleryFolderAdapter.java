/*
 * RecyclerView adapter that lists gallery folders with their name, image count and cover
 * thumbnail, and marks the selected folder in blue. When a folder's count is still -1, binding
 * fetches it from `dataProvider` on an IO thread and applies it on the main thread. The thumbnail
 * is then fetched the same way and loaded with Glide. Each holder records the folder it was last
 * bound to, and late results are dropped when the holder has since been reused. `setDataProvider`
 * has to be called before any folder with an unknown or positive count is bound.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.infra.config.GlideModuleConfig;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class GalleryFolderAdapter  extends RecyclerView.Adapter {

    /**
     * Replaced wholesale by `setFolders`, which keeps the caller's list itself, so changes the
     * caller makes to that list show up here.
     */
    private ArrayList<AlbumInfo> folders = new ArrayList<>();

    /**
     * Compared with each folder's `bucketId` to choose the blue or gray text colour.
     */
    private String selectedPath;

    private Activity activity;

    // Makes sure LoggerHolder is initialized together with this class
    static {
        Logger logger = LoggerHolder.LOG;
    }

    public GalleryFolderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FolderViewHolder holder = (FolderViewHolder) viewHolder;
        final AlbumInfo folderInfo = folders.get(position);
        // Set before any async work starts, so the callbacks can tell whether this holder still
        // shows this folder.
        holder.boundFolder = folderInfo;

        // The all-photos entry is matched by its display name, ignoring case, and shown with the
        // localized string instead.
        if("All Photos".equalsIgnoreCase(folderInfo.displayName)){
            String allPhotosStr = activity.getString(R.string.gallery_allphotos);
            holder.nameView.setText(allPhotosStr);
        }
        else{
            holder.nameView.setText(folderInfo.displayName);
        }

        if (StringUtils.isEqual(folderInfo.bucketId, selectedPath)) {
            holder.nameView.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_blue));
            holder.countView.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_blue));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
            holder.countView.setTextColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
        }

        // A count of -1 means not counted yet. The count is computed off the main thread and then
        // written back into the shared `AlbumInfo`, so later binds of the same folder skip this
        // step.
        if (folderInfo.count == -1) {
            Single single = Single.create((SingleOnSubscribe<Object>) emitter -> {
                emitter.onSuccess(dataProvider.getState().countItems(folderInfo));
            });

            single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Integer>) integer -> {
                folderInfo.count = integer;
                // The count is saved even when the holder has moved on to another folder; only the
                // view update is skipped.
                if (holder.boundFolder != folderInfo) return;

                bindCount(holder, folderInfo);
                loadFolderThumbnail(holder, folderInfo);
            });
        } else {
            bindCount(holder, folderInfo);
            loadFolderThumbnail(holder, folderInfo);
        }

        // The name's maximum width is the screen width less 40dp, then less 10dp for each digit of
        // the count beyond the first.
        int maxTextWidth = ScreenSize.getScreenWidth() - DensityUtils.dpToPx(40.0F);
        int decimalPlace = 0;
        int n = folderInfo.count;
        // Count the extra digits of the image count, up to five
        for (int step = 0; step < 5; step++) {
            int temp = n / 10;
            if (temp > 0) {
                decimalPlace++;
                n = temp;
            }
        }
        maxTextWidth = maxTextWidth - DensityUtils.dpToPx(10 * decimalPlace);

        holder.nameView.setMaxWidth(maxTextWidth);

        CommonUtils.setViewBackgroundColor(R.color.white, holder.root);

        holder.root.setOnClickListener(new FolderClickListener(this, folderInfo, holder));

        // Only the first row shows the top spacer and only the last row shows the bottom spacer;
        // rows are recycled, so both branches must set visibility.
        if (position == 0) {
            holder.topSpace.setVisibility(View.VISIBLE);
        } else {
            holder.topSpace.setVisibility(View.GONE);
        }

        if (position == getItemCount() - 1) {
            holder.bottomSpace.setVisibility(View.VISIBLE);
        } else {
            holder.bottomSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_folder_list_item, parent, false);
        return new FolderViewHolder(itemView);
    }

    public void setDataProvider(AlbumManager dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * A null list is ignored and the current folders stay.
     */
    public void setFolders(ArrayList<AlbumInfo> folders) {
        if (folders != null) {
            this.folders = folders;
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public View root;
        private TextView nameView;
        private TextView countView;
        private ImageView thumbnailView;
        private View topSpace;
        private View bottomSpace;
        /**
         * The folder this holder was last bound to, used for the staleness checks in the async
         * callbacks.
         */
        private AlbumInfo boundFolder;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;

            nameView = (TextView) itemView.findViewById(R.id.gallery_folder_list_item_name_view);
            countView = (TextView) itemView.findViewById(R.id.gallery_folder_list_item_count_view);
            thumbnailView = (ImageView) itemView.findViewById(R.id.first_image);

            LinearLayout folderLayout = (LinearLayout) itemView.findViewById(R.id.folder_Layout);
            this.topSpace = (View) itemView.findViewById(R.id.top_space);
            this.bottomSpace = (View) itemView.findViewById(R.id.bottom_space);
        }
    }

    /**
     * Loads a thumbnail at the configured square size. On success the image is center-cropped; on
     * failure the error drawable is shown center-inside. Both listener methods return false, so
     * Glide still puts the result or the error drawable into the view.
     */
    private void loadThumbnail(final FolderViewHolder holder, String url) {
        Glide.with(activity.getApplicationContext()).load(url)
                .apply(new RequestOptions()
                        .override(GlideModuleConfig.getThumbnailSize(), GlideModuleConfig.getThumbnailSize())
                        .format(DecodeFormat.DEFAULT)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.loading_img_fail_small))
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        return false;
                    }
                })
                .into(holder.thumbnailView);
    }

    /**
     * Needed by the background count and cover lookups; it is not checked for null.
     */
    AlbumManager dataProvider;

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    @SuppressLint("CheckResult")
    private void loadFolderThumbnail(final GalleryFolderAdapter.FolderViewHolder holder, final AlbumInfo folderInfo) {
        // Empty folders, and folders whose count is still unknown, get no thumbnail.
        if (folderInfo.count <= 0) return;
        // Show the known thumbnail at once, then look it up again in the background
        if (folderInfo.thumbnailPath != null) {
            loadThumbnail(holder, folderInfo.thumbnailPath);
        }
        SingleOnSubscribe<String> source = emitter -> {
            // Runs on an IO thread and caches the cover path in the shared `AlbumInfo`, so the
            // next bind can show it straight away.
            folderInfo.thumbnailPath = dataProvider.getState().getCoverPath(folderInfo);

            emitter.onSuccess(folderInfo.thumbnailPath);
        };
        ObjectHelper.requireNonNull(source, "source is null");
        RxJavaPlugins.onAssembly(new SingleCreate(source)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<String>) path -> {
            // A reused holder ignores the result, but the cached path is still updated.
            if (holder.boundFolder != folderInfo) return;
            loadThumbnail(holder, path);
        });
    }

    private void bindCount(GalleryFolderAdapter.FolderViewHolder holder, final AlbumInfo folderInfo) {
        // Formatted with the default locale.
        String countString = String.format("%d", folderInfo.count);
        holder.countView.setText(countString);
    }

}
