/*
 * Fixes the MessageInfoResult type for Gson when MessageInfoCallback parses a reply.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.MessageInfoResult;

public class MessageInfoTypeToken extends TypeToken<MessageInfoResult> {
    public MessageInfoTypeToken(MessageInfoCallback owner) {}
}
