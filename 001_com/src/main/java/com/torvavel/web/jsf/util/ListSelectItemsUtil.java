/*
 * Builds the option lists that JSF selection components show, either as javax.faces SelectItem
 * lists or as DataComboGrid objects built from a value-to-label map. Fixed numeric and time lists
 * are built once in the static initializer and shared through public static fields, while every
 * method builds a new list or map on each call. Most methods read entities from a service passed
 * in, or labels from the JsfResourceBundle passed in, and turn each into a value/label pair. Item
 * order follows the service's order or a LinkedHashMap's insertion order, except where a HashMap
 * is used. A few methods also read the logged-in user or general settings through RequestAnalyser,
 * or fetch a service bean from the Spring context by name.
 */
package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Deffaisceau;
import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Frontoffice;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Parscript;
import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Partv;
import com.torvavel.vtp.metier.Parwifi;
import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.connexion.modem.CnxModemFactory;
import com.torvavel.vtp.metier.connexion.modem.ICnxModem;
import com.torvavel.vtp.metier.room.Bouquet;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Famille;
import com.torvavel.vtp.metier.room.Majoration;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.service.IBouquetService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.vtp.metier.room.service.IMajorationService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.service.IAnnuaireSelectionService;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IEntitesipService;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.vtp.metier.service.IFrontofficeService;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IParscriptService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.IPartvService;
import com.torvavel.vtp.metier.service.IParwifiService;
import com.torvavel.vtp.metier.service.IProfilService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.web.jsf.controller.FacturationController;
import com.torvavel.web.jsf.controller.SourceacqController;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanComparator;

/**
 * Classe de génération des listes SelectItems.
 */
public class ListSelectItemsUtil {

	/**
	 * Label stored under the null key in the annuaire type, LDAP and niveau 1 combos, so that
	 * entry carries a null value. Unlike the other "none" labels in this class it is a fixed
	 * string, not a bundle text, so it is never translated.
	 */
	public static final String AUCUNE = "Aucun(e)";	
	/**
	 * 101 items from "0%" to "100%", where value and label are the same string including the
	 * percent sign, for example value "25%". Filled once by the static initializer. Like every
	 * shared list here it is a plain ArrayList, so a change made by one caller is seen by every
	 * page that reads the field.
	 */
	public static final List<SelectItem> pourcentages;
	/**
	 * Same 0..100 range as pourcentages, but the value is the bare number as a String and only the
	 * label carries the sign: i = 25 gives value "25" and label "25%". Despite the name, the value
	 * is a String, not an Integer.
	 */
	public static final List<SelectItem> pourcentagesIntString;
	/**
	 * 180 items for 1..180 with a String value and a label that appends "sec" with no space: value
	 * "45", label "45sec". There is no zero item.
	 */
	public static final List<SelectItem> secondes180;
	/**
	 * Same 1..180 range and labels as secondes180, but the value is the int boxed to Integer, so a
	 * bound property must accept an Integer rather than a String.
	 */
	public static final List<SelectItem> secondes180IntString;
	/**
	 * Created at its declaration and filled first in the static initializer: 250 items whose value
	 * and label are both "1" to "250". It is the only one of these fields declared with the
	 * ArrayList type instead of List.
	 */
	public static final ArrayList<SelectItem> list1a250=new ArrayList<SelectItem>();
	/**
	 * Ten items 0..9, value "i" and label "isec" with no space; unlike secondes180 it starts at
	 * zero.
	 */
	public static final List<SelectItem> secondes9;
	/**
	 * 61 items where value and label are the same text with a space, "0 sec" to "60 sec", so a
	 * bound value must include the unit, e.g. "30 sec" and not "30".
	 */
	public static final List<SelectItem> secondes0a60;
	/**
	 * 60 items "00".."59", zero padded to two digits, value equal to label; built with the same
	 * padding rule as minutesHeure and heures.
	 */
	public static final List<SelectItem> secondesHeure;
	/**
	 * Same content as secondesHeure, 60 two-digit items "00".."59", built by an identical loop
	 * into a separate list.
	 */
	public static final List<SelectItem> minutesHeure;
	/**
	 * 288 clock times "HH:mm" from "00:00" to "23:55" in five-minute steps (24 hours times 12
	 * minute values); value equals label.
	 */
	public static final List<SelectItem> heuresEtMinutes;
	/**
	 * 1440 clock times "HH:mm" from "00:00" to "23:59", one per minute (24 times 60); value equals
	 * label.
	 */
	public static final List<SelectItem> heuresEtMinutesPas1Minute;
	/**
	 * 24 two-digit hours "00".."23", value equal to label.
	 */
	public static final List<SelectItem> heures;
	/**
	 * 181 items "0 sec".."180 sec" whose value equals the label, so unit and space are part of the
	 * value, as in secondes0a60.
	 */
	public static final List<SelectItem> secondes;
	public static final List<SelectItem> list1a9;//liste [1 .. 9]
	/**
	 * Holds 37 items "10", "20" ... "370"; values and labels are Strings.
	 */
	public static final List<SelectItem> list10a370;//liste [10 .. 370] pas de 10
	public static final List<SelectItem> list1a99;//liste [1 .. 99] pas de 1
	/**
	 * 999 items whose values are Strings, so a bound property is compared with "7" and not with
	 * the number 7.
	 */
	public static final List<SelectItem> list1a999;//liste [1 .. 999] pas de 1
	public static final List<SelectItem> list2a9;//liste [2 .. 9] pas de 1

	/**
	 * Ten items "0".."9"; of list1a9, list2a9 and list0a9 it is the only one that starts at zero.
	 */
	public static final List<SelectItem> list0a9;//liste [0 .. 9] pas de 1

	// nombre de fréquences de cout fixe proposées
	private static final int NB_FREQUENCE_COUT_FIXE = 5;

	static {
		// Each loop below writes only its own field, so the order of the blocks does not change
		// any result; every final field declared without an initializer must be assigned here
		// exactly once or the class does not compile.
		for (int i = 1; i <= 250; i++) {
			SelectItem item = new SelectItem(i + "", i + "");
			list1a250.add(item);			
		}
		
		
		pourcentages = new ArrayList<SelectItem>();
		// Both bounds are inclusive, so 0% and 100% are present and the list holds 101 items.
		for (int i = 0; i <= 100; i++) {
			SelectItem item = new SelectItem(i + "%", i + "%");
			pourcentages.add(item);
		}
		
		secondes180=new ArrayList<SelectItem>();
		for (int i = 1; i <= 180; i++) {
			SelectItem item = new SelectItem(i + "",i + "sec");
			secondes180.add(item);
		}
		
		secondes180IntString=new ArrayList<SelectItem>();
		for (int i = 1; i <= 180; i++) {
			// The first argument is an int, boxed to Integer by the SelectItem(Object, String)
			// constructor; that is the only difference from the secondes180 loop above.
			SelectItem item = new SelectItem(i,i + "sec");
			secondes180IntString.add(item);
		}
		
		pourcentagesIntString=new ArrayList<SelectItem>();
		for (int i = 0; i <= 100; i++) {
			SelectItem item = new SelectItem(i + "", i + "%");
			pourcentagesIntString.add(item);
		}
		
		secondes9=new ArrayList<SelectItem>();
		for (int i = 0; i <= 9; i++) {
			SelectItem item = new SelectItem(i + "", i + "sec");
			secondes9.add(item);
		}
		secondes0a60=new ArrayList<SelectItem>();
		for (int i = 0; i <= 60; i++) {
			// Value and label both put a space before "sec", unlike secondes9 and secondes180,
			// which produce "isec".
			SelectItem item = new SelectItem(i + " sec",i + " sec");
			secondes0a60.add(item);
		}
		secondesHeure=new ArrayList<SelectItem>();
		for (int i = 0; i <= 59; i++) {
			// Padding is chosen from the length of the decimal text: i = 7 gives "7" of length 1,
			// so the else branch stores "07"; i = 12 has length 2 and is stored as "12". With i in
			// 0..59 at most two digits occur.
			String out=i + "";
			if(out.length()>1){
				SelectItem item = new SelectItem(i + "", i+"");
				secondesHeure.add(item);
			}
			else{
				SelectItem item = new SelectItem("0"+i,"0"+ i);
				secondesHeure.add(item);
			}			
		}
		
		minutesHeure=new ArrayList<SelectItem>();
		for (int i = 0; i <= 59; i++) {
			String out=i + "";
			if(out.length()>1){
				SelectItem item = new SelectItem(i + "", i+"");
				minutesHeure.add(item);
			}
			else{
				SelectItem item = new SelectItem("0"+i,"0"+ i);
				minutesHeure.add(item);
			}			
		}
		
	    heuresEtMinutes = new ArrayList<SelectItem>();
	    // These strings are reused across iterations: each outer pass sets heure, and each inner
	    // pass rebuilds heureEtMinute from it, so nothing from one hour leaks into the next.
	    String heure = null;
		String minute=null;
		String heureEtMinute=null;
	    for(int h=0; h<=23;h++){
			if(h<10){
				heure = "0" + h;
			}
			else{
				heure =  String.valueOf(h);
			}
		
			// m takes 0, 5, ..., 55, twelve values; 55 + 5 = 60 fails the test, so no item ends in
			// ":60". For h = 9 and m = 5 the item is "09:05".
			for(int m=0; m<=55; m=m+5){
				if(m<10){
					minute = "0" + m;
				}else{
					minute = String.valueOf(m);
				}
				heureEtMinute=heure+  ":" + minute;
				heuresEtMinutes.add(new SelectItem(heureEtMinute, heureEtMinute));
			}
	    }
	    
	    heuresEtMinutesPas1Minute = new ArrayList<SelectItem>();
	    // Separate variables from the five-minute block above; the logic is the same except that
	    // the inner loop steps by one minute.
	    String heure1 = null;
		String minute1=null;
		String heureEtMinute1=null;
	    for(int h=0; h<=23;h++){
			if(h<10){
				heure1 = "0" + h;
			}
			else{
				heure1 =  String.valueOf(h);
			}
		
			// The inclusive bound 59 gives 60 minutes per hour, so the list ends at "23:59".
			for(int m=0; m<=59; m++){
				if(m<10){
					minute1 = "0" + m;
				}else{
					minute1 = String.valueOf(m);
				}
				heureEtMinute1=heure1+  ":" + minute1;
				heuresEtMinutesPas1Minute.add(new SelectItem(heureEtMinute1, heureEtMinute1));
			}
	    }
		
		
		heures=new ArrayList<SelectItem>();
		for (int i = 0; i <= 23; i++) {
			String out=i + "";
			// Same length-based padding as secondesHeure: h = 3 becomes "03", h = 15 stays "15".
			if(out.length()>1){
				SelectItem item = new SelectItem(i + "", i+"");
				heures.add(item);
			}
			else{
				SelectItem item = new SelectItem("0"+i,"0"+ i);
				heures.add(item);
			}			
		}
		
		secondes=new ArrayList<SelectItem>();
		// Inclusive 0..180 gives 181 items, one more than secondes180, because this list also
		// starts at zero.
		for (int i = 0; i <= 180; i++) {
			
			SelectItem item = new SelectItem(i + " sec",i + " sec");
			secondes.add(item);
			
		}
		
		list1a9=new ArrayList<SelectItem>();
		for (int i = 1; i <= 9; i++) {
			SelectItem item = new SelectItem(i + "", i + "");
			list1a9.add(item);
		}
		
		list10a370=new ArrayList<SelectItem>();
		// Counts 1..37 and multiplies by 10 rather than stepping by 10; i = 37 produces the last
		// item "370".
		for (int i = 1; i <= 37; i++) {
			SelectItem item = new SelectItem((i*10) + "", (i*10) + "");
			list10a370.add(item);
		}
			
		list1a99=new ArrayList<SelectItem>();
		for (int i = 1; i <= 99; i++) {
			SelectItem item = new SelectItem(i + "", i + "");
			list1a99.add(item);
		}		
		
		list1a999=new ArrayList<SelectItem>();
		for (int i = 1; i <= 999; i++) {
			SelectItem item = new SelectItem(i + "", i + "");
			list1a999.add(item);
		}	
		
		list2a9=new ArrayList<SelectItem>();
		for (int i = 2; i <= 9; i++) {
			SelectItem item = new SelectItem(i + "", i + "");
			list2a9.add(item);
		}	
		
		list0a9=new ArrayList<SelectItem>();
		for (int i = 0; i <= 9; i++) {
			SelectItem item = new SelectItem(i + "", i + "");
			list0a9.add(item);
		}	
	}

	/**
	 * Renvoie une liste avec l'item désactivé puis les items de 1 à 100%.
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getDataP1(JsfResourceBundle msg) {
		// The first item uses the translated disabled label in place of "0%", so the list has 101
		// items: value "0" for off, then values "1".."100" labelled "1%".."100%". Values never
		// carry the percent sign.
		List<SelectItem> r = new ArrayList<SelectItem>();
		r.add(new SelectItem(String.valueOf(0), (String) msg.get("LIBELLE_BOUTON_DESACTIVE")));
		for (int i = 1; i <= 100; i++) {
			SelectItem item = new SelectItem(i + "", i + "%");
			r.add(item);
		}
		return r;
	}

	/**
	 * Renvoie une liste avec l'item désactivé puis les items de 1 à 100
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getDataNbAlerte(JsfResourceBundle msg) {
		// Same shape as getDataP1 but with plain number labels: value "0" with the disabled text,
		// then "1".."100" whose labels equal their values.
		List<SelectItem> r = new ArrayList<SelectItem>();
		r.add(new SelectItem(String.valueOf(0), (String) msg.get("LIBELLE_BOUTON_DESACTIVE")));
		for (int i = 1; i <= 100; i++) {
			SelectItem item = new SelectItem(i + "", i + "");
			r.add(item);
		}
		return r;
	}
	
	/**
	 * Renvoie une liste de item correspondant aux fréquences.
	 * @return DataComboGrid
	 */
	public static DataComboGrid getFrequences(JsfResourceBundle msg) {
		// LinkedHashMap keeps insertion order, so codes appear as written. The String keys are not
		// contiguous: there is no "13", which getMapValueLibelleFrequenceTB uses for the weekly
		// label, and the list stops at "15".
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put("0", (String) msg.get("FREQUENCE_QUOTIDIEN"));
		m.put("1", (String) msg.get("FREQUENCE_LUNDI_VENDREDI"));
		m.put("2", (String) msg.get("FREQUENCE_LUNDI"));
		m.put("3", (String) msg.get("FREQUENCE_MARDI"));
		m.put("4", (String) msg.get("FREQUENCE_MERCREDI"));
		m.put("5", (String) msg.get("FREQUENCE_JEUDI"));
		m.put("6", (String) msg.get("FREQUENCE_VENDREDI"));
		m.put("7", (String) msg.get("FREQUENCE_SAMEDI"));
		m.put("8", (String) msg.get("FREQUENCE_DIMANCHE"));
		m.put("9", (String) msg.get("FREQUENCE_SAMEDI_DIMANCHE"));
		m.put("10", (String) msg.get("FREQUENCE_MENSUELLE"));
		m.put("11", (String) msg.get("FREQUENCE_AUJOURDHUI"));
		m.put("12", (String) msg.get("FREQUENCE_DEUX_JOURS"));
		m.put("14", (String) msg.get("FREQUENCE_BIMESTRIELLE"));
		m.put("15", (String) msg.get("FREQUENCE_HORAIRE"));
		DataComboGrid r = new DataComboGrid(m);
		return r;
	}
	
