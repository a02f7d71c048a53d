/*
 * Runs a picture-riddle quiz: it asks for a player name, fills or resumes a question store, then
 * shows random unanswered questions one at a time until none remain. Typed answers reach
 * checkAnswer, which matches them against "::"-separated accepted answers. A right answer shows
 * the answer image for five seconds before marking the item answered, adding its score and moving
 * on, while a wrong answer costs one point. Cheats and skips are limited counters that
 * updateScoreboard writes back to preferences, with the score, on every redraw. showNameDialog
 * must run first, since its button sets name, fills the bank and shows the first question.
 */
package com.Telsalor.infinityquiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import extra.ExtraStuff;
import extra.Score;

import quiz.QuizDatabase;
import quiz.QuizItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class Quiz extends AppCompatActivity {
    EditText answerInput;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    SharedPreferences gamePrefs;
    SharedPreferences storagePrefs;
    /**
     * Set only when the entered name equals the stored one; the dialog's start handler restores
     * saved progress only while this is true.
     */
    boolean resumeRequested = false;
    QuizDatabase questionBank;
    TextView scoreNameText,cheatCounter,skipCounter,cheatText,skipText,scoreBordText;
    /**
     * answerCount counts right answers to pace interstitials; skipCount starts at 1, so the first
     * skip already makes it even and shows an ad.
     */
    int score=0,cheatLeft=0,skipLeft=0,winningCounter=0,answerCount = 0,skipCount=1;
    TouchableImage qImage;
    /**
     * True after a right answer and false after a skip; the delayed task in showAnswerFeedback
     * reads it to decide whether the item's score is added.
     */
    boolean winStatus = false;
    String name;
    Animation anim;
    /**
     * The question on screen; showNextQuestion nulls it and replaces it with the next random
     * unanswered item.
     */
    QuizItem cq;
    ExtraStuff es;
    /**
     * Button path for answers: it hides the keyboard, then lowercases and trims the text, so "
     * Fire " is checked as "fire".
     */
    public  void Submit(View view){
         String ans = ((EditText) findViewById(R.id.input)).getText().toString();
         InputMethodManager imm;
         imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
         checkAnswer(ans.toLowerCase().trim());
    }


    /**
     * Compares the answer with each accepted alternative by exact string equality, so no partial
     * or fuzzy match counts. For example, "diamond ring" equals the second entry of
     * "diamondring::diamond ring" and is accepted.
     */
    void checkAnswer(String ans){
        // accepted answers are separated by "::"
        String[]alist=cq.getAlist().split("::");

    for(int i = 0; i < alist.length; i++)
    {
        // The first match returns early, so the penalty code below runs only when no alternative
        // matched.
        if (ans.equals(alist[i])) {
            answerCount++;
            playRightSound();
            // an interstitial after every fifth right answer
            if (answerCount % 5 == 0) {
                showInterstitial();
            }
            // Set before showAnswerFeedback because the task it schedules reads winStatus five
            // seconds later to award the item's score.
            winStatus = true;
            showAnswerFeedback();
            return;
        }
    }

        playFailureSound();
        vibrate(1);
        // The penalty has no floor, so repeated misses from 0 give -1, -2 and so on;
        // updateScoreboard also persists the lowered value.
        score = score - 1;
        updateScoreboard();
        // The snackbar text is the player name followed by the current item's own wrong-answer
        // message.
        Snackbar.make(answerInput, ""+name  +" "+cq.getWrong(), Snackbar.LENGTH_LONG).show();
        // Clears the field so the next attempt starts empty; the question stays the same.
        answerInput.setText("");
    }




    /**
     * Shows msg, which here is always a question hint, in a dialog whose only button just
     * dismisses it.
     */
    public  void showCheaterDialog(String msg){
        android.support.v7.app.AlertDialog.Builder helpDialog = new android.support.v7.app.AlertDialog.Builder(Quiz.this);
        helpDialog.setTitle("Ohhh You Cheater!");
        helpDialog.setIcon(R.mipmap.ic_launcher);
        helpDialog.setMessage(msg);
        helpDialog.setPositiveButton("Ok Got It :)", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        helpDialog.show();
    }

    /**
     * Returns whatever bitmap es produces for the path; showAnswerFeedback passes the item's
     * answer-image name with ".png" appended.
     */
    Bitmap loadImage (String path){
        return es.loadDecryptedImage(path);
    }
    /**
     * d is in tenths of a second: vibrate(1) buzzes for 100 ms and vibrate(3) for 300 ms.
     */
    void vibrate(int d){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The argument is multiplied by 100 to get milliseconds.
        v.vibrate(d*100);
    }

    /**
     * Every press vibrates, even with no cheats left. A hint is shown only while cheatLeft is
     * positive, so the counter never goes below zero.
     */
    public  void cheat(View view){
        vibrate(1);
        if(cheatLeft >0){
            cheatLeft = cheatLeft -1;
            showCheaterDialog(cq.getHint());
        }else {
            Toast.makeText(this, "No Cheats Left...Go and Get Some.. ", Toast.LENGTH_LONG).show();
        }
        // Runs in both branches, so the new cheat count is redrawn and written to gamePrefs
        // immediately.
        updateScoreboard();
    }

    /**
     * Shows an ad only if one has finished loading; otherwise it just logs. Any exception is
     * caught, so an ad failure never stops the answer or skip flow that called it.
     */
    void showInterstitial(){
        try{   if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            Log.d("AD ERROR","The interstitial wasn't loaded yet.");
        }
        }catch (Exception e){e.printStackTrace();
            Log.d("AD error",e.getMessage());
        }
    }

    /**
     * Builds the start dialog. Its button handler picks the player name, decides between resuming,
     * resetting or filling the question store, sets totalScore and shows the first question.
     */
    public  void showNameDialog(){
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle("Infinity Quiz");
        final EditText nameInput= new EditText(Quiz.this);
        nameInput.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        nameInput.requestFocus();
        dialogBuilder.setView(nameInput);
        // Caps names at 10 characters.
        nameInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });
        // "-1null" is used as the default to detect that no name was stored; when a name exists,
        // it is prefilled and also copied into name.
        if(gamePrefs.getString(es.playerNameKey,"-1null").contains("-1null")){nameInput.setHint("Enter Your Name here..");}
       else { nameInput.setText(""+gamePrefs.getString(es.playerNameKey,"-1null"));
            name=gamePrefs.getString(es.playerNameKey,"");
        }
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        dialogBuilder.setPositiveButton("Let Get Started!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // An empty field falls through to the "UNKNOWN" name below.
              if(nameInput.getText().toString().length()>0) {
                  name = "" + nameInput.getText().toString();
                  // Same name as last time: the resume choice is offered. The code after this
                  // if/else runs right away without waiting for the choice, so by the time either
                  // button is pressed the restore logic below has already run and a question is
                  // showing.
                  if (name.equals(gamePrefs.getString(es.playerNameKey,"null"))) {
                      resumeRequested = true;
                      AlertDialog.Builder builder1 = new AlertDialog.Builder(Quiz.this);
                      builder1.setTitle("Infinity Quiz");
                      builder1.setMessage(name + " Do your Want To Load From Last Sesson :)");
                      builder1.setIcon(R.mipmap.ic_launcher);
                      builder1.setPositiveButton("Yes Please :) !", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {


                          }
                      });
                      // Starting over zeroes the score, clears every answered flag and shows a
                      // fresh question over the one already displayed.
                      builder1.setNegativeButton("Start New Quiz(:", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            score=0;
                            updateScoreboard();
                              questionBank.resetAnswers();
                              showNextQuestion();
                          }
                      });
                      AlertDialog alertDialog1 = builder1.create();
                      alertDialog1.setCanceledOnTouchOutside(false);
                      alertDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogThemeRightLeft;
                      alertDialog1.show();

                  }else {
                      SharedPreferences.Editor editor;
                      editor=gamePrefs.edit();
                      editor.putString(es.oldScoreKey,name);
                      editor.apply();
                  }

              }else {
                  name="UNKNOWN";
              }



                // Stores the chosen name, "UNKNOWN" included, so the next launch can prefill it
                // and offer a resume.
                SharedPreferences.Editor editor;
                editor=gamePrefs.edit();
                editor.putString(es.playerNameKey,name);
                editor.apply();


                        InputMethodManager imm;
                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                // The "exist" entry in storagePrefs records whether the question store was ever
                // filled. 0, the default, means a first run: the items are inserted and the flag
                // is set to a nonzero value with a synchronous commit.
                if (storagePrefs.getInt("exist", 0) != 0) {
                    // With items stored, progress is kept only for a partly finished round of the
                    // same player, for example 10 of 42 answered. A round with none or all
                    // answered, or a new name, has its answered flags reset instead.
                    int scores = questionBank.countItems(), answers = questionBank.countAnswered();
                    if (scores > 0) {
                        if (answers > 0 && answers < scores&&resumeRequested) {
                            score = gamePrefs.getInt(es.oldScoreKey, 0);
                            restoreProgress();
                        } else {
                            questionBank.resetAnswers();
                        }
                    } else {
                        // The flag is set but the store is empty, so the items are inserted again.
                        loadQuestions();
                    }

                } else {
                    loadQuestions();
                    SharedPreferences.Editor editor1 = storagePrefs.edit();
                    editor1.putInt("exist", 11);
                    editor1.commit();
                }
                // Read after the store is guaranteed filled, so the sum covers every item.
                totalScore=questionBank.sumScores();
                updateScoreboard();
                showNextQuestion();


            }
        });
        android.support.v7.app.AlertDialog dialog=dialogBuilder.create();
        // Opens the soft keyboard as soon as the dialog appears, so the name can be typed without
        // tapping the field first.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch can close the dialog, so the start button is the only
        // way forward and its setup always runs.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;

        dialog.show();

    }


    /**
     * Inserts 42 items. Each gets a drawable, an answer-image name later loaded as name + ".png",
     * its accepted answers joined by "::", a hint, an answered flag of false, two integers and a
     * wrong-answer message. Accepted answers are written in lowercase because all typed input is
     * lowercased before comparison. It is called only when the store is empty, so it does not
     * insert duplicates.
     */
    void loadQuestions() {
            questionBank.insertItem(new QuizItem(R.drawable.qrbs1, "qrbs1ans", "diamondring::diamond ring", "Square is a Shape.\n Now Look at the Q again", false, 2, 30, "OpPPS Wrong....Look at the shaps ....SeeeSeee"));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs2, "qrbs2ans", "topsecret::top secret", "Arrow is pointing towards a location.", false, 1, 10, "OpPPS Wrong :( ....Focus Focus .... :)"));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs3, "qrbs3ans", "crossroad::cross road::crossroads::cross roads", "The Shape itself is a Secret", false, 1, 10, "OpPPS Wrong :( ....Come on You can Do This ...Look at the shaps ....Focus :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs4, "qrbs4ans", "excuseme::excuse me::exxcuse me", "AAAA= A(s)", false, 1, 10, "No..No..No.. :( Dont Loose hope ...You can DO this"));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs5, "qrbs5ans", "triparoundtheworld::trip around the world::trip aroundtheworld::triparound theworld::trip around the world", "Around is the Key", false, 2, 30, "OpPPS Wrong :( ....Look at the shaps ....See You can do this :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs6, "qrbs6ans", "fire", "Human gets hurt by it.", false, 2, 30, "OpPPS Wrong :( ...riddle riddle Middle....Try again ;) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs7, "qrbs7ans", "what", "There is No ? Sign", false, 2, 30, "OpPPS Wrong :( .... Some times what you see is deceving you ... some times its not :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs8, "qrbs8ans", "mirror", "It reflects light.", false, 2, 30, "OpPPS Wrong :( .... Do you see .. yes right .. now you see ... :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs9, "qrbs9ans", "0", "Its a general mathematical Law.", false, 1, 10, "OpPPS Wrong :( .... Just Focus and you will know the mystery :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs10, "qrbs10ans", "past", "You had Gone through it.", false, 2, 30, "OpPPS Wrong :( .... Think about things ... and focus :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs11, "qrbs11ans", "plant", "follow - fol = low", false, 2, 30, "OpPPS Wrong :( .... you just have to focus a bit more there :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs12, "qrbs12ans", "bear", "follow - fol = low", false, 1, 10, "OpPPS Wrong :( .... just focus on question :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs13, "qrbs13ans", "firstaid::first aid", "Arrow is pointing toward a location", false, 1, 10, "OpPPS Wrong :( .... Just Relax and Try again...you can do this  :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs14, "qrbs14ans", "missunderstood::misunderstood::mis understood::miss understood", "Is'nt that obvious! \n there is some thing under it.", false, 2, 30, "OpPPS Wrong :( .... you just have to focus on question itself .. and you will be phoOOOoF .. get the answer :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs15, "qrbs15ans", "iloveinfinity::i loveinfinity::i love infinity::i love infnity", "Eye = i.", false, 1, 10, "OpPPS Wrong :( .... its not a big mystery you know...just focus right there.. :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs16, "qrbs16ans", "missworld::miss world::mis world", "She has a Title", false, 1, 10, "OpPPS Wrong :( .... you just have to focus on question itself .. :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs17, "qrbs17ans", "madeinchina::made in china", "The secret is in the middle.", false, 2, 30, "OpPPS Wrong :( .... focus here there every where ... may be you will find the answer  :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs18, "qrbs18ans", "robinhood::robin hood::rob in hood", "The secret is in the middle.", false, 2, 30, "OpPPS Wrong :( .... focus here there every where ... you may be nowhere but you will find the answer somewhere :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs19, "qrbs19ans", "icecube::ice cube", "Its A matheatical fucntion.", false, 1, 10, "OpPPS Wrong :( .... See See ...Focus ... Focus.. its not that hard :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs20, "qrbs20ans", "free for all::free4all::freeforall::free 4 all", "No money means its free Right.", false, 2, 30, "OpPPS Wrong :( .... nothing comes in this life comes free.... you just have to focus to get there :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs21, "qrbs21ans", "missinglove::missing love::love missing::lovemissing::love is missing::love is missing", "Ohh dear something \"missing\"", false, 3, 60, "OpPPS Wrong :( .... See See ...Focus ... Focus.. and Focus on every bit of it  :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs22, "qrbs22ans", "no one to blame::noontoeblame::no 1 to blame::no1toblame", " i think 1 dont have one. ", false, 2, 30, "OpPPS Wrong :( .... we spend this life doing nothing... its time to focus on stuff :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs23, "qrbs23ans", "youareunderarrest::you are underarrest::you r under arrest::you are under arrest", "Is'nt that Obvious \n there is something under it.", false, 3, 60, "OpPPS Wrong :( .... its right there ... but your focus is somewhere not here but dont know where :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs24, "qrbs24ans", "friendcircle::friendscircle::friend circle::friends circle::circle of friends::circle friends", "Its a Shape.", false, 1, 10, "OpPPS Wrong :( .... Round Round Round... dont let your mind go round round :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs25, "qrbs25ans", "inbox", "It stores you mobile texts.", false, 1, 10, "OpPPS Wrong :( .... See See ...Focus ... Focus.. its not that hard :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs26, "qrbs26ans", "apple", "Its A Fruit", false, 1, 10, "OpPPS Wrong :( .... See See ...Focus ... Focus.. its not that hard :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs27, "qrbs27ans", "heart", "It a organ in human body.", false, 1, 10, "OpPPS Wrong :( .... See See ...Focus ... Focus.. Did you ever fall in love ? ofcourse you do ! yes answer is some where around there :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs28, "qrbs28ans", "sun", "It provide us light.", false, 1, 10, "OpPPS Wrong :( .... Look up may be you find it or may be you dont :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qrbs29, "qrbs29ans", "safebox::safe box::locked box::lockedbox::box locked::boxlocked", "It stores you mobile texts.", false, 1, 10, "OpPPS Wrong :( .... See See ...Focus ... Focus.. its not that hard :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm1, "qm1ans", "322", "Use 2 arithmetic operator.", false, 2, 30, "OpPPS Wrong :( .... See See ...Focus ... do the math ... its not that twisted :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm2, "qm2ans", "928011", "There is no Logic \n spread the digits you will sure get it.", false, 2, 30, "OpPPS Wrong :( .... See See ...Focus ... Sometimes what you see is not the reality :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm3, "qm3ans", "loveislife::love is life", "Use devision operator.", false, 3, 60, "OpPPS Wrong :( .... focus is the key... just try to see what is not entirely right in front of you :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm4, "qm4ans", "nevermind::never mind", "Use Square's Opposite operator", false, 3, 80, "OpPPS Wrong :( .... find a way to work around ... its sometimes the key to success :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm5, "qm5ans", "blindlove::blind love", "9+9 =18.", false, 3, 80, "OpPPS Wrong :( .... its not going to be easy to decode this ... but you can do this ... believe in yourself  :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm6, "qm6ans", "343", "Use only one Mathematical Operator between both Variables...", false, 3, 60, "OpPPS Wrong :( .... just focus and do a bit math :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm7, "qm7ans", "322", "TWO Mathematical Operator Game...", false, 2, 40, "OpPPS Wrong :( ..Focus ... do a bit of  math ... its not that confusing :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm8, "qm8ans", "4", "Addition is the Game here...", false, 3, 60, "OpPPS Wrong :( .... Sometimes all the focus of on thing let you down.. just relax and try again :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm9, "qm9ans", "3125", "hmmmmm 3 power 2 is 9", false, 3, 60, "OpPPS Wrong :( .... A little math trick can make it so confusing...  ;) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm10, "qm10ans", "64", "Its about The POwer ", false, 2, 30, "OpPPS Wrong :( .... math can sometime be very twisted... but its matter of time... you will figure out :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm11, "qm11ans", "iammoron::i am moron::i ammoron", "Hmm why dont you just recal old Mobiles...And it will take you to answer", false, 3, 80, "OpPPS Wrong :( .... sometimes its all about focus .. not any twist ... resolve your confuse mind right way :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm12, "qm12ans", "1", "Hmm There is no logic in this question...The answer is itself in the question", false, 2, 40, "OpPPS Wrong :( .... sometimes its all about focus .. not any twist ... resolve your confuse mind right way :) "));
            questionBank.insertItem(new QuizItem(R.drawable.qm13, "qm13ans", "112", "Hmm the multiplication is the twist ! And the 2 is the key", false, 3, 60, "OpPPS Wrong :( .... you can do this ! Believe in your self  :) "));

        }

    /**
     * Shows a random unanswered item. When none is left it ends the round, saves the score card
     * and hands name, score and totalScore to WinnerPage.
     */
    void showNextQuestion(){
        // Cleared before picking, so cq is null exactly when the store has no unanswered item
        // left.
        cq=null;
        updateScoreboard();
        // Looked up here as well because playRandomAnimation animates qImage and needs it
        // assigned.
        qImage=(TouchableImage)findViewById(R.id.Qimage);
        playRandomAnimation();
        cq=questionBank.pickRandomUnanswered();
        if(cq!=null)
        {
            qImage.setImageResource(cq.getQimage());
            // Resets the input to an empty single line for the new question.
            answerInput=(EditText)findViewById(R.id.input);
            answerInput.setText("");
            answerInput.setHint("Enter Your Answer here");
            answerInput.setMaxLines(1);

        }else{
            // no unanswered question left: the quiz is over
            onQuizEnd();
            saveScoreCard();
            Intent intent=new Intent(Quiz.this,WinnerPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("name",name);
            intent.putExtra("score",score);
            intent.putExtra("totalScore",totalScore);
            // Answered flags are cleared before leaving, so the next round starts with every
            // question available.
            questionBank.resetAnswers();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Holds questionBank.sumScores(), read once the item bank is filled, and is sent to the winner
     * page as "totalScore".
     */
    int totalScore;
    /**
     * During the five-second reveal, cheat, skip, submit and the input are hidden, so the same
     * item cannot be answered, skipped or hinted twice while its answer image is showing.
     */
    void showAnswerFeedback(){
        updateScoreboard();
        final android.os.Handler hand=new android.os.Handler();
        final ImageView cheat=(ImageView)findViewById(R.id.cheatBtn);
        final ImageView skip=(ImageView)findViewById(R.id.skipBtn);
        final ImageView submit=(ImageView)findViewById(R.id.submit);
        cheat.setVisibility(View.INVISIBLE);
        skip.setVisibility(View.INVISIBLE);
        submit.setVisibility(View.INVISIBLE);
        // For example, the answer name "qrbs1ans" becomes "qrbs1ans.png".
        String result = cq.getAimage() + ".png";
        qImage=(TouchableImage)findViewById(R.id.Qimage);
        // The image view's translation and zoom are reset around the bitmap change so the answer
        // image is not shown with the question's pan or zoom.
        qImage.fixTranslation();
        qImage.setImageBitmap(loadImage(result));
        qImage.resetZoom();
        playRandomAnimation();
        answerInput.setVisibility(View.INVISIBLE);
        // show the answer image for five seconds, then move on
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is marked or scored once the player has left the quiz.
                if (isFinishing()) return;
                answerInput.setVisibility(View.VISIBLE);
                cheat.setVisibility(View.VISIBLE);
                skip.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
                // The item is marked answered only when the delay ends. If the activity finishes
                // within those five seconds, the early return above leaves it unanswered and it
                // can appear again.
                cq.setIsAns(true);
                questionBank.markAnswered(cq);
                if (winStatus) {
                    // Adds the item's own score value, not one point; a wrong answer takes away
                    // just one.
                    score = score + cq.getScore();
                }
                showNextQuestion();
            }
        },5000);

    }


    /**
     * Back asks for confirmation instead of leaving at once. "Yes" saves the score card and
     * returns to Selection, and "No" only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Infinity Quiz");
        builder1.setMessage("Do you want to END the quiz ? ") ;
        builder1.setIcon(R.mipmap.ic_launcher);
        builder1.setPositiveButton("Yes End the Quiz", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveScoreCard();
                Intent intent=new Intent(Quiz.this,Selection.class);
                // CLEAR_TOP brings back an existing Selection instance, dropping activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        builder1.setNegativeButton("No Dont Do It", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder1.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlideUpDown;
        alertDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Loads preferences and scoreboard views. Cheats default to 10 and skips to 5 when nothing
        // is stored. Any exception here is swallowed, leaving the fields that were not reached at
        // their defaults.
        try{
            es=new ExtraStuff(this);
            gamePrefs=getSharedPreferences(es.settingPrefsName,MODE_PRIVATE);
            storagePrefs=getSharedPreferences("data",MODE_PRIVATE);
            scoreNameText=(TextView)findViewById(R.id.scorename);
            scoreBordText=(TextView)findViewById(R.id.scorecounter);
            cheatText=(TextView)findViewById(R.id.cheat);
            cheatCounter=(TextView)findViewById(R.id.cheatcounter);
            skipText=(TextView)findViewById(R.id.skip);
            skipCounter=(TextView)findViewById(R.id.skipcounter);
            skipCounter.setText(""+gamePrefs.getInt(es.skipKey,5));
            cheatCounter.setText(""+gamePrefs.getInt(es.cheatKey,10));
            cheatLeft=gamePrefs.getInt(es.cheatKey,10);
            skipLeft=gamePrefs.getInt(es.skipKey,5);
        }catch (Exception e){}

        // Ad setup and the name dialog share one try, so an exception during ad setup logs and
        // also skips applyBackground and showNameDialog.
        try{

        interstitialAd=new InterstitialAd(this);
        MobileAds.initialize(this,getString(R.string.m_i));
        interstitialAd.setAdUnitId(getString(R.string.a_f));
        adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(es.testDeviceId).build();
        interstitialAd.loadAd(adRequest);
        applyBackground();
        showNameDialog();

        }catch (Exception e){e.printStackTrace();
        Log.d("AD_ERROR",e.getMessage());
        }


        // Only onAdClosed acts: it loads the next interstitial, so showInterstitial has a ready ad
        // the next time it is called.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // request the next interstitial
                interstitialAd.loadAd(adRequest);
            }
        });

        // Created after showNameDialog returns; the dialog uses it only from its button handler,
        // which runs after onCreate has finished.
        questionBank=new QuizDatabase(this);
        answerInput=(EditText)findViewById(R.id.input);
        // Hardware Enter key path: it lowercases without trimming, hides the keyboard, checks the
        // answer and consumes the event.
        answerInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    String ans = answerInput.getText().toString().toLowerCase();
                    InputMethodManager imm;
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
                    checkAnswer(ans);
                    return true;
                }
                return false;
            }
        });







        // Keyboard action path (Done, Go, IME_NULL or an Enter action): it checks the text of the
        // field that raised the action, lowercased, and consumes the action.
        answerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_NULL
                        || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && actionId == KeyEvent.KEYCODE_ENTER)) {


                    String ans = v.getText().toString().toLowerCase();
                    InputMethodManager imm;
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
                    checkAnswer(ans);


                    return true;
                }
                return false;
            }
        });



    }




    /**
     * Redraws score, cheat and skip counts with fonts loaded from assets on each call. It then
     * writes cheats, skips and the score to gamePrefs; this stored score is what a resumed session
     * reads back. Any exception, such as a view not found, is swallowed.
     */
    void updateScoreboard(){
        try {
            Typeface myNTypeFace = Typeface.createFromAsset(getAssets(), "n.ttf");
            Typeface myCollectionTypeFace = Typeface.createFromAsset(getAssets(), "Precious.ttf");
            scoreNameText.setTypeface(myNTypeFace);
            scoreBordText.setTypeface(myCollectionTypeFace);
            cheatText.setTypeface(myNTypeFace);
            cheatCounter.setTypeface(myCollectionTypeFace);
            skipText.setTypeface(myNTypeFace);
            skipCounter.setTypeface(myCollectionTypeFace);
            scoreNameText.setTextColor(Color.WHITE);
            scoreBordText.setText("" + score);

            cheatText.setTextColor(Color.WHITE);
            cheatCounter.setText("" + cheatLeft);
            skipText.setTextColor(Color.WHITE);
            skipCounter.setText("" + skipLeft);
            SharedPreferences.Editor editor;
            editor = gamePrefs.edit();
            editor.putInt(es.cheatKey, cheatLeft);
            editor.putInt(es.skipKey, skipLeft);
            editor.apply();
            editor = gamePrefs.edit();
            editor.putInt(es.oldScoreKey, score);
            editor.apply();
        }catch (Exception e){};
    }

    /**
     * Appends three lines, the name, the score and the entry's date, to the private "ScoreCard"
     * file. For example, a player named UNKNOWN with 12 points adds "UNKNOWN", "12" and a date
     * line. Write errors are ignored.
     */
    public  void saveScoreCard(){
        ScoreEntry s=new ScoreEntry(name,score);
        String data=name+"\n"+s.getScore()+"\n"+s.getDate()+"\n";
        try {
            FileOutputStream fos = openFileOutput("ScoreCard", Context.MODE_APPEND);
            fos.write(data.getBytes());
            fos.close();
        }catch (Exception e){}
    }

    /** Releases each sound's player once the sound has played. */
    final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            player.release();
        }
    };

    public void playFailureSound() {
        // Each call makes its own player, so overlapping sounds do not share state;
        // releaseOnCompletion frees it when playback ends.
        final MediaPlayer mp = new MediaPlayer();
        if(mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }
        try {
            // The asset is read by descriptor with offset and length because it sits inside the
            // packaged assets, not in a standalone file. The descriptor is closed once the data
            // source is set.
            AssetFileDescriptor afd = Quiz.this.getAssets().openFd("Failure.mp3");
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setOnCompletionListener(releaseOnCompletion);
            mp.prepare();
            mp.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public  void onQuizEnd(){}

    /**
     * Every press vibrates for 300 ms. A skip is spent only while skipLeft is positive; otherwise
     * a toast explains that none are left.
     */
    public  void skip(View view){
        vibrate(3);
        if(skipLeft >0){
            skipLeft = skipLeft -1;
            // With skipCount starting at 1, the first skip makes it 2, so ads show on the 1st,
            // 3rd, 5th skip and so on.
            skipCount++;
            playFailureSound();

            // an interstitial after every second skip
            if (skipCount % 2 == 0) {
                showInterstitial();
            }
            // Cleared so no score is added for this item. The item is marked answered, so it is
            // not offered again this round.
            winStatus=false;
            cq.setIsAns(true);
            questionBank.markAnswered(cq);
            showNextQuestion();
            
        }else {
            Toast.makeText(this, "No Skips Left... So Bad You cant Skip this Q Now.. ", Toast.LENGTH_LONG).show();
        }
        // Runs in both branches, so the skip count shown and stored always matches skipLeft.
        updateScoreboard();
    }

    /**
     * Same flow as playFailureSound, using the "Right.mp3" asset.
     */
    public void playRightSound() {
        final MediaPlayer mp = new MediaPlayer();
        if(mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }
        try {
            AssetFileDescriptor afd = Quiz.this.getAssets().openFd("Right.mp3");
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setOnCompletionListener(releaseOnCompletion);
            mp.prepare();
            mp.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the value stored in es's Score as the background colour only when it is nonzero; errors
     * leave the layout's own background.
     */
    void applyBackground(){
        try {
        RelativeLayout rl=(RelativeLayout)findViewById(R.id.quizActivity);
        Score sc=es.loadScore();
        if(sc!=null && sc.getValue()!=0 )rl.setBackgroundColor(sc.getValue());
        }catch (Exception e){}
    }

    void restoreProgress(){}

    /**
     * Picks one of six animations from a random value between 0 and 5 and plays it on the question
     * image, which the caller must have assigned first.
     */
    void playRandomAnimation(){
        Random r=new Random();
        int rand=r.nextInt(6);
        if (rand==0)
            anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
        else if(rand==1)
            anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
        else if(rand==2)
            anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.clockwise);
        else if(rand==3)
            anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade);
        else if(rand==4)
            anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up_dialog);
        else if(rand==5)
            anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_out);
        else
            anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
        qImage.startAnimation(anim);

    }
}
