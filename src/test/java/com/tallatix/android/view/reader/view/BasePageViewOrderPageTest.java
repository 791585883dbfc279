/*
 * Tests of the paid-chapter buy page, reached through turnToTheBuyPage. That helper opens book
 * 1003 at chapter 2, taps near the right edge and waits until the current chapter's type is 2. The
 * tests then tap the page view at the centre of buyRect or bulkBuyRect, which the page view holds
 * for its buy page, and inspect the latest dialog. openServerBook and the coordinate tap are
 * public and are also used by the reader tests above.
 */
package com.tallatix.android.view.reader.view;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Turning past a book's last free chapter shows the buy page of the next one (the server answers
 * 149); with no balance, its buy button ends in the recharge prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasePageViewOrderPageTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void thePageAfterTheLastFreeChapterIsTheBuyPageAndBuyingAsksForARecharge() throws Exception {
        BookActivity reader = turnToTheBuyPage();
        BasePageView page = reader.getPageView();

        // The turn lands on chapter 3 with type 2, the same type turnToTheBuyPage waits for.
        assertEquals(3, reader.getReaderController().getCurrentPage().getChapter().getChapterNum());
        assertEquals(2, reader.getReaderController().getCurrentPage().getChapter().getChapterType());
        // The buy button's bounds must be set before its centre can be tapped.
        assertNotNull("the buy page's buttons", page.buyRect);
        tap(page, page.buyRect.centerX(), page.buyRect.centerY());

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt instanceof RechargeMainDialog && prompt.isShowing());
        assertEquals("当前余额不足，请先充值", ((TextView) prompt.findViewById(R.id.dialog_textview_layout_tv_content)).getText().toString());
    }

    /** The buy page's bulk buy: a choice of chapters and the buy button, both on the screen, lead to the recharge prompt. */
    @Test
    public void bulkBuyChoosesTheNextChaptersOnTheScreenAndBuyingAsksForARecharge() throws Exception {
        BasePageView page = turnToTheBuyPage().getPageView();
        tap(page, page.bulkBuyRect.centerX(), page.bulkBuyRect.centerY());
        Dialog bulk = ShadowDialog.getLatestDialog();
        // The chapter choices are fetched, so the test waits for the 后2章 option to appear before
        // using it.
        waitFor(() -> AppStartTest.find(bulk.getWindow().getDecorView(), "后2章") != null);
        View two = AppStartTest.find(bulk.getWindow().getDecorView(), "后2章");
        View done = bulk.findViewById(R.id.dialog_book_bulkbuy_done_btn);
        for (View view : new View[] {two, done}) {
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when nothing of the view shows, and a visible
            // height below the full height means it is clipped.
            assertTrue("wholly on the screen: " + view, view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }
        AppStartTest.tap(two);
        // The done button must change its label to 充值并购买 after the choice, before it is tapped.
        waitFor(() -> "充值并购买".equals(((TextView) done).getText().toString()));
        AppStartTest.tap(done);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt instanceof RechargeMainDialog && prompt.isShowing());
    }

    /** When the bulk buy's choices can't be fetched, its panel offers to load them again. */
    @Test
    public void bulkBuyWhoseChoicesCannotBeFetchedOffersToReload() throws Exception {
        BasePageView page = turnToTheBuyPage().getPageView();
        // Stopping the server before the tap makes fetching the choices fail.
        ServerDevice.stopServer();
        tap(page, page.bulkBuyRect.centerX(), page.bulkBuyRect.centerY());
        Dialog bulk = ShadowDialog.getLatestDialog();
        waitFor(() -> AppStartTest.find(bulk.getWindow().getDecorView(), "重新加载") != null);
        assertNotNull("a reload button", AppStartTest.find(bulk.getWindow().getDecorView(), "重新加载"));
    }

    /** 御风少年's last free chapter, turned on to the next one's buy page. */
    static BookActivity turnToTheBuyPage() throws Exception {
        BookActivity reader = openServerBook("1003", 2);
        BasePageView page = reader.getPageView();
        // A tap at 90% of the width, halfway down, turns to the next page.
        tap(page, page.getWidth() * 0.9f, page.getHeight() / 2f);
        waitFor(() -> reader.getReaderController().getCurrentPage().getChapter().getChapterType() == 2);
        return reader;
    }

    /** Opens a book of the stand-in server in the reader as AppDialogHelper.openBookReader does. */
    public static BookActivity openServerBook(String bookId, int chapterNum) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putInt("chapterNum", chapterNum);
        bundle.putInt("offset", -1);
        // Both permissions are granted before the reader is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("BookActivity", bundle);
        BookActivity reader = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        // The book is open once the controller has a current page. The assertion after the wait
        // fails the test if it never gets one.
        waitFor(() -> reader.getReaderController().getCurrentPage() != null);
        assertNotNull("the book opens", reader.getReaderController().getCurrentPage());
        return reader;
    }

    public static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // The events go straight to the view, so x and y are in the view's own coordinates. Both
        // events share the down time, and the up comes 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
