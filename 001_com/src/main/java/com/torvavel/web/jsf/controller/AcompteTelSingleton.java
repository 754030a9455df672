/*
 * Keeps one shared instance that fetches the caisse service once and passes caisse updates to it,
 * with each call serialised on that instance's lock.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

public class AcompteTelSingleton {
	   private static AcompteTelSingleton instance;
	   private ICaisseService caisseService;

	   private AcompteTelSingleton() {{
	       // The service is fetched only here, on first creation, and every later caller reuses
	       // it.
	       caisseService = (ICaisseService) RequestAnalyser.getBeanFromFacesContext("caisseService");

	   }}

	   /**
	    * Synchronized so that threads calling at the same time get one instance.
	    */
	   public static synchronized AcompteTelSingleton getInstance() {
	      if (instance==null) {
	          instance = new AcompteTelSingleton();
	      }
	      return instance;
	   }

	   /**
	    * Returns whatever the service gives back.
	    */
	   public synchronized Caisse modifierCaisse(Caisse caisse) {
		   return caisseService.modifierCaisse(caisse);
	   }

		public synchronized void rowValueChangeListener(RowValueChangeEvent e) {

		}
}
