/*
 * Checks the Home tab's scene strip against the cloud's supportHomePage value. A scene pinned in
 * the editor must appear on the strip, run from its row, and leave after a long press and
 * confirmation. A second test pins four scenes and sees only the first three on the strip. It then
 * reorders all four in the edit dialog with raw touch events and checks that the strip follows.
 */
package com.dradafen.iot.view.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.dialog.AlertAutoCenterDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.auto.my.AutoMyFragment;
import com.dradafen.iot.view.fragment.HomeFragment;

import java.time.Duration;

import org.junit.Test;

import standin.device.SimDevice;

/** The scene strip of the Home tab: pinning, unpinning, running and ordering scenes. */
public class HomeScenesTest extends AutoHost {

    private RecyclerView strip() {
        return fragment(main, HomeFragment.class).getView().findViewById(R.id.rv_auto);
    }

    /**
     * Joins the item_name texts of all rows with commas, so rows A, B and C give "A,B,C" and a
     * whole ordering is compared in one assertion.
     */
    private static String names(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(text(list, i, R.id.item_name));
        }
        return sb.toString();
    }

    @Test
    public void pinASceneRunItFromHomeAndUnpinIt() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        seedScene("Movie", false, dids[0], "1", dids[1], "1");
        login();
        // The seeded scene was not pinned, so the strip starts empty.
        assertEquals(0, strip().getAdapter().getItemCount());
        openAutoTab();
        RecyclerView my = fragment(main, AutoMyFragment.class).getView().findViewById(R.id.rv_my);
        idleUntil(() -> my.getAdapter().getItemCount() > 0, 15000);
        clickRow(my, 0);
        NewAutoEditActivity edit = next(main, NewAutoEditActivity.class);
        idleFor(500);
        // rows: name, show on home, ...
        clickRow(edit.findViewById(R.id.rv_auto), 1);
        edit.findViewById(R.id.tb_menu).performClick();
        idleUntil(() -> strip().getAdapter().getItemCount() == 1, 15000);
        assertEquals(1, info(scenes(), 0).get("supportHomePage").getAsInt());
        assertEquals("Movie", names(strip()));
        clickInRow(strip(), 0, R.id.item_parent);
        SimDevice light = hosts.devices.get(dids[0]);
        assertTrue(idleUntil(() -> "1".equals(light.attr("status")), 10000));
        // A long press on the strip row opens an AlertMsgDialog. Confirming it clears
        // supportHomePage and empties the strip.
        row(strip(), 0).findViewById(R.id.item_parent).performLongClick();
        dialog(AlertMsgDialog.class).findViewById(R.id.alert_ok).performClick();
        idleUntil(() -> strip().getAdapter().getItemCount() == 0, 15000);
        assertEquals(0, info(scenes(), 0).get("supportHomePage").getAsInt());
        assertEquals(0, strip().getAdapter().getItemCount());
    }

    @Test
    public void reorderThePinnedScenes() {
        int[] dids = newAccountWith(TOP_LIGHT);
        for (String name : new String[]{"A", "B", "C", "D"}) {
            seedScene(name, true, dids[0], "1");
        }
        login();
        // All four seeded scenes are pinned, yet the strip shows three, while the dialog opened
        // through rl_auto_edit lists all four.
        idleUntil(() -> strip().getAdapter().getItemCount() == 3, 15000);
        assertEquals("A,B,C", names(strip()));
        View edit = fragment(main, HomeFragment.class).getView().findViewById(R.id.rl_auto_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        idleFor(1000);
        Dialog dialog = dialog(AlertAutoCenterDialog.class);
        RecyclerView grid = dialog.findViewById(R.id.rv_auto);
        assertEquals("A,B,C,D", names(grid));
        // Dragging A past the last row moves it to the end. Once confirmed, the strip shows the
        // first three of the new order, B,C,D.
        drag(grid, 0, 3);
        assertEquals("B,C,D,A", names(grid));
        dialog.findViewById(R.id.alert_ok).performClick();
        idleFor(500);
        assertEquals("B,C,D", names(strip()));
    }

    /** Long-presses the row at from and drags it down past the bottom of the row at to. */
    private static void drag(RecyclerView grid, int from, int to) {
        View a = row(grid, from);
        View b = row(grid, to);
        // The touch starts at the centre of the from row and ends a quarter row height below the
        // to row's bottom. A to row spanning 300 to 400 gives ty = 425.
        float x = a.getLeft() + a.getWidth() / 2f;
        float y = a.getTop() + a.getHeight() / 2f;
        float tx = b.getLeft() + b.getWidth() / 2f;
        float ty = b.getBottom() + b.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // held past the long-press timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Each of the ten moves covers a tenth of the way, so at i = 5 the pointer is halfway
        // between start and target. Each move is followed by 50 of idle time.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            row(grid, 0);
            idleFor(50);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        idleFor(500);
    }
}
