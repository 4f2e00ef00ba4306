/**
 * Holds one palettized image decoded from a shared byte store and draws it into TileRenderer's
 * frame and mask buffers. loadTexture must run first: it reads the palette and size from the
 * section that SectionTable points to, records where the one-byte-per-pixel colour indices begin,
 * and resets the shared clip rectangle to the full view. drawSprite copies the image at its own
 * size. drawScaledSprite and drawScaledBlended stretch it by a 1024-based scale with a depth test
 * against the mask buffer, and drawTriangle maps it onto a triangle read from GameCanvas arrays.
 * shadePalette rebuilds the palette from the stored bytes scaled by a brightness, and every draw
 * skips texels whose palette colour equals transparentColor.
 */
public class Texture
{
    /**
     * Shared byte store for every Texture: palettes, sizes and pixel indices all live here, found
     * through SectionTable offsets and the per-instance offsets below.
     */
    static byte textureData[] = new byte[206715];
    /**
     * Scratch storage for drawTriangle's three screen vertices as {x, y}; being static, it is
     * shared by all instances, so two triangle draws running at once would overwrite each other's
     * vertices.
     */
    static int vertices[][] = new int[3][2];
    /**
     * Texture coordinates {u, v} for each entry of vertices, in whole texels until drawTriangle
     * shifts them into 22.10.
     */
    static int vertexUV[][] = new int[3][2];
    /**
     * Index in textureData of the first colour index, stored row by row with textureWidth bytes
     * per row.
     */
    int dataOffset;
    /**
     * Colours looked up by the byte values of the pixel data; loadTexture fills it and
     * shadePalette may rewrite it.
     */
    int palette[];
    /**
     * Index in textureData of the first two-byte palette entry, kept so shadePalette can decode
     * the entries again.
     */
    int paletteStart;
    int paletteSize;
    short textureWidth;
    short textureHeight;
    /**
     * Clip rectangle shared by all textures: rows run from clipTop to clipBottom and columns from
     * clipLeft to clipRight, and every loadTexture call resets it to the full view.
     */
    static short clipTop;
    static short clipBottom;
    static short clipLeft;
    static short clipRight;
    boolean prepared;
    /**
     * Colour that marks a texel as see-through; every draw compares palette results against it.
     */
    int transparentColor;

    public Texture()
    {
    }

    /**
     * Decodes the header at the section's start: one palette-count byte, two bytes per palette
     * entry, then width and height as big-endian 16-bit values, after which the pixel indices
     * begin. Any exception is printed and swallowed, so the texture can be left half loaded.
     */
    public void loadTexture(int sectionIndex)
    {
        try
        {
            // Cleared on every load; only markPrepared sets it again.
            prepared = false;
            int pos = SectionTable.entries[sectionIndex][0];
            paletteSize = textureData[pos++];
            paletteStart = pos;
            palette = new int[paletteSize];
            // each palette entry is two bytes holding 4-bit red, green and blue
            for(int k = 0; k < paletteSize; k++)
            {
                // Example: bytes 0xA0 and 0x5C give red 0xA0, green 0x50 and blue 0xC0; the low
                // nibble of the first byte is ignored.
                int red = textureData[pos++] & 0xf0;
                byte greenBlue = textureData[pos++];
                palette[k] = TileRenderer.packRgb(red, greenBlue & 0xf0, (greenBlue & 0xf) << 4);
            }

            // The & 0xff stops byte sign extension; for example, bytes 0x01 and 0x40 give 1 * 256
            // + 64 = 320.
            short width = (short)(textureData[pos++] & 0xff);
            width = (short)(width * 256 + (textureData[pos++] & 0xff));
            short height = (short)(textureData[pos++] & 0xff);
            height = (short)(height * 256 + (textureData[pos++] & 0xff));
            textureWidth = width;
            textureHeight = height;
            // Palette entries decoded from red 0xF0, green 0 and blue 0xF0 go through the same
            // packRgb call, produce this value, and are never drawn.
            transparentColor = TileRenderer.packRgb(240, 0, 240);
            // Everything after the width and height bytes is pixel data.
            dataOffset = pos;
        }
        catch(Exception exception)
        {
            System.out.println("Error " + exception);
        }
        // Runs after the try, so the clip covers the whole view even when decoding fails; because
        // these fields are static, it also discards any clip set while drawing other textures.
        clipTop = 0;
        clipBottom = TileRenderer.viewHeight;
        clipLeft = 0;
        clipRight = TileRenderer.viewWidth;
    }

