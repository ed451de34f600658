/*
 * Callbacks a fingerprint session reports to its caller: listening started or stopped, success, a
 * failed match, and the platform's error and help messages.
 */
package com.jalnorio.webkit.wtymainframekit.finger;

import android.hardware.fingerprint.FingerprintManager;

/**
 * 指纹识别回调
 */
public interface FingerListener {
    void onStartListening();

    void onStopListening();

    void onSuccess(FingerprintManager.AuthenticationResult result);

    void onFail(boolean isCountLimit, String message);

    void onAuthenticationError(int errMsgId, CharSequence errString);

    void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
}
