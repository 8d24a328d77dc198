/*
 * Serves as a launch screen that fetches one remote config object by id, copies its ad fields into
 * the static selectors, and then shows either a notice or the main PrincipalCall screen. A
 * progress dialog covers the background fetch, and a missing network, a query error or any
 * exception while reading the fields leads to the main screen. The notice appears only on first
 * run, when Activo is true and the locale matches Pais. From the notice, OK opens Url and the
 * close icon, revealed after two seconds, goes to the main screen.
 */
package com.ralvovo.call.simulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class Aviso extends Activity implements OnClickListener {

	static final String key1 = "YOUR_PARSE_APPLICATION_ID";
	static final String key2 = "YOUR_PARSE_CLIENT_KEY";

	static final String ObjectID = "ORwHmux7LC";

	static final String AD_UNIT_ID_1 = "YOUR_ADMOB_INTERSTITIAL_ID";

	/**
	 * These are the defaults until the fetch returns, and only non-null remote fields replace
	 * them, so Anuncios uses whichever values are set when it runs.
	 */
	public static String TIPOANUNCIO = "a";
	public static String TIPOBANNER = "a";
	public static String TIPOANUNCIOSEC = "t";

	 static final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";

	// For StartApp
	static final String DEVELP_ID = "YOUR_STARTAPP_DEVELOPER_ID";
	static final String APP_ID = "YOUR_STARTAPP_APP_ID";

	// For Tappx
	static final String TAPPX_KEY = "YOUR_TAPPX_KEY";

	static final String BANNER_ID = "YOUR_ADMOB_BANNER_ID";

	public static int pantalla = 1;

	private TextView tituloView, contenidoView;
	private Button aceptar;
	private ImageView cancelar;

	private String titulo = "", contenido = "", boton = "";
	String interstitial, banner, interstitialsec;

	private SharedPreferences prefe;

	ProgressDialog pDialog;
	private int cont = 0;
	String url = null;
	String locale;

	boolean activo = false;

	String pais;

	String tipoaviso;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefe = PreferenceManager.getDefaultSharedPreferences(this);

		// The dialog cannot be cancelled, so the user waits until the fetch decides which screen
		// comes next.
		pDialog = new ProgressDialog(this);
		pDialog.setIndeterminate(true);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();

		try {

			if (isInternetAllowed(this)) {

				Parse.initialize(this, key1, key2);

				ParseQuery<ParseObject> query = ParseQuery.getQuery("Aviso");
				// Retrieve the object by id
				query.getInBackground(ObjectID, new GetCallback<ParseObject>() {
					// This runs after onCreate has returned, and the progress dialog stays up
					// until then.
					public void done(ParseObject object, ParseException e) {
						if (e == null) {
							pDialog.dismiss();

							try {
								locale = getResources().getConfiguration().locale.toString();

								interstitial = (String) object.get("Interstitial");
								banner = (String) object.get("Banner");
								interstitialsec = (String) object.get("Interstitialsec");
								
								if(interstitial != null){
									
	                                   TIPOANUNCIO = interstitial;
	                            }
	                            
	                             if(banner != null){
	                             
	                                   TIPOBANNER=banner;     
	                               
	                              }
	                              
	                              if(interstitialsec!=null){
	                                     TIPOANUNCIOSEC=interstitialsec;
	                                   
	                              }

								url = (String) object.get("Url");
								// If Activo is missing, unboxing null throws, and the catch below
								// opens the main screen.
								activo = (Boolean) object.get("Activo");
								pais = (String) object.get("Pais");

								tipoaviso = (String) object.get("Tipoaviso");

								// 1 la primera
								// 2 mas aplicaciones

							} catch (Exception e2) {
								inicia_principal();
								return;
							}

							// primeraVez defaults to true, so a fresh install qualifies; once the
							// notice has been shown the flag is false and later launches go
							// straight to the main screen.
							if (prefe.getBoolean("primeraVez", true) && activo) {

								if (pais == null || pais.length() == 0) {
									inicia_principal();
								} else {
									boolean existe = false;
									// The split does not trim entries, so with Pais "es, fr" the
									// second entry is " fr" and fails against "fr_FR". With
									// "es,fr" and locale "es_ES", "es" is a substring and the loop
									// stops at the first entry.
									String[] listaPaises = pais.split(",");
									for (int i = 0; i < listaPaises.length && !existe; i++) {
										if (locale.contains(listaPaises[i])) {
											existe = true;
										} else if ("todos".equals(listaPaises[i])) {
											existe = true;
										}
									}

									if (existe) {
										// The flag is cleared before the notice is built, so the
										// notice is shown at most once even if the user leaves
										// without tapping anything.
										prefe.edit().putBoolean("primeraVez", false).commit();
										inicia_aviso();
									} else {
										inicia_principal();
									}

								}

							} else {
								inicia_principal();
							}

						} else {
							// something went wrong
							pDialog.dismiss();
							inicia_principal();
						}
					}
				});
			} else {
				pDialog.dismiss();
				inicia_principal();
			}
		} catch (Exception e) {
			pDialog.dismiss();
			inicia_principal();
		}

	}

	@SuppressLint("NewApi")
	public void inicia_aviso() {

		// Previene que el cuadro de dialogo se salga al pulsar la pantalla en
		// cualquier otro punto.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}

		// Establezco la nueva vista
		setContentView(R.layout.aviso);

		// Only tipoaviso "1" gives the update message; any other value, including null, gives the
		// generic one.
		if ("1".equals(tipoaviso)) {

			titulo = "Oops";
			contenido = "There is a new version available more optimized for Android > 2.3 and have more features \n" + "Donwload the new version\n" + "Its FREE";
			// The checks are not exclusive, so when a locale contains several codes the last
			// matching check sets the text; a locale matching none keeps the English text.
			if (locale.contains("es")) {

				contenido = "Hay una nueva version disponible mas optimizada para Android > 2.3 y tiene mas opciones.\n" + "Descarga la nueva version\n" + "Es Gratis !";

			}
			if (locale.contains("fr")) {
				contenido = "Une nouvelle version améliorée avec plus d'options est disponible pour Android > 2.3.\n" + "Télécharge la nouvelle version.\n"
						+ "C'est gratuit !";

			}
			if (locale.contains("ru")) {

				contenido = "Существует новая версия более оптимальная для Андроида >2.3 имеет больше инструментов.\n" + "Скачай новую версию бесплатно.!";

			}
			if (locale.contains("it")) {
				contenido = "É disponibile una nuova versione ottimizzata per Android > 2.3 possiede piú strumenti\n" + "Scarica la nuova versione.\n"
						+ "è gratis!";

			}
			if (locale.contains("uk")) {
				contenido = "Доступна нова, бiльш оптимiзована версiя для Андроiд >  2.3 яка маэ бiльше инструментiв.\n" + "Завантажуй нову версiю.";

			}
			if (locale.contains("tr")) {
				contenido = "Daha fazla Android> 2.3 daha fazla araç var için optimize edilmiş mevcut yeni bir sürümü var.\n"
						+ "Yeni sürümünü indirin.\n" + "Bu Bedava var.";
			}
			if (locale.contains("pl")) {
				contenido = "Jest nowa , zoptymalizowana  wersja dla systemu Android> 2.3 ma więcej narzędzi.\n" + "Pobierz nową wersję.\n" + "Za darmo";

			}
			if (locale.contains("bg")) {
				contenido = "Налице е нова  оптимизирана версия за Android> 2.3 има повече инструменти.\n" + "Изтеглете новата версия.\n" + "Безплатно.";

			}
			if (locale.contains("pt")) {
				contenido = "Há uma nova versão disponível mais otimizado para Android> 2.3 e tem mais opções\n" + "Baixe a nova versão\n" + "É grátis!";

			}
			if (locale.contains("de")) {
				contenido = "Es gibt eine neue Version optimiert für Android> 2.3 verfügbar, die weitere Optionen hast.\n"
						+ "Downloaden Sie die neue Version\n" + "Es ist kostenlos!";

			}
			boton = "OK";

		} else {
			titulo = "Eyyy";

			contenido = "You NEED to download this another App if you like enjoy free apps";

			boton = "OK";
		}

		// Obtenemos las referencias a todos los controles graficos
		tituloView = (TextView) findViewById(R.id.titulo);
		contenidoView = (TextView) findViewById(R.id.contenido);
		aceptar = (Button) findViewById(R.id.ok);
		cancelar = (ImageView) findViewById(R.id.button_close);

		// Establecemos titulo y contenido
		tituloView.setText(titulo);
		contenidoView.setText(contenido);
		aceptar.setText(boton);

		aceptar.setOnClickListener(this);
		cancelar.setOnClickListener(this);
		
		// The close icon is hidden and unclickable for 2000 ms, then shown by the posted runnable.
		cancelar.setVisibility(View.GONE);
		cancelar.setClickable(false);
		
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			  cancelar.setVisibility(View.VISIBLE);
				cancelar.setClickable(true);
		  }
		}, 2000);
	}

	public void inicia_principal() {
		// Every exit from this screen passes through here; finish removes this activity, so Back
		// from the main screen does not return to it.
		Intent i = new Intent(getApplicationContext(), PrincipalCall.class);
		startActivity(i);
		finish();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ok:
			lanza_boton();

			break;

		case R.id.button_close:
			inicia_principal();

			break;
		}

	}

	public void lanza_boton() {
		Intent intent = new Intent("android.intent.action.VIEW");

		try {
			// A null or malformed url, or no app for it, makes the fallback below fire a VIEW
			// intent with no data; when nothing takes that either, the main screen opens.
			intent.setData(Uri.parse(url));
			// Request code 1 is the value onActivityResult checks, so returning from the viewer
			// moves on to the main screen.
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			intent = new Intent("android.intent.action.VIEW");

			try {
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException sinVisor) {
				inicia_principal();
			}
		}

	}

	/**
	 * Any result for request 1, whether success or cancel, leads to the main screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			inicia_principal();
		}

	}

	/**
	 * super.onBackPressed finishes this activity, and the main screen is then started anyway, so
	 * Back skips the notice instead of leaving the app.
	 */
	public void onBackPressed() {

		super.onBackPressed();

		inicia_principal();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop bracket the visible period for
		// EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Returns true only when an active network exists and is both available and connected; with no
	 * network, onCreate skips the query and opens the main screen.
	 */
	private boolean isInternetAllowed(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			if (ni.isAvailable() && ni.isConnected()) {
				return true;
			}
		}
		return false;
	}

}
