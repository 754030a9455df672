package com.torvavel.web.jsf.util;

import java.lang.reflect.Method;

/**
 * Java Server Face - Utilitaire
 */
public class BeanInspector 
{
	
	private static Object getBeanFieldUtil(Object bean, String fieldName)
	{
		Object value = null;
		String methodName = "get" + fieldName;
		try {
			Class beanClass = bean.getClass();
		Method beanMethod = beanClass.getMethod(methodName, null);
		value = beanMethod.invoke(bean, null);
		} catch (Exception e) {
			throw new IllegalStateException("Lecture impossible : " + methodName, e);
		}
		return value;
	}
	
	/**
	 * Lit la valeur d'un champ, eventuellement imbrique, par ses getters.
	 * @param bean Bean de depart
	 * @param fieldName Identifiant des champs separer par __
	 * @return Retourn la valeur du dernier champs
	 */
	public static Object getBeanField(Object bean, String fieldName)
	{
		String fields[] = fieldName.split("__");
		Object value = null;
		for(int i=0; i<fields.length; i++)
		{
			if (bean == null)
			{
				return null;
			}
			if (i<fields.length-1)
			{
				bean = getBeanFieldUtil(bean, fields[i]);
			}
			else
			{
				value = getBeanFieldUtil(bean, fields[i]);
			}
		}
		return value;
	}
}
