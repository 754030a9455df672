/*
 * Wraps an SIP alert for display. Each metric getter reads the alert's measured value, the
 * surveillance threshold for the alert's surveillance level, and four band limits from the QoS
 * profile. afficherProfilqosRes then turns these into an HTML span coloured and labelled by band.
 * MOS is compared with "<" because a lower score is worse; transit, jitter, loss and signal use
 * ">".
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Alertesip;
import com.torvavel.vtp.metier.ProfilqosSeuil;
import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.util.DateFormater;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.faces.context.FacesContext;

public class AlertesipIHM {
	private Alertesip alertesip=null;
	private ProfilqosSeuil seuils=null;
	private Surveillancesip surveillancesip=null;
	private Profilqos profilqos=null;
	private JsfResourceBundle msg = null;
	/**
	 * This shared formatter is not used by afficherProfilqosRes, which makes its own instance.
	 */
	private static  DecimalFormat df = new DecimalFormat("0.00");
	
	public String getMos() {
		Double val =alertesip.getMos();
		double seuil= seuils.getMosSeuil();
		double seuilTresFaible=profilqos.getMos4();
		double seuilFaible=profilqos.getMos3();
		double seuilCorrect=profilqos.getMos2();
		double seuilBon=profilqos.getMos1();
		return afficherProfilqosRes("<",val, seuil, seuilBon, seuilCorrect, seuilFaible, seuilTresFaible);
		
	}

	public String getTransit() {
		Double val =alertesip.getTransit();
		double seuil= seuils.getTransitSeuil();
		// Transit and jitter band limits are cut to whole numbers by intValue(), while MOS, loss
		// and signal keep their decimals.
		double seuilTresFaible=profilqos.getTransit4().intValue();
		double seuilFaible=profilqos.getTransit3().intValue();
		double seuilCorrect=profilqos.getTransit2().intValue();
		double seuilBon=profilqos.getTransit1().intValue();
		return afficherProfilqosRes(">",val, seuil, seuilBon, seuilCorrect, seuilFaible, seuilTresFaible);
	}

	public String getGigue() {
		Double val =alertesip.getGigue();
		double seuil= seuils.getGigueSeuil();
		double seuilTresFaible=profilqos.getGigue4().intValue();
		double seuilFaible=profilqos.getGigue3().intValue();
		double seuilCorrect=profilqos.getGigue2().intValue();
		double seuilBon=profilqos.getGigue1().intValue();
		return afficherProfilqosRes(">",val, seuil, seuilBon, seuilCorrect, seuilFaible, seuilTresFaible);
	}

	public String getPerte() {

		Double val =alertesip.getPerte();
		double seuil= seuils.getPerteSeuil();
		double seuilTresFaible=profilqos.getPerte4();
		double seuilFaible=profilqos.getPerte3();
		double seuilCorrect=profilqos.getPerte2();
		double seuilBon=profilqos.getPerte1();
		return afficherProfilqosRes(">",val, seuil, seuilBon, seuilCorrect, seuilFaible, seuilTresFaible);
	}

	
	public String getSignal() {
		Double val =alertesip.getSignal();
		double seuilSurveillance = seuils.getSignalSeuil();
		double seuilTresFaible=profilqos.getSignal4();
		double seuilFaible=profilqos.getSignal3();
		double seuilCorrect=profilqos.getSignal2();
		double seuilBon=profilqos.getSignal1();
		return afficherProfilqosRes(">",val,seuilSurveillance, seuilBon, seuilCorrect, seuilFaible, seuilTresFaible);
	}
	
	/**
	 * Example with ">", value 12.5, threshold 20 and band limits 15/10/5/2 (very
	 * weak/weak/correct/good): 12.5 is not above 20 or 15 but is above 10. It is therefore shown
	 * orange as "12.50 (FAIBLE label)". The bands are tested from worst to best and the first one
	 * crossed wins, so the limits must be ordered that way for the chosen operator.
	 */
	private String afficherProfilqosRes(String  operateur,Double val, double seuilSurveillance, double seuilBon, double seuilCorrect, double seuilFaible, double seuilTresFaible){
		DecimalFormat df = new DecimalFormat("0.00");
		// A missing measure shows the localized "unavailable" text instead of a number.
		if (val==null)
			return (String) msg.get("INDISPONIBLE");
		// Crossing the surveillance threshold overrides every band and is shown in bold red with
		// the operator and the threshold, for example "25.00 > 20.0".
		if (">".equals(operateur)? val>seuilSurveillance :  val<seuilSurveillance) {
			return "<span style=\"color:#e13f3f;font-weight:bold;\">"+df.format(val)+" "+operateur+" "+seuilSurveillance+"</span>";
		}
		
		String color=null;
		String lib=null;
		if (">".equals(operateur)? val>seuilTresFaible : val<seuilTresFaible) {
			color="#e13f3f";
			lib=(String) msg.get("TRES_FAIBLE");
		}else if (">".equals(operateur)? val>seuilFaible :  val<seuilFaible) {
			color="#fbad48";
			lib=(String) msg.get("FAIBLE");
		}else if (">".equals(operateur)?  val>seuilCorrect: val<seuilCorrect) {
			color="#409ed9";
			lib=(String) msg.get("CORRECT");
		}else if (">".equals(operateur)? val>seuilBon : val<seuilBon) {
			color="#85cf2d";
			lib=(String) msg.get("BON");
		} else {
			color="#308822";
			lib=(String) msg.get("EXCELLENT");
		}
		
		return "<span style=\"color:"+color+";\">"+df.format(val)+" ("+lib+")</span>"+" ";
	}
	/**
	 * Needs a live FacesContext for the view locale, so it can only be called during a JSF
	 * request.
	 */
	public String getDate(){
		Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormater.getSimpleDateTimeFormatShortYYYY(locale);
        return sdf.format(alertesip.getDate1());

	}
	
	/**
	 * The alert's surveillance and that surveillance's profile are dereferenced here, so both must
	 * be non-null. The threshold set is chosen by the surveillance's seuil value.
	 */
	public AlertesipIHM(Alertesip alertesip,JsfResourceBundle msg) {
		this.alertesip=alertesip;
		this.surveillancesip=alertesip.getSurveillancesip();
		this.profilqos=surveillancesip.getProfilqos();
		this.seuils=profilqos.getSeuilsParSurveillancessipSeuil(surveillancesip.getSeuil());
		this.msg=msg;
	}

	public Alertesip getAlertesip() {
		return alertesip;
	}

	public void setAlertesip(Alertesip alertesip) {
		this.alertesip = alertesip;
	}
	

}
