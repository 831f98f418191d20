/*
 * Builds a feed address from the url extra plus an encoded q parameter, fetches it on a background
 * thread and pulls titles and alternate links out of its entry elements with an XML pull parser.
 * Results are gathered into local lists and handed to the UI thread only once parsing has
 * finished, where they fill titulos, enlaces and the list adapter; a failure shows the
 * no-connection message instead. A tap opens the link at the tapped position with ACTION_VIEW, so
 * the nth title is paired with the nth link.
 */
package com.meltator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.util.HttpConnection;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * The videos of the feed at the extra url for the extra search, or search_default when there is
 * none; a tap opens the video. Its drawer position is the extra actividad.
 */
public class Youtube extends BaseActivity {
    public final ArrayList<String> titulos = new ArrayList<String>();
    public final ArrayList<String> enlaces = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube);
        create_navegation();
        Bundle b = getIntent().getExtras();
        urlYoutube = b.getString("url");
        search_default = b.getString("search_default");
        posicion = b.getInt("actividad");
        String busqueda = b.getString("search", "");
        if (busqueda.equals("")) busqueda = search_default;
        // Uri.encode escapes spaces and ampersands in the search, e.g. te quiero becomes
        // te%20quiero, so it stays a single q value.
        final String feed = urlYoutube + "&q=" + Uri.encode(busqueda);

        final ListView lista = (ListView) findViewById(R.id.lista);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(enlaces.get(position))));
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Local lists, so the fields the UI thread reads are never written from this
                // thread.
                final ArrayList<String> t = new ArrayList<String>();
                final ArrayList<String> e = new ArrayList<String>();
                try {
                    XmlPullParser p = Xml.newPullParser();
                    p.setInput(new StringReader(HttpConnection.get(feed)));
                    boolean entry = false;
                    for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                        if (ev != XmlPullParser.START_TAG) continue;
                        // Tags before the first entry, such as the feed's own title, are skipped;
                        // once an entry has started the flag stays set for the rest of the
                        // document.
                        if (p.getName().equals("entry")) entry = true;
                        else if (entry && p.getName().equals("title")) t.add(p.nextText());
                        else if (entry && p.getName().equals("link") && "alternate".equals(p.getAttributeValue(null, "rel")))
                            e.add(p.getAttributeValue(null, "href"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mensaje_sinconexion();
                        }
                    });
                    // Returning here leaves the list without an adapter.
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titulos.addAll(t);
                        enlaces.addAll(e);
                        lista.setAdapter(new ArrayAdapter<String>(Youtube.this, android.R.layout.simple_list_item_1, titulos));
                    }
                });
            }
        }).start();
    }
}
