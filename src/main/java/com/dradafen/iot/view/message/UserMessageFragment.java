/*
 * Shows a paged, date-sectioned list of the user's messages for the types given in its arguments;
 * pull-to-refresh and load-more both go through getMessage. A refresh restarts at page 0 and
 * replaces the adapter data, while load-more requests the next pageNum and appends; a
 * MESSAGE_NEED_UPDATE event on the EventBus also triggers a refresh. Long-pressing a message asks
 * to delete it on the server and then removes the row locally, and the agree and refuse buttons
 * answer an invitation and update the row's deal status. Server callbacks check refreshLayout for
 * null because unbinding clears the bound views.
 */
package com.dradafen.iot.view.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.common.MessageBottomItemDecoration;
import com.dradafen.iot.data.bean.MessageSection;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.adpter.CustomLinearLayoutManager;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.MessageInfo;
import com.dradafen.smart.bean.result.MessageResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMessageFragment extends BaseActionFragment {
    @BindView(R.id.rv_msg)
    RecyclerView mRvMsg;
    MessageListAdapter mMessageListAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    public static final String FRAGMENT_MESSAGE_TYPE = "fragment_message_type";
    /**
     * Types sent with every list request; a single-type list selects the no-warning empty text.
     */
    private ArrayList<Integer> msgTypes;

    public static final int PAGE_SIZE = 10;
    /**
     * Index of the next page to request; reset to 0 by a refresh and advanced only after a
     * successful response that reports more pages.
     */
    private int pageNum = 0;
    protected Unbinder unbinder;
    private View notDataView;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers for EventBus before the base class builds the view, so onEventMainThread can
        // receive update events.
        registerEventBus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static UserMessageFragment newInstance(ArrayList<Integer> msgType) {
        UserMessageFragment fragment = new UserMessageFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments bundle so the list is still present when the framework
        // re-creates the fragment.
        bundle.putIntegerArrayList(FRAGMENT_MESSAGE_TYPE, msgType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_user_message, container, false);
        unbinder = ButterKnife.bind(this, root);
        Bundle arguments = getArguments();
        if (arguments != null) {
            msgTypes = arguments.getIntegerArrayList(FRAGMENT_MESSAGE_TYPE);
        }
        return root;
    }

    @Override
    protected void initVariables() {
        mMessageListAdapter = new MessageListAdapter(new ArrayList<>());
        mRvMsg.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        // Spacing is 16dp converted to pixels.
        mRvMsg.addItemDecoration(new MessageBottomItemDecoration(ScreenUtils.dp2px(App.getApp(), 16f)));
        mRvMsg.setAdapter(mMessageListAdapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMessage(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMessage(true);
            }
        });
        // Inflated against the list's parent for layout params but not attached; it becomes the
        // adapter's empty view only after the first successful response, so it does not show while
        // loading.
        notDataView = getLayoutInflater().inflate(R.layout.empty_message, (ViewGroup) mRvMsg.getParent(), false);
        if (msgTypes.size() == 1) {
            ((TextView) notDataView.findViewById(R.id.tv_empty)).setText(R.string.user_message_page_no_warn_message);
        } else {
            ((TextView) notDataView.findViewById(R.id.tv_empty)).setText(R.string.user_message_page_no_message);
        }
        // Initial load starts at page 0.
        getMessage(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, this + "onEventMainThread() called with: event = [" + event + "] ");
        if (event == null) return;
        // Only MESSAGE_NEED_UPDATE reloads, from page 0.
        if (event.what == EventMsgObject.MESSAGE_NEED_UPDATE) {
            getMessage(true);
        }
    }

    private void getMessage(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 0;
        }
        SYSdk.getCommonInstance().getUserMessageList(msgTypes, pageNum, PAGE_SIZE, new ResultCallBack<MessageResult>() {
            @Override
            public void onSuccess(MessageResult result) {
                // Null once the view has been unbound, so a response arriving after onDestroyView
                // is dropped.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mMessageListAdapter.setEmptyView(notDataView);
                    // A refresh re-enables load more, which an earlier last-page response may have
                    // turned off.
                    if (isRefresh) {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    // With totalPage 2, the refresh of page 0 moves pageNum to 1 and loading page
                    // 1 moves it to 2; the next load of page 2 then finds 2 <= 2 and turns load
                    // more off.
                    if (result.getTotalPage() <= pageNum) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        pageNum++;
                    }
                    if (isRefresh) {
                        mMessageListAdapter.setData(result.getMessageList());
                    } else {
                        mMessageListAdapter.appendData(result.getMessageList());
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                // pageNum is unchanged on error, so the next load asks for the same page again.
                showToast(error);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mMessageListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are ignored; returning true consumes the long press either way.
                MessageSection messageSection = mMessageListAdapter.getData().get(position);
                if (!messageSection.isHeader) {
                    MessageInfo t = messageSection.t;
                    showRemoveDialog(t, position);
                }
                return true;
            }
        });
        mMessageListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem yields null for a position outside the data.
                MessageSection item = mMessageListAdapter.getItem(position);
                if(item != null){
                    MessageInfo t = item.t;
                    if(t != null){
                        if (view.getId() == R.id.btn_agree) {
                            dealMessage(t.getHId(),true,item,position);
                        }else if (view.getId() == R.id.btn_refuse) {
                            dealMessage(t.getHId(),false,item,position);
                        }
                    }
                }
            }
        });
    }

    private void dealMessage(int hId, final boolean agree, final MessageSection messageSection, final int position) {
        // Sends 1 to accept or 2 to refuse. On success the same value becomes the row's
        // dealStatus, which the adapter renders as agreed or refused text with the buttons hidden.
        SYSdk.getMemberInstance().acceptInvitations(hId, agree ? 1 : 2, new ResultCallBack(){

            @Override
            public void onSuccess(Object result) {
                messageSection.t.setDealStatus(agree ? 1 : 2);
                mMessageListAdapter.notifyItemChanged(position);
                // Posts REQUEST_HOME_LIST, tagged with its source, so subscribers can reload the
                // home list after the invitation is answered.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("UserMessageFragment APP # dealMessage"));
            }

            @Override
            public void onError(String code, String error) {
                showToast(error);
                // mark the invitation as expired
                if ("10144".equalsIgnoreCase(code)) {
                    // Status 4 makes the adapter hide the buttons and show the expired text.
                    messageSection.t.setDealStatus(4);
                    mMessageListAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void showRemoveDialog(MessageInfo messageInfo, final int position) {
        // Deletes a single message id; position is the row chosen at long press time.
        final List<Integer> ids = new ArrayList<>();
        ids.add(messageInfo.getMessageId());
        new AlertMsgDialog(mContext, getString(R.string.user_message_page_delete_tips), new FastClickOnClickListener(){

            @Override
            public void OnClick(View view) {
                showProgress(R.string.global_tip_delete_ing);
                SYSdk.getCommonInstance().userBatchDeleteMessage(1, ids, new ResultCallBack<MessageResult>() {
                    @Override
                    public void onSuccess(MessageResult result) {

                        dismissProgress();
                        // Row position - 1 is either the section header or the previous message,
                        // since every message row follows its header.
                        MessageSection messageSection = mMessageListAdapter.getItem(position);
                        MessageSection topMessage = mMessageListAdapter.getItem(position - 1);
                        if (messageSection != null && topMessage != null) {
                            // When the deleted row is the last of its section and the row above is
                            // the header, the section is now empty and the header goes too;
                            // otherwise the row above becomes the section's bottom. E.g. in
                            // [header A, a1, a2], removing a2 at 2 flags a1; in [header B, b1],
                            // removing b1 removes header B as well.
                            if (messageSection.isBottom) {
                                mMessageListAdapter.remove(position);
                                if (topMessage.isHeader) {
                                    mMessageListAdapter.remove(position - 1);
                                } else {
                                    topMessage.isBottom = true;
                                }
                            } else {
                                mMessageListAdapter.remove(position);
                            }
                            // Redraws the row above and the row now at position so bottom flags
                            // and decoration update.
                            mMessageListAdapter.notifyItemRangeChanged(position - 1, 2);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        dismissProgress();
                        showToast(error);
                    }
                });
            }
        }).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which the refreshLayout checks in server callbacks rely
        // on.
        unbinder.unbind();
    }
}
