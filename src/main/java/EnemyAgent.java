/**
 * A pooled game object that acts as a scripted enemy, shot, spark, item drop, blast, boss, turret
 * or debris, chosen by its action field, which update dispatches on every call. Scripted enemies
 * run two layers of tables: runScriptOps walks a behaviour script from MODE_SCRIPTS (picked by
 * selectScript), and enterNextStep starts frame animations from SCRIPTS that stepScript advances,
 * so OP_WAIT rows resume once stepKind is back to STEP_NONE. New objects take a slot from
 * Game.allocateAgent, call reset, then set their own fields, since reset leaves position and
 * several other fields as they were. Much of the state is shared statics in Game and GameCanvas:
 * player energy and ammo, the enemy and kill counters, the trigger table, the boss path step and
 * the turret slot. draw hands the object to the renderer as a world sprite, a screen overlay or a
 * model section depending on spawnKind.
 */
public class EnemyAgent {

    // Animation script indices into SCRIPTS; STEP_NONE means no animation is running.
    static short stepCounter = -1;
    /**
     * Post-increment from -1 makes STEP_NONE -1 and STEP_TURN 0, so each later constant is the
     * index of its animation in SCRIPTS: STEP_TURN plays SCRIPT_RUN_LEFT, STEP_MOVE SCRIPT_IDLE,
     * STEP_SPIN SCRIPT_STOP, STEP_GLIDE SCRIPT_HOVER and STEP_END SCRIPT_WEAVE_B. Reordering these
     * lines or SCRIPTS changes which animation every step plays.
     */
    static final short STEP_NONE = stepCounter++;
    static final short STEP_TURN = stepCounter++;
    static final short STEP_WAIT = stepCounter++;
    static final short STEP_MOVE = stepCounter++;
    static final short STEP_SHOOT = stepCounter++;
    static final short STEP_RISE = stepCounter++;
    static final short STEP_LAND = stepCounter++;
    static final short STEP_FALL = stepCounter++;
    static final short STEP_SPIN = stepCounter++;
    static final short STEP_GLIDE = stepCounter++;
    static final short STEP_HOLD = stepCounter++;
    static final short STEP_SLIDE = stepCounter++;
    static final short STEP_END = stepCounter++;

    /**
     * Current behaviour script, one of the MODE_SCRIPTS tables, or null; update runs runScriptOps
     * and updateTarget only while it is non-null.
     */
    int[][] scriptOps;

    // Opcodes of the behaviour scripts in MODE_SCRIPTS.
    static int opCounter = -1;
    /**
     * Values run from OP_END = -1 and OP_REPEAT = 0 up to OP_COUNT = 6; the first field of every
     * behaviour row holds one of them.
     */
    static final int OP_END = opCounter++;
    static final int OP_REPEAT = opCounter++;
    static final int OP_MOVE = opCounter++;
    static final int OP_GOTO = opCounter++;
    static final int OP_SPAWN = opCounter++;
    static final int OP_WAIT = opCounter++;
    static final int OP_FACE = opCounter++;
    static final int OP_COUNT = opCounter++;

    static int modeCounter = 0;
    /**
     * MODE_NONE is 0; updateBlast knocks an agent out only through an OP_REPEAT row whose second
     * field equals it.
     */
    static final int MODE_NONE = modeCounter++;

    int posYStep = 0;
    int spinAngle = 0;
    /**
     * repeatCount is the number of calls spent on the current OP_COUNT or OP_MOVE row; facing and
     * spinAngle are angles on a 512-step circle, masked with 511 wherever they change.
     */
    int repeatCount = 0;
    int facing = 0;

    int roll;
    /**
     * Screen column from the last world-sprite draw; the boss health bar is placed from it.
     */
    int lastScreenX;

    /**
     * Hitbox tested against the player agent's position in updateBoss; half its horizontal span
     * also shifts the health bar left.
     */
    int hitLeft;
    int hitRight;
    int hitTopY;
    int hitBottomY;

    /**
     * World position, with worldZ the height above ground level 0. For overlay agents (spawnKind
     * 0) worldX and worldY hold screen coordinates instead.
     */
    int worldX;
    int worldY;
    int worldZ;
    int screenY;
    int velX;
    int velY;
    int velZ;
    /**
     * Countdown reduced by GameCanvas.elapsed for sparks, blasts and debris; the agent is retired
     * when it runs out.
     */
    int timer;
    int stepFrames;
    /**
     * spinRate turns facing and bobRate turns spinAngle in updateBlast; applyVelocity halves all
     * three, tiltRate included, on each ground bounce.
     */
    int spinRate;

    int bobRate;
    int tiltRate;

    short action;
    /**
     * Boss hit points, one lost per call in which the player fires inside the hitbox.
     */
    short health;
    short maxHealth;
    /**
     * Row in Game.triggers tied to this agent, or -1; reset does not clear it.
     */
    short targetIndex;
    /**
     * Shade passed to the renderer, 256 after reset; sparks lose 16 per call and overlay hit shots
     * use 128.
     */
    short alpha;
    short aimCounter;
    short textureId;
    /**
     * Chooses how draw renders the agent: 1 projects a world sprite, 0 queues a screen overlay and
     * 2 renders a model section.
     */
    short spawnKind;
    short stepKind;
    short subStep;
    short scriptPos = 0;

    /**
     * Player area this agent has locked onto; OP_SPAWN hits the player only while it equals
     * Game.playerArea.
     */
    byte aimArea;
    /**
     * Index into Game.sectionRenderers for spawnKind 2, or -1 for none.
     */
    byte modelSlot;

    boolean shouldLoop;
    boolean lockedFlag;
    /**
     * Once set, the next update of an energy or ammo drop grants its reward and retires it.
     */
    boolean collected;
    boolean moveFlag;
    boolean hitFlash;

