/*
 * Stand-in for libSWP, the app's native engine, which is not part of this project. It is a
 * Robolectric shadow of SwpNative (registered in robolectric.properties),
 * written from the Java callers: it keeps what the Java hands it and gives it back, holds the
 * records a test puts in, and draws a plain fill into the map bitmap. It renders no map, speaks no
 * PLOK or server protocol and contacts no server. LICENSEok() always answers false.
 */
package stubs;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.swp.SwpNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(SwpNative.class)
public class ShadowSwpNative
{
	/** One record the engine keeps: values and texts under the part numbers its getters ask for. */
	public static class Rekord
	{
		final Map<String, Object> pola = new HashMap<>();

		public Rekord put(String klucz, Object wartosc)
		{
			pola.put(klucz, wartosc);
			return this;
		}

		long l(String klucz)
		{
			Object o = pola.get(klucz);
			return o instanceof Number ? ((Number) o).longValue() : 0;
		}

		String s(String klucz)
		{
			Object o = pola.get(klucz);
			return o == null ? "" : o.toString();
		}
	}

	/** A list with a pattern filter and one chosen row; a row's name is its "T0" text. */
	public static class Lista
	{
		public final List<Rekord> wiersze = new ArrayList<>();
		String wzorzec = "";
		Rekord wybrany;

		public Rekord dodaj(String nazwa)
		{
			Rekord r = new Rekord().put("T0", nazwa);
			wiersze.add(r);
			return r;
		}

		List<Rekord> widoczne()
		{
			List<Rekord> w = new ArrayList<>();
			for (Rekord r : wiersze)
				if (r.s("T0").toLowerCase(Locale.ROOT).contains(wzorzec.toLowerCase(Locale.ROOT)))
					w.add(r);
			return w;
		}

		Rekord wiersz(long pos)
		{
			List<Rekord> w = widoczne();
			return pos >= 0 && pos < w.size() ? w.get((int) pos) : null;
		}

		boolean ustawWzorzec(String s)
		{
			wzorzec = s == null ? "" : s;
			return true;
		}

		long wybierz(long pos)
		{
			wybrany = wiersz(pos);
			return pos;
		}

		int hipos()
		{
			return widoczne().indexOf(wybrany);
		}

		/** kind 9 reads the chosen row, any other kind the row at pos; 3 and 4 are its T1, T2. */
		String tekst(long pos, long kind)
		{
			Rekord r = kind == 9 ? wybrany : wiersz(pos);
			return r == null ? "" : r.s(kind == 3 ? "T1" : kind == 4 ? "T2" : "T0");
		}

		void wyczysc()
		{
			wiersze.clear();
			wzorzec = "";
			wybrany = null;
		}
	}

	// Find lists: Emapa (FC, FA, FS, FADR) and PRNG/CODGIK (Lcl, CodgikAdrArea/Street/Adr).
	public static final Lista miasta = new Lista(), obszary = new Lista(), ulice = new Lista(),
			adresy = new Lista();
	public static final Lista miastaPrng = new Lista(), obszaryPrg = new Lista(), ulicePrg = new Lista(),
			adresyPrg = new Lista();
	/** Whether the PRNG/CODGIK data is present; the find dialogs choose their backend by it. */
	public static boolean codgik;
	public static boolean emapa;

	/** The object list: texts "T<n>", data "D<n>", map parameters "P<n>", map texts "S<n>". */
	public static final Lista obiekty = new Lista();
	/** Stops (STAND): "D<n>" for STANDpodajDane(n), texts alarm, data, uplyw, nearc, alarmTxt. */
	public static final List<Rekord> postoje = new ArrayList<>();
	/**
	 * Archive points (LOG/LV): "D<n>" for LOGenumPodajDane(n), "T<n>" for LOGenumGetText(n) (T0 the
	 * point's date); the first one's "chid" and "nazwa" name the archive's object.
	 */
	public static final List<Rekord> archiwum = new ArrayList<>();
	/** Rows of the archive's stop list (ListaLV): "T<n>" and "D<n>". */
	public static final List<Rekord> listaLV = new ArrayList<>();

	static final Map<String, Boolean> stany = new HashMap<>();
	static final Map<String, String> teksty = new HashMap<>();

	// Map geometry: centre in degrees, zoom step (0 is the closest), bitmap size in pixels.
	static final int MAX_SKALA = 14;
	static double lonC = 21.0122, latC = 52.2297;
	static int skala = 6;
	static int bmpW = 480, bmpH = 800;
	static long startX, startY;
	static double startLon, startLat;
	static boolean kursor;
	static double kursorLon, kursorLat;

	// GPS
	static boolean gpsOn, gpsFix, centrowany;
	static double gpsLon, gpsLat, gpsPredkosc, gpsKurs, dystans;
	static final List<double[]> sladGps = new ArrayList<>();
	static int enumGps, enumLaut, enumStand, enumLog;

	// Paths, identities, settings
	static String sciezka = "", mapaOsm = "", figurant = "", imei1 = "", imei2 = "", build = "", ostatniSms = "";
	static int dpi, trybListy, stanKropkiLinie = 1;
	static long stanJava;
	static String rqSmsc = "", rqFig = "";
	static final List<String[]> kolejkaSms = new ArrayList<>();
	static final List<long[]> logBts = new ArrayList<>();
	/** The current cell as the engine last got it. */
	public static long lac, cid, csq, net;
	/** The archive's current point (the panel's knob), its slider's point count, lit panel buttons. */
	static int posLog;
	static long sbIlosc;
	static final Map<Long, Long> przyciskiLV = new HashMap<>();

	/** Info lines of a new OSM map and the download progress lines, as a test puts them in. */
	public static byte[] infoNowaOsm1, infoNowaOsm2, luInfo1, luInfo2, luInfo3;
	public static boolean pobieranieMapy;

	/** A fresh engine; the tests' start calls it (Robolectric runs no resetter of this shadow). */
	public static void reset()
	{
		for (Lista l : new Lista[] { miasta, obszary, ulice, adresy, miastaPrng, obszaryPrg, ulicePrg, adresyPrg, obiekty })
			l.wyczysc();
		codgik = emapa = false;
		proby = 0;
		postoje.clear();
		archiwum.clear();
		listaLV.clear();
		posLog = 0;
		przyciskiLV.clear();
		stany.clear();
		teksty.clear();
		lonC = 21.0122;
		latC = 52.2297;
		skala = 6;
		kursor = gpsOn = gpsFix = centrowany = pobieranieMapy = false;
		dystans = 0;
		sladGps.clear();
		sciezka = mapaOsm = figurant = imei1 = imei2 = build = ostatniSms = rqSmsc = rqFig = "";
		trybListy = 0;
		stanKropkiLinie = 1;
		kolejkaSms.clear();
		logBts.clear();
		stacje.clear();
		uliceEmapa.clear();
		uliceOsm.clear();
		infoNowaOsm1 = infoNowaOsm2 = luInfo1 = luInfo2 = luInfo3 = null;
		camInfo = sgInfo = tytulMB = trescMB = infoSerwera = null;
		plokOn = false;
		plokInfo = lvInfo = "";
		lvOd = immo = 0;
		lfIlosc = 0;
		lac = cid = csq = net = 0;
	}

	/** A toggle written when its "set" argument is true; (false, false) reads it. */
	static boolean stan(String nazwa, boolean ustaw, boolean wartosc)
	{
		if (ustaw)
			stany.put(nazwa, wartosc);
		return stany.getOrDefault(nazwa, false);
	}

	/** A String getter-setter: null reads, a value sets. */
	static String tekst(String nazwa, String s)
	{
		if (s != null)
			teksty.put(nazwa, s);
		return teksty.getOrDefault(nazwa, "");
	}

	static byte[] bajty(String s)
	{
		return s.getBytes(Charset.forName("windows-1250"));
	}

	static double stopniNaPiksel()
	{
		return 9e-6 * (1 << skala);
	}

	static long px(double lon)
	{
		return Math.round(bmpW / 2 + (lon - lonC) / stopniNaPiksel());
	}

	static long py(double lat)
	{
		return Math.round(bmpH / 2 - (lat - latC) / stopniNaPiksel());
	}

	static void centruj(double lon, double lat)
	{
		lonC = lon;
		latC = lat;
	}

	/** Centres on a record's position in the engine's units (degrees * 3600000). */
	static boolean centruj(Rekord r, String sg, String dg)
	{
		if (r == null || (r.l(sg) == 0 && r.l(dg) == 0))
			return false;
		centruj(r.l(dg) / 3.6e6, r.l(sg) / 3.6e6);
		return true;
	}

	// ---- licence, start, resources -----------------------------------------------------------

	@Implementation
	protected static boolean LICENSEok()
	{
		return false;
	}

	@Implementation
	protected static long SWPJAVASTATE(long newstate)
	{
		if (newstate != 0)
			stanJava = newstate;
		return stanJava;
	}

	@Implementation
	protected static boolean nativeCzytajZasoby(FileDescriptor fd, long declarationOffset, long declarationLength,
			String pathSWP, int gestType)
	{
		return fd != null && fd.valid();
	}

