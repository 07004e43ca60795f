/*
 * Draws a score overlay listing six stages with their best score and pass score in a table under a
 * title and a close button. The highScores and passScores arrays are public and start as zeros, so
 * whatever fills them before a draw decides what appears.
 */
package com.melvinix.skking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.melvinix.skking.R;

/***
 * SCORE框的View
 * */
public class ScoreView extends View {
	public int closeX = 337;//关闭窗口x坐标
	public int closeY = 26;//关闭窗口y坐标
	public int closeW = 0;//关闭窗口宽度
	public int closeH = 0;//关闭窗口高度
	
	//各关卡最高分
	public int [] highScores = new int[6];
	//各关卡过关所需分数
	public int [] passScores = new int[6];
	
	Bitmap close;

	public ScoreView(Context context) {
		super(context);
		close = BitmapFactory.decodeResource(getResources(), R.drawable.close);
		closeW = close.getWidth();
		closeH = close.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//半透明白色背景
		Paint p = new Paint(); 
		p.setColor(Color.WHITE);
		p.setAlpha(100);
		canvas.drawPaint(p);
		//关闭按钮
		Paint closePaint = new Paint();
		closePaint.setColor(Color.WHITE);
		canvas.drawBitmap(close, 330, 20, closePaint);
		//标题“SCORE”
		Paint scorePaint = new Paint();
		scorePaint.setTextSize(35);
		scorePaint.setColor(Color.BLACK);
		canvas.drawText("SCORE", 150, 60, scorePaint);
		//积分榜上的各类数据值
		Paint textPaint = new Paint();
		textPaint.setTextSize(25);
		textPaint.setColor(Color.BLACK);
		canvas.drawText("Stage", 35, 100, textPaint);
		canvas.drawText("HighScore", 120, 100, textPaint);
		canvas.drawText("PassScore", 250, 100, textPaint);
		// Row i shows stage i + 1; baselines step by 42 from 147 for stage 1 to 357 for stage 6,
		// and the loop bound of 6 matches both arrays' length.
		for ( int i = 0; i < 6; i++ ){
			canvas.drawText(""+(i +1), 60, 105 + (i+1)*42, textPaint);
			canvas.drawText(""+highScores[i], 130, 105 + (i+1)*42, textPaint);
			canvas.drawText(""+passScores[i], 260, 105 + (i+1)*42, textPaint);
		}
	}
}
