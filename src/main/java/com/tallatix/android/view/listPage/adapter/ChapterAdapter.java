/*
 * Builds one download state per chapter number in the constructor, from the saved chapter set and
 * the files on disk. Taps on a row or a group header, and select or deselect all, change those
 * states, redraw, and then post the selection to the handler. setDownloadStatus changes states
 * without redrawing or posting, so a call to refreshInvalidState or another posting method must
 * follow it for the screen to catch up. Paid status comes from each chapter's status together with
 * purchasedIds, so marking chapters as bought changes the price shown and the free flag without
 * touching any state.
 */
package com.tallatix.android.view.listPage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.mitaoread.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chapter list of the batch download screen: groups of 20 chapters, each chapter with a check
 * box. Download states per chapter number: 0 not selected, 1 selected, 2 downloaded, 3 downloading.
 * Every change of the selection is posted to the screen's handler: MSG_LIST_UPDATE with the
 * selected chapters (obj), their count (arg1) and 1 in arg2 when none of them has to be paid, then
 * MSG_CHECK_PAY with whether every selectable chapter is selected.
 */
public class ChapterAdapter extends BaseExpandableListAdapter {
    public static final int STATE_NONE = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_DOWNLOADING = 3;

    private final Context context;
    private final List<List<BatchDownloadListResultInfo>> groups;
    private final Handler handler;
    private final String bookId;
    /**
     * Keyed by chapter number, so chapters with the same number in different groups share one
     * state.
     */
    private final Map<Integer, Integer> states = new HashMap<>();
    /** Chapter ids bought on this screen; the list's own status (-1 = to pay) is not updated. */
    private final Set<String> purchasedIds = new HashSet<>();

    /**
     * savedChapterNums: chapters recorded in the database; each counts as downloaded when its
     * .TDZ or .txt file is in one of the book directories, else as downloading.
     * downloadingCount is the number of the latter.
     */
    public ChapterAdapter(Context context, List<List<BatchDownloadListResultInfo>> groups, Set<Integer> savedChapterNums,
                          Handler handler, String bookId, Integer downloadingCount) {
        this.context = context;
        this.groups = groups;
        this.handler = handler;
        this.bookId = bookId;
        // Every listed chapter gets an entry here, which is what later limits setDownloadStatus to
        // known chapters.
        for (List<BatchDownloadListResultInfo> group : groups) {
            for (BatchDownloadListResultInfo info : group) {
                int state = STATE_NONE;
                if (savedChapterNums != null && savedChapterNums.contains(info.getChapterNum())) {
                    // A chapter recorded as saved but with no file found is shown as still
                    // downloading.
                    state = isFileSaved(info.getChapterNum()) ? STATE_DOWNLOADED : STATE_DOWNLOADING;
                }
                states.put(info.getChapterNum(), state);
            }
        }
        // The bottom bar starts from the empty selection.
        postSelection();
    }

