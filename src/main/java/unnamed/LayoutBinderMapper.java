/*
 * Connects data-binding layouts to their ViewDataBinding classes, and maps tag strings back to
 * layout ids. getDataBinder translates a layout id through layoutIds into a local number from 1 to
 * 29. It then checks the view's tag against the expected "layout/<name>_0" string before building
 * that layout's binding. getLayoutId goes the other way, using the map in InnerLayoutIdLookup,
 * which is built on first use. The two tables and the switch must list the same 29 layouts with
 * matching numbers and tag strings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutBinderMapper extends DataBinderMapper {

  /**
   * Keys are R.layout ids and values are the local numbers 1 to 29 used by the switch in
   * getDataBinder. SparseIntArray.get returns 0 for a missing key, so 0 is reserved to mean the
   * layout is not handled here and the numbering starts at 1. The capacity 29 matches the number
   * of entries.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(29);

  static {
    // Each number must match exactly one case below. For example, camera_take_confirm_video_layout
    // maps to 1, and case 1 builds RendererLayoutBinding for it.
    layoutIds.put(
        R.layout.camera_take_confirm_video_layout, 1); // camera_take_confirm_video_layout.xml
    layoutIds.put(R.layout.filter_list_view, 2); // filter_list_view.xml
    layoutIds.put(
        R.layout.filter_management_dividing_line_view,
        3); // filter_management_dividing_line_view.xml
    layoutIds.put(
        R.layout.filter_management_favorite_title_view,
        4); // filter_management_favorite_title_view.xml
    layoutIds.put(
        R.layout.filter_management_favorite_view, 5); // filter_management_favorite_view.xml
    layoutIds.put(R.layout.filter_management_filter_view, 6); // filter_management_filter_view.xml
    layoutIds.put(R.layout.filter_management_fragment, 7); // filter_management_fragment.xml
    layoutIds.put(R.layout.filter_management_title_view, 8); // filter_management_title_view.xml
    layoutIds.put(R.layout.gallery_blur_effect_layout, 9); // gallery_blur_effect_layout.xml
    layoutIds.put(
        R.layout.gallery_center_power_effect_layout, 10); // gallery_center_power_effect_layout.xml
    layoutIds.put(R.layout.gallery_color_effect_layout, 11); // gallery_color_effect_layout.xml
    layoutIds.put(
        R.layout.gallery_color_effect_power_layout, 12); // gallery_color_effect_power_layout.xml
    layoutIds.put(
        R.layout.gallery_color_effect_viewholder_layout,
        13); // gallery_color_effect_viewholder_layout.xml
    layoutIds.put(R.layout.gallery_effect_layout, 14); // gallery_effect_layout.xml
    layoutIds.put(R.layout.gallery_end_tool_view, 15); // gallery_end_tool_view.xml
    layoutIds.put(
        R.layout.gallery_end_video_edit_progress_layout,
        16); // gallery_end_video_edit_progress_layout.xml
    layoutIds.put(R.layout.gallery_food_effect_layout, 17); // gallery_food_effect_layout.xml
    layoutIds.put(
        R.layout.gallery_highlight_color_list_layout,
        18); // gallery_highlight_color_list_layout.xml
    layoutIds.put(R.layout.gallery_power_effect_layout, 19); // gallery_power_effect_layout.xml
    layoutIds.put(
        R.layout.gallery_recipe_detail_blur_effect_item_view,
        20); // gallery_recipe_detail_blur_effect_item_view.xml
    layoutIds.put(
        R.layout.gallery_recipe_detail_food_filter_item_view,
        21); // gallery_recipe_detail_food_filter_item_view.xml
    layoutIds.put(
        R.layout.gallery_recipe_detail_power_effect_item_view,
        22); // gallery_recipe_detail_power_effect_item_view.xml
    layoutIds.put(R.layout.gallery_recipe_layout, 23); // gallery_recipe_layout.xml
    layoutIds.put(R.layout.gallery_recipe_saved_item_view, 24); // gallery_recipe_saved_item_view.xml
    layoutIds.put(
        R.layout.gallery_shadow_color_list_layout, 25); // gallery_shadow_color_list_layout.xml
    layoutIds.put(R.layout.image_edit_render_layout, 26); // image_edit_render_layout.xml
    layoutIds.put(R.layout.makeup_list_view, 27); // makeup_list_view.xml
    layoutIds.put(R.layout.makeup_list_view_for_big_size, 28); // makeup_list_view_for_big_size.xml
    // 29 is the largest number, so a new layout would take 30 and need a case 30 in getDataBinder
    // and a tag key in InnerLayoutIdLookup.
    layoutIds.put(R.layout.style_list_item, 29); // style_list_item.xml
  }

  /**
   * Works in three steps: translate layoutId, require a tag, then compare that tag with the one
   * expected string for the layout. An unknown layout gives null, a missing tag throws
   * RuntimeException, a wrong tag throws IllegalArgumentException, and a match returns a new
   * binding built from component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // layoutId is the platform's layout id, while the switch below works on the small local number
    // instead.
    int localizedLayoutId = layoutIds.get(layoutId);
    // 0 means layoutIds has no entry, so the view is not examined at all and even a view without a
    // tag gets null rather than an exception.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked once, before any case runs, since every case compares it.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default case, because only 1 to 29 can reach here and each of those numbers
      // has a case. Every case either returns or throws, so none falls through to the next.
      switch (localizedLayoutId) {
        case 1:
          {
            // equals is called on the literal, so a tag of any type can be compared. Anything
            // other than this exact String, such as the same name with the suffix _1, goes to the
            // throw below.
            if ("layout/camera_take_confirm_video_layout_0".equals(tag)) {
              return new RendererLayoutBinding(component, view);
            }
            // The message is built from the fixed prefix and the received tag, so it shows which
            // tag the view actually had.
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for camera_take_confirm_video_layout is invalid. Received: ", tag));
          }
        case 2:
          {
            if ("layout/filter_list_view_0".equals(tag)) {
              return new FilterItemBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for filter_list_view is invalid. Received: ", tag));
          }
        case 3:
          {
            if ("layout/filter_management_dividing_line_view_0".equals(tag)) {
              return new FilterManagementDividingLineViewBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for filter_management_dividing_line_view is invalid. Received: ",
                    tag));
          }
        case 4:
          {
            if ("layout/filter_management_favorite_title_view_0".equals(tag)) {
              return new FilterManagementFavoriteTitleViewBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for filter_management_favorite_title_view is invalid. Received: ",
                    tag));
          }
        case 5:
          {
            if ("layout/filter_management_favorite_view_0".equals(tag)) {
              return new FilterManagementFavoriteViewBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for filter_management_favorite_view is invalid. Received: ", tag));
          }
        case 6:
          {
            if ("layout/filter_management_filter_view_0".equals(tag)) {
              return new FilterItemBinding2(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for filter_management_filter_view is invalid. Received: ", tag));
          }
        case 7:
          {
            if ("layout/filter_management_fragment_0".equals(tag)) {
              return new FilterManagementFragmentBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for filter_management_fragment is invalid. Received: ", tag));
          }
        case 8:
          {
            if ("layout/filter_management_title_view_0".equals(tag)) {
              return new FilterManagementTitleViewBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for filter_management_title_view is invalid. Received: ", tag));
          }
        case 9:
          {
            if ("layout/gallery_blur_effect_layout_0".equals(tag)) {
              return new ToolBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_blur_effect_layout is invalid. Received: ", tag));
          }
        case 10:
          {
            if ("layout/gallery_center_power_effect_layout_0".equals(tag)) {
              return new ToolBinding2(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_center_power_effect_layout is invalid. Received: ", tag));
          }
        case 11:
          {
            if ("layout/gallery_color_effect_layout_0".equals(tag)) {
              return new GalleryColorEffectLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_color_effect_layout is invalid. Received: ", tag));
          }
        case 12:
          {
            if ("layout/gallery_color_effect_power_layout_0".equals(tag)) {
              return new GalleryColorEffectPowerLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_color_effect_power_layout is invalid. Received: ", tag));
          }
        case 13:
          {
            if ("layout/gallery_color_effect_viewholder_layout_0".equals(tag)) {
              return new GalleryColorEffectViewholderLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_color_effect_viewholder_layout is invalid. Received: ",
                    tag));
          }
        case 14:
          {
            if ("layout/gallery_effect_layout_0".equals(tag)) {
              return new GalleryEffectBinding2(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_effect_layout is invalid. Received: ", tag));
          }
        case 15:
          {
            if ("layout/gallery_end_tool_view_0".equals(tag)) {
              return new ToolLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_end_tool_view is invalid. Received: ", tag));
          }
        case 16:
          {
            if ("layout/gallery_end_video_edit_progress_layout_0".equals(tag)) {
              return new RingProgressBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_end_video_edit_progress_layout is invalid. Received: ",
                    tag));
          }
        case 17:
          {
            if ("layout/gallery_food_effect_layout_0".equals(tag)) {
              return new GalleryFoodEffectLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_food_effect_layout is invalid. Received: ", tag));
          }
        case 18:
          {
            if ("layout/gallery_highlight_color_list_layout_0".equals(tag)) {
              return new GalleryHighlightColorListLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_highlight_color_list_layout is invalid. Received: ", tag));
          }
        case 19:
          {
            if ("layout/gallery_power_effect_layout_0".equals(tag)) {
              return new GalleryPowerEffectLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_power_effect_layout is invalid. Received: ", tag));
          }
        case 20:
          {
            if ("layout/gallery_recipe_detail_blur_effect_item_view_0".equals(tag)) {
              return new GalleryRecipeDetailBlurEffectItemViewBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_recipe_detail_blur_effect_item_view is invalid. Received: ",
                    tag));
          }
        case 21:
          {
            if ("layout/gallery_recipe_detail_food_filter_item_view_0".equals(tag)) {
              return new GalleryRecipeDetailFoodFilterItemViewBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_recipe_detail_food_filter_item_view is invalid. Received: ",
                    tag));
          }
        case 22:
          {
            if ("layout/gallery_recipe_detail_power_effect_item_view_0".equals(tag)) {
              return new GalleryRecipeDetailPowerEffectItemViewBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_recipe_detail_power_effect_item_view is invalid. Received: ",
                    tag));
          }
        case 23:
          {
            if ("layout/gallery_recipe_layout_0".equals(tag)) {
              return new GalleryRecipeLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_recipe_layout is invalid. Received: ", tag));
          }
        case 24:
          {
            if ("layout/gallery_recipe_saved_item_view_0".equals(tag)) {
              return new GalleryRecipeSavedItemViewBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_recipe_saved_item_view is invalid. Received: ", tag));
          }
        case 25:
          {
            if ("layout/gallery_shadow_color_list_layout_0".equals(tag)) {
              return new GalleryShadowColorListLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for gallery_shadow_color_list_layout is invalid. Received: ", tag));
          }
        case 26:
          {
            if ("layout/image_edit_render_layout_0".equals(tag)) {
              return new ImageEditRenderLayoutBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for image_edit_render_layout is invalid. Received: ", tag));
          }
        case 27:
          {
            if ("layout/makeup_list_view_0".equals(tag)) {
              return new MakeUpItemBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for makeup_list_view is invalid. Received: ", tag));
          }
        case 28:
          {
            if ("layout/makeup_list_view_for_big_size_0".equals(tag)) {
              return new MakeupItemBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for makeup_list_view_for_big_size is invalid. Received: ", tag));
          }
        // The tag strings compared in these cases are the same keys that InnerLayoutIdLookup maps
        // back to layout ids, so a string changed here must be changed there as well.
        case 29:
          {
            if ("layout/style_list_item_0".equals(tag)) {
              return new StyleItemBinding(component, view);
            }
            throw new IllegalArgumentException(
                CommonUtils.concatObject(
                    "The tag for style_list_item is invalid. Received: ", tag));
          }
      }
    }
    // Reached only when layoutIds has no entry for layoutId, signalling that this mapper does not
    // handle the layout.
    return null;
  }

  /**
   * Returns null for every input, including the 29 known layouts, so those are bound only through
   * the single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so none is bound from several root views.
    return null;
  }

  /**
   * Any id other than 0 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The layouts declare no variables; id 0 is the library's "_all".
    return localId == 0 ? "_all" : null;
  }

  /**
   * Does the reverse of getDataBinder's tag check: a tag such as "layout/filter_list_view_0"
   * becomes R.layout.filter_list_view. 0 is returned for a null tag and for any tag outside the 29
   * keys, matching the 0 that layoutIds uses for not found.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the lookup means a null tag never touches InnerLayoutIdLookup, so it does
    // not trigger that class's initialization.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys initializes InnerLayoutIdLookup and fills its map, and later calls
    // reuse that same map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The conditional mixes int and Integer, so tmpVal is unboxed. The null test must come first,
    // or a tag missing from the map would throw NullPointerException during unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single dependency. A new library mapper is created on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a separate static nested class, this holder is initialized on first use of sKeys, not when
   * LayoutBinderMapper is initialized. Building the 29-entry map therefore waits until getLayoutId
   * first sees a non-null tag.
   */
  private static class InnerLayoutIdLookup {

    /**
     * Keys are the exact tag strings that getDataBinder compares, and values are the R.layout ids
     * that also key layoutIds. A value found here therefore always has a positive number there.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<>(29);

    static {
      // Each key keeps the _0 suffix that getDataBinder expects. This one leads back to
      // R.layout.camera_take_confirm_video_layout, which layoutIds turns into 1.
      sKeys.put("layout/camera_take_confirm_video_layout_0",
          R.layout.camera_take_confirm_video_layout);
      sKeys.put("layout/filter_list_view_0", R.layout.filter_list_view);
      sKeys.put("layout/filter_management_dividing_line_view_0",
          R.layout.filter_management_dividing_line_view);
      sKeys.put("layout/filter_management_favorite_title_view_0",
          R.layout.filter_management_favorite_title_view);
      sKeys.put("layout/filter_management_favorite_view_0",
          R.layout.filter_management_favorite_view);
      sKeys.put("layout/filter_management_filter_view_0", R.layout.filter_management_filter_view);
      sKeys.put("layout/filter_management_fragment_0", R.layout.filter_management_fragment);
      sKeys.put("layout/filter_management_title_view_0", R.layout.filter_management_title_view);
      sKeys.put("layout/gallery_blur_effect_layout_0", R.layout.gallery_blur_effect_layout);
      sKeys.put("layout/gallery_center_power_effect_layout_0",
          R.layout.gallery_center_power_effect_layout);
      sKeys.put("layout/gallery_color_effect_layout_0", R.layout.gallery_color_effect_layout);
      sKeys.put("layout/gallery_color_effect_power_layout_0",
          R.layout.gallery_color_effect_power_layout);
      sKeys.put("layout/gallery_color_effect_viewholder_layout_0",
          R.layout.gallery_color_effect_viewholder_layout);
      sKeys.put("layout/gallery_effect_layout_0", R.layout.gallery_effect_layout);
      sKeys.put("layout/gallery_end_tool_view_0", R.layout.gallery_end_tool_view);
      sKeys.put("layout/gallery_end_video_edit_progress_layout_0",
          R.layout.gallery_end_video_edit_progress_layout);
      sKeys.put("layout/gallery_food_effect_layout_0", R.layout.gallery_food_effect_layout);
      sKeys.put("layout/gallery_highlight_color_list_layout_0",
          R.layout.gallery_highlight_color_list_layout);
      sKeys.put("layout/gallery_power_effect_layout_0", R.layout.gallery_power_effect_layout);
      sKeys.put("layout/gallery_recipe_detail_blur_effect_item_view_0",
          R.layout.gallery_recipe_detail_blur_effect_item_view);
      sKeys.put("layout/gallery_recipe_detail_food_filter_item_view_0",
          R.layout.gallery_recipe_detail_food_filter_item_view);
      sKeys.put("layout/gallery_recipe_detail_power_effect_item_view_0",
          R.layout.gallery_recipe_detail_power_effect_item_view);
      sKeys.put("layout/gallery_recipe_layout_0", R.layout.gallery_recipe_layout);
      sKeys.put("layout/gallery_recipe_saved_item_view_0", R.layout.gallery_recipe_saved_item_view);
      sKeys.put("layout/gallery_shadow_color_list_layout_0",
          R.layout.gallery_shadow_color_list_layout);
      sKeys.put("layout/image_edit_render_layout_0", R.layout.image_edit_render_layout);
      sKeys.put("layout/makeup_list_view_0", R.layout.makeup_list_view);
      sKeys.put("layout/makeup_list_view_for_big_size_0", R.layout.makeup_list_view_for_big_size);
      // This is the 29th entry, matching the 29 in layoutIds. HashMap.put with a repeated key
      // replaces the earlier value, so a tag string listed twice would map only to its last
      // layout.
      sKeys.put("layout/style_list_item_0", R.layout.style_list_item);
    }
  }
}
