/*
 * Stores one CDN backup entry per CDN url, with its type, update time and an httpdns url. It
 * extends BaseModel, so each row also has a generated _id while cdnUrl stays unique. Helpers split
 * httpdns into a scheme-and-authority prefix and the rest, and pull the host out of cdnUrl.
 */
package com.tallatix.android.common.database.ormlite.table;

import android.net.Uri;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_cdn_backup")
public class CdnBackupModel extends BaseModel {

    /**
     * Separator put between scheme and authority when rebuilding the prefix.
     */
    private final static String SCHEME = "://";

    @DatabaseField(columnName = "cdnUrl", canBeNull = false, unique = true)
    private String cdnUrl;

    @DatabaseField(columnName = "cdnType")
    private String cdnType;

    @DatabaseField(columnName = "updateTime")
    private long updateTime;

    @DatabaseField(columnName = "httpdns")
    private String httpdns;

    /**
     * ORMLite needs a no-arg constructor to build instances from rows.
     */
    public CdnBackupModel(){

    }

    public CdnBackupModel(String cdnUrl, String cdnType, String httpdns) {
        this.cdnUrl = cdnUrl;
        this.cdnType = cdnType;
        this.httpdns = httpdns;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getCdnType() {
        return cdnType;
    }

    public void setCdnType(String cdnType) {
        this.cdnType = cdnType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getHttpdns() {
        return httpdns;
    }

    public void setHttpdns(String httpdns) {
        this.httpdns = httpdns;
    }

    public String getSchemeHost() {
        Uri uri = Uri.parse(httpdns);
        return uri.getScheme() + SCHEME + uri.getEncodedAuthority() + "/";
    }

    public String getPath() {
        String schemeHost = getSchemeHost();
        return httpdns.substring(Math.min(schemeHost.length(), httpdns.length()), httpdns.length());
    }

    public String getHost() {
        // Null for an empty url; otherwise the parsed host, which Uri may also return as null.
        if (TextUtils.isEmpty(cdnUrl))
            return null;

        Uri uri = Uri.parse(cdnUrl);
        return uri.getHost();
    }

}
