/*
 * Static helpers for the JSF layer: duration and date formatting, a bit test, access checks of a
 * user's level identifiers against a target level, an hourly numeric code check, PDF concatenation
 * with iText, and two character substitution routines that also reverse their input. The methods
 * share no state; each works only on its arguments and, for the hourly check, the current clock.
 */
package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.Motpasse;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PRAcroForm;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.SimpleBookmark;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AlgoUtil 
{

	/**
	 * Example: 3725 seconds gives 3725 % 60 = 5 seconds, (3725 % 3600) / 60 = 2 minutes by integer
	 * division and 3725 / 3600 = 1 hour, formatted as 01:02:05; the two-digit minimum pads each
	 * part.
	 */
	public static String formatDureeSecondeTohhmmss(int duree)
	{
		double secondes, minutes, heures;
		secondes = duree % 60;
		minutes = (duree % 3600) / 60;
		heures = Math.floor(duree / 3600);
		
		NumberFormat bf=new DecimalFormat();
		bf.setMinimumIntegerDigits(2);
		String retour = null;
		retour = bf.format(heures) + ":" + bf.format(minutes) + ":" + bf.format(secondes);
		return retour;
	}
	
	public static String formatDate(String pattern, Date d)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(d);		
	}
	
	  /**
	   * True when every bit set in indice is also set in value, since the xor then equals value
	   * minus indice. Example: value 6 and indice 2 give xor 4 and 6 - 4 = 2, true; indice 1 gives
	   * xor 7 and 6 - 7 = -1, false.
	   */
	  public static boolean xor(long value, long indice)
	  { 
		long repXor = value ^ indice;
		
		if ((value - repXor) == indice)
			return true;
		else
			return false;
	  }
	  
	  /**
	   * Installer users and users whose idniv1 is * pass; others pass when idnivx and idNiv are
	   * prefixes of one another in either direction, so levels above and below the user's own are
	   * both reachable.
	   */
	  public static boolean isBrancheAcces(Motpasse user, String idNiv)
	  {
			if (! user.isInstallateur())
			{
				if ((! user.getIdniv1().equals("*")) && (! (user.getIdnivx().startsWith(idNiv)) && (! idNiv.startsWith(user.getIdnivx())) ))
					return false;
			}
			return true;
	  }

	  /**
	   * Narrower than isBrancheAcces: without the installer or * exemption, idNiv must start with
	   * the user's idnivx, so only that level and those beneath it pass.
	   */
	  public static boolean isNiveauAccessible(Motpasse user, String idNiv)
	  {
			if (! user.isInstallateur())
			{
				if ((! user.getIdniv1().equals("*")) && (! (idNiv.startsWith(user.getIdnivx())) ))
					return false;
			}
			return true;
	  }

	  /**
	   * A non-numeric string is rejected here instead of throwing.
	   */
	  public static boolean isPwdHoraireValide(String pwdStr)
	  {
		  int pwd;
		  try {
			  pwd = Integer.parseInt(pwdStr);
		  }
		  catch (NumberFormatException e)
		  {
			  return false;
		  }
		  
		  return AlgoUtil.isPwdHoraireValide(pwd);
	  }

	  public static boolean isPwdHoraireValide(int pwd)
	  {
			Date now = new Date();
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(now);
			int mois = cal.get(Calendar.MONTH)+1;
			int jour = cal.get(Calendar.DAY_OF_MONTH);
			int heure = cal.get(Calendar.HOUR_OF_DAY);
			
			// Example: 14 March at 9h gives 14 * 3 * 10 * 3 = 1260; the expected value changes
			// every hour and follows local calendar time.
			int algoPwd = jour*mois*(heure+1)*3;
			if (algoPwd == pwd)
				return true;
			else
				return false;
	  }
	  
	  
	  /**
	   * Concatenation de fichiers pdf
	   * @param pdfs contenus des fichiers pdf a concatener
	   * @return le pdf concatene, null en cas d'erreur
	   */
	  public static byte[] concatenePDF(List<byte[]> pdfs)
	  {
		  try
		  {
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  int pageOffset = 0;
		  ArrayList master = new ArrayList();
		  int indexPdf = 0;
		  Document document = null;
		  PdfCopy writer = null;
		  for (byte[] pdf : pdfs) 
		  {
		      PdfReader reader = new PdfReader(pdf);
		      reader.consolidateNamedDestinations();
		      int n = reader.getNumberOfPages();
		      List bookmarks = SimpleBookmark.getBookmark(reader);
		      // Pages are appended in list order, and each PDF's bookmarks are shifted by the
		      // pages already added so they still point at their own pages.
		      if (bookmarks != null) 
		      {
		          if (pageOffset != 0)
		          {
		              SimpleBookmark.shiftPageNumbers(bookmarks, pageOffset, null);
		          }
		          master.addAll(bookmarks);
		      }
		      pageOffset += n;

		      // The output page size comes from page 1 of the first PDF only. An empty list leaves
		      // document null, so the close below throws and the method returns null.
		      if (indexPdf == 0) 
		      {
		          // step 1: creation of a document-object
		          document = new Document(reader.getPageSizeWithRotation(1));
		          // step 2: we create a writer that listens to the document
		          writer = new PdfCopy(document, baos);
		          // step 3: we open the document
		          document.open();
		      }

		      // step 4: we add content
		      int i = 0;
		      PdfImportedPage page;

		      while (i < n) 
		      {
		          // Imported page numbers start at 1, hence the increment before getImportedPage.
		          i++;
		          page = writer.getImportedPage(reader, i);
		          writer.addPage(page);
		      }

		      // iText 5 copies the form fields with the imported pages' annotations.

		      indexPdf++;
		  }
		  if (!master.isEmpty()) 
		  {
		      writer.setOutlines(master);
		  }
		  // step 5: we close the document
		  document.close();
		  byte[] retour = baos.toByteArray();
		  
		  return retour;
		  }
		  catch (Exception e)
		  {
			e.printStackTrace();
		  } 
		  
		  return null;
	  }
	  	  
	/**
	 * Walks the string from its last character to its first, so the output is reversed, and moves
	 * each character by a fixed offset chosen from the range its code falls in; characters outside
	 * every range are copied unchanged.
	 */
	public static String trsfrm(String valeur) 
	{	
		char c = ' ';
		String chaine = "";
		for(int index = valeur.length()-1; index>=0; index--)
		{
			c = valeur.charAt(index);
			int AscPasse = c;
			if (AscPasse >= 48 && AscPasse <= 57)
				c=(char)(AscPasse + 17);										//0 -> 9
			else if (AscPasse >= 75 && AscPasse <= 84)
				c=(char)(AscPasse + 22);										//K -> T
			else if (AscPasse >= 85 && AscPasse <= 90)
				c=(char)(AscPasse + 22);										//U -> Z
			else if (AscPasse >= 113 && AscPasse <= 117)
				c=(char)(AscPasse + 5);										//q -> u

			else if (AscPasse >= 65 && AscPasse <= 74)
				c=(char)(AscPasse - 17);										//A -> J
			else if (AscPasse >= 97 && AscPasse <= 106)
				c=(char)(AscPasse - 22);										//a -> j
			else if (AscPasse >= 118 && AscPasse <= 122)
				c=(char)(AscPasse - 5);										//v -> z
			
			else if (AscPasse >= 107 && AscPasse <= 112)
				c=(char)(AscPasse - 22);										//k -> p
			
			chaine=chaine + c;
		}
		return chaine;
	}
	
	/**
	 * Same pattern as trsfrm with its own ranges and offsets: the result is reversed, and
	 * characters outside the listed ranges pass through unchanged.
	 */
	public static String trsfrm2(String valeur)
	{
		char c;
		String chaine = "";
		
		for(int index = valeur.length()-1; index>=0; index--)
		{
			c = valeur.charAt(index);				
			int ctet = c;
			if (ctet >= 49 && ctet <= 52)	{c=(char)(ctet+21);}
			else if (ctet >= 53 && ctet <= 57)	{c=(char)(ctet+12);}
			else if (ctet >= 65 && ctet <= 69)	{c=(char)(ctet-12);}
			else if (ctet >= 70 && ctet <= 73)	{c=(char)(ctet-21);}
			else if (ctet >= 74 && ctet <= 81)	{c=(char)(ctet+8);}
			else if (ctet >= 82 && ctet <= 89)	{c=(char)(ctet-8);}
			chaine=chaine+c;
		}
		return chaine;
	}
	  
	public static void main(String[] args) {
	}

}
