/*
 * Runs the splash and first-run welcome screen. initData sets the ad placement ids, starts the ad
 * loader and, where runtime permissions apply, asks for storage read and write before going on. On
 * first run the logo animates and the screen waits for a tap on the start button, which opens
 * MusicMainActivity and clears first_coming. On later runs the logo animation ends by opening
 * MusicMainActivity. If permissions are denied, an indefinite snackbar offers to ask again.
 */
package com.pelnolin.supermusic.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.adloader.AdLoader;
import com.ads.AdPlacements;
import com.permission.rx.PermissionRequester;
import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.ui.base.BaseActivity;
import com.pelnolin.supermusic.utils.PlaybackUtils;
import com.pelnolin.supermusic.utils.PermissionUtils;
import com.pelnolin.supermusic.utils.Prefs;
import com.facebook.internal.O0000OOo;

public class WelcomeActivity extends BaseActivity  {
  ConstraintLayout container;
  ImageView logoView;

  TextView startButton;

  TextView privacyText;
  private ViewGroup splashContainer;

  PermissionRequester rxPermissions;

  /**
   * Both storage permissions are requested together, and the requester reports a single boolean
   * for the whole set.
   */
  private final String[] permissions =
      { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

  @Override protected int getLayoutId() {

    // first_coming defaults to true, so a fresh install gets activity_welcome2 until the start
    // button is tapped.
    if(Prefs.getBoolean("first_coming",true))
      return R.layout.activity_welcome2;
     else
       return R.layout.activity_welcome;
  }

  @Override protected void initViews() {
    container = findViewById(R.id.wel_container);
    logoView = findViewById(R.id.logo_app_iv);
    startButton = findViewById(R.id.tv_start_btn);
    privacyText = findViewById(R.id.tv_privacy_policy);
    splashContainer = findViewById(R.id.splash_container);
    PlaybackUtils.init();
  }

  @Override protected void initListeners() {

  }

  @Override protected void initData() {
    AdPlacements.setSplashId("YOUR_PLACEMENT_ID_1");
    AdPlacements.setInterstitialId("YOUR_PLACEMENT_ID_2");
    AdPlacements.setBannerId("YOUR_PLACEMENT_ID_3");
    AdPlacements.setNativeId("YOUR_PLACEMENT_ID_4");
    AdLoader.init();
    rxPermissions = new PermissionRequester(this);

    // When runtime permissions do not apply, the flow goes straight to checkFirstLaunch.
    if (PermissionUtils.isRuntimePermissionNeeded()) {
      requestPermissions();
    } else {
      checkFirstLaunch();
    }

  }

  @Override protected void releaseData() {

  }

  private void onStartClick(View view) {
    startMainActivity();
    // Clearing the flag makes later launches use activity_welcome and skip the start button.
    Prefs.setBoolean("first_coming", false);
  }

  private void onPermissionResult(Boolean isAllPermissionGranted) throws Exception {

    // After a denial nothing moves on until the user retries. If the layout has no
    // splashContainer, no snackbar appears and the screen stays as it is.
    if (isAllPermissionGranted) {
      checkFirstLaunch();
    } else {
      if (splashContainer != null) {
        Snackbar.make(splashContainer, getResources().getString(R.string.permission_hint),
            Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.sure),
                                                  view -> onRetryClick(view)).show();
      }
    }
  }

