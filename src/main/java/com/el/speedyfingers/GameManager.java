/*
 * Static helpers shared by both screens. They pick random "#"-prefixed hex colors from a fixed
 * palette, choose an encouragement message by tap-count tier, and read and write the high score
 * under "HighScore" in the "ScorePrefs" preferences. The class keeps no per-instance state.
 */
package com.el.speedyfingers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class GameManager {

    static String[] colorsArray = {"f44336","7B1FA2","8E24AA","9C27B0","AB47BC","BA68C8","512DA8","5E35B1",
            "673AB7","7E57C2","9575CD","303F9F","3949AB","3F51B5","5C6BC0","7986CB",
            "1976D2","1E88E5","2196F3","42A5F5","64B5F6","0288D1","039BE5","03A9F4",
            "29B6F6","4FC3F7","0097A7","00ACC1","00BCD4","26C6DA","4DD0E1","00796B",
            "00897B","009688","26A69A","4DB6AC","FBC02D","FDD835","FFEB3B","FFEE58",
            "FFF176","FFA000","FFB300","FFC107","FFCA28","FFD54F","F57C00","FB8C00",
            "FF9800","FFA726","FFB74D","E64A19","F4511E","FF5722","FF7043","FF8A65",
            "5D4037","6D4C41","795548","8D6E63","A1887F","455A64","546E7A","607D8B",
            "78909C","90A4AE","C2185B","D81B60","E91E63","EC407A","F06292","d32f2f",
            "e53935","ef5350","e57373"};

    static String[] weakMessagesArray = {
            "That is WEAK",
            "You can do better!",
            "Move your thumbs faster",
            "Is that all you got?",
            "Come on man is that it?",
            "Out of energy?",
            "Faster Faster",
            "Want to take a break?"};

    static String[] mediumMessagesArray = {
            "This is more like it",
            "Almost there",
            "You are really good at this",
            "Just a little more",
            "Keep going",
            "Where did this energy come from?"};

    static String[] strongMessagesArray = {
            "LEGENDARY!",
            "You are a real pro!",
            "That's some deadly speed",
            "EPICCCC!",
            "You have mastered this game!",
            "Strong stuff"};

    /**
     * colorPosition must be between 0 and colorsArray.length - 1; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String GetColor(int colorPosition){
        return "#" + colorsArray[colorPosition];
    }

    public static String GetRandomColor(){
        // nextInt(colorsArray.length) returns 0 to length - 1, so every palette entry can be
        // chosen.
        Random r = new Random();

        return "#" + colorsArray[r.nextInt(colorsArray.length)];
    }

    public static int GetCurrentHighScore(Context context){
        SharedPreferences sp = context.getSharedPreferences("ScorePrefs", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet, so the first finished round with a score
        // above 0 becomes the best.
        return sp.getInt("HighScore", 0);
    }

    public static void UpdateHighScore(Context context,int highScore){
        SharedPreferences.Editor editor = context.getSharedPreferences("ScorePrefs", Context.MODE_PRIVATE).edit();
        editor.putInt("HighScore", highScore);
        // apply() writes asynchronously, so the method returns before the value reaches storage.
        editor.apply();
    }

    public static String GetRandomMessage(int currentTap){
        Random r = new Random();

        // Tiers are checked from highest to lowest: 100 or more gives the strong messages, 50 to
        // 99 the medium ones, and anything lower the weak ones. Called every fifth tap, this means
        // 45 draws a weak message, 50 a medium one and 100 a strong one.
        if(currentTap >= 100){
            //show strong message
            return strongMessagesArray[r.nextInt(strongMessagesArray.length)];
        }else if(currentTap >= 50){
            //show medium message
            return mediumMessagesArray[r.nextInt(mediumMessagesArray.length)];
        }else{
            //show weak message
            return weakMessagesArray[r.nextInt(weakMessagesArray.length)];
        }


    }
}