	@Implementation
	protected static boolean SprawdzajSDcard()
	{
		return new File(sciezka).isDirectory();
	}

	@Implementation
	protected static boolean UstawSciezkeDanychAplikacji(String path)
	{
		sciezka = path;
		return true;
	}

	@Implementation
	protected static String PodajAppDataPath()
	{
		return sciezka;
	}

	@Implementation
	protected static String PodajSwpDataPath()
	{
		return sciezka;
	}

	@Implementation
	protected static String PodajMapPath()
	{
		return sciezka;
	}

	@Implementation
	protected static long getIMEI1(String s)
	{
		imei1 = s;
		return 0;
	}

	@Implementation
	protected static long getIMEI2(String s)
	{
		imei2 = s;
		return 0;
	}

	@Implementation
	protected static long getBUILD(String s)
	{
		build = s;
		return 0;
	}

	@Implementation
	protected static String chIMEI1()
	{
		return imei1;
	}

	@Implementation
	protected static String chIMEI2()
	{
		return imei2;
	}

	@Implementation
	protected static String chSWPBUILD()
	{
		return build;
	}

	@Implementation
	protected static String chWCZYTANA()
	{
		return "";
	}

	@Implementation
	protected static String chOSMinfo()
	{
		return mapaOsm;
	}

	@Implementation
	protected static String TekstDataKompilacji()
	{
		return "";
	}

	@Implementation
	protected static void UstawDPI(int newDPI)
	{
		dpi = newDPI;
	}

	@Implementation
	protected static String tLicencjaCzasowa()
	{
		return "";
	}

	@Implementation
	protected static String NapiszCM8ERR()
	{
		return "0";
	}

	@Implementation
	protected static String NapiszCM8LEN()
	{
		return "0";
	}

	@Implementation
	protected static String NapiszMALLOC()
	{
		return "0";
	}

	@Implementation
	protected static String NapiszMBMPSIZE()
	{
		return String.valueOf(4L * bmpW * bmpH);
	}

	// ---- toggles: (set, value) ---------------------------------------------------------------

	@Implementation
	protected static boolean UseServerB(boolean fi, boolean change)
	{
		return stan("UseServerB", fi, change);
	}

	@Implementation
	protected static boolean StanInfoNaLiscie(boolean dir, boolean change)
	{
		return stan("StanInfoNaLiscie", dir, change);
	}

	@Implementation
	protected static boolean RysujSladGPS(boolean start, boolean track)
	{
		return stan("RysujSladGPS", start, track);
	}

	@Implementation
	protected static boolean StanPanelLV(boolean fi, boolean change)
	{
		return stan("StanPanelLV", fi, change);
	}

	@Implementation
	protected static boolean StanLautTylkoZlisty(boolean fi, boolean change)
	{
		return stan("StanLautTylkoZlisty", fi, change);
	}

	@Implementation
	protected static boolean StanInMove(boolean fi, boolean change)
	{
		return stan("StanInMove", fi, change);
	}

	@Implementation
	protected static boolean StanLAMUSTSETUP(boolean fi, boolean change)
	{
		return stan("StanLAMUSTSETUP", fi, change);
	}

	@Implementation
	protected static boolean StanStandListOnlyWithLV(boolean stOnly, boolean change)
	{
		return stan("StanStandListOnlyWithLV", stOnly, change);
	}

	@Implementation
	protected static boolean StanZamykajLautPoCtr(boolean stOnly, boolean change)
	{
		return stan("StanZamykajLautPoCtr", stOnly, change);
	}

	@Implementation
	protected static boolean PrzekazujGPSdoSerwera(boolean senact, boolean usegps)
	{
		return stan("PrzekazujGPSdoSerwera", senact, usegps);
	}

	@Implementation
	protected static boolean PodajStanLVSesja(boolean archive, boolean freeze)
	{
		return stan("PodajStanLVSesja", archive, freeze);
	}

	@Implementation
	protected static boolean PodajStanLVPostoje(boolean archive, boolean freeze)
	{
		return stan("PodajStanLVPostoje", archive, freeze);
	}

	@Implementation
	protected static boolean SetDebugon(boolean start, boolean active)
	{
		return stan("SetDebugon", start, active);
	}

	@Implementation
	protected static boolean StanFiltrujLaut(boolean fi, boolean change)
	{
		return stan("StanFiltrujLaut", fi, change);
	}

	// ---- toggles: (value, set) ---------------------------------------------------------------

	@Implementation
	protected static boolean GPSBTSstanCid(boolean fi, boolean change)
	{
		return stan("GPSBTSstanCid", change, fi);
	}

	@Implementation
	protected static boolean GPSBTSstanDbm(boolean fi, boolean change)
	{
		return stan("GPSBTSstanDbm", change, fi);
	}

	@Implementation
	protected static boolean GPSBTSstanLac(boolean fi, boolean change)
	{
		return stan("GPSBTSstanLac", change, fi);
	}

	@Implementation
	protected static boolean GPSBTSstanWrite(boolean fi, boolean change)
	{
		return stan("GPSBTSstanWrite", change, fi);
	}

	@Implementation
	protected static boolean SortujListePoID(boolean start, boolean change)
	{
		return stan("SortujListePoID", change, start);
	}

	@Implementation
	protected static boolean GPSToolbar(boolean start, boolean mjp)
	{
		return stan("GPSToolbar", mjp, start);
	}

	@Implementation
	protected static boolean StanBkg10(boolean fi, boolean change)
	{
		return stan("StanBkg10", change, fi);
	}

	@Implementation
	protected static boolean StanBkg102(boolean fi, boolean change)
	{
		return stan("StanBkg102", change, fi);
	}

	@Implementation
	protected static boolean StanBkg50(boolean fi, boolean change)
	{
		return stan("StanBkg50", change, fi);
	}

	@Implementation
	protected static boolean StanBkg200(boolean fi, boolean change)
	{
		return stan("StanBkg200", change, fi);
	}

	@Implementation
	protected static boolean StanAutomatRaster(boolean fi, boolean change)
	{
		return stan("StanAutomatRaster", change, fi);
	}

	@Implementation
	protected static boolean StanBTS(boolean fi, boolean change)
	{
		return stan("StanBTS", change, fi);
	}

	@Implementation
	protected static boolean StanMapaX2(boolean fi, boolean change)
	{
		return stan("StanMapaX2", change, fi);
	}

	@Implementation
	protected static boolean StanPOI(boolean fi, boolean change)
	{
		return stan("StanPOI", change, fi);
	}

	@Implementation
	protected static boolean StanPobierajNazwy(boolean fi, boolean change)
	{
		return stan("StanPobierajNazwy", change, fi);
	}

	@Implementation
	protected static boolean StanRozszerzoneInfo(boolean fi, boolean change)
	{
		return stan("StanRozszerzoneInfo", change, fi);
	}

	@Implementation
	protected static boolean StanTMGPSInfo(boolean fi, boolean change)
	{
		return stan("StanTMGPSInfo", change, fi);
	}

	@Implementation
	protected static boolean StanVector(boolean intCanvas, boolean change2)
	{
		return stan("StanVector", change2, intCanvas);
	}

	@Implementation
	protected static boolean nativeDrawOSM(boolean reDraw, boolean toatts)
	{
		return stan("nativeDrawOSM", toatts, reDraw);
	}

	@Implementation
	protected static boolean GPSObracajMape(boolean dir, boolean mode)
	{
		return stan("GPSObracajMape", mode, dir);
	}

	@Implementation
	protected static int TrybListaAut(int central, boolean refreshData)
	{
		if (refreshData)
			trybListy = central;
		return trybListy;
	}

	@Implementation
	protected static int UstawStanLVKropkiLinie(int ktora)
	{
		stanKropkiLinie = ktora;
		return ktora;
	}

	@Implementation
	protected static int PodajStanLVKropkiLinie(boolean archiwum)
	{
		return stanKropkiLinie;
	}

	// ---- String getter-setters ---------------------------------------------------------------

	@Implementation
	protected static String CAMaddr(String s)
	{
		return tekst("CAMaddr", s);
	}

	@Implementation
	protected static String CAMport(String s)
	{
		return tekst("CAMport", s);
	}

	@Implementation
	protected static String CAMlogin(String s)
	{
		return tekst("CAMlogin", s);
	}

	@Implementation
	protected static String CAMpwd(String s)
	{
		return tekst("CAMpwd", s);
	}

	@Implementation
	protected static String CAMtoken(String s)
	{
		return tekst("CAMtoken", s);
	}

	@Implementation
	protected static String CAMicon(String s)
	{
		return tekst("CAMicon", s);
	}

	@Implementation
	protected static String SGaddrA(String s)
	{
		return tekst("SGaddrA", s);
	}

	@Implementation
	protected static String SGportA(String s)
	{
		return tekst("SGportA", s);
	}

	@Implementation
	protected static String SGtokenA(String s)
	{
		return tekst("SGtokenA", s);
	}

	@Implementation
	protected static String SGloginA(String s)
	{
		return tekst("SGloginA", s);
	}

