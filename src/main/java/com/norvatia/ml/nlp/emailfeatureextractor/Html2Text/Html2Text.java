package com.norvatia.ml.nlp.emailfeatureextractor.Html2Text;

/**
 * Turns HTML, or plain text, into plain text with its lines kept.
 */
public interface Html2Text {
	String getText(String html);
}
