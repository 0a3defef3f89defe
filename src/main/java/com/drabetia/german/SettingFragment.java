/*
 * Builds and runs the app's settings screen as a fragment. onCreateView inflates one shared row
 * layout per setting into four grouped containers. onActivityCreated adds the audio service, the
 * speed-bar styling and a version footer, and onStart and onResume then copy the current values
 * held in SharedClass into the switches, seek bar and labels. Switch, dialog and menu callbacks
 * write changes straight back through SharedClass setters, so SharedClass is the state every
 * handler reads and writes. Releasing the speed bar plays a short bundled sample through one
 * MediaPlayer field, which the pause, audio-focus and destroy paths share and release.
 */
package com.drabetia.german;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings screen
 */
@SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
@SuppressLint("InflateParams")
public class SettingFragment extends FragmentClass {

    // Section views found in the inflated layout; rows are added to the matching container_*
    // groups rather than to these views, and onDestroy clears the references.
    private ViewGroup setting_voice, setting_general, setting_others, setting_extra;
    // Taken from the activity in onActivityCreated, where it builds the version footer and
    // divider; the rating dialog in onContextItemSelected also uses it. onCreateView works with
    // its own parameter of the same name instead.
    private LayoutInflater inflater;
    private TextView version_value;
    // Row views kept as fields so onStart can show or hide them (phonetic, restore) and so click
    // listeners can reach their rows after onCreateView returns.
    private View parent_control_view, restore_view, restore_spacer, show_phonetic_view, auto_play_view, long_press_view, font_size_view, setting_sound;
    // Switches whose change listeners persist each value through SharedClass; onStart and the row
    // click listeners drive them with setChecked.
    private SwitchCompat parent_control_value, auto_play_value, long_press_value, show_phonetic_value;
    // Right-hand value labels: the font size name, and the formatted total size of saved
    // recordings.
    private TextView font_size_value, recording_value;
    // Its progress is an index into SharedClass.sound_speed_values and is restored from
    // SharedClass.sound_speed_index in onStart.
    private SeekBar speed_setting;
    // Read in onActivityCreated; learn_lang picks the sample file and its speed rule, and both
    // together decide whether the phonetic row is shown.
    private String preferred_lang, learn_lang;
    Dialog share_dialog;
    // Transient focus is requested through it before a sample plays and abandoned when the sample
    // ends or the fragment is destroyed; onAudioFocus is the listener registered for those calls.
    AudioManager audioManager;
    private Dialog font_dialog;
    OnAudioFocus onAudioFocus;
    // The sample player, null while nothing is loaded. Each seek release replaces it, its
    // completion listener and onDestroy release and null it, and onPause and OnAudioFocus pause
    // it.
    public android.media.MediaPlayer player;
    // Dismissed and cleared by configHandler and by onDestroy.
    private ProgressDialog progressDialog;

    // Fragments need a public no-argument constructor so the system can recreate them after a
    // configuration change or process restart.
    public SettingFragment() {
    }