    /**
     * Animation rows are {frame, hold}: a frame is shown for hold calls of stepScript before the
     * next row is read, and single-value negative rows are control codes. Here the frames take
     * 2+2+2+6 = 12 calls and the 13th reaches -1, which hides the agent.
     */
    static final int[][] SCRIPT_RUN_LEFT = {
            {Frames.RUN_LEFT_FRAME_1, 2}, {Frames.RUN_LEFT_FRAME_2, 2}, {Frames.RUN_LEFT_FRAME_3, 2}, {Frames.RUN_LEFT_FRAME_4, 6}, {-1}
    };
    static final int[][] SCRIPT_DIVE = {
            {Frames.DIVE_FRAME_1, 8}, {Frames.DIVE_FRAME_2, 1}, {-5}
    };
    static final int[][] SCRIPT_IDLE = {
            {Frames.IDLE_FRAME, 2}, {-4}
    };
    static final int[][] SCRIPT_ORBIT_A = {
            {Frames.ORBIT_FRAME_1, 3}, {Frames.ORBIT_FRAME_2, 3}, {Frames.ORBIT_FRAME_3, 3}, {-5}
    };
    static final int[][] SCRIPT_STOP = {
            {Frames.STOP_FRAME, 2}, {-4}
    };
    static final int[][] SCRIPT_ORBIT_B = {
            {Frames.ORBIT_FRAME_3, 3}, {Frames.ORBIT_FRAME_2, 3}, {Frames.ORBIT_FRAME_1, 3}, {-5}
    };
    static final int[][] SCRIPT_CIRCLE_A = {
            {Frames.CIRCLE_FRAME_1, 3}, {Frames.CIRCLE_FRAME_2, 3}, {Frames.CIRCLE_FRAME_3, 3}, {Frames.CIRCLE_FRAME_4, 3}, {Frames.CIRCLE_FRAME_5, 3}, {-5}
    };
    static final int[][] SCRIPT_CIRCLE_B = {
            {Frames.CIRCLE_FRAME_5, 3}, {Frames.CIRCLE_FRAME_4, 3}, {Frames.CIRCLE_FRAME_3, 3}, {Frames.CIRCLE_FRAME_2, 3}, {Frames.CIRCLE_FRAME_1, 3}, {-5}
    };
    static final int[][] SCRIPT_HOVER = {
            {Frames.HOVER_FRAME_1, 2}, {Frames.HOVER_FRAME_2, 2}, {-4}
    };
    /**
     * Each {-6, sound} row plays SOUND_PATROL and uses up one call that leaves the previous frame
     * on screen; the frames themselves take 19 calls.
     */
    static final int[][] SCRIPT_PATROL = {
            {Frames.PATROL_FRAME_1, 2}, {Frames.PATROL_FRAME_2, 1}, {Frames.PATROL_FRAME_3, 1}, {Frames.PATROL_FRAME_4, 1}, {-6, Game.SOUND_PATROL}, {Frames.PATROL_FRAME_5, 1}, {Frames.PATROL_FRAME_6, 2}, {Frames.PATROL_FRAME_5, 1}, {-6, Game.SOUND_PATROL}, {Frames.PATROL_FRAME_4, 1}, {Frames.PATROL_FRAME_3, 2}, {-6, Game.SOUND_PATROL}, {Frames.PATROL_FRAME_7, 2}, {Frames.PATROL_FRAME_3, 2}, {Frames.PATROL_FRAME_2, 1}, {Frames.PATROL_FRAME_1, 2}, {-5}
    };
    static final int[][] SCRIPT_WEAVE_A = {
            {Frames.WEAVE_FRAME_1, 3}, {Frames.WEAVE_FRAME_2, 3}, {Frames.WEAVE_FRAME_3, 3}, {Frames.WEAVE_FRAME_4, 3}, {-5}
    };
    static final int[][] SCRIPT_WEAVE_B = {
            {Frames.WEAVE_FRAME_3, 3}, {Frames.WEAVE_FRAME_2, 3}, {Frames.WEAVE_FRAME_1, 3}, {Frames.HIDDEN, 1}, {-5}
    };
    /**
     * Order must follow the STEP_ constants that index it; the trailing null sits at index 12,
     * past STEP_END = 11.
     */
    static final int[][][] SCRIPTS = {
            SCRIPT_RUN_LEFT, SCRIPT_DIVE, SCRIPT_IDLE, SCRIPT_ORBIT_A, SCRIPT_ORBIT_B, SCRIPT_CIRCLE_A, SCRIPT_CIRCLE_B, SCRIPT_STOP, SCRIPT_HOVER, SCRIPT_PATROL, SCRIPT_WEAVE_A, SCRIPT_WEAVE_B, null
    };

    /**
     * The leading OP_REPEAT row is stepped over by runScriptOps and read by updateBlast as
     * knock-out data: action ACTION_SCRIPTED with the STEP_TURN animation. This mode waits for
     * STEP_WAIT, fires, pauses 15 calls and jumps back to row 1.
     */
    static final int[][] MODE_ENTER = {
            {OP_REPEAT, MODE_NONE, Game.ACTION_SCRIPTED, STEP_TURN}, {OP_WAIT, STEP_WAIT}, {OP_SPAWN, 0, -1024, 10240}, {OP_COUNT, 15}, {OP_GOTO, 1}, {OP_END}
    };
    /**
     * The OP_MOVE row runs once, for 15 calls with STEP_FALL; the loop from row 2 then faces,
     * plays STEP_SHOOT and STEP_WAIT, fires, plays STEP_RISE and pauses 15 calls. MODE_CHASE is
     * the same with the move negated and STEP_LAND.
     */
    static final int[][] MODE_ROAM = {
            {OP_REPEAT, MODE_NONE, Game.ACTION_SCRIPTED, STEP_TURN}, {OP_MOVE, 4096, 0, 0, 15, STEP_FALL}, {OP_FACE, 1}, {OP_WAIT, STEP_SHOOT}, {OP_WAIT, STEP_WAIT}, {OP_SPAWN, 0, -1024, 10240}, {OP_WAIT, STEP_RISE}, {OP_COUNT, 15}, {OP_GOTO, 2}, {OP_END}
    };
    static final int[][] MODE_CHASE = {
            {OP_REPEAT, MODE_NONE, Game.ACTION_SCRIPTED, STEP_TURN}, {OP_MOVE, -4096, 0, 0, 15, STEP_LAND}, {OP_FACE, 1}, {OP_WAIT, STEP_SHOOT}, {OP_WAIT, STEP_WAIT}, {OP_SPAWN, 0, -1024, 10240}, {OP_WAIT, STEP_RISE}, {OP_COUNT, 15}, {OP_GOTO, 2}, {OP_END}
    };
    /**
     * Only OP_END, which runScriptOps does nothing with, so the agent stays put and updateBlast
     * finds no OP_REPEAT row to act on.
     */
    static final int[][] MODE_IDLE = {
            {OP_END}
    };
    /**
     * One move of -2048 for 15 calls, then the loop from row 2: pause 15, move -2048 for 15, fire,
     * move +2048 for 15, so each pass ends where it began. MODE_RETREAT mirrors it with signs and
     * animations swapped.
     */
    static final int[][] MODE_ATTACK = {
            {OP_REPEAT, MODE_NONE, Game.ACTION_SCRIPTED, STEP_TURN}, {OP_MOVE, -2048, 0, 0, 15, STEP_LAND}, {OP_COUNT, 15}, {OP_MOVE, -2048, 0, 0, 15, STEP_LAND}, {OP_FACE, 1}, {OP_WAIT, STEP_SHOOT}, {OP_WAIT, STEP_WAIT}, {OP_SPAWN, 0, -1024, 10240}, {OP_WAIT, STEP_RISE}, {OP_MOVE, 2048, 0, 0, 15, STEP_FALL}, {OP_GOTO, 2}, {OP_END}
    };
    static final int[][] MODE_RETREAT = {
            {OP_REPEAT, MODE_NONE, Game.ACTION_SCRIPTED, STEP_TURN}, {OP_MOVE, 2048, 0, 0, 15, STEP_FALL}, {OP_COUNT, 15}, {OP_FACE, 1}, {OP_MOVE, 2048, 0, 0, 15, STEP_FALL}, {OP_WAIT, STEP_SHOOT}, {OP_WAIT, STEP_WAIT}, {OP_SPAWN, 0, -1024, 10240}, {OP_WAIT, STEP_RISE}, {OP_MOVE, -2048, 0, 0, 15, STEP_LAND}, {OP_GOTO, 2}, {OP_END}
    };
    /**
     * Fires from a lower height offset (2048) after STEP_SLIDE, pauses 15 calls, plays STEP_END,
     * pauses 15+15 = 30 calls and jumps to row 1.
     */
    static final int[][] MODE_SPECIAL = {
            {OP_REPEAT, MODE_NONE, Game.ACTION_SCRIPTED, STEP_TURN}, {OP_FACE, 1}, {OP_WAIT, STEP_SLIDE}, {OP_SPAWN, 0, -1024, 2048}, {OP_COUNT, 15}, {OP_WAIT, STEP_END}, {OP_COUNT, 15}, {OP_COUNT, 15}, {OP_GOTO, 1}, {OP_END}
    };
    /**
     * Parallel to MODE_SCRIPTS: key i selects MODE_SCRIPTS[i], and the -1 entry ends
     * selectScript's search.
     */
    static final int[] MODE_KEYS = {
            Game.ACTION_ENTER, Game.ACTION_ROAM, Game.ACTION_CHASE, Game.ACTION_IDLE, Game.ACTION_ATTACK, Game.ACTION_RETREAT, Game.ACTION_SPECIAL, -1
    };

