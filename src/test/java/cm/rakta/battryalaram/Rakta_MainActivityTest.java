package cm.rakta.battryalaram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Rakta_MainActivityTest {

    @Test
    public void launcherIntentStartsTheMainScreenWithItsRing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(Rakta_MainActivity.class.getName(), launch.getComponent().getClassName());
        Rakta_MainActivity activity = Robolectric.buildActivity(Rakta_MainActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.progress_bar_2));
    }
}
