package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.ApplicationRegister;

// SKELETON: to be written
public class SetApplicationRegister extends Command {

	public SetApplicationRegister(ApplicationRegister register) {
	}

	@Override
	public void run() {
	}

	@Override
	public Modello analizzaRisultato() {
		return new ApplicationRegister();
	}
}
