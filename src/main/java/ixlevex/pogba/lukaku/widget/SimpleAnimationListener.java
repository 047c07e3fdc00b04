/*
 * Because the class is concrete, an instance can be passed where a listener is required but no
 * reaction is wanted. A subclass can override just one callback, such as onAnimationEnd.
 */
package ixlevex.pogba.lukaku.widget;

import android.animation.Animator;

/**
 * Animator listener whose methods do nothing, so callers override only what they need.
 */
public class SimpleAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