    /**
     * Fragment Initial create call back override
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parent_view is inherited from FragmentClass; onActivityCreated and its layout listener
        // read the same view later, so it must be assigned here first.
        parent_view = inflater.inflate(R.layout.setting, container, false);

        // Register context menu
        registerForContextMenu(parent_view);

        // The shading view starts hidden in the layout and is made visible only on API levels
        // below Lollipop.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            parent_view.findViewById(R.id.shading).setVisibility(View.VISIBLE);
        }

        setting_voice = (ViewGroup) parent_view.findViewById(R.id.setting_voice);
        // The speed row goes in at index 0 and auto play after it; onActivityCreated later inserts
        // a divider at index 1, between the two, on API 23 and up.
        ViewGroup voice_container = (ViewGroup) parent_view.findViewById(R.id.container_voice);

        // Sound speed
        setting_sound = inflater.inflate(R.layout.setting_list_item, null);

        speed_setting = (SeekBar) setting_sound.findViewById(R.id.slide_bar);
        // Progress runs from 0 to length - 1, so every position maps to one entry of
        // sound_speed_values; with five values the bar spans 0 to 4.
        speed_setting.setMax(SharedClass.sound_speed_values.length - 1);

        // Only the stop-tracking callback does any work, so the sample plays once when the finger
        // lifts instead of on every step of a drag.
        speed_setting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                try {
                    // Focus is requested only when both the service and listener exist, which
                    // onActivityCreated arranges from Froyo on; the completion listener gives the
                    // focus back.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                        if (audioManager != null && onAudioFocus != null) {
                            audioManager.requestAudioFocus(onAudioFocus, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }
                    }

                    // The choice is saved before playback is set up; the speed formulas below read
                    // SharedClass.sound_speed rather than the raw progress, so they see whatever
                    // value this call leaves there.
                    SharedClass.setSoundSpeedPreference(getActivity(), seekBar.getProgress());

                    // Any earlier sample is stopped and released before a new player is made, so
                    // quick repeated releases never play two samples at once or keep an old native
                    // player alive.
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.stop();
                        }
                        player.release();
                    }

                    AssetFileDescriptor afd;
                    // Maps learn-language codes onto sample file prefixes: both Chinese script
                    // codes use zh_CN, en_GB and en_UK use en_UK, en and en_US use en_US, and any
                    // other code is used unchanged, for example de stays de.
                    String lang = learn_lang;
                    if (learn_lang.equals("zh_Hans") || learn_lang.equals("zh_Hant")) {
                        lang = "zh_CN";
                    }

                    if (learn_lang.equals("en_GB") || learn_lang.equals("en_UK")) {
                        lang = "en_UK";
                    }

                    if (learn_lang.equals("en") || learn_lang.equals("en_US")) {
                        lang = "en_US";
                    }

                    // The male sample is the default candidate. Each candidate is probed by
                    // opening and closing its asset stream, and an exception is taken to mean the
                    // file is absent.
                    String fn = lang + "_male_bas_gre_1";
                    // For languages with both voices, voice_type "f" tries the female file first
                    // and any other value the male one; if that asset is missing, the other gender
                    // is tried.
                    if (SharedClass.hasGenderVoice(learn_lang)) {
                        if (SharedClass.voice_type.equals("f")) {
                            fn = lang + "_female_bas_gre_1";
                        }

                        try {
                            getActivity().getAssets().open("sound/" + fn + ".mp3").close();
                        } catch (Exception er) {
                            if (SharedClass.voice_type.equals("f")) {
                                fn = lang + "_male_bas_gre_1";
                            } else {
                                fn = lang + "_female_bas_gre_1";
                            }
                            try {
                                getActivity().getAssets().open("sound/" + fn + ".mp3").close();
                            } catch (Exception er2) {
                            }
                        }
                    } else {
                        // Languages without a voice choice try male, then female. If both probes
                        // fail, fn keeps the last name tried, openFd below throws, and the outer
                        // catch logs it with no sound played.
                        try {
                            getActivity().getAssets().open("sound/" + fn + ".mp3").close();
                        } catch (Exception er) {
                            fn = lang + "_female_bas_gre_1";

                            try {
                                getActivity().getAssets().open("sound/" + fn + ".mp3").close();
                            } catch (Exception er2) {
                            }
                        }
                    }
                    player = new android.media.MediaPlayer();
                    // Assets live inside the application package, so the player is given the
                    // descriptor together with the offset and declared length of the asset's
                    // region; the descriptor is closed once setDataSource has it.
                    afd = getActivity().getAssets().openFd("sound/" + fn + ".mp3");

                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                    afd.close();

                    // Playback speed is 1 plus a percentage: male Japanese adds 60 and male
                    // Chinese subtracts 40 before dividing by 100. With sound_speed 0 that gives
                    // 1.6, 0.6 and 1.0 for Japanese, Chinese and others; with 20 it gives 1.8, 0.8
                    // and 1.2. setPlaybackParams exists only from API 23, hence the check in each
                    // branch.
                    if (learn_lang.startsWith("ja") && SharedClass.voice_type.equals("m")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            player.setPlaybackParams(player.getPlaybackParams().setSpeed(1 + (SharedClass.sound_speed + 60) / 100.0f));
                            SharedClass.appendLog("use new speed");
                        }
                    } else if (learn_lang.startsWith("zh") && SharedClass.voice_type.equals("m")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            player.setPlaybackParams(player.getPlaybackParams().setSpeed(1 + (SharedClass.sound_speed - 40) / 100.0f));
                            SharedClass.appendLog("use new speed");
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            player.setPlaybackParams(player.getPlaybackParams().setSpeed(1 + SharedClass.sound_speed / 100.0f));
                            SharedClass.appendLog("use new speed");
                        }
                    }

                    // At the end of the sample the player is stopped, released and nulled, so the
                    // next seek release or onDestroy finds nothing left to release, and audio
                    // focus is returned.
                    player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(android.media.MediaPlayer arg0) {

                            player.stop();
                            player.release();
                            player = null;

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                                if (audioManager != null && onAudioFocus != null) {
                                    audioManager.abandonAudioFocus(onAudioFocus);
                                }
                            }
                        }
                    });

                    // Preparation runs asynchronously; playback starts in the prepared callback,
                    // and an exception from start is only logged.
                    player.prepareAsync();
                    player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(android.media.MediaPlayer mp) {
                            try {
                                mp.start();
                            } catch (Exception e) {
                                SharedClass.appendLog(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure in this chain, such as a missing asset or a detached activity,
                    // is logged; the saved speed stays and no sample plays.
                    SharedClass.appendLog(e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // The shared row layout has a normal text mode and a slide mode; the speed row shows only
        // the slide mode, the other rows only the normal one.
        setting_sound.findViewById(R.id.setting_type_normal).setVisibility(View.GONE);
        setting_sound.findViewById(R.id.setting_type_slide).setVisibility(View.VISIBLE);

        voice_container.addView(setting_sound);

        //Auto Play
        auto_play_view = inflater.inflate(R.layout.setting_list_item, null);

        auto_play_view.findViewById(R.id.setting_type_normal).setVisibility(View.VISIBLE);
        auto_play_view.findViewById(R.id.setting_type_slide).setVisibility(View.GONE);

        TextView name = (TextView) auto_play_view.findViewById(R.id.name);
        name.setText(getActivity().getString(R.string.auto_play));

        // A tap anywhere on the row sets the switch to the opposite of the stored SharedClass
        // flag, not of the switch itself; the switch listener then saves the new value.
        auto_play_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SharedClass.auto_play) {
                    auto_play_value.setChecked(true);
                } else {
                    auto_play_value.setChecked(false);
                }
            }
        });

        auto_play_value = (SwitchCompat) auto_play_view.findViewById(R.id.toogle);
        auto_play_value.setVisibility(View.VISIBLE);

        // Turning auto play off is refused while SharedClass.hide_row is set: the switch is forced
        // back on, which fires this listener again with true and stores true.
        auto_play_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SharedClass.setAutoPlay(getActivity(), true);
                } else {
                    if (!SharedClass.hide_row) {
                        SharedClass.setAutoPlay(getActivity(), false);
                    } else {
                        auto_play_value.setChecked(true);
                    }
                }
            }
        });

        voice_container.addView(auto_play_view);

        setting_general = (ViewGroup) parent_view.findViewById(R.id.setting_general);
        ViewGroup general_container = (ViewGroup) parent_view.findViewById(R.id.container_general);

        // Show phonetic
        show_phonetic_view = inflater.inflate(R.layout.setting_list_item, null);

        show_phonetic_view.findViewById(R.id.setting_type_normal).setVisibility(View.VISIBLE);
        show_phonetic_view.findViewById(R.id.setting_type_slide).setVisibility(View.GONE);

        ((TextView) show_phonetic_view.findViewById(R.id.name)).setText(R.string.show_phonetic_option);

        // Same pattern as auto play: the row tap flips the switch from the stored
        // SharedClass.show_phonetic flag.
        show_phonetic_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SharedClass.show_phonetic) {
                    show_phonetic_value.setChecked(true);
                } else {
                    show_phonetic_value.setChecked(false);
                }
            }
        });

        show_phonetic_value = (SwitchCompat) show_phonetic_view.findViewById(R.id.toogle);
        show_phonetic_value.setVisibility(View.VISIBLE);

        // Unlike auto play, either value is stored as it comes, with no condition able to refuse
        // it.
        show_phonetic_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SharedClass.setShowPhonetic(getActivity(), true);
                } else {
                    SharedClass.setShowPhonetic(getActivity(), false);
                }
            }
        });

        general_container.addView(show_phonetic_view);

        // Dividers are separate inflated views placed between rows, so hiding a row does not hide
        // its divider.
        general_container.addView(inflater.inflate(R.layout.divider, null));

        // Parent control
        parent_control_view = inflater.inflate(R.layout.setting_list_item, null);

        parent_control_view.findViewById(R.id.setting_type_normal).setVisibility(View.VISIBLE);
        parent_control_view.findViewById(R.id.setting_type_slide).setVisibility(View.GONE);

        ((TextView) parent_control_view.findViewById(R.id.name)).setText(R.string.parent_control);

        // The row tap flips the switch from the stored SharedClass.parent_control flag, and the
        // switch listener below saves it.
        parent_control_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SharedClass.parent_control) {
                    parent_control_value.setChecked(true);
                } else {
                    parent_control_value.setChecked(false);
                }
            }
        });

        parent_control_value = (SwitchCompat) parent_control_view.findViewById(R.id.toogle);
        parent_control_value.setVisibility(View.VISIBLE);

        parent_control_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SharedClass.setParentControl(getActivity(), true);
                } else {
                    SharedClass.setParentControl(getActivity(), false);
                }
            }
        });

        general_container.addView(parent_control_view);

        general_container.addView(inflater.inflate(R.layout.divider, null));

        // Font size
        font_size_view = inflater.inflate(R.layout.setting_list_item, null);

        font_size_view.findViewById(R.id.setting_type_normal).setVisibility(View.VISIBLE);
        font_size_view.findViewById(R.id.setting_type_slide).setVisibility(View.GONE);

        ((TextView) font_size_view.findViewById(R.id.name)).setText(R.string.font_size);

        // The dialog is built on the first tap and kept in font_dialog for later taps. If building
        // throws, the field stays null, nothing is shown, and the next tap tries again.
        font_size_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (font_dialog == null) {
                    // Order matters: a position in this list is the index passed to
                    // setFontSizePreference and compared with font_size_index, and onResume maps 0
                    // to 3 back onto these same strings.
                    ArrayList<String> size_list = new ArrayList<String>();
                    size_list.add(getString(R.string.font_size_small));
                    size_list.add(getString(R.string.font_size_normal));
                    size_list.add(getString(R.string.font_size_large));
                    size_list.add(getString(R.string.font_size_extra_large));

                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setTitle(R.string.font_size);
                        builder.setAdapter(new FontSizeAdapter(getActivity(), size_list), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped position, 0 for small up to 3 for extra
                                // large. The label is refreshed from SharedClass.font_size_index
                                // after saving, and an index outside 0 to 3 leaves the old text. A
                                // list pick closes an AlertDialog by itself.
                                if (getActivity() != null) {
                                    SharedClass.setFontSizePreference(getActivity(), which);
                                }

                                if (SettingFragment.this.font_size_value != null) {
                                    switch (SharedClass.font_size_index) {
                                        case 0:
                                            SettingFragment.this.font_size_value.setText(R.string.font_size_small);
                                            break;
                                        case 1:
                                            SettingFragment.this.font_size_value.setText(R.string.font_size_normal);
                                            break;
                                        case 2:
                                            SettingFragment.this.font_size_value.setText(R.string.font_size_large);
                                            break;
                                        case 3:
                                            SettingFragment.this.font_size_value.setText(R.string.font_size_extra_large);
                                            break;
                                    }
                                }
                            }
                        });
                        // A neutral button, plus cancelable and cancel-on-outside-touch, gives
                        // three ways to leave without changing the size.
                        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        font_dialog = builder.create();

                        font_dialog.setCanceledOnTouchOutside(true);
                    } catch (Exception e) {
                    }
                }

                if (font_dialog != null) {
                    font_dialog.show();
                }
            }
        });

        font_size_value = (TextView) font_size_view.findViewById(R.id.value);
        font_size_value.setVisibility(View.VISIBLE);

        font_size_view.setBackgroundResource(R.drawable.button);

        general_container.addView(font_size_view);

        setting_others = (ViewGroup) parent_view.findViewById(R.id.setting_others);
        ViewGroup others_container = (ViewGroup) parent_view.findViewById(R.id.container_others);


        // Share with friends
        View tmp = inflater.inflate(R.layout.setting_list_item, null);
        // Share row: its tap hands a title and message to SharedClass.shareItem.
        tmp.setBackgroundResource(R.drawable.button);

        tmp.findViewById(R.id.setting_type_normal).setVisibility(View.VISIBLE);
        tmp.findViewById(R.id.setting_type_slide).setVisibility(View.GONE);

        TextView tv = (TextView) tmp.findViewById(R.id.name);
        tv.setText(getActivity().getString(R.string.sharing));

        tmp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The message joins two string resources as word1, then ". ", then word3.
                SharedClass.shareItem(getActivity(), getString(R.string.shareword_title), getString(R.string.shareword_word1) + ". " + getString(R.string.shareword_word3));
            }
        });

        others_container.addView(tmp);

        others_container.addView(inflater.inflate(R.layout.divider, null));

        // Feedback and support
        tmp = inflater.inflate(R.layout.setting_list_item, null);

        tmp.findViewById(R.id.setting_type_normal).setVisibility(View.VISIBLE);
        tmp.findViewById(R.id.setting_type_slide).setVisibility(View.GONE);

        tv = (TextView) tmp.findViewById(R.id.name);
        tv.setText(getActivity().getString(R.string.feedback_support));

        // onCreateContextMenu reads this tag to pick which items to add; a view without a tag gets
        // an empty menu.
        tmp.setTag("feedback");

        tmp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // registerForContextMenu makes this fragment the view's menu creator, so
                // openContextMenu reaches onCreateContextMenu here; unregistering right after
                // stops a long press on the row from opening the same menu.
                registerForContextMenu(v);
                getActivity().openContextMenu(v);
                unregisterForContextMenu(v);
            }
        });

        tmp.setBackgroundResource(R.drawable.button);

        others_container.addView(tmp);

        others_container.addView(inflater.inflate(R.layout.divider, null));

        // About
        tmp = inflater.inflate(R.layout.setting_list_item, null);

        // The "about" tag selects the about items in onCreateContextMenu; this row keeps the
        // layout's default mode visibility.
        tmp.setTag("about");

        tv = (TextView) tmp.findViewById(R.id.name);
        tv.setText(getString(R.string.about_bravolol));

        tmp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                registerForContextMenu(v);
                getActivity().openContextMenu(v);
                unregisterForContextMenu(v);
            }
        });

        tmp.setBackgroundResource(R.drawable.button);

        others_container.addView(tmp);

        // Extra group

        setting_extra = (ViewGroup) parent_view.findViewById(R.id.setting_extra);
        ViewGroup extra_container = (ViewGroup) parent_view.findViewById(R.id.container_extra);

        // Delete all recordings
        tmp = inflater.inflate(R.layout.setting_list_item, null);
        // The size is computed once, when the view is created, and is only changed later by the
        // delete confirmation.
        recording_value = (TextView) tmp.findViewById(R.id.value);
        recording_value.setVisibility(View.VISIBLE);
        recording_value.setText(getRecordFileSize());

        tv = (TextView) tmp.findViewById(R.id.name);
        tv.setText(R.string.del_all_recording);
        // Deletion goes through a Yes/No confirmation; No just cancels the dialog.
        tmp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bytes are counted and reported before deletion; swapping the two
                        // calls would always report zero. The label is then set to a formatted
                        // zero without scanning the folder again.
                        sendTrackerEvent("App Information", "Cached Items Size",
                                "All Cleared Recordings", getRecordFileBytes());
                        clearAllRecordFiles();
                        recording_value.setText(AvailableSpaceHandler.getFileString(0));
                        dialog.cancel();
                    }
                };

                builder.setMessage(getString(R.string.del_all_recording_confirm));

                builder.setPositiveButton(getActivity().getResources().getString(R.string.yes), positiveListener);

                builder.setNegativeButton(getActivity().getResources().getString(R.string.no), negativeListener);

                builder.create().show();
            }
        });

        tmp.setBackgroundResource(R.drawable.button);

        extra_container.addView(tmp);

        extra_container.addView(inflater.inflate(R.layout.divider, null));

        //Restore purchase item
        restore_view = (View) inflater.inflate(R.layout.setting_list_item, null);

        tv = (TextView) restore_view.findViewById(R.id.name);
        tv.setText(R.string.purchase_restore);
        // Restore starts only when SharedClass.biller exists; otherwise the tap does nothing.
        // onStart hides this row for pro users.
        restore_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedClass.biller != null) {
                    SharedClass.biller.startRestore();
                }
            }
        });

        restore_view.setBackgroundResource(R.drawable.button);

        extra_container.addView(restore_view);

        // The divider is held in a field so onStart can hide it together with restore_view.
        restore_spacer = (View) inflater.inflate(R.layout.divider, null);

        extra_container.addView(restore_spacer);

        // Privacy policy
        tmp = inflater.inflate(R.layout.setting_list_item, null);
        tv = (TextView) tmp.findViewById(R.id.name);
        tv.setText(getString(R.string.privacy_policy));
        tmp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Opens the policy address in any app that handles ACTION_VIEW; if no app can,
                    // startActivity throws and the catch ignores the tap.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(SharedClass.policyLink));
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        tmp.setBackgroundResource(R.drawable.button);

        extra_container.addView(tmp);

        return parent_view;
    }

    /**
     * Fragment Initial onCreate call back override
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // create marks a fresh instance, so onActivityCreated installs its one-off layout listener
        // only for the first view after onCreate, not for later views of the same instance.
        super.onCreate(savedInstanceState);
        this.create = true;
        // Required for onOptionsItemSelected to receive the home arrow enabled in
        // onActivityCreated.
        setHasOptionsMenu(true);
    }

    /**
     * Fragment Initial on Activity created call back override
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup here runs after onCreateView, so every row field exists; later lifecycle methods
        // depend on this order.
        inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        setActionBar(); // Adapt to action bar interface

        // The activity must be an AppCompatActivity with a support action bar, or the cast or the
        // next call throws.
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);
        setTitle(getString(R.string.settings));

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // The listener is only created from Froyo on; below that onAudioFocus stays null and every
        // focus request and abandon in the speed listener is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            onAudioFocus = new OnAudioFocus(this);
        }

        if (this.create) {
            // The listener removes itself on the first layout pass and does nothing else.
            // removeOnGlobalLayoutListener exists from Jelly Bean; the older
            // removeGlobalOnLayoutListener is used below that and as the fallback when the newer
            // call fails.
            parent_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    try {
                        parent_view.getViewTreeObserver();

                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                parent_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        } catch (NoSuchMethodError e) {
                            parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } catch (Exception e) {
                            parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        // Both codes are read here rather than in onCreateView, and onStart and the speed listener
        // rely on learn_lang being set by now.
        preferred_lang = SharedClass.getPreferredLanguageSetting(getActivity());
        learn_lang = SharedClass.getLearnLanguageSetting(getActivity());

        this.create = false;
        // setPlaybackParams needs API 23, so below it the speed row is hidden. From 23 on, a
        // divider goes in at index 1, after the speed row, and the slow and fast icons are tinted
        // with the settings text color.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            setting_sound.setVisibility(View.GONE);
        } else {
            ViewGroup voice_container = (ViewGroup) parent_view.findViewById(R.id.container_voice);
            voice_container.addView(inflater.inflate(R.layout.divider, null), 1);

            SharedClass.setTint(getActivity(), (ImageView) setting_sound.findViewById(R.id.left_img), R.drawable.slow, R.color.setting_word_color, R.color.setting_word_color, R.color.setting_word_color, false);
            SharedClass.setTint(getActivity(), (ImageView) setting_sound.findViewById(R.id.right_img), R.drawable.fast, R.color.setting_word_color, R.color.setting_word_color, R.color.setting_word_color, false);
        }

        try {
            // The version footer reuses the row layout: top padding is halved and bottom padding
            // quadrupled, so 16px each becomes 8 and 64. The name is hidden and name2 shows the
            // build_version label, two spaces and versionName, at 0.9 of name's text size, so 40px
            // becomes 36px. Any failure, such as a package lookup error, skips the whole footer.
            View tmp = inflater.inflate(R.layout.setting_list_item, null);

            tmp.setPadding(tmp.getPaddingLeft(), tmp.getPaddingTop() / 2, tmp.getPaddingRight(), tmp.getPaddingBottom() * 4);
            ((ImageView) tmp.findViewById(R.id.icon)).setVisibility(View.GONE);
            tmp.findViewById(R.id.name).setVisibility(View.GONE);
            tmp.findViewById(R.id.name2).setVisibility(View.VISIBLE);

            ((TextView) tmp.findViewById(R.id.name2)).setText(getString(R.string.build_version) + "  " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
            ((TextView) tmp.findViewById(R.id.name2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) tmp.findViewById(R.id.name)).getTextSize() * 0.9f);
            ((TextView) tmp.findViewById(R.id.name2)).setTextColor(getResources().getColor(R.color.setting_word_color));

            tmp.findViewById(R.id.value).setVisibility(View.GONE);

            ViewGroup container = (ViewGroup) parent_view.findViewById(R.id.settings_container);

            container.addView(tmp);

            // These three views get wrap-content heights so the footer's height follows its text.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tmp.findViewById(R.id.setting_type_normal).getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            tmp.findViewById(R.id.setting_type_normal).setLayoutParams(params);

            params = (LinearLayout.LayoutParams) tmp.findViewById(R.id.name2).getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            tmp.findViewById(R.id.name2).setLayoutParams(params);

            params = (LinearLayout.LayoutParams) tmp.findViewById(R.id.setting_first).getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            tmp.findViewById(R.id.setting_first).setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Only the row and dialog references are cleared; the cached font dialog is dropped
        // without being dismissed.
        SharedClass.appendLog("MenuScenario Destroy ");
        super.onDestroy();

        setting_voice = null;
        setting_sound = null;
        setting_general = null;
        setting_others = null;
        setting_extra = null;

        parent_control_view = null;
        long_press_view = null;
        show_phonetic_view = null;
        auto_play_view = null;
        auto_play_value = null;
        parent_control_value = null;
        long_press_value = null;
        show_phonetic_value = null;
        font_size_view = null;
        font_size_value = null;
        version_value = null;
        restore_spacer = null;

        share_dialog = null;
        speed_setting = null;
        recording_value = null;

        font_dialog = null;

        // Three temporary sound files in the app's private files directory are deleted if present,
        // then processed sound files under extra_path via clearAllProcessedSoundFiles.
        File tmp = new File(getActivity().getFilesDir() + File.separator + SharedClass.sound_filename);
        if (tmp.exists()) {
            tmp.delete();
        }

        tmp = new File(getActivity().getFilesDir() + File.separator + SharedClass.sound_filename2);
        if (tmp.exists()) {
            tmp.delete();
        }

        tmp = new File(getActivity().getFilesDir() + File.separator + SharedClass.sound_filename3);
        if (tmp.exists()) {
            tmp.delete();
        }

        clearAllProcessedSoundFiles();

        // Focus is given up before audioManager and onAudioFocus are nulled, since the call needs
        // both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            audioManager.abandonAudioFocus(onAudioFocus);
        }

        audioManager = null;
        onAudioFocus = null;
        // A sample still playing or paused is stopped and released here, because onPause only
        // pauses it.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            player.release();
        }
        player = null;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        // Asks the runtime twice for a garbage collection after dropping the view references.
        System.gc();
        Runtime.getRuntime().gc();
    }

    // True from onCreate until the end of the first onActivityCreated; onStart also resets it.
    boolean create = false;

    /**
     * Fragment Initial on Start call back override
     */
    @Override
    public void onStart() {
        // Copies the stored settings into the controls each time the screen starts. setChecked
        // fires a listener only when the state changes; then it writes the value back, except that
        // with hide_row set an attempt to show auto play as off is turned back on and stored as
        // true.
        this.create = false;

        if (SharedClass.auto_play) {
            auto_play_value.setChecked(true);
        } else {
            auto_play_value.setChecked(false);
        }

        // The phonetic row appears only when learn_lang has a reading and differs from
        // preferred_lang; when learning and preferred language are the same, it is hidden.
        if (SharedClass.hasReading(learn_lang) && !learn_lang.equals(preferred_lang)) {
            if (SharedClass.show_phonetic) {
                show_phonetic_value.setChecked(true);
            } else {
                show_phonetic_value.setChecked(false);
            }

            show_phonetic_view.setVisibility(View.VISIBLE);
        } else {
            show_phonetic_view.setVisibility(View.GONE);
        }

        boolean change = SharedClass.pro;
        // Setting progress does not trigger onStopTrackingTouch, so restoring the position plays
        // no sample.
        speed_setting.setProgress(SharedClass.sound_speed_index);

        // Pro users have nothing to restore, so the row and its divider are hidden; otherwise both
        // are shown.
        if (SharedClass.pro) {
            restore_view.setVisibility(View.GONE);
            restore_spacer.setVisibility(View.GONE);
        } else {
            restore_view.setVisibility(View.VISIBLE);
            restore_spacer.setVisibility(View.VISIBLE);
        }

        // Setting the switch here may fire its listener, which only writes the same parent_control
        // value back.
        if (SharedClass.parent_control) {
            parent_control_value.setChecked(true);
        } else {
            parent_control_value.setChecked(false);
        }

        // super.onStart runs after the controls are set from SharedClass.
        super.onStart();
    }

