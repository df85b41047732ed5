/*
 * Derives a stable identifier for the device. It hashes the Android ID, prefixed "a", when one is
 * available. Otherwise it uses a random UUID kept in a file, prefixed "e", and generates and
 * writes that UUID on first use.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.security.MessageDigest;
import java.util.UUID;

class SnoProvider {
	private static final Logger log = new Logger(SnoProvider.class.getSimpleName());

	public static String getSno(Context context) {
		String uniqueID = "";
		String snoPrefix = "";
		String snoValue = "";
		try {
			final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!StringUtils.isEmpty(androidId)) {
				uniqueID = androidId;
				snoPrefix = "a";
			} else if (StringUtils.isEmpty(uniqueID)) {
				uniqueID = FileCache.readFile(SodaApplication.getAppContext(), "rand_id.mhg");
				if (TextUtils.isEmpty(uniqueID)) {
					final UUID uuid = UUID.randomUUID();
					uniqueID = uuid.toString();
					FileCache.writeFile(SodaApplication.getAppContext(), uniqueID, "rand_id.mhg");
				}
				snoPrefix = "e";
			}

			snoValue = hashSno(snoPrefix, uniqueID);
			log.info("getSNO " + snoValue);
			return snoValue;
		} catch (Exception e) {
			log.error(e);
		}

		return null;
	}

	/**
	 * Takes the MD5 of the ID bytes in the platform default charset and writes it as 32 hex
	 * characters. It keeps the last 23 and puts the prefix in front, giving 24 characters in all,
	 * such as "a" followed by 23 hex digits.
	 */
	public static String hashSno(String snoPrefix, String uniqueID) throws Exception {
		String hashSNOValue = "";
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(uniqueID.getBytes());
		byte[] hashValue = md5.digest();
		md5.reset();

		// Lower-case hex digits, high nibble first
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hashValue.length; i++) {
			// The mask removes the sign bits that come from widening a negative byte. For example,
			// byte 0xAF gives 0xA and then 0xF, which are written as "af".
			int tmp = (hashValue[i] >>> 4) & 0x0f;
			for (int j = 0; j < 2; j++) {
				if (tmp >= 0 && tmp <= 9) {
					sb.append((char) (tmp + '0'));
				} else {
					sb.append((char) (tmp - 10 + 'a'));
				}
				tmp = hashValue[i] & 0x0f;
			}
		}

		hashSNOValue = sb.toString();
		hashSNOValue = new String(hashSNOValue).substring(hashSNOValue.length() - 23, hashSNOValue.length());
		hashSNOValue = CommonUtils.newBuilderFromString(snoPrefix).append(hashSNOValue).toString();

		return hashSNOValue;
	}
}
