/*
 * Holds one device configuration as public fields and moves it to and from a fixed 42-slot string
 * array, clamps it into valid ranges, and resets it to factory values. Values are written with the
 * getIni* helpers and read back with the setIni* helpers, where text that cannot be parsed becomes
 * 0 or false. After setAll, validateParam brings the loaded values back into range. Static helpers
 * supply unit labels by type or mode, the working-directory path, and label lookup from a
 * <lang>.lng properties file in that directory.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class FacileParam {

	
	//AIN
	enum ain_type_code_enum {
		AIN_TYPE_CODE_VRMS,
		AIN_TYPE_CODE_IRMS,
		AIN_TYPE_CODE_P,
		AIN_TYPE_CODE_Q,
		AIN_TYPE_CODE_A,
		AIN_TYPE_CODE_COS,
		AIN_TYPE_CODE_F
		};
	
	//UM AIN
	enum um_str_ain_um_enum {
		UM_V,UM_mA,UM_W,UM_VAR,UM_VA,UM_Cosphi,UM_Hz
		};
	/**
	 * Entries line up with um_str_ain_um_enum order, and the Cosphi slot is empty; its length of 7
	 * also sets the upper bound for aout_type in validateParam.
	 */
	static String[] um_str_ain = {"V","mA","W","VAR","VA","","Hz"};

	//UM AOUT
	static String[] um_str_aout = {"mV","uA"};

	
	//**** ain_limits
	public class ain_limit {
		float low;
		float high;

		public ain_limit(float l, float h) {
			this.low = l;
			this.high = h;
		}
		
	}
	
	/**
	 * Holds one entry per ain_type_code_enum constant, in the same order, and is indexed by
	 * aout_type; validateParam uses low and high both as clamp bounds and as fallbacks for inSS
	 * and inSE.
	 */
	public final ain_limit ain_limit_value[] = {
		new ain_limit(-1000.0f,1000.0f),	//AIN_TYPE_CODE_VRMS
		new ain_limit(-1000000.0f,1000000.0f),	//AIN_TYPE_CODE_IRMS
		new ain_limit(-1000000.0f,1000000.0f),			//AIN_TYPE_CODE_P
		new ain_limit(-1000000.0f,1000000.0f),			//AIN_TYPE_CODE_Q
		new ain_limit(-1000000.0f,1000000.0f),			//AIN_TYPE_CODE_A
		new ain_limit(-1.0f,1.0f),			//AIN_TYPE_CODE_COS
		new ain_limit(30.0f,400.0f)			//AIN_TYPE_CODE_F
		};
	
	/**
	 * Returns the index of an exact float match, so 0.99995f gives 3; no match also returns 0,
	 * which cannot be told apart from a match on the first entry.
	 */
	public int get_filtro_rms_value(float value) {
		int i;
		
		for(i = 0; i < filtro_rms_value.length; i++) {
			if(value == filtro_rms_value[i]) return i;
		}
		return 0;
	}
	public final float filtro_rms_value[]  = {0.99700f, 0.99800f ,0.99991f, 0.99995f, 0.99997f, 0.99998f, 0.99999f };
						
	/**
	 * Uses the same exact-match search as get_filtro_rms_value, so 0.993f gives 1 and an unmatched
	 * value gives 0.
	 */
	public int get_average_filter_coef(float value) {
		int i;
		
		for(i = 0; i < average_filter_coef.length; i++) {
			if(value == average_filter_coef[i]) return i;
		}
		return 0;
	}
	public final float average_filter_coef [] = { 0.99f,0.993f, 0.999f};
	
	
		
	public float ct;
	public float dh;
	
	public int aout_type;
	public int aout_mode;
	public float inSS;
	public float inSE;
	public int outSS;
	public int outSE;
	public int dout_def;
	
	public boolean af_aout_man;
	public boolean af_aout_ur;
	public boolean af_aout_or;
	public boolean af_aout_hw;
	public boolean af_aout_log;
	public boolean af_aout_rtc;
	public boolean af_aout_eeprom;
	public boolean af_aout_alarm_en;
	public int af_aout_alarm_mode;
	public float af_aout_alarm_hyst;
	public float af_aout_alarm_th1;
	public float af_aout_alarm_th2;
	
	public boolean af_dout_ur;
	public boolean af_dout_or;
	public boolean af_dout_hw;
	public boolean af_dout_log;
	public boolean af_dout_rtc;
	public boolean af_dout_eeprom;
	public boolean af_dout_alarm_en;
	
	public int af_dout_state;
	public boolean pulse_dout_en;
	public int mbAddr;
	public int mbBaud;
	public int mbParity;
	public int mbStopBits;
	
	public int log_en;
	public String log_filename;
	public int log_tc;
	
	public float coeff_rms ;
	public float coeff_avg ;
	public float cutoff_v ;
	public float cutoff_i ;
	public float cutoff_p ;
	
	
	public String getIniFloat(float value) {
		return Float.toString(value);
	}
	/**
	 * Any parse failure, including a null string, which makes parseFloat throw
	 * NullPointerException, is caught and yields 0.
	 */
	public float setIniFloat(String value) {
		float f = 0;
		try {
			f = Float.parseFloat(value);
		} catch (Exception e) {
			f = 0;
		}
		return f;
	}
	
	
	public String getIniInteger(int value) {
		return Integer.toString(value);
	}
	/**
	 * Any parse failure yields 0, so "12.5" becomes 0 because parseInt accepts only whole numbers.
	 */
	public int setIniInteger(String value) {
		int f =0;
		try {
			f = Integer.parseInt(value);
		} catch (Exception e) {
			f = 0;
		}
		return f;
	}
	
	public String getIniBoolean(boolean value) {
		return Boolean.toString(value);
	}
	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case; every other string, null
	 * included, gives false.
	 */
	public boolean setIniBoolean(String value) {
		boolean f = false;
		try {
			f = Boolean.parseBoolean(value);
		} catch (Exception e) {
			f = false;
		}
		return f;
	}
	
	
	/**
	 * Bounds are inclusive, and an out-of-range value is replaced by vdef rather than the nearest
	 * bound: forceIntParam(300, 1, 252, 1) returns 1.
	 */
	public int forceIntParam(int value, int min, int max, int vdef) {
		int w = value;
		if(value < min || value > max) {
			w = vdef;
		}
		return w;
	}
	
	/**
	 * Works like forceIntParam; NaN fails both comparisons, so it passes through unchanged.
	 */
	public float forceFloatParam(float value, float min, float max, float vdef) {
		float w = value;
		if(value < min || value > max) {
			w = vdef;
		}
		return w;
	}
	
	/**
	 * For example, a 20-character name keeps its first 15 characters; a null value throws
	 * NullPointerException at length().
	 */
	public String forceStringLen(String value, int maxlen) {
		String stmp = value;
		if(value.length() > maxlen) {
			stmp =  stmp.substring(0, maxlen);
		}
		return stmp;
	}
	
	public void validateParam() {
		//ritorna i valori di default se non sono validi
		aout_type = forceIntParam(aout_type, 0, um_str_ain.length - 1, 0);
		aout_mode = forceIntParam(aout_mode, 0, 1, 0);
		dout_def = forceIntParam(dout_def, 0, 1, 0);
		
		af_aout_alarm_mode = forceIntParam(af_aout_alarm_mode, 0, 3, 0);
		
		
		af_dout_state = forceIntParam(af_dout_state, 0, 1, 0);
		
		mbAddr = forceIntParam(mbAddr, 1, 252, 1);
		mbBaud = forceIntParam(mbBaud,0,7,3);
		mbParity = forceIntParam(mbParity,0,2,0);
		mbStopBits = forceIntParam(mbStopBits, 0,1, 1);
		// Any nonzero parity overrides the stop-bits value just clamped and forces it to 0.
		if(mbParity > 0) {
			mbStopBits = 0;
		}
		
		log_en = forceIntParam(log_en,0,1,0);
		log_tc = forceIntParam(log_tc,1,65535,1);
		log_filename = forceStringLen(log_filename, 15);
		
		
		
		// The allowed output span depends on mode: 0 (mV in getOutUM) allows 0..10000 and 1 (uA)
		// allows 0..20000; afterwards outSS is pulled down to outSE, so the span is never
		// inverted.
		if(aout_mode == 0) {
			outSS = forceIntParam(outSS,0,10000,0);
			outSE = forceIntParam(outSE,0,10000,10000);
		}
		else {
			outSS = forceIntParam(outSS,0,20000,0);
			outSE = forceIntParam(outSE,0,20000,20000);
		}
		if(outSS > outSE) outSS = outSE;
		
		// An out-of-range start falls back to the type's low limit and an end falls back to the
		// high limit; with aout_type 6, inSS 10 becomes 30.
		inSS = forceFloatParam(inSS,ain_limit_value[aout_type].low,ain_limit_value[aout_type].high,ain_limit_value[aout_type].low);
		inSE = forceFloatParam(inSE,ain_limit_value[aout_type].low,ain_limit_value[aout_type].high,ain_limit_value[aout_type].high);
		if(inSS > inSE) inSS = inSE;
		
		// coeff_rms is accepted anywhere between the first and last table entries, not only at
		// table values; coeff_avg is accepted within 0.99..0.999.
		if((coeff_rms < filtro_rms_value[0]) || (coeff_rms > filtro_rms_value[filtro_rms_value.length-1]))   coeff_rms = 0.99995f;
		if((coeff_avg <  0.99) || (coeff_avg > 0.999f)) 	coeff_avg = 0.995f;
		if(cutoff_v < 0)  					cutoff_v = 0;
		if(cutoff_i < 0)					 cutoff_i = 0;
		if(cutoff_p < 0)				 cutoff_p = 0;
		
		
		// Enabling pulse output clears every af_dout flag, while af_dout_state keeps its value.
		if(pulse_dout_en) {
			af_dout_alarm_en = false;
			af_dout_eeprom = false;
			af_dout_or = false;
			af_dout_ur = false;
			af_dout_hw = false;
			af_dout_log = false;
			af_dout_rtc = false;
		}
	}
	
	/**
	 * The factory values already satisfy validateParam, and af_aout_alarm_hyst, th1 and th2 keep
	 * their current values.
	 */
	public void setFactoryDefault() {
		aout_type = 0;
		aout_mode = 0;
		dout_def = 0;

		ct = 1.0f;
		dh = 1.0f;
		
		af_aout_man =false;
		af_aout_ur = false;
		af_aout_or = false;
		af_aout_hw = false;
		af_aout_log = false;
		af_aout_rtc = false;
		af_aout_eeprom = false;
		af_aout_alarm_en = false;
		af_dout_ur = false;
		af_dout_or = false;
		af_dout_hw = false;
		af_dout_log = false;
		af_dout_rtc = false;
		af_dout_eeprom = false;
		af_dout_alarm_en = false;
		pulse_dout_en = false;
		af_aout_alarm_mode = 0;
		af_dout_state = 0;
		mbAddr = 1;
		mbBaud = 3;
		mbParity = 0;
		mbStopBits = 1;
		log_en = 0;
		log_filename = "LOG.CSV";
		log_tc = 1;
		outSS = 0;
		outSE = 10000;
		inSS = 0;
		inSE = 100;
		
		coeff_rms = 0.99995f;
		coeff_avg = 0.995f;
		cutoff_v = 0.0f;
		cutoff_i = 0.0f;
		cutoff_p = 0.0f;
	}
	
	public String[] getAll() {
		// The slot order is the storage layout shared with setAll, so any change must be made at
		// the same index in both methods; log_filename is stored as it is, without conversion.
		String[] s= new String[42];
		s[0] = getIniFloat(ct);
		s[1] = getIniFloat(dh);
		
		//da validare
		s[2] = getIniInteger(aout_type);
		
		s[3] = getIniInteger(aout_mode);
		
		s[4] = getIniFloat(inSS);
		
		s[5] = getIniFloat(inSE);
		
		s[6] = getIniInteger(outSS);
		
		s[7] = getIniInteger(outSE);
		
		s[8] = getIniInteger(dout_def);
		s[9] = getIniBoolean(af_aout_ur);
		s[10] = getIniBoolean(af_aout_or);
		s[11] = getIniBoolean(af_aout_hw);
		s[12] = getIniBoolean(af_aout_log);
		s[13] = getIniBoolean(af_aout_rtc);
		s[14] = getIniBoolean(af_aout_eeprom);
		s[15] = getIniBoolean(af_aout_alarm_en);
		//da convalidare
		s[16] = getIniInteger(af_aout_alarm_mode);
		
		s[17] = getIniFloat(af_aout_alarm_hyst);
		
		s[18] = getIniFloat(af_aout_alarm_th1);
		
		s[19] = getIniFloat(af_aout_alarm_th2);
		
		s[20] = getIniBoolean(af_dout_ur);
		s[21] = getIniBoolean(af_dout_or);
		s[22] = getIniBoolean(af_dout_hw);
		s[23] = getIniBoolean(af_dout_log);
		s[24] = getIniBoolean(af_dout_rtc);
		s[25] = getIniBoolean(af_dout_eeprom);
		s[26] = getIniBoolean(af_dout_alarm_en);
		//da convalidare
		s[27] = getIniInteger(af_dout_state);
		s[28] = getIniInteger(mbAddr);
		s[29] = getIniInteger(mbBaud);
		s[30] = getIniInteger(mbParity);
		s[31] = getIniInteger(mbStopBits);
		
		
		s[32] = getIniInteger(log_en);
		s[33] = log_filename;
		s[34] = getIniInteger(log_tc);
		s[35] = getIniBoolean(af_aout_man);
		s[36] = getIniFloat(coeff_rms);
		s[37] = getIniFloat(coeff_avg);
		s[38] = getIniFloat(cutoff_v);
		s[39] = getIniFloat(cutoff_i);
		s[40] = getIniFloat(cutoff_p);
		s[41] = getIniBoolean(pulse_dout_en);
		
		return s;
	}
	
	
	/**
	 * Expects at least 42 entries, and a shorter array throws ArrayIndexOutOfBoundsException; no
	 * range check is done here, because validateParam handles that.
	 */
	public void setAll(String[] s) {
		ct = setIniFloat(s[0]);
		dh = setIniFloat(s[1]);
		aout_type = setIniInteger(s[2]);
		aout_mode = setIniInteger(s[3]);
		inSS = setIniFloat(s[4]);
		inSE = setIniFloat(s[5]);
		outSS = setIniInteger(s[6]);
		outSE = setIniInteger(s[7]);
		dout_def = setIniInteger(s[8]);
		af_aout_ur = setIniBoolean(s[9]);
		af_aout_or = setIniBoolean(s[10]);
		af_aout_hw = setIniBoolean(s[11]);
		af_aout_log = setIniBoolean(s[12]);
		af_aout_rtc = setIniBoolean(s[13]);
		af_aout_eeprom = setIniBoolean(s[14]);
		af_aout_alarm_en = setIniBoolean(s[15]);
		af_aout_alarm_mode = setIniInteger(s[16]);
		af_aout_alarm_hyst = setIniFloat(s[17]);
		af_aout_alarm_th1 = setIniFloat(s[18]);
		af_aout_alarm_th2 = setIniFloat(s[19]);
		
		af_dout_ur = setIniBoolean(s[20]);
		af_dout_or = setIniBoolean(s[21]);
		af_dout_hw= setIniBoolean(s[22]);
		af_dout_log = setIniBoolean(s[23]);
		af_dout_rtc = setIniBoolean(s[24]);
		af_dout_eeprom = setIniBoolean(s[25]);
		af_dout_alarm_en = setIniBoolean(s[26]);
		af_dout_state = setIniInteger(s[27]);
		mbAddr = setIniInteger(s[28]);
		mbBaud = setIniInteger(s[29]);
		mbParity = setIniInteger(s[30]);
		mbStopBits = setIniInteger(s[31]);
		log_en =setIniInteger(s[32]); 
		log_filename = s[33];
		log_tc = setIniInteger(s[34]);
		af_aout_man = setIniBoolean(s[35]);
		coeff_rms = setIniFloat(s[36]);
		coeff_avg = setIniFloat(s[37]);
		cutoff_v = setIniFloat(s[38]);
		cutoff_i = setIniFloat(s[39]);
		cutoff_p = setIniFloat(s[40]);
		pulse_dout_en = setIniBoolean(s[41]);
	}
	
	public int getBooleanToInt(boolean b) {
		if (b == true) return 1;
		return 0;
	}
	/**
	 * Any nonzero value maps to true.
	 */
	public boolean setBooleanToInt(int v) {
		if(v == 0) return false;
		return true;
	}
	
	/**
	 * The index is not range-checked, so a value outside 0..6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getAinUM(int aoutType) {
		return um_str_ain[aoutType];
	}
	

	/**
	 * Any mode other than 0 gives "uA".
	 */
	public static String getOutUM(int aoutMode) {
		if(aoutMode == 0) return um_str_aout[0]; else return um_str_aout[1];
		
	}
	
	float getAinLimitLow(int ainType) {
		 return ain_limit_value[ainType].low; 
	}
	
	float getAinLimitHigh(int ainType) {
		 return ain_limit_value[ainType].high; 
	}
	
	
	//VERSIONE INFO
	public static int FW_version  = -1;
	public static String MachineID_versionName = "";
	public static int MachineID_version = 0;
	
	/**
	 * Each part is zero-padded to four digits, so 5 becomes "0005"; the result begins with a space
	 * and a newline.
	 */
	public static String getFileTar(int yy, int mm, int rr) {
		String s= " \nFile Tar : ";
		s = s + (String.format("%04d", yy));
		s = s + (String.format("%04d", mm));
		s = s + (String.format("%04d", rr));
		return s;
	}
	
	
	/**
	* @return percorso della directory di lavoro
	*/
	public static String getApplicationStartUpPath() {
		// If the canonical path cannot be resolved, the result is empty, and callers such as
		// getApplicationLogo then build paths starting at "/".
		String retPath = "";
		try {
		File directory = new File (".");
		retPath = directory.getCanonicalPath();
		} catch (IOException e) {
		e.printStackTrace();
		}
		return retPath;
	}
	
	/**
	 * Metodo che restituisce il nome della immagine del brand.
	 * @return nomeFileLogo
	 */
	public static String getApplicationLogo() {
		return getApplicationStartUpPath() + "/applogo.png";
	}
	
	/**
	 * Metodo per il caricamento delle traduzioni (label) dal file di testo. Se nessuna lingua
	 * e' selezionata viene usata quella inglese (EN).
	 * @param propertyName
	 * @return String propertie
	 */

	
	public static String selectedLang;
	
	/**
	 * A null or empty selectedLang is set to EN and stays set; the file is read again on every
	 * call.
	 */
	public static String loadLanguage(String propertyName){
		Properties p = new Properties();
		try {
			String tempPath = "";
			if(( selectedLang == null)||( selectedLang.equals(""))){
				selectedLang = "EN";
			}
			tempPath = getApplicationStartUpPath() + "/" + selectedLang + ".lng";
			try (FileInputStream in = new FileInputStream(tempPath)) {
				p.load(in);
			}
			// A missing key makes getProperty return null, so toString throws and control reaches
			// the catch block.
			return p.getProperty(propertyName).toString();
		} catch (Exception e) {
			System.out.println("ERROR: " + e.getMessage());
			System.out.println(e);
			// A missing file or key shows the key itself as the label.
			return p.getProperty(propertyName, propertyName);
		}
	}

	public static String langFilePath = "";

	/**
	 * Metodo per la ricerca dei file con estensione .lng (Language)
	 * @return ArrayList<HashMap<String,String>> Elenc file di traduzione
	 */
	public static ArrayList<HashMap<String, String>> getLanguageFileList(){
		ArrayList<HashMap<String,String>> languageList = null;
		String tempPath = getApplicationStartUpPath()+"/";
		File home = new File(tempPath);
		languageList = new ArrayList<HashMap<String, String>>();
		if(home.listFiles(new FileExtensionFilter()).length > 0){
			for (File file : home.listFiles(new FileExtensionFilter())) {
				HashMap<String, String> lang = new HashMap<String, String>();
				// Drops the four-character extension, so "IT.lng" gives "IT", the form setLanguage
				// and loadLanguage expect.
				lang.put("language", file.getName().substring(0, file.getName().length() - 4));
				lang.put("languagePath", file.getPath());
				languageList.add(lang);
			}
		}
		return languageList;
	}

	public static void setLanguage(String strLang){
		selectedLang = strLang;
	}

	/**
	 * Classe interna per il filtraggio dei files di lingua
	 */
	static class FileExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Matches only an all-lowercase or all-uppercase extension, so "x.Lng" is rejected.
            return (name.endsWith(".lng") || name.endsWith(".LNG"));
        }
    }	
	
}
