/*
 * Checks the email feature pipeline piece by piece: HTML parsing, sentence extraction, per-line
 * orthographic features, n-gram counting, quoted-header detection, subject checks and the regex
 * timeout. Most tests build a Context with contextWithText and run a chain of one or two handlers
 * over it.
 */
package com.norvatia.ml.nlp.emailfeatureextractor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static java.util.Map.entry;

import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.ChainBuilder;
import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;
import com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors.NgramModelHandler;
import com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors.OrthoGraphicExtractionHandler;
import com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors.SentenceExtractorHandler;
import com.norvatia.ml.nlp.emailfeatureextractor.utils.CommonUtils;
import com.norvatia.ml.nlp.emailfeatureextractor.utils.QuotedHeaderDetector;
import com.norvatia.ml.nlp.emailfeatureextractor.utils.RegularExpressionUtils;
import com.norvatia.ml.nlp.signatureremoval.HTMLParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FeatureExtractionTest {

	private static Context contextWithText(String text) {
		Context context = new Context();
		context.setText(text);
		return context;
	}

	@Test
	void parseHtmlGivesALinePerParagraphAndBreak() throws Exception {
		// The p and the div each end a line and the br ends one, so the output ends with a line
		// break. The entity is unescaped and the bold tag is dropped. Plain text with no tags
		// keeps its own break and gets no trailing one.
		assertEquals("Tom & Jerry\nLine one\nLine two\n", HTMLParser.parseHTML("<p>Tom &amp; <b>Jerry</b></p><div>Line one<br>Line two</div>"));
		assertEquals("Plain\ntext", HTMLParser.parseHTML("Plain\ntext"));
	}

	@Test
	void sentenceExtractorBreaksAfterEachSentence() {
		Context context = contextWithText("Hi. Bye.");
		ChainBuilder.<Context>chainBuilder().first(new SentenceExtractorHandler(false).handle).build().handle(context);
		// With normalizeLongWords false, each sentence but the last is followed by a space and a
		// line break.
		assertEquals("Hi. \nBye.", context.getSentences());

		// This is one very long unbroken word, used only to trigger long-word normalisation.
		String token = "QUJDREVGR0hJSktMTU5PUFFSU1RVVldYWVphYmNkZWZnaGlqa2xtbm9wcXJzdHV2d3h5eg==";
		context = contextWithText("Key " + token + " end.");
		ChainBuilder.<Context>chainBuilder().first(new SentenceExtractorHandler(true).handle).build().handle(context);
		// With normalizeLongWords true, the long word becomes NORMALIZED_TOO_LONG_WORD and the
		// text gets a trailing space.
		assertEquals("Key NORMALIZED_TOO_LONG_WORD end. ", context.getText());
	}

	@Test
	void orthographicFeaturesPerNonBlankLine() {
		Context context = contextWithText("Hello World\n\nCall 555 123 4567 or see https://example.com\nmail jane@example.com\n"
				+ "Wait!!!\nOn Monday, John wrote:\nlast");
		context.setSubject("RE: plans");
		ChainBuilder.<Context>chainBuilder().first(new OrthoGraphicExtractionHandler().handle).build().handle(context);
		List<HashMap<String, Integer>> features = context.getorthoGraphicFeatures();

		// The text has seven lines and one of them is blank, so six maps are expected.
		assertEquals(6, features.size());
		assertEquals(Map.ofEntries(entry("URL_PATTERN_MATCHES", 0), entry("EMAIL_PATTERN_MATCHES", 0),
				entry("SEQUENCE_DIGITS_MATCHES", 0), entry("PRIOR_QUOTED_HEADER", 0), entry("PRIOR_REPEATED_PUNCTUATION", 0),
				entry("CAPITAL_COUNT", 2), entry("NON_ALPHA_NUMERIC", 0), entry("NUMERIC", 0), entry("CAPITAL_COUNT_PERCENTAGE", 20),
				entry("NON_ALPHA_NUMERIC_PERCENTAGE", 0), entry("NUMERIC_PERCENTAGE", 0), entry("REPLY_SUBJECT_LINE", 1),
				entry("FORWARD_SUBJECT_LINE", 0)), features.get(0));
		assertEquals(1, features.get(1).get("URL_PATTERN_MATCHES"));
		assertEquals(1, features.get(1).get("SEQUENCE_DIGITS_MATCHES"));
		// NUMERIC counts the digits 555, 123 and 4567, which total 10.
		assertEquals(10, features.get(1).get("NUMERIC"));
		assertEquals(1, features.get(2).get("EMAIL_PATTERN_MATCHES"));
		// The flag turns on at the "Wait!!!" line, index 3, and stays on for every later line.
		assertEquals(Arrays.asList(0, 0, 0, 1, 1, 1), column(features, "PRIOR_REPEATED_PUNCTUATION"));
		// The flag turns on at the "On ... wrote:" line, index 4, so the header line itself is
		// included as well as the lines after it.
		assertEquals(Arrays.asList(0, 0, 0, 0, 1, 1), column(features, "PRIOR_QUOTED_HEADER"));
		// The reply flag comes from the subject, so every line carries the same value.
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), column(features, "REPLY_SUBJECT_LINE"));
	}

	private static List<Integer> column(List<HashMap<String, Integer>> features, String name) {
		return Arrays.asList(features.stream().map(feature -> feature.get(name)).toArray(Integer[]::new));
	}

	@Test
	void ngramModelCountsWordsOfEachLine() {
		NgramModelHandler ngrams = new NgramModelHandler();
		ngrams.add("hello world today\n\nHi.\nhello world");
		ngrams.add("<p>hello world</p>");
		// "hello" appears twice in the first add and once in the second, where the HTML tags were
		// removed, giving 3.
		assertEquals(3, ngrams.getUniGramCount(new String[] {"hello"}));
		assertEquals(3, ngrams.getBiGramCount(new String[] {"hello", "world"}));
		assertEquals(0, ngrams.getUniGramCount(new String[] {"Hi."}));
		// After toDictinory, "hello" is kept while "today", seen only once, is not, and neither is
		// the bigram "world today".
		ngrams.toDictinory();
		assertTrue(ngrams.containsUniGramToken(new String[] {"hello"}));
		assertFalse(ngrams.containsUniGramToken(new String[] {"today"}));
		assertFalse(ngrams.containsBiGramToken(new String[] {"world", "today"}));
		assertEquals(Map.of("hello", 0, "world", 0), ngrams.convertUnigramFeaturesToMap());
		// Each kept token maps to 0, and a bigram key is written as its words in brackets, joined
		// by a comma.
		assertEquals(Map.of("[hello,world]", 0), ngrams.converBigramFeaturesToMap());

		NgramModelHandler chained = new NgramModelHandler();
		// When the n-gram handler is chained after the sentence extractor, it counts the extracted
		// sentences, so "Good morning" is counted twice.
		ChainBuilder.<Context>chainBuilder().first(new SentenceExtractorHandler(false).handle).then(chained.handle).build()
				.handle(contextWithText("Good morning all. Good morning again."));
		assertEquals(2, chained.getBiGramCount(new String[] {"Good", "morning"}));
	}

	@Test
	void quotedHeaderForms() {
		QuotedHeaderDetector detector = new QuotedHeaderDetector();
		assertTrue(detector.isQuotedHeader(Arrays.asList("Thanks.", "On Mon, Jan 5, 2026 at 10:14 AM, John Smith <john@example.com> wrote:")));
		// The header is wrapped over two lines; joining them with a space matches the whole "On
		// ... wrote:" form.
		assertTrue(detector.isQuotedHeader(Arrays.asList("On Mon, Jan 5, 2026 at 10:14 AM, John Smith", "<john@example.com> wrote:")));
		assertTrue(detector.isQuotedHeader(Arrays.asList("-----Original Message-----")));
		assertTrue(detector.isQuotedHeader(Arrays.asList("From: Alice", "Sent: Monday", "To: Bob", "Subject: Budget")));
		// Without a Sent: or Date: line, the header block is incomplete, so the result is false.
		assertFalse(detector.isQuotedHeader(Arrays.asList("From: Alice", "To: Bob", "Subject: Budget")));
		// Neither line is a full "On ... wrote:" line, and the two joined do not end in "wrote:",
		// so the result is false.
		assertFalse(detector.isQuotedHeader(Arrays.asList("I wrote the report yesterday.", "On Monday we meet.")));
	}

	@Test
	void replyAndForwardSubjects() {
		for (String subject : new String[] {"RE: plans", "Re: plans", "AW: Plan"})
			assertTrue(CommonUtils.isReplyMessage.apply(subject), subject);
		// "Plans RE: later" fails because the match is anchored at the start, and "Reply needed"
		// has no colon.
		for (String subject : new String[] {"FW: plans", "Fwd: plans", "Plans RE: later", "Reply needed"})
			assertFalse(CommonUtils.isReplyMessage.apply(subject), subject);
		for (String subject : new String[] {"FW: plans", "Fwd: plans"})
			assertTrue(CommonUtils.isForwardMessage.apply(subject), subject);
		assertFalse(CommonUtils.isForwardMessage.apply("Forward planning"));
	}

	@Test
	void regexTimeoutThrows() {
		// A timeout of -1 puts the deadline in the past, so the first charAt that find makes
		// throws.
		assertThrows(RuntimeException.class, () -> RegularExpressionUtils.createMatcherWithTimeout("abc", "b", -1).find());
	}
}
