/*
 * Keeps each setting in the java.util.prefs user node of the galvevio.data package under a fixed
 * string key. Nothing is cached in the object: each getter reads the backing store and each setter
 * writes to it. The defaults exist only in the getters, so clear removes the keys and the defaults
 * return without being stored. The tests open the same node directly and count its keys to see
 * what was written.
 */
package galvevio.data;

import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The program's stored settings. Each value lives in the user preferences node of this package,
 * so it outlasts the program; a setter stores at once and a getter reads with its default.
 */
public class Setting {
	/**
	 * Built when the class loads; the private constructor prevents any other instance.
	 */
	private static final Setting instance = new Setting();

	/**
	 * The node depends only on the package, so every user of this package's node shares these
	 * values.
	 */
	private final Preferences prefs = Preferences.userNodeForPackage(Setting.class);

	private Setting() {
	}

	/** The one shared instance. */
	public static Setting getInstance() {
		return instance;
	}

	/** Removes every stored value, so each getter gives its default again. */
	public void clear() {
		try {
			this.prefs.clear();
		} catch (BackingStoreException e) {
			// A store that cannot be cleared becomes an unchecked exception, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

	public String getBrowser() {
		return this.prefs.get("browser", "");
	}

	public void setBrowser(String browser) {
		// A null value makes Preferences.put throw NullPointerException, and this holds for every
		// String setter here.
		this.prefs.put("browser", browser);
	}

	public double getKwCost() {
		// A stored kwCost that does not parse as a double also reads as 0.
		return this.prefs.getDouble("kwCost", 0);
	}

	public void setKwCost(double kwCost) {
		this.prefs.putDouble("kwCost", kwCost);
	}

	public String getDateFormat() {
		// The default comes from the bundle's MM-DD-YY entry, looked up on each call; LocUtilTest
		// requires it to be one of the offered patterns.
		return this.prefs.get("dateFormat", ResourceBundle.getBundle("galvevio/Bundle").getString("MM-DD-YY"));
	}

	public void setDateFormat(String dateFormat) {
		// The pattern is stored as given, without LocUtil.validateDateFormat.
		this.prefs.put("dateFormat", dateFormat);
	}

	public boolean getUsegnuplot() {
		return this.prefs.getBoolean("usegnuplot", false);
	}

	public void setUsegnuplot(boolean usegnuplot) {
		this.prefs.putBoolean("usegnuplot", usegnuplot);
	}

	public boolean getSaveWinPosition() {
		return this.prefs.getBoolean("saveWinPosition", false);
	}

	public void setSaveWinPosition(boolean saveWinPosition) {
		this.prefs.putBoolean("saveWinPosition", saveWinPosition);
	}

	public String getLogo() {
		return this.prefs.get("logo", "");
	}

	public void setLogo(String logo) {
		this.prefs.put("logo", logo);
	}

	public String getTitleColor() {
		return this.prefs.get("titleColor", "");
	}

	public void setTitleColor(String titleColor) {
		this.prefs.put("titleColor", titleColor);
	}

	public String getTheme() {
		// The stored theme names are Standard, Shad, Green and Elegant, as the tests show.
		return this.prefs.get("theme", "Standard");
	}

	public void setTheme(String theme) {
		this.prefs.put("theme", theme);
	}
}
