package com.lanvalix.lovesms;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import unnamed.AppData;
import unnamed.SentStatusScreen;
import unnamed.DisplayCanvas;
import unnamed.GetMoreScreen;
import unnamed.HelpScreen;
import unnamed.LanguageScreen;
import unnamed.ListingMenu;
import unnamed.ResourceStrings;
import unnamed.MainMenu;
import unnamed.MessageScreen;
import unnamed.GenderEditScreen;
import unnamed.PairForm;
import unnamed.NameEditScreen;
import unnamed.PreListScreen;
import unnamed.PreferenceStore;
import unnamed.PairingScreen;
import unnamed.MessageViewScreen;
import unnamed.NumberEditScreen;
import unnamed.SmsSender;
import unnamed.SplashScreen;

/**
 * Hauptklasse die dafuer verantwortlich fuer das 
 * Anzeigen der ersten Seite 
 * sowie das Verwalten aller Parameter der App
 */
public class Main extends MIDlet {
	/**Display-Objekt fuer das Verwalten des Bildschirms */
	public DisplayCanvas display; 
	
	/**Das Hauptmenu der App */
	public MainMenu mainMenu; 
	
	/**Der Screen zum Lesen der Nachrichten */
	public MessageViewScreen leseScreen; 
	
	/**Der Screen zur Anzeige der Anleitung */
	public HelpScreen anleitungScreen; 
	
	/**Anzeige der Optionen */
	public PairForm optionenScreen; 
	
	/**Weitere Anzeige der Optionen */
	public NumberEditScreen optionenScreen2; 
	
	/**Anzeige zur Festlegung der Nummern des Partners */
	public NameEditScreen optionenScreen3; 
	
	/**Einstellung des Namens des Partners */
	public GenderEditScreen optionenScreen4; 
	
	/**Anzeige der Standardnachricht */
	public SentStatusScreen optionenScreen5; 
	
	/**Der Screen auf dem alle Textnachrichten stehen */
	public ListingMenu auflistungScreen; 
	
	/**Screen vor der Auflistung */
	public PreListScreen vorAuflistungScreen; 
	
	/**Der Screen zur Auswahl der Sprache */
	public LanguageScreen sprachenScreen; 
	
	/**Der Zufalls-Screen */
	public PairingScreen zufallScreen; 
	
	/**Screen zum Versenden einer Nachricht */
	public MessageScreen nachrichtenScreen; 
	
	/**Das komplette Datenobjekt */
	public AppData daten; 
	
	/**Die Klasse fuer das Senden der SMS */
	public SmsSender globalThread;
	
	/**Speicher der Einstellungen */
	public PreferenceStore myStore; 
	
	/**
	 * Three rows of 51 flags each. The array is created anew in startApp and in loadMainMenu, so
	 * every flag starts as false before AppData.load runs.
	 */
	public boolean meineListe[][] = null;
	
	/**Kennzeichen fuer das Versenden */
	public boolean meinSenden; 
	
	/**Zuletzt gewaehlter Eintrag im Hauptmenu */
	public int lastIndex = 0;  
	
	/**Sprache */
	String _LocalString;
	/**
	 * The splash screen is built in the constructor, so its 5 second timer is already running
	 * before startApp is called.
	 */
	private final SplashScreen splashScreen;
	
	/**Der Konstruktor bestimmt die Sprache, laedt die Texte und erstellt den Startbildschirm.
	 * */
	public Main() {
        // This must run before ResourceStrings.loadResource, because the file name is built from _LocalString. For
        // example, "de" gives "/de.loc".
        initLocal();
        // Locale laden
        try {
            // If the file cannot be read, the error is only printed and startup continues.
            ResourceStrings.loadResource("/" + _LocalString + ".loc");
        } catch (IOException e) {
            e.printStackTrace();
        }      
        this.splashScreen = new SplashScreen(this);
    }
	
