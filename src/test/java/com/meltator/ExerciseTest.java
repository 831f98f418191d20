/*
 * Robolectric tests of the song screen reached through Main: the tapped song's title and lyric,
 * the score button toggling a score table that is filled again on every tap, the ranking its
 * sibling button opens, and the Ranking screen's drawer. song() follows the real path from Main's
 * list, so Exercise.data is filled the way the app fills it. The score tests first store saved
 * scores through ExercisesHelperTest.oldScores.
 */
package com.meltator;

import static com.meltator.MainTest.open;
import static com.meltator.MainTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meltator.bbdd.ExercisesHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    /** Starts Main and taps the song with that title. */
    static Exercise song(String title) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lista);
        for (int i = 0; i < list.getCount(); i++) {
            // Main's rows are maps keyed like its song list, so TI holds the title.
            if (title.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("TI"))) {
                list.performItemClick(null, i, i);
                return open(main, Exercise.class);
            }
        }
        // A title absent from Main's list fails the test with that title as its message.
        throw new AssertionError(title);
    }

    static String cell(TableLayout table, int row, int column) {
        // row and column are 0-based children of the table and of that row.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void aSongTappedInMainOpensWithItsLyricAndCloses() {
        Exercise song = song("Mi mundo");
        assertEquals("Mi mundo", song.getSupportActionBar().getTitle());
        assertTrue(((TextView) song.findViewById(R.id.letra)).getText().toString().startsWith("Ahora sabes que yo\r\nno entiendo"));
        ((ViewGroup) song.findViewById(R.id.buttonScore).getParent()).getChildAt(2).performClick();
        assertTrue(song.isFinishing());
    }

    @Test
    public void theScoreButtonShowsTheOpenSongsScoresAndReloadsThem() {
        ExercisesHelperTest.oldScores(RuntimeEnvironment.getApplication());
        Exercise song = song("Mi mundo");
        Button button = (Button) song.findViewById(R.id.buttonScore);
        TableLayout table = (TableLayout) song.findViewById(R.id.tablePuntaciones);
        assertEquals(View.GONE, table.getVisibility());

        // Two taps check that the rows are replaced, not appended: still four rows, with this
        // song's two scores in rows 2 and 3.
        for (int tap = 0; tap < 2; tap++) {
            button.performClick();
            assertEquals("Reload", button.getText().toString());
            assertEquals(View.VISIBLE, table.getVisibility());
            assertEquals(View.GONE, song.findViewById(R.id.lay_letra).getVisibility());
            assertEquals(4, table.getChildCount());
            assertEquals("Ana", cell(table, 2, 0));
            assertEquals("80", cell(table, 2, 1));
            assertEquals("Luis", cell(table, 3, 0));
            assertEquals("65", cell(table, 3, 1));
        }
    }

    @Test
    public void theRankingButtonListsTheScoresBestFirst() {
        ExercisesHelperTest.oldScores(RuntimeEnvironment.getApplication());
        Exercise song = song("Mi mundo");
        ((ViewGroup) song.findViewById(R.id.buttonScore).getParent()).getChildAt(1).performClick();
        // The ranking is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult next = shadowOf(song).getNextStartedActivityForResult();
        Ranking ranking = Robolectric.buildActivity(Ranking.class, next.intent).setup().get();
        assertEquals("Scores", ranking.getSupportActionBar().getTitle());

        ListAdapter scores = ((ListView) ranking.findViewById(R.id.lista)).getAdapter();
        assertEquals(3, scores.getCount());
        String[] best = {"Eva  90%", "Ana  80%", "Luis  65%"};
        // Ordered by percentage across all songs, so a score of another song heads the list.
        for (int i = 0; i < 3; i++) assertEquals(best[i], ((Map<?, ?>) scores.getItem(i)).get("NO"));
        assertEquals("Te quiero", ((Map<?, ?>) scores.getItem(0)).get("TI"));
    }

    @Test
    public void onARankingTheOtherEntryOpensAndItsOwnOnlyClosesTheDrawer() {
        Ranking ranking = Robolectric.buildActivity(Ranking.class, new Intent()).setup().get();
        tapEntry(ranking, 2);
        // The current screen's own entry starts nothing.
        assertNull(shadowOf(ranking).getNextStartedActivity());
        assertFalse(ranking.mDrawerLayout.isDrawerVisible(GravityCompat.START));

        tapEntry(ranking, 3);
        Ranking mine = open(ranking, Ranking.class);
        assertTrue(ranking.isFinishing());
        assertEquals("My scores", mine.getSupportActionBar().getTitle());
        // The shared active-entry field now holds the opened ranking's entry.
        assertEquals(3, BaseActivity.ACTIVIDAD_ACTIVA);
    }
}