	@Implementation
	protected static String SGpwdA(String s)
	{
		return tekst("SGpwdA", s);
	}

	@Implementation
	protected static String SGaddrB(String s)
	{
		return tekst("SGaddrB", s);
	}

	@Implementation
	protected static String SGportB(String s)
	{
		return tekst("SGportB", s);
	}

	@Implementation
	protected static String SGtokenB(String s)
	{
		return tekst("SGtokenB", s);
	}

	@Implementation
	protected static String SGloginB(String s)
	{
		return tekst("SGloginB", s);
	}

	@Implementation
	protected static String SGpwdB(String s)
	{
		return tekst("SGpwdB", s);
	}

	@Implementation
	protected static String SGtoken2(String s)
	{
		return tekst("SGtoken2", s);
	}

	@Implementation
	protected static String tekstMilczace(String s)
	{
		return tekst("tekstMilczace", s);
	}

	/** The object filter: its text, and whether filtering is on (StanFiltrujLaut). */
	@Implementation
	protected static String TekstFiltrLaut(String filtr, boolean fi, boolean change)
	{
		if (change)
			stany.put("StanFiltrujLaut", fi);
		return tekst("TekstFiltrLaut", filtr);
	}

	// ---- texts the callers show without a null check ------------------------------------------

	/** The engine's messages as a test puts them in: camera, server, MB frame; each is handed once. */
	public static String camInfo, sgInfo, tytulMB, trescMB;
	/** The server's info line (infobar); null when the engine has none. */
	public static String infoSerwera;

	@Implementation
	protected static boolean CAMinfoEnable()
	{
		return camInfo != null;
	}

	@Implementation
	protected static String CAMinfo()
	{
		String s = camInfo == null ? "" : camInfo;
		camInfo = null;
		return s;
	}

	@Implementation
	protected static boolean SGinfoEnable()
	{
		return sgInfo != null;
	}

	@Implementation
	protected static String SGinfo()
	{
		String s = sgInfo == null ? "" : sgInfo;
		sgInfo = null;
		return s;
	}

	/** Whether an MB frame waits; true drops it once its title and text are read. */
	@Implementation
	protected static boolean JestRamkaMB(boolean wywal)
	{
		boolean jest = tytulMB != null;
		if (wywal)
			tytulMB = trescMB = null;
		return jest;
	}

	@Implementation
	protected static String TytulMB()
	{
		return tytulMB == null ? "" : tytulMB;
	}

	@Implementation
	protected static String TrescMB()
	{
		return trescMB == null ? "" : trescMB;
	}

	@Implementation
	protected static boolean JestInfoSocket()
	{
		return infoSerwera != null;
	}

	@Implementation
	protected static String InfoSocket()
	{
		return infoSerwera == null ? "" : infoSerwera;
	}

	@Implementation
	protected static String InfoPLOK()
	{
		return "";
	}

	@Implementation
	protected static byte[] InfoSocketB()
	{
		return bajty(InfoSocket());
	}

	@Implementation
	protected static String TekstStanIMMO()
	{
		return "";
	}

	/** The list's status lines: 1 the server (never connected), 2 SMS reception; each with its objects. */
	@Implementation
	protected static String nativeLFtxtStatus(long flags)
	{
		long n = obiekty.wiersze.stream().filter(r -> flags == 1 ? r.l("D0") == 1 || r.l("D0") == 2 : r.l("D0") == 3).count();
		return (flags == 1 ? "Serwer: brak połączenia" : plokOn ? "SMS: odbiór włączony" : "SMS: odbiór wyłączony")
				+ ", obiektów: " + n;
	}

	@Implementation
	protected static String NazwaOperatoraGSM(int i, boolean full)
	{
		return String.valueOf(i);
	}

	/** The observed object's id; "" observes none. */
	@Implementation
	protected static boolean SetFig(String s)
	{
		figurant = s;
		return true;
	}

	@Implementation
	protected static String FigChid()
	{
		return figurant;
	}

	/** Bearing from the GPS fix to the observed object, against the GPS heading; -1 when there is none. */
	@Implementation
	protected static int NamiarNaFiguranta()
	{
		for (Rekord r : obiekty.wiersze)
			if (gpsFix && !figurant.isEmpty() && figurant.equals(r.s("T1")) && (r.l("P1") != 0 || r.l("P2") != 0))
			{
				double dy = r.l("P1") / 3.6e6 - gpsLat, dx = (r.l("P2") / 3.6e6 - gpsLon) * Math.cos(Math.toRadians(gpsLat));
				return (int) Math.round(Math.toDegrees(Math.atan2(dx, dy)) - gpsKurs + 720) % 360;
			}
		return -1;
	}

	@Implementation
	protected static String FIGdistanceS()
	{
		return "";
	}

	@Implementation
	protected static String CodgikAdrDate()
	{
		return "";
	}

	@Implementation
	protected static String CodgikLclDate()
	{
		return "";
	}

	@Implementation
	protected static String CodgikAdrNr()
	{
		return "";
	}

	@Implementation
	protected static String CodgikLclNameS()
	{
		return "";
	}

