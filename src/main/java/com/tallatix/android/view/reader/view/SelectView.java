package com.tallatix.android.view.reader.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.draw.ParaInfo;
import com.tallatix.android.view.reader.draw.ReaderElement;
import com.tallatix.android.view.reader.draw.TextLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Text selection after a long press: the paragraph under the press point is marked and a
 * "复制" button copies its text. Shown transparently in a popup over the page; any tap closes it
 * through the close action.
 */
public class SelectView extends View {
	/**
	 * True when a text paragraph lies under the press point.
	 */
	public boolean canSelect;
	private ReaderAction closeAction;
	private final List<RectF> lineRects = new ArrayList<RectF>();
	private final RectF copyRect = new RectF();
	private String selectedText = "";
	private final Paint markPaint = new Paint();
	private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean selecting;

	public SelectView(BookActivity activity, BasePageView page, ReaderAction closeAction) {
		super(activity);
		this.closeAction = closeAction;
		markPaint.setColor(Color.argb(0x50, 0x33, 0x99, 0xFF));
		buttonPaint.setColor(Color.argb(0xE0, 0x33, 0x33, 0x33));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(AppUtils2.dpToPx(15f));
		textPaint.setTextAlign(Paint.Align.CENTER);
		try {
			findParagraph(activity.getReaderController().getCurrentPage(), page.downX, page.downY);
		} catch (Exception e) {
			canSelect = false;
		}
	}

	/**
	 * Marks the lines of the paragraph whose line rows contain y and collects its text.
	 */
	private void findParagraph(PageInfo pageInfo, float x, float y) {
		if (pageInfo == null || pageInfo.getParagraphs() == null) {
			return;
		}
		int pressedLine = -1;
		for (int i = 0; i < pageInfo.getLineCount(); i++) {
			TextLine tl = pageInfo.getLine(i);
			if (tl != null && y >= tl.getBaseline() && y <= tl.getBaseline() + tl.getX()) {
				pressedLine = i;
				break;
			}
		}
		if (pressedLine < 0) {
			return;
		}
		for (ParaInfo para : pageInfo.getParagraphs()) {
			if (pressedLine < para.getFirstLine() || pressedLine > para.getEndLine()) {
				continue;
			}
			StringBuilder text = new StringBuilder();
			for (int i = para.getFirstLine(); i <= para.getEndLine() && i < pageInfo.getLineCount(); i++) {
				TextLine tl = pageInfo.getLine(i);
				if (tl == null || tl.getElementCount() == 0) {
					continue;
				}
				for (ReaderElement element : tl.getElements()) {
					if (element.hasText() && element.getText() != null) {
						text.append(element.getText());
					}
				}
				ReaderElement first = tl.getElement(0);
				ReaderElement last = tl.getElement(tl.getElementCount() - 1);
				lineRects.add(new RectF(first.getX(), tl.getBaseline(), last.getX() + last.getOffsetX(),
						tl.getBaseline() + tl.getX()));
			}
			selectedText = text.toString();
			canSelect = selectedText.trim().length() > 0;
			return;
		}
	}

	/**
	 * Places the copy button above the marked paragraph, or below it when there is no room.
	 */
	public void startSelect() {
		if (!canSelect || lineRects.isEmpty()) {
			return;
		}
		AnalyticsEvents.reportEvent("reader_holddown");
		float width = AppUtils2.dpToPx(72f);
		float height = AppUtils2.dpToPx(36f);
		float gap = AppUtils2.dpToPx(8f);
		RectF first = lineRects.get(0);
		RectF last = lineRects.get(lineRects.size() - 1);
		float centerX = (first.left + first.right) / 2;
		float top = first.top - gap - height;
		if (top < 0) {
			top = last.bottom + gap;
		}
		copyRect.set(centerX - width / 2, top, centerX + width / 2, top + height);
		selecting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!selecting) {
			return;
		}
		for (RectF rect : lineRects) {
			canvas.drawRect(rect, markPaint);
		}
		float radius = AppUtils2.dpToPx(5f);
		canvas.drawRoundRect(copyRect, radius, radius, buttonPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		canvas.drawText("复制", copyRect.centerX(), copyRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (selecting && copyRect.contains(event.getX(), event.getY())) {
				AppUtils2.copyToClipboard(selectedText);
			}
			if (closeAction != null) {
				closeAction.perform();
			}
		}
		return true;
	}

	/**
	 * Drops the marked lines and the close action once the popup is gone.
	 */
	public void release() {
		selecting = false;
		lineRects.clear();
		selectedText = "";
		closeAction = null;
	}
}
