/*
 * Holds the components of a test grid screen built on AbstractViewGrid: a commons-fileupload
 * FileUpload, a MyFaces UploadedFile, two dialog windows and a text field. Each member is a plain
 * getter or setter.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;

import org.apache.commons.fileupload.FileUpload;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class TestView extends AbstractViewGrid {
	/**
	 * Unlike the other fields, these two are not UI components. FileUpload is the
	 * commons-fileupload parser type, and UploadedFile holds a file received through a MyFaces
	 * upload.
	 */
	private FileUpload fileUpload;
	private UploadedFile uploadedFile;
	/**
	 * fen1 and fen2 are two separate dialogs. Nothing here controls which one is open.
	 */
	private HtmlDialogWindow fen1;
	private HtmlDialogWindow fen2;
	private HtmlInputText inputText;

	public FileUpload getFileUpload() {
		return fileUpload;
	}

	public void setFileUpload(FileUpload fileUpload) {
		this.fileUpload = fileUpload;
	}

	public UploadedFile getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(UploadedFile uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	public HtmlDialogWindow getFen1() {
		return fen1;
	}

	public void setFen1(HtmlDialogWindow fen1) {
		this.fen1 = fen1;
	}

	public HtmlDialogWindow getFen2() {
		return fen2;
	}

	public void setFen2(HtmlDialogWindow fen2) {
		this.fen2 = fen2;
	}

	public HtmlInputText getInputText() {
		return inputText;
	}

	public void setInputText(HtmlInputText inputText) {
		this.inputText = inputText;
	}

}
