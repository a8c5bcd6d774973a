/*
 * Checks that VersionRecord.parse reads back what toString writes. It also checks that parse
 * returns null for null, empty, comma-separated or incomplete JSON input instead of a partly
 * filled record.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionRecordTest {

    @Test
    public void parseReadsToStringBackAndRejectsBadInput() {
        VersionRecord record = new VersionRecord();
        record.versionCode = 7;
        record.versionName = "1.2";
        record.osVersion = "15";
        VersionRecord back = VersionRecord.parse(record.toString());
        assertEquals(7, back.versionCode);
        assertEquals("1.2", back.versionName);
        assertEquals("15", back.osVersion);

        assertNull(VersionRecord.parse(null));
        assertNull(VersionRecord.parse(""));
        assertNull(VersionRecord.parse("7,1.2,15"));
        // JSON without versionCode and osVersion is rejected rather than filled with defaults.
        assertNull(VersionRecord.parse("{\"versionName\":\"1.2\"}"));
    }
}
