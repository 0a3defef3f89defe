package com.drabetia.german;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    static void texts(View v, ArrayList<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
    @Test
    public void start() {
        MenuScenario a = Robolectric.buildActivity(MenuScenario.class).setup().get();
        ShadowLooper.idleMainLooper();
        ArrayList<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        System.out.println("TEXTS " + out);
    }
}
