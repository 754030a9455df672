/*
 * Grid controller base whose delete action opens a shared confirmation window and which supplies
 * the default confirmation message.
 */
package com.torvavel.web.jsf.controller.generique;

import com.torvavel.web.jsf.controller.ConfirmationController;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public  abstract class  AbstractConfirmationController extends AbstractControllerGrid{
       
	 @Override
    public void supprimer(ValueChangeEvent v)  {
	  
	  // Fetches the session bean "confirmationBean" and makes this controller its parent, so the
	  // dialog can call back into it.
	  ConfirmationController c=(ConfirmationController)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("confirmationBean"); 
	  
	  c.setControllerPere(this);
	  
	  c.getFenetre().setWindowState("normal");
      }
	
	public String getMessageConfirmation() {
	  
		return (String)refreshMsg().get("CONFIRMATION_SUPPRESSION_DEFAUT");
	
	}
	 
}
