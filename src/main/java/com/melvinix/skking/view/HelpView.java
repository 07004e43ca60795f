/*
 * Draws a help overlay explaining the game's pickups: a translucent white wash, a title, a close
 * button, and a three-by-three grid of item images each labelled with the score or blood it adds
 * or removes. Score and blood amounts come from the Money and Blood maps of the Constant passed
 * in, looked up by string key, so changing those maps changes the labels without touching this
 * view. All positions are fixed pixel coordinates.
 */
package com.melvinix.skking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.melvinix.skkiing.constant.Constant;
import com.melvinix.skking.R;

/***
 * HELP界面
 * */
public class HelpView extends View {
	
	public int closeX = 337;//关闭窗口x坐标
	public int closeY = 26;//关闭窗口y坐标
	/**
	 * closeW and closeH are set from the close bitmap in the constructor; before that they are 0.
	 */
	public int closeW = 0;//关闭窗口宽度
	public int closeH = 0;//关闭窗口高度
	Bitmap close;
	/***  图片静态素材 ***/
	Bitmap xuepo;//雪坡
	Bitmap mutou;//木头障碍物
	Bitmap[] mogu;//3种蘑菇
	Bitmap[] money;//3种金币
	Bitmap apple;//苹果
	Bitmap muzhuang;//木桩障碍物
	Bitmap lulan;//栏栏障碍物
	Constant con;

	
	public HelpView(Context context, Constant cc) {
		super(context);
		close = BitmapFactory.decodeResource(getResources(), R.drawable.close);
		closeW = close.getWidth();
		closeH = close.getHeight();
		con = cc;
		xuepo = BitmapFactory.decodeResource(getResources(), R.drawable.xuepo_small);
		mutou = BitmapFactory.decodeResource(getResources(), R.drawable.mutou_small);
		mogu = new Bitmap[3];
		mogu[0] = BitmapFactory.decodeResource(getResources(), R.drawable.mogu1);
		mogu[1] = BitmapFactory.decodeResource(getResources(), R.drawable.mogu2);
		mogu[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mogu3);
		money = new Bitmap[3];
		money[0] = BitmapFactory.decodeResource(getResources(), R.drawable.money_1);
		money[1] = BitmapFactory.decodeResource(getResources(), R.drawable.money_2);
		money[2] = BitmapFactory.decodeResource(getResources(), R.drawable.money_3);
		apple = BitmapFactory.decodeResource(getResources(), R.drawable.apple);
		muzhuang = BitmapFactory.decodeResource(getResources(), R.drawable.muzhuang_small);
		lulan = BitmapFactory.decodeResource(getResources(), R.drawable.lulan_small);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//半透明白色背景
		Paint p = new Paint();  
		p.setColor(Color.WHITE);//白色
		// Alpha 100 of 255 leaves the screen underneath visible through the white.
		p.setAlpha(100);//透明度为100
		canvas.drawPaint(p);
		//标题“HELP”
		Paint helpPaint = new Paint();
		helpPaint.setTextSize(35);
		helpPaint.setColor(Color.BLACK);
		canvas.drawText("HELP", 150, 60, helpPaint);
		//关闭按钮及各道具说明
		Paint itemPaint = new Paint();
		itemPaint.setColor(Color.BLACK);
		itemPaint.setTextSize(20);
		canvas.drawBitmap(close, 330, 20, itemPaint);
		//三列三行道具的坐标
		int x1 = 45, x2 = 155, x3 = 265;
		int y1 = 100, y2 = 150, y3 = 200;
		//三种类型的金币所加的分数
		canvas.drawBitmap(money[0], x1, y1, itemPaint);
		// String.valueOf turns a key missing from the map into the text null rather than throwing.
		// The first column's label sits 35 pixels right of the icon, the other columns 40, and
		// each baseline 25 below the icon's top, e.g. the top-left label at 80, 125.
		canvas.drawText( "+ " + String.valueOf(con.Money.get("money_1")) + "S", x1 + 35, y1 + 25, itemPaint);
		
		canvas.drawBitmap(money[1], x2, y1, itemPaint);
		canvas.drawText("+ " + String.valueOf(con.Money.get("money_2")) + "S", x2 + 40, y1 + 25, itemPaint);
		
		canvas.drawBitmap(money[2], x3, y1, itemPaint);
		canvas.drawText("+ " + String.valueOf(con.Money.get("money_3")) + "S", x3 + 40, y1 + 25, itemPaint);
		
		//加血的道具及所加的血量
		canvas.drawBitmap(mogu[0], x1, y2, itemPaint);
		canvas.drawText("+ " + String.valueOf(con.Blood.get("mogu_1")) + "B", x1 + 35, y2 + 25, itemPaint);
		
		canvas.drawBitmap(apple, x2, y2, itemPaint);
		canvas.drawText("+ " + String.valueOf(con.Blood.get("apple")) + "B", x2 + 40, y2 + 25, itemPaint);
		
		canvas.drawBitmap(mogu[2], x3, y2, itemPaint);
		// In this second row all three items add blood; mogu[1] is kept for the third row, where
		// it subtracts.
		canvas.drawText("+ " + String.valueOf(con.Blood.get("mogu_3")) + "B", x3 + 40, y2 + 25, itemPaint);
		//扣血的道具：蘑菇、木桩、栏栏
		canvas.drawBitmap(mogu[1], x1, y3, itemPaint);
		// The sign is fixed text, so a stored value of 10 shows as - 10B and a negative stored
		// value would show two signs.
		canvas.drawText("- " + String.valueOf(con.Blood.get("mogu_2")) + "B", x1 + 35, y3 + 25, itemPaint);
		
		canvas.drawBitmap(muzhuang, x2, y3, itemPaint);
		canvas.drawText("- " + String.valueOf(con.Blood.get("muzhuang")) + "B", x2 + 40, y3 + 25, itemPaint);
		
		canvas.drawBitmap(lulan, x3, y3, itemPaint);
		canvas.drawText("- " + String.valueOf(con.Blood.get("lulan")) + "B", x3 + 40, y3 + 25, itemPaint);
		//画木头
		canvas.drawBitmap(mutou, 45, 250, itemPaint);
		canvas.drawText("- " + String.valueOf(con.Blood.get("mutou")) + "B", 120, 275, itemPaint);
		//画雪坡
		canvas.drawBitmap(xuepo, 195, 250, itemPaint);
		// The snow slope's score range is fixed text, not read from Constant.
		canvas.drawText("+ " + "10~20S", 275, 275, itemPaint);
		//底部两行说明文字
		Paint descPaint = new Paint();
		descPaint.setColor(Color.BLACK);
		descPaint.setTextSize(25);
		canvas.drawText("S: score", 45, 355, descPaint);
		canvas.drawText("B: blood", 250, 355, descPaint);
	}
}