    void markPrepared()
    {
        prepared = true;
    }

    /**
     * Draws the image scaled by scale/1024, centred on x, with its bottom edge lift pixels above
     * baseY. The unlifted baseY is the depth written to the mask buffer, so a pixel is replaced
     * only by a draw with a greater baseY than the one that last wrote it.
     */
    public void drawScaledSprite(int x, int baseY, int lift, int scale, short alpha)
    {
        // Any alpha below 256 takes the blended path; 256 or more draws opaque.
        if(alpha < 256)
        {
            drawScaledBlended(x, baseY, lift, scale, alpha);
            return;
        }
        // Saved before lift is applied, so depth comes from the ground position and not from the
        // drawn position.
        int depth = baseY;
        baseY -= lift;
        // Shifting by 11 halves the scaled width, and doubling it back keeps drawWidth even for
        // the two-column steps below. Example: width 40 at scale 1536 gives halfWidth 30 and
        // drawWidth 60, and height 50 gives drawHeight 75.
        int halfWidth = (textureWidth * scale) >> 11;
        int drawWidth = halfWidth << 1;
        int drawHeight = (textureHeight * scale) >> 10;
        if(drawWidth < 1 || drawHeight < 1)
            return;
        // Texels per screen pixel in 10-bit fixed point; in the example, 40960 / 60 = 682, about
        // two thirds of a texel.
        int stepU = (textureWidth << 10) / drawWidth;
        int stepV = (textureHeight << 10) / drawHeight;
        int left = x - halfWidth;
        int right = x + halfWidth;
        // The whole sprite lies off one side of the clip, so there is nothing to draw.
        if(right < clipLeft || left > clipRight)
            return;
        int startU = 0;
        int endRow = drawHeight;
        int startRow = 0;
        int v = 0;
        int startCol = 0;
        int endCol = drawWidth;
        // Rows below clipBottom are cut from the end; the sprite's bottom row sits at baseY and
        // its top row at baseY - drawHeight.
        if(baseY > clipBottom)
            endRow -= baseY - clipBottom;
        if(baseY - drawHeight < clipTop)
        {
            int skip = clipTop - (baseY - drawHeight);
            startRow += skip;
        }
        // Starts the texture row position at the first drawn row, so rows cut by the clip are
        // skipped in the image too.
        v = stepV * startRow;
        // Lowers TileRenderer.pixelCount to this sprite's first drawn screen row when that row is
        // smaller, keeping the least such row across draws.
        if(baseY - drawHeight + startRow < TileRenderer.pixelCount)
            TileRenderer.pixelCount = baseY - drawHeight + startRow;
        int rowStart = 0;
        if(left < clipLeft)
        {
            int skip = clipLeft - (x - halfWidth);
            startCol += skip;
        }
        // After this cut, the screen column clipRight - 1 is the first one the loop stops before.
        if(right >= clipRight - 1)
        {
            int overflow = (x + halfWidth) - (clipRight - 1);
            endCol -= overflow;
        }
        // Frame-buffer index of the first drawn pixel: the screen row times viewWidth plus the
        // sprite's left screen column.
        rowStart = ((baseY - drawHeight) + startRow) * TileRenderer.viewWidth + x - halfWidth;
        rowStart += startCol;
        startU = stepU * startCol;
        int doubleStepU = stepU << 1;
        // each texel sample is written to two neighbouring pixels
        for(int row = startRow; row < endRow; row++)
        {
            int pixel = rowStart;
            // Start of the texture row selected by the integer part of v.
            int texRow = dataOffset + textureWidth * (v >> 10);
            int u = startU;
            int col = startCol;
            while(col < endCol)
            {
                int color = palette[textureData[texRow + (u >> 10)]];
                if(color != transparentColor)
                {
                    // Each of the two pixels gets its own depth test, because neighbours may hold
                    // different depths; an equal depth does not overwrite.
                    if(depth > TileRenderer.maskBuffer[pixel])
                    {
                        TileRenderer.frameBuffer[pixel] = color;
                        TileRenderer.maskBuffer[pixel] = depth;
                    }
                    if(depth > TileRenderer.maskBuffer[pixel + 1])
                    {
                        TileRenderer.frameBuffer[pixel + 1] = color;
                        TileRenderer.maskBuffer[pixel + 1] = depth;
                    }
                }
                col += 2;
                pixel += 2;
                u += doubleStepU;
            }

            rowStart += TileRenderer.viewWidth;
            v += stepV;
        }

    }

