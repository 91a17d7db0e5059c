package com.talroto.anhoxsfa;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

/**
 * The README's start command: the server replacement, the app from its launcher, the server
 * addresses set through the login screen's dialog, a login as a seeded employee (-Demp, -Dpassword),
 * then what the home screen and the drawer show, printed.
 */
public class AppRun extends AppTest {

    @Test
    public void run() {
        System.out.println("Server replacement at " + server.url() + " and " + server.sapUrl());
        ActivityMain main = loginAs(System.getProperty("emp", "E101"), System.getProperty("password", "asha@123"));
        waitFor(() -> !text(current(main).getView(), R.id.tvFragHomeValueTarget).isEmpty());
        StringBuilder out = new StringBuilder("Drawer:\n");
        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (item.isVisible()) {
                out.append("  ").append(item.getTitle()).append('\n');
            }
        }
        out.append("Home:\n");
        printTexts(current(main).getView(), out);
        System.out.println(out);
    }

    private static void printTexts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
