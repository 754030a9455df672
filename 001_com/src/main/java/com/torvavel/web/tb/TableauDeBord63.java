/*
 * Builds the SQL text and report parameters for a dashboard of received-call counts per extension
 * across a nine-level hierarchy, and sends CSV and PDF exports to the export service.
 * construitRequete fills the placeholder tokens in the query templates from the Ateliertb settings
 * and from the level, workshop and ticket services. getRequete and initBirtParameters pass the
 * result to a BIRT task, and getRptDesign chooses the design file. isRptDesign, genereCSV and
 * construitPDF pick their path from the model number. The template fields are rewritten in place,
 * so their contents carry over from one call to the next on the same instance.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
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
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord63 implements ITableauDeBordData {
	
	/**
	 * Tokens looked for in the templates; none holds a regex metacharacter, so replaceAll matches
	 * them literally.
	 */
	private static final String SELECT_IDNIVS = "#IDNIV2#";
	private static final String GROUPBY_NIVS = "#GROUPBY_NIVS#";
	private static final String SEUIL2 = "#SEUIL2#";
	
	
	/**
	 * Template used when the level is terminal. REP and PREP count the same condition, answered
	 * calls with a non-zero conversation. PREPAUTRET counts answered calls whose poste differs
	 * from pobtenu, and SONSUP counts ring times above the quoted #SEUIL2# value. The result is
	 * capped at 3000 rows.
	 */
	private String requeteNivTerminal = "select poste AS POSTE, nom as NOM, count(*) as RECU , SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, " +
			"SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS PREP, " +
			"SUM (CASE WHEN poste <> pobtenu and conversation <> 0 THEN 1 ELSE 0 END) AS PREPAUTRET, " +
			"SUM (CASE WHEN POSITION('H' in Trafic) <> 0 THEN 1 ELSE 0 END) AS PREPPOT, " +
			"SUM (CASE WHEN sonnerie > '#SEUIL2#' THEN 1 ELSE 0 END) AS SONSUP, sum(sonnerie) as sonnerie, sum(conversation) as dureeconv, AVG(sonnerie) AS SAVG, " +
			"AVG(conversation) AS DAVG from vtp_stats.abonnes left outer join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) where es=1 and #SOURCEACQ# " +
			"#PERIODE# and #NIV# and apurger<>1#ATELIER# group by POSTE, NOM order by NOM LIMIT 3000";
	
	
	/**
	 * Lists the labels of one level table; #IDNIV2# becomes a comma-ended column list, so the
	 * SELECT reads for example "idniv1,idniv2, libelle".
	 */
	private String requete1 ="select #IDNIV2# libelle from #TABLE# where #NIV# and "+
			"#SOURCEACQ# apurger<>1 order by LIBELLE";
	/**
	 * Same aggregates as the terminal template, but joined with an inner join and grouped by all
	 * nine idniv columns plus POSTE and NOM. #CHAMP_NIV# becomes a single "idnivN = ?" test with a
	 * positional parameter.
	 */
	private String requete2 = "select idniv1, idniv2, idniv3, idniv4, idniv5, idniv6, idniv7, idniv8, idniv9, poste AS " +
			"POSTE, nom as NOM, count(*) as RECU , SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS REP, " +
			"SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS PREP, " +
			"SUM (CASE WHEN poste <> pobtenu and conversation <> 0 THEN 1 ELSE 0 END) AS PREPAUTRET, " +
			"SUM (CASE WHEN POSITION('H' in Trafic) <> 0 THEN 1 ELSE 0 END) AS PREPPOT, " +
			"SUM (CASE WHEN sonnerie > '#SEUIL2#' THEN 1 ELSE 0 END) AS SONSUP, " +
			"sum(sonnerie) as sonnerie, sum(conversation) as dureeconv, AVG(sonnerie) AS SAVG, " +
			"AVG(conversation) AS DAVG from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) " +
			"where es=1 and #SOURCEACQ# apurger<>1 and #PERIODE# and #CHAMP_NIV##ATELIER# group by #GROUPBY_NIVS# POSTE, NOM order by NOM";

	public static final String BLOC_PERIODE = "#PERIODE#";

	public static final String BLOC_NIVEAUX = "#NIV#";
	
	// Le champ dans le niveau de la requête à utiliser (idniv1)
	public static final String BLOC_CHAMP_IDNIV = "#CHAMP_NIV#";
	
	public static final String VALUE_SOURCEACQ = "#SOURCEACQ#";

	public static final String TABLE = "#TABLE#";
	
	

	/**
	 * Source of every setting read here; in the terminal case construitRequete also writes
	 * typeappel and repartition back into it.
	 */
	private Ateliertb tb;
	private String requete;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAtelierService serviceA;
	private ITableauExportService serviceExport;
	

	public TableauDeBord63(Ateliertb ateliertb,ITicketService serviceTicket, INiveauxService serviceN, IAtelierService atelierService, ITableauExportService exportService) {
		this.tb = ateliertb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceN;
		this.serviceA = atelierService;
		this.serviceExport = exportService;
	}
	
	 /**
	  * Chooses the branch from the hierarchy: a level counts as non-terminal when it has
	  * sub-levels or its terminal flag is not 1. Example: a non-terminal idniv of length 6 gives
	  * table vtp_stats.niveau3, select list "idniv1,idniv2,idniv3," and requete2 test "idniv3 =
	  * ?".
	  */
	 private String construitRequete(){
		//on ajoute les nom de la table et les nom des champs idniv concernes
		requete1 = requete1.replaceAll(TABLE, getTableConcerne());
		// The raw idniv, including any "domaine:" prefix, is what gets passed to the hierarchy
		// lookup.
		Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
		if( (h.getNiveauInf() != null && h.getNiveauInf().size()!=0) || h.getTerminal()!=1 ){
			
			requete2 = requete2.replaceAll(BLOC_PERIODE, tb.getPeriodeObject().getConditionPostgreSql());
			
			//on ajoute la condition SQL de l'atelier
			if( tb.getIdatelier()!=null && tb.getIdatelier().intValue() != 0){
				Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
				if(at!=null){
					requete2 = requete2.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
				}else{
					requete2 = requete2.replaceAll("#ATELIER#", "");
				}
				
			}else{
				requete2 = requete2.replaceAll("#ATELIER#", "");
			}
			
			// The value -1 means no acquisition-source filter. Otherwise the inserted text ends in
			// "and", which joins it to the "apurger<>1" that comes after the token in both
			// templates.
			if(tb.getSourceacq()!=-1){
				requete1 = requete1.replaceAll(VALUE_SOURCEACQ, "sourceacq="+tb.getSourceacq()+" and");
				requete2 = requete2.replaceAll(VALUE_SOURCEACQ,"sourceacq="+tb.getSourceacq()+" and");
			}else{
				requete1 = requete1.replaceAll(VALUE_SOURCEACQ, "");
				requete2 = requete2.replaceAll(VALUE_SOURCEACQ, "");
			}
			
			String conditionNiv = "";
			
			// With the "domaine:" prefix, the prefix is stripped before the level-condition
			// lookup, the second argument is true, and requete2 matches on idniv1.
			if(tb.getIdniv().startsWith("domaine:")){
				
				conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),true);
				requete2 = requete2.replaceAll(BLOC_CHAMP_IDNIV, "idniv1 = ?");
				
			}else{				
				conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
				requete2 = requete2.replaceAll(BLOC_CHAMP_IDNIV, this.getChampIdNIvRequete2());
			}
	
			// On ajoute la condition sur l'idniv
			requete1 =requete1.replaceAll(BLOC_NIVEAUX, conditionNiv);
			//ajout des eventuels idniv inutile sur le premier niveau
			requete1 = requete1.replaceAll(SELECT_IDNIVS, getChampSelectIDNIVS());
			
			// The GROUP BY always names all nine id columns; the trailing comma joins them to
			// "POSTE, NOM".
			requete2 = requete2.replaceAll(GROUPBY_NIVS, getGroupByIDNIVS());
			
			requete2 = requete2.replaceAll(SEUIL2, tb.getSeuil2()+"");
			// Only requete1 is returned; requete2 stays filled in its field for getRequete and
			// initBirtParameters.
			return requete1;
			
		}else{
			//niveau terminal survol
			Atelier at = null;
			if(tb.getIdatelier()!=null && tb.getIdatelier()!=0){
				at = serviceA.getAtelierParId(tb.getIdatelier());
			}
			
			// Setting these values on tb changes the shared settings object that the later exports
			// also read.
			tb.setTypeappel(1);
			tb.setRepartition(11);
			
			// Same token filling as the other branch, applied to the terminal template alone.
			requeteNivTerminal = requeteNivTerminal.replaceAll(BLOC_PERIODE, tb.getPeriodeObject().getConditionPostgreSql());
			
			if(tb.getSourceacq()!=-1){
				requeteNivTerminal = requeteNivTerminal.replaceAll(VALUE_SOURCEACQ, "sourceacq="+tb.getSourceacq()+" and");
			}else{
				requeteNivTerminal = requeteNivTerminal.replaceAll(VALUE_SOURCEACQ, "");
			}
			
			if(tb.getIdatelier()!=null && tb.getIdatelier().intValue() != 0 ){
				if(at!=null){
					// The atelier condition follows "apurger<>1" directly, so it carries its own
					// leading space.
					requeteNivTerminal = requeteNivTerminal.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
				}else{
					requeteNivTerminal = requeteNivTerminal.replaceAll("#ATELIER#", "");
				}
				
			}else{
				requeteNivTerminal = requeteNivTerminal.replaceAll("#ATELIER#", "");
			}
			
			
			String conditionNiv = "";
			if(tb.getIdniv().startsWith("domaine:")){
				conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),true);
			}else{
				conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(),false);	
			}
			
			// Once this line runs, no #NIV# is left, so the next conditional finds nothing to
			// replace.
			requeteNivTerminal = requeteNivTerminal.replaceAll(BLOC_NIVEAUX, conditionNiv);
			
			if(tb.getIdniv()!=null && ! tb.getIdniv().equals("racine") && ! "".equals(tb.getIdniv())){
				requeteNivTerminal = requeteNivTerminal.replaceAll(BLOC_NIVEAUX, conditionNiv);
			}else{
				requeteNivTerminal = requeteNivTerminal.replaceAll(BLOC_NIVEAUX, "");
			}
			requeteNivTerminal = requeteNivTerminal.replaceAll(SEUIL2, tb.getSeuil2()+"");
			// requete1 is made to point at the terminal query so callers read it under the same
			// field; requete2 keeps its unfilled tokens in this branch.
			requete1 = requeteNivTerminal;
			return requeteNivTerminal;
		}
	}
	 @Override
	public String getRequete(){
		construitRequete();
		return requete1+"||"+requete2;
	}

	 @Override
	 public void initBirtParameters(IRunAndRenderTask task){
		task.setParameterValue("customLabel", tb.getCustomlabel());
		this.getRequete();
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("Seuil1", tb.getSeuil1());
		task.setParameterValue("Seuil2", tb.getSeuil2());
		task.setParameterValue("Seuil3", tb.getSeuil3());
		task.setParameterValue("requete", requete1);
		task.setParameterValue("requete2", requete2);
		task.setParameterValue("IDNIV", getChampNivConcerne());
		task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()));
	
		// The hide flag is set only when the column value is 1; for any other value the parameter
		// is left unset.
		if (tb.getCachercolonnesretour() .intValue()== 1 ) {
			task.setParameterValue("hideColumnsReturn", "1");
		}
	 }
	 
	 
	 /**
	  * Each level adds three characters to idniv, so a length of 3k selects idniv(k+1): 3 gives
	  * idniv2, 24 gives idniv9. Length 27 also maps to idniv9, and any other length returns an
	  * empty string.
	  */
	 private String getChampIdNIvRequete2(){
		 String retour = "";
		 String idNiv = tb.getIdniv();
		 if(idNiv.length()==3){
			retour = "idniv2 = ?";
		 }else if(idNiv.length()==6){
			 retour = "idniv3 = ?";
		 }else if(idNiv.length()==9){
			 retour = "idniv4 = ?";
		 }else if(idNiv.length()==12){
			 retour ="idniv5 = ?";
		 }else if(idNiv.length()==15){
			 retour = "idniv6 = ?";
		 }else if(idNiv.length()==18){
			 retour = "idniv7 = ?";
		 }else if(idNiv.length()==21){
			 retour = "idniv8 = ?";
		 }else if(idNiv.length()==24){
			 retour = "idniv9 = ?";
		 }else if(idNiv.length()==27){
			 retour = "idniv9 = ?";
		 }
		 return retour;
	 }
	 
	 //renvoi le champ concerne (idnvX) en fonction du niveau concerne
		private String getChampNivConcerne(){
			String retour = "";
			String idNiv = tb.getIdniv();
			if(tb.getIdniv().startsWith("domaine:")){
				 //on est au premier niveau, donc le champ idniv1
				retour = "idniv1";
			}else if(idNiv.length()==3){
				retour = "idniv2";
			 }else if(idNiv.length()==6){
				 retour = "idniv3";
			 }else if(idNiv.length()==9){
				 retour = "idniv4";
			 }else if(idNiv.length()==12){
				 retour ="idniv5";
			 }else if(idNiv.length()==15){
				 retour = "idniv6";
			 }else if(idNiv.length()==18){
				 retour = "idniv7";
			 }else if(idNiv.length()==21){
				 retour = "idniv8";
			 }else if(idNiv.length()==24){
				 retour = "idniv9";
			 }else if(idNiv.length()==27){
				 retour = "idniv9";
			 }
			return retour;
		}
	 
	 //on ajoute soit idniv1, soit idniv1,idniv2...
	 private String getChampSelectIDNIVS(){
		 String retour = "";
		 String idNiv = tb.getIdniv();
		 if(tb.getIdniv().startsWith("domaine:")){
			 //on est au premier niveau, donc le champ idniv1
			retour = "idniv1,";
		 }else if(idNiv.length()==3){
			retour = "idniv1,idniv2,";
		 }else if(idNiv.length()==6){
			 retour = "idniv1,idniv2,idniv3,";
		 }else if(idNiv.length()==9){
			 retour = "idniv1,idniv2,idniv3,idniv4,";
		 }else if(idNiv.length()==12){
			 retour ="idniv1,idniv2,idniv3,idniv4,idniv5,";
		 }else if(idNiv.length()==15){
			 retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,";
		 }else if(idNiv.length()==18){
			 retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,";
		 }else if(idNiv.length()==21){
			 retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,";
		 }else if(idNiv.length()==24){
			 retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,idniv9,";
		 }else if(idNiv.length()==27){
			 retour = "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,idniv9,";
		 }
		 return retour;
	 }
	 
	 /**
	  * Constant list for requete2, whatever the level.
	  */
	 private String getGroupByIDNIVS(){
		 return "idniv1,idniv2,idniv3,idniv4,idniv5,idniv6,idniv7,idniv8,idniv9,";
		 
	 }
	 
	 
	 
	 //renvoi la table à utiliser en fonction du niveau concerne
	 private String getTableConcerne(){
		 
		 String retour = "";
		 String idNiv = tb.getIdniv();
		 if(tb.getIdniv().startsWith("domaine:")){
			 //on est au premier niveau, donc la table niveau1
			retour = "vtp_stats.niveau1";
		 }else if(idNiv.length()==3){
			retour = "vtp_stats.niveau2";
		 }else if(idNiv.length()==6){
			 retour = "vtp_stats.niveau3";
		 }else if(idNiv.length()==9){
			 retour = "vtp_stats.niveau4";
		 }else if(idNiv.length()==12){
			 retour ="vtp_stats.niveau5";
		 }else if(idNiv.length()==15){
			 retour = "vtp_stats.niveau6";
		 }else if(idNiv.length()==18){
			 retour = "vtp_stats.niveau7";
		 }else if(idNiv.length()==21){
			 retour = "vtp_stats.niveau8";
		 }else if(idNiv.length()==24){
			 retour = "vtp_stats.niveau9";
		 }else if(idNiv.length()==27){
			 retour = "vtp_stats.niveau9";
		 }
		 return retour;
		
	 }
	 
	 
	 @Override
	 public String getRptDesign(){
		 String retour = "";
		 String idNiv = tb.getIdniv();
		 if(tb.getIdniv().startsWith("domaine:")){
			 //on est au premier niveau
			retour = RptDesginTBCstes.rptDesign.get("631");
		 }else{
			 Hierarchique h = serviceNiveaux.getHierarchique(tb.getIdniv());
			 if( (h.getNiveauInf() != null && h.getNiveauInf().size()!=0) || h.getTerminal()!=1 ){
				 if(idNiv.length()==3){
					retour = RptDesginTBCstes.rptDesign.get("631");
				 }else if(idNiv.length()==6){
					 retour = RptDesginTBCstes.rptDesign.get("632");
				 }else if(idNiv.length()==9){
					 retour = RptDesginTBCstes.rptDesign.get("633");
				 }else if(idNiv.length()==12){
					 retour = RptDesginTBCstes.rptDesign.get("634");
				 }else if(idNiv.length()==15){
					 retour = RptDesginTBCstes.rptDesign.get("635");
				 }else if(idNiv.length()==18){
					 retour = RptDesginTBCstes.rptDesign.get("636");
				 }else if(idNiv.length()==21){
					 retour = RptDesginTBCstes.rptDesign.get("637");
				 }else if(idNiv.length()==24){
					 retour = RptDesginTBCstes.rptDesign.get("638");
				 }else if(idNiv.length()==27){
					 retour = RptDesginTBCstes.rptDesign.get("639");
				 }
			 }else{
				 retour = RptDesginTBCstes.rptDesign.get("639");
			 }
		 }
		 return retour;
	 }
	 
	 
	 
	 @Override
	 public void genereCSV(OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException{
		 if(tb.getModele().intValue()==1){
			 serviceExport.construitCSVHierarchiqueNiveauAbonnesTB63(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".csv", "test", tb.getIdniv() , os,locale);
		 }else if(tb.getModele().intValue()==2){
			 serviceExport.construitCSVHierarchiqueNiveauAbonnesTB63_modele3(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".csv", "test", tb.getIdniv() , os,locale);
		 }else if(tb.getModele().intValue()==3){
			 serviceExport.construitCSVHierarchiqueNiveauAbonnesTB63_modele4(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".csv", "test", tb.getIdniv() , os,locale);
		 }else if(tb.getModele().intValue()==4){
			 serviceExport.construitCSVHierarchiqueNiveauAbonnesTB63_modele5(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".csv", "test", tb.getIdniv() , os,locale);
		 }else if(tb.getModele().intValue()==5){
			 serviceExport.construitCSVHierarchiqueNiveauAbonnesTB63_modele6(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".csv", "test", tb.getIdniv() , os,locale);
		 }else if(tb.getModele().intValue()==6){
			 serviceExport.construitCSVHierarchiqueNiveauAbonnesTB63_modele7(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".csv", "test", tb.getIdniv() , os,locale);
		 } 
	 }
	 
	 @Override
	 public boolean isRptDesign(){
		 if(tb.getModele().intValue()==0){
			 return true;
		 }else{
			 return false;
		 }
	 }

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		
		// Landscape A4 with 10-point side margins and larger top and bottom margins, which leave
		// room for the header and footer from headerFooter.
		Document pdf = new Document(PageSize.A4.rotate(),10,10,150,75);
		PdfWriter writer = PdfWriter.getInstance(pdf,os);
		// The page event is registered before open so that it also applies to the first page.
		writer.setPageEvent(headerFooter);
		pdf.open();
		
		// A single-space phrase is added so the document holds at least one element before the
		// export service writes its content.
		Phrase bidon = new Phrase(" ");
		pdf.add(bidon);
		// The model numbers are offset the same way as in genereCSV. The open document is passed
		// to the service, and each branch closes it once the service returns.
		if(tb.getModele().intValue()==1){
			
			serviceExport.construitPDFHierarchiqueNiveauAbonnesTB63(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".pdf", "test", tb.getIdniv() ,os,pdf, 0,null,locale);
			pdf.close();
		}else if(tb.getModele().intValue()==2){
			
			serviceExport.construitPDFHierarchiqueNiveauAbonnesTB63_modele3(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".pdf", "test", tb.getIdniv() ,os,pdf, 0,null,locale);
			pdf.close();
		}else if(tb.getModele().intValue()==3){
			
			serviceExport.construitPDFHierarchiqueNiveauAbonnesTB63_modele4(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".pdf", "test", tb.getIdniv() ,os,pdf, 0,null,locale);
			pdf.close();
		}else if(tb.getModele().intValue()==4){
			
			serviceExport.construitPDFHierarchiqueNiveauAbonnesTB63_modele5(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".pdf", "test", tb.getIdniv() ,os,pdf, 0,null,locale);
			pdf.close();
		}else if(tb.getModele().intValue()==5){
			
			serviceExport.construitPDFHierarchiqueNiveauAbonnesTB63_modele6(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".pdf", "test", tb.getIdniv() ,os,pdf, 0,null,locale);
			pdf.close();
		}else if(tb.getModele().intValue()==6){
			
			serviceExport.construitPDFHierarchiqueNiveauAbonnesTB63_modele7(tb, 
					 tb.getIdniv(), 
					 null, 
					 tb.getPeriodeObject(), 
					 tb.getSourceacq(),  
					 tb.getLibelle()+".pdf", "test", tb.getIdniv() ,os,pdf, 0,null,locale);
			pdf.close();
		}
		
	}

	@Override
	public boolean isMap() {
		return false;
	}


}
