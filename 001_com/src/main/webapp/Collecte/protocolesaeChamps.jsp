<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces" xmlns:c="http://xmlns.jcp.org/jsp/jstl/core">
	<!-- Les champs d'un protocole de liaison PABX (vue v), ceux que sa version de PABX utilise ; listes : le bean des listes de valeurs -->
	<h:panelGrid columns="2">
		<c:if test="#{avecIp == true}">
			<h:outputLabel for="ipadresse" value="#{msg.SOURCEACQ_ADRESSE}" />
			<h:inputText id="ipadresse" binding="#{v.ipadresse}" />
		</c:if>
		<h:outputLabel for="ipport" value="#{msg.PROTOCOLE_PORT}" />
		<h:inputText id="ipport" binding="#{v.ipport}" />
		<h:outputLabel for="ipdelaycnx" value="#{msg.PROTOCOLE_DELAI_CONNEXION}" />
		<lv:dropDownList id="ipdelaycnx" binding="#{v.ipdelaycnx}" dataSource="#{listes.list1a9}" />
		<h:outputLabel for="essai" value="#{msg.SOURCEACQ_ESSAI}" />
		<lv:dropDownList id="essai" binding="#{v.essai}" dataSource="#{listes.list1a9}" />
		<h:outputLabel for="timeout" value="#{msg.PROTOCOLE_TIMEOUT}" />
		<lv:dropDownList id="timeout" binding="#{v.timeout}" dataSource="#{listes.list1a120}" />
		<c:if test="#{avecNaiPai == true}">
			<h:outputLabel for="nai" value="#{msg.SOURCEACQ_LOGIN}" />
			<h:inputText id="nai" binding="#{v.nai}" />
			<h:outputLabel for="pai" value="#{msg.ID_MOT_DE_PASSE}" />
			<h:inputSecret id="pai" binding="#{v.pai}" redisplay="true" />
		</c:if>
		<c:if test="#{avecCat == true}">
			<h:outputLabel for="catjopen" value="#{msg.PROTOCOLE_CAT_JOUR_OUVERTE}" />
			<h:inputText id="catjopen" binding="#{v.catjopen}" />
			<h:outputLabel for="catjclose" value="#{msg.PROTOCOLE_CAT_JOUR_FERMEE}" />
			<h:inputText id="catjclose" binding="#{v.catjclose}" />
		</c:if>
		<c:if test="#{avecCatNuit == true}">
			<h:outputLabel for="catnopen" value="#{msg.PROTOCOLE_CAT_NUIT_OUVERTE}" />
			<h:inputText id="catnopen" binding="#{v.catnopen}" />
			<h:outputLabel for="catnclose" value="#{msg.PROTOCOLE_CAT_NUIT_FERMEE}" />
			<h:inputText id="catnclose" binding="#{v.catnclose}" />
			<h:outputLabel for="typelamp" value="#{msg.PROTOCOLE_TYPE_LAMPE}" />
			<h:inputText id="typelamp" binding="#{v.typelamp}" />
			<h:outputLabel for="comannul" value="#{msg.PROTOCOLE_ANNULATION_COMM}" />
			<h:inputText id="comannul" binding="#{v.comannul}" />
			<h:outputLabel for="comcoupe" value="#{msg.PROTOCOLE_COUPURE_COMM}" />
			<h:inputText id="comcoupe" binding="#{v.comcoupe}" />
		</c:if>
		<c:if test="#{avecReinit == true}">
			<h:outputLabel for="reinitmsgvocale" value="#{msg.PROTOCOLE_REINIT_MSG_VOCALE}" />
			<h:selectBooleanCheckbox id="reinitmsgvocale" binding="#{v.reinitmsgvocale}" />
		</c:if>
		<c:if test="#{avecTelnet == true}">
			<h:outputLabel for="posteaccueiltelnet" value="#{msg.PROTOCOLE_POSTE_ACCUEIL}" />
			<h:inputText id="posteaccueiltelnet" binding="#{v.posteaccueiltelnet}" />
			<h:outputLabel for="logintelnet" value="#{msg.PROTOCOLE_LOGIN_TELNET}" />
			<h:inputText id="logintelnet" binding="#{v.logintelnet}" />
			<h:outputLabel for="pwdtelnet" value="#{msg.PROTOCOLE_PWD_TELNET}" />
			<h:inputSecret id="pwdtelnet" binding="#{v.pwdtelnet}" />
			<h:outputLabel for="idcnxtelnet" value="#{msg.PROTOCOLE_ID_CONNEXION_TELNET}" />
			<h:inputText id="idcnxtelnet" binding="#{v.idcnxtelnet}" />
		</c:if>
		<c:if test="#{avecRoomExtension == true}">
			<h:outputLabel for="roomExtension" value="#{msg.PROTOCOLE_ROOM_EXTENSION}" />
			<lv:dropDownList id="roomExtension" binding="#{v.roomExtension}" dataSource="#{listes.listRoomExtension}" />
		</c:if>
		<c:if test="#{avecPwdNbDigits == true}">
			<h:outputLabel for="pwdNbDigits" value="#{msg.PROTOCOLE_PWD_NB_DIGITS}" />
			<lv:dropDownList id="pwdNbDigits" binding="#{v.pwdNbDigits}" dataSource="#{listes.listPwdNbDigits}" />
		</c:if>
		<c:if test="#{avecSmdr == true}">
			<h:outputLabel for="cheminSMDR" value="#{msg.PROTOCOLE_CHEMIN_SMDR}" />
			<h:inputText id="cheminSMDR" binding="#{v.cheminSMDR}" size="60" />
		</c:if>
	</h:panelGrid>
</ui:composition>
