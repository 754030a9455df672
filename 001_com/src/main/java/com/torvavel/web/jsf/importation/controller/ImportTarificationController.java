package com.torvavel.web.jsf.importation.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargcourtImportationService;
import com.torvavel.vtp.metier.service.IMargintImportationService;
import com.torvavel.vtp.metier.service.IMargnatImportationService;
import com.torvavel.vtp.metier.service.IMargspecImportationService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ITarifIntImportService;
import com.torvavel.vtp.metier.service.ITarifNatImportService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.vtp.metier.service.IZABPQImportService;
import com.torvavel.web.importation.tarif.ImportationFactory;
import com.torvavel.web.importation.tarif.ZABPQImportation;
import com.torvavel.web.jsf.controller.JournalController;
import com.torvavel.web.jsf.controller.contrat.Controller;
import com.torvavel.web.jsf.importation.model.ImportTarificationModel;
import com.torvavel.web.jsf.importation.view.ImportTarificationView;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.JournalUtilWeb;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.contrat.View;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;

/**
 * Controller de l'importation des tarifications
 */
public class ImportTarificationController implements Controller
{
    private ImportTarificationModel model;
    private ImportTarificationView view;
    private JsfResourceBundle msg;
    
    // Services d'importations
    private IMargintImportationService serviceImportMargint;
    private IMargnatImportationService serviceImportMargnat;
    private IMargcourtImportationService serviceImportMargcourt;
    private IMargspecImportationService serviceImportMargspec;
    private ITarifNatImportService serviceImportTarifNat;
    private ITarifIntImportService serviceImportTarifInt;
    private IZABPQImportService serviceImportZABPQ;
    
    // Service de Parsite
    private IParsiteService serviceParsite;
    
    private IOperateursService serviceOperateur;
    
    // Service de tarif
    private ITarifService serviceTarif;
    
    /**
     * Refreshed after every import attempt, whether it succeeded or failed.
     */
    private JournalController journalBean;
    
    // Valeur de la table de tarification sélectionnée
    private String tableValue;
    
    /**
     * Constructeur
     */
    public ImportTarificationController()
    {
    	// Needs a current FacesContext, so the controller can only be built during a JSF request.
    	// msg must be set before the model, which receives it.
    	msg = refreshMsg();
        model = new ImportTarificationModel(msg);
        view = new ImportTarificationView();
    }    
    
    public JsfResourceBundle refreshMsg()
    {
        FacesContext fc = FacesContext.getCurrentInstance() ;
        // Re-reads the #{msg} bundle on each call and stores it, so later callers of getMsg see
        // the same bundle.
        msg = (JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc) ;
        return msg;
    }

    @Override
    public Model getModel()
    {
        return model;
    }

    @Override
    public View getView()
    {
        return view;
    }
    
    
    public List<SelectItem> getListeTable()
    {        
        // renvoit la liste des tables dans une SelectItem
        return model.getTablesTarifications();
    }
            
    /**
	 * @return Returns the msg.
	 */
	public JsfResourceBundle getMsg()
	{
		return msg;
	}

	/**
	 * @param msg The msg to set.
	 */
	public void setMsg(JsfResourceBundle msg)
	{
		this.msg = msg;
	}
	/**
     * Déclenchée juste après une validation d'un choix de table
     * 
     * @param e
     */
    public void onChangeTable(ValueChangeEvent e)
    {
    	// Efface le message disant que l'on récupère des informations
    	RequestAnalyser.fermerFenChargementEnCours();
    	
    	// On remplit l'opérateur en fonction du site sélectionné
    	List<SelectItem> operateursItems = getOperateursItems();
        // Each change rebuilds the operator list and preselects its first item, or null when it is
        // empty. The zonets then reload for that operator.
        view.getOperateurs().setDataSource(new ListDataModel(operateursItems));
        
        if ( operateursItems.size() > 0 )
            view.getOperateurs().setValue( operateursItems.get(0).getValue() );
        else
            view.getOperateurs().setValue(null);
    	
        // On recharge la zonet
    	view.getZonets().dataBind();
    }
    
    /**
     * Déclenchée juste après une validation d'un choix de table
     * 
     * @param e
     */
    public void onChangeTable1(ValueChangeEvent e)
    {
    	// Efface le message disant que l'on récupère des informations
    	RequestAnalyser.fermerFenChargementEnCours();
    	
    	// La combo des opérateurs est remplie pour tous les sites
        List<SelectItem> operateursItems = getOperateursItemsPourTousSites();
        // Same as onChangeTable, but operators come from all sites instead of the selected one.
        view.getOperateurs().setDataSource(new ListDataModel(operateursItems));
        
        if ( operateursItems.size() > 0 )
            view.getOperateurs().setValue( operateursItems.get(0).getValue() );
        else
            view.getOperateurs().setValue(null);
    	
        // On recharge la zonet
    	view.getZonets().dataBind();
    }
    
