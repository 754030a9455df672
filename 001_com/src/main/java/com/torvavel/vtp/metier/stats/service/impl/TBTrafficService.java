package com.torvavel.vtp.metier.stats.service.impl;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.TicketLightTB;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;

/**
 * Calculs des tableaux de bord du trafic des liens intersites (65 supervision, 66 trafic d'un lien
 * heure par heure, 67 transit). Les communications du lien (du flux choisi par joker2) sont lues par
 * blocs ; chacune occupe le lien de la minute de son début à celle de sa fin (sonnerie et
 * conversation), ce qui donne minute par minute le nombre d'appels simultanés.
 * 
 * Lignes d'une colonne de calcul : 0 appels, 1 durée (s), 2 minutes occupées, 3 somme des appels
 * simultanés de ces minutes (3 / 2 : appels simultanés moyens), 4 pic d'appels simultanés, 5 heure
 * du pic, 6 durée du pic (minutes au pic), 7 minutes au seuil du lien ou plus, 8 minutes à sa
 * saturation ou plus, 9 sortants, 10 entrants, 11 internes.
 */
@Service("tbTrafficService")
@Transactional
public class TBTrafficService implements ITBTrafficService {

	/** Nombre de communications lues à la fois */
	private static final int TAILLE_BLOCK = 50000;
	private static final int MIN_PAR_JOUR = 1440;
	private static final int NB_LIGNES = 12;
	private static final int NB_TOP = 10;

	@Autowired
	private ITicketService serviceTicket;

	@Autowired
	private IIntersitesService serviceIntersites;

	/**
	 * Charge d'un lien : par jour, les appels simultanés de chaque minute ; par heure de début, les
	 * appels, leur durée et leur sens.
	 */
	static class Charge {
		final Map<Date, int[]> simultanes = new TreeMap<Date, int[]>();
		final int[] appels = new int[24];
		final int[] duree = new int[24];
		final int[][] sens = new int[3][24];

		void ajouter(TicketLightTB t) {
			Calendar c = Calendar.getInstance();
			c.setTime(t.getHeure());
			int debut = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
			int d = t.getConversation() + t.getSonnerie();
			int heure = debut / 3600;
			appels[heure]++;
			duree[heure] += d;
			if (t.getEs() != null && t.getEs() >= 0 && t.getEs() <= 2) {
				sens[t.getEs()][heure]++;
			}
			int[] minutes = simultanes.get(t.getDate1());
			if (minutes == null) {
				minutes = new int[MIN_PAR_JOUR];
				simultanes.put(t.getDate1(), minutes);
			}
			// la charge au-delà de minuit n'est pas reportée sur le lendemain
			int fin = Math.min((debut + Math.max(d, 1) - 1) / 60, MIN_PAR_JOUR - 1);
			for (int m = debut / 60; m <= fin; m++) {
				minutes[m]++;
			}
		}

		/**
		 * Remplit la colonne col du tableau sur les minutes premiere à derniere de chaque jour (les
		 * appels, durées et sens de celles commencées dans ces heures), au seuil et à la saturation
		 * du lien.
		 */
		void calculer(Intersites lien, int premiere, int derniere, int[][] tab, int col) {
			for (int h = premiere / 60; h <= derniere / 60; h++) {
				tab[0][col] += appels[h];
				tab[1][col] += duree[h];
				tab[9][col] += sens[0][h];
				tab[10][col] += sens[1][h];
				tab[11][col] += sens[2][h];
			}
			for (int[] minutes : simultanes.values()) {
				for (int m = premiere; m <= derniere; m++) {
					int n = minutes[m];
					if (n == 0) {
						continue;
					}
					tab[2][col]++;
					tab[3][col] += n;
					if (n > tab[4][col]) {
						tab[4][col] = n;
						tab[5][col] = m / 60;
						tab[6][col] = 1;
					} else if (n == tab[4][col]) {
						tab[6][col]++;
					}
					if (lien.getSeuil() != null && n >= lien.getSeuil()) {
						tab[7][col]++;
					}
					if (lien.getSaturation() != null && n >= lien.getSaturation()) {
						tab[8][col]++;
					}
				}
			}
		}
	}

	/**
	 * Lit bloc par bloc les communications du lien (ou celles qui y passent en transit) et les
	 * ajoute à la charge que donne chaque communication (par la clé que rend cles, null pour une
	 * seule charge).
	 */
	private void lire(Intersites lien, Atelier atelier, Ateliertb tb, boolean transit, Map<String, Integer> cles,
			Map<Integer, Charge> charges) {
		int debut = 0;
		List<TicketLightTB> l;
		do {
			l = serviceTicket.getTicketLightParPeriodeNumsiteesParBlock(tb.getPeriodeObject(), tb.getJoker2(),
					lien.getSourceacq().getSourceacq(), lien.getNumsite(), lien.getNumsitees(), debut, TAILLE_BLOCK, atelier, transit);
			for (TicketLightTB t : l) {
				Integer cle = 0;
				if (cles != null && cles.containsKey(t.getNumsite())) {
					cle = cles.get(t.getNumsite());
				}
				Charge charge = charges.get(cle);
				if (charge == null) {
					charge = new Charge();
					charges.put(cle, charge);
				}
				charge.ajouter(t);
			}
			debut += TAILLE_BLOCK;
		} while (l.size() == TAILLE_BLOCK);
	}

