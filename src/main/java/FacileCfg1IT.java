/*
 * Shows a fixed-layout Swing panel for editing measurement settings: the current transformer
 * ratio, the energy pulse weight, the RMS filter time, the average filter coefficient, and cut-off
 * thresholds for voltage, current and power. initPage validates a FacileParam and copies its
 * fields into the widgets. savePage copies the widget values back into a FacileParam. The
 * factory-default button sends a freshly defaulted FacileParam through the same initPage path. The
 * enableCheck flag reads false while values are being loaded by code rather than typed by the
 * user, and subclasses can read it through getEnableCheck.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class FacileCfg1IT extends JPanel {
	/**
	 * Stays false until the first initPage finishes, so refreshPage ignores numCT changes caused
	 * by that first load, including the numCT.setValue call inside it.
	 */
	private boolean initCfg = false;
	private FacileEventsInterface ev_handler;
	private JButton btnFactory;
	private JLabel lblCT;
	private JLabel lblDh;
	
	/**
	 * Lowered around every programmatic load and raised again afterwards; getEnableCheck exposes
	 * it.
	 */
	private boolean enableCheck = false;
	
	private JSpinner numCT;
	private JSpinner numDh;
	private JSpinner numCoeffRms;
	private JLabel lblcoefficienteFiltroRms;
	private JLabel lblcoefficienteFiltroMedia;
	private JSpinner numCoeffAvg;
	private JLabel lblcutoffMisuratensione;
	private JSpinner numCutoffV;
	private JSpinner numCutoffI;
	private JLabel lblcutoffMisuracorrentea;
	private JSpinner numCutoffP;
	private JLabel lblcutoffMisurapotenzaw;
	/**
	 * The selected index, not the displayed text, is what savePage and initPage exchange with
	 * FacileParam.
	 */
	private JComboBox cmbCoeffRMS;
	

	public FacileCfg1IT() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With no layout manager, every component's setBounds gives its exact pixel rectangle
		// inside the 774x465 panel.
		setLayout(null);
		
		lblDh = new JLabel("<HTML>PESO IMPULSO<BR>CALCOLO ENERGIA [Wh]</HTML>");
		lblDh.setVerifyInputWhenFocusTarget(false);
		lblDh.setRequestFocusEnabled(false);
		lblDh.setHorizontalAlignment(SwingConstants.LEFT);
		lblDh.setFocusable(false);
		lblDh.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDh.setBounds(104, 216, 183, 41);
		add(lblDh);
		
		
		
		btnFactory = new JButton("<HTML><CENTER>DEFAULT DI<BR>FABBRICA</HTML>");
		// Pressing the button only reloads the widgets with factory values; nothing reaches a
		// FacileParam until savePage is called.
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				defaultPage();
			}
		});

		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 370, 161, 52);
		add(btnFactory);
		
		lblCT = new JLabel("<HTML>RAPPORTO DI<BR>TRASFORMAZIONE<BR>\r\nDELLA CORRENTE</HTML>");
		lblCT.setVerifyInputWhenFocusTarget(false);
		lblCT.setRequestFocusEnabled(false);
		lblCT.setHorizontalAlignment(SwingConstants.LEFT);
		lblCT.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblCT.setFocusable(false);
		lblCT.setBounds(104, 122, 144, 52);
		add(lblCT);
		// Raised here during construction and stays true until initPage or defaultPage lowers it.
		enableCheck = true;
		
		numCT = new JSpinner();
		// Every value change on numCT, whether typed or set by initPage, reaches refreshPage.
		numCT.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				refreshPage();
			}
		});
		// All spinner models hold Float values, which is why savePage casts getValue() to Float;
		// the model keeps numCT within 0 to 10000 in steps of 1.
		numCT.setModel(new SpinnerNumberModel(new Float(1), new Float(0), new Float(10000), new Float(1)));
		numCT.setOpaque(false);
		numCT.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numCT.setFocusTraversalKeysEnabled(false);
		numCT.setBounds(104, 177, 82, 28);
		add(numCT);
		
		
		numDh = new JSpinner();
		numDh.setModel(new SpinnerNumberModel(new Float(1), new Float(0), new Float(1000000), new Float(1)));
		numDh.setOpaque(false);
		numDh.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numDh.setFocusTraversalKeysEnabled(false);
		numDh.setBounds(104, 256, 82, 28);
		add(numDh);
	    // The editor's DecimalFormat is changed in place, so numDh displays at least five
	    // decimals; a value of 1 shows as 1.00000, with the separator depending on the locale.
	    JSpinner.NumberEditor editor = (JSpinner.NumberEditor) numDh.getEditor();
		   DecimalFormat format = editor.getFormat();
		    format.setMinimumFractionDigits(5);
		    
		    lblcoefficienteFiltroRms = new JLabel("<HTML>FILTRO RMS</HTML>");
			lblcoefficienteFiltroRms.setVerifyInputWhenFocusTarget(false);
			lblcoefficienteFiltroRms.setRequestFocusEnabled(false);
			lblcoefficienteFiltroRms.setHorizontalAlignment(SwingConstants.LEFT);
			lblcoefficienteFiltroRms.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblcoefficienteFiltroRms.setFocusable(false);
			lblcoefficienteFiltroRms.setBounds(313, 146, 120, 28);
			add(lblcoefficienteFiltroRms);
		    
		    lblcoefficienteFiltroMedia = new JLabel("<HTML>COEFFICIENTE<BR>\r\nFILTRO MEDIA</HTML>");
			lblcoefficienteFiltroMedia.setVerifyInputWhenFocusTarget(false);
			lblcoefficienteFiltroMedia.setRequestFocusEnabled(false);
			lblcoefficienteFiltroMedia.setHorizontalAlignment(SwingConstants.LEFT);
			lblcoefficienteFiltroMedia.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblcoefficienteFiltroMedia.setFocusable(false);
			lblcoefficienteFiltroMedia.setBounds(313, 222, 120, 34);
			add(lblcoefficienteFiltroMedia);
			
			numCoeffAvg = new JSpinner();
			// The model limits the coefficient to 0.990 through 0.999 in steps of 0.001, and the
			// three-decimal format shows the default as 0.995.
			numCoeffAvg.setModel(new SpinnerNumberModel(new Float(0.995), new Float(0.990), new Float(0.999), new Float(0.001)));
			
			
			// The local editor and format variables are reused here for the second spinner.
			editor = (JSpinner.NumberEditor) numCoeffAvg.getEditor();
			   format = editor.getFormat();
			    format.setMinimumFractionDigits(3);
			    
			numCoeffAvg.setOpaque(false);
			numCoeffAvg.setFont(new Font("Tahoma", Font.PLAIN, 18));
			numCoeffAvg.setFocusTraversalKeysEnabled(false);
			numCoeffAvg.setBounds(313, 256, 108, 28);
			add(numCoeffAvg);
			
			lblcutoffMisuratensione = new JLabel("<HTML>CUT-OFF MISURA<BR>TENSIONE [V]</HTML>");
			lblcutoffMisuratensione.setVerifyInputWhenFocusTarget(false);
			lblcutoffMisuratensione.setRequestFocusEnabled(false);
			lblcutoffMisuratensione.setHorizontalAlignment(SwingConstants.LEFT);
			lblcutoffMisuratensione.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblcutoffMisuratensione.setFocusable(false);
			lblcutoffMisuratensione.setBounds(505, 107, 134, 34);
			add(lblcutoffMisuratensione);
			
			numCutoffV = new JSpinner();
			numCutoffV.setModel(new SpinnerNumberModel(new Float(0.0), new Float(0.0), new Float(1000.0), new Float(1.0)));
			numCutoffV.setOpaque(false);
			numCutoffV.setFont(new Font("Tahoma", Font.PLAIN, 18));
			numCutoffV.setFocusTraversalKeysEnabled(false);
			numCutoffV.setBounds(504, 141, 108, 28);
			add(numCutoffV);
			
			numCutoffI = new JSpinner();
			numCutoffI.setModel(new SpinnerNumberModel(new Float(0.0), new Float(0.0), new Float(100000), new Float(1)));
			numCutoffI.setOpaque(false);
			numCutoffI.setFont(new Font("Tahoma", Font.PLAIN, 18));
			numCutoffI.setFocusTraversalKeysEnabled(false);
			numCutoffI.setBounds(504, 222, 108, 28);
			add(numCutoffI);
			
			lblcutoffMisuracorrentea = new JLabel("<HTML>CUT-OFF MISURA<BR>CORRENTE [mA]</HTML>");
			lblcutoffMisuracorrentea.setVerifyInputWhenFocusTarget(false);
			lblcutoffMisuracorrentea.setRequestFocusEnabled(false);
			lblcutoffMisuracorrentea.setHorizontalAlignment(SwingConstants.LEFT);
			lblcutoffMisuracorrentea.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblcutoffMisuracorrentea.setFocusable(false);
			lblcutoffMisuracorrentea.setBounds(505, 188, 134, 34);
			add(lblcutoffMisuracorrentea);
			
			numCutoffP = new JSpinner();
			numCutoffP.setModel(new SpinnerNumberModel(new Float(0.0), new Float(0.0), new Float(1000000), new Float(1)));
			numCutoffP.setOpaque(false);
			numCutoffP.setFont(new Font("Tahoma", Font.PLAIN, 18));
			numCutoffP.setFocusTraversalKeysEnabled(false);
			numCutoffP.setBounds(504, 295, 108, 28);
			add(numCutoffP);
			
			lblcutoffMisurapotenzaw = new JLabel("<HTML>CUT-OFF MISURA<BR>POTENZA [W]</HTML>");
			lblcutoffMisurapotenzaw.setVerifyInputWhenFocusTarget(false);
			lblcutoffMisurapotenzaw.setRequestFocusEnabled(false);
			lblcutoffMisurapotenzaw.setHorizontalAlignment(SwingConstants.LEFT);
			lblcutoffMisurapotenzaw.setFont(new Font("Tahoma", Font.BOLD, 14));
			lblcutoffMisurapotenzaw.setFocusable(false);
			lblcutoffMisurapotenzaw.setBounds(505, 261, 134, 34);
			add(lblcutoffMisurapotenzaw);
		
		cmbCoeffRMS = new JComboBox();
		// savePage uses the selected position (0 to 6) as an index into fp.filtro_rms_value, and
		// initPage selects the index returned by get_filtro_rms_value, so the order here must line
		// up with both.
		cmbCoeffRMS.setModel(new DefaultComboBoxModel(new String[] {"1s", "2s", "3s", "6s", "7s", "10s","20s"}));
		cmbCoeffRMS.setSelectedIndex(0);
		cmbCoeffRMS.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbCoeffRMS.setBounds(313, 180, 108, 22);
		add(cmbCoeffRMS);		
		
		
		// Added after the controls, so it gets a higher child index. Swing paints higher-indexed
		// children first, which leaves this full-size image underneath the spinners, labels and
		// button.
		JLabel label = new JLabel("");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setIcon(new ImageIcon(FacileCfg1IT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		label.setBounds(0, 0, 774, 465);
		add(label);
		
		// hidden spinner; the RMS filter is chosen through cmbCoeffRMS
		numCoeffRms = new JSpinner();
		numCoeffRms.setVisible(false);
		// Neither initPage nor savePage touches this spinner, so it keeps this default unless a
		// caller changes it through getNumCoeffRms.
		numCoeffRms.setModel(new SpinnerNumberModel(new Float(0.99995), new Float(0.80000), new Float(0.99999), new Float(0.00001)));
		numCoeffRms.setOpaque(false);
		numCoeffRms.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numCoeffRms.setFocusTraversalKeysEnabled(false);
		numCoeffRms.setBounds(313, 177, 108, 28);
		add(numCoeffRms);
		    
		
		
		
	}
	
	public void setFacileEventHandler(FacileEventsInterface evh) {
		ev_handler = evh;
	}
	
	/**
	 * A false result means a load is in progress, either initPage or defaultPage.
	 */
	protected boolean getEnableCheck() {
		return enableCheck;
	}

	
	/**
	 * Requires a non-null fp. validateParam runs before any field is read, so the widgets receive
	 * the values it leaves behind.
	 */
	public void initPage(FacileParam fp) {
		enableCheck = false;
		fp.validateParam();
		numDh.setValue(new Float(fp.dh));
		numCT.setValue(new Float(fp.ct));
		// Converts the stored coeff_rms value into a combo index instead of displaying the number
		// itself.
		cmbCoeffRMS.setSelectedIndex(fp.get_filtro_rms_value(fp.coeff_rms));
		
		numCoeffAvg.setValue(new Float(fp.coeff_avg));
		numCutoffV.setValue(new Float(fp.cutoff_v));
		numCutoffI.setValue(new Float(fp.cutoff_i));
		numCutoffP.setValue(new Float(fp.cutoff_p));
		initCfg = true;
		enableCheck = true;
	}
	
	/**
	 * Writes every field straight from the widgets without further checks; each spinner's model
	 * has already kept its value within that model's minimum and maximum.
	 */
	public void savePage(FacileParam fp) {
		fp.ct = ((Float)numCT.getValue()).floatValue();
		fp.dh = ((Float)numDh.getValue()).floatValue();
		// Converts the combo position back into the matching entry of fp.filtro_rms_value; for
		// example, "3s" at index 2 stores filtro_rms_value[2].
		fp.coeff_rms = fp.filtro_rms_value[cmbCoeffRMS.getSelectedIndex()];
		fp.coeff_avg = ((Float)numCoeffAvg.getValue()).floatValue();
		fp.cutoff_v = ((Float)numCutoffV.getValue()).floatValue();
		fp.cutoff_i = ((Float)numCutoffI.getValue()).floatValue();
		fp.cutoff_p = ((Float)numCutoffP.getValue()).floatValue();
		

	}
	
	/**
	 * Runs on each numCT change. Before the first initPage completes, it returns without touching
	 * enableCheck.
	 */
	private void refreshPage() {
		if (!initCfg) return;
		enableCheck = false;

		
		
		enableCheck = true;
		
		
	}

	
	
	/**
	 * Builds a new FacileParam, applies factory defaults and loads it through initPage. The outer
	 * lowering of enableCheck keeps the flag false for the whole sequence, and initPage raises it
	 * again before this method does.
	 */
	private void defaultPage() {
		enableCheck = false;	
		FacileParam fp = new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
		enableCheck = true;
	}
	
	/**
	 * Each getter returns the live component rather than its value, so callers can read it, set it
	 * or attach listeners directly.
	 */
	public JSpinner getNumDh() {
		return numDh;
	}
	public JSpinner getNumCoeffRms() {
		return numCoeffRms;
	}
	public JSpinner getNumCoeffAvg() {
		return numCoeffAvg;
	}
	public JSpinner getNumCutoffV() {
		return numCutoffV;
	}
	public JSpinner getNumCutoffI() {
		return numCutoffI;
	}
	public JSpinner getNumCutoffP() {
		return numCutoffP;
	}
	public JComboBox getCmbCoeffRMS() {
		return cmbCoeffRMS;
	}
	
	
	
}
