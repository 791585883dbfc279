/*
 * Shows the initial gene selection grid and saves the chosen gene ids. onActivityCreated first
 * reads the reading preference and loads the matching gene list from GeneRepository, then builds
 * the grid; the order matters because setupRecyclerView reads both readingPreference and
 * geneItems. GeneGridAdapter reports selection changes through GeneSelectionListener, which
 * enables or disables the next button. Pressing that button joins the checked ids, stores them and
 * posts a finish event on EventBus. The static navigation bar helpers stand apart from this flow
 * and only read system resources and properties.
 */
package com.tallatix.android.view.gene.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallatix.android.common.events.GeneRepository;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.gene.GeneGridAdapter;
import com.tallatix.android.view.gene.GeneGridLayoutManager;
import com.tallatix.android.view.gene.bean.GeneItem;
import com.tallatix.mitaoread.R;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 基因初始选择
 */
public class GeneFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RecyclerView recyclerView;

    /**
     * Package-visible so GeneSelectionListener can enable and disable it.
     */
    Button nextButton;

    private GeneGridAdapter adapter;
    private List<GeneItem> geneItems;
    private GeneGridLayoutManager layoutManager;

    /**
     * The values acted on are 0, 3 and 5; each picks a gene list and a set of margins.
     */
    private int readingPreference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_choose_gene, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPreferenceData();
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        nextButton = (Button) rootView.findViewById(R.id.gene_next_btn);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.gene_list);

        // Margins are set on a copy of the current layout params; a preference other than 0, 3 or
        // 5 keeps the copied margins unchanged.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(recyclerView.getLayoutParams());
        // Preference 0 gets a three-column grid; every other value gets two columns.
        if (readingPreference == 0) {
            layoutManager = new GeneGridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            layoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.gene_margin_left),
                    (int) getContext().getResources().getDimension(R.dimen.gene_top_male),
                    (int) getContext().getResources().getDimension(R.dimen.gene_margin_left),
                    (int) getContext().getResources().getDimension(R.dimen.gene_bottom_male));
        } else {
            layoutManager = new GeneGridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            if (readingPreference == 3) {
                layoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.gene_margin_left),
                        (int) getContext().getResources().getDimension(R.dimen.gene_top_female),
                        (int) getContext().getResources().getDimension(R.dimen.gene_margin_left),
                        (int) getContext().getResources().getDimension(R.dimen.gene_bottom_female));
            } else if (readingPreference == 5) {
                layoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.gene_margin_left),
                        (int) getContext().getResources().getDimension(R.dimen.gene_top_public),
                        (int) getContext().getResources().getDimension(R.dimen.gene_margin_left),
                        (int) getContext().getResources().getDimension(R.dimen.gene_bottom_public));
            }
        }
        layoutManager.setScrollEnabled(false);//设置recyclerView不能滚动
        recyclerView.setLayoutParams(layoutParams);
        // The decoration also receives the preference, so the three-column grid gets a narrower
        // left gap.
        recyclerView.addItemDecoration(new GeneSpacingDecoration(this.getContext(), readingPreference));

        adapter = new GeneGridAdapter(getContext(), geneItems, readingPreference);
        recyclerView.setAdapter(adapter);

        nextButton.setOnClickListener(this);

        adapter.setSelectionListener(new GeneSelectionListener(this));
    }

    private void loadPreferenceData() {
        // A gene list is loaded only for 0, 3 or 5; for other values geneItems is left unset.
        readingPreference = AppPreferences.getAppFlagInt("isReadingPreference");
        if (readingPreference == 0) {
            loadMaleGenes();
        } else if (readingPreference == 3) {
            loadFemaleGenes();
        } else if (readingPreference == 5) {
            loadPublicGenes();
        }
    }

    /**
     * Returns the system navigation bar height in pixels, or 0 when hasNavigationBar reports no
     * bar or the framework dimension cannot be found (getIdentifier returns 0).
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        if (hasNavigationBar(context)) {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        }
        return navigationBarHeight;
    }

    /**
     * 检测是否有虚拟键
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Looks up the framework's config_showNavigationBar flag by name; getIdentifier returns 0
        // when no such resource exists.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            hasNavigationBar = rs.getBoolean(id);
            String sNavBarOverride = readSystemProperty();
            // The qemu.hw.mainkeys property overrides the resource: "1" means hardware keys and so
            // no bar, "0" forces a bar, and null or any other value keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNavigationBar = true;
            }
        } else {
            // Without that resource, a device with no permanent menu key is taken to have a
            // navigation bar.
            hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return hasNavigationBar;
    }

    /**
     * 读取系统属性
     */
    private static String readSystemProperty() {
        // Returns null below API 19 and whenever the reflective call fails, since every Throwable
        // is caught and ignored.
        String str = null;
        if (Build.VERSION.SDK_INT < 19) {
            return str;
        }
        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection and
            // its static get is invoked with a null receiver.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            str = (String) get.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable th) {
        }
        return str;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadMaleGenes() {
        geneItems = GeneRepository.getInstance().getMaleGenes();
    }

    public void loadFemaleGenes() {
        geneItems = GeneRepository.getInstance().getFemaleGenes();
    }

    public void loadPublicGenes() {
        geneItems = GeneRepository.getInstance().getNonFictionGenes();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.gene_next_btn:
                StringBuilder builder = new StringBuilder();
                // Checked ids are appended as "id," pieces; for example, checked ids 3 and 7 give
                // "3,7,", and the substring below drops the trailing comma to store "3,7".
                for (int i = 0; i < geneItems.size(); i++) {
                    if (geneItems.get(i).checked) {
                        builder.append(geneItems.get(i).geneId).append(",");
                    }
                }
                // The per-user copy is written only when a username is present, while the
                // isGenePreference copy is always written.
                if (!TextUtils.isEmpty(new UserAccountManager().getUserInfo().getUsername())) {
                    AppPreferences.setAppFlagString(AppPreferences.buildUserKeyAlt("gene"), builder.substring(0, builder.length() - 1));
                }
                AppPreferences.setAppFlagString("isGenePreference", builder.substring(0, builder.length() - 1));
                // The event is posted after both preferences are saved, so a subscriber that
                // reacts to it can read the stored ids.
                EventBus.getDefault().post("event_gene_finish");
                break;

        }
    }
}
