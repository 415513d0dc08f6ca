/*
 * Gson type token describing QuestionResult, constructed with a QuestionResultCallback instance.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.QuestionResult;

public class QuestionResultTypeToken extends TypeToken<QuestionResult> {
    public QuestionResultTypeToken(QuestionResultCallback callback) {
    }
}
