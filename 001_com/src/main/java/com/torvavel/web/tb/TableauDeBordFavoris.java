/*
 * Adapts one stored dashboard favourite, the Ateliertb held in tb, to the ITableauDeBordData
 * contract, for rendering through BIRT or for export as CSV. The cumul and inext flags choose
 * which service builds the data: the ticket service for cumul 0 and the global-ticket service for
 * cumul 1. getRequete builds the query text once and caches it. initBirtParameters sends that
 * query to a run-and-render task together with the title, axis and column labels, and getRptDesign
 * picks the design file. genereCSV does not use BIRT. It writes ISO-8859-1 text separated by
 * semicolons, either by paging ticket blocks or from a single cumulative list.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.TicketAbonne;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.BeanInspector;
import com.torvavel.web.jsf.util.CVSExport;
import com.torvavel.web.jsf.util.FormatRepartitionFactory;
import com.torvavel.web.jsf.util.RptDesginTBCstes;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.torvavel.web.tb.util.GestionTicketsParBlock;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBordFavoris implements ITableauDeBordData {
	private Ateliertb tb;
	/**
	 * Cached query text. It stays null until getRequete first builds it, and it is never built for
	 * a favourite whose repartition is 0.
	 */
	private String requete;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IGlobalticService serviceGlobalTic;
	private IAtelierService serviceA;
	private IFormattypeService serviceFormat;
	private Locale locale;
	/**
	 * Loaded once for the constructor's locale. It supplies the CSV headers and the generic level
	 * labels, and getString throws MissingResourceException for an unknown key.
	 */
	private ResourceBundle resourceBundle;
	
	public TableauDeBordFavoris(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveaux,
			IAtelierService serviceA, IGlobalticService serviceGlobalTic, IFormattypeService serviceFormat, Locale locale) {
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceA = serviceA;
		this.serviceGlobalTic = serviceGlobalTic;
		this.serviceFormat = serviceFormat;
		this.locale = locale;
		// The bundle is looked up eagerly, so a bundle that cannot be found makes construction
		// fail rather than the first export.
		this.resourceBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel",
				locale);
		
	}
	
	/**
	 * A favourite with a cumul other than 0 or 1, or with cumul 0 and inext other than 0 or 1,
	 * matches none of these three predicates.
	 */
	private boolean isTbExterne() {
		if (tb.getCumul() == 0 && tb.getInext() == 1) {
			return true;
		}
		return false;
	}

	private boolean isTbInterne() {
		if (tb.getCumul() == 0 && tb.getInext() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Any favourite with cumul 1 counts as global, whatever its inext is.
	 */
	private boolean isTbGlobalTic() {
		if (tb.getCumul() == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * A null repartition counts as having a repartition, so only an explicit 0 returns true.
	 */
	public boolean isSansRepartition(){
		if (tb.getRepartition() != null && tb.getRepartition().intValue() == 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public String getRequete() {
		// With repartition 0 a fixed placeholder string is returned and nothing is cached, so
		// construitRequete never runs for such favourites.
		if (isSansRepartition()) {
			return "REQUETE GENERE PAR HIBERNATE";
		}
		// Lazy build: later calls return the same text even if tb changes afterwards.
		if (requete == null) {
			requete = construitRequete();
		}
		return requete;
	}
	
	/**
	 * Resolves the optional workshop and the hierarchy for idniv, then hands the query building to
	 * one of three service methods, chosen by cumul and inext.
	 */
	private String construitRequete() {
		Atelier at = null;
		boolean domaine = false;
		// idniv must not be null here. A value such as "domaine:12" selects a whole domain, and
		// any other value is passed to the level service as a hierarchy key.
		domaine = tb.getIdniv().startsWith("domaine:");
		// Null, 0 and -1 all mean no workshop filter, which leaves at as null.
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0 && tb.getIdatelier() != -1) {
			at = serviceA.getAtelierParId(tb.getIdatelier());
		}
		Hierarchique hie = null;
		if (!domaine) {
			hie = serviceNiveaux.getHierarchique(tb.getIdniv());
		} else {
			// Stripping the prefix from "domaine:12" gives 12. A remainder that is not a number
			// throws NumberFormatException.
			Integer idDomaine = Integer.valueOf(tb.getIdniv().replaceAll("domaine:", ""));
			hie = getNiveau1PlusProfond(idDomaine);
		}
		String requete = null;
		if (tb.getCumul() == 0) {
			if (tb.getInext() == 0) {
				requete = serviceTicket.constructionRequete(tb.getTypeappel(), tb.getRepartition(), tb.getIdniv(),
						tb.getPeriodeObject(), domaine, tb.getRechercheObject(), tb.getSourceacq(), at,
						tb.getChampColonnes(), hie);
			} else {
				// The external builder receives null in place of hie, so the hierarchy looked up
				// above is not passed on this path.
				requete = serviceTicket.constructionRequeteExterne(tb.getRepartition(), tb.getIdniv(),
						tb.getPeriodeObject(), domaine, tb.getRechercheObject(), tb.getSourceacq(), at,
						tb.getChampColonnes(), null);
			}
		} else {
			// Stored global repartitions are reduced by 20 here as well, so a stored 37 reaches
			// the global service as 17.
			requete = serviceGlobalTic.constructionRequete(tb.getTypeappel(), tb.getRepartition().intValue() - 20,
					tb.getIdniv(), tb.getPeriodeObject(), domaine, tb.getRechercheObject(), tb.getSourceacq(), at, tb
					.getChampColonnes(), hie);
		}
		return requete;
	}
	
	/**
	 * Returns the level-1 entry with the largest nbniv. The strict comparison lets the first entry
	 * met in the set's iteration order win a tie, for example counts 3, 5, 5 pick the first 5. An
	 * empty set, or one whose counts are all 0 or below, gives null.
	 */
	private Hierarchique getNiveau1PlusProfond(Integer idDomaine) {
		Set<Niveau1> l = serviceNiveaux.getNiveau1ParDomaine(idDomaine);
		int maxNbrNiv = 0;
		Hierarchique temp = null;
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			Niveau1 niveau1 = (Niveau1) iterator.next();
			if (niveau1.getNbniv() > maxNbrNiv) {
				maxNbrNiv = niveau1.getNbniv();
				temp = niveau1;
			}
		}
		return temp;
	}
	
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		//Ajout des parametres
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());

		// Call types 1 and 2 get two Y series, repondus and nonrep. Any other type gets the single
		// series comm.
		if (tb.getTypeappel() == 1 || tb.getTypeappel() == 2) {
			task.setParameterValue("AxeY", "repondus");
			task.setParameterDisplayText("AxeY", "repondus");
			task.setParameterValue("AxeY2", "nonrep");
			task.setParameterDisplayText("AxeY2", "nonrep");
		} else {
			task.setParameterValue("AxeY", "comm");
			task.setParameterDisplayText("AxeY", "comm");
		}
		task.setParameterValue("Dimension", 1);
		task.setParameterDisplayText("Dimension", "3D");

		task.setParameterValue("requete", getRequete());
		task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()));
		String labelColonne1 = tb.getLibelleColonne1();
		String labelColonne2 = tb.getLibelleColonne2();
		String labelColonne3 = tb.getLibelleColonne3();
		String labelColonne4 = tb.getLibelleColonne4();
		// Columns 5 to 9 can only receive labels in the repartition 17/18/37 branch below.
		String labelColonne5 = null;
		String labelColonne6 = null;
		String labelColonne7 = null;
		String labelColonne8 = null;
		String labelColonne9 = null;
		// Uses the favourite's own isTbExterne. masquer is set only in that case and is otherwise
		// left unset.
		if (tb.isTbExterne()) {
			task.setParameterValue("masquer", "0");
		}

		// Unboxing a null repartition throws NullPointerException here.
		int repartition = tb.getRepartition();
		//Dans le cas de certaines repartitions on doit descendre dans la table hierarchique jusqu'a obtenir le niveau final ajustement du nombre de colonnes max
		if (repartition == 18 || repartition == 17 || (tb.isTbGlobalTic() && repartition == 37)) {
			// The pageOverflow render option is set to 2 only for these repartitions.
			task.getRenderOption().setOption("pdfRenderOption.pageOverflow", 2);
			// Labels 1 and 2 are cleared. If no hierarchy is found they stay null, while columns 3
			// and 4 keep the favourite's own labels.
			labelColonne1 = null;
			labelColonne2 = null;
			Hierarchique hie = null;
			boolean domaine = false;
			int idDomaine = 0;
			// A racine idniv gets no hierarchy, so only colonne3 and colonne4 can be set, taken
			// from the favourite's labels.
			if (tb.getIdniv().startsWith("domaine:")) {
				idDomaine = Integer.valueOf(tb.getIdniv().replaceAll("domaine:", ""));
				domaine = true;
			} else if (!tb.getIdniv().contains("racine")) {
				hie = serviceNiveaux.getHierarchique(tb.getIdniv());
			}
			if (domaine) {
				hie = getNiveau1PlusProfond(idDomaine);
			}
			if (hie != null) {
				Niveau1 niv1 = hie.getNiv1();
				int premierNiv = 1;
				int nbrMaxNiv = niv1.getNbniv();
				if (!domaine) {
					// The starting level comes from idniv's length at three characters per level,
					// with integer division. For example, 6 or 7 characters give premierNiv 2, so
					// column 1 is dropped and columns 2 up to nbniv are labelled.
					premierNiv = tb.getIdniv().length() / 3;
				}
				// Column n is labelled only when premierNiv <= n <= nbniv. The hierarchy's own
				// libniv label is preferred, and the bundle's ID_LIB_niveau label is used for
				// domains or when libniv is null.
				if (premierNiv <= 1 && nbrMaxNiv >= 1) {
					if (!domaine && niv1.getLibniv1() != null) {
						labelColonne1 = niv1.getLibniv1();
					} else {
						labelColonne1 = resourceBundle.getString("ID_LIB_niveau1");
					}
				} else {
					labelColonne1 = null;
				}
				if (premierNiv <= 2 && nbrMaxNiv >= 2) {
					if (!domaine && niv1.getLibniv2() != null) {
						labelColonne2 = niv1.getLibniv2();
					} else {
						labelColonne2 = resourceBundle.getString("ID_LIB_niveau2");
					}
				} else {
					labelColonne2 = null;
				}
				if (premierNiv <= 3 && nbrMaxNiv >= 3) {
					if (!domaine && niv1.getLibniv3() != null) {
						labelColonne3 = niv1.getLibniv3();
					} else {
						labelColonne3 = resourceBundle.getString("ID_LIB_niveau3");
					}
				} else {
					labelColonne3 = null;
				}
				if (premierNiv <= 4 && nbrMaxNiv >= 4) {
					if (!domaine && niv1.getLibniv4() != null) {
						labelColonne4 = niv1.getLibniv4();
					} else {
						labelColonne4 = resourceBundle.getString("ID_LIB_niveau4");
					}
				} else {
					labelColonne4 = null;
				}
				if (premierNiv <= 5 && nbrMaxNiv >= 5) {
					if (!domaine && niv1.getLibniv5() != null) {
						labelColonne5 = niv1.getLibniv5();
					} else {
						labelColonne5 = resourceBundle.getString("ID_LIB_niveau5");
					}
				} else {
					labelColonne5 = null;
				}
				if (premierNiv <= 6 && nbrMaxNiv >= 6) {
					if (!domaine && niv1.getLibniv6() != null) {
						labelColonne6 = niv1.getLibniv6();
					} else {
						labelColonne6 = resourceBundle.getString("ID_LIB_niveau6");
					}
				} else {
					labelColonne6 = null;
				}
				if (premierNiv <= 7 && nbrMaxNiv >= 7) {
					if (!domaine && niv1.getLibniv7() != null) {
						labelColonne7 = niv1.getLibniv7();
					} else {
						labelColonne7 = resourceBundle.getString("ID_LIB_niveau7");
					}
				} else {
					labelColonne7 = null;
				}
				if (premierNiv <= 8 && nbrMaxNiv >= 8) {
					if (!domaine && niv1.getLibniv8() != null) {
						labelColonne8 = niv1.getLibniv8();
					} else {
						labelColonne8 = resourceBundle.getString("ID_LIB_niveau8");
					}
				} else {
					labelColonne8 = null;
				}
				if (premierNiv <= 9 && nbrMaxNiv >= 9) {
					if (!domaine && niv1.getLibniv9() != null) {
						labelColonne9 = niv1.getLibniv9();
					} else {
						labelColonne9 = resourceBundle.getString("ID_LIB_niveau9");
					}
				} else {
					labelColonne9 = null;
				}
			}

			// Only labels that are not null are sent, so unlabelled columns are left unset on the
			// task.
			if (labelColonne1 != null) {
				task.setParameterValue("colonne1", labelColonne1);
			}
			if (labelColonne2 != null) {
				task.setParameterValue("colonne2", labelColonne2);
			}
			if (labelColonne3 != null) {
				task.setParameterValue("colonne3", labelColonne3);
			}
			if (labelColonne4 != null) {
				task.setParameterValue("colonne4", labelColonne4);
			}
			if (labelColonne5 != null) {
				task.setParameterValue("colonne5", labelColonne5);
			}
			if (labelColonne6 != null) {
				task.setParameterValue("colonne6", labelColonne6);
			}
			if (labelColonne7 != null) {
				task.setParameterValue("colonne7", labelColonne7);
			}
			if (labelColonne8 != null) {
				task.setParameterValue("colonne8", labelColonne8);
			}
			if (labelColonne9 != null) {
				task.setParameterValue("colonne9", labelColonne9);
			}
		} else {
			// Other repartitions always set all four columns, even when a label is null.
			task.setParameterValue("colonne1", labelColonne1);
			task.setParameterValue("colonne2", labelColonne2);
			task.setParameterValue("colonne3", labelColonne3);
			task.setParameterValue("colonne4", labelColonne4);
		}

		// Only the value 1 passes hideColumnsRinging. Any other value leaves it unset.
		if (tb.getCachercolonnessonnerie() == 1) {
			task.setParameterValue("hideColumnsRinging", "1");
		}
	}
	
	@Override
	public String getRptDesign() {
		// typetableau and repartition are joined as text with no separator. A null repartition
		// appears as "null" in the key.
		String identifiantTB = tb.getTypetableau() + "" + tb.getRepartition();
		String rptDesgin = null;
		// These two keys map to fixed design files only for external favourites. Every other case,
		// including the same keys for non-external favourites, is looked up in
		// RptDesginTBCstes.rptDesign.
		if (this.isTbExterne() && "20112".equals(identifiantTB)) {
			rptDesgin = "E_Entrant_Poste_3000.rptdesign";
		} else if (this.isTbExterne() && "20111".equals(identifiantTB)) {
			rptDesgin = "E_Entrant_Poste.rptdesign";
		} else {
			rptDesgin = RptDesginTBCstes.rptDesign.get(identifiantTB);
		}
		return rptDesgin;
	}
	
	@Override
	public boolean isMap() {
		return false;
	}
	
	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
		System.out.println("TYPE APPEL = " + tb.getTypeappel());
		boolean isHideColumnsRinging = tb.getCachercolonnessonnerie() == 1;
		if (tb.isFavoris()
				&& (tb.getRepartition().intValue() == 0 || tb.getRepartition()
						.intValue() == 14 || tb.getRepartition().intValue() == 15 || tb.getRepartition().intValue() == 16)) {
			int typeAppel = 0;
			// typeAppel is typetableau minus 203 and is used only by the block queries below.
			typeAppel = tb.getTypetableau().intValue() - 203;
			OutputStreamWriter osw = new OutputStreamWriter(os);
			try {
				osw = new OutputStreamWriter(os, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			PrintWriter pw = new PrintWriter(osw);

			// joker1 holds the Formattype id. Its objet names the row class, and Class.forName
			// throws ClassNotFoundException for an unknown name.
			Integer idFormat = tb.getJoker1();
			Formattype format = serviceFormat.getFormattypeParId(idFormat);

			Class clazz = Class.forName(format.getObjet());
			Atelier atelier = null;
			if (tb.getIdatelier() != null) {
				atelier = serviceA.getAtelierParId(tb.getIdatelier());
				tb.getRepartition().intValue();
			}

			for (Iterator iterator = format.getSelections().iterator(); iterator.hasNext();) {
				Formatselection column = (Formatselection) iterator.next();
				// A header key is ID_LIB_ followed by the field path with dots turned into
				// underscores, so "a.b" gives ID_LIB_a_b. ncomp gets an E suffix for entrant
				// formats, and postetic uses ID_LIB_ncompE for locaux formats.
				String cleMsg = "ID_LIB_" + column.getChamp().replaceAll("\\.", "_");
				if (column.getChamp().equals("ncomp") && format.isEntrant()) {
					cleMsg += "E";
				} else if (column.getChamp().equals("postetic") && format.isLocaux()) {
					cleMsg = "ID_LIB_ncompE";
				}
				String displayName = resourceBundle.getString(cleMsg);

				pw.print(displayName + ';');
			}

			pw.println();
			List<TicketAbonne> l = new ArrayList<TicketAbonne>();
			int repartition = tb.getRepartition().intValue();
			boolean hitCout = false;
			boolean hitDuree = false;
			boolean hitSonnerie = false;
			// Repartitions 14, 15 and 16 each set one of the hit flags passed to the block
			// queries. Repartition 0 sets none.
			if (repartition == 14) {
				hitCout = true;
			} else if (repartition == 15) {
				hitDuree = true;
			} else if (repartition == 16) {
				hitSonnerie = true;
			}
			// The loop below repeats the same call with the same arguments and stops only on a
			// null or empty result. It therefore relies on the manager returning successive blocks
			// and finally an empty one.
			GestionTicketsParBlock blockManager = new GestionTicketsParBlock(serviceTicket, null);
			Hierarchique hie = null;
			if (tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) {
				Integer idDomaine = Integer.valueOf(tb.getIdniv().replaceAll("domaine:", ""));
				l = blockManager.getTicketAbonnesParTypeAppelEtParDomaine(typeAppel, idDomaine,
						tb.getPeriodeObject(), tb.getRechercheObject(), atelier, hitCout, hitDuree, hitSonnerie, true);
			} else {
				l = blockManager.getTicketAbonnesParTypeAppelEtParNiveau(typeAppel, tb.getIdniv(),
						tb.getPeriodeObject(), tb.getRechercheObject(), clazz, atelier, hitCout, hitDuree, hitSonnerie,
						true);
				hie = serviceNiveaux.getHierarchique(tb.getIdniv());
			}
			while (l != null && l.size() > 0) {
				System.gc();
				System.out.println(l.size());
				for (Iterator iterator = l.iterator(); iterator.hasNext();) {
					Object o = iterator.next();
					for (Iterator iterator2 = format.getSelections().iterator(); iterator2.hasNext();) {
						Formatselection field = (Formatselection) iterator2.next();
						// Each segment of a dotted field path gets its first letter upper-cased,
						// and dots later become double underscores, so "appel.duree" is read from
						// the bean as "Appel__Duree". An empty segment throws
						// StringIndexOutOfBoundsException.
						String[] champs = field.getChamp().split("\\.");
						String champ = "";
						for (int k = 0; k < champs.length; k++) {
							String premiereLettre = champs[k].substring(0, 1);
							champ = champ + premiereLettre.toUpperCase()
									+ champs[k].substring(1, champs[k].length());
							if (k < champs.length - 1) {
								champ += ".";
							}
						}
						if ("".equals(champ)) {
							champ = field.getChamp();
						}
						// A null value gives an empty cell. Any other value passes through
						// filtreCaractereInterdit before its ; separator.
						Object v = BeanInspector.getBeanField(o, champ.replaceAll("\\.", "__"));
						if (v != null) {
							pw.print(CVSExport.filtreCaractereInterdit(v.toString()) + ';');
						} else {
							pw.print(";");
						}
					}
					pw.println();
				}
				if (tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) {
					Integer idDomaine = Integer.valueOf(tb.getIdniv().replaceAll("domaine:", ""));
					l = blockManager.getTicketAbonnesParTypeAppelEtParDomaine(typeAppel, idDomaine,
							tb.getPeriodeObject(), tb.getRechercheObject(), atelier, hitCout, hitDuree, hitSonnerie,
							true);
				} else {
					l = blockManager.getTicketAbonnesParTypeAppelEtParNiveau(typeAppel, tb.getIdniv(),
							tb.getPeriodeObject(), tb.getRechercheObject(), clazz, atelier, hitCout, hitDuree,
							hitSonnerie, true);
				}
			}
			pw.close();
		} else {
			OutputStreamWriter osw = new OutputStreamWriter(os);
			try {
				osw = new OutputStreamWriter(os, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			PrintWriter pw = new PrintWriter(osw);
			boolean domaine = false;
			Integer idDomaine = null;
			Hierarchique hie = null;
			// In this path a domain uses its deepest level-1 entry as the hierarchy, and a racine
			// idniv leaves hie null.
			if (tb.getIdniv().startsWith("domaine:")) {
				idDomaine = Integer.valueOf(tb.getIdniv().replaceAll("domaine:", ""));
				domaine = true;
			} else if (!tb.getIdniv().contains("racine")) {
				hie = serviceNiveaux.getHierarchique(tb.getIdniv());
			}
			if (domaine) {
				hie = getNiveau1PlusProfond(idDomaine);
			}
			Formattype format = null;
			Integer repartitionBase = tb.getRepartition();
			if (tb.getCumul() == 1) {
				// Global repartitions are stored 20 above their base value; the base value is kept
				// in a local, so tb keeps its stored repartition for later calls.
				repartitionBase = tb.getRepartition().intValue() - 20;
				format = FormatRepartitionFactory.getFormatTypeBaseCumuleeParTypeDeRepartition(repartitionBase,
						tb.getTypeappel());
			} else {
				// typeAnnuaire is 1 for cumul 0 with inext 1, and 0 otherwise.
				int typeAnnuaire = (tb.getCumul() == 0) && (tb.getInext() == 1) ? 1 : 0;
				format = FormatRepartitionFactory.getFormatTypeParTypeDeRepartition(tb.getRepartition(),
						tb.getTypeappel(), typeAnnuaire);
			}

			// Applied before the headers and rows are written, which both iterate
			// format.getSelections().
			FormatRepartitionFactory.filtreFormatTousNiveaux(format, hie, tb.getIdniv(), domaine);

			Atelier atelier = null;
			if (tb.getIdatelier() != null) {
				atelier = serviceA.getAtelierParId(tb.getIdatelier());

				int repartition = repartitionBase;
				// For a base repartition of 0, every codeaffaire in the workshop's ticket query
				// becomes this_.codeaffaire on the fetched Atelier. A null reqticket would throw
				// here.
				if (atelier != null && (repartition == 0)) {
					String reqTic = atelier.getReqticket();
					reqTic = reqTic.replace("codeaffaire", "this_.codeaffaire");
					atelier.setReqticket(reqTic);
				}
			}
			for (Iterator iterator = format.getSelections().iterator(); iterator.hasNext();) {
				Formatselection column = (Formatselection) iterator.next();
				String name = column.getChamp();
				String cleMsg = "ID_LIB_" + column.getChamp().replaceAll("\\.", "_");
				if (column.getChamp().equals("ncomp") && format.isEntrant()) {
					cleMsg += "E";
				} else if (column.getChamp().equals("postetic") && format.isLocaux()) {
					cleMsg = "ID_LIB_ncompE";
				}
				// Ringing columns are skipped here and in every row below, so the headers and
				// cells stay aligned.
				if (!this.isHideColumnsRinging(name)) {
					String displayName = resourceBundle.getString(cleMsg);
					// With a known hierarchy, the niveau1 to niveau9 headers take the hierarchy's
					// libniv label when it is not null, and otherwise keep the bundle label.
					if (hie != null) {
						Niveau1 niv1 = hie.getNiv1();
						if ("niveau1".equals(name) && niv1.getLibniv1() != null) {
							displayName = niv1.getLibniv1();
						} else if ("niveau2".equals(name) && niv1.getLibniv2() != null) {
							displayName = niv1.getLibniv2();
						} else if ("niveau3".equals(name) && niv1.getLibniv3() != null) {
							displayName = niv1.getLibniv3();
						} else if ("niveau4".equals(name) && niv1.getLibniv4() != null) {
							displayName = niv1.getLibniv4();
						} else if ("niveau5".equals(name) && niv1.getLibniv5() != null) {
							displayName = niv1.getLibniv5();
						} else if ("niveau6".equals(name) && niv1.getLibniv6() != null) {
							displayName = niv1.getLibniv6();
						} else if ("niveau7".equals(name) && niv1.getLibniv7() != null) {
							displayName = niv1.getLibniv7();
						} else if ("niveau8".equals(name) && niv1.getLibniv8() != null) {
							displayName = niv1.getLibniv8();
						} else if ("niveau9".equals(name) && niv1.getLibniv9() != null) {
							displayName = niv1.getLibniv9();
						}
					}
					pw.print(displayName + ';');
				}
			}
			pw.println();
			int type = 0;
			// type is 2 for cumul 1 with inext 0, 1 for cumul 0 with inext 1, and 0 otherwise.
			// Only the ticket service receives it.
			if (tb.getCumul() == 1 && tb.getInext() == 0) {
				type = 2;
			} else if (tb.getCumul() == 0 && tb.getInext() == 1) {
				type = 1;
			} else {
				type = 0;
			}
			List l;
			if (tb.getCumul() == 1) {
				l = serviceGlobalTic.getCumulParRepartition(tb.getTypeappel(), repartitionBase, tb.getIdniv(),
						tb.getPeriodeObject(), domaine, tb.getRechercheObject(), tb.getSourceacq(), atelier, tb
								.getChampColonnes(), hie);
			} else {
				// For favourites that are not domains, hie is read again, including for a racine
				// idniv where it was left null above.
				if (!domaine) {
					hie = serviceNiveaux.getHierarchique(tb.getIdniv());
				}
				// The ticket service gets idniv with the domaine: prefix removed and the stored
				// repartition, not repartitionBase.
				l = serviceTicket.getCumulParRepartition(tb.getTypeappel(), tb.getRepartition(), tb.getIdniv()
						.replaceAll("domaine:", ""), tb.getPeriodeObject(), domaine, tb.getRechercheObject(), tb
						.getSourceacq(), atelier, type, tb.getChampColonnes(), hie);

			}
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Object o = iterator.next();
				for (Iterator iterator2 = format.getSelections().iterator(); iterator2.hasNext();) {
					Formatselection field = (Formatselection) iterator2.next();

					String[] champs = field.getChamp().split("\\.");
					String champ = "";
					for (int k = 0; k < champs.length; k++) {
						String premiereLettre = champs[k].substring(0, 1);
						champ = champ + premiereLettre.toUpperCase() + champs[k].substring(1, champs[k].length());
						if (k < champs.length - 1) {
							champ += ".";
						}
					}
					if ("".equals(champ)) {
						champ = field.getChamp();
					}
					// The value is read even for a hidden ringing column. Only writing it is
					// skipped below.
					Object v = BeanInspector.getBeanField(o, champ.replaceAll("\\.", "__"));

					if (!this.isHideColumnsRinging(field.getChamp())) {
						if (v != null) {
							pw.print(CVSExport.filtreCaractereInterdit(v.toString()) + ';');
						} else {
							pw.print(";");
						}
					}
				}
				pw.println();
			}
			pw.close();
		}
		
	}
	
	/**
	 * Shared by header writing and row writing in the cumulative path, so a hidden ringing column
	 * drops out of both.
	 */
	private boolean isHideColumnsRinging(String champ) {
		boolean isHideColumnsRingingParam = tb.getCachercolonnessonnerie() == 1;
		if (isHideColumnsRingingParam
				&& ("sonnerieFormate".equals(champ) || "sonneriemoyFormate".equals(champ) || "sonneriemaxFormate"
						.equals(champ))) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isRptDesign() {
		return true;
	}
	
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
	}

}
