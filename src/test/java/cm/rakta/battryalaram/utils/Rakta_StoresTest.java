/*
 * Robolectric tests for the two storage classes: the preference store and the SQLite record
 * helper. The first test reads the defaults of the keys it checks, saves new values, and reads
 * them back through a second store on the same application to show that they persist and do not
 * overlap. The second test adds, finds, renames and deletes records, and checks passwords against
 * the stored form.
 */
package cm.rakta.battryalaram.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Rakta_StoresTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsReadTheirDefaultsThenTheSavedValues() {
        Rakta_SharedPreference sp = new Rakta_SharedPreference(app);
        // The defaults are a full alert of 100, a low alert of 0, both volumes at 15 and no tone.
        assertEquals(100, sp.readBatteryFullAlert());
        assertEquals(0, sp.readBatteryLowAlert());
        assertEquals(15, sp.readAlaramVolume());
        assertEquals(15, sp.readLowAlaramVolume());
        assertNull(sp.readAlaramTone());
        assertFalse(sp.readBatteryAlert());
        assertFalse(sp.readBoolean());
        assertEquals("JORDAN", sp.readString());
        assertEquals(0, sp.readInt());
        assertEquals(0L, sp.readLong());
        assertEquals(1.0f, sp.readFloat(), 0f);

        sp.saveBatteryFullALert(95);
        sp.saveAlaramVolume(60);
        sp.saveBatteryAlert(true);
        sp.saveBoolean(true);
        sp.saveString("tone");
        sp.saveInt(7);
        // 1 shifted left by 40 is beyond the int range, so the long must round-trip at full 64-bit
        // width.
        sp.saveLong(1L << 40);
        sp.saveFloat(0.25f);

        // a new store reads what the last one saved, each under its own key
        Rakta_SharedPreference again = new Rakta_SharedPreference(app);
        assertEquals(95, again.readBatteryFullAlert());
        assertEquals(60, again.readAlaramVolume());
        // The low volume keeps its default 15 although the full volume was saved, so the two use
        // separate keys.
        assertEquals(15, again.readLowAlaramVolume());
        assertTrue(again.readBatteryAlert());
        assertTrue(again.readBoolean());
        assertEquals("tone", again.readString());
        assertEquals(7, again.readInt());
        assertEquals(1L << 40, again.readLong());
        assertEquals(0.25f, again.readFloat(), 0f);
    }

    @Test
    public void recordsRoundTrip() {
        Rakta_DatabaseHelper db = new Rakta_DatabaseHelper(app);
        // addRecord returns the new row id, which is positive on success.
        long id = db.addRecord("ann", "secret");
        assertTrue(id > 0);
        db.addRecord("bob", "pw");
        assertTrue(db.hasRecord("ann"));
        // a salted hash is stored in place of the password
        assertFalse(db.getAllData().contains("secret"));
        assertTrue(db.getData("ann").startsWith("ann "));
        // getData2 returns the row id as text when the name and password match, and an empty
        // string otherwise.
        assertEquals(String.valueOf(id), db.getData2("ann", "secret"));
        assertEquals("", db.getData2("ann", "wrong"));

        // The record is renamed by its old name, and the password still matches under the new
        // name.
        db.updateRecord("ann", "anna");
        assertFalse(db.hasRecord("ann"));
        assertEquals(String.valueOf(id), db.getData2("anna", "secret"));
        db.deleteRecord("anna");
        assertFalse(db.hasRecord("anna"));
        // After the delete only the second record is left, so the full listing equals that
        // record's own text.
        assertEquals(db.getData("bob"), db.getAllData());
    }
}
