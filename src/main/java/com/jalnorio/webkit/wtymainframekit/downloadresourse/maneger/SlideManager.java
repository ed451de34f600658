/*
 * Keeps at most one SlideLayout row open. Each row reports its open or closed state through
 * onChange. Before a row starts a drag, closeAll(layout) shuts whichever other row is recorded as
 * open.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.widget.SlideLayout;

/**
 * 同一时间只打开一行
 */
public class SlideManager {
    /**
     * The row last reported open, or null when no row is open.
     */
    private SlideLayout openLayout;

    public void onChange(SlideLayout layout, boolean isOpen) {
        if (isOpen) {
            openLayout = layout;
        } else if (openLayout == layout) {
            openLayout = null;
        }
    }

    /** 关闭其它已打开的行，有关闭时返回 true */
    public boolean closeAll(SlideLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.close();
            openLayout = null;
            return true;
        }
        return false;
    }

    public void closeAll() {
        if (openLayout != null) {
            openLayout.close();
            openLayout = null;
        }
    }
}
