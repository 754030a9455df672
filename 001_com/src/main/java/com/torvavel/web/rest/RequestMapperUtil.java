/*
 * Builds the search objects for SIP statistics from request parameters: an Analysesip from numeric
 * identifiers and free text fields, and a Periode from millisecond timestamps, a day list and a
 * time-of-day window. Both builders catch every Throwable and return null rather than a partly
 * filled object, so callers must test for null.
 */
package com.torvavel.web.rest;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Periode;
import com.ibm.icu.text.SimpleDateFormat;

import java.util.Arrays;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class RequestMapperUtil {

	/**
	 * Récupère un objet Analysesip à partir d'une requete contenant tous les
	 * paramètres de recherche (tous les champs renseignés dans le formulaire de recherche)
	 */
	public static Analysesip getAnalysesipFromRequest(HttpServletRequest req){
		Analysesip analysesip = new Analysesip();
		
		// A missing numeric parameter reaches Integer.valueOf as null and throws
		// NumberFormatException, as does any non-numeric text, which sends control to the catch
		// block.
		try{
			Integer compteur 		= Integer.valueOf(req.getParameter("compteur"));
			Integer entite2active 	= Integer.valueOf(req.getParameter("entite2active"));
			Integer flux 			= Integer.valueOf(req.getParameter("flux"));
			Integer idcle1 			= Integer.valueOf(req.getParameter("idcle1"));
			Integer idEntitesip1 		= Integer.valueOf(req.getParameter("identitesip1"));
			Integer idEntitesip2 		= Integer.valueOf(req.getParameter("identitesip2"));
			// String parameters are not parsed, so a missing one is stored as null without failing
			// the whole build.
			String idniv1 			= req.getParameter("idniv1");
			String idniv2 			= req.getParameter("idniv2");
			String poste 			= req.getParameter("poste");
			String ncomp 			= req.getParameter("ncomp");
			Integer selentite1 		= Integer.valueOf(req.getParameter("selentite1"));
			Integer selentite2 		= Integer.valueOf(req.getParameter("selentite2"));
			Integer idtrunksip 		= Integer.valueOf(req.getParameter("idtrunksip"));
			Integer idparsip 		= Integer.valueOf(req.getParameter("idparsip"));
			Integer sourceacq		= Integer.valueOf(req.getParameter("sourceacq"));
			
			analysesip.setCompteur(compteur);
			analysesip.setEntite2active(entite2active);
			analysesip.setFlux(flux);
			analysesip.setIdcle1(idcle1);
			analysesip.setIdentitesip1(idEntitesip1);
			analysesip.setIdentitesip2(idEntitesip2);
			analysesip.setIdniv1(idniv1);
			analysesip.setIdniv2(idniv2);
			analysesip.setPoste(poste);
			analysesip.setNcomp(ncomp);
			analysesip.setSelentite1(selentite1);
			analysesip.setSelentite2(selentite2);
			analysesip.setIdtrunksip(idtrunksip);
			analysesip.setIdparsip(idparsip);
			analysesip.setSourceacq(sourceacq);
			
			return analysesip;
		}catch(Throwable t){
			return null;
		}
		
		
	}
	

	/**
	 * Récupère un objet Periode à partir d'une requete web contenant tous les
	 * paramètres de recherche (tous les champs renseignés dans le formulaire de recherche)
	 */
	public static Periode getPeriodeFromRequest(HttpServletRequest req){	
		Periode periode = null;
		try{
			// The debut and fin parameters are epoch milliseconds; if either is missing or not a
			// number, Long.valueOf throws and the method returns null.
			Date dateDeb 		= new Date(Long.valueOf(req.getParameter("debut")));
			Date dateFin 		= new Date(Long.valueOf(req.getParameter("fin")));
			
			String [] joursDeSemaine = null;
			if(req.getParameter("joursDeSemaine") != null){
				// Days arrive joined by the letter a, so "0a1a2a" splits into ["0", "1", "2"],
				// because split drops the trailing empty string.
				joursDeSemaine 	= req.getParameter("joursDeSemaine").split("a");		
			}
			
			Integer idcle1 		= Integer.valueOf(req.getParameter("idcle1"));
			// Only the time of day of these two instants is kept, formatted below as HH:mm:ss in
			// the formatter's default time zone.
			Date plageHoraireDebut 		= new Date(Long.valueOf(req.getParameter("plageHoraireDebut")));
			Date plageHoraireFin 		= new Date(Long.valueOf(req.getParameter("plageHoraireFin")));
			
			periode = new Periode();
			periode.setDebut(dateDeb);
			periode.setFin(dateFin);
			// A new formatter is built on every call, so no formatter instance is shared between
			// requests.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			periode.setPlageHoraireDebut(sdf.format(plageHoraireDebut));
			periode.setPlageHoraireFin(sdf.format(plageHoraireFin));
			// A request without joursDeSemaine leaves the days unset, so every day is taken.
			periode.setJoursDeSemaine(joursDeSemaine != null ? Arrays.asList(joursDeSemaine) : null);
					
			return periode;
		}catch(Throwable t){
			return null;
		}
		
	}
	
	public static void main(String [] args){
		String test = "0a1a2a3a4a5a6a";
		System.out.println(test.split("a"));
	}
}
