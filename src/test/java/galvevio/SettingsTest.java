/*
 * Drives a real Settings dialog as a user would. Each test stores values through Setting, opens
 * the dialog, finds its components by type and by bundle text, and checks what the dialog shows
 * and what it writes to the preferences node. All component access goes through edt, which runs
 * code on the event thread and waits for it. A click that opens a modal window is started with
 * invokeLater so the test thread stays free, and the modal window is then found by polling with
 * modal. setUp empties the node and sets a German locale; tearDown restores the locale and
 * disposes every window.
 */
package galvevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import components.ImagePreview;
import galvevio.data.Setting;

/** The dialog's jobs, used as a user does; the test answers the modal windows it opens. */
class SettingsTest {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("galvevio/Bundle");

	/**
	 * This is the node Setting writes to; its key count shows whether anything was stored.
	 */
	private final Preferences stored = Preferences.userNodeForPackage(Setting.class);
	private final Setting s = Setting.getInstance();
	/**
	 * Captured before setUp changes the locale; JUnit builds a new instance for each test, so this
	 * is the locale that test started with.
	 */
	private final Locale locale = Locale.getDefault();
	private Settings dialog;

	/**
	 * A fresh folder for each test, holding the files the choosers pick.
	 */
	@TempDir
	Path dir;

	@BeforeEach
	void setUp() throws Exception {
		Locale.setDefault(Locale.GERMANY); // the decimal separator is a comma
		// Every test starts from the defaults, so stored.keys() counts only what the test or the
		// dialog wrote.
		this.stored.clear();
	}

