/*
 * Gson type token that lets FeedbackListCallback deserialise the reply into a FeedResult.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.FeedResult;

public class FeedResultTypeToken extends TypeToken<FeedResult> {
    public FeedResultTypeToken(FeedbackListCallback callback) {
    }
}
