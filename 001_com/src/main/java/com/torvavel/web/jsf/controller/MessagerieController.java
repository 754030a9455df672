/*
 * Backs the mail settings page. Each grid row wraps the stored mail parameters together with an
 * alarm flag. Editing a row saves the parameters and starts or stops the scheduler job "99"
 * through a PlanificateurProxy on the local machine. The row event saves after the job call, even
 * when that call fails, while the cell event saves before it. testMail builds a Mail from the
 * stored parameters and sends an HTML test message, turning unknown-recipient failures into a
 * message that lists the rejected addresses. Errors go through ExceptionHandler, and the row and
 * test handlers then reload the rows and refresh the grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Paremail;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.mail.Mail;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.TorvavelResourceBunde;
import com.torvavel.web.jsf.bean.MessagerieIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.MessagerieModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.MessagerieView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.mail.Address;
import javax.mail.SendFailedException;

public class MessagerieController extends AbstractControllerGrid {
	
	/*CONTROLEUR*/
	private MessagerieModel model = new MessagerieModel();
	private MessagerieView view = new MessagerieView();
	private IMailService mailService;
	private PlanificateurProxy proxy;
	private IGeneralService generalService;
	private IPargenService pargenService;
	/**
	 * Bundle resolved from #{msg} once, when the controller is built; it feeds the security labels
	 * and the model, while error text comes from refreshMsg.
	 */
	private JsfResourceBundle msg;
	
	
	public MessagerieController() {
		// Needs an active FacesContext, so the controller can only be created during a JSF
		// request.
		FacesContext fc = FacesContext.getCurrentInstance();
	    msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
	    
	    // Scheduler proxy on loopback, on the port of "port.planificateur" (18200 without it). If that
	    // address cannot be resolved, it falls back to the local host on port 18101. If both fail, proxy stays null.
	    try {
			proxy = new PlanificateurProxy(InetAddress.getByName("127.0.0.1"), Integer.parseInt(Conf.getInstance().getProperty("port.planificateur", "18200")));
		} catch (UnknownHostException e) {
			try {
				proxy = new PlanificateurProxy(InetAddress.getLocalHost(), 18101);
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Does nothing, so rows cannot be added from this page.
	 */
	public void ajouter() {
		
	}
	
	@Override
	public List<Object> getDataGrid() {
		//Init datagrid
		if (RequestAnalyser.isProvenanceMenu())
			model.initDataGrid();
		
		// Besides the mail service, the model also receives the scheduler proxy and the message
		// bundle to build the rows.
		List dataGrid = model.getDataGrid(mailService, proxy, msg);		
		return dataGrid;
	}

	public List<SelectItem> getSecuriteItems() {
		// The same list is used in rowValueChangeListener to map the chosen label back to its
		// numeric id.
		return ListSelectItemsUtil.getSecuriteCnx(msg).getSelectItems();
	}
	
	@Override
	public AbstractViewGrid getView() {
		return view;
	}
	
	//====================================================
	//    Evenements de mise a jour de la grid
	//====================================================
		
	/**
	 * Evenement mise a jour d'une ligne dans la grid
	 */
	 public void rowValueChangeListener(RowValueChangeEvent e) {
		 Paremail p = null;
		 MessagerieIHM m = null;
		 try {
			 view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			 RowItem item = (RowItem)view.getGrid().getRows().get(e.getRow());			 
			 m = (MessagerieIHM) GridView.getDataRow(item);
			 //recupere la clé de la securite
			 String libSec = m.getLibSecurite(); 
			 // The grid shows the security as a label; it is mapped back to its numeric id through
			 // the same list that feeds the combo.
			 int securite = (Integer) ListSelectItemsUtil.getSecuriteCnx(msg).getIdOfSelectedValue(libSec);
			 p = m.getParEmail();
			 p.setSecurite(securite);
			 // A checked alarm starts the scheduler job and an unchecked one stops it; a KO reply
			 // becomes an error with a resource key. If the constructor left proxy null, this call
			 // throws and the catch handles it.
			 if (m.getAlarme()) { 
				String retour = proxy.sendStart("99", "0", "0", null); 
				if ("KO".equals(retour)) 
					throw new TorvavelException("ERREUR_LANCEMENT_JOB");
			} else {
				 String retour = proxy.sendStop("99");
				 if ("KO".equals(retour)) 
					 throw new TorvavelException("ERREUR_STOP_JOB");
			 }

		 } catch (Throwable ex) {			 
			 	ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());			 
			 	refreshData();
			 	view.refreshGrid();
		 }		

		// Runs after the try, so parameters already read are saved even if the job call failed. p
		// stays null only when the failure happened before the row was read.
		if (p != null) { 
			mailService.setParemail(p); 
			refreshData();
			view.refreshGrid();
		}
	 }


	public void cellValueChangeListener(CellValueChangeEvent e) {
		 Paremail p = null;
		 MessagerieIHM m = null;
		 try {
		   // Per-cell variant: it saves the parameters first, then starts or stops the job.
		   // Failures are reported, but the grid is not reloaded.
		   view.getGrid().processUpdates(FacesContext.getCurrentInstance());
	       RowItem item = (RowItem)view.getGrid().getRows().get(e.getPosition().getRow());

		   m = (MessagerieIHM) GridView.getDataRow(item);
		   p = m.getParEmail();
		   if (p != null) mailService.setParemail(p);

		    if (m.getAlarme()) {
	    	    String retour = proxy.sendStart("99", "0", "0", null);
	    	    if ("KO".equals(retour)) throw new TorvavelException("ERREUR_LANCEMENT_JOB");
		    } else {
	    	    String retour = proxy.sendStop("99");
	    	    if ("KO".equals(retour)) throw new TorvavelException("ERREUR_STOP_JOB");
		    }

		 } catch (Throwable ex) {
	    	ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }
	 }
	 
	 
	 
	 /**
	  * Rechargement des données
	  */
	 private void refreshData() { 
		model.initDataGrid();
  	 	view.getGrid().dataBind();
	 }

	public void supprimer() {
		//Non utilise
	}

	//====================================================
	//                       Getters / Setters
	//====================================================
	
	@Override
	public Model getModel() {
		return model;
	}
	
	public void testMail(ValueChangeEvent v) {
		view.resetMessage();
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		try { 
			// The test uses the parameters read back from the mail service.
			Paremail p = mailService.getParemail();
			General g = generalService.getFisrtGeneral();
			// Without stored parameters nothing is sent and no message is shown.
			if (p != null) {
				Mail emailTest = null;
				try {
					emailTest = new Mail(p);					
				} catch (Exception e) {
					// Any failure while building the Mail from the parameters is reported as a
					// parameter error.
					throw new TorvavelException("ERREUR_MAIL_PARAMETRE");
				}
				if (emailTest != null) {
					JsfResourceBundle msg = refreshMsg(); 
					TorvavelResourceBunde msgTorvavel = TorvavelResourceBunde.getInstance();
		
					String productName = g.getProduit(); 
					PargenComplet pargen = pargenService.getFirstPargenComplet();
					// The email product name from the general parameters replaces the product name
					// in the subject only; the body still uses the product from General.
					if (pargen.hasEmailProductName()) {
						productName = pargen.getEmailproductname();
					}
					
					String sujet = productName+" - "+msgTorvavel.getString("EMAIL_TEST_SUJET");
					String message = msgTorvavel.getString("EMAIL_TEST_MESSAGE",new Object[]{g.getProduit()});
					
					StringBuilder texte = new StringBuilder();
					texte.append("<html><head></head><body>"); 
					texte.append(message);
					texte.append(msgTorvavel.getString("EMAIL_MSG_AVERTISSEMENT"));
					texte.append("</body></html>"); 
					try {
						emailTest.envoyerTestMail(sujet, texte.toString());
					} catch (Exception ex) {
						// Unknown recipients become a dedicated error listing each rejected
						// address after a space, so two bad addresses a and b give " a b". Other
						// send failures are rethrown unchanged to the outer catch.
						if (ex instanceof SendFailedException) {
							SendFailedException sfe = (SendFailedException)ex;
							String adressesErreur = "";
							if (sfe != null && sfe.getInvalidAddresses() != null) {
								for (int i = 0; i < sfe.getInvalidAddresses().length; i++) {
									Address a = sfe.getInvalidAddresses()[i];
									adressesErreur += " "+a.toString();
								}
								throw new TorvavelException("ERREUR_EMAIL_ADDR_INEXISTANTE",new Object[]{adressesErreur});
							}
							throw ex;
						}
						throw ex;
					}
					//Afficher un message de confirmation
					view.ajouterMessage((String) msg.get("CHAMBRE_OPERATION_TERMINEE"), "/resources/images/Information24.png");
					refreshData();
					view.refreshGrid();
				}
			}
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}
	
	@Override
	public void validerLigne(ValueChangeEvent v) {
		// Only clears messages; saving is done by the row and cell listeners.
		view.resetMessage();
	} 

	public IMailService getMailService() {
		return mailService;
	}

	public void setModel(MessagerieModel model) {
		this.model = model;
	}

	public void setView(MessagerieView view) {
		this.view = view;
	}

	public void setMailService(IMailService mailService) {
		this.mailService = mailService;
	}


	public IGeneralService getGeneralService() {
		return generalService;
	}

	public void setGeneralService(IGeneralService generalService) {
		this.generalService = generalService;
	}

	public IPargenService getPargenService() {
		return pargenService;
	}

	public void setPargenService(IPargenService pargenService) {
		this.pargenService = pargenService;
	}
}
