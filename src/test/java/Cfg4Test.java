/*
 * Checks, in both languages, that the Cfg4 page copies its controls into FacileParam when Next
 * leaves it. It also checks that a chosen parity forces the stop-bit combo back to its first
 * entry, and that the factory button restores the defaults. Controls are picked by type and by
 * their order on the page, so rearranging the spinners or combos changes what these indices mean.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Cfg4: the link and log settings, the parity rule and the factory button. */
class Cfg4Test {

	@AfterEach
	void tearDown() {
		Gui.closeAll();
	}

	@ParameterizedTest
	@ValueSource(strings = {"EN", "IT"})
	void linkAndLogSettingsReachTheParametersThroughNextAndBack(String lang) {
		Wizard w = new Wizard(lang);
		w.offlineCfg1();
		w.go(w.next, FacileCfg2EN.class);
		w.go(w.next, FacileCfg3EN.class);
		w.go(w.next, FacileCfg4EN.class);
		Container page = (Container) Gui.page();
		List<JSpinner> spinners = Gui.onEdt(() -> Gui.all(page, JSpinner.class));
		List<JComboBox> combos = Gui.onEdt(() -> Gui.all(page, JComboBox.class));
		// The exact-class filter skips JTextField subclasses, such as the spinners' formatted
		// editor fields, and leaves the log file name field.
		JTextField name = Gui.onEdt(() -> Gui.all(page, JTextField.class).stream()
				.filter(t -> t.getClass() == JTextField.class).findFirst().get());
		// All edits run in one event-thread call, so the page sees them together before Next is
		// pressed.
		Gui.onEdt(() -> {
			spinners.get(0).setValue(7);
			combos.get(0).setSelectedIndex(5);
			combos.get(1).setSelectedIndex(1);
			combos.get(2).setSelectedIndex(1);
			Gui.first(page, JCheckBox.class).setSelected(true);
			name.setText("DATA.CSV");
			spinners.get(1).setValue(60);
			return null;
		});
		w.go(w.next, FacileMenuSaveSendEN.class);
		FacileParam p = w.fapp.param;
		// Expected in order: address 7, baud index 5, parity index 1, stop-bit index 1, log
		// enabled as 1, the name, and 60.
		assertEquals("7 5 1 1 1 DATA.CSV 60", p.mbAddr + " " + p.mbBaud + " " + p.mbParity + " " + p.mbStopBits
				+ " " + p.log_en + " " + p.log_filename + " " + p.log_tc);
		// with a parity bit the device takes one stop bit
		w.go(w.back, FacileCfg4EN.class);
		// Stop-bit index 1 was stored, yet the combo now shows index 0, since parity index 1 is
		// still selected.
		assertEquals(0, combos.get(2).getSelectedIndex());
		w.go(w.next, FacileMenuSaveSendEN.class);
		assertEquals(0, p.mbStopBits);
		w.go(w.back, FacileCfg4EN.class);
		Gui.press(Gui.lng("btnFactory"));
		w.go(w.next, FacileMenuSaveSendEN.class);
		assertEquals("1 3 0 1 0 LOG.CSV 1", p.mbAddr + " " + p.mbBaud + " " + p.mbParity + " " + p.mbStopBits
				+ " " + p.log_en + " " + p.log_filename + " " + p.log_tc);
	}
}
