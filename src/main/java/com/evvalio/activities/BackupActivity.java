/*
 * Backs up saved equations and custom shapes to a document the user picks, and restores them from
 * one, through the system document picker. A button tap checks storage permission below API 33,
 * then exportBackup or importBackup asks for confirmation and starts a create or open document
 * request. onActivityResult receives the URI under request code 251 or 250 and writes or parses
 * the data. The shapesMode field carries which kind of data the pending request is for, because
 * the result arrives in a separate callback. Equations always go first: confirming the equations
 * result dialog chains straight into the shapes request.
 */
package com.evvalio.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.construction.CustomItemRegistry;
import app.database.BkgDatabase;
import app.database.ChatDatabase;
import app.database.ShapesDatabase;
import app.dialogs.Alerts;
import app.editor.ObjectParser;
import app.editor.PageLayout;
import app.editor.Position;
import app.equation.BaseEquationActivity;
import app.io.StorageUtils;
import charset.tables.LineItem;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupActivity extends BaseEquationActivity {

	/**
	 * Suggested document names for equation and shape exports; exportBackup picks one from its
	 * mode argument.
	 */
	String equationBackupName = "savedEquation.bkp";
	String shapesBackupName = "savedShapes.bkp";
	/**
	 * Set by importBackup and exportBackup before a picker starts, and read in onActivityResult to
	 * choose a branch: false means equations, true means shapes.
	 */
	boolean shapesMode = false;

	@Override
	public void onBackPressed() {
		// Defers entirely to the base class; nothing is saved or reset on leaving.
		super.onBackPressed();
	}

	/**
	 * Shows a modal notice titled with a string table entry. It cannot be dismissed by back or by
	 * touching outside, only by the positive button, whose listener does nothing beyond closing.
	 */
	void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(MathApp.strings[1]);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(MathApp.strings[2],
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// *********************RELATED TO EXPORT EQUATIONS AND SHAPES *********************
	public boolean writeEquations(OutputStream out) throws IOException {

		// Record layout: timestamp=data=level=topicId=column=count, with records joined by "&".
		// An empty list closes the stream and returns false, so the caller reports a failed
		// export.
		List <PageLayout> messages = ChatDatabase.getInstance(this).getSavedMessages(0, null);
		int count = messages.size();

		if (count == 0) {
			out.flush();
			out.close();
			return false;
		}

		// Every record is built in memory and written in one call, so the whole export is held as
		// one string; 2048 is only the initial capacity.
		StringBuffer buffer = new StringBuffer(2048);

		for (int i = 0; i < count; i++) {
			PageLayout layout = messages.get(i);
			buffer.append(layout.timestamp);
			buffer.append("=");
			// Flag 3 is NO_PADDING plus NO_WRAP, so the payload has no newlines or '=' padding to
			// clash with the '=' field separator; import decodes with the same flags.
			buffer.append(Base64.encodeToString(layout.data, 3));
			buffer.append("=");
			buffer.append(layout.level);
			buffer.append("=");
			buffer.append(layout.topicId);

			// messageId is the key into BkgDatabase. With no entry, the record still gets six fields
			// (-1 and 0), and import relies on that count to tell a Base64 payload from raw bytes.
			Position position = BkgDatabase.getInstance(this).getItem(layout.messageId);
			if (position != null) {
				buffer.append("=");
				buffer.append(position.column);
				buffer.append("=");
				buffer.append(position.count);
			} else {
				buffer.append("=");
				buffer.append(-1);
				buffer.append("=");
				buffer.append(0);
			}

			// The separator goes only between records, so one record has no '&' and N records
			// split back into N pieces.
			if (i != count - 1){
				buffer.append("&");
			}
		}

		out.write(buffer.toString().getBytes());
		out.flush();
		// The stream is closed here, so the caller must not write to it after this returns.
		out.close();

		return true;
	}

	/**
	 * Joins the stored shape strings with '&', writes them as one block, closes the stream and
	 * shows the completion notice itself. An empty shape list writes zero bytes and still returns
	 * true.
	 */
	public boolean writeShapes(OutputStream out) throws IOException {

		StringBuffer shapesBuffer = new StringBuffer(2048);
		List<String> shapes = ShapesDatabase.getInstance(this).getShapeStrings();
		int count = shapes.size();

		for (int i = 0; i < count; i++) {
			shapesBuffer.append(shapes.get(i));
			if (i != count - 1){
				shapesBuffer.append("&");
			}
		}
		out.write(shapesBuffer.toString().getBytes());
		out.flush();
		out.close();
		showMessage(MathApp.strings[6]);

		return true;
	}

	// *********************RELATED TO IMPORT EQUATIONS AND SHAPES *********************
	private void updateScreenSize(){
		// Refreshes screenHeight and screenWidth from the default display so onResume sizes views
		// against current metrics, then calls computeBarInsets once they are set.
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth  = dm.widthPixels;

		computeBarInsets();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);

		// 250 is the code importBackup passes with its open document request, and 251 is the code
		// exportBackup uses for create document. A cancelled picker gives a result other than
		// RESULT_OK, and then nothing happens.
		if (requestCode == 250 && resultCode == Activity.RESULT_OK) {
			// The document selected by the user won't be returned in the intent.
			// Instead, a URI to that document will be contained in the return intent
			// provided to this method as a parameter.
			// Pull that URI using resultData.getData().
			if (resultData != null) {

				InputStream inSteam = null;
				// Any failure while opening the URI, or before a dialog is shown, ends in the
				// outer catch with no message to the user.
				try {
					Uri dataPth = resultData.getData();
					ContentResolver cRes = MathApp.getAppContext().getContentResolver();
					inSteam = cRes.openInputStream(dataPth);
					// Fallback text, used only if reading or parsing throws; the thrown message is
					// appended to it.
					String message = MathApp.strings[29] + MathApp.strings[30];

					if (shapesMode){
						// The stream is read to its end in chunks, so the whole file is imported.
						byte [] buffer = StorageUtils.readAll(inSteam);
						inSteam.close();
						// Each '&'-separated piece goes to saveShape as is; a piece that fails is
						// skipped so the rest still import.
						String [] shapes = new String(buffer).split("&");

						for (int i = 0; i < shapes.length; i++){
							try {
								ShapesDatabase.getInstance(this).saveShape(shapes[i]);
							} catch (Exception ex){

							}
						}
						showMessage(MathApp.strings[31]);
						// The reload runs after all saves so the registry sees the imported
						// shapes. Returning here skips the equations path and its follow-up
						// dialog, so no further request is chained.
						CustomItemRegistry.reload();
						return;
					}

					try {
						byte [] buffer = StorageUtils.readAll(inSteam);
						inSteam.close();
						String [] equations = new String(buffer).split("&");
						int errors = 0;

						// One PageLayout is reused for every record; the fields read from each
						// record overwrite it before it is saved.
						PageLayout layout = new PageLayout();

						List <PageLayout> oldEquations = ChatDatabase.getInstance(this).getSavedMessages(0, null);
						// Keys are the stored payloads as text, so duplicate detection compares
						// data only and ignores timestamp, level and topic.
						Map<String, Boolean> oldStrings = new HashMap<>();

						for (int i = 0; i < oldEquations.size(); i++){
							oldStrings.put(new String(oldEquations.get(i).data), true);
						}

						int count = 0;
						for (int i = 0; i < equations.length; i++){
							try {
								// For "12=X=2=7=3=4" the six parts give timestamp 12, data
								// Base64-decoded from X, level 2, topic 7, column 3 and count 4. A
								// five-part record keeps parts[1] as raw bytes and reads only the
								// column. A four-part record also leaves the column at -1. Fewer
								// parts, or a non-number, throws and is counted in errors.
								String [] parts = equations[i].split("=");
								layout.timestamp = Integer.parseInt(parts[0]);
								int count_temp = 0; // temporary to assign later to location.count

								if (parts.length > 5) {
									layout.data = Base64.decode(parts[1], 3);
									count_temp = Integer.parseInt(parts[5]);
								} else {
									layout.data = parts[1].getBytes();
								}

								layout.level = Integer.parseInt(parts[2]);
								layout.topicId = Integer.parseInt(parts[3]);
								int col = -1;
								if (parts.length > 4){
									col = Integer.parseInt(parts[4]);
								}

								// If parseObjects throws, the record is counted as an error and
								// none of it is saved.
								ObjectParser.parseObjects(layout.data);
								String str = new String(layout.data);
								// Only data not already stored is saved. The Position is keyed by
								// layout.messageId, which is read after saveMessageKeepTimestamp.
								if (oldStrings.get(str) == null) {
									ChatDatabase.getInstance(this).saveMessageKeepTimestamp(layout);
									Position location = new Position();
									location.count = count_temp;
									location.row = layout.messageId;
									location.column = col;
									BkgDatabase.getInstance(this).saveItem(location);

								} else {
									// count tallies records skipped as already present, and it
									// becomes the last number in the summary.
									count++;
								}

							} catch (Exception ex) {
								errors++;
							}
						}

						// With 10 records, 1 error and 3 duplicates, the summary places 10, 1 and
						// 3 between the table entries in that order.
						message = MathApp.strings[26] + equations.length + MathApp.strings[27] + errors + MathApp.strings[28] + count;
					} catch (Throwable t) {
						// a failed read is reported in the same dialog
						message = message + t.getMessage();
					}

					// This dialog appears even after a read failure, and confirming it starts the
					// shapes import, so equations and shapes are restored as two consecutive
					// picks.
					Alerts.showDialogWithAction(this, "Information",
							message, new Alerts.Callback() {
								@Override
								public void onConfirm() {
									importBackup(true);
								}
							});

				} catch (Throwable t) {
				}
			}

		} else if(requestCode == 251 && resultCode == Activity.RESULT_OK) {
			if (resultData != null) {
				OutputStream out = null;
				try {
					Uri dataPath = resultData.getData();
					ContentResolver cRes = MathApp.getAppContext().getContentResolver();
					out = cRes.openOutputStream(dataPath);
					// Starts as the failure text and becomes the success entry only when
					// writeEquations reports it wrote at least one record.
					String equationsMsg = MathApp.strings[5];

					if (!shapesMode) {
						if (writeEquations(out)) {
							equationsMsg = MathApp.strings[4];
						}
						// Confirming chains into the shapes export, mirroring the import flow.
						Alerts.showDialogWithAction(this, MathApp.strings[58],
								equationsMsg, new Alerts.Callback() {
									@Override
									public void onConfirm() {
										exportBackup(true);
									}
								});
					} else {
						writeShapes(out);
						// Resetting the flag returns the activity to equations mode after the
						// second step of the export chain.
						shapesMode = false;
					}
				} catch (Throwable t) {
					// Any exception from opening or writing, including one inside writeShapes,
					// shows the failure notice.
					showMessage(MathApp.strings[5]);
				}
			}
		}
	}

	/**
	 * Records the mode, asks the user to confirm with that mode's prompt and, on confirm, opens
	 * the system picker for any openable file. The result is handled under 250 in
	 * onActivityResult, which reads shapesMode as set here.
	 */
	private void importBackup(boolean mode) {

		shapesMode = mode;
		String equationsMsg = MathApp.strings[959];
		if (shapesMode){
			equationsMsg = MathApp.strings[960];
		}

		Alerts.showDialogWithAction(this, MathApp.strings[58],
				equationsMsg, new Alerts.Callback() {
					@Override
					public void onConfirm() {

						// ATTEMPT to open a file
						Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

						// Filter to only show results that can be "opened", such as a
						// file (as opposed to a list of contacts or timezones)
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						// Any MIME type is accepted, matching the generic type exportBackup
						// creates with; the content is only checked when parsed.
						intent.setType("*/*");

						startActivityForResult(intent, 250);
					}
				});
	}

	/**
	 * Same confirmation flow as importBackup, but creates a new document whose suggested name
	 * depends on the mode; the result returns under 251.
	 */
	private void exportBackup(boolean mode) {

		shapesMode = mode;
		String equationsMsg = MathApp.strings[959];
		if (shapesMode){
			equationsMsg = MathApp.strings[960];
		}

		Alerts.showDialogWithAction(this, MathApp.strings[58],
				equationsMsg, new Alerts.Callback() {
					@Override
					public void onConfirm() {

						Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

						// Filter to only show results that can be "opened", such as a
						// file (as opposed to a list of contacts or timezones)
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("*/*");

						String path = "";
						// Uses the captured argument rather than the field; both hold the same
						// value because shapesMode was just set from it.
						if (!mode) {
							path = equationBackupName;
						} else {
							path = shapesBackupName;
						}

						intent.putExtra(Intent.EXTRA_TITLE, path);
						startActivityForResult(intent, 251);
					}
				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature comes before setContentView, which Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_backup);
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateScreenSize();
		applyWindowLayout();
		// The height is split into rows of one eleventh: the text takes rows 0 to 5, export sits
		// at row 6 and import at row 7. On a 2200-pixel screen each row is 200 pixels, so the
		// buttons start at 1200 and 1400.
		int subHeight = screenHeight / 11;

		TextView aboutTxt = (TextView) findViewById(R.id.backupText);
		RelativeLayout.LayoutParams tParams =
				(RelativeLayout.LayoutParams) aboutTxt.getLayoutParams();
		aboutTxt.setGravity(Gravity.LEFT);

		tParams.height = subHeight * 6;
		// Each view gets 80% of the width with a 10% left margin, which centres it; at 1080 pixels
		// that is 864 wide, starting at 108.
		tParams.width = 8 * screenWidth / 10;
		tParams.leftMargin = screenWidth / 10;
		tParams.topMargin = 0;

		aboutTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// The text is built as HTML from string table entries so that their markup and the line
		// breaks render.
		aboutTxt.setText(Html.fromHtml(new StringBuffer(512)
				.append("<BR>")
				.append("<BR>")
				.append(MathApp.strings[7])
				.append("<BR>")
				.append(MathApp.strings[13])
				.append(MathApp.strings[14])
				.append(MathApp.strings[19])
				.toString()));

		aboutTxt.setGravity(Gravity.LEFT);

		Button button = (Button)findViewById(R.id.backupButton);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
				button.getLayoutParams();
		params.height = subHeight;
		params.topMargin = subHeight * 6;
		params.width = 8 * screenWidth / 10;
		params.leftMargin = screenWidth / 10;
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				StorageUtils.clampSize(params.height, 18));

		Button button2 = (Button)findViewById(R.id.importButton);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)
				button2.getLayoutParams();
		params2.width = 8 * screenWidth / 10;
		params2.topMargin = subHeight * 7;
		params2.height = subHeight;
		params2.leftMargin = screenWidth / 10;
		button2.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				StorageUtils.clampSize(params.height, 18));

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Below API 33 the write-storage permission must already be granted, or the
				// permission dialog is shown and export does not start; from 33 on the check is
				// skipped.
				if (Build.VERSION.SDK_INT < 33) {
					int permissions = ContextCompat.checkSelfPermission(BackupActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissions != PackageManager.PERMISSION_GRANTED){
						showPermissionDialog();
						return;
					}
				}

				// false starts with equations; shapes follow through the result dialog chain.
				exportBackup(false);
			}
		});


		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Build.VERSION.SDK_INT < 33) {
					int permissions = ContextCompat.checkSelfPermission(BackupActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissions != PackageManager.PERMISSION_GRANTED) {
						showPermissionDialog();
						return;
					}
				}

				// Import also begins with equations; the shapes pick follows from the summary
				// dialog.
				importBackup(false);
			}
		});
	}

	/**
	 * The base activity's equation callbacks have no role on this screen and are left empty.
	 */
	@Override
	public void onEquationReady(Object source, LineItem eqTokens) {
	}

	@Override
	public void onPlotCleared() {
	}

	@Override
	public void onIndexChanged(int index) {
	}

	@Override
	public void setModeFlag(int mode, boolean value) {
	}
}
