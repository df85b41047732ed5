/*
 * Runs the recipe panel: a horizontal list of saved recipes, a detail list for the current recipe,
 * an add button with an editing thumbnail, and a delete button. init must run before anything
 * else, including making the view visible; it loads saved recipes from GalleryRecipePreferences
 * into the manager, builds both adapters and wires the clicks. Selection lives in three places
 * kept in step: the manager's current model, selectedRecipeIndex (-1 for none) and the selected
 * flags of the adapter's items, which selectRecipeListItem and clearSelectRecipe update together.
 * initDetailRecipeUi rebuilds visibility from the manager whenever the panel becomes visible, and
 * deleting a recipe saves the shortened list and removes its image.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import android.app.Activity;
import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.recipe.GalleryRecipeModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.recipe.GalleryRecipeModelManager;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.recipe.GalleryRecipeModelType;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.preferences.GalleryRecipePreferences;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.AnimationHelper;
import unnamed.GalleryRecipeAdapter;
import unnamed.GalleryRecipeLayoutBinding;
import unnamed.LoggerHolder;
import unnamed.Logger;
import unnamed.RecipeDetailAdapter;
import unnamed.RecipeDetailItemFactory;
import unnamed.RecipeImageSaver;
import unnamed.RecipeItem;
import unnamed.RecipeListFactory;

public class GalleryRecipeLayout extends FrameLayout {

    private final static Logger LOG = LoggerHolder.DEFAULT;

    private Activity owner;

    Listener listener;
    /**
     * Set in addView from the inflated root; every UI method reaches its views through it.
     */
    private GalleryRecipeLayoutBinding galleryRecipeLayoutBinding;

    /**
     * Owns the saved recipes and the current recipe, whose type, SAVED or EDITING, decides which
     * controls appear.
     */
    GalleryRecipeModelManager galleryRecipeModelManager;

    // 현재 편집중인 레시피
    GalleryRecipeModel editingGalleryRecipeModel;
    /**
     * Set only by selectRecipeListItem and reset to -1 by init, clearSelectRecipe and
     * deleteRecipe; the delete button does nothing while it is -1.
     */
    int selectedRecipeIndex; // 현재 선택 되어있는 레시피..

    GalleryRecipeAdapter galleryRecipeAdapter;
    RecipeDetailAdapter galleryRecipeDetailAdapter;

    public GalleryRecipeLayout(Context context) {
        super(context);

        View v = View.inflate(getContext(), R.layout.gallery_recipe_layout, null);
        addView(v);
    }

    public GalleryRecipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = View.inflate(getContext(), R.layout.gallery_recipe_layout, null);
        addView(v);
    }

    @Override
    public void addView(View child) {
        super.addView(child);

        // Each call to this overload rebinds, so the binding follows the root the constructors
        // add.
        galleryRecipeLayoutBinding = DataBindingUtil.bind(child);
    }

    /*--------------------------------
        외부 Listener
    --------------------------------*/

    public interface Listener {

    }

    /**
     * Loads saved recipes, stores the collaborators, builds both lists and resets the selection;
     * the manager must be non-null, since the click handlers and setVisibility use it.
     */
    public void init(Listener listener, GalleryRecipeModelManager galleryRecipeModelManager, Activity owner) {

        // 기존 데이터를 꺼내오자.. 설정에서 값을 가져온다.
        ArrayList<GalleryRecipeModel> strContact = GalleryRecipePreferences.loadToolList();

        // A null result from preferences leaves the manager's saved list as it was.
        if (strContact != null) {
            LOG.info("GalleryRecipePreferences  loadToolList strContact " + strContact.size());
            galleryRecipeModelManager.updateSavedRecipeModelArrayList(strContact);
        }

        setListener(listener);
        setGalleryRecipeModelManager(galleryRecipeModelManager);
        this.owner = owner;

        /** 레시피 디테일 UI **/
        galleryRecipeDetailAdapter = new RecipeDetailAdapter();
        galleryRecipeLayoutBinding.recipeDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        galleryRecipeAdapter = new GalleryRecipeAdapter();
        galleryRecipeLayoutBinding.recipeDetailRecyclerView.setAdapter(galleryRecipeDetailAdapter);

        // The saved list is built from the manager here and rebuilt after each add or delete in
        // this class, so its items follow the manager's saved list.
        galleryRecipeAdapter.setItems(RecipeListFactory.createItems(galleryRecipeModelManager));
        galleryRecipeAdapter.setListener(galleryRecipeAdapterListener);

        galleryRecipeLayoutBinding.recipeRecyclerView.setAdapter(galleryRecipeAdapter);
        galleryRecipeLayoutBinding.recipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // 현재 선택 된 레시피가 없다.. 초기것.
        selectedRecipeIndex = -1;

        // 편집중 레시피가 없다. 초가화
        editingGalleryRecipeModel = new GalleryRecipeModel();

        galleryRecipeLayoutBinding.deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // -1 means nothing is selected, so there is nothing to delete.
                if (selectedRecipeIndex < 0) {
                    return;
                }
                deleteRecipe(selectedRecipeIndex);
            }
        });

        galleryRecipeLayoutBinding.addRecipeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                onAddRecipeClick();
            }
        });

        // Tapping the thumbnail commits the editing recipe to the manager, rebuilds the list, then
        // resets the add area and detail list and clears the selection; the list is rebuilt first
        // so clearSelectRecipe clears flags on the new items.
        galleryRecipeLayoutBinding.editingThumbnailImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 1. 버림
                 2. 새롭게 추가 -> editingGalleryRecipeModel
                 */

                // 현재 편집중 리스트에 값 추가
                galleryRecipeModelManager.addEditingGalleryRecipeModel();
                galleryRecipeAdapter.setItems(RecipeListFactory.createItems(galleryRecipeModelManager));
                galleryRecipeAdapter.notifyDataSetChanged();

                setVisibilityEditingThumbnailImage(false, null);

                // 기본적으로 UI 를 초기화. UI 먼저 비활성
                checkShowSavedRecipeGuideTextView();
                setEnableAddBtn(false);
                hideDetailRecyclerViewWithAnim();

                // 선택 해제 하기
                clearSelectRecipe();
            }
        });
    }

    /**
     * Returns early when the current recipe is already saved, is empty, or the saved list is full;
     * only when all three checks pass does it log the add event.
     */
    final void onAddRecipeClick() {
        if (galleryRecipeModelManager.getCurrentGalleryRecipeModel().galleryRecipeModelType == GalleryRecipeModelType.SAVED) {
            // 이미 등록된 레시피 값이다. 저장할 수 없다.

            return;
        }

        // 만약 직접 클릭으로 추가 하였는데 갱신하지 않은 current 가 있다.
        if(galleryRecipeModelManager.getCurrentGalleryRecipeModel().exist() == false){
            return;
        }

        // 저장 가능한 레시피가 가득 찼다.
        if(galleryRecipeModelManager.isFullSavedRecipeModel()){
            return;
        }

        AnalyticsTracker.logEvent("edit", "recipe", "add", null);
    }

    /**
     * true shows the bitmap as a half-transparent thumbnail and plays a short press animation on
     * the add button; false restores the resting look with the thumbnail hidden and icon and label
     * at 0.2 alpha.
     */
    final void setVisibilityEditingThumbnailImage(boolean visible, Bitmap bitmap){
        if(visible){
            // 선택한경우
            // 1. 썸네일을 보여준다.

            // 기본 화면
            galleryRecipeLayoutBinding.editingThumbnailImageView.setVisibility(VISIBLE);
            galleryRecipeLayoutBinding.editingThumbnailImageView.setImageBitmap(bitmap);
            galleryRecipeLayoutBinding.editingThumbnailImageView.setAlpha(0.5F);

            galleryRecipeLayoutBinding.addRecipeIconView.setVisibility(GONE);

            galleryRecipeLayoutBinding.addRecipeLabelView.setAlpha(1.0F);

            galleryRecipeLayoutBinding.editingThumbnailBorderView.setVisibility(VISIBLE);

            // Scales from 80% to full size about the button's centre, since both pivots are 0.5 of
            // the button itself.
            ScaleAnimation clickAnim = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            clickAnim.setDuration(100);
            clickAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // When the 100 ms animation ends the add area returns to its dimmed look and the
                // border hides, matching the false branch except that the thumbnail stays visible.
                @Override
                public void onAnimationEnd(Animation animation) {
                    galleryRecipeLayoutBinding.addRecipeIconView.setVisibility(VISIBLE);
                    galleryRecipeLayoutBinding.addRecipeIconView.setAlpha(0.2F);

                    galleryRecipeLayoutBinding.addRecipeLabelView.setAlpha(0.2F);

                    galleryRecipeLayoutBinding.editingThumbnailBorderView.setVisibility(GONE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}

            });
            clickAnim.setInterpolator(new LinearInterpolator());
            galleryRecipeLayoutBinding.addRecipeButton.startAnimation(clickAnim);
        }else{

            // 기본 화면
            galleryRecipeLayoutBinding.editingThumbnailImageView.setVisibility(GONE);
            // Passing null here, as the callers in this class do, clears the thumbnail image.
            galleryRecipeLayoutBinding.editingThumbnailImageView.setImageBitmap(bitmap);
            galleryRecipeLayoutBinding.editingThumbnailImageView.setAlpha(1.0F);

            galleryRecipeLayoutBinding.addRecipeIconView.setVisibility(VISIBLE);
            galleryRecipeLayoutBinding.addRecipeIconView.setAlpha(0.2F);

            galleryRecipeLayoutBinding.addRecipeLabelView.setAlpha(0.2F);

            galleryRecipeLayoutBinding.editingThumbnailBorderView.setVisibility(GONE);
        }
    }

    /**
     * 레시피를 삭제하다.
     * @param index
     */
    private void deleteRecipe(int index) {
        // The manager removes the saved recipe at index and hands back a model or null, which the
        // image deletion below checks.
        GalleryRecipeModel galleryRecipeModel = galleryRecipeModelManager.deleteSavedRecipeModel(index);

        // If an editing recipe exists, a copy of it replaces the current model and the thumbnail
        // is reset.
        if(editingGalleryRecipeModel.exist()){

            // 편집중이던 모델로 변경시켜줘야한다.
            GalleryRecipeModel editingCloneModel = editingGalleryRecipeModel.clone();
            galleryRecipeModelManager.setCurrentGalleryRecipeModel(editingCloneModel);

            setVisibilityEditingThumbnailImage(false, null);
        }

        galleryRecipeAdapter.setItems(RecipeListFactory.createItems(galleryRecipeModelManager));
        galleryRecipeAdapter.notifyDataSetChanged();

        // 값을 변경하였다...이미 값을 삭제시켰으니..
        GalleryRecipePreferences.saveToolList( galleryRecipeModelManager.getSavedRecipeModelArrayList() );

        // 기본적으로 초기화..
        // 모든 UX UI 초기화...하고
        initDetailRecipeUi();

        // 이미지 삭제..썸네일..
        if(galleryRecipeModel != null)
            RecipeImageSaver.deleteImage(galleryRecipeModel.path, null);

        GalleryRecipeModel currentGalleryRecipeModel = galleryRecipeModelManager.getCurrentGalleryRecipeModel();

        // Items were rebuilt above, so the stored index is reset to none.
        selectedRecipeIndex = -1;
    }

    /*--------------------------------
        Listener
    --------------------------------*/
    private GalleryRecipeAdapter.Listener galleryRecipeAdapterListener = new GalleryRecipeAdapter.Listener() {

        // A second tap on the selected item clears the selection and a tap on any other item
        // selects it, so tapping toggles.
        @Override
        public void onItemClicked(int index) {

            // 이미 선택 되어있나.. 한번 선택되어있음. 다시 누르거나. 선택하면..
            RecipeItem recipeItem = (RecipeItem)galleryRecipeAdapter.getItems().get(index);

            if(recipeItem.isSelected()){

                // 선택 취소
                LOG.info("recipeItem.isSelected() clearSelectRecipe ");

                clearSelectRecipe();

                return;
            }

            // 해당 값 선택
            selectRecipeListItem(index);
        }
    };

    /**
     * Hands the bitmap to RecipeImageSaver.saveImage; neither callback changes this layout's
     * state.
     */
    public void saveRecipe(Bitmap bitmap){
        // 1. 저장 한다.
        RecipeImageSaver.saveImage(bitmap, new RecipeImageSaver.RecipeImageSaverListener() {

            @Override
            public void onRecipeImageSaverSaveEnd(boolean isSuccess) {
                if(isSuccess){
                    // 저장이 끝났다.
                }else{
                    // 저장이 실패하였다.
                }
            }

            @Override
            public void onRecipeImageSaverNoNeed() {

            }
        });
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    private void setGalleryRecipeModelManager(GalleryRecipeModelManager galleryRecipeModelManager) {
        this.galleryRecipeModelManager = galleryRecipeModelManager;
    }

    /**
     * Rebuilds the detail area only when the panel becomes visible; that reads the manager, so
     * init must have run.
     */
    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);

        if(visibility == VISIBLE){

            // 초기화는 ui 를 보일때만..
            initDetailRecipeUi();
        }
    }

    /**
     * Shows delete only for a SAVED current recipe, so an editing recipe can't be deleted here.
     */
    final void setVisibilityDeleteLayout(){

        // delete layout
        // 저장된 레시피일 때만 삭제 레이아웃을 보여준다.
        if(galleryRecipeModelManager.getCurrentGalleryRecipeModel().galleryRecipeModelType == GalleryRecipeModelType.SAVED){
            galleryRecipeLayoutBinding.deleteLayout.setVisibility(VISIBLE);
        }else{
            galleryRecipeLayoutBinding.deleteLayout.setVisibility(GONE);
        }
    }

    /**
     *  저장된 레시피가 선택되어 있으면 편집중 레시피로 바꾼다.
     */
    public void savedRecipeToEditingRecipe(){
        // The type change is made on a clone that then becomes current, and the list selection is
        // cleared so no saved item stays highlighted.
        if(galleryRecipeModelManager.getCurrentGalleryRecipeModel().galleryRecipeModelType == GalleryRecipeModelType.SAVED){

            // 저장된 녀석을 클리어한다.
            GalleryRecipeModel tmpRecipeModel = galleryRecipeModelManager.getCurrentGalleryRecipeModel().clone();
            tmpRecipeModel.galleryRecipeModelType = GalleryRecipeModelType.EDITING;
            galleryRecipeModelManager.setCurrentGalleryRecipeModel(tmpRecipeModel);

            clearSelectRecipe();

            tmpRecipeModel = galleryRecipeModelManager.getCurrentGalleryRecipeModel();
        }
    }

    /**
     * A null item list returns at once without resetting selectedRecipeIndex; otherwise every
     * non-null item is deselected, the index becomes -1 and the list redraws.
     */
    final void clearSelectRecipe(){
        List<RecipeItem> recipeItemList = (List<RecipeItem>)galleryRecipeAdapter.getItems();

        if(recipeItemList == null){
            return;
        }

        for(int i=0; i<recipeItemList.size(); i++){
            RecipeItem recipeItem = recipeItemList.get(i);
            if(recipeItem == null) continue;

            recipeItem.setSelected(false); // 선택 해제.
        }

        selectedRecipeIndex = -1;
        galleryRecipeAdapter.notifyDataSetChanged();
    }

    final void selectRecipeListItem(int selectedRecipeIndex){
        // Negative indexes are ignored. An index at or past the list size matches no item, so all
        // are deselected and the manager's current model is left unchanged, yet the index is still
        // stored.
        if(selectedRecipeIndex < 0){
            return;
        }

        List<RecipeItem> recipeItemList = (List<RecipeItem>)galleryRecipeAdapter.getItems();

        if(recipeItemList == null){
            return;
        }

        for(int i=0; i<recipeItemList.size(); i++){
            RecipeItem recipeItem = recipeItemList.get(i);

            if(recipeItem == null) continue;

            if(selectedRecipeIndex == i){
                // 선택
                recipeItem.setSelected(true);
                // The manager's current recipe follows the selected row, which the delete layout
                // and detail list below read.
                galleryRecipeModelManager.setCurrentGalleryRecipeModel(i);

            }else{
                // 선택 해제
                recipeItem.setSelected(false);
            }
        }

        this.selectedRecipeIndex = selectedRecipeIndex;
        // Runs after the current model is set, since the delete button depends on its type.
        setVisibilityDeleteLayout();

        // 알리기
        galleryRecipeAdapter.notifyDataSetChanged();

        // 선택한 포지셔니로 이동
        galleryRecipeLayoutBinding.recipeRecyclerView.scrollToPosition(this.selectedRecipeIndex);

        // 2. 해당 레시피를 편집하다.
        showRecipeDetailRecyclerViewWithAnim(); // 보여주다.

        // Detail items are built from the recipe made current in the loop above.
        galleryRecipeDetailAdapter.setItems(RecipeDetailItemFactory.createItems(galleryRecipeModelManager.getCurrentGalleryRecipeModel()));

        galleryRecipeDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Also hands its bitmap to RecipeImageSaver.saveImage, with callbacks that do nothing.
     */
    public void makeEditingTempBitmap(Bitmap bitmap){
        RecipeImageSaver.saveImage(bitmap, new RecipeImageSaver.RecipeImageSaverListener() {

            @Override
            public void onRecipeImageSaverSaveEnd(boolean isSuccess) {

            }

            @Override
            public void onRecipeImageSaverNoNeed() {

            }
        });
    }

    /**
     * Chooses one of three states from the manager: nothing at all shows the no-edit guide; a
     * manager with content but an empty current recipe shows the detail layout with its list
     * hidden and add disabled; a non-empty current recipe fills the detail list and enables add.
     */
    private void initDetailRecipeUi(){

        // 초기에 모드 안보인다.
        galleryRecipeLayoutBinding.recipeDetailLayout.setVisibility(GONE);
        // Both start hidden so exactly one of them ends up visible.
        galleryRecipeLayoutBinding.noEditGuideLayout.setVisibility(GONE);

        // 이미 편집중이고 상태가 있다.
        if(galleryRecipeModelManager.exist()){
            // 편집중이다.
            // 적어도 편집중이라도이게 보인다.

            galleryRecipeLayoutBinding.recipeDetailLayout.setVisibility(VISIBLE);

            // 만약 현재 편집중이라면?? 리스트를 보여주다.
            if(galleryRecipeModelManager.getCurrentGalleryRecipeModel().exist()){
                galleryRecipeLayoutBinding.recipeDetailRecyclerView.setVisibility(VISIBLE);

                galleryRecipeDetailAdapter.setItems(RecipeDetailItemFactory.createItems(galleryRecipeModelManager.getCurrentGalleryRecipeModel()));

                setEnableAddBtn(true);

                galleryRecipeDetailAdapter.notifyDataSetChanged();
            }else{

                // 디테일 모드 숨기기.
                hideDetailRecyclerViewWithAnim();

                // 비활성화
                setEnableAddBtn(false);
            }
        }else{
            // 편집중이 아니다....
            // 디테일 부분은 안보인다.
            galleryRecipeLayoutBinding.noEditGuideLayout.setVisibility(VISIBLE);
        }

        // 1. 추가 된 표시.
        // 2. 안내
        checkShowSavedRecipeGuideTextView();
        // The saved list and delete button are refreshed in every state.
        setVisibilityDeleteLayout();
    }
    /*--------------------------------
        UI FUNC
    --------------------------------*/

    // 2. 레시피가 하나도 없다면 안내 된다. 추가하라고.
    // 3. 레시피가 하나 이상이었다.. 리스트를 보여야한다.
    final void checkShowSavedRecipeGuideTextView(){

        // Both start hidden so exactly one of the list and the guide text ends up visible.
        galleryRecipeLayoutBinding.recipeRecyclerView.setVisibility(GONE);
        galleryRecipeLayoutBinding.savedRecipeGuideTextView.setVisibility(GONE);

        // The guide text appears only when nothing is saved yet and the current recipe is a
        // non-empty EDITING one; every other case shows the list, even an empty one.
        if( !galleryRecipeModelManager.existSavedRecipeModel()
                && galleryRecipeModelManager.getCurrentGalleryRecipeModel().galleryRecipeModelType == GalleryRecipeModelType.EDITING
                && galleryRecipeModelManager.getCurrentGalleryRecipeModel().exist()
        ){  // 편집중이다. 그리고 만들어진 레시피가 없다.. 안내해야한다.
            // 편집 중이며 .. 편집중인 녀석이 적어도 존재한다..
            galleryRecipeLayoutBinding.savedRecipeGuideTextView.setVisibility(VISIBLE);
        }else{
            galleryRecipeLayoutBinding.recipeRecyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Alpha 1.0 with the button enabled, or alpha 0.2 with it disabled, so the dim look matches
     * whether taps are accepted.
     */
    final void setEnableAddBtn(boolean flag){
        if(flag){
            galleryRecipeLayoutBinding.addRecipeLabelView.setAlpha(1.0F);
            galleryRecipeLayoutBinding.addRecipeIconView.setAlpha(1.0F);
        }else{
            galleryRecipeLayoutBinding.addRecipeLabelView.setAlpha(0.2F);
            galleryRecipeLayoutBinding.addRecipeIconView.setAlpha(0.2F);
        }

        galleryRecipeLayoutBinding.addRecipeButton.setEnabled(flag);
    }

    private void showRecipeDetailRecyclerViewWithAnim(){
        // Only acts when the list is hidden, so repeated selections don't restart the animation.
        if(galleryRecipeLayoutBinding.recipeDetailRecyclerView.getVisibility() != VISIBLE){
            Animation fadeInAnim = AnimationUtils.loadAnimation(owner, R.anim.filter_control_fade_in);
            galleryRecipeLayoutBinding.recipeDetailRecyclerView.setVisibility(VISIBLE);
            galleryRecipeLayoutBinding.recipeDetailRecyclerView.startAnimation(fadeInAnim);

            // Half the height left over beside the list; for example a 400 px root and a 160 px
            // list give 120, passed as -120 to the translation helper.
            int distance = (galleryRecipeLayoutBinding.getRoot().getHeight() - galleryRecipeLayoutBinding.recipeListLayout.getHeight()) / 2;
            AnimationHelper.animateTranslationY(galleryRecipeLayoutBinding.recipeListLayout, -distance, 0, 200, null);
        }

    }

    private void hideDetailRecyclerViewWithAnim(){
        // Only acts when the list is showing.
        if(galleryRecipeLayoutBinding.recipeDetailRecyclerView.getVisibility() == VISIBLE){
            Animation fadeOutAnim = AnimationUtils.loadAnimation(owner, R.anim.filter_control_fade_out);
            galleryRecipeLayoutBinding.recipeDetailRecyclerView.setVisibility(GONE);
            galleryRecipeLayoutBinding.recipeDetailRecyclerView.startAnimation(fadeOutAnim);

            // A quarter of the leftover height, positive this time; the same 400 and 160 px give
            // 60.
            int distance =  (galleryRecipeLayoutBinding.getRoot().getHeight() - galleryRecipeLayoutBinding.recipeListLayout.getHeight()) / 4;
            AnimationHelper.animateTranslationY(galleryRecipeLayoutBinding.recipeListLayout, distance, 0, 200, null);
        }
    }
}
