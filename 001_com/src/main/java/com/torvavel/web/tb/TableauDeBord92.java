/*
 * Builds the "consumption by zone" SQL for a BIRT report from two templates. When the selected
 * level is terminal, the query groups per poste. Otherwise it groups per sub-level label, joining
 * the level table and key picked from the length of idniv. getRequete and getRptDesign look up the
 * same Hierarchique and apply the same terminal test, so the query's columns match the chosen
 * design. construitRequetes fills the placeholders in the chosen template and stores the result
 * back in that same field; the other template is left untouched.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Tableau de bord n°92 c'est à dire "consommation par zone"
 */
public class TableauDeBord92 implements ITableauDeBordData 
{
	/**
	 * Placeholder tokens used by construitRequetes. TABLE and ID_NIV_CONCERNE each appear twice in
	 * the level query, in the join and in its ON clause, and replaceAll fills every occurrence.
	 */
	private static final String TABLE = "#TABLE#";
	private static final String INCREMENT = "#INCREMENT#";
	private static final String ID_NIV_CONCERNE = "#ID_NIV_CONCERNE#"; 
	/** L'atelier tableau de bord */
	private Ateliertb tb;
	/** Le service des atelier */
	private IAtelierService serviceA;
	/** Le service des tickets */
	private ITicketService serviceTicket;
	/** Le service des niveaux */
	private INiveauxService serviceNiveaux;

	/** La requête pour générer la liste des Postes */
	private String requete_poste = "select poste AS POSTE, nom as NOM, prenom as PRENOM, count(*) as comm , sum(cout) as cout, sum(conversation) as dureeconv,"
			+ " SUM (CASE WHEN (substring(ncomp from 1 for 2) = '01' OR  substring(ncomp from 1 for 2) = '02' OR  substring(ncomp from 1 for 2) = '03' OR  substring(ncomp from 1 for 2) = '04' OR  substring(ncomp from 1 for 2) = '05' OR substring(ncomp from 1 for 2) = '09') AND plage<>1 THEN #INCREMENT# ELSE 0 END) AS ZF,"
			+ " SUM (CASE WHEN (substring(ncomp from 1 for 2) = '06' OR  substring(ncomp from 1 for 2) = '07') AND plage<>1 THEN #INCREMENT# ELSE 0 END) AS ZM ,"
			+ " SUM (CASE WHEN plage=1 THEN #INCREMENT# ELSE 0 END)  AS ZI ,"
			+ " SUM (CASE WHEN substring(ncomp from 1 for 2) = '08'  AND plage<>1 THEN #INCREMENT# ELSE 0 END)  AS Z8 ,"
			+ " SUM (CASE WHEN substring(ncomp from 1 for 2) != '01' AND substring(ncomp from 1 for 2) != '02' AND substring(ncomp from 1 for 2) != '03' AND substring(ncomp from 1 for 2) != '04' AND substring(ncomp from 1 for 2) != '05' AND substring(ncomp from 1 for 2) != '09' AND substring(ncomp from 1 for 2) != '06' AND substring(ncomp from 1 for 2) != '07' AND substring(ncomp from 1 for 2) != '08' AND plage<>1 THEN #INCREMENT# ELSE 0 END)  AS ZA"
			+ " from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle)  where #NIV# and conversation <>0 and es=0 #SOURCEACQ# and apurger<>1 and #PERIODE##ATELIER# group by POSTE, NOM, PRENOM order by comm DESC";

