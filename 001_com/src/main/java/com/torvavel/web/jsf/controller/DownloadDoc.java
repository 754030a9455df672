/*
 * Streams a help document to a logged-in user whose profile passes the function check. The file is
 * chosen by the id parameter, and its name gets a language suffix taken from the session's locale
 * bean. The files live under the application path read from the general service. The static
 * refuserAcces is also used by DownloadEdition to answer refused requests.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.util.ProfilUtil;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Telechargement de la documentation d'aide.
 * 
 */
public class DownloadDoc extends HttpServlet {

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// No logged-in user in the session, or a profile that fails the function check, ends the
		// request with the refusal text.
		Motpasse user = (Motpasse) req.getSession().getAttribute("userLogin");
		// Acces reserve aux profils autorises a telecharger la documentation
		if (user == null || !ProfilUtil.isProfilFunctionValid(user.getProfil(), 8589934592L)) {
			refuserAcces(resp, "Help documentation access not permitted!");
			return;
		}
		String id = req.getParameter("id");
		IGeneralService serviceGeneral = (IGeneralService) SpringContextManager.getBean("generalService");
		String rep = serviceGeneral.getFisrtGeneral().getCheminapplication() + "/doc/aide/";
		File f = null;
		String lg = "";
		// Falls back to the JVM default locale when the session has no locale bean. French gets no
		// suffix; other languages get "_" plus the language code, so English id 8 yields
		// "vtpro4-manuel-qossip_en.pdf".
		Locale locale = Locale.getDefault();
		LocaleController localeBean = (LocaleController) req.getSession().getAttribute("localeBean");
		if (localeBean != null) {
			locale = localeBean.getLocale();
		}
		if (!locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
			lg = "_" + locale.getLanguage();
		}
		System.out.println("rep=" + rep);
		// Ids 1 to 8 each name one file, and id 7 sits under notes-techniques instead of the aide
		// folder. Any other id leaves f null, so nothing is written.
		if (id.equals("1")) {
			f = new File(rep + "vtpro4-manuel-configuration" + lg + ".pdf");
		} else if (id.equals("2")) {
			f = new File(rep + "vtpro4-manuel-utilisation-annuaire" + lg + ".pdf");
		} else if (id.equals("3")) {
			f = new File(rep + "vtpro4-manuel-utilisation-communications" + lg + ".pdf");
		} else if (id.equals("4")) {
			f = new File(rep + "vtpro4-manuel-utilisation-tableaux-de-bord" + lg + ".pdf");
		} else if (id.equals("5")) {
			f = new File(rep + "vtpro4-manuel-utilisation-chambres" + lg + ".pdf");
		} else if (id.equals("6")) {
			f = new File(rep + "vtpro4-guide-express-chambres" + lg + ".pdf");
		} else if (id.equals("7")) {
			f = new File(serviceGeneral.getFisrtGeneral().getCheminapplication() + "/doc/notes-techniques/" + "notes-techniques" + lg + ".htm");
		} else if (id.equals("8")) {
			f = new File(rep + "vtpro4-manuel-qossip" + lg + ".pdf");
		}
		if (f != null) {
			// the technical notes (7) are a web page, the manuals PDF files
			resp.setContentType(id.equals("7") ? "text/html" : "application/pdf");
			OutputStream os = resp.getOutputStream();
			// Copies the file byte by byte into the response. A missing file makes FileInputStream
			// throw, and that exception leaves doGet.
			try (FileInputStream fis = new FileInputStream(f)) {
				new BufferedReader(new InputStreamReader(fis));
				PrintWriter pw = new PrintWriter(os);
				int byteLu;
				while ((byteLu = fis.read()) != -1) {
					os.write(byteLu);
				}
				os.close();
				pw.close();
			}
		}
	}

	/** Répond « Access not permitted! » à une demande refusée, la trace dans la sortie d'erreur. */
	static void refuserAcces(HttpServletResponse resp, String trace) throws IOException {
		// The reason goes only to standard error; the client always receives the same fixed text.
		System.err.println(trace);
		resp.setContentType("text/html");
		PrintWriter pw = new PrintWriter(resp.getOutputStream());
		pw.write("Access not permitted!");
		pw.flush();
		pw.close();
	}
}