	/** Why the last PLOK archive request was refused (UTF-8, as its caller reads it). */
	@Implementation
	protected static byte[] PLOKgetInfo()
	{
		return plokInfo.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A PLOK archive request, in its caller's order: id, days, day, month, year. It needs the SMS
	 * object and SMS reception on; its start is kept, nothing is sent (the protocol is unknown).
	 */
	@Implementation
	protected static boolean PLOKgetLog(String chid, int type, int subtype, int execSize, int placeByte)
	{
		boolean jest = obiekty.wiersze.stream().anyMatch(r -> r.l("D0") == 3 && chid.equals(r.s("T1")));
		plokInfo = !jest ? "Brak obiektu SMS " + chid : !plokOn ? "Odbiór SMS jest wyłączony" : "";
		if (!plokInfo.isEmpty())
			return false;
		Calendar c = Calendar.getInstance();
		c.set(placeByte, execSize - 1, subtype, 0, 0, 0);
		lvOd = c.getTimeInMillis() / 1000;
		return true;
	}

	/** SMS (PLOK) reception, switched on and off by StartPLOK. */
	static boolean plokOn;
	static String plokInfo = "";

	@Implementation
	protected static long StartPLOK()
	{
		plokOn = !plokOn;
		return plokOn ? 1 : 0;
	}

	@Implementation
	protected static boolean PLOKinconnect()
	{
		return plokOn;
	}

	/** Connection attempts to the server; none gets through, the state stays off. */
	public static int proby;

	@Implementation
	protected static long InitSocket()
	{
		proby++;
		return 0;
	}

	@Implementation
	protected static long SGinconnect()
	{
		return 0;
	}

	@Implementation
	protected static boolean JestPolaczenieSG()
	{
		return false;
	}

	/** The last IMMO command (99 asks the state, 11/12 service on/off, 1/2 IMMO on/off); none is sent. */
	public static long immo;

	@Implementation
	protected static boolean SterowanieImmoServis(long addrA)
	{
		immo = addrA;
		return false;
	}

	// ---- OSM map -----------------------------------------------------------------------------

	@Implementation
	protected static boolean nativeLoadMapOSM(String mapPath, boolean toatts)
	{
		boolean jest = mapPath != null && new File(mapPath).isFile();
		mapaOsm = jest ? new File(mapPath).getName() : "";
		return jest;
	}

	@Implementation
	protected static String PodajOsmFilename()
	{
		return mapaOsm;
	}

	@Implementation
	protected static String OSMmapInfo()
	{
		return mapaOsm;
	}

	@Implementation
	protected static boolean EmapaPresent()
	{
		return emapa;
	}

	@Implementation
	protected static boolean CODGIKlclPresent()
	{
		return codgik;
	}

	@Implementation
	protected static boolean CODGIKaddrPresent()
	{
		return codgik;
	}

	@Implementation
	protected static byte[] PodajInfoNowaOSM1()
	{
		return infoNowaOsm1;
	}

	/** The engine hands the new map's two info lines once. */
	@Implementation
	protected static byte[] PodajInfoNowaOSM2()
	{
		byte[] b = infoNowaOsm2;
		if (infoNowaOsm1 != null)
			infoNowaOsm1 = infoNowaOsm2 = null;
		return b;
	}

	@Implementation
	protected static boolean LoadPolandMap()
	{
		pobieranieMapy = true;
		return true;
	}

	@Implementation
	protected static boolean StopLoadMap()
	{
		pobieranieMapy = false;
		return true;
	}

	@Implementation
	protected static byte[] PodajLuInfo1()
	{
		return luInfo1;
	}

	@Implementation
	protected static byte[] PodajLuInfo2()
	{
		return luInfo2;
	}

	@Implementation
	protected static byte[] PodajLuInfo3()
	{
		return luInfo3;
	}

	// ---- map geometry ------------------------------------------------------------------------

	@Implementation
	protected static void MainBmpCreate(long bmpMode, long size)
	{
		bmpW = (int) bmpMode;
		bmpH = (int) size;
	}

	/** Fills the map bitmap plainly: the stand-in renders no map. */
	@Implementation
	protected static long CopyBitmap(long fromX, Bitmap bmp, long width, long height)
	{
		bmp.eraseColor(0xFFE8E4D0);
		return 0;
	}

	@Implementation
	protected static double NeedMapData(int pos)
	{
		double lon = pos == 1 ? lonC - bmpW / 2 * stopniNaPiksel() : pos == 3 ? lonC + bmpW / 2 * stopniNaPiksel() : 0;
		return (pos == 5 ? latC : lon) * 3.6e6;
	}

	@Implementation
	protected static double nativeNeedMapData(int parmNo)
	{
		switch (parmNo)
		{
		case 5:
			return latC * 3.6e6;
		case 6:
			return lonC * 3.6e6;
		case 7:
			return skala;
		case 10:
			return bmpW / 2;
		case 11:
			return bmpH / 2;
		}
		return 0;
	}

	@Implementation
	protected static int SkalaMapy()
	{
		return skala;
	}

	@Implementation
	protected static int PodajSkale()
	{
		return skala;
	}

	@Implementation
	protected static long Zoom(long activate)
	{
		if (activate == 1 && skala > 0)
			skala--;
		else if (activate == 0 && skala < MAX_SKALA)
			skala++;
		return skala;
	}

	@Implementation
	protected static boolean nZezwolenieZoomIn()
	{
		return skala > 0;
	}

	@Implementation
	protected static boolean nZezwolenieZoomOut()
	{
		return skala < MAX_SKALA;
	}

	@Implementation
	protected static long StartMoveMap(long x, long y)
	{
		startX = x;
		startY = y;
		startLon = lonC;
		startLat = latC;
		return 0;
	}

	@Implementation
	protected static long ContinueMoveMap(long dx, long dy, boolean end)
	{
		centruj(startLon - (dx - startX) * stopniNaPiksel(), startLat + (dy - startY) * stopniNaPiksel());
		return 0;
	}

	/** Ends a drag; a move under 10 px is no drag and answers 0, so the caller treats it as a tap. */
	@Implementation
	protected static long StopMoveMap(long dx, long dy)
	{
		if (Math.abs(dx - startX) < 10 && Math.abs(dy - startY) < 10)
		{
			centruj(startLon, startLat);
			return 0;
		}
		ContinueMoveMap(dx, dy, true);
		return 1;
	}

	@Implementation
	protected static long CancelMoveMap()
	{
		centruj(startLon, startLat);
		return 0;
	}

	/** Puts the cursor at a bitmap point; the map centres on it, where the INFO frame shows it. */
	@Implementation
	protected static long CrsrPosPx(long x, long y)
	{
		kursorLon = lonC + (x - bmpW / 2) * stopniNaPiksel();
		kursorLat = latC - (y - bmpH / 2) * stopniNaPiksel();
		kursor = true;
		centruj(kursorLon, kursorLat);
		return 0;
	}

	/** true clears the cursor (its time is up); false tells whether there is one. */
	@Implementation
	protected static boolean JestKursor(boolean fi)
	{
		if (fi)
			kursor = false;
		return kursor;
	}

	@Implementation
	protected static byte[] InfoKursorLat()
	{
		return bajty(String.format(Locale.US, "N %.5f\u00b0", kursorLat));
	}

	@Implementation
	protected static byte[] InfoKursorLon()
	{
		return bajty(String.format(Locale.US, "E %.5f\u00b0", kursorLon));
	}

	@Implementation
	protected static int MapCtrX()
	{
		return bmpW / 2;
	}

	@Implementation
	protected static int MapCtrY()
	{
		return bmpH / 2;
	}

	// ---- street names on the map: Emapa's (ROADN) and the OSM map's (RDN) ----------------------

	/**
	 * Street names as a test puts them in: "T0" the name, "D2", "D3" its place (as the stops'),
	 * "a" its angle in the layer's own units.
	 */
	public static final List<Rekord> uliceEmapa = new ArrayList<>(), uliceOsm = new ArrayList<>();
	static int enumUlic;

	static long ulica(List<Rekord> l, String czesc)
	{
		Rekord r = l.get(enumUlic);
		return czesc.equals("x") ? px(r.l("D3") / 3.6e6) : czesc.equals("y") ? py(r.l("D2") / 3.6e6) : r.l(czesc);
	}

	@Implementation
	protected static int ROADNenumCnt()
	{
		return uliceEmapa.size();
	}

	@Implementation
	protected static boolean ROADNenumInit()
	{
		enumUlic = -1;
		return !uliceEmapa.isEmpty();
	}

	@Implementation
	protected static boolean ROADNenumNext()
	{
		return ++enumUlic < uliceEmapa.size();
	}

	@Implementation
	protected static int ROADNenumX()
	{
		return (int) ulica(uliceEmapa, "x");
	}

	@Implementation
	protected static int ROADNenumY()
	{
		return (int) ulica(uliceEmapa, "y");
	}

	@Implementation
	protected static int ROADNenumA()
	{
		return (int) ulica(uliceEmapa, "a");
	}

	@Implementation
	protected static byte[] ROADNenumName()
	{
		return bajty(uliceEmapa.get(enumUlic).s("T0"));
	}

	@Implementation
	protected static boolean PodajRDNinit()
	{
		enumUlic = -1;
		return !uliceOsm.isEmpty();
	}

	@Implementation
	protected static boolean PodajRDNnext()
	{
		return ++enumUlic < uliceOsm.size();
	}

	@Implementation
	protected static int PodajRDNx()
	{
		return (int) ulica(uliceOsm, "x");
	}

	@Implementation
	protected static int PodajRDNy()
	{
		return (int) ulica(uliceOsm, "y");
	}

	@Implementation
	protected static int PodajRDNa()
	{
		return (int) ulica(uliceOsm, "a");
	}

	/** The OSM layer's names come in UTF-8, as their caller reads them. */
	@Implementation
	protected static byte[] PodajRDNtekst()
	{
		return uliceOsm.get(enumUlic).s("T0").getBytes(StandardCharsets.UTF_8);
	}

	// ---- GPS ---------------------------------------------------------------------------------

	@Implementation
	protected static long StartGPS(boolean start)
	{
		gpsOn = start;
		if (!start)
			gpsFix = false;
		return 0;
	}

	@Implementation
	protected static boolean GPSwlaczony()
	{
		return gpsOn;
	}

	@Implementation
	protected static boolean GPSwait()
	{
		return gpsOn && !gpsFix;
	}

	/** A fix from the location manager, in its callers' order: lon, lat, alt, accuracy, time, km/h, bearing. */
	@Implementation
	protected static long DaneGPS(double lon, double lat, double alt, float acc, long time, float speed, float bearing)
	{
		if (!gpsOn)
			return 0;
		if (gpsFix)
			dystans += odleglosc(gpsLon, gpsLat, lon, lat);
		gpsLon = lon;
		gpsLat = lat;
		gpsPredkosc = speed;
		gpsKurs = bearing;
		gpsFix = true;
		sladGps.add(new double[] { gpsLon, gpsLat });
		if (centrowany)
			centruj(gpsLon, gpsLat);
		return 1;
	}

	static double odleglosc(double lon1, double lat1, double lon2, double lat2)
	{
		double dx = (lon2 - lon1) * Math.cos(Math.toRadians(lat1)) * 111320;
		double dy = (lat2 - lat1) * 110540;
		return Math.sqrt(dx * dx + dy * dy);
	}

	@Implementation
	protected static double GPSsg()
	{
		return gpsLat * 3.6e6;
	}

	@Implementation
	protected static double GPSdg()
	{
		return gpsLon * 3.6e6;
	}

	@Implementation
	protected static long GPSx()
	{
		return px(gpsLon);
	}

	@Implementation
	protected static long GPSy()
	{
		return py(gpsLat);
	}

	@Implementation
	protected static long PodajSpeedGPS()
	{
		return Math.round(gpsPredkosc);
	}

	@Implementation
	protected static int GPSheader()
	{
		return (int) gpsKurs;
	}

	@Implementation
	protected static int GPSpodajHeaderSM()
	{
		return stany.getOrDefault("GPSObracajMape", false) ? (int) gpsKurs : 0;
	}

	@Implementation
	protected static long PodajBearingGPS16()
	{
		return Math.round(gpsKurs / 22.5) % 16;
	}

	@Implementation
	protected static long GPSdst(long x, boolean center)
	{
		if (center)
			dystans = 0;
		return Math.round(dystans);
	}

	@Implementation
	protected static String GPSdstStr(long dst)
	{
		return String.format(Locale.US, "%.1f km", dystans / 1000);
	}

	@Implementation
	protected static String InfoGPS()
	{
		return gpsFix ? String.format(Locale.US, "GPS %.5f %.5f", gpsLat, gpsLon) : "GPS";
	}

	@Implementation
	protected static boolean nativeCenterGPS()
	{
		if (!gpsFix)
			return false;
		centrowany = true;
		centruj(gpsLon, gpsLat);
		return true;
	}

	@Implementation
	protected static boolean nativeCentrowanyGPS()
	{
		return centrowany;
	}

	@Implementation
	protected static boolean KasujSladGPS()
	{
		sladGps.clear();
		return true;
	}

	@Implementation
	protected static int PodajGPScLog()
	{
		return sladGps.size();
	}

	@Implementation
	protected static boolean EnumGpsLogInit(boolean reset)
	{
		enumGps = -1;
		return !sladGps.isEmpty() && stany.getOrDefault("RysujSladGPS", false);
	}

	@Implementation
	protected static boolean EnumGpsLogNext()
	{
		return ++enumGps < sladGps.size();
	}

	@Implementation
	protected static boolean EnumGpsLogIn()
	{
		long x = EnumGpsLogXY(true), y = EnumGpsLogXY(false);
		return x >= 0 && y >= 0 && x < bmpW && y < bmpH;
	}

	/** In its callers' order (GoogleLaut): true the latitude, false the longitude, in millionths of a degree. */
	@Implementation
	protected static double EnumGpsLogPos(boolean isX)
	{
		double[] p = sladGps.get(enumGps);
		return (isX ? p[1] : p[0]) * 1e6;
	}

	@Implementation
	protected static int EnumGpsLogXY(boolean isX)
	{
		double[] p = sladGps.get(enumGps);
		return (int) (isX ? px(p[0]) : py(p[1]));
	}

	// ---- GSM cells and the GPS-BTS log -------------------------------------------------------

	/** The current cell, in its caller's order: LAC, CID, signal, network. */
	@Implementation
	protected static boolean GsmCellParms(long cid, long lac, int mcc, int mnc)
	{
		ShadowSwpNative.lac = cid;
		ShadowSwpNative.cid = lac;
		csq = mcc;
		net = mnc;
		if (gpsFix && stany.getOrDefault("GPSBTSstanWrite", false))
			logBts.add(new long[] { Math.round(gpsLat * 1e6), Math.round(gpsLon * 1e6), net, ShadowSwpNative.lac,
					ShadowSwpNative.cid, csq });
		return true;
	}

	/** Known cells: "lac", "cid", "net" (the operator's last two digits) and "sg", "dg". */
	public static final List<Rekord> stacje = new ArrayList<>();

	/** The index of the known cell with this LAC, CID and operator, or -1. */
	@Implementation
	protected static int BTSSfind(int action, int x, int y)
	{
		for (int i = 0; i < stacje.size(); i++)
			if (stacje.get(i).l("lac") == action && stacje.get(i).l("cid") == x && stacje.get(i).l("net") == y)
				return i;
		return -1;
	}

	@Implementation
	protected static int BTSSx(int pos)
	{
		return (int) px(stacje.get(pos).l("dg") / 3.6e6);
	}

	@Implementation
	protected static int BTSSy(int pos)
	{
		return (int) py(stacje.get(pos).l("sg") / 3.6e6);
	}

	// The log on the map, by operator set: 1, 2, 3, 6 the Polish (260) networks' MNC, 0 any other.
	static int enumBts;
	static final List<Long> komorkiBts = new ArrayList<>();

	static boolean wZbiorze(long[] r, int opr)
	{
		long mnc = r[2] / 100 == 260 ? r[2] % 100 : 0;
		return (mnc == 1 || mnc == 2 || mnc == 3 || mnc == 6 ? mnc : 0) == opr;
	}

	static long[] wpisBts()
	{
		return logBts.get(enumBts);
	}

	@Implementation
	protected static boolean GPSBTSenumInit(int cid)
	{
		enumBts = -1;
		komorkiBts.clear();
		return logBts.stream().anyMatch(r -> wZbiorze(r, cid));
	}

	@Implementation
	protected static boolean GPSBTSenumNext(int action)
	{
		while (++enumBts < logBts.size())
			if (wZbiorze(wpisBts(), action))
				return true;
		return false;
	}

	/** The next entry of a cell not given yet in this enumeration. */
	@Implementation
	protected static boolean GPSBTSenumNextCID(int cid)
	{
		while (GPSBTSenumNext(cid))
			if (!komorkiBts.contains(wpisBts()[4]))
			{
				komorkiBts.add(wpisBts()[4]);
				return true;
			}
		return false;
	}

	@Implementation
	protected static int GPSBTSenumX()
	{
		return (int) px(wpisBts()[1] / 1e6);
	}

	@Implementation
	protected static int GPSBTSenumY()
	{
		return (int) py(wpisBts()[0] / 1e6);
	}

	@Implementation
	protected static int GPSBTSenumCID()
	{
		return (int) wpisBts()[4];
	}

	@Implementation
	protected static int GPSBTSenumCIDi()
	{
		return (int) wpisBts()[4];
	}

	@Implementation
	protected static int GPSBTSenumLACi()
	{
		return (int) wpisBts()[3];
	}

	@Implementation
	protected static int GPSBTSenumOPRi()
	{
		return (int) wpisBts()[2];
	}

	@Implementation
	protected static int GPSBTSenumCSQ()
	{
		return (int) wpisBts()[5];
	}

	/** A cell's colour: its place among the log's cells. */
	@Implementation
	protected static int GPSBTSenumKolorNdx(int pos)
	{
		return (int) logBts.stream().mapToLong(r -> r[4]).distinct().takeWhile(c -> c != pos).count();
	}

	@Implementation
	protected static void GPSBTSdelete()
	{
		logBts.clear();
	}

	/** Writes the GPS-BTS log as CSV under the app's data folder; 0 when written. */
	@Implementation
	protected static int GPSBTSsaveCSV(String plik)
	{
		try (FileWriter w = new FileWriter(new File(sciezka, plik + ".csv")))
		{
			for (long[] r : logBts)
				w.write(String.format(Locale.US, "%.6f;%.6f;%d;%d;%d;%d\n", r[0] / 1e6, r[1] / 1e6, r[2], r[3], r[4], r[5]));
			return 0;
		}
		catch (IOException e)
		{
			return 1;
		}
	}

	// ---- SMS ---------------------------------------------------------------------------------

	/** The outgoing queue: warn false starts an entry with its number, warn true gives its text. */
	@Implementation
	protected static long DodajSMSdoBuforaEx(String ukA, boolean warn)
	{
		if (!warn)
			kolejkaSms.add(new String[] { ukA, "-" });
		else if (!kolejkaSms.isEmpty())
			kolejkaSms.get(kolejkaSms.size() - 1)[1] = ukA;
		return kolejkaSms.size() - 1;
	}

	/** 0: "-" when the queue is empty; 1, 2: the first entry's number and text; 3 drops it. */
	@Implementation
	protected static String PodajSMS(long txtOnList)
	{
		if (kolejkaSms.isEmpty())
			return "-";
		if (txtOnList == 3)
			kolejkaSms.remove(0);
		return txtOnList == 1 ? kolejkaSms.get(0)[0] : txtOnList == 2 ? kolejkaSms.get(0)[1] : "" + kolejkaSms.size();
	}

	@Implementation
	protected static boolean nativeSymulujSMS(String text)
	{
		ostatniSms = text;
		return true;
	}

	@Implementation
	protected static String nativePodajSms()
	{
		return ostatniSms;
	}

	/** Called by ShadowSmsReceiver: the engine keeps the text; no SMS is recognised as PLOK. */
	static long przychodzacySms(String text)
	{
		ostatniSms = text;
		return 0;
	}

	@Implementation
	protected static String nativePodajERARQSMSC()
	{
		return rqSmsc;
	}

	@Implementation
	protected static String nativePodajERARQFIG()
	{
		return rqFig;
	}

	/** Queues a T-Mobile query for the chosen object: its SMSC (text 16) and number (text 17). */
	@Implementation
	protected static boolean nativeUstawPolecenieRQERA()
	{
		if (obiekty.wybrany == null)
			return false;
		rqSmsc = obiekty.wybrany.s("T16");
		rqFig = obiekty.wybrany.s("T17");
		return true;
	}

	@Implementation
	protected static long PLOKsend()
	{
		rqSmsc = rqFig = "";
		return 0;
	}

	/** Adds a T-Mobile object (type 3, subtype 2), checking the number and SMSC first. */
	@Implementation
	protected static long DodajObiektTmobile(String respData, String net)
	{
		if (!net.matches("\\d{4}"))
			return 1;
		if (!respData.startsWith("+48"))
			return 5;
		if (!respData.substring(1).matches("\\d*"))
			return 10;
		if (respData.length() < 12)
			return 4;
		if (respData.length() > 12)
			return 8;
		for (Rekord r : obiekty.wiersze)
			if (respData.equals(r.s("T1")))
				return 12;
		obiekty.dodaj(respData).put("T1", respData).put("T16", net).put("T17", respData).put("D0", 3L).put("D1", 2L);
		return 0;
	}

	// ---- find lists --------------------------------------------------------------------------

	@Implementation
	protected static boolean SCwzorzec(String s)
	{
		return miasta.ustawWzorzec(s);
	}

	@Implementation
	protected static long nativeFClisting()
	{
		return miasta.widoczne().size();
	}

	@Implementation
	protected static String nativeFCneedText(long need, long item)
	{
		return miasta.tekst(need, item);
	}

	@Implementation
	protected static long nativeFCchoice(long old)
	{
		return miasta.wybierz(old);
	}

	@Implementation
	protected static int nativeFChiposition()
	{
		return miasta.hipos();
	}

	@Implementation
	protected static boolean nativeFCselEndOK()
	{
		return miasta.wybrany != null;
	}

	@Implementation
	protected static boolean LclWzorzec(String tekstBase)
	{
		return miastaPrng.ustawWzorzec(tekstBase);
	}

	@Implementation
	protected static long LclListing()
	{
		return miastaPrng.widoczne().size();
	}

	@Implementation
	protected static String LclNeedText(long need, long item)
	{
		return miastaPrng.tekst(need, item == 2 ? 0 : item);
	}

	@Implementation
	protected static long LclChoice(long old)
	{
		return miastaPrng.wybierz(old);
	}

	@Implementation
	protected static int LclHiposition()
	{
		return miastaPrng.hipos();
	}

	@Implementation
	protected static boolean LclSelEndOK()
	{
		return miastaPrng.wybrany != null;
	}

	@Implementation
	protected static boolean nativeMARwzorzec(String tekstBase)
	{
		return obszary.ustawWzorzec(tekstBase);
	}

	@Implementation
	protected static long nativeFAlisting()
	{
		return obszary.widoczne().size();
	}

	@Implementation
	protected static String nativeFAneedText(long need, long item)
	{
		return obszary.tekst(need, item);
	}

	@Implementation
	protected static long nativeFAchoice(long old)
	{
		return obszary.wybierz(old);
	}

	@Implementation
	protected static int nativeFAhiposition()
	{
		return obszary.hipos();
	}

	@Implementation
	protected static boolean nativeFAchecked(int sel)
	{
		return sel == obszary.hipos();
	}

	@Implementation
	protected static boolean nativeFAselEndOK()
	{
		return obszary.wybrany != null;
	}

	@Implementation
	protected static boolean CodgikAdrAreaWzorzec(String tekstBase, boolean refresh)
	{
		return obszaryPrg.ustawWzorzec(tekstBase);
	}

	@Implementation
	protected static long CodgikAdrAreaListing()
	{
		return obszaryPrg.widoczne().size();
	}

	@Implementation
	protected static String CodgikAdrAreaNeedText(long need, long item)
	{
		return obszaryPrg.tekst(need, item);
	}

	@Implementation
	protected static long CodgikAdrAreaChoice(int sel)
	{
		return obszaryPrg.wybierz(sel);
	}

	@Implementation
	protected static int CodgikAdrAreaHiposition()
	{
		return obszaryPrg.hipos();
	}

	@Implementation
	protected static boolean CodgikAdrAreaSelEndOK()
	{
		return obszaryPrg.wybrany != null;
	}

	@Implementation
	protected static boolean nativeULIwzorzec(String tekstBase)
	{
		return ulice.ustawWzorzec(tekstBase);
	}

	@Implementation
	protected static long nativeFSlisting()
	{
		return ulice.widoczne().size();
	}

	@Implementation
	protected static String nativeFSneedText(long need, long item)
	{
		return ulice.tekst(need, item);
	}

	@Implementation
	protected static long nativeFSchoice(long old)
	{
		return ulice.wybierz(old);
	}

	@Implementation
	protected static int nativeFShiposition()
	{
		return ulice.hipos();
	}

	@Implementation
	protected static boolean nativeFSchecked(int sel)
	{
		return sel == ulice.hipos();
	}

	@Implementation
	protected static boolean nativeFSselEndOK()
	{
		return ulice.wybrany != null;
	}

	@Implementation
	protected static boolean CodgikAdrStreetWzorzec(String tekstBase, boolean refresh)
	{
		return ulicePrg.ustawWzorzec(tekstBase);
	}

	@Implementation
	protected static long CodgikAdrStreetListing()
	{
		return ulicePrg.widoczne().size();
	}

	@Implementation
	protected static String CodgikAdrStreetNeedText(long need, long item)
	{
		return ulicePrg.tekst(need, item == 2 ? 0 : item);
	}

	@Implementation
	protected static long CodgikAdrStreetChoice(int sel)
	{
		return ulicePrg.wybierz(sel);
	}

	@Implementation
	protected static int CodgikAdrStreetHiposition()
	{
		return ulicePrg.hipos();
	}

	@Implementation
	protected static boolean CodgikAdrStreetChecked(int sel)
	{
		return sel == ulicePrg.hipos();
	}

	@Implementation
	protected static boolean CodgikAdrStreetSelEndOK(boolean all)
	{
		return ulicePrg.wybrany != null;
	}

	@Implementation
	protected static boolean nativeFADRwzorzec(String tekstBase)
	{
		return adresy.ustawWzorzec(tekstBase);
	}

	@Implementation
	protected static long nativeFADRlisting()
	{
		return adresy.widoczne().size();
	}

	@Implementation
	protected static String nativeFADRneedText(long need, long item)
	{
		return adresy.tekst(need, item);
	}

	@Implementation
	protected static long nativeFADRchoice(long old)
	{
		return adresy.wybierz(old);
	}

	@Implementation
	protected static int nativeFADRhiposition()
	{
		return adresy.hipos();
	}

	@Implementation
	protected static boolean nativeFADRchecked(int sel)
	{
		return sel == adresy.hipos();
	}

	@Implementation
	protected static boolean nativeFADRselEndOK()
	{
		return adresy.wybrany != null;
	}

	@Implementation
	protected static boolean CodgikAdrAdrWzorzec(String tekstBase, boolean refresh)
	{
		return adresyPrg.ustawWzorzec(tekstBase);
	}

	@Implementation
	protected static long CodgikAdrAdrListing()
	{
		return adresyPrg.widoczne().size();
	}

	@Implementation
	protected static String CodgikAdrAdrNeedText(long need, long item)
	{
		return adresyPrg.tekst(need, item);
	}

	@Implementation
	protected static long CodgikAdrAdrChoice(int sel)
	{
		return adresyPrg.wybierz(sel);
	}

	@Implementation
	protected static int CodgikAdrAdrHiposition()
	{
		return adresyPrg.hipos();
	}

	@Implementation
	protected static boolean CodgikAdrAdrChecked(int sel)
	{
		return sel == adresyPrg.hipos();
	}

	@Implementation
	protected static boolean CodgikAdrAdrSelEndOK()
	{
		return adresyPrg.wybrany != null;
	}

	@Implementation
	protected static boolean SkasujZaznaczenie()
	{
		for (Lista l : new Lista[] { miasta, obszary, ulice, adresy, miastaPrng, obszaryPrg, ulicePrg, adresyPrg })
			l.wybrany = null;
		return true;
	}

	// ---- the object list (LF, LA, EnumLaut) --------------------------------------------------

	@Implementation
	protected static boolean nativeLFwzorzec(String tekstBase)
	{
		return obiekty.ustawWzorzec(tekstBase);
	}

	@Implementation
	protected static long nativeLFlisting()
	{
		return obiekty.widoczne().size();
	}

	@Implementation
	protected static long nativeLFtotal()
	{
		return obiekty.wiersze.size();
	}

	@Implementation
	protected static long nativeLFchoice(long old)
	{
		return obiekty.wybierz(old);
	}

	@Implementation
	protected static int nativeLFhiposition()
	{
		return obiekty.hipos();
	}

	@Implementation
	protected static boolean nativeLFchecked(int sel)
	{
		return sel == obiekty.hipos();
	}

	/** The objects the list last showed: a change in their number asks it to rebuild. */
	static int lfIlosc;

	@Implementation
	protected static void nativeLFinit()
	{
		lfIlosc = obiekty.wiersze.size();
	}

	@Implementation
	protected static boolean nativeLFrefreshL()
	{
		boolean zmiana = lfIlosc != obiekty.wiersze.size();
		lfIlosc = obiekty.wiersze.size();
		return zmiana;
	}

	/** Rows change only through the Java's own edits, which refresh the list themselves. */
	@Implementation
	protected static boolean nativeLFrefreshQ()
	{
		return false;
	}

	static Rekord obiekt(long pos, long flags)
	{
		return flags == 9 ? obiekty.wybrany : obiekty.wiersz(pos);
	}

	@Implementation
	protected static String nativeLFneedText(long need, long flags, long item)
	{
		Rekord r = obiekt(need, flags);
		return r == null ? "" : r.s("T" + item);
	}

	/** A "D<n>" value given as a long[] holds one value a part (e.g. the satellites of 275). */
	@Implementation
	protected static long nativeLFneedData(long need, long flags, long item, long part)
	{
		Rekord r = obiekt(need, flags);
		Object o = r == null ? null : r.pola.get("D" + item);
		if (o instanceof long[])
			return part < ((long[]) o).length ? ((long[]) o)[(int) part] : 0;
		return r == null ? 0 : r.l("D" + item);
	}

	/** The chosen object's text, in its callers' order: text number, text. */
	@Implementation
	protected static long nativeLFsetText(long item, String text)
	{
		if (obiekty.wybrany == null)
			return 0;
		obiekty.wybrany.put("T" + item, text);
		return 1;
	}

	/** The chosen object's value, in its callers' order: value, data number. */
	@Implementation
	protected static long nativeLFsetData(long data, long item)
	{
		if (obiekty.wybrany == null)
			return 0;
		obiekty.wybrany.put("D" + item, data);
		return 1;
	}

	/** A TM setup value for the chosen object, read back as its text and number under ch. */
	@Implementation
	protected static long nativeSetupChData(String fname, long ch)
	{
		if (obiekty.wybrany == null)
			return 0;
		obiekty.wybrany.put("T" + ch, fname);
		if (fname.matches("-?\\d+"))
			obiekty.wybrany.put("D" + ch, Long.parseLong(fname));
		return 1;
	}

	/**
	 * The chosen object's TM setup: -2 none chosen, -3 not a TM object (type 1), 1 when the engine
	 * holds its setup (value 0x81 present), else -1: there is no server to ask.
	 */
	@Implementation
	protected static long getTMXsetup(boolean start)
	{
		Rekord r = obiekty.wybrany;
		return r == null ? -2 : r.l("D0") != 1 ? -3 : r.pola.containsKey("D" + 0x81) ? 1 : -1;
	}

	/** Opens (true) and closes (false) the writing of a setup with nativeSetupChData. */
	@Implementation
	protected static long setTMXsetup(boolean setup)
	{
		return obiekty.wybrany == null ? 0 : 1;
	}

	/** Chooses the row: 0 when there is none, 1 when it has a position (the map centres), else 2. */
	@Implementation
	protected static long nativeLFselEndOK(long item)
	{
		obiekty.wybierz(item);
		if (obiekty.wybrany == null)
			return 0;
		return centruj(obiekty.wybrany, "P1", "P2") ? 1 : 2;
	}

	/** 1: all SMS (PLOK) objects, 2: all server objects, 3: the chosen one. */
	@Implementation
	protected static boolean nativeDeleteLAUT(long nowat)
	{
		int przed = obiekty.wiersze.size();
		if (nowat == 3)
			obiekty.wiersze.remove(obiekty.wybrany);
		else
			obiekty.wiersze.removeIf(r -> nowat == 1 ? r.l("D0") == 3 : r.l("D0") == 1 || r.l("D0") == 2);
		if (!obiekty.wiersze.contains(obiekty.wybrany))
			obiekty.wybrany = null;
		return obiekty.wiersze.size() < przed;
	}

	@Implementation
	protected static boolean LAIsFig()
	{
		return obiekty.wybrany != null && !figurant.isEmpty() && figurant.equals(obiekty.wybrany.s("T1"));
	}

	/** The chosen object's kind in the low bits and its subtype from bit 16 on. */
	@Implementation
	protected static long LAClickedType()
	{
		return obiekty.wybrany == null ? 0 : obiekty.wybrany.l("D0") | obiekty.wybrany.l("D1") << 16;
	}

	@Implementation
	protected static boolean LAFindLaut()
	{
		return centruj(obiekty.wybrany, "P1", "P2");
	}

	/** The object menu for a row: chooses it and asks the timer to open menu 101. */
	@Implementation
	protected static void LArunLautMenu(int item)
	{
		obiekty.wybierz(item);
		stany.put("StanLAMUSTSETUP", true);
	}

	static boolean przelacz(String klucz)
	{
		if (obiekty.wybrany == null)
			return false;
		obiekty.wybrany.put(klucz, obiekty.wybrany.l(klucz) == 0 ? 1L : 0L);
		return true;
	}

	@Implementation
	protected static boolean LACheck()
	{
		return przelacz("D21");
	}

	@Implementation
	protected static boolean LACheckedLaut()
	{
		return obiekty.wybrany != null && obiekty.wybrany.l("D21") != 0;
	}

	@Implementation
	protected static boolean LAFavorite()
	{
		return przelacz("ulubiony");
	}

	@Implementation
	protected static boolean LAbFavorite()
	{
		return obiekty.wybrany != null && obiekty.wybrany.l("ulubiony") != 0;
	}

	@Implementation
	protected static boolean LARysujSlad()
	{
		return przelacz("slad");
	}

	@Implementation
	protected static boolean LARysowanySlad()
	{
		return obiekty.wybrany != null && obiekty.wybrany.l("slad") != 0;
	}

	@Implementation
	protected static boolean LAKasujSlad()
	{
		return obiekty.wybrany != null && obiekty.wybrany.pola.remove("P24") != null;
	}

	@Implementation
	protected static boolean JestCentrowanyLAUT()
	{
		return obiekty.wybrany != null && obiekty.wybrany.l("P1") * 1.0 / 3.6e6 == latC
				&& obiekty.wybrany.l("P2") * 1.0 / 3.6e6 == lonC;
	}

	@Implementation
	protected static boolean EnumLautInit()
	{
		enumLaut = -1;
		return !obiekty.wiersze.isEmpty();
	}

	@Implementation
	protected static boolean EnumLautNext()
	{
		return ++enumLaut < obiekty.wiersze.size();
	}

	@Implementation
	protected static void EnumLautSet(int mode)
	{
		enumLaut = mode;
	}

	/**
	 * Part 9 is the object's index when it is the chosen one, else -1. The position P1, P2 (as
	 * LAFindLaut takes it) comes as 1, 2 in millionths of a degree and as 10, 11 on the map bitmap
	 * (-10000 without a position).
	 */
	@Implementation
	protected static int EnumLautGetParm(int part)
	{
		Rekord r = obiekty.wiersze.get(enumLaut);
		if (part == 9)
			return r == obiekty.wybrany ? enumLaut : -1;
		if (part == 1 || part == 2)
			return (int) (r.l("P" + part) / 3.6);
		if (part == 10 || part == 11)
			return r.l("P1") == 0 && r.l("P2") == 0 ? -10000 : (int) (part == 10 ? px(r.l("P2") / 3.6e6) : py(r.l("P1") / 3.6e6));
		return (int) r.l("P" + part);
	}

	@Implementation
	protected static String EnumLautGetString(int part)
	{
		Rekord r = obiekty.wiersze.get(enumLaut);
		return part == 1 ? r.s("T0") : r.s("S" + part);
	}

	// ---- stops (STAND) -----------------------------------------------------------------------

	static Rekord postoj(long pos)
	{
		return pos >= 0 && pos < postoje.size() ? postoje.get((int) pos) : null;
	}

	@Implementation
	protected static long STANDpodajIlosc()
	{
		return postoje.size();
	}

	@Implementation
	protected static boolean STANDexist()
	{
		return !postoje.isEmpty();
	}

	@Implementation
	protected static int STANDenumInit(boolean fi)
	{
		enumStand = -1;
		return postoje.size();
	}

	@Implementation
	protected static boolean STANDenumNext()
	{
		return ++enumStand < postoje.size();
	}

	/**
	 * Part n ("D<n>") of the stop in the enumeration. Its position D2, D3 (as STANDcenter takes it)
	 * comes as 2, 3 in millionths of a degree and as 4, 5 on the map bitmap; the last stop's as
	 * -1, -2 and 14, 15, with its type (8) as 16.
	 */
	@Implementation
	protected static int STANDpodajDane(int news)
	{
		Rekord r = news < 0 || news >= 14 ? postoj(postoje.size() - 1) : postoj(enumStand);
		int n = news < 0 ? 1 - news : news == 16 ? 8 : news >= 14 ? news - 10 : news;
		if (r == null)
			return 0;
		if (n == 2 || n == 3)
			return (int) (r.l("D" + n) / 3.6);
		if (n == 4 || n == 5)
			return (int) (n == 4 ? px(r.l("D3") / 3.6e6) : py(r.l("D2") / 3.6e6));
		return (int) r.l("D" + n);
	}

	@Implementation
	protected static int PrzetworzPosSTAND(int pos)
	{
		return pos;
	}

	@Implementation
	protected static long STANDassign(long uid)
	{
		return uid;
	}

	/** Centres on the stop; answers the archive point at its position, -1 when none is. */
	@Implementation
	protected static int STANDcenter(long x)
	{
		Rekord r = postoj(x);
		if (!centruj(r, "D2", "D3"))
			return -1;
		for (int i = 0; i < archiwum.size(); i++)
			if (archiwum.get(i).l("D2") == r.l("D2") && archiwum.get(i).l("D3") == r.l("D3"))
				return i;
		return -1;
	}

	@Implementation
	protected static long STANDtypP(long parm)
	{
		Rekord r = postoj(parm);
		return r == null ? 0 : r.l("typP");
	}

	@Implementation
	protected static long STANDkolorP(long parm)
	{
		Rekord r = postoj(parm);
		return r == null ? -1 : r.l("kolorP");
	}

	@Implementation
	protected static long STANDitemPLOK(long parm)
	{
		Rekord r = postoj(parm);
		return r == null ? 0 : r.l("itemPLOK");
	}

	static String tekstPostoju(long pos, String klucz)
	{
		Rekord r = postoj(pos);
		return r == null ? "" : r.s(klucz);
	}

	@Implementation
	protected static String STANDalarm(long x)
	{
		return tekstPostoju(x, "alarm");
	}

	@Implementation
	protected static String STANDdata(long uid, boolean szerokosc)
	{
		return tekstPostoju(uid, "data");
	}

	@Implementation
	protected static String STANDuplyw(long uid, boolean plik)
	{
		return tekstPostoju(uid, "uplyw");
	}

	@Implementation
	protected static byte[] STANDnearc(long x)
	{
		return bajty(tekstPostoju(x, "nearc"));
	}

	@Implementation
	protected static byte[] STANDalarmTxt(long x)
	{
		return bajty(tekstPostoju(x, "alarmTxt"));
	}

	// ---- the archive (LV, LOG) ---------------------------------------------------------------

	@Implementation
	protected static long LVpodajIlosc()
	{
		return archiwum.size();
	}

	@Implementation
	protected static boolean LVpobrany()
	{
		return !archiwum.isEmpty();
	}

	@Implementation
	protected static boolean SkasujArchiwumLV()
	{
		archiwum.clear();
		postoje.clear();
		listaLV.clear();
		posLog = 0;
		return true;
	}

	/** The download's info line (true clears it), UTF-8 as its callers read it; the size once points are in. */
	@Implementation
	protected static byte[] LVtekstInfo(boolean archiwum)
	{
		if (archiwum)
			lvInfo = "";
		String s = ShadowSwpNative.archiwum.isEmpty() ? lvInfo : "Archiwum: " + ShadowSwpNative.archiwum.size();
		return s.getBytes(StandardCharsets.UTF_8);
	}

	// The archive request's start (s) and its info line; no server delivers the archive.
	static String lvInfo = "";
	static long lvOd;

	/** A download request, in its caller's order: screen position, start (s), span (s). */
	@Implementation
	protected static boolean LVLoadLog(long screenPos, long maxDays, long timeSpan)
	{
		lvOd = maxDays;
		lvInfo = "Pobieranie " + (obiekty.wybrany == null ? "" : obiekty.wybrany.s("T1")) + ", " + timeSpan / 3600
				+ " h: brak połączenia z serwerem";
		return false;
	}

	/** The requested start, 0 before any request; its date parts with a 1-based month. */
	@Implementation
	protected static long LVStartDate()
	{
		return lvOd;
	}

	static int dataLV(int pole)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(lvOd * 1000);
		return c.get(pole);
	}

