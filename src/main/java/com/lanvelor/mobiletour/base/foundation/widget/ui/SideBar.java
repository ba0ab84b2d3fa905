/*
 * Draws a vertical index strip of "热" followed by A–Z. Touching or dragging maps the finger's y
 * position to one entry and scrolls the attached ListView to that section through the adapter's
 * SectionIndexer. It also shows a centred popup with the chosen entry, which closes on release, on
 * cancel or when state is saved. setListView must run before the first touch, because touch
 * handling reads listView.
 */
package com.lanvelor.mobiletour.base.foundation.widget.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;

import java.util.ArrayList;
import java.util.Collections;

import app.util.AndroidUtils;
import app.util.StringUtils;

/**
 * 快速索引的右侧边栏
 */

public class SideBar extends View {

	/**
	 * Index entries in draw order; "热" always scrolls to position 0.
	 */
	public ArrayList<String> letters;
	public int textColor = 0xffd11f7f;
	public SectionIndexer sectionIndexer = null;
	public ListView listView;
	/**
	 * Pixel height of one row. It starts at 29, but each onDraw resets it to height/29, and touch
	 * mapping reads it.
	 */
	public int itemHeight = 29;
	public Paint paint = null, bigTextPaint = null;
	public PopupWindow popupWindow;
	public TextView tipView;

	/**
	 * 根据最宽的索引文字计算View宽度
	 */
	private int getViewWidth() {
		// The widest index text plus 6dp. onMeasure uses
		// it as the measured width.
		int width = 0;
		Rect bounds = new Rect();
		for (int i = 0; i < letters.size(); i++) {
			String text = letters.get(i);
			bigTextPaint.getTextBounds(text, 0, text.length(), bounds);
			if (width < bounds.width())
				width = bounds.width();
		}
		// For example, a widest glyph of 14px plus 6dp of padding gives the measured width.
		width += AndroidUtils.dpToPxWithContext(getContext(), 6);
		return width;
	}

	public SideBar(Context context) {
		super(context);
		init(context, null);
	}

	public final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public final void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray sb = context.obtainStyledAttributes(attrs, R.styleable.SideBar);
			textColor = sb.getColor(R.styleable.SideBar_textColor, 0xffd11f7f);
			sb.recycle();
		}
		paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(AndroidUtils.dpToPxWithContext(context, 10));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		bigTextPaint = new Paint(paint);
		// Both paints are 10dp. onDraw uses bigTextPaint only for entries longer than one char;
		// every built-in entry is one char, but getViewWidth still measures with it.
		bigTextPaint.setTextSize(AndroidUtils.dpToPxWithContext(context, 10));

		letters = new ArrayList<String>();
		letters.add("热");
		String[] letterPoll = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		Collections.addAll(letters, letterPoll);

		// The layout root must be a TextView for this cast to succeed.
		tipView = (TextView) LayoutInflater.from(context).inflate(R.layout.list_position, null);
		tipView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_bg));
		tipView.setTextColor(context.getResources().getColor(android.R.color.white));
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Calls the superclass handler directly and always returns true, so the strip consumes
		// every event in the gesture.
		super.onTouchEvent(ev);
		// With itemHeight 20, y=65 gives 65/20 = 3, which is "C". A y past the bottom clamps to
		// the last entry, and y=-25 gives -1, which clamps to 0.
		int index = (int) ev.getY() / itemHeight;
		if (index >= letters.size()) {
			index = letters.size() - 1;
		} else if (index < 0) {
			index = 0;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {

			// Looked up lazily in case setListView ran before the adapter was set; the adapter
			// must implement SectionIndexer.
			if (sectionIndexer == null)
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			String letter = letters.get(index).trim();
			int position = 0;
			if (!"热".equals(letter) && !StringUtils.isEmpty(letter)) {
				char[] chars = letter.toCharArray();
				if (chars.length > 0) {
					if (sectionIndexer != null) {
						// The char widens to its code, e.g. 'C' becomes 67, so the adapter must
						// treat section indexes as char codes.
						position = sectionIndexer.getPositionForSection(chars[0]);
					}
				}
			}
			listView.setSelection(position);

			showPopup("" + letters.get(index));
		} else {
			dismissPopup();
		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		float widthX = getWidth() / 2;
		// A view 580px tall gives rows of 20px, so entry i has its baseline at (i+1)*20: "热" at 20
		// and "Z" at 540. widthX is the centre because the paints align text to the centre.
		itemHeight = getHeight() / 29;

		for (int i = 0; i < letters.size(); i++) {
			Paint textPaint = (letters.get(i).length() > 1 ? bigTextPaint : paint);
			canvas.drawText(String.valueOf(letters.get(i)), widthX, itemHeight + (i * itemHeight), textPaint);
		}
		invalidate();
		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is taken from the spec size whatever its mode, and the spec width is ignored.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(getViewWidth(), height);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Closes the popup when view state is saved, so it does not stay on screen while the
		// activity stops or is recreated.
		dismissPopup();
		return super.onSaveInstanceState();
	}

	public final void showPopup(String letter) {
		// The popup is created once and reused for every later show.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(tipView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
		}

		tipView.setText(letter);
		popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Call after the ListView's adapter is set; otherwise the indexer is fetched again on the
	 * first touch.
	 */
	public void setListView(ListView _list) {
		listView = _list;
		sectionIndexer = (SectionIndexer) _list.getAdapter();
	}
}
