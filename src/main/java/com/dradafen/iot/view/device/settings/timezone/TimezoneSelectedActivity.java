/*
 * Shows the system's region time zones in a list and hands the tapped one to event-bus listeners.
 * getTimeZones filters and sorts the platform zone ids and turns each one into a TimeZoneBean with
 * a "GMT±hh:mm" label. initVariables puts those beans into mTimeZoneBeans once and binds an inline
 * adapter over that same list. initView must run before initVariables, which uses mRv, and
 * initVariables must run before initListener, which uses mAdapter. A tap posts the chosen bean and
 * closes the page, so no activity result is returned.
 */
package com.dradafen.iot.view.device.settings.timezone;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.view.base.BaseActionActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import com.dradafen.iot.common.EventMsgObject;

/**
 * Time zone picker of TimezoneSettingActivity: lists the region time zones by their offset to GMT;
 * a tap posts event 22028 with the chosen TimeZoneBean and closes the page.
 */
public class TimezoneSelectedActivity extends BaseActionActivity {

    private RecyclerView mRv;
    /**
     * This is the adapter's own backing list, so it is filled before the adapter is created and is
     * not changed afterwards.
     */
    private final List<TimeZoneBean> mTimeZoneBeans = new ArrayList<>();
    private BaseQuickAdapter<TimeZoneBean, BaseViewHolder> mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timezone_selected);
        mRv = findViewById(R.id.rv);
        setTitleBar(getString(R.string.device_setting_time_zone));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        mTimeZoneBeans.addAll(getTimeZones());
        mAdapter = new BaseQuickAdapter<TimeZoneBean, BaseViewHolder>(R.layout.item_datetime, mTimeZoneBeans) {
            @Override
            protected void convert(BaseViewHolder helper, TimeZoneBean item) {
                // The offset label is the row title and the zone id is its content; the arrow view
                // is hidden on every row.
                helper.setText(R.id.item_title, item.getGMTTimeZone())
                        .setText(R.id.item_content, item.getId())
                        .setVisible(R.id.item_next, false);
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TimeZoneBean bean = mAdapter.getItem(position);
            // BaseQuickAdapter.getItem yields null for a position outside the list, so such a tap
            // is ignored.
            if (bean == null) {
                return;
            }
            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_SELECT_TIMEZONE).append(bean));
            finish();
        });
    }

    /**
     * Region zones ("Area/City") of the system, ordered by raw offset, then id.
     */
    private static List<TimeZoneBean> getTimeZones() {
        List<TimeZone> zones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // Keeps only "Area/City" ids: bare ids such as "UTC" contain no slash, and the Etc/
            // and SystemV/ groups are dropped.
            if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
                continue;
            }
            zones.add(TimeZone.getTimeZone(id));
        }
        // Sorts by ascending raw offset and breaks ties alphabetically by id; e.g. Europe/London
        // (0) comes before Asia/Shanghai (28800000).
        Collections.sort(zones, new Comparator<TimeZone>() {
            @Override
            public int compare(TimeZone o1, TimeZone o2) {
                if (o1.getRawOffset() != o2.getRawOffset()) {
                    return o1.getRawOffset() < o2.getRawOffset() ? -1 : 1;
                }
                return o1.getID().compareTo(o2.getID());
            }
        });
        List<TimeZoneBean> beans = new ArrayList<>();
        for (TimeZone zone : zones) {
            // getRawOffset ignores daylight saving, so the label shows the standard offset all
            // year.
            beans.add(new TimeZoneBean(zone.getID(), toGMTString(zone.getRawOffset())));
        }
        return beans;
    }

    /** "GMT+08:00" for an offset of 8 h. */
    private static String toGMTString(int offsetMillis) {
        // Example: -12600000 ms gives -210 minutes, sign '-', then 210 / 60 = 3 and 210 % 60 = 30,
        // hence "GMT-03:30". The sign is taken before Math.abs so the division works on positive
        // minutes, and Locale.US keeps the digits ASCII.
        int minutes = offsetMillis / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
