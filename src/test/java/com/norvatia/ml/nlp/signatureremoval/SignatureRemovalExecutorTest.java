/*
 * Tests signature removal: a batch of plain and HTML emails goes through execute and each cleaned
 * text is checked, a label table that fails to parse must load again on the next init, and the
 * static greeting, banner, tag-counting and filter helpers are probed one by one. A single
 * executor, built before any test runs, is shared by all of them.
 */
package com.norvatia.ml.nlp.signatureremoval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.wrapper.api.data.SimpleQueryData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SignatureRemovalExecutorTest
{
  private static final String BODY = "Thanks for sending the report. I reviewed the numbers and they look right.\n"
      + "Can we meet on Friday to go over the next steps?";
  private static final String SIGNATURE = "Jane Doe\nSenior Analyst | Example Corp\nPhone: +1 555 123 4567\njane.doe@example.com\n";

  private static SignatureRemovalExecutor executor;

  @BeforeAll
  static void loadModel() throws Exception
  {
    executor = new SignatureRemovalExecutor();
  }

  @Test
  void executeCleansEachEmailOfTheBatch() throws Exception
  {
    // The same body and signature, with and without a greeting and sign-off, must both reduce to
    // BODY alone.
    String signedOff = "Hi John,\n\n" + BODY + "\n\nBest regards,\n" + SIGNATURE;
    String noSignOff = "Hello team,\n\n" + BODY + "\n\n" + SIGNATURE;
    // An HTML reply with a name block, a quoted-reply header and a blockquote; only its two body
    // sentences, joined by a newline, should survive.
    String htmlReply = "<html><body><p>Hello,</p><p>Sounds good, I will send the figures by noon.<br>"
        + "Let me know if you need anything else.</p><p>Tom Baker<br>Account Manager</p>"
        + "<div>On Tue, Mar 10, 2026 at 9:05 AM, Jane Doe &lt;jane.doe@example.com&gt; wrote:</div>"
        + "<blockquote>Could you send the figures today?</blockquote></body></html>";

    // Keys cleanedContent1 to cleanedContent4 follow the input order, numbered from one; the empty
    // email yields an empty string.
    JSONObject response = executor.execute(new SimpleQueryData(Arrays.asList(signedOff, noSignOff, htmlReply, "")),
        new SRParameters(new JSONObject()), "").toJSON().getJSONObject(0);

    assertEquals(BODY, response.getString("cleanedContent1"));
    assertEquals(BODY, response.getString("cleanedContent2"));
    assertEquals("Sounds good, I will send the figures by noon.\nLet me know if you need anything else.",
        response.getString("cleanedContent3"));
    assertEquals("", response.getString("cleanedContent4"));
  }

  @Test
  void aTableThatFailsToLoadIsReadAgainByTheNextInit() throws Exception
  {
    Path dir = Files.createDirectories(Files.createTempDirectory("ml").resolve("signature_removal"));
    Files.writeString(dir.resolve("classificationLabels.txt"), "1\nnot a number\n");
    new EmailZonerData().setClassificationLabelIndex(null);
    System.setProperty("ml.resource.dir", dir.getParent().toString());
    try
    {
      assertThrows(NumberFormatException.class, EmailZonerData::init);
    } finally
    {
      // Cleared in finally so that later tests and the retry below read the default resource
      // location.
      System.clearProperty("ml.resource.dir");
    }
    EmailZonerData.init();
    // The failed load left nothing behind, so this init reads again and ends with an empty index.
    assertEquals(List.of(), new EmailZonerData().getClassificationLabelIndex());
  }

  @Test
  void greetingHandlingDropsOnlyLeadingGreetings()
  {
    // Both leading greetings go, CRLF becomes LF, the later greeting stays and the output ends in
    // a newline.
    assertEquals("Thanks, see you.\nHi again\n", SignatureRemovalExecutor.greetingHandling("Hi John,\r\nDear all,\nThanks, see you.\nHi again"));
    assertEquals("", SignatureRemovalExecutor.greetingHandling("Hello,"));
  }

  @Test
  void outlookHandlingDropsTheBannerLineAndTheBlankLinesAfterIt()
  {
    // The blank lines after the banner are dropped, but the one inside the body is kept.
    assertEquals("Body line\n\nSecond\n", SignatureRemovalExecutor.outlookHandling(
        "CAUTION: This email originated from outside of the organization.\n\n\nBody line\n\nSecond"));
    assertEquals("Body line\n", SignatureRemovalExecutor.outlookHandling("Body line"));
  }

  @Test
  void countHtmlElementsIgnoresPlainTextAndAddresses()
  {
    assertEquals(0, SignatureRemovalExecutor.countHtmlElements("Plain text\nwith lines"));
    // Angle brackets around an address do not count as a tag, and below the closing tags are not
    // counted separately.
    assertEquals(0, SignatureRemovalExecutor.countHtmlElements("Jane Doe <jane.doe@example.com>"));
    assertEquals(2, SignatureRemovalExecutor.countHtmlElements("<p>Hi</p><p>there</p>"));
  }

  @Test
  void filterRulesMatchWholeGreetingAndSignOffLines()
  {
    for (String line : new String[] {"Hi John,", "Hello,", "Dear Ms. Smith,", "Good morning team,"})
      assertTrue(SignatureRemovalFilter.isGreeting(line), line);
    for (String line : new String[] {"Regards,", "Best regards", "Thanks,", "Cheers", "Sincerely,", "--", "Sent from my iPhone"})
      assertTrue(SignatureRemovalFilter.isSignature(line), line);
    // Lines that open with a thanks or greeting word but go on as a sentence must match neither
    // rule.
    for (String line : new String[] {"Thanks for sending the report.", "Hello, can you send the report by Friday?"})
    {
      assertFalse(SignatureRemovalFilter.isGreeting(line), line);
      assertFalse(SignatureRemovalFilter.isSignature(line), line);
    }
  }
}
