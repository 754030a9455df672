package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * servlet qui renvoie l'image dont le nom est passé en paramètre
 **/

public class ChargeImage extends HttpServlet {

	/**
	 * Streams a file from the images folder, named by the "image" request parameter. A missing
	 * parameter becomes the literal name "null" and is looked up like any other name.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse response)
			throws ServletException, IOException {
		
		IGeneralService  serviceGeneral = (IGeneralService ) SpringContextManager.getBean("generalService");

		General g = serviceGeneral.getFisrtGeneral();
		String cheminImages = g.getCheminapplication() + "/images";
		String nomImage = req.getParameter("image");	
		
		File logo = new File(cheminImages + "/" + nomImage);

		// The trailing separator keeps a sibling folder such as "images2" out, and also rejects
		// the images folder itself.
		try {

			// l'image demandée doit rester dans le répertoire des images
			if (!logo.getCanonicalPath().startsWith(new File(cheminImages).getCanonicalPath() + File.separator)) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}

			response.setContentType("image/jpeg");
			// A missing file reports length 0 here. The stream below then throws, and that
			// exception is answered with an error status.
			response.setContentLength((int) logo.length());
			response.getOutputStream();

			ServletOutputStream outStream = response.getOutputStream();
			try (FileInputStream fis = new FileInputStream(logo)) {
				new BufferedInputStream(fis);

				int i;
				// read() returns 0 to 255 for each byte and -1 at end of file.
				while ((i = fis.read()) != -1) {
					outStream.write(i);
				}
			}
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (!response.isCommitted()) {
				response.sendError(e instanceof FileNotFoundException
						? HttpServletResponse.SC_NOT_FOUND : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}
}
