package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.DiveSettings;

// SKELETON: to be written
public class SetDiveSettings extends Command {

	public SetDiveSettings(DiveSettings settings) {
	}

	@Override
	public void run() {
	}

	@Override
	public Modello analizzaRisultato() {
		return new DiveSettings();
	}
}
