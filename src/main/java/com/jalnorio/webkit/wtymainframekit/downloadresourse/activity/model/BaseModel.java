/*
 * Holds the ControllerInterface that a subclass model calls back to refresh its screen once data
 * is ready.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.model;

import com.jalnorio.webkit.baselib.i.ControllerInterface;

/**
 * 数据模型基类：持有要刷新的界面
 */
public class BaseModel {
    protected ControllerInterface controller;

    public BaseModel(ControllerInterface controller) {
        this.controller = controller;
    }
}
