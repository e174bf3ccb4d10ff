/*
 * Shows a splash screen with a picture and three text lines taken from the launching intent, plus
 * ads, and gates the way onward behind a full-screen ad. onResume loads an interstitial, and only
 * once that load succeeds or fails does loadBannerAd run, so the banner comes after the
 * interstitial attempt. Leaving goes through showAdThenProceed or the overridden finish, which
 * both show the interstitial if one is held; its dismissal callback calls proceedAfterAd, and
 * openMainOnClose decides whether that opens MainActivity or closes this screen. On first creation
 * after a set time, a one-time rating dialog may appear.
 */
package com.altalor.modtvmanmcpe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;

public class AdSplashActivity extends AppCompatActivity {

    /**
     * Preference keys; adsRemovedKey is read from the adPrefsName file and ratedFlagKey from the
     * ratingPrefsName file.
     */
    private static final String adsRemovedKey = "Y17toelffuyxrbsx";
    private static final String ratedFlagKey = "F6pbgkpu0bqt";
    /**
     * Public so that other classes can open the same preference files.
     */
    public static final String adPrefsName = "Wsrl5vvttpuuibrb";
    public static final String ratingPrefsName = "Htq2hvaml";
    /**
     * Filled from intent extras in onCreate; only imageName, titleText, subtitleText and
     * footerText are used here.
     */
    String imageName, titleText, subtitleText, footerText, outputFileName;
    private AdManagerInterstitialAd interstitialAd;
    private AdManagerAdView bannerAdView;
    private TextView titleView, subtitleView, footerView;
    private Button launchAppButton, continueButton;
    /**
     * Set true only by the continue button and reset to false in finish, so after the ad closes
     * proceedAfterAd opens MainActivity only for that path.
     */
    private boolean openMainOnClose = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.amrcyumndpdc, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the privacy options item once the ads-removed flag is true; a missing flag counts
        // as false.
        MenuItem hideAdsButton = menu.findItem(R.id.Jnlptxlbcjdgqt6);
        SharedPreferences adPrefs = getSharedPreferences(adPrefsName, Context.MODE_PRIVATE);
        if (adPrefs.getBoolean(adsRemovedKey, false)) hideAdsButton.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    private void showPrivacyOptions(){
        // Errors from the form are ignored; the caller also swallows any exception.
        UserMessagingPlatform.showPrivacyOptionsForm(this, (error) -> {});
    }

