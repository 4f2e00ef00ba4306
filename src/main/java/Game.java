import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The play rules of a level: the agents, the player at the vantage points,
 * the map records, the boss, and the head-up display.
 *
 * World positions are in units of 1/1024 (a floor tile is 32 units); the map
 * records give a point as x to the right and y ahead, in the view's heading.
 */
public class Game {

	// agent actions
	static short actionCounter = 0;
	/**
	 * Values run 0 to 16 in declaration order. Each counter must be declared above its constants,
	 * because static fields are set in textual order. ACTION_NONE (0) marks a free agent for
	 * allocateAgent.
	 */
	static final short ACTION_NONE = actionCounter++;
	static final short ACTION_SCRIPTED = actionCounter++;
	static final short ACTION_ENTER = actionCounter++;
	static final short ACTION_ROAM = actionCounter++;
	static final short ACTION_CHASE = actionCounter++;
	static final short ACTION_IDLE = actionCounter++;
	static final short ACTION_ATTACK = actionCounter++;
	static final short ACTION_RETREAT = actionCounter++;
	static final short ACTION_SPECIAL = actionCounter++;
	static final short ACTION_SHOT = actionCounter++;
	static final short ACTION_SPARK = actionCounter++;
	static final short ACTION_BLAST = actionCounter++;
	static final short ACTION_ENERGY_DROP = actionCounter++;
	static final short ACTION_AMMO_DROP = actionCounter++;
	static final short ACTION_TURRET = actionCounter++;
	static final short ACTION_DEBRIS = actionCounter++;
	static final short ACTION_BOSS = actionCounter++;

	// boss path steps: {PATH_MOVE_TO, x, y}, {PATH_JUMP, step}, {PATH_BRANCH, 0, step}
	static short pathCounter = 0;
	static final short PATH_MOVE_TO = pathCounter++;
	static final short PATH_JUMP = pathCounter++;
	static final short PATH_BRANCH = pathCounter++;
	static final short PATH_SKIP_1 = pathCounter++;
	static final short PATH_SKIP_2 = pathCounter++;
	static final short PATH_SKIP_3 = pathCounter++;
	static final short PATH_SKIP_4 = pathCounter++;
	static final short PATH_SKIP_5 = pathCounter++;
	static final short PATH_SKIP_6 = pathCounter++;

	static int soundCounter = 0;
	static final int SOUND_SHOT = soundCounter++;
	static final int SOUND_PATROL = soundCounter++;
	/**
	 * Note numbers for Manager.playTone, indexed by the SOUND_ ids above.
	 */
	static final int[] soundNotes = { 45, 84 };

	static int triggerCounter = 0;
	/**
	 * TRIGGER_STATE is the index of the single cell in each triggers row. The states start at 1,
	 * so a fresh row's 0 matches none of them.
	 */
	static final int TRIGGER_STATE = 0;
	static final int TRIGGER_ARMED = ++triggerCounter;
	static final int TRIGGER_ACTIVE = ++triggerCounter;
	static final int TRIGGER_DONE = ++triggerCounter;

	// the play phase
	static int phaseCounter = 0;
	/**
	 * gameState defaults to 0, STATE_RUNNING, until prepareData sets STATE_PLAYING.
	 */
	static final int STATE_RUNNING = phaseCounter++;
	static final int STATE_PLAYING = phaseCounter++;
	static final int STATE_OVER = phaseCounter++;

	// map record types
	static int recordCounter = 1;
	static final int RECORD_VANTAGE = recordCounter++; // {1, x, y, left area, right area}
	static final int RECORD_ENEMY = recordCounter++; // {2, action, x, y, z}, from its vantage point
	static final int RECORD_IMPACTS = recordCounter++; // {3, area, count, then x, y, z per impact point}, from the player
	static final int RECORD_MODEL = recordCounter++; // {4, model, x, y, facing}, from the level's start
	static final int RECORD_BOSS = recordCounter++; // {5, bosses, strength}

	/**
	 * Each size must match the record's layout, or every later record is misread. RECORD_IMPACTS
	 * is fixed at 3 + 3 points * 3 coordinates = 12, so its count must be 3.
	 */
	static final int[][] recordSizes = { { RECORD_VANTAGE, 5 }, { RECORD_ENEMY, 5 }, { RECORD_IMPACTS, 12 },
			{ RECORD_MODEL, 5 }, { RECORD_BOSS, 3 } };

