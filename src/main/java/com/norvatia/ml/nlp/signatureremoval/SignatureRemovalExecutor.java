package com.norvatia.ml.nlp.signatureremoval;

import com.norvatia.ml.nlp.emailfeatureextractor.context.Context;
import com.norvatia.ml.nlp.emailfeatureextractor.preprocessing.Preprocessor;
import com.norvatia.ml.wrapper.api.algorithm.AlgorithmParameters;
import com.norvatia.ml.wrapper.api.data.Data;
import com.norvatia.ml.wrapper.api.data.SimpleQueryData;
import com.norvatia.ml.wrapper.api.execute.Executor;
import com.norvatia.ml.wrapper.api.query.QueryResponse;
import com.norvatia.ml.wrapper.exception.MLException;
import com.norvatia.ml.wrapper.exception.StatusCode;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import ml.dmlc.xgboost4j.java.XGBoostError;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * For each email it removes HTML, an Outlook header line and leading greetings. It then classifies
 * each line with XGBoost and returns the first run of body lines.
 */
public class SignatureRemovalExecutor extends Executor {
  static private String nonAsciiRegex = "[^\\x00-\\x7f]";
  static private String multiLangRegex =
        "[\\uFE30-\\uFE4F]|[\\u20D0-\\u20E3]|[\\u2190-\\u28FF]|[\\u2FF0-\\u2FFB]|[\\uFFF9-\\uFFFD]|[\\uA000-\\uA4C6]|[\\u3200-\\u32FE]|[\\uFE50-\\uFE6B]|[\\u2000-\\u200F]|[\\u2012-\\u2017]|[\\u2020-\\u2031]|[\\u2038-\\u206F]";

  /**
   * Loads the shared model and tables. Later instances reuse what the first one loaded.
   */
  public SignatureRemovalExecutor() throws MLException,XGBoostError{
      EmailZonerData.init();
  }

