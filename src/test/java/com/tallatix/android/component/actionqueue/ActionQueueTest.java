package com.tallatix.android.component.actionqueue;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tallatix.android.component.popup.BookshelfGuideDialog;
import com.tallatix.android.component.popup.BookstoreGuideDialog;
import com.tallatix.android.component.popup.NewUserPrivilegeDialog;
import com.tallatix.android.view.account.NewUserPrivilegeResultActivity;
import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's popup queue (HomePagePresenter.enqueueAction / onActionFinish): one popup at
 * a time, a repeat of the showing one dropped, the next one shown when the current one closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionQueueTest {

    @Test
    public void popupsShowOneAtATimeAndTheQueueMovesOnWhenOneCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionQueue queue = new ActionQueue();
        // As HomePagePresenter: a finished popup clears the queue's current action.
        Action.OnActionFinishListener presenter = queue::clear;

        enqueue(queue, presenter, new BookshelfGuideDialog(activity, "shelf"));
        Dialog shelf = ShadowDialog.getLatestDialog();
        assertTrue(shelf.isShowing());
        enqueue(queue, presenter, new BookshelfGuideDialog(activity, "shelf"));
        enqueue(queue, presenter, new BookstoreGuideDialog(activity, "store"));
        enqueue(queue, presenter, new NewUserPrivilegeDialog(activity, true));
        assertEquals(2, queue.size());
        assertEquals(shelf, ShadowDialog.getLatestDialog());

        // Tapping the guide closes it; the next popup shows.
        tap(shelf.findViewById(R.id.root_view));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog store = ShadowDialog.getLatestDialog();
        assertNotSame(shelf, store);
        assertFalse(shelf.isShowing());
        assertTrue(store.isShowing());
        assertEquals(1, queue.size());

        // The last one shows no dialog and does not wait: the queue is free again afterwards.
        tap(store.findViewById(R.id.root_view));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUserPrivilegeResultActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isfromreg", false));
        assertEquals(0, queue.size());
        enqueue(queue, presenter, new BookshelfGuideDialog(activity, "shelf"));
        assertNotSame(store, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPopupThatFailsToShowDoesNotBlockTheOnesAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionQueue queue = new ActionQueue();
        Action.OnActionFinishListener presenter = queue::clear;

        // No badge: onAction throws, the action reports itself finished.
        enqueue(queue, presenter, new NewUserPrivilegeDialog(activity, null));
        enqueue(queue, presenter, new BookshelfGuideDialog(activity, "shelf"));

        assertEquals(0, queue.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static void enqueue(ActionQueue queue, Action.OnActionFinishListener presenter, Action<?> action) {
        action.setActionFinishListener(presenter);
        queue.add(action);
    }
}
