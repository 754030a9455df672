/*
 * Holds a set of text values as a plain JavaBean: each named property has a private String field
 * with a public getter and setter, and there is no other logic. The class carries no JPA
 * annotations and does not implement Serializable, unlike the entity classes in this package. It
 * has no explicit constructor, so an instance comes from the implicit no-argument constructor and
 * is then filled property by property. Each accessor reads or writes only its own field, so
 * setting one property never changes another.
 */
package com.torvavel.vtp.metier;

public class RechercheSQL {

	/**
	 * Every field starts null and stays null until its setter runs. A caller that reads a property
	 * it never set gets null back, not an empty string.
	 */
	private String adresse;

	private String attache;

	private String attribut;

	private String attributmessage;

	private String bat;

	private String bureau;

	private String cleinterne;

	private String clemessagerie;

	/**
	 * Five properties use camel case (codeAffaire, modeAppel, numAppele, sourceacqAbo, typeAbo),
	 * while the rest are all lower case. JavaBean tools take the property name from the accessor,
	 * so renaming an accessor changes the name those tools see.
	 */
	private String codeAffaire;

	private String codecompl;

	private String conversation;

	/**
	 * Values such as cout, and taxes further down, are kept as String like every other property.
	 * This class does no parsing or number formatting, so any conversion is left to the code that
	 * reads them.
	 */
	private String cout;

	private String destination;

	private String email;

	private String etage;

	private String etype;

	private String filtre;

	private String garde;

	/**
	 * gsm1 to gsm3 are three independent fields, not an array. Each has its own accessor pair, so
	 * adding a fourth means adding a field and two methods.
	 */
	private String gsm1;

	private String gsm2;

	private String gsm3;

	private String idfonction;

	private String idfrais;

	private String idgenre;

	private String idlangue;

	private String idsite;

	/**
	 * joker1 to joker8 are numbered fields with one accessor pair each. There is no access by
	 * index, so code must call the accessor for the exact number it wants.
	 */
	private String joker1;

	private String joker2;

	private String joker3;

	private String joker4;

	private String joker5;

	private String joker6;

	private String joker7;

	private String joker8;

	private String liberation;

	/**
	 * libre1 to libre8 repeat the joker pattern one for one, but the two series are separate, so
	 * setting libre3 leaves joker3 untouched.
	 */
	private String libre1;

	private String libre2;

	private String libre3;

	private String libre4;

	private String libre5;

	private String libre6;

	private String libre7;

	private String libre8;

	private String ligne;

	/**
	 * message1 and message2 are independent of each other. In the same way, attribut and
	 * attributmessage above share a prefix but are separate fields.
	 */
	private String message1;

	private String message2;

	private String modeAppel;

	private String nom;

	private String notes;

	private String numAppele;

	private String numcomp;

	private String numpart;

	private String numsec;

	private String numsite;

	private String numsitees;

	private String operateur;

	private String pappele;

	private String phase;

	private String pobtenu;

	private String poste;

	private String prenom;

	private String privee;

	private String sonnerie;

	private String sourceacq;

	/**
	 * sourceacqAbo is a property of its own, distinct from sourceacq, and setting one never
	 * changes the other.
	 */
	private String sourceacqAbo;

	private String taxes;

	private String typeAbo;

	private String typeappel;

	private String typedemande;

	/**
	 * Getters return the stored reference as it is, with no copy and no default. No copy is needed
	 * because String values cannot be changed.
	 */
	public String getAdresse() {
		return adresse;
	}

	/**
	 * Setters store the argument with no trimming, validation or null check, so an empty string
	 * and null are kept as two different values.
	 */
	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getAttache() {
		return attache;
	}

	public void setAttache(String attache) {
		this.attache = attache;
	}

	public String getAttribut() {
		return attribut;
	}

	public void setAttribut(String attribut) {
		this.attribut = attribut;
	}

	public String getAttributmessage() {
		return attributmessage;
	}