	@Implementation
	protected static long LVStartDateY()
	{
		return dataLV(Calendar.YEAR);
	}

	@Implementation
	protected static long LVStartDateM()
	{
		return dataLV(Calendar.MONTH) + 1;
	}

	@Implementation
	protected static long LVStartDateD()
	{
		return dataLV(Calendar.DAY_OF_MONTH);
	}

	@Implementation
	protected static String TekstMapaLV(boolean archiwum)
	{
		return ShadowSwpNative.archiwum.isEmpty() ? "" : "Archiwum: " + ShadowSwpNative.archiwum.size();
	}

	@Implementation
	protected static byte[] LGXHDRgetName()
	{
		return bajty(archiwum.isEmpty() ? "" : archiwum.get(0).s("nazwa"));
	}

	@Implementation
	protected static byte[] LGXHDRgetChid()
	{
		return bajty(archiwum.isEmpty() ? "" : archiwum.get(0).s("chid"));
	}

	@Implementation
	protected static int LOGenumInit()
	{
		enumLog = -1;
		return archiwum.size();
	}

	/** -1 steps to the next point, any other value goes to that point. */
	@Implementation
	protected static boolean LOGenum(int pos)
	{
		enumLog = pos == -1 ? enumLog + 1 : pos;
		return enumLog >= 0 && enumLog < archiwum.size();
	}

