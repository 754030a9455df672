/*
 * Computes busy-hour load figures for a report from the per-day, per-step table repDur that
 * initRepDur fills. calculHeureCharge slides a 60-step window over each day, storing each day's
 * peak in hrChMois and the sum over days in hrChCum. It also records the highest single window
 * with its day, then rebuilds heureCharge for that day. initBirtParameters runs it first, then
 * divides the sums by 3600 and passes them to the TB60_TJM design.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.bean.DataRptDesignGraph;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord60 extends TableauDeBord61 {


	/* Heure de charge */
	DataRptDesignGraph[] heureCharge = new DataRptDesignGraph[1440];
	/**
	 * One entry per day index holding that day's peak window divided by 3600; day indices must
	 * stay below 32.
	 */
	DataRptDesignGraph[] hrChMois = new DataRptDesignGraph[32];
	/**
	 * Window sums per start step, added over all days; its peak gives the average busy hour.
	 */
	DataRptDesignGraph[] hrChCum = new DataRptDesignGraph[1440];
	private int hrMax;
	private int jrMax;
	private int hrIndice;
	private int hrMaxCum;
	private int hrIndiceCum;


	public TableauDeBord60(ITicketService serviceTicket, Ateliertb tb,
			IAtelierService serviceAtelier, IParfaisceauService serviceParfaisceau,
			IDeffaisceauService serviceDeffaisceaux, IParsiteService serviceParsite, ISourceacqService serviceSource, Locale locale) {
		super(serviceTicket,tb,serviceAtelier,serviceParfaisceau,serviceDeffaisceaux,serviceParsite,serviceSource,locale);
	}


	public String getRptDesign() {
		return "TB60_TJM.rptdesign";
	}

	public void initBirtParameters(IRunAndRenderTask task){

		task.setParameterValue("customLabel", tb.getCustomlabel());



		/* Calcul de l'heure de charge moy */
		calculHeureCharge();
		Double chargeMoyErlang = 0.0;
		String trancheHoraire = "00:00-00:00";
		String trancheHoraireMax = "00:00-00:00";
		// With no counted days, the average stays 0 and both ranges stay 00:00-00:00, avoiding a
		// division by zero.
		if(nbreJourCalc != 0){
			chargeMoyErlang = hrChCum[hrIndiceCum].getValue()/3600.0/nbreJourCalc;
			trancheHoraire = convertirEnPlageH(hrIndiceCum);
			trancheHoraireMax = convertirEnPlageH(hrIndice);
		}
		// After calculHeureCharge, heureCharge holds only the peak day's windows.
		Double chargeMaxErlang = heureCharge[hrIndice].getValue()/3600.0;

		// The default locale may print a comma, which Double.valueOf rejects: 1.23456 gives
		// "1,235", which becomes 1.235.
		DecimalFormat df = new DecimalFormat("0.000");
		task.setParameterValue("tranche-horaire-moy", trancheHoraire);
		task.setParameterValue("tranche-horaire-max", trancheHoraireMax);
		task.setParameterValue("charge-erlang-moy", Double.valueOf(df.format(chargeMoyErlang).replaceAll(",", ".")));
		task.setParameterValue("charge-erlang-max", Double.valueOf(df.format(chargeMaxErlang).replaceAll(",", ".")));

		/* Données principales */
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("Flux", tb.getJoker2());
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		task.setParameterValue("periode", TableauDeBordGenerator.getLibellePeriode(tb.getPeriodeObject(), msg, locale));
		Parsite site = serviceParsite.getParsiteParId(tb.getSourceacq());
		task.setParameterValue("niveau", site.getLibelleParsite());

		/* Données du tableau de valeurs */
		task.setParameterValue("valeurs", hrChMois);
	}

	private void calculHeureCharge(){

		this.initRepDur();

		int hrMaxJour = 0;

		/* En boucle tous les jours */
		for(int jour = debJour ; jour <= finJour ; jour++){

			/* Pour tous les pas */
			for(int pas = 0 ; pas < 1381 ; pas++){

				for(int pasH = pas ; pasH <= pas+59 ; pasH++  ){
					DataRptDesignGraph d = heureCharge[pas];
					if(d == null){
						heureCharge[pas] = new DataRptDesignGraph();
						d = heureCharge[pas];
						d.setLibelle(pas);
						d.setValue(0.0);
					}
					d.setValue(heureCharge[pas].getValue() + repDur[jour][pasH]);
				}

				DataRptDesignGraph data = heureCharge[pas];

				if(data.getValue() > hrMax){
					hrMax = (int) Math.round(data.getValue());
					hrIndice = pas;
					jrMax = jour;
				}

				if(data.getValue() > hrMaxJour) hrMaxJour = (int) Math.round(data.getValue());

				DataRptDesignGraph dataCum = hrChCum[pas];
				if(dataCum == null){
					hrChCum[pas] = new DataRptDesignGraph();
					dataCum = hrChCum[pas];
					dataCum.setLibelle(pas);
					dataCum.setValue(0.0);
				}
				dataCum.setValue(dataCum.getValue() + data.getValue());
				// The slot is cleared after being added to the total, so the next day starts from
				// zero.
				data.setValue(0.0);

				if(dataCum.getValue() > hrMaxCum){
					hrMaxCum = (int) Math.round(dataCum.getValue());
					hrIndiceCum = pas;
				}

			}

			DataRptDesignGraph dataChMois = hrChMois[jour];
			if(dataChMois == null){
				hrChMois[jour] = new DataRptDesignGraph();
				dataChMois = hrChMois[jour];
				dataChMois.setLibelle(jour);
			}
			dataChMois.setValue(hrMaxJour/3600.0);
			hrMaxJour = 0;


		}

		/* On calcul heure charge pour jour max. */
		for(int pas = 0 ; pas < 1381 ; pas++){

			for(int pasH = pas ; pasH <= pas+59 ; pasH++  ){
				DataRptDesignGraph d = heureCharge[pas];
				if(d == null){
					heureCharge[pas] = new DataRptDesignGraph();
					d = heureCharge[pas];
					d.setLibelle(pas);
					d.setValue(0.0);
				}
				d.setValue(heureCharge[pas].getValue() + repDur[jrMax][pasH]);
			}

		}

	}

	/**
	 * Labels are built from start+1. For indice 89, 90/60 = 1 and 90 % 60 = 30, which gives
	 * "01:30-02:30". The "00" prefix and last two characters pad each part.
	 */
	private String convertirEnPlageH(int indice){

		String h = "00" + ((indice + 1) / 60);
		h = h.substring(h.length() - 2, h.length());

		String h2 = "00" + ((indice + 1) / 60 + 1);
		h2 = h2.substring(h2.length() - 2, h2.length());

		String m = "00" + (((indice + 1) * 60 / 60) % 60);
		m = m.substring(m.length() - 2, m.length());
		return h + ":" + m + "-" + h2 +":"+ m;

	}


	public static void main(String[] args) {


	}

}
