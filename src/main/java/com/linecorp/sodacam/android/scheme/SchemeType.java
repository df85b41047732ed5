package com.linecorp.sodacam.android.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppConfig;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import unnamed.Region;
import kotlin.text.StringsKt;

@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J \u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH&R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u0082\u0001\u0003\u0010\u0011\u0012\u00a8\u0006\u0013", d2 = {"Lcom/linecorp/sodacam/android/scheme/SchemeType;",
        "", "host", "", "(Ljava/lang/String;)V", "getHost", "()Ljava/lang/String;", "buildIntent",
        "Landroid/content/Intent;", "context", "Landroid/content/Context;", "schemeUri", "Landroid/net/Uri;",
        "needToForceLoadDb", "", "Companion", "Lcom/linecorp/sodacam/android/scheme/Default;",
        "Lcom/linecorp/sodacam/android/scheme/Go;", "Lcom/linecorp/sodacam/android/scheme/Album;",
        "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public abstract class SchemeType {
    public static final Companion Companion = new Companion(null);
    private static final String schemePrefix;
    @NotNull
    private final String host;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        @NotNull
        public final SchemeType fromHost(@Nullable String host) {
            if (host != null) {
                int hashCode = host.hashCode();
                if (hashCode != 3304) {
                    if (hashCode == 92896879 && host.equals("album")) {
                        return AlbumScheme.INSTANCE;
                    }
                } else if (host.equals("go")) {
                    return GoScheme.INSTANCE;
                }
            }
            return DefaultScheme.INSTANCE;
        }

        public final boolean matchesScheme(@Nullable String str) {
            return StringsKt.equals(SchemeType.getSchemePrefix(), str, true) || StringsKt.equals(SchemeType.getSchemePrefix() + "b", str, true);
        }
    }

    public SchemeType(String host, DefaultConstructorMarker marker) {
        this.host = host;
    }

    @NotNull
    public final String getHost() {
        return this.host;
    }

    @NotNull
    public abstract Intent buildIntent(@NotNull Context context, @NotNull Uri uri, boolean needToForceLoadDb);

    static {
        String str;
        Region location = AppConfig.region;
        if (location != null) {
            switch (location) {
                case CHINA:
                    str = "sodacn";
                    break;
                default:
                    str = "soda";
                    break;
            }
        } else {
            str = "soda";
        }
        schemePrefix = str;
    }

    public static final String getSchemePrefix() {
        return schemePrefix;
    }
}
