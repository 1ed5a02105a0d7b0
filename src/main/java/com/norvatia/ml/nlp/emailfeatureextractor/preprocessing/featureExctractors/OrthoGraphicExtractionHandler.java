/*
 * Turns each non-blank line of an email body into a map of integer features: 0/1 flags for URLs,
 * email addresses and digit runs, counts and integer percentages of capital, non-alphanumeric and
 * numeric characters, reply and forward flags taken from the subject, and two sticky flags that
 * turn on once a quoted header or repeated punctuation has shown up on the current or an earlier
 * line. The handler runs the function held in computeOrthographicFeaturesList on the context's
 * text and subject and stores the resulting list, one map per kept line in order. The lambda keeps
 * state in atomic holders shared across the stream, so its results depend on lines being processed
 * one at a time in order.
 */
package com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors;

import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.Handler;
import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;
import com.norvatia.ml.nlp.emailfeatureextractor.utils.CommonUtils;
import com.norvatia.ml.nlp.emailfeatureextractor.utils.QuotedHeaderDetector;
import com.norvatia.ml.nlp.util.Patterns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

public class OrthoGraphicExtractionHandler extends Features {
	private static final Logger LOGGER = Logger.getLogger(OrthoGraphicExtractionHandler.class.getName());	
	/**
	 * Keys of each per-line map; every map gets all thirteen of them.
	 */
	public static final String URL_PATTERN_MATCHES            			= "URL_PATTERN_MATCHES";
	public static final String EMAIL_PATTERN_MATCHES          			= "EMAIL_PATTERN_MATCHES";
	public static final String SEQUENCE_DIGITS_MATCHES        			= "SEQUENCE_DIGITS_MATCHES";
	public static final String PRIOR_QUOTED_HEADER            			= "PRIOR_QUOTED_HEADER";
	public static final String PRIOR_REPEATED_PUNCTUATION     			= "PRIOR_REPEATED_PUNCTUATION";
	public static final String CAPITAL_COUNT                  			= "CAPITAL_COUNT";
	public static final String NON_ALPHA_NUMERIC              			= "NON_ALPHA_NUMERIC";
	public static final String NUMERIC                        			= "NUMERIC";
	public static final String CAPITAL_COUNT_PERCENTAGE       			= "CAPITAL_COUNT_PERCENTAGE";
	public static final String NON_ALPHA_NUMERIC_PERCENTAGE   			= "NON_ALPHA_NUMERIC_PERCENTAGE";
	public static final String NUMERIC_PERCENTAGE   					= "NUMERIC_PERCENTAGE";
	public static final String REPLY_SUBJECT_LINE						= "REPLY_SUBJECT_LINE";
	public static final String FORWARD_SUBJECT_LINE						= "FORWARD_SUBJECT_LINE";

    private QuotedHeaderDetector quotedDetector;    

    public OrthoGraphicExtractionHandler() {
		
		quotedDetector = new QuotedHeaderDetector();
	}
    
