/*
 * Drives the countdown screen of a DisplayCountdownActivity. Each tick splits the remaining
 * milliseconds into hours, minutes and seconds, stores them in the activity's fields, shows them
 * as zero-padded "HH:MM:SS" text and sets the progress bar. When a run ends, onFinish may subtract
 * a day, updates the day label and starts a new 24-hour ticker, so the countdown goes on one day
 * at a time. When days falls below zero, the activity switches to counter mode and opens its
 * counter screen five seconds later.
 */
package app.counter.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.DisplayCountdownActivity;

public class CountdownTicker extends CountDownTimer {
    public final DisplayCountdownActivity activity;
    // Above one second, each finished run counts down one day
    public final int interval;

    /**
     * The first two arguments go straight to CountDownTimer; interval is kept only so onFinish can
     * decide whether a day has passed.
     */
    public CountdownTicker(DisplayCountdownActivity activity, long millisInFuture, long countDownInterval, int interval) {
        super(millisInFuture, countDownInterval);
        this.activity=activity;
        this.interval=interval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole minutes remaining, used as the progress value at the end of every tick.
        int dayForProgressBar = (int) (millisUntilFinished / 60000L);
        int hours = (int) (millisUntilFinished / (60L * 60L * 1000L) % 60);
        int minutes = (int) millisUntilFinished / 60000 % 60;
        // Example: 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 5,000 / 1000 = 5,
        // shown as "01:02:05" with progress 62.
        int seconds = (int) millisUntilFinished % 60000 / 1000;
        activity.hours = hours;
        activity.minutes = minutes;
        activity.seconds = seconds;
        // Hours from 1 to 9 get a leading zero, hours of 10 or more print as they are, and zero
        // hours print as "00:". Minutes and seconds are padded the same way in every branch.
        if (hours < 10 && hours > 0) {
            String mText = "";
            mText = mText + "0" + activity.hours + ":";
            if (minutes < 10) {
                mText = mText + "0" + activity.minutes + ":";
            } else {
                mText = mText + activity.minutes + ":";
            }
            if (seconds < 10) {
                activity.timerView.setText(mText + "0" + activity.seconds);
            } else {
                activity.timerView.setText(mText + activity.seconds);
            }
        } else if (hours >= 10) {
            String mText = "";
            mText = ("" + activity.hours) + ":";

            if (minutes < 10) {
                mText = mText + "0" + activity.minutes + ":";
            } else {
                mText = mText + activity.minutes + ":";
            }
            if (seconds < 10) {
                activity.timerView.setText(mText + "0" + activity.seconds);
            } else {
                activity.timerView.setText(mText + activity.seconds);
            }
        } else if (hours == 0) {
            String mText = "";
            if (minutes < 10) {
                mText = "00:" + "0" + activity.minutes + ":";
            } else {
                mText = "00:" + activity.minutes + ":";
            }
            if (seconds < 10) {
                activity.timerView.setText(mText + "0" + activity.seconds);
            } else {
                activity.timerView.setText(mText + activity.seconds);
            }
        }
        activity.progressBar.setProgress(dayForProgressBar);
    }

    @Override
    public void onFinish() {
        // A run with an interval of one second or less finishes without changing days.
        if (interval > 1000) {
            activity.days--;
        }
        if (activity.days < 0) {
            // Past the last day, the user gets a notice and the activity switches to counter mode.
            // openCounterScreen is posted with a 5000 ms delay on a Handler bound to the current
            // thread's looper. The return stops any new ticker from being started.
            Toast.makeText(activity, "Countdown finished!\nCounter will start...", Toast.LENGTH_LONG).show();
            activity.moveToCounter();
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            activity.openCounterScreen();
                        }
                    },
                    5000 // 5sn
            );
            return;
        }
        // Days of 1 and also 0 use the singular string.
        if (activity.days <= 1) {
            activity.daysText = activity.days + " " + activity.getString(R.string.day);
        } else {
            activity.daysText = activity.days + " " + activity.getString(R.string.days);
        }
        activity.daysTextView.setText(activity.daysText);
        activity.progressBar.setProgress(0);
        // Every restart is a full 24-hour run with 1-second ticks and an interval above 1000, so
        // each later finish subtracts exactly one day.
        CountDownTimer countDownTimer = new CountdownTicker(activity, 24 * 60 * 60 * 1000, 1000, 24 * 60 * 60 * 1000);
        countDownTimer.start();
    }
}
