package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.sprite.MovingActor;
import app.tilemap.TileMap;
import com.nortator.game.screen.GameScreen;
import java.util.ArrayList;

public final class CheckpointGate extends Enemy {

    public boolean active;

    public CheckpointGate(int index, Stage stage, MovingActor creator, TileMap map) {
        super(index, stage, creator, map);

        animSequence = fallFrames;
        speed = 4;

        // Levels 24 and 33 start inactive only on map 0, stage 0; everywhere else the gate starts
        // active.
        if (this.enemyType == 24 || this.enemyType == 33) {
            if (GameScreen.mapIndex == 0 && GameScreen.stageIndex == 0) {
                active = false;
            } else {
                active = true;
            }
        } else {
            active = true;
        }
    }

    @Override
    public final void act(TileMap map) {
        // The checkpoint is saved on every tick of contact, not just the first. It is skipped in
        // state 7 or while the hero's state is 99.
        if (this.state != 7 && collidesWithPlayer(0, 0) && GameData.hero.state != 99) {
            GameData.hero.saveCheckpoint();
        }

        if (this.enemyType == 24 || this.enemyType == 33) {
            if (GameScreen.mapIndex == 0 && GameScreen.stageIndex == 0) {
                if (map.screen.pickups != null) {
                    int passedCount = 0;
                    // passedCount reaches the list size only if no particle lies past checkpointX. In
                    // that case the gate turns active again; otherwise it stays inactive.
                    for (Enemy e : (ArrayList<Enemy>) map.screen.pickups) {
                        if (e.x > GameData.hero.checkpointX) {
                            active = false;
                            break;
                        }
                        passedCount++;
                    }

                    if (passedCount >= map.screen.pickups.size()) {
                        active = true;
                    }
                }
            }
        }
    }
}
