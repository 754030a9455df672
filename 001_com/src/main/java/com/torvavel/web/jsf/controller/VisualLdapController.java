/*
 * Backs a JSF page for browsing an LDAP directory. Choosing a stored LDAP connection, or the
 * defaults, fills the address, port, base DN, login and password fields. Connecting opens a
 * DirContext and builds a tree of the entries under the base DN. Clicking a node loads its
 * children on demand and fills the grid, read through getDataGrid, with that entry's attributes.
 * The open context lives in a field shared by all handlers and is closed by deconnexion before
 * each new connection and when the window opens or closes; each node keeps its escaped DN in a
 * "dn" attribute, which is read back on selection.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Protocoleai;
import com.torvavel.vtp.metier.connexion.protocole.impl.LdapConnexion;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.web.jsf.bean.VisualLdapIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.VisualLdapModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.VisualLdapView;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.faces.application.Application;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

public class VisualLdapController extends AbstractControllerGrid{
	private VisualLdapView view;
	private VisualLdapModel model;
	// p.-e. a mettre dans le model
	private DirContext ctx=null;
	
	private JsfResourceBundle msg;
	
	public VisualLdapController(){
		view=new VisualLdapView();
		model=new VisualLdapModel();	
		msg = refreshMsg();
	}
	
	public void onChangeCnxLdap(ValueChangeEvent event){
		String cnxLdapVal = (String)view.getCnxLdap().getValue();
		// Defaults shown when the "-1" item is chosen.
		String adresse = "127.0.0.1",port="389",basedn="ou=local,o=EXAMPLEORG,dc=DOMAIN,dc=com",login="cn=Manager,dc=DOMAIN,dc=com",pwd="<ldap-password>";
		// "-1" is the value of the default item built by getDataCnxLdap; any other value is a
		// Parai counter, parsed as an int.
		if(!cnxLdapVal.equals("-1")){
			IParaiService paraiService = (IParaiService)RequestAnalyser.getBeanFromSpringContext("paraiService");
			int paraiId = Integer.parseInt(cnxLdapVal);
			Parai parai = paraiService.getParaiParIdEager(paraiId);
			Protocoleai protocoleLdap = parai.getProtocoleai();
			adresse = protocoleLdap.getAdresse();
			port = protocoleLdap.getPort().toString();
			basedn = protocoleLdap.getBasedn();
			login = protocoleLdap.getLogin1();
			pwd = protocoleLdap.getPwd();
		}
		view.getAdresse().setValue(adresse);
		view.getPort().setValue(port);
		view.getBasedn().setValue(basedn);
		view.getLogin().setValue(login);
		view.getPwd().setValue(pwd);
	}
	
	
	
	/**
	 * Always starts with the "-1" default item, then adds one item per Parai whose protocol is
	 * LDAP, with its counter as value and its source's label as text.
	 */
	public List<SelectItem> getDataCnxLdap(){
		List<SelectItem> cnxLdap = new ArrayList<SelectItem>();
		cnxLdap.add(new SelectItem("-1",(String) msg.get("PAR_DEFAUT")));
		IParaiService paraiService = (IParaiService)RequestAnalyser.getBeanFromSpringContext("paraiService");
		List<Parai> ps = paraiService.getParai();
		for(Parai p : ps){
			if(p.getProtocoleai().getProtocoleai().equals(Protocoleai.PROTOCOLE_LDAP)){
				cnxLdap.add(new SelectItem(p.getCompteur().toString(),p.getSourceacq().getLibelle()));
			}
		}
		return cnxLdap;
	}
	
	public void connexionLdap(ValueChangeEvent event){
		try{
			view.resetMessage();
			// Closes any earlier context first, so a reconnection does not leave the old one open.
			deconnexion();
			LdapConnexion cnxLdap = new LdapConnexion();
			String adresse = (String)view.getAdresse().getValue();
			String portStr = (String)view.getPort().getValue();
			// A non-numeric port throws here and is reported by the catch below, like a failed
			// connection.
			int port = Integer.parseInt(portStr);
			String baseDn = (String)view.getBasedn().getValue();
			String login = (String)view.getLogin().getValue();
			String pwd = (String)view.getPwd().getValue();
			ctx=cnxLdap.connexion(adresse, port, login, pwd, baseDn);
			// LdapConnexion signals failure with null; turning that into an exception makes the
			// grid show the ERREUR_CNX_LDAP message.
			if(ctx==null)
				throw new TorvavelException("ERREUR_CNX_LDAP");
			// on cree le premier niveau
			initArbre();
		}catch(Throwable t){
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
		}
	}
	
	/**
	 * Rebuilds the tree from scratch. The root is always added, but it gets its first level only
	 * when ctx is set, so after deconnexion it stands alone.
	 */
	public void initArbre(){
		// pour creer mes composants dynamiquement
        FacesContext context = FacesContext.getCurrentInstance();
        Application app = FacesContext.getCurrentInstance().getApplication();
		
        //on efface l'arbre
        this.view.getArbre().getChildren().clear();
        // on cree la racine
		TreeNode racine = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("../resources/images/racine.png");
		racine.setValue((String) refreshMsg().get("ID_LAB_DEF_LDAP_SERVEUR"));
		String racineID = racine.getClientId(context);
		racine.setSmartRefreshIds(racineID);
		racine.getAttributes().put("immediate", Boolean.TRUE);
		// redefinition de l'event responde
		UnifiedMethodExpression ume = UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{visualLdapBean.selectionnerNoeudRacine}", new Class[] { ActionEvent.class });
		racine.setUnifiedActionListener(ume);
		if(this.ctx!=null){
			//recuperer la base dn
			String basedn = (String)this.view.getBasedn().getValue();
			recursiveDn(basedn, racine, this.ctx);
		}
		//on ajout la racine dans l'arbre
		this.view.getArbre().getChildren().add(racine);
	}
	
	/**
	 * Lists a single level: ctx.list gives the direct children of dnPere, and each becomes a node
	 * under tnPere. When some are attached, the parent's label gets the count, e.g. "ou=people"
	 * with 3 children becomes "ou=people(3)". Any naming error is swallowed and leaves the parent
	 * unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void recursiveDn(String dnPere,TreeNode tnPere,DirContext ctx){
		try{
			NamingEnumeration<NameClassPair> dns = ctx.list(dnPere);
			int nbFils = 0;
			while(dns.hasMoreElements()) {
				NameClassPair ncp=dns.next();
				String dnFils = ncp.getNameInNamespace();
				String dnNom = ncp.getName();
				// The DN is later passed back to ctx.list and getAttributes, which parse it as a
				// JNDI composite name. Doubling backslashes before escaping slashes keeps the
				// added escapes intact: a/b\c becomes a\/b\\c.
				dnFils = dnFils.replace("\\", "\\\\");
				dnFils = dnFils.replace("/", "\\/");
		        UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		        Application app = FacesContext.getCurrentInstance().getApplication();
				//creation d'un TreeNode
				TreeNode tnFils = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
				tnFils.getAttributes().put("dn", dnFils);
				tnFils.setValue(dnNom);
				// A fresh view-unique id per node keeps client ids from clashing when levels are
				// loaded again.
				tnFils.setId(view.createUniqueId());
				if(initNoeudParent(tnFils, tnPere))
					nbFils++;
			}
			//mettre le nb de fils entre parentthese dns le noeud precedent
			if(nbFils!=0){
				tnPere.setValue(tnPere.getValue()+"("+nbFils+")");
			}
		}catch(Exception e){
			// si envoie exception c'est qu'on est arrivé a un niveau ou ça match plus
		}
	}

	/**
	 * Sets up the child's refresh targets (itself and the main grid) and its selection listener.
	 * It attaches the child only when the child has a DN that differs from the parent's; the
	 * boolean feeds the count in recursiveDn.
	 */
	private boolean initNoeudParent(TreeNode tnFils,TreeNode tnParent){
		String tnFilsId = tnFils.getClientId(FacesContext.getCurrentInstance());
		
		tnFils.setSmartRefreshIds(tnFilsId+",vldapMainGrid");
		
		UnifiedMethodExpression ume = UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{visualLdapBean.selectionnerNoeud}", new Class[] { ActionEvent.class });
		tnFils.setUnifiedActionListener(ume);
		
		String dnFils = (String) tnFils.getAttributes().get("dn");
		String dnParent = (String) tnParent.getAttributes().get("dn");
		if(dnFils!=null && !dnFils.equals(dnParent)){
			tnParent.getChildren().add(tnFils);
			return true;
		}
		return false;
		
	}
	
	/**
	 * The root carries no DN, so selecting it only expands it.
	 */
	public void selectionnerNoeudRacine(ActionEvent event){
		HtmlTreeNode tn = (HtmlTreeNode)event.getSource();
		tn.setExpanded(true);
		
	}
	
	@SuppressWarnings("unchecked")
	public void selectionnerNoeud(ActionEvent event){
		//recuperer le arbre selected ou passe sur l'event listener
		String dn = (String) view.getArbre().getSelectedNode().getAttributes().get("dn");
		//recueprer et ouvrire le arbre doublevclikable
		HtmlTreeNode tn = (HtmlTreeNode)event.getSource();
		tn.setExpanded(true);
		// Children are fetched only for a node that has none yet, so a leaf entry is listed again
		// on every click.
		if(tn.getChildCount()==0) //charger les fils si le noeud n'en a pas encore
			recursiveDn(dn, tn,ctx);
		// Grid rows are replaced before the lookup, so after a failure the grid holds only the
		// attributes read before the error.
		data = new ArrayList<VisualLdapIHM>();
		try{
			// charger la grid avec les parametres ldap
			Attributes attrs = ctx.getAttributes(dn); // a enlever des que je trouve la fonction
			NamingEnumeration attrEle = attrs.getAll();
			while(attrEle.hasMoreElements()){
				Attribute attr = (Attribute) attrEle.next();
				String attrLib = attr.getID();
				String val="";
				Enumeration attrVal = attr.getAll();
				// Values of a multi-valued attribute are joined by single spaces, e.g. objectClass
				// values top and person give "top person".
				while(attrVal.hasMoreElements()){
					val+=(String) attrVal.nextElement();
					if(attrVal.hasMoreElements())
						val+=" ";
				}
				// Strips control characters 0x00 to 0x1F, including tabs and newlines.
				val=val.replaceAll("[\\x00-\\x1F]", ""); // enleve les caracteres speciaux
				data.add(new VisualLdapIHM(attrLib, val));
			}
		}catch(Exception e){
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
		// Runs even after an error, so the grid always reflects the current data list.
		view.getGrid().dataBind();
	}
	
	/**
	 * Opening the window resets everything: the connection is closed, grid data becomes null and
	 * the tree is redrawn with only its root.
	 */
	public void ouvrirFenetre(ValueChangeEvent event){
		view.getFenetre().setWindowState("normal");
		deconnexion();
		data=null;
		initArbre();
	}
	
	public void fermerFenetre(StateChangeEvent event){
		deconnexion();
	}
	
	/**
	 * Errors while closing are ignored, and ctx is still set to null, so later calls see no
	 * connection.
	 */
	private void deconnexion(){
		if(ctx!=null){
			try {
				ctx.close();
			} catch (NamingException e) {
			}
			ctx=null;
		}
	}
	
	@Override
	public void ajouter() {
		
	}
	
	/**
	 * Grid rows, one per attribute of the selected entry; replaced on each selection and null
	 * after ouvrirFenetre.
	 */
	private List<VisualLdapIHM> data=new ArrayList<VisualLdapIHM>();
	
	@Override
	public List getDataGrid() {
		return data;
	}
	
	
	
	@Override
	public VisualLdapView getView() {
		return view;
	}
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		
	}
	
	@Override
	public void supprimer() {
		
	}
	
	
	@Override
	public Model getModel() {
		return model;
	}

}
