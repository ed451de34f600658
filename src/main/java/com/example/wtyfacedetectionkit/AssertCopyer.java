package com.example.wtyfacedetectionkit;

/**
 * 同主框架的 AssertCopyer
 */
public class AssertCopyer extends com.jalnorio.webkit.wtymainframekit.utils.AssertCopyer {
}
