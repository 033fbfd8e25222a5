/*
 * Shows a GIF decoded into an android.graphics.Movie and animates it by redrawing the current
 * frame on every draw pass. setAnimatedGif loads the bytes, picks a ScaleMode and turns animation
 * on. onMeasure then works out the scale factors and the scaled size, onLayout turns that size
 * into centring offsets, and onDraw uses both to draw the frame. Each draw calls invalidate, which
 * schedules the next frame. Setting a drawable, a resource or a URI turns animation off.
 */
package velverix.context.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

public class AnimatedGifImageView extends ImageView {
	private boolean animating = false;
	private InputStream inputStream = null;
	private Movie movie = null;
	private Paint paint;
	private long startTime = 0;
	private int scaledWidth;
	private int scaledHeight;
	private ScaleMode scaleMode = ScaleMode.FIT_CENTER;

	private float scaleX = 1;
	private float scaleY = 1;
	private float offsetX;
	private float offsetY; 
	

	public AnimatedGifImageView(Context context){
		super(context);
	}

	public AnimatedGifImageView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
	}

	public AnimatedGifImageView(Context context, AttributeSet attributeSet, int defStyle){
		super(context, attributeSet, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// startTime is fixed on the first animated draw, so frame time counts from when the GIF
		// first appears.
		if(animating == true){
			long currentTime = SystemClock.uptimeMillis();

			if(startTime == 0){
				startTime = currentTime;
			}

			if(movie != null){
				paint.setAntiAlias(true); 
				int duration = movie.duration();
				// A zero duration is replaced with 1000 ms so the modulo below never divides by
				// zero.
				if(duration == 0){
					duration = 1000;
				}
				// Example: startTime 1000, currentTime 3500 and duration 1000 give relTime 500, so
				// the movie loops.
				int relTime = (int)((currentTime - startTime) % duration);
				movie.setTime(relTime);
				canvas.save();
				canvas.scale(scaleX, scaleY);
				// The offsets are divided by the scale because the canvas is already scaled;
				// offsetX 50 with scaleX 2 draws at 25 scaled units, which is 50 pixels.
				movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
				canvas.restore();
				
				this.invalidate();
			}
		}
	}

	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom){ 
		super.onLayout(changed, left, top, right, bottom);

		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();

		// Example: a view 300 wide with scaledWidth 200 gives offsetX 50, which centres the movie
		// horizontally.
		offsetX = (viewWidth - scaledWidth)/2.0f;
		offsetY = (viewHeight - scaledHeight)/2.0f;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		if(movie != null){
			int movieWidth = movie.width();
			int movieHeight = movie.height();
			int width;
			int height;
			float scaleW = 1;
			float scaleH = 1;
			
			// With an UNSPECIFIED mode the factor stays 1 on that axis.
			if(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED){
				int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
				if(movieWidth > maximumWidth){
					// Example: a maximum of 400 and a movie width of 200 give 2.0, so the movie is
					// enlarged to the available size.
					scaleW = (float)maximumWidth/(float)movieWidth;
				} 
				else{
					scaleW = (float)maximumWidth/(float)movieWidth;
				}
			}
			
			if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED){
				int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
				if(movieHeight > maximumHeight){
					scaleH = (float)maximumHeight/(float)movieHeight;
				} 
				else{
					scaleH = (float)maximumHeight/(float)movieHeight;
				}
			}
			
			switch(scaleMode){
				// The smaller factor is used on both axes, so the whole movie fits and keeps its
				// aspect ratio.
				case  FIT_CENTER: scaleY = scaleX = Math.min(scaleH, scaleW);
								  break;
				case STREACH_TO_FIT: scaleX = scaleW;
					 				 scaleY = scaleH;
									 break;					
				case AS_IS: scaleY = 1;
							scaleX = 1;
							break;
				default: break;
			}
			
			// The scaled size is truncated to whole pixels and becomes the measured size, which
			// onLayout then uses.
			scaledWidth = (int)(movieWidth * scaleX);
			scaledHeight = (int)(movieHeight * scaleY);

			width = scaledWidth;
			height = scaledHeight;
			this.setMeasuredDimension(width, height);

		}
		else{
			// With no movie the view falls back to its suggested minimum size.
			int minWidth = this.getSuggestedMinimumWidth();
			int minHeight = this.getSuggestedMinimumHeight();
			this.setMeasuredDimension(minWidth, minHeight);
		}
	}
	
	public void setAnimatedGif(byte[] gifSource, ScaleMode scaleMode){
		// Clears any previous static image before the movie takes over drawing.
		this.setImageBitmap(null);
		// On API 11 and later the view uses a software layer, so Movie drawing runs in software.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.scaleMode = scaleMode;
		animating = true;
		try{
			// If decoding throws, the exception is ignored and movie keeps its previous value.
			this.movie = Movie.decodeByteArray(gifSource, 0, gifSource.length);
		}
		catch(Exception e){
			//Do nothing.
		}

		// onDraw uses this paint only when movie is non-null.
		this.paint = new Paint();
	}



	//Override these methods if you want to use another img in the view again
	@Override
	public void setImageDrawable(Drawable drawable){
		// Clearing the flag stops onDraw from drawing the movie and from invalidating again.
		animating = false;
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int id){
		animating = false;
		super.setImageResource(id);
	}

	@Override
	public void setImageURI(Uri uri){
		animating = false;
		super.setImageURI(uri);
	}
}
