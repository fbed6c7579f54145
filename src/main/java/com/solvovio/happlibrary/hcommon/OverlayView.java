/*
 * View stacked over the screen's FrameLayout that draws and hit-tests a list of TouchLayer items
 * in insertion order, so later items paint over earlier ones. onDraw paints each item's fill,
 * image and text, optionally outlines its hit rectangles, and then calls checkHits on it.
 * onTouchEvent scales each item's rectangles to the container size on ACTION_DOWN and runs every
 * action whose rectangle holds the touch. ScreenManager creates it in start and adds it last again
 * in setView, which keeps it above the content.
 */
package com.solvovio.happlibrary.hcommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class OverlayView extends View {
    private FrameLayout container;
    /**
     * Holds TouchLayer objects; list order is both draw order and hit-test order.
     */
    private ArrayList items;
    /**
     * When true, onDraw outlines every hit rectangle of each item with that item's stroke paint.
     */
    private boolean showBounds;

    /**
     * These three rectangles are reused on every draw and touch so that no Rect is allocated per
     * frame.
     */
    private Rect screenRect;
    private Rect itemRect;
    private Rect touchRect;

    public OverlayView(Context context, FrameLayout frame) {
        super(context);
        items = new ArrayList();
        showBounds = false;
        screenRect = new Rect();
        itemRect = new Rect();
        touchRect = new Rect();
        container = frame;
    }

    public final void addItem(TouchLayer item) {
        items.add(item);
    }

    public final void setShowBounds(boolean bounds) {
        showBounds = bounds;
    }

    /**
     * Removes the item and appends it again so it draws last; an item not already in the list is
     * left out, not added.
     */
    public final void moveToTop(TouchLayer item) {
        int index = items.indexOf(item);
        if(index >= 0) {
            items.remove(index);
            items.add(item);
        }
    }

    /**
     * A null item or one not in the list is ignored.
     */
    public final void removeItem(TouchLayer item) {
        if(item != null) {
            int index = items.indexOf(item);
            if(index >= 0)
                items.remove(index);
        }
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no container or no items, nothing is drawn.
        if (container != null && items.size() > 0) {
            int width = container.getRight() - container.getLeft();
            int height = container.getBottom() - container.getTop();

            // screenRect copies the container's position in its parent and is the target for the
            // fill and image of items that have no bounds.
            screenRect.left = container.getLeft();
            screenRect.top = container.getTop();
            screenRect.right = container.getRight();
            screenRect.bottom = container.getBottom();

            for(int i=0; i<items.size(); i++) {
                TouchLayer item = (TouchLayer)items.get(i);

                // A disabled item gets a fill over its own bounds, or over the whole container
                // when it has none.
                if(!item.isEnabled()) {
                    if(item.getBounds() != null)
                        canvas.drawRect(item.getBounds(), item.getFillPaint());
                    else
                        canvas.drawRect(screenRect, item.getFillPaint());
                }

                if(item.getImage() != null) {
                    if(item.getBounds() != null)
                        canvas.drawBitmap(item.getImage(), null, item.getBounds(), item.getPlainPaint());
                    else if(screenRect != null)
                        canvas.drawBitmap(item.getImage(), null, screenRect, item.getPlainPaint());
                }

                // getText must not return null, because isEmpty is called on it directly.
                if(item.getText().isEmpty() == false) {
                    // getOffset gives the text's x at index 0 and its baseline y at index 1.
                    int[] location = item.getOffset();
                    canvas.drawText(item.getText(), location[0], location[1], item.getTextPaint());
                }

                // Draw bounds
                if (showBounds) {
                    for (int j = 0; j < item.getRectCount(); j++) {
                        Rect region = item.getRect(j);
                        Rect bounds = item.getExtraRect(j);

                        // Each region is given in a raw space the size of its extra rect;
                        // multiplying by view size over raw size maps it to the view, e.g. width
                        // 1080, raw width 540 and region.left 100 give 200.
                        int rawWidth = bounds.right - bounds.left;
                        int rawHeight = bounds.bottom - bounds.top;

                        // A raw space of zero width or height would divide by zero, so that
                        // rectangle is skipped.
                        if (rawWidth != 0 && rawHeight != 0) {
                            itemRect.left = width * region.left / rawWidth;
                            itemRect.top = height * region.top / rawHeight;
                            itemRect.right = width * region.right / rawWidth;
                            itemRect.bottom = height * region.bottom / rawHeight;

                            canvas.drawRect(itemRect, item.getStrokePaint());
                        }
                    }
                }

                // checkHits is called for every item on every draw, after the item has been
                // painted.
                item.checkHits();
            }
        }
    }

    /**
     * Only ACTION_DOWN is handled; returning false means the view does not take the gesture, so
     * the later move and up events of that gesture are not delivered here.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (container != null && items.size() > 0) {
                    float x = event.getX();
                    float y = event.getY();

                    for(int i=0; i<items.size(); i++) {
                        TouchLayer item = (TouchLayer)items.get(i);

                        for(int j = 0; j < item.getRectCount(); j++) {
                             Rect region = item.getRect(j);
                             Rect bounds = item.getExtraRect(j);

                             // The raw size is taken as the extra rect's right and bottom edges,
                             // measured from zero.
                             int rawWidth = bounds.right;
                             int rawHeight = bounds.bottom;

                             if (rawWidth != 0 && rawHeight != 0) {
                                int viewWidth = container.getRight() - container.getLeft();
                                int viewHeight = container.getBottom() - container.getTop();

                                // Same scaling as the outlines, e.g. view height 1920, raw height
                                // 960 and region.top 50 give 100; the test below counts left and
                                // top as inside and right and bottom as outside.
                                touchRect.left = viewWidth * region.left / rawWidth;
                                touchRect.top = viewHeight * region.top / rawHeight;
                                touchRect.right = viewWidth * region.right / rawWidth;
                                touchRect.bottom = viewHeight * region.bottom / rawHeight;

                                // Every item and every rectangle that contains the point fires, so
                                // overlapping regions all run their actions, in list order.
                                if (x >= touchRect.left && x < touchRect.right && y >= touchRect.top && y < touchRect.bottom)
                                    item.getAction(j).run();
                             }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
