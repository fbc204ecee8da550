/**
 * Implemented by both wizard windows; the pages call it when one of their buttons is pressed.
 */
public interface FacileEventsInterface {
	public void executeEvent(FacileEventsEnum ev);
}
