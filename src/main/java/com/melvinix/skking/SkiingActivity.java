/*
 * Runs a landscape, full-screen skiing game: it opens a SQLite helper and a SoundPool, shows a
 * welcome menu whose three transparent buttons open a stage-select, help or high-score popup, and
 * builds a game layout of SkiView plus a banner ad. Picking an unlocked stage sets ground.stage,
 * resets it with setParams and swaps in that layout. Touch zones along the bottom-right edge
 * restart the activity or move the rider up or down. The game reports through the static Handler
 * hd: message codes 0 to 2 show the GameOver view, whose own touch handler restarts, advances or
 * leaves, and codes 3 to 6 play sounds. reload() rebuilds everything by restarting the activity.
 */
package com.melvinix.skking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAdView;
import com.melvinix.skkiing.constant.Constant;
import com.melvinix.skking.sqlite.SQLiteFunc;
import com.melvinix.skking.view.GameOver;
import com.melvinix.skking.view.HelpView;
import com.melvinix.skking.view.ScoreView;
import com.melvinix.skking.view.SkiView;
import com.melvinix.skking.view.StageView;

import java.util.Hashtable;

public class SkiingActivity extends Activity implements View.OnClickListener 
{
	//Database operation object
	SQLiteFunc execSql = null;
	/**
	 * The game view; the popups, GameOver and Handler all read or write its public stage, score
	 * and rider fields directly.
	 */
	SkiView ground;
	//Constants object
	Constant con;
		//Game over interface
	GameOver gameOver;
		//Selection interface
	StageView stageView = null;
		//Help interface
	HelpView helpView = null;
		//High scores interface
	ScoreView scoreView = null;
	//PopupWindow object
	PopupWindow popupWin = null;
	//Play button
	ImageButton playButton;
	//Help button
	ImageButton helpButton;
	//High scores button
	ImageButton scoreButton;
	//Menu layout
	RelativeLayout layout;
	//Selection mark
	int popupFlg = 0;
	//The screen resolution factor
	DisplayMetrics dm;
	/**
	 * Actual screen size in pixels from DisplayMetrics, used for the SkiView size and for the
	 * bottom-right touch zones.
	 */
	int widthPB;
	int heightPB;
	/**
	 * Fixed 800x480 reference size; only heightP is read below, to scale the rider's vertical
	 * limits.
	 */
	int widthP;
 	int heightP;
	SoundPool spool;
    /**
     * Sound ids returned by SoundPool.load, played by the Handler's codes 3 to 6 and by every menu
     * or GameOver button press.
     */
    int wind;
    int eat;
    int contact;
    int up;
	//MillennialMedia Mobile Advertising
	public MMAdView mmAdview; 
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // The title-bar request must run before setContentView below, because window features
        // cannot be requested once content is added.
        super.onCreate(savedInstanceState);
        //Set the screen orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Set the full screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        //Create a data operation object
        execSql = new SQLiteFunc(this);
        //Initialization database
        execSql.initDB();
        //Sound player
        spool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 10);
        //Load sound
        wind = spool.load(this, R.raw.wind, 0);
        // The pool allows one stream, so at most one of these effects plays at a time.
        eat = spool.load(this, R.raw.eat, 0);
        contact = spool.load(this, R.raw.contact, 0);
        up = spool.load(this, R.raw.up, 0);
    	//Display menu
        setContentView(R.layout.welcome);
        
        //Initialize the play button
        playButton = (ImageButton)this.findViewById(R.id.button1);
        //Setting transparent button
        playButton.getBackground().setAlpha(0);
        //Add a button click event listener
        playButton.setOnClickListener(this);
        
        //Initialization High scores button
        scoreButton = (ImageButton)this.findViewById(R.id.button2);
        //Setting transparent button
        scoreButton.getBackground().setAlpha(0);
        //Add a button click event listener
        scoreButton.setOnClickListener(this);
        
        
        //Initialization help button
        helpButton = (ImageButton)this.findViewById(R.id.button3);
        //Setting transparent button
        helpButton.getBackground().setAlpha(0);
        //Add a button click event listener
        helpButton.setOnClickListener(this);
        
        //Get the resolution factor
        dm = new DisplayMetrics();
        // Raw pixel size, not density-scaled, so the hit zones below line up with SkiView only if
        // it draws in the same pixels.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPB = dm.widthPixels;
        heightPB = dm.heightPixels;
        
        // Vertical steps and limits below come from 480, not the real height. For example the up
        // step is 0.07 * 480 = 33.6.
        widthP = 800;
        heightP = 480;
         //Constant object
	    con = new Constant();
       //Create the mountain
        ground = new SkiView(this, widthPB, heightPB, execSql, con);
        
        // This layout is built once and re-shown by every restart, next-stage and stage-pick
        // action; the welcome layout stays visible until one of those runs.
        layout=new RelativeLayout(SkiingActivity.this);
        layout.addView(ground);
        
		RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_LEFT);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.rightMargin = 380;
		// The banner goes inside the game layout only, pinned to the bottom with a 380-pixel right
		// margin.
		MMAdview("YOUR_MM_APP_ID","MMBannerAdBottom", layout, param);
        
        //Setting touch event listener
        ground.setOnTouchListener(new View.OnTouchListener()
        {      	
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// The three zones are side by side, each directWidth wide, in the bottom
				// directHeight strip: restart, then up, then down from left to right. Strict
				// comparisons mean a touch exactly on a zone edge hits nothing.
				float px = event.getX();
				float py = event.getY();
				
				int action = event.getAction();
				//Restart button
				if(px > (widthPB - ground.directWidth*3)
						&&px < (widthPB - ground.directWidth*2)
						&&py > (heightPB - ground.directHeight)
						&&py < (heightPB)
						&&action == MotionEvent.ACTION_DOWN)
					reload();
				
				//Up button
				if(px > (widthPB - ground.directWidth*2)
						&&px < (widthPB - ground.directWidth)
						&&py > (heightPB - ground.directHeight)
						&&py < (heightPB)
						&&action == MotionEvent.ACTION_DOWN
						&&ground.peopleId == 0)
				{
					// Up only works while peopleY is above 144 (0.3 * 480). From 180 one step
					// gives 146.4, which is state 0 because it is below 158.4.
					if(ground.peopleY > 0.3f * heightP)
					{
						ground.peopleY -= 0.07f * heightP;
						
						// The states split at 158.4 and 192. A peopleY exactly on either value
						// matches no branch and keeps its old state.
						if(ground.peopleY < 0.33f * heightP)	
							ground.peopleState = 0;
						
						if(ground.peopleY > 0.33f * heightP
								&&ground.peopleY < 0.4f * heightP)	
							ground.peopleState = 1;
						
						if(ground.peopleY > 0.4f * heightP)
							ground.peopleState = 2;
					}
				}
				
				//Down button
				if(px > (widthPB - ground.directWidth)
						&&px < (widthPB)
						&&py > (heightPB - ground.directHeight)
						&&py < (heightPB)
						&&action == MotionEvent.ACTION_DOWN
						&&ground.peopleId == 0)
				{
					// Down only works below 192, so from 180 one step gives 213.6, state 2. The
					// lowest reachable position is under 225.6.
					if(ground.peopleY < 0.4f * heightP)
					{
						ground.peopleY += 0.07f * heightP;
						
						if(ground.peopleY < 0.33f * heightP)	
							ground.peopleState = 0;
						
						if(ground.peopleY > 0.33f * heightP
								&&ground.peopleY < 0.4f * heightP)	
							ground.peopleState = 1;
						
						if(ground.peopleY > 0.4f * heightP)
							ground.peopleState = 2;
					}
				}
				
				// Returning true consumes the event so the rest of the gesture keeps arriving
				// here.
				return true;
			}
        });
        
        //Create a communication interface processing information
		hd = new Handler()
		{
			// Codes 0 and 2 end the run without unlocking anything, code 1 also unlocks the next
			// stage, and 3 to 6 only play a sound.
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				
				switch(msg.what)
				{
				//Game over
				case 0:
				case 2:
					// The code is copied into gameOverFlg, which the GameOver touch handler uses
					// to decide which buttons respond.
					gameOver.gameOverFlg = msg.what;
					gameOver.stage = ground.stage;
					gameOver.finalScore = ground.score;
					SkiingActivity.this.setContentView(gameOver);
					break;
				//Stage passed
				case 1:
					gameOver.gameOverFlg = msg.what;
					gameOver.stage = ground.stage;
					gameOver.finalScore = ground.score;
					
					//Update database
					execSql.updateLock(gameOver.stage+1);
					SkiingActivity.this.setContentView(gameOver);
					break;
				//Sound effects
				case 3:
					// Arguments are left and right volume 1, priority 0, no loop and a 1.4
					// playback rate.
					spool.play(contact, 1, 1, 0, 0, 1.4f);
					break;
				case 4:
					spool.play(eat, 1, 1, 0, 0, 1.4f);
					break;
				case 5:
					spool.play(up, 1, 1, 0, 0, 1.4f);
					break;
				case 6:
					spool.play(wind, 1, 1, 0, 0, 1.4f);
					break;
				}
			}
		};
		//Create the alert interface object
		gameOver = new GameOver(this, execSql);
		//Add touch to listen to alert the interface
		gameOver.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				
				// All GameOver buttons fire on ACTION_UP, which only arrives because this listener
				// returns true on the earlier ACTION_DOWN.
				float px = event.getX();
				float py = event.getY();
				
				int action = event.getAction();
				//The first restart button	
				if(px >= gameOver.restartX_1
						&&px <= gameOver.restartX_1 + gameOver.buttonW
						&&py >= gameOver.restartY_1
						&&py <= gameOver.restartY_1 + gameOver.buttonH
						&&action == MotionEvent.ACTION_UP
						&&gameOver.gameOverFlg == 0)
				{
					spool.play(wind, 1, 1, 0, 0, 1.4f);
					
					// ground.stage is left unchanged, so a restart replays the same stage.
					ground.setParams(con);
					
					//Reset game
					SkiingActivity.this.setContentView(layout);
				}
				//The second restart button
				if(px >= gameOver.restartX_2
						&&px <= gameOver.restartX_2+gameOver.buttonW
						&&py >= gameOver.restartY_2
						&&py <= gameOver.restartY_2+gameOver.buttonH
						&&action == MotionEvent.ACTION_UP
						&&gameOver.gameOverFlg != 0)
				{
					spool.play(wind, 1, 1, 0, 0, 1.4f);

					ground.setParams(con);
					
					//Reset game
					SkiingActivity.this.setContentView(layout);
				}
				//Next button
				if(px >= gameOver.rightX
						&&px <= gameOver.rightX+gameOver.buttonW
						&&py >= gameOver.rightY
						&&py <= gameOver.rightY+gameOver.buttonH
						&&action == MotionEvent.ACTION_UP
						&&gameOver.gameOverFlg == 1)
				{
					spool.play(wind, 1, 1, 0, 0, 1.4f);

					// The next-stage branch leaves the flag at 1 or 3, never 2, so the menu branch
					// below, which shares the same rectangle, cannot also fire on this same touch.
					ground.stage++;
					
					// Reaching stage 3 sets gameOverFlg to 3 while the game view is shown again.
					if(ground.stage == 3)
						gameOver.gameOverFlg = 3;
					
					ground.setParams(con);

					SkiingActivity.this.setContentView(layout);
				}
				//Back to main menu button
				if(px >= gameOver.rightX
						&&px <= gameOver.rightX+gameOver.buttonW
						&&py >= gameOver.rightY
						&&py <= gameOver.rightY+gameOver.buttonH
						&&action == MotionEvent.ACTION_UP
						&&gameOver.gameOverFlg == 2)
				{
					spool.play(wind, 1, 1, 0, 0, 1.4f);
					reload();
				}
				return true;
			}
		});
		//Create selection object
		stageView = new StageView(this);
		//Add touch listening event object to the selection interface
		stageView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{


				// The stage items form two columns (i) of three rows (j) at steps itemLX and
				// itemLY. Item i=1, j=2 maps to locks[5] and stage 6.
				float px = event.getX();
				float py = event.getY();

				int action = event.getAction();
				//Stage items, two columns of three
				for(int i=0; i<2; i++)
					for(int j=0; j<3; j++)
					{
						//Only unlocked stages can be chosen
						if(px >= stageView.itemX+stageView.itemLX*i
								&&px <= stageView.itemX+stageView.itemLX*i+stageView.itemW
								&&py >= stageView.itemY+stageView.itemLY*j
								&&py <= stageView.itemY+stageView.itemLY*j+stageView.itemH
								&&stageView.locks[i*3+j] == 0
								&&action == MotionEvent.ACTION_UP)		
						{
							// A zero in locks marks the stage as unlocked; the locks array is
							// filled in onClick when the popup opens.
							spool.play(wind, 1, 1, 0, 0, 1.4f);

							// Stages are 1-based, so the index is shifted by one.
							ground.stage = i*3+j+1;
							
							//Reset parameters
							ground.setParams(con);
							//Reset game
							SkiingActivity.this.setContentView(layout);
							//If the window is in open state
							if(popupWin!=null&&popupWin.isShowing())
							{
								//Close the window
								popupWin.dismiss();
								// Resetting popupFlg lets any menu button reopen its popup later.
								popupFlg = 0;
							}
						}
					}
				//Close button
				if(px >= stageView.closeX
						&&px <= stageView.closeX + stageView.closeW
						&&py >= stageView.closeY
						&&py <= stageView.closeY + stageView.closeH)
				{
					//If the window is in open state
					if(popupWin != null && popupWin.isShowing())
					{
						//Close the window
						popupWin.dismiss();
						popupFlg = 0;
					}
				}
       
				// Unlike the stage items, the close area reacts to any touch action, not only
				// ACTION_UP.
				return true;
			}
		});
		
		//Help interface
		helpView = new HelpView(this, con);
		//Add touch listening event object to the help interface
		helpView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				float px = event.getX();
				float py = event.getY();
				
				//close button
				if(px >= helpView.closeX
						&&px <= helpView.closeX + helpView.closeW
						&&py >= helpView.closeY
						&&py <= helpView.closeY + helpView.closeH)
				{
					//If the window is in open state
					if(popupWin != null && popupWin.isShowing())
					{
						//Close the window
						popupWin.dismiss();
						popupFlg = 0;
					}
				}
				return true;
			}
		});
		//High scores interface
		scoreView = new ScoreView(this);
		//Add touch listening event object to the high scores interface
		scoreView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				float px = event.getX();
				float py = event.getY();
				
				//close button
				if(px >= helpView.closeX
						&&px <= helpView.closeX + helpView.closeW
						&&py >= helpView.closeY
						&&py <= helpView.closeY + helpView.closeH)
				{
					//If the window is in open state
					if(popupWin != null && popupWin.isShowing())
					{
						//Close the window
						popupWin.dismiss();
						popupFlg = 0;
					}
				}
				return true;
			}
		});
    }
    /**
     * Builds the ad metadata table, creates the MMAdView with the given app id and ad mode, gives
     * it a fixed view id and adds it to the given layout with the given params.
     */
    private void MMAdview(String appid, String admode,RelativeLayout playLayout,RelativeLayout.LayoutParams param)
	{
		Hashtable<String, String>adMetaData = new Hashtable<String, String>();
		adMetaData.put("age", "22");
		adMetaData.put("income", "20000");
		adMetaData.put("gender", "Female");
		adMetaData.put("ethnicity", "Chinese");
		adMetaData.put("height", "53");
		adMetaData.put("width", "320");
		mmAdview = new MMAdView(this, appid,
				admode, 30, adMetaData);
		{
			//Set BannerView ID
			mmAdview.setId(1897808289);
			//Add to banner containers
			playLayout.addView(mmAdview,param);
		}
	}
    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Adds a single item with id 1 that returns to the welcome menu through reload().
		menu.add(0, 1, 1, "TOP");
		return super.onCreateOptionsMenu(menu);
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if(item.getItemId() == 1)
			reload();
		return true;
	}
    //Handle the menu buttons click events
	@Override
	public void onClick(View v) 
	{
		//Every menu button press plays its sound
		spool.play(wind, 1, 1, 0, 0, 1.4f);
		//Play button
		if(v == playButton && popupFlg!=1)
		{
			//If the window is in open state
			if(popupWin != null && popupWin.isShowing())
				popupWin.dismiss();
			//Refresh the locks array every time
			for(int i=0; i<6; i++)
				stageView.locks[i] = execSql.selectLock(i+1);

			// Each opening builds a new 400x400 window, placed 300 pixels right and 40 down from
			// the top-left of the welcome view.
			popupWin = new PopupWindow(stageView, 400, 400);
			popupWin.showAtLocation((View)findViewById(R.id.welcome), Gravity.LEFT|Gravity.TOP, 300, 40);
			popupWin.update();
			//Record that the selected interface has been opened state
			popupFlg = 1;
		}
		//help button
		if(v == helpButton && popupFlg!=2)
		{
			//If the window is in open state, close the window
			if(popupWin != null && popupWin.isShowing())
				popupWin.dismiss();
			popupWin = new PopupWindow(helpView, 400, 400);
			popupWin.showAtLocation((View)findViewById(R.id.welcome), Gravity.LEFT|Gravity.TOP, 300, 40);
			popupWin.update();
			//Record that the help interface has been opened state
			popupFlg = 2;
		}
		//high scores button
		if(v == scoreButton && popupFlg!=3)
		{
			//If the window is in open state, close the window
			if(popupWin != null && popupWin.isShowing())
				popupWin.dismiss();
			//High score array updates every time
			for(int i=0; i<6; i++)
			{
				// Best and pass scores for stages 1 to 6 are read again at every opening so recent
				// results show up.
				scoreView.highScores[i] = execSql.selectScore(i+1);
				scoreView.passScores[i] = execSql.selectPassScore(i+1);
			}
			popupWin = new PopupWindow(scoreView, 400, 400);
			popupWin.showAtLocation((View)findViewById(R.id.welcome), Gravity.LEFT|Gravity.TOP, 300, 40);
			popupWin.update();
			//Record that the high scores interface has been opened state
			popupFlg = 3;
		}
	}
    //Define the handler interface processing information
  	public static Handler hd;
  	//Capture press the back button event handling method
  	public void onBackPressed()
  	{
  		// Back first closes an open popup; only with no popup shown does it ask whether to exit.
  		if(popupWin!=null
  				&&popupWin.isShowing())
  		{
  			popupWin.dismiss();
  			popupFlg = 0;
  		}	
  		else 
  		{
  			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
  			alertBuilder.setMessage("Exit Speed Skiing Game?")
  			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
  				public void onClick(DialogInterface dialog, int which) {
  					
					// Killing its own process ends the game at once, without the usual finish
					// callbacks.
					int nPid = android.os.Process.myPid();
					android.os.Process.killProcess(nPid);
				}
			})
  			.setNeutralButton("MORE GAME",new DialogInterface.OnClickListener() {
  				public void onClick(DialogInterface dialog, int which) {
  					// Opens a store listing through an ACTION_VIEW intent.
  					Uri uri= Uri.parse("https://play.google.com/store/apps/developer?id=Example+Games" +
  							"#?t=W251bGwsbnVsbCxudWxsLDEsImNvbS5zYXJldHRlLmp1bXAiXQ..");
  					Intent intent= new Intent(Intent.ACTION_VIEW, uri);
  					startActivity(intent);
  				}
  			})
  			.setNegativeButton("NO",new DialogInterface.OnClickListener() {
  				public void onClick(DialogInterface dialog, int id) {
  					dialog.cancel();
  				}
  			}).create();
  			alertBuilder.show();
  		}
  	}
  	//Restart game methods
    public void reload()
	{
	     // The activity relaunches itself with its own intent, so onCreate runs again and rebuilds
	     // the database helper, sounds, views and welcome menu.
	     Intent intent = getIntent();
	     overridePendingTransition(0,0);
	     intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	     // finish comes before startActivity, and both transitions are overridden with no
	     // animation so the swap does not visibly animate.
	     finish();
	
	     overridePendingTransition(0,0);
	     startActivity(intent);
	}   
    //Release the sound player when the activity ends; reload() builds a new one in onCreate
    @Override
    protected void onDestroy()
    {
    	spool.release();
    	super.onDestroy();
    }
    
}
