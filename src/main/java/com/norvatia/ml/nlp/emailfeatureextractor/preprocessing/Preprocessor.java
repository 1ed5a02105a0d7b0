package com.norvatia.ml.nlp.emailfeatureextractor.preprocessing;

import static com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors.OrthoGraphicExtractionHandler.*;

import com.norvatia.ml.nlp.emailfeatureextractor.Html2Text.Html2TextJsoupImpl;
import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.ChainBuilder;
import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;
import com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors.HtmlFilterHandler;
import com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors.OrthoGraphicExtractionHandler;
import com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors.SentenceExtractorHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * Turns an email into one record of feature values per non-blank line.
 */
public class Preprocessor {
	private boolean normalizeLongWords;

	public Preprocessor(boolean normalizeLongWords) {
		this.normalizeLongWords = normalizeLongWords;
	}

	/**
	 * Puts on the context the ordered names of a record's features.
	 */
	public Function<Context, Context> prepareFeatureList = context -> {
		context.setFeatureList(Arrays.asList(URL_PATTERN_MATCHES, EMAIL_PATTERN_MATCHES, SEQUENCE_DIGITS_MATCHES,
				PRIOR_QUOTED_HEADER, PRIOR_REPEATED_PUNCTUATION, CAPITAL_COUNT, NON_ALPHA_NUMERIC, NUMERIC,
				CAPITAL_COUNT_PERCENTAGE, NON_ALPHA_NUMERIC_PERCENTAGE, NUMERIC_PERCENTAGE, REPLY_SUBJECT_LINE,
				FORWARD_SUBJECT_LINE));
		return context;
	};

	/**
	 * Runs the HTML filter, the sentence extractor and the orthographic extractor over the text, then
	 * adds, for each non-blank line, a record of its feature values in the context's feature order and
	 * a graphic-feature map of its features plus "TEXT", the trimmed line.
	 */
	public Context processRecord(String subject, String text, Context context) {
		context.setOriginalText(text);
		context.setSubject(subject);
		ChainBuilder.<Context>chainBuilder().first(new HtmlFilterHandler(new Html2TextJsoupImpl()).handle)
				.then(new SentenceExtractorHandler(normalizeLongWords).handle)
				.then(new OrthoGraphicExtractionHandler().handle).build().handle(context);

		List<HashMap<String, Integer>> lineFeatures = context.getorthoGraphicFeatures();
		String[] lines = Arrays.stream(context.getText().split("\n")).filter(line -> !line.trim().isEmpty())
				.toArray(String[]::new);
		for (int index = 0; index < lines.length; index++) {
			HashMap<String, Object> graphicFeature = new HashMap<>(lineFeatures.get(index));
			ArrayList<Object> record = new ArrayList<>();
			for (String feature : context.getFeatureList())
				record.add(graphicFeature.get(feature));
			graphicFeature.put("TEXT", lines[index].trim());
			context.getRecordList().add(record);
			context.getGraphicFeatures().add(graphicFeature);
		}
		return context;
	}
}
