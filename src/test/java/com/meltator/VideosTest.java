/*
 * Robolectric tests for the video build: the drawer's Videos separator, the three video entries
 * and the intents they start, and the Youtube screen that reads an Atom feed, searches, opens a
 * tapped video and reacts to a failed read. Before each test a local HTTP server answers two
 * entries and records each request's q parameter in asked, so tests can check which queries were
 * sent and in what order. videos() starts a screen from an intent, and listed() keeps running the
 * main looper until that screen shows a list or a dialog.
 */
package com.meltator;

import static com.meltator.MainTest.open;
import static com.meltator.MainTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The video variant, run in its own build (mvn -Pvideos test). */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * The url extra each video entry of Main is expected to send, compared by exact string
     * equality.
     */
    static final String FEED = "http://gdata.youtube.com/feeds/api/videos?racy=exclude&fields=entry(title,link)";
    HttpServer server;
    /**
     * Holds one value per request, in the order they arrive; a request without q adds null.
     */
    final List<String> asked = new ArrayList<String>();
    String feed;

    /** A feed on 127.0.0.1 that answers two videos and notes each q it is asked. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and the port actually chosen is read back when
        // building feed.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feeds/api/videos", exchange -> {
            asked.add(Uri.parse(exchange.getRequestURI().toString()).getQueryParameter("q"));
            // The second entry has a rel='self' link before its alternate one, so the tap test
            // shows that the alternate href is the one opened.
            byte[] body = ("<?xml version='1.0' encoding='UTF-8'?><feed xmlns='http://www.w3.org/2005/Atom'><title>Videos</title>"
                    + "<entry><title>Pocoyo: Drum Roll</title><link rel='alternate' href='http://videos.example/1'/></entry>"
                    + "<entry><title>Pocoyo: Camping</title><link rel='self' href='http://videos.example/self'/>"
                    + "<link rel='alternate' href='http://videos.example/2'/></entry></feed>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Only the host and port differ from a real address, so the screen builds its requests on
        // this base as usual.
        feed = "http://127.0.0.1:" + server.getAddress().getPort() + "/feeds/api/videos?racy=exclude";
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Builds the intent the third video entry sends (actividad 7, default search "pocoyo
     * english"), with search set by the test; setup() creates, starts and resumes the screen.
     */
    static Youtube videos(String url, String search) {
        Intent intent = new Intent().putExtra("url", url).putExtra("actividad", 7)
                .putExtra("search_default", "pocoyo english").putExtra("search", search);
        return Robolectric.buildActivity(Youtube.class, intent).setup().get();
    }

    /** Lets the screen's background read finish and its result reach the main thread. */
    static ListAdapter listed(Youtube screen) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.lista);
        // Waits up to 200 rounds of 50 ms, about 10 s, and stops as soon as an adapter or a dialog
        // appears; idle() runs tasks posted to the main thread so the background result is
        // delivered. Returns null if a dialog came first.
        for (int i = 0; i < 200 && list.getAdapter() == null && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter();
    }

    @Test
    public void mainShowsTheVideosSeparatorAndNoSongs() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("com.ejerciciosenglishsongsforkids", main.paquete);
        ListAdapter drawer = main.mDrawerList.getAdapter();
        // Position 4 is the disabled "Videos" separator with a background, while its neighbours
        // stay tappable and entry 5 has none.
        assertEquals("Videos", drawer.getItem(4));
        assertFalse(drawer.isEnabled(4));
        assertTrue(drawer.isEnabled(3) && drawer.isEnabled(5));
        assertNotNull(drawer.getView(4, null, main.mDrawerList).getBackground());
        assertNull(drawer.getView(5, null, main.mDrawerList).getBackground());
        assertEquals(0, MainTest.songs(main));
    }

    @Test
    public void videoEntriesOpenTheFeedWithTheirPositionAndDefaultSearch() {
        // Indexed by entry - 5, so entry 5 expects the first search and entry 7 expects "pocoyo
        // english".
        String[] searches = {"sponge bob english", "peppa pig english", "pocoyo english"};
        for (int entry = 5; entry <= 7; entry++) {
            // A fresh Main for each entry, so getNextStartedActivity returns only the intent of
            // the entry just tapped.
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            tapEntry(main, entry);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(Youtube.class.getName(), next.getComponent().getClassName());
            assertEquals(FEED, next.getStringExtra("url"));
            assertEquals(entry, next.getIntExtra("actividad", 0));
            assertEquals(searches[entry - 5], next.getStringExtra("search_default"));
        }
    }

    @Test
    public void aSearchOnAVideoScreenReopensItWithTheQuery() throws Exception {
        // With search null, the first request asks for the default search, which is the first
        // value in asked.
        Youtube screen = videos(feed, null);
        listed(screen);
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.action_websearch).isVisible());
        // Submitting finishes this screen and starts another Youtube screen, which open() builds
        // from the started intent.
        screen.onQueryTextSubmit("drum roll");
        assertTrue(screen.isFinishing());
        Youtube found = open(screen, Youtube.class);
        listed(found);
        assertEquals(feed, found.urlYoutube);
        assertEquals("pocoyo english", found.search_default);
        assertEquals(7, BaseActivity.ACTIVIDAD_ACTIVA);
        // Two requests in order: the default search from the first screen, then the submitted
        // query from the second.
        assertEquals(List.of("pocoyo english", "drum roll"), asked);
    }

    @Test
    public void theVideoScreenListsTheFeedsTitlesAndATapOpensTheVideo() throws Exception {
        ListView list = (ListView) videos(feed, "").findViewById(R.id.lista);
        ListAdapter titles = listed((Youtube) list.getContext());
        assertEquals(2, titles.getCount());
        assertEquals("Pocoyo: Drum Roll", titles.getItem(0));
        assertEquals("Pocoyo: Camping", titles.getItem(1));
        list.performItemClick(null, 1, 1);
        Intent video = shadowOf((Youtube) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("http://videos.example/2"), video.getData());
    }

    @Test
    public void aFeedThatCantBeReachedShowsTheNoConnectionDialog() throws Exception {
        // Binds a free port and releases it straight away, so the URL most likely points at a port
        // nothing listens on and the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        Youtube screen = videos("http://127.0.0.1:" + port + "/feeds/api/videos?racy=exclude", "");
        listed(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(screen.getString(R.string.mensaje_internet), shadowOf(dialog).getMessage());
        // Pressing OK on the no-connection dialog must finish the screen.
        MainTest.ok(dialog);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFeedThatFailsAfterTheScreenIsLeftShowsNoDialog() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // This handler holds the request until the latch is released, then closes without any
        // response. The screen is finished before countDown, so the failure can only arrive after
        // the screen is left.
        server.createContext("/late", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
            }
            exchange.close();
        });
        Youtube screen = videos("http://127.0.0.1:" + server.getAddress().getPort() + "/late", "");
        screen.finish();
        left.countDown();
        // Waits up to about 10 s for a task to be posted to the main looper, then runs it; even
        // then no dialog may appear.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