    /**
     * Draws the scaled image mixed with what the frame buffer already holds: alpha parts new
     * colour to 256 - alpha parts old. Unlike drawScaledSprite, the width uses the full scale, so
     * it may be odd; every column is sampled; and the horizontal clip is tested per column instead
     * of trimming the span. Blended pixels still write their depth to the mask buffer, so later
     * draws at the same or a smaller depth will not cover them.
     */
    public void drawScaledBlended(int x, int baseY, int lift, int scale, short alpha)
    {
        // With zero or negative alpha no pixel would change, so the method returns at once.
        if(alpha <= 0)
            return;
        int depth = baseY;
        int accumulated = 0;
        int drawWidth = 0;
        int drawHeight = 0;
        int v = 0;
        int inverseAlpha = 256 - alpha;
        // Stays zero, so blended pixels are written with an empty top byte.
        int alphaBits = 0;
        int redMask = 0xff0000;
        int greenMask = 65280;
        int blueMask = 255;
        baseY -= lift;
        // Example: width 40 at scale 1536 gives 60 columns here, against the even 60 that
        // drawScaledSprite reaches by halving and doubling.
        drawWidth = (textureWidth * scale) >> 10;
        drawHeight = (textureHeight * scale) >> 10;
        if(drawWidth < 1 || drawHeight < 1)
            return;
        int stepU = (textureWidth << 10) / drawWidth;
        int stepV = (textureHeight << 10) / drawHeight;
        int endRow = drawHeight;
        int startRow = 0;
        int pixel = 0;
        if(baseY > clipBottom)
            endRow -= baseY - clipBottom;
        if(baseY - drawHeight < clipTop)
        {
            int skip = clipTop - (baseY - drawHeight);
            startRow += skip;
        }
        v = stepV * startRow;
        if(baseY - drawHeight + startRow < TileRenderer.pixelCount)
            TileRenderer.pixelCount = baseY - drawHeight + startRow;
        for(int row = startRow; row < endRow; row++)
        {
            int u = 0;
            // The row start is rebuilt from the screen position on each row, with x at the
            // horizontal centre of the sprite.
            pixel = (((baseY - drawHeight) + row) * TileRenderer.viewWidth + x) - drawWidth / 2;
            int texRow = dataOffset + textureWidth * (v >> 10);
            int col = 0;
            while(col < drawWidth)
            {
                // Columns outside the clip still advance u and pixel, so later columns sample the
                // right texel.
                if(x - drawWidth / 2 + col < clipLeft || x - drawWidth / 2 + col >= clipRight)
                {
                    col++;
                    u += stepU;
                    pixel++;
                } else
                {
                    int colour = palette[textureData[texRow + (u >> 10)]];
                    if((colour != transparentColor) & (depth > TileRenderer.maskBuffer[pixel]))
                    {
                        // mix the texel with the existing pixel, weighted by alpha out of 256
                        int red = colour & redMask;
                        int green = colour & greenMask;
                        int blue = colour & blueMask;
                        int existing = TileRenderer.frameBuffer[pixel];
                        int existingRed = existing & redMask;
                        int existingGreen = existing & greenMask;
                        int existingBlue = existing & blueMask;
                        // Example with alpha 128: new red 0xF00000 and old red 0x200000 give
                        // (0xF00000 + 0x200000) * 128 >> 8 = 0x880000. When the sum passes the int
                        // sign bit, the shift fills the top with ones, but the mask keeps only
                        // bits 16 to 23, and those still hold the right result.
                        int mixedRed = ((red * alpha + existingRed * inverseAlpha) >> 8) & redMask;
                        if(mixedRed > redMask)
                            mixedRed = redMask;
                        int mixedGreen = ((green * alpha + existingGreen * inverseAlpha) >> 8) & greenMask;
                        if(mixedGreen > greenMask)
                            mixedGreen = greenMask;
                        int mixedBlue = ((blue * alpha + existingBlue * inverseAlpha) >> 8) & blueMask;
                        if(mixedBlue > blueMask)
                            mixedBlue = blueMask;
                        TileRenderer.frameBuffer[pixel] = alphaBits | mixedRed | mixedGreen | mixedBlue;
                        TileRenderer.maskBuffer[pixel] = depth;
                    }
                    col++;
                    u += stepU;
                    pixel++;
                }
            }
            v += stepV;
        }

    }

