/*
 * Flattens an FBReader table-of-contents tree into list rows, showing only entries whose ancestors
 * are all open. openItems records which nodes are expanded. Every change to it or to the selection
 * goes through rebuild, which walks the tree from the hidden root and refills visibleItems before
 * notifying the list. The constructor wires taps and the long-press menu to the ListView. A tap on
 * a leaf hands the entry to the running FBReaderApp and finishes the catalog.
 */
package com.tallatix.android.view.listPage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The table of contents of a local book read in FBReader, as a tree: entries with sub-entries
 * open and close; tapping a leaf (or "read" in the long-press menu) makes it the book's current
 * entry and closes the catalog. Context menu item ids: 0 reads the entry, 1 opens or closes it.
 */
public class TocAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {
    private static final int MENU_RUN_ITEM = 0;
    private static final int MENU_SELECT_ITEM = 1;
    private static final int COLOR_SELECTED = Color.parseColor("#FD8200");

    private final Context context;
    private final ListView listView;
    private final TOCTree root;
    /**
     * Expanded nodes; the root is added at construction so that its children appear as the top
     * level.
     */
    private final Set<TOCTree> openItems = new HashSet<>();
    /**
     * Rows in display order, rebuilt in full on every change; list positions index straight into
     * it.
     */
    private final List<TOCTree> visibleItems = new ArrayList<>();
    private final boolean dark;
    /**
     * The entry drawn in the highlight colour, matched by identity in getView; it starts as the
     * book's current entry.
     */
    private TOCTree selectedItem;

    /** profile: FBReader's colour profile name; a dark one ("…Dark", "night") gives light text. */
    public TocAdapter(Context context, ListView listView, TOCTree root, TOCTree current, String profile) {
        this.context = context;
        this.listView = listView;
        this.root = root;
        this.selectedItem = current;
        // The profile name is matched case-insensitively, so a name containing "Night" or "DARK"
        // also gives light text.
        this.dark = profile != null && (profile.toLowerCase().contains("dark") || profile.toLowerCase().contains("night"));
        if (root != null) {
            openItems.add(root);
        }
        // The list is filled before it is attached, so the first layout already has rows.
        rebuild();
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
    }

    private void rebuild() {
        visibleItems.clear();
        if (root != null) {
            addVisible(root);
        }
        notifyDataSetChanged();
    }

    /**
     * Depth-first, with each parent before its children. With the root open, A open with children
     * A1 and A2, and B closed, the rows are A, A1, A2, B. The root itself never becomes a row.
     */
    private void addVisible(TOCTree tree) {
        if (tree != root) {
            visibleItems.add(tree);
        }
        if (openItems.contains(tree)) {
            for (TOCTree subtree : tree.subtrees()) {
                addVisible(subtree);
            }
        }
    }

    /** Opens the entries above this one, marks it and scrolls to it. */
    public void selectItem(TOCTree tree) {
        if (tree == null) {
            return;
        }
        selectedItem = tree;
        // Every ancestor is opened, root included, so after rebuild the entry is in visibleItems
        // whenever it hangs under this root; otherwise index is -1 and no scrolling happens.
        for (TOCTree parent = tree.Parent; parent != null; parent = parent.Parent) {
            openItems.add(parent);
        }
        rebuild();
        int index = visibleItems.indexOf(tree);
        if (index >= 0) {
            listView.setSelection(index);
        }
    }

    /** An entry with sub-entries opens or closes; any other becomes the current entry of the book. */
    public boolean runTreeItem(TOCTree tree) {
        // A branch only toggles and leaves the catalog open; the return value is true in every
        // case.
        if (tree.hasChildren()) {
            toggleItem(tree);
            return true;
        }
        ZLApplication application = ZLApplication.Instance();
        // If the running application is not an FBReaderApp, the catalog still closes but the
        // book's position does not move.
        if (application instanceof FBReaderApp) {
            ((FBReaderApp) application).setCurrentTOCElement(tree);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return true;
    }

    public void toggleItem(TOCTree tree) {
        if (!tree.hasChildren()) {
            return;
        }
        // remove returns false when the node was closed, so this one step both closes an open node
        // and opens a closed one.
        if (!openItems.remove(tree)) {
            openItems.add(tree);
        }
        rebuild();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public TOCTree getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dirfragment_item, null);
        }
        TOCTree tree = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.dirfragment_item_icon);
        TextView name = (TextView) convertView.findViewById(R.id.dirfragment_item_name);
        if (tree.hasChildren()) {
            icon.setVisibility(View.VISIBLE);
            // An up arrow marks an open branch and a down arrow a closed one.
            icon.setImageResource(openItems.contains(tree) ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf titles line up with
            // branch titles.
            icon.setVisibility(View.INVISIBLE);
        }
        // Indents 30 px for each level below the first: Level 1 gets 0 and Level 3 gets 60.
        convertView.setPadding((tree.Level - 1) * 30, 0, 0, 0);
        name.setText(tree.getText());
        if (tree == selectedItem) {
            name.setTextColor(COLOR_SELECTED);
        } else {
            name.setTextColor(dark ? Color.LTGRAY : Color.BLACK);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        runTreeItem(getItem(position));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast holds because the menu listener is registered on a ListView, which supplies
        // AdapterContextMenuInfo.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        TOCTree tree = getItem(position);
        // Leaves get no menu entries, since a plain tap already reads them.
        if (tree.hasChildren()) {
            menu.setHeaderTitle(tree.getText());
            menu.add(0, MENU_RUN_ITEM, 0, "阅读");
            menu.add(0, MENU_SELECT_ITEM, 0, openItems.contains(tree) ? "收起" : "展开");
        }
    }
}