  public Handler<Context> handle = context -> {
		// Calls through the static field, not extractOrthagraphicFeatures directly.
		List<HashMap<String, Integer>> graphicFeatures = computeOrthographicFeaturesList.apply(context.getText(),context.getSubject());
		context.setorthoGraphicFeatures((ArrayList<HashMap<String, Integer>>) graphicFeatures);
				
		return true;
		
	};
	public static BiFunction<String,String,List<HashMap<String, Integer>>> extractOrthagraphicFeatures = (text,subject) ->{
	    QuotedHeaderDetector quotedDetector = new QuotedHeaderDetector();
        String[] sentences = text.split("\n");
        Queue<String> paragraph = new LinkedList<>();
        AtomicBoolean isQuotedHeaderPresent = new AtomicBoolean(false);
        AtomicBoolean isRepeatedPunctuationPresent = new AtomicBoolean(false);
        AtomicBoolean allStartWithSameCharecter = new AtomicBoolean(true);
        AtomicInteger index = new AtomicInteger();
        AtomicInteger prevStartingLineCharecter = new AtomicInteger(0);
        AtomicInteger isReplyMessage = new AtomicInteger();
        AtomicInteger isForwardedMessage = new AtomicInteger();
        // Reply is tested first, so a subject that passes both tests sets only the reply flag;
        // both flags are the same in every line's map.
        if(CommonUtils.isReplyMessage.apply(subject)){
        	isReplyMessage.set(1);
        }
        else if(CommonUtils.isForwardMessage.apply(subject)){
        	isForwardedMessage.set(1);
        }
        List<HashMap<String, Integer>> textFragmentList =
        							Arrays.stream(sentences)
        						    .filter(sentence -> !sentence.trim().isEmpty())
        							.map(sentence ->   {
        							   HashMap<String, Integer> textFragment = new HashMap<>();
        							   sentence = sentence.trim();
        							   // Recent lines, up to getmaxParagraphLines of them, form a
        							   // sliding window passed to isQuotedHeader; once it returns
        							   // true the window is no longer checked and this line and
        							   // every later one report 1.
        							   if(!isQuotedHeaderPresent.get()){
        	                            if (paragraph.size() == quotedDetector.getmaxParagraphLines())
        	                                paragraph.poll();
        	                            paragraph.add(sentence);
        	                            isQuotedHeaderPresent.set(quotedDetector.isQuotedHeader((List<String>) paragraph));
        							   }
        							   
        							   textFragment.put(PRIOR_QUOTED_HEADER,(isQuotedHeaderPresent.get()? 1:0));
        							   if(allStartWithSameCharecter.get() && (sentence.length() >index.get())){
        								   char startingChar = sentence.charAt(index.get());
        								   if(Patterns.validStartingChar(startingChar) && ((char)prevStartingLineCharecter.get() != startingChar)){
        									   allStartWithSameCharecter.set(false);  
        								   }
        							   }
        							   
        					
        					            // Once a line matches REPEATED_PUNCTUATION the flag stays
        					            // set and later lines are not matched, so the feature
        					            // means seen on this or an earlier line.
        					            if(!isRepeatedPunctuationPresent.get()){
        					             Matcher matcher = Patterns.REPEATED_PUNCTUATION.matcher(sentence);
        					              if(matcher.find()){
        					                 isRepeatedPunctuationPresent.set(true);
        					               }
        					              else{
        					                  isRepeatedPunctuationPresent.set(false);
        					              } 
        					            }
        					            textFragment.put(PRIOR_REPEATED_PUNCTUATION,(isRepeatedPunctuationPresent.get() ? 1 : 0));
        					            
        					            // Each presence test yields 0 or 1, not the number of
        					            // matches.
        					            int urlMatches =(CommonUtils.isWebURLPresent.apply(sentence)? 1:0) ;
        					            textFragment.put(URL_PATTERN_MATCHES, urlMatches);
        					            int emailMatches = (CommonUtils.isEmailPresent.apply(sentence)? 1:0) ;
        					            textFragment.put(EMAIL_PATTERN_MATCHES, emailMatches);
        					            int sequenceOfDigitslMatches =(CommonUtils.isSequenceDigitPresent.apply(sentence)? 1:0) ;
        					            textFragment.put(SEQUENCE_DIGITS_MATCHES, sequenceOfDigitslMatches);
        					            // The counting helpers receive the line split on single
        					            // spaces.
        					            String[] words = sentence.split(" ");
        					            int capitalCount = CommonUtils.upperCaseCharCount.apply(words);
        					            textFragment.put(CAPITAL_COUNT, capitalCount);
        					            int non_aplha_numeric = CommonUtils.nonAlphaNumericCount.apply(words);
        					            textFragment.put(NON_ALPHA_NUMERIC, non_aplha_numeric);
        					            int totalNumericCharecterCount = CommonUtils.numericCharCount.apply(words);
        					            textFragment.put(NUMERIC, totalNumericCharecterCount);
        					            int totalCharecterCount = CommonUtils.countWordsLength.apply(words);
        					            int percentageOfCapital =0;
        					            int percentageOfNonAlpha =0;
        					            int percentageOfNumerCharecter =0;
        					            // Percentages use integer division and truncate: 3
        					            // capitals out of 12 counted characters gives 25, and 1
        					            // out of 3 gives 33; a line with no counted characters
        					            // gets 0 for all three.
        					            if(totalCharecterCount != 0){
        					            	percentageOfCapital = (capitalCount*100)/totalCharecterCount;
        					            	percentageOfNonAlpha = (non_aplha_numeric*100)/totalCharecterCount;
        					            	percentageOfNumerCharecter = (totalNumericCharecterCount*100)/totalCharecterCount;        					            	
        					            }
        					            textFragment.put(CAPITAL_COUNT_PERCENTAGE, percentageOfCapital);
        					            textFragment.put(NON_ALPHA_NUMERIC_PERCENTAGE, percentageOfNonAlpha);
        					            textFragment.put(NUMERIC_PERCENTAGE, percentageOfNumerCharecter);
        					            textFragment.put(REPLY_SUBJECT_LINE, isReplyMessage.get());
        					            textFragment.put(FORWARD_SUBJECT_LINE, isForwardedMessage.get());		
        					            index.incrementAndGet();
        					  return textFragment;
        					  }).collect(Collectors.toList());
        					  
           return textFragmentList;   	
	};
	
	/**
	 * Defaults to extractOrthagraphicFeatures; being public and non-final, it can be reassigned,
	 * and every instance's handler then uses the new function.
	 */
	public static BiFunction<String,String,List<HashMap<String, Integer>>> computeOrthographicFeaturesList = extractOrthagraphicFeatures;
	
	
	@Override
    public Handler<Context> getHandle(){
        return handle;
    }
}