    private boolean isFileSaved(int chapterNum) {
        // For bookId "b7" and chapter 12 it looks for b7_12.TDZ and b7_12.txt in each directory,
        // four paths in all, and returns at the first one that exists.
        String[] names = {bookId + "_" + chapterNum + ".TDZ", bookId + "_" + chapterNum + ".txt"};
        String[] dirs = {AppConstants.bookDirPrimary, AppConstants.bookDirSecondary};
        for (String dir : dirs) {
            for (String name : names) {
                // Each file lives in a subfolder named after the book inside the directory.
                if (new File(dir + AppConstants.pathSeparator + bookId, name).exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    private int stateOf(BatchDownloadListResultInfo info) {
        Integer state = states.get(info.getChapterNum());
        // A chapter with no entry counts as not selected.
        return state == null ? STATE_NONE : state;
    }

    private boolean isSelectable(BatchDownloadListResultInfo info) {
        int state = stateOf(info);
        // Downloaded and downloading chapters are locked and cannot be selected.
        return state == STATE_NONE || state == STATE_SELECTED;
    }

    private boolean isToPay(BatchDownloadListResultInfo info) {
        // Only status -1 can cost anything, and a purchase made on this screen waives the price.
        return info.getStatus() == -1 && !purchasedIds.contains(info.getChapterId());
    }

    /** Sets the state of the chapters with these numbers. */
    public void setDownloadStatus(Set<Integer> chapterNums, int state) {
        if (chapterNums == null) {
            return;
        }
        for (Integer chapterNum : chapterNums) {
            // Numbers not in the map are skipped, so the map never gains chapters the list does
            // not show.
            if (states.containsKey(chapterNum)) {
                states.put(chapterNum, state);
            }
        }
    }

    /** After a rejected price check: the chapters set back to selected are posted as the selection. */
    public void refreshInvalidState() {
        notifyDataSetChanged();
        postSelection();
    }

    public boolean isDownloading() {
        return states.containsValue(STATE_DOWNLOADING);
    }

    public boolean hasSelectableChapters() {
        return states.containsValue(STATE_NONE) || states.containsValue(STATE_SELECTED);
    }

    public void selectAllItems() {
        setAllSelected(true);
    }

    public void deselectAllItems() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean selected) {
        for (Map.Entry<Integer, Integer> entry : states.entrySet()) {
            // Only selectable entries change; downloaded and downloading chapters keep their
            // state.
            if (entry.getValue() == STATE_NONE || entry.getValue() == STATE_SELECTED) {
                entry.setValue(selected ? STATE_SELECTED : STATE_NONE);
            }
        }
        notifyDataSetChanged();
        postSelection();
    }

    /** chapterIds: ids of chapters bought. */
    public void markPurchased(Set chapterIds) {
        // The raw set may hold numbers or strings; String.valueOf turns both into the string form
        // that getChapterId returns, so 1024 and "1024" both become "1024".
        for (Object chapterId : chapterIds) {
            purchasedIds.add(String.valueOf(chapterId));
        }
    }

    public void markSelectedPurchased() {
        for (BatchDownloadListResultInfo info : selectedChapters()) {
            purchasedIds.add(info.getChapterId());
        }
    }

    /** The balance changed: the price of the selection is worked out again. */
    public void updateBalance() {
        postSelection();
    }

    private List<BatchDownloadListResultInfo> selectedChapters() {
        List<BatchDownloadListResultInfo> selected = new ArrayList<>();
        // Walks the groups in order, so the selection is listed in display order.
        for (List<BatchDownloadListResultInfo> group : groups) {
            for (BatchDownloadListResultInfo info : group) {
                if (stateOf(info) == STATE_SELECTED) {
                    selected.add(info);
                }
            }
        }
        return selected;
    }

    private void postSelection() {
        List<BatchDownloadListResultInfo> selected = selectedChapters();
        // Starts as free (1), so an empty selection is also reported as free.
        int free = 1;
        for (BatchDownloadListResultInfo info : selected) {
            // One chapter to pay is enough to clear the flag, so the loop stops there.
            if (isToPay(info)) {
                free = 0;
                break;
            }
        }
        Message msg = Message.obtain();
        msg.what = BatchDownloadActivity.MSG_LIST_UPDATE;
        msg.obj = selected;
        msg.arg1 = selected.size();
        msg.arg2 = free;
        handler.sendMessage(msg);
        Message allMsg = Message.obtain();
        allMsg.what = BatchDownloadActivity.MSG_CHECK_PAY;
        // True only when something is selected and no chapter is left unselected. With three
        // chapters, one downloaded and two selected, it is true; with all of them downloaded the
        // selection is empty and it is false.
        allMsg.obj = !selected.isEmpty() && !states.containsValue(STATE_NONE);
        handler.sendMessage(allMsg);
    }

    private void toggleGroup(int groupPosition) {
        // Only not-selected chapters count against the group, so locked chapters do not stop it
        // from counting as fully selected.
        boolean allSelected = true;
        for (BatchDownloadListResultInfo info : getGroup(groupPosition)) {
            if (stateOf(info) == STATE_NONE) {
                allSelected = false;
            }
        }
        for (BatchDownloadListResultInfo info : getGroup(groupPosition)) {
            if (isSelectable(info)) {
                // A fully selected group is cleared; otherwise each of its selectable chapters is
                // selected, so a group with 5 selected and 15 not selected ends with all 20
                // selected.
                states.put(info.getChapterNum(), allSelected ? STATE_NONE : STATE_SELECTED);
            }
        }
        notifyDataSetChanged();
        postSelection();
    }

    private void toggleChapter(BatchDownloadListResultInfo info) {
        // Taps on locked chapters are ignored, without a redraw or a post.
        if (!isSelectable(info)) {
            return;
        }
        // Flips between selected and not selected.
        states.put(info.getChapterNum(), stateOf(info) == STATE_SELECTED ? STATE_NONE : STATE_SELECTED);
        notifyDataSetChanged();
        postSelection();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public List<BatchDownloadListResultInfo> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public BatchDownloadListResultInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.batchdownload_group_item, null);
        }
        List<BatchDownloadListResultInfo> group = getGroup(groupPosition);
        TextView title = (TextView) convertView.findViewById(R.id.batchdownload_group_title);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.batchdownload_group_check);
        // The header reads "Chapters first–last", for example 第1-20章, and it needs every group to
        // be non-empty.
        title.setText("第" + group.get(0).getChapterNum() + "-" + group.get(group.size() - 1).getChapterNum() + "章");
        boolean selectable = false;
        boolean allSelected = true;
        for (BatchDownloadListResultInfo info : group) {
            if (isSelectable(info)) {
                selectable = true;
                if (stateOf(info) == STATE_NONE) {
                    allSelected = false;
                }
            }
        }
        // Disabled when nothing in the group can be chosen; checked only when every selectable
        // chapter in the group is selected.
        check.setEnabled(selectable);
        check.setChecked(selectable && allSelected);
        // A click listener rather than a checked-change listener, so the setChecked call during
        // binding does not fire toggleGroup.
        check.setOnClickListener(v -> toggleGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.batchdownload_child_item, null);
        }
        final BatchDownloadListResultInfo info = getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.batchdownload_child_name);
        TextView state = (TextView) convertView.findViewById(R.id.batchdownload_child_state);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.batchdownload_child_check);
        name.setText(info.getChapterName());
        int downloadState = stateOf(info);
        // Download state takes precedence over price: labels read downloaded, downloading, price
        // in 塔豆, or free.
        if (downloadState == STATE_DOWNLOADED) {
            state.setText("已下载");
        } else if (downloadState == STATE_DOWNLOADING) {
            state.setText("下载中");
        } else if (isToPay(info)) {
            state.setText(info.getPrice() + "塔豆");
        } else {
            state.setText("免费");
        }
        check.setEnabled(isSelectable(info));
        check.setChecked(downloadState == STATE_SELECTED);
        // The check box only shows the state; taps reach the row, whose listener calls
        // toggleChapter.
        check.setClickable(false);
        convertView.setOnClickListener(v -> toggleChapter(info));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