	/**
	 * Une colonne par lien, dans l'ordre de la liste, sur toute la journée.
	 */
	public int[][] construitRepDurTB65(List<Intersites> intersites, Atelier atelier, Ateliertb tb) throws SQLException {
		int[][] tab = new int[NB_LIGNES][intersites.size()];
		for (int i = 0; i < intersites.size(); i++) {
			Map<Integer, Charge> charges = new HashMap<Integer, Charge>();
			lire(intersites.get(i), atelier, tb, false, null, charges);
			if (!charges.isEmpty()) {
				charges.get(0).calculer(intersites.get(i), 0, MIN_PAR_JOUR - 1, tab, i);
			}
		}
		return tab;
	}

	/**
	 * Une colonne par heure de la journée (0 à 23), et le top 10 des heures de la période au plus
	 * grand pic d'appels simultanés : 0 date (jj/mm/aaaa), 1 pic, 2 heure (hh:00), 3 minutes au pic,
	 * 4 minutes de l'heure à la saturation du lien ou plus ; une place vide a un pic "0".
	 */
	public RetourTB66 construitRepDurTB66(Intersites intersites, Atelier atelier, Ateliertb tb, ResourceBundle msg) {
		int[][] tab = new int[NB_LIGNES][24];
		String[][] top10 = new String[5][NB_TOP];
		for (int i = 0; i < NB_TOP; i++) {
			top10[0][i] = "";
			top10[1][i] = "0";
			top10[2][i] = "";
			top10[3][i] = "";
			top10[4][i] = "";
		}
		Map<Integer, Charge> charges = new HashMap<Integer, Charge>();
		lire(intersites, atelier, tb, false, null, charges);
		if (charges.isEmpty()) {
			return new RetourTB66(tab, top10);
		}
		Charge charge = charges.get(0);
		for (int h = 0; h < 24; h++) {
			charge.calculer(intersites, h * 60, h * 60 + 59, tab, h);
		}
		// pics de chaque heure de chaque jour, du plus grand au plus petit (le plus ancien d'abord)
		List<int[]> pics = new ArrayList<int[]>();
		List<Date> jours = new ArrayList<Date>(charge.simultanes.keySet());
		for (int j = 0; j < jours.size(); j++) {
			Charge jour = new Charge();
			jour.simultanes.put(jours.get(j), charge.simultanes.get(jours.get(j)));
			for (int h = 0; h < 24; h++) {
				int[][] heure = new int[NB_LIGNES][1];
				jour.calculer(intersites, h * 60, h * 60 + 59, heure, 0);
				if (heure[4][0] > 0) {
					pics.add(new int[] { j, h, heure[4][0], heure[6][0], heure[8][0] });
				}
			}
		}
		pics.sort((a, b) -> b[2] != a[2] ? b[2] - a[2] : a[0] != b[0] ? a[0] - b[0] : a[1] - b[1]);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		for (int i = 0; i < NB_TOP && i < pics.size(); i++) {
			int[] p = pics.get(i);
			top10[0][i] = sdf.format(jours.get(p[0]));
			top10[1][i] = String.valueOf(p[2]);
			top10[2][i] = String.format("%02d:00", p[1]);
			top10[3][i] = String.valueOf(p[3]);
			top10[4][i] = String.valueOf(p[4]);
		}
		return new RetourTB66(tab, top10);
	}

	/**
	 * Le transit du lien : les communications des autres sites de la source qui passent par son
	 * site d'entrée-sortie, par lien d'arrivée (celui de la source dont le site d'entrée-sortie est
	 * le site de la communication, libellé par le sien), 0 sans libellé pour les autres.
	 */
	public RetourTB67 construitRepDurTB67(Intersites intersites, Atelier atelier, Ateliertb tb) {
		Map<String, Integer> cles = new HashMap<String, Integer>();
		Map<Integer, String> libTransit = new LinkedHashMap<Integer, String>();
		for (Intersites lien : serviceIntersites.getIntersitesParSourceOrderBy("libelle", true, intersites.getSourceacq().getSourceacq())) {
			if (!lien.getIdlien().equals(intersites.getIdlien()) && lien.getNumsitees() != null && !cles.containsKey(lien.getNumsitees())) {
				cles.put(lien.getNumsitees(), lien.getIdlien());
				libTransit.put(lien.getIdlien(), lien.getLibelle());
			}
		}
		Map<Integer, Charge> charges = new TreeMap<Integer, Charge>();
		lire(intersites, atelier, tb, true, cles, charges);
		Map<Integer, int[]> tabCalculs = new LinkedHashMap<Integer, int[]>();
		for (Map.Entry<Integer, Charge> e : charges.entrySet()) {
			int[][] tab = new int[NB_LIGNES][1];
			e.getValue().calculer(intersites, 0, MIN_PAR_JOUR - 1, tab, 0);
			int[] ligne = new int[NB_LIGNES];
			for (int i = 0; i < NB_LIGNES; i++) {
				ligne[i] = tab[i][0];
			}
			tabCalculs.put(e.getKey(), ligne);
		}
		return new RetourTB67(libTransit, tabCalculs);
	}
}
