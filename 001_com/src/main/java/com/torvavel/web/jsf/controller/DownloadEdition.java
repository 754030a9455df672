/*
 * Streams a generated edition file found by its id. The edition is loaded first, then the session
 * user must be logged in, pass the profile function check, and be allowed that edition for this
 * request. The file is found in the directory TableauDeBordGenerator derives from the edition and
 * the general record, and is named by the edition's fichier field. Its extension sets the content
 * type and, for every type but PDF, an attachment file name built from the edition's libelle. An
 * unknown edition redirects to the not-found page, and so does an I/O error, as long as nothing
 * has been sent yet.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.util.ProfilUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.ObjectNotFoundException;

/**
 * Telechargement des editions.
 * 
 */
public class DownloadEdition extends HttpServlet {

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		IAteliertbService service = (IAteliertbService) SpringContextManager.getBean("ateliertbService");
		String id = req.getParameter("id");
		try {
			// Loaded before the access check, so an unknown id goes to the not-found page even for
			// a user who would be refused. A non-numeric id throws NumberFormatException, which
			// neither catch handles.
			Editiontb edition = service.getEditionParId(Integer.valueOf(id));
			Motpasse user = (Motpasse) req.getSession().getAttribute("userLogin");
			// Acces reserve au generateur de tableaux, pour les editions que liste l'ecran des editions
			if (user == null || !ProfilUtil.isProfilFunctionValid(user.getProfil(), 4096L) || !RequestAnalyser.isEditionAutoriseeOnRequest(req, edition)) {
				DownloadDoc.refuserAcces(resp, "Edition access not permitted!");
				return;
			}
			IGeneralService serviceGeneral = (IGeneralService) SpringContextManager.getBean("generalService");
			String rep = TableauDeBordGenerator.getRepertoireFichier(edition, serviceGeneral.getFisrtGeneral());
			File f = new File(rep + "/" + edition.getFichier());
			// Extensions are compared in lower case, so "Rapport.PDF" matches. PDF is the only
			// type sent without Content-Disposition, which lets the browser show it inline.
			if (edition.getFichier().toLowerCase().endsWith("pdf")) {
				resp.setContentType("application/pdf");
			} else if (edition.getFichier().toLowerCase().endsWith("doc") || edition.getFichier().toLowerCase().endsWith("docx")) {
				if (edition.getFichier().toLowerCase().endsWith("docx")) {
					resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".docx\"");
					resp.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				} else {
					resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".doc\"");
					resp.setContentType("application/msword");
				}
			} else if (edition.getFichier().toLowerCase().endsWith("ppt") || edition.getFichier().toLowerCase().endsWith("pptx")) {
				if (edition.getFichier().toLowerCase().endsWith("pptx")) {
					resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".pptx\"");
					resp.setContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
				} else {
					resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".ppt\"");
					resp.setContentType("application/vnd.ms-powerpoint");
				}
			} else if (edition.getFichier().toLowerCase().endsWith("html")) {
				resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".html\"");
				resp.setContentType("text/html");
			} else if (edition.getFichier().toLowerCase().endsWith("xls") || edition.getFichier().toLowerCase().endsWith("xlsx")) {
				if (edition.getFichier().toLowerCase().endsWith("xlsx")) {
					resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".xlsx\"");
					resp.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				} else {
					resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".xls\"");
					resp.setContentType("application/vnd.ms-excel");
				}
			} else if (edition.getFichier().toLowerCase().endsWith("odt")) {
				resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".odt\"");
				resp.setContentType("application/vnd.oasis.opendocument.text");
			} else if (edition.getFichier().toLowerCase().endsWith("ods")) {
				resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".ods\"");
				resp.setContentType("application/vnd.oasis.opendocument.spreadsheet");
			} else if (edition.getFichier().toLowerCase().endsWith("odp")) {
				resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".odp\"");
				resp.setContentType("application/vnd.oasis.opendocument.presentation");
			} else if (edition.getFichier().toLowerCase().endsWith("csv")) {
				resp.setHeader("Content-Disposition", "attachment; filename=\"" + edition.getLibelle() + ".csv\"");
				resp.setContentType("text/csv");
			}
			OutputStream os = resp.getOutputStream();
			// Same byte-by-byte copy as DownloadDoc.
			try (FileInputStream fis = new FileInputStream(f)) {
				PrintWriter pw = new PrintWriter(os);
				int byteLu;
				while ((byteLu = fis.read()) != -1) {
					os.write(byteLu);
				}
				os.close();
				pw.close();
			}
		} catch (ObjectNotFoundException o) {
			// Raised when the edition id matches no stored edition.
			resp.sendRedirect("/VisualTaxeWeb/faces/EditionNotFound.jsp");
		} catch (IOException o) {
			// Once the response is committed, a redirect would throw IllegalStateException, so a
			// failure in the middle of the copy just ends the response.
			if (!resp.isCommitted()) {
				resp.sendRedirect("/VisualTaxeWeb/faces/EditionNotFound.jsp");
			}
		}
	}
}
