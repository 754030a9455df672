package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.GestionErreurView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class GestionErreurController
{
	private IJdbcService jdbcService;
	private GestionErreurView view = new GestionErreurView();
	private String etatVtpConfig;
	private String etatVtpStats;
	private String etatVtpQuartz;
	private String etatVtpRoom;
	private JsfResourceBundle msg;

	public GestionErreurController()
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle)fc.getApplication().createValueBinding("#{msg}").getValue(fc);
	}

	public String logRestauration()
	{
		String login = (String) view.getLogin().getValue();
		String pwd = (String) view.getPwd().getValue();
		if ("".equals(login.trim())
				&& (AlgoUtil.isPwdHoraireValide(pwd) || "<RESTORATION_PASSWORD>".equals(pwd)))
		{
			Motpasse admin = new Motpasse();
			admin.setCompteur(0);
			RequestAnalyser.saveUserInSession(admin);
			return "ok pour restauration";
		}
		return "ko";
	}

	public void detectionErreur(ValueChangeEvent event)
	{
		// detection erreur de la base : existence des schemas
		if (!jdbcService.isSchemaExiste("vtp_config"))
		{	
			view.getEtatVtpConfig().setValue((String)msg.get("SCHEMA_INEXTSTANT"));
			view.getEtatVtpConfig().setStyle("color:red;");
		} else
		{
			view.getEtatVtpConfig().setValue((String)msg.get("SCHEMA_PRESENT"));
			view.getEtatVtpConfig().setStyle("color:green;");
		}
		if (!jdbcService.isSchemaExiste("vtp_stats"))
		{
			view.getEtatVtpStats().setValue((String)msg.get("SCHEMA_INEXTSTANT"));
			view.getEtatVtpStats().setStyle("color:red;");
		} else
		{
			view.getEtatVtpStats().setValue((String)msg.get("SCHEMA_PRESENT"));
			view.getEtatVtpStats().setStyle("color:green;");
		}
		if (!jdbcService.isSchemaExiste("vtp_quartz"))
		{
			view.getEtatVtpQuartz().setValue((String)msg.get("SCHEMA_INEXTSTANT"));
			view.getEtatVtpQuartz().setStyle("color:red;");
		} else
		{
			view.getEtatVtpQuartz().setValue((String)msg.get("SCHEMA_PRESENT"));
			view.getEtatVtpQuartz().setStyle("color:green;");
		}
		if (!jdbcService.isSchemaExiste("vtp_room"))
		{
			view.getEtatVtpRoom().setValue((String)msg.get("SCHEMA_INEXTSTANT"));
			view.getEtatVtpRoom().setStyle("color:red;");
		} else
		{
			view.getEtatVtpRoom().setValue((String)msg.get("SCHEMA_PRESENT"));
			view.getEtatVtpRoom().setStyle("color:green;");
		}
	}

	public String getExceptionLevee()
	{
		Exception exception = (Exception)FacesContext.getCurrentInstance().
						getExternalContext().getSessionMap().get("exceptionObjet");
		String exceptionURL = (String)FacesContext.getCurrentInstance().
					getExternalContext().getSessionMap().get("exceptionURL");
		String exceptionContext = (String)FacesContext.getCurrentInstance().
					getExternalContext().getSessionMap().get("exceptionContext");
		if (exception != null)
		{
			StringBuilder messages = new StringBuilder();
			messages.append("Provenance: ").append(echapperHtml(exceptionURL)).append("<br/><br/>")
					.append(echapperHtml(exceptionContext).replace("\n", "<br/>")).append("<br/><br/>");
			String infoException = afficherException(exception, messages).toString();
			return infoException;
		}
		return "";
	}
	private StringBuilder afficherException(Throwable exception, StringBuilder messages)
	{
		messages.append("<span style=\"color:red;\">").append(echapperHtml(exception.getClass().toString()))
				.append("</span>").append(": ").append(echapperHtml(exception.getMessage())).append("<br/>");
		for (StackTraceElement stack : exception.getStackTrace())
		{
			messages.append("&nbsp;&nbsp;at ").append(echapperHtml(stack.getClassName()));
			if (stack.getFileName() != null)
				messages.append("<span style=\"color:red;\">").append(" (")
						.append(echapperHtml(stack.getFileName())).append(": ").append(stack.getLineNumber())
						.append(")").append("</span>");
			messages.append("<br/>");
		}
		messages.append("<br/><br/>");
		Throwable cause = exception.getCause();
		if (cause != null)
		{
			afficherException(cause, messages);
		}
		return messages;
	}

	private static String echapperHtml(String texte)
	{
		if (texte == null) return null;
		StringBuilder sb = new StringBuilder(texte.length());
		for (char c : texte.toCharArray())
		{
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String testerSchemasAction()
	{
		if (jdbcService.isSchemaExiste("vtp_stats") && jdbcService.isSchemaExiste("vtp_config"))
		{
			return "ok";
		}
		return "base hs";
	}

	// Accesseurs
	public IJdbcService getJdbcService()
	{
		return jdbcService;
	}
	public void setJdbcService(IJdbcService jdbcService)
	{
		this.jdbcService = jdbcService;
	}
	public GestionErreurView getView()
	{
		return view;
	}
	public void setView(GestionErreurView view)
	{
		this.view = view;
	}

	public String getEtatVtpConfig()
	{
		return etatVtpConfig;
	}
	public void setEtatVtpConfig(String etatVtpConfig)
	{
		this.etatVtpConfig = etatVtpConfig;
	}
	public String getEtatVtpStats()
	{
		return etatVtpStats;
	}
	public void setEtatVtpStats(String etatVtpStats)
	{
		this.etatVtpStats = etatVtpStats;
	}
	public String getEtatVtpQuartz()
	{
		return etatVtpQuartz;
	}
	public void setEtatVtpQuartz(String etatVtpQuartz)
	{
		this.etatVtpQuartz = etatVtpQuartz;
	}

	public JsfResourceBundle getMsg()
	{
		return msg;
	}
	public void setMsg(JsfResourceBundle msg)
	{
		this.msg = msg;
	}

	public String getEtatVtpRoom() {
		return etatVtpRoom;
	}

	public void setEtatVtpRoom(String etatVtpRoom) {
		this.etatVtpRoom = etatVtpRoom;
	}
}
