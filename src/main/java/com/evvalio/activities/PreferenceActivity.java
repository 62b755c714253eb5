/*
 * Builds a settings screen in code and saves the user's choices into the shared MathApp.resources
 * object, then persists them. onCreate stacks headings, labeled rows and buttons into one vertical
 * layout, using addHeading, addPreferenceRow and addButton, which all size their views from
 * screenWidth. Profile photos go from the system picker to a crop dialog, then to the preview view
 * and selectedBitmap. The upload button JPEG-encodes that bitmap and hands the bytes to
 * uploadImage, which sends them to the server in the background and reports back through
 * MathApp.mainHandler. Each two-choice row is a TextView whose text flips between two strings when
 * tapped, and each save button maps that text back to 0 or 1.
 */
package com.evvalio.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.CropRequest;
import com.evvalio.guilib.ImageCropper;
import com.evvalio.guilib.RoundedImageView;
import com.evvalio.mathchat.R;

import app.dialogs.Alerts;

import app.equation.BaseEquationActivity;

import charset.tables.LineItem;

import server.ServerApi;

import app.io.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PreferenceActivity extends BaseEquationActivity {
	/**
	 * Profile image row created in onCreate; the crop callback and the gallery-path branch put the
	 * picked picture here.
	 */
	ImageView previewView;
	/**
	 * Last picture picked by the user, or null until one is picked; the upload button only encodes
	 * and sends it when it is non-null.
	 */
	Bitmap selectedBitmap;
	private static final String TAG = MathApp.strings[108];
	
	/**
	 * Runs the upload off the UI thread behind a cancelable progress dialog held in
	 * progressDialog. Results reach the user only through runnables posted to MathApp.mainHandler,
	 * because work() runs on a background thread.
	 */
	private void uploadImage(final byte[] imageBytes) {		
		progressDialog = ProgressDialog.show(this, MathApp.strings[109], MathApp.strings[110], true);
		progressDialog.setCancelable(true);
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String> () {
			protected String work(Void ... a0) {
				// Success is decided only by the server's literal SUCCESS reply; any other reply,
				// including an error text, takes the failure branch.
				if (ServerApi.uploadProfileImage(MathApp.userName, MathApp.session.text, imageBytes).equals("SUCCESS")) {
					// After the server accepts the image, the same bytes are written to local
					// storage under the user's name.
					StorageUtils.writeFile(MathApp.userName, imageBytes, true);
					// Cleared first, so if decoding throws, the cached profile image stays null
					// rather than keeping the old picture.
					MathApp.profileImage = null;
					try {
						MathApp.profileImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					} catch (Exception e) {}
					MathApp.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							Toast.makeText(PreferenceActivity.this, MathApp.strings[114], Toast.LENGTH_LONG).show();
						}
					});
				}
				else {
					MathApp.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							Alerts.showDialog(PreferenceActivity.this, MathApp.strings[112], MathApp.strings[113]);
						}
					});
				}
				// The return value carries no meaning; handleResult ignores it and all reporting
				// is done by the posted runnables.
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
		// The three null arguments are the ignored Void params.
		task.execute((Void)null,
				(Void) null,
				(Void) null);
	}
	
	@Override
	public void onEquationReady(Object userData, LineItem root) {
	}

	@Override
	public void setModeFlag(int modeFlag, boolean enabled) {
		// Recomputes the screen size, then takes away the action bar height and re-applies the
		// window layout, the same steps onCreate runs at startup.
		StorageUtils.updateScreenSize(this);
		if (getSupportActionBar() != null){
			TypedValue tv = new TypedValue();
			if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)){
				// Turns the theme's action bar size into pixels; for example, 56dp at density 3
				// gives 168 px, which is removed from screenHeight.
				int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
				screenHeight -= actionBarHeight;
			}
		}
		applyWindowLayout();
	}

	@Override
	public void onPlotCleared() {
		
	}

	@Override
	public void onIndexChanged(int oldIdx) {
	}
	
	/**
	 * Adds a full-width 2dp black rule, then a centered blue title below it, to the given layout.
	 */
	public void addHeading(String heading, LinearLayout mainLayout) {
		LinearLayout line_layout = new LinearLayout(this);
		line_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = createLayoutParams();
		params.width = screenWidth; params.height = StorageUtils.dpToPx(2);
		params.topMargin = StorageUtils.dpToPx(0);
		params.bottomMargin = StorageUtils.dpToPx(3);
		line_layout.setBackgroundColor(Color.BLACK);
		mainLayout.addView(line_layout, params);
		TextView headingView = new TextView(this);
		params = createLayoutParams();
		params.width = screenWidth;
		headingView.setText(heading);
		headingView.setTextSize(StorageUtils.spToPxRounded(16F));
		headingView.setTextColor(Color.BLUE);
		headingView.setGravity(Gravity.CENTER);
		// This sp-based call runs after the call above, so 16sp is the size that takes effect.
		headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		headingView.setPadding(20, 0, 0, 0);
		mainLayout.addView(headingView, params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 106 is the request that the preview click listener sends to the image picker;
		// RESULT_OK means a picture was chosen.
		if (requestCode == 106 && resultCode == RESULT_OK) {  
			try {
			    Uri selectedImageUri = data.getData();
	
			    String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = null;
				try {
					// Looks up the media file path for the chosen content URI; any failure here is
					// swallowed by the catch below.
					cursor = getContentResolver().query( selectedImageUri, filePathColumn, null, null, null );
					cursor.moveToFirst();
	
					int columnIndex = cursor.getColumnIndex( filePathColumn[0] );
					String picturePath = cursor.getString( columnIndex );
				}
				catch (java.lang.Exception pathEx) {
					// The path is optional; cropping works from the content URI.
				}
				finally {
					if (cursor != null) cursor.close();
				}
				
				// The crop dialog works straight from the content URI; confirming stores the
				// cropped bitmap and shows it in the preview, while canceling leaves the earlier
				// choice unchanged.
				CropRequest cropRequest = new CropRequest(selectedImageUri, this, null, MathApp.strings[118], null, true, null, null, false);
				cropRequest.halfSize = false;
				cropRequest.callback = new ImageCropper.CropCallback() {
					@Override
					public void onCancel(CropRequest cropRequest) {
						
					}
					@Override
					public void onConfirm(CropRequest cropRequest, int displayedSide) {
						selectedBitmap = cropRequest.bitmap;
						previewView.setImageBitmap(selectedBitmap);
					}
				};
				ImageCropper.showCropDialog(cropRequest);
			}
			catch (java.lang.Exception ex){
				Toast.makeText(PreferenceActivity.this, MathApp.strings[119], Toast.LENGTH_LONG).show();
			}
			catch (OutOfMemoryError err){
				Toast.makeText(PreferenceActivity.this, MathApp.strings[120], Toast.LENGTH_LONG).show();
			}
		}
		// For request code 107, the returned URI's path is treated as a file path and decoded
		// directly, without going through the crop dialog.
		if (requestCode == 107 && resultCode == RESULT_OK) {
			try {
				Uri uri=data.getData();
		        
				File image = new File(uri.getPath());
 
				// decodeFile returns null for an unreadable file, so selectedBitmap can become
				// null here and the upload button would then show its alert.
				Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
		        selectedBitmap = bitmap;
		        previewView.setImageBitmap(bitmap);
			}
			catch (java.lang.Exception ex){
				Toast.makeText(PreferenceActivity.this, MathApp.strings[121], Toast.LENGTH_LONG).show();
			}
			catch (OutOfMemoryError err){
				Toast.makeText(PreferenceActivity.this, MathApp.strings[122], Toast.LENGTH_LONG).show();
			}
		}
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
		// The action bar gets its title and background before the screen size is measured below.
		getSupportActionBar().setTitle(MathApp.strings[123]);
		getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_toolbar));
        final LinearLayout settings = (LinearLayout) findViewById(R.id.settings);
		StorageUtils.updateScreenSize(this);
		if (getSupportActionBar() != null){
			TypedValue tv = new TypedValue();
			if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)){
				int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
				screenHeight -= actionBarHeight;
			}
		}
		applyWindowLayout();
		addHeading(MathApp.strings[124], settings);
		// Mode 3 makes the round image row. Its id tag is 101, which the font style row also uses.
		previewView = (ImageView) addPreferenceRow(MathApp.strings[125], MathApp.strings[126], 3, settings, 101, null);
		previewView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				// Below API 33 the picker only opens once external storage write permission is
				// granted; otherwise a permission dialog is shown and the click ends.
				if (Build.VERSION.SDK_INT < 33) {
					if (ContextCompat.checkSelfPermission(PreferenceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						showPermissionDialog();
						return;
					}
				}
		
		        Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		 
		        startActivityForResult(i, 106);
				}
				catch (Throwable tr) {
					
				}
			}
		});
		Button uploadButton = addButton(MathApp.strings[127], settings);
		uploadButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	if (selectedBitmap != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// JPEG quality 50 keeps the upload small; the bitmap is encoded again on every
					// press.
					selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
					byte [] byte_arr = stream.toByteArray();
					uploadImage(byte_arr);
				}
		    	else {
		    		Alerts.showDialog(PreferenceActivity.this, MathApp.strings[128], MathApp.strings[129]);
		    	}
		    }
		});

		addHeading(MathApp.strings[130], settings);
		
        // Mode 0 gives a number-only EditText prefilled with the current font size.
        final EditText fontSizeInput = (EditText) addPreferenceRow(MathApp.strings[131], MathApp.strings[132], 0, settings, 100, Integer.toString(MathApp.resources.fontSize));
        final String[] fontStyleChoices = new String[]{MathApp.strings[133], MathApp.strings[134]};
        int fontStyle = MathApp.resources.fontStyle;
        // Stored values above 1 are shown as the first choice, so the array index stays 0 or 1.
        if (fontStyle > 1) fontStyle = 0;
        final TextView fontStyleView = (TextView) addPreferenceRow(MathApp.strings[135], MathApp.strings[136], 2, settings, 101, fontStyleChoices[fontStyle]);
        
        fontStyleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips the row between its two choice strings; the save button later
                // reads the text back to decide 0 or 1.
                if (fontStyleView.getText().toString().equals(fontStyleChoices[0]))
                	fontStyleView.setText(fontStyleChoices[1]);
                else fontStyleView.setText(fontStyleChoices[0]);
            }
        });
        String[] choices = new String[]{MathApp.strings[137], MathApp.strings[138]};
        // Same two-way toggle as the font style row, here for the numeral setting.
        int persianNumerals = MathApp.resources.persianNumerals;
        if (persianNumerals > 1) persianNumerals = 0;
        final TextView choiceView = (TextView) addPreferenceRow(MathApp.strings[139], MathApp.strings[140], 2, settings, 104, choices[persianNumerals]);
        
        choiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceView.getText().toString().equals(choices[0]))
                	choiceView.setText(choices[1]);
                else choiceView.setText(choices[0]);
            }
        });
        
        // Save button for the display group: it checks the typed font size, turns each toggle's
        // text into 0 or 1, writes them all to MathApp.resources and persists them with save().
        Button button = addButton(MathApp.strings[149], settings);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// default size 20; a size that scales below 10 falls back to it, larger ones are capped at 64
            	int fsize = 20;
            	try {
            		// For example, "70" gives 64 and "30" gives 30. Text that does not parse, such
            		// as an empty field, throws, and the catch leaves the default of 20.
            		int fsz = Integer.parseInt(fontSizeInput.getText().toString());
            		fsize = fsz;
            		if (StorageUtils.spToPxRounded((float) fsz) < 10) {
            			fsize = 20;
            		}
            		else {
	            		if (fsz > 64) fsize = 64;
	            		else fsize = fsz;
            		}
            	} catch(Throwable tr) {  
            		
            	}
            	// Index 1 is picked only when the text equals the second choice exactly, so any
            	// other text maps to 0.
            	int chosenStyle = (fontStyleView.getText().toString().equals(fontStyleChoices[1]))? 1 : 0;
            	int chosenPersian = (choiceView.getText().toString().equals(choices[1]))? 1 : 0;
            	MathApp.resources.fontSize = fsize;
            	MathApp.resources.fontStyle = chosenStyle;
            	// Saving these settings also resets both auto-wrap settings to 0.
            	MathApp.resources.autoWrapText = 0;
            	MathApp.resources.autoWrapMath = 0;
            	MathApp.resources.persianNumerals = chosenPersian;
                MathApp.resources.save();
                Alerts.showDialog(PreferenceActivity.this, MathApp.strings[150], MathApp.strings[151]);
        	}
        });
        
        addHeading(MathApp.strings[152], settings);
    
        // Forum display size and start-in-forum use the same toggle rows, with ids 102 and 103.
        final String[] forumSizeChoices = new String[]{MathApp.strings[153], MathApp.strings[154]};
        int forumSize = MathApp.resources.forumSize;
        if (forumSize > 1) forumSize = 0;
        final TextView forumSizeView = (TextView) addPreferenceRow(MathApp.strings[155], MathApp.strings[156], 2, settings, 102, forumSizeChoices[forumSize]);
        
        forumSizeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forumSizeView.getText().toString().equals(forumSizeChoices[0]))
                	forumSizeView.setText(forumSizeChoices[1]);
                else forumSizeView.setText(forumSizeChoices[0]);
            }
        });
        
        final String[] startInForumChoices = new String[]{MathApp.strings[157], MathApp.strings[158]};
        int startInForum = MathApp.resources.startInForum;
        if (startInForum > 1) startInForum = 0;
        final TextView startInForumView = (TextView) addPreferenceRow(MathApp.strings[159], MathApp.strings[160], 2, settings, 103, startInForumChoices[startInForum]);
        
        startInForumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startInForumView.getText().toString().equals(startInForumChoices[0]))
                	startInForumView.setText(startInForumChoices[1]);
                else startInForumView.setText(startInForumChoices[0]);
            }
        });
        
        // This save button writes only the two forum settings, each reset to 0 unless its row
        // shows the second choice.
        button = addButton(MathApp.strings[161], settings);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	MathApp.resources.forumSize = 0;
            	if (forumSizeView.getText().toString().equals(forumSizeChoices[1]))
            		MathApp.resources.forumSize = 1;

            	MathApp.resources.startInForum = 0;
            	if (startInForumView.getText().toString().equals(startInForumChoices[1]))
            		MathApp.resources.startInForum = 1;
                MathApp.resources.save();
                Alerts.showDialog(PreferenceActivity.this, MathApp.strings[162], MathApp.strings[163]);
        	}
        });
        
        addHeading(MathApp.strings[164], settings);
        button = addButton(MathApp.strings[165], settings);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Opens SignupActivity with a true boolean extra, for the account section's single
            	// button.
            	Intent signupIntent = new Intent(PreferenceActivity.this, SignupActivity.class);
				Bundle b = new Bundle();
				b.putBoolean(MathApp.strings[166], true);
				signupIntent.putExtras(b);
				startActivity(signupIntent);
        	}
        });
	}
	
	/**
	 * Adds one horizontal row: a label and a smaller tip stacked in the left 60% of the width, and
	 * a control in the rest. Mode 0 is a numeric EditText, mode 1 a plain EditText, mode 2 a
	 * tappable TextView and mode 3 a round image. prefId is stored as the control's R.id.PREFID
	 * tag. Any other mode still adds the row with just the texts and returns null, so callers cast
	 * the result to the type that matches the mode they passed.
	 */
	public View addPreferenceRow(String label, String tip, int mode,
			LinearLayout settings, int prefId, String value) {
		LinearLayout lr = new LinearLayout(this);
		lr.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llp = createLayoutParams();
		llp.width = screenWidth; 
		llp.topMargin = StorageUtils.dpToPx(10);
		LinearLayout tiptexts = new LinearLayout(this);
		tiptexts.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tiplp = createLayoutParams();
		// With screenWidth 1080, the text column is 648 px and the control column 432 px.
		tiplp.width = screenWidth * 6 / 10;
		TextView labelView = new TextView(this);
		LinearLayout.LayoutParams lblp = createLayoutParams();
		lblp.width = screenWidth * 6 / 10;
		labelView.setText(label);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		labelView.setPadding(20, 0, 0, 0);
		tiptexts.addView(labelView, lblp);
		TextView tipView = new TextView(this);
		lblp = createLayoutParams();
		lblp.width = screenWidth * 6 / 10;
		tipView.setText(tip);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
		tipView.setPadding(20, 0, 0, 0);
		tiptexts.addView(tipView, lblp);
		lr.addView(tiptexts, tiplp);
		View edittext;
		switch (mode) {
		case 0:
		case 1:
			EditText eView = new EditText(this);
			lblp = createLayoutParams();
			lblp.width = screenWidth * 4 / 10;
			eView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			eView.setBackgroundColor(0xfff8f8f8);
			eView.setText(value);
			// Only mode 0 limits input to digits; mode 1 keeps the default input type.
			if (mode == 0)
				eView.setInputType(InputType.TYPE_CLASS_NUMBER);
			lr.addView(eView, lblp);
			eView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
			eView.setTag(R.id.PREFID, prefId);
			edittext = eView;
			break;
		case 2:
			TextView ltView = new TextView(this);
			lblp = createLayoutParams();
			lblp.width = screenWidth * 4 / 10;
			ltView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			ltView.setBackgroundColor(0xfff8f8f8);
			ltView.setText(value);
			lr.addView(ltView, lblp);
			ltView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
			ltView.setTag(R.id.PREFID, prefId);
			edittext = ltView;
			break;
		case 3:
			RoundedImageView imView = new RoundedImageView(this);
			imView.scaleBitmap = true;
			lblp = createLayoutParams();
			// Shows the bundled placeholder first and swaps in the cached profile image when one
			// has been decoded.
			imView.setImageResource(R.drawable.ic_profile_new);
			if (MathApp.profileImage != null)
				imView.setImageBitmap(MathApp.profileImage);
			imView.setTag(R.id.PREFID, prefId);
			// A square of one fifth of the screen width, moved right by one tenth; at 1080 px that
			// is 216 px with a 108 px margin.
			lblp.width = screenWidth * 2 / 10;
    		lblp.height =  screenWidth * 2 / 10;
    		lblp.leftMargin = screenWidth / 10;
			lr.addView(imView, lblp);
			edittext = imView;
			break;
		default:
			edittext = null;
		}	
		settings.addView(lr, llp);
		return edittext;
	}
	
	/**
	 * Makes a rounded white-text button, 240dp by 30dp, adds it to the layout centered
	 * horizontally by its left margin, and returns it so the caller can attach a listener.
	 */
	public Button addButton(String title, LinearLayout layout){
		Button button = new Button(this);
		button.setText(title);
		int colorId = R.drawable.bg_button_rounded;
		button.setBackgroundResource(colorId);
		button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		button.setTextColor(Color.WHITE);
		button.setPadding(0, 0, 0, 0);
		
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
		
		LinearLayout.LayoutParams params = createLayoutParams();
		params.height = StorageUtils.dpToPx(30);
		params.width = StorageUtils.dpToPx(240);
		// Centers the button by margin: if dpToPx(240) is 720 and screenWidth is 1080, the margin
		// is (1080 - 720) / 2 = 180.
		params.leftMargin = (screenWidth - params.width) / 2;
		params.topMargin = StorageUtils.dpToPx(10);
		params.bottomMargin = StorageUtils.dpToPx(10);
		layout.addView(button, params);
		
		return button;
	}

	/**
	 * Every view here starts from wrap-content params, and the callers then set explicit widths,
	 * heights and margins.
	 */
	LinearLayout.LayoutParams createLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
