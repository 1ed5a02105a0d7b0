package com.norvatia.ml.nlp.signatureremoval;

import java.util.regex.Pattern;

/**
 * Rules for the greeting and sign-off lines of an email. A line matches only when it is such a
 * line as a whole, not when it has those words inside a sentence.
 */
public class SignatureRemovalFilter
{
  // A salutation followed by at most four words, such as "Hi John," or "Dear Ms. Smith,"
  private static final Pattern GREETING = Pattern.compile(
      "^(hi|hello|hey|dear|greetings|good (morning|afternoon|evening))(\\s+[\\w.'-]+){0,4}\\s*[,!:]?$",
      Pattern.CASE_INSENSITIVE);

  // A sign-off such as "Best regards," or "Thanks,", a "--" marker, or a "Sent from my ..." line
  private static final Pattern SIGNATURE = Pattern.compile(
      "^((((best|kind|warm|warmest)\\s+)?regards|(many\\s+)?thanks(\\s+again)?|thank you|cheers|sincerely|best"
          + "|best wishes|yours (truly|sincerely)|respectfully)\\s*[,.!]?|--\\s*|sent from my\\s.*)$",
      Pattern.CASE_INSENSITIVE);

  public static boolean isGreeting(String line)
  {
    return GREETING.matcher(line.trim()).matches();
  }

  public static boolean isSignature(String line)
  {
    return SIGNATURE.matcher(line.trim()).matches();
  }
}