	/**
	 * Each level ends in -1. A vantage record's enemies must follow it directly. The boss record
	 * must come after the level's last vantage point, where applySpeed looks for it.
	 */
	static final int[] mapData = {
		// Base Camp
		RECORD_MODEL, 0, -70, 130, 0, RECORD_MODEL, 3, 75, 190, 128, RECORD_MODEL, 4, -25, 70, 0, RECORD_MODEL, 11, 60, 420, 0,
		RECORD_IMPACTS, 1, 3, -10, 24, 6, -16, 30, 12, -6, 36, 2, RECORD_IMPACTS, 2, 3, 10, 24, 6, 16, 30, 12, 6, 36, 2,
		RECORD_VANTAGE, 0, 0, 1, 2, RECORD_ENEMY, ACTION_ENTER, -40, 160, 0, RECORD_ENEMY, ACTION_ROAM, -30, 210, 0,
		RECORD_VANTAGE, 0, 300, 1, 2, RECORD_ENEMY, ACTION_ATTACK, 30, 150, 0, RECORD_ENEMY, ACTION_CHASE, 40, 190, 0,
		RECORD_BOSS, 1, 10, -1,
		// Jungle 1
		RECORD_MODEL, 6, -60, 150, 0, RECORD_MODEL, 7, 70, 240, 0, RECORD_MODEL, 9, -50, 430, 0,
		RECORD_IMPACTS, 1, 3, -10, 24, 6, -16, 30, 12, -6, 36, 2, RECORD_IMPACTS, 2, 3, 10, 24, 6, 16, 30, 12, 6, 36, 2,
		RECORD_VANTAGE, 0, 0, 1, 2, RECORD_ENEMY, ACTION_ROAM, -50, 170, 0, RECORD_ENEMY, ACTION_RETREAT, 20, 200, 0, RECORD_ENEMY, ACTION_ENTER, 50, 150, 0,
		RECORD_VANTAGE, 0, 300, 1, 2, RECORD_ENEMY, ACTION_SPECIAL, -20, 160, 0, RECORD_ENEMY, ACTION_ATTACK, 40, 200, 0,
		RECORD_BOSS, 1, 15, -1,
		// Jungle 2
		RECORD_MODEL, 5, -60, 140, 0, RECORD_MODEL, 2, 70, 220, 0, RECORD_MODEL, 10, 0, 460, 0,
		RECORD_IMPACTS, 1, 3, -10, 24, 6, -16, 30, 12, -6, 36, 2, RECORD_IMPACTS, 2, 3, 10, 24, 6, 16, 30, 12, 6, 36, 2,
		RECORD_VANTAGE, 0, 0, 1, 2, RECORD_ENEMY, ACTION_CHASE, 40, 160, 0, RECORD_ENEMY, ACTION_ATTACK, -30, 190, 0, RECORD_ENEMY, ACTION_ROAM, -60, 220, 0,
		RECORD_VANTAGE, 0, 300, 1, 2, RECORD_ENEMY, ACTION_RETREAT, -40, 150, 0, RECORD_ENEMY, ACTION_SPECIAL, 30, 180, 0, RECORD_ENEMY, ACTION_ENTER, 0, 220, 0,
		RECORD_BOSS, 2, 15, -1,
		// Village
		RECORD_MODEL, 0, -80, 150, 0, RECORD_MODEL, 1, 80, 170, 0, RECORD_MODEL, 3, -70, 330, 128, RECORD_MODEL, 0, 70, 440, 0,
		RECORD_IMPACTS, 1, 3, -10, 24, 6, -16, 30, 12, -6, 36, 2, RECORD_IMPACTS, 2, 3, 10, 24, 6, 16, 30, 12, 6, 36, 2,
		RECORD_VANTAGE, 0, 0, 1, 2, RECORD_ENEMY, ACTION_ATTACK, -40, 150, 0, RECORD_ENEMY, ACTION_SPECIAL, 20, 180, 0, RECORD_ENEMY, ACTION_RETREAT, 60, 210, 0,
		RECORD_VANTAGE, 0, 300, 1, 2, RECORD_ENEMY, ACTION_CHASE, 50, 150, 0, RECORD_ENEMY, ACTION_ROAM, -60, 170, 0, RECORD_ENEMY, ACTION_ATTACK, 0, 210, 0,
		RECORD_BOSS, 2, 20, -1,
	};
	/**
	 * Entry 0 stays 0 because the first level starts the array. loadLevel fills the others.
	 */
	static int[] mapOffsets = new int[4];

	// each level's boss drives between two points ahead of the last vantage point
	static final short[][][] bossPaths = {
		{ { PATH_MOVE_TO, 1368, 1283 }, { PATH_MOVE_TO, 1283, 1368 }, { PATH_JUMP, 0 } },
		{ { PATH_MOVE_TO, 1283, 1396 }, { PATH_MOVE_TO, 1396, 1283 }, { PATH_JUMP, 0 } },
		{ { PATH_MOVE_TO, 1396, 1311 }, { PATH_MOVE_TO, 1311, 1396 }, { PATH_JUMP, 0 } },
		{ { PATH_MOVE_TO, 1311, 1396 }, { PATH_MOVE_TO, 1424, 1339 }, { PATH_JUMP, 0 } },
	};
	static final int BOSS_MODEL = 8;
	static final int bossSpeed = 2048;
	/**
	 * Indexed by selectedSlot, one entry per level.
	 */
	static final int[] skyLevels = { 256, 224, 192, 160 };
	/**
	 * 1000 whole units (1000 << 10 = 1024000) from the world's zero, the base the records measure
	 * from.
	 */
	static final int ORIGIN = 1000 << 10;
	static final int tileSize = 32;

