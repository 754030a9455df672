/*
 * Edits the three time-range records of a Parplage picked in the view's combo. When coming from
 * the plage list, getModel loads the model for a Parplage id taken from the request. When coming
 * from the menu, it uses the remembered id or the first available choice. valider reads three zone
 * strings and three tariff types per record and builds Plage objects tagged with jours 1, 2 and 3.
 * Each is then created or merged through the plage service, and errors are shown as a view
 * message.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Plage;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IPlageService;
import com.torvavel.web.jsf.controller.contrat.Controller;
import com.torvavel.web.jsf.model.DefinitionPlageModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.DefinitionPlageView;
import com.torvavel.web.jsf.view.contrat.View;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class DefinitionPlageController implements Controller {

	private DefinitionPlageView view = new DefinitionPlageView();
	private DefinitionPlageModel model = new DefinitionPlageModel();
	private Integer selectedValue;
	private IParplageService serviceParplage;
	private IPlageService servicePlage;
	/**
	 * Parplage id as a string, kept from the last plage-list request so a later menu visit reopens
	 * the same Parplage.
	 */
	private String id;

	@Override
	public Model getModel() {
		if (RequestAnalyser.isProvenanceListPlage()) {
			// The id request parameter must be numeric, since Integer.valueOf throws otherwise.
			// Both the submitted and the stored combo values are set so the combo shows this
			// Parplage.
			String id = RequestAnalyser.getParameterFromRequest("id");
			this.id = id;
			model.initValues(Integer.valueOf(id), serviceParplage);
			view.getPlages().setSubmittedValue(id);
			view.getPlages().setValue(Integer.valueOf(id));
		}
		if (RequestAnalyser.isProvenanceMenu()) {
			if (this.id == null) {
				// With no remembered id, the model is loaded for the first Parplage choice: item
				// values 4 and 9 load 4. An empty list leaves the model untouched, and in this
				// case the combo is not set.
				List<SelectItem> s = getPlagesItems();
				if (s.size() > 0) {
					Integer id = (Integer) s.get(0).getValue();
					model.initValues(id, serviceParplage);
				}
			} else {
				model.initValues(Integer.valueOf(this.id), serviceParplage);
				view.getPlages().setSubmittedValue(this.id);
				view.getPlages().setValue(Integer.valueOf(this.id));
			}
		}
		return model;
	}

	@Override
	public View getView() {
		return view;
	}

	public void valider(ValueChangeEvent e) {
		// processUpdate runs first so the model's getters return the values the user submitted.
		view.processUpdate();
		try {
			// Plage 1
			Plage p1 = initPlage(model.getPlage1(), model.getZone11(), model
					.getZone12(), model.getZone13(), model.getTypeTarif11(),
					model.getTypeTarif12(), model.getTypeTarif13(), "1");
			// A Plage with no compteur is saved as new, while one with a compteur is merged. The
			// three records are written one by one, so a failure on the second leaves the first
			// already passed to the service.
			if (p1.getCompteur() == null) {
				servicePlage.savePlage(p1);
			} else {
				servicePlage.mergePlage(p1);
			}

			// Plage 2
			Plage p2 = initPlage(model.getPlage2(), model.getZone21(), model
					.getZone22(), model.getZone23(), model.getTypeTarif21(),
					model.getTypeTarif22(), model.getTypeTarif23(), "2");
			if (p2.getCompteur() == null) {
				servicePlage.savePlage(p2);
			} else {
				servicePlage.mergePlage(p2);
			}

			// Plage 3
			Plage p3 = initPlage(model.getPlage3(), model.getZone31(), model
					.getZone32(), model.getZone33(), model.getTypeTarif31(),
					model.getTypeTarif32(), model.getTypeTarif33(), "3");
			if (p3.getCompteur() == null) {
				servicePlage.savePlage(p3);
			} else {
				servicePlage.mergePlage(p3);
			}
		} catch (Throwable t) {
			// Any Throwable, such as a malformed zone string failing in initPlage, is shown as a
			// message with an exclamation icon.
			view.ajouterMessage(t.getMessage(),
					"/resources/images/Exclamation24.png");
		}
	}

	/**
	 * Each zone string is split on '-': the part before is the start and the part after is the
	 * end. Every 'h' in each part becomes ':' and the part is trimmed, so '08h00 - 12h30' gives
	 * 08:00 and 12:30. A string without '-' makes the index 1 access throw. A null plage1 is
	 * replaced by a new Plage.
	 */
	private Plage initPlage(Plage plage1, String zone1, String zone2,
			String zone3, String typetarif1, String typetarif2,
			String typetarif3, String jour) {
		String[] z1 = zone1.split("-");
		String[] z2 = zone2.split("-");
		String[] z3 = zone3.split("-");

		if (plage1 == null) {
			plage1 = new Plage();
		}

		plage1.setZonedeb1(z1[0].replaceAll("h", ":").trim());
		plage1.setZonefin1(z1[1].replaceAll("h", ":").trim());

		plage1.setZonedeb2(z2[0].replaceAll("h", ":").trim());
		plage1.setZonefin2(z2[1].replaceAll("h", ":").trim());

		plage1.setZonedeb3(z3[0].replaceAll("h", ":").trim());
		plage1.setZonefin3(z3[1].replaceAll("h", ":").trim());

		plage1.setTypetarif1(typetarif1);
		plage1.setTypetarif2(typetarif2);
		plage1.setTypetarif3(typetarif3);

		// The record is linked to the Parplage currently selected in the combo, not to the id the
		// model was loaded with.
		Parplage p = new Parplage();
		p.setPlage(view.getValueOfCombo());
		plage1.setPlage(p);

		plage1.setJours(jour);
		return plage1;
	}

	/**
	 * Registers the messages panel for smart refresh so the partial response redraws the messages,
	 * and always returns false.
	 */
	public boolean getPrepared() {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(((DefinitionPlageView) getView())
				.getMessagesPanel().getClientId(
						FacesContext.getCurrentInstance()));
		return false;
	}

	public List<SelectItem> getPlagesItems() {
		return ListSelectItemsUtil.getParplageItems(serviceParplage);
	}

	public IParplageService getServiceParplage() {
		return serviceParplage;
	}

	public void setServiceParplage(IParplageService serviceParplage) {
		this.serviceParplage = serviceParplage;
		// The model is handed the same service instance.
		model.setServiceParplage(serviceParplage);
	}

	public IPlageService getServicePlage() {
		return servicePlage;
	}

	public void setServicePlage(IPlageService servicePlage) {
		this.servicePlage = servicePlage;
	}

	public Integer getSelectedValue() {
		// Read from the request only while unset and only when coming from the plage list. After
		// that, the stored value is returned unchanged until setSelectedValue replaces it.
		if (selectedValue == null && RequestAnalyser.isProvenanceListPlage()) {
			String id = RequestAnalyser.getParameterFromRequest("id");
			selectedValue = Integer.valueOf(id);
		}
		return selectedValue;
	}

	public void setSelectedValue(Integer selectedValue) {
		this.selectedValue = selectedValue;
	}
}
