/*
 * Receives an image loaded by Glide and puts it into the user-space activity's icon image view as
 * a bitmap.
 */
package com.tallatix.android.view.account;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class AvatarImageTarget extends SimpleTarget
{
    final UserSpaceActivity activity;

    AvatarImageTarget(UserSpaceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object obj, GlideAnimation animation)
    {
        // The raw-typed target hands over an Object, so this cast only holds when the load was
        // made as a bitmap; any other resource type throws ClassCastException.
        this.showBitmap((Bitmap)obj, animation);
    }

    public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> animation)
    {
        activity.iconImage.setImageBitmap(bitmap);
    }
}
