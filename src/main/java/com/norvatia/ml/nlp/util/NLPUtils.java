package com.norvatia.ml.nlp.util;

import com.norvatia.ml.wrapper.conf.MLFiles;
import com.norvatia.ml.wrapper.exception.MLException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Text normalisation and English stop-word removal.
 */
public class NLPUtils
{
  private static Set<String> stopWords;

  /**
   * Folds accented letters to their ASCII base: Unicode NFKD with the combining marks dropped.
   */
  public static String normalizeText(String text)
  {
    return Normalizer.normalize(text, Normalizer.Form.NFKD).replaceAll("\\p{M}", "");
  }

  /**
   * Drops English stop words, whole words in any case, and joins what is left with single spaces.
   * The list is stopwords.txt in the resource folder, one word a line, read once.
   */
  public static String removeStopWords(String text) throws MLException
  {
    if (stopWords == null)
    {
      try
      {
        stopWords = new HashSet<>(Files.readAllLines(Paths.get(MLFiles.getResourceDirPath() + File.separator + "stopwords.txt")));
      } catch (IOException e)
      {
        throw new MLException("Missing stop-word list", e);
      }
    }
    return Arrays.stream(text.trim().split("\\s+"))
        .filter(word -> !stopWords.contains(word.toLowerCase()))
        .collect(Collectors.joining(" "));
  }
}
