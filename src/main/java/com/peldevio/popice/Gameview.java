/*
 * Runs a falling-block puzzle game with two modes on a SurfaceView, advancing the game state and
 * drawing it in the same pass of doDraw. In pop mode a frame calls popprocess and then one of
 * icepopup, flyleft or drawice; in ice mode it calls randomadd and drawprocess, then flypopup or
 * drawflying. All of these share the grid map (cell values), mapboolean (cells marked to break)
 * and the fly vector of Flying sprites, which hold each block's pixel position, grid cell and
 * animation state; sprites are kept in step with the grid by snapping them to cells. Timed banners
 * run from endstarttime and are chosen by message, and final scores go to a leaderboard. The
 * surface callbacks start the two worker threads and stop them when the surface goes away.
 */
package com.peldevio.popice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/**
 * Registers itself as its own SurfaceHolder callback in the constructor, so the surface's lifetime
 * decides when the worker threads run.
 */
public class Gameview extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Every moving sprite multiplies its speed by animthread.drawingtime / 1000 to get its step,
	 * and clearing animthread.flag ends its loop when the surface is destroyed.
	 */
	AnimThread animthread;
	CountThread countthread;	
	/**
	 * count drives the blinking and one-pixel jitter of blocks. doDraw sets it to tempcount / 2
	 * each frame and resets tempcount once count passes 2000.
	 */
	int count = 0, tempcount = 0;  // draw count
	/**
	 * NUM is the score shown during play. SUM is pop mode's running total (poplevel copies it into
	 * NUM at later levels). highscore and icehighscore are the best per mode, boomnum counts
	 * special blocks broken in one flycliked round, and goldcoin counts coins, each adding 1000 to
	 * NUM at ice game over.
	 */
	int NUM = 0, SUM = 0, highscore = 0, icehighscore = 0, boomnum = 0, goldcoin = 0;
	/**
	 * byNUM is pop mode's cumulative target. nexti and nextii are the queued types for ice drops.
	 * row and line are the playing rows and columns (11 and 7 after the constructor). blocksize 38
	 * and xbise 26 turn a cell into pixels as x = 38 * column + 26 and y = 38 * row. flymode is
	 * the number of normal types, Adds is the points per broken special block, and touchrow is the
	 * chosen drop column.
	 */
	int  byNUM = 10, addnum = 0, level = 1, nexti = 1, nextii = 3, icerow = 0, 
			row = 14, line = 8, blocksize = 38, xbise = 26, 
			flymode = 5, Adds = 100, touchrow = 3;
	float vol = 0.5f;
	int toolsadd = 0;
	/**
	 * times counts ice drops waiting to happen, TIMEless is the time left and TIMEinit the value
	 * that fills the time bar, popupnum counts rows still to rise, leftone arms a column slide and
	 * leftto holds the gap column found by findline (10 means none).
	 */
	int times = 0, TIME = 0, TIMEless = 120, TIMEinit = 90, popupnum = 0, leftone = 0, leftto = 10;
	/**
	 * Cell values: 0 is empty and 1 to flymode are normal types. 21 is the kind that must be
	 * cleared to pass an ice level, 22 adds a coin, 23 adds 10 to TIMEless and 24 carries the 3x3
	 * tool. Only values below 20 form matches.
	 */
	int[][] map = new int[row][line]; // map size
	/**
	 * item counts the blocks of each type broken in the current ice round and is zeroed at the end
	 * of every drawflying. lineup gets random types in initmap and is zeroed where a falling
	 * block's row works out to -1.
	 */
	int[] item = new int[11], lineup = new int[line];
	int temptime = 0;
	/**
	 * Each mover assigns flymovespeed just before using it, so this start value is never used as a
	 * speed.
	 */
	double flymovespeed = 0.0005;
	/**
	 * waittime marks when the current ice match was found, so that flycliked fires 800 to 900 ms
	 * later. magictime times the 200 ms flip of the tool sprites.
	 */
	long waittime = System.currentTimeMillis(), magictime = System.currentTimeMillis();

	Bitmap[] lockimage = new Bitmap[3], messageimage = new Bitmap[5];
	Bitmap bgimage, frontimage, fronticeimage, helpimage, soundimage, touchimage, chimage, icetopimage, tlineimage;
	Bitmap[] lightimage = new Bitmap[10], bhimage = new Bitmap[4], fireimage = new Bitmap[5], scimage = new Bitmap[4], 
	timeimage = new Bitmap[4], pauseimage = new Bitmap[2], flyimage = new Bitmap[30], brokenimage = new Bitmap[5], magicimage = new Bitmap[9], prizeimage = new Bitmap[4];

	MediaPlayer m_mediaPlayer;

	/**
	 * endscore means a banner or result card is showing, chosen by message. Ispause true mutes
	 * every playsound. touchlock is set once a game-over card is up. movelock is true while
	 * anything falls, rises, flies or plays a break. unique allows one pick per touch in drawice.
	 * addlock lets new blocks spawn locked.
	 */
	boolean levelpass = false, isfinish = true, isDown = false, endscore = false, Ispause = true,
			touchlock = false, movelock = false, gamepause = false,	
			addlock = false, unique = true, Radd = false, timesorpop = false;
	/**
	 * Marks cells highlighted as breakable (findmapij, findmaptwo, findleft) or chosen to break
	 * (flycliked, toolsmapij). Each finder wipes it before marking.
	 */
	boolean[][] mapboolean = new boolean[row][line];
	/**
	 * Each of the four tool kinds can be granted once per flycliked round; flycliked clears all
	 * four at its end.
	 */
	boolean[] tools = new boolean[4];
	float dx, dy, tx, ty;
	Random random = new Random();
	/**
	 * pbnum is the size of the selected group. probreaknum is the count a confirming tap copies
	 * into breaknum. breaknum counts the blocks still to break one at a time. blockleft is the
	 * leftover count at a level's end (0 in normal play). bise is the 0 or 4 offset that flips the
	 * tool sprites.
	 */
	int pbnum, probreaknum, breaknum, breakscore, blockleft = 0, bise = 0, lvscore = 0;
	long endstarttime, breaktime;
	boolean isbreak = false;
	int[] store = new int[12];
	Vector<Shootclass> shoots;
	/**
	 * Holds every block on screen plus, in pop mode, break effects and score labels. Order
	 * matters: the last element decides when a row rise or a slide step counts as done.
	 */
	Vector<Flying> fly; // flys objects
	String message = "开始";
	HashMap<Integer, Integer> soundpoolmap;
	SoundPool soundpool;

	// openfeint ids
	static final String LeadboardID_1 = "916951052";
	static final String LeadboardID_2 = "916951552";

	static final String AchievementID_1 = "1073553062";
	static final String AchievementID_2 = "1073553072";
	static final String AchievementID_3 = "1073553082";
	static final String AchievementID_4 = "1073553092";
	static final String AchievementID_5 = "1073553102";
	static final String AchievementID_9 = "1073553142";

	enum Gamemode {
		popmode, icemode
	};
	Gamemode gamemode = Gamemode.popmode;

	public Gameview(Context activity) {
		super(activity);
		getHolder().addCallback(this);
		// The map, mapboolean and lineup arrays were already sized with 14 rows and 8 columns by
		// the field initializers, which run before this body. Shrinking row to 11 and line to 7
		// here leaves spare rows and a spare column, so indexing row `row` (the row that rises
		// in) and column `line` stays inside the arrays.
		row = 11;
		line = 7;
		// The background track is set to loop; playmusic starts it and musicpause pauses it.
		m_mediaPlayer = MediaPlayer.create(activity, R.raw.bgmusic);
		m_mediaPlayer.setLooping(true);
		// initimage also creates the fly and shoots vectors, so it has to run before anything is
		// drawn.
		initimage(this.getResources());
		initsound(activity);
		initmap();
	}

	/**
	 * Clears only the playing cells, rows 0 to row - 1 and columns 0 to line - 1, so the spare row
	 * and column used by rising lines keep their values. lineup is refilled with a random type
	 * from 1 to flymode on every row pass, so its final values come from the last pass. The banner
	 * and touch lock are cleared as well.
	 */
	public void initmap() {
		Random random = new Random();

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < line; j++) {
				lineup[j] = random.nextInt(flymode) + 1;
				map[i][j] = 0;
				mapboolean[i][j] = false;
			}
		}
		endscore = false;
		touchlock = false;
	}

	/**
	 * Removes every sprite, starting from the end so that indices still to visit do not shift,
	 * then releases movelock. The grid itself is left as it is.
	 */
	public void removefly() {
		for (int i = fly.size() - 1; i >= 0; i--) {
			fly.removeElementAt(i);
		}
		movelock = false;
	}

	/**
	 * Draws one frame and moves the game on in the same pass. Within each mode the calls run in a
	 * fixed order: the rules step runs before the mover, so a match that ice mode breaks in
	 * drawprocess starts its animation in drawflying during the same frame.
	 */
	public void doDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(bgimage, 0, 0, null);

		switch (gamemode) {
		case popmode:
			popprocess(canvas);
			// findline gives 10 when no column needs to slide. A gap column below 6 while nothing
			// is moving arms a slide for this frame, and a 10 disarms it.
			leftto = findline();
			if (leftto < 6 && !movelock) {
				leftone = 1;
			} else if (leftto == 10) {
				leftone = 0;
			}

			// Only one mover runs per frame. Rows rise first, but not during the score banner.
			// Next comes a pending slide, once no group is breaking. Otherwise normal play runs in
			// drawice.
			if (popupnum > 0 && !movelock && !endscore) {
				icepopup(canvas);
			} else if (breaknum == 0 && leftone > 0 && !movelock) {
				flyleft(canvas);
			} else {
				drawice(canvas);
			}

			// pause overlay
			if (gamepause) {
				canvas.drawBitmap(pauseimage[0], 7, 5, null);
				canvas.drawBitmap(pauseimage[1], 21, 90, null);
				if (!Ispause) {
					canvas.drawBitmap(soundimage, 65, 165, null);
				}
			}
			if (endscore) {
				drawEndscore(canvas);
			}

			// The front overlay is placed for the board height: y 305 when row is 11, y 345
			// otherwise.
			if (row == 11) {
				canvas.drawBitmap(frontimage, 0, 305, null);
			} else {
				canvas.drawBitmap(frontimage, 0, 345, null);
			}
			break;

		case icemode:
			randomadd(canvas);

			drawprocess(canvas);

			if (popupnum > 0 && !movelock) {
				flypopup(canvas);
			} else {
				drawflying(canvas);
			}

			// pause overlay
			if (gamepause && message != "重试") {
				canvas.drawBitmap(pauseimage[0], 7, 5, null);
				canvas.drawBitmap(pauseimage[1], 21, 90, null);
				if (!Ispause && message != "重试") {
					canvas.drawBitmap(soundimage, 65, 165, null);
				}
			}

			if (endscore) {
				drawEnd(canvas);
			}

			if (row == 11) {
				canvas.drawBitmap(fronticeimage, 0, 300, null);
			} else {
				canvas.drawBitmap(fronticeimage, 0, 330, null);
			}


			break;
		default:
			break;
		}
		
		// Halving tempcount gives count, which the blink tests use; resetting tempcount past 2000
		// keeps count below about 1000 and count times a type small.
		count = tempcount / 2;
		if (count > 2000) {
			tempcount = 0;
		}
	}

	/**
	 * Pop mode's rules for one frame, as drawprocess is for ice mode: level, target and score, the
	 * target banner, and the level's end once a settled board has no pair left.
	 */
	public void popprocess(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(Color.WHITE);
		// The intro banner ends with level and target here, so they stay put after it.
		if (!(endscore && message == "开始")) {
			paint.setTextSize(15);
			canvas.drawText("关卡：" + level, 220, 20, paint);
			canvas.drawText("目标：" + byNUM, 220, 40, paint);
		}
		paint.setTextSize(20);
		canvas.drawText(NUM + "", 20, 30, paint);
		if (gamepause) {
			return;
		}
		// Reaching the target only flags the pass and shows the "达成" banner. Play goes on until no
		// pair is left, so the score can keep growing beyond byNUM.
		if (!levelpass && NUM >= byNUM) {
			levelpass = true;
			message = "达成";
			endscore = true;
			endstarttime = System.currentTimeMillis();
			playsound(3, 0);
		}
		// Nothing rises, breaks, falls or slides left, and no banner shows.
		boolean settled = popupnum == 0 && breaknum == 0 && !movelock && findline() == 10 && !endscore;
		if (!isfinish) {
			if (settled && !twomore()) {
				// No pair left: the blocks left break one by one, for a bonus when under 8.
				isfinish = true;
				findleft();
				blockleft = probreaknum;
				message = "过关";
				endscore = true;
				endstarttime = System.currentTimeMillis();
				breaknum = probreaknum;
			}
		} else if (settled && fly.isEmpty()) {
			blockleft = 0;
			if (levelpass) {
				level++;
				poplevel();
			} else {
				gamepause = true;
				message = "重试";
				endscore = true;
				endstarttime = System.currentTimeMillis();
				playsound(1, 0);
				gameOver(SUM, 0);
			}
		}
	}

	/**
	 * Runs ice mode's rules for one frame. It draws the score, the coin count and the time bar,
	 * delays each found match before breaking it, levels up once the 21 blocks are cleared and
	 * ends the game when row 3 fills or time runs out.
	 */
	public void drawprocess(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		canvas.drawText(NUM + "", 250, 30, paint);
		paint.setColor(Color.rgb(253, 172, 11));// 橙色
		canvas.drawBitmap(flyimage[25], 50, 35, null);
		canvas.drawText("X" + goldcoin, 90, 70, paint);
		long courrentime = System.currentTimeMillis();
		// ===倒计时=====================================
		int processY;
		// Widens the bar's scale by 30 per frame while TIMEless is more than 30 above it, then
		// caps TIMEless at the scale. For example, with TIMEinit 90 and TIMEless 150: the first
		// frame gives TIMEinit 120; in the next frame 150 - 30 is not above 120, so TIMEless is
		// cut to 120.
		if ((TIMEless - 30) > TIMEinit) {
			TIMEinit += 30;
		} else if (TIMEless > TIMEinit) {
			TIMEless = TIMEinit;
		}
		if (!gamepause) {
			// The bar width is scaled to 220 pixels: TIMEless 45 of TIMEinit 90 gives 45 * 220 /
			// 90 = 110. It is kept at 2 or more, so the crop below never gets width 0.
			processY = (TIMEless * 220) / TIMEinit;
			if (processY < 3) {
				processY = 2;
			}
			// Under 20 units of time the alarm icon shows on even values only, so it blinks.
			if (TIMEless < 20 && TIMEless > 0) {
				if (TIMEless % 2 == 0) {
					canvas.drawBitmap(timeimage[3], 10, 65, null);
				}
			}
			// The bar image is cut fresh from tlineimage every frame at the current width, and its
			// end marker is drawn at 15 + processY.
			timeimage[1] = Bitmap.createBitmap(tlineimage, 0, 0, processY, 25);
			canvas.drawBitmap(timeimage[0], 28, 80, null);
			canvas.drawBitmap(timeimage[1], 57, 85, null);
			canvas.drawBitmap(timeimage[2], 15 + processY, 78, null);
			paint.setColor(Color.WHITE);
			paint.setTextSize(16);
			// Pads the seconds to two digits, so 65 shows as 1:05.
			if (TIMEless % 60 < 10) {
				canvas.drawText((TIMEless / 60) + ":0" + (TIMEless % 60), 28 + processY, 103, paint);
			} else {
				canvas.drawText((TIMEless / 60) + ":" + (TIMEless % 60), 28 + processY, 103, paint);
			}
		} 
		
		// Looks for matches only when no rows are rising and no drop is pending. A found match
		// plays a sound and restarts waittime at most once per distinct TIME value.
		if(popupnum==0&&times==0){
			if(findmapij()&&temptime != TIME){
			playsound(10, 0);
				waittime = System.currentTimeMillis();
				temptime=TIME;
			}
			// The break fires only if a frame lands within the window from 800 to 900 ms after the
			// match was found.
			if(courrentime-waittime>800 && courrentime-waittime<900){
				flycliked();
			}
		}
		// icerow ends up as the highest row that still holds a 21 block, or row when none is left.
		// With row 11, 21 blocks only in rows 9 and 10, or none at all, pass the level; levelmode
		// then sets up the next one.
		if (!gamepause&&popupnum == 0&&times == 0) {
			icerow = row;
			Flying temp;
			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
				if (temp.animIndex == 21) {
					if (temp.locateY < icerow) {
						icerow = temp.locateY;
					}
				}
			}

			if (icerow >= row-2) {		
				level++;
				levelmode();
				playsound(11, 0);
			}
		}
		// A full row 3 (all seven columns) or a negative TIMEless ends the game. Each coin adds
		// 1000 to NUM before the score goes to the mode 1 leaderboard.
		if (!gamepause) {
			if (map[3][0] != 0 && map[3][1] != 0 && map[3][2] != 0 && map[3][3] != 0 && map[3][4] != 0
					&& map[3][5] != 0 && map[3][6] != 0) {
				gamepause = true;
				playsound(1, 0);
				endscore = true;
				message = "重试";
				endstarttime = System.currentTimeMillis();
				NUM += goldcoin * 1000;
				gameOver(NUM,1);
			} else if (TIMEless < 0) {
				gamepause = true;
				playsound(1, 0);
				endscore = true;
				message = "重试";
				endstarttime = System.currentTimeMillis();
				NUM += goldcoin * 1000;
				gameOver(NUM,1);
			}
		}
	}

	/**
	 * Draws ice mode's timed banners, chosen by message and by the time since endstarttime. Each
	 * banner clears endscore when its time is up, which lets play resume; the "重试" card instead
	 * stays up and sets touchlock.
	 */
	public void drawEnd(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(25);

		long currentime = System.currentTimeMillis();
		if (message == "开始") {
			int biseX = 0, biseY = 0, bise;

			// ======加上 倒计 开始
			if (currentime - endstarttime > 2800) {
				paint.setTextSize(15);
				endscore = false;
				biseX = 120;
				biseY = 10;
				bise = -180;
			} else if (currentime - endstarttime > 2600) {
				paint.setTextSize(15);
				biseX = 120;
				biseY = 10;
				bise = -180;
			} else if (currentime - endstarttime > 2500) {
				paint.setTextSize(15);
				biseX = 100;
				biseY = 10;
				bise = -160;
			} else if (currentime - endstarttime > 2400) {
				paint.setTextSize(16);
				biseX = 80;
				biseY = 10;
				bise = -140;
			} else if (currentime - endstarttime > 2300) {
				paint.setTextSize(18);
				biseX = 40;
				biseY = 10;
				bise = -100;
			} else if (currentime - endstarttime > 2200) {
				paint.setTextSize(20);
				biseX = 00;
				biseY = 10;
				bise = -60;
			} else if (currentime - endstarttime > 2100) {
				paint.setTextSize(22);
				biseX = 00;
				bise = -30;
			} else if (currentime - endstarttime > 2000) {
				bise = -10;
			} else if (currentime - endstarttime > 600) {
				bise = 00;
			} else if (currentime - endstarttime > 500) {
				bise = 50;
			} else if (currentime - endstarttime > 400) {
				bise = 100;
			} else if (currentime - endstarttime > 300) {
				bise = 160;
			} else {
				bise = 200;
			}
			canvas.drawText("关卡：" + level, 100 + biseX, 190 + bise + biseY, paint);
			canvas.drawText("目标：" + byNUM, 100 + biseX, 220 + bise, paint);
		} else if (message == "达成") {
			// =======加上 关卡努关通过！================================
			if (currentime - endstarttime > 2000) {
				endscore = false;
			} else if (currentime - endstarttime > 1900) {
				canvas.drawBitmap(messageimage[0], 23, 60, null);
			} else if (currentime - endstarttime > 1700) {
				canvas.drawBitmap(messageimage[0], 23, 80, null);
			} else if (currentime - endstarttime > 1500) {
				canvas.drawBitmap(messageimage[0], 23, 100, null);
			} else if (currentime - endstarttime > 800) {
				canvas.drawBitmap(messageimage[0], 23, 120, null);
				canvas.drawText("目标达成", 100, 160, paint);
			} else if (currentime - endstarttime > 500) {
				canvas.drawBitmap(messageimage[0], 23, 120, null);
			} else if (currentime - endstarttime > 400) {
				canvas.drawBitmap(messageimage[0], 23, 100, null);
			} else if (currentime - endstarttime > 300) {
				canvas.drawBitmap(messageimage[0], 23, 80, null);
			} else {
				canvas.drawBitmap(messageimage[0], 23, 60, null);
			}
		} else if (message == "过关") {
			// =======加上 for 剩余NUM
			if (currentime - endstarttime > 1800) {
				endscore = false;
			} else {
				canvas.drawText("剩余：" + blockleft, 100, 200, paint);
			}
		} else if (message == "重试") {
			paint.setTextSize(18);
			// From 800 ms on the result card stays. NUM already includes the coin bonus, and it
			// raises icehighscore if it beats it. The medal follows NUM: over 150000, over 100000,
			// over 50000, or else the lowest. Before 800 ms the card slides up from y 240 to 140.
			if (currentime - endstarttime > 800) {
				touchlock = true;
				canvas.drawBitmap(messageimage[4], 25, 117, null);
				canvas.drawText(level+"", 190, 195, paint);
				if(TIME%60 <10){
					canvas.drawText((TIME/60)+":0"+ (TIME%60), 180, 220, paint);
				}else{
					canvas.drawText((TIME/60)+":"+ (TIME%60), 180, 220, paint);
				}
				
				
				canvas.drawText(goldcoin +" X 1000分", 190, 250, paint);

				if (NUM > icehighscore) {
					icehighscore = NUM;
				}

				canvas.drawText(icehighscore + "", 160, 330, paint);
				paint.setTextSize(25);
				canvas.drawText(NUM + "", 160, 280, paint);

				// 不同的图片
				if (NUM > 150000) {
					canvas.drawBitmap(prizeimage[3], 25, 20, null);
				} else if (NUM > 100000) {
					canvas.drawBitmap(prizeimage[2], 25, 20, null);
				} else if (NUM > 50000) {
					canvas.drawBitmap(prizeimage[1], 25, 20, null);
				} else {
					canvas.drawBitmap(prizeimage[0], 25, 20, null);
				}
			} else if (currentime - endstarttime > 500) {
				canvas.drawBitmap(messageimage[4], 25, 140, null);
			} else if (currentime - endstarttime > 400) {
				canvas.drawBitmap(messageimage[4], 25, 170, null);
			} else if (currentime - endstarttime > 300) {
				canvas.drawBitmap(messageimage[4], 25, 200, null);
			} else {
				canvas.drawBitmap(messageimage[4], 25, 240, null);
			}
		}
	}
	
	
	

	/**
	 * Breaks the current ice match in three passes over fly. The first pass marks special cells
	 * beside matched normal blocks, the second lets marked tool blocks mark their areas, and the
	 * third breaks every marked block. The passes must stay in this order: a 24 block beside a
	 * match is marked in the first pass and fires its 3x3 area in the second.
	 */
	public void flycliked() { 

		if (!gamepause) {
			Flying temp;
			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
				// Sprites at row 0 or above are skipped in all three passes, so they never break.
				if (temp.locateY <= 0) {
					continue;
				}
				if (mapboolean[temp.locateY][temp.locateX]) {
					// Only normal blocks (index below 10) crack their four neighbours, and only
					// neighbours above 20 (the 21 to 24 kinds), so normal blocks next to a match
					// stay unless a tool reaches them.
					if (temp.animIndex < 10) {
						if (temp.locateX < line - 1) {
							if (map[temp.locateY][temp.locateX + 1] > 20) {
								mapboolean[temp.locateY][temp.locateX + 1] = true;
							}
						}
						if (temp.locateX > 0) {
							if (map[temp.locateY][temp.locateX - 1] > 20) {
								mapboolean[temp.locateY][temp.locateX - 1] = true;
							}
						}
						if (temp.locateY < row - 1) {
							if (map[temp.locateY + 1][temp.locateX] > 20) {
								mapboolean[temp.locateY + 1][temp.locateX] = true;
							}
						}
						if (temp.locateY > 0) {
							if (map[temp.locateY - 1][temp.locateX] > 20) {
								mapboolean[temp.locateY - 1][temp.locateX] = true;
							}
						}
					}
				}
			}

			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
				if (temp.locateY <= 0) {
					continue;
				}
				if (mapboolean[temp.locateY][temp.locateX]) {
					// toolsmapij marks cells in mapboolean, so a tool block that comes later in
					// fly and falls inside an earlier tool's area also fires in this pass.
					if (temp.toolsmode > 0) {
						toolsmapij(temp.toolsmode, temp.locateX, temp.locateY);
					}
				}
			}
			boomnum = 0;
			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
				if (temp.locateY <= 0) {
					continue;
				}
				// Starts the break animation by setting clicked and StartTime; drawflying plays it
				// and later drops the sprite. Special blocks add to boomnum and addnum, and normal
				// ones add to their type's count in item for the tool award.
				if (mapboolean[temp.locateY][temp.locateX]) {
					mapboolean[temp.locateY][temp.locateX] = false;

					playsound(2, 0);
					if (temp.animIndex > 20) {
						boomnum++;						
						addnum++;
					} else if (temp.animIndex < 10) {
						item[temp.animIndex]++;
					}
					fly.elementAt(i).clicked = true;
					fly.elementAt(i).StartTime = System.currentTimeMillis();
					
					// A locked block keeps its map cell, and drawflying then only strips the lock,
					// so it takes a second match to break it.
					if (!temp.locked) {
						map[temp.locateY][temp.locateX] = 0;
					}
				}
			}
			// Each special block in a round is worth 10 times the number broken together: three
			// broken at once gives Adds 30 each, 90 in all. A round with none keeps the last
			// value.
			if(boomnum!=0){
				Adds = boomnum*10;
			}
			
			// Clearing these allows each tool kind to be granted again in the next round.
			tools[0] = false;
			tools[1] = false;
			tools[2] = false;
			tools[3] = false;
		}
	}

	/**
	 * Shifts the two-slot queue: the preview nextii becomes the next drop, and a new random type
	 * from 1 to flymode is queued behind it.
	 */
	public void nextblock() {
		nexti = nextii;
		nextii = random.nextInt(flymode) + 1;
	}

	/**
	 * Puts a sprite of the queued type in column i at DrawY 100, which is row 2 because 100 / 38 =
	 * 2. It gets no map entry here; drawflying lets it fall and writes it into map when it lands.
	 */
	public void addfly(int i) {
		Flying flys = new Flying();
		flys.animIndex = nexti;

		flys.DrawX = blocksize * i + xbise;
		flys.DrawY = 100;
		flys.locateX = i;
		flys.locateY = 2;
		flys.curren = false;
		fly.add(flys);
	}

	/**
	 * Makes the drop that a touch asked for. drawflying sets times to 1 while the finger is down,
	 * and once isDown is false one block goes into touchrow if that column's row 3 is free. times
	 * is used up even when the column is full, so that touch is lost. The queue previews are drawn
	 * on every call.
	 */
	public void randomadd(Canvas canvas) {

				
		if (!isDown && !gamepause) {
			if (times > 0) {
				times--;
				int i=touchrow;
					if (map[3][i] == 0) {
						addfly(i);
						nextblock();
					}
			} 
			
		}
		canvas.drawBitmap(flyimage[nextii], 235, 35, null);
		canvas.drawBitmap(icetopimage, 115, 50, null);
		canvas.drawBitmap(flyimage[nexti], 190, 30, null);

	}

	/**
	 * Builds the spare row `row` for ice mode. Each cell becomes 22, 23 or 24 with chance
	 * 1/(flymode + 3); otherwise it becomes a 21 with chance (flymode - 1)/flymode, or else a
	 * normal type. With flymode 4: 1/7 special, and of the rest 3/4 are 21 and 1/4 normal.
	 */
	public void addline() {

		Random random = new Random();
		for (int i = 0; i < line; i++) {
			if (random.nextInt(flymode + 3) == 3) {
				map[row][i] = random.nextInt(3) + 22;
			} else if (random.nextInt(flymode) < flymode - 1) {
				map[row][i] = 21;
			} else {
				map[row][i] = random.nextInt(flymode) + 1;
			}
			addfly(i, row);
		}
	}

	/**
	 * Creates the sprite for the cell at column i, row j from the value already in map. With
	 * addlock, a 21 block is locked with chance 1/(13 - flymode), for example 1/9 at flymode 4. A
	 * 24 block gets the 3x3 tool.
	 */
	public void addfly(int i, int j) {

		Flying flys = new Flying();

		if (addlock && map[j][i] == 21) {
			int k = random.nextInt(13 - flymode);

			if (k == 3) {
				flys.locked = true;
			}

		} else if (map[j][i] == 24) {
			flys.toolsmode = 3;
		}
		flys.animIndex = map[j][i];

		flys.DrawX = blocksize * i + xbise;
		flys.DrawY = blocksize * j;
		flys.locateX = i;
		flys.locateY = j;
		flys.curren = false;
		fly.add(flys);
	}

	/**
	 * Raises ice lines: whenever the spare row's last cell is empty, a new line is built there,
	 * and every sprite moves up by the elapsed-time step. A row step counts toward popupnum only
	 * when the last sprite in fly snaps, so one full line's rise decrements it once.
	 */
	public void flypopup(Canvas canvas) {
		if (!gamepause) {
			if (map[row][line - 1] == 0) {
				addline();
			}
			
			long currentime = System.currentTimeMillis();
			Flying temp;
			for (int i = fly.size() - 1; i >= 0; i--) {
				temp = fly.elementAt(i);
				if (!temp.clicked && temp.DrawY > 2) {
					canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
				}
				if (temp.locked) { // lock
					canvas.drawBitmap(lockimage[0], temp.DrawX, temp.DrawY, null);
				}
				
				// magictime is updated by the first sprite to see 200 ms pass, so bise flips at
				// most once per frame and all sprites share it.
				if (currentime - magictime > 200) {
					magictime = currentime;
					if (bise == 0) {
						bise = 4;
					} else {
						bise = 0;
					}
				}
				// magicimage[toolsmode + bise] takes tool k's top-row frame when bise is 0 and its
				// bottom-row frame when bise is 4, which gives a two-frame loop.
				if (temp.toolsmode == 1) {
					canvas.drawBitmap(magicimage[1 + bise], temp.DrawX, temp.DrawY, null);
				} else if (temp.toolsmode == 2) {
					canvas.drawBitmap(magicimage[2 + bise], temp.DrawX, temp.DrawY, null);
				} else if (temp.toolsmode == 3) {
					canvas.drawBitmap(magicimage[3 + bise], temp.DrawX, temp.DrawY, null);
				} else if (temp.toolsmode == 4) {
					canvas.drawBitmap(magicimage[4 + bise], temp.DrawX, temp.DrawY, null);
				}	
				long drawingtime = animthread.drawingtime / 1000;
				flymovespeed = 0.0001;
				fly.elementAt(i).DrawY -= (flymovespeed * drawingtime);
			}

			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);

				int jj = (temp.DrawX - xbise) / blocksize;
				int ii = temp.DrawY / blocksize + 1;

				// A rising block snaps once it has climbed past a full row. With locateY 11 it
				// starts at DrawY 418 and snaps at 379 to row 10, DrawY 380. Its old cell is then
				// cleared.
				if (ii == temp.locateY - 1) {
					if (i == fly.size() - 1) {
						popupnum--;
						if(popupnum==7){
							playsound(11, 0);
						}
					}
					fly.elementAt(i).locateY = ii;
					fly.elementAt(i).DrawY = blocksize * ii;
					map[ii][jj] = temp.animIndex;
					map[ii + 1][jj] = 0;	
				}
			}

			// Sprites that reach row 2 or above are dropped from fly, since ice play uses only the
			// rows from 3 down.
			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
				if (temp.locateY <= 2) {
					fly.removeElementAt(i);
				}
			}
		}
	}

	/**
	 * Ice mode's main pass: draws each block, lets unbroken blocks fall and land in map, reads the
	 * touch column, plays the break animations with their rewards, turns blocks into tools, then
	 * removes finished sprites. movelock starts false and any falling or breaking sprite sets it
	 * again.
	 */
	public void drawflying(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(Color.WHITE);
		paint.setTextSize(18);
		Paint p = new Paint();
		p.setAlpha(30);
		long currentime = System.currentTimeMillis();
		Flying temp;
		movelock = false;
		for (int i = 0; i < fly.size(); i++) {
			temp = fly.elementAt(i);
			if (!temp.clicked) {
				// A normal block shows its alternate image (index + 10) when count * type leaves
				// 35 mod 224. For type 5 that happens at count 231, since 1155 = 5 * 224 + 35.
				if (temp.animIndex < 10 && count * temp.animIndex % 224 == 35) {
					canvas.drawBitmap(flyimage[temp.animIndex + 10], temp.DrawX, temp.DrawY, null);
				} else {
					// Blocks in a pending match shake by one pixel in a five-frame cycle of count:
					// right, down, left, up, rest.
					if (mapboolean[temp.locateY][temp.locateX]) { // can click
						if (count % 5 == 1) {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX + 1, temp.DrawY, null);
						} else if (count % 5 == 2) {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY + 1, null);
						} else if (count % 5 == 3) {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX - 1, temp.DrawY, null);
						} else if (count % 5 == 4) {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY - 1, null);
						} else {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						}
					} else {
						canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
					}
				}
				if (temp.locked) { // lock
					canvas.drawBitmap(lockimage[0], temp.DrawX, temp.DrawY, null);
				}
				if (currentime - magictime > 200) {
					magictime = currentime;
					if (bise == 0) {
						bise = 4;
					} else {
						bise = 0;
					}
				}
				if (temp.toolsmode == 1) {
					canvas.drawBitmap(magicimage[1 + bise], temp.DrawX, temp.DrawY, null);
				} else if (temp.toolsmode == 2) {
					canvas.drawBitmap(magicimage[2 + bise], temp.DrawX, temp.DrawY, null);
				} else if (temp.toolsmode == 3) {
					canvas.drawBitmap(magicimage[3 + bise], temp.DrawX, temp.DrawY, null);
				} else if (temp.toolsmode == 4) {
					canvas.drawBitmap(magicimage[4 + bise], temp.DrawX, temp.DrawY, null);
				}
				if (gamepause) {
				} else {
					// The cell comes from the pixel position: DrawY 100 gives row 2. While the
					// cell below is empty the block falls and clears the cell it is in, so map
					// holds its value only once it lands. Landing snaps DrawY to 38 * row and
					// writes the type. A sprite with curren set stays in place but still clears
					// its cell.
					int jj = (temp.DrawX - xbise) / blocksize;
					int ii = temp.DrawY / blocksize;
					if (ii < row - 1) {
						if (map[ii + 1][jj] == 0) {
							long drawingtime = animthread.drawingtime / 1000;
							flymovespeed = 0.0006;
							if (!temp.curren) {
								fly.elementAt(i).DrawY += flymovespeed * Math.abs(drawingtime);
							}
							movelock = true;
							if (ii == -1) {
								lineup[jj] = 0;
							} else {
								map[ii][jj] = 0;
							}
						} else {
							fly.elementAt(i).DrawY = blocksize * ii;
							int getii = fly.elementAt(i).DrawY / blocksize;
							int getjj = (fly.elementAt(i).DrawX - xbise) / blocksize;

							fly.elementAt(i).locateX = getjj;
							fly.elementAt(i).locateY = getii;
							map[getii][getjj] = temp.animIndex;
						}
					} else {
						fly.elementAt(i).DrawY = blocksize * ii;
						int getii = fly.elementAt(i).DrawY / blocksize;
						int getjj = (fly.elementAt(i).DrawX - xbise) / blocksize;

						fly.elementAt(i).locateX = getjj;
						fly.elementAt(i).locateY = getii;
						map[getii][getjj] = temp.animIndex;
					}

					// The touch is read inside the loop over unbroken blocks, so it only counts in
					// frames that have one. dx 100 gives column (100 - 23) / 38 = 2; the column is
					// highlighted, and times = 1 asks randomadd for one drop.
					if (isDown && dy > 100 && dy < 430 && dx > 23 && dx < 280) {//canadd
						touchrow = (int) ((dx - 23) / blocksize);
						
							canvas.drawBitmap(touchimage, 27 + (touchrow) * blocksize, 130, p);
							times = 1;
					}
				}
			} else {
				// A locked block that was hit shows its lock breaking over 300 ms, then becomes an
				// ordinary unbroken block again, neither clicked nor locked.
				if (temp.clicked && temp.locked) {
					if (currentime - temp.StartTime > 300) {
						canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						fly.elementAt(i).clicked = false;
						fly.elementAt(i).locked = false;
					} else if (currentime - temp.StartTime > 200) {
						canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						canvas.drawBitmap(lockimage[2], temp.DrawX, temp.DrawY, null);
					} else if (currentime - temp.StartTime > 100) {
						canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						canvas.drawBitmap(lockimage[1], temp.DrawX, temp.DrawY, null);
					} else {
						playsound(4, 0);
						canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						canvas.drawBitmap(lockimage[0], temp.DrawX, temp.DrawY, null);
					}

				} else {
					movelock = true;
					// Tool sprites play their effect by elapsed time and are then marked dead. The
					// blocks in their area were already marked and broken in flycliked.
					if (temp.toolsmode == 1) { // black hole

						if (currentime - temp.StartTime > 600) {
							fly.elementAt(i).isdead = true;
						} else if (currentime - temp.StartTime > 400) {
							canvas.drawBitmap(bhimage[3], temp.DrawX - 80, temp.DrawY - 80, null);
						} else if (currentime - temp.StartTime > 300) {
							canvas.drawBitmap(bhimage[2], temp.DrawX - 80, temp.DrawY - 80, null);
						} else if (currentime - temp.StartTime > 100) {
							canvas.drawBitmap(bhimage[1], temp.DrawX - 80, temp.DrawY - 80, null);
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						} else {
							playsound(8, 0);
							canvas.drawBitmap(bhimage[0], temp.DrawX - 80, temp.DrawY - 80, null);
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						}
					} else if (temp.toolsmode == 2) {
						canvas.drawBitmap(lightimage[8], 25, temp.DrawY, null);
						canvas.drawBitmap(lightimage[9], temp.DrawX, 120, null);
						if (currentime - temp.StartTime > 500) {
							fly.elementAt(i).isdead = true;
						} else if (currentime - temp.StartTime > 300) {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						} else if (currentime - temp.StartTime > 200) {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						} else if (currentime - temp.StartTime > 100) {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						} else {
							playsound(7, 0);
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						}
					} else if (temp.toolsmode == 3) {
						if (currentime - temp.StartTime > 500) {
							fly.elementAt(i).isdead = true;
						} else if (currentime - temp.StartTime > 400) {
							canvas.drawBitmap(scimage[3], temp.DrawX - 25, temp.DrawY - 25, null);
						} else if (currentime - temp.StartTime > 200) {
							canvas.drawBitmap(scimage[2], temp.DrawX - 25, temp.DrawY - 25, null);
						} else if (currentime - temp.StartTime > 100) {
							canvas.drawBitmap(scimage[1], temp.DrawX - 25, temp.DrawY - 25, null);
						} else {
							playsound(9, 0);
							canvas.drawBitmap(scimage[0], temp.DrawX - 25, temp.DrawY - 25, null);
						}
					} else if (temp.toolsmode == 4) { // fire boom
						if (currentime - temp.StartTime > 800) {
							fly.elementAt(i).isdead = true;
						} else if (currentime - temp.StartTime > 600) {
							canvas.drawBitmap(fireimage[0], temp.DrawX, temp.DrawY + 200, null);
						} else if (currentime - temp.StartTime > 500) {
							canvas.drawBitmap(fireimage[1], temp.DrawX, temp.DrawY + 160, null);
						} else if (currentime - temp.StartTime > 300) {
							canvas.drawBitmap(fireimage[2], temp.DrawX, temp.DrawY + 120, null);
						} else if (currentime - temp.StartTime > 200) {
							canvas.drawBitmap(fireimage[3], temp.DrawX, temp.DrawY + 80, null);
						} else if (currentime - temp.StartTime > 100) {
							canvas.drawBitmap(fireimage[2], temp.DrawX, temp.DrawY + 60, null);
						} else if (currentime - temp.StartTime > 50) {
							canvas.drawBitmap(fireimage[1], temp.DrawX, temp.DrawY + 40, null);
						} else {
							playsound(6, 0);
							canvas.drawBitmap(fireimage[0], temp.DrawX, temp.DrawY + 20, null);
						}
					} else if (temp.animIndex == 21) {
						if (currentime - temp.StartTime > 800) {
							NUM += Adds;
							fly.elementAt(i).isdead = true;
						} else if (currentime - temp.StartTime > 700) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY - 80, paint);
						} else if (currentime - temp.StartTime > 500) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY - 80, paint);
						} else if (currentime - temp.StartTime > 490) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY - 70, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 150, null);
						} else if (currentime - temp.StartTime > 480) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY - 50, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 130, null);
						} else if (currentime - temp.StartTime > 450) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY - 30, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 110, null);
						} else if (currentime - temp.StartTime > 400) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY - 20, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 90, null);
						} else if (currentime - temp.StartTime > 350) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY - 10, paint);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 80, null);
						} else if (currentime - temp.StartTime > 300) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY, paint);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 70, null);
						} else if (currentime - temp.StartTime > 250) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY, paint);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 60, null);
						}else if (currentime - temp.StartTime > 200) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY, paint);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 50, null);
						} else if (currentime - temp.StartTime > 150) {
							canvas.drawText(Adds + "", temp.DrawX + 15, temp.DrawY, paint);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 40, null);
						} else if (currentime - temp.StartTime > 100) {
							canvas.drawText( Adds + "", temp.DrawX + 15, temp.DrawY, paint);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 30, null);
						} else if (currentime - temp.StartTime > 60) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 20, null);
						} else if (currentime - temp.StartTime > 40) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 10, null);
						} else if (currentime - temp.StartTime > 20) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX, temp.DrawY, null);
						} else {
							canvas.drawBitmap(brokenimage[0], temp.DrawX, temp.DrawY, null);
						}
					} else if (temp.animIndex == 22){
						if (currentime - temp.StartTime > 800) {
							goldcoin++;
							fly.elementAt(i).isdead = true;
						} else if (currentime - temp.StartTime > 700) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY - 80, paint);
						} else if (currentime - temp.StartTime > 500) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY - 80, paint);
						} else if (currentime - temp.StartTime > 490) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY - 70, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 150, null);
						} else if (currentime - temp.StartTime > 480) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY - 50, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 130, null);
						} else if (currentime - temp.StartTime > 450) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY - 30, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 110, null);
						} else if (currentime - temp.StartTime > 400) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY - 20, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 90, null);
						} else if (currentime - temp.StartTime > 350) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY - 10, null);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 80, null);
						} else if (currentime - temp.StartTime > 300) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 70, null);
						} else if (currentime - temp.StartTime > 250) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 60, null);
						}else if (currentime - temp.StartTime > 200) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 50, null);
						} else if (currentime - temp.StartTime > 150) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 40, null);
						} else if (currentime - temp.StartTime > 100) {
							
							canvas.drawBitmap(flyimage[25], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 30, null);
						} else if (currentime - temp.StartTime > 60) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 20, null);
						} else if (currentime - temp.StartTime > 40) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 10, null);
						} else if (currentime - temp.StartTime > 20) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX, temp.DrawY, null);
						} else {
							canvas.drawBitmap(brokenimage[0], temp.DrawX, temp.DrawY, null);
						}
					} else if (temp.animIndex == 23){
						if (currentime - temp.StartTime > 800) {
							TIMEless+=10;
							fly.elementAt(i).isdead = true;
						} else if (currentime - temp.StartTime > 700) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY - 80, paint);
						} else if (currentime - temp.StartTime > 500) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY - 80, paint);
						} else if (currentime - temp.StartTime > 490) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY - 70, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 150, null);
						} else if (currentime - temp.StartTime > 480) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY - 50, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 130, null);
						} else if (currentime - temp.StartTime > 450) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY - 30, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 110, null);
						} else if (currentime - temp.StartTime > 400) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY - 20, paint);
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 90, null);
						} else if (currentime - temp.StartTime > 350) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY - 10, null);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 80, null);
						} else if (currentime - temp.StartTime > 300) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 70, null);
						} else if (currentime - temp.StartTime > 250) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 60, null);
						}else if (currentime - temp.StartTime > 200) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 50, null);
						} else if (currentime - temp.StartTime > 150) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 40, null);
						} else if (currentime - temp.StartTime > 100) {
							
							canvas.drawBitmap(flyimage[26], temp.DrawX, temp.DrawY, null);
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 30, null);
						} else if (currentime - temp.StartTime > 60) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 20, null);
						} else if (currentime - temp.StartTime > 40) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 10, null);
						} else if (currentime - temp.StartTime > 20) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX, temp.DrawY, null);
						} else {
							canvas.drawBitmap(brokenimage[0], temp.DrawX, temp.DrawY, null);
						}
					}else { // normal blocks
						if (currentime - temp.StartTime > 500) {
							fly.elementAt(i).isdead = true;
						} else if (currentime - temp.StartTime > 490) {
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 150, null);
						} else if (currentime - temp.StartTime > 480) {
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 130, null);
						} else if (currentime - temp.StartTime > 450) {
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 110, null);
						} else if (currentime - temp.StartTime > 400) {
							canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 90, null);
						} else if (currentime - temp.StartTime > 350) {
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 80, null);
						} else if (currentime - temp.StartTime > 300) {
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 70, null);
						} else if (currentime - temp.StartTime > 250) {
							canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 60, null);
						} else if (currentime - temp.StartTime > 200) {
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 50, null);
						} else if (currentime - temp.StartTime > 150) {
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 40, null);
						} else if (currentime - temp.StartTime > 100) {
							canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 30, null);
						} else if (currentime - temp.StartTime > 60) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 20, null);
						} else if (currentime - temp.StartTime > 40) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 10, null);
						} else if (currentime - temp.StartTime > 20) {
							canvas.drawBitmap(brokenimage[1], temp.DrawX, temp.DrawY, null);
						} else {
							canvas.drawBitmap(brokenimage[0], temp.DrawX, temp.DrawY, null);
						}
					}
					// enough blocks of one kind broken turn this block into a tool
					if (temp.toolsmode == 0) {
						if (temp.animIndex < 10) {
							if (item[temp.animIndex] == 7 && !tools[0]) {
								tools[0] = true;
								fly.elementAt(i).toolsmode = 1;
								fly.elementAt(i).clicked = false;
							} else if (item[temp.animIndex] == 6 && !tools[1]) {//闪电 											
								tools[1] = true;
								fly.elementAt(i).toolsmode = 2;
								fly.elementAt(i).clicked = false;
							} else if (item[temp.animIndex] == 5 && !tools[2]) {											
								tools[2] = true;
								fly.elementAt(i).toolsmode = 3;
								fly.elementAt(i).clicked = false;
							} else if (item[temp.animIndex] == 4 && !tools[3]) {//火炮 											
								tools[3] = true;
								fly.elementAt(i).toolsmode = 4;
								fly.elementAt(i).clicked = false;
							}
						}
					}
				}
			}
		}
		// toolsadd keeps the largest per-type count seen so far; the counts are then cleared for
		// the next frame.
		int c = 0;
		for (c = 0; c < 11; c++) {
			item[0] += item[c];
			if(item[c]>toolsadd){
				toolsadd = item[c];
			}
		}
		// timesorpop records whether row 4 holds any block.
		timesorpop = false;
		for(int t =0;t<line;t++){
			if(map[4][t] !=0){
				timesorpop = true;
			}
		}
		for (c = 0; c < 11; c++) {
			item[c] = 0;
		}
		// From the end, so that a removal skips no block, which would pay its reward again.
		for (int i = fly.size() - 1; i >= 0; i--) {
			temp = fly.elementAt(i);
			if (temp.isdead && currentime - temp.StartTime > 30) {
				fly.removeElementAt(i);
			}
		}
	}

	/**
	 * Marks the non-empty cells a tool reaches, centred on column j and row i, for the breaking
	 * pass in flycliked. Cells outside the playing area are skipped; for example, a 5x5 at the
	 * corner (0, 0) covers at most rows 0 to 2 and columns 0 to 2.
	 */
	public void toolsmapij(int index, int j, int i) {
		switch (index) {
		case 1: // 5x5 area

			for (int ii = i - 2; ii <= i + 2; ii++) {

				for (int jj = j - 2; jj <= j + 2; jj++) {
					if (ii >= 0 && ii < row) {
						if (jj >= 0 && jj < line) {
							if (map[ii][jj] != 0) {
								mapboolean[ii][jj] = true;
							}
						}
					}
				}
			}
			break;
		case 2: // whole row and column
			for (int ii = 0; ii < row; ii++) {
				if (map[ii][j] != 0) {
					mapboolean[ii][j] = true;
				}
			}
			for (int jj = 0; jj < line; jj++) {
				if (map[i][jj] != 0) {
					mapboolean[i][jj] = true;
				}
			}
			break;
		case 3: // 3x3 area
			for (int ii = i - 1; ii <= i + 1; ii++) {
				for (int jj = j - 1; jj <= j + 1; jj++) {
					if(ii>=0&&ii<row){
						if(jj>=0&&jj<line){
							if (map[ii][jj] != 0) {
								mapboolean[ii][jj] = true;
							}
						}
					}
				}
			}
			break;
		case 4: // column below			
			for (int ii = i + 1; ii < row; ii++) {
				if (map[ii][j] != 0) {
					mapboolean[ii][j] = true;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Marks every normal block that is part of a match and returns whether any match exists. A
	 * match is any three equal cells of a 2x2 square, or a straight run of three or more in a row
	 * or column. Values of 20 and above never match.
	 */
	public boolean findmapij() {
		boolean re = false;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < line; j++) {
				mapboolean[i][j] = false;
			}
		}
		// The first three tests take the top-left cell with two of its three partners; the fourth
		// covers the remaining triple, which leaves the top-left cell out.
		for (int i = 0; i < row - 1; i++) {
			for (int j = 0; j < line - 1; j++) {
				if (map[i][j] < 20 && map[i][j] != 0) {
					if (map[i][j] == map[i][j + 1] && map[i][j] == map[i + 1][j]) {
						mapboolean[i][j] = true;
						mapboolean[i][j + 1] = true;
						mapboolean[i + 1][j] = true;
						re = true;
					}
					if (map[i][j] == map[i][j + 1] && map[i][j] == map[i + 1][j + 1]) {
						mapboolean[i][j] = true;
						mapboolean[i][j + 1] = true;
						mapboolean[i + 1][j + 1] = true;
						re = true;
					}
					if (map[i][j] == map[i + 1][j] && map[i][j] == map[i + 1][j + 1]) {
						mapboolean[i][j] = true;
						mapboolean[i + 1][j] = true;
						mapboolean[i + 1][j + 1] = true;
						re = true;
					}
				}
				if (map[i][j + 1] < 20 && map[i][j + 1] != 0) {
					if (map[i][j + 1] == map[i + 1][j] && map[i][j + 1] == map[i + 1][j + 1]) {
						mapboolean[i][j + 1] = true;
						mapboolean[i + 1][j] = true;
						mapboolean[i + 1][j + 1] = true;
						re = true;
					}
				}

			}
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < line - 2; j++) {
				if (map[i][j] != 0 && map[i][j] < 20) {
					if (map[i][j] == map[i][j + 1] && map[i][j] == map[i][j + 2]) {
						mapboolean[i][j] = true;
						mapboolean[i][j + 1] = true;
						mapboolean[i][j + 2] = true;
						re = true;
						// Extends a run of three across every equal cell to its right. When the
						// run reaches the last column, j jumps to its end so the outer loop does
						// not mark the same run again.
						if (j + 3 < line) {
							for (int k = j + 3; (map[i][j] == map[i][k]); k++) {
								mapboolean[i][k] = true;
								if (k + 1 >= line) {
									j = k;
									break;
								}
							}

						}
					}
				}
			}
		}
		// The same run test going down each column, limited to the playing rows.
		for (int i = 0; i < line; i++) {
			for (int j = 0; j < row - 2; j++) {
				if (map[j][i] != 0 && map[j][i] < 20) {
					if (map[j][i] == map[j + 1][i] && map[j][i] == map[j + 2][i]) {
						mapboolean[j][i] = true;
						mapboolean[j + 1][i] = true;
						mapboolean[j + 2][i] = true;							
						re = true;
						if (j + 3 < row) {
							for (int k = j + 3; (map[j][i] == map[k][i]); k++) {
								mapboolean[k][i] = true;
								if (k + 1 >= row) {
									j = k;
									break;
								}
							}							
						}
					}
				}
			}

		}
		
		return re;
	}

	/**
	 * Sets up an ice level and starts the "开始" banner; the level number used by the switch is
	 * capped at 20. Level 1 resets the time, score and counters and raises 4 lines. Later levels
	 * add 30 to TIMEless and raise 3 lines. flymode grows from 4 types (levels 1 to 6) to 5, 6, 7,
	 * 8 and 9 (from 19 on), and locking starts at level 4.
	 */
	public void levelmode() {
		endscore = true;
		message = "开始";
		endstarttime = System.currentTimeMillis();
		int i = level;
		if (i > 20) {
			i = 20;
		}
		if (NUM > icehighscore) {
			icehighscore = NUM;
		}
		switch (i) {

		case 1:
			TIME = 0;
			TIMEinit = 90;
			TIMEless = TIMEinit;
			addnum = 0;
			popupnum = 4;
			addlock = false;
			flymode = 4;
			NUM = 0;
			icerow = row - 4;
			break;
		case 2:
			TIMEless += 30;
			popupnum = 3;
			addlock = false;
			flymode = 4;
			break;
		case 3:
			TIMEless += 30;
			popupnum = 3;
			addlock = false;
			flymode = 4;
			break;
		case 4:		
			TIMEless += 30;			
			popupnum = 3;
			addlock = true;
			flymode = 4;
			break;
		case 5:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 4;
			break;
		case 6:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 4;
			break;		
		case 7:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 5;
			break;
		case 8:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 5;
			break;
		case 9:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 5;
			break;

		case 10:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 6;
			break;
		case 11:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 6;
			break;
		case 12:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 6;
			break;
		case 13:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 7;
			break;
		case 14:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 7;
			break;
		case 15:
			TIMEless += 30;
			popupnum = 3;
			addlock = true; 
			flymode = 7;
			break;
		case 16:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 8;
			break;
		case 17:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 8;
			break;
		case 18:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 8;
			break;
		case 19:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 9;
			break;
		case 20:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 9;
			break;
		case 21:
			TIMEless += 30;
			popupnum = 3;
			addlock = true;
			flymode = 9;
			break;
	

			
		}
	}
	
	/**
	 * Builds pop mode's spare row from normal types 1 to flymode only, so rising rows in pop mode
	 * carry no special blocks.
	 */
	public void addlastline() {

		Random random = new Random();

		for (int i = 0; i < line; i++) {
				map[row][i] = random.nextInt(flymode) + 1;
			addice(i, row);

		}
	}

	/**
	 * With addlock set, a new block is locked with chance 1 in 15.
	 */
	public void addice(int i, int j) {
		Flying flys = new Flying();
		if (addlock) {
			int k = random.nextInt(15);

			if (k == 6) {
				flys.locked = true;
			}
		}
		flys.animIndex = map[j][i];

		flys.DrawX = blocksize * i + xbise;
		flys.DrawY = blocksize * j;
		flys.locateX = i;
		flys.locateY = j;
		flys.curren = false;
		fly.add(flys);
	}
	
	/**
	 * Pop mode's counterpart of drawEnd, with the same banner timeline. Its result card shows
	 * addnum (score labels collected) and SUM, raises highscore from SUM, and picks the medal at
	 * over 100000, over 50000 or over 10000, else the lowest.
	 */
	public void drawEndscore(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(25);

		long currentime = System.currentTimeMillis();
		if (message == "开始") {
			int biseX = 0, biseY = 0, bise;
							
			// ======加上 倒计 开始
			if (currentime - endstarttime > 2800) {
				paint.setTextSize(15);
				endscore = false;
				biseX = 120;
				biseY = 10;
				bise = -180;
			} else if (currentime - endstarttime > 2600) {
				paint.setTextSize(15);
				biseX = 120;
				biseY = 10;
				bise = -180;
			} else if (currentime - endstarttime > 2500) {
				paint.setTextSize(15);
				biseX = 100;
				biseY = 10;
				bise = -160;
			} else if (currentime - endstarttime > 2400) {
				paint.setTextSize(16);
				biseX = 80;
				biseY = 10;
				bise = -140;
			} else if (currentime - endstarttime > 2300) {
				paint.setTextSize(18);
				biseX = 40;
				biseY = 10;
				bise = -100;
			} else if (currentime - endstarttime > 2200) {
				paint.setTextSize(20);
				biseX = 00;
				biseY = 10;
				bise = -60;
			} else if (currentime - endstarttime > 2100) {
				paint.setTextSize(22);
				biseX = 00;
				bise = -30;
			} else if (currentime - endstarttime > 2000) {
				bise = -10;
			} else if (currentime - endstarttime > 600) {
				bise = 00;
			} else if (currentime - endstarttime > 500) {
				bise = 50;
			} else if (currentime - endstarttime > 400) {
				bise = 100;
			} else if (currentime - endstarttime > 300) {
				bise = 160;
			} else {
				bise = 200;
			}
			canvas.drawText("关卡：" + level, 100 + biseX, 190 + bise + biseY, paint);
			canvas.drawText("目标：" + byNUM, 100 + biseX, 220 + bise, paint);
		} else if (message == "达成") {
			// =======加上 关卡努关通过！================================
			if (currentime - endstarttime > 2000) {
				endscore = false;
			} else if (currentime - endstarttime > 1900) {
				canvas.drawBitmap(messageimage[0], 23, 60, null);
			} else if (currentime - endstarttime > 1700) {
				canvas.drawBitmap(messageimage[0], 23, 80, null);
			} else if (currentime - endstarttime > 1500) {
				canvas.drawBitmap(messageimage[0], 23, 100, null);
			} else if (currentime - endstarttime > 800) {
				canvas.drawBitmap(messageimage[0], 23, 120, null);
				canvas.drawText("目标达成", 100, 160, paint);
			} else if (currentime - endstarttime > 500) {
				canvas.drawBitmap(messageimage[0], 23, 120, null);
			} else if (currentime - endstarttime > 400) {
				canvas.drawBitmap(messageimage[0], 23, 100, null);
			} else if (currentime - endstarttime > 300) {
				canvas.drawBitmap(messageimage[0], 23, 80, null);
			} else {
				canvas.drawBitmap(messageimage[0], 23, 60, null);
			}
		} else if (message == "过关") {
			// =======加上 for 剩余NUM
			if (currentime - endstarttime > 1800) {
				endscore = false;
			} else {
				canvas.drawText("剩余：" + blockleft, 100, 200, paint);
			}
		} else if (message == "重试") {
			paint.setTextSize(18);
			if (currentime - endstarttime > 800) {
				touchlock = true;
				
				canvas.drawBitmap(messageimage[2], 25, 117, null);
				canvas.drawText(level+"", 190, 195, paint);
				if(TIME%60 <10){
					canvas.drawText((TIME/60)+":0"+ (TIME%60), 180, 220, paint);
				}else{
					canvas.drawText((TIME/60)+":"+ (TIME%60), 180, 220, paint);
				}
				canvas.drawText(addnum+"", 190, 250, paint);
				
				
				if (SUM > highscore) {
					highscore = SUM;
				}

				canvas.drawText(highscore + "", 160, 325, paint);
				paint.setTextSize(25);
				canvas.drawText(SUM + "", 160, 285, paint);
				

				// 不同的图片
				if (SUM > 100000) {
					canvas.drawBitmap(prizeimage[3], 25, 20, null);
				} else if (SUM > 50000) {
					canvas.drawBitmap(prizeimage[2], 25, 20, null);
				} else if (SUM > 10000) {
					canvas.drawBitmap(prizeimage[1], 25, 20, null);
				} else {
					canvas.drawBitmap(prizeimage[0], 25, 20, null);
				}
			} else if (currentime - endstarttime > 500) {
				canvas.drawBitmap(messageimage[2], 25, 140, null);
			} else if (currentime - endstarttime > 400) {
				canvas.drawBitmap(messageimage[2], 25, 170, null);
			} else if (currentime - endstarttime > 300) {
				canvas.drawBitmap(messageimage[2], 25, 200, null);
			} else {
				canvas.drawBitmap(messageimage[2], 25, 240, null);
			}
		}
	}
	
	
	/**
	 * Pauses only while playing, so calling it again does nothing.
	 */
	public void musicpause() {
		if (m_mediaPlayer.isPlaying()) {
			 m_mediaPlayer.pause();
		} 
			
	}

	/**
	 * Exceptions from prepare are only printed, and start is called in any case.
	 */
	public void playmusic() {
		try {
			 m_mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 m_mediaPlayer.start();

		 // On a playback error the player is reset, given the music and looping again, which reset
		 // drops, prepared and restarted. Returning false lets the player go on to its completion
		 // handling.
		 m_mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				try {
					 m_mediaPlayer.reset();
					 m_mediaPlayer.setDataSource(getContext(), Uri.parse("android.resource://"
							 + getContext().getPackageName() + "/" + R.raw.bgmusic));
					 m_mediaPlayer.setLooping(true);
					 m_mediaPlayer.prepare();
					 m_mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	}
	
	/**
	 * Pop mode's row rise, done the same way as flypopup but with full normal rows from
	 * addlastline, no tool images and speed 0.0003. popupnum lines come up at the start of each
	 * level.
	 */
	public void icepopup(Canvas canvas) {
		if (!gamepause) {
			if (map[row][line - 1] == 0) {
				addlastline();
			}			
			Flying temp;
			for (int i = fly.size() - 1; i >= 0; i--) {
				temp = fly.elementAt(i);
				if (!temp.clicked && temp.DrawY > 2) {
					canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
				}
				if (temp.locked) { // lock
					canvas.drawBitmap(lockimage[0], temp.DrawX, temp.DrawY, null);
				}
				long drawingtime = animthread.drawingtime / 1000;
				flymovespeed = 0.0003;
				fly.elementAt(i).DrawY -= (flymovespeed * drawingtime);
			}
			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
							
				int jj = (temp.DrawX - xbise) / blocksize;
				int ii = temp.DrawY / blocksize + 1;

				if (ii == temp.locateY - 1) {
					if (i == fly.size() - 1) {
						popupnum--;
						if(popupnum==7){
							playsound(11, 0);
						}
					}
					
					fly.elementAt(i).locateY = ii;
					fly.elementAt(i).DrawY = blocksize * ii;
					map[ii][jj] = temp.animIndex;
					map[ii + 1][jj] = 0;				
				}
			}

			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
				if (temp.locateY <= 2) {
					fly.removeElementAt(i);
				}
			}
				
		}
		
	}
	
	/**
	 * Closes a gap column by moving column leftto + 1 one column to the left. Because (DrawX - 26)
	 * / 38 rounds down, a block snaps after moving a single pixel: column 4 sits at DrawX 178, and
	 * at 177 the result is 3, so it jumps to 140. Highlights are cleared first, so nothing is
	 * selectable during a slide.
	 */
	public void flyleft(Canvas canvas) {
		if (!gamepause) {
			
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < line; j++) {
					mapboolean[i][j] = false;
				}
			}
			
			Flying temp;
			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
				canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
				if (temp.locked) { // lock
					canvas.drawBitmap(lockimage[0], temp.DrawX, temp.DrawY, null);
				}
				if (temp.locateX == leftto + 1) {
					long drawingtime = animthread.drawingtime / 1000;
					flymovespeed = 0.0001;
					fly.elementAt(i).DrawX -= flymovespeed * Math.abs(drawingtime);
					
				}
			}

			for (int i = 0; i < fly.size(); i++) {
				temp = fly.elementAt(i);
				int jj = (temp.DrawX - xbise) / blocksize;	
				// Only a move of exactly one column, to a target from 0 to line - 2, is accepted.
				// The block's old cell is then cleared and its new cell written.
				if (jj == temp.locateX - 1 && jj >= 0 && jj < line - 1) {
					if (i == fly.size() - 1) {
						leftone = 0;
						playsound(5, 0);
					}
					if (jj == temp.locateX - 1) {
						int ii = temp.locateY;
						fly.elementAt(i).locateX = jj;
						fly.elementAt(i).DrawX = blocksize * jj + xbise;
						map[ii][jj] = temp.animIndex;
						map[ii][jj + 1] = 0;
					}
				}
			}

			// Disarming here means one slide step per armed frame; doDraw arms the next one if a
			// gap remains.
			leftone = 0;
		}
	}
	
	/**
	 * Scans from the right and returns the first empty column that has an occupied column
	 * somewhere to its right. For columns 6 and 5 empty, 4 full and 3 empty, it returns 3. It
	 * returns 10 when there is no such column, when the column is 0, or when a slide is already
	 * armed.
	 */
	public int findline(){
		int wline = 10;
		boolean right =false;
		for(int j=line-1;j>=0;j--){
			if(leftone==0){
				boolean re = true;
				for(int i=row-1;i>=0;i--){
					if(map[i][j]!=0){
						re = false;
						right=true;
					}
				}
				if(re==true&&right==true){
					if(j==0){
						wline = 10;
					}else{
						wline = j;
					}
					break;
					
				}else{
					wline = 10;
				}
			}
	
		}
		return wline;
	}
	
	/**
	 * Pop mode's main pass: picks groups by touch, draws blocks, lets them fall, breaks a chosen
	 * group one block per 100 ms with score labels, and moves the labels to the score. A label
	 * reaching the top adds its points. movelock starts false and anything still moving sets it.
	 */
	public void drawice(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(Color.LTGRAY);
		paint.setTextSize(25);
		long currentime = System.currentTimeMillis();
		Flying temp;
		int half = 20;
		movelock = false;
		for (int i = 0; i < fly.size(); i++) {
			temp = fly.elementAt(i);

			// A score label counts as arrived once it is above y 50.
			if (temp.toolsmode == 2) {
				if (temp.DrawY < 50) {
					temp.clicked = true;
				}
			}
			if (!temp.clicked) {
				// Picking works only when nothing is breaking or moving. The first tap on a block
				// selects its group through findmaptwo; a tap on an already highlighted block
				// copies the group size into breaknum, which starts the break. A pick clears
				// unique, so no other block is taken until unique is true again.
				if (breaknum == 0 && isDown && !movelock) {
					if (temp.toolsmode == 0) {
						// The block's centre is at (DrawX + 20, DrawY + 20), and a touch within 20
						// pixels of it hits.
						int dd = (int) Math.hypot(dx - temp.DrawX-half, dy - temp.DrawY-half);
						if (dd < 20&&unique) {
							unique = false;
							if (mapboolean[temp.locateY][temp.locateX]) { // can break
								breaknum =probreaknum;
							} else {
								findmaptwo(temp.animIndex,temp.locateY, temp.locateX);
							}
						}
					}
				}
				if (temp.toolsmode == 2) {
					canvas.drawText(temp.score + "", temp.DrawX, temp.DrawY, paint);

				} else { // Normal Blocks
					// On a blink frame the alternate image shows with chance 3 in 10, since
					// nextInt(10) > 6 allows 7, 8 and 9.
					if (temp.animIndex < 10 && count * temp.animIndex % 224 == 35) {
						if(random.nextInt(10)>6){
							canvas.drawBitmap(flyimage[temp.animIndex + 10], temp.DrawX, temp.DrawY, null);
						}else{
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						}
					} else {
						if (mapboolean[temp.locateY][temp.locateX]) { // can click
							if (count % 5 == 1) {
								canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX + 1, temp.DrawY, null);
							} else if (count % 5 == 2) {
								canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY + 1, null);
							} else if (count % 5 == 3) {
								canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX - 1, temp.DrawY, null);
							} else if (count % 5 == 4) {
								canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY - 1, null);
							} else {
								canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
							}
						} else {
							canvas.drawBitmap(flyimage[temp.animIndex], temp.DrawX, temp.DrawY, null);
						}
					}
				}
				if (temp.locked) { // lock
					canvas.drawBitmap(lockimage[0], temp.DrawX, temp.DrawY, null);
				}
				if (gamepause) {
				} else {
					long drawingtime;
					if (temp.toolsmode == 0) {	
						// Gravity waits while a group is breaking, so the cells being broken are
						// not refilled mid-break.
						if (breaknum == 0) {
							int jj = (temp.DrawX - xbise) / blocksize;
							int ii = temp.DrawY / blocksize;
							if (ii < row - 1) {
								if (map[ii + 1][jj] == 0) {
									drawingtime = animthread.drawingtime / 1000;
									flymovespeed = 0.0002;
									fly.elementAt(i).DrawY += flymovespeed * Math.abs(drawingtime);
									movelock = true;
									if (ii == -1) {
										lineup[jj] = 0;				
									} else {
										map[ii][jj] = 0;
									}
								} else {
									fly.elementAt(i).DrawY = blocksize * ii;
									int getii = fly.elementAt(i).DrawY / blocksize;
									int getjj = (fly.elementAt(i).DrawX - xbise) / blocksize;

									fly.elementAt(i).locateX = getjj;
									fly.elementAt(i).locateY = getii;
									map[getii][getjj] = temp.animIndex;
								}
							} else {
								fly.elementAt(i).DrawY = blocksize * ii;
								int getii = fly.elementAt(i).DrawY / blocksize;
								int getjj = (fly.elementAt(i).DrawX - xbise) / blocksize;

								fly.elementAt(i).locateX = getjj;
								fly.elementAt(i).locateY = getii;
								map[getii][getjj] = temp.animIndex;
							}
						}

						// In each frame at most one highlighted block breaks: isbreak is set at
						// once and stays set for 100 ms. Each broken block gets a break-effect
						// sprite and, when fewer than 8 blocks are left, a score label.
						if (breaknum > 0 && !isbreak && !endscore) {
							probreaknum = 0;
							if (mapboolean[temp.locateY][temp.locateX]) {
								mapboolean[temp.locateY][temp.locateX] = false;
								if(breaknum%2==0){
									playsound(2, 0);
								}
								item[temp.animIndex]++;
								fly.elementAt(i).clicked = true;
								fly.elementAt(i).StartTime = System.currentTimeMillis();
								// breaking animation
								Flying flys = new Flying();

								flys.toolsmode = 1;
								flys.animIndex = temp.animIndex;
								flys.DrawX = temp.DrawX;
								flys.DrawY = temp.DrawY;
								flys.clicked = true;
								flys.StartTime = System.currentTimeMillis();
								fly.add(flys);
								// score label
								if (blockleft < 8) {
									Flying flys2 = new Flying();
									flys2.toolsmode = 2;
									flys2.animIndex = temp.animIndex;															
									flys2.DrawX = temp.DrawX;
									flys2.DrawY = temp.DrawY;

									flys2.locateX = temp.DrawX;
									flys2.locateY = temp.DrawY;
									// In normal play the n-th block broken gets (n - 1) * 10 + 5
									// points, because breaknum still equals pbnum for the first
									// one: 5, 15, 25 and so on. At a level's end the bonus depends
									// on how many blocks are left: 500 for 1 down to 10 for 7.
									if (blockleft == 0) {
										flys2.score = (pbnum - breaknum) * 10 + 5;
									} else if (blockleft == 1) {
										flys2.score = 500;
									} else if (blockleft == 2) {
										flys2.score = 400;
									} else if (blockleft == 3) {
										flys2.score = 250;
									} else if (blockleft == 4) {
										flys2.score = 150;
									} else if (blockleft == 5) {
										flys2.score = 100;
									} else if (blockleft == 6) {
										flys2.score = 50;
									} else if (blockleft == 7) {
										flys2.score = 10;
									}
									fly.add(flys2);
								}

								isbreak = true;
								breaktime = System.currentTimeMillis();
								breaknum--;
								// total score of the whole group
								if (breaknum == 0 && blockleft == 0) {
									int sc = 0;
									for (int s = 1; s <= pbnum; s++) {
										sc += ((s - 1) * 10 + 5);
									}

									Flying flys3 = new Flying();
									flys3.toolsmode = 3;
									flys3.score = sc;
									flys3.animIndex = temp.animIndex;																		
									flys3.DrawX = temp.DrawX;
									flys3.DrawY = temp.DrawY;
									flys3.clicked = true;
									flys3.StartTime = System.currentTimeMillis();
									fly.add(flys3);
								}
							}
						}
						// Lets the next block break once 100 ms have passed since the last one.
						if (currentime - breaktime > 100) { 
							isbreak = false;
						}
					} else { // score label moves up towards (150, 80)
						movelock = true;
						drawingtime = animthread.drawingtime / 1000;
						flymovespeed = 0.0002;
						fly.elementAt(i).DrawY -= flymovespeed * (Math.abs(drawingtime));
						fly.elementAt(i).DrawX = ((fly.elementAt(i).DrawY - 80) * (temp.locateX - 150)) / (temp.locateY - 80)
								+ 150;
					}

				}

			} else {
				if (temp.clicked && temp.toolsmode == 3) { // move
					movelock = true;
					paint.setTextSize(40);
					paint.setColor(Color.WHITE);
					if (currentime - temp.StartTime > 1000) {
						fly.elementAt(i).isdead = true;
					} else if (currentime - temp.StartTime > 250) {

						canvas.drawText(temp.score + "", temp.DrawX, temp.DrawY - 50, paint);
					}  else if (currentime - temp.StartTime > 250) {

						canvas.drawText(temp.score + "", temp.DrawX, temp.DrawY - 40, paint);
					} else if (currentime - temp.StartTime > 200) {

						canvas.drawText(temp.score + "", temp.DrawX, temp.DrawY - 30, paint);
					} else if (currentime - temp.StartTime > 100) {

						canvas.drawText(temp.score + "", temp.DrawX, temp.DrawY - 20, paint);
					} else if (currentime - temp.StartTime > 50) {

						canvas.drawText(temp.score + "", temp.DrawX, temp.DrawY - 10, paint);
					} else {
						canvas.drawText(temp.score + "", temp.DrawX, temp.DrawY, paint);
					}
					
				} else if (temp.clicked && temp.toolsmode == 2) {
					if (temp.score == 65) {
						playsound(12, 0);
					}
					NUM += temp.score;
					SUM += temp.score;
					fly.elementAt(i).isdead = true;
					addnum++;
					
				} else if (temp.clicked && temp.toolsmode == 1) {
					movelock = true;
					if (currentime - temp.StartTime > 520) {
						fly.elementAt(i).isdead = true;
					} else if (currentime - temp.StartTime > 490) {

						canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 150, null);
					} else if (currentime - temp.StartTime > 480) {
						canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 130, null);
					} else if (currentime - temp.StartTime > 450) {
						canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 110, null);
					} else if (currentime - temp.StartTime > 400) {
						canvas.drawBitmap(brokenimage[4], temp.DrawX - 10, temp.DrawY + 90, null);
					} else if (currentime - temp.StartTime > 350) {
						canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 80, null);
					} else if (currentime - temp.StartTime > 300) {
						canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 70, null);
					} else if (currentime - temp.StartTime > 250) {
						canvas.drawBitmap(brokenimage[3], temp.DrawX - 10, temp.DrawY + 60, null);
					} else if (currentime - temp.StartTime > 200) {
						canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 50, null);
					} else if (currentime - temp.StartTime > 150) {
						canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 40, null);
					} else if (currentime - temp.StartTime > 100) {
						canvas.drawBitmap(brokenimage[2], temp.DrawX - 10, temp.DrawY + 30, null);
					} else if (currentime - temp.StartTime > 60) {
						canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 20, null);
					} else if (currentime - temp.StartTime > 40) {
						canvas.drawBitmap(brokenimage[1], temp.DrawX - 10, temp.DrawY + 10, null);
					} else if (currentime - temp.StartTime > 20) {
						canvas.drawBitmap(brokenimage[1], temp.DrawX, temp.DrawY, null);
					} else {
						canvas.drawBitmap(brokenimage[0], temp.DrawX, temp.DrawY, null);
					}
					

				} else if (currentime - temp.StartTime > 400) {//normal breaks	
					map[temp.locateY][temp.locateX] = 0;
					fly.elementAt(i).isdead = true;
				}

			}
		}
		
		for (int i = 0; i < fly.size(); i++) {
			temp = fly.elementAt(i);
			if (temp.isdead && currentime - temp.StartTime > 30) {
				fly.removeElementAt(i);
			}
		}
	}
	
	/**
	 * Sets up a pop level and starts the "开始" banner. Targets are cumulative over the whole game:
	 * 500, 1500, 2600, 3700 and 4800, then (level - 1) * 1100 + 500. Level 1 resets the totals;
	 * later levels start NUM from SUM.
	 */
	public void poplevel() {
		endscore = true;
		message = "开始";
		endstarttime = System.currentTimeMillis();

		int i = level;
		if (i > 6) {
			i = 6;
		}
		if (SUM > highscore) {
			highscore = SUM;
		}
		flymode = 5;
		addlock = false;
		switch (i) {
		case 1:
			levelpass = false;
			addnum = 0;
			TIME = 0;
			SUM = 0;
			// With row 11, 8 rows rise at the start of each level.
			popupnum = row - 3;
			NUM = 0;		
			byNUM = 500;
			isfinish = false;
			break;
		case 2:
			levelpass = false;
			popupnum = row - 3;
			NUM = SUM;
			byNUM = 1500;
			isfinish = false;
			break;
		case 3:
			levelpass = false;
			popupnum = row - 3;
			NUM = SUM;
			byNUM = 2600;
			isfinish = false;
			break;
		case 4:
			levelpass = false;
			popupnum = row - 3;
			NUM = SUM;
			byNUM = 3700;
			isfinish = false;
			break;
		case 5:
			levelpass = false;
			popupnum = row - 3;
			NUM = SUM;
			byNUM = 4800;
			isfinish = false;
			break;
		case 6:
			levelpass = false;
			popupnum = row - 3;
			NUM = SUM;
			// Level 6 needs 6000 and level 7 needs 7100.
			byNUM = (level - 1) * 1100 + 500;
			isfinish = false;
			break;
		}
	}
	
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Fresh thread objects are made on every surface creation, so each is started, and play is
	 * unpaused.
	 */
	public void surfaceCreated(SurfaceHolder arg0) {
		animthread = new AnimThread(this, getHolder());
		countthread = new CountThread(this, getHolder());
		if (!animthread.isAlive()) {
			animthread.start();
		}
		if (!countthread.isAlive()) {
			countthread.start();
		}
		gamepause = false;
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		gamepause = true;
		countthread.flag = false;
		animthread.flag = false;
		// The draw loop's last frame is waited for, so that nothing draws on the surface once it
		// is gone.
		try {
			animthread.join();
		} catch (InterruptedException e) {
		}
	}


	
	/**
	 * num has to be one of the keys 1 to 14 loaded in initsound. Nothing plays while Ispause is
	 * true.
	 */
	public void playsound(int num, int loop) {
		if (!Ispause) {
			soundpool.play(soundpoolmap.get(num), vol, vol, 1, loop, 1.0f);
		}
	}

	/**
	 * The pool plays at most 3 sounds at a time, and the map keys are the numbers passed to
	 * playsound.
	 */
	public void initsound(Context activity) {
		soundpool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundpoolmap = new HashMap<Integer, Integer>();
		soundpoolmap.put(1, soundpool.load(activity, R.raw.over, 1));
		soundpoolmap.put(2, soundpool.load(activity, R.raw.icebreakcrack, 1));
		soundpoolmap.put(3, soundpool.load(activity, R.raw.levelup, 1));
		soundpoolmap.put(4, soundpool.load(activity, R.raw.removelock, 1));
		soundpoolmap.put(5, soundpool.load(activity, R.raw.droped, 1));
		soundpoolmap.put(6, soundpool.load(activity, R.raw.firebomb, 1));
		
		
		soundpoolmap.put(7, soundpool.load(activity, R.raw.lighting, 1));
		soundpoolmap.put(8, soundpool.load(activity, R.raw.blackhole, 1));
		soundpoolmap.put(9, soundpool.load(activity, R.raw.samecolor, 1));
		soundpoolmap.put(10, soundpool.load(activity, R.raw.vibration, 1));
		
		soundpoolmap.put(11, soundpool.load(activity, R.raw.iceup, 1));
		soundpoolmap.put(12, soundpool.load(activity, R.raw.cheers, 1));
		soundpoolmap.put(13, soundpool.load(activity, R.raw.buttonclick, 1));
		soundpoolmap.put(14, soundpool.load(activity, R.raw.alarm, 1));
		
	}

	/**
	 * Loads every image. Block sprites are 40x47 cuts from one sheet: types 1 to 6 from its top
	 * row, alternates 11 to 16 at y 47, types 7 to 9 at y 92 with alternates 17 to 19 at y 138,
	 * and 21 to 26 at y 179. The index of each alternate is its type plus 10, as the blink code
	 * needs.
	 */
	public void initimage(Resources r) {
		shoots = new Vector<Shootclass>();
		fly = new Vector<Flying>();
		bgimage = BitmapFactory.decodeResource(r, R.drawable.bg);
		frontimage = BitmapFactory.decodeResource(r, R.drawable.front);
		fronticeimage = BitmapFactory.decodeResource(r, R.drawable.frontice);
		icetopimage = BitmapFactory.decodeResource(r, R.drawable.icetop);
		touchimage = BitmapFactory.decodeResource(r, R.drawable.touch);

		chimage = BitmapFactory.decodeResource(r, R.drawable.ch50);
		tlineimage = BitmapFactory.decodeResource(r, R.drawable.timeline);
		

		timeimage[0] = BitmapFactory.decodeResource(r, R.drawable.timebg);
		timeimage[1] = Bitmap.createBitmap(tlineimage, 0, 0,220, 25);
		timeimage[2] = BitmapFactory.decodeResource(r, R.drawable.timepoint);
		timeimage[3] = BitmapFactory.decodeResource(r, R.drawable.timealarm);
		
		pauseimage[0] = BitmapFactory.decodeResource(r, R.drawable.pause);
		pauseimage[1] = BitmapFactory.decodeResource(r, R.drawable.ppause);
		soundimage = BitmapFactory.decodeResource(r, R.drawable.sound);

		messageimage[0] = BitmapFactory.decodeResource(r, R.drawable.levelstage);
		messageimage[1] = BitmapFactory.decodeResource(r, R.drawable.level);
		messageimage[2] = BitmapFactory.decodeResource(r, R.drawable.over);
		messageimage[3] = BitmapFactory.decodeResource(r, R.drawable.got);
		messageimage[4] = BitmapFactory.decodeResource(r, R.drawable.gameover);

		flyimage[1] = Bitmap.createBitmap(chimage, 0, 0, 40, 47);
		flyimage[2] = Bitmap.createBitmap(chimage, 40, 0, 40, 47);
		flyimage[3] = Bitmap.createBitmap(chimage, 80, 0, 40, 47);
		flyimage[4] = Bitmap.createBitmap(chimage, 120, 0, 40, 47);
		flyimage[5] = Bitmap.createBitmap(chimage, 160, 0, 40, 47);
		flyimage[6] = Bitmap.createBitmap(chimage, 200, 0, 40, 47);
		flyimage[7] = Bitmap.createBitmap(chimage, 0, 92, 40, 47);
		flyimage[8] = Bitmap.createBitmap(chimage, 40, 92, 40, 47);
		flyimage[9] = Bitmap.createBitmap(chimage, 80, 92, 40, 47);

		flyimage[11] = Bitmap.createBitmap(chimage, 0, 47, 40, 47);
		flyimage[12] = Bitmap.createBitmap(chimage, 40, 47, 40, 47);
		flyimage[13] = Bitmap.createBitmap(chimage, 80, 47, 40, 47);
		flyimage[14] = Bitmap.createBitmap(chimage, 120, 47, 40, 47);
		flyimage[15] = Bitmap.createBitmap(chimage, 160, 47, 40, 47);
		flyimage[16] = Bitmap.createBitmap(chimage, 200, 47, 40, 47);

		flyimage[17] = Bitmap.createBitmap(chimage, 0, 138, 40, 47);
		flyimage[18] = Bitmap.createBitmap(chimage, 40, 138, 40, 47);
		flyimage[19] = Bitmap.createBitmap(chimage, 80, 138, 40, 47);

		flyimage[21] = Bitmap.createBitmap(chimage, 0, 179, 40, 47);
		flyimage[22] = Bitmap.createBitmap(chimage, 40, 179, 40, 47);
		flyimage[23] = Bitmap.createBitmap(chimage, 80, 179, 40, 47);
		flyimage[24] = Bitmap.createBitmap(chimage, 120, 179, 40, 47);
		flyimage[25] = Bitmap.createBitmap(chimage, 160, 179, 40, 47);
		flyimage[26] = Bitmap.createBitmap(chimage, 200, 179, 40, 47);

		
		lockimage[0] = BitmapFactory.decodeResource(r, R.drawable.blocklock);
		lockimage[1] = BitmapFactory.decodeResource(r, R.drawable.lockbroken01);
		lockimage[2] = BitmapFactory.decodeResource(r, R.drawable.lockbroken02);

		brokenimage[0] = BitmapFactory.decodeResource(r, R.drawable.broken00);
		brokenimage[1] = BitmapFactory.decodeResource(r, R.drawable.broken01);
		brokenimage[2] = BitmapFactory.decodeResource(r, R.drawable.broken02);
		brokenimage[3] = BitmapFactory.decodeResource(r, R.drawable.broken03);
		brokenimage[4] = BitmapFactory.decodeResource(r, R.drawable.broken04);
		

		lightimage[0] = BitmapFactory.decodeResource(r, R.drawable.lrow00);
		lightimage[1] = BitmapFactory.decodeResource(r, R.drawable.lrow01);
		lightimage[2] = BitmapFactory.decodeResource(r, R.drawable.lrow02);
		lightimage[3] = BitmapFactory.decodeResource(r, R.drawable.lrow03);
		lightimage[4] = BitmapFactory.decodeResource(r, R.drawable.lline00);
		lightimage[5] = BitmapFactory.decodeResource(r, R.drawable.lline01);
		lightimage[6] = BitmapFactory.decodeResource(r, R.drawable.lline02);
		lightimage[7] = BitmapFactory.decodeResource(r, R.drawable.lline03);
		lightimage[8] = BitmapFactory.decodeResource(r, R.drawable.lrow);
		lightimage[9] = BitmapFactory.decodeResource(r, R.drawable.lline);

		bhimage[0] = BitmapFactory.decodeResource(r, R.drawable.bh00);
		bhimage[1] = BitmapFactory.decodeResource(r, R.drawable.bh01);
		bhimage[2] = BitmapFactory.decodeResource(r, R.drawable.bh02);
		bhimage[3] = BitmapFactory.decodeResource(r, R.drawable.bh03);

		fireimage[4] = BitmapFactory.decodeResource(r, R.drawable.firedown);
		fireimage[0] = Bitmap.createBitmap(fireimage[4], 0, 0, 40, 45);
		fireimage[1] = Bitmap.createBitmap(fireimage[4], 0, 45, 40, 45);
		fireimage[2] = Bitmap.createBitmap(fireimage[4], 0, 90, 40, 45);
		fireimage[3] = Bitmap.createBitmap(fireimage[4], 0, 135, 40, 45);
		
		scimage[0] = BitmapFactory.decodeResource(r, R.drawable.boom01);
		scimage[1] = BitmapFactory.decodeResource(r, R.drawable.boom02);
		scimage[2] = BitmapFactory.decodeResource(r, R.drawable.boom03);
		scimage[3] = BitmapFactory.decodeResource(r, R.drawable.boom04);		
		
		prizeimage[0] = BitmapFactory.decodeResource(r, R.drawable.bronze);
		prizeimage[1] = BitmapFactory.decodeResource(r, R.drawable.silver);
		prizeimage[2] = BitmapFactory.decodeResource(r, R.drawable.gold);
		prizeimage[3] = BitmapFactory.decodeResource(r, R.drawable.diamond);
		
		// The tool sheet gives frames 1 to 4 from its top row and 5 to 8 from the row at y 50, so
		// tool k alternates between magicimage[k] and magicimage[k + 4].
		magicimage[0] = BitmapFactory.decodeResource(r, R.drawable.magic);
		// up  40 47
		magicimage[2] = Bitmap.createBitmap(magicimage[0], 0, 0, 40, 47);
		magicimage[4] = Bitmap.createBitmap(magicimage[0], 40, 0, 40, 47);
		magicimage[3] = Bitmap.createBitmap(magicimage[0], 80, 0, 40, 47);
		magicimage[1] = Bitmap.createBitmap(magicimage[0], 120, 0, 40, 47);
		// down 40 50
		magicimage[6] = Bitmap.createBitmap(magicimage[0], 0, 50, 40, 47);
		magicimage[8] = Bitmap.createBitmap(magicimage[0], 40, 50, 40, 47);
		magicimage[7] = Bitmap.createBitmap(magicimage[0], 80, 50, 40, 47);
		magicimage[5] = Bitmap.createBitmap(magicimage[0], 120, 50, 40, 47);
	}

	/**
	 * Returns whether any two neighbouring cells, side by side or one above the other, hold the
	 * same non-zero value; a level in pop mode ends once this is false.
	 */
	public boolean twomore() {
		boolean re = false;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < line - 1; j++) {
				if (map[i][j] == map[i][j + 1]) {
					if (map[i][j] != 0) {
						re = true;
					}
				}
				if (re) {
					break;
				}
			}
		}

		for (int j = 0; j < line; j++) {
			for (int i = 0; i < row - 1; i++) {
				if (map[i][j] == map[i + 1][j]) {
					if (map[i][j] != 0) {
						re = true;
					}
				}
				if (re) {
					break;
				}
			}
		}
		return re;
	}

	/**
	 * Marks the cell of every plain block sprite (toolsmode 0) and stores their count in pbnum and
	 * probreaknum, which drawice then breaks as the level's leftovers. Returns false when none are
	 * left.
	 */
	public boolean findleft() {
		boolean re = true;
		int n = 0;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < line; j++) {
				mapboolean[i][j] = false;
			}
		}
		Flying temp;
		for (int i = 0; i < fly.size(); i++) {
			temp = fly.elementAt(i);
			if (temp.toolsmode == 0) {
				mapboolean[temp.locateY][temp.locateX] = true;
			}
		}
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < line; j++) {
				if (mapboolean[i][j]) {
					n++;
				}
			}
		}
		pbnum = n;
		probreaknum = n;
		if (n == 0) {
			re = false;
		}
		return re;
	}

	public boolean findmaptwo(int t, int ii, int jj) { // flood fill of same-type neighbours

		boolean re = false;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < line; j++) {
				mapboolean[i][j] = false;
			}
		}
		// The tapped cell starts the group, and each pass marks equal neighbours of type t next to
		// any marked cell.
		mapboolean[ii][jj] = true;
		
		int n = 1;
		// The local times hides the field of the same name, so ice drops are not affected. Passes
		// continue while the pass count is below the number of marked cells, which allows the
		// group to grow by at least one cell per pass.
		for (int times = 0; times < n; times++) {
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < line; j++) {
					if (mapboolean[i][j]) {

						if (i != row - 1) {
							if (map[i][j] == map[i + 1][j]) {
								if (map[i][j] == t) {
									mapboolean[i + 1][j] = true;
									re = true;
								}
							}
						}

						if (j != line - 1) {
							if (map[i][j] == map[i][j + 1]) {
								if (map[i][j] == t) {
									mapboolean[i][j + 1] = true;
									re = true;
								}
							}
						}

						if (i > 0) {
							if (map[i][j] == map[i - 1][j]) {
								if (map[i][j] == t) {
									mapboolean[i - 1][j] = true;
									re = true;
								}
							}
						}

						if (j > 0) {
							if (map[i][j] == map[i][j - 1]) {
								if (map[i][j] == t) {
									mapboolean[i][j - 1] = true;
									re = true;
								}
							}
						}

					}
				}
			}

			n = 0;
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < line; j++) {
					if (mapboolean[i][j]) {
						n++;
					}
				}
			}
		}

		pbnum = 0;
		probreaknum = 0;
		// A lone block forms no group: its mark is removed and both counts stay 0, so a second tap
		// on it does nothing.
		if (n == 1) {
			mapboolean[ii][jj] = false;
		} else {
			pbnum = n;
			probreaknum = n;
		}
		return re;
	}
	
	/**
	 * An empty Desc is sent as no description, and the submit passes no callback, so its result is
	 * not observed.
	 */
	private void submitScore(final String LeaderboardID, int nScore,String Desc)
	{
		Score score = new Score(nScore, Desc.length() > 0 ? Desc : null);
		Leaderboard lb = new Leaderboard(LeaderboardID);
		score.submitTo(lb, null);
	}
	
	/**
	 * Mode 0 sends to the pop leaderboard and mode 1 to the ice leaderboard; any other mode sends
	 * nothing.
	 */
	public void gameOver(int mark,int mode) {
		if(mode==0){		
			submitScore(LeadboardID_1,mark,mark+"分");
		}else if(mode==1){
			submitScore(LeadboardID_2,mark,mark+"分");
		}

	}
	
	/**
	 * Unlocks the achievement with the given ID, with no callback.
	 */
	private void UnlockAchievement (final String AchievementID)
	{
	    Achievement achievement = new Achievement(AchievementID);
	    achievement.unlock(null);
	}


}
