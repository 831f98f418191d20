/*
 * Lists every row of the PUNTUACION_NEW table of the DBSubingles database, highest porcentaje
 * first, as two-line rows with name and percentage above the song title. The mispuntuaciones extra
 * changes only the drawer position and the title, not the query.
 */
package com.meltator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.meltator.bbdd.ExercisesHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved scores, best first: drawer entry 2, or 3 with the extra mispuntuaciones.
 */
public class Ranking extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking);
        create_navegation();
        // Titles are indexed from 0 while positions start at 1, so position 3 takes the third
        // title.
        posicion = getIntent().getBooleanExtra("mispuntuaciones", false) ? 3 : 2;
        setTitle(mPlanetTitles[posicion - 1]);

        ArrayList<HashMap<String, String>> puntuaciones = new ArrayList<HashMap<String, String>>();
        ExercisesHelper usdbh = new ExercisesHelper(this, "DBSubingles", null, 3);
        SQLiteDatabase db = usdbh.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT nombre, cancion, porcentaje FROM PUNTUACION_NEW ORDER BY porcentaje DESC", null);
        while (c.moveToNext()) {
            HashMap<String, String> puntuacion = new HashMap<String, String>();
            // E.g. name Ana with porcentaje 80 shows as Ana  80%, with two spaces between.
            puntuacion.put("NO", c.getString(0) + "  " + c.getString(2) + "%");
            puntuacion.put("TI", c.getString(1));
            puntuaciones.add(puntuacion);
        }
        c.close();
        db.close();

        ((ListView) findViewById(R.id.lista)).setAdapter(new SimpleAdapter(this, puntuaciones,
                android.R.layout.simple_list_item_2, new String[]{"NO", "TI"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
