package com.torvavel.web.rest;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Periode;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Session-backed store for the current and previous SIP period and search. getSession() creates a
 * session if none exists, so reads on a fresh session return null.
 */
public class RequestSipUtil {

	private static final String SIP_PERIODE = "SIP_PERIODE";
	private static final String SIP_ANALYSE = "SIP_ANALYSE";
	private static final String SIP_PERIODE_PREC = "SIP_PERIODE_PREC";
	private static final String SIP_ANALYSE_PREC = "SIP_ANALYSE_PREC";
	
	private static final String DATATABLE_SEARCH_PREC = "SEARCH_PREC";
	
	/**récupérer la dernière période consultée en session**/
	public static Periode getPeriodeFromSession(HttpServletRequest req){
		HttpSession session = req.getSession();
		return (Periode)session.getAttribute(SIP_PERIODE);
	}
	
	/**récupérer la dernière recherche soumise en session**/	
	public static Analysesip getAnalysesipFromSession(HttpServletRequest req){
		HttpSession session = req.getSession();
		return (Analysesip)session.getAttribute(SIP_ANALYSE);
	}
	
	/**enregistrer la période soumise dans la session**/
	public static void savePeriode(Periode periode, HttpServletRequest req){
		HttpSession session = req.getSession();
		session.setAttribute(SIP_PERIODE, periode);
	}
		
	/**enregistrer une recherche soumise**/
	public static void saveAnalysesip(Analysesip analysesip, HttpServletRequest req){
		HttpSession session = req.getSession();
		session.setAttribute(SIP_ANALYSE, analysesip);		
	}
	
	/**recupérer la période soumise lors de l'avant dernier accès à la stats sip **/
	public static Periode getPeriodePrecFromSession(HttpServletRequest req){
		HttpSession session = req.getSession();
		return (Periode)session.getAttribute(SIP_PERIODE_PREC);
	}
	
	/**récupérer la recherche soumise lors de l'avant dernier accès à la stats sip**/
	public static Analysesip getAnalysesipPrecFromSession(HttpServletRequest req){
		HttpSession session = req.getSession();
		return (Analysesip)session.getAttribute(SIP_ANALYSE_PREC);
	}
	
	/**Sauvegarder la période lors de l'avant accès à la stats sip **/	
	public static void savePeriodePrec(HttpServletRequest req){
		Periode periode = getPeriodeFromSession(req);	
		HttpSession session = req.getSession();
		session.setAttribute(SIP_PERIODE_PREC, periode);
	}
	
	/**Sauvegarder la recherche ds analyses sip lors de l'avant accès à la stats sip**/
	public static void saveAnalysesipPrec(HttpServletRequest req){
		Analysesip analysesip = getAnalysesipFromSession(req);		
		HttpSession session = req.getSession();
		session.setAttribute(SIP_ANALYSE_PREC, analysesip);
	}
	
	/**Sauvegarder la recherche DATATABLE**/
	public static void saveSearchPrec(String search, HttpServletRequest req){
		HttpSession session = req.getSession();
		// One key per session, so each call replaces the previous datatable search.
		session.setAttribute(DATATABLE_SEARCH_PREC, search);
	}
	
	/**Recuperer la recherche DATATABLE**/
	public static String getSearchFromSession(HttpServletRequest req){
		HttpSession session = req.getSession();
		return (String)session.getAttribute(DATATABLE_SEARCH_PREC);
	}
}
