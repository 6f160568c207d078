// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.game.GameConfig;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.g;
import com.badlogic.gdx.p;

/**
 * The game's view. Once laid out it records its size, calls the listener's a() once and then its
 * b() every frame on the main looper; it hands its touch and key events to the input processor.
 */
final class a extends View implements Runnable
{
	private final c_2 listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean created;
	private int frames;
	private long second;

	a(Context context, c_2 listener)
	{
		super(context);
		this.listener = listener;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		g.b.width = w;
		g.b.height = h;
		if (!created)
		{
			created = true;
			requestFocus();
			listener.a();
			handler.post(this);
		}
	}

	/** One frame. */
	@Override
	public void run()
	{
		listener.b();
		frames++;
		long now = SystemClock.uptimeMillis();
		if (now - second >= 1000)
		{
			g.b.fps = frames;
			frames = 0;
			second = now;
		}
		// Paced by postDelayed on the main looper, unlike libGDX, which renders on a GL thread of
		// its own.
		handler.postDelayed(this, 1000 / GameConfig.targetFps);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Calls the processor at once on the UI thread, whereas libGDX queues events and hands
		// them over before the next frame.
		p processor = g.d.processor;
		int index = event.getActionIndex();
		int x = (int) event.getX(index);
		int y = (int) event.getY(index);
		int pointer = event.getPointerId(index);
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				processor.a(x, y, pointer, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++)
					processor.a((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				processor.b(x, y, pointer, 0);
				break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		g.d.processor.a(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		g.d.processor.b(keyCode);
		return super.onKeyUp(keyCode, event);
	}
}
