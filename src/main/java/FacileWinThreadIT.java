/**
 * Runs one FacileWinIT window, as FacileWinThreadEN runs a FacileWinEN one.
 */
public class FacileWinThreadIT extends FacileWinThreadEN {

	public FacileWinThreadIT(FacileApp fa) {
		super(fa);
	}

	@Override
	protected void openWindow() {
		new FacileWinIT(fapp, this).facileShow();
	}
}
