package unnamed;

/**	A thread that automatically updates and repaints the current screen. */

public final class RepaintThread extends Thread
{
	private static StringList listeners;

    public final void run()
    {
    	long sleepTime = 50L;
    	final ClippingRegion dirty = new ClippingRegion();
    	
        for(;;) try {
            final Screen cs = Styles.currentScreen;
            // No current screen: sleep longer
            if(cs == null) {
            	// With no current screen, the thread polls every 300 ms.
            	sleepTime=300;
            	Thread.sleep(300);
            	continue;
            }
            
            // grab the current time
            final long start = System.currentTimeMillis();
            
            // If the screen has been inactive for at least three minutes,
            // then we have a long sleep period
            if(start-cs.activityTime >= 180000L) {
            	if(sleepTime==300) sleepTime=300;
            	else {
            		sleepTime=300;
            		continue;
            	}
            } else {
            	cs.update(start,dirty);
            	
            	if(null != RepaintThread.listeners) {
                    final Object[] animations = RepaintThread.listeners.items;
                    ItemBase a;
                    for(int i = 0; i < animations.length; i++)
                    {
                        a = (ItemBase)animations[i];
                        // The listener array may have unused slots at its end. The first null slot
                        // ends the loop.
                        if(a == null) break;
                        a.update(start,dirty);
                    }
            	}
            	
                if(dirty.containsRegion) {
                        // An axis that was never marked defaults to 0. The +1 below makes the
                        // bounds inclusive, so minX 10 and maxX 19 repaint 10 px.
                        final int x = dirty.left == Integer.MAX_VALUE?0:dirty.left;
                        final int y = dirty.top == Integer.MAX_VALUE?0:dirty.top;
                        final int width = dirty.right==Integer.MIN_VALUE?0:dirty.right-dirty.left;
                        final int height = dirty.bottom==Integer.MIN_VALUE?0:dirty.bottom-dirty.top;
                     
                        cs.repaintRegion(x,y,width+1,height+1);
                     
                        // Reset the dirty region
                        dirty.left = Integer.MAX_VALUE;
                        dirty.top = Integer.MAX_VALUE;
                        dirty.right = Integer.MIN_VALUE;
                        dirty.bottom = Integer.MIN_VALUE;
                        dirty.containsRegion = false;

                        DisplayCanvas.instance.serviceRepaints();
                }
                
                final long used = System.currentTimeMillis() - start;               
         
                // Each frame aims at 50 ms. If 12 ms were used, the thread sleeps 38 ms. If 50 ms
                // or more were used, it sleeps only 10 ms.
                if(used >= 50L) sleepTime = Long.MIN_VALUE;
                else sleepTime = 50L-used;
            }
            if(sleepTime == Long.MIN_VALUE) Thread.sleep(10L);
            else Thread.sleep(sleepTime);
            
        }  catch(InterruptedException ignored) {}
           catch(Throwable t){
               // A failing frame still waits for the next one, so the loop does not spin.
               try { Thread.sleep(50L); } catch(InterruptedException ignored) {}
           }
    }
}
