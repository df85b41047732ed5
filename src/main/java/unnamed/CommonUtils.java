/*
 * Stateless static helpers used across the app. Most build strings with concatenation or
 * StringBuilder, and several then send the text to android.util.Log, DebugLogger,
 * com.igexin.b.a.c.b.a or a Logger. Others read or write SharedPreferences through
 * SodaApplication's application context, or chain setters on LutFilterModel. Methods that take a
 * StringBuilder append to the caller's builder, so its contents persist and grow after the call.
 * No method keeps state between calls.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterResType;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class CommonUtils {
    /**
     * Computes (p - lo1) * hi1 + lo2, so hi1 acts as a multiplier and not as an upper bound; for
     * example p=5, lo1=1, hi1=2, lo2=10 gives 4*2+10 = 18.
     */
    public static float mapValue(float p, float lo1, float hi1, float lo2) {
        return (p-lo1) *hi1+ lo2;
    }
    /**
     * String.valueOf(Object) turns a null str into "null", so a null counts as length 4; for
     * example ("abc", 2) gives 5 and (null, 2) gives 6.
     */
    public static int offsetByLength(String str, int len) {
        return String.valueOf(str).length() + len;
    }

    /**
     * Depends on each setter returning the model, so the three calls chain and the result is the
     * final model.
     */
    public static LutFilterModel applyLutFilter(LutFilterModel filter, LutFilterResType type, float power, int groupId) {
        return filter.setLutFilterResType(type).setDefaultFilterPower(power).setFilterGroupId(groupId);
    }

    public static LutFilterModel applyLipCheekFilter(LutFilterModel filter, LipColorResources lipColorRes, float power, String cheek, float cheekPower) {
        return filter.setLipItem(lipColorRes).setLipLutPower(power).setCheekLutPath(cheek).setCheekPower(cheekPower);
    }

    public static String concatIntString(String str, int len, String str2) {
        return str + len + str2;
    }

    /**
     * len is only the builder's initial capacity and never appears in the output, so (16, "a", 3)
     * yields "a3"; a negative len throws NegativeArraySizeException.
     */
    public static String concatWithIntegers(int len, String str, int str2) {
        return (new StringBuilder(len)).append(str).append(str2).toString();
    }

    public static String concatLong(String str, long l) {
        return str + l;
    }

    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatInteger(String str, Integer i, String str2) {
        return str + i + str2;
    }

    public static String concatObject(String str, Object o) {
        return str + o;
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Appends to the caller's builder and returns a snapshot, so the builder keeps the added text.
     */
    public static String appendToBuilder(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendErrorMessage(JSONException e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String str) {
        sb.append(parser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder newBuilderFromChar(char c) {
        return new StringBuilder().append(c);
    }

    public static StringBuilder newBuilderFromString(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderFromStringInt(String str, int len, String str2) {
        return new StringBuilder().append(str).append(len).append(str2);
    }

    public static StringBuilder newBuilderFromTwoPairs(String str, int len, String str2, int len2, String str3) {
        return new StringBuilder().append(str).append(len).append(str2).append(len2).append(str3);
    }

    public static StringBuilder newBuilderFromMarker(String str, SimpleTypeMarker marker, String str2) {
        return new StringBuilder().append(str).append(marker).append(str2);
    }

    /**
     * order() changes the byte order of the passed buffer itself. The returned float view shares
     * its content from the current position, with capacity remaining()/4 floats.
     */
    public static FloatBuffer toFloatBuffer(ByteBuffer byteBuffer) {
        return byteBuffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * i is a color resource id, resolved against the application context, not a raw ARGB value.
     */
    public static void setViewBackgroundColor(int i, View view) {
        view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(SodaApplication.getAppContext(), i));
    }

    /**
     * Wraps the code and the two strings in a UiError and delivers it on the calling thread.
     */
    public static void notifyUiError(int i, String str, String str2, IUiListener iUiListener) {
        UiError uiError = new UiError(i, str, str2);
        iUiListener.onError(uiError);
    }

    /**
     * Keys are autoboxed to Integer in the raw map; if two keys are equal, the later put
     * overwrites the earlier string.
     */
    public static void putFourEntries(int i, HashMap hashMap, String str, int i2, String str2, int i3, String str3, int i4, String str4) {
        hashMap.put(i, str);
        hashMap.put(i2, str2);
        hashMap.put(i3, str3);
        hashMap.put(i4, str4);
    }

    public static void logExceptionInfo(Exception e, StringBuilder sb) {
        sb.append(e.toString());
        com.igexin.b.a.c.b.a(sb.toString());
    }

    public static void logErrorWithMessage(Exception e, StringBuilder sb, String str) {
        sb.append(e.getMessage());
        Log.e(str, sb.toString());
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this call sees the new value.
     */
    public static void putPreferenceBoolean(String str, int i, String str2, boolean z) {
        android.content.SharedPreferences.Editor editor = SodaApplication.getAppContext().getSharedPreferences(str, i).edit();
        editor.putBoolean(str2, z);
        editor.apply();
    }

    /**
     * i is passed as the Base64 flags. sb2 receives all of sb, including any text sb held before
     * this call, not just the encoded part.
     */
    public static void appendEncodedBase64(String str, int i, StringBuilder sb, StringBuffer sb2) {
        sb.append(Base64.encodeToString(com.tencent.open.utils.i.i(str), i));
        sb2.append(sb.toString());
    }

    public static void logIoError(String str, IOException e, String str2) {
        Log.e(str2, str + e);
    }

    /**
     * String.format uses the default locale and throws IllegalFormatException when args don't
     * match str.
     */
    public static void appendFormatted(String str, Object[] args, StringBuilder sb, String str2) {
        sb.append(String.format(str, args));
        sb.append(str2);
    }

    public static void appendWithChar(StringBuilder sb, String str, char c, String str2) {
        sb.append(str);
        sb.append(c);
        sb.append(str2);
    }

    public static void appendAndLog(StringBuilder sb, String str, Logger logger) {
        sb.append(str);
        logger.debug(sb.toString());
    }

    public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    public static void appendAndLogThrowable(StringBuilder sb, String str, String str2, Throwable throwable) {
        sb.append(str);
        sb.append(str2);
        sb.append(throwable.toString());
        com.igexin.b.a.c.b.a(sb.toString());
    }

    public static void logThrowableInfo(Throwable throwable, StringBuilder sb) {
        sb.append(throwable.toString());
        com.igexin.b.a.c.b.a(sb.toString());
    }

    /**
     * If the flag field yields null, the Kotlin intrinsic throws with str naming the expression.
     * Otherwise the Boolean is unboxed.
     */
    public static boolean getBooleanFlag(Flags.BooleanFlagField booleanFlagField, int i, String str) {
        Boolean _boolean = booleanFlagField.get(i);
        Intrinsics.checkExpressionValueIsNotNull(_boolean, str);
        return _boolean;
    }

    /**
     * Returns an uncommitted editor, and changes take effect only once the caller calls apply() or
     * commit().
     */
    public static SharedPreferences.Editor getPreferencesEditor(String str, int i) {
        android.content.SharedPreferences prefs = SodaApplication.getAppContext().getSharedPreferences(str, i);
        return prefs.edit();
    }

    /**
     * new StringBuilder(str) throws NullPointerException for a null str, whereas newBuilderConcat
     * appends "null" instead.
     */
    public static StringBuilder newBuilderPair(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }

    public static StringBuilder newBuilderTriple(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static void logDebugError(Exception e, StringBuilder sb, String str) {
        sb.append(e.getMessage());
        DebugLogger.e(str, sb.toString());
    }

    public static void logWarning(String str, int i, String str2) {
        Log.w(str2, str + i);
    }

    public static void appendAndLogInfo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        com.igexin.b.a.c.b.a(sb.toString());
    }

    public static boolean getPreferenceBoolean(String str, int i, String str2, boolean z) {
        android.content.SharedPreferences prefs = SodaApplication.getAppContext().getSharedPreferences(str, i);
        return prefs.getBoolean(str2, z);
    }

    public static StringBuilder newBuilderConcat(String arg1, String arg2) {
        return new StringBuilder().append(arg1).append(arg2);
    }

    public static void logWarnConcat(String str, String str2, String str3) {
        Log.w(str3, str + str2);
    }

    public static void computeIntConcat(String str, int i) {
        str = str + i;
    }

    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static String concatWithInt(String str, int number) {
        return str + number;
    }
}
