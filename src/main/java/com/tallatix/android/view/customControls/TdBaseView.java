package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the ad views. Construction runs initView, adds the root it inflated (if any), then runs
 * initData. Subclass fields with initializers are not yet set while these hooks run.
 */
public abstract class TdBaseView extends FrameLayout {

    protected Context mContext;
    protected View mRoot;
    protected FrameLayout.LayoutParams params;

    public TdBaseView(Context context) {
        super(context);
        init(context);
    }

    public TdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
        if (mRoot != null && mRoot.getParent() == null) {
            addView(mRoot);
        }
        initData();
    }

    /** Looks in the inflated root, or in this view when there is none. */
    protected <T extends View> T findView(int id) {
        return mRoot != null ? mRoot.findViewById(id) : findViewById(id);
    }

    protected abstract void initView();

    protected abstract void initData();
}
