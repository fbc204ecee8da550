/*
 * Builds a fixed-layout Swing panel for configuring an analog output (type, mode, input and output
 * scale start and end) and a digital output default, and copies these settings to and from a
 * FacileParam. initPage loads the controls from a parameter object, and savePage writes the
 * controls back into one. Every combo box and spinner change except the digital default calls
 * refreshPage, which clamps the four scale values to ranges that depend on the selected type and
 * mode. The factory button reloads the controls from a fresh FacileParam that has been set to
 * factory defaults.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Places children by absolute coordinates, because the layout is null, over a logo image that
 * fills the whole panel.
 */
public class FacileCfg2EN extends JPanel 
{
	/**
	 * Stays null until initPage has loaded every control, and refreshPage does nothing while it is
	 * null; once set, it supplies the input limits for each analog type.
	 */
	private FacileParam  fpcopy=null;

	private FacileEventsInterface   ev_handler;
	private JComboBox               cmbAnaOutType;
	private JButton     btnFactory;
	private JLabel      lblModo;
	private JLabel      lblUscitaAnalogica;
	private JComboBox   cmbAnaOutMode;   
	/**
	 * Holds a Float, as does numInSE; numOutSS and numOutSE keep JSpinner's default Integer model,
	 * and savePage and refreshPage cast their values accordingly.
	 */
	private JSpinner    numInSS;
	private JLabel      lblinss;
	
 
	/**
	 * Set to false while initPage, defaultPage or refreshPage change the controls, and true after;
	 * outside code reads it through getEnableCheck.
	 */
	private boolean     enableCheck=false;
	private JLabel      lblInSSUm;
	private JLabel      lblInSEUm;
	private JLabel      lblOutSSUm;
	private JLabel      lblOutSEUm;
	private JComboBox   cmbDoutValDef;
	private JSpinner    numInSE;
	private JSpinner    numOutSS;
	private JSpinner    numOutSE;
	private JCheckBox   chkMan;

