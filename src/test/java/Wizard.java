import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;

/** One window of the program under test, with the texts of its navigation buttons. */
class Wizard {
	final FacileApp fapp = new FacileApp();
	final JFrame frame;
	final String next, back, home;

	Wizard(String lang) {
		boolean it = lang.equals("IT");
		frame = Gui.open(it ? new FacileWinThreadIT(fapp) : new FacileWinThreadEN(fapp));
		next = it ? "AVANTI" : Gui.lng("btnAvanti");
		back = it ? "INDIETRO" : Gui.lng("btnIndietro");
		home = it ? "VAI A PAGINA INIZIALE" : Gui.lng("btnHome");
	}

	/** Presses the button with this text, or with the text of this language key, and checks the page shown. */
	void go(String button, Class<?> page) {
		Gui.press(button.startsWith("btn") ? Gui.lng(button) : button);
		assertEquals(page, Gui.page().getClass());
	}

	/** Intro, CONFIGURATION, OFFLINE, FACTORY DEFAULT: Cfg1 with the factory values. */
	void offlineCfg1() {
		go("btnCfg", FacileConnectionTypeEN.class);
		go("btnOffline", FacileMenuLoadTestEN.class);
		Gui.press(Gui.lng("btnFactory"));
	}
}
