/*
 * Makes a platform that, once GameScreen.exitReady is set, slides back and forth along y at vSpeed
 * per tick while its shadow stays fixed at the spawn point. Each act first pulls the hero onto the
 * centre of one of its two boxes when his grab box overlaps in a matching state. It then steps the
 * state machine: 0 is idle, 1 is a half leg with y falling, and 2 and 3 alternate full legs with y
 * rising and falling. tick counts the current leg and is reset at each switch.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.graphics.ButtonHitTester;
import app.sprite.MovingActor;
import app.tilemap.TileMap;
import engine.platform.graphics.Canvas;
import com.nortator.game.screen.GameScreen;

public final class VerticalMover extends Enemy {
	
	int tick;
	/**
	 * 300 ticks per full leg; the first leg uses half of it so the path stays centred on the
	 * starting y.
	 */
	int period = 5 * 60;
	
	/**
	 * Used only by drawAt, as the shadow position.
	 */
	float spawnX, spawnY;

	public VerticalMover(int index, Stage stage, MovingActor creator, TileMap map, float sx, float sy) {
		super(index, stage, creator, map);

		animSequence = idleFrames;
		health = 1;
		vSpeed = 1;
		spawnX = sx;
		spawnY = sy;

		state = 0;
	}

	@Override
	public final void drawAt(Canvas canvas, float offx, float offy, boolean flipH, boolean flipV) {
		// The shadow stays at the spawn point, so the gap between shadow and body changes as y
		// moves.
		animation.getShadow().draw(canvas, spawnX - offx, spawnY - offy);
		// The body is placed using getBottom(), not y.
		animation.draw(canvas, x - offx, getBottom() - offy, flipH, flipV);
	}

	/**
	 * Left empty, so a die call leaves this platform as it is.
	 */
	@Override
	public final void die() {
	}

	@Override
	public final void act(TileMap map) {
		// Starts only once; the state == 0 guard keeps the loop animation from restarting every
		// tick.
		if (GameScreen.exitReady) {
			if (state == 0) {
				state = 1;
				animation.play(animSequence[1], -1);
			}
		}
		
		// Carrying needs hero frame index above 9 and a state above 8 that is outside 23..26
		// and not 9, 10, 12 or 16.
		if (GameData.hero.animation.frameIndex > 9) {
			if (GameData.hero.state > 8 && (GameData.hero.state >= 23 && GameData.hero.state <= 26) == false && GameData.hero.state != 9 && GameData.hero.state != 10 && GameData.hero.state != 12 && GameData.hero.state != 16) {
				// Hero box 3 counts only for state 11, 14 or 27, and box 4 only for 15, 18 or
				// 28. Either hit centres the hero on this box.
				if ((ButtonHitTester.overlaps(GameData.hero.x + GameData.hero.animation.getFrame().getBoxes(3)[0].x, 
						GameData.hero.y + GameData.hero.animation.getFrame().getBoxes(3)[0].y, 
						GameData.hero.animation.getFrame().getBoxes(3)[0].width, 
						GameData.hero.animation.getFrame().getBoxes(3)[0].height, 
						x + animation.getFrame().boxes[0].x, 
						y + animation.getFrame().boxes[0].y, 
						animation.getFrame().boxes[0].width, 
						animation.getFrame().boxes[0].height) 
					&& (GameData.hero.state == 11 || GameData.hero.state == 14 || GameData.hero.state == 27)) || (ButtonHitTester.overlaps(GameData.hero.x + GameData.hero.animation.getFrame().getBoxes(4)[0].x, 
							GameData.hero.y + GameData.hero.animation.getFrame().getBoxes(4)[0].y, 
							GameData.hero.animation.getFrame().getBoxes(4)[0].width, 
							GameData.hero.animation.getFrame().getBoxes(4)[0].height, 
							x + animation.getFrame().boxes[0].x, 
							y + animation.getFrame().boxes[0].y, 
							animation.getFrame().boxes[0].width, 
							animation.getFrame().boxes[0].height)) 
							&& (GameData.hero.state == 15 || GameData.hero.state == 18 || GameData.hero.state == 28)) {
							
					// Centres the hero on box 0 using the platform position from before this
					// tick's step, so he trails it by one vSpeed until the next act.
					GameData.hero.x = x + animation.getFrame().boxes[0].x + (animation.getFrame().boxes[0].width / 2.0F);
					GameData.hero.y = y + animation.getFrame().boxes[0].y + (animation.getFrame().boxes[0].height / 2.0F);
				}
				// This test uses the hero position just set above; if it also hits, box 1 wins.
				if ((ButtonHitTester.overlaps(GameData.hero.x + GameData.hero.animation.getFrame().getBoxes(3)[0].x, 
						GameData.hero.y + GameData.hero.animation.getFrame().getBoxes(3)[0].y, 
						GameData.hero.animation.getFrame().getBoxes(3)[0].width, 
						GameData.hero.animation.getFrame().getBoxes(3)[0].height, 
						x + animation.getFrame().boxes[1].x, 
						y + animation.getFrame().boxes[1].y, 
						animation.getFrame().boxes[1].width, 
						animation.getFrame().boxes[1].height) 
					&& (GameData.hero.state == 11 || GameData.hero.state == 14 || GameData.hero.state == 27)) || (ButtonHitTester.overlaps(GameData.hero.x + GameData.hero.animation.getFrame().getBoxes(4)[0].x, 
							GameData.hero.y + GameData.hero.animation.getFrame().getBoxes(4)[0].y, 
							GameData.hero.animation.getFrame().getBoxes(4)[0].width, 
							GameData.hero.animation.getFrame().getBoxes(4)[0].height, 
							x + animation.getFrame().boxes[1].x, 
							y + animation.getFrame().boxes[1].y, 
							animation.getFrame().boxes[1].width, 
							animation.getFrame().boxes[1].height)) 
							&& (GameData.hero.state == 15 || GameData.hero.state == 18 || GameData.hero.state == 28)) {
							
					GameData.hero.x = x + animation.getFrame().boxes[1].x + (animation.getFrame().boxes[1].width / 2.0F);
					GameData.hero.y = y + animation.getFrame().boxes[1].y + (animation.getFrame().boxes[1].height / 2.0F);
				}
			}
		}
		
		// State 0, and any value other than 1, 2 or 3, leaves y unchanged.
		switch(state) {
		case 1:
			tick++;
			y -= vSpeed;
			// With period 300 and vSpeed 1, this leg lowers y by 150; each later leg covers 300,
			// so y swings between start-150 and start+150.
			if (tick >= period / 2) {
				state = 2;
				tick = 0;
			}
			break;
		case 2:
			tick++;
			y += vSpeed;
			if (tick >= period) {
				state = 3;
				tick = 0;
			}
			break;
		case 3:
			tick++;
			y -= vSpeed;
			if (tick >= period) {
				state = 2;
				tick = 0;
			}
			break;
		}
	}
}
