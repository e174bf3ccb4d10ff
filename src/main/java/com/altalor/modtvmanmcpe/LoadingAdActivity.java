/*
 * Runs a two-pass timed progress sequence on a loading screen, then passes the five strings it
 * received by intent on to AdSplashActivity, with full-screen and banner ads placed around that
 * handoff. onResume preloads an interstitial, and the banner is requested only once that load
 * succeeds or fails. The start button launches a background thread that sleeps and posts each
 * progress step to the UI through uiHandler. The continue button that thread reveals sets
 * openNextScreen and shows the interstitial. Dismissing the interstitial, or failing to show it,
 * leads to openNextScreen, which either starts the next activity or closes this one, and finish()
 * itself shows a pending interstitial first.
 */
package com.altalor.modtvmanmcpe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.util.Random;

public class LoadingAdActivity extends AppCompatActivity {
    /**
     * Name of the shared-preferences file read in onPrepareOptionsMenu; being public, it lets code
     * outside this class open the same file by name.
     */
    public static final String prefsName = "Wsrl5vvttpuuibrb";
    /**
     * Boolean key in that file; a missing key reads as false.
     */
    private static final String adsRemovedKey = "Y17toelffuyxrbsx";
    /**
     * Current step, 0 to 100, of whichever progress pass is running. The worker thread writes it
     * and the posted runnables read it, so each runnable shows the value at the moment it runs,
     * not when it was posted.
     */
    private int progressValue = 0;
    /**
     * Created during construction on the main thread, so runnables posted from the worker thread
     * run where views may be touched.
     */
    private Handler uiHandler = new Handler();
    private Button startButton, continueButton;
    private TextView statusText, subtitleText, titleText, footerText, percentText;
    private ProgressBar progressBar;
    private AdManagerAdView bannerAdView;
    /**
     * Holds a loaded interstitial until it is shown; it is set back to null after dismissal, show
     * failure or load failure, and onResume reloads only while it is null.
     */
    private AdManagerInterstitialAd interstitialAd;
    /**
     * Decides where a closed interstitial leads: true, set only by the continue button, opens the
     * next screen; false, set by finish(), closes this activity.
     */
    private boolean openNextScreen;
    String imageId, title, subtitle, footer, outputFileName;

