/*
 * Manages a grid of inter-site links, where each row is an IntersitesIHM wrapping an Intersites
 * and its acquisition source. The services are injected through setters, and the model keeps the
 * grid data. That data is reloaded when the request comes from the menu and after a delete or a
 * failed write. Adding, editing a row and deleting each call checkProfilReadWriteAuthorized first
 * and send any Throwable to ExceptionHandler.gestionExceptionGrid. A popup edits one link's
 * numsitees and siteannuaire: ouvrirFenetre records the link id and fills the fields,
 * getSiteLocalAnnuaire lists that link's sites, and validerFenetre saves and hides the popup. A
 * siteannuaire of -1 means no directory site and enables the free numsitees field.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.web.jsf.bean.IntersitesIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.IntersitesModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.IntersitesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class IntersitesController extends AbstractControllerGrid {
	
	private IntersitesView view = new IntersitesView();
	private IntersitesModel model = new IntersitesModel();
	
	private IIntersitesService serviceIntersites;
	private IAnnexesService serviceAnnexe;
	private ISourceacqService serviceSource;

	/**
	 * Null until ouvrirFenetre runs. Afterwards getSiteLocalAnnuaire and validerFenetre both read
	 * the link through this id.
	 */
	private Integer intersiteSelectionneId;
	
	@Override
	public void ajouter() {
		try {
			view.resetMessage();
			checkProfilReadWriteAuthorized();
			// The new link gets empty site numbers, the main source and 1 for both saturation and
			// seuil, and is saved before the label is final.
			Intersites inter = new Intersites();
			inter.setNumsite("");
			inter.setNumsitees("");
			inter.setSourceacq(serviceSource.getSourcePrincipal());
			inter.setSaturation(1);
			inter.setSeuil(1);
			String libelleDefaut = (String)refreshMsg().get("LIB_LIEN");
			inter.setLibelle(libelleDefaut);
			serviceIntersites.saveIntersites(inter);
			
			// Appends the link id read after the save and merges again. With id 42 the label
			// becomes the LIB_LIEN text followed by " 42".
			inter.setLibelle(inter.getLibelle()+" "+inter.getIdlien());
			serviceIntersites.mergeIntersites(inter);
			
			IntersitesIHM ihm = new IntersitesIHM();
			ihm.setIntersite(inter);
			ihm.setSourceacq(inter.getSourceacq());
			// Inserted at index 0 of the model's list and page 0 is shown, so the new row is
			// visible.
			getDataGrid().add(0,ihm); /*  ajout au début */
			view.getGrid().dataBind();
			/* GoToPage at first position */
			view.getGrid().firePageChangeEvent(0);
		} catch (Throwable t) {
			/* Gestion des exceptions (authorisation, etc...) */
			ExceptionHandler.gestionExceptionGrid(t,view,refreshMsg());
		}

	}
	
	/**
	 * Returns null before a link has been opened in the popup. Otherwise it returns the sites of
	 * the opened link's source.
	 */
	public List<SelectItem> getSiteLocalAnnuaire() {
		Integer idSource = null;
		if (intersiteSelectionneId != null) {
			Intersites intersiteSelected = serviceIntersites.getIntersitesParId(intersiteSelectionneId);
			idSource = intersiteSelected.getSourceacq().getSourceacq();
			return ListSelectItemsUtil.getSiteAnnuaireItem(serviceAnnexe, idSource, refreshMsg());
		}
		return null;
	}
	
	/**
	 * "-1" means no directory site is chosen, so numsitees can be typed. Any real site locks that
	 * field.
	 */
	public void onChangeSiteLocalAnnuaire(ValueChangeEvent event) {
		
		String valeur = (String)view.getSiteannuaire().getValue();
		if ( "-1".equals(valeur)) 
			view.getNumsitees().setDisabled(false);
		else
			view.getNumsitees().setDisabled(true);
	}
	
	/**
	 * Builds raw HTML for the column header: the label, then a help icon whose title carries the
	 * tooltip text.
	 */
	public String getSiteLocalHeader() {
		String libMaj = (String)refreshMsg().get("ID_LAB_SITE_ABONNE");
		String tooltipMaj = (String)refreshMsg().get("TOOLTIP_LIENS_INTERSITES_SITE_LOCAL"); 
		StringBuilder sb = new StringBuilder();
		sb.append(
				"<span>" +
				libMaj +
				"</span><img style=\"margin-left:5px;\" src=\"/VisualTaxeWeb/resources/images/Help16.png\" onmouseout=\"tooltip.hide(this)\" onmouseover=\"tooltip.show(this)\" title=\""+
						tooltipMaj+"\">");
	    return sb.toString();
	}

	
	/**
	 * Parses the selected id, stores it for the later popup calls and copies the link's values
	 * into the fields. A null or -1 site leaves numsitees editable, and the "normal" window state
	 * shows the popup.
	 */
	public void ouvrirFenetre(ValueChangeEvent event) {
				
		String idStr = (String) view.getSelectionIntersite().getValue();
		
		intersiteSelectionneId = Integer.parseInt(idStr);
		
		Intersites intersiteSelected = serviceIntersites.getIntersitesParId(intersiteSelectionneId);
		
		view.getNumsitees().setValue(intersiteSelected.getNumsitees());
		
		view.getSiteannuaire().setValue(intersiteSelected.getSiteannuaire());
		
		Integer valeur = intersiteSelected.getSiteannuaire();
		
		if ( valeur == null || valeur == -1)
			view.getNumsitees().setDisabled(false);
		else
			view.getNumsitees().setDisabled(true);
		
		view.getFenetre().setWindowState("normal");
		
	}

	/**
	 * Relies on intersiteSelectionneId set by ouvrirFenetre. The site value is a string such as
	 * "-1", turned back into an Integer before the merge.
	 */
	public void validerFenetre (ValueChangeEvent event) {
				
		Intersites intersiteSelected = serviceIntersites.getIntersitesParId(intersiteSelectionneId);
				
		String numsitees = (String) view.getNumsitees().getValue();
		
		intersiteSelected.setNumsitees(numsitees);
		
		String siteAnnuaire = (String) view.getSiteannuaire().getValue();
		
		intersiteSelected.setSiteannuaire(Integer.valueOf(siteAnnuaire));
			
		serviceIntersites.mergeIntersites(intersiteSelected);
		
		view.getFenetre().setWindowState("hidden");
	}
	
	
	/**
	 * A directory site, when set and found, wins over numsitees. With numsitees "12" and a site
	 * labelled "Nord" the label is "Nord"; with a site of null or -1 it is "12"; with neither it
	 * is "".
	 */
	public String getLabelNumSitees(IntersitesIHM item) {
		String numSitees = item.getIntersite().getNumsitees();
		String label = "";
		Integer siteAnnuaireId = item.getIntersite().getSiteannuaire();
		
		if (numSitees != null && !numSitees.trim().isEmpty()) {
			label = numSitees;
		} 
		if(siteAnnuaireId != null && siteAnnuaireId != -1) {
			Site site = serviceAnnexe.getSiteParIdEager(siteAnnuaireId);
			if (site != null) {
				label = site.getLibelle();
			}
		}
		return label;
	}

	
	@Override
	public List getDataGrid() {
		
		// Coming from the menu clears the model's data, so the list is reloaded from the services
		// instead of reused.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		
		return model.getDataGrid(serviceIntersites, serviceSource);
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		   // Synchronize edited cell value with the server.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		// The event's row index selects the grid row whose data object is edited.
		RowItem item = (RowItem)view.getGrid().getRows().get(e.getRow());
		
		IntersitesIHM ihm = (IntersitesIHM)GridView.getDataRow(item);
		Sourceacq s = ihm.getSourceacq();

		Intersites inter = ihm.getIntersite();
		try {
			checkProfilReadWriteAuthorized();
			String libelleSource = s.getLibelle();
			// The source column holds a label, which is mapped back to its id through the combo
			// data and then loaded as an entity.
			DataComboGrid d = getSources();
			String idSource = (String)d.getIdOfSelectedValue(libelleSource);
			Sourceacq newSource = serviceSource.getSourceacqParId(Integer.valueOf(idSource));
			inter.setSourceacq(newSource);
			
			/* check si site annuaire existe chez la nouvelle source sélectionnée sinon reset siteannuaire à -1 */
			if (inter.getSiteannuaire() == null || inter.getSiteannuaire() == -1)
				;
			else {
				// A directory site that belongs to a different source than the new one is reset to
				// -1.
				Site site = serviceAnnexe.getSiteParId(inter.getSiteannuaire());
				if (newSource.getSourceacq() != site.getSourceacq().getSourceacq()) {
					inter.setSiteannuaire(-1);
				}
			}
				
			// A null idlien marks a link never saved, so it is inserted; otherwise it is merged.
			if(inter.getIdlien() == null)
				serviceIntersites.saveIntersites(inter);
			else				
				serviceIntersites.mergeIntersites(inter);
			/* reset du message */
			view.resetMessage();

		} catch (Throwable ex) {
			/* Gestion des exceptions (authorisation, etc...) */
			ExceptionHandler.gestionExceptionGrid(ex,view,refreshMsg());
			// Reloads from the model so the grid drops edits that were not saved.
			refreshData();
			view.refreshGrid();
		}
	}

	private void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public void supprimer() {
		try {
		/* reset du message */	
		view.resetMessage();

		checkProfilReadWriteAuthorized();
		// Links are deleted one at a time. If one fails, the earlier deletions stay and the catch
		// reloads the grid.
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while(iterator.hasNext()) {
			RowItem r = iterator.next();
			IntersitesIHM i = (IntersitesIHM)GridView.getDataRow(r);
			serviceIntersites.supprimerIntersites(i.getIntersite());
		}
		
		/* Réinitialisation de la liste des liens */
		refreshData();
		} catch (Throwable ex) {
			/* Gestion des exceptions (authorisation, etc...) */
			ExceptionHandler.gestionExceptionGrid(ex,view,refreshMsg());
			refreshData();
			view.refreshGrid();
		}
		
		

	}

	@Override
	public Model getModel() {
		return model;
	}

	public IIntersitesService getServiceIntersites() {
		return serviceIntersites;
	}

	public void setServiceIntersites(IIntersitesService serviceIntersites) {
		this.serviceIntersites = serviceIntersites;
	}
	
	public DataComboGrid getSources() {
		return ListSelectItemsUtil.getSourcesacqComboGrid(serviceSource);
	}

	public ISourceacqService getServiceSource() {
		return serviceSource;
	}

	public void setServiceSource(ISourceacqService serviceSource) {
		this.serviceSource = serviceSource;
	}
	
	/**
	 * Hands out the shared list from ListSelectItemsUtil itself.
	 */
	public List<SelectItem> getList1a999() {
		return ListSelectItemsUtil.list1a999;
	}

	public IAnnexesService getServiceAnnexe() {
		return serviceAnnexe;
	}

	public void setServiceAnnexe(IAnnexesService serviceAnnexe) {
		this.serviceAnnexe = serviceAnnexe;
	}
	
	/* Renvoi true ou false 
	 * si l'utilisateur loggé est autorisé en écriture 
	 * */
	public boolean isProfilReadWrite() {
		// Installers are always allowed. Anyone else depends on AlgoUtil.xor applied to the
		// profile's fonction value and the given constant.
		Motpasse user = RequestAnalyser.getUserLogin();
		/* check profil Read/Write 
		 * ou utilisateur installateur */
		if ( user.isInstallateur() || AlgoUtil.xor(user.getProfil().getFonction(),4294967296L) )
			return true;
		else
			return false;
	}	
	
	/**
	 * Check que le user loggé a bien le profil autorisé à écrire.
	 * @throws TorvavelException 
	 */
	public  void checkProfilReadWriteAuthorized() throws TorvavelException {
		// Callers catch this exception and pass it to ExceptionHandler.gestionExceptionGrid, which
		// reports the refusal in the grid view.
		if (!isProfilReadWrite())
			throw new TorvavelException("UNAUTHORIZED");  
	}

}
