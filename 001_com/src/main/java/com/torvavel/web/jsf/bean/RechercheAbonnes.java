/*
 * Backs a subscriber search form by keeping, for each criterion, a reference to its input
 * component and a String copy of that component's value. initValueStr copies the component values
 * into the String fields and recounts the active criteria. construitRechercheAbonnesSLQ then packs
 * the String fields into a new RechercheSQL, and initValueFromRechercheSQL goes the other way,
 * pushing a RechercheSQL back into the components and resynchronising the strings.
 * getCritereEnCours renders the active criteria as HTML fragments, with captions from the msg
 * resource bundle and, for drop-downs, labels from the list's own select items. The builder and
 * the summary read only the String fields, so initValueStr must run after the components change
 * and before either of them, or both report stale values.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.model.SelectItem;

/**
 * Recherche les abonnés.
 */
public class RechercheAbonnes  {
	
	/**
	 * Components and their String copies come in pairs, such as poste and posteStr. A component
	 * that was never set stays null and every sync method skips it, so its String copy keeps
	 * whatever was last stored through its own setter.
	 */
	private UIInput    poste;
	private String posteStr;
	private String nomStr;
	private String prenomStr;
	private UIInput    nom;
	private UIInput    prenom;
	
	/**
	 * codeAffaire through numAppele are free-text criteria. They count when their trimmed value is
	 * non-empty and are shown in the summary with an "=" sign.
	 */
	private  String codeAffaireStr;
	private UIInput    codeAffaire;
	private  String destinationStr;
	private UIInput    destination;
	private  String liberationStr;
	private UIInput    liberation;
	private  String ligneStr;
	private UIInput    ligne;
	
	/**
	 * modeAppel and numAppele follow the same text rule as the fields above; the summary captions
	 * numAppele with the key ID_LIB_ncomp.
	 */
	private  String modeAppelStr;
	private UIInput    modeAppel;
	private  String numAppeleStr;
	private UIInput    numAppele;

	/**
	 * sourceacq and sourceacqAbo are drop-down criteria, where "-1" means no selection. They count
	 * and show only for any other non-null value, and their summary label is looked up among the
	 * list's select items.
	 */
	private  String sourceacqStr;
	private UIInput sourceacq;
	private UIInput sourceacqAbo;
	private String sourceacqAboStr;
	/**
	 * The five id* components are drop-downs as well. Their String copies, not the components,
	 * decide whether they count, and "-1" again means nothing is selected.
	 */
	private UIInput    idfrais;
	private UIInput    idfonction;
	private UIInput    idlangue;
	private UIInput    idsite;
	private UIInput    idgenre;
	private  String idfraisStr;
	private  String idfonctionStr;
	private  String idlangueStr;
	private  String idsiteStr;
	private  String idgenreStr;
	
	/**
	 * attribut, typeAbo and filtre are drop-downs judged from their String copies with the "-1"
	 * rule; operateur, declared near the end of the class, joins this group.
	 */
	private UIInput    attribut;
	private UIInput    typeAbo;
	private UIInput    filtre;
	private String attributStr;
	private String typeAboStr;
	private String filtreStr;
	
	
	/**
	 * attache through cleinterne are free-text criteria. They count from the component's live
	 * value and are shown from the String copy further down.
	 */
	private UIInput    attache;
	private UIInput    bat;	
	private UIInput    etage;
	private UIInput    bureau;	
	private UIInput    numsec;
	private UIInput    numpart;
	private UIInput    codecompl;
	private UIInput    attributmessage;
	private UIInput    notes;
	private UIInput    email;	
	private UIInput    libre1;
	private UIInput    libre2;
	private UIInput    libre3;
	private UIInput    libre4;
	private UIInput    libre5;
	private UIInput    libre6;
	private UIInput    libre7;
	private UIInput    libre8;	
	private UIInput    message1;
	private UIInput    message2;
	private UIInput    clemessagerie;
	private UIInput    cleinterne;	
	/**
	 * String copies of the text components above, filled by initValueStr and read by the query
	 * builder and the summary.
	 */
	private String attacheStr;
	private String batStr;	
	private String etageStr;
	private String bureauStr;	
	private String numsecStr;
	private String numpartStr;
	private String codecomplStr;
	private String attributmessageStr;
	private String notesStr;
	private String emailStr;	
	private String libre1Str;
	private String libre2Str;
	private String libre3Str;
	private String libre4Str;
	private String libre5Str;
	private String libre6Str;
	private String libre7Str;
	private String libre8Str;	
	private String message1Str;
	private String message2Str;
	private String clemessagerieStr;
	private String cleinterneStr;
	
	/**
	 * numcomp, adresse and etype are free-text criteria, each paired with its String copy.
	 */
	private  String numcompStr;
	private UIInput    numcomp;
	private  String adresseStr;
	private UIInput   adresse;
	private  String etypeStr;
	private UIInput    etype;
	
	/**
	 * joker1 to joker8 are free-text criteria, each paired with a String copy below. In the
	 * summary they use the key ID_LIB_joker plus their index.
	 */
	private UIInput    joker1;
	private UIInput    joker2;
	private UIInput    joker3;
	private UIInput    joker4;
	private UIInput   joker5;
	private UIInput    joker6;
	private UIInput    joker7;
	private UIInput    joker8;
	private String joker1Str;
	private String joker2Str;
	private String joker3Str;
	private String joker4Str;
	private String joker5Str;
	private String joker6Str;
	private String joker7Str;
	private String joker8Str;
	
	/**
	 * pappele through typedemande are free-text criteria handled by the same trimmed non-empty
	 * rule. The odd indentation of typedemande does not change its behaviour.
	 */
	private UIInput  pappele;
	private UIInput  pobtenu;
	private UIInput  phase;
	private UIInput numsite;
	private UIInput numsitees;
	private  UIInput    typeappel;
		private  UIInput    typedemande;

	private String pappeleStr;
	private String pobtenuStr;
	private String phaseStr;
	private String numsiteStr;
	private String numsiteesStr;
	private String typeappelStr;
	private String typedemandeStr;
	
	/**
	 * privee, cout, conversation, garde, sonnerie and taxes are counted like any text field. They
	 * differ only in the summary, which prints them with ">=" instead of "=".
	 */
	private UIInput privee;	
	private UIInput cout;
	private UIInput conversation;
	private UIInput garde;
	private UIInput sonnerie;
	private UIInput taxes;
	private String priveeStr;
	private String coutStr;
	private String conversationStr;
	private String gardeStr;
	private String sonnerieStr;
	private String taxesStr;
	
	public UIInput getPoste() {
		return poste;
	}
	
	/**
	 * Receives the component reference, for instance from a JSF binding. Until this runs, poste
	 * stays null and is skipped by every sync method.
	 */
	public void setPoste(UIInput poste) {
		this.poste = poste;
	}	
	
	public UIInput getNom() {
		return this.nom;
	}
	
	public void setNom(UIInput nom) {
		this.nom = nom;
	}
	
	public UIInput getPrenom() {
		return this.prenom;
	}
	
	public void setPrenom(UIInput prenom) {
		this.prenom = prenom;
	}
	
	
	
	public String getPosteStr() {
		return posteStr;
	}

	/**
	 * A value stored here is overwritten by the next initValueStr whenever the poste component is
	 * set. It stays only while that component is null.
	 */
	public void setPosteStr(String posteStr) {
		this.posteStr = posteStr;
	}

	public String getNomStr() {
		return nomStr;
	}

	public void setNomStr(String nomStr) {
		this.nomStr = nomStr;
	}

	public String getPrenomStr() {
		return prenomStr;
	}

	public void setPrenomStr(String prenomStr) {
		this.prenomStr = prenomStr;
	}	
	
