package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Remiseduree;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IRemiseService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.RemiseDureeModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RemiseDureeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Gestion des remises dus à la durée d'appel sur valeur absolue.
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public class RemiseDureeController extends AbstractControllerGrid {
	/**
	 * Vue de l'écran des remises sur durée 
	 */
	private RemiseDureeView view = new RemiseDureeView();

	/**
	 * Modèle de l'écran des remises sur durée 
	 */
	private RemiseDureeModel model = new RemiseDureeModel();
	
	/**
	 * Service "remise" (ici "remise sur durée").
	 */
	private IRemiseService remiseService;
	
	/**
	 * Services relatifs aux opérateurs (ici seulement la combo des opérateurs).
	 */
	private IOperateursService operateursService;
	
	/**
	 * Gestionnaire des messages client
	 */
	private JsfResourceBundle msg = (JsfResourceBundle) FacesContext.getCurrentInstance().
	    	getExternalContext().getSessionMap().get("msg");  

	/**
	 * Evènement sur le changement de l'opérateur dans la combo de sélection des opérateurs.
	 * Déclenché par la vue partielle. 
	 * Réinitialise la grille et ses données. 
	 * @param event évènement sur le changement d'opérateur.
	 */
	public void onChangeOperateur(ValueChangeEvent event) {
		// Drops the previous operator's rows before the grid is rebound.
		model.setData(null);
		view.getGrid().dataBind();	
	}
	
	/**
	 * Déléguée au Service qui requète en base.<br>
	 * Affiche la liste des opérateurs dans la combo de la vue partielle.
	 * @return la liste des opérateurs.
	 */
	public List <SelectItem> getOperateurItems() {
		return  model.getOperateursItems(operateursService); 
	}
	 
	/**
	 * Liste des pourcentages axés dans la combo déroulante <br>
	 * Destiné à la vue.
	 * @return la liste des pourcentages.
	 */
	public List <SelectItem> getPourcentages() {
		return  ListSelectItemsUtil.pourcentages; 
	}

	/**
	 * Ajoute une remise sur durée et initialise les sélections utilisateurs<br>
	 * par défaut: remise 5% pour l'opérateur sélectionné. 
	 * la valeur de la durée par défaut est nulle et devra être modifiée par l'utilisateur.
	 */
	@Override public void ajouter() {
		view.resetMessage();
		Remiseduree remise = new Remiseduree();
		remise.setRemise(5);
		remise.setOperateur(getIdComboOperateurs());
		// Index 0 puts the new row at the top of the grid.
		getDataGrid().add(0, remise);
		view.getGrid().dataBind();
	} 
	
	/**
	 * Déléguée au Service qui requète en base.
	 * @return la liste des remises sur durée pour l'opérateur choisi.
	 */
	@Override public List getDataGrid() {
		
		// Requête en base
		if (RequestAnalyser.isProvenanceMenu()) {
			// Coming from the menu discards rows held from an earlier visit, so the list is read
			// again for the operator now in the combo.
			model.setData(null);
		}	
		return model.getDataGrid(remiseService, getIdComboOperateurs());		 
	}
	
	/**
	 * Vue de l'écran des remises sur durée 
	 * @return le composant Lorvotor ie la vue partielle.
	 */
	@Override public AbstractViewGrid getView() {
		return view;
	} 	
	
	/**
	 * Gestion d'un changement d'une ligne active.
	 * @param event évènement : changement du rang de la ligne active
	 */
	public void activeCellChangedListener(ActiveCellChangedEvent event) {
		view.resetMessage();
		resetStyle();
	} 
	
	/**
	 * Répand le style propre par défaut à l'ensemble des cellules modifiées.<br>
	 * Utile et obligatoire après la gestion d'une exception sur une cellule modifiée en erreur<br> 
	 */
	private void resetStyle(){
	  	for (Iterator itRow=view.getGrid().getRows().iterator();itRow.hasNext();){
      		RowItem row = (RowItem) itRow.next();					       
      		for (Iterator itCell=row.getCells().iterator();itCell.hasNext();){
      			Cell cell = (Cell) itCell.next();
      			try {
      				// Assumes each cell has at least one child. Cells whose first child is not an
      				// HtmlOutputText are skipped by the empty catch.
      				HtmlOutputText otEdited = (HtmlOutputText) cell.getChildren().get(0);
      				otEdited.setStyle("");
      			 } catch (ClassCastException e)  {
      			 }
      		}
      	}			
	}

	/**
	 * Gestion d'un changement quelconque sur une ligne.
	 * @param event évènement : changement de valeur sur la ligne
	 */
	@Override public void rowValueChangeListener(RowValueChangeEvent event) {
		view.resetMessage();
		resetStyle();
		// Must run before the data row is read, so that the Remiseduree holds the values the user
		// just submitted.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		//On récupère la ligne à partir de la donnée
		RowItem item = (RowItem)view.getGrid().getRows().get(event.getRow());
		Remiseduree remiseDuree = (Remiseduree) GridView.getDataRow(item);
		try {
			// ajouter() leaves duree null, so an added row cannot be saved until a duree is typed
			// in.
			if (remiseDuree.getDuree() == null){
				//TODO message d'erreur approprié
				throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
			}
			List <Remiseduree> lRemiseDuree = getDataGrid();
			for (Remiseduree duree:lRemiseDuree){
				// A row whose compteur is null, such as one just added by ajouter(), is never
				// taken as a duplicate. The edited row is skipped because its compteur matches.
				// Two saved rows with the same duree stop the save.
				if ((duree.getCompteur()!= null) &&(!duree.getCompteur().equals(remiseDuree.getCompteur())) && duree.getDuree().equals(remiseDuree.getDuree())){
					//TODO message d'erreur approprié
					throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
				}
			}			
			remiseService.saveRemiseDuree(remiseDuree);

		}  catch (Exception ex) {
			// Every failure, including one from the save, is shown through the grid's message
			// area.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());			
		} 		
	} 	
	  
	/**
	 * Gestion d'un changement sur une cellule de la ligne active
	 * @param event évènement : changement de valeur de la cellule avec sa position spécifiée.
	 */
	@SuppressWarnings("unchecked")
	public void cellValueChangeListener(CellValueChangeEvent event) {
		view.resetMessage();
		resetStyle();
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		//On récupère la ligne à partir de la donnée
		RowItem item = (RowItem)view.getGrid().getRows().get(event.getPosition().getRow());
		Remiseduree remiseDuree = (Remiseduree) GridView.getDataRow(item);
		try {
			if (remiseDuree.getDuree() == null){
				//TODO message d'erreur approprié
				throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
			}
			List <Remiseduree> lRemiseDuree = getDataGrid();
			for (Remiseduree duree:lRemiseDuree){
				if ((duree.getCompteur()!= null) &&(!duree.getCompteur().equals(remiseDuree.getCompteur())) && duree.getDuree().equals(remiseDuree.getDuree())){
					//TODO message d'erreur approprié
					throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
				}
			}			
			remiseService.saveRemiseDuree(remiseDuree);	
		}  catch (Exception ex) {
			// Whatever the cause, the edited cell is shown in red bold and the exception's
			// message is raised. The style stays until resetStyle() runs at the start of the next
			// grid event.
			Cell cellEdited = view.getGrid().getCell(event.getPosition());	
			HtmlOutputText ot =(HtmlOutputText)cellEdited.getChildren().get(0);
			ot.setStyle("color:red;font-weight:bold;");
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		
			FacesContext fc = FacesContext.getCurrentInstance();
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();  
			// Marks the grid for the partial refresh, so the red cell and the message are sent
			// back to the browser.
			srm.addSmartRefreshId(view.getGrid().getClientId(fc));
		}  
	} 	
	
	/**
	 * A partir de la combo ad hoc, on retourne l'id numérique de l'opérateur sélectionné dans la combo 
	 * @return l'id de l'opérateur
	 */
	public Integer getIdComboOperateurs(){
		// The combo value is a String; a null or non-numeric value makes Integer.parseInt throw
		// NumberFormatException, so every caller needs an operator to be selected.
		return Integer.parseInt((String)view.getOperateurCombo().getValue());
	}

	/**
	 * Supprime les lignes de remise sur durée sélectionnées par l'utilisateur
	 */
	@Override public void supprimer() {
		view.resetMessage();
		List <RowItem> rows = view.getGrid().getSelectedRows();
		List <Remiseduree> remisesASuppr = new ArrayList<Remiseduree>();
		for (RowItem row: rows) {
			Remiseduree remise = (Remiseduree) GridView.getDataRow(row);
			// Each row is deleted on its own. If one delete throws, the rows already deleted stay
			// deleted and the grid list is not updated.
			remiseService.deleteRemiseDuree(remise);
			remisesASuppr.add(remise);
		}
		// Removal relies on Remiseduree equality against the rows held by the model.
		getDataGrid().removeAll(remisesASuppr);
		view.getGrid().dataBind();
	}
	
	/**
	 * Récupère le libellé de la colonne durée en secondes suivi d'une image d'aide.<br>
	 * Ces images servent à afficher l'aide sous forme de tooltip
	 * @return le libellé de la colonne durée suivi de l'image d'aide.
	 */
	public String getLibColDureeSec() {
		String libMaj = (String)msg.get("ID_TIC_dursec");	
		String tooltipMaj = (String)msg.get("ID_MSG_REMISE_DUREE");
		//TODO externaliser l'adresse de l'image dans un obscur fichier de config.
		StringBuilder sb = new StringBuilder();
		// Returns HTML, so the column header must render it unescaped. The mouse handlers call a
		// tooltip object that the page has to provide.
		sb.append("<span>").append(libMaj).
			append("</span><img style=\"margin-left:5px;\" src=\"/VisualTaxeWeb/resources/images/Help16.png\" onmouseout=\"tooltip.hide(this)\" onmouseover=\"tooltip.show(this)\" title=\"").
			append(tooltipMaj).
			append("\">");
		return sb.toString();
	}

	@Override
	public void validerLigne(ValueChangeEvent v) {
		// Only clears the message; checks and saves are done by the row and cell listeners.
		view.resetMessage();		
	}

	@Override
	public Model getModel() {
		return model;
	}	 
 
	public void setView(RemiseDureeView view) {
		this.view = view;
	}

	public void setModel(RemiseDureeModel model) {
		this.model = model;
	}

	public IRemiseService getRemiseService() {
		return remiseService;
	}

	public void setRemiseService(IRemiseService remiseService) {
		this.remiseService = remiseService;
	}

	public IOperateursService getOperateursService() {
		return operateursService;
	}

	public void setOperateursService(IOperateursService operateursService) {
		this.operateursService = operateursService;
	}

}
