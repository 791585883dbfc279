/*
 * Base for the package's dialogs: it sets the window background to a fixed drawable, drops the
 * title bar, and sends every setContentView call through wrapInRootView so content sits inside one
 * shared root layout. A view given to setCustomView before the dialog is created becomes its
 * content in onCreate. Both constructors first unwrap a child Activity to its topmost parent.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tallatix.mitaoread.R;

import org.jetbrains.annotations.NotNull;

public class BaseDialog extends Dialog {
    private View contentView = null;

    public BaseDialog(Context context, int theme) {
        super(unwrapContext(context), theme);
        getWindow().setBackgroundDrawableResource(R.drawable.blank);
    }

    public BaseDialog(Context context) {
        super(unwrapContext(context));
        getWindow().setBackgroundDrawableResource(R.drawable.blank);
    }

    /**
     * Recurses up the chain of child activities. A non-Activity context, or a top-level Activity,
     * comes back unchanged. Example: child C whose parent P is not a child yields P.
     */
    private static Context unwrapContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            context = activity;
            if (activity.isChild()) {
                context = unwrapContext(activity.getParent());
            }
        }
        return context;
    }

    /**
     * Takes effect only if called before the dialog is first created, because onCreate reads the
     * field once.
     */
    public void setCustomView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, since Android rejects window features requested
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (contentView != null)
            setContentView(contentView);
        // Subclasses that call setCanceledOnTouchOutside after super.onCreate replace this
        // default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the view has no layout params until wrapInRootView adds
        // it.
        setContentView(View.inflate(getContext(), layoutResID, null));
    }

    @Override
    public void setContentView(@NotNull View view) {
        super.setContentView(wrapInRootView(view));
    }

    /**
     * Adds the content at index 0 so it comes before any children the root layout declares. If
     * inflation fails or the root is not a ViewGroup, the exception is printed and the bare
     * content view is used instead.
     */
    protected View wrapInRootView(@NotNull View view) {
        View rootView;
        try {
            rootView = View.inflate(getContext(), R.layout.dialog_root_view, null);
            ((ViewGroup) rootView).addView(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
            rootView = view;
        }
        return rootView;
    }
}
