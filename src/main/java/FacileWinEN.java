/*
 * Runs a fixed-size Swing wizard. Pages are swapped one at a time into a central panel, and the
 * user moves between them with Home, Back, Next and Exit buttons, a menu, and events the pages
 * raise through executeEvent. currPage records the page on show. Most setFacilePage... methods
 * show their page, set which buttons are enabled and, for the configuration pages, load or store
 * fapp.param. Configuration moves to and from a device over Modbus holding registers: flags are
 * packed into bit fields and floats into register pairs through fapp helpers, and files are loaded
 * or saved through fapp. On the test page a one-shot Swing Timer keeps polling the device, and the
 * Modbus link stays open between polls until endTestTimer closes it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * One actionPerformed serves every button, both listened menu items and the timer, told apart by
 * event source. The pages call back into executeEvent through FacileEventsInterface.
 */
public class FacileWinEN implements FacileEventsInterface, ActionListener {

	/**
	 * Frame that owns every component below. It is disposed on exit or on a language change, so
	 * this object is not reused after either.
	 */
	private JFrame frmFacileWinEN;
	private JButton btnIndietro;
	private JPanel pnlTab;
	private JButton btnAvanti;
	private JMenuBar menuBar;
	private JMenu mnAzioni;
	private JMenuItem mntmSelezioneLingua;
	private JMenuItem mntmEsci;

	private FacileIntroEN tabIntro;
	private FacileConnectionTypeEN tabConnectionType;
	
	private FacileConnectionModeEN tabConnectionMode;
	private FacileConnectionRicManEN tabConnectionRicMan;

	private FacileMenuLoadTestEN tabMenuLoadTest;
	private FacileMenuSaveSendEN tabMenuSaveSend;
	
	private FacileCfg1EN tabCfg1;
	private FacileCfg2EN tabCfg2;


	private FacileCfg3EN tabCfg3;
	private FacileCfg4EN tabCfg4;

	private FacileTestEN tabTest;
	private JButton btnHome;
	private JButton btnEsci;
	/**
	 * Page now shown in pnlTab. Only setFacilePage assigns it, and the Next and Back branches in
	 * actionPerformed decide what to do from it.
	 */
	private FacilePagesEnum currPage;
	/**
	 * Shared application state: the configuration in param, the serial settings, the online flag,
	 * the firmware version read, and the Modbus and file helpers.
	 */
	private FacileApp fapp;
	/**
	 * Receives the outcome when this window closes: ended and changeLang are set as a pair by
	 * startEsci and by the language menu item.
	 */
	private FacileWinThreadEN fth;
	
	/**
	 * One-shot poll timer for the test page. Its events carry a source that matches no button or
	 * menu item, so they land in the final else branch of actionPerformed.
	 */
	private Timer tmr;
	/**
	 * True while test polling holds the Modbus link open. readTestFromDev sets it after a
	 * successful open, and only endTestTimer closes the link and clears it.
	 */
	private boolean mbOpened;

	/**
	 * fapp and fth are stored before initialize runs, because initialize passes fapp to the test
	 * page and writes its flags.
	 */
	public FacileWinEN(FacileApp fa, FacileWinThreadEN wth) {
		mbOpened = false;
		fapp = fa;
		fth = wth;
		initialize();
	}

