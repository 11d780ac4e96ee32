/*
 * Declares the Java entry points of a native library: every member is a native method with no Java
 * body, so each call crosses JNI into native code and comes back as a primitive, a String or a
 * byte array. The class keeps no fields. Whatever state links one call to the next therefore lives
 * on the native side. That includes the element reported by the no-argument getters of the
 * init/next groups and the values behind the many two-boolean methods. Callers must load the
 * library that defines these functions before the first call, or the VM throws
 * UnsatisfiedLinkError.
 */
package android.swp;

import android.graphics.Bitmap;

import java.io.FileDescriptor;

/**
 * All members except nativeNearCityParm are static, so most calls need no instance. Under default
 * JNI linking each method binds to a C symbol built from package, class and method name, so
 * CAMport resolves to Java_android_swp_SwpNative_CAMport. Moving the class to another package,
 * renaming it or renaming a method breaks that binding unless the native side changes to match.
 */
public class SwpNative {

	public static native boolean JestMapaEmapa();
	public static native boolean EmapaPresent();
	/**
	 * Methods that take a String receive it in native code as a jstring. A null argument arrives
	 * there as a NULL reference, so any null handling is done natively, not in Java.
	 */
	public static native String CAMport(String s);
	public static native String CAMtoken(String s);
	public static native String CAMinfo();
	public static native String CAMicon(String s);
	public static native String CAMaddr(String s);
	public static native String CAMpwd(String s);
	public static native String CAMlogin(String s);
	public static native boolean ZezwolenieCAM();
	public static native boolean CAMinfoEnable();
	public static native boolean JestMapaNavigo();
	public static native boolean StoreNativeParms();
	public static native String SwpDataPath();
	public static native boolean JestPolaczenieSG();
	public static native String SGpwdB(String s);
	public static native String SGloginB(String s);
	public static native String SGtokenB(String s);
	public static native String SGportB(String s);
	public static native String SGaddrB(String s);
	public static native String SGpwdA(String s);
	public static native boolean SGnetIsSignal();
	public static native boolean SetFig(String s);
	public static native boolean JestFig(String s);
	public static native String FIGdistanceS();	
	public static native boolean TrueJmb();
	public static native String TrescMB();
	public static native int FIGdistanceM();
	public static native int NamiarNaFiguranta();
	public static native boolean SGnetIsOn();
	public static native boolean SGpwdValid();
	public static native String  FigChid();
	public static native String SGloginA(String s);
	public static native String SGtokenA(String s);
	public static native String SGtoken2(String s);
	public static native String SGportA(String s);
	public static native String SGaddrA(String s);
	public static native boolean LICENSEok();
	public static native String TekstStanIMMO();
	public static native String TytulMB();
	public static native String TekstDataKompilacji();
	/**
	 * The filter text is passed together with the same (fi, change) flag pair used by the Stan
	 * methods further down.
	 */
	public static native String TekstFiltrLaut(String filtr, boolean fi, boolean change);
	public static native String TekstMapaLV(boolean archiwum);
	public static native String NapiszCM8ERR();
	public static native String NapiszCM8LEN();
	public static native long SGinconnect();
	public static native String SGinfo();
	public static native boolean SGinfoEnable();
	public static native boolean SGinit();
	/**
	 * First of many methods shaped (boolean fi, boolean change) returning boolean. Both flags go
	 * straight to native code, and the result is whatever it returns, so the meaning of each flag
	 * is settled entirely on the native side.
	 */
	public static native boolean UseServerB(boolean fi, boolean change);

	
	public static native long ScrollMap(long swp);
	public static native double NeedMapData(int pos);
	/**
	 * These three return void, so the Java caller gets no result from them; a failed binding shows
	 * up only as an exception.
	 */
	public static native void ADRlockCm8(boolean adr);
	public static native void ROADNlockCm8(boolean roadn);
	public static native void CTSlockCm8(boolean cst);
	
	
	/**
	 * The action code and the x and y values all travel as 32-bit signed ints, so callers holding
	 * long coordinates must narrow them before this call.
	 */
	public static native int BTSSfind(int action, int x, int y);


	/**
	 * This group and the three below share a shape: a no-argument boolean method ending in init,
	 * one ending in next, and getters that take no position. Since a getter is given no index, the
	 * element it reports can only be chosen by state the native code keeps between calls. Its
	 * result is therefore tied to the most recent init or next call. Text arrives as raw bytes,
	 * and the caller picks the charset used to turn it into a String.
	 */
	public static native byte[] PodajRPQtekst();
	public static native int PodajRPQy();
	public static native int PodajRPQx();
	public static native int PodajRPQtyp();
	public static native boolean PodajRPQnext();
	public static native boolean PodajRPQinit();

