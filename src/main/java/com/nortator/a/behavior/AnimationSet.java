/*
 * Builds each byte table once, when the interface is first initialized. Each field is an
 * implicitly public static final constant filled by its own static factory, which writes only the
 * non-zero slots into a new zeroed array. Enemy implements the interface so its subclasses can
 * assign a table to animSequence by its simple name: Flyer takes flyFrames, Launcher fireFrames
 * and Turret shootFrames. The state they are in picks the slot.
 */
package com.nortator.a.behavior;

/**
 * Each table maps a state value, 0 to 7, to the animation index passed to play; unset entries are
 * 0. The arrays are shared by every enemy using them, so writing into animSequence changes them
 * for all.
 */
public interface AnimationSet {

	/**
	 * final binds only the reference, so the bytes stay writable. Slots 1 and 7 are left at 0
	 * here, so state 1 and die would both play animation 0.
	 */
	byte[] walkFrames = createWalkFrames();
	
	/**
	 * The factories run in field order during interface initialization, and each returns a new
	 * array, so no two tables share storage.
	 */
	static byte[] createWalkFrames() {
		byte[] walkFrames = new byte[8];
		walkFrames[0] = 0;
		walkFrames[2] = -1;
		walkFrames[3] = -1;
		walkFrames[4] = -1;
		walkFrames[5] = -1;
		walkFrames[6] = -1;
		return walkFrames;
	}
	
	byte[] jumpFrames = createJumpFrames();
	
	static byte[] createJumpFrames() {
		byte[] jumpFrames = new byte[8];
		jumpFrames[0] = -1;
		jumpFrames[4] = -1;
		jumpFrames[5] = -1;
		jumpFrames[6] = -1;
		jumpFrames[7] = 1;
		return jumpFrames;
	}
	
	byte[] climbFrames = createClimbFrames();
	
	static byte[] createClimbFrames() {
		byte[] climbFrames = new byte[8];
		climbFrames[0] = -1;
		climbFrames[2] = 1;
		climbFrames[3] = -1;
		climbFrames[4] = -1;
		climbFrames[5] = -1;
		climbFrames[6] = -1;
		return climbFrames;
	}
	
	byte[] fallFrames = createFallFrames();
	
	static byte[] createFallFrames() {
		byte[] fallFrames = new byte[8];
		fallFrames[0] = -1;
		fallFrames[2] = -1;
		fallFrames[3] = -1;
		fallFrames[4] = -1;
		fallFrames[5] = -1;
		fallFrames[6] = -1;
		fallFrames[7] = 1;
		return fallFrames;
	}
	
	/**
	 * Only slots 4 to 6 are -1. Flyer uses states 0, 1, 2, 3 and 7, which all hold 0, so every
	 * Flyer state plays animation 0 and only the movement in act tells them apart.
	 */
	byte[] flyFrames = createFlyFrames();
	
	static byte[] createFlyFrames() {
		byte[] flyFrames = new byte[8];
		flyFrames[4] = -1;
		flyFrames[5] = -1;
		flyFrames[6] = -1;
		return flyFrames;
	}
	
	byte[] diveFrames = createDiveFrames();
	
	static byte[] createDiveFrames() {
		byte[] diveFrames = new byte[8];
		diveFrames[0] = -1;
		diveFrames[3] = -1;
		diveFrames[4] = -1;
		diveFrames[5] = -1;
		diveFrames[6] = 2;
		diveFrames[7] = 1;
		return diveFrames;
	}
	
	byte[] attackFrames = createAttackFrames();
	
	static byte[] createAttackFrames() {
		byte[] attackFrames = new byte[8];
		attackFrames[0] = -1;
		attackFrames[1] = 1;
		attackFrames[2] = 1;
		attackFrames[3] = 2;
		attackFrames[4] = -1;
		attackFrames[5] = -1;
		attackFrames[6] = -1;
		return attackFrames;
	}
	
	byte[] hurtFrames = createHurtFrames();
	
	static byte[] createHurtFrames() {
		byte[] hurtFrames = new byte[8];
		hurtFrames[1] = -1;
		hurtFrames[2] = 1;
		hurtFrames[3] = -1;
		hurtFrames[4] = -1;
		hurtFrames[5] = -1;
		hurtFrames[6] = -1;
		return hurtFrames;
	}
	
