/*
 * Drives the wizard's Swing windows through the Wizard and Gui helpers and checks which page class
 * is shown after each button press. The parameterized test walks the EN and IT windows through the
 * offline configuration pages and then into the USB manual search, and finally checks what the app
 * recorded as its last page. The other test empties the port list and expects an error reply while
 * the page stays.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The wizard's pages and the buttons between them. */
class WizardTest {

	/**
	 * Runs after every test, failed ones included, so the next test's Wizard starts without
	 * earlier windows.
	 */
	@AfterEach
	void tearDown() {
		Gui.closeAll();
	}

	@ParameterizedTest
	@ValueSource(strings = {"EN", "IT"})
	void theButtonsReachEveryPageOfflineAndOnline(String lang) {
		Wizard w = new Wizard(lang);
		assertEquals(FacileIntroEN.class, Gui.page().getClass());
		w.go(w.next, FacileConnectionTypeEN.class);
		w.go(w.back, FacileIntroEN.class);
		w.go("btnCfg", FacileConnectionTypeEN.class);
		w.go("btnOffline", FacileMenuLoadTestEN.class);
		// Offline, the buttons that need a device are expected to be disabled, as are RTC read and
		// send later.
		assertFalse(Gui.button(w.frame, Gui.lng("btnLoadDev")).isEnabled());
		assertFalse(Gui.button(w.frame, Gui.lng("btnTest")).isEnabled());
		// Both languages share the EN page classes, except Cfg1, which has its own IT class.
		w.go("btnFactory", lang.equals("IT") ? FacileCfg1IT.class : FacileCfg1EN.class);
		w.go(w.next, FacileCfg2EN.class);
		w.go(w.next, FacileCfg3EN.class);
		w.go(w.next, FacileCfg4EN.class);
		assertFalse(Gui.button(w.frame, Gui.lng("btnReadRTC")).isEnabled());
		w.go(w.next, FacileMenuSaveSendEN.class);
		assertFalse(Gui.button(w.frame, Gui.lng("btnSendDev")).isEnabled());
		w.go(w.back, FacileCfg4EN.class);
		w.go(w.next, FacileMenuSaveSendEN.class);
		w.go("btnGoCfgStart", FacileMenuLoadTestEN.class);
		w.go(w.back, FacileConnectionTypeEN.class);
		w.go("btnUSB", FacileConnectionModeEN.class);
		w.go("btnRicercaManuale", FacileConnectionRicManEN.class);
		w.go(w.back, FacileConnectionModeEN.class);
		w.go(w.next, FacileConnectionRicManEN.class);
		// Taking the USB path is expected to clear the offline flag that the factory-default path
		// set.
		assertFalse(w.fapp.isOffline);
		w.go(w.home, FacileIntroEN.class);
		assertTrue(w.fapp.ultimaPaginaValida);
		assertEquals(FacilePagesEnum.FacilePageConnectionRicMan, w.fapp.ultimaPagina);
	}

	@Test
	void connectWithNoPortSelectedShowsTheErrorAndStays() {
		Wizard w = new Wizard("EN");
		w.go("btnCfg", FacileConnectionTypeEN.class);
		w.go("btnUSB", FacileConnectionModeEN.class);
		w.go("btnRicercaManuale", FacileConnectionRicManEN.class);
		FacileConnectionRicManEN page = (FacileConnectionRicManEN) Gui.page();
		Gui.onEdt(() -> {
			// With an empty port list, no port can be selected before Connect is pressed.
			page.setSerialPorts(new String[0]);
			return null;
		});
		Gui.click(Gui.button(w.frame, Gui.lng("btnConnetti")));
		assertEquals(Gui.lng("boxTextError"), Gui.answer(Gui.lng("boxTextConnectedBtn")));
		// assertSame checks that the same page object is still shown, not a fresh instance.
		assertSame(page, Gui.page());
	}
}
