/*
 * Shared base activity for the app's screens. It builds a navigation drawer from a string array
 * and records in the static ACTIVIDAD_ACTIVA which drawer entry is in front. Drawer taps,
 * action-bar items and layout button callbacks become Intents that open Main, Ranking, Youtube or
 * WebviewCustom, and this activity usually finishes itself afterwards. Subclasses call
 * create_navegation after setting a layout with the drawer views, because the menu and item
 * handlers dereference mDrawerLayout and mDrawerToggle. Search text is forwarded in a Bundle under
 * "search", and the class also provides dialogs, a score table read from SQLite, and share and
 * store links.
 */
package com.meltator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.meltator.bbdd.ExercisesHelper;
import com.google.android.gms.ads.MobileAds;
import com.util.HttpConnection;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public  DrawerLayout mDrawerLayout;
    public  ListView mDrawerList;
    public  ActionBarDrawerToggle mDrawerToggle;
    public  CharSequence mTitle;
    public String[] mPlanetTitles;
    /**
     * Static, so one value is shared by every instance: onResume copies the resumed screen's
     * posicion into it. Position 1 is treated as Main, and the navigation code skips finish() when
     * leaving it so Main stays underneath.
     */
    public static int ACTIVIDAD_ACTIVA = 0;
    private static final int RESULT_SETTINGS = 1;
    /**
     * Static last query. On Main, onPrepareOptionsMenu shows the clear item whenever this is
     * non-null and non-empty.
     */
    public static String search = "";
    /**
     * Read only by search_accept(String), together with search_default, when one of the video
     * positions 5 to 7 is active.
     */
    public String urlYoutube= "";
    public String search_default = "";
    /**
     * Stays empty until create_navegation fills it, so before then every package-name comparison
     * is false.
     */
    public String paquete = "";
    /** This screen's drawer position, which becomes ACTIVIDAD_ACTIVA when it comes to the front. */
    public int posicion = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each activity creation. The second argument is the application id string
        // required by the ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the front, for example after Back, so the shared
        // value follows whichever screen is visible.
        ACTIVIDAD_ACTIVA = posicion;
    }
    

    /**
     * Forwards drawer taps to selectItem. The ListView counts the header view added in
     * create_navegation as position 0, so array entry 0 arrives as position 1. This offset is why
     * selectItem's cases start at 1.
     */
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          selectItem(position);
        } 
    }
    
    
    /**
     * Must run after a layout containing drawer_layout, left_drawer and relative_layout has been
     * set. Menu preparation, item selection and selectItem all use the fields initialised here.
     */
    public void create_navegation() {        
    	 mTitle = getTitle();
    	 paquete = getApplicationContext().getPackageName();    
         mPlanetTitles = getResources().getStringArray(R.array.planets_array); 
         mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
         mDrawerList = (ListView) findViewById(R.id.left_drawer);
         View headerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_menu, null);
         // The header is added before setAdapter because older ListView versions reject
         // addHeaderView once an adapter is set.
         mDrawerList.addHeaderView(headerView); //Añadir el encabezado
                  
         //Añadir sombra encima del menu
         mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);   
         
         MyCustomAdapter adapter = new MyCustomAdapter(this);

         // Las entradas que empiezan por "#" son separadores
         for (int i = 0; i < mPlanetTitles.length; i++) {
           // An entry such as "#Abc" becomes a separator labelled "Abc". Any other entry is added
           // unchanged as a normal item.
           if( mPlanetTitles[i].startsWith("#"))  adapter.addSeparatorItem(mPlanetTitles[i].substring(1));
           else adapter.addItem(mPlanetTitles[i]);
         }

         mDrawerList.setAdapter(adapter);
         // Set the list's click listener
         mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
         
        // Habilitar el ActionBar para poder abrir y cerrar el "Drawer"
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setHomeButtonEnabled(true);
         // The colour resource is read as a string and parsed, so it must be in a form such as
         // #RRGGBB or #AARRGGBB, or parseColor throws IllegalArgumentException.
         getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getString(R.color.header))));
         int actionBarHeight = getSupportActionBar().getHeight();
         ((ViewGroup.MarginLayoutParams) mDrawerList.getLayoutParams()).setMargins(0, actionBarHeight, 0, 0);
         
 		// Both drawer callbacks restore mTitle and invalidate the options menu. The invalidation
 		// makes onPrepareOptionsMenu recompute item visibility for the new open or closed state.
 		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open,R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu(); // forces onPrepareOptionsMenu
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu(); // forces onPrepareOptionsMenu
			}
		};
		
		// Poner los listener
	     mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
    

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting from the action-bar SearchView takes the same route as the text field: a
        // restart with the query. Returning true marks the submit as handled.
        search_accept(query);
        return true;
    }
 
    @Override
    public void setTitle(CharSequence mTitle) {
       // The title is stored in mTitle so the drawer callbacks can put it back after opening or
       // closing.
       this.mTitle = mTitle;
       getSupportActionBar().setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
 
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Si el menú de navegación está abierto, ocultar opciones de acciones relacionadas con el contenido
        boolean barralateral = mDrawerLayout.isDrawerOpen(findViewById(R.id.relative_layout));
        // On Main (1) the search item is hidden while the drawer is open. For the one package
        // checked here, the video positions 5, 6 and 7 show it while the drawer is closed. Every
        // other case hides it, e.g. position 6 in any other package.
        if(ACTIVIDAD_ACTIVA==1) { 
        	 menu.findItem(R.id.action_websearch).setVisible(!barralateral);
        	 if(search!= null && !search.equals(""))  menu.findItem(R.id.action_limpiar).setVisible(true); 
        }else if(!barralateral && paquete.equalsIgnoreCase("com.ejerciciosenglishsongsforkids") && 
        		(ACTIVIDAD_ACTIVA==5 ||ACTIVIDAD_ACTIVA==6||ACTIVIDAD_ACTIVA==7)) menu.findItem(R.id.action_websearch).setVisible(true);
        else menu.findItem(R.id.action_websearch).setVisible(false);
        // The SearchView is fetched on every preparation and wired to this activity. It is null
        // when the item has no action view.
        SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menu.findItem(R.id.action_websearch));
		if (searchView != null) {
			searchView.setOnQueryTextListener(this);
		}
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // El "ActionBarDrawerToggle" ha manejado un click en la aplicación icono
        if (mDrawerToggle.onOptionsItemSelected(item)) {
          return true;
        }
        if (item.getItemId() == R.id.action_websearch) {
        	EditText ed = (EditText)findViewById(R.id.txtSearch);
        	// The first tap reveals txtSearch and asks for the soft keyboard. A second tap while
        	// the field is visible submits its text. The keyboard's search action also submits it.
        	if(ed.getVisibility()==View.VISIBLE) search_accept();
        	else {
        		ed.setVisibility(View.VISIBLE);
        		ed.requestFocus();
        		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        		 imm.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
        		ed.requestFocus(); 
        		// Setting these listeners replaces any earlier ones, so revealing the field again
        		// does not stack handlers.
        		ed.setOnEditorActionListener(new OnEditorActionListener() {
        		    @Override
        		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        		        boolean ret = false;
        		        switch (actionId) {
        		            case EditorInfo.IME_ACTION_SEARCH:
        		                search_accept();
        		                ret = true;
        		                break;
        		            default:
        		                break;
        		        }
        		        return ret;
        		    }
        		});
        		
	        	// Back while the field has focus only hides the field, and returning true consumes
	        	// the key so the activity is not closed.
	        	ed.setOnKeyListener(new View.OnKeyListener() {
	        	    @Override
	        	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	        	        // If the event is a key-down event on the "back" button
	        	        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
	        	                (keyCode == KeyEvent.KEYCODE_BACK)) {
	        	            EditText ed = (EditText)findViewById(R.id.txtSearch);
	        	        	ed.setVisibility(View.GONE);
	        	            return true;
	        	        }
	        	        return false;
	        	    }
	        	});        		
        	}
        	return true;
        }else if (item.getItemId() == R.id.action_limpiar) {
        	// Main is restarted with just the current position and no "search" extra, and this
        	// screen finishes.
        	Intent vSigIntent = new Intent(this.getApplicationContext(),Main.class);
        	vSigIntent.putExtra("actividad", ACTIVIDAD_ACTIVA);
    		startActivity(vSigIntent);
    		 finish();
    		return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
	
    
    @Override
    protected void onActivityResult ( int requestCode, int  resultCode, Intent  data ) {
        super .onActivityResult(requestCode , resultCode, data) ;
        // Any return from the settings screen (request code 1), whatever its resultCode,
        // relaunches Main and finishes this activity.
        if ( requestCode == RESULT_SETTINGS ) {
        	Bundle b = new Bundle();
			b.putInt("actividad", ACTIVIDAD_ACTIVA);
			Intent vSigIntent = new Intent(this.getApplicationContext(),Main.class);
			startActivity(vSigIntent);
			 finish();
        }
    }

    
    /**
     * Tapping the active position only closes the drawer. Otherwise the package name picks one of
     * two position tables. Main is opened with REORDER_TO_FRONT so an existing instance is brought
     * forward instead of duplicated. Other screens finish the current one unless it is Main.
     */
    public void selectItem(int position) {

    	if(position == ACTIVIDAD_ACTIVA){
    		mDrawerLayout.closeDrawer(findViewById(R.id.relative_layout));    		
    	}else if(paquete.equalsIgnoreCase("com.ejerciciosenglishsongsforkids")){
    		switch (position) {
    		case 1:
    			//Ejercicios
    			Intent actionEjercicios = new Intent(getApplicationContext(),Main.class);
    			// With this flag a Main already in the task is moved to the front instead of a new
    			// Main being created.
    			actionEjercicios.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);   
    			startActivity(actionEjercicios);
    			mDrawerLayout.closeDrawer(findViewById(R.id.relative_layout));
    			break;
    		case 2:
    			//Score
    			Intent actionscore = new Intent(getApplicationContext(),Ranking.class);
    			Bundle p = new Bundle();
    			p.putBoolean("mispuntuaciones", false);
    			startActivity(actionscore);
    			if(ACTIVIDAD_ACTIVA!=1)finish(); //Main
    			mDrawerLayout.closeDrawer(findViewById(R.id.relative_layout));
    			break;
    		case 3:
    			//Mis puntuaciones
        		actionscore = new Intent(getApplicationContext(),Ranking.class);
    			Bundle b = new Bundle();
    			b.putBoolean("mispuntuaciones", true);
    			actionscore.putExtras(b);
    			startActivity(actionscore);
    			if(ACTIVIDAD_ACTIVA!=1)finish();
     			break;
    		case 5:
    			// Positions 5 to 7 open Youtube with the same feed URL and differ only in the
    			// default query and the "actividad" value passed along.
    			Intent actionYoutube = new Intent(getApplicationContext(),Youtube.class);
    			b = new Bundle();
    			b.putString("url", "http://gdata.youtube.com/feeds/api/videos?racy=exclude&fields=entry(title,link)");
    			b.putInt("actividad", 5);
    			b.putString("search_default", "sponge bob english");
    			actionYoutube.putExtras(b);
    			startActivity(actionYoutube);
    			if(ACTIVIDAD_ACTIVA!=1)finish();
    			mDrawerLayout.closeDrawer(findViewById(R.id.relative_layout));
    			break;
    		case 6:
    			actionYoutube = new Intent(getApplicationContext(),Youtube.class);
    			b = new Bundle();
    			b.putString("url", "http://gdata.youtube.com/feeds/api/videos?racy=exclude&fields=entry(title,link)");
    			b.putInt("actividad", 6);
    			b.putString("search_default", "peppa pig english");
    			actionYoutube.putExtras(b);
    			startActivity(actionYoutube);
    			if(ACTIVIDAD_ACTIVA!=1)finish();
    			mDrawerLayout.closeDrawer(findViewById(R.id.relative_layout));
    			break;
    		case 7:
    			actionYoutube = new Intent(getApplicationContext(),Youtube.class);
    			b = new Bundle();
    			b.putString("url", "http://gdata.youtube.com/feeds/api/videos?racy=exclude&fields=entry(title,link)");
    			b.putInt("actividad", 7);
    			b.putString("search_default", "pocoyo english");
    			actionYoutube.putExtras(b);
    			startActivity(actionYoutube);
    			if(ACTIVIDAD_ACTIVA!=1)finish();
    			mDrawerLayout.closeDrawer(findViewById(R.id.relative_layout));
    			break;
    		}
    	}
    	else{
    		// In every other package, positions 1 to 5 are handled and any other position does
    		// nothing. Unlike the branch above, this one never closes the drawer itself.
    		Intent actionEjercicios,actionscore ;
      	      switch (position) {
    	      case 1:
    	    	//Ejercicios
    	    	  actionEjercicios = new Intent(getApplicationContext(),Main.class);
    	    	  actionEjercicios.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);   
    	    	  startActivity(actionEjercicios);
    	    	  break;
    	      case 2:
    	    	//Score
    	    	  actionscore = new Intent(getApplicationContext(),Ranking.class);
    	    	  Bundle p = new Bundle();
    	    	  p.putBoolean("mispuntuaciones", false);
    	    	  startActivity(actionscore);
    	    	  if(ACTIVIDAD_ACTIVA!=1)finish(); //Main
    	    	  break;
    	      case 3:
    	    	//Mis puntuaciones
    	      		actionscore = new Intent(getApplicationContext(),Ranking.class);
    	  			Bundle b = new Bundle();
    	  			b.putBoolean("mispuntuaciones", true);
    	  			actionscore.putExtras(b);
    	  			startActivity(actionscore);
    	  			if(ACTIVIDAD_ACTIVA!=1)finish(); // Main
    	  			break;
    	      // The web and image screens share WebviewCustom. Their URLs come from HttpConnection
    	      // based on the package name, and "actividad" carries the drawer position.
    	      case 4:
    	    	//Web
    	    	  Intent actionWeb = new Intent(getApplicationContext(),WebviewCustom.class);
        		  Bundle w = new Bundle();
        		  w.putString("url", HttpConnection.getUrlNew(paquete));
        		  w.putInt("actividad", 4);
        		  actionWeb.putExtras(w);
        		  startActivity(actionWeb);
        		  if(ACTIVIDAD_ACTIVA!=1)finish(); //Main
    	    	  break;
    	      case 5:
        		  Intent actionImagenes = new Intent(getApplicationContext(),WebviewCustom.class);
          		  Bundle c = new Bundle();
          		  c.putString("url",  HttpConnection.getUrlImagenes(paquete));
          		  c.putInt("actividad", 5);
          		  actionImagenes.putExtras(c);
          		  startActivity(actionImagenes);
          		  if(ACTIVIDAD_ACTIVA!=1)finish(); //Main
        	      break;
      	    } 
      	    
    	}
    }
    
    /**
     * Request code 1010 is not matched in onActivityResult, which acts only on RESULT_SETTINGS, so
     * returning from Ranking triggers nothing in this class.
     */
    public void ranking(View v) { 
	  	Intent vSigIntent = new Intent(this.getApplicationContext(),Ranking.class);
	  	vSigIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	  	startActivityForResult(vSigIntent,1010); 
    }  
	
    /**
     * Submits the current text of txtSearch through search_accept(String).
     */
    public void search_accept(){
    	EditText ed = (EditText)findViewById(R.id.txtSearch);
		search_accept(ed.getText().toString());
    }
    
    /**
     * For the checked package on positions 5 to 7, the query goes to Youtube together with
     * urlYoutube and search_default. Otherwise it goes to Main with the current position. In both
     * cases this screen finishes.
     */
    public void search_accept(String search){
		Bundle b = new Bundle();
		b.putString("search", search);
		b.putInt("actividad", ACTIVIDAD_ACTIVA);
		Intent vSigIntent;
		if(paquete.equalsIgnoreCase("com.ejerciciosenglishsongsforkids") && 
        		(ACTIVIDAD_ACTIVA==5 ||ACTIVIDAD_ACTIVA==6||ACTIVIDAD_ACTIVA==7)){
			vSigIntent = new Intent(this.getApplicationContext(),Youtube.class);
			b.putString("url", urlYoutube);
			b.putString("search_default", search_default);
		}else vSigIntent = new Intent(this.getApplicationContext(),Main.class);
		vSigIntent.putExtras(b);
		startActivity(vSigIntent);
		 finish();	
    }
    
   
    
    /**
     * With end true, Ok finishes the activity; with end false, Ok only dismisses the dialog.
     * Showing a dialog from an activity that is finishing can fail on a dead window token, hence
     * the check before show.
     */
    public void mostrarError(String mensaje, boolean end){
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setMessage(mensaje);
		if(end){
			dialogo.setNeutralButton("Ok", new DialogInterface.OnClickListener() {   
				public void onClick(DialogInterface dialog, int which) {
					finish();    	      
				}
			});
		}else{
			dialogo.setNeutralButton("Ok", new DialogInterface.OnClickListener() {   
				public void onClick(DialogInterface dialog, int which) {	      
				}
			});
		}
		if(!isFinishing()) dialogo.show();
    }

    /**
     * Lists saved scores for the song described by the first entry of Exercise.data, using its
     * "AR" and "TI" values as artist and song. The button changes to a reload label. Only the name
     * and percentage columns are displayed. Errors are printed and swallowed, and the database is
     * closed in finally.
     */
    public void scores(){
    	HashMap<String, String> toRet = Exercise.data.get(0);
    	Button b = (Button)findViewById(R.id.buttonScore);
    	b.setText(getApplicationContext().getString(R.string.reload));
    	TableLayout tabla =  (TableLayout) findViewById(R.id.tablePuntaciones);
		// The first two children are fixed header rows and are kept. With 5 children, index 2 is
		// removed three times, leaving 2.
		while (tabla.getChildCount() > 2) {
			tabla.removeViewAt(2); // Recargar: filas 0 y 1 no borrar
		}
		TableRow fila_cabecera =  (TableRow) findViewById(R.id.fila_cabecera);
		TextView t1 =  (TextView) findViewById(R.id.fila_cabecera1);
		TextView t3 =  (TextView) findViewById(R.id.fila_cabecera3);
		SQLiteDatabase db = null;
		try{
	    	ExercisesHelper usdbh = new ExercisesHelper(this, "DBSubingles", null, 3);
			db = usdbh.getReadableDatabase();
			Cursor c = db.rawQuery("SELECT nombre, porcentaje, fecha FROM PUNTUACION_NEW WHERE artista=? and cancion=?", 
		    		new String[]{toRet.get("AR"),toRet.get("TI")});
			// Each result row adds one TableRow that borrows the header's layout parameters. With
			// 3 matching scores the table ends with 5 children.
			if (c.moveToFirst()) {
			    do {
			    	TableRow fila = new TableRow(this);
	                fila.setLayoutParams(fila_cabecera.getLayoutParams());
	                TextView f1 = new TextView(this);
	                f1.setText(c.getString(0));
	                fila.addView(f1,t1.getLayoutParams());
	                TextView f3 = new TextView(this);
	                f3.setGravity(Gravity.CENTER);
	                f3.setText(c.getString(1));
	                fila.addView(f3,t3.getLayoutParams());
	                tabla.addView(fila);
			    } while(c.moveToNext());
			}
			c.close();
			// The filled table replaces the lyrics layout on screen.
			tabla.setVisibility(View.VISIBLE);
		 	findViewById(R.id.lay_letra).setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		} finally{
			db.close();
		}
    
    }
    
    /**
     * Button callback from the layout that simply ends this screen.
     */
    public void close(View v){
    	finish();
    }
    
    public void principal(View v){
    	
    }
    
    public void search(View v){
    	EditText ed = (EditText)findViewById(R.id.txtSearch);
    	// Same reveal-then-submit behaviour as the action-bar item. It submits through
    	// search_accept(View), though, and installs no Back-key handler.
    	if(ed.getVisibility()==View.VISIBLE) search_accept(v);
    	else {
    		ed.setVisibility(View.VISIBLE);
    		ed.requestFocus();
    		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    		 imm.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
    		ed.requestFocus(); 
    		ed.setOnEditorActionListener(new OnEditorActionListener() {
    		    @Override
    		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    		        boolean ret = false;
    		        switch (actionId) {
    		            case EditorInfo.IME_ACTION_SEARCH:
    		                search_accept(v);
    		                ret = true;
    		                break;
    		            default:
    		                break;
    		        }
    		        return ret;
    		    }
    		});
    		
    	}
    }
    
    /**
     * Always goes to Main with only the "search" extra and no "actividad", whatever the package or
     * position.
     */
    public void search_accept(View v){
    	EditText ed = (EditText)findViewById(R.id.txtSearch);
		Bundle b = new Bundle();
		b.putString("search", ed.getText().toString());
		Intent	vSigIntent = new Intent(this.getApplicationContext(),Main.class);
		vSigIntent.putExtras(b);
		startActivity(vSigIntent);
		 finish();	
    }
    
    /**
     * Tapping Ok always finishes the activity. Like mostrarError, the dialog is not shown once the
     * activity is finishing.
     */
    public void mensaje_sinconexion(){
    	AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setMessage(this.getString(R.string.mensaje_internet));
		dialogo.setNeutralButton("Ok", new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		if(!isFinishing()) dialogo.show();
    }
    
    
    /**
     * Opens a chooser for plain-text sharing, with the app name as subject and a fixed share
     * message as body.
     */
    public void share(View v){
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);        
    	sendIntent.setType("text/plain");
    	sendIntent.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.app_name));
    	sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mensaje_compartir));
    	this.startActivity(Intent.createChooser(sendIntent,getString(R.string.mensaje_diselo)));
    }
    
    public void settings(View v){
    	
    	// The request code returned here is what onActivityResult matches to restart Main.
    	startActivityForResult(new Intent(this, UserSettingActivity.class), RESULT_SETTINGS);
    	 
    }
    
    public void opinar(View view){
    	try {
	        // The market: scheme opens the store app on the details page of the package named in
	        // pack_name. If no app handles it, ActivityNotFoundException sends the user to a web
	        // page instead.
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getString(R.string.pack_name))));  
	    } catch (ActivityNotFoundException e) {  
	    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sampleapp.example")));
	    }
    }
    
    public void moreapps(View view){
    	try {
    		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
    		// Any exception from the market: developer link falls back to the same developer page
    		// over https.
    		goToMarket.setData(Uri.parse("market://developer?id=Sample+Dev"));
    		startActivity(goToMarket);
    	} catch (Exception e) {
    		 Intent i2 = new Intent(Intent.ACTION_VIEW);  
 	         i2.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Dev"));  
 	         startActivity(i2);
    	}
    }
    
    @Override
	public boolean onQueryTextChange(String s) {
		// Returning false leaves text changes to the SearchView's default handling. Only a
		// submitted query triggers a search.
		return false;
	}
    
}
