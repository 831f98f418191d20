/*
 * Robolectric tests of Main and of the drawer, menu, search and dialogs it shares with the other
 * screens through BaseActivity. Each test starts from a fresh Main launched with ACTION_MAIN.
 * Screens that Main starts are only recorded by Robolectric, so open() builds the next one from
 * the recorded intent to follow the app from screen to screen. The drawer slides by animation, so
 * tapEntry opens it and lets it settle both before and after the tap. The song counts checked, 74
 * in all, 3 for mundo and 1 for te quiero, come from the songs in the app's database.
 */
package com.meltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.util.HttpConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    Main main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** The screen that activity started last, as Android would start it. */
    static <T extends Activity> T open(Activity activity, Class<T> screen) {
        // Takes the intent off the queue, so each started screen can be opened only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume as a real launch would.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Runs the frames of the drawer's slide, which Robolectric doesn't draw. */
    static void settle(BaseActivity screen) {
        // Thirty steps of 20 ms, 600 ms in all, give the slide time to finish.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll advances the drawer's scroller by one step, as a draw pass would.
            screen.mDrawerLayout.computeScroll();
        }
    }

    /** Taps drawer entry position (the header is 0) with the drawer open. */
    static void tapEntry(BaseActivity screen, int position) {
        screen.mDrawerLayout.openDrawer(GravityCompat.START);
        settle(screen);
        assertTrue(screen.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        ListView list = screen.mDrawerList;
        // The row view comes from the adapter because performItemClick passes it on; the position
        // doubles as the id, as the drawer adapter's getItemId returns it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle(screen);
    }

    static void ok(AlertDialog dialog) {
        // OK is the neutral button; idling the main looper lets the click's handler run before the
        // test checks the screen.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int songs(Main screen) {
        return ((ListView) screen.findViewById(R.id.lista)).getAdapter().getCount();
    }

    View header(int button) {
        ListAdapter drawer = main.mDrawerList.getAdapter();
        // Drawer position 0 is the header, whose children are buttons: 0 share, 1 settings, 2 rate
        // and 3 more apps, as the tests below use them.
        return ((ViewGroup) drawer.getView(0, null, main.mDrawerList)).getChildAt(button);
    }

    @Test
    public void startShowsTheColouredBarTheDrawerEntriesAndTheSongs() throws Exception {
        View bar = main.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // The action bar container keeps its background in a private field, read by reflection to
        // compare colours.
        Field background = bar.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        assertEquals(main.getResources().getColor(R.color.header), ((ColorDrawable) background.get(bar)).getColor());
        assertEquals("Violetta songs", main.getSupportActionBar().getTitle());

        ListAdapter drawer = main.mDrawerList.getAdapter();
        String[] entries = main.getResources().getStringArray(R.array.planets_array);
        // One more than the entries for the header at position 0, so entry i sits at i + 1.
        assertEquals(entries.length + 1, drawer.getCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], drawer.getItem(i + 1));
            assertTrue(drawer.isEnabled(i + 1));
        }
        assertEquals(74, songs(main));
        // Main marks itself as entry 1 in the shared active-entry field.
        assertEquals(1, BaseActivity.ACTIVIDAD_ACTIVA);
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndTheCurrentOneOnlyClosesTheDrawer() {
        tapEntry(main, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.mDrawerLayout.isDrawerVisible(GravityCompat.START));

        tapEntry(main, 2);
        Intent ranking = shadowOf(main).getNextStartedActivity();
        assertEquals(Ranking.class.getName(), ranking.getComponent().getClassName());
        // Entries 2 and 3 open the same Ranking screen, told apart only by the mispuntuaciones
        // extra.
        assertFalse(ranking.getBooleanExtra("mispuntuaciones", false));
        tapEntry(main, 3);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("mispuntuaciones", false));
        tapEntry(main, 4);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewCustom.class.getName(), web.getComponent().getClassName());
        assertEquals(HttpConnection.getUrlNew("com.ejerciciosvioletta"), web.getStringExtra("url"));
        tapEntry(main, 5);
        Intent images = shadowOf(main).getNextStartedActivity();
        assertEquals(HttpConnection.getUrlImagenes("com.ejerciciosvioletta"), images.getStringExtra("url"));
        // The images page opens the web screen with its drawer position as the actividad extra.
        assertEquals(5, images.getIntExtra("actividad", 0));
        // Main stays under the screens it opens.
        assertFalse(main.isFinishing());
    }

    @Test
    public void theHomeButtonOpensAndClosesTheDrawer() {
        // The home button toggles the drawer: the first tap opens it, the second closes it.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(main);
        assertTrue(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(main);
        assertFalse(main.mDrawerLayout.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void theSearchActionShowsTheFieldThenSubmitsAndMainListsTheMatchingSongs() {
        Menu menu = shadowOf(main).getOptionsMenu();
        EditText field = (EditText) main.findViewById(R.id.txtSearch);
        assertTrue(menu.findItem(R.id.action_websearch).isVisible());
        // The first press only reveals the field; the second, with text in it, submits.
        main.onOptionsItemSelected(menu.findItem(R.id.action_websearch));
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("mundo");
        main.onOptionsItemSelected(menu.findItem(R.id.action_websearch));

        // A search restarts Main with the text and finishes the old one, and the text lands in the
        // shared search field.
        Main found = open(main, Main.class);
        assertTrue(main.isFinishing());
        assertEquals("mundo", BaseActivity.search);
        assertEquals(3, songs(found));

        // The keyboard's search key submits too.
        found.onOptionsItemSelected(shadowOf(found).getOptionsMenu().findItem(R.id.action_websearch));
        field = (EditText) found.findViewById(R.id.txtSearch);
        field.setText("violetta");
        // The keyboard's search key submits through the editor action, without the menu.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(74, songs(open(found, Main.class)));
    }

    @Test
    public void theSearchViewsSubmitReachesMain() {
        SearchView view = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_websearch).getActionView();
        // Submitting the SearchView takes the same route to a restarted Main.
        view.setQuery("Te quiero", true);
        Main found = open(main, Main.class);
        assertEquals(1, songs(found));
    }

    @Test
    public void theClearActionShowsWithASearchAndRestartsMainWithoutIt() {
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.action_limpiar).isVisible());
        // A Main started with a search extra offers the clear action.
        Main found = Robolectric.buildActivity(Main.class, new Intent().putExtra("search", "mundo")).setup().get();
        Menu menu = shadowOf(found).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_limpiar).isVisible());
        found.onOptionsItemSelected(menu.findItem(R.id.action_limpiar));
        assertTrue(found.isFinishing());
        Main cleared = open(found, Main.class);
        // Clearing resets the shared search to empty, so all songs show again.
        assertEquals("", BaseActivity.search);
        assertEquals(74, songs(cleared));
    }

    @Test
    public void theSearchButtonShowsTheFieldThenSubmits() {
        // The button beside the search field is its parent's second child.
        View button = ((ViewGroup) main.findViewById(R.id.txtSearch).getParent()).getChildAt(1);
        EditText field = (EditText) main.findViewById(R.id.txtSearch);
        button.performClick();
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("te quiero");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, songs(open(main, Main.class)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsOpensAndComingBackRestartsMain() {
        header(1).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserSettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings is built only to check that it starts; its result is then fed back to Main.
        Robolectric.buildActivity(UserSettingActivity.class, settings.intent).setup();

        // Any result, even a cancel, makes Main restart itself.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        open(main, Main.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareRateAndMoreAppsSendTheirIntents() {
        header(0).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND carrying the share text inside a chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.mensaje_compartir), share.getStringExtra(Intent.EXTRA_TEXT));

        header(2).performClick();
        // Robolectric records every started intent here, so rate sends the store page of the app's
        // package.
        assertEquals(Uri.parse("market://details?id=com.ejerciciosvioletta"), shadowOf(main).getNextStartedActivity().getData());
        header(3).performClick();
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void withNoStoreAppRateAndMoreAppsOpenTheWebPages() {
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checking on, starting an intent that nothing handles fails, so only the
        // browser registered above can take them, and rate and more apps fall back to web pages.
        shadowOf(main.getApplication()).checkActivities(true);

        header(2).performClick();
        assertEquals("http", shadowOf(main).getNextStartedActivity().getData().getScheme());
        header(3).performClick();
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void theErrorDialogsOkClosesTheScreenOnlyWhenAsked() {
        // false keeps the screen open after OK; true finishes it.
        main.mostrarError("Wrong answer", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong answer", shadowOf(dialog).getMessage());
        ok(dialog);
        assertFalse(main.isFinishing());

        main.mostrarError("Gone", true);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theNoConnectionDialogsOkClosesTheScreen() {
        // The no-connection message finishes the screen on OK, like mostrarError with true.
        main.mensaje_sinconexion();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.mensaje_internet), shadowOf(dialog).getMessage());
        ok(dialog);
        assertTrue(main.isFinishing());
    }
}
