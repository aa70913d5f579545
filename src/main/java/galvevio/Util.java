/*
 * Two stateless helpers: an ownerless error dialog titled by the bundle's ERROR key, and a key
 * filter for numeric fields that takes the separator from LocUtil.
 */
package galvevio;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/** Small helpers shared by the program's windows. */
public class Util {
	/** Shows the message in an error dialog. */
	public static void showErrorMsg(String msg) {
		JOptionPane.showMessageDialog(null, msg, ResourceBundle.getBundle("galvevio/Bundle").getString("ERROR"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Consumes a typed key that is not a digit, the locale's decimal separator or a control key
	 * (backspace, delete), so that it is not inserted.
	 */
	public static void checkNumericKey(KeyEvent evt) {
		char c = evt.getKeyChar();

		// A minus sign or an exponent letter is consumed too, so only plain non-negative numbers
		// can be typed.
		if ((c < '0' || c > '9') && c != LocUtil.decimalSeparator() && !Character.isISOControl(c))
			evt.consume();
	}
}
