/*
 * Declares account-side requests: app version lookup, feedback submission and listing, user
 * message counts, ignoring messages, paged message listing and batch deletion, and help and FAQ
 * lists and details. Every method returns void and reports through a ResultCallBack, some typed
 * with a result bean and some raw. CommonPlugin exposes an implementation of it.
 */
package com.dradafen.sdk.user;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.AppVersionInfo;
import com.dradafen.smart.bean.result.FeedbackBean;
import com.dradafen.smart.bean.result.MessageInfoResult;
import com.dradafen.smart.bean.result.MessageResult;
import com.dradafen.smart.bean.result.QuestionInfo;
import com.dradafen.smart.bean.result.QuestionResult;
import com.dradafen.smart.bean.result.ThirdServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * addFeedback and userSetIgnoreMessage take a raw ResultCallBack, so no result type is declared
 * for them.
 */
public interface ICommon {

    /**
     * 获取版本更新信息
     * @param product_key
     * @param timeZone
     * @param resultCallBack
     */
    void getAppVersion(String product_key, String timeZone, ResultCallBack<AppVersionInfo> resultCallBack);

    /**
     * 意见反馈
     * @param feedback
     * @param subject
     * @param resultCallBack
     */
    void addFeedback(String feedback, String subject, ResultCallBack resultCallBack);


    /**
     * 获取用户反馈列表
     *
     */
    void getFeedback(ResultCallBack<List<FeedbackBean>> resultCallBack);

    /**
     * 获取用户消息分类数量信息
     */
    void userGetMessageInfos(ResultCallBack<MessageInfoResult> resultCallBack);

    /**
     * 设置忽略用户消息
     */
    void userSetIgnoreMessage(int code, ResultCallBack resultCallBack);

    /**
     * 获取用户消息列表
     */
    void getUserMessageList(ArrayList<Integer> messageTypes, int page, int pageSize, ResultCallBack<MessageResult> resultCallBack);

    /**
     * 批量删除用户消息
     */
    void userBatchDeleteMessage(int type, List<Integer> ids, ResultCallBack<MessageResult> resultCallBack);

    /**
     * 获取第三方帮助
     */
    void getHelpList(ResultCallBack<ThirdServiceResult> resultCallBack);

    /**
     * 获取常见问题
     */

    void getQuestionTopList(ResultCallBack<QuestionResult> resultCallBack);

    /**
     * 获取问题详情
     */
    void getQuestionDetail(int questionId, ResultCallBack<QuestionInfo> resultCallBack);

}
