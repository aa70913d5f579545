/*
 * Shows a three-tab Swing dialog for editing the application-wide Setting singleton: browser path,
 * kW/h cost, date format and window-position flag, report logo, title colour and gnuplot flag, and
 * one of four report themes. When the window opens, the fields are loaded from Setting. OK
 * validates the date format and cost and writes every field back before closing. Cancel, the
 * window close box and Reset only close, with Reset first clearing Setting. The caller reads
 * getReturnStatus after the dialog is hidden to learn how it ended, and the theme radio buttons
 * only swap a preview image until OK stores the choice.
 */
package galvevio;

import components.ImageFileView;
import components.ImageFilter;
import components.ImagePreview;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.SwingConstants;

import galvevio.data.Setting;

/* Preferences: "GalveVio" window
 */

@SuppressWarnings("serial")
public class Settings extends javax.swing.JDialog {
	/**
	 * Return status for Cancel, the close box and Reset. It is also the initial value of
	 * returnStatus, so a dialog that was never confirmed reports this.
	 */
	public static final int RET_CANCEL = 0;
	/**
	 * Return status set only by a successful OK, after all values have been written to Setting.
	 */
	public static final int RET_OK = 1;

	/** Creates new form Settings */
	public Settings(java.awt.Frame parent, boolean modal) {
		// With modal true, setVisible(true) on this dialog blocks the caller until doClose hides
		// it, so getReturnStatus can be read right after that call returns.
		super(parent, modal);
		// Only builds and lays out the widgets. Stored values are loaded later, in
		// formWindowOpened, each time the window opens.
		initComponents();
	}

	/**
	 * Meaningful once the dialog has closed. The value is set only by doClose: RET_OK after a
	 * valid OK, otherwise RET_CANCEL.
	 */
	public int getReturnStatus() {
		return this.returnStatus;
	}

