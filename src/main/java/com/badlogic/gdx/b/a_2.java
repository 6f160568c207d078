/*
 * Interface extending e with six abstract methods: five return nothing, one returns boolean.
 */
package com.badlogic.gdx.b;

import com.badlogic.gdx.utils.e;

public interface a_2 extends e
{
	void a();

	void a(boolean b);

	void b();

	void d();

	boolean e();

	void f();
}
