/*
 * Runs a fixed-size Swing wizard, with Italian labels, that configures and tests a device over
 * Modbus. One frame holds a content panel into which setFacilePage swaps one page component at a
 * time, plus Home, Back, Next and Exit buttons whose enabled state each page setter fixes.
 * Navigation reaches this class two ways: through actionPerformed for its own buttons, menu items
 * and timer, and through executeEvent for events the page components raise after
 * setFacileEventHandler(this). Configuration lives in the shared fapp.param: the four Cfg pages
 * fill their fields from it with initPage and write back with savePage, and it is sent to or read
 * from the device as register blocks, or loaded and saved as a file through fapp. The Test page
 * polls the device through a single-shot Timer that re-arms itself after each read and keeps one
 * Modbus connection open until endTestTimer closes it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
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
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Serves both as the handler for page events (executeEvent) and as the single ActionListener for
 * its buttons, menu items and poll timer; actionPerformed tells these apart by event source.
 */
public class FacileWinIT implements FacileEventsInterface, ActionListener
{
	private JFrame			frmFacileWinIT;
	private JButton			btnIndietro;
	private JPanel			pnlTab;
    private JButton 		btnAvanti;
	private JMenuBar menuBar;
	private JMenu 			mnAzioni;
	private JMenuItem 		mntmSelezioneLingua;
	private JMenuItem 		mntmEsci;
  
	private FacileIntroEN				tabIntro;
	private FacileConnectionTypeEN		tabConnectionType;
	private FacileConnectionModeEN		tabConnectionMode;
	private FacileConnectionRicManEN	tabConnectionRicMan;
	private FacileMenuLoadTestEN		tabMenuLoadTest;
	private FacileMenuSaveSendEN		tabMenuSaveSend;
	private FacileCfg1IT				tabCfg1;
	private FacileCfg2EN				tabCfg2;
	private FacileCfg3EN				tabCfg3;
	private FacileCfg4EN				tabCfg4;
	private FacileTestIT				tabTest;

	private JButton btnHome;
	private JButton btnEsci;
	
	/**
	 * Page currently shown in pnlTab; Next and Back branch on it, and the timer re-arms only while
	 * it is FacilePageTest.
	 */
	private FacilePagesEnum			currPage;
	private FacileApp				fapp;
	/**
	 * Receives the ended and changeLang flags when the frame is closed by startEsci or by a
	 * language change.
	 */
	private FacileWinThreadIT		fth;
	/**
	 * Poll timer for the Test page; it is built with this class as listener, so every tick lands
	 * in the last else branch of actionPerformed.
	 */
	private Timer					tmr;
	/**
	 * True while Test-page polling holds a Modbus connection open; readTestFromDev sets it on the
	 * first successful open, and endTestTimer closes the connection and clears it.
	 */
	private boolean					mbOpened = false;
	
	public	FacileWinIT(FacileApp fa, FacileWinThreadIT wth)
	{
		// fapp and fth must be set before initialize runs, because initialize passes fapp to the
		// Test page and writes fapp's offline and last-page flags.
		fapp = fa;
		fth = wth;
		
		initialize();
	}

	

    /**
     * Initialize the contents of the frame.
     */
    private void initialize()
    {
        frmFacileWinIT = new JFrame();
        frmFacileWinIT.setIconImage(Toolkit.getDefaultToolkit().getImage(FacileWinEN.class.getResource("/img/QEED_icona_64x64.png")));
        // Closing the window does nothing by itself; the listener below routes it through
        // startEsci, so the frame stays open when the user answers NO.
        frmFacileWinIT.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frmFacileWinIT.addWindowListener(new WindowAdapter()
        {
        	@Override
        	public void windowClosing(WindowEvent event) 
        	{
				startEsci();
			}
        });
        frmFacileWinIT.addComponentListener(new ComponentAdapter() 
        {
        	@Override
        	public void componentShown(ComponentEvent event) 
            {
            }
		});
        frmFacileWinIT.setResizable(false);
        frmFacileWinIT.setTitle("FACILE QA-POWER-M V1.00");
        frmFacileWinIT.setSize(new Dimension(800, 600));
        frmFacileWinIT.setBounds(100, 100, 800, 600);
        
        menuBar = new JMenuBar();
        menuBar.setBackground(SystemColor.menu);
        menuBar.setFont(new Font("Segoe UI", Font.BOLD, 12));
        frmFacileWinIT.setJMenuBar(menuBar);
        
        mnAzioni = new JMenu("Azioni");
        mnAzioni.setBackground(SystemColor.menu);
        mnAzioni.setFont(new Font("Segoe UI", Font.BOLD, 12));
        menuBar.add(mnAzioni);
        
        mntmSelezioneLingua = new JMenuItem("Selezione Lingua...");
        mntmSelezioneLingua.addActionListener(this);
        mntmSelezioneLingua.setBackground(SystemColor.menu);
        mntmSelezioneLingua.setFont(new Font("Segoe UI", Font.BOLD, 12));
        mnAzioni.add(mntmSelezioneLingua);

        JMenuItem mntmVerificaAggiornamento = new JMenuItem("Verifica Aggiornamento...");
        mntmVerificaAggiornamento.setVisible(false);
        mntmVerificaAggiornamento.setBackground(SystemColor.menu);
        mntmVerificaAggiornamento.setFont(new Font("Segoe UI", Font.BOLD, 12));
        mnAzioni.add(mntmVerificaAggiornamento);
        
        mntmEsci = new JMenuItem("Esci...");
        mntmEsci.addActionListener(this);
        mntmEsci.setBackground(SystemColor.menu);
        mntmEsci.setFont(new Font("Segoe UI", Font.BOLD, 12));
        mnAzioni.add(mntmEsci);
        // Null layout: every control below is placed by absolute bounds inside the fixed 800x600,
        // non-resizable frame.
        frmFacileWinIT.getContentPane().setLayout(null);

        btnIndietro = new JButton("INDIETRO");
        btnIndietro.addActionListener(this);
        btnIndietro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnIndietro.setBounds(258, 487, 105, 52);
        frmFacileWinIT.getContentPane().add(btnIndietro);

        pnlTab = new JPanel();
        pnlTab.setName("PANEL1");
        pnlTab.setBackground(new Color(72, 209, 204));
        pnlTab.setBounds(10, 11, 774, 465);
        frmFacileWinIT.getContentPane().add(pnlTab);
        // The page panel also has a null layout, so each page component that setFacilePage swaps
        // in is placed by its own bounds.
        pnlTab.setLayout(null);
        
        btnAvanti = new JButton("AVANTI");
        btnAvanti.addActionListener(this);
        btnAvanti.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnAvanti.setBounds(440, 487, 105, 52);
        frmFacileWinIT.getContentPane().add(btnAvanti);
        
        btnHome = new JButton("VAI A PAGINA INIZIALE");
        btnHome.addActionListener(this);
        btnHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnHome.setBounds(10, 487, 163, 52);
        frmFacileWinIT.getContentPane().add(btnHome);
        
        btnEsci = new JButton("ESCI");
        btnEsci.addActionListener(this);
        btnEsci.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnEsci.setBounds(679, 487, 105, 52);
        frmFacileWinIT.getContentPane().add(btnEsci);
        
        // Every page is built once here and reused for the life of the frame; each reports user
        // actions back through executeEvent.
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
       tabCfg1 = new FacileCfg1IT();
        tabCfg1.setFacileEventHandler(this);
        tabCfg2 = new FacileCfg2EN();
        tabCfg2.setFacileEventHandler(this);
        tabCfg3 = new FacileCfg3EN();
        tabCfg3.setFacileEventHandler(this);
        tabCfg4 = new FacileCfg4EN();
        tabCfg4.setFacileEventHandler(this);
        // Only the Test page is given fapp and the frame; the other pages are built with no
        // arguments.
        tabTest = new FacileTestIT(fapp, frmFacileWinIT);
        tabTest.setFacileEventHandler(this);
        
        // The session starts offline with no valid previous page; manual search or Next on the
        // connection pages switches it online.
        fapp.isOffline = true;
        fapp.ultimaPaginaValida = false;
        
        // The 100 ms delay is overridden by setFacilePageTest before each start; the timer is not
        // started here.
        tmr = new Timer(100, this);
        
        // Intro is the first page shown; its setter also disables Home and Back.
        setFacilePageIntro();
    }
  	
