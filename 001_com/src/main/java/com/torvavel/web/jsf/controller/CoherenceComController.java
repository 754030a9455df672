/*
 * Holds a start and end period for the tickets served by ITicketService, kept in a
 * PeriodeController whose date, hour, minute and second fields it fills. The first getPeriode call
 * sets the range from the oldest to the newest ticket. debut and fin later reset one end each from
 * the same tickets. valider checks the period and hides the view's window when it passes;
 * otherwise it shows the error and restores both ends. Times are split into two-digit 24-hour
 * strings with the SimpleDateFormat patterns HH, mm and ss.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.stats.Ticket;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.view.CoherenceComView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class CoherenceComController {

	private PeriodeController periode = new PeriodeController();
	
	private ITicketService ticketService;
	
	private CoherenceComView view = new CoherenceComView();
	
	private JsfResourceBundle msg;
	
	/**
	 * Resolves #{msg} through the current FacesContext, so the controller must be created while a
	 * JSF request is in progress; without one the context is null and construction throws.
	 */
	public CoherenceComController(){
		
		FacesContext fc = FacesContext.getCurrentInstance();
		
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		
		
	}
	
	
	/**
	 * Resets the start to the oldest ticket's date and time. Does nothing when there is no ticket.
	 */
	public void debut(ValueChangeEvent ve){
		
		 Ticket t = ticketService.getPlusVieuxTicket();
		 
		 if (t == null) return;
		 
		 periode.getDateDebut().setValue(t.getDate1());
		 
		 SimpleDateFormat heure = 
	            new SimpleDateFormat ("HH");

			 SimpleDateFormat minutes = 
		            new SimpleDateFormat ("mm");

					 SimpleDateFormat secondes = 
				            new SimpleDateFormat ("ss");
		 
		 // For a ticket at 14:05:09 this yields "14", "05" and "09"; HH is the 24-hour field.
		 String h = heure.format(t.getDate1());
		 
		 String m = minutes.format(t.getDate1());
		 
		 String s = secondes.format(t.getDate1());
		 
		 periode.getHeureDeb().setValue(h);
		 
         periode.getMinutesDeb().setValue(m);
         
         
         periode.getSecondesDeb().setValue(s);
         
		
	}
	
public void fin(ValueChangeEvent v){
       
	  
	    // Mirrors debut for the newest ticket and fills the end date and time; with no ticket the
	    // end is left unchanged.
	    Ticket t = ticketService.getPlusRecentTicket();
	   
	    if (t == null) return;
	   
	   SimpleDateFormat heure = 
           new SimpleDateFormat ("HH");

			 SimpleDateFormat minutes = 
	           new SimpleDateFormat ("mm");

				 SimpleDateFormat secondes = 
		           new SimpleDateFormat ("ss");
		 
	   String h = heure.format(t.getDate1());
       
	   String m = minutes.format(t.getDate1());
      
	   String s = secondes.format(t.getDate1());
       
	   periode.getDateFin().setValue(t.getDate1());
       
      periode.getHeureFin().setValue(h);
		
	     periode.getMinutesFin().setValue(m);
		  
		  periode.getSecondesFin().setValue(s);
	}

		public void valider(ValueChangeEvent v){
			
			
			view.resetMessage();
			
			Date db =   (Date) periode.getDateDebut().getValue();
			
			
			 Date df =   (Date) periode.getDateFin().getValue();
			
		  
			 
			
			 try{
					
				
					 
					// isValide is called only for its exception: returning normally means the
					// period is accepted and the window is hidden.
					periode.isValide();

					view.getCoherenceComFenetre().setWindowState("hidden");
				
					}  catch(Throwable ex) {

						// On failure the error is shown, both dates are cleared, and debut and fin
						// set the start and end back to the oldest and newest tickets.
						ExceptionHandler.gestionExceptionGrid(ex, view, msg);
						
						periode.getDateDebut().resetValue();
						
						periode.getDateFin().resetValue();
						
						debut(v);
						
						fin(v);
						
					}
			 
			
			 
			 
		}




/**
 * Synchronized with setPeriode. The first call on a PeriodeController whose isFirst is true fills
 * it; setFirst(false) in both branches means later calls return it unchanged.
 */
public synchronized PeriodeController getPeriode() {
	
	
	 if (periode.isFirst())
		 
		 {
		      Ticket tFin = ticketService.getPlusRecentTicket();
		   
		      Ticket tDeb = ticketService.getPlusVieuxTicket();
			 
			 // Both tickets are needed; if either is null, the else branch applies.
			 if (tFin != null && tDeb != null){
				 
				 periode.setValueDateDeb(tDeb.getDate1());
				 
				 periode.setFirst(false);
				 
				 SimpleDateFormat heure = 
			             new SimpleDateFormat ("HH");

					 SimpleDateFormat minutes = 
				            new SimpleDateFormat ("mm");

							 SimpleDateFormat secondes = 
						            new SimpleDateFormat ("ss");
				 
				 //Recherche date de début
				
			 					
		      String hDeb = heure.format(tDeb.getDate1());
		      
		      String mDeb = minutes.format(tDeb.getDate1());
		      
		      String sDeb = secondes.format(tDeb.getDate1());
		
		      periode.setValueHeureDeb(hDeb);
		      
		      periode.setValueMinutesDeb(mDeb);
		      
		      periode.setValueSecondesDeb(sDeb);
		
		      //Recherche date de fin
		      
		      periode.setValueDateFin(tFin.getDate1());
		      
		      String hFin = heure.format(tFin.getDate1());
		      
		      String mFin = minutes.format(tFin.getDate1());
		      
		      String sFin = secondes.format(tFin.getDate1());
		      
		      periode.setValueHeureFin(hFin);
		      
		      periode.setValueMinutesFin(mFin);
		      
		      periode.setValueSecondesFin(sFin);
		      
			 }else{
				 
				 
				 // Without tickets both dates become the current date and both times 23:59:59, so
				 // start and end coincide.
				 periode.setValueDateDeb(new Date());
				 
				 periode.setValueDateFin(new Date());
				 
				 periode.setFirst(false);
				 
				 periode.setValueHeureDeb("23");
				 
				 periode.setValueMinutesDeb("59");
				 
				 periode.setValueSecondesDeb("59");
				
				 periode.setValueHeureFin("23");
				 
				 periode.setValueMinutesFin("59");
				 
				 periode.setValueSecondesFin("59");
				 
				 
			 }
			 
			 
			 
			 
		 }
	
	
	return periode;
}


/**
 * Setting a period whose isFirst is true makes the next getPeriode call fill it again.
 */
public synchronized void setPeriode(PeriodeController periode) {
	this.periode = periode;
}


public ITicketService getTicketService() {
	return ticketService;
}


public void setTicketService(ITicketService ticketService) {
	this.ticketService = ticketService;
}


public CoherenceComView getView() {
	return view;
}


public void setView(CoherenceComView view) {
	this.view = view;
}


public JsfResourceBundle getMsg() {
	return msg;
}


public void setMsg(JsfResourceBundle msg) {
	this.msg = msg;
}



}