	/**
	 * Same cursor shape as the RPQ group, with one extra int getter.
	 */
	public static native int PodajRDNa();
	public static native byte[] PodajRDNtekst();
	public static native int PodajRDNy();
	public static native int PodajRDNx();
	public static native boolean PodajRDNnext();
	public static native boolean PodajRDNinit();

	public static native int PodajCITtyp();
	public static native byte[] PodajCITtekst();
	public static native int PodajCITy();
	public static native int PodajCITx();
	public static native boolean PodajCITnext();
	public static native boolean PodajCITinit();
	
	/**
	 * Unlike the three groups above, this one has no text getter: it yields only a type and two
	 * coordinates.
	 */
	public static native int PodajPOItyp();
	public static native int PodajPOIy();
	public static native int PodajPOIx();
	public static native boolean PodajPOInext();
	public static native boolean PodajPOIinit();

	public static native boolean StanInfoNaLiscie(boolean dir, boolean change);
	public static native int PrzetworzPosSTAND(int pos);
	public static native void SortLAUT();
	public static native boolean STANDenumNext();
	/**
	 * This init takes a flag and returns an int, unlike the boolean init methods of the other
	 * cursor groups. A caller cannot test it as a plain success flag.
	 */
	public static native int STANDenumInit(boolean fi);
	public static native long cposListaStand();


	/**
	 * These take an explicit position instead of reading a cursor, so they can be called in any
	 * order.
	 */
	public static native int BTSSy(int pos);
	public static native int BTSSx(int pos);

	public static native boolean CODGIKaddrPresent();
	public static native boolean CODGIKlclPresent();


	/**
	 * Random-access group: each getter takes an int position, and CTScount is the only count in
	 * it. Text comes both as a byte array and as a String, so the caller can choose between raw
	 * bytes and a string built by native code.
	 */
	public static native byte[] CTSbyte(int pos);
	public static native int CTSy(int pos);
	public static native int CTSx(int pos);
	public static native String CTStxt(int pos);
	public static native int CTScount();

	public static native boolean SCwzorzec(String s);
	/**
	 * Both arguments are ints and the result is an int, so any buffer values passed through here
	 * are limited to the signed 32-bit range.
	 */
	public static native int GPSBTSbufferParms(int need, int stop);
	public static native boolean nativeValidGPS();
	public static native int GPSBTSenumKolorNdx(int pos);
	/**
	 * Cursor group with parameters: init takes a cid and next takes an action code.
	 * GPSBTSenumNextCID takes its own cid, so what each step does depends on those values.
	 */
	public static native boolean GPSBTSenumInit(int cid);
	public static native int GPSBTSenumOPRi();
	public static native int GPSBTSenumLACi();
	public static native int GPSBTSenumCID();
	public static native int GPSBTSenumCIDi();
	public static native int GPSBTSenumCSQ();
	public static native int GPSBTSenumLon();
	public static native int GPSBTSenumLat();
	public static native int GPSBTSenumY();
	public static native int GPSBTSenumX();
	public static native boolean GPSBTSenumNext(int action);
	public static native boolean GPSBTSenumNextCID(int cid);
	public static native void GPSBTSdelete();
	/**
	 * The result is an int, not a boolean, so a caller must check it against the native side's own
	 * result codes rather than testing for true.
	 */
	public static native int GPSBTSsaveCSV(String plik);
	public static native boolean GPSBTSstanCid(boolean fi, boolean change);
	public static native boolean GPSBTSstanDbm(boolean fi, boolean change);
	public static native boolean GPSBTSstanLac(boolean fi, boolean change);
	public static native boolean GPSBTSstanWrite(boolean fi, boolean change);
	/**
	 * cid and lac travel as long while mcc and mnc travel as int. Values up to 4294967295 (2^32 −
	 * 1) therefore reach the native side in cid and lac without turning negative.
	 */
	public static native boolean GsmCellParms(long cid, long lac, int mcc, int mnc);

	/**
	 * Each of these takes the same long argument and returns a different type: String, raw bytes
	 * or an int.
	 */
	public static native String STANDalarm(long x);
	public static native byte[] STANDalarmTxt(long x);
	public static native int STANDcenter(long x);
	public static native byte[] STANDnearc(long x);
	public static native String NazwaOperatoraGSM(int i, boolean full);
	/**
	 * Two cursor groups that also expose a count, returned as int, next to their init and next
	 * methods.
	 */
	public static native byte[] ADRNenumName();
	public static native int ADRNenumY();
	public static native int ADRNenumX();
	public static native int ADRNenumTyp();
	public static native boolean ADRNenumNext();
	public static native boolean ADRNenumInit();
	public static native int ADRNenumCnt();
	public static native byte[] ROADNenumName();
	public static native int ROADNenumY();
	public static native int ROADNenumX();
	public static native int ROADNenumA();
	public static native boolean ROADNenumNext();
	public static native boolean ROADNenumInit();
	public static native int ROADNenumCnt();

