/*
 * Backs an operator grid: it lists operators through the model, adds an unsaved placeholder row,
 * deletes the selected rows, saves an edited row while capping how many operators are active, and
 * applies a changed call cost to one operator's tariffs. The model holds the operator list between
 * requests. After a change or an error, refreshDataOperateurs reloads that list through the
 * service and rebinds the grid. The message bundle is read again through refreshMsg before most
 * lookups, but the two header getters use the msg field as it was last loaded.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.OperateursModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.OperateursView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.grid.event.SelectedRowsChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * 
 * Controller d'un opérateur.
 * 
 */
public class OperateursController extends AbstractControllerGrid
{

	/**
	 * service opérateur
	 */
	private IOperateursService service;

	/**
	 * service tarif
	 */
	private ITarifService tarifService;

	/**
	 * vue opérateur
	 */
	private OperateursView view;

	/**
	 * modèle opérateur
	 */
	private OperateursModel model;

	/**
	 * Bundle de message ( internationalisation )
	 */
	private JsfResourceBundle msg;
	/**
	 * Time-range id passed to the tariff service by appliquerCoutAppel, so only that range's
	 * tariffs get the call-cost adjustment.
	 */
	private static final int PLAGE_COUT_APPEL_ID = 100;

	/**
	 * 
	 * Constructeur du contrôleur : instancier un modèle et une vue
	 * 
	 */
	public OperateursController()
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		// The bundle is resolved through the #{msg} expression, so the field is set even before
		// any call to refreshMsg.
		this.msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		this.model = new OperateursModel();
		this.view = new OperateursView();
	}

	/**
	 * Pour mettre à jour le composant @msg
	 * 
	 * @return le composant msg nouvellement rafraichie
	 */
	@Override
	public JsfResourceBundle refreshMsg()
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		this.msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		return msg;
	}

	@Override
	public JsfResourceBundle getMsg()
	{
		return msg;
	}

	@Override
	public void setMsg(JsfResourceBundle msg)
	{
		this.msg = msg;
	}

	/**
	 * 
	 * Fournir la liste des opérateurs à partir du modèle.
	 * 
	 * @return la liste des opérateurs
	 * 
	 */
	public List<Listeop> getOperateurs()
	{
        // A request that comes from the menu discards the cached list held by the model before it
        // is asked for operators.
        if(RequestAnalyser.isProvenanceMenu()) {
            model.setOperateurs(null);
        }
		return model.getOperateurs(service, refreshMsg());
	}
	

	/**
	 * @return the dataGrid
	 */
	@Override
	public List getDataGrid()
	{
		return getOperateurs();
	}

	/**
	 * 
	 * getter: service
	 * 
	 * @return Retourne service.
	 */
	public IOperateursService getService()
	{
		return service;
	}

	/**
	 * 
	 * setter: service
	 * 
	 * @param service
	 *            Le service.
	 */
	public void setService(IOperateursService service)
	{
		this.service = service;
	}
	
	
	/**
	 * 
	 * Permet de préparer un nouvel opérateur qui peut être ajouté à la grille.
	 * 
	 */
	@Override
	public void ajouter()
	{
		view.resetMessage();
		// The new row takes its label from the NEW_LINE bundle entry and starts inactive. It is
		// only inserted into the list the model returns, not saved.
		Listeop o = new Listeop();
		o.setLibelle((String) refreshMsg().get("NEW_LINE"));
		o.setActif(Listeop.ETAT_INACTIF);
		getOperateurs().add(0, o);
		this.view.getGrid().dataBind();
		// Moves the grid back to page 0, where the row inserted at index 0 appears.
		this.view.getGrid().firePageChangeEvent(0);
	}

	/**
	 * 
	 * Permet de préparer un nouvel opérateur qui peut être ajouté à la grille.
	 * 
	 */
	@Override
	public void ajouter(ValueChangeEvent v)
	{
		ajouter();
	}

	/**
	 * 
	 * Supprimer les lignes sélectionnées :
	 * <ul>
	 * <li>Supprimer l'opérateur sélectionné</li>
	 * </ul>
	 * 
	 */
	@Override
	public void supprimer()
	{
		view.resetMessage();
		try
		{
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();

			for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();)
			{
				RowItem r = iterator.next();
				Listeop op = (Listeop) GridView.getDataRow(r);
				// The stored copy is fetched first. A null result means the row was never saved,
				// for example a placeholder from ajouter, and it is skipped without a delete.
				Listeop ltemp = this.service.getOperateurParId((op.getOperateur()));

				// Operator id 0 aborts the loop with an exception. Rows already deleted earlier in
				// the loop stay deleted, and the catch block reports the error and reloads the
				// list.
				if (op.getOperateur() != null && op.getOperateur() == 0)
				{
					// Ne peut pas supprimer la ligne France Télécom
					throw new TorvavelException("ERREUR_SUPPRESSION_FT");
				}

				else if (ltemp != null)
				{
					service.deleteOperateur(op);
					RequestAnalyser.connexionAction(8, "CONNEXION_SUPP_OPERATEUR", op.getLibelle());
				}
			}
			// The list is reloaded once, after every selected row has been handled.
			refreshDataOperateurs();

		}
		catch (Throwable t)
		{
			ExceptionHandler.gestionExceptionGrid(t, this.view, refreshMsg());
			refreshDataOperateurs();
		}
	}

	/**
	 * 
	 * Supprimer les lignes sélectionnées :
	 * <ul>
	 * <li>Supprimer l'opérateur sélectionné</li>
	 * </ul>
	 * 
	 */
	@Override
	public void supprimer(ValueChangeEvent v)
	{
		supprimer();
	}

	/**
	 * valider la ligne d'un opérateur
	 */
	@Override
	public void validerLigne(ValueChangeEvent v)
	{

	}

	/**
	 * Appliquer le coût des appels nouveau coût à l'opérator sélectionné.
	 * 
	 * @param event
	 *            évènement
	 */
	public void appliquerCoutAppel(ValueChangeEvent event)
	{

		System.out.println("==== appliquerCoutAppel ===");
		// The id is read as a string from the view's operator component. A non-numeric value makes
		// parseInt throw, and nothing here catches it.
		String operateurIDStr = (String) view.getOperateur().getValue();
		System.out.println("====> OPERATEUR ID =" + operateurIDStr);
		int operateur = Integer.parseInt(operateurIDStr);
		Listeop listeop = this.model.getOperateurParId(this.service, operateur);

		// For an inactive operator the method stops here, before any tariff is read or changed.
		if (listeop.isInactif())
		{
			// Le coût d'appel ne s'applique pas à un opérateur inactif
			String messageErreur = (String) this.refreshMsg().get("ERREUR_APPLIQUER_COUT_APPEL_INACTIF");
			this.view.ajouterMessage(messageErreur, "/resources/images/Exclamation24.png");
			refreshDataOperateurs();
			this.view.refreshGrid();
			return;
		}

		double coutappold = listeop.getCoutappold();
		double coutappnew = listeop.getCoutappnew();

		List<Tarif> tarifs = this.tarifService.getTarifParOperateurEtPlageHoraire(listeop.getOperateur(), PLAGE_COUT_APPEL_ID);
		double tarifn = 0;
		double tarifr = 0;

		for (Tarif tarif : tarifs)
		{
			tarifn = tarif.getTarifn();

			tarifr = tarif.getTarifr();

			// Each rate moves by the difference between the new and old cost. For example, tarifn
			// 1.50 with old 0.10 and new 0.15 becomes 1.50 - 0.10 + 0.15 = 1.55.
			tarifn = tarifn - coutappold + coutappnew;
			tarifr = tarifr - coutappold + coutappnew;

			tarif.setTarifn(tarifn);
			tarif.setTarifr(tarifr);

			// Each tariff is merged on its own inside the loop, so a failure in a later save does
			// not undo tariffs already merged.
			tarifService.mergeTarif(tarif);
		}
		// The new cost becomes the old cost, so applying again without another change shifts the
		// rates by zero.
		listeop.setCoutappold(listeop.getCoutappnew());

		try
		{
			service.saveOperateur(listeop);
		}
		catch (TorvavelException e)
		{
			e.printStackTrace();
			this.view.ajouterMessage(e.getMessage(), "/resources/images/Exclamation24.png");
			refreshDataOperateurs();
			this.view.refreshGrid();
			return;
		}

		String messageOK = (String) this.refreshMsg().get("LIBELLE_TRAITEMENT_TERMINER");

		// The operator's label is appended in parentheses to the completion message.
		messageOK = messageOK + " (" + listeop.getLibelle() + ")";

		this.view.ajouterMessage(messageOK, "/resources/images/Information24.png");
		refreshDataOperateurs();
		this.view.refreshGrid();

	}

	@Override
	public Model getModel()
	{
		return this.model;
	}

	@Override
	public AbstractViewGrid getView()
	{
		return this.view;
	}

	public void libelle()
	{
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e)
	{
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		// Pushes the submitted grid values into the row objects before the edited row is read at
		// index e.getRow().
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Listeop operateur = (Listeop) GridView.getDataRow(item);
		General g = RequestAnalyser.getGeneral();
		int nbMax = g.getOperateur();
		// The state label picked in the combo is mapped back to its id and stored as the active
		// flag.
		Integer etat = (Integer) model.getDataComboEtat().getIdOfSelectedValue(operateur.getEtat());
		operateur.setActif(etat);

		try
		{
			// The getters are called only to surface a conversion error. Their values are
			// discarded, and processing stops after the error is reported.
			operateur.getCoutappold();
			// Any exception is reported through the grid, and the list is reloaded, which discards
			// the edit.
			operateur.getCoutappnew();
		}
		catch (Exception erreurCout)
		{
			System.out.println("ICI*************");
			erreurCout.printStackTrace();
			ExceptionHandler.gestionExceptionGrid(erreurCout, this.view, refreshMsg());
			refreshDataOperateurs();
			this.view.refreshGrid();
			return;

		}

		try
		{
			List l = this.getDataGrid();
			int nbrActif = 0;
			for (Iterator iterator = l.iterator(); iterator.hasNext();)
			{
				Listeop o = (Listeop) iterator.next();

				// Counts every row of the grid data whose active flag equals ETAT_ACTIF.
				if (o.getActif() == Listeop.ETAT_ACTIF)
				{
					nbrActif++;
				}
			}
			// The limit is one more than the general setting. With nbMax 5, six active operators
			// are accepted. A seventh is refused with the message parameter 6, and the reload
			// drops the edit without saving it.
			if (nbrActif > nbMax + 1)
			{
				// Liste atteinte
				String message = (String) this.refreshMsg().get("ERREUR_NBR_OPERATEUR_MAX");
				view.ajouterMessage(TorvavelStringUtil.getMessageParametre(message, new Object[] { Integer.valueOf(nbMax + 1) }), "/resources/images/Exclamation24.png");
				refreshDataOperateurs();
				this.view.refreshGrid();
				return;
			}
			else
			{
				service.saveOperateur(operateur);
				view.resetMessage();
			}
		}
		catch (TorvavelException ce)
		{
			// The exception message is used as a bundle key to find the text shown to the user.
			String messageErreur = (String) this.refreshMsg().get(ce.getMessage());
			this.view.ajouterMessage(messageErreur, "/resources/images/Exclamation24.png");
			refreshDataOperateurs();
			this.view.refreshGrid();
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			refreshDataOperateurs();
			this.view.refreshGrid();
		}
	}
	
	/**
	 * getter coutappnewLib contenant le libellé du coutappnew
	 * 
	 * @return coutappnewLib
	 */
	public String getCoutappnewLib() 
	{
		String libMaj = (String) msg.get("LISTEOP_COUT_APP_NEW");
		String tooltipMaj = (String) msg.get("TOOLTIP_COUT_APP_NEW");
		StringBuilder sb = new StringBuilder();
		// Builds a column header as HTML: the label in a span, then a help icon whose title holds
		// the tooltip text, shown and hidden by the tooltip script on mouse over and mouse out.
		sb	.append("<span>")
			.append(libMaj)
			.append("</span>")
			.append("<img style=\"margin-left:5px;\" src=\"/VisualTaxeWeb/resources/images/Help16.png\""
				+ " onmouseout=\"tooltip.hide(this)\""
				+ " onmouseover=\"tooltip.show(this)\" title=\"")
			.append(tooltipMaj)
			.append("\">");
		return sb.toString();
	}

	/**
	 * getter tarifsSpeciauxLib contenant le libellé des tarifs spéciaux
	 * 
	 * @return tarifsSpeciauxLib
	 */
	public String getTarifsSpeciauxLib() 
	{
		String libMaj = (String) msg.get("LISTEOP_TARIFS_SPECIAUX");
		String tooltipMaj = (String) msg.get("TOOLTIP_TARIFS_SPECIAUX");
		StringBuilder sb = new StringBuilder();
		// Same header markup as getCoutappnewLib, built from the special-tariffs label and tooltip
		// entries.
		sb	.append("<span>")
			.append(libMaj)
			.append("</span>")
			.append("<img style=\"margin-left:5px;\" src=\"/VisualTaxeWeb/resources/images/Help16.png\""
				+ " onmouseout=\"tooltip.hide(this)\""
				+ " onmouseover=\"tooltip.show(this)\" title=\"")
			.append(tooltipMaj)
			.append("\">");
		return sb.toString();
	}

	/**
	 * Rafraichissement des données
	 */
	public void refreshDataOperateurs()
	{
		// Reloads the operators through the service and rebinds the grid. Callers that also need
		// the grid redrawn call view.refreshGrid afterwards.
		this.model.refreshOperateurs(this.service, refreshMsg());
		this.view.getGrid().dataBind();
	}

	public void onSelectedRowsChange(SelectedRowsChangeEvent event)
	{
		// Changing the row selection clears any message left by an earlier action.
		this.view.resetMessage();

	}

	/**
	 * @return the tarifService
	 */
	public ITarifService getTarifService()
	{
		return tarifService;
	}

	/**
	 * @param tarifService
	 *            the tarifService to set
	 */
	public void setTarifService(ITarifService tarifService)
	{
		this.tarifService = tarifService;
	}

}
