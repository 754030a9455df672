/*
 * Builds the SQL queries, BIRT parameters, CSV parameters and PDF output for a dashboard that
 * lists the subscribers (post, name, first name) of a chosen hierarchy level with their call
 * count, cost and conversation time. The settings come from the Ateliertb given to the
 * constructor. The level id length, in steps of three characters, picks the child level table, the
 * id columns and the report design, and a "domaine:" prefix selects the top level.
 * construitRequete fills the placeholder tokens of the query templates held in fields, and
 * initBirtParameters and genereCSV both call it before they read those fields. Which template is
 * used depends on the model number and on whether the level is terminal, meaning it has no
 * sublevels and its terminal flag is 1.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.RptDesginTBCstes;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord70 implements ITableauDeBordData{
	/**
	 * Placeholder tokens replaced by construitRequete; none holds a regex metacharacter, so
	 * replaceAll matches them literally.
	 */
	private static final String SELECT_IDNIVS = "#IDNIV2#";
	private static final String GROUPBY_NIVS = "#GROUPBY_NIVS#";
	private static final String COEFF_MULTI = "#COEFF#";

	    /**
	     * Lists the child levels of the chosen level: #IDNIV2# becomes the id columns with a
	     * trailing comma so that libelle can follow, and #TABLE# becomes the child level table.
	     */
	    private String requete1 = "select #IDNIV2# libelle from #TABLE# where #NIV# and #SOURCEACQ# apurger<>1 order by LIBELLE";
	    /**
	     * Inner join with ticket, so a subscriber with no matching ticket in the period yields no
	     * row; for models other than 1 and 2, construitRequete swaps this template into requete2.
	     */
	    private String requete3 = "select idniv1, idniv2, idniv3, idniv4, idniv5, idniv6, idniv7, idniv8, idniv9, poste AS POSTE, nom as NOM, prenom as PRENOM, count(postetic) as comm , sum(cout)*#COEFF# as cout, sum(conversation) as dureeconv from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where es=0 and #SOURCEACQ# apurger<>1 and #PERIODE# and #CHAMP_NIV##ATELIER# group by #GROUPBY_NIVS# POSTE, NOM, PRENOM order by NOM, PRENOM desc";
	    /**
	     * Uses per-subscriber correlated subqueries instead of a join, so every subscriber of the
	     * level gets a row even with no tickets, with a count of 0 and null sums.
	     */
	    private String requete2 = "select idniv1, idniv2, idniv3, idniv4, idniv5, idniv6, idniv7, idniv8, idniv9, poste AS POSTE, nom as NOM, prenom as PRENOM, (select count(*) from vtp_stats.ticket where idcle = S1.idcle and es=0 and #SOURCEACQ# #PERIODE#) as comm, (select sum(cout)*#COEFF# from vtp_stats.ticket where idcle = S1.idcle and es=0 and #SOURCEACQ# #PERIODE#) as cout, (select sum(conversation) from vtp_stats.ticket where idcle = S1.idcle and es=0 and #SOURCEACQ# #PERIODE#) as dureeconv from vtp_stats.abonnes, (select idcle from vtp_stats.abonnes where #SOURCEACQ# apurger<>1 and #CHAMP_NIV#) AS S1 where apurger<>1 and #CHAMP_NIV# and (abonnes.idcle = S1.idcle) #ATELIER# group by #GROUPBY_NIVS# POSTE, NOM, PRENOM, S1.idcle, sourceacq order by poste";
	/**
	 * Used at a terminal level under models 1 and 2; it selects no id columns and groups only by
	 * subscriber, and its level filter gets the literal id rather than a ? parameter.
	 */
	private String requete2_niv_terminal = "select poste AS POSTE, nom as NOM, prenom as PRENOM, (select count(*) from vtp_stats.ticket where idcle = S1.idcle and es=0 and #SOURCEACQ# #PERIODE#) as comm, (select sum(cout)*#COEFF# from vtp_stats.ticket where idcle = S1.idcle and es=0 and #SOURCEACQ# #PERIODE#) as cout, (select sum(conversation) from vtp_stats.ticket where idcle = S1.idcle and es=0 and #SOURCEACQ# #PERIODE#) as dureeconv from vtp_stats.abonnes, (select idcle from vtp_stats.abonnes where #SOURCEACQ# apurger<>1 and #CHAMP_NIV#) AS S1 where apurger<>1 and #CHAMP_NIV# and (abonnes.idcle = S1.idcle) #ATELIER# group by POSTE, NOM, PRENOM, S1.idcle, sourceacq order by poste";        
    public final static String BLOC_PERIODE = "#PERIODE#";
    public final static String BLOC_NIVEAUX = "#NIV#";
    public final static String BLOC_CHAMP_IDNIV = "#CHAMP_NIV#";
    public final static String VALUE_SOURCEACQ = "#SOURCEACQ#";
    public final static String TABLE = "#TABLE#";
    
    private Locale locale;
    /**
     * Dashboard settings; construitRequete also writes typeappel and repartition into them for
     * model 0 at a terminal level.
     */
    private Ateliertb tb;
    private String requete;
    private ITicketService serviceTicket;
    private INiveauxService serviceNiveaux;
    private IAtelierService serviceA;
    private IAteliertbService serviceAteliertb;
    private ITableauExportService serviceExport;
    private IPargenService servicePargen;
    public TableauDeBord70(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau,
    		IAtelierService serviceA, IAteliertbService serviceAteliertb, ITableauExportService serviceExport, IPargenService servicePargen,
    		Locale locale){
        this.tb = tb;
        this.serviceTicket = serviceTicket;
        this.serviceNiveaux = serviceNiveau;
        this.serviceA = serviceA;
        this.serviceAteliertb=  serviceAteliertb;
        this.serviceExport = serviceExport;
        this.servicePargen = servicePargen;
        this.locale = locale;
    }

    /**
     * Fills the query templates for the current settings and returns the main query. The fields
     * are changed in place, so the result depends on earlier calls, and getRequete only reads
     * them. The non-terminal branch fills requete1 and requete2. At a terminal level, model 0
     * hands the whole query to the ticket service, and models 1 and 2 fill requete2_niv_terminal.
     * Any other model returns requete1 with only its table set.
     */
    private String construitRequete () {
    	String temp ="";
    	// Les anciens modèles utilisent la requête avec jointure sur les tickets
    	if(!isNewRptDesign()) {
    		// The swap puts the join template into requete2, the field that every later step
    		// fills, and leaves the subquery template unfilled in requete3.
    		temp = requete3;
    		requete3 = requete2;
    		requete2 = temp;
    	}
    	
    	requete1 = requete1.replaceAll(TABLE, getTableConcerne());
    	Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
    	// && binds tighter than ||, so this branch runs when the level has sublevels or its
    	// terminal flag is not 1; getRptDesign and genereCSV use the same test.
    	if(h.getNiveauInf() != null && h.getNiveauInf().size() != 0 || h.getTerminal() != 1) {
    		requete2 = requete2.replaceAll(BLOC_PERIODE, tb.getPeriodeObject().getConditionPostgreSql());
    		// A coefficient of zero or below falls back to 1: a coefficient of 2 gives
    		// sum(cout)*2, and 0 gives sum(cout)*1.
    		if(tb.getCoeffmultiplicateur() > 0) {
    			requete2 = requete2.replaceAll(COEFF_MULTI, tb.getCoeffmultiplicateur()+"");
    		}else {
    			requete2 = requete2.replaceAll(COEFF_MULTI, "1");
    		}
    		
    		// Without a workshop id, or when no workshop is found for it, #ATELIER# is removed so
    		// that no extra condition is added.
    		if(tb.getIdatelier() != null && tb.getIdatelier() != 0) {
    					Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
    				if(at != null) {
    					requete2 = requete2.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
    				}
    				else
    				{
    					requete2 = requete2.replaceAll("#ATELIER#", "");	
    				}
    	    				
    		}
    		else{
    			requete2 = requete2.replaceAll("#ATELIER#", "");
    		}
    	
    		// -1 means no source filter; otherwise a source of 5 turns "#SOURCEACQ# apurger<>1"
    		// into "sourceacq=5 and apurger<>1".
    		if(tb.getSourceacq() != -1) {
    			requete1 = requete1.replaceAll(VALUE_SOURCEACQ, "sourceacq=" + tb.getSourceacq()+" and");
    			requete2 = requete2.replaceAll(VALUE_SOURCEACQ, "sourceacq=" + tb.getSourceacq()+" and");
    		}else {
    			requete1 = requete1.replaceAll(VALUE_SOURCEACQ, "");
    			requete2 = requete2.replaceAll(VALUE_SOURCEACQ, "");
    		}	

    		String conditionNiv = "";
    		// For a domain id, the "domaine:" prefix is stripped before the ticket service is
    		// asked for the level condition, and subscribers are filtered on idniv1, left as a ?
    		// parameter.
    		if(tb.getIdniv().startsWith("domaine:")) {
    			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:",""), true);
    			requete2 = requete2.replaceAll(BLOC_CHAMP_IDNIV, "idniv1 = ?");
    		}else {
    			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
    			requete2 = requete2.replaceAll(BLOC_CHAMP_IDNIV, getChampIdNIvRequete2());	
    		}
    		
    		requete1 = requete1.replaceAll(BLOC_NIVEAUX, conditionNiv);
    		requete1 = requete1.replaceAll(SELECT_IDNIVS, getChampSelectIDNIVS());
    		// The group list ends with a comma because the template continues with POSTE, NOM,
    		// PRENOM.
    		requete2 = requete2.replaceAll(GROUPBY_NIVS, getGroupByIDNIVS ());
    	}else {
    		Atelier at = null;
    		if(tb.getIdatelier() != null && tb.getIdatelier() != 0) {
				  at = serviceA.getAtelierParId(tb.getIdatelier());
			   }
            // Model 0 forces call type 0 and split 70 on the settings before the ticket service
            // builds the query, then returns early, so requete2 stays an unfilled template.
            if(tb.getModele() == 0) {
            	tb.setTypeappel(0);
            	tb.setRepartition(70);
            	requete1 = serviceTicket.constructionRequete(tb.getTypeappel(), tb.getRepartition(), tb.getIdniv(), 
            			tb.getPeriodeObject(), tb.getIdniv().startsWith("domaine:"), tb.getRechercheObject()
            			, tb.getSourceacq(), at, null, h);
            	return requete1;
       	
            }
            if(tb.getModele() == 1 || tb.getModele() == 2) {            	
    			
            	// Fills the terminal template the way requete2 is filled above, except that the
            	// level is matched on its own id as a literal from
            	// getChampIdNIvRequete2NivTerminal.
            	requete2_niv_terminal = requete2_niv_terminal.replaceAll(BLOC_PERIODE, tb.getPeriodeObject().getConditionPostgreSql());
            		
            		if(tb.getIdatelier() != null && tb.getIdatelier() != 0) {
            					
            				if(at != null) {
            					requete2_niv_terminal = requete2_niv_terminal.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
            				}
            				else
            				{
            					requete2_niv_terminal = requete2_niv_terminal.replaceAll("#ATELIER#", "");	
            				}
            	    				
            		}
            		else{
            			requete2_niv_terminal = requete2_niv_terminal.replaceAll("#ATELIER#", "");
            		}
            	
            		if(tb.getSourceacq() != -1) {
            			requete2_niv_terminal = requete2_niv_terminal.replaceAll(VALUE_SOURCEACQ, "sourceacq=" + tb.getSourceacq()+" and");            			
            		}else {            			
            			requete2_niv_terminal = requete2_niv_terminal.replaceAll(VALUE_SOURCEACQ, "");
            		}	

            		String conditionNiv = "";
            		
            			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false); 
            			requete2_niv_terminal = requete2_niv_terminal.replaceAll(BLOC_CHAMP_IDNIV, getChampIdNIvRequete2NivTerminal());
            				          
            			if(tb.getCoeffmultiplicateur() > 0) {
            					requete2_niv_terminal = requete2_niv_terminal.replaceAll(COEFF_MULTI, tb.getCoeffmultiplicateur()+"");
            			}else {            					
            				requete2_niv_terminal = requete2_niv_terminal.replaceAll(COEFF_MULTI, "1");
            			}
            	return requete2_niv_terminal;
            }
    	}
    			
		// Reached for a non-terminal level, and for a terminal level whose model is not 0, 1 or 2.
		return requete1;	
	}

    @Override
    public String getRequete(){
    	if(tb.getModele() == 0) return requete1 +"||"+requete2 ;
    	if(tb.getModele() == 1|| tb.getModele() == 2) {
    		Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
        	if((h.getNiveauInf() == null || h.getNiveauInf().size() == 0) && h.getTerminal() == 1) return requete1 +"||"+requete2_niv_terminal;	
    	}
    	 
        return requete1 +"||"+requete2 ;
        
    }
    
    
     @Override
     public void initBirtParameters (IRunAndRenderTask task)
    {
        task.setParameterValue("customLabel", tb.getCustomlabel());
        construitRequete();
        task.setParameterValue("titre", tb.getLibelle());
        task.setParameterValue("requete", requete1);
        task.setParameterValue("requete2", requete2);
        task.setParameterValue("IDNIV", getChampNivConcerne());
        
        if(tb.getModele() == 1) {
        	task.setParameterValue("TTC", true);
        } else if(tb.getModele() == 2) {
        	task.setParameterValue("TTC", false);
        }
        
        Pargen pargen  = servicePargen.getFirstPargen();
        task.setParameterValue("tva", pargen.getTva());
        // FIXE is true only when joker1 is 0, and a null joker3 is passed as a fixed cost of 0.
        task.setParameterValue("FIXE", tb.getJoker1() == 0);
       if(tb.getJoker3() != null) {
        	task.setParameterValue("coutfixe", tb.getJoker3());
        }else {
        	task.setParameterValue("coutfixe", 0);
        }
        task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()));
        
        if(tb.getModele() == 1 || tb.getModele() == 2) {
        	Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
        	if((h.getNiveauInf() == null || h.getNiveauInf().size() == 0) && h.getTerminal() == 1) {
        		   task.setParameterValue("requete", requete2_niv_terminal);	
        	}
        }
        
        
    }
    
     /**
      * Maps the level id length to the column of the next level down as a ? condition: 3
      * characters give idniv2 = ?, and 6 give idniv3 = ?. Lengths 24 and 27 both give idniv9 = ?,
      * and any other length gives an empty string.
      */
     private String getChampIdNIvRequete2() {
    	 String retour = "";    	
    	 String idNiv = tb.getIdniv();			
		
			if (idNiv.length() == 3) {
				retour = "idniv2 = ?";
			} else if (idNiv.length() == 6) {
				retour = "idniv3 = ?";
			} else if (idNiv.length() == 9) {
				retour = "idniv4 = ?";				
			} else if (idNiv.length() == 12) {
				retour = "idniv5 = ?";
			} else if (idNiv.length() == 15) {
				retour = "idniv6 = ?";
			} else if (idNiv.length() == 18) {
				retour = "idniv7 = ?";
			} else if (idNiv.length() == 21) {
				retour = "idniv8 = ?";
			} else if (idNiv.length() == 24) {
				retour = "idniv9 = ?";
			}
			else if (idNiv.length() == 27) {
				retour = "idniv9 = ?";
			}
		
    	
     return retour;
    }
    
     /**
      * Maps the level id length to the level's own column and embeds the id as a quoted literal
      * with single quotes doubled, so "001002" gives idniv2 = '001002'. For a length not in the
      * list, only the quoted id is returned.
      */
     private String getChampIdNIvRequete2NivTerminal() {
    	 String retour = "";    	
    	 String idNiv = tb.getIdniv();			
		
			if (idNiv.length() == 3) {
				retour = "idniv1 = '";
			} else if (idNiv.length() == 6) {
				retour = "idniv2 = '";
			} else if (idNiv.length() == 9) {
				retour = "idniv3 = '";				
			} else if (idNiv.length() == 12) {
				retour = "idniv4 = '";
			} else if (idNiv.length() == 15) {
				retour = "idniv5 = '";
			} else if (idNiv.length() == 18) {
				retour = "idniv6 = '";
			} else if (idNiv.length() == 21) {
				retour = "idniv7 = '";
			} else if (idNiv.length() == 24) {
				retour = "idniv8 = '";
			}
			else if (idNiv.length() == 27) {
				retour = "idniv9 = '";
			}
			
			return retour + idNiv.replace("'", "''") + "'";
		
    	
    }
    
    /**
     * Names the child-level column for BIRT and CSV under the same length rule as
     * getChampIdNIvRequete2, without the ?; a domain id maps to idniv1.
     */
    private String getChampNivConcerne () {
    	 String retour = "";    	
    	 String idNiv = tb.getIdniv();			
		 if(tb.getIdniv().startsWith("domaine:")) {
			 retour = "idniv1";
		 }else {
			 if (idNiv.length() == 3) {
					retour = "idniv2";
				} else if (idNiv.length() == 6) {
					retour = "idniv3";
				} else if (idNiv.length() == 9) {
					retour = "idniv4";				
				} else if (idNiv.length() == 12) {
					retour = "idniv5";
				} else if (idNiv.length() == 15) {
					retour = "idniv6";
				} else if (idNiv.length() == 18) {
					retour = "idniv7";
				} else if (idNiv.length() == 21) {
					retour = "idniv8";
				} else if (idNiv.length() == 24) {
					retour = "idniv9";
				}
				else if (idNiv.length() == 27) {
					retour = "idniv9";
				}
		 }		
    	
    	
     return retour;
    }
    
    /**
     * Lists the id columns for requete1 from idniv1 up to the child level, with a trailing comma
     * because libelle follows in the template. A 6-character id gives "select
     * idniv1,idniv2,idniv3, libelle from vtp_stats.niveau3". An unknown length gives an empty
     * list.
     */
    private String getChampSelectIDNIVS() {
    	 String retour = "";    	
    	 String idNiv = tb.getIdniv();			
    	if(tb.getIdniv().startsWith("domaine:")) {
    		retour = "idniv1,";
    	}else {
			if (idNiv.length() == 3) {
				retour = "idniv1,idniv2,";
			} else if (idNiv.length() == 6) {
				retour = "idniv1,idniv2,idniv3,";
			} else if (idNiv.length() == 9) {
				retour = "idniv1,idniv2,idniv3,idniv4,";				
			} else if (idNiv.length() == 12) {
				retour = "idniv1,idniv2,idniv3,idniv4,idniv5,";
			} else if (idNiv.length() == 15) {
				retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,";
			} else if (idNiv.length() == 18) {
				retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,";
			} else if (idNiv.length() == 21) {
				retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,";
			} else if (idNiv.length() == 24) {
				retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,idniv9,";
			}
			else if (idNiv.length() == 27) {
				retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,idniv9,";
			}
    	}
		
    	
     return retour;
    }
    
    /**
     * Always all nine id columns, with a trailing comma because the template continues with POSTE,
     * NOM, PRENOM.
     */
    private String getGroupByIDNIVS() {
    	
     return "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,idniv9,";
    }
    
    
        
    /**
     * Child level table under the same length rule: 3 characters give vtp_stats.niveau2, a domain
     * id gives vtp_stats.niveau1, and lengths 24 and 27 both give vtp_stats.niveau9.
     */
    private String getTableConcerne () {
	   	 String retour = "";    	
	   	 String idNiv = tb.getIdniv();			
	   	if(tb.getIdniv().startsWith("domaine:")) {
	   		retour = "vtp_stats.niveau1";
	   	}else {
				if (idNiv.length() == 3) {
					retour = "vtp_stats.niveau2";
				} else if (idNiv.length() == 6) {
					retour = "vtp_stats.niveau3";
				} else if (idNiv.length() == 9) {
					retour = "vtp_stats.niveau4";				
				} else if (idNiv.length() == 12) {
					retour = "vtp_stats.niveau5";
				} else if (idNiv.length() == 15) {
					retour = "vtp_stats.niveau6";
				} else if (idNiv.length() == 18) {
					retour = "vtp_stats.niveau7";
				} else if (idNiv.length() == 21) {
					retour = "vtp_stats.niveau8";
				} else if (idNiv.length() == 24) {
					retour = "vtp_stats.niveau9";
				}
				else if (idNiv.length() == 27) {
					retour = "vtp_stats.niveau9";
				}
	   	}
			
	   	
	    return retour;
	}
   
    @Override
    public String getRptDesign(){
    	 String retour = "";    	
    	 String idNiv = tb.getIdniv();			
    	 if(tb.getIdniv().startsWith("domaine:")) {
				retour = RptDesginTBCstes.rptDesign.get("701");
	   	 }else {
	   		Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
	   		if(h.getNiveauInf() != null && h.getNiveauInf().size() != 0 || h.getTerminal() != 1) {
	   			
	    			if (idNiv.length() == 3) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("701");
	   	    		} else if (idNiv.length() == 6) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("702");
	   	    		} else if (idNiv.length() == 9) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("703");			
	   	    		} else if (idNiv.length() == 12) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("704");
	   	    		} else if (idNiv.length() == 15) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("705");
	   	    		} else if (idNiv.length() == 18) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("706");
	   	    		} else if (idNiv.length() == 21) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("707");
	   	    		} else if (idNiv.length() == 24) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("708");
	   	    		}
	   	    		else if (idNiv.length() == 27) {
	   	    			retour = RptDesginTBCstes.rptDesign.get("709");
	   	    		}
	   		}else {	   			
	   			retour = RptDesginTBCstes.rptDesign.get("709");
	   		}
	   	
	   	}
    	 if(isNewRptDesign()) {
				String[] temp = retour.split(".rptdesign");
				retour = temp[0] + "_M2.rptdesign";
			}
    	 return  retour;
    }
    
    /**
     * Models 1 and 2 use the _M2 designs and the subquery template; every other model uses the
     * join template.
     */
    private boolean isNewRptDesign() {
    	if(tb.getModele() == 1 || tb.getModele() == 2) {
			return true;
		}else {
			return false;
		}
    }

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {		
		this.construitRequete();
		 ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		Map<String, Object> params = new HashMap<String, Object>();
		boolean domaine = tb.getIdniv().startsWith("domaine:");			
		String colonne1Label = getLibelleNiveau(tb.getIdniv(),domaine, msg);
		String colonne2Label = "";
		if(domaine) {
			colonne2Label  = msg.getString("ID_LIB_niveau")+"1";			
		}else {
			// Appending 000 lengthens the id by one level, so the second column gets the label of
			// the child level.
			colonne2Label = getLibelleNiveau(tb.getIdniv()+"000", domaine, msg);
		}
		params.put("label1", colonne1Label);
		params.put("label2", colonne2Label);		
		params.put("labelPoste", msg.getString("ID_LIB_abonnes_poste"));
		params.put("labelNom", msg.getString("ID_LIB_abonnes_nom"));
		params.put("labelPrenom",  msg.getString("ID_LIB_abonnes_prenom"));
		params.put("labelComm",  msg.getString("ID_LIB_comm"));
		params.put("labelDuree",  msg.getString("ID_LIB_conversation"));		
		params.put("labelCout",  msg.getString("ID_LIB_cout"));
		params.put("labelCoutMoy",  msg.getString("ID_LIB_coutmoy"));
		params.put("labelDureeMoy",msg.getString("ID_LIB_dureemoyFormate"));	
		params.put("labelcoutfixe",msg.getString("ID_LAB_COUTFIXE_HT"));
		params.put("labelHT",msg.getString("ID_LAB_TOTAL_HT"));
		params.put("labelTTC",msg.getString("ID_LAB_TOTAL_TTC"));		
		params.put("niveauLibelle", null);
		// TTC, tva, FIXE and coutfixe are sent only for models 1 and 2, under the same rules as in
		// initBirtParameters.
		if(tb.getModele() == 1 || tb.getModele() == 2) {
			if(tb.getModele() == 1) {
				params.put("TTC", true);
			} else if(tb.getModele() == 2) {
				params.put("TTC", false);
			}
			Pargen pargen  = servicePargen.getFirstPargen();
	        params.put("tva", pargen.getTva());
	        params.put("FIXE", tb.getJoker1() == 0);
	        if(tb.getJoker3() != null) {
	        	params.put("coutfixe", tb.getJoker3());
	        }else {
	        	params.put("coutfixe", 0);
	        }
		}
		Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
		if(h.getNiveauInf() != null && h.getNiveauInf().size() != 0 || h.getTerminal() != 1) {			
			params.put("requete1", requete1);			
			  params.put("requete2", requete2);		
		}else {
			if(tb.getModele() == 0) {	
				 params.put("requete1", requete1);		
				 params.put("requete2", null);		
			}else if(tb.getModele() == 1|| tb.getModele() == 2) {
				 params.put("requete1", requete2_niv_terminal);		
				 params.put("requete2", null);
			}else {
				throw new TorvavelException("ERREUR");
			}
		}
		params.put("Niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()));
		params.put("champConcerne", getChampNivConcerne());		
		
		serviceAteliertb.genereCSV(tb.getTypetableau(), os, params, locale);
	}
	
	 /**
	  * Reads the label for a level from the Niveau1 record of the id's first three characters,
	  * chosen by id length divided by 3. A null, blank or unmatched label falls back to the
	  * bundle's generic level label followed by length/3, so a 9-character id with no libniv3 gets
	  * that label plus 3. A domain id gets the domain label.
	  */
	 private String getLibelleNiveau(String idNiv,boolean domaine, ResourceBundle msg) {
		String retour = null;
		if (idNiv == null)
			return null;
		if(!domaine) {
			Niveau1 niv1 = serviceNiveaux.getNiveau1(idNiv.substring(0, 3));
			
			int sizeId = idNiv.length();
			switch (sizeId) {
			case 3:
				retour = niv1.getLibniv1();
				break;
			case 6:
				retour = niv1.getLibniv2();
				break;
			case 9:
				retour = niv1.getLibniv3();
				break;
			case 12:
				retour = niv1.getLibniv4();
				break;
			case 15:
				retour = niv1.getLibniv5();
				break;
			case 18:
				retour = niv1.getLibniv6();
				break;
			case 21:
				retour = niv1.getLibniv7();
				break;
			case 24:
				retour = niv1.getLibniv8();
				break;
			case 27:
				retour = niv1.getLibniv9();
				break;
				
			}
		}else {
			retour = msg.getString("ID_LAB_DOMAINE");
		}
		if (retour == null || retour.trim().isEmpty()) {
			serviceNiveaux.getNiveau1(idNiv.substring(0, 3));
			int sizeId = idNiv.length();
			retour = msg.getString("ID_LIB_niveau") + sizeId/3;
		}	
		return retour;
	}
	 @Override
		public boolean isRptDesign() {
			if(tb.getModele()  == 3 || tb.getModele()  == 4) return false;
			return true;
		}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		

		if(tb.getRupture() != null &&  tb.getRupture() == 0) {
			// A4 page with 10-point left and right margins, a 125-point top margin and a 75-point
			// bottom margin.
			Document pdf = new Document(PageSize.A4, 10, 10, 125, 75);
			PdfWriter writer = PdfWriter.getInstance(pdf, os);
			writer.setPageEvent(headerFooter);
			pdf.open();		
			// The blank phrase gives the document content before the service writes, since iText
			// refuses to close a document with no pages.
			Phrase bidon = new Phrase(" ");
			pdf.add(bidon);
			serviceExport.construitPDFHierarchiqueNiveauAbonnes(tb, 
					tb.getIdniv(), null, tb.getPeriodeObject(),
					tb.getSourceacq(), tb.getLibelle() +".pdf", "test", tb.getIdniv(), 
					os, pdf, 0, null, true, locale);
			pdf.close();
		} else if(tb.getRupture() != null &&  tb.getRupture() == 1) {
			Document pdf = new Document(PageSize.A4, 10, 10, 125, 75);
			PdfWriter writer = PdfWriter.getInstance(pdf, os);
			writer.setPageEvent(headerFooter);
			pdf.open();		
			Phrase bidon = new Phrase(" ");
			pdf.add(bidon);
			// Same call shape as the rupture 0 case, with only the export method differing.
			serviceExport.construitPDFHierarchiqueAbonnesComm(tb, 
					tb.getIdniv(), null, tb.getPeriodeObject(),
					tb.getSourceacq(), tb.getLibelle()+".pdf", "test", tb.getIdniv(), 
					os, pdf, 0, null, true,locale);
			pdf.close();
		}		
		
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