	private void initialize() {
		frmFacileWinEN = new JFrame();

		// Closing with the window button must go through startEsci's confirmation. Without this
		// the frame would hide itself, and fth would never get its ended and changeLang flags.
		frmFacileWinEN.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frmFacileWinEN.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				startEsci();
			}
		});

		frmFacileWinEN.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent evt) {
			}
		});

		frmFacileWinEN.setResizable(false);
		frmFacileWinEN.setTitle("003 ver 1.0.0");
		frmFacileWinEN.setSize(new Dimension(800, 600));
		frmFacileWinEN.setBounds(100, 100, 800, 600);

		menuBar = new JMenuBar();
		menuBar.setBackground(SystemColor.menu);
		menuBar.setFont(new Font("Segoe UI", Font.BOLD, 12));
		frmFacileWinEN.setJMenuBar(menuBar);

		mnAzioni = new JMenu(FacileParam.loadLanguage("mnAzioni"));
		mnAzioni.setBackground(SystemColor.menu);
		mnAzioni.setFont(new Font("Segoe UI", Font.BOLD, 12));
		menuBar.add(mnAzioni);

		mntmSelezioneLingua = new JMenuItem(FacileParam.loadLanguage("mntmSelezioneLingua"));
		mntmSelezioneLingua.addActionListener(this);
		mntmSelezioneLingua.setBackground(SystemColor.menu);
		mntmSelezioneLingua.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmSelezioneLingua);

		JMenuItem mntmVerificaAggiornamento = new JMenuItem(FacileParam.loadLanguage("mntmVerificaAggiornamento"));
		mntmVerificaAggiornamento.setVisible(false);
		mntmVerificaAggiornamento.setBackground(SystemColor.menu);
		mntmVerificaAggiornamento.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmVerificaAggiornamento);

		mntmEsci = new JMenuItem(FacileParam.loadLanguage("mntmEsci"));
		mntmEsci.addActionListener(this);
		mntmEsci.setBackground(SystemColor.menu);
		mntmEsci.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmEsci);

		// With a null layout every component is placed by its setBounds call. The coordinates
		// assume the 800 by 600 frame, which setResizable(false) keeps fixed.
		frmFacileWinEN.getContentPane().setLayout(null);
		btnIndietro = new JButton(FacileParam.loadLanguage("btnIndietro"));
		btnIndietro.addActionListener(this);
		btnIndietro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnIndietro.setBounds(258, 487, 105, 52);
		frmFacileWinEN.getContentPane().add(btnIndietro);

		// Host panel for the current page. Its layout is also null, so each added page keeps
		// whatever bounds it sets on itself.
		pnlTab = new JPanel();
		pnlTab.setName("PANEL1");
		pnlTab.setBackground(new Color(72, 209, 204));
		pnlTab.setBounds(10, 11, 774, 465);
		frmFacileWinEN.getContentPane().add(pnlTab);
		pnlTab.setLayout(null);

		btnAvanti = new JButton(FacileParam.loadLanguage("btnAvanti"));
		btnAvanti.addActionListener(this);
		btnAvanti.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnAvanti.setBounds(440, 487, 105, 52);
		frmFacileWinEN.getContentPane().add(btnAvanti);

		btnHome = new JButton(FacileParam.loadLanguage("btnHome"));
		btnHome.addActionListener(this);
		btnHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnHome.setBounds(10, 487, 163, 52);
		frmFacileWinEN.getContentPane().add(btnHome);

		btnEsci = new JButton(FacileParam.loadLanguage("btnEsci"));
		btnEsci.addActionListener(this);
		btnEsci.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnEsci.setBounds(679, 487, 105, 52);
		frmFacileWinEN.getContentPane().add(btnEsci);

		// Each page gets this window as its event handler, so every page event arrives in
		// executeEvent.
		tabIntro = new FacileIntroEN();
		tabIntro.setFacileEventHandler(this);
		tabConnectionType = new FacileConnectionTypeEN();
		tabConnectionType.setFacileEventHandler(this);
		
		tabConnectionMode = new FacileConnectionModeEN();
		tabConnectionMode.setFacileEventHandler(this);
		tabConnectionRicMan = new FacileConnectionRicManEN();
		tabConnectionRicMan.setFacileEventHandler(this);
		tabMenuLoadTest = new FacileMenuLoadTestEN();
		tabMenuLoadTest.setFacileEventHandler(this);
		tabMenuSaveSend = new FacileMenuSaveSendEN();
		tabMenuSaveSend.setFacileEventHandler(this);
		tabCfg1 = new FacileCfg1EN();
		tabCfg1.setFacileEventHandler(this);
		tabCfg2 = new FacileCfg2EN();
		tabCfg2.setFacileEventHandler(this);
		tabCfg3 = new FacileCfg3EN();
		tabCfg3.setFacileEventHandler(this);
		tabCfg4 = new FacileCfg4EN();
		tabCfg4.setFacileEventHandler(this);
		tabTest = new FacileTestEN(fapp, frmFacileWinEN);
		tabTest.setFacileEventHandler(this);
		// Starts offline with no previous page. setFacilePageIntro below goes through
		// setFacilePage, which sets ultimaPaginaValida back to true and stores the still-null
		// currPage in ultimaPagina.
		fapp.isOffline = true;
		fapp.ultimaPaginaValida = false;
		// Not started here. setFacilePageTest resets the delays and starts it when the test page
		// is entered.
		tmr = new Timer(100, this);
		setFacilePageIntro();
	}

	public JButton getBtnIndietro() {
		return btnIndietro;
	}

	public JPanel getPanel() {
		return pnlTab;
	}

	public JButton getBtnAvanti() {
		return btnAvanti;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public JMenu getMnAzioni() {
		return mnAzioni;
	}

	public JMenuItem getMntmSelezioneLingua() {
		return mntmSelezioneLingua;
	}

	public JMenuItem getMntmEsci() {
		return mntmEsci;
	}

	/**
	 * Maps each page event to a page change or a device or file action. Events without a matching
	 * branch do nothing.
	 */
	public void executeEvent(FacileEventsEnum ev) {
		if (ev == FacileEventsEnum.FacileEvCfg)
			setFacilePageConnectionType();
		else if (ev == FacileEventsEnum.FacileEvFWupd)
			setFacilePageFWupdate();
		else if (ev == FacileEventsEnum.FacileEvUSB)
			setFacilePageConnectionMode();
		else if (ev == FacileEventsEnum.FacileEvOffline) {
			// Choosing offline clears the online state before the menu page reads it through
			// setOffline.
			fapp.isOffline = true;
			setFacilePageMenuLoadTest();
		} else if (ev == FacileEventsEnum.FacileEvRicercaAutomatica) {

		} else if (ev == FacileEventsEnum.FacileEvRicercaManuale) {
			// Leaving ConnectionMode for the manual search marks the session as online, as Next does.
			fapp.isOffline = false;
			setFacilePageConnectionRicMan();
		} else if (ev == FacileEventsEnum.FacileEvRicercaManualeAggiorna)
			aggiornaFacilePageConnectionRicMan();
		else if (ev == FacileEventsEnum.FacileEvCfgDefault) {
			// Factory values overwrite fapp.param before Cfg1's initPage reads them, so the wizard
			// starts from defaults.
			fapp.param.setFactoryDefault();
			setFacilePageCfg1();
		} else if (ev == FacileEventsEnum.FacileEvGoCfgStart) {
			setFacilePageMenuLoadTest();
		} else if (ev == FacileEventsEnum.FacileEvFwStart) {

		} else if (ev == FacileEventsEnum.FacileEvRicercaManualeStart) {
			startRicercaManuale();
		} else if (ev == FacileEventsEnum.FacileEvLoadFile)
			startLoadFile();
		else if (ev == FacileEventsEnum.FacileEvSaveFile)
			startSaveFile();
		else if (ev == FacileEventsEnum.FacileEvSendDev) {
			// The wizard moves to the test page only when every write succeeded. On failure it
			// stays on the current page after sendCfgToDev's error dialog.
			if (sendCfgToDev())
				setFacilePageTest();
		} else if (ev == FacileEventsEnum.FacileEvLoadDev) {
			if (readCfgFromDev()) {

			}
			// Cfg1 is shown whether or not the read succeeded. After a failure, fapp.param holds
			// whatever fields were decoded before the failing step.
			setFacilePageCfg1();
		} else if (ev == FacileEventsEnum.FacileEvTest) {
			setFacilePageTest();
		} else if (ev == FacileEventsEnum.FacileEvReadRTC) {
			readRTC();
		} else if (ev == FacileEventsEnum.FacileEvWriteRTC) {
			writeRTC(false);
		} else if (ev == FacileEventsEnum.FacileEvSyncWriteRTC)
			writeRTC(true);
	}

	/**
	 * Sources are compared by identity. Anything that is not a button or one of the two listened
	 * menu items is treated as the timer.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnHome) {
			// Home can be pressed on the test page, so polling is stopped and its open link closed
			// before leaving.
			endTestTimer();
			setFacilePageIntro();
		} else if (e.getSource() == btnAvanti) {
			// Next acts only on the pages listed here. On other pages it is disabled by the page
			// setters, and a press would change nothing.
			if (currPage == FacilePagesEnum.FacilePageIntro)
				setFacilePageConnectionType();			
			else if (currPage == FacilePagesEnum.FacilePageCfg1) {
				// Each Cfg page writes its fields into fapp.param before leaving, so the next
				// page's initPage and any later save or send see the edits.
				tabCfg1.savePage(fapp.param);
				setFacilePageCfg2();
			} else if (currPage == FacilePagesEnum.FacilePageCfg2) {
				tabCfg2.savePage(fapp.param);
				setFacilePageCfg3();
			} else if (currPage == FacilePagesEnum.FacilePageCfg3) {
				tabCfg3.savePage(fapp.param);
				setFacilePageCfg4();
			} else if (currPage == FacilePagesEnum.FacilePageCfg4) {
				tabCfg4.savePage(fapp.param);
				setFacilePageMenuSaveSend();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionMode) {		
				fapp.isOffline = false;		
				setFacilePageConnectionRicMan();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan) {		
				fapp.isOffline = false;		
				setFacilePageMenuLoadTest();
			}
		} else if (e.getSource() == btnIndietro) {
			// Back mostly retraces Next, but MenuLoadTest returns to ConnectionType rather than to
			// the connection pages, and leaving Cfg1 or the test page ends at MenuLoadTest.
			if (currPage == FacilePagesEnum.FacilePageFWupdCfg) 
				setFacilePageIntro();
			else if (currPage == FacilePagesEnum.FacilePageFWupdate) 
				setFacilePageFWupdCfg();
			else if (currPage == FacilePagesEnum.FacilePageConnectionType) 
				setFacilePageIntro();
			else if (currPage == FacilePagesEnum.FacilePageConnectionMode)
				setFacilePageConnectionType();
			else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan)
				setFacilePageConnectionMode();
			else if (currPage == FacilePagesEnum.FacilePageMenuLoadTest)
				setFacilePageConnectionType();
			else if (currPage == FacilePagesEnum.FacilePageCfg1) {
				// Going back still saves the page, so edits on Cfg1 to Cfg4 are kept in either
				// direction.
				tabCfg1.savePage(fapp.param);
				setFacilePageMenuLoadTest();
			} else if (currPage == FacilePagesEnum.FacilePageCfg2) {
				tabCfg2.savePage(fapp.param);
				setFacilePageCfg1();
			} else if (currPage == FacilePagesEnum.FacilePageCfg3) {
				tabCfg3.savePage(fapp.param);
				setFacilePageCfg2();
			} else if (currPage == FacilePagesEnum.FacilePageCfg4) {
				tabCfg4.savePage(fapp.param);
				setFacilePageCfg3();
			} else if (currPage == FacilePagesEnum.FacilePageMenuSaveSend)
				setFacilePageCfg4();
			else if (currPage == FacilePagesEnum.FacilePageTest) {
				endTestTimer();
				setFacilePageMenuLoadTest();
			}
		} else if (e.getSource() == btnEsci)
			startEsci();
		else if (e.getSource() == mntmEsci) {
			startEsci();
		} else if (e.getSource() == mntmSelezioneLingua) {
			// The dialog's result is read as soon as setVisible returns, and the dialog is
			// disposed in both outcomes.
			FacileLangEN fd = new FacileLangEN();
			fd.showCentered(frmFacileWinEN.getBounds());
			fd.setVisible(true);
			if (fd.isOk()) {
				// Before the frame is disposed, polling is stopped and the test link closed.
				// ended=false with changeLang=true tells the owning thread the window closed for a
				// language change, the opposite pair to startEsci.
				endTestTimer();
				fapp.lang = fd.getLang();
				fapp.saveAppIni();
				frmFacileWinEN.setVisible(false);
				frmFacileWinEN.dispose();
				fth.ended = false;
				fth.changeLang = true;
			}
			fd.dispose();
		} else {
			// The timer is one-shot, so each poll must start it again. It is restarted only while
			// the test page is current, whatever readTestFromDev returned, so one poll finishes
			// before the next is scheduled.
			tmr.stop();
			if (currPage == FacilePagesEnum.FacilePageTest) {
				readTestFromDev();
				tmr.start();
			}
		}
	}

	protected JButton getBtnHome() {
		return btnHome;
	}

	protected JButton getBtnEsci() {
		return btnEsci;
	}

	/**
	 * Records the page being left in fapp.ultimaPagina, then replaces the panel's only child with
	 * c.
	 */
	protected void setFacilePage(final FacilePagesEnum p, Component c) {
		fapp.ultimaPagina = currPage;
		fapp.ultimaPaginaValida = true;
		currPage = p;
		pnlTab.removeAll();
		pnlTab.add(c);
		pnlTab.repaint();
		// Hiding, pausing 50 ms and showing again refreshes the panel with its new child. The
		// pause blocks the calling thread, which for button and page events is the Swing event
		// thread. An interrupt is only printed, and the panel is still shown.
		pnlTab.setVisible(false);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pnlTab.setVisible(true);
	}

	/**
	 * Intro is the first page: Home and Back are disabled, and Next leads to ConnectionType.
	 */
	protected void setFacilePageIntro() {
		setFacilePage(FacilePagesEnum.FacilePageIntro, tabIntro);
		btnHome.setEnabled(false);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(false);
	}

	protected void setFacilePageFWupdCfg() {		
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	/**
	 * Next is disabled here, so this page is left through its own events or through Back or Home.
	 */
	protected void setFacilePageConnectionType() {
		setFacilePage(FacilePagesEnum.FacilePageConnectionType, tabConnectionType);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageFWupdate() {		
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	/**
	 * All three buttons are enabled. Next marks the session online and opens the manual port
	 * search.
	 */
	protected void setFacilePageConnectionMode() {
		setFacilePage(FacilePagesEnum.FacilePageConnectionMode, tabConnectionMode);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	/**
	 * The port list is refreshed from fapp every time the page is entered, before the page is
	 * shown.
	 */
	protected void setFacilePageConnectionRicMan() {
		tabConnectionRicMan.setSerialPorts(fapp.facileGetCommPorts());
		setFacilePage(FacilePagesEnum.FacilePageConnectionRicMan, tabConnectionRicMan);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	/**
	 * Refreshes the port list without changing page or button states.
	 */
	protected void aggiornaFacilePageConnectionRicMan() {
		tabConnectionRicMan.setSerialPorts(fapp.facileGetCommPorts());
	}

	/**
	 * The page is told the current mode before it is shown, so it matches whether the session went
	 * offline or through a connection.
	 */
	protected void setFacilePageMenuLoadTest() {		
		tabMenuLoadTest.setOffline(fapp.isOffline);
		setFacilePage(FacilePagesEnum.FacilePageMenuLoadTest, tabMenuLoadTest);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	/**
	 * initPage reloads from fapp.param on every entry, so values from defaults, a loaded file or a
	 * device read appear here.
	 */
	protected void setFacilePageCfg1() {
		tabCfg1.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg1, tabCfg1);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg2() {
		tabCfg2.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg2, tabCfg2);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg3() {
		tabCfg3.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg3, tabCfg3);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	/**
	 * When online, readRTC runs before the page is shown. It opens and closes its own link and
	 * shows a result dialog before Cfg4 appears.
	 */
	protected void setFacilePageCfg4() {
		tabCfg4.initPage(fapp.param);
		tabCfg4.setOffline(fapp.isOffline);
		if (!fapp.isOffline)
			readRTC();
		setFacilePage(FacilePagesEnum.FacilePageCfg4, tabCfg4);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	/**
	 * All four Cfg pages are stored into fapp.param again, so the save and send actions on this
	 * page use what those pages currently hold.
	 */
	protected void setFacilePageMenuSaveSend() {
		tabCfg1.savePage(fapp.param);
		tabCfg2.savePage(fapp.param);
		tabCfg3.savePage(fapp.param);
		tabCfg4.savePage(fapp.param);
		tabMenuSaveSend.setOffline(fapp.isOffline);
		setFacilePage(FacilePagesEnum.FacilePageMenuSaveSend, tabMenuSaveSend);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	/**
	 * The display is reset, the progress bar set to 10 and the serial settings shown. The one-shot
	 * timer then fires about 5 ms later, which starts the first poll through actionPerformed.
	 */
	protected void setFacilePageTest() {
		tabTest.setNessunValore();
		tabTest.setPbar(10);
		tabTest.setCommString(
				String.format("%s Baud %s 8bit %s Stopbit", 
				fapp.getBaudString(), 
				fapp.getParityString(), 
				fapp.getStopBitsString()));
		setFacilePage(FacilePagesEnum.FacilePageTest, tabTest);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);			
		tmr.setInitialDelay(5);
		tmr.setDelay(10);
		tmr.setRepeats(false);
		tmr.start();
	}

	public void facileShow() {
		frmFacileWinEN.setVisible(true);
	}

	public boolean isFacileShowed() {
		return frmFacileWinEN.isVisible();
	}

	/**
	 * Exits only when the first option is chosen (index 0). The second option, or closing the
	 * dialog (which returns -1), leaves the window open.
	 */
	private void startEsci() {
		Object[] options = { FacileParam.loadLanguage("boxYesUscita"), FacileParam.loadLanguage("boxNoUscita") };
		int n = JOptionPane.showOptionDialog(frmFacileWinEN,
				FacileParam.loadLanguage("boxTextUscita"),
				FacileParam.loadLanguage("boxTitleUscita"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[0]);
		if (n == 0) {
			// The test link is closed before disposing. ended=true with changeLang=false tells the
			// owning thread this was a real exit.
			endTestTimer();
			frmFacileWinEN.setVisible(false);
			frmFacileWinEN.dispose();
			fth.ended = true;
			fth.changeLang = false;
		}
	}
	
	private void startFwUpdateUSBdisk() {
		Object[] options = { "SI", "ANNULLA"  };
		int n = JOptionPane.showOptionDialog(frmFacileWinEN,
				"INSERT THE USB KEY TO BE USED FOR UPDATING THE FIRMWARE",
				"FACILE",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);
		if (n==0) {
			Object[] options2 = { "CONFERMA", "ANNULLA"  };
			n = JOptionPane.showOptionDialog(frmFacileWinEN,
					"ALL DATA WILL BE LOST THE USB KEY, SURE TO CONTINUE?",
					"FACILE",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					options2,
					options2[1]);
			if (n==0) {
				JFileChooser f = new JFileChooser();
				f.setFileSelectionMode(JFileChooser.FILES_ONLY);
				f.setFileFilter(new FileNameExtensionFilter("FACILE FIRMWARE UPDATE", ".FFW"));
				f.setMultiSelectionEnabled(false);
				if(f.showOpenDialog(frmFacileWinEN) == JFileChooser.APPROVE_OPTION) { 			
					File fn = f.getSelectedFile();
					Object[] option = { "CONTINUA"  };
					if(!fn.isFile() || !fn.exists()) {
						n = JOptionPane.showOptionDialog(frmFacileWinEN,
								"ERRORE : IL FILE NON ESISTE",
								"FACILE",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.ERROR_MESSAGE,
								null,
								option,
								option[0]);
					} else {
						Object[] disks = { "DISCO A" , "DISCO B" };
				        String diskSel = (String)JOptionPane.showInputDialog(frmFacileWinEN,
				        		"SELEZIONARE IL DISCO RIMOVIBILE DA UTILIZZARE PER L'AGGIORNAMENTO FIRMWARE",
				        		"FACILE",
				        		JOptionPane.QUESTION_MESSAGE,
					            null,
					            disks,
					            disks[0]);
				        
				        n = JOptionPane.showOptionDialog(frmFacileWinEN,
								String.format("SICURI DI SELEZIONARE IL DISCO %s", diskSel),
								"FACILE",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[1]);
						if (n==0) {
									n = JOptionPane.showOptionDialog(frmFacileWinEN,
											"CHIAVETTA USB CREATA CON SUCCESSO",
											"FACILE",
											JOptionPane.YES_NO_OPTION,
											JOptionPane.INFORMATION_MESSAGE,
										null,
										option,
										option[0]);
						}								
					}	
				}			     
			}
		}
	}
	
	/**
	 * Probes the chosen port with fixed settings: address 1, comBaud 3, comParity 0, comStopBits
	 * 1. These overwrite earlier values until a later send adopts the device's settings. fw_read
	 * is read after checkConnected returns.
	 */
	private void startRicercaManuale() {
		String com;
		Object[] options = {FacileParam.loadLanguage("boxTextConnectedBtn")};
		com = tabConnectionRicMan.getSelectedComPort();
		fapp.modbusAddr = 1;
		fapp.comBaud = 3;
		fapp.comParity = 0;
		fapp.comStopBits = 1;
		if (fapp.checkConnected(com)) {
			// -1 means a reply from a device that is not accepted. Nothing else happens, and the
			// user stays on the search page.
			if (fapp.fw_read == -1) {
				JOptionPane.showOptionDialog(frmFacileWinEN,
						FacileParam.loadLanguage("boxWrongDevice"),
						FacileParam.loadLanguage("boxWrongDeviceTitle"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
			} else if ((fapp.fw_read >= 0) && (fapp.fw_read < 10)) {						
				// The version is split into digits: fw_read 7 gives 7/100=0, 7%100/10=0 and
				// 7%10=7, shown as "0.0.7". In this accepted range of 0 to 9 the first two digits
				// are always 0.
				frmFacileWinEN.setTitle(String.format("003 v1.0.0 FW: %d.%d.%d", 
						fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10));
				JOptionPane.showOptionDialog(frmFacileWinEN,
						FacileParam.loadLanguage("boxTextConnected"),
						FacileParam.loadLanguage("boxTitleConnected"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
				setFacilePageMenuLoadTest();
			} else {
				JOptionPane.showOptionDialog(frmFacileWinEN,
						String.format("DEVICE CONNECTED WITH FIRMWARE VERSION %d.%d.%d INCOMPATIBLE WITH THIS SOFTWARE",
								fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10),
						FacileParam.loadLanguage("boxAppTitle"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
				setFacilePageMenuLoadTest();
			}
		} else {
			// No answer on the port: the error is shown and the page is left as it is.
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxTextError"),
					FacileParam.loadLanguage("boxTitleError"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE,
					null,
					options,
					options[0]);
		}
	}

	/**
	 * Opens a configuration file. The "TXT" filter matches the extension in either case.
	 */
	private void startLoadFile() {
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("CONFIGURATION FILE", "TXT"));
		f.setMultiSelectionEnabled(false);
		if(f.showOpenDialog(frmFacileWinEN) == JFileChooser.APPROVE_OPTION) { 			
			File fn = f.getSelectedFile();
			Object[] option = {FacileParam.loadLanguage("boxLoadFileBtnText")};
			// A name typed into the chooser may not exist, so the file is checked before
			// fapp.loadCfg runs.
			if(!fn.isFile() || !fn.exists()) 
				JOptionPane.showOptionDialog(frmFacileWinEN,
						FacileParam.loadLanguage("boxLoadFileError3"),
						FacileParam.loadLanguage("boxLoadFileTitle"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						option,
						option[0]);
			else {
				// On success Cfg1 shows the loaded values through initPage. On failure fapp.param
				// holds whatever loadCfg left in it.
				if (fapp.loadCfg(fn.getAbsolutePath())) {
					setFacilePageCfg1();
				} else
					JOptionPane.showOptionDialog(frmFacileWinEN,
							FacileParam.loadLanguage("boxLoadFileError1"),
							FacileParam.loadLanguage("boxLoadFileTitle"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE,
							null,
							option,
							option[0]);
			}
		}
	}

	/**
	 * Saves fapp.param to a file through fapp.saveCfg. Only errors are reported; a successful save
	 * shows nothing.
	 */
	private void startSaveFile() {
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("CONFIGURATION FILE", "TXT"));
		f.setMultiSelectionEnabled(false);
		if(f.showSaveDialog(frmFacileWinEN) == JFileChooser.APPROVE_OPTION) { 
			File fn = f.getSelectedFile();
			String path = fn.getAbsolutePath();
			String extension = ".TXT";
			// The check ignores case: "cfg.txt" and "cfg.TXT" are kept as they are.
			if (!path.toUpperCase().endsWith(extension))
				fn = new File(path + extension);
			boolean toSave = false;
			Object[] option2 = {FacileParam.loadLanguage("boxSaveFileContinue")};
			// An existing file is overwritten only if the first option is chosen. The default
			// option is cancel, and closing the dialog also returns -1, so nothing is saved.
			if (fn.exists()) {
				Object[] options = {FacileParam.loadLanguage("boxSaveFileOK"),
						FacileParam.loadLanguage("boxSaveFileCancel")};
				int n = JOptionPane.showOptionDialog(frmFacileWinEN,
						FacileParam.loadLanguage("boxSaveFileQuestion"),
						FacileParam.loadLanguage("boxSaveFileTitle"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,
						options,
						options[1]);
				if (n == 0)
					toSave = true;
			} else
				toSave = true;
			if (toSave) {
				if (!fapp.saveCfg(fn.getAbsolutePath())) {
					JOptionPane.showOptionDialog(frmFacileWinEN,
							FacileParam.loadLanguage("boxSaveFileError"),
							FacileParam.loadLanguage("boxSaveFileTitle"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE,
							null,
							option2,
							option2[0]);
				}
			}
		}
	}

	/**
	 * Sends fapp.param in a fixed sequence: 11 registers from 100, 29 registers from 111, then 2
	 * written to register 2000. Any failed step skips the rest. After the user dismisses the
	 * confirmation, 1 is written to register 2000, and the new serial settings are adopted.
	 */
	private boolean sendCfgToDev() {
		boolean ok = false;
		byte[] reply = null;
		if (fapp.modbus_open()) {
			int[] values = new int[11];
			// Bit layout of register 100, reversed by readCfgFromDev: aout_mode in bit 0,
			// aout_type from bit 1 (mask 0x1E), flags in bits 5 to 11, alarm mode in bits 12 and
			// 13, man in bit 14. For example mode 1, type 3 and ur true give 1+6+32=39. Fields are
			// added, not masked, so a value too wide for its field spills into the next one.
			values[0] = 				
					(fapp.param.aout_mode * 1) +
					(fapp.param.aout_type * 2) +
					(fapp.param.getBooleanToInt(fapp.param.af_aout_ur) * 32) +
					(fapp.param.getBooleanToInt(fapp.param.af_aout_or) * 64) +
					(fapp.param.getBooleanToInt(fapp.param.af_aout_hw) * 128) +
					(fapp.param.getBooleanToInt(fapp.param.af_aout_log) * 256) +
					(fapp.param.getBooleanToInt(fapp.param.af_aout_rtc) * 512) +
					(fapp.param.getBooleanToInt(fapp.param.af_aout_eeprom) * 1024) +
					(fapp.param.getBooleanToInt(fapp.param.af_aout_alarm_en) * 2048) +
					(fapp.param.af_aout_alarm_mode * 4096) +
					(fapp.param.getBooleanToInt(fapp.param.af_aout_man) * 16384);
			// Each float takes two registers at the given index, so floats sit at 1, 3, 5 and 9,
			// with the integers outSS and outSE between them at 7 and 8.
			fapp.float_to_modbus_lsw(values, 1, fapp.param.ct);
			fapp.float_to_modbus_lsw(values, 3, fapp.param.inSS);
			fapp.float_to_modbus_lsw(values, 5, fapp.param.inSE);
			values[7] = fapp.param.outSS;
			values[8] = fapp.param.outSE;
			fapp.float_to_modbus_lsw(values, 9, fapp.param.dh);
			// 100+11=111, so the second write starts right after this block. Together they cover
			// registers 100 to 139 with no gap.
			reply = fapp.modbus_write_multiple_register(100, values);
			if (reply != null) {
				
				values = new int[29];
				// dout_def is in bit 0, the flags in bits 1 to 8 and af_dout_state in bit 10. Bit
				// 9 is left clear here and ignored on read.
				values[0] = 				
						(fapp.param.dout_def * 1) +
						(fapp.param.getBooleanToInt(fapp.param.af_dout_ur) * 2) +
						(fapp.param.getBooleanToInt(fapp.param.af_dout_or) * 4) +
						(fapp.param.getBooleanToInt(fapp.param.af_dout_hw) * 8) +
						(fapp.param.getBooleanToInt(fapp.param.af_dout_log) * 16) +
						(fapp.param.getBooleanToInt(fapp.param.af_dout_rtc) * 32) +
						(fapp.param.getBooleanToInt(fapp.param.af_dout_eeprom) * 64) +
						(fapp.param.getBooleanToInt(fapp.param.af_dout_alarm_en) * 128) +
						(fapp.param.getBooleanToInt(fapp.param.pulse_dout_en) * 256) +						
						(fapp.param.af_dout_state * 1024);
				fapp.float_to_modbus_lsw(values, 1, fapp.param.af_aout_alarm_th1);
				fapp.float_to_modbus_lsw(values, 3, fapp.param.af_aout_alarm_th2);
				fapp.float_to_modbus_lsw(values, 5, fapp.param.af_aout_alarm_hyst);
				// Address in the high byte, parity in bits 0 and 1, stop bits in bit 2. Address 5,
				// parity 2 and stop bits 1 give 1280+2+4=1286.
				values[7] = 
						(fapp.param.mbAddr * 256) +
						(fapp.param.mbParity * 1) +
						(fapp.param.mbStopBits * 4);
				values[8] = fapp.param.mbBaud;
				values[9] = fapp.param.log_en;
				values[10] = fapp.param.log_tc;
				// The log file name takes the 8 registers at indexes 11 to 18, and the floats
				// follow from index 19.
				fapp.modbus_string_write(values, 11, fapp.param.log_filename, 8);
				fapp.float_to_modbus_lsw(values, 19, fapp.param.coeff_rms);
				fapp.float_to_modbus_lsw(values, 21, fapp.param.coeff_avg);
				fapp.float_to_modbus_lsw(values, 23, fapp.param.cutoff_v);
				fapp.float_to_modbus_lsw(values, 25, fapp.param.cutoff_i);
				fapp.float_to_modbus_lsw(values, 27, fapp.param.cutoff_p);	
				reply = fapp.modbus_write_multiple_register(111, values);
				if (reply != null) {
					reply = fapp.modbus_write_single_register(2000, 2);
					if (reply != null)
						ok = true;
				}
			}								
		}
		// Reached with ok false when the open, either block write or the first register 2000 write
		// failed.
		Object[] options3 = {FacileParam.loadLanguage("boxTextConfChangeBtn")};
		if (ok) {
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxTextConfChange"),
					FacileParam.loadLanguage("boxTitleConfChange"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					options3,
					options3[0]);
			// Runs only after the user dismisses the dialog. The link is closed right after,
			// whether or not this write got a reply.
			reply = fapp.modbus_write_single_register(2000, 1);
			fapp.modbus_close();
			if (reply != null) {
				ok = true;
				try {
					// The 2.5 s wait runs on the calling thread and blocks the window. Then the
					// settings just sent become the ones fapp uses to open later connections.
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				fapp.modbusAddr = fapp.param.mbAddr;
				fapp.comBaud = fapp.param.mbBaud;
				fapp.comParity = fapp.param.mbParity;
				fapp.comStopBits = fapp.param.mbStopBits;
			} else {
				ok = false;
				fapp.modbus_close();
				JOptionPane.showOptionDialog(frmFacileWinEN,
						"ERROR: UNABLE TO COMMUNICATE WITH THE DEVICE",
						"FACILE",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						options3,
						options3[0]);
			}
			return ok;	
		} else {
			fapp.modbus_close();
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxTextErrorComm"),
					FacileParam.loadLanguage("boxTitleErrorCommTitle"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE,
					null,
					options3,
					options3[0]);
			return ok;
		}
	}

	/**
	 * Reverses sendCfgToDev's layout: each field is masked and divided by its lowest bit. Register
	 * 100 = 39 gives 39&1=1 for aout_mode, (39&0x1E)/2=3 for aout_type and (39&0x20)/32=1 for ur.
	 */
	private boolean readCfgFromDev() {
		boolean ok = false;
		if (fapp.modbus_open()) {
			int[] values = fapp.modbus_read_holding_register(100, 11);
			if (values != null) {
				fapp.param.aout_mode 			= (values[0] & 0x00000001) / 1;
				fapp.param.aout_type 			= (values[0] & 0x0000001E) / 2;
				fapp.param.af_aout_ur 			= fapp.param.setBooleanToInt((values[0] & 0x00000020) / 32);
				fapp.param.af_aout_or 			= fapp.param.setBooleanToInt((values[0] & 0x00000040) / 64);
				fapp.param.af_aout_hw 			= fapp.param.setBooleanToInt((values[0] & 0x00000080) / 128);
				fapp.param.af_aout_log 			= fapp.param.setBooleanToInt((values[0] & 0x00000100) / 256);
				fapp.param.af_aout_rtc 			= fapp.param.setBooleanToInt((values[0] & 0x00000200) / 512);
				fapp.param.af_aout_eeprom 		= fapp.param.setBooleanToInt((values[0] & 0x00000400) / 1024);
				fapp.param.af_aout_alarm_en 	= fapp.param.setBooleanToInt((values[0] & 0x00000800) / 2048);
				fapp.param.af_aout_alarm_mode 	= (values[0] & 0x00003000) / 4096;
				fapp.param.af_aout_man 			= fapp.param.setBooleanToInt((values[0] & 0x00004000) / 16384);
				fapp.param.ct  					= fapp.modbus_lsw_to_float(values, 1);
				fapp.param.inSS 				= fapp.modbus_lsw_to_float(values, 3);
				fapp.param.inSE 				= fapp.modbus_lsw_to_float(values, 5);
				fapp.param.outSS 				= values[7]; 
				fapp.param.outSE 				= values[8];
				fapp.param.dh 					= fapp.modbus_lsw_to_float(values, 9);
				
				// If this second read fails, ok stays false, but the fields from register 100
				// onwards are already overwritten in fapp.param.
				values = fapp.modbus_read_holding_register(111, 29);
				if (values != null) {		
					fapp.param.dout_def			 			= (values[0] & 0x00000001) / 1;
					fapp.param.af_dout_ur 					= fapp.param.setBooleanToInt((values[0] & 0x00000002) / 2);
					fapp.param.af_dout_or 					= fapp.param.setBooleanToInt((values[0] & 0x00000004) / 4);
					fapp.param.af_dout_hw 					= fapp.param.setBooleanToInt((values[0] & 0x00000008) / 8);
					fapp.param.af_dout_log 					= fapp.param.setBooleanToInt((values[0] & 0x00000010) / 16);
					fapp.param.af_dout_rtc 					= fapp.param.setBooleanToInt((values[0] & 0x00000020) / 32);
					fapp.param.af_dout_eeprom 				= fapp.param.setBooleanToInt((values[0] & 0x00000040) / 64);
					fapp.param.af_dout_alarm_en 			= fapp.param.setBooleanToInt((values[0] & 0x00000080) / 128);
					fapp.param.pulse_dout_en 				= fapp.param.setBooleanToInt((values[0] & 0x00000100) / 256);	
					fapp.param.af_dout_state				= (values[0] & 0x00000400) / 1024;

					fapp.param.af_aout_alarm_th1  					= fapp.modbus_lsw_to_float(values, 1);
					fapp.param.af_aout_alarm_th2 					= fapp.modbus_lsw_to_float(values, 3);
					fapp.param.af_aout_alarm_hyst 					= fapp.modbus_lsw_to_float(values, 5);
					// Register 118 = 1286 gives (1286&0xFF00)/256=5 for the address, 1286&3=2 for
					// parity and (1286&4)/4=1 for stop bits.
					fapp.param.mbAddr 						= (values[7] & 0x0000FF00) / 256;
					fapp.param.mbParity 					= (values[7] & 0x00000003) / 1;
					fapp.param.mbStopBits 					= (values[7] & 0x00000004) / 4; 
					fapp.param.mbBaud 						= values[8];
					fapp.param.log_en 						= values[9];
					fapp.param.log_tc 						= values[10];
					fapp.param.log_filename 			    = fapp.modbus_string_read(values, 11, 8);
					fapp.param.coeff_rms  						= fapp.modbus_lsw_to_float(values, 19);
					fapp.param.coeff_avg 						= fapp.modbus_lsw_to_float(values, 21);
					fapp.param.cutoff_v 						= fapp.modbus_lsw_to_float(values, 23);
					fapp.param.cutoff_i 						= fapp.modbus_lsw_to_float(values, 25);
					fapp.param.cutoff_p 						= fapp.modbus_lsw_to_float(values, 27);
					ok = true;
				}								
			}					
		}
		// Close is called whether or not the open succeeded, and one result dialog is shown in
		// either case.
		fapp.modbus_close();
		Object[] options3 = { FacileParam.loadLanguage("boxAppContinue")};
		if (ok) {
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxTextReadConfOK"),
					FacileParam.loadLanguage("boxTitleReadConfOK"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					options3,
					options3[0]);
		} else {
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxTextReadConfERR"),
					FacileParam.loadLanguage("boxTitleReadConfERR"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE,
					null,
					options3,
					options3[0]);
		}
		return ok;
	}

	/**
	 * One poll of the test page. It reuses the link if an earlier poll opened it, reads 76
	 * registers from 0 into the page, then sends at most one pending write. It returns false and
	 * flags no communication when the open, read or write fails.
	 */
	private boolean readTestFromDev() {
		byte[] reply = null;
		boolean ok = false;

		ok=false;
		if (mbOpened)
			ok=true;
		else if (fapp.modbus_open()) {
			mbOpened = true;
			ok=true;
		}		
		if (ok) {			
			// ok now depends only on this read. A failed poll leaves mbOpened true, so the next
			// poll uses the same link without reopening it.
			int[] values = fapp.modbus_read_holding_register(0, 76);
			ok = values != null;
			if (values != null) {
				try {
					// The unit ID is built from two registers in long arithmetic: values[2]=1 and
					// values[3]=2 give 65538, and values[2]=65535 gives a result above the int
					// range without overflow.
					tabTest.setCommString(
							String.format("%s Baud %s 8bit %s Stopbit - UnitID = %d - FW = %d.%d.%d", 
							fapp.getBaudString(), 
							fapp.getParityString(), 
							fapp.getStopBitsString(), 
							values[2] * 65536L + values[3], 
							fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10));	
					tabTest.addCommString("\n" + FacileParam.getFileTar(values[72], values[73], values[74]));
					tabTest.setNoCommunication(false);
					tabTest.setValori(values);
					tabTest.avanzamento();
				
					// A pending write is taken once per poll and cleared before sending, so a
					// failed write is not retried on the next poll.
					if (tabTest.getWritePending() == 1) {						
						int m = tabTest.getWriteSource();
						float v = tabTest.getWriteValue();
						tabTest.resetWritePending();					
						// m picks the target. 0 to 20 send v as a float pair at the first address
						// given, and 100 and 101 write v, truncated to an int, into registers 6
						// and 5. An unknown m leaves reply null, so the poll counts as failed.
						if (m == 0)
							reply = multipleWrite(v, 36, 228, 328);	
						else if (m == 1)
							reply = multipleWrite(v, 34, 226, 326);	
						else if (m == 2)
							reply = multipleWrite(v, 40, 232, 332);	
						else if (m == 3)
							reply = multipleWrite(v, 38, 230, 330);	
						else if (m == 4)
							reply = multipleWrite(v, 44, 236, 336);	
						else if (m == 5)
							reply = multipleWrite(v, 42, 234, 334);	
						else if (m == 6)
							reply = multipleWrite(v, 48, 240, 340);	
						else if (m == 7)
							reply = multipleWrite(v, 46, 238, 338);	
						else if (m == 8)
							reply = multipleWrite(v, 52, 244, 344);	
						else if (m == 9)						
							reply = multipleWrite(v, 50, 242, 342);	
						else if (m == 10)
							reply = multipleWrite(v, 56, 248, 348);	
						else if (m == 11)
							reply = multipleWrite(v, 54, 246, 346);	
						else if (m == 12)
							reply = multipleWrite(v, 60, 252, 352);					
						else if (m == 13)
							reply = multipleWrite(v, 58, 250, 350);	
						else if (m == 14)						
							reply = multipleWrite(v, 30, 222, 322);	
						else if (m == 15)						
							reply = multipleWrite(v, 32, 224, 324);	
						else if (m == 16)						
							reply = multipleWrite(v, 64, 256, 356);	
						else if (m == 17)						
							reply = multipleWrite(v, 62, 254, 354);
						else if (m == 18)		
							reply = multipleWrite(v, 24, 216, 316);
						else if (m == 19)		
							reply = multipleWrite(v, 26, 218, 316);
						else if (m == 20)		
							reply = multipleWrite(v, 28, 220, 316);
						else if (m == 100)
							reply = fapp.modbus_write_single_register(6, (int)v);									
						else if (m == 101)
							reply = fapp.modbus_write_single_register(5, (int)v);						
						
						if (reply != null) {
							ok = true;
						} else {
							ok = false;
						}
					} else {
						ok=true;
					}
					
				} catch (Exception e) {
				}
			}								
		}
		// Set on any failure. Success clears it again on the next poll through
		// setNoCommunication(false).
		if (!ok) {				
			tabTest.setNoCommunication(true);		
		}
		return ok;
	}

	/**
	 * Called before leaving the test page, on a language change and on exit. If polling never
	 * opened the link, only the timer is stopped.
	 */
	private void endTestTimer() {
		tmr.stop();
		if (mbOpened) {
			fapp.modbus_close();
			mbOpened = false;
		}
	}

	/**
	 * Reads six registers from 1000 into Cfg4, in the same order writeRTC sends them: year, month,
	 * day, hour, minute, second. It opens and closes its own link, so it is not meant for use
	 * while test polling holds one.
	 */
	private boolean readRTC() {
		boolean ok = false;
		if (fapp.modbus_open()) {
			int[] values = fapp.modbus_read_holding_register(1000, 6);
			if (values != null) {
				tabCfg4.setRTC(values);				
				ok = true;				
			}			
		}
		fapp.modbus_close();
		Object[] options3 = { FacileParam.loadLanguage("boxAppContinue")};
		if (ok) {
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxDTReadOK"),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					options3,
					options3[0]);
		} else {
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxDTReadNOK"),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE,
					null,
					options3,
					options3[0]);
		}
		return ok;
	}
	
	private boolean writeRTC(boolean sync) {
		boolean ok = false;
		if (fapp.modbus_open()) {
			byte[] reply = null;
			// With sync true the PC clock is sent, and the page is updated only if the device
			// answered. Otherwise the values typed on Cfg4 are sent.
			if (sync) {
				Calendar d = Calendar.getInstance();
				int[] regs = new int[6];
				regs[0] = d.get(Calendar.YEAR);
				// Calendar months start at 0, so March (2) is sent as 3. HOUR_OF_DAY gives the 0
				// to 23 hour.
				regs[1] = d.get(Calendar.MONTH) + 1;
				regs[2] = d.get(Calendar.DAY_OF_MONTH);
				regs[3] = d.get(Calendar.HOUR_OF_DAY);
				regs[4] = d.get(Calendar.MINUTE);
				regs[5] = d.get(Calendar.SECOND);
				reply = fapp.modbus_write_multiple_register(1000, regs);	
				if (reply != null) {
					tabCfg4.setRTC(regs);
				}			
			} else {
				// Sends the six values the Cfg4 page returns, without checking them, to the same
				// registers that readRTC reads.
				reply = fapp.modbus_write_multiple_register(1000, tabCfg4.getRTC());
			}
			if (reply != null) {
				ok = true;				
			}			
		}
		// Close is called whether or not the open succeeded, and the dialog reports the outcome of
		// this call only.
		fapp.modbus_close();
		Object[] options3 = { FacileParam.loadLanguage("boxAppContinue")};
		if (ok) {
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxDTWriteOK"),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					options3,
					options3[0]);
		} else {
			JOptionPane.showOptionDialog(frmFacileWinEN,
					FacileParam.loadLanguage("boxDTWriteNOK"),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE,
					null,
					options3,
					options3[0]);
		}
		return ok;
	}
	
	// only the direct register address is written; regswp and reg100 are not used
	private byte[] multipleWrite(float v, int regdir, int regswp, int reg100) {
		// v is packed into two registers by the same helper the configuration send uses. Callers
		// treat a null reply as a failed write.
		int[] values = new int[2];		
		fapp.float_to_modbus_lsw(values, 0, v);
		return fapp.modbus_write_multiple_register(regdir, values);
	}
}