    /**
     * Called only from the interstitial load callbacks, so the banner is requested after each
     * interstitial load attempt and stays hidden until it loads.
     */
    private void loadBannerAd(){
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    private void loadInterstitialAd(){
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The ad unit id comes from a string resource; the result arrives asynchronously in one of
        // the two callbacks below.
        AdManagerInterstitialAd.load(this, getString(R.string.Xb0016m6tmq4z5u1), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the field before proceedAfterAd matters: if that path calls
                        // finish, the null field makes finish close the activity instead of
                        // showing the same ad again.
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {}
                });
                // Whether the interstitial loads or fails, the banner load follows.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A null field makes showAdThenProceed and finish go on at once without an ad.
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    /**
     * Hides the banner so it does not stay behind the full-screen ad or the next step.
     */
    private void showAdThenProceed() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) interstitialAd.show(this);
        else proceedAfterAd();
    }

    /**
     * With openMainOnClose false this calls the overridden finish, which by then finds no ad and
     * really closes the activity.
     */
    private void proceedAfterAd() {
        if (openMainOnClose) startActivity(new Intent(this, MainActivity.class));
        else finish();
    }

    /**
     * Every close request, including back navigation that calls finish, first shows a loaded
     * interstitial; the dismissal callback then calls proceedAfterAd, which reaches this method
     * again with the ad cleared.
     */
    @Override
    public void finish() {
        openMainOnClose = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) interstitialAd.show(this);
        else super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads a fresh interstitial whenever none is held, for example after returning from
        // MainActivity once the previous ad was shown and cleared.
        if (interstitialAd == null) loadInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccapcxem2kgrvl9cf);
        bannerAdView = findViewById(R.id.bannerAdView);

        // Ask for a rating once, after the configured timestamp has passed
        SharedPreferences prefs = getSharedPreferences(ratingPrefsName, Context.MODE_PRIVATE);
        // The resource holds a time in seconds, so the current time is divided by 1000 before
        // comparing; the dialog appears only while the rated flag is unset.
        if (System.currentTimeMillis()/1000 > Long.parseLong(getString(R.string.Dfifweabb)) && !prefs.getBoolean(ratedFlagKey, false)) {
            try {
                AlertDialog.Builder ratingAlert = new AlertDialog.Builder(this);
                View ratingView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.x5fur0czuh72, null);
                RatingBar ratingStars = ratingView.findViewById(R.id.A9zyh4kf0);
                ratingAlert.setTitle(getString(R.string.axvwgsp6zltgljnau));
                ratingAlert.setMessage(getString(R.string.Slavfh0lr9pe90));
                ratingAlert.setPositiveButton(getString(R.string.T6f8zms0c0q), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ratings of four stars or more go to the store page; lower ratings only
                        // get a toast.
                        if (ratingStars.getRating() >= 4F) {
                            try {
                                // Tries the store app's market scheme first; if no app handles it,
                                // the catch falls back to the web page of the same listing.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException err) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        } else {
                            Toast.makeText(AdSplashActivity.this, getString(R.string.Rt0kiqxp), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                ratingAlert.setCancelable(false);
                ratingAlert.setView(ratingView);
                ratingAlert.show();
            } catch (Exception err) {
                err.printStackTrace();
            }
            // The flag is saved whether or not the dialog showed or the user rated, so the prompt
            // is attempted at most once; commit writes it synchronously.
            getSharedPreferences(ratingPrefsName, Context.MODE_PRIVATE).edit().putBoolean(ratedFlagKey, true).commit();
        }

        // Any of these extras may be null if the caller did not supply it.
        imageName = getIntent().getStringExtra("hvcstv0");
        titleText = getIntent().getStringExtra("Ke56c8e1wjqlxde2j");
        subtitleText = getIntent().getStringExtra("Tqjmiycspep");
        footerText = getIntent().getStringExtra("ogtn5nttqgx");
        outputFileName = getIntent().getStringExtra("t09exepv8jri");

        ImageView adImage = findViewById(R.id.k3cqahvzr317f1);
        // The drawable name is built by wrapping imageName in fixed text; getIdentifier returns 0
        // when no drawable has that name.
        adImage.setImageResource(getResources().getIdentifier("a2bszn1uno"+imageName+"a", "drawable", getPackageName()));

        titleView = findViewById(R.id.Xbqfw8pex4fdxh);
        subtitleView = findViewById(R.id.K8swu28tk0aid);
        footerView = findViewById(R.id.Frpsyfypv6);

        titleView.setText(titleText);
        subtitleView.setText(subtitleText);
        footerView.setText(footerText);

        launchAppButton = findViewById(R.id.rfr2pdi6gnwbnl2);
        continueButton = findViewById(R.id.dl6oysntzp);

        launchAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns null when the package named in the string resource is not installed or
                // has no launcher activity, which leads to the dialog below.
                Intent launchApp = getPackageManager().getLaunchIntentForPackage(getString(R.string.G5jnazufyqix));
                if (launchApp != null) {
                    // Starts the other app in its own task rather than on top of this one.
                    launchApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchApp);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AdSplashActivity.this);
                    builder.setTitle(getString(R.string.kwcvfjijwy))
                            .setMessage(getString(R.string.bfzg0e7qr6cnz))
                            .setPositiveButton(getString(R.string.frj7lbiuhobmye), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The single button just closes the dialog; nothing else
                                    // happens.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this path so the ad's dismissal, or the no-ad case, opens MainActivity
                // instead of closing.
                openMainOnClose = true;
                showAdThenProceed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any exception from the privacy form or from opening the web page is caught and ignored,
        // so a failed tap does nothing.
        final int id = item.getItemId();
        if (id == R.id.Jnlptxlbcjdgqt6) {
            try {
                showPrivacyOptions();
            } catch (Exception err) {
            }
        } else if (id == R.id.vnhvhr2f7h) {
            // The page address comes from a string resource and is opened in whatever app handles
            // ACTION_VIEW.
            Uri webpage = Uri.parse(getString(R.string.B9ygunwstdtuffws1));
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);
            } catch (Exception err) {
            }
        }
        // Returns true for every item, including ones neither branch matches, so none reach the
        // superclass handler.
        return true;
    }

}
