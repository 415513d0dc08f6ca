package com.dradafen.iot.view.auto;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.view.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

/** A fresh account with simulated Wi-Fi devices in its home, logged in through the login screen. */
public abstract class AutoHost extends AppHost {

    protected static final String TOP_LIGHT = "00010104000101";
    protected static final String SOCKET = "00010101000101";
    protected static final String PASSWORD = "secret123";

    protected String account;
    protected MainActivity main;

    /** Registers an account and binds one device per pid to its home; returns their ids. */
    protected int[] newAccountWith(String... pids) {
        account = newAccount();
        hosts.cloud.createUser(account, PASSWORD);
        int[] dids = new int[pids.length];
        for (int i = 0; i < pids.length; i++) {
            dids[i] = hosts.cloud.addDevice(account, pids[i], "Dev" + (i + 1));
        }
        return dids;
    }

    /** Logs the app in through the login screen and lets the home load. */
    protected MainActivity login() {
        main = loginAs(account, PASSWORD);
        idleFor(2000);
        return main;
    }

    protected void openAutoTab() {
        main.findViewById(R.id.rb_auto).performClick();
        idleFor(1500);
    }

    /** The scenes of the account's home as the cloud keeps them. */
    protected JsonArray scenes() {
        return hosts.cloud.getScenes(account);
    }

    protected static JsonObject info(JsonArray scenes, int index) {
        return scenes.get(index).getAsJsonObject().getAsJsonObject("wisdom");
    }

    /** The row at position of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idleFor(300);
    }

    protected static void clickInRow(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        idleFor(300);
    }

    /** The fragment of the given type among the activity's fragments and their children. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        ArrayDeque<Fragment> queue = new ArrayDeque<>(a.getSupportFragmentManager().getFragments());
        while (!queue.isEmpty()) {
            Fragment f = queue.poll();
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                queue.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks the view showing the text in the dialog shown last. */
    protected static void clickInDialog(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = dialog.getContext().getString(textId);
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no view with text " + text);
        }
        found.get(0).performClick();
        idleFor(300);
    }
}
