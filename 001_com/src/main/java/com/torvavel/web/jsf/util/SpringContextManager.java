package com.torvavel.web.jsf.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Classe permettant d'accéder au contexte Spring et de faire une injection de dépendance.
 *
 */
public class SpringContextManager {
	
	public static final ApplicationContext SPRING_CONTEXT = new ClassPathXmlApplicationContext("applicationContext.xml");
	
	public static Object getBean(String alias){
		return SPRING_CONTEXT.getBean(alias);
	}
 
}
