package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.Sample;

// SKELETON: to be written
public class GetSample extends Command {

	public GetSample(int n) {
	}

	@Override
	public void run() {
	}

	@Override
	public Modello analizzaRisultato() {
		return new Sample();
	}
}