    public void lancerImport(ValueChangeEvent e)
    {                
    	// Value-change listeners run before the update-model phase. The table components are
    	// pushed into the bean here so tableValue holds the new choice before it is parsed.
    	view.getTableSelected().processUpdates(FacesContext.getCurrentInstance());
    	view.getTables().processUpdates(FacesContext.getCurrentInstance());
    	try
    	{
    		// s'il s'agit de la table ZABPQ , on vérifie si un zonet a été spécifié
    		int tValue = Integer.valueOf(tableValue);
    		// Integer.valueOf throws on a null or non-numeric table value, which the Throwable
    		// catch below handles. A zonet value of -1 is the "aucun" entry that getZonetItems
    		// puts first, so ZABPQ imports require a real zonet.
    		if ( tValue == ImportationFactory.TABLE_ZAPBQ_LOCAL && view.getValueOfComboZonet().intValue() == ZABPQImportation.ZONET_AUCUN )
    		{
    			throw new TorvavelException("ERREUR_IMPORT_ZABPQ_ZONET_OBLIGATOIRE");
    		}
    		
    		// écriture du nom de la table sur laquelle l'importation va se faire
			String description = "";
    		// This label mapping, used only for the audit entry, compares string literals. The
    		// dispatch below compares ImportationFactory constants, so both must denote the same
    		// tables. Any other value leaves description empty.
    		if ( tableValue.equals("0") )
    		{
    			description = (String)msg.get("TABLE_MARGUERITE_NAT");
    		}
    		else if ( tableValue.equals("1") )
    		{
    			description = (String)msg.get("TABLE_MARGUERITE_INT");
    		}
    		else if ( tableValue.equals("2") )
    		{
    			description = (String)msg.get("TABLE_TARIF_NAT");
    		}
    		else  if ( tableValue.equals("3") )
    		{
    			description = (String)msg.get("TABLE_TARIF_INT");
    		}
    		else if ( tableValue.equals("4") )
    		{
    			description = (String)msg.get("TABLE_NUM_COURT_MINITEL");
    		}
    		else if ( tableValue.equals("5") )
    		{
    			description = (String)msg.get("TABLE_ZAPBQ_LOCAL");
    		}
    		else if ( tableValue.equals("6") )
    		{
    			description = (String)msg.get("TABLE_NUM_SPEC");
    		}
    		
			// audit
	  		RequestAnalyser.connexionAction(14, "CONNEXION_IMPORT_TARIF", description);
    		
    		// lancer l'importation sur la bonne table
    		// récupération de la valeur dans l'input de la table ZABPQ
    		String valZABPQ = view.getValueOfInputZabpq();
    		
    		// résultat d'importation
    		String resultat = "";
    		
    		// Services get this business-layer bundle, not msg. Their result is translated with
    		// msg afterwards.
    		ResourceBundle msgBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
    		    		
    		// If no constant matches, resultat stays empty before translation.
    		if ( Integer.valueOf(tableValue).intValue() == ImportationFactory.TABLE_MARGUERITE_INT ) 
    		{
    			resultat = serviceImportMargint.importation(msgBundle,view.getValueOfComboOperateur(),view.getValueOfComboSites(),view.getValueOfComboZonet(),view.getSuppression().isSelected());
    		}
    		else if (Integer.valueOf(tableValue).intValue() == ImportationFactory.TABLE_MARGUERITE_NAT)
    		{
    			resultat = serviceImportMargnat.importation(msgBundle,view.getValueOfComboOperateur(),view.getValueOfComboSites(),view.getValueOfComboZonet(),view.getSuppression().isSelected());
    		}
    		else if (Integer.valueOf(tableValue).intValue() == ImportationFactory.TABLE_NUM_COURT_MINITEL)		
    		{
    			// These four tables ignore the zonet combo and always pass -1.
    			resultat = serviceImportMargcourt.importation(msgBundle,view.getValueOfComboOperateur(),view.getValueOfComboSites(),-1,view.getSuppression().isSelected());
    		}
    		else if (Integer.valueOf(tableValue).intValue() == ImportationFactory.TABLE_TARIF_NAT)
    		{
    			resultat = serviceImportTarifNat.importation(msgBundle,view.getValueOfComboOperateur(),view.getValueOfComboSites(),-1,view.getSuppression().isSelected());
    		}
    		else if (Integer.valueOf(tableValue).intValue() == ImportationFactory.TABLE_TARIF_INT)
    		{
    			resultat = serviceImportTarifInt.importation(msgBundle,view.getValueOfComboOperateur(),view.getValueOfComboSites(),-1,view.getSuppression().isSelected());
    		}
    		else if (Integer.valueOf(tableValue).intValue() == ImportationFactory.TABLE_NUM_PRIVE)
    		{
    			resultat = serviceImportMargspec.importation(msgBundle,view.getValueOfComboOperateur(),view.getValueOfComboSites(),-1,view.getSuppression().isSelected());
    		}
    		else if (Integer.valueOf(tableValue).intValue() == ImportationFactory.TABLE_ZAPBQ_LOCAL)    	
    		{
    			// Missing or empty ZABPQ input counts as 0. Non-numeric text throws and reaches
    			// the Throwable catch.
    			if (valZABPQ==null || valZABPQ.equals(""))
    				valZABPQ="0";
    			Integer zabpq=Integer.valueOf(valZABPQ);
    			
    			resultat = serviceImportZABPQ.importation(msgBundle,view.getValueOfComboOperateur(),view.getValueOfComboSites(),view.getValueOfComboZonet(),view.getSuppression().isSelected(),zabpq);
    		}
    		
			resultat = JournalUtilWeb.tradLog(resultat, msg);
    		
    		view.ajouterMessage(resultat, "/resources/images/User24.png");
    		
    	}
    	catch (TorvavelException c) 
		{
    		// A TorvavelException message is a resource key, resolved here with a freshly looked-up
    		// bundle.
    		String messageErreur = (String) refreshMsg().get(c.getMessage());
            view.ajouterMessage(messageErreur, "/resources/images/Exclamation24.png");
		}  
		catch ( Throwable t )
		{
			// Any other failure, including number parsing, is printed and then delegated to the
			// view.
			t.printStackTrace();
			view.gestionException(t);
		}
		// on rafraichit le logue utilisateur
        journalBean.refreshData();
        
    }
    