	/**
	 * The need/item long pair here recurs in the listing methods below, where numeric and text
	 * results are fetched with the same pair.
	 */
	public static native boolean ListaLVdataChanged();
	public static native boolean ListaLVcenter(long pos);
	public static native long ListaLVneedData(long need, long item);
	public static native String ListaLVneedText(long need, long item);

	public static native boolean LVInSlider(boolean start);
	public static native boolean LACheckedLaut();
	public static native long LAClickedType();
	public static native long STANDpodajIlosc();
	public static native boolean LoadPolandMap();

	public static native String PodajAppDataPath();
	public static native String PodajSwpDataPath();
	/**
	 * The path goes down as a String, and the boolean result is the only sign of whether native
	 * code accepted it.
	 */
	public static native boolean UstawSciezkeDanychAplikacji(String path);
	public static native int TrybListaAut(int central, boolean refreshData);
	public static native boolean CentrowanyGPS();
	public static native boolean CentrujGPS(boolean sound);

	public static native boolean GPSwlaczony();
	public static native boolean GPSwait();
	public static native void GPSsymuluj();
	public static native long GPSx();
	public static native long GPSy();
	public static native long MainBmpSize();
	/**
	 * Four ints with no return value. x and y come before width and height; the compiler cannot
	 * catch swapped arguments of the same type.
	 */
	public static native void MainBmpScreen(int x, int y, int w, int h);
	public static native boolean MEsetPredraw();
	public static native boolean SortujListePoID(boolean start, boolean change);

	public static native boolean ClickCAM();
	public static native boolean SGaddrValid();
	public static native boolean SGportValid();
	public static native boolean SGloginValid();
	public static native int SkalaMapy();

	/**
	 * The file arrives as a java.io.FileDescriptor object, not as an int, so native code has to
	 * read the descriptor number out of it through JNI. The offset and length are long, so
	 * positions beyond 2147483647 bytes can be expressed. The last int argument is passed through
	 * unchanged.
	 */
	public static native boolean nativeCzytajZasoby(FileDescriptor fd, long declarationOffset, long declarationLength, String pathSWP, int gestType);
	public static native boolean bLicencjaCzasowa();

	public static native long cSwpData();	

	public static native String tLicencjaCzasowa();
	/**
	 * Each of these getters takes the same path String and returns a long; all the interpretation
	 * of that value happens natively.
	 */
	public static native long getIMEI1(String pathSwp);
	public static native long getIMEI2(String pathSwp); 
	public static native long getIMSI(String pathSwp); 
	public static native long getMODEL(String pathSwp); 
	public static native long getSWPNAME(String pathSwp);
	public static native long gettimac(String pathSwp);
	public static native long getIMAC(String pathSwp);

	public static native long getBUILD(String pathSwp);
	public static native long getLINE(String pathSwp);
	public static native long getOPER(String pathSwp);
	/**
	 * The get takes a start flag and the matching set takes a setup flag. Both return long.
	 */
	public static native long getTMXsetup(boolean start);