    static final int[][][] MODE_SCRIPTS = {
            MODE_ENTER, MODE_ROAM, MODE_CHASE, MODE_IDLE, MODE_ATTACK, MODE_RETREAT, MODE_SPECIAL
    };
    /**
     * Indexed by Game.level, so levels run 0 to 3; aimCounter must exceed the entry, e.g. 11 calls
     * in one area on level 0 but 3 on level 3.
     */
    static final int[] FIRE_DELAYS = {
            10, 8, 6, 2
    };

    EnemyAgent() {
        reset();
    }

    /**
     * Blanks the slot before reuse. Position, health, targetIndex, the aim fields, the spin rates
     * and scriptPos keep their old values, so every spawner sets what it needs after calling this.
     */
    void reset() {
        spawnKind = 0;
        textureId = Frames.HIDDEN;
        lastScreenX = 0;
        screenY = 0;
        action = Game.ACTION_NONE;
        alpha = 256;
        stepKind = STEP_NONE;
        scriptOps = null;
        shouldLoop = false;
        timer = 0;
        stepFrames = 0;
        subStep = 0;
        velX = 0;
        velY = 0;
        velZ = 0;
        facing = 0;
        spinAngle = 0;
        posYStep = 0;
        lockedFlag = false;
        collected = false;
        moveFlag = false;
        hitFlash = false;
        modelSlot = -1;
    }

    /**
     * An id missing from MODE_KEYS leaves scriptOps null. stepKind is untouched, so a running
     * animation carries on into the new script.
     */
    void selectScript(int scriptId) {
        scriptOps = null;
        for (int index = 0; MODE_KEYS[index] != -1; index++) {
            if (MODE_KEYS[index] == scriptId) {
                scriptOps = MODE_SCRIPTS[index];
                scriptPos = 0;
                repeatCount = 0;
                return;
            }
        }
    }

    /**
     * Order per call: behaviour script, trigger and aim tracking, animation, then the action
     * handler; stepScript can retire the agent (code -4) before the handlers run.
     */
    void update() {
        // A blast-knocked agent has ACTION_SCRIPTED and no script; it is freed on the first call
        // after its knock-out animation ends.
        if (action == Game.ACTION_SCRIPTED && stepKind == STEP_NONE) {
            action = Game.ACTION_NONE;
            return;
        }
        if (scriptOps != null) {
            runScriptOps();
            updateTarget();
        }
        if (stepKind != STEP_NONE) {
            stepScript();
        }
        if (action == Game.ACTION_BLAST) {
            applyVelocity();
            updateBlast();
            return;
        }
        if (action == Game.ACTION_SPARK) {
            applyVelocity();
            updateSpark();
            return;
        }
        if (action == Game.ACTION_ENERGY_DROP) {
            applyVelocity();
            fall();
            updateEnergyDrop();
            return;
        }
        if (action == Game.ACTION_AMMO_DROP) {
            applyVelocity();
            fall();
            updateAmmoDrop();
            return;
        }
        // The turret does not move itself; updateBoss keeps it on the boss.
        if (action == Game.ACTION_TURRET) {
            tryFire();
            return;
        }
        if (action == Game.ACTION_DEBRIS) {
            applyVelocity();
            tickStepTimer();
            return;
        }
        if (action == Game.ACTION_BOSS) {
            updateBoss();
            return;
        }
    }

    /**
     * Used by debris, which keeps bouncing in applyVelocity until this runs out; textureId is left
     * alone because draw skips ACTION_NONE.
     */
    void tickStepTimer() {
        timer = (int) (timer - GameCanvas.elapsed);
        if (timer <= 0) {
            action = Game.ACTION_NONE;
        }
    }

    /**
     * A collected drop raises energy; one that reaches the ground first (fall clamps worldZ to 0)
     * is retired with no reward. Either way the enemy counter drops by one.
     */
    private void updateEnergyDrop() {
        if (collected) {
            textureId = Frames.HIDDEN;
            stepKind = STEP_NONE;
            action = Game.ACTION_NONE;
            Game.enemiesLeft--;
            // +0x1000 = 4096, capped: 63000 becomes 67096 and then 65536.
            Game.playerEnergy += 0x1000;
            if (Game.playerEnergy > 65536) {
                Game.playerEnergy = 65536;
            }
            return;
        }
        if (worldZ <= 0) {
            textureId = Frames.HIDDEN;
            stepKind = STEP_NONE;
            action = Game.ACTION_NONE;
            Game.enemiesLeft--;
        }
    }

