/*
 * Holds a fixed table of locale and Instagram profile link pairs and answers isInstagramShown from
 * it. The constructor fills the table with five pairs. isInstagramShown gives false outright in
 * the China region; otherwise it walks the table and returns true at the first locale for which
 * b.a returns true, or false if none does.
 */
package com.linecorp.sodacam.android.setting;

import androidx.core.app.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import unnamed.AppConfig2;
import unnamed.Region;

public class InstagramAccounts {

    public class InstagramAccount {
        public Locale locale;
        public String url;

        public InstagramAccount(Locale locale, String str) {
            this.locale = locale;
            this.url = str;
        }
    }

    /**
     * Filled once by the constructor; the order of entries only decides which locale is tried
     * first.
     */
    ArrayList<InstagramAccount> accounts = new ArrayList<>();

    public InstagramAccounts() {
        this.accounts.add(
                new InstagramAccount(Locale.KOREA, "https://www.instagram.com/example_kr/"));
        this.accounts.add(new InstagramAccount(Locale.JAPAN, "https://www.instagram.com/example_jp/"));
        this.accounts.add(
                new InstagramAccount(new Locale("th", "TH"), "https://www.instagram.com/example_th/"));
        this.accounts.add(
                new InstagramAccount(new Locale("vi", "VN"), "https://www.instagram.com/example_vn/"));
        this.accounts.add(
                new InstagramAccount(Locale.TAIWAN, "https://www.instagram.com/example_tw/"));
    }

    public boolean isInstagramShown() {
        // The region check runs before the table is read, so in China no locale in the table can
        // make this true.
        if (Region.CHINA == AppConfig2.region) {
            return false;
        }
        Iterator<InstagramAccount> it = this.accounts.iterator();
        while (it.hasNext()) {
            if (b.a(it.next().locale)) {
                return true;
            }
        }
        return false;
    }
}
