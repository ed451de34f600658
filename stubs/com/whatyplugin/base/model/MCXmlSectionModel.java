/*
 * Stand-in for a plugin library's model (com.whatyplugin.base.model.MCXmlSectionModel, which cannot
 * be had): one section of a video's table of contents, its start time in ms, its slide image and its
 * parent.
 */
package com.whatyplugin.base.model;

import java.io.Serializable;

public class MCXmlSectionModel implements Serializable {
    private String id;
    private String title;
    private long time;
    private String image;
    private MCXmlSectionModel parentModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public MCXmlSectionModel getParentModel() {
        return parentModel;
    }

    public void setParentModel(MCXmlSectionModel parentModel) {
        this.parentModel = parentModel;
    }
}