    private void updateAmmoDrop() {
        if (collected) {
            textureId = Frames.HIDDEN;
            stepKind = STEP_NONE;
            action = Game.ACTION_NONE;
            Game.enemiesLeft--;
            // +4 rounds, capped: 8 becomes 12 and then 10.
            Game.ammo += 4;
            if (Game.ammo > 10) {
                Game.ammo = 10;
            }
            return;
        }
        if (worldZ > 0) {
            return;
        }
        // On landing the drop bursts: the player loses 1024 energy when in a nonzero area with
        // energy left and god mode off, and a spark ring is thrown.
        if (Game.playerArea != 0 && Game.playerEnergy > 0 && !MenuScreen.godMode) {
            Game.playerEnergy -= 1024;
        }
        spawnRing();
        textureId = Frames.HIDDEN;
        stepKind = STEP_NONE;
        action = Game.ACTION_NONE;
        Game.enemiesLeft--;
    }

    /**
     * Drops 1024 per call, clamped at 0; facing turns 4 of 512 steps on each call whose result is
     * not below zero.
     */
    private void fall() {
        worldZ -= 1024;
        if (worldZ < 0) {
            worldZ = 0;
        } else {
            facing += 4;
            facing &= 511;
        }
    }

    void applyVelocity() {
        // The OR is zero only when all three components are, so an agent at rest skips gravity and
        // stays put.
        if ((velX | velY | velZ) == 0) {
            return;
        }
        velZ -= 1024;
        worldX += velX;
        worldY += velY;
        worldZ += velZ;
        // Ground bounce: velZ = -4096 becomes 3072 and velX = 2048 becomes 1792, with integer
        // division truncating toward zero.
        if (worldZ < 0) {
            worldZ = 0;
            velZ = -(3 * velZ / 4);
            velX = 7 * velX / 8;
            velY = 7 * velY / 8;
            spinRate /= 2;
            bobRate /= 2;
            tiltRate /= 2;
        }
    }

    /**
     * After reset alpha is 256, so it reaches 0 on the 16th call and goes negative on the 17th,
     * retiring the spark unless timer ran out first; textureId moves one frame per call until
     * SPARK_LAST.
     */
    void updateSpark() {
        timer = (int) (timer - GameCanvas.elapsed);
        if (timer < 0) {
            textureId = Frames.HIDDEN;
            stepKind = STEP_NONE;
            action = Game.ACTION_NONE;
        } else {
            alpha -= 16;
            if (alpha < 0) {
                alpha = 0;
                textureId = Frames.HIDDEN;
                stepKind = STEP_NONE;
                action = Game.ACTION_NONE;
            } else if (textureId != Frames.SPARK_LAST) {
                textureId++;
            }
        }
    }

    /**
     * While timer runs the blast spins; when it expires it hurts the player under the same
     * conditions as a landing ammo drop, throws sparks, retires itself and knocks nearby scripted
     * enemies out.
     */
    void updateBlast() {
        timer = (int) (timer - GameCanvas.elapsed);
        if (timer < 0) {
            if (Game.playerArea != 0 && Game.playerEnergy > 0 && !MenuScreen.godMode) {
                Game.playerEnergy -= 1024;
            }
            spawnRing();
            textureId = Frames.HIDDEN;
            stepKind = STEP_NONE;
            action = Game.ACTION_NONE;
            // Knock every scripted enemy close by out of its script.
            for (int other = 0; other < 128; other++) {
                if (Game.agents[other].action == Game.ACTION_ENTER || Game.agents[other].action == Game.ACTION_ROAM || Game.agents[other].action == Game.ACTION_CHASE || Game.agents[other].action == Game.ACTION_IDLE || Game.agents[other].action == Game.ACTION_ATTACK || Game.agents[other].action == Game.ACTION_RETREAT || Game.agents[other].action == Game.ACTION_SPECIAL) {
                    // Offsets shifted down 10 bits; an agent counts if within 50 units on both
                    // axes.
                    int dx = Game.agents[other].worldX - worldX >> 10;
                    int dy = Game.agents[other].worldY - worldY >> 10;
                    if (dx > -50 && dx < 50 && dy > -50 && dy < 50) {
                        // Scans that agent's behaviour rows from the top, up to OP_END, for its
                        // OP_REPEAT knock-out row.
                        int op = 0;
                        int done = 0;
                        while (done == 0) {
                            if (Game.agents[other].scriptOps[op][0] == OP_END) {
                                done = 1;
                            }
                            if (done != 0) {
                                continue;
                            }
                            if (Game.agents[other].scriptOps[op][0] == OP_REPEAT) {
                                // The row's third and fourth fields give the new action and
                                // animation; dropping scriptOps leaves only that animation running
                                // until update frees the agent.
                                if (Game.agents[other].scriptOps[op][1] == MODE_NONE) {
                                    Game.agents[other].action = (short) Game.agents[other].scriptOps[op][2];
                                    Game.agents[other].stepKind = (short) Game.agents[other].scriptOps[op][3];
                                    Game.agents[other].stepFrames = 0;
                                    Game.agents[other].subStep = 0;
                                    Game.agents[other].scriptOps = null;
                                    Game.agents[other].shouldLoop = false;
                                    // Upward kick 5120, sideways push 10240 divided by the offset,
                                    // so nearer agents fly faster: dx = 5 gives 2048, dx = -20
                                    // gives -512. A zero offset leaves that component unchanged.
                                    Game.agents[other].velZ = 5120;
                                    if (dx != 0) {
                                        Game.agents[other].velX = (10 << 10) / dx;
                                    }
                                    if (dy != 0) {
                                        Game.agents[other].velY = (10 << 10) / dy;
                                    }
                                    done = 1;
                                    Game.enemiesLeft--;
                                    // With other at -1 the loop increment restarts the scan at 0;
                                    // the agent's action is now ACTION_SCRIPTED in every table
                                    // here, a constant the test above does not name.
                                    other = -1;
                                    Game.kills++;
                                }
                                continue;
                            }
                            op++;
                        }
                    }
                }
            }
        } else {
            facing += spinRate;
            facing &= 511;
            spinAngle += bobRate;
            spinAngle &= 511;
        }
    }