	/**
	 * Part n ("D<n>") of the point in the enumeration; its position D2, D3 comes as 21, 22 on the
	 * map bitmap and 20 tells whether it lies on it. 4 is the current point (-1 with no archive).
	 */
	@Implementation
	protected static int LOGenumPodajDane(int part)
	{
		if (part == 4)
			return archiwum.isEmpty() ? -1 : posLog;
		if (enumLog < 0 || enumLog >= archiwum.size())
			return 0;
		Rekord r = archiwum.get(enumLog);
		long x = px(r.l("D3") / 3.6e6), y = py(r.l("D2") / 3.6e6);
		if (part == 20)
			return x >= 0 && y >= 0 && x < bmpW && y < bmpH ? 1 : 0;
		return (int) (part == 21 ? y : part == 22 ? x : r.l("D" + part));
	}

	/** Text n of the point in the enumeration; 1, 2 and 3 are the dates (T0) of the first, last and current point. */
	@Implementation
	protected static byte[] LOGenumGetText(int pos)
	{
		int i = pos == 1 ? 0 : pos == 2 ? archiwum.size() - 1 : pos == 3 ? posLog : enumLog;
		return bajty(i >= 0 && i < archiwum.size() ? archiwum.get(i).s("T" + (pos >= 1 && pos <= 3 ? 0 : pos)) : "");
	}

