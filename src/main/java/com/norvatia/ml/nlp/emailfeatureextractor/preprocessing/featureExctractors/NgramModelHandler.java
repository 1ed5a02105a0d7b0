/*
 * Collects unigram and bigram counts from email text with OpenNLP NGramModel, one line at a time,
 * keeping only short tokens made of word characters. As a chain handler it feeds the context's
 * sentence text into add. Later, toDictinory or either convert method prunes n-grams counted fewer
 * than three times and exposes what remains as dictionaries or zero-filled feature maps. Pruning
 * changes the models themselves, so counts read afterwards exclude pruned entries.
 */
package com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors;

import com.norvatia.ml.nlp.emailfeatureextractor.Html2Text.Html2TextJsoupImpl;
import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.Handler;
import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import opennlp.tools.dictionary.Dictionary;
import opennlp.tools.ngram.NGramModel;
import opennlp.tools.util.StringList;

/**
 * Builds unigram and bigram counts from email text, treating each line as one sentence, and
 * exposes them as count lookups, dictionaries or zero-valued feature maps. N-grams seen fewer than
 * three times are pruned when a dictionary or feature map is built.
 */
public class NgramModelHandler extends Features implements Serializable{
	private static final long serialVersionUID = 8673328035591207680L;
	private NGramModel uniGramModel;
	private NGramModel biGramModel;
	private Dictionary uniDictionar;
    private Dictionary biDictionar;
    /**
     * Hold the latest output of the two convert methods; they stay empty until those run.
     */
    HashMap<String, Integer> unigramMap = new HashMap<>();
    HashMap<String, Integer> bigramMap = new HashMap<>();

	public NgramModelHandler() {
		uniGramModel = new NGramModel();
		biGramModel = new NGramModel();
	}

	public void add(String text) {
		text = new Html2TextJsoupImpl().getText(text);
		String[] sentences = text.split("\n");
		// Keeps only tokens made wholly of word characters, so tokens like "Bob," or "now!!" are
		// dropped.
		Pattern charecterPattern = Pattern.compile("^[\\w]+$");
		for (int index = 0; index < sentences.length; index++) {
			String[] words = sentences[index].split(" ");
			ArrayList<String> filteredWords = new ArrayList<>();
			for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
				if (words[wordIndex].length() <= 45
						&& charecterPattern.matcher(words[wordIndex]).find())
					filteredWords.add(words[wordIndex]);
			}
			// A line that keeps no word adds nothing: StringList refuses an empty token list.
			if (filteredWords.isEmpty())
				continue;
			// Bigrams come from the filtered list, so the neighbours of a dropped word become
			// adjacent: "Hi Bob, call" yields the bigram (Hi, call).
			StringList ngram = new StringList(filteredWords
					.toArray(new String[filteredWords.size()]));
			// The min and max length arguments limit each model to one n-gram size, and counts add
			// up across calls.
			uniGramModel.add(ngram, 1, 1);
			biGramModel.add(ngram, 2, 2);			
		}
	}
	
	public NGramModel getUnigram() {
		return uniGramModel;
	}

	public NGramModel getBigram() {
		return biGramModel;
	}

	public int getUniGramCount(String[] tokens) {
		return uniGramModel.getCount(new StringList(tokens));
	}

	public int getBiGramCount(String[] tokens) {
		return biGramModel.getCount(new StringList(tokens));
	}
	
	public void toDictinory() {
		// cutoff removes every n-gram counted fewer than three times from the model itself, so the
		// count getters report 0 for those afterwards.
		uniGramModel.cutoff(3, Integer.MAX_VALUE);
		biGramModel.cutoff(3, Integer.MAX_VALUE);
		uniDictionar = uniGramModel.toDictionary();
       biDictionar = biGramModel.toDictionary();
	}
	
	/**
	 * Needs toDictinory to have run first; until then both dictionary fields are null.
	 */
	public boolean containsUniGramToken(String[] tokens) {
		return uniDictionar.contains(new StringList(tokens));
	}
	public boolean containsBiGramToken(String[] tokens) {
		return biDictionar.contains(new StringList(tokens));
	}

	public Map<String, Integer> convertUnigramFeaturesToMap(){
    	unigramMap = new HashMap<>();
    	uniGramModel.cutoff(3, Integer.MAX_VALUE);
    	Iterator<StringList> it = uniGramModel.iterator();
    	while(it.hasNext()) {
    		StringList strList = it.next();
    		// Each unigram that survives the cutoff becomes a key whose value starts at 0.
    		unigramMap.put(strList.getToken(0), 0);
    	}
		return unigramMap;    	    	
    }    

    public Map<String, Integer> converBigramFeaturesToMap(){
    	bigramMap = new HashMap<>();    	
    	biGramModel.cutoff(3, Integer.MAX_VALUE);
    	Iterator<StringList> it = biGramModel.iterator();
    	while(it.hasNext()) {
    		StringList strList = it.next();
    		Iterator<String> iter = strList.iterator();	    		
    		// Keys read like "[call,555]"; this model only holds two-token entries, so two next
    		// calls read the whole bigram.
    		bigramMap.put("["+iter.next()+","+iter.next()+"]", 0);    		
    	}
		return bigramMap;    	    	
    }    
    
    public Map<String, Integer> getUniGramMap(){
    	return unigramMap;
    }
    public Map<String, Integer> getBiGramMap(){
    	return bigramMap;
    }
	/**
	 * Reads the sentence text, which SentenceExtractorHandler stores with a line break after each
	 * detected sentence, matching the line split in add. Always returns true.
	 */
	public Handler<Context> handle = context -> {
		add(context.getSentences());
		return true;	
	};
	@Override
	public Handler<Context> getHandle() {
		return handle;
	}
}
