/*
 * Starts the program the way main does, but on a separate thread. The opening language is
 * controlled through a FacileApp.ini file in the working directory, which is deleted after each
 * test. The tests check the window title for each language, that Exit and the window close both
 * ask for confirmation, and that a language picked from the menu reopens the window and is written
 * to the ini file. They also check that label reads do not leave files open, and that an unknown
 * language shows keys in place of labels.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Start in the saved language, exit, change the language. */
class FacileAppTest {
	/**
	 * Relative path, so it resolves against the directory the tests run in.
	 */
	static final Path INI = Paths.get("FacileApp.ini");
	static final String TITLE_EN = "003 ver 1.0.0";
	static final String TITLE_IT = "FACILE QA-POWER-M V1.00";

	@AfterEach
	void tearDown() throws Exception {
		Gui.closeAll();
		Files.deleteIfExists(INI);
	}

	/** Runs the program's start loop as main does, without ending the test process. */
	static Thread startProgram() {
		// FacileApp.start runs the loop that opens windows; giving it its own thread lets the test
		// join it and check that it ended.
		Thread t = new Thread(new FacileApp()::start);
		t.start();
		Gui.waitFor(() -> Gui.frame() != null);
		return t;
	}

	@Test
	void opensTheSavedLanguageAndExitYesEndsTheProgram() throws Exception {
		Files.write(INI, "lang=IT\n".getBytes());
		Thread t = startProgram();
		assertEquals(TITLE_IT, Gui.frame().getTitle());
		// Literal Italian texts, because the window opened in the language read from the ini file.
		Gui.click(Gui.button(Gui.frame(), "ESCI"));
		assertEquals("SICURI DI USCIRE DALL'APPLICAZIONE?", Gui.answer("SI"));
		t.join(5000);
		assertFalse(t.isAlive());
		assertEquals(null, Gui.frame());
	}

	@Test
	void exitAnsweredNoKeepsTheWindowAndClosingAsksToo() throws Exception {
		Files.write(INI, "lang=EN\n".getBytes());
		// The window thread is run directly, without the start loop, so its ended and changeLang
		// flags can be read after join.
		FacileWinThreadEN th = new FacileWinThreadEN(new FacileApp());
		JFrame f = Gui.open(th);
		Gui.click(Gui.button(f, Gui.lng("btnEsci")));
		assertEquals(Gui.lng("boxTextUscita"), Gui.answer(Gui.lng("boxNoUscita")));
		assertTrue(f.isShowing());
		assertTrue(th.isAlive());
		// A WINDOW_CLOSING event acts as the title-bar close and must raise the same confirmation.
		SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		Gui.answer(Gui.lng("boxYesUscita"));
		th.join(5000);
		assertTrue(th.ended);
		assertFalse(th.changeLang);
	}

	@Test
	void withNoSettingsFileItStartsInEnglishAndTheChosenLanguageIsSaved() throws Exception {
		Thread t = startProgram();
		assertEquals(TITLE_EN, Gui.frame().getTitle());
		Gui.click(Gui.menu(Gui.lng("mntmSelezioneLingua")));
		Gui.waitFor(() -> Gui.dialog() != null);
		JComboBox<?> langs = Gui.first(Gui.dialog(), JComboBox.class);
		Gui.onEdt(() -> {
			langs.setSelectedItem("IT");
			return null;
		});
		Gui.click(Gui.button(Gui.dialog(), Gui.lng("btnEditNumOk")));
		// After OK the window reopens in Italian, so the test waits for a frame with the Italian
		// title.
		Gui.waitFor(() -> Gui.frame() != null && TITLE_IT.equals(Gui.frame().getTitle()));
		assertTrue(new String(Files.readAllBytes(INI)).contains("lang=IT"));
		Gui.click(Gui.button(Gui.frame(), "ESCI"));
		Gui.answer("SI");
		t.join(5000);
		assertFalse(t.isAlive());
	}

	@Test
	void labelsAreReadWithoutKeepingFilesOpenAndAMissingLanguageFileShowsTheKeys() throws Exception {
		FacileParam.setLanguage("EN");
		// Counts the process's open file descriptors through Linux procfs before 100 label reads;
		// growth below 10 shows the reads release their files.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 100; i++)
			Gui.lng("btnEsci");
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
		// With no language file for XX, lookups return the keys themselves, so the button and the
		// answer are found by key.
		Files.write(INI, "lang=XX\n".getBytes());
		Thread t = startProgram();
		Gui.click(Gui.button(Gui.frame(), "btnEsci"));
		Gui.answer("boxYesUscita");
		t.join(5000);
		assertFalse(t.isAlive());
	}
}
