/*
 * Holds the table name and column-name strings for advert slot records, so queries can refer to
 * columns without literal strings. AdElevenDao filters on posId, adSource, saleType and
 * latestTimestamp.
 */
package com.tallatix.android.common.database.ormlite.column;

public interface AdElevenColumns {
    String tableName = "table_advert_eleven";
    // 广告位
    String posId = "posId";
    /**
     * AdElevenDao matches this column against 1 to select SDK-sourced rows.
     */
    String adSource = "adSource";
    String sdkType = "sdkType";
    // 广告源对应的广告位ID
    String sdkPositionId = "sdkPositionId";
    String sdkMediaId = "sdkMediaId";

    // 广告素材id
    String creativityId = "creativityId";
    // 单号
    String orderId = "orderId";
    // 图片链接
    String pictureUrl = "pictureUrl";
    // 标题
    String title = "title";
    // 副标题
    String subtitle = "subtitle";
    // 点击跳转链接
    String jumpUrl = "jumpUrl";
    // 广告样式
    String creativityStyle = "creativityStyle";
    // 销售方式
    String saleType = "saleType";
    // 广告类型
    String creativityType = "creativityType";
    // 广告入库时间
    String latestTimestamp = "latestTimestamp";
}