	public static native long setTMXsetup(boolean setup);
	public static native String pathSwp1();
	public static native String pathSwp2();
	public static native String chWCZYTANA();
	public static native String chIMSI();
	public static native String chIMEI1();
	public static native String chIMEI2();
	public static native String chSWPBUILD();
	public static native String chSCREEN();
	public static native String chOSMinfo();
	public static native String chLICENCJA();
	public static native String chIMAC();
	public static native long StartPLOK();
	public static native boolean PLOKinconnect();
	public static native long PLOKsend();
	/**
	 * The long argument lets a full 64-bit number through, while both texts go as Strings.
	 */
	public static native boolean SMStestujPLOK(String mobSMS, String token, long numer);
	/**
	 * Here the same role of number is passed as a String, next to a long container argument and a
	 * flag.
	 */
	public static native boolean SMSdopiszPLOK(String text, String numer, long pojemnik, boolean zero);
	public static native int PLOKcSend();
	public static native int PLOKcRecv();
	public static native int UstawStanLVKropkiLinie(int ktora);
	public static native int PodajStanLVKropkiLinie(boolean archiwum);
	/**
	 * Header name and chid come back as raw bytes and type and subtype as ints. Decoding the bytes
	 * into text is left to the caller.
	 */
	public static native byte[] LGXHDRgetName();
	public static native byte[] LGXHDRgetChid();
	public static native int LGXHDRgetType();
	public static native int LGXHDRgetSubtype();
	public static native int LayerModeX();
	public static native int LayerModeY();
	/**
	 * The zoom proportion is a float, so it carries only about seven significant decimal digits.
	 */
	public static native float LayerModeZoomProp();
	public static native boolean bLayerZoomMode();
	public static native boolean bLayerMoveMode();
	public static native long MapaSprawna();
	/**
	 * Both arguments are long and nothing is returned, so a caller learns the resulting size only
	 * by calling MainBmpSize afterwards.
	 */
	public static native void MainBmpCreate(long bmpMode, long size);
	/**
	 * millis is a signed int, so the largest value it can carry is 2147483647 ms, about 24.8 days.
	 */
	public static native boolean SystemTimeError(int millis);
	public static native int PodajSkale();
	public static native boolean nativeSymulujSMS(String text);
	public static native double GPSsg();
	public static native double GPSdg();
	/**
	 * GPSdst returns a long, and GPSdstStr takes a long of the same type, so its result can be
	 * handed straight to GPSdstStr for formatting.
	 */
	public static native long GPSdst(long x, boolean center);
	public static native String GPSdstStr(long dst);
	public static native boolean EraBrakUprawnien();
	public static native byte[] PLOKgetInfo();
	/**
	 * Five arguments of mixed type. The chid String is followed by four ints that the compiler
	 * will accept in any order, so their position must match what native code expects.
	 */
	public static native boolean PLOKgetLog(String chid, int type, int subtype,
			int execSize, int placeByte);
	public static native String InfoPLOK();
	public static native byte[] InfoPlokB();
	public static native boolean JestInfoPlok();
	public static native boolean SprawdzajSDcard();
	public  static native String NapiszDate();
	/**
	 * Takes a full 64-bit count, so byte totals beyond 2 GB pass without overflow.
	 */
	public  static native String NapiszDec(long bajty);
	public static native String NapiszMALLOC();
	public static native String NapiszMBMPSIZE();
	public static native String NapiszLINE();
	public static native String NapiszIMSI();
	/**
	 * The zoom methods exchange a float factor, and the move methods exchange long coordinates and
	 * deltas. All of them return long results produced by native code.
	 */
	public static native long StartZoomMap();
	public static native long MoveZoomMap(float factor);
	public static native long StopZoomMap();
	public static native long StartMoveMap(long x, long y);
	/**
	 * The end flag is passed to native code together with the deltas.
	 */
	public static native long ContinueMoveMap(long dx, long dy, boolean end);
	public static native long StopMoveMap(long dx, long dy);
	public static native long CancelMoveMap();
	/**
	 * Six long values in (x, y) pairs; mixing up their order compiles without complaint.
	 */
	public static native boolean UstawRamkeTOOLS(long x1, long y1, long x2, long y2, long x3, long y3);
	public static native boolean KasujSladGPS();
	public static native boolean RysujSladGPS(boolean start, boolean track);
	public static native boolean RysujSpeedGPS(boolean start);
	public static native long PodajSpeedGPS();
	public static native boolean GPSToolbar(boolean start, boolean mjp);
	public static native int PodajGpsDst();
	public static native long PodajBearingGPS16();
	public static native int PodajGPScLog();
	public static native boolean CancelCenter();
	public static native boolean nativeCenterGPS();
	public static native boolean nativeCentrowanyGPS();
	public static native String OSMmapInfo();
	public static native byte[] PodajInfoNowaOSM1();
	public static native byte[] PodajInfoNowaOSM2();
	public static native boolean OnlyOsm();
	
