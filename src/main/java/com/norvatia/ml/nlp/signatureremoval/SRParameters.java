package com.norvatia.ml.nlp.signatureremoval;

import com.norvatia.ml.wrapper.api.BiConsumer;
import com.norvatia.ml.wrapper.api.algorithm.AlgorithmParameters;
import com.norvatia.ml.wrapper.exception.MLException;
import com.norvatia.ml.wrapper.exception.StatusCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Request parameters for signature removal. Each field keeps its default unless a setter assigns
 * it.
 */
public class SRParameters extends AlgorithmParameters {
    private static final String NEED_DETAILED_INFO = "needDetailedInfo";
    private static final String EMAIL_STRING = "emailString";
    private static final String ENABLE_MULTI_LANG_REGEX = "enableMultiLangRegex";

    private boolean enableMultiLangRegex = false;
    private boolean needDetailedInfo = false;
    private String emailString = "";


    // This is the map to hold setter method reference for different parameters.
    // When adding a new parameter needs to add parameter and its corresponding setter method in this map.
    private static final Map<String, BiConsumer<AlgorithmParameters, String>> PARAMS_SETTER_MAP;

    static {
        // Only NEED_DETAILED_INFO has a setter in this map. getParametersName therefore reports
        // just that one key, and the other fields keep their defaults here.
        Map<String, BiConsumer<AlgorithmParameters, String>> tempReferenceMap = new HashMap<>(1);

        // Boolean.parseBoolean returns true only for "true", ignoring case. Any other value,
        // including null, gives false rather than an error.
        tempReferenceMap.put(NEED_DETAILED_INFO, (algoParamObj, paramValue) ->
                ((SRParameters) algoParamObj).setNeedDetailedInfo(Boolean.parseBoolean(paramValue)));

        // Made unmodifiable so callers cannot change the key set returned by getParametersName.
        PARAMS_SETTER_MAP = Collections.unmodifiableMap(tempReferenceMap);
    }

    /**
     * This is an overloaded constructor for initializing parameter class for SignatureRemoval.
     *
     * @param algorithmParamsJson where the key of the element is the attribute name and the value of the element
     *                            is the value of the attribute. Note that it is the setter method job to
     *                            interpret/parse the value.
     * @throws MLException
     */

    public SRParameters(JSONObject algorithmParamsJson) throws MLException {
        setCustomAlgorithmParamValues(algorithmParamsJson, PARAMS_SETTER_MAP);
    }

    /**
     * Getter for the needDetailedInfo parameter.
     *
     * @return whether detailed info is requested
     */
    public boolean getNeedDetailedInfo() {
        return needDetailedInfo;
    }

    /**
     * Setter for the needDetailedInfo parameter.
     *
     * @param needDetailedInfo this will have either true or false value
     * @throws MLException
     */
    private void setNeedDetailedInfo(boolean needDetailedInfo) throws MLException {
        try {
            this.needDetailedInfo = needDetailedInfo;
        } catch (Exception e) {
            throw new MLException(StatusCode.BAD_REQUEST, "topN param should be an integer", null);
        }

    }


    public String getEmailString() {
        return emailString;
    }

    private void setEmailString(String emailString) throws MLException{
        try {
            this.emailString = emailString;
        } catch (Exception e) {
            throw new MLException(StatusCode.BAD_REQUEST, "emailString value is null", null);
        }

    }
    public boolean isEnableMultiLangRegex() {
        return enableMultiLangRegex;
    }

    private void setEnableMultiLangRegex(boolean enableMultiLangRegex) throws MLException{
        try {
            this.enableMultiLangRegex = enableMultiLangRegex;
        } catch (Exception e) {
            throw new MLException(StatusCode.BAD_REQUEST, "enableMultiLangRegex value is null", null);
        }

    }


    @Override
    public JSONObject toJSON() {
        return null;
    }

    /**
     * Static Method to get parameters name.
     */
    public static Set<String> getParametersName() {
        return PARAMS_SETTER_MAP.keySet();
    }

}
