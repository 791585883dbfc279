/*
 * Shows two lists of host lines and lets a row tap or a typed host set an override in HostConfig.
 * One list is for the server host from AppUtils2 and one for the host part of the bookBarAddress
 * resource. HostConfig stores each override keyed by the built-in host it replaces. Every change
 * calls refreshLists. refreshLists refills both backing lists in place and notifies both adapters,
 * so what is on screen comes from HostConfig each time.
 */
package com.tallatix.android.view.setting;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.HostBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.setting.host.BookBarHostAdapter;
import com.tallatix.android.view.setting.host.MainHostAdapter;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路调试 (hidden, opened from the About logo): shows the app server's and the book bar's host
 * lines with the one in use; a tapped line, or a typed host, becomes the override kept in
 * HostConfig.
 */
public class WebworkDebugActivity extends BaseActivity {

    /**
     * Final and only ever cleared and refilled, never reassigned, so the list objects handed to
     * the adapters in onCreate are the ones fillHosts updates.
     */
    private final List<HostBean> mainHosts = new ArrayList<>();
    private final List<HostBean> bookBarHosts = new ArrayList<>();
    private MainHostAdapter mainAdapter;
    private BookBarHostAdapter bookBarAdapter;
    private String bookBarHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the host part of the URL is kept, with no scheme, port or path. If the resource has
        // no parsable host this is null, and fillHosts then leaves the book bar list empty.
        bookBarHost = Uri.parse(AppUtils2.getString(R.string.bookBarAddress)).getHost();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Final so the click listener below can read the typed text when the button is pressed.
        final EditText hostEdit = new EditText(this);
        hostEdit.setHint("host[:port]");
        root.addView(hostEdit);
        Button apply = new Button(this);
        apply.setText("设为主服务器线路");
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a field holding only spaces counts as empty and setMainHost
                // ignores it.
                setMainHost(hostEdit.getText().toString().trim());
            }
        });
        root.addView(apply);
        TextView mainTitle = new TextView(this);
        mainTitle.setText("主服务器");
        root.addView(mainTitle);
        ListView mainList = new ListView(this);
        mainAdapter = new MainHostAdapter(this, mainHosts);
        mainList.setAdapter(mainAdapter);
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the built-in row stores the built-in host as its own override, which
                // collapses the list back to one row.
                setMainHost(mainHosts.get(position).getHost());
            }
        });
        // Height 0 with weight 1 makes the two lists split the space left below the title rows
        // equally.
        root.addView(mainList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView bookBarTitle = new TextView(this);
        bookBarTitle.setText("书吧");
        root.addView(bookBarTitle);
        ListView bookBarList = new ListView(this);
        bookBarAdapter = new BookBarHostAdapter(this, bookBarHosts);
        bookBarList.setAdapter(bookBarAdapter);
        bookBarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This path has no emptiness check, unlike setMainHost. The override is keyed by
                // bookBarHost, and that list is only filled when bookBarHost is non-empty.
                ApplicationData.instance.getHostConfig().setValue(bookBarHost, bookBarHosts.get(position).getHost());
                refreshLists();
            }
        });
        root.addView(bookBarList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Must run after both adapters are assigned, because refreshLists calls
        // notifyDataSetChanged on them.
        refreshLists();
    }

    private void setMainHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            // The key is the server host read at this moment, the same key fillHosts reads back,
            // so the next refresh shows this host as the second row.
            ApplicationData.instance.getHostConfig().setValue(AppUtils2.getServerHost(), host);
            refreshLists();
        }
    }

    /** Each list shows the built-in host and, when one is set, the override in use. */
    private void refreshLists() {
        // The server host is read again on every refresh rather than cached like bookBarHost.
        fillHosts(mainHosts, AppUtils2.getServerHost());
        fillHosts(bookBarHosts, bookBarHost);
        mainAdapter.notifyDataSetChanged();
        bookBarAdapter.notifyDataSetChanged();
    }

    /**
     * The result has at most two rows: the built-in host first, then the stored value when it
     * differs. For example, host "a" with stored "b" gives [a, b], and stored "a" gives [a].
     */
    private static void fillHosts(List<HostBean> hosts, String host) {
        hosts.clear();
        // With no host, the list stays cleared and HostConfig is not read.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        hosts.add(hostBean(host));
        String current = ApplicationData.instance.getHostConfig().getValue(host);
        if (!TextUtils.equals(current, host)) {
            hosts.add(hostBean(current));
        }
    }

    /**
     * Builds a HostBean by having Gson read a JSON object whose only property is "host".
     */
    private static HostBean hostBean(String host) {
        JsonObject json = new JsonObject();
        json.addProperty("host", host);
        return new Gson().fromJson(json, HostBean.class);
    }
}
