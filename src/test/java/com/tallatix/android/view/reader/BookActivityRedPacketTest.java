/*
 * Opens book 1001 at chapter 1 and turns pages with taps at 90% of the page width until a dialog
 * holding bt_startnow appears, which must happen on entering chapter 2. One test opens that dialog
 * and expects 20 积分. The other checks the picture and the size and position of the close button,
 * then closes the dialog with a tap. redPacket() finds the dialog and closeRedPacket gives other
 * tests a way to dismiss it.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Chapter red packets: the stand-in server lists chapter 2 of 灯塔守夜人 (stubs/server/data/site.json
 * "redPackets"); turning the page into it shows the red packet, and opening it gives its points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityRedPacketTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void turningIntoAChapterWithARedPacketShowsItAndOpeningItGivesItsPoints() throws Exception {
        Dialog packet = turnToRedPacket();

        tap(packet.findViewById(R.id.bt_startnow));
        // The points row appears some time after the tap, so the test waits for it to become
        // visible before reading the count.
        waitFor(() -> packet.findViewById(R.id.redpaper_ll_num).getVisibility() == View.VISIBLE);

        assertEquals("20", ((TextView) packet.findViewById(R.id.tv_redpaper_count)).getText().toString());
        assertEquals("积分", ((TextView) packet.findViewById(R.id.tv_redpaper_type)).getText().toString());
    }

    @Test
    public void theRedPacketShowsItsPictureAndAFingerOnItsCloseClosesIt() throws Exception {
        Dialog packet = turnToRedPacket();
        View picture = packet.findViewById(R.id.iv_center);
        assertTrue("the packet's picture shows", picture.getWidth() > 0 && picture.getHeight() > 0
                && ((ImageView) picture).getDrawable() != null);
        View close = packet.findViewById(R.id.redpaper_iv_close);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // The close button must be at least 40 px tall, with its top at or below the window's top
        // and its bottom within the root view. For example, in an 800 px root, a 48 px button at y
        // 760 ends at 808 and fails.
        assertTrue("关闭 is a finger's size, whole on screen: " + close.getHeight(), close.getHeight() >= 40
                && at[1] >= 0 && at[1] + close.getHeight() <= close.getRootView().getHeight());
        assertEquals("关闭", ((TextView) close).getText().toString());

        tap(close);
        assertFalse("closed", packet.isShowing());
    }

    /** 灯塔守夜人 opened at chapter 1 and its pages turned until entering chapter 2 shows its red packet. */
    private static Dialog turnToRedPacket() throws Exception {
        BookActivity reader = BookEndInfoActivityTest.openServerBook("1001", 1);
        // Page turning waits until the reader has loaded redPacketIndexes, so chapter 2 is not
        // entered before the reader knows it holds a packet.
        waitFor(() -> reader.redPacketIndexes != null);
        // There are at most four taps, and the loop ends as soon as a packet dialog shows; if none
        // has shown after four, the assertNotNull below fails.
        for (int tap = 0; tap < 4 && redPacket() == null; tap++) {
            BookEndInfoActivityTest.tapPage(reader, 0.9f);
            waitFor(() -> redPacket() != null);
        }
        assertNotNull("the red packet shows", redPacket());
        // Confirms that the packet came up on entering chapter 2 and not on some other chapter.
        assertEquals(2, reader.getReaderController().getCurrentPage().getChapter().getChapterNum());
        return redPacket();
    }

    /** Chapter 2 of 灯塔守夜人 shows its red packet once opened, over any menu: the reader closes it first. */
    public static void closeRedPacket() throws InterruptedException {
        waitFor(() -> redPacket() != null);
        tap(redPacket().findViewById(R.id.redpaper_iv_close));
    }

    static Dialog redPacket() {
        Dialog shown = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so a packet dialog hidden under a newer dialog yields
        // null.
        return shown != null && shown.isShowing() && shown.findViewById(R.id.bt_startnow) != null ? shown : null;
    }
}
