package com.altalor.modtvmanmcpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.ump.UserMessagingPlatform;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ModInstallActivity extends AppCompatActivity {
    private AdManagerAdView adView;

    private void showPrivacyOptions() {
        // Show the Google User Messaging Platform Privacy Options Form.
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
        });
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem privacyOption = menu.findItem(R.id.privacy_options);
        // With no stored flag, the default is false and the privacy item stays visible.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean isAdsRemoved = settings.getBoolean(PREF_KEY_ADS_REMOVED, false);
        if (isAdsRemoved) {
            privacyOption.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
        // onResume calls this every time, so each resume sends a new request and replaces the
        // listener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Nothing to do when the ad request fails
            }
        });
    }

    private TextView titleView,descriptionView,footerView,statusText,percentText;
    private ProgressBar progressBar;
    private Button startButton,doneButton;
    private int progress = 0;
    private Handler handler = new Handler();
    String itemCode;
    String title;
    String description;
    String footer;
    String outputFileName;

    public static final String PREFS_NAME = "Wsrl5vvttpuuibrb";
    private static final String PREF_KEY_ADS_REMOVED = "Y17toelffuyxrbsx";

    // Puts the screen back for another try and says that the mod was not installed.
    private void showInstallFailed() {
        startButton.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        percentText.setVisibility(View.INVISIBLE);
        statusText.setText(getString(R.string.status_failed));
    }

    private void openDetailActivity() {
        // Create an intent to start the destination activity
        adView.setVisibility(View.GONE);

        // These extras use the same keys that onCreate reads, so the values pass on unchanged.
        Intent intent = new Intent(this, LoadingAdActivity.class);


        // Put additional data into the intent
        intent.putExtra("hvcstv0", itemCode);
        intent.putExtra("Ke56c8e1wjqlxde2j", title);
        intent.putExtra("Tqjmiycspep", description);
        intent.putExtra("ogtn5nttqgx", footer);
        intent.putExtra("t09exepv8jri", outputFileName);

        // Start the destination activity
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Hides the banner before the activity closes.
        adView.setVisibility(View.GONE);
        super.finish();  // Call super to proceed with the normal finish behavior
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load a banner ad every time the activity is resumed
        loadBannerAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_install);

        adView = findViewById(R.id.bannerAdView);

        // Any missing extra comes back as null. A null itemCode builds a name containing "null".
        itemCode = getIntent().getStringExtra("hvcstv0");
        title = getIntent().getStringExtra("Ke56c8e1wjqlxde2j");
        description = getIntent().getStringExtra("Tqjmiycspep");
        footer = getIntent().getStringExtra("ogtn5nttqgx");
        outputFileName = getIntent().getStringExtra("t09exepv8jri");




        // Find the ImageView by its ID
        ImageView modImage = findViewById(R.id.mod_image);

        // Build the drawable resource name from the item code
        String resName = "a2bszn1uno" + itemCode + "a";

        // Get the resource ID of the drawable using the resName variable
        int drawableResourceId = getResources().getIdentifier(resName, "drawable", getPackageName());

        // Set the ImageView resource
        modImage.setImageResource(drawableResourceId);
        // Find the view by its ID
        titleView = findViewById(R.id.title_text);
        descriptionView = findViewById(R.id.description_text);
        footerView = findViewById(R.id.footer_text);

        // Set the value to the view
        titleView.setText(title);
        descriptionView.setText(description);
        footerView.setText(footer);

        startButton = findViewById(R.id.start_button);
        doneButton = findViewById(R.id.done_button);

        statusText = findViewById(R.id.status_text);
        progressBar = findViewById(R.id.progress_bar);
        percentText = findViewById(R.id.percent_text);

        doneButton.setVisibility(View.INVISIBLE);



        // Runs on a worker thread and posts every view update through handler, which was created
        // with the activity on the main thread. Step 1 takes 1726 ms plus 100 sleeps of 5–429 ms,
        // so about 2.2–44.6 s; step 2 adds 1826 ms plus 0.5–36.9 s.
        Runnable progressRunnable = new Runnable() {

            public void run() {
                // Step 1: From 0 to 100% with a random delay between 5ms and 429ms
                SystemClock.sleep(1726);
                // The loop runs only if progress starts below 100, so every path that ends a run
                // sets it back to 0.
                while (progress < 100) {
                    Random random = new Random();
                    int delay = random.nextInt(425) + 5;
                    progress++;
                    SystemClock.sleep(delay);
                    // A screen that was left ends the run, so the thread lets it go.
                    if (isDestroyed()) return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.status_step_one_done));
                    }
                });

                // Delay for the next step
                SystemClock.sleep(1826);
                // Reset here so the second loop runs from 0 again; without it, step 2 would be
                // skipped.
                progress = 0;
                // Update the status text for the second step
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.status_step_two));
                    }
                });

                // Step 2: From 0 to 100% with a random delay between 5ms and 369ms
                while (progress < 100) {
                    Random random = new Random();
                    int delay = random.nextInt(365) + 5;
                    progress++;
                    SystemClock.sleep(delay);
                    if (isDestroyed()) return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        // Cleared again so the next start after Done begins from 0.
                        progress = 0;
                        doneButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.status_finished));

                    }
                });



            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until Done is pressed, which keeps a second worker thread from
                // running alongside the first.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);

                statusText.setText(getString(R.string.status_starting));
                statusText.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.INVISIBLE);


                // Copy the asset file to the app's private storage
                InputStream inputStream;
                try {
                    // The asset name is itemCode followed by the mod_file_suffix string.
                    inputStream = getAssets().open(itemCode + getString(R.string.mod_file_suffix));
                } catch (Throwable e) {
                    // A missing asset ends the install before the progress starts
                    showInstallFailed();
                    return;
                }
                // MODE_PRIVATE replaces any existing file of this name in the app's private
                // storage. The copy runs here on the main thread.
                try (FileOutputStream outputStream = openFileOutput(outputFileName, MODE_PRIVATE)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    try {
                        // read returns -1 at end of stream, and never 0 for a non-empty buffer, so
                        // this stops only at the end.
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                    } catch (Throwable e) {
                        // Both streams are closed and the partial file is removed before the
                        // rethrow. The try-with-resources then closes the output again, which has
                        // no further effect on a FileOutputStream.
                        inputStream.close();
                        outputStream.close();
                        deleteFile(outputFileName);
                        throw e;
                    }
                    inputStream.close();
                    outputStream.close();
                    // Start the progress update in a new thread. It starts only once the copy has
                    // succeeded, so the progress display and the Done button never report a mod
                    // that was not installed.
                    new Thread(progressRunnable).start();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    // Other failures, such as a missing output file name, end the same way
                }
                showInstallFailed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the screen to its pre-start state before leaving, so coming back shows
                // the start button ready again.
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                progress = 0;
                percentText.setText("");

                openDetailActivity();
            }
        });

    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true for every item, including ids not handled here.
        if (id == R.id.open_link) {
            // Launch the URL in the default browser
            String url = getString(R.string.link_url);
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

            try {
                // Throws ActivityNotFoundException when no app can handle the link; it is caught
                // and ignored.
                startActivity(intent);
            } catch (Exception e) {
                // Ignored
            }
        } else if (id == R.id.privacy_options) {
            try {
                showPrivacyOptions();
            } catch (Exception e) {
                // Ignored
            }
        }

        return true;
    }


}