	/** Centres on the archive: its current point, or with center the middle of all its points. */
	@Implementation
	protected static boolean LVCenterLog(boolean center, boolean picture, boolean draw)
	{
		if (archiwum.isEmpty())
			return false;
		long sg = 0, dg = 0;
		int i = Math.min(posLog, archiwum.size() - 1);
		for (Rekord r : center ? archiwum : archiwum.subList(i, i + 1))
		{
			sg += r.l("D2");
			dg += r.l("D3");
		}
		int n = center ? archiwum.size() : 1;
		centruj(dg / n / 3.6e6, sg / n / 3.6e6);
		return true;
	}

	// ---- the archive panel: its slider over the points, steps, lit buttons ---------------------

	/** The slider (scroll bar) of a screen: maxNum points over evW pixels. */
	@Implementation
	protected static long SBSet(long screenPos, long maxNum, long fromNum, long evW, long evH, boolean dataAsc,
			boolean horizontal)
	{
		sbIlosc = maxNum;
		return maxNum;
	}

	/** The point at pixel knobpos of a slider maxWf pixels wide. */
	@Implementation
	protected static long SBGetPos(long maxWf, long knobpos)
	{
		return maxWf <= 0 || sbIlosc < 2 ? 0 : Math.round(knobpos * (sbIlosc - 1.0) / maxWf);
	}

