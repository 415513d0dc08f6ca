package com.dradafen.iot.view.addDevice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.view.device.ble_light.MeshHost;

/** A new user on the Home tab who adds a device through the "+" button. */
public abstract class AddDeviceHost extends MeshHost {

    /** Taps the Home tab's "+" and returns the add page once its catalogue has loaded. */
    protected AddDeviceNewActivity openAddPage() {
        main.findViewById(R.id.iv_add).performClick();
        AddDeviceNewActivity add = next(main, AddDeviceNewActivity.class);
        idleUntil(() -> ((RecyclerView) add.findViewById(R.id.rv_data)).getAdapter().getItemCount() > 0, 10000);
        return add;
    }

    /** Taps the product in the first category of the catalogue and returns the screen it opens. */
    protected static <T extends Activity> T pickProduct(AddDeviceNewActivity add, String product, Class<T> screen) {
        rowTitled(add.findViewById(R.id.rv_data), product).performClick();
        return next(add, screen);
    }

    /** The laid-out row of the list whose item_title reads the text. */
    protected static View rowTitled(RecyclerView list, String title) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