    public JButton getBtnIndietro() 
    {
		return btnIndietro;
	}

	public JPanel getPanel() 
	{
		return pnlTab;
	}

	public JButton getBtnAvanti() 
	{
		return btnAvanti;
	}

	public JMenuBar getMenuBar() 
	{
		return menuBar;
	}

	public JMenu getMnAzioni() 
	{
		return mnAzioni;
	}

	public JMenuItem getMntmSelezioneLingua() 
	{
		return mntmSelezioneLingua;
	}

	public JMenuItem getMntmEsci() 
	{
		return mntmEsci;
	}

	
    @Override
	public void executeEvent(FacileEventsEnum ev) 
	{
		if (ev == FacileEventsEnum.FacileEvCfg)
		{
			setFacilePageConnectionType();
		}
		else if (ev==FacileEventsEnum.FacileEvFWupd)
		{
			setFacilePageFWupdate();
		}
	    else if (ev==FacileEventsEnum.FacileEvUSB)
	    {
			setFacilePageConnectionMode();
	    }
	    else if (ev==FacileEventsEnum.FacileEvOffline)
	    {
			// Offline work skips the connection steps and goes straight to the load/test menu,
			// which is told it is offline.
			fapp.isOffline = true;
			setFacilePageMenuLoadTest();
	    }
	    else if (ev==FacileEventsEnum.FacileEvRicercaAutomatica)
	    {
			// No action
	    }
		else if (ev==FacileEventsEnum.FacileEvRicercaManuale)
		{
			// Leaving ConnectionMode for the manual search marks the session as online, as Avanti does.
			fapp.isOffline = false;
			setFacilePageConnectionRicMan();
		}
		else if (ev==FacileEventsEnum.FacileEvRicercaManualeAggiorna)
		{
			aggiornaFacilePageConnectionRicMan();
		}
	    else if (ev==FacileEventsEnum.FacileEvCfgDefault)
	    {
			// Factory defaults overwrite fapp.param before Cfg1's initPage reads it, so the wizard
			// reopens on the default values.
			fapp.param.setFactoryDefault();
			setFacilePageCfg1();
	    }
	    else if (ev==FacileEventsEnum.FacileEvGoCfgStart)
	    {
			setFacilePageMenuLoadTest();
	    }
		else if (ev==FacileEventsEnum.FacileEvFwStart)
		{
			// No action
		}
		else if (ev==FacileEventsEnum.FacileEvRicercaManualeStart)
		{
			startRicercaManuale();
		}
		else if (ev==FacileEventsEnum.FacileEvLoadFile)
		{
			startLoadFile();
		}
		else if (ev==FacileEventsEnum.FacileEvSaveFile)
		{
			startSaveFile();
		}
		else if (ev==FacileEventsEnum.FacileEvSendDev)
		{
			// The Test page opens only if the whole send sequence succeeded; on failure
			// sendCfgToDev has already shown an error and the current page stays.
			if (sendCfgToDev())
				setFacilePageTest();
		}
		else if (ev==FacileEventsEnum.FacileEvLoadDev)
		{
			if (readCfgFromDev()) {
			}
			// Cfg1 opens whatever the outcome. A failed first block leaves fapp.param as it was,
			// while a failure on the second block leaves the first block's fields already
			// replaced.
			setFacilePageCfg1();
		}
		else if (ev==FacileEventsEnum.FacileEvTest)
		{
			setFacilePageTest();
		}
		else if (ev==FacileEventsEnum.FacileEvReadRTC)
		{
			readRTC();
		}
		else if (ev==FacileEventsEnum.FacileEvWriteRTC)
		{
			// writeRTC(false) sends the date and time entered on Cfg4; the sync variant below
			// sends the PC clock instead.
			writeRTC(false);
		}
		else if (ev==FacileEventsEnum.FacileEvSyncWriteRTC)
		{
			writeRTC(true);
		}
    }

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		//
		// Navigatore
		//
		if (e.getSource()==btnHome)
		{
			// Leaving the Test page must stop polling and close the held connection first; when no
			// connection is held, endTestTimer only stops the timer.
			endTestTimer();
			setFacilePageIntro();
		}
        else if (e.getSource()==btnAvanti)
        {
			// Next saves the page being left into fapp.param before the next page's initPage reads
			// it. Pages not listed here have Next disabled by their setters, so they never reach
			// this branch.
			if (currPage == FacilePagesEnum.FacilePageIntro)
			{
				setFacilePageConnectionType();
			}
		    else if (currPage==FacilePagesEnum.FacilePageCfg1)
		    {
				tabCfg1.savePage(fapp.param);
				setFacilePageCfg2();
		    }
		    else if (currPage==FacilePagesEnum.FacilePageCfg2)
		    {
				tabCfg2.savePage(fapp.param);
				setFacilePageCfg3();
		    }
		    else if (currPage==FacilePagesEnum.FacilePageCfg3)
		    {
				tabCfg3.savePage(fapp.param);
				setFacilePageCfg4();
		    }
		    else if (currPage==FacilePagesEnum.FacilePageCfg4)
		    {
				tabCfg4.savePage(fapp.param);
				setFacilePageMenuSaveSend();
		    }
			else if (currPage == FacilePagesEnum.FacilePageConnectionMode)
			{
				// Moving on from connection mode or manual search means working with a device, so
				// offline is cleared before the next page reads it.
				fapp.isOffline = false;
				setFacilePageConnectionRicMan();
			}
			else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan)
			{
				fapp.isOffline = false;
				setFacilePageMenuLoadTest();
			}
        }
        else if (e.getSource()==btnIndietro)
        {
			// Back mirrors Next. On Cfg pages it also saves the edited fields, so returning to the
			// page shows them again.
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
		    else if (currPage==FacilePagesEnum.FacilePageCfg1)
		    {
				tabCfg1.savePage(fapp.param);
				setFacilePageMenuLoadTest();
		    }
		    else if (currPage==FacilePagesEnum.FacilePageCfg2)
		    {
				tabCfg2.savePage(fapp.param);
				setFacilePageCfg1();
		    }
		    else if (currPage==FacilePagesEnum.FacilePageCfg3)
		    {
				tabCfg3.savePage(fapp.param);
				setFacilePageCfg2();
		    }
		    else if (currPage==FacilePagesEnum.FacilePageCfg4)
		    {
				tabCfg4.savePage(fapp.param);
				setFacilePageCfg3();
		    }
		    else if (currPage==FacilePagesEnum.FacilePageMenuSaveSend)
		    {
				// MenuSaveSend has nothing of its own to save; its setter already stored all four
				// Cfg pages.
				setFacilePageCfg4();
		    }
			else if (currPage == FacilePagesEnum.FacilePageTest)
			{
				endTestTimer();
				setFacilePageMenuLoadTest();
			}
        }
        else if (e.getSource()==btnEsci)
        {
			startEsci();
        }
        //
        // Menu
        //
        else if (e.getSource()==mntmEsci)
		{
			startEsci();
		}
		else if (e.getSource()==mntmSelezioneLingua)
		{
			// isOk is checked only after setVisible(true) returns; the dialog is disposed in both
			// outcomes.
			FacileLangEN fd = new FacileLangEN();
			fd.showCentered(frmFacileWinIT.getBounds());
			fd.setVisible(true);
			if (fd.isOk())
			{
				// When a language is chosen, polling stops, the choice is stored with saveAppIni,
				// the frame is disposed and fth gets ended false and changeLang true, the opposite
				// pair of flags from startEsci.
				endTestTimer();
				fapp.lang=fd.getLang();
				fapp.saveAppIni();
				frmFacileWinIT.setVisible(false);
				frmFacileWinIT.dispose();
				fth.ended = false;
				fth.changeLang = true;
			}
			fd.dispose();
		}
		else
        {
			// Timer tick: the single-shot timer is stopped and re-armed after one read only while
			// the Test page is still current, so polling ends as soon as another page is set.
			tmr.stop();
			if (currPage == FacilePagesEnum.FacilePageTest)
			{
				readTestFromDev();
				// Riavvia il timer
				tmr.start();
			}
        }
    }
	protected JButton getBtnHome() 
	{
		return btnHome;
	}

	protected JButton getBtnEsci() 
	{
		return btnEsci;
	}

	protected void setFacilePage(FacilePagesEnum page, Component component)
    {
        // The page being left is recorded in fapp.ultimaPagina. On the first call, from
        // initialize, currPage is still null and that null is what gets recorded.
        fapp.ultimaPagina = currPage;
    	fapp.ultimaPaginaValida = true;
    	
		currPage = page;
		// The panel always holds exactly one child: the page just set.
		pnlTab.removeAll();
		pnlTab.add(component);
		
		// Force repaint
		pnlTab.repaint();
		// Hiding the panel and showing it again after 50 ms forces a redraw with the new child;
		// for button and timer events the sleep runs on the Swing event thread, so the window does
		// not respond during it.
		pnlTab.setVisible(false);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pnlTab.setVisible(true);
    }

	protected void setFacilePageIntro() 
	{
		setFacilePage(FacilePagesEnum.FacilePageIntro, tabIntro);
		
		btnHome.setEnabled(false);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(false);
	}
	
	protected void setFacilePageFWupdCfg() 
	{
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionType() 
	{
		setFacilePage(FacilePagesEnum.FacilePageConnectionType, tabConnectionType);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageFWupdate() 
	{
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionMode() 
	{
		setFacilePage(FacilePagesEnum.FacilePageConnectionMode, tabConnectionMode);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionRicMan() 
	{
		// The serial port list is rebuilt from fapp each time the page is entered, and again on
		// the refresh event through aggiornaFacilePageConnectionRicMan.
		tabConnectionRicMan.setSerialPorts(fapp.facileGetCommPorts());
		setFacilePage(FacilePagesEnum.FacilePageConnectionRicMan, tabConnectionRicMan);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	/**
	 * Aggiorna la pagina di ricerca manuale della connessione
	 */
	protected void aggiornaFacilePageConnectionRicMan()
	{
		tabConnectionRicMan.setSerialPorts(fapp.facileGetCommPorts());
	}

	protected void setFacilePageMenuLoadTest() 
	{
		// setOffline runs before the page is shown, so the menu matches the current mode.
		tabMenuLoadTest.setOffline(fapp.isOffline);
		setFacilePage(FacilePagesEnum.FacilePageMenuLoadTest, tabMenuLoadTest);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg1() 
	{
		// initPage refills the fields from fapp.param on every entry, so values just loaded from
		// file, device or factory defaults appear here.
		tabCfg1.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg1, tabCfg1);
		
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg2() 
	{
		tabCfg2.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg2, tabCfg2);
		
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg3() 
	{
		tabCfg3.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg3, tabCfg3);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg4() 
	{
		tabCfg4.initPage(fapp.param);
		tabCfg4.setOffline(fapp.isOffline);
		// When online, the device clock is read into the page before it is shown. readRTC opens
		// and closes its own connection and always shows a result dialog, so entering Cfg4 online
		// always produces one message.
		if (!fapp.isOffline)
		{
			readRTC();
		}
		setFacilePage(FacilePagesEnum.FacilePageCfg4, tabCfg4);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageMenuSaveSend() 
	{
		// All four Cfg pages are saved again, so fapp.param holds every field before a file save
		// or device send from this menu.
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

	protected void setFacilePageTest() 
	{
		// Clears the previous readings and shows the link settings before the first poll arrives.
		tabTest.setNessunValore();
		tabTest.setPbar(10);
		tabTest.setCommString(String.format("%s Baud %s 8bit %s Stopbit", fapp.getBaudString(), fapp.getParityString(), fapp.getStopBitsString()));
		setFacilePage(FacilePagesEnum.FacilePageTest, tabTest);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
		
		// Single-shot timer with a 5 ms initial delay. actionPerformed restarts it after every
		// read, so polls follow each other about 5 ms apart plus the time each read takes.
		tmr.setInitialDelay(5);
		tmr.setDelay(10);
		tmr.setRepeats(false);
		tmr.start();
	}
	
	/**
	 * The frame is built hidden; it appears only when the caller invokes facileShow.
	 */
	public void facileShow()
	{
		frmFacileWinIT.setVisible(true);
	}
	
	public boolean isFacileShowed()
	{
		// Turns false once the frame has been hidden by exit or by a language change.
		return frmFacileWinIT.isVisible();
	}
	
    private	void	startEsci()
    {
        Object[] options = new Object[] {"SI", "NO"};     
        // showOptionDialog returns the index of the chosen option, so SI (index 0) equals
        // YES_OPTION. NO, or closing the dialog (-1), keeps the application open.
        int n = JOptionPane.showOptionDialog(frmFacileWinIT, "SICURI DI USCIRE DALL'APPLICAZIONE?", "FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (n == JOptionPane.YES_OPTION)
        {
			// Polling stops and any held connection closes before the frame is disposed; fth then
			// gets ended true and changeLang false.
			endTestTimer();
	        frmFacileWinIT.setVisible(false);
	        frmFacileWinIT.dispose();
	        fth.ended = true;       
	        fth.changeLang = false;
        }
    }
	
	private	void	startFwUpdateUSBdisk()
	{
        Object[] options = new Object[] {"SI", "ANNULLA"};     
        int n = JOptionPane.showOptionDialog(frmFacileWinIT, "INSERIRE LA CHIAVETTA USB DA UTILIZZARE PER L'AGGIORNAMENTO "+
        												"DEL FIRMWARE", "FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        if (n == JOptionPane.YES_OPTION)
        {
            Object[] options2 = new Object[] {"CONFERMA", "ANNULLA"};     
            n = JOptionPane.showOptionDialog(frmFacileWinIT, "TUTTI I DATI DELLA CHIAVETTA USB ANDRANNO PERSI, SICURI "+
            												"DI CONTINUARE?", "FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, 
            												options2, options2[1]);
            if (n == JOptionPane.YES_OPTION)
            {
        		JFileChooser f = new JFileChooser();
        		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
        		f.setFileFilter(new FileNameExtensionFilter("FACILE FIRMWARE UPDATE", "FFW"));
        		f.setMultiSelectionEnabled(false);
        		int r = f.showOpenDialog(frmFacileWinIT);
        		if (r == JFileChooser.APPROVE_OPTION)
        		{
	        	    File fn = f.getSelectedFile();
	        	    
        			Object[] options3 = new Object[] {"CONTINUA"};     
        			if (fn.isFile() && fn.exists())
        			{
        				Object[] disks = new Object[] {"DISCO A", "DISCO B"};
        				String diskSel = (String)JOptionPane.showInputDialog(frmFacileWinIT, "SELEZIONARE IL DISCO RIMOVIBILE DA "+
        												"UTILIZZARE PER L'AGGIORNAMENTO FIRMWARE", "FACILE", 
        												JOptionPane.QUESTION_MESSAGE, null, disks, disks[0]);
        				n = JOptionPane.showOptionDialog(frmFacileWinIT, String.format("SICURI DI SELEZIONARE IL DISCO %s", diskSel), "FACILE", 
        						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        				if (n == JOptionPane.YES_OPTION)
        				{
        					n = JOptionPane.showOptionDialog(frmFacileWinIT, "CHIAVETTA USB CREATA CON SUCCESSO", 
        							"FACILE", JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
        				}
        			}
        			else
        			{
        				n = JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IL FILE NON ESISTE", "FACILE", 
        						JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
        			}
        		}
            }
        }
    }

	/**
	 * Probes the port picked on the manual search page with fixed link settings, then classifies
	 * fapp.fw_read. -1 reports an incompatible device and stays on the page; 0 to 9 reports
	 * connected; any other value is shown as a firmware version. Both of those last cases move on
	 * to the load/test menu. A failed check stays on the page with an error.
	 */
	private void	startRicercaManuale()
	{
        Object[] options3 = new Object[] {"CONTINUA"};     
        String com = tabConnectionRicMan.getSelectedComPort();
        
        // These fixed values replace whatever link settings the session held, so every manual
        // search probes with address 1 and the same serial parameters.
        fapp.modbusAddr = 1;
        fapp.comBaud = 3;
        fapp.comParity = 0;
        fapp.comStopBits = 1;
        
        if (fapp.checkConnected(com) == true)
        {
        	if (fapp.fw_read == -1)
        		JOptionPane.showOptionDialog(frmFacileWinIT, "DISPOSITIVO CONNESSO NON COMPATIBILE", "FACILE", 
					JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
        	else
        	{
        		if ((fapp.fw_read >= 0) && (fapp.fw_read < 10))
        		{
            		JOptionPane.showOptionDialog(frmFacileWinIT, "DISPOSITIVO CONNESSO", "FACILE", 
        				JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
                	setFacilePageMenuLoadTest();
        		}
        		else
        		{
            		// The version is split into three decimal digits. Example: fw_read 123 gives
            		// 123/100 = 1, (123%100)/10 = 2 and (123%100)%10 = 3, shown as 1.2.3.
            		JOptionPane.showOptionDialog(frmFacileWinIT, String.format("DISPOSITIVO CONNESSO CON FIRMWARE VERSIONE %d.%d.%d INCOMPATIBILE CON QUESTO SOFTWARE", 
            									fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10), "FACILE", 
            					JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
            		setFacilePageMenuLoadTest();
        		}
        	}
        }
        else
        {
    		JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE: DISPOSITIVO NON CONNESSO", "FACILE", 
					JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
        }
	}

	/**
	 * Only an approved, existing regular file is passed to fapp.loadCfg. Success opens Cfg1 so the
	 * loaded values are shown; failure reports an invalid format and stays on the page. Cancelling
	 * the chooser does nothing.
	 */
	private	void	startLoadFile()
	{
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("QA-POWER-M FILE DI CONFIGURAZIONE", "QAPOWERM"));
		f.setMultiSelectionEnabled(false);
		if (f.showOpenDialog(frmFacileWinIT) == JFileChooser.APPROVE_OPTION)
		{
    	    File fn = f.getSelectedFile();
    	    
			Object[] options3 = new Object[] {"CONTINUA"};     
			if (fn.isFile() && fn.exists())
			{
				if (fapp.loadCfg(fn.getAbsolutePath()))
				{
					setFacilePageCfg1();
				}
				else
				{
					JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : FORMATO DEL FILE INVALIDO", "FACILE", 
							JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
				}
			}
			else
			{
				JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IL FILE NON ESISTE", "FACILE", 
						JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
			}
		}
	}
	
	/**
	 * Asks for a target file, adds the extension when it is missing, confirms any overwrite, and
	 * reports only a failed save; a successful save is silent.
	 */
	private	void	startSaveFile()
	{
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("QA-POWER-M FILE DI CONFIGURAZIONE", "QAPOWERM"));
		f.setMultiSelectionEnabled(false);
		if (f.showSaveDialog(frmFacileWinIT) == JFileChooser.APPROVE_OPTION)
		{
    	    File fn = f.getSelectedFile();
    	    String path = fn.getAbsolutePath();
    	    
    	    String	extension = ".QAPOWERM";
    	    // The extension check ignores case, so a name ending in ".qapowerm" is kept as it is.
    	    // The overwrite check below uses the final name.
    	    if (!path.toUpperCase().endsWith(extension))
    	    {
    	    	// Example: choosing plant gives plant.QAPOWERM.
    	    	fn = new File(path+extension);
    	    }
    	    
			Object[] options3 = new Object[] {"CONTINUA"};     
			boolean toSave = false;
			// An existing file is overwritten only after CONFERMA (index 0, equal to YES_OPTION);
			// ANNULLA, which is the default, or closing the dialog cancels silently.
			if (fn.exists())
			{
	            Object[] options2 = new Object[] {"CONFERMA", "ANNULLA"};     
	            int n = JOptionPane.showOptionDialog(frmFacileWinIT, "SOVRASCRIVERE IL FILE ESISTENTE?", "FACILE", 
	            						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options2, options2[1]);
	            if (n == JOptionPane.YES_OPTION)
	            {
	            	toSave = true;
	            }
			}
			else
			{
				toSave = true;
			}
			
			if (toSave)
			{
				if (!fapp.saveCfg(fn.getAbsolutePath()))
				{
					JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE SALVARE IL FILE SELEZIONATO", "FACILE", 
							JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
				}
			}
		}
	}

	/**
	 * Sends the configuration as two register blocks, then writes command 2 to register 2000. Each
	 * step runs only if the previous reply was not null. On success it confirms to the user,
	 * writes the reset command and switches fapp's link fields to the new settings; any failure
	 * closes the port and shows an error.
	 */
	private	boolean sendCfgToDev()
	{
		boolean ok = false;
        byte[] reply = null;
		
		if (fapp.modbus_open() == true)
		{
			//
			// Write configuration data
			// 
			int[] values = new int[11];
			// Packs the analog-output word: bit 0 aout_mode, bits 1-4 aout_type, single flags in
			// bits 5 to 11, bits 12-13 alarm mode, bit 14 manual. Example: aout_mode 1, aout_type
			// 3 and only af_aout_ur set give 1 + 6 + 32 = 39.
			values[0] = fapp.param.aout_mode * 1 + 
						fapp.param.aout_type * 2 + 
						fapp.param.getBooleanToInt(fapp.param.af_aout_ur) * 32 + 
						fapp.param.getBooleanToInt(fapp.param.af_aout_or) * 64 +
						fapp.param.getBooleanToInt(fapp.param.af_aout_hw) * 128 +
						fapp.param.getBooleanToInt(fapp.param.af_aout_log) * 256 +
						fapp.param.getBooleanToInt(fapp.param.af_aout_rtc) * 512 +
						fapp.param.getBooleanToInt(fapp.param.af_aout_eeprom) * 1024 +
						fapp.param.getBooleanToInt(fapp.param.af_aout_alarm_en) * 2048 +
						fapp.param.af_aout_alarm_mode * 4096 +
						fapp.param.getBooleanToInt(fapp.param.af_aout_man) * 16384;
			// Each float fills two consecutive registers, so this block holds floats at 1-2, 3-4,
			// 5-6 and 9-10 with plain ints at 7 and 8, which makes 11 registers from 100 to 110.
			fapp.float_to_modbus_lsw(values, 1, fapp.param.ct);
			fapp.float_to_modbus_lsw(values, 3, fapp.param.inSS);
			fapp.float_to_modbus_lsw(values, 5, fapp.param.inSE);
			values[7] = fapp.param.outSS;
			values[8] = fapp.param.outSE;
			fapp.float_to_modbus_lsw(values, 9, fapp.param.dh);
			
			// A null reply stops the sequence here, so neither the second block nor the apply
			// command is sent.
			reply = fapp.modbus_write_multiple_register(100, values);
			if (reply != null)
			{
				// Write configuration data
				values = new int[29];
				// Packs the digital-output word: bit 0 dout_def, single flags in bits 1 to 8, bit
				// 10 af_dout_state. Example: dout_def 1, only af_dout_or set and state 1 give 1 +
				// 4 + 1024 = 1029.
				values[0] = fapp.param.dout_def * 1 + 
							fapp.param.getBooleanToInt(fapp.param.af_dout_ur) * 2 + 
							fapp.param.getBooleanToInt(fapp.param.af_dout_or) * 4 + 
							fapp.param.getBooleanToInt(fapp.param.af_dout_hw) * 8 + 
							fapp.param.getBooleanToInt(fapp.param.af_dout_log) * 16 + 
							fapp.param.getBooleanToInt(fapp.param.af_dout_rtc) * 32 +
							fapp.param.getBooleanToInt(fapp.param.af_dout_eeprom) * 64 +
							fapp.param.getBooleanToInt(fapp.param.af_dout_alarm_en) * 128 +
							fapp.param.getBooleanToInt(fapp.param.pulse_dout_en) * 256 +
							fapp.param.af_dout_state * 1024;
				fapp.float_to_modbus_lsw(values, 1, fapp.param.af_aout_alarm_th1);
				fapp.float_to_modbus_lsw(values, 3, fapp.param.af_aout_alarm_th2);
				fapp.float_to_modbus_lsw(values, 5, fapp.param.af_aout_alarm_hyst);
				// Address in the high byte, parity in bits 0-1, stop bits in bit 2. Example:
				// address 5, parity 2 and stop bits 1 give 1280 + 2 + 4 = 1286.
				values[7] = (fapp.param.mbAddr * 256) + 
							(fapp.param.mbParity * 1) + 
							(fapp.param.mbStopBits * 4);
				values[8] = fapp.param.mbBaud;
				values[9] = fapp.param.log_en;
				values[10] = fapp.param.log_tc;
				// The log file name takes the 8 registers 11 to 18 and the five floats fill 19 to
				// 28, so this block is 29 registers starting at 111, right after the first block.
				fapp.modbus_string_write(values, 11, fapp.param.log_filename, 8);
				fapp.float_to_modbus_lsw(values, 19, fapp.param.coeff_rms);
				fapp.float_to_modbus_lsw(values, 21, fapp.param.coeff_avg);
				fapp.float_to_modbus_lsw(values, 23, fapp.param.cutoff_v);
				fapp.float_to_modbus_lsw(values, 25, fapp.param.cutoff_i);
				fapp.float_to_modbus_lsw(values, 27, fapp.param.cutoff_p);
				reply = fapp.modbus_write_multiple_register(111, values);
				if (reply != null)
				{
					// System command register: 2 = apply configuration
					reply = fapp.modbus_write_single_register(2000, 2);
					if (reply != null)
					{
						ok = true;
					}
				}
			}
		}

		Object[] options3 = new Object[] {"CONTINUA"};
		if (ok)
		{
			// The reset command is written only after the user dismisses this dialog.
			JOptionPane.showOptionDialog(frmFacileWinIT, "<HTML><CENTER>CONFIGURAZIONE IMPOSTATA SUL DISPOSITIVO : PER RENDERE EFFETTIVE LE MODIFICHE<BR>IMPOSTARE IL DIP-SWITCH A TUTTI ZERI</CENTER></HTML>", "FACILE", 
					 				 JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
			// System command register: 1 = reset
			reply = fapp.modbus_write_single_register(2000, 1);
			// The port is closed right after the reset command, whatever its reply.
			fapp.modbus_close();
			if (reply != null)
			{
				ok = true;
		        
				try {
					// After a successful reset, the code waits 2.5 s and then copies the link
					// settings just sent into fapp's connection fields, so they match what the
					// device was given.
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				fapp.modbusAddr = fapp.param.mbAddr;
				fapp.comBaud = fapp.param.mbBaud;
				fapp.comParity = fapp.param.mbParity;
				fapp.comStopBits = fapp.param.mbStopBits;
			}
			else
			{
				ok = false;
				fapp.modbus_close();
				
				JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE COMUNICARE CON IL DISPOSITIVO", 
								"FACILE", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
			}
		}
		else
		{
			fapp.modbus_close();

			JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE INVIARE LA CONFIGURAZIONE AL DISPOSITIVO", 
						 				"FACILE", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
		}
		
		return ok;
	}
	
	/**
	 * Reads the same two blocks that sendCfgToDev writes, 11 registers at 100 and 29 at 111, and
	 * unpacks them into fapp.param with matching masks. The port is closed and a result dialog is
	 * shown on every path.
	 */
	private	boolean readCfgFromDev()
	{
		boolean ok = false;
		
		if (fapp.modbus_open() == true)
		{
			// Read configuration data
			int[] values = fapp.modbus_read_holding_register(100, 11);
			if (values != null)
			{
				// Each field is masked and divided by its bit weight. Example: word 39 gives
				// aout_mode 39 & 1 = 1, aout_type (39 & 0x1E)/2 = 6/2 = 3 and af_aout_ur (39 &
				// 0x20)/32 = 1.
				fapp.param.aout_mode = (values[0] & 0x0001) / 1; 
				fapp.param.aout_type = (values[0] & 0x001E) / 2;
				fapp.param.af_aout_ur = fapp.param.setBooleanToInt((values[0] & 0x0020) / 32);
				fapp.param.af_aout_or = fapp.param.setBooleanToInt((values[0] & 0x0040) / 64);
				fapp.param.af_aout_hw = fapp.param.setBooleanToInt((values[0] & 0x0080) / 128);
				fapp.param.af_aout_log = fapp.param.setBooleanToInt((values[0] & 0x0100) / 256);
				fapp.param.af_aout_rtc = fapp.param.setBooleanToInt((values[0] & 0x0200) / 512);
				fapp.param.af_aout_eeprom = fapp.param.setBooleanToInt((values[0] & 0x0400) / 1024);
				fapp.param.af_aout_alarm_en = fapp.param.setBooleanToInt((values[0] & 0x0800) / 2048);
				fapp.param.af_aout_alarm_mode = (values[0] & 0x3000) / 4096;
				fapp.param.af_aout_man = fapp.param.setBooleanToInt((values[0] & 0x4000) / 16384);
				fapp.param.ct = fapp.modbus_lsw_to_float(values, 1);
				fapp.param.inSS = fapp.modbus_lsw_to_float(values, 3);
				fapp.param.inSE = fapp.modbus_lsw_to_float(values, 5);
				fapp.param.outSS = values[7];
				fapp.param.outSE = values[8];
				fapp.param.dh = fapp.modbus_lsw_to_float(values, 9);
			    // The second block is read only after the first succeeded, and ok turns true only
			    // when both did.
			    values = fapp.modbus_read_holding_register(111, 29);
				if (values != null)
				{
					fapp.param.dout_def = (values[0] & 0x00001) / 1;
					fapp.param.af_dout_ur = fapp.param.setBooleanToInt((values[0] & 0x0002) / 2);
					fapp.param.af_dout_or = fapp.param.setBooleanToInt((values[0] & 0x0004) / 4);
					fapp.param.af_dout_hw = fapp.param.setBooleanToInt((values[0] & 0x0008) / 8);
					fapp.param.af_dout_log = fapp.param.setBooleanToInt((values[0] & 0x0010) / 16);
					fapp.param.af_dout_rtc = fapp.param.setBooleanToInt((values[0] & 0x0020) / 32);
					fapp.param.af_dout_eeprom = fapp.param.setBooleanToInt((values[0] & 0x0040) / 64);
					fapp.param.af_dout_alarm_en = fapp.param.setBooleanToInt((values[0] & 0x0080) / 128);
					fapp.param.pulse_dout_en = fapp.param.setBooleanToInt((values[0] & 0x0100) / 256);
					fapp.param.af_dout_state = (values[0] & 0x0400) / 1024; 
					fapp.param.af_aout_alarm_th1 = fapp.modbus_lsw_to_float(values, 1); 
					fapp.param.af_aout_alarm_th2 = fapp.modbus_lsw_to_float(values, 3);
					fapp.param.af_aout_alarm_hyst = fapp.modbus_lsw_to_float(values, 5);
					// Unpacks the link word. Example: 1286 gives address (1286 & 0xFF00)/256 = 5,
					// parity 1286 & 3 = 2 and stop bits (1286 & 4)/4 = 1.
					fapp.param.mbAddr = (values[7] & 0xFF00) / 256;
					fapp.param.mbParity = (values[7] & 0x0003) / 1;
					fapp.param.mbStopBits = (values[7] & 0x0004) / 4;
					fapp.param.mbBaud = values[8];
					fapp.param.log_en = values[9];
					fapp.param.log_tc = values[10];
					fapp.param.log_filename = fapp.modbus_string_read(values, 11, 8);
					fapp.param.coeff_rms = fapp.modbus_lsw_to_float(values, 19);
					fapp.param.coeff_avg = fapp.modbus_lsw_to_float(values, 21);
					fapp.param.cutoff_v = fapp.modbus_lsw_to_float(values, 23);
					fapp.param.cutoff_i = fapp.modbus_lsw_to_float(values, 25);
					fapp.param.cutoff_p = fapp.modbus_lsw_to_float(values, 27);
				    
				    ok = true;
				}
			}
		}
		
		fapp.modbus_close();

		Object[] options3 = new Object[] {"CONTINUA"};
		if (ok)
		{
			JOptionPane.showOptionDialog(frmFacileWinIT, "CONFIGURAZIONE LETTA CORRETTAMENTE DAL DISPOSITIVO", "FACILE", 
	 				 JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
		}
		else
		{
			JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE LEGGERE LA CONFIGURAZIONE DAL DISPOSITIVO", 
	 				"FACILE", 
	 				JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
		}
		
		return ok;
	}
	
	/**
	 * Performs one poll of the Test page. The connection is opened on the first call and kept open
	 * across ticks through mbOpened until endTestTimer. Each call reads 70 registers from address
	 * 0, passes them to the page, and sends at most one pending user write.
	 */
	private	boolean readTestFromDev()
	{
        byte[] reply = null;
        int[] values = null;
		boolean ok = false;
        
        ok = false;
	    if (mbOpened)
	    	ok = true;
	    else if (fapp.modbus_open() == true)
	    {
	    	mbOpened = true;
	    	ok = true;
	    }
		    
		if (ok)
		{
	        int startReg = 0x0000;
	        int nWReg = 70;
			// The whole 70-register block is handed unchanged to tabTest.setValori.
			values = fapp.modbus_read_holding_register(startReg, nWReg);
			ok = values != null;
			if (values != null)
			{
				try
				{
					// The unit ID joins registers 2 and 3 as high and low word, computed as a long
					// so that a high word of 32768 or more cannot overflow an int. Example: 1 and
					// 2 give 65538.
					tabTest.setCommString(String.format("%s Baud %s 8bit %s Stopbit - UnitID = %d - FW = %d.%d.%d", 
							fapp.getBaudString(), 
							fapp.getParityString(), 
							fapp.getStopBitsString(), 
							(values[2]*65536L+values[3]),
							fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10));
					tabTest.setNoCommunication(false);
					tabTest.setValori(values);
					// Maggiora l'avanzamento
					tabTest.avanzamento();
					
					// A queued write is fetched and cleared before it is sent, so it is attempted
					// once whether or not the device accepts it.
					if (tabTest.getWritePending()==1)
					{
						int m = tabTest.getWriteSource();
						float v = tabTest.getWriteValue();
						tabTest.resetWritePending();
						
						// Write source index -> target registers
						if (m==0)
						{
							reply = multipleWrite(v, 36, 36+192, 100+228);
						}
						else if (m==1)
						{
							reply = multipleWrite(v, 34, 34+192, 100+226);
						}
						else if (m==2)
						{
							reply = multipleWrite(v, 40, 40+192, 100+232);
						}
						else if (m==3)
						{
							reply = multipleWrite(v, 38, 38+192, 100+230);
						}
						else if (m==4)
						{
							reply = multipleWrite(v, 44, 44+192, 100+236);
						}
						else if (m==5)
						{
							reply = multipleWrite(v, 42, 42+192, 100+234);
						}
						else if (m==6)
						{
							reply = multipleWrite(v, 48, 48+192, 100+240);
						}
						else if (m==7)
						{
							reply = multipleWrite(v, 46, 46+192, 100+238);
						}
						else if (m==8)
						{
							reply = multipleWrite(v, 52, 52+192, 100+244);
						}
						else if (m==9)
						{
							reply = multipleWrite(v, 50, 50+192, 100+242);
						}
						else if (m==10)
						{
							reply = multipleWrite(v, 56, 56+192, 100+248);
						}
						else if (m==11)
						{
							reply = multipleWrite(v, 54, 54+192, 100+246);
						}
						else if (m==12)
						{
							reply = multipleWrite(v, 60, 60+192, 100+252);
						}
						else if (m==13)
						{
							reply = multipleWrite(v, 58, 58+192, 100+250);
						}
						else if (m==14)
						{
							reply = multipleWrite(v, 30, 30+192, 100+222);
						}
						else if (m==15)
						{
							reply = multipleWrite(v, 32, 32+192, 100+224);
						}
						else if (m==16)
						{
							reply = multipleWrite(v, 64, 64+192, 100+256);
						}
						else if (m==17)
						{
							reply = multipleWrite(v, 62, 62+192, 100+254);
						}
						else if (m==18)
						{
							reply = multipleWrite(v, 24, 24+192, 100+216);
						}
						else if (m==19)
						{
							reply = multipleWrite(v, 26, 26+192, 100+216);
						}
						else if (m==20)
						{
							reply = multipleWrite(v, 28, 28+192, 100+216);
						}
						else if (m==100)
						{
							reply = fapp.modbus_write_single_register(6, (int)v);
						}
						else if (m==101)
						{
							reply = fapp.modbus_write_single_register(5, (int)v);
						}
						
						if (reply != null)
							ok = true;
						else
							ok = false;
					}
					else
						ok = true;
				}
				catch (Exception e)
				{
				}
			}
		}
		
		if (!ok)
		{
			// Set on any failed open, read or write; the next successful read clears it through
			// setNoCommunication(false).
			tabTest.setNoCommunication(true);
		}
		
		return ok;
	}
	
	private	void	endTestTimer()
	{
		// May be called whether or not polling is active: the timer is always stopped, and the
		// connection is closed only if the Test page opened it.
		tmr.stop();
		if (mbOpened)
		{
			fapp.modbus_close();
			mbOpened = false;
		}
	}
	
	/**
	 * Reads the device clock, 6 registers at 1000, into the Cfg4 page. It opens and closes its own
	 * connection and always shows a success or error dialog.
	 */
	private	boolean	readRTC()
	{
		boolean ok = false;
		
		if (fapp.modbus_open() == true)
		{
			// Read RTC configuration
			int[] values = fapp.modbus_read_holding_register(1000, 6);
			if (values != null)
			{
				tabCfg4.setRTC(values);
				ok = true;
			}
		}
		
		fapp.modbus_close();

		Object[] options3 = new Object[] {"CONTINUA"};
		if (ok)
		{
			JOptionPane.showOptionDialog(frmFacileWinIT, "DATA/ORA LETTA CORRETTAMENTE DAL DISPOSITIVO", "FACILE", 
			 								 JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
		}
		else
		{
			JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE LEGGERE LA DATA/ORA DAL DISPOSITIVO", 
	 				"FACILE", 
	 				JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
		}
		
		return ok;
	}
	
	/**
	 * Writes the 6 clock registers at 1000 and reports the outcome in a dialog. With sync, the
	 * PC's current date and time are sent; otherwise the values entered on Cfg4 are sent.
	 */
	private	boolean	writeRTC(boolean sync)
	{
		boolean ok = false;
		
		if (fapp.modbus_open() == true)
		{
			byte[] reply = null;
			if (sync)
			{
				Calendar d = Calendar.getInstance();
				int[] regs = new int[6];
				
				regs[0] = d.get(Calendar.YEAR);
				// Calendar months start at 0, so January is written as 1.
				regs[1] = d.get(Calendar.MONTH)+1;
				regs[2] = d.get(Calendar.DAY_OF_MONTH);
				regs[3] = d.get(Calendar.HOUR_OF_DAY);
				regs[4] = d.get(Calendar.MINUTE);
				regs[5] = d.get(Calendar.SECOND);
				// Write RTC configuration
				reply = fapp.modbus_write_multiple_register(1000, regs);
				// Write last RTC values
				if (reply != null)
				{
					// Cfg4 is updated only after the device accepted the values, so the page shows
					// what was actually sent.
					tabCfg4.setRTC(regs);
				}
			}
			else
			{
				reply = fapp.modbus_write_multiple_register(1000, tabCfg4.getRTC());
			}
			
			if (reply != null)
			{
				ok = true;
			}
		}
		
		fapp.modbus_close();

		Object[] options3 = new Object[] {"CONTINUA"};
		if (ok)
		{
			JOptionPane.showOptionDialog(frmFacileWinIT, "DATA/ORA INVIATA CORRETTAMENTE AL DISPOSITIVO", "FACILE", 
							JOptionPane.OK_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
		}
		else
		{
			JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE INVIARE LA DATA/ORA AL DISPOSITIVO", 
	 				"FACILE", 
	 				JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
		}
		
		return ok;
	}

	/**
	 * Converts v into two registers with float_to_modbus_lsw and writes them starting at regdir,
	 * returning the reply for the caller's null check.
	 */
	private byte[] multipleWrite(float v, int regdir, int regswp, int reg100)
	{
		int[] values = new int[2];
        fapp.float_to_modbus_lsw(values, 0, v);
        return fapp.modbus_write_multiple_register(regdir, values);
	}
}
