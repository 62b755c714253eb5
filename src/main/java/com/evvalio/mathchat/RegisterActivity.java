package com.evvalio.mathchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.app.MathApp;

import app.io.StorageUtils;
import charset.tables.KeyTables;
import charset.tables.Table25Loader;
import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;

public class RegisterActivity extends Activity {
    
    private int screenHeight, screenWidth;
    
    private void measureScreen(){
    	DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);        
        
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);   
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    public static String loadUserName(Context con){
    	try {
    		File file = new File(con.getFilesDir(), "un");
        	FileInputStream fis = new FileInputStream(file);

    	    byte[] data = new byte[(int) file.length()];
    	    
    	    fis.read(data);
    	    String un = new String(data);
    	    fis.close();
    	    
    	    if( un.equals("") ){
    	    	return null;
    	    }

    	    return un;	    	
	  	} catch (Throwable e) {
	  		return null;
	  	}
    }
    
    public static void saveUserName(String un , Activity a){    	
	    	try {
		    	File file = new File(a.getFilesDir(), "un");
		    	FileOutputStream fout = new FileOutputStream(file);
		    	fout.write(un.getBytes());
		        fout.close();
			} catch (Throwable e) {
				
			}
    }
    
    public static void saveUserInfo(GroupRole gr , Activity a){    	
    	try {
	    	File file = new File(a.getFilesDir(), "ui");
	    	FileOutputStream fout = new FileOutputStream(file);
	    	fout.write( (gr.userId + "\0" + gr.versionCode + "\0" + gr.status ).getBytes() );
	        fout.close();
		} catch (Throwable e) {
			
		}
    }
    
    public static GroupRole loadUserInfo(Context con){
    	GroupRole gr;
    	try {
    		File file = new File(con.getFilesDir(), "ui");
        	FileInputStream fis = new FileInputStream(file);
        	
        	gr = new GroupRole();

    	    byte[] data = new byte[(int) file.length()];
    	    
    	    fis.read(data);
    	    String ui = new String(data);

    	    String[] parts = ui.split("\0");
    	    gr.userId = parts[0].trim();
    	    gr.versionCode = Integer.parseInt(parts[1].trim());
    	    gr.status = Integer.parseInt(parts[2].trim());

    	    fis.close();
    	    return gr;	    	
	  	} catch (Throwable e) {
	  		return null;
	  	}
    }
    
    public static void saveKeyMap(Activity a){
    	try {    		    		
    		File file = new File(a.getFilesDir(), "kMap_");
	    	FileOutputStream fout = new FileOutputStream(file);
	    	StringBuffer sb = new StringBuffer(4096);
	    	
            for(int i = 0 ; i < KeyTables.primaryTable[25].length ; i++){
            	for(int j = 0 ; j < KeyTables.primaryTable[25][i].length ; j++ ){
            		//key [5][0] is fixed and never stored
            		if( i == 5 && j == 0){
            			continue;
            		}
            		sb.append(KeyTables.primaryTable[25][i][j]).append('&');
                    sb.append(KeyTables.secondaryTable[25][i][j]).append('&');
            	}
            }
            fout.write(sb.toString().getBytes());       
            fout.close();
		} catch (Throwable e) {
			Log.e("FILE", "ERROR", e);
		}
    }
    
    public static void loadKeyMap(Context con){
    	try {
    		File file = new File(con.getFilesDir(), "kMap_");
        	FileInputStream fis = new FileInputStream(file);

    	    byte[] data = new byte[(int) file.length()];
    	    
    	    fis.read(data);

    	    String[] parts = new String(data).split("&");
    	    int k=0;
    	    
    	    for(int i = 0 ; i < KeyTables.primaryTable[25].length ; i++){
    	    	for(int j = 0 ; j < KeyTables.primaryTable[25][i].length ; j++ ){
    	    		if( i == 5 && j == 0){
    	    			continue;
    	    		}
                	KeyTables.primaryTable[25][i][j] = Integer.parseInt(parts[k++]);
                	KeyTables.secondaryTable[25][i][j] = (char)Integer.parseInt(parts[k++]);                	                	
                }
    	    }
    	    
    	    //SPECIAL KEY HANDLING 
    	    KeyTables.primaryTable[25][5][0]= 18;  
            KeyTables.secondaryTable[25][5][0]= '\u0001';
            //SPECIAL KEY HANDLING
	  	} catch (Throwable e) {
	  		//possible error in file
	  		Log.e("ERROR", "readKey", e);
	  		Table25Loader.load();
	  		//special key handling
	  		KeyTables.primaryTable[25][5][0]= 18;  
	        KeyTables.secondaryTable[25][5][0]= '\u0001';
	        //special key handling
	  	}
    }
    
    public static int loadOption(Context con){
    	int fsize;
    	try {
    		File file = new File(con.getFilesDir(), "fopt_");
        	FileInputStream fis = new FileInputStream(file);

    	    byte[] data = new byte[(int) file.length()];
    	    
    	    fis.read(data);
    	    String un = new String(data);

    	    fsize = Integer.parseInt(un);

    	    return fsize;	    	
	  	} catch (Throwable e) {
	  		return 1;
	  	}
    }
    
    public static void saveOption(int fsize , Activity a){    	
    	try {
	    	File file = new File(a.getFilesDir(), "fopt_");
	    	FileOutputStream fout = new FileOutputStream(file);
	    	fout.write((Integer.toString(fsize)).getBytes());
	        fout.close();
		} catch (Throwable e) {
			
		}
}
    public static int loadFontStyle(Context con){
    	int fsize;
    	try {
    		File file = new File(con.getFilesDir(), "fstyle_");
        	FileInputStream fis = new FileInputStream(file);

    	    byte[] data = new byte[(int) file.length()];
    	    
    	    fis.read(data);
    	    String un = new String(data);

    	    fsize = Integer.parseInt(un);

    	    return fsize;	    	
	  	} catch (Throwable e) {
	  		return 0;
	  	}
    }
    
    public static void saveFontStyle(int fsize , Activity a){    	
    	try {
	    	File file = new File(a.getFilesDir(), "fstyle_");
	    	FileOutputStream fout = new FileOutputStream(file);
	    	fout.write((Integer.toString(fsize)).getBytes());
	        fout.close();
		} catch (Throwable e) {
			
		}
    }
    
    public static int loadFontSize(Context con){
    	int fsize;
    	try {
    		File file = new File(con.getFilesDir(), "fsize_");
        	FileInputStream fis = new FileInputStream(file);

    	    byte[] data = new byte[(int) file.length()];
    	    
    	    fis.read(data);
    	    String un = new String(data);

    	    fsize = Integer.parseInt(un);

    	    return fsize;	    	
	  	} catch (Throwable e) {
	  		return 20;
	  	}
    }
    
    public static void saveFontSize(int fsize , Activity a){    	
    	try {
	    	File file = new File(a.getFilesDir(), "fsize_");
	    	FileOutputStream fout = new FileOutputStream(file);
	    	fout.write((Integer.toString(fsize)).getBytes());
	        fout.close();
		} catch (Throwable e) {
			
		}
    }
    
    
    void showResult(String text){
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Registration Result");
        alertDialogBuilder.setMessage(text)
                .setCancelable(false)
                .setPositiveButton("OK", new RegistrationResultListener(this));      

        // create alert dialog  
        AlertDialog alertDialog = alertDialogBuilder.create();  
        alertDialog.show();  
    }
    
    static  String  generateRandomId(){
    	SecureRandom r = new SecureRandom();
    	
    	StringBuffer sb = new StringBuffer(64);
    	String c =  "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456779";
    	
    	for(int k = 0; k< 64 ; k++){
    		sb.append(c.charAt(r.nextInt(c.length())));
    	}
    	
    	return sb.toString();
    }
    
    void submitRegistration(Activity a){
    	new RegisterTask(this, a).execute(new Void[]{null, null, null});
    }

   public static int getVersionCode(Context cxt) {        
        try {
			return cxt.getPackageManager().getPackageInfo(cxt.getPackageName(),0).versionCode;
		} catch (Exception e) {
		}
		return 1;
    }
   
   public static int sendWithRetry(String s,GroupRole gr){    
	   
    	int result = -1;
    	int ecount = 0;
    	
    	while( result != 0 && ecount < 5 ){	
    		ServerResponse response = ServerApi.register(s, MathApp.strings[180], gr.userId);
    		result = response.status == ResponseCode.UNKNOWN && response.message.length() == 32 ? 0 : -1;
    		ecount++;

    		//only a failed connection is retried, anything else ends here;
    		//on success the server's session id replaces the user id
    		if( response.status != ResponseCode.EXCEPTION ){
    			if( result == 0 ){
    				gr.userId = response.message;
    			}
    			return result;
    		}

    		//back off a little longer after each attempt
    		try {        		
    			Thread.sleep(1000*ecount);
    		}
    		catch(Exception e){
    		}
    	}   	
    	return result;
    }

    public String readTermsOfService(Context con){
    	try {
    		StringBuilder sb = new StringBuilder();
    		InputStream is = con.getAssets().open("tos");
    		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
    		while( true ){
    			String line = reader.readLine();
    			if( line == null ){
    				break;
    			}
    			sb.append(line);
    		}
    		reader.close();
    		return sb.toString();
    	} catch (Throwable e) {
    		Log.e("ERROR", "Problem Reading infoFile");
    		return null;
    	}
    }

    void showTermsDialog(){
    	View view = LayoutInflater.from(this).inflate(R.layout.webdialog, null);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setPositiveButton("OK", new TermsDialogListener(this));
    	builder.setView(view);
    	TextView termsView = (TextView)view.findViewById(R.id.webView);
    	TextView titleView = (TextView)view.findViewById(R.id.detTitle);
    	termsView.setText(Html.fromHtml(readTermsOfService(this)));
    	builder.show();
    }

    @Override
    protected void onResume(){
    	super.onResume();

    	measureScreen();
    	//screen is laid out in rows of one eighth of its height
    	int rowHeight = screenHeight/8;
    	String userName = loadUserName(this);

    	TextView tv = (TextView)findViewById(R.id.userNamePromptTitle);
    	RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams)tv.getLayoutParams();
    	tv.setGravity(Gravity.LEFT);
    	titleLp.height = rowHeight;
    	titleLp.width = screenWidth*8/10;
    	titleLp.leftMargin = screenWidth/10;
    	titleLp.topMargin = 0;
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, titleLp.height, 18));
    	tv.setText("Please Create User ID");
    	tv.setGravity(Gravity.CENTER);

    	EditText et = (EditText)findViewById(R.id.userName);
    	RelativeLayout.LayoutParams etLp = (RelativeLayout.LayoutParams)et.getLayoutParams();
    	etLp.height = rowHeight;
    	etLp.topMargin = titleLp.height;
    	etLp.width = screenWidth*8/10;
    	etLp.leftMargin = screenWidth/10;
    	et.setSingleLine();
    	et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    	et.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, etLp.height, 18));
    	if( userName != null && !"guest".equals(userName) ){
    		et.setText(userName);
    	}else{
    		et.setText("");
    	}

    	Button okButton = (Button)findViewById(R.id.okButton);
    	RelativeLayout.LayoutParams okLp = (RelativeLayout.LayoutParams)okButton.getLayoutParams();
    	okLp.height = rowHeight;
    	okLp.topMargin = rowHeight*2;
    	okLp.width = screenWidth*8/10;
    	okLp.leftMargin = screenWidth/10;
    	okButton.setGravity(Gravity.CENTER);
    	okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, okLp.height, 18));

    	Button cancelButton = (Button)findViewById(R.id.cancelButton);
    	RelativeLayout.LayoutParams cancelLp = (RelativeLayout.LayoutParams)cancelButton.getLayoutParams();
    	cancelButton.setText("Skip this step");
    	cancelLp.width = screenWidth*8/10;
    	cancelLp.topMargin = rowHeight*3;
    	cancelLp.height = rowHeight;
    	cancelLp.leftMargin = screenWidth/10;

    	ProgressBar progress = (ProgressBar)findViewById(R.id.myProgress);
    	RelativeLayout.LayoutParams progressLp = (RelativeLayout.LayoutParams)progress.getLayoutParams();
    	progressLp.height = rowHeight*2;
    	progressLp.topMargin = titleLp.height + titleLp.topMargin;
    	progressLp.width = progressLp.height;
    	progressLp.leftMargin = screenWidth/10;
    	progress.setVisibility(View.GONE);

    	TextView helpText = (TextView)findViewById(R.id.helpText);
    	RelativeLayout.LayoutParams helpLp = (RelativeLayout.LayoutParams)helpText.getLayoutParams();
    	helpText.setGravity(Gravity.LEFT);
    	helpText.setText("");
    	helpLp.width = screenWidth*8/10;
    	helpLp.topMargin = rowHeight*4;
    	helpLp.height = rowHeight*2;
    	helpLp.leftMargin = screenWidth/10;
    	helpText.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, helpLp.height, 14));
    	helpText.setText(Html.fromHtml("Once you create a user id you will be able to post question and write answer in forum.<BR>This user id will be shown in your posts in forum.<BR> You can also attempt quizzes and request solutions.<BR><FONT COLOR=RED>By clicking Submit you are agreeing to the Terms of Service</FONT>"));
    	helpText.setTextColor(Color.BLUE);
    	helpText.setOnClickListener(new HelpTextClickListener(this));

    	TextView resultText = (TextView)findViewById(R.id.resultText);
    	RelativeLayout.LayoutParams resultLp = (RelativeLayout.LayoutParams)resultText.getLayoutParams();
    	resultText.setGravity(Gravity.LEFT);
    	resultText.setText("");
    	resultLp.height = rowHeight*3/2;
    	resultLp.width = screenWidth*8/10;
    	resultLp.topMargin = rowHeight*6;
    	resultLp.leftMargin = screenWidth/10;
    	resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, resultLp.height, 14));
    	resultText.setTypeface(Typeface.DEFAULT_BOLD);

    	okButton.setOnClickListener(new SubmitClickListener(this, et, progress, okButton, resultText));
    	cancelButton.setOnClickListener(new SkipClickListener(this));
    }
    
}
