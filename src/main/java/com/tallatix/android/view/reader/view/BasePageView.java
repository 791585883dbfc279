/*
 * Renders reader pages into bitmaps and turns touch and key input into page flips, menus, text
 * selection and purchase actions. Page content comes from the activity's reader controller and is
 * laid out with the activity's renderer. refreshPages draws the current, next and previous pages
 * into three reused bitmaps and hands them to the PageAnimator. A null neighbour bitmap later
 * tells prepareFlip that there is no page in that direction. createBackground must run before any
 * drawPage call, because each page starts as a copy of backgroundBitmap. A gesture runs touchDown,
 * then touchMove, then touchUp, and these share the down point, direction and flag fields.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.PopupWindow;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.BulkBuyDialog;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.draw.AdvertView;
import com.tallatix.android.view.reader.draw.CharElement;
import com.tallatix.android.view.reader.draw.MediaElement;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.draw.ParaInfo;
import com.tallatix.android.view.reader.draw.ReaderElement;
import com.tallatix.android.view.reader.draw.TextLine;
import com.tallatix.android.view.reader.view.animation.PageAnimator;
import com.tallatix.mitaoread.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Subclasses supply updateLayout, which applySettings calls after rebuilding the bitmaps, and
 * notifyPageChange. notifyPageChange is called with true after a full page rebuild and with false
 * while a drag or flip is in progress.
 */
public abstract class BasePageView extends GLSurfaceView {
	/**
	 * The constructor casts its Context to BookActivity, so the view can only be built from that
	 * activity; any other context throws ClassCastException.
	 */
	public BookActivity activity;

	// 用于绘制的bitmap
	public Bitmap backgroundBitmap = null;
	/**
	 * Points at dayBookmarkBitmap or nightBookmarkBitmap, as chosen by applySettings, rather than
	 * holding a separate copy. recycleBookmark therefore recycles whichever of the two it
	 * currently points at.
	 */
	public Bitmap bookmarkBitmap = null;
	public Bitmap nightBookmarkBitmap = null;
	public Bitmap dayBookmarkBitmap = null;
	/**
	 * Distance in pixels from the screen edges that flipPage uses to place its synthetic tap;
	 * applySettings recomputes it from 48dp.
	 */
	public int flipOffset = AppUtils2.dpToPx(48.0f);
	/**
	 * 24-hour clock text drawn at the right of the footer on every page render.
	 */
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Set when BACK goes down while no touch is active, so that a BACK up only acts if its down
	 * was seen by this view.
	 */
	public boolean backKeyDown = false;
	/**
	 * True once resolveDirection has fixed the flip direction for the current gesture; touchDown
	 * clears it so each gesture decides anew.
	 */
	public boolean directionSet = false;
	/**
	 * True from a released flip until the next touchDown, or until a BACK or MENU key aborts the
	 * animation. While it is true, onTouchEvent swallows every event.
	 */
	public boolean isFlipping = false;
	// The bookmark was pulled down on the page (set by the activity).
	public boolean bookmarkPulled = false;
	/**
	 * centerTouched, menuTouched and bookmarkTouched record which area the DOWN landed in. Moving
	 * past touchSlop clears them, and ACTION_UP acts on whichever one is still set.
	 */
	public boolean centerTouched = false;
	public boolean menuTouched = false;
	public boolean bookmarkTouched = false;
	/**
	 * Set when a downward drag opens the PageView popup; later MOVE and UP events of that gesture
	 * are forwarded to menuView.
	 */
	public boolean menuMode = false; // 菜单模式
	/**
	 * Becomes true once horizontal movement exceeds touchSlop; from then on, MOVE events feed
	 * touchMove and UP ends with touchUp at the release point.
	 */
	public boolean isDragging = false;
	/**
	 * Movement threshold in pixels (10dp) that separates a tap from a drag; applySettings
	 * recomputes it.
	 */
	public int touchSlop = AppUtils2.dpToPx(10.0f);
	public float downX = 0.0f;
	public float downY = 0.0f;
	/**
	 * Last release point, kept so finishPendingFlip can replay touchUp at the same place.
	 */
	public float upX = 0.0f;
	public float upY = 0.0f;
	/**
	 * Set on a DOWN that reaches the per-action switch and cleared on UP or when a pressed button
	 * is dragged off; handleKeyEvent ignores keys while it is set.
	 */
	public boolean touchActive = false;
	/**
	 * Set by prepareFlip when the bitmap for the requested neighbour is null; it blocks touchMove
	 * and sends touchUp to loadAdjacentChapter until the next touchDown.
	 */
	public boolean noMorePage = false;
	/**
	 * Direction of the last failed flip attempt, which loadAdjacentChapter uses to decide whether
	 * to open the next or the previous chapter.
	 */
	public boolean lastDirection = true;
	/**
	 * Direction chosen by prepareFlip: true means forward to the next page. The end-page checks
	 * and the ad counter read it.
	 */
	public boolean isNext = false;
	public boolean drawEnabled = true;

	/**
	 * True only for the duration of flipPage. It makes a left-half tap that did not move resolve
	 * to the previous page even when left-flip mode is on.
	 */
	private boolean keyFlip = false;
	private final int longPressDelay = 1000;

	/**
	 * Reused drawing targets for the three visible pages. refreshPages overwrites them, and a null
	 * value means that page does not exist or failed to draw.
	 */
	public Bitmap prevBitmap;
	public Bitmap nextBitmap;
	public Bitmap currentBitmap;
	public Bitmap cacheBitmap = null;
	public Bitmap[] pageBitmaps = new Bitmap[3];

	/**
	 * Filtering and dithering smooth bitmaps drawn at a different scale, such as the backgrounds
	 * and the ads.
	 */
	Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	/**
	 * createBackground sets its colour to the solid page colour; in the image themes it keeps
	 * whatever colour it had before.
	 */
	Paint adPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Not assigned here. refreshPages, touchDown and prepareFlip call it without a null check, so
	 * it must be set before pages are built or touched.
	 */
	public PageAnimator pageAnimator = null;
	// paraStart of the page last reported as turned; -1 until the first turn.
	public int lastChapterIndex = -1;
	// Set to skip the page rebuild of the next size change.
	public boolean skipNextDraw = false;
	/**
	 * Set by onMenuDismiss when a menu popup exists, and consumed once by restoreMenu.
	 */
	public boolean menuPending = false;
	protected CallBackInterface callBack;
	/**
	 * Last event passed to onTouchEvent; the ad-band check reads its action.
	 */
	public MotionEvent touchEvent;
	protected int selectedLine = -1;

	boolean needRedraw = false;
	/**
	 * buyRect, extraRect, bulkBuyRect and retryRect are hit areas recorded while drawing order and
	 * no-network pages. They keep their last values until those pages are drawn again.
	 */
	RectF buyRect;
	RectF extraRect;
	RectF bulkBuyRect;
	/**
	 * The pressed flags drive the pressed colours on the next redraw. onTouchEvent sets a flag on
	 * DOWN inside a button and calls refreshPages(false) so the pressed look shows at once.
	 */
	boolean buyPressed = false;
	boolean bulkBuyPressed = false;
	boolean extraPressed = false;
	boolean autoBuyPressed = false;
	/**
	 * Its bounds are both where the auto-buy toggle is drawn and the area that DOWN hit-tests for
	 * toggling it.
	 */
	Drawable autoBuyDrawable;
	RechargeMainDialog rechargeDialog;
	BulkBuyDialog bulkBuyDialog;
	/**
	 * Chapter of the most recently drawn order page; the purchase branches of ACTION_UP read its
	 * prices and flags.
	 */
	ChapterInfo orderChapter;
	/**
	 * Chapter of the most recently drawn no-network page; a retry tap reopens it.
	 */
	ChapterInfo failedChapter;
	RectF retryRect;
	boolean retryPressed = false;

	/**
	 * A no-argument Handler binds to the looper of the constructing thread, so the long-press task
	 * and the menu restore run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Posted with a 1000ms delay on each DOWN, and removed on UP or once movement passes
	 * touchSlop.
	 */
	private Runnable longPressTask = new LongPressTask(this);
	/**
	 * Passed to the whole-book purchase request so the purchase result comes back through it.
	 */
	Handler buyHandler = new BuyResultHandler(this);

	// 搜索结果高亮区域
	private float highlightLeft;
	private float highlightTop = 0.0f;
	private float highlightRight;
	private float highlightBottom = 0.0f;
	/**
	 * Extra 5dp added below each highlight rectangle so the highlight covers descenders under the
	 * baseline.
	 */
	private float highlightPadding = AppUtils2.dpToPx(5.0f);
	private Paint highlightPaint = null;
	private float startLineHeight = 0.0f;
	private float endLineHeight = 0.0f;

