/*
 * Puts the one engine file lookup behind a static method; ButtonHitTester.openStream reads through
 * it.
 */
package app.resource;

import com.badlogic.gdx.files.a;
import com.badlogic.gdx.g;

public final class AssetLoader {
	/**
	 * The engine's internal file for an asset path.
	 */
	public static a getFile(String path) {
		return g.e.b(path);
	}
}
