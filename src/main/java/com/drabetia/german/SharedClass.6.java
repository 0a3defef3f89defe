package com.drabetia.german;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import java.io.File;
import java.util.HashMap;

public class SharedClass {
    public static String appLink;
    public static String homePage;

    public static String setZipPath2(Context context, String language) {
        String extPath = "";
        if (language.startsWith("zh")) language = "zh";
        boolean ext = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/";
                if (android.os.Build.VERSION.SDK_INT >= 8)
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/";
                ext = true;
            } catch (Exception e) {
            }
        }
        int zippedLangSize = context.getResources().getInteger(getResource(context, language + "_size_zipped", "integer"));
        context.getResources().getInteger(getResource(context, language + "_size", "integer"));

        double internal = (double) AvailableSpaceHandler.getInternalAvailableSpaceInBytes() * 1.0;
        double external = (double) AvailableSpaceHandler.getExternalAvailableSpaceInBytes(context) * 1.0;
        // require 10% more free space than the zipped size
        if (ext && external > zippedLangSize * 1.1) {
            try {
                File path = new File(extPath);
                if (!path.exists()) path.mkdirs();
                return extPath;
            } catch (Exception e) {
            }
        }
        if (internal > zippedLangSize * 1.1) {
            extPath = "/data/data/" + context.getPackageName() + "/";
            File path = new File(extPath);
            if (!path.exists()) path.mkdirs();
            return extPath;
        }
        return "";
    }

    //check extra sound
    public static boolean hasExtraSoundFile(Context context, String language) {
        boolean extra = false;
        if (language.startsWith("zh")) language = "zh";

        String state = Environment.getExternalStorageState();
        SharedClass.appendLog(state + " hasExtraSoundFile " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                String extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/sound/" + language + "/";
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/sound/" + language + "/";
                }
                File path = new File(extPath);
                extra = path.exists();
            } catch (Exception e) {
            }
        }
        if (!extra) {
            File path = new File("/data/data/" + context.getPackageName() + "/sound/" + language + "/");
            if (path.exists()) extra = true;
        }
        return extra;
    }

    public static String setSoundPath2(Context context, String lang) {
        if (lang.contains("_")) lang = lang.substring(0, lang.indexOf("_"));
        else if (lang.contains("-")) lang = lang.substring(0, lang.indexOf("-"));

        String state = Environment.getExternalStorageState();
        SharedClass.appendLog(state + " setSoundPath " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                String extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/sound/" + lang + "/";
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/sound/" + lang + "/";
                }
                File path = new File(extPath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                return extPath;
            } catch (Exception e) {
            }
        }
        String path = "/data/data/" + context.getPackageName() + "/sound/";
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        return path + lang + "/";
    }

    public static String getExtraSoundFilePath(Context context, String lang) {
        if (lang.contains("_")) lang = lang.substring(0, lang.indexOf("_"));
        else if (lang.contains("-")) lang = lang.substring(0, lang.indexOf("-"));
        String state = Environment.getExternalStorageState();
        SharedClass.appendLog(state + " getExtraSoundFilePath " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                String extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/sound/" + lang + "/";
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/sound/" + lang + "/";
                }
                File path = new File(extPath);
                if (path.exists()) return extPath;
            } catch (Exception e) {
            }
        }
        //internal extra
        String path = "/data/data/" + context.getPackageName() + "/sound/" + lang + "/";
        File fPath = new File(path);
        if (fPath.exists()) {
            return path;
        }
        return setSoundPath2(context, lang);
    }

    public static String setSoundPath(Context context, String language) {
        String extPath = "";
        if (language.startsWith("zh")) language = "zh";

        String state = Environment.getExternalStorageState();
        SharedClass.appendLog(state + " setSoundPath " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        boolean ext = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/sound/";
                if (android.os.Build.VERSION.SDK_INT >= 8)
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/sound/";
                ext = true;
            } catch (Exception e) {
            }
        }
        int langSize = context.getResources().getInteger(getResource(context, language + "_size", "integer"));

        double internal = (double) AvailableSpaceHandler.getInternalAvailableSpaceInBytes() * 1.0;
        double external = (double) AvailableSpaceHandler.getExternalAvailableSpaceInBytes(context) * 1.0;
        // require 10% more free space than the language size
        if (ext && external > langSize * 1.1) {
            try {
                File path = new File(extPath);
                if (!path.exists()) path.mkdirs();
                return extPath + language + "/";
            } catch (Exception e) {
            }
        }
        if (internal > langSize * 1.1) {
            String intPath = "/data/data/" + context.getPackageName() + "/sound/";
            File path = new File(intPath);
            if (!path.exists()) path.mkdirs();
            return intPath + language + "/";
        }
        String message = context.getString(R.string.msg_no_space);
        Toast.makeText(context, message.replace("%", "" + (double) langSize * 1.1), Toast.LENGTH_SHORT).show();
        return "";
    }

    public static String setSoundPath(Context context, String language, String root) {
        if (language.startsWith("zh")) language = "zh";
        File path = new File(root + "sound/");
        if (!path.exists()) {
            path.mkdirs();
        }
        return root + "sound/" + language + "/";
    }

    public static boolean isExtraLang(Context context, String language) {
        String[] extraLang = context.getResources().getStringArray(R.array.array_language_extra);
        for (String languageName : extraLang) {
            if (languageName.equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    public static void openDict(final Activity v, final String packageDict) {
        try {
            if (isExist(packageDict, v)) {
                SharedClass.sendTrackerEvent(v, "App Corner action", "Launch Dictionary App", "" + Build.VERSION.RELEASE, 1);
                Intent launchIntent = v.getPackageManager().getLaunchIntentForPackage(packageDict);
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    v.startActivity(launchIntent);//null pointer check in case package name was not found
                }
            } else {
                sendTrackerEvent(v, "App Corner action", "Go to App Store", "" + Build.VERSION.RELEASE, 1);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        openNewApp(v, packageDict);
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                alertDialogBuilder.setMessage(R.string.dict_msg);
                alertDialogBuilder.setPositiveButton(v.getString(R.string.dict_option_ok), okListener);
                alertDialogBuilder.setNeutralButton(v.getString(R.string.dict_option_later), cancelListener);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public static void openNewApp(final Activity v, final String packageName) {
        try {
            sendTrackerEvent(v, "Track rating", "Go to App Store New App", "", 1);
            v.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getString(R.string.market_link) + packageName)));
        } catch (Exception e) {
            // market link failed, now open browser
            final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(SharedClass.homePage));
            // build custom tab
            if (Build.VERSION.SDK_INT >= 18) {
                final Bundle extras = new Bundle();
                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", v.getResources().getColor(R.color.theme_color));
                intent.putExtras(extras);
            }
            v.startActivity(intent);
        }
    }

    public static boolean checkUpdateInformation(final Activity v, HashMap<String, String> mapUpdate, boolean forceToShowMessage) {
        // false once a forced download or update dialog is prepared
        boolean canContinue = true;
        String appLink = "";
        boolean dialogShown = false;

        int appUpdate = -1, newAppUpdate = -1, minOS = 0;

        String message;
        if (mapUpdate.containsKey("appUpdate")) {
            appUpdate = Integer.parseInt(mapUpdate.get("appUpdate"));
        }
        if (mapUpdate.containsKey("newAppUpdate")) {
            newAppUpdate = Integer.parseInt(mapUpdate.get("newAppUpdate"));
        }
        if (mapUpdate.containsKey("minOS")) {
            minOS = Integer.parseInt(mapUpdate.get("minOS"));
        }
        if (mapUpdate.containsKey("appLink")) {
            appLink = mapUpdate.get("appLink");
        }

        if (Build.VERSION.SDK_INT >= minOS && minOS > 0) {
            if (newAppUpdate > 0 && appLink.length() > 0 && !SharedClass.isExist(appLink, v)) {
                message = mapUpdate.get("newAppMessage");
                final String downloadLink = mapUpdate.get("appLink");
                if (message == null) {
                    if (newAppUpdate == 1)
                        message = v.getString(R.string.upgrade_alert);
                    else
                        message = v.getString(R.string.upgrade_alert_force);
                }
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v);
                    alertDialogBuilder.setTitle(R.string.upgrade_title);
                    if (newAppUpdate != 2) {
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                sendTrackerEvent(v, "Track rating", "Tap Download New App", "1", 1);
                                openNewApp(v, downloadLink);
                            }
                        };
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sendTrackerEvent(v, "Track rating", "Cancel Download New App", "1", 1);
                                dialog.cancel();
                            }
                        };
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton(v.getString(R.string.ok), okListener);
                        alertDialogBuilder.setNeutralButton(v.getString(R.string.download_later), cancelListener);
                    } else {
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                sendTrackerEvent(v, "Track rating", "Tap Download New App", "2", 1);
                                openNewApp(v, downloadLink);
                                Intent intent = new Intent();
                                v.setResult(Activity.RESULT_OK, intent);
                                Bundle b = new Bundle();
                                b.putBoolean("close", true);
                                intent.putExtras(b);
                                v.finish();
                            }
                        };
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setNeutralButton(v.getString(R.string.ok), okListener);
                        canContinue = false;
                    }
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    if (newAppUpdate == 2) {
                        alertDialog.setCancelable(false);
                    } else {
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                sendTrackerEvent(v, "Track rating", "Cancel Download New App", "1", 1);
                            }
                        });
                    }

                    dialogShown = true;
                    alertDialog.show();

                } catch (Exception e) {
                    appendLog(e);
                }
            } else if (appUpdate > 0 && mapUpdate.containsKey("appUpdate")) {
                String currVersion;
                currVersion = "";
                try {
                    currVersion = v.getPackageManager().getPackageInfo(v.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    appendLog(e);
                }
                // becomes false when the published version is newer than the installed one
                boolean available = true;
                if (!currVersion.equals(mapUpdate.get("version")) && (appUpdate > 0 || forceToShowMessage)) {
                    //update logic
                    if (!currVersion.equals("")) {
                        String[] availableVerStrs = mapUpdate.get("version").split("\\.");
                        String[] appVerStrs = currVersion.split("\\.");
                        if (availableVerStrs.length != appVerStrs.length) {
                            for (int i = 0; i < Math.max(availableVerStrs.length, appVerStrs.length); i++) {
                                int availableVer = 0;
                                int appVer = 0;
                                if (i < availableVerStrs.length)
                                    availableVer = Integer.parseInt(availableVerStrs[i]);
                                if (i < appVerStrs.length)
                                    appVer = Integer.parseInt(appVerStrs[i]);
                                if (availableVer > appVer) {
                                    available = false;
                                    break;
                                } else if (availableVer < appVer) {
                                    break;
                                }
                            }
                        } else if (Integer.parseInt(availableVerStrs[0]) > Integer.parseInt(appVerStrs[0])) {
                            available = false;
                        } else if (Integer.parseInt(availableVerStrs[0]) == Integer.parseInt(appVerStrs[0])) {
                            if (Integer.parseInt(availableVerStrs[1]) > Integer.parseInt(appVerStrs[1])) {
                                available = false;
                            } else if (Integer.parseInt(availableVerStrs[1]) == Integer.parseInt(appVerStrs[1])) {
                                if (Integer.parseInt(availableVerStrs[2]) > Integer.parseInt(appVerStrs[2])) {
                                    available = false;
                                }
                            }
                        }
                    } else {
                        available = false;
                    }
                    if (!available) {
                        message = v.getString(R.string.update_alert).replace("$", mapUpdate.get("version"));

                        try {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v);
                            alertDialogBuilder.setTitle(R.string.update_title);
                            if (appUpdate != 2) {
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        sendTrackerEvent(v, "Track rating", "Tap Update App", "1", 1);
                                        routeToAppStore2(v);
                                    }
                                };
                                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sendTrackerEvent(v, "Track rating", "Cancel Update App", "1", 1);
                                        dialog.cancel();
                                    }
                                };
                                alertDialogBuilder.setMessage(message);
                                alertDialogBuilder.setPositiveButton(v.getString(R.string.ok), okListener);
                                alertDialogBuilder.setNeutralButton(v.getString(R.string.remind_later), cancelListener);
                            } else {
                                canContinue = false;
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        sendTrackerEvent(v, "Track rating", "Tap Update App", "2", 1);
                                        routeToAppStore2(v);
                                        Intent intent = new Intent();
                                        v.setResult(Activity.RESULT_OK, intent);
                                        Bundle b = new Bundle();
                                        b.putBoolean("close", true);
                                        intent.putExtras(b);
                                        v.finish();
                                    }
                                };
                                alertDialogBuilder.setMessage(message);
                                alertDialogBuilder.setNeutralButton(v.getString(R.string.ok), okListener);
                            }
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            if (appUpdate == 2) {
                                alertDialog.setCancelable(false);
                            } else {
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        sendTrackerEvent(v, "Track rating", "Cancel Update App", "1", 1);
                                    }
                                });
                            }

                            alertDialog.show();
                            dialogShown = true;

                        } catch (Exception e2) {
                            appendLog(e2);
                        }
                    }
                }
            }
        }
        if (!dialogShown && forceToShowMessage) {
            try {
                final String currVersion = v.getPackageManager().getPackageInfo(v.getPackageName(), 0).versionName;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v);
                alertDialogBuilder.setTitle(v.getString(R.string.version).replace("%", currVersion));
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                alertDialogBuilder.setMessage(R.string.version_latest);
                alertDialogBuilder.setNeutralButton(v.getString(R.string.ok), okListener);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception e2) {
                appendLog(e2);
            }
        }
        return canContinue;
    }
}
