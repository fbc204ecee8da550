/*
 * First page, with a title and a single button, btnCfg, whose press raises FacileEvCfg through the
 * handler set with setFacileEventHandler. The title and button texts are read from
 * FacileParam.loadLanguage when the panel is built.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileIntroEN extends JPanel 
{
	/**
	 * Null until setFacileEventHandler is called; the btnCfg listener calls it directly, so it
	 * must be set before the button is used.
	 */
	private FacileEventsInterface   ev_handler;
	private JLabel      lblTitle;
	private JButton     btnCfg;

	/**
	 * Create the panel.
	 */
	public FacileIntroEN() 
	{
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		lblTitle = new JLabel(FacileParam.loadLanguage("lblIntro"));
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setFocusable(false);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 20));
		// The title spans x 20 to 754, leaving 20 pixels on each side of the 774-wide panel, and
		// is centred within that band.
		lblTitle.setBounds(20, 30, 734, 40);
		add(lblTitle);
		
		btnCfg = new JButton(FacileParam.loadLanguage("btnCfg"));
		btnCfg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				ev_handler.executeEvent(FacileEventsEnum.FacileEvCfg);
			}
		});
		btnCfg.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCfg.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnCfg.setBounds(217, 200, 340, 60);
		add(btnCfg);
		
		// The logo is added last, so it is painted beneath the controls as the page background.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}

	public void setFacileEventHandler(FacileEventsInterface evh)
	{
		ev_handler = evh;
	}
}
