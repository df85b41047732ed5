package unnamed;

import com.linecorp.sodacam.android.infra.serverapi.ZipUtils;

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
     * Fetches the zip at url next to dir, unzips it into dir with the password (used only if the
     * archive is encrypted) and deletes the zip.
     */
    public static boolean download(String url, String dir, String password) throws IOException {
        String zipPath = dir + ".zip";
        try {
            return download(url, zipPath) && ZipUtils.unzip(zipPath, dir, password);
        } finally {
            new File(zipPath).delete();
        }
    }
}
