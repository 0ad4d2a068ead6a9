package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.RangeFM;

// SKELETON: to be written
public class GetRangeFM extends Command {

	@Override
	public void run() {
	}

	@Override
	public Modello analizzaRisultato() {
		return new RangeFM();
	}
}
