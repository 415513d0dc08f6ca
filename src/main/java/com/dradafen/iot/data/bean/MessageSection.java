package com.dradafen.iot.data.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.dradafen.iot.R;
import com.dradafen.smart.bean.result.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the message centre: a date header, or a message with its texts split out for the list.
 */
public class MessageSection extends SectionEntity<MessageInfo> {

    public String title;
    public String content;
    public String img;
    /**
     * Resource id (as text) of the icon shown for home-share invitations (type 1).
     */
    public String icon;
    public String date;
    public String time;
    public boolean isBottom;

    public MessageSection(String header) {
        super(true, header);
        this.date = header;
    }

    public MessageSection(MessageInfo info) {
        super(info);
        if (info == null) {
            return;
        }
        this.title = info.getTitle();
        this.content = info.getContent();
        this.img = info.getImg();
        this.icon = String.valueOf(R.mipmap.ic_msg_circle);
        Date createTime = new Date(info.getCreateTime());
        this.date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(createTime);
        this.time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(createTime);
    }
}
