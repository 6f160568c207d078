// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx;

import java.util.ArrayList;

/**
 * Input multiplexer: hands each event to its processors in the order they were added, until one
 * returns true.
 */
public class o implements p
{
	private final ArrayList<p> processors = new ArrayList<p>();

	public void a(p processor)
	{
		processors.add(processor);
	}

	@Override
	public boolean a(char character)
	{
		for (p processor : processors)
			if (processor.a(character)) return true;
		return false;
	}

	@Override
	public boolean a(int keycode)
	{
		for (p processor : processors)
			if (processor.a(keycode)) return true;
		return false;
	}

	@Override
	public boolean b(int keycode)
	{
		for (p processor : processors)
			if (processor.b(keycode)) return true;
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer)
	{
		for (p processor : processors)
			if (processor.a(x, y, pointer)) return true;
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer, int button)
	{
		for (p processor : processors)
			if (processor.a(x, y, pointer, button)) return true;
		return false;
	}

	@Override
	public boolean b(int x, int y, int pointer, int button)
	{
		for (p processor : processors)
			if (processor.b(x, y, pointer, button)) return true;
		return false;
	}
}
