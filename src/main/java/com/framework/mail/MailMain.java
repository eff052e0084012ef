/*
 * Holds the settings of one outgoing mail: sender, the uncualified value, password, recipient,
 * SMTP host, subject, body, a plain-text body and attachment options. Every field is public and
 * also has a getter and setter, so callers may set it either way. setText_old differs from setText
 * in wrapping the given body in a styled HTML table instead of storing it as is.
 */
package com.framework.mail;

public class MailMain {
	public String from;
	public String uncualified;
	public String password;
	public String to;
	public String smtpHost;
	public String subject;
	public String text;

	/**
	 * Starts empty rather than null, so a mail with no plain-text part still has a string here.
	 */
	public String textNoHtml = "";

	/**
	 * Both attachment settings start as false and empty, unlike the fields above, which start as
	 * null.
	 */
	public boolean attachFromParam = false;
	public String attachPath = "";
	
	
	public MailMain() {

	}


	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getUncualified() {
		return uncualified;
	}

	public void setUncualified(String uncualified) {
		this.uncualified = uncualified;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	
	
	/**
	 * Replaces text with an HTML fragment: a style block setting Verdana 14px for table cells and
	 * each link state, then a full-width borderless table whose second row holds the given text in
	 * a centred div. Clearing the field first keeps repeated calls from stacking wrappers; the
	 * argument, which shadows the field, is appended in the middle.
	 */
	public void setText_old(String text) {
		this.text = "";
		this.text += "<style type='text/css'>";
		this.text += "td {font-family: Verdana;font-size: 14px;color:#003366;}";
		this.text += "a:link {  font-family: Verdana; text-decoration: none; font-weight: bold; color: #003366; font-size:14px}";
		this.text += "a:hover {  font-family: Verdana; text-decoration: underline; font-weight: bold; color: #000000;font-size:14px}";
		this.text += "a:visited {  font-family: Verdana; text-decoration: none; font-weight: bold; color: #003366;font-size:14px}";
		this.text += "a:active {  font-family: Verdana; text-decoration: underline; font-weight: bold; color: #003366;font-size:14px}";
		this.text += "</style>";
		this.text += "<table width='100%' border='0' cellpadding='0' cellspacing='0' ><tr><td valign='top' align='center'></td></tr>"
				+ "<tr><td width='100%' valign='top'><div align='center'>";
		this.text += text;
		this.text += "</div></td></tr></table>";
	}

	public String getTextNoHtml() {
		return textNoHtml;
	}

	public void setTextNoHtml(String textNoHtml) {
		this.textNoHtml = textNoHtml;
	}

	public boolean isAttachFromParam() {
		return attachFromParam;
	}

	public void setAttachFromParam(boolean attachFromParam) {
		this.attachFromParam = attachFromParam;
	}

	public String getAttachPath() {
		return attachPath;
	}

	public void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}
	
	
}
