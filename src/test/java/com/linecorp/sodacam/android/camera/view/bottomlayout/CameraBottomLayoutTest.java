/*
 * Robolectric tests that drive the camera screen's bottom controls through a CameraUiFixture, then
 * check view visibility, view-model state and stored preferences after each tap. Each test gets a
 * fresh fixture and reaches the bottom layout through its bottom field. Taps go through the
 * fixture's click, and any wait for listed or downloaded content uses idleUntil. Rows of the
 * RecyclerViews are found by adapter position through itemView, which scrolls and idles first when
 * the row is not bound. Tests that need served content first wait on the view model until a given
 * id appears, and only then tap.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.TimerType;
import com.linecorp.sodacam.android.camera.view.CameraUiFixture;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.gallery.GalleryActivity;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.snowcorp.sodacn.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BannerPreference;
import unnamed.CameraPrefs;
import unnamed.MakeupPreferences;

@RunWith(RobolectricTestRunner.class)
public class CameraBottomLayoutTest {
    /**
     * Rebuilt in setUp before every test, so no view or model state carries over from one test to
     * the next.
     */
    private CameraUiFixture ui;
    private BaseCameraBottomLayout bottom;

    @Before
    public void setUp() {
        ui = new CameraUiFixture();
        bottom = ui.bottom;
    }

    /**
     * All taps in these tests go through the fixture's click rather than performClick on the view
     * itself.
     */
    private void click(View view) {
        ui.click(view);
    }

    /**
     * The row of the list at position, scrolled into view first when it is off screen.
     */
    private View itemView(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. Scrolling
        // only schedules layout, so the fixture must idle before the row is bound and can be
        // found.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            ui.idle();
        }
        // If the row is still unbound after the scroll, this throws a NullPointerException and
        // fails the test instead of returning some other row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void filterButtonOpensThePanelTabsSwitchAndCloseButtonCloses() {
        click(bottom.filtersGroupButton);
        assertTrue(bottom.cameraFilterViewModel.isFilterListVisibility());
        assertEquals(View.VISIBLE, bottom.filterListGroup.getVisibility());
        assertEquals(View.VISIBLE, bottom.filterListView.getVisibility());
        assertEquals(View.GONE, bottom.beautyButtonGroup.getVisibility());

        // The makeup tab swaps which list shows inside the same open panel; the filter list goes
        // but the panel stays.
        click(bottom.makeupTabText);
        assertTrue(ui.cameraModel.isMakeUpTab);
        assertEquals(View.VISIBLE, bottom.makeupListView.getVisibility());
        assertEquals(View.GONE, bottom.filterListView.getVisibility());

        // Closing hides the panel group and brings back both the beauty and the filter buttons
        // that opening hid.
        click(bottom.closeButton);
        assertFalse(bottom.cameraFilterViewModel.isFilterListVisibility());
        assertEquals(View.GONE, bottom.filterListGroup.getVisibility());
        assertEquals(View.VISIBLE, bottom.beautyButtonGroup.getVisibility());
        assertEquals(View.VISIBLE, bottom.filtersGroupButton.getVisibility());
    }

    @Test
    public void filterRowTapDownloadsTheFilterAndAppliesIt() {
        click(bottom.filtersGroupButton);
        // The filter list fills in later; position returns -1 until id 13 is listed, so the wait
        // keeps idling until that row exists.
        ui.idleUntil(() -> position(bottom.filterListAdapter, 13) >= 0);

        // The tap goes to the filter_item_view child of the row that holds id 13, not to the row
        // view itself.
        click(itemView(bottom.filterListView, position(bottom.filterListAdapter, 13)).findViewById(R.id.filter_item_view));
        // The selection reaches id 13 only after work the tap starts, so the test waits on the
        // selected model instead of asserting straight after the click.
        ui.idleUntil(() -> bottom.cameraFilterViewModel.getSelectedSodaFilterModel().getId() == 13);

        assertTrue(bottom.cameraFilterViewModel.getSelectedSodaFilterModel().isReadyStatus());
        // The power seek bar group shows once a ready filter is applied.
        assertEquals(View.VISIBLE, bottom.seekBarGroup.getVisibility());
    }

    /**
     * A linear scan that returns the first index whose item id matches, or -1 when none does; for
     * example, with ids [0, 5, 13] and filterId 13 it returns 2.
     */
    private static int position(FilterListAdapter adapter, long filterId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getId() == filterId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void beautyButtonOpensTheBeautyListNamingItsItemAndATapSelectsAFace() {
        click(bottom.beautyButtonGroup);
        assertTrue(bottom.beautyViewModel.getBeautyListVisibility());
        assertEquals(View.VISIBLE, bottom.beautyListGroup.getVisibility());
        // The item chosen last time, none yet: all of the face.
        TextView tooltip = ui.activity.findViewById(R.id.tooltip_name_text_view);
        assertEquals(FaceType.All.getBeautyTitle(), tooltip.getText().toString());

        // Row 1 of the face list is tapped; the selected item must then carry that row's beauty
        // type.
        click(itemView(bottom.beautyFaceListView, 1));
        assertEquals(bottom.beautyAdapter.getItem(1).getBeautyType(),
                bottom.beautyFaceViewModel.getSelectedItem().getBeautyType());

        // The beauty button again closes the panel.
        click(bottom.beautyButtonGroup);
        assertFalse(bottom.beautyViewModel.getBeautyListVisibility());
    }

    @Test
    public void makeupTapAppliesItStoresItAndNamesItInTheTooltip() {
        // The bundled makeups, and the served ones once the server has answered.
        ui.idleUntil(() -> bottom.makeupViewModel.findItemInCurrentItems(41) != null);
        // The makeup list sits inside the filter panel, so the panel is opened first and then
        // switched to its makeup tab.
        click(bottom.filtersGroupButton);
        click(bottom.makeupTabText);

        // indexOfItem maps the item with id 3003 to its adapter position, so the tap lands on that
        // item's row.
        MakeupItem item = bottom.makeupAdapter.findItemById(3003);
        click(itemView(bottom.makeupListView, bottom.makeupAdapter.indexOfItem(item)).findViewById(R.id.make_up_item_view));

        assertEquals(3003L, (long) bottom.makeupViewModel.getSelectedItem().getId());
        assertTrue(bottom.makeupViewModel.isEnabled());
        // The choice is also written to MakeupPreferences as the last selected makeup.
        assertEquals(3003L, MakeupPreferences.getInstance().getLastSelectedMakeup());
        TextView tooltip = ui.activity.findViewById(R.id.tooltip_name_text_view);
        assertEquals(item.getName(), tooltip.getText().toString());
    }

    @Test
    public void styleButtonOpensTheListAndATappedStyleIsDownloadedAndApplied() {
        ui.idleUntil(() -> bottom.styleViewModel.findItemInCurrentItems(51) != null);

        click(bottom.styleButtonGroup);
        // Both the view-model flag and the group's visibility are awaited, since one may change
        // before the other.
        ui.idleUntil(() -> bottom.styleViewModel.isStyleListVisibility()
                && bottom.styleListGroup.getVisibility() == View.VISIBLE);
        int position = -1;
        // The position < 0 condition stops the loop at the first match. Long.valueOf(51).equals
        // also copes with a null style id without throwing. If 51 is missing, position stays -1
        // and itemView fails.
        for (int i = 0; i < bottom.styleAdapter.getItemCount() && position < 0; i++) {
            if (Long.valueOf(51).equals(bottom.styleAdapter.getItem(i).getStyleId())) {
                position = i;
            }
        }
        click(itemView(bottom.styleRecyclerView, position));
        ui.idleUntil(() -> bottom.styleViewModel.getSelectedItem().getStyleId() == 51L);

        // One more idle lets the work that follows the selection settle before the ready state,
        // seek bar and tooltip are read.
        ui.idle();
        assertTrue(bottom.styleViewModel.getSelectedItem().isReadyState());
        assertEquals(View.VISIBLE, bottom.seekBarGroup.getVisibility());
        TextView tooltip = ui.activity.findViewById(R.id.tooltip_name_text_view);
        assertEquals(bottom.styleViewModel.getSelectedItem().getName(), tooltip.getText().toString());
    }

    @Test
    public void modeListTapSwitchesTheCameraToVideo() {
        // Row 1 of the mode list is the video mode, as the assertions below require.
        click(itemView(bottom.cameraModeRecyclerView, 1));
        ui.idle();

        assertEquals(CameraModel.CameraMode.VIDEO, ui.cameraModel.cameraMode.getValue());
        assertEquals(1, bottom.cameraModeAdapter.getSelectedPosition());
    }

    @Test
    public void galleryButtonOpensTheGalleryWithAutoSaveOff() {
        CameraPrefs.getInstance().setAutoSave(false);
        click(bottom.galleryView);
        // getNextStartedActivity returns the intent passed to startActivity, so the check is on
        // the activity the tap launched.
        Intent started = shadowOf(ui.activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shutterTapDuringTheCountdownCancelsIt() {
        ui.cameraModel.setTimerType(TimerType.S_3);
        // With the timer set, the first tap starts a countdown instead of taking a picture; the
        // counter already reads 2 once the click returns.
        click(bottom.shutterButton);
        assertEquals(2, ui.cameraModel.takeTimerCount);

        // A second tap during the countdown resets the counter to 0. The empty taken-file name
        // shows that no picture was taken.
        click(bottom.shutterButton);
        assertEquals(0, ui.cameraModel.takeTimerCount);
        assertTrue(ui.cameraModel.getTakenFileName().isEmpty());
    }

    @Test
    public void powerBarDragSetsTheSelectedFilterPower() {
        click(bottom.filtersGroupButton);
        // The listener is driven by hand rather than by a touch on the bar; progress 40 becomes a
        // filter power of 0.4, that is progress divided by 100.
        PowerSeekBarListener listener = new PowerSeekBarListener(bottom);
        listener.onStartTrackingTouch(bottom.effectPowerSeekBar);
        listener.onProgressChanged(bottom.effectPowerSeekBar, 40, true);

        assertEquals(0.4f, bottom.cameraFilterViewModel.getSelectedSodaFilterModel().getPower(), 0.0001f);
    }

    @Test
    public void leftSwipeOnThePreviewAppliesTheNextFilter() {
        ui.idleUntil(() -> bottom.cameraFilterViewModel.getFilterList().size() > 1);
        SodaFilterListModel before = bottom.cameraFilterViewModel.getSelectedSodaFilterModel();

        // The swipe runs from x 290 to x 50 at a fixed y of 300, a right-to-left move over the
        // preview surface.
        CameraUiFixture.swipe(ui.activity.findViewById(R.id.take_camera_surface_view), 290, 300, 50, 300, 60);
        ui.idleUntil(() -> bottom.cameraFilterViewModel.getSelectedSodaFilterModel() != before);

        // assertSame checks that the filter now selected is the very model getNext gives for the
        // one selected before the swipe.
        assertSame(bottom.cameraFilterViewModel.getNext(before), bottom.cameraFilterViewModel.getSelectedSodaFilterModel());
        assertTrue(ui.cameraModel.swipeToLeft);
    }

    @Test
    public void nineSixteenTurnsTheBarWhiteOverThePreviewAndOtherRatiosGray() {
        // Each tap on the ratio button moves to the next ratio, so the loop taps until 9:16 is
        // reached.
        while (ui.cameraModel.getAspectRatio() != AspectRatioType.NINE_TO_SIXTEEN) {
            ui.click(R.id.take_ratio_btn);
        }
        // getCreatedFromResId tells which drawable resource the filter button's image was built
        // from.
        assertEquals(R.drawable.take_filter_white, shadowOf(bottom.takeFilters.getDrawable()).getCreatedFromResId());

        // One tap past 9:16 lands on 3:4, and the button image goes back to the gray one.
        ui.click(R.id.take_ratio_btn);
        assertEquals(AspectRatioType.THREE_TO_FOUR, ui.cameraModel.getAspectRatio());
        assertEquals(R.drawable.take_filter_gray, shadowOf(bottom.takeFilters.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerTapMarksItTappedAndOpensThePanelItPointsAt() {
        // The server's filter banner without a link, as the screen hands it on once it arrives.
        Banner banner = new Gson().fromJson("{\"id\":3,\"type\":\"CAMERA_TOOLTIP_IMAGE\",\"linkType\":\"IN_APP\","
                + "\"tooltipPosition\":\"FILTER\",\"displayTimes\":\"TIMES_3\",\"displayDuration\":\"5\",\"link\":\"\"}", Banner.class);
        // showBanner is called directly with the parsed banner, as the screen would call it once
        // the banner has arrived.
        bottom.showBanner(banner);
        ui.idle();
        assertTrue(bottom.bannerPopup.isShowing());

        // The tap goes to the main_layout inside the popup's content view.
        click(bottom.bannerPopup.getPopupWindow().getContentView().findViewById(R.id.main_layout));

        // The tapped mark is kept in BannerPreference, so the banner is recorded as tapped beyond
        // this popup.
        assertTrue(BannerPreference.getInstance().getBanner().isTabed());
        assertFalse(bottom.bannerPopup.isShowing());
        // The banner's FILTER tooltip position is what leads to the filter panel opening.
        assertEquals(View.VISIBLE, bottom.filterListGroup.getVisibility());
    }

    /**
     * Native graphics mode gives real layout bounds, which the overlap check below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openFilterPanelShowsItsItemsClearOfTheButtonsInFrontOfIt() {
        click(bottom.filtersGroupButton);
        assertTrue(bottom.filterListView.getChildCount() > 0);

        // The button row is in front of the list: each item must lie clear of what stays shown.
        View[] buttons = {bottom.galleryView, bottom.filtersGroupButton, bottom.shutterButton, bottom.closeButton};
        // Each child of the list is checked against each button. A button is skipped when it is
        // hidden or getGlobalVisibleRect reports no visible area.
        for (int i = 0; i < bottom.filterListView.getChildCount(); i++) {
            Rect item = new Rect();
            bottom.filterListView.getChildAt(i).getGlobalVisibleRect(item);
            for (View button : buttons) {
                Rect shown = new Rect();
                if (button.isShown() && button.getGlobalVisibleRect(shown)) {
                    assertFalse(item + " under " + shown, Rect.intersects(item, shown));
                }
            }
        }
    }
}
