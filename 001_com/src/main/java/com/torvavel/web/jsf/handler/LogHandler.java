package com.torvavel.web.jsf.handler;

import com.torvavel.web.jsf.bean.Record;
import com.torvavel.web.jsf.bean.RecordExecption;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds Record objects from log, record, exception and frame elements. It
 * decides where text goes from the in* flags alone, not from a stack of open elements.
 */
public class LogHandler extends DefaultHandler
{
    private List<Record> records;
    /**
     * Non-null only inside an element other than log, record, exception or frame. Characters
     * arriving while it is null are dropped.
     */
    private StringBuffer buffer;
    private Record record;
    
    private RecordExecption exception;
    
    private boolean inRecord ;
    private boolean inLog ;
    private boolean inRecordException;
    private boolean inFrame;
    
    /**
     * Une nouvelle balise apparait
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Si c'est une balise log
        if ( qName.equals("log") )
        {
            // Nous entrons dans la log : nous créons une nouvelle liste de records
            records = new ArrayList<Record>();
            // Each log start element replaces the list, so a second log element discards records
            // already parsed.
            inLog = true;            
        }
        // Si c'est une balise record
        else if ( qName.equals("record") )
        {
            // Nous entrons dans un record : nous créons un nouveau Record
            record = new Record();
            inRecord = true;            
        }
        // Si c'est une balise exception
        else if ( qName.equals("exception") )
        {
            // on n'est dans un record
            if ( inRecord )
            {
                // An exception element is tracked only inside a record. While inRecordException is
                // set, message and class text goes to the exception instead of the record.
                exception = new RecordExecption();
                inRecordException = true;
            }
        }
        // Si c'est une balise frame
        else if ( qName.equals("frame") )
        {
            // Frame starts no buffer. The class, method and line elements inside it each start
            // their own.
            this.inFrame = true;
        }
        // Autre balise
        else
        {
            // Every leaf element gets a fresh buffer, so earlier text never leaks into it.
            this.buffer = new StringBuffer();            
        }    
    }
    
    /**
     * Une balise se ferme
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Si c'est une balise log
        if ( qName.equals("log"))
        {
            // log finie
            this.inLog = false;            
        }
        // Si c'est une balise record
        else if ( qName.equals("record"))
        {
            // Nous avons fini tous les traitement dans un record
            // on ajoute le record à la liste
            this.records.add(record);
            
            // On met à null le record car il a été inséré dans la liste
            this.record = null;
                
            // Nous ne sommes plus dans un record, on peut parser un nouveau record
            this.inRecord = false;            
        }
        // Si c'est une balise exception
        else if ( qName.equals("exception"))
        {
            // On remplit l'exception
            this.record.setExecption(this.exception);
            // The record stays current until its own end element and is added to the list only
            // then.
            this.inRecordException = false;            
        }
        // Si nous sommes sur un message
        else if ( qName.equals("message"))
        {
            // Si nous étions dans un record
            if ( inRecord && !inRecordException )
            {
                // Il faut interprêter les fins de lignes
                String msg = this.buffer.toString();
                // On remplace les <CR><LF>
                msg = msg.replace("\r\n", "<br/>");
                // On remplace les <LF>
                msg = msg.replace("\n", "<br/>");                
                // on l'ajoute au record
                record.setMessage(msg);
            }
            // Nous étions en exceprtion
            else
                exception.setMessage(buffer.toString());
            // Record messages above have CRLF replaced before LF, so "a\r\nb\nc" becomes
            // "a<br/>b<br/>c". Doing LF first would leave stray CR characters. Exception messages
            // are kept raw. Clearing the buffer stops text between elements from being collected.
            this.buffer = null;     
        }
        else if ( qName.equals("date"))
        {
            // on lit la date
            this.record.setDate(this.buffer.toString());
            // The date is stored as the raw text, without parsing.
            this.buffer = null;
        }
        else if ( qName.equals("class") )
        {
            // Nous avons une classe
            if ( inRecord && !inRecordException ) // dans un record
                 record.setClassRef(this.buffer.toString());                 
            else if ( inFrame )
            {
                // Frame details build up on the exception in document order. For class A and line
                // 12 this gives "Class: A ", then the method part, then " (Line: 12)", then
                // "<br/>" at frame end.
                String details = exception.getDetails();
                // Only this step turns a null details into "". The method, line and frame steps
                // use String.valueOf, which writes "null" for a null value.
                if (details == null) details = "";
                exception.setDetails(new StringBuilder(String.valueOf(details)).append("Class: ").append(this.buffer.toString()).append(" ").toString());                     
            }
            this.buffer = null;
        }
        else if ( qName.equals("method"))
        {
            // Nous avons une méthode
            if ( inRecord && !inRecordException )
                record.setMethod(this.buffer.toString());
            else if ( inFrame )
            {
                String details = exception.getDetails();
                exception.setDetails(new StringBuilder(String.valueOf(details)).append(" M\ufffdthode : ").append(this.buffer.toString()).append(" ").toString());
            } 
            this.buffer = null;
        }   
        else if ( qName.equals("frame"))
        {
            // Fin de la description d'une frame
            this.inFrame = false;
            String details = this.exception.getDetails();
            this.exception.setDetails(new StringBuilder(String.valueOf(details)).append("<br/>").toString());
        }
        else if ( qName.equals("line"))
        {
            // numero de ligne
            if ( this.inFrame )
            {
                String details = this.exception.getDetails();
                exception.setDetails(new StringBuilder(String.valueOf(details)).append(" (Line: ").append(this.buffer.toString()).append(")").toString());
            }
            
            this.buffer = null;
        }
        
    }
    
    /**
     * Le contenu d'une balise ouvrante est lu
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SAX may split one text node across several calls, so pieces are appended rather than
        // assigned.
        String lecture = new String(ch, start, length);
        
        if ( this.buffer != null )
            this.buffer.append(lecture);
        
    }

    /**
     * Début du document
     */
    @Override
    public void startDocument() throws SAXException
    {
        
    }

    /**
     * Fin du document
     */
    @Override
    public void endDocument() throws SAXException
    {       
    }

    /**
     * @return Returns the records.
     */
    public List<Record> getRecords()
    {
        // Null until a log start element has been read.
        return records;
    }

    /**
     * @param records The records to set.
     */
    public void setRecords(List<Record> records)
    {
        this.records = records;
    }

    /**
     * @return Returns the buffer.
     */
    public StringBuffer getBuffer()
    {
        return buffer;
    }

    /**
     * @param buffer The buffer to set.
     */
    public void setBuffer(StringBuffer buffer)
    {
        this.buffer = buffer;
    }

    /**
     * @return Returns the record.
     */
    public Record getRecord()
    {
        return record;
    }

    /**
     * @param record The record to set.
     */
    public void setRecord(Record record)
    {
        this.record = record;
    }

    public RecordExecption getException()
    {
        return exception;
    }

    public void setException(RecordExecption exception)
    {
        this.exception = exception;
    }

    public boolean isInRecord()
    {
        return inRecord;
    }

    public void setInRecord(boolean inRecord)
    {
        this.inRecord = inRecord;
    }

    public boolean isInLog()
    {
        return inLog;
    }

    public void setInLog(boolean inLog)
    {
        this.inLog = inLog;
    }

    public boolean isInRecordException()
    {
        return inRecordException;
    }

    public void setInRecordException(boolean inRecordException)
    {
        this.inRecordException = inRecordException;
    }

    
}
