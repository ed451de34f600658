/*
 * Shows a vertical RecyclerView of thumbnail sections and keeps its highlight in step with video
 * playback. Selection comes two ways. A tap in ThumbImageListAdapter reaches onItemClick, which
 * stores the model in ThreeVideoImageBaseView.currentThumbModel and sends a message to
 * ThreeVideoImageBaseView.mHandler. A once-a-second poll reads the player position, picks the last
 * section already reached and scrolls to it. Both paths share dirIndex and that static model, and
 * the poll sits out while the user drags. The list shows nothing until setData or the list
 * constructor builds it.
 */
package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtythreevideokit.R;
import com.jalnorio.webkit.wtythreevideokit.contants.ThreeVideoConfig;
import com.whatyplugin.base.model.MCXmlSectionModel;

import java.util.ArrayList;
import java.util.List;

public class ThumbsImageView extends RelativeLayout implements View.OnClickListener, ThumbImageListAdapter.OnItemClickListener {
	public static final String TAG = "ChapterDirView";
	public View mRootView;
	private RecyclerView recyclerView;
	private LayoutInflater inflater;
	private String themeColor;
	private ThumbImageListAdapter thumbListAdapter;
	private Context mContext;
	/**
	 * Sections in display order; the poll stops at the first later time, so times are expected to
	 * rise within each parent.
	 */
	private List<MCXmlSectionModel> list = new ArrayList<>();
	/**
	 * Created on the constructing thread, so the poll runs on that thread's looper, the same one
	 * that drives the views.
	 */
	private Handler mhandle = new Handler();
	private boolean isPause = false;
	private PopupWindow pop;
	/**
	 * Index into list of the selected section, written by taps and by the poll, read by
	 * setScrollTo and sent as "index".
	 */
	private int dirIndex = 0;


	public ThumbsImageView(Context context) {
		super(context);
		mContext = context;
	}

