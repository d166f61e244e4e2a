/*
 * Unit checks for small helpers with Robolectric supplying Android: the font callback dispatcher,
 * a drawable wrapper, the circular reveal animator, the random sources and the quote picker. Each
 * test builds its object directly, drives it and inspects public fields or the wrapped object, and
 * no state is shared between tests. Where work goes through the main looper, for the font dispatch
 * and the reveal animation, the test idles the shadow looper so that work runs before the asserts.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.res.ResourcesCompat.FontCallback;


import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.render.RenderFactory;
import app.reveal.RevealAnimations;
import app.reveal.RevealCompat;
import drawable.wrapper.DrawableWrapper;
import font.callback.TypefaceCallbackDispatcher;
import fontloader.FontLoader.FontRequestFetcher;
import fontresult.FontRequestResult;
import quotes.MotivationalQuotes;
import random.source.RandomSource;
import random.source.StorageRandom;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void dispatcherPostsResultsToListenerOnHandlerLooper() {
        // Each callback is recorded as "isSerif@onMainLooper" or "failed reason", so both the
        // payload and the thread can be asserted.
        List<String> calls = new ArrayList<>();
        FontRequestFetcher fetcher = new FontRequestFetcher();
        fetcher.fontResultListener = new FontCallback() {
            public void onFontRetrieved(Typeface typeface) {
                calls.add((typeface == Typeface.SERIF) + "@" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onFontRetrievalFailed(int reason) {
                calls.add("failed " + reason);
            }
        };
        // The handler is bound to the main looper; the empty list checked after the two dispatches
        // shows that delivery is posted, not called inline.
        TypefaceCallbackDispatcher dispatcher = new TypefaceCallbackDispatcher(fetcher, new Handler(Looper.getMainLooper()));
        dispatcher.dispatchResult(new FontRequestResult(0, Typeface.SERIF));
        dispatcher.dispatchResult(new FontRequestResult(-3, null));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Result code 0 with a typeface is expected to reach onFontRetrieved, and -3 to reach
        // onFontRetrievalFailed with -3, in posting order.
        assertEquals(List.of("true@true", "failed -3"), calls);
    }

    @Test
    public void drawableWrapperForwardsBoundsLevelStateAndTint() {
        // A one-element array lets the anonymous class write a value back, since it can only
        // capture effectively final locals.
        int[] tint = {0};
        // Drawable.setTint goes through setTintList, so overriding setTintList catches the tint
        // whichever of the two the wrapper forwards.
        ColorDrawable inner = new ColorDrawable(Color.RED) {
            @Override
            public void setTintList(ColorStateList list) {
                tint[0] = list.getDefaultColor();
            }
        };
        DrawableWrapper wrapper = new DrawableWrapper(inner);
        wrapper.setBounds(1, 2, 30, 40);
        wrapper.setLevel(7);
        wrapper.setState(new int[]{android.R.attr.state_pressed});
        wrapper.setTint(Color.GREEN);
        assertEquals(new Rect(1, 2, 30, 40), inner.getBounds());
        assertEquals(7, inner.getLevel());
        // Arrays compare by identity, so the contents are compared with Arrays.equals.
        assertTrue(Arrays.equals(new int[]{android.R.attr.state_pressed}, inner.getState()));
        assertEquals(Color.GREEN, tint[0]);
    }

    @Test
    public void revealAnimatorDrivesCircularRevealWidget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircularRevealFrameLayout view = new CircularRevealFrameLayout(activity);
        activity.setContentView(view);
        // Gives the view a 200 by 200 size so the reveal has real bounds to animate in.
        view.layout(0, 0, 200, 200);
        view.setRevealInfo(new CircularRevealWidget.RevealInfo(10, 20, 0));
        RevealAnimations.createRevealAnimator(view, 10, 20, 50).start();
        // Advancing the clock one second lets the animator finish, taking the radius from 0 to its
        // end value of 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(50, view.getRevealInfo().radius, 0.01);
        assertEquals(View.LAYER_TYPE_HARDWARE, RevealCompat.PREFERRED_LAYER_TYPE);
    }

    @Test
    public void randomSourcesGiveInts() {
        StorageRandom storageRandom = new StorageRandom();
        // Two calls on this thread are expected to return the same instance.
        assertSame(storageRandom.storage.get(), storageRandom.storage.get());
        RandomSource delegate = new RenderFactory().createDelegate();
        for (RandomSource source : List.of(RandomSource.Default, storageRandom, delegate)) {
            // Two draws in a row must differ, which a source stuck on one value fails; a uniform
            // int source collides about once in 2^32.
            assertNotEquals(source.nextInt(), source.nextInt());
        }
    }

    @Test
    public void quotesComeFromCategoryOrSuccessAndLeadershipMix() {
        MotivationalQuotes courage = new MotivationalQuotes("courage");
        assertTrue(Arrays.asList(courage.courageQuotes).contains(courage.randomQuote()));
        // Capital-S "Success" is expected to match no category, so its quotes come from the
        // success and leadership arrays together. Over 100 draws, both arrays must appear.
        MotivationalQuotes unknown = new MotivationalQuotes("Success");
        List<String> success = Arrays.asList(unknown.successQuotes);
        List<String> leadership = Arrays.asList(unknown.leadershipQuotes);
        boolean sawSuccess = false, sawLeadership = false;
        for (int i = 0; i < 100; i++) {
            String quote = unknown.randomQuote();
            sawSuccess |= success.contains(quote);
            sawLeadership |= leadership.contains(quote);
            assertTrue(success.contains(quote) || leadership.contains(quote));
        }
        assertTrue(sawSuccess && sawLeadership);
    }
}
