/*
 * Lists every non-empty txt or epub file found up to a fixed depth under external storage, and
 * opens the one the user taps. onCreate builds the list and starts SearchTask, which walks the
 * tree in collect() off the main thread. onPostExecute hands the results to showFiles(), which
 * fills files and the adapter in the same order. onItemClick then relies on that shared order to
 * map a row position back to its File.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.customControls.TDToolbarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地书籍: searches the external storage for txt and epub files; a tapped file is put on the
 * shelf (if it is not there yet) and opened.
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The root is depth 0, so files in directories up to six levels below it are found; a
     * directory at depth 7 returns at once.
     */
    private static final int MAX_DEPTH = 6;

    /**
     * Kept in step with the adapter's names, index for index.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TDToolbarView toolbar = new TDToolbarView(this);
        toolbar.setTitleText("本地书籍");
        root.addView(toolbar);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        new SearchTask(this).execute(Environment.getExternalStorageDirectory());
    }

    void showFiles(List<File> found) {
        files.clear();
        files.addAll(found);
        adapter.clear();
        for (File file : found) {
            adapter.add(file.getName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        BookshelfManager manager = BookshelfManager.getInstance();
        BookInfo bookInfo = BookshelfManager.createBookInfo(file);
        // createBookInfo uses the path as the book id, so a file already on the shelf is found
        // here by its path.
        int index = manager.indexOf(bookInfo.getBookId());
        if (index == -1) {
            manager.addBook(bookInfo);
        } else {
            // The stored entry is opened instead, so its saved folder, chapter and book index are
            // used rather than the fresh values from createBookInfo.
            bookInfo = manager.getBooks().get(index);
        }
        manager.openBook(this, bookInfo);
        finish();
    }

    static void collect(File dir, int depth, List<File> out) {
        File[] children = dir.listFiles();
        // listFiles() returns null for unreadable paths, and those are skipped.
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Directories whose names start with "." are not entered.
                if (!child.getName().startsWith(".")) {
                    collect(child, depth + 1, out);
                }
            } else {
                String name = child.getName().toLowerCase();
                // Empty files are left out.
                if ((name.endsWith(".txt") || name.endsWith(".epub")) && child.length() > 0) {
                    out.add(child);
                }
            }
        }
    }

    private static class SearchTask extends AsyncTask<File, Void, List<File>> {
        private final SearchActivity activity;

        SearchTask(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        protected List<File> doInBackground(File... roots) {
            List<File> found = new ArrayList<>();
            for (File root : roots) {
                if (root != null) {
                    collect(root, 0, found);
                }
            }
            return found;
        }

        @Override
        protected void onPostExecute(List<File> found) {
            // Results are dropped if the screen is already closing.
            if (!activity.isFinishing()) {
                activity.showFiles(found);
            }
        }
    }
}
