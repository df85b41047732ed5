package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.linecorp.sodacam.android.utils.MediaFileUtils;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {

    @Test
    public void cacheClearDeletesOnlyFilesOlderThanTheCutoff() throws Exception {
        File dir = MediaFileUtils.getCacheDir();
        File old = new File(dir, "old.tmp");
        File recent = new File(dir, "recent.tmp");
        assertTrue(old.createNewFile() && recent.createNewFile());
        old.setLastModified(1_000_000L);
        recent.setLastModified(3_000_000L);

        CacheFileUtils.clearCacheFiles(2_000_000L);

        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void writtenJpegReadsBackWithItsSize() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File file = new File(MediaFileUtils.getAppFilesDir(), "photo.jpg");

        assertTrue(BitmapFileWriter.writeToFile(bitmap, Bitmap.CompressFormat.JPEG, 100, file.getPath()));
        assertArrayEquals(new int[]{40, 30}, BitmapUtils.getImageSize(new FileInputStream(file)));
        // No folder to write into: reported, not thrown.
        assertFalse(BitmapFileWriter.writeToFile(bitmap, Bitmap.CompressFormat.JPEG, 100, new File(file, "x/y.jpg").getPath()));
    }
}
