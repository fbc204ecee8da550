import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import com.fazecast.jSerialComm.SerialPort;
import com.ghgande.j2mod.modbus.Modbus;
import com.ghgande.j2mod.modbus.io.ModbusSerialTransaction;
import com.ghgande.j2mod.modbus.msg.ModbusRequest;
import com.ghgande.j2mod.modbus.msg.ModbusResponse;
import com.ghgande.j2mod.modbus.msg.ReadMultipleRegistersRequest;
import com.ghgande.j2mod.modbus.msg.ReadMultipleRegistersResponse;
import com.ghgande.j2mod.modbus.msg.WriteMultipleRegistersRequest;
import com.ghgande.j2mod.modbus.msg.WriteSingleRegisterRequest;
import com.ghgande.j2mod.modbus.net.SerialConnection;
import com.ghgande.j2mod.modbus.procimg.Register;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.util.SerialParameters;

/**
 * Application state shared by the windows and pages, the Modbus RTU link to the device, and the
 * start of the program: it opens the window of the saved language and opens it again after a
 * change of language.
 */
public class FacileApp {

	/** Machine id that the expected device answers in register 0. */
	static final int MACHINE_ID = 3;

	static String[] baud_str = {"1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200"};
	static String[] parity_str = {"NONE", "EVEN", "ODD"};
	static String[] stopbits_str = {"1", "2"};
	// Indexed like parity_str and stopbits_str, in jSerialComm's codes.
	static int[] parity_code = {SerialPort.NO_PARITY, SerialPort.EVEN_PARITY, SerialPort.ODD_PARITY};
	static int[] stopbits_code = {SerialPort.ONE_STOP_BIT, SerialPort.TWO_STOP_BITS};

	public FacileParam param;
	public boolean isOffline;
	public FacilePagesEnum ultimaPagina;
	public boolean ultimaPaginaValida;
	public String lang = "EN";

	/** Firmware version read by checkConnected, -1 for a wrong device. */
	public int fw_read = -1;
	public int modbusAddr = 1;
	public int comBaud = 3;
	public int comParity = 0;
	public int comStopBits = 1;

	private String comPort;
	private SerialConnection conn;

	public FacileApp() {
		param = new FacileParam();
		param.setFactoryDefault();
	}

	public static void main(String[] args) {
		new FacileApp().start();
		System.exit(0);
	}

	/**
	 * Shows the window of the saved language until it ends with Exit. A change of language ends
	 * the window with changeLang, and the loop opens the window of the new language.
	 */
	public void start() {
		loadAppIni();
		FacileWinThreadEN th;
		do {
			FacileParam.setLanguage(lang);
			if (lang.equals("IT"))
				th = new FacileWinThreadIT(this);
			else
				th = new FacileWinThreadEN(this);
			th.start();
			try {
				th.join();
			} catch (InterruptedException e) {
				return;
			}
		} while (th.changeLang);
	}

	private static String getAppIniPath() {
		return FacileParam.getApplicationStartUpPath() + "/FacileApp.ini";
	}