	/**
	 * Loading takes a path String and a flag, and StopLoadMap is a separate call with no
	 * arguments.
	 */
	public static native boolean nativeLoadMapOSM(String mapPath, boolean toatts);
	public static native boolean StopLoadMap();
	public static native boolean SetDebugon(boolean start, boolean active);
	public static native boolean JestPlikAdresow();
	public static native long SBPodajpKnob(long maxx, boolean knobX);
	public static native boolean SBPodajtKnob(long x);
	public static native boolean SBInTouch(long x, boolean toknobX);
	public static native long SBPodajCtrSeekbar();
	/**
	 * Java byte is signed, so the native side receives values from −128 to 127. A caller passing
	 * 200 has to cast it, and it arrives as −56.
	 */
	public static native void SBsetKnobDown(byte x, byte y);
	public static native boolean SBVisible(long x, boolean doball, boolean refresh);
	/**
	 * Seven arguments: five long values followed by two flags. The compiler checks only their
	 * types, so the order of the long values must be kept exactly as the native side reads them.
	 */
	public static native long SBSet(long screenPos, long maxNum, long fromNum, long evW, long evH, boolean dataAsc, boolean horizontal);
	public static native long SBSetPos(long newpos, long knobpos);
	public static native long SBGetPos(long maxWf, long knobpos);
	public static native boolean SBInArea(long x, long y, long cols);
	public static native boolean SBInKnob(long x, long y, long cols);
	public static native boolean SBActivated(long maxNums, long maxValues, long newPos);
	/**
	 * Unlike the other SB methods, this one uses int arguments and an int result.
	 */
	public static native int SBSetPosAbs(int i, int z);
	public static native void SBinitDraw(long x, int mode);
	public static native int StanCAM();
	/**
	 * Takes and returns a long, so one native call can both set a new value and hand back a
	 * result.
	 */
	public static native long SWPJAVASTATE(long newstate);
	public static native long InicjujGDI();
	public static native long ZamknijGDI();
	public static native long InitSocket();
	/**
	 * Each boolean Jest method here has an Info counterpart. For socket and GPS the info exists
	 * both as a String and as a byte array.
	 */
	public static native boolean JestInfoSocket();
	public static native String InfoSocket();
	public static native byte[] InfoSocketB();
	public static native boolean JestInfoGps();
	public static native String InfoGPS();
	public static native byte[] InfoGpsB();
	public static native boolean JestKursor(boolean fi);
	public static native byte[] InfoKursor();
	public static native byte[] InfoKursorLat();
	public static native byte[] InfoKursorLon();
	public static native boolean JestInfoLU();
	public static native byte[] InfoLU();
	public static native byte[] PodajLuInfo1();
	public static native byte[] PodajLuInfo2();
	public static native byte[] PodajLuInfo3();
	public static native boolean JestInfoLV();
	public static native byte[] InfoLV();
	public static native boolean JestInfoLVc();
	public static native byte[] InfoLVc();
	public static native boolean StanLPNBITSLFIG();
	public static native int LOGwholeRect(int style);
	/**
	 * Unlike the cursor groups, LOGenum takes an explicit position. Text and numeric parts are
	 * fetched by position or part index.
	 */
	public static native int LOGenumInit();
	public static native boolean LOGenum(int pos);
	public static native byte[] LOGenumGetText(int pos);
	public static native int LOGenumPodajDane(int part);
	public static native boolean LautClicked(long ptx, long pty);
	public static native boolean LAFavorite();
	public static native boolean LAFindLaut();
	public static native long LAcenter(long pos);
	public static native void LArunLautMenu(int item);
	public static native boolean JestCentrowanyLAUT();
	public static native boolean nativeDeleteLAUT(long nowat);
	/**
	 * EnumLautSet returns void and takes a mode. String and int parts are fetched with an int part
	 * index.
	 */
	public static native boolean EnumLautInit();
	public static native boolean EnumLautNext();
	public static native void EnumLautSet(int mode);
	public static native String EnumLautGetString(int part);
	public static native int EnumLautGetParm(int part);
	public static native boolean LAIsFig();
	public static native boolean LAbFavorite();
	public static native boolean LAKasujSlad();
	public static native boolean LARysowanySlad();
	public static native boolean LARysujSlad();
	public static native boolean LACheck();
	public static native long LVpodajIlosc();
	public static native boolean SkasujArchiwumLV();
	public static native boolean LVpobrany();
	public static native byte[] LVtekstInfo(boolean archiwum);
	public static native String tekstMenuLV();
	/**
	 * The screen height comes before the width; swapping them still compiles because both are int.
	 */
	public static native int LVpodajZnacznikiP(boolean archiwum, int screenH, int screenW);
	public static native boolean LVLoadLog(long screenPos, long maxDays, long timeSpan);
	public static native boolean LvStepLeft(long timeSpan, boolean getMin);
	public static native boolean LvStepRight(long timeSpan, boolean getMax);
	public static native long LVStartDate();
	/**
	 * Three long arguments for span, gap and start. The boolean result is the only feedback the
	 * caller receives.
	 */
	public static native boolean LVSliderChanged(long timeSpan, long timeGap, long timeStart);
	/**
	 * Both sizes are int and so is the resulting position.
	 */
	public static native int LVseekbarPos(int size, int clientH);
	public static native long LVStartDateM();
	public static native long LVStartDateD();
	public static native long LVStartDateY();
	public static native boolean UstawRysowanieLV(boolean draw);
	public static native int LApodajRC(int col);
	public static native boolean PodajStanLVSesja(boolean archive, boolean freeze);
	public static native boolean PodajStanLVPostoje(boolean archive, boolean freeze);
	public static native boolean SkasujZaznaczenie();
	public static native boolean LVUstawToutBtn(long screenPos, long sPos);
	public static native boolean PodajStanLVBtnCALY(); 
	public static native boolean PodajStanLVBtnLUPA();
	public static native long PodajPodzialkaW();
	public static native long PodajPodzialkaY();
	public static native boolean LVCenterLog(boolean center, boolean picture, boolean draw);
	public static native boolean StanLautTylkoZlisty(boolean fi, boolean change);
	public static native long DodajObiektTmobile(String respData, String net);
	public static native long OdpowiedzTmobileSerwer();
	public static native long OdpytajTmobileSerwer();
	public static native boolean StanADR(boolean fi, boolean change);
	/**
	 * Coordinates and altitude pass as double, accuracy, speed and bearing as float, and the time
	 * as a long. The float values keep only about seven significant digits.
	 */
	public static native long DaneGPS(double lon, double lat, double alt, float acc, long time, float speed, float bearing);
	public static native String CodgikAdrDate();
	public static native boolean LclSelEndOK();
	/**
	 * This group and the FC, FA, FS, FADR and CodgikAdr groups share a list shape. It consists of
	 * checked(int sel), a choice call, hiposition, listing and needText(need, item) returning the
	 * text for an item. In the Lcl, FC, FA, FS and FADR groups choice takes a long; in the
	 * CodgikAdr groups it takes an int sel.
	 */
	public static native boolean LclWzorzec(String tekstBase);
	public static native boolean LclChecked(int sel);
	public static native long LclChoice(long old);
	public static native int LclHiposition();
	public static native long LclListing();
	public static native String LclNeedText(long need, long item);
	public static native String PodajSMS(long txtOnList);
	/**
	 * The boolean warn flag goes with the text, and the long result comes from native code.
	 */
	public static native long DodajSMSdoBuforaEx(String ukA, boolean warn);
	public static native String tekstMilczace(String s);
	public static native int GPSheader();
	public static native int GPSpodajHeaderSM();
	/**
	 * Sets the header that GPSpodajHeaderSM reads back; GPSheader is a separate getter with no
	 * argument.
	 */
	public static native void GPSsetHeaderSM(int header);
	/**
	 * All of these take the same (fi, change) flag pair and return boolean.
	 */
	public static native boolean StanBkg10(boolean fi, boolean change);
	public static native boolean StanBkg102(boolean fi, boolean change);
	public static native boolean StanBkg50(boolean fi, boolean change);
	public static native boolean StanBkg200(boolean fi, boolean change);
	public static native boolean StanAutomatRaster(boolean fi, boolean change);
	public static native boolean StanBLD(boolean fi, boolean change);
	public static native boolean StanBTS(boolean fi, boolean change);
	public static native boolean StanFiltrujLaut(boolean fi, boolean change);
	public static native boolean StanInMove(boolean fi, boolean change);
	public static native boolean StanLAMUSTSETUP(boolean fi, boolean change);
	public static native boolean StanMapaX2(boolean fi, boolean change);
	public static native boolean StanPOI(boolean fi, boolean change);
	public static native boolean StanPanelLV(boolean fi, boolean change);
	public static native boolean StanPobierajNazwy(boolean fi, boolean change);
	public static native boolean StanRozszerzoneInfo(boolean fi, boolean change);
	public static native boolean StanTMGPSInfo(boolean fi, boolean change);
	public static native void UstawDPI(int newDPI); 
	/**
	 * Same boolean pair shape as the Stan methods above, with differently named parameters.
	 */
	public static native boolean StanVector(boolean intCanvas, boolean change2);
	/**
	 * This name differs from LACheckedLaut only in letter case. Java and JNI names are
	 * case-sensitive, so these are two separate native functions.
	 */
	public static native boolean LAcheckedLaut();
	public static native long StoreMapData();
	public static native boolean nativeDrawOSM(boolean reDraw, boolean toatts);
	
