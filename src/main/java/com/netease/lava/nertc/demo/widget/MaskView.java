/*
 * Draws a red four-corner outline over its own area and lets the user drag each corner with a
 * finger. The corners live in one eight-float array, read and written through the named getters
 * and setters. onSizeChanged and reset seed the array with a default shape, onTouchEvent picks a
 * corner on touch-down and moves it on each move event, and onDraw repaints from the array after
 * each invalidate. quadPath is emptied on each move event and in reset, while onDraw only appends
 * to it.
 */
package com.netease.lava.nertc.demo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class MaskView extends View {
    private static final String TAG = "MaskView";
    /**
     * Corner coordinates as x,y pairs in view pixels, in the order left-top, right-top,
     * right-bottom, left-bottom, so indexes 0 to 7 map to the getters and setters below; onDraw
     * walks this same order, so the outline runs clockwise.
     */
    private float[] vertices;
    /**
     * Corner chosen on the last touch-down: 0 left-top, 1 right-top, 2 left-bottom, 3
     * right-bottom, or -1 for none; this numbering differs from the pair order in vertices.
     */
    private int vertexIndex = 0;
    private Path quadPath;
    private Paint paint;
    private static final int VERTEX_RADIUS = 16;
    /**
     * Half-width in pixels of the square hit area around each corner; a touch counts only if it
     * lies strictly within 100 px of the corner on both axes.
     */
    private static final int TOUCH_RADIUS = 100;
    /**
     * Raw screen coordinates of the previous accepted touch event, used to compute the move delta.
     */
    private int lastX;
    private int lastY;
    /**
     * Parent size, captured on touch-down and in reset, used to clamp moved corners.
     */
    private int parentWidth;
    private int parentHeight;
    private boolean isDrag;

    public MaskView(Context context) {
        super(context);
        init();
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public float getLeftBottomX() {
        return vertices[6];
    }

    public float getLeftBottomY() {
        return vertices[7];
    }

    public float getLeftTopX() {
        return vertices[0];
    }

    public float getLeftTopY() {
        return vertices[1];
    }

    public float getRightBottomX() {
        return vertices[4];
    }

    public float getRightBottomY() {
        return vertices[5];
    }

    public float getRightTopX() {
        return vertices[2];
    }

    public float getRightTopY() {
        return vertices[3];
    }

    /**
     * Tests the corners in the order left-top, right-top, left-bottom, right-bottom and returns
     * the first hit, so where two hit squares overlap the earlier corner wins. Example: with
     * left-top at (270,480), a touch at (300,500) is within 100 px on both axes and returns 0.
     */
    private int getSelectedVertexIndex(float x, float y) {

        if (isRangeOfVertex(getLeftTopX(), getLeftTopY(), x, y)) {
            return 0;
        } else if (isRangeOfVertex(getRightTopX(), getRightTopY(), x, y)) {
            return 1;
        } else if (isRangeOfVertex(getLeftBottomX(), getLeftBottomY(), x, y)) {
            return 2;
        } else if (isRangeOfVertex(getRightBottomX(), getRightBottomY(), x, y)) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * True when no drag happened and the view's own x position is at the parent's left edge or
     * exactly at parentWidth minus the view width.
     */
    private boolean isNotDrag() {
        return !isDrag && (getX() == 0 || getX() == parentWidth - getWidth());
    }

    private boolean isRangeOfVertex(float originX, float originY, float targetX, float targetY) {
        return (targetX > originX - TOUCH_RADIUS) && (targetX < originX + TOUCH_RADIUS) &&
                (targetY > originY - TOUCH_RADIUS) && (targetY < originY + TOUCH_RADIUS);
    }

    /**
     * Allocates the array so the getters and onDraw can run before the first size change; the
     * corners stay at the origin until onSizeChanged fills them.
     */
    public void init() {
        vertices = new float[8];
        quadPath = new Path();
        paint = new Paint();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is shared across draws, so the color is set back to red here because the end
        // of the previous draw left it translucent, and the stroke width set below carries over to
        // later calls.
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);

        // Draws each x,y pair of vertices as a point.
        canvas.drawPoints(vertices, paint);

        canvas.drawCircle(vertices[0], vertices[1], VERTEX_RADIUS, paint);
        canvas.drawCircle(vertices[2], vertices[3], VERTEX_RADIUS, paint);
        canvas.drawCircle(vertices[4], vertices[5], VERTEX_RADIUS, paint);
        canvas.drawCircle(vertices[6], vertices[7], VERTEX_RADIUS, paint);

        paint.setStrokeWidth(4);

        canvas.drawLine(getLeftTopX(), getLeftTopY(), getRightTopX(), getRightTopY(), paint);
        canvas.drawLine(getRightTopX(), getRightTopY(), getRightBottomX(), getRightBottomY(), paint);
        canvas.drawLine(getRightBottomX(), getRightBottomY(), getLeftBottomX(), getLeftBottomY(), paint);
        canvas.drawLine(getLeftBottomX(), getLeftBottomY(), getLeftTopX(), getLeftTopY(), paint);

        // Traces the same closed outline into quadPath for the fill; the path is not cleared here,
        // only by the touch move handling and reset.
        quadPath.moveTo(getLeftTopX(), getLeftTopY());
        quadPath.lineTo(getRightTopX(), getRightTopY());
        quadPath.lineTo(getRightBottomX(), getRightBottomY());
        quadPath.lineTo(getLeftBottomX(), getLeftBottomY());
        quadPath.lineTo(getLeftTopX(), getLeftTopY());


        // TRANSPARENT has all channels zero and setAlpha keeps the color bits, so the fill becomes
        // black at alpha 128, about half opaque, shading the area inside the corners.
        paint.setColor(Color.TRANSPARENT);
        paint.setAlpha(128);

        canvas.drawPath(quadPath, paint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Default shape from the new size, computed in integer arithmetic before the float
        // conversion. Example w=1080, h=1920: corners (270,480), (810,480), (810,960), (270,960),
        // spanning the middle half of the width and a quarter to half of the height.
        float x0 = w / 4;
        float y0 = h / 4;

        float x1 = w / 4 * 3;
        float y1 = h / 4;

        float x2 = w / 4 * 3;
        float y2 = h / 2;

        float x3 = w / 4;
        float y3 = h / 2;
        vertices = new float[]{x0, y0, x1, y1, x2, y2, x3, y3};

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Raw screen coordinates drive the movement delta, while x and y, relative to this view,
        // become the new corner position.
        int rawx = (int) event.getRawX();
        int rawy = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                setPressed(true);
                isDrag = false;
                // Stops the parent from intercepting the rest of this gesture so move events keep
                // arriving here.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawx;
                lastY = rawy;

                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    parentHeight = viewGroup.getHeight();
                    parentWidth = viewGroup.getWidth();
                }
                // A result of -1 makes every later move in this gesture return before redrawing.
                vertexIndex = getSelectedVertexIndex(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Clears the outline traced by the last draw so the next onDraw starts a fresh
                // path.
                quadPath.reset();
                // No parent size was captured on touch-down, so there is nothing to clamp against
                // and the move is ignored.
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false;
                    break;
                }
                isDrag = true;
                int dx = rawx - lastX;
                int dy = rawy - lastY;
                // Euclidean length of the raw move; only dx=0 and dy=0 give 0, which skips the
                // update and clears isDrag after the block. Example: dx=3, dy=4 gives 5.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);


                if (distance != 0) {
                    float newX = getX() + dx;
                    float newY = getY() + dy;

                    if (newX < 0) {

                    } else if (newX > parentWidth - getWidth()) {
                    } else {

                    }

                    if (newY < 0) {

                    } else if (newY > parentHeight - getHeight()) {
                    } else {

                    }

                    // Only a move with a non-zero delta advances the reference point.
                    lastX = rawx;
                    lastY = rawy;
                    // Clamps the touch point to 0..parentWidth and 0..parentHeight, so a corner
                    // dragged to x=-40 lands at 0; the bounds are the parent's size while x and y
                    // are relative to this view.
                    if (x < 0) {
                        x = 0;
                    } else if (x > parentWidth) {
                        x = parentWidth;
                    }

                    if (y < 0) {
                        y = 0;
                    } else if (y > parentHeight) {
                        y = parentHeight;
                    }


                    // Writes the clamped point into the corner picked on touch-down, then
                    // invalidate schedules onDraw to repaint.
                    switch (vertexIndex) {
                        case 0:
                            setLeftTopX(x);
                            setLeftTopY(y);
                            break;
                        case 1:
                            setRightTopX(x);
                            setRightTopY(y);
                            break;
                        case 2:
                            setLeftBottomX(x);
                            setLeftBottomY(y);
                            break;
                        case 3:
                            setRightBottomX(x);
                            setRightBottomY(y);
                            break;
                        default:
                            // no vertex selected, nothing to redraw
                            return true;
                    }

                    invalidate();
                    break;
                }
                isDrag = false;
                break;

            case MotionEvent.ACTION_UP:
                // Clears the pressed state unless isNotDrag holds, that is unless no drag happened
                // and the view sits against a side edge of its parent.
                if (!isNotDrag()) {
                    setPressed(false);
                }

                break;

            default:
                break;
        }
        // Every event is consumed, so this view keeps receiving the whole gesture.
        return true;
    }


    /**
     * Rebuilds the default shape from the parent's size rather than this view's own, using the
     * same quarter and half rule as onSizeChanged; it casts getParent() to View, so the view must
     * be attached. It also empties quadPath and redraws.
     */
    public void reset() {

        parentWidth = ((View) getParent()).getWidth();
        parentHeight = ((View) getParent()).getHeight();

        float x0 = parentWidth / 4;
        float y0 = parentHeight / 4;

        float x1 = parentWidth / 4 * 3;
        float y1 = parentHeight / 4;

        float x2 = parentWidth / 4 * 3;
        float y2 = parentHeight / 2;

        float x3 = parentWidth / 4;
        float y3 = parentHeight / 2;

        vertices = new float[]{x0, y0, x1, y1, x2, y2, x3, y3};

        quadPath.reset();
        Log.e(TAG, "verteices: " + Arrays.toString(vertices));
        invalidate();

    }


    /**
     * The setters write straight into vertices without redrawing; callers invalidate afterwards,
     * as onTouchEvent does.
     */
    public void setLeftBottomX(float x) {
        vertices[6] = x;
    }

    public void setLeftBottomY(float y) {
        vertices[7] = y;
    }

    public void setLeftTopX(float x) {
        vertices[0] = x;
    }

    public void setLeftTopY(float y) {
        vertices[1] = y;
    }

    public void setRightBottomX(float x) {
        vertices[4] = x;
    }

    public void setRightBottomY(float y) {
        vertices[5] = y;
    }

    public void setRightTopX(float x) {
        vertices[2] = x;
    }

    public void setRightTopY(float y) {
        vertices[3] = y;
    }
}
