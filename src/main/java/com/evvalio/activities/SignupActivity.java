/*
 * Shows the signup form, which either registers a new account or changes the logged-in user's
 * password, depending on a boolean extra read in onCreate. The button handler checks the name and
 * password with isValidInput and makes sure both password fields match. New users then go through
 * showTermsDialog, which shows the terms read from the "tos" asset unless they were accepted
 * before. Both paths end in register, which calls the server on a background thread. On success it
 * logs in with the returned 32-character token through MathApp.applyLogin and closes the screen.
 */
package com.evvalio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.dialogs.Alerts;

import app.equation.BaseEquationActivity;

import charset.tables.LineItem;

import sync.SyncInitializer;

import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

import app.io.StorageUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SignupActivity extends BaseEquationActivity {
	ProgressDialog progressDialog3;
	/**
	 * Set once in onCreate from the intent extra. It switches register to a password change,
	 * loosens the character check in isValidInput and locks the name field.
	 */
	boolean isExistingUser = false;
	private static final String TAG = MathApp.strings[167];
	
	/**
	 * Shows a cancelable progress dialog and then runs the server call in an AsyncTask. The UI is
	 * updated only through MathApp.mainHandler posts.
	 */
	private void register(final String name, final String email, final String psw) {		
		progressDialog3 = ProgressDialog.show(this, MathApp.strings[171], MathApp.strings[172], true);
		progressDialog3.setCancelable(true);
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String> () {
			protected String work(Void ... a0) {
				ServerResponse obj;
				// New users go through the signup-allowed check and then register; existing users
				// change their password with the current session.
				if (!isExistingUser) {
					if (!SyncInitializer.isSignupAllowed()) {
						Alerts.showDialog(SignupActivity.this, "Error", "Signup is only permitting for age 16 and above");
						return "";
					}
					obj = ServerApi.register(name, email, psw);
				}
				else
					obj = ServerApi.changePassword(MathApp.userName, MathApp.session.text, psw);
				// Success needs an UNKNOWN status together with a message of exactly 32
				// characters, which is passed to applyLogin as the session value. A 31-character
				// message, or a null one, takes the failure branch.
				if (obj.status.equals(ResponseCode.UNKNOWN) && obj.message != null && obj.message.length() == 32) {
					MathApp.applyLogin(name, obj.message);
					MathApp.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (progressDialog3 != null)
								progressDialog3.cancel();
							finish();
						}
					});
				}
				else {
					MathApp.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog3.cancel();
							// The failure dialog's text depends on whether this was a signup or a
							// password change.
							if (!isExistingUser)
								Alerts.showDialog(SignupActivity.this, MathApp.strings[173], MathApp.strings[174]);
							else
								Alerts.showDialog(SignupActivity.this, MathApp.strings[175], MathApp.strings[176]);
						}
					});
				}
				return "";
			}
			protected void handleResult(String result) {
				
			};

			@Override
			protected String doInBackground(Void... params) {
				return work(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}
		};
		task.execute((Void)null,
				(Void) null,
				(Void) null);
	}
	
	/**
	 * Used for both the name and the password. It rejects separator characters, two control
	 * characters and the empty string. For a new user's name or password, every character must
	 * also pass isValidChar, and non-email input is limited to 30 characters. For example,
	 * "john_doe" passes and "john doe" fails on the space.
	 */
	private boolean isValidInput(String name, boolean isemail) {
		if (name.contains("=") || name.contains(":") || name.contains("&") || name.contains(MathApp.strings[170]))
			return false;
		if (name.contains("\u0010") || name.contains("\u0013"))
			return false;
		if (name.equals(""))
			return false;
		if (!isemail && !isExistingUser) {
			for (int i = 0; i < name.length(); i ++) {
				if (!isValidChar(name.charAt(i)))
					return false;
			}
		}
		if (isemail) {
			// The email check only needs an "@" and a "." to appear somewhere in the text.
			if (!name.contains("@") || !name.contains("."))
				return false;
		}
		else if (name.length() > 30) return false;
		return true;
	}
	
	@Override
	public void onEquationReady(Object userData, LineItem root) {
	}
	
	@Override
	public void setModeFlag(int modeFlag, boolean enabled) {
	}

	@Override
	public void onPlotCleared() {
	}

	@Override
	public void onIndexChanged(int oldIdx) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and no-title request are set before setContentView, because window
        // features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			boolean b = extras.getBoolean(MathApp.strings[177]);
			if (b) isExistingUser = true;
		}
        setContentView(R.layout.activity_signup);
		// In password-change mode the name field is filled from MathApp.userName and disabled, and
		// the labels are changed to match.
		if (isExistingUser) {
			((EditText) findViewById(R.id.signupUserName)).setText(MathApp.userName);
			((EditText) findViewById(R.id.signupUserName)).setEnabled(false);
			((TextView) findViewById(R.id.signupPasswordText)).setText(MathApp.strings[178]);
			((Button) findViewById(R.id.logButton)).setText(MathApp.strings[179]);
		}
		getSupportActionBar().hide();
		
		View signupButton = findViewById(R.id.logButton);
		    
	    signupButton.setOnClickListener(
	        new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	final String name = ((EditText) findViewById(R.id.signupUserName)).getText().toString();
	            	final String psw = ((EditText) findViewById(R.id.signupPassword)).getText().toString();
	            	final String psw2 = ((EditText) findViewById(R.id.signupReenterPassword)).getText().toString();
	            	// The email sent to register is a fixed string from the strings table, not
	            	// something the user types.
	            	final String email = MathApp.strings[180];
	            	if (!isValidInput(name, false) || !isValidInput(psw, false)) {
	            		Alerts.showDialog(SignupActivity.this, MathApp.strings[181], MathApp.strings[182]);
	            		return;
	            	}
	            	if (!psw.equals(psw2)) {
	            		Alerts.showDialog(SignupActivity.this, MathApp.strings[185], MathApp.strings[186]);
	            		return;
	            	}
	            	// Only new users see the terms step; a password change goes straight to
	            	// register.
	            	if (!isExistingUser) {
	            		showTermsDialog(name, email, psw);
	            	}
	            	else register(name, email, psw);
	            }
	     	}
	    );
	}
	
	/**
	 * Reads the "tos" asset as UTF-8 and joins its lines with no separator, leaving line breaks to
	 * the HTML markup. It returns null if anything fails.
	 */
	public String readTermsFile(Context mctx) {
        try {
        	StringBuilder content = new StringBuilder();
        	InputStream is = mctx.getAssets().open("tos");
            BufferedReader reader = new BufferedReader( new InputStreamReader(is, "UTF-8") ); 
            String line;
            while (( line = reader.readLine()) != null) {
            	content.append(line);
            }
            reader.close();
            return content.toString();
        }
        catch(Throwable tr){
        	return null;
        }
    }
	
	/**
	 * Accepts only ASCII letters, digits and underscore.
	 */
	public boolean isValidChar(char c) {
		return (((c>='a') && (c<='z')) || ((c>='A') && (c<='Z')) || ((c>='0') && (c<='9')) || (c=='_'));
	}
	
	void showTermsDialog(final String name, final String email, final String psw) {
		// If the terms were already accepted, register runs here and the dialog is not shown.
		if (StorageUtils.hasAcceptedTos()) {
			register(name, email, psw);
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View dDialogView = inflater.inflate(R.layout.webdialog, null);
		View tosLinear = (LinearLayout)dDialogView.findViewById(R.id.tosLinear);
		ViewGroup.LayoutParams parintF = tosLinear.getLayoutParams();
		StorageUtils.updateScreenSize(this);
		// The terms panel takes 80% of the screen height; with screenHeight 2000 that is 1600 px.
		parintF.height = screenHeight * 80 / 100;
		tosLinear.setLayoutParams(parintF);
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		// Accepting registers with the values captured from the form; declining closes the whole
		// activity.
		b.setPositiveButton(MathApp.strings[168], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
            	register(name, email, psw);
            }
        });
    	b.setNegativeButton(MathApp.strings[169], new DialogInterface.OnClickListener() {
    
    		@Override
    		public void onClick(DialogInterface arg0, int arg1) {
    			finish();
    		}
    		
        });
    
    	b.setView(dDialogView);
    	TextView webView = (TextView)dDialogView.findViewById(R.id.webView);
    	TextView detTitle = (TextView)dDialogView.findViewById(R.id.detTitle);
    	webView.setText(Html.fromHtml(readTermsFile(this)));
    	Button agreeButton = (Button)dDialogView.findViewById(R.id.agreeButton);
    	Button disagreeButton = (Button)dDialogView.findViewById(R.id.disagreeButton);
		// The layout's own agree and disagree buttons are hidden, so the dialog's positive and
		// negative buttons are the visible choices.
		agreeButton.setVisibility(View.GONE);
		disagreeButton.setVisibility(View.GONE);
    	// The dialog is created before the listeners below, because they refer to it to dismiss
    	// it.
    	AlertDialog dialog =  b.create();
    	agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				register(name, email, psw);
			}
		});
		disagreeButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
}
