/*
 * Checks the picture in the main screen's drawer header for user bob. Before the screen starts, an
 * 8-pixel PNG is written to the cache file profile.png. When the download succeeds, the header and
 * the cached file both become 150 pixels wide and no file with a trailing underscore is left
 * behind. When the profile URL points at the other image, the header keeps showing the 8-pixel
 * cached picture.
 */
package com.velsano.atfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsano.atfield.user.SessionManager;
import com.velsano.utils.AppDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest extends AppTest {

    @Test
    public void headerShowsDownloadedPictureUnderTheCachedName() throws Exception {
        File cached = signInWithCachedPicture();
        PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class).setup().get();
        ImageView header = headerPicture(main);
        waitUntil(() -> width(header) == 150);
        assertEquals(150, BitmapFactory.decodeFile(cached.getPath()).getWidth());
        // No file named with "_" appended may remain once the download has replaced the cached
        // picture.
        assertFalse(new File(cached.getPath() + "_").exists());
    }

    @Test
    public void failedDownloadKeepsCachedPicture() throws Exception {
        signInWithCachedPicture();
        // Swaps the profile URL for img/u9_150.png under the test Instagram server's base, which
        // this test expects to fail to download.
        SessionManager.getInstance().getUser().setProfileUrl(TestAtFieldApplication.instagram.url().replace("api/v1/", "img/u9_150.png"));
        PreferredActivity main = Robolectric.buildActivity(PreferredActivity.class).setup().get();
        // A failure gives nothing to wait for, so a fixed settle lets the load end before the
        // width is read.
        settle(1500);
        assertEquals(8, width(headerPicture(main)));
    }

    private static File signInWithCachedPicture() throws Exception {
        AppDataStore.setFirstLaunch(false);
        signIn("bob", "bob-pass");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "profile.png");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // An 8x8 bitmap is written, so a width of 8 identifies the cached picture and 150 the
            // downloaded one.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return cached;
    }

    /** The picture of the drawer header: the view before the row with the user's name. */
    private static ImageView headerPicture(PreferredActivity main) {
        openDrawer(main);
        // The header is the parent of the first view whose text is bob, and its child 0 is the
        // picture.
        ViewGroup header = (ViewGroup) findByText(root(main), "bob").get(0).getParent();
        return (ImageView) header.getChildAt(0);
    }

    private static int width(ImageView view) {
        // A missing drawable gives 0, so the width can be polled before any picture is set.
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }
}
