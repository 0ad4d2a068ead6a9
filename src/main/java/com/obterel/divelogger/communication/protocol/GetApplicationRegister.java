package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.ApplicationRegister;

// SKELETON: to be written
public class GetApplicationRegister extends Command {

	@Override
	public void run() {
	}

	@Override
	public Modello analizzaRisultato() {
		return new ApplicationRegister();
	}
}
