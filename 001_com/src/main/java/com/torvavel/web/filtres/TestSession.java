/*
 * Per request, this filter picks the database the current thread works against from the session's
 * "BDD" attribute. It then lets a fixed set of public paths through and requires a logged-in user
 * in the session for every other path. It also bars "Chambres/" URLs when the session's general
 * settings have the room option off. Exceptions thrown further down the chain are caught, stored
 * in the session with a request dump built by infoRequest, and the browser is redirected to an
 * error page.
 */
package com.torvavel.web.filtres;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.stats.General;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.TimeZone;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TestSession   implements Filter{

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain filterChain) throws IOException, ServletException {
		String url=((HttpServletRequest)req).getRequestURL().toString();
		HttpServletRequest r = (HttpServletRequest) req;
		// getSession() creates a session when none exists, so the attribute reads below always
		// have a session to read from.
		HttpSession sess     = r.getSession();
		BDDType t = (BDDType) sess.getAttribute("BDD");
		
		// A missing attribute falls back to the current database. A value matching none of the
		// four types leaves the holder as it was before on this thread.
		if (t == null){
			BDDContextHolder.setCustomerType(BDDType.COURANTE);
		}else if (BDDType.COURANTE.equals(t)) {
			BDDContextHolder.setCustomerType(BDDType.COURANTE);
		}else if (BDDType.ARCHIVE1.equals(t)) {
			BDDContextHolder.setCustomerType(BDDType.ARCHIVE1);
		}else if (BDDType.ARCHIVE2.equals(t)) {
			BDDContextHolder.setCustomerType(BDDType.ARCHIVE2);
		}else if (BDDType.ARCHIVE3.equals(t)) {
			BDDContextHolder.setCustomerType(BDDType.ARCHIVE3);
		}
		
		String chemin = cheminRequete(r);
		// These are substring matches, so any path merely containing "doc", "Erreur" or
		// "resources" skips the login check. Only the first test uses the raw URI; the others use
		// the path built by cheminRequete.
		if(r.getRequestURI().equals(r.getContextPath() + "/")
		|| chemin.equals("/VisualTaxeWeb/")
		|| chemin.contains("doc")
		|| chemin.contains("Erreur")
		|| chemin.contains("RestaurationHS")
		|| chemin.contains("Acceuil.jsp")
		|| chemin.contains("login.jsp")
		|| chemin.contains("resources")
		|| chemin.contains("top.jsp") 
		|| chemin.contains("bottom.jsp")
		|| chemin.contains("FinSession.jsp")
		|| chemin.contains("test.jsp")
		|| chemin.contains("/VisualTaxeWeb/tb")
		|| chemin.contains("/VisualTaxeWeb/dwdFichiers")
		|| chemin.contains("/VisualTaxeWeb/facturation")
		|| chemin.contains("/BirtReport/BirtFunctions.js")
		|| chemin.contains("APropos.jsp")
		){
		
		}else{
			Motpasse mp=(Motpasse) ((HttpServletRequest)req).getSession().getAttribute("userLogin");
			General general = (General) ((HttpServletRequest)req).getSession().getAttribute("generaleObjet");
			
			//PAR LA VOIE NORMAL ON DEVRAIT TOUJOURS RECUPERER UNE GENERALE : donc en cas de changement d'option --> session reset
			if (general != null) {
				// The room check runs before the login check, so a session with the room option
				// off is ended even when a user is logged in.
				boolean isChambreNonAutorisee = url.contains("Chambres/") && !general.isChambresOption(); 
				if (isChambreNonAutorisee) {//rebond sur l'ecran de fin de session si l'option Chambre est desactive
					((HttpServletRequest)req).getSession().invalidate();
					((HttpServletResponse)resp).sendRedirect("/VisualTaxeWeb/faces/FinSession.jsp");
					return;
				}
			}
			// Without "userLogin" the session is ended. Calls under "/backend/" get a 401 status
			// instead of a page redirect.
			if (mp == null){
				((HttpServletRequest)req).getSession().invalidate();
				if (url.contains("/backend/"))
					((HttpServletResponse)resp).sendError(401);
				else
					((HttpServletResponse)resp).sendRedirect("/VisualTaxeWeb/faces/FinSession.jsp");
				return;
							
			}
		}
		// Exceptions from any later filter, servlet or page are caught here instead of reaching
		// the container.
		try {
            filterChain.doFilter(req, resp);
        } catch( Exception throwable ) {
        	// The request dump is built before the redirect, while parameters and headers can
        	// still be read.
        	String exceptionContext = tracage((HttpServletRequest)req);
            throwable.printStackTrace();
            // If the chain invalidated the session, getSession() starts a new one, so the error
            // attributes still have a place to go.
            HttpSession session = ((HttpServletRequest)req).getSession();
    		session.setAttribute("exceptionObjet", throwable);
    		session.setAttribute("exceptionContext", exceptionContext);
    		session.setAttribute("exceptionURL", ((HttpServletRequest)req).getRequestURI());
    		((HttpServletResponse)resp).sendRedirect("/VisualTaxeWeb/faces/RedirectionErreur.jsp");
    		return;
         }		
	}

	/**
	 * Builds a GMT HTTP-date formatter. A new instance is returned on each call because
	 * SimpleDateFormat is not safe to share across threads.
	 */
	public static DateFormat htmlExpiresDateFormat() {
	    final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
	    httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	    return httpDateFormat;
	}
	public void init(FilterConfig arg0) throws ServletException {
	}
	private String tracage(HttpServletRequest req){
		return infoRequest(req);
	}
	/**
	 * Anything after ';' in the context path is cut off. Example: context "/VisualTaxeWeb",
	 * servlet path "/faces" and path info "/login.jsp" give "/VisualTaxeWeb/faces/login.jsp".
	 */
	private String cheminRequete(HttpServletRequest req){
		String contexte = req.getContextPath();
		int pos = contexte.indexOf(';');
		if (pos >= 0)
			contexte = contexte.substring(0, pos);
		String chemin = contexte + req.getServletPath();
		if (req.getPathInfo() != null)
			chemin += req.getPathInfo();
		return chemin;
	}
	/**
	 * Produces three text sections: CONTEXT, PARAMETRES and HEADER. A missing query string or
	 * content type is printed as "null". Only the first value of a multi-valued parameter is
	 * shown.
	 */
	public String infoRequest(HttpServletRequest req){
		StringBuilder infoRequest = new StringBuilder();
		String url = req.getRequestURL().toString();
		String qs = req.getQueryString();//Retourne la queryString, renvoi null s'il n'y en a pas
		String ct = req.getContentType();
		String cp = req.getContextPath();
		infoRequest.append("\n[CONTEXT]").append("\n");
		infoRequest.append("url=").append(url).append("\n");
		infoRequest.append("getContextPath=").append(cp).append("\n");
		infoRequest.append("getContentType=").append(ct).append("\n");
		infoRequest.append("getQueryString=").append(qs).append("\n");
		infoRequest.append("\n[PARAMETRES]").append("\n");
		Enumeration e = req.getParameterNames();
        while(e.hasMoreElements()){
            String paraName = (String)e.nextElement();
            String paraVal = req.getParameter(paraName);	
            infoRequest.append(paraName).append("=").append(paraVal).append("\n");
        }
        infoRequest.append("\n[HEADER]").append("\n");
        Enumeration headers = req.getHeaderNames();
        while(headers.hasMoreElements()){
        	String headerName = (String)headers.nextElement();
            String headerValue = req.getHeader(headerName);	
            infoRequest.append(headerName).append("=").append(headerValue).append("\n");
        }
        
		return infoRequest.toString();
		
	}
}
