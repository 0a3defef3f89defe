package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

public class SharedClass {
    public static Activity currentActivity;
    public static boolean auto_play = true;
    public static String default_lang, default_country, feedback_email;
    public static int share_col_count = 2;
    public static int dialog_show_count = defaultDialogShowCount;
    public static BillingController biller;

    public static void openCloseDialog(final Activity a) {
        final LayoutInflater inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.center_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setView(v);

        v.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        v.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);

        TextView msg = (TextView) v.findViewById(R.id.dialog_msg);
        msg.setText(R.string.exit_msg);

        builder.setNegativeButton(a.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(a.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                a.finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static HashMap<String, String> getShareList(final Activity a, boolean rate) {
        if (isLargeScreen(a))
            share_col_count = 3;


        String[] shareItems = a.getResources().getStringArray(R.array.sharing_array);
        HashMap<String, String> list = new HashMap<String, String>();

        for (int i = 0; i < shareItems.length; i++) {
            if (shareItems[i].equals("twitter")) {
                if (isExist(a.getString(R.string.twit_name), a))
                    list.put(shareItems[i], a.getString(R.string.twit_name));
            } else if (shareItems[i].equals("weibo")) {
                if (isExist(a.getString(R.string.weibo_name), a))
                    list.put(shareItems[i], a.getString(R.string.weibo_name));
            } else if (shareItems[i].equals("message")) {
                if (a.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    final PackageManager pm = a.getPackageManager();
                    Uri smsUri = Uri.parse("smsto:" + "1234");
                    final Intent in = new Intent(Intent.ACTION_SENDTO, smsUri);
                    in.putExtra("sms_body", "test");
                    final List<ResolveInfo> resInfo = pm.queryIntentActivities(in, 0);
                    if (resInfo.size() > 0) {
                        list.put(shareItems[i], resInfo.get(0).activityInfo.packageName);
                    }
                }
            } else if (shareItems[i].equals("mail")) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:"));
                final List<ResolveInfo> resInfo = a.getPackageManager().queryIntentActivities(emailIntent, 0);
                if (resInfo.size() > 0) {
                    list.put(shareItems[i], resInfo.get(0).activityInfo.packageName);
                }

            }else if (shareItems[i].equals("copy")) {
                if (rate)
                    list.put(shareItems[i], shareItems[i]);
            } else {
                list.put(shareItems[i], shareItems[i]);
            }
        }
        return list;
    }

    public static boolean isExist(String packageName, Context c) {
        PackageManager packageManager = c.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Drawable getRoundedBg(Bitmap bmp, float radius, int c) {
        return new StreamDrawable(bmp, radius, c);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight && width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final float heightRatio = (float) height / (float) reqHeight;
            final float widthRatio = (float) width / (float) reqWidth;

            // Use the ratio of the shorter side.
            if (width > height) {
                inSampleSize = Math.round(heightRatio);
            } else
                inSampleSize = Math.round(widthRatio);
        }
        // Round down to a power of two
        if ((-1 * inSampleSize & inSampleSize) != inSampleSize) {
            inSampleSize = (int) Math.pow(2, Math.floor(Math.log10(inSampleSize) / Math.log10(2)));
        }
        SharedClass.appendLog(height + " " + reqHeight + " calculateInSampleSize " + inSampleSize);
        return inSampleSize;
    }


    public static Bitmap createOutline(final Bitmap original, float outlineSize) {

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(outlineSize, BlurMaskFilter.Blur.NORMAL));
        return original.extractAlpha(paint, null);

    }

    public static Bitmap createShader(final Bitmap original, int shaderColour) {
        final Paint paint = new Paint();
        paint.setColor(shaderColour);

        final BitmapDrawable d = new BitmapDrawable(original);
        final Bitmap drawBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(drawBitmap);
        c.drawBitmap(original.extractAlpha(), 0, 0, paint);
        return drawBitmap;
    }

    public static Bitmap createShader(final Bitmap original, int shaderColour, View v) {
        final Paint paint = new Paint();
        paint.setColor(shaderColour);
        final Bitmap drawBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(drawBitmap);
        Bitmap scaled = Bitmap.createScaledBitmap(original, v.getWidth(), v.getHeight(), false);
        c.drawBitmap(scaled.extractAlpha(), 0, 0, paint);
        return drawBitmap;
    }

