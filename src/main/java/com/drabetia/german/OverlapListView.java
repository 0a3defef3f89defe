/*
 * ListView whose children are drawn with the canvas moved 3 pixels up before each one, so rows
 * overlap instead of sitting edge to edge.
 */
package com.drabetia.german;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class OverlapListView extends ListView {
    private final Camera mCamera;

    public OverlapListView(Context context) {
        super(context);
        mCamera = new Camera();
    }

    public OverlapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCamera = new Camera();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    	    	
    	// The canvas is not restored, so each child is shifted further up than the previous one
    	canvas.save();

        // The shift is in canvas units, which are pixels unless the canvas is scaled.
        canvas.translate(0.0f, -3.0f);
        super.drawChild(canvas, child, drawingTime);

        return false;
    }
}
