/*
 * A JSF backing bean that holds the bound components of a period form and converts between them
 * and a Periode. construitPeriode reads the two date choosers, the start and end time menus, the
 * weekday list, the daily range and the optional coupure range, and builds a Periode.
 * initValueFromPeriode does the reverse and writes a Periode back into the same components.
 * initPeriode fills the dates from a preset code and resets the times to a whole day. isValide
 * checks the dates and times before a build. construitBaseCumuleePeriode widens the chosen dates
 * to whole months. Every method that reads or writes a component needs that component to be bound
 * first.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DateChooser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class PeriodeController {

	/**
	 * Set only through setMessage, which also switches the iconeInfo image to match it.
	 */
	private String message;
	private UIGraphic iconeInfo;

	/**
	 * Filled by initValueFromPeriode with the same list it puts into the jours component.
	 */
	private List<String> jourSelectionne;
	/**
	 * Its value is cast to List<String> in construitPeriode, so the bound component must hold a
	 * list of strings.
	 */
	private UIInput jours;

	/**
	 * Start and end time parts. Their values are joined as hour:minute:second after the chosen
	 * date in construitPeriode and split back by initValueFromPeriode.
	 */
	private UIInput heureDeb;
	private UIInput minutesDeb;
	private UIInput secondesDeb;
	private UIInput heureFin;
	/**
	 * Its checked state decides whether the six coupure menus are enabled and whether
	 * construitPeriode sets the coupure range at all.
	 */
	private CheckBox coupureCB;
	private UIInput minutesFin;
	private UIInput secondesFin;

	/**
	 * Daily range components. Their values are joined into "H:M:S" strings as they are, without
	 * parsing.
	 */
	private UIInput plageHeureDeb;
	private UIInput plageMinutesDeb;
	private UIInput plageSecondesDeb;
	private UIInput plageHeureFin;
	private UIInput plageMinutesFin;
	private UIInput plageSecondesFin;

	private DateChooser dateDebut;
	private DateChooser dateFin;

	private boolean first = true;

	private HtmlSelectOneMenu coupureHeureDeb;
	private HtmlSelectOneMenu coupureHeureFin;
	private HtmlSelectOneMenu coupureMinutesDeb;
	private HtmlSelectOneMenu coupureMinutesFin;
	private HtmlSelectOneMenu coupureSecondesDeb;
	private HtmlSelectOneMenu coupureSecondesFin;
	
	/**
	 * Plain copies of the preset dates and times, written by initPeriode next to the components.
	 */
	private Date valueDateDeb;
	private Date valueDateFin;
	private String valueHeureFin;
	private String valueMinutesFin;
	private String valueSecondesFin;
	private String valueHeureDeb;
	private String valueMinutesDeb;
	private String valueSecondesDeb;
	
	/**
	 * Defaults span a whole day, 00:00:00 to 23:59:59. construitPeriode does not read them; it
	 * reads the plage components.
	 */
	private String valuePlageHeureDeb="00";
	private String valuePlageMinutesDeb="00";
	private String valuePlageSecondesDeb="00";
	private String valuePlageHeureFin="23";
	private String valuePlageMinutesFin="59";
	private String valuePlageSecondesFin="59";
	
	
	/**
	 * Preset codes compared with equals in initPeriode. PERIODE_AUTRE matches no branch there, so
	 * the dates are left as they are and only the times are reset.
	 */
	public final static String PERIODE_AUTRE="-1";
	public final static String PERIODE_AUJOURDHUI="0";
	public final static String PERIODE_HIER="1";
	public final static String PERIODE_SEMAINE_EN_COURS="2";
	public final static String PERIODE_SEMAINE_PRECEDENTE="3";
	public final static String PERIODE_MOIS_EN_COURS="4";
	public final static String PERIODE_MOIS_PRECEDENT="5";

	public List<String> getJourSelectionne() {
		return jourSelectionne;
	}

	public void setJourSelectionne(List<String> jourSelectionne) {
		this.jourSelectionne = jourSelectionne;
	}

	/**
	 * Value-change listener for coupureCB. Checking the box enables the six menus and resets them
	 * to 12:00:00 and 14:00:00. Unchecking only disables them and keeps their values, which
	 * construitPeriode then ignores.
	 */
	public void selectionneCoupure(ValueChangeEvent v) {
		if (coupureCB.isChecked()) {

			coupureHeureDeb.setDisabled(false);
			coupureMinutesDeb.setDisabled(false);
			coupureSecondesDeb.setDisabled(false);

			coupureHeureFin.setDisabled(false);
			coupureMinutesFin.setDisabled(false);
			coupureSecondesFin.setDisabled(false);

			coupureHeureDeb.setValue("12");
			coupureMinutesDeb.setValue("00");
			coupureSecondesDeb.setValue("00");

			coupureHeureFin.setValue("14");
			coupureMinutesFin.setValue("00");
			coupureSecondesFin.setValue("00");

		} else {

			coupureHeureDeb.setDisabled(true);
			coupureMinutesDeb.setDisabled(true);
			coupureSecondesDeb.setDisabled(true);

			coupureHeureFin.setDisabled(true);
			coupureMinutesFin.setDisabled(true);
			coupureSecondesFin.setDisabled(true);
		}
	}

	public UIInput getJours() {
		return jours;
	}

	public void setJours(UIInput jours) {
		this.jours = jours;
	}

	/**
	 * Returns the shared static list from ListSelectItemsUtil directly. A change to it is seen by
	 * every caller.
	 */
	public List<SelectItem> getSecondes() {
		return ListSelectItemsUtil.secondesHeure;
	}
	

	public List<SelectItem> getMinutes() {
		return ListSelectItemsUtil.minutesHeure;
	}

	public List<SelectItem> getHeures() {
		return ListSelectItemsUtil.heures;
	}

	public UIInput getHeureDeb() {
		return heureDeb;
	}

	public void setHeureDeb(UIInput heureDeb) {
		this.heureDeb = heureDeb;
	}

	public UIInput getMinutesDeb() {
		return minutesDeb;
	}

	public void setMinutesDeb(UIInput minutesDeb) {
		this.minutesDeb = minutesDeb;
	}

	public UIInput getSecondesDeb() {
		return secondesDeb;
	}

	public void setSecondesDeb(UIInput secondesDeb) {
		this.secondesDeb = secondesDeb;
	}

	public UIInput getHeureFin() {
		return heureFin;
	}

	public CheckBox getCoupureCB() {
		return coupureCB;
	}

	public void setCoupureCB(CheckBox coupureCB) {
		this.coupureCB = coupureCB;
	}

	public UIInput getMinutesFin() {
		return minutesFin;
	}

	public void setMinutesFin(UIInput minutesFin) {
		this.minutesFin = minutesFin;
	}

	public UIInput getSecondesFin() {
		return secondesFin;
	}

	public void setSecondesFin(UIInput secondesFin) {
		this.secondesFin = secondesFin;
	}

	public UIInput getPlageHeureDeb() {
		return plageHeureDeb;
	}

	public void setPlageHeureDeb(UIInput plageHeureDeb) {
		this.plageHeureDeb = plageHeureDeb;
	}

	public UIInput getPlageMinutesDeb() {
		return plageMinutesDeb;
	}

	public void setPlageMinutesDeb(UIInput plageMinutesDeb) {
		this.plageMinutesDeb = plageMinutesDeb;
	}

	public UIInput getPlageSecondesDeb() {
		return plageSecondesDeb;
	}

	public void setPlageSecondesDeb(UIInput plageSecondesDeb) {
		this.plageSecondesDeb = plageSecondesDeb;
	}

	public UIInput getPlageHeureFin() {
		return plageHeureFin;
	}

	public void setPlageHeureFin(UIInput plageHeureFin) {
		this.plageHeureFin = plageHeureFin;
	}

	public UIInput getPlageMinutesFin() {
		return plageMinutesFin;
	}

	public void setPlageMinutesFin(UIInput plageMinutesFin) {
		this.plageMinutesFin = plageMinutesFin;
	}

	public UIInput getPlageSecondesFin() {
		return plageSecondesFin;
	}

	public void setPlageSecondesFin(UIInput plageSecondesFin) {
		this.plageSecondesFin = plageSecondesFin;
	}

	public DateChooser getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(DateChooser dateDebut) {
		this.dateDebut = dateDebut;
	}

	public DateChooser getDateFin() {
		return dateFin;
	}

	public void setDateFin(DateChooser dateFin) {
		this.dateFin = dateFin;
	}

	public HtmlSelectOneMenu getCoupureHeureDeb() {
		return coupureHeureDeb;
	}

	public void setCoupureHeureDeb(HtmlSelectOneMenu coupureHeureDeb) {
		this.coupureHeureDeb = coupureHeureDeb;
	}

	public HtmlSelectOneMenu getCoupureHeureFin() {
		return coupureHeureFin;
	}

	public void setCoupureHeureFin(HtmlSelectOneMenu coupureHeureFin) {
		this.coupureHeureFin = coupureHeureFin;
	}

	public HtmlSelectOneMenu getCoupureMinutesDeb() {
		return coupureMinutesDeb;
	}

	public void setCoupureMinutesDeb(HtmlSelectOneMenu coupureMinutesDeb) {
		this.coupureMinutesDeb = coupureMinutesDeb;
	}

	public HtmlSelectOneMenu getCoupureMinutesFin() {
		return coupureMinutesFin;
	}

	public void setCoupureMinutesFin(HtmlSelectOneMenu coupureMinutesFin) {
		this.coupureMinutesFin = coupureMinutesFin;
	}

	public HtmlSelectOneMenu getCoupureSecondesDeb() {
		return coupureSecondesDeb;
	}

	public void setCoupureSecondesDeb(HtmlSelectOneMenu coupureSecondesDeb) {
		this.coupureSecondesDeb = coupureSecondesDeb;
	}

	public HtmlSelectOneMenu getCoupureSecondesFin() {
		return coupureSecondesFin;
	}

	public void setCoupureSecondesFin(HtmlSelectOneMenu coupureSecondesFin) {
		this.coupureSecondesFin = coupureSecondesFin;
	}

	public void setHeureFin(UIInput heureFin) {
		this.heureFin = heureFin;
	}

	
	
	public Date getValueDateDeb() {
		return valueDateDeb;
	}

	public void setValueDateDeb(Date valueDateDeb) {
		this.valueDateDeb = valueDateDeb;
	}

	
	
	public Date getValueDateFin() {
		return valueDateFin;
	}

	public void setValueDateFin(Date valueDateFin) {
		this.valueDateFin = valueDateFin;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public String getValueHeureFin() {
		return valueHeureFin;
	}

	public void setValueHeureFin(String valueHeureFin) {
		this.valueHeureFin = valueHeureFin;
	}
	
	public String getValueMinutesFin() {
		return valueMinutesFin;
	}

	public void setValueMinutesFin(String valueMinutesFin) {
		this.valueMinutesFin = valueMinutesFin;
	}

	public String getValueSecondesFin() {
		return valueSecondesFin;
	}

	public void setValueSecondesFin(String valueSecondesFin) {
		this.valueSecondesFin = valueSecondesFin;
	}

	public String getValuePlageHeureDeb() {
		return valuePlageHeureDeb;
	}

	public void setValuePlageHeureDeb(String valuePlageHeureDeb) {
		this.valuePlageHeureDeb = valuePlageHeureDeb;
	}

	public String getValuePlageMinutesDeb() {
		return valuePlageMinutesDeb;
	}

	public void setValuePlageMinutesDeb(String valuePlageMinutesDeb) {
		this.valuePlageMinutesDeb = valuePlageMinutesDeb;
	}

	public String getValuePlageSecondesDeb() {
		return valuePlageSecondesDeb;
	}

	public void setValuePlageSecondesDeb(String valuePlageSecondesDeb) {
		this.valuePlageSecondesDeb = valuePlageSecondesDeb;
	}

	public String getValuePlageHeureFin() {
		return valuePlageHeureFin;
	}

	public void setValuePlageHeureFin(String valuePlageHeureFin) {
		this.valuePlageHeureFin = valuePlageHeureFin;
	}

	public String getValuePlageMinutesFin() {
		return valuePlageMinutesFin;
	}

	public void setValuePlageMinutesFin(String valuePlageMinutesFin) {
		this.valuePlageMinutesFin = valuePlageMinutesFin;
	}

	public String getValuePlageSecondesFin() {
		return valuePlageSecondesFin;
	}

	public void setValuePlageSecondesFin(String valuePlageSecondesFin) {
		this.valuePlageSecondesFin = valuePlageSecondesFin;
	}

	/**
	 * Builds the text "yyyy-MM-dd" + " " + hour + ":" + minute + ":" + second for each end and
	 * parses it with the full pattern. For example, hour "08", minute "30" and second "00" give
	 * "yyyy-MM-dd 08:30:00". If either parse fails, the stack trace is printed and the Periode is
	 * still returned, with its start and end left unset.
	 */
	public Periode construitPeriode() {

		Periode p = new Periode();

		// Both date choosers must hold a Date. Only the day part is kept, because the time comes
		// from the menus.
		Date deb = (Date) dateDebut.getValue();
		Date fin = (Date) dateFin.getValue();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String debStr = sdf.format(deb);
		String finStr = sdf.format(fin);

		// A null menu value is joined as the text "null". The parse below then fails and the
		// ParseException is caught.
		debStr += " " + this.heureDeb.getValue() + ":" + minutesDeb.getValue()
				+ ":" + secondesDeb.getValue();
		finStr += " " + this.heureFin.getValue() + ":" + minutesFin.getValue()
				+ ":" + secondesFin.getValue();

		SimpleDateFormat sdfFinal = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		try {
			p.setDebut(sdfFinal.parse(debStr));
			p.setFin(sdfFinal.parse(finStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The list is passed to the Periode as the component holds it, with an unchecked cast.
		p.setJoursDeSemaine((List<String>) jours.getValue());

		p.setPlageHoraireDebut(plageHeureDeb.getValue() + ":"
				+ plageMinutesDeb.getValue() + ":"
				+ plageSecondesDeb.getValue());
		p.setPlageHoraireFin(plageHeureFin.getValue() + ":"
				+ plageMinutesFin.getValue() + ":" + plageSecondesFin.getValue());

		// When the box is unchecked, neither coupure setter is called, so the Periode keeps its
		// own values for that range.
		if (coupureCB.isChecked()) {
			p.setCoupureHoraireDebut(coupureHeureDeb.getValue() + ":"
					+ coupureMinutesDeb.getValue() + ":"
					+ coupureSecondesDeb.getValue());
			p.setCoupureHoraireFin(coupureHeureFin.getValue() + ":"
					+ coupureMinutesFin.getValue() + ":"
					+ coupureSecondesFin.getValue());
		}

		return p;

	}

	/**
	 * Widens the chosen start to day 1 of its month at 00:00:00. Widens the chosen end to the last
	 * day of its month at 23:59:59. For example, an end date in February of a leap year gets day
	 * 29 from getActualMaximum. All seven weekdays and a whole-day range are also set.
	 */
	public Periode construitBaseCumuleePeriode() {

		Periode p = new Periode();

		Date deb = (Date) dateDebut.getValue();

		GregorianCalendar calDeb = new GregorianCalendar();
		GregorianCalendar calFin = new GregorianCalendar();

		// The time of day carried by deb passes through the calendar but is dropped later by the
		// "yyyy-MM-dd" format.
		calDeb.setTimeInMillis(deb.getTime());

		int minJourMois = calDeb.getActualMinimum(Calendar.DAY_OF_MONTH);

		calDeb.set(Calendar.DAY_OF_MONTH, minJourMois);

		// Writes the widened day back into the Date returned by dateDebut.getValue(), not into a
		// new Date.
		deb.setTime(calDeb.getTimeInMillis());

		Date fin = (Date) dateFin.getValue();

		calFin.setTimeInMillis(fin.getTime());

		int maxJourMois = calFin.getActualMaximum(Calendar.DAY_OF_MONTH);

		calFin.set(Calendar.DAY_OF_MONTH, maxJourMois);

		// Writes into the Date returned by dateFin.getValue(), like the start above.
		fin.setTime(calFin.getTimeInMillis());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String debStr = sdf.format(deb);
		String finStr = sdf.format(fin);

		debStr += " " + "00:00:00";
		finStr += " " + "23:59:59";

		SimpleDateFormat sdfFinal = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		try {
			p.setDebut(sdfFinal.parse(debStr));
			p.setFin(sdfFinal.parse(finStr));

			// Seven codes, "0" to "6". This code runs inside the try, so a parse failure leaves
			// the days and the daily range unset as well.
			List<String> jours = new ArrayList<String>();

			jours.add("0");
			jours.add("1");
			jours.add("2");
			jours.add("3");
			jours.add("4");
			jours.add("5");
			jours.add("6");

			p.setPlageHoraireDebut("00:00:00");
			p.setPlageHoraireFin("23:59:59");

			p.setJoursDeSemaine(jours);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return p;

	}

	
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * iconeInfo must be bound before this is called, because both branches call setUrl on it. A
	 * null message or one that is only whitespace selects the User24 image. Any other text selects
	 * Exclamation24.
	 */
	public void setMessage(String message) {
		this.message=message;
		
		if (message!=null && !message.trim().equals(""))
			iconeInfo.setUrl("/resources/images/Exclamation24.png");
		else
			iconeInfo.setUrl("/resources/images/User24.png");
		
	}
	
	public String getValueHeureDeb() {
		return valueHeureDeb;
	}
	public void setValueHeureDeb(String valueHeureDeb) {
		this.valueHeureDeb = valueHeureDeb;
	}
	public String getValueMinutesDeb() {
		return valueMinutesDeb;
	}
	public void setValueMinutesDeb(String valueMinutesDeb) {
		this.valueMinutesDeb = valueMinutesDeb;
	}
	public String getValueSecondesDeb() {
		return valueSecondesDeb;
	}
	public void setValueSecondesDeb(String valueSecondesDeb) {
		this.valueSecondesDeb = valueSecondesDeb;
	}
	/**
	 * Reverse of construitPeriode. It does nothing when p is null. The start and end of p must be
	 * non-null, because they are passed to format.
	 */
	public void initValueFromPeriode(Periode p) {
		
		if (p!=null){
			
			// jourSelectionne and the jours component end up sharing one list.
			this.jourSelectionne=p.getJoursDeSemaine();
			this.jours.setValue(jourSelectionne);
			
			
			this.dateDebut.setValue(p.getDebut());
			this.dateFin.setValue(p.getFin());
			
			// The three formats use the JVM's default time zone, as the parse in construitPeriode
			// does. This way a value built there reads back with the same hour, minute and second.
			SimpleDateFormat heures = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");
			
			
			this.heureDeb.setValue(heures.format(p.getDebut()));
			this.minutesDeb.setValue(minutes.format(p.getDebut()));
			this.secondesDeb.setValue(secondes.format(p.getDebut()));
			
			this.heureFin.setValue(heures.format(p.getFin()));
			this.minutesFin.setValue(minutes.format(p.getFin()));
			this.secondesFin.setValue(secondes.format(p.getFin()));
			
			
			if (p.getPlageHoraireDebut()!=null){
			 	  // The string must have at least three parts separated by ':'. With fewer parts,
			 	  // indexing plageDeb[2] throws ArrayIndexOutOfBoundsException.
			 	  String[] plageDeb=p.getPlageHoraireDebut().split(":");
				  this.plageHeureDeb.setValue(plageDeb[0]);
				  this.plageMinutesDeb.setValue(plageDeb[1]);
				  this.plageSecondesDeb.setValue(plageDeb[2]);
			 	}
			
			if (p.getPlageHoraireFin()!=null){
			 	  String[] plageFin=p.getPlageHoraireFin().split(":");
				  this.plageHeureFin.setValue(plageFin[0]);
				  this.plageMinutesFin.setValue(plageFin[1]);
				  this.plageSecondesFin.setValue(plageFin[2]);
			 	}
			
			
			// A null coupure start is the only thing that decides the unchecked state. The coupure
			// end is not looked at in that case.
			if (p.getCoupureHoraireDebut()==null){
				  coupureCB.setChecked(false);
				  coupureHeureDeb.setDisabled(true);
				  coupureMinutesDeb.setDisabled(true);
				  coupureSecondesDeb.setDisabled(true);
				  coupureHeureFin.setDisabled(true);
				  coupureMinutesFin.setDisabled(true);
				  coupureSecondesFin.setDisabled(true);
			  }
			 else{
				  coupureCB.setChecked(true);
				  coupureHeureDeb.setDisabled(false);
				  coupureMinutesDeb.setDisabled(false);
				  coupureSecondesDeb.setDisabled(false);
				  coupureHeureFin.setDisabled(false);
				  coupureMinutesFin.setDisabled(false);
				  coupureSecondesFin.setDisabled(false);
				
				  // The coupure end string is read and split whenever the start string is
				  // non-null. Both need three ':'-separated parts.
				  String[] coupureDeb=p.getCoupureHoraireDebut().split(":");
				  this.coupureHeureDeb.setValue(coupureDeb[0]);
				  this.coupureMinutesDeb.setValue(coupureDeb[1]);
				  this.coupureSecondesDeb.setValue(coupureDeb[2]);
				
				  String[] coupureFin=p.getCoupureHoraireFin().split(":");
				  this.coupureHeureFin.setValue(coupureFin[0]);
				  this.coupureMinutesFin.setValue(coupureFin[1]);
				  this.coupureSecondesFin.setValue(coupureFin[2]);
				}
			}
		}
	

	/**
	 * Copies only the two dates when p is not null. The time, day and range components keep their
	 * current values.
	 */
	public void initValueFromPeriodePourBaseCumulee(Periode p) {

		if (p!=null){
			
			this.dateDebut.setValue(p.getDebut());
			this.dateFin.setValue(p.getFin());
			
		  }
		}
	
		
	/**
	 * Throws TorvavelException when a date is invalid, when the start is after the end or has no
	 * end, or when the same date has a start time after the end time. If dateDebut has no value, only the validity
	 * check runs.
	 */
	public void isValide() throws TorvavelException {
		
		// Component validity is checked first, so a date the chooser rejected throws before any
		// comparison.
		if (!dateDebut.isValid() || !dateFin.isValid())
				throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
		
		// A missing start skips every other check. A start with no end, or a start after the end,
		// throws.
		if (dateDebut.getValue()!=null && (dateFin.getValue()==null || ((Date)dateDebut.getValue()).after((Date)dateFin.getValue())))
			throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
		
		
		// Reached with a non-null end, as guaranteed by the previous check. compareTo returns 0
		// only for the same millisecond, not merely the same day.
		if (dateDebut.getValue()!=null && ((Date)dateDebut.getValue()).compareTo((Date)dateFin.getValue())==0){
			
			// Joins the three parts without separators and compares the results as text.
			// "08"+"30"+"00" gives "083000", which is below "120000" and passes; the reverse order
			// throws. The text order matches time order only when every part has two digits.
			String heureDebStr=new StringBuilder(String.valueOf((String)heureDeb.getValue())).append((String)minutesDeb.getValue()).append((String)secondesDeb.getValue()).toString();
			String heureFinStr=new StringBuilder(String.valueOf((String)heureFin.getValue())).append((String)minutesFin.getValue()).append((String)secondesFin.getValue()).toString();
			
			if (heureDebStr.compareTo(heureFinStr)>0)
				throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
			
			
			
		}
		
		
	}

	
	public UIGraphic getIconeInfo() {
		return iconeInfo;
	}

	public void setIconeInfo(UIGraphic iconeInfo) {
		this.iconeInfo = iconeInfo;
	}

	/**
	 * Sets both date choosers from a preset code, then resets the times to 00:00:00 and 23:59:59
	 * in the value fields and the bound menus. A null code throws NullPointerException at the
	 * first equals. An unknown code, or PERIODE_AUTRE, leaves the dates unchanged.
	 */
	public void initPeriode(String periode){
		
		DateChooser deb=this.getDateDebut();
		
		DateChooser fin=this.getDateFin();
		
		Date now=new Date();
		
		if (periode.equals(this.PERIODE_AUJOURDHUI)){

			GregorianCalendar gc= new GregorianCalendar();
			
			gc.setTime(now);

			// Start and end get the same instant, including the current time of day. The time
			// menus are set separately below.
			deb.setValue(new Date(gc.getTimeInMillis()));
			
			fin.setValue(new Date(gc.getTimeInMillis()));
		}
		else if (periode.equals(this.PERIODE_HIER)){
			GregorianCalendar gc= new GregorianCalendar();
			
			gc.setTime(now);
			
			gc.add(Calendar.DAY_OF_YEAR, -1);

			deb.setValue(new Date(gc.getTimeInMillis()));
			
			fin.setValue(new Date(gc.getTimeInMillis()));
		}
		else if (periode.equals(this.PERIODE_SEMAINE_EN_COURS)){
			GregorianCalendar gc= new GregorianCalendar();
			
			gc.setTime(now);
			
			// The first day of the week comes from the calendar's default locale, so the resulting
			// week depends on that locale.
			int jDebSemaine = gc.getFirstDayOfWeek();
			
			
			// Moves to that weekday inside the calendar's current week. Adding 6 days below then
			// reaches the week's last day.
			gc.set(Calendar.DAY_OF_WEEK, jDebSemaine);
			
			deb.setValue(new Date(gc.getTimeInMillis()));
			
			gc.add(Calendar.DAY_OF_YEAR, 6);
			
			fin.setValue(new Date(gc.getTimeInMillis()));
		}
		else if (periode.equals(this.PERIODE_SEMAINE_PRECEDENTE)){
			GregorianCalendar gc= new GregorianCalendar();
			
			gc.setTime(now);
			
			int jDebSemaine = gc.getFirstDayOfWeek();
			
			
			gc.set(Calendar.DAY_OF_WEEK, jDebSemaine);
			
			// Steps back from the first day of the current week to the first day of the previous
			// one. The end is again 6 days after that.
			gc.add(Calendar.DAY_OF_YEAR, -7);
			
			deb.setValue(new Date(gc.getTimeInMillis()));
			
			gc.add(Calendar.DAY_OF_YEAR, 6);
			
			fin.setValue(new Date(gc.getTimeInMillis()));
		}
		else if (periode.equals(this.PERIODE_MOIS_EN_COURS)){
			GregorianCalendar gc= new GregorianCalendar();
			
			gc.setTime(now);
			
			// The first day of the month is 1. The end below uses getActualMaximum, for example 30
			// for a 30-day month.
			int jDeb=gc.getActualMinimum(Calendar.DAY_OF_MONTH);
			
			gc.set(Calendar.DAY_OF_MONTH, jDeb);
			
			deb.setValue(new Date(gc.getTimeInMillis()));
			
			int jFin=gc.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			gc.set(Calendar.DAY_OF_MONTH, jFin);
			
			fin.setValue(new Date(gc.getTimeInMillis()));
		}
		else if (periode.equals(this.PERIODE_MOIS_PRECEDENT)){
			GregorianCalendar gc= new GregorianCalendar();
			
			gc.setTime(now);

			// Subtracting a month from the 31st lands on the previous month's last valid day. The
			// day is then set to the minimum anyway, so only the month matters here.
			gc.add(Calendar.MONTH, -1);
			
			int jDeb=gc.getActualMinimum(Calendar.DAY_OF_MONTH);
			
			gc.set(Calendar.DAY_OF_MONTH, jDeb);
			
			deb.setValue(new Date(gc.getTimeInMillis()));
			
			int jFin=gc.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			gc.set(Calendar.DAY_OF_MONTH, jFin);
			
			fin.setValue(new Date(gc.getTimeInMillis()));
		}
		
		this.setValueHeureDeb("00");
		this.setValueMinutesDeb("00");
		this.setValueSecondesDeb("00");
		
		this.setValueHeureFin("23");
		this.setValueMinutesFin("59");
		this.setValueSecondesFin("59");
		
		// Copies the dates just set, or the unchanged ones when no preset matched.
		this.setValueDateDeb((Date) deb.getValue());		
		this.setValueDateFin((Date) fin.getValue());
		
		// Only heureDeb is checked for binding. Whenever it is bound, the other five time
		// components are used without a check.
		if (this.heureDeb!=null){
		  this.getHeureDeb().setValue(this.getValueHeureDeb());
		  this.getMinutesDeb().setValue(this.getValueMinutesDeb());
		  this.getSecondesDeb().setValue(this.getValueSecondesDeb());
		  
		  this.getHeureFin().setValue(this.getValueHeureFin());
		  this.getMinutesFin().setValue(this.getValueMinutesFin());
		  this.getSecondesFin().setValue(this.getValueSecondesFin());
		}
	}
	
}
