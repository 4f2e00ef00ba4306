/*
 * Draws a perspective floor of map tiles under a sky gradient into an int frame buffer, then blits
 * it to the screen. loadLevel fills the shared palette and tile arrays, and initBuffers allocates
 * the buffers, so both must run before drawing. Each frame, updateFrame paints rows 0 to horizon
 * and eases brightness and fog by one step. castRays then paints the rows below from the tile map,
 * and draw copies the result 32 pixels down.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TileRenderer {
    static byte[][] tiles = new byte[64][];
    static byte[] tileIndices = new byte[16384];
    static int[] palette;
    static int[] basePalette;
    static int[] gradientColors;
    static int targetBrightness;
    static int currentBrightness;
    static int shade;
    static int shadeSpan;
    static int lastLevel;
    static int fogLevel;
    static int tileCount;
    static short viewHeight;
    static short viewWidth;
    static int horizon;
    static int[] frameBuffer;
    static int[] maskBuffer;
    static int floorRows;
    static long distanceScale;
    static int cameraDistance;
    static int mapWidth;
    static int mapHeight;
    static byte defaultTile;
    static int pixelCount;
    static int minDistance;
    static int cameraX, cameraY;
    static int cameraZ = 0;
    static int cameraAngle;
    static long maxSpeed;
    static int generateStep;

    static long timeAccumulator;
    final static String[] levelNames = {"level1"};

    static {
        // Defaults give viewHeight 176, horizon 88 + 19 = 107 and floorRows 69; initBuffers
        // recomputes them.
        palette = new int[64];
        basePalette = new int[64];
        gradientColors = new int[108];
        targetBrightness = 255;
        shade = 0;
        shadeSpan = 1;
        viewHeight = 16 * 11;
        viewWidth = GameCanvas.screenWidth;
        horizon = viewHeight >> 1;
        horizon += 19;
        floorRows = viewHeight - horizon;
    }

    static void initBuffers() {
        // Leaves 32 rows above the view, matching the y offset used by draw.
        viewHeight = (short) (GameCanvas.playHeight - 32);
        viewWidth = GameCanvas.screenWidth;
        horizon = (viewHeight >> 1);
        horizon += 19;
        frameBuffer = new int[viewWidth * viewHeight];
        maskBuffer = new int[viewWidth * viewHeight];

        floorRows = viewHeight - horizon;
    }

    /**
     * Paints the floor as seen from a camera placed cameraDistance behind (aX, aY) on heading dir:
     * each row samples the map line between the view edges at dir - 64 and dir + 64, at a distance
     * shrinking as 1/ry, so later rows lie nearer.
     */
    public static void castRays(final int aX, final int aY, int dir) {
        cameraAngle = dir;
        int ry, column;
        final int screenDistance = viewWidth >> 1;
        final int segment = 64;
        final int rightY;
        final int leftY;
        int position, offset, x, y;
        int color;
        int tile = 0;
        byte[] tile_pixels = tiles[0];
        int oldOffset = -1;
        byte cur_tex = -1;
        int rightX;
        int leftX;

        position = viewWidth * (horizon + 1);
        pixelCount = 0;
        rightX = (int) ((distanceScale * GameCanvas.sin((dir - segment) & 511)) >> (10));
        leftX = (int) ((distanceScale * GameCanvas.sin((dir + segment) & 511)) >> (10));
        rightY = (int) ((distanceScale * GameCanvas.cos((dir - segment) & 511)) >> (10));
        leftY = (int) ((distanceScale * GameCanvas.cos((dir + segment) & 511)) >> (10));
        cameraX = aX - ((cameraDistance * GameCanvas.sin(dir)) >> (10));
        cameraY = aY - ((cameraDistance * GameCanvas.cos(dir)) >> (10));
        // ry starts at minDistance, which must be at least 1 because it divides the edge vectors.
        for (ry = minDistance; ry < floorRows; ry++) {
            x = cameraX + (rightX / ry);
            // The edge-to-edge span is divided by half the view width because each sample fills
            // two pixels.
            int columnXStep = (((cameraX + (leftX / ry)) - x) / screenDistance);
            y = cameraY + (rightY / ry);
            int columnYStep = (((cameraY + (leftY / ry)) - y) / screenDistance);

            for (column = 0; column < viewWidth; column += 2) {
                // Get corresponding map position
                offset = ((y & 0x7f8000) >> 15) * mapWidth + ((x & 0x7fffff) >> 15);
                // Adjacent samples often share a cell, so the lookup and bitmap switch run only
                // when the offset changes; offsets past the map use defaultTile.
                if (offset != oldOffset) {
                    oldOffset = offset;
                    if (offset < (mapWidth * mapHeight) && offset >= 0) {
                        tile = tileIndices[offset];
                    } else {
                        tile = defaultTile;
                    }

                    if (tile != cur_tex) {
                        tile_pixels = tiles[tile];
                        cur_tex = (byte) tile;
                    }
                }
                // Bits 10 to 14 pick one of 32 texels, so x = 0x18C00 gives texel column 3, while
                // the y bits land already multiplied by 32 as a row start.
                color = palette[tile_pixels[((y & 0x7c00) >> 5) + ((x & 0x7fff) >> 10)]];
                maskBuffer[position] = 0;
                frameBuffer[position++] = color;
                maskBuffer[position] = 0;
                frameBuffer[position++] = color;
                y += columnYStep;
                x += columnXStep;
            }
        }
    }

    public static void loadLevel(GameCanvas canvas, int index) {
        loadTileSet(canvas, index, 32, 32, 32, 32);
    }

    public static void resetDistance() {
        minDistance = 1;
    }

    public static void draw(Graphics g) {
        g.drawRGB(frameBuffer, 0, viewWidth, 0, 32, viewWidth, viewHeight, false);
    }

    /**
     * Reads levelNames[index] + ".bbg": a count byte, that many two-byte colours, then tiles of
     * in_width * in_height bytes, each of which must fit the 1024-byte buffer.
     */
    static void loadTileSet(GameCanvas canvas, int index, int in_width, int in_height, int out_width,
                            int out_height) {
        int y, x;
        byte[] buffer = new byte[1024];
        int busy = 0;
        int index2 = -1;
        int total = 0;
        try {
            int nl;
            InputStream is;
            is = canvas.getClass().getResourceAsStream(levelNames[index] + ".bbg");
            tileCount = is.read();
            for (x = 0; x < tileCount; x++) {
                int r, gb;
                r = is.read();
                gb = is.read();

                // Green sits in the high nibble and blue in the low one, so gb = 0xA5 gives green
                // 0xA0 and blue 0x50.
                palette[x] = packRgb(r, gb & 0xf0, (gb & 0xf) << 4);
                basePalette[x] = palette[x];
            }
            while (true) {
                nl = is.read();
                if (nl != -1) {
                    buffer[busy++] = (byte) (nl & 255);
                    // Each full chunk becomes the next tile, reusing an existing array if present;
                    // a trailing partial chunk is dropped.
                    if (busy == in_width * in_height) {
                        byte[] Holder;
                        index2++;
                        Holder = tiles[index2];
                        if (Holder == null) {
                            tiles[index2] = new byte[out_height * out_height];
                            total += out_height * out_height;
                            System.out.println("tile total=" + total);
                        }

                        // Nearest-neighbour resampling takes input row y * in_height / out_height
                        // and column x * in_width / out_width; equal sizes make a straight copy.
                        for (y = 0; y < out_height; y++)
                            for (x = 0; x < out_width; x++)
                                tiles[index2][y * out_width + x] = buffer[y * in_height / out_height * in_width + x * in_width / out_width];
                        busy = 0;
                    }
                    continue;
                }
                break;
            }
            is.close();

            is = canvas.getClass().getResourceAsStream("/small.txt");
        } catch (Exception e) {
            // Failures, such as a missing resource or more than 64 tiles or colours, are printed
            // and leave whatever was loaded so far.
            System.out.println("Error loading Texture " + e);
        }
    }

    static int packRgb(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Rebuilds palette from basePalette with each channel multiplied by brightness / 256, so 256
     * keeps colours and 128 halves them.
     */
    static void scalePalette(int brightness) {
        int i;
        int p;
        int r, g, bb;
        int rLimit;
        int bLimit, gLimit;

        rLimit = 0xff0000;
        gLimit = 0x00ff00;
        bLimit = 0x0000ff;

        for (i = 0; i < tileCount; i++) {
            p = basePalette[i];

            r = p & rLimit;
            g = p & gLimit;
            bb = p & bLimit;
            r = r * brightness >> 8;
            if ((r &= 0xff0000) > rLimit)
                r = rLimit;

            // The mask drops bits spilling into the next channel: green 0xff00 at 128 gives
            // 0x7f80, kept as 0x7f00.
            g = g * brightness >> 8;
            if ((g &= 0xff00) > gLimit)
                g = gLimit;

            bb = bb * brightness >> 8;
            if ((bb &= 0xff) > bLimit)
                bb = bLimit;

            palette[i] = r | g | bb;
        }
    }

    static void updateFrame() {
        int i;
        // Reblends only while brightness is still changing, mixing gradient texture columns shade
        // and shadeSpan.
        if (targetBrightness != currentBrightness)
            blendGradient(currentBrightness, shade, shadeSpan);


        for (i = 0; i < horizon + 1; i++) {
            int index;

            // Stretches 107 gradient entries over horizon + 1 rows; with horizon 107, rows 0 and 1
            // both use entry 0.
            index = i * 107 / (horizon + 1);
            index = gradientColors[index];
            fillInts(frameBuffer, index, i * viewWidth, viewWidth);
        }


        fillInts(maskBuffer, 0, 0, (horizon + 1) * viewWidth);
        // Two sky copies 512 pixels apart, shifted left by the heading.
        Game.textures[Frames.SKY].drawSprite(512 - GameCanvas.heading, horizon + 1);
        Game.textures[Frames.SKY].drawSprite(0 - GameCanvas.heading, horizon + 1);

        if (Game.currentLevel != lastLevel)
            Game.textures[Frames.SKY].shadePalette(Game.currentLevel);

        lastLevel = Game.currentLevel;
        // Fog moves one step per frame toward targetLevel, reshading the gradient texture each
        // step.
        if (Game.targetLevel != fogLevel) {
            if (fogLevel > Game.targetLevel)
                fogLevel--;
            else
                fogLevel++;
            Game.textures[Frames.SKY_GRADIENT].shadePalette(fogLevel);
        }

        // Brightness also moves by one per frame, so a fade from 0 to 255 takes 255 frames.
        if (currentBrightness > targetBrightness)
            currentBrightness--;
        else if (currentBrightness < targetBrightness)
            currentBrightness++;
    }

    /**
     * Writes one value, then copies the filled prefix onto itself, doubling it each pass; length
     * 10 copies 1, 2, 4 and then 2 entries. Lengths of 0 or less change nothing.
     */
    public static void fillInts(int[] array, int value, int offset, int length) {
        int step;
        if (length > 0)
            array[offset] = value;
        for (step = 1; step < length; step += step)
            System.arraycopy(array, offset, array, offset + step, length - step < step ?
                    length - step : step);
    }

    /**
     * For each of 107 gradient texture rows, mixes the colour in column levelA weighted by level &
     * 0xff, so 256 acts as 0, with the colour in column levelB weighted by 255 minus that.
     */
    static void blendGradient(int level, int levelA, int levelB) {
        int b, g, d, b2;
        int index;

        for (index = 0; index < 107; index++) {
            int color;
            int intensity;

            color = gradientColors[index];
            {
                int r1, r2, r3, r4, g2;

                r1 = Game.textures[Frames.SKY_GRADIENT].palette[Texture.textureData[(Game.textures[Frames.SKY_GRADIENT].dataOffset + 0) + index * Game.textures[Frames.SKY_GRADIENT].textureWidth + levelA]];
                r2 = Game.textures[Frames.SKY_GRADIENT].palette[Texture.textureData[(Game.textures[Frames.SKY_GRADIENT].dataOffset + 0) + index * Game.textures[Frames.SKY_GRADIENT].textureWidth + levelB]];
                intensity = level & 0xff;
                d = 0xff - intensity;
                r3 = r1 & 0xff0000;
                g = r1 & 0x00ff00;
                b = r1 & 0x0000ff;

                r4 = r2 & 0xff0000;
                g2 = r2 & 0x00ff00;
                b2 = r2 & 0x0000ff;

                r3 = (r3 * intensity + r4 * d) >> 8;
                if ((r3 &= 0xff0000) > 0xff0000)
                    r3 = 0xff0000;

                // Weights sum to 255, so full weight falls just short: green 0xff00 * 255 >> 8 is
                // 0xfe01, kept as 0xfe00.
                g = (g * intensity + g2 * d) >> 8;
                if ((g &= 0x00ff00) > 0x00ff00)
                    g = 0x00ff00;
                b = (b * intensity + b2 * d) >> 8;
                if ((b &= 0x0000ff) > 0x0000ff)
                    b = 0x0000ff;

                gradientColors[index] = (r3 | g | b);
            }
        }
    }
}
