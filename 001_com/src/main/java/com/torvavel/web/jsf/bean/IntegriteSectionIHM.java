/*
 * Collects the anomalies found for one section of an integrity test, together with the URL that
 * opens it and its icon. ajouterErreur numbers each detail in order, and getLibelle and isEnErreur
 * report on the section for display.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class IntegriteSectionIHM {
	private String libCle;
	private String url;
	private int nbErr = 0;
	private List<IntegriteDetailsIHM> erreurs = new LinkedList<IntegriteDetailsIHM>();
	private JsfResourceBundle msg;
	private String libelle;
	private String icone;
	private String page;

	/**
	 * Private, so every instance created has the bundle that getLibelle needs.
	 */
	private IntegriteSectionIHM() {
	}

	public IntegriteSectionIHM(String libCle, String url, String icone, JsfResourceBundle msg) {
		// La page est le nom du fichier de l'url sans ses paramètres,
		// l'url est conservée en entier pour la redirection
		File f = new File(url);
		// File.getName keeps only what follows the last slash, and then the query is cut off:
		// '/VisualTaxeWeb/faces/Journaux/journal.jsp?provenance=menu' gives 'journal.jsp'. A slash
		// inside the query would move the cut into the query.
		String page = f.getName();
		int index = page.indexOf("?");
		if (index != -1) {
			page = page.substring(0, page.indexOf("?"));
		}
		
		this.page = page;
		this.libCle = libCle;
		this.url = url;
		this.icone = icone;
		this.msg = msg;
	}

	/**
	 * The count is raised before the detail is created, so details are numbered 1, 2, 3 in the
	 * order they are added.
	 */
	public void ajouterErreur(String description) {
		nbErr++;
		erreurs.add(new IntegriteDetailsIHM(description, nbErr));
	}

	// **********************************************************************
	// SETTERS & GETTERS
	// **********************************************************************

	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getNbErr() {
		return nbErr;
	}

	public void setNbErr(int nbErr) {
		this.nbErr = nbErr;
	}

	public List<IntegriteDetailsIHM> getErreurs() {
		return erreurs;
	}

	public void setErreurs(List<IntegriteDetailsIHM> erreurs) {
		this.erreurs = erreurs;
	}

	public String getLibCle() {
		return libCle;
	}

	public void setLibCle(String libCle) {
		this.libCle = libCle;
	}

	public String getLibelle() {
		// Built on each call from libCle and nbErr through the bundle; the libelle field is not
		// read.
		String lib = (String) msg.get(libCle);
		String anomalie = MessageFormatTorvavel.format((String) msg.get("ID_MSG_X_ANOMALIE"), new Object[] {nbErr});
		return lib + ": " + anomalie;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getIcone() {
		return icone;
	}

	public void setIcone(String icone) {
		this.icone = icone;
	}
	
	/**
	 * Tests the list rather than nbErr, so the two can disagree once setNbErr or setErreurs has
	 * been used.
	 */
	public boolean isEnErreur() {
		if (erreurs.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