	/** La requête pour générer la liste des niveaux */
	private String requete_niveau = "select libelle as libelle, count(*) as comm , sum(cout) as cout, sum(conversation) as dureeconv,"
			+ " SUM (CASE WHEN (substring(ncomp from 1 for 2) = '01' OR  substring(ncomp from 1 for 2) = '02' OR  substring(ncomp from 1 for 2) = '03' OR  substring(ncomp from 1 for 2) = '04' OR  substring(ncomp from 1 for 2) = '05' OR substring(ncomp from 1 for 2) = '09') AND plage<>1 THEN #INCREMENT# ELSE 0 END) AS ZF,"
			+ " SUM (CASE WHEN (substring(ncomp from 1 for 2) = '06' OR  substring(ncomp from 1 for 2) = '07') AND plage<>1 THEN #INCREMENT# ELSE 0 END) AS ZM ,"
			+ " SUM (CASE WHEN plage=1 THEN #INCREMENT# ELSE 0 END)  AS ZI ,"
			+ " SUM (CASE WHEN substring(ncomp from 1 for 2) = '08' AND plage<>1 THEN #INCREMENT# ELSE 0 END)  AS Z8 ,"
			+ " SUM (CASE WHEN substring(ncomp from 1 for 2) != '01' AND substring(ncomp from 1 for 2) != '02' AND substring(ncomp from 1 for 2) != '03' AND substring(ncomp from 1 for 2) != '04' AND substring(ncomp from 1 for 2) != '05' AND substring(ncomp from 1 for 2) != '09' AND substring(ncomp from 1 for 2) != '06' AND substring(ncomp from 1 for 2) != '07' AND substring(ncomp from 1 for 2) != '08' AND plage<>1 THEN #INCREMENT# ELSE 0 END)  AS ZA"
			+ " from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle)"
			+ " LEFT OUTER JOIN #TABLE# ON (vtp_stats.abonnes.#ID_NIV_CONCERNE# = #TABLE#.#ID_NIV_CONCERNE#)"
			+ " where #NIV# and conversation<>0 and es=0 #SOURCEACQ# and vtp_stats.abonnes.apurger<>1 and #PERIODE##ATELIER# group by LIBELLE order by comm DESC";

