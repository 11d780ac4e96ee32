/*
 * Builds and handles the app's options menu through static methods that an activity calls.
 * onPrepareOptionsMenu rebuilds the menu on every call. By default it builds the main menu. When
 * menuToOpen holds the object-menu value, it builds an object menu whose entries depend on the
 * type code and observed state that SwpNative reports for the clicked object.
 * onOptionsItemSelected maps an item id, or an id forced by the caller, to a dialog launch, a
 * native call or a flag on SWP. onActivityResult chains the find-area result into the find-street
 * activity and that result into the address activity.
 */
package android.swp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

public class SwpMenu {

	static boolean PREF_bObracaj;
	static Context ctx;
	public static final String MY_PREFERENCES = "SWP_Preferences";
	public static final int DEFAULT_ARROWRCLR=0xFF2780A4;
	/**
	 * Updated only when SwpNative.SetFig succeeds: it holds the observed object's id, or the empty
	 * string after observation is cleared.
	 */
	public static String FIGchid="";
	/**
	 * Overwritten by each onPrepareOptionsMenu call with the caller's flag.
	 */
	public static boolean bGoogleMap=false;
	/**
	 * The view and activity from the latest onOptionsItemSelected call, overwritten on every
	 * selection.
	 */
	public static  View cviewM;
	public static Activity actM;

	/**
	 * Text selector passed to nativeLFneedText to fetch the clicked object's name for the delete
	 * prompt.
	 */
	private static  final  long FIG_TEXT_CHNAME	=0x000000;
  /**
   * Stored as kas_mode on the delete confirmation dialog.
   */
  private static  final  long DELLAUT_MODE_CURRENT	=0x000003;


	private static final int OPEN_MENU_MAIN = 100;
	private static final int OPEN_MENU_LAUT = 101;
	/**
	 * Chooses which menu the next onPrepareOptionsMenu builds; that method resets it to the main
	 * menu, so each request shows the object menu only once.
	 */
	static int menuToOpen = OPEN_MENU_MAIN;


	private static final int MENU_FIND_GEO = 33;
	private static final int MENU_FIND_CANCEL = 34;


	/**
	 * Item ids are also the switch labels in onOptionsItemSelected, so they must stay distinct.
	 * Some of them are handled there but never added to a menu here; those are reached only
	 * through the superId argument.
	 */
	private static final int MENU_FIND 		= 1;
	private static final int MENU_TRANSMISJA = 2;
	private static final int MENU_GPS 		= 4;
	private static final int MENU_SET 		= 5;
	private static final int MENU_WARSTWY_MAPY 	= 133;
	private static final int MENU_SYSTEMLIST 	= 137;
	private static final int MENU_ZAMYKAJLISTE 	= 138;


	private static final int MENU_INFORMACJE = 94;
	private static final int MENU_CLOSE = 99;

	private static final int MENU_LAUT_FIGURANT = 201;
	private static final int MENU_LAUT_GETLV 		= 202;
	private static final int MENU_LAUT_SETUP 	= 203;
	private static final int MENU_LAUT_COLOR = 204;

	private static final int MENU_LAUT_IMMO = 205;
	private static final int MENU_LAUT_QTMOBILE = 206;
	private static final int MENU_LAUT_QTMOBILES = 207;
	private static final int MENU_LAUT_SETTMOBILE = 208;
	private static final int MENU_LAUT_SETTMOBILES = 209;

	private static final int MENU_LAUT_TRASH = 210;
	private static final int MENU_LAUT_GETPLOK = 211;
	private static final int MENU_LAUT_CALL = 230;

	private static final int MENU_SETUP_SERVER = 81;
	private static final int MENU_SETUP_PLOK = 83;
	private static final int MENU_SETUP_Z = 84;
	/**
	 * Only logs and returns true; every item is added in onPrepareOptionsMenu instead.
	 */
	public static boolean onCreateOptionsMenu(Menu menu) {
		
		Log.i("MENU", "onCreateOptionsMenu");

		return true;
	}

