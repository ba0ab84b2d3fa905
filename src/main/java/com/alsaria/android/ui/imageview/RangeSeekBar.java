package com.alsaria.android.ui.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alsaria.android.ui.R;

import java.math.BigDecimal;

import app.util.feedback.AppLog;

/**
 * Range bar with five ticks and two thumbs. Selections are kept as normalized values in [0, 1] and
 * mapped onto absoluteMin..absoluteMax. Layout uses fixed pixel offsets (18 outer margin plus 27
 * inset), so the track starts 45 + thumbRadius from the left and ends the same distance from the
 * right.
 */
public class RangeSeekBar<T extends Number> extends ImageView {
	public int barHeight = 178;// 刻度尺整块高
	public int tracBarTopMargin = 57;
	public float tickSpacing;// 整个刻度尺刻度
	public float tickX0;// 刻度尺第一个刻度位置
	public float tickX1;
	public float tickX2;
	public float tickX3;
	public float tickX4;
	public float centerY;
	public String[] textArr;
	public final Paint paint;
	public final Bitmap thumbNormalBitmap;
	public final Bitmap thumbPressedBitmap;
	public Bitmap tickMarkBitmap;
	public final NumberType numberType;
	public final T absoluteMinValue, absoluteMaxValue;
	public final double absoluteMinValuePrim, absoluteMaxValuePrim;
	public double normalizedMinValue = 0d;
	public double normalizedMaxValue = 1d;
	public Thumb pressedThumb = null;
	public boolean notifyWhileDragging = false;
	public OnRangeSeekBarChangeListener<T> listener;
	public float thumbRadius = 8;

	public static enum Thumb {
		MIN, MAX;
	}

