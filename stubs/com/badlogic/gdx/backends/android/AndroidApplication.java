// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.f;
import com.badlogic.gdx.g;
import com.badlogic.gdx.h;
import com.badlogic.gdx.i;
import com.badlogic.gdx.k;

public class AndroidApplication extends Activity
{
	/**
	 * Sets up the engine's statics and returns the game's view, which runs the listener once it is
	 * laid out.
	 */
	public View a(c_2 listener)
	{
		g.b = new h();
		g.c = new i();
		g.d = new k();
		g.e = new f(getAssets());
		return new a(this, listener);
	}
}
