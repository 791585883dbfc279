/*
 * Plain data holder for one gene choice whose public fields are read and written directly; neither
 * constructor sets checked, so it starts false.
 */
package com.tallatix.android.view.gene.bean;

public class GeneItem {

    public GeneItem(){

    }

    public GeneItem(int geneId, String geneName, float strength, int slot, float ratio, int category) {
        this.geneId = geneId;
        this.geneName = geneName;
        this.strength = strength;
        this.slot = slot;
        this.ratio = ratio;
        this.category = category;
    }

    public int geneId;

    public String geneName;

    public float strength;

    public int slot;

    public float ratio;

    public boolean checked;

    public int category;
}
