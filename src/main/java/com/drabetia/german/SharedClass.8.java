package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SharedClass {
    public static String extra_path;
    public static Context mContext;
    public static int dialog_show_count = defaultDialogShowCount;
    public static int session_timeout = default_session_timeout;
    public static int socket_timeout = default_socket_timeout;
    public static String voice_type = "m";

    public static void updateDialogShowCount(Context c) {
        if(dialog_show_count>0){
            dialog_show_count--;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
            editor.putInt("dialog_show_count", dialog_show_count);
            editor.commit();
        }else{
            dialog_show_count=-1;
        }
    }

    public static int testSoundLink(String linkstr){
        if(linkstr.length()>0){
            if(linkstr.startsWith("https")){
                try {
                    URL url = new URL(linkstr);
                    HttpsURLConnection conn1 = (HttpsURLConnection) url.openConnection();
                    conn1.setReadTimeout(session_timeout);
                    conn1.setConnectTimeout(socket_timeout);
                    String agent = System.getProperty("http.agent");
                    int e = agent.indexOf("(");
                    String android_agent = agent.substring(e);
                    String s = "Mozilla/5.0";
                    conn1.setRequestProperty("User-Agent", s + " "+android_agent);
                    conn1.setRequestMethod("GET");
                    conn1.connect();
                    int responseCode1 = conn1.getResponseCode();
                    conn1.disconnect();
                    return responseCode1;
                }catch (Exception ex){
                    appendLog(ex);
                }
            }else{
                try {
                    URL url = new URL(linkstr);
                    HttpURLConnection conn2 = (HttpURLConnection) url.openConnection();
                    conn2.setReadTimeout(session_timeout);
                    conn2.setConnectTimeout(socket_timeout);
                    String agent = System.getProperty("http.agent");
                    int e = agent.indexOf("(");
                    String android_agent = agent.substring(e);
                    String s = "Mozilla/5.0";
                    conn2.setRequestProperty("User-Agent", s + " "+android_agent);
                    conn2.setRequestMethod("GET");
                    conn2.connect();
                    int responseCode2 = conn2.getResponseCode();
                    conn2.disconnect();
                    return responseCode2;
                }catch (Exception e){
                    appendLog(e);
                }
            }
        }
        return -1;
    }

    // Logging is disabled.
    public static void appendLog(String s){
    }

    public static void setContext(Context context){
        mContext = context;
    }

    public static void clearAllSoundFiles(String path){
        try {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile() && file.exists()){
                        String filepath = file.getName();
                        if(filepath.endsWith(".wav")){
                            file.delete();
                        }
                    }
                }
            }
        }catch (Exception e){
            appendLog(e);
        }
    }

    public static void clearAllProcessedSoundFiles(){
        File dir = new File(extra_path);
        try {
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile() && file.exists()) {
                        String filepath = file.getName();
                        if (filepath.endsWith("_2.wav")) {
                            file.delete();
                        }
                        if (filepath.endsWith("_3.wav")) {
                            file.delete();
                        }
                    }
                }
            }
        }catch (Exception e){
            appendLog(e);
        }
    }

    public static void clearAllSoundFiles2(String path){
        File dir = new File(path);
        try {
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            }
        }catch (Exception e){
            appendLog(e);
        }
    }

    public static boolean hasGenderVoice(String language){
        return  ((language.equals("en_US"))||
                (language.equals("en"))||
                (language.equals("de"))||
                (language.equals("fr"))||
                (language.equals("it"))||
                (language.equals("ja"))||
                (language.equals("zh_Hans"))||
                (language.equals("zh_Hant"))
        );
    }

    public static boolean hasGender(String language){
        return  ((language.equals("de"))||
                (language.equals("ja"))
        );
    }

    public static void setVoiceType(Context c, String v){
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(c).edit();
        e.putString("voice_type", v);
        e.commit();
        voice_type = v;
    }

    public static void setShowCard(Context context, boolean b){
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("show_card", b);
        e.commit();
    }

    public static boolean getShowCard(Context context){
        boolean b = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_card", false);
        return b;
    }

    static class StreamDrawable extends Drawable {
        private final RectF mRect = new RectF();
        private final BitmapShader mBitmapShader;
        private final Paint mPaint;
        private final float mCornerRadius;
        private final int mMargin;

        private static final boolean USE_VIGNETTE = true;

        StreamDrawable(Bitmap bitmap, float cornerRadius, int margin) {
            mCornerRadius = cornerRadius;
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setShader(mBitmapShader);
            mMargin = margin;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);

            if (USE_VIGNETTE) {
                RadialGradient vignette = new RadialGradient(
                        mRect.centerX(), mRect.centerY() * 1.0f / 0.7f, mRect.centerX() * 1.3f,
                        new int[]{0, 0, 0x7f000000}, new float[]{0.0f, 0.7f, 1.0f},
                        Shader.TileMode.CLAMP);

                Matrix oval = new Matrix();
                oval.setScale(1.0f, 0.7f);
                vignette.setLocalMatrix(oval);

                mPaint.setShader(new ComposeShader(mBitmapShader, vignette, PorterDuff.Mode.SRC_OVER));
            }
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mPaint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static void setTint(final Context context, final ImageView imageView, int id, final int attr, final int color, final int pressedColor, boolean touch) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, id).getConstantState().newDrawable().mutate());
                if(touch) {
                    imageView.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                    imageView.setOnTouchListener(new ImageView.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent motionEvent) {
                            if((motionEvent.getAction()==MotionEvent.ACTION_UP)||(motionEvent.getAction()==MotionEvent.ACTION_CANCEL)) {
                                    ImageView v_img = (ImageView) v;
                                    v_img.clearColorFilter();
                                    v_img.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                            }else{
                                    ImageView v_img = (ImageView) v;
                                    v_img.clearColorFilter();
                                    v_img.setColorFilter(context.getResources().getColor(pressedColor), PorterDuff.Mode.SRC_IN);
                            }
                            return false;
                        }
                    });

                    View parent = (View) imageView.getParent();
                    parent.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent motionEvent) {
                            imageView.dispatchTouchEvent(motionEvent);
                            return false;
                        }
                    });
                }else{
                    imageView.clearColorFilter();
                    imageView.setColorFilter(context.getResources().getColor(color));
                }

            } else {
                Drawable drawable = null;
                try {
                    drawable = ContextCompat.getDrawable(context, id);
                } catch (Exception e) {
                    drawable = AppCompatDrawableManager.get().getDrawable(context, id);
                }
                if (drawable != null) {
                    drawable = drawable.getConstantState().newDrawable().mutate();
                    try{
                        Bitmap backgroundBitmap = ((BitmapDrawable) drawable).getBitmap();
                        float ws = context.getResources().getDimension(R.dimen.native_ads_icon_size2);

                        if ((drawable.getIntrinsicWidth() > context.getResources().getDimension(R.dimen.native_ads_icon_size2)) || (drawable.getIntrinsicHeight() > context.getResources().getDimension(R.dimen.native_ads_icon_size2))) {
                            float scale_factor = ws * 1.00f / (float) drawable.getIntrinsicWidth();
                            int h = Math.round(drawable.getIntrinsicHeight() * scale_factor);
                            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, (int) ws, h, false);
                            drawable = new BitmapDrawable(context.getResources(), backgroundBitmap);
                        }
                    }catch (Exception e){
                    }

                    if (drawable == null) {
                        imageView.setImageResource(id);
                    } else {
                        drawable = DrawableCompat.wrap(drawable);
                        if(touch) {
                            DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(attr));
                        }else{
                            DrawableCompat.setTint(drawable, context.getResources().getColor(color));
                        }
                        imageView.setImageDrawable(drawable);
                    }
                } else {
                    imageView.setImageResource(id);
                }
            }
            return;
        }catch (Exception e){
            imageView.setImageResource(id);
            return;
        }
    }

    public static void setTint(final Context context, final ImageView imageView, final Drawable drawable, final int attr, final int color, final int pressedColor, boolean touch) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(drawable);
            if(touch) {
                imageView.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                imageView.setOnTouchListener(new ImageView.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if ((motionEvent.getAction() == MotionEvent.ACTION_UP) || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                                ImageView v_img = (ImageView) v;
                                v_img.clearColorFilter();
                                v_img.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                        } else {
                                ImageView v_img = (ImageView) v;
                                v_img.clearColorFilter();
                                v_img.setColorFilter(context.getResources().getColor(pressedColor), PorterDuff.Mode.SRC_IN);
                        }
                        return false;
                    }
                });

                View parent = (View) imageView.getParent();
                parent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        imageView.dispatchTouchEvent(motionEvent);
                        return false;
                    }
                });
            }else{
                imageView.clearColorFilter();
                imageView.setColorFilter(context.getResources().getColor(color));
            }

        }else {
            Drawable drawable1 = drawable.getConstantState().newDrawable().mutate();
            try{
                Bitmap backgroundBitmap = ((BitmapDrawable) drawable1).getBitmap();
                float ws = context.getResources().getDimension(R.dimen.native_ads_icon_size2);

                if ((drawable1.getIntrinsicWidth() > context.getResources().getDimension(R.dimen.native_ads_icon_size2)) || (drawable1.getIntrinsicHeight() > context.getResources().getDimension(R.dimen.native_ads_icon_size2))) {
                    float scale_factor = ws * 1.00f / (float) drawable1.getIntrinsicWidth();
                    int h = Math.round(drawable1.getIntrinsicHeight() * scale_factor);
                    backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, (int) ws, h, false);
                    drawable1 = new BitmapDrawable(context.getResources(), backgroundBitmap);
                }
            }catch (Exception e){
            }

            if (drawable1 != null) {
                Drawable drawable2 = DrawableCompat.wrap(drawable1);
                if(touch) {
                    DrawableCompat.setTintList(drawable2, context.getResources().getColorStateList(attr));
                }else{
                    DrawableCompat.setTint(drawable2, context.getResources().getColor(color));
                }
                imageView.setImageDrawable(drawable2);
            }
        }
    }

    public static void shareItem(Activity activity, String subject, String text){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = text + "\n" + getShareLink2(activity);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if(Build.VERSION.SDK_INT>=24) {
            sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,getIconFile(activity));
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.share)));
    }

}
