/*
 * Backs a JSF grid of call tickets and the period, repartition and atelier controls around it.
 * getDataSource turns the current call type, repartition, level id (idNiv), period, subscriber
 * search and atelier into a display format and a row list. The rows are kept in donnes and reused
 * while the last type, level and repartition are unchanged and no provenance flag is set. The
 * change handlers and valider update that state, set a flag when a reload must happen, and call
 * initGrid. getHeader, getLibelleGrid, getFooter, getBirtUrl and getBoutonVisionneur build the
 * HTML header, period label, row count and report link from the same state.
 */
package com.torvavel.web.jsf.grid;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Ticket;
import com.torvavel.vtp.metier.stats.TicketExabonnes;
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
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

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

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class TicketExDynamicGrid extends DynamicExGrid {
	
	/**
	 * Ticket queries used here: row lists by level or by domain, cumuls by repartition, newest and
	 * oldest ticket, external query building and saving that query.
	 */
	private ITicketService serviceTicket;
	
	private IMotpasseService serviceMP;
	/**
	 * Read on each getDataSource call; when repartition is 0 its checked state is copied onto
	 * every TicketExabonnes row.
	 */
	private CheckBox checkBoxCacheNumero;
	
	private IFormattypeService serviceFormattype;
	
	/**
	 * Its value is the call type as a string, parsed with Integer.valueOf wherever it is read, so
	 * a null or non-numeric value throws NumberFormatException.
	 */
	private UIInput comboAppel;
	
	/**
	 * Component last handled by onChangeType; the handler acts only when comboAppel is a different
	 * reference from this one.
	 */
	private UIInput comboAppelLast;
	
	
	/**
	 * May be null; getDataSource, getBirtUrl and isMaskable then treat the repartition as "0",
	 * which means detailed rows rather than cumuls.
	 */
	private UIInput comboRepartition;
	
	private UIInput comboRepartitionLast;

	
	private UIInput comboAtelierLast;

	
	
	
		
	/**
	 * "racine" gives an empty grid with no query, "domaine:<n>" selects domain n, and any other
	 * value is a hierarchy level id looked up through serviceNiveaux.
	 */
	private String idNiv = "racine";
	
	private IFavorisService serviceFavoris;
	
	/**
	 * The three "dernier" fields are the cache key of the list in donnes; -1 never equals a parsed
	 * type or repartition, so the first call always queries.
	 */
	private int dernierType = -1;
	
	private String dernierIdNiv = "racine";
	
	private int derniereRepartition = -1;
	
	private PeriodeController periode;
	
	private INiveauxService serviceNiveaux;
	
	/**
	 * Atelier used instead of the session controller's selection while favoris is true.
	 */
	private Integer idAtelierFavoris = -1;
	
	/**
	 * Set only for the duration of the initGrid call in valider, so a period validated in the
	 * window always forces a fresh query.
	 */
	private boolean provenanceWindow = false;
	
	/**
	 * Format of the last grid: reused as-is when favoris is true, otherwise recomputed and
	 * overwritten by each getDataSource call. getBirtUrl reads it for column labels.
	 */
	private Formattype formatAffichage;
	
	/**
	 * Forces a reload on the next getDataSource call, which clears it again before querying.
	 */
	private boolean provenanceRechercher = false;
	
	private boolean favorisInexistant = false;
	
	/**
	 * Set by onChangeAtelierLibelle and cleared by getDataSource once it starts a fresh query, so
	 * an atelier change bypasses the cache once.
	 */
	private boolean provenanceAtelier = false;
	
	/**
	 * Taken from the selected hierarchy level; domain selections do not update it, so it keeps the
	 * value from the last non-root level.
	 */
	private Integer sourceacq = 0;
	
	private RechercheAbonnes recherche;

	private String libelleNiveau;
	
	/**
	 * Row list shown by the grid, shared between the cache test, the cacheNumero loop and
	 * getFooter.
	 */
	private List donnes;
	
	private boolean domaine = false;
	
	private Integer idDomaine = null;
	
	
	private boolean favoris = false;
	
	
	private Atelier atelier;
	
	/**
	 * While true, getDataSource clears the message and icon at its start; it sets this back to
	 * true after that step, so setInitMsg(false) keeps a message for one call only.
	 */
	private boolean initMsg = true;
	
	/**
	 * Shared by all instances and passed whole to BirtUrl.construitUrl together with the call type
	 * and repartition strings.
	 */
	private static Map<String,String> fichierRapportDesign = new HashMap<String,String>();
	
	/**
	 * Loaded once in the static initializer; ResourceBundle.getBundle throws
	 * MissingResourceException when the bundle is absent, which makes class initialization fail.
	 */
	public static ResourceBundle r;
	
	static{
		fichierRapportDesign.put("11", "BirtReport/Entrant_Dates.rptdesign");
		fichierRapportDesign.put("12", "BirtReport/Entrant_TJS.rptdesign");
		fichierRapportDesign.put("13", "BirtReport/Entrant_TJM.rptdesign");
		fichierRapportDesign.put("14", "BirtReport/Entrant_TM.rptdesign");
		fichierRapportDesign.put("15", "BirtReport/Entrant_TS.rptdesign");
		fichierRapportDesign.put("16", "BirtReport/Entrant_TH.rptdesign");
		fichierRapportDesign.put("17", "BirtReport/Entrant_H2.rptdesign");
		fichierRapportDesign.put("18", "BirtReport/Entrant_H4.rptdesign");
		fichierRapportDesign.put("112", "BirtReport/E_Entrant_Poste_3000.rptdesign");
		fichierRapportDesign.put("111", "BirtReport/E_Entrant_Poste.rptdesign");
		
		fichierRapportDesign.put("11000", "BirtReport/Entrant_Colonne1.rptdesign");
		fichierRapportDesign.put("11001", "BirtReport/Entrant_Colonne2.rptdesign");
		fichierRapportDesign.put("11002", "BirtReport/Entrant_Colonne3.rptdesign");
		fichierRapportDesign.put("11003", "BirtReport/Entrant_Colonne4.rptdesign");
		
		r = ResourceBundle.getBundle("resources.formats.grid.Ticket");
	}

	private HtmlDropDownList lstPeriodes;
	
	private HtmlDropDownList lstPeriodesBug;
	
	private boolean provenanceLstPeriode = false;
	
	/**
	 * Field initializers run after super(), so refreshMsg() here sees a constructed superclass;
	 * the columns it holds are passed to every cumul query and to the column metadata.
	 */
	private ColumnGrid columnsGrid = new ColumnGrid(refreshMsg());
	
	
	/**
	 * Starts with all seven day values "0" to "6" selected, so valider's requirement of a
	 * non-empty day list holds until the user clears it.
	 */
	public TicketExDynamicGrid(){
		super();
		periode = new PeriodeController();
		List<String> t = new ArrayList<String>();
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
	
	@Override
	public DataSource getDataSource() {
		Runtime.getRuntime().gc();
		
		// A message set just before this call survives only when initMsg was cleared with
		// setInitMsg(false).
		if(initMsg){
			view.setMessageAAfficher("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");
		}
		initMsg = true;
		
		// Reads the atelier controller from the session map; if no bean is stored under
		// "atelierExBean" the map returns null and the next dereference throws
		// NullPointerException.
		AtelierController atc = (AtelierController)
			FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("atelierExBean");
		
		// With a favourite, the atelier comes from idAtelierFavoris and the atelier label
		// component is forced to "-1"; otherwise the controller's current selection is used.
		if(favoris){
			if(favorisInexistant){
				view.setMessageAAfficher((String)refreshMsg().get("ERREUR_FAVORIS_INEXISTANT"));
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
			atelier = atc.getAtelierService().getAtelierParId(idAtelierFavoris);
			atc.getView().getLibelleAtelier().setValue("-1");
		}
		else{
			
			Integer idAtelier = atc.getIdAtelierSelectionne();
            
           
            atelier = atc.getAtelierService().getAtelierParId(idAtelier);
		
		}	
		
		String typeAppels = (String) comboAppel.getValue();
		
		String repartitionC = "0"; 
		
		boolean cacheNumero = checkBoxCacheNumero.isChecked();
		
	
		// Reset on every call so a domain flag from an earlier selection never leaks into a level
		// selection.
		domaine = false;
		idDomaine = null;
		
		// replaceAll strips the prefix, so "domaine:12" gives idDomaine 12 and domaine true.
		if(idNiv.startsWith("domaine:")){
			idDomaine = Integer.valueOf(idNiv.replaceAll("domaine:", ""));
        	domaine = true;
        }
		else if(!idNiv.startsWith("racine")){
			Hierarchique h = serviceNiveaux.getHierarchique(idNiv);
			sourceacq = h.getSourceacq();
		
		}
		
		if(comboRepartition != null){
			repartitionC = (String) comboRepartition.getValue();
	
		}
		
		Integer type = Integer.valueOf(typeAppels);
		
		Integer repartition = Integer.valueOf(repartitionC);
		
		List l = null;
		
		Formattype format = null;
		
		// Format choice: a favourite keeps formatAffichage; repartition 0 uses the user's default
		// format for this call type, falling back to format id 3; any other repartition asks
		// FormatRepartitionFactory.
		if(favoris){
			format = formatAffichage;
		}
		else{
			if(repartition == 0){
				Motpasse user = RequestAnalyser.getUserLogin();
				format = serviceFormattype.getFormatTypeParIdMotpasseTypeEtParDefaut(user.getCompteur(), type, 1);
				if(format == null){
					format = serviceFormattype.getFormattypeParId(3);
				}
			}
			else{
				format = FormatRepartitionFactory.getFormatTypeParTypeDeRepartition(repartition, type, 1);
			}
			
		}	
		formatAffichage = format;	
		// The root selection shows an empty grid without querying, and the cache keys below are
		// left as they were.
		if("racine".equals(idNiv) || idNiv == null){
			l = new ArrayList();
			donnes = l;
		}
		else{
			// A level that no longer exists or whose getApurger is not 0 also gives an empty grid,
			// plus an error message in the view.
			if(!domaine && !this.isExistNiveau(idNiv)){
				l = new ArrayList();
				donnes = l;
				view.ajouterMessage((String)refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"), "/resources/images/Exclamation24.png");
			}
			else{
				// Cache hit only when level, type and repartition equal the last query, a list
				// exists, and none of the four provenance flags asks for a reload.
				if(dernierIdNiv.equals(idNiv) && dernierType == type && donnes != null && derniereRepartition == repartition && !provenanceWindow && !provenanceRechercher && !provenanceAtelier && !provenanceLstPeriode){
					l = donnes;	
				}
				else{
					provenanceRechercher = false;
					provenanceAtelier = false;
		
					// Rewrites the atelier's ticket query so codeaffaire is qualified with the
					// this_ alias; this changes the Atelier object itself, not a copy held here.
					if(atelier != null && repartition == 0){
						String reqTic = atelier.getReqticket();
						reqTic = reqTic.replace("codeaffaire", "this_.codeaffaire");
						atelier.setReqticket(reqTic);
					}
					
					// Four query paths: domain or level, crossed with detailed rows (repartition
					// 0) or cumuls by repartition; every path stores its result in donnes.
					if(domaine){
						if(repartition == 0){
							l = serviceTicket.getTicketExabonnesParTypeAppelEtParDomaine(type, idDomaine, periode.construitPeriode(), recherche.construitRechercheAbonnesSLQ(), atelier);
							donnes = l;
						}
						else{
							l = serviceTicket.getCumulParRepartition(type, repartition, idNiv.replaceAll("domaine:", ""), periode.construitPeriode(), domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq, atelier, 1, columnsGrid.getColumns(), null);
							donnes = l;
						}
						
					}
					else{
						if(repartition == 0){
							
							// The detailed level query needs the row class named by the format; if
							// that class cannot be loaded the method returns null instead of a
							// DataSource.
							Class clazz = null;
							
							try {
								clazz = Class.forName(format.getObjet());
								l = serviceTicket.getTicketExabonnesParTypeAppelEtParNiveau(type, idNiv, periode.construitPeriode(), recherche.construitRechercheAbonnesSLQ(), clazz, atelier);
								donnes = l;
							}
							catch (ClassNotFoundException e) {
								e.printStackTrace();
								System.out.println("Probleme de construction du grid dynamique, l'objet "+format.getObjet()+"n'a pas ete trouv\ufffd");
								return null;
							}
						}
						else{
							l = serviceTicket.getCumulParRepartition(type, repartition, idNiv, periode.construitPeriode(), domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq, atelier, 1, columnsGrid.getColumns() , null);
							donnes = l;
							
						}
					}
				}

				// Cache keys are updated on both hit and miss, so the next call compares against
				// this request.
				dernierType = type;
				dernierIdNiv = idNiv;
				derniereRepartition = repartition;
			}
		}	
		
		
		// Column metadata comes from the same format as the query, so the row class and the
		// columns stay in step.
		try {
			Class clazz = Class.forName(format.getObjet());
			ColumnMetaData[] metaData =	ColumnMetaDataFactory.createColumnMetaDataFromFormat(format, clazz, refreshMsg(), columnsGrid.getColumns());
			
			DataSource result = new DataSource(metaData, l);
			
			// Rows are cast to TicketExabonnes only when repartition is 0; cumul rows are left
			// untouched. donnes and l are the same list on every path that reaches here.
			if(!cacheNumero && repartition == 0){
				Iterator iterator = donnes.iterator();
				while(iterator.hasNext()){
					TicketExabonnes tick = (TicketExabonnes)iterator.next();
					tick.setCacheNumero(false);;
				}
			}
			else if(cacheNumero && repartition == 0){
				Iterator iterator = donnes.iterator();
				while(iterator.hasNext()){
					TicketExabonnes tick = (TicketExabonnes)iterator.next();
					tick.setCacheNumero(true);;
				}
			}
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
	 * The list component is compared by reference with the last one handled, so a repeated event
	 * for the same component does nothing.
	 */
	public void onChangeLstPeriode(ValueChangeEvent e){
		if(lstPeriodes != lstPeriodesBug){
			String valPeriode = (String)lstPeriodes.getValue();
		
			
			// "-1" reopens the period window in normal state instead of applying a preset period.
			if(valPeriode.equals("-1")){
				view.resetMessage();
				view.getPeriode().setWindowState("normal");
				this.getPeriode().setMessage("");
			}
			else{				
				// Applies the preset, then reloads with provenanceLstPeriode set so the cache is
				// bypassed, and hides the window afterwards.
				periode.initPeriode(valPeriode);
				view.resetMessage();
				lstPeriodesBug = lstPeriodes;
				provenanceLstPeriode = true;
				initGrid();
				provenanceLstPeriode = false;
				view.getPeriode().setWindowState("hidden");
			}		
		}
		
	}
	
	
	/**
	 * Leaves favourite mode before reloading, so getDataSource recomputes the format for the new
	 * call type.
	 */
	public void onChangeType(ValueChangeEvent e){
		if(comboAppelLast != comboAppel){
			view.resetMessage();
			comboAppelLast = comboAppel;
			favoris = false;
				
			initGrid();
		}
	}
	
	/**
	 * Repartition read at the last repartition change; it drives column setup and the ticbrut
	 * check.
	 */
	private Integer repartitionPrecedente =  0;
	
	/**
	 * Columns are rebuilt for the new repartition and the last queried call type before any
	 * reload; if the ticbrut column check fails, an error is shown and the grid is not reloaded.
	 */
	public void onChangeRepartition(ValueChangeEvent e){
		if(comboRepartitionLast != (UIInput)e.getComponent()){	
			comboRepartitionLast = (UIInput)e.getComponent();
			
			
			repartitionPrecedente = this.getRepartition();
			columnsGrid.initColumns(grid, repartitionPrecedente, dernierType, 1);
			view.resetMessage();
			if(columnsGrid.isColonneTicbrutRepartitionParColonne(repartitionPrecedente)){
				view.setMessageAAfficher((String)refreshMsg().get("ERREUR_REPARTITION_TICBRUT"));
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
			else{
				favoris = false;
				initGrid();
			}
		}
	}
	
	/**
	 * Reloads only when the event comes from a different atelier component, setting
	 * provenanceAtelier so the cache is bypassed once.
	 */
	public void onChangeAtelierLibelle(ValueChangeEvent event){
		UIInput comboAtelier = (UIInput)event.getComponent();
		if(comboAtelierLast != comboAtelier){
			 view.resetMessage();
			 comboAtelierLast = comboAtelier;
				provenanceAtelier = true;
				favoris = false;
				initGrid();
		 }
	}

	
	
	public String getIdNiv() {
		return idNiv;
	}

	public void setIdNiv(String idNiv) {
		this.idNiv = idNiv;
		
	}
	
	
	/**
	 * A level counts as present only when the service returns it and its getApurger value equals
	 * 0.
	 */
	private boolean isExistNiveau(String id){
		Hierarchique h = this.serviceNiveaux.getHierarchique(id);
		if(h != null && h.getApurger().equals(0)){
			return true;
		}
		return false;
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
	 * Shows the cached row count; 10000 or more is prefixed with " > ", so 10000 rows give " >
	 * 10000". No list gives "0".
	 */
	@Override
	public String getFooter(){
		if(donnes != null){
			StringBuilder sb = new StringBuilder();
			if(donnes.size() >= 10000){
				sb.append(" > ");
			}
			sb.append(donnes.size());
			return sb.toString();
		}
		
		return "0";
	}
	
	/**
	 * Builds an HTML table with a period button whose onclick toggles the client-side 'openWindow'
	 * control, followed by the period label.
	 */
	@Override
	public String getHeader(){
		String bouton = "<table>";
	
		bouton += "			<tr>";
		
		bouton += "				<td valign=\"middle\" align=\"center\" onclick=\"changeEtatCheckBox(document.forms[0].id,'openWindow');\"";
		bouton += "					class=\"periodeBouton\"";
		bouton += "					title=\""+refreshMsg().get("ANALYSEUR_PERIODE")+"\"";
		bouton += "					onmouseover=\"this.className='periodeBoutonHover'\"";
		bouton += "					onmouseout=\"this.className='periodeBouton'\"";
		bouton += "					onmousedown=\"this.className='periodeBoutonActive'\"";
		bouton += "					onmouseup=\"this.className='periodeBoutonHover'\">&nbsp;&nbsp;";
		bouton += "				</td>";
		
		String libelle = getLibelleGrid();
		
		bouton += "<td>&nbsp;"+libelle+"</td>";
		bouton += "			</tr>";
		bouton += "		</table>";
		return bouton;
	}
	
	/**
	 * Builds the period label in the view locale. It reads the time input components when the
	 * start-date component exists, and the stored period values otherwise. A parse failure is
	 * printed, and the label keeps what was built before it.
	 */
	public String getLibelleGrid(){
		
		Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
		
		SimpleDateFormat sdf = (SimpleDateFormat)DateFormater.getSimpleDateFormatShortYYYY(locale);
		String libelle = "Du ";
		
		if(this.getPeriode().getDateDebut() != null){
			String heureDeb = (String)this.getPeriode().getHeureDeb().getValue();
			String minuteDeb = (String)this.getPeriode().getMinutesDeb().getValue();
			String secondeDeb = (String)this.getPeriode().getSecondesDeb().getValue();
			String debut = " "+heureDeb+":"+minuteDeb+":"+secondeDeb+" ";
			
			String heureFin = (String)this.getPeriode().getHeureFin().getValue();
			String minuteFin = (String)this.getPeriode().getMinutesFin().getValue();
			String secondeFin = (String)this.getPeriode().getSecondesFin().getValue();
			String fin = " "+heureFin+":"+minuteFin+":"+secondeFin+" ";
			SimpleDateFormat sdfTemp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// Each time string is given a fixed day so sdfTemp's dd/MM/yyyy HH:mm:ss pattern can
			// parse it before DateUtil formats the time by locale.
			String dateBidonStrPlageDeb = "12/12/2012 "+periode.getPlageHeureDeb().getValue()+":"+periode.getPlageMinutesDeb().getValue()+":"+periode.getPlageSecondesDeb().getValue();
			String dateBidonStrPlageFin = "12/12/2012 "+periode.getPlageHeureFin().getValue()+":"+periode.getPlageMinutesFin().getValue()+":"+periode.getPlageSecondesFin().getValue();;
			String dateBidonStrDeb = "12/12/2012 "+debut;
			String dateBidonStrFin = "12/12/2012 "+fin;
			try{
				libelle = TorvavelStringUtil.getMessageParametre((String)this.refreshMsg().get("LIBELLE_PERIODE"),
						new Object[]{sdf.format(getPeriode().getDateDebut().getValue())+" "+DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrDeb), locale),
						sdf.format(periode.getDateFin().getValue())+" "+DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale)});
				libelle += " "+TorvavelStringUtil.getMessageParametre((String)this.refreshMsg().get("LIBELLE_PERIODE_PLAGE"),
						new Object[]{DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageDeb), locale),DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageFin), locale)});
			
			}catch(ParseException pe){
				pe.printStackTrace();
			}
			// With the cut option checked, the cut time range is appended using the "EXCEPTE"
			// message.
			if(this.periode.getCoupureCB().isChecked()){
				try{
					dateBidonStrDeb = "12/12/2012 "+periode.getCoupureHeureDeb().getValue()+":"+periode.getCoupureMinutesDeb().getValue()+":"+periode.getCoupureSecondesDeb().getValue();
					dateBidonStrFin = "12/12/2012 "+periode.getCoupureHeureFin().getValue()+":"+periode.getCoupureMinutesFin().getValue()+":"+periode.getCoupureSecondesFin().getValue();
					libelle += " "+TorvavelStringUtil.getMessageParametre((String)this.refreshMsg().get("EXCEPTE"),
					new Object[]{DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrDeb), locale),DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale)});
				}catch(ParseException pe){
					pe.printStackTrace();
				}
			}
		}
		else{
			// Without the components, the start time is 00:00:00 and the daily range is the whole
			// day, while the end time comes from the stored values.
			SimpleDateFormat sdfTemp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String dateBidonStrPlageDeb = "12/12/2012  00:00:00";
			String dateBidonStrPlageFin = "12/12/2012  23:59:59";
			String dateBidonStrFin = "12/12/2012 "+this.periode.getValueHeureFin()+":"+this.periode.getValueMinutesFin()+":"+this.periode.getValueSecondesFin();;
			try{
				libelle = TorvavelStringUtil.getMessageParametre((String)this.refreshMsg().get("LIBELLE_PERIODE"),
						new Object[]{sdf.format(getPeriode().getValueDateDeb())+" "+DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageDeb), locale),
						sdf.format(getPeriode().getValueDateFin())+" "+DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale)});
				libelle += " "+TorvavelStringUtil.getMessageParametre((String)this.refreshMsg().get("LIBELLE_PERIODE_PLAGE"),
						new Object[]{DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageDeb), locale),DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageFin), locale)});
			}catch(ParseException pe){
		
				pe.printStackTrace();
			}
		}
		
		return libelle;
	}
	
	
	
	
	/**
	 * Fills the period once, on the first call, from the newest ticket: start and end dates both
	 * take its date and the end time takes its time, e.g. 14:05:09 gives "14", "05", "09". With no
	 * ticket it uses today and 23:59:59.
	 */
	public PeriodeController getPeriode() {
		if(periode.isFirst()){
			Ticket t = serviceTicket.getPlusRecentTicket();
			if(t != null){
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
			}
			else{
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
	 * Sets the start date and time components to the oldest ticket; nothing changes when there are
	 * no tickets.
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
	 * Resets the date times to cover whole days: 00:00:00 to 23:59:59.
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
	 * Resets the daily time range to the whole day.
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
	 * Sets the end date and time components to the newest ticket; nothing changes when there are
	 * no tickets.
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
		this.periode.getDateFin().setValue(t.getDate1());
		periode.getHeureFin().setValue(h);
		periode.getMinutesFin().setValue(m);
		periode.getSecondesFin().setValue(s);
	}
	
	
	/**
	 * Checks run in order and the first failure sets the period error message and returns. Invalid
	 * date components also have both values reset.
	 */
	public void valider(ValueChangeEvent v){
		if((periode.getDateDebut().getValue() == null || periode.getDateDebut().isValid()) && (periode.getDateFin().getValue() == null || periode.getDateFin().isValid())){
		}
		else{
			periode.getDateDebut().resetValue();
	    	periode.getDateFin().resetValue();
	    	periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
	    	return;
		}
		
		// A start with no end, or a start after the end, fails.
		if(periode.getDateDebut().getValue() != null && (periode.getDateFin().getValue() == null || ((Date)periode.getDateDebut().getValue()).after((Date)periode.getDateFin().getValue()))){
			periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}
		else if(periode.getDateDebut().getValue() != null  && ((Date)periode.getDateDebut().getValue()).compareTo((Date)periode.getDateFin().getValue()) == 0){
			String heureDeb = ((String)periode.getHeureDeb().getValue()) + ((String)periode.getMinutesDeb().getValue()) + ((String)periode.getSecondesDeb().getValue());
			String heureFin = ((String)periode.getHeureFin().getValue()) + ((String)periode.getMinutesFin().getValue()) + ((String)periode.getSecondesFin().getValue());
			if(heureDeb.compareTo(heureFin) >= 0){
				periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
				return;
			}
		}
		// At least one day must be selected; otherwise the error at the end is shown. The daily
		// range and, if checked, the cut range must each start before they end.
		if(periode.getJours().getValue() != null && ((List)periode.getJours().getValue()).size() != 0){
			String plageDeb = ((String)periode.getPlageHeureDeb().getValue())+((String)periode.getPlageMinutesDeb().getValue())+((String)periode.getPlageSecondesDeb().getValue());
			String plageFin = ((String)periode.getPlageHeureFin().getValue())+((String)periode.getPlageMinutesFin().getValue())+((String)periode.getPlageSecondesFin().getValue());
			if(plageDeb.compareTo(plageFin) >= 0){
				periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
				return;
			}
			if(this.periode.getCoupureCB().isChecked()){
				String coupureDeb = (String)periode.getCoupureHeureDeb().getValue()+(String)periode.getCoupureMinutesDeb().getValue()+(String)periode.getCoupureSecondesDeb().getValue();
				String coupureFin = (String)periode.getCoupureHeureFin().getValue()+(String)periode.getCoupureMinutesFin().getValue()+(String)periode.getCoupureSecondesFin().getValue();
				if(coupureDeb.compareTo(coupureFin) >= 0){
					periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
					return;
				}
			}
			
			// The flag makes initGrid bypass the cache, and is cleared again once the reload has
			// run.
			provenanceWindow = true;
			initGrid();
			view.getPeriode().setWindowState("hidden");
			provenanceWindow = false;
	
			return;
		}
		periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
		return;
		
	}
	
	public boolean isProvenanceWindow() {
		return provenanceWindow;
	}

	public void setProvenanceWindow(boolean provenanceWindow) {
		this.provenanceWindow = provenanceWindow;
	}

	/**
	 * Builds the report URL. Only a non-zero repartition builds an external query; for repartition
	 * 0 the query stays empty. saveBackupSql is still called with it. domaine is set here but
	 * never cleared, so without a domaine id the value from the last getDataSource call applies.
	 */
	public String getBirtUrl(){
	
		General general = RequestAnalyser.getGeneral();
		String repertoireImage = "file:///"+general.getCheminapplication()+"/images";
		String logo = repertoireImage+"/logo.jpg";
		String typeAppels = (String) comboAppel.getValue();
		String repartitionC = "0"; 
		String requete = "";
		String titre = "- - - - -";
		
		String periodeR = this.getLibelleGrid();
		String nivLibelle = getLibelleNiveau();
		if(nivLibelle == null){
			nivLibelle = "Niveau";
		}
		String axeY = "&AxeY=comm";
		String axeY2 = "&AxeY2=nonrep";
		String dimension = "&Dimension=1";
		// Call types "1" and "2" chart "repondus" on the Y axis, any other type charts "comm".
		if("1".equals(typeAppels) || "2".equals(typeAppels)){
			axeY = "&AxeY=repondus";
		}
		
		if(idNiv.startsWith("domaine:")){
			idDomaine = Integer.valueOf(idNiv.replaceAll("domaine:", ""));
        	domaine = true;
        }
		if(comboRepartition != null){
			repartitionC = (String) comboRepartition.getValue();
		}
		Integer type = Integer.valueOf(typeAppels);
		Integer repartition = Integer.valueOf(repartitionC);
		
		if(domaine){
			if(repartition != 0){
				requete = serviceTicket.constructionRequeteExterne(repartition, idNiv.replaceAll("domaine:", ""), periode.construitPeriode(),domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq, atelier, columnsGrid.getColumns(), null);
			}

		}
		else if(!domaine){
			if(repartition != 0){
				requete = serviceTicket.constructionRequeteExterne(repartition, idNiv, periode.construitPeriode(), domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq, atelier, columnsGrid.getColumns(), null);
				
			}
		}
		
		serviceTicket.saveBackupSql(requete, 0);
		
		String[] colonnes = columnsGrid.getLabelColonnesParFormattype(formatAffichage);		

		return BirtUrl.construitUrl(fichierRapportDesign, typeAppels, repartitionC, requete, titre, axeY, axeY2, dimension, periodeR, nivLibelle, logo, false, colonnes);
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
	 * Returns an empty string when the repartition is "0". Otherwise it returns a button that
	 * navigates to getBirtUrl, so each render builds and saves the external query.
	 */
	public String getBoutonVisionneur(){
		if(comboRepartition != null){
			String repartitionC = (String) comboRepartition.getValue();
			if(repartitionC != null && !repartitionC.trim().equals("") && repartitionC.equals("0")){
				return "";
			}
		}
		String bouton = "<table>";
		
		bouton += "			<tr>";
		bouton += "				<td valign=\"middle\" align=\"center\" onclick=\"document.location.href='"+getBirtUrl()+"';\"";
		bouton += "					title=\""+refreshMsg().get("ANALYSEUR_GESTIONNAIRE_RAPPORTS")+"\" class=\"pdfBouton\"";
		bouton += "					onmouseover=\"this.className='pdfBoutonHover'\"";
		bouton += "					onmouseout=\"this.className='pdfBouton'\"";
		bouton += "					onmousedown=\"this.className='pdfBoutonActive'\"";
		bouton += "					onmouseup=\"this.className='pdfBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
		bouton += "				</td></tr></table>";
		return bouton;
			
	}

	/**
	 * Level ids grow by three characters per depth, so the parent path is rebuilt by dropping
	 * three characters at a time. For "001002003" with label "C", looking up "001002" and then
	 * "001" gives "A/B/C", where A and B are their labels. Domain, root and ids of three
	 * characters or fewer return the stored label alone.
	 */
	public String getLibelleNiveau() {
		
		String retour = this.libelleNiveau;
		
		String temp = this.idNiv;

		if(idNiv != null && !idNiv.startsWith("domaine:") && !"racine".equals(idNiv) && idNiv.length() > 3){
			
			while(temp.length() > 3){
				temp = temp.substring(0, temp.length() - 3);
				Hierarchique h = serviceNiveaux.getHierarchique(temp);
				retour = h.getLibelle()+"/"+retour;
			}
			
			return retour;
		}
		
		return retour;
	}

	public void setLibelleNiveau(String libelleNiveau) {
		this.libelleNiveau = libelleNiveau;
	}
	
	/**
	 * Uses the stored level label alone, not the parent path from getLibelleNiveau.
	 */
	public String getTitreRapport(){
		return this.libelleNiveau + " "+this.getLibelleGrid();
	}

	/**
	 * Throws NumberFormatException when the combo value is null or not a number.
	 */
	public Integer getTypeAppel(){
		String typeAppels = (String) comboAppel.getValue();
		return Integer.valueOf(typeAppels);
	}
	
	/**
	 * Unlike getDataSource, this reads comboRepartition without a null check.
	 */
	public Integer getRepartition(){
		String repart = (String) comboRepartition.getValue();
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
	 * The first grid bound triggers an initial initGrid; later bindings only replace the
	 * reference. The view always receives the newest grid.
	 */
	public synchronized void setGrid(HtmlGridView grid) {
		if(this.grid == null){
			this.grid = grid;
			this.initGrid();
		}
		else{
			this.grid = grid;
		}
		
		this.view.setGrid(grid);
		
	}
	
	

	public CheckBox getCheckBoxCacheNumero() {
		return checkBoxCacheNumero;
	}

	public void setCheckBoxCacheNumero(CheckBox checkBoxCacheNumero) {
		this.checkBoxCacheNumero = checkBoxCacheNumero;
	}

	/**
	 * True only for a logged-in user whose profile is an installer or passes AlgoUtil.xor with
	 * 8192L, and only for call type 0 with repartition 0.
	 */
	public boolean isMaskable(){
		String typeAppels = (String) comboAppel.getValue();
		Motpasse mp = RequestAnalyser.getUserLogin();
		
		String repartitionC = "0"; 
		if(comboRepartition != null){
			repartitionC = (String) comboRepartition.getValue();
		}
		
		Integer type = Integer.valueOf(typeAppels);
		Integer repartition = Integer.valueOf(repartitionC);
		
		if(mp != null && (mp.getProfil().isProfilInstallateur() || AlgoUtil.xor(mp.getProfil().getFonction(), 8192L)) && repartition == 0 && type == 0){
			return true;
		}
		return false;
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

	public boolean isInitMsg() {
		return initMsg;
	}

	public void setInitMsg(boolean initMsg) {
		this.initMsg = initMsg;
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

	public ColumnGrid getColumnsGrid() {
		return columnsGrid;
	}
	
}
