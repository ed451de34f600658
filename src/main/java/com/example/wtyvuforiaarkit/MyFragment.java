/*
 * Embeds a React Native app inside a Fragment. onAttach builds a ReactRootView and its own
 * ReactInstanceManager from the bundled JavaScript asset and a fixed list of native packages, then
 * starts the component COMPONENT_NAME. onCreateView returns that prebuilt view, and onDestroy
 * unmounts it and destroys the manager. The two getters reach the Application's ReactNativeHost
 * instead, which is a different manager from the one this fragment builds.
 */
package com.example.wtyvuforiaarkit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BV.LinearGradient.LinearGradientPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.corbt.keepawake.KCKeepAwakePackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnative.unity.view.UnityViewPackage;
import com.rnfs.RNFSPackage;
import com.rnziparchive.RNZipArchivePackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import io.realm.react.RealmReactPackage;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

public class MyFragment extends Fragment {

    /**
     * This must match the component name registered by the JavaScript bundle, or the root view has
     * nothing to render.
     */
    public static final String COMPONENT_NAME = "vesaliSDK";

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager; //应该是管理react的一个类

    /**
     * 我们在onAttach中进行创建ReactRootView，并启动实例
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Native modules and view managers exposed to JavaScript; a module the bundle calls must
        // come from one of these packages.
        List<ReactPackage> list = Arrays.<ReactPackage>asList(
                new RNZipArchivePackage(),
                new MainReactPackage(),
                new SplashScreenReactPackage(),
                new UnityViewPackage(),
                new RNDeviceInfo(),
                new RNFSPackage(),
                new LinearGradientPackage(),
                new OrientationPackage(),
                new KCKeepAwakePackage(),
                new RealmReactPackage(),
                new VectorIconsPackage(),
                new RNGestureHandlerPackage(),
                new SdkReactNativePackage(),
                new ReactVideoPackage(),
                new SafeAreaContextPackage()
        );
        mReactRootView = new ReactRootView(getActivity());
        // This manager belongs to the fragment alone and is separate from any manager held by the
        // application's ReactNativeHost.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setCurrentActivity(getActivity())
                .setApplication(getActivity()
                        .getApplication())
                .setBundleAssetName("index.android.bundle")
                .addPackages(list)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // Null initial props means the root component starts with no properties passed in from
        // Java.
        mReactRootView.startReactApplication(mReactInstanceManager, COMPONENT_NAME, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout is inflated here; the view built in onAttach is returned, because onAttach
        // always runs before onCreateView.
        return mReactRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after unmounting and destroying so a second onDestroy does nothing.
        if (mReactRootView != null) {
            // The app is unmounted before the manager is destroyed, so the root view is detached
            // from the instance while that instance still exists.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    protected ReactNativeHost getReactNativeHost() {
        // The cast requires the Application to implement ReactApplication; otherwise it throws
        // ClassCastException.
        return ((ReactApplication) getActivity().getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        // This returns the host's manager, not mReactInstanceManager, so calls made through it do
        // not reach the instance this fragment started.
        return getReactNativeHost().getReactInstanceManager();
    }
}
