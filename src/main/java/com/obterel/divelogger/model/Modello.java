package com.obterel.divelogger.model;

import com.obterel.divelogger.communication.protocol.Command;

/**
 * Base of every reply that a Command gives back to SerialController and Controller.updateGraphics.
 * Getter replies answer isGetter() true, replies to Set commands false.
 */
public class Modello {

	private boolean error;
	private String errorCode;
	private boolean crcError;
	private boolean getter;
	private Command nextCommand;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isCrcError() {
		return crcError;
	}

	public void setCrcError(boolean crcError) {
		this.crcError = crcError;
	}

	public boolean isGetter() {
		return getter;
	}

	public void setGetter(boolean getter) {
		this.getter = getter;
	}

	public Command getNextCommand() {
		return nextCommand;
	}

	public void setNextCommand(Command nextCommand) {
		this.nextCommand = nextCommand;
	}
}
