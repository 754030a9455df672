/*
 * Serves the stored file of one table edition. The id parameter selects the edition through the
 * Spring service, RequestAnalyser checks it against the session users, and the path comes from the
 * session's General object plus the edition's owner and mode. The file is read as ISO-8859-1 and
 * copied character by character to the response.
 */
package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet renvoyant le fichier d'un tableau édité, lu depuis le répertoire de l'application.
 *
 */
public class WorldSimulationServlet extends HttpServlet{
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
			
		IAteliertbService service = (IAteliertbService)SpringContextManager.getBean("ateliertbService");
		String idStr = req.getParameter("id");
		Integer id = Integer.valueOf(idStr);
		Editiontb edition = service.getEditionParId(id);
		// seules les éditions que liste l'écran des éditions de l'utilisateur
		if(!RequestAnalyser.isEditionAutoriseeOnRequest(req, edition)){
			System.err.println("Edition access not permitted!");
			resp.getOutputStream().print("Access not permitted!");
			return;
		}
	    
		// This key matches RequestAnalyser.GENERAL, filled by saveGeneralInSession.
		General general = (General)req.getSession().getAttribute("generaleObjet");
	    // Layout is application path/tb/owner id/auto or /manuel, e.g. owner 12 in manual mode
	    // gives .../tb/12/manuel.
	    String repUser = general.getCheminapplication() + "/" + "tb" + "/" + edition.getIdmotpasse();
	    String filename = null;
	    if(edition.isAuto())
	        repUser += "/auto";
	    else
	        repUser += "/manuel";
	    // Editions with workshop id -1 and table type 500 come from scripts/map instead.
	    if(edition.getIdateliertb() == -1 && edition.getTypetableau()==500){
	        repUser = general.getCheminapplication() + "/scripts/map";
	    }
	    
	    filename = repUser + "/" + edition.getFichier();
	    resp.setCharacterEncoding("iso-8859-1");
	    InputStreamReader ir = new InputStreamReader(new FileInputStream(new File(filename)), "iso-8859-1");
	    System.out.println(resp.getCharacterEncoding());
	    try {
	    int c;
	    while((c = ir.read()) != -1){
    		resp.getOutputStream().print((char)c);
    	}
		resp.getOutputStream().flush();
	    } finally {
	    ir.close();
	    }
	}

}
