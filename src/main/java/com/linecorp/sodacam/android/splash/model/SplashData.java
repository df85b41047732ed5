package com.linecorp.sodacam.android.splash.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.io.File;

/**
 * Splash entry parsed by Gson and passed between components as a Parcelable. Field initializers
 * act as defaults for keys missing from the JSON, because Gson runs the public no-arg constructor.
 */
public class SplashData implements Parcelable {

    /**
     * Root folder for downloaded splash media; every path from getLocalPath lies directly under
     * it.
     */
    public static String getLocalRootPath() {
        return MediaFileUtils.getAppFilesDir() + "/splash";
    }

    @SerializedName("id")
    private long id;

    @SerializedName("ad")
    private AdData ad;

    @SerializedName("display")
    private Display display;

    @SerializedName("fileUrl")
    private String fileUrl = "";

    @SerializedName("fileFullSizeUrl")
    private String fileFullSizeUrl = "";

    @SerializedName("link")
    private String link = "";

    @SerializedName("linkType")
    private String linkType = LinkType.IN_APP;

    @SerializedName("priority")
    private int priority = 1;

    @SerializedName("showCloseButton")
    private boolean showCloseButton = true;

    @SerializedName("type")
    private String type = MediaType.IMAGE;

    @SerializedName("lastDisplayTime")
    private long lastDisplayTime = 0;

    @SerializedName("downloaded")
    private boolean downloaded = false;

    @SerializedName("minAndroidOSVersion")
    private int minAndroidOSVersion;

    public SplashData() {
    }

    public AdData getAd() {
        return ad;
    }

    public Display getDisplay() {
        return display;
    }

    public long getId() {
        return id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileFullSizeUrl() {
        return fileFullSizeUrl;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public int getPriority() {
        return priority;
    }

    public String getType() {
        return type;
    }

    public long getLastDisplayTime() {
        return lastDisplayTime;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public int getMinAndroidOSVersion() {
        return minAndroidOSVersion;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    /**
     * The cached file name depends only on fileUrl and type, so two entries with the same URL
     * share one file. Video always gets ".vid"; any other type is treated as an image.
     */
    public String getLocalPath() {
        StringBuilder builder = new StringBuilder();
        builder.append(getLocalRootPath());
        builder.append(File.separator);
        builder.append(StringUtils.isEqual(type, MediaType.VIDEO) ? makeVideoFileName() : makeImageFileName());
        return builder.toString();
    }

    /**
     * The name is fileUrl.hashCode() plus the URL's extension, e.g. ".../banner.png" gives
     * "<hash>.png". The hash can be negative, so names may start with '-'. With no '.' anywhere in
     * the URL the extension falls back to jpg.
     */
    private String makeImageFileName() {
        String ext = FileUtils.getFileExtension(fileUrl);
        if (StringUtils.isEmpty(ext)) {
            ext = "jpg";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(fileUrl.hashCode());
        builder.append('.');
        builder.append(ext);
        return builder.toString();
    }

    private String makeVideoFileName() {
        StringBuilder builder = new StringBuilder();
        builder.append(fileUrl.hashCode());
        builder.append(".vid");
        return builder.toString();
    }

    public void setAd(AdData ad) {
        this.ad = ad;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileFullSizeUrl(String fileFullSizeUrl) {
        this.fileFullSizeUrl = fileFullSizeUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLastDisplayTime(long lastDisplayTime) {
        this.lastDisplayTime = lastDisplayTime;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setMinAndroidOSVersion(int minAndroidOSVersion) {
        this.minAndroidOSVersion = minAndroidOSVersion;
    }

    /**
     * Identity is the id alone. URLs, display data and download state are ignored, so updated
     * copies of the same id compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SplashData.class != o.getClass()) {
            return false;
        }
        SplashData that = (SplashData) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Same folding as Long.hashCode, consistent with equals on id; for example, id 1 gives 1.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly; a field added or moved here without
     * the same change there misreads every later field. Booleans go out as one byte each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(ad, flags);
        dest.writeParcelable(display, flags);
        dest.writeString(fileUrl);
        dest.writeString(fileFullSizeUrl);
        dest.writeString(link);
        dest.writeString(linkType);
        dest.writeInt(priority);
        dest.writeByte(showCloseButton ? (byte) 1 : (byte) 0);
        dest.writeString(type);
        dest.writeLong(lastDisplayTime);
        dest.writeByte(downloaded ? (byte) 1 : (byte) 0);
        dest.writeInt(minAndroidOSVersion);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a null string written there comes back
     * null, not "".
     */
    protected SplashData(Parcel in) {
        id = in.readLong();
        ad = in.readParcelable(AdData.class.getClassLoader());
        display = in.readParcelable(Display.class.getClassLoader());
        fileUrl = in.readString();
        fileFullSizeUrl = in.readString();
        link = in.readString();
        linkType = in.readString();
        priority = in.readInt();
        showCloseButton = in.readByte() != 0;
        type = in.readString();
        lastDisplayTime = in.readLong();
        downloaded = in.readByte() != 0;
        minAndroidOSVersion = in.readInt();
    }

    public static final Creator<SplashData> CREATOR = new Creator<SplashData>() {
        @Override
        public SplashData createFromParcel(Parcel source) {
            return new SplashData(source);
        }

        @Override
        public SplashData[] newArray(int size) {
            return new SplashData[size];
        }
    };
}
