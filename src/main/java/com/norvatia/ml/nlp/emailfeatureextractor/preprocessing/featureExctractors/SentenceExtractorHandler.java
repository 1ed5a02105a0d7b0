/*
 * Prepares sentence-per-line text for later handlers: optionally replaces very long
 * encoded-looking words, runs sentence detection and inserts a line break after each detected
 * sentence. The context text is rewritten only when normalization is on, while the line-broken
 * version is always stored with setSentences. Detection failures surface as a RuntimeException.
 */
package com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors;

import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.Handler;
import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;
import com.norvatia.ml.nlp.emailfeatureextractor.utils.RegularExpressionUtils;
import com.norvatia.ml.nlp.textprocessor.SentenceDetector;
import com.norvatia.ml.wrapper.exception.MLException;

import java.util.function.Function;
import java.util.regex.Matcher;

public class SentenceExtractorHandler extends Features {
	private boolean normalizeLongWords = false; 
	public SentenceExtractorHandler(boolean normalizeLongWords) {
		this.normalizeLongWords = normalizeLongWords;
	}
	public Handler<Context> handle = context -> {
		if(normalizeLongWords) {
			// sentenceExtractor rejoins the words with one space after each, so the text gains a
			// trailing space.
			String text = sentenceExtractor.apply(normalizeLongWords).apply(context.getText());
			context.setText(text);
		}
		 
		try {
		String[] detectedSentences =  SentenceDetector.doSentenceSplitting(context.getText());
	        String sentences = context.getText();
			int textLength = context.getText().length();
			int fromIndex = 0;

			// Insert a line break after each detected sentence in the original text
			for (String sentence : detectedSentences) {
				// Searching from just past the previous insertion stops a repeated sentence from
				// matching an earlier occurrence.
				int startingPosition = sentences.indexOf(sentence, fromIndex);
				int sentenceLength = sentence.length();
				int endPosition = startingPosition + sentenceLength;

				// The break goes after the character that follows the sentence: in "Hi there. Bye
				// now." endPosition is 9, the following space, giving "Hi there. \nBye now."; the
				// last sentence reaches the end and gets no break.
				if (endPosition + 1 < textLength) {
					sentences = sentences.substring(0, endPosition + 1) + "\n"
							+ sentences.substring(endPosition + 1, textLength);
				}
				textLength = textLength + 1;
				// Steps past the following character and the inserted break.
				fromIndex = endPosition + 1 + 1;
			}
		context.setSentences(sentences);
	        
		return true;
		} catch (MLException e) {			
			throw new RuntimeException("Exception in sentence detection", e);
		}
	};
	public static Function<Boolean, Function<String, String>> sentenceExtractor = (normalizeLongWords) -> text -> {
		String feText = "";

		String[] words = text.split(" ");
		for (String word : words) {
			
			if(normalizeLongWords  && word.length() > 60) {
					try { 
						Matcher longWordMatcher = RegularExpressionUtils.createMatcherWithTimeout(word,"(?:[A-Za-z0-9+/]{4})+(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?",20000);
						// find succeeds on any four consecutive letters, digits, + or /, so most
						// words over 60 characters are replaced.
						if(longWordMatcher.find() && word.length() > 60) {
						word = "NORMALIZED_TOO_LONG_WORD";
					}} catch(RuntimeException ex) {
						throw new RuntimeException("Exception in sentence Extraction", ex);
					}
				
			}
			feText = feText + word + " ";
		}
		return feText;
	};

	@Override
	public Handler<Context> getHandle() {
		return handle;
	}

}
