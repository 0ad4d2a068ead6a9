/*
 * Manages one serial connection through the gnu.io API and a FIFO queue of Command objects served
 * by one background SerialWriter thread. connect opens the port at 115200 baud 8N1, stores its
 * streams in static fields and starts the writer; addCommand appends under a fair lock and signals
 * the condition the writer waits on. For each command the writer drains stale input, runs the
 * command on a new thread to send its frame, feeds reply bytes to it, parses them, retries up to
 * 30 times, and passes the resulting model to Controller.updateGraphics. All state is static, and
 * the condition is created by the first getInstance call.
 */
package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.ActivateBootloader;
import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.SegmentHeader;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SerialController {
	private static Log log = LogFactory.getLog(SerialController.class);
	private static boolean connected = false;
	private static String selectedPort = "COM4";
	private static InputStream inputStream;
	private static OutputStream outputStream;
	private static SerialWriter writer;

	// Singleton
	private static SerialController instance = null;
	/**
	 * Fair lock, so waiting threads acquire it in arrival order; it guards commands and is paired
	 * with condition.
	 */
	private static Lock lock = new ReentrantLock(true);
	private static Condition condition;

	/**
	 * Pending commands, served head first; read and changed only while lock is held.
	 */
	private static ArrayList<Command> commands = new ArrayList<Command>();
	private static SerialPort serialPort;

	private SerialController() {
		// do nothing
	}

	/**
	 * The first call also creates condition; connect and addCommand are instance methods, so the
	 * writer and producers only use condition after this has run.
	 */
	public static SerialController getInstance() {
		if (instance == null) {
			instance = new SerialController();
			condition = lock.newCondition();
		}
		return instance;
	}

	@SuppressWarnings("rawtypes")
	public static void listPorts() {
		java.util.Enumeration portEnum = CommPortIdentifier
				.getPortIdentifiers();
		while (portEnum.hasMoreElements()) {
			CommPortIdentifier portIdentifier = (CommPortIdentifier) portEnum
					.nextElement();
			log.info(portIdentifier.getName() + " - "
					+ getPortTypeName(portIdentifier.getPortType()));
		}
	}

	private static String getPortTypeName(int portType) {
		switch (portType) {
		case CommPortIdentifier.PORT_I2C:
			return "I2C";
		case CommPortIdentifier.PORT_PARALLEL:
			return "Parallel";
		case CommPortIdentifier.PORT_RAW:
			return "Raw";
		case CommPortIdentifier.PORT_RS485:
			return "RS485";
		case CommPortIdentifier.PORT_SERIAL:
			return "Serial";
		default:
			return "unknown type";
		}
	}

	/**
	 * Probes each serial port by opening it with a 50 ms timeout and closing it at once; only
	 * ports that open are returned, and non-serial types fall through the switch untouched.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList<String> getAvailableSerialPorts() {
		ArrayList<String> ports = new ArrayList<String>();

		Enumeration thePorts = CommPortIdentifier.getPortIdentifiers();
		while (thePorts.hasMoreElements()) {
			CommPortIdentifier com1 = (CommPortIdentifier) thePorts
					.nextElement();
			switch (com1.getPortType()) {
			case CommPortIdentifier.PORT_SERIAL:
				try {
					CommPort thePort = com1.open("CommUtil", 50);
					thePort.close();
					ports.add(com1.getName());
					log.info("Available Port " + thePort.getName());
				} catch (PortInUseException e) {
					log.info("Port, " + com1.getName() + ", is in use.");
				} catch (Exception e) {
					log.error(e);
				}
			}
		}
		return ports;
	}

	/**
	 * Opens the given serial port and starts the writer thread.
	 * 
	 * @param portName
	 *            the name of the serial port
	 */

	@SuppressWarnings({ "rawtypes" })
	public boolean connect(String portName) throws Exception {
		CommPortIdentifier portIdentifier = CommPortIdentifier
				.getPortIdentifier(portName);
		// A port that is already owned is refused without opening.
		if (portIdentifier.isCurrentlyOwned()) {
			log.error("Error: Port is currently in use");
			return false;
		} else {
			// Opening waits up to 2000 ms for the port and takes ownership under this class's
			// name.
			CommPort commPort = portIdentifier.open(
					SerialController.class.getName(), 2000);

			if (commPort instanceof SerialPort) {
				serialPort = (SerialPort) commPort;
				serialPort.setSerialPortParams(115200, SerialPort.DATABITS_8,
						SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

				// DTR and RTS are driven low right after opening.
				serialPort.setDTR(false);
				serialPort.setRTS(false);

				log.info("Serial info: getName:" + serialPort.getName());
				log.info("Serial info: getFlowControlMode:"
						+ serialPort.getFlowControlMode());
				log.info("Serial info: getInputBufferSize:"
						+ serialPort.getInputBufferSize());
				log.info("Serial info: getParity:" + serialPort.getParity());
				log.info("Serial info: getParityErrorChar:"
						+ serialPort.getParityErrorChar());
				log.info("Serial info: getStopBits:"
						+ serialPort.getStopBits());

				log.info("Serial info: cd:" + serialPort.isCD());
				log.info("Serial info: cts:" + serialPort.isCTS());
				log.info("Serial info: dsr:" + serialPort.isDSR());
				log.info("Serial info: dtr:" + serialPort.isDTR());
				log.info("Serial info: ri:" + serialPort.isRI());
				log.info("Serial info: rts:" + serialPort.isRTS());

				log.info("Serial info: isReceiveFramingEnabled:"
						+ serialPort.isReceiveFramingEnabled());
				log.info("Serial info: isReceiveThresholdEnabled:"
						+ serialPort.isReceiveThresholdEnabled());
				log.info("Serial info: isReceiveTimeoutEnabled:"
						+ serialPort.isReceiveTimeoutEnabled());

				// These static streams are shared by the writer, which drains input and reads
				// replies, and by each command, which writes through setOut.
				inputStream = serialPort.getInputStream();
				outputStream = serialPort.getOutputStream();

				// Every successful connect starts its own writer thread, which disconnect stops. connected
				// becomes true only after the streams and the thread exist.
				writer = new SerialWriter();
				Thread t = new Thread(writer);
				t.start();
				log.info("SerialController launched");
				connected = true;
				return true;
			} else {
				// A port that opens but is not serial is rejected and connected is set false.
				connected = false;
				log.error("Error: Only serial ports can be used.");
				return false;
			}
		}
	}

	/**
	 * Stops the writer, waking it if it waits on an empty queue, before the streams close.
	 * connected ends false even if closing throws.
	 */
	public void disconnect() {
		try {
			lock.lock();
			try {
				// running is changed under the lock and the condition is signalled, so a writer
				// blocked in await wakes and exits at its !running check instead of waiting
				// forever.
				writer.running = false;
				condition.signalAll();
			} finally {
				lock.unlock();
			}
			// If connect never succeeded, writer and the streams are null and the call ends in the
			// catch below.
			inputStream.close();
			outputStream.close();
			serialPort.close();
			connected = false;
		} catch (Throwable ex) {
			log.error(ex);
			connected = false;
		}
	}

	/**
	 * @param command
	 *            add a command to the queue
	 */
	public void addCommand(Command command) {
		lock.lock();
		try {
			// Signalling wakes the writer when it waits on an empty queue; commands run in
			// insertion order.
			commands.add(command);
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Runs on the thread started by connect and handles one command at a time, from sending
	 * through retries to updateGraphics.
	 */
	public static class SerialWriter implements Runnable {
		private boolean running = true;

		public void run() {

			try {
				while (running) {
					try {
						lock.lock();
						try {
							// Waits only once and only if the queue is empty; a wake with the
							// queue still empty falls through, finds no command and loops back to
							// wait.
							if (commands.isEmpty()) {
								condition.await();
							}
						} catch (InterruptedException ex) {
							log.error("Error in await condition!",
									ex);
						}
					} catch (Throwable t) {
						log.error("Error lockin condition!",
								t);
					} finally {
						lock.unlock();
					}
					// Set by disconnect and checked after waking, so the writer leaves without
					// taking another command.
					if (!running) {
						break;
					}
					byte[] buffer = new byte[1024];
					int len = -1;
					// retryLoop counts the empty reads of one attempt: each resend starts again
					// with a budget of 50.
					int retryLoop = 0;
					try {
						Command command = null;
						try {
							lock.lock();

							// The head is removed under the lock and given the shared output
							// stream before its run starts.
							if (commands.size() > 0) {
								command = commands.remove(0);
								command.setOut(outputStream);
							}
						} catch (Throwable e) {
							log.error(
									"Error in executing command",
									e);
						} finally {
							lock.unlock();
						}
						if (command != null) {

							// leggo prima se ho dati da leggere
							// vari tentativi
							int retryResend = 0;
							Modello modello = null;
							while (true) {
								modello = null;
								// After 30 attempts the loop leaves with modello reset to null
								// just above, so updateGraphics receives null.
								if (retryResend == 30) {
									break;
								}
								// Stale input is drained before each send. The mac path reads
								// while available() is non-zero; the other path reads until a read
								// returns 0, so it depends on read returning 0 when no data
								// arrives. Each drained chunk is followed by a 100 ms pause.
								if (Controller.mac) {
									int dl = 0;
									while ((dl = inputStream.available()) != 0) {
										dl = inputStream.read(buffer);
										if (dl == 0) {
											break;
										}
										Thread.sleep(100);
									}
								} else {
									int dl = 0;
									while (true) {
										dl = inputStream.read(buffer);
										if (dl == 0) {
											break;
										}
										Thread.sleep(100);
									}
								}
								// reset is called before each resend; run then writes the frame on
								// its own thread while this thread reads the reply.
								command.reset();
								Thread t2 = new Thread(command);
								t2.start();

								// No reply is read for the bootloader command: a result with error
								// false is built here and the loop ends, while its run closes the
								// port.
								if (command instanceof SetActivateBootloader) {
									modello = new ActivateBootloader();
									modello.setError(false);
									break;
								}

								// più tenative di leggere un answer
								retryLoop = 0;
								// Each empty read costs 100 ms and one of 50 tries, so an attempt
								// gives up after about 5 s of silence, and once the budget is
								// spent the data of the next read is ignored. Non-empty reads do
								// not count, and reading stops as soon as inputData reports a
								// complete answer.
								while (true) {
									len = inputStream.read(buffer);
									if (retryLoop < 50) {
										if (len == 0) {
											Thread.sleep(100);
											retryLoop++;
											continue;
										}
									} else {
										break;
									}
									if (command.inputData(buffer, len)) {
										// answer completed
										break;
									}
								}

								// inizio verifcia comando
								modello = command.analizzaRisultatoWrapper();
								if((modello != null)&&(modello.isCrcError())){
									//Retry immediato
									retryResend++;
									Thread.sleep(100);
								}else if ((modello == null) || !modello.isError()
										|| (modello instanceof SegmentHeader && modello.isError() && modello.getErrorCode().equals(String.valueOf(0x5f)))) {
									// fine azione
									break;
								} else {
									retryResend++;
									// strozzatura fra le letture
									if (command instanceof GetSample) {
										Thread.sleep(50);
									} else {
										Thread.sleep(100);
									}
								}
							}
							// Called once per dequeued command, including the bootloader case and
							// the null left by exhausted retries.
							Controller.updateGraphics(modello);
							try {
								lock.lock();

								if (commands.size() > 0) {
								}
							} catch (Throwable e) {
								log.error(
										"Error in executing command",
										e);
							} finally {
								lock.unlock();
							}
						}
					} catch (Throwable e) {
						log.error("Error in executing command",
								e);
					}
				}
			} catch (Throwable e) {
				log.error("General error", e);
			}
		}
	}

	public boolean isConnected() {
		return connected;
	}
}
