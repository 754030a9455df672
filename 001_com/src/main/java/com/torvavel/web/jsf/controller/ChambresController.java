/*
 * Manages rooms under a tree of levels in an editable grid, where the selected level id in idNiv
 * drives the rows, the combo choices and where new rooms go. ajouter creates a default room under
 * a terminal level, rowValueChangeListener checks an edited row and saves or merges it, and
 * supprimer deletes selected rows once the occupation and auto-command checks pass. Combo labels
 * edited in the grid are turned back into ids or entities before saving. Failures go through
 * ExceptionHandler onto the view, and after edits or deletions the grid is also reloaded.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Autocommande;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IEtatsaeService;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.vtp.metier.room.service.IMajorationService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.ChambreIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ChambresModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ChambresView;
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

public class ChambresController extends AbstractControllerGrid {

	private ChambresView view;
	private ChambresModel model;
	private IChambreService serviceChambres;
	private INiveauxService serviceNiveaux;
	private IMajorationService serviceMajoration;
	private ISourceacqService serviceSource;
	private ICoutfixeService serviceCoutfixe;
	private IParsaeService serviceParsae;
	private String idNiv = "racine";
	private ArbreServiceChambre arbre;
	private IEtablissementService serviceEtablissement;
	private IFamilleService serviceFamille;
	/**
	 * Source acquisition of the selected level, or -1 when selectNode could not load the level;
	 * getSourceParsaeItems filters its choices by it.
	 */
	private Integer idNivSourceAcq = 0;
	private JsfResourceBundle msg;

	
	public ChambresController() {
		view = new ChambresView();
		model = new ChambresModel();
		arbre = new ArbreServiceChambre("chambresBean",true);
		msg = refreshMsg();
	}

	/**
	 * Creates a room with default values under the selected level, saves it, renames it with its
	 * generated counter and puts it first in the grid. Any failure, including the checks below, is
	 * shown on the view instead of propagating.
	 */
	public void ajouter() {
		view.resetMessage();
		try {
			// The equals on the constant is null-safe, and the null test comes before startsWith,
			// so a null id reaches this exception. Root and domain ids are rejected without asking
			// the levels service.
			if ( "racine".equals(idNiv) || idNiv==null || idNiv.startsWith("domaine:") ) {
				throw new TorvavelException("ERREUR_SELECTION_NIVEAU_TERMINAL");
			}
			Hierarchique niveau = serviceNiveaux.getHierarchique(idNiv);
			// Rooms are only added under a level whose terminal flag is not 0.
			if ( niveau.getTerminal().intValue() == 0 ) {
				throw new TorvavelException("ERREUR_SELECTION_NIVEAU_TERMINAL");			
			}

			Chambre c = new Chambre();
			c.setCabine(0);
			c.setChambre((String) msg.get("CHAMBRE_LIBELLE"));
			c.setCleinterne("");
			c.setClim(0);
			c.setCoderoom("");
			c.setCouloir(0);
			c.setDivers("");
			c.setEtat(0);
			// Level ids are nested prefixes of 3, 6 and 9 characters: id 001002003 gives 001,
			// 001002 and 001002003, while a 6-character id leaves idniv3 unset.
			if ( !"racine".equals(idNiv) && idNiv.length() >= 3 ) {
				c.setIdniv1(idNiv.substring(0,3));
				Etablissement etablissement = serviceEtablissement.getEtablissementParIdniv1(idNiv.substring(0,3));
				c.setEtablissement(etablissement);
				if ( idNiv.length() >= 6 ) {
					c.setIdniv2(idNiv.substring(0,6));
					if ( idNiv.length() >= 9 ){
						c.setIdniv3(idNiv.substring(0,9));
					}
				}
				// Code is 1 only with the SDA option on and an establishment with codeconf 1;
				// otherwise it is 0.
				if ( RequestAnalyser.getGeneral().isSDAOption() && etablissement.getCodeconf()==1 ) {
					c.setCode(1);
				} else {
					c.setCode(0);
				}
			}
			c.setLit(1);
			c.setIdmajoration(0);
			c.setMinibar(0);
			c.setSip(0);
			c.setNordre(0);
			c.setParsae(null);
			c.setPoste("0");
			
			// The source acquisition comes from the level-1 entry, not from the selected level.
			Hierarchique niv = serviceNiveaux.getHierarchique(c.getIdniv1());
			Sourceacq source = serviceSource.getSourceacqParId(niv.getSourceacq());
			c.setSourceacq(source);
			
			
			serviceChambres.saveChambre(c,RequestAnalyser.getGeneral());
			// The counter exists only after the save, so the label becomes the message text
			// followed by the counter (counter 42 appends 42), and the merge then writes the new
			// label.
			c.setChambre( c.getChambre() + c.getCompteur() );
			ChambreIHM ch = new ChambreIHM();
			ch.setLibelleMajoration((String) refreshMsg().get("CHAMBRE_MAJORATION_DEFAUT"));
			ch.setChambre(c);
			ch.setLibellesourceSae((String) refreshMsg().get("LABEL_AUCUN"));
			
			serviceChambres.mergeChambre(c);
			
			// The placeholder category is attached after the merge call and has no counter;
			// supprimer treats such a category as none.
			Parcoutfixe p = new Parcoutfixe();
			p.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
			c.setCategorie(p);

			getDataGrid().add(0,ch);
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
			
		} catch(Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
		}
	}

	public List getDataGrid() {
		// At the root, or with no level, an empty list is returned without a query. Otherwise
		// idNiv needs at least 3 characters, and its level-1 prefix selects the establishment.
		if ( idNiv != null && !idNiv.equals("racine") ) {
			String idniv1  = idNiv.substring(0, 3);
			Integer etId = serviceEtablissement.getEtablissementCompteurParIdniv1(idniv1);
			return model.getDataGrid(etId,serviceChambres,serviceMajoration,serviceSource,idNiv,refreshMsg());
		}
		return new ArrayList();
	}

	public AbstractViewGrid getView() {
		return view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e) {
		// Submitted cell values are pushed into the row data first, so the room read below carries
		// the edits.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		ChambreIHM ihm = (ChambreIHM) GridView.getDataRow(item);
		Chambre c = ihm.getChambre();

				try {
					System.out.println("---------------- idniv="+idNiv);

					// Gestion des chambres uniques
					Chambre cTemp = serviceChambres
							.getChambreParLibelleIgnoeCaseEtIdniv1(c
									.getChambre(), idNiv.substring(0, 3));
					// A label is rejected when it is null, blank, or already used, ignoring case,
					// by a room with another counter under the same level-1 prefix.
					if ( c.getChambre()== null ||
							c.getChambre().trim().equals("")
							|| (cTemp!= null&& !cTemp.getCompteur().equals(c.getCompteur()) )) {
						throw new TorvavelException("ERREUR_CHAMBRE_LABEL_UNIQUE");
					}

					// The check is skipped for rooms with code 1 or couloir 1. Otherwise any other
					// room with the same poste and source acquisition rejects the change, while
					// the room itself is skipped by its counter.
					if ( c.getCode()!=1 && c.getCouloir()!=1 ) {
					List<Chambre> chambresPosteSource = serviceChambres
							.getChambreParPosteEtSourceAcq(c.getPoste(), c
									.getSourceacq().getSourceacq());
					if (chambresPosteSource != null
							&& chambresPosteSource.size() > 0) {
						for (Chambre chambre : chambresPosteSource) {
							if ( c.getCompteur().intValue() == chambre.getCompteur().intValue() ) {
								continue;
							}
								throw new TorvavelException("ERREUR_CHAMBRE_POSTE_SOURCE");
						}
					}
					}


					String libelleMajoration = ihm.getLibelleMajoration();
					// Grid labels are mapped back to ids through the combo data, and an unknown
					// majoration label is stored as -1.
					Integer idMajoration = (Integer) getMajorationItems().getIdOfSelectedValue(libelleMajoration);
					if ( idMajoration == null ) {
						idMajoration = -1;
					}
					c.setIdmajoration(idMajoration);
					
					
					String libelleCategorie = c.getCategorie().getLibelle();
					String idCat = (String)getCategories().getIdOfSelectedValue(libelleCategorie);
					// Category ids null, 0 and -1 all mean no category; any other id is reloaded
					// from the fixed-cost service.
					if (idCat == null || Integer.valueOf(idCat)==0 || Integer.valueOf(idCat)==-1) {
						c.setCategorie(null);	
					} else {
						
						Parcoutfixe  p = serviceCoutfixe.getParcoutfixeParId(Integer.valueOf(idCat));
						c.setCategorie(p);

					}
					String libelleSourceacq = ihm.getLibellesourceSae();
					Parsae parsae = (Parsae) getSourceParsaeItems().getIdOfSelectedValue(libelleSourceacq);
					
					// The Parsae chosen in the combo is reloaded by its counter, and no choice
					// leaves it null.
					if ( parsae != null ) {
						parsae = serviceParsae.getParsaeParId(parsae.getCompteur());
					}
					c.setParsae(parsae);


					// Controle Poste renseigne
					if ( c.getPoste() == null || c.getPoste().trim().equals("") ) {
						throw new TorvavelException("ERREUR_CHAMBRE_POSTE_OBLIG");
					}

					// A room without a counter is new and is saved directly; an existing room is
					// only merged if it has no subscribers.
					if ( c.getCompteur() == null ) {
						serviceChambres.saveChambre(c,RequestAnalyser.getGeneral());
						
					} else {
						// Controle si chambre occupee
						controlChambreOccupee(c);
						
						serviceChambres.mergeChambre(c);
					}
					
					// A missing category gets the placeholder label again so that the grid cell
					// still shows text.
					if ( c.getCategorie() == null ) {
						Parcoutfixe p = new Parcoutfixe();
						p.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
						c.setCategorie(p);

					}
					view.resetMessage();
				} catch (Throwable ex) {
					ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
					// The grid is rebound from freshly reset model data.
					refreshData();
				}

	}

	/**
	 * Reloads the room with its subscribers; a non-null subscriber value means occupied, which
	 * blocks both modification and deletion.
	 */
	private void controlChambreOccupee(Chambre c) throws TorvavelException {
		Chambre chTest = serviceChambres.getChambreAbonnesParId(c.getCompteur());
		if ( chTest.getAbonnes() != null ) {
			throw new TorvavelException("ERREUR_CHAMBRE_OCCUPE_MODIF");
		}
	}

	public void supprimer() {
		
		try {
			view.resetMessage();
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			// An exception stops the loop, and rows handled before it have already been passed to
			// supprimerChambre.
			for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();) {
				RowItem r = iterator.next();
				ChambreIHM ihm = (ChambreIHM) GridView.getDataRow(r);
				Chambre c = ihm.getChambre();

				controlChambreOccupee(c);
				
				if (c.getCategorie() == null || c.getCategorie().getCompteur() == null || c.getCategorie().getCompteur().intValue()==0 || c.getCategorie().getCompteur().intValue()==-1 ) {
					c.setCategorie(null);	
				}

				IAutocommandeService autocommandeService = (IAutocommandeService) RequestAnalyser.getBeanFromSpringContext("autocommandeService");
				List<Autocommande> autocmds = autocommandeService.getAutocommandeParIdChambre(c.getCompteur());
				// A room with auto commands cannot be deleted.
				if ( autocmds != null && autocmds.size()>0 ) {
					throw new TorvavelException("ERREUR_CHAMBRE_AUCTOCMD_EN_COURS");
				}
					serviceChambres.supprimerChambre(c);
					
					// On supprime egalement les etatssae eventuels 
					IEtatsaeService etatsaeService = (IEtatsaeService) RequestAnalyser.getBeanFromSpringContext("etatsaeService");
					// Runs after each deletion and removes etatsae entries left without a room.
					etatsaeService.deleteEtatsaeSansChambre();
			}

//			On recharge la liste
			refreshData();
		} catch(Throwable ex) {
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


	/**
	 * @return the serviceChambres
	 */
	public IChambreService getServiceChambres() {
		return serviceChambres;
	}


	/**
	 * @param serviceChambres the serviceChambres to set
	 */
	public void setServiceChambres(IChambreService serviceChambres) {
		this.serviceChambres = serviceChambres;
	}


	/**
	 * @return the idNiv
	 */
	public String getIdNiv() {
		return idNiv;
	}


	/**
	 * @param idNiv the idNiv to set
	 */
	public void setIdNiv(String idNiv) {
		this.idNiv = idNiv;
	}


	/**
	 * @return the arbre
	 */
	public ArbreServiceChambre getArbre() {
		// Setters run after the constructor, so both services reach the tree on first access, and
		// both are set again if either is missing.
		if ( arbre.getServiceNiveaux() == null || arbre.getServiceEtablissement()==null ) {
			arbre.setServiceNiveaux(serviceNiveaux);
			arbre.setServiceEtablissement(serviceEtablissement);
		}
		return arbre;
	}


	/**
	 * @param arbre the arbre to set
	 */
	public void setArbre(ArbreServiceChambre arbre) {
		this.arbre = arbre;
	}


	/**
	 * @return the serviceNiveaux
	 */
	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}


	/**
	 * @param serviceNiveaux the serviceNiveaux to set
	 */
	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	public String selectNode() {
		String id=(String)arbre.getTree().getSelectedNode().getAttributes().get("torvavel");
		String libelle = (String)arbre.getTree().getSelectedNode().getValue();
		idNiv = id;
		Hierarchique niveau = null;
		try {
			// A failed lookup is ignored and handled like a missing level.
			niveau = serviceNiveaux.getHierarchique(idNiv);
		} catch(Exception e) {
			
		}
		if ( niveau != null ) {
			idNivSourceAcq = niveau.getSourceacq();
		} else {
			idNivSourceAcq = -1;
		}
		
		model.initDataGrid();
		// After each node selection the assistant bean is taken from the faces context and moved
		// to its rooms step.
		AssistantRoomController assistantRoomBean = (AssistantRoomController) RequestAnalyser.createBeanFromFacesContext("assistantRoomBean");
		assistantRoomBean.setEtapeChambres();
	
		return "ok";
	}

	public String selectRacine() {
		idNiv = "racine";
		model.initDataGrid();
		return "ok";
	}


	/**
	 * @return the serviceMajoration
	 */
	public IMajorationService getServiceMajoration() {
		return serviceMajoration;
	}


	/**
	 * @param serviceMajoration the serviceMajoration to set
	 */
	public void setServiceMajoration(IMajorationService serviceMajoration) {
		this.serviceMajoration = serviceMajoration;
	}


	/**
	 * @return the serviceSource
	 */
	public ISourceacqService getServiceSource() {
		return serviceSource;
	}


	/**
	 * @param serviceSource the serviceSource to set
	 */
	public void setServiceSource(ISourceacqService serviceSource) {
		this.serviceSource = serviceSource;
	}


	public DataComboGrid getMajorationItems() {
		// Clears the view message on each call. For 001002, the prefix 001 selects the
		// establishment whose majorations are listed with default and none entries.
		view.resetMessage();
		Integer idEtab = null;
		String idNiv1 = idNiv;
		if ( idNiv1 != null && !"racine".equals(idNiv1) ) {
			// Ids longer than 3 characters are cut to their level-1 prefix. A null id or the root
			// returns null.
			if ( idNiv1.length() > 3) {
				idNiv1 = idNiv1.substring(0,3);
			}
			
			idEtab = serviceEtablissement.getEtablissementCompteurParIdniv1(idNiv1); 
			DataComboGrid majorations =  ListSelectItemsUtil
					.getMajorationAvecDefautEtAucun(idEtab,serviceMajoration,refreshMsg());
			return majorations;
		}
		return null;
	}

	
	public DataComboGrid getSourceacqItems() {

		
		DataComboGrid sourceParsaeItems = ListSelectItemsUtil.getSourcesacqAvecAucunComboGrid(serviceParsae, refreshMsg());
		return sourceParsaeItems;

	}

	public DataComboGrid getSourceParsaeItems() {
		// Unlike getSourceacqItems, the choices are filtered by the source acquisition of the
		// selected level.
		DataComboGrid sourceParsaeItems = ListSelectItemsUtil.getSourceParsae(serviceParsae, refreshMsg(), idNivSourceAcq); 
		return sourceParsaeItems;
	}


	private DataComboGrid dataCategories = null;
	public DataComboGrid getCategories() {
		// -1 is passed at the root or with no level; otherwise idNiv needs at least 3 characters.
		int etId = -1;
		if ( idNiv != null && !idNiv.equals("racine") ) {
			String idniv1  = idNiv.substring(0, 3);
			etId = serviceEtablissement.getEtablissementCompteurParIdniv1(idniv1);
		}
		DataComboGrid data= ListSelectItemsUtil.getParcoutFixeFamilleChambre(serviceFamille,refreshMsg(),etId);
		return data;
	}
	
	public List<SelectItem> getList1a9() {
		return ListSelectItemsUtil.list1a9;
	}


	/**
	 * @return the serviceCoutfixe
	 */
	public ICoutfixeService getServiceCoutfixe() {
		return serviceCoutfixe;
	}


	/**
	 * @param serviceCoutfixe the serviceCoutfixe to set
	 */
	public void setServiceCoutfixe(ICoutfixeService serviceCoutfixe) {
		this.serviceCoutfixe = serviceCoutfixe;
	}


	/**
	 * @return the serviceParsae
	 */
	public IParsaeService getServiceParsae() {
		return serviceParsae;
	}


	/**
	 * @param serviceParsae the serviceParsae to set
	 */
	public void setServiceParsae(IParsaeService serviceParsae) {
		this.serviceParsae = serviceParsae;
	}


	/**
	 * @return the serviceFamille
	 */
	public IFamilleService getServiceFamille() {
		return serviceFamille;
	}


	/**
	 * @param serviceFamille the serviceFamille to set
	 */
	public void setServiceFamille(IFamilleService serviceFamille) {
		this.serviceFamille = serviceFamille;
	}


	/**
	 * @return the serviceEtablissement
	 */
	public IEtablissementService getServiceEtablissement() {
		return serviceEtablissement;
	}


	/**
	 * @param serviceEtablissement the serviceEtablissement to set
	 */
	public void setServiceEtablissement(IEtablissementService serviceEtablissement) {
		this.serviceEtablissement = serviceEtablissement;
	}

}