    /**
     * 
     * Déclenchée juste après une validation d'un choix de site
     * 
     * @param e
     */
    public void onChangeSite(ValueChangeEvent e)
    {
    	// Efface le message disant que l'on récupère des informations
    	RequestAnalyser.fermerFenChargementEnCours();
    	
    	// Pour les tables 0, 1 et 5, la combo opérateur est remplie en fonction du site sélectionné,
    	// sinon elle est remplie pour tous les sites
    	int table = view.getValueOfComboTable();
    	
    	// In lancerImport's label mapping, 0, 1 and 5 are TABLE_MARGUERITE_NAT,
    	// TABLE_MARGUERITE_INT and TABLE_ZAPBQ_LOCAL. Only these filter operators by site.
    	if ( table == 0 || table == 1 || table == 5 )
    	{
    		// On remplit l'opérateur en fonction du site sélectionné
    		List<SelectItem> operateursItems = getOperateursItems();
            view.getOperateurs().setDataSource(new ListDataModel(operateursItems));
            
            if ( operateursItems.size() > 0 )
                view.getOperateurs().setValue( operateursItems.get(0).getValue() );
            else
                view.getOperateurs().setValue(null);
    	}
    	else
    	{
            List<SelectItem> operateursItems = this.getOperateursItemsPourTousSites();
            view.getOperateurs().setDataSource(new ListDataModel(operateursItems));
            
            if ( operateursItems.size() > 0 )
                view.getOperateurs().setValue( operateursItems.get(0).getValue() );
            else
                view.getOperateurs().setValue(null);
    	}
    	
    	// On recharge la zonet
    	view.getZonets().dataBind();
    }
    
    /**
     * Déclenchée juste après une validation d'un choix d'opérateur
     */
    public void onChangeOperateur(ValueChangeEvent e)
    {
    	// Efface le message disant que l'on récupère des informations
    	RequestAnalyser.fermerFenChargementEnCours();
    	
    	// On recharge la zonet
    	view.getZonets().dataBind();
    }    
    
    /**
     * Déclenchée juste après une validation d'un choix de zonet
     */
    public void onChangeZonet(ValueChangeEvent e)
    {
    	
    }
    
    /**
     * Liste des Item de type Sites
     */
    public List<SelectItem> getSitesItems()
    {
        return model.getSitesItems(serviceParsite);
    }

    
      /**
     * Liste des Item de type Operateurs
     */
    public List<SelectItem> getOperateursItems()
    {
        // Operators depend on the site currently selected in the view.
        return model.getOperateursItems(serviceOperateur, view.getValueOfComboSites());
    }
    
    /**
	 * @return Returns the serviceParsite.
	 */
	public IParsiteService getServiceParsite()
	{
		return serviceParsite;
	}

	/**
	 * @param serviceParsite The serviceParsite to set.
	 */
	public void setServiceParsite(IParsiteService serviceParsite)
	{
		this.serviceParsite = serviceParsite;
	}

	/**
	 * @return Returns the serviceOperateur.
	 */
	public IOperateursService getServiceOperateur()
	{
		return serviceOperateur;
	}