    public static Bitmap getNinePatchBmp(Context c, int source, View v) {
        NinePatchDrawable npatch;
        npatch = (NinePatchDrawable) c.getResources().getDrawable(source);
        npatch.setBounds(new Rect(0, 0, v.getWidth(), v.getHeight()));
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(bmp);
        npatch.draw(bmpCanvas);
        return bmp;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, float reqWidth, float reqHeight) {
        Bitmap b = null;
        try { 
            InputStream fin = res.openRawResource(resId); 
            final BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            b = BitmapFactory.decodeStream(fin, null, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            if (b != null) {
                SharedClass.appendLog("not null temp bmp");
                if (!b.isRecycled()) {
                    SharedClass.appendLog("recycle");
                    b.recycle();
                    b = null;
                    System.gc();
                }
            }
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            fin.reset();
            b = BitmapFactory.decodeStream(fin, null, options);
            if (b == null)
                SharedClass.appendLog("null  bmp");
        } catch (Exception e) {
            SharedClass.appendLog(e);
            return null;
        }
        return b;
    }


    public static boolean openInAppDialog(Activity a) {
        if (a!= null) {
            if(dialog_show_count<=1){
                Intent i = new Intent(a, InAppDialog2.class);
                if(biller!=null){
                    i.putExtra("price",biller.getPrice());
                    i.putExtra("price_num",biller.getPriceNum());
                    i.putExtra("currency",biller.getCurrecny());
                }
                boolean hasAds= false;
                i.putExtra("has_ads", hasAds);
                if (isLargeScreen(a) && Build.VERSION.SDK_INT >= 18) {
                    a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);	// keep the current orientation
                }
                a.startActivityForResult(i, 1000);
                SharedClass.slideInTransition(a, true);
                return true;
            }else{
                updateDialogShowCount(a);
                return false;
            }
        }
        return false;
    }
    public static void openInAppDialog(Activity a, Handler handler, String openScenraio) {
        if (a!= null) {
            Intent i = new Intent(a, InAppDialog2.class);
            i.putExtra("scenario", openScenraio);
            if(biller!=null){
                 i.putExtra("price",biller.getPrice());
                    i.putExtra("price_num",biller.getPriceNum());
                i.putExtra("currency",biller.getCurrecny());
            }
            a.startActivityForResult(i, 400);
            SharedClass.slideInTransition(a, true);
        }
    }
    public static void openInAppDialog(Activity a, Handler handler) {
        if (a!= null) {
            Intent i = new Intent(a, InAppDialog2.class);
            if(biller!=null){
                i.putExtra("price",biller.getPrice());
                i.putExtra("price_num",biller.getPriceNum());
                i.putExtra("currency",biller.getCurrecny());
            }
            a.startActivityForResult(i, 400);
            SharedClass.slideInTransition(a, true);
            return;
        }
        currentActivity = a;
        final String lang = getLearnLanguageSetting(currentActivity);
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = currentActivity;
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            float density = currentActivity.getResources().getDisplayMetrics().density;
            final LayoutInflater inflater = (LayoutInflater) currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.center_dialog, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setView(v);
            builder.setTitle(R.string.pro_title);

            v.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            v.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);

            TextView msg = (TextView) v.findViewById(R.id.dialog_msg);
            msg.setVisibility(View.GONE);
            msg.setPadding(0, 0, 0, (int) (10 * density));


