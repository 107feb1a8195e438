/*
 * Collects a 4-digit PIN from a ten-key on-screen keypad. It either stores the PIN once the user
 * enters it twice or, when the screen is opened for deactivation, checks it against the stored
 * one. onClick appends each tapped digit to pinCodeFirst until it holds four, then to
 * pinCodeSecond, and writes the string into tvFirstPIN or tvSecondPIN. The two TextWatchers on
 * those views react to each change by filling the four progress circles. When the second entry
 * reaches four characters, its watcher posts a delayed step that compares the two entries, saves a
 * match under spPIN/pin and closes the screen. The deactivation path instead matches the first
 * entry against the saved PIN and, on success, clears the PIN and the three activation flags in
 * SharedPreferences.
 */
package com.draterel.screenaway.uis.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.draterel.screenaway.R;
import com.draterel.screenaway.uis.fragments.StrictModeFragment;

public class PinCode extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static, so one value is shared by every instance of this class; onCreate resets it to empty.
     * Digits reach it only after pinCodeFirst already holds four.
     */
    public static String pinCodeSecond;
    Button btnFirstPINCode,
            btnConfirmation;
    TextWatcher mFirstPINCodeTextEditorWatcher;
    /**
     * Digits of the first entry; onClick stops appending here at length 4, which routes later taps
     * to pinCodeSecond.
     */
    String pinCodeFirst;
    TextWatcher mSeocndPINCodeTextEditorWatcher;
    ImageView ivCircleOne,
            ivCircleTwo,
            ivCircleThre,
            ivCircleFour;
    TextView tvOne,
            tvtWo,
            tvThree,
            tvFour,
            tvFive,
            tvSix,
            tvSeven,
            tvEight,
            tvNine,
            tvZero,
            tvFirstPIN,
            tvSecondPIN;
    /**
     * Delay in milliseconds before the circles turn grey and, for the second entry, before the
     * comparison runs, so the fourth filled circle stays visible briefly.
     */
    private final int interval = 400;
    /**
     * PIN read from spPIN in onCreate; empty when none has been stored.
     */
    String savedpinCode = "";
    Button if_saved_pin_code_not_null;


    /**
     * Writes false to the three activation flags in the btnActualActivationThreeValues
     * preferences; apply() saves asynchronously, so the call returns before the disk write ends.
     */
    private void nullSpAllValuesandSendtoServicetoStopAactivation() {
        SharedPreferences sharedPreferences = getSharedPreferences("btnActualActivationThreeValues", MODE_PRIVATE);
        SharedPreferences.Editor editoprActivationThreeValue = sharedPreferences.edit();
        editoprActivationThreeValue.putBoolean("firstValConfirmActive", false);
        editoprActivationThreeValue.putBoolean("secondValConfirmActive", false);
        editoprActivationThreeValue.putBoolean("thirdValConfirmActive", false);
        Log.d("test", "all values null");
        editoprActivationThreeValue.apply();
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_code_first);
        // Both entries start empty on each creation; pinCodeSecond is static and would otherwise
        // keep digits from an earlier instance.
        pinCodeFirst = "";
        pinCodeSecond = "";
        // Views must be found before listeners are attached and before the watchers below use
        // tvFirstPIN and tvSecondPIN.
        initViews();
        setListnerss();


        final SharedPreferences sharedPreferences = getSharedPreferences("spPIN", MODE_PRIVATE);
        savedpinCode = sharedPreferences.getString("pin", "");

        // Only a non-empty stored PIN changes the heading; otherwise the layout's own text stays.
        if (!savedpinCode.equals("")) {
            tvPinHdngTodo.setText("Enter your 4-digit PIN code..");
        }


        // Fills circles for the first entry; there is no branch for length 0, so clearing the text
        // leaves the circles as they are until the delayed grey reset runs.
        mFirstPINCodeTextEditorWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("key", "count " + count);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("key", "count " + count);
            }

            public void afterTextChanged(Editable s) {
                Log.d("key", "s.length() " + s.length());


                // Each length marks that many circles maroon from the left, setting the earlier
                // ones again so the result does not depend on the previous state.
                if (s.length() == 1) {
                    ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_maroon));


                } else if (s.length() == 2) {
                    ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleTwo.setBackground(getDrawable(R.drawable.circle_view_maroon));
                } else if (s.length() == 3) {
                    ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleTwo.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleThre.setBackground(getDrawable(R.drawable.circle_view_maroon));
                } else if (s.length() == 4) {
                    ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleTwo.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleThre.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleFour.setBackground(getDrawable(R.drawable.circle_view_maroon));


                    // Created on the UI thread inside the watcher, so the runnable runs on that
                    // thread and may touch the views.
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        public void run() {
                            ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_grey));
                            ivCircleTwo.setBackground(getDrawable(R.drawable.circle_view_grey));
                            ivCircleThre.setBackground(getDrawable(R.drawable.circle_view_grey));
                            ivCircleFour.setBackground(getDrawable(R.drawable.circle_view_grey));

                        }
                    };

                    handler.postAtTime(runnable, System.currentTimeMillis()+interval);
                    // Queues the grey reset 400 ms after the fourth digit appears.
                    handler.postDelayed(runnable, interval);

                    // opened from the deactivate button: the saved PIN turns strict mode off
                    if (getIntent().getBooleanExtra("isitdeactivebtn", false)) {

                        // Compares the displayed text, which holds the same four digits as
                        // pinCodeFirst here. With no stored PIN, savedpinCode is empty, so no
                        // 4-digit entry matches and the code falls to the wrong-PIN branch.
                        if (savedpinCode.equals(tvFirstPIN.getText().toString())) {

                            tvPinHdngTodo.setText("Enter your 4-digit PIN code");


                            Log.d("test", " saved PIN Code matches pinCodeFirst");

                            // Turns the three activation flags off before the PIN itself is
                            // cleared below.
                            nullSpAllValuesandSendtoServicetoStopAactivation();

                            // finish() only asks for the activity to close; the preference writes
                            // and view updates below still run in this same call.
                            finish();


                            //store empty in sp
                            SharedPreferences sharedPreferences = getSharedPreferences("TEXTspPIN", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("TEXTpin", "");
                            editor.apply();


                            // Clearing spPIN/pin means the next opening of this screen reads an
                            // empty savedpinCode and keeps the layout's heading.
                            SharedPreferences sharedPreferences2 = getSharedPreferences("spPIN", MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                            editor2.putString("pin", "");
                            editor2.apply();

                            // Switches the layouts through static view fields of
                            // StrictModeFragment, once the screen has made them; else it shows the
                            // stored state when made.
                            if (StrictModeFragment.llWhileSmNotActive != null) {
                                StrictModeFragment.llWhileSmNotActive.setVisibility(View.VISIBLE);
                                StrictModeFragment.llWhileStrictModeActive.setVisibility(View.GONE);
                            }

                        } else {
                            tvPinHdngTodo.setText("Enter your 4-digit PIN code");
                            // True whenever reached, since this sits inside the length-4 case.
                            // Resetting pinCodeFirst sends the next taps back to the first entry,
                            // and setText fires this watcher again with length 0, which matches no
                            // branch.
                            if (tvFirstPIN.getText().toString().length() == 4) {
                                Log.d("test", "activity didn't come from deactivtion button clicked");
                                Toast.makeText(PinCode.this, "Wrong PIN!", Toast.LENGTH_SHORT).show();
                                pinCodeFirst = "";
                                tvFirstPIN.setText("");
                            }
                        }

                    }


                }


            }
        };
        tvFirstPIN.addTextChangedListener(mFirstPINCodeTextEditorWatcher);


        // Same circle filling for the second entry; the match check happens only inside the
        // delayed runnable, so the fourth circle shows before the screen closes.
        mSeocndPINCodeTextEditorWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("key", "count2 " + count);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("key", "count2 " + count);
            }

            public void afterTextChanged(Editable s) {
                Log.d("key", "s.length()2 " + s.length());


                if (s.length() == 1) {
                    ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_maroon));


                } else if (s.length() == 2) {
                    ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleTwo.setBackground(getDrawable(R.drawable.circle_view_maroon));
                } else if (s.length() == 3) {
                    ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleTwo.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleThre.setBackground(getDrawable(R.drawable.circle_view_maroon));
                } else if (s.length() == 4) {
                    ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleTwo.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleThre.setBackground(getDrawable(R.drawable.circle_view_maroon));
                    ivCircleFour.setBackground(getDrawable(R.drawable.circle_view_maroon));


                    // Same UI-thread handler as for the first entry; here the delayed step also
                    // decides the outcome.
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        public void run() {
                            ivCircleOne.setBackground(getDrawable(R.drawable.circle_view_grey));
                            ivCircleTwo.setBackground(getDrawable(R.drawable.circle_view_grey));
                            ivCircleThre.setBackground(getDrawable(R.drawable.circle_view_grey));
                            ivCircleFour.setBackground(getDrawable(R.drawable.circle_view_grey));

                            // Example: a first entry of 1234 and a second of 1234 store 1234,
                            // while a second of 1243 shows the mismatch toast. Either outcome
                            // finishes the activity, so a mismatch means reopening the screen to
                            // start over.
                            if (pinCodeFirst.equals(pinCodeSecond)) {
                                Log.d("confirmpin", "PIN Code Matches Successfully!\n and Store in sp as well");

                                Toast.makeText(PinCode.this, "PIN Code Matches Successfully!", Toast.LENGTH_SHORT).show();

                                SharedPreferences sharedPreferences = getSharedPreferences("spPIN", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Stored only after both entries agree; this is the value onCreate
                                // later reads into savedpinCode.
                                editor.putString("pin", pinCodeSecond);
                                editor.apply();


                                finish();


                            } else {
                                Toast.makeText(PinCode.this, "PIN Code Doesn't Match", Toast.LENGTH_SHORT).show();

                                finish();

                            }
                        }

                    };

                    handler.postAtTime(runnable, System.currentTimeMillis()+interval);
                    handler.postDelayed(runnable, interval);



                }


            }
        };
        tvSecondPIN.addTextChangedListener(mSeocndPINCodeTextEditorWatcher);

    }

    /**
     * Only the ten digit views get click handlers; this activity is their listener and dispatches
     * in onClick.
     */
    private void setListnerss() {
        tvOne.setOnClickListener(this);
        tvtWo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvFour.setOnClickListener(this);
        tvFive.setOnClickListener(this);
        tvSix.setOnClickListener(this);
        tvSeven.setOnClickListener(this);
        tvEight.setOnClickListener(this);
        tvNine.setOnClickListener(this);
        tvZero.setOnClickListener(this);

    }

    /**
     * Must run after setContentView so findViewById resolves against pin_code_first.
     */
    private void initViews() {
        tvOne = findViewById(R.id.tv_one);
        tvtWo = findViewById(R.id.tv_two);
        tvThree = findViewById(R.id.tv_three);
        tvFour = findViewById(R.id.tv_four);
        tvFive = findViewById(R.id.tv_five);
        tvSix = findViewById(R.id.tv_six);
        tvSeven = findViewById(R.id.tv_seven);
        tvEight = findViewById(R.id.tv_eight);
        tvNine = findViewById(R.id.tv_nine);
        tvZero = findViewById(R.id.tv_zero);

        ivCircleOne = findViewById(R.id.iv_circle_one);
        ivCircleTwo = findViewById(R.id.iv_circle_two);
        ivCircleThre = findViewById(R.id.iv_circle_three);
        ivCircleFour = findViewById(R.id.iv_circle_four);

        tvFirstPIN = findViewById(R.id.tv_first_pin);
        tvSecondPIN = findViewById(R.id.tv_second_pin);
        tvPinHdngTodo = findViewById(R.id.tv_pin_hdng_todo);

    }

    TextView tvPinHdngTodo;

    /**
     * Each key appends its digit to pinCodeFirst while it has fewer than 4 characters, else to
     * pinCodeSecond, then shows the whole string so the matching watcher sees the new length.
     * Example: taps 1,2,3,4,5 give pinCodeFirst 1234 and pinCodeSecond 5. pinCodeSecond has no cap
     * here; its watcher acts only at exactly length 4.
     */
    @Override public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_one:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "1";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "1";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_two:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "2";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "2";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_three:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "3";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "3";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_four:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "4";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "4";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_five:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "5";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "5";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_six:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "6";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "6";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_seven:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "7";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "7";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_eight:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "8";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "8";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_nine:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "9";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "9";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;
            case R.id.tv_zero:
                if (pinCodeFirst.length() < 4) {
                    pinCodeFirst = pinCodeFirst + "0";
                    tvFirstPIN.setText(pinCodeFirst);
                } else {
                    pinCodeSecond = pinCodeSecond + "0";
                    tvSecondPIN.setText(pinCodeSecond);

                }
                break;


        }
    }
}