    /**
     * Sixteen sparks from this position; a slot Game.allocateAgent cannot supply (-1) is skipped,
     * so a full pool gives fewer.
     */
    void spawnRing() {
        for (int ringIndex = 0; ringIndex < 16; ringIndex++) {
            short slot = Game.allocateAgent();
            if (slot != -1) {
                Game.agents[slot].reset();
                Game.agents[slot].action = Game.ACTION_SPARK;
                Game.agents[slot].worldX = worldX;
                Game.agents[slot].worldY = worldY;
                Game.agents[slot].worldZ = worldZ;
                Game.agents[slot].spawnKind = 1;
                Game.agents[slot].textureId = Frames.SPARK_FIRST;
                Game.agents[slot].timer = 3000;
                // The shift applies after the addition: indices 0-7 get 3 << 10 = 3072 and 8-15
                // get (3 + 7) << 10 = 10240, a low and a high ring.
                Game.agents[slot].velZ = 3 + ringIndex / 8 * 7 << 10;
                // (ringIndex & 7) * 64 gives headings 0, 64, ..., 448, eight even steps around the
                // 512-step circle in each ring.
                Game.agents[slot].velX = GameCanvas.cos((ringIndex & 7) * 64) * 2;
                Game.agents[slot].velY = GameCanvas.sin((ringIndex & 7) * 64) * 2;
                Game.agents[slot].targetIndex = -1;
            }
        }
    }

    void updateTarget() {
        // Leaving to area 0 resets aimCounter but keeps aimArea's last value.
        if (Game.playerArea != 0) {
            aimCounter++;
            if (aimCounter > FIRE_DELAYS[Game.level]) {
                aimArea = Game.playerArea;
            }
        } else {
            aimCounter = 0;
        }
        if (targetIndex != -1) {
            int tx;
            int ty;
            if (Game.triggers[targetIndex][Game.TRIGGER_STATE] == Game.TRIGGER_ARMED) {
                // Offsets are shifted down 10 bits and divided by tileSize with truncation, so tx
                // stays in -1..1 while the offset is under two tile sizes; release at beyond ±2
                // needs three, leaving a band where the state holds.
                tx = (worldX - GameCanvas.cameraX >> 10) / Game.tileSize;
                ty = (worldY - GameCanvas.cameraY >> 10) / Game.tileSize;
                if (tx >= -1 && tx <= 1 && ty >= -1 && ty <= 1) {
                    Game.triggers[targetIndex][Game.TRIGGER_STATE] = Game.TRIGGER_ACTIVE;
                }
            } else if (Game.triggers[targetIndex][Game.TRIGGER_STATE] == Game.TRIGGER_ACTIVE) {
                tx = (worldX - GameCanvas.cameraX >> 10) / Game.tileSize;
                ty = (worldY - GameCanvas.cameraY >> 10) / Game.tileSize;
                if (tx < -2 || tx > 2 || ty < -2 || ty > 2) {
                    textureId = Frames.HIDDEN;
                    stepKind = STEP_NONE;
                    action = Game.ACTION_NONE;
                    Game.triggers[targetIndex][Game.TRIGGER_STATE] = Game.TRIGGER_DONE;
                }
            }
        }
    }

