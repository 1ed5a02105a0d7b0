package com.norvatia.ml.nlp.util;

import java.util.regex.Pattern;

/**
 * Patterns the email feature extractors look for.
 */
public class Patterns
{
  /** "RE:", "Re:" or "AW:" at the start of a subject. */
  public static final Pattern REPLY_PATTERN_IN_SUBJECT = Pattern.compile("^\\s*(RE|Re|AW|Aw):");

  /** "FW:", "Fwd:" or "WG:" at the start of a subject. */
  public static final Pattern FORWARD_PATTERN_IN_SUBJECT = Pattern.compile("^\\s*(FW|Fw|FWD|Fwd|WG):");

  /** A run of one punctuation mark, such as "-----" or "!!!". */
  public static final Pattern REPEATED_PUNCTUATION = Pattern.compile("(\\p{Punct})\\1{2,}");

  public static final Pattern WEB_URL = Pattern.compile("(?i)(https?://|www\\.)\\S+");

  /** Seven or more digits, each pair split by at most one separator, such as a phone number. */
  public static final Pattern SEQUENCE_DIGITS = Pattern.compile("\\d([ .()-]?\\d){6,}");

  /**
   * A letter or digit can start a line; quote marks and other symbols cannot.
   */
  public static boolean validStartingChar(char startingChar)
  {
    return Character.isLetterOrDigit(startingChar);
  }
}
