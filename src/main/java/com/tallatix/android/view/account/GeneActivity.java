/*
 * Shows a grid of checkable reading-preference items for the user type given by the "readLike"
 * intent extra (0, 3 or 5, per the class comment) and compares the checks with the ids saved in
 * GeneRepository. onCreate reads the extras, then loadGenes fills the shared genes list and,
 * unless isChange is set, pre-checks the saved items. Only after that does initViews build the
 * grid, margins and GeneAdapter on the same list, so loadGenes must run first. hasChanged reports
 * whether the current checks differ from the saved ids.
 */
package com.tallatix.android.view.account;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallatix.android.common.events.GeneRepository;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.gene.GeneAdapter;
import com.tallatix.android.view.gene.GeneGridLayoutManager;
import com.tallatix.android.view.gene.bean.GeneItem;
import com.tallatix.mitaoread.R;

import java.util.List;

/*
 type 用户类型：男->0 女->3 出版->5
 */
public class GeneActivity extends BaseActivity{

    public TDToolbarView toolbar;
    /**
     * Number of items pre-checked by markSelectedGenes; it is only ever incremented, starting from
     * 0.
     */
    private int selectedCount = 0;
    private RecyclerView geneList;
    private GeneAdapter adapter;
    private GeneGridLayoutManager layoutManager; 
    Button changeButton;
    List<GeneItem> genes;
    int readLike;
    private boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setComeFromFullscreenTheme();
        setContentView(R.layout.activity_gene);
        // Defaults to -1 when the extra is missing, which matches no case in loadGenes and falls
        // into the two-column, no-extra-margin branch of initViews.
        readLike = getIntent().getIntExtra("readLike", -1);
        // When true, markSelectedGenes is skipped, so no saved choice starts out checked.
        isChange = getIntent().getBooleanExtra("isChange", false);
        // Must precede initViews, which hands genes to the adapter.
        loadGenes();
        initViews();
        // Listeners are attached only after initViews has assigned toolbar and changeButton.
        toolbar.setOnBackClickListener(new GeneCloseListener(this));
        changeButton.setOnClickListener(new GeneSaveClickListener(this));
    }


    private void initViews() {
        toolbar = (TDToolbarView) findViewById(R.id.gene_toolbar);
        geneList = (RecyclerView) findViewById(R.id.change_gene_list);
        changeButton = (Button) findViewById(R.id.change_gene_btn);

        // Copies the list's current layout params, so width and height are kept and only the
        // margins set below change.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                geneList.getLayoutParams()
        );

        // Type 0 gets a three-column grid; every other value, known or not, gets two columns
        // below.
        if (readLike == 0) { // male
            layoutManager = new GeneGridLayoutManager(this, 3);
            geneList.setLayoutManager(layoutManager);

            params.setMargins(
                    (int) getResources().getDimension(R.dimen.gene_margin_left),
                    (int) getResources().getDimension(R.dimen.gene_top_male),
                    (int) getResources().getDimension(R.dimen.gene_margin_left),
                    (int) getResources().getDimension(R.dimen.gene_bottom_male)
            );
        } else {
            if (readLike == 3) { // female
                params.setMargins(
                        (int) getResources().getDimension(R.dimen.gene_margin_left),
                        (int) getResources().getDimension(R.dimen.gene_top_female),
                        (int) getResources().getDimension(R.dimen.gene_margin_left),
                        (int) getResources().getDimension(R.dimen.gene_bottom_female)
                );
            } else if (readLike == 5) { // public
                params.setMargins(
                        (int) getResources().getDimension(R.dimen.gene_margin_left),
                        (int) getResources().getDimension(R.dimen.gene_top_public),
                        (int) getResources().getDimension(R.dimen.gene_margin_left),
                        (int) getResources().getDimension(R.dimen.gene_bottom_public)
                );
            }
            // Reached for 3, 5 and any other value; only 3 and 5 change the margins before this.
            layoutManager = new GeneGridLayoutManager(this, 2);
            geneList.setLayoutManager(layoutManager);
        }

        geneList.setLayoutParams(params);
        
        // The decoration gets readLike so it can narrow the left gap for the three-column layout.
        geneList.addItemDecoration(new GeneItemDecoration(this, readLike));
        
        adapter = new GeneAdapter(this, genes, readLike);
        adapter.setOnItemCheckListener(new GeneSeekChangeListener(this));
        geneList.setAdapter(adapter);
    }

    private void loadGenes() {
        switch (readLike) {
            case 0:
                loadMaleGenes();
                break;
            case 3:
                loadFemaleGenes();
                break;
            case 5:
                loadPublicGenes();
                break;
            default:
                break;
        }

        if (!isChange) markSelectedGenes();
    }

    public void loadMaleGenes() {
        genes = GeneRepository.getInstance().getMaleGenes();
    }

    public void loadFemaleGenes() {
        genes = GeneRepository.getInstance().getFemaleGenes();
    }

    public void loadPublicGenes() {
        genes = GeneRepository.getInstance().getNonFictionGenes();
    }

    /**
     * Checks each gene whose id, turned into a string, is among the saved ids; for saved
     * ["12","40"] and genes 12, 30 and 40, items 12 and 40 are checked and selectedCount becomes
     * 2.
     */
    private void markSelectedGenes() {
        List<String> savedIds = GeneRepository.getInstance().getSavedGeneIds();

        for (int i = 0; i < genes.size(); i++) {
            // With no saved ids every iteration is skipped, leaving all items unchecked.
            if (savedIds == null || savedIds.isEmpty()) continue;
            if (savedIds.contains(String.valueOf(genes.get(i).geneId))) {
                selectedCount++;
                genes.get(i).checked = true;
            }
        }
    }

    /**
     * Returns true when nothing is saved, or at the first checked item missing from the saved ids;
     * otherwise it compares counts, so saved {"1","2"} with only 1 checked gives 1 != 2, true,
     * while both checked gives false.
     */
    final boolean hasChanged() {
        List<String> savedIds = GeneRepository.getInstance().getSavedGeneIds();
        if (savedIds == null || savedIds.size() == 0) return true;

        int count = 0;
        for (int i = 0; i < genes.size(); i++) {
            if (genes.get(i).checked) {
                if (!savedIds.contains(String.valueOf(genes.get(i).geneId))) {
                    return true;
                }

                count++;
            }
        }

        boolean changed = count != savedIds.size() ? true : false;
        return changed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds a per-item gap derived from the gene_spacing dimension, which getDimensionPixelSize
     * gives as whole pixels.
     */
    class GeneItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int readType;

        public GeneItemDecoration(Context context, int readType) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.gene_spacing);
            this.readType = readType;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (readType == 0) {
                // Integer division: with spacing 22 the left gap is 4 for type 0 and 11 otherwise,
                // while right stays 11 and bottom 22.
                outRect.left = spacing / 5;
            } else {
                outRect.left = spacing / 2;
            }
            
            outRect.right = spacing / 2;
            outRect.bottom = spacing;
        }
    }
}
