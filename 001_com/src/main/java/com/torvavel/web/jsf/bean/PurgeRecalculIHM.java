package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.faces.context.FacesContext;

public class PurgeRecalculIHM {

	private String libelleMethode;
	private Date dateDeb;
	private Date dateFin;
	private boolean parametreAvancee=false;
	private JsfResourceBundle msg;
	private boolean executable=true;
	//Gestion de la période
	private boolean periode=true;
	

	/**
	 * Defaults the period to the current day. dateDeb is today at 00:00:00 in a calendar built
	 * from the view's locale, and dateFin is today at 23:59:59 in a default calendar. dateDeb has
	 * its milliseconds reset to 0, while dateFin keeps the current millisecond. A FacesContext with a view root
	 * must be active.
	 */
	public PurgeRecalculIHM(JsfResourceBundle msg) {
		this.msg=msg;
		Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
		GregorianCalendar gcDeb = new GregorianCalendar(locale);
		gcDeb.setTime(new Date());
		gcDeb.set(GregorianCalendar.HOUR_OF_DAY, 0);
		gcDeb.set(GregorianCalendar.MINUTE, 0);
		gcDeb.set(GregorianCalendar.SECOND, 0);
		gcDeb.set(GregorianCalendar.MILLISECOND, 0);
		dateDeb=gcDeb.getTime();
		
		GregorianCalendar gcFin = new GregorianCalendar();
		gcFin.set(GregorianCalendar.HOUR_OF_DAY, 23);
		gcFin.set(GregorianCalendar.MINUTE, 59);
		gcFin.set(GregorianCalendar.SECOND, 59);
		dateFin=gcFin.getTime();

	}

	public String getLibelleMethode() {
		return libelleMethode;
	}

	public void setLibelleMethode(String libelleMethode) {
		this.libelleMethode = libelleMethode;
	}

	public Date getDateDeb() {
		return dateDeb;
	}

	public void setDateDeb(Date dateDeb) {
		this.dateDeb = dateDeb;
	}

	public Date getDateFin() {
		return dateFin;
	}

	public void setDateFin(Date dateFin) {
		this.dateFin = dateFin;
	}

	/**
	 * Renvoi la méthode à appeler lorsque l'on clique sur exécuter maintenant
	 * 
	 * @return
	 */
	public String getLancerInfoProcessus() {
		// le reg exp enlève le )
		String idPrStr = getLibelleMethode().split("\\)")[0];
		// The text before the first ')' in libelleMethode picks the client call. For example, "2)
		// ..." gives "lancerInfoProcessus2();". Any other prefix gives an empty string, and a null
		// libelleMethode throws.
		if ("2".equals(idPrStr)) {
			return "lancerInfoProcessus2();";
		} else if ("1".equals(idPrStr)) {
			return "lancerInfoProcessus();";
		}else if ("4".equals(idPrStr)) {
			return "lancerInfoProcessus4();";
		}else {
			return "";
		}
	}

	public boolean isExecutable() {
		return executable;
	}

	public void setExecutable(boolean executable) {
		this.executable = executable;
	}

	/**
	 * Renvoi le libellé du bouton à afficher
	 * 
	 * @return
	 */
	public String getLibelleBouton() {
		
		if (executable) { //Si la méthode n'est paas déjà en cours d'exécution
			return (String)msg.get("EXECUTER_MAINTENANT");
		}
		
		// le reg exp enlève le )
		String idPrStr = getLibelleMethode().split("\\)")[0];
		// While the method is running, only method "3" gets the in-progress label. All other
		// methods keep the execute label.
		if ("3".equals(idPrStr)) {
			return (String)msg.get("SIMULATION_EN_COURS");
		}else{
			return (String)msg.get("EXECUTER_MAINTENANT");
		}
	}

	/**
	 * Returns a raw HTML attribute to splice into the markup. It is empty while executable, so the
	 * button stays active.
	 */
	public String getDisabled()
	{
		if (executable) { //Si la méthode n'est paas déjà en cours d'exécution
			return "";
		}else {
			return "disabled=\"disabled\"";
		}
	}
	
	public boolean isParametreAvancee() {
		return parametreAvancee;
	}

	public void setParametreAvancee(boolean parametreAvancee) {
		this.parametreAvancee = parametreAvancee;
	}
	
	/**
	 * Same fragment as getDisabled, driven by parametreAvancee. Advanced parameters start disabled
	 * because that field defaults to false.
	 */
	public String getDisabledParaAvancee()
	{
		if (parametreAvancee) {
			return "";
		}else {
			return "disabled=\"disabled\"";
		}
	}
	
	/**
	 * Same fragment again, driven by periode. The period fields start enabled.
	 */
	public String getDisabledPeriode()
	{
		if (periode) {
			return "";
		}else {
			return "disabled=\"disabled\"";
		}
	}

	public boolean isPeriode() {
		return periode;
	}

	public void setPeriode(boolean periode) {
		this.periode = periode;
	}
	

	
}
