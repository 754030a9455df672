/*
 * Fills the data sets of a per-hour traffic report for one inter-site link, rendered through the
 * BIRT design TB66_Trafic-lien.rptdesign on top of what TableauDeBord65 provides. construitRepDur
 * loads the link named by tb.getJoker1() and, when set, the atelier. It then gets a RetourTB66
 * from tbService, turns each column of its int matrix into one TbSupervisionReseauData row, and
 * turns each non-zero entry of its top-10 string table into a TbTop10 in a sorted list.
 * initBirtParameters and getLibelleTitre read intersites, which only construitRepDur assigns, so
 * they rely on it having run first.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.stats.service.impl.RetourTB66;
import com.torvavel.web.jsf.bean.TbSupervisionReseauData;
import com.torvavel.web.jsf.bean.TbTop10;
import com.ibm.icu.text.SimpleDateFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord66 extends TableauDeBord65 {

	private static final SimpleDateFormat sdfHeure = new SimpleDateFormat("HH");
	private Intersites intersites;
	/**
	 * Five rows by ten columns, read column by column in construitRepDur: row 0 date, row 1 call
	 * count as a decimal string, row 2 hour, row 3 duration, row 4 saturation.
	 */
	private String[][] top10 = new String[5][10];
	private List<TbTop10> dataSet2 = new ArrayList<TbTop10>();
	private ResourceBundle msg = ResourceBundle
	.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");


	public TableauDeBord66(Ateliertb tb, ITicketService serviceTicket,
			IIntersitesService serviceIntersite,
			IAtelierService serviceA, Locale locale, ITBTrafficService tbService) {
		super(tb, serviceTicket, serviceIntersite, serviceA, locale, tbService);
		// Initialisation des nombres d'appels du top 10 à "0".
		for (int i = 0; i < top10[0].length; i++) {
			// Row 1 is parsed with Integer.valueOf, so each count starts as "0" and an untouched
			// entry reads as zero calls; the other rows stay null.
			top10[1][i] = "0";
		}

		initRepCptAppel();
	}



	@Override
	protected void construitRepDur() {
		int nbAppels = 0;
		//Extraction du lien intersites.
		intersites = serviceIntersite.getIntersitesParId(tb.getJoker1());
		Atelier atelier = null;
		// Without an atelier id the service receives a null atelier.
		if(tb.getIdatelier() != null) {
			atelier = serviceA.getAtelierParId(tb.getIdatelier());
		}
		RetourTB66 retour = tbService.construitRepDurTB66(intersites, atelier, tb, msg);
		tabCalcul = retour.getTabCalcul();
		// Both fields are replaced by the service result, so the values set in the constructor no
		// longer hold after this point.
		top10 = retour.getTop10();


		// Construction du data set.
		for (int i = 0; i < tabCalcul[0].length; i++) {
			TbSupervisionReseauData data = new TbSupervisionReseauData();

			data.setLibelle(intersites.getLibelle());
			nbAppels = tabCalcul[0][i];
			data.setAppel(tabCalcul[0][i]);
			data.setDuree(tabCalcul[1][i]);
			data.setTh(i);
			// Calcul Appels simultanés.
			double appSimult = 0;
			// Zero guard. For example, row 3 = 90 and row 2 = 60 give 1.50, printed with the
			// report locale's decimal separator.
			if (tabCalcul[2][i] != 0) {
				appSimult = (double) tabCalcul[3][i] / tabCalcul[2][i];
			}
			// Pattern #0.00 keeps at least one integer digit and exactly two decimals, so zero
			// prints as 0.00, or 0,00 with a French locale.
			NumberFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(locale));
			data.setAppSimultane(df.format(appSimult));
			data.setPicAppel(tabCalcul[4][i]);
			data.setPicHeure(tabCalcul[5][i]);
			data.setPicDuree(tabCalcul[6][i]);
			// For example 3 in row 7 and a link threshold of 20 print as 3(20); saturation on the
			// next line takes the same shape.
			data.setSeuil(tabCalcul[7][i] + "("+intersites.getSeuil()+")");
			data.setSaturation(tabCalcul[8][i] + "("+intersites.getSaturation()+")");
			// Shares of the hour's calls. For example, 25 outgoing out of 200 gives 12.50%. Hours
			// with no calls skip the division and show zero.
			if (nbAppels != 0) {
				double sortantPercent=0, entrantPercent=0, internePercent=0;
				sortantPercent =((double)tabCalcul[9][i] / (double)nbAppels) * 100;
				entrantPercent = ((double)tabCalcul[10][i] / nbAppels) * 100;
				internePercent =((double)tabCalcul[11][i] / nbAppels) * 100;
				data.setSortant(df.format(sortantPercent) + "%");
				data.setEntrant(df.format(entrantPercent) + "%");
				data.setInterne(df.format(internePercent) + "%");
			} else {
				data.setSortant(df.format(0) + "%");
				data.setEntrant(df.format(0) + "%");
				data.setInterne(df.format(0) + "%");
			}
			dataSet.add(data);
		}

		// Walks the ten columns from last to first and keeps only those with a positive count; a
		// non-numeric count string makes Integer.valueOf throw NumberFormatException.
		for (int i = (top10[0].length - 1); i >= 0; i--) {
			if (Integer.valueOf(top10[1][i]) > 0) {
				TbTop10 t = new TbTop10();
				t.setDate(top10[0][i]);
				t.setHeure(top10[2][i]);
				t.setPicAppel(Integer.valueOf(top10[1][i]));
				t.setPicDuree(top10[3][i]);
				t.setSaturation(top10[4][i]);
				dataSet2.add(t);
			}
		}

		// Tri de la liste dataSet2.
		Collections.sort(dataSet2);
	}

	public String getRptDesign() {
		return "TB66_Trafic-lien.rptdesign";
	}

	public void initBirtParameters(IRunAndRenderTask task)
	{
		// customLabel is set before the parent's parameters and two more after them: valeurs2
		// carries the sorted top-10 list and Seuil the link's raw threshold.
		task.setParameterValue("customLabel", tb.getCustomlabel());
		super.initBirtParameters(task);
		task.setParameterValue("valeurs2", dataSet2);
		task.setParameterValue("Seuil", intersites.getSeuil());
	}

	/**
	 * Title is the trafic-lien label, the link label, then the call types chosen by tb.getJoker2()
	 * in parentheses; for example code 3 gives the SORTANTS and ENTRANTS texts joined by " + ".
	 */
	protected String getLibelleTitre(ResourceBundle msg) {

		String libelleTitre = "";

		libelleTitre = msg.getString("ID_TAB_LIB_TRAFIC_LIEN")+" : ";


		libelleTitre = libelleTitre + intersites.getLibelle() +" ("
		+ msg.getString("ID_TIC_TYPEAPPELS") + " : ";

		switch (tb.getJoker2())
		{
		case 0:
			libelleTitre = libelleTitre + msg.getString("SORTANTS") + ")";
			break;
		case 1:
			libelleTitre = libelleTitre + msg.getString("ENTRANTS") + ")";
			break;
		case 2:
			libelleTitre = libelleTitre + msg.getString("LOCAUX") + ")";
			break;
		case 3:
			libelleTitre = libelleTitre + msg.getString("SORTANTS") + " + "
			+ msg.getString("ENTRANTS") + ")";
			break;
		case 4:
			libelleTitre = libelleTitre + msg.getString("SORTANTS") + " + "
			+ msg.getString("LOCAUX") + ")";
			break;
		case 5:
			libelleTitre = libelleTitre + msg.getString("ENTRANTS") + " + "
			+ msg.getString("LOCAUX") + ")";
			break;
		case 7:
			libelleTitre = libelleTitre + msg.getString("SORTANTS") + " + "
			+ msg.getString("ENTRANTS") + " + "
			+ msg.getString("LOCAUX") + ")";
			break;
		// Code 7 and every unlisted code, 6 included, give all three call types.
		default:
			libelleTitre = libelleTitre + msg.getString("SORTANTS") + " + "
			+ msg.getString("ENTRANTS") + " + "
			+ msg.getString("LOCAUX") + ")";
			break;

		}

		return libelleTitre;
	}

}
