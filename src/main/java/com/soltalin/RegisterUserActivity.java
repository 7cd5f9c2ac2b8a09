/*
 * Asks for a user name for online scores and sends the player to MenuActivity once registration
 * succeeds, is cancelled or is skipped. onCreate fetches the ScoresOnlineManager instance and
 * wires the two buttons. onStart, which runs after it, leaves the screen at once when checkUser
 * returns true.
 */
package com.soltalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.VELLALOR.DSL;
import com.score.ScoresOnlineManager;
import com.teltator.R;

public class RegisterUserActivity extends Activity {
	ScoresOnlineManager scoresManager = null; 
	EditText editTextUsername;
	TextView textViewUsername;
	Button buttonRight;
	Button buttonLeft;
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.register_user);
		scoresManager = ScoresOnlineManager.getInstance(getApplicationContext());
		
		textViewUsername = (TextView)findViewById(R.id.textViewUserName);
		editTextUsername = (EditText)findViewById(R.id.editTextUserName);
		buttonRight = (Button)findViewById(R.id.buttonRight);
		buttonLeft = (Button)findViewById(R.id.buttonLeft);
		
		
	    // The label and button texts come from static strings in DSL, not from layout resources.
	    textViewUsername.setText(DSL.registeruser_message);	    
		buttonRight.setText(DSL.registeruser_continue);
		buttonLeft.setText(DSL.registeruser_cancel);
		buttonRight.setOnClickListener(
				  new View.OnClickListener() {
				    @Override 
				    public void onClick(View v) {
				    	Log.v("editTextUsername", "Es:" + editTextUsername.getText().toString());
						// registerUser gets the raw text, which may be empty. On false the screen
						// stays open, so the name can be edited and sent again.
						boolean correct = scoresManager.registerUser(editTextUsername.getText().toString());      	
						Log.v("Correct", "Es:" + correct);
						if(correct){
							finish();
							Intent actStart = new Intent(RegisterUserActivity.this, MenuActivity.class);
							startActivity(actStart);
						}
				    }
				  }
				);
		// Cancel goes straight to the menu without calling the scores manager.
		buttonLeft.setOnClickListener(
				  new View.OnClickListener() {
				    @Override 
				    public void onClick(View v) { 
				    	finish();
						Intent actStart = new Intent(RegisterUserActivity.this, MenuActivity.class);
						startActivity(actStart);
				    }
				  }
				);
	}	
	
	@Override
	protected void onStart() {
    	// scoresManager was set in onCreate, which always runs before onStart, so it is not null
    	// here.
    	if(this.scoresManager.checkUser()){
			finish();
			Intent actStart = new Intent(this, MenuActivity.class);
			startActivity(actStart);
    	}
		super.onStart();
	}
	
	/**
	 * Shows the message in an alert whose Continue button has an empty handler; AlertDialog
	 * dismisses itself when that button is pressed.
	 */
	public void showDialog(String message){
		Dialog dialog = new AlertDialog.Builder(this).setMessage(message)  
        .setNegativeButton("Continue", new DialogInterface.OnClickListener() { 
        @Override
        public void onClick(DialogInterface arg0, int arg1) { 
                
        } 
        }).create(); 
		dialog.show(); 
	}
}
