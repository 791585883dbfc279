/*
 * Parses a hand-written server reply with AppAdResponse and checks the AdItem lists it builds. An
 * ad with "type":2 becomes one local item that carries its html and style. An ad's "alliances"
 * become items in index order: the SDK entry carries its sdk fields and "vto" timeout, and the
 * code entry carries the ad's style and icon text.
 */
package com.dordevel.ffadsdk.request.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAdResponseTest {
    /**
     * Tracking URLs and icon fields are spliced into every item, so each parsed item has them.
     */
    private static final String ITEM = "\"murls\":[\"m1\"],\"acurls\":[\"c1\"],\"icon\":{\"text\":\"AD\"}";

    @Test
    public void typeTwoAdIsOneLocalItemAndAlliancesKeepOrderWithTheAdStyle() throws Exception {
        AppAdResponse response = new AppAdResponse("{\"appid\":\"26\",\"ads\":["
                + "{\"adid\":\"160\",\"styletype\":\"OPEN_SCREEN\",\"style\":\"O_FULL_SCREEN\",\"type\":2,\"html\":\"<t>\"," + ITEM + "},"
                + "{\"adid\":\"169\",\"styletype\":\"INFORMATION_FLOW\",\"style\":\"I_GROUP_IMAGE_FLOW\",\"alliances\":["
                + "{\"index\":0,\"atype\":1,\"requrl\":\"r{RETY}\"," + ITEM + ",\"sdk\":{\"sn\":\"UNION_QQ\",\"sappid\":\"qa\",\"sadid\":\"qp\",\"vto\":3000}},"
                + "{\"index\":1,\"atype\":2,\"code\":\"{}\"," + ITEM + "}]}]}");

        AdInfo splash = (AdInfo) response.getAds().get(0);
        assertEquals(1, splash.getItems().size());
        AdItem local = (AdItem) splash.getItems().get(0);
        assertEquals(0, local.getAdType());
        assertEquals("<t>", local.getContent());
        assertEquals("O_FULL_SCREEN", local.getStyle());
        // No timeout is given for this ad, yet the item reports 1000.
        assertEquals(1000, local.getViewTimeout());

        AdInfo feed = (AdInfo) response.getAds().get(1);
        AdItem sdk = (AdItem) feed.getItems().get(0);
        assertEquals("UNION_QQ", sdk.getSdkInfo().getSdkName());
        assertEquals("qa", sdk.getSdkInfo().getSdkAppId());
        assertEquals("qp", sdk.getSdkInfo().getSdkAdId());
        // Taken from the sdk object's "vto".
        assertEquals(3000, sdk.getViewTimeout());
        // The SDK item (atype 1) gets no style, although its ad has one; only the code item below
        // does.
        assertNull(sdk.getStyle());
        AdItem code = (AdItem) feed.getItems().get(1);
        assertEquals(1, code.getIndex());
        assertEquals("{}", code.getContent());
        assertEquals("I_GROUP_IMAGE_FLOW", code.getStyle());
        // Comes from the item's "icon" object, "text" field.
        assertEquals("AD", code.getIconText());
    }
}
