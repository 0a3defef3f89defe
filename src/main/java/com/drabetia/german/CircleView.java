/*
 * Draws a circular progress indicator: a full ring, a coloured arc that starts at fromAngle and
 * spans sweepAngle, and optionally a filled background disc and a centred rounded square. init
 * builds the paints and rectangles that onDraw uses, so it must run before the first draw. The
 * animateArc methods drive sweepAngle, and for the spinner fromAngle too, through ObjectAnimators
 * whose update listeners store each value and call invalidate. animateArc2 starts an endless
 * spinner: a grow animator and a shrink animator restart each other while a RotateAnimation turns
 * the whole view. stopAnim breaks that loop by hiding the view before it cancels anything.
 */
package com.drabetia.german;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class CircleView extends View {
    /**
     * mPaint strokes the moving arc, mPaint2 the ring behind it, mPaint3 the centre square and
     * mPaint_fill the background disc. All of them are null until init runs.
     */
    Paint mPaint;
    Paint mPaint2;
    Paint mPaint3;
    Paint mPaint_fill;
    RectF oval;
    RectF oval2;
    RectF oval3;
    RectF oval_fill;
    Canvas mCanvas;
    /**
     * Angles are in degrees, measured clockwise from the positive x axis as Canvas.drawArc uses
     * them, so the default start of 270 puts the arc's start at the top.
     */
    public float sweepAngle = 0;
    public float fromAngle = 270;
    public float result_from_angle = fromAngle;

    /**
     * These hold the size passed to init. animateArc2 pivots its rotation on their centre, so they
     * stay 0 until init runs.
     */
    int w = 0;
    int h = 0;

    boolean showSquare = true;
    public void setSquare(boolean showSquare){
        this.showSquare = showSquare;
    }

    /**
     * With fill2 also true, fill paints the background disc. With fill false and fill2 true, each
     * animation start sets the selected background drawable instead.
     */
    boolean fill = false;
    boolean fill2 = true;
    Context mContext;

    public CircleView(Context context) {
        super(context);
        mContext = context;
    }
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Calls init at once, so a view built this way is ready to draw.
     */
    public CircleView(Context context, int w, int h, int arc_size, int border_size, int resid1, int resid2, float from_angle, float sweep_angle){
        super(context);
        mContext = context;
        init(w, h, arc_size, border_size, resid1, resid2, from_angle, sweep_angle);
    }

    public void setFill(boolean fill){
        this.fill = fill;
    }

    public void setFill2(boolean fill2){
        this.fill2 = fill2;
    }

    /**
     * Single-colour form: one resource colours the arc, the square and the ring. Because both ids
     * are equal, init lowers the ring to alpha 64 so it shows as a faint track.
     */
    public void init(int w, int h, int arc_size, int border_size, int resid1, float from_angle, float sweep_angle){
        init(w, h, arc_size, border_size, resid1, resid1, from_angle, sweep_angle);
    }

    /**
     * Colours come from resource ids through Context.getColor. On older platforms that lack this
     * method, the NoSuchMethodError catch falls back to Resources.getColor.
     */
    public void init(int w, int h, int arc_size, int border_size, int resid1, int resid2, float from_angle, float sweep_angle){
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        this.w = w;
        this.h = h;
        mCanvas = new Canvas(bitmap);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        try{
            mPaint.setColor(mContext.getColor(resid1));
        }catch(NoSuchMethodError e){
            mPaint.setColor(mContext.getResources().getColor(resid1));
        }
        mPaint.setStrokeWidth(arc_size);
        mPaint.setAlpha(255);
        oval = new RectF();
        mPaint.setStyle(Paint.Style.STROKE);
        // Insets by arc_size on each side so the stroke, which is centred on the oval's edge,
        // stays inside the view. For w = h = 100 and arc_size = 10, the oval spans 10 to 90.
        oval.set(arc_size, arc_size, w-arc_size, h-arc_size);

        mPaint3 = new Paint();
        mPaint3.setAntiAlias(true);
        try{
            mPaint3.setColor(mContext.getColor(resid1));
        }catch(NoSuchMethodError e){
            mPaint3.setColor(mContext.getResources().getColor(resid1));
        }
        mPaint3.setAlpha(255);
        oval3 = new RectF();
        // Keeps the middle 40 percent of the view: with w = 100 the square runs from 30 to 70.
        // mPaint3 keeps Paint's default FILL style, so the square is drawn solid.
        oval3.set((int)(w*0.3), (int)(h*0.3), w-(int)(w*0.3), h-(int)(h*0.3));

        fromAngle = from_angle;
        sweepAngle = sweep_angle;
        // Equal start and sweep values are read as a full circle. A start and sweep of 270 give a
        // sweep of 630, and drawArc draws the whole oval for any sweep of 360 or more.
        if(fromAngle == sweepAngle){
            sweepAngle = fromAngle + 360;
        }

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        try{
            mPaint2.setColor(mContext.getColor(resid2));
        }catch(NoSuchMethodError e){
            mPaint2.setColor(mContext.getResources().getColor(resid2));
        }
        if(resid2 == resid1){
            mPaint2.setAlpha(64);
        }
        mPaint2.setStrokeWidth(border_size);
        oval2 = new RectF();
        mPaint2.setStyle(Paint.Style.STROKE);
        oval2.set(arc_size, arc_size, w-arc_size, h-arc_size);

        mPaint_fill = new Paint();
        mPaint_fill.setAntiAlias(true);
        try{
            mPaint_fill.setColor(mContext.getColor(R.color.background_color));
        }catch(NoSuchMethodError e){
            mPaint_fill.setColor(mContext.getResources().getColor(R.color.background_color));
        }
        mPaint_fill.setAlpha(255);
        oval_fill = new RectF();
        mPaint_fill.setStyle(Paint.Style.FILL);
        oval_fill.set(arc_size, arc_size, w-arc_size, h-arc_size);

        invalidate();
    }

    public void setSweepAngle( float newSweepAngle ){
        sweepAngle = newSweepAngle;
    }
    public float getSweepAngle(){
        return sweepAngle;
    }

    Object anim;

    /**
     * The sweep grows from zero to the distance between the two angles. From 270 to 90 it sweeps
     * 180 degrees, and equal angles sweep a full 360. Below Honeycomb the arc jumps straight to
     * 360.
     */
    public void animateArc( float from_angle, float to_angle, long duration ){
        stopAnim();
        if(!fill && fill2) {
            setBackgroundResource(
                    R.drawable.bg_term_selected);
        }

        setVisibility(View.VISIBLE);
        fromAngle = from_angle;
        sweepAngle = 0;
        invalidate();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            if(from_angle == to_angle){
                to_angle = from_angle + 360;
            }
            // The animator also calls setSweepAngle, but that setter does not redraw. The listener
            // below therefore stores the value again and invalidates on every frame.
            anim = ObjectAnimator.ofFloat(this, "sweepAngle", 0.0f, Math.abs(to_angle-from_angle));
            ((ObjectAnimator) anim).setDuration( duration ); // miliseconds
            ((ObjectAnimator) anim).addUpdateListener( new ValueAnimator.AnimatorUpdateListener(){
                public void onAnimationUpdate(ValueAnimator animation){
                    sweepAngle = (float)animation.getAnimatedValue("sweepAngle");
                    invalidate();
                }
            } );
            ((ObjectAnimator) anim).start();
        }else{
            sweepAngle = 360;
            invalidate();
        }
    }

    RotateAnimation ra;
    Object anim2;
    /**
     * This is the spinner. A quarter-length grow step hands off to startNextAnimation2, and that
     * method's end restarts the grow step stored in anim, so the two alternate until stopAnim
     * hides the view.
     */
    public void animateArc2( float from_angle, long duration ){
        stopAnim();
        if(!fill && fill2) {
            setBackgroundResource(
                    R.drawable.bg_term_selected);
        }

        setVisibility(View.VISIBLE);
        fromAngle = from_angle;
        sweepAngle = 0;
        invalidate();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // The fromAngle values are fixed at the current start, and its listener reads only
            // sweepAngle. So each time this step runs, the arc grows from 5 to 270 degrees,
            // decelerating, from wherever the previous shrink left fromAngle.
            anim = ObjectAnimator.ofPropertyValuesHolder( this, PropertyValuesHolder.ofFloat("fromAngle", fromAngle, fromAngle), PropertyValuesHolder.ofFloat("sweepAngle", 5.0f, 270f) );
            ((ObjectAnimator) anim).setDuration( duration/4 ); // miliseconds
            ((ObjectAnimator) anim).addUpdateListener( new ValueAnimator.AnimatorUpdateListener(){
                public void onAnimationUpdate(ValueAnimator animation){
                    sweepAngle = (float)animation.getAnimatedValue("sweepAngle");
                    invalidate();
                }
            } );
            ((ObjectAnimator) anim).addListener(new Animator.AnimatorListener() {
                public void onAnimationEnd(Animator animation) {
                    startNextAnimation2( animation.getDuration() );
                }
                public void onAnimationCancel(Animator animation) {
                }
                public void onAnimationRepeat(Animator animation) {
                }
                public void onAnimationStart(Animator animation) {
                }
            });
            ((ObjectAnimator) anim).setInterpolator( new DecelerateInterpolator() );
            ((ObjectAnimator) anim).start();

            // Spins the whole view about its centre once per duration, at constant speed and with
            // no end. This runs on top of the arc's own grow and shrink; stopAnim clears it.
            ra = new RotateAnimation(0f, 360f, w*0.5f, h*0.5f);
            ra.setStartOffset(0);
            ra.setDuration(duration);
            ra.setRepeatCount(Animation.INFINITE);
            ra.setInterpolator(new LinearInterpolator());
            startAnimation(ra);

        }else{
            sweepAngle = 360;
            invalidate();
        }
    }

    /**
     * Builds a grow step that also moves fromAngle forward by 90 over the given duration. It then
     * chains to startNextAnimation2, just as the first grow step of animateArc2 does.
     */
    private void startNextAnimation( long duration ){
        if(anim != null) {
            try {
                if (((ObjectAnimator) anim).isRunning() || ((ObjectAnimator) anim).isStarted()) {
                    ((ObjectAnimator) anim).cancel();
                }
            } catch (Exception e) {

            } catch (NoSuchMethodError e) {

            }
        }

        // A hidden view means stopAnim has run, so no new step is built and the chain ends here.
        if(getVisibility() == View.VISIBLE) {
            anim = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("fromAngle", fromAngle, fromAngle + 90), PropertyValuesHolder.ofFloat("sweepAngle", 5.0f, 270f));
            ((ObjectAnimator) anim).setDuration(duration);
            ((ObjectAnimator) anim).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle = (float) animation.getAnimatedValue("sweepAngle");
                    fromAngle = (float) animation.getAnimatedValue("fromAngle");
                    // Keeps fromAngle below 360 once it passes a full turn. With a start of 300, a
                    // value of 390 is stored as 30.
                    if (fromAngle >= 360) {
                        fromAngle -= 360;
                    }
                    invalidate();
                }
            });
            ((ObjectAnimator) anim).addListener(new Animator.AnimatorListener() {
                public void onAnimationEnd(Animator animation) {
                    startNextAnimation2(animation.getDuration());
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                }
            });
            ((ObjectAnimator) anim).start();
        }
    }

    private void startNextAnimation2( long duration ){
        if(anim2 != null) {
            try {
                if (((ObjectAnimator) anim2).isRunning() || ((ObjectAnimator) anim2).isStarted()) {
                    ((ObjectAnimator) anim2).cancel();
                }
            } catch (Exception e) {

            } catch (NoSuchMethodError e) {

            }
        }

        if(getVisibility() == View.VISIBLE) {
            // Shrink step: the sweep falls from 270 to 5 while the start moves forward by 265, so
            // the leading end stays fixed. From a start of 270, the head is at 270+270 = 540 at
            // the beginning and 535+5 = 540 at the end; the tail catches up, and the final 535 is
            // stored as 175.
            anim2 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("fromAngle", fromAngle, fromAngle + 265), PropertyValuesHolder.ofFloat("sweepAngle", 270f, 5.0f));
            ((ObjectAnimator) anim2).setDuration(duration);
            ((ObjectAnimator) anim2).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle = (float) animation.getAnimatedValue("sweepAngle");
                    fromAngle = (float) animation.getAnimatedValue("fromAngle");
                    if (fromAngle >= 360) {
                        fromAngle -= 360;
                    }
                    invalidate();
                }
            });
            ((ObjectAnimator) anim2).addListener(new Animator.AnimatorListener() {
                // When the shrink ends, the grow animator is paused if it is still active and then
                // restarted. This closes the grow-shrink cycle.
                public void onAnimationEnd(Animator animation) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if(anim != null) {
                            try {
                                if (((ObjectAnimator) anim).isRunning() || ((ObjectAnimator) anim).isStarted()) {
                                    ((ObjectAnimator) anim).pause();
                                }
                            }catch(Exception e){

                            }
                        }
                    }
                    // A hidden view means stopAnim cancelled this shrink, so the grow step is not
                    // restarted.
                    if(anim != null && getVisibility() == View.VISIBLE) {
                        ((ObjectAnimator) anim).start();
                    }
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                }
            });
            ((ObjectAnimator) anim2).setInterpolator( new DecelerateInterpolator() );
            ((ObjectAnimator) anim2).start();
        }
    }


    /**
     * Continues from the current sweep toward to_angle and leaves fromAngle unchanged. A target of
     * 0 becomes 5, so a short sliver stays visible.
     */
    public void animateArc( float to_angle, long duration ){
        stopAnim();
        if(!fill && fill2) {
            setBackgroundResource(
                    R.drawable.bg_term_selected);
        }

        setVisibility(View.VISIBLE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // Unlike the three-argument form, this form does not treat equal values as a full
            // turn; only a 0 target is changed.
            if(to_angle == 0){
                to_angle = 5.0f;
            }
            anim = ObjectAnimator.ofFloat(this, "sweepAngle", sweepAngle, to_angle);
            ((ObjectAnimator) anim).setDuration( duration ); // miliseconds
            ((ObjectAnimator) anim).addUpdateListener( new ValueAnimator.AnimatorUpdateListener(){
                public void onAnimationUpdate(ValueAnimator animation){
                    sweepAngle = (float)animation.getAnimatedValue("sweepAngle");
                    invalidate();
                }
            } );
            ((ObjectAnimator) anim).start();
        }else{
            sweepAngle = 360;
            invalidate();
        }
    }

    /**
     * stopAnim leaves the view hidden, so clearArc shows it again with zero sweep. Only the ring,
     * plus the disc or square if enabled, remains.
     */
    public void clearArc(){
        stopAnim();
        setVisibility(View.VISIBLE);
        sweepAngle = 0;
        invalidate();
    }

    /**
     * Cancels both animators and the rotation, and leaves the view invisible. Every animate method
     * sets VISIBLE again before it starts.
     */
    public void stopAnim(){
        setVisibility(View.INVISIBLE); // first, so the end callbacks of the cancelled animators start no next one
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (anim != null) {
                try {
                    if (((ObjectAnimator) anim).isRunning() || ((ObjectAnimator) anim).isStarted()) {
                        ((ObjectAnimator) anim).cancel();
                    }
                } catch (Exception e) {

                }catch(NoSuchMethodError e){

                }
            }
            if (anim2 != null) {
                try {
                    if (((ObjectAnimator) anim2).isRunning() || ((ObjectAnimator) anim2).isStarted()) {
                        ((ObjectAnimator) anim2).cancel();
                    }
                } catch (Exception e) {

                }catch(NoSuchMethodError e){

                }
            }
        }
        // Detaches the RotateAnimation from the view. Cancelling ra as well means it also stops if
        // it was started elsewhere.
        clearAnimation();
        if(ra != null) {
            ra.cancel();
        }

        setVisibility(View.INVISIBLE);
    }


    /**
     * Draws in this order: disc, then ring, then arc, then square. Later shapes paint over earlier
     * ones, so the arc covers the ring wherever they overlap.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(fill && fill2) {
            canvas.drawArc(oval_fill, 270, 360, false, mPaint_fill);
        }
        canvas.drawArc(oval2, 270, 360, false, mPaint2);
        canvas.drawArc(oval, fromAngle, sweepAngle, false, mPaint);
        if(showSquare) {
            canvas.drawRoundRect(oval3, 10, 10, mPaint3);
        }
    }
}
