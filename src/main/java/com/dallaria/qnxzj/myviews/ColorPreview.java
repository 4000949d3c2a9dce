/*
 * Draws a square swatch: an inset circle filled with fillColor, or a bitmap from imageResId in the
 * same inset square, inside a thin rounded border that turns purple when checked and no image is
 * set. The constructor reads both values from XML, setColor and setCheck change state and
 * invalidate, and onMeasure keeps the view square so onDraw can size everything from the width
 * alone.
 */
package com.dallaria.qnxzj.myviews;

import app.ads.AdHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dallaria.qnxzj.R;

public class ColorPreview extends View {
    public boolean checked;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the paint's stroke width from before any draw; onDraw later sets the shared paint to
     * 1dp, so this copy brings back the original width for the white outline.
     */
    public float strokeWidth = paint.getStrokeWidth();
    public int imageResId;
    public int fillColor;

    public ColorPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.colorView);
        // Attribute index 0 is the fill color and index 1 the image; 0 for either means unset.
        int color = ta.getColor(0, 0);
        imageResId = ta.getResourceId(1, 0);
        ta.recycle();
        fillColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setStyle(Paint.Style.FILL);
        int w = getWidth();
        int h = getHeight();

        RectF rectF = new RectF();
        // Both axes use the width, which works because onMeasure makes the view square; for w =
        // 100 the inset runs from 15 to 85, a circle centred at 50 with radius 35.
        rectF.left = rectF.top = w * 0.15f;
        rectF.right = rectF.bottom = w * 0.85f;
        // With fillColor 0 the paint color is left as is, so the circle takes whatever color the
        // paint last held.
        if (fillColor != 0) {
            paint.setColor(fillColor);
        }

        if (imageResId != 0) {
            // Decoded on every draw and, with a null source rect, scaled to fill the inset square.
            Bitmap reverseBitmap = AdHelper.decodeRawBitmap(getContext(), imageResId);
            canvas.drawBitmap(reverseBitmap, null, rectF, null);
        } else {
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2, paint);

            // a white swatch gets a black outline so it stays visible
            if (fillColor == 0xffffffff) {
                paint.setColor(0xFF000000);
                paint.setStyle(Paint.Style.STROKE);
                // strokeWidth here is the field, since the local of that name is declared only
                // further down.
                paint.setStrokeWidth(strokeWidth);
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = AdHelper.dpToPx(getContext(), 1);
        paint.setStrokeWidth(strokeWidth);

        // Insetting by half the stroke keeps the line inside the view; if dpToPx gives 3, the
        // frame spans 1.5 to w - 1.5 with corner radius 15.
        float padding = strokeWidth / 2;
        rectF.left = padding;
        rectF.top = padding;
        rectF.right = w - padding;
        rectF.bottom = h - padding;

        if (checked && imageResId == 0) {
            paint.setColor(0xff6652ff);
        } else {
            paint.setColor(0x30000000);
        }
        float roundSize = strokeWidth * 5;
        canvas.drawRoundRect(rectF, roundSize, roundSize, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the measured width whatever the parent allowed.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setColor(int color) {
        this.fillColor = color;
        invalidate();
    }
}
