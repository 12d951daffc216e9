package com.brabelor.pushnotification.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.entity.UserRegistrationEntity;
import com.brabelor.utilities.AppConstants;
import com.brabelor.utilities.MyLog;

/**
 * Registration form: sends the user's name, location and email with the push registration id to
 * the push server, then opens the next screen. Also starts the push registration itself through
 * doPushNotifiacationProcess.
 */
public class UserRegistration extends Activity {

	private static final String TAG = "UserRegistration";

	/**
	 * Default-preferences key of the stored registration id (shared with GCMIntentService).
	 */
	static final String PREF_REG_ID = "REG_ID";

	/**
	 * Sender id sent with the GCM REGISTER request.
	 */
	private static final String SENDER_ID = "000000000000";

	/**
	 * The push registration id; "" until one is known.
	 */
	public static String regId = "";

	/**
	 * Layout, view ids and next screen of the form; set by the app before the form opens.
	 */
	public static UserRegistrationEntity userEntity;

	private EditText edtxtName;
	private EditText edtxtLocation;
	private EditText edtxtEmail;

	/**
	 * Restores a stored registration id into regId; when there is none, asks GCM for one. The id
	 * then arrives through GCMReceiver and GCMIntentService.
	 */
	public void doPushNotifiacationProcess(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String strStored = pref.getString(PREF_REG_ID, "");
		if (strStored != null && !strStored.equals("")) {
			regId = strStored;
			MyLog.d(TAG, "registration id restored");
			return;
		}
		try {
			Intent i = new Intent("com.google.android.c2dm.intent.REGISTER");
			i.setPackage("com.google.android.gsf");
			i.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(),
					PendingIntent.FLAG_IMMUTABLE));
			i.putExtra("sender", SENDER_ID);
			context.startService(i);
			MyLog.d(TAG, "registration requested");
		} catch (Exception e) {
			MyLog.e(TAG, "registration request failed: " + e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(userEntity.res_layout_pushnotification_loginform);

		TextView txtvwFacebookDetails = (TextView) findViewById(userEntity.res_id_xtxtvwFacebookDetails);
		txtvwFacebookDetails.setText("Register to get the latest news from " + userEntity.str_app_name);
		edtxtName = (EditText) findViewById(userEntity.res_id_xedtxtpushedtName);
		edtxtLocation = (EditText) findViewById(userEntity.res_id_xedtxtpushedtlocation);
		edtxtEmail = (EditText) findViewById(userEntity.res_id_xedtxtpushedtEmaiId);
		CheckBox chkbox = (CheckBox) findViewById(userEntity.res_id_xchkpushCheckBox);
		Button btnRegister = (Button) findViewById(userEntity.res_id_xbtnpushRegister);
		Button btnSkip = (Button) findViewById(userEntity.res_id_xbtnpushSkip);

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegisterClicked();
			}
		});
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNextActivity();
			}
		});
	}

	private void onRegisterClicked() {
		final String strName = edtxtName.getText().toString().trim();
		final String strLocation = edtxtLocation.getText().toString().trim();
		final String strEmail = edtxtEmail.getText().toString().trim();
		if (strName.equals("") || strEmail.equals("")) {
			Toast.makeText(this, "Please enter your name and email", Toast.LENGTH_SHORT).show();
			return;
		}
		final Activity activity = this;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServerUtilities serverUtilities = new ServerUtilities(activity);
				serverUtilities.settingProductCode(AppConstants.ApplicationProductCode);
				if (serverUtilities.register(regId, strName, strLocation, strEmail)) {
					PreferenceManager.getDefaultSharedPreferences(activity).edit()
							.putBoolean("UserRegistration", true).commit();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						openNextActivity();
					}
				});
			}
		}).start();
	}

	private void openNextActivity() {
		startActivity(new Intent(this, userEntity.NextActivityClass));
		finish();
	}
}
