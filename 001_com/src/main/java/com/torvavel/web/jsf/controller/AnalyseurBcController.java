/*
 * Backs an analysis grid screen. It supplies the option lists for its combo boxes and saves the
 * grid's current state as user favourites: period, search, call type, distribution, four columns,
 * level, and optionally a copied workshop and a duplicated display format. Favourites can then be
 * overwritten, deleted or turned into scheduled dashboard records. Almost every method reads the
 * grid bean injected through setDynGrid, so it must be set before any of them runs. The workshop
 * controller is fetched from the session under "atelierBcBean", and outcomes are reported to the
 * page through erreurFavoris rather than thrown. The class also renders a database indicator and
 * streams the grid as a PDF.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Favoris;
import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.vtp.metier.util.PDFExport;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.grid.TicketBcDynamicGrid;
import com.torvavel.web.jsf.model.AnalyseurModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AnalyseurView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanUtils;

public class AnalyseurBcController extends AbstractControllerGrid {

	private AnalyseurModel model;

	private AnalyseurView view;

	/**
	 * Grid whose current state every favourite action reads; null until the container calls
	 * setDynGrid.
	 */
	private TicketBcDynamicGrid dynGrid;

	private IFavorisService serviceFavoris;

	/**
	 * Text shown to the user after a favourites action; each action first sets it to "" so only
	 * the latest outcome is displayed, including the success message of ajouterTBFavoris.
	 */
	private String erreurFavoris;

	private FormatAppelController formatAppelBean;

	/**
	 * Dashboard service; supprimerFavoris scans its records for references to a favourite's
	 * format, and ajouterTBFavoris saves new records through it.
	 */
	private IAteliertbService serviceAtelier;

	/**
	 * Read only by pdfDownload, which fetches the general parameters passed to the export.
	 */
	private IPargenService servicePargen;
	
	//Mode favoris : 0 no cumul, no inext
	//1 : pas de cumul, inext
	//2 cumul, no inext. Defaut
	private int mode = 2;

	/**
	 * Model and view are created once per controller; the same view instance is later handed to
	 * the grid in setDynGrid.
	 */
	public AnalyseurBcController() {
		model = new AnalyseurModel();
		view = new AnalyseurView();
	}

	/**
	 * Left empty, so the inherited add action has no effect on this grid.
	 */
	@Override
	public void ajouter() {

	}

	@Override
	public List<Object> getDataGrid() {
		// Delegates to the grid's data source, so it needs dynGrid to be set already.
		return dynGrid.getDataSource().getDataGrid();
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

	}

	@Override
	public void supprimer() {

	}

	@Override
	public Model getModel() {
		return model;
	}

	/**
	 * @return the dynGrid
	 */
	public TicketBcDynamicGrid getDynGrid() {
		return dynGrid;
	}

	/**
	 * @param dynGrid
	 *            the dynGrid to set
	 */
	public void setDynGrid(final TicketBcDynamicGrid dynGrid) {
		this.dynGrid = dynGrid;
		// The grid receives the same view this controller returns from getView, so both work on
		// the same components and messages.
		dynGrid.setView(view);
	}

	/**
	 * Period choices: "-1" is the placeholder entry, and only "4" and "5" are real periods; labels
	 * are resolved from the message bundle on each call.
	 */
	public List<SelectItem> getDataLstPeriode() {
		final ArrayList<SelectItem> retour = new ArrayList<SelectItem>();
		final JsfResourceBundle msg = refreshMsg();
		final SelectItem s0 = new SelectItem("-1", (String) msg.get("ANALYSEUR_PERIODE"));
		final SelectItem s5 = new SelectItem("4", (String) msg.get("MOIS_EN_COURS"));
		final SelectItem s6 = new SelectItem("5", (String) msg.get("ID_ROO_MOIS_PRECEDENT"));
		retour.add(s0);
		retour.add(s5);
		retour.add(s6);
		return retour;
	}

	/**
	 * Call type choices with values "0", "1" and "2"; the labels come from the message bundle keys
	 * shown.
	 */
	public List<SelectItem> getTypesItems() {
		final ArrayList<SelectItem> retour = new ArrayList<SelectItem>();

		final JsfResourceBundle msg = refreshMsg();
		final SelectItem sortants = new SelectItem("0", (String) msg.get("SORTANTS"));
		final SelectItem entrants = new SelectItem("1", (String) msg.get("ENTRANTS"));
		final SelectItem locaux = new SelectItem("2", (String) msg.get("LOCAUX"));
		retour.add(sortants);
		retour.add(entrants);
		retour.add(locaux);

		return retour;
	}

	/**
	 * Builds the distribution choices whose values land in the grid's repartition combo; the
	 * favourite methods test that combo for "0" to decide whether a favourite gets its own format
	 * copy.
	 */
	public List<SelectItem> getRepartitionItems() {
		final ArrayList<SelectItem> retour = new ArrayList<SelectItem>();
		final JsfResourceBundle msg = refreshMsg();
		final SelectItem s1 = new SelectItem("0", (String) msg.get("REPARTITION_SANS"));
		final SelectItem s5 = new SelectItem("1", (String) msg.get("REPARTITION_MOIS"));
		final SelectItem s12 = new SelectItem("3", (String) msg.get("REPARTITION_TOP10_COMM"));
		// The bundle template receives the number 3000 as its single argument through
		// MessageFormatTorvavel.
		final SelectItem poste3000 = new SelectItem("12", MessageFormatTorvavel.format((String) msg
				.get("REPARTITION_POSTE_TOPX"), new Object[] { Integer.valueOf(3000) }));
		final SelectItem nivInf = new SelectItem("13", (String) msg.get("REPARTITION_NIVEAUX"));
		final SelectItem niveauxInf = new SelectItem("17", (String) msg.get("REPARTITION_TOUS_NIV_HIE"));
		final SelectItem s14 = new SelectItem("2", (String) msg.get("REPARTITION_TRIMESTRE"));
		final SelectItem repSur1Col = new SelectItem("1000", (String) msg.get("REPARTITION_PREMIERE_COLONNE"));
		final SelectItem repSur2Col = new SelectItem("1001", (String) msg.get("REPARTITION_PREMIERE_ET_DEUXIEME_COLONNE"));
		final SelectItem repSur3Col = new SelectItem("1002", (String) msg.get("REPARTITION_3_COLONNES"));
		final SelectItem repSur4Col = new SelectItem("1003", (String) msg.get("REPARTITION_4_COLONNES"));
		retour.add(s1);
		retour.add(s5);
		retour.add(s14);
		// The top-10 option "3" is offered only while the call type combo holds "0"; for the other
		// call types it is left out of the list.
		if ("0".equals(dynGrid.getComboAppel().getValue())) {
			retour.add(s12);
		}
		retour.add(poste3000);
		retour.add(nivInf);
		retour.add(niveauxInf);

		retour.add(repSur1Col);
		retour.add(repSur2Col);
		retour.add(repSur3Col);
		retour.add(repSur4Col);

		return retour;
	}

	/**
	 * Reopens the period window: the view's messages are cleared, the window is set to "normal"
	 * and the grid's period message is blanked; the event value itself is ignored.
	 */
	public void windowPeriode(final ValueChangeEvent v) {
		view.resetMessage();
		view.getPeriode().setWindowState("normal");
		dynGrid.getPeriode().setMessage("");
	}

	/**
	 * Lors de l'évènement value change, les informations instantanées de la
	 * grille sont enregistrées dans le favoris spécifié.
	 * 
	 * @param v
	 */
	public void remplacerFavoris(final ValueChangeEvent v) {
		setErreurFavoris("");

		final String idSelected = (String) view.getFavorisSelect().getValue();
		// "-1" is the "none" entry that getFavorisList puts first, so no favourite is overwritten
		// and an error is shown instead.
		if ("-1".equals(idSelected)) {
			setErreurFavoris((String) refreshMsg().get("ERREUR_FAVORIS_NON_SELECT"));
		} else {
			final Favoris fs = serviceFavoris.getFavorisParId(Integer.valueOf(idSelected));
			// The stored period and search are replaced by ones rebuilt from the grid's current
			// state, and columns 0 to 3 of the grid become colonne1 to colonne4.
			final Periode p = dynGrid.getPeriode().construitBaseCumuleePeriode();
			final RechercheSQL r = dynGrid.getRecherche().construitRechercheAbonnesSLQ();
			fs.setPeriode(p);
			fs.setRecherche(r);
			fs.setTypeappel(dynGrid.getTypeAppel());
			fs.setRepartition(dynGrid.getRepartition());
			fs.setColonne1(dynGrid.getColumnsGrid().getColumn(0));
			fs.setColonne2(dynGrid.getColumnsGrid().getColumn(1));
			fs.setColonne3(dynGrid.getColumnsGrid().getColumn(2));
			fs.setColonne4(dynGrid.getColumnsGrid().getColumn(3));
			final Object repartition = dynGrid.getComboRepartition().getValue();
			// The previous format is kept aside so it can be deleted after the favourite has been
			// given its new one.
			final Formattype ancienFormat = fs.getFormatType();
			// Only with distribution "0" does the favourite keep a format, always a fresh copy of
			// the grid's display format; any other distribution clears it.
			if ("0".equals(repartition)) {
				final Formattype frt = dupliquerFormatTypePourFavoris(fs);
				fs.setFormatType(frt);
			} else {
				fs.setFormatType(null);
			}
			// Suppression de l'ancien format type
			if (ancienFormat != null && !AnalyseurController.formatUtiliseParTB(serviceAtelier, ancienFormat)) {
				dynGrid.getServiceFormattype().deleteFormattype(ancienFormat);
			}

			fs.setIdniv(dynGrid.getIdNiv());
			// Ownership is set to the logged-in user's counter on every overwrite.
			fs.setIdmotpasse(RequestAnalyser.getUserLogin().getCompteur());
			// Recherche l'atelier bc
			final AtelierController atc = (AtelierController) FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap().get("atelierBcBean");
			// Recherche l'id atelier selectionné par l'utilisateur
			final Integer idAtelier = atc.getIdAtelierSelectionne();
			// Dans l'hypothèse ou l'ancien favoris avait un atelier, on le
			// supprime
			final Integer idAncienAtelier = fs.getIdAtelier();
			final IAtelierService atServ = atc.getAtelierService();
			// -1 means no workshop is selected in the workshop controller, in which case the
			// favourite ends up with no workshop.
			if (idAtelier != -1) {
				// Recherche l'atelier sélectionné
				final Atelier atelier = atServ.getAtelierParId(idAtelier);
				/* Copie de l'atelier qui devient un favoris */
				final Atelier copieAtelier = copierAtelier(atelier);
				// The property copy also carries the source id; clearing it lets saveAtelier store
				// a new row whose id is read back below.
				copieAtelier.setAtelier(null);
				// /Ce n'est plus un tableau de bord
				copieAtelier.setFavoris(1);
				/*
				 * Enregistre l'atelier dans la table et ajoute son id dans le
				 * favoris
				 */
				atServ.saveAtelier(copieAtelier);
				fs.setIdAtelier(copieAtelier.getAtelier());

			} else {
				fs.setIdAtelier(null);
			}
			// The previous workshop is deleted through a bare Atelier carrying only its id; this
			// happens whether or not a new workshop was attached.
			if (idAncienAtelier != null) {
				final Atelier ancienAtelier = new Atelier();
				ancienAtelier.setAtelier(idAncienAtelier);
				atServ.deleteAtelier(ancienAtelier);
			}

			
			// Saved last so the favourite references the new format and workshop ids created
			// above.
			serviceFavoris.saveFavoris(fs);

		}
	}

	/**
	 * Duplique le format d'affichage courant de la grille dans un nouveau
	 * format rattaché au favoris.
	 * 
	 * @return le nouveau format
	 */
	private Formattype dupliquerFormatTypePourFavoris(final Favoris f) {
		// Format d'affichage courant de la grille
		final Formattype original = dynGrid.getFormatAffichage();
		// The copy is flagged as a favourite format, not a default one, and takes owner, object
		// and call type from the grid's display format; its label comes from the favourite, so the
		// caller must set that label first, as validerFavoris does before calling.
		final Formattype newFormat = new Formattype();
		newFormat.setFavoris(1);
		newFormat.setDefaut(0);
		newFormat.setIdmotpasse(original.getIdmotpasse());
		newFormat.setLibelle(f.getLibelle());
		newFormat.setObjet(original.getObjet());
		newFormat.setTypeappel(original.getTypeappel());
		// Sauvegarde et donc génère un compteur sur le nouveau format
		final IFormattypeService service = dynGrid.getServiceFormattype();
		// Saving the parent first gives it a counter before the child selections point to it.
		service.saveFormattype(newFormat);

		// Maintenant que le pere existe, on ajoute les enfants sur le nouveau
		// format.
		final HashSet<Formatselection> l = new HashSet<Formatselection>();
		// Each selection is recreated with the same field and order but attached to the new
		// format, so the grid's format keeps its own children untouched.
		for (final Formatselection sel : original.getSelections()) {
			final Formatselection newF = new Formatselection();
			newF.setChamp(sel.getChamp());
			newF.setFormat(newFormat);
			newF.setOrdre(sel.getOrdre());
			l.add(newF);
		}
		newFormat.setSelections(l);
		// Merge et donc propage par sauvegarde en cascade les enfants dans la
		// table correspondante
		service.mergeFormattype(newFormat);
		// The returned format already holds a counter, which ajouterTBFavoris later stores as
		// joker1.
		return newFormat;
	}

	/**
	 * Lorsque l'utilisateur a validé la création d'un nouveau favoris, cette
	 * méthode sauvegarde le favoris après avoir contrôlé que le libellé n'est
	 * pas vide (précondition non vide)
	 * 
	 * @param v
	 */
	public void validerFavoris(final ValueChangeEvent v) {
		setErreurFavoris("");
		final String value = (String) view.getNewFavoris().getValue();
		final Integer idUser = RequestAnalyser.getUserLogin().getCompteur();

		// A null, empty or whitespace-only label is rejected before any lookup or save.
		if ((value == null) || "".equals(value.trim())) {
			setErreurFavoris((String) refreshMsg().get("ERREUR_SELECT_FAVORIS"));

		} else if ((value != null) && !"".equals(value.trim())) {
			// vérifier unicité du libellé pour l'utilisateur
			final Favoris f = serviceFavoris.getFavorisParLibelleUserId(value, idUser, mode);
			// Labels must be unique per user and per favourites mode; a match stops the creation
			// with an error and nothing is saved.
			if (f != null) {
				setErreurFavoris((String) refreshMsg().get("ERREUR_FAVORIS_EXISTANT"));
			} else {
				// Built from the grid's current state the same way remplacerFavoris does, plus the
				// label, the owner and the current mode.
				final Favoris favoris = new Favoris();
				final Periode p = dynGrid.getPeriode().construitBaseCumuleePeriode();
				final RechercheSQL r = dynGrid.getRecherche().construitRechercheAbonnesSLQ();
				favoris.setPeriode(p);
				favoris.setRecherche(r);
				favoris.setTypeappel(dynGrid.getTypeAppel());
				favoris.setRepartition(dynGrid.getRepartition());
				favoris.setLibelle(value);
				favoris.setIdniv(dynGrid.getIdNiv());
				favoris.setIdmotpasse(idUser);
				favoris.setMode1(mode);
				favoris.setColonne1(dynGrid.getColumnsGrid().getColumn(0));
				favoris.setColonne2(dynGrid.getColumnsGrid().getColumn(1));
				favoris.setColonne3(dynGrid.getColumnsGrid().getColumn(2));
				favoris.setColonne4(dynGrid.getColumnsGrid().getColumn(3));

				// Recherche l'atelier bc
				final AtelierController atc = (AtelierController) FacesContext.getCurrentInstance()
						.getExternalContext().getSessionMap().get("atelierBcBean");
				// Recherche l'id atelier selectionné par l'utilisateur
				final Integer idAtelier = atc.getIdAtelierSelectionne();
				// Same workshop copy as in remplacerFavoris: the copy loses its id, is flagged as
				// a favourite, is saved, and its new id is stored on the favourite.
				if (idAtelier != -1) {
					final IAtelierService atServ = atc.getAtelierService();
					// Recherche l'atelier sélectionné
					final Atelier atelier = atServ.getAtelierParId(idAtelier);
					/* Copie de l'atelier qui devient un favoris */
					final Atelier copieAtelier = copierAtelier(atelier);
					copieAtelier.setAtelier(null);
					// /Ce n'est plus un tableau de bord
					copieAtelier.setFavoris(1);
					/*
					 * Enregistre l'atelier dans la table et ajoute son id dans
					 * le favoris
					 */
					atServ.saveAtelier(copieAtelier);
					favoris.setIdAtelier(copieAtelier.getAtelier());

				}

				// Creation d'un format pour le favoris lorsqu'il n'y a pas de
				// repartition.
				final Object repartition = dynGrid.getComboRepartition().getValue();
				Formattype frt;
				// As in remplacerFavoris, only distribution "0" gives the favourite its own format
				// copy.
				if ("0".equals(repartition)) {
					frt = new Formattype();
					frt.setCompteur(dynGrid.getFormatAffichage().getCompteur());

					final Formattype newF = dupliquerFormatTypePourFavoris(favoris);

					favoris.setFormatType(newF);
				} else {
					favoris.setFormatType(null);
				}

				// Sauvegarde/persistence
				serviceFavoris.saveFavoris(favoris);

				// getTableau() is the favourite's id, the same value getFavorisList uses for
				// option values, so the new favourite becomes the selected entry.
				view.getFavorisSelect().setValue(favoris.getTableau() + "");

				view.getNewFavoris().setValue("");

				// Registering the input's client id makes the emptied label field redraw in the
				// response.
				final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
				srm.addSmartRefreshId(view.getNewFavoris().getClientId(FacesContext.getCurrentInstance()));
			}
		}
	}

	/**
	 * Prepares the favourites window: messages cleared, window shown, new-label input emptied and
	 * selection reset to "-1"; each input is reset only if the view holds it.
	 */
	public void openFavoris(final ValueChangeEvent v) {
		view.resetMessage();
		setErreurFavoris("");
		view.getFavoris().setWindowState("normal");
		setErreurFavoris("");
		if (view.getNewFavoris() != null) {
			view.getNewFavoris().setValue("");
		}
		if (view.getFavorisSelect() != null) {
			view.getFavorisSelect().setValue("-1");
		}
	}

	public void supprimerFavoris(final ValueChangeEvent v) {
		setErreurFavoris("");
		final String idStr = (String) view.getFavorisSelect().getValue();
		// A null or "-1" selection leaves everything unchanged.
		if ((idStr != null) && !"-1".equals(idStr)) {
			try {
				final int idFavoris = Integer.parseInt(idStr);

				final Favoris fav = serviceFavoris.getFavorisParId(idFavoris);
				
				final Formattype favFormat = fav.getFormatType();
				final IFormattypeService formatTypeService = dynGrid.getServiceFormattype();
				// Vérifier que l'on a pas un favoris utilisé par un tableau de bord (Table ateliertb)
				if (favFormat != null) {
					final List<Ateliertb> atelierstb = serviceAtelier.getAteliers();
					if ((atelierstb != null) && (atelierstb.size() > 0)) {
						for (final Ateliertb ateliertb : atelierstb) {
							// A dashboard flagged as favourite whose joker1 equals this format's
							// counter blocks the deletion; the exception is thrown before anything
							// is deleted, so format, workshop and favourite all remain.
							if (ateliertb.isFavoris()) {
								// Le tableau de bord a un format de type favoris
								final int idFormattypeTB = ateliertb.getJoker1();
								if (idFormattypeTB == favFormat.getCompteur().intValue()) {
									throw new TorvavelException("ERREUR_SUPP_FAVORIS_TB");
								}
							}
						}
					}
					// Deletion order is format, then workshop, then the favourite itself.
					formatTypeService.deleteFormattype(favFormat);
				}

				final AtelierController atc = (AtelierController) FacesContext.getCurrentInstance()
						.getExternalContext().getSessionMap().get("atelierBcBean");
				final Integer favAtelierId = fav.getIdAtelier();
				if (favAtelierId != null) {
					final Atelier favAtelier = new Atelier();
					favAtelier.setAtelier(favAtelierId);
					atc.getAtelierService().deleteAtelier(favAtelier);
					// After the workshop copy is deleted, the workshop label component is
					// refreshed so the page stops showing it.
					atc.getView().rafraichirComposant(atc.getView().getLibelleAtelier());
				}
				serviceFavoris.deleteFavoris(fav);
			} catch (final TorvavelException e) {
				// The exception message is a bundle key, for example "ERREUR_SUPP_FAVORIS_TB",
				// resolved into the displayed text.
				setErreurFavoris((String) refreshMsg().get(e.getMessage()));
			}

		}
	}

	/**
	 * Planifie le favoris sélectionné en tableau de bord.
	 * 
	 * @param v
	 */
	public void ajouterTBFavoris(final ValueChangeEvent v) {
		setErreurFavoris("");
		// Refused whenever the grid's current level id contains "racine", whatever level the
		// favourite itself stores.
		if (! dynGrid.getIdNiv().contains("racine")) {
			final String idStr = (String) view.getFavorisSelect().getValue();
			final AtelierController atc = (AtelierController) FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap().get("atelierBcBean");
			if ((idStr != null) && !"-1".equals(idStr)) {
				// The dashboard is built from the stored favourite, not from the grid; only the
				// column labels below are read from the grid.
				final Favoris f = serviceFavoris.getFavorisParId(Integer.valueOf(idStr));
				final Ateliertb a = new Ateliertb();
				
				a.setIdmotpasse(RequestAnalyser.getUserLogin().getCompteur());
				a.setIdniv(f.getIdniv());
				a.setLibelle(f.getLibelle());
				a.setPeriodeObject(f.getPeriode());
				a.setRechercheObject(f.getRecherche());
				// Distribution codes are shifted by 20, so a favourite with distribution 1 yields
				// 21.
				a.setRepartition(20+f.getRepartition());
				a.setTypeappel(f.getTypeappel());
				// Distributions 0, 14, 15 and 16 use base 203, all others base 200, plus the call
				// type: call type 1 with distribution 0 gives 204, with distribution 1 gives 201.
				if (f.getRepartition() == 0 || f.getRepartition() == 0 ||
						f.getRepartition() == 14
						|| f.getRepartition() == 15
						|| f.getRepartition() == 16) {
					//Tableau Vtp
					a.setTypetableau(203+f.getTypeappel());
				}else {
					a.setTypetableau(200+f.getTypeappel());
				}
				
				a.setPeriode(1);
				a.setFrequence(-1);
				a.setIdemailprofil(0);
				a.setSeuil1(0);
				a.setSeuil2(0);
				a.setSeuil3(0);
				a.setSeuil4(0);
				a.setSeuil5(0);
				a.setTypeexport(0);
				
				// joker1 holds the favourite's format counter, or 0 without one; supprimerFavoris
				// compares this value to refuse deleting a format still used here.
				if (f.getFormatType() != null) {
					a.setJoker1(f.getFormatType().getCompteur());
				} else {
					a.setJoker1(0);
				}
				a.setJoker2(2);
				a.setJour(0);
				a.setJourm(0);
				a.setMois(1);
				a.setEtat(0);
				a.setSautpage(0);
				a.setModele(0);
				a.setPeriodeObject(f.getPeriode());
				
				a.setCoeffmultiplicateur(1.0);
				//Recherche des labels de format associés au favoris.
				//Les colonnes d'un tableau de bord sont enregistrées sous la forme
				//idcolonne+"||"+libelle
				final String labelCol1  = dynGrid.getColumnsGrid().getLabelColonneParFormatype(f.getColonne1(), dynGrid.getFormatAffichage());
				final String labelCol2  = dynGrid.getColumnsGrid().getLabelColonneParFormatype(f.getColonne2(), dynGrid.getFormatAffichage());
				final String labelCol3  = dynGrid.getColumnsGrid().getLabelColonneParFormatype(f.getColonne3(), dynGrid.getFormatAffichage());
				final String labelCol4  = dynGrid.getColumnsGrid().getLabelColonneParFormatype(f.getColonne4(), dynGrid.getFormatAffichage());

				a.setColonne1(f.getColonne1()+"||"+labelCol1);
				a.setColonne2(f.getColonne2()+"||"+labelCol2);
				a.setColonne3(f.getColonne3()+"||"+labelCol3);
				a.setColonne4(f.getColonne4()+"||"+labelCol4);
				
				//Parametres cumul et inext selon le mode favoris
				switch(mode) {
				case 0: a.setCumul(0); a.setInext(0); break;
				case 1: a.setCumul(0); a.setInext(1); break;
				case 2: a.setCumul(1); a.setInext(0); break;
				default : a.setCumul(0); a.setInext(0); break;
				}
				
				final Integer idAtelier = f.getIdAtelier();
				// The dashboard gets its own workshop through copyAtelier, separate from the
				// favourite's, and -1 when the favourite has none.
				if (idAtelier != null && idAtelier != -1) {
					final IAtelierService atServ = atc.getAtelierService();
					// Recherche l'atelier sélectionnée
					final Atelier at = atServ.getAtelierParId(idAtelier);
					final Atelier copy = copyAtelier(at);
					atServ.saveAtelier(copy);
					a.setIdatelier(copy.getAtelier());
				} else {
					a.setIdatelier(-1);
				}
				
				// A "domaine:" level gives source 0, any other level not starting with "racine"
				// takes the source of its Hierarchique record, and a null or "racine" level leaves
				// the source unset.
				if (f.getIdniv()!= null && f.getIdniv().startsWith("domaine:")) {
					a.setSourceacq(0);
				} else if (f.getIdniv()!= null && ! f.getIdniv().startsWith("racine")) {
					final Hierarchique h = dynGrid.getServiceNiveaux().getHierarchique(f.getIdniv());
					a.setSourceacq(h.getSourceacq());
				}
				
				// When the property trims to "1" the ringing columns are hidden, any other
				// non-blank value sets 0, and a missing or blank property leaves the field unset.
				final String paramHideColumnsRinging = Conf.conf.getProperty("tb.params.masquer.colonnes.sonnerie.defaut");
				if (paramHideColumnsRinging != null &&  ! paramHideColumnsRinging.trim().isEmpty()) {
					if ("1".equals(paramHideColumnsRinging.trim())) {
						a.setCachercolonnessonnerie(1);
					} else {
						a.setCachercolonnessonnerie(0);	
					}
				}
				
				serviceAtelier.saveAteliertb(a);
				// Success is reported through the same message field as errors, using the key
				// ERREUR_FAVORIS_PLANIFIE.
				setErreurFavoris((String) refreshMsg().get("ERREUR_FAVORIS_PLANIFIE"));
			}
		} else {
			setErreurFavoris((String) refreshMsg().get("ERREUR_SELECTION_NIVEAU_RACINE"));
		}
	}

	/**
	 * @return une copie de l'atelier en tant que tableau de bord
	 */
	private Atelier copyAtelier(final Atelier a) {
		// Copies field by field: owner, label, mode, R1 to R20 and both request strings. The id is
		// never copied, so saving creates a new row, which is flagged as a dashboard workshop
		// (tableau 1) and not as a favourite or default.
		final Atelier at = new Atelier();
		at.setDefaut(0);
		at.setFavoris(0);
		at.setIdmotpasse(a.getIdmotpasse());
		at.setLibelle(a.getLibelle());
		at.setMode1(a.getMode1());
		at.setR1(a.getR1());
		at.setR2(a.getR2());
		at.setR3(a.getR3());
		at.setR4(a.getR4());
		at.setR5(a.getR5());
		at.setR6(a.getR6());
		at.setR7(a.getR7());
		at.setR8(a.getR8());
		at.setR9(a.getR9());
		at.setR10(a.getR10());
		at.setR11(a.getR11());
		at.setR12(a.getR12());
		at.setR13(a.getR13());
		at.setR14(a.getR14());
		at.setR15(a.getR15());
		at.setR16(a.getR16());
		at.setR17(a.getR17());
		at.setR18(a.getR18());
		at.setR19(a.getR19());
		at.setR20(a.getR20());
		at.setReqabonnes(a.getReqabonnes());
		at.setReqticket(a.getReqticket());
		at.setTableau(1);
		return at;
	}

	/**
	 * 
	 * @param atelier
	 *            L'atelier à copier
	 * @return une copie de atelier
	 */
	private Atelier copierAtelier(final Atelier atelier) {
		// BeanUtils.copyProperties copies every matching property including the id, which is why
		// callers clear the id afterwards; on a reflection error the stack trace is printed and
		// the copy is returned as it stands.
		final Atelier copie = new Atelier();
		try {
			BeanUtils.copyProperties(copie, atelier);
		} catch (final IllegalAccessException e) {
			e.printStackTrace();
		} catch (final InvocationTargetException e) {
			e.printStackTrace();
		}

		return copie;
	}

	/**
	 * @return the serviceFavoris
	 */
	public IFavorisService getServiceFavoris() {
		return serviceFavoris;
	}

	/**
	 * @param serviceFavoris
	 *            the serviceFavoris to set
	 */
	public void setServiceFavoris(final IFavorisService serviceFavoris) {
		this.serviceFavoris = serviceFavoris;
	}

	/**
	 * @return the erreurFavoris
	 */
	public String getErreurFavoris() {
		return erreurFavoris;
	}

	/**
	 * @param erreurFavoris
	 *            the erreurFavoris to set
	 */
	public void setErreurFavoris(final String erreurFavoris) {
		this.erreurFavoris = erreurFavoris;
	}

	public List<SelectItem> getFavorisList() {
		final Motpasse user = RequestAnalyser.getUserLogin();
		// Only the logged-in user's favourites for the current mode are listed, after a leading
		// "-1" entry; each option value is the favourite's getTableau() id, which the other
		// favourite actions parse back.
		final List<Favoris> l = serviceFavoris.getFavorisParUser(user.getCompteur(), mode);
		final List<SelectItem> retour = new ArrayList<SelectItem>();

		final SelectItem aucun = new SelectItem("-1", (String) refreshMsg().get("LABEL_AUCUN"));
		retour.add(aucun);
		for (final Favoris favoris : l) {
			final SelectItem item = new SelectItem(favoris.getTableau() + "", favoris.getLibelle());
			retour.add(item);
		}

		return retour;
	}

	/**
	 * @return the formatAppelBean
	 */
	public FormatAppelController getFormatAppelBean() {
		return formatAppelBean;
	}

	/**
	 * @param formatAppelBean
	 *            the formatAppelBean to set
	 */
	public void setFormatAppelBean(final FormatAppelController formatAppelBean) {
		this.formatAppelBean = formatAppelBean;
	}

	/**
	 * @return true si l'utilisateur a le droit de gérer les favoris
	 */
	public boolean getDroitFavoris() {
		final Motpasse user = RequestAnalyser.getUserLogin();
		// Installer profiles always have the right; otherwise the result is whatever AlgoUtil.xor
		// returns for the profile function and 2048L, and no logged-in user gives false.
		if ((user != null) && user.getProfil().isProfilInstallateur()) {
			return true;
		}
		if ((user != null) && AlgoUtil.xor(user.getProfil().getFonction(), 2048L)) {
			return true;
		}
		return false;
	}

	/**
	 * @return the serviceAtelier
	 */
	public IAteliertbService getServiceAtelier() {
		return serviceAtelier;
	}

	/**
	 * @param serviceAtelier
	 *            the serviceAtelier to set
	 */
	public void setServiceAtelier(final IAteliertbService serviceAtelier) {
		this.serviceAtelier = serviceAtelier;
	}

	public void initGrid() {

	}

	/**
	 * Construit à la volée l'input pour signaler à l'utilisateur la base de
	 * donnée utilisé par logiciel
	 * 
	 * @return l'html à afficher pour indiquer la bdd selectionné.
	 */
	public String getButtonBddSelect() {

		final String bddselect = RequestAnalyser.getGeneral().getArchive();
		// With the current database or no type set, the archive name travels in a hidden disabled
		// input; otherwise a disabled full-width button shows the "ARCHIVE" label, a colon and the
		// archive name.
		if (BDDType.COURANTE.equals(BDDContextHolder.getBDDType()) || BDDContextHolder.getBDDType() == null) {
			return "<input type=\"hidden\" disabled=\"true\" " + "style=\"width:300px\" id=\"BDD\" value=\""
					+ bddselect + "\" />";
		}
		String retour = "<input type=\"button\" disabled=\"true\" style=\"width:100%\" id=\"BDD\" value=\"";
		retour += (String) refreshMsg().get("ARCHIVE") + " : " + bddselect;
		retour += "\" />";
		return retour;
	}

	public void pdfDownload(final ActionEvent event) {
		// General parameters are fetched before the response is touched, then passed to the
		// export.
		final PargenComplet pargen = servicePargen.getFirstPargenComplet();
		final PDFExport exp = new PDFExport(RequestAnalyser.getGeneral());
		final JsfResourceBundle msg = refreshMsg();
		final String contentType = "application/pdf";

		final String[][] headers = {
				{
						"Content-Disposition",
						"attachment;filename=" + ((String) msg.get("ACCUEIL_ANALYSEUR") + ".pdf") } };

		// Content type and attachment header are set up before the export writes the body; the
		// download name is the bundle text for ACCUEIL_ANALYSEUR plus ".pdf".
		FacesContextHelper.setupResponseStream(contentType, headers);

		// Exports getDataToExport() with ";" as separator, titled with the grid's level and grid
		// labels in the request locale, straight into the response stream.
		exp.export(getDataToExport(), "data.pdf", ";", ((String) msg.get("ACCUEIL_ANALYSEUR")),
				dynGrid.getLibelleNiveau(), dynGrid.getLibelleGrid(), FacesContext.getCurrentInstance()
						.getResponseStream(), pargen, RequestAnalyser.getLocale(), "", null, null);
		// the response is complete once the PDF has been written
		final FacesContext context = FacesContext.getCurrentInstance();
		context.responseComplete();
	}

	/**
	 * @return the servicePargen
	 */
	public IPargenService getServicePargen() {
		return servicePargen;
	}

	/**
	 * @param servicePargen the servicePargen to set
	 */
	public void setServicePargen(final IPargenService servicePargen) {
		this.servicePargen = servicePargen;
	}
	
	
}
