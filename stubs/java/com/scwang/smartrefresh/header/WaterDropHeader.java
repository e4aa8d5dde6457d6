// Stand-in for SmartRefreshHeader's WaterDropHeader (com.scwang.smartrefresh.header): a strip with a drop drawn in it.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class WaterDropHeader extends View implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterDropHeader(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A fixed gray dot; the library's header stretches and animates its drop as the pull goes
        // on.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getHeight() / 5f, paint);
    }
}