    public static final Pattern EMAIL_ADDRESS
            = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
    );

    /**
     * Jsoup.parse always builds #document, html, head and body, so plain text gives 4 - 4 = 0,
     * while "<p>hi</p>" gives 1.
     */
    public static int countHtmlElements(String content)
    {
        Document doc = Jsoup.parse(content);
        Elements elements = doc.select("*");
        int count = elements.size();
        for(Element el : elements)
        {
            if(el.nodeName().matches(EMAIL_ADDRESS.toString()))
            {
                count--;
            }

        }
        return count-4;
    }


    public static String runModel(String content) throws MLException, IOException, NoSuchAlgorithmException
  {
    int htmlCount = countHtmlElements(content);
    if(htmlCount>=1)
    {
      content = HTMLParser.parseHTML(content);

    }

    //  Removes the non ascii characters from the input email content
    content = content.replaceAll(nonAsciiRegex, "");

    //  Outlook handling -- Removes the Content that has been added by Outlook.
    content = outlookHandling(content);

    //  Removes the Lines of Content that contains Greetings at the beginning of the  Email content
    content = greetingHandling(content);

    Preprocessor process = new Preprocessor(false);
    Context context = new Context();
    process.prepareFeatureList.apply(context);
    context = process.processRecord("", content, context);
    ArrayList<ArrayList<Object>> recordList = context.getRecordList();
    EmailZonerData ezData = new EmailZonerData();

    List<Long> queryData = constructQueryData(recordList, ezData);

    //  Keeps the lines from the first non-signature line up to the next signature line
    ArrayList<HashMap<String, Object>> features = context.getGraphicFeatures();
    List<String> result = new ArrayList<>();
    for (int i = 0; i < queryData.size(); i++)
    {
      // The graphic features must have an entry for every record, with index i matching record i.
      boolean isSignature = SignatureRemovalFilter.isSignature(features.get(i).get("TEXT").toString());
      if (isSignature == false && Double.compare(queryData.get(i), 0.0) != 0 || result.size() != 0)
      {
        if (isSignature == true || Double.compare(queryData.get(i), 0.0) == 0)
          break;

        // Appends the non-Signature content in the cleanedContent
        result.add(features.get(i).get("TEXT").toString());
      }
    }

    // cleaned content becomes the email content
    return String.join("\n", result);

  }


  private static List<Long> constructQueryData(ArrayList<ArrayList<Object>> recordList, EmailZonerData ezData)
      throws NoSuchAlgorithmException, IOException, MLException
  {

    //  Map to hold the model feature list
    Map<Integer, Map<Double, Integer>> immutablefeatureMap = ezData.getImmutablefeatureMap();

    //  ModelFeatureList contains the features required for the training model
    List<String> featureList = ezData.getFeatureList();

    // List that contains the Class Labels Indices
    List<Integer> classIndex = ezData.getClassificationLabelIndex();

    // Digest Features -- Total number of Features
    int featureListLength = featureList.size();

    // Consolidated feature count -- Features excluding Class Labels
    int consolidatedFeatureCount = featureListLength - classIndex.size();

    // List containing the results of executions of Query Model on Input Data
    List<Long> queryData = new ArrayList<>();

    // Iterating on all the lines of input email
    for (ArrayList<Object> record : recordList)
    {

      // tranformedValue is a temporary array to hold the values of the PNG processed data features excluding the label
      String[] tranformedValue = new String[record.size()]; // excluding label

      // Maps each feature value of the record to its label index from the feature map

      for (int featureIndex = 0; featureIndex < tranformedValue.length; featureIndex++)
      {

        //  Parse the value of record feature from string to double
        // for eg: SpecialCharacter_IsPreHadSlashF = 0.0

        double testValue = Double.parseDouble(record.get(featureIndex) + "");

        //  Returns the feature value map of the current feature in hand from immutablefeatureMap

        Map<Double, Integer> labelMap = immutablefeatureMap.get(featureIndex);

        //  Checks if the featureValue map contains the testValue of the current Feature, if yes then assign its label to the corresponding feature else, assign null
        if (labelMap.containsKey(testValue))
          tranformedValue[featureIndex] = labelMap.get(testValue).toString();
        else
          tranformedValue[featureIndex] = null;
      }

      //  One binary value per feature/label pair of featureList
      float[] binaryLabel = new float[featureList.size()];

      for (int index = 0; index < featureList.size(); index++)
      {
        
        // Each entry becomes a one-hot flag. For example, "2_1" is 1.0 only when record feature 2
        // maps to label 1. The feature index must be below the record length.
        String featureLabel = featureList.get(index);
        // This split is used to get the Feature Index and its corresponding label
        String[] splits = featureLabel.split("_");
        int feature = Integer.parseInt(splits[0]);
        int label = Integer.parseInt(splits[1]);

        // Checks if tranformed value of the feature is null
        // label is the label this binary feature stands for
        if (tranformedValue[feature] != null) {

          //  Label index of the record's value for this feature
          int originalLabel = Integer.parseInt(tranformedValue[feature]);

          if (originalLabel == label) {
            binaryLabel[index] = 1.0f;
          } else {
            binaryLabel[index] = 0.0f;
          }

        } else {
          // A value not present in the feature map sets every flag of that feature to 0.
          binaryLabel[index] = 0.0f;
        }
      }

      // This is used to store the features excluding the class labels.
      float[] testfeatureValues = new float[consolidatedFeatureCount];
      int featureIndex = 0;
        //  This loop iterates through the binaryLabel and stores the values of the feature list, skipping the class index.
      for (int p = 0; p < featureListLength; p++) {

        // Checks if the Class Index list contains the feature
        if (!classIndex.contains(p)) {
          testfeatureValues[featureIndex] = binaryLabel[p];
          featureIndex++;
        }

      }

      try
      {
        // One prediction per record, in record order, so queryData lines up with the graphic
        // features.
        XGBoostModel xgm = new XGBoostModel();
        //  Returns the result of the Query Model on the Test Data
        long res = xgm.queryModel(testfeatureValues);
        queryData.add(res);

      } catch (XGBoostError xge)
      {
        throw new MLException(StatusCode.BAD_REQUEST, "XGBoost query exception", xge);
      }

    }
    return queryData;
  }

  @Override
  protected QueryResponse executeAlgorithm(Data data, AlgorithmParameters algorithmParameters, String modelType) throws MLException
  {

    // Takes the query data
    SimpleQueryData sqData = (SimpleQueryData)data;

    SRParameters srParams = (SRParameters) algorithmParameters;

    //  Holds the cleaned content in the JSON Object
    JSONObject cleanedContentJson = new JSONObject();

    //  Gets the list of email contents to clean.
    List<String> queryList = sqData.getList();

    try {
      // Executes for each input email
      for (int index = 0; index < queryList.size(); index++) {
        String content = queryList.get(index);
          String cleanedContent = runModel(content);
        // Cleaned Content for each of the input email is stored in this JSONObject
        cleanedContentJson.put("cleanedContent" + (index + 1), cleanedContent);
      }
    }
      catch (NoSuchAlgorithmException e) {
          throw new MLException(StatusCode.BAD_REQUEST, "No Such Algorithm Exception", null);

      }
      catch (MLException e) {
          // A failure on any email aborts the whole batch. The new exception is created with a
          // null cause.
          throw new MLException(StatusCode.BAD_REQUEST, "Exception in Run Model", null);

      }
      catch (IOException e){
          throw new MLException(StatusCode.BAD_REQUEST, "IO Exception", null);

      }


    QueryResult queryResponse = new QueryResult();
     queryResponse.setCleanedContent(cleanedContentJson);
    return queryResponse;
  }

  @Override
  protected void preExecutorProcess(Data data, AlgorithmParameters algorithmParameters, String modelType) throws MLException {
    //Intended to do nothing;
  }


  /*
      The greetingHandling(String content) method is a public method that takes a string input.
      It removes the greeting lines at the beginning of the email content
      and returns the remaining email content.
  */


  public static String greetingHandling(String content) {

    // Splits the Input content in multiple lines and String Array created
    String[] lines = content.split("\r\n|\r|\n");
    // Line endings \r\n, \r and \n are all read as breaks. Each kept line is written with "\n", so
    // the output ends with a newline.
    content = "";
    int ind;
      // Skips the leading lines of input content
    for (ind = 0; ind < lines.length; ind++) {

      // Stops at the first line that is not a greeting
        if (!SignatureRemovalFilter.isGreeting(lines[ind]))
            break;
    }

    //  Storing the remaining contents after greeting removal
    for (; ind < lines.length; ind++) {
      // If every line is a greeting, this loop never runs and the result is "".
      content += lines[ind] + "\n";
    }

    return content;
  }

   /*
      The outlookHandling(String content) method is a public method that takes a string input.
      It removes the Content that has been added by Outlook and
      it appears as the Content for all the emails.
   */

  public static String outlookHandling(String content) {

      EmailZonerData emailZonerData = new EmailZonerData();

      List<String> outlookHandlingList = emailZonerData.getOutlookContent();

    //  Input Email Content is split into separate lines and stored in String Array
    String[] lines = content.trim().split("\r\n|\r|\n");
    int index = 0;

    content = "";

    //  Goes through all the Lines of OutLook Content List
    for(String s : outlookHandlingList)
    {
        //  Checks for the OutLook specific Content in the Input Email content
        if(lines[0].trim().equals(s))
        {
            index = 1;
            break;
        }
    }

    //  Skips the empty lines that follow
    for (; index < lines.length && lines[index].trim().length() == 0; index++) {

    }

    //  Content after OutLook specific Content is removed
    for(int i = index; i < lines.length; i++)
    {
        content += lines[i] + "\n";
    }
    return content;
  }

}