	/**
	 * A missing or unreadable file leaves the language EN.
	 */
	private void loadAppIni() {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(getAppIniPath())) {
			p.load(in);
		} catch (IOException e) {
		}
		lang = p.getProperty("lang", "EN");
	}

	public void saveAppIni() {
		Properties p = new Properties();
		p.setProperty("lang", lang);
		try (FileOutputStream out = new FileOutputStream(getAppIniPath())) {
			p.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the strings of param.getAll(), one a line. Returns false on an I/O error.
	 */
	public boolean saveCfg(String path) {
		try {
			Files.write(Paths.get(path), Arrays.asList(param.getAll()));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A file with fewer lines than getAll gives, or that is not text, is refused and param is left
	 * as it was. Out-of-range values come back as their defaults.
	 */
	public boolean loadCfg(String path) {
		try {
			List<String> lines = Files.readAllLines(Paths.get(path));
			if (lines.size() < param.getAll().length)
				return false;
			param.setAll(lines.toArray(new String[0]));
			param.validateParam();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public String[] facileGetCommPorts() {
		SerialPort[] ports = SerialPort.getCommPorts();
		String[] names = new String[ports.length];
		for (int i = 0; i < ports.length; i++)
			names[i] = ports[i].getSystemPortName();
		return names;
	}

	/**
	 * Probes the port with the current link settings and reads the machine id and the firmware
	 * version into fw_read. False when the port can't be opened or the device does not answer.
	 */
	public boolean checkConnected(String com) {
		comPort = com;
		boolean ok = false;
		if (modbus_open()) {
			int[] values = modbus_read_holding_register(0, 2);
			if (values != null) {
				if (values[0] != MACHINE_ID)
					fw_read = -1;
				else
					fw_read = values[1];
				ok = true;
			}
		}
		modbus_close();
		return ok;
	}

	public boolean modbus_open() {
		if (comPort == null)
			return false;
		SerialParameters sp = new SerialParameters();
		sp.setPortName(comPort);
		sp.setBaudRate(Integer.parseInt(getBaudString()));
		sp.setDatabits(8);
		sp.setParity(parity_code[comParity]);
		sp.setStopbits(stopbits_code[comStopBits]);
		sp.setEncoding(Modbus.SERIAL_ENCODING_RTU);
		sp.setEcho(false);
		modbus_close();
		conn = new SerialConnection(sp);
		// A device that does not answer is reported after about a second.
		conn.setTimeout(1000);
		try {
			conn.open();
			return true;
		} catch (IOException e) {
			conn = null;
			return false;
		}
	}

	public void modbus_close() {
		if (conn != null)
			conn.close();
		conn = null;
	}

	/**
	 * Sends one request to the unit modbusAddr over the open port. Null when the port is closed,
	 * the device does not answer or answers with an exception.
	 */
	private ModbusResponse modbus_transaction(ModbusRequest req) {
		if (conn == null)
			return null;
		req.setUnitID(modbusAddr);
		ModbusSerialTransaction trans = new ModbusSerialTransaction(conn);
		trans.setRequest(req);
		trans.setRetries(1);
		try {
			trans.execute();
			return trans.getResponse();
		} catch (Exception e) {
			return null;
		}
	}

	public int[] modbus_read_holding_register(int addr, int n) {
		ModbusResponse res = modbus_transaction(new ReadMultipleRegistersRequest(addr, n));
		if (!(res instanceof ReadMultipleRegistersResponse))
			return null;
		Register[] regs = ((ReadMultipleRegistersResponse) res).getRegisters();
		int[] values = new int[n];
		for (int i = 0; i < n; i++)
			values[i] = regs[i].toUnsignedShort();
		return values;
	}

	public byte[] modbus_write_multiple_register(int addr, int[] values) {
		Register[] regs = new Register[values.length];
		for (int i = 0; i < values.length; i++)
			regs[i] = new SimpleRegister(values[i]);
		ModbusResponse res = modbus_transaction(new WriteMultipleRegistersRequest(addr, regs));
		return res == null ? null : res.getMessage();
	}

	public byte[] modbus_write_single_register(int addr, int value) {
		ModbusResponse res = modbus_transaction(new WriteSingleRegisterRequest(addr, new SimpleRegister(value)));
		return res == null ? null : res.getMessage();
	}

	/**
	 * Stores f in v[i] and v[i+1], least significant word first.
	 */
	public void float_to_modbus_lsw(int[] v, int i, float f) {
		int bits = Float.floatToIntBits(f);
		v[i] = bits & 0xFFFF;
		v[i + 1] = bits >>> 16;
	}

	public float modbus_lsw_to_float(int[] v, int i) {
		return Float.intBitsToFloat((v[i] & 0xFFFF) | (v[i + 1] << 16));
	}

	/**
	 * Two characters a register, the first in the high byte, padded with 0 to n registers.
	 */
	public void modbus_string_write(int[] v, int i, String s, int n) {
		for (int k = 0; k < n; k++) {
			int hi = (2 * k < s.length()) ? s.charAt(2 * k) & 0xFF : 0;
			int lo = (2 * k + 1 < s.length()) ? s.charAt(2 * k + 1) & 0xFF : 0;
			v[i + k] = hi * 256 + lo;
		}
	}

	/**
	 * Reads up to 2 * n characters and stops at the first 0.
	 */
	public String modbus_string_read(int[] v, int i, int n) {
		StringBuilder s = new StringBuilder();
		for (int k = 0; k < 2 * n; k++) {
			int c = (k % 2 == 0) ? (v[i + k / 2] >> 8) & 0xFF : v[i + k / 2] & 0xFF;
			if (c == 0)
				break;
			s.append((char) c);
		}
		return s.toString();
	}

	public String getBaudString() {
		return baud_str[comBaud];
	}

	public String getParityString() {
		return parity_str[comParity];
	}

	public String getStopBitsString() {
		return stopbits_str[comStopBits];
	}
}
