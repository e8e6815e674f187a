/*
 * A tap-counting game screen. The first click on the game block starts a 10-second countdown, and
 * every click from then on recolors the block at random and adds one to the score. Every fifth tap
 * also shows a message. When the countdown finishes, the score goes to the result screen as the
 * "Score" extra. gameStartedBool sends clicks either to StartGame or to Tap, and nothing in this
 * class resets it, so each new round needs a new instance of this activity. The static
 * levelActivity lets the result screen finish this one.
 */
package com.el.speedyfingers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActivityGame extends AppCompatActivity {

    RelativeLayout gameButton;
    TextView scoreTextView;
    TextView startTextView;
    TextView timeRemainingTextView;
    TextView messagesTextView;
    Animation textAnimation;
    /**
     * Tap count for the current round, starting at 0.
     */
    int scoreCounter;
    int gameTime;
    boolean gameStartedBool;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    CountDownTimer gameTimer;
    /**
     * Static so the result screen can finish this activity on retry or home. It is reassigned in
     * InitializeVariables on every onCreate, so it refers to the most recently created instance,
     * and is null when the process was restarted with no game screen created yet.
     */
    public static Activity levelActivity;

    private AdView headerAd;
    private AdView footerAd;

    /**
     * Each banner is made visible only in onAdLoaded, so a failed load leaves it with the
     * visibility the layout gives it.
     */
    public void HandleAds(){
        //header ad
        headerAd = findViewById(R.id.HeaderAd);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        headerAd.loadAd(adRequest1);
        headerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                headerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {}
        });

        //footer ad
        footerAd = findViewById(R.id.FooterAd);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        footerAd.loadAd(adRequest2);
        footerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                footerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {}
        });


    }



    /**
     * The background must be a GradientDrawable for the cast to work. The color must be a string
     * that Color.parseColor accepts, such as "#f44336" from GameManager; anything else throws
     * IllegalArgumentException.
     */
    public void ColorizeBlock(RelativeLayout block, String color){
        block.setBackgroundResource(R.drawable.rounded_corners);
        GradientDrawable drawable = (GradientDrawable) block.getBackground();
        drawable.setColor(Color.parseColor(color));
    }

    public void BlinkingTextView(){
        //Declare the animation
        textAnimation = new AlphaAnimation(0.0f, 1.0f);
        textAnimation.setDuration(500); //You can manage the blinking time with this parameter
        textAnimation.setStartOffset(20);
        textAnimation.setRepeatMode(Animation.REVERSE);
        textAnimation.setRepeatCount(Animation.INFINITE);
        startTextView.startAnimation(textAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // InitializeVariables must run first, because the listeners, the blink and the ad setup
        // all use the views it looks up.
        InitializeVariables();
        SetListners();
        BlinkingTextView();
        HandleAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A round left running would otherwise still open the result screen when its time is up.
        if(gameTimer != null){
            gameTimer.cancel();
        }
    }

    public void InitializeVariables(){
        levelActivity = this;
        gameButton = findViewById(R.id.ActivityGameGameButton);
        scoreTextView = findViewById(R.id.ActivityGameScoreTextView);
        startTextView = findViewById(R.id.ActivityGameStartTextView);
        messagesTextView = findViewById(R.id.ActivityGameMessages);
        timeRemainingTextView = findViewById(R.id.ActivityGameTimeRemainingTextView);
        scoreCounter = 0;
        // Round length in milliseconds, which is the 10 seconds quoted in the result screen's
        // share text.
        gameTime = 10*1000;
        gameStartedBool = false;

    }

    public void SetListners(){
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gameStartedBool == false){
                    StartGame();
                }else{
                    Tap();
                }

            }
        });
    }

    public void IncrementScore(){
        // Pre-increment, so the label shows the new count: the first tap shows 1.
        scoreTextView.setText(String.valueOf(++scoreCounter));
    }



    public void Tap(){
        ColorizeBlock(gameButton, GameManager.GetRandomColor());
        IncrementScore();

        // Fires on taps 5, 10, 15 and so on. GameManager picks the message tier from the running
        // count.
        if(scoreCounter % 5 == 0){
            messagesTextView.setText(GameManager.GetRandomMessage(scoreCounter));
        }
    }

    public void StartGame(){

        startTextView.setAnimation(null);
        startTextView.setVisibility(View.GONE);
        scoreTextView.setVisibility(View.VISIBLE);
        gameStartedBool = true;
        StartTimer();
        // The click that starts the game also counts as the first tap, so the score begins at 1,
        // not 0.
        Tap();


    }

    public void EndGame(){
        // The countdown's ticks need not land on zero, so the final label is set explicitly here.
        timeRemainingTextView.setText("Time Remaining: 0s");

        Intent intent = new Intent(this, ActivityGameResult.class);
        intent.putExtra("Score",scoreCounter);
        // This activity is not finished here. It stays under the result screen, which finishes it
        // through levelActivity.
        startActivity(intent);


    }

    public void StartTimer(){


        // Ticks come about once per second. Integer division truncates the remaining time, so 9987
        // ms shows "9s".
        gameTimer = new CountDownTimer(gameTime, 1000) { //gameTime is total time, 1000 milli seconds is time interval

            public void onTick(long millisUntilFinished) {


                timeRemainingTextView.setText("Time Remaining: " + String.valueOf((millisUntilFinished / 1000)) + "s");
            }

            public void onFinish() {
                EndGame();
            }
        }.start();
    }
}
