/*
 * Draws a 300x300 ring gauge into one reused bitmap: a grey full circle, a coloured arc for
 * progress out of maxValue, the percentage in the centre and optional top and bottom lines.
 * setColorListener must be called before render, because render asks the predicate which arc
 * colour to use. Each render clears and redraws the same bitmap and returns it, so a caller that
 * keeps an earlier result sees later renders too.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.TextUtils;

public class CircleProgressRenderer
{
   private final Paint paint;
   private final int strokeWidth = 18;
   private final int bevelWidth = 2;
   private final RectF arcBounds;
   private final Context context;
   private int maxValue = 100;
   private int progress = 30;
   private Bitmap bitmap;
   private ProgressColorPredicate listener;
   private boolean highlight;
   private String topText;
   private String bottomText;

   public CircleProgressRenderer(Context context) {
       this.context = context;
       arcBounds = new RectF();
       paint = new Paint();
       bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
   }

   public void setProgress(int progress){
       this.progress=progress;
   }

   public Bitmap render(){
       Canvas canvas = new Canvas(bitmap);
       // CLEAR mode wipes every pixel of the previous render; drawing transparent with the default
       // mode would leave it unchanged.
       canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
       paint.setAntiAlias(true);
       paint.setColor(Color.rgb(0x9a,0x9a,0x9a));
       canvas.drawColor(Color.TRANSPARENT);
       paint.setStrokeWidth(strokeWidth);
       paint.setStyle(Paint.Style.STROKE);

       // Insetting by half the 18 px stroke keeps the ring inside the bitmap: bounds run from 9 to
       // 291.
       arcBounds.left = strokeWidth / 2f;
       arcBounds.top = strokeWidth / 2f;
       arcBounds.right = 300 - strokeWidth / 2f;
       arcBounds.bottom = 300 - strokeWidth / 2f;

       canvas.drawArc(arcBounds, -90, 360, false, paint);

       // True selects orange, false blue; the predicate receives the highlight field.
       if(listener.shouldHighlight(highlight))
           paint.setColor(Color.rgb(0xff,0x61,0x00));
       else
           paint.setColor(Color.rgb(0x19,0xa0,0xe3));

        // The sweep starts at the top (-90 degrees) and runs clockwise; progress 30 of 100 gives
        // 0.3 × 360 = 108 degrees.
        canvas.drawArc(arcBounds, -90, (float) progress / maxValue * 360, false, paint);

       paint.setStrokeWidth(bevelWidth);

       String text = progress+"%";
       paint.setTextSize(100);
       int textWidth = (int) paint.measureText(text, 0, text.length());
       paint.setStyle(Paint.Style.FILL);
       // The text is centred on x = 150 by subtracting half its measured width; 183 is the
       // baseline.
       canvas.drawText(text, 150 - textWidth/2, 183, paint);

       if(!TextUtils.isEmpty(topText)){
           paint.setStrokeWidth(bevelWidth);
           String topText = this.topText;
           paint.setTextSize(50);
           paint.setColor(Color.rgb(0x99,0x99,0x99));
           int topTextWidth = (int) paint.measureText(topText, 0, topText.length());
           paint.setStyle(Paint.Style.FILL);
           canvas.drawText(topText, 150 - topTextWidth/2, 100, paint);
       }

       if(!TextUtils.isEmpty(bottomText)){
           paint.setStrokeWidth(bevelWidth);
           String bottomText = this.bottomText;
           paint.setTextSize(50);
           // No colour is set here, so the bottom line uses grey if a top line was drawn, and
           // otherwise the arc colour.
           int bottomTextWidth = (int) paint.measureText(bottomText, 0, bottomText.length());
           paint.setStyle(Paint.Style.FILL);
           canvas.drawText(bottomText, 150 - bottomTextWidth/2, 250, paint);
       }

       return bitmap;
   }

    public void setColorListener(ProgressColorPredicate listener){
        this.listener=listener;
    }

    public interface ProgressColorPredicate{
        boolean shouldHighlight(boolean highlight);
    }

}
