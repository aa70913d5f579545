/*
 * Supplies the fixed list of offered date patterns and checks a pattern by trying to build a
 * SimpleDateFormat from it. It also converts number text between the Double.toString form and the
 * default locale's form by swapping the period and the locale's decimal separator. The separator
 * is read again on every call, so a changed default locale takes effect at once.
 */
package galvevio;

import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;

/** Date formats and numbers in the user's locale. */
public class LocUtil {
	/** The java.text.SimpleDateFormat patterns offered for dates. */
	private static final String[] DATE_FORMATS = { "MM-dd-yy", "dd-MM-yy", "yy-MM-dd", "MM/dd/yyyy", "dd/MM/yyyy",
			"yyyy-MM-dd", "dd.MM.yyyy" };

	public static String[] getDateFormats() {
		// A copy is returned, so callers cannot change the shared array.
		return DATE_FORMATS.clone();
	}

	/** True when SimpleDateFormat accepts the pattern. */
	public static boolean validateDateFormat(String format) {
		try {
			// Only IllegalArgumentException counts as invalid: "bb-MM" fails because b is not a
			// pattern letter, while a null pattern throws NullPointerException, which is not
			// caught.
			new SimpleDateFormat(format);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** From the Double.toString form (0.15, 1.0E7) to the default locale's form (0,15 in Italy). */
	public static String localizeDouble(String number) {
		// Every period is swapped, including the one before an exponent: 1.0E7 becomes 1,0E7 under
		// a comma locale, and where the separator is a period the text is unchanged.
		return number.replace('.', decimalSeparator());
	}

	/** From the default locale's form back to the form that Double.valueOf reads. */
	public static String delocalizeDouble(String number) {
		return number.replace(decimalSeparator(), '.');
	}

	static char decimalSeparator() {
		return DecimalFormatSymbols.getInstance().getDecimalSeparator();
	}
}
