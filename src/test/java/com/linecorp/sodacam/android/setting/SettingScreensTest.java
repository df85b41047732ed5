/*
 * Robolectric tests for the debug settings screen, the licence screen and the save-route picker.
 * Each debug checkbox flips one DebugSettings flag and leaves the others as they were. The LUT
 * buttons convert files in the filter folder on external storage one way and back, and the tests
 * wait for the result files to appear because the work finishes asynchronously. The picker lists
 * two DCIM routes; a tap on a row stores that route in AppConfig and sets a RESULT_OK result.
 */
package com.linecorp.sodacam.android.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.snowcorp.sodacn.android.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;
import unnamed.DebugSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void debugSwitchesWriteTheirOwnSettings() {
        SettingDebugActivity activity = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        boolean male = DebugSettings.getInstance().isShowMale();
        boolean filterCtrl = DebugSettings.getInstance().isCameraShowFilterCtrl();
        boolean blur = DebugSettings.getInstance().isCameraBlur();
        boolean sharpen = DebugSettings.getInstance().isCameraSharpen();
        boolean location = DebugSettings.getInstance().isWaterMarkLocation();
        boolean filterName = DebugSettings.getInstance().isWaterMarkFilterName();
        boolean date = DebugSettings.getInstance().isWaterMarkDate();

        activity.findViewById(R.id.debug_show_male_checkbox).performClick();
        assertEquals(!male, DebugSettings.getInstance().isShowMale());
        // The checkbox with the fakeinput id is the one that flips the blur flag.
        activity.findViewById(R.id.debug_camera_fakeinput_checkbox).performClick();
        assertEquals(!blur, DebugSettings.getInstance().isCameraBlur());
        activity.findViewById(R.id.debug_water_mark_date).performClick();
        assertEquals(!date, DebugSettings.getInstance().isWaterMarkDate());

        // Flags whose boxes were not clicked keep the values read at the start.
        assertEquals(filterCtrl, DebugSettings.getInstance().isCameraShowFilterCtrl());
        assertEquals(sharpen, DebugSettings.getInstance().isCameraSharpen());
        assertEquals(location, DebugSettings.getInstance().isWaterMarkLocation());
        assertEquals(filterName, DebugSettings.getInstance().isWaterMarkFilterName());
    }

    @Test
    public void lutButtonsReverseTheFilterFolderFilesOneWayAndBack() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "filter");
        folder.mkdirs();
        File png = new File(folder, "lut_1.png");
        // Five known bytes stand in for the image, so the byte order of the output can be checked.
        Files.write(png.toPath(), new byte[]{1, 2, 3, 4, 5});
        File dat = new File(folder, "lut_1.dat");
        Activity activity = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();

        activity.findViewById(R.id.debug_filter_lut).performClick();
        // The output appears asynchronously, so the main looper is idled until the file exists.
        StubServerProcess.idleMainUntil(dat::exists);
        // Forward conversion wrote lut_1.dat with the bytes in reverse order: 1,2,3,4,5 becomes
        // 5,4,3,2,1.
        assertArrayEquals(new byte[]{5, 4, 3, 2, 1}, Files.readAllBytes(dat.toPath()));

        // The png is deleted so that its return proves the reverse button rebuilt it from the .dat
        // file.
        png.delete();
        activity.findViewById(R.id.debug_filter_lut_reverse).performClick();
        StubServerProcess.idleMainUntil(png::exists);
        // Reversing again restores the original order, 1,2,3,4,5.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(png.toPath()));
    }

    @Test
    public void licenceScreenShowsTheLicenceText() {
        SettingOpenSourceLicenseActivity activity = Robolectric.buildActivity(SettingOpenSourceLicenseActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.open_source_license_text);

        // The licence text is filled in after the screen starts, so the test waits for it to be
        // non-empty.
        StubServerProcess.idleMainUntil(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("Open source software used in this app"));
    }

    @Test
    public void routePickerOffersTheDcimFoldersAndStoresTheTappedOne() {
        // visible() makes the RecyclerView lay out its rows, so the row views have bounds to tap.
        SetSaveRouteActivity activity = Robolectric.buildActivity(SetSaveRouteActivity.class).setup().visible().get();
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(SaveRoute.DCIM_CAMERA, activity.adapter.getItem(0));
        assertEquals(SaveRoute.DCIM_SODA, activity.adapter.getItem(1));

        View row = activity.recyclerView.getChildAt(1);
        // The touch is aimed at the centre of the second row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point act as a tap on that row.
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(SaveRoute.DCIM_SODA, AppConfig.getInstance().getSaveRoute());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String folder = SaveRouteUtil.getSaveFolderPath();
        // The save folder is DCIM followed by the save_route_2 string.
        assertTrue(folder, folder.endsWith(Environment.DIRECTORY_DCIM + "/" + activity.getString(R.string.save_route_2)));
        // In this test environment the storage is reported as not writable.
        assertFalse(SaveRouteUtil.isStorageWritable());
    }
}
