/*
 * Draws an analog clock from up to five bitmaps, decoded from resource ids that come from layout
 * attributes or the setters. Each draw reads the current time, paints border, dial and digits
 * unrotated in that order, then paints the hour and minute hands turned to that time. Every part
 * is centred and scaled so that its longer side fits the view's shorter side. An id of 0 leaves
 * that field null, and drawPart skips it. The setters do not redraw the view, so a new bitmap
 * appears only at the next draw.
 */
package com.talrinia.ghtcf.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.talrinia.ghtcf.AnalogClockAttributes;

/**
 * Analog clock drawn from drawable parts: border, dial and digits stacked, then the hour and minute
 * hands turned to the current time. Each part is centred and scaled to the view's shorter side. An
 * id of 0 leaves that part out.
 */
public class AnalogClockEx extends View {

	private Bitmap dialBitmap;
	private Bitmap digsBitmap;
	private Bitmap borderBitmap;
	private Bitmap hourHandBitmap;
	private Bitmap minuteHandBitmap;

	public AnalogClockEx(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		// getResourceId returns the default 0 when an attribute is absent, so any part left out of
		// the layout decodes to null.
		TypedArray a = context.obtainStyledAttributes(attrs, AnalogClockAttributes.AnalogClockEx);
		setDialResourceId(a.getResourceId(AnalogClockAttributes.AnalogClockEx_dial, 0));
		setDigsResourceId(a.getResourceId(AnalogClockAttributes.AnalogClockEx_digs, 0));
		setBorderResourceId(a.getResourceId(AnalogClockAttributes.AnalogClockEx_border, 0));
		setHandResourceIds(a.getResourceId(AnalogClockAttributes.AnalogClockEx_hand_hour, 0),
				a.getResourceId(AnalogClockAttributes.AnalogClockEx_hand_minute, 0));
		// recycle hands the TypedArray back for reuse, so it must come after every read above.
		a.recycle();
	}

	private Bitmap decode(int id) {
		
		// Id 0 becomes null without touching resources, and drawPart treats null as a part that is
		// not there.
		return id != 0 ? BitmapFactory.decodeResource(getResources(), id) : null;
	}

	public void setDialResourceId(int id) {
		dialBitmap = decode(id);
	}

	public void setDigsResourceId(int id) {
		digsBitmap = decode(id);
	}

	public void setBorderResourceId(int id) {
		borderBitmap = decode(id);
	}

	public void setHandResourceIds(int hourId, int minuteId) {
		hourHandBitmap = decode(hourId);
		minuteHandBitmap = decode(minuteId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		Time now = new Time();
		now.setToNow();
		// Seconds are folded in so the hands move between whole values: at 3:30:30, minutes = 30.5
		// and hours = 3 + 30.5 / 60 ≈ 3.508.
		float minutes = now.minute + now.second / 60.0f;
		float hours = now.hour + minutes / 60;
		
		drawPart(canvas, borderBitmap, 0);
		drawPart(canvas, dialBitmap, 0);
		drawPart(canvas, digsBitmap, 0);
		// Time.hour runs 0 to 23, so the angle can pass 360: 15:30 gives 360 * 15.5 / 12 = 465
		// degrees, which draws the same as 105.
		drawPart(canvas, hourHandBitmap, 360 * hours / 12);
		// 30.5 minutes gives 183 degrees. An angle of 0 leaves the bitmap as it was drawn.
		drawPart(canvas, minuteHandBitmap, 360 * minutes / 60);
	}

	private void drawPart(Canvas canvas, Bitmap part, float degrees) {
		
		if (part == null)
			return;
		
		// The part's longer side is fitted to the view's shorter side. A 200×100 bitmap in a
		// 120×160 view gets 120 / 200 = 0.6.
		float scale = Math.min(getWidth(), getHeight()) / (float) Math.max(part.getWidth(), part.getHeight());
		Matrix matrix = new Matrix();
		// The post calls apply in order. The bitmap's centre moves to the origin, it is rotated
		// about that point and then scaled, and finally it moves to the view's centre. Rotating
		// before centring would swing the part around its top-left corner.
		matrix.postTranslate(-part.getWidth() / 2.0f, -part.getHeight() / 2.0f);
		matrix.postRotate(degrees);
		matrix.postScale(scale, scale);
		matrix.postTranslate(getWidth() / 2.0f, getHeight() / 2.0f);
		canvas.drawBitmap(part, matrix, null);
	}
}
