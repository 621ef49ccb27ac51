/*
 * Sends a text message on a background thread, sets Assets.musicOn from the outcome and reports
 * success or failure to the midlet, which must be assigned before send() is called.
 */
import javax.microedition.io.Connector;

public class SmsSender implements Runnable {
	private String url;
	private String message;
	MMidlet midlet;
	
	public void send(String msg, String number) {
		this.url = "sms://" + number;
		this.message = msg;
		// A new thread per send keeps the blocking connection off the caller's thread.
		new Thread(this).start();
	}

	public void run() {
		javax.wireless.messaging.MessageConnection conn = null;
		try {
			conn = (javax.wireless.messaging.MessageConnection) Connector.open(url);
			javax.wireless.messaging.TextMessage tm = (javax.wireless.messaging.TextMessage) conn.newMessage("text");
			tm.setAddress(url);
			tm.setPayloadText(message);
			conn.send(tm);
			Assets.musicOn = true;
			midlet.onSmsSent();
		} catch (Throwable e) {
			Assets.musicOn = false;
			midlet.onSmsFailed();
		}
		// The connection is closed on both paths, and any error from close is ignored.
		if (conn != null)
			try {
				conn.close();
			} catch (Exception ex) {
			}
	}
}
