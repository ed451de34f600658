/*
 * Hosts two TabPage child fragments, titled for QR scanning and Vuforia, above a bottom bar of two
 * equal-width tab views. onViewCreated registers this fragment as the shared back-key handler in
 * BaseTools if none is set and asks for storage permission. It then hides the toolbar, adds the
 * first page and builds the tabs. Tab clicks go through setIndexSelected, which hides the current
 * page, adds the target on first use with a back-stack entry, and shows it. Key presses on the
 * focused root view are routed to the registered handler through backlistener.
 */
package com.example.wtyvuforiaarkit;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.fragment.BaseFragment;
import com.jalnorio.webkit.baselib.i.KeyBackEventHandler;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.wtymainframekit.fragment.TabPage;

public class TabMain extends BaseFragment implements KeyBackEventHandler {
    private long exitTime = 0;
    private Fragment[] mFragments;
    /**
     * Starts at 0, matching the page initFragment adds first; setIndexSelected keeps it equal to
     * the shown page.
     */
    private int mIndex;
    private LinearLayout ll_rbtn_contain;
    private Toolbar mToolBar;
    private ImageView mToolBar_back;
    private View mToolBar_line;
    private ImageView mToolBar_finish;
    private TextView mToolBar_title;
    private ImageView mToolBar_more;
    private String themeColor;
    private static final int PERMISSION_REQUEST_CODE_STORAGE = 1;

    /**
     * Arguments must be attached before the fragment is added.
     */
    public static TabMain getInstance(Bundle args) {
        TabMain fragment = new TabMain();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.mo_wtymainframekit_replace_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The first screen to register keeps the slot; onDestroy releases it only if it is still
        // this fragment.
        if (BaseTools.getInstance().keyBackEventHandler == null) {
            BaseTools.getInstance().setKeyBackEventHandler(this);
        }
        if (!hasPermission()) {
            requestPermission();
        }

        // Must be set before initView, which calls startsWith on it.
        themeColor = "#EEEEEE";

        initView();
        initFragment();
        initBottom_navigation_bar();
    }

    private void initView() {
        mToolBar = rootView.findViewById(R.id.toolbar);
        mToolBar_back = rootView.findViewById(R.id.iv_back);
        mToolBar_line = rootView.findViewById(R.id.view_line);
        mToolBar_finish = rootView.findViewById(R.id.iv_finish);
        mToolBar_title = rootView.findViewById(R.id.toolbar_title);
        mToolBar_more = rootView.findViewById(R.id.iv_more);

        mToolBar_back.setVisibility(View.GONE);
        mToolBar_line.setVisibility(View.GONE);
        mToolBar_finish.setVisibility(View.GONE);
        mToolBar_more.setVisibility(View.GONE);

        // Only a '#' followed by six characters is parsed; "#EEEEEE" passes, though the toolbar is
        // hidden right after.
        if (themeColor.startsWith("#") && themeColor.length() == 7) {
            mToolBar.setBackgroundColor(Color.parseColor(themeColor));
        }
        mToolBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets a later screen register itself.
        if (BaseTools.getInstance().keyBackEventHandler == this) {
            BaseTools.getInstance().setKeyBackEventHandler(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initKeyBackListener();
    }

    /**
     * The root view must hold focus to receive key events, so this runs on every resume, after
     * each tab switch and from setOnKeyDown.
     */
    private void initKeyBackListener() {
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(backlistener);
        }
    }

    /**
     * Only page 0 is added here; page 1 is added when it is first selected.
     */
    private void initFragment() {
        mFragments = new Fragment[2];
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "二维码扫描");
                mFragments[i] = TabPage.getInstance(bundle);
            } else if (i == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "Vuforia");
                mFragments[i] = TabPage.getInstance(bundle);
            }
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // getTag is read before the fragment is added, so it is null and the page gets no tag.
        ft.add(R.id.fl_content, mFragments[0], mFragments[0].getTag());
        ft.addToBackStack(mFragments[0].getClass().getSimpleName());
        ft.commit();
    }

    private void initBottom_navigation_bar() {
        ll_rbtn_contain = rootView.findViewById(R.id.ll_rbtn_contain);
        for (int i = 0; i < 2; i++) {
            // Copied to a final local so each click listener keeps its own tab number.
            final int index = i;
            // Inflated without a parent; its layout params come from the addView call below.
            RelativeLayout tabView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.mo_wtymainframekit_tab_bottom_layout, null);
            ImageView iv_tab = tabView.findViewById(R.id.iv_tab);
            TextView tv_tab = tabView.findViewById(R.id.tv_tab);
            //默认字体颜色
            tv_tab.setTextColor(getActivity().getResources().getColor(R.color.colorDefult));
            if (i == 0) {
                tv_tab.setText("二维码扫描");
            } else if (i == 1) {
                tv_tab.setText("Vuforia");
            }

            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIndexSelected(index);
                }
            });

            // Each tab has width 0 and weight 1, so both tabs share the bar's width equally.
            LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            ll_rbtn_contain.addView(tabView, linearLP);
        }

        // With mIndex already 0, this only runs setTabDefult and returns; page 0 was already shown
        // by initFragment.
        setIndexSelected(0);
    }

    /*选中*/
    public void setIndexSelected(int index) {
        // Runs before the early return, so it happens even when the current tab is clicked again.
        setTabDefult(index);

        // Reselecting the shown tab commits no transaction.
        if (mIndex == index) {
            return;
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        //隐藏当前的fragment
        ft.hide(mFragments[mIndex]);
        //判断要显示的fragment是否存在
        if (!mFragments[index].isAdded()) {
            // The first visit to a page adds it with a back-stack entry; its tag is still null at
            // this point.
            Fragment fragment = mFragments[index];
            ft.add(R.id.fl_content, fragment, fragment.getTag());
            ft.show(fragment);
            ft.addToBackStack(fragment.getTag());
        } else {
            //显示需要显示的fragment
            ft.show(mFragments[index]);
        }
        ft.commit();
        // Updated after the commit, so the next call hides this page.
        mIndex = index;
        // Sets the same title for either tab.
        mToolBar_title.setText("二维码扫描");
        initKeyBackListener();
    }

    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Volume keys return false, so the system still changes the volume.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                return false;
            }

            // Any other key-down is passed to the registered handler as a back press and consumed;
            // key-up events fall through.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                BaseTools.getInstance().keyBackEventHandler.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
                return true;
            }

            return false;
        }
    };

    private boolean hasPermission() {
        // Below API 23, permissions are granted at install, so no check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void requestPermission() {
        // Uses the same API bound as hasPermission, so older devices never get a runtime request.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PERMISSION_REQUEST_CODE_STORAGE == requestCode) {
            // A denial asks again at once, unless the user chose not to be asked again. An empty
            // result, as when the request is interrupted, does not.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission();
            }
        } else {
            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Consumes every key with no action, so back presses forwarded here while this fragment is the
     * registered handler do nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Re-arms the key listener and the focus on the root view.
     */
    @Override
    public void setOnKeyDown() {
        initKeyBackListener();
    }

    public void setTabDefult(int index) {

    }
}
