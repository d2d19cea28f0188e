/*
 * Runs an animated live wallpaper: each engine draws a background, a clock face and three clock
 * hands set to local time, plus fireworks launched by taps. A Handler owned by the engine posts a
 * draw message to itself, so drawPaper redraws the whole frame and then queues the next one.
 * onSurfaceCreated measures the canvas, builds the background and face bitmaps from two preference
 * keys and starts that loop. onSurfaceDestroyed stops the loop before recycling those bitmaps. A
 * preference change rebuilds the matching bitmap, and each touch-down launches the first idle one
 * of 50 firework slots.
 */
package com.norvinia.game.loveclock.heart;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Calendar;

public class BubbleWallpaperService extends WallpaperService {

	/**
	 * Holds only the most recently created engine; onDestroy clears it.
	 */
	private WallpaperEngine myEngine;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		System.out.println("Service: onCreateEngine");
		myEngine =  new WallpaperEngine();
		return myEngine;
	}

	@Override
	public void onDestroy() {
		myEngine = null;
		super.onDestroy();
	}
	
	/**
	 * Keeps all drawing state for one wallpaper instance; the draw loop, the touch callbacks and
	 * the preference listener all read and write these fields.
	 */
	private class WallpaperEngine extends Engine implements
			GestureDetector.OnGestureListener, SharedPreferences.OnSharedPreferenceChangeListener {

		private static final int MAX_SIZE = 101;
		

		private Handler mHandler;

		private GestureDetector detector;
		
		private int heightOfCanvas;
		private int widthOfCanvas;
		/**
		 * Never assigned in this class, so it stays 0 and each frame is queued with no delay.
		 */
		private int interval;
		/**
		 * Frame counter; it starts at -1 so the first drawPaper makes it 0, and it wraps back to 0
		 * on reaching 10000.
		 */
		private int count;
		private Paint mPaint;
		private Paint paint;
		private Bitmap[] mClockHands;
		private Bitmap fireBitmap;
		
		private Bitmap currentBackgroundBitmap;
		private Bitmap currentClockFaceBitmap;
		private Bitmap[] blastBitmaps;
		private String backgroundFlag;
		private String clockFaceFlag;
		private int curentbg;
		
		/**
		 * 1000*60*60*24 = 86,400,000, which still fits in an int before it is widened to long.
		 */
		private long millisecsInDay=1000*60*60*24;
		/**
		 * 360 degrees over 12 hours gives 30 per hour; over 60 steps it gives 6 per minute or
		 * second.
		 */
		private Float degree_for_one_hour=(float) 30;
		private Float degree_for_one_Min_Or_Sec=(float) 6;
		private float bgX = 0;
		private Fier[] mFier;
		/**
		 * Stay -1 until the first touch-down.
		 */
		private float touchX, touchY;
		int amount;
		private static final int DRAW_MSG = 0;
	

		private WallpaperEngine() {	
			// The Handler takes the looper of the thread running this constructor, so drawPaper
			// runs on that thread; DRAW_MSG is the only message it acts on.
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch (msg.what) {

					case DRAW_MSG:
						drawPaper();
						break;
					default:
						break;
					}
				}

			};
		}
		private boolean fallingDown2;
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			System.out.println("Engine: onCreate");	
			// Fifty firework slots, each put into the idle state by setParameter, so nothing draws
			// until a tap launches one.
			mFier = new Fier[50];
			for (int i = 0; i < mFier.length; i++) {
				mFier[i] = new Fier();
				mFier[i].setParameter();
			}
			fireBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.fire);
			mClockHands = new Bitmap[3];
			mClockHands[0] = BitmapFactory
					.decodeResource(getResources(), R.drawable.hr);
			mClockHands[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.min);
			mClockHands[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.sec);

			blastBitmaps = new Bitmap[3];
			blastBitmaps[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.fw_04);
			blastBitmaps[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.fw_01);
			blastBitmaps[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.fw_02);
			// mPaint (no anti-aliasing) draws the hands; paint (anti-aliased) draws the
			// background, the clock face and the fireworks.
			mPaint = new Paint();
			paint = new Paint();
			paint.setAntiAlias(true);
			
			count = -1;
			detector = new GestureDetector(this);
			touchX = -1;
			touchY = -1;
		
									
			// The listener lets later edits to the two keys rebuild their bitmaps; onDestroy
			// unregisters it, and both keys default to "0".
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(BubbleWallpaperService.this);
			pref.registerOnSharedPreferenceChangeListener(this);

			backgroundFlag = pref.getString(
					"paper_background", "0");
			clockFaceFlag = pref.getString(
					"bird_background", "0");

						
			// Without this the engine gets no touch events, and onDown never launches fireworks.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			System.out.println("Engine: onDestroy");
		
			// Drops any queued frame first, so no draw runs against the hand bitmaps recycled
			// below.
			mHandler.removeMessages(DRAW_MSG);
			PreferenceManager.getDefaultSharedPreferences(	
					BubbleWallpaperService.this)
					.unregisterOnSharedPreferenceChangeListener(this);
			if(mClockHands[0]!=null){
				mClockHands[0].recycle();
				mClockHands[0]=null;
			}
			if(mClockHands[1]!=null){
				mClockHands[1].recycle();
				mClockHands[1]=null;
			}
			if(mClockHands[2]!=null){
				mClockHands[2].recycle();
				mClockHands[2]=null;
			}
			if(fireBitmap!=null){
				fireBitmap.recycle();
				fireBitmap=null;
			}

			super.onDestroy();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

		
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			System.out.println("Engine: onSurfaceCreate");

			
			try {
				// The canvas is locked only to read the surface size, which must be known before
				// the background is built, because it is scaled to exactly that size.
				Canvas canvas = holder.lockCanvas();
				heightOfCanvas = canvas.getHeight();
				widthOfCanvas = canvas.getWidth();
				System.out.println("Width = " + widthOfCanvas + ", Height = "
						+ heightOfCanvas);
				updateBackgroundForIndex(backgroundFlag);
				updateClockFaceForIndex(clockFaceFlag);							
				holder.unlockCanvasAndPost(canvas);
				// Reached only if every step above succeeded; otherwise the draw loop is not
				// started.
				mHandler.sendEmptyMessage(DRAW_MSG);
				
			 } catch (Exception e) {
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			System.out.println("Engine: onSurfaceDestroyed");

			
			// The loop is stopped first so that no queued frame draws the bitmaps recycled below.
			mHandler.removeMessages(DRAW_MSG);

						
			if(currentBackgroundBitmap!=null){
				currentBackgroundBitmap.recycle();		
				currentBackgroundBitmap=null;
			}
			if(currentClockFaceBitmap !=null){
				currentClockFaceBitmap.recycle();
				currentClockFaceBitmap=null;
			}
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
			
			
				// Only the pixel offset is kept.
				bgX = xPixelOffset;
		}

		// Draws one frame (background, clock hands, fireworks) and schedules the next
		private void drawPaper() {
			// amount rises on frames 0, 6, 12 and so on, so frames 0 to 11 raise it twice.
			count++;
			if (count >= 10000) {
				count = 0;
			} 
		
			if (count % 6 == 0) {
				amount++;
			}
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				
				drawBackground(canvas);

				// local time of day in milliseconds
				Calendar rightNow = Calendar.getInstance();
				// Zone plus daylight offset turns UTC milliseconds into local time, and the modulo
				// keeps only the part of the current day.
				long offset = rightNow.get(Calendar.ZONE_OFFSET)
						+ rightNow.get(Calendar.DST_OFFSET);
				long msFromEpochGmt = rightNow.getTimeInMillis();
				long msSinceStartOfDayInGmt = (msFromEpochGmt + offset)
						% millisecsInDay;
				// Each value is fractional, so the hands sweep smoothly; at 15:30:00 local the day
				// count is 55,800,000, giving h 15.5 (465 degrees, drawn like 105), min 30 (180)
				// and sec 0 (0). h runs from 0 to 24 without a modulo 12, which works because
				// rotation repeats every 360 degrees.
				Float sec=msSinceStartOfDayInGmt/1000.0f%60.0f;
				Float min=msSinceStartOfDayInGmt/60000.0f%60.0f;
				Float h=msSinceStartOfDayInGmt/3600000.0f;
				Float degree_Sec=degree_for_one_Min_Or_Sec * sec;
				Float degree_Min=degree_for_one_Min_Or_Sec * min;
				Float degree_H=degree_for_one_hour * h;
				
				// All three hands are placed using the hour-hand bitmap's size and centred on the
				// canvas; they are drawn minute, second, hour, so the hour hand ends up on top.
				canvas.drawBitmap(mClockHands[1], getRotator(degree_Min, mClockHands[0].getWidth(), mClockHands[0].getHeight(), widthOfCanvas * 0.5f, heightOfCanvas * 0.5f),mPaint);
				canvas.drawBitmap(mClockHands[2], getRotator(degree_Sec, mClockHands[0].getWidth(), mClockHands[0].getHeight(), widthOfCanvas * 0.5f, heightOfCanvas * 0.5f),mPaint);
				canvas.drawBitmap(mClockHands[0], getRotator(degree_H, mClockHands[0].getWidth(), mClockHands[0].getHeight(), widthOfCanvas * 0.5f, heightOfCanvas * 0.5f),mPaint);
				
				// A rising slot is drawn as the fire bitmap with its top-left corner at (x, y); a
				// bursting slot is drawn as a growing blast image.
				for (int i = 0; i < mFier.length; i++) {

					if (mFier[i].isGoing) {

						canvas.drawBitmap(fireBitmap, mFier[i].x,mFier[i].y, paint);
						} else if (mFier[i].isBlast) {

						// The blast is drawn scale by scale and shifted by half of that, so it
						// stays centred on the burst point; at scale 40 it is 40 by 40 and drawn
						// at (x-20, y-20).
						canvas.drawBitmap(getResizedBitmap(blastBitmaps[i % 3],mFier[i].scale,mFier[i].scale),mFier[i].x- mFier[i].scale / 2, mFier[i].y - mFier[i].scale / 2,paint);
						mFier[i].scale += 3;

						// Starting from 10 and adding 3 per frame, the scale passes 250 after 81
						// frames (253); the slot then becomes idle and onDown can reuse it.
						if (mFier[i].scale > 250) {

							mFier[i].isBlast = mFier[i].isGoing = false;

						}

					}
					// Only rising slots move; a slot that switches to bursting here starts drawing
					// its blast on the next frame.
					mFier[i].update();

				}
				
				// The next frame is queued only when everything above drew without an exception.
				mHandler.sendEmptyMessageDelayed(DRAW_MSG, interval);
			} 
			catch (Exception e) {	
			} finally {
				// A locked canvas is always posted, even when drawing threw.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
		}

		/**
		 * Both bitmaps are centred; the background is already canvas-sized, so its offset is 0,
		 * and the face keeps its own size. Both must have been built by onSurfaceCreated.
		 */
		private void drawBackground(Canvas c) {
			c.drawBitmap(currentBackgroundBitmap, widthOfCanvas * 0.5f-currentBackgroundBitmap.getWidth() * 0.5f,heightOfCanvas * .5f-currentBackgroundBitmap.getHeight() * .5f,paint);
			c.drawBitmap(currentClockFaceBitmap, widthOfCanvas * 0.5f-currentClockFaceBitmap.getWidth() * 0.5f, heightOfCanvas * 0.5f-currentClockFaceBitmap.getHeight() * 0.5f, paint);

		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// The detector turns raw events into the OnGestureListener callbacks below, of which
			// only onDown acts.
			detector.onTouchEvent(event);
		}

		/**
		 * Claims the first slot that is neither rising nor bursting; when all 50 are busy the tap
		 * is ignored. The rocket starts at the bottom edge below the touch and bursts at the touch
		 * height: from 1920 to a touch at 900 that takes 57 updates.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			
			touchX = e.getX();
			touchY = e.getY();

			
			for (int i = 0; i < mFier.length; i++) {
				if (!mFier[i].isGoing && !mFier[i].isBlast) {
					mFier[i].setMove((int) touchX, heightOfCanvas,(int) touchY);
					
					break;
				}

			}
			
			return true;

		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		/**
		 * Only these two keys are handled, and other keys are ignored.
		 */
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {			

			if (key.equals("paper_background")) {
				
				backgroundFlag = sharedPreferences.getString(key, "0");
				
				updateBackgroundForIndex(backgroundFlag);				
				
				

			}
			else if (key.equals("bird_background")) {
				clockFaceFlag = sharedPreferences.getString(key, "0");				
				updateClockFaceForIndex(clockFaceFlag);
				}
			
		}
	
		/**
		 * index "0" to "4" selects one of five backgrounds; the old bitmap is recycled first, and
		 * the canvas size must already be known. It is scaled in two steps: first to the canvas
		 * height at its own width, then to exactly the canvas size, so a 720x1280 image on a
		 * 1080x1920 canvas becomes 720x1920 and then 1080x1920.
		 */
		private void updateBackgroundForIndex(String index) {
			if (currentBackgroundBitmap != null
					&& !currentBackgroundBitmap.isRecycled()) {
				currentBackgroundBitmap.recycle();
				currentBackgroundBitmap = null;
			}
			Bitmap temp=null;
			
			 if (index.equals("0")) {
				 // Records the chosen index as an int.
				 curentbg=0;
				 temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg_1);
				
			} else if (index.equals("1")) {
				curentbg=1;
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg_2);
			} else if (index.equals("2")) {
				curentbg=2;
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg_3);
				
			}  else if (index.equals("3")) {
				curentbg=3;
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg_4);
			}  else if (index.equals("4")) {
				curentbg=4;
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.bg_5);
			}
			currentBackgroundBitmap = Bitmap.createScaledBitmap(temp, temp.getWidth(), heightOfCanvas, true);		
			currentBackgroundBitmap = resizeImg(currentBackgroundBitmap, widthOfCanvas,heightOfCanvas);
		}
		
		/**
		 * Works like updateBackgroundForIndex, with five clock-face images for "0" to "4", except
		 * that the face keeps its decoded size.
		 */
		private void updateClockFaceForIndex(String index){
			if (currentClockFaceBitmap != null
					&& !currentClockFaceBitmap.isRecycled()) {
				System.out.println("currentClockFaceBitmap will be recycled!");
				currentClockFaceBitmap.recycle();
				currentClockFaceBitmap = null;
			}
			Bitmap temp=null;
			if (index.equals("0")) {
			
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.clock1);
				
			} else if (index.equals("1")) {
			
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.clock2);
			} else if (index.equals("2")) {
			
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.clock3);
				
			}  else if (index.equals("3")) {
				
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.clock4);
			}  else if (index.equals("4")) {
				
				temp = BitmapFactory.decodeResource(
						getResources(), R.drawable.clock5);
		}
			
			currentClockFaceBitmap = Bitmap.createScaledBitmap(temp, temp.getWidth(), temp.getHeight(), true);
			
		}
		
		
		/**
		 * Scales with filtering by newWidth/width and newHeight/height, so 720 to 1080 wide is a
		 * factor of 1.5; the zero rotation leaves the scaling unchanged.
		 */
		Bitmap resizeImg(Bitmap bitmapOrg, int newWidth, int newHeight) {

			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();

			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;

			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);
			matrix.postRotate(0);
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, matrix, true);

			return resizedBitmap;
		}
		
		/**
		 * Rotates the bitmap about its own centre, moves that centre to the origin and then onto
		 * (posx, posy). For example, a 40x400 hand lands centred on (540, 960). The halves use
		 * integer division, so odd sizes round down.
		 */
		Matrix getRotator(Float degrees, int width, int height, float posx,float posy) {
			Matrix rotator = new Matrix();
			int x = width / 2;
			int y = height / 2;
			rotator.postRotate(degrees, x, y);
			rotator.postTranslate(-width / 2, -height / 2);
			rotator.postTranslate(posx, posy);
			return rotator;
		}
		
		/**
		 * The height argument comes first; here it is called with equal values, so that order has
		 * no effect. Scaling is unfiltered.
		 */
		public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
					matrix, false);

			return resizedBitmap;
			}
		
	

	}
	
}