	static GameCanvas canvas;
	static Texture[] textures = new Texture[SectionTable.entries.length];
	/**
	 * Every loop over agents assumes all 128 slots hold an EnemyAgent.
	 */
	static EnemyAgent[] agents = new EnemyAgent[128];
	static int[][][] sections;
	static PolygonSectionRenderer[] sectionRenderers;
	static byte[] levelData; // the level's floor map
	static int[][] triggers = new int[128][1];

	static int selectedSlot, level, currentMap, rank, resultCode;
	static int gameState, nameTimer = -1, endTimer;
	static int playerSlot, playerEnergy, ammo, reloadTimer, shotTimer;
	static byte playerArea; // 0: hidden at the vantage point
	static boolean playerFiring;
	static int recordPtr, vantageX, vantageY, targetX, targetY;
	static int enemiesLeft, kills, countedKills, streak, bannerTimer;
	static long clockTime, lastKillTime;
	static int elapsedTicks;
	static int turretSlot, nextBossSlot, nextBossStrength, bossesLeft, bossPathStep;
	static int currentLevel, targetLevel, cameraDistance, localValue, backValue;
	static boolean showDebug;

	/** Finds where each level's map records start. */
	static void loadLevel(GameCanvas gameCanvas) {
		canvas = gameCanvas;
		GameCanvas.seed = System.currentTimeMillis();
		int map = 0;
		// Walks record by record. An unknown type makes recordLength throw
		// ArrayIndexOutOfBoundsException. The fourth -1 brings map to 4, which is past the table
		// and is not stored.
		for (int ptr = 0; ptr < mapData.length;) {
			if (mapData[ptr] == -1) {
				ptr++;
				if (++map < mapOffsets.length) mapOffsets[map] = ptr;
			} else ptr += recordLength(mapData[ptr]);
		}
	}

	static void buildModel(Graphics graphics, GameCanvas gameCanvas, int section) {
		// Sections past the texture table are ignored.
		if (section >= textures.length) return;
		textures[section] = new Texture();
		textures[section].loadTexture(section);
	}

	static void buildObject(Graphics graphics, int index) {
		agents[index] = new EnemyAgent();
		// -1 means no target, here and wherever an agent is reset.
		agents[index].targetIndex = -1;
	}

	/** Resets the player for a new level and lists the models. */
	static void prepareData() {
		sections = new int[][][] { Frames.shapeSetA, Frames.shapeSetB, Frames.shapeSetC, Frames.shapeSetD,
				Frames.shapeSetE, Frames.shapeSetE2, Frames.shapeSetF, Frames.shapeSetF2, Frames.shapeSetG,
				Frames.shapeSetH, Frames.shapeSetI, Frames.shapeSetJ };
		gameState = STATE_PLAYING;
		// A full bar: 65536 >> 10 = 64 pixels, the width of the bar's background in
		// drawFuelAndAmmo.
		playerEnergy = 65536;
		// Matches the refill to 10 when a reload ends.
		ammo = 10;
		reloadTimer = shotTimer = endTimer = bannerTimer = 0;
		playerArea = 0;
		playerFiring = false;
		enemiesLeft = kills = countedKills = streak = elapsedTicks = resultCode = 0;
		clockTime = 0;
		nameTimer = -1;
		turretSlot = nextBossSlot = -1;
		// The 8 message slots that drawMessages walks.
		for (int i = 0; i < 8; i++) GameCanvas.messages[i] = null;
	}

	/** Sets the level's sky and fills its floor map. */
	static void loadMapColours(Graphics graphics) {
		currentLevel = targetLevel = skyLevels[selectedSlot];
		TileRenderer.mapWidth = TileRenderer.mapHeight = 128;
		TileRenderer.defaultTile = 0;
		levelData = new byte[128 * 128];
		// Tiles with |x - y| <= 1 form a track three tiles wide. Elsewhere each 4x4 block gets
		// tile 2 when (x/4 + y/4 + slot) % 3 == 0. For example, x = 4, y = 8, slot 0 gives 1 + 2 =
		// 3, so tile 2. The slot shifts this pattern per level.
		for (int y = 0; y < 128; y++)
			for (int x = 0; x < 128; x++) {
				// a track runs ahead along the diagonal, through the jungle
				if (x - y <= 1 && y - x <= 1) levelData[y * 128 + x] = 1;
				else levelData[y * 128 + x] = (byte) (((x >> 2) + (y >> 2) + selectedSlot) % 3 == 0 ? 2 : 0);
			}
		// TileRenderer.tileIndices must hold at least 128 * 128 entries.
		System.arraycopy(levelData, 0, TileRenderer.tileIndices, 0, levelData.length);
	}

