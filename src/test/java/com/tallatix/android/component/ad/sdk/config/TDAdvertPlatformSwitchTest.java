package com.tallatix.android.component.ad.sdk.config;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.model.json.result.AdvertConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The per-slot ad platform (0 in-house SDK, 1 TD) that every TD ad view asks for: switches come
 * from /ci/user/adControl (AdvertConfigCallback), slots with no switch use the in-house SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class TDAdvertPlatformSwitchTest {

    @Test
    public void slotsFollowTheServerSwitchAndKeepItForTheNextStart() {
        TDAdvertManagerController controller = TDAdvertManagerController.getInstance();
        // The reader's bottom slot is not preloaded and has no switch yet.
        assertEquals(0, controller.getAdvertPlatform(TDAdvertType.READER_BOTTOM));
        assertEquals(0, controller.getAdvertPlatform(TDAdvertType.SEARCH));

        AdvertConfigInfo config = new Gson().fromJson("{\"platformSwitchList\":["
                + "{\"positionType\":5,\"platform\":1},{\"positionType\":4,\"platform\":1},"
                + "{\"positionType\":7,\"platform\":3},{\"positionType\":99,\"platform\":1}]}", AdvertConfigInfo.class);
        TDAdvertPlatformSwitch.updatePlatformInfo(config.getPlatformSwitchList());

        assertEquals(1, controller.getAdvertPlatform(TDAdvertType.READER_BOTTOM));
        assertEquals(1, controller.getAdvertPlatform(TDAdvertType.SEARCH));
        assertEquals(0, controller.getAdvertPlatform(TDAdvertType.BOOK_SHELF));
        assertEquals(0, controller.getAdvertPlatform(TDAdvertType.BOOK_END));

        // The next start reads the stored switches back into memory.
        Map<String, Integer> nextStart = new HashMap<>();
        TDAdvertPlatformSwitch.readDataToMemory(nextStart);
        assertEquals(Integer.valueOf(1), nextStart.get("TD_ADVERT_PLATFORM_SWITCH_SEARCH"));
        assertEquals(1, TDAdvertPlatformSwitch.getPlatformType(TDAdvertType.READER_BOTTOM));
    }
}
