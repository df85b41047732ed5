/*
 * Maps each supported app language to a Locale plus display and API codes, and turns the device's
 * default locale into the locale the app uses. getCurrentLocale builds a lookup table on its first
 * call, keyed by exact Locale values including language-only forms such as ("fr",""), then
 * resolves Locale.getDefault() against it. A match is rewritten to the entry's apiCode with the
 * country of the entry's locale. Anything unmatched, including every English locale, is returned
 * unchanged.
 */
package com.linecorp.sodacam.android.infra.model;

import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess"})
public enum  Language {
    ENGLISH(Locale.US, "EN", "en"),
    /**
     * 日本
     */
    JAPANESE(Locale.JAPAN, "JA", "ja"),
    /**
     * 台湾
     */
    TAIWAN(Locale.TAIWAN, "ZH-Hant", "zh-hant"),
    /**
     * 香港
     */
    HONGKONG(new Locale("zh", "HK"), "ZH-Hant", "zh-hant"),
    /**
     * 中国
     */
    CHINA(Locale.CHINA, "ZH-Hans", "zh-hans"),
    /**
     * 韩国
     */
    KOREAN(Locale.KOREA, "KR", "ko"),
    /**
     * 西班牙
     */
    SPANISH(new Locale("es", "ES"), "ES", "es"),

    /**
     * 泰国
     */
    THAILAND(new Locale("th", "TH"), "TH", "th"),
    /**
     * 印尼
     */
    INDONESIAN(new Locale("in", "ID"), "ID", "in"),
    /**
     * 马来西亚
     */
    MALAY(new Locale("ms", "MY"), "MY", "ms"),
    /**
     * 越南
     */
    VIETNAMESE(new Locale("vi", "VN"), "VN", "vi"),
    /**
     * 巴西
     */
    BRASILEIRO(new Locale("pt", "BR"), "pt-BR", "pt-br"),
    /**
     * 葡萄牙
     */
    PORTUGUESE(new Locale("pt", "PT"), "pt-PT", "pt-pt"),
    /**
     * 印度
     */
    HINDI(new Locale("hi", "IN"), "IN", "hi"),
    /**
     * 俄罗斯
     */
    RUSSIAN(new Locale("ru", "RU"), "RU", "ru"),
    /**
     * 法国
     */
    FRENCH(Locale.FRANCE, "FR", "fr"),
    /**
     * 意大利
     */
    ITALIANO(new Locale("it", "IT"), "it", "it"),

    /**
     * 德国
     */
    DEUTSCH(new Locale("de", "DE"), "de", "de");

    // Built lazily by getCurrentLocale. A key must equal the default locale exactly, so
    // ("es","MX") finds no entry while ("es","US") and ("es","") both resolve to SPANISH.
    private static HashMap<Locale, Language> localeMap;

    // Its country is what getCurrentLocale puts into the rewritten locale; TAIWAN and HONGKONG
    // share both codes and differ only here.
    public final Locale locale;
    public final String displayCode;
    // Becomes the language part of the locale returned by getCurrentLocale, for example "zh-hant"
    // for TAIWAN.
    public final String apiCode;

    Language(Locale locale, String displayCode, String apiCode) {
        this.locale = locale;
        this.displayCode = displayCode;
        this.apiCode = apiCode;
    }

    public static Locale getCurrentLocale() {
        // The table is filled once and reused, so later calls only do the lookup below.
        if(null == localeMap) {
            localeMap = new HashMap<>();
            {
                // 日本
                localeMap.put(Locale.JAPAN, JAPANESE);
                localeMap.put(Locale.JAPANESE, JAPANESE);

                // 韩国
                localeMap.put(Locale.KOREA, KOREAN);
                localeMap.put(Locale.KOREAN, KOREAN);

                // 中国
                localeMap.put(Locale.CHINA, CHINA);
                localeMap.put(Locale.CHINESE, CHINA);
                localeMap.put(Locale.SIMPLIFIED_CHINESE, CHINA);
                localeMap.put(Locale.PRC, CHINA);

                // 台湾
                localeMap.put(Locale.TAIWAN, TAIWAN);
                localeMap.put(Locale.TRADITIONAL_CHINESE, TAIWAN);

                // 泰国
                localeMap.put(new Locale("th", "TH"), THAILAND);
                // Language-only keys catch device locales that have no country, e.g. ("th","")
                // resolves to THAILAND and comes back as th_TH.
                localeMap.put(new Locale("th", ""), THAILAND);

                // 法国
                localeMap.put(Locale.FRANCE, FRENCH);
                localeMap.put(Locale.FRENCH, FRENCH);

                // 西班牙
                localeMap.put(new Locale("es", "ES"), SPANISH);
                localeMap.put(new Locale("es", "US"), SPANISH);
                localeMap.put(new Locale("es", ""), SPANISH);

                // 印尼
                localeMap.put(new Locale("in", "IN"), INDONESIAN);
                localeMap.put(new Locale("in", "ID"), INDONESIAN);
                localeMap.put(new Locale("in", ""), INDONESIAN);

                // 巴西
                localeMap.put(new Locale("pt", "BR"), BRASILEIRO);
                // A bare ("pt","") resolves to BRASILEIRO and yields pt-br with country BR; only
                // ("pt","PT") reaches PORTUGUESE.
                localeMap.put(new Locale("pt", ""), BRASILEIRO);

                // 印度
                localeMap.put(new Locale("hi", "IN"), HINDI);
                localeMap.put(new Locale("hi", "ID"), HINDI);
                localeMap.put(new Locale("hi", ""), HINDI);

                // 俄罗斯
                localeMap.put(new Locale("ru", "RU"), RUSSIAN);
                localeMap.put(new Locale("ru", ""), RUSSIAN);

                // 马来西亚
                localeMap.put(new Locale("ms", "MY"), MALAY);
                localeMap.put(new Locale("ms", ""), MALAY);

                // 越南
                localeMap.put(new Locale("vi", "VN"), VIETNAMESE);
                localeMap.put(new Locale("vi", ""), VIETNAMESE);

                // 葡萄牙
                localeMap.put(new Locale("pt", "PT"), PORTUGUESE);

                // 意大利
                localeMap.put(new Locale("it", "IT"), ITALIANO);
                localeMap.put(new Locale("it", ""), ITALIANO);

                // 德国
                localeMap.put(new Locale("de", "DE"), DEUTSCH);
                localeMap.put(new Locale("de", ""), DEUTSCH);

            }
        }

        // Example: a default of ("zh","TW") matches TAIWAN and returns new Locale("zh-hant","TW"),
        // while ("es","MX") has no entry and is returned as is.
        Locale defaultLocale = Locale.getDefault();
        Language language = localeMap.get(defaultLocale);
        if(null == language) {
            return defaultLocale;
        } else {
            return new Locale(language.apiCode, language.locale.getCountry());
        }
    }
}
