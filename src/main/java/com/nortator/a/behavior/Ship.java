/*
 * Runs a three-phase state machine on a carrier enemy. In state 0 it snaps the hero's grabbing
 * hand onto one of its two boxes, and when both hands touch in state 14 or 18 it starts its
 * activation. State 1 keeps the hero pinned while that animation plays and then raises
 * GameScreen.exitReady. State 7, entered through die, moves the body along a falling arc until it
 * drops below the world. It reads and writes GameData.hero directly, so a position it sets takes
 * effect in the same tick. State 2 has no case, so once activated, act does nothing more.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.graphics.ButtonHitTester;
import app.sprite.MovingActor;
import app.tilemap.TileMap;
import com.nortator.game.screen.GameScreen;

/**
 * Enemy that can carry the hero, opens the exit when ridden with state 14 or 18, and falls away
 * when knocked out.
 */
public final class Ship extends Enemy {

    /**
     * Which of the two boxes caught the hero during state 1. The point tests there set them, and
     * they keep the hero snapped for the rest of that state.
     */
    boolean hitLeft;
    boolean hitRight;

    public Ship(int index, Stage stage, MovingActor creator, TileMap map) {
        super(index, stage, creator, map);

        // Slot 0 loops while waiting, slot 1 plays once for the activation, slot 2 loops
        // afterwards and slot 7 plays once for the fall.
        animSequence = castFrames;
        health = 1;
        vSpeed = 4;
        state = 0;
        animation.play(animSequence[0], -1);
    }

    @Override
    public final void die() {
        // The cast applies to the difference, then it is negated and divided as int. For example,
        // hero.x 150 and x 50 give -100 / 10 = -10, clamped to -8, so the body flies away from the
        // hero.
        hSpeed = -(int) (GameData.hero.x - x) / 10;
        // The clamp keeps sideways drift to at most 8 per tick either way. A difference of 35
        // gives -3, and one of 9 or less gives 0, so the body drops straight down.
        if (hSpeed > 8) {
            hSpeed = 8;
        }

        if (hSpeed < -8) {
            hSpeed = -8;
        }

        // Paired with vSpeed += 2 in case 7: it rises for 6 ticks, then falls until it passes
        // GameData.worldHeight.
        vSpeed = -12;

        flipped = true;

        // The body is lifted by the current frame height before the fall animation starts.
        y -= animation.getFrame().rect().height;
        // Played once; case 7 does not wait for it to finish, only for y to pass the world height.
        animation.play(animSequence[7], 1);
        state = 7;
    }