	/**
	 * Pulls each set component's current value into its String field with a plain cast, so every
	 * such value must be a String or null; any other type throws ClassCastException and stops the
	 * sync part way. A null component leaves its String field untouched rather than clearing it.
	 * The fields are independent, so their order here has no effect, and the method ends by
	 * recounting the criteria.
	 */
	public void initValueStr(){
		
		// operateur is read first even though it is declared at the end of the class; like the
		// other drop-downs, its selected item value, including the "-1" no-selection value, is
		// copied as it is.
		if (this.operateur  != null)
			operateurStr  = (String) operateur.getValue();
		
		
		if (this.poste  != null)
			posteStr  = (String) poste.getValue();	
		
		if (this.nom  != null)
			nomStr  = (String) nom.getValue();	
		
		if (this.prenom  != null)
			prenomStr  = (String) prenom.getValue();	
		
		// A component whose value is null produces a null copy, and an empty text produces "".
		// Later checks treat both the same way, because they test for null and then for a trimmed
		// empty string.
		if (this.codeAffaire != null)
			codeAffaireStr = (String)codeAffaire.getValue();
		
		if (this.destination != null)
			destinationStr = (String)destination.getValue();
		
		if (this.liberation != null)
			liberationStr = (String)liberation.getValue();
		
		if (this.ligne != null)
			ligneStr = (String)ligne.getValue();
		
		if (this.modeAppel != null)
			modeAppelStr = (String)modeAppel.getValue();
		
		if (this.numAppele != null)
			numAppeleStr = (String)numAppele.getValue();
		
		if (this.sourceacq != null)
			sourceacqStr  = (String)sourceacq.getValue();
		
		if (this.sourceacqAbo != null)
			sourceacqAboStr  = (String)sourceacqAbo.getValue();
		
		
		// The id* selections are copied raw. Filtering out "-1" is left to the count and the
		// summary, and construitRechercheAbonnesSLQ passes it on unchanged.
		if (this.idlangue != null)
			idlangueStr  = (String)idlangue.getValue();
		
		if (this.idfrais != null)
			idfraisStr  = (String)idfrais.getValue();
		
		if (this.idgenre != null)
			idgenreStr  = (String)idgenre.getValue();
		
		if (this.idfonction != null)
			idfonctionStr  = (String)idfonction.getValue();
		
		if (this.idsite != null)
			idsiteStr  = (String)idsite.getValue();
		
		
		// attribut, filtre and typeAbo feed both the drop-down part of the count and the
		// select-item lookups in the summary.
		if (this.attribut != null)
			attributStr = (String)attribut.getValue();

		if (this.filtre != null)
			filtreStr = (String)filtre.getValue();		

		if (this.typeAbo != null)
			typeAboStr  = (String)typeAbo.getValue();
		
		if (this.bat != null)
			batStr = (String)bat.getValue();
		
		if (this.etage != null)
			etageStr = (String)etage.getValue();
		
		if (this.bureau != null)
			bureauStr = (String)bureau.getValue();
		
		if (this.numsec != null)
			numsecStr  = (String)numsec.getValue();
		
		if (this.numpart != null)
			numpartStr  = (String)numpart.getValue();	
		
		if (this.codecompl != null)
			codecomplStr  = (String)codecompl.getValue();	
		
		if (this.attributmessage != null)
			attributmessageStr = (String)attributmessage.getValue();
		
		if (this.notes != null)
			notesStr = (String)notes.getValue();
		
		if (this.email != null)
			emailStr = (String)email.getValue();
		
		// The eight libre fields are copied one by one in the same way; adding a ninth needs
		// matching lines in the count, the builder, the restore method and the summary.
		if (this.libre1 != null)
			libre1Str = (String)libre1.getValue();

		if (this.libre2 != null)
			libre2Str = (String)libre2.getValue();

		if (this.libre3 != null)
			libre3Str = (String)libre3.getValue();

		if (this.libre4 != null)
			libre4Str = (String)libre4.getValue();

		if (this.libre5 != null)
			libre5Str = (String)libre5.getValue();

		if (this.libre6 != null)
			libre6Str = (String)libre6.getValue();

		if (this.libre7 != null)
			libre7Str = (String)libre7.getValue();

		if (this.libre8 != null)
			libre8Str = (String)libre8.getValue();
		
			// The message and key fields follow the same copy rule; only their indentation differs
			// from the lines above.
			if (this.message1 != null)
			  message1Str  = (String)message1.getValue();		
			
			if (this.message2 != null)
				message2Str  = (String)message2.getValue();
			
			if (this.clemessagerie != null)
				clemessagerieStr  = (String)clemessagerie.getValue();
			
			if (this.cleinterne != null)
				cleinterneStr  = (String)cleinterne.getValue();
			
			if (this.attache != null)
				attacheStr = (String)attache.getValue();
			
			if (this.numcomp != null)
				numcompStr = (String)numcomp.getValue();
			
			if (this.adresse != null)
				adresseStr = (String)adresse.getValue();
			
			if (this.etype!= null)
				etypeStr = (String)etype.getValue();
			
			// The joker copies follow the same rule; joker3 is copied like the others despite the
			// missing space before its assignment.
			if (this.joker1 != null)
				joker1Str = (String)joker1.getValue();

			if (this.joker2 != null)
				joker2Str = (String)joker2.getValue();

			if (this.joker3 != null)
				joker3Str= (String)joker3.getValue();

			if (this.joker4 != null)
				joker4Str = (String)joker4.getValue();

			if (this.joker5 != null)
				joker5Str = (String)joker5.getValue();

			if (this.joker6 != null)
				joker6Str = (String)joker6.getValue();

			if (this.joker7 != null)
				joker7Str = (String)joker7.getValue();

			if (this.joker8 != null)
				joker8Str = (String)joker8.getValue();
			
			if (this.pappele != null)
				pappeleStr = (String)pappele.getValue();
			
			if (this.pobtenu != null)
				pobtenuStr = (String)pobtenu.getValue();
			
			if (this.phase != null)
				phaseStr = (String)phase.getValue();
			
			if (this.numsite != null)
				numsiteStr = (String)numsite.getValue();
			
			if (this.numsitees!= null)
				numsiteesStr = (String)numsitees.getValue();
			
			if (this.typeappel != null)
				typeappelStr  = (String)typeappel.getValue();		
			
			if (this.typedemande != null)
				typedemandeStr  = (String)typedemande.getValue();
			
			// The six fields shown with ">=" are copied as plain strings, with no numeric parsing
			// or checking here.
			if (this.privee != null)
			priveeStr  = (String)privee.getValue();
			
			if (this.cout != null)
				coutStr  = (String)cout.getValue();
			
			if (this.conversation!= null)
				conversationStr  = (String)conversation.getValue();
			
			if (this.garde!= null)
				gardeStr  = (String)garde.getValue();
			
			if (this.sonnerie!= null)
				sonnerieStr  = (String)sonnerie.getValue();
			
			if (this.taxes!= null)
				taxesStr  = (String)taxes.getValue();
			

				
			// The gsm fields are declared near the end of the class but are synced here like any
			// other text criterion.
			if (this.gsm1  != null)
				gsm1Str  = (String) gsm1.getValue();
			if (this.gsm2  != null)
				gsm2Str  = (String) gsm2.getValue();
			if (this.gsm3  != null)
				gsm3Str  = (String) gsm3.getValue();
			
			// Recounting last lets the drop-down part of the count use the String copies just
			// refreshed; without this call, nbCritere would still reflect the previous state of
			// the form.
			initNbCritereRecherche();
		
	}

