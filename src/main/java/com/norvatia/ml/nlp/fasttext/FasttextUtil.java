package com.norvatia.ml.nlp.fasttext;

import com.norvatia.ml.nlp.util.NLPUtils;
import com.norvatia.ml.wrapper.exception.MLException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.safety.Safelist;

/**
 * Helpers that turn raw text or selected JSON fields into cleaned, lower-cased input text for a
 * fasttext model.
 */
public class FasttextUtil
{
  // Cleaned content is cut to this many characters
  private static final int MAX_SEQ_LEN = 512;

  /**
   * Alternation of single punctuation characters, each replaced by a space in processSpecialChars.
   * Period, comma and question mark are not in it, so they survive cleaning.
   */
  private static final String PUNCT = "\\{|\\}|\\[|\\]|\\(|\\)|;|:|`|~|!|#|\\$|%|\\^|&|\\*|-|_|=|\\+|\\<|\\>|\"|\'|\\\\|\\/|\\|";

  /**
   * cleanContent with stop words removal and destructive reprocessing
   *
   * @throws MLException
   */
  public static String cleanContent(String inputText) throws MLException
  {
    // Newlines become spaces first, because the link and address patterns below only end at a
    // space. Without this, a link at the end of a line would run on into the next.
    inputText = inputText.replaceAll("\n+", " ");
    inputText = destructivePreprocessing(inputText);
    inputText = removeHtmlNoise(inputText);
    inputText = processSpecialChars(inputText);
    inputText = NLPUtils.removeStopWords(inputText);
    // The cut is applied after stop-word removal, so the 512-character limit counts the final
    // text, not the raw input.
    if (inputText.length() > MAX_SEQ_LEN)
    {
      inputText = inputText.substring(0, MAX_SEQ_LEN);
    }
    return inputText.trim();
  }

  /**
   * inputText pre-processing techniques which are destructive on data
   */
  public static String destructivePreprocessing(String inputText)
  {
    inputText = NLPUtils.normalizeText(inputText);
    // Removes from "http" up to and including the next space. A link at the very end of the text,
    // with no space after it, is kept.
    inputText = inputText.replaceAll("http.*? ", "");
    inputText = inputText.replaceAll("\\d+", "");
    inputText = inputText.replaceAll("[A-Za-z0-9.]*@[A-Za-z0-9.]*? ", "");
    inputText = inputText.replaceAll("\\s+[\\d\\(\\)+]+[- \\(\\)]*?[\\d\\(\\)]+", " ");
    inputText = inputText.replaceAll("\\s+", " ");
    // replaces all the new line and whitespaces.
    return inputText;
  }

  /**
   * removeHtmlNoise from inputText.
   *
   * Registers &lt; &gt; &nbsp; and white spaces (spaces between letters and new line) as separate words.
   */
  public static String removeHtmlNoise(String htmlContent)
  {
    if (htmlContent != null) {
      htmlContent = htmlContent.replaceAll("&lt;", "< ");
      htmlContent = htmlContent.replaceAll("&gt;", "> ");
      htmlContent = htmlContent.replaceAll("&nbsp;", " ");
      htmlContent = htmlContent.replaceAll("&nbsp", " ");
      htmlContent = htmlContent.replaceAll("&#39", "' ");
      htmlContent = htmlContent.replaceAll("&amp", "& ");
      htmlContent = htmlContent.replaceAll("&quot", "\"");
      htmlContent = htmlContent.replaceAll("</*td>", " ");
    }
    // The first pass keeps only br and p, so that pretty printing turns those block breaks into
    // newlines. The second pass then strips those tags too and leaves plain text.
    String prettyPrintedBodyFragment = Jsoup.clean(htmlContent, "", Safelist.none().addTags("br", "p"),
        new Document.OutputSettings().prettyPrint(true));
    String text = Jsoup.clean(prettyPrintedBodyFragment, "", Safelist.none(),
        new Document.OutputSettings().prettyPrint(false));
    // Jsoup.clean escapes its output, so entities are unescaped here. Non-ASCII characters are
    // dropped, and trailing spaces before newlines are removed.
    return Parser.unescapeEntities(text, false).replaceAll("[^\\x00-\\x7f]", "").replaceAll(" \n", "\n");
  }


  /**
   * Collapses repeated underscores and quotes, replaces currency symbols and punctuation with spaces
   * and collapses whitespace.
   */
  public static String processSpecialChars(String inputText)
  {
    inputText = inputText.replaceAll("_{1,}", " ");
    inputText = inputText.replaceAll("'{1,}", "'");
    inputText = inputText.replaceAll("\"{1,}", "\"");

    // removes Currency symbols
    inputText = inputText.replaceAll("\\p{Sc}", " ");
    inputText = inputText.replaceAll(PUNCT, " ");
    inputText = inputText.replaceAll("\\s+", " ");
    return inputText;
  }


  /**
   * Joins the values of the model type's keys from data and lower-cases the result.
   *
   * @param cleanData if true cleanContent(context) if false takes context as it is
   * @throws MLException
   */
  public static String processText(JSONObject data, FasttextConstants.FTModelType ftModelType, boolean cleanData)
      throws MLException
  {
    String content = "";
    List<String> keys = ftModelType.getKeys();
    try
    {
      // Every value is prefixed with a space. For example, keys [a, b] holding "x" and "y" give "
      // x y". Values are joined in the order the model type lists its keys.
      for (String key : keys)
        content += (" " + data.getString(key));
    } catch (JSONException e)
    {
      // getString throws when any key is absent, so one missing key fails the whole record.
      throw new MLException("keys " + keys + " are not present!", e);
    }
    // When cleanData is false, the leading space from the join is kept.
    if (cleanData)
      content = cleanContent(content);
    return content.toLowerCase();
  }
}
