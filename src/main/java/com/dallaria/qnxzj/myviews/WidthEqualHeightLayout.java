/*
 * Square RelativeLayout that reads a fill color, an image resource and a border flag from XML,
 * fixes a 10dp corner radius, and posts a PostLayoutTask once inflated. drawBorder strokes a faint
 * rounded frame for a given layout when its border flag is set.
 */
package com.dallaria.qnxzj.myviews;

import app.ads.AdHelper;
import app.lunar.widget.SizeCallback;
import app.lunar.widget.task.PostLayoutTask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dallaria.qnxzj.R;

public class WidthEqualHeightLayout extends RelativeLayout {
    public SizeCallback layoutHelper;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int fillColor;
    public boolean hasBorder;
    public int imageResId;
    public int cornerRadius;

    // draws the rounded border into the given rect when the border is enabled
    public static void drawBorder(WidthEqualHeightLayout layout, Canvas canvas, RectF rectF) {
        // The caller must set rectF's right and bottom to the outer size; only left and top are
        // reset here, to halfBorder.
        if (layout.hasBorder) {
            // The border is a tenth of the corner radius: with cornerRadius 30 it is 3 wide and
            // inset by 1.5 on each side so the stroke stays inside.
            float borderWidth = layout.cornerRadius / 10.0f;
            float halfBorder = borderWidth / 2;
            rectF.left = halfBorder;
            rectF.top = halfBorder;
            rectF.right = rectF.right - halfBorder;
            rectF.bottom = rectF.bottom - halfBorder;
            layout.paint.setStrokeWidth(borderWidth);
            layout.paint.setStyle(Paint.Style.STROKE);
            layout.paint.setColor(0x30000000);
            float radius = layout.cornerRadius;
            canvas.drawRoundRect(rectF, radius, radius, layout.paint);
        }
    }

    public WidthEqualHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.roundImgeView);
        int color = ta.getColor(0, 0);
        // Indexes are 0 for color, 1 for image and 2 for the border flag, giving 0 or false when
        // absent.
        hasBorder = ta.getBoolean(2, false);
        imageResId = ta.getResourceId(1, 0);
        ta.recycle();
        // This radius also fixes the border width that drawBorder derives from it.
        cornerRadius = AdHelper.dpToPx(getContext(), 10);
        fillColor = color;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The task runs later from the UI thread's queue, not during inflation.
        post(new PostLayoutTask(this));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width, making the layout square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