	/**
	 * Renvoie une liste de items d'un nombre compris entre un minimum et un maximum.
	 * @param deb
	 * @param fin
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getList(int deb, int fin) {
		// Inclusive at both ends: getList(3, 5) gives "3", "4", "5". If deb is greater than fin
		// the loop never runs and an empty list comes back. Values are Strings.
		List<SelectItem> list = new ArrayList<SelectItem>();
		for (int i = deb; i <= fin; i++) {
			SelectItem item = new SelectItem(i + "", i + "");
			list.add(item);
		}
		return list;
	}
	
	/**
	 * Renvoie une liste de item numérique selon la valeur minimale et maximale.
	 * @param deb
	 * @param fin
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getListNumerique(int deb, int fin) {
		// Same range rule as getList, but each value is an Integer: getListNumerique(1, 2) gives
		// values 1 and 2 as numbers with labels "1" and "2".
		List<SelectItem> list = new ArrayList<SelectItem>();
		for (int i = deb; i <= fin; i++) {
			SelectItem item = new SelectItem(new Integer(i), i + "");
			list.add(item);
		}
		return list;
	}
	
	/**
	 * Renvoie une liste d'items contenant les profiles email pour la configuration des surveillance SIP.
	 * @param emailprofilService
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getEmailprofilPourSurveillancesip(IEmailprofilService emailprofilService, JsfResourceBundle msg) {
		// The profile list is built first and the default entry is then inserted at index 0, so
		// "-1" is first even when no email profile exists. Its label joins the PAR_DEFAUT text
		// with the ADMINISTRATEUR text in parentheses.
		List<SelectItem> list = getEmailprofil(emailprofilService);
		SelectItem itemParDefaut = new SelectItem("-1", (String) msg.get("PAR_DEFAUT") + " (" + (String) msg.get("ADMINISTRATEUR") + ")");
		list.add(0, itemParDefaut);
		return list;
	}

	/**
	 * Renvoie une liste d'items contenant les profils d'émail.
	 * @param emailprofilService
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getEmailprofil(IEmailprofilService emailprofilService) {
		// Each profile's compteur becomes the String value; the items keep getEmailProfils order,
		// and the returned ArrayList is new, so a caller may extend it, as
		// getEmailprofilPourSurveillancesip does.
		List<Emailprofil> emails = emailprofilService.getEmailProfils();
		List<SelectItem> list = new ArrayList<SelectItem>();
		for (Emailprofil email : emails) {
			list.add(new SelectItem(email.getCompteur().toString(), email.getLibelle()));
		}
		return list;
	}
	
	/**
	 * Renvoie une liste de 12 items correspondant aux pas de 5' à 60'.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getDataPas(JsfResourceBundle msg) {
		// The minutes word is read once and reused for all twelve labels: i = 5, 10, ..., 60, so i
		// = 15 gives value "15" and a label "15 " followed by that word.
		String minute = (String) msg.get("LABEL_MINUTES");

		List<SelectItem> list = new ArrayList<SelectItem>();
		for (int i = 5; i <= 60; i += 5) {
			SelectItem item = new SelectItem(String.valueOf(i), i + " "
					+ minute);
			list.add(item);
		}
		return list;
	}
	
	/**
	 * Retourne la liste des sites sous forme d'SelectItem.
	 * @param service
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getSitesItems(IParsiteService service) {
		// on récupère les sites
		List<Parsite> l = service.getParsites();
		// récupération des libellés des sites et sources
		ArrayList<SelectItem> sitesItems = new ArrayList<SelectItem>();

		// The value is the site compteur as a String; the label joins the source number and
		// libellé, a slash, then the site number and libellé, so source 2 "Nord" with site 4
		// "Accueil" shows "2-Nord/4-Accueil".
		for (Iterator<Parsite> iterator = l.iterator(); iterator.hasNext();) {
			Parsite parsite = iterator.next();
			String libelleSourceCombo = parsite.getSourceacq().getSourceacq() + "-" + parsite.getSourceacq().getLibelle()+"/"+parsite.getNumsite()+"-"+parsite.getLibelle();// Source-SiteSource
			SelectItem item = new SelectItem(parsite.getCompteur() + "",
					libelleSourceCombo);
			sitesItems.add(item);
		}
		return sitesItems;
	}
	
	/**
	 * Retourne la liste des sites sous forme d'un DataComboGrid
	 * @param service
	 * @return DataComboGrid
	 */
	public static DataComboGrid getSitesItemsGrid(IParsiteService service) {
		// on récupère les sites
		List<Parsite> l = service.getParsites();
		// récupération des libellés des sites et sources
		Map<Object, String> m = new HashMap<Object, String>();

		// Same label format as getSitesItems, but the key is getCompteur() unconverted, and a
		// HashMap is used, so the entries' order follows hashing rather than getParsites order.
		for (Iterator<Parsite> iterator = l.iterator(); iterator.hasNext();) {
			Parsite parsite = iterator.next();
			String libelleSourceCombo = parsite.getSourceacq().getSourceacq() + "-" + parsite.getSourceacq().getLibelle()+"/"+parsite.getNumsite()+"-"+parsite.getLibelle();// Source-SiteSource
			m.put(parsite.getCompteur(), libelleSourceCombo);
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Retourne les opérateurs sous forme de items en fonction d'un site donné
	 * @param service
	 * @param idSite (parsite)
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getOperateursItemsParIdSite(IOperateursService service,Integer idSite ) {
		// Only the Listeop rows the service returns for this site are used; the value is the
		// operator id as a String and the label its libellé.
		List<Listeop> l = service.getOperateursParametreActifSimuParSite(idSite);
		ArrayList<SelectItem> result = new ArrayList<SelectItem>();

		for (Iterator<Listeop> iterator = l.iterator(); iterator.hasNext();) {
			Listeop listeop = iterator.next();
			SelectItem item = new SelectItem(listeop.getOperateur().toString(),
					listeop.getLibelle());
			result.add(item);
		}
		return result;
	}

	/**
	 * Retourne les opérateurs sous forme de items sans tenir compte des site (commun à tous les sites source).
	 * @param service
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getOperateursItemsPourTousSites(IOperateursService service) {
		// Same conversion as getOperateursItemsParIdSite, fed by the service query that takes no
		// site.
		List<Listeop> l = service.getOperateursParametreActifSimuPourTousSite();
		ArrayList<SelectItem> result = new ArrayList<SelectItem>();

		for (Iterator<Listeop> iterator = l.iterator(); iterator.hasNext();) {
			Listeop listeop = iterator.next();
			SelectItem item = new SelectItem(listeop.getOperateur().toString(),
					listeop.getLibelle());
			result.add(item);
		}
		return result;
	}

	/**
	 * Retourne les opérateurs dont l'actif et la simulation sont à 1, sous forme de items.
	 * @param service
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getOperateursItemsActifSimu(
			IOperateursService service) {
		// Same value/label mapping as the two methods above; only the service query differs.
		List<Listeop> ops = service.getOperateursActifEtSimulation();
		List<SelectItem> selectItems = new ArrayList<SelectItem>();

		for (Listeop op : ops) {
			SelectItem item = new SelectItem(op.getOperateur().toString(), op.getLibelle());
			selectItems.add(item);
		}
		return selectItems;
	}
	
	/**
	 * Génère la liste des types de compression.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getCompressionType(JsfResourceBundle msg) {
		// Values are Integers 0, 1 and 2, not Strings; only the 0 entry's label is translated, "Z"
		// and "GZIP" are fixed.
		List<SelectItem> selectItems = new ArrayList<SelectItem>();
		selectItems.add(new SelectItem( 0, (String) msg.get("LABEL_AUCUNE")));
		selectItems.add(new SelectItem(1, "Z"));
		selectItems.add(new SelectItem(2, "GZIP"));
		return selectItems;
	}
	
	/**
	 * Remplit une liste d'itemns avec les modèles de requêtes de surveillance SIP existantes.
	 * @param surveillancesipService
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getSurveillanceItems(ISurveillancesipService surveillancesipService, JsfResourceBundle msg) {
		// Fetches every Surveillancesip through the generic service ordered by libelle. If none
		// comes back, one "-1" item labelled LABEL_AUCUN is added, so the list is never empty.
		List<Surveillancesip> surveillancesipListe = surveillancesipService.getEntitiesOrderBy(Surveillancesip.class, "libelle", true);
		List<SelectItem> selectItems = new ArrayList<SelectItem>();
		for (Surveillancesip surveillancesip : surveillancesipListe) {
			selectItems.add(new SelectItem(surveillancesip.getCompteur().toString(), surveillancesip.getLibelle()));
		}
		if(selectItems.size() == 0){
			selectItems.add(new SelectItem("-1", (String) msg.get("LABEL_AUCUN")));
		}
		return selectItems;
	}
	
	/**
	 * Génère la combo liste des tarifs.
	 * @param service
	 * @param idOperateur
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboTarif(ITarifService service,
			Integer idOperateur) {
		// Keys are typetarif values as returned, in a HashMap: two tarifs with the same typetarif
		// keep only the later libellé, and the libellé order from the query is not kept.
		List<Tarif> tarifs = service.getTarifParOperateurOrderByLibelle(idOperateur);
		Map<Object, String> m = new HashMap<Object, String>();
		for (Iterator<Tarif> iterator = tarifs.iterator(); iterator.hasNext();) {
			Tarif tarif = iterator.next();
			m.put(tarif.getTypetarif(),tarif.getLibelleZonet());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Génère la combo liste des tarifs nationaux.
	 * @param service
	 * @param idOperateur
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboTarifNational(ITarifService service,
			Integer idOperateur) {
		// Keeps only tarifs whose plage has plageint 0; the LinkedHashMap keeps the service's
		// libellé order. A repeated typetarif replaces the earlier label but keeps its first
		// position.
		List<Tarif> tarifs = service.getTarifParOperateurOrderByLibelle(idOperateur);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		for (Iterator<Tarif> iterator = tarifs.iterator(); iterator.hasNext();) {
			Tarif tarif = iterator.next();
			if(tarif.getPlage().getPlageint()==0){//== National 
				m.put(tarif.getTypetarif(),tarif.getLibelleZonet());
			}
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Génère la combo liste des tarifs nationaux et internationaux de l'opérateur donné.
	 * @param service
	 * @param idOperateur
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboTarifNationalEtInternational(ITarifService service,
			Integer idOperateur) {
		// No plage filter, so tarifs of every plageint value are included, in the service's
		// libellé order.
		List<Tarif> tarifs = service.getTarifParOperateurOrderByLibelle(idOperateur);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		for (Iterator<Tarif> iterator = tarifs.iterator(); iterator.hasNext();) {
			Tarif tarif = iterator.next();
				m.put(tarif.getTypetarif(),tarif.getLibelleZonet());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Génère la combo liste des tarifs internationaux de l'opérateur donné.
	 * @param service
	 * @param idOperateur
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboTarifInternational(ITarifService service,
			Integer idOperateur) {
		// Mirror of getComboTarifNational with plageint 1 in place of 0.
		List<Tarif> tarifs = service.getTarifParOperateurOrderByLibelle(idOperateur);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		for (Iterator<Tarif> iterator = tarifs.iterator(); iterator.hasNext();) {
			Tarif tarif = iterator.next();
			if(tarif.getPlage().getPlageint()==1){//== International
				m.put(tarif.getTypetarif(),tarif.getLibelleZonet());
			}
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	
	/**
	 * Génère la combo liste des définitions des faisceaux de la source.
	 * @param service
	 * @param idParSite
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboDefFaisceau(IDeffaisceauService service,
			Integer idParSite) {
		// The key is the Deffaisceau entity itself, not an id, so a selection yields the entity,
		// and keys merge only when Deffaisceau's equals and hashCode say they are the same.
		List<Deffaisceau> tarifs = service.getDeffaisceauParSite(idParSite);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		for (Iterator<Deffaisceau> iterator = tarifs.iterator(); iterator.hasNext();) {
			Deffaisceau faisceau = iterator.next();
			m.put(faisceau,faisceau.getLibelle());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Renvoie une liste de items correspondant aux tarifs de l'opérateur d'id donné.
	 * @param service
	 * @param idOperateur
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getComboTarifSelectItems(ITarifService service, Integer idOperateur){
		// Same query as getComboTarif, but a list of SelectItems in service order with typetarif
		// turned into a String; duplicates are kept, since no map is built.
		List<Tarif> tarifs = service.getTarifParOperateurOrderByLibelle(idOperateur);	
		ArrayList<SelectItem> result = new ArrayList<SelectItem>();

		for (Iterator<Tarif> iterator = tarifs.iterator(); iterator.hasNext();) {
			Tarif tarif =  iterator.next();
			SelectItem item = new SelectItem(tarif.getTypetarif().toString(),tarif.getLibelleZonet());
			result.add(item);
		}
		return result;
	}

	/**
	 * Remplit une liste d'items des différents plages numérotation.
	 * @param service
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getParplageItems(IParplageService service) {
		// The value is getPlage() as returned, without conversion, unlike
		// getParplageItemsAvecTous, which turns it into a String.
		List<Parplage> plages = service.getAllParplage();
		ArrayList<SelectItem> result = new ArrayList<SelectItem>();

		for (Iterator<Parplage> iterator = plages.iterator(); iterator.hasNext();) {
			Parplage p = iterator.next();
			SelectItem item = new SelectItem(p.getPlage(), p.getLibelle());
			result.add(item);
		}
		return result;
	}
	
	/**
	 * Renvoie une liste d'items des différents plages numérotation plus une valeur correspondant à "Tous".
	 * @param service
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getParplageItemsAvecTous(IParplageService service, JsfResourceBundle msg) {
		List<Parplage> plages = service.getAllParplage();
		ArrayList<SelectItem> result = new ArrayList<SelectItem>();
		
		// The "-1" TOUS entry is added before the plages, so it always comes first; plage values
		// are concatenated with "" to become Strings, the same type as "-1".
		SelectItem tous = new SelectItem("-1", (String) msg.get("TOUS"));
		result.add(tous);
		
		for (Iterator<Parplage> iterator = plages.iterator(); iterator.hasNext();) {
			Parplage p = iterator.next();
			SelectItem item = new SelectItem(p.getPlage()+"", p.getLibelle());
			result.add(item);
		}
		
		return result;
	}

	/**
	 * Renvoie une liste d'items des formats de fichier d'analyseur.
	 * @param serviceFormats
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getFormatsItems(IFormatsService serviceFormats) {
		// Value is numtype as a String, label is getType1(); order follows getFormats.
		List<Formats> formats = serviceFormats.getFormats();
		ArrayList<SelectItem> result = new ArrayList<SelectItem>();

		for (Iterator<Formats> iterator = formats.iterator(); iterator.hasNext();) {
			Formats f = iterator.next();
			SelectItem item = new SelectItem(f.getNumtype().toString(), f.getType1());
			result.add(item);
		}
		return result;
	}
	
	/**
	 * recupère les format du fichier de base analyseur dans une combo grid.
	 * @param serviceFormats
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboFormat(IFormatsService serviceFormats) {
		// Same value/label pairs as getFormatsItems, in a LinkedHashMap, so the DataComboGrid
		// receives them in getFormats order.
		List<Formats> formats = serviceFormats.getFormats();
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		for (Iterator<Formats> iterator = formats.iterator(); iterator.hasNext();) {
			Formats f = iterator.next();
			m.put(f.getNumtype().toString(), f.getType1());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	

	/**
	 * Renvoie une liste d'items correspondant aux protocoles d'acquisition supportés.
	 * @param msg
	 * @param sourceacqBean
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboProtocole(JsfResourceBundle msg, SourceacqController sourceacqBean) {
		// The four keys come from the default protocol getters of the SourceacqController passed
		// in, so a selection stores whatever value that controller returns for each protocol.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(sourceacqBean.getDefaultLanF(), (String) msg.get("PROTOCOLE_LAN_FICHIER"));
		m.put(sourceacqBean.getDefaultLanR(), (String) msg.get("PROTOCOLE_LAN_REP"));
		m.put(sourceacqBean.getDefaultHTTP(), (String) msg.get("PROTOCOLE_HTTP_FTP"));
		m.put(sourceacqBean.getDefaultTCPIP(), (String) msg.get("PROTOCOLE_TCP_IP"));
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	
	/**
	 * Génère une combo liste retourne l'annuaire type donnée par un modèle.
	 * @param annuaireSelectionService
	 * @param modele
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboAnnuaireType(
			IAnnuaireSelectionService annuaireSelectionService, Integer modele) {
		// The null key is inserted first, so the Aucun(e) entry heads the map; each annuaire type
		// follows under its compteur as a String.
		List<Annuairetype> annuairesType = annuaireSelectionService.getAnnuaireTypeParModele(modele);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(null, AUCUNE);
		for (Annuairetype a : annuairesType) {
			m.put(a.getCompteur().toString(), a.getLibelle());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Génère une combo liste des profils Qos.
	 * @param profilqosService
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboProfilQos(IProfilqosService profilqosService, JsfResourceBundle msg) {
		// Sorts the list object returned by getProfilqos in place by the libelle bean property
		// with Commons BeanUtils, then fills a LinkedHashMap that keeps this sorted order.
		List<Profilqos> profilqos = profilqosService.getProfilqos();
		//tri suivant le libellé
		BeanComparator comparator = new BeanComparator("libelle");				
		Collections.sort(profilqos, comparator);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		for (Iterator<Profilqos> iterator = profilqos.iterator(); iterator
				.hasNext();) {
			Profilqos profil = iterator.next();
			// getCompteur() is read into an int, so the keys are boxed Integers, whereas several
			// other combos here use String keys.
			int id = profil.getCompteur();
			String libelle = profil.getLibelle();
			m.put(id, libelle);
		}
		// With no profile, a single 0 key labelled LABEL_AUCUN is added, so the map always has at
		// least one entry.
		if (m.size() == 0) {
			m.put(0, (String) msg.get("LABEL_AUCUN"));
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	public static DataComboGrid getComboParsip(IParsipService parsipService, JsfResourceBundle msg) {
		// Same construction as getComboProfilQos without the sort: Integer keys from compteur in
		// service order, and a 0 LABEL_AUCUN entry only when the list is empty.
		List<Parsip> parsips = parsipService.getParsip();
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		for (Iterator<Parsip> iterator = parsips.iterator(); iterator
				.hasNext();) {
			Parsip parsip = iterator.next();
			int id = parsip.getCompteur();
			String libelle = parsip.getLibelle();
			m.put(id, libelle);
		}
		if (m.size() == 0) {
			m.put(0, (String) msg.get("LABEL_AUCUN"));
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	public static List<SelectItem> getComboParsipAvecLibSourceacq(IParsipService parsipService, JsfResourceBundle msg) {
		// Labels prefix the sip libellé with its source libellé, so source "A" and sip "B" give "A
		// - B"; values are the compteur as a String. An empty result yields a single "0"
		// LABEL_AUCUN item.
		List<Parsip> parsips = parsipService.getParsip();
		List<SelectItem> items = new ArrayList<SelectItem>();
		
		for (Iterator<Parsip> iterator = parsips.iterator(); iterator
				.hasNext();) {
			Parsip parsip = iterator.next();
			int id = parsip.getCompteur();
			String libelle = parsip.getLibelle();
			String libSourceacq = parsip.getSourceacq().getLibelle();
			items.add(new SelectItem(id+"", libSourceacq + " - " + libelle));
		}
		if (items.size() == 0) {
			items.add(new SelectItem("0", (String) msg.get("LABEL_AUCUN")));
		}
		return items;
	}
	
	public static List<SelectItem> getComboParsipParSourceacq(IParsipService parsipService, JsfResourceBundle msg, int sourceacq) {
		List<Parsip> parsips = parsipService.getParsipParSourceacqId(sourceacq);
		ArrayList<SelectItem> items = new ArrayList<SelectItem>();
		// A "-1" TOUS entry is offered only when there is more than one parsip; with exactly one,
		// that parsip is the only item, and with none, the "0" LABEL_AUCUN item below is used.
		if (parsips != null && parsips.size() > 1) {
			items.add(new SelectItem("-1", (String) msg.get("TOUS")));
		}
		for (Iterator<Parsip> iterator = parsips.iterator(); iterator
				.hasNext();) {
			Parsip parsip = iterator.next();
			int id = parsip.getCompteur();
			String libelle = parsip.getLibelle();
			String libSourceacq = parsip.getSourceacq().getLibelle();
			// The value comes from String.valueOf, matching the String type of the "-1" and "0"
			// special values.
			items.add(new SelectItem(String.valueOf(id), libelle));
		}
		if (parsips == null || parsips.size() == 0) {
			items.add(new SelectItem("0", (String) msg.get("LABEL_AUCUN")));
		}
		return items;
	}
	
	/**
	 * Génère les options de la combo des seuils de résultat SIP.
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getComboSeuilSip(JsfResourceBundle msg) {
		// Integer keys start at 2: 2, 3 and 4 map to the correct, weak and very weak SIP result
		// labels, in that order.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(2, (String) msg.get("ID_SIP_RESULTAT_CORRECT"));
		m.put(3, (String) msg.get("ID_SIP_RESULTAT_FAIBLE"));
		m.put(4, (String) msg.get("ID_SIP_RESULTAT_TRES_FAIBLE"));
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	public static DataComboGrid getComboLibelleLdap(ILdapService ldapService) {
		// Null key first with the fixed AUCUNE label, then each LDAP server under its compteur as
		// a String.
		List<Ldapserveur> ldapList = ldapService.getLdap();
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(null, AUCUNE);
		for (Iterator<Ldapserveur> iterator = ldapList.iterator(); iterator
				.hasNext();) {
			Ldapserveur l = iterator.next();
			m.put(l.getCompteur().toString(), l.getLibelle());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	public static DataComboGrid getComboPourcentage() {
		// Keys differ in form: the first is "0" with no sign, the rest are "1%".."100%", equal to
		// their labels, so a stored zero must be the String "0". The first label is a fixed
		// literal, not a bundle text.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put("0","D\ufffdsactiver");
		for(int pourcentage=1;pourcentage<=100;pourcentage++){
			String label = pourcentage+"%";
			m.put(label, label);
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Fournit la liste des scripts
	 * @param service
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getScriptsItems(IParscriptService service, JsfResourceBundle msg) {
		// Each script's label is replaced on the entity itself by the bundle text ID_DEF_SCRIPT_
		// followed by its definition, so setLibelle changes the Parscript objects returned by the
		// service.
		List<Parscript> s = service.getParscript();
		ArrayList<SelectItem> result = new ArrayList<SelectItem>();

		//Traduction du libellé si possible et suppression si intraduisible
		for (Iterator<Parscript> iterator = s.iterator(); iterator.hasNext();) {
			Parscript p = iterator.next();
			// If the lookup throws, the script is dropped through the iterator, the form of
			// removal a standard list allows during iteration; the removal applies to the list
			// object returned by getParscript.
			try {
				String libelle=(String) msg.get("ID_DEF_SCRIPT_"+p.getDefinition());
				p.setLibelle(libelle);
			}
			catch (Exception e) {
				iterator.remove();
			}

		}
		//Tri de la liste
		Collections.sort(s);
		//Création de la liste de items
		for (Iterator<Parscript> iterator = s.iterator(); iterator.hasNext();) {
			// Runs after the natural-order sort of Parscript, so items come out in that order with
			// the translated labels; values are the definition as a String.
			Parscript p = iterator.next();
			SelectItem item = new SelectItem(p.getDefinition() + "", p
					.getLibelle());
			result.add(item);
		}
		return result;
	}
	
	/**
	 * Génère une liste d'items "Temps réel" et "Différé".
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getComboPhreakingTypeItems(JsfResourceBundle msg) {
		ArrayList<SelectItem> result = new ArrayList<SelectItem>();	
		// Two fixed choices with String values: "0" labelled TEMPS_REEL and "1" labelled DIFFERE.
		SelectItem itemTempsReel = new SelectItem(String.valueOf(0), (String)msg.get("TEMPS_REEL"));
		SelectItem itemDiffere = new SelectItem(String.valueOf(1), (String)msg.get("DIFFERE"));
		result.add(itemTempsReel);
		result.add(itemDiffere);
		return result;
	}
	
	/**
	 * renvoie la liste des valeurs de la combo fréquence collect de la configuration du site source
	 * <br>il s'agit des items Horaire ou Journalier (valeurs 1 et 2, le 0 étant auto)
	 * @param msg un javagistics resource bundle
	 * @return profileComboGrid
	 */
	public static DataComboGrid getFrequenceCollectCombo(
			JsfResourceBundle msg){
		// Keys are Integers parsed from "0", "1" and "2"; a HashMap gives no order guarantee, so
		// the auto, hourly and daily entries may not appear in that order.
		Map<Object, String> m = new HashMap<Object, String>();
		m.put(Integer.valueOf("0"),(String) msg.get("SOURCE_FREQ_AUTO"));
		m.put(Integer.valueOf("1"),(String) msg.get("SOURCE_FREQ_HORAIRE"));
		m.put(Integer.valueOf("2"),(String) msg.get("SOURCE_FREQ_JOURN"));
		
		DataComboGrid profileComboGrid = new DataComboGrid(m);
		
		return profileComboGrid;
	}
	
	/**
	 * recupere les sources dans une liste d'items
	 * @param s
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getSourcesacqItems(ISourceacqService s){
		// The value is the source number as a String and the label prefixes the libellé with that
		// number, so source 3 "Paris" shows "3-Paris".
		List<Sourceacq> l=s.getSourceacq();
		List<SelectItem> result=new ArrayList<SelectItem>();
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			Sourceacq sourceacq = (Sourceacq) iterator.next();
			String libelleSourceCombo=sourceacq.getSourceacq()+"-"+sourceacq.getLibelle();
			SelectItem item=new SelectItem(sourceacq.getSourceacq().toString(), libelleSourceCombo);
			result.add(item);
		}
		return result;			
	}
	
	/**
	 * recupere les sources dans une liste d'items, plus un item "toutes les sources"
	 * @param s
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getSourcesacqItems(ISourceacqService s, JsfResourceBundle msg){
		// Reuses the one-argument overload and inserts "-1" at index 0, so the all-sources entry
		// comes before every source.
		List<SelectItem> items = getSourcesacqItems(s);
		items.add(0,new SelectItem("-1",
				(String) msg.get("TOUTES_SOURCES_ACQ")));
		return items;		
	}
	
	/**
	 * recupere les source dans une combo grid
	 * @param s
	 * @return DataComboGrid
	 */
	public static DataComboGrid getSourcesacqComboGrid(ISourceacqService s){
		// Unlike getSourcesacqItems, the label is the libellé alone without the number; keys are
		// Strings and the HashMap gives no order guarantee.
		List<Sourceacq> l=s.getSourceacq();
		Map<Object, String> m = new HashMap<Object, String>();
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			Sourceacq sourceacq = (Sourceacq) iterator.next();
			m.put(sourceacq.getSourceacq().toString(), sourceacq.getLibelle());	
		}
		
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * recupere les source en cumul avec aucun, pour exploitation par combo grid
	 * @param s
	 * @param msg
	 * @return DataComboGrid
	 * @see Parsae
	 */
	public static DataComboGrid getSourcesacqAvecAucunComboGrid(IParsaeService s,JsfResourceBundle msg){
		// Reads Parsae rows and keys each by its source number as a String, so several Parsae of
		// one source become one entry carrying the last libellé. The null LABEL_AUCUN entry comes
		// first.
		List<Parsae> l = s.getParsae();
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(null, (String) msg.get("LABEL_AUCUN"));
		for (Parsae p : l) {
			m.put(p.getSourceacq().getSourceacq().toString(), p.getSourceacq().getLibelle());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * recuperation des source de la sourceacq ayant id donné sous forme de combo grid. 
	 * si id est à -1 la liste est alors complète
	 * @param s
	 * @param msg
	 * @param sourceacq
	 * @return DataComboGrid
	 * @see Parsae
	 * @see #getSourceParsae(IParsaeService, JsfResourceBundle)
	 */
	public static DataComboGrid getSourceParsae(IParsaeService s,JsfResourceBundle msg, Integer sourceacq){
		List<Parsae> lp=null;
		// -1 selects every Parsae, any other value filters by that source; sourceacq is unboxed
		// for this comparison, so a null argument cannot be used.
		if(sourceacq==-1){
			lp=s.getParsae();
		}
		else{
			lp=s.getParsaeParSourceacq(sourceacq);
		}
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(null, (String) msg.get("LABEL_AUCUN"));
		for (Parsae p : lp) {
			String libelleSourceCombo=p.getLibelle();
			// Keys are Parsae entities, merged only when Parsae equals says so; labels are each
			// Parsae libellé, after the null LABEL_AUCUN entry.
			m.put(p, libelleSourceCombo);
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	
	/**
	 * recuperation de toutes les sources sous forme de combo grid
	 * @param s
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getSourceParsae(IParsaeService s,JsfResourceBundle msg){
		// Same result as the three-argument overload called with -1: every Parsae keyed by entity
		// after the null LABEL_AUCUN entry.
		List<Parsae> lp=s.getParsae();
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(null, (String) msg.get("LABEL_AUCUN"));
		for (Parsae p : lp) {
			String libelleSourceCombo=p.getLibelle();
			m.put(p, libelleSourceCombo);
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * recuperation des source d'une sourceacq donnée sous forme de combo grid
	 * @param s
	 * @param sourceacq
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getSourceParsaeParSourceacq(IParsaeService s, Integer sourceacq, JsfResourceBundle msg){
		// Same as getSourceParsae with a given source, without the -1 shortcut.
		List<Parsae> lp=s.getParsaeParSourceacq(sourceacq);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(null, (String) msg.get("LABEL_AUCUN"));
		for (Parsae p : lp) {
			String libelleSourceCombo=p.getLibelle();
			m.put(p, libelleSourceCombo);
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * recuperation des particularités de cout fixe d'une structure dont l'id est donné, en combo grid
	 * @param s
	 * @param msg
	 * @param etId
	 * @return DataComboGrid
	 * @see Parcoutfixe
	 */
	public static DataComboGrid getParCoutFixeLibelle(ICoutfixeService s, JsfResourceBundle msg, Integer etId){
		List<Parcoutfixe> lpcf=s.getParcoutfixeOrderBy(etId,"famille.libelle asc");
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		// The null LABEL_AUCUN entry is added only when there is nothing to list, unlike the
		// source combos above, where it always comes first.
		if(lpcf==null || lpcf.size()==0){
			m.put(null, (String) msg.get("LABEL_AUCUN"));
		}
		else{
			StringBuilder lib=new StringBuilder();
			String libPcf=null;
			String libFam=null;
			// Entries follow the "famille.libelle asc" order passed to the service; for a
			// particularity "Petit dejeuner" in family "Repas" the label is "Petit dejeuner
			// (Repas)", keyed by the Parcoutfixe entity.
			for (Parcoutfixe pcf : lpcf) {
				libPcf=pcf.getLibelle();
				libFam=pcf.getFamille().getLibelle();
				lib.append(libPcf).append(" (").append(libFam).append(")");
				m.put(pcf, lib.toString());
				// The StringBuilder is shared across iterations; resetting its length to 0 keeps
				// each label from being appended to the previous one.
				lib.setLength(0); 
			}
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * retourne la liste des profils utilisateurs dans une combogrid
	 * @param service
	 * @return DataComboGrid
	 * @see Profil
	 */
	public static DataComboGrid getComboProfil(IProfilService service) {
		// Keys are profil ids as Strings; the HashMap gives no order guarantee.
		List<Profil> profils = service.getProfils();
		Map<Object, String> m = new HashMap<Object, String>();
		for (Iterator<Profil> iterator = profils.iterator(); iterator.hasNext();) {
			Profil p = iterator.next();
			m.put(p.getProfil().toString(), p.getLibelle());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}

	/**
	 * Retourne un DataCombogrid des niveaux 1.
	 * @param service
	 * @return DataComboGrid
	 * @see INiveauxService#getNiveaux1()
	 */
	public static DataComboGrid getNiveaux1Combo(INiveauxService service) {

		// The service returns a Set, and entries go into a HashMap, so no order is guaranteed;
		// each Hierarchique cle is stored as a String after the null AUCUNE entry.
		Set<Hierarchique> h = service.getNiveaux1();
		Map<Object, String> m = new HashMap<Object, String>();
		m.put(null, AUCUNE);
		// Remplissage de la combogrid
		for (Iterator iterator = h.iterator(); iterator.hasNext();) {
			Hierarchique hierarchique = (Hierarchique) iterator.next();
			m.put(hierarchique.getCle().toString(), hierarchique.getLibelle());
		}

		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}

	/**
	 * Retourne un DataCombogrid des niveaux 1 d'une source
	 *
	 * @param service
	 * @param msg
	 * @param source
	 * @return DataComboGrid
	 * @see INiveauxService#getNiveau1ParSourceacq(Integer)
	 */
	public static DataComboGrid getNiveaux1ComboParSource(INiveauxService service,
			JsfResourceBundle msg, Integer source) {
		Map<Object, String> m = new HashMap<Object, String>();
		Set<Niveau1> niveaux1 = service.getNiveau1ParSourceacq(source);
		// The null entry uses the LABEL_AUCUN_AUCUNE bundle text, while getNiveaux1Combo uses the
		// fixed AUCUNE text.
		m.put(null, (String) msg.get("LABEL_AUCUN_AUCUNE"));
		for (Niveau1 niv1 : niveaux1) {
			// le niveau de clé "001" n'est pas proposé
			if(niv1.getCle().equals("001")){
				continue;
			}
				// The "001" test uses equals with a String, so only a cle equal to that String is
				// skipped; kept keys are stored through toString.
				m.put(niv1.getCle().toString(), niv1.getLibelle());
		}
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * dictionnaire des champs possibles du formulaire renommage de champs de base
	 * analyseur.<br>
	 * ou <br>le dictionnaire des champs possible pour la configuration des ateliers de recherches
	 * @param msg
	 * @param typeAppel 
	 * @param mode
	 *            entier correspond au mode [Données internes], [Données
	 *            externes] ou [Base cumulée]
	 * @return List<SelectItem>
	 * @see #getChampsBaseAnalyseurInterne(JsfResourceBundle, int)
	 * @see #getChampsBaseAnalyseurExterne(JsfResourceBundle)
	 */
	public static List<SelectItem> getChampsBaseAnalyseur(JsfResourceBundle msg,
			int typeAppel,int mode) {
		
		List<SelectItem> champs=null;
		
		// Modes 0, 1 and 2 select the internal, external and cumulative field lists; any other
		// mode returns null, so callers must check the result. typeAppel goes only to the modes
		// that use it.
		switch (mode) {
		case 0:champs = getChampsBaseAnalyseurInterne(msg,typeAppel);
			break;
		case 1:champs = getChampsBaseAnalyseurExterne(msg);
			break;
		case 2:champs = getChampsBaseAnalyseurBaseCumulee(msg, typeAppel);
			break;

		default:
			break;
		}
		return champs;
	}
	
	/**
	 * liste pour les champs modifiables en mode Base Analyseur Interne
	 * @param msg
	 * @param typeAppel
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getChampsBaseAnalyseurInterne(JsfResourceBundle msg, int typeAppel){
		// Values are property paths such as "abonnes.nom" and labels come from ID_LIB_ keys; the
		// order of the adds is the order of the list.
		List<SelectItem> champs = new ArrayList<SelectItem>();			
		champs.add(new SelectItem("abonnes.nom", (String) msg.get("ID_LIB_abonnes_nom")));
		champs.add(new SelectItem("abonnes.prenom", (String) msg.get("ID_LIB_abonnes_prenom")));
		champs.add(new SelectItem("abonnes.bat", (String) msg.get("ID_LIB_abonnes_bat")));
		champs.add(new SelectItem("abonnes.etage", (String) msg.get("ID_LIB_abonnes_etage")));
		champs.add(new SelectItem("abonnes.bureau", (String) msg.get("ID_LIB_abonnes_bureau")));
		champs.add(new SelectItem("abonnes.numsec", (String) msg.get("ID_LIB_abonnes_numsec")));
		champs.add(new SelectItem("abonnes.numpart", (String) msg.get("ID_LIB_abonnes_numpart")));
		champs.add(new SelectItem("abonnes.codecompl", (String) msg.get("ID_LIB_abonnes_codecompl")));			
		champs.add(new SelectItem("abonnes.attribut", (String) msg.get("ID_LIB_abonnes_attribut")));
		champs.add(new SelectItem("abonnes.attributmessage", (String) msg.get("ID_LIB_abonnes_attributmessage")));
		champs.add(new SelectItem("abonnes.notes", (String) msg.get("ID_LIB_abonnes_notes")));
		champs.add(new SelectItem("abonnes.email", (String) msg.get("ID_LIB_abonnes_email")));
		champs.add(new SelectItem("libelleTypeAbonne", (String) msg.get("ID_LIB_libelleTypeAbonne")));
		champs.add(new SelectItem("abonnes.libre1", (String) msg.get("ID_LIB_abonnes_libre1")));
		champs.add(new SelectItem("abonnes.libre2", (String) msg.get("ID_LIB_abonnes_libre2")));
		champs.add(new SelectItem("abonnes.libre3", (String) msg.get("ID_LIB_abonnes_libre3")));
		champs.add(new SelectItem("abonnes.libre4", (String) msg.get("ID_LIB_abonnes_libre4")));
		champs.add(new SelectItem("abonnes.libre5", (String) msg.get("ID_LIB_abonnes_libre5")));
		champs.add(new SelectItem("abonnes.libre6", (String) msg.get("ID_LIB_abonnes_libre6")));
		champs.add(new SelectItem("abonnes.libre7", (String) msg.get("ID_LIB_abonnes_libre7")));
		champs.add(new SelectItem("abonnes.libre8", (String) msg.get("ID_LIB_abonnes_libre8")));
		champs.add(new SelectItem("abonnes.message1", (String) msg.get("ID_LIB_abonnes_message1")));
		champs.add(new SelectItem("abonnes.message2", (String) msg.get("ID_LIB_abonnes_message2")));
		champs.add(new SelectItem("abonnes.clemessagerie", (String) msg.get("ID_LIB_abonnes_clemessagerie")));
		champs.add(new SelectItem("abonnes.attache", (String) msg.get("ID_LIB_abonnes_attache")));
		champs.add(new SelectItem("abonnes.gsm1", (String) msg.get("ID_LIB_abonnes_gsm1")));
		champs.add(new SelectItem("abonnes.gsm2", (String) msg.get("ID_LIB_abonnes_gsm2")));
		champs.add(new SelectItem("abonnes.gsm3", (String) msg.get("ID_LIB_abonnes_gsm3")));
		
		// Ajout des champs "libelle.." des champs abonnes.id..
		champs.add(new SelectItem("libelleIdGenre", (String) msg.get("ID_LIB_libelleIdGenre")));
		champs.add(new SelectItem("libelleIdFonction", (String) msg.get("ID_LIB_libelleIdFonction")));
		champs.add(new SelectItem("libelleIdFrais", (String) msg
				.get("ID_LIB_libelleIdFrais")));
		champs.add(new SelectItem("libelleIdSite", (String) msg
				.get("ID_LIB_libelleIdSite")));
		champs.add(new SelectItem("libelleIdLangue", (String) msg
				.get("ID_LIB_libelleIdLangue")));
		champs.add(new SelectItem("libelleIdniv1", (String) msg
				.get("ID_LIB_libelleIdniv1")));
		champs.add(new SelectItem("libelleIdniv2", (String) msg
				.get("ID_LIB_libelleIdniv2")));
		champs.add(new SelectItem("libelleIdniv3", (String) msg
				.get("ID_LIB_libelleIdniv3")));
		champs.add(new SelectItem("libelleIdniv4", (String) msg
				.get("ID_LIB_libelleIdniv4")));
		champs.add(new SelectItem("libelleIdniv5", (String) msg
				.get("ID_LIB_libelleIdniv5")));
		champs.add(new SelectItem("libelleIdniv6", (String) msg
				.get("ID_LIB_libelleIdniv6")));
		champs.add(new SelectItem("libelleIdniv7", (String) msg
				.get("ID_LIB_libelleIdniv7")));
		champs.add(new SelectItem("libelleIdniv8", (String) msg
				.get("ID_LIB_libelleIdniv8")));
		champs.add(new SelectItem("libelleIdniv9", (String) msg
				.get("ID_LIB_libelleIdniv9")));
		// Ajout Bouton btnTicBrut :  Edition de ticket généré par l'analyseur
		Motpasse user = RequestAnalyser.getUserLogin();
		// Reads the logged-in user from RequestAnalyser, so this method needs a logged-in user
		// whose profil is set.
		boolean isDroitInstallateur = user.getProfil().isProfilInstallateur();
		// The second right is the result of AlgoUtil.xor on the profile's fonction value and
		// 32768L; btnTicBrut is listed when either this or the installer flag is true.
		boolean isDroitModifLicence = AlgoUtil.xor(user.getProfil().getFonction(), 32768L);
		
		if(isDroitInstallateur || isDroitModifLicence){
			champs.add(new SelectItem("btnTicBrut", (String) msg.get("ID_LIB_btnTicBrut")));// Edition du tik brut
		}
		/** Numéro du composé */
		if (typeAppel == 1) {
			// typeAppel 1 gives ncomp the ID_LIB_ncompE label; typeAppel 2 gives that label to
			// postetic instead, while ncomp keeps ID_LIB_ncomp. Each of the two fields is added
			// exactly once whatever typeAppel is.
			champs.add(new SelectItem("ncomp", (String) msg
					.get("ID_LIB_ncompE")));
		} else {
			champs.add(new SelectItem("ncomp", (String) msg
					.get("ID_LIB_ncomp")));
		}
		if (typeAppel == 2) {
			champs.add(new SelectItem("postetic", (String) msg
					.get("ID_LIB_ncompE")));
		} else {
			champs.add(new SelectItem("postetic", (String) msg
					.get("ID_LIB_postetic")));
		}
		// The call record fields start here; their order matches the external list only in part,
		// so each of the three lists must be edited on its own.
		champs.add(new SelectItem("ligne", (String) msg.get("ID_LIB_ligne")));
		champs.add(new SelectItem("date1", (String) msg.get("ID_LIB_date1")));
		// Autres
		champs.add(new SelectItem("joker1", (String) msg
				.get("ID_LIB_joker1")));
		champs.add(new SelectItem("joker2", (String) msg
				.get("ID_LIB_joker2")));
		champs.add(new SelectItem("joker3", (String) msg
				.get("ID_LIB_joker3")));
		champs.add(new SelectItem("joker4", (String) msg
				.get("ID_LIB_joker4")));
		champs.add(new SelectItem("joker5", (String) msg
				.get("ID_LIB_joker5")));
		champs.add(new SelectItem("joker6", (String) msg
				.get("ID_LIB_joker6")));
		champs.add(new SelectItem("joker7", (String) msg
				.get("ID_LIB_joker7")));
		champs.add(new SelectItem("joker8", (String) msg
				.get("ID_LIB_joker8")));			
		
		champs.add(new SelectItem("conversationFormate", (String) msg
				.get("ID_LIB_conversationFormate")));
		champs.add(new SelectItem("coutFormate", (String) msg
				.get("ID_LIB_coutFormate")));			
		champs.add(new SelectItem("pobtenu", (String) msg.get("ID_LIB_pobtenu")));	
		
		champs.add(new SelectItem("typeappel", (String) msg.get("ID_LIB_typeappel")));
		champs.add(new SelectItem("typedemande", (String) msg.get("ID_LIB_typedemande")));
		champs.add(new SelectItem("modeappel", (String) msg.get("ID_LIB_modeappel")));
		
		champs.add(new SelectItem("libelleOperateur", (String) msg.get("ID_LIB_libelleOperateur")));
		champs.add(new SelectItem("sonnerieFormate", (String) msg.get("ID_LIB_sonnerie")));
		champs.add(new SelectItem("numsite", (String) msg.get("ID_LIB_numsite")));
		champs.add(new SelectItem("gardeFormate", (String) msg.get("ID_LIB_garde")));
		champs.add(new SelectItem("taxes", (String) msg.get("ID_LIB_taxes")));
		champs.add(new SelectItem("codeaffaire", (String) msg.get("ID_LIB_codeaffaire")));
		champs.add(new SelectItem("liberation", (String) msg.get("ID_LIB_liberation")));
		champs.add(new SelectItem("phase", (String) msg.get("ID_LIB_phase")));
		
		champs.add(new SelectItem("numsitees", (String) msg.get("ID_LIB_numsitees")));
		champs.add(new SelectItem("pappele", (String) msg.get("ID_LIB_pappele")));
		champs.add(new SelectItem("destination", (String) msg.get("ID_LIB_destination")));
		champs.add(new SelectItem("privee", (String) msg.get("ID_LIB_privee")));
		
		// sourceacq.libelle is the last field in all three field lists of this family.
		champs.add(new SelectItem("sourceacq.libelle", (String) msg.get("ID_LIB_sourceacq_libelle")));
		return champs;
	}
	
	/**
	 * liste pour les champs modifiables en mode Base Analyseur Externe
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getChampsBaseAnalyseurExterne(JsfResourceBundle msg){
		// External mode adds adresse and etype and leaves out bat, etage, bureau,
		// libelleTypeAbonne, gsm and niveau fields; btnTicBrut is added here without the rights
		// test done in the internal list.
		List<SelectItem> champs = new ArrayList<SelectItem>();
		champs.add(new SelectItem("abonnes.adresse", (String) msg
				.get("ID_LIB_abonnes_adresse")));
		champs.add(new SelectItem("abonnes.etype", (String) msg
				.get("ID_LIB_abonnes_etype")));
		
		champs.add(new SelectItem("abonnes.nom", (String) msg
				.get("ID_LIB_abonnes_nom")));
		champs.add(new SelectItem("abonnes.prenom", (String) msg
				.get("ID_LIB_abonnes_prenom")));
		
		
		champs.add(new SelectItem("abonnes.numsec", (String) msg
				.get("ID_LIB_abonnes_numsec")));
		champs.add(new SelectItem("abonnes.numpart", (String) msg
				.get("ID_LIB_abonnes_numpart")));
		champs.add(new SelectItem("abonnes.codecompl", (String) msg
				.get("ID_LIB_abonnes_codecompl")));
		champs.add(new SelectItem("abonnes.attribut", (String) msg
				.get("ID_LIB_abonnes_attribut")));
		champs.add(new SelectItem("abonnes.attributmessage", (String) msg
				.get("ID_LIB_abonnes_attributmessage")));
		champs.add(new SelectItem("abonnes.notes", (String) msg
				.get("ID_LIB_abonnes_notes")));
		champs.add(new SelectItem("abonnes.email", (String) msg
				.get("ID_LIB_abonnes_email")));
		champs.add(new SelectItem("abonnes.libre1", (String) msg
				.get("ID_LIB_abonnes_libre1")));
		champs.add(new SelectItem("abonnes.libre2", (String) msg
				.get("ID_LIB_abonnes_libre2")));
		champs.add(new SelectItem("abonnes.libre3", (String) msg
				.get("ID_LIB_abonnes_libre3")));
		champs.add(new SelectItem("abonnes.libre4", (String) msg
				.get("ID_LIB_abonnes_libre4")));
		champs.add(new SelectItem("abonnes.libre5", (String) msg
				.get("ID_LIB_abonnes_libre5")));
		champs.add(new SelectItem("abonnes.libre6", (String) msg
				.get("ID_LIB_abonnes_libre6")));
		champs.add(new SelectItem("abonnes.libre7", (String) msg
				.get("ID_LIB_abonnes_libre7")));
		champs.add(new SelectItem("abonnes.libre8", (String) msg
				.get("ID_LIB_abonnes_libre8")));
		champs.add(new SelectItem("abonnes.message1", (String) msg
				.get("ID_LIB_abonnes_message1")));
		champs.add(new SelectItem("abonnes.message2", (String) msg
				.get("ID_LIB_abonnes_message2")));
		champs.add(new SelectItem("abonnes.clemessagerie", (String) msg
				.get("ID_LIB_abonnes_clemessagerie")));
		champs.add(new SelectItem("abonnes.attache", (String) msg
				.get("ID_LIB_abonnes_attache")));
		
		// Ajout Bouton btnTicBrut :  Edition de ticket généré par l'analyseur
		champs.add(new SelectItem("btnTicBrut", (String) msg
				.get("ID_LIB_btnTicBrut")));;// Edition du tik brut
		
		// Ajout des champs "libelle." des champs abonnes.id..
		champs.add(new SelectItem("libelleIdGenre", (String) msg
				.get("ID_LIB_libelleIdGenre")));
		champs.add(new SelectItem("libelleIdFonction", (String) msg
				.get("ID_LIB_libelleIdFonction")));
		champs.add(new SelectItem("libelleIdFrais", (String) msg
				.get("ID_LIB_libelleIdFrais")));
		champs.add(new SelectItem("libelleIdSite", (String) msg
				.get("ID_LIB_libelleIdSite")));
		champs.add(new SelectItem("libelleIdLangue", (String) msg
				.get("ID_LIB_libelleIdLangue")));

		/** Numéro du composé */
		
		champs.add(new SelectItem("abonnes.numcomp", (String) msg
					.get("ID_LIB_ncompE")));
		
		champs.add(new SelectItem("ligne", (String) msg.get("ID_LIB_ligne")));
		champs.add(new SelectItem("date1", (String) msg.get("ID_LIB_date1")));
		// Autres
		champs.add(new SelectItem("joker1", (String) msg
				.get("ID_LIB_joker1")));
		champs.add(new SelectItem("joker2", (String) msg
				.get("ID_LIB_joker2")));
		champs.add(new SelectItem("joker3", (String) msg
				.get("ID_LIB_joker3")));
		champs.add(new SelectItem("joker4", (String) msg
				.get("ID_LIB_joker4")));
		champs.add(new SelectItem("joker5", (String) msg
				.get("ID_LIB_joker5")));
		champs.add(new SelectItem("joker6", (String) msg
				.get("ID_LIB_joker6")));
		champs.add(new SelectItem("joker7", (String) msg
				.get("ID_LIB_joker7")));
		champs.add(new SelectItem("joker8", (String) msg
				.get("ID_LIB_joker8")));			
		
		champs.add(new SelectItem("conversationFormate", (String) msg
				.get("ID_LIB_conversationFormate")));
		champs.add(new SelectItem("coutFormate", (String) msg
				.get("ID_LIB_coutFormate")));			
		champs.add(new SelectItem("pobtenu", (String) msg.get("ID_LIB_pobtenu")));	
		
		champs.add(new SelectItem("typeappel", (String) msg.get("ID_LIB_typeappel")));
		champs.add(new SelectItem("typedemande", (String) msg.get("ID_LIB_typedemande")));
		champs.add(new SelectItem("modeappel", (String) msg.get("ID_LIB_modeappel")));
		
		champs.add(new SelectItem("sonnerieFormate", (String) msg.get("ID_LIB_sonnerie")));
		champs.add(new SelectItem("numsite", (String) msg.get("ID_LIB_numsite")));
		// Here the value is "garde", while the internal list uses "gardeFormate"; both use the
		// ID_LIB_garde label.
		champs.add(new SelectItem("garde", (String) msg.get("ID_LIB_garde")));
		champs.add(new SelectItem("taxes", (String) msg.get("ID_LIB_taxes")));
		champs.add(new SelectItem("codeaffaire", (String) msg.get("ID_LIB_codeaffaire")));
		champs.add(new SelectItem("liberation", (String) msg.get("ID_LIB_liberation")));
		champs.add(new SelectItem("phase", (String) msg.get("ID_LIB_phase")));
		
		champs.add(new SelectItem("numsitees", (String) msg.get("ID_LIB_numsitees")));
		champs.add(new SelectItem("pappele", (String) msg.get("ID_LIB_pappele")));
		champs.add(new SelectItem("destination", (String) msg.get("ID_LIB_destination")));
		champs.add(new SelectItem("privee", (String) msg.get("ID_LIB_privee")));
		
		champs.add(new SelectItem("sourceacq.libelle", (String) msg.get("ID_LIB_sourceacq_libelle")));

		return champs;
	}
	
	/**
	 * liste pour les champs modifiables en mode Base cumulée
	 * @param msg
	 * @param typeAppel
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getChampsBaseAnalyseurBaseCumulee(JsfResourceBundle msg, int typeAppel){
		// Keeps the subscriber and niveau fields of the internal list but replaces the call record
		// fields with summary ones: formatted date, conversation, cost, ringing, repondus and
		// ncom. There is no ncomp entry; typeAppel only changes the postetic label.
		List<SelectItem> champs = new ArrayList<SelectItem>();			
		champs.add(new SelectItem("abonnes.nom", (String) msg.get("ID_LIB_abonnes_nom")));
		champs.add(new SelectItem("abonnes.prenom", (String) msg.get("ID_LIB_abonnes_prenom")));
		champs.add(new SelectItem("abonnes.bat", (String) msg.get("ID_LIB_abonnes_bat")));
		champs.add(new SelectItem("abonnes.etage", (String) msg.get("ID_LIB_abonnes_etage")));
		champs.add(new SelectItem("abonnes.bureau", (String) msg.get("ID_LIB_abonnes_bureau")));
		champs.add(new SelectItem("abonnes.numsec", (String) msg.get("ID_LIB_abonnes_numsec")));
		champs.add(new SelectItem("abonnes.numpart", (String) msg.get("ID_LIB_abonnes_numpart")));
		champs.add(new SelectItem("abonnes.codecompl", (String) msg.get("ID_LIB_abonnes_codecompl")));			
		champs.add(new SelectItem("abonnes.attribut", (String) msg.get("ID_LIB_abonnes_attribut")));
		champs.add(new SelectItem("abonnes.attributmessage", (String) msg.get("ID_LIB_abonnes_attributmessage")));
		champs.add(new SelectItem("abonnes.notes", (String) msg.get("ID_LIB_abonnes_notes")));
		champs.add(new SelectItem("abonnes.email", (String) msg.get("ID_LIB_abonnes_email")));
		champs.add(new SelectItem("libelleTypeAbonne", (String) msg.get("ID_LIB_libelleTypeAbonne")));
		champs.add(new SelectItem("abonnes.libre1", (String) msg.get("ID_LIB_abonnes_libre1")));
		champs.add(new SelectItem("abonnes.libre2", (String) msg.get("ID_LIB_abonnes_libre2")));
		champs.add(new SelectItem("abonnes.libre3", (String) msg.get("ID_LIB_abonnes_libre3")));
		champs.add(new SelectItem("abonnes.libre4", (String) msg.get("ID_LIB_abonnes_libre4")));
		champs.add(new SelectItem("abonnes.libre5", (String) msg.get("ID_LIB_abonnes_libre5")));
		champs.add(new SelectItem("abonnes.libre6", (String) msg.get("ID_LIB_abonnes_libre6")));
		champs.add(new SelectItem("abonnes.libre7", (String) msg.get("ID_LIB_abonnes_libre7")));
		champs.add(new SelectItem("abonnes.libre8", (String) msg.get("ID_LIB_abonnes_libre8")));
		champs.add(new SelectItem("abonnes.message1", (String) msg.get("ID_LIB_abonnes_message1")));
		champs.add(new SelectItem("abonnes.message2", (String) msg.get("ID_LIB_abonnes_message2")));
		champs.add(new SelectItem("abonnes.clemessagerie", (String) msg.get("ID_LIB_abonnes_clemessagerie")));
		champs.add(new SelectItem("abonnes.attache", (String) msg.get("ID_LIB_abonnes_attache")));
		
		// Ajout des champs "libelle.." des champs abonnes.id..
		champs.add(new SelectItem("libelleIdGenre", (String) msg.get("ID_LIB_libelleIdGenre")));
		champs.add(new SelectItem("libelleIdFonction", (String) msg.get("ID_LIB_libelleIdFonction")));
		champs.add(new SelectItem("libelleIdFrais", (String) msg
				.get("ID_LIB_libelleIdFrais")));
		champs.add(new SelectItem("libelleIdSite", (String) msg
				.get("ID_LIB_libelleIdSite")));
		champs.add(new SelectItem("libelleIdLangue", (String) msg
				.get("ID_LIB_libelleIdLangue")));
		champs.add(new SelectItem("libelleIdniv1", (String) msg
				.get("ID_LIB_libelleIdniv1")));
		champs.add(new SelectItem("libelleIdniv2", (String) msg
				.get("ID_LIB_libelleIdniv2")));
		champs.add(new SelectItem("libelleIdniv3", (String) msg
				.get("ID_LIB_libelleIdniv3")));
		champs.add(new SelectItem("libelleIdniv4", (String) msg
				.get("ID_LIB_libelleIdniv4")));
		champs.add(new SelectItem("libelleIdniv5", (String) msg
				.get("ID_LIB_libelleIdniv5")));
		champs.add(new SelectItem("libelleIdniv6", (String) msg
				.get("ID_LIB_libelleIdniv6")));
		champs.add(new SelectItem("libelleIdniv7", (String) msg
				.get("ID_LIB_libelleIdniv7")));
		champs.add(new SelectItem("libelleIdniv8", (String) msg
				.get("ID_LIB_libelleIdniv8")));
		champs.add(new SelectItem("libelleIdniv9", (String) msg
				.get("ID_LIB_libelleIdniv9")));
		
		if (typeAppel == 2) {
			champs.add(new SelectItem("postetic", (String) msg
					.get("ID_LIB_ncompE")));
		} else {
			champs.add(new SelectItem("postetic", (String) msg
					.get("ID_LIB_postetic")));
		}
		
		// date1BcFormate takes the place of the date1 field used by the other two modes.
		champs.add(new SelectItem("date1BcFormate", (String) msg
				.get("ID_LIB_date1BcFormate")));
		
		champs.add(new SelectItem("conversationFormate", (String) msg
				.get("ID_LIB_conversationFormate")));
		champs.add(new SelectItem("coutFormate", (String) msg
				.get("ID_LIB_coutFormate")));			
		champs.add(new SelectItem("sonnerieFormate", (String) msg.get("ID_LIB_sonnerie")));
		champs.add(new SelectItem("repondus", (String) msg.get("ID_LIB_repondus")));
		champs.add(new SelectItem("ncom", (String) msg.get("ID_LIB_ncom")));
		
		champs.add(new SelectItem("sourceacq.libelle", (String) msg.get("ID_LIB_sourceacq_libelle")));
		return champs;
	}

	/**
	 * Retourne les types de l'annuaire sous forme d'items
	 * @param msg
	 * @return List<SelectItem>
	 * @see #getChampsAnnuaireInterne(JsfResourceBundle)
	 * @see #getChampsAnnuaireExterne(JsfResourceBundle)
	 * @see #getChampsAnnuaireFrais(JsfResourceBundle)
	 */
	public static List<SelectItem> getAnnuaireTypeItems(JsfResourceBundle msg) {
		// Three fixed String codes "0", "1" and "2" for internal, external and frais directories,
		// matching the three field-list methods in the @see tags.
		List<SelectItem> liste = new ArrayList<SelectItem>();
		liste.add(new SelectItem("0", (String) msg
				.get("PARAI_COLUMN_ANNUAIRE_INTERNE")));
		liste.add(new SelectItem("1", (String) msg
				.get("PARAI_COLUMN_ANNUAIRE_EXTERNE")));
		liste.add(new SelectItem("2",
				(String) msg.get("PARAI_COLUMN_ANNUAIRE_FRAIS")));
		return liste;
	}

	/**
	 * Renvoie une liste d'items correspondant aux champs d'un annuaire interne.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getChampsAnnuaireInterne(JsfResourceBundle msg) {
		// Values are bare field names without the "abonnes." prefix, while labels reuse the
		// ID_LIB_abonnes_ keys of the analyser lists; poste comes first.
		List<SelectItem> champs = new ArrayList<SelectItem>();
		
		champs.add(new SelectItem("poste", (String) msg.get("ID_LIB_abonnes_poste")));
		champs.add(new SelectItem("nom", (String) msg.get("ID_LIB_abonnes_nom")));
		champs.add(new SelectItem("prenom", (String) msg.get("ID_LIB_abonnes_prenom")));
		champs.add(new SelectItem("bat", (String) msg.get("ID_LIB_abonnes_bat")));
		champs.add(new SelectItem("etage", (String) msg.get("ID_LIB_abonnes_etage")));
		champs.add(new SelectItem("bureau", (String) msg.get("ID_LIB_abonnes_bureau")));
		champs.add(new SelectItem("numsec", (String) msg.get("ID_LIB_abonnes_numsec")));
		champs.add(new SelectItem("numpart", (String) msg.get("ID_LIB_abonnes_numpart")));
		champs.add(new SelectItem("codecompl", (String) msg.get("ID_LIB_abonnes_codecompl")));
		champs.add(new SelectItem("attribut", (String) msg.get("ID_LIB_abonnes_attribut")));
		champs.add(new SelectItem("attributmessage", (String) msg.get("ID_LIB_abonnes_attributmessage")));
		champs.add(new SelectItem("notes", (String) msg.get("ID_LIB_abonnes_notes")));
		champs.add(new SelectItem("email", (String) msg.get("ID_LIB_abonnes_email")));
		champs.add(new SelectItem("typeabonne", (String) msg.get("ID_LIB_abonnes_typeabonne")));
		champs.add(new SelectItem("libre1", (String) msg.get("ID_LIB_abonnes_libre1")));
		champs.add(new SelectItem("libre2", (String) msg.get("ID_LIB_abonnes_libre2")));
		champs.add(new SelectItem("libre3", (String) msg
				.get("ID_LIB_abonnes_libre3")));
		champs.add(new SelectItem("libre4", (String) msg
				.get("ID_LIB_abonnes_libre4")));
		champs.add(new SelectItem("libre5", (String) msg
				.get("ID_LIB_abonnes_libre5")));
		champs.add(new SelectItem("libre6", (String) msg
				.get("ID_LIB_abonnes_libre6")));
		champs.add(new SelectItem("libre7", (String) msg
				.get("ID_LIB_abonnes_libre7")));
		champs.add(new SelectItem("libre8", (String) msg
				.get("ID_LIB_abonnes_libre8")));
		champs.add(new SelectItem("message1", (String) msg
				.get("ID_LIB_abonnes_message1")));
		champs.add(new SelectItem("message2", (String) msg
				.get("ID_LIB_abonnes_message2")));
		champs.add(new SelectItem("clemessagerie", (String) msg
				.get("ID_LIB_abonnes_clemessagerie")));
		// The niveau, fonction, langue, frais, genre and site fields are listed as raw ids here,
		// while the analyser lists use their libelleId counterparts.
		champs.add(new SelectItem("idniv1", (String) msg.get("ID_LIB_abonnes_idniv1")));
		champs.add(new SelectItem("idniv2", (String) msg.get("ID_LIB_abonnes_idniv2")));
		champs.add(new SelectItem("idniv3", (String) msg.get("ID_LIB_abonnes_idniv3")));
		champs.add(new SelectItem("idniv4", (String) msg.get("ID_LIB_abonnes_idniv4")));
		champs.add(new SelectItem("idniv5", (String) msg.get("ID_LIB_abonnes_idniv5")));
		champs.add(new SelectItem("idniv6", (String) msg.get("ID_LIB_abonnes_idniv6")));
		champs.add(new SelectItem("idniv7", (String) msg.get("ID_LIB_abonnes_idniv7")));
		champs.add(new SelectItem("idniv8", (String) msg.get("ID_LIB_abonnes_idniv8")));
		champs.add(new SelectItem("idniv9", (String) msg.get("ID_LIB_abonnes_idniv9")));
		champs.add(new SelectItem("idfonction", (String) msg.get("ID_LIB_abonnes_idfonction")));
		champs.add(new SelectItem("idlangue", (String) msg.get("ID_LIB_abonnes_idlangue")));
		champs.add(new SelectItem("idfrais", (String) msg.get("ID_LIB_abonnes_idfrais")));
		champs.add(new SelectItem("idgenre", (String) msg.get("ID_LIB_abonnes_idgenre")));
		champs.add(new SelectItem("idsite", (String) msg.get("ID_LIB_abonnes_idsite")));
		champs.add(new SelectItem("cleinterne", (String) msg.get("ID_LIB_abonnes_cleinterne")));
		champs.add(new SelectItem("filtre", (String) msg.get("ID_LIB_abonnes_filtre")));
		champs.add(new SelectItem("attache", (String) msg.get("ID_LIB_abonnes_attache")));
		champs.add(new SelectItem("purgeautorisee", (String) msg.get("ID_LIB_abonnes_purgeautorisee")));
		champs.add(new SelectItem("gsm1", (String) msg.get("ID_LIB_abonnes_gsm1")));
		champs.add(new SelectItem("gsm2", (String) msg.get("ID_LIB_abonnes_gsm2")));
		champs.add(new SelectItem("gsm3", (String) msg.get("ID_LIB_abonnes_gsm3")));
		
		return champs;

	}

	/**
	 * Renvoie une liste d'items correspondant aux champs d'un annuaire externe.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getChampsAnnuaireExterne(JsfResourceBundle msg) {
		// External fields start with numcomp before poste and keep only idniv1 of the nine niveau
		// ids.
		List<SelectItem> champs = new ArrayList<SelectItem>();
		
		champs.add(new SelectItem("numcomp", (String) msg
				.get("ID_LIB_abonnes_numcomp")));
		champs.add(new SelectItem("poste", (String) msg.get("ID_LIB_abonnes_poste")));
		champs.add(new SelectItem("nom", (String) msg.get("ID_LIB_abonnes_nom")));
		champs.add(new SelectItem("prenom", (String) msg
				.get("ID_LIB_abonnes_prenom")));
		champs.add(new SelectItem("adresse", (String) msg
				.get("ID_LIB_abonnes_adresse")));
		champs.add(new SelectItem("etype", (String) msg
				.get("ID_LIB_abonnes_etype")));
		champs.add(new SelectItem("numpart", (String) msg
				.get("ID_LIB_abonnes_numpart")));
		champs.add(new SelectItem("codecompl", (String) msg
				.get("ID_LIB_abonnes_codecompl")));
		champs.add(new SelectItem("attribut", (String) msg
				.get("ID_LIB_abonnes_attribut")));
		champs.add(new SelectItem("attributmessage", (String) msg
				.get("ID_LIB_abonnes_attributmessage")));
		champs.add(new SelectItem("notes", (String) msg
				.get("ID_LIB_abonnes_notes")));
		champs.add(new SelectItem("email", (String) msg
				.get("ID_LIB_abonnes_email")));
		champs.add(new SelectItem("libre1", (String) msg
				.get("ID_LIB_abonnes_libre1")));
		champs.add(new SelectItem("libre2", (String) msg
				.get("ID_LIB_abonnes_libre2")));
		champs.add(new SelectItem("libre3", (String) msg
				.get("ID_LIB_abonnes_libre3")));
		champs.add(new SelectItem("libre4", (String) msg
				.get("ID_LIB_abonnes_libre4")));
		champs.add(new SelectItem("libre5", (String) msg
				.get("ID_LIB_abonnes_libre5")));
		champs.add(new SelectItem("libre6", (String) msg
				.get("ID_LIB_abonnes_libre6")));
		champs.add(new SelectItem("libre7", (String) msg
				.get("ID_LIB_abonnes_libre7")));
		champs.add(new SelectItem("libre8", (String) msg
				.get("ID_LIB_abonnes_libre8")));
		champs.add(new SelectItem("message1", (String) msg
				.get("ID_LIB_abonnes_message1")));
		champs.add(new SelectItem("message2", (String) msg
				.get("ID_LIB_abonnes_message2")));
		champs.add(new SelectItem("clemessagerie", (String) msg
				.get("ID_LIB_abonnes_clemessagerie")));

		champs.add(new SelectItem("idniv1", (String) msg
				.get("ID_LIB_abonnes_idniv1")));
		champs.add(new SelectItem("idfonction", (String) msg
				.get("ID_LIB_abonnes_idfonction")));
		champs.add(new SelectItem("idlangue", (String) msg
				.get("ID_LIB_abonnes_idlangue")));
		champs.add(new SelectItem("idfrais", (String) msg
				.get("ID_LIB_abonnes_idfrais")));
		champs.add(new SelectItem("idgenre", (String) msg
				.get("ID_LIB_abonnes_idgenre")));
		champs.add(new SelectItem("idsite", (String) msg
				.get("ID_LIB_abonnes_idsite")));
		champs.add(new SelectItem("cleinterne", (String) msg
				.get("ID_LIB_abonnes_cleinterne")));

		return champs;
	}

	/**
	 * Renvoie une liste d'items correspondant aux champs d'un annuaire frais.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getChampsAnnuaireFrais(JsfResourceBundle msg) {
		// Only four fields for a frais directory: article, libelle, cout and remise.
		List<SelectItem> champs = new ArrayList<SelectItem>();
		
		champs.add(new SelectItem("article", (String) msg
				.get("ID_LIB_abonnes_article")));
		champs.add(new SelectItem("libelle", (String) msg
				.get("ID_LIB_abonnes_libelle")));
		champs.add(new SelectItem("cout", (String) msg
				.get("ID_LIB_abonnes_cout")));
		champs.add(new SelectItem("remise", (String) msg
				.get("ID_LIB_abonnes_remise")));
		return champs;
	}

	/**
	 * Renvoie une liste d'items correspondant aux différents séparateur de champs d'annuaire.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getSeparateurChampsItems(JsfResourceBundle msg) {
		List<SelectItem> champs = new ArrayList<SelectItem>();
		// Each value is the decimal ASCII code of the separator in its label: "59" is ';', "9" is
		// tab, "44" is ',' and "32" is space.
		champs.add(new SelectItem("59", ";"));
		champs.add(new SelectItem("9", (String) msg
				.get("PARAI_SEPARATEUR_TABULATION")));
		champs.add(new SelectItem("44", ","));
		champs.add(new SelectItem("32", (String) msg
				.get("PARAI_SEPARATEUR_ESPACE")));
		return champs;
	}
	
	/**
	 * Renvoie une list d'items correspondant aux différents délimiteurs de champs d'annuaire.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getDelimiteurTexteItems(JsfResourceBundle msg) {
		List<SelectItem> champs = new ArrayList<SelectItem>();
		// Same code rule as the separators: "34" is the double quote and "39" the single quote,
		// while "-1", which is no character code, carries the no-delimiter label.
		champs.add(new SelectItem("-1", (String) msg
				.get("PARAI_DELIMITEUR_AUCUN")));
		champs.add(new SelectItem("34", "\""));
		champs.add(new SelectItem("39", "'"));
		return champs;
	}
	
	/**
	 * Renvoie une liste d'items correspondant aux types d'encodage.
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getEncodageItems() {
		List<SelectItem> champs = new ArrayList<SelectItem>();
		// Values are the literal names, so a consumer receives exactly "UTF8" or "ISO-8859-1".
		champs.add(new SelectItem("UTF8", "UTF8"));
		champs.add(new SelectItem("ISO-8859-1", "ISO-8859-1"));
		return champs;
	}
	
	/**
	 * Renvoie une liste d'items des différents codecs SIP par défaut.
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getCodecsSip() {
		// Fixed codec names with value equal to label, in the listed order.
		List<SelectItem> champs = new ArrayList<SelectItem>();
		champs.add(new SelectItem("G.711", "G.711"));
		champs.add(new SelectItem("G.719", "G.719"));
		champs.add(new SelectItem("G.722", "G.722"));
		champs.add(new SelectItem("G.722.1", "G.722.1"));
		champs.add(new SelectItem("G.722.2", "G.722.2"));
		champs.add(new SelectItem("G.723", "G.723"));
		champs.add(new SelectItem("G.723.1", "G.723.1"));
		champs.add(new SelectItem("G.726", "G.726"));
		champs.add(new SelectItem("G.727", "G.727"));
		champs.add(new SelectItem("G.728", "G.728"));
		champs.add(new SelectItem("G.729", "G.729"));
		champs.add(new SelectItem("G.729.1", "G.729.1"));
		return champs;
	}
	
	/**
	 * retourne les fréquences de facturation, incluant la fréquence aucune
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getFrequencesAvecAucunes(
			JsfResourceBundle msg) {
		// Wraps the map from getMapValueLibelleFrequenceTB as is, so the combo and the map always
		// hold the same codes.
		Map<Object, String> m = getMapValueLibelleFrequenceTB(msg);
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Retourne les associations de fréquences pour les valeurs sqls.
	 * @param msg
	 * @return Map<Object, String>
	 */
	public static Map<Object, String> getMapValueLibelleFrequenceTB(
			JsfResourceBundle msg) {
		// String codes in display order: "-1" none, "0" daily, "13" weekly, "10" monthly, "14"
		// two-monthly, "16" quarterly; LinkedHashMap keeps this order, so "13" precedes "10".
		Map<Object, String> m = new LinkedHashMap<Object, String>();

		m.put("-1", (String) msg.get("LABEL_AUCUNE"));
		m.put("0", (String) msg.get("FREQUENCE_QUOTIDIEN"));
		// On ne place pas les codes 1,2,3
		m
		.put(
				"13",
				(String) msg.get("FREQUENCE_HEBDOMADAIRE"));
		m.put("10",
				(String) msg.get("FREQUENCE_MENSUELLE"));
		m.put("14",
				(String) msg.get("FREQUENCE_BIMESTRIELLE"));
		m.put("16",
				(String) msg.get("FREQUENCE_TRIMESTRIELLE"));

		return m;
	}
	
	/**
	 * Retourne une combo des condition de l'atelier. ET / OU
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getAtelierConditionItems(JsfResourceBundle msg) {

		Map<Object, String> m = new LinkedHashMap<Object, String>();
		// Values are the literal words AND and OR with translated labels.
		m.put("AND", (String) msg.get("ATELIER_CONDITION_ET"));
		m.put("OR", (String) msg.get("ATELIER_CONDITION_OU"));
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}

	/**
	 * String codes map to operator symbols; insertion puts "7" NOT LIKE right after "2" LIKE, so
	 * the codes are not in numeric order.
	 */
	public static DataComboGrid getAtelierOperateurItems(JsfResourceBundle msg) {

		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put("0", "=");
		m.put("1", "<>");
		m.put("2", "LIKE");
		m.put("7", "NOT LIKE");
		m.put("3", ">");
		m.put("4", ">=");
		m.put("5", "<");
		m.put("6", "<=");
		m.put("8", "XOR");
		m.put("9", "CONTAINS");
		m.put("10", "NOT CONTAINS");

		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Liste des champs de l'annuaire.
	 * @param msg
	 * @param mode
	 * @return DataComboGrid
	 */
	public static DataComboGrid getAtelierChampsAnnuaire(JsfResourceBundle msg,int mode){
		
		
		// Mode 1 gives the external directory fields; 0, 2 and any other value fall back to the
		// internal ones.
		if(mode==0){
			return getAtelierChampsAnnuaireInterne(msg);
		}
		if(mode==1){
			return getAtelierChampsAnnuaireExterne(msg);
		}
		if(mode==2){
			return getAtelierChampsAnnuaireInterne(msg);
		}
		
		return getAtelierChampsAnnuaireInterne(msg);
	}
	
	/**
	 * retourne les champs de l'annuaire interne.
	 * @param msg
	 * @return DataComboGrid
	 */
	private static DataComboGrid getAtelierChampsAnnuaireInterne(JsfResourceBundle msg){
		
		// A subset of getChampsAnnuaireInterne's fields, without the id, cleinterne, purge and gsm
		// fields, and with filtre and attache placed before libre1.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put("poste", (String) msg.get("ID_LIB_abonnes_poste"));

		m.put("nom", (String) msg.get("ID_LIB_abonnes_nom"));
		m.put("prenom", (String) msg.get("ID_LIB_abonnes_prenom"));
		m.put("bat", (String) msg.get("ID_LIB_abonnes_bat"));
		m.put("etage", (String) msg.get("ID_LIB_abonnes_etage"));
		m.put("bureau", (String) msg.get("ID_LIB_abonnes_bureau"));
		m.put("numsec", (String) msg.get("ID_LIB_abonnes_numsec"));
		m.put("numpart", (String) msg.get("ID_LIB_abonnes_numpart"));
		m.put("codecompl", (String) msg.get("ID_LIB_abonnes_codecompl"));
		m.put("attribut", (String) msg.get("ID_LIB_abonnes_attribut"));
		m.put("attributmessage", (String) msg.get("ID_LIB_abonnes_attributmessage"));
		m.put("notes", (String) msg.get("ID_LIB_abonnes_notes"));
		m.put("email", (String) msg.get("ID_LIB_abonnes_email"));
		m.put("typeabonne", (String) msg.get("ID_LIB_abonnes_typeabonne"));
		m.put("filtre", (String) msg.get("ID_LIB_abonnes_filtre"));
		m.put("attache", (String) msg.get("ID_LIB_abonnes_attache"));
		m.put("libre1", (String) msg.get("ID_LIB_abonnes_libre1"));
		m.put("libre2", (String) msg.get("ID_LIB_abonnes_libre2"));
		m.put("libre3", (String) msg.get("ID_LIB_abonnes_libre3"));
		m.put("libre4", (String) msg.get("ID_LIB_abonnes_libre4"));
		m.put("libre5", (String) msg.get("ID_LIB_abonnes_libre5"));
		m.put("libre6", (String) msg.get("ID_LIB_abonnes_libre6"));
		m.put("libre7", (String) msg.get("ID_LIB_abonnes_libre7"));
		m.put("libre8", (String) msg.get("ID_LIB_abonnes_libre8"));
		m.put("message1", (String) msg.get("ID_LIB_abonnes_message1"));
		m.put("message2", (String) msg.get("ID_LIB_abonnes_message2"));
		m.put("clemessagerie", (String) msg.get("ID_LIB_abonnes_clemessagerie"));
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * Same fields as getChampsAnnuaireExterne up to clemessagerie, without its id and cleinterne
	 * fields.
	 */
	private static DataComboGrid getAtelierChampsAnnuaireExterne(JsfResourceBundle msg){
		
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put("numcomp", (String) msg.get("ID_LIB_abonnes_numcomp"));
		m.put("poste", (String) msg.get("ID_LIB_abonnes_poste"));
		m.put("nom", (String) msg.get("ID_LIB_abonnes_nom"));
		m.put("prenom", (String) msg.get("ID_LIB_abonnes_prenom"));
		m.put("adresse", (String) msg.get("ID_LIB_abonnes_adresse"));
		m.put("etype", (String) msg.get("ID_LIB_abonnes_etype"));
		m.put("numpart", (String) msg.get("ID_LIB_abonnes_numpart"));
		m.put("codecompl", (String) msg.get("ID_LIB_abonnes_codecompl"));
		m.put("attribut", (String) msg.get("ID_LIB_abonnes_attribut"));
		m.put("attributmessage", (String) msg.get("ID_LIB_abonnes_attributmessage"));
		m.put("notes", (String) msg.get("ID_LIB_abonnes_notes"));
		m.put("email", (String) msg.get("ID_LIB_abonnes_email"));
		m.put("libre1", (String) msg.get("ID_LIB_abonnes_libre1"));
		m.put("libre2", (String) msg.get("ID_LIB_abonnes_libre2"));
		m.put("libre3", (String) msg.get("ID_LIB_abonnes_libre3"));
		m.put("libre4", (String) msg.get("ID_LIB_abonnes_libre4"));
		m.put("libre5", (String) msg.get("ID_LIB_abonnes_libre5"));
		m.put("libre6", (String) msg.get("ID_LIB_abonnes_libre6"));
		m.put("libre7", (String) msg.get("ID_LIB_abonnes_libre7"));
		m.put("libre8", (String) msg.get("ID_LIB_abonnes_libre8"));
		m.put("message1", (String) msg.get("ID_LIB_abonnes_message1"));
		m.put("message2", (String) msg.get("ID_LIB_abonnes_message2"));
		m.put("clemessagerie", (String) msg.get("ID_LIB_abonnes_clemessagerie"));
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * retourne les champs génériques de la table source sous forme d'une combo grid.
	 * @param msg
	 * @param mode
	 * @return DataComboGrid
	 */
	public static DataComboGrid getAtelierChampsCommunicationItems(JsfResourceBundle msg, int mode) {
		// Modes 0 and 1 share the ticket fields, mode 2 gives the globaltic fields, and any other
		// mode returns null.
		if(mode==0 ||mode==1 ){
			return getAtelierChampsTicket(msg);	
		}
		else if(mode==2){
			return getAtelierChampsGlobaltic(msg);	
		}	
		return null;//source inconnue
	}
	
	/**
	 * retourne les champs possibles d'un ticket sous forme de combo grid
	 * @param msg
	 * @return DataComboGrid
	 */
	private static DataComboGrid getAtelierChampsTicket(JsfResourceBundle msg) {
		Map<Object, String> m = new LinkedHashMap<Object, String>();

		// Keys are raw column names such as "conversation" and "cout", where the analyser lists
		// use formatted properties; "sourceacqtic" carries the source number label.
		m.put("ncomp", (String) msg.get("ID_LIB_ncompEntrantSortant"));
		m.put("ligne", (String) msg.get("ID_LIB_ligne"));
		m.put("joker1", (String) msg.get("ID_LIB_joker1"));
		m.put("joker2", (String) msg.get("ID_LIB_joker2"));
		m.put("joker3", (String) msg.get("ID_LIB_joker3"));
		m.put("joker4", (String) msg.get("ID_LIB_joker4"));
		m.put("joker5", (String) msg.get("ID_LIB_joker5"));
		m.put("joker6", (String) msg.get("ID_LIB_joker6"));
		m.put("joker7", (String) msg.get("ID_LIB_joker7"));
		m.put("joker8", (String) msg.get("ID_LIB_joker8"));

		m.put("conversation", (String) msg.get("ID_LIB_conversation"));
		m.put("cout", (String) msg.get("ID_LIB_cout"));
		m.put("pobtenu", (String) msg.get("ID_LIB_pobtenu"));

		m.put("typeappel", (String) msg.get("ID_LIB_typeappel"));
		m.put("typedemande", (String) msg.get("ID_LIB_typedemande"));
		m.put("modeappel", (String) msg.get("ID_LIB_modeappel"));

		m.put("operateur", (String) msg.get("ID_LIB_operateur"));
		m.put("sonnerie", (String) msg.get("ID_LIB_sonnerie"));
		m.put("numsite", (String) msg.get("ID_LIB_numsite"));
		m.put("garde", (String) msg.get("ID_LIB_garde"));
		m.put("taxes", (String) msg.get("ID_LIB_taxes"));
		m.put("codeaffaire", (String) msg.get("ID_LIB_codeaffaire"));
		m.put("liberation", (String) msg.get("ID_LIB_liberation"));
		m.put("phase", (String) msg.get("ID_LIB_phase"));

		m.put("numsitees", (String) msg.get("ID_LIB_numsitees"));
		m.put("pappele", (String) msg.get("ID_LIB_pappele"));
		m.put("destination", (String) msg.get("ID_LIB_destination"));
		m.put("privee", (String) msg.get("ID_LIB_privee"));


		m.put("sourceacqtic", (String) msg.get("ID_LIB_sourceacq_numero"));
		
		m.put("trafic", (String) msg.get("ID_LIB_trafic"));
		
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	/**
	 * retourne les champs possibles d'un globaltic sous forme de combo grid
	 * @param msg
	 * @return DataComboGrid
	 */
	private static DataComboGrid getAtelierChampsGlobaltic(JsfResourceBundle msg) {
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		
		// The conversation label sits on the key "dur" here, while the ticket fields use
		// "conversation".
		m.put("dur", (String) msg.get("ID_LIB_conversation"));
		m.put("cout", (String) msg.get("ID_LIB_cout"));
		m.put("sonnerie", (String) msg.get("ID_LIB_sonnerie"));
		m.put("repondus", (String) msg.get("ID_LIB_repondus") );
		m.put("ncom", (String) msg.get("ID_LIB_ncom"));
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	
	/**
	 * Retourne un Liste de type SelectItems de la liste des ateliers ou des
	 * requetes de recherche enregistrées pour l'utilisateur en cours.
	 * @param atelierService
	 * @param msg
	 * @param mode
	 * @param tableau
	 * @return  List<SelectItem>
	 */
	public static List<SelectItem> getAtelierLibelleItems(
			IAtelierService atelierService, JsfResourceBundle msg, int mode, int tableau) {
		// Reads the logged-in user from RequestAnalyser and lists only that user's ateliers for
		// the given mode and tableau.
		List<SelectItem> l = new ArrayList<SelectItem>();
		// Récupération de la liste d'ateliers de l'utilisateur
		Motpasse user = RequestAnalyser.getUserLogin();
		List<Atelier> ateliers = atelierService.getAtelierParIdMotPasseEtMode1(user.getCompteur(), mode, tableau);
		// The "-1" no-request entry is always the first item.
		l.add(new SelectItem("-1",(String) msg.get("LABEL_AUCUNE_REQUETE")));
		// Le défaut est toujours en premier
		for (Atelier atelier : ateliers) {
			// The first pass adds only the first atelier whose defaut is 1 and stops; the second
			// adds those whose defaut is not 1. With A (0), B (1), C (0) the result is -1, B, A,
			// C. A second atelier with defaut 1 is added by neither pass.
			if (atelier.getDefaut().intValue() == 1) {
				String libelle = atelier.getLibelle();
				Integer id = atelier.getAtelier();
				l.add(new SelectItem(id.toString(), libelle));
				break;
			}
		}
		for (Atelier atelier : ateliers) {
			if (atelier.getDefaut().intValue() != 1) {
				String libelle = atelier.getLibelle();
				Integer id = atelier.getAtelier();
				l.add(new SelectItem(id.toString(), libelle));
			}
		}
		return l;
	}
	
	/**
	 * Renvoie une liste d'items correspondants aux différents type d'abonnés.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getTypesAbonnes(JsfResourceBundle msg) {

		// Ten types "0".."9", each labelled by TYPE_POSTE_ followed by the same digit.
		List<SelectItem> retour = new ArrayList<SelectItem>();

		retour.add(new SelectItem("0", (String) msg
				.get("TYPE_POSTE_0")));
		retour.add(new SelectItem("1", (String) msg
				.get("TYPE_POSTE_1")));
		retour.add(new SelectItem("2", (String) msg
				.get("TYPE_POSTE_2")));
		retour.add(new SelectItem("3", (String) msg
				.get("TYPE_POSTE_3")));
		retour.add(new SelectItem("4", (String) msg
				.get("TYPE_POSTE_4")));
		retour.add(new SelectItem("5", (String) msg
				.get("TYPE_POSTE_5")));
		retour.add(new SelectItem("6", (String) msg
				.get("TYPE_POSTE_6")));
		retour.add(new SelectItem("7", (String) msg
				.get("TYPE_POSTE_7")));
		retour.add(new SelectItem("8", (String) msg
				.get("TYPE_POSTE_8")));
		retour.add(new SelectItem("9", (String) msg
				.get("TYPE_POSTE_9")));

		return retour;
	}
	
	/**
	 * Renvoie une liste d'item correspndants aux filtres possibles.
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getFiltres(JsfResourceBundle msg) {
		// Codes 4 to 7 combine the single filters 1, 2 and 3, with their labels joined by " + ";
		// "7" shows SORTANTS + ENTRANTS + LOCAUX.
		List<SelectItem> retour = new ArrayList<SelectItem>();

		retour.add(new SelectItem("0",(String) msg.get("LABEL_AUCUN")));
		retour.add(new SelectItem("1",(String) msg.get("SORTANTS")));
		retour.add(new SelectItem("2",(String) msg.get("ENTRANTS")));
		retour.add(new SelectItem("3",(String) msg.get("LOCAUX")));
		retour.add(new SelectItem("4",(String) msg.get("SORTANTS")
				+" + "+(String) msg.get("ENTRANTS")));
		retour.add(new SelectItem("5",(String) msg.get("SORTANTS")
				+" + "+(String) msg.get("LOCAUX")));
		retour.add(new SelectItem("6",(String) msg.get("ENTRANTS")
				+" + "+(String) msg.get("LOCAUX")));
		retour.add(new SelectItem("7",(String) msg.get("SORTANTS")
				+" + "+(String) msg.get("ENTRANTS")+" + "+(String) msg.get("LOCAUX")));
		return retour;
	}

	/**
	 * Génére une liste d'items ayant comme valeur 1,0.
	 * @param msg doit contenir 
	 * <ul>
	 * <li> MESSAGE_COCHE
	 * <li> MESSAGE_NON_COCHE
	 * </ul>
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getOuiNon(JsfResourceBundle msg) {
		// Value "1" carries the checked text and "0" the unchecked text, checked first.
		List<SelectItem> retour = new ArrayList<SelectItem>();
		retour.add(new SelectItem("1", (String) msg
				.get("MESSAGE_COCHE")));
		retour.add(new SelectItem("0", (String) msg
				.get("MESSAGE_NON_COCHE")));
		return retour;
	}
	
	/**
	 * Fournit une liste DataComboGrid des majorations de chambres d'un établissement
	 * @param idEtab
	 * @param service
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getMajorationAvecDefautEtAucun(Integer idEtab, IMajorationService service, JsfResourceBundle msg) {
		// The service call leaves out the default majorations, and two Integer keys are added: -1
		// for none and 0 for the default. The HashMap gives no order guarantee, so these two need
		// not appear first.
		List<Majoration> l = service.getMajorationParEtabSansLesParDefaut(idEtab);
		Map<Object, String> m = new HashMap<Object, String>();
		m.put(-1,(String) msg.get("LABEL_AUCUNE"));
		m.put(0, (String) msg.get("CHAMBRE_MAJORATION_DEFAUT"));
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			Majoration majoration = (Majoration) iterator.next();
			m.put(majoration.getCompteur(), majoration.getLibmajoration());	
		}
		
		DataComboGrid d = new DataComboGrid(m);
		return d;
	}
	
	/**
	 * Fabrique la liste DataComboGrid des options de la combo des types de flux de la supervision de la téléphonie SIP.
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getDataComboTypeDeFluxSip(JsfResourceBundle msg){
		// Integer codes are inserted so that 5 and 6 follow 3, and 7 and 8 follow 4, grouping the
		// internal and external variants; the codes are not in numeric order.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(0, (String) msg.get("ID_SIP_FLUX_TOUS"));
		m.put(1, (String) msg.get("ID_SIP_FLUX_SORTANT"));
		m.put(2, (String) msg.get("ID_SIP_FLUX_ENTRANT"));
		m.put(3, (String) msg.get("ID_SIP_FLUX_INTERNE"));
		m.put(5, (String) msg.get("ID_SIP_FLUX_INTERNE_SORTANT"));
		m.put(6, (String) msg.get("ID_SIP_FLUX_INTERNE_ENTRANT"));
		m.put(4, (String) msg.get("ID_SIP_FLUX_EXTERNE"));
		m.put(7, (String) msg.get("ID_SIP_FLUX_EXTERNE_SORTANT"));
		m.put(8, (String) msg.get("ID_SIP_FLUX_EXTERNE_ENTRANT"));
		DataComboGrid r = new DataComboGrid(m);
		return r;
	}
	
	/**
	 * Fournit les définitons du cout fixes de la famille chambre.
	 * @param familleService
	 * @param msg
	 * @param etId
	 * @return DataComboGrid
	 */
	public static DataComboGrid getParcoutFixeFamilleChambre(IFamilleService familleService,  JsfResourceBundle msg, Integer etId){
		// The "-1" to-define entry is always present; particularities are added only when a
		// chambre family exists and its set is non-null, in that set's own order.
		Famille famille = familleService.getFamilleChambre(etId);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put("-1", (String) msg.get("LABEL_ADEFINIR"));
		if (famille != null) {
			Set<Parcoutfixe> lpcf = famille.getParCoutsFixe();
			if(lpcf==null){
			}else{
				for (Parcoutfixe pcf : lpcf) {
					m.put(pcf.getCompteur().toString(), pcf.getLibelle());
				}
			}
		}
		return new DataComboGrid(m);
	}
	
	/**
	 * Fournit la liste des familles.
	 * @param familleService
	 * @param msg
	 * @param etId
	 * @return DataComboGrid
	 */
	public static DataComboGrid getFamilles(IFamilleService familleService,  JsfResourceBundle msg, Integer etId){
		// Here the to-define entry uses a null key rather than "-1" as in
		// getParcoutFixeFamilleChambre, and family keys are compteur values as returned.
		List<Famille> familles = familleService.getFamille(etId);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(null, (String) msg.get("LABEL_ADEFINIR"));
		for (Famille famille : familles) {
			m.put(famille.getCompteur(), famille.getLibelle());
		}
		return new DataComboGrid(m);
	}
	
	/** 
	 * Fournit la liste des bouquets d'un établisemment.
	 * @param bouquetService
	 * @param msg
	 * @param etId
	 * @return DataComboGrid
	 */
	public static DataComboGrid getBouquets(IBouquetService bouquetService,  JsfResourceBundle msg, Integer etId){
		// Null LABEL_AUCUN entry first, then bouquets keyed by compteur in service order.
		List<Bouquet> bouquets = bouquetService.getBouquetParEtablissement(etId);
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		m.put(null, (String) msg.get("LABEL_AUCUN"));
		for (Bouquet bouquet : bouquets) {
			m.put(bouquet.getCompteur(), bouquet.getLibelle());
		}
		return new DataComboGrid(m);
	}
	
	/**
	 * Fournit les familles d'un établissement ayant des particularités de cout fixe.
	 * @param familleService
	 * @param etId
	 * @return List<SelectItem>
	 */	
	public static List<SelectItem> getFamillesUniquement(IFamilleService familleService, Integer etId){
		// No none entry: only the families the service returns, with compteur as a String value.
		List<Famille> familles = familleService.getFamilleUniquementAvecPartCoutFixe(etId);
		List<SelectItem> items = new ArrayList<SelectItem>();
		for (Famille famille : familles) {
			items.add(new SelectItem(famille.getCompteur().toString(), famille.getLibelle()));
		}
		return items;
	}
	
	/**
	 * retourne la liste des TVA possibles pour l'application.<br> 5,5% et 19,6%.
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getTVA(){
		// Values are double literals boxed to Double; labels are the same rates written with a
		// dot.
		List<SelectItem> items = new ArrayList<SelectItem>();
		items.add(new SelectItem(5.5, "5.5"));
		items.add(new SelectItem(19.6, "19.6"));
		return items;
	}
	
	//***********************************************************************************************//
	//*************************************COUTS FIXES***********************************************//
	//***********************************************************************************************//
	
	/**
	 * <p>retourne l'ensemble des fréquence de cout fixe (ROOM) possible affichable dans l'IHM</p>
	 * <p>Le libellé de chaque fréquence est le message de clé "ID_ROO_Frequence_" + i.
	 * Les fréquences de désactivation TV et wifi sont retirées de la liste.</p>
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getCoutsFixesFequences(JsfResourceBundle msg){
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		
		// i runs from 1 to NB_FREQUENCE_COUT_FIXE (5); any i equal to Coutfixe's TV or wifi
		// deactivation constant is skipped, so at most five entries remain, each keyed by Integer
		// i with the ID_ROO_Frequence_ label of that number.
		for (int i = 1; i <= NB_FREQUENCE_COUT_FIXE; i++) {
			if(i!=Coutfixe.FREQUENCE_TV_DESACTIVER.intValue() && i!=Coutfixe.FREQUENCE_WIFI_DESACTIVER.intValue()){
				String val=(String)msg.get("ID_ROO_Frequence_" + i);
				m.put(new Integer(i), val);
			}			
		}		
		return new DataComboGrid(m);
	}
	
	/**
	 * <p>retourne l'ensemble des fréquence de cout fixe (ROOM) pour l'écran des couts fixes</p>
	 * <p>Le libellé de chaque fréquence est le message de clé "ID_ROO_Frequence_" + i.</p>
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getCoutsFixesFequencesEcranCoutfixe(JsfResourceBundle msg){
		// Unlike getCoutsFixesFequences, no frequency is removed: all five codes 1..5 are returned
		// with Integer values.
		List<SelectItem> items = new ArrayList<SelectItem>();
		SelectItem item=null;
		
		for (int i = 1; i <= NB_FREQUENCE_COUT_FIXE; i++) {
			item=new SelectItem(Integer.valueOf(i), (String)msg.get("ID_ROO_Frequence_" + i));
			items.add(item);
		}
		
		return items;
	}
	
	/**
	 * retourne la liste des différents modes de paiement de la caisse (0, 1 et 2)
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getCaisseModePaiement(JsfResourceBundle msg){
		// Integer keys 0, 1 and 2, each appended to "ID_ROO_ModePaiement_" to form its label key.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			
			m.put(new Integer(0), (String)msg.get("ID_ROO_ModePaiement_" + 0));	
			m.put(new Integer(1), (String)msg.get("ID_ROO_ModePaiement_" + 1));	
			m.put(new Integer(2), (String)msg.get("ID_ROO_ModePaiement_" + 2));	
					
		return new DataComboGrid(m);
	}
	
	/**
	 * retourne la liste des différents modes de paiement de la caisse (0, 1 et 2)
	 * plus le mode compte établissement (9)
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getCaisseModePaiementTotale(JsfResourceBundle msg){
		// Same as getCaisseModePaiement plus key 9 for the establishment account.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			
			m.put(new Integer(0), (String)msg.get("ID_ROO_ModePaiement_" + 0));	
			m.put(new Integer(1), (String)msg.get("ID_ROO_ModePaiement_" + 1));	
			m.put(new Integer(2), (String)msg.get("ID_ROO_ModePaiement_" + 2));	
			m.put(new Integer(9), (String)msg.get("ID_ROO_ModePaiement_9"));	
					
		return new DataComboGrid(m);
	}
	/**
	 * retourne le mode de paiement compte établissement (9) de la caisse
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getCaisseModePaiementAvanceEtablissement(JsfResourceBundle msg){
		// Holds only key 9, the establishment account mode.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			
			m.put(new Integer(9), (String)msg.get("ID_ROO_ModePaiement_9"));	
					
		return new DataComboGrid(m);
	}
	
	public static DataComboGrid getCaisseMode1(JsfResourceBundle msg){
		// Integer codes 0, 1 and 2 for the validate, cancel and delete labels.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			
			m.put(new Integer(0), (String)msg.get("CHAMBRE_HISTORIQUE_MODE_VALIDER"));	
			m.put(new Integer(1), (String)msg.get("CHAMBRE_HISTORIQUE_MODE_ANNULER"));	
			m.put(new Integer(2), (String)msg.get("CHAMBRE_HISTORIQUE_MODE_SUPPRIMER"));	
					
		return new DataComboGrid(m);
	}
	
	
	public static DataComboGrid getVersionPabx(JsfResourceBundle msg){
		// Keys are Parsae version constants plus -1 for none; every label but the none one is
		// fixed text.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			m.put(new Integer(-1), (String)msg.get("LABEL_AUCUNE"));	
			m.put(Parsae.AASTRA_5000_5X, "AASTRA 5000 R5.x");	
			m.put(Parsae.AASTRA_5000_INF_5X, "AASTRA 5000 inf. R5.x");	
			m.put(Parsae.AASTRA_400, "AASTRA 400");
			m.put(Parsae.ALCATEL_OXE, "ALCATEL OXE");
			m.put(Parsae.AASTRA_FIAS, "AASTRA FIAS");
			m.put(Parsae.ALCATEL_OXO, "ALCATEL OXO");
					
		return new DataComboGrid(m);
	}
	
	public static DataComboGrid getTicspecData(JsfResourceBundle msg){
		// Integer codes are inserted in label order, not numeric order: 4 and 5 precede 1, and 18
		// follows 9. Only codes 0 and 9 use bundle texts.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			m.put(new Integer(0), (String)msg.get("LABEL_AUCUN"));	
			m.put(new Integer(4), "AASTRA 400");
			m.put(new Integer(5), "AASTRA 5000");
			m.put(new Integer(1), "ALCATEL OXO");
			m.put(new Integer(2), "ALCATEL OXE");
			m.put(new Integer(9), (String)msg.get("SCRIPT_ALCATEL_DELIMITE"));
			m.put(new Integer(18), "ALCATEL OXE DAT");
			m.put(new Integer(11),"AVAYA");
			m.put(new Integer(12), "AVAYA IP OFFICE");
			m.put(new Integer(3), "CISCO");
			m.put(new Integer(7), "ERICSSON MD EVOLUTION");
			m.put(new Integer(6), "MC65XX");
			m.put(new Integer(10), "MITEL");
			m.put(new Integer(8), "SIEMENS HIPATH 3000");
			m.put(new Integer(13), "SWYX 2011");
			m.put(new Integer(14), "SWYX 2013");
			m.put(new Integer(15), "UNIFY OPENSCAPE BUSINESS");
			m.put(new Integer(16), "ALCATEL OHL");
			m.put(new Integer(17), "ALCATEL AHL");
			m.put(new Integer(19), "AUDIOCODES SBC");
			m.put(new Integer(20), "AUDIOCODES MP");
		return new DataComboGrid(m);
	}
	
	
	
	public static DataComboGrid getProtocolesae(JsfResourceBundle msg){
		// -1 for none, then 0 and 1 for the two protocols with fixed labels.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			m.put(new Integer(-1), (String)msg.get("LABEL_AUCUNE"));	
			m.put(new Integer(0), "TCP/IP");	
			m.put(new Integer(1), "TELNET");	
		return new DataComboGrid(m);
	}
	

	/**
	 * retourne la liste des protocoles des frontales ROOM sous forme de combo grid
	 * @return DataComboGrid
	 * @see Frontoffice
	 */
	public static DataComboGrid getProtocoleFrontoffice(){
		// Keys are Frontoffice protocol constants with fixed labels.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			m.put(Frontoffice.PROTOCOLE_SIGEMS, "SIGEMS");	
			m.put(Frontoffice.PROTOCOLE_HL7_MLLP, "HL7 MLLP");	
		return new DataComboGrid(m);
	}
	
	/**
	 * retourne une combo grid contenant les protocoles des partenaires tv
	 * @return DataComboGrid
	 * @see Partv
	 */
	public static DataComboGrid getProtocolePartv(){
		// Keys are Partv protocol constants with fixed labels.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			m.put(Partv.PROTOCOLE_LOCATEL, "Locatel");
			m.put(Partv.PROTOCOLE_EONA, "EONA");
			m.put(Partv.PROTOCOLE_WISI, "WISI");	
		return new DataComboGrid(m);
	}
	
	/**
	 * retourne une combo grid contenant les protocoles des partenaires wifi.
	 * @return DataComboGrid
	 * @see Parwifi
	 */
	public static DataComboGrid getProtocoleParwifi(){
		// A single entry keyed by Parwifi.PROTOCOLE_UCOPIA.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			m.put(Parwifi.PROTOCOLE_UCOPIA, "UCOPIA");	
		return new DataComboGrid(m);
	}
	
	/**
	 * retourne les longueurs possible du num des compte tv possible.
	 * @return DataComboGrid
	 */
	public static DataComboGrid getAccountnumberTv(){
		// Integer keys 6, 8 and 9 with the same numbers as labels; 7 is not offered.
		Map<Object, String> m = new LinkedHashMap<Object, String>();
			m.put(6, "6");	
			m.put(8, "8");	
			m.put(9, "9");
		return new DataComboGrid(m);
	}
	
	/**
	 * retourne les modèles de facture possible sous forme de List<SelectItem>
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getFactureModele(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// Integer values 0, 1 and 2 with ID_ROO_FactureModele_ labels of the same number.
		items.add(new SelectItem(0, (String)msg.get("ID_ROO_FactureModele_0")));
		items.add(new SelectItem(1, (String)msg.get("ID_ROO_FactureModele_1")));
		items.add(new SelectItem(2, (String)msg.get("ID_ROO_FactureModele_2")));
		return items;
	}
	
	/**
	 * <p>retourne les types de fai disponibles sous forme de List<SelectItem> :
	 * le numéro de poste, et le numéro SDA si l'option SDA est active.</p>
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getFaiposte(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// Poste (1) is always offered; SDA (0) is added only when RequestAnalyser's general
		// settings have the SDA option, so the list may hold one item.
		items.add(new SelectItem(1, (String)msg.get("ID_LIB_abonnes_poste")));
		if(RequestAnalyser.getGeneral().isSDAOption()){
			items.add(new SelectItem(0, (String)msg.get("ID_ROO_Sda")));
		}		
		return items;
	}
	
	public static List<SelectItem> getEtablissementFrontoffice(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		items.add(new SelectItem(-1, (String)msg.get("LABEL_AUCUN")));
		// The service is taken from the Spring context by the bean name "frontofficeService"; a
		// null list returns only the "-1" item.
		IFrontofficeService frontofficeService = (IFrontofficeService) RequestAnalyser.getBeanFromSpringContext("frontofficeService");
		List<Frontoffice> fos = frontofficeService.getFrontoffice();
		
		String libFo=null;
		Etablissement etab=null;
		if(fos!=null){
			for (Frontoffice fo : fos) {
				// A frontoffice linked to at least one etablissement is shown disabled with the
				// first etablissement name in parentheses, e.g. "FO1(Hotel A)"; unlinked ones stay
				// selectable. "First" means first from the collection's iterator.
				if(fo.getEtablissements()!=null && fo.getEtablissements().size()>0){
					etab = fo.getEtablissements().iterator().next();
					libFo = fo.getLibelle()+"("+etab.getEtablissement()+")";
					SelectItem si= new SelectItem(fo.getCompteur(),libFo );
					si.setDisabled(true);
					items.add(si);//libellé suivi de l'établissement
				}
				else{
					items.add(new SelectItem(fo.getCompteur(),fo.getLibelle() ));
				}				
			}
		}
		else{
			return items;
		}
		return items;
	}
	
	public static List<SelectItem> getEtablissementPartv(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		items.add(new SelectItem(-1, (String)msg.get("LABEL_AUCUN")));
		// Same logic as getEtablissementFrontoffice for TV partners, through the "partvService"
		// bean.
		IPartvService partvService = (IPartvService) RequestAnalyser.getBeanFromSpringContext("partvService");
		List<Partv> fos = partvService.getPartv();
		
		String libFo=null;
		Etablissement etab=null;
		if(fos!=null){
			for (Partv fo : fos) {
				if(fo.getEtablissements()!=null && fo.getEtablissements().size()>0){
					etab = fo.getEtablissements().iterator().next();
					libFo = fo.getLibelle()+"("+etab.getEtablissement()+")";
					SelectItem si= new SelectItem(fo.getCompteur(),libFo );
					si.setDisabled(true);
					items.add(si);//libellé suivi de l'établissement
				}
				else{
					items.add(new SelectItem(fo.getCompteur(),fo.getLibelle() ));
				}				
			}
		}
		else{
			return items;
		}
		return items;
	}
	
	public static List<SelectItem> getEtablissementParwifi(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		items.add(new SelectItem(-1, (String)msg.get("LABEL_AUCUN")));
		// Same logic as getEtablissementFrontoffice for wifi partners, through the
		// "parwifiService" bean.
		IParwifiService parwifiService = (IParwifiService) RequestAnalyser.getBeanFromSpringContext("parwifiService");
		List<Parwifi> fos = parwifiService.getParwifi();
		
		String libFo=null;
		Etablissement etab=null;
		if(fos!=null){
			for (Parwifi fo : fos) {
				if(fo.getEtablissements()!=null && fo.getEtablissements().size()>0){
					etab = fo.getEtablissements().iterator().next();
					libFo = fo.getLibelle()+"("+etab.getEtablissement()+")";
					SelectItem si= new SelectItem(fo.getCompteur(),libFo );
					si.setDisabled(true);
					items.add(si);//libellé suivi de l'établissement
				}
				else{
					items.add(new SelectItem(fo.getCompteur(),fo.getLibelle() ));
				}				
			}
		}
		else{
			return items;
		}
		return items;
	}
	
	public static List<SelectItem> getPrepaiement(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// 0 none and 2 poste are always present; 1 SDA sits between them only with the SDA option.
		items.add(new SelectItem(0, (String)msg.get("LABEL_AUCUN")));
		if(RequestAnalyser.getGeneral().isSDAOption()){
			items.add(new SelectItem(1, (String)msg.get("ID_ROO_Sda")));
		}
		items.add(new SelectItem(2, (String)msg.get("ID_LIB_abonnes_poste")));
		return items;
	}
	
	public static List<SelectItem> getPasdedecimale(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// Integer values equal the number of decimals; labels for 1 and 2 prefix that count to the
		// singular or plural word.
		items.add(new SelectItem(0, (String)msg.get("AUCUNE_DECIMALE")));
		items.add(new SelectItem(1, "1" + " "+(String)msg.get("DECIMALE")));
		items.add(new SelectItem(2, "2" + " "+(String)msg.get("DECIMALES")));
		return items;
	}
	
	public static List<SelectItem> getModepaiementpardefaut(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// Same three codes and labels as getCaisseModePaiement, as SelectItems with Integer
		// values.
		items.add(new SelectItem(0, (String)msg.get("ID_ROO_ModePaiement_0")));
		items.add(new SelectItem(1, (String)msg.get("ID_ROO_ModePaiement_1")));
		items.add(new SelectItem(2, (String)msg.get("ID_ROO_ModePaiement_2")));
		return items;
	}
	
	public static List<SelectItem> getSdaFiltreItems(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// String codes "0" for released and "1" for assigned.
		items.add(new SelectItem("0", (String)msg.get("ID_ROO_SDA_LIBERE")));
		items.add(new SelectItem("1", (String)msg.get("ID_ROO_SDA_ATTRIBUE")));
		return items;
	}
	

	/**
	 * liste les genres de abonnés room sous forme de list<SelectItem>
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getAbonnesRoomGenreItems(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		String trad=null;
		try {
			// Keys ID_ROO_GR_1, ID_ROO_GR_2 ... up to 99 are tried in order; if msg.get throws,
			// the loop ends and the items already built are returned, so a gap in the numbering
			// hides every later genre.
			for (int i = 1; i <= 99; i++) {
				trad= (String)msg.get(new StringBuilder("ID_ROO_GR_").append(i));
				items.add(new SelectItem(String.valueOf(i), trad));
			}
		} catch (Exception e) {
			// arrêt au premier message introuvable
		}
		return items;
	}
	
	/**
	 * liste les langues d'abonnes possibles dans room sous forme de list<SelectItem>
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getAbonnesRoomLangueItems(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		String trad=null;
		try {
			for (int i = 1; i <= 99; i++) {
				trad= (String)msg.get(new StringBuilder("ID_ROO_LG_").append(i));
				items.add(new SelectItem(String.valueOf(i), trad));
			}
		} catch (Exception e) {
			// arrêt au premier message introuvable
		}
		// Same stop-at-first-failure rule as the genres, then a case-insensitive sort by label, so
		// values no longer follow numeric order.
		Collections.sort(items, new Comparator<SelectItem>() {
		    @Override
		    public int compare(SelectItem s1, SelectItem s2) {
		        return s1.getLabel().compareToIgnoreCase(s2.getLabel());
		    }
		});
		return items;
	}
	
	/**
	 * liste des DND possibles pour le abonnés room sous forme de list<SelectItem>
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getAbonnesRoomDndItems(JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		String trad=null;
		try {
			// Starts at 0, unlike the genres and langues, and uses Integer values.
			for (int i = 0; i <= 99; i++) {
				trad= (String)msg.get(new StringBuilder("ID_ROO_DND_").append(i));
				items.add(new SelectItem(i, trad));
			}
		} catch (Exception e) {
			// arrêt au premier message introuvable
		}
		return items;
	}
	
	/**
	 * liste des DOD possibles pour le abonnés room sous forme de list<SelectItem>, selon la version du PABX
	 * @param msg
	 * @param parsae
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getAbonnesRoomDodItems(JsfResourceBundle msg, Parsae parsae){
		// Message keys include the PABX version: version 3 tries ID_ROO_DOD_3_0, ID_ROO_DOD_3_1
		// ... and stops at the first key that fails.
		int versionPabx=parsae.getVersionpabx();
		List<SelectItem> items=new ArrayList<SelectItem>();
		String trad=null;
		try {
			for (int i = 0; i <= 99; i++) {
				trad= (String)msg.get(new StringBuilder("ID_ROO_DOD_"+versionPabx + "_").append(i));
				items.add(new SelectItem(i, trad));
			}
		} catch (Exception e) {
			// arrêt au premier message introuvable
		}
		return items;
	}
	
	/**
	 * recupere les l'etablissement de la session sous forme de liste d'items, pour un utilisateur donné
	 * @param etablissementService
	 * @param user
	 * @return List<SelectItem>
	 * @see Etablissement
	 * @see #getEtablissementItemsAvecOptionTous(IEtablissementService, Motpasse, JsfResourceBundle)
	 */
	public static List<SelectItem> getEtablissementItems(IEtablissementService etablissementService,Motpasse user, JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// With no etablissement a single "-1" none item is returned; otherwise the etablissements
		// follow in service order with no none entry.
		List<Etablissement> leta=etablissementService.getEtablissementParUser(user);
		if(leta==null || leta.size()==0){//aucun associé 
			items.add(new SelectItem("-1", (String)msg.get("LABEL_AUCUN")));
			return items;
		}
		for (Etablissement eta : leta) {
			items.add(new SelectItem(eta.getCompteur().toString(), eta.getEtablissement()));
		}
		
		return items;
	}
	
	
	/**
	 * recupere les l'etablissement de la session sous forme de liste d'items, pour un utilisateur donné, plus une option tous<br>
	 * L'option Tous ("-2") est ajoutée lorsque l'utilisateur possède plus d'un établissement.
	 * @param etablissementService
	 * @param user
	 * @return List<SelectItem>
	 * @see Etablissement
	 */
	public static List<SelectItem> getEtablissementItemsAvecOptionTous(IEtablissementService etablissementService,Motpasse user, JsfResourceBundle msg){
		List<SelectItem> items = new ArrayList<SelectItem>();
		List<Etablissement> leta = etablissementService.getEtablissementParUser(user);
		if (leta == null || leta.size() == 0) {// aucun associé
			items.add(new SelectItem("-1", (String) msg
					.get("LABEL_AUCUN")));
			return items;
		}
		// The "-2" all option, labelled PROTOCOLE_TOUS, is added only with more than one
		// etablissement and always precedes them.
		if (leta.size() > 1) {
			SelectItem si = new SelectItem("-2", (String) msg
					.get("PROTOCOLE_TOUS"));
			items.add(si);
		}
		for (Etablissement eta : leta) {
			items.add(new SelectItem(eta.getCompteur().toString(), eta
					.getEtablissement()));
		}

		return items;
	}
	
	public static List<SelectItem> getListFaisceaux(IDeffaisceauService service,Integer sourceacqSite, JsfResourceBundle msg) {
		// A "-1" TOUS entry first, then each faisceau number as a String value with its libellé.
		List<Deffaisceau> l = service.getDeffaisceauParSite(sourceacqSite);
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem tous = new SelectItem("-1", (String)msg.get("TOUS"));
		retour.add(tous);
		for (Iterator iter = l.iterator(); iter.hasNext();) {
			Deffaisceau d = (Deffaisceau) iter.next();
			SelectItem item = new SelectItem(d.getFaisceau() + "", d
					.getLibelle());
			retour.add(item);
		}
		return retour;
	}
	
	/**
	 * liste List<SelectItem> des périodes de facturation (Inventaires d'appels)
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getPeriodesFacturation(
			JsfResourceBundle msg) {
		List<SelectItem> retour = new ArrayList<SelectItem>();

		// Values are the FacturationController.Periodes objects themselves, not their numbers;
		// getFactureinterpardefautData gives the Integer form.
		retour.add(new SelectItem(FacturationController.Periodes.AUCUNE, (String) msg
				.get("LABEL_AUCUNE")));
		retour.add(new SelectItem(FacturationController.Periodes.TOUTES,
				(String) msg.get("ID_ROO_TT_PERIODE")));
		retour.add(new SelectItem(FacturationController.Periodes.SELON_DATES,
				(String) msg.get("ID_ROO_SELON_DATES")));
		retour.add(new SelectItem(FacturationController.Periodes.HIER,
				(String) msg.get("ID_ROO_HIER_INCLUS")));
		retour.add(new SelectItem(FacturationController.Periodes.MOIS_DERNIER,
				(String) msg.get("ID_ROO_MOIS_PRECEDENT")));

		return retour;
	}
	
	/**
	 * liste List<SelectItem> des valeurs des périodes de facturation (Inventaires d'appels)
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getFactureinterpardefautData(
			JsfResourceBundle msg) {
		List<SelectItem> retour = new ArrayList<SelectItem>();

		// Same five periods in the same order, but each value is Integer.valueOf of getValeur(),
		// so the list binds to a numeric property.
		retour.add(new SelectItem(Integer.valueOf(FacturationController.Periodes.AUCUNE.getValeur()), (String) msg
				.get("LABEL_AUCUNE")));
		retour.add(new SelectItem(Integer.valueOf(FacturationController.Periodes.TOUTES.getValeur()),
				(String) msg.get("ID_ROO_TT_PERIODE")));
		retour.add(new SelectItem(Integer.valueOf(FacturationController.Periodes.SELON_DATES.getValeur()),
				(String) msg.get("ID_ROO_SELON_DATES")));
		retour.add(new SelectItem(Integer.valueOf(FacturationController.Periodes.HIER.getValeur()),
				(String) msg.get("ID_ROO_HIER_INCLUS")));
		retour.add(new SelectItem(Integer.valueOf(FacturationController.Periodes.MOIS_DERNIER.getValeur()),
				(String) msg.get("ID_ROO_MOIS_PRECEDENT")));

		return retour;
	}
	
	/**
	 * Fournit la liste des types d'encodage 
	 * @param msg
	 * @return DataComboGrid
	 */
	public static DataComboGrid getEncodages(JsfResourceBundle msg){
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		boolean ok = true;
		int i = 0;

		// Reads ENCODAGE_0, ENCODAGE_1 ... until msg.get throws, storing each under Integer i; if
		// ENCODAGE_0 already fails, the map stays empty.
		while (ok) {
			try {

				String encodage = (String) msg.get("ENCODAGE_" + i);
				m.put(new Integer(i), encodage);

				i = i + 1;
			} catch (Exception e) {
				ok = false;
			}
		}
		return new DataComboGrid(m);
	}

	/**
	 * Fournit la liste des liens intersites.
	 * @param serviceIntersites
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getLiensItem(
			IIntersitesService serviceIntersites, JsfResourceBundle msg) {

		List<Intersites> l = serviceIntersites.getIntersites();
		List<SelectItem> retour = new ArrayList<SelectItem>();
		// The "-1" entry heads the list with the LABEL_AUCUN text; each link value is idlien as a
		// String.
		SelectItem tous = new SelectItem("-1", (String)msg.get("LABEL_AUCUN"));
		retour.add(tous);

		for (Iterator iter = l.iterator(); iter.hasNext();) {
			Intersites inter = (Intersites) iter.next();
			SelectItem item = new SelectItem(inter.getIdlien() + "", inter
					.getLibelle());
			retour.add(item);
		}
		return retour;
	}
	
	/**
	 * Fournit les parsip d'une source sous forme de liste d'items, précédés d'une option tous ("-1").
	 * @param serviceParsip
	 * @param sourceacq
	 * @param msg
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getParsipItem(IParsipService serviceParsip, Integer sourceacq,  JsfResourceBundle msg){
		List<Parsip> l = serviceParsip.getParsipParSourceacqId(sourceacq);
	
		List<SelectItem> retour=new ArrayList<SelectItem>();
		
		// The "-1" entry uses PROTOCOLE_TOUS; labels end with the compteur, so a parsip "Lyon"
		// with compteur 12 shows "Lyon-12".
		SelectItem tous=new SelectItem("-1", (String)msg.get("PROTOCOLE_TOUS"));
		retour.add(tous);
		
		for (Iterator iter = l.iterator(); iter.hasNext(); ) {
			Parsip p = (Parsip) iter.next();
			SelectItem item = new SelectItem(p.getCompteur()+"",p.getLibelle()+"-"+p.getCompteur());
			retour.add(item);
		}
		
		return retour;
	}
	
	/**
	 * renvoie la liste de tous les attributs possibles des abonnés sous forme de liste d'items
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getAttributs() {

		List<SelectItem> retour = new ArrayList<SelectItem>();

		// Fixed two-letter codes with value equal to label, in the listed order.
		retour.add(new SelectItem("LA","LA"));
		retour.add(new SelectItem("LO","LO"));
		retour.add(new SelectItem("LR","LR"));
		retour.add(new SelectItem("SA","SA"));
		retour.add(new SelectItem("SO","SO"));
		retour.add(new SelectItem("SR","SR"));
		retour.add(new SelectItem("IA","IA"));
		retour.add(new SelectItem("IO","IO"));
		retour.add(new SelectItem("IR","IR"));
		retour.add(new SelectItem("LV","LV"));
		
		return retour;
	}
	
	/**
	 * recupere les tranches d'entites IP sans trunk d'une source sous forme de liste d'items
	 * @param entiesipService
	 * @param msg
	 * @param sourceacq
	 * @return List<SelectItem>
	 * @see Entitesip
	 */
	public static List<SelectItem> getDataTrancheip(IEntitesipService entiesipService, JsfResourceBundle msg, int sourceacq){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// A "-1" LABEL_AUCUN entry first, then the source's entities without trunk; getDataTrunk
		// builds the same shape for those with trunk.
		List<Entitesip> ds=entiesipService.getEntitesipSansTrunkEtSourceacq(sourceacq);
		items.add(new SelectItem("-1",
				(String) msg.get("LABEL_AUCUN")));
		for (Entitesip d : ds) {
			items.add(new SelectItem(d.getCompteur().toString(), d.getLibelle()));
		}
		return items;
	}
	
	/**
	 * recupere les entites IP avec trunk d'une source sous forme de liste d'items
	 * @param entiesipService
	 * @param msg
	 * @param sourceacq
	 * @return List<SelectItem>
	 * @see Entitesip
	 */
	public static List<SelectItem> getDataTrunk(IEntitesipService entiesipService, JsfResourceBundle msg, int sourceacq){
		List<SelectItem> items=new ArrayList<SelectItem>();
		// Same shape as getDataTrancheip, fed by the query for entities with trunk.
		List<Entitesip> ds=entiesipService.getEntitesipAvecTrunkEtSourceacq(sourceacq);
		items.add(new SelectItem("-1",
				(String) msg.get("LABEL_AUCUN")));
		for (Entitesip d : ds) {
			items.add(new SelectItem(d.getCompteur().toString(), d.getLibelle()));
		}
		return items;
	}
	
	/**
	 * Fournit la liste des sites parsites possible en fonction d'un opérateur
	 * @param serviceParsite
	 * @param operateur
	 * @return List<SelectItem>
	 */
	public static List<SelectItem> getSitesParOperateurs(IParsiteService serviceParsite, Integer operateur) {
		// Same label format as getSitesItems, limited to the sites the service returns for the
		// operator.
		List<Parsite> l = serviceParsite.getParsiteParOperateur(operateur);
		ArrayList<SelectItem> sitesItems = new ArrayList<SelectItem>();

		for (Iterator<Parsite> iterator = l.iterator(); iterator.hasNext();) {
			Parsite parsite = iterator.next();
			
			String libelleSourceCombo=parsite.getSourceacq().getSourceacq() + "-" + parsite.getSourceacq().getLibelle()+"/"+parsite.getNumsite()+"-"+parsite.getLibelle();// Source-SiteSource
			SelectItem item = new SelectItem(parsite.getCompteur() + "",
					libelleSourceCombo);
			sitesItems.add(item);
		}
		return sitesItems;
	}
	
	
	
	
	
	public static DataComboGrid getSecuriteCnx(JsfResourceBundle msg){
		Map<Object, String> m = new LinkedHashMap<Object, String>();
		// Integer codes: 0 none, 1 STARTTLS, 2 SSL/TLS.
		m.put(0, (String) msg.get("LABEL_AUCUNE"));
		m.put(1, "STARTTLS");
		m.put(2, "SSL/TLS");
		DataComboGrid dataComboGrid = new DataComboGrid(m);
		return dataComboGrid;
	}
	
	public static List<SelectItem> getConnexionPPPListeData(JsfResourceBundle msg){
		List<SelectItem> pppData=new ArrayList<SelectItem>();
		// The first entry has an empty String value and the PERSONNALISE label; modem interfaces
		// follow only if the factory returns an instance and that instance returns a non-null
		// list. Every branch returns this same list.
		pppData.add(new SelectItem("",(String) msg.get("PERSONNALISE")));
		ICnxModem interfaceModem =CnxModemFactory.getInstanceCnxModem();
		if(interfaceModem!=null){
			List<String> intfs = interfaceModem.getInterfaceCnx();
			if(intfs!=null){
				for (String intf : intfs) {
					pppData.add(new SelectItem(intf, intf));
				}
				
				return pppData;
			}
			else{
				// Aucune interface trouvée.
				return pppData;
			}
		}
		else{
			// Aucune interface modem disponible.
			return pppData;
		}
	}
	
	public static List<SelectItem> getSiteAnnuaireItem(IAnnexesService serviceAnnexe, Integer idSource,  JsfResourceBundle msg){
		List<SelectItem> items=new ArrayList<SelectItem>();
		items.add(new SelectItem("-1", (String)msg.get("LABEL_AUCUN")));
		// A null idSource returns only the "-1" none entry without calling the service.
		if(idSource!=null){
			List<Site> ds=serviceAnnexe.getSites(idSource);
			for (Site s : ds) {
				items.add(new SelectItem(s.getIdcle().toString(), s.getLibelle()));
			}
			return items;
		}
		else{
			return items;
		}
	}
	
	public static List<SelectItem> getProfilEmailReadWriteItems(JsfResourceBundle msg){
		List<SelectItem> items = new ArrayList<SelectItem>();
		try {
			// Values are Long, the same type as the larger pair below; both adds are inside the
			// try, so if a lookup throws, the stack trace is printed and whatever was added before
			// is returned.
			items.add(new SelectItem(Long.valueOf(134217728L), (String) msg.get("ID_LAB_READ")));
			items.add(new SelectItem(Long.valueOf(268435456L), (String) msg.get("ID_LAB_READ_WRITE")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}
	
	public static List<SelectItem> getProfilQosReadWriteItems(JsfResourceBundle msg){
		List<SelectItem> items = new ArrayList<SelectItem>();
		try {
			// Same shape as getProfilEmailReadWriteItems with its own pair of Long values.
			items.add(new SelectItem(Long.valueOf(536870912L), (String) msg.get("ID_LAB_READ")));
			items.add(new SelectItem(Long.valueOf(1073741824L), (String) msg.get("ID_LAB_READ_WRITE")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}
	
	public static List<SelectItem> getLiensIntersitesReadWriteItems(JsfResourceBundle msg){
		List<SelectItem> items = new ArrayList<SelectItem>();
		try {
			// 2147483648 and 4294967296 exceed Integer.MAX_VALUE (2147483647), so these values
			// need long literals and Long boxing.
			items.add(new SelectItem(Long.valueOf(2147483648L), (String) msg.get("ID_LAB_READ")));
			items.add(new SelectItem(Long.valueOf(4294967296L), (String) msg.get("ID_LAB_READ_WRITE")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}

	
	
}
