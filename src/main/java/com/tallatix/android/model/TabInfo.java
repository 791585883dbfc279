/*
 * Holds one tab's display data (title, normal and selected icon URLs, path, page URL, a refresh
 * flag and a last refresh time) as plain fields with accessors. The two URL getters are not pure
 * reads. Each one turns a relative tabUrl into an absolute one by adding an address from AppUtils2
 * in front, then writes the result back into the field. Later calls, including calls to the other
 * URL getter, therefore see the rewritten value rather than what was originally set.
 */
package com.tallatix.android.model;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtils2;

import java.util.Locale;

/**
 * 标签页实体
 */
public class TabInfo {
    /**
     * 标签页id
     */
    private Integer id;
    /**
     * 标签页名字
     */
    private String title;
    /**
     * 标签未选中时的icon地址
     */
    private String iconUrl;
    /**
     * 标签页选中时的icon地址
     */
    private String selectedIconUrl;
    /**
     * 标签对应的path
     */
    private String tabPath;
    /**
     *标签对应的页面中的url
     */
    private String tabUrl;
    
    /**
     * 是否是固定刷新页面
     */
    private boolean isFlushPage;
    /**
     * 页面最后刷新时间
     */
    private String lastFlushTime;

    /**
     * Leaves every field at its Java default: id, title, the URLs and lastFlushTime are null, and
     * isFlushPage is false.
     */
    public TabInfo() {
        super();
    }
    
    /**
     * @param id
     * @param title
     * @param iconUrl
     * @param selectedIconUrl
     * @param tabPath
     * @param tabUrl
     * @param isFlushPage
     * @param lastFlashTime
     */
    public TabInfo(Integer id, String title, String iconUrl, String selectedIconUrl,
            String tabPath,String tabUrl,boolean isFlushPage,String lastFlashTime) {
        super();
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.tabPath = tabPath;
        this.tabUrl = tabUrl;
        this.isFlushPage = isFlushPage;
        // The parameter named lastFlashTime is stored in the field lastFlushTime.
        this.lastFlushTime = lastFlashTime;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all eight fields joined by "----"; the isFlushPage part has no
        // colon, so it prints as, for example, "----isFlushPagetrue".
        return "[id:"+id+"----title:"+title+"----iconUrl:"+iconUrl+"----selectedIconUrl:"+selectedIconUrl+"----tabPath:"+tabPath+"----tabUrl:"+tabUrl+"----isFlushPage"+isFlushPage+"----lastFlushTime:"+lastFlushTime+"]";
    }

    /**
     * @return id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id 要设置的 id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title 要设置的 title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return iconUrl
     */
    public String getIconUrl() {
    	return iconUrl;
    }

    /**
     * @param iconUrl 要设置的 iconUrl
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @return selectedIconUrl
     */
    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    /**
     * @param selectedIconUrl 要设置的 selectedIconUrl
     */
    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    /**
     * @return tabPath
     */
    public String getTabPath() {
        return tabPath;
    }

    /**
     * @param tabPath 要设置的 tabPath
     */
    public void setTabPath(String tabPath) {
        this.tabPath = tabPath;
    }

    /**
     * @return tabUrl
     */
    public String getTabUrl() {
        
        if(!tabUrl.trim().toLowerCase(Locale.getDefault()).contains("http://") && !tabUrl.trim().toLowerCase(Locale.getDefault()).contains("https://")){
            tabUrl = AppUtils2.getServerAddress()+tabUrl;
        }else{
            // TextUtils.equals tolerates null on either side. String.replace matches the default
            // host case-sensitively. Any exception raised here is printed and swallowed, which
            // leaves tabUrl as it was.
            try {
                //当前服务器地址不是默认地址时，把默认地址替换为当前服务器地址
                if(!TextUtils.equals("http://androidapi.example", AppUtils2.getServerAddress())){
                    tabUrl = tabUrl.replace("http://androidapi.example", AppUtils2.getServerAddress());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return tabUrl;
    }
    /**
     * 取得书吧首页真实Url
     */
    public String getRealBookbarTabUrl() {
        // Uses the same absolute test as getTabUrl, but adds the book-bar address in front and
        // does no host replacement. Because both getters write back into tabUrl, on a relative URL
        // whichever getter runs first decides the prefix, as long as that prefix contains a
        // scheme.
        if(!tabUrl.trim().toLowerCase(Locale.getDefault()).contains("http://") && !tabUrl.trim().toLowerCase(Locale.getDefault()).contains("https://")){
            tabUrl = AppUtils2.getBookBarAddress()+tabUrl;
        }
        return tabUrl;
    }

    /**
     * @param tabUrl 要设置的 tabUrl
     */
    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    /**
     * @return isFlushPage
     */
    public boolean isFlushPage() {
        return isFlushPage;
    }

    /**
     * @param isFlushPage 要设置的 isFlushPage
     */
    public void setFlushPage(boolean isFlushPage) {
        this.isFlushPage = isFlushPage;
    }

    /**
     * @return lastFlushTime
     */
    public String getLastFlushTime() {
        return lastFlushTime;
    }

    /**
     * @param lastFlashTime 要设置的 lastFlushTime
     */
    public void setLastFlushTime(String lastFlashTime) {
        this.lastFlushTime = lastFlashTime;
    }
}