	/**
	 * Create the panel.
	 */
	public FacileCfg2EN() 
	{
		// The size is fixed, and with no layout manager every child below must get explicit bounds
		// or it will not appear.
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		numInSS = new JSpinner();
		numInSS.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) 
			{
				refreshPage();
			}
		});
		// No minimum or maximum is set here, so any value can be typed in; the ranges are enforced
		// afterwards by refreshPage.
		numInSS.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		
		// Must come after setModel, because replacing the model also replaces the editor; the cast
		// holds because the model is a SpinnerNumberModel. With one minimum fraction digit, 4
		// shows as 4.0.
		JSpinner.NumberEditor editor=(JSpinner.NumberEditor) numInSS.getEditor();
		DecimalFormat format = editor.getFormat();
		format.setMinimumFractionDigits(1);
				
		lblinss = new JLabel(FacileParam.loadLanguage("lblinss"));
		lblinss.setVerifyInputWhenFocusTarget(false);
		lblinss.setRequestFocusEnabled(false);
		lblinss.setHorizontalAlignment(SwingConstants.LEFT);
		lblinss.setFocusable(false);
		lblinss.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblinss.setBounds(102, 168,231, 20);
		add(lblinss);
		numInSS.setFocusTraversalKeysEnabled(false);
		numInSS.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numInSS.setOpaque(false);
		numInSS.setBounds(102, 192,122, 28);
		add(numInSS);
		
		format = editor.getFormat();
		format.setMinimumFractionDigits(1);
		
		btnFactory = new JButton(FacileParam.loadLanguage("btnFactory"));
		// Only refills the controls with defaults; nothing reaches a caller's FacileParam until
		// savePage is called.
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{ 
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 370, 161, 52);
		add(btnFactory);
		
		cmbAnaOutType = new JComboBox();
		cmbAnaOutType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPage();
			}
		});
		cmbAnaOutType.setFont(new Font("Segoe UI", Font.BOLD, 16));
		// The selected index is stored directly as aout_type and passed to getAinUM and the limit
		// getters, so the order of these seven items must match that numbering.
		cmbAnaOutType.setModel(new DefaultComboBoxModel( new String[] {
				FacileParam.loadLanguage("cmbAnaOutType1"),
				FacileParam.loadLanguage("cmbAnaOutType2"),
				FacileParam.loadLanguage("cmbAnaOutType3"),
				FacileParam.loadLanguage("cmbAnaOutType4"),
				FacileParam.loadLanguage("cmbAnaOutType5"),
				FacileParam.loadLanguage("cmbAnaOutType6"),
				FacileParam.loadLanguage("cmbAnaOutType7")}));
		// Any event this raises reaches refreshPage while fpcopy is still null, so nothing is
		// clamped during construction.
		cmbAnaOutType.setSelectedIndex(3);
		cmbAnaOutType.setBounds(102, 89, 231, 22);
		add(cmbAnaOutType);
		
		lblUscitaAnalogica = new JLabel(FacileParam.loadLanguage("lblANOut"));
		lblUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
		lblUscitaAnalogica.setRequestFocusEnabled(false);
		lblUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaAnalogica.setFocusable(false);
		lblUscitaAnalogica.setBounds(102, 68,231, 20);
		add(lblUscitaAnalogica);
		
		lblModo = new JLabel(FacileParam.loadLanguage("lblMode"));
		lblModo.setVerifyInputWhenFocusTarget(false);
		lblModo.setRequestFocusEnabled(false);
		lblModo.setHorizontalAlignment(SwingConstants.LEFT);
		lblModo.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblModo.setFocusable(false);
		lblModo.setBounds(102, 145, 110, 20);
		add(lblModo);

		cmbAnaOutMode = new JComboBox();
		cmbAnaOutMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPage();
			}
		});
		// Index 0 gives the 0 to 10000 output range in refreshPage, and index 1 gives 0 to 20000.
		cmbAnaOutMode.setModel(new DefaultComboBoxModel( new String[] {
				FacileParam.loadLanguage("cmbAnaOutMode1"),
				FacileParam.loadLanguage("cmbAnaOutMode2")}));
		cmbAnaOutMode.setSelectedIndex(0);
		cmbAnaOutMode.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAnaOutMode.setBounds(226, 144, 107, 22);
		add(cmbAnaOutMode);	
				
		enableCheck=true;
		// Has no listener, so a change here never triggers clamping; only savePage reads it.
		cmbDoutValDef = new JComboBox();
		cmbDoutValDef.setModel(new DefaultComboBoxModel(new String[] {
				FacileParam.loadLanguage("cmbDoutValDef1"),
				FacileParam.loadLanguage("cmbDoutValDef2")}));
		cmbDoutValDef.setSelectedIndex(0);
		cmbDoutValDef.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbDoutValDef.setBounds(413, 135, 231, 22);
		add(cmbDoutValDef);
		
		JLabel lblUscitaDigitale = new JLabel(FacileParam.loadLanguage("lblDigOutput"));
		lblUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblUscitaDigitale.setRequestFocusEnabled(false);
		lblUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaDigitale.setFocusable(false);
		lblUscitaDigitale.setBounds(413, 68, 231, 20);
		add(lblUscitaDigitale);
		
		JLabel lblValoreDefault = new JLabel(FacileParam.loadLanguage("lbldefValue"));
		lblValoreDefault.setVerifyInputWhenFocusTarget(false);
		lblValoreDefault.setRequestFocusEnabled(false);
		lblValoreDefault.setHorizontalAlignment(SwingConstants.LEFT);
		lblValoreDefault.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblValoreDefault.setFocusable(false);
		lblValoreDefault.setBounds(413, 112, 248, 20);
		add(lblValoreDefault);
		
		lblInSSUm = new JLabel(FacileParam.loadLanguage("lblInSSUm"));
		lblInSSUm.setVerifyInputWhenFocusTarget(false);
		lblInSSUm.setRequestFocusEnabled(false);
		lblInSSUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblInSSUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInSSUm.setFocusable(false);
		lblInSSUm.setBounds(234, 195, 50, 20);
		add(lblInSSUm);
		
		JLabel lblFineScalaIngresso = new JLabel(FacileParam.loadLanguage("lblFineScalaIngresso"));
		lblFineScalaIngresso.setVerifyInputWhenFocusTarget(false);
		lblFineScalaIngresso.setRequestFocusEnabled(false);
		lblFineScalaIngresso.setHorizontalAlignment(SwingConstants.LEFT);
		lblFineScalaIngresso.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFineScalaIngresso.setFocusable(false);
		lblFineScalaIngresso.setBounds(102, 225, 231, 20);
		add(lblFineScalaIngresso);
		
		numInSE = new JSpinner();
		numInSE.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numInSE.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) 
			{
				refreshPage();
			}
		});
		editor= (JSpinner.NumberEditor) numInSE.getEditor();
		format = editor.getFormat();
		format.setMinimumFractionDigits(1);
		numInSE.setOpaque(false);
		numInSE.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numInSE.setFocusTraversalKeysEnabled(false);
		numInSE.setBounds(102, 249,122, 28);
		add(numInSE);
		
		lblInSEUm = new JLabel(FacileParam.loadLanguage("lblInSEUm"));
		lblInSEUm.setVerifyInputWhenFocusTarget(false);
		lblInSEUm.setRequestFocusEnabled(false);
		lblInSEUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblInSEUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInSEUm.setFocusable(false);
		lblInSEUm.setBounds(234, 252, 50, 20);
		add(lblInSEUm);
		
		JLabel lblInizioScalaUscita = new JLabel(FacileParam.loadLanguage("lblInizioScalaUscita"));
		
		lblInizioScalaUscita.setVerifyInputWhenFocusTarget(false);
		lblInizioScalaUscita.setRequestFocusEnabled(false);
		lblInizioScalaUscita.setHorizontalAlignment(SwingConstants.LEFT);
		lblInizioScalaUscita.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInizioScalaUscita.setFocusable(false);
		lblInizioScalaUscita.setBounds(102, 282, 231, 20);
		add(lblInizioScalaUscita);
				
		// Keeps the default Integer model starting at 0 with no bounds, which is why zero fraction
		// digits are used for it.
		numOutSS = new JSpinner();
		numOutSS.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		editor = (JSpinner.NumberEditor) numOutSS.getEditor();
		format = editor.getFormat();
		format.setMinimumFractionDigits(0);
		numOutSS.setOpaque(false);
		numOutSS.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numOutSS.setFocusTraversalKeysEnabled(false);
		numOutSS.setBounds(102, 306,122, 28);
		add(numOutSS);
		
		lblOutSSUm = new JLabel(FacileParam.loadLanguage("lblOutSSUm"));
		lblOutSSUm.setVerifyInputWhenFocusTarget(false);
		lblOutSSUm.setRequestFocusEnabled(false);
		lblOutSSUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblOutSSUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOutSSUm.setFocusable(false);
		lblOutSSUm.setBounds(234, 309, 50, 20);
		add(lblOutSSUm);
		
		JLabel lblFineScalaUscita = new JLabel(FacileParam.loadLanguage("lblFineScalaUscita"));
		lblFineScalaUscita.setVerifyInputWhenFocusTarget(false);
		lblFineScalaUscita.setRequestFocusEnabled(false);
		lblFineScalaUscita.setHorizontalAlignment(SwingConstants.LEFT);
		lblFineScalaUscita.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFineScalaUscita.setFocusable(false);
		lblFineScalaUscita.setBounds(102, 341, 231, 20);
		add(lblFineScalaUscita);
		
		numOutSE = new JSpinner();
		numOutSE.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		editor = (JSpinner.NumberEditor) numOutSE.getEditor();
		format = editor.getFormat();
		format.setMinimumFractionDigits(0);
		numOutSE.setOpaque(false);
		numOutSE.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numOutSE.setFocusTraversalKeysEnabled(false);
		numOutSE.setBounds(102, 365,122, 28);
		add(numOutSE);
		
		lblOutSEUm = new JLabel(FacileParam.loadLanguage("lblOutSEUm"));
		lblOutSEUm.setVerifyInputWhenFocusTarget(false);
		lblOutSEUm.setRequestFocusEnabled(false);
		lblOutSEUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblOutSEUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOutSEUm.setFocusable(false);
		lblOutSEUm.setBounds(234, 368, 50, 20);
		add(lblOutSEUm);
		
		// Has no listener of its own; getChkMan lets outside code reach it.
		chkMan = new JCheckBox(FacileParam.loadLanguage("chkMan"));
		chkMan.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkMan.setBackground(Color.WHITE);
		chkMan.setBounds(102, 118, 231, 23);
		add(chkMan);
		
		// Added last, so it sits lowest in the Swing z-order and is painted behind every earlier
		// control as the background.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}

	public void setFacileEventHandler(FacileEventsInterface evh)
	{
		ev_handler=evh;
	}
	
	protected boolean getEnableCheck(){return enableCheck;}
	
	// Inizializza tutti gli elementi della pagina
	public void initPage(FacileParam fp)
	{
		// Clearing fpcopy first makes every change event raised while loading return early, so the
		// stored values are shown as they are and not clamped against whatever limits were in use
		// before. validateParam is called before any field is read.
		enableCheck=false;
		fpcopy=null;
		fp.validateParam();
		cmbAnaOutType.setSelectedIndex(fp.aout_type);
		cmbAnaOutMode.setSelectedIndex(fp.aout_mode);
		numInSS.setValue(new Float(fp.inSS));
		numInSE.setValue(new Float(fp.inSE));
		numOutSS.setValue(fp.outSS);
		numOutSE.setValue(fp.outSE);
		// The input unit labels follow the analog type and the output unit labels follow the mode,
		// as they do in refreshPage.
		lblInSSUm.setText(FacileParam.getAinUM(fp.aout_type));
		lblInSEUm.setText(FacileParam.getAinUM(fp.aout_type));
		lblOutSSUm.setText(FacileParam.getOutUM(fp.aout_mode));
		lblOutSEUm.setText(FacileParam.getOutUM(fp.aout_mode));
		cmbDoutValDef.setSelectedIndex(fp.dout_def);
		// fpcopy is set only after every control is loaded, so the change events raised above
		// return early. It holds a reference to fp itself, and refreshPage takes its input limits
		// from it.
		fpcopy=fp;
		chkMan.setSelected(fp.af_aout_man);
		enableCheck=true;
	}
	
	// Salva tutti gli elementi della pagina
	public void savePage(FacileParam fp)
	{
		// Maps each control back to its field by the same index meaning that initPage uses. The
		// casts depend on the spinner models: Float for the input scale and Integer for the output
		// scale.
		fp.aout_type=cmbAnaOutType.getSelectedIndex();
		fp.aout_mode=cmbAnaOutMode.getSelectedIndex();
		fp.inSS=(Float)numInSS.getValue();
		fp.inSE=(Float)numInSE.getValue();
		fp.outSS=(Integer)numOutSS.getValue();
		fp.outSE=(Integer)numOutSE.getValue();
		fp.dout_def=cmbDoutValDef.getSelectedIndex();
		fp.af_aout_man= chkMan.isSelected();
	}

	/**
	 * After this, fpcopy refers to the new default object rather than the caller's, so later limit
	 * lookups use it.
	 */
	private void defaultPage()
	{
		enableCheck=false;
		FacileParam fp=new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
		enableCheck=true;	
	}
	
    /**
     * Runs on every type, mode or scale-spinner change. Writing the clamped values back fires the
     * spinners' change events again, which calls this method again; that nested pass finds the
     * values already in range, and SpinnerNumberModel fires only when a value actually changes, so
     * the calls stop there.
     */
    private void refreshPage()
    {
    	if (fpcopy==null) return;
    	
    	enableCheck=false;
    	int outv=cmbAnaOutMode.getSelectedIndex();
    	
    	// Units come from the current combo selections, not from the saved parameters, so they
    	// change as soon as the user picks a new type or mode.
    	lblInSSUm.setText(FacileParam.getAinUM(cmbAnaOutType.getSelectedIndex()));	
       	lblInSEUm.setText(FacileParam.getAinUM(cmbAnaOutType.getSelectedIndex()));	
      	
       	lblOutSSUm.setText(FacileParam.getOutUM(outv));	
       	lblOutSEUm.setText(FacileParam.getOutUM(outv));	

    	int v=cmbAnaOutType.getSelectedIndex();
    	
    	float ll,lh,inSS,inSE;
    	int outSS,outSE,vll,vlh;
    	
    	// The limits come from fpcopy for the selected type index v; fpcopy is known to be
    	// non-null because of the check at the start of this method.
    	ll=fpcopy.getAinLimitLow(v);
   		lh=fpcopy.getAinLimitHigh(v);
    	inSS=(Float)numInSS.getValue();
    	inSE=(Float)numInSE.getValue();
    	
    	// Each value is first forced into [ll, lh]. Example: with ll=4 and lh=20, an inSS of 25
    	// becomes 20 and an inSE of 2 becomes 4.
    	if (inSS<ll) inSS=ll;
    	if (inSS>lh) inSS=lh;
    	
    	if (inSE<ll) inSE=ll;
    	if (inSE>lh) inSE=lh;
    	
    	// Keeps start at or below end by lowering the start. Continuing the example, inSS 20 is
    	// greater than inSE 4, so inSS becomes 4.
    	if (inSS>inSE) inSS=inSE;
    	
    	outSS=(Integer)numOutSS.getValue();
    	outSE=(Integer)numOutSE.getValue();
    	
    	// Limiti di validita dell'uscita in base al modo
    	if (outv==0) 
    	{vll=0;vlh=10000;}
    	else
    	{vll=0;vlh=20000;}
    	
    	// Example in mode 0: an outSE of 15000 becomes 10000, and an outSS of 12000 also becomes
    	// 10000; the check below then leaves it equal to outSE.
    	if (outSS<vll) outSS=vll;
    	if (outSS>vlh) outSS=vlh;
     	
    	if (outSE<vll) outSE=vll;
    	if (outSE>vlh) outSE=vlh;
    	
    	// As with the input values, only the start is adjusted, so raising the end is never
    	// needed.
    	if (outSS>outSE) outSS=outSE;
    	
    	// Writing these values back is what corrects the displayed values; when the spinners
    	// already hold the same values, no further events fire.
    	numInSS.setValue(inSS);
    	numInSE.setValue(inSE);
    	numOutSS.setValue(outSS);
    	numOutSE.setValue(outSE);
      	enableCheck=true;
    }

	/**
	 * Exposes the manual checkbox directly, so callers can read it or attach listeners without
	 * going through savePage.
	 */
	public JCheckBox getChkMan() {
		return chkMan;
	}
}
