/*
 * Describes one database, either the current one or archive 1 to 3, for a selection list: a
 * localized archive name, its number, and the label stored in that database's first General
 * record. The service-based constructor switches the thread's database context as a side effect,
 * and the switch outlasts construction. The two-argument constructor sets only the type and label
 * and leaves archiveId and numero null.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class ArchivageIHM {

	private String libelle;
	private String archiveId;
	private BDDType bddType;
	private String numero;
	
	public ArchivageIHM(BDDType bddType, IGeneralService generalService, JsfResourceBundle msg) {
		// The switch has to happen before the query so that getFisrtGeneral reads from the chosen
		// database. It is not undone, so later calls on this thread keep using that database.
		BDDContextHolder.setCustomerType(bddType);
		if (bddType==BDDType.ARCHIVE1){
			this.archiveId= (String) msg.get("LOGIN_BDD_ARCHIVE1");
			this.numero= "1";
		}else if (bddType==BDDType.ARCHIVE2){
			this.archiveId= (String) msg.get("LOGIN_BDD_ARCHIVE2");
			this.numero= "2";
		}else if (bddType==BDDType.ARCHIVE3){
			this.archiveId= (String) msg.get("LOGIN_BDD_ARCHIVE3");
			this.numero= "3";
		}else{
			this.archiveId= (String) msg.get("LOGIN_BDD_COURANTE");
			this.numero= "0";
		}
		// Any failure while reading the first General, such as no record, gives the localized "no
		// label" text.
		try{
			this.libelle= generalService.getFisrtGeneral().getArchive();
    			
		}catch (Exception e) {
			this.libelle=(String)msg.get("LABEL_AUCUN_LIBELLE");
		}
	    this.bddType=bddType;
	}
	
	public ArchivageIHM(BDDType bddType, String libelle) {
		super();
		this.bddType=bddType;
		this.libelle=libelle;
	}

	public String getLibelle() {
		return libelle;
	}
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	public String getArchiveId() {
		return archiveId;
	}
	public void setArchiveId(String archiveId) {
		this.archiveId = archiveId;
	}

	public BDDType getBddType() {
		return bddType;
	}

	public void setBddType(BDDType bddType) {
		this.bddType = bddType;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
}
