// A stand-in for the device, not the device's firmware. It is a plain Modbus RTU slave on a serial
// port that holds the registers the program reads and writes, so the program's code can run on a
// machine without the hardware.

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;
import com.ghgande.j2mod.modbus.util.SerialParameters;

public class DeviceStandIn {
	private final String portPath;
	private final SimpleProcessImage image = new SimpleProcessImage();
	private final Reg[] regs = new Reg[2001];
	private ModbusSlave slave;
	private int unit;

	/**
	 * A holding register that reports writes from the master. j2mod calls setValue(byte[]) for
	 * function 6 and setValue(int) for function 16; store only keeps the value. The (byte, byte)
	 * constructor is used because SimpleRegister(int) calls setValue(int).
	 */
	private class Reg extends SimpleRegister {
		private final int addr;

		Reg(int addr) {
			super((byte) 0, (byte) 0);
			this.addr = addr;
		}

		@Override
		public void setValue(int v) {
			super.setValue(v);
			written(addr);
		}

		@Override
		public void setValue(byte[] b) {
			super.setValue(b);
			written(addr);
		}

		void store(int v) {
			super.setValue(v & 0xFFFF);
		}
	}

	/**
	 * Loads the start values from dataFile: lines "register value"; a value with a decimal point
	 * is a float in two registers, least significant word first. Blank lines and # lines are
	 * skipped.
	 */
	public DeviceStandIn(String portPath, String dataFile) throws IOException {
		this.portPath = portPath;
		for (int i = 0; i < regs.length; i++) {
			regs[i] = new Reg(i);
			image.addRegister(regs[i]);
		}
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] s = line.split("\\s+");
			int addr = Integer.parseInt(s[0]);
			if (s[1].contains(".")) {
				int bits = Float.floatToIntBits(Float.parseFloat(s[1]));
				setRegister(addr, bits & 0xFFFF);
				setRegister(addr + 1, bits >>> 16);
			} else {
				setRegister(addr, Integer.parseInt(s[1]));
			}
		}
	}

	/**
	 * Opens the RTU slave on the port at 9600 8N1, answering at unit 1.
	 */
	public void start() throws Exception {
		unit = 1;
		slave = ModbusSlaveFactory.createSerialSlave(new SerialParameters(portPath, 9600, 0, 0, 8, 1, 0, false));
		slave.addProcessImage(unit, image);
		slave.open();
	}

	public void stop() {
		if (slave != null)
			ModbusSlaveFactory.close(slave);
		slave = null;
	}

	public int getRegister(int addr) {
		return regs[addr].getValue();
	}

	/**
	 * Sets a register without the effects of a write from the master.
	 */
	public void setRegister(int addr, int value) {
		regs[addr].store(value);
	}

	/**
	 * Register 6 drives status bit 32 of register 4; 1 in register 2000 moves the slave to the
	 * unit address in the high byte of register 118. The reply to that write still goes out at
	 * the old address.
	 */
	private void written(int addr) {
		int v = getRegister(addr);
		if (addr == 6)
			setRegister(4, v != 0 ? getRegister(4) | 0x20 : getRegister(4) & ~0x20);
		if (addr == 2000 && v == 1) {
			slave.removeProcessImage(unit);
			unit = getRegister(118) >> 8;
			slave.addProcessImage(unit, image);
		}
	}

	/**
	 * Args: port path (default /tmp/facile-device), data file (default stubs/device.txt). Runs
	 * until killed.
	 */
	public static void main(String[] args) throws Exception {
		DeviceStandIn d = new DeviceStandIn(args.length > 0 ? args[0] : "/tmp/facile-device",
				args.length > 1 ? args[1] : "stubs/device.txt");
		d.start();
		System.out.println("Device stand-in answering on " + d.portPath);
		Thread.currentThread().join();
	}
}
