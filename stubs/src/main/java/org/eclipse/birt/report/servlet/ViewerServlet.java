/*
 * Stand-in for the BIRT Web Viewer's servlet (org.eclipse.birt.report.servlet.ViewerServlet, outside
 * code that no registry serves): mapped at the frameset path the analyser grids link to, it runs the
 * design named by __report (a path in the web application) through the application's BIRT engine
 * (com.torvavel.web.jsf.util.BirtEngine, the served BIRT runtime), with every other request parameter
 * as a report parameter and __locale as the report's language, and answers the rendered report: HTML,
 * or PDF with __format=pdf. A run with errors answers 500 with the engine's messages. The grids encode
 * the parameters of the address in UTF-8 or in ISO-8859-1: each is read in UTF-8 when it is valid UTF-8,
 * else in ISO-8859-1; those of a posted form in UTF-8. The query and the database are the server's, never
 * the request's: requete is the one the page built and kept in the session under the design's name
 * (__report), connexion is the session's database (BDDContextHolder), jdbcUsername / jdbcPassword come
 * from VTP_JDBC_USERNAME / VTP_JDBC_PASSWORD, as where the application runs its reports itself.
 */
package org.eclipse.birt.report.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;
import org.eclipse.birt.report.engine.api.RenderOption;

public class ViewerServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** Les paramètres que le serveur donne au rapport, jamais lus de la requête */
	private static final List<String> SERVEUR = Arrays.asList("requete", "connexion", "jdbcUsername", "jdbcPassword");

	/** Le moteur de l'application, démarré au premier rapport (BirtEngine.getBirtEngine(ServletContext, General)) */
	private IReportEngine moteur(HttpServletRequest req) throws ServletException {
		try {
			Class<?> general = Class.forName("com.torvavel.vtp.metier.stats.General");
			Method m = Class.forName("com.torvavel.web.jsf.util.BirtEngine").getMethod("getBirtEngine", ServletContext.class, general);
			Object g = req.getSession().getAttribute("generaleObjet");
			return (IReportEngine) m.invoke(null, getServletContext(), general.isInstance(g) ? g : null);
		} catch (ReflectiveOperationException e) {
			throw new ServletException(e);
		}
	}

	/** Paramètres de l'adresse puis du formulaire posté ; le premier d'un nom compte */
	private static Map<String, String> parametres(HttpServletRequest req) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		lire(req.getQueryString(), null, p);
		if ("POST".equals(req.getMethod())) {
			ByteArrayOutputStream corps = new ByteArrayOutputStream();
			byte[] tampon = new byte[8192];
			for (int n; (n = req.getInputStream().read(tampon)) > 0;) {
				corps.write(tampon, 0, n);
			}
			lire(corps.toString("ISO-8859-1"), "UTF-8", p);
		}
		return p;
	}

	/** Lit les paires nom=valeur encodées, dans l'encodage donné (null : UTF-8 s'il est valide, sinon ISO-8859-1) */
	private static void lire(String texte, String encodage, Map<String, String> p) throws IOException {
		if (texte == null) {
			return;
		}
		for (String paire : texte.split("&")) {
			int i = paire.indexOf('=');
			if (i > 0 && !p.containsKey(decoder(paire.substring(0, i), encodage))) {
				p.put(decoder(paire.substring(0, i), encodage), decoder(paire.substring(i + 1), encodage));
			}
		}
	}

	private static String decoder(String texte, String encodage) throws IOException {
		if (encodage != null) {
			return URLDecoder.decode(texte, encodage);
		}
		byte[] octets = URLDecoder.decode(texte, "ISO-8859-1").getBytes("ISO-8859-1");
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(octets)).toString();
		} catch (CharacterCodingException e) {
			return new String(octets, "ISO-8859-1");
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		Map<String, String> parametres = parametres(req);
		String rapport = parametres.get("__report");
		String chemin = rapport == null || rapport.contains("..") || !rapport.endsWith(".rptdesign") ? null
				: getServletContext().getRealPath("/" + rapport);
		if (chemin == null || !new File(chemin).isFile()) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, rapport);
			return;
		}
		boolean pdf = "pdf".equalsIgnoreCase(parametres.get("__format"));
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		List<?> erreurs;
		try {
			IReportEngine moteur = moteur(req);
			IReportRunnable design = moteur.openReportDesign(chemin);
			IRunAndRenderTask tache = moteur.createRunAndRenderTask(design);
			for (Map.Entry<String, String> p : parametres.entrySet()) {
				if (!p.getKey().startsWith("__") && !SERVEUR.contains(p.getKey())) {
					tache.setParameterValue(p.getKey(), p.getValue());
				}
			}
			if (req.getSession().getAttribute(rapport) != null) {
				tache.setParameterValue("requete", req.getSession().getAttribute(rapport));
			}
			tache.setParameterValue("connexion", Class.forName("com.torvavel.vtp.metier.datasource.BDDContextHolder")
					.getMethod("getUrlConnexion").invoke(null));
			if (System.getenv("VTP_JDBC_USERNAME") != null) {
				tache.setParameterValue("jdbcUsername", System.getenv("VTP_JDBC_USERNAME"));
			}
			if (System.getenv("VTP_JDBC_PASSWORD") != null) {
				tache.setParameterValue("jdbcPassword", System.getenv("VTP_JDBC_PASSWORD"));
			}
			if (parametres.get("__locale") != null) {
				tache.setLocale(new Locale(parametres.get("__locale")));
			}
			RenderOption option = pdf ? new PDFRenderOption() : new HTMLRenderOption();
			option.setOutputFormat(pdf ? "pdf" : "html");
			option.setOutputStream(sortie);
			tache.setRenderOption(option);
			tache.run();
			erreurs = tache.getErrors();
			tache.close();
		} catch (Exception e) {
			throw new ServletException(e);
		}
		if (!erreurs.isEmpty()) {
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, erreurs.toString());
			return;
		}
		resp.setContentType(pdf ? "application/pdf" : "text/html;charset=UTF-8");
		resp.setContentLength(sortie.size());
		sortie.writeTo(resp.getOutputStream());
	}
}
