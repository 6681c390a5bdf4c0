// Stand-in for the online payment page (a payment gateway that is not rebuilt here). It answers
// unpaid: RESULT_WALLET is "false". Only a test's own call to answerPaid(true) makes it answer "00".
package com.pelbenor.fragmentexample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ClsWebActivity_runtime extends Activity {
    public static final String RESULT_WALLET = "result_wallet";
    private static boolean paid;

    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(RESULT_WALLET, paid ? "00" : "false"));
        finish();
    }
}
