/*
 * Exposes help, version, feedback, FAQ and user-message calls by forwarding each one to the
 * SmartHomeApi singleton with its arguments unchanged. No method returns a value or checks its
 * inputs. Results and errors come back only through the callback passed in.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.user.ICommon;
import com.dradafen.smart.bean.result.AppVersionInfo;
import com.dradafen.smart.bean.result.FeedbackBean;
import com.dradafen.smart.bean.result.MessageInfoResult;
import com.dradafen.smart.bean.result.MessageResult;
import com.dradafen.smart.bean.result.QuestionInfo;
import com.dradafen.smart.bean.result.QuestionResult;
import com.dradafen.smart.bean.result.ThirdServiceResult;

import java.util.ArrayList;
import java.util.List;

public class CommonImpl implements ICommon {

    @Override
    public void getHelpList(ResultCallBack<ThirdServiceResult> resultCallBack) {
        // Help entries are served by the API's third-service list.
        SmartHomeApi.getInstance().getThirdServices(resultCallBack);
    }


    @Override
    public void getAppVersion(String appkey, String channel, ResultCallBack<AppVersionInfo> resultCallBack) {
        // appkey and channel are forwarded as given.
        SmartHomeApi.getInstance().getAppVersions(appkey, channel, resultCallBack);
    }

    @Override
    public void getFeedback(ResultCallBack<List<FeedbackBean>> resultCallBack) {
        SmartHomeApi.getInstance().getFeedbackList(resultCallBack);
    }

    @Override
    public void addFeedback(String content, String phone_email, ResultCallBack resultCallBack) {
        // content and phone_email are forwarded without validation; an empty string reaches the
        // API as is.
        SmartHomeApi.getInstance().addFeedback(content, phone_email, resultCallBack);
    }

    @Override
    public void getQuestionDetail(int type, ResultCallBack<QuestionInfo> resultCallBack) {
        SmartHomeApi.getInstance().getQuestionInfo(type, resultCallBack);
    }

    @Override
    public void getQuestionTopList(ResultCallBack<QuestionResult> resultCallBack) {
        // The top-question list maps to getQuestionResult.
        SmartHomeApi.getInstance().getQuestionResult(resultCallBack);
    }

    @Override
    public void userBatchDeleteMessage(int type, List<Integer> ids, ResultCallBack<MessageResult> resultCallBack) {
        // type and the id list go to deleteMessages unchanged; an empty id list is not filtered
        // out here.
        SmartHomeApi.getInstance().deleteMessages(type, ids, resultCallBack);
    }

    @Override
    public void getUserMessageList(ArrayList<Integer> typeList, int pageIndex, int pageSize, ResultCallBack<MessageResult> resultCallBack) {
        // Paging values are passed through with no range check, so their base and limits are set
        // by the API.
        SmartHomeApi.getInstance().getMessages(typeList, pageIndex, pageSize, resultCallBack);
    }

    @Override
    public void userGetMessageInfos(ResultCallBack<MessageInfoResult> resultCallBack) {
        SmartHomeApi.getInstance().getMessageInfo(resultCallBack);
    }

    @Override
    public void userSetIgnoreMessage(int id, ResultCallBack resultCallBack) {
        // Marks a single message by id through setIgnoreMessage.
        SmartHomeApi.getInstance().setIgnoreMessage(id, resultCallBack);
    }
}
