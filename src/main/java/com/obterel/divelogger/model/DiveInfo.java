/*
 * Holds the details a user enters for one dive, with no checks on any value. Text fields start as
 * "", so no getter returns null unless a setter was given null. The integer codes start at 0,
 * which by the class comment means recreational, sea and good condition. Buddies are kept as a
 * list of two-cell rows that callers edit in place.
 */
package com.obterel.divelogger.model;

import java.util.ArrayList;

/**
 * The details of one dive, saved with XStream as diveInfo-NNNNNN.xml beside it: place and GPS,
 * buddies (rows of name and e-mail), equipment (suit, ballast kg, tank litres), dive type
 * (tipoImmersione 0 recreational, 1 technical, 2 training, 3 work; ambiente 0 sea, 1 lake, 2
 * river, 3 cave), physical condition (0 good, 1 tired, 2 poor), air temperature.
 */
public class DiveInfo {

	private String localita = "";
	private String latitudine = "";
	private String longitudine = "";
	/**
	 * Each row is a two-element array, name first and e-mail second.
	 */
	private ArrayList<String[]> compagni = new ArrayList<String[]>();
	private String muta = "";
	private String zavorra = "";
	private String bombola = "";
	private int tipoImmersione;
	private int ambiente;
	private int condizioniFisiche;
	private String temperaturaAria = "";
	private String note = "";

	public void addCompagnoRow() {
		// A new row has both cells empty, never null, so a table over the list always finds two
		// strings.
		compagni.add(new String[] { "", "" });
	}

	public void removeCompagnoRow(int row) {
		// An index outside the list is ignored instead of throwing. For example, with two rows,
		// removeCompagnoRow(2) or removeCompagnoRow(-1) leaves both rows in place.
		if (row >= 0 && row < compagni.size()) {
			compagni.remove(row);
		}
	}

	public String getLocalita() {
		return localita;
	}

	public void setLocalita(String localita) {
		this.localita = localita;
	}

	public String getLatitudine() {
		return latitudine;
	}

	public void setLatitudine(String latitudine) {
		this.latitudine = latitudine;
	}

	public String getLongitudine() {
		return longitudine;
	}

	public void setLongitudine(String longitudine) {
		this.longitudine = longitudine;
	}

	/**
	 * Returns the list itself, so rows a caller adds, removes or edits change this object
	 * directly.
	 */
	public ArrayList<String[]> getCompagni() {
		return compagni;
	}

	public String getMuta() {
		return muta;
	}

	public void setMuta(String muta) {
		this.muta = muta;
	}

	public String getZavorra() {
		return zavorra;
	}

	public void setZavorra(String zavorra) {
		this.zavorra = zavorra;
	}

	public String getBombola() {
		return bombola;
	}

	public void setBombola(String bombola) {
		this.bombola = bombola;
	}

	public int getTipoImmersione() {
		return tipoImmersione;
	}

	public void setTipoImmersione(int tipoImmersione) {
		this.tipoImmersione = tipoImmersione;
	}

	public int getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(int ambiente) {
		this.ambiente = ambiente;
	}

	public int getCondizioniFisiche() {
		return condizioniFisiche;
	}

	public void setCondizioniFisiche(int condizioniFisiche) {
		this.condizioniFisiche = condizioniFisiche;
	}

	public String getTemperaturaAria() {
		return temperaturaAria;
	}

	public void setTemperaturaAria(String temperaturaAria) {
		this.temperaturaAria = temperaturaAria;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
