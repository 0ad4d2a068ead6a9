/*
 * Holds the diver's data as a plain bean with one getter and one setter per field. Every string
 * field starts empty and the two int codes start at 0, so a new object reads as male and DAN
 * Europe. The setters check nothing, so a null or a badly formed value passed in replaces the
 * default as it is.
 */
package com.obterel.divelogger.model;

/**
 * The diver's data, saved with XStream as userInfo.xml beside a computer's dives: personal data
 * (dataNascita as dd/MM/yyyy, sesso 0 male, 1 female), DAN membership (danOrganizzazione 0 DAN
 * Europe, 1 DAN America), medical conditions and medicines.
 */
public class UserInfo {

	private String nome = "";
	private String cognome = "";
	/**
	 * Kept as text, not as a date, so nothing here parses it or checks the dd/MM/yyyy form.
	 */
	private String dataNascita = "";
	/**
	 * No initializer, so a new object holds 0, the male code.
	 */
	private int sesso;
	private String indirizzo = "";
	private String citta = "";
	private String nazione = "";
	private String telefono = "";
	private String email = "";
	/**
	 * No initializer, so a new object holds 0, the DAN Europe code.
	 */
	private int danOrganizzazione;
	private String danMemberId = "";
	/**
	 * Free text for conditions beyond any fixed choices; like every string here it is empty until
	 * set.
	 */
	private String condiziniMedicheAltro = "";
	private String farmaciAltro = "";

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCognome() {
		return cognome;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public String getDataNascita() {
		return dataNascita;
	}

	public void setDataNascita(String dataNascita) {
		this.dataNascita = dataNascita;
	}

	public int getSesso() {
		return sesso;
	}

	public void setSesso(int sesso) {
		this.sesso = sesso;
	}

	public String getIndirizzo() {
		return indirizzo;
	}

	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	public String getCitta() {
		return citta;
	}

	public void setCitta(String citta) {
		this.citta = citta;
	}

	public String getNazione() {
		return nazione;
	}

	public void setNazione(String nazione) {
		this.nazione = nazione;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getDanOrganizzazione() {
		return danOrganizzazione;
	}

	public void setDanOrganizzazione(int danOrganizzazione) {
		this.danOrganizzazione = danOrganizzazione;
	}

	public String getDanMemberId() {
		return danMemberId;
	}

	public void setDanMemberId(String danMemberId) {
		this.danMemberId = danMemberId;
	}

	public String getCondiziniMedicheAltro() {
		return condiziniMedicheAltro;
	}

	public void setCondiziniMedicheAltro(String condiziniMedicheAltro) {
		this.condiziniMedicheAltro = condiziniMedicheAltro;
	}

	public String getFarmaciAltro() {
		return farmaciAltro;
	}

	public void setFarmaciAltro(String farmaciAltro) {
		this.farmaciAltro = farmaciAltro;
	}
}