    /**
     * Executes at most one row per call, since op is read once; each branch that moves scriptPos
     * calls enterNextStep so the new row starts with zeroed counters and its animation.
     */
    void runScriptOps() {
        int op = scriptOps[scriptPos][0];
        if (op == OP_GOTO) {
            scriptPos = (short) scriptOps[scriptPos][1];
            enterNextStep();
        }
        // With {OP_COUNT, 15} repeatCount goes 1..15 and the 15th call moves on.
        if (op == OP_COUNT) {
            repeatCount++;
            if (repeatCount == scriptOps[scriptPos][1]) {
                scriptPos++;
                enterNextStep();
            }
        }
        if (op == OP_FACE) {
            if (scriptOps[scriptPos][1] == 0) {
                shouldLoop = false;
            } else {
                shouldLoop = true;
            }
            scriptPos++;
            enterNextStep();
        }
        if (op == OP_REPEAT) {
            scriptPos++;
            enterNextStep();
        }
        // Field 2 is applied along the heading (cos for X, sin for Y) and field 1 a quarter turn
        // from it, both scaled down 10 bits; field 3 adds height and field 4 is the call count,
        // where 0 keeps the row running.
        if (op == OP_MOVE) {
            int heading = GameCanvas.heading;
            worldX += scriptOps[scriptPos][2] * GameCanvas.cos(heading) - scriptOps[scriptPos][1] * GameCanvas.sin(heading) >> 10;
            worldY += scriptOps[scriptPos][2] * GameCanvas.sin(heading) + scriptOps[scriptPos][1] * GameCanvas.cos(heading) >> 10;
            worldZ += scriptOps[scriptPos][3];
            if (scriptOps[scriptPos][4] != 0) {
                repeatCount++;
                if (repeatCount == scriptOps[scriptPos][4]) {
                    scriptPos++;
                    enterNextStep();
                }
            }
        }
        // Holds until the animation started by enterNextStep has ended.
        if (op == OP_WAIT && stepKind == STEP_NONE) {
            scriptPos++;
            enterNextStep();
        }
        // Fires a world shot at the rotated offset from fields 1-3, playing STEP_MOVE (two calls,
        // then code -4 retires it), then either hits the player or drops an impact shot in the
        // area aimed at.
        if (op == OP_SPAWN) {
            short slot = Game.allocateAgent();
            if (slot != -1) {
                Game.agents[slot].reset();
                int heading = GameCanvas.heading;
                Game.agents[slot].action = Game.ACTION_SHOT;
                Game.agents[slot].worldX = worldX + (scriptOps[scriptPos][2] * GameCanvas.cos(heading) - scriptOps[scriptPos][1] * GameCanvas.sin(heading) >> 10);
                Game.agents[slot].worldY = worldY + (scriptOps[scriptPos][2] * GameCanvas.sin(heading) + scriptOps[scriptPos][1] * GameCanvas.cos(heading) >> 10);
                Game.agents[slot].worldZ = worldZ + scriptOps[scriptPos][3];
                Game.agents[slot].spawnKind = 1;
                Game.agents[slot].timer = 0;
                Game.agents[slot].stepFrames = 0;
                Game.agents[slot].subStep = 0;
                Game.agents[slot].stepKind = STEP_MOVE;
                Game.agents[slot].alpha = 256;
                Game.agents[slot].shouldLoop = false;
                Game.playSound(Game.SOUND_SHOT);
            }
            // In a nonzero area the player loses 1024 energy (if above zero, god mode off) and a
            // half-shade overlay shot appears at the bottom centre; energy is taken only when that
            // overlay slot was allocated.
            if (aimArea == Game.playerArea) {
                if (Game.playerArea != 0) {
                    short slot2 = Game.allocateAgent();
                    if (slot2 != -1) {
                        if (Game.playerEnergy > 0 && !MenuScreen.godMode) {
                            Game.playerEnergy -= 1024;
                        }
                        Game.agents[slot2].reset();
                        Game.playSound(Game.SOUND_SHOT);
                        Game.agents[slot2].action = Game.ACTION_SHOT;
                        Game.agents[slot2].worldX = TileRenderer.viewWidth >> 1;
                        Game.agents[slot2].worldY = TileRenderer.viewHeight;
                        Game.agents[slot2].worldZ = 1;
                        Game.agents[slot2].spawnKind = 0;
                        Game.agents[slot2].stepKind = STEP_SPIN;
                        Game.agents[slot2].alpha = 128;
                    }
                } else {
                    Game.playSound(Game.SOUND_SHOT);
                }
            } else {
                // The lock is stale, so a nonzero aimArea gets an impact shot at one of its points
                // from the map data.
                Game.playSound(Game.SOUND_SHOT);
                if (aimArea != 0) {
                    // Walk the map records looking for the spawn points of the area that was hit.
                    int ptr = Game.mapOffsets[Game.currentMap];
                    int found = 0;
                    // Records end at a -1 type; the search stops at the first impact record for
                    // aimArea.
                    while (found == 0 & Game.mapData[ptr] != -1) {
                        if (Game.mapData[ptr] == Game.RECORD_IMPACTS && Game.mapData[ptr + 1] == aimArea) {
                            // Layout: type, area, point count, then three values per point (two
                            // offsets, a height), so a random point number times 3 selects a
                            // triple.
                            int off = 3 * GameCanvas.randomRange(0, Game.mapData[ptr + 2]);
                            short slot3 = Game.allocateAgent();
                            if (slot3 != -1) {
                                Game.agents[slot3].reset();
                                Game.agents[slot3].action = Game.ACTION_SHOT;
                                Game.agents[slot3].worldX = GameCanvas.cameraX + (Game.mapData[ptr + 4 + off] * GameCanvas.cos(GameCanvas.heading) - Game.mapData[ptr + 3 + off] * GameCanvas.sin(GameCanvas.heading));
                                Game.agents[slot3].worldY = GameCanvas.cameraY + (Game.mapData[ptr + 3 + off] * GameCanvas.cos(GameCanvas.heading) + Game.mapData[ptr + 4 + off] * GameCanvas.sin(GameCanvas.heading));
                                Game.agents[slot3].worldZ = Game.mapData[ptr + 5 + off] << 10;
                                Game.agents[slot3].spawnKind = 1;
                                Game.agents[slot3].stepKind = STEP_GLIDE;
                            }
                            found = 1;
                        } else {
                            int step;
                            // Looks up this record type in Game.recordSizes and skips by the
                            // length stored there.
                            for (step = 0; Game.mapData[ptr] != Game.recordSizes[step][0]; step++) {
                            }
                            ptr += Game.recordSizes[step][1];
                        }
                    }
                }
            }
            // Advances whether or not any slot was free.
            scriptPos++;
            enterNextStep();
        }
    }

    /**
     * Zeroes the counters and animation, then starts the animation an OP_MOVE row names in field 5
     * or an OP_WAIT row in field 1. Must follow every change of scriptPos, or OP_COUNT and OP_MOVE
     * would go on counting from the previous row.
     */
    void enterNextStep() {
        repeatCount = 0;
        subStep = 0;
        stepKind = STEP_NONE;
        stepFrames = 0;
        int op = scriptOps[scriptPos][0];
        if (op == OP_MOVE) {
            stepKind = (short) scriptOps[scriptPos][5];
        }
        if (op == OP_WAIT) {
            stepKind = (short) scriptOps[scriptPos][1];
        }
    }

    /**
     * With {IDLE_FRAME, 2}, {-4} the first two calls show IDLE_FRAME and the third reaches -4 and
     * retires the agent.
     */
    void stepScript() {
        int[][] ops = SCRIPTS[stepKind];
        if (stepFrames == ops[subStep][1]) {
            subStep++;
            stepFrames = 0;
            // Negative codes: -1 hide, -2 loop, -3 switch script, -4 remove, -5 stop, -6 play a sound.
            int op = ops[subStep][0];
            if (op == -1) {
                textureId = Frames.HIDDEN;
                stepKind = STEP_NONE;
                return;
            }
            // Row 0 is then counted and shown in this same call; -3 likewise starts the named
            // animation from its row 0.
            if (op == -2) {
                subStep = 0;
            }
            if (op == -3) {
                stepKind = (short) ops[subStep][1];
                subStep = 0;
                ops = SCRIPTS[stepKind];
            }
            if (op == -4) {
                textureId = Frames.HIDDEN;
                stepKind = STEP_NONE;
                action = Game.ACTION_NONE;
                // Marks the trigger done, as updateTarget does when the agent moves out of range.
                if (targetIndex != -1) {
                    Game.triggers[targetIndex][Game.TRIGGER_STATE] = Game.TRIGGER_DONE;
                }
                return;
            }
            if (op == -5) {
                stepKind = STEP_NONE;
                return;
            }
            if (op == -6) {
                Game.playSound(ops[subStep][1]);
                subStep++;
                return;
            }
        }
        stepFrames++;
        // Only the low 15 bits of the frame value are used as texture index.
        textureId = (short) (ops[subStep][0] & 32767);
    }

