/*
 * Represents one occupied room row. The TV and Wifi states are worked out once, in the
 * three-argument constructor, as icon HTML from a preloaded map of fixed-cost subscriptions keyed
 * by subscriber counter, with no extra query. The CSV getters instead ask coutfixeService on every
 * call and return the codes "1", "0" or "". The one-argument constructor leaves tv, wifi and the
 * service null, so the CSV getters depend on the other constructor.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.AbonnesCoutfixe;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.SimpleDateFormat;
import java.util.Map;

public class ChambreOccupeIHM {

	private Chambre chambre;
	private String styleCell;
	private String genre;
	private String tv;
	private String wifi;
	private ICoutfixeService coutfixeService;
	
	public void setTv(String tv){
		this.tv = tv;
	}
	
	public ChambreOccupeIHM(Chambre chambre) {
		this.chambre = chambre;
	}
	
	public ChambreOccupeIHM(Chambre chambre, ICoutfixeService coutfixeService, Map<Integer,AbonnesCoutfixe> map) {
		this.chambre = chambre;
		this.coutfixeService = coutfixeService;
		// The int counter is boxed to look up the map's Integer keys.
		int aboId = chambre.getAbonnes().getCompteur();
		AbonnesCoutfixe acf = map.get(aboId);
		if (acf == null){//positionnement par defaut si l'abonne n'a pas de forfait
			//pas d'appel SQL supplementaire ici
			tv = getEtatIcone("");
			wifi = getEtatIcone("");
		}else{
			// Zero TV packages means no icon; otherwise the subscriber's activation flag decides
			// between the valid and deleted icons.
			if (acf.getNbForfaitTv().intValue() == 0){
				tv = getEtatIcone("");//position une icone blanche
			}else if(chambre.getAbonnes().isTvActiver()){
				tv = getEtatIcone("1");//position une icone verte
			}else{
				tv = getEtatIcone("0");//position une icone deleted
			}
			if (acf.getNbForfaitWifi().intValue() == 0){
				wifi = getEtatIcone("");//position une icone blanche
			}else if(chambre.getAbonnes().isWifiActiver()){
				wifi = getEtatIcone("1");//position une icone verte
			}else{
				wifi = getEtatIcone("0");//position une icone deleted
			}
		}
	}

	public String getTv(){
		return tv;
	}
	
	/**
	 * "1" gives the valid icon and "0" the delete icon. "" or any other code leaves the cell
	 * empty.
	 */
	private String getEtatIcone(String etat){
		if ("".equals(etat))
			return "";
		else if("1".equals(etat)){
			return "<div class=\"cjIconeValide\"/>";
		}else if("0".equals(etat)){
			return "<div class=\"cjIconeDelete\"/>";
		}else{
			return "";
		}
	}
	
	/**
	 * Example: with 2 TV packages and TV activated the result is "1"; with a null or zero package
	 * count it is "" whatever the flags say.
	 */
	private String getEtatTvOuWifi(boolean isTv){
		AbonnesRoom abo = chambre.getAbonnes();
		Long nbForfait = null;
		if (isTv)
			nbForfait = coutfixeService.getCoutfixeNombreFofaitTv(abo.getCompteur());
		else
			nbForfait = coutfixeService.getCoutfixeNombreFofaitWifi(abo.getCompteur());
		if (nbForfait == null || nbForfait == 0)//forfait tv ou wifi non actif
			return "";
		else{
			if ((abo.isTvActiver() && isTv)|| (abo.isWifiActiver() && !isTv))
				return "1";
			else if ((!abo.isTvActiver() && isTv)|| (!abo.isWifiActiver() && !isTv))
				return "0";
			else
				return "";
		}
	}
	
	public String getCsvTv(){
		return getEtatTvOuWifi(true);
	}
	
	public String getCsvWifi(){
		return getEtatTvOuWifi(false);
	}
	
	public String getWifi(){
		return wifi;
	}
	
	public void setWifi(String wifi){
		this.wifi = wifi;
	}

	public void setStyleCell(String styleCell) {
		this.styleCell = styleCell;
	}

	/**
	 * Recomputed on each call from the corridor flag, so a value given to setStyleCell is
	 * overwritten.
	 */
	public String getStyleCell() {
		if (chambre.isAvecCouloir())
			styleCell = "color:#FF7878;";
		else
			styleCell = "";
		return styleCell;
	}

	public Chambre getChambre() {
		return chambre;
	}

	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}
	public String getDate(){
		// Uses a fixed day/month/year pattern, whatever the view locale.
		SimpleDateFormat sfd = new SimpleDateFormat("dd/MM/yyyy");
		return sfd.format(chambre.getAbonnes().getDatedeb());
 
	}

	/**
	 * Looks up the key "ID_ROO_GR_" plus the subscriber's genre. If the msg bean is missing, the
	 * previous genre value is returned, which is null at first. Any lookup failure gives "".
	 */
	public String getGenre() {
		JsfResourceBundle msg = (JsfResourceBundle) RequestAnalyser.getBeanFromFacesContext("msg");
		try{
			if (msg != null){
				genre = (String) msg.get("ID_ROO_GR_"+chambre.getAbonnes().getGenre());
			}
		}catch (Exception e) {
			genre = "";
		}
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

}