	public static native boolean StanStandListOnlyWithLV(boolean stOnly, boolean change);
	public static native boolean StanZamykajLautPoCtr(boolean stOnly, boolean change);
	public static native boolean GPSObracajMape(boolean dir, boolean mode);
	public static native boolean xPlikDebug(String fileName, boolean isInt);
	public static native boolean CheckPolandMap(boolean przygotuj);
	/**
	 * FC, FA and FS repeat the list shape with identical signatures, and each has its own selEndOK
	 * declared below.
	 */
	public static native boolean nativeFCchecked(int sel);
	public static native long nativeFCchoice(long old);
	public static native int nativeFChiposition();
	public static native long nativeFClisting();
	public static native String nativeFCneedText(long need, long item);
	
	public static native boolean nativeFAchecked(int sel);
	public static native long nativeFAchoice(long old);
	public static native int nativeFAhiposition();
	public static native long nativeFAlisting();
	public static native String nativeFAneedText(long need, long item);
	
	public static native boolean nativeFCselEndOK();
	public static native boolean nativeFAselEndOK();
	public static native boolean nativeFSselEndOK();
	
	public static native boolean nativeFSchecked(int sel);
	public static native long nativeFSchoice(long old);
	public static native int nativeFShiposition();
	public static native long nativeFSlisting();
	public static native String nativeFSneedText(long need, long item);
	
