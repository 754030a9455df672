/*
 * Backs a JSF window that configures a scheduled night audit export task. valider packs the
 * destination folder, file name, format and establishment id into one colon-separated parameter
 * string on the Tache. It then starts or stops the matching job through PlanificateurProxy,
 * depending on the task's active flag, and closes the window only if no exception was raised.
 * tache and proxy must be set before valider runs. etablissementService is fetched from the Spring
 * context when the bean is created, and it feeds the establishment list.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.web.jsf.bean.Tache;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.ExportNightAuditView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.net.URLEncoder;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ExportNightAuditController {

	private ExportNightAuditView view;

	private JsfResourceBundle msg;

	private Tache tache;

	private PlanificateurProxy proxy;

	/* Bean Service */
	private IEtablissementService etablissementService = (IEtablissementService) SpringContextManager
			.getBean("etablissementService");

	public ExportNightAuditController() {
		this.view = new ExportNightAuditView();
		FacesContext fc = FacesContext.getCurrentInstance();

		msg = (JsfResourceBundle) fc.getApplication().createValueBinding(
				"#{msg}").getValue(fc);
	}

	public void valider(ValueChangeEvent event) {
		try {
			// Clears earlier messages so that only this attempt's errors are shown.
			view.resetMessage();
			String cheminDestination = (String) view.getCheminDestination()
					.getValue();
			String nomFichier = (String) view.getNomFichier().getValue();

			String format = (String) view.getFormat().getValue();
			String idEtab = (String) view.getEtablissement().getValue();
			// encodage des valeurs saisies, le ':' servant de separateur
			if (cheminDestination != null) {
				// URL-encoding turns ':' into %3A, so a path such as C:\exp becomes C%3A%5Cexp and
				// cannot be read as a separator; format and idEtab are not encoded.
				cheminDestination = URLEncoder
						.encode(cheminDestination, "UTF-8");
			}
			if (nomFichier != null) {
				nomFichier = URLEncoder.encode(nomFichier, "UTF-8");
			}

			// A null value is joined as the text "null". Example: "C%3A%5Cexp:audit.csv:fmt:12".
			String param = cheminDestination + ":" + nomFichier + ":" + format
					+ ":" + idEtab;
			// affectation du parametrage a la tache
			tache.setParam(param);

			// JOB ACTIVE
			if (tache.isActif()) {

				// The job key is the identification text before its first ')', so "12) Audit"
				// gives "12". The frequency label is mapped back to its id through the list built
				// from msg.
				String retour = proxy
						.sendStart(tache.getIdentification().split("\\)")[0],
								tache.getHeure(),
								(String) ListSelectItemsUtil
										.getFrequences(msg).getIdOfSelectedValue(
												tache.getFrequence()), tache
										.getParam());
				// Only the exact reply "KO" counts as a failure; any other reply, null included,
				// is taken as success.
				if ("KO".equals(retour)) {
					throw new TorvavelException("ERREUR_LANCEMENT_JOB");
				}

			} else { // JOB INACTIVE
				// Stops the job under the same key that sendStart uses.
				String retour = proxy.sendStop(tache.getIdentification().split(
						"\\)")[0]);
				if ("KO".equals(retour)) {
					throw new TorvavelException("ERREUR_STOP_JOB");
				}
			}

			AbstractViewGrid.fermerFenetre(view.getFenetre(), false);

		} catch (Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view, msg);

		}

	}

	/**
	 * @return la liste des etablissements => i.id.toString
	 */
	public List<SelectItem> getEtablissementItems() {
		// Passes the login of the current user, read from the request, together with msg for the
		// item labels.
		return ListSelectItemsUtil.getEtablissementItemsAvecOptionTous(
				etablissementService, RequestAnalyser.getUserLogin(), msg);
	}

	/** Getter and Setter */

	public ExportNightAuditView getView() {
		return view;
	}

	public void setView(ExportNightAuditView view) {
		this.view = view;
	}

	public Tache getTache() {
		return tache;
	}

	public void setTache(Tache tache) {
		this.tache = tache;
	}

	public PlanificateurProxy getProxy() {
		return proxy;
	}

	public void setProxy(PlanificateurProxy proxy) {
		this.proxy = proxy;
	}

}
