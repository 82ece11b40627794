// Stands in for GGP-Base, which no registry here serves: only what this project calls.
package org.ggp.base.util.ui;

import javax.swing.UIManager;

/**
 * Gives Swing the look of the system it runs on.
 */
public class NativeUI {
	public static void setNativeUI()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception ex)
		{
			// The default look and feel stays.
		}
	}
}
