package com.norvatia.ml.nlp.emailfeatureextractor.Html2Text;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/**
 * Html2Text with jsoup. The text keeps its own line breaks, br, p, div, li and tr each end a line,
 * tags are dropped and entities unescaped.
 */
public class Html2TextJsoupImpl implements Html2Text {
	private static final String LINE_ENDING_TAGS = "br|p|div|li|tr";

	@Override
	public String getText(String html) {
		StringBuilder text = new StringBuilder();
		Jsoup.parse(html).body().traverse(new NodeVisitor() {
			@Override
			public void head(Node node, int depth) {
				if (node instanceof TextNode)
					text.append(((TextNode) node).getWholeText());
			}

			@Override
			public void tail(Node node, int depth) {
				if (node instanceof Element && node.nodeName().matches(LINE_ENDING_TAGS))
					text.append("\n");
			}
		});
		return text.toString();
	}
}
