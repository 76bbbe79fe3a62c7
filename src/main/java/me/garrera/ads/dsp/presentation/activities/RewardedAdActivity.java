/*
 * A rewarded-video host. Until FinishEvent has set finished, closing by button or back pauses the
 * video and asks for confirmation. "Продолжить" and cancelling the dialog both resume playback,
 * while "Закрыть" posts CloseEvent and finishes. Once finished is true, closeAd falls through to
 * the base behaviour.
 */
package me.garrera.ads.dsp.presentation.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

public class RewardedAdActivity extends VideoAdActivity {
  /**
   * The static dispatchers forward dialog callbacks to the private handlers of the given activity.
   */
  public static void dispatchContinueClick(final RewardedAdActivity activity, final DialogInterface dialog, final int which) {
    activity.onContinueClick(dialog, which);
  }

  public static void dispatchCloseVideoClick(final RewardedAdActivity activity, final DialogInterface dialog, final int which) {
    activity.onCloseVideoClick(dialog, which);
  }

  public static void dispatchCancel(final RewardedAdActivity activity, final DialogInterface dialog) {
    activity.onCancelDialog(dialog);
  }


  private void onCloseVideoClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    EventBus.getDefault().post(new CloseEvent(adId));
    // This posts CloseEvent and finishes directly, because calling closeAd here would show the
    // dialog again while finished is still false.
    finish();
  }

  private void onContinueClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    resumeVideo();
  }

  /**
   * Cancelling the dialog, by back or by touching outside it, is treated like choosing to
   * continue.
   */
  private void onCancelDialog(DialogInterface dialogInterface) {
    resumeVideo();
  }

  @Override
  protected void closeAd() {
    if (finished) {
      super.closeAd();
    } else {
      pauseVideo();

      // Pausing first keeps the video from playing on behind the dialog.
      new AlertDialog.Builder(this)
          .setTitle("Закрыть видео")
          .setMessage("Вы уверены? Вознаграждение \nбудет отменено.")
          .setPositiveButton("Продолжить", (dialogInterface, i) -> onContinueClick(dialogInterface, i))
          .setNegativeButton("Закрыть", (dialogInterface, i) -> onCloseVideoClick(dialogInterface, i))
          .setOnCancelListener(this::onCancelDialog)
          .show();
    }
  }

  @Override
  public void onBackPressed() {
    closeAd();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onSetViewEvent(SetViewEvent event) {
    super.onSetViewEvent(event);
  }
}