	public void setAttributmessage(String attributmessage) {
		this.attributmessage = attributmessage;
	}

	public String getBat() {
		return bat;
	}

	public void setBat(String bat) {
		this.bat = bat;
	}

	public String getBureau() {
		return bureau;
	}

	public void setBureau(String bureau) {
		this.bureau = bureau;
	}

	public String getCleinterne() {
		return cleinterne;
	}

	public void setCleinterne(String cleinterne) {
		this.cleinterne = cleinterne;
	}

	public String getClemessagerie() {
		return clemessagerie;
	}

	public void setClemessagerie(String clemessagerie) {
		this.clemessagerie = clemessagerie;
	}

	public String getCodeAffaire() {
		return codeAffaire;
	}

	public void setCodeAffaire(String codeAffaire) {
		this.codeAffaire = codeAffaire;
	}

	public String getCodecompl() {
		return codecompl;
	}

	public void setCodecompl(String codecompl) {
		this.codecompl = codecompl;
	}

	public String getConversation() {
		return conversation;
	}

	public void setConversation(String conversation) {
		this.conversation = conversation;
	}

	public String getCout() {
		return cout;
	}

	public void setCout(String cout) {
		this.cout = cout;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public String getEtype() {
		return etype;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	public String getFiltre() {
		return filtre;
	}

	public void setFiltre(String filtre) {
		this.filtre = filtre;
	}

	public String getGarde() {
		return garde;
	}

	public void setGarde(String garde) {
		this.garde = garde;
	}

	public String getGsm1() {
		return gsm1;
	}

	public void setGsm1(String gsm1) {
		this.gsm1 = gsm1;
	}

	public String getGsm2() {
		return gsm2;
	}

	public void setGsm2(String gsm2) {
		this.gsm2 = gsm2;
	}

	public String getGsm3() {
		return gsm3;
	}

	public void setGsm3(String gsm3) {
		this.gsm3 = gsm3;
	}

	public String getIdfonction() {
		return idfonction;
	}

	public void setIdfonction(String idfonction) {
		this.idfonction = idfonction;
	}

	public String getIdfrais() {
		return idfrais;
	}

	public void setIdfrais(String idfrais) {
		this.idfrais = idfrais;
	}

	public String getIdgenre() {
		return idgenre;
	}

	public void setIdgenre(String idgenre) {
		this.idgenre = idgenre;
	}

	public String getIdlangue() {
		return idlangue;
	}

	public void setIdlangue(String idlangue) {
		this.idlangue = idlangue;
	}

	public String getIdsite() {
		return idsite;
	}

	public void setIdsite(String idsite) {
		this.idsite = idsite;
	}

	public String getJoker1() {
		return joker1;
	}

	public void setJoker1(String joker1) {
		this.joker1 = joker1;
	}

	public String getJoker2() {
		return joker2;
	}

	public void setJoker2(String joker2) {
		this.joker2 = joker2;
	}

	public String getJoker3() {
		return joker3;
	}

	public void setJoker3(String joker3) {
		this.joker3 = joker3;
	}

	public String getJoker4() {
		return joker4;
	}

	public void setJoker4(String joker4) {
		this.joker4 = joker4;
	}

	public String getJoker5() {
		return joker5;
	}

	public void setJoker5(String joker5) {
		this.joker5 = joker5;
	}

	public String getJoker6() {
		return joker6;
	}

	public void setJoker6(String joker6) {
		this.joker6 = joker6;
	}

	public String getJoker7() {
		return joker7;
	}

	public void setJoker7(String joker7) {
		this.joker7 = joker7;
	}

	public String getJoker8() {
		return joker8;
	}

	public void setJoker8(String joker8) {
		this.joker8 = joker8;
	}

	public String getLiberation() {
		return liberation;
	}

	public void setLiberation(String liberation) {
		this.liberation = liberation;
	}

	public String getLibre1() {
		return libre1;
	}

	public void setLibre1(String libre1) {
		this.libre1 = libre1;
	}

	public String getLibre2() {
		return libre2;
	}

	public void setLibre2(String libre2) {
		this.libre2 = libre2;
	}

	public String getLibre3() {
		return libre3;
	}

	public void setLibre3(String libre3) {
		this.libre3 = libre3;
	}

	public String getLibre4() {
		return libre4;
	}

	public void setLibre4(String libre4) {
		this.libre4 = libre4;
	}

	public String getLibre5() {
		return libre5;
	}

	public void setLibre5(String libre5) {
		this.libre5 = libre5;
	}

	public String getLibre6() {
		return libre6;
	}

	public void setLibre6(String libre6) {
		this.libre6 = libre6;
	}

	public String getLibre7() {
		return libre7;
	}

	public void setLibre7(String libre7) {
		this.libre7 = libre7;
	}

	public String getLibre8() {
		return libre8;
	}

	public void setLibre8(String libre8) {
		this.libre8 = libre8;
	}

	public String getLigne() {
		return ligne;
	}

	public void setLigne(String ligne) {
		this.ligne = ligne;
	}

	public String getMessage1() {
		return message1;
	}

	public void setMessage1(String message1) {
		this.message1 = message1;
	}

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public String getModeAppel() {
		return modeAppel;
	}

	public void setModeAppel(String modeAppel) {
		this.modeAppel = modeAppel;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNumAppele() {
		return numAppele;
	}

	public void setNumAppele(String numAppele) {
		this.numAppele = numAppele;
	}

	public String getNumcomp() {
		return numcomp;
	}

	public void setNumcomp(String numcomp) {
		this.numcomp = numcomp;
	}

	public String getNumpart() {
		return numpart;
	}

	public void setNumpart(String numpart) {
		this.numpart = numpart;
	}

	public String getNumsec() {
		return numsec;
	}

	public void setNumsec(String numsec) {
		this.numsec = numsec;
	}

	public String getNumsite() {
		return numsite;
	}

	public void setNumsite(String numsite) {
		this.numsite = numsite;
	}

	public String getNumsitees() {
		return numsitees;
	}

	public void setNumsitees(String numsitees) {
		this.numsitees = numsitees;
	}

	public String getOperateur() {
		return operateur;
	}

	public void setOperateur(String operateur) {
		this.operateur = operateur;
	}

	public String getPappele() {
		return pappele;
	}

	public void setPappele(String pappele) {
		this.pappele = pappele;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getPobtenu() {
		return pobtenu;
	}

	public void setPobtenu(String pobtenu) {
		this.pobtenu = pobtenu;
	}

	public String getPoste() {
		return poste;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public String getPrivee() {
		return privee;
	}

	public void setPrivee(String privee) {
		this.privee = privee;
	}

	public String getSonnerie() {
		return sonnerie;
	}

	public void setSonnerie(String sonnerie) {
		this.sonnerie = sonnerie;
	}

	public String getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(String sourceacq) {
		this.sourceacq = sourceacq;
	}

	public String getSourceacqAbo() {
		return sourceacqAbo;
	}

	public void setSourceacqAbo(String sourceacqAbo) {
		this.sourceacqAbo = sourceacqAbo;
	}

	public String getTaxes() {
		return taxes;
	}

	public void setTaxes(String taxes) {
		this.taxes = taxes;
	}

	public String getTypeAbo() {
		return typeAbo;
	}

	public void setTypeAbo(String typeAbo) {
		this.typeAbo = typeAbo;
	}

	public String getTypeappel() {
		return typeappel;
	}

	public void setTypeappel(String typeappel) {
		this.typeappel = typeappel;
	}

	public String getTypedemande() {
		return typedemande;
	}

	/**
	 * As with every setter here, a second call simply replaces the previous value; nothing keeps a
	 * history or rejects the call.
	 */
	public void setTypedemande(String typedemande) {
		this.typedemande = typedemande;
	}
}