    /**
     * Copies the image at its own size, centred on x with its bottom edge at baseY. It neither
     * reads nor writes the mask buffer, so it covers whatever is there regardless of depth, and it
     * leaves TileRenderer.pixelCount alone.
     */
    public void drawSprite(int x, int baseY)
    {
        int halfWidth = textureWidth >> 1;
        // The image lies wholly off one side of the clip.
        if(x + (textureWidth >> 1) < clipLeft || x - (textureWidth >> 1) > clipRight)
            return;
        int rowStart = 0;
        int endCol = textureWidth;
        int endRow = textureHeight;
        int startRow = 0;
        int startCol = 0;
        if(baseY > clipBottom)
            endRow -= baseY - clipBottom;
        if(baseY - textureHeight < clipTop)
        {
            int skip = clipTop - (baseY - textureHeight);
            startRow += skip;
        }
        if(x - halfWidth < clipLeft)
        {
            int skip = clipLeft - (x - halfWidth);
            startCol += skip;
        }
        if(x + halfWidth >= clipRight - 1)
        {
            int overflow = (x + halfWidth) - (clipRight - 1);
            endCol -= overflow;
        }
        rowStart = ((baseY - textureHeight) + startRow) * TileRenderer.viewWidth + x - halfWidth;
        rowStart += startCol;
        // Source index of the first visible texel, past any clipped rows and columns.
        int src = dataOffset + (textureWidth * startRow + startCol);
        int pixel = rowStart;
        // Both skips jump from the end of one drawn run to the start of the next row. Example:
        // width 32 with startCol 4 and endCol 32 copies 28 texels per row, so srcSkip is 4 and
        // destSkip is viewWidth - 28.
        int destSkip = TileRenderer.viewWidth - (endCol - startCol);
        int srcSkip = textureWidth - (endCol - startCol);
        for(int row = startRow; row < endRow; row++)
        {
            for(int col = startCol; col < endCol; col++)
            {
                int color = palette[textureData[src]];
                if(color != transparentColor)
                    TileRenderer.frameBuffer[pixel] = color;
                pixel++;
                src++;
            }

            pixel += destSkip;
            src += srcSkip;
        }

    }

