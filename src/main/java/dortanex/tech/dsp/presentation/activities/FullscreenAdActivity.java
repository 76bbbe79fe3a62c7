/*
 * Base activity for fullscreen ads: subclasses supply the ad responses and content, and this class
 * sizes the close control, card and margins from an AdResponse, sets up the informer and debug
 * menu from the AdConfig, and controls when the close button responds. A close countdown, once
 * started, keeps the close layout hidden and is paused and resumed with the activity lifecycle.
 * Close taps go through handleCloseClick, whose clickCount decides whether the close button is
 * enabled; once enabled, a tap calls the subclass's onAdClosed. setAdConfig must run before
 * setupInformer, setupDebugButton or startCloseCountdown paths that read adConfig, since it is
 * used without a null check.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.security.SecureRandom;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.InformerAnimator;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.AdWebViewClient;
import dortanex.tech.dsp.unfiled.CountdownTimer;
import util.AdUtils;

public abstract class FullscreenAdActivity extends AppCompatActivity {
    /**
     * Number of close taps counted by handleCloseClick; it stops growing at 2.
     */
    private int clickCount = 0;

    /**
     * Null until startCloseCountdown gets a positive timeout; onPause and onResume skip it while
     * null.
     */
    private CountdownTimer countdownTimer;

    private AdConfig adConfig;
    /**
     * Read from the launching intent's "ID" extra in onCreate; null if the extra is absent.
     */
    private String adId;

    @Nullable
    public abstract AdResponse getAdResponse();

    @Nullable
    public abstract AdResponse getCurrentAd();
    public abstract void showAdContent();
    public abstract void onAdClosed();

    /**
     * Static accessor that lets other classes read the tap counter of a given activity.
     */
    public static int clickCountOf(FullscreenAdActivity activity) {
        return activity.clickCount;
    }

    public static void applyCloseClickable(FullscreenAdActivity activity, boolean clickable) {
        activity.setCloseClickable(clickable);
    }

    /**
     * The default returns null; subclasses may override it to supply a client.
     */
    public AdWebViewClient createWebViewClient() {
        return null;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * First tap: clickCount becomes 1 and the close button is enabled with a 50% chance. Second
     * tap: clickCount becomes 2, so the condition holds and it is enabled. After that clickCount
     * stays at 2 and each tap picks enabled or disabled at random.
     */
    public void handleCloseClick() {
        if (clickCount < 2) {
            ++clickCount;
            if (clickCount >= 2 || randomBoolean()) {
                setCloseClickable(true);
            } else {
                setCloseClickable(false);
            }
        } else {
            setCloseClickable(randomBoolean());
        }
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; the default 0 covers a missing
        // setting.
        int isRotationEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // With auto-rotate on, the orientation follows the device; otherwise the activity is
        // pinned to portrait.
        if (isRotationEnabled == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        adId = intent.getStringExtra("ID");

        // Enable WebView debugging for debuggable builds
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Registered enabled with this activity as lifecycle owner, so it intercepts back presses
        // while the activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, new FullscreenBackCallback(this, true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    /**
     * Looks the views up on each call, so the content view holding close_layout and close_button
     * must already be set. Disabling only clears clickability; the listener set earlier stays
     * attached but taps are not delivered while the button is not clickable.
     */
    private void setCloseClickable(boolean clickable) {
        ConstraintLayout closeLayout = findViewById(R.id.close_layout);
        Button closeButton = findViewById(R.id.close_button);
        if (clickable) {
            closeLayout.setClickable(true);
            closeButton.setClickable(true);
            closeButton.setOnClickListener(this::onCloseClicked);
        } else {
            closeLayout.setClickable(false);
            closeButton.setClickable(false);
        }
    }

    private void onCloseClicked(View view) {
        onAdClosed();
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setCloseProgressVisibility(int visibility) {
        ProgressBar progressBar = findViewById(R.id.close_progress_bar);
        progressBar.setVisibility(visibility);
    }

    public void setCloseProgress(int progress) {
        ProgressBar progressBar = findViewById(R.id.close_progress_bar);
        progressBar.setProgress(progress);
    }

    public void setCardRadius(float cardRadius) {
        CardView cardView = findViewById(R.id.card_view);
        cardView.setRadius(cardRadius);
    }

    /**
     * The size is in dp; both dimensions get the same converted pixel value.
     */
    public void setViewSize(View view, int size, float density) {
        setViewWidth(view, size, density);
        setViewHeight(view, size, density);
    }

    /**
     * Mutates the existing LayoutParams and sets them back so the view is laid out again; the view
     * must already have LayoutParams.
     */
    public void setViewHeight(View view, int height, float density) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = AdUtils.toPixels(height, density);
        view.setLayoutParams(layoutParams);
    }

    public void setViewWidth(View view, int width, float density) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = AdUtils.toPixels(width, density);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Creates a new SecureRandom on each call; every result is an independent 50/50 choice.
     */
    public boolean randomBoolean() {
        return new SecureRandom().nextBoolean();
    }

    public static void setViewMargins(View view, int margin, float density) {
        // Views whose parent gives no margin support are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            margin = AdUtils.toPixels(margin, density);
            layoutParams.setMargins(margin, margin, margin, margin);
            view.requestLayout();
        }
    }

    public void applyCloseLayout(AdResponse adResponse, float density) {
        // The container is 14 dp larger than the button, e.g. a close size of 30 gives a 44 dp
        // container around a 30 dp button.
        int closeContainerSize = adResponse.getCloseSize() + 14;
        setViewSize(findViewById(R.id.close_container), closeContainerSize, density);
        setViewSize(findViewById(R.id.close_button), adResponse.getCloseSize(), density);
    }

    public void applyAdLayout(AdResponse adResponse, float density) {
        CardView cardView = findViewById(R.id.card_view);
        LinearLayout calcContainer = findViewById(R.id.calc_container);

        // Fixed layouts get uniform margins at once; otherwise sizing waits for
        // CalcContainerLayoutListener, which runs after the container has been laid out.
        if (adResponse.isFixedLayout()) {
            setViewMargins(calcContainer, adResponse.getMargin(), density);
        } else {
            calcContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new CalcContainerLayoutListener(this, calcContainer, adResponse, density, cardView)
            );
        }
    }

    private boolean onDebugMenuItemClicked(@NonNull MenuItem item) {
        String title = String.valueOf(item.getTitle());

        AdResponse currentAdResponse = getCurrentAd();
        // Returns false (not handled) when there is no current ad; the copy below calls
        // getCurrentAd a second time.
        if (currentAdResponse == null) {
            return false;
        }

        if (title.equals(getResources().getString(R.string.copy_adm))) {
            // copy To Clipboard
            copyToClipboard(getCurrentAd().getAdm());
        }
        // Any other menu title is reported as handled without doing anything.
        return true;
    }

    private void openPublisherUrl(View v) {
        // publisherUrl is parsed as given; ACTION_VIEW lets the system choose an app to open it.
        Uri uri = Uri.parse(adConfig.publisherUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void toggleInformerButton(Button informerButton, InformerAnimator informerAnimator, View view) {
        // The tag holds the state to switch to: "inactive" shows the inactive icon and stores
        // "active". A button with no tag takes the else branch. Each tap also shows or hides the
        // informer text through animate.
        if ("inactive".equals(informerButton.getTag())) {
            informerButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_action_informer_inactive));
            informerButton.setTag("active");
        } else {
            informerButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_action_informer_active));
            informerButton.setTag("inactive");
        }

        // show/hide informer text view
        informerAnimator.animate();
    }

    private void showDebugMenu(Button debugButton, View view) {
        PopupMenu popupMenu = new PopupMenu(this, debugButton);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.debug_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(this::onDebugMenuItemClicked);

        popupMenu.show();
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setAdvertiserName(String advertiserName) {
        ConstraintLayout advertiserContainer = findViewById(R.id.advertiser_container);
        TextView advertiser = findViewById(R.id.advertiser);

        // An empty name hides the whole advertiser block; a null name would throw here.
        if (advertiserName.isEmpty()) {
            advertiserContainer.setVisibility(View.GONE);
        } else {
            advertiser.setText(advertiserName);
        }
    }

    public void setupInformer() {
        if (adConfig.cabinetName.isEmpty()) {
            // Disable Informer button if CabinetName is empty
            findViewById(R.id.informer_layout).setVisibility(View.GONE);
        } else {
            // The text starts invisible and the InformerAnimator reveals or hides it on informer
            // button taps; tapping the text opens publisherUrl.
            TextView informerText = findViewById(R.id.infromer_text);
            informerText.setText("Ad by " + adConfig.cabinetName);
            informerText.setVisibility(View.INVISIBLE);
            informerText.setOnClickListener(this::openPublisherUrl);

            Button informerButton = findViewById(R.id.informer_button);
            InformerAnimator informerAnimator = new InformerAnimator(
                    informerText,
                    this,
                    false
            );

            informerButton.setOnClickListener(v -> {
                toggleInformerButton(informerButton, informerAnimator, v);
            });
        }
    }

    public void setupDebugButton() {
        Button debugButton = findViewById(R.id.debug_button);

        // Debug button
        if (adConfig.isDebugMode) {
            debugButton.setOnClickListener(v -> {
                showDebugMenu(debugButton, v);
            });
        } else {
            debugButton.setVisibility(View.GONE);
            debugButton.setClickable(false);
        }
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied!", Toast.LENGTH_LONG).show();
    }

    public void startCloseCountdown(long timeout) {
        ConstraintLayout closeLayout = findViewById(R.id.close_layout);

        // A positive timeout hides the close layout and starts a FullscreenCountdownTimer with
        // step 1 over it, which onPause and onResume then pause and resume. Zero or a negative
        // value skips the countdown, and the close button's clickability is chosen at random.
        if (timeout > 0) {
            // Hide close layout while counting down
            closeLayout.setVisibility(View.INVISIBLE);
            countdownTimer = new FullscreenCountdownTimer(this, timeout, 1, closeLayout);
            countdownTimer.start();
        } else {
            setCloseClickable(randomBoolean());
        }
    }
}
