/*
 * Drives the app from the launcher with no device: Main is built from a launcher intent, then an
 * optional drawer entry and an optional search each start a further screen, which open() builds
 * from the intent the previous screen recorded. print() writes the action bar title and class, the
 * drawer entries with enabled ones in brackets and disabled ones between dashes, then the rows of
 * the screen's list when it has one.
 */
package com.meltator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches Main under Robolectric as Android's launcher would and prints what
 * its screen shows. -Dentry=N then picks drawer entry N, and -Dsearch=TEXT searches on the screen
 * it opened (or on Main), printing each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        BaseActivity screen = Robolectric.buildActivity(Main.class, launcher).setup().get();
        print(screen);
        if (System.getProperty("entry") != null) {
            // Calls the drawer's selection directly instead of tapping a row.
            screen.selectItem(Integer.parseInt(System.getProperty("entry")));
            screen = open(screen);
        }
        if (System.getProperty("search") != null) {
            screen.search_accept(System.getProperty("search"));
            screen = open(screen);
        }
    }

    private BaseActivity open(BaseActivity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends BaseActivity> type = (Class<? extends BaseActivity>) Class.forName(next.getComponent().getClassName());
        BaseActivity screen = Robolectric.buildActivity(type, next).setup().get();
        print(screen);
        return screen;
    }

    private void print(BaseActivity screen) throws InterruptedException {
        System.out.println("== " + screen.getSupportActionBar().getTitle() + " (" + screen.getClass().getSimpleName() + ")");
        ListAdapter drawer = screen.mDrawerList.getAdapter();
        StringBuilder entries = new StringBuilder("drawer:");
        // Starts at 1 to skip the header at position 0.
        for (int i = 1; i < drawer.getCount(); i++)
            entries.append(drawer.isEnabled(i) ? " [" : " -").append(drawer.getItem(i)).append(drawer.isEnabled(i) ? "]" : "-");
        System.out.println(entries);
        ListView lista = (ListView) screen.findViewById(R.id.lista);
        if (lista == null) return;
        // The video screen fills its list from a background thread.
        for (int i = 0; i < 100 && lista.getAdapter() == null && screen instanceof Youtube; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter items = lista.getAdapter();
        for (int i = 0; items != null && i < items.getCount(); i++) {
            View row = items.getView(i, null, lista);
            // Single-line rows have no text2, so only their first line prints.
            TextView second = (TextView) row.findViewById(android.R.id.text2);
            System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText() + (second == null ? "" : " - " + second.getText()));
        }
    }
}