    /**
     * Rebuilds each palette entry from the raw bytes at paletteStart scaled by brightness / 256,
     * so repeated calls do not compound. Entries that decode to 0xf000f0 or 0xf000 keep whatever
     * the palette already holds for them. Example: brightness 128 turns green 0xA000 into 0x5000,
     * and 256 leaves a channel unchanged.
     */
    void shadePalette(int brightness)
    {
        // Sets the prepared flag on the first call after a load.
        if(!prepared)
            markPrepared();
        int resultRed = 0;
        int resultGreen = 0;
        int resultBlue = 0;
        int redMask = 0xff0000;
        int greenMask = 65280;
        int blueMask = 255;
        int pos = paletteStart;
        for(int entry = 0; entry < paletteSize; entry++)
        {
            int highBits = textureData[pos++] & 0xf0;
            byte greenBlue = textureData[pos++];
            int pixelColor = TileRenderer.packRgb(highBits, greenBlue & 0xf0, (greenBlue & 0xf) << 4);
            if(pixelColor != 0xf000f0 && pixelColor != 0xf000)
            {
                int red = pixelColor & redMask;
                int green = pixelColor & greenMask;
                int blue = pixelColor & blueMask;
                int shadedRed = (red * brightness >> 8) & redMask;
                if(shadedRed > redMask)
                    shadedRed = redMask;
                int shadedGreen = (green * brightness >> 8) & greenMask;
                if(shadedGreen > greenMask)
                    shadedGreen = greenMask;
                int shadedBlue = (blue * brightness >> 8) & blueMask;
                if(shadedBlue > blueMask)
                    shadedBlue = blueMask;
                palette[entry] = shadedRed | shadedGreen | shadedBlue;
            }
        }

    }