	public static boolean onPrepareOptionsMenu(Menu menu, boolean bGoogleMaps)
	{

		// The menu is refilled on every call, so it is cleared first; otherwise items from earlier
		// calls would pile up.
		menu.clear();
		bGoogleMap = bGoogleMaps;
		Log.i("MENU","onPrepareOptionsMenu");


		if(menuToOpen == OPEN_MENU_LAUT )
		{
			Log.i("MENU","A:onPrepareOptionsMenu LAUT");
		}
		else
		{
			Log.i("MENU","A:onPrepareOptionsMenu MAIN");
		}
		if(menuToOpen == OPEN_MENU_MAIN )
		{
			
			
			SubMenu submenu = menu.addSubMenu(Menu.NONE, MENU_FIND, Menu.NONE, "Znajdź");
			submenu.setIcon(R.drawable.icomenu_search);
			submenu = menu.addSubMenu(Menu.NONE, MENU_TRANSMISJA, Menu.NONE, "Serwer i SMS");
			submenu.setIcon(R.drawable.icomenu_bolt);
			submenu = menu.addSubMenu(Menu.NONE, MENU_GPS, Menu.NONE, "GPS - BTS");
			submenu.setIcon(R.drawable.icomenu_gps);
			submenu = menu.addSubMenu(Menu.NONE, MENU_SET, Menu.NONE, "Ustawienia");
			submenu.setIcon(R.drawable.icomenu_settings2);

			submenu = menu.addSubMenu(Menu.NONE, MENU_INFORMACJE, Menu.NONE, "Informacje");
			submenu.setIcon(R.drawable.icomenu_info);
			submenu = menu.addSubMenu(Menu.NONE, MENU_SYSTEMLIST, Menu.NONE, "Lista obiektów");
			submenu.setIcon(R.drawable.icomenu_list);
			submenu = menu.addSubMenu(Menu.NONE, MENU_CLOSE, Menu.NONE, "Zamknij SWP");
			submenu.setIcon(R.drawable.icomenu_close);
		}
		else
		{
			SubMenu submenu = null;		
			// The low four bits of the type pick the branch (1, 2 or 3), and bits 16 to 19 add
			// extra items. With type 0x00020003, for example, the low bits give 3 and (otype &
			// 0xF0000) gives 0x20000, so the query and settings items are added with their
			// single-object ids. Any other low value leaves the object menu empty.
			long otype = SwpNative.LAClickedType();
			boolean isfig = SwpNative.LAIsFig();
			// the low nibble of otype selects the kind of clicked object
			if((otype&0xF)==1)
			{
				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_GETLV, Menu.NONE, "Pobierz archiwum");
				submenu.setIcon(R.drawable.laut_lv);

				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_SETUP, Menu.NONE, "Wyślij setup");
				submenu.setIcon(R.drawable.laut_setup);

				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_IMMO, Menu.NONE, "Sterowanie IMMO");
				submenu.setIcon(R.drawable.immo);
				
				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_FIGURANT, Menu.NONE, "Obserwuj");
				submenu.setIcon(R.drawable.laut_fig);
				// addSubMenu creates an item with the submenu's id, so findItem returns it. Its
				// title follows isfig, so one id both starts and stops observation.
				MenuItem lfig = menu.findItem(MENU_LAUT_FIGURANT);
				if(lfig != null)
				{
					if(isfig){
						lfig.setTitle("Nie obserwuj");
					}else{
						lfig.setTitle("Obserwuj");
					}
				}
				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_COLOR, Menu.NONE, "Zmień symbol");
				submenu.setIcon(R.drawable.laut_color);
			}
			else if((otype&0xF)==2)
			{
				
				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_GETLV, Menu.NONE, "Pobierz archiwum");
				submenu.setIcon(R.drawable.laut_lv);

				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_FIGURANT, Menu.NONE, "Obserwuj");
				submenu.setIcon(R.drawable.laut_fig);
				MenuItem lfig = menu.findItem(MENU_LAUT_FIGURANT);
				if(lfig != null)
				{
					if(isfig){
						lfig.setTitle("Nie obserwuj");
					}else{
						lfig.setTitle("Obserwuj");
					}
				}
				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_COLOR, Menu.NONE, "Zmień symbol");
				submenu.setIcon(R.drawable.laut_color);

				// This type uses the plural id variants; the query one is sent to the server
				// through OdpytajTmobileSerwer, whereas type 3 uses the single-object ids.
				if((otype&0x00F0000)== 0x00020000){
					submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_QTMOBILES, Menu.NONE, "Odpytaj T-Mobile");
					submenu.setIcon(R.drawable.laut_question);
					submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_SETTMOBILES, Menu.NONE, "Ustawienia T-Mobile");
					submenu.setIcon(R.drawable.laut_setup);
				}
			}
			else if((otype&0xF)==3)
			{
				Log.i("PLOK",String.format(Locale.US,"otype: 0x%08X",otype));
				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_GETPLOK, Menu.NONE, "Pobierz archiwum PLOK");
				submenu.setIcon(R.drawable.laut_lv);

				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_FIGURANT, Menu.NONE, "Obserwuj");
				submenu.setIcon(R.drawable.laut_fig);
				MenuItem lfig = menu.findItem(MENU_LAUT_FIGURANT);
				if(lfig != null)
				{
					if(isfig){
						lfig.setTitle("Nie obserwuj");
					}else{
						lfig.setTitle("Obserwuj");
					}
				}
				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_COLOR, Menu.NONE, "Zmień symbol");
				submenu.setIcon(R.drawable.laut_color);

				// Bits 16 to 19 equal to 0xD add the voice-call entry.
				if((otype&0x00F0000)== 0x000D0000){
					submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_CALL, Menu.NONE, "Zadzwoń");
					submenu.setIcon(R.drawable.laut_call);
				}
				if((otype&0x00F0000)== 0x00020000){
					submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_QTMOBILE, Menu.NONE, "Odpytaj T-Mobile");
					submenu.setIcon(R.drawable.laut_question);
					submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_SETTMOBILE, Menu.NONE, "Ustawienia T-Mobile");
					submenu.setIcon(R.drawable.laut_setup);
				}
				submenu = menu.addSubMenu(Menu.NONE, MENU_LAUT_TRASH, Menu.NONE, "Skasuj obiekt");
				submenu.setIcon(R.drawable.laut_trash);
			}
		}

		// Reset so that the next opening shows the main menu unless a caller sets this again.
		menuToOpen = OPEN_MENU_MAIN;
		
		return true;

	}

	/**
	 * A positive superId replaces the item's id, and item is read only when superId is zero or
	 * below. Most handled cases break to the redraw flags at the end and return false. The GPS,
	 * map layers and object list cases return true at once and skip those flags. Unknown ids
	 * return false without touching them.
	 */
	public static boolean onOptionsItemSelected(Activity act, Context context, View cview, MenuItem item, boolean bGoogleMaps, int superId)
	{
		
		int idi;
		if(superId > 0){
			idi = superId;
		}else{
			idi = item.getItemId();
		}
		
		cviewM = cview;
		actM = act;
		switch (idi) {
		
			case MENU_FIND:
				Log.i("MENU_FIND","UruchomSubmenuZnajdz");
				SWP.UruchomSubmenuZnajdz(act);
				break;
				
			case MENU_TRANSMISJA:
				Log.i("MENU_TRANSMISJA","UruchomSubmenuSerwer");
				SWP.UruchomSubmenuSerwer(act);
				break;
				
			case MENU_GPS:
				SWP.UruchomSubmenuGPS(act);
				return true;
			
			case MENU_SET:
				Log.i("MENU_SET","UruchomSubmenuUstawienia");
				SWP.UruchomSubmenuUstawienia(act);
				break;
				
			case MENU_SETUP_SERVER:
				SWP.UruchomInternetSmsDlg(act);
				break;
				
			case MENU_SETUP_PLOK:
				SWP.UruchomPlokSetupDlg(act);
				break;
				
			case MENU_SETUP_Z:
				SWP.UruchomCamSetupDlg(act);
				break;
				
			case MENU_WARSTWY_MAPY:
				SWP.UruchomMapaSetupDlg(act);
				return true;
				
			case MENU_SYSTEMLIST: 
				SWP.UruchomListeFig(act);
				return true;
				
			case MENU_ZAMYKAJLISTE:
				// Called with false, false it reports the current state. The second call writes
				// the opposite value, so each selection toggles the state, and invalidate then
				// redraws the view.
				boolean bStan = SwpNative.StanZamykajLautPoCtr(false, false);

				if(bStan){
					SwpNative.StanZamykajLautPoCtr(true, false);
				}else{
					SwpNative.StanZamykajLautPoCtr(true, true);
				}
				cview.invalidate();
				break;
				
			case MENU_INFORMACJE:
				Log.i("MENU_INFORMACJE","UruchomSubmenuInformacje");
				SWP.UruchomSubmenuInformacje(act);
				break;
				
			case MENU_CLOSE:
				SwpNative.StoreMapData();
				SwpUI.msgClose(act, "SWP", "Wyłączyć program?", bGoogleMaps);
				break;
				
			case MENU_LAUT_FIGURANT:
				
				// Fetches the clicked object's id. The observation state is read again here rather
				// than taken from the menu title, and FIGchid changes only when SetFig reports
				// success.
				String chid = SwpNative.nativeLFneedText(0, 9, SwpConst.FIG_TEXT_CHID);
				Log.i("FIGURANT", "id: " + chid);
				
				boolean isfig = SwpNative.LAIsFig();
				if(!isfig){
					if(SwpNative.SetFig(chid)){
						FIGchid = chid;
					}
				}
				else{
					if(SwpNative.SetFig("")){
						FIGchid = "";
					}
				}
				
				break;


			case MENU_LAUT_GETLV:
				Log.i("LOGVIEW", "GETLV");
				// Sets a flag on SWP instead of doing the work here; the color picker and IMMO
				// cases below do the same.
				SWP.RUN_GETLOG = true;
				break;
				
			case MENU_LAUT_SETUP:
				SWP.UruchomTMsetup(act);
				break;
				
			case MENU_LAUT_COLOR:
				SWP.bRunColorPicker = true;
				break;
				
			case MENU_LAUT_IMMO:
				
				SWP.RUN_IMMO = true;
				
				break;
				
			case MENU_LAUT_QTMOBILE:
				
				SwpNative.nativeUstawPolecenieRQERA();
				break;
				
			case MENU_LAUT_QTMOBILES:
				// A result of zero shows the no-connection message, and any other value shows the
				// query-sent message.
				long res = SwpNative.OdpytajTmobileSerwer();
				if( res == 0){
					Toast.makeText(context, "Brak połączenia z serwerem", Toast.LENGTH_SHORT).show();
				}else if( res == 0){
					Toast.makeText(context, "Błąd listy", Toast.LENGTH_SHORT).show();
				}else if( res == 0){
					Toast.makeText(context, "Błąd transmisji", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "Odpytanie wysłane do serwera", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case MENU_LAUT_SETTMOBILES:
				SWP.UruchomEraSetup(act);
				break;
				
			case MENU_LAUT_SETTMOBILE:
				SWP.UruchomEraSetup(act);
				break;
			   
			case MENU_LAUT_TRASH:
				String nstring = SwpNative.nativeLFneedText(0, 9, FIG_TEXT_CHNAME);
				// Asks for confirmation with the object's name appended. The delete mode is set on
				// the dialog right after it is built, and the dialog id tells uiMsgHandler which
				// answer arrived.
				DlgStandard dlgSkasuj = new DlgStandard(act, DlgStandard.uiMsgHandler, "SWP",  "Skasować obiekt?\n" + nstring, DlgStandard.dlgTypeYesNo, DlgStandard.deleteObjectDlgId, R.drawable.ic_launcher);
				dlgSkasuj.kas_mode = DELLAUT_MODE_CURRENT;
				break;
				
			case MENU_LAUT_GETPLOK:
				// The id is fetched only for the log; the download itself is left to the
				// RUN_GETLOGPLOK flag.
				String chidplok = SwpNative.nativeLFneedText(0, 9, SwpConst.FIG_TEXT_CHID);
				Log.i("LOGVIEW", "GETPLOK " + chidplok);
				SWP.RUN_GETLOGPLOK = true;
				break;
				
			case MENU_LAUT_CALL:
				// Fetches the id to show in the call confirmation prompt.
				String idstring = SwpNative.nativeLFneedText(0, 9, SwpConst.FIG_TEXT_CALLCHID);
				SwpUI.msgOutgoingCall(act, "SWP",  "Wykonać połączenie głosowe?\n" + idstring);
				break;
				
			case MENU_FIND_GEO:
				Toast.makeText(context, "Opcja w budowie...", Toast.LENGTH_SHORT).show();
				break;
			case MENU_FIND_CANCEL:
				SwpNative.SkasujZaznaczenie();
				break;
				
			default:
				return false;
		}

		// Reached only by cases that break: the banner is hidden and a redraw is requested.
		SwpView.bBanner = false;
		SwpView.bMustDraw = true;
		return false;
	}

	/**
	 * RESULT_OK from the find-area activity opens the find-street activity for a result, and
	 * RESULT_FIRST_USER from find-street opens the address activity without one. Any other pair of
	 * codes is ignored.
	 */
	public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data){
		
		Log.i("ACTIVITY RESULT MENU","onActivityResult");
		if(resultCode == Activity.RESULT_OK && requestCode == SwpConst.ACTIVITY_FINDAREA){
			//OPEN FIND STREET ACTIVITY
			Log.i("ACTIVITY RESULT","OK from FINDAREA");
			Intent ifs = new Intent(act, DlgFindStreet.class);
			act.startActivityForResult(ifs, SwpConst.ACTIVITY_FINDSTREET);
		}
		else if(resultCode == Activity.RESULT_FIRST_USER && requestCode == SwpConst.ACTIVITY_FINDSTREET){
			//OPEN GET ADRESS ACTIVITY
			Log.i("ACTIVITY RESULT","OK from FINDSTREET");
			Intent ifa = new Intent(act, DlgFindAdr.class);
			act.startActivity(ifa);
		}
	}
}
