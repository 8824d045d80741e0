/*
 * Stand-in for the zxing capture screen (com.google.zxing.client.android.activcity.CaptureActivity,
 * the app's copy of zxing's Android client), which is not served here. It has no camera decoder:
 * the interviewer reads the code (the digits under a bar code, the text of a QR code) and types
 * it. Confirming returns it under "result" with RESULT_OK, as the scanner returns what it read;
 * cancelling returns RESULT_CANCELED. The "CaptureType" extra (Barcode or QRcode) only chose the
 * decoder, so it is not read here.
 */
package com.google.zxing.client.android.activcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.R;

public class CaptureActivity extends Activity implements View.OnClickListener {

	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_layout);
		codeEdit = (EditText) findViewById(R.id.et);
		codeEdit.setHint(LanguageContent.getText("Survey_Msg7"));
		Button confirm = (Button) findViewById(R.id.return_scan_result);
		confirm.setText(LanguageContent.getText("Survey_ButtonConfirm"));
		confirm.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.btn_cancel_scan);
		cancel.setText(LanguageContent.getText("Survey_ButtonCancel"));
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String code = codeEdit.getText().toString().trim();
		if (v.getId() == R.id.return_scan_result && code.length() > 0) {
			setResult(RESULT_OK, new Intent().putExtra("result", code));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
