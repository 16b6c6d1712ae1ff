package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**Die Klasse versendet in einer eigenstaendigen Thread eine SMS */
public final class SmsSender extends Thread {
	
	/**Das Objekt zum Warten und Benachrichtigen des Threads */
    private final Object lock = new Object();
    
    /** Gibt an, ob eine SMS zum Versenden ansteht */
    private boolean sendRequested = false;
    
    /** Solange der Wert true ist, laeuft der Thread weiter */
    public boolean running = true;
    
    /** Inhalt der SMS */
    private String smsBody = "";
    
    /** Telefonnummer des Empfaengers */
    private String recipient = "";
    
    /**
     * The result text is shown on this screen. If it is null, the send result is not shown
     * anywhere.
     */
    private MessageScreen callback;
    
    /**
     * Die Methode setzt alle Parameter zurueck und startet den Thread
     * 
     * */
    public SmsSender() {
    	 smsBody = "";
    	 recipient = "";
    	 sendRequested = false;
    	 running = true;
    	 this.start();
    }    
    
    /**
     * Die Methode wartet auf angeforderte SMS, versendet sie und meldet
     * das Ergebnis an den Nachrichten-Screen.
     * 
     * */
      public final void run() {   
    	  while(running){
	    	  if(sendRequested) {
	    		  // The flag is cleared before sending, so a request made during the send sets it
	    		  // again and is handled on the next pass.
	    		  sendRequested = false;
	    		  
	    		  MessageConnection smsconn = null;
	    		  String strSMSTo = "sms://"+this.recipient;
	    		  String text = this.smsBody;
	    		  // This stays true only when the open, the send and the close all succeed. It
	    		  // selects text 128 or text 129 for the result.
	    		  boolean sent = true;  
	
	    		  try {
	    			  smsconn = (MessageConnection)Connector.open(strSMSTo);
	    			  TextMessage txtmsg = (TextMessage) 
	    			  smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
	    			  txtmsg.setAddress(strSMSTo); 
	    			  txtmsg.setPayloadText(text);
	    			  smsconn.send(txtmsg); 
	    	  
	    		  }
	    		  catch(Exception e) {    			
	    			  System.out.println(e.toString());
	    			  sent = false;
	    		  }
	    		  finally {
					  if (smsconn != null) {
						  try {
							  smsconn.close();
						  } catch (Exception myError) {
							  System.out.println(myError.toString());
							  sent = false;
						  }
					  }
				  }
	    	  
	    		  
	    		  // Only the body is cleared after each attempt, and only when no new request came
	    		  // in meanwhile. The recipient keeps its last value.
	    		  synchronized (lock) {
	    			  if (!sendRequested) smsBody = "";
	    		  }
		    	  	if (callback != null) {
			    		if (sent) callback.showMessage(ResourceStrings.getString(128));
			    		else callback.showMessage(ResourceStrings.getString(129));
		    	  	}
			} else {
				// The thread waits here only when no request is pending. sendSms wakes it by
				// calling notify on the same lock.
				synchronized (lock) {
		    	  			try {
								if (!sendRequested) lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
		    	  		}
	    	  }
    	  }
    	}

      /**
       * Die Methode sendet die vorgegebene Nachricht ab
       * 
       * @param number Telefonnnummer des Empfaenger.
       * @param message Nachricht als String.
       * @param ms Nachrichten-Screen.
       * */	
      public final void sendSms(final String message,final String number, MessageScreen ms) {
    	  // All fields are set under the lock before notify, so the woken thread finds them already
    	  // in place.
    	  synchronized (lock) {
    		  callback = ms;
    		  smsBody = message;
    		  recipient = number;
    		  sendRequested = true;
    		  lock.notify();
    	  }
      }


}
