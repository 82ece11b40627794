/*
 * Starts a Swing kiosk for Knightthrough by reusing BreakthroughKiosk and overriding only its
 * window title, canvas class and game repository.
 */
package is.ru.cadia.ai_class;

import javax.swing.SwingUtilities;

import org.ggp.base.util.game.GameRepository;
import org.ggp.base.util.ui.NativeUI;

public class KnightthroughKiosk extends BreakthroughKiosk {

	
	public static void main(String[] args)
	{
		NativeUI.setNativeUI();
		final KnightthroughKiosk kiosk = new KnightthroughKiosk();
		// Builds and shows the window on the Swing event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                createAndShowGUI(kiosk);
            }
        });
	}
	
	@Override
	protected String getFrameTitle()
	{
		return "Knightthrough Kiosk";
	}
	
	@Override
	protected Class<?> getGameCanvasClass()
	{
		return KnightthroughCanvas.class;
	}
	@Override
	protected GameRepository getGameRepository() 
	{
		// Creates a new repository on each call, offering the seven Knightthrough board sizes.
		return new AdaptableKnightthroughGameRepository(); 
	}
}