    /**
     * stage and kind record how far drawing got; any exception is caught and printed with them, so
     * a bad index aborts only this agent's draw.
     */
    public void draw() {
        int stage = 0;
        int kind = -1;
        try {
            if (action == Game.ACTION_NONE || textureId == Frames.HIDDEN) {
                return;
            }
            if (spawnKind == 1) {
                if (textureId < 0 || textureId >= Frames.FRAME_COUNT) {
                    return;
                }
                kind = 1;
                int dx;
                int dz;
                int depth;
                int offsetX;
                int heightOffset;
                long distance;
                stage = 100;
                dx = worldX - TileRenderer.cameraX;
                dz = worldY - TileRenderer.cameraY;
                // Forward distance along the camera angle; at zero or behind the camera nothing is
                // drawn.
                distance = dx * GameCanvas.cos(TileRenderer.cameraAngle) + dz * GameCanvas.sin(TileRenderer.cameraAngle) >> 10;
                stage = 101;
                if (distance <= 0L) {
                    return;
                }
                stage = 102;
                // Depth is a constant over the distance, so halving the distance doubles it and
                // moves the sprite further below the horizon; rows outside 1 to floorRows + 43 are
                // dropped.
                depth = (int) ((int) (TileRenderer.distanceScale * GameCanvas.sin(448) >> 10) / distance);
                if (depth >= TileRenderer.floorRows + 44 || depth < 1) {
                    return;
                }
                stage = 103;
                long lateral = dx * GameCanvas.sin(TileRenderer.cameraAngle) - dz * GameCanvas.cos(TileRenderer.cameraAngle) >> 10;
                stage = 104;
                kind = depth;
                // Lateral offset and height are divided by the per-row scale; the offset is
                // subtracted from the centre column.
                offsetX = (int) (lateral / GameCanvas.scaleTable[depth]);
                stage = 105;
                heightOffset = worldZ / GameCanvas.scaleTable[depth];
                stage = 106;
                // Recorded in GameCanvas's sprite arrays at spriteCount and also drawn
                // immediately.
                GameCanvas.sprites[GameCanvas.spriteCount] = Game.textures[textureId];
                stage = 1061;
                GameCanvas.spriteX[GameCanvas.spriteCount] = (GameCanvas.screenWidth >> 1) - offsetX;
                stage = 1062;
                lastScreenX = (GameCanvas.screenWidth >> 1) - offsetX;
                stage = 1063;
                GameCanvas.spriteY[GameCanvas.spriteCount] = depth + TileRenderer.horizon;
                stage = 1064;
                GameCanvas.spriteDepth[GameCanvas.spriteCount] = depth + TileRenderer.horizon;
                stage = 1065;
                GameCanvas.spriteHeight[GameCanvas.spriteCount] = heightOffset;
                stage = 1066;
                GameCanvas.spriteScale[GameCanvas.spriteCount] = GameCanvas.invTable[depth];
                stage = 1067;
                GameCanvas.spriteShade[GameCanvas.spriteCount] = alpha;
                stage = 1068;
                GameCanvas.spriteFlag[GameCanvas.spriteCount] = false;
                stage = 107;
                Game.textures[textureId].drawScaledSprite((GameCanvas.screenWidth >> 1) - offsetX, depth + TileRenderer.horizon, heightOffset, GameCanvas.invTable[depth], alpha);
                // Top row of the drawn sprite: base row minus height offset minus texture height
                // scaled by invTable[depth] in 10-bit fixed point.
                screenY = depth + TileRenderer.horizon - heightOffset - (Game.textures[textureId].textureHeight * GameCanvas.invTable[depth] >> 10);
                return;
            }
            // Overlay: position queued as given at scale 1024, and the overlay count advances.
            if (spawnKind == 0) {
                kind = 0;
                stage = 200;
                GameCanvas.overlaySprites[GameCanvas.overlayCount] = Game.textures[textureId];
                GameCanvas.overlayX[GameCanvas.overlayCount] = worldX;
                GameCanvas.overlayY[GameCanvas.overlayCount] = worldY;
                GameCanvas.overlayZ[GameCanvas.overlayCount] = worldZ;
                GameCanvas.overlayScale[GameCanvas.overlayCount] = 1024;
                GameCanvas.overlayShade[GameCanvas.overlayCount] = alpha;
                GameCanvas.overlayCount++;
                return;
            }
            if (spawnKind == 2) {
                kind = 2;
                stage = 300;
                if (modelSlot != -1) {
                    Game.sectionRenderers[modelSlot].renderSection(this);
                }
                if (action == Game.ACTION_BOSS) {
                    if (Game.gameState == Game.STATE_PLAYING) {
                        if (lastScreenX > 0 && lastScreenX < TileRenderer.viewWidth) {
                            // Health bar above the sprite.
                            int count = 20 * health / maxHealth;
                            // Bar length out of 20 pixels: health 15 of 60 gives 5. It starts 38
                            // rows above screenY, half the hitbox width left of lastScreenX, and
                            // is four rows deep, outer rows in one colour and inner rows in
                            // another.
                            if (count > 0) {
                                int rowBase = (screenY - 38) * TileRenderer.viewWidth - (hitRight - hitLeft >> 1);
                                for (int col = 0; col < count; col++) {
                                    TileRenderer.frameBuffer[(rowBase + col + lastScreenX) + 0 * TileRenderer.viewWidth] = 16776960;
                                    TileRenderer.frameBuffer[(rowBase + col + lastScreenX) + 1 * TileRenderer.viewWidth] = 16711680;
                                    TileRenderer.frameBuffer[(rowBase + col + lastScreenX) + 2 * TileRenderer.viewWidth] = 16711680;
                                    TileRenderer.frameBuffer[(rowBase + col + lastScreenX) + 3 * TileRenderer.viewWidth] = 16776960;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("error in sprite draw section " + stage + " data " + kind + " of " + ex);
        }
    }

    /**
     * Moves the boss along its level's path, keeps the turret on it and takes hits; the path
     * position is Game.bossPathStep, shared rather than per agent.
     */
    void updateBoss() {
        hitFlash = false;
        if (Game.gameState != Game.STATE_PLAYING) {
            return;
        }
        short op = Game.bossPaths[Game.level][Game.bossPathStep][0];
        // Jump and branch set the step from field 1 or 2; they and the skip rows return at once,
        // so the turret and hit checks wait for the next call.
        if (op == Game.PATH_JUMP) {
            Game.bossPathStep = Game.bossPaths[Game.level][Game.bossPathStep][1];
            return;
        }
        if (op == Game.PATH_BRANCH) {
            Game.bossPathStep = Game.bossPaths[Game.level][Game.bossPathStep][2];
            return;
        }
        if (op == Game.PATH_SKIP_1) {
            Game.bossPathStep++;
            return;
        }
        if (op == Game.PATH_SKIP_2) {
            Game.bossPathStep++;
            return;
        }
        if (op == Game.PATH_SKIP_3) {
            Game.bossPathStep++;
            return;
        }
        if (op == Game.PATH_SKIP_4) {
            Game.bossPathStep++;
            return;
        }
        if (op == Game.PATH_SKIP_5) {
            Game.bossPathStep++;
            return;
        }
        if (op == Game.PATH_SKIP_6) {
            Game.bossPathStep++;
            return;
        }
        // Heads for the point in fields 1 and 2 at bossSpeed; at a squared distance of 25 or less
        // it snaps there and advances. dx = 3, dy = 4 gives 25 and snaps; dx = 6, dy = 0 gives 36
        // and moves.
        if (op == Game.PATH_MOVE_TO) {
            int moved = 0;
            int dx = (Game.bossPaths[Game.level][Game.bossPathStep][1] << 10) - worldX >> 10;
            int dy = (Game.bossPaths[Game.level][Game.bossPathStep][2] << 10) - worldY >> 10;
            if (dx * dx + dy * dy > 25) {
                int angle = Game.angleTo(dx, dy);
                worldX += Game.bossSpeed * GameCanvas.cos(angle) >> 10;
                worldY += Game.bossSpeed * GameCanvas.sin(angle) >> 10;
                moved = 1;
                facing = 256 - angle;
                facing &= 511;
            } else {
                worldX = Game.bossPaths[Game.level][Game.bossPathStep][1] << 10;
                worldY = Game.bossPaths[Game.level][Game.bossPathStep][2] << 10;
            }
            if (moved == 0) {
                Game.bossPathStep++;
            }
        }
        // One turret shared through Game.turretSlot: if none exists one is made at height 2048,
        // retried next call when allocation fails; otherwise it follows the boss.
        if (Game.turretSlot == -1) {
            Game.turretSlot = Game.allocateAgent();
            if (Game.turretSlot != -1) {
                Game.agents[Game.turretSlot].reset();
                Game.agents[Game.turretSlot].action = Game.ACTION_TURRET;
                Game.agents[Game.turretSlot].worldX = worldX;
                Game.agents[Game.turretSlot].worldY = worldY;
                Game.agents[Game.turretSlot].worldZ = 2048;
                Game.agents[Game.turretSlot].spawnKind = 1;
                Game.agents[Game.turretSlot].textureId = Frames.DIVE_FRAME_1;
                Game.agents[Game.turretSlot].targetIndex = -1;
            }
        } else {
            Game.agents[Game.turretSlot].worldX = worldX;
            Game.agents[Game.turretSlot].worldY = worldY;
            Game.agents[Game.turretSlot].worldZ = 2048;
        }
        // Player position against the hitbox (Y lowered by 13) with a 5-unit margin each side,
        // counted only while the player fires.
        int tx1 = Game.agents[Game.playerSlot].worldX - hitLeft;
        int ty1 = Game.agents[Game.playerSlot].worldY - 13 - hitTopY;
        int tx2 = hitRight - hitLeft;
        int ty2 = hitBottomY - hitTopY;
        if (tx1 > -5 && tx1 < tx2 + 5 && ty1 > -5 && ty1 < ty2 + 5 && Game.playerFiring) {
            health--;
            hitFlash = true;
            // On death the boss turns to debris for timer 2000, flung along facing + 128; the
            // turret flies the opposite way with an upward kick and STEP_TURN, and the turret slot
            // is freed.
            if (health <= 0) {
                spawnRing();
                hitFlash = false;
                action = Game.ACTION_DEBRIS;
                timer = 2000;
                int heading = facing + 128 & 511;
                velX = GameCanvas.cos(heading) * 6;
                velY = GameCanvas.sin(heading) * 6;
                if (Game.turretSlot != -1) {
                    Game.agents[Game.turretSlot].velX = GameCanvas.cos(heading + 256 & 511) * 6;
                    Game.agents[Game.turretSlot].velY = GameCanvas.sin(heading + 256 & 511) * 6;
                    Game.agents[Game.turretSlot].velZ = 5120;
                    Game.agents[Game.turretSlot].stepKind = STEP_TURN;
                    Game.agents[Game.turretSlot].action = Game.ACTION_DEBRIS;
                    Game.agents[Game.turretSlot].timer = 2000;
                }
                Game.turretSlot = -1;
                Game.bossesLeft--;
                // While bosses remain, the next is spawned with the same maximum health.
                if (Game.bossesLeft != 0) {
                    Game.nextBossSlot = Game.allocateAgent();
                    Game.nextBossStrength = maxHealth;
                    if (Game.nextBossSlot != -1) {
                        Game.spawnBoss(Game.nextBossSlot, maxHealth);
                    }
                }
            }
        }
    }

    /**
     * Indexed like updateBoss reads bossPaths: level first, then step.
     */
    public void placeAt(int row, int col) {
        worldX = Game.bossPaths[row][col][1] << 10;
        worldY = Game.bossPaths[row][col][2] << 10;
    }

    /**
     * Only when randomRange(0, 100) returns above 70 does it fire, using the offset and height of
     * the {OP_SPAWN, 0, -1024, 10240} rows; that same call then rolls to hit the player.
     */
    void tryFire() {
        if (GameCanvas.randomRange(0, 100) > 70) {
            short slot = Game.allocateAgent();
            if (slot != -1) {
                Game.agents[slot].reset();
                int heading = GameCanvas.heading;
                Game.agents[slot].action = Game.ACTION_SHOT;
                Game.agents[slot].worldX = worldX + (-1024 * GameCanvas.cos(heading) - 0 * GameCanvas.sin(heading) >> 10);
                Game.agents[slot].worldY = worldY + (-1024 * GameCanvas.sin(heading) + 0 * GameCanvas.cos(heading) >> 10);
                Game.agents[slot].worldZ = worldZ + 10240;
                Game.agents[slot].spawnKind = 1;
                Game.agents[slot].stepKind = STEP_MOVE;
                Game.playSound(Game.SOUND_SHOT);
            }
            int chance = 20;
            // Past 14400 elapsed ticks the hit chance halves from 20 to 10.
            if (Game.elapsedTicks > 14400) {
                chance /= 2;
            }
            if (GameCanvas.randomRange(0, 100) < chance) {
                short slot2 = Game.allocateAgent();
                if (slot2 != -1) {
                    if (Game.playerEnergy > 0 && !MenuScreen.godMode) {
                        Game.playerEnergy -= 1024;
                    }
                    Game.agents[slot2].reset();
                    Game.playSound(Game.SOUND_SHOT);
                    Game.agents[slot2].action = Game.ACTION_SHOT;
                    Game.agents[slot2].worldX = TileRenderer.viewWidth >> 1;
                    Game.agents[slot2].worldY = TileRenderer.viewHeight;
                    Game.agents[slot2].worldZ = 1;
                    Game.agents[slot2].spawnKind = 0;
                    Game.agents[slot2].stepKind = STEP_SPIN;
                    Game.agents[slot2].alpha = 128;
                }
            }
        }
    }
}
