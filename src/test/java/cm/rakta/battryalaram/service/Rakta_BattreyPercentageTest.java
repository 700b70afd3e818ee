/*
 * Robolectric tests for the battery percentage overlay service, which adds a text view to the
 * window manager and keeps it showing the latest battery level. The view is held in the static
 * field per, so the tests read it there after creation and expect it to be null once the service
 * is destroyed. The text shows the level extra as a percentage of the scale extra.
 */
package cm.rakta.battryalaram.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import cm.rakta.battryalaram.utils.Rakta_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class Rakta_BattreyPercentageTest {

    /**
     * Builds a battery-changed intent with only level and scale; for example, level 45 and scale
     * 50 give 90 percent.
     */
    private static Intent level(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale);
    }

    @Test
    public void overlayShowsTheCurrentPercentageUntilDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        // The show flag is saved before create, so the overlay starts visible.
        new Rakta_SharedPreference(app).saveShowBatteryPer(true);
        // Sent sticky so the current level, 57 of 100, is available as soon as the service is
        // created.
        app.sendStickyBroadcast(level(57, 100));
        ServiceController<Rakta_BattreyPercentage> controller =
                Robolectric.buildService(Rakta_BattreyPercentage.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        View per = Rakta_BattreyPercentage.per;
        WindowManager windowManager = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(per));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) per.getLayoutParams()).type);
        assertEquals(View.VISIBLE, per.getVisibility());
        assertEquals("57%", Rakta_BattreyPercentage.per.getText().toString());

        app.sendBroadcast(level(45, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90%", Rakta_BattreyPercentage.per.getText().toString());

        // Destroying the service removes the view from the window manager and clears the static
        // field.
        controller.destroy();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty());
        assertNull(Rakta_BattreyPercentage.per);
    }

    @Test
    public void overlayStartsHiddenWhileTheFlagIsOff() {
        Robolectric.setupService(Rakta_BattreyPercentage.class);
        // Without the saved flag, per still exists but is GONE.
        assertEquals(View.GONE, Rakta_BattreyPercentage.per.getVisibility());
    }
}
