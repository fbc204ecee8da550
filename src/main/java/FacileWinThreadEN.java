import javax.swing.SwingUtilities;

/**
 * Runs one window of the application: it opens the window on the event thread and returns once
 * the window has set ended (Exit) or changeLang (change of language).
 */
public class FacileWinThreadEN extends Thread {
	public volatile boolean ended = false;
	public volatile boolean changeLang = false;
	protected FacileApp fapp;

	public FacileWinThreadEN(FacileApp fa) {
		fapp = fa;
	}

	protected void openWindow() {
		new FacileWinEN(fapp, this).facileShow();
	}

	@Override
	public void run() {
		try {
			SwingUtilities.invokeAndWait(this::openWindow);
			while (!ended && !changeLang)
				Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
