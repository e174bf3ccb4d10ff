/*
 * Drives the app's screens under Robolectric in the order a person would: list, install, loading,
 * splash, and back to the list. The helpers chain. pickSecondMod taps a list row, and next builds
 * whichever screen the previous one started, using the started intent. installDone and
 * loadingContinued press a screen's start button, pump the main looper until its end button shows,
 * then press that button; splash follows on from them. The tests then check the extras passed
 * along, the files written, the dialogs, the menus and the interstitial handling, using the ad and
 * privacy classes under stubs.
 */
package com.altalor.modtvmanmcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The extra keys MainActivity sets, in the same order as the resource arrays read in
     * launcherListsModsAndPassesThePickedOne, so KEYS[i] pairs with arrays[i].
     */
    private static final String[] KEYS = {"hvcstv0", "Ke56c8e1wjqlxde2j", "Tqjmiycspep", "ogtn5nttqgx", "t09exepv8jri"};

    /** Starts the screen that {@code from} started last, with the intent it started. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the started intent off the shadow's queue, so a later call sees only later starts;
        // if nothing was started the intent is null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the whole start-up lifecycle, so the returned screen has finished onCreate
        // and its views are in place.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertSameExtras(Intent expected, Intent actual) {
        // A key missing from both intents passes, since both sides give null.
        for (String key : KEYS) assertEquals(key, expected.getStringExtra(key), actual.getStringExtra(key));
    }

    private static ModInstallActivity pickSecondMod() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.mod_list);
        // Taps position 1, the second title, so the install screen receives entry 1 of every
        // array.
        list.performItemClick(list.getChildAt(1), 1, 1);
        return next(main, ModInstallActivity.class);
    }

    /** Presses start and waits for the worker thread's two progress runs to end. */
    private static void runProgress(Activity activity, int startId, int endId) throws InterruptedException {
        // The click starts a worker thread whose progress reaches the views through the main
        // looper, so the loop sleeps and then idles the looper to run those posts.
        activity.findViewById(startId).performClick();
        // Polls up to 2000 times at 5 ms each, about ten seconds plus idle time, and stops as soon
        // as the end button is visible.
        for (int i = 0; i < 2000 && activity.findViewById(endId).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the end button never showed, the test fails here rather than later on a missing next
        // screen.
        assertEquals(View.VISIBLE, activity.findViewById(endId).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The install screen after start's runs and a press on done. */
    private static ModInstallActivity installDone() throws InterruptedException {
        ModInstallActivity install = pickSecondMod();
        runProgress(install, R.id.start_button, R.id.done_button);
        // done is pressed only after runProgress saw it visible; this press is what starts the
        // loading screen that later helpers pick up.
        install.findViewById(R.id.done_button).performClick();
        return install;
    }

    /** The loading screen after start's runs and a press on continue. */
    private static LoadingAdActivity loadingContinued() throws InterruptedException {
        LoadingAdActivity loading = next(installDone(), LoadingAdActivity.class);
        // The loading screen uses the same start-then-end pattern with its own button ids.
        runProgress(loading, R.id.jqrsidgr1wa9, R.id.Vhzybwxypshfep);
        // Checks that the status text reached its final string before continue is pressed.
        assertEquals(loading.getString(R.string.Rm16ngu3uxbvt), text(loading, R.id.kh7bfqepzk));
        loading.findViewById(R.id.Vhzybwxypshfep).performClick();
        return loading;
    }

    private static AdSplashActivity splash() throws InterruptedException {
        return next(loadingContinued(), AdSplashActivity.class);
    }

    @Test
    public void launcherListsModsAndPassesThePickedOne() {
        ModInstallActivity install = pickSecondMod();
        String[][] arrays = {
                install.getResources().getStringArray(R.array.mod_codes),
                install.getResources().getStringArray(R.array.mod_titles),
                install.getResources().getStringArray(R.array.mod_descriptions),
                install.getResources().getStringArray(R.array.mod_footers),
                install.getResources().getStringArray(R.array.mod_file_names)};
        // Entry 1 of each array is what the tap sent; for example KEYS[1] must carry titles[1],
        // which the title text must also show.
        for (int i = 0; i < KEYS.length; i++) assertEquals(arrays[i][1], install.getIntent().getStringExtra(KEYS[i]));
        assertEquals(arrays[1][1], text(install, R.id.title_text));
        assertEquals(View.VISIBLE, install.findViewById(R.id.bannerAdView).getVisibility());
    }

    @Test
    public void startCopiesTheModAndEndsWithDone() throws Exception {
        ModInstallActivity install = pickSecondMod();
        runProgress(install, R.id.start_button, R.id.done_button);
        assertEquals(install.getString(R.string.status_finished), text(install, R.id.status_text));
        assertEquals("100%", text(install, R.id.percent_text));
        byte[] asset;
        // The asset name is the mod's code, which the test expects to be "2" for entry 1, joined
        // with the suffix string. The copy must match it byte for byte.
        try (InputStream in = install.getAssets().open("2" + install.getString(R.string.mod_file_suffix))) {
            asset = in.readAllBytes();
        }
        // The copy is looked up by the file-name extra in the app's private files directory.
        byte[] copied = Files.readAllBytes(install.getFileStreamPath(install.getIntent().getStringExtra("t09exepv8jri")).toPath());
        assertArrayEquals(asset, copied);
    }

    @Test
    public void missingAssetSaysSoAndWritesNothing() throws Exception {
        // Built directly with only a code and a file name, so no asset exists for it and the other
        // extras are absent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModInstallActivity.class)
                .putExtra("hvcstv0", "9").putExtra("t09exepv8jri", "none.mcaddon");
        ModInstallActivity install = Robolectric.buildActivity(ModInstallActivity.class, intent).setup().get();
        install.findViewById(R.id.start_button).performClick();
        // A fixed wait and one looper idle let the worker fail and post its status; runProgress is
        // not used because it waits for the done button.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(install.getString(R.string.status_failed), text(install, R.id.status_text));
        // An empty file list shows that no partial copy was left behind.
        assertEquals(0, install.fileList().length);
    }

    @Test
    public void doneResetsAndOpensLoadingScreen() throws Exception {
        ModInstallActivity install = installDone();
        // After done, the screen is back in its start state: start is enabled, and the progress
        // bar and done button are hidden.
        assertTrue(install.findViewById(R.id.start_button).isEnabled());
        assertEquals(View.INVISIBLE, install.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.INVISIBLE, install.findViewById(R.id.done_button).getVisibility());
        LoadingAdActivity loading = next(install, LoadingAdActivity.class);
        // All five extras reach the loading screen unchanged, and its title view shows the title
        // extra.
        assertSameExtras(install.getIntent(), loading.getIntent());
        assertEquals(install.getIntent().getStringExtra("Ke56c8e1wjqlxde2j"), text(loading, R.id.Xbqfw8pex4fdxh));
        assertEquals(View.VISIBLE, loading.findViewById(R.id.bannerAdView).getVisibility());
    }

    @Test
    public void loadingScreenRunsThenContinuesToSplash() throws Exception {
        LoadingAdActivity loading = loadingContinued();
        AdSplashActivity splash = next(loading, AdSplashActivity.class);
        // The splash screen gets the same five extras the loading screen received.
        assertSameExtras(loading.getIntent(), splash.getIntent());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.bannerAdView).getVisibility());
    }

    private static Dialog rate(float stars) {
        // Assumes the latest dialog is the splash screen's rating dialog; it sets the stars and
        // then presses the positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.A9zyh4kf0)).setRating(stars);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, such as a toast or a store intent, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void highRatingOpensStoreOnceOnly() throws Exception {
        AdSplashActivity splash = splash();
        // Four stars opens the store and lowRatingThanks shows that three only thanks, so the
        // split lies between 3 and 4.
        Dialog rated = rate(4);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.altalor.modtvmanmcpe", store.getDataString());
        // A second splash screen is built. The latest dialog is still the rated one, which shows
        // the rating dialog was not offered again.
        Robolectric.buildActivity(AdSplashActivity.class).setup();
        assertTrue(rated == ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowRatingThanks() throws Exception {
        AdSplashActivity splash = splash();
        rate(3);
        assertEquals(splash.getString(R.string.Rt0kiqxp), ShadowToast.getTextOfLatestToast());
        // Three stars starts no store intent.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void openGameWhenMissingAndWhenInstalled() throws Exception {
        AdSplashActivity splash = splash();
        // While the shadow package manager knows no game package, the open-game button shows a
        // message dialog instead of starting anything.
        splash.findViewById(R.id.rfr2pdi6gnwbnl2).performClick();
        Dialog missing = ShadowDialog.getLatestDialog();
        assertTrue(missing.isShowing());
        assertEquals(splash.getString(R.string.bfzg0e7qr6cnz), ((TextView) missing.findViewById(android.R.id.message)).getText().toString());

        // The game's package name comes from a string resource. Registering a launcher activity
        // with a MAIN/LAUNCHER filter lets a launch intent resolve for it.
        String game = splash.getString(R.string.G5jnazufyqix);
        ComponentName launcher = new ComponentName(game, game + ".Launcher");
        shadowOf(splash.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(splash.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        splash.findViewById(R.id.rfr2pdi6gnwbnl2).performClick();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // The started intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void splashContinueOpensMain() throws Exception {
        AdSplashActivity splash = splash();
        splash.findViewById(R.id.dl6oysntzp).performClick();
        // next fails unless the started intent targets MainActivity.
        next(splash, MainActivity.class);
    }

    /** Each screen's privacy and link items; the privacy item hides once ads are removed. */
    @Test
    public void menusOnEveryScreen() {
        // Each row holds the screen class, the menu resource, the privacy item id, the link item
        // id and the string the link must open.
        Object[][] screens = {
                {ModInstallActivity.class, R.menu.main_menu, R.id.privacy_options, R.id.open_link, R.string.link_url},
                {LoadingAdActivity.class, R.menu.amrcyumndpdc, R.id.Jnlptxlbcjdgqt6, R.id.vnhvhr2f7h, R.string.B9ygunwstdtuffws1},
                {AdSplashActivity.class, R.menu.amrcyumndpdc, R.id.Jnlptxlbcjdgqt6, R.id.vnhvhr2f7h, R.string.B9ygunwstdtuffws1}};
        for (Object[] s : screens) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup().get();
            int privacy = (Integer) s[2];
            shadowOf(activity).clickMenuItem((Integer) s[3]);
            // The link item must start an intent whose data is exactly the link string.
            assertEquals(activity.getString((Integer) s[4]), shadowOf(activity).getNextStartedActivity().getDataString());
            shadowOf(activity).clickMenuItem(privacy);
            // The privacy item shows the dialog from UserMessagingPlatform.showPrivacyOptionsForm.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

            // A fresh MenuBuilder lets onPrepareOptionsMenu be called directly on an inflated copy
            // of the menu.
            Menu menu = new MenuBuilder(activity);
            activity.getMenuInflater().inflate((Integer) s[1], menu);
            activity.onPrepareOptionsMenu(menu);
            assertTrue(menu.findItem(privacy).isVisible());
            // With this preference flag set to true, onPrepareOptionsMenu must hide the privacy
            // item; commit writes it synchronously before the next call.
            activity.getSharedPreferences("Wsrl5vvttpuuibrb", Activity.MODE_PRIVATE).edit().putBoolean("Y17toelffuyxrbsx", true).commit();
            activity.onPrepareOptionsMenu(menu);
            assertFalse(menu.findItem(privacy).isVisible());
            // Clearing the preferences resets the flag, so the next screen in the loop starts with
            // the privacy item visible.
            activity.getSharedPreferences("Wsrl5vvttpuuibrb", Activity.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** Leaving with a loaded interstitial shows it, then the screen finishes without going on. */
    @Test
    public void leavingShowsTheInterstitialThenFinishes() throws Exception {
        // Each row holds a screen class and the id of its continue button.
        Object[][] screens = {{LoadingAdActivity.class, R.id.Vhzybwxypshfep}, {AdSplashActivity.class, R.id.dl6oysntzp}};
        for (Object[] s : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup();
            Activity activity = controller.get();
            activity.findViewById((Integer) s[1]).performClick();
            // The first continue press must start the next screen.
            assertNotNull(shadowOf(activity).getNextStartedActivity());
            // A pause, a resume and a looper idle are expected to leave an ad in the private
            // interstitialAd field, which is read by reflection.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            java.lang.reflect.Field ad = activity.getClass().getDeclaredField("interstitialAd");
            ad.setAccessible(true);
            assertNotNull(ad.get(activity));
            // With an ad held, finishing must clear the field, start no new screen and hide the
            // banner; the interstitial here dismisses itself at once.
            activity.finish();
            assertNull(ad.get(activity));
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
        }
    }
}
