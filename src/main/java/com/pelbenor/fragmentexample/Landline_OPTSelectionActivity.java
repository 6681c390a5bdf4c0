/*
 * Same operator picker as Data_OPTSelectionActivity, with type set to landline.
 */
package com.pelbenor.fragmentexample;

public class Landline_OPTSelectionActivity extends Data_OPTSelectionActivity {
    public Landline_OPTSelectionActivity() {
        type = "landline";
    }
}