	/** The current point's pixel on a slider size pixels wide. */
	@Implementation
	protected static int LVseekbarPos(int size, int clientH)
	{
		return archiwum.size() < 2 ? 0 : posLog * size / (archiwum.size() - 1);
	}

	/** The slider moved: the current point is timeStart + timeGap, within the archive. */
	@Implementation
	protected static boolean LVSliderChanged(long timeSpan, long timeGap, long timeStart)
	{
		if (archiwum.isEmpty())
			return false;
		posLog = (int) Math.max(0, Math.min(timeStart + timeGap, archiwum.size() - 1));
		return true;
	}

	/** Steps timeSpan points back; false at the start. */
	@Implementation
	protected static boolean LvStepLeft(long timeSpan, boolean getMin)
	{
		if (posLog - timeSpan < 0)
			return false;
		posLog -= timeSpan;
		return true;
	}

	@Implementation
	protected static boolean LvStepRight(long timeSpan, boolean getMax)
	{
		if (posLog + timeSpan >= archiwum.size())
			return false;
		posLog += timeSpan;
		return true;
	}

	/** Button sPos stays lit for a second. */
	@Implementation
	protected static boolean LVUstawToutBtn(long screenPos, long sPos)
	{
		przyciskiLV.put(sPos, SystemClock.uptimeMillis() + 1000);
		return true;
	}

	static boolean swieci(long przycisk)
	{
		return przyciskiLV.getOrDefault(przycisk, 0L) > SystemClock.uptimeMillis();
	}

	@Implementation
	protected static boolean PodajStanLVBtnLUPA()
	{
		return swieci(1);
	}

	@Implementation
	protected static boolean PodajStanLVBtnCALY()
	{
		return swieci(2);
	}

	@Implementation
	protected static boolean ListaLVdataChanged()
	{
		return false;
	}

	@Implementation
	protected static String ListaLVneedText(long need, long item)
	{
		return need >= 0 && need < listaLV.size() ? listaLV.get((int) need).s("T" + item) : "";
	}

	@Implementation
	protected static long ListaLVneedData(long need, long item)
	{
		return need >= 0 && need < listaLV.size() ? listaLV.get((int) need).l("D" + item) : 0;
	}

	@Implementation
	protected static boolean ListaLVcenter(long pos)
	{
		return pos >= 0 && pos < listaLV.size() && centruj(listaLV.get((int) pos), "D1", "D2");
	}

	/** The number of rows in the archive's stop list. */
	@Implementation
	protected static long cposListaStand()
	{
		return listaLV.size();
	}

	@Implementation
	protected static String tekstMenuLV()
	{
		return "";
	}
}
