/*
 * Draws an inline image or video in the reader and handles taps on it. The two draw overloads read
 * the picture from an entry inside a zip archive (localPath plus entryName). drawMedia instead
 * resolves a downloaded file through ensureLocalFile and paints either the image or a video's
 * first frame with a play icon. The bitmap field is filled for each draw and recycled right after,
 * so nothing stays cached between draws. Taps depend on drawMedia having run: a video drawn that
 * way gets a thumbRect, and a tap on it opens the video player; otherwise a tap shows a
 * ControlsPanel, which ControlsListener clears on reset.
 */
package com.tallatix.android.view.reader.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.view.controls.ControlsPanel;
import com.tallatix.android.view.reader.view.video.TDVideoActivity;
import com.tallatix.mitaoread.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 视频/图片
 */
public class MediaElement extends ReaderElement {
    /**
     * 图片文件名亦或者视频文件名
     */
    private String     fileName;
    /**
     * 视频、图片的下载地址
     */
    private String     url;
    /**
     * 视频、图片的类型:1=图片；2=视频
     */
    private int        type;

    /**
     * Zip文件中的路径
     */
    private String     entryName  = "";
    /**
     * 视频、图片的本地存在地址
     */
    private String     localPath  = "";

    /** 子目录 */
    private String     subDir;

    /**
     * 视频、图片的存在的bitmap信息
     */
    private Bitmap     bitmap     = null;
    /**
     * Set by scaleTo so the size is scaled only once; copy carries it over, so a copy is not
     * scaled a second time.
     */
    boolean            scaled     = false;

    /**
     * Created on the first qualifying tap and reused afterwards; ControlsListener.onReset sets it
     * back to null, so the next tap builds a fresh panel.
     */
    ControlsPanel      controls   = null;
    /**
     * Position and size handed to the ControlsPanel, read from the element's X, Y, offsetX and
     * offsetY at touch time; drawMedia also writes the width and height for the play icon layout.
     */
    private float boundsX;
    private float boundsY;
    private float boundsWidth;
    private float boundsHeight;

