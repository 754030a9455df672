/*
 * Backs a JSF grid of Exabonnes subscriber rows, filtered by the level selection held in idNiv.
 * getDataGrid asks the model for rows, resetting the model first when initDataGrid is set. A
 * "domaine:<id>" selection loads rows without a level and keeps only those whose idniv1 is a key
 * of one of the domain's Niveau1 levels. Delete and modify act on the grid's selected rows:
 * deletion goes through the service and then rebinds the grid, while modification fills the
 * ModifierAbonnesExController bean and opens its window. The two rights checks read the logged-in
 * user's profile.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Exabonnes;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IAbonnesExService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.AbonnesExModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AbonnesExView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class AbonnesExController extends AbstractControllerGrid {

    /**
     * Created in the constructor; the same model instance serves every grid read and refresh.
     */
    private AbonnesExModel model;

    private AbonnesExView view;

    private String idNiv="racine"; // racine, domaine:<id> ou id de niveau
    private boolean initCombosNiveaux=false;

    /**
     * Service beans and the search criteria are injected through setters and stay null until set.
     */
    private IAbonnesExService serviceAbonnesEx;

    private INiveauxService serviceNiveaux;

    private RechercheAbonnes recherche;

    private ModifierAbonnesExController modifierAbonnesExBean;

    public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * Starts true, so the first getDataGrid call resets the model; after that only
	 * setInitDataGrid(true) makes it reset again.
	 */
	private boolean initDataGrid=true;

	public boolean isInitDataGrid() {
		return initDataGrid;
	}

	public void setInitDataGrid(boolean initDataGrid) {
		this.initDataGrid = initDataGrid;
	}

	public  AbonnesExController() {
        this.view=new AbonnesExView();
        this.model=new AbonnesExModel();
    }

	public String getIdNiv() {
		return idNiv;
	}

	public void setIdNiv(String idNiv) {
		this.idNiv = idNiv;
	}

	public  void ajouter(){}

    @SuppressWarnings("unchecked")
	public  List<Object> getDataGrid(){
    	// Drops the view's grid reference on every read; refreshData rebinds only when the view
    	// holds a grid again.
    	view.setGrid(null);
    	if(initDataGrid){
			model.initDataGrid();
			initDataGrid=false;
    	}

        // Controle des abonnes d'un domaine
        if(idNiv!=null && idNiv.startsWith("domaine:")){
	        // replaceAll strips every "domaine:" prefix, so "domaine:12" gives 12; a non-numeric
	        // rest makes Integer.valueOf throw NumberFormatException.
	        String idDomaine=idNiv.replaceAll("domaine:","");
	        Set<Niveau1> l=this.serviceNiveaux.getNiveau1ParDomaine(Integer.valueOf(idDomaine));
	        List<String> idsNiv1=new ArrayList<String>();
	        for(Niveau1 n: l){
	        	idsNiv1.add(n.getCle());
	        }

			// Passes null instead of idNiv; the domain restriction is applied in memory by the
			// loop below.
			List listeAbonnes= model.getDataGrid(this.serviceAbonnesEx, null, this.recherche);

	        // Removal goes through the iterator, so the list returned by the model must be
	        // modifiable. With level keys {"A","B"} and rows whose idniv1 is "A" and "C", only the
	        // "A" row stays.
	        for(Iterator i=listeAbonnes.iterator();i.hasNext();){
	        	Exabonnes a=(Exabonnes)i.next();
	        	if(!idsNiv1.contains(a.getIdniv1())){
	        		i.remove();
	        	}
	        }
	        return listeAbonnes;
        }

        // A null idNiv skips both branches above and reaches the model call with a null level.
        if("racine".equals(idNiv)){
        	return new ArrayList<Object>();
        }
        else{
        	return model.getDataGrid(this.serviceAbonnesEx, idNiv, this.recherche);
        }
    }

    public AbstractViewGrid getView() {
        return view;
    }

    public  void rowValueChangeListener(RowValueChangeEvent e){

    }

    public  void supprimer(){
        view.resetMessage();
        // Each selected row is deleted with its own service call before one refresh.
        List<RowItem> rs=this.view.getGrid().getSelectedRows();

        for(Iterator<RowItem> i=rs.iterator();i.hasNext();){
    		RowItem r=i.next();
    		Exabonnes a=(Exabonnes)GridView.getDataRow(r);
    		this.serviceAbonnesEx.supprimerAbonnesEx(a);
        }
        this.refreshData();
    }

    public void refreshData(){
        model.initDataGrid();
        if(this.view.getGrid()!=null){
        	this.view.getGrid().dataBind();
        }
    }

    public Model getModel() {
        return model;
    }

    /**
     * Calls getDataGrid again, which repeats the query and the domain filtering, and clears the
     * view's grid reference.
     */
    public int getTailleDataGrid(){
    	int res=0;
    	List<Object> l=this.getDataGrid();
    	if(l!=null){
    		res=l.size();
    	}
    	return res;
    }

	public boolean isInitCombosNiveaux() {
		return initCombosNiveaux;
	}

	public void setInitCombosNiveaux(boolean initCombosNiveaux) {
		this.initCombosNiveaux = initCombosNiveaux;
	}

	/**
	 * A null user gets false. An installer profile always gets true; otherwise the result is
	 * AlgoUtil.xor applied to the profile function and 256L.
	 */
	public boolean getDroitModification(){
		Motpasse user=RequestAnalyser.getUserLogin();
		if(user!=null && user.getProfil().isProfilInstallateur()){
			return true;
		}
		else if(user!=null && AlgoUtil.xor(user.getProfil().getFonction(),256L)){
			return true;
		}
		return false;
	}
	
	public boolean getDroitFiltreEtAttribut(){
		Motpasse user=RequestAnalyser.getUserLogin();
		if(user!=null && user.getProfil().isProfilInstallateur()){
			return true;
		}
		else if(user!=null && AlgoUtil.xor(user.getProfil().getFonction(),512L)){
			return true;
		}
		return false;
	} 
	
	 public  void deplacerAbonnes(ValueChangeEvent e){
	        FacesContext fc = FacesContext.getCurrentInstance();
	        // The move controller is read from the session map under "deplacerAbonnesExBean" and
	        // gets the event unchanged.
	        DeplacerAbonnesExController deplacerAbonnesExBean = (DeplacerAbonnesExController) fc.getExternalContext().
	                    getSessionMap().get("deplacerAbonnesExBean");
	          deplacerAbonnesExBean.ouvrirFenetre(e);
	    }

	public IAbonnesExService getServiceAbonnesEx() {
		return serviceAbonnesEx;
	}

	public void setServiceAbonnesEx(IAbonnesExService serviceAbonnesEx) {
		this.serviceAbonnesEx = serviceAbonnesEx;
	}

	 public void initGrid(){
		 // refreshData resets the model again and rebinds the grid when one is present.
		 this.model.initDataGrid();
		 this.refreshData();
	 }
	 
	 
	 public  void modifierAbonnes(ValueChangeEvent e){
	        try{
		        view.resetMessage();

		        // Modification needs one concrete level id. Null, "racine" and "domaine:"
		        // selections raise the error that ends in the catch below.
		        if(idNiv==null || idNiv.startsWith("domaine:") || idNiv.equals("racine")){
		        	throw new TorvavelException("ERREUR_MODIFIER_ABONNES_SUR_DOMAINE");
		        }

	            modifierAbonnesExBean.setIdniv1(idNiv);

	            List<Exabonnes> abonnesSelectionner=new ArrayList<Exabonnes>();
	            List<RowItem> rs=this.view.getGrid().getSelectedRows();
	            for(RowItem r: rs){
	            	Exabonnes a=(Exabonnes)GridView.getDataRow(r);
	            	abonnesSelectionner.add(a);
	            }

	       	    if(abonnesSelectionner==null || abonnesSelectionner.size()==0){
	       		    throw new TorvavelException("ERREUR_MODIFIER_ABONNES_MIN");
	       	    }


	       	    // The source of acquisition is taken from the first selected row only.
	       	    modifierAbonnesExBean.setSourceacq(abonnesSelectionner.get(0).getSourceacq());
	            modifierAbonnesExBean.setAbonnesSelectionner(abonnesSelectionner);

	           AbstractViewGrid.ouvrirFenetre(modifierAbonnesExBean.getView().getFenetre(),false);
	        }
	        catch(Exception ex){
	            // Every exception, including the two TorvavelException codes above, is passed to
	            // ExceptionHandler with this view instead of being rethrown.
	            ExceptionHandler.gestionExceptionGrid(ex, view,getMsg());
	        }

	    }

	public ModifierAbonnesExController getModifierAbonnesExBean() {
		return modifierAbonnesExBean;
	}

	public void setModifierAbonnesExBean(
			ModifierAbonnesExController modifierAbonnesExBean) {
		this.modifierAbonnesExBean = modifierAbonnesExBean;
	}

	public RechercheAbonnes getRecherche() {
		return recherche;
	}

	public void setRecherche(RechercheAbonnes recherche) {
		this.recherche = recherche;
	}

}
