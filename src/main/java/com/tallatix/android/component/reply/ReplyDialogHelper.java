/*
 * Process-wide holder for the reply edit dialog and the publish-comment loading dialog, created
 * lazily by double-checked locking on a volatile field. Each show method builds its dialog on the
 * first call and flips a shown flag. Later calls reuse the held dialog until reset clears both
 * dialogs and both flags.
 */
package com.tallatix.android.component.reply;

import android.app.Activity;

import com.tallatix.android.view.dialog.PublishCommentDialog;
import com.tallatix.android.view.dialog.ReplyEditDialog;

public class ReplyDialogHelper {

    private static volatile ReplyDialogHelper instance;
    private ReplyEditDialog editDialog;
    private PublishCommentDialog loadingDialog;
    private boolean editDialogShown = false;
    private boolean loadingShown = false;

    private ReplyDialogHelper() {}

    public static ReplyDialogHelper getInstance() {
        if (instance == null) {
            synchronized (ReplyDialogHelper.class) {
                if (instance == null) {
                    instance = new ReplyDialogHelper();
                }
            }
        }
        return instance;
    }

    public void showEditDialog(Activity activity, String bookId, String commentId, String parentId,
                               String userName) {
        // While the flag is set and a dialog is held, the open dialog is refreshed with the new
        // ids, and no second dialog is built.
        if (editDialogShown && editDialog != null) {
            editDialog.refresh(bookId, commentId, parentId, userName);
        } else {
            // From the reset state this flips the flag from false to true.
            toggleEditDialogShown();
            // commentId becomes the reply id, parentId the quote text and userName the reply name.
            editDialog = new ReplyEditDialog.Builder().setContext(activity)
                    .setOwnerId(bookId).setReplyId(commentId).setQuoteText(parentId)
                    .setReplyName(userName).build();
            editDialog.setOwnerActivity(activity);
            editDialog.show();
        }
    }

    private void toggleEditDialogShown() {
        editDialogShown = !editDialogShown;
    }

    private void toggleLoadingShown() {
        loadingShown = !loadingShown;
    }

    public void updateEditDialog(String bookId, String commentId, String parentId,
                                 String userName) {
        // No-op when no edit dialog has been built.
        if (editDialog != null) {
            editDialog.reset(bookId, commentId, parentId, userName);
        }
    }


    public void showLoadingDialog(Activity activity, String text) {
        // Once a loading dialog is held and flagged, further calls do nothing and the new text is
        // ignored.
        if (!loadingShown || loadingDialog == null) {
            toggleLoadingShown();
            loadingDialog = new PublishCommentDialog(activity, text);
            loadingDialog.setOwnerActivity(activity);
            loadingDialog.show();
        }
    }

    public void reset() {
        editDialog = null;
        loadingDialog = null;
        editDialogShown = false;
        loadingShown = false;
    }
}
