/*
 * Backs a screen that manages the fixed costs of one room's subscriber, with a cost grid and a
 * grid of payments (Caisse) for the selected cost. The field coutfixe is the shared working state:
 * a non-null compteur means a stored cost is selected, and isSelection, the generated button HTML,
 * the payment-button style and getDataGridCaisse all read it. initBean loads a room, majCoutFixe
 * selects a row and copies it into the view components, and ajouter, valider and supprimer write
 * through the services. Each write is followed by resetting the model's cached lists and calling
 * dataBind so the grids reload. Failures in the actions go to
 * ExceptionHandler.gestionExceptionGrid, which reports them on the view.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Chambre.Type;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Famille;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.bean.CaisseIHM;
import com.torvavel.web.jsf.bean.CoutfixeIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.CoutfixeModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CoutfixeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class CoutfixeController extends AbstractControllerGrid {
    private CoutfixeView view;
    private CoutfixeModel model;
    private ICoutfixeService coutfixeService;
    private IFamilleService familleService;
    private ICaisseService caisseService;
    
    /**
     * Room whose subscriber (getAbonnes) owns the listed costs; its establishment compteur is the
     * key for every Parcoutfixe template lookup.
     */
    private Chambre chambre;
    /**
     * Working cost shared by the actions; after a save, delete or cancel its compteur is set back
     * to null, which ends selection mode while the object itself is kept.
     */
    private Coutfixe coutfixe = new Coutfixe();
    
    private String boutonsCoutFixe;
    /**
     * Cached result of isSelection, which rewrites it on every call; getDate1 reads this field
     * directly, so it reflects the last isSelection evaluation.
     */
    private boolean selection = false;
    private Date date1;
    /**
     * Value that iniDate1 or getDate1 put in the date component; ajouter compares the submitted
     * date with it to tell whether the user changed the date.
     */
    private Date lastDate1;
    
    private JsfResourceBundle msg;
    
    /**
     * Room state; only OCCUPEE makes isProfilChambre require a user profile, and the default LIBRE
     * requires none.
     */
    private Type chaType = Type.LIBRE;
    private String displayBoutonsCaisse;

    /**
     * Builds a placeholder room whose establishment compteur is -1, so getters that read
     * chambre.getEtablissement().getCompteur() have an id to pass before initBean supplies the
     * real room.
     */
    public CoutfixeController(){
        view = new CoutfixeView();
        model = new CoutfixeModel();
        chambre = new Chambre();
        Etablissement etab = new Etablissement();
        etab.setCompteur(-1);
        chambre.setEtablissement(etab);
        msg = refreshMsg();
    }
    
    public DataComboGrid getParCoutFixeLibelles() {
        return ListSelectItemsUtil.getParCoutFixeLibelle(coutfixeService, msg, chambre.getEtablissement().getCompteur());
    }
    
    public List<SelectItem> getRemises() {
        return ListSelectItemsUtil.pourcentagesIntString;
    }
    
    /**
     * Reads chambre.getAbonnes() without a check, so the room given to initBean must carry a
     * subscriber.
     */
    public String getHeaderGrid(){
        String result = chambre.getChambre() + " - " + chambre.getAbonnes().getNom()+" "+chambre.getAbonnes().getPrenom();
        return result;
    }
    
    /**
     * Selects the grid row whose compteur equals the selected combo value and flags every other
     * row as unselected. It then reloads that cost from the service and fills the view components
     * from it. The payment cache is reset at the end so the payment grid reloads for the new
     * selection.
     */
    public void majCoutFixe(ValueChangeEvent event){
        
        // Closes the loading window first, so it closes even when the selection fails.
        RequestAnalyser.fermerFenChargementEnCours();
        
        try{
            String val = (String) view.getSelectedCoutFixe().getValue();
            // A non-numeric value throws NumberFormatException, which the catch block reports.
            int id = Integer.parseInt(val);
            List<CoutfixeIHM> lcfIhm = getDataGrid();
            for( CoutfixeIHM cfIhm : lcfIhm ){
                if( cfIhm.getCompteur().equals(id) ){
                    cfIhm.setSelected(true);
                    Coutfixe coutfixe = cfIhm.getCoutfixe();
                    // Takes the stored copy from the service instead of the grid's instance, so
                    // the form shows persisted values.
                    this.coutfixe = coutfixeService.getCoutfixe(coutfixe.getCompteur());
                    if( this.coutfixe != null ){
                        majCoutFixeEtComposant(this.coutfixe);
                        updateVoile();
                    }else{
                        model.reinitDataCoutFixe();
                        // Throwing here leaves the loop, so rows after the matching one keep their
                        // previous selected flag.
                        throw new TorvavelException("ERREUR_COUT_FIXE_INEXISTANT");
                    }
                }else{
                    cfIhm.setSelected(false);
                }
            }

        }catch(Exception ex){
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }
        
        // Runs whether or not the selection succeeded, so the grid always shows the updated flags.
        view.getGrid().dataBind();
        
        model.reinitDataCaisse();
        view.getGridCaisse().dataBind();
    }
    
    /**
     * Places HTML overlays over the category and frequency fields and shows an information message
     * when a TV or wifi cost has a partly used package. For example, nbjours 30 with soldejours 30
     * clears the overlays, while soldejours 12 shows them. With no cost, both overlays are
     * cleared.
     */
    private void updateVoile(){
        if( coutfixe != null ){

            // Used means the remaining day balance differs from the credited days; getSoldejours
            // is unboxed here, so a null balance throws NullPointerException.
            boolean isForfaitConsomme = ( coutfixe.getSoldejours().intValue() != coutfixe.getNbjours() );
                    
            if( isForfaitConsomme && ( coutfixe.getFamille().isCategorieTv() || coutfixe.getFamille().isCategorieWifi() ) ){
                if( chaType == Type.LIBRE ){
                    view.getVoileCategorie().setValue("<div class=\"voileBase voileCoutfixeCategorie\"></div>");
                    view.getVoileFrequence().setValue("<div class=\"voileBase voileCoutfixeFrequence\"></div>");
                }else{
                    view.getVoileCategorie().setValue("<div class=\"voileBase voileCoutfixeCategorie\"></div>");
                    view.getVoileFrequence().setValue("<div class=\"voileBase voileCoutfixeFrequence\"></div>");
                }
                view.ajouterMessage((String) msg.get("INFO_MSG_COUT_FIXE_MODIFICATION_FORFAIT_CONSOMME"), "/resources/images/Information24.png");
            }else{
                view.getVoileCategorie().setValue("");
                view.getVoileFrequence().setValue("");
            }

        }else{
            view.getVoileCategorie().setValue("");
            view.getVoileFrequence().setValue("");
        }
        // Both components are refreshed after each change so the client sees the overlay being
        // added or removed.
        AbstractViewGrid.rafraichir(view.getVoileCategorie());
        AbstractViewGrid.rafraichir(view.getVoileFrequence());
    }
    
    /**
     * Clears both overlays without checking the cost; used whenever the screen leaves selection
     * mode.
     */
    private void desactiverVoile(){
        view.getVoileCategorie().setValue("");
        view.getVoileFrequence().setValue("");
        AbstractViewGrid.rafraichir(view.getVoileCategorie());
        AbstractViewGrid.rafraichir(view.getVoileFrequence());
    }

    /**
     * Makes cf the working cost and copies its values into the view components. A null date1
     * leaves the date component unchanged. Famille and libelle are taken from the establishment
     * template matching the cost's libelle; when no template matches, those two components keep
     * their previous values.
     */
    private void majCoutFixeEtComposant(Coutfixe cf){
        this.coutfixe = cf;
        if( coutfixe.getDate1() != null ){
            view.getDate1().setValue(new Date(coutfixe.getDate1().getTime()));
        }
        view.getRemise().setValue(coutfixe.getRemise());
        view.getTva().setValue(coutfixe.getTva());
        view.getCout().setValue(coutfixe.getCout());
        view.getFrequence().setValue(coutfixe.getFrequence());
        Parcoutfixe pcf = coutfixeService.getParcoutfixeParLibelle(chambre.getEtablissement().getCompteur(),coutfixe.getLibelle());
        if( pcf != null ){
            // The famille combo holds ids as strings; getLibelles, ajouter and valider parse them
            // back with Integer.parseInt.
            view.getFamille().setValue(pcf.getFamille().getCompteur().toString());
            view.getLibelle().setValue(pcf.getLibelle());
        }
    }
    
    @Override
    public void ajouter() {
        view.resetMessage();
        try{
            controlerProfilUtilisateur();
            Date now = new Date();
            // The casts require the components to hold exactly these types; a mismatch throws
            // ClassCastException, which the catch block reports.
            Integer remise = (Integer) view.getRemise().getValue();
            Double tva = (Double) view.getTva().getValue();
            Double cout = (Double) view.getCout().getValue();
            Integer frequence = (Integer) view.getFrequence().getValue();
            String libelle = (String) view.getLibelle().getValue();
            // A null or non-numeric famille value throws NumberFormatException before anything is
            // saved.
            Integer idfamille = Integer.parseInt( (String) view.getFamille().getValue() );
            Famille famille = familleService.getFamilleParId(idfamille);
            Date date1 = (Date) view.getDate1().getValue();

            Coutfixe cf = new Coutfixe();
            cf.setAbonne(chambre.getAbonnes());
            cf.setRemise(remise);
            cf.setTva(tva);
            cf.setCout(cout);
            cf.setFrequence(frequence);
            
            // Date left at its initial value: use the current time instead
            GregorianCalendar gc = new GregorianCalendar();
            // Needs lastDate1, set by iniDate1 or getDate1; a null value makes setTime throw.
            // Milliseconds are dropped before comparing, so 10:15:30.482 becomes 10:15:30.000, and
            // a submitted date equal to that is treated as untouched.
            gc.setTime(lastDate1);
            gc.set(GregorianCalendar.MILLISECOND, 0);
            if( gc.getTime().compareTo(date1)!=0 ){
                cf.setDate1(new Timestamp(date1.getTime()));
            }else{
                cf.setDate1(new Timestamp(now.getTime()));
            }
            cf.setLibelle(libelle);
            cf.setFamille(famille);
            
            // When no template matches the libelle, pcf is null and the next line throws, so the
            // cost is not saved.
            Parcoutfixe pcf = coutfixeService.getParcoutfixeParLibelle(chambre.getEtablissement().getCompteur(), libelle);
            cf.setNbjours(pcf.getNbjours());
            cf.setForfaitjour(pcf.getForfaitjour());
            // The balance starts equal to the credited days, so a new cost counts as unused and
            // updateVoile shows no overlay for it.
            cf.setSoldejours(pcf.getNbjours());
            cf.setBouquet(pcf.getBouquet());
            
            // A package (forfait) cost gets its end date set to the creation time.
            if( cf.getFrequence().equals(Coutfixe.FREQUENCE_FORFAIT) ){
                cf.setDatefin(new Timestamp(now.getTime()));
            }
            coutfixeService.saveCoutfixe(cf);
            
            // Returns to the first page before the cache reset and rebind, so the reloaded list is
            // shown from its start.
            view.getGrid().firePageChangeEvent(0);
            model.reinitDataCoutFixe();
            view.getGrid().dataBind();
            // Resets the date component and lastDate1 so the next add again detects an untouched
            // date.
            iniDate1();
        }catch(Exception ex){
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }
    }
    
    public List<SelectItem> getFrequences() {
        return ListSelectItemsUtil.getCoutsFixesFequencesEcranCoutfixe(msg);
    }

    /**
     * Opens the screen for a room: clears messages and overlays and starts from an empty cost
     * whose null compteur means no selection. It resets the cost cache and fills the fields from
     * the currently selected libelle. chaType is assigned only after those calls, and lastDate1 is
     * cleared so iniDate1 records a fresh value.
     */
    public void initBean(Chambre chambre, Type chaType){

        view.resetMessage();
        desactiverVoile();
        
        this.coutfixe = new Coutfixe();
        this.chambre = chambre;
        initDataModel();
        // Passing null is allowed because onChangeLibelle never reads the event; it acts only when
        // the libelle component is a new instance.
        onChangeLibelle(null);
        view.refreshGrid();
        getView().getGrid().dataBind();
        
        AbstractViewGrid.rafraichir(view.getFrequence());
        
        this.chaType = chaType;
        
        this.lastDate1 = null;
        iniDate1();
    }
    
    /**
     * Lighter variant of initBean with no view refresh. It forces OCCUPEE, so later writes need
     * the profile. lastDate1 stays null until getDate1 or iniDate1 sets it.
     */
    public void initBeanChaOcc(Chambre chambre){
        this.coutfixe = new Coutfixe();
        this.chambre = chambre;
        initDataModel();
        this.chaType = Type.OCCUPEE;
        this.lastDate1 = null;
    }

    /**
     * Saves one cost per automatic template of the current room's establishment for the given
     * subscriber, then reloads the grid. It reads this.chambre, so the room must be set before the
     * call.
     */
    public void initCoutFixeAutoAbonne(AbonnesRoom abonne){
        List<Parcoutfixe> pcfs = coutfixeService.getParcoutfixeAuto(chambre.getEtablissement().getCompteur());
        for( Parcoutfixe pcf : pcfs ){
            Coutfixe cf = new Coutfixe(pcf, abonne);
            coutfixeService.saveCoutfixe(cf);
        }
        initDataModel();
        getView().getGrid().dataBind();
    }

    /**
     * Compares component references, not values, so the change is handled only once per new
     * famille component instance; it then reapplies the libelle template.
     */
    public void onChangeFamille(ValueChangeEvent event){
        if( view.getFamilleBug() != view.getFamille() ){
            view.setFamilleBug( view.getFamille() );
            onChangeLibelle(event);
        }
    }
    
    /**
     * When the libelle component is a new instance, copies cost, discount, VAT, frequency and
     * libelle from the matching template onto the working cost and shows them. Nothing is saved
     * here; an unknown libelle leaves the fields unchanged.
     */
    public void onChangeLibelle(ValueChangeEvent event){
        if( view.getLibelleBug() != view.getLibelle() ){
            view.setLibelleBug(view.getLibelle());
            String pcfLib = (String) view.getLibelle().getValue();
            Parcoutfixe pcf = coutfixeService.getParcoutfixeParLibelle(chambre.getEtablissement().getCompteur(), pcfLib);
            if( pcf != null ){
                coutfixe.setCout(pcf.getCout());
                coutfixe.setRemise(pcf.getRemise());
                coutfixe.setTva(pcf.getTva());
                coutfixe.setFrequence(pcf.getFrequence());
                coutfixe.setLibelle(pcf.getLibelle());
                // Looks the same template up again to set the famille and libelle components.
                majCoutFixeEtComposant(coutfixe);
            }
        }
    }

    public List<SelectItem> getFamilles() {
        return ListSelectItemsUtil.getFamillesUniquement(familleService, chambre.getEtablissement().getCompteur());
    }
    
    /**
     * Lists the template libelles of the famille selected in the view, with each value equal to
     * its label. A null famille value gives an empty list, and a non-numeric one throws
     * NumberFormatException to the caller.
     */
    public List<SelectItem> getLibelles() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        String valFamille = (String) view.getFamille().getValue();
        if( valFamille != null ){
            int famId = Integer.parseInt(valFamille);
            List<Parcoutfixe> pcfs = coutfixeService.getParcoutfixeParFamilleId(famId);
            SelectItem item = null;
            for(Parcoutfixe pcf : pcfs){
                item = new SelectItem(pcf.getLibelle(), pcf.getLibelle());
                items.add(item);
            }
            return items;
        }
        return items;
    }

    /**
     * Guard run first by ajouter, valider, supprimer and the public payment actions. It rejects
     * users without the required profile and rooms with a corridor, each with an exception
     * carrying a message key.
     */
    private void controlerProfilUtilisateur() throws TorvavelException{
        if( !isProfilChambre() ){
            throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
        }
        if (chambre.isAvecCouloir()) {
            throw new TorvavelException("ERREUR_MODIFICATION_CHAMBRE_COURLOIR");
        }
    }
    
    /**
     * Only an occupied room needs a check, against the profile code passed to
     * RequestAnalyser.isProfil; every other room type is allowed.
     */
    public boolean isProfilChambre(){
        if( chaType == Type.OCCUPEE ){
            return RequestAnalyser.isProfil(524288L);
        }
        return true;
    }
    
    public void initDataModel(){
        model.reinitDataCoutFixe();
    }

    /**
     * Writes the view values into the selected cost and merges it. For a package cost, the day
     * credit is replaced by the template's credit and the days already used are carried over.
     * Afterwards the selection ends, both grids reload and the overlays are removed.
     */
    public void valider(ValueChangeEvent event){
        
        view.resetMessage();
        
        try{
            
            controlerProfilUtilisateur();
            
            if( coutfixe != null ){
                
                // Captured before setDate1 overwrites it; a cost with a null date1 throws here,
                // which the catch block reports.
                Date oldDateCf = new Date(coutfixe.getDate1().getTime());
                
                Integer remise = (Integer) view.getRemise().getValue();
                Double tva = (Double) view.getTva().getValue();
                Double cout = (Double) view.getCout().getValue();
                Integer frequence = (Integer) view.getFrequence().getValue();
                Date date1 = (Date) view.getDate1().getValue();
                String libelle = (String) view.getLibelle().getValue();
                Integer idfamille = Integer.parseInt( (String) view.getFamille().getValue() );
                Famille famille = familleService.getFamilleParId(idfamille);
                
                coutfixe.setRemise(remise);
                coutfixe.setTva(tva);
                coutfixe.setCout(cout);
                coutfixe.setFrequence(frequence);
                coutfixe.setDate1(new Timestamp(date1.getTime()));
                coutfixe.setLibelle(libelle);
                coutfixe.setFamille(famille);
                
                if( coutfixe.getFrequence().equals(Coutfixe.FREQUENCE_FORFAIT) ){
                    // The package end date follows the start date only when that date was changed.
                    if( oldDateCf!=null && !oldDateCf.equals(date1) ){
                        coutfixe.setDatefin(new Timestamp(date1.getTime()));
                    }
                    Parcoutfixe pcf = coutfixeService.getParcoutfixeParLibelle(chambre.getEtablissement().getCompteur(), libelle);
                    int creditJours = coutfixe.getNbjours();
                    int soldeJours = coutfixe.getSoldejours();
                    // Example: credit 30 with balance 20 means 10 days used; a template of 14 days
                    // gives a balance of 4, and a template of 7 days gives max(0, -3) = 0.
                    int diff = creditJours - soldeJours;
                    int soldeJoursMaj = Math.max(0, pcf.getNbjours()-diff);
                    coutfixe.setNbjours(pcf.getNbjours());
                    coutfixe.setForfaitjour(pcf.getForfaitjour());
                    coutfixe.setSoldejours(soldeJoursMaj);
                }
                
                coutfixeService.mergeCoutfixe(coutfixe);
                // Clearing the id ends selection mode, so isSelection is false and the add button
                // is shown again.
                coutfixe.setCompteur(null);

                // Uses the list that is still cached, before the reset below, to clear every
                // selected flag.
                List<CoutfixeIHM> lcfIhm = getDataGrid();
                for( CoutfixeIHM cfIhm : lcfIhm ){
                    cfIhm.setSelected(false);
                }
                model.reinitDataCoutFixe();
                view.getGrid().dataBind();
                
                model.reinitDataCaisse();
                view.getGridCaisse().dataBind();
                AbstractViewGrid.rafraichir(view.getGridCaisse());
                
                iniDate1();
                desactiverVoile();
            }
                
        }catch(Exception ex){
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }        
    }
    
    @Override
    public List getDataGrid(){
        if( chambre!=null ){
            return model.getDataGridCoutFixe(coutfixeService, chambre.getAbonnes(), msg);
        }else{
            return new ArrayList();
        }
    }

    /**
     * Payments exist only for a stored, selected cost; otherwise a new empty list is returned on
     * each call. ajouterCaisse and validerCaisse work on the returned list, so their rows only
     * show when the model returns its cached list.
     */
    public List getDataGridCaisse(){
        if( coutfixe != null && coutfixe.getCompteur() != null ){
            return model.getDataGridCaisse(coutfixe, caisseService, msg);
        }else{
            return new ArrayList();
        }
    }
    
    @Override
    public AbstractViewGrid getView(){
        return view;
    }
    
    /**
     * Adds an unsaved payment row at the top of the payment grid for the selected cost, filled
     * with the user's name, the payment mode label and the not-validated icon. validerCaisse or
     * rowValueChangeListener stores it later.
     */
    public void ajouterCaisse(ValueChangeEvent event){
        
        view.resetMessage();

        try{
            
            controlerProfilUtilisateur();

            if( coutfixe!= null && coutfixe.getCompteur() != null ){

                String user = RequestAnalyser.getUserLogin().getNom();
                Caisse caisse = new Caisse(coutfixe, chambre, user);
                CaisseIHM caisseIHM = new CaisseIHM(caisse);

                // Turns the payment's mode id into its display label through the full mode list.
                String modepaiement = ListSelectItemsUtil.getCaisseModePaiementTotale(msg).getIdValues().get(caisse.getModepaiement());
                caisseIHM.setModepaiement(modepaiement);
                caisseIHM.setValider( AbstractViewGrid.getIconeLigneNonValider(msg) );

                getDataGridCaisse().add(0, caisseIHM);

                view.getGridCaisse().dataBind();
            }
        }catch(Exception ex){
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }
    }
    
    /**
     * Deletes each selected payment row that has been stored; rows with a null compteur have never
     * been saved and are skipped. The payment cache reloads even after an error.
     */
    public void supprimerCaisse(ValueChangeEvent event){
        try{
            view.resetMessage();
            controlerProfilUtilisateur();
            List<RowItem> selectedRows = view.getGridCaisse().getSelectedRows();
            for( RowItem r : selectedRows ){
                CaisseIHM caisseIhm = (CaisseIHM) GridView.getDataRow(r);
                Caisse caisse = caisseIhm.getCaisse();
                if( caisse.getCompteur() != null ){
                    supprimerCaisse(caisse);
                }
            }
            
        }catch(Exception ex){
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }
        model.reinitDataCaisse();
        view.getGridCaisse().dataBind();        
    }
    
    private void supprimerCaisse(Caisse caisse){
        caisseService.supprimerCaisse(caisse);
    }
    
    private void modfierCaisse(Caisse caisse){
        
    }
    
    /**
     * Stores one unsaved payment row. It converts the displayed mode label back to its id, saves
     * the payment, and adds it to the cost's acomptes.
     */
    private void ajouterCaisse(CaisseIHM caisseihm){
        
        Caisse caisse = caisseihm.getCaisse();
        
        DataComboGrid dcgModePaiement = ListSelectItemsUtil.getCaisseModePaiement(msg);
        Integer modepaiement = (Integer) dcgModePaiement.getIdOfSelectedValue(caisseihm.getModepaiement());
        caisse.setModepaiement(modepaiement);
        
        caisseService.ajouterCaisse(caisse);
        
        caisseihm.setCaisse(caisse);
        
        coutfixe.getAcomptes().add( caisse );
        
        // Valable que pour les coutfixes caution
        if( coutfixe.getFrequence().equals(Coutfixe.FREQUENCE_CAUTION) ){
            // A deposit (caution) cost becomes exclusive on its first payment and is merged right
            // away, so the cost grid is reloaded to show the new frequency.
            coutfixe.setFrequence(Coutfixe.FREQUENCE_EXCLUSIVE);
            coutfixeService.mergeCoutfixe(coutfixe);
            model.reinitDataCoutFixe();
            view.getGrid().dataBind();
            view.refreshGrid();
        }
    }
    
    /**
     * Stores every payment row whose compteur is null, then resets the payment cache so the grid
     * reloads stored data. After the first stored row turns a deposit cost exclusive, later rows
     * no longer match the caution check.
     */
    public void validerCaisse(ValueChangeEvent event){
        
        view.resetMessage();

        try{
            
            controlerProfilUtilisateur();

            List<CaisseIHM> lcaisseIhm = getDataGridCaisse();
            
            for(CaisseIHM caisseIhm : lcaisseIhm){
                if( caisseIhm.getCompteur() == null ){
                    ajouterCaisse(caisseIhm);
                }
            }

            model.reinitDataCaisse();
            view.getGridCaisse().dataBind();

        }catch(Exception e){
            ExceptionHandler.gestionExceptionGrid(e, view, msg);
        }
    }

    /**
     * Handles an edit in a payment row. processUpdates first applies the submitted cell values to
     * the row objects, then the row at the event's index is read. A stored row is updated and
     * replaced by the returned instance. An unsaved row is added through the service and marked
     * validated; unlike the private ajouterCaisse, it is not added to acomptes and does not change
     * a deposit's frequency.
     */
    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
        
        try{

            view.getGridCaisse().processUpdates(FacesContext.getCurrentInstance());

            RowItem item = (RowItem) view.getGridCaisse().getRows().get(e.getRow());
            CaisseIHM caisseIhm = (CaisseIHM) GridView.getDataRow(item);

            DataComboGrid dcgModePaiement = ListSelectItemsUtil.getCaisseModePaiement(msg);
            Caisse caisse = caisseIhm.getCaisse();

            Integer modepaiement = (Integer) dcgModePaiement.getIdOfSelectedValue(caisseIhm.getModepaiement());
            caisse.setModepaiement(modepaiement);

            if( caisseIhm.getCompteur() != null ){
                caisse = caisseService.modifierCaisse(caisse);
                caisseIhm.setCaisse(caisse);
                view.getGridCaisse().dataBind();
            }else{
                caisseService.ajouterCaisse(caisse);
                caisseIhm.setValider( AbstractViewGrid.getIconeLigneValider(msg) );
                view.getGridCaisse().dataBind();
                AbstractViewGrid.rafraichir(view.getGridCaisse());
            }            

        }catch(Exception ex){
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }
    }
    
    public List<SelectItem> getModePaiementItems() {
        return ListSelectItemsUtil.getCaisseModePaiement(msg).selectItems;
    }
    
    /**
     * Warning text shown in the delete confirmation window; set by supprimerAvecControle.
     */
    private String msgAvertissementSuppCoutFixe = "";

    /**
     * For a TV or wifi cost whose package is partly used, fills the warning with the balance and
     * credit (for example 12 of 30) and opens the confirmation window instead of deleting. Every
     * other cost is deleted at once.
     */
    public void supprimerAvecControle(ValueChangeEvent event){
        if( coutfixe != null && ( coutfixe.getFamille().isCategorieTv() || coutfixe.getFamille().isCategorieWifi() ) ){
            boolean isForfaitConsomme = ( coutfixe.getSoldejours().intValue() != coutfixe.getNbjours() );    
            if( isForfaitConsomme ){
                String avertissement = (String) msg.get("INFO_MSG_COUT_FIXE_SUPPRESSION_FORFAIT_CONSOMME");
                avertissement = MessageFormatTorvavel.format(avertissement, new Object[]{coutfixe.getSoldejours(),coutfixe.getNbjours()});
                this.msgAvertissementSuppCoutFixe = avertissement;
                AbstractViewGrid.ouvrirFenetre( view.getConfsuppression(), true );
            }else{
                supprimer();
            }
        }else{
            supprimer();
        }
    }
    
    @Override
    public void supprimer() {
        
        view.resetMessage();
        
        try{
            
            controlerProfilUtilisateur();
        
            if( coutfixe != null ){
                List<Caisse> lc = caisseService.getCaisseParIdCoutfixeEtMode1(coutfixe.getCompteur(), Caisse.MODE_VALIDER);
                for( Caisse c : lc ){
                    supprimerCaisse(c);
                }
                coutfixeService.deleteCoutfixe(coutfixe);
                coutfixe.setCompteur(null);
            }
            
            model.reinitDataCaisse();
            view.getGridCaisse().dataBind();
            
            model.reinitDataCoutFixe();
            view.getGrid().dataBind();
            
            iniDate1();
            desactiverVoile();

        }catch(Exception ex){
            ExceptionHandler.gestionExceptionGrid(ex, view, msg);
        }
    }

    /**
     * Leaves selection mode without saving: clears the id and the row flags, resets the date and
     * reloads both grids. There is no profile check, and the working cost must not be null.
     */
    public void annulerCoutFixe(ValueChangeEvent event){
        coutfixe.setCompteur(null);
        List<CoutfixeIHM> lcfIhm = getDataGrid();
        for( CoutfixeIHM cfIhm : lcfIhm ){
            cfIhm.setSelected(false);
        }
        iniDate1();

        model.reinitDataCoutFixe();
        view.getGrid().dataBind();
        
        model.reinitDataCaisse();
        view.getGridCaisse().dataBind();
        
        desactiverVoile();
    }

    /**
     * Puts the current time in the date component and stores the component's value in lastDate1 as
     * the untouched reference for ajouter. Any exception here is ignored.
     */
    private void iniDate1(){
        try{
            this.date1 = new Date();
            view.getDate1().setValue(date1);
            this.lastDate1 = (Date) view.getDate1().getValue();
            AbstractViewGrid.rafraichir(view.getDate1());
        }catch(Exception e){}
    }
    
    @Override
    public Model getModel() {
        return model;
    }
    
    public ICoutfixeService getCoutfixeService() {
        return coutfixeService;
    }

    public void setCoutfixeService(ICoutfixeService coutfixeService) {
        this.coutfixeService = coutfixeService;
    }

    public Chambre getChambre() {
        return chambre;
    }

    public void setChambre(Chambre chambre) {
        this.chambre = chambre;
    }

    public Coutfixe getCoutfixe() {
        return coutfixe;
    }

    public void setCoutfixe(Coutfixe coutfixe) {
        this.coutfixe = coutfixe;
    }
    
    public IFamilleService getFamilleService() {
        return familleService;
    }

    public void setFamilleService(IFamilleService familleService) {
        this.familleService = familleService;
    }
    
    /**
     * Builds button HTML whose links call cocher with an action name: add when nothing is
     * selected, delete when a cost is selected. The result is also stored in boutonsCoutFixe.
     */
    public String getBoutonsCoutFixe2() {
        
        StringBuilder btn = new StringBuilder();

        if(!isSelection()){
            btn.append("<div class=\"buttonwrapper\">");
            btn.append("<a href=\"#\" onclick=\"cocher('ajouterCoutFixe');\" onmousedown=\"this.className = 'btnDynActive add2BoutonActive';\" onmouseout=\"this.className = 'btnDyn add2Bouton';\" onmouseover=\"this.className = 'btnDynHover add2BoutonHover';\" onmouseup=\"this.className = 'btnDynHover add2BoutonHover';\" class=\"btnDyn add2Bouton\">"); 
            btn.append("<span style=\"display:block\">");
            btn.append(msg.get("LIBELLE_BOUTON_AJOUTER"));
            btn.append("</span>");
            btn.append("</a>");
            btn.append("</div>");
        }else{
            btn.append("<div class=\"buttonwrapper\">");
            btn.append("<a href=\"#\" onclick=\"cocher('supprimerCoutFixeCaisse');\"" );
            btn.append(" onmousedown=\"this.className = 'btnDynActive delete2BoutonActive';\" onmouseout=\"this.className = 'btnDyn delete2Bouton';\" onmouseover=\"this.className = 'btnDynHover delete2BoutonHover';\" onmouseup=\"this.className = 'btnDynHover delete2BoutonHover';\" style=\"margin-left:10px;\" class=\"btnDyn delete2Bouton\">");
            btn.append("<span style=\"display:block\">");
            btn.append(msg.get("LIBELLE_BOUTON_SUPPRIMER"));
            btn.append("</span>");
            btn.append("</a>");
            btn.append("</div>");
        }        
        boutonsCoutFixe = btn.toString();
        return boutonsCoutFixe;
    }
    
    /**
     * Builds a table of button cells that call cocher: add alone when nothing is selected,
     * otherwise validate, delete and cancel separated by 10px spacer cells. The labels come from
     * the bundle.
     */
    public String getBoutonsCoutFixe() {
        
        StringBuilder btn = new StringBuilder();

        if(!isSelection()){
            btn.append("<table border=\"0\" >")
               .append("<tr>")
               .append("<td valign=\"middle\" align=\"center\"")
               .append(" onclick=\"cocher('ajouterCoutFixe');\"")
               .append("class=\"ajouterBouton\"")
               .append(" onmouseover=\"this.className='ajouterBoutonHover'\"")
               .append(" onmouseout=\"this.className='ajouterBouton'\"")
               .append(" onmousedown=\"this.className='ajouterBoutonActive'\"")
               .append(" onmouseup=\"this.className='ajouterBoutonHover'\">&nbsp;&nbsp;") 
               .append(msg.get("LIBELLE_BOUTON_AJOUTER"))
               .append("</td>")
               .append("</tr>")
               .append("</table>");
        }else{
            btn.append("<table border=\"0\" >")
               .append("<tr>")
               .append("<td valign=\"middle\" align=\"center\"")
               .append(" onclick=\"cocher('validerCoutFixe');\"")
               .append(" class=\"validerBouton\"")
               .append(" onmouseover=\"this.className='validerBoutonHover'\"")
               .append(" onmouseout=\"this.className='validerBouton'\"")
               .append(" onmousedown=\"this.className='validerBoutonActive'\"")
               .append(" onmouseup=\"this.className='validerBoutonHover'\">&nbsp;&nbsp;") 
               .append(msg.get("LIBELLE_BOUTON_VALIDER"))
               .append("</td>")
               .append("<td style=\"width:10px\"></td>")
               .append("<td valign=\"middle\" align=\"right\"")
               .append(" onclick=\"cocher('supprimerCoutFixe');\"")
               .append(" class=\"supprimerBouton\"")
               .append(" onmouseover=\"this.className='supprimerBoutonHover'\"")
               .append(" onmouseout=\"this.className='supprimerBouton'\"")
               .append(" onmousedown=\"this.className='supprimerBoutonActive'\"")
               .append(" onmouseup=\"this.className='supprimerBoutonHover'\">")
               .append(msg.get("LIBELLE_BOUTON_SUPPRIMER"))
               .append("&nbsp;</td>")
               .append("<td style=\"width:10px\"></td>")
               .append("<td valign=\"middle\" align=\"center\"")
               .append(" onclick=\"cocher('annulerCoutFixe');\"")
               .append(" class=\"annulerBouton\"")
               .append(" onmouseover=\"this.className='annulerBoutonHover'\"")
               .append(" onmouseout=\"this.className='annulerBouton'\"")
               .append(" onmousedown=\"this.className='annulerBoutonActive'\"")
               .append(" onmouseup=\"this.className='annulerBoutonHover'\">&nbsp;")
               .append(msg.get("LIBELLE_BOUTON_ANNULER"))
               .append("</td>")
               .append("</tr>")
               .append("</table>");
        }        
        boutonsCoutFixe = btn.toString();
        return boutonsCoutFixe;
    }    
    
    public void setBoutonsCoutFixe(String boutonsCoutFixe) {
        this.boutonsCoutFixe = boutonsCoutFixe;
    }
    
    /**
     * Shows the payment buttons only in selection mode and hides them with display:none otherwise.
     */
    public String getDisplayBoutonsCaisse() {
        if(isSelection()){
            displayBoutonsCaisse = "";
        }else{
            displayBoutonsCaisse = "display:none";
        }
        return displayBoutonsCaisse;
    }

    public void setDisplayBoutonsCaisse(String displayBoutonsCaisse) {
        this.displayBoutonsCaisse = displayBoutonsCaisse;
    }
    
    /**
     * True exactly when the working cost is stored (non-null compteur); also updates the cached
     * selection field.
     */
    public boolean isSelection() {
        if(coutfixe != null && coutfixe.getCompteur() != null ){
            selection = true;
        }else{
            selection = false;
        }
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
    
    /**
     * In selection mode, returns the selected cost's date. Otherwise returns the current time and
     * records it in lastDate1 when that is still null. It reads the cached selection field, so
     * isSelection must have run earlier in the same render.
     */
    public Date getDate1() {
        if( coutfixe!= null && coutfixe.getDate1() != null && selection == true ){
            date1 = new Date( coutfixe.getDate1().getTime() );
        }else{
            date1 = new Date();
            if( lastDate1 == null ){
                lastDate1 = date1;
            }
        }
        return date1;
    }

    public void setDate1(Date date1) {
        this.date1 = date1;
    }

    public ICaisseService getCaisseService() {
        return caisseService;
    }

    public void setCaisseService(ICaisseService caisseService) {
        this.caisseService = caisseService;
    }

    public String getMsgAvertissementSuppCoutFixe() {
        return msgAvertissementSuppCoutFixe;
    }

    public void setMsgAvertissementSuppCoutFixe(String msgAvertissementSuppCoutFixe) {
        this.msgAvertissementSuppCoutFixe = msgAvertissementSuppCoutFixe;
    }
}
