/*
 * Builds the animator for a circular reveal on a CircularRevealWidget, which animates the widget's
 * reveal property toward a target centre and radius. On Lollipop and later it also runs the
 * platform clipping reveal alongside it, in one AnimatorSet.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimations {

  public static Animator createRevealAnimator(
      final CircularRevealWidget view, float x, float y, float radius) {
    final ObjectAnimator objectAnimator =
        ObjectAnimator.ofObject(
            view,
            CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
            CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
            new CircularRevealWidget.RevealInfo(x, y, radius));

    // On Lollipop and later, the widget's current RevealInfo supplies the start radius for the
    // platform reveal, so the caller must set it first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final CircularRevealWidget.RevealInfo revealInfo = view.getRevealInfo();
      if (revealInfo == null) {
        throw new IllegalStateException(
            "Caller must set a non-null RevealInfo before calling this.");
      }
      // The centre is truncated to whole pixels for the platform reveal; the property animator
      // keeps the float values.
      final Animator circularRevealAnimator =
          ViewAnimationUtils.createCircularReveal(
              (View) view, (int) x, (int) y, revealInfo.radius, radius);

      final AnimatorSet animatorSet = new AnimatorSet();
      // Both animators share one set so they start and run together.
      animatorSet.playTogether(objectAnimator, circularRevealAnimator);
      return animatorSet;
    }
    return objectAnimator;
  }
}