    // Muestra el formulario de opciones de privacidad
    private void showPrivacyOptions() {
        // The form-error callback is empty, so a failure to show the form is ignored.
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
        });
    }

    // Infla el menú de opciones de esta actividad
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.amrcyumndpdc, menu);
        return true;
    }

    // Oculta la opción de privacidad si la preferencia guardada está activada
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem privacyItem = menu.findItem(R.id.Jnlptxlbcjdgqt6);
        // The item stays visible until the flag has been stored as true.
        if (getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(adsRemovedKey, false))
            privacyItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    // Carga un anuncio banner
    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        // The banner stays hidden until a load succeeds; showInterstitial and finish() hide it
        // again before a full-screen ad.
        bannerAdView.setAdListener(new AdListener() {
            // Muestra el banner cuando cargue correctamente
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            // No se hace nada si falla la carga
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {}
        });
    }

    // Precarga un anuncio intersticial para mostrarlo más adelante
    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The ad unit id comes from a string resource. Both the success and the failure callback
        // request the banner, so the banner request always waits on the interstitial outcome.
        AdManagerInterstitialAd.load(this, getString(R.string.Xb0016m6tmq4z5u1), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    // Limpia y continúa flujo al cerrar el anuncio
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the reference first means a later finish() or showInterstitial
                        // sees no ad and moves on, instead of trying to show a spent one.
                        interstitialAd = null;
                        openNextScreen();
                    }

                    // También continúa si falla mostrando el anuncio
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        openNextScreen();
                    }

                    // No se hace nada al mostrarse
                    @Override
                    public void onAdShowedFullScreenContent() {}
                });
                loadBannerAd();
            }

            // Si falla cargar el intersticial, intenta cargar solo el banner
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    // Oculta el banner y muestra el intersticial si está listo
    private void showInterstitial() {
        bannerAdView.setVisibility(View.GONE);
        // With no ad loaded, for example because the load failed or is still pending, the flow
        // moves on at once.
        if (interstitialAd != null)
            interstitialAd.show(this);
        else
            openNextScreen();
    }

    // Abre la siguiente actividad con los datos recibidos
    private void openNextScreen() {
        // After finish() the flag is false, so this branch calls finish() again, which now finds
        // no interstitial and reaches super.finish().
        if (openNextScreen) {
            Intent intent = new Intent(LoadingAdActivity.this, AdSplashActivity.class);
            // The five extras read in onCreate are forwarded under the same keys, null where they
            // were absent.
            intent.putExtra("hvcstv0", imageId);
            intent.putExtra("Ke56c8e1wjqlxde2j", title);
            intent.putExtra("Tqjmiycspep", subtitle);
            intent.putExtra("ogtn5nttqgx", footer);
            intent.putExtra("t09exepv8jri", outputFileName);
            startActivity(intent);
        } else
            finish();
    }

    // Maneja el evento de cerrar la actividad con anuncio pendiente
    @Override
    public void finish() {
        // Clearing the flag first makes the dismiss callback end in closing rather than in the
        // next screen: finish shows the ad, dismissal nulls it, openNextScreen sees false, and
        // finish runs again to super.finish().
        openNextScreen = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null)
            interstitialAd.show(this);
        else
            super.finish();
    }

    // Precarga el anuncio intersticial cuando vuelve a primer plano
    @Override
    public void onResume() {
        super.onResume();
        // An ad still held from an earlier load is reused, so returning to this screen starts no
        // new request and no new banner load.
        if (interstitialAd == null)
            loadInterstitialAd();
    }

    // Configura la actividad inicial con los datos y lógica de progreso
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n1xzbjmtaxq6);
        bannerAdView = findViewById(R.id.bannerAdView);
        imageId = getIntent().getStringExtra("hvcstv0");
        title = getIntent().getStringExtra("Ke56c8e1wjqlxde2j");
        subtitle = getIntent().getStringExtra("Tqjmiycspep");
        footer = getIntent().getStringExtra("ogtn5nttqgx");
        outputFileName = getIntent().getStringExtra("t09exepv8jri");
        ImageView imageLogo = findViewById(R.id.k3cqahvzr317f1);
        // The image is looked up by name at runtime: with imageId "7", the drawable searched for
        // in this package is a2bszn1uno7b.
        String drawableName = "a2bszn1uno" + imageId + "b";
        int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        imageLogo.setImageResource(resId);
        titleText = findViewById(R.id.Xbqfw8pex4fdxh);
        subtitleText = findViewById(R.id.K8swu28tk0aid);
        footerText = findViewById(R.id.Frpsyfypv6);
        titleText.setText(title);
        subtitleText.setText(subtitle);
        footerText.setText(footer);
        startButton = findViewById(R.id.jqrsidgr1wa9);
        continueButton = findViewById(R.id.Vhzybwxypshfep);
        statusText = findViewById(R.id.kh7bfqepzk);
        progressBar = findViewById(R.id.N7ndu9m9b);
        percentText = findViewById(R.id.S9w1l2ih85xlwlu);
        continueButton.setVisibility(View.INVISIBLE);
        Runnable sequenceRunnable = new Runnable() {
            public void run() {
                // The thread first pauses 1681 ms, then advances one step at a time with a random
                // sleep of 5 to 469 ms (nextInt(465) gives 0 to 464). That averages about 237 ms,
                // roughly 24 s for the first pass.
                SystemClock.sleep(1681);
                while (progressValue < 100) {
                    int delay = new Random().nextInt(465) + 5;
                    progressValue++;
                    SystemClock.sleep(delay);
                    // A screen that was left ends the sequence, so the thread lets it go.
                    if (isDestroyed()) return;
                    uiHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressValue);
                            percentText.setText(String.valueOf(progressValue) + "%");
                        }
                    });
                }
                // Posted after the loop, this sets the final text and status once the per-step
                // updates have been queued.
                uiHandler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.sq2mebe0));
                    }
                });
                // A 1781 ms pause separates the passes, then the counter restarts at 0 for the
                // second pass.
                SystemClock.sleep(1781);
                progressValue = 0;
                uiHandler.post(new Runnable() {
                    public void run() {
                        statusText.setText(getString(R.string.D2m1i1amwkppfncwb));
                    }
                });
                // The second pass sleeps 5 to 349 ms per step, about 177 ms on average, roughly 18
                // s in all, and stops the same way if the activity is destroyed.
                while (progressValue < 100) {
                    int delay = new Random().nextInt(345) + 5;
                    progressValue++;
                    SystemClock.sleep(delay);
                    if (isDestroyed()) return;
                    uiHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressValue);
                            percentText.setText(String.valueOf(progressValue) + "%");
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100%");
                        progressValue = 0;
                        // The continue button appears only after both passes finish, and it is the
                        // only way openNextScreen becomes true.
                        continueButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.Rm16ngu3uxbvt));
                    }
                });
            }
        };
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling start keeps a second worker thread from running over the same
                // progressValue; the continue button enables it again.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.loi2urupiym1));
                statusText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                // The sequence runs on its own thread because it blocks with SystemClock.sleep;
                // every view change goes back through uiHandler.
                new Thread(sequenceRunnable).start();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressValue = 0;
                percentText.setText("");
                openNextScreen = true;
                // The next screen opens when the interstitial is dismissed, or immediately when
                // none is loaded.
                showInterstitial();
            }
        });
    }

    // Maneja las opciones seleccionadas en el menú
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Exceptions from the privacy form and from launching the link are caught and dropped.
        // True is returned for every item, so none reaches the superclass handler.
        if (itemId == R.id.Jnlptxlbcjdgqt6) {
            try {
                showPrivacyOptions();
            } catch (Exception e) {}
        } else if (itemId == R.id.vnhvhr2f7h) {
            // The link comes from a string resource and is opened with ACTION_VIEW by whichever
            // app handles that URI.
            Uri uri = Uri.parse(getString(R.string.B9ygunwstdtuffws1));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {}
        }
        return true;
    }
}
