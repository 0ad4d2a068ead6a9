package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.MixTable;

// SKELETON: to be written
public class GetMixTable extends Command {

	@Override
	public void run() {
	}

	@Override
	public Modello analizzaRisultato() {
		return new MixTable();
	}
}