	static void loadModels(GameCanvas gameCanvas, int first) {
		// A new array each call. Entries below first stay null, so loadSection must only start at
		// a part at or above first.
		sectionRenderers = new PolygonSectionRenderer[sections.length];
		for (int i = first; i < sections.length; i++)
			sectionRenderers[i] = new PolygonSectionRenderer();
	}

	/** Loads every fifth model, from the given one, into its renderer. */
	static void loadSection(GameCanvas gameCanvas, Graphics graphics, int part) {
		// Parts 0 to 4 together load every model, splitting the work over five calls.
		for (int i = part; i < sections.length; i += 5)
			sectionRenderers[i].loadSection(sections[i], 0);
	}

	/** Reads the chosen level's records: its models, the player at the first vantage point and that point's enemies. */
	static void setup(GameCanvas gameCanvas) {
		canvas = gameCanvas;
		level = currentMap = selectedSlot;
		// Must be set before any worldX or worldY call below, since both read the heading.
		GameCanvas.heading = 448;
		int start = mapOffsets[currentMap];
		// ptr + 5 steps past the RECORD_MODEL just read.
		for (int ptr = findRecord(start, RECORD_MODEL); ptr != -1; ptr = findRecord(ptr + 5, RECORD_MODEL)) {
			EnemyAgent model = agents[allocateAgent()];
			model.reset();
			model.action = ACTION_IDLE;
			model.selectScript(ACTION_IDLE);
			model.spawnKind = 2;
			model.modelSlot = (byte) mapData[ptr + 1];
			model.textureId = Frames.FRAME_COUNT;
			model.worldX = worldX(ORIGIN, mapData[ptr + 2], mapData[ptr + 3]);
			model.worldY = worldY(ORIGIN, mapData[ptr + 2], mapData[ptr + 3]);
			model.facing = mapData[ptr + 4];
		}
		playerSlot = allocateAgent();
		EnemyAgent crosshair = agents[playerSlot];
		crosshair.reset();
		crosshair.action = ACTION_SHOT;
		crosshair.alpha = 128;
		// The crosshair's worldX and worldY hold screen pixels. The +13 is taken off again in
		// every findTarget call, so the aim starts at the view's centre.
		crosshair.worldX = TileRenderer.viewWidth >> 1;
		crosshair.worldY = (TileRenderer.viewHeight >> 1) + 13;
		// The level must hold a RECORD_BOSS and a RECORD_VANTAGE, as findRecord gives -1
		// otherwise.
		bossesLeft = mapData[findRecord(start, RECORD_BOSS) + 1];
		recordPtr = findRecord(start, RECORD_VANTAGE);
		vantageX = worldX(ORIGIN, mapData[recordPtr + 1], mapData[recordPtr + 2]);
		vantageY = worldY(ORIGIN, mapData[recordPtr + 1], mapData[recordPtr + 2]);
		arrive();
	}

	static int recordLength(int type) {
		int step;
		for (step = 0; recordSizes[step][0] != type; step++) {
		}
		return recordSizes[step][1];
	}

	/** The first record of the type at or after ptr in its level, or -1. */
	static int findRecord(int ptr, int type) {
		// Stops at the level's -1, so a search never runs into the next level. ptr must sit at a
		// record start.
		while (mapData[ptr] != -1 && mapData[ptr] != type)
			ptr += recordLength(mapData[ptr]);
		return mapData[ptr] == type ? ptr : -1;
	}

	static int worldX(int baseX, int x, int y) {
		// Rotates a map point (x right, y ahead) by the heading. cos and sin have length 1024, so
		// one map unit becomes 1024 world units. For example, with cos = 1024 and sin = 0, a point
		// 300 ahead lies 307200 along worldX.
		return baseX + y * GameCanvas.cos(GameCanvas.heading) - x * GameCanvas.sin(GameCanvas.heading);
	}

	static int worldY(int baseY, int x, int y) {
		return baseY + x * GameCanvas.cos(GameCanvas.heading) + y * GameCanvas.sin(GameCanvas.heading);
	}

	/** The player reaches the vantage point at recordPtr, hidden, and its enemies come. */
	static void arrive() {
		gameState = STATE_PLAYING;
		hide();
		// Starts past the vantage record's 5 fields and stops at the first record that is not an
		// enemy. When agents run out, the remaining enemies are neither spawned nor counted in
		// enemiesLeft.
		for (int ptr = recordPtr + 5; mapData[ptr] == RECORD_ENEMY; ptr += 5) {
			short slot = allocateAgent();
			if (slot == -1) break;
			EnemyAgent enemy = agents[slot];
			enemy.reset();
			enemy.action = (short) mapData[ptr + 1];
			enemy.selectScript(enemy.action);
			enemy.spawnKind = 1;
			enemy.targetIndex = -1;
			enemy.worldX = worldX(vantageX, mapData[ptr + 2], mapData[ptr + 3]);
			enemy.worldY = worldY(vantageY, mapData[ptr + 2], mapData[ptr + 3]);
			// Map units to world units.
			enemy.worldZ = mapData[ptr + 4] << 10;
			enemiesLeft++;
		}
		addHint(0);
	}

