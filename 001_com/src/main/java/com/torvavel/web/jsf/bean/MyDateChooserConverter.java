/*
 * Converts between text typed in a JSF date input and java.util.Date, using a semicolon-separated
 * list of date masks whose first entry is also the display format. Parsing tries each mask in turn
 * with a strict SimpleDateFormat built from the converter's locale and time zone. Text that no
 * mask fully matches does not raise an error: the component is flagged for refresh and a
 * start-of-day fallback date is returned. The masks, locale, time zone and fallback choice form
 * the shared state; they are set at construction from the current request and view, and saveState
 * and restoreState carry them between requests.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.util.DateFormater;
import com.torvavel.vtp.metier.util.DateUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.input.converter.DateTimeConverter;
import com.lorvotor.faces.shared.helpers.Bundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class MyDateChooserConverter implements Converter, StateHolder {
	
	/**
	 * Chooses the day getAsObject falls back to when no mask matches: HIER and DEMAIN pick the
	 * DateUtil yesterday and tomorrow values, and any other value picks the current date.
	 */
	public enum InitDateErr {AUJOURDHUI, HIER, DEMAIN};
	
	/**
	 * Shared by every instance and loaded through DateTimeConverter's class loader; it resolves
	 * the MESSAGE_ID_VALUE and MESSAGE_ID_PATTERN texts for conversion errors.
	 */
	private static Bundle bundle = Bundle.getBundle(
            "com.lorvotor.faces.input.Messages",
            DateTimeConverter.class.getClassLoader());
	
	/** An identifier for the Value related message */
    public static final String MESSAGE_ID_VALUE =
        "com.lorvotor.faces.convertor.DateTimeConvertor.VALUE";

    /** An identifier for the message related to the undefined pattern type */
    public static final String MESSAGE_ID_PATTERN =
        "com.lorvotor.faces.convertor.DateTimeConvertor.PATTERN_TYPE";
    
    public static final String CONVERTER_ID = "com.lorvotor.faces.DateTime";
    
    /**
     * Public and not final, so reassigning it changes how every instance splits its masks, for
     * both parsing and display.
     */
    public static String EDIT_MASKS_SEPARATOR = ";";
	
	 /** The pattern of this converter. */
    private String editMasks = null;
    
    /** The locale of this converter. */
    private Locale locale = null;
    
    /** The time zone of this converter. */
    private TimeZone timeZone = null;    
    
    /**
     * Returned by isTransient but not written by saveState, so it keeps its default value after
     * restoreState.
     */
    private boolean transientFlag = false;
     
	private InitDateErr initDateErr = InitDateErr.AUJOURDHUI;
	
	/**
	 * Needs an active FacesContext with a view root, because the default masks come from the view
	 * locale in getEditMasksLocalNav. The locale used to build formats comes separately from
	 * RequestAnalyser, and the time zone is the JVM default.
	 */
	public MyDateChooserConverter() {
		locale = RequestAnalyser.getLocale();
        editMasks = getEditMasksLocalNav();
        timeZone = TimeZone.getDefault();
	}

	/**
	 * Runs the default constructor first, so locale, masks and time zone are filled before the
	 * fallback choice is replaced.
	 */
	public MyDateChooserConverter(InitDateErr initDateErr) {
		this();
        this.initDateErr = initDateErr;
	}

	public Object getAsObject(FacesContext facesContext,
			UIComponent uiComponent, String value) {
		try {
			if (value == null)
				return null;
			// Trimmed before parsing, so surrounding spaces never block a full-length match. The
			// trimmed value is also what an error message reports, and blank input converts to
			// null.
			value = value.trim();
			if (value.length() <= 0)
				return null;

			// getEditPatterns throws a ConverterException when the masks are null or contain no
			// token; the first catch below rethrows that exception unchanged.
			Collection editPatterns = getEditPatterns(facesContext);
			if (editPatterns == null)
				return null;

			Date result = null;
			Iterator iter = editPatterns.iterator();
			// Masks are tried in their listed order and the first full match wins, so an earlier
			// mask takes priority when two masks could parse the same text.
			while (result == null && iter.hasNext()) {
				String pattern = (String) iter.next();
				DateFormat dateFormat = getDateFormat(pattern);
				ParsePosition parsePosition = new ParsePosition(0);
				result = dateFormat.parse(value, parsePosition);
				// A parse only counts when it consumed the whole string. For example, with an
				// 11-character input and a mask that stops after 10 characters, the index is 10,
				// not 11, so the date is dropped and the next mask is tried.
				if (result != null)
					if (parsePosition.getIndex() != value.length())
						result = null;
			}
			if (result != null)
				return result;

			// Unparseable input: refresh the component and fall back to a default date
			SmartRefreshManager.getCurrentInstance().addSmartRefreshId(
					uiComponent.getClientId(FacesContext.getCurrentInstance()));

			// Every fallback date passes through DateUtil.formaterHeureEnDebutDeJournee; with the
			// default AUJOURDHUI the base is new Date(), taken at conversion time.
			if (initDateErr == InitDateErr.HIER) {
				result = DateUtil.formaterHeureEnDebutDeJournee(DateUtil.getHier());
			} else if (initDateErr == InitDateErr.DEMAIN) {
				result = DateUtil.formaterHeureEnDebutDeJournee(DateUtil.getDemain());
			} else {
				result = DateUtil.formaterHeureEnDebutDeJournee(new Date());
			}
			return result;
		} catch (ConverterException e) {
			throw e;
		} catch (Exception e) {
			Object[] params = { value };
			throw new ConverterException(bundle.getMessage(facesContext,
					uiComponent, MESSAGE_ID_VALUE, params), e);
		}
	}

	public String getAsString(FacesContext facesContext,
			UIComponent uiComponent, Object value) {
        if (value == null)    
            return "";
              
        // A String is passed through unformatted, so text already held as the value is redisplayed
        // exactly as typed.
        if (value instanceof String)
            return (String) value;            
        
        // Only the first mask is used for display: with masks dd/MM/yyyy;ddMMyyyy, output uses
        // dd/MM/yyyy while input accepts both. A missing mask throws here, outside the try.
        String pattern = getDisplayPattern(facesContext);
        try {
            return getDateFormat(pattern).format(value);
        } catch (Exception e) {
            Object[] params = { value };
            throw new ConverterException(bundle.getMessage(facesContext,
                uiComponent, MESSAGE_ID_VALUE, params));
        }            
	}
	
	/**
	 * Builds a new SimpleDateFormat on each call, so no format instance is shared between calls.
	 * Non-lenient parsing rejects out-of-range fields such as a month of 13 instead of rolling
	 * them over. A null time zone leaves the format on the JVM default.
	 */
	private DateFormat getDateFormat(String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern, getLocale());
        if (getTimeZone() != null)
            dateFormat.setTimeZone(getTimeZone());
        dateFormat.setLenient(false);
        return dateFormat;
    }
	
	private String getDisplayPattern(FacesContext facesContext) {
        if (getEditMasks() != null) {
            StringTokenizer stringTokenizer = new StringTokenizer(
                getEditMasks(), EDIT_MASKS_SEPARATOR, false);
            if (stringTokenizer.hasMoreTokens())
                return stringTokenizer.nextToken();
        }

        throw new ConverterException(
            bundle.getMessage(facesContext, MESSAGE_ID_PATTERN));
    }
	
	/**
     * Returns the editMasks.
     * 
     * @return the editMasks
     */
    public String getEditMasks() {
        return editMasks;
    }
    /**
     * StringTokenizer skips empty tokens, so a mask string such as ;; yields no token and ends in
     * the pattern exception, the same as a null mask string.
     */
    private Collection getEditPatterns(FacesContext facesContext) {
        if (getEditMasks() != null) {
            Collection result = new ArrayList();
            StringTokenizer stringTokenizer = new StringTokenizer(
                getEditMasks(), EDIT_MASKS_SEPARATOR, false);                    
            while (stringTokenizer.hasMoreTokens())
                result.add(stringTokenizer.nextToken());
            if (!result.isEmpty())
                return result;
        }

        throw new ConverterException(
            bundle.getMessage(facesContext, MESSAGE_ID_PATTERN));
    }
        
    public Locale getLocale() {
        return locale;
    }

	
    /**
     * Returns the timeZone.
     * 
     * @return the timeZone
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

	
	/** 
	 *  
	 * @see javax.faces.component.StateHolder#isTransient()
	 */
	public boolean isTransient() {
		return transientFlag;
	}

	/** 
	 *  
	 * @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext, java.lang.Object)
	 */
	public void restoreState(FacesContext facesContext, Object object) {
		// Reads the entries in the order saveState writes them. An array with only three entries
		// is accepted and leaves initDateErr at its current value.
		Object[] stateArray = (Object[]) object;
        int ii = 0;
        editMasks = (String) stateArray[ii++];
        locale = (Locale) stateArray[ii++];
        timeZone = (TimeZone) stateArray[ii++];
        if (stateArray.length > ii)
            initDateErr = (InitDateErr) stateArray[ii++];
	}

	/** 
	 *  
	 * @see javax.faces.component.StateHolder#saveState(javax.faces.context.FacesContext)
	 */
	public Object saveState(FacesContext facesContext) {
		// Only editMasks, locale, timeZone and initDateErr are kept across requests.
		Object stateArray[] = new Object[4];
        int ii = 0; 
        stateArray[ii++] = editMasks;
        stateArray[ii++] = locale;
        stateArray[ii++] = timeZone;        
        stateArray[ii++] = initDateErr;
        return stateArray;
	}
	
	/**
     * Sets the editMasks.
     * 
     * @param editMasks the editMasks to set.
     */
    public void setEditMasks(String editMasks) {
        this.editMasks = editMasks;
    }
    
    /**
     * Sets the locale.
     * 
     * @param locale the locale to set.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

	/** 
	 *  
	 * @see javax.faces.component.StateHolder#setTransient(boolean)
	 */
	public void setTransient(boolean transientFlag) {
		this.transientFlag = transientFlag;
	}
	
    /**
     * Sets the timeZone.
     * 
     * @param timeZone the timeZone to set.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
    
	/**
	 * The mask comes from the view root's locale, which can differ from the converter's locale
	 * field. The cast throws ClassCastException if DateFormater returns a DateFormat that is not a
	 * SimpleDateFormat.
	 */
	private String getEditMasksLocalNav()
	{  
		Locale localeNav = FacesContext.getCurrentInstance().getViewRoot().getLocale();
		SimpleDateFormat sdf = (SimpleDateFormat)DateFormater.getSimpleDateFormatShortYYYY(localeNav);
		return sdf.toPattern();
	  
	}  
}
