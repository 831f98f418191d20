/*
 * Robolectric tests for the build whose page URLs carry the com.ejerciciosvioletta package: drawer
 * entries 5 and 4 open WebviewCustom screens on their images and news pages, and tapping the entry
 * already shown starts nothing and leaves the drawer closed.
 */
package com.meltator;

import static com.meltator.MainTest.open;
import static com.meltator.MainTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewCustomTest {

    /**
     * Returns the last URL given to the screen's WebView, as recorded by Robolectric.
     */
    static String loaded(WebviewCustom page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void theWebAndImagesEntriesLoadTheirPagesAndTheCurrentEntryOnlyClosesTheDrawer() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        tapEntry(main, 5);
        WebviewCustom images = open(main, WebviewCustom.class);
        assertEquals("http://www.sampleapp.example/com.ejerciciosvioletta/images.html", loaded(images));
        tapEntry(main, 4);
        WebviewCustom web = open(main, WebviewCustom.class);
        assertEquals("http://www.sampleapp.example/com.ejerciciosvioletta/news.html", loaded(web));

        // The web screen opened last has set the active entry to 4, the entry tapped next on it.
        assertEquals(4, BaseActivity.ACTIVIDAD_ACTIVA);
        tapEntry(web, 4);
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.mDrawerLayout.isDrawerVisible(GravityCompat.START));
    }
}
