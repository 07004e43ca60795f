/*
 * Runs one side-scrolling ski level inside a custom Android view whose onDraw is both renderer and
 * game loop. Each frame it scrolls the scenery, moves items up and left across three diagonal
 * lanes, checks contact with the skier, draws lane by lane, then calls invalidate to schedule the
 * next frame. setParams loads the stage's goal distance and pass score through SQLiteFunc and
 * places items from Constant fractions scaled to an 800x480 layout. setPictureXY respawns items
 * that leave the screen, and contactItem with its helpers changes score, blood and the skier
 * sprite. Events go out as integer codes through the static handler SkiingActivity.hd.
 */
package com.melvinix.skking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.melvinix.skkiing.constant.Constant;
import com.melvinix.skking.R;
import com.melvinix.skking.SkiingActivity;
import com.melvinix.skking.sqlite.SQLiteFunc;

/**
 * ゲームプレイシーンSKVIEW画面
 */
public class SkiView extends View {
	/* 画像格納変数 */
	Bitmap ground, sky, home, cloud, people[], tree, up, down, apple; 
	/* 雪 */
	Bitmap xuepo;
	/* 障碍物(2つ) */	
	Bitmap mutou, muzhuang;
	/* お金 */
	Bitmap money[];
	/* キノコ */	
	Bitmap mogu[];
	/* 連蘭 */	
	Bitmap lulan;
	/* 屏幕背景幅と高度 */
	int widthP = 800, heightP = 480;
	/* 押す時位置、反応幅 */
	public int directWidth, directHeight;
	/* 跳ぶと滑らかことの配置 */
	public float peopleYStep = 3.5f;
	/* 上昇距離 */
	int flyUpTimes = 30;
	/* 雪のお金 */
	boolean xuepoFlg = false;
	/* 人の位置。状態。番号 */
	public float peopleY;
	/**
	 * Index into people[]: 0 on the ground, 1 while rising, 2 while coming down, 4 to 8 for the
	 * fall animation after a hit. The jump and contact checks read it to tell those phases apart.
	 */
	public int peopleId = 0;
	/**
	 * Lane the skier is in, 0 to 2. An item touches the skier only when its own lane value equals
	 * this one, and the skier's ground line is (0.29 + lane*0.07) * heightP.
	 */
	public int peopleState = 1;
	/* 転倒アニメーションの段階 */
	int peopleFallState;
	/* 背景スピード */
	public int speedMax = 3, speedMin = 1;
	/* 横移動距離 */
	public float XStep = 6.0f;
	/* 下降距離 */
	public float YStep = XStep * 0.3f;
	/* 背景X座標 */
	float cloudX = 0;
	/* 木の位置 */
	float treeX_1, treeX_2, treeY_1, treeY_2;
	/* ブロック位置と状態 */
	float peopleX, appleX, appleY;
	float mutouX, mutouY;
	float muzhuangX, muzhuangY;
	float moguX, moguY;
	float moneyX_1, moneyY_1, moneyX_2, moneyY_2, moneyX_3, moneyY_3;
	/* データ */
	public int score = 0, blood = 50;
	/**
	 * Upper cap for blood: mushroom and apple gains are clamped to it, and setParams restarts each
	 * stage at it.
	 */
	public final int bloodMax = 50;
	/**
	 * Each flag marks that its obstacle already cost blood during the current pass, so one
	 * collision is charged once. Flags 1 and 2 are cleared when the log or stump respawns; flags 3
	 * to 5 are cleared by setGroupParams for the lulan slots.
	 */
	boolean bloodMinusFlg_1 = false;
	boolean bloodMinusFlg_2 = false;
	boolean bloodMinusFlg_3 = false;
	boolean bloodMinusFlg_4 = false;
	boolean bloodMinusFlg_5 = false;
	/**
	 * group stays 0 when setParams runs for stages other than 4 to 6. For those three stages it
	 * picks the lulan layout built by setGroupParams: 1 puts three lulan in one column, 2 and 3
	 * place two.
	 */
	public int stage = 1, group = 0;	
	/*******************************************/
	/* 連蘭 */
	int lulanState_1, lulanState_2, lulanState_3;
	float lulanX_1, lulanY_1;
	float lulanX_2, lulanY_2;
	float lulanX_3, lulanY_3;
	/* 雪 */
	public int xuepoState;
	/**
	 * Lane and sprite index of the coin that travels with a lulan group; only setGroupParams sets
	 * them.
	 */
	int moneyState_group, moneyId_group;
	float xuepoX, xuepoY, moneyX_group, moneyY_group;	
	/*******************************************/
	/* 道具可触れのX軸範囲 */
	float pointApex = 170.0f;
	/* ジャンプ開始点 */
	float pointBpex = 160.0f;
	/* 道具接触の下限 */
	float pointCpex = 120.0f;
	/* 木頭接触の下限 */
	float pointDpex = 80.0f;
	/* ステージ状態 */
	/* 3つ障碍物(木)の状態 */
	int mutouState, muzhuangState;
	/**
	 * State fields hold each item's lane, 0 to 2. Id fields pick which of the three mogu or money
	 * bitmaps is shown and which Constant amount is applied on contact.
	 */
	int moguState, moguId;
	int moneyState_1, moneyId_1;
	int moneyState_2, moneyId_2;
	int moneyState_3, moneyId_3;
	int appleState;
	/**
	 * Set once the item is picked up, which hides it and blocks further pickups until it respawns
	 * and the flag is cleared.
	 */
	boolean moguFlg = false;
	boolean moneyFlg_1 = false;
	boolean moneyFlg_2 = false;
	boolean moneyFlg_3 = false;
	boolean moneyFlg_group = false;
	boolean appleFlg = false;
	/* ステージ関連 */
	SQLiteFunc execSql = null;
	/**
	 * distance counts full cloud cycles in this stage; reaching stageDistance ends the stage,
	 * judged against passScore.
	 */
	public int distance = 0, stageDistance = 0, passScore = 0;
	/* 画面幅と高度 */
	int widthPB;
	/**
	 * Real screen size, used only to pin the three buttons to the bottom-right corner; game
	 * positions use the fixed 800x480 widthP and heightP instead.
	 */
	int heightPB;
	/**
	 * Source of layout fractions and blood and money amounts, read by key through Position, Blood,
	 * Money, GetStagePos and GetGroupPos.
	 */
	Constant con;

