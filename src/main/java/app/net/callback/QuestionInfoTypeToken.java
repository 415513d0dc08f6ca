/*
 * Gson type token that lets QuestionInfoCallback build a QuestionInfo from the reply JSON.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.QuestionInfo;

public class QuestionInfoTypeToken extends TypeToken<QuestionInfo> {
    public QuestionInfoTypeToken(QuestionInfoCallback callback) {
    }
}
