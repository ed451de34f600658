/*
 * Full-screen page for one resource, passed as the "sfpModel" argument. onCreateView builds a
 * ThreeVideoPlayView and publishes it and the current section through ThreeVideoBaseFragment's
 * static fields. It sets SmThreeVideo false so that section lists read the fragment's state, and
 * onDestroyView sets it back to true and destroys the player. The section button opens a popup
 * list, image or plain by model type.
 */
package com.jalnorio.webkit.wtythreevideokit.play;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorio.webkit.wtythreevideokit.R;
import com.jalnorio.webkit.wtythreevideokit.contants.ThreeVideoConfig;
import com.jalnorio.webkit.wtythreevideokit.model.SFPItemModel;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoBaseFragment;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoBaseView;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThumbsImageView;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThumbsView;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

/**
 * 全屏三分屏播放页（参数 "sfpModel"）：返回发出退出全屏（30033，video_image 为 30069），
 * "目录" 弹出章节列表
 */
public class ThreeVideoPlayFragment extends ThreeVideoBaseFragment {
    private ThreeVideoPlayView player;
    private PopupWindow pop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold a serialized SFPItemModel; a missing argument throws here.
        final SFPItemModel model = (SFPItemModel) getArguments().getSerializable("sfpModel");
        final boolean image = "video_image".equals(model.getType());
        final View root = inflater.inflate(R.layout.mo_wtythreevideokit_play_fragment_layout, container, false);
        player = new ThreeVideoPlayView(getActivity());
        ((ViewGroup) root.findViewById(R.id.fl_player)).addView(player);
        // setData also points ThreeVideoBaseView.currentModel at the first section, which is
        // copied two lines below.
        player.setData(model);
        // A separate static from ThreeVideoBaseView.fm_video_screen; it is set so that the
        // fragment's handler seeks this player.
        fm_video_screen = player;
        currentModel = ThreeVideoBaseView.currentModel;
        ThreeVideoConfig.SmThreeVideo = false;
        ((TextView) root.findViewById(R.id.tv_title)).setText(model.getTitle());
        root.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page does not close itself; the host acts on the code, which is sent with an
                // empty bundle.
                Tools.getInstance().listener.onController(image ? 30069 : 30033, new Bundle());
            }
        });
        root.findViewById(R.id.tv_sections).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image) {
                    ThumbsImageView list = new ThumbsImageView(getActivity(), player.getSections());
                    // Each tap builds a new list and popup; the pop field keeps only the latest
                    // one.
                    list.setPop(showPop(root, list));
                } else {
                    ThumbsView list = new ThumbsView(getActivity(), player.getSections());
                    list.setPop(showPop(root, list));
                }
            }
        });
        return root;
    }

    private PopupWindow showPop(View root, View list) {
        // The popup is two fifths of the screen width (1080 px gives 432 px) and full height; true
        // makes it focusable.
        pop = new PopupWindow(list, root.getResources().getDisplayMetrics().widthPixels * 2 / 5, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background is set so that the focusable popup closes on an outside touch or on back.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown against the top end corner of the window.
        pop.showAtLocation(root, Gravity.END | Gravity.TOP, 0, 0);
        return pop;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open popup so it does not outlive the page's views.
        if (pop != null) {
            pop.dismiss();
        }
        player.onDestroy();
        // Restored so that section lists shown elsewhere read ThreeVideoBaseView's state again.
        ThreeVideoConfig.SmThreeVideo = true;
    }
}