	@SuppressLint("UseValueOf")
	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tickMarkBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.tick_mark);
		thumbNormalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.seek_thumb_normal);
		thumbPressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.seek_thumb_pressed);
		// if attributes are not given in xml, set default values
		if (attrs == null) {
			// Both branches create Float values, so T must be Float for the getters to return the
			// declared type.
			absoluteMinValue = (T) new Float(0f);
			absoluteMaxValue = (T) new Float(4f);

			absoluteMinValuePrim = absoluteMinValue.doubleValue();
			absoluteMaxValuePrim = absoluteMaxValue.doubleValue();

			numberType = NumberType.fromNumber(absoluteMinValue);
			// Min is set before max. normalizedMaxValue still starts at 1, so min is clamped only
			// to [0, 1], and max is then clamped to at least min.
			setSelectedMinValue((T) new Float(0f));
			setSelectedMaxValue((T) new Float(4f));

		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.RangeSeekBar, 0, 0);

			absoluteMinValue = (T) new Float(a.getFloat(
					R.styleable.RangeSeekBar_min, 0f));
			absoluteMaxValue = (T) new Float(a.getFloat(
					R.styleable.RangeSeekBar_max, 4f));
			absoluteMinValuePrim = absoluteMinValue.doubleValue();
			absoluteMaxValuePrim = absoluteMaxValue.doubleValue();

			numberType = NumberType.fromNumber(absoluteMinValue);
			setSelectedMinValue((T) new Float(a.getFloat(
					R.styleable.RangeSeekBar_startingMin, 0f)));
			setSelectedMaxValue((T) new Float(a.getFloat(
					R.styleable.RangeSeekBar_startingMax, 4f)));
			a.recycle();
		}


	}

	/**
	 * A callback listener interface that a class must implemented to receive
	 * RangeSeekBar events.
	 * 
	 * @param <T>
	 *            The Number type the RangeSeekBar has been declared with.
	 */
	public static interface OnRangeSeekBarChangeListener<T extends Number> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar,
				T minValue, T maxValue);
	}

	/**
	 * Sets the listener that receives a notification when values are changed.
	 * 
	 * @param listener
	 *            The listener to notify about changed selected values.
	 */
	public void setOnRangeSeekBarChangeListener(
			OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * @return The absolute minimum value of the range that has been set at
	 *         construction time.
	 */
	public T getAbsoluteMinValue() {
		return absoluteMinValue;
	}

	/**
	 * @return The absolute maximum value of the range that has been set at
	 *         construction time.
	 */
	public T getAbsoluteMaxValue() {
		return absoluteMaxValue;
	}

	/**
	 * @return The currently selected min value.
	 */
	public T getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	/**
	 * Sets the currently selected minimum value. The widget will be invalidated
	 * and redrawn.
	 * 
	 * @param value
	 *            The Number value to set the minimum value to. Will be clamped
	 *            to given absolute minimum/maximum range.
	 */
	public void setSelectedMinValue(T value) {
		// in case absoluteMinValue == absoluteMaxValue, avoid division by zero
		// when normalizing.
		if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
			setNormalizedMinValue(0d);
		} else {
			setNormalizedMinValue(valueToNormalized(value));
		}
	}

	/**
	 * @return The currently selected max value.
	 */
	public T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	/**
	 * Sets the currently selected maximum value. The widget will be invalidated
	 * and redrawn.
	 * 
	 * @param value
	 *            The Number value to set the maximum value to. Will be clamped
	 *            to given absolute minimum/maximum range.
	 */
	public void setSelectedMaxValue(T value) {
		// in case absoluteMinValue == absoluteMaxValue, avoid division by zero
		// when normalizing.
		if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
			setNormalizedMaxValue(1d);
		} else {
			setNormalizedMaxValue(valueToNormalized(value));
		}

	}

	/**
	 * Should the widget notify the listener callback while the user is still
	 * dragging a thumb? Default is false.
	 */
	public void setNotifyWhileDragging(boolean flag) {
		this.notifyWhileDragging = flag;
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Four equal gaps across the track. Example: width 500 and thumbRadius 8 give (500 - 90 -
		// 16) / 4 = 98.5, with ticks at 53, 151.5, 250, 348.5 and 447, matching
		// normalizedToPixel(0) to normalizedToPixel(1).
		tickSpacing = (getWidth() -36- 54-2*thumbRadius)* 0.25f;
		tickX0 = 45+thumbRadius;
		tickX1 = tickX0 + tickSpacing;
		tickX2 = tickX1 + tickSpacing;
		tickX3 = tickX2 + tickSpacing;
		tickX4 = tickX3 + tickSpacing;
		// 中线位置
		centerY = 35+0.5f * tracBarTopMargin-0.1f*thumbRadius;
		// centerY is the middle of the 57 px band starting at y 35, nudged up by 0.1 *
		// thumbRadius, which gives 62.7 with the defaults. The background is painted first so the
		// track lands on top of it.
		drawTicksAndLabels(canvas);
		// The grey track spans the same x range as normalizedToPixel(0) to normalizedToPixel(1).
		RectF rect = new RectF(45+thumbRadius, centerY - 4
				, getWidth() - 18 - 27 - thumbRadius, centerY + 4);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		canvas.drawRect(rect, paint);
		// mark
		paint.setColor(Color.rgb(102, 102, 102));
		paint.setAntiAlias(true);
		canvas.drawCircle(tickX0, centerY, thumbRadius, paint);
		canvas.drawCircle(tickX1, centerY, thumbRadius, paint);
		canvas.drawCircle(tickX2, centerY, thumbRadius, paint);
		canvas.drawCircle(tickX3, centerY, thumbRadius, paint);
		canvas.drawCircle(tickX4, centerY, thumbRadius, paint);

		// The same rect, narrowed to the thumbs, becomes the highlighted segment.
		rect.left = normalizedToPixel(normalizedMinValue);
		rect.right = normalizedToPixel(normalizedMaxValue);
		paint.setColor(Color.rgb(243, 0, 122));
		canvas.drawRect(rect, paint);

		paint.setColor(Color.rgb(243, 0, 122));
		paint.setAntiAlias(true);
		int i = 0;
		int j = 4;
		// i ends as the first tick strictly right of the min thumb, and j as the last tick
		// strictly left of the max thumb. Only ticks between them are recoloured. Example: thumbs
		// exactly on ticks 1 and 3 give i = j = 2.
		while (normalizedToPixel(normalizedMinValue) >= tickX0+tickSpacing*i)
			i++;
		while (normalizedToPixel(normalizedMaxValue) <= tickX0+tickSpacing*j)
			j--;
		AppLog.info("i=" + i + ",j=" + j);
		for (int k = i; k <= j; k++) {
			AppLog.info("k=" + k);
			canvas.drawCircle(tickX0+tickSpacing*k, centerY, thumbRadius, paint);
		}

		// draw min and max thumbs
		drawThumb(normalizedToPixel(normalizedMinValue), Thumb.MIN.equals(pressedThumb), canvas);
		drawThumb(normalizedToPixel(normalizedMaxValue), Thumb.MAX.equals(pressedThumb), canvas);
	}

	public void drawTicksAndLabels(Canvas canvas) {
		// bge range
		RectF rectBg = new RectF(0, 0, getWidth(), barHeight);
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(0xe5, 0xff, 0xff, 0xff);
		canvas.drawRect(rectBg, paint);
		// inner bge round rect
		paint.setARGB(0xe5, 0xd4, 0xd4, 0xd4);
		// Rounded background from y 35 to 92, the same band the thumbs are centred in.
		RectF rectBgRound = new RectF(18, 35, getWidth() - 18,
				35 + 57);
		canvas.drawRoundRect(rectBgRound, 30, 50, paint);
		//marks
		paint.setAlpha(0xe5);
		for (int i = 0; i < 5; i++) {

			// Tick bitmaps sit below the band at y 57 + 20 + 35 = 112, shifted left by a quarter
			// radius.
			canvas.drawBitmap(tickMarkBitmap,tickX0+tickSpacing*i-thumbRadius*0.25f ,
					tracBarTopMargin + 20 + 35, paint);
		}
		// labels
		if (textArr != null) {
			paint.setColor(Color.rgb(153, 153, 153));
			paint.setTextSize(20);
			paint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
			paint.setTextAlign(Paint.Align.CENTER);
			for (int k = 0; k < textArr.length; k++) {
				// Label k is centred under tick bitmap k. Labels beyond the fifth fall past the
				// last tick.
				canvas.drawText(textArr[k], tickX0+tickSpacing*k-0.25f*thumbRadius
						+ (float) tickMarkBitmap.getWidth() * 0.5f,
						tracBarTopMargin + 20 + 35
								+ tickMarkBitmap.getHeight() + 12+7, paint);
			}
		}
		setMaxHeight(barHeight);

	}

	public final void drawThumb(float screenCoord, boolean pressed, Canvas canvas){
		// The pressed bitmap is placed using the normal bitmap's size, so both images need the
		// same dimensions to stay centred on screenCoord.
		canvas.drawBitmap(pressed ? thumbPressedBitmap : thumbNormalBitmap,
				screenCoord-thumbNormalBitmap.getWidth()/2,
				(tracBarTopMargin - thumbNormalBitmap.getHeight())*0.5f+35, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width falls back to 164 when unconstrained. Height is barHeight, capped by any given
		// limit.
		int width = View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED
				? View.MeasureSpec.getSize(widthMeasureSpec) : 164;
		int height = barHeight;
		if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Saves the normalized min and max values so that they survive
	 * configuration changes.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// Only normalized positions are stored. Restoring expects the Bundle built here under
		// SUPER, MIN and MAX.
		bundle.putParcelable("SUPER", super.onSaveInstanceState());
		bundle.putDouble("MIN", normalizedMinValue);
		bundle.putDouble("MAX", normalizedMaxValue);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable parcel) {
		Bundle bundle = (Bundle) parcel;
		super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
		normalizedMinValue = bundle.getDouble("MIN");
		normalizedMaxValue = bundle.getDouble("MAX");
	}
	
	/**
	 * Handles thumb selection and movement. Notifies listener callback on
	 * certain events.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// Remember where the motion event started
			pressedThumb = getPressedThumb(event.getX());
			AppLog.infoWithTag("tworangbar", "ACTION_DOWN   pressedThumb:"+pressedThumb);
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			AppLog.infoWithTag("tworangbar", "ACTION_MOVE   pressedThumb:"+pressedThumb);
			if (pressedThumb != null) {
				if (Thumb.MIN.equals(pressedThumb)) {
					float end=normalizedToPixel(normalizedMaxValue);
					float thumbX = event.getX();
					// The min thumb may move only between ticks 0 and 3, leaving room for the max
					// thumb. If it comes within one spacing of max, max is pushed right to keep
					// exactly one spacing. With spacing 98.5 and max at 250, dragging min to 200
					// moves max to 298.5.
					if (!(thumbX < tickX0||thumbX>tickX0+3*tickSpacing)){
						setNormalizedMinValue(pixelToNormalized(thumbX));
						if (end-thumbX<tickSpacing) {
							setNormalizedMaxValue(pixelToNormalized(end+(tickSpacing-(end-thumbX))));
						}
					}
				} else if (Thumb.MAX.equals(pressedThumb)) {
					float start=normalizedToPixel(normalizedMinValue);
					float thumbX = event.getX();
					// Mirror of the min case: max stays between ticks 1 and 4 and pushes min left
					// to keep one spacing.
					if (!(thumbX >tickX0+4*tickSpacing||thumbX<tickX0+tickSpacing)){
						setNormalizedMaxValue(pixelToNormalized(thumbX));
						if (thumbX-start<tickSpacing) {
							setNormalizedMinValue(pixelToNormalized(start-(tickSpacing-(thumbX-start))));
						}
					}
					
				}
				// During a drag the listener hears changes only when notifyWhileDragging is set.
				if (notifyWhileDragging && listener != null) {
					listener.onRangeSeekBarValuesChanged(this,
							getSelectedMinValue(), getSelectedMaxValue());
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (pressedThumb != null) {
				if (Thumb.MIN.equals(pressedThumb)) {
					// snap min thumb to the nearest tick
					int j=4;
					// j ends as the last tick strictly left of the min thumb. The thumb then snaps
					// to the nearer of ticks j and j + 1, with a tie going to j. Example: min at
					// 200 lies 48.5 past 151.5 and 50 before 250, so it snaps to 151.5.
					while ((normalizedToPixel(normalizedMinValue)-(tickX0+j*tickSpacing)<=0))
						j--;
					float offset=normalizedToPixel(normalizedMinValue)-(tickX0+j*tickSpacing);
					float offset1=tickX0+(j+1)*tickSpacing-normalizedToPixel(normalizedMinValue);
					setNormalizedMinValue(pixelToNormalized(offset<=offset1?tickX0+j*tickSpacing:tickX0+(j+1)*tickSpacing));
					// snap max thumb to the nearest tick
					int i=0;
					// i ends as the first tick strictly right of the max thumb, and the thumb
					// snaps to the nearer of i - 1 and i, with a tie going to i. The other thumb
					// is snapped too because the drag may have pushed it.
					while ((normalizedToPixel(normalizedMaxValue)-(tickX0+i*tickSpacing)>=0))
						i++;
					offset=tickX0+i*tickSpacing-normalizedToPixel(normalizedMaxValue);
					offset1=normalizedToPixel(normalizedMaxValue)-(tickX0+(i-1)*tickSpacing);
					setNormalizedMaxValue(pixelToNormalized(tickX0+(offset<=offset1?i*tickSpacing:(i-1)*tickSpacing)));
				} else if (Thumb.MAX.equals(pressedThumb)) {
					// snap max thumb to the nearest tick
					int j=0;
					// The dragged max thumb snaps first, then min, so the clamp in
					// setNormalizedMinValue is measured against the snapped max.
					while ((normalizedToPixel(normalizedMaxValue)-(tickX0+j*tickSpacing)>=0))
						j++;
					float offset=tickX0+j*tickSpacing-normalizedToPixel(normalizedMaxValue);
					float offset1=normalizedToPixel(normalizedMaxValue)-(tickX0+(j-1)*tickSpacing);
					setNormalizedMaxValue(pixelToNormalized(tickX0+(offset<=offset1?j*tickSpacing:(j-1)*tickSpacing)));
					
					// snap min thumb to the nearest tick
					int i=4;
					while ((normalizedToPixel(normalizedMinValue)-(tickX0+i*tickSpacing)<=0))
						i--;
					offset=normalizedToPixel(normalizedMinValue)-(tickX0+i*tickSpacing);
					offset1=tickX0+(i+1)*tickSpacing-normalizedToPixel(normalizedMinValue);
					setNormalizedMinValue(pixelToNormalized(tickX0+(offset<=offset1?i*tickSpacing:(i+1)*tickSpacing)));

				}
				// Release always notifies, like ACTION_CANCEL below.
				if (listener != null) {
					listener.onRangeSeekBarValuesChanged(this,
							getSelectedMinValue(), getSelectedMaxValue());
				}
				pressedThumb = null;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			pressedThumb = null;
			invalidate();
			if (listener != null) {
				listener.onRangeSeekBarValuesChanged(this,
						getSelectedMinValue(), getSelectedMaxValue());
			}
			break;
		}
		// Every event is consumed so that MOVE and UP keep arriving after DOWN.
		return true;
	}

	
	/**
	 * Decides which (if any) thumb is touched by the given x-coordinate.
	 * 
	 * @param touchX
	 *            The x-coordinate of a touch event in screen space.
	 * @return The pressed thumb or null if none has been touched.
	 */
	public final Thumb getPressedThumb(float touchX) {
		boolean minThumbPressed = isThumbHit(touchX, normalizedMinValue);
		boolean maxThumbPressed = isThumbHit(touchX, normalizedMaxValue);
		if (minThumbPressed && maxThumbPressed) {
			// both thumbs are hit (they lie on top of each other)
			return (touchX / (getWidth() - 36-54)) > 0.5f ? Thumb.MIN
					: Thumb.MAX;
		}
		return minThumbPressed ? Thumb.MIN : maxThumbPressed ? Thumb.MAX : null;
	}

	public final boolean isThumbHit(float touchX, double normalizedThumbValue) {
		// The hit radius is half the mean thumb side: a 40 x 40 bitmap accepts touches within 20
		// px of the thumb centre.
		return Math.abs(touchX - normalizedToPixel(normalizedThumbValue))
				<=(thumbNormalBitmap.getHeight()+thumbNormalBitmap.getWidth())/4;
	}

	/**
	 * Converts a normalized value to a Number object in the value space between
	 * absolute minimum and maximum.
	 * */
	@SuppressWarnings("unchecked")
	public final T normalizedToValue(double normalized) {
		// Example: range 0 to 4 maps normalized 0.5 to 2.0, returned through numberType.
		return (T) numberType.toNumber(absoluteMinValuePrim + normalized
				* (absoluteMaxValuePrim - absoluteMinValuePrim));
	}

	/**
	 * Converts the given Number value to a normalized double.
	 * 
	 * @param value
	 *            The Number value to normalize.
	 * @return The normalized double.
	 */
	public final double valueToNormalized(T value) {
		if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
			// prevent division by zero, simply return 0.
			return 0d;
		}
		double a = value.doubleValue() - absoluteMinValuePrim;
		double b = absoluteMaxValuePrim - absoluteMinValuePrim;
		return a / b;
	}

	/**
	 * Converts a normalized value into a pixel position on the screen.
	 * 
	 * @param normalizedCoord
	 *            The normalized value to convert.
	 * @return The converted pixel position.
	 */
	public final float normalizedToPixel(double normalizedCoord) {
		
		// 0 maps to 45 + thumbRadius and 1 maps to width - 45 - thumbRadius, the ends of the
		// track.
		return (float) ((thumbRadius+45) + normalizedCoord * ((getWidth() - 54- 36-thumbRadius*2)));
	}

	/**
	 * Converts a pixel position on the screen to a normalized value.
	 * 
	 * @param screenCoord
	 *            The pixel position to convert.
	 * @return The normalized value, clamped to [0, 1].
	 */
	public final double pixelToNormalized(float screenCoord) {
		int width = getWidth();
		// Widths of 90 px or less leave no track. Otherwise this inverts normalizedToPixel and
		// clamps to [0, 1].
		if (width <= (18 + 27) * 2) {
			// prevent division by zero, simply return 0.
			return 0d;
		} else {
			return Math.min(1d, Math.max(0d, (screenCoord - 27 - 18 - thumbRadius)
					/ (width - 54 - 36 - thumbRadius*2)));
		}

	}

	/**
	 * Sets normalized max value to value so that 0 <= normalized min value <=
	 * value <= 1. The View will get invalidated when calling this method.
	 * 
	 * @param value
	 *            The new normalized max value to set.
	 */
	private void setNormalizedMaxValue(double value) {
		// Max is never set below the current min, and the min setter below never goes above the
		// current max, so neither setter can make the thumbs cross.
		normalizedMaxValue = Math.max(
				0d,
				Math.min(1d, Math.max(value, normalizedMinValue)));
		invalidate();
	}

	/**
	 * Sets normalized min value to value so that 0 <= value <= normalized max
	 * value <= 1. The View will get invalidated when calling this method.
	 * 
	 * @param value
	 *            The new normalized min value to set.
	 */
	private void setNormalizedMinValue(double value) {
		normalizedMinValue = Math.max(
				0d,
				Math.min(1d, Math.min(value, normalizedMaxValue)));
		invalidate();
	}

	/**
	 * Each of the Number types has it's own magic to convert from double
	 */
	public static enum NumberType {
		LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

		public static <E extends Number> NumberType fromNumber(E value)
				throws IllegalArgumentException {
			// A null value fails every instanceof check and then throws NullPointerException while
			// building the message.
			if (value instanceof Long) {
				return LONG;
			}
			if (value instanceof Double) {
				return DOUBLE;
			}
			if (value instanceof Integer) {
				return INTEGER;
			}
			if (value instanceof Float) {
				return FLOAT;
			}
			if (value instanceof Short) {
				return SHORT;
			}
			if (value instanceof Byte) {
				return BYTE;
			}
			if (value instanceof BigDecimal) {
				return BIG_DECIMAL;
			}
			throw new IllegalArgumentException("Number class '"
					+ value.getClass().getName() + "' is not supported");
		}

		@SuppressLint("UseValueOf")
		public Number toNumber(double value) {
			// Integer types truncate toward zero. BIG_DECIMAL keeps the exact binary value of the
			// double.
			switch (this) {
			case LONG:
				return new Long((long) value);
			case DOUBLE:
				return new Double(value);
			case INTEGER:
				return new Integer((int) value);
			case FLOAT:
				return new Float(value);
			case SHORT:
				return new Short((short) value);
			case BYTE:
				return new Byte((byte) value);
			case BIG_DECIMAL:
				return new BigDecimal(value);
			}
			throw new InstantiationError("can't convert " + this
					+ " to a Number object");
		}
	}

	public void setTextArr(String[] textArr) {
		// Label k is drawn under tick k. This does not invalidate, so new labels appear on the
		// next draw.
		this.textArr = textArr;
	}
}
