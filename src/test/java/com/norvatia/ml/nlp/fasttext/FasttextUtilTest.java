/*
 * Checks FasttextUtil's text preparation for the EMAIL model. processText joins the subject and
 * the body in the key order of FTModelType. The destructive mode strips accents, numbers, links,
 * addresses, markup and stop words and lower-cases the result; the other mode only lower-cases it.
 */
package com.norvatia.ml.nlp.fasttext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norvatia.ml.nlp.fasttext.FasttextConstants.FTModelType;
import com.norvatia.ml.wrapper.exception.MLException;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class FasttextUtilTest
{
  @Test
  void processTextJoinsAndCleansTheEmailFields() throws Exception
  {
    JSONObject record = new JSONObject().put("subject", "Café meeting at 10:30")
        .put("body", "Please call +1 (555) 123-4567 or visit http://example.com/x today!\n"
            + "Write to jane.doe@example.com & bring the <b>slides</b>; it's {important}.");

    // Destructive output: the accent is folded, and the time, phone number, link, address, markup
    // and stop words are gone.
    assertEquals("cafe meeting please call visit today write bring slides important .",
        FasttextUtil.processText(record, FTModelType.EMAIL, true));
    // Non-destructive output keeps every character but lower-cases it, and starts with a space
    // before the subject.
    assertEquals(" café meeting at 10:30 please call +1 (555) 123-4567 or visit http://example.com/x today!\n"
        + "write to jane.doe@example.com & bring the <b>slides</b>; it's {important}.",
        FasttextUtil.processText(record, FTModelType.EMAIL, false));
    MLException missing = assertThrows(MLException.class,
        () -> FasttextUtil.processText(new JSONObject().put("subject", "x"), FTModelType.EMAIL, true));
    // A record that lacks body fails, and the message names all the keys the model needs.
    assertEquals("keys [subject, body] are not present!", missing.getMessage());
  }

  @Test
  void cleaningSteps() throws Exception
  {
    assertEquals("Cafe visit now, mail or ", FasttextUtil.destructivePreprocessing("Café visit http://x.com now, mail a@b.com or 555 123"));
    assertEquals("a & ; b\nc d < x>", FasttextUtil.removeHtmlNoise("<p>a &amp; b</p><p>c&nbsp;d &lt;x&gt;</p>"));
    assertEquals("a b c 5 x y z a b q ok.,?", FasttextUtil.processSpecialChars("a__b ''c'' $5 (x) [y] {z} a-b \"q\" ok.,?"));
    // The stop words "The", "THE", "and", "are", "in" and "a" go whatever their case, and the
    // remaining words keep theirs.
    assertEquals("Cat dog house", FasttextUtil.cleanContent("The Cat and THE dog are in a house"));
    String cut = FasttextUtil.cleanContent("alpha ".repeat(100));
    // One hundred "alpha " words come to 600 characters, which are cut to 512: 85 whole words give
    // 510, plus "al".
    assertEquals("alpha ".repeat(85) + "al", cut);
  }
}
