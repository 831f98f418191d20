package com.meltator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The song screen: the lyric of the first entry of data, and its saved scores on demand. It is
 * no drawer entry, so its position stays 0 and every entry opens its screen from here.
 */
public class Exercise extends BaseActivity {
    /** The open song first: its artist under AR, title under TI and lyric under LY. */
    public static ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise);
        create_navegation();
        HashMap<String, String> cancion = data.get(0);
        setTitle(cancion.get("TI"));
        ((TextView) findViewById(R.id.letra)).setText(cancion.get("LY"));
        findViewById(R.id.buttonScore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scores();
            }
        });
    }
}