    // Draws a texture-mapped triangle (64x64 texture) with a depth test, using 22.10 fixed point.
    void drawTriangle(int index)
    {
        // Splits the triangle at its middle vertex into an upper part and a lower part. Each part
        // is filled row by row between a long edge, running from the top vertex to the bottom
        // vertex, and a short edge through the middle vertex, with screen x and texture u and v
        // changing by a fixed amount per row. Depth is one value for the whole triangle, tested
        // against and written to the mask buffer.
        int upperEnd = clipTop;
        int shortEdgeX = -1;
        int longEdgeX = -1;
        int longEdgeXStep = -1;
        int shortEdgeU = -1;
        int longEdgeU = -1;
        int shortEdgeV = -1;
        int longEdgeV = -1;
        int longEdgeUStep = -1;
        int longEdgeVStep = -1;
        // Copies the triangle at index out of GameCanvas's parallel arrays into the shared scratch
        // arrays.
        vertices[0][0] = GameCanvas.triX0[index];
        vertices[0][1] = GameCanvas.triY0[index];
        vertices[1][0] = GameCanvas.triX1[index];
        vertices[1][1] = GameCanvas.triY1[index];
        vertices[2][0] = GameCanvas.triX2[index];
        vertices[2][1] = GameCanvas.triY2[index];
        int zDepth = GameCanvas.triDepth[index];
        vertexUV[0][0] = GameCanvas.triU0[index];
        vertexUV[0][1] = GameCanvas.triV0[index];
        vertexUV[1][0] = GameCanvas.triU1[index];
        vertexUV[1][1] = GameCanvas.triV1[index];
        vertexUV[2][0] = GameCanvas.triU2[index];
        vertexUV[2][1] = GameCanvas.triV2[index];
        try
        {
            int top = 0;
            int bottom = 0;
            // Finds the vertices with the smallest and the largest y; on ties, the earlier index
            // is kept.
            for(int vertexIdx = 1; vertexIdx < 3; vertexIdx++)
            {
                if(vertices[top][1] > vertices[vertexIdx][1])
                    top = vertexIdx;
                if(vertices[bottom][1] < vertices[vertexIdx][1])
                    bottom = vertexIdx;
            }

            for(int vertexIdx = 1; vertexIdx < 3; vertexIdx++)
            {
                if(vertices[top][1] > vertices[vertexIdx][1])
                    top = vertexIdx;
                if(vertices[bottom][1] < vertices[vertexIdx][1])
                    bottom = vertexIdx;
            }

            // A triangle with no height has no rows to fill, and returning here also keeps
            // totalHeight from being zero in the divisions below.
            if(vertices[top][1] >= vertices[bottom][1])
                return;
            int middle = -1;
            // The remaining index is the middle vertex, and setting idx to 1000 ends the loop once
            // it is found. Example: y values 5, 5 and 9 give top 0, bottom 2 and middle 1.
            for(int idx = 0; idx < 3; idx++)
                if(top != idx && bottom != idx)
                {
                    middle = idx;
                    idx = 1000;
                }

            int totalHeight = vertices[bottom][1] - vertices[top][1];
            int upperHeight = vertices[middle][1] - vertices[top][1];
            // With a flat top, the short edge begins at the middle vertex, because there is no
            // upper part to walk it there.
            if(upperHeight == 0)
            {
                shortEdgeX = vertices[middle][0] << 10;
                longEdgeX = vertices[top][0] << 10;
                // Per-row change in x in 22.10; from (10, 0) to (30, 40) it is (20 << 10) / 40 =
                // 512, half a pixel per row.
                longEdgeXStep = ((vertices[bottom][0] - vertices[top][0]) << 10) / totalHeight;
                shortEdgeU = vertexUV[middle][0] << 10;
                longEdgeU = vertexUV[top][0] << 10;
                shortEdgeV = vertexUV[middle][1] << 10;
                longEdgeV = vertexUV[top][1] << 10;
                longEdgeUStep = ((vertexUV[bottom][0] - vertexUV[top][0]) << 10) / totalHeight;
                longEdgeVStep = ((vertexUV[bottom][1] - vertexUV[top][1]) << 10) / totalHeight;
            } else
            {
                shortEdgeX = vertices[top][0] << 10;
                longEdgeX = vertices[top][0] << 10;
                longEdgeXStep = ((vertices[bottom][0] - vertices[top][0]) << 10) / totalHeight;
                shortEdgeU = vertexUV[top][0] << 10;
                longEdgeU = vertexUV[top][0] << 10;
                shortEdgeV = vertexUV[top][1] << 10;
                longEdgeV = vertexUV[top][1] << 10;
                longEdgeUStep = ((vertexUV[bottom][0] - vertexUV[top][0]) << 10) / totalHeight;
                longEdgeVStep = ((vertexUV[bottom][1] - vertexUV[top][1]) << 10) / totalHeight;
            }
            // upper half: from the top vertex down to the middle vertex
            if(upperHeight != 0)
            {
                int shortEdgeXStep = ((vertices[middle][0] - vertices[top][0]) << 10) / upperHeight;
                int shortEdgeUStep = ((vertexUV[middle][0] - vertexUV[top][0]) << 10) / upperHeight;
                int shortEdgeVStep = ((vertexUV[middle][1] - vertexUV[top][1]) << 10) / upperHeight;
                // The upper part ends at the middle vertex's row or at clipBottom, whichever comes
                // first.
                upperEnd = vertices[middle][1];
                if(upperEnd > clipBottom)
                    upperEnd = clipBottom;
                int startRow = vertices[top][1];
                if(startRow < clipTop)
                {
                    int skip = clipTop - startRow;
                    // Capping the skip at the upper part's length leaves the edges at the middle
                    // row, so the lower part's own skip continues from the right place.
                    if(skip > upperEnd - startRow)
                        skip = upperEnd - startRow;
                    shortEdgeX += skip * shortEdgeXStep;
                    longEdgeX += skip * longEdgeXStep;
                    shortEdgeU += skip * shortEdgeUStep;
                    longEdgeU += skip * longEdgeUStep;
                    shortEdgeV += skip * shortEdgeVStep;
                    longEdgeV += skip * longEdgeVStep;
                    startRow += skip;
                }
                for(int row = startRow; row < upperEnd; row++)
                {
                    // Whole-pixel width of the row; a zero span is skipped, which also avoids
                    // dividing by it.
                    int span = (longEdgeX - shortEdgeX) >> 10;
                    if(span != 0)
                    {
                        int uStep = (longEdgeU - shortEdgeU) / span;
                        int vStep = (longEdgeV - shortEdgeV) / span;
                        int u = shortEdgeU;
                        int v = shortEdgeV;
                        int pixel = row * TileRenderer.viewWidth + (shortEdgeX >> 10);
                        // When the short edge lies to the left, pixels are drawn rightwards up to,
                        // but not including, the long edge.
                        if(shortEdgeX < longEdgeX)
                        {
                            int startX = shortEdgeX >> 10;
                            int endX = longEdgeX >> 10;
                            if(endX > clipRight - 1)
                                endX = clipRight - 1;
                            if(startX < clipLeft)
                            {
                                int skipX = clipLeft - startX;
                                u += skipX * uStep;
                                v += skipX * vStep;
                                pixel += skipX;
                                startX = clipLeft;
                            }
                            for(int px = startX; px < endX; px++)
                            {
                                // The & 0x3f masks wrap u and v every 64 texels, with a row stride
                                // of 64, so a u of 70 texels samples column 6 whatever
                                // textureWidth holds.
                                int color = palette[textureData[dataOffset + (v >> 10 & 0x3f) * 64 + (u >> 10 & 0x3f)]];
                                if(color != transparentColor && zDepth > TileRenderer.maskBuffer[pixel])
                                {
                                    TileRenderer.frameBuffer[pixel] = color;
                                    TileRenderer.maskBuffer[pixel] = zDepth;
                                }
                                u += uStep;
                                v += vStep;
                                pixel++;
                            }

                        } else
                        {
                            // With the short edge on the right, span is negative, so uStep and
                            // vStep have the opposite sign and subtracting them moves toward the
                            // long edge. Example: u of 0 at the short edge and 10 texels at a long
                            // edge 10 pixels to the left give uStep -1024, so u rises one texel
                            // per pixel leftwards. Both end columns are drawn.
                            int startX = shortEdgeX >> 10;
                            int endX = longEdgeX >> 10;
                            if(endX < clipLeft)
                                endX = clipLeft;
                            // When the start lies beyond the right clip, u, v and pixel are moved
                            // back by the same number of columns.
                            if(startX > clipRight - 1)
                            {
                                int skipX = startX - (clipRight - 1);
                                u -= skipX * uStep;
                                v -= skipX * vStep;
                                pixel -= skipX;
                                startX = clipRight - 1;
                            }
                            for(int px = endX; px <= startX; px++)
                            {
                                int color = palette[textureData[dataOffset + (v >> 10 & 0x3f) * 64 + (u >> 10 & 0x3f)]];
                                if(color != transparentColor && zDepth > TileRenderer.maskBuffer[pixel])
                                {
                                    TileRenderer.frameBuffer[pixel] = color;
                                    TileRenderer.maskBuffer[pixel] = zDepth;
                                }
                                u -= uStep;
                                v -= vStep;
                                pixel--;
                            }

                        }
                    }
                    // The edges advance one row even when the span was empty.
                    shortEdgeX += shortEdgeXStep;
                    longEdgeX += longEdgeXStep;
                    shortEdgeU += shortEdgeUStep;
                    longEdgeU += longEdgeUStep;
                    shortEdgeV += shortEdgeVStep;
                    longEdgeV += longEdgeVStep;
                }

            }
            // lower half: from the middle vertex down to the bottom vertex
            if(upperEnd < clipBottom - 1)
            {
                // Reached only when the upper part stopped above clipBottom - 1. The edges carry
                // on from where the upper loop left them, so the long edge keeps its position and
                // step.
                int lowerHeight = vertices[bottom][1] - vertices[middle][1];
                if(lowerHeight != 0)
                {
                    // The short edge now runs from the middle vertex to the bottom vertex.
                    int shortEdgeXStep = ((vertices[bottom][0] - vertices[middle][0]) << 10) / lowerHeight;
                    int shortEdgeUStep = ((vertexUV[bottom][0] - vertexUV[middle][0]) << 10) / lowerHeight;
                    int shortEdgeVStep = ((vertexUV[bottom][1] - vertexUV[middle][1]) << 10) / lowerHeight;
                    int endRow = vertices[bottom][1];
                    int startRow = vertices[middle][1];
                    // The lower part stops before clipBottom - 1, one row earlier than the upper
                    // part's clipBottom limit.
                    if(endRow > clipBottom - 1)
                        endRow = clipBottom - 1;
                    if(startRow < clipTop)
                    {
                        int skip = clipTop - startRow;
                        shortEdgeX += skip * shortEdgeXStep;
                        longEdgeX += skip * longEdgeXStep;
                        shortEdgeU += skip * shortEdgeUStep;
                        longEdgeU += skip * longEdgeUStep;
                        shortEdgeV += skip * shortEdgeVStep;
                        longEdgeV += skip * longEdgeVStep;
                        startRow = clipTop;
                    }
                    for(int row = startRow; row < endRow; row++)
                    {
                        int span = (longEdgeX - shortEdgeX) >> 10;
                        if(span != 0)
                        {
                            int uStep = (longEdgeU - shortEdgeU) / span;
                            int vStep = (longEdgeV - shortEdgeV) / span;
                            int u = shortEdgeU;
                            int v = shortEdgeV;
                            int pixel = row * TileRenderer.viewWidth + (shortEdgeX >> 10);
                            if(shortEdgeX < longEdgeX)
                            {
                                int startX = shortEdgeX >> 10;
                                int endX = longEdgeX >> 10;
                                if(endX > clipRight - 1)
                                    endX = clipRight - 1;
                                if(startX < clipLeft)
                                {
                                    int skipX = clipLeft - startX;
                                    u += skipX * uStep;
                                    v += skipX * vStep;
                                    pixel += skipX;
                                    startX = clipLeft;
                                }
                                for(int px = startX; px < endX; px++)
                                {
                                    int color = palette[textureData[dataOffset + (v >> 10 & 0x3f) * 64 + (u >> 10 & 0x3f)]];
                                    if(color != transparentColor && zDepth > TileRenderer.maskBuffer[pixel])
                                    {
                                        TileRenderer.frameBuffer[pixel] = color;
                                        TileRenderer.maskBuffer[pixel] = zDepth;
                                    }
                                    u += uStep;
                                    v += vStep;
                                    pixel++;
                                }

                            } else
                            {
                                int startX = shortEdgeX >> 10;
                                int endX = longEdgeX >> 10;
                                if(endX < clipLeft)
                                    endX = clipLeft;
                                if(startX > clipRight - 1)
                                {
                                    int skipX = startX - (clipRight - 1);
                                    u -= skipX * uStep;
                                    v -= skipX * vStep;
                                    pixel -= skipX;
                                    startX = clipRight - 1;
                                }
                                for(int px = endX; px <= startX; px++)
                                {
                                    int color = palette[textureData[dataOffset + (v >> 10 & 0x3f) * 64 + (u >> 10 & 0x3f)]];
                                    if(color != transparentColor && zDepth > TileRenderer.maskBuffer[pixel])
                                    {
                                        TileRenderer.frameBuffer[pixel] = color;
                                        TileRenderer.maskBuffer[pixel] = zDepth;
                                    }
                                    pixel--;
                                    u -= uStep;
                                    v -= vStep;
                                }

                            }
                        }
                        shortEdgeX += shortEdgeXStep;
                        longEdgeX += longEdgeXStep;
                        shortEdgeU += shortEdgeUStep;
                        longEdgeU += longEdgeUStep;
                        shortEdgeV += shortEdgeVStep;
                        longEdgeV += longEdgeVStep;
                    }

                }
            }
        }
        catch(Exception exception)
        {
            // Any exception from the fill, such as an array index out of range, is printed, and
            // the rest of the triangle is not drawn.
            System.out.println("error in triangle draw " + exception);
            System.out.println("");
        }
    }
}