	/**
	 * Diese Methode wird durch das Betriebssystem beim Starten gestartet.  
	 * 
	 * */
	protected void startApp() {
		// Each call builds a fresh set of screens and a new AppData. The SmsSender thread is
		// started only by the first call; a resumed app keeps it.
		display = DisplayCanvas.getInstance(this);
		mainMenu = new MainMenu(this);
		leseScreen = new MessageViewScreen(this);
		zufallScreen = new PairingScreen(this);
		anleitungScreen = new HelpScreen(this);				
		daten = new AppData();
		optionenScreen = new PairForm(this);
		optionenScreen2 = new NumberEditScreen(this);
		optionenScreen3 = new NameEditScreen(this);
		optionenScreen4 = new GenderEditScreen(this);
		optionenScreen5 = new SentStatusScreen(this);
		vorAuflistungScreen = new PreListScreen(this); 
		auflistungScreen = new ListingMenu(this); 
		nachrichtenScreen = new MessageScreen(this);
		sprachenScreen = new LanguageScreen(this);						
		// The SmsSender constructor starts its own thread.
		if (globalThread == null) globalThread = new SmsSender(); 
		myStore = new PreferenceStore("myStore21");		
		meinSenden = false; 
		meineListe = new boolean[3][51];			
		
		//Standardwerte im store setzen
		myStore.setBatch(false);
		// The defaults cover the three slots 0 to 2, which match the first dimension of
		// meineListe. They are written between setBatch(false) and setBatch(true), before
		// AppData.load reads the store.
		myStore.putInt("Paar0", 0);
		myStore.putInt("Paar1", 0);
		myStore.putInt("Paar2", 0);
		myStore.putInt("Geschlecht0", 0);
		myStore.putInt("Geschlecht1", 0);
		myStore.putInt("Geschlecht2", 0);
		myStore.putInt("myStandard", 0);
		myStore.putString("versandt0", "0");
		myStore.putString("versandt1", "0");
		myStore.putString("versandt2", "0");
		myStore.putString("Name0", "Name 1");
		myStore.putString("Name1", "Name 2");
		myStore.putString("Name2", "Name 3");
		myStore.putString("Nummer0", "0049");
		myStore.putString("Nummer1", "0049");
		myStore.putString("Nummer2", "0049");
		myStore.setBatch(true);
		
		// daten and meineListe must exist before this call, because it receives the whole Main
		// object.
		AppData.load(this);		
		// The splash screen is shown last. Leaving it goes through SplashScreen.onKeyPressed,
		// which calls loadMainMenu.
		display.setCurrent(splashScreen);
	}
	
	/**
	 * Diese Methode wird aufgerufen um die App zu pausieren
	 * 
	 * */
	protected void pauseApp() {
		
	}
	
	
	/**
	 * Beendet die MIDlet sofort, unabhaengig vom uebergebenen Wert.
	 *
	 *  @param unconditional Boolscher Wert 
	 * */
	protected void destroyApp(boolean unconditional) {
		// The unconditional flag is ignored, so the MIDlet always ends.
		DisplayCanvas.getInstance(this).setCurrent(null);
		notifyDestroyed();
	}
	
	/**
	 * Die Methode exitMidlet() beendet den SMS-Thread und zeigt vor dem Beenden
	 * ein Bild an. Ist kein Bild vorhanden, wird die MIDlet sofort beendet.
	 * 
	 * */
	public void exitMidlet() {
	
		// The sender loop ends the next time it checks running. A new sender is created only by
		// startApp.
		globalThread.running = false;
		globalThread = null; 
		
		String fileName = "/gmg_en.png";
		String language = System.getProperty("microedition.locale");
		// As in initLocal, a missing or too short locale counts as "en".
		language = language != null && language.length() > 1 ? language.substring(0, 2) : "en";
		// Only de and fr have their own exit image. Every other language uses "/gmg_en.png".
		if (language.equals("de") | language.equals("fr"))
			fileName = "/gmg_"+language+".png";
		
		GetMoreScreen exitDialog = new GetMoreScreen(this);
		exitDialog.setImagePath(fileName);
		// When the image is present, the notice is shown and the method returns without
		// notifyDestroyed, so ending the MIDlet is left to the notice. Without an image the MIDlet
		// ends at once.
		if (exitDialog.image != null) {
			DisplayCanvas mDisp = DisplayCanvas.getInstance(exitDialog.midlet);
			if (mDisp != null) {
				mDisp.setCurrent(exitDialog);
			}
			return;
		}
		exitDialog.midlet.notifyDestroyed();
	}
	
