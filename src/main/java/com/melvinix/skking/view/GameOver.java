/*
 * Draws the end-of-run screen over a background image: a title, the run's score, the stored best
 * for the current stage and one or two buttons chosen by gameOverFlg. Callers set finalScore,
 * stage and gameOverFlg before the view is drawn; each draw reads the best score through
 * SQLiteFunc and writes finalScore back when it is higher.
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
import com.melvinix.skking.sqlite.SQLiteFunc;

/***
 *  游戏结束的界面
 * */
public class GameOver extends View {
	
	public int finalScore = 0;//本次游戏的分数
	public int restartX_1 = 250;//restart 按钮的横坐标
	public int restartY_1 = 300;//restart 按钮的纵坐标
	
	public int restartX_2 = 200;//restart 按钮与右侧按钮并排时的横坐标
	public int restartY_2 = 300;//restart 按钮与右侧按钮并排时的纵坐标
	
	public int rightX = 420; //右侧按钮的横坐标
	public int rightY = 300; //右侧按钮的纵坐标
	
	public int stage = 1;//当前关卡
	
	public int gameOverFlg = 0;//0:游戏结束。1:过关，显示下一关按钮。2:游戏结束，显示返回按钮
	/**
	 * buttonW and buttonH are set from the restart bitmap's dimensions in the constructor.
	 */
	public int buttonW = 0;//按钮的宽度
	public int buttonH = 0;//按钮的高度
	int bestScore = 0;//	最佳成绩
	SQLiteFunc execSql = null;//数据库操作类
	
	Bitmap background;//界面背景图
	public Bitmap restart;
	Bitmap nextStage;
	Bitmap back;
	
	public GameOver(Context context, SQLiteFunc execSql) {
		super(context);
		this.execSql = execSql;
		background = BitmapFactory.decodeResource(getResources(), R.drawable.top);//背景图
		restart = BitmapFactory.decodeResource(getResources(), R.drawable.restart);
		nextStage = BitmapFactory.decodeResource(getResources(), R.drawable.nextstage);
		back = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		buttonW = restart.getWidth();
		buttonH = restart.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		Paint paint = new Paint(); 
		paint.setColor(Color.BLACK);//字体设置为黑色
		canvas.drawBitmap(background, 0, 0, paint);
		// Any gameOverFlg value other than 0, 1 or 2 draws only the background.
		if ( gameOverFlg == 0 ){//游戏结束
			paint.setTextSize(45);
			canvas.drawText("The End", 270, 100, paint);
			paint.setTextSize(35);
			canvas.drawText("FINAL SCORE: "+finalScore, 220, 180, paint);
			// Runs on every redraw; e.g. stored 500 and finalScore 650 updates the row to 650 and
			// shows 650, while a later redraw reads 650 back and writes nothing.
			bestScore = execSql.selectScore(stage);
			if ( bestScore < finalScore ){
				bestScore = finalScore;
				execSql.updateScore(bestScore, stage);
			}
			canvas.drawText("PERSONAL BEST: "+bestScore, 220, 240, paint);
			canvas.drawBitmap(restart, restartX_1, restartY_1, paint);
		}else if ( gameOverFlg == 1 ){//过关
			paint.setTextSize(45);
			canvas.drawText("Congratulations!", 230, 100, paint);
			paint.setTextSize(35);
			canvas.drawText("FINAL SCORE: "+finalScore, 220, 180, paint);
			bestScore = execSql.selectScore(stage);
			if ( bestScore < finalScore ){
				bestScore = finalScore;
				execSql.updateScore(bestScore, stage);
			}
			canvas.drawText("PERSONAL BEST: "+bestScore, 220, 240, paint);
			// With a second button, restart moves left to restartX_2 so nextStage fits at rightX
			// on the same row.
			canvas.drawBitmap(restart, restartX_2, restartY_2, paint);
			canvas.drawBitmap(nextStage, rightX, rightY, paint);
		}else if ( gameOverFlg == 2 ){//游戏结束，可返回
			paint.setTextSize(45);
			canvas.drawText("The End", 270, 100, paint);
			paint.setTextSize(35);
			canvas.drawText("FINAL SCORE: "+finalScore, 220, 180, paint);
			bestScore = execSql.selectScore(stage);
			if ( bestScore < finalScore ){
				bestScore = finalScore;
				execSql.updateScore(bestScore, stage);
			}
			canvas.drawText("PERSONAL BEST: "+bestScore, 220, 240, paint);
			// Same layout as the cleared case, but the right button is back instead of nextStage.
			canvas.drawBitmap(restart, restartX_2, restartY_2, paint);
			canvas.drawBitmap(back, rightX, rightY, paint);
		}
		
	}
}
