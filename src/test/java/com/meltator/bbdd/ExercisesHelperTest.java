/*
 * Robolectric tests for ExercisesHelper's database setup. A new database named after the songs
 * package gets 74 exercises and an empty PUNTUACION_NEW table, while another name gets only the
 * empty score table. oldScores() writes a version 2 database by hand, so that opening it at
 * version 3 runs the upgrade that copies the old scores. A later upgrade to 4 refills the
 * exercises and leaves the scores as they are.
 */
package com.meltator.bbdd;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExercisesHelperTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * A scores database as version 2 left it: PUNTUACIONES with three scores, Ana's and Luis's for
     * "Mi mundo" and Eva's for "Te quiero".
     */
    public static void oldScores(Context context) {
        // The name matches the one the upgrade test opens, so the helper finds this file and sees
        // version 2.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("DBSubingles"), null);
        db.execSQL("CREATE TABLE PUNTUACIONES (id INTEGER PRIMARY KEY, nombre TEXT, idioma TEXT, artista TEXT, cancion TEXT, porcentaje INTEGER, fecha DATE)");
        db.execSQL("INSERT INTO PUNTUACIONES (nombre, idioma, artista, cancion, porcentaje, fecha) VALUES "
                + "('Ana', 'es', 'Violetta', 'Mi mundo', 80, '2014-03-01'), "
                + "('Eva', 'es', 'Violetta', 'Te quiero', 90, '2014-03-02'), "
                + "('Luis', 'es', 'Violetta', 'Mi mundo', 65, '2014-03-03')");
        // Setting version 2 makes a helper opened at version 3 run its upgrade instead of its
        // create step.
        db.setVersion(2);
        db.close();
    }

    /**
     * Reads the first column of the first row; the queries passed in are aggregates, which always
     * return one row.
     */
    static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void aNewDatabaseNamedWithThePrefixHoldsTheSongsAndAnotherNameNone() {
        SQLiteDatabase songs = new ExercisesHelper(context, "com.ejerciciosvioletta", null, 3).getReadableDatabase();
        assertEquals(74, count(songs, "SELECT count(*) FROM exercises"));
        assertEquals(0, count(songs, "SELECT count(*) FROM PUNTUACION_NEW"));
        songs.close();

        // A name other than the songs package gets no exercises table at all, so its count comes
        // from sqlite_master.
        SQLiteDatabase other = new ExercisesHelper(context, "com.ejerciciosenglishsongsforkids", null, 3).getReadableDatabase();
        assertEquals(0, count(other, "SELECT count(*) FROM sqlite_master WHERE name = 'exercises'"));
        assertEquals(0, count(other, "SELECT count(*) FROM PUNTUACION_NEW"));
        other.close();
    }

    @Test
    public void anUpgradeToThreeCopiesTheOldScores() {
        oldScores(context);
        SQLiteDatabase db = new ExercisesHelper(context, "DBSubingles", null, 3).getReadableDatabase();
        assertEquals(3, db.getVersion());
        // All three old rows are copied, each with enviado 0.
        assertEquals(3, count(db, "SELECT count(*) FROM PUNTUACION_NEW WHERE enviado = 0"));
        // The two "Mi mundo" scores add up to 80 + 65 = 145; the third score belongs to another
        // song.
        assertEquals(145, count(db, "SELECT sum(porcentaje) FROM PUNTUACION_NEW WHERE cancion = 'Mi mundo' AND artista = 'Violetta'"));
        db.close();
    }

    @Test
    public void everyUpgradeReloadsTheSongs() {
        SQLiteDatabase db = new ExercisesHelper(context, "com.ejerciciosvioletta", null, 3).getWritableDatabase();
        // Deletes some exercises and adds a score, so the version 4 reopen can show which table is
        // refilled and which is kept.
        db.execSQL("DELETE FROM exercises WHERE id > 2300");
        db.execSQL("INSERT INTO PUNTUACION_NEW (nombre, porcentaje) VALUES ('Ana', 70)");
        db.close();

        db = new ExercisesHelper(context, "com.ejerciciosvioletta", null, 4).getReadableDatabase();
        assertEquals(74, count(db, "SELECT count(*) FROM exercises"));
        // Only an upgrade to 3 builds the score table, so the scores stay as they were.
        assertEquals(1, count(db, "SELECT count(*) FROM PUNTUACION_NEW"));
        db.close();
    }
}
