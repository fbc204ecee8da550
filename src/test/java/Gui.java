import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows the way a person would: finds buttons by their text, clicks them
 * on the event thread and answers the modal dialogs that come up.
 */
class Gui {

	static String lng(String key) {
		return FacileParam.loadLanguage(key);
	}

	/** Sets the window's language, as FacileApp.start does, starts its thread and waits for it. */
	static JFrame open(FacileWinThreadEN th) {
		closeAll();
		FacileParam.setLanguage(th instanceof FacileWinThreadIT ? "IT" : "EN");
		th.start();
		waitFor(() -> frame() != null);
		return frame();
	}

	static JFrame frame() {
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing())
				return (JFrame) w;
		return null;
	}

	static JDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	static void closeAll() {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				fail(e);
			}
		}
	}

	static <T> T onEdt(Callable<T> c) {
		AtomicReference<T> r = new AtomicReference<>();
		try {
			if (SwingUtilities.isEventDispatchThread())
				return c.call();
			SwingUtilities.invokeAndWait(() -> {
				try {
					r.set(c.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			fail(e);
		}
		return r.get();
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	static <T extends Component> T first(Container root, Class<T> type) {
		List<T> found = onEdt(() -> all(root, type));
		assertTrue(!found.isEmpty(), "no " + type.getSimpleName());
		return found.get(0);
	}

	static AbstractButton button(Container root, String text) {
		for (AbstractButton b : onEdt(() -> all(root, AbstractButton.class)))
			if (text.equals(b.getText()) && b.isShowing())
				return b;
		return fail("no button " + text);
	}

	static JMenuItem menu(String text) {
		JMenu m = frame().getJMenuBar().getMenu(0);
		for (int i = 0; i < m.getItemCount(); i++)
			if (text.equals(m.getItem(i).getText()))
				return m.getItem(i);
		return fail("no menu item " + text);
	}

	/** Clicks without waiting, since the click may open a modal dialog. */
	static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Clicks the button of the window shown and waits until the click has been handled. */
	static void press(String text) {
		AbstractButton b = button(frame(), text);
		onEdt(() -> {
			b.doClick();
			return null;
		});
	}

	/** Waits for a modal dialog, answers it with the button text and returns its message. */
	static String answer(String text) {
		waitFor(() -> dialog() != null);
		JDialog d = dialog();
		Object msg = onEdt(() -> {
			List<JOptionPane> panes = all(d.getContentPane(), JOptionPane.class);
			return panes.isEmpty() ? null : panes.get(0).getMessage();
		});
		click(button(d, text));
		waitFor(() -> !d.isShowing());
		return String.valueOf(msg);
	}

	/** Clicks a cell of the test page without waiting, since the click may open the value editor. */
	static void clickCell(JLabel cell) {
		SwingUtilities.invokeLater(() -> cell.dispatchEvent(
				new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
	}

	/** Clicks the cell, types the text into the value editor and closes it with the button. */
	static void edit(JLabel cell, String text, String button) {
		clickCell(cell);
		waitFor(() -> dialog() != null);
		JSpinner value = first(dialog(), JSpinner.class);
		onEdt(() -> {
			((JSpinner.DefaultEditor) value.getEditor()).getTextField().setText(text);
			return null;
		});
		answer(button);
	}

	/** Answers the file chooser that the window shows with the file f. */
	static void choose(java.io.File f) {
		waitFor(() -> dialog() != null && !all(dialog(), JFileChooser.class).isEmpty());
		JFileChooser fc = first(dialog(), JFileChooser.class);
		onEdt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
			return null;
		});
	}

	/** The page shown in the window's page area, the 774 x 465 panel. */
	static Component page() {
		return onEdt(() -> {
			for (Container p : all(frame().getContentPane(), Container.class))
				if ("PANEL1".equals(p.getName()) && p.getComponentCount() > 0)
					return p.getComponent(0);
			return null;
		});
	}
}