	static void hide() {
		playerArea = 0;
		GameCanvas.cameraX = vantageX;
		GameCanvas.cameraY = vantageY;
		// findTarget skips HIDDEN agents, and the crosshair is no longer shown.
		agents[playerSlot].textureId = Frames.HIDDEN;
		GameCanvas.setHeader(null, GameCanvas.HEADER_LEFT);
		GameCanvas.setHeader(GameStrings.pauseLabel, GameCanvas.HEADER_RIGHT);
	}

	/** Steps out to the firing area on the given side (-1 left, 1 right) of the vantage point. */
	static void stepOut(int area, int side) {
		playerArea = (byte) area;
		// 12 map units to the side, across the heading. Side -1 uses x = -12.
		GameCanvas.cameraX = worldX(vantageX, 12 * side, 0);
		GameCanvas.cameraY = worldY(vantageY, 12 * side, 0);
		agents[playerSlot].textureId = Frames.CROSSHAIR;
		GameCanvas.setHeader(GameStrings.hideLabel, GameCanvas.HEADER_LEFT);
	}

	static void addHint(int row) {
		// A hint row ends with null. Each entry holds one string per language.
		for (int i = 0; GameStrings.hintRows[row][i] != null; i++)
			canvas.addMessage(GameStrings.hintRows[row][i][GameStrings.language]);
	}

	/** A free agent's index, or -1 when all 128 are in use. */
	static short allocateAgent() {
		// Always the lowest free index.
		for (short i = 0; i < 128; i++)
			if (agents[i].action == ACTION_NONE) return i;
		return -1;
	}

	/** The angle (512 to a turn) whose GameCanvas.cos and sin point along dx, dy. */
	static int angleTo(int dx, int dy) {
		int best = 0;
		long bestCross = Long.MAX_VALUE;
		// Tries all 512 angles. The cross product is 0 where the angle's direction is parallel to
		// dx, dy. The dot test drops the opposite direction. The products are long so that large
		// dx or dy cannot overflow. For (0, 0) no dot is positive, so the result is 0.
		for (int angle = 0; angle < 512; angle++) {
			// the angle's direction lies along dx, dy where their cross product is least, on the side of a positive dot
			long dot = (long) dx * GameCanvas.cos(angle) + (long) dy * GameCanvas.sin(angle);
			long cross = Math.abs((long) dx * GameCanvas.sin(angle) - (long) dy * GameCanvas.cos(angle));
			if (dot > 0 && cross < bestCross) {
				bestCross = cross;
				best = angle;
			}
		}
		return best;
	}

	/** A short tone while sound is on. */
	static void playSound(int id) {
		if (!MenuScreen.isMusicOn) return;
		// A failure to play the tone is ignored, so play goes on without sound. The arguments are
		// 40 ms at volume 50.
		try {
			Manager.playTone(soundNotes[id], 40, 50);
		} catch (Exception e) {
		}
	}

	static void spawnBoss(int slot, int strength) {
		EnemyAgent boss = agents[slot];
		boss.reset();
		boss.action = ACTION_BOSS;
		boss.spawnKind = 2;
		boss.modelSlot = BOSS_MODEL;
		boss.textureId = Frames.FRAME_COUNT;
		boss.targetIndex = -1;
		// Health and maxHealth both start at the level's boss strength.
		boss.health = boss.maxHealth = (short) strength;
		bossPathStep = 0;
		boss.placeAt(level, 0);
	}

	/** Drops a medi pack or an enemy grenade from the sky ahead of the player. */
	static void spawnDrop(short action, short texture) {
		short slot = allocateAgent();
		if (slot == -1) return;
		EnemyAgent drop = agents[slot];
		drop.reset();
		drop.action = action;
		drop.spawnKind = 1;
		drop.textureId = texture;
		drop.targetIndex = -1;
		// The drop falls from 60 units up, 40 units to either side, and 70 to 130 units ahead of
		// the vantage point.
		int x = GameCanvas.randomRange(-40, 40);
		int y = GameCanvas.randomRange(70, 130);
		drop.worldX = worldX(vantageX, x, y);
		drop.worldY = worldY(vantageY, x, y);
		drop.worldZ = 60 << 10;
		// Counted as an enemy, so the vantage point is not cleared while it counts.
		enemiesLeft++;
	}

