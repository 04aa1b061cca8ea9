/*
 * An image view that draws an orange outline rectangle around a center point, sized by whether
 * UtilClass reports a tablet. onLayout puts the center in the middle of the view and records it as
 * the point that reset() returns to. While moving is enabled through setAllowMovingCropBox,
 * touches move the center to the finger and fixTrans clamps it so the rectangle stays inside the
 * view. onDraw strokes the rectangle at the current center.
 */
package ws.e2m.wshc.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import ws.e2m.wshc.utils.UtilClass;

public class CropFrameOverlay extends ImageView {
    Paint paint = new Paint();
    PointF coordinate = new PointF();
    PointF coordinateOrg = new PointF();
    /**
     * These are static, so each construction overwrites them for every instance: 528x414 on a
     * tablet, 296x360 otherwise.
     */
    public static int width;
    public static int height;
    /**
     * Starts false, so touches are ignored until setAllowMovingCropBox(true) is called.
     */
    private Boolean allowMoving = false;

    public CropFrameOverlay(Context context) {
        super(context);
        if(UtilClass.getInstance().isTablet)
        {
            width = 528;
            height = 414;
        }
        else
        {
            width = 296;
            height = 360;
        }
    }

    public CropFrameOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(UtilClass.getInstance().isTablet)
        {
            width = 528;
            height = 414;
        }
        else
        {
            width = 296;
            height = 360;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The integer halving is done before the float conversion, so a view 1081 pixels wide
        // gives a center x of 540.
        float X = (right - left) / 2;
        float Y = (bottom - top) / 2;
        coordinate.x = X;
        coordinate.y = Y;
        // Every layout pass overwrites both the center and the reset origin, so a relayout
        // re-centers the frame.
        coordinateOrg.set(X, Y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event pass to other handlers. When moving is enabled, returning
        // true claims the gesture so that the later MOVE and UP events arrive here.
        if (!allowMoving) return allowMoving;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                coordinate.x = event.getX();
                coordinate.y = event.getY();
                fixTrans();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                fixTrans();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                coordinate.x = event.getX();
                coordinate.y = event.getY();
                fixTrans();
                invalidate();
                break;
        }

        return allowMoving;
    }

    // Keeps the crop frame fully inside the view bounds
    private void fixTrans() {
        // The half-extents are 265x208 on a tablet and 149x181 otherwise. For example, on a phone
        // with a view 600 wide, a touch at x=20 gives left=-129, so x becomes 149. A touch at
        // x=580 gives right=729, so x becomes 451. If the view is smaller than the frame, the
        // right and bottom checks run last and win.
        if(UtilClass.getInstance().isTablet) {
            float left = coordinate.x - 265;
            float top = coordinate.y - 208;
            float right = coordinate.x + 265;
            float bottom = coordinate.y + 208;

            if (left < 0) {
                coordinate.x = 265;
            }
            if (right > getWidth()) {
                coordinate.x = getWidth() - 265;
            }
            if (top < 0) {
                coordinate.y = 208;
            }
            if (bottom > getHeight()) {
                coordinate.y = getHeight() - 208;
            }
        }
        else
        {
            float left = coordinate.x - 149;
            float top = coordinate.y - 181;
            float right = coordinate.x + 149;
            float bottom = coordinate.y + 181;

            if (left < 0) {
                coordinate.x = 149;
            }
            if (right > getWidth()) {
                coordinate.x = getWidth() - 149;
            }
            if (top < 0) {
                coordinate.y = 181;
            }
            if (bottom > getHeight()) {
                coordinate.y = getHeight() - 181;
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the crop frame
        paint.setColor(Color.rgb(0xEA, 0x9D, 0x21));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // These are the same half-extents that fixTrans uses, so the two must change together.
        if(UtilClass.getInstance().isTablet) {
            canvas.drawRect(coordinate.x - 265, coordinate.y - 208, coordinate.x + 265, coordinate.y + 208, paint);
        }
        else
        {
            canvas.drawRect(coordinate.x - 149, coordinate.y - 181, coordinate.x + 149, coordinate.y + 181, paint);
        }
    }

    public Boolean getAllowMovingCropBox() {
        return allowMoving;
    }

    public void setAllowMovingCropBox(Boolean allowMoving) {
        this.allowMoving = allowMoving;
    }

    /**
     * Restores the center recorded by the last onLayout; before any layout both points are (0,0).
     */
    public void reset() {
        coordinate.x = coordinateOrg.x;
        coordinate.y = coordinateOrg.y;
        invalidate();
    }
}
