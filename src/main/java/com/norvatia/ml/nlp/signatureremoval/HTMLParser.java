/*
 * Turns HTML email content into text by running it through a one-step handler chain built around a
 * Jsoup-backed Html2Text converter.
 */
package com.norvatia.ml.nlp.signatureremoval;

import com.norvatia.ml.nlp.emailfeatureextractor.Html2Text.Html2Text;
import com.norvatia.ml.nlp.emailfeatureextractor.Html2Text.Html2TextJsoupImpl;
import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.Chain;
import com.norvatia.ml.nlp.emailfeatureextractor.chainbuilder.ChainBuilder;
import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;
import com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.featureExctractors.HtmlFilterHandler;
import com.norvatia.ml.wrapper.exception.MLException;

public class HTMLParser {

    public static String parseHTML(String originalText) throws MLException{
        try{
            Html2Text htmlCleanser = new Html2TextJsoupImpl();

            HtmlFilterHandler handler = new HtmlFilterHandler(htmlCleanser);


            ChainBuilder<Context> chainBuilder = ChainBuilder.chainBuilder();

            Chain<Context> chain = chainBuilder.first(handler.handle).build();

            Context context = new Context();
            context.setOriginalText(originalText);

            // The result is read back from the context, where the chain leaves it.
            chain.handle(context);

            return context.getText();
        }
        catch(Throwable e)
        {
            throw new MLException("Exception in HTML Parsing", e);
        }
    }


}
