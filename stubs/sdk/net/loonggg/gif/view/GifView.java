/*
 * Stand-in for net.loonggg.gif.view.GifView, an open-source demo view (not served by any
 * registry) that plays an android.graphics.Movie (a GIF), scaled to fit, once or in a loop. Played
 * once, it stays on the last frame.
 */
package net.loonggg.gif.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View
{
	private Movie movie;
	private boolean loop = true;
	private long start;

	public GifView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	public void setMovie(Movie movie)
	{
		this.movie = movie;
		start = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (movie == null)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (movie == null || movie.width() <= 0 || movie.height() <= 0)
		{
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0)
		{
			start = now;
		}
		int duration = movie.duration();
		long played = now - start;
		boolean playing = duration > 0 && (loop || played < duration);
		movie.setTime(duration <= 0 ? 0 : (int) (loop ? played % duration : Math.min(played, duration)));
		float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (playing)
		{
			postInvalidateOnAnimation();
		}
	}
}
