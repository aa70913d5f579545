/*
 * Checks that LocUtil accepts a valid pattern, rejects a bad one, and accepts every offered
 * pattern. It also checks that the bundle's default pattern is in the offered list, and that
 * number text survives a round trip under the Italian locale, whose decimal separator is a comma.
 */
package galvevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/** The rules that the dialog's date format check and cost field rest on. */
class LocUtilTest {
	@Test
	void dateFormatsAreCheckedAndNumbersLocalized() {
		assertTrue(LocUtil.validateDateFormat("dd/MM/yyyy"));
		assertFalse(LocUtil.validateDateFormat("bb-MM"));
		// The pattern is passed as the message, so a failing one is named in the report.
		for (String format : LocUtil.getDateFormats())
			assertTrue(LocUtil.validateDateFormat(format), format);
		assertTrue(List.of(LocUtil.getDateFormats())
				.contains(ResourceBundle.getBundle("galvevio/Bundle").getString("MM-DD-YY")));

		// The default locale is global to the JVM, so it is saved and restored in finally even
		// when an assertion fails.
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ITALY);
			assertEquals("0,15", LocUtil.localizeDouble("0.15"));
			assertEquals("0.15", LocUtil.delocalizeDouble("0,15"));
			// 1.0E7 becomes 1,0E7 and then 1.0E7 again, so a value in exponent form still parses
			// after the round trip.
			assertEquals(1.0E7, Double.valueOf(LocUtil.delocalizeDouble(LocUtil.localizeDouble("1.0E7"))));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
