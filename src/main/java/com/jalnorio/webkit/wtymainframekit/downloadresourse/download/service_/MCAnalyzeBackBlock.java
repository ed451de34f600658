/*
 * Callback that receives a service result together with the list it carries.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

import java.util.List;

public interface MCAnalyzeBackBlock {
    void OnAnalyzeBackBlock(MCServiceResult result, List array);
}
