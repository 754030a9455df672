/*
 * Backs a JSF grid of call ticket statistics for one level, domain or root, with the selected
 * period, workshop and favourite settings. getDataSource chooses a display format from the call
 * type and repartition combos, loads rows through the global ticket service, and caches them in
 * donnes under the key idNiv, type and repartition. The change handlers for type, repartition,
 * period list, period window and workshop set provenance flags or combo markers and then call
 * initGrid, so a load during that call skips the cached rows. The class also builds the header and
 * footer HTML, a report URL with its SQL, and level labels. Period values default to the whole
 * current month.
 */
package com.torvavel.web.jsf.grid;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Globaltic;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class TicketBcDynamicGrid extends DynamicBcGrid
{

	private ITicketService ticketService;
	
	private IGlobalticService globalticService;
	
	private IMotpasseService serviceMP;
	
	private CheckBox checkBoxCacheNumero;
	
	private IFormattypeService serviceFormattype;
	
	private UIInput comboAppel;
	
	private UIInput	comboAppelLast;
	
	private UIInput comboRepartition;

	private UIInput	comboRepartitionLast;
	
	private UIInput	comboAtelierLast;

	/**
	 * Holds "racine" for the root, "domaine:<n>" for a domain, or a level id; the level code
	 * treats every three characters of that id as one level of depth.
	 */
	private String idNiv = "racine";

	private IFavorisService serviceFavoris;

	/**
	 * dernierType, dernierIdNiv and derniereRepartition form the key of the rows held in donnes;
	 * -1 means no rows have been loaded yet.
	 */
	private int	dernierType	= -1;

	private String dernierIdNiv = "racine";

	private int derniereRepartition = -1;
	
	private PeriodeController periode;
	
	private INiveauxService serviceNiveaux;
	
	/**
	 * True only while valider runs initGrid, so a load in that call queries again instead of
	 * reusing donnes.
	 */
	private boolean provenanceWindow = false;
	
	/**
	 * In favourite mode, getDataSource takes this format as given; otherwise each load replaces it
	 * with the format it looks up.
	 */
	private Formattype formatAffichage;
	
	private Integer idAtelierFavoris = -1;
	
	private boolean provenanceRechercher = false;
	
	private boolean	provenanceAtelier = false;
	
	private boolean favorisInexistant = false;

	/**
	 * Takes its value from the last non-domain level that was found; domain loads do not reset it,
	 * so they reuse that value.
	 */
	private Integer sourceacq = 0;

	private RechercheAbonnes recherche;

	private String libelleNiveau;

	/**
	 * Rows from the last load; getFooter counts them and getDataSource reuses them while the cache
	 * key matches.
	 */
	private List donnes;
	
	private boolean domaine = false;

	private Integer idDomaine = null;

	private boolean	favoris = false;

	private Atelier	atelier;
	
	/**
	 * Stays false until the first getDataSource call, so any message set before the first load is
	 * not cleared.
	 */
	private boolean	initMsg;
	
	private HtmlDropDownList lstPeriodes;

	/**
	 * Records the period list component already handled, so the same component instance does not
	 * trigger a second reload.
	 */
	private HtmlDropDownList lstPeriodesBug;

	private boolean	provenanceLstPeriode	= false;
	
	private ColumnGrid columnsGrid = new ColumnGrid(refreshMsg());

	public TicketBcDynamicGrid()
	{
		super();
		// Preselects the seven values "0" to "6" in the period's day selection.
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
	public DataSource getDataSource()
	{
		// Requests a full garbage collection before every load.
		Runtime.getRuntime().gc();
		// Every call after the first resets the message and icon to the neutral user icon.
		if(initMsg){
			view.setMessageAAfficher("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");
		}
		initMsg = true;
		List l = null;
		// Reads the workshop controller from the session map under "atelierBcBean"; this code
		// expects that bean to be present.
		AtelierController atc = (AtelierController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(
				"atelierBcBean");
		// In favourite mode the workshop comes from idAtelierFavoris and the workshop label is set
		// to "-1"; otherwise it comes from the controller's current selection.
		if(favoris){
			if(favorisInexistant){
				view.setMessageAAfficher((String) refreshMsg().get("ERREUR_FAVORIS_INEXISTANT"));
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
			atelier = atc.getAtelierService().getAtelierParId(idAtelierFavoris);
			atc.getView().getLibelleAtelier().setValue("-1");
		}else{
			Integer idAtelier = atc.getIdAtelierSelectionne();
			atelier = atc.getAtelierService().getAtelierParId(idAtelier);
		}
		String typeAppels = (String) comboAppel.getValue();
		String repartitionC = "0";
		// Both domain fields are reset on every call, so only the current idNiv decides domain
		// mode; for example "domaine:12" gives idDomaine 12.
		domaine = false;
		idDomaine = null;
		Hierarchique hie = null;
		if(idNiv.startsWith("domaine:")){
			idDomaine = Integer.valueOf(idNiv.replaceAll("domaine:", ""));
			domaine = true;
			hie = this.getNiveau1PlusProfond();
		}else if(!idNiv.startsWith("racine")){
			hie = serviceNiveaux.getHierarchique(idNiv);
			if(hie != null){
				sourceacq = hie.getSourceacq();
			}
		}

		// Repartition stays "0" when no repartition combo is bound.
		if(comboRepartition != null){
			 repartitionC = (String) comboRepartition.getValue();
		}
		Integer type = Integer.valueOf(typeAppels);
		Integer repartition = Integer.valueOf(repartitionC);
		Formattype format = null;
		if(favoris){
			format = formatAffichage;
			// For repartition 17, FormatRepartitionFactory filters the format against the current
			// level or domain.
			if(repartition == 17){
				FormatRepartitionFactory.filtreFormatTousNiveaux(format,hie,idNiv,domaine);
			}
		}else{
			// Repartition 0 uses the user's default format for this type. If there is none, it
			// falls back to format id type + 4; for example, type 1 reads format 5.
			if(repartition == 0){
				Motpasse user = RequestAnalyser.getUserLogin();
				format = serviceFormattype.getFormatTypeParIdMotpasseTypeEtParDefaut(user.getCompteur(),
						type, 2);
				
				if(format == null){
					format = serviceFormattype.getFormattypeParId(type + 4);					
				}
			}else{
				format = FormatRepartitionFactory.getFormatTypeBaseCumuleeParTypeDeRepartition(repartition, type);
				if(repartition == 17){
					FormatRepartitionFactory.filtreFormatTousNiveaux(format,hie,idNiv,domaine);
				}
				
			}
		}

		formatAffichage = format;
		// The root level loads nothing and shows an empty grid.
		if("racine".equals(idNiv) || idNiv == null){
			l = new ArrayList();
			donnes = l;
		}else{
			// Outside domain mode, the level must exist and must not be marked apurger, otherwise
			// the grid is emptied and an error message is added.
			if(!domaine && !isExistNiveau(idNiv)){
				l = new ArrayList();
				donnes = l;
				view.ajouterMessage((String) refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"),
						"/resources/images/Exclamation24.png");
			}else {
				// reutilise les donnees deja chargees si aucun critere n'a change
				if(dernierIdNiv.equals(idNiv) && dernierType == type && donnes != null && derniereRepartition == repartition && !provenanceWindow && !provenanceRechercher && !provenanceAtelier && !provenanceLstPeriode){ 
					l = donnes;
				}else{
					// Only these two flags are cleared here; provenanceWindow and
					// provenanceLstPeriode are cleared by their own handlers after initGrid
					// returns.
					provenanceRechercher = false;
					provenanceAtelier = false;
					if(domaine){
						if(repartition == 0){
							// Domain queries get the numeric part of idNiv, either as the domain
							// id or as the level string passed to getCumulParRepartition.
							l = globalticService.getTicketAbonnesParTypeAppelEtParDomaine(type, idDomaine,
									periode.construitBaseCumuleePeriode(), recherche.construitRechercheAbonnesSLQ(), atelier);	
							donnes = l;					
						}else{
							l = globalticService.getCumulParRepartition(type, repartition, idNiv.replaceAll("domaine:", ""),
									periode.construitBaseCumuleePeriode(), domaine, recherche.construitRechercheAbonnesSLQ(),
									sourceacq, atelier, columnsGrid.getColumns(), hie);
							donnes = l;
						}
					}else{
						if(repartition == 0){
							try
							{
								// Repartition 0 loads rows as instances of the class named by the
								// format's object field.
								Class clazz = Class.forName(format.getObjet());
								l = globalticService.getTicketAbonnesParTypeAppelEtParNiveau(type, idNiv,
										periode.construitBaseCumuleePeriode(), recherche.construitRechercheAbonnesSLQ(),
										clazz, atelier);
								donnes = l;
							}
							catch (ClassNotFoundException e)
							{
								e.printStackTrace();
								System.out.println("Probleme de construction du grid dynamique, l'objet "
										+ format.getObjet() + "n'a pas ete trouv\ufffd");
								// On a missing row class the method returns null before the cache
								// key is updated, so the next call queries again.
								return null;
							}
						}else{
							l = globalticService.getCumulParRepartition(type, repartition, idNiv,
									periode.construitBaseCumuleePeriode(), domaine, recherche.construitRechercheAbonnesSLQ(),
									sourceacq, atelier, columnsGrid.getColumns(), hie);
							donnes = l;
						}
					}
				}
				// The cache key is updated whether the rows were reused or loaded, but not on the
				// root and missing-level paths.
				dernierType = type;
				dernierIdNiv = idNiv;
				derniereRepartition = repartition;
			}
		}
		try
		{					
			// On every path that reaches here, l and donnes point to the same list, so the source
			// gets it as both data and grid data.
			Class clazz = Class.forName(format.getObjet());
			ColumnMetaData[] metaData = 
			ColumnMetaDataFactory.createColumnMetaDataFromFormat(format,clazz,refreshMsg(),columnsGrid.getColumns());	
			DataSource result = new DataSource(metaData,l);		
			result.setDataGrid(donnes);
			return result;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public IMotpasseService getServiceMP()
	{
		return serviceMP;
	}

	public void setServiceMP(IMotpasseService serviceMP)
	{
		this.serviceMP = serviceMP;
	}

	public IFormattypeService getServiceFormattype()
	{
		return serviceFormattype;
	}

	public void setServiceFormattype(IFormattypeService serviceFormattype)
	{
		this.serviceFormattype = serviceFormattype;
	}

	public UIInput getComboAppel()
	{
		return comboAppel;
	}

	public void setComboAppel(UIInput comboAppel)
	{
		this.comboAppel = comboAppel;
	}

	public void onChangeLstPeriode(ValueChangeEvent e)
	{
		// Compares component references so one period list instance is handled only once. Choosing
		// "-1" only reopens the period window and does not record the list, so choosing "-1" again
		// is handled again.
		if(lstPeriodes != lstPeriodesBug){
			String valPeriode = (String) lstPeriodes.getValue();
			if(valPeriode.equals("-1")){
				view.resetMessage();
				view.getPeriode().setWindowState("normal");
				getPeriode().setMessage("");
			}else{
				periode.initPeriode(valPeriode);
				view.resetMessage();
				lstPeriodesBug = lstPeriodes;
				// The flag stays set only for the initGrid call, forcing a fresh query for the new
				// period.
				this.provenanceLstPeriode = true;
				this.initGrid();
				this.provenanceLstPeriode = false;
				view.getPeriode().setWindowState("hidden");
			}
		}
	}

	/**
	 * Shared with onChangeRepartition, which passes it to initColumns as the call type.
	 */
	private Integer typeAppelPrecedent = 0;

	public void onChangeType(ValueChangeEvent e)
	{
		if(comboAppelLast != comboAppel){
			view.resetMessage();
			// Read from comboAppel before initColumns and initGrid, so the column snapshot uses
			// this value together with the repartition recorded by the previous change.
			typeAppelPrecedent = getTypeAppel();
			//une repartition par colonne choisie en meme temps lit ses colonnes dans la grille en cours
			columnsGrid.initColumns(grid,repartitionPrecedente,typeAppelPrecedent,2);
			comboAppelLast = comboAppel;
			// Any manual type, repartition or workshop change leaves favourite mode, so the next
			// load looks the format up again.
			favoris = false;
			this.initGrid();
			//la grille a maintenant la repartition choisie : la repartition changee en meme temps lit ses colonnes dans le format
			repartitionPrecedente = getRepartition();
		}
	}

	/**
	 * The repartition recorded by the last change; it is updated only after initColumns has used
	 * it.
	 */
	private Integer repartitionPrecedente = 0;

	public void onChangeRepartition(ValueChangeEvent e)
	{
		if(comboRepartitionLast != comboRepartition){
			// Columns are captured with the previous repartition before repartitionPrecedente
			// takes the new combo value.
			columnsGrid.initColumns(grid,repartitionPrecedente,typeAppelPrecedent,2);
			view.resetMessage();
			repartitionPrecedente = getRepartition();
			comboRepartitionLast = comboRepartition;
			favoris = false;
			this.initGrid();
		}
	}

	public String getIdNiv()
	{
		return idNiv;
	}

	public void setIdNiv(String idNiv)
	{
		this.idNiv = idNiv;
	}

	private boolean isExistNiveau(String id)
	{
		// Returns true only for an existing level whose apurger value equals 0; an unknown id or
		// any other apurger value gives false.
		Hierarchique h = serviceNiveaux.getHierarchique(id);
		if(h != null){
			if(h.getApurger().equals(0)){
				return true;
			}
		}
		return false;
	}

	public INiveauxService getServiceNiveaux()
	{
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux)
	{
		this.serviceNiveaux = serviceNiveaux;
	}

	public AnalyseurView getView()
	{
		return view;
	}

	public void setView(AnalyseurView view)
	{
		this.view = view;
	}

	public UIInput getComboRepartition()
	{
		return comboRepartition;
	}

	public void setComboRepartition(UIInput comboRepartition)
	{
		this.comboRepartition = comboRepartition;
	}

	@Override
	public String getFooter()
	{
		if(donnes != null){
			StringBuilder sb = new StringBuilder();
			// Counts of 10000 or more get a " > " prefix, for example " > 10000"; 42 rows give
			// "42", and no loaded rows give "0".
			if(donnes.size() >= 10000){
				sb.append(" > ");
			}
			sb.append(donnes.size());
			return sb.toString();
		}else{
			return "0";
		}
	}

	@Override
	public String getHeader()
	{
		String bouton = "<table>";
		bouton += "\t\t\t<tr>";
		// The clickable cell calls changeEtatCheckBox on the 'openWindow' element of the first
		// form; its title comes from the ANALYSEUR_PERIODE message.
		bouton += "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"changeEtatCheckBox(document.forms[0].id,'openWindow');\"";
		bouton += "\t\t\t\t\tclass=\"periodeBouton\"";
		bouton += "\t\t\t\t\ttitle=\"" + refreshMsg().get("ANALYSEUR_PERIODE") + "\"";
		bouton += "\t\t\t\t\tonmouseover=\"this.className='periodeBoutonHover'\"";
		bouton += "\t\t\t\t\tonmouseout=\"this.className='periodeBouton'\"";
		bouton += "\t\t\t\t\tonmousedown=\"this.className='periodeBoutonActive'\"";
		bouton += "\t\t\t\t\tonmouseup=\"this.className='periodeBoutonHover'\">&nbsp;&nbsp;";
		bouton += "\t\t\t\t</td>";
		String libelle = getLibelleGrid();
		bouton += "<td>&nbsp;" + libelle + "</td>";
		bouton += "\t\t\t</tr>";
		bouton += "\t\t</table>";
		return bouton;
	}

	public String getLibelleGrid()
	{
		Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormater.getSimpleDateFormatShortYYYY(locale);
		// formatagePeriode runs first and widens the value dates to whole months, so the label
		// always shows a first day of a month and a last day of a month.
		formatagePeriode();
		try
		{
			String libelle = "Du ";
			if(getPeriode().getDateDebut() != null){
				SimpleDateFormat sdfTemp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				// A fixed date only carries a time of day to DateUtil. The start time is 00:00:00,
				// and the end time is built from the end fields, which formatagePeriode sets to
				// 23:59:59.
				String dateBidonStrPlageDeb = "12/12/2012  00:00:00";
				String dateBidonStrFin = "12/12/2012 " + periode.getValueHeureFin() + ":" + periode.getValueMinutesFin() + ":" + periode.getValueSecondesFin();
				libelle = TorvavelStringUtil.getMessageParametre((String) refreshMsg().get("LIBELLE_PERIODE"), new Object[] { sdf.format(getPeriode().getValueDateDeb())+ " "+ DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageDeb), locale),
						sdf.format(getPeriode().getValueDateFin()) +" "+ DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale) });
			}else{
				SimpleDateFormat sdfTemp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				String dateBidonStrPlageDeb = "12/12/2012  00:00:00";
				String dateBidonStrFin = "12/12/2012 " + periode.getValueHeureFin() + ":" + periode.getValueMinutesFin() + ":" + periode.getValueSecondesFin();
				libelle = TorvavelStringUtil.getMessageParametre((String) refreshMsg().get("LIBELLE_PERIODE"), new Object[] { sdf.format(getPeriode().getValueDateDeb())+ " "+ DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrPlageDeb), locale),
						sdf.format(getPeriode().getValueDateFin()) +" "+ DateUtil.getHeureFormatParLocale(sdfTemp.parse(dateBidonStrFin), locale) });
			}
			return libelle;
		}
		catch (ParseException pe)
		{
			pe.printStackTrace();
			// A time that cannot be parsed gives a single-space label.
			return " ";
		}
	}

	private void formatagePeriode()
	{
		GregorianCalendar calDeb = new GregorianCalendar();
		GregorianCalendar calFin = new GregorianCalendar();
		// The first call starts from the current date; later calls read the start and end date
		// pickers.
		if(periode.isFirst()){
			Date now = new Date();
			calDeb.setTimeInMillis(now.getTime());
			calFin.setTimeInMillis(now.getTime());
			periode.setFirst(false);
		}else{
			calFin.setTime((Date) periode.getDateFin().getValue());
			calDeb.setTime((Date) periode.getDateDebut().getValue());
		}
		// Widens the range to full months; for example, 14 March to 2 May becomes 1 March to 31
		// May, with times from 00:00:00 to 23:59:59.
		int minJourMois = calDeb.getActualMinimum(Calendar.DAY_OF_MONTH);
		calDeb.set(Calendar.DAY_OF_MONTH,minJourMois);
		periode.setValueDateDeb(calDeb.getTime());
		int maxJourMois = calFin.getActualMaximum(Calendar.DAY_OF_MONTH);
		calFin.set(Calendar.DAY_OF_MONTH,maxJourMois);
		periode.setValueDateFin(calFin.getTime());
		periode.setValueHeureDeb("00");
		periode.setValueMinutesDeb("00");
		periode.setValueSecondesDeb("00");
		periode.setValueHeureFin("23");
		periode.setValueMinutesFin("59");
		periode.setValueSecondesFin("59");
	}

	public PeriodeController getPeriode()
	{
		// On first access the period defaults to the current month and clears the first flag;
		// after that, formatagePeriode reads the pickers.
		if(periode.isFirst()){
			Date now = new Date();
			GregorianCalendar calDeb = new GregorianCalendar();
			GregorianCalendar calFin = new GregorianCalendar();
			calDeb.setTimeInMillis(now.getTime());
			calFin.setTimeInMillis(now.getTime());
			int minJourMois = calDeb.getActualMinimum(Calendar.DAY_OF_MONTH);
			calDeb.set(Calendar.DAY_OF_MONTH,minJourMois);
			periode.setValueDateDeb(calDeb.getTime());
			int maxJourMois = calFin.getActualMaximum(Calendar.DAY_OF_MONTH);
			calFin.set(Calendar.DAY_OF_MONTH,maxJourMois);
			periode.setValueDateFin(calFin.getTime());
			periode.setFirst(false);
			periode.setValueHeureDeb("00");
			periode.setValueMinutesDeb("00");
			periode.setValueSecondesDeb("00");
			periode.setValueHeureFin("23");
			periode.setValueMinutesFin("59");
			periode.setValueSecondesFin("59");
		}
		return periode;
	}

	public void setPeriode(PeriodeController periode)
	{
		this.periode = periode;
	}

	public void debut(ValueChangeEvent v)
	{
		// Sets the start picker to the date of the oldest ticket; it does nothing when the service
		// returns no ticket.
		Globaltic t = globalticService.getPlusVieuxGlobaltic();
		if(t == null){
			return;
		}
		periode.getDateDebut().setValue(t.getDate1());
	}

	public void reinitGrid(ValueChangeEvent v)
	{
		this.initGrid();
	}

	public void fin(ValueChangeEvent v)
	{
		// Sets the end picker to the date of the most recent ticket; it does nothing when there is
		// none.
		Globaltic t = globalticService.getPlusRecentGlobaltic();
		if(t == null){
			return;
		}
		periode.getDateFin().setValue(t.getDate1());
	}

	public void valider(ValueChangeEvent v)
	{
		// Invalid pickers reset both dates and show the error. A start date after the end, or a
		// start with no end, shows the error only. Any other case, including an empty start,
		// reloads the grid and hides the window.
		if((periode.getDateDebut().getValue() != null && !periode.getDateDebut().isValid())
				|| (periode.getDateFin().getValue() != null && !periode.getDateFin().isValid())){
			periode.getDateDebut().resetValue();
			periode.getDateFin().resetValue();
			periode.setMessage((String) refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
		}else if(periode.getDateDebut().getValue() != null && (periode.getDateFin().getValue() == null || ((Date) periode.getDateDebut().getValue()).after((Date) periode.getDateFin().getValue()))){
			periode.setMessage((String) refreshMsg().get("ERREUR_PERIODE_ANALYSEUR") );
		}else{
			provenanceWindow = true;
			this.initGrid();
			view.getPeriode().setWindowState("hidden");
			provenanceWindow = false;
		}
	}

	public boolean isProvenanceWindow()
	{
		return provenanceWindow;
	}

	public void setProvenanceWindow(boolean provenanceWindow)
	{
		this.provenanceWindow = provenanceWindow;
	}

	public String getBirtUrl()
	{
		General general = RequestAnalyser.getGeneral();
		// The logo path is a file URL under the application directory from the general settings.
		String repertoireImage = "file:///" + general.getCheminapplication() + "/images";
		String logo = repertoireImage + "/logo.jpg";
		String typeAppels = (String) comboAppel.getValue();
		String repartitionC = "0";
		String requete = "";
		String titre = "- - - - -";
		String periodeR = getLibelleGrid();
		String nivLibelle = getLibelleNiveau();
		if(nivLibelle == null){
			nivLibelle = "Niveau";
		}
		String axeY = "&AxeY=comm";
		// Call types "1" and "2" plot answered calls on the Y axis; other types plot
		// communications.
		if("1".equals(typeAppels) || "2".equals(typeAppels)){
			axeY = "&AxeY=repondus";
		}
		String axeY2 = "&AxeY2=nonrep";
		String dimension = "&Dimension=1";
		Hierarchique hie = null;
		// Sets idDomaine and domaine as getDataSource does, but never clears domaine, so for
		// non-domain ids it keeps the value left by the last load. Any id containing "racine"
		// skips the level lookup.
		if(idNiv.startsWith("domaine:")){
			idDomaine = Integer.valueOf(idNiv.replaceAll("domaine:", ""));
			domaine = true;
			hie = this.getNiveau1PlusProfond();
		}else if(!idNiv.contains("racine")){
			hie = serviceNiveaux.getHierarchique(idNiv);
		}

		if(comboRepartition != null){
			 repartitionC = (String) comboRepartition.getValue();
		}
		Integer type = Integer.valueOf(typeAppels);
		Integer repartition = Integer.valueOf(repartitionC);
		// SQL is built only for a nonzero repartition; repartition 0 leaves requete as the empty
		// string.
		if(domaine){
			if(repartition != 0){
				requete = globalticService.constructionRequete(type, repartition, idNiv.replaceAll("domaine:", ""),
						periode.construitBaseCumuleePeriode(), domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq,
						atelier,columnsGrid.getColumns(),hie);
			}
		}else{
			if(repartition != 0){
				requete = globalticService.constructionRequete(type, repartition, idNiv,
						periode.construitBaseCumuleePeriode(), domaine, recherche.construitRechercheAbonnesSLQ(), sourceacq,
						atelier,columnsGrid.getColumns(),hie);
			}
		}
		// Stores the query through the ticket service with 0 before building the URL; this runs on
		// every call, including each button render.
		ticketService.saveBackupSql(requete, 0);
		// Column labels start from the last format used by getDataSource and are then adjusted for
		// the repartition and level.
		String[] colonnes = columnsGrid.getLabelColonnesParFormattype(formatAffichage);
		colonnes = columnsGrid.getLabelColonneParRepartition(repartition,idNiv,domaine,colonnes,hie);
		
		return BirtUrl.construitUrl(fichierRapportDesign, typeAppels, repartitionC, requete, titre, axeY, axeY2, dimension,
				periodeR, nivLibelle, logo, false, colonnes);
	}

	/**
	 * Maps key strings to report design paths. It has 28 entries, and each key starts with "0",
	 * "1" or "2", matching the Sortant, Entrant and Interne groups of the paths.
	 */
	private static Map<String, String>	fichierRapportDesign	= new HashMap();

	static
	{
		fichierRapportDesign.put("01","BirtReport/G_Sortant_TM.rptdesign");
		fichierRapportDesign.put("02","BirtReport/G_Sortant_TT.rptdesign");
		fichierRapportDesign.put("03","BirtReport/G_Sortant_Poste.rptdesign");
		fichierRapportDesign.put("11","BirtReport/G_Entrant_TM.rptdesign");
		fichierRapportDesign.put("12","BirtReport/G_Entrant_TT.rptdesign");
		fichierRapportDesign.put("21","BirtReport/G_Interne_TM.rptdesign");
		fichierRapportDesign.put("22","BirtReport/G_Interne_TT.rptdesign");
		fichierRapportDesign.put("012","BirtReport/G_Sortant_Poste_3000.rptdesign");
		fichierRapportDesign.put("013","BirtReport/G_Sortant_Niveau.rptdesign");
		fichierRapportDesign.put("017","BirtReport/G_Sortant_niveaux.rptdesign");
		fichierRapportDesign.put("112","BirtReport/G_Entrant_Poste_3000.rptdesign");
		fichierRapportDesign.put("113","BirtReport/G_Entrant_Niveau.rptdesign");
		fichierRapportDesign.put("117","BirtReport/G_Entrant_niveaux.rptdesign");
		fichierRapportDesign.put("212","BirtReport/G_Interne_Poste_3000.rptdesign");
		fichierRapportDesign.put("213","BirtReport/G_Interne_Niveau.rptdesign");
		fichierRapportDesign.put("217","BirtReport/G_Interne_niveaux.rptdesign");
		fichierRapportDesign.put("01000","BirtReport/G_Sortant_Colonne1.rptdesign");
		fichierRapportDesign.put("01001","BirtReport/G_Sortant_Colonne2.rptdesign");
		fichierRapportDesign.put("01002","BirtReport/G_Sortant_Colonne3.rptdesign");
		fichierRapportDesign.put("01003","BirtReport/G_Sortant_Colonne4.rptdesign");
		fichierRapportDesign.put("11000","BirtReport/G_Entrant_Colonne1.rptdesign");
		fichierRapportDesign.put("11001","BirtReport/G_Entrant_Colonne2.rptdesign");
		fichierRapportDesign.put("11002","BirtReport/G_Entrant_Colonne3.rptdesign");
		fichierRapportDesign.put("11003","BirtReport/G_Entrant_Colonne4.rptdesign");
		fichierRapportDesign.put("21000","BirtReport/G_Interne_Colonne1.rptdesign");
		fichierRapportDesign.put("21001","BirtReport/G_Interne_Colonne2.rptdesign");
		fichierRapportDesign.put("21002","BirtReport/G_Interne_Colonne3.rptdesign");
		fichierRapportDesign.put("21003","BirtReport/G_Interne_Colonne4.rptdesign");
	}

	public RechercheAbonnes getRecherche()
	{
		return recherche;
	}

	public void setRecherche(RechercheAbonnes recherche)
	{
		this.recherche = recherche;
	}

	public boolean isProvenanceRechercher()
	{
		return provenanceRechercher;
	}

	public void setProvenanceRechercher(boolean provenanceRechercher)
	{
		this.provenanceRechercher = provenanceRechercher;
	}

	public String getBoutonVisionneur()
	{
		if(comboRepartition != null){
			String repartitionC = (String) comboRepartition.getValue();
			// A repartition of exactly "0" renders no report button.
			if(repartitionC != null && !repartitionC.trim().equals("") && repartitionC.equals("0")){
				return "";
			}
		}
		String bouton = "<table>";
		bouton += "\t\t\t<tr>";
		// The button sends the browser to the URL from getBirtUrl, which is built at render time.
		bouton += "\t\t\t\t<td valign=\"middle\" align=\"center\" onclick=\"document.location.href='" + getBirtUrl() + "';\"";
		bouton += "\t\t\t\t\ttitle=\"" + refreshMsg().get("ANALYSEUR_GESTIONNAIRE_RAPPORTS")+ "\" class=\"pdfBouton\"";
		bouton += "\t\t\t\t\tonmouseover=\"this.className='pdfBoutonHover'\"";
		bouton += "\t\t\t\t\tonmouseout=\"this.className='pdfBouton'\"";
		bouton += "\t\t\t\t\tonmousedown=\"this.className='pdfBoutonActive'\"";
		bouton += "\t\t\t\t\tonmouseup=\"this.className='pdfBoutonHover'\">&nbsp;&nbsp;<h:outputText value=\"TEST\"></h:outputText>";
		bouton += "\t\t\t\t</td></tr></table>";
		return bouton;
	}

	public String getLibelleNiveau()
	{
		String retour = libelleNiveau;
		String temp = idNiv;
		// For level ids longer than three characters, each ancestor is found by dropping three
		// characters at a time, and its label is prefixed. For example, "001002003" with
		// libelleNiveau "C" looks up "001002" and then "001" to give "A/B/C".
		if(idNiv != null && (!idNiv.startsWith("domaine:") && !"racine".equals(idNiv)) && idNiv.length() > 3){
			while (temp.length() > 3)
			{
				temp = temp.substring(0, temp.length() - 3);
				Hierarchique h = serviceNiveaux.getHierarchique(temp);
				retour = h.getLibelle() + "/" + retour;
			}
			return retour;
		}else{
			return retour;
		}
	}

	public void setLibelleNiveau(String libelleNiveau)
	{
		this.libelleNiveau = libelleNiveau;
	}

	public String getTitreRapport()
	{
		// Uses the raw libelleNiveau, not the ancestor path from getLibelleNiveau.
		return libelleNiveau + " " + getLibelleGrid();
	}

	public Integer getTypeAppel()
	{
		String typeAppels = (String) comboAppel.getValue();
		// Integer.valueOf throws NumberFormatException when the combo value is not numeric.
		return Integer.valueOf(typeAppels);
	}

	public Integer getRepartition()
	{
		String repart = (String) comboRepartition.getValue();
		return Integer.valueOf(repart);
	}

	public IFavorisService getServiceFavoris()
	{
		return serviceFavoris;
	}

	public void setServiceFavoris(IFavorisService serviceFavoris)
	{
		this.serviceFavoris = serviceFavoris;
	}

	public boolean isFavoris()
	{
		return favoris;
	}

	public void setFavoris(boolean favoris)
	{
		this.favoris = favoris;
	}

	public Formattype getFormatAffichage()
	{
		return formatAffichage;
	}

	public void setFormatAffichage(Formattype formatAffichage)
	{
		this.formatAffichage = formatAffichage;
	}

	public synchronized void setGrid(HtmlGridView grid)
	{
		// Only the first grid binding triggers initGrid; later bindings just replace the
		// reference. The method is synchronized, so two concurrent first bindings cannot both
		// initialise, and every binding is passed on to the view.
		if(this.grid == null){
			this.grid = grid;
			this.initGrid();
		}else{
			this.grid = grid;
		}
		view.setGrid(grid);
	}

	public CheckBox getCheckBoxCacheNumero()
	{
		return checkBoxCacheNumero;
	}

	public void setCheckBoxCacheNumero(CheckBox checkBoxCacheNumero)
	{
		this.checkBoxCacheNumero = checkBoxCacheNumero;
	}
	
	public boolean isMaskable(){
		String typeAppels = (String) comboAppel.getValue();
		Motpasse mp = RequestAnalyser.getUserLogin();
		String repartitionC = "0";
		if(comboRepartition != null){
			 repartitionC = (String) comboRepartition.getValue();
		}
		Integer type = Integer.valueOf(typeAppels);
		Integer repartition = Integer.valueOf(repartitionC);
		// True only for type 0 with repartition 0, when a user is logged in whose profile is an
		// installer or for whom AlgoUtil.xor of the profile function with 8192L returns true.
		if(mp != null && (mp.getProfil().isProfilInstallateur() || AlgoUtil.xor(mp.getProfil().getFonction(), 8192L) ) && repartition == 0 && type == 0){
			return true;
		}
		return false;
	}

	public void onChangeAtelierLibelle(ValueChangeEvent event)
	{
		UIInput comboAtelier = (UIInput) event.getComponent();
		// Handles each workshop combo instance once; provenanceAtelier stays true until the next
		// getDataSource reload clears it.
		if(comboAtelierLast != comboAtelier){
			view.resetMessage();
			comboAtelierLast = comboAtelier;
			provenanceAtelier = true;
			favoris = false;
			initGrid();
		}

	}

	public boolean isProvenanceAtelier()
	{
		return provenanceAtelier;
	}

	public void setProvenanceAtelier(boolean provenanceAtelier)
	{
		this.provenanceAtelier = provenanceAtelier;
	}

	public Integer getIdAtelierFavoris()
	{
		return idAtelierFavoris;
	}

	public void setIdAtelierFavoris(Integer idAtelierFavoris)
	{
		this.idAtelierFavoris = idAtelierFavoris;
	}

	public boolean isFavorisInexistant()
	{
		return favorisInexistant;
	}

	public void setFavorisInexistant(boolean favorisInexistant)
	{
		this.favorisInexistant = favorisInexistant;
	}

	public ITicketService getTicketService()
	{
		return ticketService;
	}

	public void setTicketService(ITicketService ticketService)
	{
		this.ticketService = ticketService;
	}

	public IGlobalticService getGlobalticService()
	{
		return globalticService;
	}

	public void setGlobalticService(IGlobalticService globalticService)
	{
		this.globalticService = globalticService;
	}

	public boolean isInitMsg()
	{
		return initMsg;
	}

	public void setInitMsg(boolean initMsg)
	{
		this.initMsg = initMsg;
	}

	public HtmlDropDownList getLstPeriodes()
	{
		return lstPeriodes;
	}

	public void setLstPeriodes(HtmlDropDownList lstPeriodes)
	{
		this.lstPeriodes = lstPeriodes;
	}

	public HtmlDropDownList getLstPeriodesBug()
	{
		return lstPeriodesBug;
	}

	public void setLstPeriodesBug(HtmlDropDownList lstPeriodesBug)
	{
		this.lstPeriodesBug = lstPeriodesBug;
	}

	public ColumnGrid getColumnsGrid()
	{
		return columnsGrid;
	}

	private Hierarchique getNiveau1PlusProfond(){
		// Picks the Niveau1 with the largest level count; ties keep the first one in set iteration
		// order, and an empty set or counts of 0 or less return null.
		Set<Niveau1> l = serviceNiveaux.getNiveau1ParDomaine(idDomaine);
		int maxNbrNiv = 0;
		Hierarchique temp = null;
		for(Niveau1 niveau1 : l){
			if(niveau1.getNbniv() > maxNbrNiv){
				maxNbrNiv = niveau1.getNbniv();
				temp = niveau1;
			}
		}
		return temp;
	}
	
	private String getNivPlus1(String idNiv , boolean domaine){
		// Builds the label of the level below idNiv, normally the ID_LIB_niveau message followed
		// by a number. A non-empty sub-service label replaces it and gets no number.
		String retour = (String) refreshMsg().get("ID_LIB_niveau");
		boolean service = false;
		int nivTemp = 1;
		if(idNiv == null){
			return null;
		}
		if(domaine){
			nivTemp = 1;
		}else {
			if(!idNiv.startsWith("racine")){
				Hierarchique h = serviceNiveaux.getHierarchique(idNiv);
				if(h.getLibelleSousService() != null && !"".equals(h.getLibelleSousService().trim())){
					retour = h.getLibelleSousService();
					service = true;
				}
				// Depth comes from the id length in steps of three, from 3 giving 2 up to 27
				// giving 10; other lengths keep 1, as domain mode does.
				if(idNiv.length() == 3){
					nivTemp = 2;
				}else if(idNiv.length() == 6){
					nivTemp = 3;
				}else if(idNiv.length() == 9){
					nivTemp = 4;
				}else if(idNiv.length() == 12){
					nivTemp = 5;
				}else if(idNiv.length() == 15){
					nivTemp = 6;
				}else if(idNiv.length() == 18){
					nivTemp = 7;
				}else if(idNiv.length() == 21){
					nivTemp = 8;
				}else if(idNiv.length() == 24){
					nivTemp = 9;
				}else if(idNiv.length() == 27){
					nivTemp = 10;
				}
				// A terminal level falls back to the generic label with the number reduced by one;
				// for example, a six-character terminal id gives ID_LIB_niveau followed by 2.
				if(serviceNiveaux.isNivTerminal(idNiv)){
					retour = (String) refreshMsg().get("ID_LIB_niveau");
					service = false;
					nivTemp--;
				}	
			}
		}
		if(!service){
			retour += nivTemp;
		}
		return retour;
	}
	
	/**
	 * Loaded once when the class initialises; a missing bundle throws MissingResourceException at
	 * that point.
	 */
	public static ResourceBundle r = ResourceBundle.getBundle("resources.formats.grid.Ticket");

}