	/**
	 * setWillNotDraw(false) turns drawing back on for this view, because SurfaceView subclasses
	 * skip view drawing by default.
	 */
	public BasePageView(Context context) {
		super(context);
		setWillNotDraw(false);
		activity = (BookActivity) context;
		// Both bookmark variants are decoded once here; applySettings only switches the
		// bookmarkBitmap reference between them.
		dayBookmarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_mark);
		nightBookmarkBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.book_mark_n);
	}

	/**
	 * Reports the flip model as an analytics event, picks the day or night bookmark and recomputes
	 * the dp-based sizes. It then rebuilds the background and page bitmaps before the subclass
	 * lays itself out. Any exception is printed and swallowed, which leaves the remaining steps
	 * undone. Flip models other than 0 and 3, including 2, report the same event as model 1.
	 */
	public void applySettings() {
		try {
			int animation = activity.getBookSettings().getFlipPageModel();
			switch (animation) {
			case 0:
				AnalyticsEvents.reportEventNoCallback("reader_pageTurning_fangZhen");
				break;
			case 1:
				AnalyticsEvents.reportEventNoCallback("reader_pageTurning_zuoYou");
				break;
			case 3:
				AnalyticsEvents.reportEventNoCallback("reader_pageTurning_none");
				break;
			default:
				AnalyticsEvents.reportEventNoCallback("reader_pageTurning_zuoYou");
				break;

			}

			if (activity.getBookSettings().isNightMode()) {
				bookmarkBitmap = nightBookmarkBitmap;
			} else {
				bookmarkBitmap = dayBookmarkBitmap;
			}
			flipOffset = AppUtils2.dpToPx(48.0f);
			touchSlop = AppUtils2.dpToPx(10.0f);
			// createBackground has to run before updateLayout so that the subclass sees fresh page
			// bitmaps of the current screen size.
			createBackground();
			updateLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cover titles use at least this many characters per line; MAX_LINES caps cover title lines
	 * and chapter title lines at three.
	 */
	private final int MAX_CHARS_PER_LINE = 8;
	private final int MAX_LINES = 3;

	/**
	 * Paints the page background once at full renderer size. Night mode uses row 6 of the theme
	 * table; themes 0, 4 and 5 use their solid colour; themes 1 to 3 use a scaled image. Any other
	 * theme leaves the new bitmap blank. The three page bitmaps are then replaced with copies of
	 * it, so each page starts from the background.
	 */
	public void createBackground() {
		try {
			// The old background is freed first, because this method may run again on every
			// settings change.
			recycleBackground();
			backgroundBitmap = Bitmap.createBitmap((int) activity.getBookRenderer().screenWidth,
					(int) activity.getBookRenderer().viewHeight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(backgroundBitmap);
			if (activity.getBookSettings().isNightMode()) {
				Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mBackgroundPaint.setTextAlign(Paint.Align.LEFT);
				mBackgroundPaint
						.setColor(ReadThemeConfig.themeColors[6][0]);
				canvas.drawRect(0, 0, (int) activity.getBookRenderer().screenWidth,
						(int) activity.getBookRenderer().viewHeight, mBackgroundPaint);
				adPaint.setTextAlign(Paint.Align.LEFT);
				adPaint.setColor(ReadThemeConfig.themeColors[6][0]);

			} else {
				Bitmap bitmap = null;
				Paint mBackgroundPaint = null;
				switch (activity.getBookSettings().getTheme()) {
				case 0:
				case 4:
				case 5:
					// 纯色背景
					mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					mBackgroundPaint.setTextAlign(Paint.Align.LEFT);
					mBackgroundPaint.setColor(ReadThemeConfig.themeColors[activity
							.getBookSettings().getTheme()][0]);
					canvas.drawRect(0, 0, (int) activity.getBookRenderer().screenWidth,
							(int) activity.getBookRenderer().viewHeight, mBackgroundPaint);
					adPaint.setTextAlign(Paint.Align.LEFT);
					adPaint.setColor(ReadThemeConfig.themeColors[activity.getBookSettings().getTheme()][0]);
					break;
				case 1:
				case 2:
				case 3:
					// 图片背景
					bitmap = BitmapFactory.decodeResource(getResources(),
							ReadThemeConfig.themeColors[activity.getBookSettings().getTheme()][0]);
					bitmap = Bitmap.createScaledBitmap(bitmap,
							(int) activity.getBookRenderer().screenWidth,
							(int) activity.getBookRenderer().viewHeight, false);
					canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
					if (bitmap != null) {
						bitmap.recycle();
					}
					break;
				}
			}

			// Each page bitmap starts as a copy of the background, so drawPage can draw text
			// straight onto it.
			currentBitmap = Bitmap.createBitmap(backgroundBitmap);
			nextBitmap = Bitmap.createBitmap(backgroundBitmap);
			prevBitmap = Bitmap.createBitmap(backgroundBitmap);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a current page and throws otherwise. Failures on either neighbour are printed and
	 * replaced by backgroundBitmap, so setBitmaps always receives three non-null bitmaps. The
	 * fields themselves keep null for a missing neighbour, and prepareFlip reads that as the end
	 * of the book in that direction.
	 */
	public synchronized void refreshPages(boolean reload) throws Exception {
		if (reload) {
			activity.getReaderController().reload();
		}

		PageInfo pi = activity.getReaderController().getCurrentPage();
		if (pi == null)
			throw new Exception();

		// If drawing fails, currentBitmap becomes null and the next call has to allocate a fresh
		// copy of the background.
		currentBitmap = drawPage(pi, currentBitmap);
		Bitmap current = currentBitmap;
		if (current == null)
			current = backgroundBitmap;

		Bitmap next = null;
		try {
			// When getNextPage returns null, drawPage returns null, so nextBitmap becomes null and
			// a forward flip is refused later.
			nextBitmap = drawPage(activity.getReaderController().getNextPage(), nextBitmap);
			next = nextBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (next == null)
			next = backgroundBitmap;

		Bitmap prev = null;
		try {
			prevBitmap = drawPage(activity.getReaderController().getPrevPage(), prevBitmap);
			prev = prevBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (prev == null)
			prev = backgroundBitmap;
		pageAnimator.setBitmaps(current, prev, next);
		notifyPageChange(true);
	}

	/**
	 * Draws into the shared currentBitmap, replacing its previous contents.
	 */
	public synchronized Bitmap drawPage(PageInfo pi) {
		return drawPage(pi, currentBitmap);
	}

	/**
	 * Reuses result as the drawing target, or copies the background when result is null. Returns
	 * null for a null page or on any exception, so a caller storing the result into a field also
	 * clears that field.
	 */
	public synchronized Bitmap drawPage(PageInfo pi, Bitmap result) {
		try {
			Bitmap bitmap = null;
			if (pi != null) {
				if (result == null) {
					bitmap = Bitmap.createBitmap(backgroundBitmap);
				} else {
					bitmap = result;
				}
				Canvas canvas = new Canvas(bitmap);
				drawBackground(canvas);

				// Chapter number 0 is drawn as the book cover instead of as normal content.
				if (pi.getChapter().getChapterNum() == 0) {
					drawCoverPage(pi, canvas);
				} else {
					drawPageContent(canvas, pi);
				}	
			}
			return bitmap;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void drawCoverPage(PageInfo pi, Canvas canvas) {
		BookInfo bi = activity.getReaderController().getBookInfo();
		String str1 = AppUtils2.formatText(pi.getChapter().getChapterName());
		
		ArrayList<String> strs = new ArrayList<String>();
		// idC is how many 18dp glyphs fit into 80% of the width. For example, at width 1080 and 3x
		// density, 864 / 54 = 16. A title of up to 8 characters uses 8 per line, a 12-character
		// title uses 12, and a 30-character title uses 16, which gives two lines.
		int idC = (int) (activity.getBookRenderer().screenWidth * 0.8f / AppUtils2.dpToPx(18.0f));
		int maxCharsPerLine = str1.length() > MAX_CHARS_PER_LINE ? (str1
				.length() > idC ? idC : str1.length()) : MAX_CHARS_PER_LINE;
		
		int position = 0;
		// Cuts the title into chunks of maxCharsPerLine. After three full chunks the loop stops,
		// so any text beyond three lines is not drawn.
		while (position < MAX_LINES) {
			if (str1.length() > maxCharsPerLine) {
				strs.add(str1.substring(0, maxCharsPerLine));
				str1 = str1.substring(maxCharsPerLine);
				position = position + 1;
			} else {
				strs.add(str1);
				break;
			}
		}

		// Text size chosen so that maxCharsPerLine glyphs span 80% of the width; 12 characters on
		// a 1080px screen give 864 / 12 = 72px.
		float idT = activity.getBookRenderer().screenWidth * 0.8f / maxCharsPerLine;
		activity.getBookRenderer().pageNumPaint.setTextSize(idT);

		float sx = activity.getBookRenderer().screenWidth * 0.1f;
		float marh = 0f;
		// A single line is centred at half width, and marh = 0.5 pulls the author block up by half
		// a title line. Several lines are left-aligned at 10% of the width.
		if (strs.size() == 1) {
			activity.getBookRenderer().pageNumPaint.setTextAlign(Paint.Align.CENTER);
			sx = activity.getBookRenderer().screenWidth / 2;
			marh = 0.5f;
		} else {
			activity.getBookRenderer().pageNumPaint.setTextAlign(Paint.Align.LEFT);
		}

		for (int i = 0; i < strs.size(); i++) {
			// The last title line sits on the baseline at viewHeight/4, and each earlier line is
			// idT + 5dp higher, so extra lines grow upward.
			canvas.drawText(strs.get(i), sx, activity.getBookRenderer().viewHeight / 4
					- (strs.size() - 1 - i)
					* (AppUtils2.dpToPx(5.0f) + idT), activity.getBookRenderer().pageNumPaint);
		}

		// 作者部分
		float idA = activity.getBookRenderer().screenWidth * 0.7f / 14;
		activity.getBookRenderer().pageNumPaint.setTextAlign(Paint.Align.CENTER);
		activity.getBookRenderer().pageNumPaint.setTextSize(idA);

		strs.clear();
		str1 = AppUtils2.formatText(bi.getBookAuthor());
		while (str1.length() > 14) {
			strs.add(str1.substring(0, 14));
			str1 = str1.substring(14);
		}
		strs.add(str1);
		for (int i = 0; i < strs.size(); i++) {
			canvas.drawText(strs.get(i), activity.getBookRenderer().screenWidth / 2,
					activity.getBookRenderer().viewHeight / 4 + idT
					* (1 - marh) + idA + i * idA * 1.8f, activity.getBookRenderer().pageNumPaint);
		}

		// 版权信息
		float idB = activity.getBookRenderer().screenWidth * 0.8f * 0.8f
				/ "本书由星河书苑进行电子版制作与发行".length();
		activity.getBookRenderer().pageNumPaint.setTextAlign(Paint.Align.LEFT);
		activity.getBookRenderer().pageNumPaint.setTextSize(idB);

		strs.clear();
		// The word count line appears only for a positive total size.
		if (bi.getBookTotalSize() != 0) {
			if (bi.getBookTotalSize() > 0) {
				strs.add("字数：" + formatWordCount(bi.getBookTotalSize()));
			}
		}

		if (!TextUtils.isEmpty(bi.getBookCopyrightOwner())) {
			strs.add(bi.getBookCopyrightOwner());
		}

		strs.add("本书由星河书苑进行电子版制作与发行");
		strs.add("版权所有 · 侵权必究");

		for (int i = 0; i < strs.size(); i++) {
			canvas.drawText(strs.get(i), activity.getBookRenderer().sidePadding,
					(float) (activity.getBookRenderer().viewHeight * 2.0f / 3.0f + i * idB * 1.5),
					activity.getBookRenderer().pageNumPaint);
		}

		float idC1 = (float) (idB * 1.2);
		activity.getBookRenderer().pageNumPaint.setTextSize(idC1);
		canvas.drawText("版权信息", activity.getBookRenderer().sidePadding,
				activity.getBookRenderer().viewHeight * 2.0f / 3.0f - idB * 3f, activity.getBookRenderer().pageNumPaint);

		// logo
		activity.getBookRenderer().pageNumPaint.setTextAlign(Paint.Align.CENTER);
		Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.logo_cover);
		// SRC_IN keeps the logo's alpha but replaces its colour with the paint colour, so the logo
		// takes the text colour of the current theme.
		ColorFilter colorFilter = new PorterDuffColorFilter(activity.getBookRenderer().pageNumPaint.getColor(),
				PorterDuff.Mode.SRC_IN);
		activity.getBookRenderer().pageNumPaint.setColorFilter(colorFilter);
		if (logoBitmap != null) {
			canvas.drawBitmap(logoBitmap, (activity.getBookRenderer().screenWidth - logoBitmap.getWidth()) / 2,
					activity.getBookRenderer().viewHeight - logoBitmap.getHeight() - activity.getBookRenderer().sidePadding,
					activity.getBookRenderer().pageNumPaint);
			logoBitmap.recycle();
		}
	}

	/**
	 * Integer division plus one, so the count is always rounded up to the next ten thousand: 9,999
	 * gives 1, 10,000 gives 2 and 25,000 gives 3.
	 */
	private String formatWordCount(int count) {
		return (count / 10000 + 1) + "万";
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
	}

	/**
	 * Chooses one of four layouts. A page holding only one media element draws that media
	 * full-screen with just the bookmark. Chapter type 2 is the order page, type 3 is the
	 * no-network page, and anything else is normal text with title, ads, footer and bookmark.
	 */
	private void drawPageContent(Canvas canvas, PageInfo pi) {

		ArrayList<TextLine> lines = pi.getLines();
		if (lines.size() == 1
				&& lines.get(0).getElementCount() == 1
				&& lines.get(0).getElement(0) instanceof MediaElement) {
			MediaElement element = (MediaElement) lines.get(0).getElement(0);
			element.drawMedia(canvas, activity.getBookRenderer().screenWidth, activity.getBookRenderer().viewHeight);

			drawBookmark(canvas, pi);
				
		} else if (pi.getChapter().getChapterType() == 2) {
			drawOrderPage(canvas, pi);
		} else if (pi.getChapter().getChapterType() == 3) {
			drawNoNetPage(canvas, pi);
		} else {
			drawChapterTitle(canvas, pi);
			
			int mCount = pi.getLineCount();
			for (int i = 0; i < mCount; i++) {
				TextLine line = pi.getLine(i);
				if (line != null && line.getElementCount() > 0) {
					// A line whose first element is an AdvertView is drawn as an ad block instead
					// of as text.
					if (line.getElements().get(0) instanceof AdvertView) {
						drawAdvert(canvas, line, pi);
					} else {
						line.drawElements(canvas, activity.getBookRenderer().textPaint);
					}
				}
			}
			
			// 首行文字位置足够靠下时绘制广告
			boolean isShow = false;
			if (activity.canAutoFlip() && !pi.isImagePage()) {
				int thresholdY = AppUtils2.dpToPx(245.0f);
				loop: for (int i = 0; i < 1; i++) {
					TextLine line = pi.getLine(i);
					for (int j = 0; j < line.getElements().size(); j++) {
						if(line.getElements().get(j) instanceof CharElement) {
							ReaderElement element = (ReaderElement) line.getElements().get(j);
							if(element.getY() > thresholdY){
								isShow = true;
								break loop;
							}
						}
					}
				}
				
				if(isShow){
					AdvertView advertView = new AdvertView();
					advertView.drawAdvert(canvas, bitmapPaint, adPaint, activity, pi);
				}
				
			}

			drawFooter(canvas, pi);
			drawBookmark(canvas, pi);
		}

	}
	
	/**
	 * Assumes the line's first element is an AdvertView; the callers check this before calling.
	 */
	public void drawAdvert(Canvas canvas, TextLine line, PageInfo pi){
		AdvertView advertView = (AdvertView) line.getElements().get(0);
		advertView.drawAdvert(canvas, bitmapPaint, adPaint, activity, pi);
	}

	/**
	 * 付费章节订购页
	 */
	private void drawOrderPage(Canvas canvas, PageInfo pi) {

		// The footer and title are drawn first because drawChapterTitle sets titleBottom, which
		// anchors every following y coordinate. The method also records orderChapter and the
		// button rectangles that onTouchEvent hit-tests.
		drawFooter(canvas, pi);
		drawChapterTitle(canvas, pi);

		orderChapter = pi.getChapter();
		boolean showOnlyWhole = orderChapter.getIsOnlyWhole() > 0;

		int startX = AppUtils2.dpToPx(20.0f);
		// The content block starts 30dp below the title, and the price row sits 115dp below that.
		int startY = (int) titleBottom + AppUtils2.dpToPx(30.0f);
		int nextY = startY + AppUtils2.dpToPx(115.0f);

		int normalTextSize = AppUtils2.dpToPx(15.0f);

		Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);

		Paint paintTemp = new Paint();
		paintTemp.setStrokeWidth(3);
		paintTemp.setTextSize(AppUtils2.dpToPx(18.0f));
		setTitleColor(paintTemp);
		paintTemp.setAntiAlias(true);

		String buyTip = "";
		if (showOnlyWhole) {
			buyTip = "本书只支持全本购买，请购买后阅读";
		} else {
			buyTip = "后续章节为付费章节";
		}

		// Centring treats every glyph as one text size wide, which matches full-width characters.
		canvas.drawText(buyTip, AppUtils2.getAppScreenWidth() / 2 - paintTemp.getTextSize()
				* buyTip.length() / 2, startY, paintTemp);

		paintTemp.setTextSize(normalTextSize);
		canvas.drawText("价格：", startX, nextY, paintTemp);

		String price = "";
		if (showOnlyWhole) {
			price = orderChapter.getWholePrice() + "";
		} else {
			price = orderChapter.getPrice();
		}

		setPriceColor(paintTemp);
		canvas.drawText(price, startX + paintTemp.getTextSize() * 3, nextY,
				paintTemp);

		setTitleColor(paintTemp);

		// Estimates the price width as half a text size per character plus three full glyphs for
		// the label. For a 45px size and the price "12", that is 45 × (1 + 3) = 180px.
		float pricewidth = paintTemp.getTextSize()
				* (price.length() / 2f + 3);

		float tadouX = startX + pricewidth + AppUtils2.dpToPx(2.0f);

		String costprice = "";

		buyTip = showOnlyWhole ? "塔豆(全本)" : "塔豆";
		canvas.drawText(buyTip, tadouX, nextY, paintTemp);

		// The struck-through original price starts two glyphs after the currency label, or five
		// glyphs after the longer whole-book label.
		float costpricex = normalTextSize * 2 + tadouX + AppUtils2.dpToPx(5.0f);

		if (showOnlyWhole) {
			costpricex = normalTextSize * 5 + tadouX + AppUtils2.dpToPx(5.0f);
			costprice = orderChapter.getOnlyWholePrice() + "";
		} else {
			costprice = orderChapter.getCostprice();
		}

		// 划线原价
		if ((!TextUtils.isEmpty(orderChapter.getCostprice()) && !showOnlyWhole)
				|| orderChapter.getVipPrice() > 0
				|| (showOnlyWhole && orderChapter.getOnlyWholePrice() > orderChapter
						.getWholePrice())) {
			setHintColor(paintTemp);
			paintTemp.setTextSize(AppUtils2.dpToPx(12.0f));
			paintTemp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			canvas.drawText(costprice + "塔豆", costpricex, nextY
					- AppUtils2.dpToPx(1.0f), paintTemp);
			// setFlags replaced every flag with strike-through only, which also cleared
			// anti-aliasing. A fresh Paint restores normal text for the rows that follow.
			paintTemp = new Paint();
			paintTemp.setTextSize(normalTextSize);
			setTitleColor(paintTemp);
			paintTemp.setAntiAlias(true);
		}

		// The VIP badge is shifted past the struck price using the same half-glyph-per-character
		// estimate, and is drawn in its night variant for night mode or theme 4.
		if (orderChapter.getShowVipFlag() > 0 && orderChapter.getVipPrice() > 0) {
			Drawable vipflag = getResources().getDrawable(
					R.drawable.book_order_vip);

			if (activity.getSettings().isNightMode() || activity.getSettings().getTheme() == 4) {
				vipflag = getResources().getDrawable(
						R.drawable.book_order_vip_night);
			}

			if (!TextUtils.isEmpty(costprice)) {
				costpricex += paintTemp.getTextSize()
						* (costprice.length() / 2f + 2);
			}

			vipflag.setBounds((int) (costpricex), nextY - AppUtils2.dpToPx(10.0f),
					(int) costpricex + vipflag.getMinimumWidth(), nextY
							+ vipflag.getMinimumHeight() - AppUtils2.dpToPx(10.0f));

			vipflag.draw(canvas);
		}

		String tadou = orderChapter.getAccountTadou();
		String tadouticket = orderChapter.getAccountTaquan();

		// The balance row is drawn one text size plus 10dp below the price row, and its note is
		// offset by an estimate of the balance text width.
		canvas.drawText("余额：" + tadou + "塔豆+" + tadouticket + "塔券", startX, nextY
				+ paintTemp.getTextSize() + AppUtils2.dpToPx(10.0f), paintTemp);

		paintTemp.setTextSize(AppUtils2.dpToPx(11.0f));
		setHintColor(paintTemp);
		canvas.drawText(
				"（优先扣除塔券）",
				startX + AppUtils2.dpToPx(15.0f)
						* ((tadou.length() + tadouticket.length()) / 2f + 7.5f)
						+ AppUtils2.dpToPx(8.0f), nextY + paintTemp.getTextSize()
						+ AppUtils2.dpToPx(10.0f) + AppUtils2.dpToPx(4.0f), paintTemp);

		// 自动购买下一章
		boolean isAutoBuy = AppPreferences.getAutoPayBoolean(activity.getReaderController().getBookInfo()
				.getBookId());

		if (isAutoBuy) {

			autoBuyDrawable = getResources().getDrawable(
					R.drawable.book_order_auto_checked_long);

			if (activity.getSettings().isNightMode() || activity.getSettings().getTheme() == 4) {
				autoBuyDrawable = getResources().getDrawable(
						R.drawable.book_order_auto_checked_night_long);
			}

		} else {
			autoBuyDrawable = getResources()
					.getDrawable(R.drawable.book_order_auto_def_long);

			if (activity.getSettings().isNightMode() || activity.getSettings().getTheme() == 4) {
				autoBuyDrawable = getResources().getDrawable(
						R.drawable.book_order_auto_def_night_long);
			}
		}

		startY = nextY + normalTextSize * 2 + AppUtils2.dpToPx(10.0f);
		startY += AppUtils2.dpToPx(15.0f);

		// The auto-buy row is drawn only for per-chapter purchases. In whole-book mode the freshly
		// loaded drawable never gets bounds here, so its empty bounds never match a DOWN.
		if (!showOnlyWhole) {
			int autoBuylong = (int) (startY) - AppUtils2.dpToPx(25.0f);
			if (autoBuyDrawable != null) {
				autoBuyDrawable.setBounds(startX, autoBuylong, startX
						+ autoBuyDrawable.getMinimumWidth(), autoBuylong
						+ autoBuyDrawable.getMinimumHeight());
				autoBuyDrawable.draw(canvas);
			}

			paintTemp.setTextSize(AppUtils2.dpToPx(13.0f));
			setTitleColor(paintTemp);
			canvas.drawText("自动购买下一章节", AppUtils2.dpToPx(14.0f) + startX, startY,
					paintTemp);

			setHintColor(paintTemp);
			canvas.drawText(
					"（可在阅读器设置里取消）",
					AppUtils2.dpToPx(12.0f) + startX + paintTemp.getTextSize()
							* 8 + AppUtils2.dpToPx(5.0f), startY, paintTemp);
		}

		// 购买按钮
		paintTemp.setStyle(Paint.Style.STROKE);
		paintTemp.setStrokeWidth(2);

		// The button row is positioned from the toggle image height even in whole-book mode, where
		// that image is not drawn.
		startY = (int) (startY) + autoBuyDrawable.getMinimumHeight()
				- AppUtils2.dpToPx(30.0f) + AppUtils2.dpToPx(15.0f);
		int buttonheight = AppUtils2.dpToPx(44.0f);
		int buttonWidth = AppUtils2.getAppScreenWidth() - startX * 2;


		Paint.FontMetricsInt fontMetricsInt = paintTemp
				.getFontMetricsInt();

		// Whole-book mode draws one full-width outlined button, and its label uses the same paint
		// switched to FILL. Subtracting half of (top + bottom) font metrics from the rectangle
		// centre puts the text's visual middle on the button's middle.
		if (showOnlyWhole) {
			buyRect = new RectF(startX, startY, startX + buttonWidth, startY
					+ buttonheight);
			borderPaint.setTextSize(AppUtils2.dpToPx(16.0f));
			paintTemp.setStrokeWidth(2);

			setBuyButtonColor(borderPaint, buyPressed);

			canvas.drawRoundRect(buyRect, AppUtils2.dpToPx(5.0f),
					AppUtils2.dpToPx(5.0f), borderPaint);

			borderPaint.setStyle(Paint.Style.FILL);

			if (orderChapter.getNeedRecharge() > 0) {
				canvas.drawText(
						"充值并购买",
						buyRect.left
								+ (buyRect.width() / 2.0f - (normalTextSize * 2.5f)),
						buyRect.top
								+ (buyRect.height() / 2.0f - (fontMetricsInt.top + fontMetricsInt.bottom)
										/ 2), borderPaint);

			} else {
				canvas.drawText(
						"购买本书",
						buyRect.left
								+ (buyRect.width() / 2.0f - (normalTextSize * 2)),
						buyRect.top
								+ (buyRect.height() / 2.0f - (fontMetricsInt.top + fontMetricsInt.bottom)
										/ 2), borderPaint);

			}

		} else {
			float buttonLeft = startX;
			paintTemp.setStrokeWidth(2);
			// On the last chapter the buy button takes the full width. Otherwise two buttons share
			// the width with startX gaps: at width 1080 and startX 60, each is (1080 − 180) / 2 =
			// 450px, so buy spans 60–510 and bulk buy spans 570–1020.
			if (orderChapter.getIsLastChapter() == 1) {

				buttonWidth = AppUtils2.getAppScreenWidth() - startX * 2;

			} else {

				buttonWidth = (AppUtils2.getAppScreenWidth() - startX * 3) / 2;

			}

			buyRect = new RectF(buttonLeft, startY, buttonLeft + buttonWidth, startY
					+ buttonheight);

			setBuyButtonColor(borderPaint, buyPressed);

			canvas.drawRoundRect(buyRect, AppUtils2.dpToPx(5.0f), AppUtils2.dpToPx(5.0f),
					borderPaint);

			paintTemp.setStrokeWidth(2);
			// bulkBuyRect is only rebuilt when a bulk button is drawn; on the last chapter it
			// keeps its previous value.
			if (orderChapter.getIsLastChapter() != 1) {
				buttonLeft = AppUtils2.getAppScreenWidth() - startX - buttonWidth;
				bulkBuyRect = new RectF(buttonLeft, startY, AppUtils2.getAppScreenWidth()
						- startX, startY + buttonheight);
				setGreenButtonColor(borderPaint, bulkBuyPressed);
				canvas.drawRoundRect(bulkBuyRect, AppUtils2.dpToPx(5.0f),
						AppUtils2.dpToPx(5.0f), borderPaint);
			}

			paintTemp.setTextSize(normalTextSize);
			paintTemp.setStyle(Paint.Style.FILL);

			if (orderChapter.getNeedRecharge() > 0) {
				setRechargeButtonColor(paintTemp, buyPressed);
				canvas.drawText(
						"充值并购买",
						buyRect.left
								+ (buyRect.width() / 2.0f - (normalTextSize * 2.5f)),
						buyRect.top
								+ (buyRect.height() / 2.0f - (fontMetricsInt.top + fontMetricsInt.bottom)
										/ 2), paintTemp);

			} else {
				setGreenButtonColor(paintTemp, buyPressed);
				canvas.drawText(
						"购买本章",
						buyRect.left
								+ (buyRect.width() / 2.0f - (normalTextSize * 2)),
						buyRect.top
								+ (buyRect.height() / 2.0f - (fontMetricsInt.top + fontMetricsInt.bottom)
										/ 2), paintTemp);
			}

			// 批量购买
			if (orderChapter.getIsLastChapter() != 1) {
				setGreenButtonColor(paintTemp, bulkBuyPressed);
				canvas.drawText(
						"批量购买",
						bulkBuyRect.left
								+ (bulkBuyRect.width() / 2.0f - (normalTextSize * 2)),
						bulkBuyRect.top
								+ (bulkBuyRect.height() / 2.0f - (fontMetricsInt.top + fontMetricsInt.bottom)
										/ 2), paintTemp);

				Drawable salesign = getResources().getDrawable(
						R.drawable.book_order_sale);

				if (activity.getSettings().isNightMode() || activity.getSettings().getTheme() == 4) {
					salesign = getResources().getDrawable(
							R.drawable.book_order_sale_night);
				}

				// The sale badge sits over the bulk button's top-right corner, 2px outside on the
				// right and top.
				salesign.setBounds((int) bulkBuyRect.right
						- salesign.getMinimumWidth() + 2,
						(int) bulkBuyRect.top - 2,
						(int) bulkBuyRect.right + 2,
						(int) bulkBuyRect.top
								+ salesign.getMinimumHeight() - 2);
				salesign.draw(canvas);

			}

		}
	}

	/**
	 * This and the other colour helpers treat night mode and theme 4 alike as dark themes.
	 */
	private void setTitleColor(Paint paintTemp) {
		if (!activity.getSettings().isNightMode()
				&& activity.getSettings().getTheme() != 4) {
			paintTemp
					.setColor(getResources().getColor(R.color.comm_text_h1_color));
		} else {
			paintTemp.setColor(getResources().getColor(
					R.color.book_night_h1_color));
		}
	}

	private void setHintColor(Paint paintTemp) {
		if (!activity.getSettings().isNightMode()
				&& activity.getSettings().getTheme() != 4) {
			paintTemp.setColor(getResources().getColor(
					R.color.book_order_h2_color));
		} else {
			paintTemp.setColor(getResources().getColor(
					R.color.book_night_h2_color));
		}
	}

	private void setBuyButtonColor(Paint paintTemp, boolean pressed) {
		if (orderChapter.getNeedRecharge() > 0) {
			setRechargeButtonColor(paintTemp, pressed);
		} else {
			setGreenButtonColor(paintTemp, pressed);
		}
	}

	private void setGreenButtonColor(Paint paintTemp, boolean pressed) {
		if (!activity.getSettings().isNightMode()
				&& activity.getSettings().getTheme() != 4) {
			paintTemp.setColor(getResources().getColor(
					R.color.book_order_green_color));
			if (pressed) {
				paintTemp.setColor(getResources().getColor(
						R.color.book_order_green_press_color));
			}
		} else {
			paintTemp.setColor(getResources().getColor(
					R.color.book_night_grean_def_color));
			if (pressed) {
				paintTemp.setColor(getResources().getColor(
						R.color.book_night_grean_press_color));
			}
		}
	}

	private void setRechargeButtonColor(Paint paintTemp, boolean pressed) {
		if (!activity.getSettings().isNightMode()
				&& activity.getSettings().getTheme() != 4) {
			paintTemp.setColor(getResources().getColor(
					R.color.recharge_lack_button_def));
			if (pressed) {
				paintTemp.setColor(getResources().getColor(
						R.color.recharge_lack_button_disable));
			}
		} else {
			paintTemp.setColor(getResources().getColor(
					R.color.book_night_recharge_def_color));
			if (pressed) {
				paintTemp.setColor(getResources().getColor(
						R.color.book_night_recharge_press_color));
			}
		}

	}

	private void setPriceColor(Paint paintTemp) {
		if (!activity.getSettings().isNightMode()
				&& activity.getSettings().getTheme() != 4) {
			paintTemp.setColor(getResources().getColor(
					R.color.book_order_price));
		} else {
			paintTemp.setColor(getResources().getColor(
					R.color.book_night_price_color));
		}
	}

	private void setToggleColor(Paint paintTemp, boolean pressed) {
		if (!activity.getSettings().isNightMode()
				&& activity.getSettings().getTheme() != 4) {
			if (pressed) {
				paintTemp.setColor(getResources().getColor(
						R.color.book_order_green_color));
			} else {
				paintTemp.setColor(getResources().getColor(
						R.color.recharge_lack_button_def));
			}
		} else {
			paintTemp.setColor(getResources().getColor(
					R.color.book_night_h1_color));
		}
	}

	private void setWhiteColor(Paint paintTemp) {
		if (!activity.getSettings().isNightMode()
				&& activity.getSettings().getTheme() != 4) {
			paintTemp.setColor(getResources().getColor(R.color.white));
		} else {
			paintTemp.setColor(getResources().getColor(
					R.color.book_night_h1_color));
		}
	}

	/**
	 * 无网
	 */
	private void drawNoNetPage(Canvas canvas, PageInfo pi) {
		// Records failedChapter and retryRect for the retry tap. The message is drawn at 220dp,
		// and a 125×44dp button is centred below it.
		failedChapter = pi.getChapter();
		int startY = AppUtils2.dpToPx(220.0f);
		int buttonWidth = AppUtils2.dpToPx(125.0f);
		int buttonHeight = AppUtils2.dpToPx(44.0f);

		String nonetString = AppUtils2.getString(R.string.book_nonet_toptext);
		Paint paintTemp = new Paint(activity.getBookRenderer().textPaint);
		paintTemp.setAntiAlias(true);

		paintTemp.setTextSize(AppUtils2.dpToPx(16.0f));
		paintTemp.setFakeBoldText(true);

		if (!activity.getSettings().isNightMode()
				&& activity.getSettings().getTheme() != 4) {
			paintTemp
					.setColor(getResources().getColor(R.color.comm_text_h1_color));
		} else {
			paintTemp.setColor(getResources().getColor(
					R.color.book_night_text_color));
		}

		// Centring assumes each glyph is one text size wide.
		canvas.drawText(nonetString,
				AppUtils2.getAppScreenWidth() / 2 - nonetString.length() * paintTemp.getTextSize() / 2, startY, paintTemp);

		// The retry button turns to its pressed colour while retryPressed is set, because
		// refreshPages redraws this page on DOWN.
		setGreenButtonColor(paintTemp, retryPressed);

		startY = startY + (int) paintTemp.getTextSize() + AppUtils2.dpToPx(20.0f);
		int buttonLeft = AppUtils2.getAppScreenWidth() / 2 - buttonWidth
				/ 2;

		retryRect = new RectF(buttonLeft, startY, buttonLeft
				+ buttonWidth, startY + buttonHeight);

		canvas.drawRoundRect(retryRect, AppUtils2.dpToPx(5.0f), AppUtils2
				.dpToPx(5.0f), paintTemp);

		paintTemp.setTextSize(AppUtils2.dpToPx(15.0f));
		paintTemp.setColor(getResources().getColor(R.color.white));

		Paint.FontMetricsInt fontMetricsInt = paintTemp.getFontMetricsInt();
		// The label's x position assumes a two-glyph label centred on the screen middle.
		canvas
				.drawText(
						AppUtils2.getString(R.string.comment_refresh_label),
						AppUtils2.getAppScreenWidth()
								/ 2
								- paintTemp.getTextSize(),
						retryRect.top
								+ (retryRect.height() / 2 - (fontMetricsInt.bottom + fontMetricsInt.top) / 2),
						paintTemp);
	}

	/**
	 * Draws the bookmark ribbon only when the page reports isCached, and skips it at offset 0 of
	 * chapters of type −1. The ribbon sits 13dp from the right edge at the top, which is the same
	 * rectangle isBookmarkArea tests.
	 */
	private void drawBookmark(Canvas canvas, PageInfo pi) {
		try {
			if (pi.isCached()) {
				if (pi.getChapter().getChapterOffset() == 0
						&& pi.getChapter().getChapterType() == -1) {
					return;
				} else {
					canvas
							.drawBitmap(
									bookmarkBitmap,
									activity.getBookRenderer().screenWidth - bookmarkBitmap.getWidth()
											- AppUtils2.dpToPx(13.0f), 0, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 章节标题区域底部的纵坐标
	public static float titleBottom = 0.0f;

	/**
	 * Computes titleBottom without drawing, using the same line layout as drawChapterTitle but
	 * always with lineSpacing as the gap and a 2.5 spacing margin. For example, a 25-character
	 * name at 12 characters per line gives ceil(25 / 12) = 3 lines; more lines would still be
	 * capped at 3.
	 */
	public void computeTitleBottom(ChapterInfo chapter) {
		String chapterName = chapter.getChapterName();
		Paint paintTemp = activity.getBookRenderer().titlePaint;
		// Characters per title line: usable width divided by the text size, treating each glyph as
		// one text size wide.
		int textSize = (int) ((activity.getBookRenderer().screenWidth - activity.getBookRenderer().leftMargin * 2)
				/ (paintTemp.getTextSize()));
		float fristy = (float) (activity.getBookRenderer().headerTop + activity.getBookRenderer().tipTextSize
				+ 3.24 * activity.getBookRenderer().lineSpacing);
		float lineHeight = activity.getBookRenderer().titlePaint.getTextSize();

		int lineCount = (int) Math.ceil((chapterName.length() * 1.0) / textSize);
		lineCount = lineCount > 3 ? 3 : lineCount;
		float nextLineY[] = new float[MAX_LINES];
		float lastLineY = 0;
		if (0 != lineCount) {
			for (int index = 0; index < lineCount; index++) {
				if (index == 0) {
					nextLineY[index] = lineHeight;
				} else {
					nextLineY[index] = nextLineY[index - 1]
							+ (activity.getBookRenderer().lineSpacing + lineHeight);
				}
			}
			lastLineY = nextLineY[lineCount - 1] + fristy + activity.getBookRenderer().lineSpacing
					* 1.3f;
		} else {
			lastLineY = fristy + lineHeight + activity.getBookRenderer().lineSpacing
					* 1.3f;
		}
		titleBottom = lastLineY + activity.getBookRenderer().lineSpacing * 2.5f;

	}

	/**
	 * Draws the large multi-line title only on the first page of a normal chapter (offset 0, type
	 * 0) or on an order page. Every page type that reaches this method also gets the small running
	 * header. For order pages it changes the shared titlePaint size, and the colour too in dark
	 * themes, and those changes stay on the paint.
	 */
	public void drawChapterTitle(Canvas canvas, PageInfo pi) {

		String chapterName = pi.getChapter().getChapterName();

		try {
			String str;
			if ((pi.getChapter().getChapterOffset() == 0 && pi.getChapter()
					.getChapterType() == 0)
					|| pi.getChapter().getChapterType() == 2) {

				String mStrArray = chapterName;
				// Runs of spaces are collapsed to one so that blank gaps do not use up title line
				// space.
				while (mStrArray.contains("  ")) {
					mStrArray = mStrArray.replaceAll("  ", " ");
				}

				float textSizeOffset = activity.getBookRenderer().lineSpacing;

				if (pi.getChapter().getChapterType() == 2) {
					// Order pages use a 26dp title (20dp × 1.3) and a fixed 14dp spacing, instead
					// of the reader's line spacing.
					activity.getBookRenderer().titlePaint.setTextSize(AppUtils2.dpToPx(20.0f) * 1.3f);

					if (activity.getBookSettings().isNightMode()
							|| activity.getBookSettings().getTheme() == 4) {
						activity.getBookRenderer().titlePaint
								.setColor(getResources()
										.getColor(
												R.color.book_night_h1_color));
					}
					textSizeOffset = (int) (AppUtils2.dpToPx(20.0f) * 0.7);
				}

				mStrArray = AppUtils2.formatText(mStrArray);

				Paint paintTemp = activity.getBookRenderer().titlePaint;
				int textSize = (int) ((activity.getBookRenderer().screenWidth - activity.getBookRenderer().leftMargin * 2)
						/ (paintTemp.getTextSize()));
				float fristy = (float) (activity.getBookRenderer().headerTop
						+ activity.getBookRenderer().tipTextSize + 3.24 * textSizeOffset);
				float lineHeight = activity.getBookRenderer().titlePaint.getTextSize();

				// The line count is capped at three so that nextLineY, which has MAX_LINES slots,
				// is never overrun.
				int lineCount = (int) Math.ceil((mStrArray.length() * 1.0) / textSize);
				lineCount = lineCount > MAX_LINES ? MAX_LINES : lineCount;
				float nextLineY[] = new float[MAX_LINES];
				float lastLineY = 0;
				if (0 != lineCount) {
					for (int index = 0; index < lineCount; index++) {

						if (index == 0) {
							nextLineY[index] = lineHeight;
						} else {
							nextLineY[index] = nextLineY[index - 1]
									+ (lineHeight + textSizeOffset);
						}
					}
					lastLineY = nextLineY[lineCount - 1] + fristy + 1.3f
							* textSizeOffset;
				} else {
					lastLineY = fristy + lineHeight + 1.3f
							* textSizeOffset;
				}

				// 标题最多三行，超出部分以省略号结尾
				ArrayList<String> list = new ArrayList<String>();
				// The first two lines take full chunks. A third line that still overflows keeps
				// one character fewer and ends in "...". At 10 characters per line, a 35-character
				// title gives 10, 10, then 9 characters plus "...".
				int newtextSize = textSize;
				for (int index = 0; index < MAX_LINES; index++) {
					if (mStrArray.length() > newtextSize && index < 2) {
						list.add(mStrArray.substring(0, newtextSize));
						mStrArray = mStrArray.substring(newtextSize);
					} else if (mStrArray.length() > newtextSize) {
						newtextSize--;
						mStrArray = mStrArray.substring(0, newtextSize) + "...";
						list.add(mStrArray);
						break;
					} else {
						list.add(mStrArray);
						break;
					}
				}

				for (int i = 0; i < list.size(); i++) {
					canvas.drawText(list.get(i), activity.getBookRenderer().leftMargin, nextLineY[i]
							+ fristy, activity.getBookRenderer().titlePaint);
				}
				activity.getBookRenderer().titlePaint.setStrokeWidth(AppUtils2.dpToPx(1.0f));
				// Divider under the title, from the left margin to footerHeight short of the right
				// edge, on the y just below the last title line.
				canvas.drawLine(activity.getBookRenderer().leftMargin, lastLineY,
						activity.getBookRenderer().screenWidth - activity.getBookRenderer().footerHeight,
						lastLineY, activity.getBookRenderer().titlePaint);

				// drawOrderPage relies on this value to place its content under the title.
				titleBottom = lastLineY + 3.62f * textSizeOffset;
				str = mStrArray;
			} else {
				str = chapterName;
			}

			if (str.length() > (activity.getBookRenderer().screenWidth - activity.getBookRenderer().maxTitleWidth)
					/ activity.getBookRenderer().tipTextSize) {
				str = str.substring(0,
						(int) ((activity.getBookRenderer().screenWidth - activity.getBookRenderer().maxTitleWidth)
								/ activity.getBookRenderer().tipTextSize))
						+ "...";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The running header always uses the raw chapter name. Names over 20 characters are cut to
		// 20 plus "...", so a 25-character name shows its first 20.
		String str = chapterName;
		if (!TextUtils.isEmpty(chapterName) && chapterName.length() > 20) {
			str = chapterName.substring(0, 20) + "...";
		}

		activity.getBookRenderer().tipPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(str, activity.getBookRenderer().leftMargin,
				activity.getBookRenderer().headerTop + activity.getBookRenderer().tipTextSize
						- AppUtils2.dpToPx(2.0f), activity.getBookRenderer().tipPaint);
	}

	/**
	 * 绘制页码
	 * 
	 * @param canvas
	 * @param pi
	 */
	private void drawFooter(Canvas canvas, PageInfo pi) {
		// Draws the page position at the left, the time at the right, and a battery icon 52dp left
		// of the time, all on one baseline above the bottom padding.
		activity.getBookRenderer().subTipPaint.setTextAlign(Paint.Align.LEFT);
		// 页码
		if (pi.getChapter().getChapterType() == 2) {
			// Order pages always show "1/1"; other pages show the paraStart/paraEnd values of the
			// page.
			canvas.drawText("1/1", activity.getBookRenderer().leftMargin, activity.getBookRenderer().viewHeight
					- activity.getBookRenderer().bottomPadding - activity.getBookRenderer().footerPadding,
					activity.getBookRenderer().subTipPaint);
		} else {
			canvas.drawText(pi.paraStart + "/" + pi.paraEnd, activity.getBookRenderer().leftMargin,
					activity.getBookRenderer().viewHeight
					- activity.getBookRenderer().bottomPadding - activity.getBookRenderer().footerPadding,
					activity.getBookRenderer().subTipPaint);
		}

		// 系统时间
		activity.getBookRenderer().subTipPaint.setTextAlign(Paint.Align.RIGHT);
		Date date = new Date();
		canvas.drawText(timeFormat.format(date), activity.getBookRenderer().screenWidth - activity.getBookRenderer().footerHeight,
				activity.getBookRenderer().viewHeight -
				activity.getBookRenderer().bottomPadding - activity.getBookRenderer().footerPadding,
				activity.getBookRenderer().subTipPaint);

		// 绘制电池
		int batteryWidth = AppUtils2.dpToPx(16.0f);
		// The battery body is 16×8dp with a 2×3dp terminal on its right side.
		int batteryHeight = AppUtils2.dpToPx(8.0f);
		int left = (int) (activity.getBookRenderer().screenWidth - activity.getBookRenderer().footerHeight - AppUtils2
				.dpToPx(52.0f));
		int top = (int) (activity.getBookRenderer().viewHeight - activity.getBookRenderer().bottomPadding)
				- batteryHeight - activity.getBookRenderer().footerPadding;
		int batteryFrontWidth = AppUtils2.dpToPx(2.0f);
		int batteryFrontHeight = AppUtils2.dpToPx(3.0f);
		int width = AppUtils2.dpToPx(1.0f);

		// 电池外边框
		activity.getBookRenderer().subTipPaint.setStrokeWidth(1);
		activity.getBookRenderer().subTipPaint.setAntiAlias(true);
		activity.getBookRenderer().subTipPaint.setStyle(Paint.Style.STROKE);

		Rect rect = new Rect();
		rect.set(left, top, left + batteryWidth, top
				+ batteryHeight);
		canvas.drawRect(rect, activity.getBookRenderer().subTipPaint);

		// 表示电量多少
		float percent = BookActivity.batteryLevel / 100.0f;
		activity.getBookRenderer().subTipPaint.setStyle(Paint.Style.FILL);
		if (percent != 0) {
			rect.set(left + width, top + width, left + width
					+ (int) (percent * batteryWidth)
					- 2 * width, top + batteryHeight - width);
			canvas.drawRect(rect, activity.getBookRenderer().subTipPaint);
		}

		// 电池的前面
		left = left + batteryWidth;
		top = top + batteryHeight / 2 - batteryFrontHeight
				/ 2;
		rect.set(left, top, left + batteryFrontWidth, top
				+ batteryFrontHeight);
		canvas.drawRect(rect, activity.getBookRenderer().subTipPaint);
	}


	/**
	 * Splits the view into a 3×3 grid and accepts only the middle cell. At width 1080, x from 360
	 * to 719 gives column 1.
	 */
	public boolean isCenterArea(MotionEvent ev) {

		int screenColumn = (int) (ev.getX() * 3 / activity
				.getBookRenderer().screenWidth);

		int screenRow = (int) (ev.getY() * 3 / activity.getBookRenderer().viewHeight);

		if (screenRow == 1 && screenColumn == 1) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Same rectangle as the ribbon drawn by drawBookmark, and only on pages where the ribbon is
	 * drawn. The test is strict, so y = 0 does not count.
	 */
	public boolean isBookmarkArea(MotionEvent ev) {
		if (activity.getReaderController().getCurrentPage().isCached()) {
			float x = ev.getX();
			float y = ev.getY();
			if (x > (activity.getBookRenderer().screenWidth - bookmarkBitmap.getWidth() - AppUtils2.dpToPx(13.0f))
					&& x < (activity.getBookRenderer().screenWidth - AppUtils2.dpToPx(13.0f)) && y > 0
					&& y < bookmarkBitmap.getHeight()) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Checks several gates in order: ad band, free-end overlay, running flip, open menu,
	 * auto-read, visible reader menu. Only then does it handle DOWN, UP and MOVE. Every path
	 * returns true, so the view always consumes the event, and exceptions are printed and
	 * swallowed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			touchEvent = ev;

			boolean isOPen = activity.canAutoFlip();
			if (isOPen) {
				try {
					// downY here still holds the previous ACTION_DOWN position, so only a tap
					// that started inside the ad band ends with its UP forwarded to the ad view,
					// and the touch ends here, with what its DOWN set (a swipe turns the page as
					// anywhere else). Every other touch counts as a user action. Exceptions from
					// the ad check are ignored.
					if (downY > activity.getBookRenderer().topMargin
							&& downY <= activity.getBookRenderer().topMargin
									+ activity.getScreenAdvertView().getHeight()
							&& null != activity.getReaderController()
							&& null != activity.getReaderController().getCurrentPage()
							&& activity.getReaderController().getCurrentPage().isImagePage()
							&& touchEvent.getAction() == MotionEvent.ACTION_UP && !isDragging) {
						handler.removeCallbacks(longPressTask);
						touchActive = centerTouched = menuTouched = bookmarkTouched = false;
						return activity.getScreenAdvertView().onTouchEvent(ev);
					} else {
						// Any event other than a qualifying ad tap hides the ad root while
						// auto-flip is on.
						activity.hideAdvertRoot();
					}
				} catch (Exception e) {
				}
			}

			// While the free-end overlay is visible, while a flip animates, or while the menu is
			// open, touches are swallowed before any state changes.
			if (activity.freeEndLayout.getVisibility() == View.VISIBLE)
				return true;

			if (isFlipping) {
				return true;
			}

			if (activity.menuOpen) {
				return true;
			}

			// In auto-read mode, each DOWN toggles the speaker settings menu and nothing else
			// reacts.
			if (activity.isAutoRead()) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN
						&& !activity.getReaderMenu().isMenuShowing()) {
					activity.getReaderMenu().showSpeakerSettings();
				} else if (ev.getAction() == MotionEvent.ACTION_DOWN
						&& activity.getReaderMenu().isMenuShowing()) {
					activity.getReaderMenu().dismissMenu(true);
				}
				return true;
			}

			// While the reader menu is showing, DOWN only records its point and UP dismisses the
			// menu.
			if (activity.getReaderMenu().isMenuShowing()) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					downX = ev.getX();
					downY = ev.getY();
				}
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					activity.getReaderMenu().dismissMenu(true);
				}
				return true;
			}

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				touchActive = true;
				// Only normal chapters (type 0) clear the isOFFBookMarkKey flag and test the
				// centre and bookmark areas.
				if (activity.getReaderController().getCurrentPage().getChapter().getChapterType() == 0) {
					AppPreferences.setAppFlagBoolean("isOFFBookMarkKey", false);
					if (isCenterArea(ev)) {					
						centerTouched = true;
						touchDown(ev.getX(), ev.getY());
					} else if (isBookmarkArea(ev)) {
						bookmarkTouched = true;
						touchDown(ev.getX(), ev.getY());
					} else {
						touchDown(ev.getX(), ev.getY());
					}
				} else if (2 == activity.getReaderController().getCurrentPage().getChapter()
						.getChapterType()) {
					// On order pages the buttons are tested in order: buy, bulk buy, extra,
					// auto-buy. A button press does not call touchDown, so downX and downY keep
					// the previous gesture's values.
					if (buyRect != null && buyRect.contains(ev.getX(), ev.getY())) {
						buyPressed = true;
						refreshPages(false);
					} else if (bulkBuyRect != null
							&& bulkBuyRect.contains(ev.getX(), ev.getY())) {
						bulkBuyPressed = true;
						refreshPages(false);
					} else if (extraRect != null
							&& extraRect.contains(ev.getX(), ev.getY())) {
						extraPressed = true;
						refreshPages(false);
					} else if (autoBuyDrawable != null
							&& autoBuyDrawable.getBounds().contains((int) ev.getX(),
									(int) ev.getY())) {
						// An auto-buy press returns early but still starts the long-press timer.
						autoBuyPressed = true;
						handler.removeCallbacks(longPressTask);
						handler.postDelayed(longPressTask, 1000);
						return true;
					} else if (isCenterArea(ev)) {
						menuTouched = true;
						touchDown(ev.getX(), ev.getY());
					} else {
						touchDown(ev.getX(), ev.getY());
					}

				} else if (3 == activity.getReaderController().getCurrentPage().getChapter()
						.getChapterType()) {
					if (null != retryRect
							&& retryRect.contains(ev.getX(), ev.getY())) {
						retryPressed = true;
						refreshPages(false);
					} else if (isCenterArea(ev)) {
						menuTouched = true;
						touchDown(ev.getX(), ev.getY());
					} else {
						touchDown(ev.getX(), ev.getY());
					}
				} else {
					// Other chapter types treat a centre tap as menuTouched, which UP turns into
					// showing the menu.
					if (isCenterArea(ev)) {
						menuTouched = true;
						touchDown(ev.getX(), ev.getY());
					} else {
						touchDown(ev.getX(), ev.getY());
					}
				}

				// Every DOWN that reaches this point restarts the 1000ms long-press timer.
				handler.removeCallbacks(longPressTask);
				handler.postDelayed(longPressTask, 1000);
				return true;

			case MotionEvent.ACTION_UP:

				handler.removeCallbacks(longPressTask);
				if (buyPressed) {
					// Whole-book purchase opens a recharge dialog if money is needed, or else
					// sends the request to buyHandler. Per-chapter purchase either opens a
					// recharge dialog with BuyCallback or buys at once, passing the book's
					// auto-pay preference.
					if (orderChapter.getIsOnlyWhole() > 0) {
						if (orderChapter.getNeedRecharge() > 0) {
							// Any earlier dialog is cancelled first, so at most one recharge
							// dialog exists at a time.
							if (rechargeDialog != null) {
								rechargeDialog.cancel();
								rechargeDialog = null;
							}
							rechargeDialog = new RechargeMainDialog(activity,
									1,
									new RechargeCallback(this));
							rechargeDialog.show();
						} else {
							new UserActions().loadDataWithHandler(activity, orderChapter.getBookID(), buyHandler);
						}
					} else {
						if (orderChapter.getNeedRecharge() > 0) {
							AnalyticsEvents.reportEvent("Purchasechapter_singlechapter_recharge");
							if (rechargeDialog != null) {
								rechargeDialog.cancel();
								rechargeDialog = null;
							}
							rechargeDialog = new RechargeMainDialog(activity,
									1,
									new BuyCallback(this));
							rechargeDialog.show();
						} else {
							AnalyticsEvents.reportEvent("Purchasechapter_singlechapter_buy");
							new UserActions().loadDataWithFlags(activity, orderChapter.getBookID(),
									orderChapter.getChapterId(), AppPreferences.getAutoPayBoolean(orderChapter
									.getBookID()), false, true, null);
						}
					}
					// Clearing the flag and redrawing returns the button to its normal colour once
					// the action has started.
					buyPressed = false;
					touchActive = false;
					refreshPages(false);
					return true;
				}

				if (bulkBuyPressed) {
					AnalyticsEvents.reportEvent("Purchasechapter_chapters");
					if (bulkBuyDialog != null) {
						bulkBuyDialog.cancel();
						bulkBuyDialog = null;
					}

					bulkBuyDialog = new BulkBuyDialog(activity, activity.getReaderController().getBookInfo(),
							orderChapter, new NullCallback(this));
					bulkBuyDialog.show();

					bulkBuyPressed = false;
					touchActive = false;
					refreshPages(false);
					return true;
				}

				if (extraPressed) {
					extraPressed = false;
					touchActive = false;
					refreshPages(false);
					return true;
				}

				// Flips the per-book auto-pay preference; the redraw then shows the other toggle
				// image.
				if (autoBuyPressed) {
					AppPreferences.setAutoPayBoolean(activity.getReaderController()
							.getBookInfo().getBookId(),
							!AppPreferences.getAutoPayBoolean(activity.getReaderController().getBookInfo()
									.getBookId()));
					autoBuyPressed = false;
					touchActive = false;
					refreshPages(false);

					AppUtils2.showToast(AppUtils2.getString(R.string.book_order_autobuy_toast), false);
					return true;
				}

				if (retryPressed) {
					// Reopens the failed chapter at offset 0 to retry loading it.
					activity.openChapterByNum(failedChapter.getChapterNum(),
							failedChapter.getChapterId(), 0, true, false);

					retryPressed = false;
					touchActive = false;
					refreshPages(false);
					return true;
				}

				if (touchActive) {
					touchActive = false;
					// A tap that ends a selection is consumed. selectView is dropped here once its
					// popup is gone, so isSelecting turns false.
					if (isSelecting()) {
						if (null == selectPopup) {
							selectView = null;
						}
						return true;
					}

					// After a centre tap on a normal chapter the menu opens, and a bookmark tap
					// toggles the bookmark and redraws the ribbon.
					if (centerTouched) {
						centerTouched = false;
						if (activity.getReaderController().getCurrentPage().getChapter()
								.getChapterType() == 0) {
							activity.getReaderMenu().showMenu(false);
						}
					} else if (bookmarkTouched) {
						bookmarkTouched = false;

						if (activity.getReaderController().getCurrentPage().getChapter()
								.getChapterType() == 0) {
							activity.getReaderController().updateBookmark(true);
							refreshPages(false);
						}
					} else if (menuMode) {
						menuMode = false;
						if (activity.getReaderController().getCurrentPage().getChapter()
								.getChapterType() == 0) {
							// Sets menuOpen, so later touches are swallowed until onMenuDismiss
							// clears it, and forwards this UP to the menu view.
							activity.menuOpen = true;
							menuView.onTouchEvent(ev);
						}
					} else if (isDragging) {
						touchUp(ev.getX(), ev.getY());
					} else {
						// For a plain tap, it finds the first line whose band from getBaseline()
						// to getBaseline()+getX() contains downY, then the first element in that
						// line spanning downX. A media element gets the event; a text element
						// opens its text as a link or login. Only that one line and element are
						// examined.
						boolean handled = false;
						PageInfo pageInfo = activity.getReaderController().getCurrentPage();
						if (pageInfo != null) {
							for (int i = 0; i < pageInfo.getLineCount(); i++) {
								TextLine tl = pageInfo.getLine(i);
								if (downY >= tl.getBaseline()
										&& downY <= tl.getBaseline() + tl.getX()) {
									for (int k = 0; k < tl.getElementCount(); k++) {
										ReaderElement re = tl.getElement(k);
										if (downX >= re.getX()
												&& downX <= re.getX() + re.getOffsetX()) {
											if (re instanceof MediaElement) {
												boolean ret = ((MediaElement) re).onTouchEvent(ev);
												if (ret) {
													return true;
												}
											} else if (null != re.getText()
													&& re.getText().length() > 0) {
												activity.openUrlOrLogin(re.getText());
												return true;
											}
											break;
										}
									}
									break;
								}
							}

							// A centre tap on a non-normal chapter shows the menu, sets
							// isOFFBookMarkKey and marks the tap handled, so no flip follows.
							if (menuTouched) {
								menuTouched = false;
								AppPreferences.setAppFlagBoolean("isOFFBookMarkKey", true);
								activity.getReaderMenu().showMenu(false);
								handled = true;
							}
						}

						if (!handled) {
							// Any other tap is treated as a flip at the down point, so the side of
							// the screen tapped decides the direction.
							touchUp(downX, downY);
						}
					}
					isDragging = false;
				}
				return true;

			case MotionEvent.ACTION_MOVE:

				// Sliding a finger off a pressed button cancels it and redraws it unpressed. The
				// auto-buy toggle is cancelled without a redraw because its image does not change
				// when pressed.
				if (buyPressed) {
					if (!buyRect.contains(ev.getX(),
							ev.getY())) {
						buyPressed = false;
						refreshPages(false);
						touchActive = false;
					}
					return true;
				}

				if (bulkBuyPressed) {
					if (!bulkBuyRect.contains(ev.getX(),
							ev.getY())) {
						bulkBuyPressed = false;
						refreshPages(false);
						touchActive = false;
					}
					return true;
				}

				if (extraPressed) {
					if (!extraRect.contains(ev.getX(),
							ev.getY())) {
						extraPressed = false;
						refreshPages(false);
						touchActive = false;
					}
					return true;
				}

				if (autoBuyPressed) {
					if (!autoBuyDrawable.getBounds().contains((int) ev.getX(), (int) ev.getY())) {
						autoBuyPressed = false;
						touchActive = false;
					}
					return true;
				}

				if (retryPressed) {
					if (null != retryRect
							&& !retryRect.contains(ev.getX(),
									ev.getY())) {
						retryPressed = false;
						refreshPages(false);
						touchActive = false;
					}
					return true;
				}

				if (isSelecting()) {
					return true;
				}

				// Distance from the DOWN point. Once it exceeds touchSlop, or a drag has begun,
				// the pending long-press task is removed.
				float len = (float) Math.hypot(ev.getX() - downX, ev.getY() - downY);
				if (isDragging || len > touchSlop) {
					handler.removeCallbacks(longPressTask);
				}

				// 菜单事件
				if (menuMode) {
					menuView.onTouchEvent(ev);
					return true;
				}

				// 长按进入选择文字
				if (!isDragging
						&& len <= touchSlop
						&& ev.getEventTime() - ev.getDownTime() > 1000) {

					// A press held for over 1000ms within touchSlop opens text selection on normal
					// chapters; on other types the MOVE is only consumed.
					if (activity.getReaderController().getCurrentPage().getChapter().getChapterType() == 0) {
						handler.removeCallbacks(longPressTask);
						showSelectView();
					}
					return true;
				}

				// The MOVE that crosses touchSlop only clears the area flag and returns. Later
				// MOVEs then reach the drag handling, so a gesture starting on the centre or
				// bookmark can still turn the page.
				if (centerTouched) {
					if (len > touchSlop) {
						centerTouched = false;
					}
					return true;
				}
				if (menuTouched) {
					if (len > touchSlop) {
						menuTouched = false;
					}
					return true;
				}
				if (bookmarkTouched) {
					if (len > touchSlop) {
						bookmarkTouched = false;
					}
					return true;
				}
				if (touchActive) {
					float dx = Math.abs(ev.getX() - downX);
					float dy = ev.getY() - downY;
					/**
					 * 向下拖动时弹出菜单
					 */
					if (!isDragging && dx < touchSlop && dy >= touchSlop) {
						if (activity.getReaderController().getCurrentPage().getChapter()
								.getChapterType() == 0) {
							menuMode = true;
							showMenu();
							MotionEvent event = MotionEvent.obtain(ev);
							event.setAction(MotionEvent.ACTION_DOWN);
							menuView.onTouchEvent(event);
						}
						return true;
					}

					// Both flip models start a drag once horizontal movement passes touchSlop, and
					// the same MOVE already moves the page.
					if (!isDragging) {
						int typeFlip = activity.getBookSettings().getFlipPageModel();
						switch (typeFlip) {
						case 1:
							if (dx > touchSlop) {
								isDragging = true;
								touchMove(ev.getX(), ev.getY());
							}
							break;
						case 0:
						default:
							if (dx > touchSlop) {
								isDragging = true;
								touchMove(ev.getX(), ev.getY());
							}
							break;
						}
						return true;
					} else {
						touchMove(ev.getX(), ev.getY());
						return true;
					}
				}

				return true;
			default:
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private boolean touchDown(float x, float y) {
		// Resets the per-gesture state so the next MOVE or UP resolves a new direction from this
		// down point.
		isFlipping = false;
		downX = x;
		downY = y;
		directionSet = false;
		noMorePage = false;
		pageAnimator.onTouchDown(x, y);
		return true;
	}

	private boolean touchMove(float x, float y) {
		// The animator moves only when a direction is found, its neighbour bitmap exists, and the
		// end page is not blocking a forward turn.
		if (!noMorePage && resolveDirection(x, y) && canTurnPage()) {
			pageAnimator.onTouchMove(x, y);
			notifyPageChange(false);
		}
		return true;
	}

	private boolean canTurnPage() {
		boolean ret = true;
		try {

			// Blocks the drag only when the end page is enabled, the flip goes forward from the
			// last page, and the activity wants the end page for this book. Exceptions count as
			// allowed.
			if (activity.isEndPageEnabled() && isNextLocked()
					&& activity.shouldShowEndPage(activity.getReaderController().getBookId())) {
				ret = false;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public void finishPendingFlip() {
		// Replays the last release with performClick false, which skips the end-page branch and
		// lets the flip animate.
		touchUp(upX, upY, false);
	}

	private boolean touchUp(float x, float y, boolean performClick) {

		upX = x;
		upY = y;

		// On a forward tap at the last page, when the end page applies, it refreshes the
		// chapter-title ad, resets the ad counter and re-enters through finishPendingFlip. With no
		// usable neighbour, it instead asks loadAdjacentChapter to open the chapter in the last
		// failed direction.
		if (!noMorePage && resolveDirection(x, y)) {
			if (isNextLocked() && performClick
					&& activity.shouldShowEndPage(activity.getReaderController().getBookId())) {
				activity.refreshChapterTitleAd();
				resetAdCounter();
				finishPendingFlip();
			} else {
				isFlipping = true;
				pageAnimator.onTouchUp(x, y);
				notifyPageChange(false);
			}
		} else {
			isFlipping = false;
			loadAdjacentChapter(lastDirection);
		}
		return true;
	}

	/**
	 * paraStart of the page where ad counting began; −1 means not started yet.
	 */
	private int adStartIndex = -1;

	private boolean adForce = false;

	private String adBookId;

	/**
	 * The first call seeds the counter, with index 0 treated as 1, and a change of book resets it.
	 * After that, it returns true when the distance from the start to the target page is a
	 * multiple of the ad interval. With start 1, interval 5 and target 11, |11 − 1| = 10 is a
	 * multiple of 5, so an ad is due. Exceptions, including an interval of zero, return false.
	 */
	public boolean shouldShowAd() {
		boolean changedPage = false;
		try {
			PageInfo pageinfo;
			pageinfo = activity.getReaderController().getCurrentPage();
			int index = pageinfo.paraStart;
			String bookId = TextUtils.isEmpty(pageinfo.getChapter().getBookID()) ? pageinfo.getBookId()
					: pageinfo.getChapter().getBookID();
			if (adStartIndex == -1) {
				adStartIndex = (index == 0 ? 1 : index);
				adBookId = bookId;
			} else if (!adBookId.equals(bookId)) {
				adBookId = bookId;
				resetAdCounter();
			} else {
				index = getTargetPageIndex();
				if (adForce || adStartIndex != index) {
					// Backward flips count only within the chapter given by getChapterNum2; a
					// backward flip into another chapter resets the counter.
					if (isNext
							|| activity.getReaderController().getChapterNum2() == pageinfo
									.getChapter().getChapterNum()) {
						if ((Math.abs(index - adStartIndex) % activity.getAdInterval() == 0)) {
							changedPage = true;
						}
					} else {
						resetAdCounter();
					}
				}
			}
		} catch (Exception e) {
		}
		return changedPage;
	}

	private int getTargetPageIndex() {
		int index;
		// The target is the paraStart of the page in the flip direction.
		if (isNext) {
			index = activity.getReaderController().getNextPage().paraStart;
		} else {
			index = activity.getReaderController().getPrevPage().paraStart;
		}
		return index;
	}

	public void resetAdCounter() {
		adStartIndex = -1;
		adForce = false;
	}

	private boolean touchUp(float x, float y) {

		// A user tap or drag release is passed on with performClick true, so the end-page check
		// applies.
		boolean bool = touchUp(x, y, true);
		return bool;
	}

	public boolean isNextLocked() {
		// True only for a forward flip when the controller reports the last page. Exceptions give
		// false.
		boolean unlock = false;
		try {
			if (isNext) {
				unlock = activity.getReaderController().isLastPage();
			}
		} catch (Exception e) {
		}
		return unlock;
	}

	public boolean isPrevAvailable() {
		boolean unlock = false;
		try {
			if (!isNext) {
				unlock = !activity.getReaderController().isFirstPage();
			}
		} catch (Exception e) {
		}
		return unlock;
	}

	// 根据点击位置和滑动距离确定翻页方向
	private boolean resolveDirection(float x, float y) {
		// Only the first call of a gesture decides. Modes 0 and 3, and unknown modes, split the
		// screen into halves: the right half always goes forward. In the left half a right swipe
		// goes back and a left swipe goes forward. A tap within touchSlop goes forward in
		// left-flip mode, unless it comes from flipPage, and back otherwise. At width 1080, x =
		// 300 is the left half and x = 800 the right.
		boolean ret = true;
		try {
			if (!directionSet) {
				int typeFlip = activity.getBookSettings().getFlipPageModel();
				switch (typeFlip) {
				case 0:
				default: {
					// x equal to the screen width gives seg 2, which chooses no direction.
					int seg = (int) (x * 2.0f / activity.getBookRenderer().screenWidth);
					switch (seg) {
					case 0:
						float dis = x - downX;
						if (dis > touchSlop) {
							if (!prepareFlip(false))
								ret = false;
						} else if (dis < -touchSlop) {
							if (!prepareFlip(true))
								ret = false;
						} else {
							if (activity.getBookSettings().isLeftFlipPageMode()
									&& !keyFlip) {
								if (!prepareFlip(true))
									ret = false;
							} else {
								if (!prepareFlip(false))
									ret = false;
							}
						}
						break;
					case 1:
						if (!prepareFlip(true))
							ret = false;
						break;
					default:
						break;
					}
					break;
				}
				// Mode 1 uses the swipe direction anywhere on screen, and only falls back to the
				// screen halves when the movement stays within touchSlop.
				case 1: {
					float dis2 = x - downX;
					if (dis2 > touchSlop) {
						if (!prepareFlip(false))
							ret = false;
					} else if (dis2 < -touchSlop) {
						if (!prepareFlip(true))
							ret = false;
					} else {
						int seg = (int) (x * 2.0f / activity.getBookRenderer().screenWidth);
						switch (seg) {
						case 0:
							if (activity.getBookSettings()
									.isLeftFlipPageMode()
									&& !keyFlip) {
								if (!prepareFlip(true))
									ret = false;
							} else {
								if (!prepareFlip(false))
									ret = false;
							}
							break;
						case 1:
							if (!prepareFlip(true))
								ret = false;
							break;
						default:
							break;
						}
					}
					break;
				}
				case 3: {
					int see = (int) (x * 2.0f / activity.getBookRenderer().screenWidth);
					switch (see) {
					case 0:
						float siss = x - downX;
						if (siss > touchSlop) {
							if (!prepareFlip(false))
								ret = false;
						} else if (siss < -touchSlop) {
							if (!prepareFlip(true))
								ret = false;
						} else {
							if (activity.getBookSettings().isLeftFlipPageMode()
									&& !keyFlip) {
								if (!prepareFlip(true))
									ret = false;
							} else {
								if (!prepareFlip(false))
									ret = false;
							}
						}
						break;
					case 1:
						if (!prepareFlip(true))
							ret = false;
						break;
					default:
						break;
					}

					break;
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Stores the direction even on failure. A neighbour bitmap that refreshPages left null means
	 * there is no page that way: noMorePage and lastDirection are then set, and false stops both
	 * the animation and the flip.
	 */
	private boolean prepareFlip(boolean direction) {
		boolean ret = true;
		isNext = direction;
		if (direction) {
			if (null != nextBitmap) {
				directionSet = true;
				pageAnimator.setDirection(direction);
			} else {

				lastDirection = direction;
				noMorePage = true;
				isFlipping = false;
				ret = false;
			}
		} else {
			if (null != prevBitmap) {
				directionSet = true;
				pageAnimator.setDirection(direction);
			} else {
				lastDirection = direction;
				noMorePage = true;
				isFlipping = false;
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Runs when a flip found no neighbour bitmap. Without a current page it reopens the
	 * controller's chapter in a way that depends on its type (0, −1 or 1); other types do nothing.
	 * Forward, it opens the next chapter number at a chapter end or on non-normal chapters, and
	 * otherwise reopens this chapter at the page's absolute offset. Backward, it opens the
	 * previous chapter number.
	 */
	private void loadAdjacentChapter(boolean isNextPage) {
		PageInfo pageInfo = activity.getReaderController().getCurrentPage();
		int chapterNum = pageInfo != null ? pageInfo.getChapter()
				.getChapterNum() : 0;
		if (pageInfo == null) {
			ChapterInfo ci = activity.getReaderController().getChapterInfo();
			if (ci.getChapterType() == 0) {
				activity.openChapterByNum(ci.getChapterNum(), ci.getBookID(), ci.getChapterOffset(),
						true, false);
			} else if (-1 == ci.getChapterType()) {
				activity.openChapterByNum(ci.getChapterNum(), ci.getBookID(), 0, true, false);
			} else if (1 == ci.getChapterType()) {
				activity.openChapterByNum(ci.getChapterNum(), ci.getBookID(), 0, true, true);
			}
		} else if (isNextPage) {
			ChapterInfo chapterInfo = pageInfo.getChapter();

			if (chapterInfo.getChapterType() == 0) {
				if (pageInfo.isChapterEnd()) {
					activity.openChapterByNum(chapterNum + 1, "", 0, true, false);
				} else {
					activity.openChapterByNum(chapterInfo.getChapterNum(),
							chapterInfo.getBookID(), pageInfo
									.getStartOffset()
									+ chapterInfo.getChapterOffset(),
							true, false);
				}
			} else {
				activity.openChapterByNum(chapterNum + 1, "", 0, true, false);
			}
		} else {
			activity.openChapterByNum(chapterNum - 1, "", 0, false, true);
		}
	}

	/**
	 * Created once by showMenu and reused; it receives forwarded events while menuMode is set.
	 */
	PageView menuView;

	/**
	 * Returns false to leave a key to the system. This happens for volume keys when volume
	 * flipping is off, for BACK after closing an overlay or the reader, and for MENU. With the
	 * free-end overlay visible, keys other than BACK are only reported and consumed. Keys are
	 * ignored while a touch is active.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (activity.freeEndLayout.getVisibility() == View.VISIBLE
				&& keyCode != KeyEvent.KEYCODE_BACK) {
			AnalyticsEvents.reportEvent("reader_freeend_back");
		} else {
			try {
				if (!touchActive) {
					// An active selection is dismissed by any key action, down or up, and the key
					// is consumed.
					if (isSelecting()) {
						dismissSelectView();
					} else if (null != pageAnimator && isFlipping
							&& (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
						pageAnimator.abortAnimation();
						isFlipping = false;
						notifyPageChange(false);
					} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							backKeyDown = true;
							break;
						case KeyEvent.KEYCODE_VOLUME_UP:
							// Volume DOWN events are consumed only when volume flipping is on; the
							// flip itself waits for the UP event.
							if (!activity.getBookSettings().isFilpVolume()) {
								ret = false;
							}
							break;
						case KeyEvent.KEYCODE_VOLUME_DOWN:
							if (!activity.getBookSettings().isFilpVolume()) {
								ret = false;
							}
							break;
						default:
							break;
						}
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							// BACK up acts only after a BACK down was seen. It dismisses a showing
							// menu first, then on an order page it shows the purchase exit dialog.
							// Otherwise it removes an overlay, closes the free-end layout, or
							// closes the reader. When a menu popup is showing, it dismisses both
							// menu and popup instead.
							if (backKeyDown) {
								if (!activity.getReaderMenu().isMenuPopupShowing()) {
									if (activity.getReaderMenu().isMenuShowing()) {
										activity.getReaderMenu().dismissMenu(true);
										break;
									}
									try {
										if (activity.getReaderController().getCurrentPage()
												.getChapter().getChapterType() == 2) {
											AnalyticsEvents.reportEvent("Purchasechapter_return");
											AppDialogHelper.showPurchaseExitDialog(
													activity, true);
											break;
										}
									} catch (Exception e) {
									}

									if (activity.hasOverlay()) {
										activity.removeOverlay();
									} else if (activity.freeEndLayout
											.getVisibility() == View.VISIBLE) {
										activity.freeEndHelper.showing = false;
										activity.removeOverlay();
									} else {
										activity.getReaderMenu().closeMenuAndNotify();
									}
									ret = false;
									break;
								}
								activity.getReaderMenu().dismissMenu(false);
								activity.getReaderMenu().dismissMenuPopup();
							}
							backKeyDown = false;
							break;
						case KeyEvent.KEYCODE_VOLUME_UP:
							if (activity.getBookSettings().isFilpVolume()) {
								// Volume up flips back and volume down flips forward, but only
								// when no flip or menu is active. Volume down also respects
								// isFlipBlocked.
								activity.hideAdvertRoot();
								if (!isFlipping
										&& !activity.getReaderMenu()
												.isMenuShowing()
										&& !activity.getReaderMenu()
												.isMenuPopupShowing()) {
									flipPage(false);
								}
							} else {
								ret = false;
							}
							break;
						case KeyEvent.KEYCODE_VOLUME_DOWN:
							if (activity.getBookSettings().isFilpVolume()) {
								activity.hideAdvertRoot();
								if (!isFlipping
										&& !activity.getReaderMenu()
												.isMenuShowing()
										&& !activity.getReaderMenu()
												.isMenuPopupShowing()
										&& !activity.isFlipBlocked()) {
									flipPage(true);
								}
							} else {
								ret = false;
							}
							break;
						case KeyEvent.KEYCODE_MENU:
							// On normal chapters MENU toggles the reader menu, or opens the
							// speaker settings in auto-read. The key always returns false.
							if (activity.getReaderController().getCurrentPage().getChapter()
									.getChapterType() == 0
									&& !activity.getReaderMenu().isMenuPopupShowing()) {
								if (activity.getReaderMenu()
										.isMenuShowing()) {
									activity.getReaderMenu()
											.dismissMenu(
													true);
								} else if (activity
										.isAutoRead()) {
									activity.getReaderMenu()
											.showSpeakerSettings();
								} else {
									activity.getReaderMenu()
											.showMenu(
													false);
								}
							}
							ret = false;
							break;
						default:
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Fakes a tap 2 × flipOffset from the side edge and flipOffset above the bottom, then runs it
	 * through touchDown and touchUp. At width 1080 with flipOffset 144, next taps x = 792, which
	 * lies in the right half and goes forward. Previous taps x = 288 with no movement, and keyFlip
	 * makes that go back. The finally block always clears keyFlip.
	 */
	public void flipPage(boolean isNextChapter) {

		try {
			keyFlip = true;
			float eventX = 0;
			float eventY = 0;

			int mode = activity.getBookSettings().getFlipPageModel();
			switch (mode) {
			case 0:
			case 3:
				if (isNextChapter) {
					eventX = activity.getBookRenderer().screenWidth - flipOffset * 2;
					eventY = activity.getBookRenderer().viewHeight - flipOffset;
				} else {
					eventX = flipOffset * 2;
					eventY = activity.getBookRenderer().viewHeight - flipOffset;
				}
				break;
			case 1:
			default:
				if (isNextChapter) {
					eventX = activity.getBookRenderer().screenWidth - flipOffset * 2;
					eventY = activity.getBookRenderer().viewHeight - flipOffset;
				} else {
					eventX = flipOffset * 2;
					eventY = activity.getBookRenderer().viewHeight - flipOffset;
				}
				break;
			}
			touchDown(eventX, eventY);
			touchUp(eventX, eventY);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			keyFlip = false;
		}

	}

	PopupWindow menuPopup;

	/**
	 * Builds a new popup only when none is showing. It sits below the notification area and is
	 * 57dp shorter when the bottom ad is visible. Before API 24 an extra update() call follows
	 * showAtLocation.
	 */
	public void showMenu() {
		if (null == menuPopup || !menuPopup.isShowing()) {
			if (null == menuView) {
				menuView = new PageView(activity, this);
			}

			int height = (int) activity.getBookRenderer().viewHeight;
			if (activity.isBottomAdvertShowing()) {
				height = height
						- AppUtils2.dpToPx(57.0f);
			}

			menuPopup = new PopupWindow(menuView,
					(int) activity.getBookRenderer().screenWidth, height);
			menuPopup.showAtLocation(this, Gravity.TOP
					| Gravity.LEFT, 0, activity.getBookRenderer().notificationHeight);
			if (Build.VERSION.SDK_INT < 24) {
				menuPopup.update();
			}
			menuPopup.setOnDismissListener(new MenuPopupDismissListener(this));
		}
	}

	public boolean isMenuShowing() {
		return null != menuPopup && menuPopup.isShowing();
	}

	/**
	 * Clears the menu flags so touches pass again, and marks a pending restore if a popup was
	 * created.
	 */
	public void onMenuDismiss() {

		menuMode = false;
		activity.menuOpen = false;
		if (null != menuPopup) {
			menuPending = true;
		} else {
			menuPending = false;
		}
	}

	/**
	 * Runs the popup cleanup once, 100ms after a dismissed menu, and clears the pending mark first
	 * so repeated calls do nothing.
	 */
	public void restoreMenu() {

		if (menuPending) {
			menuPending = false;
			handler.postDelayed(new ClearPopupsRunnable(this), 100);
		}

	}

	/**
	 * Does nothing when the activity is gone. The popup is shown only if the new SelectView
	 * reports canSelect, and is sized like the menu popup.
	 */
	public void showSelectView() {

		if (null == activity || activity.isFinishing()) {
			return;
		}
		selectView = new SelectView(activity, this,
				new MenuHideAdapter(this));
		if (selectView.canSelect) {
			int height = (int) activity.getBookRenderer().viewHeight;
			if (activity.isBottomAdvertShowing()) {
				height = height - AppUtils2.dpToPx(57.0f);
			}
			selectPopup = new PopupWindow(selectView,
					(int) activity.getBookRenderer().screenWidth, height);
			selectPopup.showAtLocation(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
					0, 0);
			if (Build.VERSION.SDK_INT < 24) {
				selectPopup.update();
			}
			selectPopup.setOnDismissListener(new PanelDismissListener(this));

			try {
				selectView.startSelect();
			} catch (Exception e) {
				AppLogger
						.error("Show select text up error, the message is: "
								+ e.getMessage());
			}
		}

	}

	private PopupWindow selectPopup;
	SelectView selectView;

	public boolean isSelecting() {
		// Because && binds tighter than ||, this is true when a selectView exists that cannot
		// select, or when the selection popup is showing.
		return null != selectView && !selectView.canSelect || null != selectPopup && selectPopup.isShowing();
	}

	public void dismissSelectView() {
		// Only the popup is dropped; selectView stays until the next ACTION_UP clears it.
		if (null != selectPopup) {
			selectPopup.dismiss();
			selectPopup = null;
		}
	}

	/**
	 * Frees the bookmark, background, cache and page bitmaps. recycleBitmaps also checks
	 * background and cache, which are already null by then.
	 */
	public void releaseResources() {
		try {
			recycleBookmark();
			recycleBackground();
			recycleCache();
			recycleBitmaps();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void recycleBackground() {
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	public void recycleCache() {
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
	}

	public void recycleBookmark() {

		if (bookmarkBitmap != null) {
			bookmarkBitmap.recycle();
			bookmarkBitmap = null;
		}
	}

	public void recycleBitmaps() {
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (prevBitmap != null) {
			prevBitmap.recycle();
			prevBitmap = null;
		}
		if (nextBitmap != null) {
			nextBitmap.recycle();
			nextBitmap = null;
		}

		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}

		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		System.gc();
	}

	public void setCallBackInterface(CallBackInterface cbi) {
		callBack = cbi;
	}

	public abstract void updateLayout();

	/**
	 * Closes the recharge dialog, refreshes any bulk-buy dialog, and reopens the ordered chapter
	 * at offset 0.
	 */
	public void onRechargeFinished() {

		if (null != rechargeDialog) {
			rechargeDialog.cancel();
			rechargeDialog = null;
		}

		refreshBulkBuyDialog();

		if (null != orderChapter) {
			activity.openChapterByNum(orderChapter.getChapterNum(), orderChapter.getChapterId(),
					0, true, false);
		}
	}

	public void refreshBulkBuyDialog() {

		if (null != bulkBuyDialog) {
			bulkBuyDialog.refresh();
		}
	}

	/**
	 * When the activity is not finishing, calls GLSurfaceView.onResume before the normal teardown
	 * in super.surfaceDestroyed.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		System.out.println("surfaceDestroyed");
		AppUtils2.log("surfaceDestroyed");
		if (!activity.isFinishing()) {
			AppUtils2.log("GLSurfaceView onResume");
			super.onResume();
		}
		super.surfaceDestroyed(arg0);
	}

	public abstract void notifyPageChange(boolean z);

	/**
	 * The search page replaces all animator bitmaps, with null neighbours, until the next
	 * refreshPages.
	 */
	public void showSearchResult(ParaInfo searchParaInfo) {
		PageInfo pi = activity.getReaderController().getCurrentPage();
		Bitmap bitmap = drawSearchPage(pi, searchParaInfo);
		pageAnimator.setBitmaps(bitmap, null, null);
		notifyPageChange(true);
	}

	/**
	 * Always draws into a new copy of the background rather than a reused bitmap. The highlight is
	 * painted before the title and text, so the text lies on top of it. Cover, media and order
	 * layouts are not handled here. Returns null for a null page or on failure.
	 */
	public synchronized Bitmap drawSearchPage(PageInfo pi, ParaInfo mSearchParaInfo) {
		try {
			Bitmap bitmap = null;
			if (pi != null) {
				bitmap = Bitmap.createBitmap(backgroundBitmap);
				Canvas canvas = new Canvas(bitmap);
				drawBackground(canvas);
				drawSearchHighlight(canvas, pi, mSearchParaInfo);

				drawChapterTitle(canvas, pi);

				int mCount = pi.getLineCount();
				Paint p = activity.getBookRenderer().textPaint;
				for (int i = 0; i < mCount; i++) {
					TextLine line = pi.getLine(i);
					if (line != null && line.getElementCount() > 0) {
						if (line.getElements().get(0) instanceof AdvertView) {
							AdvertView advertView = (AdvertView) line.getElements().get(0);
							advertView.drawAdvert(canvas, bitmapPaint, adPaint, activity, pi);
						} else {
							line.drawElements(canvas, p);
						}
					}
				}

				drawFooter(canvas, pi);
				drawBookmark(canvas, pi);
			}

			return bitmap;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fills highlight rectangles from the first to the last line of the match, in theme column 3,
	 * using row 6 in night mode. A line that starts a paragraph moves the top down by
	 * paragraphSpacing − fontSizePx. Three cases apply: one line, two adjacent lines, or a first
	 * line, full middle lines and a last line.
	 */
	private void drawSearchHighlight(Canvas canvas, PageInfo pi,
			ParaInfo mSearchParaInf) {
		int readerTheme = activity.getSettings().getTheme();

		int startLine = mSearchParaInf.getFirstLine();
		int endLine = mSearchParaInf.getEndLine();

		highlightPaint = new Paint();
		if (activity.getSettings().isNightMode())
			readerTheme = 6;
		highlightPaint.setColor(ReadThemeConfig.themeColors[readerTheme][3]);

		TextLine startTextLine = pi.getLine(startLine);
		// The rectangle runs from the first element's x and y to the last element's right edge, x
		// plus offsetX, and down to the end line's baseline plus its getX() value.
		highlightLeft = startTextLine.getElement(0).getX();
		highlightTop = startTextLine.getElement(0).getY();
		startLineHeight = startTextLine.getX();
		if (startTextLine.isNewPara()) {
			highlightTop += activity.getBookRenderer().paragraphSpacing - activity.getBookRenderer().fontSizePx;
			startLineHeight -= activity.getBookRenderer().paragraphSpacing - activity.getBookRenderer().fontSizePx;
		}

		TextLine endTextLine = pi.getLine(endLine);
		highlightRight = endTextLine.getElement(endTextLine.getElementCount() - 1).getX()
				+ endTextLine.getElement(endTextLine.getElementCount() - 1).getOffsetX();
		highlightBottom = endTextLine.getBaseline() + endTextLine.getX();
		endLineHeight = endTextLine.getX();
		// The extra paragraph shift is added to the bottom only for multi-line matches, because a
		// single-line match already shifted its top.
		if (endTextLine.isNewPara()) {
			if (startLine != endLine) {
				highlightBottom += activity.getBookRenderer().paragraphSpacing - activity.getBookRenderer().fontSizePx;
			}
			endLineHeight -= activity.getBookRenderer().paragraphSpacing - activity.getBookRenderer().fontSizePx;
		}

		startTextLine = pi.getLine(startLine);
		endTextLine = pi.getLine(endLine);

		// A single-line match is one rectangle from the start element to the end element.
		if (endLine == startLine) {
			canvas.drawRect(highlightLeft, highlightTop, highlightRight, highlightBottom + highlightPadding,
					highlightPaint);
		} else if (startLine + 1 == endLine) {

			canvas.drawRect(highlightLeft, highlightTop, startTextLine.getElement(
					startTextLine.getElementCount() - 1).getX()
					+ startTextLine.getElement(startTextLine.getElementCount() - 1).getOffsetX(),
					highlightTop + startLineHeight + highlightPadding,
					highlightPaint);
			float ttx = endTextLine.getElement(0).getX();
			float tty = 0;
			if (endTextLine.isNewPara()) {
				tty = endTextLine.getElement(0).getY();
				tty = activity.getBookRenderer().paragraphSpacing - activity.getBookRenderer().fontSizePx + tty;
			} else {
				tty = endTextLine.getElement(0).getY();
			}
			canvas.drawRect(ttx, tty, highlightRight, highlightBottom + highlightPadding, highlightPaint);
		} else {
			canvas.drawRect(highlightLeft, highlightTop, startTextLine.getElement(
					startTextLine.getElementCount() - 1).getX()
					+ startTextLine.getElement(startTextLine.getElementCount() - 1).getOffsetX(),
					highlightTop + startLineHeight + highlightPadding,
					highlightPaint);

			// Each middle line is covered from its first element to its last, one font size tall
			// plus the padding.
			for (int i = startLine + 1; i < endLine; i++) {
				TextLine midl = pi.getLine(i);
				float tty = 0;
				if (midl.isNewPara()) {
					tty = midl.getElement(0).getY();
					tty = activity.getBookRenderer().paragraphSpacing - activity.getBookRenderer().fontSizePx + tty;
				} else {
					tty = midl.getElement(0).getY();
				}
				float ttx = midl.getElement(0).getX();
				float ttr = midl.getElement(midl.getElementCount() - 1).getX()
						+ midl.getElement(midl.getElementCount() - 1).getOffsetX();
				canvas.drawRect(ttx, tty, ttr, (tty + activity.getBookRenderer().fontSizePx) + highlightPadding,
						highlightPaint);
			}
			// The last line's rectangle starts at its first element and rises endLineHeight from
			// highlightBottom.
			canvas.drawRect(pi.getLine(endLine).getElement(0).getX(), highlightBottom
					- endLineHeight, highlightRight, highlightBottom + highlightPadding, highlightPaint);
		}
	}
}
