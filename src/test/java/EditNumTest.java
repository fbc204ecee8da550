import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A click on a cell of the test page edits it in the value editor and queues the write. */
class EditNumTest {
	FacileTestEN page;

	@BeforeEach
	void setUp() {
		FacileParam.setLanguage("EN");
		page = Gui.onEdt(() -> new FacileTestEN(new FacileApp(), new JFrame()));
	}

	@AfterEach
	void tearDown() {
		Gui.closeAll();
	}

	@Test
	void okMakesThePendingWriteOfTheCell() {
		Gui.edit(page.getLblVmax(), "250", Gui.lng("btnEditNumOk"));
		assertEquals(1, page.getWritePending());
		assertEquals(1, page.getWriteSource());
		assertEquals(250f, page.getWriteValue());
	}

	@Test
	void cancelLeavesNoPendingWrite() {
		Gui.edit(page.getLblVmax(), "250", Gui.lng("btnEditNumCancel"));
		assertEquals(0, page.getWritePending());
	}

	@Test
	void aNumberBeyondTheMaximumIsNotTaken() {
		// the analog output cell, in mV until the device says uA: 0 to 10000
		Gui.edit((JLabel) page.getComponentAt(320, 365), "20000", Gui.lng("btnEditNumOk"));
		assertEquals(101, page.getWriteSource());
		assertEquals(123f, page.getWriteValue());
	}

	/** Clicks the cell, confirms the value editor as it opens and returns the write it queued. */
	static float okAsShown(JLabel cell, Supplier<Float> written) {
		Gui.clickCell(cell);
		Gui.answer(Gui.lng("btnEditNumOk"));
		return written.get();
	}

	@Test
	void anEnergyShownWithAnExponentAndAThdFractionAreEditedAsShown() {
		FacileApp fapp = new FacileApp();
		int[] regs = new int[76];
		fapp.float_to_modbus_lsw(regs, 24, 1234.5f);
		fapp.float_to_modbus_lsw(regs, 64, 0.123f);
		FacileTestIT it = Gui.onEdt(() -> new FacileTestIT(fapp, new JFrame()));
		Gui.onEdt(() -> {
			page.setValori(regs);
			it.setValori(regs);
			return null;
		});
		assertEquals("1.23e+03", page.getLblEmis().getText());
		assertEquals(1230f, okAsShown(page.getLblEmis(), page::getWriteValue));
		assertEquals(1230f, okAsShown(it.getLblEmis(), it::getWriteValue));
		assertEquals(0.123f, okAsShown(page.getLblTHDmin(), page::getWriteValue));
		assertEquals(0.123f, okAsShown(it.getLblTHDmin(), it::getWriteValue));
	}
}