	/**
	 * Die Methode setzt alle Screens und laedt die Optionen. Desweiteren wird das Menu der App angezeigt.
	 * 
	 * */
	public void loadMainMenu() {
		// deleteScreens sets every screen to null, so every check below is true and all screens
		// are rebuilt. Their texts then come from the locale that is currently loaded.
		deleteScreens();
		if(this.mainMenu==null) this.mainMenu = new MainMenu(this);   
		if(this.leseScreen==null) this.leseScreen = new MessageViewScreen(this);
		if(this.zufallScreen==null) this.zufallScreen = new PairingScreen(this);
		if(this.anleitungScreen==null) this.anleitungScreen = new HelpScreen(this);
		if(this.optionenScreen==null) this.optionenScreen = new PairForm(this);	
		if(this.optionenScreen2==null) this.optionenScreen2 = new NumberEditScreen(this);
		if(this.optionenScreen3==null) this.optionenScreen3 = new NameEditScreen(this);
		if(this.optionenScreen4==null) this.optionenScreen4 = new GenderEditScreen(this);
		if(this.optionenScreen5==null) this.optionenScreen5 = new SentStatusScreen(this);
		if(this.vorAuflistungScreen==null) this.vorAuflistungScreen = new PreListScreen(this);		
		if(this.auflistungScreen==null) this.auflistungScreen = new ListingMenu(this);
		if(this.nachrichtenScreen==null) this.nachrichtenScreen = new MessageScreen(this);
		if(this.sprachenScreen==null) this.sprachenScreen = new LanguageScreen(this);			
		
		// The same order as startApp is used: new data objects first, then AppData.load.
		daten = new AppData();	
		meineListe = new boolean[3][51]; 
		AppData.load(this);
		display.setCurrent(mainMenu);
	}
	
	private void deleteScreens() {
		mainMenu=null;
		leseScreen=null;
		zufallScreen=null;
		anleitungScreen=null;
		optionenScreen=null;	
		optionenScreen2=null;
		optionenScreen3=null;
		optionenScreen4=null;
		optionenScreen5=null;
		vorAuflistungScreen=null;				
		auflistungScreen=null;
		nachrichtenScreen=null;
		sprachenScreen=null;			
	}
	/**
	 * Die Methode wird aufgerufen um die Vollversion zu kaufen
	 * 
	 * */
	public void launchAffliliateBuyFullVersion() {
		try {

			// If no connection handler is found, the error is printed and the exit below still
			// runs.
			this.platformRequest("http://www.zanox-affiliate.de/ppc/?AFFILIATE_ID&ULP=[[armor+sms]]");
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
		// The MIDlet exits whether the request succeeded or not.
		this.exitMidlet();
	}
	/**
	 * Methode zeigt den Screen zur Auswahl der Sprache an.
	 * 
	 * */
	public void showLanguageScreen() {
		if(null==sprachenScreen) sprachenScreen = new LanguageScreen(this);
		sprachenScreen.show();
	}
	/**
	 * Die Methode laed die Sprache und zeigt den Screen an.
	 * 
	 * */
	public void changeLocal(String _newLocal) {
		// loadLocal already shows the rebuilt main menu. showLanguageScreen then replaces it, so
		// the language screen stays current. If the locale fails to load, the old screens are
		// kept.
		_LocalString = _newLocal;
		loadLocal();
		showLanguageScreen();
	}
	/**
	 * Die Methode laed die auswaehlte Sprache und zeigt das Menu an.
	 * 
	 * */
	private void loadLocal() {
		try {
			ResourceStrings.loadResource("/" + _LocalString + ".loc");
			loadMainMenu();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Die Methode bestimmt die Sprache aus der Einstellung des Geraets.
	 * Nicht unterstuetzte Sprachen werden durch Englisch ersetzt.
	 * 
	 * */
	public void initLocal() {
		String language = System.getProperty("microedition.locale");
		// A null value or a value shorter than two characters falls back to "en". For example,
		// "fr-FR" gives "fr".
		if(language != null && language.length()>1) {
		    _LocalString = language.substring(0, 2);
		} else {
		    _LocalString = "en";
		}
		// Only de, en, es, fr and it are accepted. Any other code becomes "en".
		if (!(_LocalString.equals("de") | _LocalString.equals("en") | _LocalString.equals("es") | _LocalString.equals("fr") | _LocalString.equals("it")))
			_LocalString = "en";
	}


	private String getMidletVersion() {
		try {
			String version = this.getAppProperty("MIDlet-Version");
			// A null version is returned as null, and a blank one such as "  " also gives null.
			// For example, "1.0" is returned unchanged.
			if (version == null || version.trim().length() != 0) {
				return version;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}		
	}
}