	byte[] guardFrames = createGuardFrames();
	
	static byte[] createGuardFrames() {
		byte[] guardFrames = new byte[8];
		guardFrames[1] = -1;
		guardFrames[2] = -1;
		guardFrames[3] = -1;
		guardFrames[4] = -1;
		guardFrames[5] = -1;
		guardFrames[6] = -1;
		guardFrames[7] = 1;
		return guardFrames;
	}
	
	byte[] stunFrames = createStunFrames();
	
	static byte[] createStunFrames() {
		byte[] stunFrames = new byte[8];
		stunFrames[1] = -1;
		stunFrames[2] = -1;
		stunFrames[3] = -1;
		stunFrames[4] = -1;
		stunFrames[5] = -1;
		stunFrames[6] = 1;
		return stunFrames;
	}
	
	/**
	 * Turret adds its variant to entries 0 and 6, so idle plays 3 plus variant; Enemy.die plays
	 * entry 7 (3) without it.
	 */
	byte[] shootFrames = createShootFrames();
	
	/**
	 * Slot 6 is left at 0, so a firing Turret plays its variant alone.
	 */
	static byte[] createShootFrames() {
		byte[] shootFrames = new byte[8];
		shootFrames[0] = 3;
		shootFrames[1] = -1;
		shootFrames[2] = -1;
		shootFrames[3] = -1;
		shootFrames[4] = -1;
		shootFrames[5] = -1;
		shootFrames[7] = 3;
		return shootFrames;
	}
	
	/**
	 * Launcher plays slot 0 (1) while waiting, slot 6 (0) once per shot, and slot 7 (1) when
	 * Enemy.die runs.
	 */
	byte[] fireFrames = createFireFrames();
	
	static byte[] createFireFrames() {
		byte[] fireFrames = new byte[8];
		fireFrames[0] = 1;
		fireFrames[1] = -1;
		fireFrames[2] = -1;
		fireFrames[3] = -1;
		fireFrames[4] = -1;
		fireFrames[5] = -1;
		fireFrames[7] = 1;
		return fireFrames;
	}
	
	byte[] turnFrames = createTurnFrames();
	
	static byte[] createTurnFrames() {
		byte[] turnFrames = new byte[8];
		turnFrames[1] = -1;
		turnFrames[2] = -1;
		turnFrames[3] = 1;
		turnFrames[4] = -1;
		turnFrames[5] = -1;
		return turnFrames;
	}
	
	byte[] deathFrames = createDeathFrames();
	
	static byte[] createDeathFrames() {
		byte[] deathFrames = new byte[8];
		deathFrames[1] = -1;
		deathFrames[2] = -1;
		deathFrames[3] = -1;
		deathFrames[4] = -1;
		deathFrames[5] = -1;
		deathFrames[6] = 1;
		return deathFrames;
	}
	
	byte[] spinFrames = createSpinFrames();
	
	static byte[] createSpinFrames() {
		byte[] spinFrames = new byte[8];
		spinFrames[1] = 1;
		spinFrames[2] = -1;
		spinFrames[3] = -1;
		spinFrames[4] = -1;
		spinFrames[5] = -1;
		spinFrames[6] = -1;
		spinFrames[7] = -1;
		return spinFrames;
	}
	
	byte[] castFrames = createCastFrames();
	
	static byte[] createCastFrames() {
		byte[] castFrames = new byte[8];
		castFrames[1] = 1;
		castFrames[2] = 2;
		castFrames[3] = -1;
		castFrames[4] = -1;
		castFrames[5] = -1;
		castFrames[6] = -1;
		castFrames[7] = -1;
		return castFrames;
	}
	
	byte[] idleFrames = createIdleFrames();
	
	/**
	 * Same contents as spinFrames: slot 1 is 1, slot 0 stays 0 and slots 2 to 7 are -1.
	 */
	static byte[] createIdleFrames() {
		byte[] idleFrames = new byte[8];
		idleFrames[1] = 1;
		idleFrames[2] = -1;
		idleFrames[3] = -1;
		idleFrames[4] = -1;
		idleFrames[5] = -1;
		idleFrames[6] = -1;
		idleFrames[7] = -1;
		return idleFrames;
	}
	

}