    @Override
    public final void act(TileMap map) {
        switch (state) {
            case 0: {
                // Same carry rule as the moving platforms, but only state 11/14 (box 3) and
                // 15/18 (box 4) apply here.
                if (GameData.hero.animation.frameIndex > 9) {
                    // This passes hero states 11, 13 to 15, 17 to 22 and 27 or more. frameIndex
                    // above 9 waits until the hero's current action has run ten steps.
                    if (GameData.hero.state > 8 && (GameData.hero.state >= 23 && GameData.hero.state <= 26) == false && GameData.hero.state != 9 && GameData.hero.state != 10 && GameData.hero.state != 12 && GameData.hero.state != 16) {
                        // Java's && binds tighter than ||, so this reads: hero box 3 on ship box 0
                        // in state 11 or 14, or hero box 4 on ship box 0 in state 15 or 18. Each
                        // box position is a frame offset added to its actor's x and y.
                        if ((ButtonHitTester.overlaps(GameData.hero.x + GameData.hero.animation.getFrame().getBoxes(3)[0].x, 
                                GameData.hero.y + GameData.hero.animation.getFrame().getBoxes(3)[0].y, 
                                GameData.hero.animation.getFrame().getBoxes(3)[0].width, 
                                GameData.hero.animation.getFrame().getBoxes(3)[0].height, 
                                x + animation.getFrame().boxes[0].x, 
                                y + animation.getFrame().boxes[0].y, 
                                animation.getFrame().boxes[0].width, 
                                animation.getFrame().boxes[0].height) 
                            && (GameData.hero.state == 11 || GameData.hero.state == 14)) || (ButtonHitTester.overlaps(GameData.hero.x + GameData.hero.animation.getFrame().getBoxes(4)[0].x, 
                                    GameData.hero.y + GameData.hero.animation.getFrame().getBoxes(4)[0].y, 
                                    GameData.hero.animation.getFrame().getBoxes(4)[0].width, 
                                    GameData.hero.animation.getFrame().getBoxes(4)[0].height, 
                                    x + animation.getFrame().boxes[0].x, 
                                    y + animation.getFrame().boxes[0].y, 
                                    animation.getFrame().boxes[0].width, 
                                    animation.getFrame().boxes[0].height)) 
                                    && (GameData.hero.state == 15 || GameData.hero.state == 18)) {

                            // The hero's anchor goes to the centre of box 0: with x 100, box x -30
                            // and width 20, hero.x becomes 80.
                            GameData.hero.x = x + animation.getFrame().boxes[0].x + (animation.getFrame().boxes[0].width / 2.0F);
                            GameData.hero.y = y + animation.getFrame().boxes[0].y + (animation.getFrame().boxes[0].height / 2.0F);
                        }
                        // The same test against ship box 1. It runs after the box 0 snap and so
                        // sees the hero already moved; if it also passes, box 1 takes the hero.
                        if ((ButtonHitTester.overlaps(GameData.hero.x + GameData.hero.animation.getFrame().getBoxes(3)[0].x, 
                                GameData.hero.y + GameData.hero.animation.getFrame().getBoxes(3)[0].y, 
                                GameData.hero.animation.getFrame().getBoxes(3)[0].width, 
                                GameData.hero.animation.getFrame().getBoxes(3)[0].height, 
                                x + animation.getFrame().boxes[1].x, 
                                y + animation.getFrame().boxes[1].y, 
                                animation.getFrame().boxes[1].width, 
                                animation.getFrame().boxes[1].height) 
                            && (GameData.hero.state == 11 || GameData.hero.state == 14)) || (ButtonHitTester.overlaps(GameData.hero.x + GameData.hero.animation.getFrame().getBoxes(4)[0].x, 
                                GameData.hero.y + GameData.hero.animation.getFrame().getBoxes(4)[0].y, 
                                GameData.hero.animation.getFrame().getBoxes(4)[0].width, 
                                GameData.hero.animation.getFrame().getBoxes(4)[0].height, 
                                x + animation.getFrame().boxes[1].x, 
                                y + animation.getFrame().boxes[1].y, 
                                animation.getFrame().boxes[1].width, 
                                animation.getFrame().boxes[1].height)) 
                                && (GameData.hero.state == 15 || GameData.hero.state == 18)) {

                            GameData.hero.x = x + animation.getFrame().boxes[1].x + (animation.getFrame().boxes[1].width / 2.0F);
                            GameData.hero.y = y + animation.getFrame().boxes[1].y + (animation.getFrame().boxes[1].height / 2.0F);
                        }

                        // Both hero boxes must touch at once, and only state 14 or 18 starts
                        // activation.
                        if (collidesWithPlayer(3, 0) && collidesWithPlayer(4, 0)) {
                            // The box tests above have already moved the hero, so these checks see
                            // the snapped position.
                            if (GameData.hero.state == 14 || GameData.hero.state == 18) {
                                state = 1;
                                // Played once; case 1 waits on animation.finished, which HitTest
                                // sets when its single loop ends.
                                animation.play(animSequence[1], 1);
                            }
                        }
                    }
                }
            }
            break;
            case 1: {
                // The state switches to 2 before the pinning below runs, so the pin still applies
                // on this last tick of state 1.
                if (animation.finished) {
                    state = 2;
                    animation.play(animSequence[2], -1);
                    // This flag is what starts HorizontalMover and VerticalMover swinging.
                    GameScreen.exitReady = true;
                }

                // The hitLeft and hitRight flags are never cleared, so once set the hero is
                // snapped here on every tick of state 1. If both get set on different ticks, box 1
                // wins because it is applied last.
                if ((GameData.hero.state >= 23 && GameData.hero.state <= 26) == false && GameData.hero.state != 9 && GameData.hero.state != 10 && GameData.hero.state != 12 && GameData.hero.state != 16) {
                    // The point tests use the hero's anchor, not his boxes. The snap in state 0
                    // put that anchor at a box centre, so it is inside on the first tick. The else
                    // keeps to one flag per tick, with box 0 checked first.
                    if (ButtonHitTester.hitsRect(GameData.hero.x, GameData.hero.y, x + animation.getFrame().boxes[0].x, y + animation.getFrame().boxes[0].y, animation.getFrame().boxes[0].width, animation.getFrame().boxes[0].height)) {
                        hitLeft = true;
                    } else if (ButtonHitTester.hitsRect(GameData.hero.x, GameData.hero.y, x + animation.getFrame().boxes[1].x, y + animation.getFrame().boxes[1].y, animation.getFrame().boxes[1].width, animation.getFrame().boxes[1].height)) {
                        hitRight = true;
                    }

                    if (hitLeft) {
                        GameData.hero.x = x + animation.getFrame().boxes[0].x + (animation.getFrame().boxes[0].width / 2.0F);
                        GameData.hero.y = y + animation.getFrame().boxes[0].y + (animation.getFrame().boxes[0].height / 2.0F);
                    }

                    if (hitRight) {
                        GameData.hero.x = x + animation.getFrame().boxes[1].x + (animation.getFrame().boxes[1].width / 2.0F);
                        GameData.hero.y = y + animation.getFrame().boxes[1].y + (animation.getFrame().boxes[1].height / 2.0F);
                    }
                }
            }
            break;
            // Each tick adds hSpeed and vSpeed, then adds 2 to vSpeed: from -12 the body climbs
            // 12+10+8+6+4+2 = 42 before vSpeed reaches 0.
            case 7: {
                x += hSpeed;
                y += vSpeed;
                vSpeed += 2;
                // Past GameData.worldHeight the body is flagged as gone.
                if (y > (GameData.worldHeight)) {
                    // GameScreen.update releases gone actors outside timers and removes them from
                    // their list.
                    gone = true;
                }
            }
            break;
        }
    }
}