	/**
	 * Cursor group: init, top and next return boolean, the current number comes as a String, and
	 * the position as two ints.
	 */
	public static native boolean CodgikAdrInit();
	public static native boolean CodgikAdrTop();
	public static native boolean CodgikAdrNext();
	public static native int CodgikAdrHilite();
	public static native String CodgikAdrNr();
	public static native int CodgikAdrX();
	public static native int CodgikAdrY();

	public static native boolean CodgikAdrAdrCancel();
	public static native boolean CodgikAdrAdrChecked(int sel);
	/**
	 * The choice here takes an int selection, unlike the long old value in the FC, FA and FS
	 * groups.
	 */
	public static native long CodgikAdrAdrChoice(int sel);
	public static native boolean CodgikAdrAdrDialog();
	public static native int CodgikAdrAdrHiposition();
	public static native long CodgikAdrAdrListing();
	public static native String CodgikAdrAdrNeedText(long need, long item);
	public static native boolean CodgikAdrAdrSelEndOK();
	public static native boolean CodgikAdrAdrWzorzec(String tekstBase, boolean refresh);

	public static native boolean CodgikAdrAreaCancel();
	public static native boolean CodgikAdrAreaChecked(int sel);
	public static native long CodgikAdrAreaChoice(int sel);
	public static native boolean CodgikAdrAreaDialog();
	public static native int CodgikAdrAreaHiposition();
	public static native long CodgikAdrAreaListing();
	public static native String CodgikAdrAreaNeedText(long need, long item);
	public static native boolean CodgikAdrAreaSelEndOK();
	public static native boolean CodgikAdrAreaWzorzec(String tekstBase, boolean refresh);

	public static native boolean CodgikAdrStreetCancel();
	public static native boolean CodgikAdrStreetChecked(int sel);
	public static native long CodgikAdrStreetChoice(int sel);
	public static native boolean CodgikAdrStreetDialog();
	public static native int CodgikAdrStreetHiposition();
	public static native long CodgikAdrStreetListing();
	public static native String CodgikAdrStreetNeedText(long need, long item);
	/**
	 * The street selEndOK takes an all flag, unlike the area and address variants, which take no
	 * argument.
	 */
	public static native boolean CodgikAdrStreetSelEndOK(boolean all);
	public static native boolean CodgikAdrStreetWzorzec(String tekstBase, boolean refresh);

	/**
	 * Cursor group that returns the name both as raw bytes and as a String.
	 */
	public static native boolean CodgikLclInit();
	public static native int CodgikLclY();
	public static native int CodgikLclX();
	public static native String CodgikLclDate();
	public static native byte[] CodgikLclName();
	public static native String CodgikLclNameS();
	public static native boolean CodgikLclNext();
	public static native int CodgikLclTyp();
	
	public static native boolean nativeLFchecked(int sel);
	public static native long nativeLFchoice(long old);
	public static native int nativeLFhiposition();
	public static native long nativeLFlisting();
	/**
	 * LF extends the list shape: needText and needData also take a flags value, and needData takes
	 * a part index. The setData and setText calls write back by item.
	 */
	public static native String nativeLFneedText(long need, long flags, long item);
	public static native long nativeLFneedData(long need, long flags, long item, long part);
	public static native long nativeLFselEndOK(long item);
	public static native long nativeLFsetData(long data, long item);
	public static native long nativeLFsetText(long item, String text);
	public static native long nativeLFtotal();
	
