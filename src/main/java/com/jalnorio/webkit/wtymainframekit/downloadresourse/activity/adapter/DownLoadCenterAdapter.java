/*
 * Drives a RecyclerView list of downloaded items grouped into four sections (video, document,
 * other and AR), each led by one header row when it has entries. setData splits the full node list
 * into the section lists and sets the header counts. getItemCount, getItemViewType and
 * onBindViewHolder then map a flat row position onto a header or a section entry by adding section
 * sizes and header counts. Each bound row gets swipe wiring through a shared SlideManager, a
 * checkbox shown in select mode, a delete handler and a click path to an OnItemClickListener.
 * Deletes and check toggles message DownLoadCenterActivity.mHandler: 1 after a delete, 2 after a
 * selection change.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownLoadCenterActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger.SlideManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.RequestUrl;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.widget.SlideLayout;
import com.jalnorio.webkit.wtymainframekit.utils.FileUtil;
import com.jalnorio.webkit.wtymainframekit.utils.ImageLoaderUtil;
import com.jalnorio.webkit.wtymainframekit.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the adapter itself can be set on each inflated item row's
 * root view; see onClick near the end.
 */
public class DownLoadCenterAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View types returned by getItemViewType: section header rows, plain rows for documents, other
     * files and AR, and video rows that carry a loaded thumbnail.
     */
    private static final int HEAD = 0;
    private static final int ITEM = 1;
    private static final int ITEM_VIDEO = 2;
    private final Activity activity;
    /**
     * Holds every node passed to setData, in its given order. getItemCount, checkAllCheckBox and
     * isAllCheckBox read it, and each delete handler removes from it as well as from the section
     * list.
     */
    public List<MCDownloadVideoNode> nodeList = new ArrayList<>();
    /**
     * Section partitions of nodeList built by setData; each keeps nodeList's relative order, and
     * the onBind position arithmetic indexes into them.
     */
    public List<MCDownloadVideoNode> videoList = new ArrayList<>();
    public List<MCDownloadVideoNode> docList = new ArrayList<>();
    public List<MCDownloadVideoNode> otherList = new ArrayList<>();
    public List<MCDownloadVideoNode> ARList = new ArrayList<>();
    /**
     * One manager shared by every row's SlideLayout, so open/close events and closeAll requests
     * from any row go through the same object; the adapter also closes all rows before deletes and
     * mode changes.
     */
    private final SlideManager slideManager;
    /**
     * Selection mode: when true, bound rows show the checkbox and a row tap toggles selection
     * instead of reporting an item click.
     */
    private boolean isShowCheckBox = false;
    /**
     * Singleton download queue; every delete handler removes the node's entry from it by section
     * id.
     */
    private final MCDownloadQueue queue;
    /**
     * Header row counts per section, each 0 or 1 as set in setData; a delete that empties a section
     * sets its count to 0. All position arithmetic adds these to the section sizes.
     */
    public int videotitle = 0;
    public int doctitle = 0;
    public int arTitle = 0;
    public int othertitle = 0;
    /**
     * Replaced and refilled by getDeleteSize with the checked nodes of all four sections.
     */
    public List<MCDownloadVideoNode> deleteList = new ArrayList<>();

    public DownLoadCenterAdapter(Activity activity) {
        this.activity = activity;
        // The queue comes from its singleton, while slideManager is created for each adapter
        // instance.
        queue = MCDownloadQueue.getInstance();
        slideManager = new SlideManager();
    }

    /**
     * Header rows get no click listener; item rows register the adapter on their root view.
     * getItemViewType yields only these three types, so the null return is not reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            View view = View.inflate(activity, R.layout.mo_wtymainframekit_download_title_layout, null);
            return new TitleHolder(view);
        } else if (viewType == ITEM_VIDEO) {
            View view = View.inflate(activity, R.layout.mo_wtymainframekit_download_item_video_layout, null);
            ItemVideoHolder itemHolder = new ItemVideoHolder(view);
            view.setOnClickListener(this);
            return itemHolder;
        } else if (viewType == ITEM) {
            View view = View.inflate(activity, R.layout.mo_wtymainframekit_download_item_layout, null);
            ItemHolder itemHolder = new ItemHolder(view);
            view.setOnClickListener(this);
            return itemHolder;
        }
        return null;
    }

    /**
     * Tests the header positions first, then the video, document and other ranges; any position
     * left over is read as an AR entry. Example with 2 videos and 3 documents: row 0 is the video
     * header, rows 1 to 2 are videos, row 3 is the document header and rows 4 to 6 are documents.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The four labels are the Chinese section names for video, document, other and AR; each
        // header test also needs its section to be non-empty, so an empty section never gets a
        // label.
        if (position == 0 && videoList.size() > 0) {
            ((TitleHolder) holder).tv_download.setText("视频");
        } else if (position == videotitle + videoList.size() && docList.size() > 0) {
            ((TitleHolder) holder).tv_download.setText("文档");
        } else if (position == videotitle + doctitle + videoList.size() + docList.size() && otherList.size() > 0) {
            ((TitleHolder) holder).tv_download.setText("其他");
        } else if (position == videotitle + doctitle + othertitle + videoList.size() + docList.size() + otherList.size() && ARList.size() > 0) {
            ((TitleHolder) holder).tv_download.setText("AR");
        } else if (position > 0 && position < videotitle + videoList.size()) {
            // Subtracting the single header row above turns position 1 into videoList index 0.
            final int listIndex = position - videotitle;
            final MCDownloadVideoNode node = videoList.get(listIndex);
            onBindVideoViewHolder((ItemVideoHolder) holder, node, videoList, position, listIndex, videotitle);
        } else if (position > videotitle + videoList.size() && position < videotitle + doctitle + videoList.size() + docList.size()) {

            // Skips the video header, the videos and the document header; in the example, position
            // 5 gives 5 - (1 + 1 + 2) = 1.
            int listIndex = position - (videotitle + doctitle + videoList.size());
            final MCDownloadVideoNode node = docList.get(listIndex);
            ItemHolder itemHolder = (ItemHolder) holder;
            onBindViewHolder(itemHolder, node, position);

            // Each delete handler closes over position and node as they were at bind time; the
            // notifyItemRangeChanged call below rebinds later rows so their handlers pick up the
            // shifted positions.
            itemHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes a live task through MCDownloadHelper or, when no task exists for the
                    // id, deletes the node's rows from the download-info table by sectionId. In
                    // both cases the queue entry is removed as well.
                    try {
                        DownloadTask downloadTaskById = MCDownloadHelper.getInstance().getDownloadTaskById(docList.get(position - (videoList.size() + videotitle + doctitle)).getTaskId());
                        if (downloadTaskById == null) {
                            activity.getContentResolver().delete(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                                    "sectionId=?", new String[]{String.valueOf(node.getSectionId())});
                        } else {
                            MCDownloadHelper.getInstance().deleteTask(downloadTaskById);
                        }
                        queue.deleteTaskBySectionId(docList.get(position - (videoList.size() + videotitle + doctitle)).getSectionId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The list updates run even if a step above threw, because the catch only
                    // prints the stack trace.
                    docList.remove(position - (videoList.size() + videotitle + doctitle));
                    // Row position minus the header rows up to this section is used as the
                    // nodeList index, which presumes nodeList is ordered by section: video,
                    // document, other, AR.
                    nodeList.remove(position - (videotitle + doctitle));
                    slideManager.closeAll();
                    notifyItemRemoved(position);
                    // Rebinds from position onward unless the removed entry was the section's
                    // last. Example: deleting position 4 (index 0) of three documents leaves 2,
                    // and 0 != 2, so rows from 4 are rebound. Deleting position 6 (index 2) also
                    // leaves 2, so nothing is rebound.
                    if (position - (videoList.size() + videotitle + doctitle) != docList.size()) {
                        notifyItemRangeChanged(position, getItemCount() - position);
                    }
                    // When the section empties, its header count drops to 0, so getItemCount and
                    // every position sum lose that row. The header sits at position - 1 because
                    // the removed entry was the only one left.
                    if (docList.isEmpty()) {
                        doctitle = 0;
                        notifyItemRemoved(position - 1);
                    }
                    // Message 1 tells the activity that a delete happened.
                    DownLoadCenterActivity.mHandler.sendEmptyMessage(1);
                }
            });
        } else if (position > videotitle + videoList.size() + doctitle + docList.size() && position < videotitle + doctitle + videoList.size() + docList.size() + otherList.size() + othertitle) {

            // Skips both earlier sections and all three headers up to and including the other
            // header.
            int listIndex = position - (videotitle + doctitle + othertitle + videoList.size() + docList.size());
            final MCDownloadVideoNode node = otherList.get(listIndex);
            ItemHolder itemHolder = (ItemHolder) holder;
            onBindViewHolder(itemHolder, node, position);

            // Same delete sequence as the document rows, with every index offset extended by the
            // document section and the other header.
            itemHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DownloadTask downloadTaskById = MCDownloadHelper.getInstance().getDownloadTaskById(otherList.get(position - (videoList.size() + docList.size() + videotitle + doctitle + othertitle)).getTaskId());
                        if (downloadTaskById == null) {
                            activity.getContentResolver().delete(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                                    "sectionId=?", new String[]{String.valueOf(node.getSectionId())});
                        } else {
                            MCDownloadHelper.getInstance().deleteTask(downloadTaskById);
                        }
                        queue.deleteTaskBySectionId(otherList.get(position - (videoList.size() + docList.size() + videotitle + doctitle + othertitle)).getSectionId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    otherList.remove(position - (videoList.size() + docList.size() + videotitle + doctitle + othertitle));
                    // The nodeList index subtracts the three headers that precede this row.
                    nodeList.remove(position - (videotitle + doctitle + othertitle));
                    slideManager.closeAll();
                    notifyItemRemoved(position);
                    if (position - (videoList.size() + docList.size() + videotitle + doctitle + othertitle) != otherList.size()) {
                        notifyItemRangeChanged(position, getItemCount() - position);
                    }
                    if (otherList.isEmpty()) {
                        othertitle = 0;
                        notifyItemRemoved(position - 1);
                    }
                    DownLoadCenterActivity.mHandler.sendEmptyMessage(1);
                }
            });
        } else {
            // Fallback branch: the offset covers all three earlier sections and all four header
            // counts, so the first row after the AR header maps to ARList index 0.
            int listIndex = position - (videoList.size() + docList.size() + otherList.size() + videotitle + doctitle + othertitle + arTitle);
            final MCDownloadVideoNode node = ARList.get(listIndex);
            ItemHolder itemHolder = (ItemHolder) holder;
            onBindViewHolder(itemHolder, node, position);

            itemHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DownloadTask downloadTaskById = MCDownloadHelper.getInstance().getDownloadTaskById(ARList.get(position - (videoList.size() + docList.size() + otherList.size() + videotitle + doctitle + othertitle + arTitle)).getTaskId());
                        if (downloadTaskById == null) {
                            activity.getContentResolver().delete(
                                    DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                                    "sectionId=?", new String[]{String.valueOf(node.getSectionId())});
                        } else {
                            MCDownloadHelper.getInstance().deleteTask(downloadTaskById);
                        }
                        queue.deleteTaskBySectionId(ARList.get(position - (videoList.size() + docList.size() + otherList.size() + videotitle + doctitle + othertitle + arTitle)).getSectionId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ARList.remove(position - (videoList.size() + docList.size() + otherList.size() + videotitle + doctitle + othertitle + arTitle));
                    nodeList.remove(position - (videotitle + doctitle + othertitle + arTitle));
                    slideManager.closeAll();
                    notifyItemRemoved(position);
                    if (position - (videoList.size() + docList.size() + otherList.size() + videotitle + doctitle + othertitle + arTitle) != ARList.size()) {
                        notifyItemRangeChanged(position, getItemCount() - position);
                    }
                    // Resetting arTitle keeps getItemCount in step once the last AR entry is gone.
                    if (ARList.isEmpty()) {
                        arTitle = 0;
                        notifyItemRemoved(position - 1);
                    }
                    DownLoadCenterActivity.mHandler.sendEmptyMessage(1);
                }
            });
        }
        if (videotitle == 0 && doctitle == 0 && othertitle == 0 && arTitle == 0) {
            ((TitleHolder) holder).tv_download.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a video row: thumbnail, name, size, checkbox, swipe and click wiring. dataList is
     * videoList, and titleSize is the header count above the videos, which the delete handler uses
     * to turn position into a nodeList index.
     */
    private void onBindVideoViewHolder(final ItemVideoHolder holder, final MCDownloadVideoNode node, final List<MCDownloadVideoNode> dataList, final int position, final int listIndex, final int titleSize) {
        // Relative image paths are resolved against RequestUrl.WEBTRN_TEST_LOCAL_URL with the text
        // learnspace removed. Values starting with http, https included, are used unchanged.
        final String combineUrl = (!node.getCourseImageUrl().startsWith("http")) ? RequestUrl.WEBTRN_TEST_LOCAL_URL.replace("learnspace", "") + node.getCourseImageUrl() : node.getCourseImageUrl();
        ImageLoaderUtil.showImage(holder.iv_download, combineUrl, R.mipmap.default_bg);

        holder.tv_download.setText(node.getFilename());

        holder.tv_net.setText(FileUtil.FormetFileSizeSmall(node.getFileSize()));

        // Visibility and icon are set on every bind because holders are reused across rows;
        // checked rows get the fill drawable tinted with the theme colour.
        if (isShowCheckBox) {
            holder.iv_checkbox.setVisibility(View.VISIBLE);
            if (node.isChecked()) {
                holder.iv_checkbox.setImageDrawable(Tools.getInstance().getAlphaBitmap(activity, R.drawable.select_round_fill, VideoConfig.THEMECOLOR_STRING));
            } else {
                holder.iv_checkbox.setImageResource(R.drawable.select_round_stroke);
            }
        } else {
            holder.iv_checkbox.setVisibility(View.GONE);
        }

        // The position goes into both tags so that the adapter's onClick and the slide-layout
        // click can report it to mOnItemClickListener.
        holder.itemView.setTag(position);
        holder.slide_layout.setTag(position);
        // setUnMove(false) and the state listener are reapplied on each bind, routing this row's
        // open/close events into the shared slideManager.
        holder.slide_layout.setUnMove(false);
        holder.slide_layout.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
            @Override
            public void onChange(SlideLayout layout, boolean isOpen) {
                slideManager.onChange(layout, isOpen);
            }

            @Override
            public boolean closeAll(SlideLayout layout) {
                return slideManager.closeAll(layout);
            }
        });

        // The video delete uses the captured node for the task lookup and listIndex for
        // dataList.
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DownloadTask downloadTaskById = MCDownloadHelper.getInstance().getDownloadTaskById(node.getTaskId());
                    if (downloadTaskById == null) {
                        activity.getContentResolver().delete(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                                "sectionId=?", new String[]{String.valueOf(node.getSectionId())});
                    } else {
                        MCDownloadHelper.getInstance().deleteTask(downloadTaskById);
                    }
                    queue.deleteTaskBySectionId(node.getSectionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataList.remove(listIndex);
                // position - titleSize equals listIndex here because the videos come first in the
                // row layout.
                nodeList.remove(position - titleSize);
                slideManager.closeAll();
                notifyItemRemoved(position);

                // Same tail check as the other sections: later rows are rebound unless the deleted
                // video was the last one.
                if (listIndex != dataList.size()) {
                    notifyItemRangeChanged(position, getItemCount() - position);
                }
                // The video header is row 0, so when the only remaining video at position 1 is
                // deleted, position - 1 removes row 0.
                if (dataList.isEmpty()) {
                    videotitle = 0;
                    notifyItemRemoved(position - 1);
                }
                DownLoadCenterActivity.mHandler.sendEmptyMessage(1);
            }
        });

        // A tap on an open row only closes it. Otherwise, in select mode it toggles the node's
        // flag, updates the icon in place without rebinding and sends message 2. Outside select
        // mode it passes the tagged position to mOnItemClickListener.
        holder.slide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.slide_layout.isOpen()) {
                    holder.slide_layout.close();
                } else {
                    if (isShowCheckBox) {
                        node.setChecked(!node.isChecked());
                        if (node.isChecked()) {
                            holder.iv_checkbox.setImageDrawable(Tools.getInstance().getAlphaBitmap(activity, R.drawable.select_round_fill, VideoConfig.THEMECOLOR_STRING));
                        } else {
                            holder.iv_checkbox.setImageResource(R.drawable.select_round_stroke);
                        }
                        DownLoadCenterActivity.mHandler.sendEmptyMessage(2);
                    } else if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, (int) v.getTag());
                    }
                }
            }
        });
        // In select mode the checkbox behaves like a row tap, but it never reports an item click.
        holder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.slide_layout.isOpen()) {
                    holder.slide_layout.close();
                } else {
                    if (isShowCheckBox) {
                        node.setChecked(!node.isChecked());
                        if (node.isChecked()) {
                            holder.iv_checkbox.setImageDrawable(Tools.getInstance().getAlphaBitmap(activity, R.drawable.select_round_fill, VideoConfig.THEMECOLOR_STRING));
                        } else {
                            holder.iv_checkbox.setImageResource(R.drawable.select_round_stroke);
                        }
                        DownLoadCenterActivity.mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /**
     * Binds document, other and AR rows like the video binding, except that the icon comes from
     * setImg instead of a loaded image and the caller sets the delete handler.
     */
    private void onBindViewHolder(final ItemHolder holder, final MCDownloadVideoNode node, final int position) {
        holder.iv_download.setImageResource(setImg(node.getDownloadUrl(), node.filename));
        holder.tv_download.setText(node.getFilename());

        holder.tv_net.setText(FileUtil.FormetFileSizeSmall(node.getFileSize()));

        if (isShowCheckBox) {
            holder.iv_checkbox.setVisibility(View.VISIBLE);
            if (node.isChecked()) {
                holder.iv_checkbox.setImageDrawable(Tools.getInstance().getAlphaBitmap(activity, R.drawable.select_round_fill, VideoConfig.THEMECOLOR_STRING));
            } else {
                holder.iv_checkbox.setImageResource(R.drawable.select_round_stroke);
            }
        } else {
            holder.iv_checkbox.setVisibility(View.GONE);
        }

        // The tags carry the bind-time position that the click handlers read back.
        holder.itemView.setTag(position);
        holder.slide_layout.setTag(position);
        holder.slide_layout.setUnMove(false);
        holder.slide_layout.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
            @Override
            public void onChange(SlideLayout layout, boolean isOpen) {
                slideManager.onChange(layout, isOpen);
            }

            @Override
            public boolean closeAll(SlideLayout layout) {
                return slideManager.closeAll(layout);
            }
        });


        // Same tap rules as the video row: close an open row, toggle selection in select mode,
        // otherwise report the item click.
        holder.slide_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (holder.slide_layout.isOpen()) {
                    holder.slide_layout.close();
                } else {
                    if (isShowCheckBox) {
                        node.setChecked(!node.isChecked());
                        if (node.isChecked()) {
                            holder.iv_checkbox.setImageDrawable(Tools.getInstance().getAlphaBitmap(activity, R.drawable.select_round_fill, VideoConfig.THEMECOLOR_STRING));
                        } else {
                            holder.iv_checkbox.setImageResource(R.drawable.select_round_stroke);
                        }
                        DownLoadCenterActivity.mHandler.sendEmptyMessage(2);
                    } else if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, (int) v.getTag());
                    }
                }
            }
        });

        // This listener tints the filled icon with a literal colour string, while the bind step
        // and the row tap use VideoConfig.THEMECOLOR_STRING.
        holder.iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.slide_layout.isOpen()) {
                    holder.slide_layout.close();
                } else {
                    if (isShowCheckBox) {
                        node.setChecked(!node.isChecked());
                        if (node.isChecked()) {
                            holder.iv_checkbox.setImageDrawable(Tools.getInstance().getAlphaBitmap(activity, R.drawable.select_round_fill, "#106BD2"));
                        } else {
                            holder.iv_checkbox.setImageResource(R.drawable.select_round_stroke);
                        }
                        DownLoadCenterActivity.mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }


    /**
     * Attaches the shared swipe listener to a holder outside the bind methods. The cast means the
     * holder must be an ItemHolder; a TitleHolder or ItemVideoHolder throws ClassCastException.
     */
    public void setSlidelayout(RecyclerView.ViewHolder holder) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.slide_layout.setUnMove(false);
        itemHolder.slide_layout.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
            @Override
            public void onChange(SlideLayout layout, boolean isOpen) {
                slideManager.onChange(layout, isOpen);
            }

            @Override
            public boolean closeAll(SlideLayout layout) {
                return slideManager.closeAll(layout);
            }
        });
    }

    /**
     * One row per node plus one per non-empty section header: 2 videos and 3 documents give 5 + 1
     * + 1 = 7.
     */
    @Override
    public int getItemCount() {
        return nodeList.size() + videotitle + doctitle + othertitle + arTitle;
    }

    /**
     * Tests the same four header positions as onBindViewHolder, then the video range; every other
     * position is a plain item row. With 2 videos and 3 documents, rows 0 and 3 are HEAD, 1 and 2
     * are ITEM_VIDEO, and 4 to 6 are ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == videotitle + videoList.size() || position == videotitle + doctitle + videoList.size() + docList.size() ||
                position == videotitle + doctitle + othertitle + videoList.size() + docList.size() + otherList.size()) {
            return HEAD;
        } else if (position > 0 && position < videotitle + videoList.size()) {
            return ITEM_VIDEO;
        } else {
            return ITEM;
        }
    }

    /**
     * Keeps the caller's list object as nodeList rather than a copy, so removals by the delete
     * handlers also change the caller's list.
     */
    public void setData(List<MCDownloadVideoNode> list) {
        videoList.clear();
        docList.clear();
        otherList.clear();
        ARList.clear();
        this.nodeList = list;
        for (int i = 0; i < nodeList.size(); i++) {
            if (MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE == nodeList.get(i).getNodeType()) {
                videoList.add(nodeList.get(i));
            } else if (MCBaseDefine.MCDownloadNodeType.MC_DOC_TYPE == nodeList.get(i).getNodeType()) {
                docList.add(nodeList.get(i));
            } else if (MCBaseDefine.MCDownloadNodeType.MC_OTHER_TYPE == nodeList.get(i).getNodeType()) {
                otherList.add(nodeList.get(i));
            } else {
                // Any node type other than the three checked above lands in the AR section.
                ARList.add(nodeList.get(i));
            }
        }

        // Each header count is 1 for a non-empty section and 0 otherwise.
        videotitle = videoList.size() > 0 ? 1 : 0;
        doctitle = docList.size() > 0 ? 1 : 0;
        othertitle = otherList.size() > 0 ? 1 : 0;
        arTitle = ARList.size() > 0 ? 1 : 0;

        // Full refresh, since every section boundary may have moved.
        notifyDataSetChanged();
    }

    /**
     * Switching selection mode closes any open swipe rows and rebinds every row so that the
     * checkbox visibility follows the new mode.
     */
    public void isShowAllCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
        slideManager.closeAll();
        notifyDataSetChanged();
    }

    /**
     * Sets every node's flag, then passes the current nodeList back to setData. setData clears
     * only the four section lists, so nodeList survives and is split again, and its
     * notifyDataSetChanged redraws the checkboxes.
     */
    public void checkAllCheckBox(boolean check) {
        for (MCDownloadVideoNode mcNode : nodeList) {
            mcNode.setChecked(check);
        }
        slideManager.closeAll();
        setData(nodeList);
        DownLoadCenterActivity.mHandler.sendEmptyMessage(2);
    }

    /**
     * Returns true when every node is checked, and also when nodeList is empty.
     */
    public boolean isAllCheckBox() {
        for (MCDownloadVideoNode mcNode : nodeList) {
            if (!mcNode.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Header row; it holds only the section label view.
     */
    class TitleHolder extends RecyclerView.ViewHolder {

        private final TextView tv_download;

        TitleHolder(View itemView) {
            super(itemView);
            tv_download = itemView.findViewById(R.id.tv_download_title);
        }
    }


    /**
     * Uses its own layout with a thumbnail, but looks up the same view ids as ItemHolder.
     */
    class ItemVideoHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_download;
        private final TextView tv_download;
        private final TextView tv_net;
        private final ImageView iv_checkbox;
        private final SlideLayout slide_layout;
        private final RelativeLayout rl_delete;

        ItemVideoHolder(View itemView) {
            super(itemView);
            iv_download = itemView.findViewById(R.id.iv_download_item);
            iv_checkbox = itemView.findViewById(R.id.iv_checkbox);
            tv_download = itemView.findViewById(R.id.tv_download_item);
            tv_net = itemView.findViewById(R.id.tv_download_net);
            slide_layout = itemView.findViewById(R.id.slide_layout);
            rl_delete = itemView.findViewById(R.id.rl_delete);
        }
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_download;
        private final TextView tv_download;
        private final TextView tv_net;
        private final ImageView iv_checkbox;
        private final SlideLayout slide_layout;
        private final RelativeLayout rl_delete;

        ItemHolder(View itemView) {
            super(itemView);
            iv_download = itemView.findViewById(R.id.iv_download_item);
            tv_download = itemView.findViewById(R.id.tv_download_item);
            tv_net = itemView.findViewById(R.id.tv_download_net);
            iv_checkbox = itemView.findViewById(R.id.iv_checkbox);
            slide_layout = itemView.findViewById(R.id.slide_layout);
            rl_delete = itemView.findViewById(R.id.rl_delete);
        }
    }

    /**
     * The position passed in is the row's bind-time tag, which counts header rows as well as
     * nodes.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * Fires for taps on the item row root set up in onCreateViewHolder; the Integer tag comes from
     * the bind methods.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Picks an icon from the text after the last dot of downloadUrl, falling back to matches in
     * titleName; the first matching branch wins. Example: a URL ending "b.docx" gives type_doc. A
     * title "notes.doc.pdf" with no known URL extension also gives type_doc, because the doc check
     * comes first.
     */
    public int setImg(String downloadUrl, String titleName) {
        int img;

        // A null or empty URL yields the unknown icon without titleName being read.
        if (TextUtils.isEmpty(downloadUrl)) {
            img = R.mipmap.type_unknown;
        } else {
            try {
                // Splits on a literal dot (the regex is escaped), so the last piece is the
                // extension, or the whole URL when it has no dot.
                String[] split = downloadUrl.split("\\.");
                // Title checks for doc, pdf and ppt match anywhere in the name, while the image,
                // archive and xmind checks need the name to end with the suffix; the video icon
                // comes only from the URL extension.
                if (TextUtils.equals(split[split.length - 1], "doc") || TextUtils.equals(split[split.length - 1], "docx") || titleName.contains("doc")) {
                    img = R.mipmap.type_doc;
                } else if (TextUtils.equals(split[split.length - 1], "pdf") || titleName.contains("pdf")) {
                    img = R.mipmap.type_pdf;
                } else if (TextUtils.equals(split[split.length - 1], "ppt") || TextUtils.equals(split[split.length - 1], "pptx") || titleName.contains("ppt")) {
                    img = R.mipmap.type_ppt;
                } else if (TextUtils.equals(split[split.length - 1], "jpeg") || TextUtils.equals(split[split.length - 1], "jpg") || TextUtils.equals(split[split.length - 1], "png") || titleName.endsWith("jpeg") || titleName.endsWith("jpg") || titleName.endsWith("png")) {
                    img = R.mipmap.type_jpeg;
                } else if (TextUtils.equals(split[split.length - 1], "zip") || TextUtils.equals(split[split.length - 1], "rar") || titleName.endsWith("zip") || titleName.endsWith("rar")) {
                    img = R.mipmap.type_zip;
                } else if (TextUtils.equals(split[split.length - 1], "xmind") || titleName.endsWith("xmind")) {
                    img = R.mipmap.type_xmind;
                } else if (TextUtils.equals(split[split.length - 1], "mp4") || TextUtils.equals(split[split.length - 1], "json") || TextUtils.equals(split[split.length - 1], "flv")) {
                    img = R.mipmap.type_video;
                } else {
                    img = R.mipmap.type_unknown;
                }
            } catch (Exception e) {
                // Reached when split returns no pieces, as with a URL of just ".", or when
                // titleName is null and one of its checks runs.
                img = R.mipmap.type_unknown;
            }
        }
        return img;


    }

    /**
     * Rebuilds deleteList on each call, gathering checked nodes in the order video, AR, document,
     * other, and returns how many there are.
     */
    public int getDeleteSize() {
        deleteList = new ArrayList<>();
        for (MCDownloadVideoNode mcNode : videoList) {
            if (mcNode.isChecked()) {
                deleteList.add(mcNode);
            }
            if (!mcNode.isChecked() && deleteList.contains(mcNode)) {
                deleteList.remove(mcNode);
            }
        }

        for (MCDownloadVideoNode mcNode : ARList) {
            if (mcNode.isChecked()) {
                deleteList.add(mcNode);
            }
            if (!mcNode.isChecked() && deleteList.contains(mcNode)) {
                deleteList.remove(mcNode);
            }
        }

        for (MCDownloadVideoNode mcNode : docList) {
            if (mcNode.isChecked()) {
                deleteList.add(mcNode);
            }
            if (!mcNode.isChecked() && deleteList.contains(mcNode)) {
                deleteList.remove(mcNode);
            }
        }

        for (MCDownloadVideoNode mcNode : otherList) {
            if (mcNode.isChecked()) {
                deleteList.add(mcNode);
            }
            if (!mcNode.isChecked() && deleteList.contains(mcNode)) {
                deleteList.remove(mcNode);
            }
        }

        return deleteList.size();
    }
}
