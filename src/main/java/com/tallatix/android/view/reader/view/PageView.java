/*
 * Shows a snapshot of the current reading page that the user can pull down to reveal a hint label,
 * a rotating arrow and a fading bookmark icon, with prompts for adding or deleting a bookmark.
 * setupPage renders the page once into pageBitmap; after that, onDraw only positions and blends
 * prepared bitmaps using the offset, alpha and angle fields. handleTouchMove updates those fields
 * from the drag distance and, on release, sets isAnimating and an animState. Each onDraw then
 * either steps the fade and rotation toward their targets or calls animateScroll, which slides
 * everything back up and finally posts a DelayedNightModeRunnable.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.draw.AdvertView;
import com.tallatix.android.view.reader.draw.MediaElement;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.draw.TextLine;
import com.tallatix.mitaoread.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PageView extends View {

	BookActivity activity;
	private Bitmap pageBitmap;
	private int viewWidth;
	private int viewHeight = 0;
	private float textSize = 0;
	public static final int markSize = 13;
	private String hintText = "";
	private Bitmap markBgBitmap = null;
	private Bitmap pageImage = null;
	private Bitmap markDelBitmap = null;
	private Bitmap arrowBitmap = null;
	private Paint bitmapPaint = null;
	/**
	 * Alpha of the bookmark icon drawn over markDelBitmap, from 0 to 255; alphaState gives the
	 * fade direction (1 up, -1 down, 0 hold), and onDraw sets alphaState back to 0 once an end is
	 * reached.
	 */
	private int hintAlpha = 0;
	private int alphaState = 0;
	private Matrix arrowMatrix = null;
	private Matrix canvasMatrix = null;
	/**
	 * Arrow rotation in degrees, between 0 and 180; angleState gives the direction (1 toward 180,
	 * -1 toward 0).
	 */
	private float arrowAngle = 0;
	private int angleState = 0;
	/**
	 * Taken from the current page's isCached(); it decides which icon shows at rest and which
	 * prompts and end states a release uses.
	 */
	private boolean hasBookmark = false;
	private Paint contentPaint = null;
	private Paint headerPaint = null;
	private Paint hintPaint = null;
	/**
	 * Vertical offset of the page snapshot; 0 is its resting place, and dragging moves it down to
	 * at most maxDragY.
	 */
	private float pageDragY = 0;
	private float pageLeft = 0;
	private float dragStartY = 0;
	private float marginRight = 0;
	private float maxDragY = 0;
	private float hintY = 0;
	/**
	 * Top of the bookmark icon pair; 0 shows it at the top edge, and -pageHeightPx keeps it above
	 * the view.
	 */
	private float hintOffsetY = 0;
	private float hintX = 0;
	private float hintBaseY = 0;
	private float bookmarkBoundY = 0;
	private float pageBottomY = 0;
	private float hintStartX = 0;
	private float hintCurY = 0;
	private float hintRightX = 0;
	private float hintStartY = 0;
	private float dragLimit = 0;
	private float hintCenterY = 0;
	private float touchSlop = 0;
	/**
	 * A value of -1 means no start point has been recorded; the next DOWN or MOVE event stores the
	 * touch position.
	 */
	private float touchDownX = -1;
	private float touchDownY = -1;
	private float pageHeightPx = 0;
	private float dragThreshold = 0;
	/**
	 * Set on release; while true, touches get the default View handling and onDraw runs
	 * animateScroll instead of the fade and rotation steps.
	 */
	private boolean isAnimating = false;
	/**
	 * Release outcomes: MODE_OPEN and MODE_CLOSE also slide the icon up, while MODE_NONE and
	 * MODE_CLOSE are the releases past the threshold.
	 */
	private final int MODE_NONE = 0;
	private final int MODE_OPEN = 1;
	private final int MODE_CLOSE = 2;
	private final int MODE_DRAG = 3;
	private int animState = MODE_NONE;
	/**
	 * Pixels moved per animation frame; a release can raise it to a fifth of the release distance.
	 */
	private float scrollStep = AppUtils2.dpToPx(20f);
	/**
	 * Starts at 0, so the first runnable post in animateScroll is never held back by the 300 ms
	 * gap.
	 */
	private long lastRedrawTime;

	public PageView(Context context) {
		super(context);
	}

	public PageView(BookActivity activity, BasePageView wrapper) {
		super(activity);
		this.activity = activity;
		setWillNotDraw(false);
		setupPage(wrapper);
	}
	
	/**
	 * Builds every bitmap, paint and layout value the view uses and renders the current page; an
	 * exception is printed and leaves any later fields at their defaults.
	 */
	private void setupPage(BasePageView wrapper) {
		try {
			pageImage = wrapper.bookmarkBitmap;
			pageBitmap = Bitmap.createBitmap(wrapper.backgroundBitmap);
			// These are separate Paint objects built from the renderer's paints, so changing them
			// leaves the renderer's paints untouched.
			contentPaint = new Paint(activity.getBookRenderer().textPaint);
			headerPaint = new Paint(activity.getBookRenderer().subTipPaint);
			hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			hintPaint.setColor(0xFF8A8A8A);
			textSize = AppUtils2.dpToPx(12f);
			hintPaint.setTextSize(textSize);
			viewWidth = (int) activity.getBookRenderer().screenWidth;
			viewHeight = (int) activity.getBookRenderer().viewHeight;
			hasBookmark = activity.getReaderController().getCurrentPage().isCached();
			if (activity.getSettings().isNightMode()) {
				markBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_mark_add_bg_n);
			} else {
				markBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_mark_add_bg);
			}
			markDelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_mark_del_down);
			arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_mark_arraw_down);
			shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.push_add_mark_shadow);
			bitmapPaint = new Paint();
			if (hasBookmark) {
				hintAlpha = 255;
				bitmapPaint.setAlpha(hintAlpha);
				hintText = "下拉删除书签";
			} else {
				hintAlpha = 0;
				bitmapPaint.setAlpha(hintAlpha);
				hintText = "下拉添加书签";
			}
			arrowMatrix = new Matrix();
			arrowAngle = 0.0f;
			// The release threshold equals the bookmark icon height, and the page can move down at
			// most a third of the view height, e.g. 400 px for a 1200 px view.
			pageHeightPx = pageImage.getHeight();
			dragThreshold = pageHeightPx;
			pageDragY = 0.0f;
			maxDragY = viewHeight / 3;
			dragStartY = 0.0f;
			pageBottomY = 0.0f;
			// The icon sits 13 dp from the right edge. The hint is centred in an icon-high band
			// but starts one icon height above it, and its left edge lies 13 dp left of the icon,
			// measured with the initial prompt.
			hintX = viewWidth - pageImage.getWidth() - AppUtils2.dpToPx(13f);
			hintCenterY = (pageHeightPx - textSize) / 2;
			hintCurY = hintCenterY - pageHeightPx;
			hintStartY = hintCurY;
			hintRightX = hintX - hintPaint.measureText(hintText, 0, hintText.length()) - AppUtils2.dpToPx(13f);
			if (hasBookmark) {
				hintOffsetY = 0;
			} else {
				hintOffsetY = -pageHeightPx;
				hintBaseY = -pageHeightPx;
			}
			// This is the only place page content is drawn, so the snapshot stays fixed after
			// construction.
			Canvas canvas = new Canvas(pageBitmap);
			ArrayList<TextLine> arrayList = activity.getReaderController().getCurrentPage().getLines();
			// A page whose single line holds only a MediaElement is drawn by that element at full
			// screen size, without the title or status bar.
			if (arrayList.size() == 1 && arrayList.get(0).getElementCount() == 1 && arrayList.get(0).getElement(0) instanceof MediaElement) {
				MediaElement element = (MediaElement) arrayList.get(0).getElement(0);
				element.drawMedia(canvas, activity.getBookRenderer().screenWidth, activity.getBookRenderer().viewHeight);
				refresh();
			} else {
				drawPageContent(canvas, activity.getReaderController().getCurrentPage(), wrapper);
				activity.getPageView().drawChapterTitle(canvas, activity.getReaderController().getCurrentPage());
				drawStatusBar(canvas, activity.getReaderController().getCurrentPage());
				refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While not animating, MOVE and UP events are passed to the view returned by
	 * activity.getPageView(), and every event is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isAnimating) {
			try {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_UP:
						activity.getPageView().onTouchEvent(ev);
						break;
					case MotionEvent.ACTION_DOWN:
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Turns a vertical drag into layout values and returns true in every case, requesting a redraw
	 * even after an exception.
	 */
	public boolean handleTouchMove(MotionEvent event) {
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// The start point is recorded only while touchDownY still holds -1, so a later
					// DOWN does not move it.
					if (-1.0f == touchDownY) {
						touchDownY = event.getY();
						touchDownX = event.getX();
					}
				}
				break;
				case MotionEvent.ACTION_MOVE: {
					if (-1.0f == touchDownY) {
						touchDownY = event.getY();
						touchDownX = event.getX();
						break;
					}
					// The finger's travel is divided by 3; for example, a 240 px drag gives 80,
					// which passes a 60 px icon threshold.
					float distance = (event.getY() - touchDownY) / 3;
					if (distance > 0) {
						// With a bookmark, the icon stays at the top; past the threshold it fades
						// out and the arrow turns toward 180, and below it both head back.
						if (hasBookmark) {
							if (distance > dragThreshold) {
								alphaState = -1;
								angleState = 1;
								hintText = "松开删除书签";
							} else {
								alphaState = 1;
								angleState = -1;
								hintText = "下拉删除书签";
							}
							hintCurY = hintStartY + distance;
							if (hintCurY > hintCenterY) {
								hintCurY = hintCenterY;
							}
							pageDragY = distance + dragStartY;
							if (pageDragY > maxDragY) {
								pageDragY = maxDragY;
							}
						} else {
							// Without a bookmark, the icon slides down from above until its top
							// reaches pageBottomY (0); past the threshold it fades in while the
							// arrow turns.
							if (distance > dragThreshold) {
								alphaState = 1;
								angleState = 1;
								hintText = "松开添加书签";
							} else {
								alphaState = -1;
								angleState = -1;
								hintText = "下拉添加书签";
							}
							hintOffsetY = hintBaseY + distance;
							if (hintOffsetY > pageBottomY) {
								hintOffsetY = pageBottomY;
							}
							hintCurY = hintStartY + distance;
							if (hintCurY > hintCenterY) {
								hintCurY = hintCenterY;
							}
							pageDragY = distance + dragStartY;
							if (pageDragY > maxDragY) {
								pageDragY = maxDragY;
							}
						}
					} else {
						hintOffsetY = hintBaseY;
						hintCurY = hintStartY;
						pageDragY = dragStartY;
					}
				}
				break;
				case MotionEvent.ACTION_UP: {
					// The fade and rotation are snapped to their final values here, because onDraw
					// stops stepping them once isAnimating is set.
					float lastYOffset = (event.getY() - touchDownY) / 3;
					isAnimating = true;
					// For example, a release distance of 150 gives 30 px per frame if that is
					// larger than the current step.
					if (lastYOffset / 5 > scrollStep) {
						scrollStep = lastYOffset / 5;
					}
					//已有书签
					if (hasBookmark) {
						// If past the threshold, the release ends in MODE_CLOSE with the icon
						// hidden; otherwise MODE_DRAG restores the opaque icon.
						if (lastYOffset > dragThreshold) {
							animState = MODE_CLOSE;
							angleState = 0;
							arrowAngle = 180.0f;
							alphaState = 0;
							hintAlpha = 0;
							bitmapPaint.setAlpha(hintAlpha);
						} else {
							animState = MODE_DRAG;
							angleState = 0;
							arrowAngle = 0.0f;
							alphaState = 0;
							hintAlpha = 255;
							bitmapPaint.setAlpha(hintAlpha);
						}
					} else {
						// If past the threshold, the release ends in MODE_NONE with the icon
						// shown; otherwise MODE_OPEN hides it.
						if (lastYOffset > dragThreshold) {
							animState = MODE_NONE;
							angleState = 0;
							arrowAngle = 180.0f;
							alphaState = 0;
							hintAlpha = 255;
							bitmapPaint.setAlpha(hintAlpha);
						} else {
							animState = MODE_OPEN;
							angleState = 0;
							arrowAngle = 0.0f;
							alphaState = 0;
							hintAlpha = 0;
							bitmapPaint.setAlpha(hintAlpha);
						}
					}
				}
				break;
				default:
					break;
			}
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
			refresh();
		}
		return true;
	}

	/**
	 * Draws back to front: the tiled background, the rotated arrow, the hint text, the shadow
	 * strip, the page, and then the icon pair.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		boolean isRefresh = false;
		super.onDraw(canvas);
		try {
			for (int y = 0; y < viewHeight; y += markBgBitmap.getHeight()) {
				for (int x = 0; x < viewWidth; x += markBgBitmap.getWidth()) {
					canvas.drawBitmap(markBgBitmap, x, y, null);
				}
			}
			// The first canvas matrix is kept so it can be restored after the arrow is drawn
			// rotated.
			if (canvasMatrix == null) {
				canvasMatrix = canvas.getMatrix();
			}
			// The rotation pivot is the arrow bitmap's centre, which lies 4 dp left of the hint
			// text and level with its middle.
			arrowMatrix.setRotate(arrowAngle, hintRightX - arrowBitmap.getWidth() / 2 - AppUtils2.dpToPx(4f), hintCurY + textSize / 2 + AppUtils2.dpToPx(1.5f));
			canvas.setMatrix(arrowMatrix);
			canvas.drawBitmap(arrowBitmap, hintRightX - arrowBitmap.getWidth() - AppUtils2.dpToPx(4f), hintCurY + (textSize - arrowBitmap.getHeight()) / 2 + AppUtils2.dpToPx(1.5f), null);
			canvas.setMatrix(canvasMatrix);
			canvas.drawText(hintText, hintRightX, hintCurY + textSize, hintPaint);
			if (shadowBitmap != null) {
				// The shadow is tiled in a strip whose bottom edge meets the page's current top.
				for (float x = pageLeft; x < viewWidth; x += shadowBitmap.getWidth()) {
					canvas.drawBitmap(shadowBitmap, x, pageDragY - shadowBitmap.getHeight(), null);
				}
			}
			canvas.drawBitmap(pageBitmap, pageLeft, pageDragY, null);
			canvas.drawBitmap(markDelBitmap, hintX, hintOffsetY, null);
			// The second icon is drawn over the first with bitmapPaint's alpha, so hintAlpha
			// blends between the two images at the same spot.
			canvas.drawBitmap(pageImage, hintX, hintOffsetY, bitmapPaint);
			if (isAnimating) {
				animateScroll();
			} else {
				// The fade moves in steps of 50: going down from 255 takes six frames (205, 155,
				// 105, 55, 5, then clamped to 0).
				if (-1 == alphaState) {
					if (hintAlpha != 0) {
						hintAlpha -= 50;
						if (hintAlpha <= 0) {
							alphaState = 0;
							hintAlpha = 0;
						}
						bitmapPaint.setAlpha(hintAlpha);
						isRefresh = true;
					} else {
						alphaState = 0;
					}
				} else if (1 == alphaState) {
					if (255 != hintAlpha) {
						hintAlpha += 50;
						if (hintAlpha >= 255) {
							alphaState = 0;
							hintAlpha = 255;
						}
						bitmapPaint.setAlpha(hintAlpha);
						isRefresh = true;
					} else {
						alphaState = 0;
					}
				}
				// The rotation moves in steps of 36 degrees, reaching 0 or 180 in five frames.
				if (-1 == angleState) {
					if (0 != arrowAngle) {
						arrowAngle -= 36;
						if (arrowAngle <= 0) {
							angleState = 0;
							arrowAngle = 0;
						}
						isRefresh = true;
					} else {
						angleState = 0;
					}
				} else if (1 == angleState) {
					if (180 != arrowAngle) {
						arrowAngle += 36;
						if (arrowAngle >= 180) {
							angleState = 0;
							arrowAngle = 180;
						}
						isRefresh = true;
					} else {
						angleState = 0;
					}
				}
				// Another frame is requested only while a step changed something, so the view
				// stops redrawing once both have settled.
				if (isRefresh) {
					refresh();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Once the page is back at 0, posts the runnable on the main thread at most once per 300 ms,
	 * with isUp true for the MODE_NONE and MODE_CLOSE outcomes.
	 */
	private void animateScroll() {
		boolean isUp = false;
		if (pageDragY <= 0) {
			long currentTimeMillis = AppUtils2.getCurrentTimeMillis();
			long elapsed = currentTimeMillis - lastRedrawTime;
			if (elapsed >= 300) {
				lastRedrawTime = currentTimeMillis;
				if (animState == MODE_NONE || MODE_CLOSE == animState) {
					isUp = true;
				}
				new Handler(activity.getMainLooper()).post(new DelayedNightModeRunnable(this, isUp));
			}
		} else {
			switch (animState) {
				case MODE_NONE:
				case MODE_DRAG:
					hintCurY -= scrollStep;
					pageDragY -= scrollStep;
					if (pageDragY < 0) {
						pageDragY = 0;
					}
					break;
				case MODE_OPEN:
				case MODE_CLOSE:
					hintOffsetY -= scrollStep;
					hintCurY -= scrollStep;
					pageDragY -= scrollStep;
					if (pageDragY < 0) {
						pageDragY = 0;
					}
					break;
			}
			// Each frame schedules the next one while the page is still sliding; once the page
			// reaches 0, this method requests no further redraw.
			refresh();
		}
	}

	/**
	 * Always draws the header title; when the chapter offset is 0, it also draws a large title
	 * with a rule under it.
	 */
	private void drawChapterTitle(Canvas canvas, PageInfo pageInfo) {
		String chapName = pageInfo.getChapter().getChapterName();
		if (pageInfo.getChapter().getChapterOffset() == 0) {
			// The number of characters per row is the usable width divided by the title text size,
			// e.g. (1080 - 2*60) / 48 = 20.
			int maxChars = (int) ((activity.getBookRenderer().screenWidth - activity.getBookRenderer().leftMargin * 2) / activity.getBookRenderer().titlePaint.getTextSize());
			ArrayList<String> nameRows = new ArrayList<>();
			// With 20 characters per row, a 30-character name gives rows of 20 and 10; a
			// 65-character name gives 20, 20, then 19 characters plus "...".
			for (int i = 0; i < 3; i++) {
				if (chapName.length() <= maxChars || i >= 2) {
					nameRows.add(chapName.length() > maxChars ? chapName.substring(0, maxChars - 1) + "..." : chapName);
					break;
				}
				nameRows.add(chapName.substring(0, maxChars));
				chapName = chapName.substring(maxChars);
			}
			for (int i = 0; i < nameRows.size(); i++) {
				// Rows are drawn from the last one first: each earlier row sits a quarter of the
				// first line's x higher than the one below it.
				canvas.drawText(nameRows.get(nameRows.size() - i - 1), activity.getBookRenderer().leftMargin, activity.getBookRenderer().headerTop + ((float) pageInfo.getLine(0).getX()) * 3 / 4 - i * (((float) pageInfo.getLine(0).getX()) / 4), activity.getBookRenderer().titlePaint);
			}
			activity.getBookRenderer().titlePaint.setStrokeWidth(AppUtils2.dpToPx(2f));
			// This sets the shared titlePaint's stroke width to 2 dp and leaves it at that value.
			canvas.drawLine(activity.getBookRenderer().leftMargin, activity.getBookRenderer().headerTop + activity.getBookRenderer().lineSpacing + ((float) pageInfo.getLine(0).getX()) * 3 / 4, activity.getBookRenderer().screenWidth - activity.getBookRenderer().footerHeight, activity.getBookRenderer().headerTop + activity.getBookRenderer().lineSpacing + ((float) pageInfo.getLine(0).getX()) * 3 / 4, activity.getBookRenderer().titlePaint);
		}
		String title = pageInfo.getChapter().getChapterName();
		// The header title keeps at most (screenWidth - maxTitleWidth) / tipTextSize characters,
		// e.g. 25 for (1080 - 480) / 24, and a longer name is cut there with "..." added.
		String titleText = title.length() > (activity.getBookRenderer().screenWidth - activity.getBookRenderer().maxTitleWidth) / activity.getBookRenderer().tipTextSize ? title.substring(0, (int) ((activity.getBookRenderer().screenWidth - activity.getBookRenderer().maxTitleWidth) / activity.getBookRenderer().tipTextSize)) + "..." : title;
		activity.getBookRenderer().tipPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(titleText, activity.getBookRenderer().leftMargin, activity.getBookRenderer().headerTop + activity.getBookRenderer().tipTextSize, activity.getBookRenderer().tipPaint);
	}

	/**
	 * Draws each element of each line with contentPaint; an exception is printed and stops the
	 * drawing.
	 */
	private void drawPageContent(Canvas canvas, PageInfo pageInfo, BasePageView wrapper) {
		try {
			int count = pageInfo.getLineCount();
			for (int i = 0; i < count; i++) {
				TextLine line = pageInfo.getLine(i);
				int elementCount = line.getElementCount();
				for (int k = 0; k < elementCount; k++) {
					// When a line's first element is an AdvertView, drawAdvert with the wrapper's
					// paints replaces the element draw calls for that line.
					if (line.getElements().get(0) instanceof AdvertView) {
						((AdvertView) line.getElements().get(0)).drawAdvert(canvas, wrapper.bitmapPaint, wrapper.adPaint, activity, pageInfo);
					} else {
						line.getElement(k).draw(canvas, contentPaint);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the paragraph range, the time and a battery icon. It changes the renderer's shared
	 * subTipPaint and leaves it right-aligned in FILL style.
	 */
	private void drawStatusBar(Canvas canvas, PageInfo pageInfo) {
		activity.getBookRenderer().subTipPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(pageInfo.paraStart + "/" + pageInfo.paraEnd, activity.getBookRenderer().leftMargin, activity.getBookRenderer().viewHeight - activity.getBookRenderer().bottomPadding - activity.getBookRenderer().footerPadding, activity.getBookRenderer().subTipPaint);

		activity.getBookRenderer().subTipPaint.setTextAlign(Paint.Align.RIGHT);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		canvas.drawText(sdf.format(new Date()), activity.getBookRenderer().screenWidth - activity.getBookRenderer().footerHeight, activity.getBookRenderer().viewHeight - activity.getBookRenderer().bottomPadding - activity.getBookRenderer().footerPadding, activity.getBookRenderer().subTipPaint);

		int titleTextMaxLength = AppUtils2.dpToPx(16f);
		int batteryHeight = AppUtils2.dpToPx(8f);
		// The battery sits 52 dp left of the clock's right edge, with its bottom at the text
		// baseline.
		int tempLeft = (int) (activity.getBookRenderer().screenWidth - activity.getBookRenderer().footerHeight - AppUtils2.dpToPx(52f));
		int tempTop = (int) (activity.getBookRenderer().viewHeight - activity.getBookRenderer().bottomPadding) - batteryHeight - activity.getBookRenderer().footerPadding;
		int batteryBlockWidth = AppUtils2.dpToPx(2f);
		int batteryBlockHeight = AppUtils2.dpToPx(3f);
		int diffStrokeWidth = AppUtils2.dpToPx(1f);

		activity.getBookRenderer().subTipPaint.setStrokeWidth(1.f);

		activity.getBookRenderer().subTipPaint.setAntiAlias(true);
		activity.getBookRenderer().subTipPaint.setStyle(Paint.Style.STROKE);

		Rect batteryFrameRect = new Rect(tempLeft, tempTop, tempLeft + titleTextMaxLength, tempTop + batteryHeight);
		canvas.drawRect(batteryFrameRect, activity.getBookRenderer().subTipPaint);

		float batteryLevel = BookActivity.batteryLevel/100f;

		activity.getBookRenderer().subTipPaint.setStyle(Paint.Style.FILL);

		// At level 0, only the outline and the nub are drawn.
		if (batteryLevel != 0.f) {
			int batteryRectLeft = tempLeft + diffStrokeWidth;
			int batteryRectTop = tempTop + diffStrokeWidth;
			int width = (int) (batteryLevel * titleTextMaxLength);
			// The fill is inset 1 dp on each side; e.g. at density 2 and level 50, the width is
			// 0.5 * 32 - 4 = 12 px.
			Rect batteryRect = new Rect(batteryRectLeft, batteryRectTop, batteryRectLeft + width - 2 * diffStrokeWidth, batteryRectTop + batteryHeight - 2 * diffStrokeWidth);
			canvas.drawRect(batteryRect, activity.getBookRenderer().subTipPaint);
		}

		// The nub is 2 by 3 dp, placed against the outline's right edge and centred on its height.
		int batteryBlockLeft = titleTextMaxLength + tempLeft ;
		int batteryBlockTop = batteryHeight / 2 + tempTop - batteryBlockHeight / 2;
		Rect batteryBlockRect = new Rect(batteryBlockLeft, batteryBlockTop, batteryBlockLeft + batteryBlockWidth, batteryBlockTop + batteryBlockHeight);
		canvas.drawRect(batteryBlockRect, activity.getBookRenderer().subTipPaint);

	}

	/**
	 * postInvalidate may be called off the UI thread; onDraw then runs on a later frame.
	 */
	public void refresh() {
		postInvalidate();
	}

	/**
	 * Only the bitmaps decoded in setupPage and the page copy are recycled here. After this, onDraw fails on the
	 * nulls and its catch absorbs it.
	 */
	public void recycleBitmaps() {
		if (markBgBitmap != null) {
			markBgBitmap.recycle();
			markBgBitmap = null;
		}
		if (markDelBitmap != null) {
			markDelBitmap.recycle();
			markDelBitmap = null;
		}
		if (arrowBitmap != null) {
			arrowBitmap.recycle();
			arrowBitmap = null;
		}
		if (shadowBitmap != null) {
			shadowBitmap.recycle();
			shadowBitmap = null;
		}
		if (pageBitmap != null) {
			pageBitmap.recycle();
			pageBitmap = null;
		}
	}
	
	/**
	 * This is assigned in setupPage, and onDraw skips the shadow when it is null.
	 */
	private Bitmap shadowBitmap = null;
}