	/** Throws a grenade at the point ahead of the player that is under the crosshair. */
	static void throwGrenade() {
		short slot = allocateAgent();
		if (slot == -1) return;
		EnemyAgent grenade = agents[slot];
		grenade.reset();
		grenade.action = ACTION_BLAST;
		grenade.spawnKind = 1;
		grenade.textureId = Frames.GRENADE;
		grenade.targetIndex = -1;
		grenade.timer = 800; // it goes off as it lands
		grenade.spinRate = 12;
		// Thrown from the camera, which is the firing area when the player has stepped out.
		grenade.worldX = GameCanvas.cameraX;
		grenade.worldY = GameCanvas.cameraY;
		grenade.worldZ = 10 << 10;
		int target = findTarget(agents[playerSlot].worldX, agents[playerSlot].worldY - 13);
		if (target != -1 && playerArea != 0) {
			// Each velocity is a sixteenth of the gap to the target.
			grenade.velX = (agents[target].worldX - grenade.worldX) / 16;
			grenade.velY = (agents[target].worldY - grenade.worldY) / 16;
		} else {
			// With no target, or while hidden, it aims 150 units straight ahead of the vantage
			// point.
			grenade.velX = (worldX(vantageX, 0, 150) - grenade.worldX) / 16;
			grenade.velY = (worldY(vantageY, 0, 150) - grenade.worldY) / 16;
		}
		grenade.velZ = 8192;
	}

	/** The enemy or falling pick-up nearest the aim point, within 20 pixels of it, or -1. */
	static int findTarget(int aimX, int aimY) {
		int best = -1;
		int bestDistance = 20;
		for (int i = 0; i < 128; i++) {
			EnemyAgent agent = agents[i];
			// An enemy is an agent whose script begins with OP_REPEAT. shoot clears the script, so
			// a dead enemy no longer counts.
			boolean enemy = agent.scriptOps != null && agent.scriptOps[0][0] == EnemyAgent.OP_REPEAT;
			boolean pickUp = (agent.action == ACTION_ENERGY_DROP || agent.action == ACTION_AMMO_DROP) && !agent.collected;
			if ((enemy || pickUp) && agent.textureId != Frames.HIDDEN) {
				// Screen distance in x plus y. The +6 matches the point the crosshair locks to. A
				// tie keeps the lower index, and a distance of exactly 20 is out of range.
				int distance = Math.abs(agent.lastScreenX - aimX) + Math.abs(agent.screenY + 6 - aimY);
				if (distance < bestDistance) {
					best = i;
					bestDistance = distance;
				}
			}
		}
		return best;
	}

	/** An enemy hit dies through its script's OP_REPEAT row; a pick-up hit is collected. */
	static void shoot(EnemyAgent target) {
		// Only pick-ups have no script.
		if (target.scriptOps == null) {
			target.collected = true;
			return;
		}
		// The script must contain OP_END. Without an OP_REPEAT row the hit does nothing.
		for (int op = 0; target.scriptOps[op][0] != EnemyAgent.OP_END; op++) {
			int[] row = target.scriptOps[op];
			if (row[0] == EnemyAgent.OP_REPEAT) {
				// row[2] and row[3] give the dying action and step kind. Clearing scriptOps means
				// the enemy is counted and killed only once.
				target.action = (short) row[2];
				target.stepKind = (short) row[3];
				target.stepFrames = 0;
				target.subStep = 0;
				target.scriptOps = null;
				target.shouldLoop = false;
				enemiesLeft--;
				kills++;
				return;
			}
		}
	}

