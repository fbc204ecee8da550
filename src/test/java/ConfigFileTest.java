/*
 * Tests loading and saving configuration files through the window, with every file kept in a JUnit
 * temporary directory. offlineLoad takes the path from the intro through the offline menu to LOAD
 * FROM FILE and waits for Cfg1. saveFromCfg1 presses Next from Cfg1 to the save menu and answers
 * the file chooser. The tests cover a round trip, the overwrite question, a file that is not a
 * configuration, out-of-range values, the top average-filter entry, and a file loaded over pages
 * that were edited.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Configuration files, through the window's LOAD FROM FILE and SAVE TO FILE. */
class ConfigFileTest {
	/**
	 * JUnit gives each test a fresh directory and removes it afterwards.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void tearDown() {
		Gui.closeAll();
	}

	static JSpinner ctSpinner() {
		return Gui.first((FacileCfg1EN) Gui.page(), JSpinner.class);
	}

	static void loadFile(Wizard w, File f) {
		// click returns at once, since the file chooser it opens is modal; choose then answers it.
		Gui.click(Gui.button(w.frame, Gui.lng("btnLoadFile")));
		Gui.choose(f);
	}

	/** Intro, CONFIGURATION, OFFLINE, LOAD FROM FILE with f: Cfg1 with its values. */
	static Wizard offlineLoad(File f) {
		Wizard w = new Wizard("EN");
		w.go("btnCfg", FacileConnectionTypeEN.class);
		w.go("btnOffline", FacileMenuLoadTestEN.class);
		loadFile(w, f);
		Gui.waitFor(() -> Gui.page() instanceof FacileCfg1EN);
		return w;
	}

	/** NEXT through Cfg1-Cfg4, then SAVE TO FILE as the new file f. */
	static File saveFromCfg1(Wizard w, File f) {
		// Four presses move Cfg1, Cfg2, Cfg3 and Cfg4 on to the save/send menu.
		for (int i = 0; i < 4; i++)
			Gui.press(w.next);
		Gui.click(Gui.button(w.frame, Gui.lng("btnSaveFile")));
		Gui.choose(f);
		Gui.waitFor(f::exists);
		Gui.onEdt(() -> null); // the save ends on the event thread
		return f;
	}

	@Test
	void aSavedConfigurationLoadsBackOntoTheCfgPages() throws Exception {
		Wizard w = new Wizard("EN");
		w.offlineCfg1();
		Gui.onEdt(() -> {
			ctSpinner().setValue(5f);
			return null;
		});
		File f = saveFromCfg1(w, dir.resolve("cfg.TXT").toFile());
		// The file is expected to hold one line for each getAll entry, in the same order.
		assertEquals(Arrays.asList(w.fapp.param.getAll()), Files.readAllLines(f.toPath()));
		// saving again over it asks first; Cancel leaves the file alone
		long written = f.lastModified();
		Gui.click(Gui.button(w.frame, Gui.lng("btnSaveFile")));
		Gui.choose(f);
		assertEquals(Gui.lng("boxSaveFileQuestion"), Gui.answer(Gui.lng("boxSaveFileCancel")));
		assertEquals(written, f.lastModified());
		// The factory default below puts the spinner back to 1, so reading 5 after the load can
		// only come from the file.
		w.go("btnGoCfgStart", FacileMenuLoadTestEN.class);
		w.go("btnFactory", FacileCfg1EN.class);
		assertEquals(1f, ctSpinner().getValue());
		w.go(w.back, FacileMenuLoadTestEN.class);
		loadFile(w, f);
		Gui.waitFor(() -> Gui.page() instanceof FacileCfg1EN);
		assertEquals(5f, ctSpinner().getValue());
	}

	@Test
	void aFileThatIsNoConfigurationShowsTheErrorAndKeepsThePage() throws Exception {
		Wizard w = new Wizard("EN");
		w.go("btnCfg", FacileConnectionTypeEN.class);
		w.go("btnOffline", FacileMenuLoadTestEN.class);
		Component page = Gui.page();
		File f = Files.write(dir.resolve("notes.TXT"), "not a configuration\n".getBytes()).toFile();
		loadFile(w, f);
		assertEquals(Gui.lng("boxLoadFileError1"), Gui.answer(Gui.lng("boxLoadFileBtnText")));
		// assertSame demands the very same page object, not just another page of the same class.
		assertSame(page, Gui.page());
	}

	@Test
	void outOfRangeValuesInAFileComeBackAsTheirDefaults() throws Exception {
		FacileParam p = new FacileParam();
		p.setFactoryDefault();
		// Each of these four fields is set outside its range; after loading they are expected back
		// as 0, 0, 1 and 1.
		p.aout_type = 7;
		p.af_dout_state = 2;
		p.mbAddr = 300;
		p.log_tc = 0;
		File f = Files.write(dir.resolve("bad.TXT"), Arrays.asList(p.getAll())).toFile();
		Wizard w = offlineLoad(f);
		FacileParam q = w.fapp.param;
		assertEquals("0 0 1 1", q.aout_type + " " + q.af_dout_state + " " + q.mbAddr + " " + q.log_tc);
	}

	@Test
	void theTopAverageFilterEntryLoadsOntoCfg1AndSavesBack() throws Exception {
		FacileParam p = new FacileParam();
		p.setFactoryDefault();
		p.coeff_avg = 0.999f;
		File f = Files.write(dir.resolve("avg.TXT"), Arrays.asList(p.getAll())).toFile();
		Wizard w = offlineLoad(f);
		// 0.999 is expected to select the third filter entry, index 2.
		assertEquals(2, Gui.first((FacileCfg1EN) Gui.page(), JComboBox.class).getSelectedIndex());
		File saved = saveFromCfg1(w, dir.resolve("saved.TXT").toFile());
		// Index 37 is where the test expects coeff_avg among getAll's lines.
		assertEquals("0.999", Files.readAllLines(saved.toPath()).get(37));
	}

	@Test
	void aFileLoadsOntoCfg2AndCfg3AsItIsOverTheValuesShownBefore() throws Exception {
		FacileParam p = new FacileParam();
		p.setFactoryDefault();
		p.af_dout_ur = true;
		p.aout_type = 1;
		p.inSS = 150;
		p.inSE = 200;
		p.af_aout_alarm_th1 = 5000;
		File f = Files.write(dir.resolve("cfg.TXT"), Arrays.asList(p.getAll())).toFile();
		Wizard w = new Wizard("EN");
		w.offlineCfg1();
		w.go(w.next, FacileCfg2EN.class);
		w.go(w.next, FacileCfg3EN.class);
		// Factory plus the pulse checkbox make the pages differ from the file, so the final values
		// show the file's data replacing what was shown.
		Gui.press(Gui.lng("btnFactory"));
		Gui.onEdt(() -> {
			((FacileCfg3EN) Gui.page()).getChkPulseDout().setSelected(true);
			return null;
		});
		// Three Back presses go Cfg3, Cfg2, Cfg1, then the load menu, where LOAD FROM FILE is
		// shown.
		for (int i = 0; i < 3; i++)
			Gui.press(w.back);
		loadFile(w, f);
		Gui.waitFor(() -> Gui.page() instanceof FacileCfg1EN);
		saveFromCfg1(w, dir.resolve("saved.TXT").toFile());
		FacileParam q = w.fapp.param;
		assertEquals("150.0 true 5000.0", q.inSS + " " + q.af_dout_ur + " " + q.af_aout_alarm_th1);
	}
}
