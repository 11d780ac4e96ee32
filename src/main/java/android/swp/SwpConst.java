/*
 * Holds numeric constants used as codes and field indices, plus two mutable static flags. No
 * method is declared and every member is static, so callers read them as SwpConst.NAME without an
 * instance. Values in different groups overlap, for example 100 is both CRSRTOUT and
 * OPEN_MENU_MAIN, so a code only has meaning within its own group.
 */
package android.swp;

import android.app.Activity;

/**
 *
 * Klasa 'SwpConst' definiuje wszystkie wazniejsze stale
 *
 * Plik: SwpConst.java (android.swp)
 *
 */
public class SwpConst extends Activity {

	/**
	 * factorSL is a 0.75 multiplier. The footer sizes are plain floats, and FOOTER_LA_BARS,
	 * FOOTER_LA_NOSAT and FOOTER_LS share 66, which is half of FOOTER_LA_FULL.
	 */
	public static final float factorSL = 0.75F;
	public static final float FOOTER_LA_FULL = 132;
	public static final float FOOTER_LA_BARS = 66;
	public static final float FOOTER_LA_NOBARS = 99;
	public static final float FOOTER_LA_NOSAT = 66;
	public static final float FOOTER_LS = 66;

	/**
	 * Opaque mid-grey in ARGB: alpha FF, with red, green and blue all 0x80.
	 */
	public static final int DEFAULT_ARROWRCLR = 0xFF808080;

	/**
	 * Same values as Android's ActivityInfo portrait (1) and sensor (4) orientation codes, so they
	 * can be passed wherever that API expects an orientation int.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	public static final int SCREEN_ORIENTATION_SENSOR = 4;

// Zdarzenia
	public static final int CRSRTOUT = 100;
	/**
	 * Event codes count up from CRSRTOUT, which gives 101 here.
	 */
	public static final int CMENU_OK = CRSRTOUT + 1;

// ACTIVITY - Wszystkie
	public static final int ACT_SELECT_MAP_FILE = 0;
	/**
	 * Offset 0 from ACT_SELECT_MAP_FILE, so both equal 0.
	 */
	public static final int SELECT_MAP_FILE = ACT_SELECT_MAP_FILE + 0;
	public static final int ACTIVITY_FINDAREA = 901;
	public static final int ACTIVITY_FINDSTREET = 904;
// Menu - Wszystkie
	public static final int OPEN_MENU_MAIN = 100;
	/**
	 * Menu codes 100 and 101 coincide with the event codes CRSRTOUT and CMENU_OK; only the context
	 * they are used in keeps them apart.
	 */
	public static final int OPEN_MENU_LAUT = 101;
// ACTIVITY -Dlog
	public static final int ACT_DLG_LOG_VIEW = 100 + 5;
// MENU - Wsyztskie
	public static final int MENU_SETOSMMAP = 100 + 36;

//=============================================
// POI
//=============================================
	public static final int POI_APTEKA = 41;
	/**
	 * An alias rather than a separate code: both names give 41, so the two kinds cannot be told
	 * apart by this value.
	 */
	public static final int POI_HOSPITAL = POI_APTEKA;
	public static final int POI_POLICE = 52;
	public static final int POI_HOTEL = 61;
	public static final int POI_BANKOMAT = 24;
	public static final int POI_POST = 25;
	public static final int POI_FUEL = 23;
	public static final int POI_RAILWAY = 16;
	public static final int POI_METRO = 17;
	public static final int POI_MOTEL = 14;
	public static final int POI_FOOD = 11;

	public static final boolean SYMBOL_EXT = true;
	public static final boolean SYMBOL_NORMAL = false;

//============================
// SMS
//============================
	public static final long SMS_READY = 0;
	/**
	 * Consecutive step codes after SMS_READY (0): phone, message and close run from 1 to 3.
	 */
	public static final long SMS_GET_PHONE = 1;
	public static final long SMS_GET_MSG = 2;
	public static final long SMS_CLOSE = 3;

//============================
// Stale dla obiektow
//============================
	public static final long FIG_DATA_TYP = 0;
	/**
	 * Object data indices 0 to 10 run without gaps, while FIG_DATA_TYPPLOK jumps to 336.
	 */
	public static final long FIG_DATA_SUBTYP = 1;
	public static final long FIG_DATA_SPEED = 2;
	public static final long FIG_DATA_INAMIARGSM = 3;
	public static final long FIG_DATA_INAMIARGPS = 4;
	public static final long FIG_DATA_STATUSGPS = 5;
	public static final long FIG_DATA_KEY = 6;
	public static final long FIG_DATA_ERROR = 7;
	public static final long FIG_DATA_COLOR = 8;
	/**
	 * Alias sharing index 8 with FIG_DATA_COLOR, so both names address the same field.
	 */
	public static final long FIG_DATA_KOLOR = FIG_DATA_COLOR;
	public static final long FIG_DATA_INPL = 9;
	public static final long FIG_DATA_SYMBOL = 10;
	public static final long FIG_DATA_TYPPLOK = 336;

