/*
 * Feeds a dynamic grid with either ticket rows or cumulated rows, chosen from the call-type combo,
 * the repartition combo, the selected level or domain (idNiv), the period, the subscriber search
 * and the current atelier. getDataSource resolves the display format and fetches data through the
 * ticket service, caching the last result in donnes with the type, level and repartition that
 * produced it. JSF value-change handlers edit the period, type, repartition or atelier, set
 * one-shot provenance flags and call initGrid to rebuild. The same state is reused to build the
 * header label, the row-count footer and the report URL, form and SQL for the report viewer.
 */
package com.torvavel.web.jsf.grid;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Ticket;
import com.torvavel.vtp.metier.stats.TicketAbonne;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumul;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.DateFormater;
import com.torvavel.vtp.metier.util.DateUtil;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.controller.AtelierController;
import com.torvavel.web.jsf.controller.PeriodeController;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.FormatRepartitionFactory;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AnalyseurView;
import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Keeps per-screen state between requests: the last analysis (type, level, repartition, rows), the
 * column ids picked for column cumuls, and flags that tell getDataSource why it is being rebuilt.
 */
public class TicketDynamicGrid extends DynamicGrid{
	private ITicketService serviceTicket;
	private IMotpasseService serviceMP;
	private IPargenService servicePargen;
	/**
	 * Repartition code as a string, taken from the repartition combo on each repartition or type
	 * change; while it is not "0", the initIdXxxColumn methods take column ids from the stored
	 * format instead of the grid.
	 */
	private String repartitionPrecedente="0";
	private CheckBox checkBoxCacheNumero;
	private IFormattypeService serviceFormattype;
	private UIInput comboAppel;
	/**
	 * This and the other *Last fields hold the component instance seen by the last handled change
	 * event; a handler runs only when the current instance differs, which is compared by
	 * reference, not by value.
	 */
	private UIInput comboAppelLast;
	private UIInput comboRepartition;
	private UIInput comboRepartitionLast;
	private UIInput comboAtelierLast;
	private HtmlDropDownList lstPeriodes;
	/**
	 * Set to lstPeriodes after a period choice is applied, so onChangeLstPeriode ignores later
	 * events until lstPeriodes is replaced by another component instance.
	 */
	private HtmlDropDownList lstPeriodesBug;
	/**
	 * True only while onChangeLstPeriode runs initGrid, so that a getDataSource reached during
	 * that call reloads instead of reusing donnes.
	 */
	private boolean provenanceLstPeriode = false;
	/**
	 * Either "racine", "domaine:" followed by a numeric domain id, or a level id made of 3
	 * characters per level, e.g. "001002" for a second-level node.
	 */
	private String idNiv="racine";
	private IFavorisService serviceFavoris;
	//les trois variables ci-dessous memorisent la derniere analyse pour eviter
	//de recharger les donnees
	private int dernierType = -1;
	private String dernierIdNiv="racine";
	private int derniereRepartition = -1;
	//Periode de l'ecran
	private PeriodeController periode;
	private INiveauxService serviceNiveaux;
	/**
	 * Raised by valider around its initGrid call and lowered right after, forcing a reload of the
	 * grid data for that rebuild only.
	 */
	private boolean provenanceWindow=false;
	/**
	 * Format last used by getDataSource; the favoris path reuses it as is, and the column label
	 * methods read its entrant and locaux flags.
	 */
	private Formattype formatAffichage;
	/**
	 * Atelier id used instead of the session's selected atelier while favoris is true.
	 */
	private Integer idAtelierFavoris=-1;
	/**
	 * Forces one reload; getDataSource clears it as soon as it takes the reload path, unlike the
	 * window and period flags, which their callers clear.
	 */
	private boolean provenanceRechercher=false;
	private boolean provenanceAtelier=false;
	//boolean indiquant si le favoris n'existe pas -> juste pour afficher un message d'erreur
	private boolean favorisInexistant=false;
	/**
	 * Taken from the last non-domain hierarchy fetched in getDataSource and passed unchanged to
	 * cumul and SQL building.
	 */
	private Integer sourceacq=0;
	private RechercheAbonnes recherche;
	private String libelleNiveau;
	/**
	 * When true, getDataSource clears the message and resets the info icon; it is set back to true
	 * after each call, so setting it false suppresses that reset for one call only.
	 */
	private boolean initMsg = true;
	//les donnees de la derniere grille, permet de l'afficher de nouveau
	private List donnes;
	/**
	 * Recomputed from idNiv at the start of each getDataSource; getBirtSql and getBirtUrl also set
	 * them to true and the parsed id for a domain idNiv.
	 */
	private boolean domaine=false;
	private Integer idDomaine=null;
	private boolean favoris=false;
	private String firstColumns;
	private String secondColumns;
	private String thirdColumns;
	private String fourthColumns;
	/**
	 * Ids of the first four grid columns, filled by initColumns and passed to cumul queries, SQL
	 * building and each AbonnesCumul row.
	 */
	private String columns[]=new String[4];
	private Atelier atelier;
	/**
	 * Report design file per key formed by concatenating the call-type code and the repartition
	 * code as strings.
	 */
	private static Map<String, String> fichierRapportDesign = new HashMap<String, String>();
	/**
	 * Loaded once when the class initialises; if the bundle cannot be found, getBundle throws
	 * MissingResourceException and the class fails to load.
	 */
	public static ResourceBundle r;
	static{
		//Les rapports appels sortants
		fichierRapportDesign.put("01", "BirtReport/Sortant_Dates.rptdesign");
		fichierRapportDesign.put("02", "BirtReport/Sortant_TJS.rptdesign");
		fichierRapportDesign.put("03", "BirtReport/Sortant_TJM.rptdesign");
		fichierRapportDesign.put("04", "BirtReport/Sortant_TM.rptdesign");
		fichierRapportDesign.put("05", "BirtReport/Sortant_TS.rptdesign");
		fichierRapportDesign.put("06", "BirtReport/Sortant_TH.rptdesign");
		fichierRapportDesign.put("07", "BirtReport/Sortant_H2.rptdesign");
		fichierRapportDesign.put("08", "BirtReport/Sortant_H4.rptdesign");
		fichierRapportDesign.put("09", "BirtReport/Sortant_Zone.rptdesign");
		fichierRapportDesign.put("010", "BirtReport/Sortant_Operateur.rptdesign");
		fichierRapportDesign.put("011", "BirtReport/Sortant_Poste.rptdesign");
		fichierRapportDesign.put("012", "BirtReport/Sortant_Poste_3000.rptdesign");
		fichierRapportDesign.put("013", "BirtReport/Sortant_Niveau.rptdesign");
		fichierRapportDesign.put("017", "BirtReport/Sortant_niveaux.rptdesign");
		fichierRapportDesign.put("018", "BirtReport/Sortant_Poste_Niveaux.rptdesign");
		fichierRapportDesign.put("01000","BirtReport/Sortant_Colonne1.rptdesign");
		fichierRapportDesign.put("01001","BirtReport/Sortant_Colonne2.rptdesign");
		fichierRapportDesign.put("01002","BirtReport/Sortant_Colonne3.rptdesign");
		fichierRapportDesign.put("01003","BirtReport/Sortant_Colonne4.rptdesign");
//Les entrants
		fichierRapportDesign.put("11", "BirtReport/Entrant_Dates.rptdesign");
		fichierRapportDesign.put("12", "BirtReport/Entrant_TJS.rptdesign");
		fichierRapportDesign.put("13", "BirtReport/Entrant_TJM.rptdesign");
		fichierRapportDesign.put("14", "BirtReport/Entrant_TM.rptdesign");
		fichierRapportDesign.put("15", "BirtReport/Entrant_TS.rptdesign");
		fichierRapportDesign.put("16", "BirtReport/Entrant_TH.rptdesign");
		fichierRapportDesign.put("17", "BirtReport/Entrant_H2.rptdesign");
		fichierRapportDesign.put("18", "BirtReport/Entrant_H4.rptdesign");
		fichierRapportDesign.put("111","BirtReport/Entrant_Poste.rptdesign");
		fichierRapportDesign.put("112","BirtReport/Entrant_Poste_3000.rptdesign");
		fichierRapportDesign.put("113","BirtReport/Entrant_Niveau.rptdesign");
		fichierRapportDesign.put("11000","BirtReport/Entrant_Colonne1.rptdesign");
		fichierRapportDesign.put("11001","BirtReport/Entrant_Colonne2.rptdesign");
		fichierRapportDesign.put("11002","BirtReport/Entrant_Colonne3.rptdesign");
		fichierRapportDesign.put("11003","BirtReport/Entrant_Colonne4.rptdesign");
		fichierRapportDesign.put("117","BirtReport/Entrant_niveaux.rptdesign");
		fichierRapportDesign.put("118", "BirtReport/Entrant_Poste_Niveaux.rptdesign");
//Les internes
		fichierRapportDesign.put("21", "BirtReport/Interne_Dates.rptdesign");
		fichierRapportDesign.put("22", "BirtReport/Interne_TJS.rptdesign");
		fichierRapportDesign.put("23", "BirtReport/Interne_TJM.rptdesign");
		fichierRapportDesign.put("24", "BirtReport/Interne_TM.rptdesign");
		fichierRapportDesign.put("25", "BirtReport/Interne_TS.rptdesign");
		fichierRapportDesign.put("26", "BirtReport/Interne_TH.rptdesign");
		fichierRapportDesign.put("27", "BirtReport/Interne_H2.rptdesign");
		fichierRapportDesign.put("28", "BirtReport/Interne_H4.rptdesign");
		fichierRapportDesign.put("211", "BirtReport/Interne_Poste.rptdesign");
		fichierRapportDesign.put("212", "BirtReport/Interne_Poste_3000.rptdesign");
		fichierRapportDesign.put("213", "BirtReport/Interne_Niveau.rptdesign");
		fichierRapportDesign.put("21000", "BirtReport/Interne_Colonne1.rptdesign");
		fichierRapportDesign.put("21001", "BirtReport/Interne_Colonne2.rptdesign");
		fichierRapportDesign.put("21002", "BirtReport/Interne_Colonne3.rptdesign");
		fichierRapportDesign.put("21003", "BirtReport/Interne_Colonne4.rptdesign");
		fichierRapportDesign.put("217", "BirtReport/Interne_niveaux.rptdesign");
		fichierRapportDesign.put("218", "BirtReport/Interne_Poste_Niveaux.rptdesign");
		r = ResourceBundle.getBundle("resources.formats.grid.Ticket");
	}
	/**
	 * Starts with a new period whose selected day list holds the seven codes "0" to "6", and with
	 * an empty subscriber search.
	 */
	public TicketDynamicGrid() {
		super();
		periode= new PeriodeController();
		List<String> t= new ArrayList<String>();
		t.add("0");
		t.add("1");
		t.add("2");
		t.add("3");
		t.add("4");
		t.add("5");
		t.add("6");
		periode.setJourSelectionne(t);
		recherche = new RechercheAbonnes();
	}
	/**
	 * Builds the grid content in fixed steps: resolve the atelier, parse the combos and idNiv,
	 * pick the format, then fetch or reuse rows, then apply the number-masking flag. Example of
	 * reuse: a second call with idNiv "001", type 1 and repartition 13 and no provenance flag
	 * raised returns donnes without calling the service. It returns null when the class named by
	 * the format cannot be loaded.
	 */
	@Override
	public DataSource getDataSource() {
		//Appel du garbage collector
		Runtime.getRuntime().gc();
		//Test de l'ecran d'avvertissement
		if(initMsg){
			// Clears any warning left from the previous rendering before new checks can add one.
			view.setMessageAAfficher("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");
		}
		// Restores the default so a caller that cleared initMsg affects only this call.
		initMsg = true;
		// The atelier controller is read from the session map under "atelierBean"; getDataSource
		// dereferences it, so that bean must exist in the session.
		AtelierController	atc = (AtelierController)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("atelierBean");
		// A favourite replays a stored analysis: it shows the missing-favourite error if flagged,
		// loads the favourite's atelier and sets the atelier label component value to "-1".
		if(favoris){
			if(favorisInexistant){
				view.setMessageAAfficher(refreshMsg().get("ERREUR_FAVORIS_INEXISTANT"));
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
			atelier = atc.getAtelierService().getAtelierParId(idAtelierFavoris);
			atc.getView().getLibelleAtelier().setValue("-1");
		}else {
			Integer idAtelier = atc.getIdAtelierSelectionne();	
			atelier = atc.getAtelierService().getAtelierParId(idAtelier);
		}
		String typeAppels=(String) comboAppel.getValue();
		String repartitionC="0";
		boolean cacheNumero=checkBoxCacheNumero.isChecked();
		// Reset on every call so a previous domain selection does not leak into a level or root
		// selection.
		domaine=false;
		idDomaine=null;
        Hierarchique hie=null;
        // Example: "domaine:12" gives idDomaine 12; the hierarchy used for level columns is then
        // the domain's Niveau1 with the most levels.
        if(idNiv.startsWith("domaine:")){
			idDomaine=Integer.valueOf(idNiv.replaceAll("domaine:", ""));
			domaine=true;
			hie = getNiveau1PlusProfond();
    	}else if(!idNiv.startsWith("racine")){
    		// For a level id, the hierarchy node gives both the level data for column filtering
    		// and the acquisition source passed to cumul queries.
    		hie = serviceNiveaux.getHierarchique(idNiv);
    		sourceacq=hie.getSourceacq();
    	}
	    // Without a repartition combo, repartition "0" (ticket list) is used.
	    if(comboRepartition!=null){
	    	repartitionC=(String) comboRepartition.getValue();
	    }
	    // Both combo values must be numeric strings; otherwise Integer.valueOf throws
	    // NumberFormatException and the grid is not built.
	    Integer type = Integer.valueOf(typeAppels);	
	    Integer repartition = Integer.valueOf(repartitionC);
	    //resultat
	    List l=null;
	    //Formattype qui correspond au type d'abonne courant
	    Formattype format = null;
		// Format choice: a favourite keeps formatAffichage; repartitions 0, 14, 15 and 16 use the
		// user's format for this call type, else the format whose id equals the type; any other
		// repartition gets a format built by FormatRepartitionFactory.
		if(favoris){
			format = formatAffichage;
			//On met a jours les colonnes en fonction de la derniere analyse (niveaux terminaux)
			if(repartition==17){
				FormatRepartitionFactory.filtreFormatTousNiveaux(format, hie, idNiv, domaine);
			}
		}else	if(repartition==0||repartition==14||repartition==15||repartition==16){
			Motpasse user=RequestAnalyser.getUserLogin();
			//Alors, on peut faire un list de ticket
			format = serviceFormattype.getFormatTypeParIdMotpasseTypeEtParDefaut(user.getCompteur(), type, 0);
			if(format==null){
				format = serviceFormattype.getFormattypeParId(type);
			}
		}else{
			format = FormatRepartitionFactory.getFormatTypeParTypeDeRepartition(repartition, type, 0);
			//On met a jours les colonnes en fonction de la derniere analyse (niveaux terminaux)
			if(repartition==17){
				FormatRepartitionFactory.filtreFormatTousNiveaux(format, hie, idNiv, domaine);
			}
		}
		// Stored before fetching so the label and report methods see the format of the grid being
		// shown.
		formatAffichage=format;
		// The root selection shows an empty grid with no service call.
		if (!"racine".equals(idNiv)&&idNiv!=null){
			// Domains skip the existence check; a level id that no longer exists yields an empty
			// grid plus an error message.
			if(!domaine&&!isExistNiveau(idNiv)){
				l = new ArrayList();
				donnes = l;
				view.ajouterMessage(refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"),
						"/resources/images/Exclamation24.png");
			}else{
				//reutilise les donnees de la derniere analyse si rien n'a change
				if (dernierIdNiv.equals(idNiv)&&dernierType==type
						&&donnes!=null&&derniereRepartition==repartition&&!provenanceWindow
						&&!provenanceRechercher&&!provenanceAtelier&&!provenanceLstPeriode){
					l = donnes;
				}else{
					// These two flags are consumed here; the window and period flags stay as set
					// because their handlers reset them after initGrid returns.
					provenanceRechercher=false;
					provenanceAtelier=false;
					// For the plain ticket list the atelier's ticket request is rewritten so every
					// "codeaffaire" becomes "ticket.codeaffaire" before it is passed to the list
					// query.
					if(atelier!=null&&repartition==0){
						String reqTic = atelier.getReqticket();
						reqTic=reqTic.replace("codeaffaire", "ticket.codeaffaire");
						atelier.setReqticket(reqTic);
					}
					if(domaine){
						// Repartitions 14, 15 and 16 each raise one of the cout, duree and
						// sonnerie flags; 0 raises none, so the same list query serves all four.
						if(repartition==0||repartition==14||repartition==15||repartition==16){
							boolean hitCout=false;
							boolean hitDuree=false;
							boolean hitSonnerie=false;
							if(repartition==14){
								hitCout=true;
							}else if(repartition==15){
								hitDuree=true;
							}else if(repartition==16){
								hitSonnerie=true;
							}
							// The domain list query takes the numeric domain id and the current
							// format; the period and search are rebuilt from their controllers on
							// each reload.
							l = serviceTicket.getTicketAbonnesParTypeAppelEtParDomaineOptimise(type, idDomaine, 
									periode.construitPeriode(), recherche.construitRechercheAbonnesSLQ(), atelier,hitCout,hitDuree,hitSonnerie,false,format);
							donnes=l;
						}else{
							//Ce sont des rapports de type cumul
							l = serviceTicket.getCumulParRepartition(type, repartition, idNiv.replaceAll("domaine:", ""), periode.construitPeriode(), domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq, atelier, 0,columns,hie);
							donnes=l;
						}
					}else{
						if(repartition==0||repartition==14||repartition==15||repartition==16){
							boolean hitCout=false;
							boolean hitDuree=false;
							boolean hitSonnerie=false;
							if(repartition==14){
								hitCout=true;
							}else if(repartition==15){
								hitDuree=true;
							}else if(repartition==16){
								hitSonnerie=true;
							}
							try {
								// The format names the row class; the non-domain list query
								// receives that class, and a missing class ends the build with
								// null.
								Class clazz = Class.forName(format.getObjet());
								l = serviceTicket.getTicketAbonnesParTypeAppelEtParNiveauOptimise(type, idNiv, periode.construitPeriode(),
										recherche.construitRechercheAbonnesSLQ(), clazz, atelier,hitCout,hitDuree,hitSonnerie,false,format);
								donnes=l;
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								System.out.println("Probleme de construction du grid dynamique, l'objet "
										+format.getObjet()+"n'a pas ete trouv\ufffd");
								return null;
							}
						}else{
							l = serviceTicket.getCumulParRepartition(type, repartition, idNiv, periode.construitPeriode(),
									domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq, atelier, 0,columns,hie);
							donnes=l;
						}
					}//fin condition domaine
				}//fin condition DernierIdNiv
				// The key is recorded even on the cache path, so the next call compares against
				// this analysis.
				dernierType=type;
				dernierIdNiv=idNiv;
				derniereRepartition=repartition;
			}
		}else{
			// Root or null level: an empty list is both shown and cached.
			l = new ArrayList();
			donnes = l;
		}
		try {
			// Column metadata comes from the format, the row class, the message bundle and the
			// selected column ids; the row list itself is passed unchanged.
			Class clazz = Class.forName(format.getObjet());
			ColumnMetaData[] metaData = 
				ColumnMetaDataFactory.createColumnMetaDataFromFormat(format, clazz,refreshMsg(),columns);
			DataSource result = new DataSource(metaData, l);
			// Masking is pushed onto every row each time because cached rows keep whatever flag
			// the last rendering set; repartition 0 rows are TicketAbonne.
			if(!cacheNumero&&repartition==0){
				Iterator iterator = donnes.iterator();
				while (iterator.hasNext()) {
					TicketAbonne tick = (TicketAbonne) iterator.next();
					tick.setCacheNumero(false);
				}
			}else if(cacheNumero&&repartition==0){
				Iterator iterator = donnes.iterator();
				while (iterator.hasNext()) {
					TicketAbonne tick = (TicketAbonne) iterator.next();
					tick.setCacheNumero(true);
				}
			} else if(cacheNumero && repartition>=1000 &&repartition<=1003){
				Iterator iterator = donnes.iterator();
				while (iterator.hasNext()) {
					AbonnesCumul ac = (AbonnesCumul) iterator.next();
					ac.setColumns(columns);
					ac.setCacheNumero(true);
				}
			} else if(!cacheNumero && repartition>=1000 &&repartition<=1003){
				Iterator iterator = donnes.iterator();
				while (iterator.hasNext()) {
					AbonnesCumul ac = (AbonnesCumul) iterator.next();
					ac.setColumns(columns);
					ac.setCacheNumero(false);
				}
			}
			// donnes is the same list as l on every path above, so the grid data and the source
			// rows are one list.
			result.setDataGrid(donnes);
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public ITicketService getServiceTicket() {
		return serviceTicket;
	}
	public void setServiceTicket(ITicketService serviceTicket) {
		this.serviceTicket = serviceTicket;
	}
	public IMotpasseService getServiceMP() {
		return serviceMP;
	}
	public void setServiceMP(IMotpasseService serviceMP) {
		this.serviceMP = serviceMP;
	}
	public IFormattypeService getServiceFormattype() {
		return serviceFormattype;
	}
	public void setServiceFormattype(IFormattypeService serviceFormattype) {
		this.serviceFormattype = serviceFormattype;
	}
	public UIInput getComboAppel() {
		return comboAppel;
	}
	public void setComboAppel(UIInput comboAppel) {
		this.comboAppel = comboAppel;
	}
	/**
	 * Applies a predefined period picked in the list. "-1" only reopens the period window and
	 * clears its message; any other value initialises the period, rebuilds the grid with a forced
	 * reload and hides the window.
	 */
	public void onChangeLstPeriode(ValueChangeEvent e){
		// Reference comparison: after a period is applied, further events are ignored until
		// lstPeriodes is another component instance.
		if(lstPeriodes!=lstPeriodesBug){
			String valPeriode = (String) lstPeriodes.getValue();
			if(valPeriode.equals("-1")){
				view.resetMessage();
				view.getPeriode().setWindowState("normal");
				getPeriode().setMessage("");
			}else{
				periode.initPeriode(valPeriode);
				view.resetMessage();
				// Recorded before initGrid so a nested event during the rebuild is ignored.
				lstPeriodesBug=lstPeriodes;
				provenanceLstPeriode=true;
				initGrid();
				provenanceLstPeriode=false;
				view.getPeriode().setWindowState("hidden");	
			}
		}
	}
	/**
	 * Handles a repartition change. Column ids are read first, then a column cumul is refused if
	 * one of the columns it groups on is "BtnTicBrut"; otherwise the grid is rebuilt with
	 * favourites turned off.
	 */
	public void onChangeRepartition(ValueChangeEvent e){
		if(comboRepartitionLast!=comboRepartition){
			// Must run before the checks below, which compare the freshly read column ids.
			initColumns();
			String repartition = (String) comboRepartition.getValue();
			boolean errorTicbrut = false;
			System.out.println("repartition : "+repartition);
			System.out.println(firstColumns+"-"+secondColumns+"-"+thirdColumns+"-"+fourthColumns);
			// Repartition 1000 groups on one column, 1001 on two, 1002 on three and 1003 on four;
			// e.g. 1002 fails if any of the first three ids is "BtnTicBrut", while 1000 looks only
			// at the first.
			if(("1000".equals(repartition)||
					"1001".equals(repartition)||
					"1002".equals(repartition)||
					"1003".equals(repartition))&&
						"BtnTicBrut".equals(firstColumns) ){
				errorTicbrut=true;
			}
			if(("1001".equals(repartition)||
					"1002".equals(repartition)||
					"1003".equals(repartition))&&
						"BtnTicBrut".equals(secondColumns) ){
				errorTicbrut=true;
			}
			if(("1002".equals(repartition)||
					"1003".equals(repartition))&&
						"BtnTicBrut".equals(thirdColumns) ){
				errorTicbrut=true;
			}
			if("1003".equals(repartition)&&
					"BtnTicBrut".equals(fourthColumns) ){
				errorTicbrut=true;
			}
			System.out.println("Erreur : "+errorTicbrut);
			// Updated even when the choice is refused, so the next column read already follows the
			// new repartition.
			repartitionPrecedente = getRepartition().toString();
			// On refusal comboRepartitionLast is not updated, so the next change event on the same
			// combo is handled again.
			if(errorTicbrut){
				view.setMessageAAfficher(refreshMsg().get("ERREUR_REPARTITION_TICBRUT"));
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}else{
				view.resetMessage();
				comboRepartitionLast=comboRepartition;
				favoris=false;
		        initGrid();
			}
		}
	}
	/**
	 * Handles a call-type change: a column cumul is set back to the ticket list, favourites are
	 * turned off and the grid is rebuilt.
	 */
	public void onChangeType(ValueChangeEvent e){
		if(comboAppelLast!=comboAppel){
			view.resetMessage();
			String repartition = (String) comboRepartition.getValue();
			// Column cumuls take their column ids from the format of the last displayed type (see
			// initIdFirstColumn), so with a new type the combo is reset to "0".
			if("1000".equals(repartition)||
					"1001".equals(repartition)||
					"1002".equals(repartition)||
					"1003".equals(repartition)){
				comboRepartition.setValue("0");
			}
			comboAppelLast=comboAppel;
			favoris=false;
	        initGrid();
			//la grille a maintenant la repartition choisie : si elle a change en meme temps, ses colonnes ne sont pas celles des tickets
			repartitionPrecedente = getRepartition().toString();
		}
	}
	public String getIdNiv() {
		return idNiv;
	}
	public void setIdNiv(String idNiv) {
		this.idNiv = idNiv;
	}
	private boolean isExistNiveau(String id){
		boolean result = serviceNiveaux.isExistNiveau(id);
		return result;
	}
	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}
	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}
	public AnalyseurView getView() {
		return view;
	}
	public void setView(AnalyseurView view) {
		this.view = view;
	}
	public UIInput getComboRepartition() {
		return comboRepartition;
	}
	public void setComboRepartition(UIInput comboRepartition) {
		this.comboRepartition = comboRepartition;
	}
	/**
	 * Shows the row count of the last grid data; a count of 10000 or more is prefixed with " > ",
	 * e.g. 12000 rows gives " > 12000", 42 gives "42", no data gives "0".
	 */
	@Override
	public String getFooter() {
		if (donnes != null){
			StringBuilder sb = new StringBuilder();
			if(donnes.size()>=10000){
				sb.append(" > ");
			}
			sb.append(donnes.size());
		        return sb.toString();
		}else{
			return "0";
		}
	}
	/**
	 * Emits raw HTML: a period button whose click calls the page script changeEtatCheckBox with
	 * the form id and "openWindow", followed by the period label from getLibelleGrid.
	 */
	@Override
	public String getHeader() {
		String bouton =
		"<table>"; 
		bouton += 
		"\t\t\t<tr>";
		bouton +=  
		"\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"changeEtatCheckBox(document.forms[0].id,'openWindow');\"";
		bouton +=  
		"\t\t\t\t\tclass=\"periodeBouton\"";
		bouton +=  
		"\t\t\t\t\ttitle=\""+refreshMsg().get("ANALYSEUR_PERIODE")+"\"";
		bouton +=  
		"\t\t\t\t\tonmouseover=\"this.className='periodeBoutonHover'\"";
		bouton +=  
		"\t\t\t\t\tonmouseout=\"this.className='periodeBouton'\"";
		bouton +=  
		"\t\t\t\t\tonmousedown=\"this.className='periodeBoutonActive'\"";
		bouton +=  
		"\t\t\t\t\tonmouseup=\"this.className='periodeBoutonHover'\">&nbsp;&nbsp;";
		bouton +=  
		"\t\t\t\t</td>";
		String  libelle = getLibelleGrid();
		bouton +=  
		"<td>&nbsp;"+libelle+"</td>";
		bouton +=  
		"\t\t\t</tr>";
		bouton +=  
		"\t\t</table>";
		return bouton;
	}
	/**
	 * Builds the localized period label from the LIBELLE_PERIODE, LIBELLE_PERIODE_PLAGE and
	 * EXCEPTE messages. Times are read from the period components when the start-date component
	 * exists, otherwise from the stored period values.
	 */
	public String getLibelleGrid(){
		Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
		SimpleDateFormat sdf =(SimpleDateFormat)DateFormater.getSimpleDateFormatShortYYYY(locale);
		String libelle=" Du ";
		// getPeriode is called here first, so the stored period gets its initial values before any
		// of them is read.
		if(getPeriode().getDateDebut()!=null){
			String heureDeb = (String)getPeriode().getHeureDeb().getValue();
			String minuteDeb = (String)getPeriode().getMinutesDeb().getValue();
			String secondeDeb = (String)getPeriode().getSecondesDeb().getValue();
			String debut = " "+heureDeb+":"+minuteDeb+":"+secondeDeb+" ";
			String heureFin = (String)getPeriode().getHeureFin().getValue();
			String minuteFin = (String)getPeriode().getMinutesFin().getValue();
			String secondeFin = (String)getPeriode().getSecondesFin().getValue();
			String fin = " "+heureFin+":"+minuteFin+":"+secondeFin+" ";
			SimpleDateFormat sdfTemp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// Each time string is prefixed with the same fixed day so it parses with the
			// dd/MM/yyyy HH:mm:ss pattern; only the time fields differ between these strings.
			String dateBidonStrPlageDeb = "12/12/2012 "+periode.getPlageHeureDeb().getValue()+":"+periode.getPlageMinutesDeb().getValue()+":"+periode.getPlageSecondesDeb().getValue();
        	String dateBidonStrPlageFin = "12/12/2012 "+periode.getPlageHeureFin().getValue()+":"+periode.getPlageMinutesFin().getValue()+":"+periode.getPlageSecondesFin().getValue();
			String dateBidonStrDeb = "12/12/2012 "+debut;
			String dateBidonStrFin = "12/12/2012 "+fin;
			try {
				
				// The label is date plus locale-formatted time for start and end, then the daily
				// time range; e.g. start 08:00:00 and end 17:30:00 fill the two placeholders of
				// LIBELLE_PERIODE.
				libelle = TorvavelStringUtil.getMessageParametre(refreshMsg().get("LIBELLE_PERIODE"),new Object[]{sdf.format((getPeriode().getDateDebut().getValue()))+" "+DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrDeb), locale)
						,sdf.format(periode.getDateFin().getValue())+" "+DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale)});
				libelle +=" "+TorvavelStringUtil.getMessageParametre(refreshMsg().get("LIBELLE_PERIODE_PLAGE"), new Object[]{DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageDeb), locale)
						,DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageFin), locale)});				
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
			// With the cut-off box checked, the excluded time range is appended using the EXCEPTE
			// message.
			if(periode.getCoupureCB().isChecked()){
				try {
					dateBidonStrDeb = "12/12/2012 "+periode.getCoupureHeureDeb().getValue()+":"+periode.getCoupureMinutesDeb().getValue()+":"+periode.getCoupureSecondesDeb().getValue();
					dateBidonStrFin = "12/12/2012 "+periode.getCoupureHeureFin().getValue()+":"+periode.getCoupureMinutesFin().getValue()+":"+periode.getCoupureSecondesFin().getValue();
					libelle+=" "+TorvavelStringUtil.getMessageParametre(refreshMsg().get("EXCEPTE"),new Object[]{DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrDeb), locale)
							,DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale)});
				} catch (ParseException pe) {
					pe.printStackTrace();
				}
			}			
		}else{
			SimpleDateFormat sdfTemp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String dateBidonStrPlageDeb = "12/12/2012  00:00:00";
        	String dateBidonStrPlageFin = "12/12/2012  23:59:59";
			String dateBidonStrFin = "12/12/2012 "+periode.getValueHeureFin()+":"+periode.getValueMinutesFin()+":"+periode.getValueSecondesFin();
			try {				
				libelle = TorvavelStringUtil.getMessageParametre(refreshMsg().get("LIBELLE_PERIODE"),new Object[]{sdf.format(getPeriode().getValueDateDeb())+" "+DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageDeb), locale)
						,sdf.format(getPeriode().getValueDateFin())+" "+DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale)});
				libelle +=" "+TorvavelStringUtil.getMessageParametre(refreshMsg().get("LIBELLE_PERIODE_PLAGE"), new Object[]{DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageDeb), locale)
						,DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageFin), locale)});
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
		}
		return libelle;
	}
	/**
	 * Lazily fills the period on first access: start and end dates from the most recent ticket,
	 * with its hour, minute and second as the end time, or today with 23:59:59 when there is no
	 * ticket. setFirst(false) makes this happen once per period object.
	 */
	public PeriodeController getPeriode() {
		if(periode.isFirst()){
			Ticket t = serviceTicket.getPlusRecentTicket();
			if(t!=null){
				periode.setValueDateDeb(t.getDate1());
				periode.setValueDateFin(t.getDate1());
				periode.setFirst(false);
				SimpleDateFormat heure = new SimpleDateFormat("HH");
				SimpleDateFormat minutes = new SimpleDateFormat("mm");
				SimpleDateFormat secondes = new SimpleDateFormat("ss");
				String h = heure.format(t.getDate1());
				String m = minutes.format(t.getDate1());
				String s = secondes.format(t.getDate1());
				periode.setValueHeureFin(h);
				periode.setValueMinutesFin(m);
				periode.setValueSecondesFin(s);
			}else{
				periode.setValueDateDeb(new Date());
				periode.setValueDateFin(new Date());
				periode.setFirst(false);
				periode.setValueHeureFin("23");
				periode.setValueMinutesFin("59");
				periode.setValueSecondesFin("59");
			}
		}
		return periode;
	}
	public void setPeriode(PeriodeController periode) {
		this.periode = periode;
	}
	/**
	 * Sets the start date and time to those of the oldest ticket; with no ticket the period is
	 * left unchanged.
	 */
	public void debut(ValueChangeEvent v){
		Ticket t = serviceTicket.getPlusVieuxTicket();	
		if(t == null){
			return;
		}
		periode.getDateDebut().setValue(t.getDate1());
		SimpleDateFormat heure = new SimpleDateFormat("HH");
		SimpleDateFormat minutes = new SimpleDateFormat("mm");
		SimpleDateFormat secondes = new SimpleDateFormat("ss");
		String h = heure.format(t.getDate1());
		String m = minutes.format(t.getDate1());
		String s = secondes.format(t.getDate1());
		periode.getHeureDeb().setValue(h);
		periode.getMinutesDeb().setValue(m);
		periode.getSecondesDeb().setValue(s);
	}
	public void reinitGrid(ValueChangeEvent v){
		initGrid();
	}
	/**
	 * Resets the start time to 00:00:00 and the end time to 23:59:59, covering whole days.
	 */
	public void initHeureDate(ValueChangeEvent v){
		periode.getHeureDeb().setValue("00");
		periode.getMinutesDeb().setValue("00");
		periode.getSecondesDeb().setValue("00");
		periode.getHeureFin().setValue("23");
		periode.getMinutesFin().setValue("59");
		periode.getSecondesFin().setValue("59");
	}
	/**
	 * Resets the daily time range to the full day, 00:00:00 to 23:59:59.
	 */
	public void initHeurePlage(ValueChangeEvent v){
		periode.getPlageHeureDeb().setValue("00");
		periode.getPlageMinutesDeb().setValue("00");
		periode.getPlageSecondesDeb().setValue("00");
		periode.getPlageHeureFin().setValue("23");
		periode.getPlageMinutesFin().setValue("59");
		periode.getPlageSecondesFin().setValue("59");
	}
	/**
	 * Sets the end date and time to those of the most recent ticket; with no ticket nothing
	 * changes.
	 */
	public void fin(ValueChangeEvent v){
		Ticket t = serviceTicket.getPlusRecentTicket();
		if(t == null){
			return;
		}
		SimpleDateFormat heure = new SimpleDateFormat("HH");
		SimpleDateFormat minutes = new SimpleDateFormat("mm");
		SimpleDateFormat secondes = new SimpleDateFormat("ss");
		String h = heure.format(t.getDate1());
		String m = minutes.format(t.getDate1());
		String s = secondes.format(t.getDate1());
		periode.getDateFin().setValue(t.getDate1());
		periode.getHeureFin().setValue(h);
		periode.getMinutesFin().setValue(m);
		periode.getSecondesFin().setValue(s);
	}
	/**
	 * Checks the period in order and stops at the first failure with ERREUR_PERIODE_ANALYSEUR and
	 * no rebuild; only a fully valid period rebuilds the grid with a forced reload and hides the
	 * period window.
	 */
	public void valider(ValueChangeEvent v){
		// An unparsable date in either field clears both date fields, not just the bad one.
		if(((periode.getDateDebut().getValue()!=null) && (!periode.getDateDebut().isValid())) ||
				((periode.getDateFin().getValue()!=null)&&(!periode.getDateFin().isValid())))
		{
			periode.getDateDebut().resetValue();
			periode.getDateFin().resetValue();
			periode.setMessage(refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}	
		// A start date with no end date, or a start after the end, is refused; after this check
		// the end date is known to be non-null whenever a start date is set.
		if(periode.getDateDebut().getValue()!=null && (periode.getDateFin().getValue()==null || ((Date)periode.getDateDebut().getValue()).after((Date) periode.getDateFin().getValue()))){
			periode.setMessage(refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}
		//Liste Heure<--> si la date est la meme alors je verifie l'heure
		if(periode.getDateDebut().getValue()!=null && (((Date)periode.getDateDebut().getValue()).compareTo((Date) periode.getDateFin().getValue())==0)){
			// Times are compared as concatenated HHmmss strings, which orders correctly for
			// two-digit parts, e.g. "080000" before "173000"; equal times on the same day are
			// allowed.
			String heureDeb=(String)periode.getHeureDeb().getValue()+(String)periode.getMinutesDeb().getValue()+(String)periode.getSecondesDeb().getValue();
			String heureFin=(String)periode.getHeureFin().getValue()+(String)periode.getMinutesFin().getValue()+(String)periode.getSecondesFin().getValue();
			if(heureDeb.compareTo(heureFin)>0){
				periode.setMessage(refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
				return;
			}
		}
		//Plage date
		if(periode.getJours().getValue()==null || ((List) periode.getJours().getValue()).size()==0){
			periode.setMessage(refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}
		String plageDeb=(String)periode.getPlageHeureDeb().getValue()+(String)periode.getPlageMinutesDeb().getValue()+(String)periode.getPlageSecondesDeb().getValue();
		String plageFin=(String)periode.getPlageHeureFin().getValue()+(String)periode.getPlageMinutesFin().getValue()+(String)periode.getPlageSecondesFin().getValue();
		// The daily range must be strictly increasing: "080000" to "080000" is refused, unlike the
		// same-day date check above.
		if(plageDeb.compareTo(plageFin)>=0){
			periode.setMessage(refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}
		// The cut-off range is checked only when its box is ticked, with the same strict rule.
		if(periode.getCoupureCB().isChecked()){
			String coupureDeb=(String)periode.getCoupureHeureDeb().getValue()+(String)periode.getCoupureMinutesDeb().getValue()+(String)periode.getCoupureSecondesDeb().getValue();
			String coupureFin=(String)periode.getCoupureHeureFin().getValue()+(String)periode.getCoupureMinutesFin().getValue()+(String)periode.getCoupureSecondesFin().getValue();
			if(coupureDeb.compareTo(coupureFin)>=0){
				periode.setMessage(refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
				return;
			}
		}
		// The flag makes the rebuild below query again instead of reusing the cached rows, then it
		// is cleared.
		provenanceWindow=true;
		initGrid();
		view.getPeriode().setWindowState("hidden");
		provenanceWindow=false;
	}
	public boolean isProvenanceWindow() {
		return provenanceWindow;
	}
	public void setProvenanceWindow(boolean provenanceWindow) {
		this.provenanceWindow = provenanceWindow;
	}
	/**
	 * Returns the SQL for the current cumul report and saves it through saveBackupSql; for
	 * repartition 0 no query is built and the empty string is both saved and returned.
	 */
	public String getBirtSql(){
		String repartitionC="0";
		String requete="";
		String typeAppels=(String) comboAppel.getValue();
		Hierarchique hie=null;
		// A domain idNiv sets domaine and idDomaine here and they are not cleared in this method;
		// for any other idNiv domaine keeps the value from the last getDataSource call.
		if(idNiv.startsWith("domaine:")){
			idDomaine=Integer.valueOf(idNiv.replaceAll("domaine:", ""));
			domaine=true;
		}else if(!idNiv.contains("racine")){
			hie = serviceNiveaux.getHierarchique(idNiv);
		}
		// For a domain the hierarchy is the domain's Niveau1 with the most levels, as in
		// getDataSource.
		if(domaine){
			hie = getNiveau1PlusProfond();
		}
	    if(comboRepartition!=null){
	    	repartitionC=(String) comboRepartition.getValue();
	    }
	    Integer type = Integer.valueOf(typeAppels);	
	    Integer repartition = Integer.valueOf(repartitionC);	    
	    if(domaine){
	    	// The domain id is passed without its "domaine:" prefix; a level id is passed as is.
	    	if(repartition!=0){
	        	requete =serviceTicket.constructionRequete(type, repartition, idNiv.replaceAll("domaine:", ""), periode.construitPeriode(),
	        			domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq, atelier,columns,hie);
	        }
	    }else{
	    	if(repartition!=0){
	    		requete =serviceTicket.constructionRequete(type, repartition, idNiv, periode.construitPeriode(),
	    				domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq, atelier,columns,hie);
	    	}
	    }
	    serviceTicket.saveBackupSql(requete, 0);
	    
	    return requete;	    
	}
	/**
	 * Builds a hidden form that posts to the report URL. The report key and SQL are stored with
	 * BirtUrl.garderRequete before the form is returned, and the submit button id must match the
	 * one clicked by getBoutonVisionneur.
	 */
	public String getBirtForm(){
		PargenComplet pargen = servicePargen.getFirstPargenComplet();
	    StringBuilder retour = new StringBuilder();
		String typeAppels=(String) comboAppel.getValue();
		String axeY = "comm";
	    // Call types "1" and "2" use "repondus" as the Y axis; every other type uses "comm".
	    if("1".equals(typeAppels)||"2".equals(typeAppels)){
	    	axeY="repondus";
	    }
		// getBirtUrl runs here, before getBirtSql below, so both read the same combo values and
		// idNiv.
		retour.append("<form  action=\""+getBirtUrl()+"\"  method=\"post\">");
	    String repartitionC = comboRepartition!=null ? (String) comboRepartition.getValue() : "0";
	    // Example: type "2" and repartition "17" store the SQL under the design
	    // "BirtReport/Interne_niveaux.rptdesign".
	    BirtUrl.garderRequete(fichierRapportDesign.get(typeAppels+repartitionC), getBirtSql());
	    retour.append("<input name=\"AxeY\" type=\"hidden\" value=\""+axeY+"\" />");
	    retour.append("<input name=\"titre\" type=\"hidden\" value=\""+"- - - - -"+"\" />");
	    retour.append("<input name=\"Dimension\" type=\"hidden\" value=\""+"1"+"\" />");
	    // A missing footer note is sent as an empty value rather than left out.
	    if(pargen.getNotebaspage()!=null){
	    	retour.append("<input name=\"notebaspage\" type=\"hidden\" value=\""+pargen.getNotebaspage()+"\" />");
	    }else{
	    	retour.append("<input name=\"notebaspage\" type=\"hidden\" value=\""+""+"\" />");
	    }
	    retour.append("<input type=\"submit\" id=\"submitBirtForm\"></input>");
		retour.append("</form>");
		return retour.toString();
	}
	/**
	 * Prints the language code of Locale.ENGLISH, which is "en".
	 */
	public static void main(String[] args) {
		System.out.println(Locale.ENGLISH.getLanguage());
	}
	/**
	 * Builds the report viewer URL with the design file, the locale and the period, level, logo,
	 * temp directory and product parameters, then up to nine column labels chosen from the
	 * repartition.
	 */
	public  String getBirtUrl(){
		General general = RequestAnalyser.getGeneral();
		// Logo and temp paths are built under the application path from the General settings.
		String repertoireImage = "file:///"+general.getCheminapplication()+"/images";
		String logo = repertoireImage+"/logo.jpg";
		String typeAppels=(String) comboAppel.getValue();
		String repartitionC="0";
		String periodeR=getLibelleGrid();
		String nivLibelle = getLibelleNiveau();
		// The level label falls back to "Niveau" when no label is set.
		if(nivLibelle==null){
			nivLibelle="Niveau";
		}
		String axeY = "&AxeY=repondus";
		String axeY2 = "&AxeY2=nonrep";		
	    Hierarchique hie=null;
	    if(idNiv.startsWith("domaine:")){
			idDomaine=Integer.valueOf(idNiv.replaceAll("domaine:", ""));
			domaine=true;
		}else if(!idNiv.contains("racine")){
			hie = serviceNiveaux.getHierarchique(idNiv);
		}
	    if(domaine){
			hie = getNiveau1PlusProfond();
		}
	    if(comboRepartition!=null){
	    	repartitionC=(String) comboRepartition.getValue();
	    }
	    // The design comes from the type and repartition keys; an unknown pair makes the map
	    // return null, and the URL then carries "null" as the report name.
	    String result="../frameset?__report="+fichierRapportDesign.get(typeAppels+repartitionC)+"&__locale="+RequestAnalyser.getLocale().getLanguage();
	    Integer.valueOf(typeAppels);	
	    Integer repartition = Integer.valueOf(repartitionC);
	    // Default labels come from the four selected column ids; the cases below replace some or
	    // all of them.
	    String labelColonne1 = getLabelColonne1(firstColumns);
	    String labelColonne2 = getLabelColonne2(secondColumns);
	    String labelColonne3 = getLabelColonne3(thirdColumns);
	    String labelColonne4 = getLabelColonne4(fourthColumns);
	    String labelColonne5 = null;
	    String labelColonne6 = null;
	    String labelColonne7 = null;
	    String labelColonne8 = null;
	    String labelColonne9 = null;
		// Repartition 13 labels the first column with the name of the level below the selected
		// one, see getNivPlus1.
		if(repartition==13){
			labelColonne1 = getNivPlus1(idNiv,domaine);
		}else if(repartition==1000){
			// In column cumuls, a column whose id starts with "LibelleIdniv" is labelled with its
			// level name instead of the generic column label.
			if(firstColumns.startsWith("LibelleIdniv")){
				labelColonne1 = getNivPlus1Repa1erCol(idNiv, domaine, firstColumns);
			}
		}else if(repartition==1001){
			if(firstColumns.startsWith("LibelleIdniv")){
				labelColonne1 = getNivPlus1Repa1erCol(idNiv, domaine, firstColumns);
			}
			if(secondColumns.startsWith("LibelleIdniv")){
				labelColonne2 = getNivPlus1Repa1erCol(idNiv, domaine, secondColumns);
			}
		}else if(repartition==1002){
			if(firstColumns.startsWith("LibelleIdniv")){
				labelColonne1 = getNivPlus1Repa1erCol(idNiv, domaine, firstColumns);
			}
			if(secondColumns.startsWith("LibelleIdniv")){
				labelColonne2 = getNivPlus1Repa1erCol(idNiv, domaine, secondColumns);
			}
			if(thirdColumns.startsWith("LibelleIdniv")){
				labelColonne3 = getNivPlus1Repa1erCol(idNiv, domaine, thirdColumns);
			}
		}else if(repartition==1003){
			if(firstColumns.startsWith("LibelleIdniv")){
				labelColonne1 = getNivPlus1Repa1erCol(idNiv, domaine, firstColumns);
			}
			if(secondColumns.startsWith("LibelleIdniv")){
				labelColonne2 = getNivPlus1Repa1erCol(idNiv, domaine, secondColumns);
			}
			if(thirdColumns.startsWith("LibelleIdniv")){
				labelColonne3 = getNivPlus1Repa1erCol(idNiv, domaine, thirdColumns);
			}
			if(fourthColumns.startsWith("LibelleIdniv")){
				labelColonne4 = getNivPlus1Repa1erCol(idNiv, domaine, fourthColumns);
			}
		}else if((repartition==17||repartition==18)&&hie!=null){
		    Niveau1 niv1 = hie.getNiv1();
			int premierNiv = 1;
			int nbrMaxNiv = niv1.getNbniv();
			if(!domaine){
				// Each level uses 3 characters of idNiv, so "001002" gives 2 and level 1 gets no
				// column; domains start at level 1.
				premierNiv=(idNiv.length()/3);
			}
			// Level i gets a label when it lies between the first shown level and the hierarchy's
			// level count; a non-domain hierarchy's own non-blank name wins, else the
			// ID_LIB_niveau{i} message. Example: 4 levels and premierNiv 2 gives colonne2 to
			// colonne4, while colonne1 and colonne5 to colonne9 stay null.
			if(premierNiv<=1 && nbrMaxNiv>=1){
				if(!domaine&&niv1.getLibniv1()!=null&&!niv1.getLibniv1().trim().isEmpty()){
					labelColonne1 = niv1.getLibniv1();
				}else{
					labelColonne1=refreshMsg().get("ID_LIB_niveau1");
				}
			}else{
				labelColonne1=null;
			}
			if(premierNiv<=2 && nbrMaxNiv>=2){
				if(!domaine&&niv1.getLibniv2()!=null&&!niv1.getLibniv2().trim().isEmpty()){
					labelColonne2 = niv1.getLibniv2();
				}else{
					labelColonne2=refreshMsg().get("ID_LIB_niveau2");
				}
			}else{
				labelColonne2=null;
			}
			if(premierNiv<=3 && nbrMaxNiv>=3){
				if(!domaine&&niv1.getLibniv3()!=null&&!niv1.getLibniv3().trim().isEmpty()){
					labelColonne3 = niv1.getLibniv3();
				}else{
					labelColonne3=refreshMsg().get("ID_LIB_niveau3");
				}
			}else{
				labelColonne3=null;
			}
			if(premierNiv<=4 && nbrMaxNiv>=4){
				if(!domaine&&niv1.getLibniv4()!=null&&!niv1.getLibniv4().trim().isEmpty()){
					labelColonne4 = niv1.getLibniv4();
				}else{
					labelColonne4=refreshMsg().get("ID_LIB_niveau4");
				}
			}else{
				labelColonne4=null;
			}
			if(premierNiv<=5 && nbrMaxNiv>=5){
				if(!domaine&&niv1.getLibniv5()!=null&&!niv1.getLibniv5().trim().isEmpty()){
					labelColonne5 = niv1.getLibniv5();
				}else{
					labelColonne5=refreshMsg().get("ID_LIB_niveau5");
				}
			}else{
				labelColonne5=null;
			}
			if(premierNiv<=6 && nbrMaxNiv>=6){
				if(!domaine&&niv1.getLibniv6()!=null&&!niv1.getLibniv6().trim().isEmpty()){
					labelColonne6 = niv1.getLibniv6();
				}else{
					labelColonne6=refreshMsg().get("ID_LIB_niveau6");
				}
			}else{
				labelColonne6=null;
			}
			if(premierNiv<=7 && nbrMaxNiv>=7){
				if(!domaine&&niv1.getLibniv7()!=null&&!niv1.getLibniv7().trim().isEmpty()){
					labelColonne7 = niv1.getLibniv7();
				}else{
					labelColonne7=refreshMsg().get("ID_LIB_niveau7");
				}
			}else{
				labelColonne7=null;
			}
			if(premierNiv<=8 && nbrMaxNiv>=8){
				if(!domaine&&niv1.getLibniv8()!=null&&!niv1.getLibniv8().trim().isEmpty()){
					labelColonne8 = niv1.getLibniv8();
				}else{
					labelColonne8=refreshMsg().get("ID_LIB_niveau8");
				}
			}else{
				labelColonne8=null;
			}
			if(premierNiv<=9 && nbrMaxNiv>=9){
				if(!domaine&&niv1.getLibniv9()!=null&&!niv1.getLibniv9().trim().isEmpty()){
					labelColonne9 = niv1.getLibniv9();
				}else{
					labelColonne9=refreshMsg().get("ID_LIB_niveau9");
				}
			}else{
				labelColonne9=null;
			}
		}
        String tempDir = general.getCheminapplication()+"/temp";
        String produit = general.getProduit();    
        try {
        	// Text parameters are encoded as ISO-8859-1 while the logo path is encoded as UTF-8;
        	// only non-null column labels are added.
        	result+=axeY+axeY2+"&periode="+URLEncoder.encode(periodeR, "ISO-8859-1")+"&niveau="+URLEncoder.encode(nivLibelle, "ISO-8859-1")
			+ "&logo="+URLEncoder.encode(logo, "UTF-8");
			result+= "&tempdir="+URLEncoder.encode(tempDir, "ISO-8859-1")
	        			+ "&produit="+URLEncoder.encode(produit, "ISO-8859-1");
			if(labelColonne1!=null){
				result+= "&colonne1="+URLEncoder.encode(labelColonne1, "ISO-8859-1");
			}
			if(labelColonne2!=null){
				result+= "&colonne2="+URLEncoder.encode(labelColonne2, "ISO-8859-1");
			}
			if(labelColonne3!=null){
				result+= "&colonne3="+URLEncoder.encode(labelColonne3, "ISO-8859-1");
			}
			if(labelColonne4!=null){
				result+= "&colonne4="+URLEncoder.encode(labelColonne4, "ISO-8859-1");
			}
			if(labelColonne5!=null){
				result+= "&colonne5="+URLEncoder.encode(labelColonne5, "ISO-8859-1");
			}
			if(labelColonne6!=null){
				result+= "&colonne6="+URLEncoder.encode(labelColonne6, "ISO-8859-1");
			}
			if(labelColonne7!=null){
				result+= "&colonne7="+URLEncoder.encode(labelColonne7, "ISO-8859-1");
			}
			if(labelColonne8!=null){
				result+= "&colonne8="+URLEncoder.encode(labelColonne8, "ISO-8859-1");
			}
			if(labelColonne9!=null){
				result+= "&colonne9="+URLEncoder.encode(labelColonne9, "ISO-8859-1");
			}
			return result;
		} catch (UnsupportedEncodingException e) {
			result+=axeY+axeY2+"&periode="+periodeR+"&niveau="+nivLibelle
			+ "&logo="+logo;
			result+= "&tempdir="+tempDir+ "&produit="+produit;
			if(labelColonne1!=null){
				result+= "&colonne1="+labelColonne1;
			}
			if(labelColonne2!=null){
				result+= "&colonne2="+labelColonne2;
			}
			if(labelColonne3!=null){
				result+= "&colonne3="+labelColonne3;
			}
			if(labelColonne4!=null){
				result+= "&colonne4="+labelColonne4;
			}
			if(labelColonne5!=null){
				result+= "&colonne5="+labelColonne5;
			}
			if(labelColonne6!=null){
				result+= "&colonne6="+labelColonne6;
			}
			if(labelColonne7!=null){
				result+= "&colonne7="+labelColonne7;
			}
			if(labelColonne8!=null){
				result+= "&colonne8="+labelColonne8;
			}
			if(labelColonne9!=null){
				result+= "&colonne9="+labelColonne9;
			}
			return result;
		}
	}
	/**
	 * Returns the domain's Niveau1 with the highest level count; ties keep the first one met in
	 * the set's iteration order, and an empty set or counts of zero or less give null.
	 */
	private Hierarchique getNiveau1PlusProfond(){
		Set<Niveau1> l = serviceNiveaux.getNiveau1ParDomaine(idDomaine);
		int maxNbrNiv = 0;
		Hierarchique temp = null;
		Iterator iterator = l.iterator();
		while (iterator.hasNext()) {
			Niveau1 niveau1 = (Niveau1) iterator.next();
			if(niveau1.getNbniv()>maxNbrNiv){
				maxNbrNiv=niveau1.getNbniv();
				temp=niveau1;
			}
		}
		return temp;
	}
	/**
	 * Names the level whose digit is the last character of labelNiv, e.g. "LibelleIdniv3" gives
	 * level 3. The name comes from the Niveau1 of idNiv's first 3 characters, except for domains
	 * and the root, which use the generic label.
	 */
	private String getNivPlus1Repa1erCol(String idNiv, boolean domaine,String labelNiv){
		String retour=null;
		if(idNiv==null){
			return null;
		}
		// Only one digit is read, so levels 1 to 9 are supported; any other character matches no
		// case and yields the generic label.
		char niveau  = labelNiv.charAt(labelNiv.length()-1);
		if (!domaine&&!idNiv.startsWith("racine")){
			Niveau1 niv1=	serviceNiveaux.getNiveau1(idNiv.substring(0, 3));
			switch (niveau) {
				case '1':
					retour=niv1.getLibniv1();
					break;
				case '2':
					retour=niv1.getLibniv2();
					break;
				case '3':
					retour=niv1.getLibniv3();
					break;
				case '4':
					retour=niv1.getLibniv4();
					break;
				case '5':
					retour=niv1.getLibniv5();
					break;
				case '6':
					retour=niv1.getLibniv6();
					break;
				case '7':
					retour=niv1.getLibniv7();
					break;
				case '8':
					retour=niv1.getLibniv8();
					break;
				case '9':
					retour=niv1.getLibniv9();
					break;
			}
		}
		// A missing or blank name becomes the ID_LIB_niveau message followed by the digit, e.g.
		// level '3' gives that message with "3" appended.
		if(retour==null||retour.trim().isEmpty()){
			retour=refreshMsg().get("ID_LIB_niveau")+niveau;
		}
		return retour;
	}
	/**
	 * Names the level one below idNiv for repartition 13. The result is the generic ID_LIB_niveau
	 * message plus a level number, or the node's sub-service label when it is not blank.
	 */
	private String getNivPlus1(String idNiv, boolean domaine){
		String retour = refreshMsg().get("ID_LIB_niveau");
		boolean service=false;
		int nivTemp = 1;
		if(idNiv==null){
			return null;
		}
		if (domaine){
			nivTemp=1;
		}else{
			if(!idNiv.startsWith("racine")){
				Hierarchique h = serviceNiveaux.getHierarchique(idNiv);
				// A non-blank sub-service label is used as is and no number is appended.
				if(h.getLibelleSousService()!=null && !"".equals(h.getLibelleSousService().trim()) ){
					retour = h.getLibelleSousService();
					service = true;
				}
				// Lengths 3 to 27 in steps of 3 map to levels 2 to 10, one below the node; e.g.
				// "001002" (6 characters) gives 3. Other lengths keep 1.
				if(idNiv.length()==3){
					nivTemp = 2;
				}else if (idNiv.length()==6){
					nivTemp = 3;
				}else if (idNiv.length()==9){
					nivTemp = 4;
				}else if (idNiv.length()==12){
					nivTemp = 5;
				}else if (idNiv.length()==15){
					nivTemp = 6;
				}else if (idNiv.length()==18){
					nivTemp = 7;
				}else if (idNiv.length()==21){
					nivTemp = 8;
				}else if (idNiv.length()==24){
					nivTemp = 9;
				}else if (idNiv.length()==27){
					nivTemp = 10;
				}
				// A terminal node has no level below, so the label goes back to the generic
				// message and the number drops by one, e.g. a terminal "001002" gives 2.
				boolean nivTerminal = serviceNiveaux.isNivTerminal(idNiv);
				if(nivTerminal){
					retour = refreshMsg().get("ID_LIB_niveau");
					service = false;
					nivTemp --;
				}
			}
		}
		// Domains and the root get the generic message with 1.
		if(!service){
			retour+=nivTemp;
		}
		return retour;
	}
	/**
	 * Maps a column id to its message key: each dot-separated part has its first letter lowered
	 * and parts are joined with "_", e.g. "Poste.Libelle" gives "ID_LIB_poste_libelle". A null id
	 * or "colonne1" in any case gives "".
	 */
	public String getLabelColonne1(String firstColumns){
		String labelColonne1="";
		String cleResourceColonne1 ="";
		if(firstColumns!=null && !firstColumns.equalsIgnoreCase("colonne1") ){
			// Every part must be non-empty; an id with an empty part, such as "A..B", makes
			// substring(0, 1) throw.
			String temp[]= firstColumns.split("\\.");
			for (int i = 0; i < temp.length; i++) {
				String t= temp[i].substring(0, 1);
				temp[i]=temp[i].replaceFirst(t, t.toLowerCase());
				cleResourceColonne1+=temp[i];
				if(i<temp.length-1){
					cleResourceColonne1+="_";
				}
			}
			// "ncomp" gets an "E" suffix for an entrant format, and "postetic" is read as "ncompE"
			// for a locaux format, so both share one label.
			if(cleResourceColonne1.equals("ncomp")&&formatAffichage.isEntrant()){
				cleResourceColonne1+="E";
			}else if(cleResourceColonne1.equals("postetic")&&formatAffichage.isLocaux()){
				cleResourceColonne1="ncompE";
			}
			labelColonne1 = refreshMsg().get("ID_LIB_"+cleResourceColonne1);
			return labelColonne1;
		}
		return labelColonne1;
	}
/**
 * Same key rule as getLabelColonne1, skipping "colonne2" instead of "colonne1".
 */
public String getLabelColonne2(String secondColumns){
	String labelColonne2="";
	String cleResourceColonne2 ="";
	if(secondColumns!=null && !secondColumns.equalsIgnoreCase("colonne2") ){
			String temp[]= secondColumns.split("\\.");
			for (int i = 0; i < temp.length; i++) {
				String t= temp[i].substring(0, 1);
				temp[i]=temp[i].replaceFirst(t, t.toLowerCase());
				cleResourceColonne2+=temp[i];
				if(i<temp.length-1){
					cleResourceColonne2+="_";
				}
			}
			if(cleResourceColonne2.equals("ncomp")&&formatAffichage.isEntrant()){
				cleResourceColonne2+="E";
			}else if(cleResourceColonne2.equals("postetic")&&formatAffichage.isLocaux()){
				cleResourceColonne2="ncompE";
			}
			labelColonne2 = refreshMsg().get("ID_LIB_"+cleResourceColonne2);
			return labelColonne2;
		}
		return labelColonne2;
	}
	/**
	 * Same key rule as getLabelColonne1, skipping "colonne3".
	 */
	public String getLabelColonne3(String thirdColumns){
	String labelColonne3="";
	String cleResourceColonne3 ="";
	if(thirdColumns!=null && !thirdColumns.equalsIgnoreCase("colonne3") ){
			String temp[]= thirdColumns.split("\\.");
			for (int i = 0; i < temp.length; i++) {
				String t= temp[i].substring(0, 1);
				temp[i]=temp[i].replaceFirst(t, t.toLowerCase());
				cleResourceColonne3+=temp[i];
				if(i<temp.length-1){
					cleResourceColonne3+="_";
				}
			}
			if(cleResourceColonne3.equals("ncomp")&&formatAffichage.isEntrant()){
				cleResourceColonne3+="E";
			}else if(cleResourceColonne3.equals("postetic")&&formatAffichage.isLocaux()){
				cleResourceColonne3="ncompE";
			}
			labelColonne3 = refreshMsg().get("ID_LIB_"+cleResourceColonne3);
			return labelColonne3;
		}
		return labelColonne3;
	}
/**
 * Same key rule as getLabelColonne1, skipping "colonne4".
 */
public String getLabelColonne4(String fourthColumns){
	String labelColonne4="";
	String cleResourceColonne4 ="";
	if(fourthColumns!=null && !fourthColumns.equalsIgnoreCase("colonne4") ){
			String temp[]= fourthColumns.split("\\.");
			for (int i = 0; i < temp.length; i++) {
				String t= temp[i].substring(0, 1);
				temp[i]=temp[i].replaceFirst(t, t.toLowerCase());
				cleResourceColonne4+=temp[i];
				if(i<temp.length-1){
					cleResourceColonne4+="_";
				}
			}
			if(cleResourceColonne4.equals("ncomp")&&formatAffichage.isEntrant()){
				cleResourceColonne4+="E";
			}else if(cleResourceColonne4.equals("postetic")&&formatAffichage.isLocaux()){
				cleResourceColonne4="ncompE";
			}			
			labelColonne4 = refreshMsg().get("ID_LIB_"+cleResourceColonne4);
			return labelColonne4;
		}
		return labelColonne4;
	}
	public RechercheAbonnes getRecherche() {
		return recherche;
	}
	public void setRecherche(RechercheAbonnes recherche) {
		this.recherche = recherche;
	}
	public boolean isProvenanceRechercher() {
		return provenanceRechercher;
	}
	public void setProvenanceRechercher(boolean provenanceRechercher) {
		this.provenanceRechercher = provenanceRechercher;
	}
	/**
	 * Ticket-list repartitions (0, 14, 15, 16) get no report button; for the others the button
	 * clicks the submitBirtForm button rendered by getBirtForm, so that form must be on the same
	 * page.
	 */
	public String getBoutonVisionneur(){
		if(comboRepartition!=null){
			String repartitionC=(String) comboRepartition.getValue();
			// A null or blank repartition value falls through and gets the button.
			if(repartitionC!=null&&
					!repartitionC.trim().equals("")&&(
				repartitionC.equals("0")||
				repartitionC.equals("14")||
				repartitionC.equals("15")||
				repartitionC.equals("16"))){
				return "";
			}
		}
		String bouton =
		"<table>"; 
		bouton += 
		"\t\t\t<tr>";
		bouton +=  
		"\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"document.getElementById('submitBirtForm').click();\"";
		bouton +=  
		"\t\t\t\t\ttitle=\""+refreshMsg().get("ANALYSEUR_GESTIONNAIRE_RAPPORTS")+"\" class=\"pdfBouton\"";
		bouton +=  
		"\t\t\t\t\tonmouseover=\"this.className='pdfBoutonHover'\"";
		bouton +=  
		"\t\t\t\t\tonmouseout=\"this.className='pdfBouton'\"";
		bouton +=  
		"\t\t\t\t\tonmousedown=\"this.className='pdfBoutonActive'\"";
		bouton +=  
		"\t\t\t\t\tonmouseup=\"this.className='pdfBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
		bouton +=  
		"\t\t\t\t</td></tr></table>";
		return bouton;
	}
	/**
	 * Prefixes libelleNiveau with each ancestor's label, dropping 3 characters at a time. Example:
	 * "001002003" with libelleNiveau "C" reads "001002" then "001", giving "A/B/C" where B and A
	 * are those nodes' labels. Domains, the root and 3-character ids return libelleNiveau
	 * unchanged.
	 */
	public String getLibelleNiveau() {
		String retour=libelleNiveau;
		String temp = idNiv;
		if(idNiv!=null&&!idNiv.startsWith("domaine:")&&!"racine".equals(idNiv)&&idNiv.length()>3){
			while(temp.length()>3){
				temp=temp.substring(0,temp.length()-3);
				Hierarchique h = serviceNiveaux.getHierarchique(temp);
				retour=h.getLibelle()+"/"+retour;
			}
			return retour;
		}
		return retour;
	}
	public void setLibelleNiveau(String libelleNiveau) {
		this.libelleNiveau = libelleNiveau;
	}
	/**
	 * libelleNiveau is used here without the ancestor path that getLibelleNiveau adds.
	 */
	public String getTitreRapport(){
		return libelleNiveau+" "+getLibelleGrid();
	}
	/**
	 * Throws NumberFormatException if the combo value is not numeric.
	 */
	public Integer getTypeAppel() {
		String typeAppels=(String) comboAppel.getValue();
		return Integer.valueOf(typeAppels);
	}
	/**
	 * Unlike the other readers of the repartition combo, this one assumes the combo exists.
	 */
	public Integer getRepartition() {
		String repart=(String) comboRepartition.getValue();
		return Integer.valueOf(repart);
	}
	public IFavorisService getServiceFavoris() {
		return serviceFavoris;
	}
	public void setServiceFavoris(IFavorisService serviceFavoris) {
		this.serviceFavoris = serviceFavoris;
	}
	public boolean isFavoris() {
		return favoris;
	}
	public void setFavoris(boolean favoris) {
		this.favoris = favoris;
	}
	public Formattype getFormatAffichage() {
		return formatAffichage;
	}
	public void setFormatAffichage(Formattype formatAffichage) {
		this.formatAffichage = formatAffichage;
	}
	/**
	 * The first grid bound triggers initGrid once; later bindings only replace the reference. The
	 * view always receives the grid.
	 */
	public synchronized void setGrid(HtmlGridView grid) {
		if (this.grid == null) {
			this.grid = grid;
			this.initGrid();
		}else{
			this.grid = grid;
		}
		view.setGrid(grid);
	}
	public CheckBox getCheckBoxCacheNumero() {
		return checkBoxCacheNumero;
	}
	public void setCheckBoxCacheNumero(CheckBox checkBoxCacheNumero) {
		this.checkBoxCacheNumero = checkBoxCacheNumero;
	}
	/**
	 * True only for a logged user who has the installer profile or for whom AlgoUtil.xor(fonction,
	 * 8192L) holds, and only for the ticket list (repartition 0) of call types 0 or 1.
	 */
	public boolean isMaskable(){
		String typeAppels=(String) comboAppel.getValue();
		Motpasse mp = RequestAnalyser.getUserLogin();
		String repartitionC="0";
	    if(comboRepartition!=null){
	    	repartitionC=(String) comboRepartition.getValue();
	    }
	    Integer type = Integer.valueOf(typeAppels);	
	    Integer repartition = Integer.valueOf(repartitionC);
		if(mp!=null&&((mp.getProfil().isProfilInstallateur()||
				AlgoUtil.xor(mp.getProfil().getFonction(),8192L))&&
				repartition==0&&(type==0||type==1))){
			return true;
		}
		return false;
	}
	/**
	 * Reacts once per atelier combo instance: it forces a reload through provenanceAtelier, turns
	 * favourites off and rebuilds the grid.
	 */
	public void onChangeAtelierLibelle(ValueChangeEvent event){
        UIInput comboAtelier = (UIInput) event.getComponent();
	    	if(comboAtelierLast!=comboAtelier){
	    		view.resetMessage();
	    		comboAtelierLast=comboAtelier;
	    		provenanceAtelier=true;
	    		favoris=false;
		        initGrid();	    		
	    	}
	}
	public boolean isProvenanceAtelier() {
		return provenanceAtelier;
	}
	public void setProvenanceAtelier(boolean provenanceAtelier) {
		this.provenanceAtelier = provenanceAtelier;
	}
	public Integer getIdAtelierFavoris() {
		return idAtelierFavoris;
	}
	public void setIdAtelierFavoris(Integer idAtelierFavoris) {
		this.idAtelierFavoris = idAtelierFavoris;
	}
	public boolean isFavorisInexistant() {
		return favorisInexistant;
	}
	public void setFavorisInexistant(boolean favorisInexistant) {
		this.favorisInexistant = favorisInexistant;
	}
	/**
	 * Reads the four column ids and copies them into columns, which the cumul queries and
	 * AbonnesCumul rows use.
	 */
	private void initColumns(){
		initIdFirstColumn();
		initIdSecondColumn();
		initIdThirdColumn();
		initIdFourthColumn();
		columns[0] = firstColumns;
		columns[1] = secondColumns;
		columns[2] = thirdColumns;
		columns[3] = fourthColumns;
	}
	/**
	 * Replaces the array; initColumns then writes into the new array, and any holder of the old
	 * one no longer sees updates.
	 */
	public void setColumns(String[] columns) {
		this.columns = columns;
	}
	/**
	 * Takes the id of grid column 0. When that id is "Colonne1", or the previous repartition was
	 * not 0, the grid does not show ticket fields, so the first field of the stored format for the
	 * last displayed type is used instead. No grid or no columns gives null.
	 */
	public void initIdFirstColumn(){
		HtmlGridView g = grid;
		if (g!=null&&g.getColumns().size()>0){
			Column c=g.getColumnAtIndex(0);
			String col= c.getId();
			if(c.getId().equals("Colonne1")||!repartitionPrecedente.equals("0")){
				// The user's saved format for dernierType is preferred, and the type's default
				// format in mode 0 is the fallback.
				Formattype ftEnCours=serviceFormattype.getFormatTypeParIdMotpasseTypeEtParDefaut(RequestAnalyser.getUserLogin().getCompteur(), dernierType, 0);
				if(ftEnCours==null){
					ftEnCours = serviceFormattype.getFormatTypeParTypeAppelEtMode(dernierType, 0);
				}			
				Formatselection colFs=ftEnCours.getSelections().iterator().next();
				col=colFs.getChamp();
				// The regex "." matches the first character, which is replaced by its upper case.
				col = col.replaceFirst(".", (col.charAt(0)+"").toUpperCase());
			}
			// Example: field "poste__libelleFormate" becomes "Poste.libelle": "__" turns into ".",
			// and "formate" and "Formate" are removed.
			firstColumns=col.replaceAll("__", ".");
			firstColumns=firstColumns.replaceAll("formate","");
			firstColumns=firstColumns.replaceAll("Formate","");
		}else{
			firstColumns=null;
		}
	}
	/**
	 * Same as initIdFirstColumn for grid column 1 and the format's second field.
	 */
	public void initIdSecondColumn(){
		HtmlGridView g = grid;
		if (g!=null&&g.getColumns().size()>=2){
			Column c=g.getColumnAtIndex(1);
			String col = c.getId();
			if(c.getId().equals("Colonne2")||!repartitionPrecedente.equals("0")){
				Formattype ftEnCours=serviceFormattype.getFormatTypeParIdMotpasseTypeEtParDefaut(RequestAnalyser.getUserLogin().getCompteur(), dernierType, 0);
				if(ftEnCours==null){
					ftEnCours = serviceFormattype.getFormatTypeParTypeAppelEtMode(dernierType, 0);
				}			
				// un format de moins de 2 champs n'a pas de 2e colonne
				if (ftEnCours.getSelections().size() < 2) {
					secondColumns = null;
					return;
				}
				// Skips the first selection to reach the second, relying on the set's iteration
				// order.
				Iterator<Formatselection> iterateur=ftEnCours.getSelections().iterator();
				iterateur.next();
				Formatselection col2=iterateur.next();
				col=col2.getChamp();
				col = col.replaceFirst(".", (col.charAt(0)+"").toUpperCase());
			}
			secondColumns=col.replaceAll("__", ".");
			secondColumns=secondColumns.replaceAll("formate","");
			secondColumns=secondColumns.replaceAll("Formate","");
		}else{
			secondColumns=null;
		}	
}
	/**
	 * Same as initIdFirstColumn for grid column 2 and the format's third field.
	 */
	public void initIdThirdColumn(){
			HtmlGridView g = grid;
			if (g!=null&&g.getColumns().size()>=3){
				Column c=g.getColumnAtIndex(2);
				String col = c.getId();
				if(c.getId().equals("Colonne3")||!repartitionPrecedente.equals("0")){
					Formattype ftEnCours=serviceFormattype.getFormatTypeParIdMotpasseTypeEtParDefaut(RequestAnalyser.getUserLogin().getCompteur(), dernierType, 0);
					if(ftEnCours==null){
						ftEnCours = serviceFormattype.getFormatTypeParTypeAppelEtMode(dernierType, 0);
					}			
					// un format de moins de 3 champs n'a pas de 3e colonne
					if (ftEnCours.getSelections().size() < 3) {
						thirdColumns = null;
						return;
					}
					Iterator<Formatselection> iterateur=ftEnCours.getSelections().iterator();
					iterateur.next();
					iterateur.next();
					Formatselection col3=iterateur.next();
					col=col3.getChamp();
					col = col.replaceFirst(".", (col.charAt(0)+"").toUpperCase());
				}
				thirdColumns=col.replaceAll("__", ".");
				thirdColumns=thirdColumns.replaceAll("formate","");
				thirdColumns=thirdColumns.replaceAll("Formate","");
			}else{
				thirdColumns=null;
			}	
	}
	/**
	 * Same as initIdFirstColumn for grid column 3 and the format's fourth field.
	 */
	public void initIdFourthColumn(){
		HtmlGridView g = grid;
		if (g!=null&&g.getColumns().size()>=4){
			Column c=g.getColumnAtIndex(3);
			String col = c.getId();
			if(c.getId().equals("Colonne4")||!repartitionPrecedente.equals("0")){
				Formattype ftEnCours=serviceFormattype.getFormatTypeParIdMotpasseTypeEtParDefaut(RequestAnalyser.getUserLogin().getCompteur(), dernierType, 0);
				if(ftEnCours==null){
					ftEnCours = serviceFormattype.getFormatTypeParTypeAppelEtMode(dernierType, 0);
				}			
				// un format de moins de 4 champs n'a pas de 4e colonne
				if (ftEnCours.getSelections().size() < 4) {
					fourthColumns = null;
					return;
				}
				Iterator<Formatselection> iterateur=ftEnCours.getSelections().iterator();
				iterateur.next();
				iterateur.next();
				iterateur.next();
				Formatselection col4=iterateur.next();
				col=col4.getChamp();
				col = col.replaceFirst(".", (col.charAt(0)+"").toUpperCase());
			}
			fourthColumns=col.replaceAll("__", ".");
			fourthColumns=fourthColumns.replaceAll("formate","");
			fourthColumns=fourthColumns.replaceAll("Formate","");
		}else{
			fourthColumns=null;
		}	
}
	public String getFirstColumns(){
		return firstColumns;
	}
	public void setFirstColumns(String firstColumns) {
		this.firstColumns = firstColumns;
	}
	/**
	 * Repartition of the last analysis that getDataSource completed, or -1 before any.
	 */
	public int getDerniereRepartition() {
		return derniereRepartition;
	}
	public String getRepartitionPrecedente() {
		return repartitionPrecedente;
	}
	public void setRepartitionPrecedente(String repartitionPrecedente) {
		this.repartitionPrecedente = repartitionPrecedente;
	}
	public boolean isInitMsg() {
		return initMsg;
	}
	public void setInitMsg(boolean initMsg) {
		this.initMsg = initMsg;
	}
	public String getSecondColumns() {
		return secondColumns;
	}
	public void setSecondColumns(String secondColumns) {
		this.secondColumns = secondColumns;
	}
	public HtmlDropDownList getLstPeriodes() {
		return lstPeriodes;
	}
	public void setLstPeriodes(HtmlDropDownList lstPeriodes) {
		this.lstPeriodes = lstPeriodes;
	}
	public HtmlDropDownList getLstPeriodesBug() {
		return lstPeriodesBug;
	}
	public void setLstPeriodesBug(HtmlDropDownList lstPeriodesBug) {
		this.lstPeriodesBug = lstPeriodesBug;
	}
	public IPargenService getServicePargen() {
		return servicePargen;
	}
	public void setServicePargen(IPargenService servicePargen) {
		this.servicePargen = servicePargen;
	}
	public String getThirdColumns() {
		return thirdColumns;
	}
	public String getFourthColumns() {
		return fourthColumns;
	}
	public void setThirdColumns(String thirdColumns) {
		this.thirdColumns = thirdColumns;
	}
	public void setFourthColumns(String fourthColumns) {
		this.fourthColumns = fourthColumns;
	}
}
