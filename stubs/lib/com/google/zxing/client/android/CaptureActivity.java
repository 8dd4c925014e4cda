/*
 * Stand-in for the barcode scanner that answers the intent com.google.zxing.client.android.SCAN;
 * a plain replacement for the camera and its decoder, not the scanner. Its screen is built in
 * code: a text field for what the camera would read and a confirm button.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Confirming returns the typed text as SCAN_RESULT with RESULT_OK; back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    public EditText codeEdit;
    public Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instead of opening the camera and decoding a barcode, this screen takes the result as
        // typed text; nothing is ever scanned.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeEdit = new EditText(this);
        codeEdit.setHint("扫描内容");
        confirmButton = new Button(this);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> {
            // Only SCAN_RESULT is returned here; the real scanner's result also carries
            // SCAN_RESULT_FORMAT and other extras, so callers reading those get null.
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", codeEdit.getText().toString()));
            finish();
        });
        layout.addView(codeEdit);
        layout.addView(confirmButton);
        setContentView(layout);
    }
}
