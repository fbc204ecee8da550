/*
 * Builds a fixed-position Swing settings page of spinners and combo boxes and copies values
 * between it and a FacileParam. initPage validates a FacileParam and loads it into the controls,
 * turning stored coefficient values into combo indexes, while savePage writes the controls back,
 * turning indexes into values through the parameter's arrays. The factory button loads a fresh
 * FacileParam set to factory defaults through the same initPage path. getEnableCheck reports false
 * while code is loading values, and initCfg keeps the numCT change listener from acting until the
 * first load has finished.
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
import javax.swing.JSpinner.NumberEditor;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FacileCfg1EN extends JPanel
{

    /**
     * Set to true only at the end of initPage, so refreshPage returns at once for any spinner
     * change that happens before the first load completes.
     */
    private boolean initCfg = false;
    private FacileEventsInterface ev_handler;
    private JButton btnFactory;
    private JLabel lblCT;
    private JLabel lblDh;
    /**
     * Cleared at the start of each programmatic load and set again when it ends; getEnableCheck
     * returns it, so it reads false while initPage or defaultPage is writing values.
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
    private JComboBox cmbCoeffRMS;
    private JComboBox cmbCoeffAFC;

    /**
     * Create the panel.
     */
    public FacileCfg1EN()
    {
        this.setBounds(new Rectangle(0, 0, 774, 465));
        this.setBorder(new LineBorder(new Color(0, 0, 0)));
        // With a null layout every child must be placed by its own setBounds; none of them moves
        // when the panel is resized.
        this.setLayout(null);

        cmbCoeffAFC = new JComboBox();
        // The list order matters: savePage and initPage treat the selected position as an index
        // into the parameter's average_filter_coef array, so position 0 ("1s") pairs with that
        // array's first entry.
        cmbCoeffAFC.setModel(new DefaultComboBoxModel(new String[]
        {
            "1s", "3s", "5s"
        }));
        // Index 0 is the value shown until initPage picks another.
        cmbCoeffAFC.setSelectedIndex(0);
        cmbCoeffAFC.setFont(new Font("Segoe UI", Font.BOLD, 16));
        cmbCoeffAFC.setBounds(313, 259, 108, 22);
        this.add(cmbCoeffAFC);

        lblDh = new JLabel(FacileParam.loadLanguage("lblDh"));
        lblDh.setVerifyInputWhenFocusTarget(false);
        lblDh.setRequestFocusEnabled(false);
        lblDh.setHorizontalAlignment(SwingConstants.LEFT);
        lblDh.setFocusable(false);
        lblDh.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblDh.setBounds(104, 216, 183, 41);
        this.add(lblDh);

        btnFactory = new JButton(FacileParam.loadLanguage("btnFactory"));
        btnFactory.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                defaultPage();
            }
        });
        btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
        btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
        btnFactory.setBounds(306, 370, 161, 52);
        this.add(btnFactory);

        lblCT = new JLabel(FacileParam.loadLanguage("lblCT"));
        lblCT.setVerifyInputWhenFocusTarget(false);
        lblCT.setRequestFocusEnabled(false);
        lblCT.setHorizontalAlignment(SwingConstants.LEFT);
        lblCT.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblCT.setFocusable(false);
        lblCT.setBounds(104, 122, 144, 52);
        this.add(lblCT);
        // Set here, before any load, so getEnableCheck reports true for a panel that has not been
        // initialised yet.
        enableCheck = true;
        numCT = new JSpinner();
        // setValue fires stateChanged only when the value actually changes, so loading the same
        // number twice does not reach refreshPage.
        numCT.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent arg0)
            {
                refreshPage();
            }
        });
        // Model bounds and step are Float, so the spinner keeps producing Float values; savePage
        // depends on this when it casts getValue() to Float.
        numCT.setModel(new SpinnerNumberModel(new Float(1), new Float(0), new Float(10000), new Float(1)));
        numCT.setOpaque(false);
        numCT.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numCT.setFocusTraversalKeysEnabled(false);
        numCT.setBounds(104, 177, 82, 28);
        this.add(numCT);

        numDh = new JSpinner();
        numDh.setModel(new SpinnerNumberModel(new Float(1), new Float(0), new Float(1000000), new Float(1)));
        numDh.setOpaque(false);
        numDh.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numDh.setFocusTraversalKeysEnabled(false);
        numDh.setBounds(104, 256, 82, 28);
        this.add(numDh);
        NumberEditor neditor = ((NumberEditor) numDh.getEditor());
        DecimalFormat df = neditor.getFormat();
        // The editor's format is changed in place, so numDh shows at least five decimals, for
        // example a value of 1 appears as 1.00000, while arrow steps stay at 1.
        df.setMinimumFractionDigits(5);

        lblcoefficienteFiltroRms = new JLabel(FacileParam.loadLanguage("lblcoefficienteFiltroRms"));
        lblcoefficienteFiltroRms.setVerifyInputWhenFocusTarget(false);
        lblcoefficienteFiltroRms.setRequestFocusEnabled(false);
        lblcoefficienteFiltroRms.setHorizontalAlignment(SwingConstants.LEFT);
        lblcoefficienteFiltroRms.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblcoefficienteFiltroRms.setFocusable(false);
        lblcoefficienteFiltroRms.setBounds(313, 146, 120, 28);
        this.add(lblcoefficienteFiltroRms);

        lblcoefficienteFiltroMedia = new JLabel(FacileParam.loadLanguage("lblcoefficienteFiltroMedia"));
        lblcoefficienteFiltroMedia.setVerifyInputWhenFocusTarget(false);
        lblcoefficienteFiltroMedia.setRequestFocusEnabled(false);
        lblcoefficienteFiltroMedia.setHorizontalAlignment(SwingConstants.LEFT);
        lblcoefficienteFiltroMedia.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblcoefficienteFiltroMedia.setFocusable(false);
        lblcoefficienteFiltroMedia.setBounds(313, 222, 154, 34);
        this.add(lblcoefficienteFiltroMedia);

        numCoeffAvg = new JSpinner();
        numCoeffAvg.setVisible(false);
        // Hidden spinner limited to 0.99 through 0.999 in steps of 0.001, starting at 0.995; the
        // three-digit format below shows 0.99 as 0.990.
        numCoeffAvg.setModel(new SpinnerNumberModel(new Float(0.995), new Float(0.99), new Float(0.999), new Float(0.001)));
        neditor = (NumberEditor) numCoeffAvg.getEditor();
        df = neditor.getFormat();
        df.setMinimumFractionDigits(3);
        numCoeffAvg.setOpaque(false);
        numCoeffAvg.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numCoeffAvg.setFocusTraversalKeysEnabled(false);
        numCoeffAvg.setBounds(313, 280, 108, 28);
        this.add(numCoeffAvg);

        lblcutoffMisuratensione = new JLabel(FacileParam.loadLanguage("lblcutoffMisuratensione"));
        lblcutoffMisuratensione.setVerifyInputWhenFocusTarget(false);
        lblcutoffMisuratensione.setRequestFocusEnabled(false);
        lblcutoffMisuratensione.setHorizontalAlignment(SwingConstants.LEFT);
        lblcutoffMisuratensione.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblcutoffMisuratensione.setFocusable(false);
        lblcutoffMisuratensione.setBounds(505, 107, 134, 34);
        this.add(lblcutoffMisuratensione);

        numCutoffV = new JSpinner();
        // The cutoff spinners all start at 0 and cannot go below it; their upper bounds are 1000,
        // 100000 and 1000000 respectively.
        numCutoffV.setModel(new SpinnerNumberModel(new Float(0), new Float(0), new Float(1000), new Float(1)));
        numCutoffV.setOpaque(false);
        numCutoffV.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numCutoffV.setFocusTraversalKeysEnabled(false);
        numCutoffV.setBounds(504, 141, 108, 28);
        this.add(numCutoffV);

        numCutoffI = new JSpinner();
        numCutoffI.setModel(new SpinnerNumberModel(new Float(0), new Float(0), new Float(100000), new Float(1)));
        numCutoffI.setOpaque(false);
        numCutoffI.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numCutoffI.setFocusTraversalKeysEnabled(false);
        numCutoffI.setBounds(504, 222, 108, 28);
        this.add(numCutoffI);

        lblcutoffMisuracorrentea = new JLabel(FacileParam.loadLanguage("lblcutoffMisuracorrentea"));
        lblcutoffMisuracorrentea.setVerifyInputWhenFocusTarget(false);
        lblcutoffMisuracorrentea.setRequestFocusEnabled(false);
        lblcutoffMisuracorrentea.setHorizontalAlignment(SwingConstants.LEFT);
        lblcutoffMisuracorrentea.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblcutoffMisuracorrentea.setFocusable(false);
        lblcutoffMisuracorrentea.setBounds(505, 188, 134, 34);
        this.add(lblcutoffMisuracorrentea);

        numCutoffP = new JSpinner();
        numCutoffP.setModel(new SpinnerNumberModel(new Float(0), new Float(0), new Float(1000000), new Float(1)));
        numCutoffP.setOpaque(false);
        numCutoffP.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numCutoffP.setFocusTraversalKeysEnabled(false);
        numCutoffP.setBounds(504, 295, 108, 28);
        this.add(numCutoffP);

        lblcutoffMisurapotenzaw = new JLabel(FacileParam.loadLanguage("lblcutoffMisurapotenzaw"));
        lblcutoffMisurapotenzaw.setVerifyInputWhenFocusTarget(false);
        lblcutoffMisurapotenzaw.setRequestFocusEnabled(false);
        lblcutoffMisurapotenzaw.setHorizontalAlignment(SwingConstants.LEFT);
        lblcutoffMisurapotenzaw.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblcutoffMisurapotenzaw.setFocusable(false);
        lblcutoffMisurapotenzaw.setBounds(505, 261, 134, 34);
        this.add(lblcutoffMisurapotenzaw);

        cmbCoeffRMS = new JComboBox();
        // Seven labels, so savePage can read positions 0 to 6 of filtro_rms_value; the array's
        // order has to match this list.
        cmbCoeffRMS.setModel(new DefaultComboBoxModel(new String[]
        {
            "1s", "2s", "3s", "6s", "7s", "10s", "20s"
        }));
        cmbCoeffRMS.setSelectedIndex(0);
        cmbCoeffRMS.setFont(new Font("Segoe UI", Font.BOLD, 16));
        cmbCoeffRMS.setBounds(313, 180, 108, 22);
        this.add(cmbCoeffRMS);

        JLabel lblNewLabel = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
        lblNewLabel.setHorizontalAlignment(SwingConstants.LEFT);
        lblNewLabel.setVerticalAlignment(SwingConstants.TOP);
        // The logo label covers the whole panel. Swing paints children added earlier on top of
        // those added later, so this image lies beneath the controls added before it.
        lblNewLabel.setBounds(0, 0, 774, 465);
        this.add(lblNewLabel);
        numCoeffRms = new JSpinner();
        numCoeffRms.setVisible(false);
        // Hidden spinner ranging from 0.8 to 0.99999 in steps of 1e-5, placed at almost the same
        // bounds as cmbCoeffRMS.
        numCoeffRms.setModel(new SpinnerNumberModel(new Float(0.99995), new Float(0.8), new Float(0.99999), new Float(1e-5)));
        numCoeffRms.setOpaque(false);
        numCoeffRms.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numCoeffRms.setFocusTraversalKeysEnabled(false);
        numCoeffRms.setBounds(313, 177, 108, 28);
        this.add(numCoeffRms);
    }

    public void setFacileEventHandler(FacileEventsInterface evh)
    {
        ev_handler = evh;
    }

    protected boolean getEnableCheck()
    {
        return enableCheck;
    }

    /**
     * The order matters: enableCheck goes false before any setValue, and initCfg goes true only
     * after every control is loaded, so change events raised by this load are skipped by
     * refreshPage.
     */
    public void initPage(FacileParam fp)
    {
        enableCheck = false;
        // Runs before any value is read, so the controls only ever receive the validated fields.
        fp.validateParam();
        numDh.setValue(new Float(fp.dh));
        numCT.setValue(new Float(fp.ct));
        // Each helper turns a stored coefficient into a list position. JComboBox.setSelectedIndex
        // accepts -1 (no selection) and throws IllegalArgumentException for anything below -1 or
        // at or past the list size.
        cmbCoeffRMS.setSelectedIndex(fp.get_filtro_rms_value(fp.coeff_rms));
        cmbCoeffAFC.setSelectedIndex(fp.get_average_filter_coef(fp.coeff_avg));
        numCutoffV.setValue(new Float(fp.cutoff_v));
        numCutoffI.setValue(new Float(fp.cutoff_i));
        numCutoffP.setValue(new Float(fp.cutoff_p));
        initCfg = true;
        enableCheck = true;
    }

    /**
     * Writes every visible control back into fp without validating; numCoeffRms and numCoeffAvg
     * are not read here.
     */
    public void savePage(FacileParam fp)
    {
        // The cast holds because each model was built with Float values and initPage sets Float
        // values only.
        fp.ct = ((Float) numCT.getValue()).floatValue();
        fp.dh = ((Float) numDh.getValue()).floatValue();
        // The selected position is the array index: choosing "3s" (position 2) stores
        // filtro_rms_value[2]. With no selection the index is -1 and the array access throws
        // ArrayIndexOutOfBoundsException.
        fp.coeff_rms = fp.filtro_rms_value[cmbCoeffRMS.getSelectedIndex()];
        fp.coeff_avg = fp.average_filter_coef[cmbCoeffAFC.getSelectedIndex()];
        fp.cutoff_v = ((Float) numCutoffV.getValue()).floatValue();
        fp.cutoff_i = ((Float) numCutoffI.getValue()).floatValue();
        fp.cutoff_p = ((Float) numCutoffP.getValue()).floatValue();
    }

    private void refreshPage()
    {
        // Change events that arrive before the first initPage completes are dropped here.
        if (!initCfg)
            return;
        enableCheck = false;

        enableCheck = true;
    }

    /**
     * Works on a new FacileParam, so the caller's parameter object is untouched until savePage is
     * called.
     */
    private void defaultPage()
    {
        enableCheck = false;
        FacileParam fp = new FacileParam();
        fp.setFactoryDefault();
        // initPage sets enableCheck back to true on its own and also sets initCfg, so pressing the
        // button before any load also enables refreshPage.
        initPage(fp);
        enableCheck = true;
    }

    /**
     * Each getter returns the live control, so a caller's changes act on this panel directly.
     */
    public JSpinner getNumDh()
    {
        return numDh;
    }

    public JSpinner getNumCoeffRms()
    {
        return numCoeffRms;
    }

    public JSpinner getNumCoeffAvg()
    {
        return numCoeffAvg;
    }

    public JSpinner getNumCutoffV()
    {
        return numCutoffV;
    }

    public JSpinner getNumCutoffI()
    {
        return numCutoffI;
    }

    public JSpinner getNumCutoffP()
    {
        return numCutoffP;
    }
    public JComboBox getCmbCoeffRMS()
    {
        return cmbCoeffRMS;
    }
    public JComboBox getCmbCoeffAFC()
    {
        return cmbCoeffAFC;
    }
}
