/*
 * Sends the files listed in the session attribute "dwdFichiers" to a logged-in installer. doGet
 * checks the "userLogin" session user, converts the list to an array and passes it to
 * download(File[]). That method either streams a single file as it is, through download(String,
 * String), or zips several files into one attachment named from the serial suffix and the current
 * time. doGet stores the response in a field that both download methods write to, so they depend
 * on doGet having set it first. Failures are printed and, if nothing has been sent yet, answered
 * with status 500.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.FileCompressionUtil;
import com.torvavel.vtp.metier.util.FileUtil;
import com.torvavel.web.jsf.util.SpringContextManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadFichiers
    extends HttpServlet
{
    /**
     * Set at the start of each doGet call and read by both download overloads; because doGet is
     * synchronized, only one doGet call at a time on this servlet instance sets and uses it.
     */
    private HttpServletResponse response;
    
    @Override
    protected synchronized void doGet(final HttpServletRequest req, final HttpServletResponse resp)
        throws ServletException, IOException
    {
        
        response = resp;
        
        try
        {
            // If the attribute is not a List, this cast throws and the outer catch only prints it.
            // Non-File elements fail later in toArray, inside the inner try, which answers with a
            // 500.
            final List<File> fichiers = (List<File>)req.getSession().getAttribute("dwdFichiers");
            final Motpasse user = (Motpasse)req.getSession().getAttribute("userLogin");
            
            // A request with no session user, or with a user who is not an installer, gets an
            // empty response and no error status; the refusal is only written to standard error.
            if(user == null || !user.isInstallateur())
            {
                System.err.println("Access not permitted!");
                return;
            }
            
            // With nothing to send, the response still gets download headers naming a file "to
            // delete" but no body, so the client receives an empty attachment.
            if(fichiers == null || fichiers.size() == 0)
            {
                System.out.println("Aucun fichier à télécharger");
                
                response.setContentType("application/octet-stream");
                String lib = "to delete";
                
                response.setHeader("Content-Disposition", "attachment; filename="
                    + "\"" + lib + "\"");
                
                return;
            }
            
            try
            {
                File[] array = new File[fichiers.size()];
                fichiers.toArray(array);
                
                if(array.length <= 0)
                {
                    throw new TorvavelException("Aucun fichier sélectionné");
                }
                
                download(array);
                
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Status 500 is sent only while nothing has been committed; once the zip or file
                // copy has started writing, a failure just ends the response.
                if(!resp.isCommitted())
                    resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the zip name prefix from the serial of the first General record: the last part after
     * a hyphen, plus an underscore. For example "X-Y-42" gives "42_". With no record or no serial
     * it returns "", so the name starts with the timestamp.
     */
    private String getNumeroSerie()
    {
        String numSerie = "";
        
        final IGeneralService generalService =
            (IGeneralService)SpringContextManager.getBean("generalService");
        
        final General general = generalService.getFisrtGeneral();
        
        if(general != null && general.getSerie() != null)
        {
            final String[] series = general.getSerie().split("-");
            
            if(series != null && series.length > 0)
                numSerie = series[series.length - 1] + "_";
        }
        
        return numSerie;
    }
    
    /**
     * Méthode qui propose le téléchargement si un seul fichier est sélectionné ou propose un fichier compressé si
     * plusieurs sont demandés.
     * 
     * @param fichiers
     * @throws IOException
     */
    public void download(final File[] fichiers)
        throws IOException
    {
        if(fichiers != null && fichiers.length > 0)
        {
            // Several files are zipped and exactly one goes through the single-file overload under
            // its own name; a null or empty array sends nothing.
            if(fichiers.length > 1)
            {
                final String numSerie = getNumeroSerie();
                
                // The stream is taken before the headers are set; the headers still apply as long
                // as nothing has been written to it.
                final OutputStream output = response.getOutputStream();
                
                response.setContentType("application/octet-stream");
                
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
                
                final String nomFichier = sdf.format(new Date());
                
                response.setHeader("Content-Disposition", "attachment; filename="
                    + "\"" + numSerie + nomFichier + ".zip" + "\"");
                
                // The archive is written straight into the response stream, and no content length
                // is set, unlike the single-file case.
                FileCompressionUtil.zipFiles(output, fichiers);
            }
            else
            {
                download(fichiers[0].getAbsolutePath(),
                    fichiers[0].getName());
            }
        }
    }
    
    /**
     * Streams one file as an attachment under the given name, with the content length taken from
     * the file's size on disk. FileUtil.copierFlux copies it to the response and also receives the
     * journal service.
     */
    public void download(final String cheminFichier, final String nomFichier)
        throws IOException
    {
        System.out.println("Téléchargement du fichier = " + cheminFichier);
        
        // If the path does not exist this throws before any header is set, and doGet only prints
        // the stack trace and sends an error status.
        final FileInputStream fis = new FileInputStream(new File(cheminFichier));
        
        response.setContentType("application/octet-stream");
        response.setContentLength((int)new File(cheminFichier).length());
        
        response.setHeader("Content-Disposition", "attachment; filename="
            + "\"" + nomFichier + "\"");
        
        final OutputStream output = response.getOutputStream();
        
        IJournalService journalService = (IJournalService)SpringContextManager.getBean("journalService");
        FileUtil.copierFlux(fis, output, journalService,"10");
    }
    
}
