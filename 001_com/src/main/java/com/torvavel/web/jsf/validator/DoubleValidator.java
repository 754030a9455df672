/*
 * Rejects any submitted value that Double.parseDouble cannot read, with one fixed message; text
 * such as "1e3" or "NaN" passes.
 */
package com.torvavel.web.jsf.validator;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class DoubleValidator implements Validator 
{
  public void validate(FacesContext context,UIComponent component,Object value) throws ValidatorException 
  {
	  try
	  {			
		  // A null value or a non-String value also fails, because the failed cast or parse is
		  // caught below.
		  Double.parseDouble((String)value);
	  }
	  catch (Exception e)
	  {
		  throw new ValidatorException(new FacesMessage("Value error: should be a number"));
	  }
  }
}
