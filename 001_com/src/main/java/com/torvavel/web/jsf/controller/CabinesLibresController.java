/*
 * Backs a JSF screen that shows a grid of rooms and a form for attaching an AbonnesRoom to the
 * selected Chambre. initBean and rechercher set the level id and search criteria and reset the
 * model, and getDataGrid then passes idNiv and recherche to the model with the room service.
 * Value-change listeners copy single form fields into the shared abonne, and updaterChambre loads
 * the chosen room into chambre. valider checks the form and saves through the room and
 * autocommande services. It then replaces chambre and abonne with fresh objects, so each later
 * save needs a new room selection.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.util.LocaleUtil;
import com.torvavel.web.jsf.bean.MyDateChooserConverter;
import com.torvavel.web.jsf.controller.contrat.ISdaChambre;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.CabinesLibresModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CabinesLibresView;
import com.torvavel.web.jsf.view.RechercheChambreView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.ibm.icu.util.Calendar;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.SelectItem;

/**
 * Holds view, model, services and form state for one user's screen across requests; the services
 * are set through setters and are used without null checks.
 */
public class CabinesLibresController extends AbstractControllerGrid
                implements ISdaChambre
{
    /*---------------*/
    /* ATTRIBUTS */ 
    /*---------------*/
    private CabinesLibresView view;
    private CabinesLibresModel model; 
    private IChambreService chambreService;
    private INiveauxService niveauxService;
    private ISourceacqService sourceacqService;
    private IAbonnesRoomService abonnesRoomService;
    private IEtablissementService etablissementService;
    private IAutocommandeService autocommandeService;
    
    /**
     * Search criteria. initRecherche fills them from rechercheView, and getDataGrid passes them to
     * the model.
     */
    private RechercheChambre recherche = new RechercheChambre();
    private RechercheChambreView rechercheView;
    /**
     * Level identifier. initBean and getGroupeItems take its first three characters (for "racine"
     * that is "rac"), so it must be at least three characters long.
     */
    private String idNiv = "racine";
    private String formaterChambreService;
    /**
     * Selected room. A null compteur means no room is chosen, which valider rejects and initBean
     * treats as a reason to look up the establishment from idNiv.
     */
    private Chambre chambre;
    private AbonnesRoom abonne;
    /**
     * Default period, from now until the same time tomorrow; initDate recomputes both values.
     */
    private Date datedeb = new Date();
    private Date datefin = new Date();
    private String boutonFlecheGauche;
    private AcompteTelController acompteTelBean;
    private Locale locale;
    
    private MyDateChooserConverter myDateChooserConverter;
    /**
     * None of these flags is changed here except through setters, apart from optionAcompteTel,
     * which initBean sets from the establishment.
     */
    private boolean optionSDA = false;
    private boolean optionAcompteTel = false;
    private boolean optionCoutfixe = false;
    /*---------------*/
    /* CONSTRUCTEURS */ 
    /*---------------*/
    public CabinesLibresController()
    {
        super();
        myDateChooserConverter = new MyDateChooserConverter();
        view = new CabinesLibresView();
        rechercheView = new RechercheChambreView();
        // The model receives the message map from refreshMsg() when it is built.
        model = new CabinesLibresModel(refreshMsg());
        chambre = new Chambre();
        abonne = new AbonnesRoom();
        
        // Gives the starting abonne numeric zeros, empty strings and null dates, so the form
        // fields start blank rather than null.
        abonne.setAcompte(0.0);
        abonne.setCredit(0.0);
        abonne.setDatedeb(null);
        abonne.setDatefin(null);
        abonne.setDatereveil(null);
        abonne.setEmail("");
        abonne.setGenre("");
        abonne.setGroupe("");
        abonne.setHeurereveil(null);
        abonne.setLampe(0);
        abonne.setLangue("");
        abonne.setNom("");
        abonne.setNotes("");
        abonne.setPrenom("");
        abonne.setVip(0);
        initDate();
       
    }
    
    public void selectTabItemListener(SelectTabItemEvent event)
    {
        event.getTabItem();
    }
    
    /**
     * Returns the application's default locale on every call and ignores the locale field.
     */
    public Locale getLocale()
    {
        return getFacesContext().getApplication().getDefaultLocale();
    }
    
    private FacesContext getFacesContext()
    {
        return FacesContext.getCurrentInstance();
    }
    
    public TimeZone getTimeZone()
    {
        return TimeZone.getDefault();
    }
    
    private String getDefaultEditMask()
    {
        return "dd/MM/yyyy";
    }
    
    
    /**
     * An invalid date is not rejected here: it is replaced with the current date. The value must
     * be non-null, because toString() is called on it before anything else.
     */
    public void validateDateChooser(FacesContext context, UIComponent component, Object value)
    {
        System.out.print("Validating \"" +value.toString() + "\" ");
        DateChooser date = (DateChooser) component;
        if (!date.isValid())
        {
            date.setValue(new Date());
        }
    }
    
    private void initDate()
    {
        datedeb =  new Date();
        datefin = initDateFin();
    }
    
    /**
     * Reads the id from the view component, not from the event. A null or empty value leaves
     * chambre unchanged, and text that is not numeric makes parseInt throw NumberFormatException.
     */
    public void updaterChambre(ValueChangeEvent event)
    {
        String val = (String) view.getChambreId().getValue();
        Integer chambreId = null;
        if(val != null && !val.isEmpty())
        {
            chambreId = Integer.parseInt(val);
            chambre = chambreService.getChambreParId(chambreId);
        }
        
    }
    
    
    public List<SelectItem> getHeureItems()
    {
        return model.getHeureEtMinuteItems();
    }

    public List<SelectItem> getMinuteItems()
    {
        return ListSelectItemsUtil.minutesHeure;
    }
    
    public void updaterAbonne(ValueChangeEvent event)
    {
        
    }
    
    /**
     * Pushes the stored name into the form; onUnload below copies it back.
     */
    public void onLoad(ValueChangeEvent event)
    {
        if(abonne != null)
        {
            view.getNom().setValue(abonne.getNom());
        }
    }
    
    public void onUnload(ValueChangeEvent event)
    {
        if(abonne != null)
        {
            String nom = (String) view.getNom().getValue();
            abonne.setNom(nom);
        }
    }
    
    /**
     * A null genre is ignored, so the previous value on abonne is kept.
     */
    public void updaterGenre(ValueChangeEvent event)
    {
        String genre = (String) view.getGenre().getValue();
        
        if(genre != null &&  abonne != null)
        {
            abonne.setGenre(genre);
        }
    }
    
    public void updaterLangue(ValueChangeEvent event)
    {
        String langue = (String) view.getLangue().getValue();
        if(langue != null &&  abonne != null)
        {
            abonne.setLangue(langue);
        }
    }
    
    /**
     * Stores the checkbox as 1 or 0, the same encoding reinitFormulaireAbonneRoom reads back with
     * getVip() == 1.
     */
    public void updaterVip(ValueChangeEvent event)
    {
        if(abonne != null)
        {
            boolean checked = view.getVip().isChecked();
            abonne.setVip(checked?1:0);            
        }
    }
    
    /*---------------------------*/
    /* FORMULAIRE ONGLET RECHERCHER */ 
    /*---------------------------*/
    
    public String rechercher()
    {
        // The criteria are stored before the model is reset, so the next getDataGrid call uses the
        // new search. "ok" is returned as the navigation outcome.
        initRecherche();
        model.initDataGrid();
        return "ok";
    }
    
    private void initRecherche()
    {
        String chambre = (String) rechercheView.getChambre().getValue();
        recherche.setChambre(chambre);
    }
    
    /**
     * The establishment comes from the selected room when one is chosen, and otherwise from the
     * first three characters of the new idNiv. Only an acomptep value of 1 turns optionAcompteTel
     * on. Any other value, or no establishment, turns it off.
     */
    public void initBean(String idNiv)
    {
        view.setMessageAAfficher("");
        initRecherche();
        this.idNiv = idNiv;
        model.initDataGrid();
        model.setDataGroupe(null);
        Etablissement etb =null;
        
        if(chambre != null && chambre.getCompteur() != null)
        { 
            etb = chambre.getEtablissement();
        }
        else
        {
            etb = etablissementService.getEtablissementParIdniv1(idNiv.substring(0, 3));    
        }
        
        if(etb != null && etb.getAcomptep().intValue() == 1)
        {
            optionAcompteTel = true;
        }
        else
        {
            optionAcompteTel = false;
        }
        
        // Sends the grid back to its top, since its rows have just been reloaded.
        if(view.getGrid() != null)
        {
            view.getGrid().setScrollTopState(0);
        }
    }
    
    public boolean isOptionCoutfixe()
    {
        return optionCoutfixe;
    }
    
    public void setOptionCoutfixe(boolean optionCoutfixe)
    {
        this.optionCoutfixe = optionCoutfixe;
    }
    
    /**
     * Adding does nothing in this controller; records are created through valider.
     */
    @Override
    public void ajouter(){}
    
    /**
     * Uses the ICU Calendar in the default time zone. Called at 14:00 on the 10th, it returns
     * 14:00 on the 11th.
     */
    private Date initDateFin()
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return cal.getTime();
    }
    
    /**
     * Case-sensitive match of groupe against each item's value. It stops at the first hit, and
     * groupe must not be null.
     */
    private boolean containsGroupe(String groupe, List<SelectItem>items)
    {
        boolean retour = false;
        for(SelectItem item : items)
        {
            if(groupe.equals((String)item.getValue()))
            {
                retour = true;
                break;
            }
        }
        return retour;
    }
    
    /**
     * Upper-cases with the default locale.
     */
    private String formaterGroupe(String groupe)
    {
        return groupe.toUpperCase();
    }
    
    /**
     * Asks the Lorvotor smart refresh to redraw only the grid, by its client id.
     */
    public void stateChangeListener(StateChangeEvent event)
    {
        // Rafraichit la grille
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(view.getGrid().getClientId(FacesContext.getCurrentInstance()));
    
    }
    
    
    
    /*---------------------------*/
    /* FORMULAIRE ONGLET ABONNES */ 
    /*--------------------------*/
    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) 
    {}
    
    /**
     * Saves the subscriber form. The steps run in a fixed order: permission, scroll position, room
     * selection, dates, then names. Any failure raises a TorvavelException message key, and the
     * catch below hands it to ExceptionHandler.gestionExceptionGrid, so nothing is saved past the
     * first failed check.
     */
    public void valider(ValueChangeEvent event) 
    {
        try
        {
            // The loading window is closed first, so it closes even when a later check throws.
            RequestAnalyser.fermerFenChargementEnCours();
            view.resetMessage();
            // The user's profile must match the given long value, or nothing below runs.
            if(!RequestAnalyser.isProfil(262144L))
            {
                throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
            }
            
            // The scroll offset comes from a hidden field. A null or unparsable value is swallowed
            // and leaves 0, which puts the grid at its top.
            int scrollTopValue = 0;
            try
            {
                scrollTopValue = Integer.parseInt((String)view.getSaveScrollTop().getValue());
            }
            catch(Exception e){}
            
            // The position is restored before the remaining checks, so the grid keeps its place
            // even when an error message is shown.
            view.getGrid().setScrollTopState(scrollTopValue);
            
            if(chambre.getCompteur() == null)
            {
                throw new TorvavelException("ERREUR_ABONNES_ROOM_SELECTION_CHAMBRE");
            }
            
            DateChooser dcDeb = view.getDatedeb();
            DateChooser dcFin = view.getDatefin();
            
            if(!dcDeb.isValid() ||  ! dcFin.isValid())
            {
                throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
            }
            
            // Start must be strictly before end. With 12/03 to 11/03 this check fails, and with
            // 12/03 to 12/03 the equality check below fails. When either value is null both checks
            // are skipped, and the null cases are handled just after.
            if(dcDeb.getValue() != null && dcFin.getValue() != null && ((Date)dcDeb.getValue()).after((Date)dcFin.getValue()))
            {
                throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
            }
            
            if(dcDeb.getValue() != null && dcFin.getValue() != null && ((Date)dcDeb.getValue()).compareTo((Date)dcFin.getValue()) == 0)
            {
                throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");
            }
            
            
            // A missing start date is an error, but a missing end date is replaced with tomorrow
            // by initDateFin.
            Date datedeb = (Date)view.getDatedeb().getValue();
            if(datedeb == null)
            {
               throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE"); 
            }
            abonne.setDatedeb(new Timestamp(datedeb.getTime()));
            
            Date datefin = (Date)view.getDatefin().getValue();
            if(datefin != null)
            {
                abonne.setDatefin(new Timestamp(datefin.getTime()));
            }
            else
            {
                abonne.setDatefin(new Timestamp(initDateFin().getTime()));
            }
            
            String nom = (String) view.getNom().getValue();
            if(nom == null || nom.trim().isEmpty())
            {
               // The message argument is the field label from the message map, so the text names
               // the empty field.
               throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[]{(String)refreshMsg().get("ID_LIB_abonnes_nom")});
            }
            abonne.setNom(nom);
            
            String prenom = (String) view.getPrenom().getValue();
            // A blank first name or blank notes are stored as null, not as an empty string; a null
            // value stays null.
            if(prenom != null && prenom.trim().isEmpty())
            {
               prenom = null;
            }
            abonne.setPrenom(prenom);
            
            String genre = (String) view.getGenre().getValue();
            abonne.setGenre(genre);
            
            String notes = (String) view.getNotes().getValue();
            if(notes != null && notes.trim().isEmpty())
            {
               notes = null;
            }
            abonne.setNotes(notes);
            
            String langue = (String) view.getLangue().getValue();
            abonne.setLangue(langue);
            
            // The room and abonne go to the room service first, and then the abonne is linked to
            // the room.
            chambreService.mergeChambreSiAbonnesRoomNull(chambre, abonne);
            chambre.setAbonnes(abonne);
            
            // With the establishment's cabsansacompte option, two autocommande records, "CRP" then
            // "OPP", are saved. Without it, only "CRP" is saved and the deposit window may open.
            if(chambre.getEtablissement().isCabsansacompteOption())
            {
                autocommandeService.saveAutocommande(chambre, "CRP");
                autocommandeService.saveAutocommande(chambre, "OPP");
            }
            else
            {
                autocommandeService.saveAutocommande(chambre, "CRP");
                ouvrirGestionArriveAbonne(chambre);
            }
            
            // Rafraichit la grille
            SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
            srm.addSmartRefreshId(view.getGrid().getClientId(FacesContext.getCurrentInstance()));
            
            // The grid and group data are reset after the save, and the form is cleared. That
            // clearing replaces chambre, which is why ouvrirGestionArriveAbonne has to run before
            // it.
            model.initDataGrid();
            reinitFormulaireAbonneRoom();
            model.setDataGroupe(null);
            view.getGrid().dataBind();
        }
        catch (Exception ex)
        {
           ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
    }
    
    /**
     * Label of the room last passed to ouvrirGestionArriveAbonne. It is kept because chambre
     * itself is replaced once the save finishes.
     */
    private String chambreLib;
            
    /**
     * Opens the deposit window only when optionAcompteTel is set, after preparing acompteTelBean
     * with the room and the deposit action type. The label is stored in every case.
     */
    private void ouvrirGestionArriveAbonne(Chambre chambre)
    {
        chambreLib = chambre.getChambre();
        if(optionAcompteTel)
        {
            acompteTelBean.initBean(chambre, Caisse.TYPE_ACTION_ACOMPTE_TEL);
            AbstractViewGrid.ouvrirFenetre(view.getFenetre(), true);
        }
    }
    
    public void reinitFormulaire(ValueChangeEvent event)
    {
        view.resetMessage();
        reinitFormulaireAbonneRoom();
    }
    
    /**
     * Starts a new room and abonne and resets the dates to now and tomorrow, then writes each
     * value into its form component. Without this, the fields would still show the previous entry.
     */
    private void reinitFormulaireAbonneRoom()
    {
        chambre = new Chambre();
        abonne = new AbonnesRoom();
        initDate();
        view.getNom().setValue(abonne.getNom());
        view.getPrenom().setValue(abonne.getPrenom());
        view.getDatedeb().setValue(datedeb);
        view.getDatefin().setValue(datefin);
        view.getGenre().setValue(abonne.getGenre());
        view.getVip().setChecked(abonne.getVip() == 1);
        view.getLangue().setValue(abonne.getLangue());
        view.getNotes().setValue(abonne.getNotes());
    }
    
    /**
     * Delegates to the model with the current service, level and criteria, so it reflects whatever
     * initBean or rechercher stored last.
     */
    @Override
    public List getDataGrid()
    {
        return model.getDataGrid(chambreService, idNiv, recherche);
    }
    
    /**
     * Looks the establishment up from the first three characters of idNiv. When none is found, a
     * null id is passed to the model.
     */
    public DataModel getGroupeItems()
    {
        Etablissement etb = etablissementService.getEtablissementParIdniv1(idNiv.substring(0, 3));
        Integer idEtb = null;
        
        if(etb != null)
        {
            idEtb = etb.getCompteur();
        }
        return model.groupeItems(abonnesRoomService,refreshMsg(), idEtb);
    }
    
    @Override
    public AbstractViewGrid getView()
    {
       return view;
    }
    
    @Override
    public Model getModel()
    {
        return model;
    }
    
    public IChambreService getChambreService()
    {
        return chambreService;
    }
    
    public void setChambreService(IChambreService chambreService)
    {
        this.chambreService = chambreService;
    }
    
    public String getIdNiv()
    {
        return idNiv;
    }
    
    public void setIdNiv(String idNiv)
    {
        this.idNiv = idNiv;
    }
    
    private boolean isNivLibInit = false;
    public INiveauxService getNiveauxService()
    {
        return niveauxService;
    }
    
    public void setNiveauxService(INiveauxService niveauxService)
    {
        this.niveauxService = niveauxService;
    }
    
    public ISourceacqService getSourceacqService()
    {
        return sourceacqService;
    }
    
    public void setSourceacqService(ISourceacqService sourceacqService)
    {
        this.sourceacqService = sourceacqService;
    }
    
    /**
     * Rebuilt on every call, so any value given to the setter is overwritten. For libniv1 "A" and
     * libniv2 "B" it returns "A > B", and it returns "" when libniv1 is null.
     */
    public String getFormaterChambreService()
    {
        if(chambre.getLibniv1() != null)
        {
            formaterChambreService = new StringBuilder(chambre.getLibniv1()).append(" > ").append(chambre.getLibniv2()).toString();
        }
        else
        {
            formaterChambreService = "";
        }
        return formaterChambreService;
    }
    
    public void setFormaterChambreService(String formaterChambreService)
    {
        this.formaterChambreService = formaterChambreService;
    }
    
    public IAbonnesRoomService getAbonnesRoomService()
    {
        return abonnesRoomService;
    }
    
    public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService)
    {
        this.abonnesRoomService = abonnesRoomService;
    }
    
    /**
     * Creates abonne if it is missing. When its langue is null or empty, fills it with the
     * language id of the system locale, so the getter can change the stored object.
     */
    public AbonnesRoom getAbonne()
    {
        if(abonne == null)
        {
            abonne = new AbonnesRoom();
        }
        
        if(abonne != null && abonne.getLangue() == null || abonne.getLangue().isEmpty())
        {
            String idLangue = LocaleUtil.getIdLangueParLocaleSystem();
            abonne.setLangue(idLangue);
        }
        return abonne;
    }
    
    public void setAbonne(AbonnesRoom abonne)
    {
        this.abonne = abonne;
    }
    
    public Date getDatedeb()
    {
        return datedeb;
    }
    
    public void setDatedeb(Date datedeb)
    {
        this.datedeb = datedeb;
    }
    
    public Date getDatefin()
    {
        return datefin;
    }
    
    public void setDatefin(Date datefin)
    {
        this.datefin = datefin;
    }
    
    /**
     * Built once and cached. The tooltip text is read from the message map on that first call
     * only, and setting null through the setter forces a rebuild. The cell calls
     * cocher('ajouterGroupe') on click and swaps CSS classes on hover and press.
     */
    public String getBoutonFlecheGauche()
    {
        if(boutonFlecheGauche == null)
        {
            StringBuilder btn = new StringBuilder();
            btn.append("<table border=\"0\" style=\"display:inline;margin-left:5px\"")
               .append(" title=\"").append((String)refreshMsg().get("TOOLTIP_AJOUTER_GROUPE")).append("\"")
               .append(">")
               .append("<tr>")
               .append("<td valign=\"middle\" align=\"center\"")
               .append(" onclick=\"cocher('ajouterGroupe');\"")
               .append(" class=\"selectGaucheBouton\"")
               .append(" onmouseover=\"this.className='selectGaucheBoutonHover'\"")
               .append(" onmouseout=\"this.className='selectGaucheBouton'\"")
               .append(" onmousedown=\"this.className='selectGaucheBoutonActive'\"")
               .append(" onmouseup=\"this.className='selectGaucheBoutonHover'\">")
               .append("&nbsp;&nbsp;")
               .append("</td>")
               .append("</tr>")
               .append("</table>");
            boutonFlecheGauche = btn.toString();
        }
        return boutonFlecheGauche;
    }
    
    public void setBoutonFlecheGauche(String boutonFlecheGauche)
    {
        this.boutonFlecheGauche = boutonFlecheGauche;
    }
    
    public Chambre getChambre()
    {
        return chambre;
    }
    
    public void setChambre(Chambre chambre)
    {
        this.chambre = chambre;
    }
    
    public RechercheChambre getRecherche()
    {
        return recherche;
    }
    
    public void setRecherche(RechercheChambre recherche)
    {
        this.recherche = recherche;
    }
    
    public RechercheChambreView getRechercheView()
    {
        return rechercheView;
    }
    
    public void setRechercheView(RechercheChambreView rechercheView)
    {
        this.rechercheView = rechercheView;
    }
    
    @Override
    public void refreshGrid()
    {
        view.refreshGrid();
    }
    
    public MyDateChooserConverter getMyDateChooserConverter()
    {
        return myDateChooserConverter;
    }
    
    public void setMyDateChooserConverter(MyDateChooserConverter myDateChooserConverter)
    {
        this.myDateChooserConverter = myDateChooserConverter;
    }

    /**
     * Deleting does nothing in this controller.
     */
    @Override
    public void supprimer()
    {
        return;
    }

    public AcompteTelController getAcompteTelBean()
    {
        return acompteTelBean;
    }

    public void setAcompteTelBean(AcompteTelController acompteTelBean)
    {
        this.acompteTelBean = acompteTelBean;
    }

    public boolean isOptionSDA()
    {
        return optionSDA;
    }

    public void setOptionSDA(boolean optionSDA)
    {
        this.optionSDA = optionSDA;
    }

    public boolean isOptionAcompteTel()
    {
        return optionAcompteTel;
    }

    public void setOptionAcompteTel(boolean optionAcompteTel)
    {
        this.optionAcompteTel = optionAcompteTel;
    }

    public IEtablissementService getEtablissementService()
    {
        return etablissementService;
    }

    public void setEtablissementService(IEtablissementService etablissementService)
    {
        this.etablissementService = etablissementService;
    }

    public IAutocommandeService getAutocommandeService()
    {
        return autocommandeService;
    }

    public void setAutocommandeService(IAutocommandeService autocommandeService)
    {
        this.autocommandeService = autocommandeService;
    }
    
    /**
     * Reloads the room from the service on each call instead of reading the abonne field. Returns
     * 0 when no room is selected or the room has no abonne.
     */
    public Double getAcompteAbonne()
    {
        double acompteAbonne = 0;
        if(chambre != null && chambre.getCompteur() != null)
        {
            Chambre c = chambreService.getChambreAbonnesParId(chambre.getCompteur());
            
            if(c.getAbonnes() != null)
            {
                acompteAbonne = c.getAbonnes().getAcompte();
            }
        }
        
        return acompteAbonne;
    }
    
    /**
     * Same lookup as getAcompteAbonne, returning the credit instead, with 0 in the same empty
     * cases.
     */
    public Double getCreditAbonne()
    {
        double creditAbonne = 0;
        if(chambre != null && chambre.getCompteur() != null)
        {
            Chambre c = chambreService.getChambreAbonnesParId(chambre.getCompteur());
            AbonnesRoom a = c.getAbonnes();
            
            if(a != null )
            {
                creditAbonne = a.getCredit();
            }
        }
        
        return creditAbonne;
    }
    
    public void setView(CabinesLibresView view)
    {
        this.view = view;
    }
    
    public void setModel(CabinesLibresModel model)
    {
        this.model = model;
    }
    
    public String getChambreLib()
    {
        return chambreLib;
    }
    
    public void setChambreLib(String chambreLib)
    {
        this.chambreLib = chambreLib;
    }
}