	@AfterEach
	void tearDown() throws Exception {
		Locale.setDefault(this.locale);
		// Closes dialogs left open by a failed assertion, so the next test's window search cannot
		// find them.
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	void openingLoadsTheStoredSettings() throws Exception {
		s.setBrowser("/usr/bin/firefox");
		s.setKwCost(0.15);
		s.setDateFormat("dd/MM/yyyy");
		s.setUsegnuplot(true);
		s.setSaveWinPosition(true);
		s.setLogo("/tmp/logo.png");
		s.setTitleColor("ff8000");
		s.setTheme("Green");
		open();
		edt(() -> {
			assertEquals("/usr/bin/firefox", field(0).getText());
			// The stored 0.15 is shown as 0,15, because the German separator is a comma.
			assertEquals("0,15", field(1).getText());
			JComboBox<?> combo = combo();
			assertTrue(combo.isEditable());
			// The items must be exactly LocUtil's patterns in order; being editable lets other
			// patterns be typed.
			assertEquals(List.of(LocUtil.getDateFormats()), items(combo));
			assertEquals("dd/MM/yyyy", combo.getSelectedItem());
			assertTrue(toggle("SAVE WINDOW POSITION").isSelected());
			assertTrue(toggle("settings.use.gnuplot").isSelected());
			assertEquals("/tmp/logo.png", field(2).getText());
			assertEquals("ff8000", field(3).getText());
			assertTrue(toggle("GREEN").isSelected());
		});
	}

	@Test
	void okStoresEveryField() throws Exception {
		open();
		edt(() -> {
			field(0).setText("/opt/browser");
			// The cost is typed in German form, and the stored double must be 2.5.
			field(1).setText("2,5");
			combo().setSelectedItem("yyyy-MM-dd");
			toggle("SAVE WINDOW POSITION").doClick();
			toggle("settings.use.gnuplot").doClick();
			field(2).setText("/tmp/l.png");
			field(3).setText("00ff00");
			toggle("SHADOW").doClick();
			// invokeAndWait returns only after this click has run, so the assertions below see the
			// dialog hidden and the values stored.
			button("OK", 0).doClick();
		});
		assertEquals(Settings.RET_OK, dialog.getReturnStatus());
		assertFalse(dialog.isShowing());
		assertEquals("/opt/browser", s.getBrowser());
		assertEquals(2.5, s.getKwCost());
		assertEquals("yyyy-MM-dd", s.getDateFormat());
		assertTrue(s.getSaveWinPosition());
		assertTrue(s.getUsegnuplot());
		assertEquals("/tmp/l.png", s.getLogo());
		assertEquals("00ff00", s.getTitleColor());
		// The SHADOW button stores Shad, not Shadow.
		assertEquals("Shad", s.getTheme());
	}

	/** Each theme is stored under its own name, and selects its own button when loaded. */
	@Test
	void everyThemeIsStoredAndLoadedByItsName() throws Exception {
		// Each pair is the bundle key of a theme button and the name that theme is stored under.
		String[][] themes = { { "STANDARD", "Standard" }, { "SHADOW", "Shad" }, { "GREEN", "Green" },
				{ "ELEGANT", "Elegant" } };
		s.setTheme("Elegant");
		String loaded = "ELEGANT";
		// Each round checks the button for the theme stored in the previous round, so every name
		// is both written and read back; the first round reads the Elegant set above.
		for (String[] theme : themes) {
			open();
			// A lambda needs an effectively final variable, and loaded changes every round.
			String expected = loaded;
			edt(() -> {
				assertTrue(toggle(expected).isSelected(), expected);
				toggle(theme[0]).doClick();
				button("OK", 0).doClick();
			});
			assertEquals(theme[1], s.getTheme());
			loaded = theme[0];
		}
	}

	@Test
	void okWithAnInvalidDateFormatOrCostShowsTheErrorAndStoresNothing() throws Exception {
		open();
		// Both an empty pattern and one containing the non-pattern letter b must be refused.
		for (String format : new String[] { "", "bad b" }) {
			edt(() -> combo().setSelectedItem(format));
			// The click is started with invokeLater, not edt, because the error dialog is modal
			// and would hold invokeAndWait until it is answered.
			EventQueue.invokeLater(() -> button("OK", 0).doClick());
			JOptionPane pane = modal(JOptionPane.class);
			assertEquals(BUNDLE.getString("WRONG DATA FORMAT RESTORING DEFAULT: MM-DD-YY"), pane.getMessage());
			// Setting the pane's value closes its dialog, as pressing OK would.
			edt(() -> pane.setValue(JOptionPane.OK_OPTION));
			waitFor(() -> !pane.isShowing());
			edt(() -> {
				// After the error, the combo is back at the bundle's default pattern and the
				// dialog stays open.
				assertEquals(BUNDLE.getString("MM-DD-YY"), combo().getSelectedItem());
				assertTrue(dialog.isShowing());
			});
			// Nothing at all may be stored, not even the valid fields; the pattern is the failure
			// message.
			assertEquals(0, stored.keys().length, format);
		}

		// The loop left the default pattern selected, so only the empty cost can cause this
		// failure.
		edt(() -> field(1).setText(""));
		EventQueue.invokeLater(() -> button("OK", 0).doClick());
		JOptionPane pane = modal(JOptionPane.class);
		assertEquals(BUNDLE.getString("WRONG KW/H COST"), pane.getMessage());
		edt(() -> pane.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> !pane.isShowing());
		edt(() -> assertTrue(dialog.isShowing()));
		assertEquals(0, stored.keys().length);
	}

	@Test
	void cancelAndTheCloseBoxStoreNothing() throws Exception {
		open();
		edt(() -> {
			field(0).setText("/opt/other");
			button("CANCEL", 0).doClick();
		});
		assertEquals(Settings.RET_CANCEL, dialog.getReturnStatus());
		assertFalse(dialog.isShowing());

		open();
		edt(() -> {
			field(0).setText("/opt/other");
			// WINDOW_CLOSING is the event the title bar's close box sends.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(Settings.RET_CANCEL, dialog.getReturnStatus());
		assertFalse(dialog.isShowing());
		// setUp emptied the node, so zero keys covers both the cancel and the close-box attempts.
		assertEquals(0, stored.keys().length);
	}

	@Test
	void resetClearsEveryStoredSetting() throws Exception {
		s.setBrowser("/usr/bin/firefox");
		s.setKwCost(3);
		s.setDateFormat("yy-MM-dd");
		s.setTheme("Shad");
		open();
		edt(() -> button("RESET", 0).doClick());
		assertFalse(dialog.isShowing());
		// Reset is only required not to report OK; its exact status is left open.
		assertNotEquals(Settings.RET_OK, dialog.getReturnStatus());
		assertEquals(0, stored.keys().length);
		assertEquals("", s.getBrowser());
		// With the keys gone, each getter returns its default.
		assertEquals(0, s.getKwCost());
		assertEquals(BUNDLE.getString("MM-DD-YY"), s.getDateFormat());
		assertEquals("Standard", s.getTheme());
	}

	@Test
	void theBrowserChooserFillsTheField() throws Exception {
		File browser = Files.createFile(dir.resolve("browser")).toFile();
		open();
		// The "..." buttons are picked by order: index 0 is the browser's.
		EventQueue.invokeLater(() -> button("...", 0).doClick());
		JFileChooser chooser = modal(JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(browser);
			chooser.approveSelection();
		});
		// The field is filled as the chooser returns inside the click's event, so the test polls
		// instead of asserting at once.
		waitFor(() -> browser.getAbsolutePath().equals(field(0).getText()));

		EventQueue.invokeLater(() -> button("...", 0).doClick());
		JFileChooser again = modal(JFileChooser.class);
		edt(again::cancelSelection);
		waitFor(() -> !again.isShowing());
		// Cancelling the second chooser must leave the path chosen the first time.
		edt(() -> assertEquals(browser.getAbsolutePath(), field(0).getText()));
	}

	@Test
	void theLogoChooserOffersOnlyImages() throws Exception {
		File png = Files.createFile(dir.resolve("logo.png")).toFile();
		open();
		// doClick fires only action events, so this button's handler is reached through a
		// dispatched mouse click.
		EventQueue.invokeLater(() -> click(button("...", 1)));
		JFileChooser chooser = modal(JFileChooser.class);
		edt(() -> {
			// The image filter must be the only choice, with no all-files entry.
			assertFalse(chooser.isAcceptAllFileFilterUsed());
			assertTrue(chooser.getFileFilter().accept(png));
			// notes.txt is never created; a missing file is not a directory, so only its name
			// decides.
			assertFalse(chooser.getFileFilter().accept(dir.resolve("notes.txt").toFile()));
			assertTrue(chooser.getAccessory() instanceof ImagePreview);
			chooser.setSelectedFile(png);
			chooser.approveSelection();
		});
		waitFor(() -> png.getAbsolutePath().equals(field(2).getText()));
	}

	@Test
	void theTitleColourChooserStartsFromTheFieldAndWritesRrggbb() throws Exception {
		open();
		EventQueue.invokeLater(() -> click(button("...", 2)));
		JColorChooser chooser = modal(JColorChooser.class);
		// With no stored title colour, the chooser starts at 0x3AC4FF.
		assertEquals(new Color(0x3AC4FF), chooser.getColor());
		edt(() -> {
			chooser.setColor(new Color(255, 128, 0));
			// The chooser dialog's default button is its OK.
			SwingUtilities.getRootPane(chooser).getDefaultButton().doClick();
		});
		// Red 255, green 128, blue 0 are written as ff8000: two lower-case hex digits per channel,
		// red first.
		waitFor(() -> "ff8000".equals(field(3).getText()));

		EventQueue.invokeLater(() -> click(button("...", 2)));
		JColorChooser again = modal(JColorChooser.class);
		// The second chooser starts from the field's ff8000, so the field text is read back as an
		// RGB colour.
		assertEquals(new Color(0xFF8000), again.getColor());
		Window window = SwingUtilities.getWindowAncestor(again);
		// Closing the chooser's window without OK must leave the field unchanged.
		edt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !window.isShowing());
		edt(() -> assertEquals("ff8000", field(3).getText()));
	}

	@Test
	void eachThemeButtonShowsItsOwnPreview() throws Exception {
		String[][] themes = { { "SHADOW", "css_shad_200" }, { "GREEN", "css_green_200" },
				{ "ELEGANT", "css_eleg_200" }, { "STANDARD", "css_std_200" } };
		open();
		edt(() -> {
			// An ImageIcon created from a URL takes the URL text as its description; that text
			// identifies the preview label and, below, each theme's image.
			JLabel preview = all(dialog, JLabel.class).stream()
					.filter(l -> l.getIcon() instanceof ImageIcon i && i.getDescription().contains("css_")).findFirst()
					.get();
			for (String[] theme : themes) {
				toggle(theme[0]).doClick();
				// The theme buttons behave as one group: after every click exactly one radio
				// button is selected.
				assertEquals(1, all(dialog, JRadioButton.class).stream().filter(b -> b.isSelected()).count());
				// For example, GREEN must show an image whose path ends in
				// /icons/css_green_200.png.
				assertTrue(((ImageIcon) preview.getIcon()).getDescription().endsWith("/icons/" + theme[1] + ".png"));
			}
		});
	}

	@Test
	void theCostFieldTakesOnlyNumericKeys() throws Exception {
		open();
		edt(() -> {
			JTextField cost = field(1);
			cost.setText("");
			// Under the German locale a, the period and x are consumed while 5, the comma and 7 go
			// in, giving 5,7.
			for (char c : "a5,.x7".toCharArray())
				cost.dispatchEvent(new KeyEvent(cost, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
						KeyEvent.VK_UNDEFINED, c));
			assertEquals("5,7", cost.getText());
		});
	}

	/** Shows a new dialog, as the program does, and waits until it has loaded the settings. */
	private void open() throws Exception {
		// The dialog is built on the event thread, as Swing requires.
		edt(() -> dialog = new Settings(null, true));
		// setVisible returns only when the dialog closes, so it runs from the event queue and does
		// not hold the test thread.
		EventQueue.invokeLater(() -> dialog.setVisible(true));
		// isShowing alone is not enough: the test also waits for the combo to become editable, the
		// state openingLoadsTheStoredSettings expects after loading.
		waitFor(() -> dialog.isShowing() && combo().isEditable());
	}

	private static void edt(Runnable r) throws Exception {
		try {
			EventQueue.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			// An assertion that fails on the event thread comes back wrapped; rethrowing the Error
			// lets JUnit report it as the test's own failure.
			if (e.getCause() instanceof Error err)
				throw err;
			throw e;
		}
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		// A one-element array lets the lambda pass its result out.
		boolean[] met = new boolean[1];
		// At most 200 polls 50 ms apart, about ten seconds in all, before the test fails.
		for (int i = 0; i < 200 && !met[0]; i++) {
			// The condition runs on the event thread because it reads components.
			edt(() -> met[0] = condition.getAsBoolean());
			Thread.sleep(50);
		}
		assertTrue(met[0], "timed out");
	}

	/** The component of the given type in the showing window that the dialog opened. */
	private <T extends Component> T modal(Class<T> type) throws Exception {
		List<T> found = new ArrayList<>();
		// Hidden windows, such as a chooser already closed earlier in the test, fail isShowing, so
		// a second chooser is found instead of the first; the first poll with any match ends the
		// wait.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w != dialog && w.isShowing())
					found.addAll(all(w, type));
			return !found.isEmpty();
		});
		return found.get(0);
	}

	private static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			// Combo boxes are not searched inside, so an editable combo's editor field is not
			// counted and field indexes stay browser, cost, logo, colour.
			if (c instanceof Container k && !(c instanceof JComboBox))
				found.addAll(all(k, type));
		}
		return found;
	}

	/** The dialog's text fields in order: browser, kW/h cost, logo, title colour. */
	private JTextField field(int index) {
		// The index follows the dialog's component order, searched depth first.
		return all(dialog, JTextField.class).get(index);
	}

	private JComboBox<?> combo() {
		return all(dialog, JComboBox.class).get(0);
	}

	private static List<Object> items(JComboBox<?> combo) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++)
			items.add(combo.getItemAt(i));
		return items;
	}

	/** The button whose text is the bundle's text for key (or key itself), by order. */
	private JButton button(String key, int index) {
		// A key the bundle lacks, such as "...", is used as the button text itself.
		String text = BUNDLE.containsKey(key) ? BUNDLE.getString(key) : key;
		// The index picks among buttons with the same text: the three "..." buttons are browser 0,
		// logo 1 and title colour 2.
		return all(dialog, JButton.class).stream().filter(b -> text.equals(b.getText())).toList().get(index);
	}

	private AbstractButton toggle(String key) {
		// JToggleButton covers both the check boxes and the theme radio buttons; a key missing
		// from the bundle throws MissingResourceException, and no matching button throws
		// NoSuchElementException.
		return all(dialog, JToggleButton.class).stream().filter(b -> BUNDLE.getString(key).equals(b.getText()))
				.findFirst().get();
	}

	private static void click(Component c) {
		// A single left click at 5,5 with no modifiers, delivered directly to the component's
		// mouse listeners.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
				MouseEvent.BUTTON1));
	}
}