	/**
	 * @param serviceOperateur The serviceOperateur to set.
	 */
	public void setServiceOperateur(IOperateursService serviceOperateur)
	{
		this.serviceOperateur = serviceOperateur;
	}
	
    public List<SelectItem> getZonetItems()
    {
    	List<SelectItem> l = null;
    	
    	// Only table 1 uses international tariffs. Every other value, including none selected,
    	// uses national ones.
    	int table = view.getValueOfComboTable();
    	
    	
    	// Si c'est une table internationale 
    	if ( table == 1 )
		{
    		l  = ListSelectItemsUtil.getComboTarifInternational(serviceTarif, view.getValueOfComboOperateur()).getSelectItemsId();
		}
		else // table nationale ou autre
		{
	        // récupération de la liste des zonets selon l'opérateur choisi
    		l = ListSelectItemsUtil.getComboTarifNational(serviceTarif, view.getValueOfComboOperateur()).getSelectItemsId();
		}
    	
    	// A null list becomes empty so the "aucun" entry can still be inserted.
    	if (l == null)
    	{
    		l = new ArrayList<SelectItem>();
    	}

	    // on rajoute en début de liste un SelectItem "aucun"
	    SelectItem aucun = new SelectItem("-1", (String) refreshMsg().get("LABEL_AUCUN"));
		// "aucun" goes first with value "-1", the value lancerImport treats as no zonet.
		l.add(0, aucun);
	    
        return l;
    }

	/**
	 * @return Returns the serviceTarif.
	 */
	public ITarifService getServiceTarif()
	{
		return serviceTarif;
	}

	/**
	 * @param serviceTarif The serviceTarif to set.
	 */
	public void setServiceTarif(ITarifService serviceTarif)
	{
		this.serviceTarif = serviceTarif;
	}
	
	/**
     * Liste des Item de type Operateurs pour tous les sites
     */
    public List<SelectItem> getOperateursItemsPourTousSites()
    {
        return ListSelectItemsUtil.getOperateursItemsPourTousSites(serviceOperateur);
    }
	/**
	 * Rafraichissement SmartRefresh
	 */
	public boolean getPrepared()
    {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// Registers the messages panel for SmartRefresh on every call and always returns false, so
		// a page binding triggers only the registration.
		srm.addSmartRefreshId(((ImportTarificationView)this.getView()).getMessagesPanel().getClientId(FacesContext.getCurrentInstance()));
        
        return false;
    }
	
	/**
	 * @return Returns the tableValue.
	 */
	public String getTableValue()
	{
		return tableValue;
	}

	/**
	 * @param tableValue The tableValue to set.
	 */
	public void setTableValue(String tableValue)
	{
		// Filled during processUpdates in lancerImport, which parses it as an int.
		this.tableValue = tableValue;
	}

	public IMargintImportationService getServiceImportMargint()
	{
		return serviceImportMargint;
	}

	public void setServiceImportMargint(
			IMargintImportationService serviceImportMargint)
	{
		this.serviceImportMargint = serviceImportMargint;
	}

	public IMargnatImportationService getServiceImportMargnat()
	{
		return serviceImportMargnat;
	}

	public void setServiceImportMargnat(
			IMargnatImportationService serviceImportMargnat)
	{
		this.serviceImportMargnat = serviceImportMargnat;
	}

	public IMargcourtImportationService getServiceImportMargcourt()
	{
		return serviceImportMargcourt;
	}

	public void setServiceImportMargcourt(
			IMargcourtImportationService serviceImportMargcourt)
	{
		this.serviceImportMargcourt = serviceImportMargcourt;
	}

	public ITarifNatImportService getServiceImportTarifNat()
	{
		return serviceImportTarifNat;
	}

	public void setServiceImportTarifNat(
			ITarifNatImportService serviceImportTarifNat)
	{
		this.serviceImportTarifNat = serviceImportTarifNat;
	}

	public ITarifIntImportService getServiceImportTarifInt()
	{
		return serviceImportTarifInt;
	}

	public void setServiceImportTarifInt(
			ITarifIntImportService serviceImportTarifInt)
	{
		this.serviceImportTarifInt = serviceImportTarifInt;
	}

	public IZABPQImportService getServiceImportZABPQ()
	{
		return serviceImportZABPQ;
	}

	public void setServiceImportZABPQ(IZABPQImportService serviceImportZABPQ)
	{
		this.serviceImportZABPQ = serviceImportZABPQ;
	}

	public JournalController getJournalBean()
	{
		return journalBean;
	}
	
	public void setJournalBean(JournalController journalBean)
	{
		this.journalBean = journalBean;
	}

	public IMargspecImportationService getServiceImportMargspec()
	{
		return serviceImportMargspec;
	}

	public void setServiceImportMargspec(IMargspecImportationService serviceImportMargspec)
	{
		this.serviceImportMargspec = serviceImportMargspec;
	}
	
	

}
