/*
 * Runs the launch screen: onCreate styles the title, looks up the ring and button views and wires
 * their clicks to the play, share and rate actions. While the screen is visible, a chain of
 * AsyncTasks animates three views in turn. PauseAnimation waits, then AnimationHandler lights the
 * play button, inner ring and outer ring one after another in one random color, and each step
 * starts the next. The pauseTask and animationTask fields are overwritten by each new link, so
 * onPause and onStop can cancel the current one. onResume resets all three views to the idle color
 * and starts a fresh chain.
 */
package com.el.speedyfingers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    TextView titleTV;

    ImageView outerRingIV, innerRingIV, playButton, shareButton, rateButton;

    /**
     * These hold whichever link of the animation chain was started last; each step reassigns one
     * of them, so only the newest task can be cancelled.
     */
    AsyncTask pauseTask;
    AsyncTask animationTask;

    /**
     * Idle fill for the three animated views. onResume calls DecolorizeAll, which needs this to be
     * set already; onCreate runs first and sets it in InitializeVariables.
     */
    String ringUnselectedColor;

    /**
     * Static handle to the latest instance, assigned on every onCreate through
     * InitializeVariables.
     */
    public static Activity levelActivity;

    public void SetTitleTextView()
    {
        titleTV = findViewById(R.id.ActivityMainGameName);
        // The typeface is loaded from the APK assets on every call, and asset paths are
        // case-sensitive, so this must match the file name exactly.
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/font1.TTF");
        titleTV.setTypeface(typeFace);
        // GetRandomColor must return a string Color.parseColor accepts, such as #RRGGBB, or
        // parseColor throws IllegalArgumentException.
        titleTV.setTextColor(Color.parseColor(GameManager.GetRandomColor()));
    }



    public void ColorizeBlock(ImageView block, String color)
    {
        block.setBackgroundResource(R.drawable.rounded_corners);
        // The cast requires rounded_corners to inflate to a GradientDrawable (a shape drawable);
        // any other drawable type throws ClassCastException here.
        GradientDrawable _frameDrawable = (GradientDrawable) block.getBackground();
        _frameDrawable.setColor(Color.parseColor(color));
    }


    public void DecolorizeAll()
    {
        ColorizeBlock(playButton, ringUnselectedColor);
        ColorizeBlock(innerRingIV, ringUnselectedColor);
        ColorizeBlock(outerRingIV, ringUnselectedColor);
    }

    /**
     * FLAG_ACTIVITY_NEW_DOCUMENT below exists only from API 21, which this annotation tells lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void RateOnGooglePlay()
    {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Open the store as a separate task that is not kept in this app's history
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }

        // Once a store page has opened, TimesAsked in the private file RatingPref is set to -1.
        SharedPreferences sharedPref = getSharedPreferences("RatingPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("TimesAsked", -1);
        editor.apply();
    }

    public void ShareApp()
    {
        String linkString = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "Subject Here";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, linkString);
        // The chooser lets the user pick the target app, even if a default is set for text/plain
        // sends.
        startActivity(Intent.createChooser(sharingIntent, "select"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // cancel(false) does not interrupt the sleeping background thread. A cancelled task never
        // reaches onPostExecute, though, so no further link of the chain is started.
        if(pauseTask != null)
        {
            pauseTask.cancel(false);
        }

        if(animationTask != null)
        {
            animationTask.cancel(false);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A task cancelled mid-step has already lit a view in onPreExecute and will never dim it,
        // so every view is reset before the chain restarts.
        DecolorizeAll();
        pauseTask = new PauseAnimation().execute();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // This repeats onPause's cancelling; cancelling a task that is already cancelled has no
        // further effect.
        if(pauseTask != null)
        {
            pauseTask.cancel(false);
        }

        if(animationTask != null)
        {
            animationTask.cancel(false);
        }
    }
    
    private class PauseAnimation extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            int interval = 500;
            try {
                // This is the 500 ms gap between two passes of the ring animation.
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each pass picks one new color and uses it for all three views.
            animationTask = new AnimationHandler(0, GameManager.GetRandomColor()).execute();
        }
    }

    private class AnimationHandler extends AsyncTask<Void, Void, Void>
    {
        /**
         * 0 selects the play button, 1 the inner ring and 2 the outer ring; any other value colors
         * nothing.
         */
        int currentRingNumber;
        String ringColor;

        public AnimationHandler(int currentRingNumber, String ringColor)
        {
            this.currentRingNumber = currentRingNumber;
            this.ringColor = ringColor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The view is lit on the UI thread before the background sleep, so it stays lit for
            // the 300 ms of doInBackground.
            if(currentRingNumber == 0)
            {
                ColorizeBlock(playButton, ringColor);
            }
            else if(currentRingNumber == 1)
            {
                ColorizeBlock(innerRingIV, ringColor);
            }
            else if(currentRingNumber == 2)
            {
                ColorizeBlock(outerRingIV, ringColor);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            int speed = 300;
            try {
                Thread.sleep(speed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(currentRingNumber == 0)
            {
                ColorizeBlock(playButton, ringUnselectedColor);
            }
            else if(currentRingNumber == 1)
            {
                ColorizeBlock(innerRingIV, ringUnselectedColor);
            }
            else if(currentRingNumber == 2)
            {
                ColorizeBlock(outerRingIV, ringUnselectedColor);
            }

            // Example: after the outer ring (2) the counter becomes 3, which fails the test below
            // and starts a PauseAnimation. One full pass therefore takes about 500 + 3 × 300 =
            // 1400 ms, plus scheduling delay.
            currentRingNumber++;

            if(currentRingNumber <= 2)
            {
                animationTask = new AnimationHandler(currentRingNumber, ringColor).execute();
            }
            else
            {
                pauseTask = new PauseAnimation().execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SetTitleTextView();
        InitializeVariables();
        SetListners();
    }

    public void InitializeVariables()
    {
        levelActivity = this;
        innerRingIV = findViewById(R.id.ActivityMainInnerRing);
        outerRingIV = findViewById(R.id.ActivityMainOuterRing);
        playButton = findViewById(R.id.ActivityMainPlayButton);
        shareButton = findViewById(R.id.ActivityMainShareButton);
        rateButton = findViewById(R.id.ActivityMainRateButton);

        String tempColor = GameManager.GetRandomColor();
        ColorizeBlock(shareButton, tempColor);
        ColorizeBlock(rateButton, tempColor);

        // Any replacement must stay a value that Color.parseColor accepts.
        ringUnselectedColor = "#111111";
    }

    public void SetListners()
    {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareApp();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateOnGooglePlay();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The game opens on top of this screen, with no extras. The resulting onPause and
                // onStop here stop the animation until the user returns.
                Intent intent = new Intent(MainActivity.this, ActivityGame.class);
                startActivity(intent);
            }
        });
    }
}