    /**
     * Fragment Initial on Resume call back override
     */
    @Override
    public void onResume() {
        super.onResume();

        // Same mapping as the font dialog: 0 small, 1 normal, 2 large, 3 extra large; any other
        // index leaves the label as it was.
        switch (SharedClass.font_size_index) {
            case 0:
                SettingFragment.this.font_size_value.setText(R.string.font_size_small);
                break;
            case 1:
                SettingFragment.this.font_size_value.setText(R.string.font_size_normal);
                break;
            case 2:
                SettingFragment.this.font_size_value.setText(R.string.font_size_large);
                break;
            case 3:
                SettingFragment.this.font_size_value.setText(R.string.font_size_extra_large);
                break;
        }

        // pause is inherited from FragmentClass and is cleared once the screen is visible again.
        pause = false;
    }

    /**
     * Fragment context menu call back override
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the menu only while the activity is live and the fragment is not being removed,
        // and only for tagged views. Item ids: about adds 3, 9, 4, 5; feedback adds 7, 6, 10; both
        // get Cancel as -1. onContextItemSelected dispatches on these same ids, so ids and labels
        // must change together.
        super.onCreateContextMenu(menu, v, menuInfo);

        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        if (isRemoving()) {
            return;
        }

        SharedClass.appendLog("onCreateContextMenu ");
        if (v.getTag() == null) {
            return;
        }

        SharedClass.appendLog("onCreateContextMenu " + v.getTag());

        // String equality on the tag set in onCreateView; a tag other than about or feedback gets
        // only the Cancel item.
        if (v.getTag().equals("about")) {
            menu.setHeaderTitle(this.getResources().getString(R.string.about_bravolol));

            menu.add(0, 3, 0, this.getResources().getString(R.string.about_us));

            menu.add(0, 9, 0, this.getResources().getString(R.string.follow_instagram));

            menu.add(0, 4, 0, this.getResources().getString(R.string.follow_twitter));

            menu.add(0, 5, 0, this.getResources().getString(R.string.like_fb));
        } else if (v.getTag().equals("feedback")) {
            menu.setHeaderTitle(this.getResources().getString(R.string.feedback_support));

            menu.add(0, 7, 0, this.getResources().getString(R.string.make_suggest)); // Make suggestion
            menu.add(0, 6, 0, this.getResources().getString(R.string.report_problem)); // Report problem
            menu.add(0, 10, 0, this.getResources().getString(R.string.rate_experience)); // Rate your experience
        }

        // Cancel uses id -1, which reaches the default branch of onContextItemSelected and is
        // passed to super.
        menu.add(0, -1, 0, this.getResources().getString(R.string.cancel));
    }

    /**
     * Fragment context menu item selected call back override
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns true without acting when the activity is gone, finishing or the fragment is
        // being removed, so the event counts as handled.
        if (getActivity() == null) {
            return true;
        }

        if (getActivity().isFinishing()) {
            return true;
        }

        if (isRemoving()) {
            return true;
        }

        Intent intent;

        // Each case that handles its item falls to return true at the end; the app-launch branches
        // return early after starting an activity.
        switch (item.getItemId()) {
            case 3:
                try {
                    // Item 3 opens SharedClass.homePage; a failure to launch is ignored.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedClass.homePage));
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case 4:
                // Logs a tracker event with the tap count, then tries the installed app's page in
                // a new task and returns. If the app is absent or its launch throws, the error is
                // logged and the web page is opened instead.
                sendTrackerEvent("Track social", "Follow us on Twitter", "" + SharedClass.tap_count);

                try {
                    if (isExist(getString(R.string.twit_name))) {
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedClass.twitAppPage));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            SharedClass.appendLog(e);
                        }
                    }

                    SharedClass.appendLog(SharedClass.twitPage);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedClass.twitPage));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    SharedClass.appendLog(e);
                }
                break;
            case 5:
                sendTrackerEvent("Track social", "Fan us on Facebook", "" + SharedClass.tap_count);

                try {
                    // Same shape as item 4, but without the inner try: if the app launch throws,
                    // control jumps to the outer catch and the web page is not opened.
                    if (isExist(getString(R.string.fb_package))) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedClass.fbAppPage));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedClass.fbPage));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case 6:
                // The feedback template has two placeholders: $2 becomes app_name2 plus the
                // de_name in brackets, and $1 becomes the subject word. Items 6, 7 and 8 differ
                // only in that word and the tracker label.
                SharedClass.sendFeedback(getActivity(), getString(R.string.feedback_email).replace("$2", getString(R.string.app_name2) + " (" + getString(R.string.de_name) + ")").replace("$1", getString(R.string.problem)));
                sendTrackerEvent("Track rating", "Send problem via Settings", "" + SharedClass.tap_count, 1L);
                break;
            case 7:
                SharedClass.sendFeedback(getActivity(), getString(R.string.feedback_email).replace("$2", getString(R.string.app_name2) + " (" + getString(R.string.de_name) + ")").replace("$1", getString(R.string.suggestion)));
                sendTrackerEvent("Track rating", "Send suggestion via Settings", "" + SharedClass.tap_count, 1L);
                break;
            case 8:
                SharedClass.sendFeedback(getActivity(), getString(R.string.feedback_email).replace("$2", getString(R.string.app_name2) + " (" + getString(R.string.de_name) + ")").replace("$1", getString(R.string.feedback)));
                sendTrackerEvent("Track rating", "Send feedback via Settings", "" + SharedClass.tap_count, 1L);
                break;
            case 9:
                sendTrackerEvent("Track social", "Follow us on Instagram", "" + SharedClass.tap_count);

                try {
                    if (isExist(getString(R.string.instagram_name))) {
                        // When the app is installed, a rewritten form of instagram_page is sent
                        // only to that package via setPackage; otherwise the plain page opens in
                        // any viewer.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedClass.instagram_page.replace("www.instagram.com/", "www.instagram.com/_u/")));
                        intent.setPackage(getString(R.string.instagram_name));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedClass.instagram_page));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case 10:
                // The rating dialog uses the center_dialog layout with its own title, spacer and
                // message hidden, so the builder's title and message show instead; wrapper_content
                // receives the rating bar.
                View container = inflater.inflate(R.layout.center_dialog, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(container);
                builder.setTitle(R.string.experience_title);
                builder.setMessage(R.string.experience_msg);

                container.findViewById(R.id.dialog_title).setVisibility(View.GONE);
                container.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);
                container.findViewById(R.id.dialog_msg).setVisibility(View.GONE);
                container.findViewById(R.id.dialog_msg).setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.content_margin));

                ViewGroup wrapper = (ViewGroup) container.findViewById(R.id.wrapper_content);

                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };

                builder.setNeutralButton(R.string.not_now, negativeListener);

                final AlertDialog alertDialog = builder.create();

                // Five stars are set on a bar created in code, with no default rating, so the
                // first tap is what fires the change listener.
                RatingBar rbar = new RatingBar(getActivity());
                rbar.setNumStars(5);

                // Any rating closes the dialog and is tracked. Above 3 stars with
                // compareStarRating false, a store prompt follows; any other case gets a feedback
                // prompt. So 4 stars normally leads to the store and 3 stars to feedback, and 5
                // stars also leads to feedback when compareStarRating returns true.
                RatingBar.OnRatingBarChangeListener ratingListener = new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(final RatingBar ratingBar, float rating, boolean fromUser) {
                        alertDialog.cancel();
                        sendTrackerEvent("Track rating", "Rate stars for user experience", "" + ratingBar.getRating(), 1L);

                        // The follow-up dialogs are not cancelable, so the user must pick one of
                        // their two buttons.
                        if (ratingBar.getRating() > 3 && !SharedClass.compareStarRating(getActivity())) {
                            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendTrackerEvent("Track rating", "Tap later via Settings", "" + SharedClass.tap_count);
                                    dialog.cancel();
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    SharedClass.routeToAppStore(getActivity());
                                    sendTrackerEvent("Track rating", "Go app store via Settings", "" + SharedClass.tap_count);
                                    dialog.cancel();
                                }
                            };

                            builder.setMessage(getString(R.string.rate_msg));
                            builder.setTitle(getString(R.string.rate_result));

                            builder.setPositiveButton(getActivity().getResources().getString(R.string.rate_now), positiveListener);
                            builder.setNegativeButton(getActivity().getResources().getString(R.string.later), negativeListener);

                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedClass.sendFeedback(getActivity(), getString(R.string.feedback_email).replace("$2", getString(R.string.app_name2) + " (" + getString(R.string.de_name) + ")").replace("$1", getString(R.string.comments)));
                                    sendTrackerEvent("Track rating", "Send comments via Settings", "" + SharedClass.tap_count, 1L);
                                    dialog.cancel();
                                }
                            };

                            builder.setMessage(getString(R.string.feedback_msg));
                            builder.setTitle(getString(R.string.feedback_received));

                            builder.setPositiveButton(getActivity().getResources().getString(R.string.send_feedback), positiveListener);
                            builder.setNegativeButton(getActivity().getResources().getString(R.string.no_thanks), negativeListener);

                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    }
                };

                ((LinearLayout) wrapper).setGravity(Gravity.CENTER);
                wrapper.addView(rbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                rbar.setOnRatingBarChangeListener(ratingListener);

                // Not cancelable, so only Not now or choosing a rating closes it.
                alertDialog.setCancelable(false);
                alertDialog.show();

                break;
            default:
                // Unknown ids, including Cancel, go to the superclass.
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back; any other item goes to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The sample is only paused, not released; the player stays in the field until onDestroy
        // releases it or the next seek release replaces it.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }

        super.onPause();
    }

    // Lists the four font sizes with each entry drawn at its own size. The base ArrayAdapter is
    // given no items, so getCount and getView both read size_list.
    private class FontSizeAdapter extends ArrayAdapter<String> {

        ArrayList<String> size_list;
        Context context;

        /**
         * The list is used as passed, and clear() empties it; context must be an Activity because
         * getView casts it to get an inflater.
         */
        public FontSizeAdapter(Context context, ArrayList<String> size_list) {
            super(context, R.layout.font_size_layout);
            this.size_list = size_list;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when given and inflates only when it is null.
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.font_size_layout, null, false);
            }

            CheckedTextView tv = (CheckedTextView) convertView.findViewById(R.id.country_name);

            tv.setText(this.size_list.get(position));

            // Side padding is the full dialog padding, top and bottom half of it; with 24px that
            // is 24, 12, 24, 12.
            convertView.setPadding(getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material), getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material) / 2, getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material), getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material) / 2);

            // Each entry previews its size: a base of 24sp on large screens or 22sp otherwise,
            // times font_size_values[position]. A factor of 1.2 on a phone gives 26.4sp.
            if (SharedClass.isLargeScreen(getActivity())) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * SharedClass.font_size_values[position]);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22 * SharedClass.font_size_values[position]);
            }

            // The check is reset first because a recycled view may still carry the mark from
            // another position; only the current font_size_index ends checked.
            tv.setChecked(false);

            if (position == SharedClass.font_size_index) {
                tv.setChecked(true);
            }

            return convertView;
        }

        /**
         * Empties the list and drops both references instead of clearing the base adapter's own
         * items.
         */
        @Override
        public void clear() {
            if (this.size_list != null) {
                this.size_list.clear();
            }

            this.size_list = null;
            this.context = null;
        }

        /**
         * The count comes from size_list, since the base adapter holds no items.
         */
        @Override
        public int getCount() {
            return size_list.size();
        }
    }

    /**
     * Pauses the sample playback when audio focus is lost
     */
    class OnAudioFocus implements android.media.AudioManager.OnAudioFocusChangeListener {

        /**
         * Holds the fragment so focus changes can reach its player field.
         */
        SettingFragment settings;

        public OnAudioFocus(SettingFragment settings) {
            this.settings = settings;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent and transient loss both pause a playing sample. Regaining focus does not
            // resume it, and a duck request leaves playback as it is.
            switch (focusChange) {
                case android.media.AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case android.media.AudioManager.AUDIOFOCUS_LOSS:
                    if (settings.player != null && settings.player.isPlaying()) {
                        settings.player.pause();
                    }
                    break;
                case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (settings.player != null && settings.player.isPlaying()) {
                        settings.player.pause();
                    }
                    break;
                case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    }

    // Deletes only regular files in extra_path + record_folder whose names end in "_" +
    // record_filename or "_" + record_filename2; other files and subfolders stay. The path is
    // plain concatenation, so any separator must come from those SharedClass values. Failures,
    // including a null listing, are caught and logged.
    private void clearAllRecordFiles() {
        File tmp = new File(SharedClass.extra_path + SharedClass.record_folder);

        try {
            if (tmp.exists()) {
                if (tmp.isDirectory()) {
                    File[] files = tmp.listFiles();

                    for (File f : files) {
                        if (f.isFile() && f.exists()) {
                            // Names are matched by suffix, so the recording names carry a prefix
                            // followed by an underscore before the shared file name.
                            if (f.getName().endsWith("_" + SharedClass.record_filename)) {
                                f.delete();
                            } else if (f.getName().endsWith("_" + SharedClass.record_filename2)) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SharedClass.appendLog(e);
        }
    }

    // Delegates to SharedClass with the same extra_path root used for recordings.
    private void clearAllProcessedSoundFiles() {
        SharedClass.clearAllSoundFiles(SharedClass.extra_path);
    }

    // Sums the lengths of the same files clearAllRecordFiles would delete and formats the total
    // with AvailableSpaceHandler.getFileString; two matching 300000-byte files pass 600000. Each
    // file name is logged with the running total, and a failure keeps the sum reached so far.
    private String getRecordFileSize() {
        File tmp = new File(SharedClass.extra_path + SharedClass.record_folder);
        long total = 0;
        try {
            SharedClass.appendLog(" getRecordFileSize  ");
            if (tmp.exists()) {
                if (tmp.isDirectory()) {
                    File[] files = tmp.listFiles();

                    for (File f : files) {
                        if (f.isFile()) {
                            SharedClass.appendLog(total + "   " + f.getName());
                            if (f.getName().endsWith("_" + SharedClass.record_filename)) {
                                total += f.length();
                            } else if (f.getName().endsWith("_" + SharedClass.record_filename2)) {
                                total += f.length();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SharedClass.appendLog(e);
        }

        return AvailableSpaceHandler.getFileString(total);
    }

    // Same scan as getRecordFileSize but returns the raw byte count, which the delete confirmation
    // sends as the tracker value.
    private long getRecordFileBytes() {
        File tmp = new File(SharedClass.extra_path + SharedClass.record_folder);
        long total = 0;
        try {
            SharedClass.appendLog(" getRecordFileSize  ");
            if (tmp.exists()) {
                if (tmp.isDirectory()) {
                    File[] files = tmp.listFiles();

                    for (File f : files) {
                        if (f.isFile()) {
                            SharedClass.appendLog(total + "   " + f.getName());
                            if (f.getName().endsWith("_" + SharedClass.record_filename)) {
                                total += f.length();
                            } else if (f.getName().endsWith("_" + SharedClass.record_filename2)) {
                                total += f.length();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SharedClass.appendLog(e);
        }

        return total;
    }

    // Created with the no-argument Handler constructor, so it runs on the looper of the thread
    // that builds the fragment. It ignores messages once the activity is finishing and dismisses
    // any progress dialog first.
    private Handler configHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity().isFinishing()) {
                return;
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // A non-negative what with a HashMap payload passes the map to checkUpdateInformation
            // and then empties it; a null payload does nothing. A negative what shows the
            // no_config notice with a single OK button.
            if (msg.what >= 0) {
                HashMap map;

                if (msg.obj != null) {
                    map = (HashMap) msg.obj;

                    SharedClass.checkUpdateInformation(getActivity(), map, true);

                    map.clear();
                }
            } else {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.notice);

                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    };
                    builder.setMessage(R.string.no_config);
                    builder.setNeutralButton(getResources().getString(R.string.ok), positiveListener);
                    builder.create().show();
                } catch (Exception ew) {
                    SharedClass.appendLog(ew);
                }
            }
        }
    };
}
