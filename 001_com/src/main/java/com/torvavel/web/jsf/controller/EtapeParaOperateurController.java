/*
 * Drives a wizard step where the user ticks operator parameter rows and then creates them. Each
 * checkbox carries the row id in its first child parameter, and aDeclarerValueChange uses it to
 * set the matching row's creation flag. creer reads those flags, saves each flagged parameter
 * through the injected parameter service, drops the saved rows from the model and rebinds the
 * grid. The three services are set through the setters and are needed by both getDataGrid and
 * creer. getDataGrid only reloads the model when the request comes from the menu.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.bean.EtapeParOpeIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.EtapeParaOperateurModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.EtapeParaOperateurView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class EtapeParaOperateurController extends AbstractControllerGrid {

	private EtapeParaOperateurView view;
	private EtapeParaOperateurModel model;

	private IParsiteService parsiteService;
	private IOperateursService operateurService;
	private IParopService paropService;
	
	private JsfResourceBundle msg;
	
	private ParopController paropBean;
	
	
	public EtapeParaOperateurController() {
		view = new EtapeParaOperateurView();
		model = new EtapeParaOperateurModel();
		msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");
		paropBean = (ParopController) RequestAnalyser.createBeanFromFacesContext("parametresOpBean");
	}


	
	/**
	 * Finds the edited row by comparing the id held in the checkbox's first child parameter, and
	 * copies the checkbox state into that row's flag. Only the first row with that id is changed,
	 * and an unknown id changes nothing.
	 */
	public void aDeclarerValueChange(ValueChangeEvent event) {
		CheckBox chk = (CheckBox) event.getComponent();
		UIParameter ecranUI = (UIParameter) event.getComponent().getChildren().get(0);
		String id = (String)ecranUI.getValue();
		List<EtapeParOpeIHM> datas = model.getData();
		for(EtapeParOpeIHM data : datas) {
			if(data.getId().equals(id)) {
				data.setCreer(chk.isChecked());
				break;
			}
		}
	}
	
	/**
	 * Saves every flagged row, then removes exactly those rows from the model list. For example,
	 * with three rows of which two are ticked, two saves run, paropCreer ends at 2, one row stays
	 * in the grid, and the message is formatted with 2.
	 */
	public void creer(ValueChangeEvent event) {
		view.resetMessage();
		RequestAnalyser.fermerFenChargementEnCours();
		try {
			List<EtapeParOpeIHM> datas = model.getData();
			// Saved rows are collected here and removed after the loop, because removing them
			// while iterating over the same list would fail.
			List<EtapeParOpeIHM> sup = new ArrayList<EtapeParOpeIHM>();
			int paropCreer = 0;
			for(EtapeParOpeIHM data : datas) {
				if(data.isCreer()) {
					paropService.saveParametre(data.getParop());
					paropCreer++;
					sup.add(data);
				}
			}
		
			//Refresh du grid
			model.getData().removeAll(sup);
			view.getGrid().dataBind();
			
			// Once every row has been created, or there was none, the user is told that no
			// parameter is left to declare.
			if((model.getData()==null)||(model.getData().size() == 0)) {
				view.ajouterMessage((String) 
						msg.get("ID_MSG_ETAPE_PAROP_AUCUN_PAR_DISPO"), "/resources/images/Information24.png");
			}
			
			// The success message joins the formatted count and the hint to go to the next step
			// with one space between them.
			if(paropCreer > 0) {
				StringBuilder message = new StringBuilder();
				message.append(MessageFormatTorvavel.format((String) refreshMsg().get("ID_MSG_ETAPE_PAROP_CREER"), new Object[]{Integer.valueOf(paropCreer)}));
				message.append(" ");
				message.append((String) refreshMsg().get("ID_MSG_ETAPE_PASSER_ETAPE_SUIVANTE"));
				view.ajouterMessage(message.toString(), "/resources/images/Information24.png");
			}
			
		}
		catch(Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			model.initDataGrid();
		}
	}
	
	public void msgInfo(ValueChangeEvent event) {
		if((model.getData()==null)||(model.getData().size() == 0)) {
			view.ajouterMessage((String) 
					msg.get("ID_MSG_ETAPE_PAROP_AUCUN_PAR_DISPO"), "/resources/images/Information24.png");
		}
	}
	@Override
	public void ajouter() {
		return;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getDataGrid() {
		// Coming from the menu starts the step again from fresh model data. Otherwise the cached
		// rows are kept, including their ticked flags.
		if(RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		
		List<EtapeParOpeIHM> data = model.getDataGrid(parsiteService, operateurService, paropService, msg);
		return data;
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		 // Pushes the values submitted in the grid into the bound rows, so that flags edited
		 // inline reach the model.
		 view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		
	}

	@Override
	public void supprimer() {
		return;	
	}

	@Override
	public Model getModel() {
		return model;
	}


	public IParsiteService getParsiteService() {
		return parsiteService;
	}


	public void setParsiteService(IParsiteService parsiteService) {
		this.parsiteService = parsiteService;
	}


	public IOperateursService getOperateurService() {
		return operateurService;
	}


	public void setOperateurService(IOperateursService operateurService) {
		this.operateurService = operateurService;
	}


	public ParopController getParopBean() {
		return paropBean;
	}


	public void setParopBean(ParopController paropBean) {
		this.paropBean = paropBean;
	}


	public IParopService getParopService() {
		return paropService;
	}


	public void setParopService(IParopService paropService) {
		this.paropService = paropService;
	}
}