	/**
	 * コンストラクタ
	 * @param context
	 * @param width
	 * @param height
	 * @param sql
	 * @param com
	 */
	public SkiView(Context context, int width, int height, SQLiteFunc sql, Constant com) {
		super(context);
		this.widthPB = width;
		this.heightPB = height;
		this.execSql = sql;
		loadBitmap();
		// con must be set before setParams because setGroupParams reads this field. loadBitmap
		// must run before it too, because setParams takes the button size from the up bitmap.
		this.con = com;
		setParams(com);
	}

	/**
	 * Each call is one game tick, so game speed follows the frame rate. Order matters: sky and
	 * cloud, ground, first tree, item movement and contact, items lane by lane, second tree,
	 * buttons, then the text readout.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		/**
		 * 描画処理
		 */
		Paint paint = new Paint();
		// 空背景画像を描画
		canvas.drawBitmap(sky, 0, 0, paint);
		//雲画像を描画
		canvas.drawBitmap(cloud, cloudX, 0, paint);
		//雲画像を描画
		canvas.drawBitmap(cloud, widthP + cloudX, 0, paint);
		// 雲画像移動
		if (cloudX - 4 <= -widthP) {
			// The cloud moves 4 px per frame over an 800 px width, so one distance unit passes
			// every 200 frames. Only then is the stage end checked, and code 6 is sent for each
			// unit that does not end the stage.
			cloudX = 0;
			// 当ステージ距離を計算する
			distance++;
			// 判断ステップ描
			if (distance >= stageDistance) {
				// スコアまた合格スコアと比比較
				if (score >= passScore) {
					// ステップまたMAX?
					if (stage == 3) {
						// ゲームクリア画面へ
						SkiingActivity.hd.sendEmptyMessage(2);
					} else {
						// ゲームクリア、次ステージへ
						SkiingActivity.hd.sendEmptyMessage(1);
					}
				} else {
					// GAME OVER画面へ
					SkiingActivity.hd.sendEmptyMessage(0);
				}
			} else {
				SkiingActivity.hd.sendEmptyMessage(6);
			}
		} else {
			cloudX = cloudX - 4;
		}
		// 地面画像を描画
		canvas.drawBitmap(ground, 0, 0, paint);
		// 第１アイテム描画
		if (treeX_1 >= -tree.getWidth()) {
			// The tree drifts up and left each frame and returns to its start position once X
			// falls below minus its width, i.e. once it is fully past the left edge.
			canvas.drawBitmap(tree, treeX_1, treeY_1, paint);
			treeX_1 = treeX_1 - XStep;
			treeY_1 = treeY_1 - YStep;
		} else {
			treeX_1 = con.Position.get("treeX_1") * widthP;
			treeY_1 = con.Position.get("treeY_1") * heightP;
		}
		// アイテム位置設定
		setPictureXY();
		// アイテムとキャラクターの接触チェック
		contactItem();
		// 当ステージに存在の道具位置を描画
		drawPicture(canvas, paint, 0);
		// Lanes are drawn in order 0, 1, 2, so anything in a higher lane, the skier included, is
		// painted over lower lanes.
		drawPicture(canvas, paint, 1);
		drawPicture(canvas, paint, 2);
		// 第２アイテム描画
		if (treeX_2 >= -tree.getWidth()) {
			// The second tree is drawn after all lanes, so it overlaps items and the skier.
			canvas.drawBitmap(tree, treeX_2, treeY_2, paint);
			treeX_2 = treeX_2 - XStep;
			treeY_2 = treeY_2 - YStep;
		} else {
			treeX_2 = con.Position.get("treeX_2") * widthP;
			treeY_2 = con.Position.get("treeY_2") * heightP;
		}		
		// home画像を描画
		canvas.drawBitmap(home, widthPB - directWidth*3, heightPB - directHeight, paint);
		// up画像を描画
		canvas.drawBitmap(up, widthPB - directWidth*2, heightPB - directHeight, paint);
		// down画像を描画
		canvas.drawBitmap(down, widthPB - directWidth, heightPB - directHeight, paint);
		// データを画面上に表示
		paint.setColor(Color.BLACK);
		// Alpha 100 out of 255 makes the readout semi-transparent.
		paint.setAlpha(100);
		// 文字をボルドに
		Typeface font = Typeface.create((String) null, Typeface.BOLD);
		paint.setTypeface(font);
		// 文字大きさを設定
		paint.setTextSize(30);
		// 描画を行う
		canvas.drawText("blood" + ((char)58) + " " + blood, 20, 40, paint);
		canvas.drawText("score" + ((char)58) + " " + score, 20, 80, paint);
		canvas.drawText("stage" + ((char)58) + " " + stage, 600, 40, paint);
		// Shows the units left, counting down from stageDistance.
		canvas.drawText("distance" + ((char)58) + " " + (stageDistance - distance), 600, 80, paint);

