/*
 * Backs a JSF grid screen that lists, adds, edits and deletes Niveau1 records for one domain
 * (idDomaine), filtered by the source chosen in the view's combo. Grid actions work on the row
 * data objects and persist them through INiveauxService, then rebind the grid from Niveaux1Model.
 * Two popup windows, one for phreaking thresholds and hours and one for nine level labels, act on
 * the record whose id is in the view's nivSelected input. That record is reloaded from the service
 * on every access and written back with mergeNiveau. A TorvavelException carries a message key
 * that is looked up in refreshMsg(). Grid actions show the result in the view's message area,
 * while the popups use the message and iconeInfo fields.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IPhreakingService;
import com.torvavel.vtp.metier.util.ConverterUtil;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.Niveaux1Model;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.Niveaux1View;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class Niveaux1Controller extends AbstractControllerGrid {

	private Niveaux1View view;
	private Niveaux1Model model;
	/**
	 * When null, getDataGrid returns an empty list and getLibelleDomaine returns an empty string,
	 * so the screen renders with no domain chosen.
	 */
	private Integer idDomaine;
	/**
	 * Feedback text for the popup methods (openPhreaking, validerPhreaking, validerLibelles); grid
	 * actions write to view.getMessages() instead.
	 */
	private String message;
	/**
	 * Injected through setIconeInfo; openPhreaking, validerPhreaking and validerLibelles
	 * dereference it, so it must be set before those listeners fire.
	 */
	private UIGraphic iconeInfo;
	private INiveauxService serviceNiveaux;
	private ISourceacqService serviceSourceacq;
	private IPhreakingService servicePhreaking;
	/**
	 * While true, every getDataGrid call reinitialises the model before reading it; ajouter sets
	 * it to false.
	 */
	private boolean initGrid = true;
	/**
	 * The record with this id is protected: rowValueChangeListener refuses to modify it and
	 * supprimer refuses to delete it.
	 */
	public final static String ID_NIV_XXX = "001";
	/**
	 * The FRANCE value is replaced in the constructor by the application's default locale; it
	 * drives every currency format and parse in this class.
	 */
	private Locale locale = Locale.FRANCE;

	/**
	 * Requires a current FacesContext; the services are injected afterwards through setters, so
	 * none can be used during construction.
	 */
	public Niveaux1Controller() {
		view = new Niveaux1View();
		model = new Niveaux1Model();
		locale = FacesContext.getCurrentInstance().getApplication()
				.getDefaultLocale();
	}

	/**
	 * Creates a record with fixed defaults (2 levels, 08:00 to 18:00, the current domain and
	 * source), persists it, and puts it at the top of the grid.
	 */
	@Override
	public void ajouter() {
		try {
			// Clears any earlier feedback and restores the info icon first, so an old error is not
			// left showing after a successful add; the other grid actions do the same.
			view.resetMessage();
			view.getMessages().setValue("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");
			RequestAnalyser.removeParameterFromRequest("provenance");
			Niveau1 n = new Niveau1();
			n.setLibelle("");
			n.setApurger(0);
			n.setNbniv(2);
			n.setHeuredebjour("08:00");
			n.setHeurefinjour("18:00");
			n.setDomaine(idDomaine);
			n.setSautpage(1);
			// The new record gets the source currently chosen in the combo, the same filter
			// getDataGrid passes to the model.
			Integer idSourceSelected = view.getValueOfComboSource();
			n.setSourceacq(idSourceSelected);
			boolean nouvelleId = false;
			// An existing id offered by the service is reused and the record merged onto it; only
			// when none is offered is a fresh id taken and the record saved as new.
			String newCle = serviceNiveaux.getIdNiv1ExistantPourCreation();
			if (newCle == null) {
				nouvelleId = true;
				newCle = serviceNiveaux.getIdNiv1NewPourCreation();
			}
			n.setIdniv1(newCle);
			// The label starts as the key text itself, replacing the empty string set above.
			n.setLibelle(newCle + "");
			if (nouvelleId) {
				serviceNiveaux.saveNiveau(n);
			} else {
				serviceNiveaux.mergeNiveau(n);
			}
			// Stops getDataGrid from reinitialising the model, so the row inserted at index 0 just
			// below is kept for the rebind.
			initGrid = false;
			getDataGrid().add(0, n);
			view.getGrid().dataBind();
			// Moves to the first page, where the new row sits at index 0.
			view.getGrid().firePageChangeEvent(0);
		} catch (Throwable t) {
			// Every Throwable goes to the handler; only a TorvavelException additionally replaces
			// the message text and switches to the warning icon.
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			if (t instanceof TorvavelException) {
				// The TorvavelException message is a key into the refreshMsg() map, not display
				// text. The same lookup appears in each catch below.
				String messageErreur = (String) refreshMsg().get(t.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl(
						"/resources/images/Exclamation24.png");
			}

		}

	}

	/**
	 * Reads the rows for the domain and the selected source from the model; with initGrid true the
	 * model is reset before each read.
	 */
	@Override
	public List<Object> getDataGrid() {
		if (this.idDomaine == null) {
			return new ArrayList<Object>();
		}
		if (initGrid) {
			model.initDataGrid();
			initGrid = true;
		}
		return model.getDataGrid(serviceNiveaux, idDomaine, view
				.getValueOfComboSource());
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	/**
	 * Saves one inline-edited row, unless it is the protected record or its level count is below
	 * what the service reports for it.
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		RequestAnalyser.removeParameterFromRequest("provenance");
		// Pushes the submitted cell values into the row data before the row object is read, so n
		// already holds the user's edits.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Niveau1 n = (Niveau1) GridView.getDataRow(item);
		try {
			// Example: if the service returns 4 and the user typed 3, ERREUR_NOMBRE_NIVEAUX is
			// raised; typing 4 or more saves the row.
			int nbrNiv = serviceNiveaux.getNombreNivMaxDeNiveau1(n.getIdniv1());
			if (ID_NIV_XXX.equals(n.getIdniv1())) {
				throw new TorvavelException("ERREUR_MODIFICATION_NIVXXX");
			}
			if (n.getNbniv() < nbrNiv) {
				throw new TorvavelException("ERREUR_NOMBRE_NIVEAUX");
			} else {
				serviceNiveaux.saveNiveau(n);
				view.resetMessage();
			}
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// On failure the model is reloaded and the grid refreshed, so the rejected edit is
			// replaced by the stored values.
			refreshData();
			view.refreshGrid();
			if (ex instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(ex.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl(
						"/resources/images/Exclamation24.png");
			}
		}
	}

	/**
	 * Deletes each selected row through the Hierarchique object the service returns for its id. A
	 * failure on one row is reported and the loop continues with the next.
	 */
	@Override
	public void supprimer() {
		view.resetMessage();
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		RequestAnalyser.removeParameterFromRequest("provenance");
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Niveau1 n = (Niveau1) GridView.getDataRow(r);
			// Rows without a data object are skipped.
			if (n == null) {
				continue;
			}
			try {
				if (ID_NIV_XXX.equals(n.getIdniv1())) {
					// ne peut pas supprimer 001
					throw new TorvavelException("ERREUR_SUPPRESSION_NIVXXX");
				} else {
					Hierarchique h = serviceNiveaux.getHierarchique(n
							.getIdniv1());
					serviceNiveaux.supprimerHierarchique(h);
				}
			} catch (Throwable ex) {
				ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
				refreshData();
				view.refreshGrid();
				if (ex instanceof TorvavelException) {
					String messageErreur = (String) refreshMsg().get(ex.getMessage());
					view.getMessages().setValue(messageErreur);
					view.getIconeInfo().setUrl(
							"/resources/images/Exclamation24.png");
				}
			}
		}
		// Rebinds once after the loop, whether or not any deletion failed.
		refreshData();
	}

	/**
	 * Resets the model and rebinds the grid without changing initGrid.
	 */
	private void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public Model getModel() {
		return model;
	}

	public List<SelectItem> getSourcesItems() {
		return ListSelectItemsUtil.getSourcesacqItems(serviceSourceacq);
	}

	public ISourceacqService getServiceSourceacq() {
		return serviceSourceacq;
	}

	public void setServiceSourceacq(ISourceacqService serviceSourceacq) {
		this.serviceSourceacq = serviceSourceacq;
	}

	public Integer getIdDomaine() {
		return idDomaine;
	}

	public void setIdDomaine(Integer idDomaine) {
		this.idDomaine = idDomaine;
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * A change of source combo reloads the grid so it shows that source's records.
	 */
	public void onChangeSource(ValueChangeEvent e) {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	public boolean isInitGrid() {
		return initGrid;
	}

	public void setInitGrid(boolean initGrid) {
		this.initGrid = initGrid;
	}

	/**
	 * Queries the service on every call.
	 */
	public String getLibelleDomaine() {
		if (this.idDomaine != null) {
			Domaine d = serviceNiveaux.getDomaineParID(this.idDomaine);
			return d.getLibelle();
		}
		return "";
	}

	public List<SelectItem> getList2a9() {
		return ListSelectItemsUtil.list2a9;
	}

	/**
	 * Returns an attribute fragment for the page: empty when the General settings enable
	 * phreaking, otherwise a disabled attribute.
	 */
	public String getPhreakingDisabled() {
		General g = RequestAnalyser.getGeneral();
		if (g.isPhreaking()) {
			return "";
		} else {
			return "disabled=\"disabled\"";
		}
	}

	/**
	 * Fetches the phreaking service from the Spring context by bean name rather than using the
	 * servicePhreaking field.
	 */
	public void reinitPhreakingTable(ValueChangeEvent v) {
		IPhreakingService service = (IPhreakingService) SpringContextManager
				.getBean("phreakingService");
		service.reInit();
	}

	/**
	 * Loads the selected record, highlights its grid row, copies its values into the phreaking
	 * window fields and opens the window. A missing start or end hour is defaulted only on this
	 * in-memory copy and is not saved here.
	 */
	public void openPhreaking(ValueChangeEvent v) {
		message = "";
		iconeInfo.setUrl("/resources/images/User24.png");
		Niveau1 n = getNiveauSelectionne();

		selectionnerRowSelected(n);
		if (n != null) {
			if (n.getHeuredebjour() == null) {
				n.setHeuredebjour("08:00");
			}
			if (n.getHeurefinjour() == null) {
				n.setHeurefinjour("18:00");
			}
			// récup du type de phreaking

			view.getPhreakingType().setValue(String.valueOf(n.getPhreakingtype()));

			// Uses the locale field, like the seuil getters below.
			NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
			String seuilJour = nf.format(n.getSeuiljour());
			String seuilNuit = nf.format(n.getSeuilnuit());
			String seuilFerie = nf.format(n.getSeuilferie());

			view.getSeuilFerie().setValue(seuilFerie);
			view.getSeuilJour().setValue(seuilJour);
			view.getSeuilNuit().setValue(seuilNuit);

			// Depends on the "HH:MM" form: "08:00" gives "08" for the hour field and "00" for the
			// minutes field.
			String[] heureDeb = n.getHeuredebjour().split(":");
			view.getHeureDeb().setValue(heureDeb[0]);
			view.getMinutesDeb().setValue(heureDeb[1]);

			String[] heureFin = n.getHeurefinjour().split(":");
			view.getHeureFin().setValue(heureFin[0]);
			view.getMinutesFin().setValue(heureFin[1]);
			view.getWindowPhreaking().setWindowState("normal");

		}
	}

	/**
	 * Copies the nine level labels of the selected record into the label window and opens it;
	 * nothing opens when no record is selected.
	 */
	public void openLibelles(ValueChangeEvent v) {
		message = "";
		Niveau1 n = getNiveauSelectionne();
		selectionnerRowSelected(n);
		if (n != null) {
			view.getLibelle1().setValue(n.getLibniv1());
			view.getLibelle2().setValue(n.getLibniv2());
			view.getLibelle3().setValue(n.getLibniv3());
			view.getLibelle4().setValue(n.getLibniv4());
			view.getLibelle5().setValue(n.getLibniv5());
			view.getLibelle6().setValue(n.getLibniv6());
			view.getLibelle7().setValue(n.getLibniv7());
			view.getLibelle8().setValue(n.getLibniv8());
			view.getLibelle9().setValue(n.getLibniv9());
			view.getWindowLibelles().setWindowState("normal");
		}
	}

	/**
	 * Looks up the record afresh on each call; a blank id or any exception from the service yields
	 * null.
	 */
	public Niveau1 getNiveauSelectionne() {
		String idNiv = (String) view.getNivSelected().getValue();

		if (idNiv != null && !(idNiv.trim().equals(""))) {
			try {
				Niveau1 n = serviceNiveaux.getNiveau1(idNiv);
				return n;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns 0 for a blank id or when the service throws, which makes isNiveau1Disable through
	 * isNiveau9Disable all return true.
	 */
	public int getNbrNivDuNiveauSelectionne() {
		String idNiv = (String) view.getNivSelected().getValue();

		if (idNiv != null && !(idNiv.trim().equals(""))) {
			try {
				int nb = serviceNiveaux.getNombreNivParIdNiv1(idNiv);
				return nb;
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Level K is disabled when the selected record has fewer than K levels. With 3 levels, levels
	 * 1 to 3 are enabled and 4 to 9 are disabled. Each of these getters makes its own service
	 * call.
	 */
	public boolean isNiveau1Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 1) {
			return true;
		}
		return false;
	}

	public boolean isNiveau2Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 2) {
			return true;
		}
		return false;
	}

	public boolean isNiveau3Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 3) {
			return true;
		}
		return false;
	}

	public boolean isNiveau4Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 4) {
			return true;
		}
		return false;
	}

	public boolean isNiveau5Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 5) {
			return true;
		}
		return false;
	}

	public boolean isNiveau6Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 6) {
			return true;
		}
		return false;
	}

	public boolean isNiveau7Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 7) {
			return true;
		}
		return false;
	}

	public boolean isNiveau8Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 8) {
			return true;
		}
		return false;
	}

	/**
	 * Level 9 is enabled only when the record has at least 9 levels.
	 */
	public boolean isNiveau9Disable() {
		int nbNiv = getNbrNivDuNiveauSelectionne();
		if (nbNiv < 9) {
			return true;
		}
		return false;
	}

	/**
	 * Selects exactly the row whose "ID_TORVAVEL" input holds n's id and deselects every other row.
	 * A null n deselects every row.
	 */
	public void selectionnerRowSelected(Niveau1 n) {
		List<RowItem> l = view.getGrid().getRows();
		Iterator<RowItem> iterator = l.iterator();
		while (iterator.hasNext()) {
			RowItem rowItem = iterator.next();
			boolean ligneSelected = false;
			Iterator<UIComponent> iterator2 = rowItem.getChildren().iterator();
			while (iterator2.hasNext()) {
				UIComponent cell = iterator2.next();
				Iterator<UIComponent> iterator3 = cell.getChildren().iterator();
				while (iterator3.hasNext()) {
					UIComponent contenu = iterator3.next();
					// Matches on the client id containing "ID_TORVAVEL" rather than on the
					// component id, so naming-container prefixes do not matter.
					if (contenu.getClientId(FacesContext.getCurrentInstance())
							.contains("ID_TORVAVEL")) {
						// The matching component is cast to UIInput, so whatever carries
						// ID_TORVAVEL in its client id must be an input.
						String id = (String) ((UIInput) contenu).getValue();
						if (n != null && n.getIdniv1().equals(id)) {
							ligneSelected = true;
							break;
						}
					}
				}
				// Stops scanning the row's remaining cells once a match is found.
				if (ligneSelected) {
					break;
				}
			}
			// Set for every row, so any previously selected row becomes unselected.
			rowItem.setSelected(ligneSelected);
		}
	}

	/**
	 * Formats the selected record's day threshold with the field locale, or formats zero when
	 * nothing is selected.
	 */
	public String getDefautSeuilJourFormater() {
		Niveau1 niv1 = getNiveauSelectionne();
		if (niv1 != null) {
			String retour = ConverterUtil.converterDoubleToCurrency(
					getNiveauSelectionne().getSeuiljour(), locale, 9, 0, null,
					null);
			return retour;
		}
		return ConverterUtil.converterDoubleToCurrency(0d, locale, 9, 0, null,
				null);
	}

	/**
	 * Parses the text using the current value as the converter's second argument. The result goes
	 * onto a freshly loaded record and is not persisted here. Any exception, including a null
	 * record, is only printed.
	 */
	public void setDefautSeuilJourFormater(String seuil) {
		Niveau1 niv1 = getNiveauSelectionne();
		try {
			double val = ConverterUtil.converterCurrencyToDouble(seuil, niv1
					.getSeuiljour(), locale);
			niv1.setSeuiljour(val);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as the day threshold, applied to the night threshold.
	 */
	public String getDefautSeuilNuitFormater() {
		Niveau1 niv1 = getNiveauSelectionne();
		if (niv1 != null) {
			String retour = ConverterUtil.converterDoubleToCurrency(
					getNiveauSelectionne().getSeuilnuit(), locale, 9, 0, null,
					null);
			return retour;
		}
		return ConverterUtil
				.converterDoubleToCurrency(0d, locale, 9, 0, null, null);
	}

	public void setDefautSeuilNuitFormater(String seuil) {
		Niveau1 niv1 = getNiveauSelectionne();
		try {
			double val = ConverterUtil.converterCurrencyToDouble(seuil, niv1
					.getSeuilnuit(), locale);
			niv1.setSeuilnuit(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the day threshold, applied to the holiday threshold.
	 */
	public String getDefautSeuilFerieFormater() {
		Niveau1 niv1 = getNiveauSelectionne();
		if (niv1 != null) {
			String retour = ConverterUtil.converterDoubleToCurrency(
					getNiveauSelectionne().getSeuilferie(), locale, 9, 0, null,
					null);
			return retour;
		}
		return ConverterUtil.converterDoubleToCurrency(0d, locale, 9, 0, null,
				null);
	}

	public void setDefautSeuilFerieFormater(String seuil) {
		Niveau1 niv1 = getNiveauSelectionne();
		try {
			double val = ConverterUtil.converterCurrencyToDouble(seuil, niv1
					.getSeuilferie(), locale);
			niv1.setSeuilferie(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<SelectItem> getHeures() {
		return ListSelectItemsUtil.heures;
	}

	public List<SelectItem> getMinutes() {
		return ListSelectItemsUtil.minutesHeure;
	}

	/**
	 * Validates and saves the phreaking window. The three thresholds are parsed with the throwing
	 * converter, then the type, then the hours. The start must be strictly before the end: 08:00
	 * to 18:00 passes, 08:30 to 08:30 and 19:00 to 08:00 raise ERREUR_SAISIE.
	 */
	public void validerPhreaking(ValueChangeEvent v) {
		Niveau1 niv1 = getNiveauSelectionne();
		// afficher le message, la couleur, mettre a jour le jsp
		if (niv1 != null) {
			try {
				String seuilFerie = (String) view.getSeuilFerie().getValue();
				String seuilNuit = (String) view.getSeuilNuit().getValue();
				String seuilJour = (String) view.getSeuilJour().getValue();

				double val = ConverterUtil
						.converterCurrencyToDoubleWithException(seuilFerie,
								niv1.getSeuilferie(), locale);

				// Thresholds are set on niv1 before the hour check, but they reach storage only
				// through the merge below, which a rejected check skips.
				niv1.setSeuilferie(val);

				val = ConverterUtil.converterCurrencyToDoubleWithException(
						seuilNuit, niv1.getSeuilnuit(), locale);

				niv1.setSeuilnuit(val);

				val = ConverterUtil.converterCurrencyToDoubleWithException(
						seuilJour, niv1.getSeuiljour(), locale);

				niv1.setSeuiljour(val);

				// récup du type de phreaking

				int phreakingtype = Integer.valueOf((String) view
						.getPhreakingType().getValue());

				niv1.setPhreakingtype(phreakingtype);

				int hhDeb = Integer.valueOf((String) view.getHeureDeb()
						.getValue());
				int hhFin = Integer.valueOf((String) view.getHeureFin()
						.getValue());
				int mnDeb = Integer.valueOf((String) view.getMinutesDeb()
						.getValue());
				int mnFin = Integer.valueOf((String) view.getMinutesFin()
						.getValue());

				if (hhDeb > hhFin) {
					throw new TorvavelException("ERREUR_SAISIE");
				}
				if (hhDeb == hhFin) {
					if (mnDeb >= mnFin) {
						throw new TorvavelException("ERREUR_SAISIE");
					}
				}

				// Rebuilt from the raw field values as hour + ":" + minute, the form openPhreaking
				// splits.
				String heureDeb = view.getHeureDeb().getValue() + ":"
						+ view.getMinutesDeb().getValue();
				niv1.setHeuredebjour(heureDeb);

				String heureFin = view.getHeureFin().getValue() + ":"
						+ view.getMinutesFin().getValue();
				niv1.setHeurefinjour(heureFin);

				serviceNiveaux.mergeNiveau(niv1);

				// The window closes only after a successful merge; on a TorvavelException it stays
				// open with the message shown.
				view.getWindowPhreaking().setWindowState("hidden");
				refreshData();
				view.refreshGrid();
			} catch (TorvavelException ex) {
				message = (String) refreshMsg().get(ex.getMessage());
				iconeInfo.setUrl("/resources/images/Exclamation24.png");

			}
		}

	}

	/**
	 * Copies the nine label fields onto the selected record and merges it. When no record is
	 * selected, the window simply closes without saving.
	 */
	public void validerLibelles(ValueChangeEvent v) {
		Niveau1 niv1 = getNiveauSelectionne();

		if (niv1 != null) {
			niv1.setLibniv1((String) view.getLibelle1().getValue());
			niv1.setLibniv2((String) view.getLibelle2().getValue());
			niv1.setLibniv3((String) view.getLibelle3().getValue());
			niv1.setLibniv4((String) view.getLibelle4().getValue());
			niv1.setLibniv5((String) view.getLibelle5().getValue());
			niv1.setLibniv6((String) view.getLibelle6().getValue());
			niv1.setLibniv7((String) view.getLibelle7().getValue());
			niv1.setLibniv8((String) view.getLibelle8().getValue());
			niv1.setLibniv9((String) view.getLibelle9().getValue());

			try {
				serviceNiveaux.mergeNiveau(niv1);

				refreshData();
				view.refreshGrid();
			} catch (TorvavelException e) {
				message = (String) refreshMsg().get(e.getMessage());
				iconeInfo.setUrl("/resources/images/Exclamation24.png");
				// Returns before hiding the window, so it stays open with the error message.
				return;
			}

		}
		view.getWindowLibelles().setWindowState("hidden");
	}

	/**
	 * The type labels come from the same message map used for the error keys.
	 */
	public List<SelectItem> getComboPhreakingType() {
		return ListSelectItemsUtil.getComboPhreakingTypeItems(refreshMsg());
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public UIGraphic getIconeInfo() {
		return iconeInfo;
	}

	public void setIconeInfo(UIGraphic iconeInfo) {
		this.iconeInfo = iconeInfo;
	}

	public IPhreakingService getServicePhreaking() {
		return servicePhreaking;
	}

	public void setServicePhreaking(IPhreakingService servicePhreaking) {
		this.servicePhreaking = servicePhreaking;
	}
}