	/*
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		// Every component is created before any is configured, because later steps add listeners
		// and radio-button group memberships across several of these fields.
		themeButtonGroup = new javax.swing.ButtonGroup();
		helpLabel = new javax.swing.JLabel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		resetButton = new javax.swing.JButton();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		MainPanel = new javax.swing.JPanel();
		browserLabel = new javax.swing.JLabel();
		browserTextField = new javax.swing.JTextField();
		browserSelectButton = new javax.swing.JButton();
		kwCostLabel = new javax.swing.JLabel();
		kwCostTextField = new javax.swing.JTextField();
		dateFormatLabel = new javax.swing.JLabel();
		dateFormatComboBox = new javax.swing.JComboBox<String>();
		saveWinPosCheckBox = new javax.swing.JCheckBox();
		ReportsPanel = new javax.swing.JPanel();
		logoLabel = new javax.swing.JLabel();
		logoTextField = new javax.swing.JTextField();
		logoSelectButton = new javax.swing.JButton();
		titleColorLabel = new javax.swing.JLabel();
		titleColorTextField = new javax.swing.JTextField();
		titleColorButton = new javax.swing.JButton();
		gnuplotCheckBox = new javax.swing.JCheckBox();
		themesPanel = new javax.swing.JPanel();
		themeStdRadioButton = new javax.swing.JRadioButton();
		themeShadRadioButton = new javax.swing.JRadioButton();
		prevLabel = new javax.swing.JLabel();
		themeGreenRadioButton = new javax.swing.JRadioButton();
		themeElegantRadioButton = new javax.swing.JRadioButton();
		jLabel1 = new javax.swing.JLabel();
		
		// Closing with the window's close box goes through the same doClose path as Cancel.
		// Opening the window triggers the load of the current values into the fields.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}

			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		// Content pane grid: row 0 holds the help text over columns 1 to 5. Row 1 holds the icon
		// in column 0 and the tabbed pane in columns 1 to 5. Row 2 holds OK in column 1, Cancel in
		// column 2 and Reset in column 5.
		getContentPane().setLayout(new java.awt.GridBagLayout());

		helpLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		// All visible strings come from this bundle by key. The keys, such as "BROWSER:", are
		// lookup names and must exist in galvevio/Bundle.
		ResourceBundle bundle = java.util.ResourceBundle.getBundle("galvevio/Bundle"); // NOI18N
		helpLabel.setText(bundle.getString("PREFERENCES")); // NOI18N
		// Each component gets a fresh GridBagConstraints. Reusing one object would carry settings
		// such as gridwidth or anchor over into the next component.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(15, 5, 3, 5);
		getContentPane().add(helpLabel, gridBagConstraints);

		okButton.setText(bundle.getString("OK"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(11, 3, 11, 3);
		getContentPane().add(okButton, gridBagConstraints);

		cancelButton.setText(bundle.getString("CANCEL")); // NOI18N
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(3, 5, 3, 5);
		getContentPane().add(cancelButton, gridBagConstraints);

		resetButton.setText(bundle.getString("RESET")); // NOI18N
		resetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 15);
		getContentPane().add(resetButton, gridBagConstraints);

		MainPanel.setLayout(new java.awt.GridBagLayout());

		browserLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		browserLabel.setText(bundle.getString("BROWSER:")); // NOI18N
		// gridx is left at its default RELATIVE. The label, the four-column text field and the
		// "..." button therefore fill row 1 from left to right in the order they are added.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		MainPanel.add(browserLabel, gridBagConstraints);

		browserTextField.setMinimumSize(new java.awt.Dimension(94, 19));
		browserTextField.setPreferredSize(new java.awt.Dimension(94, 19));
		// The field does not take focus when clicked, but it stays editable. A path can be typed
		// as well as chosen with the "..." button.
		browserTextField.setRequestFocusEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		MainPanel.add(browserTextField, gridBagConstraints);

		browserSelectButton.setText("...");
		browserSelectButton.setMaximumSize(new java.awt.Dimension(33, 20));
		browserSelectButton.setMinimumSize(new java.awt.Dimension(33, 20));
		browserSelectButton.setPreferredSize(new java.awt.Dimension(33, 20));
		browserSelectButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				browserSelectButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		MainPanel.add(browserSelectButton, gridBagConstraints);

		kwCostLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		kwCostLabel.setText(bundle.getString("KW/H COST:")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		MainPanel.add(kwCostLabel, gridBagConstraints);

		kwCostTextField.setMinimumSize(new java.awt.Dimension(94, 19));
		kwCostTextField.setPreferredSize(new java.awt.Dimension(94, 19));
		// Every typed key in the cost field is passed to Util.checkNumericKey. The text is still
		// parsed again on OK, so a value that gets past this check is caught there.
		kwCostTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				kwCostTextFieldKeyTyped(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		MainPanel.add(kwCostTextField, gridBagConstraints);

		dateFormatLabel.setText(bundle.getString("DATE FORMAT:")); // NOI18N
		dateFormatLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		MainPanel.add(dateFormatLabel, gridBagConstraints);

		// These four entries are placeholders only. formWindowOpened removes them and fills the
		// list from LocUtil each time the window opens.
		dateFormatComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2",
				"Item 3", "Item 4" }));
		dateFormatComboBox.setMinimumSize(new java.awt.Dimension(110, 24));
		dateFormatComboBox.setPreferredSize(new java.awt.Dimension(110, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		MainPanel.add(dateFormatComboBox, gridBagConstraints);

		saveWinPosCheckBox.setText(bundle.getString("SAVE WINDOW POSITION")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		MainPanel.add(saveWinPosCheckBox, gridBagConstraints);

		jTabbedPane1.addTab(bundle.getString("jTabbedPane1.MainPanel"), MainPanel); // NOI18N

		ReportsPanel.setLayout(new java.awt.GridBagLayout());

		logoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		logoLabel.setText(bundle.getString("LOGO:")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		ReportsPanel.add(logoLabel, gridBagConstraints);

		// The single space is overwritten with the stored logo path when the window opens.
		logoTextField.setText(" ");
		logoTextField.setMinimumSize(new java.awt.Dimension(94, 19));
		logoTextField.setPreferredSize(new java.awt.Dimension(94, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		ReportsPanel.add(logoTextField, gridBagConstraints);

		logoSelectButton.setText("...");
		logoSelectButton.setMaximumSize(new java.awt.Dimension(33, 20));
		logoSelectButton.setMinimumSize(new java.awt.Dimension(33, 20));
		logoSelectButton.setPreferredSize(new java.awt.Dimension(33, 20));
		// This uses a mouse listener rather than an action listener, so the chooser opens on
		// mouseClicked events from this button.
		logoSelectButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				logoSelectButtonMouseClicked(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		ReportsPanel.add(logoSelectButton, gridBagConstraints);

		titleColorLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		titleColorLabel.setText(bundle.getString("TITLE COLOR:")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		ReportsPanel.add(titleColorLabel, gridBagConstraints);

		// The colour text can only be changed through the colour chooser. That keeps it in the
		// prefix-less hex form the chooser handler writes.
		titleColorTextField.setEditable(false);
		titleColorTextField.setMinimumSize(new java.awt.Dimension(94, 19));
		titleColorTextField.setPreferredSize(new java.awt.Dimension(94, 19));
		titleColorTextField.setRequestFocusEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		ReportsPanel.add(titleColorTextField, gridBagConstraints);

		titleColorButton.setText("...");
		titleColorButton.setMaximumSize(new java.awt.Dimension(33, 20));
		titleColorButton.setMinimumSize(new java.awt.Dimension(33, 20));
		titleColorButton.setPreferredSize(new java.awt.Dimension(33, 20));
		titleColorButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				titleColorButtonMouseClicked(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		ReportsPanel.add(titleColorButton, gridBagConstraints);

		// Placed at column 4 of row 0, above the logo and title-colour rows of the Reports tab.
		gnuplotCheckBox.setText(bundle.getString("settings.use.gnuplot")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		ReportsPanel.add(gnuplotCheckBox, gridBagConstraints);

		jTabbedPane1.addTab(bundle.getString("jTabbedPane1.ReportsPanel"), ReportsPanel); // NOI18N

		themesPanel.setLayout(new java.awt.GridBagLayout());

		// All four theme buttons join one ButtonGroup, so selecting one deselects the others.
		// Standard starts selected, to match the preview image loaded below.
		themeButtonGroup.add(themeStdRadioButton);
		themeStdRadioButton.setSelected(true);
		themeStdRadioButton.setText(bundle.getString("STANDARD")); // NOI18N
		themeStdRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				themeStdRadioButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		themesPanel.add(themeStdRadioButton, gridBagConstraints);

		themeButtonGroup.add(themeShadRadioButton);
		themeShadRadioButton.setText(bundle.getString("SHADOW")); // NOI18N
		themeShadRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				themeShadRadioButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		themesPanel.add(themeShadRadioButton, gridBagConstraints);

		// The preview label starts with the Standard image. Each theme button's handler replaces
		// the icon, and gridheight 4 lets the image span the four button rows.
		prevLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/css_std_200.png"))); // NOI18N
		prevLabel.setMaximumSize(new java.awt.Dimension(200, 110));
		prevLabel.setMinimumSize(new java.awt.Dimension(200, 110));
		prevLabel.setPreferredSize(new java.awt.Dimension(200, 110));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		themesPanel.add(prevLabel, gridBagConstraints);

		themeButtonGroup.add(themeGreenRadioButton);
		themeGreenRadioButton.setText(bundle.getString("GREEN")); // NOI18N
		themeGreenRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				themeGreenRadioButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		themesPanel.add(themeGreenRadioButton, gridBagConstraints);

		themeButtonGroup.add(themeElegantRadioButton);
		themeElegantRadioButton.setText(bundle.getString("ELEGANT")); // NOI18N
		themeElegantRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				themeElegantRadioButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 3, 5, 3);
		themesPanel.add(themeElegantRadioButton, gridBagConstraints);

		jTabbedPane1.addTab(bundle.getString("jTabbedPane1.themesPanel"), themesPanel); // NOI18N

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 5;
		// RELATIVE height makes the tabbed pane the next-to-last component in its column, leaving
		// row 2 for the buttons. The weights of 4.0 give it the extra space when the dialog is
		// resized.
		gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 4.0;
		gridBagConstraints.weighty = 4.0;
		gridBagConstraints.insets = new Insets(10, 3, 10, 15);
		getContentPane().add(jTabbedPane1, gridBagConstraints);

		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/wiz2.png"))); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 15, 0, 0);
		getContentPane().add(jLabel1, gridBagConstraints);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 558 by 371 window on the default screen. On a 1920 by 1080 screen, for
		// example, x = (1920 - 558) / 2 = 681 and y = (1080 - 371) / 2 = 354 with integer
		// division.
		setBounds((screenSize.width - 558) / 2, (screenSize.height - 371) / 2, 558, 371);
	}//GEN-END:initComponents

	/**
	 * The combo box is editable, so the selected item may be text the user typed rather than one
	 * of the listed formats.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_okButtonActionPerformed
		String df = (String) this.dateFormatComboBox.getSelectedItem();

		// Three conditions must all hold: the item is non-null, it is not empty (matches("") is
		// true only for the empty string), and LocUtil accepts it as a date format. If any fails,
		// nothing is saved and the else branch runs.
		if (df != null && !df.matches("") && LocUtil.validateDateFormat(df)) {
			// The field shows a localized number, so it is converted back to the Double.valueOf
			// form before parsing. It is parsed before anything is written, so an empty or
			// unreadable cost shows an error, stores nothing and keeps the dialog open.
			double kwCost;
			try {
				kwCost = Double.valueOf(LocUtil.delocalizeDouble(this.kwCostTextField.getText()));
			} catch (NumberFormatException e) {
				Util.showErrorMsg(ResourceBundle.getBundle("galvevio/Bundle").getString("WRONG KW/H COST"));
				this.kwCostTextField.requestFocus();
				return;
			}

			// The values are written only after both checks pass, so a rejected OK leaves Setting
			// unchanged.
			Setting s = Setting.getInstance();

			s.setBrowser(this.browserTextField.getText());
			s.setKwCost(kwCost);
			s.setDateFormat(df);
			s.setUsegnuplot(this.gnuplotCheckBox.isSelected());
			s.setSaveWinPosition(this.saveWinPosCheckBox.isSelected());
			s.setLogo(this.logoTextField.getText());
			s.setTitleColor(this.titleColorTextField.getText());

			// These are separate ifs, not else-ifs, but the ButtonGroup allows one selection at
			// most, so at most one setTheme call runs. The stored names are the ones
			// formWindowOpened maps back to the buttons.
			if (this.themeStdRadioButton.isSelected())
				s.setTheme("Standard");
			if (this.themeShadRadioButton.isSelected())
				s.setTheme("Shad");
			if (this.themeGreenRadioButton.isSelected())
				s.setTheme("Green");
			if (this.themeElegantRadioButton.isSelected())
				s.setTheme("Elegant");

			this.doClose(RET_OK);
		} else {
			// The dialog stays open. The combo box is reset to the bundle's "MM-DD-YY" entry and
			// focused, so the user can press OK again.
			Util.showErrorMsg(ResourceBundle.getBundle("galvevio/Bundle").getString(
					"WRONG DATA FORMAT RESTORING DEFAULT: MM-DD-YY"));
			this.dateFormatComboBox.setSelectedItem(ResourceBundle.getBundle("galvevio/Bundle").getString("MM-DD-YY"));
			this.dateFormatComboBox.requestFocus();
		}
	}// GEN-LAST:event_okButtonActionPerformed

	/**
	 * Leaves Setting untouched. Values typed in the fields are thrown away, because they are only
	 * copied on OK.
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
		this.doClose(RET_CANCEL);
	}// GEN-LAST:event_cancelButtonActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_closeDialog
		// Treats the close box like Cancel, so closing the window never saves anything.
		this.doClose(RET_CANCEL);
	}// GEN-LAST:event_closeDialog

	private void browserSelectButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_browserSelectButtonActionPerformed
		JFileChooser jfc = new JFileChooser();
		// A null parent places the file chooser independently of this dialog. Cancelling the
		// chooser leaves the current browser text unchanged.
		int result = jfc.showOpenDialog(null);
		if (result == JFileChooser.APPROVE_OPTION) {
			this.browserTextField.setText(jfc.getSelectedFile().getAbsolutePath());
		}
	}// GEN-LAST:event_browserSelectButtonActionPerformed

	/**
	 * Runs on each opening of the window. It refreshes the date-format list and loads every field
	 * from Setting, discarding any unsaved edits from an earlier opening.
	 */
	private void formWindowOpened(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_formWindowOpened
		// Date Formats
		this.dateFormatComboBox.removeAllItems();
		String[] item = LocUtil.getDateFormats();

		for (int x = 0; x < item.length; x++) {
			this.dateFormatComboBox.addItem(item[x]);
		}

		// The combo box is made editable before the stored format is selected. An editable
		// JComboBox accepts setSelectedItem for a value that is not in its list, so a custom
		// stored format still appears.
		this.dateFormatComboBox.setEditable(true);

		Setting s = Setting.getInstance();

		this.browserTextField.setText(s.getBrowser());
		this.logoTextField.setText(s.getLogo());
		this.titleColorTextField.setText(s.getTitleColor());
		this.gnuplotCheckBox.setSelected(s.getUsegnuplot());
		this.saveWinPosCheckBox.setSelected(s.getSaveWinPosition());
		// The cost is shown in localized form. okButtonActionPerformed reverses this with
		// delocalizeDouble before parsing.
		this.kwCostTextField.setText(LocUtil.localizeDouble(String.valueOf(s.getKwCost())));
		this.dateFormatComboBox.setSelectedItem(s.getDateFormat());

		String theme = s.getTheme();

		// Only the exact names "Elegant", "Green" and "Shad" pick their buttons. Any other stored
		// value, including "Standard", selects Standard.
		if (theme.equals("Elegant"))
			this.themeElegantRadioButton.setSelected(true);
		else if (theme.equals("Green"))
			this.themeGreenRadioButton.setSelected(true);
		else if (theme.equals("Shad"))
			this.themeShadRadioButton.setSelected(true);
		else
			this.themeStdRadioButton.setSelected(true);

	}// GEN-LAST:event_formWindowOpened

