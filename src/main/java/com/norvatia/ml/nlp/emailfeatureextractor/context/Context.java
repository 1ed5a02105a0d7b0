/*
 * Holds the state of one email that the handlers of a Preprocessor chain read and write in turn.
 * processRecord sets the original text and subject, the HTML filter writes the plain text, the
 * sentence extractor fills the sentences, and the orthographic extractor adds one feature map per
 * non-blank line. processRecord then appends records and graphic-feature maps built from those
 * maps.
 */
package com.norvatia.ml.nlp.emailfeatureextractor.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The state that the handlers of a chain share.
 */
public class Context {
	private String originalText;
	private String text;
	/**
	 * Starts empty rather than null, so a context built without setSubject, as the tests'
	 * contextWithText does, still holds a string.
	 */
	private String subject = "";
	private String sentences;
	private List<String> featureList = new ArrayList<>();
	/**
	 * Holds one map per non-blank line, in line order; processRecord reads entry i for the i-th
	 * non-blank line, so the two must stay aligned.
	 */
	private ArrayList<HashMap<String, Integer>> orthoGraphicFeatures = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> graphicFeatures = new ArrayList<>();
	/**
	 * recordList and graphicFeatures have no setters and are only appended to through their
	 * getters, so running processRecord twice on one context accumulates the rows of both emails.
	 */
	private ArrayList<ArrayList<Object>> recordList = new ArrayList<>();

	public String getOriginalText() {
		return originalText;
	}

	public void setOriginalText(String originalText) {
		this.originalText = originalText;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSentences() {
		return sentences;
	}

	public void setSentences(String sentences) {
		this.sentences = sentences;
	}

	public List<String> getFeatureList() {
		return featureList;
	}

	public void setFeatureList(List<String> featureList) {
		this.featureList = featureList;
	}

	public ArrayList<HashMap<String, Integer>> getorthoGraphicFeatures() {
		return orthoGraphicFeatures;
	}

	public void setorthoGraphicFeatures(ArrayList<HashMap<String, Integer>> orthoGraphicFeatures) {
		this.orthoGraphicFeatures = orthoGraphicFeatures;
	}

	public ArrayList<HashMap<String, Object>> getGraphicFeatures() {
		return graphicFeatures;
	}

	public ArrayList<ArrayList<Object>> getRecordList() {
		return recordList;
	}
}