            ViewGroup wrapper = (ViewGroup) v.findViewById(R.id.wrapper_content);
            final AlertDialog dialog = builder.create();
            Button btn = (Button) inflater.inflate(R.layout.btn, null, false);
            btn.setText(R.string.check_price);
            if (biller != null && !biller.getPrice().equals(""))
                btn.setText(currentActivity.getString(R.string.upgrade_price).replace("%", biller.getPrice()));

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    purchase(lang);
                }
            });
            wrapper.addView(btn);

            btn = (Button) inflater.inflate(R.layout.btn, null, false);
            btn.setText(R.string.ads_unlock);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showAds(handler);
                }
            });
            wrapper.addView(btn, 0);

            btn = (Button) inflater.inflate(R.layout.btn, null, false);
            btn.setText(R.string.cancel);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            wrapper.addView(btn);
            dialog.show();
        } catch (Exception e) {
        }
    }

    public static void purchase(String c) {
        if(biller!=null)
            biller.startPurchase();
    }

    public static void showAds(Handler handler) {
        boolean connected = false;
        android.net.ConnectivityManager cm =
                (android.net.ConnectivityManager) currentActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);

        android.net.NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.isConnected())
                connected = true;
        }
        if (connected) {
            if (handler != null) {
                Message msg = new Message();
                handler.sendMessage(msg);
            }
        } else {
            Toast.makeText(currentActivity, R.string.error_ads, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean showAds2(Handler mShowAdsHandler, Context context) {
        boolean isConnected = false;
        if (dialog_show_count>0) {            
            updateDialogShowCount(context);
        } else {
            if (mShowAdsHandler != null) {
                Message msg = new Message();
                msg.obj = true;
                mShowAdsHandler.sendMessage(msg);
                isConnected = true;
            }
        }
        return isConnected;
    }

    public static void showAds(Handler handler, String openScenario) {
        boolean connected = false;
        ConnectivityManager cm =
                (ConnectivityManager) currentActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.isConnected())
                connected = true;
        }
        appendLog("openScenario " + openScenario);

        if (connected) {
            if (handler != null) {
                Message msg = new Message();
                msg.obj = openScenario;
                handler.sendMessage(msg);
            }
        } else {
            Toast.makeText(currentActivity, R.string.error_ads, Toast.LENGTH_SHORT).show();
        }
    }

   public static void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                ((ImageView) view).getDrawable().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    public static void playSound(Context c,int resid) {
        playSound(c,resid, null);
    }
    public static void playSound(final Context c, final int resid, final Handler h) {

        if(!auto_play)
        {
            if (h != null) {
                    Message msg = new Message();
                    h.sendMessage(msg);
                }
            return;
        }
            
        AudioManager audio = null;
        audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                if (h != null) {
                    Message msg = new Message();
                    h.sendMessage(msg);
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if (h != null) {
                    Message msg = new Message();
                    h.sendMessage(msg);
                }
                break;
            default:
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try{
                            MediaPlayer mp = MediaPlayer.create(c, resid);                      
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                       if (h != null) {
                                            Message msg = new Message();
                                            h.sendMessage(msg);
                                        }                                
                                    mp.release();
                                }
                            });
                            mp.start();
                         }catch(Exception e){
                            SharedClass.appendLog(e);
                         }
                    }
                };
                Thread thread = new Thread(r);
                thread.start();
                break;

        }
    }

    
    public static Uri getIconFile(Context c) {
        AssetManager assetManager = c.getAssets();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                String str = Environment.getExternalStorageDirectory() + "/Android/data/" + c.getPackageName();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    str = c.getExternalFilesDir(null).getPath().replace("/files", "");
                File file = new File(str + "/logo.png");
                SharedClass.appendLog("icon path " + str);
                if (file.exists() && file.length() != 20256)
                    file.delete();

                if (!file.exists()) {
                    file.getParentFile().mkdir();
                    InputStream is;
                    try {
                        is = assetManager.open("logo.png");

                        OutputStream os = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = is.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                        }
                        is.close();
                        os.flush();
                        os.close();
                        SharedClass.appendLog("icon created");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                if (Build.VERSION.SDK_INT>=24) {
                    return FileProvider.getUriForFile(c, "com.drabetia.german.fileProvider", file);
                } else {
                    return Uri.fromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isExceptional(Context c, String keyword, String sound_lang, String learnlang) {
        if (sound_lang.startsWith("zh"))
            sound_lang = "zh";
        String[] exTerms = c.getResources().getStringArray(R.array.array_exception_terms);
        for (int i = 0; i < exTerms.length; i++) {
            if (exTerms[i].equals(learnlang + "_" + keyword))
                return true;
        }

        String[] exSounds = c.getResources().getStringArray(R.array.array_exception_sound);
        for (int i = 0; i < exSounds.length; i++) {
            if (exSounds[i].equals(sound_lang + "_" + keyword))
                return true;
        }
        return false;
    }

    public static boolean isExceptional(Context c, TermBean term, String sound_lang, String learnlang) {

        if (term.getTitle(sound_lang).trim().length() <= 0 || term.getTitle(learnlang).trim().length() <= 0)
            return true;

        return false;
    }
    public static boolean isExceptional(Context c, Term term) {      
        if (term.getTerm().trim().length() <= 0 || term.getTranslate().trim().length() <= 0)
            return true;

        return false;
    }

    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    public static void sendFeedback(final Context context) {
        String subject = context.getString(R.string.feedback_email);
        subject = subject.replace("$2", context.getString(R.string.app_name2) + " (" + context.getString(R.string.de_name) + ")");
        subject = subject.replace("$1", context.getString(R.string.feedback));

        sendFeedback(context, subject);
    }

    public static void sendFeedback(final Context context, String subject) {
        try {
            String deviceManufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(deviceManufacturer)) {
                model = capitalize(model);
            } else {
                model = capitalize(deviceManufacturer) + " " + model;
            }

            String body = context.getString(R.string.debug_msg) + "\n---------------------------------------------------";
            body += "\nApp version: " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            body += "\nModel: " + model;
            body += "\nOS version: " + Build.VERSION.RELEASE;
            body += "\nUser language: " + SharedClass.getPreferredLanguageSetting(context);
            body += "\nLearning language: " + SharedClass.getLearnLanguageSetting(context);
            body += "\nDevice language: " + SharedClass.default_lang;
            body += "\nISO Country Code: " + SharedClass.default_country;
            body += "\n\n";
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{feedback_email});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            emailIntent.setData(Uri.parse("mailto:" + feedback_email));
            context.startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
