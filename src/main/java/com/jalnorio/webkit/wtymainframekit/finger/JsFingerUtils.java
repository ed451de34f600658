/*
 * Wraps the platform FingerprintManager. isFinger describes in a user-facing string whether
 * hardware and enrolled prints exist. startListening begins an authentication and relays each
 * platform callback to the given FingerListener. cancelListening ends the session through the
 * stored CancellationSignal. A failed match is sent as onFail with isCountLimit true.
 */
package com.jalnorio.webkit.wtymainframekit.finger;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * 指纹识别：FingerprintManager 的结果交给 FingerListener，一次不匹配算一次失败
 */
public class JsFingerUtils {
    private final FingerprintManager manager;
    private CancellationSignal cancellationSignal;
    private FingerListener listener;

    public JsFingerUtils(Activity activity) {
        manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Returns one of three messages rather than a flag. A null manager or missing hardware returns
     * before the enrollment check.
     */
    public String isFinger() {
        if (manager == null || !manager.isHardwareDetected()) {
            return "没有指纹识别模块";
        }
        if (!manager.hasEnrolledFingerprints()) {
            return "没有录入指纹";
        }
        return "支持指纹识别";
    }

    public void startListening(final FingerListener listener) {
        this.listener = listener;
        // A fresh signal for each session; cancelListening uses it to stop this authentication.
        cancellationSignal = new CancellationSignal();
        // Passes no CryptoObject and flags 0. The callbacks below only relay each platform event
        // to the listener.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSuccess(result);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onFail(true, "指纹不匹配");
            }
        }, null);
        listener.onStartListening();
    }

    /**
     * Does nothing when no session is active. Otherwise it cancels, clears the signal so a repeat
     * call does nothing, and reports onStopListening.
     */
    public void cancelListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
            listener.onStopListening();
        }
    }
}
