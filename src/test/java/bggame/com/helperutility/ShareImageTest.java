/*
 * Robolectric tests for ShareImage's two share paths. Each test calls ShareLink or ShareImage on a
 * real, shadowed activity and then takes the next started activity from the shadow. It checks that
 * this activity is a chooser wrapping an ACTION_SEND intent, and checks the list of booleans that
 * the callback received. JUnit builds a new test instance for each test, so results starts empty
 * every time.
 */
package bggame.com.helperutility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    private final List<Boolean> results = new ArrayList<>();
    /**
     * callBack appends each reported outcome to results in call order. Asserting the whole list
     * therefore checks both the value and that the callback fired exactly once per share call.
     */
    private final ShareImageCallBack callBack = results::add;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent sharedIntent(String chooserTitle) {
        // This takes the next intent off the shadow's started-activity queue, so a second call
        // would see a different intent. The chooser title and the wrapped ACTION_SEND intent are
        // both read from the chooser's extras.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void shareLinkStartsTextChooserAndCallsBackTrue() {
        ShareImage.GetShareImage().ShareLink(activity, "https://example.com/score", "Share via", callBack);

        Intent share = sharedIntent("Share via");
        assertEquals("text/plain", share.getType());
        assertEquals("https://example.com/score", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList(true), results);
    }

    @Test
    public void shareLinkCallsBackFalseWhenNoChooserCanStart() {
        // With checkActivities on, the shadow application makes startActivity throw
        // ActivityNotFoundException when nothing resolves the intent. Starting the chooser
        // therefore fails, and the callback is expected to receive false.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShareImage.GetShareImage().ShareLink(activity, "https://example.com/score", "Share via", callBack);

        assertEquals(Arrays.asList(false), results);
    }

    @Test
    public void shareImageWritesPngAndSharesItsContentUri() throws Exception {
        // The bytes only imitate the start of a PNG. The test compares them byte for byte with the
        // written file, so no decodable image is needed.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        ShareImage.GetShareImage().ShareImage(activity, png, "My score", "Beat this!", callBack);

        assertArrayEquals(png, Files.readAllBytes(new File(activity.getFilesDir(), "yourScore.png").toPath()));
        Intent share = sharedIntent("My score");
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The FileProvider stub builds this URI when a files-path entry named files covers
        // getFilesDir(): the authority, then the entry name, a slash and the file's path relative
        // to that root.
        assertEquals("content://bggame.com.helperutility.fileprovider/files/yourScore.png", uri.toString());
        assertEquals(uri, share.getData());
        assertEquals("image/png", share.getType());
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Beat this!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList(true), results);
    }

    @Test
    public void nullActivityCallsBackFalseForBothShares() {
        ShareImage.GetShareImage().ShareLink(null, "https://example.com/score", "Share via", callBack);
        ShareImage.GetShareImage().ShareImage(null, new byte[] {1}, "My score", "Beat this!", callBack);

        assertEquals(Arrays.asList(false, false), results);
        // A null result shows that neither call started anything on the test activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
