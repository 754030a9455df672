/*
 * Serves stored invoice PDFs over HTTP GET, choosing the source from the "type" request parameter:
 * one edition by id, one invoice by id, all editions of a group within an establishment, or, for
 * any other type or none, all editions of a subscriber id. Services are fetched from the Spring
 * context per request. When several documents match, AlgoUtil.concatenePDF merges them into one
 * PDF; a single match is sent unchanged. Bytes are copied one at a time to the response stream,
 * which is closed before returning.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.Editionfacture;
import com.torvavel.vtp.metier.room.Facture;
import com.torvavel.vtp.metier.room.service.IEditionfactureService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadFacture extends HttpServlet {

    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {

		try {
			// Every request waits one second before any lookup; an interrupt is swallowed and the
			// request carries on.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
        // recuperation de l'id du document a telecharger
        IEditionfactureService service = (IEditionfactureService) SpringContextManager.getBean("editionFactureService");
        // Three branches parse id with Integer.valueOf, so a missing or non-numeric id throws
        // NumberFormatException, which this method does not catch; the groupe branch does not read
        // id.
        String id = req.getParameter("id");
        String type = req.getParameter("type");
		if ("edition".equals(type)) {
			Editionfacture facture = service.getEditionFactureParId(Integer.valueOf(id));
			resp.setContentType("application/pdf");
			byte[] f = facture.getImage();
            // If the stored image is null, nothing is written and control reaches the end of the
            // method, leaving an empty body with the PDF content type already set.
            if(f != null){
                OutputStream os = resp.getOutputStream();
                ByteArrayInputStream bis = new ByteArrayInputStream(f);
                int byteLu;
                while( (byteLu = bis.read()) != -1) {
                       os.write(byteLu);
                }
                os.close();
                bis.close();
                return;
            }
		} else if ("facture".equals(type)) {
			IFactureService factureService = (IFactureService) SpringContextManager.getBean("factureService");
			resp.setContentType("application/pdf");
			Facture facture = factureService.getFactureParId(Integer.valueOf(id));
            byte[] f = facture.getImagefacture();
            if(f != null){
                OutputStream os = resp.getOutputStream();
                ByteArrayInputStream bis = new ByteArrayInputStream(f);
                int byteLu;
                while( (byteLu = bis.read()) != -1) {
                       os.write(byteLu);
                }
                os.close();
                bis.close();
                return;
            }
		} else if ("groupe".equals(type)) {
			String groupe = req.getParameter("groupe");
			String idEtabStr = req.getParameter("idetablissement");
			// The group name and the establishment id select the editions; idetablissement must
			// parse as an integer.
			List<Editionfacture> editions = service.getListEditionFactureParGroupe(groupe, Integer.valueOf(idEtabStr));
			if (editions.size() > 0) {
				List<byte[]> pdfs = new ArrayList<byte[]>();
				for (Iterator iterator = editions.iterator(); iterator.hasNext();) {
					Editionfacture e = (Editionfacture) iterator.next();
					pdfs.add(e.getImage());
				}
				resp.setContentType("application/pdf");
				OutputStream os = resp.getOutputStream();
				byte[] concatenePDF = null;
				// With 3 editions, all three arrays are merged into one document; with 1 edition
				// its bytes are sent as stored, and if that image is null, concatenePDF stays null
				// and nothing is written.
				if (pdfs.size() > 1) {
					concatenePDF = AlgoUtil.concatenePDF(pdfs);
				} else if (pdfs.size() == 1) {
					concatenePDF = pdfs.iterator().next();
				}
				if (concatenePDF != null) {
					ByteArrayInputStream bis = new ByteArrayInputStream(concatenePDF);
					int byteLu;
					while ((byteLu = bis.read()) != -1) {
						os.write(byteLu);
					}
					os.close();
					bis.close();
					return;
				}
			}
		} else {
			// Fallback for any other type: id is read as a subscriber id, and the editions are
			// merged the same way as in the group branch.
			List<Editionfacture> editions = service.getListEditionFactureParAbonnes(Integer.valueOf(id));
			if (editions.size() > 0) {
				List<byte[]> pdfs = new ArrayList<byte[]>();
				for (Iterator iterator = editions.iterator(); iterator.hasNext();) {
					Editionfacture e = (Editionfacture) iterator.next();
					pdfs.add(e.getImage());
				}
				resp.setContentType("application/pdf");
				OutputStream os = resp.getOutputStream();
				byte[] concatenePDF = null;
				if (pdfs.size() > 1) {
					concatenePDF = AlgoUtil.concatenePDF(pdfs);
				} else if (pdfs.size() == 1) {
					concatenePDF = pdfs.iterator().next();
				}
				if (concatenePDF != null) {
					ByteArrayInputStream bis = new ByteArrayInputStream(concatenePDF);
					int byteLu;
					while ((byteLu = bis.read()) != -1) {
						os.write(byteLu);
					}
					os.close();
					bis.close();
					return;
				}
			}
		}
    }
}
