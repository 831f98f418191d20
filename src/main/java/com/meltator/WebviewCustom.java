package com.meltator;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the extra url; its drawer position is the extra actividad.
 */
public class WebviewCustom extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        create_navegation();
        posicion = getIntent().getIntExtra("actividad", 0);
        ((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
