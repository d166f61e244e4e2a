/*
 * Follows the real launch path under Robolectric. It resolves the package's launch intent and
 * checks that it names SplashScreen, then runs the splash and checks that it starts
 * MultipleCountersActivity and finishes. It then builds that screen from the captured intent and
 * prints the title, the text of each list row and the bottom navigation titles. The two recursive
 * helpers walk the view tree: texts concatenates TextView text depth-first, and find returns the
 * first view of a given type. Beyond the route asserts, the screen content is printed rather than
 * checked.
 */
package com.welvaren.daycounter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvaren.daycounter.activities.MultipleCountersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints what its first screen shows. The README's start
 * command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherIntentLandsOnCounterList() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity as a home screen would; with no launcher
        // entry this is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Pops the first intent the splash started during setup; if it started nothing, this is
        // null and the next assert throws a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MultipleCountersActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MultipleCountersActivity screen = Robolectric.buildActivity(MultipleCountersActivity.class, next).setup().get();
        System.out.println("== " + screen.getTitle());
        // getChildCount counts only the rows the RecyclerView has attached after setup's layout
        // pass, so a long list prints just the rows that fit.
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            System.out.println("  " + texts(screen.recyclerView.getChildAt(i)));
        }
        Menu navigation = find(screen.getWindow().getDecorView(), BottomNavigationView.class).getMenu();
        StringBuilder items = new StringBuilder("navigation:");
        for (int i = 0; i < navigation.size(); i++) {
            items.append(" [").append(navigation.getItem(i).getTitle()).append(']');
        }
        System.out.println(items);
    }

    /**
     * A TextView (Buttons included) yields its own text and a space without descending; a row
     * holding TextViews "Gym" and "3 Days" yields "Gym 3 Days ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Pre-order depth-first search that checks the root itself first and returns the first match,
     * or null when the subtree holds none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
