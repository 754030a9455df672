/*
 * Manages an editable grid of cabins, stored as Chambre rows, under a node chosen in a level tree.
 * selectNode stores the node id in idNiv, and every grid, combo and add operation derives its
 * establishment from the first three characters of that id. Rows are ChambreIHM wrappers whose
 * label columns (surcharge, category, acquisition source) are turned back into ids through
 * DataComboGrid lookups when a row is saved. Adding requires a terminal level; editing and
 * deleting refuse cabins that have subscribers. Services are injected through setters, and errors
 * are shown in the view through ExceptionHandler.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.vtp.metier.room.service.IMajorationService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.ChambreIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.CabinesModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CabinesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class CabinesController extends AbstractControllerGrid {

	private CabinesView view;
	private CabinesModel model;
	private IChambreService serviceChambres;
	private INiveauxService serviceNiveaux;
	private IMajorationService serviceMajoration;
	private ISourceacqService serviceSource;
	private ICoutfixeService serviceCoutfixe;
	private IParsaeService serviceParsae;
	/**
	 * Id of the selected tree node. "racine" means the root is selected, and at the root the grid
	 * stays empty and adding is refused.
	 */
	private String idNiv = "racine";
	private ArbreServiceChambre arbre;
	private IEtablissementService serviceEtablissement;
	private IFamilleService serviceFamille;
	/**
	 * Acquisition source of the selected level, or -1 when the lookup in selectNode fails. It
	 * filters the choices in getSourceParsaeItems.
	 */
	private Integer idNivSourceAcq = 0;
	/**
	 * Bundle captured once in the constructor. Only the default cabin label in ajouter uses it;
	 * the other methods call refreshMsg() each time.
	 */
	private JsfResourceBundle msg;

	public CabinesController() {
		view = new CabinesView();
		model = new CabinesModel();
		// The tree is built before the setters run, so getArbre gives it its services later.
		arbre = new ArbreServiceChambre("cabinesBean", true);

		msg = refreshMsg();
	}

	/**
	 * Creates a cabin with neutral defaults under the selected terminal level, persists it, and
	 * puts it at the top of the grid.
	 */
	public void ajouter() {
		view.resetMessage();
		try {
			// The root, a null id and "domaine:" nodes are rejected before any lookup.
			if ("racine".equals(idNiv) || idNiv == null
					|| idNiv.startsWith("domaine:")) {
				throw new TorvavelException("ERREUR_SELECTION_NIVEAU_TERMINAL");
			}

			Hierarchique niveau = serviceNiveaux.getHierarchique(idNiv);
			if (niveau.getTerminal() == 0) {
				throw new TorvavelException("ERREUR_SELECTION_NIVEAU_TERMINAL");
			}

			Chambre c = new Chambre();
			c.setBain(0);
			c.setCabine(1);// Cabine
			c.setChambre((String) msg.get("ID_ROO_Cabine"));
			c.setCleinterne("");
			c.setClim(0);
			c.setCode(0);
			c.setCoderoom("");
			c.setCouloir(0);
			c.setDivers("");
			c.setEtat(0);
			// Each level adds three characters, so for id "001002003" the levels are "001",
			// "001002" and "001002003". The establishment is found from the first level.
			if (!"racine".equals(idNiv) && idNiv.length() >= 3) {
				c.setIdniv1(idNiv.substring(0, 3));
				Etablissement etablissement = serviceEtablissement
						.getEtablissementParIdniv1(idNiv.substring(0, 3));
				c.setEtablissement(etablissement);
				if (idNiv.length() >= 6) {
					c.setIdniv2(idNiv.substring(0, 6));
					if (idNiv.length() >= 9) {
						c.setIdniv3(idNiv.substring(0, 9));
					}
				}
			}
			c.setLit(0);
			c.setIdmajoration(0);
			c.setMinibar(0);
			c.setSip(0);
			c.setNordre(0);
			c.setParsae(null);
			c.setPoste("0");

			// The source is taken from the first level's record, not from the selected node's.
			Hierarchique niv = serviceNiveaux.getHierarchique(c.getIdniv1());

			Sourceacq source = serviceSource.getSourceacqParId(niv
					.getSourceacq());
			c.setSourceacq(source);
			c.setTv(0);
			serviceChambres.saveChambre(c, RequestAnalyser.getGeneral());

			// The counter exists only after saveChambre, so the label becomes the default label
			// followed by the counter (label X with counter 42 gives X42). The merge then persists
			// that label.
			c.setChambre(c.getChambre() + c.getCompteur());
			ChambreIHM ch = new ChambreIHM();
			ch.setLibelleMajoration((String) refreshMsg().get(
					"CHAMBRE_MAJORATION_DEFAUT"));
			ch.setChambre(c);
			ch.setLibellesourceSae((String) refreshMsg().get("LABEL_AUCUN"));

			serviceChambres.mergeChambre(c);
			// The placeholder category is set after the merge, so it is only displayed and never
			// saved.
			Parcoutfixe p = new Parcoutfixe();
			p.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
			c.setCategorie(p);
			getDataGrid().add(0, ch);

			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
		} catch (Throwable t) {

			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
		}
	}

	@SuppressWarnings("unchecked")
	public List getDataGrid() {
		// Returns a fresh empty list at the root and does not touch the model cache.
		if (idNiv == null || idNiv.equals("racine")) {
			return new ArrayList<ChambreIHM>();
		}
		String idniv1 = idNiv.substring(0, 3);
		Integer etId = serviceEtablissement
				.getEtablissementCompteurParIdniv1(idniv1);
		return model.getDataGrid(etId, serviceChambres, serviceMajoration,
				serviceSource, idNiv, refreshMsg());
	}

	public AbstractViewGrid getView() {
		return view;
	}

	/**
	 * Validates an edited row, turns its combo labels back into entities, then inserts or updates
	 * the cabin.
	 */
	public void rowValueChangeListener(RowValueChangeEvent e) {
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		ChambreIHM ihm = (ChambreIHM) GridView.getDataRow(item);
		Chambre c = ihm.getChambre();
		try {
			Chambre cTemp = serviceChambres
					.getChambreParLibelleIgnoeCase(c.getChambre());

			// Labels must be non-blank and unique, compared case-insensitively. A match that is
			// the same row, with the same counter, is allowed.
			if (c.getChambre() == null
					|| c.getChambre().trim().equals("")
					|| (cTemp != null && !cTemp.getCompteur().equals(
							c.getCompteur()))) {
				throw new TorvavelException("ERREUR_CHAMBRE_LABEL_UNIQUE");
			}

			String libelleMajoration = ihm.getLibelleMajoration();
			Integer idMajoration = (Integer) getMajorationItems()
					.getIdOfSelectedValue(libelleMajoration);
			c.setIdmajoration(idMajoration);

			String libelleCategorie = c.getCategorie().getLibelle();
			String idCat = (String) getCategories().getIdOfSelectedValue(libelleCategorie);
			// A missing id, 0 or -1 all mean no category.
			if (idCat == null || Integer.valueOf(idCat) == 0 || Integer.valueOf(idCat) == -1) {
				c.setCategorie(null);
			} else {
				Parcoutfixe p = serviceCoutfixe.getParcoutfixeParId(Integer.valueOf(idCat));
				c.setCategorie(p);
			}

			String libelleSourceacq = ihm.getLibellesourceSae();
			Parsae parsae = (Parsae) getSourceParsaeItems().getIdOfSelectedValue(libelleSourceacq);
			if (parsae != null) {
				// The combo holds a Parsae object; it is fetched again by its counter before it is
				// assigned.
				parsae = serviceParsae.getParsaeParId(parsae.getCompteur());
			}
			c.setParsae(parsae);

			if (c.getPoste() == null || c.getPoste().trim().equals("")) {
				throw new TorvavelException("ERREUR_CHAMBRE_POSTE_OBLIG");
			}
			// A row without a counter has never been saved, so it is inserted. Saved rows must
			// pass the occupancy check before they are merged.
			if (c.getCompteur() == null) {
				serviceChambres.saveChambre(c, RequestAnalyser.getGeneral());
			} else {
				controlChambreOccupee(c);
				serviceChambres.mergeChambre(c);
			}

			// Puts back the display placeholder once persistence is done, so the category cell is
			// never empty.
			if(c.getCategorie() == null){
				Parcoutfixe p = new Parcoutfixe();
				p.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
				c.setCategorie(p);
			}
			

			view.resetMessage();

		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}

	/**
	 * A cabin with any subscribers cannot be changed or deleted.
	 */
	private void controlChambreOccupee(Chambre c) throws TorvavelException {
		Chambre chTest = serviceChambres.getChambreAbonnesParId(c.getCompteur());
		if (chTest.getAbonnes() != null) {
			throw new TorvavelException("ERREUR_CHAMBRE_OCCUPE_MODIF");
		}
	}

	public void supprimer() {
		try {
			view.resetMessage();
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator
					.hasNext();) {
				RowItem r = iterator.next();
				ChambreIHM ihm = (ChambreIHM) GridView.getDataRow(r);
				Chambre c = ihm.getChambre();
				// An occupied cabin aborts the loop with an error, and cabins on earlier rows have
				// already been passed to supprimerChambre.
				controlChambreOccupee(c);
				// Placeholder categories (no object, or counter null, 0 or -1) are cleared before
				// deletion.
				if(c.getCategorie() ==null ||c.getCategorie().getCompteur() == null || c.getCategorie().getCompteur() == 0 || c.getCategorie().getCompteur() ==-1){
					c.setCategorie(null);
				}
				serviceChambres.supprimerChambre(c);
			}

			refreshData();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}

	}

	private void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	public Model getModel() {
		return model;
	}

	public IChambreService getServiceChambres() {
		return serviceChambres;
	}

	public void setServiceChambres(IChambreService serviceChambres) {
		this.serviceChambres = serviceChambres;
	}

	public String getIdNiv() {
		return idNiv;
	}

	public void setIdNiv(String idNiv) {
		this.idNiv = idNiv;
	}

	/**
	 * Gives the tree its injected services on first use, because they were still null when the
	 * constructor created it.
	 */
	public ArbreServiceChambre getArbre() {
		if (arbre.getServiceNiveaux() == null
				|| arbre.getServiceEtablissement() == null) {
			arbre.setServiceNiveaux(serviceNiveaux);
			arbre.setServiceEtablissement(serviceEtablissement);
		}
		return arbre;
	}

	public void setArbre(ArbreServiceChambre arbre) {
		this.arbre = arbre;
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * Records the clicked node's id, read from its "torvavel" attribute, and that level's
	 * acquisition source, then clears the grid cache. Returns the navigation outcome "ok".
	 */
	public String selectNode() {
		String id = ((String) arbre.getTree().getSelectedNode()
				.getAttributes().get("torvavel"));
		String libelle = ((String) arbre.getTree().getSelectedNode()
				.getValue());

		// On conserve l'identifiant du niveau selectionne
		idNiv = id;
		Hierarchique niveau = null;
		// A failed lookup is ignored here, so the source becomes -1.
		try {
			niveau = serviceNiveaux.getHierarchique(idNiv);
		} catch (Exception e) {
		}
		if (niveau != null) {
			this.idNivSourceAcq = niveau.getSourceacq();
		} else {
			this.idNivSourceAcq = -1;
		}
		model.initDataGrid();

		return "ok";
	}

	public String selectRacine() {
		// On revient a la racine de l'arbre
		idNiv = "racine";
		model.initDataGrid();

		return "ok";
	}

	public IMajorationService getServiceMajoration() {
		return serviceMajoration;
	}

	public void setServiceMajoration(IMajorationService serviceMajoration) {
		this.serviceMajoration = serviceMajoration;
	}

	public ISourceacqService getServiceSource() {
		return serviceSource;
	}

	public void setServiceSource(ISourceacqService serviceSource) {
		this.serviceSource = serviceSource;
	}

	public DataComboGrid getMajorationItems() {
		// It also clears the view message on every call.
		view.resetMessage();
		// Only the first 3 characters identify the establishment. Returns null when no node is
		// set or the root is selected.
		String idNiv1 = idNiv;
		if (idNiv1 != null && !"racine".equals(idNiv1)) {
			if (idNiv1.length() > 3) {
				idNiv1 = idNiv1.substring(0, 3);
			}
			Integer idEtab = serviceEtablissement
					.getEtablissementCompteurParIdniv1(idNiv1);

			return ListSelectItemsUtil.getMajorationAvecDefautEtAucun(idEtab,
					serviceMajoration, refreshMsg());
		}
		return null;
	}

	public DataComboGrid getSourceacqItems() {
		return ListSelectItemsUtil.getSourcesacqAvecAucunComboGrid(
				serviceParsae, refreshMsg());
	}

	public DataComboGrid getSourceParsaeItems() {
		return ListSelectItemsUtil.getSourceParsae(serviceParsae,
				refreshMsg(), idNivSourceAcq);
	}

	public DataComboGrid getCategories() {
		// Stays -1 at the root, where no establishment applies.
		int etId = -1;

		if (idNiv != null && !idNiv.equals("racine")) {
			String idniv1 = idNiv.substring(0, 3);
			etId = serviceEtablissement
					.getEtablissementCompteurParIdniv1(idniv1);
		}
		return ListSelectItemsUtil.getParcoutFixeFamilleChambre(serviceFamille,
				refreshMsg(), etId);
	}

	public List<SelectItem> getList1a9() {
		return ListSelectItemsUtil.list1a9;
	}

	public ICoutfixeService getServiceCoutfixe() {
		return serviceCoutfixe;
	}

	public void setServiceCoutfixe(ICoutfixeService serviceCoutfixe) {
		this.serviceCoutfixe = serviceCoutfixe;
	}

	public IParsaeService getServiceParsae() {
		return serviceParsae;
	}

	public void setServiceParsae(IParsaeService serviceParsae) {
		this.serviceParsae = serviceParsae;
	}

	public IFamilleService getServiceFamille() {
		return serviceFamille;
	}

	public void setServiceFamille(IFamilleService serviceFamille) {
		this.serviceFamille = serviceFamille;
	}

	public IEtablissementService getServiceEtablissement() {
		return serviceEtablissement;
	}

	public void setServiceEtablissement(
			IEtablissementService serviceEtablissement) {
		this.serviceEtablissement = serviceEtablissement;
	}
}
