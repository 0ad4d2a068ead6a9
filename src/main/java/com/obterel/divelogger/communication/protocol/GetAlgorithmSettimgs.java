package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.AlgorithmSettings;

// SKELETON: to be written
public class GetAlgorithmSettimgs extends Command {

	@Override
	public void run() {
	}

	@Override
	public Modello analizzaRisultato() {
		return new AlgorithmSettings();
	}
}
