package unnamed;

import com.lanvalix.lovesms.Main;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**The splash screen creates a full screen and displays an image for 5 seconds
 * or until it is dismissed. */
public final class SplashScreen extends AnimatedScreen
{	
    private Image splashImage = null;	
    Main app = null;
    Timer timer = null;
    
	public SplashScreen(Main app) {
		this.setFullScreen(true);		
		this.app = app;
		splashImage = PreferenceStore.loadImage("/splashscreen.png");
		ReturnToMenuTask dismissTask = new ReturnToMenuTask(this);
		timer = new Timer();
		// The 5000 ms are counted from construction, not from the moment the screen is shown.
		timer.schedule(dismissTask, 5000L);
	}	
	
    public final void paintScreen(Graphics g) {
    	// Fill the screen with the background color	
        g.setColor(0xffffff);
        // The whole screen is filled white first, so a missing splash image leaves a blank screen.
        g.fillRect(0, 0, DisplayCanvas.getDisplayWidth(), this.getHeight());
        
        // If the splash image loaded, paint it in the upper left corner
        if(splashImage != null){
        	g.drawImage(splashImage, 0, 0, 0);
        }
    }
    
    /** Cancels the timer and shows the main menu.
     * 
     */
    protected final void onKeyPressed(int key){    	
		// Cancelling the timer means no task is left pending after an early dismissal.
		if(null != timer) timer.cancel();
		timer = null;
		app.loadMainMenu();	
    }    
         
}