	/** One frame of play: the player's keys, every agent's action, then the level's progress. */
	static void applySpeed() {
		int keys = GameCanvas.keyMask;
		EnemyAgent crosshair = agents[playerSlot];
		playerFiring = false;
		// The level clock stops once the game is over.
		if (gameState != STATE_OVER) clockTime += GameCanvas.elapsed;
		elapsedTicks++;
		// May go below 0. It is only compared with 0.
		shotTimer -= GameCanvas.elapsed;
		if (reloadTimer > 0) {
			reloadTimer -= GameCanvas.elapsed;
			if (reloadTimer <= 0) ammo = 10;
		}

		if (gameState == STATE_RUNNING) {
			// Distances in whole units. A squared distance of 16 or less means within 4 units, the
			// same as each 4-unit step, so the last step snaps onto the target rather than
			// overshooting.
			int dx = (targetX - vantageX) >> 10;
			int dy = (targetY - vantageY) >> 10;
			if (dx * dx + dy * dy > 16) {
				int angle = angleTo(dx, dy);
				vantageX += 4 * GameCanvas.cos(angle);
				vantageY += 4 * GameCanvas.sin(angle);
				GameCanvas.cameraX = vantageX;
				GameCanvas.cameraY = vantageY;
			} else {
				vantageX = targetX;
				vantageY = targetY;
				arrive();
			}
		} else if (gameState == STATE_PLAYING) {
			// Bits 0x40 and 0x100 are cleared once read, so reloading and throwing act once per
			// press. keys still holds them for this frame.
			if ((keys & 0x140) != 0) GameCanvas.keyMask = 0;
			// A reload starts only when the magazine is not full and none is running. It takes
			// 1500 ms.
			if ((keys & 0x40) != 0 && reloadTimer <= 0 && ammo < 10) reloadTimer = 1500;
			if ((keys & 0x100) != 0) throwGrenade();

			if (playerArea == 0) {
				// Fields 3 and 4 of the vantage record are the left and right areas. 0 means there
				// is no area on that side. Left is checked first.
				if ((keys & 1) != 0 && mapData[recordPtr + 3] != 0) stepOut(mapData[recordPtr + 3], -1);
				else if ((keys & 2) != 0 && mapData[recordPtr + 4] != 0) stepOut(mapData[recordPtr + 4], 1);
				if (playerArea != 0) addHint(3);
			} else if ((keys & 128) != 0) {
				// Cleared so the key that hides does not also act on the next frame.
				GameCanvas.keyMask = 0;
				hide();
			} else {
				// the navigation keys move the crosshair, which locks onto a near target when they rest
				if ((keys & 1) != 0 && crosshair.worldX > 4) crosshair.worldX -= 4;
				if ((keys & 2) != 0 && crosshair.worldX < TileRenderer.viewWidth - 4) crosshair.worldX += 4;
				// 17 = 13 + 4 keeps the aim point (worldY - 13) on screen.
				if ((keys & 4) != 0 && crosshair.worldY > 17) crosshair.worldY -= 4;
				if ((keys & 8) != 0 && crosshair.worldY < TileRenderer.viewHeight) crosshair.worldY += 4;
				int target = findTarget(crosshair.worldX, crosshair.worldY - 13);
				// Locking happens only while none of bits 1, 2, 4 and 8 is held. Otherwise the
				// crosshair would be pulled away from the player's move.
				if ((keys & 15) == 0) {
					if (target != -1) {
						crosshair.worldX = agents[target].lastScreenX;
						crosshair.worldY = agents[target].screenY + 6 + 13;
					} else if (nextBossSlot != -1 && agents[nextBossSlot].action == ACTION_BOSS
							&& agents[nextBossSlot].hitLeft < agents[nextBossSlot].hitRight) {
						crosshair.worldX = (agents[nextBossSlot].hitLeft + agents[nextBossSlot].hitRight) >> 1;
						crosshair.worldY = ((agents[nextBossSlot].hitTopY + agents[nextBossSlot].hitBottomY) >> 1) + 13;
					}
				}
				// Firing needs ammo, no reload running, and at least 150 ms since the last shot.
				if ((keys & 32) != 0 && ammo > 0 && reloadTimer <= 0 && shotTimer <= 0) {
					ammo--;
					shotTimer = 150;
					playerFiring = true;
					playSound(SOUND_SHOT);
					// A miss still uses a round.
					if (target != -1) shoot(agents[target]);
				}
			}

			// On average one frame in about 400. Grenades drop only while enemies are left.
			if (GameCanvas.randomRange(0, 400) == 0) {
				spawnDrop(ACTION_ENERGY_DROP, Frames.MEDI_PACK);
				canvas.addMessage(GameStrings.medPackLabel[GameStrings.language]);
			}
			if (enemiesLeft > 0 && GameCanvas.randomRange(0, 300) == 0) spawnDrop(ACTION_AMMO_DROP, Frames.GRENADE);
		}

		// Updates all 128 agents, free ones included.
		for (int i = 0; i < 128; i++)
			agents[i].update();

		// quick kills in a row
		while (countedKills < kills) {
			countedKills++;
			// A kill within 2000 ms of the one before extends the streak. Kills counted in the
			// same frame chain, since their clock difference is 0.
			streak = clockTime - lastKillTime < 2000 ? streak + 1 : 1;
			lastKillTime = clockTime;
			if (streak == 2) canvas.addMessage(GameStrings.doubleKillLabel[GameStrings.language]);
			if (streak == 3) canvas.addMessage(GameStrings.tripleKillLabel[GameStrings.language]);
			if (streak == 4) {
				canvas.addMessage(GameStrings.streakBonusMessages[GameStrings.language]);
				bannerTimer = 3000;
			}
		}

		if (gameState == STATE_PLAYING) {
			// Losing is checked before winning.
			if (playerEnergy <= 0) {
				// lost
				gameState = STATE_OVER;
				nameTimer = 0;
				resultCode = 20;
			} else if (bossesLeft == 0) {
				// won: the next area opens
				gameState = STATE_OVER;
				resultCode = 30;
				// There are four levels, so level 3 has none after it.
				if (level < 3) MenuScreen.slotEnabled[level + 1] = true;
				MenuScreen.saveRecords();
			} else if (nextBossSlot == -1 && enemiesLeft <= 0) {
				// the vantage point is clear: run on to the next, or face the boss after the last
				int next = findRecord(recordPtr + 5, RECORD_VANTAGE);
				if (next != -1) {
					recordPtr = next;
					targetX = worldX(ORIGIN, mapData[next + 1], mapData[next + 2]);
					targetY = worldY(ORIGIN, mapData[next + 1], mapData[next + 2]);
					hide();
					gameState = STATE_RUNNING;
					addHint(4);
				} else {
					nextBossSlot = allocateAgent();
					// The boss record must lie after the last vantage point.
					nextBossStrength = mapData[findRecord(recordPtr, RECORD_BOSS) + 2];
					if (nextBossSlot != -1) spawnBoss(nextBossSlot, nextBossStrength);
				}
			}
		} else if (gameState == STATE_OVER) {
			endTimer += GameCanvas.elapsed;
			if (endTimer > 3000) GameCanvas.gameState = 8;
		}
		localValue = enemiesLeft;
		backValue = GameCanvas.fps;
	}

