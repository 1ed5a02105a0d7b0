package com.norvatia.ml.nlp.textprocessor;

import com.norvatia.ml.wrapper.exception.MLException;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits text into sentences with java.text.BreakIterator, so no model file is needed.
 */
public class SentenceDetector
{
  /**
   * The text's sentences in order, each trimmed and a substring of the text.
   */
  public static String[] doSentenceSplitting(String text) throws MLException
  {
    try
    {
      BreakIterator iterator = BreakIterator.getSentenceInstance(Locale.ENGLISH);
      iterator.setText(text);
      List<String> sentences = new ArrayList<>();
      for (int start = iterator.first(), end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next())
      {
        String sentence = text.substring(start, end).trim();
        if (!sentence.isEmpty())
          sentences.add(sentence);
      }
      return sentences.toArray(new String[0]);
    } catch (RuntimeException e)
    {
      throw new MLException("Sentence splitting failed", e);
    }
  }
}
