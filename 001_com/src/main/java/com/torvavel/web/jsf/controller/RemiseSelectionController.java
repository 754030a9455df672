package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Remiseselection;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IRemiseService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.RemiseSelectionModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RemiseSelectionView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Gestion des remises dus à la présélection d'un opérateur pour un numéro.
 * 
 */
public class RemiseSelectionController extends AbstractControllerGrid {
	/**
	 * Vue de l'écran des remises sur numéro ssélectionné (Présélection) 
	 */
	private RemiseSelectionView view = new RemiseSelectionView();

	/**
	 * Modèle de l'écran des remises sur numéro sélectionné (Présélection)  
	 */
	private RemiseSelectionModel model = new RemiseSelectionModel();
	
	/**
	 * Service "remise" (ici "remise sur sélection").
	 */
	private IRemiseService remiseService;
	
	/**
	 * Services relatifs aux opérateurs (ici seulement la combo des opérateurs).
	 */
	private IOperateursService operateursService;
	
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

	@Override public void ajouter() {
		Remiseselection remise = new Remiseselection();
		remise.setRemise(5);
		remise.setOperateur(getIdComboOperateurs());
		// Index 0 puts the new row at the top. Its remise defaults to 5 and its operator is taken
		// from the combo.
		getDataGrid().add(0, remise);
		view.getGrid().dataBind();
	} 
	
	/**
	 * Déléguée au Service qui requète en base.
	 * @return la liste des remises sur numéro sélectionné (Présélection) pour l'opérateur choisi.
	 */
	@SuppressWarnings("rawtypes")
	@Override public List getDataGrid() {
		 
		// Requête en base
		if (RequestAnalyser.isProvenanceMenu()) {
			// Coming from the menu discards rows held from an earlier visit, so they are read
			// again for the selected operator.
			model.setData(null);
		}	
		return model.getDataGrid(remiseService, getIdComboOperateurs());
	}
	
	/**
	 * Vue de l'écran des remises sur numéro sélectionné  (Présélection)
	 * @return le composant Lorvotor ie la vue partielle.
	 */
	@Override public AbstractViewGrid getView() {
		return view;
	} 
	
	@Override
	public void rowValueChangeListener(RowValueChangeEvent event) {
		view.resetMessage();
		// Must run before the data row is read, so that the Remiseselection holds the submitted
		// values.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem)view.getGrid().getRows().get(event.getRow());
		Remiseselection remiseselection = (Remiseselection) GridView.getDataRow(item);
		try {
			// ajouter() leaves numero null, so an added row is refused until a numero is typed in.
			// The checks run in order: null, digits only, unique, then save.
			if (remiseselection.getNumero() == null){
				//TODO message d'erreur approprié
				throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
			}
			// matches() requires the whole string to be digits: "0123" passes, "" and "01 23"
			// fail. The numero stays a String, so "012" and "12" count as different numbers.
			Pattern pattern = Pattern.compile("[0-9]+");
			Matcher matcher = pattern.matcher(remiseselection.getNumero());
			if (!matcher.matches()){
				TorvavelException exCapNum = new TorvavelException("ERREUR_CHAMP_NUMERIQUE");
				// The message parameter is the translated label of the numero column.
				exCapNum.setParam(new Object[]{(String) refreshMsg().get("MARGUERITE_COLUMN_NUMERO")});
				throw exCapNum; 
			}			
			List <Remiseselection> lRemiseselection = getDataGrid();
			for (Remiseselection duree:lRemiseselection){
				// Rows with a null compteur, such as one just added by ajouter(), are never taken
				// as duplicates. The edited row is skipped because its compteur matches. Two saved
				// rows with the same numero stop the save.
				if ((duree.getCompteur()!= null) &&(!duree.getCompteur().equals(remiseselection.getCompteur())) && duree.getNumero().equals(remiseselection.getNumero())){
					//TODO message d'erreur approprié
					throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
				}
			}			
			remiseService.saveRemiseselection(remiseselection);

		}  catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());			
		} 		
	}		
	
	/**
	 * Gestion d'un changement de numéro de ligne active.
	 * @param event évènement : changement de numéro de la ligne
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
      				// HtmlOutputText keep their style.
      				HtmlOutputText otEdited = (HtmlOutputText) cell.getChildren().get(0);
      				otEdited.setStyle("");
      			 } catch (ClassCastException e)  {
      			 }
      		}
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
		Remiseselection remiseselection = (Remiseselection) GridView.getDataRow(item);
		try {
			if (remiseselection.getNumero() == null){
				//TODO message d'erreur approprié
				throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
			}
			Pattern pattern = Pattern.compile("[0-9]+");
			Matcher matcher = pattern.matcher(remiseselection.getNumero());
			if (!matcher.matches()){
				TorvavelException exCapNum = new TorvavelException("ERREUR_CHAMP_NUMERIQUE");
				exCapNum.setParam(new Object[]{(String) refreshMsg().get("MARGUERITE_COLUMN_NUMERO")});
				throw exCapNum; 
			}			
			List <Remiseselection> lRemiseselection = getDataGrid();
			for (Remiseselection duree:lRemiseselection){
				if ((duree.getCompteur()!= null) &&(!duree.getCompteur().equals(remiseselection.getCompteur())) && duree.getNumero().equals(remiseselection.getNumero())){
					//TODO message d'erreur approprié
					throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
				}
			}			
			remiseService.saveRemiseselection(remiseselection);

		}  catch (Exception ex) {
			// Unlike the row listener, the edited cell is also marked in red bold. The original
			// exception is passed on, so the message matches the failed check.
			Cell cellEdited = view.getGrid().getCell(event.getPosition());	
			HtmlOutputText ot =(HtmlOutputText)cellEdited.getChildren().get(0);
			ot.setStyle("color:red;font-weight:bold;");
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		
			FacesContext fc = FacesContext.getCurrentInstance();
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();  
			// Marks the grid for the partial refresh, so the red cell and the message reach the
			// browser.
			srm.addSmartRefreshId(view.getGrid().getClientId(fc));
		}  
	} 	
	
	/**
	 * A partir de la combo ad hoc, on retourne l'id numérique de l'opérateur sélectionné dans la combo 
	 * @return l'id de l'opérateur
	 */
	public Integer getIdComboOperateurs(){
		// A null or non-numeric combo value makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt((String)view.getOperateurCombo().getValue());
	}

	@Override public void supprimer() {
		List <RowItem> rows = view.getGrid().getSelectedRows();
		List <Remiseselection> remisesASuppr = new ArrayList<Remiseselection>();
		for (RowItem row: rows) {
			Remiseselection remise = (Remiseselection) GridView.getDataRow(row);
			// Each row is deleted on its own. If one delete throws, earlier deletions remain and
			// the grid list is left unchanged.
			remiseService.deleteRemiseselection(remise);
			remisesASuppr.add(remise);
		}
		getDataGrid().removeAll(remisesASuppr);
		view.getGrid().dataBind();
	}

	@Override
	public Model getModel() {
		return model;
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
