/*
 * Turns a flat list of MessageInfo into a date-sectioned list for a RecyclerView: each date gets a
 * header row followed by its messages, and the last message of each date is flagged isBottom.
 * setData and appendData both rebuild the whole list through the same three steps and hand it to
 * setNewData: group by date, flag the last row per group, then flatten into header and content
 * rows. Content rows of message types 1 and 3 also carry agree and refuse buttons whose clicks the
 * adapter registers for the hosting screen.
 */
package com.dradafen.iot.view.message;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.MessageSection;
import com.dradafen.smart.bean.result.MessageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends BaseSectionQuickAdapter<MessageSection, BaseViewHolder> {
    /**
     * Every MessageInfo loaded so far; setData keeps the caller's list object here and appendData
     * adds to that same list.
     */
    List<MessageInfo> infoList;

    public MessageListAdapter(List<MessageSection> data) {
        super(R.layout.item_message_content, R.layout.item_message_list_title, data);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, MessageSection item) {
        // Header rows show the date key they were built from in getMessageSectionList.
        holder.setText(R.id.item_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageSection item) {
        holder.setText(R.id.item_title, item.title)
                .setText(R.id.item_time, item.time)
                .setText(R.id.item_content, item.content);
        // For types 1 and 3, setGone shows the action buttons only while dealStatus is 0, and
        // shows the state text only for statuses other than 0 and 3; statuses 1, 2 and 4 then pick
        // agreed, refused or expired text.
        if (item.t.getMsgType() == 1 || item.t.getMsgType() == 3) {
            holder.setGone(R.id.item_action, item.t.getDealStatus() == 0);
            holder.setGone(R.id.item_state, item.t.getDealStatus() != 0 && item.t.getDealStatus() != 3);
            // Registering the two buttons lets the adapter's item-child click listener receive
            // them along with the row position.
            holder.addOnClickListener(R.id.btn_agree)
                    .addOnClickListener(R.id.btn_refuse);
            if (item.t.getDealStatus() == 1) {
                holder.setText(R.id.item_state, R.string.user_message_page_agreed);
            } else if (item.t.getDealStatus() == 2) {
                holder.setText(R.id.item_state, R.string.user_message_page_refused);
            } else if (item.t.getDealStatus() == 4) {
                holder.setText(R.id.item_state, R.string.user_message_page_expired);
            }
        } else {
            // Other types hide both the buttons and the state text.
            holder.setGone(R.id.item_action, false);
            holder.setGone(R.id.item_state, false);
        }
        ImageView itemIcon = holder.getView(R.id.item_icon);
        // Type 1 rows load item.icon as an Integer model through Glide; all others load item.img.
        if (item.t != null && item.t.getMsgType() == 1) {
            Glide.with(itemIcon).load(Integer.valueOf(item.icon)).into(itemIcon);
        } else {
            Glide.with(itemIcon).load(item.img).into(itemIcon);
        }
    }

    public void setData(List<MessageInfo> infoList) {
        this.infoList = infoList;
        Map<String, List<MessageSection>> collect = getIntegerListMap(this.infoList);
        Map<String, List<MessageSection>> bottomList = getBottomList(collect);
        List<MessageSection> messageSectionList = getMessageSectionList(bottomList);
        setNewData(messageSectionList);
    }
    /**
     * Adds the new page to the accumulated list and regroups everything, so a date that continues
     * onto the next page stays one section and only its final row is flagged as bottom.
     */
    public void appendData(List<MessageInfo> newInfos) {
        if (this.infoList == null)
            this.infoList = new ArrayList<>();
        this.infoList.addAll(newInfos);
        Map<String, List<MessageSection>> collect = getIntegerListMap(this.infoList);
        Map<String, List<MessageSection>> bottomList = getBottomList(collect);
        List<MessageSection> messageSectionList = getMessageSectionList(bottomList);
        setNewData(messageSectionList);
    }

    /**
     * Groups by MessageSection.date in first-seen order; for dates A, A, B, A the result is A:[1,
     * 2, 4], B:[3], so a date that reappears later joins its first group.
     */
    @NonNull
    private Map<String, List<MessageSection>> getIntegerListMap(List<MessageInfo> newInfos) {
        /**保留数据的顺序**/
        Map<String, List<MessageSection>> collect = new LinkedHashMap<>();
        for (MessageInfo info : newInfos) {
            MessageSection messageSection = new MessageSection(info);
            if (collect.containsKey(messageSection.date)) {
                collect.get(messageSection.date).add(messageSection);
            } else {
                List<MessageSection> sectionList = new ArrayList<>();
                sectionList.add(messageSection);
                collect.put(messageSection.date, sectionList);
            }
        }
        return collect;
    }

    /**
     * Sets isBottom on the last element of each date group in place and returns the same map; null
     * or empty groups are left alone.
     */
    private Map<String, List<MessageSection>> getBottomList(Map<String, List<MessageSection>> collect) {
        Iterator<String> iterator = collect.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            List<MessageSection> messageSections = collect.get(next);
            int size = 0;
            if (messageSections != null && (size = messageSections.size()) > 0) {
                MessageSection lastSection = messageSections.get(size - 1);
                lastSection.isBottom = true;
            }
        }
        return collect;
    }

    /**
     * Flattens into a header followed by its group, e.g. {A:[a1, a2], B:[b1]} becomes [header A,
     * a1, a2, header B, b1], with a2 and b1 already flagged bottom.
     */
    @NonNull
    private List<MessageSection> getMessageSectionList(Map<String, List<MessageSection>> collect) {
        List<MessageSection> result = new ArrayList<>();
        Iterator<String> iterator = collect.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            List<MessageSection> messageSections = collect.get(next);
            if (messageSections != null) {
                MessageSection header = new MessageSection(next);
                result.add(header);
                result.addAll(messageSections);
            }
        }
        return result;
    }
}
