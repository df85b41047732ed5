/*
 * Holds int constants under attribute names and has no behaviour. Each is a static final
 * compile-time constant, so the compiler copies its value into every class that reads it. Changing
 * a value here therefore requires recompiling those classes as well.
 */
package unnamed;

public final class AttrIds {
   public static final int coordinatorLayoutStyle = 2130837638;
   public static final int alpha = 2130837545;
   public static final int font = 2130837675;
   public static final int fontProviderAuthority = 2130837677;
   public static final int fontProviderCerts = 2130837678;
   public static final int fontProviderFetchStrategy = 2130837679;
   public static final int fontProviderFetchTimeout = 2130837680;
   public static final int fontProviderPackage = 2130837681;
   public static final int fontProviderQuery = 2130837682;
   public static final int fontStyle = 2130837683;
   public static final int fontVariationSettings = 2130837684;
   public static final int fontWeight = 2130837685;
   public static final int keylines = 2130837707;
   public static final int layout_anchor = 2130837711;
   public static final int layout_anchorGravity = 2130837712;
   public static final int layout_behavior = 2130837713;
   public static final int layout_dodgeInsetEdges = 2130837755;
   public static final int layout_insetEdge = 2130837764;
   public static final int layout_keyline = 2130837765;
   public static final int statusBarBackground = 2130837874;
   public static final int ttcIndex = 2130837933;
}
