/*
 * A score screen shown after a round ends. It reads the score from the intent, updates the stored
 * best through GameManager, and shows both values in random colors. While the screen is in the
 * foreground, chained AsyncTasks make a highlight chase across the four buttons: a 500 ms pause,
 * then each button lit for 200 ms in turn, then the pause again. onResume starts the chase, and
 * onPause and onStop cancel it. The buttons retry, go home, share the score or open the store
 * page. An interstitial ad is loaded on every third creation, counted in shared preferences.
 */
package com.el.speedyfingers;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityGameResult extends AppCompatActivity {
    ImageView retryButton;
    ImageView homeButton;
    ImageView shareButton;
    ImageView rateButton;
    TextView titleTV;
    TextView scoreTV;
    TextView highScoreTV;
    TextView newHighScoreTV;
    /**
     * Score of the round just played, taken from the "Score" extra.
     */
    public int currentScore;
    /**
     * Best score after LoadDataFromIntent has run, so it is never below currentScore.
     */
    public int highScore;
    String ringUnselectedColor ;
    private InterstitialAd interstitial;


    /**
     * Sets the window to 95% of the display width and the full display height; a 1080 px wide
     * display gives 1026 px.
     */
    void SetWindowDimensions(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getWindow().setLayout((int) (width*.95), height);
    }

    public void LoadDataFromIntent(){
        // Expects the extras that EndGame attaches. A missing "Score" key reads as 0.
        currentScore = getIntent().getExtras().getInt("Score");
        highScore = GameManager.GetCurrentHighScore(this);
        // A strictly higher score rewrites the stored best. For example, stored 40 and scored 41
        // saves 41, while scored 40 writes nothing.
        if(currentScore > highScore){
            highScore = currentScore;
            GameManager.UpdateHighScore(this, highScore);
        }
    }

    public void ColorizeBlock(ImageView block, String color){
        block.setBackgroundResource(R.drawable.rounded_corners);
        // Mutated so the color stays on this button instead of the state shared by the resource.
        GradientDrawable drawable = (GradientDrawable) block.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));
    }

    /**
     * The most recently started task of each kind is held so onPause and onStop can cancel
     * whichever one is pending.
     */
    AsyncTask animationTask;
    AsyncTask pauseTask;
    /**
     * Sleeps 500 ms on a worker thread, then starts a new pass of the chase at ring 0 with one
     * random color for the whole pass.
     */
    private class PauseAnimation extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            animationTask = new AnimationHandler(0, GameManager.GetRandomColor()).execute();

        }



    }

    /**
     * Handles one step of the chase for ring currentRingNumber, where 0 to 3 are retry, home,
     * share and rate. onPreExecute colors that ring on the UI thread. doInBackground waits 200 ms.
     * onPostExecute restores the unselected color and starts the next step. One full cycle is
     * about 500 + 4 × 200 = 1300 ms.
     */
    private class AnimationHandler extends AsyncTask<Void, Void, Void> {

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

            // Any ring number outside 0 to 3 colors nothing.
            if(currentRingNumber == 0) {
                ColorizeBlock(retryButton, ringColor);
            } else if(currentRingNumber == 1) {
                ColorizeBlock(homeButton, ringColor);
            }else if(currentRingNumber == 2) {
                ColorizeBlock(shareButton, ringColor);
            }else if(currentRingNumber == 3) {
                ColorizeBlock(rateButton, ringColor);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(currentRingNumber == 0) {
                ColorizeBlock(retryButton, ringUnselectedColor);
            } else if(currentRingNumber == 1) {
                ColorizeBlock(homeButton, ringUnselectedColor);
            }else if(currentRingNumber == 2) {
                ColorizeBlock(shareButton, ringUnselectedColor);
            }else if(currentRingNumber == 3) {
                ColorizeBlock(rateButton, ringUnselectedColor);
            }
            currentRingNumber++;

            // Passes the same ringColor to the next ring; after ring 3 the chain goes back to a
            // pause.
            if(currentRingNumber <= 3){
                animationTask = new AnimationHandler(currentRingNumber, ringColor).execute();

            }else{
                pauseTask = new PauseAnimation().execute();

            }

        }

    }


    //region work on back button
    @Override
    public void onBackPressed() {
        //do nothing on back button click
        return;
    }
    //endregion


    public void DecolorizeAll(){
        ColorizeBlock(shareButton, ringUnselectedColor);
        ColorizeBlock(homeButton, ringUnselectedColor);
        ColorizeBlock(retryButton, ringUnselectedColor);
        ColorizeBlock(rateButton, ringUnselectedColor);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(pauseTask != null){
            // cancel(false) does not interrupt the sleep. The cancelled task then gets onCancelled
            // instead of onPostExecute, so the chain stops without starting a new step.
            pauseTask.cancel(false);
        }
        if(animationTask != null){
            animationTask.cancel(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DecolorizeAll();
        // Starts a fresh chain each time the screen resumes, matching the cancellation in onPause.
        pauseTask = new PauseAnimation().execute();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(pauseTask != null){
            pauseTask.cancel(false);
        }
        if(animationTask != null){
            animationTask.cancel(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameresult);
        // LoadDataFromIntent must run before InitializeVariables, which shows currentScore and
        // highScore and compares them.
        SetWindowDimensions();
        LoadDataFromIntent();
        InitializeVariables();
        SetListners();
        CheckForInertialAd();
    }



    public void InitializeVariables(){
        retryButton = findViewById(R.id.GameResultRetry);
        homeButton = findViewById(R.id.GameResultHome);
        shareButton = findViewById(R.id.GameResultShare);
        rateButton = findViewById(R.id.GameResultRate);
        titleTV = findViewById(R.id.GameResultTitleTV);
        scoreTV = findViewById(R.id.GameResultScoreTV);
        highScoreTV = findViewById(R.id.GameResultHighScoreTV);
        newHighScoreTV = findViewById(R.id.GameResultNewHighScoreTV);

        //set random theme colors
        titleTV.setTextColor(Color.parseColor(GameManager.GetRandomColor()));
        scoreTV.setTextColor(Color.parseColor(GameManager.GetRandomColor()));
        highScoreTV.setTextColor(Color.parseColor(GameManager.GetRandomColor()));
        // Because highScore was raised to currentScore when beaten, equality marks a new best. A
        // tie with the stored best also matches.
        if(currentScore == highScore){
            newHighScoreTV.setVisibility(View.VISIBLE);
            newHighScoreTV.setTextColor(Color.parseColor(GameManager.GetRandomColor()));
        }

        scoreTV.setText("Taps: " + String.valueOf(currentScore));
        highScoreTV.setText("Highest Taps: " + String.valueOf(highScore));

        // Set in onCreate, before onResume first uses it through DecolorizeAll.
        ringUnselectedColor = "#212121";

    }

    public void SetListners(){
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the old game activity, if one is still held, and starts a fresh one, so
                // only one game screen stays on the stack.
                if(ActivityGame.levelActivity != null){
                    ActivityGame.levelActivity.finish();
                }
                Intent intent = new Intent(ActivityGameResult.this, ActivityGame.class);
                startActivity(intent);
                finish();

            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes both the held game screen and this one, returning to whatever lies
                // beneath them in the back stack.
                if(ActivityGame.levelActivity != null){
                    ActivityGame.levelActivity.finish();
                }
                finish();
            }
        });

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
    }

    /**
     * Tries the market: scheme first. If no app handles it, opens the web store page instead.
     * NO_HISTORY keeps the store out of the back stack, and MULTIPLE_TASK with NEW_DOCUMENT opens
     * it as a separate task; NEW_DOCUMENT needs API 21, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void RateOnGooglePlay() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }

        // Stores -1 under "TimesAsked" whichever branch ran. If the fallback also throws, the
        // method exits before this write.
        SharedPreferences.Editor editor = getSharedPreferences("RatingPref", Context.MODE_PRIVATE).edit();
        editor.putInt("TimesAsked", -1);
        editor.apply();
    }

    public void ShareApp(){
        // Builds the share text from the score and the app's own package name.
        String linkString = "I tapped " + String.valueOf(currentScore) + " times in 10 seconds! \nWhat about you? Download the app at \n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, linkString);
        // Shows a chooser, so the user picks the sharing app each time.
        startActivity(Intent.createChooser(sharingIntent, "select"));


    }

    //region inertial Ad


    public void CheckForInertialAd(){
        SharedPreferences sp = getSharedPreferences("AdPref", Context.MODE_PRIVATE);
        // Counts onCreate calls from 0. The sequence 0→1, 1→2, then 2 loads an ad and resets to 0,
        // so an ad loads on the third, sixth, and so on.
        int adCounter = sp.getInt("TimeAd", 0);

        if(adCounter == 2){
            LoadInertialAd();
            adCounter = 0;
        }else{
            adCounter++;
        }

        SharedPreferences.Editor editor = getSharedPreferences("AdPref", Context.MODE_PRIVATE).edit();
        editor.putInt("TimeAd", adCounter);
        editor.apply();

    }

    public void LoadInertialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        // Prepare the Interstitial Ad
        interstitial = new InterstitialAd(ActivityGameResult.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.inertial_ad));

        interstitial.loadAd(adRequest);


        // Shows the interstitial as soon as it finishes loading; the other callbacks do nothing.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                DisplayInertialAd();
            }

            @Override
            public void onAdOpened() {
            }
        });

    }

    public void DisplayInertialAd(){
        // Guards show() so it is called only when a loaded ad is ready.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    //endregion
}
