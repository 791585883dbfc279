/*
 * Mutable holder for a downloadable resource's URL, byte size, MD5 string and title, set and read
 * through plain accessors with no checks. Unset strings stay null and the size stays 0.
 */
package com.dordevel.ffadsdk.Common.data;

public class ResourceInfo {
    private String url;
    private int size;
    private String md5;

    private String title;

    public void setTitle(String value) {
        title = value;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        url = value;
    }

    public void setSize(int value) {
        size = value;
    }

    public int getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }
    public void setMd5(String value) {
        md5 = value;
    }
}
