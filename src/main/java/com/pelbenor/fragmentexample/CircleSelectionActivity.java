/*
 * Relays a two-step pick. It opens Data_OPTSelectionActivity_Two at once. On OK it passes back the
 * operator name and id it was started with, plus the entry the user picked. Any other outcome
 * finishes with no result set, which the caller sees as a cancel.
 */
package com.pelbenor.fragmentexample;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CircleSelectionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(this, Data_OPTSelectionActivity_Two.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra(OperatorSelectionActivity.RESULT_OPERATORNAME, getIntent().getStringExtra("operator"));
            intent.putExtra(OperatorSelectionActivity.RESULT_OPERATORID, getIntent().getStringExtra("operatorid"));
            // The picked entry's OPERATOR_NAME goes out as the circle code, and its OPERATOR_CODE
            // goes out as the circle id.
            intent.putExtra(OperatorSelectionActivity.RESULT_CIRCLCODE, data.getStringExtra(Data_OPTSelectionActivity_Two.OPERATOR_NAME));
            intent.putExtra(OperatorSelectionActivity.RESULT_CIRCLEID, data.getStringExtra(Data_OPTSelectionActivity_Two.OPERATOR_CODE));
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
