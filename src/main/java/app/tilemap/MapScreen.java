/*
 * Keeps the object lists and map state for one game screen and does no per-frame work, since its
 * lifecycle overrides are empty. The constructor creates every list empty, sets scale to 1 and
 * builds a TileMap bound to this screen. TileMap later calls back into it: it reads the first hero
 * while loading and calls resetHeroes once loading finishes. heroes must be assigned from outside
 * before either of those calls does anything.
 */
package app.tilemap;

import app.game.EmptyGameState;
import game.stage.Stage;
import app.sprite.MovingActor;
import engine.platform.graphics.Canvas;
import com.nortator.a.behavior.Enemy;
import com.nortator.game.GameApp;
import com.nortator.game.unit.Hero;

import java.util.ArrayList;

public class MapScreen extends EmptyGameState{

	public ArrayList sprites;
	public ArrayList projectiles;
	public ArrayList npcs;
	public ArrayList<Enemy> enemies;
	public ArrayList triggers;
	public ArrayList grabPoints;
	public ArrayList barrels;
	public ArrayList pickups;
	public ArrayList effects;
	public ArrayList dialogs;
	public ArrayList timers;
	public ArrayList drops;
	public int scale;
	public GameApp gameHost;
	public Stage stage;
	public TileMap tileMap;
	public int spawnCount;
	/**
	 * Stays null until set from outside. Both helpers below accept null, but getFirstHero expects
	 * at least one element once the array is set.
	 */
	public Hero[] heroes;
	@Override
	public void init() {

	}

	@Override
	public void onTouchDown(float x, float y, int pointerId) {

	}

	@Override
	public void onTouchDrag(float x, float y, int pointerId) {

	}

	@Override
	public void onTouchUp(float x, float y, int pointerId) {

	}

	@Override
	public void update() {

	}

	@Override
	public void render(Canvas g) {

	}

	public MapScreen(GameApp host) {
		super();
		sprites = new ArrayList();
		projectiles = new ArrayList();
		npcs = new ArrayList();
		enemies = new ArrayList();
		triggers = new ArrayList();
		grabPoints = new ArrayList();
		barrels = new ArrayList();
		pickups = new ArrayList();
		effects = new ArrayList();
		dialogs = new ArrayList();
		timers = new ArrayList();
		drops = new ArrayList();
		scale = 1;
		gameHost = host;
		// Built last, after gameHost is set, because TileMap reaches the host through this screen
		// when it loads.
		tileMap = new TileMap(this);
	}

	public final void resetHeroes() {
		if (heroes != null) {
			for (int i = 0; i < heroes.length; i++) {
				MovingActor hero = heroes[i];
				// Only trailX is tested, so trailY must exist whenever trailX does.
				if (hero.trailX != null) {
					hero.trailX.removeAllElements();
					hero.trailY.removeAllElements();
				}
				// Zeroing velocity keeps a hero from carrying motion into a newly loaded map.
				hero.velocityY = 0.0f;
				hero.velocityX = 0.0f;
			}
		}
	}

	public final MovingActor getFirstHero() {
		return heroes == null ? null : heroes[0];
	}
}