	/** Draws the screen-space sprites into the frame buffer. */
	static void drawOverlay(Graphics graphics) {
		for (int i = 0; i < GameCanvas.overlayCount; i++) {
			// Scale 1024 and shade 256 take the plain, unscaled draw.
			if (GameCanvas.overlayScale[i] == 1024 && GameCanvas.overlayShade[i] == 256)
				GameCanvas.overlaySprites[i].drawSprite(GameCanvas.overlayX[i], GameCanvas.overlayY[i]);
			else
				GameCanvas.overlaySprites[i].drawScaledSprite(GameCanvas.overlayX[i], GameCanvas.overlayY[i],
						GameCanvas.overlayZ[i], GameCanvas.overlayScale[i], GameCanvas.overlayShade[i]);
		}
		// Sprites are queued again each frame.
		GameCanvas.overlayCount = 0;
	}

	/** The icon bar above the view, with the level clock. */
	static void drawClock(Graphics graphics, long time) {
		GameCanvas.setFullClip(graphics);
		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_ICONBAR], 0, 0, 0);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		long seconds = time / 1000;
		// For example, 65000 ms gives 65 s, shown as "1:05".
		GameCanvas.drawOutlinedText(graphics, seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60, 74, 2, 0xffffff);
	}

	/** Shows each message for three seconds. */
	static void drawMessages(Graphics graphics) {
		int row = 0;
		for (int i = 0; i < 8; i++) {
			if (GameCanvas.messages[i] == null) continue;
			GameCanvas.messageTtls[i] += GameCanvas.elapsed;
			if (GameCanvas.messageTtls[i] > 3000) GameCanvas.messages[i] = null;
			else GameCanvas.drawOutlinedText(graphics, GameCanvas.messages[i], 4, 34 + 12 * row++, 0xffff80);
		}
	}

	/** Energy on the left of the icon bar, ammo in the top right corner. */
	static void drawFuelAndAmmo(Graphics graphics) {
		graphics.setColor(0x400000);
		graphics.fillRect(4, 20, 64, 6);
		graphics.setColor(0xff2020);
		// Energy 32768 gives a 32-pixel bar. Energy below 0 draws nothing.
		graphics.fillRect(4, 20, (playerEnergy > 0 ? playerEnergy : 0) >> 10, 6);
		if (ammo == 0 || reloadTimer > 0)
			GameCanvas.drawOutlinedText(graphics, GameStrings.reloadLabel[GameStrings.language], 120, 16, 0xff4040);
		else GameCanvas.drawOutlinedText(graphics, "" + ammo, 160, 2, 0xffffff);
	}

	/** While hidden, arrows point to the firing areas the navigation keys step out to. */
	static void drawHud(Graphics graphics) {
		if (gameState != STATE_PLAYING || playerArea != 0) return;
		int y = 32 + (TileRenderer.viewHeight >> 1);
		graphics.setColor(0xffff00);
		// The same fields that let stepOut move to that side.
		if (mapData[recordPtr + 3] != 0) graphics.fillTriangle(4, y, 16, y - 12, 16, y + 12);
		if (mapData[recordPtr + 4] != 0)
			graphics.fillTriangle(GameCanvas.screenWidth - 4, y, GameCanvas.screenWidth - 16, y - 12, GameCanvas.screenWidth - 16, y + 12);
	}

	/** The kill-streak banner. */
	static void drawHighscoreBanner(Graphics graphics) {
		if (bannerTimer <= 0) return;
		bannerTimer -= GameCanvas.elapsed;
		graphics.setColor(0x602000);
		graphics.fillRect(0, 80, GameCanvas.screenWidth, 20);
		graphics.setColor(0xffff00);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		graphics.drawString(GameStrings.rankLabelTop[GameStrings.language], GameCanvas.screenWidth >> 1, 82,
				Graphics.TOP | Graphics.HCENTER);
	}
}
