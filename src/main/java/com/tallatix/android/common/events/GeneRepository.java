/*
 * Builds gene item lists for three reading-preference catalogs and keeps the ids the user checked
 * as one comma-separated string in per-user app preferences. getSortedGenes reads the saved
 * "readLike" type to pick a catalog, then puts a fixed featured item first, the saved ids next and
 * the rest after. saveGenes writes the string that getSavedGeneIds later splits, and that string
 * is the only state they share. One lazily created instance is reached through getInstance.
 */
package com.tallatix.android.common.events;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.gene.bean.GeneItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeneRepository {
  /**
   * Negative sentinel id for the featured entry, so it cannot clash with the catalog ids 1 to 27
   * below.
   */
  public static final int FEATURED_ID = -1024;

  private GeneRepository() {
  }

  /**
   * The JVM initializes this nested class on the first getInstance call and does so only once,
   * even under concurrent first calls.
   */
  private static class SingletonHolder {
    private static final GeneRepository INSTANCE = new GeneRepository();
  }

  public static final GeneRepository getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * 获取男版基因
   */
  public List<GeneItem> getMaleGenes() {
    // Each call builds new items, so a caller can change their checked flags without affecting
    // later calls.
    List<GeneItem> geneItems = new ArrayList<>();
    geneItems.add(new GeneItem(7, "都市", 0.14f, 1, 0.3690f, 1));
    geneItems.add(new GeneItem(8, "乡村", 0.757f, 1, 0.3690f, 1));
    geneItems.add(new GeneItem(9, "玄幻", 1.49f, 1, 0.3390f, 1));
    geneItems.add(new GeneItem(10, "官场", 1.25f, -1, 0.2780f, 2));
    geneItems.add(new GeneItem(11, "军事", 0.587f, 1, 0.3090f, 2));
    geneItems.add(new GeneItem(12, "仙侠", 0.81f, -1, 0.4300f, 0));
    geneItems.add(new GeneItem(13, "历史", 1.721f, 1, 0.3390f, 0));
    geneItems.add(new GeneItem(14, "科幻", 0.042f, 1, 0.3690f, 0));
    geneItems.add(new GeneItem(15, "悬疑", 1.224f, 1, 0.3690f, 0));
    geneItems.add(new GeneItem(16, "奇幻", 0.42f, -1, 0.3390f, 1));
    geneItems.add(new GeneItem(17, "游戏", -0.06f, -1, 0.3090f, 0));
    geneItems.add(new GeneItem(18, "武侠", 1.678f, -1, 0.3390f, 0));
    geneItems.add(new GeneItem(19, "体育", 1.206f, -1, 0.3690f, 1));
    return geneItems;
  }

  /**
   * 获取女版基因
   */
  public List<GeneItem> getFemaleGenes() {
    List<GeneItem> geneItems = new ArrayList<>();
    geneItems.add(new GeneItem(1, "现代言情", 1.206f, -1, 0.49f, 0));
    geneItems.add(new GeneItem(2, "古代言情", 0.224f, -1, 0.49f, 0));
    geneItems.add(new GeneItem(3, "玄幻言情", 0.29f, 1, 0.46f, 0));
    geneItems.add(new GeneItem(4, "青春校园", 0.097f, 1, 0.46f, 1));
    geneItems.add(new GeneItem(5, "同人小说", 1.23f, 1, 0.3690f, 2));
    geneItems.add(new GeneItem(6, "悬疑灵异", 1.472f, 1, 0.448f, 0));
    return geneItems;
  }

  /**
   * 获取非虚构版基因
   */
  public List<GeneItem> getNonFictionGenes() {
    List<GeneItem> geneItems = new ArrayList<>();
    geneItems.add(new GeneItem(20, "百科知识", 0.267f, 1, 0.478f, 0));
    geneItems.add(new GeneItem(21, "影视原著", 0.903f, 1, 0.387f, 1));
    geneItems.add(new GeneItem(22, "文学名著", 1.24f, 1, 0.357f, 2));
    geneItems.add(new GeneItem(23, "现实小说", 1.420f, 1, 0.448f, 0));
    geneItems.add(new GeneItem(24, "历史传记", 0.824f, -1, 0.448f, 1));
    geneItems.add(new GeneItem(25, "教育教辅", 0.09f, 1, 0.478f, 1));
    geneItems.add(new GeneItem(26, "励志成功", 1.54f, -1, 0.509f, 0));
    geneItems.add(new GeneItem(27, "经管理财", 0.090f, -1, 0.509f, 0));
    return geneItems;
  }

  /**
   * 获取排序过的基因
   */
  public List<GeneItem> getSortedGenes() {
    // Null when nothing is saved.
    List<String> ids = getSavedGeneIds();
    List<GeneItem> selectList = new ArrayList<>();
    List<GeneItem> noSelectList = new ArrayList<>();
    // 把特定项目写死在0号位置
    GeneItem featuredItem = new GeneItem(FEATURED_ID, "精选", 0, 0, 0, 0);
    // Added before any catalog item, so the featured entry is always at index 0.
    selectList.add(featuredItem);

    List<GeneItem> list = null;
    // 0 selects the male catalog, 3 the female and 5 the non-fiction one. Any other value leaves
    // list null, so the result is only the featured item.
    int type = AppPreferences.getAppFlagIntDefault(AppPreferences.buildUserKeyAlt("readLike"), 0);
    switch (type) {
      case 0:
        list = getMaleGenes();
        break;
      case 3:
        list = getFemaleGenes();
        break;
      case 5:
        list = getNonFictionGenes();
        break;
      default:
        break;
    }
    if (list != null && !list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        GeneItem bean = list.get(i);
        // Matches on the id's string form. With saved "9,13" and the male catalog, the result is
        // featured, 9, 13, 7, 8, 10 and so on; each group keeps catalog order.
        if (ids == null || ids.isEmpty() || !ids.contains(String.valueOf(bean.geneId))) {
          noSelectList.add(bean);
        } else {
          selectList.add(bean);
        }
      }
    }

    selectList.addAll(noSelectList);
    return selectList;
  }

  /**
   * 获取保存的ids
   */
  public List<String> getSavedGeneIds() {
    List<String> list = null;
    String ids = getSavedGeneString();
    if (!TextUtils.isEmpty(ids)) {
      // Arrays.asList returns a fixed-size list, so add or remove on it throws
      // UnsupportedOperationException.
      list = Arrays.asList(ids.split(","));
    }
    return list;
  }

  /**
   * 保存基因数据
   */
  public void saveGenes(List<GeneItem> genes) {
    // genes must not be null. Every checked item is written, including the featured one if it is
    // checked. For checked 9 and 13, "9,13," is trimmed to "9,13"; with none checked, "" is
    // stored.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < genes.size(); i++) {
      GeneItem geneItemBean = genes.get(i);
      if (geneItemBean.checked) {
        sb.append(geneItemBean.geneId).append(",");
      }
    }

    // 去掉末尾的逗号
    AppPreferences.setAppFlagString(AppPreferences.buildUserKeyAlt("gene"), sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
  }

  /**
   * 获得保存的基因
   */
  public String getSavedGeneString() {
    // Reads the same per-user "gene" key that saveGenes writes.
    return AppPreferences.getAppFlagStringEmpty(AppPreferences.buildUserKeyAlt("gene"));
  }

  /**
   * 获得保存的阅读偏好
   */
  public int getReadLikeType() {
    // Returns the stored reading-preference type, or 0 when none is set.
    return AppPreferences.getAppFlagIntAlt(AppPreferences.buildUserKeyAlt("readLike"), 0);
  }
}
