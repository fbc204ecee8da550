/*
 * Runs the window against a DeviceStandIn that serves registers over a pseudo-terminal pair, which
 * socat creates once for the whole class. The program's end of the pair appears as port ttyUSB9.
 * Each test starts a new device from the stub file, sets registers before or after connecting, and
 * then checks what the window shows or what the device holds. connect and toCfg4 are the shared
 * paths, and w is kept in a field so tearDown can use it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The serial ports, connect, load from and send to the device, its clock and the live test page, against the device stand-in on a socat pty pair. */
class DeviceTest {
	static Process socat;
	DeviceStandIn device;
	Wizard w;

	@BeforeAll
	static void startPtyPair() throws Exception {
		// raw with echo=0 passes bytes unchanged in both directions, and link gives each end a
		// fixed path: one named like a USB serial port for the program, one for the device.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/ttyUSB9",
				"pty,raw,echo=0,link=/tmp/facile-device").inheritIO().start();
		// socat makes the links after start returns, so the test waits until both exist.
		Gui.waitFor(() -> new File("/dev/ttyUSB9").exists() && new File("/tmp/facile-device").exists());
	}

	@AfterAll
	static void stopPtyPair() {
		socat.destroy();
	}

	@BeforeEach
	void startDevice() throws Exception {
		// A new device is built from the stub file for every test, so register changes never carry
		// over.
		device = new DeviceStandIn("/tmp/facile-device", "stubs/device.txt");
		device.start();
	}

	@AfterEach
	void tearDown() {
		// Home stops the test page's polling and closes the port, as a person leaving it would.
		Gui.press(w.home);
		Gui.closeAll();
		device.stop();
	}

	float deviceFloat(int reg) {
		// Joins two 16-bit registers into float bits, with reg as the low half and reg + 1 as the
		// high half; loadFromDevice writes 2.5f in the same order.
		return Float.intBitsToFloat(device.getRegister(reg) | (device.getRegister(reg + 1) << 16));
	}

	/** USB, manual search, the stand-in's port, CONNECT; returns the connect dialog's message. */
	static String connect(Wizard w) {
		w.go("btnCfg", FacileConnectionTypeEN.class);
		w.go("btnUSB", FacileConnectionModeEN.class);
		w.go("btnRicercaManuale", FacileConnectionRicManEN.class);
		JComboBox<?> ports = Gui.first((Container) Gui.page(), JComboBox.class);
		Gui.onEdt(() -> {
			// setSelectedItem keeps the old selection when the item is not listed, so the
			// assertion below proves the port was found.
			ports.setSelectedItem("ttyUSB9");
			return null;
		});
		assertEquals("ttyUSB9", ports.getSelectedItem());
		Gui.click(Gui.button(w.frame, Gui.lng("btnConnetti")));
		// The connect message uses the same button text whatever the outcome, so the returned
		// message is what tells the tests apart.
		return Gui.answer(Gui.lng("boxTextConnectedBtn"));
	}

	/** From the connected menu: FACTORY DEFAULT and Next to Cfg4, which reads the device clock. */
	static void toCfg4(Wizard w) {
		Gui.press(Gui.lng("btnFactory"));
		w.go(w.next, FacileCfg2EN.class);
		w.go(w.next, FacileCfg3EN.class);
		// click, not press, because moving to Cfg4 reads the device clock and opens a modal
		// message.
		Gui.click(Gui.button(w.frame, w.next));
		assertEquals(Gui.lng("boxDTReadOK"), Gui.answer(Gui.lng("boxAppContinue")));
		Gui.waitFor(() -> Gui.page() instanceof FacileCfg4EN);
	}

	@Test
	void connectsToACompatibleDevice() {
		w = new Wizard("EN");
		assertEquals(Gui.lng("boxTextConnected"), connect(w));
		assertEquals(FacileMenuLoadTestEN.class, Gui.page().getClass());
		// The title is expected to end with the firmware version read from the device.
		assertTrue(w.frame.getTitle().endsWith("FW: 0.0.5"), w.frame.getTitle());
		assertTrue(Gui.button(w.frame, Gui.lng("btnLoadDev")).isEnabled());
	}

	@Test
	void aWrongDeviceStaysAndAnIncompatibleFirmwareWarns() {
		w = new Wizard("EN");
		// With register 0 changed, the device is rejected and the page stays on manual search.
		device.setRegister(0, 7);
		assertEquals(Gui.lng("boxWrongDevice"), connect(w));
		assertEquals(FacileConnectionRicManEN.class, Gui.page().getClass());
		device.setRegister(0, 3);
		// Register 1 = 123 is expected to appear as 1.2.3 marked incompatible, yet the window
		// still moves on to the menu.
		device.setRegister(1, 123);
		Gui.click(Gui.button(w.frame, Gui.lng("btnConnetti")));
		assertTrue(Gui.answer(Gui.lng("boxTextConnectedBtn")).contains("1.2.3 INCOMPATIBLE"));
		assertEquals(FacileMenuLoadTestEN.class, Gui.page().getClass());
	}

	@Test
	void noAnswerShowsTheError() {
		// Stopped before connecting, so the port stays silent and the error message is expected.
		device.stop();
		w = new Wizard("EN");
		assertEquals(Gui.lng("boxTextError"), connect(w));
		assertEquals(FacileConnectionRicManEN.class, Gui.page().getClass());
	}

	@Test
	void loadFromDeviceFillsTheCfgPages() {
		// 2.5f is split into low and high 16-bit halves, in the order deviceFloat reads them back.
		int bits = Float.floatToIntBits(2.5f);
		device.setRegister(101, bits & 0xFFFF);
		device.setRegister(102, bits >>> 16);
		device.setRegister(100, 1 + 2 * 3);
		w = new Wizard("EN");
		connect(w);
		Gui.click(Gui.button(w.frame, Gui.lng("btnLoadDev")));
		assertEquals(Gui.lng("boxTextReadConfOK"), Gui.answer(Gui.lng("boxAppContinue")));
		Gui.waitFor(() -> Gui.page() instanceof FacileCfg1EN);
		assertEquals(2.5f, Gui.first((Container) Gui.page(), JSpinner.class).getValue());
		w.go(w.next, FacileCfg2EN.class);
		List<JComboBox> combos = Gui.onEdt(() -> Gui.all((Container) Gui.page(), JComboBox.class));
		assertEquals(3, combos.get(0).getSelectedIndex());
		FacileParam p = w.fapp.param;
		assertEquals("1 300.0 LOG.CSV 0.993 250.0", p.aout_mode + " " + p.inSE + " " + p.log_filename + " "
				+ p.coeff_avg + " " + p.af_aout_alarm_th1);
	}

	@Test
	void sendToDeviceLeavesTheConfigurationThereAndTalksAtTheNewAddress() {
		w = new Wizard("EN");
		connect(w);
		toCfg4(w);
		Gui.onEdt(() -> {
			Gui.first((Container) Gui.page(), JSpinner.class).setValue(5);
			return null;
		});
		w.go(w.next, FacileMenuSaveSendEN.class);
		Gui.click(Gui.button(w.frame, Gui.lng("btnSendDev")));
		assertEquals(Gui.lng("boxTextConfChange"), Gui.answer(Gui.lng("boxTextConfChangeBtn")));
		Gui.waitFor(() -> Gui.page() instanceof FacileTestEN);
		// The address 5 set on Cfg4 is expected in the high byte: 5 * 256 + 4 = 1284.
		assertEquals(5 * 256 + 4, device.getRegister(118));
		assertEquals(10000, device.getRegister(108));
		assertEquals(100f, deviceFloat(105));
		// Two characters of the default log name, packed high byte first: 76 * 256 + 79 = 19535.
		assertEquals('L' * 256 + 'O', device.getRegister(122));
		assertEquals(1, device.getRegister(2000));
		// The app now uses address 5, and the test page reading 230 shows the device answers
		// there.
		assertEquals(5, w.fapp.modbusAddr);
		FacileTestEN test = (FacileTestEN) Gui.page();
		Gui.waitFor(() -> "230".equals(test.getLblVmis().getText()));
	}

	@Test
	void theClockIsReadWrittenAndSyncedWithThePc() {
		w = new Wizard("EN");
		connect(w);
		toCfg4(w);
		FacileCfg4EN page = (FacileCfg4EN) Gui.page();
		// getRTC returns six values, compared one by one with registers 1000 to 1005.
		int[] shown = Gui.onEdt(page::getRTC);
		for (int i = 0; i < 6; i++)
			assertEquals(device.getRegister(1000 + i), shown[i]);
		Gui.onEdt(() -> {
			page.setRTC(new int[] {2031, 2, 3, 4, 5, 6});
			return null;
		});
		Gui.click(Gui.button(w.frame, Gui.lng("btnWriteRTC")));
		assertEquals(Gui.lng("boxDTWriteOK"), Gui.answer(Gui.lng("boxAppContinue")));
		for (int i = 0; i < 6; i++)
			assertEquals(new int[] {2031, 2, 3, 4, 5, 6}[i], device.getRegister(1000 + i));
		Gui.click(Gui.button(w.frame, Gui.lng("btnSyncRTC")));
		Gui.answer(Gui.lng("boxAppContinue"));
		// Sync writes the PC clock, so the year register must equal the current year, and the
		// page's second field must follow register 1001.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), device.getRegister(1000));
		assertEquals(device.getRegister(1001), Gui.onEdt(page::getRTC)[1]);
	}

	@Test
	void theTestPageShowsReadingsAndFlagsAndWritesEdits() {
		w = new Wizard("EN");
		connect(w);
		device.setRegister(4, 2);
		w.go("btnTest", FacileTestEN.class);
		FacileTestEN page = (FacileTestEN) Gui.page();
		Gui.waitFor(() -> "230".equals(page.getLblVmis().getText()) && "50.0".equals(page.getLblFmis().getText()));
		assertTrue(Gui.onEdt(() -> Gui.all(page, JLabel.class)).stream()
				.anyMatch(l -> l.getText().startsWith("9600 Baud NONE 8bit 2 Stopbit - UnitID = 12345 - FW = 0.0.5")));
		// Flag cells are found by their pixel position on the page, so moving them breaks these
		// checks.
		assertEquals(Color.RED, page.getComponentAt(520, 205).getBackground());
		assertEquals(Color.GREEN, page.getComponentAt(520, 148).getBackground());
		// a value cell, edited and confirmed, is written to the device
		Gui.edit(page.getLblVmin(), "100", Gui.lng("btnEditNumOk"));
		// Vmin is expected as a float at registers 36 and 37.
		Gui.waitFor(() -> deviceFloat(36) == 100f);
		// a click on Dout toggles the digital output
		Gui.clickCell((JLabel) page.getComponentAt(320, 340));
		Gui.waitFor(() -> device.getRegister(6) == 1 && "ON".equals(((JLabel) page.getComponentAt(320, 340)).getText()));
	}

	@ParameterizedTest
	@ValueSource(strings = {"EN", "IT"})
	void theTestPageShowsNoCommunicationOnceTheDeviceStopsAnswering(String lang) {
		w = new Wizard(lang);
		connect(w);
		w.go("btnTest", lang.equals("IT") ? FacileTestIT.class : FacileTestEN.class);
		// The reading cell at (300, 65) sits in the same place on both language pages, and its
		// background turns red once polls fail.
		JLabel vmis = (JLabel) ((Container) Gui.page()).getComponentAt(300, 65);
		Gui.waitFor(() -> "230".equals(vmis.getText()));
		device.stop();
		Gui.waitFor(() -> Color.RED.equals(vmis.getBackground()));
	}
}
