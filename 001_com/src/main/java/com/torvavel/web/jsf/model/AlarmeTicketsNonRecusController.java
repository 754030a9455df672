/*
 * Edits the days of the week on which a scheduled task runs. ouvrirFenetre copies the model's
 * bitmask into the seven checkboxes. valider reads them back into the mask, writes it as the task
 * parameter and, for an active task, restarts it through the PlanificateurProxy. Any failure
 * becomes a message in the still-open window. tache and proxy must be injected through their
 * setters before valider is called. The bundle comes from the current FacesContext, so the
 * controller can only be built during a faces request.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.web.jsf.bean.Tache;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.view.AlarmeTicketsNonRecusView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class AlarmeTicketsNonRecusController {

	private JsfResourceBundle msg;
	private Tache tache;
	private PlanificateurProxy proxy;
	private AlarmeTicketsNonRecusView view = new AlarmeTicketsNonRecusView();
	private AlarmeTicketsNonRecusModel model = new AlarmeTicketsNonRecusModel();

	public AlarmeTicketsNonRecusController() {
		FacesContext fc = FacesContext.getCurrentInstance();
		// Resolves the "#{msg}" expression once, and the same bundle is then used for every error
		// text and for the frequency list.
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
	}

	public void ouvrirFenetre() {
		// The checkboxes are refreshed before their checked state is set from the model, so the
		// model's values are the ones the window shows.
		AbstractViewGrid.ouvrirFenetre(view.getFenetre(), true);
		view.refreshCheckBoxSemaine();
		view.getLundi().setChecked(model.isLundiChecked());
		view.getMardi().setChecked(model.isMardiChecked());
		view.getMercredi().setChecked(model.isMercrediChecked());
		view.getJeudi().setChecked(model.isJeudiChecked());
		view.getVendredi().setChecked(model.isVendrediChecked());
		view.getSamedi().setChecked(model.isSamediChecked());
		view.getDimanche().setChecked(model.isDimancheChecked());

	}

	/**
	 * Each day adds its own power of two, from Monday 1 to Sunday 64, so the mask lies between 1
	 * and 127. For example, Monday, Wednesday and Sunday give 1+4+64 = 69. No day checked throws
	 * before the model is touched, so the previous mask is kept.
	 */
	private void misAJourSemaine() throws TorvavelException {
		int semaine = 0;
		if (view.getLundi().isChecked()) {
			semaine += 1;
		}
		if (view.getMardi().isChecked()) {
			semaine += 2;
		}
		if (view.getMercredi().isChecked()) {
			semaine += 4;
		}
		if (view.getJeudi().isChecked()) {
			semaine += 8;
		}
		if (view.getVendredi().isChecked()) {
			semaine += 16;
		}
		if (view.getSamedi().isChecked()) {
			semaine += 32;
		}
		if (view.getDimanche().isChecked()) {
			semaine += 64;
		}
		if (semaine == 0) {
			throw new TorvavelException("ERREUR_COLLECT_SAISIE_JOUR_SEMAINE");
		}
		getModel().setSemaine(semaine);
	}

	public void valider(ValueChangeEvent event) {
		try {
			// Clears earlier messages first, so only this attempt's error is shown.
			view.resetMessage();
			misAJourSemaine();
			// The task parameter is the mask in decimal form, for example "69".
			String param = String.valueOf(model.getSemaine());
			tache.setParam(param);
			if (tache.isActif()) {
				// The identification is cut at its first ")", so "ABC)xyz" sends "ABC". The
				// frequency label is turned into its id through the bundle-based frequency list.
				// An inactive task only gets its parameter updated and is not sent.
				String retour = proxy.sendStart(tache.getIdentification().split("\\)")[0], tache.getHeure(), (String) ListSelectItemsUtil
				        .getFrequences(msg).getIdOfSelectedValue(tache.getFrequence()), tache.getParam());
				if ("KO".equals(retour)) {
					throw new TorvavelException("ERREUR_LANCEMENT_JOB");
				}
			}
			// Only reached when no exception occurred, so on any error the window stays open with
			// the message.
			AbstractViewGrid.fermerFenetre(view.getFenetre(), false);
		}
		catch (Exception e) {
			// Catches every Exception, runtime ones included, and shows it with a smart refresh
			// through the two-argument handler.
			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}
	}

	/**
	 * @return the msg
	 */
	public JsfResourceBundle getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	/**
	 * @return the tache
	 */
	public Tache getTache() {
		return tache;
	}

	/**
	 * @param tache
	 *            the tache to set
	 */
	public void setTache(Tache tache) {
		this.tache = tache;
	}

	/**
	 * @return the proxy
	 */
	public PlanificateurProxy getProxy() {
		return proxy;
	}

	/**
	 * @param proxy
	 *            the proxy to set
	 */
	public void setProxy(PlanificateurProxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * @return the view
	 */
	public AlarmeTicketsNonRecusView getView() {
		return view;
	}

	/**
	 * @param view
	 *            the view to set
	 */
	public void setView(AlarmeTicketsNonRecusView view) {
		this.view = view;
	}

	/**
	 * @return the model
	 */
	public AlarmeTicketsNonRecusModel getModel() {
		return model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(AlarmeTicketsNonRecusModel model) {
		this.model = model;
	}

}
