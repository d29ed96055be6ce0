/*
 * Reads public.xml as text, picks out each entry's type, name and hex id with a regex, and checks
 * that the app's resources map every id back to that type and name. It then checks how many
 * entries matched and that one id used as a bare number in the code resolves to the string
 * wallpapers_prefs.
 */
package hd.uhd.wallpapers.best.quality;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The code names some resources by number: each pinned number resolves to the resource public.xml names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedResourceIdsTest {

    @Test
    public void everyPinnedIdResolvesToItsName() throws Exception {
        String xml = new String(java.nio.file.Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()));
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(xml);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int n = 0;
        while (m.find()) {
            // Ids such as 0x7f... can exceed Integer.MAX_VALUE, so the hex is parsed as a long and
            // cast, which keeps the same 32 bits.
            int id = (int) Long.parseLong(m.group(3), 16);
            assertEquals(m.group(1), res.getResourceTypeName(id));
            assertEquals(m.group(2), res.getResourceEntryName(id));
            n++;
        }
        // A loop that matched nothing would pass silently, for example if the attribute order in
        // public.xml changed, so the number of matched entries is pinned as well.
        assertEquals(37, n);
        assertEquals("wallpapers_prefs", RuntimeEnvironment.getApplication().getString(2131886382));
    }
}
