package com.lanvarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melmenix.Button;
import com.melmenix.VirtualThumbsticks;
import com.soltalin.SelectLevelView;
import com.score.ScoresOnlineManager;
import com.teltator.R;
import com.ralderio.SoundManager;
import com.util.HandlerResolution;
import com.util.Loader;
import com.util.Utilities;
import com.util.Vector2;

/**
 * This Class is responsible for maintaining the animation running,
 * thats why we implement SurfaceHolder.Callback. It is a control
 * like any other, it can receive events that are addressed to it
 * and all the methods of an activity that are applied to a view
 *
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	
	public void setPaused(boolean p){
		paused = p;
	}

	/**
	 * Holds the index of the next level to load, not the one being played. LoadNextLevel
	 * increments it after building a level, and ReloadCurrentLevel steps it back first.
	 */
	private int levelIndex = -1;
	GameLoop gameloop;
	Canvas canvasAux;

	public int getLevelIndex() {
		return levelIndex;
	}
	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	private volatile MotionEvent me;

	Paint paint = new Paint();
	private Drawable pauseMessage;
	private Button pauseButton;
	private Button descriptionLevelButton;
	private boolean paused = false;
	private boolean descriptionScreenIsActivated = true;
	private int score;
	private HandlerResolution hr;
	private volatile Level level;
	private static final int numberOfLevels = 10;

	private Drawable diedOverlay;
	private Drawable loseOverlay;
	private Drawable winOverlay;
	private Drawable textureLife;
	private Drawable textureTime;
	private Drawable textureScore;
	private static final long WarningTime = 30000;

	private int screenWidth;
	private int screenHeight;

	private boolean wasContinuePressed;

	SoundManager soundManager = SoundManager.getInstance();

	Context context;

	public static int getNumberOfLevels() {
		return numberOfLevels;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void Inicializar(){
		// Setup the score font
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);
		// Font size is scaled from an 18px size on a 480px-high layout. For example, a 720px-high
		// surface gives 720*18/480 = 27.
		paint.setTextSize(screenHeight*18/480);

		SoundManager.getInstance().playAmbientMusic();
		// Load the player resources, once: a loop started again on a new surface goes on with the
		// level it had.
		if (level == null)
			LoadContent();
	}

	public GameView(Context context) {
		super(context);

		getHolder().addCallback(this);
		setFocusable(true);
		this.context = context;
		// The loop thread is created and marked running with the view, but it is only started from
		// surfaceCreated.
		gameloop = new GameLoop(getHolder(), this);
		gameloop.setRunning(true);
	}
	/**
	 * Those Attributes are to verify that the button is not permanently pressed 
	 **/
	float KeyPressCheckDelay = 0.25f;
	float TotalElapsedTime = 0.0f;

	/**
	 * gameTime arrives in milliseconds and is accumulated in seconds. A toggle needs at least
	 * 0.25s since the previous one, so a held finger does not flip the pause state every frame.
	 * Resetting to 0 after a toggle also stops a second pointer from flipping it back in the same
	 * call. With no event the loop runs zero times.
	 */
	private void checkPauseKey(float gameTime, MotionEvent me){
		float elapsed = gameTime/1000f;
		TotalElapsedTime += elapsed;
		int pointerCount;
		if(me != null){
			pointerCount = me.getPointerCount();
		}else pointerCount = 0;
		for (int i=pointerCount-1; i>=0;i--){
			if((TotalElapsedTime >= KeyPressCheckDelay && pauseButton.IsPressed(new Vector2(me.getX(i), me.getY(i))) && me.getAction() == MotionEvent.ACTION_DOWN)){
				paused = !paused;
				TotalElapsedTime = 0.0f;
			}
		}
	}

	private void checkDescriptionScreen(MotionEvent me) {
		if (descriptionScreenIsActivated){
			// Any touch on the description button dismisses the screen and unpauses the game.
			if(me != null && descriptionLevelButton.IsPressed(new Vector2(me.getX(), me.getY()))){
				descriptionScreenIsActivated = false;
				paused = false;
			}
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// A copy is stored for the game loop, which reads the latest event in Update: the framework
		// recycles event once this returns.
		me = MotionEvent.obtain(event);
		Log.v("TOCANDO", "TOCANDO");
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Extracts the pointer index packed into the action bits. On ACTION_MOVE those bits are 0,
		// so index 0 is used.
		final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		final int pointerId = event.getPointerId(pointerIndex);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:

			// joystickTouched is indexed by pointer id, with one slot for each id from 0 to 9.
			joystickTouched[pointerId] = isPointerOnJoystick(event, pointerIndex);
			
			// The loop thread builds and replaces the level; a touch before the first one is built
			// reaches no player.
			Level current = level;
			if (current != null)
				current.player.GetInput(event, pointerIndex);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			
			joystickTouched[pointerId] = false;
			// The stick center is cleared only once no remaining pointer is on the pad.
			if(!isTouchingJoystick()){
				VirtualThumbsticks.LeftThumbstickCenter = null;
			}
			// Clearing the event makes HandleInput see "no touch", which arms the next press.
			me = null;
			break;
		case MotionEvent.ACTION_MOVE:
			joystickTouched[pointerId] = isPointerOnJoystick(event, pointerIndex);

			if (isTouchingJoystick()) {

				// The lowest flagged pointer id, found among the pointers this event carries (-1 when
				// it carries none).
				int index = event.findPointerIndex(getJoystickPointer());
				if (index != -1) {
					VirtualThumbsticks.Update(event,
							(int) event.getX(index),
							(int) event.getY(index));
				}
			}
			break;

		}
		return true;
	}
	/**
	 * This method returns true if the given pointer is on the joystick
	 */
	private boolean isPointerOnJoystick(MotionEvent event, int pointerIndex) {
		return VirtualThumbsticks.isTouchingPad(event, pointerIndex, screenWidth);
	}
	
	/**
	 * This method returns true if any thumb of their hands is touching the joystick
	 */
	boolean[] joystickTouched = new boolean[10];
	private boolean isTouchingJoystick() {
		for (int i = 0; i < joystickTouched.length; i++) {
			if (joystickTouched[i] == true) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method returns the pointer that is touching at the joystick
	 */
	private int getJoystickPointer() {

		for (int i = 0; i < joystickTouched.length; i++) {
			if (joystickTouched[i] == true) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * This method loads all the content for the Level
	 */
   protected void LoadContent() {

    		winOverlay = Loader.LoadTexture(context, "you_win");
    		loseOverlay = Loader.LoadTexture(context, "you_lose");
    		diedOverlay = Loader.LoadTexture(context, "you_died");

			textureTime = Loader.LoadTexture(context, "time");
			textureLife = Loader.LoadTexture(context, "life");
			textureScore = Loader.LoadTexture(context, "score");
			
			pauseMessage = Loader.LoadTexture(context, "pause_message");
			
			LoadNextLevel();
		}


	private void LoadNextLevel(){

		// Progress is saved only when the player is on the furthest level unlocked so far.
		if(SelectLevelView.levelsPassed == levelIndex){
			SavePreviousLevel();
		}
		// Go to the end game screen when there are no more levels
		if (levelIndex == getNumberOfLevels()){
			soundManager.stopAmbientMusic();
			ScoresOnlineManager scoresOnlineManager = ScoresOnlineManager.getInstance(context);
			scoresOnlineManager.setPointsScores(level.getScore());
			if(scoresOnlineManager.checkUser()){
		        scoresOnlineManager.uploadScore();
				Log.v("CURRENT LEVEL", "Es:" + levelIndex);

				SharedPreferences settings = context.getSharedPreferences("platformer", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("level",levelIndex);
				editor.commit();
			}
			PlatformerDroidActivity game = (PlatformerDroidActivity)context;
			game.goToEndGameActivity();
		}else if(levelIndex > numberOfLevels){
			levelIndex--;
		}
		else {
			soundManager.stopMenusMusic();
			soundManager.initSounds(getContext(), R.raw.background);
			soundManager.playAmbientMusic();
			// if there was a previously loaded level cleanup its data
			if (level != null){
				ScoresOnlineManager scoresOnlineManager = ScoresOnlineManager.getInstance(context);
				scoresOnlineManager.setPointsScores(level.getScore());
				//if there is a user in the session then upload the score
				if(scoresOnlineManager.checkUser()){
					scoresOnlineManager.uploadScore();
				}
				
				level.Dispose();
				level = null;
			}

			// Load the level.
			level = new Level(context, screenWidth, screenHeight, levelIndex);
			level.setScore(level.getScore());
			// Button rectangles are scaled from an 800x480 layout. For example, at 1280x720 the
			// pause button sits at x=1184 and is 96x90.
			pauseButton = new Button(level, new Vector2 (screenWidth*740/800, 0), "pause", Color.WHITE, screenWidth*60/800, screenHeight*60/480);
			descriptionLevelButton = new Button(level, new Vector2 (screenWidth*26/800, 0), "description", Color.WHITE, screenWidth*720/800, screenHeight*480/480);
			// Incremented only after the Level is built, so the Level receives the index it
			// represents.
			levelIndex++;

		}
	}
	
	/**
	 * This method updates the level.
	 * 
	 * @param gameTime
	 *            Time passed since the last call to Update.
	 */
	public void Update(long gameTime) {

		// Input runs first because it may replace the level before the pause checks and level
		// update use it.
		HandleInput();

		checkPauseKey(gameTime, me);
		checkDescriptionScreen(me);
		if (paused){
			soundManager.stopAmbientMusic();
		}
		if(!paused && !level.isReachedExit()){
			soundManager.playAmbientMusic();
		}

		// Level simulation freezes while paused and while the player is dead, until a touch starts
		// a new life.
		if (!paused && level.getPlayer().IsAlive()){
			level.Update(gameTime, me);
		}
	}
	
	/**
	 * Draws the level.
	 */
	protected void Draw(long gameTime, Canvas canvas) {

		level.Draw(gameTime, canvas);
		pauseButton.Draw(canvas, pauseButton.getColor());
		if (paused){
			Rect bounds = new Rect((int)((screenWidth-pauseMessage.getIntrinsicWidth())*0.5), 
					(int)((screenHeight-pauseMessage.getIntrinsicHeight())*0.5), 
					(int)((screenWidth-pauseMessage.getIntrinsicWidth())*0.5)+pauseMessage.getIntrinsicWidth(), 
					(int)((screenHeight-pauseMessage.getIntrinsicHeight())*0.5)+pauseMessage.getIntrinsicHeight());
			pauseMessage.setBounds(bounds);
			// The pause message is suppressed while the description screen is covering the level.
			if (!descriptionScreenIsActivated){
				pauseMessage.draw(canvas);
			}
		}
		if(descriptionScreenIsActivated){
			// The description screen forces a pause on every frame until checkDescriptionScreen
			// dismisses it.
			paused = true;
			descriptionLevelButton.Draw(canvas, Color.WHITE);
		}
		DrawHud(canvas);
	}
	
	private void HandleInput(){

		boolean continuePressed = false;
		if(me != null && me.getPointerCount() > 0){
			continuePressed = true;
		}
		// Perform the appropriate action to advance the game and
		// to get the player back to playing.
		if (!wasContinuePressed && continuePressed) {
			if (!level.getPlayer().IsAlive()) {
				level.StartNewLife();
			} else if (level.TimeRemaining() == 0) {
				if (level.reachedExit) {
					LoadNextLevel();
				} else {
					ReloadCurrentLevel();
				}
			}
		}

		wasContinuePressed = continuePressed;
	}
	
	public void SavePreviousLevel(){
		// The cast requires the view's context to be a PlatformerDroidActivity. Mode 0 is the
		// private mode.
		SharedPreferences settings = ((PlatformerDroidActivity) context).getSharedPreferences("platformer", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("level",levelIndex);
		editor.putInt("score",level.getScore());
		editor.commit();
		// The next level is now the furthest unlocked, so finishing it saves again.
		SelectLevelView.levelsPassed = levelIndex + 1;
	}
	
	private void ReloadCurrentLevel() {
		// Undoes the increment from the last load, so LoadNextLevel rebuilds the same level.
		--levelIndex;
		LoadNextLevel();
	}
	
	private void DrawHud(Canvas canvas) {
		Vector2 hudLocation = new Vector2(0, 0);
		Vector2 center = new Vector2(hudLocation.getX()+ (screenWidth/2.0f),
				hudLocation.getY()+ (screenHeight/2.0f));

		// Draw time remaining. Uses modulo division to cause blinking
		// when the player is running out of time.
		textureTime.setBounds(new Rect((int)hudLocation.getX()*screenWidth/800, (int)hudLocation.getY()*screenHeight/480, (int)(hudLocation.getX()+20)*screenWidth/800, (int)(hudLocation.getY()+20)*screenHeight/480));
		textureTime.draw(canvas);
		Paint paintTime = new Paint();
		paintTime.setAntiAlias(true);
		paintTime.setTextSize(screenHeight*18/480);
		String timeString = Utilities.getFormattedTime(level.TimeRemaining());
		// Below 30s the time alternates each whole second. For example, 25400ms gives 25, which is
		// odd, so it shows red, and 24400ms shows yellow.
		if (level.TimeRemaining() > WarningTime
				|| level.isReachedExit()
				|| (int) level.TimeRemaining()/1000%2 == 0) {
			paintTime.setColor(Color.YELLOW);
		} else {
			paintTime.setColor(Color.RED);
		}
		
		// Text starts just right of the icon, with its baseline on the icon's bottom edge.
		canvas.drawText(timeString, textureTime.getBounds().width(), textureTime.getBounds().bottom, paintTime);

		// Draw score
		float timeHeight = (hudLocation.getY()+20)*screenHeight/480f;
		// The score row begins 1.2 times the time row's height down. On a 480px-high screen that
		// is 20*1.2 = 24.
		textureScore.setBounds(new Rect(0, (int)(timeHeight*1.2f), screenWidth*20/800, (int)(timeHeight*1.2f)+screenHeight*20/480));
		textureScore.draw(canvas);
		canvas.drawText(""+level.getScore(), textureScore.getBounds().width(), textureScore.getBounds().bottom, paint);
		
		// Determine the status overlay message to show.

		Drawable status = null;
		// Win or lose is shown only once time reaches 0. Otherwise the died overlay is shown if
		// the player is dead.
		if (level.TimeRemaining() == 0) {
			status = level.isReachedExit() ? winOverlay : loseOverlay;
		} else if (!level.getPlayer().IsAlive()) {
			status = diedOverlay;
		}

		if (status != null) {
			// Draw status message.

			Vector2 statusSize = new Vector2(status.getIntrinsicWidth(), status.getIntrinsicHeight());
			
			status.setBounds(new Rect((int)(center.getX() - statusSize.getX() / 2.0f), 
					(int)(center.getY() - statusSize.getY() / 2.0f), 
					(int)(center.getX() - statusSize.getX() / 2.0f)+status.getIntrinsicWidth(), 
					(int)(center.getY() - statusSize.getY() / 2.0f)+status.getIntrinsicHeight()));
			status.draw(canvas);
		}
		
		// VIDA DEL PERSONAJE
		textureLife.setBounds(new Rect(0, screenHeight*50/480, screenWidth*20/800, screenHeight*70/480));
		textureLife.draw(canvas);
		canvas.drawText(""+level.getPlayer().getHealth(), textureLife.getBounds().width(), textureLife.getBounds().bottom, paint);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Obtenemos el ancho y alto de la pantalla
		screenWidth = width;
		screenHeight = height;
		hr = new HandlerResolution(screenWidth, screenHeight);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Android calls surfaceChanged only after this, and the loop reads the size at once, so it
		// starts with the view's own size.
		surfaceChanged(holder, 0, getWidth(), getHeight());
		// A thread starts only once: when the surface comes back, a new loop goes on with the game.
		if (gameloop.getState() != Thread.State.NEW)
			gameloop = new GameLoop(getHolder(), this);
		gameloop.setRunning(true);
	    gameloop.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean intentarDeNuevo = true;
	    
		// Stops the loop and blocks until its thread ends. An interrupt is swallowed and the join is
		// retried.
		gameloop.setRunning(false);
		while(intentarDeNuevo) {
	    	try {
	    		gameloop.join();
	    		intentarDeNuevo = false;
	    	} catch(InterruptedException e) {}
	    }
	}

}
