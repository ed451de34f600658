/*
 * One tab bar entry of five strings, able to travel in intents and bundles as a Parcelable. A
 * parcel is read by position, so writeToParcel and the Parcel constructor must list the fields in
 * the same order.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签栏的一项
 */
public class BasicConfigBean implements Parcelable {
    private String tabName;
    private String tabIcon;
    private String selectIcon;
    private String imageUrl;
    private String selectIamgeUrl;

    public BasicConfigBean() {
    }

    /**
     * The order tabName, tabIcon, selectIcon, imageUrl, selectIamgeUrl must match writeToParcel;
     * adding a field means editing both.
     */
    protected BasicConfigBean(Parcel in) {
        tabName = in.readString();
        tabIcon = in.readString();
        selectIcon = in.readString();
        imageUrl = in.readString();
        selectIamgeUrl = in.readString();
    }

    /**
     * Android rebuilds instances through this static field, which must be public and named exactly
     * CREATOR.
     */
    public static final Creator<BasicConfigBean> CREATOR = new Creator<BasicConfigBean>() {
        @Override
        public BasicConfigBean createFromParcel(Parcel in) {
            return new BasicConfigBean(in);
        }

        @Override
        public BasicConfigBean[] newArray(int size) {
            return new BasicConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields round-trip as null.
        dest.writeString(tabName);
        dest.writeString(tabIcon);
        dest.writeString(selectIcon);
        dest.writeString(imageUrl);
        dest.writeString(selectIamgeUrl);
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSelectIamgeUrl() {
        return selectIamgeUrl;
    }

    public void setSelectIamgeUrl(String selectIamgeUrl) {
        this.selectIamgeUrl = selectIamgeUrl;
    }
}