	public ThumbsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}

	public ThumbsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Builds the list and starts the poll before attach; the later onAttachedToWindow restart does
	 * not double the poll because startPlaybackPoll clears any pending run first.
	 */
	public ThumbsImageView(Context context, List data) {
		super(context);
		list = data;
		mContext = context;
		initAdapter();
		startPlaybackPoll();

	}

	public void setData(List data) {
		list = data;
		initAdapter();

	}

	/**
	 * Rebuilds the whole tree on every call. The old root is removed first, so repeated setData
	 * calls leave a single list, and a fresh adapter and scroll listener come with the new
	 * RecyclerView.
	 */
	private void initAdapter() {
		inflater = LayoutInflater.from(mContext);
		themeColor = SharedPreferencesUtil.getStringData(mContext, "THEMECOLOR", null);
		if (mRootView != null) {
			removeView(mRootView);
		}
		mRootView = inflater.inflate(R.layout.mo_wtythreevideokit_thumb_dir_layout, null);
		recyclerView = mRootView.findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		thumbListAdapter = new ThumbImageListAdapter(mContext);
		thumbListAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(thumbListAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// While the user drags, the poll leaves the list
				// alone; settling or idle lets it resume.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					isPause = true;
				} else {
					isPause = false;
				}
			}
		});
		thumbListAdapter.setData(list);
		this.addView(mRootView);
		thumbListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Clicks on any view other than back are ignored, and so is back when no popup was set.
		if (v.getId() == R.id.back) {
			if (pop != null) {
				pop.setFocusable(false);
				pop.dismiss();
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes list directly, so the adapter must hold the same list that initAdapter
		// gave it.
		MCXmlSectionModel model = list.get(position);
		dirIndex = position;
		if (ThreeVideoConfig.SmThreeVideo) {
			ThreeVideoImageBaseView.currentThumbModel = model;
		} else {
			ThreeVideoImageBaseView.currentThumbModel = model;
		}
		thumbListAdapter.notifyDataSetChanged();
		// Message what=1 carries the chosen section as "info" and its index as "index" to the
		// player's static handler.
		Message message = new Message();
		message.what = 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", model);
		bundle.putInt("index", dirIndex);

		message.setData(bundle);

		if (ThreeVideoConfig.SmThreeVideo) {
			ThreeVideoImageBaseView.mHandler.sendMessage(message);
		} else {
			ThreeVideoImageBaseView.mHandler.sendMessage(message);
		}

		if (pop != null) {
			pop.dismiss();
		}
	}

	/**
	 * Brings item dirIndex into view. If it lies above the first laid-out row or below the last,
	 * smoothScrollToPosition does the work. If it is already laid out, the view scrolls by that
	 * child's top so the child lands at the top. Example: rows 3 to 8 shown, dirIndex 5, child 2
	 * with top 240, so the list scrolls down 240 px.
	 */
	public void setScrollTo() {
		int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
		int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
		if (dirIndex < firstPosition) {
			recyclerView.smoothScrollToPosition(dirIndex);
		} else if (dirIndex <= lastPosition) {
			int index = dirIndex - firstPosition;
			// Keeps getChildAt within the laid-out children.
			if (index >= 0 && index < recyclerView.getChildCount()) {
				int top = recyclerView.getChildAt(index).getTop();
				recyclerView.smoothScrollBy(0, top);
			}
		} else {
			recyclerView.smoothScrollToPosition(dirIndex);
		}
	}

	public void setPop(PopupWindow pop) {
		this.pop = pop;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlaybackPoll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the pending run here ends the self-reposting chain for this view.
		stopPlaybackPoll();

	}

	/**
	 * Re-posts itself every 1000 ms whether paused or not; only removeCallbacks on detach ends the
	 * chain. Starting it again (on attach) replaces the pending run, so one chain runs.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// While paused only the body is skipped; the repost below still runs, so polling
			// resumes when dragging ends.
			if (!isPause) {
				long CurrentTime = ThreeVideoImageBaseView.fm_video_screen.getVideoView().getCurrentPosition();
				MCXmlSectionModel model = null;
				try {
					// Keeps the last section of the current parent whose time is at or before the
					// position. Example: times 0, 30000 and 60000 ms with a position of 45000
					// select the 30000 entry, and the loop breaks at 60000.
					for (int i = 0; i < list.size(); i++) {
						if (ThreeVideoConfig.SmThreeVideo) {
							if (!list.get(i).getParentModel().getId().equals(ThreeVideoImageBaseView.currentModel.getParentModel().getId())) {
								continue;
							}
						} else {
							if (!list.get(i).getParentModel().getId().equals(ThreeVideoImageBaseView.currentModel.getParentModel().getId())) {
								continue;
							}
						}
						if (list.get(i).getTime() > CurrentTime) {
							break;
						} else {
							model = list.get(i);
							dirIndex = i;

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reference comparison, so the list scrolls and redraws only when the reached
				// section changes, not on every tick.
				if (model != null && (ThreeVideoConfig.SmThreeVideo ? ThreeVideoImageBaseView.currentThumbModel != model
						: ThreeVideoImageBaseView.currentThumbModel != model)) {
					if (ThreeVideoConfig.SmThreeVideo) {
						ThreeVideoImageBaseView.currentThumbModel = model;
					} else {
						ThreeVideoImageBaseView.currentThumbModel = model;
					}
					setScrollTo();
					thumbListAdapter.notifyDataSetChanged();
				}

			}
			mhandle.postDelayed(this, 1000);
		}
	};


	/**
	 * Removing first leaves exactly one pending run whichever caller starts it.
	 */
	private void startPlaybackPoll() {
		mhandle.removeCallbacks(runnable);
		mhandle.postDelayed(runnable, 1000);
	}

	private void stopPlaybackPoll() {
		mhandle.removeCallbacks(runnable);

	}

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds, without wrapping hours.
	 * Example: 3725000 ms gives 3725 s, which formats as "01:02:05".
	 */
	public static String getFormatHMS(long time) {
		time = time / 1000;//总秒数
		int s = (int) (time % 60);//秒
		int m = (int) (time / 60 % 60);//分
		int h = (int) (time / 3600);//时

		return String.format("%02d:%02d:%02d", h, m, s);
	}
}
