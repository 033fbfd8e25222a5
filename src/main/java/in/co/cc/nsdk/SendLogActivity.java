/*
 * An activity with an empty layout that shows one non-cancelable dialog asking whether to report
 * an unhandled error. Showing the dialog sends one crashReport event tagged Show, and pressing
 * either button sends one tagged Report or Cancel. After a button press the activity finishes, and
 * onDestroy dismisses any dialog still open.
 */
package in.co.cc.nsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import in.co.cc.nsdk.ad.nordedex_adfunnel.AdsFunnel;

import java.util.HashMap;

public class SendLogActivity extends Activity implements View.OnClickListener {

	private AlertDialog.Builder builder = null;

	AlertDialog dialog = null;
	private AlertDialog alertDialog;
	private String logs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Together with the non-cancelable dialog below, this means touches outside and back
			// presses cannot close the screen, so only the two buttons end it.
			setFinishOnTouchOutside(false);

			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			this.setContentView(layout);

			logs = getIntent().getStringExtra("logs");

			showConfirmation();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showConfirmation() {
		builder = new AlertDialog.Builder(SendLogActivity.this);
		builder.setCancelable(false);
		// Null listeners here; the real handlers are attached in onShow, because AlertDialog
		// buttons exist only once the dialog is shown, and replacing their click listeners stops
		// the dialog from dismissing itself on click.
		builder.setPositiveButton("Report", null);
		builder.setNegativeButton("Cancel", null);
		builder.setTitle("Report Error!");
		builder.setMessage("Oops. Seems like game faced an unhandled error.Would you like to report it to the developer team?");

		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface mdialog) {


				Button positive_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				positive_button.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						HashMap<String, String> qos = new HashMap<String, String>();
						qos.put("Action","Report");
						// The dialog is not dismissed on this path; finish() leads to onDestroy,
						// which dismisses it.
						AdsFunnel.getInstance().crashReport(qos);

						finish();
					}});

				Button negative_button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				negative_button.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(dialog !=null && dialog.isShowing()){
							dialog.dismiss();
						}
						HashMap<String, String> qos = new HashMap<String, String>();
						qos.put("Action","Cancel");
						AdsFunnel.getInstance().crashReport(qos);
						finish();
					}});
			}
		});
		
		// Shows nothing if the activity is already finishing, and the Show event is sent only when
		// the dialog is actually shown.
		if (!this.isFinishing() && !dialog.isShowing()) {
			dialog.show();
			HashMap<String, String> qos = new HashMap<String, String>();
			qos.put("Action","Show");
			AdsFunnel.getInstance().crashReport(qos);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog so it is not left attached to the destroyed activity's window.
		if (this.dialog != null)
			this.dialog.dismiss();
	}

	@Override
	public void onClick(View view) {
	}
}