	/**
	 * Resets nbCritere to zero and recomputes it from scratch, so repeated calls never accumulate.
	 * The eleven drop-downs count from their String copies when those are non-null and not "-1";
	 * the 58 text criteria count from the component's live value when it is set, non-null and
	 * non-empty after trim, so the result lies between 0 and 69. Example: filtreStr "-1",
	 * typeAboStr "2", nom holding "  Martin ", prenom holding "   " and poste null give 0 + 1 + 1
	 * + 0 + 0, so nbCritere is 2.
	 */
	public void initNbCritereRecherche() {
		nbCritere  = 0;
		// "-1" is the no-selection value of the drop-downs; a null copy, from a component that was
		// never set or never synced, also counts as no selection.
		if (filtreStr  != null && !filtreStr.equals("-1"))
			nbCritere++;
		if (typeAboStr  != null && !typeAboStr.equals("-1"))
			nbCritere++;
		if (attributStr != null && !attributStr.equals("-1"))
			nbCritere++;
		if (operateurStr != null && !operateurStr.equals("-1"))
			nbCritere++;
		
		// Text criteria read the component rather than its String copy, and the cast to String
		// throws ClassCastException for any other value type. trim() makes a value of spaces alone
		// count as empty.
		if (codeAffaire != null && codeAffaire.getValue() != null && !((String)codeAffaire.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (destination != null && destination.getValue() != null && !((String)destination.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (liberation != null && liberation.getValue() != null && !((String)liberation.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (ligne != null && ligne.getValue() != null && !((String)ligne.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (modeAppel != null && modeAppel.getValue() != null && !((String)modeAppel.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (numAppele != null && numAppele.getValue() != null && !((String)numAppele.getValue()).trim().isEmpty())
			nbCritere++;
		
		// The id* and sourceacq lists go back to the String-copy rule, so a stale copy from an
		// earlier sync still counts until initValueStr refreshes it.
		if (idfonctionStr != null && !idfonctionStr.equals("-1"))
			nbCritere++;
		if (idsiteStr != null && !idsiteStr.equals("-1"))
			nbCritere++;
		if (idlangueStr != null && !idlangueStr.equals("-1"))
			nbCritere++;
		if (idfraisStr != null && !idfraisStr .equals("-1"))
			nbCritere++;
		if (idgenreStr != null && !idgenreStr.equals("-1"))
			nbCritere++;
		if (sourceacqStr != null && !sourceacqStr .equals("-1"))
			nbCritere++;

		if (sourceacqAboStr != null && !sourceacqAboStr .equals("-1"))
			nbCritere++;

		// nom, prenom and poste are counted from their components, even though the query gets
		// nomStr, prenomStr and posteStr; the two agree after initValueStr.
		if (nom != null && nom.getValue() != null && !((String)nom.getValue()).trim().isEmpty())
			nbCritere++;

		if (prenom != null && prenom.getValue() != null && !((String)prenom.getValue()).trim().isEmpty())
			nbCritere++;

		if (poste != null && poste.getValue() != null && !((String)poste.getValue()).trim().isEmpty())
			nbCritere++;
		
	
		if (attache != null && attache.getValue() != null && !((String)attache.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (numcomp != null && numcomp.getValue() != null && !((String)numcomp.getValue()).trim().isEmpty())
			nbCritere++;
	
		if (adresse != null && adresse.getValue() != null && !((String)adresse.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (etype!= null && etype.getValue() != null && !((String)etype.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (bat != null && bat.getValue() != null && !((String)bat.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (etage != null && etage.getValue() != null && !((String)etage.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (bureau != null && bureau.getValue() != null && !((String)bureau.getValue()).trim().isEmpty())
				nbCritere++;

		if (numsec != null && numsec.getValue() != null && !((String)numsec.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (numpart != null && numpart.getValue() != null && !((String)numpart.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (codecompl != null && codecompl.getValue() != null && !((String)codecompl.getValue()).trim().isEmpty())
			nbCritere++;
	
		
		if (attributmessage != null && attributmessage.getValue() != null && !((String)attributmessage.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (notes != null && notes.getValue() != null && !((String)notes.getValue()).trim().isEmpty())
				nbCritere++;

		if (email != null && email.getValue() != null && !((String)email.getValue()).trim().isEmpty())
				nbCritere++;

		if (libre1 != null && libre1.getValue() != null && !((String)libre1.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (libre2 != null && libre2.getValue() != null && !((String)libre2.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (libre3 != null && libre3.getValue() != null && !((String)libre3.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (libre4 != null && libre4.getValue() != null && !((String)libre4.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (libre5 != null && libre5.getValue() != null && !((String)libre5.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (libre6 != null && libre6.getValue() != null && !((String)libre6.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (libre7 != null && libre7.getValue() != null && !((String)libre7.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (libre8 != null && libre8.getValue() != null && !((String)libre8.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (message1 != null && message1.getValue() != null && !((String)message1.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (message2 != null && message2.getValue() != null && !((String)message2.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (clemessagerie != null && clemessagerie.getValue() != null && !((String)clemessagerie.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (cleinterne != null && cleinterne.getValue() != null && !((String)cleinterne.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (joker1 != null && joker1.getValue() != null && !((String)joker1.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (joker2 != null && joker2.getValue() != null && !((String)joker2.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (joker3 != null && joker3.getValue() != null && !((String)joker3.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (joker4 != null && joker4.getValue() != null && !((String)joker4.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (joker5 != null && joker5.getValue() != null && !((String)joker5.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (joker6 != null && joker6.getValue() != null && !((String)joker6.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (joker7 != null && joker7.getValue() != null && !((String)joker7.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (joker8 != null && joker8.getValue() != null && !((String)joker8.getValue()).trim().isEmpty())
				nbCritere++;
		
		// The pappele group uses the same check. The stray spaces before .getValue further down
		// are whitespace only and change nothing.
		if (pappele != null && pappele.getValue() != null && !((String)pappele.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (pobtenu != null && pobtenu.getValue() != null && !((String)pobtenu.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (phase != null && phase.getValue() != null && !((String)phase.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (numsite != null && numsite .getValue() != null && !((String)numsite.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (numsitees != null && numsitees .getValue() != null && !((String)numsitees .getValue()).trim().isEmpty())
				nbCritere++;
		
		if (typeappel  != null && typeappel .getValue() != null && !((String)typeappel .getValue()).trim().isEmpty())
				nbCritere++;
		
		if (typedemande  != null && typedemande.getValue() != null && !((String)typedemande.getValue()).trim().isEmpty())
				nbCritere++;
		
		// The ">=" criteria add one each when non-blank, exactly like the "=" ones; the comparison
		// sign only affects the summary text.
		if (privee != null && privee.getValue() != null && !((String)privee.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (cout != null && cout.getValue() != null && !((String)cout.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (conversation != null && conversation.getValue() != null && !((String)conversation.getValue()).trim().isEmpty())
				nbCritere++;
		
		
		if (garde != null && garde.getValue() != null && !((String)garde.getValue()).trim().isEmpty())
				nbCritere++;
		
		
		if (sonnerie != null && sonnerie.getValue() != null && !((String)sonnerie.getValue()).trim().isEmpty())
				nbCritere++;
		
		if (taxes != null && taxes.getValue() != null && !((String)taxes.getValue()).trim().isEmpty())
				nbCritere++;
		
		
			
		// gsm1 to gsm3 are the last three of the 58 text criteria; nothing is counted after them.
		if (gsm1 != null && gsm1.getValue() != null && !((String)gsm1.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (gsm2 != null && gsm2.getValue() != null && !((String)gsm2.getValue()).trim().isEmpty())
			nbCritere++;
		
		if (gsm3 != null && gsm3.getValue() != null && !((String)gsm3.getValue()).trim().isEmpty())
			nbCritere++;
		
		
			
	}	
	
	/**
	 * Builds a fresh RechercheSQL from the String copies only. It neither reads the components nor
	 * recounts, so call initValueStr first or the object carries the previous sync's values.
	 * Values are passed raw, including "-1" selections, nulls and untrimmed text, because this
	 * method does no filtering of its own.
	 */
	public RechercheSQL construitRechercheAbonnesSLQ(){
		RechercheSQL sql = new RechercheSQL();
		
		// Each setter gets exactly one String copy; a null copy is passed as null.
		sql.setNom(nomStr);
		
		sql.setPrenom(prenomStr);
		
		sql.setPoste(posteStr);
		
		
		sql.setCodeAffaire(codeAffaireStr);
		sql.setDestination(destinationStr);
		sql.setLiberation(liberationStr);
		sql.setLigne(ligneStr);
		sql.setModeAppel(modeAppelStr);
		sql.setNumAppele(numAppeleStr);
		sql.setSourceacq(sourceacqStr);
		sql.setSourceacqAbo(sourceacqAboStr);
	
		// The id* copies may still hold "-1" at this point; that value goes into the RechercheSQL
		// unchanged.
		sql.setIdfrais(idfraisStr);
		
		sql.setIdfonction(idfonctionStr);
		
		sql.setIdlangue(idlangueStr);
		
		sql.setIdgenre(idgenreStr);
		
		sql.setIdsite(idsiteStr);
		
		// filtre, attribut and typeAbo are likewise passed with their raw item values, "-1"
		// included.
		sql.setFiltre(filtreStr);
		sql.setAttribut(attributStr);
		sql.setTypeAbo(typeAboStr);
		
		sql.setBat(batStr);
		
		sql.setEtage(etageStr);
		
		sql.setBureau(bureauStr);
		
		sql.setNumsec(numsecStr);
		
		sql.setNumpart(numpartStr);
		
		sql.setCodecompl(codecomplStr);
		
		sql.setAttributmessage(attributmessageStr);
		
		sql.setNotes(notesStr);
		
		sql.setEmail(emailStr);
		
		
		// The libre, message, key, joker and site fields all map one to one onto RechercheSQL
		// setters of the same stem.
		sql.setLibre1(libre1Str);
		sql.setLibre2(libre2Str);
		sql.setLibre3(libre3Str);
		sql.setLibre4(libre4Str);
		sql.setLibre5(libre5Str);
		sql.setLibre6(libre6Str);
		sql.setLibre7(libre7Str);
		sql.setLibre8(libre8Str);

		sql.setMessage1(message1Str);
		sql.setMessage2(message2Str);
		sql.setClemessagerie(clemessagerieStr);
		sql.setCleinterne(cleinterneStr);
		
		sql.setAttache(attacheStr);	
		
		sql.setNumcomp(numcompStr);		
	
		sql.setAdresse(adresseStr);
		
		sql.setEtype(etypeStr);
		
		
		sql.setJoker1(joker1Str);
		sql.setJoker2(joker2Str);
		sql.setJoker3(joker3Str);
		sql.setJoker4(joker4Str);
		sql.setJoker5(joker5Str);
		sql.setJoker6(joker6Str);
		sql.setJoker7(joker7Str);
		sql.setJoker8(joker8Str);

		sql.setPappele(pappeleStr);
		
		sql.setPobtenu(pobtenuStr);
		
		sql.setPhase(phaseStr);
		
		sql.setNumsite(numsiteStr);
		
		sql.setNumsitees(numsiteesStr);
		
		sql.setTypeappel(typeappelStr);
		
		sql.setTypedemande(typedemandeStr);
		
		// The six ">=" criteria travel as plain strings; the comparison meaning lives only in the
		// summary text.
		sql.setPrivee(priveeStr);
		sql.setCout(coutStr);
		sql.setConversation(conversationStr);
		sql.setGarde(gardeStr);
		sql.setSonnerie(sonnerieStr);
		sql.setTaxes(taxesStr);
		
		
		
		// operateur is set near the end, but it is a drop-down value like filtre and is passed raw
		// in the same way.
		sql.setOperateur(operateurStr);

		sql.setGsm1(gsm1Str);
		sql.setGsm2(gsm2Str);
		sql.setGsm3(gsm3Str);
		// Each call returns a new object that the bean keeps no reference to, so changes the
		// caller makes to it do not flow back into the form.
		return sql;
	}
	
	/**
	 * Restores a saved search into the form. A null argument returns at once without touching the
	 * components, the copies or the count. Each component that is set receives the matching value,
	 * even a null one, so a criterion absent from r clears that component, and components that are
	 * not set are ignored. Example: r.getNom() "Martin" with nom set leaves nom holding "Martin",
	 * then nomStr "Martin", and nom adds one to nbCritere.
	 */
	public void initValueFromRechercheSQL(RechercheSQL r){
		
		if (r==null){
			return;
		}
		
		// setValue stores the value as the component's value; a drop-down given a value that
		// matches none of its items shows no matching label in the summary.
		if (this.operateur  != null)
			operateur.setValue(r.getOperateur());
		
		
		if (this.poste  != null)
			poste.setValue(r.getPoste());
		
		if (this.nom  != null)
			nom.setValue(r.getNom() );	
		
		if (this.prenom  != null)
			prenom.setValue(r.getPrenom()) ;	
		
		// The text components receive whatever type the getters return; initValueStr later casts
		// each one back to String, so the getters must yield Strings or null.
		if (this.codeAffaire != null)
			codeAffaire.setValue(r.getCodeAffaire());
		
		
		if (this.destination != null)
			destination.setValue(r.getDestination());
		
		if (this.liberation != null)
			liberation.setValue(r.getLiberation());
		
		if (this.ligne != null)
			ligne.setValue(r.getLigne());
		
		if (this.modeAppel != null)
			modeAppel.setValue(r.getModeAppel());
		
		if (this.numAppele != null)
			numAppele.setValue(r.getNumAppele());
		
		if (this.sourceacq != null)
			sourceacq.setValue(r.getSourceacq());
		
		if (this.sourceacqAbo != null)
			sourceacqAbo.setValue(r.getSourceacqAbo());
		
		// The id* drop-downs are restored from r's raw values; a stored "-1" puts them back to no
		// selection.
		if (this.idfrais  != null)
			idfrais.setValue(r.getIdfrais());	
		
		if (this.idfonction  != null)
			idfonction.setValue(r.getIdfonction());	
		
		if (this.idsite  != null)
			idsite.setValue(r.getIdsite());	
		
		if (this.idgenre  != null)
			idgenre.setValue(r.getIdgenre());	
		
		if (this.idlangue  != null)
			idlangue.setValue(r.getIdlangue());		
		
		if (this.attribut != null)
			attribut.setValue(r.getAttribut());
		
		if (this.typeAbo != null)
			typeAbo.setValue(r.getTypeAbo());

		if (this.filtre != null)
			filtre.setValue(r.getFiltre());
		
		if (this.bat != null)
			bat.setValue(r.getBat());
		
		if (this.etage != null)
			etage.setValue(r.getEtage());
		
		if (this.bureau != null)
			bureau.setValue(r.getBureau());
		
		if (this.numsec != null)
			numsec.setValue(r.getNumsec());
		
		if (this.numpart != null)
			numpart.setValue(r.getNumpart());
		
		if (this.codecompl != null)
			codecompl.setValue(r.getCodecompl());
		
		if (this.attributmessage != null)
			attributmessage.setValue(r.getAttributmessage());
		
		if (this.notes != null)
			notes.setValue(r.getNotes());
		
		if (this.email != null)
			email.setValue(r.getEmail());
		
		if (this.libre1 != null)
			libre1.setValue(r.getLibre1());

		if (this.libre2 != null)
			libre2.setValue(r.getLibre2());

		if (this.libre3 != null)
			libre3.setValue(r.getLibre3());

		if (this.libre4 != null)
			libre4.setValue(r.getLibre4());

		if (this.libre5 != null)
			libre5.setValue(r.getLibre5());

		if (this.libre6 != null)
			libre6.setValue(r.getLibre6());

		if (this.libre7 != null)
			libre7.setValue(r.getLibre7());

		if (this.libre8 != null)
			libre8.setValue(r.getLibre8());
		
			// The message and key components are restored in the same way, one getter per
			// component.
			if (this.message1 != null)
				message1.setValue(r.getMessage1());
			if (this.message2 != null)
				message2.setValue(r.getMessage2());
			if (this.clemessagerie != null)
				clemessagerie.setValue(r.getClemessagerie());
			if (this.cleinterne != null)
				cleinterne.setValue(r.getCleinterne());
			
			
			if (this.attache != null)
				attache.setValue(r.getAttache());
			
			if (this.numcomp != null)
				numcomp.setValue(r.getNumcomp());
			
			if (this.adresse != null)
				adresse.setValue(r.getAdresse());
			
			if (this.etype != null)
				etype.setValue(r.getEtype());
			
			if (this.joker1 != null)
				joker1.setValue(r.getJoker1());

			if (this.joker2 != null)
				joker2.setValue(r.getJoker2());

			if (this.joker3 != null)
				joker3.setValue(r.getJoker3());

			if (this.joker4 != null)
				joker4.setValue(r.getJoker4());

			if (this.joker5 != null)
				joker5.setValue(r.getJoker5());

			if (this.joker6 != null)
				joker6.setValue(r.getJoker6());

			if (this.joker7 != null)
				joker7.setValue(r.getJoker7());

			if (this.joker8 != null)
				joker8.setValue(r.getJoker8());
			
			// The pappele group and the ">=" criteria below are restored with the same null-skip
			// rule as every field above.
			if (this.pappele != null)
			   pappele.setValue(r.getPappele());
			
			if (this.pobtenu != null)
				pobtenu.setValue(r.getPobtenu());
			
			if (this.phase != null)
				phase.setValue(r.getPhase());
			
			if (this.numsite != null)
				numsite.setValue(r.getNumsite());
			
			if (this.numsitees != null)
				numsitees.setValue(r.getNumsitees());
			
			if (this.typeappel != null)
				typeappel.setValue(r.getTypeappel());
			
			if (this.typedemande != null)
				typedemande.setValue(r.getTypedemande());
			
			if (this.privee  != null)
				privee.setValue(r.getPrivee());	
			
			if (this.cout  != null)
				cout.setValue(r.getCout());	
			
			if (this.conversation != null)
				conversation.setValue(r.getConversation());	
			
			if (this.garde != null)
				garde.setValue(r.getGarde());	
			
			if (this.sonnerie != null)
				sonnerie.setValue(r.getSonnerie());	
			
			if (this.taxes != null)
				taxes.setValue(r.getTaxes());	
			

			if (this.gsm1  != null)
				gsm1.setValue(r.getGsm1());
			if (this.gsm2  != null)
				gsm2.setValue(r.getGsm2());
			if (this.gsm3  != null)
				gsm3.setValue(r.getGsm3());
			
			// Re-reads the components just filled so the String copies and nbCritere match the
			// restored form; without it, the builder and the summary would keep the values from
			// before the restore.
			this.initValueStr();
			
	}
	
	/**
	 * Summary visibility flag; no method of this class changes it, only its setter does.
	 */
	private boolean renderedCritere = false;
	/**
	 * Result of the last initNbCritereRecherche run; it stays 0 until that method first runs.
	 */
	private int nbCritere = 0;
	
	
	public boolean isRenderedCritere() {
		return renderedCritere;
	}

	public void setRenderedCritere(boolean renderedCritere) {
		this.renderedCritere = renderedCritere;
	}

	/**
	 * Decimal text of the count, so 2 becomes "2".
	 */
	public String getNbCritereStr(){
		return String.valueOf(nbCritere);
	}
	
	/**
	 * Retour une chaine representant les criteres de recherche en cours.
	 */
	public String getCritereEnCours(){
		
		// The bundle is fetched under the name "msg" from the current faces context, so this must
		// run during a JSF request. Each caption key below is resolved through it with msg.get.
		JsfResourceBundle msg  = (JsfResourceBundle)RequestAnalyser.createBeanFromFacesContext("msg");
		
		// One builder is threaded through every helper; each helper appends to it and returns the
		// same instance, so the reassignments below keep a single buffer.
		StringBuilder bouton = new StringBuilder();
		// The opening markup uses jQuery UI button classes and role="button". The default cursor
		// and an onclick that only returns true make each fragment look like a button while acting
		// as a label.
		String boutonDeb = "<div onclick=\"return true;\" class=\"ui-button ui-widget ui-state-default ui-corner-all ui-button-text-only\" role=\"button\" aria-disabled=\"false\" style=\"cursor: default;\"><span class=\"ui-button-text\">";
		String boutonFin = "</span></div>";
		// The call order fixes the order of the fragments, which are joined with no separator;
		// drop-downs go through the list helper, which shows the selected item's label instead of
		// its value.
		bouton = buildBoutonCritereRechercheList("ID_LIB_operateur",operateur,operateurStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheList("ID_LIB_abonnes_filtre",filtre,filtreStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheList("ID_LIB_abonnes_typeabonne",typeAbo,typeAboStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheList("ID_LIB_abonnes_attribut",attribut,attributStr,boutonDeb,boutonFin,msg,bouton);
		// Text criteria are tested on their String copies: trimmed non-empty values are shown
		// untrimmed, after HTML escaping. Example: a caption text T and codeAffaireStr "A1" give
		// boutonDeb + "T = A1" + boutonFin.
		bouton = buildBoutonCritereRechercheInput("ID_LIB_codeaffaire",codeAffaire,codeAffaireStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_destination",destination,destinationStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_liberation",liberation,liberationStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_ligne",ligne,ligneStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_modeappel",modeAppel,modeAppelStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_ncomp",numAppele,numAppeleStr,boutonDeb,boutonFin,msg,bouton);	
		// These drop-downs are skipped when their copy is null or "-1". Otherwise the caption is
		// followed by the matching select item's label.
		bouton = buildBoutonCritereRechercheList("ID_LIB_abonnes_idfonction",idfonction,idfonctionStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheList("ID_LIB_abonnes_idsite",idsite,idsiteStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheList("ID_LIB_abonnes_idfrais",idfrais,idfraisStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheList("ID_LIB_abonnes_idlangue",idlangue,idlangueStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheList("ID_LIB_abonnes_idgenre",idgenre,idgenreStr,boutonDeb,boutonFin,msg,bouton);
		// nom, prenom and poste are shown from their String copies, so the summary matches what
		// construitRechercheAbonnesSLQ sends.
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_nom",nom,nomStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_prenom",prenom,prenomStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_poste",poste,posteStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_attache",attache,attacheStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_numcomp",numcomp,numcompStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_adresse",adresse,adresseStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_etype",etype,etypeStr,boutonDeb,boutonFin,msg,bouton);
		
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_bat",bat,batStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_etage",etage,etageStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_bureau",bureau,bureauStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_numsec",numsec,numsecStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_numpart",numpart,numpartStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_codecompl",codecompl,codecomplStr,boutonDeb,boutonFin,msg,bouton);
		
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_attributmessage",attributmessage,attributmessageStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_notes",notes,notesStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_email",email,emailStr,boutonDeb,boutonFin,msg,bouton);
		
		
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_libre1",libre1,libre1Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_libre2",libre2,libre2Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_libre3",libre3,libre3Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_libre4",libre4,libre4Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_libre5",libre5,libre5Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_libre6",libre6,libre6Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_libre7",libre7,libre7Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_libre8",libre8,libre8Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_message1",message1,message1Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_message2",message2,message2Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_clemessagerie",clemessagerie,clemessagerieStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_cleinterne",cleinterne,cleinterneStr,boutonDeb,boutonFin,msg,bouton);
		
		// The eight jokers use keys ID_LIB_joker1 to ID_LIB_joker8, without the abonnes_ prefix
		// used by the libre fields.
		bouton = buildBoutonCritereRechercheInput("ID_LIB_joker1",joker1,joker1Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_joker2",joker2,joker2Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_joker3",joker3,joker3Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_joker4",joker4,joker4Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_joker5",joker5,joker5Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_joker6",joker6,joker6Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_joker7",joker7,joker7Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_joker8",joker8,joker8Str,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_pappele",pappele,pappeleStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_pobtenu",pobtenu,pobtenuStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_phase",phase,phaseStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_numsite",numsite,numsiteStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_numsitees",numsitees,numsiteesStr,boutonDeb,boutonFin,msg,bouton);
		
		bouton = buildBoutonCritereRechercheInput("ID_LIB_typeappel",typeappel,typeappelStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheInput("ID_LIB_typedemande",typedemande,typedemandeStr,boutonDeb,boutonFin,msg,bouton);
		
		// Both source lists use the same caption key, so when both are selected two fragments with
		// the same caption appear, told apart only by their labels.
		bouton = buildBoutonCritereRechercheList("ID_LIB_sourceacq_libelle",sourceacq,sourceacqStr,boutonDeb,boutonFin,msg,bouton);
		bouton = buildBoutonCritereRechercheList("ID_LIB_sourceacq_libelle",sourceacqAbo,sourceacqAboStr,boutonDeb,boutonFin,msg,bouton);
	
	
		// These six pass ">=" as the sign. Example: coutStr "12" and caption text T give "T >= 12"
		// inside the button markup.
		bouton = buildBoutonCritereRechercheInput("ID_LIB_privee",privee,priveeStr,boutonDeb,boutonFin,msg,bouton,">=");
		bouton = buildBoutonCritereRechercheInput("ID_LIB_cout",cout,coutStr,boutonDeb,boutonFin,msg,bouton,">=");
		bouton = buildBoutonCritereRechercheInput("ID_LIB_conversation",conversation,conversationStr,boutonDeb,boutonFin,msg,bouton,">=");
		bouton = buildBoutonCritereRechercheInput("ID_LIB_garde",garde,gardeStr,boutonDeb,boutonFin,msg,bouton,">=");
		bouton = buildBoutonCritereRechercheInput("ID_LIB_sonnerie",sonnerie,sonnerieStr,boutonDeb,boutonFin,msg,bouton,">=");
		bouton = buildBoutonCritereRechercheInput("ID_LIB_taxes",taxes,taxesStr,boutonDeb,boutonFin,msg,bouton,">=");
		
	
		
			// gsm1 to gsm3 close the summary with the default "=" sign.
			bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_gsm1",gsm1,gsm1Str,boutonDeb,boutonFin,msg,bouton);
			bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_gsm2",gsm2,gsm2Str,boutonDeb,boutonFin,msg,bouton);
			bouton = buildBoutonCritereRechercheInput("ID_LIB_abonnes_gsm3",gsm3,gsm3Str,boutonDeb,boutonFin,msg,bouton);
		
			
		// No active criterion leaves the builder empty, so the result is "".
		return bouton.toString();
		
	}
	
	/**
	 * Appends one fragment for a drop-down criterion. The input must be an HtmlSelectOneMenu whose
	 * first child is a UISelectItems holding a List of SelectItem. Any other shape, a null input
	 * or an empty child list throws; the catch below prints it and the criterion is left out of
	 * the summary. If no item value equals valueStr, for example when item values are Integers
	 * while valueStr is "3", nothing is appended.
	 */
	private StringBuilder buildBoutonCritereRechercheList(String clelib ,UIInput input,String valueStr, String btnDeb,  String btnFin, JsfResourceBundle msg,StringBuilder bouton ){
		if (valueStr  != null && !valueStr.equals("-1")){
			try {
				HtmlSelectOneMenu f = (HtmlSelectOneMenu)input;
				UIComponent comp = f.getChildren().get(0);
				UISelectItems items = (UISelectItems)comp;
				// Raw types: every element is cast to SelectItem, so a list holding anything else
				// throws ClassCastException, which ends the scan in the catch.
				Iterator iterator = ((List)items.getValue()).iterator();
				// cherche le libelle de la valeur selectionnee dans la liste
				while (iterator.hasNext()){
					SelectItem i = (SelectItem)iterator.next();
					// The match uses equals on the item value, so the types must agree. An item
					// whose value is null throws here and also ends the scan in the catch.
					if (i.getValue().equals(valueStr)){
						bouton.append(btnDeb);			
						// The caption comes from the bundle and is appended unescaped, while the
						// label below goes through echappeHtml.
						bouton.append((String)msg.get(clelib));
						bouton.append(" = ");			
						bouton.append(echappeHtml(i.getLabel()));
						bouton.append(btnFin);
						// The first matching item wins; later items with the same value are never
						// shown.
						break;
					}
				}
			}catch (Exception e){
				// The failure goes only to the standard error stream; the builder comes back as
				// far as it got, so the remaining criteria are still rendered.
				e.printStackTrace();
			}
		}
		return bouton;
	}
	
	/**
	 * Plain text criteria use "=" as the sign; the overload below does the work.
	 */
	private StringBuilder buildBoutonCritereRechercheInput(String clelib ,UIInput input,String valueStr, String btnDeb, String btnFin, JsfResourceBundle msg,StringBuilder bouton ){
		return buildBoutonCritereRechercheInput(clelib ,input,valueStr, btnDeb, btnFin, msg,bouton ,"=");
	}
	
	/**
	 * Appends the caption, a space, the sign, a space and the escaped value, between btnDeb and
	 * btnFin. The emptiness test trims, but the value is written untrimmed, so " 12 " appears with
	 * its spaces. A null or blank valueStr appends nothing.
	 */
	private StringBuilder buildBoutonCritereRechercheInput(String clelib ,UIInput input,String valueStr, String btnDeb,  String btnFin, JsfResourceBundle msg,StringBuilder bouton ,String signe){
		
		if (valueStr  != null && !valueStr.trim().isEmpty()){
			try {
			
						bouton.append(btnDeb);			
						bouton.append((String)msg.get(clelib));
						bouton.append(" ");
						bouton.append(signe);
						bouton.append(" ");
						bouton.append(echappeHtml(valueStr));
						bouton.append(btnFin);
			}catch (Exception e){
				// Any exception is printed and swallowed, and the builder is still returned, so
				// one failing caption does not stop the rest of the summary.
				e.printStackTrace();
			}
		}
		return bouton;
	}

	/**
	 * Escapes the five characters that matter in HTML text and in quoted attributes. Example:
	 * O'Neil & <Co> becomes O&#39;Neil &amp; &lt;Co&gt;. A null input is returned as null, and
	 * StringBuilder.append then writes it as the four letters null.
	 */
	private static String echappeHtml(String s) {
		if (s == null) {
			return s;
		}
		// Starting capacity equals the input length, which is enough when nothing needs escaping;
		// the builder grows as needed otherwise, for example "a<b" grows from 3 to 6 characters.
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			// Characters are handled one at a time. Anything outside these five, including
			// non-ASCII letters, is copied unchanged.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


	public String getCodeAffaireStr() {
		return codeAffaireStr;
	}


	/**
	 * Overwritten by the next initValueStr whenever the codeAffaire component is set.
	 */
	public void setCodeAffaireStr(String codeAffaireStr) {
		this.codeAffaireStr = codeAffaireStr;
	}


	public UIInput getCodeAffaire() {
		return codeAffaire;
	}


	/**
	 * The component's value is read both by initValueStr and directly by initNbCritereRecherche.
	 */
	public void setCodeAffaire(UIInput codeAffaire) {
		this.codeAffaire = codeAffaire;
	}


	public String getDestinationStr() {
		return destinationStr;
	}


	public void setDestinationStr(String destinationStr) {
		this.destinationStr = destinationStr;
	}


	public UIInput getDestination() {
		return destination;
	}


	public void setDestination(UIInput destination) {
		this.destination = destination;
	}


	public String getLiberationStr() {
		return liberationStr;
	}


	public void setLiberationStr(String liberationStr) {
		this.liberationStr = liberationStr;
	}


	public UIInput getLiberation() {
		return liberation;
	}


	public void setLiberation(UIInput liberation) {
		this.liberation = liberation;
	}


	public String getLigneStr() {
		return ligneStr;
	}


	public void setLigneStr(String ligneStr) {
		this.ligneStr = ligneStr;
	}


	public UIInput getLigne() {
		return ligne;
	}


	public void setLigne(UIInput ligne) {
		this.ligne = ligne;
	}


	public String getModeAppelStr() {
		return modeAppelStr;
	}


	public void setModeAppelStr(String modeAppelStr) {
		this.modeAppelStr = modeAppelStr;
	}


	public UIInput getModeAppel() {
		return modeAppel;
	}


	public void setModeAppel(UIInput modeAppel) {
		this.modeAppel = modeAppel;
	}


	public String getNumAppeleStr() {
		return numAppeleStr;
	}


	public void setNumAppeleStr(String numAppeleStr) {
		this.numAppeleStr = numAppeleStr;
	}


	public UIInput getNumAppele() {
		return numAppele;
	}


	public void setNumAppele(UIInput numAppele) {
		this.numAppele = numAppele;
	}


	public String getNumcompStr() {
		return numcompStr;
	}


	public void setNumcompStr(String numcompStr) {
		this.numcompStr = numcompStr;
	}


	public UIInput getNumcomp() {
		return numcomp;
	}


	public void setNumcomp(UIInput numcomp) {
		this.numcomp = numcomp;
	}


	public String getSourceacqStr() {
		return sourceacqStr;
	}


	/**
	 * A value set here decides on its own whether sourceacq counts and shows, until the next
	 * initValueStr replaces it from the component.
	 */
	public void setSourceacqStr(String sourceacqStr) {
		this.sourceacqStr = sourceacqStr;
	}


	public UIInput getSourceacq() {
		return sourceacq;
	}


	/**
	 * For the summary label lookup, this component must be an HtmlSelectOneMenu whose first child
	 * holds the select items.
	 */
	public void setSourceacq(UIInput sourceacq) {
		this.sourceacq = sourceacq;
	}


	public UIInput getIdfrais() {
		return idfrais;
	}


	public void setIdfrais(UIInput idfrais) {
		this.idfrais = idfrais;
	}


	public UIInput getIdfonction() {
		return idfonction;
	}


	public void setIdfonction(UIInput idfonction) {
		this.idfonction = idfonction;
	}


	public UIInput getIdlangue() {
		return idlangue;
	}


	public void setIdlangue(UIInput idlangue) {
		this.idlangue = idlangue;
	}


	public UIInput getIdsite() {
		return idsite;
	}


	public void setIdsite(UIInput idsite) {
		this.idsite = idsite;
	}


	public UIInput getIdgenre() {
		return idgenre;
	}


	public void setIdgenre(UIInput idgenre) {
		this.idgenre = idgenre;
	}


	public String getIdfraisStr() {
		return idfraisStr;
	}


	/**
	 * Setting "-1" here marks the idfrais criterion as not selected for the count and the summary,
	 * but the value is still passed to the RechercheSQL.
	 */
	public void setIdfraisStr(String idfraisStr) {
		this.idfraisStr = idfraisStr;
	}


	public String getIdfonctionStr() {
		return idfonctionStr;
	}


	public void setIdfonctionStr(String idfonctionStr) {
		this.idfonctionStr = idfonctionStr;
	}


	public String getIdlangueStr() {
		return idlangueStr;
	}


	public void setIdlangueStr(String idlangueStr) {
		this.idlangueStr = idlangueStr;
	}


	public String getIdsiteStr() {
		return idsiteStr;
	}


	public void setIdsiteStr(String idsiteStr) {
		this.idsiteStr = idsiteStr;
	}


	public String getIdgenreStr() {
		return idgenreStr;
	}


	public void setIdgenreStr(String idgenreStr) {
		this.idgenreStr = idgenreStr;
	}


	public UIInput getSourceacqAbo() {
		return sourceacqAbo;
	}


	/**
	 * sourceacqAbo shares its summary caption key with sourceacq.
	 */
	public void setSourceacqAbo(UIInput sourceacqAbo) {
		this.sourceacqAbo = sourceacqAbo;
	}


	public String getSourceacqAboStr() {
		return sourceacqAboStr;
	}


	public void setSourceacqAboStr(String sourceacqAboStr) {
		this.sourceacqAboStr = sourceacqAboStr;
	}


	public UIInput getAttribut() {
		return attribut;
	}


	public void setAttribut(UIInput attribut) {
		this.attribut = attribut;
	}


	public UIInput getTypeAbo() {
		return typeAbo;
	}


	public void setTypeAbo(UIInput typeAbo) {
		this.typeAbo = typeAbo;
	}


	public UIInput getFiltre() {
		return filtre;
	}


	public void setFiltre(UIInput filtre) {
		this.filtre = filtre;
	}


	public String getAttributStr() {
		return attributStr;
	}


	public void setAttributStr(String attributStr) {
		this.attributStr = attributStr;
	}


	public String getTypeAboStr() {
		return typeAboStr;
	}


	public void setTypeAboStr(String typeAboStr) {
		this.typeAboStr = typeAboStr;
	}


	public String getFiltreStr() {
		return filtreStr;
	}


	/**
	 * filtreStr drives both the filtre count and the label shown for it, as long as the component
	 * has an item with this exact value.
	 */
	public void setFiltreStr(String filtreStr) {
		this.filtreStr = filtreStr;
	}


	public UIInput getBat() {
		return bat;
	}


	public void setBat(UIInput bat) {
		this.bat = bat;
	}


	public UIInput getEtage() {
		return etage;
	}


	public void setEtage(UIInput etage) {
		this.etage = etage;
	}


	public UIInput getBureau() {
		return bureau;
	}


	public void setBureau(UIInput bureau) {
		this.bureau = bureau;
	}


	public UIInput getNumsec() {
		return numsec;
	}


	public void setNumsec(UIInput numsec) {
		this.numsec = numsec;
	}


	public UIInput getNumpart() {
		return numpart;
	}


	public void setNumpart(UIInput numpart) {
		this.numpart = numpart;
	}


	public UIInput getCodecompl() {
		return codecompl;
	}


	public void setCodecompl(UIInput codecompl) {
		this.codecompl = codecompl;
	}


	public UIInput getAttributmessage() {
		return attributmessage;
	}


	public void setAttributmessage(UIInput attributmessage) {
		this.attributmessage = attributmessage;
	}


	public UIInput getNotes() {
		return notes;
	}


	public void setNotes(UIInput notes) {
		this.notes = notes;
	}


	public UIInput getEmail() {
		return email;
	}


	public void setEmail(UIInput email) {
		this.email = email;
	}


	public UIInput getLibre1() {
		return libre1;
	}


	/**
	 * Like every text component, libre1 is counted from its live value and shown from libre1Str.
	 */
	public void setLibre1(UIInput libre1) {
		this.libre1 = libre1;
	}


	public UIInput getLibre2() {
		return libre2;
	}


	public void setLibre2(UIInput libre2) {
		this.libre2 = libre2;
	}


	public UIInput getLibre3() {
		return libre3;
	}


	public void setLibre3(UIInput libre3) {
		this.libre3 = libre3;
	}


	public UIInput getLibre4() {
		return libre4;
	}


	public void setLibre4(UIInput libre4) {
		this.libre4 = libre4;
	}


	public UIInput getLibre5() {
		return libre5;
	}


	public void setLibre5(UIInput libre5) {
		this.libre5 = libre5;
	}


	public UIInput getLibre6() {
		return libre6;
	}


	public void setLibre6(UIInput libre6) {
		this.libre6 = libre6;
	}


	public UIInput getLibre7() {
		return libre7;
	}


	public void setLibre7(UIInput libre7) {
		this.libre7 = libre7;
	}


	public UIInput getLibre8() {
		return libre8;
	}


	public void setLibre8(UIInput libre8) {
		this.libre8 = libre8;
	}


	public UIInput getMessage1() {
		return message1;
	}


	public void setMessage1(UIInput message1) {
		this.message1 = message1;
	}


	public UIInput getMessage2() {
		return message2;
	}


	public void setMessage2(UIInput message2) {
		this.message2 = message2;
	}


	public UIInput getClemessagerie() {
		return clemessagerie;
	}


	public void setClemessagerie(UIInput clemessagerie) {
		this.clemessagerie = clemessagerie;
	}


	public UIInput getCleinterne() {
		return cleinterne;
	}


	public void setCleinterne(UIInput cleinterne) {
		this.cleinterne = cleinterne;
	}


	public String getBatStr() {
		return batStr;
	}


	public void setBatStr(String batStr) {
		this.batStr = batStr;
	}


	public String getEtageStr() {
		return etageStr;
	}


	public void setEtageStr(String etageStr) {
		this.etageStr = etageStr;
	}


	public String getBureauStr() {
		return bureauStr;
	}


	public void setBureauStr(String bureauStr) {
		this.bureauStr = bureauStr;
	}


	public String getNumsecStr() {
		return numsecStr;
	}


	public void setNumsecStr(String numsecStr) {
		this.numsecStr = numsecStr;
	}


	public String getNumpartStr() {
		return numpartStr;
	}


	public void setNumpartStr(String numpartStr) {
		this.numpartStr = numpartStr;
	}


	public String getCodecomplStr() {
		return codecomplStr;
	}


	public void setCodecomplStr(String codecomplStr) {
		this.codecomplStr = codecomplStr;
	}


	public String getAttributmessageStr() {
		return attributmessageStr;
	}


	public void setAttributmessageStr(String attributmessageStr) {
		this.attributmessageStr = attributmessageStr;
	}


	public String getNotesStr() {
		return notesStr;
	}


	public void setNotesStr(String notesStr) {
		this.notesStr = notesStr;
	}


	public String getEmailStr() {
		return emailStr;
	}


	public void setEmailStr(String emailStr) {
		this.emailStr = emailStr;
	}


	public String getLibre1Str() {
		return libre1Str;
	}


	/**
	 * Overwritten by the next initValueStr whenever libre1 is set.
	 */
	public void setLibre1Str(String libre1Str) {
		this.libre1Str = libre1Str;
	}


	public String getLibre2Str() {
		return libre2Str;
	}


	public void setLibre2Str(String libre2Str) {
		this.libre2Str = libre2Str;
	}


	public String getLibre3Str() {
		return libre3Str;
	}


	public void setLibre3Str(String libre3Str) {
		this.libre3Str = libre3Str;
	}


	public String getLibre4Str() {
		return libre4Str;
	}


	public void setLibre4Str(String libre4Str) {
		this.libre4Str = libre4Str;
	}


	public String getLibre5Str() {
		return libre5Str;
	}


	public void setLibre5Str(String libre5Str) {
		this.libre5Str = libre5Str;
	}


	public String getLibre6Str() {
		return libre6Str;
	}


	public void setLibre6Str(String libre6Str) {
		this.libre6Str = libre6Str;
	}


	public String getLibre7Str() {
		return libre7Str;
	}


	public void setLibre7Str(String libre7Str) {
		this.libre7Str = libre7Str;
	}


	public String getLibre8Str() {
		return libre8Str;
	}


	public void setLibre8Str(String libre8Str) {
		this.libre8Str = libre8Str;
	}


	public String getMessage1Str() {
		return message1Str;
	}


	public void setMessage1Str(String message1Str) {
		this.message1Str = message1Str;
	}


	public String getMessage2Str() {
		return message2Str;
	}


	public void setMessage2Str(String message2Str) {
		this.message2Str = message2Str;
	}


	public String getClemessagerieStr() {
		return clemessagerieStr;
	}


	public void setClemessagerieStr(String clemessagerieStr) {
		this.clemessagerieStr = clemessagerieStr;
	}


	public String getCleinterneStr() {
		return cleinterneStr;
	}


	public void setCleinterneStr(String cleinterneStr) {
		this.cleinterneStr = cleinterneStr;
	}


	public UIInput getAttache() {
		return attache;
	}


	public void setAttache(UIInput attache) {
		this.attache = attache;
	}


	public String getAttacheStr() {
		return attacheStr;
	}


	public void setAttacheStr(String attacheStr) {
		this.attacheStr = attacheStr;
	}


	public String getAdresseStr() {
		return adresseStr;
	}


	public void setAdresseStr(String adresseStr) {
		this.adresseStr = adresseStr;
	}


	public String getEtypeStr() {
		return etypeStr;
	}


	public void setEtypeStr(String etypeStr) {
		this.etypeStr = etypeStr;
	}


	public UIInput getAdresse() {
		return adresse;
	}


	public void setAdresse(UIInput adresse) {
		this.adresse = adresse;
	}


	public UIInput getEtype() {
		return etype;
	}


	public void setEtype(UIInput etype) {
		this.etype = etype;
	}


	public UIInput getJoker1() {
		return joker1;
	}


	public void setJoker1(UIInput joker1) {
		this.joker1 = joker1;
	}


	public UIInput getJoker2() {
		return joker2;
	}


	public void setJoker2(UIInput joker2) {
		this.joker2 = joker2;
	}


	public UIInput getJoker3() {
		return joker3;
	}


	public void setJoker3(UIInput joker3) {
		this.joker3 = joker3;
	}


	public UIInput getJoker4() {
		return joker4;
	}


	public void setJoker4(UIInput joker4) {
		this.joker4 = joker4;
	}


	public UIInput getJoker5() {
		return joker5;
	}


	public void setJoker5(UIInput joker5) {
		this.joker5 = joker5;
	}


	public UIInput getJoker6() {
		return joker6;
	}


	public void setJoker6(UIInput joker6) {
		this.joker6 = joker6;
	}


	public UIInput getJoker7() {
		return joker7;
	}


	public void setJoker7(UIInput joker7) {
		this.joker7 = joker7;
	}


	public UIInput getJoker8() {
		return joker8;
	}


	public void setJoker8(UIInput joker8) {
		this.joker8 = joker8;
	}


	public UIInput getPappele() {
		return pappele;
	}


	public void setPappele(UIInput pappele) {
		this.pappele = pappele;
	}


	public UIInput getPobtenu() {
		return pobtenu;
	}


	public void setPobtenu(UIInput pobtenu) {
		this.pobtenu = pobtenu;
	}


	public UIInput getPhase() {
		return phase;
	}


	public void setPhase(UIInput phase) {
		this.phase = phase;
	}


	public UIInput getNumsite() {
		return numsite;
	}


	public void setNumsite(UIInput numsite) {
		this.numsite = numsite;
	}


	public UIInput getNumsitees() {
		return numsitees;
	}


	public void setNumsitees(UIInput numsitees) {
		this.numsitees = numsitees;
	}


	public UIInput getTypeappel() {
		return typeappel;
	}


	public void setTypeappel(UIInput typeappel) {
		this.typeappel = typeappel;
	}


	public UIInput getTypedemande() {
		return typedemande;
	}


	public void setTypedemande(UIInput typedemande) {
		this.typedemande = typedemande;
	}


	public String getJoker1Str() {
		return joker1Str;
	}


	/**
	 * A value set here while joker1 is null reaches the query and the summary, but not the count,
	 * which reads the component.
	 */
	public void setJoker1Str(String joker1Str) {
		this.joker1Str = joker1Str;
	}


	public String getJoker2Str() {
		return joker2Str;
	}


	public void setJoker2Str(String joker2Str) {
		this.joker2Str = joker2Str;
	}


	public String getJoker3Str() {
		return joker3Str;
	}


	public void setJoker3Str(String joker3Str) {
		this.joker3Str = joker3Str;
	}


	public String getJoker4Str() {
		return joker4Str;
	}


	public void setJoker4Str(String joker4Str) {
		this.joker4Str = joker4Str;
	}


	public String getJoker5Str() {
		return joker5Str;
	}


	public void setJoker5Str(String joker5Str) {
		this.joker5Str = joker5Str;
	}


	public String getJoker6Str() {
		return joker6Str;
	}


	public void setJoker6Str(String joker6Str) {
		this.joker6Str = joker6Str;
	}


	public String getJoker7Str() {
		return joker7Str;
	}


	public void setJoker7Str(String joker7Str) {
		this.joker7Str = joker7Str;
	}


	public String getJoker8Str() {
		return joker8Str;
	}


	public void setJoker8Str(String joker8Str) {
		this.joker8Str = joker8Str;
	}


	public String getPappeleStr() {
		return pappeleStr;
	}


	public void setPappeleStr(String pappeleStr) {
		this.pappeleStr = pappeleStr;
	}


	public String getPobtenuStr() {
		return pobtenuStr;
	}


	public void setPobtenuStr(String pobtenuStr) {
		this.pobtenuStr = pobtenuStr;
	}


	public String getPhaseStr() {
		return phaseStr;
	}


	public void setPhaseStr(String phaseStr) {
		this.phaseStr = phaseStr;
	}


	public String getNumsiteStr() {
		return numsiteStr;
	}


	public void setNumsiteStr(String numsiteStr) {
		this.numsiteStr = numsiteStr;
	}


	public String getNumsiteesStr() {
		return numsiteesStr;
	}


	public void setNumsiteesStr(String numsiteesStr) {
		this.numsiteesStr = numsiteesStr;
	}


	public String getTypeappelStr() {
		return typeappelStr;
	}


	public void setTypeappelStr(String typeappelStr) {
		this.typeappelStr = typeappelStr;
	}


	public String getTypedemandeStr() {
		return typedemandeStr;
	}


	public void setTypedemandeStr(String typedemandeStr) {
		this.typedemandeStr = typedemandeStr;
	}


	/**
	 * The raw count behind getNbCritereStr.
	 */
	public int getNbCritere() {
		return nbCritere;
	}


	/**
	 * A value set here lasts only until the next initNbCritereRecherche, which resets the count to
	 * zero before counting again.
	 */
	public void setNbCritere(int nbCritere) {
		this.nbCritere = nbCritere;
	}


	public UIInput getPrivee() {
		return privee;
	}


	/**
	 * privee is one of the six criteria shown with ">=".
	 */
	public void setPrivee(UIInput privee) {
		this.privee = privee;
	}


	public UIInput getCout() {
		return cout;
	}


	public void setCout(UIInput cout) {
		this.cout = cout;
	}


	public UIInput getConversation() {
		return conversation;
	}


	public void setConversation(UIInput conversation) {
		this.conversation = conversation;
	}


	public UIInput getGarde() {
		return garde;
	}


	public void setGarde(UIInput garde) {
		this.garde = garde;
	}


	public UIInput getSonnerie() {
		return sonnerie;
	}


	public void setSonnerie(UIInput sonnerie) {
		this.sonnerie = sonnerie;
	}


	public String getPriveeStr() {
		return priveeStr;
	}


	public void setPriveeStr(String priveeStr) {
		this.priveeStr = priveeStr;
	}


	public String getCoutStr() {
		return coutStr;
	}


	/**
	 * The cost criterion is stored as text; nothing in this class parses or checks it as a number.
	 */
	public void setCoutStr(String coutStr) {
		this.coutStr = coutStr;
	}


	public String getConversationStr() {
		return conversationStr;
	}


	public void setConversationStr(String conversationStr) {
		this.conversationStr = conversationStr;
	}


	public String getGardeStr() {
		return gardeStr;
	}


	public void setGardeStr(String gardeStr) {
		this.gardeStr = gardeStr;
	}


	public String getSonnerieStr() {
		return sonnerieStr;
	}


	public void setSonnerieStr(String sonnerieStr) {
		this.sonnerieStr = sonnerieStr;
	}


	public UIInput getTaxes() {
		return taxes;
	}


	public void setTaxes(UIInput taxes) {
		this.taxes = taxes;
	}


	public String getTaxesStr() {
		return taxesStr;
	}


	public void setTaxesStr(String taxesStr) {
		this.taxesStr = taxesStr;
	}

	/**
	 * operateur is a drop-down judged by the "-1" rule on operateurStr and rendered first in the
	 * summary; it is declared here but synced like the other fields.
	 */
	private UIInput operateur;	
	
	private String operateurStr;	

	public UIInput getOperateur() {
		return operateur;
	}


	public void setOperateur(UIInput operateur) {
		this.operateur = operateur;
	}

	public String getOperateurStr() {
		return operateurStr;
	}


	/**
	 * A value stored here counts as a criterion unless it is null or "-1", and is overwritten by
	 * the next initValueStr while operateur is set.
	 */
	public void setOperateurStr(String operateurStr) {
		this.operateurStr = operateurStr;
	}
	
	
	/**
	 * gsm1 to gsm3 are free-text criteria synced, counted, restored and shown exactly like the
	 * other text fields.
	 */
	private UIInput gsm1;
	private UIInput gsm2;
	private UIInput gsm3;

	/**
	 * String copies of the gsm components, passed to RechercheSQL through setGsm1 to setGsm3.
	 */
	private String gsm1Str;
	private String gsm2Str;
	private String gsm3Str;
	
	
	
	public UIInput getGsm1() {
		return gsm1;
	}


	public void setGsm1(UIInput gsm1) {
		this.gsm1 = gsm1;
	}


	public UIInput getGsm2() {
		return gsm2;
	}


	public void setGsm2(UIInput gsm2) {
		this.gsm2 = gsm2;
	}


	public UIInput getGsm3() {
		return gsm3;
	}


	public void setGsm3(UIInput gsm3) {
		this.gsm3 = gsm3;
	}
	
	public String getGsm1Str() {
		return gsm1Str;
	}


	public void setGsm1Str(String gsm1Str) {
		// Overwritten by the next initValueStr whenever the gsm1 component is set.
		this.gsm1Str = gsm1Str;
	}


	public String getGsm2Str() {
		return gsm2Str;
	}


	public void setGsm2Str(String gsm2Str) {
		this.gsm2Str = gsm2Str;
	}


	public String getGsm3Str() {
		return gsm3Str;
	}


	public void setGsm3Str(String gsm3Str) {
		this.gsm3Str = gsm3Str;
	}
	
}