	/**
	 * Le constructeur
	 * 
	 * @param tb
	 *            l'atelier tableau de bord
	 * @param serviceA
	 *            le service des Ateliers
	 * @param serviceTicket
	 *            le service des tickets
	 * @param serviceNiveaux
	 *            le service des niveaux
	 */
	public TableauDeBord92(Ateliertb tb, IAtelierService serviceA, ITicketService serviceTicket, INiveauxService serviceNiveaux) 
	{
		super();
		this.tb = tb;
		this.serviceA = serviceA;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#construitPDF(java.io.OutputStream,
	 *      com.itextpdf.text.pdf.PdfPageEventHelper, java.util.Locale)
	 */
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#genereCSV(java.io.OutputStream,
	 *      java.util.Locale)
	 */
	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#getRequete()
	 */
	@Override
	public String getRequete() 
	{
		// A null id or one containing "domaine:" skips the lookup. hie then stays null, which
		// always selects the level query and never the per-poste one.
		Hierarchique hie = null;
		if (tb.getIdniv() != null && !tb.getIdniv().contains("domaine:"))
		{
			hie = serviceNiveaux.getHierarchique(tb.getIdniv());
		}
		// construitRequetes repeats the terminal test on the same hie, so the field it rewrites is
		// the one returned below.
		this.construitRequetes(hie);
		if (hie != null && hie.getTerminal() == 1) 
		{
			return this.requete_poste;
		} else 
		{
			return this.requete_niveau;
		}
	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#getRptDesign()
	 */
	@Override
	public String getRptDesign() 
	{
		// The terminal test matches getRequete's: the poste design reads POSTE/NOM/PRENOM columns,
		// while the level design reads libelle.
		Hierarchique hie = null;
		if (tb.getIdniv() != null && !tb.getIdniv().contains("domaine:"))
		{
			hie = serviceNiveaux.getHierarchique(tb.getIdniv());
		}
		if (hie != null && hie.getTerminal() == 1) 
		{
			return "TB92_Consommation_Zone.rptdesign";
		} else 
		{
			return "TB92_Niveaux_Consommation_Zone.rptdesign";
		}
	}

	public void construitRequetes(Hierarchique hie) 
	{
		String requete = this.requete_niveau;
		if (hie != null && hie.getTerminal() == 1) 
		{
			requete = this.requete_poste;
		}
		// période
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		// table concerne
		requete = requete.replaceAll(TABLE, getTableConcerne());
		//id niv concerne 
		requete = requete.replaceAll(ID_NIV_CONCERNE, getIdNivConcerne());
		// The source filter is added only when a Hierarchique was found, which means a non-null,
		// non-domaine id. Its text begins with " and " because it sits between "es=0" and "and
		// apurger".
		if (hie != null) 
		{
			requete = requete.replaceAll("#SOURCEACQ#", " and vtp_stats.abonnes.sourceacq=" + hie.getSourceacq());
		} else 
		{
			requete = requete.replaceAll("#SOURCEACQ#", "");
		}
		// Atelier
		if (tb.getIdatelier() != null && tb.getIdatelier().intValue() != 0) 
		{
			// As in the other boards, a null or 0 id, or an unknown atelier, leaves no atelier
			// filter. The atelier text follows the period condition with no separator.
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());

			if (at != null) 
			{
				requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			} else 
			{
				// aucun atelier
				requete = requete.replaceAll("#ATELIER#", "");
			}

		} else 
		{
			// aucun atelier
			requete = requete.replaceAll("#ATELIER#", "");
		}

		// le niveau
		String conditionNiv = "";
		// For "domaine:" ids the prefix is stripped and the condition is asked for with the
		// domaine flag set to true. For example, "domaine:X" is sent as "X" with true.
		if (tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) 
		{
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else 
		{
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}
		// Prefixes every "idniv" in the condition with vtp_stats.abonnes, because the level query
		// also joins a level table and the reference must name the abonnes column.
		requete = requete.replaceAll("#NIV#", conditionNiv.replaceAll("idniv", "vtp_stats.abonnes.idniv"));
		
		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv()))
		{
			requete = requete.replaceAll("#NIV#", conditionNiv.replaceAll("idniv", "vtp_stats.abonnes.idniv"));
		}
		else
		{
			requete = requete.replaceAll("#NIV#", "");
		}
		// Zone columns sum the increment by the first two characters of ncomp. ZF takes 01-05 and
		// 09, ZM takes 06-07, Z8 takes 08 and ZA takes the rest, all only when plage is not 1; ZI
		// takes every ticket with plage 1. A ticket with a non-null ncomp and plage therefore
		// lands in exactly one zone.
		requete = requete.replaceAll("#INCREMENT#", getIncrement());
		// Writes the filled query back over its template. A second call finds no placeholders and
		// so returns the query as built on the first call.
		if (hie != null && hie.getTerminal() == 1) 
		{
			this.requete_poste = requete;
		} else 
		{
			this.requete_niveau = requete;
		}
	}

	/**
	 * Picks what each zone sum adds per ticket. With joker1 0 the sum counts tickets, with 1 it
	 * totals cout and with 2 it totals conversation. Any other value falls back to counting, so
	 * joker1 5 gives " 1 ". The surrounding spaces keep the SQL tokens apart.
	 */
	public String getIncrement()
	{
		// les jokers ...
		if (tb.getJoker1() == 0) 
		{
			return " 1 ";
		} else 
		{
			if (tb.getJoker1() == 1) 
			{
				return " cout ";
			} else 
			{
				if (tb.getJoker1() == 2) 
				{
					return " conversation ";
				} else 
				{
					return " 1 ";
				}
			}
		}

	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#initBirtParameters(org.eclipse.birt.report.engine.api.IRunAndRenderTask)
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask task) 
	{
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		// The report receives the raw joker1 value, and so knows whether the zones hold counts,
		// costs or durations.
		task.setParameterValue("reference", tb.getJoker1());
		task.setParameterValue("requete", this.getRequete());

		String libelleNiveau = TableauDeBordGenerator.getLibelleNiveau(this.serviceNiveaux, tb.getIdniv());
		task.setParameterValue("niveau", libelleNiveau);
		task.setParameterDisplayText("niveau", libelleNiveau);

		// Pour la colonne 1 
		String idNiv = tb.getIdniv();
		String libSousNiveau = "";
		// Only non-domaine levels have a Hierarchique to read the sub-level label from. Domaine
		// levels send an empty colonne1.
		if (!idNiv.startsWith("domaine:")) 
		{
			Hierarchique hie = this.serviceNiveaux.getHierarchique(idNiv);
			libSousNiveau = hie.getLibelleSousService();
		}
		task.setParameterValue("colonne1", libSousNiveau);
	}

	/**
	 * @see com.torvavel.web.tb.ITableauDeBordData#isRptDesign() //on redéfinit
	 *      pour cette classe ...
	 */
	@Override
	public boolean isRptDesign()
	{
		return true;
	}
	
	//La table concerne
	private String getTableConcerne()
	{
		// Maps the length of idniv to the level table joined in the level query. A null or
		// "domaine:" id gives niveau1. Otherwise length 3k for k from 1 to 8 gives niveau(k+1);
		// for example, length 6 gives niveau3, and length 27 also gives niveau9. Any other length
		// returns the empty string.
		String retour = "";
		String idNiv = tb.getIdniv();
		if(idNiv == null || idNiv.startsWith("domaine:"))
		{
			retour = "vtp_stats.niveau1";
		}
		else
		{
			if(idNiv.length()==3)
			{
				retour = "vtp_stats.niveau2";
			}
			else
			{
				if(idNiv.length()==6)
				{
					retour = "vtp_stats.niveau3";
				}
				else
				{
					
					if(idNiv.length()==9)
					{
						retour = "vtp_stats.niveau4";
					}
					else
					{
						if(idNiv.length()==12)
						{
							retour = "vtp_stats.niveau5";
						}
						else
						{
							if(idNiv.length()==15)
							{
								retour = "vtp_stats.niveau6";
							}
							else
							{
								if(idNiv.length()==18)
								{
									retour = "vtp_stats.niveau7";
								}
								else
								{
									if(idNiv.length()==21)
									{
										retour = "vtp_stats.niveau8";
									}
									else
									{
										if(idNiv.length()==24)
										{
											retour = "vtp_stats.niveau9";
										}
										else
										{
											if(idNiv.length()==27)
											{
												retour = "vtp_stats.niveau9";
											}
										}
									}
								}
							}
						}
					}
				}
			}				
		}
		return retour;
	}
	
	//L'idniv concerne
	private String getIdNivConcerne()
	{
		// Follows the same length rules as getTableConcerne, so the join key always matches the
		// table. For example, length 6 gives niveau3 joined on idniv3, and a domaine id gives
		// niveau1 on idniv1.
		String retour = "";
		String idNiv = tb.getIdniv();
		if(idNiv == null || idNiv.startsWith("domaine:"))
		{
			retour = "idniv1";
		}
		else
		{
			if(idNiv.length()==3)
			{
				retour = "idniv2";
			}
			else
			{
				if(idNiv.length()==6)
				{
					retour = "idniv3";
				}
				else
				{
					
					if(idNiv.length()==9)
					{
						retour = "idniv4";
					}
					else
					{
						if(idNiv.length()==12)
						{
							retour = "idniv5";
						}
						else
						{
							if(idNiv.length()==15)
							{
								retour = "idniv6";
							}
							else
							{
								if(idNiv.length()==18)
								{
									retour = "idniv7";
								}
								else
								{
									if(idNiv.length()==21)
									{
										retour = "idniv8";
									}
									else
									{
										if(idNiv.length()==24)
										{
											retour = "idniv9";
										}
										else
										{
											if(idNiv.length()==27)
											{
												retour = "idniv9";
											}
										}
									}
								}
							}
						}
					}
				}
			}				
		}
		return retour;
	}

	@Override
	public boolean isMap() 
	{
		return false;
	}
}