    /**
     * Hit area of the play icon, assigned only when drawMedia paints a video; while it is
     * non-null, onTouchEvent opens the player instead of the controls panel.
     */
    private Rect       thumbRect;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the stored media kind set by setType, unlike getType, which returns 0 for every
     * media element.
     */
    public int getType2() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the fixed value 0 whatever the media kind is; the image or video kind is only
     * available through getType2.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas, android.graphics.Paint paint) {
        // Nothing is drawn while no archive path has been set; unlike the offset overload, a
        // failed decode here falls back to a placeholder.
        if (!TextUtils.isEmpty(localPath)) {// 如果不为空的情况下
            // Each successful draw recycles and nulls the bitmap, so the entry is decoded from the
            // archive again on every call.
            if (bitmap == null) {
                InputStream is = null;
                ZipFile zipFile = null;
                try {
                    // A missing archive or entry throws and is logged by the catch, leaving the
                    // bitmap null; decodeStream itself returns null for data it cannot decode.
                    zipFile = new ZipFile(localPath);
                    ZipEntry entry = new ZipEntry(entryName);
                    is = zipFile.getInputStream(entry);
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the archive are closed even when decoding failed, each in its
                    // own try so that one failed close does not skip the other.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            if (bitmap == null) {
                // Falls back to the bundled placeholder drawable, so a missing picture still fills
                // its box.
                bitmap = BitmapFactory.decodeResource(ApplicationData.instance.getResources(), R.drawable.img_book_defult);
            }
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                Rect srcRect = new Rect(0, 0, width, height);

                // The whole source bitmap is scaled into a box at (x, y) that is offsetX wide and
                // offsetY high; for example x=20, y=100, offsetX=200, offsetY=150 gives the rect
                // (20, 100, 220, 250).
                Rect destRect = new Rect((int) getX(), (int) getY(), (int) (getX() + getOffsetX()),
                        (int) (getY() + getOffsetY()));
                canvas.drawBitmap(bitmap, srcRect, destRect, paint);
                // Recycled straight after drawing to free the pixels; the next draw decodes the
                // entry again.
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Same zip decode as the two-argument draw, but shifted by the given offsets, with no
     * empty-path check and no placeholder: an empty or unreadable localPath ends in the catch and
     * nothing is drawn.
     */
    @Override
    public void draw(Canvas canvas, android.graphics.Paint paint, float xoffset, float yoffset) {
        InputStream is = null;
        ZipFile zipFile = null;
        if (bitmap == null) {
            try {
                zipFile = new ZipFile(localPath);
                ZipEntry entry = new ZipEntry(entryName);
                is = zipFile.getInputStream(entry);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Rect srcRect = new Rect(0, 0, width, height);

            // Example: x=20, y=100, offsetX=200, offsetY=150 with offsets (5, 40) gives the rect
            // (25, 140, 225, 290).
            Rect destRect = new Rect(
                    (int) (getX() + xoffset),
                    (int) (getY() + yoffset),
                    (int) (getX() + getOffsetX() + xoffset),
                    (int) (getY() + getOffsetY() + yoffset));
            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 绘制图片和视频
     *
     * @param canvas 画布
     * @param width  绘制宽度
     * @param height 绘制高度
     */
    @SuppressLint("NewApi")
    public void drawMedia(Canvas canvas, float width, float height) {
        // Stored before the file check, so the play icon placement uses this size.
        boundsWidth = width;
        boundsHeight = height;
        // When the file is not available yet, nothing is painted, but the cleanup at the end still
        // runs.
        if (ensureLocalFile()) {
            switch (type) {
                case 1:// 图片
                    // The image is stretched over the full width by height area from the canvas
                    // origin, not placed at the element's own position.
                    bitmap = AppUtils.decodeFileBitmap(localPath);
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    Rect srcRect = new Rect(0, 0, w, h);
                    Rect destRect = new Rect(0, 0, (int) boundsWidth, (int) boundsHeight);
                    canvas.drawBitmap(bitmap, srcRect, destRect, new Paint());
                    break;

                case 2:// 视频
                    // 只有当API等级大于等于10的时候才能抓取视频的第一帧
                    if (Build.VERSION.SDK_INT >= 10) {
                        // The frame at time 0 serves as the video's thumbnail; the retriever is
                        // released in finally even if setDataSource throws, and release errors are
                        // only logged.
                        MediaMetadataRetriever mr = new MediaMetadataRetriever();
                        try {
                            mr.setDataSource(localPath);
                            bitmap = mr.getFrameAtTime(0);
                        } finally {
                            try {
                                mr.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        destRect = new Rect(0, 0, (int) boundsWidth, (int) boundsHeight);
                        canvas.drawBitmap(bitmap, srcRect, destRect, new Paint());
                        Bitmap playIcon = BitmapFactory.decodeResource(ApplicationData.instance.getResources(), R.drawable.video_play);
                        // The play icon is centred horizontally, with its bottom edge 33dp above
                        // the bottom of the area. Example: width 600, height 400, an 80x80 icon
                        // and dpToPx(33f) giving 99 yield left (600-80)/2=260, right 340, top
                        // 400-99-80=221 and bottom 301.
                        thumbRect = new Rect(
                                (int) (boundsWidth - playIcon.getWidth()) / 2,
                                (int) boundsHeight - AppUtils.dpToPx(33f) - playIcon.getHeight(),
                                (int) (boundsWidth + playIcon.getWidth()) / 2,
                                (int) boundsHeight - AppUtils.dpToPx(33f));
                        canvas.drawBitmap(playIcon, new Rect(0, 0, playIcon.getWidth(), playIcon.getHeight()), thumbRect, new Paint());
                    }
                    break;

                default:
                    break;
            }
        }

        // Frees the image or frame bitmap decoded in this call and leaves the field null for the
        // next draw.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the finger-up event acts; every other action returns false.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        // A release inside the play icon opens TDVideoActivity with the local file path under the
        // "source" extra and consumes the event.
        if (thumbRect != null && thumbRect.contains((int) event.getX(), (int) event.getY())) {
            Intent intent = new Intent(BookActivity.getInstance(), TDVideoActivity.class);
            intent.putExtra("source", localPath);
            BookActivity.getInstance().startActivity(intent);
            return true;
        }

        // Elements without a play icon, meaning images or media never drawn through drawMedia,
        // open the controls panel at the element's current bounds; a failure while building or
        // showing it is logged, and the method falls through to false.
        if (thumbRect == null) {
            try {
                if (controls == null) {
                    boundsX = getX();
                    boundsY = getY();
                    boundsWidth = getOffsetX();
                    boundsHeight = getOffsetY();
                    controls = new ControlsPanel(BookActivity.getInstance(), localPath, entryName, boundsX, boundsY, boundsWidth, boundsHeight);
                }
                // A new ControlsListener is attached on every show, so a reset always clears this
                // element's own panel.
                controls.show(new ControlsListener(this));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public ReaderElement copy() {
        // The copy gets size, state, text and media identity, but not position, localPath, bitmap,
        // controls or thumbRect; its localPath stays empty until setLocalPath or ensureLocalFile
        // fills it.
        MediaElement mediaElement = new MediaElement();

        mediaElement.setState(this.getState());
        mediaElement.setOffsetY(this.getOffsetY());
        mediaElement.setOffsetX(this.getOffsetX());
        mediaElement.setText(this.getText());

        mediaElement.setEntryName(this.entryName);
        mediaElement.scaled = this.scaled;
        mediaElement.type = this.type;
        mediaElement.url = this.url;
        mediaElement.fileName = this.fileName;
        mediaElement.subDir = this.subDir;
        return mediaElement;
    }

    @Override
    public boolean hasText() {
        String text = getText();
        return text == null ? false : text.length() > 0 ? true : false;
    }

    /**
     * Nothing to release here, because the draw methods and clearText recycle the bitmap
     * themselves.
     */
    @Override
    public void recycle() {
    }

    /**
     * Zip 压缩包的文件路径名
     *
     * @param localPath 文件路径
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * 入口名
     *
     * @param entryName Zip文件中的路径
     */
    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setSubDir(String subdir) {
        this.subDir = subdir;
    }

    @Override
    public void clearText() {

        // Besides freeing any bitmap, this nulls entryName, so the zip-based draws find no entry
        // until setEntryName is called again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        entryName = null;
        setText((String) null);
    }

    public void scaleTo(float width, float height) {
        // Scales the size once by the shorter given side divided by 480; for example 720 by 1280
        // gives a scale of 1.5, turning a 200x150 element into 300x225.
        if (scaled)
            return;
        scaled = true;
        float shortSize = (width > height) ? height : width;
        final float DESIGN_SIZE = 480.0f;
        float scale = shortSize / DESIGN_SIZE;

        setOffsetX(getOffsetX() * scale);
        setOffsetY(getOffsetY() * scale);
    }

    /**
     * 确保本地有无此文件，若无，则下载到本地
     *
     * @return 本地是否有此文件
     */
    public boolean ensureLocalFile() {
        // Reports no file while BookActivity says speaking is on or when no url is set; localPath
        // then keeps its previous value.
        if (BookActivity.getInstance().isSpeakingFlag() || TextUtils.isEmpty(url)) {
            return false;
        }
        // The file is identified by fileName, passed as the task's md5, under the base directory
        // plus subDir; localPath is updated from the task even when it is not complete.
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setMd5(fileName);
        task.setDir(AppConstants.getBaseDir() + subDir);

        localPath = task.getLocalFile().getAbsolutePath();
        return task.isComplete();
    }
}
