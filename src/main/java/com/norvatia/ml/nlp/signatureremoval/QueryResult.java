package com.norvatia.ml.nlp.signatureremoval;

import com.norvatia.ml.wrapper.api.query.QueryResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QueryResponse for SignatureRemoval. Returns the cleaned content of the email.
 */
public class QueryResult implements QueryResponse{


    private JSONObject cleanedContent;

    /**
     * Creates a result with empty cleaned content.
     */

    public QueryResult(){
        this.cleanedContent = new JSONObject();
    }

    /**
     * The method to format the query result to a query response. Setting up the cleanedContent as name-value pair.
     * @return org.json object: JSONArray
     * @throws org.json.JSONException
     */
    @Override
    public JSONArray toJSON() throws JSONException {
        // The array holds at most one object, which carries all the cleanedContentN keys. If the
        // content is null, the array is empty.
        JSONArray response = new JSONArray();

        if(cleanedContent!=null)
            response.put(cleanedContent);
        return response;
    }

    /**
     * Setter method for cleaned content. Storing the cleaned content in a JSONObject.
     *
     */
    public void setCleanedContent(JSONObject cleanedContent) {
        // The object is stored as given. Passing null makes toJSON return an empty array.
        this.cleanedContent = cleanedContent;
    }
}
