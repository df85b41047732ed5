/*
 * Caches an id from SnoProvider in a static field, and reads or writes single strings in
 * app-private files. The id is computed once on first use with double-checked locking, so later
 * calls skip both the lock and the lookup. The file helpers report failure by returning null or
 * false and log the problem instead of throwing.
 */
package unnamed;

import android.content.Context;

import com.linecorp.sodacam.android.SodaApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileCache {
	private static final Logger LOG = new Logger(FileCache.class.getSimpleName());
	/**
	 * Must be volatile so a thread that sees a non-null value outside the lock also sees the fully
	 * written string.
	 */
	private static volatile String cachedId;

	public static String getCachedId() {
		if (cachedId == null) {
			synchronized (FileCache.class) {
				if (cachedId == null) {
					cachedId = SnoProvider.getSno(SodaApplication.getAppContext());
				}
			}
		}
		return cachedId;
	}

	/**
	 * Returns only the first line of the file, or null when opening or reading fails; an empty
	 * file also gives null because readLine returns null at end of stream.
	 */
	static String readFile(Context context, String fileName) {
		FileInputStream openFileInput = null;
		BufferedReader bufferedReader = null;
		String readLine;
		try {
			openFileInput = context.openFileInput(fileName);
			bufferedReader = new BufferedReader(new InputStreamReader(openFileInput));
			readLine = bufferedReader.readLine();
		} catch (IOException e) {
			LOG.warn("Fail to read file.");
			return null;
		} finally {
			// Both streams are closed even after a read failure, and a failure while closing is
			// logged but does not change the result.
			try {
				if (openFileInput != null) {
					openFileInput.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				LOG.warn("Fail to close file stream.");
			}
		}
		LOG.debug("Finished file reading.");
		return readLine;
	}

	/**
	 * Replaces the whole file with content, because FileWriter opened without an append flag
	 * truncates it first; returns false only if opening, appending or flushing throws.
	 */
	static boolean writeFile(Context context, String content, String fileName) {
		File fileStreamPath = context.getFileStreamPath(fileName);
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(fileStreamPath);
			fileWriter.append(content);
			fileWriter.flush();
		} catch (IOException e) {
			LOG.error("Fail to write file.", e);
			return false;
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					LOG.error("Fail to write file.", e);
				}
			}
		}
		// A failure while closing is logged but still reaches this true.
		return true;
	}
}
