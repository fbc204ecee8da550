import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileTestEN extends JPanel {
	/**
	 * Stays null until setFacileEventHandler stores a handler.
	 */
	private FacileEventsInterface ev_handler; 
	/**
	 * The pnl* fields are 15x15 squares that setFlag recolours red or green from status bits. Most
	 * lbl* fields below are value cells whose text setValori rewrites and whose background
	 * setNoCommunication switches.
	 */
	private JPanel pnlFailRtc;
	private JLabel lblVmin;
	private JPanel pnlAllarme;
	private JLabel lblTensione;
	private JLabel lblFailHw;
	private JLabel lblAllarme;
	private JLabel lblCorrente;
	private JPanel pnlFailLog;
	private JLabel lblFailLog;
    private JProgressBar pBar;
    private JLabel lblFailRtc;
	private JPanel pnlFailHw;
	private JLabel lblAout;
	private JLabel lblDout;
	private JLabel lblAoutUM;
	private JPanel pnlOR;
	private JPanel pnlUR;
	private JPanel pnlFailEeprom;
	private JLabel lblComm;
	private JLabel lblEpmis;
	private JLabel lblWmis;
	private JLabel lblVmax;
	private JLabel lblVpk;
	private JLabel lblVAmis;
	private JLabel lblVARmis;
	private JLabel lblWmin;
	private JLabel lblImax;
	private JLabel lblImis;
	private JLabel lblIpk;
	private JLabel lblWmax;
	private JLabel lblFmax;
	private JLabel lblcosmis;
	private JLabel lblVARmin;
	private JLabel lblEmis;
	private JLabel lblEnmis;
	private JLabel lblVARmax;
	private JLabel lblVmis;
	private JLabel lblVAmin;
	private JLabel lblImin;
	private JLabel lblcosmax;
	private JLabel lblFmin;
	private JLabel lblVAmax;
	private JLabel lblcosmin;
	private JLabel lblFmis;
	/**
	 * Supplies modbus_lsw_to_float, which setValori uses to turn a register-array offset into the
	 * float shown in each value label.
	 */
	private FacileApp fapp;
	/**
	 * Pending-write flag: 1 once modificaNumero accepts an edit or toggles the digital output,
	 * back to 0 only through resetWritePending. There is one slot, so a second edit before the
	 * poller consumes the first overwrites its source and value.
	 */
	private int write_pend;
	/**
	 * The index passed to modificaNumero for the pending write: 0 to 20 for the clickable value
	 * cells, 100 for the digital output, 101 for the analog output.
	 */
	private int write_source;
	/**
	 * Value to write. For index 100 it is 0 or 1, the inverse of last_dout. Otherwise it is
	 * whatever the edit dialog returned.
	 */
	private float write_val;
	/**
	 * Holds the analog-output unit flag (0 or 1) from the last setValori, not the output value
	 * itself. modificaNumero(101) reads it to choose the dialog range.
	 */
	private int last_aout;
	/**
	 * Digital-output state decoded from status bit 32 in the last setValori. Clicking lblDout
	 * writes its inverse.
	 */
	private boolean last_dout;
	/**
	 * Only its bounds are used: modificaNumero centres the edit dialog on them.
	 */
	private JFrame jf;
	private JLabel lblTHDmin;
	private JLabel lblTHDmax;
	private JLabel lblTHDmis;
	private JLabel lblEnergia;
	private JLabel lblCosphi;
	private JLabel lblVavg;
	private JLabel lblIavg;
	/**
	 * Base text of the communication line. addCommString appends to it, so setCommString must run
	 * first to set it.
	 */
	private String scomm;
	
	/**
	 * The panel uses absolute positioning, so every child gets explicit bounds. Children added
	 * earlier are painted above children added later, which is why the full-size logo label is
	 * added last. Value cells start with placeholder text and a red background until setValori and
	 * setNoCommunication update them.
	 */
	public FacileTestEN(FacileApp f, JFrame jframe) {
		// 774x465 matches the bounds of the logo label added at the end, so the logo fills exactly
		// this panel.
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With no layout manager, a child without setBounds would have zero size and not appear,
		// so each component below sets its bounds before add.
		setLayout(null);
		fapp = f;
		jf = jframe;

		// Row captions sit at x=77, 150 px wide, starting at y=61 and stepping 25 px per row. This
		// lines each caption up with the value cells of the same y further right. Caption texts
		// come from FacileParam.loadLanguage keys and are not changed afterwards.
		lblTensione = new JLabel(FacileParam.loadLanguage("lblCorrenteRmsma"));
		lblTensione.setVerifyInputWhenFocusTarget(false);
		lblTensione.setRequestFocusEnabled(false);
		lblTensione.setHorizontalAlignment(SwingConstants.LEFT);
		lblTensione.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTensione.setFocusable(false);
		lblTensione.setBounds(77, 61, 150, 20);
		add(lblTensione);
		
		lblCorrente = new JLabel(FacileParam.loadLanguage("lblTensioneDiUscita"));
		lblCorrente.setVerifyInputWhenFocusTarget(false);
		lblCorrente.setRequestFocusEnabled(false);
		lblCorrente.setHorizontalAlignment(SwingConstants.LEFT);
		lblCorrente.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblCorrente.setFocusable(false);
		lblCorrente.setBounds(77, 86, 150, 20);
		add(lblCorrente);
		
		// The status squares stack at x=516 with their captions at x=541. They start red, and
		// setValori turns each red or green from its own status bit.
		pnlAllarme = new JPanel();
		pnlAllarme.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlAllarme.setBackground(Color.RED);
		pnlAllarme.setBounds(516, 201, 15, 15);
		add(pnlAllarme);
		
		// Captions are 151 px wide and placed so their text lines up vertically with the 15 px
		// square to their left; the square's top is 3 px lower.
		lblAllarme = new JLabel(FacileParam.loadLanguage("lblErroreFlashSettaggi"));
		lblAllarme.setVerifyInputWhenFocusTarget(false);
		lblAllarme.setRequestFocusEnabled(false);
		lblAllarme.setHorizontalAlignment(SwingConstants.LEFT);
		lblAllarme.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAllarme.setFocusable(false);
		lblAllarme.setBounds(541, 198, 151, 20);
		add(lblAllarme);
		
		lblFailHw = new JLabel(FacileParam.loadLanguage("lblErroreFlashTarature"));
		lblFailHw.setVerifyInputWhenFocusTarget(false);
		lblFailHw.setRequestFocusEnabled(false);
		lblFailHw.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailHw.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFailHw.setFocusable(false);
		lblFailHw.setBounds(541, 224, 151, 20);
		add(lblFailHw);
		
		lblFailLog = new JLabel(FacileParam.loadLanguage("lblOverrange"));
		lblFailLog.setVerifyInputWhenFocusTarget(false);
		lblFailLog.setRequestFocusEnabled(false);
		lblFailLog.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailLog.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFailLog.setFocusable(false);
		lblFailLog.setBounds(541, 250, 151, 20);
		add(lblFailLog);
		
		lblFailRtc = new JLabel(FacileParam.loadLanguage("lblUnderrange"));
		lblFailRtc.setVerifyInputWhenFocusTarget(false);
		lblFailRtc.setRequestFocusEnabled(false);
		lblFailRtc.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailRtc.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFailRtc.setFocusable(false);
		lblFailRtc.setBounds(541, 276, 151, 20);
		add(lblFailRtc);
		
		pnlFailHw = new JPanel();
		pnlFailHw.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailHw.setBackground(Color.RED);
		pnlFailHw.setBounds(516, 227, 15, 15);
		add(pnlFailHw);
		
		pnlFailLog = new JPanel();
		pnlFailLog.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailLog.setBackground(Color.RED);
		pnlFailLog.setBounds(516, 253, 15, 15);
		add(pnlFailLog);
		
		pnlFailRtc = new JPanel();
		pnlFailRtc.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailRtc.setBackground(Color.RED);
		pnlFailRtc.setBounds(516, 279, 15, 15);
		add(pnlFailRtc);
		
		// The minimum column starts at x=226; measured, maximum, peak and average follow at x=294,
		// 362, 430 and 498, each 58 px wide with 10 px gaps. "123.5" stays visible until the first
		// setValori replaces it.
		lblVmin = new JLabel("123.5");
		lblVmin.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		// A click opens the edit dialog for this cell: modificaNumero(0) uses this label's text as
		// the starting value.
		lblVmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				modificaNumero(0);
			}
		});
		// JLabel paints no background unless it is opaque, so without this the red or white colour
		// set here and by setNoCommunication would not show.
		lblVmin.setOpaque(true);
		lblVmin.setIcon(null);
		lblVmin.setDisabledIcon(null);
		lblVmin.setBackground(Color.RED);
		lblVmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVmin.setVerifyInputWhenFocusTarget(false);
		lblVmin.setRequestFocusEnabled(false);
		lblVmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVmin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVmin.setFocusable(false);
		lblVmin.setBounds(226, 61, 58, 20);
		add(lblVmin);
		
        // JProgressBar defaults to the range 0 to 100, which avanzamento relies on when it steps
        // by 10 and wraps.
        pBar = new JProgressBar();
        pBar.setForeground(Color.GREEN);
        pBar.setBounds(314, 386, 146, 14);
        add(pBar);
		
		JLabel lblPotenzaReattiva = new JLabel(FacileParam.loadLanguage("lblReactPower"));
		lblPotenzaReattiva.setVerifyInputWhenFocusTarget(false);
		lblPotenzaReattiva.setRequestFocusEnabled(false);
		lblPotenzaReattiva.setHorizontalAlignment(SwingConstants.LEFT);
		lblPotenzaReattiva.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPotenzaReattiva.setFocusable(false);
		lblPotenzaReattiva.setBounds(77, 136, 150, 20);
		add(lblPotenzaReattiva);
		
		JLabel lblPotenzaAttiva = new JLabel(FacileParam.loadLanguage("lblActivePower"));
		lblPotenzaAttiva.setVerifyInputWhenFocusTarget(false);
		lblPotenzaAttiva.setRequestFocusEnabled(false);
		lblPotenzaAttiva.setHorizontalAlignment(SwingConstants.LEFT);
		lblPotenzaAttiva.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPotenzaAttiva.setFocusable(false);
		lblPotenzaAttiva.setBounds(77, 111, 150, 20);
		add(lblPotenzaAttiva);
		
		JLabel lblPotenzaApparente = new JLabel(FacileParam.loadLanguage("lblAppPower"));
		lblPotenzaApparente.setVerifyInputWhenFocusTarget(false);
		lblPotenzaApparente.setRequestFocusEnabled(false);
		lblPotenzaApparente.setHorizontalAlignment(SwingConstants.LEFT);
		lblPotenzaApparente.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPotenzaApparente.setFocusable(false);
		lblPotenzaApparente.setBounds(77, 161, 150, 20);
		add(lblPotenzaApparente);
		
		JLabel lblCosphi = new JLabel(FacileParam.loadLanguage("lblCosphi"));
		lblCosphi.setVerifyInputWhenFocusTarget(false);
		lblCosphi.setRequestFocusEnabled(false);
		lblCosphi.setHorizontalAlignment(SwingConstants.LEFT);
		lblCosphi.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblCosphi.setFocusable(false);
		lblCosphi.setBounds(77, 186, 150, 20);
		add(lblCosphi);
		
		JLabel lblUscitaDigitale = new JLabel(FacileParam.loadLanguage("lblUscitaDigitale"));
		lblUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblUscitaDigitale.setRequestFocusEnabled(false);
		lblUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaDigitale.setFocusable(false);
		lblUscitaDigitale.setBounds(77, 336, 150, 20);
		add(lblUscitaDigitale);
		
		// The square at y=144 is driven by status bit 4 in setValori, and the one at y=170 (pnlUR)
		// by bit 8.
		pnlOR = new JPanel();
		pnlOR.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlOR.setBackground(Color.RED);
		pnlOR.setBounds(516, 144, 15, 15);
		add(pnlOR);
		
		JLabel lblOverrange = new JLabel(FacileParam.loadLanguage("label_5"));
		lblOverrange.setVerifyInputWhenFocusTarget(false);
		lblOverrange.setRequestFocusEnabled(false);
		lblOverrange.setHorizontalAlignment(SwingConstants.LEFT);
		lblOverrange.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOverrange.setFocusable(false);
		lblOverrange.setBounds(541, 141, 151, 20);
		add(lblOverrange);
		
		pnlUR = new JPanel();
		pnlUR.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlUR.setBackground(Color.RED);
		pnlUR.setBounds(516, 170, 15, 15);
		add(pnlUR);
		
		JLabel lblUnderrange = new JLabel(FacileParam.loadLanguage("label_6"));
		lblUnderrange.setVerifyInputWhenFocusTarget(false);
		lblUnderrange.setRequestFocusEnabled(false);
		lblUnderrange.setHorizontalAlignment(SwingConstants.LEFT);
		lblUnderrange.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUnderrange.setFocusable(false);
		lblUnderrange.setBounds(541, 167, 151, 20);
		add(lblUnderrange);
		
		// This square is driven by status bit 512, the highest bit setValori reads.
		pnlFailEeprom = new JPanel();
		pnlFailEeprom.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailEeprom.setBackground(Color.RED);
		pnlFailEeprom.setBounds(516, 308, 15, 15);
		add(pnlFailEeprom);
		
		JLabel lblFailEeprom = new JLabel(FacileParam.loadLanguage("lblFail"));
		lblFailEeprom.setVerifyInputWhenFocusTarget(false);
		lblFailEeprom.setRequestFocusEnabled(false);
		lblFailEeprom.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailEeprom.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFailEeprom.setFocusable(false);
		lblFailEeprom.setBounds(541, 305, 151, 20);
		add(lblFailEeprom);
		
		// Caption for the energy row at y=211, whose value cell lblEmis is wider than the min/max
		// cells.
		lblEnergia = new JLabel(FacileParam.loadLanguage("lblEnergia"));
		
		lblEnergia.setVerifyInputWhenFocusTarget(false);
		lblEnergia.setRequestFocusEnabled(false);
		lblEnergia.setHorizontalAlignment(SwingConstants.LEFT);
		lblEnergia.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblEnergia.setFocusable(false);
		lblEnergia.setBounds(77, 211, 150, 20);
		add(lblEnergia);
		
		// Unlike the other editable cells, index 100 opens no dialog: a click toggles the stored
		// digital-output state and records the write at once. Its text is replaced by ON or OFF at
		// each setValori.
		lblDout = new JLabel(FacileParam.loadLanguage("lblDout"));
		lblDout.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblDout.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(100);
			}
		});
		lblDout.setVerifyInputWhenFocusTarget(false);
		lblDout.setRequestFocusEnabled(false);
		lblDout.setOpaque(true);
		lblDout.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblDout.setHorizontalAlignment(SwingConstants.CENTER);
		lblDout.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDout.setFocusable(false);
		lblDout.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblDout.setBackground(Color.RED);
		lblDout.setBounds(313, 336, 107, 20);

		add(lblDout);
		
		// Index 101 opens the dialog with a range that depends on the unit flag last read by
		// setValori. The text here is the raw integer from the register array.
		lblAout = new JLabel("123.5");
		lblAout.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblAout.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(101);
			}
		});
		lblAout.setVerifyInputWhenFocusTarget(false);
		lblAout.setRequestFocusEnabled(false);
		lblAout.setOpaque(true);
		lblAout.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblAout.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAout.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAout.setFocusable(false);
		lblAout.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblAout.setBackground(Color.RED);
		lblAout.setBounds(313, 361, 107, 20);
		add(lblAout);
		
		JLabel lblUscitaAnalogica = new JLabel(FacileParam.loadLanguage("lblUscitaAnalogica"));
		lblUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
		lblUscitaAnalogica.setRequestFocusEnabled(false);
		lblUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaAnalogica.setFocusable(false);
		lblUscitaAnalogica.setBounds(77, 361, 151, 20);
		add(lblUscitaAnalogica);
		
		// Replaced at each setValori by "mV" or "uA", according to the unit bit.
		lblAoutUM = new JLabel(FacileParam.loadLanguage("lblAoutUM"));
		lblAoutUM.setVerifyInputWhenFocusTarget(false);
		lblAoutUM.setRequestFocusEnabled(false);
		lblAoutUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblAoutUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAoutUM.setFocusable(false);
		lblAoutUM.setBounds(228, 361, 52, 20);
		add(lblAoutUM);
		
		// A smaller 10-point line, 604 px wide across the bottom. setCommString and addCommString
		// write its text.
		lblComm = new JLabel(FacileParam.loadLanguage("lblComm"));
		lblComm.setVerifyInputWhenFocusTarget(false);
		lblComm.setRequestFocusEnabled(false);
		lblComm.setHorizontalAlignment(SwingConstants.CENTER);
		lblComm.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblComm.setFocusable(false);
		lblComm.setBounds(77, 401, 604, 20);
		add(lblComm);
		
		JLabel lblEnergiaPos = new JLabel(FacileParam.loadLanguage("lblEnergiaPos"));
		lblEnergiaPos.setVerifyInputWhenFocusTarget(false);
		lblEnergiaPos.setRequestFocusEnabled(false);
		lblEnergiaPos.setHorizontalAlignment(SwingConstants.LEFT);
		lblEnergiaPos.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblEnergiaPos.setFocusable(false);
		lblEnergiaPos.setBounds(77, 236, 150, 20);
		add(lblEnergiaPos);
		
		JLabel lblEnergiaNegkwh = new JLabel(FacileParam.loadLanguage("lblEnergiaNegkwh"));
		lblEnergiaNegkwh.setVerifyInputWhenFocusTarget(false);
		lblEnergiaNegkwh.setRequestFocusEnabled(false);
		lblEnergiaNegkwh.setHorizontalAlignment(SwingConstants.LEFT);
		lblEnergiaNegkwh.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblEnergiaNegkwh.setFocusable(false);
		lblEnergiaNegkwh.setBounds(77, 261, 150, 20);
		add(lblEnergiaNegkwh);
		
		JLabel lblFrequenza = new JLabel(FacileParam.loadLanguage("lblFrequenzahz_1"));
		lblFrequenza.setVerifyInputWhenFocusTarget(false);
		lblFrequenza.setRequestFocusEnabled(false);
		lblFrequenza.setHorizontalAlignment(SwingConstants.LEFT);
		lblFrequenza.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFrequenza.setFocusable(false);
		lblFrequenza.setBounds(77, 286, 150, 20);

		add(lblFrequenza);
		
		// Column headers sit at y=40, above the first value row at y=61, and are aligned with the
		// min, measured, max, peak and average columns.
		JLabel lblMin = new JLabel(FacileParam.loadLanguage("lblMin"));
		lblMin.setVerifyInputWhenFocusTarget(false);
		lblMin.setRequestFocusEnabled(false);
		lblMin.setHorizontalAlignment(SwingConstants.LEFT);
		lblMin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMin.setFocusable(false);
		lblMin.setBounds(237, 40, 36, 20);

		add(lblMin);
		
		JLabel lblMax = new JLabel(FacileParam.loadLanguage("lblMax"));
		lblMax.setVerifyInputWhenFocusTarget(false);
		lblMax.setRequestFocusEnabled(false);
		lblMax.setHorizontalAlignment(SwingConstants.LEFT);
		lblMax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMax.setFocusable(false);
		lblMax.setBounds(373, 40, 36, 20);
		add(lblMax);
		
		// Measured cells (the *mis labels except the energy ones) get no mouse listener, so they
		// are display-only.
		lblVmis = new JLabel("123.5");
		lblVmis.setVerifyInputWhenFocusTarget(false);
		lblVmis.setRequestFocusEnabled(false);
		lblVmis.setOpaque(true);
		lblVmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVmis.setFocusable(false);
		lblVmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVmis.setBackground(Color.RED);
		lblVmis.setBounds(294, 61, 58, 20);
		add(lblVmis);
		
		lblVmax = new JLabel("123.5");
		lblVmax.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblVmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(1);
			}
		});
		lblVmax.setVerifyInputWhenFocusTarget(false);
		lblVmax.setRequestFocusEnabled(false);
		lblVmax.setOpaque(true);
		lblVmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVmax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVmax.setFocusable(false);
		lblVmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVmax.setBackground(Color.RED);
		lblVmax.setBounds(362, 61, 58, 20);
		add(lblVmax);
		
		JLabel lblMis = new JLabel(FacileParam.loadLanguage("lblMis"));
		lblMis.setVerifyInputWhenFocusTarget(false);
		lblMis.setRequestFocusEnabled(false);
		lblMis.setHorizontalAlignment(SwingConstants.LEFT);
		lblMis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMis.setFocusable(false);
		lblMis.setBounds(300, 40, 44, 20);
		add(lblMis);
		
		// Peak cells are clickable (index 14 here, 15 for current) but, unlike the min and max
		// cells, carry no tooltip.
		lblVpk = new JLabel("123.5");
		lblVpk.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(14);
			}
		});
		lblVpk.setVerifyInputWhenFocusTarget(false);
		lblVpk.setRequestFocusEnabled(false);
		lblVpk.setOpaque(true);
		lblVpk.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVpk.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVpk.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVpk.setFocusable(false);
		lblVpk.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVpk.setBackground(Color.RED);
		lblVpk.setBounds(430, 61, 58, 20);

		add(lblVpk);
		
		JLabel lblPicco = new JLabel(FacileParam.loadLanguage("lblPicco"));
		lblPicco.setVerifyInputWhenFocusTarget(false);
		lblPicco.setRequestFocusEnabled(false);
		lblPicco.setHorizontalAlignment(SwingConstants.LEFT);
		lblPicco.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPicco.setFocusable(false);
		lblPicco.setBounds(434, 40, 50, 20);
		add(lblPicco);
		
		lblImin = new JLabel("123.5");
		lblImin.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblImin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(2);
			}
		});
		lblImin.setVerifyInputWhenFocusTarget(false);
		lblImin.setRequestFocusEnabled(false);
		lblImin.setOpaque(true);
		lblImin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblImin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblImin.setFocusable(false);
		lblImin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblImin.setBackground(Color.RED);
		lblImin.setBounds(226, 86, 58, 20);
		add(lblImin);
		
		lblImis = new JLabel("123.5");
		lblImis.setVerifyInputWhenFocusTarget(false);
		lblImis.setRequestFocusEnabled(false);
		lblImis.setOpaque(true);
		lblImis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblImis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblImis.setFocusable(false);
		lblImis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblImis.setBackground(Color.RED);
		lblImis.setBounds(294, 86, 58, 20);
		add(lblImis);
		
		lblImax = new JLabel("123.5");
		lblImax.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblImax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(3);
			}
		});
		lblImax.setVerifyInputWhenFocusTarget(false);
		lblImax.setRequestFocusEnabled(false);
		lblImax.setOpaque(true);
		lblImax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblImax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblImax.setFocusable(false);
		lblImax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblImax.setBackground(Color.RED);
		lblImax.setBounds(362, 86, 58, 20);
		add(lblImax);
		
		lblIpk = new JLabel("123.5");
		lblIpk.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(15);
			}
		});
		lblIpk.setVerifyInputWhenFocusTarget(false);
		lblIpk.setRequestFocusEnabled(false);
		lblIpk.setOpaque(true);
		lblIpk.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblIpk.setHorizontalAlignment(SwingConstants.RIGHT);
		lblIpk.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIpk.setFocusable(false);
		lblIpk.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblIpk.setBackground(Color.RED);
		lblIpk.setBounds(430, 86, 58, 20);

		add(lblIpk);
		
		lblWmin = new JLabel("123.5");
		lblWmin.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblWmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(4);
			}
		});
		lblWmin.setVerifyInputWhenFocusTarget(false);
		lblWmin.setRequestFocusEnabled(false);
		lblWmin.setOpaque(true);
		lblWmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblWmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWmin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblWmin.setFocusable(false);
		lblWmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblWmin.setBackground(Color.RED);
		lblWmin.setBounds(226, 111, 58, 20);
		add(lblWmin);
		
		lblWmis = new JLabel("123.5");
		lblWmis.setVerifyInputWhenFocusTarget(false);
		lblWmis.setRequestFocusEnabled(false);
		lblWmis.setOpaque(true);
		lblWmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblWmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblWmis.setFocusable(false);
		lblWmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblWmis.setBackground(Color.RED);
		lblWmis.setBounds(294, 111, 58, 20);
		add(lblWmis);
		
		lblWmax = new JLabel("123.5");
		lblWmax.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblWmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(5);
			}
		});
		lblWmax.setVerifyInputWhenFocusTarget(false);
		lblWmax.setRequestFocusEnabled(false);
		lblWmax.setOpaque(true);
		lblWmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblWmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWmax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblWmax.setFocusable(false);
		lblWmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblWmax.setBackground(Color.RED);
		lblWmax.setBounds(362, 111, 58, 20);
		add(lblWmax);
		
		lblVARmin = new JLabel("123.5");
		lblVARmin.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblVARmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(6);
			}
		});
		lblVARmin.setVerifyInputWhenFocusTarget(false);
		lblVARmin.setRequestFocusEnabled(false);
		lblVARmin.setOpaque(true);
		lblVARmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVARmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVARmin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVARmin.setFocusable(false);
		lblVARmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVARmin.setBackground(Color.RED);
		lblVARmin.setBounds(226, 136, 58, 20);
		add(lblVARmin);
		
		lblVARmis = new JLabel("123.5");
		lblVARmis.setVerifyInputWhenFocusTarget(false);
		lblVARmis.setRequestFocusEnabled(false);
		lblVARmis.setOpaque(true);
		lblVARmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVARmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVARmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVARmis.setFocusable(false);
		lblVARmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVARmis.setBackground(Color.RED);
		lblVARmis.setBounds(294, 136, 58, 20);
		add(lblVARmis);
		
		lblVARmax = new JLabel("123.5");
		lblVARmax.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblVARmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(7);
			}
		});
		lblVARmax.setVerifyInputWhenFocusTarget(false);
		lblVARmax.setRequestFocusEnabled(false);
		lblVARmax.setOpaque(true);
		lblVARmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVARmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVARmax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVARmax.setFocusable(false);
		lblVARmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVARmax.setBackground(Color.RED);
		lblVARmax.setBounds(362, 136, 58, 20);
		add(lblVARmax);
		
		lblVAmin = new JLabel("123.5");
		lblVAmin.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblVAmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(8);
			}
		});
		lblVAmin.setVerifyInputWhenFocusTarget(false);
		lblVAmin.setRequestFocusEnabled(false);
		lblVAmin.setOpaque(true);
		lblVAmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVAmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVAmin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVAmin.setFocusable(false);
		lblVAmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVAmin.setBackground(Color.RED);
		lblVAmin.setBounds(226, 161, 58, 20);
		add(lblVAmin);
		
		lblVAmis = new JLabel("123.5");
		lblVAmis.setVerifyInputWhenFocusTarget(false);
		lblVAmis.setRequestFocusEnabled(false);
		lblVAmis.setOpaque(true);
		lblVAmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVAmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVAmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVAmis.setFocusable(false);
		lblVAmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVAmis.setBackground(Color.RED);
		lblVAmis.setBounds(294, 161, 58, 20);
		add(lblVAmis);
		
		lblVAmax = new JLabel("123.5");
		lblVAmax.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblVAmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(9);
			}
		});
		lblVAmax.setVerifyInputWhenFocusTarget(false);
		lblVAmax.setRequestFocusEnabled(false);
		lblVAmax.setOpaque(true);
		lblVAmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVAmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVAmax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVAmax.setFocusable(false);
		lblVAmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVAmax.setBackground(Color.RED);
		lblVAmax.setBounds(362, 161, 58, 20);
		add(lblVAmax);
		
		lblcosmin = new JLabel("123.5");
		lblcosmin.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblcosmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(10);
			}
		});
		lblcosmin.setVerifyInputWhenFocusTarget(false);
		lblcosmin.setRequestFocusEnabled(false);
		lblcosmin.setOpaque(true);
		lblcosmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblcosmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcosmin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblcosmin.setFocusable(false);
		lblcosmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblcosmin.setBackground(Color.RED);
		lblcosmin.setBounds(226, 186, 58, 20);
		add(lblcosmin);
		
		lblcosmis = new JLabel("123.5");
		lblcosmis.setVerifyInputWhenFocusTarget(false);
		lblcosmis.setRequestFocusEnabled(false);
		lblcosmis.setOpaque(true);
		lblcosmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblcosmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcosmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblcosmis.setFocusable(false);
		lblcosmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblcosmis.setBackground(Color.RED);
		lblcosmis.setBounds(294, 186, 58, 20);
		add(lblcosmis);
		
		lblcosmax = new JLabel("123.5");
		lblcosmax.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblcosmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(11);
			}
		});
		lblcosmax.setVerifyInputWhenFocusTarget(false);
		lblcosmax.setRequestFocusEnabled(false);
		lblcosmax.setOpaque(true);
		lblcosmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblcosmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcosmax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblcosmax.setFocusable(false);
		lblcosmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblcosmax.setBackground(Color.RED);
		lblcosmax.setBounds(362, 186, 58, 20);
		add(lblcosmax);
		
		// The energy cells are 146 px wide and start at x=252, because setValori formats them with
		// %.3g, which can switch to exponent form. These are the only measured cells that can be
		// edited (indexes 18, 19, 20).
		lblEmis = new JLabel("123.5");
		lblEmis.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblEmis.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(18);
			}
		});
		lblEmis.setVerifyInputWhenFocusTarget(false);
		lblEmis.setRequestFocusEnabled(false);
		lblEmis.setOpaque(true);
		lblEmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblEmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblEmis.setFocusable(false);
		lblEmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblEmis.setBackground(Color.RED);
		lblEmis.setBounds(252, 211, 146, 20);
		add(lblEmis);
		
		lblEpmis = new JLabel("123.5");
		lblEpmis.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblEpmis.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(19);
			}
		});
		lblEpmis.setVerifyInputWhenFocusTarget(false);
		lblEpmis.setRequestFocusEnabled(false);
		lblEpmis.setOpaque(true);
		lblEpmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblEpmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEpmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblEpmis.setFocusable(false);
		lblEpmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblEpmis.setBackground(Color.RED);
		lblEpmis.setBounds(252, 236, 146, 20);
		add(lblEpmis);
		
		lblEnmis = new JLabel("123.5");
		lblEnmis.setToolTipText(FacileParam.loadLanguage("toolTipCHValue"));
		lblEnmis.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(20);
			}
		});
		lblEnmis.setVerifyInputWhenFocusTarget(false);
		lblEnmis.setRequestFocusEnabled(false);
		lblEnmis.setOpaque(true);
		lblEnmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblEnmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEnmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblEnmis.setFocusable(false);
		lblEnmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblEnmis.setBackground(Color.RED);
		lblEnmis.setBounds(252, 261, 146, 20);
		add(lblEnmis);
		
		// Frequency limits (indexes 12 and 13) are editable with one decimal place but carry no
		// tooltip.
		lblFmin = new JLabel("123.5");
		lblFmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(12);
			}
		});
		lblFmin.setVerifyInputWhenFocusTarget(false);
		lblFmin.setRequestFocusEnabled(false);
		lblFmin.setOpaque(true);
		lblFmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblFmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFmin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFmin.setFocusable(false);
		lblFmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblFmin.setBackground(Color.RED);
		lblFmin.setBounds(226, 286, 58, 20);
		add(lblFmin);
		
		lblFmis = new JLabel("123.5");
		lblFmis.setVerifyInputWhenFocusTarget(false);
		lblFmis.setRequestFocusEnabled(false);
		lblFmis.setOpaque(true);
		lblFmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblFmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFmis.setFocusable(false);
		lblFmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblFmis.setBackground(Color.RED);
		lblFmis.setBounds(294, 286, 58, 20);
		add(lblFmis);
		
		lblFmax = new JLabel("123.5");
		lblFmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(13);
			}
		});
		lblFmax.setVerifyInputWhenFocusTarget(false);
		lblFmax.setRequestFocusEnabled(false);
		lblFmax.setOpaque(true);
		lblFmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblFmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFmax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFmax.setFocusable(false);
		lblFmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblFmax.setBackground(Color.RED);
		lblFmax.setBounds(362, 286, 58, 20);
		add(lblFmax);
		
		// The only caption here with literal text; the others go through FacileParam.loadLanguage.
		JLabel lblThd = new JLabel("THD");
		lblThd.setVerifyInputWhenFocusTarget(false);
		lblThd.setRequestFocusEnabled(false);
		lblThd.setHorizontalAlignment(SwingConstants.LEFT);
		lblThd.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblThd.setFocusable(false);
		lblThd.setBounds(77, 311, 150, 20);
		add(lblThd);
		
		// THD limit cells use indexes 16 and 17; their dialogs allow three decimals and no value
		// below 0.
		lblTHDmin = new JLabel("123.5");
		lblTHDmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(16);
			}
		});
		lblTHDmin.setVerifyInputWhenFocusTarget(false);
		lblTHDmin.setRequestFocusEnabled(false);
		lblTHDmin.setOpaque(true);
		lblTHDmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTHDmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTHDmin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTHDmin.setFocusable(false);
		lblTHDmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTHDmin.setBackground(Color.RED);
		lblTHDmin.setBounds(226, 311, 58, 20);
		add(lblTHDmin);
		
		lblTHDmis = new JLabel("123.5");
		lblTHDmis.setVerifyInputWhenFocusTarget(false);
		lblTHDmis.setRequestFocusEnabled(false);
		lblTHDmis.setOpaque(true);
		lblTHDmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTHDmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTHDmis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTHDmis.setFocusable(false);
		lblTHDmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTHDmis.setBackground(Color.RED);
		lblTHDmis.setBounds(294, 311, 58, 20);
		add(lblTHDmis);
		
		lblTHDmax = new JLabel("123.5");
		lblTHDmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(17);
			}
		});
		lblTHDmax.setVerifyInputWhenFocusTarget(false);
		lblTHDmax.setRequestFocusEnabled(false);
		lblTHDmax.setOpaque(true);
		lblTHDmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTHDmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTHDmax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTHDmax.setFocusable(false);
		lblTHDmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTHDmax.setBackground(Color.RED);
		lblTHDmax.setBounds(362, 311, 58, 20);

		add(lblTHDmax);				
		
		// The average column at x=498 is display-only. setValori fills it and setNoCommunication
		// recolours it together with the other value cells.
		lblVavg = new JLabel("123.5");
		lblVavg.setVerifyInputWhenFocusTarget(false);
		lblVavg.setRequestFocusEnabled(false);
		lblVavg.setOpaque(true);
		lblVavg.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVavg.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVavg.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVavg.setFocusable(false);
		lblVavg.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVavg.setBackground(Color.RED);
		lblVavg.setBounds(498, 61, 58, 20);

		add(lblVavg);		
		lblIavg = new JLabel("123.5");
		lblIavg.setVerifyInputWhenFocusTarget(false);
		lblIavg.setRequestFocusEnabled(false);
		lblIavg.setOpaque(true);
		lblIavg.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblIavg.setHorizontalAlignment(SwingConstants.RIGHT);
		lblIavg.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIavg.setFocusable(false);
		lblIavg.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblIavg.setBackground(Color.RED);
		lblIavg.setBounds(498, 86, 58, 20);
		add(lblIavg);			
		JLabel lblMedia = new JLabel(FacileParam.loadLanguage("lblMedia"));
		lblMedia.setVerifyInputWhenFocusTarget(false);
		lblMedia.setRequestFocusEnabled(false);
		lblMedia.setHorizontalAlignment(SwingConstants.LEFT);
		lblMedia.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMedia.setFocusable(false);
		lblMedia.setBounds(494, 40, 68, 20);
		add(lblMedia);
		
		// Covers the whole panel. Because it is added after every other child, it is painted
		// beneath them and acts as the background image.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}
	
	public void setFacileEventHandler(FacileEventsInterface e) {
		ev_handler = e;
	}
	
	
	/**
	 * true means the condition is active and shows red; false shows green. This matches the red
	 * every square starts with before the first setValori.
	 */
	private void setFlag(JPanel flg, boolean val) {
		if (val) 
			flg.setBackground(Color.RED);
		else
			flg.setBackground(Color.GREEN);
	}
	
	
	/**
	 * JProgressBar's model clamps values outside its range, so the bar never goes past 0 to 100.
	 */
	public void setPbar(int p) {
        pBar.setValue(p);
    }
	
	/**
	 * Steps the bar by 10 on each call and wraps back to 10, not 0, once it would pass 100. For
	 * example 90 becomes 100, then 110 is replaced by 10, so the bar never shows empty after the
	 * first wrap.
	 */
	public void avanzamento() {
        int p;
        
        p = pBar.getValue();
        p += 10;
        if (p > 100) {
        	p = 10;
        }
        setPbar(p);
	}
	
	/**
	 * Returns true when any bit of mask is set in val. With the single-bit masks used here, status
	 * 36 with mask 32 gives 36 & 32 = 32, so true, while mask 8 gives 0, so false.
	 */
	public boolean getBitBoolean(int val, int mask) {
		if ((val & mask) == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * ON is shown on blue and OFF on gray, which replaces the red background the label starts
	 * with.
	 */
	public void setDigitalOnOff(JLabel lbl, boolean s) {
		if (s == true) {
			lbl.setText("ON");
			lbl.setBackground(Color.BLUE);
		} else {
			lbl.setText("OFF");
			lbl.setBackground(Color.GRAY);
		}
	}
	
	/**
	 * Fills every value cell from the register array val, refreshes the digital and analog output
	 * cells and recolours the status squares. Offsets go up to 68, so val must reach at least that
	 * index. Formats differ by quantity: %.0f for voltage, current and powers; %.3f for power
	 * factor and THD; %.1f for frequency; %.3g for energies. String.format uses the default format
	 * locale, the same one modificaNumero parses with, so cells read back consistently.
	 */
	public void setValori(int[] val) {
		int status;
		int um_aout;
		int aout;
		// Indexed by the unit flag computed below: 0 gives "mV", 1 gives "uA".
		String[] um_str_aout = {"mV", "uA"};
		
		// The analog output is taken as a raw integer, not converted through modbus_lsw_to_float.
		aout = val[5];
		
		// Masking with 32768 leaves either 0 or 32768 whatever the rest of the register holds, and
		// dividing by 32768 gives 0 or 1, always a valid index into um_str_aout. For example
		// val[7] = 32773 masks to 32768 and divides to 1, giving "uA".
		um_aout = val[7] & 32768;		/* Marker units (mV/uA) */
		um_aout = um_aout / 32768;
		
		// %.0f rounds half up, so a reading of 123.5 shows as "124". This rounded text is what
		// modificaNumero later parses as the dialog's starting value.
		lblVmin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 36)));
		lblVmis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 8)));
		lblVmax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 34)));
		lblVpk.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 30)));
		lblVavg.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 66)));		
		lblImin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 40)));
		lblImis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 10)));
		lblImax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 38)));
		lblIpk.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 32)));
		lblIavg.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 68)));		
		lblWmin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 44)));
		lblWmis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 12)));
		lblWmax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 42)));
		lblVARmin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 48)));
		lblVARmis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 14)));
		lblVARmax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 46)));
		lblVAmin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 52)));
		lblVAmis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 16)));
		lblVAmax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(val, 50)));
		// Power factor keeps three decimals, matching the precision of 3 that modificaNumero gives
		// the cos dialogs.
		lblcosmin.setText(String.format("%.3f", fapp.modbus_lsw_to_float(val, 56)));
		lblcosmis.setText(String.format("%.3f", fapp.modbus_lsw_to_float(val, 18)));
		lblcosmax.setText(String.format("%.3f", fapp.modbus_lsw_to_float(val, 54)));
		// %.3g keeps three significant digits and changes to exponent form once the rounded value
		// reaches 1000. For example 1234.5 shows as "1.23e+03", which is why modificaNumero
		// rewrites the "e" before parsing these cells.
		lblEmis.setText(String.format("%.3g", fapp.modbus_lsw_to_float(val, 24)));
		lblEpmis.setText(String.format("%.3g", fapp.modbus_lsw_to_float(val, 26)));
		lblEnmis.setText(String.format("%.3g", fapp.modbus_lsw_to_float(val, 28)));
		// One decimal place, matching precision 1 in the frequency dialogs.
		lblFmin.setText(String.format("%.1f", fapp.modbus_lsw_to_float(val, 60)));
		lblFmis.setText(String.format("%.1f", fapp.modbus_lsw_to_float(val, 20)));
		lblFmax.setText(String.format("%.1f", fapp.modbus_lsw_to_float(val, 58)));
		lblTHDmin.setText(String.format("%.3f", fapp.modbus_lsw_to_float(val, 64)));
		lblTHDmis.setText(String.format("%.3f", fapp.modbus_lsw_to_float(val, 22)));
		lblTHDmax.setText(String.format("%.3f", fapp.modbus_lsw_to_float(val, 62)));
		
		// val[4] carries the status bits. Bit 32 is the digital-output state, stored in last_dout
		// so a later click on lblDout can send the opposite value.
		status = val[4];
		last_dout = getBitBoolean(status, 32);
		setDigitalOnOff(lblDout, last_dout);
		// Written with %d so modificaNumero(101) can parse it back as an integer starting value.
		lblAout.setText(String.format("%d", aout));
		lblAoutUM.setText(um_str_aout[um_aout]);

		// One bit per square: 2, 4, 8, 64, 128, 256 and 512. For example status 68 (64 + 4) turns
		// pnlOR and pnlFailHw red and the other five green. Bits 1 and 16 are not read here.
		setFlag(pnlAllarme, getBitBoolean(status, 2));
		setFlag(pnlOR, getBitBoolean(status, 4));
		setFlag(pnlUR, getBitBoolean(status, 8));
		setFlag(pnlFailHw, getBitBoolean(status, 64));
		setFlag(pnlFailLog, getBitBoolean(status, 128));
		setFlag(pnlFailRtc, getBitBoolean(status, 256));
		setFlag(pnlFailEeprom, getBitBoolean(status, 512));
		// Saves the unit flag (0 or 1), not the output value. modificaNumero(101) reads it to
		// choose the 0 to 10000 or the 0 to 20000 range.
		last_aout = um_aout;
	}
	
	public void setNessunValore() {
	}
	
	/**
	 * Switches the background of the value cells to red when no_comm is true, or to white
	 * otherwise. lblDout, lblAout, lblAoutUM and the status squares are not touched, so they keep
	 * the colours set by setValori or the constructor.
	 */
	public void setNoCommunication(boolean no_comm) {
		Color c;
		
		c = Color.white;
		if (no_comm == true) {
			c = Color.red;
		}
		
		// The cells recoloured here are the min, measured, max, peak and average value labels for
		// every row.
		lblVmin.setBackground(c);
		lblVmis.setBackground(c);
		lblVmax.setBackground(c);
		lblVpk.setBackground(c);
		
		lblImin.setBackground(c);
		lblImis.setBackground(c);
		lblImax.setBackground(c);
		lblIpk.setBackground(c);

		lblWmin.setBackground(c);
		lblWmis.setBackground(c);
		lblWmax.setBackground(c);

		lblVARmin.setBackground(c);
		lblVARmis.setBackground(c);
		lblVARmax.setBackground(c);
		
		lblVAmin.setBackground(c);
		lblVAmis.setBackground(c);
		lblVAmax.setBackground(c);
		
		lblcosmin.setBackground(c);
		lblcosmis.setBackground(c);
		lblcosmax.setBackground(c);
		
		lblEmis.setBackground(c);
		lblEpmis.setBackground(c);
		lblEnmis.setBackground(c);
		
		lblFmin.setBackground(c);
		lblFmis.setBackground(c);
		lblFmax.setBackground(c);		
		
		lblTHDmin.setBackground(c);
		lblTHDmis.setBackground(c);
		lblTHDmax.setBackground(c);
		
		lblVavg.setBackground(c);
		lblIavg.setBackground(c);
	}
	
	/**
	 * Stores s as the base for addCommString as well as showing it. Calling it again replaces both
	 * the base and any text added earlier.
	 */
	public void setCommString(String s) {
		scomm = s;
		lblComm.setText(s);
	}

	/**
	 * Shows the base from the last setCommString followed by s. Each call rebuilds the line from
	 * that base, so successive calls replace the added part rather than accumulating it.
	 */
	public void addCommString(String s) {
		lblComm.setText(scomm + s);
	}		
	
	/**
	 * These accessors return the panel's own label instances. Changing the text or colour of a
	 * returned label changes what this panel shows, and setValori overwrites such changes on its
	 * next call.
	 */
	public JLabel getLblVmin() {
		return lblVmin;
	}
	public JLabel getLblEpmis() {
		return lblEpmis;
	}
	public JLabel getLblWmis() {
		return lblWmis;
	}
	public JLabel getLblVmax() {
		return lblVmax;
	}
	public JLabel getLblVpk() {
		return lblVpk;
	}
	public JLabel getLblVAmis() {
		return lblVAmis;
	}
	public JLabel getLblVARmis() {
		return lblVARmis;
	}
	public JLabel getLblWmin() {
		return lblWmin;
	}
	public JLabel getLblImax() {
		return lblImax;
	}
	public JLabel getLblImis() {
		return lblImis;
	}
	public JLabel getLblIpk() {
		return lblIpk;
	}
	public JLabel getLblWmax() {
		return lblWmax;
	}
	public JLabel getLblFmax() {
		return lblFmax;
	}
	public JLabel getLblcosmis() {
		return lblcosmis;
	}
	public JLabel getLblVARmin() {
		return lblVARmin;
	}
	public JLabel getLblEmis() {
		return lblEmis;
	}
	public JLabel getLblEnmis() {
		return lblEnmis;
	}
	public JLabel getLblVARmax() {
		return lblVARmax;
	}
	public JLabel getLblVmis() {
		return lblVmis;
	}
	public JLabel getLblVAmin() {
		return lblVAmin;
	}
	public JLabel getLblImin() {
		return lblImin;
	}
	public JLabel getLblcosmax() {
		return lblcosmax;
	}
	public JLabel getLblFmin() {
		return lblFmin;
	}
	public JLabel getLblVAmax() {
		return lblVAmax;
	}
	public JLabel getLblcosmin() {
		return lblcosmin;
	}
	public JLabel getLblFmis() {
		return lblFmis;
	}	
	/**
	 * Handles a click on an editable cell. Index 100 toggles the digital output without a dialog.
	 * Every other index opens FacileEditNumIT, set up with a description key, a precision and a
	 * range, and seeded with the value parsed from the clicked label's text. If the user confirms,
	 * the chosen value is recorded as the pending write with write_source set to index. An index
	 * outside 0 to 20, 100 and 101 still shows the dialog, without description or starting value.
	 */
	public void modificaNumero(int index) {
		FacileEditNumIT dfe;
		int aout_min, aout_max;
		int val_int;
		float val_f;
		
		// Created on every call, including index 100, where it is never shown.
		dfe = new FacileEditNumIT();
		// The write is recorded at once without confirmation. For example, if the last setValori
		// saw status bit 32 set, last_dout is true and write_val becomes 0.
		if (index == 100) {	/* Dout */
			write_pend = 1;
			write_source = index;
			if (last_dout == true) {
				write_val = 0;
			} else {
				write_val = 1;
			}
		} else if (index == 101) {	/* Aout */
			// The unit flag from setValori selects the range: flag 0 allows 0 to 10000, flag 1
			// allows 0 to 20000. Both ranges use precision 0 because the cell holds a whole
			// number.
			if (last_aout == 0) {		/* 0 = millivolt, 1 = microampere */
				dfe.setDescrizione(FacileParam.loadLanguage("f1desc"));
				aout_min = 0;
				aout_max = 10000;
			} else {
				dfe.setDescrizione(FacileParam.loadLanguage("f2desc"));
				aout_min = 0;
				aout_max = 20000;
			}
			dfe.setPrecisione(0);
			try {
				// The label text is parsed with the default-locale number format, the same locale
				// String.format used to write it. NumberFormat.parse reads the longest leading
				// number it can, so trailing text is ignored.
				val_int = new Integer(NumberFormat.getNumberInstance().parse(lblAout.getText()).intValue());
				dfe.setValore(val_int, aout_min, aout_max);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 0) {
			dfe.setDescrizione(FacileParam.loadLanguage("f3desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblVmin.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 1) {
			dfe.setDescrizione(FacileParam.loadLanguage("f4desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblVmax.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 2) {
			dfe.setDescrizione(FacileParam.loadLanguage("f5desc"));
			dfe.setPrecisione(0);
			
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblImin.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 3) {
			dfe.setDescrizione(FacileParam.loadLanguage("f6desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblImax.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 4) {
			dfe.setDescrizione(FacileParam.loadLanguage("f7desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblWmin.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 5) {
			dfe.setDescrizione(FacileParam.loadLanguage("f8desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblWmax.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 6) {
			dfe.setDescrizione(FacileParam.loadLanguage("f9desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblVARmin.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 7) {
			dfe.setDescrizione(FacileParam.loadLanguage("f10desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblVARmax.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 8) {
			dfe.setDescrizione(FacileParam.loadLanguage("f11desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblVAmin.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 9) {
			dfe.setDescrizione(FacileParam.loadLanguage("f12desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblVAmax.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 10) {
			// Power-factor limits (indexes 10 and 11) use three decimals and are held between 0
			// and 1.
			dfe.setDescrizione(FacileParam.loadLanguage("f13desc"));
			dfe.setPrecisione(3);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblcosmin.getText()).floatValue());
				dfe.setValore(val_f, 0, 1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 11) {
			dfe.setDescrizione(FacileParam.loadLanguage("f14desc"));
			dfe.setPrecisione(3);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblcosmax.getText()).floatValue());
				dfe.setValore(val_f, 0, 1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 12) {
			// Frequency limits allow one decimal place, the same as the %.1f display.
			dfe.setDescrizione(FacileParam.loadLanguage("f15desc"));
			dfe.setPrecisione(1);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblFmin.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (index == 13) {
			dfe.setDescrizione(FacileParam.loadLanguage("f16desc"));
			dfe.setPrecisione(1);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblFmax.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		} else if (index == 14) {
			dfe.setDescrizione(FacileParam.loadLanguage("f17desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblVpk.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		} else if (index == 15) {
			dfe.setDescrizione(FacileParam.loadLanguage("f18desc"));
			dfe.setPrecisione(0);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblIpk.getText()).floatValue());
				dfe.setValore(val_f, -999999999, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		} else if (index == 16) {
			// THD limits use three decimals and may not go below 0.
			dfe.setDescrizione(FacileParam.loadLanguage("f19desc"));
			dfe.setPrecisione(3);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblTHDmin.getText()).floatValue());
				dfe.setValore(val_f, 0, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		} else if (index == 17) {
			dfe.setDescrizione(FacileParam.loadLanguage("f20desc"));
			dfe.setPrecisione(3);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblTHDmax.getText()).floatValue());
				dfe.setValore(val_f, 0, 999999999);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		} else if (index == 18) {
			dfe.setDescrizione(FacileParam.loadLanguage("f21desc"));
			dfe.setPrecisione(3);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblEmis.getText().replace("e+", "E").replace("e", "E")).floatValue());
				// The total energy (index 18) may be set negative. The positive and negative
				// energies (19 and 20) start at 0.
				dfe.setValore(val_f, -9999999999999999999f, 9999999999999999999f);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		} else if (index == 19) {
			dfe.setDescrizione(FacileParam.loadLanguage("f22desc"));
			dfe.setPrecisione(3);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblEpmis.getText().replace("e+", "E").replace("e", "E")).floatValue());
				dfe.setValore(val_f, 0, 9999999999999999999f);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		} else if (index == 20) {
			dfe.setDescrizione(FacileParam.loadLanguage("f23desc"));			
			dfe.setPrecisione(3);
			try {
				val_f = new Float(NumberFormat.getNumberInstance().parse(lblEnmis.getText().replace("e+", "E").replace("e", "E")).floatValue());
				dfe.setValore(val_f, 0, 9999999999999999999f);
			} catch (ParseException e) {
				e.printStackTrace();
			}						
		}
		
		// Index 100 has already recorded its write above. Every other index shows the dialog
		// centred on the frame and reads the result as soon as setVisible returns.
		if (index != 100) {	/* Dout */
			dfe.showCentered(jf.getBounds());
			dfe.setVisible(true);
			// Only a confirmed dialog records a write. A cancelled one leaves any earlier pending
			// write untouched, while a confirmed one replaces it.
			if (dfe.isOk() == true) {
				write_pend = 1;
				write_source = index;
				write_val = dfe.getValore();
			}
		}
	}
	
	/**
	 * A polling caller checks this for 1, then reads getWriteSource and getWriteValue and calls
	 * resetWritePending. A click between the read and the reset would change the source and value
	 * and then be cleared by that reset.
	 */
	public int getWritePending() {
		return write_pend;
	}
	
	/**
	 * Only clears the flag. write_source and write_val keep their last values until the next edit
	 * overwrites them.
	 */
	public void resetWritePending() {
		write_pend = 0;
	}
	
	/**
	 * The index of the cell that produced the pending write, as passed to modificaNumero: 0 to 20,
	 * 100 or 101.
	 */
	public int getWriteSource() {
		return write_source;
	}

	/**
	 * For index 100 this is 0 or 1. For 101 it lies within the range picked from the analog-output
	 * unit flag.
	 */
	public float getWriteValue() {
		return write_val;
	}

	/**
	 * These accessors also return the live labels: THD min, max and measured, and the two
	 * averages.
	 */
	public JLabel getLblTHDmin() { 
		return lblTHDmin; 
	}

	public JLabel getLblTHDmax() { 
		return lblTHDmax; 
	}

	public JLabel getLblTHDmis() {
		return lblTHDmis; 
	}

	public JLabel getLblVavg() { 
		return lblVavg; 
	}
	
	public JLabel getLblIavg() { 
		return lblIavg; 
	}		
}