	public static native void nativeLFinit();
	public static native boolean nativeLFwzorzec(String tekstBase);
	public static native boolean nativeLFrefreshQ();
	public static native boolean nativeLFrefreshL();
	public static native double nativeLFneedGeoPos(int x0y1);
	public static native long nativeFADRchoice(long old);
	public static native int nativeFADRhiposition();
	public static native long nativeFADRlisting();
	/**
	 * Produces status text from the flags value alone, without an item.
	 */
	public static native String nativeLFtxtStatus(long flags);
	public static native String nativeFADRneedText(long need, long item);
	public static native boolean nativeFADRselEndOK();
	public static native boolean nativeFADRchecked(int sel);
	public static native boolean nativeFADRwzorzec(String tekstBase);
	
	public static native boolean nativeMARwzorzec(String tekstBase);
	public static native boolean nativeULIwzorzec(String tekstBase);
	public static native int nativeCurrentMAR();
	public static native int nativeCurrentSTREET();
	/**
	 * Reads a map value by parameter number. SetMapData writes one and returns a double of the
	 * same type.
	 */
	public static native double nativeNeedMapData(int parmNo);
	public static native long nativeSetupChData(String fname, long ch);
	public static native long nativeMustPredraw();
	public static native long nativeMustDraw();
	public static native double SetMapData(int parmNo, double parmValue);
	/**
	 * The long zsign and the screen-centre flag are passed to native code unchanged.
	 */
	public static native long ZoomMap(long zsign, boolean inScreenCtr);
	public static native void MEsetVmul(double zoom);
	public static native int ToPixelLon();
	public static native int ToPixelLat(int lon, int lat);
	public static native int MapCtrX();
	public static native int MapCtrY();
	public static native int TabliczkaKursoraY();
	
	/**
	 * Screen and geographic positions are both sent as long pairs, each returning a long.
	 */
	public static native long CrsrPosPx(long x, long y);
	public static native long CrsrPosGeo(long lon, long lat);

	
	public static native long STANDassign(long uid);
	public static native boolean STANDexist();
	public static native boolean STANDdataSetChanged();
	public static native int STANDpodajDane(int news);
	public static native long STANDtypP(long parm);
	public static native long STANDkolorP(long parm);
	/**
	 * Takes the same uid as STANDdata, plus a different boolean.
	 */
	public static native String STANDuplyw(long uid ,boolean plik);
	public static native String STANDdata(long uid, boolean szerokosc);
	public static native String SWPdbgStatus();
	public static native String SWPtxtStatus();
	public static native long SWPstatusType(long parm);
	public static native boolean JestRamkaMB(boolean wywal);
	/**
	 * DrawTime and CopyTime take identical hour and minute arguments.
	 */
	public static native long DrawTime(long fromHours, long fromMin);
	public static native long CopyTime(long fromHours, long fromMin);
	/**
	 * The Bitmap arrives as a JNI local reference that is valid only during this call. Native code
	 * that keeps it afterwards needs a global reference.
	 */
	public static native long CopyBitmap(long fromX, Bitmap bmp, long width, long height); 
	public static native long STANDitemPLOK(long parm);
	public static native long STANDtypPLOK();
	public static native boolean EnumGpsLogInit(boolean reset);
	public static native boolean EnumGpsLogIn();
	public static native boolean EnumGpsLogNext();
	/**
	 * The same cursor yields a coordinate either as a double or as an int, with isX selecting the
	 * axis in both.
	 */
	public static native double EnumGpsLogPos(boolean isX);
	public static native int EnumGpsLogXY(boolean isX);

	public static native long StartGPS(boolean start);
	
	public static native boolean SterowanieImmoServis(long addrA);
	public static native boolean PrzekazujGPSdoSerwera(boolean senact, boolean usegps);

	
	/**
	 * Two flags in and a long result out, like most rendering and zoom calls here.
	 */
	public static native long RenderBitmap(boolean do360,boolean doLata);
	public static native long Zoom(long activate);
	public static native boolean nZezwolenieZoomIn();
	public static native boolean nZezwolenieZoomOut();
	
	/**
	 * The boolean addPath is passed alongside the filename, and the int result comes straight from
	 * native code.
	 */
	public static native int nativeGetOsmFileCenter(String filename, boolean addPath);
	public static native String PodajMapPath();
	public static native String PodajOsmFilename();
	
	
	/**
	 * The only instance method: it needs an SwpNative object, and its native function receives
	 * that object instead of the class.
	 */
	public native boolean nativeNearCityParm(long hdrPos);
	public static native String nativePodajERARQSMSC();
	/**
	 * Two String getters and one boolean setter with no arguments, like the no-argument getters
	 * elsewhere in the class.
	 */
	public static native String nativePodajERARQFIG();
	public static native boolean nativeUstawPolecenieRQERA();
	public static native String nativePodajSms();
}
