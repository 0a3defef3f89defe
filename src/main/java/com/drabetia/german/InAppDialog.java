/*
 * Activity shown as a centred, dimmed popup that offers three purchase or unlock choices and
 * returns the chosen one to its caller. onCreate fills the buttons from the intent extras
 * (scenario, price, lang, price2), and onAttachedToWindow then sizes the window from the display
 * metrics and the inherited layout flags. Each button finishes with RESULT_OK and an "action" code
 * of 1, 2 or 3, and carries the incoming scenario along when one was given. The back key and
 * touches outside the popup also finish with RESULT_OK, but with an empty bundle that has no
 * action. A one-shot global layout listener fixes the header and button heights after the first
 * layout pass.
 */
package com.drabetia.german;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InAppDialog extends ActivityClass2 {

    /**
     * Set to true at the start of onCreate and never cleared; it enables both the window sizing
     * and the dismissal on outside touch.
     */
    private boolean isDialog;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isDialog)
            return;

        // Changes the existing decor-view window params in place and pushes them back with
        // updateViewLayout below.
        View root = getWindow().getDecorView();
        WindowManager.LayoutParams newParams = (WindowManager.LayoutParams) root.getLayoutParams();

        // get w x h
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dialog_height = displayMetrics.heightPixels;
        int dialog_width = displayMetrics.widthPixels;
        int max_width;
        int max_height;

        // Three size tiers use the shorter display side. For example, on a 1080x1920 phone at
        // density 3 with neither large flag, the height starts at 1050 and the width at 918; the
        // maximums are 1728 and 864, so the window becomes 864x1050. On a 1600x2560 large2 screen
        // at density 2, the result is 800x860, within the maximums of 960x1120.
        if (isLarge2) {
            dialog_height = (int) (430 * displayMetrics.density);
            dialog_width = (int) (0.5 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
            max_width = (int) (0.6 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
            max_height = (int) (0.7 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
        } else if (SharedClass.isLargeScreen(InAppDialog.this)) {
            dialog_height = (int) (400 * displayMetrics.density);
            if (SharedClass.isLandscape(this))
                dialog_width = (int) (0.65 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
            else
                dialog_width = (int) (0.6 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
            max_width = (int) (0.8 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
            max_height = (int) (0.85 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
        } else {
            dialog_height = (int) (350 * displayMetrics.density);
            dialog_width = (int) (0.85 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));

            max_height = (int) (0.9 * displayMetrics.heightPixels);
            max_width = (int) (0.8 * displayMetrics.widthPixels);
        }

        // Each dimension is clamped to its maximum, so the fixed dp height cannot exceed the
        // screen share on small or short displays.
        dialog_width = (dialog_width <= max_width) ? dialog_width : max_width;
        dialog_height = (dialog_height <= max_height) ? dialog_height : max_height;

        newParams.height = dialog_height;
        newParams.width = dialog_width;

        newParams.gravity = Gravity.CENTER;
        newParams.dimAmount = 0.5f;
        newParams.alpha = 1;
        // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone.
        newParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindowManager().updateViewLayout(root, newParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // Set before super.onCreate, so the flag is already true when any later window or
            // touch callback runs.
            isDialog = true;

            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                SharedClass.appendLog("From InAppDialog: NULL State");
            } else {
                SharedClass.appendLog("From InAppDialog: load Bundle");
                // When the activity is recreated from saved state, it closes at once unless the
                // inherited isLarge flag is set.
                if (!isLarge) {
                    finish();
                    return;
                }
            }

            setContentView(R.layout.popup_dialog);
            ((AutoResizeTextView) findViewById(R.id.popup_title)).setSmaller(true);

            ((TextView) findViewById(R.id.popup_title)).setPaintFlags(((TextView) findViewById(R.id.popup_title)).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

            ((TextView) findViewById(R.id.popup_title)).setText(R.string.pro_title);
            // The first button returns action 1 and forwards the caller's scenario extra when one
            // is present.
            View v = findViewById(R.id.btn1);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent output = new Intent();
                    Bundle b = new Bundle();
                    b.putInt("action", 1);
                    if (getIntent().getStringExtra("scenario") != null) {
                        SharedClass.appendLog("openScenario " + getIntent().getStringExtra("scenario"));
                        b.putString("scenario", getIntent().getStringExtra("scenario"));
                    }
                    output.putExtras(b);
                    setResult(RESULT_OK, output);
                    finish();
                }
            });

            ((TextView) v.findViewById(R.id.popup_btn1)).setText(R.string.ads_unlock);
            ((AutoResizeTextView) v.findViewById(R.id.popup_btn1)).setBtn(true);
            ((TextView) v.findViewById(R.id.popup_btn2)).setText(R.string.unlock_one);

            // The third button returns action 2, and its label shows a price when a non-empty
            // "price" extra is given.
            v = findViewById(R.id.btn3);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent output = new Intent();
                    Bundle b = new Bundle();
                    b.putInt("action", 2);
                    if (getIntent().getStringExtra("scenario") != null) {
                        SharedClass.appendLog("openScenario " + getIntent().getStringExtra("scenario"));
                        b.putString("scenario", getIntent().getStringExtra("scenario"));
                    }
                    output.putExtras(b);
                    setResult(RESULT_OK, output);
                    finish();
                }
            });
            ((TextView) v.findViewById(R.id.popup_btn2)).setText(R.string.check_price);
            // Puts the price in place of "%" in the upgrade_price string; with no price,
            // check_price stays as the label.
            if (getIntent().getStringExtra("price") != null && !getIntent().getStringExtra("price").equals("")) {
                ((TextView) v.findViewById(R.id.popup_btn2)).setText(getString(R.string.upgrade_price).replace("%", getIntent().getStringExtra("price")));
            }
            ((TextView) v.findViewById(R.id.popup_btn1)).setText(R.string.upgrade);
            ((AutoResizeTextView) v.findViewById(R.id.popup_btn1)).setBtn(true);

            // create buttone
            if (getIntent().getStringExtra("lang") != null) {
                // The second button appears only when a "lang" extra is given and returns action
                // 3. Its label uses the string resource named by the lowercased lang followed by
                // "_name".
                v = findViewById(R.id.btn2);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent output = new Intent();
                        Bundle b = new Bundle();
                        b.putInt("action", 3);
                        if (getIntent().getStringExtra("scenario") != null) {
                            SharedClass.appendLog("openScenario " + getIntent().getStringExtra("scenario"));
                            b.putString("scenario", getIntent().getStringExtra("scenario"));
                        }
                        output.putExtras(b);
                        setResult(RESULT_OK, output);
                        finish();
                    }
                });
                ((TextView) v.findViewById(R.id.popup_btn2)).setText(getString(R.string.check_price).replace("%", getString(SharedClass.getResource(InAppDialog.this, getIntent().getStringExtra("lang").toLowerCase() + "_name", "string"))));
                // This label uses the same upgrade_price string, but puts the language name in
                // place of "1" and price2 in place of "2".
                if (getIntent().getStringExtra("price2") != null && !getIntent().getStringExtra("price2").equals("")) {
                    ((TextView) v.findViewById(R.id.popup_btn2)).setText(getString(R.string.upgrade_price).replace("1", getString(SharedClass.getResource(InAppDialog.this, getIntent().getStringExtra("lang").toLowerCase() + "_name", "string"))).replace("2", getIntent().getStringExtra("price2")));
                }
                ((TextView) v.findViewById(R.id.popup_btn1)).setText(R.string.upgrade);
                ((AutoResizeTextView) v.findViewById(R.id.popup_btn1)).setBtn(true);
            } else
                findViewById(R.id.btn2).setVisibility(View.GONE);


            // handle touch outside
            getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                // Touches that reach the decor view, and not the popup, dismiss the dialog in the
                // same way as the back key.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onBackPressed();
                    return true;
                }
            });

            // consume touches inside the popup
            findViewById(R.id.popup_view).setOnTouchListener(new View.OnTouchListener() {
                // Consuming every touch here keeps presses inside the popup from falling through
                // to the decor view's dismiss listener.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // After layout, sizes the header to the measured height of its background and fixes
            // each button's inner label to its current measured height. The listener removes
            // itself only after all the steps succeed, so a failure leaves it in place to retry on
            // the next layout.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, findViewById(R.id.popup_title_bg).getHeight());
                        findViewById(R.id.popup_title_view).setLayoutParams(lp);
                        findViewById(R.id.popup_title_view).setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, findViewById(R.id.btn1).findViewById(R.id.popup_btn1).getHeight());
                        findViewById(R.id.btn1).findViewById(R.id.popup_btn1).setLayoutParams(lp2);

                        lp2 = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, findViewById(R.id.btn2).findViewById(R.id.popup_btn1).getHeight());
                        findViewById(R.id.btn2).findViewById(R.id.popup_btn1).setLayoutParams(lp2);

                        lp2 = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, findViewById(R.id.btn3).findViewById(R.id.popup_btn1).getHeight());
                        findViewById(R.id.btn3).findViewById(R.id.popup_btn1).setLayoutParams(lp2);

                        getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } catch (Exception e) {
                        SharedClass.appendLog(e);
                    }
                }
            });
        } catch (Exception e) {
            // A failure anywhere in setup is only logged, and the activity stays open with
            // whatever parts were already built.
            SharedClass.appendLog(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        SharedClass.appendLog("InAppDialog Destroy ");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedClass.appendLog("code " + requestCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches count only in dialog mode, and they dismiss the dialog through
        // onBackPressed.
        if (isDialog && MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            onBackPressed();
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty bundle, so the caller tells a dismissal from a button
        // press by the missing "action" key.
        Intent output = new Intent();
        Bundle b = new Bundle();
        output.putExtras(b);
        setResult(RESULT_OK, output);
        finish();

        super.onBackPressed();
    }
}
