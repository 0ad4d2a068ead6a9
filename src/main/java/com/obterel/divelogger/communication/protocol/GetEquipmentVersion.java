package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.Equipment;

// SKELETON: to be written
public class GetEquipmentVersion extends Command {

	@Override
	public void run() {
	}

	@Override
	public Modello analizzaRisultato() {
		return new Equipment();
	}
}
