import com.norvatia.ml.nlp.signatureremoval.SRParameters;
import com.norvatia.ml.nlp.signatureremoval.SignatureRemovalExecutor;
import com.norvatia.ml.wrapper.api.data.SimpleQueryData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Removes greetings, signatures and quoted text from the email files named on the command line and
 * prints the cleaned bodies as JSON.
 */
public class SignatureRemovalExample
{
  public static void main(String[] args) throws Exception
  {
    List<String> contents = new ArrayList<>();
    for (String file : args)
      contents.add(Files.readString(Paths.get(file)));
    System.out.println(new SignatureRemovalExecutor()
        .execute(new SimpleQueryData(contents), new SRParameters(new JSONObject()), "").toJSON());
  }
}
