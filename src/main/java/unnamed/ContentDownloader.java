package unnamed;

import com.linecorp.sodacam.android.infra.serverapi.ZipUtils;
import com.linecorp.sodacam.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking downloads of content files (splash media, banner images, content zips), run on the
 * caller's thread.
 */
public final class ContentDownloader {

    private static final OkHttpClient client = new OkHttpClient();

    private ContentDownloader() {
    }

    /**
     * Fetches url into path. The body goes to path + ".tmp" first and is renamed when complete,
     * so path never holds a partial file. Returns false for a non-2xx answer; network and file
     * errors throw.
     */
    public static boolean download(String url, String path) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File tmp = new File(path + ".tmp");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            file.delete();
            return tmp.renameTo(file);
        }
    }

    /**
     * Fetches the zip at url and unzips it with the password (used only if the archive is
     * encrypted) through a zip file and folder of this call's own next to dir, then moves the files
     * into dir. So two downloads of one item at once don't share their files, and a reader of dir
     * never sees a part-written file.
     */
    public static boolean download(String url, String dir, String password) throws IOException {
        File parent = new File(dir).getAbsoluteFile().getParentFile();
        parent.mkdirs();
        File zip = File.createTempFile(new File(dir).getName() + "_download", ".zip", parent);
        File unzipped = new File(zip.getPath() + ".files");
        try {
            return download(url, zip.getPath()) && ZipUtils.unzip(zip.getPath(), unzipped.getPath(), password)
                    && moveInto(unzipped, new File(dir));
        } finally {
            zip.delete();
            FileUtils.deleteRecursively(unzipped);
        }
    }

    /**
     * Moves each file under from to the same place under to, each in one rename that replaces the
     * file there.
     */
    private static boolean moveInto(File from, File to) {
        to.mkdirs();
        boolean moved = true;
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            moved &= file.isDirectory() ? moveInto(file, target) : file.renameTo(target);
        }
        return moved;
    }
}
