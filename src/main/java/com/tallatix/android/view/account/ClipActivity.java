/*
 * Shows an image named by the "path" extra in a cropping view and uploads the cropped result as
 * the user's photo. On confirm, it checks the network and shows a progress dialog. It then crops
 * on a background thread, or reuses the last saved crop when the image is unchanged and a saved
 * crop path exists. saveClippedImage scales the crop to 195×195 and re-encodes it until it fits
 * about 10 KB. uploadImage posts the file to the photo endpoint with ClipUploadCallBack.
 */
package com.tallatix.android.view.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.BitmapUtil;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.ClipImageLayout;
import com.tallatix.android.view.dialog.ProgressDialog;
import com.tallatix.mitaoread.R;

import java.io.File;

public class ClipActivity extends BaseActivity implements View.OnClickListener {

    ClipImageLayout clipLayout;
    /**
     * Path of the last saved crop. When it is set and the image is unmodified, confirm uploads
     * this file again without cropping.
     */
    String filePath;
    private ImageView confirmButton;
    private ImageView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        clipLayout = (ClipImageLayout) findViewById(R.id.clip_sctivity_image_layout);
        confirmButton = (ImageView) findViewById(R.id.clip_activity_enable);
        cancelButton = (ImageView) findViewById(R.id.clip_activity_disable);
        cancelButton.setOnClickListener(this);

        String file = getIntent().getStringExtra("path");
        // A missing or empty path, or a file that does not exist, stops setup early. The confirm
        // button then never gets a listener, so only cancel works.
        if (TextUtils.isEmpty(file) || !(new File(file).exists())) {
            AppUtils2.showToast("图片加载失败", false);
            return;
        }
        // The image is decoded within 640×640 bounds.
        Bitmap bit = BitmapUtil.decodeBitmap(file, 640, 640);
        if (bit == null) {
            AppUtils2.showToast("图片加载失败", false);
            return;
        }
        clipLayout.setBitmap(bit);
        confirmButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_activity_disable:
                finish();
                break;
            case R.id.clip_activity_enable:
                // Upload is refused while offline, before any dialog appears.
                if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                    AppUtils2.showToast("网络异常，上传失败", false);
                    return;
                }
                final ProgressDialog dialog = new ProgressDialog(this, "处理中，请稍后...", true, true);
                dialog.show();

                // 图片未改动且已有裁剪结果时直接上传，否则重新裁剪
                if (clipLayout.isModified() || filePath == null) {
                    new Thread(new ClipTaskRunnable(this, dialog)).start();
                } else {
                    uploadImage(dialog, filePath);
                }
                break;
        }
    }

    /**
     * 裁剪并压缩图片，保存到本地
     *
     * @return 图片保存路径
     */
    final String saveClippedImage() {
        int quality = 100;
        // The file is named by the current millisecond under the app's "img/" directory in
        // storage.
        String path = AppUtils2.getStorageDirectory() + AppConstants.APP_DIR + "img/" + System.currentTimeMillis() + ".JPEG";

        Bitmap bitmap = AppUtils2.scaleBitmap(clipLayout.clip(), 195, 195);
        BitmapUtil.compressToFile(bitmap, path, 100);
        File file = new File(path);
        // Re-encodes with quality lowered by 10 each pass while the file exceeds 10240 bytes.
        // Example: 100, then 90, 80 and so on down to 0, at most ten extra passes. The result may
        // still exceed 10 KB.
        while (file.length() > 10 * 1024 && quality > 0) {
            quality -= 10;
            BitmapUtil.compressToFile(bitmap, path, quality);
        }
        return path;
    }

    final void uploadImage(ProgressDialog dialog, String mIhcImgPath) {
        FileUploadBean be = new FileUploadBean();
        be.setUrl("/ci/userinfo/savePhoto");
        be.setFile(new File(mIhcImgPath));
        // Uploads the file to "/ci/userinfo/savePhoto". ClipUploadCallBack receives the dialog and
        // the path.
        DownloadManager.getInstance().upload(new ClipUploadCallBack(this, dialog, mIhcImgPath), be, this, null, false, false, false);

    }
}
