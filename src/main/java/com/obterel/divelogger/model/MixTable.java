package com.obterel.divelogger.model;

import java.util.ArrayList;

/**
 * The gas mixes set on the computer, as GetMixTable reads them and SetMixTable writes them.
 */
public class MixTable extends Modello {

	private ArrayList<Mix> mixes = new ArrayList<Mix>();

	public int getSize() {
		return mixes.size();
	}

	public Mix getMix(int i) {
		return mixes.get(i);
	}

	public void addMix(Mix mix) {
		mixes.add(mix);
	}

	/**
	 * "" when every mix can be breathed: oxygen 5-100 %, helium 0-95 %, the two together at most
	 * 100 %, and at most one diagnostic mix; otherwise the message to show.
	 */
	public String validate() {
		int diagnostic = 0;
		for (int i = 0; i < mixes.size(); i++) {
			Mix mix = mixes.get(i);
			if (mix.getO2Percent() < 5 || mix.getO2Percent() > 100) {
				return String.format(Messages.getInstance().getProperty("MixTable.error.o2"), i + 1);
			}
			if (mix.getHePercent() < 0 || mix.getHePercent() > 95 || mix.getO2Percent() + mix.getHePercent() > 100) {
				return String.format(Messages.getInstance().getProperty("MixTable.error.he"), i + 1);
			}
			if (mix.getStatus() == -1) {
				diagnostic++;
			}
		}
		if (diagnostic > 1) {
			return Messages.getInstance().getProperty("MixTable.error.diagnostic");
		}
		return "";
	}
}
