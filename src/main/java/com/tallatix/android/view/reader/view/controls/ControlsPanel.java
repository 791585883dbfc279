package com.tallatix.android.view.reader.view.controls;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Full-screen view of a chapter picture: the image entry is read from the chapter's media zip and
 * shown over a dark background; a tap closes it. The panel starts as a growth from the picture's
 * place on the page. Closing tells the ResetListener, so the next tap builds a new panel.
 */
public class ControlsPanel {

	/**
	 * Told when the panel has closed.
	 */
	public interface ResetListener {
		void onReset();
	}

	private final Activity activity;
	private final String localPath;
	private final String entryName;
	private final float boundsX;
	private final float boundsY;
	private final float boundsWidth;
	private final float boundsHeight;
	private Dialog dialog;

	public ControlsPanel(Activity activity, String localPath, String entryName, float boundsX, float boundsY,
			float boundsWidth, float boundsHeight) {
		this.activity = activity;
		this.localPath = localPath;
		this.entryName = entryName;
		this.boundsX = boundsX;
		this.boundsY = boundsY;
		this.boundsWidth = boundsWidth;
		this.boundsHeight = boundsHeight;
	}

	public void show(final ResetListener listener) throws Exception {
		Bitmap bitmap = readImage();
		if (bitmap == null) {
			throw new IllegalStateException("no image " + entryName + " in " + localPath);
		}
		final ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		imageView.setBackgroundColor(Color.BLACK);

		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(d -> {
			imageView.setImageBitmap(null);
			if (listener != null) {
				listener.onReset();
			}
		});
		dialog.show();

		// Grows out of the picture's rectangle on the page.
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		if (boundsWidth > 0 && boundsHeight > 0 && screenWidth > 0 && screenHeight > 0) {
			imageView.setPivotX(0);
			imageView.setPivotY(0);
			imageView.setScaleX(boundsWidth / screenWidth);
			imageView.setScaleY(boundsHeight / screenHeight);
			imageView.setTranslationX(boundsX);
			imageView.setTranslationY(boundsY);
			imageView.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
		}
	}

	private Bitmap readImage() throws Exception {
		ZipFile zipFile = new ZipFile(localPath);
		try {
			ZipEntry entry = zipFile.getEntry(entryName);
			if (entry == null) {
				return null;
			}
			InputStream in = zipFile.getInputStream(entry);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			zipFile.close();
		}
	}
}