		// invalidate()メソッドを呼び出さないとonDrawがなぜか一回しか呼び出されない
		invalidate();
	}

	/**
	 * 道具の位置設定
	 */
	private void setPictureXY() {
		/***************************** 雪 */
		if (stage < 4) {
			// Only stages below 4 move the snow ramp here; in stages 4 to 6 it moves with the
			// lulan group. It keeps moving while peopleId is not 0, so it cannot respawn mid-jump
			// or mid-fall.
			if (xuepoX >= 0 || xuepoY >= 0 || peopleId != 0) {
				xuepoX = xuepoX - XStep;
				xuepoY = xuepoY - YStep;
			} else {
				// A respawned item takes a random lane and is shifted down 0.07 of the height per
				// lane: lane 2 adds 0.14 * 480 = 67.2 px to its base Y.
				xuepoState = (int)(Math.random()*3);
				xuepoX = con.GetStagePos("xuepoX", stage) * widthP;
				xuepoY = (con.GetStagePos("xuepoY", stage) + xuepoState*0.07f) * heightP;
				xuepoFlg = false;
			}
		}
		/***************************** 木頭 */	
		if (mutouX > 0 || mutouY > 0) {
			mutouX = mutouX - XStep;
			mutouY = mutouY - YStep;
		} else {
			// Respawn happens only when both X and Y are at or below 0, because movement continues
			// while either one is positive.
			mutouState = (int)(Math.random()*3);
			mutouX = con.GetStagePos("mutouX", stage) * widthP;
			mutouY = (con.GetStagePos("mutouY", stage) + mutouState*0.07f) * heightP;
			bloodMinusFlg_1 = false;
		}
		/***************************** 木樁 */	
		if (muzhuangX > 0 || muzhuangY > 0) {
			muzhuangX = muzhuangX - XStep;
			muzhuangY = muzhuangY - YStep;
		} else {
			muzhuangState = (int)(Math.random()*3);
			muzhuangX = con.GetStagePos("muzhuangX", stage) * widthP;
			muzhuangY = (con.GetStagePos("muzhuangY", stage) + muzhuangState*0.07f) * heightP;
			bloodMinusFlg_2 = false;
		}
		// In stages 4 to 6 one lulan group is on screen at a time. When the whole group has left
		// and the skier is on the ground, the next layout is chosen and placed.
		if (stage == 4 || stage == 5 || stage == 6) {
			/***************************** 連蘭 lulanX_1, lulanY_1 */	
			if (group == 1) {
				// Group 1 moves all three lulan, the ramp and the group coin by the same step, so
				// the spacing set by setGroupParams is kept.
				if (lulanX_1 > 0 || lulanY_1 > 0 || lulanX_2 > 0 || lulanY_2 > 0 || lulanX_3 > 0 || lulanY_3 > 0 || peopleId != 0) {
					lulanX_1 = lulanX_1 - XStep;
					lulanY_1 = lulanY_1 - YStep;
					lulanX_2 = lulanX_2 - XStep;
					lulanY_2 = lulanY_2 - YStep;
					lulanX_3 = lulanX_3 - XStep;
					lulanY_3 = lulanY_3 - YStep;
					xuepoX = xuepoX - XStep;
					xuepoY = xuepoY - YStep;
					moneyX_group = moneyX_group - XStep;
					moneyY_group = moneyY_group - YStep;
				} else {
					// Next layout after group 1: stage 4 goes back to 3, stage 5 to 2, and stage 6
					// draws a random group 1 to 3. So stages 4 and 5 alternate between two
					// layouts.
					switch (stage) {
					case 4:
						group = 3;
						break;
					case 5:
						group = 2;
						break;
					case 6:
						group = (int) (Math.random() * 3) + 1; 
						break;	
					default:
						break;
					}
					setGroupParams(group);
				}
			}
			/***************************** 連蘭 lulanX_1, lulanY_1 */	
			if (group == 2 || group == 3) {
				// Groups 2 and 3 test and move only the first two lulan, since setGroupParams
				// places just two for them.
				if (lulanX_1 > 0 || lulanY_1 > 0 || lulanX_2 > 0 || lulanY_2 > 0 || peopleId != 0) {
					lulanX_1 = lulanX_1 - XStep;
					lulanY_1 = lulanY_1 - YStep;
					lulanX_2 = lulanX_2 - XStep;
					lulanY_2 = lulanY_2 - YStep;
					xuepoX = xuepoX - XStep;
					xuepoY = xuepoY - YStep;
					moneyX_group = moneyX_group - XStep;
					moneyY_group = moneyY_group - YStep;
				} else {
					// Stages 4 and 5 return to group 1 after group 2 or 3; stage 6 stays random.
					switch (stage) {
					case 4:
						group = 1;
						break;
					case 5:
						group = 1;
						break;
					case 6:
						group = (int) (Math.random() * 3) + 1; 
						break;	
					default:
						break;

					}
					setGroupParams(group);
				}
			}
		}
		/***************************** キノコ */	
		if (moguX > 0 || moguY > 0) {
			moguX = moguX - XStep;
			moguY = moguY - YStep;
		} else {
			// moguId picks one of three mushrooms, each with its own blood effect in contactItem.
			moguState = (int)(Math.random()*3);
			moguId = (int) (Math.random() * 3);
			moguX = con.GetStagePos("moguX", stage) * widthP;
			moguY = (con.GetStagePos("moguY", stage) + moguState*0.07f) * heightP;
			moguFlg = false;
		}
		/***************************** お金				 */
		if (moneyX_1 > 0 || moneyY_1 > 0) {
			moneyX_1 = moneyX_1 - XStep;
			moneyY_1 = moneyY_1 - YStep;
		} else {
			// Each coin respawns on its own, with a random lane and value index.
			moneyState_1 = (int)(Math.random()*3);
			moneyId_1 = (int) (Math.random() * 3);
			moneyX_1 = con.GetStagePos("moneyX_1", stage) * widthP;
			moneyY_1 = (con.GetStagePos("moneyY_1", stage) + moneyState_1*0.07f) * heightP;
			moneyFlg_1 = false;
		}
		/***************************** お金	 */
		if (moneyX_2 > 0 || moneyY_2 > 0) {
			moneyX_2 = moneyX_2 - XStep;
			moneyY_2 = moneyY_2 - YStep;
		} else {
			moneyState_2 = (int)(Math.random()*3);
			moneyId_2 = (int) (Math.random() * 3);
			moneyX_2 = con.GetStagePos("moneyX_2", stage) * widthP;
			moneyY_2 = (con.GetStagePos("moneyY_2", stage) + moneyState_2*0.07f) * heightP;
			moneyFlg_2 = false;
		}
		/***************************** お金 */
		if (moneyX_3 > 0 || moneyY_3 > 0) {
			moneyX_3 = moneyX_3 - XStep;
			moneyY_3 = moneyY_3 - YStep;
		} else {
			moneyState_3 = (int)(Math.random()*3);
			moneyId_3 = (int) (Math.random() * 3);
			moneyX_3 = con.GetStagePos("moneyX_3", stage) * widthP;
			moneyY_3 = (con.GetStagePos("moneyY_3", stage) + moneyState_3*0.07f) * heightP;
			moneyFlg_3 = false;
		}
		/***************************** りんご		 */
		if (appleX > 0 || appleY > 0) {
			appleX = appleX - XStep;
			appleY = appleY - YStep;
		} else {
			appleState = (int)(Math.random()*3);
			appleX = con.GetStagePos("appleX", stage) * widthP;
			appleY = (con.GetStagePos("appleY", stage) + appleState*0.07f) * heightP;
			appleFlg = false;
		}
	}

	/**
	 * picturesStateと対応した道具及び人位置を描画
	 * @param canvas
	 * @param paint
	 * @param pictureState
	 */
	private void drawPicture(Canvas canvas, Paint paint, int pictureState) {
		// Pickups are skipped once collected. Obstacles and the ramp have no such flag and are
		// drawn whenever they are in this lane.
		if(moguState == pictureState && moguFlg == false){
			// 物を画面に描画
			canvas.drawBitmap(mogu[moguId], moguX, moguY, paint);
		}
		if(moneyState_1 == pictureState && moneyFlg_1 == false){
			// 物を画面に描画
			canvas.drawBitmap(money[moneyId_1], moneyX_1, moneyY_1, paint);
		}
		if(moneyState_2 == pictureState && moneyFlg_2 == false){
			// 物を画面に描画
			canvas.drawBitmap(money[moneyId_2], moneyX_2, moneyY_2, paint);
		}
		if(moneyState_3 == pictureState && moneyFlg_3 == false){
			// 物を画面に描画
			canvas.drawBitmap(money[moneyId_3], moneyX_3, moneyY_3, paint);
		}
		// The group coin and the first two lulan are drawn only while a group is active, and the
		// third lulan only in group 1.
		if (group != 0) {
			if(moneyState_group == pictureState && moneyFlg_group == false){
				// 物を画面に描画
				canvas.drawBitmap(money[moneyId_group], moneyX_group, moneyY_group, paint);
			}			
		}
		if(appleState == pictureState && appleFlg == false){
			// 物を画面に描画
			canvas.drawBitmap(apple, appleX, appleY, paint);
		}
		if(muzhuangState == pictureState){
			// 物を画面に描画
			canvas.drawBitmap(muzhuang, muzhuangX, muzhuangY, paint);
		}
		if(mutouState == pictureState){
			// 物を画面に描画
			canvas.drawBitmap(mutou, mutouX, mutouY, paint);
		}
		if (group != 0) {
			if(lulanState_1 == pictureState){
				// 物を画面に描画
				canvas.drawBitmap(lulan, lulanX_1, lulanY_1, paint);
			}
		}
		if (group != 0) {
			if(lulanState_2 == pictureState){
				// 物を画面に描画
				canvas.drawBitmap(lulan, lulanX_2, lulanY_2, paint);
			}
		}
		if (group == 1) {
			if(lulanState_3 == pictureState){
				// 物を画面に描画
				canvas.drawBitmap(lulan, lulanX_3, lulanY_3, paint);
			}
		}
		if(xuepoState == pictureState){
			// 物を画面に描画
			canvas.drawBitmap(xuepo, xuepoX, xuepoY, paint);
		}
		// The skier is drawn last within its lane, on top of items in the same lane.
		if (peopleState == pictureState) {
			// 人画像を描画
			canvas.drawBitmap(people[peopleId], peopleX, peopleY, paint);

		}	
	}
	
	/**
	 * 道具との触れチェック
	 */
	private void contactItem() {		
		/**
		 * 1.1 雪と触れチェック、スコア加算
		 */
		if (peopleState == xuepoState) {
			// Jump trigger: the ramp must share the skier's lane and lie in (160, 170] while the
			// skier is on the ground. For stages 1 to 6 XStep is at most 10, so at least one frame
			// lands in the window. Firing on more than one frame only resets the counter again
			// before the rise starts.
			if (xuepoX > pointBpex && xuepoX <= pointApex && peopleId == 0) {
				flyUpTimes = 0;
				//跳ぶ
				SkiingActivity.hd.sendEmptyMessage(5);
			}
			// 起跳
			if (xuepoX <= pointBpex && flyUpTimes < 30) {
				// Rise phase: for 30 frames after the ramp passes 160, the skier shows sprite 1
				// and moves up by peopleYStep each frame, 105 px in total at stage 1 (30 * 3.5).
				peopleId = 1;
				flyUpTimes++;
				peopleY -= peopleYStep;
			}
			// 切り替え状態に
			if (flyUpTimes == 30) {
				// 人の高度が
				if (peopleY < (0.29f + peopleState * 0.07f) * heightP) {
					// After the rise, the ramp bonus of 10 to 19 points is added once per ramp.
					// xuepoFlg is cleared when the ramp respawns or a group is set.
					if (xuepoFlg == false) {
						int rand = (int)(Math.random() * 10) + 10;
						score = score + rand;
						xuepoFlg = true;
					}
					// The descent uses the same step as the rise and continues until the skier
					// reaches the lane's ground line.
					peopleId = 2;
					peopleY += peopleYStep;
				} else {
					// Snap to the ground line of the current lane: for lane 1 that is 0.36 * 480 =
					// 172.8 px. While the ramp shares the skier's lane, this also runs on frames
					// without a jump, since flyUpTimes then stays 30.
					peopleY = (0.29f + peopleState * 0.07f) * heightP;
					peopleId = 0;
				}
			}
		}		
		/**
		 * 2. 木頭と触れチェック
		 */		
		bloodMinusFlg_1 = contactZhangai("mutou", mutouState, mutouX, pointDpex, bloodMinusFlg_1);
		/**
		 * 3. 木樁と触れチェック
		 */			
		bloodMinusFlg_2 = contactZhangai("muzhuang", muzhuangState, muzhuangX, pointCpex, bloodMinusFlg_2);
		/**
		 * 4-1. 連蘭と触れチェック
		 */		
		if (group == 1) {
			// Each lulan has its own charged-once flag, 3 to 5, so hitting one does not shield the
			// others.
			bloodMinusFlg_3 = contactZhangai("lulan", lulanState_1, lulanX_1, pointCpex, bloodMinusFlg_3);
			bloodMinusFlg_4 = contactZhangai("lulan", lulanState_2, lulanX_2, pointCpex, bloodMinusFlg_4);
			bloodMinusFlg_5 = contactZhangai("lulan", lulanState_3, lulanX_3, pointCpex, bloodMinusFlg_5);
		}
		/**
		 * 4-2. 連蘭2と触れチェック
		 */		
		if (group == 2||group == 3) {
			bloodMinusFlg_3 = contactZhangai("lulan", lulanState_1, lulanX_1, pointCpex, bloodMinusFlg_3);
			bloodMinusFlg_4 = contactZhangai("lulan", lulanState_2, lulanX_2, pointCpex, bloodMinusFlg_4);
		}
		/**
		 * 5. キノコ触れチェック
		 */
		if (peopleState == moguState && moguX <= pointApex && moguX >= pointCpex && peopleId == 0 && moguFlg == false) {
			SkiingActivity.hd.sendEmptyMessage(4);
			switch (moguId) {
			case 0:
				// Mushrooms 0 and 2 heal by their Constant amounts up to bloodMax. Mushroom 1
				// drains blood, floored at 0, and can end the game.
				blood = blood + con.Blood.get("mogu_1");
				if (blood >= bloodMax) {
					blood = bloodMax;
				}
				break;
			case 1:
				blood = blood - con.Blood.get("mogu_2");
				if (blood <= 0) {
					blood = 0;
				}
				if (blood == 0) {
					// GAME OVER画面へ
					SkiingActivity.hd.sendEmptyMessage(0);
				}
				break;
			case 2:
				blood = blood + con.Blood.get("mogu_3");
				if (blood >= bloodMax) {
					blood = bloodMax;
				}
				break;
			}			
			moguFlg = true;
		}
		/**
		 * 6-1. お金触れチェック
		 */
		moneyFlg_1 = contactMoney(moneyId_1, moneyState_1, moneyX_1, moneyFlg_1);
		moneyFlg_2 = contactMoney(moneyId_2, moneyState_2, moneyX_2, moneyFlg_2);
		moneyFlg_3 = contactMoney(moneyId_3, moneyState_3, moneyX_3, moneyFlg_3);
		// The group coin is checked only for groups 1 and 2, the layouts in which setGroupParams
		// places it.
		if (group == 1 || group == 2) {
			moneyFlg_group = contactMoney(moneyId_group, moneyState_group, moneyX_group, moneyFlg_group);
		}
		/**
		 * 7. りんご触れチェック
		 */
		if (peopleState == appleState && appleX <= pointApex && appleX >= pointCpex && peopleId == 0 && appleFlg == false) {
			// The apple heals like a mushroom and is hidden after pickup until it respawns.
			SkiingActivity.hd.sendEmptyMessage(4);
			blood = blood + con.Blood.get("apple");
			if (blood >= bloodMax) {
				blood = bloodMax;
			}			
			appleFlg = true;
		}
	}
	
	/**
	 * お金触れチェック
	 * @param moneyId
	 * @param moneyState
	 * @param moneyX
	 * @param moneyFlg
	 * @return
	 */
	private boolean contactMoney(int moneyId, int moneyState, float moneyX, boolean moneyFlg) {
		// Adds the Constant value for coin index 0, 1 or 2 once and returns true. Otherwise it
		// returns the incoming flag unchanged.
		if (peopleState == moneyState && moneyX <= pointApex && moneyX >= pointCpex && peopleId == 0 && moneyFlg == false) {
			SkiingActivity.hd.sendEmptyMessage(4);
			switch (moneyId) {
			case 0:
				score = score + con.Money.get("money_1");
				break;
			case 1:
				score = score + con.Money.get("money_2");
				break;
			case 2:
				score = score + con.Money.get("money_3");
				break;
			}			
			moneyFlg = true;
		}
		return moneyFlg;
	}
	
	/**
	 * 障碍触れチェック
	 * @param zhangaiName
	 * @param zhangaiState
	 * @param zhangaiX
	 * @param pointPex
	 * @param bloodMinusFlg
	 * @return
	 */
	private boolean contactZhangai(String zhangaiName, int zhangaiState, float zhangaiX, float pointPex, boolean bloodMinusFlg) {
		// 3つ障碍物(木)と触れチェック 
		if (peopleState == zhangaiState && zhangaiX <= pointApex && peopleId != 1 && peopleId != 2) {				
			// 同じステージには１回の血減らす
			if (bloodMinusFlg == false && peopleId == 0 && zhangaiX >= pointPex) {
				// Hit: the obstacle shares the lane and lies in [pointPex, 170] while the skier is
				// on the ground and not yet charged. It sends code 3, restarts the fall animation
				// and subtracts blood once, floored at 0. Logs use 80 as the lower edge, stumps
				// and lulan use 120, so logs hit over a wider range. Sprites 1 and 2, the jump,
				// skip the whole check.
				SkiingActivity.hd.sendEmptyMessage(3);
				peopleFallState = 0;
				bloodMinusFlg =  true;		
				blood = blood - con.Blood.get(zhangaiName);		
				if (blood <= 0) {
					blood = 0;
				}
			} 		
			if (bloodMinusFlg == true && peopleFallState < 20) {
				// Fall animation: peopleFallState 0 to 19 maps to sprites 4 to 8, each held 4
				// frames; state 9 gives 9/4 + 4 = 6. After 20 frames, or when not hit, the skier
				// goes back to sprite 0.
				peopleId = (peopleFallState / 4)+ 4;
				peopleFallState++;
			} else {
				peopleId = 0;
			}	
			// Game over is sent when blood is 0 and the animation reaches its last sprite, 8.
			// Setting the fall state to 20 stops the animation from replaying on later frames.
			if (blood == 0 && peopleId == 8) {
				// GAME OVER画面へ
				SkiingActivity.hd.sendEmptyMessage(0);
				// キャラクター初期化
				peopleId = 0;
				peopleFallState = 20;
			}						
		}
		return bloodMinusFlg;
	}
	
	/**
	 * ステージ設定
	 */
	public void setParams(Constant com) {	
		// 現在ステージ終着点距離を取得
		stageDistance = execSql.selectDistance(stage);
		// 合格点
		passScore = execSql.selectPassScore(stage);
		// 跳だ値
		flyUpTimes = 30;		
		// 人の状態初期化
		peopleId = 0;
		// 背景X座標頭部
		cloudX = 0;	
		// データ
		score = 0;
		// Restart the stage: score, blood, distance and the per-item pickup and hit flags return
		// to their start values.
		blood = bloodMax;
		distance = 0;
		// 雪お金フラグ
		xuepoFlg = false;
		// 木頭フラグ
		bloodMinusFlg_1 = false;
		// 木樁フラグ
		bloodMinusFlg_2 = false;
		// キノコ
		moguFlg = false;
		// お金触れフラグ
		moneyFlg_1 = false;
		moneyFlg_2 = false;
		moneyFlg_3 = false;
		// りんご触れチェック
		appleFlg = false;
		// 人 状態
		peopleState = 1;
		// 交差点各自状態
		xuepoState = (int) (Math.random() * 3);
		// Each item gets a random lane 0 to 2, and the coins and mushroom a random variant.
		moneyState_1 = (int) (Math.random() * 3);
		moneyState_2 = (int) (Math.random() * 3);
		moneyState_3 = (int) (Math.random() * 3);
		moguState = (int) (Math.random() * 3);
		muzhuangState = (int) (Math.random() * 3);
		mutouState = (int) (Math.random() * 3);
		appleState = (int) (Math.random() * 3);
		moneyId_1 = (int) (Math.random() * 3);
		moneyId_2 = (int) (Math.random() * 3);
		moneyId_3 = (int) (Math.random() * 3);
		moguId = (int) (Math.random() * 3);	
		// 人のX、Y軸位置設定
		peopleX = com.Position.get("peopleX") * widthP;
		peopleY = com.Position.get("peopleY") * heightP;
		// 第１、２木位置設定
		treeX_1 = com.Position.get("treeX_1") * widthP;
		treeY_1 = com.Position.get("treeY_1") * heightP;
		treeX_2 = com.Position.get("treeX_2") * widthP;
		treeY_2 = com.Position.get("treeY_2") * heightP;
		// 定数データによって位置設定
		mutouX = com.GetStagePos("mutouX", stage) * widthP;
		mutouY = (com.GetStagePos("mutouY", stage) + mutouState*0.07f) * heightP;		
		moguX = com.GetStagePos("moguX", stage) * widthP;
		moguY = (com.GetStagePos("moguY", stage) + moguState*0.07f) * heightP;		
		moneyX_1 = com.GetStagePos("moneyX_1", stage) * widthP;
		moneyY_1 = (com.GetStagePos("moneyY_1", stage) + moneyState_1*0.07f) * heightP;
		moneyX_2 = com.GetStagePos("moneyX_2", stage) * widthP;
		moneyY_2 = (com.GetStagePos("moneyY_2", stage) + moneyState_2*0.07f) * heightP;
		moneyX_3 = com.GetStagePos("moneyX_3", stage) * widthP;
		moneyY_3 = (com.GetStagePos("moneyY_3", stage) + moneyState_3*0.07f) * heightP;
		appleX = com.GetStagePos("appleX", stage) * widthP;
		appleY = (com.GetStagePos("appleY", stage) + appleState*0.07f) * heightP;		
		muzhuangX = com.GetStagePos("muzhuangX", stage) * widthP;
		muzhuangY = (com.GetStagePos("muzhuangY", stage) + muzhuangState*0.07f) * heightP;
		// Stages 4, 5 and 6 start with groups 3, 2 and 1. Other stages have no group and place the
		// ramp directly.
		if (stage == 4) {
			group = 3;
			setGroupParams(group);
		} else if (stage == 5) {
			group = 2;
			setGroupParams(group);
		} else if (stage == 6) {
			group = 1;
			setGroupParams(group);
		} else {
			group = 0;
			xuepoX = com.GetStagePos("xuepoX", stage) * widthP;
			xuepoY = (com.GetStagePos("xuepoY", stage) + xuepoState*0.07f) * heightP;
		}		
		// アイテム幅高度取得
		directWidth = up.getWidth();
		directHeight = up.getHeight();		
		// 背景及びのデフォルトスピード
		XStep = 6 + (stage - 1) * 5 / 6; 
		YStep = XStep*0.3f;
		// 人がのYスピード
		peopleYStep = 3.5f + (stage - 1) * 0.2f;
	}
	
	/**
	 * グループ(連蘭)設定
	 * @param group
	 */
	private void setGroupParams(int group) {
		// Places one lulan layout around a random ramp lane and clears that layout's hit, ramp and
		// coin flags.
		switch (group) {
		case 1:
			bloodMinusFlg_3 = false;
			bloodMinusFlg_4 = false;
			bloodMinusFlg_5 = false;
			xuepoFlg = false;
			moneyFlg_group = false;
			moneyId_group = (int) (Math.random() * 3);
			// Group 1: three lulan fill lanes 0, 1 and 2 at the same X, forming a wall across the
			// slope.
			lulanState_1 = 0;
			lulanState_2 = 1;
			lulanState_3 = 2;
			xuepoState = (int)(Math.random()*3);	
			// The coin goes in the lane after the ramp's, wrapping around: ramp lane 2 gives coin
			// lane 0.
			moneyState_group = (xuepoState + 1) % 3;
			lulanX_1 = con.GetGroupPos("lulanX", group) * widthP;
			lulanY_1 = (con.GetGroupPos("lulanY", group) + lulanState_1*0.07f) * heightP;
			lulanX_2 = lulanX_1;
			lulanY_2 = (con.GetGroupPos("lulanY", group) + lulanState_2*0.07f) * heightP;
			lulanX_3 = lulanX_1;
			lulanY_3 = (con.GetGroupPos("lulanY", group) + lulanState_3*0.07f) * heightP;			
			xuepoX = con.GetGroupPos("xuepoX", group) * widthP;
			xuepoY = (con.GetGroupPos("xuepoY", group) + xuepoState*0.07f) * heightP;			
			moneyX_group = con.GetGroupPos("moneyX_group", group) * widthP;
			moneyY_group = (con.GetGroupPos("moneyY_group", group) + moneyState_group*0.07f) * heightP;	
			break;
		case 2:
			bloodMinusFlg_3 = false;
			bloodMinusFlg_4 = false;
			xuepoFlg = false;
			moneyFlg_group = false;
			moneyId_group = (int) (Math.random() * 3);
			xuepoState = (int)(Math.random()*3);		
			// Group 2: the second lulan shares the ramp's lane, and the first lulan and the coin
			// take the next lane. Ramp lane 0 puts them in lane 1.
			lulanState_2 = xuepoState;
			lulanState_1 = (lulanState_2 + 1) % 3;
			moneyState_group = lulanState_1;			
			lulanX_1 = con.GetGroupPos("lulanX_1", group) * widthP;
			lulanY_1 = (con.GetGroupPos("lulanY_1", group) + lulanState_1*0.07f) * heightP;
			lulanX_2 = con.GetGroupPos("lulanX_2", group) * widthP;
			lulanY_2 = (con.GetGroupPos("lulanY_2", group) + lulanState_2*0.07f) * heightP;			
			xuepoX = con.GetGroupPos("xuepoX", group) * widthP;
			xuepoY = (con.GetGroupPos("xuepoY", group) + xuepoState*0.07f) * heightP;			
			moneyX_group = con.GetGroupPos("moneyX_group", group) * widthP;
			moneyY_group = (con.GetGroupPos("moneyY_group", group) + moneyState_group*0.07f) * heightP;			
			break;
		case 3:
			bloodMinusFlg_3 = false;
			bloodMinusFlg_4 = false;
			xuepoFlg = false;
			xuepoState = (int)(Math.random()*3);
			// Group 3: the two lulan take the two lanes other than the ramp's. Ramp lane 1 gives
			// lulan_2 lane 2 and lulan_1 lane 0.
			lulanState_2 = (xuepoState + 1) % 3;
			lulanState_1 = (lulanState_2 + 1) % 3;
			lulanX_1 = con.GetGroupPos("lulanX_1", group) * widthP;
			lulanY_1 = (con.GetGroupPos("lulanY_1", group) + lulanState_1*0.07f) * heightP;
			lulanX_2 = con.GetGroupPos("lulanX_2", group) * widthP;
			lulanY_2 = (con.GetGroupPos("lulanY_2", group) + lulanState_2*0.07f) * heightP;			
			xuepoX = con.GetGroupPos("xuepoX", group) * widthP;
			xuepoY = (con.GetGroupPos("xuepoY", group) + xuepoState*0.07f) * heightP;
			break;
		default:
			break;
		}
	}

	/**
	 * BITMAP読み込み
	 */
	private void loadBitmap() {
		// Bitmaps are decoded once here and reused on each frame.
		ground = BitmapFactory.decodeResource(getResources(), R.drawable.ground);
		sky = BitmapFactory.decodeResource(getResources(), R.drawable.sky);	
		tree = BitmapFactory.decodeResource(getResources(), R.drawable.tree);
		// 雲読み込み
		cloud = BitmapFactory.decodeResource(getResources(), R.drawable.cloud);
		// Nine skier frames, indexed by peopleId.
		people = new Bitmap[9];
		people[0] = BitmapFactory.decodeResource(getResources(), R.drawable.people01);
		people[1] = BitmapFactory.decodeResource(getResources(), R.drawable.people02);
		people[2] = BitmapFactory.decodeResource(getResources(), R.drawable.people03);
		people[3] = BitmapFactory.decodeResource(getResources(), R.drawable.people04);
		people[4] = BitmapFactory.decodeResource(getResources(), R.drawable.people05);
		people[5] = BitmapFactory.decodeResource(getResources(), R.drawable.people06);
		people[6] = BitmapFactory.decodeResource(getResources(), R.drawable.people07);
		people[7] = BitmapFactory.decodeResource(getResources(), R.drawable.people08);
		people[8] = BitmapFactory.decodeResource(getResources(), R.drawable.people09);
		// ボタン読み込む
		up = BitmapFactory.decodeResource(getResources(), R.drawable.up);	
		down = BitmapFactory.decodeResource(getResources(), R.drawable.down);
		home = BitmapFactory.decodeResource(getResources(), R.drawable.home);	
		xuepo = BitmapFactory.decodeResource(getResources(), R.drawable.xuepo);
		mutou = BitmapFactory.decodeResource(getResources(), R.drawable.mutou);
		muzhuang = BitmapFactory.decodeResource(getResources(), R.drawable.muzhuang);
		apple = BitmapFactory.decodeResource(getResources(), R.drawable.apple);
		mogu = new Bitmap[3];
		mogu[0] = BitmapFactory.decodeResource(getResources(), R.drawable.mogu1);
		mogu[1] = BitmapFactory.decodeResource(getResources(), R.drawable.mogu2);
		mogu[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mogu3);
		money = new Bitmap[3];
		money[0] = BitmapFactory.decodeResource(getResources(), R.drawable.money_1);
		money[1] = BitmapFactory.decodeResource(getResources(), R.drawable.money_2);
		money[2] = BitmapFactory.decodeResource(getResources(), R.drawable.money_3);
		lulan = BitmapFactory.decodeResource(getResources(), R.drawable.lulan);
	}
}
