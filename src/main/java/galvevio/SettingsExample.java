/*
 * Shows the Settings dialog from the event thread with no owner window. Because setVisible returns
 * only after the dialog closes, the printed values are whatever the dialog's OK, reset or cancel
 * left in the preferences store.
 */
package galvevio;

import galvevio.data.Setting;

/* Opens the Preferences dialog on its own; when it closes, prints its return status and what
 * Setting holds, one value a line. */
public class SettingsExample {
	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(() -> {
			Settings dialog = new Settings(null, true);
			dialog.setVisible(true);

			// These values are read after the dialog closed, so they include anything it stored.
			Setting s = Setting.getInstance();
			System.out.println("returnStatus: " + dialog.getReturnStatus());
			System.out.println("browser: " + s.getBrowser());
			System.out.println("kwCost: " + s.getKwCost());
			System.out.println("dateFormat: " + s.getDateFormat());
			System.out.println("usegnuplot: " + s.getUsegnuplot());
			System.out.println("saveWinPosition: " + s.getSaveWinPosition());
			System.out.println("logo: " + s.getLogo());
			System.out.println("titleColor: " + s.getTitleColor());
			System.out.println("theme: " + s.getTheme());
			// The program ends outright here, without relying on the closed dialog being disposed.
			System.exit(0);
		});
	}
}
