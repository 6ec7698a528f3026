package app.core.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The sort menu's animations: the main fab turns, and the option rows slide in and out. */
public class ViewAnimations {

    /** Starts a row hidden, moved down by its height and transparent, ready for showIn. */
    public static void initHidden(final View v) {
        v.setVisibility(View.GONE);
        // getHeight() is 0 before the first layout, so a row hidden then starts in place, only
        // transparent.
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    /** Turns the fab by 135 degrees while the menu is open and back when it closes. */
    public static void rotateFab(final View v, boolean rotate) {
        v.animate().setDuration(200).rotation(rotate ? 135f : 0f);
    }

    public static void showIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        // Clears the end listener that showOut leaves on the view's animator, which would
        // otherwise set GONE when this animation ends.
        v.animate().setDuration(200).translationY(0).alpha(1f).setListener(null);
    }

    public static void showOut(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);
        v.animate().setDuration(200).translationY(v.getHeight()).alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE comes only after the slide, so the row is seen leaving.
                        v.setVisibility(View.GONE);
                    }
                });
    }
}
