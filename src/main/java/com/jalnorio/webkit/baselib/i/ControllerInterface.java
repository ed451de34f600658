/*
 * View callbacks for loaded, empty and network-error data states.
 */
package com.jalnorio.webkit.baselib.i;

/**
 * 数据模型通知界面刷新
 */
public interface ControllerInterface {
    void updateView();

    void emptyUpdateView();

    void netErrorUpdateView();
}
