/*
 * Draws a stage-select overlay: six stage buttons in two columns of three, each showing a lock
 * icon or its stage number depending on the locks array, plus a title and a close button. locks is
 * public and starts with all six locked until something overwrites it.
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
 * STAGE框的View
 * */
public class StageView extends View {
	
	Bitmap item;//关卡按钮背景
	Bitmap lock;//锁
	Bitmap close;//关闭窗口
	/**
	 * Entry k is stage k + 1; 1 means locked, any other value shows the number.
	 */
	public int [] locks = new int[]{1,1,1,1,1,1};//各关卡的开关
	public int itemX = 65;//第一个item的横坐标
	public int itemY = 95;//第一个item的纵坐标
	public int itemLY = 90;//纵向item之间的距离
	public int itemLX = 150;//横向item之间的距离
	public int itemW = 0; //item的宽度
	public int itemH = 0;//item的高度
	public int closeX = 337;//关闭窗口x坐标
	public int closeY = 26;//关闭窗口y坐标
	public int closeW = 0;//关闭窗口宽度
	public int closeH = 0;//关闭窗口高度
	
	public StageView(Context context) {
		super(context);
		item = BitmapFactory.decodeResource(getResources(), R.drawable.stage_item);
		lock = BitmapFactory.decodeResource(getResources(), R.drawable.lock);
		close = BitmapFactory.decodeResource(getResources(), R.drawable.close);
		itemW = item.getWidth();
		itemH = item.getHeight();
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
		//标题“STAGE”
		Paint stagePaint = new Paint();
		stagePaint.setTextSize(35);
		stagePaint.setColor(Color.BLACK);
		canvas.drawText("STAGE", 150, 60, stagePaint);
		//各个Stage，2列3行
		Paint itemPaint = new Paint();
		itemPaint.setTextSize(30);
		itemPaint.setColor(Color.BLACK);
		for ( int j = 0; j < 2 ; j++){
			for ( int i = 0; i < 3 ; i++ ){
				canvas.drawBitmap(item, itemX + itemLX * j, itemY + itemLY * i, itemPaint);
				// j picks the column and i the row, so j*3 + i numbers stages down the first
				// column then the second, e.g. stage 5 is j = 1, i = 1, with its item at 215, 185
				// and its number at 270, 230.
				if ( locks[j*3 + i] == 1 ){
					canvas.drawBitmap(lock, itemLX*j + 115 , itemLY * i + 105, itemPaint);
				}else{
						canvas.drawText(""+(j*3+i+1), itemLX * j + 120 , 140 + itemLY * i, itemPaint);
				}
			}
		}
		//关闭按钮
		canvas.drawBitmap(close, 330, 20, itemPaint);
	}
}
