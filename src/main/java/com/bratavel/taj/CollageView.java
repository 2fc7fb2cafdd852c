/*
 * ImageView that draws a white anti-aliased border, 8 pixels wide, around its content at the
 * padding inset.
 */
package com.bratavel.taj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CollageView extends ImageView {

    private static final int PADDING = 8;
    private static final float STROKE_WIDTH = PADDING;

    private Paint mBorderPaint;

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
        // Padding is set only here. The one-argument constructor gets it too through delegation,
        // but direct calls to the three-argument constructor do not.
        setPadding(PADDING, PADDING, PADDING, PADDING);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initBorderPaint();
    }

    private void initBorderPaint(){
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle spans PADDING to size minus PADDING: on a 100 by 60 view that is 8,8 to
        // 92,52. The 8-pixel stroke straddles that outline by 4 pixels on each side.
        canvas.drawRect(PADDING, PADDING, getWidth() - PADDING, getHeight() - PADDING, mBorderPaint);
    }
}
