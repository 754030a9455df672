package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.stats.General;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

import javax.servlet.ServletContext;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.EngineConstants;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Moteur BIRT (POJO) de l'application : un seul moteur, démarré au premier appel et partagé par
 * tous les rapports.
 */
public class BirtEngine {

	private static IReportEngine birtEngine = null;

	/**
	 * Retourne le moteur, et le démarre au premier appel. Les fichiers temporaires et les traces
	 * vont dans le répertoire "temp" de l'application, les ressources des rapports sont lues dans
	 * /BirtReport de l'application web.
	 * 
	 * @return le moteur, ou null s'il n'a pas pu démarrer (l'erreur est affichée)
	 */
	public static synchronized IReportEngine getBirtEngine(ServletContext sc, General general) {
		if (birtEngine == null) {
			EngineConfig config = new EngineConfig();
			if (general != null && general.getCheminapplication() != null) {
				String temp = new StringBuilder(String.valueOf(general.getCheminapplication())).append("/temp").toString();
				config.setTempDir(temp);
				config.setLogConfig(temp, Level.OFF);
			}
			if (sc != null && sc.getRealPath("/BirtReport") != null) {
				config.setResourcePath(sc.getRealPath("/BirtReport"));
			}
			// les rapports utilisent les classes de l'application (paramètres objets)
			config.getAppContext().put(EngineConstants.APPCONTEXT_CLASSLOADER_KEY, BirtEngine.class.getClassLoader());
			try {
				Platform.startup(config);
				IReportEngineFactory factory = (IReportEngineFactory) Platform
						.createFactoryObject(IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY);
				birtEngine = factory.createReportEngine(config);
			} catch (BirtException e) {
				e.printStackTrace();
			}
		}
		return birtEngine;
	}

	/**
	 * Ferme la tâche de rendu puis le flux où elle écrit, que le rendu ait abouti ou non ; l'un ou
	 * l'autre peut manquer (null). Une erreur à la fermeture du flux est affichée.
	 */
	public static void fermer(IRunAndRenderTask task, OutputStream out) {
		if (task != null) {
			task.close();
		}
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
