/*
 * Serializable bean of seven string fields describing an AR scene request. ApiVuforiaModule.loadAR
 * fills it and converts it to JSON for the "data" intent extra.
 */
package com.example.wtyvuforiaarkit;

import java.io.Serializable;

public class DataModel implements Serializable {
    /**
     * Scene name chosen by the caller, e.g. "zhongyiyao_my" or "zhongyiyao_vesal".
     */
    private String sceneName;
    private String imageName;
    private String androidURL;
    private String itemID;
    private String bookName;
    /**
     * Holds courseID in the download branch and an empty string in the my-ar branch, where
     * courseID goes into bookName instead.
     */
    private String appID;
    /**
     * Second '-'-separated segment of itemID in the download branch; an empty string for the my-ar
     * scene.
     */
    private String noun_type;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getAndroidURL() {
        return androidURL;
    }

    public void setAndroidURL(String androidURL) {
        this.androidURL = androidURL;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getNoun_type() {
        return noun_type;
    }

    public void setNoun_type(String noun_type) {
        this.noun_type = noun_type;
    }

}
