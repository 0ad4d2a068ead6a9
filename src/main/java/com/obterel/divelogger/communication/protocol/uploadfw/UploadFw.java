package com.obterel.divelogger.communication.protocol.uploadfw;

import com.obterel.divelogger.communication.protocol.SerialController;
import com.obterel.divelogger.communication.protocol.Utility;
import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadFw {

	private static Log log = LogFactory.getLog(UploadFw.class);

	private static boolean connected = false;
	
	private static String selectedPort = "COM4";
	private static InputStream inputStream;
	private static OutputStream outputStream;
	private static UploadFw instance;

	private static Lock lock = new ReentrantLock(true);
	private static Condition condition;	
	private static ArrayList<FwCommand> commands = new ArrayList<FwCommand>();
	private static SerialPort serialPort;

	private static String response = "";
	
	public static void main(String[] args) {		
		executeUpload(true, "COM16", "APOS_214_006_FREE.enc");
	}
	
	
	public static void sendActivateBootloader() throws IOException {		
			byte[] buf = new byte[5];
			buf[0] = (byte) 0x55;
			buf[1] = (byte) 0x03;
			if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
					&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
				buf[2] = (byte)0x0A;
			} else {
				buf[2] = (byte) 0xF8;
			}
			buf[3] = (byte) 0xC9;
			buf[4] = (byte) 0x4B;
			byte[] crcB = Utility.crcToByteArray(Utility.crc(buf));
			byte[] buf2 = new byte[7];
			buf2[0] = (byte) 0x55;
			buf2[1] = (byte) 0x03;
			if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
					&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
				buf2[2] = (byte)0x0A;
			} else {
				buf2[2] = (byte) 0xF8;
			}
			buf2[3] = (byte) 0xC9;
			buf2[4] = (byte) 0x4B;
			buf2[5] = crcB[2];
			buf2[6] = crcB[3];

			log.info("Sending activate bootloader");
			outputStream.write(buf2);
			outputStream.flush();
	}
	
	
	static void sendCommands(char[] buf) throws IOException {
		for (int i = 0; i < buf.length; i++) {
			outputStream.write(buf[i]);
		}
		outputStream.flush();
	}
		
	
	static void sendCommandsNoFlush(char[] buf) throws IOException {
		for (int i = 0; i < buf.length; i++) {
			outputStream.write(buf[i]);
		}
	}
	
	static void sendCommandsNoFlush(int[] buf) throws IOException {
		for (int i = 0; i < buf.length; i++) {
			outputStream.write(buf[i]);
		}
	}
	
	public static boolean executeUpload(boolean standalone, String currentPort, String fwFilePath) {
		
		try {
			SerialController.getInstance().disconnect();
			UploadFw.getInstance().connect(currentPort);
			Thread.sleep(2000);
			UploadFw.sendActivateBootloader();
			Thread.sleep(2000);
			UploadFw.getInstance().disconnect();
			Thread.sleep(5000);
			UploadFw.getInstance().connect(currentPort);
			Thread.sleep(2000);
			
	
			int length = -1;
			byte[] buffer = new byte[1024]; 
			while (!Controller.mac || inputStream.available() != 0) {
				length = inputStream.read(buffer);
				if (length == 0) {
					break;
				}
			}
			
			sendCommands(new char[] {FwCommand.HANDSHAKE_START});				
			Thread.sleep(2000);
			
			int answerIndex = 0;
			length = -1;
			buffer = new byte[1024]; 
			// Receive
			byte[] answer = new byte[1024];
			while (answerIndex < 5 &&  (!Controller.mac || inputStream.available() != 0)) {
				length = inputStream.read(buffer);				
				System.arraycopy(buffer, 0, answer ,answerIndex, length);
				answerIndex += length;
			}
			
			if ((char)answer[0] == FwCommand.HANDSHAKE_REQ_CHAR1 && (char) answer[1] == FwCommand.HANDSHAKE_REQ_CHAR2 && (char) answer[2] == FwCommand.HANDSHAKE_REQ_CHAR3){
				log.info("Received dsh sequence");
				int d1 = Integer.parseInt((char) answer[3] + "");
				int d2 = Integer.parseInt((char) answer[4] + "");
				if (d1 < 0 || d1 > 9 || d2 < 0 || d2 > 9) {
					log.info("Received dsh sequence:" + d1 + " " + d2 + ", error");						
					UploadFw.getInstance().disconnect();
					throw new IOException("Wrong handshake from the bootloader");
				} else {
					log.info("Received dsh sequence:" + d1 + " " + d2);			
				}								
			} else {
				for ( int k = 0 ; k < answerIndex ; k++) {
					System.out.println((char)answer[k]);
				}
					
				log.info("DID NOT receive dsh sequence");							
				UploadFw.getInstance().disconnect();
				throw new IOException("No handshake from the bootloader");
			}
			
			
			// Write  HANDSHAKE 3
			buffer = new byte[1024]; 
			while (!Controller.mac || inputStream.available() != 0) {
				length = inputStream.read(buffer);
				if (length == 0) {
					break;
				}
			}
				
			sendCommands(new char[] {FwCommand.HANDSHAKE_ACK_CHAR1 , FwCommand.HANDSHAKE_ACK_CHAR2});				
			
			//Receive "F"
			answerIndex = 0;
			length = -1;
			buffer = new byte[0x60000]; 
			// Receive
			answer = new byte[0x60000];
			
			
			receiveStart:
			while (true) {
				buffer = new byte[0x60000];
				length = inputStream.read(buffer);
				if (length == -1) {
					break;
				}
				for (int k = 0; k < length; k++) {
					if ((char)buffer[k] == FwCommand.STARTING_UPLOAD_CHAR) {
						log.info("Received STARTING_UPLOAD_CHAR, can proceed with firmware upload");	
						break receiveStart;
					}					
				}				
			}
			
			while (!Controller.mac || inputStream.available() != 0) {
				length = inputStream.read(buffer);
				if (length == 0) {
					break;
				}
			}
	
	
			Charset encoding = Charset.defaultCharset();			
			File file = new File(fwFilePath);
			
			int bufferSize = 0;
			int[] bufferFw = new int[0x60000];
			try (InputStream in = new FileInputStream(file);
					Reader reader = new InputStreamReader(in, encoding)) {
				int r1 = -1;
				int r2 = -1;
				char ch1 = '\0';
				char ch2 = '\0';
	
				// Each pair of hex characters in the file is one firmware byte
				while ((r1 = reader.read()) != -1) {
					ch1 = (char) r1;
					if ((r2 = reader.read()) != -1) {
						ch2 = (char) r2;
						String hexByte =  "" + ch1 + ch2;
						int num = Integer.parseInt(hexByte, 16);
						bufferFw[bufferSize++] = num;						
					} else break;
				}
				
			}
			catch(Throwable t) {
				t.printStackTrace();
				throw new IOException(t);
			}
			
			
			// Sending the firmware...
			
			int bytesSent = 0;
			int frameSize = 0;
			
			int progress_indicator = -1;
			
			int iteration = 0;
			int retries = 0;
			
			for (int b = 0; b < bufferSize; b += frameSize) {
				System.out.println("Iteration b:" + iteration++);
				
				frameSize = ((bufferFw[b] << 8 | bufferFw[b + 1]) + 2);
				System.out.println("Framesize :" + frameSize);				
				if (progress_indicator != 100 * bytesSent / bufferSize) {
					progress_indicator = 100 * bytesSent / bufferSize;
					log.info("Transferring... " + progress_indicator + "% done.");
					final int p = progress_indicator;
					if (!standalone && Controller.firmwareUpdate != null ) {
						EventQueue.invokeLater(new Runnable() {
						    public void run()
						    {
						    	if (Controller.dfd != null) {
									Controller.dfd.progress.setValue(p);
								}
						    }
						});						
					}
				}
				
				int[] tosend = new int[frameSize];
				System.arraycopy(bufferFw, b, tosend, 0, frameSize);
				sendCommandsNoFlush(tosend);
		        int recv_status = 0;
		        while (true) {
		                // On mac, stop waiting when nothing is pending and every firmware byte is acknowledged
		                if (Controller.mac && inputStream.available() == 0){
		                    if (bufferSize == bytesSent) {
		                        log.info("Firmware upload mac should be completed");
		                        break;
		                    }
		                   
		                }
		               
		                char rec = (char) inputStream.read();
		               
		                switch(rec) {
		                	case '\u0013':
		                		System.out.println("(WAIT)...\n");
		                		Thread.sleep(50);
		                		recv_status = 1;
		                		break;
		                	case '\u0006':
		                		System.out.println("(ACK)...\n");
		                		recv_status = 2;
		                		bytesSent += frameSize;
		                		retries = 0;
		                		break;

		                	case 'X':
		                	case 'A':
		                	case 'B':
		                	case 'G':
		                	case 'C':
		                	case 'D':
		                	case 'H':
		                	case 'K':
		                	case 'F':
		                	case 'E':
		                		System.out.println("(" + rec + ")");
		                		break;
		                   
		                	default:
		                		System.out.println("(NACK or other)...\n");
		                		retries++;
		                		if (retries < 4) { 
		                			b -= frameSize;
		                			recv_status = 2;
		                			break;
		                		} else throw new RuntimeException("CRC error... file damaged.");
		                	}
		                	if (recv_status == 1) continue;
		                	else break;           
		        }
				
			}
			log.info("Firmware upload completed");
			
			final String message = "Complete";
			
			EventQueue.invokeLater(new Runnable() {
			    public void run()
			    {
					Controller.dfd.status.setText(message);
					Controller.dfd.progress.setValue(100);
					Controller.dfd.cancella.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.chiudi"));
			    }
			});

			UploadFw.getInstance().disconnect();
			return true;
		} catch (Exception ex) {
            log.info("Firmware upload exception:" + ex.getMessage());
            ex.printStackTrace();
            UploadFw.getInstance().disconnect();
            final String message = "Error";
            
            EventQueue.invokeLater(new Runnable() {
			    public void run()
			    {
					Controller.dfd.status.setText(message);
					Controller.dfd.cancella.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.chiudi"));
			    }
			});
            
            Logger.getLogger(UploadFw.class.getName()).log(Level.SEVERE, null, ex);
            return false;
		}								
	}
		
	public static void main2(String[] args) {	
		
		try {
			
			if (args != null && args.length > 0) {
				Controller.macAbsolutePath = args[0];
			}
			
			Controller.mac = true;
			
			FileOutputStream os = new FileOutputStream((Controller.mac?Controller.macAbsolutePath + "/":"") + "myLog.txt");
			PrintStream ps = new PrintStream(os);        
			System.setErr(ps);
			System.setOut(ps);
			
			SerialController.listPorts();
			
			
			Controller.userEquipmentSelection = Controller.EQUIPMENT_TYPE_ORCA;
			UploadFw.getInstance().connect("/dev/tty.usbserial-DN00M4AP");
			Thread.sleep(2000);
			UploadFw.sendActivateBootloader();
			Thread.sleep(2000);
			UploadFw.getInstance().disconnect();
			Thread.sleep(5000);
			UploadFw.getInstance().connect("/dev/tty.usbserial-DN00M4AP");
			
			Thread.sleep(2000);
			
	
			int length = -1;
			byte[] buffer = new byte[1024]; 
			while (!Controller.mac || inputStream.available() != 0) {
				length = inputStream.read(buffer);
				if (length == 0) {
					break;
				}
			}
			
			sendCommands(new char[] {FwCommand.HANDSHAKE_START});				
			Thread.sleep(2000);
			
			int answerIndex = 0;
			length = -1;
			buffer = new byte[1024]; 
			// Receive
			byte[] answer = new byte[1024];
			while (answerIndex < 5 &&  (!Controller.mac || inputStream.available() != 0)) {
				length = inputStream.read(buffer);				
				System.arraycopy(buffer, 0, answer ,answerIndex, length);
				answerIndex += length;
			}
			
			if ((char)answer[0] == FwCommand.HANDSHAKE_REQ_CHAR1 && (char) answer[1] == FwCommand.HANDSHAKE_REQ_CHAR2 && (char) answer[2] == FwCommand.HANDSHAKE_REQ_CHAR3){
				log.info("Received dsh sequence");
				int d1 = Integer.parseInt((char) answer[3] + "");
				int d2 = Integer.parseInt((char) answer[4] + "");
				if (d1 < 0 || d1 > 9 || d2 < 0 || d2 > 9) {
					log.info("Received dsh sequence:" + d1 + " " + d2 + ", error");						
					UploadFw.getInstance().disconnect();
					throw new IOException("Wrong handshake from the bootloader");
				} else {
					log.info("Received dsh sequence:" + d1 + " " + d2);			
				}								
			} else {
				for ( int k = 0 ; k < answerIndex ; k++) {
					System.out.println((char)answer[k]);
				}
					
				log.info("DID NOT receive dsh sequence");							
				UploadFw.getInstance().disconnect();
				throw new IOException("No handshake from the bootloader");
			}
			
			
			// Write  HANDSHAKE 3
			buffer = new byte[1024]; 
			while (!Controller.mac || inputStream.available() != 0) {
				length = inputStream.read(buffer);
				if (length == 0) {
					break;
				}
			}
				
			sendCommands(new char[] {FwCommand.HANDSHAKE_ACK_CHAR1 , FwCommand.HANDSHAKE_ACK_CHAR2});				
			
			//Receive "F"
			answerIndex = 0;
			length = -1;
			buffer = new byte[0x60000]; 
			// Receive
			answer = new byte[0x60000];
			
			
			receiveStart:
			while (true) {
				buffer = new byte[0x60000];
				length = inputStream.read(buffer);
				if (length == -1) {
					break;
				}
				for (int k = 0; k < length; k++) {
					if ((char)buffer[k] == FwCommand.STARTING_UPLOAD_CHAR) {
						log.info("Received STARTING_UPLOAD_CHAR, can proceed with firmware upload");	
						break receiveStart;
					}					
				}				
			}
			
			while (!Controller.mac || inputStream.available() != 0) {
				length = inputStream.read(buffer);
				if (length == 0) {
					break;
				}
			}
	
	
			Charset encoding = Charset.defaultCharset();			
			File file = new File("APOS_213_006_TECH_RATIO.enc");
			
			int bufferSize = 0;
			int[] bufferFw = new int[0x60000];
			try (InputStream in = new FileInputStream(file);
					Reader reader = new InputStreamReader(in, encoding)) {
				int r1 = -1;
				int r2 = -1;
				char ch1 = '\0';
				char ch2 = '\0';
	
				// Each pair of hex characters in the file is one firmware byte
				while ((r1 = reader.read()) != -1) {
					ch1 = (char) r1;
					if ((r2 = reader.read()) != -1) {
						ch2 = (char) r2;
						String hexByte =  "" + ch1 + ch2;
						int num = Integer.parseInt(hexByte, 16);
						bufferFw[bufferSize++] = num;						
					} else break;
				}
				
			}
			catch(Throwable t) {
				t.printStackTrace();
				throw new IOException(t);
			}
			
			
			// Sending the firmware...
			
			int bytesSent = 0;
			int frameSize = 0;
			
			int progress_indicator = -1;
			
			int iteration = 0;
			int retries = 0;
			
			for (int b = 0; b < bufferSize; b += frameSize) {
				System.out.println("Iteration b:" + iteration++);
				
				frameSize = ((bufferFw[b] << 8 | bufferFw[b + 1]) + 2);
				System.out.println("Framesize :" + frameSize);				
				if (progress_indicator != 100 * bytesSent / bufferSize) {
					progress_indicator = 100 * bytesSent / bufferSize;
					log.info("Transferring... " + progress_indicator + "% done.");
				}
				
				int[] tosend = new int[frameSize];
				System.arraycopy(bufferFw, b, tosend, 0, frameSize);
				sendCommandsNoFlush(tosend);
				outputStream.flush();
		        int recv_status = 0;
		        do {                                                             
		                                               
		                char rec = (char) inputStream.read();
		                
		                switch(rec) {
		               
		                case '\u0013':
		                	System.out.println("(WAIT)...\n");
		                	recv_status = 1;
		                	Thread.sleep(50);
		                	break;
		                case '\u0006':
		                	System.out.println("(ACK)...\n");
		                	recv_status = 2;
		                	bytesSent += frameSize;
		                	retries = 0;
		                	break;

		                case 'X':
		                case 'A':
		                case 'B':
		                case 'G':
		                case 'C':
		                case 'D':
		                case 'H':
		                case 'K':
		                case 'F':
		                case 'E':
		                	System.out.println("(" + rec + ")");
		                	break;

		                default:
		                	System.out.println("(NACK or other)...\n");
		                	retries++;
		                	if (retries < 4) { 
		                		b -= frameSize;
		                		recv_status = 2;
		                		break;
		                	} else throw new RuntimeException("CRC error... file damaged.");
		                }                                                              
		        } while (recv_status == 1);				
			}

			UploadFw.getInstance().disconnect();
			

			log.info("Firmware upload completed");
			
		}
		
		 catch (Exception ex) {
	            ex.printStackTrace();
	            Logger.getLogger(UploadFw.class.getName()).log(Level.SEVERE, null, ex);
	        }
		
	}


	public static void listPorts() {
		Enumeration<CommPortIdentifier> portEnum = CommPortIdentifier.getPortIdentifiers();
		while (portEnum.hasMoreElements()) {
			CommPortIdentifier portIdentifier = portEnum.nextElement();
			log.info(portIdentifier.getName() + " - " + getPortTypeName(portIdentifier.getPortType()));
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
	
	
	public ArrayList<String> getAvailableSerialPorts() {
		ArrayList<String> ports = new ArrayList<String>();
		Enumeration thePorts = CommPortIdentifier.getPortIdentifiers();
		while (thePorts.hasMoreElements()) {
			CommPortIdentifier com = (CommPortIdentifier) thePorts.nextElement();
			switch (com.getPortType()) {
				case CommPortIdentifier.PORT_SERIAL:
					try {
						CommPort thePort = com.open("CommUtil", 50);
						thePort.close();
						ports.add(com.getName());
						log.info("Available Port " + thePort.getName());
					} catch (PortInUseException e) {
						log.info("Port, " + com.getName() + ", is in use."); 
					} catch (Exception e) {
						log.error(e);
					}
			}
		}
		return ports;
	}
	
	
	private UploadFw() {
	}

	public static UploadFw getInstance() {
		if (instance == null) {
			instance = new UploadFw();
			condition = lock.newCondition();
		}
		return instance;
	}	
	
	public boolean connect(String portName) throws Exception {
		
		CommPortIdentifier portIdentifier = CommPortIdentifier
				.getPortIdentifier(portName);
		if (portIdentifier.isCurrentlyOwned()) {
			log.error("Error: Port is currently in use");
			return false;
		} else {
			CommPort commPort = portIdentifier.open(UploadFw.class.getName(), 2000); // timeout of 2 seconds
			if (commPort instanceof SerialPort) {
				serialPort = (SerialPort) commPort;
				serialPort.setSerialPortParams(115200, SerialPort.DATABITS_8,
						SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

				inputStream = serialPort.getInputStream();
				outputStream = serialPort.getOutputStream();
				
				log.info("SerialController launched");				
				connected = true;
				return true;
			} else {
				connected = false;
				log.error("Error: Only serial ports can be used.");				
				return false;
			}
		}
	}
	
	public void disconnect() {
		try {
			lock.lock();
			try {
				condition.signalAll();
			} finally {
				lock.unlock();
			}
			inputStream.close();
			outputStream.close();
			serialPort.close();
			
			connected = false;
		} catch (Throwable ex) {
			log.error(ex);
			connected = false;
		}
	}
		
	public void addCommand(FwCommand command) {
		lock.lock();
		try {
			commands.add(command);
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}
	
	public boolean isConnected() {
		return connected;
	}
	
}