  private void playLogoAnimation(Runnable startAction) {
    ImageView logo = findViewById(R.id.logo_app_iv);
    // The logo starts a third of its height above its final place, using integer division. For
    // example, a 300 px logo starts 100 px up and slides to 0. getHeight is only known after
    // layout, which is why the callers go through post.
    logo.setTranslationY(-logo.getHeight() / 3);
    TextView name = findViewById(R.id.name_tv);
    ValueAnimator alpha = ObjectAnimator.ofFloat(logo, "alpha", 0.0f, 1.0f);
    alpha.setDuration(1000);

    ValueAnimator alphaTv = null;

    // The name view is optional in the layout; without it only the logo is animated.
    if (name != null) {
      alphaTv = ObjectAnimator.ofFloat(name, "alpha", 0.0f, 1.0f);
      alphaTv.setDuration(1000);
    }

    ValueAnimator transY = ObjectAnimator.ofFloat(logo, "translationY", -logo.getHeight() / 3, 0);
    transY.setDuration(1000);

    // Keeps the splash visible a moment after the logo animation
    ValueAnimator waitAni = ObjectAnimator.ofInt(new int[] { 0, 100 });
    waitAni.setDuration(1000);
    waitAni.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }

      @Override public void onAnimationEnd(Animator animation) {
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
        logo.setVisibility(View.VISIBLE);
        if (name != null) {
          name.setVisibility(View.VISIBLE);
        }
      }

      // startAction runs when the whole set ends: one second of fade and slide, then the
      // one-second wait, so about two seconds after start. A null action leaves the screen in
      // place.
      @Override public void onAnimationEnd(Animator animation) {
        if (startAction != null) {
          startAction.run();
        }
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });

    if (alphaTv != null) {
      animatorSet.play(alpha).with(transY).with(alphaTv).before(waitAni);
    } else {
      animatorSet.play(alpha).with(transY).before(waitAni);
    }
    animatorSet.start();
  }

  private void makeLinkText(String text, TextView textView,
      String linkText) {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

    // linkText must occur in text, because its first occurrence gives the span's start and end.
    int index = text.indexOf(linkText);

    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override public void onClick(View widget) {
        try {
          Uri uri =
                  Uri.parse("");
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          startActivity(intent);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The link is drawn in the accent colour and underlined; setHighlightColor below hides the
        // tap highlight.
        ds.setColor(getResources().getColor(R.color.colorAccent));
        ds.setUnderlineText(true);
      }
    };

    spannableStringBuilder.setSpan(clickableSpan, index, index + linkText.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    textView.setHighlightColor(Color.TRANSPARENT);
    textView.setText(spannableStringBuilder);
    // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void onRetryClick(View v) {
    requestPermissions();
  }

  @SuppressLint("CheckResult") private void requestPermissions() {
    // If the request itself throws, the flow goes on to checkFirstLaunch without a permission
    // result.
    try {
      rxPermissions.request(permissions).subscribe(aBoolean -> onPermissionResult(aBoolean));
    } catch (Throwable e) {
      e.printStackTrace();
      checkFirstLaunch();
    }
  }

  private void scheduleStart() {
    // Even with zero delay, startMainActivity is posted to the handler, so it runs after the
    // animation's end callback returns.
    mHandler.postDelayed(() -> startMainActivity(), 0);
  }

  private void checkFirstLaunch() {
    if(Prefs.getBoolean("first_coming", true))
    {
       // Only the first run wires the start button, and its animation has no end action, so the
       // screen waits for the tap.
       startButton.setOnClickListener(v -> onStartClick(v));
      makeLinkText(getString(R.string.terms_service), privacyText,
              getString(R.string.privacy_policy));

      O0000OOo.O000000o(MusicApp.context);
      startButton.post(() -> playLogoOnly());
    }
    else
    {

      // Posting waits for layout, so the logo height the animation uses is known.
      findViewById(R.id.logo_app_iv).post(() -> playAnimationThenStart());
    }
  }

  private void startMainActivity() {
    startActivity(new Intent(this, MusicMainActivity.class));
    overridePendingTransition(R.anim.mi_fade_in, 0);
    // finish removes the splash, so back from the main screen does not return here.
    finish();
  }



  private void playAnimationThenStart() {
    playLogoAnimation(() -> scheduleStart());
  }

  private void playLogoOnly() {
    playLogoAnimation(null);
  }

  @Override public void finish() {
    // Every finish of this screen fades it out.
    overridePendingTransition(0, R.anim.mi_fade_out);
    super.finish();
  }
}