	public static final long FIG_RQ_ON = 18;            // Czy potrzebny request
	public static final long FIG_RQ_PERIOD = 19;        // Co ile minut odswiezac
	public static final long FIG_DATA_DTIME = 20;       // Ostatni czas nadania, pobrania
	public static final long FIG_DATA_CHECK = 21;       // Znacznik
	public static final long FIG_DATA_SERWIS = 22;      // Kiedy bylo serwisowanie - czas
	public static final long FIG_DATA_IMMO = 23;        // Immo status
	public static final long FIG_DATA_VMAIN = 24;       // Napiecie glowne

	/**
	 * Second block of data indices, running from 272 to 278 with 274 skipped.
	 */
	public static final long FIG_DATA_JESTINFOGPS = 272;
	public static final long FIG_DATA_CSAT = 273;
	public static final long FIG_DATA_SSIG = 275;
	public static final long FIG_DATA_FRAME24 = 276;
	public static final long FIG_DATA_FRAME25 = 277;
	public static final long FIG_DATA_ODPYTANY = 278;

//============
// Setup
//============
	public static final long FIG_SETUP_SNAPOSTOJU = 129;
	public static final long FIG_SETUP_SWRUCHU = 130;
	public static final long FIG_SETUP_NAZAKRETACH = 131;
	public static final long FIG_SETUP_CZULOSCZAKRET = 132;
	public static final long FIG_SETUP_FQRADIO = 133;
	public static final long FIG_SETUP_SGPSON = 134;
	public static final long FIG_SETUP_SYMSHOCK = 135;
	public static final long FIG_SETUP_VALSHOCK = 136;
	public static final long FIG_SETUP_USPIJTMX = 137;
	public static final long FIG_SETUP_CZASUSPIJ = 138;
	public static final long FIG_SETUP_xxxxxx = 139;
	public static final long FIG_SETUP_ZEZWOLVOICE = 140;
	public static final long FIG_SETUP_MIKROFON = 141;
	public static final long FIG_SETUP_VU1 = 142;
	public static final long FIG_SETUP_VU2 = 143;
	public static final long FIG_SETUP_TELEFON = 144;
	public static final long FIG_SETUP_ROAMING = 145;
	public static final long FIG_SETUP_MSISDN = 146;
	public static final long FIG_SETUP_IP = 147;

//============
// Texty
//============
	public static final long FIG_TEXT_CHNAME = 0;
	public static final long FIG_TEXT_CHID = 1;
	public static final long FIG_TEXT_NEARC = 2;
	public static final long FIG_TEXT_NOTES = 3;
	public static final long FIG_TEXT_CHTYP = 4;
	public static final long FIG_TEXT_CHSUBTYP = 5;
	public static final long FIG_TEXT_SETUPMSISDN = 6;
	public static final long FIG_TEXT_TELEFON = 35;
	public static final long FIG_TEXT_GPS_STATUS = 41;
	public static final long FIG_TEXT_OPOZYCJA = 45;
	public static final long FIG_TEXT_OINFO = 46;
	public static final long FIG_TEXT_ONIEZM = 47;
	public static final long FIG_TEXT_DATATMXINFO = 48;
	public static final long FIG_TEXT_TEXTTMXINFO = 49;
	public static final long FIG_TEXT_OBPSMS = 50;
	public static final long FIG_TEXT_CALLCHID = 51;
	public static final long FIG_TEXT_CHSUBTYPSHORT = 52;
	public static final long FIG_TEXT_TIMEYS = 53;

	/**
	 * Listed after the 45 to 53 block but filling 42 to 44, so together with 41 the range 41 to 53
	 * has no gaps.
	 */
	public static final long FIG_TEXT_TIMEY = 42;
	public static final long FIG_TEXT_VMAINN = 43;
	public static final long FIG_TEXT_VBACKN = 44;

//============
// Misc
//============
	public static final int NEEDTEXT_ALL = 0;
	public static final int NEEDTEXT_MIEJSCOWOSC = 1;
	public static final int NEEDTEXT_NAME = 2;
	/**
	 * Derived from NEEDTEXT_NAME (2), giving NEAR 3, GMINA 4, POWIAT 5 and WOJEWODZTWO 6.
	 */
	public static final int NEEDTEXT_NEAR = NEEDTEXT_NAME + 1;
	public static final int NEEDTEXT_GMINA = NEEDTEXT_NAME + 2;
	public static final int NEEDTEXT_POWIAT = NEEDTEXT_NAME + 3;
	public static final int NEEDTEXT_WOJEWODZTWO = NEEDTEXT_NAME + 4;
	/**
	 * Three past NEEDTEXT_WOJEWODZTWO, so the default is 9, and 7 and 8 are left unassigned here.
	 */
	public static final int NEEDTEXT_DEFAULT = NEEDTEXT_WOJEWODZTWO + 3;

	/**
	 * Modes are 1 and 2; no mode is defined for 0 here.
	 */
	public static final long DELLAUT_MODE_ALLPLOK = 1;
	public static final long DELLAUT_MODE_ALLSG = 2;

	/**
	 * The only non-final members: static flags that start false and are shared by every reader in
	 * the process until some code sets them.
	 */
	public static boolean bLV_MUST_CENTER_POS = false;
	public static boolean bLV_MUST_CENTER_ALL = false;
}
