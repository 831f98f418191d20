/*
 * Reads artist, title and lyric of every row of the exercises table whose title or artist contains
 * the current search, ordered by title, and shows each as a two-line row of title over artist. The
 * search comes from the intent extra and is kept in the shared search field. A tap hands the
 * chosen row to Exercise through Exercise.data before starting it.
 */
package com.meltator;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.meltator.bbdd.ExercisesHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher and drawer screen 1: the songs of the exercises table that match the search.
 */
public class Main extends BaseActivity {
    public ArrayList<HashMap<String, String>> canciones = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this screen as drawer entry 1.
        posicion = 1;
        setContentView(R.layout.main);
        create_navegation();
        search = getIntent().getStringExtra("search");
        // With no extra the pattern becomes %%, which matches every non-null title or artist.
        if (search == null) search = "";

        SQLiteDatabase db = null;
        try {
            // The app's own database is named after its package, so only the songs app has songs.
            ExercisesHelper usdbh = new ExercisesHelper(this, paquete, null, 3);
            db = usdbh.getReadableDatabase();
            // The text is bound as a parameter rather than joined into the SQL, and is wrapped in
            // wildcards, e.g. mun gives %mun%.
            String like = "%" + search + "%";
            Cursor c = db.rawQuery("SELECT artist, title, lyric FROM exercises WHERE title LIKE ? OR artist LIKE ? ORDER BY title",
                    new String[]{like, like});
            while (c.moveToNext()) {
                HashMap<String, String> cancion = new HashMap<String, String>();
                cancion.put("AR", c.getString(0));
                cancion.put("TI", c.getString(1));
                cancion.put("LY", c.getString(2));
                canciones.add(cancion);
            }
            c.close();
        } catch (Exception e) {
            // On a failed query the list shows whatever rows were read before the failure.
            e.printStackTrace();
        } finally {
            db.close();
        }

        ListView lista = (ListView) findViewById(R.id.lista);
        lista.setAdapter(new SimpleAdapter(this, canciones, android.R.layout.simple_list_item_2,
                new String[]{"TI", "AR"}, new int[]{android.R.id.text1, android.R.id.text2}));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh list each time, so the tapped song is the one at index 0, where Exercise
                // reads it.
                Exercise.data = new ArrayList<HashMap<String, String>>();
                Exercise.data.add(canciones.get(position));
                startActivity(new Intent(getApplicationContext(), Exercise.class));
            }
        });
    }
}