	/**
	 * Clears the Setting singleton and then closes at once, without reloading the fields.
	 */
	private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_resetButtonActionPerformed
		Setting s = Setting.getInstance();

		s.clear();

		// Passes the current returnStatus, so Reset does not change the return status. After a
		// fresh dialog it is RET_CANCEL, even though Setting was changed.
		this.doClose(this.returnStatus);
	}// GEN-LAST:event_resetButtonActionPerformed

	/**
	 * Every keystroke is handed to Util.checkNumericKey with the original event.
	 */
	private void kwCostTextFieldKeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_kwCostTextFieldKeyTyped
		Util.checkNumericKey(evt);
	}// GEN-LAST:event_kwCostTextFieldKeyTyped

	/**
	 * A new chooser is built on every click, so the image filter, file view and preview accessory
	 * are attached each time.
	 */
	private void logoSelectButtonMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_logoSelectButtonMouseClicked
		JFileChooser fc = null;

		if (fc == null) {
			fc = new JFileChooser();
			fc.addChoosableFileFilter(new ImageFilter());
			// Turning off the accept-all filter leaves the image filter as the only choice in the
			// chooser's filter list.
			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileView(new ImageFileView());
			fc.setAccessory(new ImagePreview(fc));
		}

		// The chooser's approve button uses the bundle's "OK" text. Only APPROVE_OPTION updates
		// the logo field.
		int returnVal = fc.showDialog(this, ResourceBundle.getBundle("galvevio/Bundle").getString("OK"));

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			this.logoTextField.setText(file.getAbsolutePath());
		}

		// Clears the chooser's selection after the dialog returns.
		fc.setSelectedFile(null);
	}// GEN-LAST:event_logoSelectButtonMouseClicked

	/**
	 * The title colour is kept as six hex digits without a prefix and without alpha. It is
	 * converted to a Color for the chooser and back to that text after it.
	 */
	private void titleColorButtonMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_titleColorButtonMouseClicked
		// Default starting colour when no title colour is stored: red 0x3A, green 0xC4, blue 0xFF.
		Color initialColor = new Color(0x3AC4FF);

		if (!this.titleColorTextField.getText().isEmpty()) {
			String prevColor = this.titleColorTextField.getText();

			// The stored text carries no prefix, so the bundle's "0X" entry is put in front before
			// Color.decode parses it.
			prevColor = java.util.ResourceBundle.getBundle("galvevio/Bundle").getString("0X") + prevColor;
			initialColor = Color.decode(prevColor);
		}

		// A null parent places the colour chooser independently of this dialog. The method returns
		// null when the user cancels.
		Color titleColor = javax.swing.JColorChooser.showDialog(
				null,
				java.util.ResourceBundle.getBundle("galvevio/Bundle").getString("JCOLORCHOOSER SAMPLE"), initialColor);

		// On cancel the field keeps its previous text.
		if (titleColor != null) {
			// getRGB returns ARGB, so an opaque colour gives eight hex digits. For example,
			// 0x3AC4FF gives 0xFF3AC4FF, which becomes "ff3ac4ff".
			String rgb = Integer.toHexString(titleColor.getRGB());

			// Drops the two alpha digits, turning "ff3ac4ff" into "3ac4ff". This is the
			// prefix-less form that the open step reads back.
			rgb = rgb.substring(2, rgb.length());
			this.titleColorTextField.setText(rgb);
		}
	}// GEN-LAST:event_titleColorButtonMouseClicked

	/**
	 * Theme handlers only change the preview image. The theme itself is stored when OK reads which
	 * radio button is selected.
	 */
	private void themeShadRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_themeShadRadioButtonActionPerformed
		this.prevLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/css_shad_200.png")));
	}// GEN-LAST:event_themeShadRadioButtonActionPerformed

	private void themeStdRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_themeStdRadioButtonActionPerformed
		this.prevLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/css_std_200.png"))); // NOI18N

	}// GEN-LAST:event_themeStdRadioButtonActionPerformed

	private void themeGreenRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_themeGreenRadioButtonActionPerformed
		this.prevLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/css_green_200.png")));
	}// GEN-LAST:event_themeGreenRadioButtonActionPerformed

	private void themeElegantRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_themeElegantRadioButtonActionPerformed
		this.prevLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/css_eleg_200.png")));
	}// GEN-LAST:event_themeElegantRadioButtonActionPerformed

	/**
	 * The single exit path for OK, Cancel, Reset and the close box. The status is stored before
	 * hiding, so a modal caller that resumes after setVisible(false) reads the new value.
	 */
	private void doClose(int retStatus) {
		this.returnStatus = retStatus;

		setVisible(false);
		// dispose releases the window's native resources. Its fields and returnStatus stay
		// readable from Java afterwards.
		dispose();
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JPanel MainPanel;
	private javax.swing.JPanel ReportsPanel;
	private javax.swing.JLabel browserLabel;
	private javax.swing.JButton browserSelectButton;
	private javax.swing.JTextField browserTextField;
	private javax.swing.JButton cancelButton;
	/**
	 * Holds date-format strings from LocUtil, or text typed by the user once formWindowOpened has
	 * made it editable.
	 */
	private javax.swing.JComboBox<String> dateFormatComboBox;
	private javax.swing.JLabel dateFormatLabel;
	private javax.swing.JCheckBox gnuplotCheckBox;
	private javax.swing.JLabel helpLabel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JLabel kwCostLabel;
	private javax.swing.JTextField kwCostTextField;
	private javax.swing.JLabel logoLabel;
	private javax.swing.JButton logoSelectButton;
	private javax.swing.JTextField logoTextField;
	private javax.swing.JButton okButton;
	private javax.swing.JLabel prevLabel;
	private javax.swing.JButton resetButton;
	private javax.swing.JCheckBox saveWinPosCheckBox;
	/**
	 * Groups the four theme buttons so at most one can be selected. The theme handling in OK
	 * relies on this.
	 */
	private javax.swing.ButtonGroup themeButtonGroup;
	private javax.swing.JRadioButton themeElegantRadioButton;
	private javax.swing.JRadioButton themeGreenRadioButton;
	private javax.swing.JRadioButton themeShadRadioButton;
	private javax.swing.JRadioButton themeStdRadioButton;
	private javax.swing.JPanel themesPanel;
	private javax.swing.JButton titleColorButton;
	private javax.swing.JLabel titleColorLabel;
	/**
	 * Holds the title colour as hex text without a prefix, for example "3ac4ff". Only the colour
	 * chooser and the stored setting fill it.
	 */
	private javax.swing.JTextField titleColorTextField;
	// End of variables declaration//GEN-END:variables

	private int returnStatus = RET_CANCEL;
}
