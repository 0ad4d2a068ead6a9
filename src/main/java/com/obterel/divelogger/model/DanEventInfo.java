package com.obterel.divelogger.model;

/**
 * A DAN event (an incident after a dive), saved with XStream as danEvent-<id>.xml for the dives
 * within 48 hours: when it happened (dd/MM/yyyy), the symptoms, the treatment, oxygen given,
 * recompression.
 */
public class DanEventInfo {

	private String dataEvento = "";
	private String sintomi = "";
	private String trattamento = "";
	private boolean ossigeno;
	private boolean ricompressione;
	private String note = "";

	public String getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(String dataEvento) {
		this.dataEvento = dataEvento;
	}

	public String getSintomi() {
		return sintomi;
	}

	public void setSintomi(String sintomi) {
		this.sintomi = sintomi;
	}

	public String getTrattamento() {
		return trattamento;
	}

	public void setTrattamento(String trattamento) {
		this.trattamento = trattamento;
	}

	public boolean isOssigeno() {
		return ossigeno;
	}

	public void setOssigeno(boolean ossigeno) {
		this.ossigeno = ossigeno;
	}

	public boolean isRicompressione() {
		return ricompressione;
	}

	public void setRicompressione(boolean ricompressione) {
		this.ricompressione = ricompressione;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
