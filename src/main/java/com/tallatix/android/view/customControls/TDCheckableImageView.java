package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tallatix.mitaoread.R;

/**
 * On/off switch drawn as an image (btn_toggle_on / btn_toggle_off). A tap or setChecked flips it
 * and tells the listener; setCheckedState(checked, true) only shows the stored value.
 */
public class TDCheckableImageView extends ImageView implements View.OnClickListener {

    private boolean checked;
    private OnCheckedChangeListener listener;

    public TDCheckableImageView(Context context) {
        this(context, null);
    }

    public TDCheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
        updateImage();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setCheckedState(checked, false);
    }

    /** silent: no listener call, used to show a stored setting. */
    public void setCheckedState(boolean checked, boolean silent) {
        this.checked = checked;
        updateImage();
        if (!silent && listener != null) {
            listener.onToggleCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    private void updateImage() {
        setImageResource(checked ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off);
    }

    public interface OnCheckedChangeListener {
        void onToggleCheckedChanged(View view, boolean isChecked);
    }
}
